/*
 * A SwipeRefreshLayout that ignores a gesture once it has moved sideways past the system touch
 * slop, so horizontally scrolling children keep the gesture. Only horizontal distance from the
 * ACTION_DOWN point is checked.
 */
package cn.com.caldadex.ticwr.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class OnlyVerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private int touchSlop;
    private float downX;

    public OnlyVerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration vc = ViewConfiguration.get(context);
        // The scaled slop is read once here and used as the threshold for horizontal movement in
        // every later gesture.
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MotionEvent motionEvent = MotionEvent.obtain(ev);
                downX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(ev.getX() - downX);
                // With a slop of 24 px, a move 30 px sideways from the down point returns false
                // and never reaches the refresh logic, while a 10 px drift still goes to the
                // parent.
                if (xDiff > touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
