/*
 * Draws each day of a calendar week as a centred number. A filled circle marks the selected day,
 * and an outlined ring of the same radius marks days that carry a scheme. onPreviewHook sizes the
 * circles from the cell size and switches the scheme paint to stroke before the drawing hooks use
 * them.
 */
package cn.com.caldadex.ticwr.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class AttendanceWeekView extends WeekView {

    private int radius;

    public AttendanceWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs first: for a 100 x 80 cell, 80 / 5 = 16, times 2 gives a radius of
        // 32, about two fifths of the smaller side.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // The stroke style makes scheme days show a ring rather than a disc, so they stay apart
        // from the selection circle drawn with mSelectedPaint.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, mSelectedPaint);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                     boolean isSelected) {
        // Every day number shares the same baseline; the current day always uses mCurDayTextPaint.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        Paint paint;
        // The two branches differ only in the non-current-day paint: the scheme text paint for
        // scheme days, the current-month paint otherwise.
        if (hasScheme) {
            paint = calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, paint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }
}
