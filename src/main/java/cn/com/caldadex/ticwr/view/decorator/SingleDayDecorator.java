package cn.com.caldadex.ticwr.view.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.i;
import com.prolificinteractive.materialcalendarview.j;

/**
 * Marks one exact day with a custom label.
 */
public class SingleDayDecorator implements i {

    private CalendarDay day;
    private String label;

    public SingleDayDecorator(CalendarDay day, String label) {
        this.day = day;
        this.label = label;
    }

    @Override
    public boolean a(CalendarDay day) {
        // Throws if the decorator was built with a null day.
        return this.day.equals(day);
    }

    @Override
    public void a(j facade) {
        facade.a(new TextLabelSpan(label));
    }
}
