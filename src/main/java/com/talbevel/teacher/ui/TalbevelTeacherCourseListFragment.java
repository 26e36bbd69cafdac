/*
 * Shows a horizontal list of course cards, with the selected course's details, its topic list and
 * shortcuts to message, forum and chat screens. onCreateView styles the screen, wires the
 * listeners and starts AsyncCourseList. Its onPostExecute stores the result in courseList and
 * calls createCourseListView, which builds the card adapter and starts loadTopicCompletion on a
 * worker thread. That thread posts to topicLoadHandler, so setCourseDetailDescriptionLayout and
 * setTopicList fill the detail area on the main thread. courseList, currentPosition and topicList
 * are the shared state read by the button listeners and displayTopicContentList. A local broadcast
 * receiver, registered in onResume and removed in onPause, either reloads the list or builds a
 * guided showcase over the first card.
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
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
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
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.uilib.TalbevelSyncSummary;
import com.talbevel.app.uilib.TalbevelWidgetProvider;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CirclePagerIndicatorDecoration;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.app.util.Triplet;
import com.talbevel.teacher.ui.databinding.TeacherMergedCourseListBinding;

import app.adapters.DrawerToggleHelper;
import app.adapters.TopicListAdapter;
import app.adapters2.CourseListAdapter2;
import app.adapters2.FilterExpandableAdapter;
import app.adapters2.TopicGroup;
import app.viewmodel.ArrayListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Implements Observer so it can register itself with the ArrayListModel created in onCreateView.
 * The update callback does nothing, so that registration has no effect on the screen.
 */
public class TalbevelTeacherCourseListFragment extends AbstractCourseView implements Observer {

    /**
     * Key passed with the collected views to enableShowCaseHelp when the receiver builds the
     * showcase for the first course card.
     */
    public static final String showcase_courselist_ID = "courseliststudent";
    /**
     * Parameters for this screen. onCreate fills it from the "parameters" bundle in the arguments,
     * or from the arguments themselves. setCourseListView can replace it with the application-wide
     * bundle when it is null, or when that bundle carries "fromLinkActivity".
     */
    Bundle bundle;
    private ArrayList<CategoryListProCourseDto> categoryInfos;
    private TeacherMergedCourseListBinding courseBinding;
    private String courseIdString;
    private String courseName;
    private String courseRefrenceName;
    private String courseRefrenceServerId;
    private ArrayListModel courseViewModel;
    private CustomAlphaAnimatedTextView createCoursetext;
    CustomAnimatedButton enrollmentButton;
    /**
     * Filter chosen in the filter drawer, stored by onApplyFilter. It is only read by
     * AsyncCourseList when BUILD_CONFIG is 1, and it stays null until a filter is applied.
     */
    private Set<Triplet<Long, Long, Long>> filterCheckedItem;
    protected Handler handler;
    private ImageView homeButton;
    String identityForFragment;
    LocalBroadcastManager localBroadcastManager;
    RecyclerView.LayoutManager mLayoutManager;
    private CourseListAdapter2 mListAdapter;
    private ArrayList<CategoryListProCourseDto> menuItems;
    private DrawerToggleHelper myCustomToggleListener;
    private boolean navigationCourse;
    private List<CourseListDTO> negativeTimeList;
    /**
     * Scratch lists refilled by sortListingBasedOnClosestTime. sortListonClosestTime reads
     * negativeTimeList as a field, so it must run after the split has filled it.
     */
    private ArrayList positiveTimeList;
    private String previousFragment;
    private ArrayList<CategoryListProCourseDto> teacherinfo;
    private ArrayList<Object> teacherlist;
    private Handler topicLoadErrorHandler;
    private Handler topicLoadHandler;
    /**
     * Topic progress for the course being loaded. It is written by the worker thread in
     * loadTopicCompletion and later sent as "topicCompletion" when a topic is opened.
     */
    private int totalCompletion;
    private String usedActivtyName;
    private int totalAverage = 0;
    private int clickedViewPosition = -1;

    private Context context;
    private NavigationView rightNavigationDrawer;

    private String fromLinkActivityValue = null;
    private String currentSummary;
    private ExpandableListView coursetypeexpandview;
    private View view;
    /**
     * Counts the loads that produced a non-empty course list. The receiver only builds the
     * showcase while this is exactly 1, so the walkthrough is limited to the first filled list of
     * this fragment instance.
     */
    private int loadcoursecountshowcase = 0;
    /**
     * Set from the FIRST_LOGIN bundle flag. createCourseListView reads it once to show
     * espListStatus2 for an empty list, then resets it to false.
     */
    private boolean afterFirstLogin = false;
    ArrayList<TopicGroup> groupList = new ArrayList<>();
    private ArrayList<TextItem2> topicList;
    /**
     * Holds the dialog of the most recent AsyncCourseList. Each task also keeps its own reference,
     * so overlapping loads each dismiss their own dialog.
     */
    TalbevelProgressDialog progressDialog = null;
    /**
     * Set by onApplyFilter. When BUILD_CONFIG is 1 and a filtered load comes back empty,
     * createCourseListView then shows the no-course layout instead of nothing.
     */
    private boolean fromFilterScreen = false;
    float value = 100.0F;
    private DrawerLayout courselistDrawerLayout;
    private FilterExpandableAdapter listAdapter;
    /**
     * Dot indicator under the course cards. It is kept so that a reload can remove the previous
     * decoration before deciding whether to add a new one.
     */
    private CirclePagerIndicatorDecoration pagerIndicatorDecoration;

    Toolbar toolbar;
    Handler dataFetchingHandler;
    /**
     * Index into courseList of the course shown in the detail area. The message, forum, chat and
     * radio listeners use it to pick their course.
     */
    private int currentPosition;
    private boolean isRecentActivity;
    private String color;
    private String topicRefrenceLinkValue;

    /**
     * Handles two local actions. "com.course.screen" shows toasts for a "list" extra or builds the
     * showcase. "com.course.screenload" reloads the courses.
     */
    @SuppressLint("WrongConstant")
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.course.screen")) {
                printLog.logValue("course topic list", "course topic list is now refresh fun called-");
                // When the intent carries a "list" string array, one short toast is shown per
                // entry, and the showcase is skipped.
                if (intent.getExtras() != null && intent.getExtras().containsKey("list")) {
                    ArrayList<String> arr_language = intent.getExtras().getStringArrayList("list");
                    for (int i = 0; i < arr_language.size(); i++) {
                        Toast.makeText(getActivity(), "2131823161" + arr_language.get(i), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // The showcase needs a loaded list, the "showcase" and "viewtype" extras, and
                    // the first non-empty load. It then walks the views of child 0 of listcourse,
                    // the first card laid out.
                    if (courseList != null && intent.getExtras() != null && intent.getExtras().containsKey("showcase") && intent.getExtras().containsKey("viewtype") && loadcoursecountshowcase == 1) {
                        // The start drawer is closed first unless the layout is right-to-left
                        // Arabic, so it does not cover the card being highlighted.
                        if (ApplicationConstantBase.IS_ARABIC != 1)
                            ApplicationUtil.getInstance().getDrawer().closeDrawer(GravityCompat.START);
                        ArrayList<View> mainlist = new ArrayList<>();

                        // Viewtype 1 collects views under the card's "hiddenview" section. Any
                        // other value collects views under "topicHeader". In both cases a view is
                        // added only when it exists and is VISIBLE, so the showcase steps match
                        // what the card currently shows.
                        if (intent.getExtras().getInt("viewtype") == 1) {
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                    .findViewById(R.id.meliuTopicL).findViewById(R.id.topmain)
                                    .findViewById(R.id.courseheading) != null &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.meliuTopicL).findViewById(R.id.topmain)
                                            .findViewById(R.id.courseheading).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.topmain)
                                        .findViewById(R.id.courseheading));
                            }
                            int buildConfig = ApplicationConstantBase.BUILD_CONFIG;
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.teachers).findViewById(R.id.courseteacher_image) != null &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.meliuTopicL).findViewById(R.id.teachers)
                                            .findViewById(R.id.courseteacher_image).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.teachers)
                                        .findViewById(R.id.courseteacher_image));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                    .findViewById(R.id.date).findViewById(R.id.startdatelayout) != null &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.date).findViewById(R.id.startdatelayout).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.date).findViewById(R.id.startdatelayout)
                                        .findViewById(R.id.startdate));
                            }
                            // The pie view is only part of the showcase when BUILD_CONFIG is 1.
                            if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                                if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                        .findViewById(R.id.pielinear).findViewById(R.id.Pie) != null &&
                                        courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                                .findViewById(R.id.meliuTopicL).findViewById(R.id.pielinear)
                                                .findViewById(R.id.Pie).getVisibility() == View.VISIBLE) {
                                    mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.meliuTopicL).findViewById(R.id.pielinear)
                                            .findViewById(R.id.Pie));
                                }
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.eventslayout).getVisibility() == View.VISIBLE &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                            .findViewById(R.id.eventlay).findViewById(R.id.btnevent) != null &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                            .findViewById(R.id.eventlay).findViewById(R.id.btnevent).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.eventlay).findViewById(R.id.btnevent));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.bott) != null &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                            .getVisibility() == View.VISIBLE &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                            .findViewById(R.id.bottomlin).findViewById(R.id.btnmessagelist) != null
                                    && courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                    .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                    .findViewById(R.id.bottomlin).findViewById(R.id.btnmessagelist)
                                    .getVisibility() == View.VISIBLE) {

                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                        .findViewById(R.id.bottomlin).findViewById(R.id.btnmessagelist));
                            }
                            // For a "collaborative" course format the topic button is highlighted.
                            // Otherwise the forum button is checked, so at most one of the two is
                            // added.
                            if (intent.getExtras().getString("course_formate_type").equalsIgnoreCase("collaborative")) {
                                if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                        .findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btntopic) != null &&
                                        courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                                .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                                .findViewById(R.id.bottomlin).findViewById(R.id.btntopic)
                                                .getVisibility() == View.VISIBLE && courseBinding.listcourse.getChildAt(0)
                                        .findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL).findViewById(R.id.bott) != null
                                        && courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                        .getVisibility() == View.VISIBLE) {
                                    mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.meliuTopicL).findViewById(R.id.bott).findViewById(R.id.bottomlin)
                                            .findViewById(R.id.btntopic));
                                }
                            } else if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.bott) != null && courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                    .findViewById(R.id.meliuTopicL).findViewById(R.id.bott).getVisibility() == View.VISIBLE &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                            .findViewById(R.id.bottomlin).findViewById(R.id.btnforum) != null &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                            .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                            .findViewById(R.id.bottomlin).findViewById(R.id.btnforum).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                        .findViewById(R.id.bottomlin).findViewById(R.id.btnforum));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.bott) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                    .getVisibility() == View.VISIBLE && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                    .findViewById(R.id.bottomlin).findViewById(R.id.btnchat) != null &&
                                    courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                            .findViewById(R.id.bott).findViewById(R.id.bottomlin)
                                            .findViewById(R.id.btnchat).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.bott)
                                        .findViewById(R.id.bottomlin).findViewById(R.id.btnchat));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.bott) != null) {
                                courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.bott).getVisibility();
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.free_course_pay_now_btn) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.free_course_pay_now_btn).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.free_course_pay_now_btn));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.free_course_invite_student_btn) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL)
                                    .findViewById(R.id.free_course_invite_student_btn).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.hiddenview)
                                        .findViewById(R.id.meliuTopicL).findViewById(R.id.free_course_invite_student_btn));
                            }
                        } else {
                            // Non-hiddenview card layout: the name, teacher image, start and end
                            // dates, program and institution names, and the pay and invite
                            // buttons, each added only if visible.
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader).findViewById(R.id.free_course_name_layout)
                                    .findViewById(R.id.free_course_name) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.topicHeader).findViewById(R.id.free_course_name_layout)
                                    .findViewById(R.id.free_course_name).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                        .findViewById(R.id.free_course_name_layout).findViewById(R.id.free_course_name));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader).findViewById(R.id.teachers)
                                    .findViewById(R.id.courseteacher_image) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.topicHeader).findViewById(R.id.teachers)
                                    .findViewById(R.id.courseteacher_image).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                        .findViewById(R.id.teachers).findViewById(R.id.courseteacher_image));
                            }

                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                    .findViewById(R.id.free_course_name_layout).findViewById(R.id.startdatelay)
                                    .findViewById(R.id.start) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.topicHeader).findViewById(R.id.free_course_name_layout)
                                    .findViewById(R.id.startdatelay).findViewById(R.id.start).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                        .findViewById(R.id.free_course_name_layout).findViewById(R.id.startdatelay)
                                        .findViewById(R.id.start));
                            }

                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                    .findViewById(R.id.free_course_name_layout).findViewById(R.id.topiclastreadlinear)
                                    .findViewById(R.id.end) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.topicHeader).findViewById(R.id.free_course_name_layout)
                                    .findViewById(R.id.topiclastreadlinear).findViewById(R.id.end).getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                        .findViewById(R.id.free_course_name_layout).findViewById(R.id.topiclastreadlinear)
                                        .findViewById(R.id.end));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                    .findViewById(R.id.free_course_name_layout).findViewById(R.id.course_program_name)
                                    .findViewById(R.id.programName) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.topicHeader).findViewById(R.id.free_course_name_layout)
                                    .findViewById(R.id.course_program_name).findViewById(R.id.programName).getVisibility()
                                    == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                        .findViewById(R.id.free_course_name_layout).findViewById(R.id.course_program_name)
                                        .findViewById(R.id.programName));
                            }

                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                    .findViewById(R.id.free_course_name_layout).findViewById(R.id.course_institution_name)
                                    .findViewById(R.id.institutionName) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.topicHeader).findViewById(R.id.free_course_name_layout)
                                    .findViewById(R.id.course_institution_name).findViewById(R.id.institutionName)
                                    .getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                        .findViewById(R.id.free_course_name_layout).findViewById(R.id.course_institution_name)
                                        .findViewById(R.id.institutionName));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                    .findViewById(R.id.free_course_pay_now_btn) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.topicHeader).findViewById(R.id.free_course_pay_now_btn)
                                    .getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                        .findViewById(R.id.free_course_pay_now_btn));
                            }
                            if (courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                    .findViewById(R.id.free_course_invite_student_btn) != null && courseBinding.listcourse.getChildAt(0)
                                    .findViewById(R.id.topicHeader).findViewById(R.id.free_course_invite_student_btn)
                                    .getVisibility() == View.VISIBLE) {
                                mainlist.add(courseBinding.listcourse.getChildAt(0).findViewById(R.id.topicHeader)
                                        .findViewById(R.id.free_course_invite_student_btn));
                            }
                        }


                        // The views are handed over in the order they were added above, together
                        // with the showcase key.
                        enableShowCaseHelp(mainlist, showcase_courselist_ID);
                    }
                }
            } else if (intent.getAction().equals("com.course.screenload")) {
                // A reload request simply starts a new AsyncCourseList.
                getCourses();
            }
        }


    };



    @Override
    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }

    /**
     * Packs the screen name under "fragmentname" and the caller's bundle under "parameters".
     * onCreate unpacks both keys.
     */
    public static TalbevelTeacherCourseListFragment newInstance(String name, Bundle info) {
        final TalbevelTeacherCourseListFragment coursesFragment = new TalbevelTeacherCourseListFragment();

        Bundle args = new Bundle();
        args.putString("fragmentname", name);
        args.putBundle("parameters", info);
        coursesFragment.setArguments(args);
        return coursesFragment;
    }
   /**
    * Host activity cast in onAttach. onResume reports this screen to it as index 3.
    */
   TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Styles the screen and reads the launch parameters. It needs context from onAttach and bundle
     * from onCreate, and it runs before setUpListners, which relies on coursetypeexpandview found
     * here.
     */
    private void setCourseListView() {
        // Load background based on flavour
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
            courseBinding.scrollMain.setBackground(ContextCompat.getDrawable(context, R.drawable.mav_background));
        } else if (ApplicationUtil.checkApplicationBundle(context) == 3
                || ApplicationUtil.checkApplicationBundle(context) == 2
                || ApplicationUtil.checkApplicationBundle(context) == 4
                || ApplicationUtil.checkApplicationBundle(context) == 5) {
            courseBinding.scrollMain.setBackground(ContextCompat.getDrawable(context, R.drawable.edcoach_main_background));
        } else {
            courseBinding.scrollMain.setBackground(ContextCompat.getDrawable(context, R.drawable.edcoach_main_background));
        }

        // The FES service URL gets its own background drawable and green icon tints for the
        // message, forum and chat buttons.
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
            courseBinding.scrollMain.setBackground(ContextCompat.getDrawable(context, R.drawable.teacher_fes_background));
            
            courseBinding.btnmessagelist.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.fes_color_green));
            
            courseBinding.btnforum.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.fes_color_green));
            
            courseBinding.btnchat.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.fes_color_green));
        }

        // A non-empty APPLICATION_COLOR_THEME string is parsed with Color.parseColor for the
        // background and the three icon tints. An empty one falls back to the color_green
        // resource.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            courseBinding.scrollMain.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            
            courseBinding.btnmessagelist.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            
            courseBinding.btnforum.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            
            courseBinding.btnchat.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        } else {
            courseBinding.scrollMain.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            
            courseBinding.btnmessagelist.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            
            courseBinding.btnforum.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            
            courseBinding.btnchat.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
        }

        // FIRST_LOGIN is read from the fragment bundle or, failing that, the shared application
        // bundle. The shared bundle is then cleared so the flag is consumed once.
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

        // Toolbar and drawer lookups go through the shared ApplicationUtil instance. Any failure
        // here is only logged, so the rest of the setup still runs.
        try {
            ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
            ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);
            toolbar = ApplicationUtil.getInstance().getToolBar();
            myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
            courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
            CustomAnimatedImageButton v = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
            v.setVisibility(View.VISIBLE);

            SimpleAlphaAnimatedTextView header = toolbar.findViewById(R.id.topHeaderText);
            header.setVisibility(View.VISIBLE);
            // The course-type list lives in the right navigation drawer. It is looked up again in
            // onResume because the drawer belongs to the host.
            rightNavigationDrawer = courselistDrawerLayout.findViewById(R.id.nav_view_right);
            coursetypeexpandview = rightNavigationDrawer.findViewById(R.id.coursetypeExpandableListView);
            header.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("courses"));
            ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        initContext(context);
        courseBinding.insertlayout.setText(R.string.inserttext);
        courseBinding.listcourse.setHasFixedSize(true);

        // The constructor's reverse flag is turned off on the next line, so cards run left to
        // right in list order.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(false);
        courseBinding.listcourse.setLayoutManager(mLayoutManager);
        courseBinding.descDetails.setVerticalScrollBarEnabled(true);
        courseBinding.descDetails.setMovementMethod(new ScrollingMovementMethod());
        courseBinding.descDetails.setVisibility(View.GONE);

        // The insert and sync-summary bars use the same theme-or-green rule as the background
        // above.
        try {

            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                courseBinding.insertlayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                courseBinding.gotoSyncSummary.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                courseBinding.insertlayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_green));
                courseBinding.gotoSyncSummary.setBackgroundColor(ContextCompat.getColor(context, R.color.color_green));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        createCoursetext = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeadercreatecourse);
        createCoursetext.setVisibility(View.GONE);
        // A shared bundle carrying "fromLinkActivity" replaces this fragment's bundle, so a link
        // flow started elsewhere decides what this screen shows.
        Bundle bd = ApplicationUtil.getInstance().getBundleInfo();
        if (bd != null) {
            if (bd.containsKey("fromLinkActivity")) {
                bundle = bd;
            }
        }

        if (bundle != null) {
            fromLinkActivityValue = bundle.getString("fromLinkActivity");
        }

        // With "courseLink" the insert bar is shown. createCourseListView repeats this check once
        // courses are known.
        if (fromLinkActivityValue != null) {
            if (fromLinkActivityValue.equalsIgnoreCase("courseLink")) {
                courseBinding.insertlayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the topic area for the course at position, after loadTopicCompletion has set
     * topicList. It is called from topicLoadHandler on the main thread, right after
     * setCourseDetailDescriptionLayout.
     */
    private void setTopicList(int position) {
        try {
            navigationCourse = false;
            // In topic-link mode a list with zero topics hides the insert-topic bar. A non-empty
            // or null list shows it and hides the bottom layout.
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
                // Outside link mode, INVISIBLE rather than GONE keeps the layout's space when
                // there are no topics. The description text names the course either way.
                if (topicList != null && topicList.size() > 0) {
                    courseBinding.bottomLayout.setVisibility(View.VISIBLE);
                    courseBinding.insertlayoutTopic.setVisibility(View.GONE);
                    courseBinding.viewDivider.setVisibility(View.VISIBLE);
                    courseBinding.topicDescription.setText(String.format(context.getString(R.string.topicIn), courseList.get(position).getCourseFullName()));

                } else {
                    courseBinding.bottomLayout.setVisibility(View.INVISIBLE);
                    courseBinding.insertlayoutTopic.setVisibility(View.INVISIBLE);
                    courseBinding.viewDivider.setVisibility(View.INVISIBLE);
                    courseBinding.topicDescription.setText(String.format(context.getString(R.string.no_topic_course), courseList.get(position).getCourseFullName()));
                }
            }
            printLog.logValue("topic list data ", "topic list createtopic list callled");
            courseBinding.recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            courseBinding.recyclerView.setLayoutManager(linearLayoutManager);
            // A new TopicListAdapter is built for each load. An empty or null list shows the
            // no-records text instead.
            if (topicList != null && !topicList.isEmpty()) {
                courseBinding.liststatusTopic.setVisibility(View.GONE);
                courseBinding.recyclerView.setVisibility(View.VISIBLE);
                TopicListAdapter adapter = new TopicListAdapter(context,
                        topicList, printLog, this, courseBinding.insertlayoutTopic, courseBinding.recyclerView);
                courseBinding.recyclerView.setAdapter(adapter);
            } else {
                courseBinding.recyclerView.setVisibility(View.GONE);
                courseBinding.liststatusTopic.setVisibility(View.VISIBLE);
                // A visible insert-topic bar with no topics is disabled and drawn at half opacity.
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
    protected void buttonEventClicked(Button button) {

    }

    @Override
    protected void setHelpURL() {
        this.helpWebURL = context.getString(R.string.courseListHelpUrl);
    }

    /**
     * Wires every click and touch handler and creates both topic handlers before calling
     * getCourses. This order matters because loading the courses ends in loadTopicCompletion,
     * which posts to topicLoadHandler.
     */
    private void setUpListners() {
        courseBinding.gotoSyncSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(),
                        null), (AppCompatActivity) getActivity());
            }
        });

        // Both drawer listeners return false, so the ExpandableListView keeps its default expand,
        // collapse and child-click behaviour.
        if (coursetypeexpandview != null) {
            coursetypeexpandview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                            long id) {
                    return false;
                }
            });
            coursetypeexpandview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {
                    return false;
                }
            });
        }

        courseBinding.descTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // currentSummary is set by setCourseDetailDescriptionLayout and is shown in
                    // the title when the description collapses.
                    toggleCourseDescription(courseBinding.descDetails, courseBinding.descTitle, currentSummary);

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        courseBinding.descDetails.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView textView = (TextView) view;
                // Let the description scroll inside its parent only when its text overflows
                boolean isScrollable = textView.getLineCount() * textView.getLineHeight() > view.getHeight();
                // Example: 10 lines of 40 px give 400 px, which is taller than a 300 px view, so
                // during a drag the parent is told not to intercept and the text scrolls.
                // Returning false lets the TextView's own scrolling still handle the event.
                if (event.getAction() == MotionEvent.ACTION_MOVE && isScrollable) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        // Created on the main thread in onCreateView, so handleMessage runs on the main thread
        // even though loadTopicCompletion posts from a worker. The position comes from the
        // message's bundle and defaults to 0.
        topicLoadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int position = msg.getData().getInt("position", 0);
                setCourseDetailDescriptionLayout(position);
                setTopicList(position);
                return false;
            }
        });

        // Receives the empty message sent when loading topics fails. It does nothing, so the topic
        // area keeps its previous content.
        topicLoadErrorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });

        // Copies the radio button's activated state onto the current course and remembers its id
        // and name as the reference course. Index errors are caught and logged.
        courseBinding.radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPosition != -1) {
                    try {
                        courseList.get(currentPosition).setActive(courseBinding.radiobutton.isActivated());
                        courseRefrenceServerId = courseList.get(currentPosition).getCourseId();
                        courseRefrenceName = courseList.get(currentPosition).getCourseFullName();
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            }
        });

        // Marks the current course as selected in ApplicationUtil, then opens the participant list
        // with the short name and id. An empty list or bad index only logs.
        courseBinding.btnmessagelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ApplicationUtil.getInstance().setCourseSelected(courseList.get(currentPosition).getCourseId());
                    Bundle b = new Bundle();
                    b.putString("courseName", courseList.get(currentPosition).getCourseShortName());
                    b.putString("courseID", courseList.get(currentPosition).getCourseId());
                    ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), b), (AppCompatActivity) context);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        // Opens the forum list with the full course name. The id goes under the "courserIdString"
        // key that the target screen reads.
        courseBinding.btnforum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    String courseId = courseList.get(currentPosition).getCourseId();
                    String courseName = courseList.get(currentPosition).getCourseFullName();
                    Bundle b = new Bundle();
                    b.putString("courserIdString", courseId);
                    b.putString("courseName", courseName);
                    ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), b), (AppCompatActivity) context);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        // Same as the forum button, but it also marks the course as selected before opening the
        // chat room list.
        courseBinding.btnchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ApplicationUtil.getInstance().setCourseSelected(courseList.get(currentPosition).getCourseId());
                    String courseId = courseList.get(currentPosition).getCourseId();
                    String courseName = courseList.get(currentPosition).getCourseFullName();
                    Bundle b = new Bundle();
                    b.putString("courserIdString", courseId);
                    b.putString("courseName", courseName);
                    ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), b), (AppCompatActivity) context);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        // The help URL is set before the load starts, and getCourses is the last step once all
        // handlers exist.
        setHelpURL();
        getCourses();
    }


    /**
     * Shows the toolbar dashboard button and makes it open the teacher dashboard. onResume calls
     * this each time and onStop hides the button again.
     */
    private void showHomeButton() {
        homeButton = toolbar.findViewById(R.id.dashboard);
        homeButton.setContentDescription(getString(R.string.dashboard_text));
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelTeacherDashboardScreen.newInstance(TalbevelTeacherDashboardScreen.class.getName(), null), (AppCompatActivity) context);
            }
        });
    }

    /**
     * Opens the topic content screen for the topic at position in topicList. The course name and
     * id come from the topic itself when isRecentActivity is set, and from this screen's fields
     * otherwise. The previous-fragment key is only added while navigationCourse is true, and
     * setTopicList sets that flag to false.
     */
    public void displayTopicContentList(int position, String topicName, String courseTime, String courseCompletionTime) {

        clickedViewPosition = position;
        Bundle b = new Bundle();
        b.putBoolean("fromTopicList", true);
        b.putString("topicIdString", topicList.get(position).getTopicId());
        b.putString("brdStrTopicName", topicName);
        b.putString("topicCompletion", "" + totalCompletion);
        b.putString("color", color);
        b.putString("currentTopicCompletion", topicList.get(position).getTopicCompletion());
        b.putString("topicStartTime", courseTime);
        b.putString("topicEndTime", courseCompletionTime);
        b.putBoolean("isRecentActivity", isRecentActivity);
        b.putBoolean("navigateCourse", navigationCourse);
        if (navigationCourse) {
            b.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
        }
        if (isRecentActivity) {
            b.putString("brdStrCourseName", topicList.get(position).getCourseName());
            b.putString("courserIdString", topicList.get(position).getCourseId());
        } else {
            b.putString("brdStrCourseName", courseName);
            b.putString("courserIdString", courseIdString);
        }

        ApplicationUtil.openClass(TalbevelTopicContentActivity.newInstance(TalbevelTopicContentActivity.class.getName(), b), (AppCompatActivity) getActivity());
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps the context used throughout the screen and fetches the shared drawer toggle and
     * drawer. The cast below throws ClassCastException if the host activity does not implement
     * GetSelected.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        getSelected=(TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    /**
     * Reads the arguments written by newInstance. When "parameters" is missing, the whole
     * arguments bundle is used as the parameter bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                bundle = getArguments();
            }
        }
    }

    /**
     * Inflates the data-bound layout, then styles the screen, registers with the view model and
     * wires the listeners. The last of these starts the first course load.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        courseBinding = DataBindingUtil.inflate(inflater, R.layout.teacher_merged_course_list, container, false);
        setCourseListView();
        courseViewModel = new ArrayListModel(context);
        setupObserver(courseViewModel);
        setUpListners();
        return courseBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        printLog.logValue("instant timer ", "on destroy called course screen new ");
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Closes the right (END) drawer and removes the broadcast registrations made in onResume.
     * Unregistering removes both action filters of the one receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (courselistDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            courselistDrawerLayout.closeDrawer(GravityCompat.END);
        }
        printLog.logValue("instant timer ", "on pause called course screen");
        try {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    /**
     * Reports this screen to the host, re-enables the drawer indicator and registers the receiver
     * for both actions. The drawer lookups are repeated in case the host's drawer changed while
     * paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(3, false);
        myCustomToggleListener.setDrawerIndicatorEnabled(true);
        myCustomToggleListener.syncState();

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.course.screen"));
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.course.screenload"));
        try {
            courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
            rightNavigationDrawer = courselistDrawerLayout.findViewById(R.id.nav_view_right);
            coursetypeexpandview = rightNavigationDrawer.findViewById(R.id.coursetypeExpandableListView);
            ApplicationUtil.getInstance().setDrawerEnableDisable(true);
            ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        sendAnalyticsData("Course List");
        showHomeButton();
        // The toolbar's live button is hidden on this screen.
        CustomAnimatedImageButton btn = toolbar.findViewById(R.id.liveBtn);
        btn.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
       
    }


    /**
     * Hides the keyboard and the home button that onResume showed, and lets the base class reset
     * the toolbar search switcher.
     */
    @Override
    public void onStop() {
        super.onStop();
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
        if (homeButton != null) {
            homeButton.setVisibility(View.GONE);
        }

    }

    /**
     * Each call starts a new task on the shared thread pool. Calls from the receiver,
     * onApplyFilter and setUpListners can therefore run at the same time, and each one rebuilds
     * the list when it finishes.
     */
    @Override
    public void getCourses() {
        new AsyncCourseList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onTextChange(CharSequence s, int start, int before, int count) {
    }


    /**
     * Always loads the topic progress along with the topics for the chosen course.
     */
    public void loadTopicListOnCourseSelection(String courseId, int position) {
        loadTopicCompletion(true, courseId, position);
    }

    /**
     * Rebuilds the course cards from the courseList field, so the loaded list must be stored
     * before this runs. It either shows the adapter and starts loading topics for the remembered
     * course, or chooses an empty-state layout.
     */
    public void createCourseListView(View view) {
        // When checkApplicationDifferenceKey returns 1, courses are reordered by their nearest
        // live class. A failure leaves the list in load order.
        if (courseList != null && ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
            try {
                courseList = sortListingBasedOnClosestTime(courseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When the bundle has "activityType", the static currentCourseUserPosition is pointed at
        // the course whose id matches "courserIdString". If several match, the last one wins, and
        // with no match the old value stays.
        if (bundle != null) {
            courseIdString = bundle.getString("courserIdString");
            if (bundle.containsKey("activityType")) {
                usedActivtyName = bundle.getString("fromActivty");
                for (int i = 0; courseList != null && i < courseList.size(); i++) {
                    if (courseList.get(i).getCourseId().equals(courseIdString)) {
                        ApplicationUtil.currentCourseUserPosition = i;
                    }
                }
            }
        }
        if (courseList != null && !courseList.isEmpty()) {
            courseBinding.noCourseLayout.setVisibility(View.GONE);
            courseBinding.liststatus.setVisibility(View.GONE);
            courseBinding.espListStatus2.setVisibility(View.GONE);
            courseBinding.maincourseList.setVisibility(View.VISIBLE);
            loadcoursecountshowcase++;
            courseBinding.liststatus.setVisibility(View.GONE);
            courseBinding.maincourseList.setVisibility(View.VISIBLE);
            // The old indicator is removed first so repeated loads do not stack decorations. A new
            // one is only added when there are more than 3 courses.
            if (pagerIndicatorDecoration != null) {
                courseBinding.listcourse.removeItemDecoration(pagerIndicatorDecoration);
            }
            if (courseList.size() > 3) {
                pagerIndicatorDecoration = new CirclePagerIndicatorDecoration(context);
                courseBinding.listcourse.addItemDecoration(pagerIndicatorDecoration);
            }
            Log.e("CourseList", "" + courseList.size());
            try {
                // When the key check returns 1, courseList was reordered by closest live class
                // above. Otherwise it is in load order.
                mListAdapter = new CourseListAdapter2(context, courseList, printLog, this,
                        courseBinding.insertlayout, courseBinding.listcourse);
            } catch (Exception e) {
                e.printStackTrace();
            }

            courseBinding.listcourse.setAdapter(mListAdapter);

            if (fromLinkActivityValue != null) {
                if (fromLinkActivityValue.equalsIgnoreCase("courseLink")) {
                    courseBinding.insertlayout.setVisibility(View.VISIBLE);
                    courseBinding.radiobutton.setVisibility(View.VISIBLE);
                } else if (fromLinkActivityValue!=null&&(fromLinkActivityValue.equalsIgnoreCase("topicLink")
                        ||fromLinkActivityValue.equalsIgnoreCase("notesLink"))){

                }else if (fromLinkActivityValue!=null&&fromLinkActivityValue.equalsIgnoreCase("blockLink")){

                }
            }
            // Starts the topic load for the remembered course. An out-of-range static position
            // throws here and is logged, and then no topics are loaded.
            try {
                loadTopicListOnCourseSelection(courseList.get(ApplicationUtil.currentCourseUserPosition).getCourseId(), ApplicationUtil.currentCourseUserPosition);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            // The topic message arrives later and setCourseDetailDescriptionLayout overwrites this
            // with the loaded position. Until then the buttons act on course 0.
            currentPosition = 0;
        } else {

            // Empty list: in course-link mode the insert bar is shown but dimmed and disabled,
            // since there is no course to link.
            courseBinding.maincourseList.setVisibility(View.INVISIBLE);
            if (fromLinkActivityValue != null && fromLinkActivityValue.equalsIgnoreCase("courseLink")) {
                courseBinding.insertlayout.setVisibility(View.VISIBLE);
                courseBinding.insertlayout.setAlpha(0.5f);
                courseBinding.insertlayout.setClickable(false);
            }
            // When BUILD_CONFIG is 1, a first login or a successful update shows espListStatus2
            // once and clears both flags. A filtered load shows the no-course layout, and any
            // other empty load shows neither.
            if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                if (afterFirstLogin || ApplicationUtil.IS_SUCCESS_FULL_UPDATED) {
                    afterFirstLogin = false;
                    ApplicationUtil.IS_SUCCESS_FULL_UPDATED = false;
                    courseBinding.espListStatus2.setVisibility(View.VISIBLE);

                } else if (fromFilterScreen) {
                    courseBinding.espListStatus2.setVisibility(View.GONE);
                    createCoursetext.setVisibility(View.GONE);
                    courseBinding.liststatus.setVisibility(View.GONE);
                    courseBinding.noCourseLayout.setVisibility(View.VISIBLE);
                } else {
                    courseBinding.espListStatus2.setVisibility(View.GONE);
                    courseBinding.liststatus.setVisibility(View.GONE);
                }
            } else {
                // Other builds show espListStatus2 once after first login, and otherwise show the
                // no-course layout.
                if (afterFirstLogin) {

                    afterFirstLogin = false;
                    courseBinding.espListStatus2.setVisibility(View.VISIBLE);

                } else {
                    courseBinding.espListStatus2.setVisibility(View.GONE);

                    courseBinding.noCourseLayout.setVisibility(View.VISIBLE);

                    courseBinding.liststatus.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onfilterclicked(boolean value, DrawerLayout mDrawerLayout) {

    }

    /**
     * Swaps between two states. Expanded shows the body with the title reading "description" and
     * an up arrow. Collapsed hides the body with the title showing the summary as HTML and a down
     * arrow. The slide helpers animate the change.
     */
    public void toggleCourseDescription(TextView descriptionBody, TextView descriptionContainer, String summary) {

        if (descriptionBody.isShown()) {

            ApplicationUtil.slideUpDescription(context, descriptionBody);
            descriptionContainer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            descriptionContainer.setText(HtmlCompat.fromHtml(summary, HtmlCompat.FROM_HTML_MODE_LEGACY));
            descriptionBody.setVisibility(View.GONE);

        } else {
            descriptionBody.setVisibility(View.VISIBLE);
            ApplicationUtil.slideDownDescription(context, descriptionBody);
            descriptionContainer.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.description));
            descriptionContainer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        }
    }

    /**
     * Registers this fragment with the given Observable, which onCreateView uses for the
     * ArrayListModel.
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Fills the detail area for the course at currentPosition and stores that index in the field.
     * Any failure, such as a non-numeric enrol start date or a null summary, stops the remaining
     * updates and is only logged.
     */
    public void setCourseDetailDescriptionLayout(int currentPosition) {
        try {

            this.currentPosition = currentPosition;
            currentSummary = courseList.get(currentPosition).getCourseSummary();

            courseBinding.courseheading.setText(courseList.get(currentPosition).getCourseFullName());
            courseBinding.descTitle.setText(HtmlCompat.fromHtml(courseList.get(currentPosition).getCourseSummary(), HtmlCompat.FROM_HTML_MODE_LEGACY));

            courseBinding.courseteachers.setText(HtmlCompat.fromHtml(courseList.get(currentPosition).getTeacher(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            // The enrol start date is stored as a numeric string. It is parsed to a long and
            // formatted by ApplicationUtil.getDateTime.
            courseBinding.paidCourseStartDate4.setText(HtmlCompat.fromHtml(ApplicationUtil.getDateTime(Long.parseLong(courseList.get(currentPosition).getUserCourseEnrolStartDate()))
                    , HtmlCompat.FROM_HTML_MODE_LEGACY));
            // An empty summary shows a fixed English fallback text in the body. The title above
            // still shows the empty summary.
            if (!courseList.get(currentPosition).getCourseSummary().equals("")) {
                courseBinding.descDetails.setText(HtmlCompat.fromHtml(courseList.get(currentPosition).getCourseSummary(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                courseBinding.descDetails.setText("No description is available for this course");
            }

            if (courseList.get(currentPosition).getTeacher() != null && !courseList.get(currentPosition).getTeacher().equals("")) {
                ApplicationUtil.getCourseTeacher(courseList.get(currentPosition).getTeacher());
            }

            // Only a two-element course data array is read. Its second entry becomes totalAverage,
            // for example "75" becomes 75 and null becomes 0. Any other length leaves totalAverage
            // unchanged.
            try {
                String[] courseKeys = courseList.get(currentPosition).getCourseData();
                if (courseKeys != null && courseKeys.length == 2) {

                    String courseKey = courseKeys[0];

                    if (courseKeys[1] != null) {
                        totalAverage = Integer.parseInt(courseKeys[1]);
                    } else {
                        totalAverage = 0;
                    }
                }
            } catch (Exception e) {
                printLog.logException(e);
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void setUIViews() {

    }

    /**
     * Stores the list that createCourseListView and all the listeners read. AsyncCourseList calls
     * this on the main thread.
     */
    @Override
    public void setCourses(List<CourseListDTO> courses) {
        this.courseList = courses;
    }

    /**
     * Saves the filter, starts a reload and closes the right drawer. The reload's result is
     * delivered on the main thread later, so fromFilterScreen is already set when it is built.
     */
    @Override
    public void onApplyFilter(Set<Triplet<Long, Long, Long>> checkedItem) {
        filterCheckedItem = checkedItem;
        getCourses();
        fromFilterScreen = true;
        courselistDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Reads the topic list and, if requested, the completion value on a new thread, writing them
     * into the shared fields. It then posts the position to topicLoadHandler, which must already
     * exist. Any failure sends an empty message to topicLoadErrorHandler instead.
     */
    private void loadTopicCompletion(final boolean isProgressCalled, final String courseIdString,
                                     final int position) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CourseEntity courseEntity = new CourseEntity(context);
                        if (isProgressCalled) {
                            totalCompletion = courseEntity.drawTopicProgressFromDb(courseIdString);
                        }
                        topicList = courseEntity.getTopicFullListFromDb(courseIdString);
                        // The fields are written before the message is sent, so the main-thread
                        // handler sees the new topicList when it runs setTopicList.
                        Message message = topicLoadHandler.obtainMessage();
                        Bundle b = new Bundle();
                        b.putInt("position", position);
                        message.setData(b);
                        topicLoadHandler.sendMessage(message);
                    } catch (Exception e) {
                        printLog.logException(e);
                        topicLoadErrorHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        } catch (Exception e) {
            printLog.logException(e);
            topicLoadErrorHandler.sendEmptyMessage(0);
        }
    }

    /**
     * For "MessageBtn" and "CourseListMain" the highlighted view is clicked, so closing the help
     * acts like tapping it. Other messages go to the base class, and a null view or message does
     * nothing.
     */
    @Override
    public void dismissDialogHelp(View id, String fromMessage, View clickedView) {
        if (clickedView != null && fromMessage != null) {
            if (fromMessage.equalsIgnoreCase("MessageBtn") || fromMessage.equalsIgnoreCase("CourseListMain")) {
                clickedView.performClick();
            }else {
                super.dismissDialogHelp(id, fromMessage, clickedView);
            }
        }
    }

    /**
     * Splits courses by the end of their nearest live class, where the end is start plus duration.
     * Example: start 1000, duration 600, now 1300 gives 300, which is positive, so the class is
     * still ahead or running. Start 500, duration 100 gives -700, which is negative. Courses with
     * no live classes are added to the negative group.
     */
    private List<CourseListDTO> sortListingBasedOnClosestTime(List<CourseListDTO> courseList) {
        negativeTimeList = new ArrayList<>();
        positiveTimeList = new ArrayList<>();
        for (int i = 0; i < courseList.size(); i++) {
            ArrayList<ProfileDetails> profileDetailsArrayList = courseList.get(i).getLiveClassesData();
            if (profileDetailsArrayList != null && profileDetailsArrayList.size() > 0) {
                ProfileDetails closestBean = ApplicationUtil.sortListOnTime(profileDetailsArrayList);
                if (null != closestBean) {
                    courseList.get(i).setClosestTime(Long.parseLong(closestBean.getStartTime()) + Long.parseLong(closestBean.getDuration()) - ApplicationUtil.getCurrentUnixTime());
                    courseList.get(i).setClosestBean(closestBean);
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
        // sortListOnTime gives a closest entry for any non-empty list, so every course lands in
        // one of the two groups. createCourseListView stores this new list as courseList, so the
        // adapter and the course details share its order.
        return sortListonClosestTime(positiveTimeList);
    }

    /**
     * Sorts the positive group so the soonest-ending class comes first, then appends the negative
     * group in its original order. Collections.sort is stable and the comparator returns 0 when a
     * time is null, so such courses keep their relative order.
     */
    private List<CourseListDTO> sortListonClosestTime(List<CourseListDTO> liveClassesAttendSortedList) {
        Collections.sort(liveClassesAttendSortedList, new Comparator<CourseListDTO>() {
            @Override
            public int compare(CourseListDTO o1, CourseListDTO o2) {
                if (null != o1.getClosestTime() && null != o2.getClosestTime()) {
                    return o1.getClosestTime().compareTo(o2.getClosestTime());
                } else {
                    return 0;
                }
            }
        });

        if (null != negativeTimeList && negativeTimeList.size() > 0) {
            liveClassesAttendSortedList.addAll(negativeTimeList);
        }


        return liveClassesAttendSortedList;
    }

    /**
     * Asks the home-screen widget to refresh after each course load.
     */
    private void updateWidget() {
        TalbevelWidgetProvider.sendRefreshBroadcast(context);
    }

    /**
     * Loads the course list off the main thread and hands it to setCourses and
     * createCourseListView when done. It shows a cancelable progress dialog while running.
     */
    public class AsyncCourseList extends AsyncTask<Void, Void, List<CourseListDTO>> {

        /**
         * This task's own dialog. The shared progressDialog field can be replaced by a newer task
         * before this one finishes.
         */
        private TalbevelProgressDialog taskDialog;
        private boolean loadFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new TalbevelProgressDialog(context).show(getActivity(), "", ApplicationUtil.getLabelString(R.string.course_loading, new String[]{"course"}, 1, true));
            progressDialog.setCancelable(true);
            taskDialog = progressDialog;
        }

        @Override
        protected List<CourseListDTO> doInBackground(Void... voids) {
            List<CourseListDTO> loaded = null;
            try {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                // When BUILD_CONFIG is 1, the list comes from getFilteredCourseList with the
                // current filter, which can still be null. Otherwise all courses are read.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    loaded = coursesEntity.getFilteredCourseList(filterCheckedItem);
                } else {
                    loaded = coursesEntity.getAllCoursesList(context, false);
                }
            } catch (Exception e) {
                printLog.logException(e);
                loadFailed = true;
                if (taskDialog != null && taskDialog.isShowing()) {
                    taskDialog.dismiss();
                }
            }
            // On failure, courseList keeps its previous value, and that old list is shown again.
            return loaded;
        }

        /**
         * Always rebuilds the view and refreshes the widget, even after a failed load.
         */
        @Override
        protected void onPostExecute(List<CourseListDTO> result) {
            if (taskDialog != null && taskDialog.isShowing()) {
                taskDialog.dismiss();
            }

            // createCourseListView reads the courseList field, so the loaded list is stored here
            // on the main thread first.
            if (!loadFailed) {
                setCourses(result);
            }
            createCourseListView(view);

            updateWidget();
            super.onPostExecute(result);
        }
    }


}
