/*
 * Shows a teacher's courses as horizontal cards and, for the selected course, its summary,
 * teacher, completion pie, live-class timing and topic list. onCreateView sets up the layout, and
 * setUpListners ends by calling getCourses. getCourses runs AsyncCourseList on a thread pool; its
 * onPostExecute stores the result in courseList and calls createCourseListView, which builds the
 * adapter and starts a topic load for the remembered course position. The topic load runs on a
 * worker thread and posts the topics and completion to topicLoadHandler, which fills the
 * description block and topic list on the main thread. The button listeners share courseList,
 * currentPosition and topicList, so they act on whichever course was last loaded, and a local
 * broadcast receiver registered in onResume and removed in onPause reloads the courses or starts a
 * help tour over the first course card.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CategoryListProCourseDto;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.ProfileDetails;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.uilib.TalbevelSyncSummary;
import com.talbevel.app.uilib.TalbevelWidgetProvider;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CirclePagerIndicatorDecoration;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.app.util.Triplet;
import com.talbevel.teacher.ui.databinding.MergedCourseListBinding;

import app.adapters.DrawerToggleHelper;
import app.adapters2.CourseListAdapter;
import app.adapters2.FilterExpandableAdapter;
import app.adapters2.TopicGroup;
import app.adapters2.TopicListAdapter;
import app.viewmodel.ArrayListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TalbevelCourseTeacherMergedListFragment extends AbstractCourseView implements Observer {

    /**
     * Identifier handed to enableShowCaseHelp when the broadcast receiver starts the course-list
     * help tour.
     */
    public static final String showcase_courselist_ID = "courseliststudent";
    /**
     * Static, so the last selected course position outlives this fragment instance and is restored
     * on the next load; createCourseListView resets it to 0 when the reloaded list is shorter, for
     * example position 5 with only 3 courses.
     */
    private static int lastclickCoursePosition;
    RecyclerView.LayoutManager mLayoutManager;
    private Context context;
    private DrawerToggleHelper myCustomToggleListener;
    private DrawerLayout courselistDrawerLayout;
    private View view;
    private FilterExpandableAdapter listAdapter;
    private CourseListAdapter mListAdapter;
    private ExpandableListView coursetypeexpandview;
    private NavigationView rightNavigationDrawer;
    /**
     * Filter selection stored by onApplyFilter and read by AsyncCourseList only when BUILD_CONFIG
     * is 1; until a filter is applied it holds null.
     */
    private Set<Triplet<Long, Long, Long>> filterCheckedItem;
    /**
     * Link mode read in setCourseListView from the arguments or the shared bundle; "courseLink"
     * shows insertlayout, and when courses exist createCourseListView also shows the radio button.
     */
    private String fromLinkActivityValue = null;
    /**
     * Flag used to show custom showcase the blocks
     */
    private int loadcoursecountshowcase = 0;

    /**
     * A flag which will be used to show the blocks after first login.
     */
    private boolean afterFirstLogin = false;
    /**
     * Parameters from newInstance; onCreate falls back to the whole arguments bundle when no
     * nested one exists, and setCourseListView falls back to ApplicationUtil's shared bundle when
     * there are no arguments at all.
     */
    Bundle bundle;
    /**
     * Name and server id of the course at currentPosition, captured when the radio button is
     * clicked.
     */
    private String courseRefrenceName;
    private String courseRefrenceServerId;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Binding for merged_course_list, created in onCreateView; most view updates here go through
     * it, so they depend on onCreateView having run first.
     */
    private MergedCourseListBinding courseBinding;
    /**
     * Topics of the selected course, replaced by each message to topicLoadHandler;
     * displayTopicContentList indexes it by the clicked topic position.
     */
    private ArrayList<TextItem2> topicList;
    private CustomAlphaAnimatedTextView createCoursetext;
    ArrayList<TopicGroup> groupList = new ArrayList<>();
    private ArrayList<CategoryListProCourseDto> teacherinfo;
    private ArrayList<Object> teacherlist;
    private String color;
    CustomAnimatedButton enrollmentButton;
    /**
     * Index into courseList of the course whose details are shown, read by the radio, message,
     * forum and chat buttons; createCourseListView sets it to 0 right after starting a topic load,
     * and the handler later sets it to the loaded position.
     */
    private int currentPosition;
    String identityForFragment;
    private ArrayList<CategoryListProCourseDto> menuItems, categoryInfos;
    /**
     * Summary of the shown course, put back into the title when toggleCourseDescription collapses
     * the details.
     */
    private String currentSummary;
    TalbevelProgressDialog progressDialog = null;
    private String courseIdString,courseName;
    /**
     * fromFilterScreen becomes true in onApplyFilter and makes an empty result show noCourseLayout
     * when BUILD_CONFIG is 1; navigationCourse is reset to false in setTopicList and passed to the
     * topic screen; isRecentActivity selects where displayTopicContentList takes the course name
     * and id.
     */
    private boolean isRecentActivity,fromFilterScreen = false,navigationCourse;
    private String agoText;
    /**
     * Countdown for a live class starting in under a day; it is cancelled before a new one is made
     * and in onDestroy, so only one of this fragment's timers writes to timeoutTimer.
     */
    private CountDownTimer liveCountDownTimer;
    private String previousFragment;
    private ArrayListModel courseViewModel;
    /**
     * Total of the completion pie: the grey slice is value minus totalAverage, so a 40 percent
     * course gives a grey slice of 60 and an orange one of 40.
     */
    float value = 100;
    /**
     * Completion percent taken from getCourseData()[1]; it keeps its previous value when
     * getCourseData does not return exactly two entries or the parse fails.
     */
    private int totalAverage = 0;
    /**
     * Buckets filled by sortListingBasedOnClosestTime: courses whose nearest live class has not
     * ended go to positiveTimeList, the rest to negativeTimeList, which sortListonClosestTime
     * appends after the sorted positives.
     */
    private List<CourseListDTO> negativeTimeList;
    private ArrayList positiveTimeList;
    /**
     * topicLoadHandler receives results from the worker thread in loadTopicCompletion;
     * topicLoadErrorHandler receives its failures, and its callback only returns false.
     */
    private Handler topicLoadHandler, topicLoadErrorHandler;
    Handler dataFetchingHandler;
    protected Handler handler;
    /**
     * clickedViewPosition stays -1 until a topic is opened; totalCompletion holds the completion
     * from the last topic load that computed it, that is one sent with arg2 equal to 1.
     */
    private int clickedViewPosition = -1, totalCompletion;
    private String usedActivtyName, topicRefrenceLinkValue;
    Toolbar toolbar;
    /**
     * Obtained in onResume, where the receiver is registered, and used again in onPause to
     * unregister it.
     */
    LocalBroadcastManager localBroadcastManager;
    /**
     * Broadcast receiver to handle the broadcasts send for course/topic reloading.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Handles two actions. For "com.course.screen" it either toasts each name in a "list"
        // extra or, when the showcase and viewtype extras are present, collects the visible views
        // of the first course card for the help tour; the tour runs only when courseList is loaded
        // and exactly one non-empty course list has been shown. For "com.course.screenload" it
        // reloads the courses.
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The two actions are checked one after the other rather than with else-if; an intent
            // carries only one action, so at most one block runs.
            if (intent.getAction().equals("com.course.screen")) {
                printLog.logDebug("course topic list", "course topic list is now refresh fun called-");
                // A "list" extra takes priority, so the showcase branch is skipped even when its
                // extras are present as well.
                if (intent.getExtras() != null && intent.getExtras().containsKey("list")) {
                    ArrayList<String> tempBook = intent.getExtras().getStringArrayList("list");
                    for (int i = 0; i < tempBook.size(); i++) {
                        // One short toast per entry, each prefixed with the course_topic_MSG text.
                        Toast.makeText(getActivity(), context.getString(R.string.course_topic_MSG) + tempBook.get(i), Toast.LENGTH_SHORT).show();
                    }
                } else if (courseList != null && intent.getExtras() != null && intent.getExtras().containsKey("showcase") &&
                        intent.getExtras().containsKey("viewtype") && loadcoursecountshowcase == 1) {
                    // The start drawer is closed before the tour unless IS_ARABIC is 1, in which
                    // case it is left as it is.
                    if (ApplicationConstantBase.IS_ARABIC != 1) {
                        ApplicationUtil.getInstance().getDrawer().closeDrawer(Gravity.START);
                    }
                    // Views are handed to enableShowCaseHelp in the order they are added here;
                    // each check adds a view only when it exists and is VISIBLE, so hidden blocks
                    // are left out of the tour.
                    ArrayList<View> viewToINcluded = new ArrayList<View>();
                    // A viewtype of 1 builds the tour from the hiddenview description block; any
                    // other value uses the topicHeader block of the same card.
                    if (intent.getExtras().getInt("viewtype") == 1) {//1 for description block
                        // getChildAt(0) is the first card currently attached to the RecyclerView,
                        // so the tour covers whatever card is on screen first, not necessarily the
                        // first entry in courseList.
                        View descriptionviewlay = courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL);
                        if (descriptionviewlay.findViewById(R.id.topmain).findViewById(R.id.courseheading) != null && descriptionviewlay.findViewById(R.id.topmain).findViewById(R.id.courseheading).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.topmain).findViewById(R.id.courseheading));
                        }
                        int condition = ApplicationConstantBase.BUILD_CONFIG;
                        if (descriptionviewlay.findViewById(R.id.teachers).findViewById(R.id.courseteacher_image) != null &&
                                descriptionviewlay.findViewById(R.id.teachers).findViewById(R.id.courseteacher_image).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.teachers).findViewById(R.id.courseteacher_image));
                        }
                        // The visibility check is made on startdatelayout, but its inner startdate
                        // view is what is added to the tour.
                        if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.date).findViewById(R.id.startdatelayout) != null && courseBinding.listcourse.getChildAt(0).findViewById
                                (R.id.hiddenview).findViewById(R.id.date).findViewById(R.id.startdatelayout).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.date).findViewById(R.id.startdatelayout).findViewById(R.id.startdate));
                        }
                        // The completion pie joins the tour only in builds where BUILD_CONFIG is
                        // 1.
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            if (descriptionviewlay.findViewById(R.id.pielinear).findViewById(R.id.Pie) != null && descriptionviewlay.findViewById(R.id.pielinear).findViewById(R.id.Pie).getVisibility() == View.VISIBLE) {
                                viewToINcluded.add(descriptionviewlay.findViewById(R.id.pielinear).findViewById(R.id.Pie));
                            }
                        }
                        // The event button is considered only while its eventslayout container is
                        // visible.
                        if (descriptionviewlay.findViewById(R.id.eventslayout).getVisibility() == View.VISIBLE) {
                            if (descriptionviewlay.findViewById(R.id.eventlay).findViewById(R.id.btnevent) != null &&
                                    descriptionviewlay.findViewById(R.id.eventlay).findViewById(R.id.btnevent).getVisibility() == View.VISIBLE) {
                                viewToINcluded.add(descriptionviewlay.findViewById(R.id.eventlay).findViewById(R.id.btnevent));
                            }
                        }
                        if (descriptionviewlay.findViewById(R.id.bott) != null && descriptionviewlay.findViewById(R.id.bott).getVisibility() == View.VISIBLE &&
                                descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnmessagelist) != null &&
                                descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnmessagelist).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnmessagelist));
                        }
                        // A "collaborative" course format, compared ignoring case, puts the topic
                        // button in the tour; any other format puts the forum button there
                        // instead.
                        if (intent.getExtras().getString("course_formate_type").equalsIgnoreCase("collaborative")) {
                            if (descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btntopic) != null &&
                                    descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btntopic).getVisibility() == View.VISIBLE) {
                                if (descriptionviewlay.findViewById(R.id.bott) != null && descriptionviewlay.findViewById(R.id.bott).getVisibility() == View.VISIBLE) {
                                    viewToINcluded.add(descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btntopic));
                                }
                            }
                        } else {
                            if (descriptionviewlay.findViewById(R.id.bott) != null && descriptionviewlay.findViewById(R.id.bott).getVisibility() == View.VISIBLE &&
                                    descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnforum) != null &&
                                    descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnforum).getVisibility() == View.VISIBLE) {
                                viewToINcluded.add(descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnforum));
                            }

                        }
                        if (descriptionviewlay.findViewById(R.id.bott) != null && descriptionviewlay.findViewById(R.id.bott).getVisibility() == View.VISIBLE &&
                                descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnchat) != null &&
                                descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnchat).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnchat));
                        }
                        if (descriptionviewlay.findViewById(R.id.bott) != null && descriptionviewlay.findViewById(R.id.bott).getVisibility() == View.VISIBLE) {

                        }

                        // Pay-now and invite-student buttons are added last, after the bottom bar
                        // buttons, in both branches.
                        if (descriptionviewlay.findViewById(R.id.free_course_pay_now_btn) != null &&
                                descriptionviewlay.findViewById(R.id.free_course_pay_now_btn).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_pay_now_btn));
                        }

                        if (descriptionviewlay.findViewById(R.id.free_course_invite_student_btn) != null &&
                                descriptionviewlay.findViewById(R.id.free_course_invite_student_btn).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_invite_student_btn));
                        }

                    } else {
                        // The topic-header branch checks the course name, teacher image, start and
                        // last-read dates, program and institution names, then the same two
                        // buttons as the description branch.
                        View descriptionviewlay = courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader);

                        if (descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.free_course_name) != null &&
                                descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.free_course_name).getVisibility() == View.VISIBLE) {// indicator 1
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.free_course_name));
                        }

                        if (descriptionviewlay.findViewById(R.id.teachers).findViewById(R.id.courseteacher_image) != null &&
                                descriptionviewlay.findViewById(R.id.teachers).findViewById(R.id.courseteacher_image).getVisibility() == View.VISIBLE) {// indicator 2
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.teachers).findViewById(R.id.courseteacher_image));
                        }
                        // The start and end date views sit inside nested layouts under
                        // free_course_name_layout, and each is added only when visible.
                        if (descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.startdatelay).findViewById(R.id.start) != null &&
                                descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.startdatelay).findViewById(R.id.start).getVisibility() == View.VISIBLE) {// indicator 3
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.startdatelay).findViewById(R.id.start));
                        }
                        if (descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.topiclastreadlinear).findViewById(R.id.end) != null &&
                                descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.topiclastreadlinear).findViewById(R.id.end).getVisibility() == View.VISIBLE) {// indicator 4
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.topiclastreadlinear).findViewById(R.id.end));
                        }
                        if (descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.course_program_name).findViewById(R.id.programName) != null
                                && descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.course_program_name).findViewById(R.id.programName).getVisibility() == View.VISIBLE) {

                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.course_program_name).findViewById(R.id.programName));
                        }
                        if (descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.course_institution_name).findViewById(R.id.institutionName) != null
                                && descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.course_institution_name).findViewById(R.id.institutionName).getVisibility() == View.VISIBLE) {

                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_name_layout).findViewById(R.id.course_institution_name).findViewById(R.id.institutionName));
                        }

                        if (descriptionviewlay.findViewById(R.id.free_course_pay_now_btn) != null &&
                                descriptionviewlay.findViewById(R.id.free_course_pay_now_btn).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_pay_now_btn));
                        }

                        if (descriptionviewlay.findViewById(R.id.free_course_invite_student_btn) != null &&
                                descriptionviewlay.findViewById(R.id.free_course_invite_student_btn).getVisibility() == View.VISIBLE) {
                            viewToINcluded.add(descriptionviewlay.findViewById(R.id.free_course_invite_student_btn));
                        }


                    }
                    // Starts the tour with the collected views under the course-list showcase id.
                    enableShowCaseHelp(viewToINcluded, showcase_courselist_ID);
                }
            }
            // A reload starts a new AsyncCourseList, which rebuilds the list and the selected
            // course's details when it finishes.
            if (intent.getAction().equals("com.course.screenload")) {
                getCourses();
            }
        }

    };

    /**
     * Description: Instance of this Fragment class.
     *
     * @return object of TalbevelCourseTeacherMergedListFragment class
     */
    public static TalbevelCourseTeacherMergedListFragment newInstance(String identity, Bundle bundle) {
        TalbevelCourseTeacherMergedListFragment fragment = new TalbevelCourseTeacherMergedListFragment();
        // The identity goes under "fragmentname" and the caller's bundle is nested under
        // "parameters"; onCreate reads both back.
        Bundle args = new Bundle();
        args.putString("fragmentname", identity);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Description: Initialize Fragment's components
     *
     * @param savedInstanceState Bundle object from Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            // With no nested "parameters" bundle, the whole arguments bundle is used, so keys such
            // as FIRST_LOGIN can also be passed at the top level.
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                bundle = getArguments();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is used for resources, the progress dialog and the database entities;
        // onAttach runs before onCreateView, so it is set by the time views are built.
        this.context = context;
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        // The host activity must implement TalbevelDirectionHelpImplActivity.GetSelected,
        // otherwise this cast throws ClassCastException during attach.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;


    }

    /**
     * Description: set the base UI for the current fragment using DataBindable object.
     *
     * @param inflater           the layout inflater object of the Activity
     * @param container          the container ViewGroup of Activity, in which the current fragment is to be plotted
     * @param savedInstanceState the Bundle object from Activity
     * @return Root view of the databinding layout
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Inflate the databinding object for merged course listing layout
         */
        courseBinding = DataBindingUtil.inflate(inflater, R.layout.merged_course_list, container, false);
        // setCourseListView runs first because it looks up coursetypeexpandview, which
        // setUpListners then uses; setUpListners creates the topic handlers before it calls
        // getCourses, so the course load starts only after they exist.
        setCourseListView();
        courseViewModel = new ArrayListModel(context);
        setupObserver(courseViewModel);
        setUpListners();

        return courseBinding.getRoot();
    }

    @Override
    protected void setHelpURL() {
        // Sets the inherited helpWebURL from a string resource.
        helpWebURL = context.getString(R.string.courseListHelpUrl);
    }

    @Override
    public void setUIViews() {

    }

    /**
     * Description: Initialize the data and set the layout manager for the course list recycler view
     */
    private void setCourseListView() {

        // afterFirstLogin comes from this fragment's bundle or, when there is none, from
        // ApplicationUtil's shared bundle; in both cases the shared bundle is then cleared, so the
        // flag is read only once.
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
            if (bundle != null && bundle.containsKey("FIRST_LOGIN")) {
                afterFirstLogin = bundle.getBoolean("FIRST_LOGIN", false);
                ApplicationUtil.getInstance().setBundleInfo(null);
            }
        } else if (bundle != null && bundle.containsKey("FIRST_LOGIN")) {
            afterFirstLogin = bundle.getBoolean("FIRST_LOGIN", false);
            ApplicationUtil.getInstance().setBundleInfo(null);
        }
        // The toolbar and drawer lookups are wrapped, so a missing view or a theme string that
        // Color.parseColor rejects is only logged; coursetypeexpandview may then stay null, which
        // setUpListners checks.
        try {
            ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
            ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);
            toolbar = ApplicationUtil.getInstance().getToolBar();
            myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
            courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
            CustomAnimatedImageButton btnsearch = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
            btnsearch.setVisibility(View.VISIBLE);
            SimpleAlphaAnimatedTextView tv = toolbar.findViewById(R.id.topHeaderText);
            tv.setVisibility(View.VISIBLE);
            rightNavigationDrawer = courselistDrawerLayout.findViewById(R.id.nav_view_right);
            coursetypeexpandview = rightNavigationDrawer.findViewById(R.id.coursetypeExpandableListView);
            tv.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("courses"));
            // A non-empty APPLICATION_COLOR_THEME must be a colour string that Color.parseColor
            // accepts, such as "#RRGGBB"; an empty value falls back to color_green.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                courseBinding.tabParent.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                courseBinding.topicDescription.setTextColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                courseBinding.courseheading.setTextColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                courseBinding.tabParent.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                courseBinding.topicDescription.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                courseBinding.courseheading.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        initContext(context);
        courseBinding.insertlayout.setText(R.string.inserttext);
        courseBinding.listcourse.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(false);
        // The manager is created with reverse layout set to true and then switched to false, so
        // the course cards run from left to right.
        courseBinding.listcourse.setLayoutManager(mLayoutManager);

        // The description text scrolls by itself and starts hidden; the title click listener shows
        // and hides it.
        courseBinding.descDetails.setVerticalScrollBarEnabled(true);
        courseBinding.descDetails.setMovementMethod(new ScrollingMovementMethod());
        courseBinding.descDetails.setVisibility(View.GONE);
        try {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                courseBinding.insertlayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                courseBinding.gotoSyncSummary.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                courseBinding.insertlayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                courseBinding.gotoSyncSummary.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // The create-course header text in the toolbar is hidden on this screen.
        createCoursetext = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeadercreatecourse);
        createCoursetext.setVisibility(View.GONE);

        //check from Course Link Activity
        Bundle Bundle = ApplicationUtil.getInstance().getBundleInfo();
        // A shared bundle that carries "fromLinkActivity" replaces this fragment's bundle, so a
        // link flow set elsewhere takes precedence over the arguments.
        if (Bundle != null && Bundle.containsKey("fromLinkActivity")) {
            bundle = Bundle;
        }
        if (bundle != null) {
            fromLinkActivityValue = bundle.getString("fromLinkActivity");
        }
        // In course-link mode the insert layout is shown even before any courses load.
        if (fromLinkActivityValue != null && fromLinkActivityValue.equalsIgnoreCase("courseLink")) {
            courseBinding.insertlayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the live-class label from the start time, a Unix time in seconds, and a duration in
     * minutes. A start at least a day ahead shows whole days; under a day it starts a per-second
     * countdown; a running class shows how long ago it started; one that ended less than 30
     * minutes ago shows a finished label; anything older offers the recording. Example: a start
     * 90000 s ahead gives 90000/86400 = 1 day, while one 3600 s ahead gives 0 and a 3600000 ms
     * countdown.
     */
    private void setTextStartTimeLiveClass(ProfileDetails liveClassesBean) {

        // The earlier countdown is stopped so that two timers never write to the same label.
        if (liveCountDownTimer != null) {
            liveCountDownTimer.cancel();
        }
        long timer = Long.parseLong(liveClassesBean.getStartTime()) - ApplicationUtil.getCurrentUnixTime();
        long liveStart = Long.parseLong(liveClassesBean.getStartTime());
        long liveDuration=Long.parseLong(liveClassesBean.getDuration());
        // Duration is in minutes, so a class starting at 1000 with a duration of 45 ends at 1000 +
        // 45 × 60 = 3700.
        long liveEnd = liveStart + liveDuration * 60;
        agoText = ApplicationUtil.getAccessAgoTime(liveClassesBean.getStartTime(), context);
        String mLiveEnded = ApplicationUtil.getAccessAgoTime(String.valueOf(liveEnd), context);
        boolean isCountDownRequired = false;
        // timer is the number of seconds until the start; a positive value means the class has not
        // begun.
        if (timer > 0) {
            long now = ApplicationUtil.getCurrentUnixTime();
            // Integer division by 86400 turns the remaining seconds into whole days, so anything
            // under a day yields 0 and takes the countdown path.
            long diffSeconds = (Long.parseLong(liveClassesBean.getStartTime()) - now) / 86400;
            if (diffSeconds > 0) {
                courseBinding.mLiveAction.setVisibility(View.VISIBLE);
                courseBinding.timeoutTimer.setTextColor(context.getResources().getColor(R.color.red));
                courseBinding.timeoutTimer.setText(String.format(context.getResources().getString(R.string.mliveStartInDays), String.valueOf(diffSeconds)));
            } else {
                isCountDownRequired = true;
                courseBinding.mLiveAction.setVisibility(View.VISIBLE);
                courseBinding.timeoutTimer.setTextColor(context.getResources().getColor(R.color.red));

            }
        } else {
            // The class has started and has not yet reached liveEnd.
            if (timer < 0 && ApplicationUtil.getCurrentUnixTime() > Long.parseLong(liveClassesBean.getStartTime()) && ApplicationUtil.getCurrentUnixTime() < liveEnd) {
                courseBinding.mLiveAction.setVisibility(View.VISIBLE);
                courseBinding.timeoutTimer.setText(String.format(context.getResources().getString(R.string.mliveStarted), agoText));
                courseBinding.timeoutTimer.setTextColor(context.getResources().getColor(R.color.black));
            } else if (timer < 0 && ApplicationUtil.getCurrentUnixTime() < liveEnd + 1800) {
                courseBinding.mLiveAction.setVisibility(View.VISIBLE);
                courseBinding.timeoutTimer.setText(String.format(context.getResources().getString(R.string.mLivefinished), mLiveEnded));
                courseBinding.timeoutTimer.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                // Past the grace window, the live button switches to the live_run background and
                // the label offers the recording.
                courseBinding.mLiveAction.setVisibility(View.VISIBLE);
                courseBinding.btnMlive.setBackgroundResource(R.drawable.live_run);
                courseBinding.timeoutTimer.setTextColor(context.getResources().getColor(R.color.black));
                courseBinding.timeoutTimer.setText(context.getResources().getString(R.string.viewRecordingTile));

            }
        }
        if (isCountDownRequired) {
            // The countdown text is the mliveStartIn prefix followed by hours, minutes and
            // seconds, each padded to two digits.
            final String FORMAT = context.getResources().getString(R.string.mliveStartIn) + "%02d:%02d:%02d";

            // timer is in seconds, so it is converted to milliseconds; the timer ticks once per
            // second.
            liveCountDownTimer = new CountDownTimer(timer * 1000L, 1000) {
                @Override
                @SuppressLint("DefaultLocale")
                public void onTick(long millisUntilFinished) {


                    // Hours are the whole hours left, minutes are what remains within the hour and
                    // seconds what remains within the minute; 3725000 ms gives 1, 62 − 60 = 2 and
                    // 3725 − 3720 = 5, shown as 01:02:05.
                    courseBinding.timeoutTimer.setText("" + String.format(FORMAT, TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    Log.d("TAG", "Time Elapsed: " + (timer * 1000 - millisUntilFinished) / 1000);


                }

                @Override
                public void onFinish() {
                    // When the countdown reaches zero, the label is replaced with the started-ago
                    // text for the class.
                    String mLiveStarted = ApplicationUtil.getAccessAgo(liveClassesBean.getStartTime(), context);
                    courseBinding.timeoutTimer.setText(mLiveStarted);
                }
            }.start();

        }

    }

    /**
     * Description:  Set UI listeners for various components
     */
    private void setUpListners() {
        courseBinding.startdate.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.enrol_date));
        // Opens the sync summary screen in the host activity.
        courseBinding.gotoSyncSummary.setOnClickListener(view -> {
            ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), null),
                    ((AppCompatActivity) getActivity()));
        });
        // The filter list may be null when the drawer lookup failed; both listeners return false,
        // so ExpandableListView keeps its default behaviour of expanding and collapsing groups.
        if (coursetypeexpandview != null) {
            coursetypeexpandview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView view, View v, int groupPosition, int childPosition, long id) {

                    return false;
                }
            });

            coursetypeexpandview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    return false;
                }
            });
        }

        // Tapping the title expands or collapses the description; any error from the animation
        // helpers is logged.
        courseBinding.descTitle.setOnClickListener(view -> {
            try {
                toggleCourseDescription(courseBinding.descDetails, courseBinding.descTitle, currentSummary);

            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        });
        courseBinding.descDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView tv = (TextView) v;
                int containerHeight = v.getHeight(); //height of the container

                // The text overflows when line count times line height exceeds the view height,
                // for example 12 lines × 40 px = 480 px in a 300 px view. Returning false leaves
                // the event to ScrollingMovementMethod.
                int textHeight = tv.getLineCount() * tv.getLineHeight();
                boolean flag = textHeight > containerHeight;
                if (event.getAction() == MotionEvent.ACTION_MOVE && flag) {
                    v.getParent().requestDisallowInterceptTouchEvent(true); // <-- keep the parent from taking the scroll
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false); // <-- let the parent handle everything else
                }
                return false;
            }
        });

        // Built here on the main thread, so the callback runs on the main looper and can touch
        // views. A message carries the topics in obj, the completion in arg1, 1 in arg2 when
        // completion was computed, and the course index under "position". The course details are
        // set before the topic list.
        topicLoadHandler = new Handler(msg -> {
            int position = msg.getData().getInt("position");
            topicList = (ArrayList<TextItem2>) msg.obj;
            // When arg2 is 0, no completion was computed and the previous totalCompletion is kept.
            if (msg.arg2 == 1) {
                totalCompletion = msg.arg1;
            }
            setCourseDetailDescriptionLayout(position);
            setTopicList(position);
            return false;
        });
        topicLoadErrorHandler = new Handler(msg -> {
            return false;
        });

        // Marks the course at currentPosition active according to the radio button state and
        // remembers its id and name; an out-of-range index is caught and logged.
        courseBinding.radiobutton.setOnClickListener(view -> {

            if (currentPosition != -1) {
                try {
                    courseList.get(currentPosition).setActive(courseBinding.radiobutton.isActivated());
                    courseRefrenceServerId = courseList.get(currentPosition).getCourseId();
                    courseRefrenceName = courseList.get(currentPosition).getCourseFullName();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        // Records the course id with ApplicationUtil as the selected course, then opens the
        // participant list with the course short name and id; the context must be an
        // AppCompatActivity for the cast.
        courseBinding.btnmessagelist.setOnClickListener(view -> {
            try {
                ApplicationUtil.getInstance().setCourseSelected(courseList.get(currentPosition).getCourseId());
                Bundle bundle = new Bundle();
                bundle.putString("courseName", courseList.get(currentPosition).getCourseShortName());
                bundle.putString("courseID", courseList.get(currentPosition).getCourseId());
                ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), bundle),
                        ((AppCompatActivity) context));
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }


        });
        // Opens the forum list for the current course, passing its id under the key
        // "courserIdString", spelled as the receiving screen expects it.
        courseBinding.btnforum.setOnClickListener(view -> {
            try {
                String courseidSting = courseList.get(currentPosition).getCourseId();
                String courseName = courseList.get(currentPosition).getCourseFullName();
                Bundle bundle = new Bundle();
                bundle.putString("courserIdString", courseidSting);
                bundle.putString("courseName", courseName);
                ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), bundle),
                        ((AppCompatActivity) context));
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }

        });
        // Like the message button, it records the selected course id first, then opens the chat
        // room list with the course id and full name.
        courseBinding.btnchat.setOnClickListener(view -> {

            try {
                ApplicationUtil.getInstance().setCourseSelected(courseList.get(currentPosition).getCourseId());
                String courseidSting = courseList.get(currentPosition).getCourseId();
                String courseName = courseList.get(currentPosition).getCourseFullName();
                Bundle bundle = new Bundle();
                bundle.putString("courserIdString", courseidSting);
                bundle.putString("courseName", courseName);
                ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), bundle),
                        ((AppCompatActivity) context));
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }

        });
        // The course load is started last, after every listener and handler above exists.
        setHelpURL();
        getCourses();
    }

    /**
     * Splits courses by when their nearest live class ends: closestTime is start + duration × 60 −
     * now. A course whose class ends in the future goes to positiveTimeList; ended classes and
     * courses without live classes go to negativeTimeList. Example: a class starting 600 s from
     * now with a 30 minute duration gives 600 + 1800 = 2400, which is positive. The time and the
     * chosen bean are stored on each DTO for setCourseDetailDescriptionLayout.
     */
    private List<CourseListDTO> sortListingBasedOnClosestTime(List<CourseListDTO> courseList) {
        negativeTimeList = new ArrayList<>();
        positiveTimeList = new ArrayList();
        for (int i = 0; i < courseList.size(); i++) {
            ArrayList<ProfileDetails> liveClassesData = courseList.get(i).getLiveClassesData();
            if (liveClassesData != null && liveClassesData.size() > 0) {
                ProfileDetails liveClassesBean = ApplicationUtil.sortListOnTime(liveClassesData);
                if (liveClassesBean != null) {
                    courseList.get(i).setClosestTime((Long.parseLong(liveClassesBean.getStartTime()) + Long.parseLong(liveClassesBean.getDuration()) * 60) -
                            ApplicationUtil.getCurrentUnixTime());
                    courseList.get(i).setClosestBean(liveClassesBean);
                    if (courseList.get(i).getClosestTime() > 0) {
                        positiveTimeList.add(courseList.get(i));
                    } else {
                        negativeTimeList.add(courseList.get(i));
                    }
                }
            } else {
                negativeTimeList.add(courseList.get(i));
            }
        }

        // The result is the positive list sorted by time, with the negative list appended after it
        // in its original order.
        return sortListonClosestTime(positiveTimeList);

    }

    /**
     * Reads the negativeTimeList field, so it must run after sortListingBasedOnClosestTime has
     * filled it. The input list is sorted in place and returned.
     */
    private List<CourseListDTO> sortListonClosestTime(List<CourseListDTO> list) {
        Collections.sort(list, new Comparator<CourseListDTO>() {
            @Override
            public int compare(CourseListDTO lhs, CourseListDTO rhs) {
                // ascending by closest time
                if (lhs.getClosestTime() != null && rhs.getClosestTime() != null)
                    return lhs.getClosestTime().compareTo(rhs.getClosestTime());
                // A pair with a null time compares as equal; Collections.sort is stable, so such
                // courses keep their relative order.
                return 0;
            }
        });
        if (negativeTimeList != null && negativeTimeList.size() > 0)
            list.addAll(negativeTimeList);
        return list;
    }

    /**
     * Asks TalbevelWidgetProvider to refresh; onPostExecute calls this after every course load.
     */
    private void updateWidget() {
        TalbevelWidgetProvider.sendRefreshBroadcast(context);
    }

    /**
     * Description: Initialize the CourseListAdapter and set it to the recycler view.
     *
     * @param emptytext not used
     */
    public void createCourseListView(View emptytext) {
        // The sorted list is stored as courseList, so the adapter's positions and the course
        // details and buttons index the same order.
        if (courseList != null && ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
            // Courses are reordered only when checkApplicationDifferenceKey returns 1; if the sort
            // throws, the trace is printed and courseList keeps its unsorted order.
            try {
                courseList = sortListingBasedOnClosestTime(courseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (courseList != null && !courseList.isEmpty()) {
            courseBinding.noCourseLayout.setVisibility(View.GONE);
            courseBinding.liststatus.setVisibility(View.GONE);
            courseBinding.espListStatus2.setVisibility(View.GONE);
            courseBinding.courseMainLayout.setVisibility(View.VISIBLE);
            // Counts the loads that produced courses; the broadcast receiver runs the showcase
            // only while this count is exactly 1.
            loadcoursecountshowcase++;
            courseBinding.liststatus.setVisibility(View.GONE);
            courseBinding.listcourse.setVisibility(View.VISIBLE);
            // The page indicator is added only once; without this check, every reload would stack
            // another decoration.
            if (courseBinding.listcourse.getItemDecorationCount() == 0) {
                courseBinding.listcourse.addItemDecoration(new CirclePagerIndicatorDecoration(context));
            }
            Log.e("CourseList", "" + courseList.size());
            try {
                // When the key is 1, courses were reordered by nearest live class above. Only that
                // path sets the closest bean used to show live-class timing.
                mListAdapter = new CourseListAdapter(context, courseList, printLog, this, courseBinding.insertlayout, courseBinding.listcourse);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is built on each load; if its construction throws, the previous
            // adapter is set again.
            courseBinding.listcourse.setAdapter(mListAdapter);
            if (fromLinkActivityValue != null && fromLinkActivityValue.equalsIgnoreCase("courseLink")) {
                courseBinding.insertlayout.setVisibility(View.VISIBLE);
                courseBinding.radiobutton.setVisibility(View.VISIBLE);
            } else if (fromLinkActivityValue != null && (fromLinkActivityValue.equalsIgnoreCase("topicLink") ||
                    fromLinkActivityValue.equalsIgnoreCase("notesLink"))) {

            } else if (fromLinkActivityValue != null && (fromLinkActivityValue.equalsIgnoreCase("blockLink"))) {
            }
            // The remembered position is clamped to 0 when the new list is too short for it.
            if (lastclickCoursePosition >= courseList.size()) {
                lastclickCoursePosition = 0;
            }
            // Starts the background topic load for the remembered course; currentPosition is set
            // to 0 at once, and the handler later replaces it with the loaded position.
            loadTopicListOnCourseSelection(courseList.get(lastclickCoursePosition).getCourseId(), lastclickCoursePosition);
            currentPosition = 0;
        } else {
            /**
             * hide the course main layout here
             */

            courseBinding.courseMainLayout.setVisibility(View.INVISIBLE);
            // With no courses in course-link mode, the insert layout stays visible but is dimmed
            // to half opacity and made unclickable.
            if (fromLinkActivityValue != null && fromLinkActivityValue.equalsIgnoreCase("courseLink")) {
                courseBinding.insertlayout.setVisibility(View.VISIBLE);
                courseBinding.insertlayout.setAlpha(0.5f);
                courseBinding.insertlayout.setClickable(false);
            }

            // When BUILD_CONFIG is 1, a first login or a successful update shows espListStatus2
            // once and clears both flags; otherwise noCourseLayout appears only for a filtered
            // load, that is after onApplyFilter.
            if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                if (afterFirstLogin || ApplicationUtil.IS_SUCCESS_FULL_UPDATED) {
                    afterFirstLogin = false;
                    ApplicationUtil.IS_SUCCESS_FULL_UPDATED = false;
                    courseBinding.espListStatus2.setVisibility(View.VISIBLE);

                } else {
                    if (fromFilterScreen) {
                        courseBinding.espListStatus2.setVisibility(View.GONE);
                        createCoursetext.setVisibility(View.GONE);
                        courseBinding.liststatus.setVisibility(View.GONE);
                        courseBinding.noCourseLayout.setVisibility(View.VISIBLE);
                    } else {
                        courseBinding.espListStatus2.setVisibility(View.GONE);
                        courseBinding.liststatus.setVisibility(View.GONE);
                    }
                }
            } else {
                // In other builds, a first login shows espListStatus2 once; later empty loads show
                // noCourseLayout.
                if (afterFirstLogin) {
                    afterFirstLogin = false;
                    courseBinding.espListStatus2.setVisibility(View.VISIBLE);
                } else {
                    courseBinding.noCourseLayout.setVisibility(View.VISIBLE);
                    courseBinding.espListStatus2.setVisibility(View.GONE);
                    courseBinding.liststatus.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores the position in the static field so the next reload reopens this course, and always
     * requests the completion value.
     */
    public void loadTopicListOnCourseSelection(final String courseserver_id, final int position) {
        lastclickCoursePosition = position;
        loadTopicCompletion(true, courseserver_id, position);
    }

    /**
     * Reads the course's topics, plus its completion when status is true, from CourseEntity on a
     * new thread and posts them to topicLoadHandler. With status false, completion is sent as 0
     * with arg2 set to 0, so the handler keeps the old total.
     */
    private void loadTopicCompletion(final boolean status, final String courseserver_id, final int position) {
        try {
            Thread workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CourseEntity courseEntity = new CourseEntity(context);
                        int completion = 0;
                        if (status) {
                            completion = courseEntity.drawTopicProgressFromDb(courseserver_id);
                        }
                        ArrayList<TextItem2> topics = courseEntity.getTopicFullListFromDb(courseserver_id);
                        // Example: completion 75 with status true gives a message with arg1 75 and
                        // arg2 1, the topics in obj and the position in its data bundle.
                        Message message = topicLoadHandler.obtainMessage(0, completion, status ? 1 : 0, topics);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        message.setData(bundle);
                        topicLoadHandler.sendMessage(message);
                    } catch (Exception e) {
                        // Any database failure on the worker thread is logged and reported to the
                        // error handler, and no topic message is sent.
                        printLog.logException(e);
                        topicLoadErrorHandler.sendEmptyMessage(0);
                    }
                }
            });
            workerThread.start();
        } catch (Exception e) {
            // This outer catch covers failures while creating or starting the thread itself.
            printLog.logException(e);
            topicLoadErrorHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Description: Show the summary/description view of selected course item
     *
     * @param currentPos is the clicked position of the course item
     */
    public void setCourseDetailDescriptionLayout(int currentPos) {
        try {
            // currentPosition is updated first, so the buttons act on this course even if a later
            // step throws.
            currentPosition = currentPos;
            currentSummary = courseList.get(currentPos).getCourseSummary();
            courseBinding.courseheading.setText(courseList.get(currentPos).getCourseFullName());

            // The enrol start date must be a numeric timestamp; a non-numeric value throws, the
            // outer catch logs it, and the rest of this update is skipped.
            courseBinding.paidCourseStartDate.setText(" " + ApplicationUtil.getInstance().getDateTimeFromTimeStamp(Long.parseLong(courseList.get(currentPos).getUserCourseEnrolStartDate()), ApplicationConstant.CONVERT_TO_ONLY_DATE, 3));
            // The summary is HTML and is rendered into both the collapsed title and the details
            // view.
            courseBinding.descTitle.setText(Html.fromHtml(courseList.get(currentPos).getCourseSummary()));
            courseBinding.descDetails.setText(Html.fromHtml(courseList.get(currentPos).getCourseSummary()));
            // A null or empty teacher shows the no_teacher text in grey; otherwise the name from
            // ApplicationUtil.getCourseTeacher is shown under the teacher heading.
            if (courseList.get(currentPos).getTeacher() != null && !courseList.get(currentPos).getTeacher().equals("")) {
                String teacherName = ApplicationUtil.getCourseTeacher(courseList.get(currentPos).getTeacher());
                courseBinding.courseteacherHadding.setVisibility(View.VISIBLE);
                courseBinding.courseteacherHadding.setText(context.getString(R.string.teacher_text));
                courseBinding.courseteacher.setText(teacherName);
            } else {
                courseBinding.courseteacher.setText(context.getString(R.string.no_teacher));
                courseBinding.courseteacher.setTextColor(context.getResources().getColor(R.color.color_grey));
            }
            try {
                // getCourseData is expected to return the course id and a completion percent; a
                // null percent gives 0, and a non-numeric one is caught and logged with
                // totalAverage unchanged.
                String[] completionValue = courseList.get(currentPos).getCourseData();
                if (completionValue != null && completionValue.length == 2) {
                    String courseid = completionValue[0];
                    if (completionValue[1] != null) {
                        totalAverage = Integer.parseInt(completionValue[1]);
                    } else {
                        totalAverage = 0;
                    }
                }
            } catch (Exception e) {
                printLog.logException(e);
            }

            // Two slices make up the pie: grey for the remainder and orange for completion, and
            // the label shows the same percent.
            courseBinding.Pie.setSlice("Background", value - totalAverage, context.getResources()
                    .getColor(R.color.color_greybutton));
            courseBinding.Pie.setSlice("fill", totalAverage, context.getResources().getColor(R.color.color_orange));
            courseBinding.progressCount.setText(ApplicationUtil.getStringFormat(context, R.string.progressCountNo, new String[]{totalAverage + "%"}));

            // Live-class timing is shown only when the course has a closest bean, which only the
            // closest-time sort sets, and LIVE_CLASS_CONFIG is true; otherwise the live action is
            // hidden.
            if (courseList.get(currentPos).getClosestBean() != null && ApplicationConstantBase.LIVE_CLASS_CONFIG)
                setTextStartTimeLiveClass(courseList.get(currentPos).getClosestBean());
            else courseBinding.mLiveAction.setVisibility(View.GONE);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Colours the toolbar with the theme colour, or nav_header_apex_color when no theme is set;
     * onResume calls it inside a try, so a theme string that cannot be parsed is only logged.
     */
    private void setThemeUni() {
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            ApplicationUtil.getInstance().getToolBar().setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        } else {
            ApplicationUtil.getInstance().getToolBar().setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
        }
    }

    /**
     * Sets the topic area for the course at currentPos: the header text, the visibility of the
     * bottom bar and insert layout, and a new TopicListAdapter when topics exist. Errors are
     * caught and logged.
     */
    private void setTopicList(int currentPos) {
        try {
            navigationCourse = false;
            // In topic-link mode a non-empty or null list shows the insert layout and hides the
            // bottom bar; an empty list does the opposite.
            if (topicRefrenceLinkValue != null && topicRefrenceLinkValue.equalsIgnoreCase("topicLink")) {
                if (topicList != null && topicList.size() == 0) {
                    courseBinding.insertlayoutTopic.setVisibility(View.GONE);
                    courseBinding.bottomLayout.setVisibility(View.VISIBLE);
                    courseBinding.viewDivider.setVisibility(View.VISIBLE);
                } else {
                    courseBinding.insertlayoutTopic.setVisibility(View.VISIBLE);
                    courseBinding.bottomLayout.setVisibility(View.GONE);
                    courseBinding.viewDivider.setVisibility(View.GONE);
                }
            } else {
                // Otherwise, an empty or null list hides the bottom bar, insert layout and divider
                // with INVISIBLE, which keeps their space, and the header says the course has no
                // topics.
                if (topicList != null && topicList.size() > 0) {
                    courseBinding.bottomLayout.setVisibility(View.VISIBLE);
                    courseBinding.insertlayoutTopic.setVisibility(View.GONE);
                    courseBinding.viewDivider.setVisibility(View.VISIBLE);
                    courseBinding.topicDescription.setText(String.format(context.getString(R.string.topicIn), courseList.get(currentPos).getCourseFullName()));
                } else {
                    courseBinding.bottomLayout.setVisibility(View.INVISIBLE);
                    courseBinding.insertlayoutTopic.setVisibility(View.INVISIBLE);
                    courseBinding.viewDivider.setVisibility(View.INVISIBLE);
                    courseBinding.topicDescription.setText(String.format(context.getString(R.string.no_topic_course), courseList.get(currentPos).getCourseFullName()));
                }
            }
            printLog.logDebug("topic list data ", "topic list createtopic list callled");
            // A new vertical layout manager is set on every call.
            courseBinding.recyclerView.setHasFixedSize(true);
            // use a linear layout manager
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            courseBinding.recyclerView.setLayoutManager(mLayoutManager);
            if (null != topicList && !topicList.isEmpty()) {
                courseBinding.recyclerView.setVisibility(View.VISIBLE);
                courseBinding.liststatusTopic.setVisibility(View.GONE);
                // A new adapter is built for each topic load, with this fragment passed in
                // alongside the insert layout and list.
                RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> mCourseadapter = new TopicListAdapter(context, topicList, printLog, this, courseBinding.insertlayoutTopic,
                        courseBinding.recyclerView);
                if (courseBinding.recyclerView.getItemDecorationCount() == 0) {
                    courseBinding.recyclerView.addItemDecoration(new ListDivider(context));
                }
                courseBinding.recyclerView.setAdapter(mCourseadapter);
                mCourseadapter.notifyDataSetChanged();
            } else {
                courseBinding.recyclerView.setVisibility(View.GONE);
                courseBinding.liststatusTopic.setVisibility(View.VISIBLE);
                // With no topics, the insert layout, if visible, is dimmed and made unclickable,
                // and the empty message is shown.
                if (courseBinding.insertlayoutTopic.getVisibility() == View.VISIBLE) {
                    courseBinding.insertlayoutTopic.setClickable(false);
                    courseBinding.insertlayoutTopic.setAlpha(0.5f);
                }
                courseBinding.liststatusTopic.setText(getString(R.string.NO_RECORDS_topic));
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void setCourses(List<CourseListDTO> courseList) {
        // AsyncCourseList.onPostExecute stores each loaded list here, on the main thread.
        this.courseList = courseList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        printLog.logDebug("instant timer ", "on destroy called course screen new ");
        // Stops the countdown so it no longer updates timeoutTimer once the fragment is destroyed.
        if (liveCountDownTimer != null) {
            liveCountDownTimer.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressedFragment() {
        printLog.logDebug("course list ", "course list back pressed called");
        return super.onBackPressedFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The end drawer, which holds the filter list, is closed when the screen pauses.
        if (courselistDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            courselistDrawerLayout.closeDrawer(GravityCompat.END);
        }
        printLog.logDebug("instant timer ", "on pause called course screen");
        try {
            // Pairs with the registration in onResume; a failure here is only logged.
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    /**
     * Description:  Dismiss the dialog set the indicator status of the view, enabled and show help view
     *
     * @param viewInfoDialog is the dialog screen to be closed
     * @param tag            is the view corresponding to the view information dialog
     * @param button         the help image button
     */
    @Override
    public void dismissDialogHelp(View viewInfoDialog, String tag, View button) {
        // For the MessageBtn and CourseListMain tags, the button is clicked instead of using the
        // base behaviour; a null button or tag does nothing.
        if (button != null && tag != null) {
            if ((tag.equalsIgnoreCase("MessageBtn") || tag.equalsIgnoreCase("CourseListMain"))) {
                button.performClick();
            } else {
                super.dismissDialogHelp(viewInfoDialog, tag, button);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host through the GetSelected interface from onAttach.
        getSelected.getSelectedFragmentName(3, false);

            myCustomToggleListener.setDrawerIndicatorEnabled(true);

        myCustomToggleListener.syncState();

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The same receiver is registered once for each action;
        // LocalBroadcastManager.unregisterReceiver removes all of a receiver's filters, so the
        // single call in onPause undoes both.
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.course.screen"));
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.course.screenload"));

        try {
            courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
            rightNavigationDrawer = courselistDrawerLayout.findViewById(R.id.nav_view_right);

            coursetypeexpandview = rightNavigationDrawer.findViewById(R.id.coursetypeExpandableListView);
            // The drawer and filter views are looked up again, and the drawer is unlocked for this
            // screen.
            ApplicationUtil.getInstance().setDrawerEnableDisable(true);
            ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            setThemeUni();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        sendAnalyticsData("Course List");

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, the toolbar search view switcher is checked and the soft keyboard is hidden.
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
    }

    @Override
    public void onTextChange(CharSequence s, int start, int before, int count) {
    }


    /**
     * Description:  Load the courses from the course entity in the background and show them
     */
    @Override
    public void getCourses() {
            // Each call starts a new task on the shared thread pool, so loads can overlap; each
            // onPostExecute stores its own result, and the one that finishes last decides what is
            // shown.
            new AsyncCourseList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Description:  Perform the required operation on the selected item of the filter view(apply filter)
     *
     * @param filterCheckedItem
     */
    @Override
    public void onApplyFilter(Set<Triplet<Long, Long, Long>> filterCheckedItem) {
        // The filter is stored before the task starts, because doInBackground reads it.
        this.filterCheckedItem = filterCheckedItem;
        getCourses();
        // Setting the flag after starting the task still takes effect, because onPostExecute runs
        // later on this same main thread.
        fromFilterScreen = true;
        courselistDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onfilterclicked(boolean b, DrawerLayout courseListDrawerReffrence) {
    }

    @Override
    protected void buttonEventClicked(Button button) {

    }

    /**
     * Description:  Implementation of a generic, abstraction for notifications for a change to an object in a observable
     * list
     *
     * @param o   the Observable object
     * @param arg an argument passed to the method
     */
    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * Registers this fragment with the observable; onCreateView passes the course view model here.
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    /**
     * Description:  Class to perform the Asynchronous task to get the list of courses from the database
     */
    public class AsyncCourseList extends AsyncTask<Void, Void, List<CourseListDTO>> {

        /**
         * Keeps this task's own dialog, because the shared progressDialog field is replaced
         * whenever another load starts.
         */
        private TalbevelProgressDialog taskDialog;
        /**
         * Set when loading throws, so onPostExecute keeps the existing courseList instead of
         * storing the null result.
         */
        private boolean loadFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog can be cancelled by the user; this does not stop the task.
            progressDialog = new TalbevelProgressDialog(context).show(getActivity(), "",
                    ApplicationUtil.getLabelString(R.string.course_loading, new String[]{"course"},
                            1, true));
            progressDialog.setCancelable(true);
            taskDialog = progressDialog;
        }

        @Override
        protected List<CourseListDTO> doInBackground(Void... params) {
            List<CourseListDTO> loaded = null;
            try {
                CoursesEntity ce = new CoursesEntity(context);
                // When BUILD_CONFIG is 1, the list is filtered by filterCheckedItem, which stays
                // null until a filter is applied; other builds load every course.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    loaded = ce.getFilteredCourseList(filterCheckedItem);
                } else {
                    loaded = ce.getAllCoursesList(context, false);
                }

            } catch (Exception e) {
                printLog.logException(e);
                loadFailed = true;
                if (taskDialog != null && taskDialog.isShowing()) {
                    taskDialog.dismiss();
                }
            }

            // On an exception, courseList keeps what it held before, and that list is shown again.
            return loaded;
        }

        /**
         * Description:  Dismiss the opened progress dialog and call the 'createCourseListView' list method to show course list
         *
         * @param result   the list of courses found from the database
         */
        @Override
        protected void onPostExecute(List<CourseListDTO> result) {
            // The dialog is dismissed only if it is still showing.
            if (taskDialog != null && taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
            // createCourseListView reads the courseList field, so the loaded list is stored here
            // on the main thread first.
            if (!loadFailed) {
                setCourses(result);
            }
            // Runs even after a failure; it receives the view field, which it does not read.
            createCourseListView(view);
            // The widget refresh follows every load, whether or not it succeeded.
            updateWidget();
            super.onPostExecute(result);
        }

    }

    /**
     * Description: call the interface method to display contents from topic list
     *
     * @param position        is the clicked position of the topic list.
     * @param topicName       is the name of the selected topic.
     * @param startTime       the start time of the topic.
     * @param uploadedEndTime the end time of the topic.
     */
    public void displayTopicContentList(int position, String topicName, String startTime, String uploadedEndTime) {
        // Packs the topic's id, name, times and completion values into a bundle and opens
        // TalbevelTopicContentActivity with it.
        clickedViewPosition = position;
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromTopicList", true);
        // In each TextItem2, text1 is used as the topic id, and text6 as that topic's own
        // completion further down.
        bundle.putString("topicIdString", topicList.get(position).getText1());
        bundle.putString("brdStrTopicName", topicName);
        bundle.putString("topicCompletion", totalCompletion + "");
        bundle.putString("color", color);
        bundle.putString("currentTopicCompletion", topicList.get(position).getText6());//current topic
        bundle.putString("topicStartTime", startTime);//topic start time
        bundle.putString("topicEndTime", uploadedEndTime);//topic upload end time
        bundle.putBoolean("isRecentActivity", isRecentActivity);
        bundle.putBoolean("navigateCourse", navigationCourse);
        // The previous-fragment name is passed only when navigationCourse is set, and setTopicList
        // resets it to false on every topic load.
        if (navigationCourse) {
            bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
        }
        // For recent-activity items, the course name and id come from the topic item itself rather
        // than from the selected course.
        if (isRecentActivity) {
            bundle.putString("brdStrCourseName", topicList.get(position).getText3());
            bundle.putString("courserIdString", topicList.get(position).getText2());
        } else {
            bundle.putString("brdStrCourseName", courseList.get(currentPosition).getCourseFullName());
            bundle.putString("courserIdString", courseList.get(currentPosition).getCourseId());
        }
        // The topic content screen opens in the host activity, which must be an AppCompatActivity.
        ApplicationUtil.openClass(TalbevelTopicContentActivity.newInstance(TalbevelTopicContentActivity.class.getName(), bundle), ((AppCompatActivity) getActivity()));
    }

    public void toggleCourseDescription(TextView descDetailsTextview, TextView descTitleTextview, String courseSummary) {
        // isShown is true only while the details view and all its ancestors are visible.
        // Collapsing slides the view up, restores the summary as the title and points the arrow
        // down.
        if (descDetailsTextview.isShown()) {
            ApplicationUtil.slideUpDescription(context, descDetailsTextview);
            descTitleTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            if (courseSummary != null) {
                descTitleTextview.setText(Html.fromHtml(courseSummary));
            }
            descDetailsTextview.setVisibility(View.GONE);
        } else {
            // The view is made visible before the slide-down starts so the animation has something
            // to show; the title becomes the description label with the arrow pointing up.
            descDetailsTextview.setVisibility(View.VISIBLE);
            ApplicationUtil.slideDownDescription(context, descDetailsTextview);
            descTitleTextview.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.description));
            descTitleTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        }
    }

}
