// Stands in for CalendarView 3.x's WeekView (com.haibin.calendarview.WeekView).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Draws the selected day's week; for each day: the selection, then the scheme, then the text. */
public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    protected abstract void onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        if (isSelected) onDrawSelected(canvas, day, x, hasScheme);
        // The library skips this when onDrawSelected returns false.
        if (hasScheme) onDrawScheme(canvas, day, x);
        onDrawText(canvas, day, x, hasScheme, isSelected);
    }
}
