/*
 * Lets a teacher choose a self-paced or instructor-led professional course, then opens the course
 * set-up screen with the choice added to the argument bundle. onAttach takes the shared toolbar
 * and the GetSelected host, and onCreate unpacks the arguments. onCreateView resets the toolbar
 * header and finds the two buttons. onResume looks up the professional course's server id on a
 * worker thread before wiring the buttons, and that id field is shared between the worker thread
 * and the click handlers on the main thread.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

/**
 * Choice between self-paced and instructor-led professional courses. Both open
 * TalbevelProfessionalCourseSelfPacedFragment, told apart by selected_professional_course_type_id 0
 * or 1.
 */
public class TalbevelSelectProfessionalCourseTypeFragment extends TalbevelModuleSearchImplActivity {
    private Toolbar toolbar;
    private CustomAnimatedButton professionalCourseCreateSelfPacedButton;
    private CustomAnimatedButton professionalCourseCreateInstructorLedButton;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Context context;
    private Bundle bundle;
    /**
     * Written by the lookup thread and read by the click handlers on the main thread; volatile
     * makes the written value visible to the handlers. Holds 0 until a lookup succeeds.
     */
    private volatile int professionalCourseServerId;

    public static TalbevelSelectProfessionalCourseTypeFragment newInstance(String fragmentname, Bundle bundle){
        TalbevelSelectProfessionalCourseTypeFragment professionalCourseTypeFragment = new TalbevelSelectProfessionalCourseTypeFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname",fragmentname);
        args.putBundle("parameters",bundle);
        professionalCourseTypeFragment.setArguments(args);
        return professionalCourseTypeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toolbar = ApplicationUtil.getInstance().getToolBar();
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fallback also runs when there are no arguments, which leaves bundle null. With
        // newInstance(name, null) the arguments themselves become the bundle.
        if(getArguments() != null){
            bundle = getArguments().getBundle("parameters");
        }
        if(bundle == null){
            bundle  = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_talbevel_select_professional_course_type, container, false);
        // The toolbar belongs to the activity and is shared, so its header is set here for this
        // screen.
        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        CustomAnimatedImageButton actionSearch = (CustomAnimatedImageButton) toolbar
                .findViewById(R.id.searchbtnmain);
        actionSearch.setVisibility(View.GONE);
        TextView header = (SimpleAlphaAnimatedTextView) toolbar
                .findViewById(R.id.topHeaderText);
        header.setVisibility(View.VISIBLE);
        header.setText(R.string.professional_course);
        professionalCourseCreateSelfPacedButton = (CustomAnimatedButton) view.findViewById(R.id.professional_course_create_self_paced_button);
        professionalCourseCreateInstructorLedButton = (CustomAnimatedButton) view.findViewById(R.id.professional_course_create_instructor_led_button);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host activity which screen is showing through the callback taken in onAttach.
        getSelected.getSelectedFragmentName(102,false);
        // Runs again on every resume on a background thread. The buttons stay disabled until
        // the lookup has ended, then the click handlers send the value the field holds.
        fetchProfessionalCourseId();
        professionalCourseCreateSelfPacedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printLog.log("TalbevelSelectProfessionalCourseTypeFrgament","Self Paced Clicked");
                printLog.log("TalbevelSelectProfessionalCourseTypeFrgament","fetchProfessional course serverId initiated"+professionalCourseServerId);
                // The same bundle object is written and handed on, so these keys reach the next
                // screen. If the user comes back and picks again, the same keys are overwritten
                // rather than added twice.
                bundle.putInt("selected_course_type_id",professionalCourseServerId);
                bundle.putString("selected_course_type","professionalCourse");
                bundle.putInt("selected_professional_course_type_id",0);
                ApplicationUtil.openClass(TalbevelProfessionalCourseSelfPacedFragment.newInstance(TalbevelProfessionalCourseSelfPacedFragment.class.getName(),bundle), (AppCompatActivity) getActivity());
            }
        });
        professionalCourseCreateInstructorLedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printLog.log("TalbevelSelectProfessionalCourseTypeFrgament","Instructor Led Clicked");
                printLog.log("TalbevelSelectProfessionalCourseTypeFrgament","fetchProfessional course serverId initiated"+professionalCourseServerId);
                bundle.putInt("selected_course_type_id",professionalCourseServerId);
                bundle.putString("selected_course_type","professionalCourse");
                bundle.putInt("selected_professional_course_type_id",1);
                ApplicationUtil.openClass(TalbevelProfessionalCourseSelfPacedFragment.newInstance(TalbevelProfessionalCourseSelfPacedFragment.class.getName(),bundle), (AppCompatActivity) getActivity());
            }
        });
        sendAnalyticEventDataFireBase("Professional Course Type","","course","Select professional course type","action_performed");
    }

    private void fetchProfessionalCourseId() {
        // The database lookup runs off the main thread; only the re-enabling of the buttons is
        // posted back to it.
        Thread fetchProfessionalThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    printLog.log("TalbevelSelectProfessionalCourseTypeFrgament","fetchProfessional course serverId initiated");
                    CoursesEntity courseEntities = new CoursesEntity(context);
                    // If this throws, the empty catch leaves the id at its earlier value, 0 on the
                    // first resume, and the buttons are still enabled.
                    professionalCourseServerId = courseEntities.getProfessionalCourseServerId(printLog);
                } catch (Exception e) {

                } finally {
                    // finally runs on both success and failure. post queues the work on the
                    // button's UI thread, since views must not be touched from this worker thread.
                    professionalCourseCreateSelfPacedButton.post(new Runnable() {
                        @Override
                        public void run() {
                            professionalCourseCreateSelfPacedButton.setEnabled(true);
                            professionalCourseCreateInstructorLedButton.setEnabled(true);
                        }
                    });
                }
            }
        });
        // Disabled before the thread starts, so no click can send an id from before this lookup.
        professionalCourseCreateSelfPacedButton.setEnabled(false);
        professionalCourseCreateInstructorLedButton.setEnabled(false);
        fetchProfessionalThread.start();
    }
}
