// Stands in for AndroidPicker's DateTimePicker (cn.qqtheme.framework.picker.DateTimePicker); date wheels only.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A dialog of NumberPicker wheels for the date fields of the mode: 0 year-month-day, 1 year-month,
 * 2 month-day. OK hands the shown wheels' values, in order, to the pick listener.
 */
public class DateTimePicker {
    private final Activity activity;
    private final int first, last; // indexes of the shown fields in {year, month, day}
    private final int[] start = {1970, 1, 1}, end = {2050, 12, 31}, sel = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];
    private int animationStyle;
    private OnWheelListener wheelListener;
    private OnDateTimePickListener pickListener;

    /**
     * timeMode is ignored, so this stub builds only date wheels; the library adds hour and minute
     * wheels whenever timeMode asks for a time.
     */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        this.activity = activity;
        first = dateMode == 2 ? 1 : 0;
        last = dateMode == 1 ? 1 : 2;
        Calendar now = Calendar.getInstance();
        sel[0] = now.get(Calendar.YEAR);
        sel[1] = now.get(Calendar.MONTH) + 1;
        sel[2] = now.get(Calendar.DATE);
    }

    /** The dialog window's animations. */
    public void setAnimationStyle(int animRes) {
        animationStyle = animRes;
    }

    public void setDateRangeStart(int yearOrMonth, int monthOrDay) {
        start[first] = yearOrMonth;
        start[first + 1] = monthOrDay;
    }

    public void setDateRangeEnd(int yearOrMonth, int monthOrDay) {
        end[first] = yearOrMonth;
        end[first + 1] = monthOrDay;
    }

    /** There are no time wheels: hour and minute are ignored. */
    public void setSelectedItem(int yearOrMonth, int monthOrDay, int hour, int minute) {
        sel[first] = yearOrMonth;
        sel[first + 1] = monthOrDay;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        wheelListener = onWheelListener;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        pickListener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        for (int i = first; i <= last; i++) {
            final int field = i;
            wheels[i] = new NumberPicker(activity);
            wheels[i].setFormatter(v -> format(field, v));
            wheels[i].setOnValueChangedListener((picker, oldValue, value) -> {
                sel[field] = value;
                refresh(field + 1);
                if (wheelListener == null) return;
                int index = value - picker.getMinValue();
                // onHourWheeled and onMinuteWheeled are never called here, since there are no time
                // wheels; the library calls them when its time wheels turn.
                if (field == 0) wheelListener.onYearWheeled(index, format(0, value));
                else if (field == 1) wheelListener.onMonthWheeled(index, format(1, value));
                else wheelListener.onDayWheeled(index, format(2, value));
            });
            row.addView(wheels[i]);
        }
        refresh(first);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (di, which) -> submit()).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (animationStyle != 0) dialog.getWindow().setWindowAnimations(animationStyle);
        dialog.show();
    }

    /** Sets the range of the wheels from {@code from} on, each bounded by the start and end dates. */
    private void refresh(int from) {
        for (int i = Math.max(from, first); i <= last; i++) {
            boolean atStart = true, atEnd = true;
            for (int j = first; j < i; j++) {
                atStart &= sel[j] == start[j];
                atEnd &= sel[j] == end[j];
            }
            int max = i == 0 ? end[0] : i == 1 ? 12 : daysIn(first == 0 ? sel[0] : 2000, sel[1]);
            int lo = atStart ? start[i] : i == 0 ? start[0] : 1, hi = Math.max(lo, atEnd ? Math.min(end[i], max) : max);
            sel[i] = Math.max(lo, Math.min(hi, sel[i]));
            wheels[i].setMinValue(Math.min(lo, wheels[i].getMaxValue()));
            wheels[i].setMaxValue(hi);
            wheels[i].setMinValue(lo);
            wheels[i].setValue(sel[i]);
        }
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String format(int field, int value) {
        return field == 0 ? String.valueOf(value) : String.format("%02d", value);
    }

    private void submit() {
        if (pickListener == null) return;
        String[] v = {format(first, sel[first]), format(first + 1, sel[first + 1]), last == 2 && first == 0 ? format(2, sel[2]) : ""};
        // Hour and minute always reach the listener as empty strings in this stub, while the
        // library passes the picked hour and minute when a time mode is shown.
        if (pickListener instanceof OnYearMonthDayTimePickListener)
            ((OnYearMonthDayTimePickListener) pickListener).onDateTimePicked(v[0], v[1], v[2], "", "");
        else if (pickListener instanceof OnYearMonthTimePickListener)
            ((OnYearMonthTimePickListener) pickListener).onDateTimePicked(v[0], v[1], "", "");
        else if (pickListener instanceof OnMonthDayTimePickListener)
            ((OnMonthDayTimePickListener) pickListener).onDateTimePicked(v[0], v[1], "", "");
    }

    /** Year, month, day, hour and minute wheel changes. */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);

        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    /** Gets the first two shown wheels. */
    public interface OnYearMonthTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String hour, String minute);
    }

    /** Gets the first two shown wheels. */
    public interface OnMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String month, String day, String hour, String minute);
    }
}
