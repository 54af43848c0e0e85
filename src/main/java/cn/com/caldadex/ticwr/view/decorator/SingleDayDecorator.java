/*
 * Puts one caller-supplied label under a single day. The label goes through TextLabelSpan, which
 * blanks an empty label and shortens a long one.
 */
package cn.com.caldadex.ticwr.view.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class SingleDayDecorator implements DayViewDecorator {

    private CalendarDay day;
    private String label;

    public SingleDayDecorator(CalendarDay day, String label) {
        this.day = day;
        this.label = label;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The field is compared against the parameter of the same name; "this.day" is the stored
        // target day.
        return this.day.equals(day);
    }

    @Override
    public void decorate(DayViewFacade facade) {
        facade.addSpan(new TextLabelSpan(label));
    }
}
