/*
 * Shows the login-warning layout as a popup that closes on a touch outside it or a tap on the
 * confirm view, and grows in from its centre while fading in. The base popup calls
 * onCreatePopupView to inflate the layout and store it in contentView. getClickToDismissView and
 * initAnimaView then look up children of that stored view, which is the shared state linking the
 * hooks.
 */
package cn.com.caldadex.ticwr.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import cn.com.caldadex.ticwr.R;

/**
 * Popup shown on login warnings; the base class drives it through the overridden hooks.
 */
public class LoginWarningPopup extends razerdp.basepopup.BasePopupWindow {

    private View contentView;

    public LoginWarningPopup(Activity activity) {
        super(activity);
        setDismissWhenTouchOutside(true);
    }

    @Override
    protected Animation initShowAnimation() {
        AnimationSet set = new AnimationSet(true);

        // Scales both axes from 0 to full size around the view's own centre (pivot 0.5, 0.5), so
        // the popup grows outward from the middle.
        ScaleAnimation scaleAnimator = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimator = new AlphaAnimation(0f, 1f);

        set.addAnimation(scaleAnimator);
        set.addAnimation(alphaAnimator);

        // The duration and interpolator set on the AnimationSet apply to both child animations,
        // because the set was built with shareInterpolator true.
        set.setDuration(250);
        set.setInterpolator(new AccelerateInterpolator());
        // With fill enabled and fill-after set, the view keeps the final full-size, opaque frame
        // after the 250 ms run instead of snapping back to its pre-animation state.
        set.setFillEnabled(true);
        set.setFillAfter(true);

        return set;
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.confirm);
    }

    /**
     * Must run before getClickToDismissView() and initAnimaView(), which look up views inside
     * contentView and would throw on null otherwise.
     */
    @Override
    public View onCreatePopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_login_warning, null);
        return contentView;
    }

    @Override
    public View initAnimaView() {
        return contentView.findViewById(R.id.show);
    }
}
