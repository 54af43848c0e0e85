package cn.com.caldadex.ticwr.view.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.i;
import com.prolificinteractive.materialcalendarview.j;

import java.util.ArrayList;

/**
 * Marks every day in the list with the default check label.
 */
public class CollectionDecorator implements i {

    /**
     * Held by reference, so later changes to the caller's list change what is decorated.
     */
    private ArrayList<CalendarDay> dates;

    public CollectionDecorator(ArrayList<CalendarDay> dates) {
        this.dates = dates;
    }

    @Override
    public boolean a(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void a(j facade) {
        facade.a(new TextLabelSpan());
    }
}
