// Stands in for MPAndroidChart 3.x's Legend (com.github.mikephil.charting.components.Legend).
package com.github.mikephil.charting.components;

/** The row of data set colours and labels under the chart. */
public class Legend extends ComponentBase {
}
