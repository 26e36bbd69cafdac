/*
 * Shows the closed-course tab and lets the user start creating a closed course. Its create button
 * opens the closed-course type selection screen with a bundle that names the previous fragment,
 * and each resume logs a Firebase view event.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

public class TalbevelClosedCourseTabFragment extends TalbevelModuleSearchImplActivity {
    private CustomAnimatedButton createClosedCourse;
    private CustomAnimatedButton knowMoreClosedCourse;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context=activity;
        // The host activity must implement GetSelected, or this cast throws ClassCastException as
        // soon as the fragment attaches.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflator.inflate(
                R.layout.fragment_talbevel_closed_course_tab, container,
                false);

        createClosedCourse=(CustomAnimatedButton)view.findViewById(R.id.create_closed_course);
        createClosedCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same bundle is both stored as the new fragment's arguments and passed to
                // openClassNotAdded, so both sides see the previous-fragment name.
                Bundle setBundle = new Bundle();
                setBundle.putString(ApplicationUtil.PREVIOUS_FRAGMENT,"TalbevelCourseTypeFrgrament");
                ApplicationUtil.openClassNotAdded(TalbevelSelectClosedCourseTypeFragment.newInstance(TalbevelSelectClosedCourseTypeFragment.class.getName(),setBundle),"TalbevelCourseTypeFrgrament",setBundle);
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only the first display, so returning to the tab counts as
        // another view.
        sendAnalyticEventDataFireBase("Closed Course View","","course","Closed Course view","view_screen");
    }
}
