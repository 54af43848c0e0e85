// Stands in for MPAndroidChart 3.x's Description (com.github.mikephil.charting.components.Description).
package com.github.mikephil.charting.components;

/** The chart description; it has no text here, so enabling it shows nothing. */
public class Description extends ComponentBase {
}
