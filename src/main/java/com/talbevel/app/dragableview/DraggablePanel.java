/*
 * Hosts one fragment in an inner full-size frame and moves that frame between three states:
 * maximized, minimized to the bottom-right corner, and closed (gone). It does this only through
 * the frame's scale, translation, alpha and visibility, never its layout size. The state field is
 * read by applyState, which turns it into a transform. The touch methods share downX, downY,
 * dragging and touchStartedOnView with onRelease, which picks the next state from the gesture.
 * initializeView must run before any other call has an effect. maximize, minimize and the swipe
 * closes notify the listener; show and hide do not.
 */
package com.talbevel.app.dragableview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Panel that shows a fragment (the video player) over the screen. Maximized it fills the panel;
 * dragged down (or tapped, when enabled) it shrinks to a small window in the bottom-right corner,
 * scaled down by the x/y scale factors and kept off the edges by the margins. The small window is
 * maximized again by dragging it up (or tapping, when enabled) and closed by swiping it out to the
 * left or right. Each change is reported to the {@link DraggableFragmentListener}.
 */
public class DraggablePanel extends FrameLayout {

    private static final int STATE_MAXIMIZED = 0;
    private static final int STATE_MINIMIZED = 1;
    private static final int STATE_CLOSED = 2;
    /**
     * Duration of every animation here: resize, snap-back and slide-out.
     */
    private static final long ANIMATION_MS = 250;

    private FragmentManager fragmentManager;
    private Fragment topFragment;
    private DraggableFragmentListener listener;
    private FrameLayout draggableView;
    private float xScaleFactor = 2f;
    private float yScaleFactor = 2f;
    private int topFragmentMarginRight;
    private int topFragmentMarginBottom;
    private boolean clickToMaximizeEnabled;
    private boolean clickToMinimizeEnabled;
    /**
     * Starting closed makes the touch handlers ignore everything until initializeView sets the
     * panel maximized.
     */
    private int state = STATE_CLOSED;

    /**
     * Distance in pixels a finger must move before a gesture counts as a drag rather than a tap.
     */
    private final int touchSlop;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent; every later dx and dy is measured from this
     * point.
     */
    private float downX, downY;
    private boolean dragging;
    private boolean touchStartedOnView;

    public DraggablePanel(Context context) {
        this(context, null);
    }

    public DraggablePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggablePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setTopFragment(Fragment topFragment) {
        this.topFragment = topFragment;
    }

    public void setDraggableToFragmentListner(DraggableFragmentListener listener) {
        this.listener = listener;
    }

    /** How many times narrower the minimized window is than the panel (values below 1 count as 1). */
    public void setXScaleFactor(float xScaleFactor) {
        // The minimized scale is 1 / factor, so clamping keeps it at most 1 and also avoids
        // dividing by zero; 0.5 or 0 both become 1, a full-size "minimized" window.
        this.xScaleFactor = Math.max(1f, xScaleFactor);
    }

    public void setYScaleFactor(float yScaleFactor) {
        this.yScaleFactor = Math.max(1f, yScaleFactor);
    }

    public void setTopFragmentMarginRight(int topFragmentMarginRight) {
        this.topFragmentMarginRight = topFragmentMarginRight;
    }

    public void setTopFragmentMarginBottom(int topFragmentMarginBottom) {
        this.topFragmentMarginBottom = topFragmentMarginBottom;
    }

    public void setClickToMaximizeEnabled(boolean clickToMaximizeEnabled) {
        this.clickToMaximizeEnabled = clickToMaximizeEnabled;
    }

    public void setClickToMinimizeEnabled(boolean clickToMinimizeEnabled) {
        this.clickToMinimizeEnabled = clickToMinimizeEnabled;
    }

    /** The frame that holds the top fragment's view; null before {@link #initializeView()}. */
    public View getDraggableView() {
        return draggableView;
    }

    /**
     * Creates the frame for the top fragment and places the fragment in it. The fragment manager and
     * the top fragment must be set first. The panel starts maximized.
     */
    public void initializeView() {
        // Clearing first keeps repeated calls from stacking frames.
        removeAllViews();
        draggableView = new FrameLayout(getContext());
        // The fragment transaction needs a container id, and a fresh frame has none.
        draggableView.setId(View.generateViewId());
        addView(draggableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (fragmentManager != null && topFragment != null) {
            // commit() runs later on the main thread, so the fragment's view appears after this
            // method returns.
            fragmentManager.beginTransaction().replace(draggableView.getId(), topFragment).commit();
        }
        state = STATE_MAXIMIZED;
        applyState(false);
    }

    public void initializeLayout() {
        initializeView();
    }

    public boolean isTopFragmentAttached() {
        return topFragment != null && topFragment.isAdded();
    }

    public boolean isMaximized() {
        return state == STATE_MAXIMIZED;
    }

    public boolean isMinimized() {
        return state == STATE_MINIMIZED;
    }

    public boolean isClosed() {
        return state == STATE_CLOSED;
    }

    public void maximize() {
        if (draggableView == null) {
            return;
        }
        state = STATE_MAXIMIZED;
        // The listener is told right away, before the animation finishes, and even if the panel
        // was already maximized.
        applyState(true);
        if (listener != null) {
            listener.onMaximize();
        }
    }

    public void minimize() {
        if (draggableView == null) {
            return;
        }
        state = STATE_MINIMIZED;
        applyState(true);
        if (listener != null) {
            listener.onMinimize();
        }
    }

    /** Shows the panel's view again, maximized if it had been closed; nobody is notified. */
    public void show() {
        setVisibility(View.VISIBLE);
        if (draggableView == null) {
            return;
        }
        // Needed because hide and the end of a swipe close both leave the frame GONE.
        draggableView.setVisibility(View.VISIBLE);
        if (state == STATE_CLOSED) {
            state = STATE_MAXIMIZED;
        }
        applyState(false);
    }

    public void showPanel() {
        show();
    }

    /** Hides the panel's view and counts it as closed; nobody is notified. */
    public void hide() {
        if (draggableView != null) {
            // A cancelled ViewPropertyAnimator skips its withEndAction, so hiding during a
            // slide-out drops that close callback.
            draggableView.animate().cancel();
            draggableView.setVisibility(View.GONE);
        }
        state = STATE_CLOSED;
    }

    private void closeTo(final boolean toLeft) {
        // Marked closed before the slide starts, so touches during the animation are ignored.
        state = STATE_CLOSED;
        // One full panel width past the edge; with a width of 1080 the frame slides to -1080 or
        // +1080.
        float target = toLeft ? -getWidth() : getWidth();
        draggableView.animate().translationX(target).alpha(0f).setDuration(ANIMATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (draggableView != null) {
                            draggableView.setVisibility(View.GONE);
                            // Alpha is restored for the next show(), but translationX stays
                            // off-screen until show calls applyState.
                            draggableView.setAlpha(1f);
                        }
                        if (listener != null) {
                            if (toLeft) {
                                listener.onLeftClose();
                            } else {
                                listener.onRightClose();
                            }
                        }
                    }
                }).start();
    }

    private void applyState(boolean animate) {
        if (draggableView == null) {
            return;
        }
        // Stops a running animation so it cannot fight the new one, and drops any pending close
        // callback.
        draggableView.animate().cancel();
        float scaleX = 1f, scaleY = 1f, translationX = 0f, translationY = 0f;
        if (state == STATE_MINIMIZED) {
            scaleX = 1f / xScaleFactor;
            scaleY = 1f / yScaleFactor;
            // Negative values move the frame left and up, away from the bottom-right corner, by
            // the margins.
            translationX = -topFragmentMarginRight;
            translationY = -topFragmentMarginBottom;
        }
        // Scaling about the bottom-right corner keeps the small window in that corner.
        draggableView.setPivotX(getWidth());
        draggableView.setPivotY(getHeight());
        if (animate) {
            draggableView.animate().scaleX(scaleX).scaleY(scaleY).translationX(translationX)
                    .translationY(translationY).alpha(1f).setDuration(ANIMATION_MS).start();
        } else {
            // Example: width 1080, height 1920, both factors 2, margins 20 and 30 give a 540x960
            // window whose right edge is at 1060 and bottom edge at 1890.
            draggableView.setScaleX(scaleX);
            draggableView.setScaleY(scaleY);
            draggableView.setTranslationX(translationX);
            draggableView.setTranslationY(translationY);
            draggableView.setAlpha(1f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pivot and minimized geometry depend on the panel size, so they are reapplied; a closed
        // panel is left alone so it stays closed.
        if (draggableView != null && state != STATE_CLOSED) {
            applyState(false);
        }
    }

    /** Where the panel's view is on screen now, in this panel's coordinates. */
    private RectF visibleViewRect() {
        // Valid because the pivot is the bottom-right corner. With the example numbers, the
        // rectangle is 520..1060 across and 930..1890 down.
        float width = getWidth() * draggableView.getScaleX();
        float height = getHeight() * draggableView.getScaleY();
        float right = getWidth() + draggableView.getTranslationX();
        float bottom = getHeight() + draggableView.getTranslationY();
        return new RectF(right - width, bottom - height, right, bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A hidden or closed panel never takes touches from other views.
        if (draggableView == null || state == STATE_CLOSED || draggableView.getVisibility() != View.VISIBLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                touchStartedOnView = visibleViewRect().contains(downX, downY);
                // The small window takes every touch on it; the full-size one lets taps reach the player.
                return touchStartedOnView && state == STATE_MINIMIZED;
            case MotionEvent.ACTION_MOVE:
                // Once a touch that began on the window passes the slop, the rest of the gesture
                // is taken from the player, which then receives ACTION_CANCEL.
                if (touchStartedOnView && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that reach here without a down on the window return false, so this panel does not
        // claim that gesture.
        if (draggableView == null || state == STATE_CLOSED || !touchStartedOnView) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on a DOWN the child left unhandled keeps the rest of the gesture
                // coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                // Only the minimized window moves with the finger, and only while the horizontal
                // movement is larger; vertical drags show no movement until release.
                if (state == STATE_MINIMIZED && Math.abs(dx) > Math.abs(dy)) {
                    // The small window follows the finger sideways.
                    draggableView.setTranslationX(-topFragmentMarginRight + dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                onRelease(dx, dy);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back to the current state.
                applyState(true);
                return true;
            default:
                return true;
        }
    }

    private void onRelease(float dx, float dy) {
        // No movement past the slop counts as a tap.
        if (!dragging) {
            if (state == STATE_MINIMIZED && clickToMaximizeEnabled) {
                maximize();
            } else if (state == STATE_MAXIMIZED && clickToMinimizeEnabled) {
                minimize();
            }
            return;
        }
        if (state == STATE_MAXIMIZED) {
            // The maximized view must be dragged down more than a quarter of the panel height,
            // e.g. 480 px of 1920, to minimize.
            if (dy > getHeight() / 4f) {
                minimize();
            } else {
                applyState(true);
            }
        } else if (state == STATE_MINIMIZED) {
            // Example: 1080 / 2 = 540, so a mainly sideways swipe longer than 270 px closes the
            // window, to the left when dx is negative.
            float miniWidth = getWidth() / xScaleFactor;
            if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > miniWidth / 2f) {
                closeTo(dx < 0);
            } else if (-dy > touchSlop * 2) {
                maximize();
            } else {
                // Snapping back also undoes the sideways offset left by the drag.
                applyState(true);
            }
        }
    }
}
