/*
 * Moves and resizes a view inside a RelativeLayout by changing its layout parameters and laying it
 * out directly. It is the shrinking variant of SlideHelper. scaleView sets the size, translateView
 * places the view's right edge, and both start from the cached original size.
 */
package app.ui.slide;

import android.view.View;
import android.widget.RelativeLayout;

class ShrinkHelper extends SlideHelper {
    private final RelativeLayout.LayoutParams layoutParams;

    ShrinkHelper(View view, View parentView) {
        super(view, parentView);
        this.layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    private int computeLeft(float ratio) {
        return (int) (getWidth() - getOffsetX() * ratio);
    }

    @Override
    public int getMaxHeight() {
        return (int) (getHeight() * (1 - 1 / getScaleY()) + getOffsetY());
    }

    @Override
    public int getMaxWidth() {
        return (int) (getWidth() * (1 - 1 / getScaleX()) + getOffsetX());
    }

    @Override
    public boolean isBottomReached() {
        return getView().getBottom() + getOffsetY() == getParentView().getHeight();
    }

    @Override
    public boolean isRightReached() {
        return getView().getRight() + getOffsetX() == getParentView().getWidth();
    }

    @Override
    public void translateView(float ratio) {

        // Example: width 400, offsetX 100, scaleX 2 and ratio 0.5 give a right edge of 350 and,
        // after scaleView, a layout width of 300, so the left edge is 50.
        int left = computeLeft(ratio);
        int right = left - this.layoutParams.width;
        int top = getView().getTop();
        int bottom = top + this.layoutParams.height;

        getView().layout(right, top, left, bottom);
    }

    @Override
    public void scaleView(float ratio) {
        this.layoutParams.width = (int) (getWidth() * (1 - ratio / getScaleX()));
        this.layoutParams.height = (int) (getHeight() * (1 - ratio / getScaleY()));
        getView().setLayoutParams(this.layoutParams);
    }
}
