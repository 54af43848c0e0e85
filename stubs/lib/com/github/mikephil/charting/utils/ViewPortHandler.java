// Stands in for MPAndroidChart 3.x's ViewPortHandler (com.github.mikephil.charting.utils.ViewPortHandler).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Holds the area of the chart the data is drawn in, as laid out by the last draw. */
public class ViewPortHandler {
    /**
     * Nothing in this stub sets the rectangle, so it stays empty. MPAndroidChart sizes it to the
     * chart.
     */
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
