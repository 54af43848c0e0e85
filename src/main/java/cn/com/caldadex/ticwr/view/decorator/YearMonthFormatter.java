/*
 * Formats the calendar's month title as a four-digit year, a hyphen and a two-digit month. A
 * single static SimpleDateFormat with the default locale is shared by every instance and call.
 */
package cn.com.caldadex.ticwr.view.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class YearMonthFormatter implements TitleFormatter {

    private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    @Override
    public CharSequence format(CalendarDay day) {
        return MONTH_FORMAT.format(day.getDate());
    }
}
