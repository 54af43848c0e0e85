package cn.com.caldadex.ticwr;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yyydjk.library.DropDownMenu;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import cn.com.caldadex.ticwr.adapter.FilterAdapter;

import static org.robolectric.Shadows.shadowOf;

/** What the project screens' tests share: the logged-in stand-in and a user's taps on the screens. */
final class ProjectScreens {

    static void login() throws Exception {
        ServerTestSupport.start();
        ServerTestSupport.login();
    }

    /** The view of the shown fragment of that type, in the activity or within its fragments. */
    static View page(FragmentManager manager, Class<? extends Fragment> type) {
        // A null list from getFragments is treated as no fragments.
        for (Fragment f : manager.getFragments() == null ? new ArrayList<Fragment>() : manager.getFragments()) {
            // Depth first through child managers. A matching fragment without a view is skipped,
            // and the search goes on.
            View view = type.isInstance(f) ? f.getView() : page(f.getChildFragmentManager(), type);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Lays the screen out now, so that lists bind the rows a user would tap. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A fixed exact 1080×1920 size; a row beyond that height gets no view holder and cannot be
        // tapped.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Lets the searches typed wait out their pause. */
    static void pause() {
        // Advances the main looper's clock 600 ms, so work posted with a shorter delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Waits for the list's refresh to end and maps its rows. */
    @SuppressWarnings("unchecked")
    static <T> List<String> await(RecyclerView list, Function<T, String> label) {
        View parent = (View) list.getParent();
        // A list whose parent is not a SwipeRefreshLayout is read at once.
        ServerTestSupport.await(() -> !(parent instanceof SwipeRefreshLayout) || !((SwipeRefreshLayout) parent).isRefreshing());
        List<String> labels = new ArrayList<>();
        for (Object row : rows(list)) {
            // The unchecked cast fails only when label is given rows of another type.
            labels.add(label.apply((T) row));
        }
        return labels;
    }

    static RecyclerView awaitRows(RecyclerView list, int count) {
        ServerTestSupport.await(() -> rows(list).size() == count);
        return list;
    }

    static void click(Activity activity, RecyclerView list, int position, int id) {
        layout(activity);
        // findViewHolderForAdapterPosition is null for a row that is not laid out, hence the
        // layout just before.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** Opens the menu's tab and taps a row of its list (0 is the "any" row). */
    static void filter(Activity activity, DropDownMenu menu, int tab, int row) {
        menu.switchMenu(tab);
        layout(activity);
        // isShown keeps lists of closed menu tabs from matching.
        RecyclerView list = find(menu, v -> v instanceof RecyclerView && v.isShown()
                && ((RecyclerView) v).getAdapter() instanceof FilterAdapter);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    static <V extends View> V find(View view, java.util.function.Predicate<View> test) {
        // Depth first, parent before children; returns null when nothing matches.
        if (test.test(view)) {
            @SuppressWarnings("unchecked") V found = (V) view;
            return found;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the loading dialog to close. */
    static void loaded() {
        // No dialog at all also counts as loaded.
        ServerTestSupport.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Steps the month bar back until it shows the month title, waiting for each month to load. */
    static void toMonth(View page, String title) {
        // Capped at 600 steps, so a title that is never reached ends the loop and leaves the
        // assertions to fail instead of hanging.
        for (int i = 0; i < 600 && !text(page, R.id.month).equals(title); i++) {
            page.findViewById(R.id.last).performClick();
            loaded();
        }
    }

    /**
     * The calendar's days as drawn: each day's number, and after a colon the scheme text drawn in
     * the scheme colour on it, e.g. " 1:3 2 3:1".
     */
    static String drawnDays(View calendar, int schemeColor) {
        StringBuilder days = new StringBuilder();
        // Records each drawText call instead of drawing; the bitmap only gives the canvas a
        // surface.
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Text in the scheme colour gets ':' before it and everything else a space. Day
                // numbers must therefore be drawn in another colour.
                days.append(paint.getColor() == schemeColor ? ":" : " ").append(text);
            }
        };
        ((ViewGroup) calendar).getChildAt(1).draw(canvas);
        return days.toString();
    }

    /** Turns the open picker's year and month wheels and confirms. */
    static void pick(int year, int month) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // The first NumberPicker found is taken as the year wheel.
        turn(find(content, v -> v instanceof NumberPicker), year);
        // The month wheel is the first one whose maximum is 12 or less, which a year wheel's
        // maximum exceeds.
        turn(find(content, v -> v instanceof NumberPicker && ((NumberPicker) v).getMaxValue() <= 12), month);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirm posted before the caller reads the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // setValue does not notify the change listener, so the listener is called here with the
        // old and new values.
        wheel.setValue(value);
        ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
