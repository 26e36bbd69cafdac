/*
 * A ViewPager whose swiping stays off until setPagingEnabled(true) is called; while off, it
 * neither intercepts touches meant for its children nor consumes its own, so children still get
 * their touch events.
 */
package com.talbevel.app.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public  class TalbevelCustomViewPager  extends ViewPager {

    /**
     * Starts false, so a newly inflated pager ignores swipes.
     */
    private boolean pagingEnabled = false;

    public TalbevelCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
