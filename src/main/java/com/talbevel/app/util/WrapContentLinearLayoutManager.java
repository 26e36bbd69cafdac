package com.talbevel.app.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.log4j.Logger;

/**
 * LinearLayoutManager that survives a layout pass over a list that changed without the adapter
 * being told (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException): the pass is
 * logged and skipped, and the next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static Logger MLog = Logger.getLogger(WrapContentLinearLayoutManager.class);

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MLog.warn("recycler view layout skipped: " + e.getMessage());
        }
    }
}
