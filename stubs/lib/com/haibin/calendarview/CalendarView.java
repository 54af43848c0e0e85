// Stands in for CalendarView 3.x's CalendarView (com.haibin.calendarview.CalendarView).
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.caldadex.ticwr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One month at a time: a row of weekday names over the six weeks (Sunday first) that hold the
 * month, drawn by the MonthView subclass named by the app:month_view attribute or setMonthView.
 * Days given by setSchemeDate carry their scheme. Today is selected at first; moving to another
 * month selects today there, else its first day; tapping a day in range selects it (moving to its
 * month). Each selection goes to the listener, and a change of year too.
 */
public class CalendarView extends LinearLayout {
    final List<Calendar> days = new ArrayList<>();
    final Map<Calendar, Calendar> schemes = new HashMap<>();
    Calendar selected;
    private final int itemHeight, curMonthTextColor, otherMonthTextColor, curDayTextColor, schemeColor, schemeTextColor, selectedColor;
    private int year, month, min = 1971 * 12, max = 2055 * 12 + 11; // min and max as year * 12 + month - 1
    private BaseView dayView;
    private OnDateChangeListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        itemHeight = t.getDimensionPixelSize(R.styleable.CalendarView_calendar_height, (int) (56 * getResources().getDisplayMetrics().density));
        curMonthTextColor = t.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF111111);
        otherMonthTextColor = t.getColor(R.styleable.CalendarView_other_month_text_color, 0xFFE1E1E1);
        curDayTextColor = t.getColor(R.styleable.CalendarView_current_day_text_color, 0xFFFF0000);
        schemeColor = t.getColor(R.styleable.CalendarView_scheme_theme_color, 0x50CFCFCF);
        schemeTextColor = t.getColor(R.styleable.CalendarView_scheme_text_color, 0xFFFFFFFF);
        selectedColor = t.getColor(R.styleable.CalendarView_selected_theme_color, 0x50CFCFCF);
        String monthView = t.getString(R.styleable.CalendarView_month_view);
        t.recycle();

        LinearLayout weekBar = new LinearLayout(context);
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.getDefault());
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);
        for (int i = 0; i < 7; i++, c.add(java.util.Calendar.DATE, 1)) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setPadding(0, itemHeight / 6, 0, itemHeight / 6);
            name.setText(weekday.format(c.getTime()));
            weekBar.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);
        show(getCurYear(), getCurMonth(), java.util.Calendar.getInstance().get(java.util.Calendar.DATE));
        if (monthView != null) {
            try {
                setMonthView(Class.forName(monthView).asSubclass(BaseView.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("month_view: " + monthView, e);
            }
        }
    }

    /** The MonthView (or WeekView) subclass that draws the days; it needs a (Context) constructor. */
    public void setMonthView(Class<? extends BaseView> cls) {
        BaseView view;
        try {
            view = cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
        view.calendarView = this;
        view.mItemHeight = itemHeight;
        view.mCurMonthTextPaint.setColor(curMonthTextColor);
        view.mOtherMonthTextPaint.setColor(otherMonthTextColor);
        view.mCurMonthLunarTextPaint.setColor(otherMonthTextColor);
        view.mCurDayTextPaint.setColor(curDayTextColor);
        view.mSchemePaint.setColor(schemeColor);
        view.mSchemeTextPaint.setColor(schemeTextColor);
        view.mSelectedPaint.setColor(selectedColor);
        if (dayView != null) removeView(dayView);
        dayView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The first and last month that can be shown (months 1-12; below 1 counts as 1). */
    public void setRange(int minYear, int minYearMonth, int maxYear, int maxYearMonth) {
        min = minYear * 12 + Math.max(minYearMonth, 1) - 1;
        max = maxYear * 12 + Math.max(maxYearMonth, 1) - 1;
        int shown = year * 12 + month - 1;
        if (shown < min || shown > max) showMonth(Math.max(min, Math.min(max, shown)));
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    /** The next month, unless past the range. */
    public void scrollToNext() {
        if (year * 12 + month - 1 < max) showMonth(year * 12 + month);
    }

    /** The previous month, unless before the range. */
    public void scrollToPre() {
        if (year * 12 + month - 1 > min) showMonth(year * 12 + month - 2);
    }

    /** The days to mark; the first of equal dates wins. */
    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes.clear();
        for (Calendar day : schemeDates) if (!schemes.containsKey(day)) schemes.put(day, day);
        if (dayView != null) dayView.invalidate();
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    private void showMonth(int index) {
        int y = index / 12, m = index % 12 + 1;
        select(y, m, y == getCurYear() && m == getCurMonth() ? java.util.Calendar.getInstance().get(java.util.Calendar.DATE) : 1);
    }

    void select(Calendar day) {
        int index = day.getYear() * 12 + day.getMonth() - 1;
        if (index >= min && index <= max) select(day.getYear(), day.getMonth(), day.getDay());
    }

    private void select(int y, int m, int d) {
        int oldYear = year;
        show(y, m, d);
        if (listener != null) {
            listener.onDateChange(selected);
            if (y != oldYear) listener.onYearChange(y);
        }
    }

    /** Lays out the month's six weeks and selects the day. */
    private void show(int y, int m, int d) {
        year = y;
        month = m;
        java.util.Calendar today = java.util.Calendar.getInstance(), c = java.util.Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        c.add(java.util.Calendar.DATE, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        days.clear();
        for (int i = 0; i < 42; i++, c.add(java.util.Calendar.DATE, 1)) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DATE));
            day.currentMonth = day.getYear() == y && day.getMonth() == m;
            day.currentDay = day.getYear() == today.get(java.util.Calendar.YEAR)
                    && day.getMonth() == today.get(java.util.Calendar.MONTH) + 1 && day.getDay() == today.get(java.util.Calendar.DATE);
            if (day.currentMonth && day.getDay() == d) selected = day;
            days.add(day);
        }
        if (dayView != null) {
            dayView.requestLayout();
            dayView.invalidate();
        }
    }

    public interface OnDateChangeListener {
        /** A day was selected, on a tap or on moving to another month. */
        void onDateChange(Calendar calendar);

        void onYearChange(int year);
    }
}
