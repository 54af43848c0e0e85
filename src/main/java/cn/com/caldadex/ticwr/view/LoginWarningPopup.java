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
 * Popup shown on login warnings; the base class drives it through the overridden one-letter hooks.
 */
public class LoginWarningPopup extends razerdp.a.b_2 {

    private View contentView;

    public LoginWarningPopup(Activity activity) {
        super(activity);
        b(true);
    }

    /**
     * Entry animation: scales up from the centre while fading in, over 250 ms.
     */
    @Override
    protected Animation a() {
        AnimationSet set = new AnimationSet(true);

        ScaleAnimation scaleAnimator = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimator = new AlphaAnimation(0f, 1f);

        set.addAnimation(scaleAnimator);
        set.addAnimation(alphaAnimator);

        set.setDuration(250);
        set.setInterpolator(new AccelerateInterpolator());
        set.setFillEnabled(true);
        // Fill-after keeps the final full-size, opaque state instead of snapping back when the
        // animation ends.
        set.setFillAfter(true);

        return set;
    }

    @Override
    public View b() {
        return contentView.findViewById(R.id.confirm);
    }

    /**
     * Must run before b() and d(), which look up views inside contentView and would throw on null
     * otherwise.
     */
    @Override
    public View c() {
        contentView = LayoutInflater.from(j()).inflate(R.layout.popup_login_warning, null);
        return contentView;
    }

    @Override
    public View d() {
        return contentView.findViewById(R.id.show);
    }
}
