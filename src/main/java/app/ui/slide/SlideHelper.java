/*
 * Holds the view being slid, its parent, offsets, target scales and cached size, and answers
 * position checks for it; subclasses decide how a ratio moves and scales the view. Callers must
 * set offsets and scales before the subclass math uses them, since scales start at 0 and serve as
 * divisors.
 */
package app.ui.slide;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;

public abstract class SlideHelper {
    private final View view;
    private final View parentView;

    private int offsetX, offsetY;

    private float scaleX, scaleY;

    /** Cached measured height and width */
    private int cachedHeight, cachedWidth;

    public SlideHelper(View view, View sheetContentContainer) {
        this.view = view;
        this.parentView = sheetContentContainer;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getHeight() {
        // A value of 0 means nothing is cached yet, so a view that still measures 0 is asked again
        // on each call. Once a height is cached, later measurements are ignored unless setHeight
        // changes it.
        if (cachedHeight == 0) {
            cachedHeight = view.getMeasuredHeight();
        }

        return cachedHeight;
    }

    public int getWidth() {
        if (cachedWidth == 0) {
            cachedWidth = view.getMeasuredWidth();
        }

        return cachedWidth;
    }

    protected View getParentView() {
        return parentView;
    }

    protected View getView() {
        return view;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * @return {@code true} if the centre of the view, taking its translation into account,
     * does not lie below the height of the parent view; {@code false} otherwise.
     */
    public boolean isAligned() {
        final int height = parentView.getHeight();
        return (view.getHeight() * .5f + ViewHelper.getTranslationY(view)) * 0.5 <= height * 0.5;
    }

    public boolean isAtTop() {
        return view.getTop() == 0;
    }

    public abstract int getMaxHeight();
    public abstract int getMaxWidth();
    public abstract boolean isBottomReached();
    public abstract boolean isRightReached();
    public abstract void translateView(float ratio);
    public abstract void scaleView(float ratio);

    public void setOffsetY(int offset) {
        offsetY = Math.round(offset);
    }

    public void setOffsetX(int offset) {
        offsetX = Math.round(offset);
    }

    public void setHeight(int height) {
        // Zero or negative heights are ignored. A positive height updates both the cache and the
        // layout height, and the view must sit in a RelativeLayout for the cast to succeed.
        if (height > 0) {
            cachedHeight = height;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
