/*
 * Builds the promotion list in code. One query returns the visible promotions whose optional time
 * window contains the current unix time, newest id first. Each row becomes a box with a bold title
 * and an HTML description, and a box is clickable only when its link is not blank. A failed query
 * is logged and leaves the list empty, which shows the "no data" text.
 */
package com.talbevel.app.uilib;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Promotions behind Home's promotion strip: the visible rows of the promotion table whose
 * available_from/available_till window (unix seconds, when set) holds now. A promotion with a
 * link opens it in the browser.
 */
public class TalbevelPromotionalFragment extends TalbevelModuleSearchImplActivity {

    public static TalbevelPromotionalFragment newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelPromotionalFragment(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        try {
            // The current time is passed as text for both window checks; the CAST in the query
            // compares the stored columns as numbers.
            String now = String.valueOf(ApplicationUtil.getCurrentUnixTime());
            // A NULL or empty bound leaves that side of the window open. With from 100, till 200
            // and now 150 the row is shown; with now 250 it is not.
            rows = DBAdapter.getInstance(getActivity()).getListFromQuery(
                    "SELECT title, description, link FROM promotion WHERE visible = ?"
                            + " AND (available_from IS NULL OR available_from = '' OR CAST(available_from AS INTEGER) <= ?)"
                            + " AND (available_till IS NULL OR available_till = '' OR CAST(available_till AS INTEGER) >= ?)"
                            + " ORDER BY id DESC",
                    new String[]{"1", now, now});
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        for (ArrayList<String> row : rows) {
            LinearLayout box = new LinearLayout(getActivity());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(24, 16, 24, 16);
            TextView title = new TextView(getActivity());
            title.setText(row.get(0));
            title.setTypeface(null, Typeface.BOLD);
            box.addView(title);
            TextView description = new TextView(getActivity());
            // A null description becomes an empty string before HTML parsing, so the box still
            // shows its title.
            description.setText(Html.fromHtml(row.get(1) != null ? row.get(1) : ""));
            box.addView(description);
            final String link = row.get(2);
            // A blank link sets no listener, so that box does not react to taps.
            if (link != null && !link.trim().isEmpty()) {
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The link is trimmed before parsing. A failure, such as no app able
                            // to open it, is caught and logged instead of closing the screen.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim())));
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                    }
                });
            }
            list.addView(box);
        }
        // Zero boxes covers both no matching promotions and a failed query.
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.no_data_available);
            empty.setPadding(24, 24, 24, 24);
            list.addView(empty);
        }
        return scroll;
    }
}
