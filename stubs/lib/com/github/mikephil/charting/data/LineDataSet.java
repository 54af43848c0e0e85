// Stands in for MPAndroidChart 3.x's LineDataSet (com.github.mikephil.charting.data.LineDataSet).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** One line: its entries, label and look. Sizes are in dp. */
public class LineDataSet {
    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("#.#");
    private final String label;
    private List<Entry> values;
    private int color = Color.rgb(140, 234, 255), circleColor = color, circleHoleColor = Color.WHITE, valueTextColor = Color.BLACK;
    private boolean drawCircleHole = true, drawValues = true;
    /**
     * Defaults differ from MPAndroidChart, whose LineDataSet starts with line width 2.5, circle
     * radius 8, hole radius 4 and value text size 17.
     */
    private float lineWidth = 1f, circleRadius = 4f, circleHoleRadius = 2f, valueTextSize = 9f;
    private IValueFormatter valueFormatter;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
    }

    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<Entry>() : values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleHoleColor(int color) {
        circleHoleColor = color;
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Entries here carry no icons, so there is nothing for this to switch. */
    public void setDrawIcons(boolean enabled) {
    }

    /**
     * Stored as given, unlike MPAndroidChart, which clamps the width to at most 10.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Takes any radius, unlike MPAndroidChart, which ignores a radius below 1.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleHoleRadius(float radius) {
        circleHoleRadius = radius;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter given, else one digit after the point at most. */
    public IValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : (value, entry, index, handler) -> DEFAULT_FORMAT.format(value);
    }
}
