// Stands in for CalendarView 3.x's WeekView (com.haibin.calendarview.WeekView).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Draws the selected day's week; for each day: the selection, then the scheme, then the text. */
public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    /** onDrawSelected. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** onDrawScheme. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x);

    /** onDrawText. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        if (isSelected) a(canvas, day, x, hasScheme);
        if (hasScheme) a(canvas, day, x);
        a(canvas, day, x, hasScheme, isSelected);
    }
}
