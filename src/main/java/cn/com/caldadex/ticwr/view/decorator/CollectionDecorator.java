/*
 * Puts the default "check" label under every day found in the given list. shouldDecorate scans the
 * list with ArrayList.contains, which relies on CalendarDay equality. The list reference is stored
 * as given, so later changes to it by the caller take effect.
 */
package cn.com.caldadex.ticwr.view.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;

public class CollectionDecorator implements DayViewDecorator {

    private ArrayList<CalendarDay> dates;

    public CollectionDecorator(ArrayList<CalendarDay> dates) {
        this.dates = dates;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade facade) {
        facade.addSpan(new TextLabelSpan());
    }
}
