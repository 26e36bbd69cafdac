package com.talbevel.app.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListAdapter;

/**
 * A list dialog: a layout holding a ListView, filled from an adapter.
 */
public interface CustomDialogInterface {

    /** Shows the list dialog; the view closeButtonId closes it. */
    Dialog init(Context context, int layoutId, int listViewId, ListAdapter adapter, int closeButtonId);

    /** Shows the list dialog without a close button; it closes on back or a touch outside. */
    Dialog initFeedback(Context context, int layoutId, int listViewId, ListAdapter adapter);

    void closeDialog();
}
