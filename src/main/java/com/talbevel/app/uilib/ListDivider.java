/*
 * Draws a divider drawable under every visible RecyclerView row, spanning the width inside the
 * list's left and right padding.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDivider  extends RecyclerView.ItemDecoration {
	    private Drawable mDivider;

	    public ListDivider(Drawable divider) {
	        mDivider = divider;
	    }

	    public ListDivider(Context context){
	        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
	    }


	    /**
	     * Drawn over the rows. No item offsets are reserved, so the line fills the bottom margin
	     * or overlaps the next row.
	     */
	    @Override
	    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
	        int left = parent.getPaddingLeft();
	        int right = parent.getWidth() - parent.getPaddingRight();

	        int childCount = parent.getChildCount();
	        for (int i = 0; i < childCount; i++) {
	            View child = parent.getChildAt(i);

	            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

	            // For example, bottom 200, margin 8 and a 2-px drawable give a line from 208 to
	            // 210.
	            int top = child.getBottom() + params.bottomMargin;
	            int bottom = top + mDivider.getIntrinsicHeight();

	            mDivider.setBounds(left, top, right, bottom);
	            mDivider.draw(c);
	        }
	    }
	}
