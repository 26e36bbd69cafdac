// Stand-in for io.codetail.animation.SupportAnimator of the CircularReveal library (not served; the app had it
// repackaged as f.a.a.b_2). Wraps the android.animation.Animator made by android.view.ViewAnimationUtils.
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

/** A circular reveal (or hide) of a view, with a listener and reverse(). */
public class SupportAnimator {

    /** Told about the animation's progress. */
    public interface AnimatorListener {
        void onAnimationStart();
        void onAnimationEnd();
        void onAnimationCancel();
        void onAnimationRepeat();
    }

    private final View target;
    private final int centerX;
    private final int centerY;
    private final float startRadius;
    private final float endRadius;
    private final Animator animator;
    private Interpolator interpolator;
    private int duration = -1;

    SupportAnimator(View target, int centerX, int centerY, float startRadius, float endRadius) {
        this.target = target;
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.animator = android.view.ViewAnimationUtils.createCircularReveal(target, centerX, centerY,
                startRadius, endRadius);
    }

    public void setInterpolator(Interpolator value) {
        interpolator = value;
        animator.setInterpolator(value);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        animator.setDuration(duration);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public void addListener(final AnimatorListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat();
            }
        });
    }

    /** A new animator running the other way (end radius back to start radius), with the same settings. */
    public SupportAnimator reverse() {
        SupportAnimator reverse = new SupportAnimator(target, centerX, centerY, endRadius, startRadius);
        if (interpolator != null) {
            reverse.setInterpolator(interpolator);
        }
        if (duration >= 0) {
            reverse.setDuration(duration);
        }
        return reverse;
    }
}
