// Stands in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow, shrunk as razerdp.a.b_2).
package razerdp.a;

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
 * A full-screen popup over the activity. The subclass gives its content view c(), the view to
 * animate d(), its show animation a() and a view whose click dismisses it b(); i() shows it and
 * dismissal calls the b_3 listener.
 */
public abstract class b_2 implements PopupWindow.OnDismissListener {
    private final Activity context;
    private final PopupWindow window;
    private final View animaView;
    private boolean dismissOnTouchOutside = true;
    private b_3 dismissListener;

    public b_2(Activity context) {
        this.context = context;
        View content = c();
        animaView = d();
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOnDismissListener(this);
        View dismissView = b();
        if (dismissView != null) dismissView.setOnClickListener(v -> window.dismiss());
        content.setOnTouchListener((v, e) -> {
            if (e.getAction() != MotionEvent.ACTION_UP || !dismissOnTouchOutside || animaView == null) return false;
            Rect r = new Rect();
            animaView.getGlobalVisibleRect(r);
            if (!r.contains((int) e.getRawX(), (int) e.getRawY())) window.dismiss();
            return true;
        });
    }

    /** initShowAnimation: played on d() when shown; may be null. */
    protected abstract Animation a();

    /** getClickToDismissView. */
    public abstract View b();

    /** onCreatePopupView. */
    public abstract View c();

    /** initAnimaView. */
    public abstract View d();

    /** setDismissWhenTouchOutside: a tap outside d() dismisses the popup. */
    public void b(boolean dismiss) { dismissOnTouchOutside = dismiss; }

    /** getContext. */
    public Activity j() { return context; }

    /** showPopupWindow. */
    public void i() {
        if (context.isFinishing()) return;
        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation anim = a();
        if (anim != null && animaView != null) animaView.startAnimation(anim);
    }

    public void setOnDismissListener(b_3 listener) { dismissListener = listener; }

    @Override
    public void onDismiss() {
        if (dismissListener != null) dismissListener.onDismiss();
    }

    /** OnDismissListener. */
    public interface b_3 {
        void onDismiss();
    }
}
