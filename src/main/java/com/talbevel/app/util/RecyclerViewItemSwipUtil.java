/*
 * A FrameLayout that slides its top child sideways with a ViewDragHelper. Touches reach the helper
 * through onInterceptTouchEvent and onTouchEvent. Its callback lets only the last child move, only
 * between the negative width of the first child and 0. On release it settles the row fully open or
 * fully closed, and computeScroll drives that settle animation frame by frame. The opened flag
 * holds the state: drags change it through setOpenedState, which also tells the listener. open and
 * close set it directly and tell no one, and onLayout applies it again after each layout pass.
 */
package com.talbevel.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * List row that can be swiped to the left to reveal the view behind it. The first child is the
 * view behind, the last child the main row; the row opens by the width of the view behind.
 * ViewBinderHelper keeps the open state per item.
 */
public class RecyclerViewItemSwipUtil extends FrameLayout {

    /** Told when a drag or fling leaves the row fully open or fully closed. */
    public interface SwipeStateListener {
        void onSwipeStateChanged(RecyclerViewItemSwipUtil layout, boolean opened);
    }

    private ViewDragHelper dragHelper;
    private boolean opened;
    private boolean lockDrag;
    private SwipeStateListener swipeStateListener;

    public RecyclerViewItemSwipUtil(Context context) {
        super(context);
        init();
    }

    public RecyclerViewItemSwipUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewItemSwipUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Nothing is captured while drag is locked, or when there is only one child and so
                // nothing to reveal.
                return !lockDrag && child == getMainView() && getSecondaryView() != null;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // the list must not take over the gesture while the row is dragged sideways
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the row between fully open and closed: with a 120 px view behind, a drag
                // to left -200 is held at -120, and one to +30 is held at 0.
                return Math.max(-getRevealWidth(), Math.min(left, 0));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getRevealWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens the row and any rightward fling closes it. With no
                // velocity, the row opens once more than half is shown: with a width of 120, left
                // -61 opens and -60 closes.
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > getRevealWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? -getRevealWidth() : 0, releasedChild.getTop());
                // The listener is told at release, before the settle animation finishes.
                setOpenedState(open);
                ViewCompat.postInvalidateOnAnimation(RecyclerViewItemSwipUtil.this);
            }
        });
    }

    private View getMainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getSecondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int getRevealWidth() {
        View secondary = getSecondaryView();
        return secondary == null ? 0 : secondary.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        // A layout pass puts children back at left 0, so the main view is shifted again to match
        // opened. While a drag or settle runs, the helper owns the position and it is left alone.
        if (main != null && getSecondaryView() != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            main.offsetLeftAndRight((opened ? -getRevealWidth() : 0) - main.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture's events coming, which the helper needs to
        // follow the drag.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean open, boolean animation) {
        View main = getMainView();
        opened = open;
        if (main == null) {
            return;
        }
        int target = open ? -getRevealWidth() : 0;
        // smoothSlideViewTo returns false when the view is already at the target; the offset is
        // then set directly, which moves nothing.
        if (animation && dragHelper.smoothSlideViewTo(main, target, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            main.offsetLeftAndRight(target - main.getLeft());
        }
    }

    private void setOpenedState(boolean open) {
        if (opened != open) {
            opened = open;
            if (swipeStateListener != null) {
                swipeStateListener.onSwipeStateChanged(this, open);
            }
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    void setSwipeStateListener(SwipeStateListener listener) {
        this.swipeStateListener = listener;
    }
}
