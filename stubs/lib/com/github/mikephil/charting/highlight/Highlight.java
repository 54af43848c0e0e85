// Stands in for MPAndroidChart 3.x's Highlight (com.github.mikephil.charting.highlight.Highlight).
package com.github.mikephil.charting.highlight;

/** A selected point: its x, its y (NaN when any entry at x will do) and its data set's index. */
public class Highlight {
    private final float x, y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
