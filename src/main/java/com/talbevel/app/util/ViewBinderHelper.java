package com.talbevel.app.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open or closed state of swipe rows (RecyclerViewItemSwipUtil) by item id, so that a
 * recycled row shows the state of the item it is bound to, also across a configuration change.
 */
public class ViewBinderHelper {

    private static final String BUNDLE_OPENED_IDS = "ViewBinderHelper_opened_ids";

    private final Set<String> openedIds = Collections.synchronizedSet(new HashSet<String>());
    private final Map<RecyclerViewItemSwipUtil, String> layoutIds = Collections.synchronizedMap(new HashMap<RecyclerViewItemSwipUtil, String>());

    /** Binds the row to the item id and restores that item's state without animation. */
    public void bind(RecyclerViewItemSwipUtil swipeLayout, String id) {
        if (swipeLayout == null) {
            return;
        }
        layoutIds.put(swipeLayout, id);
        swipeLayout.setSwipeStateListener(new RecyclerViewItemSwipUtil.SwipeStateListener() {
            @Override
            public void onSwipeStateChanged(RecyclerViewItemSwipUtil layout, boolean opened) {
                String itemId = layoutIds.get(layout);
                if (itemId == null) {
                    return;
                }
                if (opened) {
                    openedIds.add(itemId);
                } else {
                    openedIds.remove(itemId);
                }
            }
        });
        if (id != null && openedIds.contains(id)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public void saveStates(Bundle outState) {
        if (outState == null) {
            return;
        }
        synchronized (openedIds) {
            outState.putStringArrayList(BUNDLE_OPENED_IDS, new ArrayList<String>(openedIds));
        }
    }

    public void restoreStates(Bundle inState) {
        if (inState == null) {
            return;
        }
        ArrayList<String> ids = inState.getStringArrayList(BUNDLE_OPENED_IDS);
        if (ids != null) {
            openedIds.clear();
            openedIds.addAll(ids);
        }
    }
}
