// Stands in for CalendarView 3.x's MonthView (com.haibin.calendarview.MonthView).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Draws the month's six weeks; for each day: the selection, then the scheme, then the text. */
public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    /** Before each day, at its cell's corner. */
    protected void onLoopStart(int x, int y) {
    }

    protected abstract void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        onLoopStart(x, y);
        if (isSelected) onDrawSelected(canvas, day, x, y, hasScheme);
        // The library skips the scheme when onDrawSelected returns false.
        if (hasScheme) onDrawScheme(canvas, day, x, y);
        onDrawText(canvas, day, x, y, hasScheme, isSelected);
    }
}
