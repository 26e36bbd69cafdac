/*
 * Lays children out left to right and starts a new row when the next child would pass the
 * available width. onMeasure measures each child against that width, counts the wraps, and keeps
 * the tallest child height plus vertical spacing as one shared row height in a field. onLayout
 * repeats the same left-to-right walk and places rows that fixed distance apart, so it relies on
 * onMeasure having run first. Every child must carry FlowLayoutParams, which supply the gaps
 * between items.
 */
package com.talbevel.app.dragdropquestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LayoutWhichAddViewToNewLine extends ViewGroup {

    public static class FlowLayoutParams extends ViewGroup.MarginLayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        /**
         * @param horizontalSpacing Pixels between items, horizontally
         * @param verticalSpacing   Pixels between items, vertically
         */
        public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
            // The 0 by 0 width and height are never read by this layout; children are measured
            // against the available width instead.
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    /**
     * Row pitch computed by the last onMeasure and read by onLayout; every row gets this same
     * pitch, set by the tallest child.
     */
    private int rowHeight;

    public LayoutWhichAddViewToNewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get 1 pixel of spacing in both directions.
        return new FlowLayoutParams(1, 1);
    }

    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast each child's params to FlowLayoutParams, so children must be
        // added with them or with none.
        return (p instanceof FlowLayoutParams);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int myWidth = r - l - this.getPaddingLeft() - this.getPaddingRight();

        int childLeft = this.getPaddingLeft();
        int childTop = this.getPaddingTop();

        final int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                FlowLayoutParams lp = (FlowLayoutParams)child.getLayoutParams();

                // Only wrapped rows start at the child's leftMargin; the first row starts at the
                // bare left padding.
                if (childLeft + childWidth > myWidth) {
                    childLeft = this.getPaddingLeft() + lp.leftMargin;
                    childTop += rowHeight;
                }

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

                // horizontalSpacing follows every child, so the next child's wrap test already
                // includes that gap.
                childLeft += childWidth + lp.horizontalSpacing;
            }
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int myWidth = widthSize - this.getPaddingLeft() - this.getPaddingRight();

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int myHeight = heightSize - this.getPaddingTop() - this.getPaddingBottom();

        int childLeft = this.getPaddingLeft();
        int childTop = this.getPaddingTop();

        int rowHeight = 0;
        int rows = 0;

        final int count = this.getChildCount();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childHeightMeasureSpec;
        // Under AT_MOST children may be as tall as the inner height; under EXACTLY or UNSPECIFIED
        // they are measured with no height limit.
        if (heightMode == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.AT_MOST);
        }
        else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                FlowLayoutParams lp = (FlowLayoutParams)child.getLayoutParams();

                child.measure(MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.AT_MOST), childHeightMeasureSpec);

                final int childWidth = child.getMeasuredWidth();

                // This is a running maximum. Wraps are only counted here, and rows advance by the
                // final maximum after the loop, as in onLayout.
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.verticalSpacing);

                // Example: inner width 300, zero padding, three children 120 wide with spacing 1:
                // the first leaves childLeft at 121, the second fits (241 ≤ 300) and leaves 242,
                // and the third would reach 362, so it wraps and rows becomes 1.
                if (childLeft + childWidth > myWidth) {
                    childLeft = this.getPaddingLeft();
                    rows++;
                }
                childLeft += childWidth + lp.horizontalSpacing;
            }
        }

        this.rowHeight = rowHeight;
        // With 40-pixel children and spacing 1, rowHeight is 41, and one wrap puts the last row's
        // top at paddingTop + 41, so an UNSPECIFIED height becomes paddingTop + 82 +
        // paddingBottom.
        childTop += rows * rowHeight;

        // Under EXACTLY the height is the given size. Otherwise it is the last row's top plus one
        // row height and the bottom padding, clamped to that size under AT_MOST.
        int wantedHeight = heightSize;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            wantedHeight = childTop + rowHeight + this.getPaddingBottom();
        }
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            wantedHeight = childTop + rowHeight + this.getPaddingBottom();
            if (wantedHeight >= heightSize) {
                wantedHeight = heightSize;
            }
        }

        // Both reported sizes include padding.
        this.setMeasuredDimension(widthSize, wantedHeight);
    }
}
