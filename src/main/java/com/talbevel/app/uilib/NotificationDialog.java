/*
 * Rebuilds the notification list on every dialog creation from the list packed into the arguments
 * by newInstance. Each entry that passes the filters becomes a row produced by
 * ActivityWallMainActivity.entryView, inside a scrolling vertical layout. When no row is added, a
 * single "no data" line is shown instead.
 */
package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbevel.app.entities.NotificationEntities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The notification list that Home's floating button opens: the cached entries of
 * content/talbeVelCache (NotificationEntities, newest first), each with its action buttons.
 */
public class NotificationDialog extends DialogFragment {

    /**
     * A raw ArrayList is stored with putSerializable, so every element must itself be Serializable
     * for the arguments to survive saving.
     */
    public static NotificationDialog newInstance(String mode, ArrayList notifications) {
        NotificationDialog dialog = new NotificationDialog();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        args.putSerializable("notifications", notifications);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        Serializable value = getArguments() != null ? getArguments().getSerializable("notifications") : null;
        // Missing arguments give null, which fails instanceof, so the loop is skipped and the
        // empty message appears.
        if (value instanceof ArrayList) {
            for (Object o : (ArrayList) value) {
                // Items of any other type are ignored, and entries whose getHideActivity is "1"
                // are left out.
                if (o instanceof NotificationEntities && !"1".equals(((NotificationEntities) o).getHideActivity())) {
                    NotificationEntities entry = (NotificationEntities) o;
                    View row = ActivityWallMainActivity.entryView(getActivity(), entry.getActivityValue(), entry.getActivityClassName());
                    // entryView may return null for an entry it cannot render; that entry is
                    // dropped without a placeholder.
                    if (row != null) {
                        list.addView(row);
                    }
                }
            }
        }
        // Zero children covers both an empty list and a list whose entries were all hidden or
        // unrenderable.
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.no_data_available);
            empty.setPadding(24, 24, 24, 24);
            list.addView(empty);
        }
        // The OK button has no listener, so it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(R.string.ok_text, null)
                .create();
    }
}
