/*
 * Shows the create-course screen as two swipeable tabs, titled from the professional_course and
 * closed_course strings, with pages from a CoursePagerAdapter and labels from a SlidingTabLayout.
 * onAttach takes the host activity as the GetSelected callback and picks up the shared toolbar and
 * drawer toggle. onCreate unpacks the arguments, and onCreateView builds the pager and reads the
 * caller's name. onResume then reclaims the shared toolbar and drawer for this screen. The
 * caller's name later decides where back navigation goes.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.customui.SlidingTabLayout;
import com.talbevel.app.uilib.HelpDescription;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;
import app.adapters2.CoursePagerAdapter;

public class TalbevelSelectCourseTypeTabFragment extends TalbevelModuleSearchImplActivity{
    ViewPager courseTypeViewpager;
    SlidingTabLayout courseTypeSlidingTab;
    DrawerToggleHelper myCustomToggleListener;
    CoursePagerAdapter talbevelCourseTypeViewPagerAdapter;
    CustomAlphaAnimatedTextView knowMoreText;
    private Toolbar toolbar;
    private Context context;
    /**
     * Resolved through the application context when the instance is created, so the titles exist
     * before any lifecycle call; both entries are handed to CoursePagerAdapter in onCreateView.
     */
    CharSequence Titles[]={
            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.professional_course),
            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.closed_course)

    };
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Name of the screen that opened this one. It stays null unless the arguments carry the
     * previous_fragment key, and both back navigation and the analytics event read it.
     */
    private String previousFragment = null;

    /**
     * Wraps the caller's bundle under "parameters" next to the fragment name, so onCreate can tell
     * the nested bundle apart from the arguments themselves.
     */
    public static TalbevelSelectCourseTypeTabFragment newInstance(String fragmentname, Bundle bundle){
        TalbevelSelectCourseTypeTabFragment selectCourseTabFragment = new TalbevelSelectCourseTypeTabFragment();

        Bundle args = new Bundle();
        args.putString("fragmentname",fragmentname);
        args.putBundle("parameters",bundle);
        selectCourseTabFragment.setArguments(args);

        return selectCourseTabFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast fails with a ClassCastException if the host activity does not implement
        // GetSelected; onResume depends on this reference.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        // Runs only in this build configuration. The program name saved at sign-up is copied into
        // a static field, which is empty when none was saved. A set TABLET_SIGNUP flag is cleared
        // so it is acted on only once, and commit writes synchronously before attach continues.
        if(ApplicationConstantBase.BUILD_CONFIG == 1){
            SharedPreferences signUpPreferences = context.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
            Boolean isTabletSignup = signUpPreferences.getBoolean("TABLET_SIGNUP",false);
            ApplicationConstant.PROGRAMNAMEValue = signUpPreferences.getString("PROGRAM_NAME","");
            if (isTabletSignup) {
                SharedPreferences.Editor editor = signUpPreferences.edit();
                editor.putBoolean("TABLET_SIGNUP", false);
                editor.commit();
            }
        }
    }

    @Override
    public boolean onBackPressedFragment() {
        // previousFragment is read from the arguments in onCreateView. When this screen was opened
        // from "TalbevelMainAcivity", back goes to the course list activity. Otherwise it goes
        // through the fragment manager's F0.
        if(previousFragment!=null && previousFragment.equalsIgnoreCase("TalbevelMainAcivity")){
            ApplicationUtil.openClassFinish(context,"TalbevelCourseListActivity",null);
        }else{
            ApplicationUtil.getFragmentManager().popBackStack();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // bundle is inherited from the superclass. For newInstance(name, null) the nested
            // bundle is null, so the arguments themselves, holding "fragmentname" and the null
            // "parameters" entry, are used instead.
            bundle = getArguments().getBundle("parameters");
            if(bundle == null){
                bundle  = getArguments();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_talbevel_select_course_type_tab, container, false);
        // The key itself comes from a string resource, so callers must store the caller's name
        // under that same resource string.
        if(bundle!=null && bundle.containsKey(context.getResources().getString(R.string.previous_fragment))) {
            previousFragment = bundle.getString(context.getResources().getString(R.string.previous_fragment));
        }
        talbevelCourseTypeViewPagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), getContext(), Titles);
        // Looked up in the shared activity toolbar rather than in this layout, so the reference is
        // ready for onResume to restyle.
        knowMoreText = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse);
        courseTypeViewpager = (ViewPager) view.findViewById(R.id.course_type_viewpager);
        courseTypeViewpager.setAdapter(talbevelCourseTypeViewPagerAdapter);
        courseTypeSlidingTab = (SlidingTabLayout) view.findViewById(R.id.course_type_sliding_tab);
        courseTypeSlidingTab.setDistributeEvenly(true);
        // Indicator and divider use the same green for every tab position.
        courseTypeSlidingTab.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.color_green);
            }
            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.color_green);
            }
        });
        // Runs after setAdapter, so the pager handed to the tab strip already has its adapter.
        courseTypeSlidingTab.setViewPager(courseTypeViewpager);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host activity through the callback taken in onAttach.
        getSelected.getSelectedFragmentName(93,false);
        // The toolbar and drawer are shared with other screens, so each resume re-enables the
        // drawer indicator, syncs the toggle and unlocks the drawer instead of relying on earlier
        // state.
        myCustomToggleListener.setDrawerIndicatorEnabled(true);
        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
        myCustomToggleListener.syncState();
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        knowMoreText.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
        knowMoreText.setVisibility(View.VISIBLE);
        knowMoreText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.know_more));
        // The listener is set again on each resume, so while this screen is showing, the toolbar
        // text opens the FAQ help screen.
        knowMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(HelpDescription.newInstance("FROM_FAQS",null), (AppCompatActivity) context);
            }
        });
        CustomAnimatedImageButton actionSearch = (CustomAnimatedImageButton) toolbar
                .findViewById(R.id.searchbtnmain);
        actionSearch.setVisibility(View.GONE);
        TextView header = (SimpleAlphaAnimatedTextView) toolbar
                .findViewById(R.id.topHeaderText);
        header.setVisibility(View.VISIBLE);
        header.setText(R.string.create_course);
        // previousFragment may still be null here when the arguments gave no caller name.
        sendAnalyticEventDataFireBase("Create Course", previousFragment, "course", "select course type","view_screen");
    }

}
