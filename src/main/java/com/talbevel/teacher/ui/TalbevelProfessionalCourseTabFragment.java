/*
 * Hosts the entry button for professional-course creation: a tap opens the course-type selection
 * screen with a fresh bundle whose previous-fragment value equals the tag that screen is opened
 * under, and each resume logs a view analytics event.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.R;

public class TalbevelProfessionalCourseTabFragment extends TalbevelModuleSearchImplActivity {

    private Context context;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private CustomAnimatedButton createProfessionalCourse, knowMoreProfessionalCourse;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException at attach if the host activity does not implement
        // GetSelected.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_organization_tab, container, false);

        createProfessionalCourse = view.findViewById(R.id.create_professional_course);
        createProfessionalCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new bundle per tap, so no keys from an earlier pass through the creation
                // screens carry into a fresh one.
                Bundle handBag = new Bundle();
                // Keep this string identical to the tag passed to openClassNotAdded below, so the
                // stored previous-fragment value names that same entry.
                handBag.putString(ApplicationUtil.PREVIOUS_FRAGMENT, "TalbevelCourseTypeFrgrament");

                ApplicationUtil.openClassNotAdded(
                        TalbevelSelectProfessionalCourseTypeFragment.newInstance(TalbevelSelectProfessionalCourseTypeFragment.class.getName(), handBag),
                        "TalbevelCourseTypeFrgrament",
                        handBag);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged each time the tab resumes, with an empty previous-screen value.
        sendAnalyticEventDataFireBase("Professional Course", "", "View Module", "course",
                "action_performed");

    }

}
