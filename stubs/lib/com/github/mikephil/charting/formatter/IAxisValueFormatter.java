// Stands in for MPAndroidChart 3.x's IAxisValueFormatter (com.github.mikephil.charting.formatter.IAxisValueFormatter).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis label value into its text. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
