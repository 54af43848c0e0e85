/*
 * Gives Saturdays and Sundays a pale green background. shouldDecorate copies each day into one
 * reused Calendar to read its weekday, and decorate applies a single shared colour drawable.
 */
package cn.com.caldadex.ticwr.view.decorator;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class WeekendDecorator implements DayViewDecorator {

    /*
     * The actual color code: #8BC34A
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#228BC34A");

    /**
     * One Calendar is reused by every shouldDecorate call, so calls must not overlap.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Every weekend day receives this same drawable instance.
     */
    private final Drawable highlightDrawable;

    public WeekendDecorator() {
        highlightDrawable = new ColorDrawable(HIGHLIGHT_COLOR);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Copying into the Calendar is needed because DAY_OF_WEEK comes from java.util.Calendar,
        // not from CalendarDay.
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade facade) {
        facade.setBackgroundDrawable(highlightDrawable);
    }
}
