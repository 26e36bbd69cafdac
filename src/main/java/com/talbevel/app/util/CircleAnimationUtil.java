/*
 * Makes a snapshot of one view fly onto another. The setters each return this so they can be
 * chained, and they store the activity, the view to copy, the destination view, a duration and an
 * optional listener; startAnimation reads all of them. It draws the target view into a bitmap and
 * shows that bitmap as a circle in a new ImageView placed on top of the window's decor view. It
 * then moves and scales that ImageView from the target's place to the centre of the destination,
 * and removes it when the animation ends or is cancelled.
 */
package com.talbevel.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import org.apache.log4j.Logger;

/**
 * Copies the target view into a circle and lets the circle fly onto the destination view,
 * shrinking to its size, e.g. a pinned message flying onto the pin button of the toolbar.
 */
public class CircleAnimationUtil {

    /**
     * Milliseconds used by startAnimation when setMoveDuration was never called.
     */
    private static final int DEFAULT_DURATION = 1000;
    private static Logger MLog = Logger.getLogger(CircleAnimationUtil.class);

    private Activity activity;
    private View targetView;
    private View destView;
    private int moveDuration = DEFAULT_DURATION;
    private Animator.AnimatorListener animationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    public CircleAnimationUtil setDestView(View view) {
        this.destView = view;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int duration) {
        this.moveDuration = duration;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener listener) {
        this.animationListener = listener;
        return this;
    }

    /** Needs the activity, the target and the destination view, all laid out. */
    public void startAnimation() {
        if (activity == null || targetView == null || destView == null) {
            MLog.warn("circle animation not started: activity, target or destination view missing");
            return;
        }
        // Width and height are clamped to at least 1 because Bitmap.createBitmap throws for a zero
        // size, which a view that is not yet laid out reports. Such a view yields a 1x1 circle.
        int width = Math.max(targetView.getWidth(), 1);
        int height = Math.max(targetView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        targetView.draw(new Canvas(bitmap));
        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
        circle.setCircular(true);

        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView circleView = new ImageView(activity);
        circleView.setImageDrawable(circle);
        // Adding the circle to the decor view puts it above all content of the window, so its
        // flight path is not clipped by the layout it starts in.
        decorView.addView(circleView, new FrameLayout.LayoutParams(width, height));

        int[] decorLocation = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        decorView.getLocationOnScreen(decorLocation);
        targetView.getLocationOnScreen(start);
        destView.getLocationOnScreen(end);
        // Screen positions are made relative to the decor view because setX and setY work in the
        // coordinates of the parent the circle was added to.
        float startX = start[0] - decorLocation[0];
        float startY = start[1] - decorLocation[1];
        // the circle ends centred on the destination, at the destination's size
        float endX = end[0] - decorLocation[0] + (destView.getWidth() - width) / 2f;
        float endY = end[1] - decorLocation[1] + (destView.getHeight() - height) / 2f;
        // The smaller ratio keeps the circle inside the destination: a 200x100 snapshot flying
        // onto a 48x48 button scales by min(0.24, 0.48) = 0.24. Scaling uses the view's default
        // pivot, its centre, which is why endX and endY centre the unscaled box on the
        // destination.
        float scale = Math.min(destView.getWidth() / (float) width, destView.getHeight() / (float) height);
        circleView.setX(startX);
        circleView.setY(startY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(circleView, View.X, startX, endX),
                ObjectAnimator.ofFloat(circleView, View.Y, startY, endY),
                ObjectAnimator.ofFloat(circleView, View.SCALE_X, 1f, scale),
                ObjectAnimator.ofFloat(circleView, View.SCALE_Y, 1f, scale));
        animatorSet.setDuration(moveDuration);
        // Removing the overlay on cancel as well as on end keeps an interrupted animation from
        // leaving the snapshot on screen.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decorView.removeView(circleView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                decorView.removeView(circleView);
            }
        });
        // The caller's listener is added as a second listener, so it cannot replace the removal
        // above.
        if (animationListener != null) {
            animatorSet.addListener(animationListener);
        }
        animatorSet.start();
    }
}
