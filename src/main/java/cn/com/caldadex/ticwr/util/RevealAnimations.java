/*
 * Plays circular reveal animations. RevealAnimator grows a view into sight or shrinks it out of
 * sight. ActivityExitReveal covers the window with an overlay growing from a view, then later
 * shrinks the overlay away. Durations and the overlay image come from static defaults that
 * setDefaults can change. Below Android 5.0, or when an animation cannot be created, both skip
 * straight to the end state and the callback.
 */
package cn.com.caldadex.ticwr.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RevealAnimations {
    /**
     * A null in any of these three means the built-in default is used: 618 ms, or the white color
     * resource.
     */
    private static Long revealDuration;
    private static Long hideDuration;
    private static Integer fillColor;

    private static long getRevealDuration() {
        return revealDuration != null ? revealDuration : 618L;
    }
    private static long getHideDuration() {
        return hideDuration != null ? hideDuration : 618L;
    }
    private static int getFillColor() {
        // The value is passed to setImageResource, so it is used as a resource id, not as a color
        // value.
        return fillColor != null ? fillColor : android.R.color.white;
    }

    public static RevealAnimator show(View view) {
        return new RevealAnimator(view, true);
    }
    public static RevealAnimator hide(View view) {
        return new RevealAnimator(view, false);
    }
    public static ActivityExitReveal exit(Activity activity, View view) {
        return new ActivityExitReveal(activity, view);
    }

    /**
     * A show animator starts at radius 0 and a hide animator ends at radius 0; go computes the
     * other radius.
     */
    @SuppressLint("NewApi")
    public static class RevealAnimator {
        private View view;
        private boolean show;
        private Float startRadius;
        private Float endRadius;
        private View anchorView;
        /**
         * The value is captured when the animator is built, so setDefaults must run before show or
         * hide to affect it.
         */
        private long duration = getRevealDuration();
        private AnimationCallback callback;
        public RevealAnimator(View view, boolean show) {
            this.view = view;
            this.show = show;
            if (show) {
                startRadius = 0f;
            } else {
                endRadius = 0f;
            }
        }
        public void start() {
            go(null);
        }
        public void go(AnimationCallback callback) {
            this.callback = callback;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finish();
                return;
            }
            int cX, cY;
            int radius;
            // The anchor's center, in window coordinates, is clamped into the view's bounds and
            // then made view-relative; the radius reaches the farthest corner. For a 100x60 view
            // with the clamped center at (30, 20): dx = 70, dy = 40, radius = (int) sqrt(6500) + 1
            // = 81.
            if (anchorView != null) {
                int[] location;
                location = new int[2];
                anchorView.getLocationInWindow(location);
                int anchorCX = location[0] + (anchorView.getWidth()/2);
                int anchorCY = location[1] + (anchorView.getHeight()/2);
                location = new int[2];
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];

                cX = Math.min(Math.max(left, anchorCX), left+view.getWidth());
                cY = Math.min(Math.max(top, anchorCY), top+view.getHeight());
                int w = view.getWidth();
                int h = view.getHeight();
                cX -= left;
                cY -= top;
                int dx = Math.max(cX, w - cX);
                int dy = Math.max(cY, h - cY);
                radius = (int) Math.sqrt(dx * dx + dy * dy) + 1;
            } else {
                // Without an anchor the circle is centered and the radius is the full diagonal
                // plus one. A 100x60 view gives (int) sqrt(13600) + 1 = 117.
                cX = view.getWidth() / 2;
                cY = view.getHeight() / 2;
                int w = view.getWidth();
                int h = view.getHeight();
                radius = (int) Math.sqrt(w * w + h * h) + 1;
            }
            // Only the radius the constructor left null is filled in, so a show keeps its start at
            // 0 and a hide keeps its end at 0.
            if (show && endRadius == null) {
                endRadius = radius + 0.0f;
            } else if (!show && startRadius == null) {
                startRadius = radius + 0.0f;
            }
            try {
                Animator animator = ViewAnimationUtils.createCircularReveal(view, cX, cY,
                        startRadius, endRadius);
                // The view is made visible even when hiding, so the shrinking circle can be seen;
                // finish then sets the final visibility.
                view.setVisibility(View.VISIBLE);
                animator.setDuration(duration);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finish();
                    }
                });
                animator.start();
            } catch (Exception e) {
                // If creating or starting the animator throws, finish still applies the end state
                // and runs the callback.
                e.printStackTrace();
                finish();
            }
        }
        /**
         * Shown views end VISIBLE; hidden views end INVISIBLE and so keep their layout space.
         */
        private void finish() {
            if (show) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Grows an overlay from the center of revealBeginView until it covers the window, runs the
     * callback, and later shrinks the overlay back and removes it.
     */
    @SuppressLint("NewApi")
    public static class ActivityExitReveal {
        private float startRadius = 0.0f;
        private Activity activity;
        private View view;
        private AnimationCallback callback;
        private Long duration;
        private int fillColor = RevealAnimations.getFillColor();
        private int enterAnim = android.R.anim.fade_in;
        private int exitAnim = android.R.anim.fade_out;

        public ActivityExitReveal(Activity activity, View revealBeginView) {
            this.activity = activity;
            view = revealBeginView;
        }
        /**
         * The callback is required: runCallback calls it without a null check.
         */
        public void go(AnimationCallback callback) {
            this.callback = callback;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                runCallback();
                return;
            }
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int cX = location[0] + (view.getWidth()/2);
            int cY = location[1] + (view.getHeight()/2);

            final ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(fillColor);
            final ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
            int w = decorViewGroup.getWidth();
            int h = decorViewGroup.getHeight();
            // The overlay is added to the decor view at the decor's current size, so it covers the
            // whole window above the content.
            decorViewGroup.addView(imageView, w, h);

            int dx = Math.max(cX, w - cX);
            int dy = Math.max(cY, h - cY);
            final int radius = (int) Math.sqrt(dx*dx+dy*dy) + 1;

            try {
                Animator animator = ViewAnimationUtils.createCircularReveal(imageView, cX, cY,
                        startRadius, radius);
                final int maxRadius = (int) Math.sqrt(w*w + h*h) + 1;
                if (duration == null) {
                    // Unless a duration was set, it scales with the square root of the radius's
                    // share of the window diagonal. On a 1080x1920 window with the view centered,
                    // radius = 1102 and maxRadius = 2203, giving 618 * sqrt(0.5002) ≈ 437 ms.
                    // Growing runs 90% of that (393 ms); shrinking runs the full 437 ms.
                    duration = (long) (getHideDuration() * Math.sqrt(radius * 1.0 / maxRadius));
                }
                // The computed value is also kept in the field, so a later go on the same object
                // reuses it.
                final long durationValue = duration;
                animator.setDuration((long) (duration * 0.9));
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        runCallback();
                        // overridePendingTransition applies to a startActivity or finish call made
                        // just before it, which is why it follows the callback.
                        activity.overridePendingTransition(enterAnim, exitAnim);
                        // After one second the overlay shrinks back to radius 0 and is then
                        // removed; if the activity is finishing by then, nothing more runs.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                try {
                                    Animator animator = ViewAnimationUtils.createCircularReveal(imageView, cX, cY,
                                            radius, startRadius);
                                    animator.setDuration(durationValue);
                                    animator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            try {
                                                decorViewGroup.removeView(imageView);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    animator.start();
                                } catch (Exception e) {
                                    // If the shrink cannot start, the overlay is removed at once.
                                    e.printStackTrace();
                                    try {
                                        decorViewGroup.removeView(imageView);
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                            }
                        }, 1000);
                    }
                });
                animator.start();
            } catch (Exception e) {
                e.printStackTrace();
                runCallback();
            }
        }
        private void runCallback() {
            callback.onComplete();
        }
    }

    /**
     * fillColor arrives as an int, so after this call it is never null; null durations restore the
     * 618 ms default.
     */
    public static void setDefaults(Long revealDuration, Long hideDuration, int fillColor) {
        RevealAnimations.revealDuration = revealDuration;
        RevealAnimations.hideDuration = hideDuration;
        RevealAnimations.fillColor = fillColor;
    }

    /**
     * Called when a RevealAnimator reaches its end state, or when an ActivityExitReveal's overlay
     * has finished growing.
     */
    public interface AnimationCallback {
        void onComplete();
    }
}
