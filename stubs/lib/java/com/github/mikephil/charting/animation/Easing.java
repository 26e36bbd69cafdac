// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.animation.Easing (library not served). Only the members the app calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing functions for chart animations. */
public class Easing {

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
    }

    /**
     * Returns a plain TimeInterpolator. MPAndroidChart 3.0.x returns its EasingFunction interface,
     * which extends TimeInterpolator.
     */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInQuad:
                return new TimeInterpolator() {
                    @Override public float getInterpolation(float t) { return t * t; }
                };
            case EaseOutQuad:
                return new TimeInterpolator() {
                    @Override public float getInterpolation(float t) { return -t * (t - 2f); }
                };
            case EaseInOutQuad:
                return new TimeInterpolator() {
                    @Override public float getInterpolation(float t) {
                        float p = t * 2f;
                        if (p < 1f) {
                            return 0.5f * p * p;
                        }
                        p--;
                        return -0.5f * (p * (p - 2f) - 1f);
                    }
                };
            default:
                return new TimeInterpolator() {
                    @Override public float getInterpolation(float t) { return t; }
                };
        }
    }
}
