package com.talbevel.app.uilib;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.webkit.WebView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.notification.NotificationItem;

/**
 * The activity wall: the user's recent course activity from the activity_wall table, newest
 * first. Each entry is the JSON an activitywallactivity class wrote (topmessage, date,
 * actionbuttons, entityClass, entityId); its buttons hand the chosen action back to that class.
 */
public class ActivityWallMainActivity extends TalbevelModuleSearchImplActivity {

    private static final String WALL_PACKAGE = "com.talbevel.app.activitywallactivity.";

    public static ActivityWallMainActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new ActivityWallMainActivity(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        try {
            rows = DBAdapter.getInstance(getActivity()).getListFromQuery(
                    "SELECT activity_value, activity_class_name FROM activity_wall"
                            + " WHERE user_id = ? AND (hide_activity IS NULL OR hide_activity = 0)"
                            + " ORDER BY CAST(modified_time AS INTEGER) DESC, id DESC LIMIT 200",
                    new String[]{String.valueOf(ApplicationUtil.userId)});
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        for (ArrayList<String> row : rows) {
            View entry = entryView(getActivity(), row.get(0), row.get(1));
            if (entry != null) {
                list.addView(entry);
            }
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.no_data_available);
            empty.setPadding(24, 24, 24, 24);
            list.addView(empty);
        }
        return scroll;
    }

    /**
     * One wall or notification entry: the top message, its date and a button per action. Returns
     * null when the value is not an entry's JSON.
     */
    static View entryView(final Activity activity, final String activityValue, final String className) {
        final JSONObject json;
        try {
            json = new JSONObject(activityValue);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return null;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(24, 16, 24, 16);
        TextView message = new TextView(activity);
        message.setText(Html.fromHtml(json.optString("topmessage")));
        message.setTypeface(null, Typeface.BOLD);
        box.addView(message);
        long seconds = json.optLong("date", 0);
        if (seconds > 0) {
            TextView date = new TextView(activity);
            date.setText(DateUtils.getRelativeTimeSpanString(seconds * 1000L));
            box.addView(date);
        }
        JSONObject buttons = json.optJSONObject("actionbuttons");
        if (buttons != null) {
            LinearLayout bar = new LinearLayout(activity);
            for (Iterator<String> keys = buttons.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                Button button = new Button(activity);
                button.setText(buttons.optString(key));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runAction(activity, json, className, key);
                    }
                });
                bar.addView(button);
            }
            box.addView(bar);
        }
        return box;
    }

    /**
     * Hands the chosen action to the entry's class (entityClass of the JSON, else the stored class
     * name). Entries of the sync summary open the sync summary screen.
     */
    static void runAction(Activity activity, JSONObject json, String className, String actionKey) {
        if ("SyncSummary".equalsIgnoreCase(json.optString("entityAction"))) {
            ApplicationUtil.openTeacherStudentNavigationFragment(activity, "TalbevelSyncSummary", null);
            return;
        }
        String name = json.optString("entityClass", "");
        if (name.isEmpty() || name.equals(ActivityWallMainActivity.class.getSimpleName())) {
            name = className;
        }
        if (name == null || name.isEmpty()) {
            return;
        }
        try {
            NotificationItem item = (NotificationItem) Class.forName(name.indexOf('.') > 0 ? name : WALL_PACKAGE + name).newInstance();
            // The entry classes hide a row by script in the page they are given; here the page is
            // a detached one, and the list shows the row until it is opened again.
            item.actionListener(json.optString("activityId"), json.optString("entityId"), actionKey,
                    json.optString("entityAction"), new WebView(activity), activity);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
}
