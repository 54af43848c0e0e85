/*
 * Narrows DateTimePicker to dates only. It passes -1 as the parent's third constructor argument
 * and adds date-only setters beside the parent's time-based ones. The date-only versions forward
 * to the parent with the hour and minute either fixed or thrown away. Listeners of this class's
 * own interfaces are wrapped in the parent's listener types, which carry the time parts this class
 * drops.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

/**
 * The deprecated overrides are final, so subclasses cannot change them. setRangeStart,
 * setRangeEnd and setSelectedItem forward to the same parent calls.
 */
public class DatePicker extends DateTimePicker {

    public DatePicker(Activity activity, int mode) {
        super(activity, mode, -1);
    }

    @Override
    @Deprecated
    public final void setDateRangeStart(int minYear, int maxYear) {
        super.setDateRangeStart(minYear, maxYear);
    }

    @Override
    @Deprecated
    public final void setDateRangeEnd(int minYear, int maxYear) {
        super.setDateRangeEnd(minYear, maxYear);
    }

    /**
     * The parent's parameters are named minYear and maxYear, but the two values passed are a year
     * and a month.
     */
    public void setRangeStart(int startYear, int startMonth) {
        super.setDateRangeStart(startYear, startMonth);
    }

    public void setRangeEnd(int endYear, int endMonth) {
        super.setDateRangeEnd(endYear, endMonth);
    }

    @Override
    @Deprecated
    public final void setSelectedItem(int yearOrMonth, int monthOrDay, int hour, int minute) {
        super.setSelectedItem(yearOrMonth, monthOrDay, hour, minute);
    }

    public void setSelectedItem(int yearOrMonth, int monthOrDay) {
        // Passes 0 for the hour and minute; only the date comes from the caller.
        super.setSelectedItem(yearOrMonth, monthOrDay, 0, 0);
    }

    @Override
    @Deprecated
    public final void setOnWheelListener(DateTimePicker.OnWheelListener onWheelListener) {
        super.setOnWheelListener(onWheelListener);
    }

    public void setOnWheelListener(final OnWheelListener onWheelListener) {
        // A null listener is ignored rather than cleared, so any earlier listener stays installed.
        if (onWheelListener == null) {
            return;
        }
        // Wraps the caller's three-callback listener in the parent's five-callback type.
        super.setOnWheelListener(new DateTimePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String item) {
                onWheelListener.onYearWheeled(index, item);
            }

            @Override
            public void onMonthWheeled(int index, String item) {
                onWheelListener.onMonthWheeled(index, item);
            }

            @Override
            public void onDayWheeled(int index, String item) {
                onWheelListener.onDayWheeled(index, item);
            }

            // The hour and minute callbacks are dropped because this listener has nothing to receive them.
            @Override
            public void onHourWheeled(int index, String item) {
            }

            @Override
            public void onMinuteWheeled(int index, String item) {
            }
        });
    }

    @Override
    @Deprecated
    public final void setOnDateTimePickListener(DateTimePicker.OnDateTimePickListener listener) {
        super.setOnDateTimePickListener(listener);
    }

    /**
     * 按监听器的具体类型转接到对应的时间选择回调
     */
    public void setOnDatePickListener(final OnDatePickListener listener) {
        // As with the wheel listener, null leaves any earlier listener in place.
        if (listener == null) {
            return;
        }
        // Checked in the order year-month-day, year-month, month-day, so the first match wins. A
        // plain OnDatePickListener installs nothing.
        // The hour and minute values are discarded.
        if (listener instanceof OnYearMonthDayPickListener) {
            super.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    ((OnYearMonthDayPickListener) listener).onDatePicked(year, month, day);
                }
            });
        } else if (listener instanceof OnYearMonthPickListener) {
            super.setOnDateTimePickListener(new DateTimePicker.OnYearMonthTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String hour, String minute) {
                    ((OnYearMonthPickListener) listener).onDatePicked(year, month);
                }
            });
        } else if (listener instanceof OnMonthDayPickListener) {
            super.setOnDateTimePickListener(new DateTimePicker.OnMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String month, String day, String hour, String minute) {
                    ((OnMonthDayPickListener) listener).onDatePicked(month, day);
                }
            });
        }
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public interface OnMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    /**
     * An empty base type that lets one setter accept all three shapes of listener. The shape given
     * decides which parent listener is installed.
     */
    public interface OnDatePickListener {
    }
}
