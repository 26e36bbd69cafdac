/*
 * A two-page tabbed screen whose pager adapter is built from two labels made from the same
 * template, and which opens on the page given by the "whichTab" argument. The lifecycle order
 * matters: onAttach stores the context, toolbar and drawer; onCreate unpacks the arguments;
 * onCreateView inflates the binding and finds the course list in the right-hand drawer; onResume
 * needs all of these. On each resume the pager is rebuilt, the toolbar's live button is hidden and
 * the drawer list is wired. Picking a course closes the drawer, records the row and asks both
 * pages to filter their activity lists by that course.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.databinding.QuizAssignTabScreenBinding;

import app.adapters.CourseListAdapter;
import app.adapters2.GradePagerAdapter;
import app.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TalbevelQuizAssignmentTabViewLayout extends TalbevelModuleSearchImplActivity implements Observer {

    private QuizAssignTabScreenBinding quizAssignBindingTab;
    private MainViewModel assignQuizTabViewModel;
    Toolbar toolbar;
    SimpleAlphaAnimatedTextView topHeaderText;
    String fragmentName;
    private Context context;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Holds the two tab labels; getAllTabData fills it on each call, and its length matches
     * Numboftabs.
     */
    String[] title = new String[2];
    /**
     * Page count handed to the pager adapter together with title, so it must stay equal to the
     * number of labels.
     */
    int Numboftabs = 2;
    Bundle bundle;
    private ListView listView;
    DrawerLayout contentDrawerLayout;
    private ArrayList<ArrayList<String>> newArrayListArrayList;
    private GradePagerAdapter adapter;
    private int courseID;
    /**
     * Drawer row that was last picked, re-checked on every resume; starting at 0 means the first
     * row is checked before any tap.
     */
    private int listSelectedPostion = 0;
    /**
     * Page the pager opens on, from the "whichTab" argument. The click handler also uses it to
     * decide which link type each page gets.
     */
    private int tabValue=0;

    /**
     * Runs from onCreateView and again from every onResume, each time building a new
     * GradePagerAdapter, so the adapter field always refers to the latest pages. Any exception is
     * only logged, and the pager keeps whatever adapter it had.
     */
    private void getAllTabData() {
        try {
            title[0] = ApplicationUtil.getLabelString(R.string.quiz_1, new String[]{"assignment"}, 1);
            title[1] = ApplicationUtil.getLabelString(R.string.quiz_1, new String[]{"quiz"}, 1);
            this.adapter = new GradePagerAdapter(getChildFragmentManager(), this.context, this.title, this.Numboftabs);
            this.quizAssignBindingTab.viewPager.setAdapter(this.adapter);
            // Setting the current item lets the screen open on the requested page; for example,
            // "whichTab" = 1 opens the second label's page.
            quizAssignBindingTab.viewPager.setCurrentItem(tabValue);
            quizAssignBindingTab.tabs.setupWithViewPager(this.quizAssignBindingTab.viewPager);
        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }

    }

    /**
     * Stores the name under "fragmentname" and the caller's bundle under "parameters", the two
     * keys that onCreate reads back.
     */
    public static TalbevelQuizAssignmentTabViewLayout newInstance(
            String fragmentName, Bundle bundle) {
        TalbevelQuizAssignmentTabViewLayout fragment = new TalbevelQuizAssignmentTabViewLayout();
        Bundle viewLayoutBundle = new Bundle();
        viewLayoutBundle.putString("fragmentname", fragmentName);
        viewLayoutBundle.putBundle("parameters", bundle);
        fragment.setArguments(viewLayoutBundle);
        return fragment;
    }

    private void setupObserver(MainViewModel viewModel) {
        viewModel.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance across configuration changes keeps fields such as
        // listSelectedPostion and tabValue.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The hosting context must implement GetSelected, or this cast throws during attach.
        this.getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        this.toolbar = ApplicationUtil.getInstance().getToolBar();
        this.contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            // With no nested "parameters" bundle, the outer arguments are searched for "whichTab"
            // instead.
            if (bundle == null) {
                bundle = getArguments();
            }
            if (bundle.containsKey("whichTab")){
                tabValue = bundle.getInt("whichTab");
            }
        }
        // Uses the context stored in onAttach, which runs before onCreate.
        initContext(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        quizAssignBindingTab = DataBindingUtil.inflate(inflater, R.layout.quiz_assign_tab_screen, container, false);

        // Each view creation makes a fresh view model, and setupObserver registers this screen on
        // it.
        assignQuizTabViewModel = new MainViewModel(context);

        getAllTabData();
        setupObserver(assignQuizTabViewModel);
        // The drawer is fetched again here in case the lookup in onAttach returned null.
        if (contentDrawerLayout == null)
            contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        NavigationView rightView = contentDrawerLayout.findViewById(R.id.nav_view_right);
        // The list lives inside the right-hand navigation view. onResume reads its adapter and
        // sets its click listener, so it has to be found here first.
        listView = rightView.findViewById(R.id.course_list_view);
        return quizAssignBindingTab.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(185, false);

        // Rebuilds the pages on every resume, which replaces the adapter made in onCreateView.
        getAllTabData();

        // The drawer list's adapter must be a CourseListAdapter for this cast to succeed.
        CourseListAdapter listAdapter = (CourseListAdapter) listView.getAdapter();
        newArrayListArrayList = listAdapter.getRows();
        CustomAnimatedImageButton liveBtn = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.liveBtn);
        liveBtn.setVisibility(View.GONE);
        // Restores the check mark on the row picked before, because this listener is set again on
        // each resume.
        listView.setItemChecked(listSelectedPostion, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                CheckedTextView textView = (CheckedTextView) view;
                String selectedName ;
                listSelectedPostion = position;
                // The position is kept both in this instance and in the shared SELECTEDPOS field.
                ApplicationConstantBase.SELECTEDPOS = position;
                contentDrawerLayout.closeDrawers();
                // Each row is a list of strings: index 0 is the display name and index 1 is the
                // numeric course id.
                ArrayList<String> dto = (ArrayList<String>) parent.getItemAtPosition(position);
                courseID = Integer.parseInt(dto.get(1));
                selectedName = dto.get(0);
                try {
                    // Both pages must be TalbevelQuizAssignmentGradeActivity, and fragments must
                    // hold at least two entries.
                    if (adapter != null && adapter.getCount() > 0) {
                        if (bundle != null) {
                            // The page order follows the opening tab: with tabValue 1, page 0
                            // filters by "quizLink" and page 1 by "assignmentLink"; with any other
                            // value the two are swapped.
                            if (tabValue == 1) {
                                ((TalbevelQuizAssignmentGradeActivity) adapter.fragments.get(0)).filterActivityList(courseID, "quizLink", selectedName);
                                ((TalbevelQuizAssignmentGradeActivity) adapter.fragments.get(1)).filterActivityList(courseID, "assignmentLink", selectedName);
                            } else {
                                ((TalbevelQuizAssignmentGradeActivity) adapter.fragments.get(0)).filterActivityList(courseID, "assignmentLink", selectedName);
                                ((TalbevelQuizAssignmentGradeActivity) adapter.fragments.get(1)).filterActivityList(courseID, "quizLink", selectedName);
                            }

                        } else {
                            ((TalbevelQuizAssignmentGradeActivity) adapter.fragments.get(0)).filterActivityList(courseID, "assignmentLink", selectedName);
                            ((TalbevelQuizAssignmentGradeActivity) adapter.fragments.get(1)).filterActivityList(courseID, "quizLink", selectedName);
                        }
                    }
                    // Runs even when the adapter has no pages, but only if none of the filter
                    // calls threw.
                    ApplicationUtil.getInstance().setCourseSelected(String.valueOf(courseID));
                } catch (Exception ex) {
                    // A failed cast or a failed filter is logged, and the course is then not
                    // recorded as selected.
                    ApplicationUtil.loggerInfo(ex);
                }
            }

        });

    }
}
