// Stand-in for io.codetail.animation.ViewAnimationUtils of the CircularReveal library (not served; the app had it
// repackaged as f.a.a.e_2). Wraps android.view.ViewAnimationUtils.
package io.codetail.animation;

import android.view.View;

/** Creates circular reveal animators. */
public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius,
            float endRadius) {
        return new SupportAnimator(view, centerX, centerY, startRadius, endRadius);
    }
}
