// Stands in for MPAndroidChart 3.x's MPPointF (com.github.mikephil.charting.utils.MPPointF).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x, y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
