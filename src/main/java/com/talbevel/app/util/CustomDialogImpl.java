/*
 * Builds, shows and dismisses list dialogs. Both init and initFeedback go through createDialog,
 * which first dismisses any dialog this object still shows, then fills a fresh Dialog with no
 * title from the layout and gives the adapter to its ListView. The latest dialog stays in the
 * protected field dialog, which closeDialog dismisses. Because init wires the close button to
 * closeDialog, a subclass that overrides closeDialog also sees that click.
 */
package com.talbevel.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Default list dialog. Callers subclass it anonymously to hook into closeDialog.
 */
public class CustomDialogImpl implements CustomDialogInterface {

    protected Dialog dialog;

    @Override
    public Dialog init(Context context, int layoutId, int listViewId, ListAdapter adapter, int closeButtonId) {
        Dialog listDialog = createDialog(context, layoutId, listViewId, adapter);
        View closeButton = listDialog.findViewById(closeButtonId);
        // A layout with no view for closeButtonId gets no close button instead of failing.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
        }
        listDialog.show();
        return listDialog;
    }

    @Override
    public Dialog initFeedback(Context context, int layoutId, int listViewId, ListAdapter adapter) {
        Dialog listDialog = createDialog(context, layoutId, listViewId, adapter);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.show();
        return listDialog;
    }

    private Dialog createDialog(Context context, int layoutId, int listViewId, ListAdapter adapter) {
        closeDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        View listView = dialog.findViewById(listViewId);
        // An id that is missing or is not a ListView leaves the dialog without an adapter instead
        // of failing.
        if (listView instanceof ListView) {
            ((ListView) listView).setAdapter(adapter);
        }
        return dialog;
    }

    @Override
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
