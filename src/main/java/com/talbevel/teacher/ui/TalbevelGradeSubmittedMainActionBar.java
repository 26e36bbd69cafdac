/*
 * Hosts a two-tab pager of an assignment's submitted and graded student lists and opens the
 * submission detail screen for a chosen student. onCreate reads the parameter bundle, and
 * onCreateView inflates the layout and fills the two tab titles. Each onResume rebuilds the pager
 * adapter through initDataLocal and then records this fragment in instanceForTab. Both tab
 * fragments are built with that instance and the same parameter bundle. navigateToAssignmentDetail
 * packs the fragment's fields and the chosen submission into a new bundle for the detail screen.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.customui.SlidingTabLayout;

/**
 * Shows the submitted and graded student lists of an assignment in two tabs.
 */
public class TalbevelGradeSubmittedMainActionBar extends TalbevelModuleSearchImplActivity {

    private Context context;
    private CustomAnimatedTextView greyHeader;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    Bundle bundle;
    String fragmentName;
    GradedSubmittedViewPagerAdapter adapter;
    /**
     * Tab titles, filled in onCreateView; the pager adapter keeps this array itself, so the titles
     * set here are the ones the tabs show.
     */
    String[] tiles = new String[2];
    /**
     * Tab count given to the adapter; it must not exceed the length of tiles, since getPageTitle
     * indexes that array.
     */
    int Numboftabs = 2;
    SlidingTabLayout tabs;
    ViewPager pager;
    private String assignmentId;
    private String topicId;
    private String moduleType;
    private String courseId;
    private String sendername;
    private String assignId;
    private String ProgressValue;
    private boolean flagOnlineText , flagUploadFile ;
    /**
     * Set to this fragment on each resume after the pager is rebuilt, and passed into each tab
     * fragment the adapter creates.
     */
    public TalbevelGradeSubmittedMainActionBar instanceForTab;
    private String courseName;
    private String assignmentSubmitted;
    private String lockStatus;
    private String lockMessage;
    private String userFlagLock;
    private String startDate;
    private String endDate;
    private String submitStatus;
    private View view;

    /**
     * Runs on every resume. It reads the ids from the bundle when present, then builds a new
     * adapter on the child fragment manager so the tab fragments are nested in this one, and
     * attaches it to the pager and tabs.
     */
    private void initDataLocal(View view) {
        if (bundle != null) {
            printLog.debugLog("TalbevelGradeSubmittedMainActionBar bundle is not null value", "" + bundle);
            assignmentId = bundle.getString("assignmentId");
            topicId = bundle.getString("topicId");
            moduleType = bundle.getString("moduleType");
            courseId = bundle.getString("courseId");

        }

        // Setting up the pager and its tabs
        adapter = new GradedSubmittedViewPagerAdapter(getChildFragmentManager(), tiles, Numboftabs, context);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (SlidingTabLayout) view.findViewById(R.id.tabs);
        // Tabs share the width evenly and use the grade_tablayout view, with tab_textView1 holding
        // each title.
        tabs.setDistributeEvenly(true);
        tabs.setTabViewResources(R.layout.grade_tablayout, R.id.tab_textView1);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            // Dividers are grey and the selection indicator is transparent, so no indicator line
            // shows.
            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.greyColor);
            }

            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(context, R.color.transparent);
            }
        });
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }


    /**
     * Use the Factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TalbevelGradeSubmittedMainActionBar.
     */
    public static TalbevelGradeSubmittedMainActionBar newInstance(String fragmentname, Bundle bundle) {
        TalbevelGradeSubmittedMainActionBar fragment = new TalbevelGradeSubmittedMainActionBar();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentname);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called with one student's submission; the bundle mixes these arguments with the fragment's
     * own fields. The submitStatus argument fills both assignmentSubmitted and submitStatus.
     */
    public void navigateToAssignmentDetail(String submitUserId, String submitId, String gradeStatus, String submitStatus, String sub_time, String sendTo) {
        Bundle bundle = new Bundle();
        bundle.putString("sendername", sendername);
        bundle.putString("submitId", submitId);
        bundle.putString("assignId", assignId);
        bundle.putString("ProgressValue", ProgressValue + "");
        bundle.putString("courseName", courseName);
        bundle.putString("moduleType", moduleType);
        bundle.putString("assignmentSubmitted", submitStatus);
        bundle.putString("topicId", topicId);
        bundle.putBoolean("flagOnlineText", flagOnlineText);
        bundle.putBoolean("flagUploadFile", flagUploadFile);
        bundle.putString("courseId", courseId);
        bundle.putString("submitStatus", submitStatus);
        bundle.putString("gradeStatus", gradeStatus);
        // The lock flags are stored as booleans only when present. Boolean.parseBoolean gives true
        // only for the word true in any case, so TRUE becomes true and yes becomes false.
        if (lockStatus != null) {
            bundle.putBoolean("lockStatus", Boolean.parseBoolean(lockStatus));
        }
        bundle.putString("lockMessage", lockMessage);
        if (userFlagLock != null)
            bundle.putBoolean("userFlagLock", Boolean.parseBoolean(userFlagLock));
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putString("moduleType", moduleType);
        bundle.putString("submit_user_id", submitUserId);
        bundle.putString("submitted_time", sub_time);
        bundle.putString("submitted_time", sub_time);
        bundle.putString("send_to", sendTo);

         // The detail screen is opened through ApplicationUtil on the host activity, which must be
         // an AppCompatActivity for this cast.
         TalbevelSubmitAssignmentDetailActivity fragment = TalbevelSubmitAssignmentDetailActivity.newInstance(TalbevelSubmitAssignmentDetailActivity.class.getName(), bundle);
        ApplicationUtil.openClass(fragment, (AppCompatActivity) getActivity());
     }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        // The host must implement GetSelected; otherwise the cast throws ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
        // initContext runs with the context captured in onAttach, which precedes onCreate.
        initContext(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.talbevel_grade_sumitted_activity, container, false);
        // Titles are set before the first resume, so the adapter built there already has both.
        tiles[0] = context.getResources().getString(R.string.assign_submitted);
        tiles[1] = context.getResources().getString(R.string.assign_graded);

        // Initializing toolbar text
        SimpleAlphaAnimatedTextView headerText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        headerText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.graded_or_submitted));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Report the selected fragment to the host activity
        getSelected.getSelectedFragmentName(55, false);
        // The pager is built here rather than in onCreateView, so returning to this screen
        // recreates the adapter on the same child fragment manager.
        initDataLocal(view);
        instanceForTab = this;

    }

    /**
     * This gradeSubmitted page Pager Adapter class
     */

    public class GradedSubmittedViewPagerAdapter extends FragmentStatePagerAdapter {
        // declaring charSequence value
        CharSequence Titles[];
        int NumbOfTabs;

        // Build the adapter from the tab titles and the number of tabs
        public GradedSubmittedViewPagerAdapter(FragmentManager fragmentManager, CharSequence mTitles[], int mNumbOfTabs, Context context) {
            super(fragmentManager);
            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabs;
        }

        // This method decide which fragment to show for this position
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the submitted list and every other position the graded list. Both
            // receive the whole parameter bundle as arguments, the same Bundle object for each.
            Bundle homePageData = new Bundle();
            if (position == 0) {
                Fragment fragment = new TalbevelSubmittedStudentListFragment(instanceForTab);
                fragment.setArguments(bundle);
                return fragment;
            } else {
                Fragment fragment = new TalbevelGradedStudentListFragment(instanceForTab);
                fragment.setArguments(bundle);
                return fragment;


            }

        }

        // This method return the titles for the Tabs in the
        // Tabs Host
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes Titles directly, so a position past the end of the array throws
            // ArrayIndexOutOfBoundsException.
            return Titles[position];
        }

        // This method return the Number of tabs for the tabs
        // Host
        @Override
        public int getCount() {
            // Fixed count from the constructor, 2 here, which caps the positions that getItem and
            // getPageTitle see.
            return NumbOfTabs;
        }

    }

}
