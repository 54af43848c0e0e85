// Stands in for CalendarView 3.x's BaseView (com.haibin.calendarview.BaseView), the common part of MonthView and WeekView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws days of its CalendarView's grid, one cell each (width mItemWidth, height mItemHeight, day
 * text baseline mTextBaseLine from the cell top); a tap selects the day under it. The paints' colours come from the
 * CalendarView.
 */
public abstract class BaseView extends View {
    /** Day texts of the shown month, of other months, small (lunar) texts, scheme marks, scheme texts, today's text, the selection. */
    protected Paint mCurMonthTextPaint = text(16), mOtherMonthTextPaint = text(16), mCurMonthLunarTextPaint = text(10),
            mSchemePaint = paint(), mSchemeTextPaint = text(16), mCurDayTextPaint = text(16), mSelectedPaint = paint();
    protected int mItemHeight, mItemWidth;
    protected float mTextBaseLine;
    CalendarView calendarView;

    public BaseView(Context context) {
        super(context);
    }

    private static Paint paint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Paint text(float sp) {
        Paint paint = paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return paint;
    }

    /** Runs before each drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Calls the subclass' hooks for one day. */
    abstract void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected);

    /** Index in the grid of the first day drawn: a WeekView draws the selected day's week only. */
    private int first() {
        int index = this instanceof WeekView ? calendarView.days.indexOf(calendarView.selected) : 0;
        return Math.max(index, 0) / 7 * 7;
    }

    private int count() {
        return this instanceof WeekView ? 7 : calendarView.days.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), calendarView == null ? 0 : count() / 7 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) return;
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        for (int i = 0, first = first(); i < count(); i++) {
            Calendar day = calendarView.days.get(first + i);
            Calendar scheme = calendarView.schemes.get(day);
            day.setScheme(scheme == null ? null : scheme.getScheme());
            drawDay(canvas, day, i % 7 * mItemWidth, i / 7 * mItemHeight, scheme != null, day.equals(calendarView.selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && calendarView != null && mItemWidth > 0 && mItemHeight > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (event.getX() >= 0 && event.getY() >= 0 && index < count()) calendarView.select(calendarView.days.get(first() + index));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
