// Stands in for MPAndroidChart 3.x's AxisBase (com.github.mikephil.charting.components.AxisBase).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/** An axis: its range (NaN ends follow the data), label count, label formatter and grid lines. */
public abstract class AxisBase extends ComponentBase {
    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("#.#");
    private IAxisValueFormatter valueFormatter;
    /**
     * Both ends are NaN until set here. In MPAndroidChart both ends start at 0, and setting one
     * marks it as custom.
     */
    private float axisMinimum = Float.NaN, axisMaximum = Float.NaN;
    private int labelCount = 6, gridColor = Color.GRAY;
    private boolean drawGridLines = true;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** About how many labels to spread over the range (2 to 25); they fall on round steps. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter given, else one digit after the point at most. */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : (value, axis) -> DEFAULT_FORMAT.format(value);
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }
}
