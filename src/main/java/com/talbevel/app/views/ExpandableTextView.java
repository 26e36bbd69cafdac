/*
 * Animates a TextView's height between its collapsed line count and its full text. expand and
 * collapse both measure the two heights at the current width, keep maxLines unlimited while
 * animateHeight drives the layout height, then restore WRAP_CONTENT and run an end action that
 * flips the expanded flag and calls the listener. The animating flag is set when a run starts and
 * cleared when it ends, so any expand or collapse call during a run returns false and toggle
 * cannot stack a second animation.
 */
package com.talbevel.app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

/**
 * TextView that shows its first lines (android:maxLines, 3 when unset) and expands to the whole text
 * or collapses back with a height animation. {@link #isExpanded()} changes when the animation ends,
 * and the listener is told then.
 */
public class ExpandableTextView extends TextView {

    /** Told when the view has finished expanding or collapsing. */
    public interface OnExpandListener {
        /**
         * Called after the expand animation ends, when isExpanded already returns true.
         */
        void onExpand(ExpandableTextView view);

        /**
         * Called after the collapse animation ends, with the collapsed line limit back in place.
         */
        void onCollapse(ExpandableTextView view);
    }

    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private final int collapsedLines;
    private long animationDuration = 300;
    private TimeInterpolator expandInterpolator = new AccelerateDecelerateInterpolator();
    private TimeInterpolator collapseInterpolator = new AccelerateDecelerateInterpolator();
    private OnExpandListener onExpandListener;
    private boolean expanded;
    /**
     * True from the start of an animation until its end; expand and collapse refuse to run
     * meanwhile.
     */
    private boolean animating;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int lines = getMaxLines();
        // getMaxLines gives Integer.MAX_VALUE when no limit is set, so that case and non-positive
        // values fall back to three lines; android:maxLines="5" keeps 5.
        collapsedLines = (lines <= 0 || lines == Integer.MAX_VALUE) ? DEFAULT_COLLAPSED_LINES : lines;
        setMaxLines(collapsedLines);
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /** Same interpolator for expanding and collapsing. */
    public void setInterpolator(TimeInterpolator interpolator) {
        this.expandInterpolator = interpolator;
        this.collapseInterpolator = interpolator;
    }

    public void setExpandInterpolator(TimeInterpolator expandInterpolator) {
        this.expandInterpolator = expandInterpolator;
    }

    public void setCollapseInterpolator(TimeInterpolator collapseInterpolator) {
        this.collapseInterpolator = collapseInterpolator;
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Expands when collapsed and collapses when expanded; ignored while an animation runs. */
    public boolean toggle() {
        return expanded ? collapse() : expand();
    }

    public boolean expand() {
        if (expanded || animating || collapsedLines < 0) {
            return false;
        }
        animating = true;
        // Measured at the current width with no height limit while maxLines is still the collapsed
        // count, which gives the start height.
        measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int collapsedHeight = getMeasuredHeight();
        // Lifting the line limit and measuring again gives the full-text height; ignoring padding,
        // 3 lines of 40 px start at 120 and an 8-line text ends at 320.
        setMaxLines(Integer.MAX_VALUE);
        measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int expandedHeight = getMeasuredHeight();
        animateHeight(collapsedHeight, expandedHeight, expandInterpolator, new Runnable() {
            @Override
            public void run() {
                // Set only when the animation ends, so isExpanded stays false while the view
                // grows.
                expanded = true;
                if (onExpandListener != null) {
                    onExpandListener.onExpand(ExpandableTextView.this);
                }
            }
        });
        return true;
    }

    public boolean collapse() {
        if (!expanded || animating || collapsedLines < 0) {
            return false;
        }
        animating = true;
        // The current measured height of the expanded text is where the shrink starts.
        final int expandedHeight = getMeasuredHeight();
        // Measuring with the collapsed limit gives the end height before the limit is lifted again
        // below.
        setMaxLines(collapsedLines);
        measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int collapsedHeight = getMeasuredHeight();
        // Lines stay unlimited during the animation so the text does not jump before the height.
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(expandedHeight, collapsedHeight, collapseInterpolator, new Runnable() {
            @Override
            public void run() {
                // The limit returns only once the height has reached the collapsed size, so the
                // text is cut at the line count rather than by the view's bounds.
                setMaxLines(collapsedLines);
                expanded = false;
                if (onExpandListener != null) {
                    onExpandListener.onCollapse(ExpandableTextView.this);
                }
            }
        });
        return true;
    }

    private void animateHeight(int from, int to, TimeInterpolator interpolator, final Runnable onEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the fixed layout height and requests
                // layout through setLayoutParams; without layout params a frame changes nothing.
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.height = (int) animation.getAnimatedValue();
                    setLayoutParams(params);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    // WRAP_CONTENT replaces the fixed final height so later text or width changes
                    // resize the view normally.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(params);
                }
                // Cleared before onEnd runs, so a listener may start the opposite animation at
                // once.
                animating = false;
                onEnd.run();
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(animationDuration);
        animator.start();
    }
}
