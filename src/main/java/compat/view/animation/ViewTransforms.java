package compat.view.animation;

import android.view.View;

/**
 * Static access to a view's translation and scale, as the slide helpers use it.
 */
public final class ViewTransforms {

    private ViewTransforms() {
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }

    public static void setScaleX(View view, float x) {
        view.setScaleX(x);
    }

    public static void setScaleY(View view, float y) {
        view.setScaleY(y);
    }
}
