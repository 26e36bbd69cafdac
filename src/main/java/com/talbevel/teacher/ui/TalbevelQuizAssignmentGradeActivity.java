/*
 * Shows a teacher's quiz and assignment grade list in an expandable list, reloads it for the
 * course picked in the right-hand drawer list and, in pick mode, lets the user insert the chosen
 * quiz or assignment reference. Input comes from the "parameters" bundle stored by newInstance, or
 * from the shared bundle info. onCreateView binds the views and creates the main-thread handlers.
 * onResume registers the sync listener, finds the drawer ListView and calls updateAssignQuizList,
 * which picks one query from the bundle keys. Each query runs off the main thread, stores its rows
 * in the shared listActivity field and then signals activityProgressHandler, which calls
 * displayActivityList; failures signal errorhandler instead. onCreateView must run before
 * onResume, and listView must be found before updateAssignQuizList reads its adapter.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.entities.TeacherGradeEntity;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters.CourseListAdapter;
import app.adapters.DrawerToggleHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Use the {@link TalbevelQuizAssignmentGradeActivity#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TalbevelQuizAssignmentGradeActivity extends
		TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {

	/**
	 * Plain "no records" label, used only when the guided empty state is not allowed.
	 */
	private CustomAnimatedTextView listStatus;
	private LinearLayout linearSettingLayout;
	private CustomAnimatedTextView activitySpinHeader;
	private LinearLayout linearHeaderMain;
	private LinearLayout linearTopActivity;
	private RelativeLayout linearHeader;
	private LinearLayout searchingheader;
	private LinearLayout blankLayout;
	private CustomAnimatedTextView textStatus;
	private LinearLayout linearActivityList;
	private LinearLayout linearActivityParent;
	private CustomAnimatedTextView addingActivitesESP;
	private CustomAnimatedTextView noQuizAssignmentESP;
	private LinearLayout noQuizAssignmentESPLayout;
	View view;

	private CustomAnimatedLinearLayout customSpin;
	private ArrayList<ArrayList<String>> feedbackList;
    /**
     * Rebuilt on every non-empty display; the insert buttons read the selected quiz or assignment
     * reference from the current instance.
     */
    private TalbevelQuizAssignmentGradeAdapter mExpListAdapter;

	ListView listView;

	private Context context;
	private RelativeLayout relativeHeader;
	private String topicId;
	private String blockId;
	private String fromActivity;
	private CustomAnimatedTextView liststatusText;
	private Handler activityProgressHandler;
	private Handler errorhandler;
	private Handler updateSpinHandler;
	private CustomAnimatedTextView thirdLineESP;
	private CustomAnimatedLinearLayout noCourseMainLayout;
	private Dialog dialog;
	private Handler handlerUpdateUI;
	/**
	 * Written by background threads and read on the main thread by displayActivityList when the
	 * progress handler's message arrives; every loader replaces the whole list.
	 */
	private ArrayList<ArrayList<String>> listActivity;
	private boolean isRecentActivities;
	/**
	 * Passed as the course id to the TeacherGradeEntity constructors and to the adapter.
	 */
	private int selectedCourseId = 0;
	private String selectedCourseName = "All";
	/**
	 * Index of the last expanded group, used by myClick; -1 until a group has been expanded.
	 */
	private int previousGroup = -1;
	private ArrayList<ArrayList<String>> listCourses;
	private TalbevelProgressDialog progressDialog;
	private ExpandableListView mExpList;
	ArrayList<String> listGrpElement = new ArrayList<String>();
	ArrayList<ArrayList<String>> listChildrenElemnt = new ArrayList<ArrayList<String>>();
	/**
	 * Raw TALBEVEL_FROM_LINK value. When it is non-null, drawer clicks run the reference query
	 * instead of the plain teacher query.
	 */
	String quizOrAssi = null;
	/**
	 * Static, so it is shared by every instance and replaced each time the three-argument
	 * newInstance runs.
	 */
	static TalbevelDiscussionsWindowActivity.RefreshNoteBadge refreshNoteBadge;
	DrawerLayout drawer;
	DrawerLayout contentDrawerLayout;
	Toolbar toolbar;
	DrawerToggleHelper myCustomToggleListener;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	/**
	 * Caller input, taken from the "parameters" entry in onCreate, or from the fallbacks in
	 * onCreateView.
	 */
	Bundle bundleInput;
	String fragmentIdentity;
	/**
	 * Filter passed to getSortedQuizAssignmentGradeListTeacher when a drawer click runs the plain
	 * query.
	 */
	String fromScreenValue = "";
	/**
	 * Created on first use, from the main thread, to post the delayed redirect runnable.
	 */
	private Handler navigationalHandler;
	private CustomAnimatedTextView noQuizCreateCourse;
	private String previousFragment;
	/**
	 * Select default position
	 */
	private int listSelectedPostion = 0;
	private String headerSpintText = "";
	private String quizOrAssignmentDisplay;
	/**
	 * Rows of the drawer course list. Index 0 of a row is compared with course names and index 1
	 * with course ids and parsed as an int. Rows may also carry index 2, compared as a number
	 * above 1, and index 3, both passed on for the logo.
	 */
	private ArrayList<ArrayList<String>> newArrayListArrayList;
	private boolean isMovedForward;
	CustomAnimatedButton insertButton;
	private int notesCounter;
	/**
	 * True in pick mode (assignmentLink or quizLink) and passed to the adapter.
	 */
	boolean isReffrence = false;
	/**
	 * Set from the clicked drawer row's id. While it is 0 or -1, the empty state links to the
	 * course list instead of a topic list.
	 */
	int courseID = 0;
    private int topMarginSearch = 0;
    private int leftMarginSearch = 0;
    private Rect locationOfSearchView = null;
    /**
     * Drawer row to reselect. After a bundle-driven load it is compared with row names, and with
     * no bundle it is compared with row ids.
     */
    private String rightNavigationDrawerSelectedItem =null;
    SimpleAlphaAnimatedTextView topHeaderText;
    ExecutorService executor;

    /**
     * <p>
     * Shows the loaded quiz and assignment list, or the empty state when there is none
     * </p>
     */
    private void displayActivityList(View rootView) {

        // A non-empty result always gets a new adapter bound to the list, and the adapter is given
        // this screen instance as well.
        if (listActivity != null && listActivity.size() > 0) {
            mExpList.setVisibility(View.VISIBLE);
            Log.e("listActivity", "" + listActivity);
            listStatus.setVisibility(View.GONE);
            noCourseMainLayout.setVisibility(View.GONE);
            mExpListAdapter = new TalbevelQuizAssignmentGradeAdapter(context, listActivity, mExpList, selectedCourseId, isReffrence,this);
            mExpList.setAdapter(mExpListAdapter);
        } else {
            // Empty result: the list is hidden, and either the guided empty state or the plain
            // label is shown below.
            MLog.warn("View invisible1");
            mExpList.setVisibility(View.INVISIBLE);
            // The guided empty state appears only when BUILD_CONFIG is 1, the package check passes
            // and the user is a course creator. Every other case falls through to the plain label.
            if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.IS_COURSE_CREATOR) {
                listStatus.setVisibility(View.GONE);
                noCourseMainLayout.setVisibility(View.VISIBLE);
                try {
                    // Drawer rows exist, so the message depends on whether at least one course has
                    // been published.
                    if (newArrayListArrayList != null && newArrayListArrayList.size() > 0) {
                        MLog.warn("View invisible2");
                        noQuizAssignmentESP.setVisibility(View.VISIBLE);
                        noQuizAssignmentESPLayout.setVisibility(View.VISIBLE);
                        // With no published course the message is shown, and 4000 ms later the
                        // runnable opens the course list. removeCallbacks first keeps repeated
                        // displays from queueing more than one redirect, and onPause cancels a
                        // pending one.
                        if (!ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH) {
                            noQuizAssignmentESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_activity_no_course_publish));
                            if (navigationalHandler == null) {
                                navigationalHandler = new Handler();
                            }
                            navigationalHandler.removeCallbacks(runnable);
                            navigationalHandler.postDelayed(runnable, 4000);
                        } else {
                            MLog.warn("View invisible3");
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                            thirdLineESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.course_published_third));
                            // Both 0 (the initial value) and -1 mean no specific course is chosen,
                            // so the button leads to the course list. Otherwise it opens the topic
                            // list of courseID.
                            if (courseID == -1 || courseID == 0) {
                                MLog.warn("View invisible4");
                                noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.go_to_course));
                                noQuizAssignmentESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.quiz_assignment_toCourse));
                                noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Set before navigating; onBackPressedFragment clears it
                                        // when the user goes back.
                                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                    }
                                });
                            } else {
                                MLog.warn("View invisible5");
                                noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.click_here_to_topic));
                                noQuizAssignmentESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.courses_assignment_published));
                                noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle arguments = new Bundle();
                                        // The course id goes in as a string under
                                        // "courserIdString", the same key updateAssignQuizList
                                        // reads.
                                        arguments.putString("courserIdString", String.valueOf(courseID));
                                        arguments.putString("activityType", "");
                                        arguments.putString("fromActivty", "course");
                                        ApplicationUtil.openClass(TalbevelTopicListActivity.newInstance(TalbevelTopicListActivity.class.getName(), arguments), (AppCompatActivity) context);
                                    }
                                });
                            }
                        }
                    } else {
                        // No drawer rows at all, so the user is prompted to create a course, and
                        // the button opens course-type selection.
                        MLog.warn("View invisible1");
                        if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                        }
                        noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.click_to_create));
                        noQuizAssignmentESP.setVisibility(View.VISIBLE);
                        noQuizAssignmentESPLayout.setVisibility(View.VISIBLE);
                        noQuizAssignmentESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_quiz_assignment_esp));
                        noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ApplicationUtil.openClass(TalbevelSelectCourseTypeTabFragment.newInstance(TalbevelSelectCourseTypeTabFragment.class.getName(), null), (AppCompatActivity) context);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure while building the empty state is only logged, which can leave
                    // some of its views partly set.
                    ApplicationUtil.loggerInfo(e);
                }
            } else {
                // The label is built from NO_RECORDS_for_assignment_quiz with the words assignment
                // and quiz and a count of 2.
                listStatus.setText(ApplicationUtil.getLabelString(R.string.NO_RECORDS_for_assignment_quiz, new String[]{"assignment",
                                "quiz"}
                        ,
                        2));
                listStatus.setVisibility(View.VISIBLE);
            }
        }
    }

	public TalbevelQuizAssignmentGradeActivity() {
		// Required empty public constructor
	}

    ExpandableListView.OnGroupExpandListener myClick = new ExpandableListView.OnGroupExpandListener() {
		public void onGroupExpand(int groupPosition) {
			// Keep only one group expanded at a time
			if (groupPosition != previousGroup) {
				mExpList.collapseGroup(previousGroup);
			}
			previousGroup = groupPosition;
		}
	};

    /**
     * Posted with a delay when the activity list is empty; it opens the course list.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Opens the course list with showPopUp true and the add-quiz/assignment message. The
            // flag is set first so that going back clears it, and context must be the attached
            // AppCompatActivity for the cast.
            Bundle arguments = new Bundle();
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
            arguments.putBoolean("showPopUp", true);
            arguments.putString("popUpMessage", ApplicationUtil.getApplicatioContext().getString(R.string.addQuizAssignment_popup) );
            ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), arguments), (AppCompatActivity) context);
        }
    };

    /**
     * <p>
     * This function used to create instance of TalbevelQuizAssignmentGradeActivity class
     * </p>
     */
    public static TalbevelQuizAssignmentGradeActivity newInstance(
			String fragmentName, Bundle args) {
		// The given name is stored under "fragmentname" and the caller's bundle under
		// "parameters". onCreate unpacks both. A null args leaves bundleInput null, so
		// onCreateView falls back to the shared bundle info.
		TalbevelQuizAssignmentGradeActivity fragment = new TalbevelQuizAssignmentGradeActivity();
		Bundle args1 = new Bundle();
		args1.putString("fragmentname", fragmentName);
		args1.putBundle("parameters", args);
		fragment.setArguments(args1);
		return fragment;
	}

	/**
	 * Loads and displays the quiz or assignment list of the given course.
	 */
	public void filterActivityList(int selectedItemPosition,
			String extra,String mCourseName) {
		// Unlike the other loaders, this one queries and calls displayActivityList on the calling
		// thread without using a handler, so it must run on the main thread. A null extra throws
		// inside the try and ends in the error handler. The assignment flag is true only when
		// extra equals "assignmentLink", ignoring case.
		try {

			// Get all current activity
			long currentTime = ApplicationUtil.getCurrentUnixTime();
			final TeacherGradeEntity activity = new TeacherGradeEntity(mCourseName,selectedCourseId,context);
				listActivity = activity
						.getSortedQuizAssignmentGradeListTeacherReference(
								currentTime,mCourseName,
								extra.equalsIgnoreCase("assignmentLink"),"All");

            // Display activity list
			displayActivityList(view);

		} catch (Exception ex) {
			printLog.logException(ex);
			errorhandler.sendEmptyMessage(0);
		}
	}

    /**
     * Copies fromActivity, isRecentActivity and topicId from bundleInput. A missing key leaves the
     * field's earlier value in place.
     */
    public void intializeData() {
        if (bundleInput != null && bundleInput.containsKey("fromActivity")) {
            fromActivity = bundleInput.getString("fromActivity");
        }
        // Check if the context is from Recent Activity List
        if (bundleInput != null && bundleInput.containsKey("isRecentActivity")) {
            isRecentActivities = bundleInput.getBoolean("isRecentActivity");
        }
        if (bundleInput != null && bundleInput != null && bundleInput.containsKey("topicId")) {
            topicId = bundleInput.getString("topicId");
        }

    }

    /**
     * Runs the topic-scoped query on a new thread with the given courseID, topicId, blockId and
     * type. Callers in updateAssignQuizList pass the bundle's courseName value as courseID. The
     * result reaches the screen only through activityProgressHandler.
     */
    public void loadQuizAssignment(boolean isFromTopic, String courseID, final String topicId, final String blockId, final String quizOrAssignmentDisplay) {

        // This is the background thread, where all the code placed which will
        // run inthe background
        Thread activityList = new Thread(new Runnable() {
            public void run() {
                try {
                    // Get the quiz or assignment activities of this topic
                    long currentTime = ApplicationUtil.getCurrentUnixTime();
                    TeacherGradeEntity activity = new TeacherGradeEntity(context);
                    // Assigned on the worker thread before the message is sent, so the handler
                    // reads the finished list on the main thread.
                    listActivity = activity.getSortedQuizAssignmentGradeListTeacherTopic(
                            currentTime, courseID, topicId, blockId,
                            quizOrAssignmentDisplay);
                    // Update UI, that activity list has loaded
                    activityProgressHandler.sendEmptyMessage(0);
                } catch (Exception ex) {
                    printLog.logException(ex);
                    errorhandler.sendEmptyMessage(0);
                }
            }
        });

        // No reference is kept, so the thread cannot be cancelled; a late result still goes
        // through the handlers.
        activityList.start();
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance survives configuration changes, so fields such as listActivity and
        // bundleInput are kept, while onAttach runs again with the new activity.
        setRetainInstance(true);
    }

	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
		// Later casts of context to AppCompatActivity depend on the host being one.
		this.context = activity;
        // The host must implement GetSelected, or this cast throws ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        toolbar = ApplicationUtil.getInstance().getToolBar();
        drawer = ApplicationUtil.getInstance().getDrawer();
	}

	@Override
	public boolean onBackPressedFragment() {
		// Clears the flag set by the redirect runnable and the go-to-course click before the
		// default back handling runs.
		if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
		}
		return super.onBackPressedFragment();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, fragmentIdentity and bundleInput stay null, and onCreateView's
        // fallbacks apply.
        if (getArguments() != null) {
            this.fragmentIdentity = getArguments().getString("fragmentname");
            this.bundleInput = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Lookup order is the "parameters" bundle from onCreate, then the shared bundle info, then
        // the raw arguments bundle.
        if (bundleInput == null) {
            bundleInput = ApplicationUtil.getInstance().getBundleInfo();
            if (bundleInput == null)
                bundleInput = getArguments();
        }

        executor = Executors.newSingleThreadExecutor();
        // A missing toolbar or header view is only logged, so view creation still goes on.
        try {
            View view = ApplicationUtil.getInstance().getToolBar();
            topHeaderText = (SimpleAlphaAnimatedTextView) view.findViewById(R.id.topHeaderText);
            topHeaderText.setText(ApplicationUtil.getLabelString(R.string.Assquiz,new String[]{"assignment",
                            "quiz"}
                    ,
                    2));
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // Stored in the view field, which displayActivityList and the handlers use; the local view
        // above refers only to the toolbar.
        view = inflater.inflate(R.layout.talbevel_quiz_assignment_list, container, false);
        insertButton = (CustomAnimatedButton) view.findViewById(R.id.insertlayoutQuizAssignment);
        listStatus = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
        noQuizAssignmentESP = (CustomAnimatedTextView) view.findViewById(R.id.txfailedupdatemsg);
        addingActivitesESP = (CustomAnimatedTextView) view.findViewById(R.id.secondLineWithImage);
        noQuizCreateCourse = (CustomAnimatedTextView) view.findViewById(R.id.click_here);
        noQuizAssignmentESPLayout = (LinearLayout) view.findViewById(R.id.alert_message_linner_layout);
        // Unlike the header lookup above, this is not guarded, so a toolbar without the search
        // button throws here.
        CustomAnimatedImageButton img = (CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        img.setVisibility(View.VISIBLE);
        noCourseMainLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.mainParent);
        // All empty-state views start hidden, and displayActivityList reveals only the ones that
        // fit the case.
        noQuizAssignmentESP.setVisibility(View.GONE);
        addingActivitesESP.setVisibility(View.GONE);
        noQuizCreateCourse.setVisibility(View.GONE);
        noQuizAssignmentESPLayout.setVisibility(View.GONE);
        thirdLineESP = (CustomAnimatedTextView) view.findViewById(R.id.thirdLine);
        thirdLineESP.setVisibility(View.GONE);
        selectedCourseName = "All";

        // TALBEVEL_FROM_LINK turns on pick mode. The insert button takes the reference chosen in the
        // adapter and publishes it under "string_key" in the shared bundle info.
        if (bundleInput != null && bundleInput.containsKey("TALBEVEL_FROM_LINK")) {
            MLog.warn("bundle not null");
            // To hide and display the insert icon for assignment
            if (bundleInput.getString("TALBEVEL_FROM_LINK").equals(
                    "assignmentLink")) {
                if (topHeaderText != null) {
                    topHeaderText.setText(getString(R.string.assigmenttext));
                }
                insertButton.setVisibility(View.VISIBLE);
                insertButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Find selected assignment reference
                        if (listActivity != null && listActivity.size() > 0) {
                            // Reads the reference the adapter currently has selected. Empty or
                            // null shows the offline-reference error, and an empty list does
                            // nothing.
                            String displayName = mExpListAdapter.getAssignmentReferenceLink();
                            if (displayName != null && !displayName.equals("")) {
                                Bundle params = new Bundle();
                                params.putString("string_key", displayName);
                                ApplicationUtil.getInstance().setBundleInfo(params);
                                // The chosen reference stays in the shared bundle info under
                                // "string_key" when this screen pops itself off the back stack.
                                ApplicationUtil.getFragmentManager().popBackStack();
                            } else {
                                displayErrorMsg(ApplicationUtil
                                        .getApplicatioContext().getResources()
                                        .getString(R.string.noOfflineAssignmentReference));
                            }
                        }
                    }
                });
                // To hide and display the insert icon for quiz
            } else if (bundleInput.getString("TALBEVEL_FROM_LINK").equals(
                    "quizLink")) {
                // Display Quiz
                if (topHeaderText != null) {
                    topHeaderText.setText(getString(R.string.quiz));
                }
                insertButton.setVisibility(View.VISIBLE);
                insertButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // In this branch an empty list shows the no-quiz error, while an empty or
                        // null reference simply does nothing.
                        if (listActivity != null && listActivity.size() > 0) {
                            String displayName = mExpListAdapter
                                    .getQuizReferenceLink();
                            if (displayName != null && !displayName.equals("")) {
                                // store the reference name of the selected quiz
                                Bundle params = new Bundle();
                                params.putString("string_key", displayName);
                                ApplicationUtil.getInstance().setBundleInfo(params);
                                ApplicationUtil.getFragmentManager().popBackStack();
                            }
                        } else {
                            displayErrorMsg(ApplicationUtil
                                    .getApplicatioContext().getResources()
                                    .getString(R.string.noQuizToSelect));
                        }
                    }
                });
            }
        } else {
            MLog.warn("bundle null");
        }

        if (bundleInput != null) {
            // Runs only with input; the method repeats the null check itself.
            intializeData();
        }
        mExpList = (ExpandableListView) view.findViewById(R.id.expListView);

        // Must follow the mExpList lookup, because setListener registers the expand listener on
        // it.
        setListener();

        updateSpinHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                printLog.debug("activity list class", "updateSpinHandler started");

                activitySpinHeader.setText(headerSpintText);
            }
        };

        // Marks listSelectedPostion as checked in the drawer list. The callback returns false, so
        // the Handler's own handleMessage also runs, though it does nothing by default.
        handlerUpdateUI = new Handler( new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                listView.setItemChecked(listSelectedPostion, true);
                return false;
            }
        });
        sendAnalyticsData("Grade Assignment");
        return view;
    }


	@Override
	public void onPause() {
		// Cancels a pending redirect so the course list does not open after the user has left, and
		// stops the sync callbacks.
		if (navigationalHandler != null) {
			navigationalHandler.removeCallbacks(runnable);
		}
		SyncEventManager.getInstance().removeResponseIDService(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
        // The listener makes updateServerID reload the list after a sync changes an id. onPause
        // removes it again.
        SyncEventManager.getInstance().registerResponseIdListener(this);
        try {
            // listView is refreshed only when a content drawer exists; otherwise it keeps any
            // earlier value, and updateAssignQuizList below needs it to be non-null.
            if(ApplicationUtil.getInstance().getContentDrawer()!= null) {
                NavigationView navigationView = (NavigationView) ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.nav_view_right);
                listView = (ListView) navigationView.findViewById(R.id.course_list_view);
            }
            getSelected.getSelectedFragmentName(6, false);
            getSelected.getSelectedFragmentName(6, this);
        }catch (Exception e){
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
		// The message is handled after onResume returns, so the row checked is the
		// listSelectedPostion that updateAssignQuizList sets below.
		handlerUpdateUI.sendEmptyMessage(0);
        View view = ApplicationUtil.getInstance().getToolBar();
        topHeaderText = (SimpleAlphaAnimatedTextView) view.findViewById(R.id.topHeaderText);
        topHeaderText.setText(ApplicationUtil.getLabelString(R.string.Assquiz,new String[]{"assignment",
                        "quiz"}
                ,
                2));

        // Color.parseColor throws IllegalArgumentException if the theme string is not a valid
        // colour, so the default green is used only when the theme is empty.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            insertButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        } else {
            insertButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
        }
        // Reloads on every resume, so returning to the screen always queries again.
        updateAssignQuizList();
    }

	@Override
    public void onStart() {
        super.onStart();
    }

    /**
     * <p>
     * This function used to set all the listener
     * </p>
     */
    public void setListener() {
        // Both handlers are created on the main thread from onCreateView, so their handleMessage
        // runs there and can touch views. Worker threads only send empty messages.
        activityProgressHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                printLog.debug("activity list class", "activityProgressHandler started");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                displayActivityList(view);
            }
        };
        // Shown for any loader exception. The list is left as it was, because displayActivityList
        // is not called.
        this.errorhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                displayErrorMsg(getString(R.string.APPLICATION_ERROR));
            }
        };

        mExpList.setOnGroupExpandListener(myClick);
    }

    public void updateAssignQuizList() {
        // The drawer list's adapter must be a CourseListAdapter, and its rows become the course
        // table used for matching ids and names below.
        newArrayListArrayList = ((CourseListAdapter) listView.getAdapter()).getRows();
        MLog.warn("course list is drawer === "+newArrayListArrayList);
        if (bundleInput != null) {
            MLog.warn("bundleInput not null");
            // Bundle keys are checked in a fixed order: assign_only, fromScreen, fromActivity,
            // TALBEVEL_FROM_LINK, courserIdString, and then the fallbacks. Only the first match
            // decides the query.
            if (bundleInput.containsKey("previousFragment")) {
                MLog.warn("bundleInput contain previours");
                // Read before the key checks, but used only in the last fallback.
                previousFragment = bundleInput.getString("previousFragment");
            }
            if (bundleInput != null && bundleInput.containsKey("assign_only")) {
                if (bundleInput.getBoolean("assign_only")) {
                    // FetchQuizOrAssign receives the assign_only value as its flag, with "All" and
                    // id 1 as the course.
                    new FetchQuizOrAssign("All", 1, true).execute();
                } else {
                    new FetchQuizOrAssign("All", 1, false).execute();
                }
            } else if (bundleInput.containsKey("fromScreen") && bundleInput.getString("fromScreen") != null) {
                fromScreenValue = bundleInput.getString("fromScreen");
                // block_quiz and block_assignment run the topic query with type "quiz" or
                // "assignment". The field keeps the raw fromScreen value. isHomeLeft resets the
                // drawer selection to row 0 and loads "All".
                if (fromScreenValue.equals("block_quiz")) {
                    quizOrAssignmentDisplay = fromScreenValue;
                    if (topHeaderText != null) {
                        topHeaderText.setText(getString(R.string.quiz));
                    }
                    loadQuizAssignment(false, bundleInput.getString("courseName"), bundleInput.getString("topicId"), bundleInput.getString("blockId"), "quiz");
                } else if (fromScreenValue.equals("block_assignment")) {
                    quizOrAssignmentDisplay = fromScreenValue;
                    if (topHeaderText != null) {
                        topHeaderText.setText(getString(R.string.assigmenttext));
                    }
                    loadQuizAssignment(false, bundleInput.getString("courseName"), bundleInput.getString("topicId"), bundleInput.getString("blockId"), "assignment");
                } else if (fromScreenValue.equals("isHomeLeft")) {
                    listSelectedPostion = 0;
                    new QueryExecutor(selectedCourseName, 1, "").execute();
                }
                // This course name is matched against row names by the loop after the key checks.
                rightNavigationDrawerSelectedItem = bundleInput.getString("courseName");
            } else if (bundleInput.containsKey("fromActivity")) {
                // Only "Topic" starts a load; any other fromActivity value leaves the list
                // unchanged.
                if (bundleInput.getString("fromActivity").equals("Topic")) {
                    loadQuizAssignment(true, bundleInput.getString("courseName"), bundleInput.getString("topicId"), null, null);
                }
                rightNavigationDrawerSelectedItem = bundleInput.getString("courseName");
            } else if (bundleInput.containsKey("TALBEVEL_FROM_LINK")) {
                if (bundleInput.getString("TALBEVEL_FROM_LINK") != null) {
                    quizOrAssi = bundleInput.getString("TALBEVEL_FROM_LINK");
                    // quizOrAssi is kept for later drawer clicks, and QueryExecutor maps it to the
                    // assignment flag.
                    if (quizOrAssi != null && (quizOrAssi.equalsIgnoreCase("assignmentLink") || quizOrAssi.equalsIgnoreCase("quizLink"))) {
                        isReffrence = true;
                    }
                    new QueryExecutor(selectedCourseName, 1, quizOrAssi).execute();
                }
            } else if (bundleInput.containsKey("courserIdString")) {
                String courseid = bundleInput.getString("courserIdString");
                if (courseid == null) {
                    new QueryExecutor(selectedCourseName, 1, quizOrAssi).execute();
                } else {
                    // Each row whose id equals courserIdString selects that row and starts a query
                    // for it. For example, if row 3 is [Math, 12] and the id is "12", the row
                    // index becomes 3 and the query runs for ("Math", 12, ""). If no row matches,
                    // no query runs.
                    for (int i = 0; i < newArrayListArrayList.size(); i++) {
                        Log.e("newArrayListArrayList", newArrayListArrayList.get(i).toString());
                        if (newArrayListArrayList.get(i).get(1).equals(bundleInput.getString("courserIdString"))) {
                            listSelectedPostion = i;
                            new QueryExecutor(newArrayListArrayList.get(i).get(0), Integer.parseInt(newArrayListArrayList.get(i).get(1)), "").execute();
                        }
                    }
                }
            } else {
                if (previousFragment != null) {
                    if (previousFragment.equals("TalbevelQuizStartActivy")) {
                        // This reads the outer arguments bundle directly, not bundleInput.
                        if (getArguments() != null && getArguments().containsKey("assign_only")) {
                            if (getArguments().getBoolean("assign_only")) {
                                new FetchQuizOrAssign("All", 1, true).execute();
                            } else {
                                new FetchQuizOrAssign("All", 1, false).execute();
                            }
                        } else {
                            new QueryExecutor(selectedCourseName, 1, null).execute();
                        }
                    } else {
                        new QueryExecutor(selectedCourseName, 1, null).execute();
                    }
                } else {
                    // Reselects the course stored by the last drawer click, matching it against
                    // row ids.
                    if (ApplicationUtil.getInstance().getCourseSelected() != null) {
                        Log.e("newArrayListArrayList", "" + newArrayListArrayList.size());
                        for (int i = 0; i < newArrayListArrayList.size(); i++) {
                            Log.e("newArrayListArrayList", newArrayListArrayList.get(i).toString());
                            if (newArrayListArrayList.get(i).get(1).equals(ApplicationUtil.getInstance().getCourseSelected())) {
                                listSelectedPostion = i;
                                new QueryExecutor(newArrayListArrayList.get(i).get(0), Integer.parseInt(newArrayListArrayList.get(i).get(1)), "").execute();
                            }
                        }
                    } else {
                        listSelectedPostion = 0;
                        new QueryExecutor(selectedCourseName, 1, "").execute();
                    }
                }
            }
            Log.e("newArrayListArrayList", "" + newArrayListArrayList.size());
            // Overrides the chosen row with the last row whose name equals
            // rightNavigationDrawerSelectedItem; if nothing matches, the earlier index stays.
            for (int i = 0; i < newArrayListArrayList.size(); i++) {
                Log.e("newArrayListArrayList", newArrayListArrayList.get(i).toString());
                if (newArrayListArrayList != null && newArrayListArrayList.get(i).get(0).equals(rightNavigationDrawerSelectedItem))
                    listSelectedPostion = i;
            }


        }else {

            // No input bundle: the stored item is matched against row ids, and without one the
            // list falls back to "All" at row 0.
            if(rightNavigationDrawerSelectedItem != null){
                Log.e("newArrayListArrayList", "" + newArrayListArrayList.size());
                for (int i = 0; i < newArrayListArrayList.size(); i++) {
                    Log.e("newArrayListArrayList", newArrayListArrayList.get(i).toString());
                    if (newArrayListArrayList.get(i).get(1).equals(rightNavigationDrawerSelectedItem)) {
                        listSelectedPostion = i;
                        new QueryExecutor(newArrayListArrayList.get(i).get(0), Integer.parseInt(newArrayListArrayList.get(i).get(1)), "").execute();
                    }
                }
            }else {
                listSelectedPostion = 0;
                new QueryExecutor(selectedCourseName, 1, "").execute();
            }
        }
        // Drawer clicks are wired only when there is input and no assign_only key; each call
        // replaces the earlier listener.
        if(bundleInput != null && !bundleInput.containsKey("assign_only")) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CheckedTextView checkedTextView = (CheckedTextView) view;
                    String mCourseName = "All";
                    // Row 0 always loads under "All", and the other rows use their displayed text
                    // as the course name.
                    if (i == 0) {
                        mCourseName = "All";
                    } else {
                        mCourseName = checkedTextView.getText().toString();
                    }
                    contentDrawerLayout.closeDrawers();
                    ArrayList<String> myArrayListString = (ArrayList<String>) adapterView.getItemAtPosition(i);
                    // Index 1 of the clicked row must parse as an int, and it becomes the course
                    // for the query and the empty-state links.
                    courseID = Integer.parseInt(myArrayListString.get(1));

                    // Stored as a string so the fallback in updateAssignQuizList can reselect this
                    // course on a later reload.
                    ApplicationUtil.getInstance().setCourseSelected(String.valueOf(courseID));
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            // The logo refresh runs only with BUILD_CONFIG 1 and a row that has
                            // index 2; values above 1 pass index 2 and 3, other values clear it.
                            if (myArrayListString.size() > 2 && myArrayListString.get(2) != null) {
                                if (Integer.parseInt(myArrayListString.get(2)) > 1) {
                                    getSelected.refreshOrganisationLogo(myArrayListString.get(2), myArrayListString.get(3));
                                } else {
                                    getSelected.refreshOrganisationLogo(null, null);
                                }
                            }
                        }
                    }

                    final String finalCourseName = mCourseName;
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An assign_only key decides with its own value; otherwise a
                                // non-null quizOrAssi runs the reference query, true only for
                                // "assignmentLink" ignoring case; otherwise the plain teacher
                                // query uses fromScreenValue.
                                boolean isAssignment = false;
                                if (quizOrAssi != null && quizOrAssi.equalsIgnoreCase("assignmentLink") && !quizOrAssi.equals(""))
                                    isAssignment = true;
                                // Get all current activity
                                long currentTime = ApplicationUtil.getCurrentUnixTime();
                                final TeacherGradeEntity activity = new TeacherGradeEntity(finalCourseName, courseID, context);
                                if (bundleInput != null && bundleInput.containsKey("assign_only")) {
                                    if (bundleInput.getBoolean("assign_only")) {
                                        listActivity = activity.getSortedQuizAssignmentGradeListTeacherReference(currentTime, finalCourseName, true, "All");
                                    } else {
                                        listActivity = activity.getSortedQuizAssignmentGradeListTeacherReference(currentTime, finalCourseName, false, "All");
                                    }
                                } else {
                                    if (quizOrAssi != null) {
                                        listActivity = activity.getSortedQuizAssignmentGradeListTeacherReference(currentTime, finalCourseName, isAssignment, "All");
                                    } else {
                                        listActivity = activity.getSortedQuizAssignmentGradeListTeacher(currentTime, finalCourseName, fromScreenValue);
                                    }
                                }
                                // Display activity list
                                activityProgressHandler.sendEmptyMessage(0);
                            } catch (final Exception ex) {
                                printLog.logException(ex);
                                errorhandler.sendEmptyMessage(0);
                            }
                        }
                    });

                    // The thread is not started here; it is given to runWhenIdle on the drawer
                    // toggle.
                    ApplicationUtil.getInstance().getToggle().runWhenIdle(thread);
                }
            });
        }
    }

    /**
     * Loads the reference list for one course name, with the constructor's boolean as the
     * assignment-only flag. courseId is stored, but the entity is built with selectedCourseId, and
     * onPostExecute is empty because results arrive through the handlers.
     */
    private class FetchQuizOrAssign extends AsyncTask<Void, Void, Void> {

        String courseName,quizOrAssignType ="";
        int courseId;
        boolean quizOrAssignmentGlobal;

        public FetchQuizOrAssign(String name, int id, Boolean isAssignmentOnly) {
            this.courseName = name;
            this.courseId = id;
            this.quizOrAssignmentGlobal = isAssignmentOnly;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Get all current activity
                long currentTime = ApplicationUtil.getCurrentUnixTime();
                // execute() puts tasks on AsyncTask's serial executor, so several tasks started by
                // one reload run one after another, and each one overwrites listActivity.
                final TeacherGradeEntity activity = new TeacherGradeEntity(courseName, selectedCourseId, context);
                listActivity = activity
                        .getSortedQuizAssignmentGradeListTeacherReference(
                                currentTime, courseName,
                                quizOrAssignmentGlobal, "All");

                // Display activity list
                activityProgressHandler.sendEmptyMessage(0);

            } catch (final Exception ex) {
                printLog.logException(ex);
                errorhandler.sendEmptyMessage(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * Loads for one course name, choosing its query from the string passed in. A null or empty
     * string runs the plain teacher query with an empty filter; any other value runs the reference
     * query with the derived flag.
     */
    private class QueryExecutor extends AsyncTask<Void, Void, Void> {

        String courseName, quizOrAssignType = "";
        int courseId;
        boolean quizOrAssignmentGlobal;

        public QueryExecutor(String name, int id, String quizOrAssignmentGlobal) {
            this.courseName = name;
            this.courseId = id;
            // For example, "assignmentLink" sets the flag true and "quizLink" sets it false, both
            // ignoring case. Any other non-empty string keeps the type but leaves the flag at its
            // default of false, and null keeps the type "".
            if(quizOrAssignmentGlobal!=null) {
                quizOrAssignType = quizOrAssignmentGlobal;
                if (quizOrAssignmentGlobal != null && quizOrAssignmentGlobal.equalsIgnoreCase("assignmentLink") && !quizOrAssignmentGlobal.equals(""))
                    this.quizOrAssignmentGlobal = true;
                else if (quizOrAssignmentGlobal != null && quizOrAssignmentGlobal.equalsIgnoreCase("quizLink") && !quizOrAssignmentGlobal.equals("")) {
                    this.quizOrAssignmentGlobal = false;
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Get all current activity
                long currentTime = ApplicationUtil.getCurrentUnixTime();
                final TeacherGradeEntity activity = new TeacherGradeEntity(courseName, selectedCourseId, context);
                // A non-empty type always means the reference query, even when it is not a link
                // value.
                if (!quizOrAssignType.equals("")) {
                    listActivity = activity
                            .getSortedQuizAssignmentGradeListTeacherReference(
                                    currentTime, courseName,
                                    quizOrAssignmentGlobal, "All");
                } else {
                    listActivity = activity
                            .getSortedQuizAssignmentGradeListTeacher(currentTime,
                                    courseName,"");
                }
                // Display activity list
                activityProgressHandler.sendEmptyMessage(0);

            } catch (final Exception ex) {
                printLog.logException(ex);
                errorhandler.sendEmptyMessage(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    @Override
    public void updateServerID(String localSnapIdOld, String snapshotIdNew, String requestType) {
        // The ids and the request type are ignored; any notification reloads the whole list from
        // the current bundle state.
        updateAssignQuizList();
    }

    /**
     * Same argument layout as the two-argument factory, but it also stores object as the static
     * badge callback. A null object is allowed, and an object of the wrong type throws
     * ClassCastException.
     */
    public static TalbevelQuizAssignmentGradeActivity newInstance(String class1, Bundle parameters, Object object) {
        TalbevelQuizAssignmentGradeActivity talbevelQuizAssignmentGradeActivity = new TalbevelQuizAssignmentGradeActivity();
        Bundle args1 = new Bundle();
        refreshNoteBadge = (TalbevelDiscussionsWindowActivity.RefreshNoteBadge) object;
        args1.putString("fragmentname", class1);
        args1.putBundle("parameters", parameters);
        talbevelQuizAssignmentGradeActivity.setArguments(args1);
        return talbevelQuizAssignmentGradeActivity;
    }
}
