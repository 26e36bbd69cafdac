package com.talbevel.app.topichighlight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.talbevel.app.interfaces.ScrollViewListener;

/**
 * WebView of the topic content screen. It reports its scroll position to a
 * {@link ScrollViewListener} (the screen credits reading time to the blocks in view) and carries the
 * text-selection state the screen's highlight feature sets.
 */
public class TalbevelTopicWebView extends WebView {

    /** Id of the block the page should scroll to when it has loaded; empty for none. */
    public static String scrollToId = "";

    /** Set by the screen while the user is selecting text, so a scroll is not taken as reading. */
    public boolean mScrolling;
    public boolean selectionOn;

    private ScrollViewListener scrollViewListener;

    public TalbevelTopicWebView(Context context) {
        super(context);
    }

    public TalbevelTopicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalbevelTopicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The finger is lifted: a selection drag has ended.
            mScrolling = false;
        }
        return super.onTouchEvent(event);
    }
}
