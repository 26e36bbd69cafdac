package com.talbevel.app.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView placed inside a ScrollView: it measures itself at the full height of its
 * rows, so the outer ScrollView does the scrolling.
 */
public class NonScrollingExpandableList extends ExpandableListView {

    public NonScrollingExpandableList(Context context) {
        super(context);
    }

    public NonScrollingExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollingExpandableList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, in AT_MOST mode, lets every row be laid out.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        if (getLayoutParams() != null) {
            getLayoutParams().height = getMeasuredHeight();
        }
    }
}
