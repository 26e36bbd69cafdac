/*
 * Builds the settings screen in code: the installed version name, then one button per action,
 * stacked in a scroll view. Each button opens another screen or dialog through ApplicationUtil or
 * the host Home activity. onResume sets the toolbar title each time the screen comes back to the
 * front.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.util.ApplicationUtil;

/**
 * Settings of the drawer header and of the "update available" notification: the installed
 * version, the update check (TalbevelUpdateApk), the sync summary, change of password and log out.
 */
public class TalbevelSettingActivity extends TalbevelModuleSearchImplActivity {

    public static TalbevelSettingActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelSettingActivity(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(24, 24, 24, 24);
        scroll.addView(list);
        TextView version = new TextView(getActivity());
        try {
            // versionName is read from the package manager for this app's own package. If that
            // fails, the error is logged and the TextView is still added, empty.
            version.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        list.addView(version);
        addRow(list, R.string.checkUpdateBtnTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleUpdate = new Bundle();
                bundleUpdate.putString("fromActivity", "btnUpdate");
                // The "fromActivity" value "btnUpdate" tells TalbevelUpdateApk that it was opened
                // from this button.
                ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelUpdateApk", bundleUpdate);
            }
        });
        addRow(list, R.string.syncsummaryheading, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null parameter bundle is passed, so the sync summary opens with no arguments.
                ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), null), getActivity());
            }
        });
        addRow(list, R.string.changepasswordheading, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call casts the host to AppCompatActivity, so it needs an AppCompat host.
                ApplicationUtil.openClass(TalbevelChangePassword.newInstance(TalbevelChangePassword.class.getName(), null), (AppCompatActivity) getActivity());
            }
        });
        addRow(list, R.string.logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log out only works when the host is Home, which owns the confirmation dialog;
                // under any other host the click does nothing.
                if (getActivity() instanceof Home) {
                    ((Home) getActivity()).showLogoutAlert();
                }
            }
        });
        return scroll;
    }

    /**
     * Each call appends one button, so the rows appear in the order addRow is called.
     */
    private void addRow(LinearLayout list, int label, View.OnClickListener listener) {
        Button row = new Button(getActivity());
        row.setText(label);
        row.setOnClickListener(listener);
        list.addView(row);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the toolbar and its topHeaderText view may be missing, so the title is set only
        // when both exist.
        if (toolbar != null && toolbar.findViewById(R.id.topHeaderText) != null) {
            ((TextView) toolbar.findViewById(R.id.topHeaderText)).setText(R.string.settings);
        }
    }
}
