// Stands in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow).
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A full-screen popup over the activity. The subclass gives its content view onCreatePopupView(),
 * the view to animate initAnimaView(), its show animation initShowAnimation() and a view whose
 * click dismisses it getClickToDismissView(); showPopupWindow() shows it and dismissal calls the
 * OnDismissListener.
 */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private final Activity context;
    private final PopupWindow window;
    private final View animaView;
    private boolean dismissOnTouchOutside = true;
    private OnDismissListener dismissListener;

    public BasePopupWindow(Activity context) {
        this.context = context;
        View content = onCreatePopupView();
        animaView = initAnimaView();
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOnDismissListener(this);
        View dismissView = getClickToDismissView();
        if (dismissView != null) dismissView.setOnClickListener(v -> window.dismiss());
        content.setOnTouchListener((v, e) -> {
            if (e.getAction() != MotionEvent.ACTION_UP || !dismissOnTouchOutside || animaView == null) return false;
            Rect r = new Rect();
            animaView.getGlobalVisibleRect(r);
            if (!r.contains((int) e.getRawX(), (int) e.getRawY())) window.dismiss();
            return true;
        });
    }

    /** Played on initAnimaView() when shown; may be null. */
    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    /** A tap outside initAnimaView() dismisses the popup. */
    public void setDismissWhenTouchOutside(boolean dismiss) { dismissOnTouchOutside = dismiss; }

    public Activity getContext() { return context; }

    public void showPopupWindow() {
        if (context.isFinishing()) return;
        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation anim = initShowAnimation();
        if (anim != null && animaView != null) animaView.startAnimation(anim);
    }

    public void setOnDismissListener(OnDismissListener listener) { dismissListener = listener; }

    @Override
    public void onDismiss() {
        // The library also has initExitAnimation(), played before dismissal; this stub has no such
        // hook and closes at once.
        if (dismissListener != null) dismissListener.onDismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
