// Stands in for CalendarView 3.x's MonthView (com.haibin.calendarview.MonthView).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Draws the month's six weeks; for each day: the selection, then the scheme, then the text. */
public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    /** onLoopStart: before each day, at its cell's corner. */
    protected void a(int x, int y) {
    }

    /** onDrawSelected. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** onDrawScheme. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y);

    /** onDrawText. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        a(x, y);
        if (isSelected) a(canvas, day, x, y, hasScheme);
        if (hasScheme) a(canvas, day, x, y);
        a(canvas, day, x, y, hasScheme, isSelected);
    }
}
