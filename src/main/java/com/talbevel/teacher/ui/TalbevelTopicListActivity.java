/*
 * Shows one course's topics in a RecyclerView and lets the user open a topic, pick a topic as a
 * reference link, or choose target topics for content being added and then upload it. onCreate
 * unwraps the arguments, onCreateView reads course fields from them or from a stored reference
 * bundle, and onResume starts loadTopicList on a background thread, which posts the loaded list
 * and a course-exists flag to progressHandler, which builds the list through createTopicListView.
 * The fields addcontent, topicRefrenceLinkValue and topicFormatType decide how each CardAdapter
 * row behaves. Chosen topic ids gather in selectedTopicList; clickFinish hands the shared
 * AddContentUploadDTO to ContentUploader, and the UploadCallback methods report the outcome.
 */
package com.talbevel.teacher.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.PieChart;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelNewEventCalendar;
import com.talbevel.app.uilib.TalbevelEventTotalListActivity;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.upload.ContentUploader;
import app.activity.AvailabilityChecks;
import shared.config.flags.FeatureFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Lists the topics of a course.
 */
public class TalbevelTopicListActivity extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber,
        UploadCallback {

    private static final int MENU_DASHBOARD = 2;
    private static final int MENU_FORUM = 4;
    private static final int MENU_PRTICIPANT = 3;
    private static final int TYPE_HEADER = 2;
    private Handler courseIdHandler;
    private CourseListDTO courseList;
    private Logger MLog;
    /**
     * Rows shown by CardAdapter. The loader thread, progressHandler, loadTopicCompletion and
     * workerSucceed each replace the whole list, and every row callback reads it by position when
     * it runs, so a captured position must still match this list at that moment.
     */
    private List<TextItem2> topicList = new ArrayList<TextItem2>();
    private Context context;
    private LinearLayout bottomLayout;
    private LinearLayout bottom;
    /**
     * When progressHandler reads completion from this array it needs exactly two entries, and
     * index 1 is parsed as the whole-course completion percentage; it is filled from the bundle's
     * accessDate, from courseList, or from the database in loadTopicList.
     */
    private String courseData[], courseName, courseIdString;
    private String teachersData, activityType;
    private RelativeLayout searchtoplayout;
    private ImageButton im;
    private Dialog dialog;
    private Handler errorhandler, failedhandler;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    String fragmentName;
    Bundle bundle;
    private Bundle referenceBundle;
    int value = 100;
    CustomAlphaAnimatedTextView addTopictext;
    Handler topicFormat;
    SimpleAlphaAnimatedTextView topHeaderText;
    boolean quizPopup = false;
    private long courseStartDate = 0, courseEndDate = 0;
    /**
     * Passed as "color" in every topic bundle; nothing in this class assigns it again, so
     * receivers always get the empty string.
     */
    private String color = "", topicId = "";
    private String practiceString = "practice", liveString = "live";
    private boolean flagActivityDialogVisible = false;
    private final int REQUEST_CODE_DIALOG = 10002;
    private Handler progressHandler, progressTopicHandler;
    private Dialog assignmentDialog;
    private CustomAnimatedButton insertLayout;
    private CustomAnimatedTextView addContentMessage;
    private String topicRefrenceLinkValue, topicRefreance, topicRefrenceName;
    private String topicRefrenceServerId;
    private boolean isRecentActivity = false;
    private boolean isTopicButtonTap = false;
    private final int REQUEST_CODE = 1003;
    private RecyclerView mRecyclerView;
    private CardAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private View view;
    /**
     * Static, so one radio button reference is shared by every adapter and every instance of this
     * screen; both radio click handlers uncheck it when another row is picked, which gives single
     * selection across recycled rows.
     */
    private static RadioButton lastChecked = null;
    private static int lastCheckedPos = 0;
    private View clickedViewId = null;
    /**
     * Stays -1 until displayTopicContentList records the opened position; onSaveInstanceState
     * writes it under clickedPosition.
     */
    private int clickedViewPosition = -1;
    private LinearLayout progresslinear;
    public static final String showcase_topiclist_ID = "topiclist";
    private ArrayList<ArrayList<String>> listassignmentDBList;
    /**
     * addcontent is non-null only when the bundle carries fromActivity, and the value "addcontent"
     * puts the list in add-content mode, where rows select target topics instead of opening them
     * (unless topicFormatType is 2).
     */
    private String addcontent = null, notesRefrenceFlag, topicCompletion,
            currentTopicName, currentTopicStartTime,
            currentTopicEndTime,
            clickedTopicIdWhiteBoard;
    private String selectedTopicId;
    private boolean navigationCourse = false;
    /**
     * Ids of topics chosen as targets for added content. It is created empty in onCreateView
     * before getDataAddContent runs, which clears and refills it, so that creation has to come
     * first.
     */
    private ArrayList<String> selectedTopicList;
    private AddContentUploadDTO whiteDto;
    private TalbevelProgressDialog pd, progressDialog;
    /**
     * Stays 0 unless a course id is known; onCreateView derives it from the course's format type.
     * A value of 2 makes add-content mode open topics normally instead of showing selection
     * controls.
     */
    private int topicFormatType = 0;
    private int totalCompletion;
    private String previousFragment = null;
    Toolbar toolbar;
    RelativeLayout courseListRelative;
    private String navigationActivity, usedActivtyName;
    private CustomAnimatedTextView greyHeaderText;
    private CustomAnimatedButton imageBtnPublish;
    private LinearLayout listheaderLayout;
    private View viewDivider;
    private String courseCurrency;
    private String courseType;
    private CustomAnimatedLinearLayout mainLayoutContentMessage;
    private String courseAmount;

    private String courseCommission;
    private String courseShortName;

    /**
     * Handles the local com.topic.screen broadcast that CardAdapter sends whenever it binds
     * position 0. onResume registers it and onPause unregisters it, so it only runs while the
     * screen is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.topic.screen")) {
                printLog.log("topic list usedActivtyName", "" + usedActivtyName);
                // For a screen opened from a course, each broadcast rereads completion and topics
                // from the database on the main thread; the showcase extra then starts the help
                // overlay on the first row.
                if (usedActivtyName.equals("course")) {
                    loadTopicCompletion(true);
                }
                if (intent.getExtras() != null && intent.getExtras().containsKey("showcase")) {
                    showCase();
                }
            }
        }
    };

    private static final int TYPE_ITEM = 1;

    public TalbevelTopicListActivity() {
    }

    /**
     * Draw the course progress on UI.
     *
     * @param view - view.
     */

    protected void drawTopicProgressOnUI(View view) {
        String completionPercentage = totalCompletion + "%";

        progresslinear = (LinearLayout) view.findViewById(R.id.progresslinear);

        // The progress row is shown unless ApplicationUtil.ANALYTIC_DATA is exactly "0"; INVISIBLE
        // keeps its space in the layout, so the rows below it do not shift.
        if (!ApplicationUtil.ANALYTIC_DATA.equals("0")) {

            progresslinear.setVisibility(View.VISIBLE);
        } else {
            progresslinear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param fragmentName fragment name.
     * @param parameters bundle parameters.
     * @return fragment TalbevelTopicListActivity object.
     */
    public static TalbevelTopicListActivity newInstance(String fragmentName, Bundle parameters) {
        // The caller's bundle is nested under "parameters" next to the fragment name; onCreate
        // unwraps it and falls back to the whole arguments bundle when that key is missing.
        TalbevelTopicListActivity fragment = new TalbevelTopicListActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Creating UI elements.
     *
     * @param inflater LayoutInflater is used to inflate layout.
     * @param container ViewGroup is passed by the system.
     * @return view when fragment is inflated.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_talbevel_topic_communication, container, false);
        ApplicationUtil.setUpUIForHideKeyboard(view.findViewById(R.id.recyclerView), getActivity());
        // Subscribes to sync worker callbacks here and again in onResume; onPause removes the
        // subscription.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_lay);
        viewDivider = (View) view.findViewById(R.id.view_divider);
        insertLayout = (CustomAnimatedButton) view.findViewById(R.id.insertlayout);
        insertLayout.setText(R.string.inserttext);
        // Color.parseColor throws on a malformed theme string; here the exception is only logged,
        // so the insert button keeps the background from its layout.
        try {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                insertLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                insertLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }


        searchtoplayout = (RelativeLayout) view.findViewById(R.id.searchtoplayout);
        greyHeaderText = (CustomAnimatedTextView) view.findViewById(R.id.greyHeader);
        imageBtnPublish = (CustomAnimatedButton) view.findViewById(R.id.imageBtnPublish);
        RelativeLayout greyHeader = (RelativeLayout) view.findViewById(R.id.greyheaderrelative);
        // The grey header stays hidden unless add-content mode is detected further down.
        greyHeader.setVisibility(View.GONE);
        selectedTopicList = new ArrayList<>();
        /** Box that asks the user to select a topic for the added content */
        mainLayoutContentMessage = (CustomAnimatedLinearLayout) view.findViewById(R.id.mainParentNoti);
        mainLayoutContentMessage.setVisibility(View.GONE);
        addContentMessage = (CustomAnimatedTextView) view.findViewById(R.id.contentAddMessage);
        // Any reference-link request except one from an invite takes the bundle stored in
        // ApplicationUtil. This relies on onCreate having set this.bundle from the arguments.
        if (this.bundle.containsKey("refrenceLinkActivty") && !this.bundle.getString("refrenceLinkActivty").equalsIgnoreCase("fromInvite")) {
            referenceBundle = ApplicationUtil.getInstance().getBundleInfo();
        }
        // A stored bundle marked fromLinkActivity or fromActivty replaces the arguments entirely,
        // and the shared slot is cleared so a later screen does not pick the same bundle up again.
        if (referenceBundle != null && referenceBundle.containsKey("fromLinkActivity")) {
            this.bundle = referenceBundle;
            ApplicationUtil.getInstance().setBundleInfo(null);
        } else if (referenceBundle != null && referenceBundle.containsKey("fromActivty")) {
            this.bundle = referenceBundle;

            ApplicationUtil.getInstance().setBundleInfo(null);
        }
        // Handles onUploadFailed's message on the main looper: what 1 is sent for YouTube content
        // and shows the connection toast, and what 2 is sent for every other type and shows the
        // retry dialog.
        failedhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING, Toast.LENGTH_LONG).show();
                    case 2:
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                // The retry dialog first dismisses the progress dialog; Yes runs
                                // clickFinish again with the same whiteDto and No just closes the
                                // dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(TalbevelTopicListActivity.this.context);
                                builder.setTitle(TalbevelTopicListActivity.this.getResources().getString(R.string.errorUploading));
                                builder.setMessage(TalbevelTopicListActivity.this.getResources().getString(R.string.msgRetry));
                                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        clickFinish(null);
                                    }
                                });
                                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                builder.show();
                            }
                        });
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Two bundle shapes are read. One with activityType supplies only the course id, activity
        // type and origin; any other also supplies the course name, dates, teacher, access data,
        // recent-activity flag and reference-link mode.
        if (this.bundle != null) {
            if (this.bundle.containsKey("activityType")) {

                // Keys are read exactly as spelled, including courserIdString, the same key the
                // outgoing bundles in this class use for the course id.
                courseIdString = this.bundle.getString("courserIdString");
                activityType = this.bundle.getString("activityType");
                usedActivtyName = this.bundle.getString("fromActivty");

            } else {

                courseIdString = this.bundle.getString("courserIdString");
                courseName = this.bundle.getString("courseName");
                topicRefrenceLinkValue = this.bundle.getString("refrenceLinkActivty");

                if (this.bundle.getString("startdate") != null) {
                    // Dates arrive as strings and are parsed to long; a value that is not a number
                    // throws NumberFormatException out of onCreateView.
                    courseStartDate = Long.parseLong(this.bundle.getString("startdate"));
                }
                if (this.bundle.getString("enddate") != null) {
                    courseEndDate = Long.parseLong(this.bundle.getString("enddate"));
                }
                teachersData = this.bundle.getString("teacherName");
                courseData = this.bundle.getStringArray("accessDate");

                usedActivtyName = this.bundle.getString("fromActivty");
                if (this.bundle.containsKey("isRecentActivity")) {
                    isRecentActivity = this.bundle.getBoolean("isRecentActivity");
                }

            }
            courseType = this.bundle.getString("courseType");
            courseCurrency = this.bundle.getString("courseCurrency");
            courseAmount = this.bundle.getString("courseAmount");

            courseCommission = this.bundle.getString("courseCommission");
            if (this.bundle.containsKey("fromActivity")) {
                addcontent = this.bundle.getString("fromActivity");
            }
            courseShortName = this.bundle.getString("courseShortName");
            // The previous fragment's name is stored under a key taken from a string resource; it
            // is handed on to linked screens and used as the pop target when a reference is
            // inserted.
            previousFragment = this.bundle.getString(context.getResources().getString(R.string.previous_fragment));
        }
        // In topicLink mode the insert button shows from the start; createTopicListView hides it
        // again when the list turns out empty.
        if (topicRefrenceLinkValue != null && topicRefrenceLinkValue.equalsIgnoreCase("topicLink")) {
            insertLayout.setVisibility(View.VISIBLE);

        }
        // Runs after the bundle is read so that, when the user came from the topic content screen,
        // the DTO's course id and origin override the values just taken from the bundle.
        getDataAddContent();
        CoursesEntity courseEntity = new CoursesEntity(context);
        if (courseIdString != null && !courseIdString.equals("")) {
            // With no course id the format type stays 0, so add-content mode shows selection
            // controls.
            topicFormatType = ApplicationUtil.getTopicFormatValue(courseEntity.getCourseFormatType(courseIdString));
        }
        // Add-content mode for any format except 2: the header and the publish button appear, and
        // whiteDto is filled with this course's upload details.
        if (addcontent != null && topicFormatType != 2) {
            greyHeader.setVisibility(View.VISIBLE);
            whiteDto = initilizeWhiteBoardData();
            imageBtnPublish.setVisibility(View.VISIBLE);
            imageBtnPublish.setText(this.getResources().getString(R.string.publishText));
            // Unlike the insert button, a theme colour that fails to parse falls back to the green
            // colour resource before being logged.
            try {
                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                    imageBtnPublish.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                } else {
                    imageBtnPublish.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                }
            } catch (Exception e) {
                imageBtnPublish.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                ApplicationUtil.loggerInfo(e);

            }
            imageBtnPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Publishing proceeds when the content type is one of the five listed and at
                    // least one topic is selected, or when a single clicked topic id is set;
                    // otherwise an alert asks the user to choose a topic.
                    if ((whiteDto != null && whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD)
                            || whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE)
                            || whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_URLNOTE)
                            || whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_ATTACHAUDIO)
                            || whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_ATTACHVIDEO))
                            && selectedTopicList != null && selectedTopicList.size() > 0 || (clickedTopicIdWhiteBoard != null && !clickedTopicIdWhiteBoard.isEmpty())) {
                        // One time value is used for both the DTO timestamp and the device token,
                        // so the two always match for this upload.
                        long currentTime = ApplicationUtil.getCurrentUnixTime();
                        String devicetoken = ApplicationUtil.getDeviceLocalToken(currentTime, context);
                        whiteDto.setTimestamp("" + currentTime);
                        whiteDto.setDeviceToken(devicetoken);
                        clickFinish(v);
                    } else {
                        ApplicationUtil.showAlertDialogTeacher(context, getString(R.string.CHECK_TOPIC_ID)).show();
                    }
                }
            });
        }
        try {
            // Built in onCreateView, so it runs on the main thread; this is where the loader's
            // list and course-exists flag reach the views.
            progressHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {

                    if (msg != null) {
                        if (msg.obj != null) {
                            // The loaded list replaces topicList before the adapter is told to
                            // refresh, since the adapter reads the field at bind time.
                            topicList = (List<TextItem2>) msg.obj;
                            if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                        Bundle data = msg.getData();

                        // A checkCourseExitresult above 0 builds the list; 0 means the course is
                        // not found locally, and the alert's OK pops this screen off the back
                        // stack.
                        if (data != null) {
                            if (Integer.parseInt(data.getString("checkCourseExitresult")) > 0) {
                                createTopicListView(view);
                            } else {

                                showAlertDialog(context, getResources().getString(R.string.dialog_Topiclist));
                            }
                        }
                    }
                    // Only an empty courseName, not a null one, is filled from the course record's
                    // full name.
                    if (courseName != null && courseName.equals("") && courseList != null) {
                        courseName = courseList.getCourseFullName();

                    }

                    if (topHeaderText != null) {
                        topHeaderText.setText(courseName);
                    }


                    // Enrolment dates, teacher and access data are taken from courseList only when
                    // all four are present. A two-entry courseData then sets completion from its
                    // second entry; for example {"a","45"} gives totalCompletion 45, and a null
                    // second entry gives 0.
                    if (courseList != null && courseList.getUserCourseEnrolStartDate() != null && courseList.getUserCourseEnrolEndDate() != null && courseList.getTeacher() != null && courseList.getCourseData() != null) {
                        courseStartDate = Long.parseLong(courseList.getUserCourseEnrolStartDate().trim());

                        courseEndDate = Long.parseLong(courseList.getUserCourseEnrolEndDate());

                        if (courseList.getTeacher() != null && !courseList.getTeacher().trim().equalsIgnoreCase("")) {
                            teachersData = courseList.getTeacher();
                        } else {
                            teachersData = "";
                        }
                        if (courseList.getCourseData() != null) {
                            courseData = courseList.getCourseData();
                        }

                        if (courseData != null && courseData.length == 2) {
                            if (courseData[1] != null) {
                                totalCompletion = Integer.parseInt(courseData[1]);
                            } else {
                                totalCompletion = 0;
                            }
                        }
                    }
                    return false;
                }
            });

            // Only dismisses the progress dialog; the loaders post to it when a database read
            // throws.
            errorhandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return false;
                }
            });

            // The help URL is set from a string resource before any help overlay can open.
            setHelpURL();

            // Each toolbar button passes the course under the key its target screen reads;
            // participants, events and chat also record the course as selected in ApplicationUtil
            // first, while forum does not.
            CustomAnimatedImageButton btnParticipant = (CustomAnimatedImageButton) view.findViewById(R.id.topicparticipant);
            btnParticipant.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ApplicationUtil.getInstance().setCourseSelected(courseIdString);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseName", courseName);
                    bundle.putString("courseID", courseIdString);
                    ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
                }
            });
            CustomAnimatedImageButton btnForum = (CustomAnimatedImageButton) view.findViewById(R.id.topicforum);
            btnForum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("courserIdString", courseIdString);
                    bundle.putString("courseName", courseName);
                    ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(
                            TalbevelForumListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());

                }
            });
            CustomAnimatedImageButton btnEvent = (CustomAnimatedImageButton) view.findViewById(R.id.btnevent);
            btnEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplicationUtil.getInstance().setCourseSelected(courseIdString);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseName", courseName);
                    bundle.putString("courserIdString", courseIdString);
                    bundle.putString("ActivityName", "courseEvent");
                    ApplicationUtil.openClass(TalbevelEventTotalListActivity.newInstance(TalbevelNewEventCalendar.class.getName(), bundle), (AppCompatActivity) getActivity());
                }
            });
            CustomAnimatedImageButton btnChat = (CustomAnimatedImageButton) view.findViewById(R.id.btnchat);
            btnChat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ApplicationUtil.getInstance().setCourseSelected(courseIdString);
                    Bundle bundle = new Bundle();
                    // The chat screen receives the course id under a key taken from a string
                    // resource rather than a literal.
                    bundle.putString(context.getResources().getString(R.string.right_navigation_drawer_selected_item), courseIdString);
                    ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(
                            TalbevelChatRoomListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());

                }
            });
        } catch (Exception e) {
            printLog.logError(e);
        }
        // Records this class as the current screen name, after all views and handlers are set up.
        currentClassName = TalbevelTopicListActivity.class.getName();
        return view;
    }

    /**
     * Returns 1 or 0. Without an activityType the course is assumed present and the result is 1;
     * with one, AvailabilityChecks.countCourses must find at least one match, so a count of 0
     * gives 0 and progressHandler shows the closing alert.
     */
    private int checkCourseExit(String courseId, Context context) {
        int resultValue = 0;
        if (activityType != null && !activityType.equalsIgnoreCase("")) {
            if (AvailabilityChecks.countCourses(courseId, context) > 0) {
                resultValue = 1;
            }
        } else {

            resultValue = 1;
        }
        return resultValue;
    }

    /**
     * This works on the shared AddContentUploadDTO instance, so the values set here are visible to
     * other screens that read it. The content type stays the one the content's form set.
     */
    private AddContentUploadDTO initilizeWhiteBoardData() {
        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        // The service URL, module, access token and course all come from app state at the moment
        // add-content mode begins.
        addContentUploadDTO.setServiceUrl(ApplicationConstantBase.SERVICE_URL);
        addContentUploadDTO.setModuleName("course");
        addContentUploadDTO.setAccessToken(ApplicationUtil.accessToken);
        addContentUploadDTO.setCourseId(courseIdString);

        // Topic ids come from selectedTopicList, which getDataAddContent may already have filled
        // with the topic chosen on the content screen.
        addContentUploadDTO.setTopicIds(selectedTopicList);
        return addContentUploadDTO;
    }

    /**
     * A flag of false leaves totalCompletion as it is and only reloads the topics. This method is
     * called on the main thread. On failure, errorhandler closes
     * the progress dialog.
     */
    private void loadTopicCompletion(boolean flag) {
        try {
            CourseEntity topicEntity = new CourseEntity(context);
            if (flag) {
                totalCompletion = topicEntity.drawTopicProgressFromDb(courseIdString);
            }

            // The list is replaced but the adapter is not notified here; the rows pick up the new
            // data when they are next bound or when progressHandler refreshes them.
            topicList = topicEntity.getTopicFullListFromDb(courseIdString);
        } catch (Exception e) {
            printLog.logError(e);
            errorhandler.sendEmptyMessage(0);
        }
    }

    private void showCase() {
        try {
            // Points the help overlay at the first visible row's topic name. Before the
            // RecyclerView has laid out a row getChildAt(0) returns null, and the resulting
            // exception is only logged, so no overlay appears.
            View contenCountView = mRecyclerView.getChildAt(0);
            contenCountView = contenCountView.findViewById(R.id.mainrow);
            contenCountView = contenCountView.findViewById(R.id.profileSwitcher);
            ArrayList<View> photoList = new ArrayList<>();
            photoList.add(contenCountView.findViewById(R.id.topicname));
            enableShowCaseHelp(photoList, showcase_topiclist_ID);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * @param from the starting value when animation is started.
     * @param to the ending value when animation is finished.
     * @param summary :top panel where animation is applied.
     * @return :
     */
    @SuppressLint("NewApi")
    private ValueAnimator slideAnimator(int from, int to, final View summary) {
        // Each animation frame writes the animated int as the view's height in pixels; for example
        // from 0 to 200 grows the panel from collapsed to 200 pixels. The caller must start the
        // returned animator.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = summary.getLayoutParams();
                layoutParams.height = value;
                summary.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Shows a progress dialog and uploads the selected content to the server.
     *
     * @param view - View.
     */
    public void clickFinish(View view) {

        // The dialog cannot be cancelled and stays up until onUploadComplete or failedhandler
        // dismisses it; ContentUploader receives the same dialog so it can use it during the
        // upload.
        pd = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.please_wait));
        pd.setCancelable(false);

        Log.i("EndRecordingActivity", "Calling upload()");
        TalbevelCameraRecordingDTO talbevelCameraRecordingDTO = TalbevelCameraRecordingDTO.getInstance();
        // The uploader gets whiteDto, this screen, the shared camera recording DTO and the host
        // activity; uploadByType then gets this screen as the UploadCallback that receives the
        // result.
        ContentUploader contentUploader = new ContentUploader(whiteDto, TalbevelTopicListActivity.this, pd, talbevelCameraRecordingDTO, getActivity());
        contentUploader.uploadByType(TalbevelTopicListActivity.this);

    }

    /**
     * Opens the only topic directly, or fills the list with all topics.
     *
     * @param view - root view holding the list.
     */
    public void createTopicListView(View view) {
        // With more than one topic in add-content mode, the banner asks the user to pick a target
        // topic.
        if (addcontent != null && topicList.size() > 1) {
            mainLayoutContentMessage.setVisibility(View.VISIBLE);
            addContentMessage.setText(getString(R.string.topic_select));
        }
        // A single topic is opened directly, without showing the list, when no reference-link mode
        // is set and the topic has no lock value or is unlocked ("true") with module name "topic".
        // A single row whose getText12 is "false" instead falls through to the list.
        if (topicList != null && !topicList.isEmpty() && topicList.size() == 1 && topicRefrenceLinkValue == null
                && (topicList.get(0).getText12() == null || (topicList.get(0).getText12().equalsIgnoreCase("true")
                && "topic".equalsIgnoreCase(topicList.get(0).getText13())))) {
            if (addcontent != null && topicFormatType != 2) {
                mainLayoutContentMessage.setVisibility(View.GONE);
                addContentMessage.setText(getString(R.string.topic_select));
            }
            // navigationCourse marks that the list was skipped, so displayTopicContentList passes
            // previousFragment on and the content screen knows where to return.
            if (topicList.get(0).getText12() == null) {
                navigationCourse = true;
                displayTopicContentList(0, topicList.get(0).getText4(), topicList.get(0).getText7(),
                        topicList.get(0).getText8(), addcontent);
            } else if (topicList.get(0).getText12() != null && topicList.get(0).getText12().equalsIgnoreCase("true")
                    && topicList.get(0).getText13() != null && !topicList.get(0).getText13().equals("")
                    && topicList.get(0).getText13().equalsIgnoreCase("topic") && topicList.size() == 1) {
                navigationCourse = true;
                displayTopicContentList(0, topicList.get(0).getText4(), topicList.get(0).getText7(),
                        topicList.get(0).getText8(), addcontent);
            } else if (topicList.get(0).getText12() == null) {
                displayTopicContentList(0, topicList.get(0).getText4(), topicList.get(0).getText7(),
                        topicList.get(0).getText8(), addcontent);
            }
        } else {
            navigationCourse = false;
            // In topicLink mode an empty list hides the insert button and shows the bottom bar; a
            // non-empty list shows the insert button and hides the bar, divider and add-topic
            // text.
            if (topicRefrenceLinkValue != null && topicRefrenceLinkValue.equalsIgnoreCase("topicLink")) {
                if (topicList != null && topicList.isEmpty()) {
                    insertLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    viewDivider.setVisibility(View.VISIBLE);
                } else {
                    insertLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    addTopictext.setVisibility(View.GONE);
                    viewDivider.setVisibility(View.GONE);
                }
            } else {
                // The bottom bar and divider show for every build configuration except 1; the
                // add-topic text shows only for course creators outside add-content mode.
                if (ApplicationConstantBase.BUILD_CONFIG != 1) {
                    viewDivider.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                insertLayout.setVisibility(View.GONE);
                if (ApplicationConstantBase.IS_COURSE_CREATOR && addcontent == null) {
                    addTopictext.setVisibility(View.VISIBLE);
                }
            }
            printLog.log("topic list data ", "topic list createtopic list callled");
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            mRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            final CustomAnimatedTextView emptyText = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
            try {
                if (topicList != null && !topicList.isEmpty()) {
                    emptyText.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    CardAdapter adapter = new CardAdapter();
                    // The divider is added only once, because createTopicListView runs on every
                    // reload and decorations would otherwise pile up between rows.
                    if (mRecyclerView.getItemDecorationCount() == 0) {
                        mRecyclerView.addItemDecoration(new ListDivider(context));
                    }
                    mRecyclerView.setAdapter(adapter);
                } else {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.NO_RECORDS_topic));
                    if (ApplicationConstantBase.IS_COURSE_CREATOR && addcontent == null) {
                        addTopictext.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            // The progress dialog is dismissed once the list or the empty message is in place.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // For a course origin, completion and topics are reread on the main thread after the
            // adapter is set; the adapter reads topicList when it binds, so the rows show the
            // reread list.
            if (usedActivtyName.equals("course")) {
                loadTopicCompletion(true);
            }
        }
    }

    /**
     * Reads the course and topic chosen on the add content screen.
     */
    public void getDataAddContent() {
        // Only when the DTO's navigationActivity is the topic content screen do its course and
        // topic replace the bundle's values; the origin becomes "course" and the selection starts
        // as exactly that one topic id.
        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        if (!ApplicationUtilsTeacher.isNull(addContentUploadDTO)) {
            navigationActivity = addContentUploadDTO.getNavigationActivity();
        }
        if (navigationActivity != null && navigationActivity.equalsIgnoreCase(TalbevelTopicContentActivity.class.getName())) {
            courseIdString = addContentUploadDTO.getCourseId();
            selectedTopicId = addContentUploadDTO.getTopicId();
            usedActivtyName = "course";
            selectedTopicList.clear();
            clickedTopicIdWhiteBoard = selectedTopicId;
            selectedTopicList.add(clickedTopicIdWhiteBoard);
        }
    }

    /**
     * Binds topicList rows. selectedPosition holds the row picked with a radio button, or -1 for
     * none, and is shared by all rows of this adapter.
     */
    public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count = 0;
        int selectedPosition = -1;

        @Override
        @TargetApi(16)
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // getText6 must be an integer string giving the row's progress; for example 30 draws a
            // pie with 70 background and 30 filled and shows 30%. A non-numeric value throws
            // during binding.
            int progress = Integer.parseInt(topicList.get(position).getText6());
            String progressValue = progress + "%";
            String[] progressItemList = {progressValue};
            holder.progressCount.setText(ApplicationUtil.getStringFormat(getActivity(), R.string.progressCountNo, progressItemList));

            holder.pie.setSlice("background", 100 - progress, getActivity().getResources().getColor(R.color.color_greybutton));
            holder.pie.setSlice("fill", progress, getActivity().getResources().getColor(R.color.color_orange));
            // Binding position 0 sends the local com.topic.screen broadcast with showcase true.
            // This happens every time the first row is bound, and the receiver turns it into a
            // completion reload and the help overlay.
            if (position == 0) {
                Intent intent = new Intent("com.topic.screen");
                intent.setAction("com.topic.screen");
                Bundle bundle = new Bundle();
                bundle.putBoolean("showcase", true);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            // A row is locked when getText12 is "false" and getText13 is "topic"; getText14 is the
            // text shown in the lock message.
            final String lock_status = topicList.get(position).getText12();
            final String module_name = topicList.get(position).getText13();

            String lockMessage = topicList.get(position).getText14();
            // topicLink mode replaces the arrow with a radio button, and the chosen row becomes
            // the reference target.
            if (topicRefrenceLinkValue != null && topicRefrenceLinkValue.equalsIgnoreCase("topicLink")) {
                holder.nextArrow.setVisibility(View.INVISIBLE);
                holder.radiobuttonValue.setVisibility(View.VISIBLE);
                holder.radiobuttonValue.setTag(position);
                // Checking a new button unchecks the previous static lastChecked; unchecking the
                // current one clears lastChecked and sets selectedPosition to -1, so at most one
                // row is picked.
                holder.radiobuttonValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RadioButton radiobuttonvalue = (RadioButton) view;
                        selectedPosition = (Integer) view.getTag();

                        if (radiobuttonvalue.isChecked()) {
                            if (lastChecked != radiobuttonvalue) {
                                if (lastChecked != null) {
                                    lastChecked.setChecked(false);
                                }

                                lastChecked = radiobuttonvalue;
                                radiobuttonvalue.setChecked(true);
                                selectedPosition = position;
                            }
                        } else {
                            if (lastChecked != null) {

                                if (lastChecked == radiobuttonvalue) {
                                    lastChecked.setChecked(false);
                                }
                            }
                            selectedPosition = -1;
                            lastChecked = null;
                        }

                        // For a valid pick, the topic's getText1 and getText4 are kept to build
                        // the reference text when insert is tapped.
                        if (selectedPosition != -1) {
                            topicList.get(selectedPosition).setPlaceholderB(radiobuttonvalue.isActivated());
                            topicRefrenceServerId = topicList.get(selectedPosition).getText1();
                            topicRefrenceName = topicList.get(selectedPosition).getText4();
                        }
                        lastPosition = selectedPosition;
                    }
                });
                // The insert listener is set again on every bind, but it reads only fields, so
                // whichever binding set it last behaves the same.
                insertLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (topicRefrenceServerId != null && !topicRefrenceServerId.equals("")) {
                            // Builds the reference text from the picked topic's server id and
                            // name, stores it under string_key in the shared bundle slot, and pops
                            // back to previousFragment with flag 1, which also removes that entry.
                            topicRefreance = "[entity:Topic##entityid:" + topicRefrenceServerId + "##name:" + topicRefrenceName + "##extraparams:]";
                            Bundle bundle = new Bundle();
                            bundle.putString("string_key", topicRefreance);
                            ApplicationUtil.getInstance().setBundleInfo(bundle);
                            ApplicationUtil.getFragmentManager().popBackStack(previousFragment, 1);
                        } else {
                            displayBlankAlertMessage(getResources().getString(R.string.blank_refrence_link_alert));
                        }
                    }
                });
            } else {
                // Outside topicLink mode, locked topic rows show the lock image and all other rows
                // show the next arrow.
                if (lock_status != null && lock_status.equalsIgnoreCase("false") && module_name != null && !module_name.equals("") && module_name.equalsIgnoreCase("topic")) {
                    //Set Lock Button Image
                    holder.nextArrow.setBackgroundResource(R.drawable.lock_btn);
                } else {
                    holder.nextArrow.setBackgroundResource(R.drawable.next_arrow);
                }
            }

            holder.topicheading.setTextColor(getResources().getColor(R.color.primary_textcolor));

            long startTime = 0, EndTime;

            // getText7 and getText8 are parsed as long start and end times. Both nonzero shows a
            // formatted range, otherwise a placeholder; only BUILD_CONFIG 0 fills the view, and
            // with BUILD_CONFIG 1 the ViewHolder never looks it up.
            startTime = Long.parseLong(topicList.get(position).getText7());
            EndTime = Long.parseLong(topicList.get(position).getText8());
            try {
                ApplicationUtil.selectedDeviceTimeZone(context, EndTime);
            } catch (Exception e) {
                printLog.logError(e);
            }
            if ((startTime != 0) && (EndTime != 0)) {
                try {

                    String setDate = ApplicationUtil.selectedDateOnTimeZoneGlobal(startTime, EndTime);
                    if (ApplicationConstantBase.BUILD_CONFIG == 0) {

                        holder.topicStartTime.setText(setDate);
                    }
                } catch (NumberFormatException ne) {
                    printLog.logError(ne);
                } catch (Exception e) {
                    printLog.logError(e);
                }
            } else {
                if (ApplicationConstantBase.BUILD_CONFIG == 0) {

                    holder.topicStartTime.setText(" " + getResources().getString(R.string.topicstatrt_Topiclist));
                }
            }

            holder.topicheading.setText(topicList.get(position).getText4());

            final String finalBrdTopicNameString = topicList.get(position).getText4();
            final String finalTopicStartTime = topicList.get(position).getText7();
            final String finalTopicEndTime = topicList.get(position).getText8();
            // A getText11 other than null or "0" becomes relative time text; the second element
            // returned by getLastAccessTextForAgo is shown in parentheses. Otherwise the grey
            // placeholder is shown.
            if ((topicList.get(position).getText11() != null) && !topicList.get(position).getText11().equals("0")) {
                ArrayList finalTeacherTime = ApplicationUtil.getLastAccessTextForAgo(topicList.get(position).getText11(), context);
                String finalTime = "(" + (String) finalTeacherTime.get(1) + ")";

                holder.topicLastReadTxt.setText(finalTime);

            } else {
                holder.topicLastRead.setText("(" + getResources().getString(R.string.topicLastRead_Topiclist) + ")");
                holder.topicLastRead.setTextColor(getActivity().getResources().getColor(R.color.color_grey));

            }
            // Rows open screens only outside add-content mode, or in add-content mode when the
            // format is 2; otherwise row taps do nothing and only the selection controls act.
            if (addcontent == null || topicFormatType == 2) {
                holder.mainrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Clears any earlier lock message from the web view before the tap decides
                        // what to show.
                        holder.locktextValue.loadDataWithBaseURL(null, "", "", "", null);
                        if (topicRefrenceLinkValue != null && topicRefrenceLinkValue.equalsIgnoreCase("topicLink")) {
                            // topic links are picked with the radio button
                        } else if (topicRefrenceLinkValue != null && topicRefrenceLinkValue.equalsIgnoreCase("notesLink")) {
                            // notesLink mode opens the notes discussion for the tapped topic and
                            // marks the bundle as a notes reference, so the chosen topic feeds
                            // back into the notes link.
                            bundle.putString("courseIdString", courseIdString);
                            bundle.putString("topicId", topicList.get(position).getText1());
                            bundle.putString("courseNameString", courseName);
                            bundle.putString("screenUIFor", "notes");
                            bundle.putString("refrenceScreen", "notes");

                            bundle.putBoolean("notesRefrenceFlag", true);
                            bundle.putString("fromLinkActivity", "notesLink");
                            if (previousFragment != null) {
                                bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
                            }
                            ApplicationUtil.openClassForRefrence(TalbevelNotesDiscussionFragment.newInstance(
                                    TalbevelNotesDiscussionFragment.class.getName(), bundle), "TalbevelTopicListActivity", bundle);
                        } else if (topicRefrenceLinkValue != null && topicRefrenceLinkValue.equalsIgnoreCase("blockLink")) {

                            // blockLink mode opens the topic content screen with the same keys a
                            // normal open uses, plus markers saying the user came from a block
                            // reference.
                            bundle.putBoolean("fromTopicList", true);
                            bundle.putString("topicIdString", topicList.get(position).getText1());
                            bundle.putString("brdStrTopicName", finalBrdTopicNameString);
                            bundle.putString("topicCompletion", "" + totalCompletion);
                            bundle.putString("color", color);
                            bundle.putString("currentTopicCompletion", topicList.get(position).getText6());

                            bundle.putString("topicStartTime", finalTopicStartTime);
                            bundle.putString("topicEndTime", finalTopicEndTime);
                            bundle.putBoolean("isRecentActivity", isRecentActivity);
                            bundle.putString("brdStrCourseName", courseName);
                            bundle.putString("courserIdString", courseIdString);
                            bundle.putString("refrenceScreen", "BlockRefrerence");
                            bundle.putString("fromLinkActivity", "blockLink");
                            bundle.putString("courseShortName", courseShortName);
                            bundle.putString("courseType", courseType);
                            bundle.putString("courseCurrency", courseCurrency);
                            bundle.putString("courseAmount", courseAmount);
                            bundle.putString("courseCommission", courseCommission);
                            bundle.putString("isSyncedTopic", topicList.get(position).getText16());
                            if (previousFragment != null) {
                                bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
                            }
                            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(TalbevelTopicListActivity.this.getActivity(), "TalbevelTopicContentActivity", bundle);

                        } else if (lock_status != null && lock_status.equalsIgnoreCase("false") && module_name != null && !module_name.equals("") && module_name.equalsIgnoreCase("topic")) {
                            // A locked topic shows its message in the web view, styled by the
                            // asset stylesheet, and the ViewSwitcher slides to it over 700 ms
                            // instead of opening the topic.
                            String messageValue = " " + lockMessage;
                            String[] topicLockMessage = {messageValue};
                            String finalMessageDislay = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>"
                                    + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, topicLockMessage) + "</body></html>";
                            holder.locktextValue.loadDataWithBaseURL(null, finalMessageDislay, "text/html", "utf-8", null);
                            holder.locktextValue.setScrollbarFadingEnabled(true);
                            AnimationUtils animutil = new AnimationUtils();
                            Animation animationValue;
                            animationValue = animutil.makeInAnimation(getActivity(), false);
                            animationValue.setDuration(700L);
                            holder.switcher.setAnimation(animationValue);
                            holder.switcher.showNext();

                        } else if (addcontent != null && topicFormatType == 2) {
                            // Add-content mode with format 2 opens the topic with fromActivity set
                            // to "addcontent", so the content screen continues the add flow.
                            bundle.putString("fromActivity", "addcontent");
                            bundle.putBoolean("fromTopicList", true);
                            bundle.putString("topicIdString", topicList.get(position).getText1());
                            bundle.putString("brdStrTopicName", finalBrdTopicNameString);
                            bundle.putString("topicCompletion", "" + totalCompletion);
                            bundle.putString("color", color);
                            bundle.putString("currentTopicCompletion", topicList.get(position).getText6());

                            bundle.putString("topicStartTime", finalTopicStartTime);
                            bundle.putString("topicEndTime", finalTopicEndTime);
                            bundle.putBoolean("isRecentActivity", isRecentActivity);
                            bundle.putString("brdStrCourseName", courseName);
                            bundle.putString("courserIdString", courseIdString);

                            bundle.putString("courseShortName", courseShortName);
                            bundle.putString("courseType", courseType);
                            bundle.putString("courseCurrency", courseCurrency);
                            bundle.putString("courseAmount", courseAmount);
                            bundle.putString("courseCommission", courseCommission);
                            bundle.putString("isSyncedTopic", topicList.get(position).getText16());
                            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(getActivity(), "TalbevelTopicContentActivity", bundle);

                        } else {

                            // isTopicButtonTap stops a second tap from opening the topic twice;
                            // onResume and dismissDialogHelp reset it.
                            if (!isTopicButtonTap) {
                                isTopicButtonTap = true;
                                displayTopicContentList(position, finalBrdTopicNameString, finalTopicStartTime, finalTopicEndTime, addcontent);
                            }
                        }
                    }
                });
            }

            // Tapping the lock message slides the switcher back to the normal row over 700 ms.
            holder.locklayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationUtils animutil3 = new AnimationUtils();
                    Animation animationSecond;
                    animationSecond = animutil3.makeInAnimation(getActivity(), true);
                    animationSecond.setDuration(700L);
                    holder.switcher.setAnimation(animationSecond);
                    holder.switcher.showPrevious();
                }
            });

            // In add-content mode with selection controls, whiteboard and YouTube content use
            // checkboxes so several topics can be chosen; every other type uses radio buttons for
            // exactly one topic.
            if (addcontent != null && addcontent.equalsIgnoreCase("addcontent") && topicFormatType != 2) {
                holder.nextArrow.setVisibility(View.GONE);
                if (whiteDto != null && whiteDto.getContentType() != null && (whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD) || whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE))) {
                    holder.checkBoxTopic.setVisibility(View.VISIBLE);
                    // The old listener is cleared before setChecked, so restoring a recycled row's
                    // state does not run the previous row's listener and change selectedTopicList.
                    holder.checkBoxTopic.setOnCheckedChangeListener(null);
                    // Checked state is restored from selectedTopicList only when navigation came
                    // from the topic content screen.
                    if (navigationActivity != null && navigationActivity.equalsIgnoreCase(TalbevelTopicContentActivity.class.getName())) {
                        if (selectedTopicList.contains(topicList.get(position).getText1())) {
                            holder.checkBoxTopic.setChecked(true);
                        } else {
                            holder.checkBoxTopic.setChecked(false);
                        }
                    }
                } else {
                    holder.radiobuttonValue.setVisibility(View.VISIBLE);
                    // The radio button is checked when the row's getText1 matches selectedTopicId,
                    // matched without regard to case.
                    if (selectedTopicId != null && selectedTopicId.equalsIgnoreCase(topicList.get(position).getText1())) {
                        holder.radiobuttonValue.setChecked(true);
                    } else {
                        holder.radiobuttonValue.setChecked(false);
                    }
                    holder.radiobuttonValue.setTag(position);

                }
            }
            // Checking adds the row's topic id once, with no duplicates; unchecking removes it and
            // clears clickedTopicIdWhiteBoard, so publishing then depends on the list alone. Any
            // change also enables the publish button.
            holder.checkBoxTopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    imageBtnPublish.setEnabled(true);
                    selectedTopicId = topicList.get(position).getText1();
                    clickedTopicIdWhiteBoard = selectedTopicId;

                    if (isChecked) {
                        if (selectedTopicList != null && !selectedTopicList.contains(clickedTopicIdWhiteBoard)) {
                            selectedTopicList.add(clickedTopicIdWhiteBoard);
                        }
                        selectedTopicId = topicList.get(position).getText1();
                        clickedTopicIdWhiteBoard = selectedTopicId;
                    } else {
                        if (selectedTopicList != null) {
                            selectedTopicList.remove(clickedTopicIdWhiteBoard);
                        }
                        clickedTopicIdWhiteBoard = "";
                    }
                }
            });

            // For every content type except whiteboard and YouTube, the radio button selects
            // exactly one target topic and records its completion, name and times.
            if ((addcontent != null && addcontent.equalsIgnoreCase("addcontent")) && whiteDto != null && (whiteDto.getContentType() != null && (!whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD) && !whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE)))) {
                holder.nextArrow.setVisibility(View.INVISIBLE);
                holder.radiobuttonValue.setVisibility(View.VISIBLE);
                holder.radiobuttonValue.setTag(position);
                holder.radiobuttonValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        RadioButton radiobuttonlistdialog = (RadioButton) v;
                        selectedPosition = (Integer) v.getTag();
                        if (radiobuttonlistdialog.isChecked()) {
                            if (lastChecked != radiobuttonlistdialog) {
                                if (lastChecked != null) {
                                    lastChecked.setChecked(false);
                                }
                                lastChecked = radiobuttonlistdialog;
                                radiobuttonlistdialog.setChecked(true);

                                selectedPosition = position;
                            }
                        } else {
                            if (lastChecked != null) {
                                if (lastChecked == radiobuttonlistdialog) {
                                    lastChecked.setChecked(false);
                                }
                            }
                            selectedPosition = -1;
                            lastChecked = null;
                        }

                        if (selectedPosition != -1) {
                            imageBtnPublish.setEnabled(true);
                            selectedPosition = (Integer) v.getTag();
                            selectedTopicId = topicList.get(selectedPosition).getText1();
                            // Clearing before adding keeps exactly one id; for example, picking
                            // row 3 after row 1 leaves only row 3's getText1.
                            selectedTopicList.clear();
                            clickedTopicIdWhiteBoard = selectedTopicId;
                            topicCompletion = topicList.get(position).getText6();
                            currentTopicName = finalBrdTopicNameString;
                            currentTopicStartTime = finalTopicStartTime;
                            currentTopicEndTime = finalTopicEndTime;
                            selectedTopicList.add(clickedTopicIdWhiteBoard);
                        }
                        // Both radio handlers also store the result in the outer lastPosition, -1
                        // after an uncheck.
                        lastPosition = selectedPosition;
                    }
                });
            }

        }

        /**
         * Remove course topic from topic list
         *
         * @param courseId - course server id.
         * @param topicId - topic id of course.
         * @param topic - type of topic.
         * @param position - position in list view.
         */
        private void deleteTopicMethod(final String courseId, final String topicId, final String topic, final int position) {
            // Asks before deleting. Yes deletes on a background thread and then notifies the
            // adapter through a Handler created in the click callback, so the notification runs on
            // the main thread.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setMessage(context.getString(R.string.delete_message_for_assignment_quiz));
            alertDialogBuilder.setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialogBuilder.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {


                    final Handler topicdeleteHandler = new Handler(new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            notifyDataSetChanged();
                            return false;
                        }
                    });
                    Thread forumthread = new Thread(new Runnable() {

                        @Override
                        public void run() {

                            TopicEntity topicentityDb = new TopicEntity(topicId);
                            topicentityDb.deleteTopic(topicId, context);
                            // position must still point to the same topic when the thread runs,
                            // since removal is by index.
                            topicList.remove(position);
                            topicdeleteHandler.sendEmptyMessage(0);

                        }
                    });
                    forumthread.start();

                }
            });
            alertDialogBuilder.show();
        }

        /**
         * Shows the lock message of a topic in an alert dialog.
         *
         * @param message lock message to show
         */
        private void displayLockTopicMessage(Spanned message) {
            // The dialog cannot be cancelled by back or outside taps; the OK button only closes
            // it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.oktext), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            alertDialogBuilder.show();
        }

        private void editTopicMethod(final String courseId, final String topicId, final int position) {

            // Opens the add-topic screen in edit mode with the row's name and sync flag. context
            // is the host from onAttach and must be an AppCompatActivity for the cast.
            Bundle bundle = new Bundle();
            bundle.putString("course_server_id", courseId);
            bundle.putString("editTopic", "yes");
            bundle.putString("topicId", topicId);
            bundle.putString("topicName", topicList.get(position).getText4());
            bundle.putString("isSync", topicList.get(position).getText16());
            ApplicationUtil.openClass(TalbevelAddTopicFragment.newInstance(
                    TalbevelAddTopicFragment.class.getName(), bundle), (AppCompatActivity) context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view;
            // One row layout serves every view type; createTopicListView creates a new adapter on
            // each rebuild.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talbevel_topic_communiaction_row, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Reads the topicList field on each call, so replacing the list changes the count
            // before the adapter is notified.
            return topicList.size();
        }
    }

    /**
     * Looks up every row view once per inflated row. topicStartTime stays null when BUILD_CONFIG
     * is 1 because that build hides the schedule row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CustomAnimatedRelativeLayout mainrow;
        private CustomAnimatedTextView topicheading, topicStartTime, topicLastReadTxt, topicLastRead;

        CustomAnimatedTextView progressCount;
        PieChart pie;
        private CustomAnimatedTextView coursenameText;
        private RadioButton radiobuttonValue;
        private CustomAnimatedImageButton nextArrow;
        private CheckBox checkBoxTopic;
        private ViewSwitcher switcher;
        private ImageView lockbtn;
        private CommonWebView locktextValue;
        private LinearLayout locklayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mainrow = (CustomAnimatedRelativeLayout) itemView.findViewById(R.id.topicHeader);
            topicheading = (CustomAnimatedTextView) itemView.findViewById(R.id.topicname);
            if (ApplicationConstantBase.BUILD_CONFIG == 1) {

                CustomAnimatedLinearLayout scheduleLinearTime = (CustomAnimatedLinearLayout) itemView.findViewById(R.id.topiclastreadlinear);
                scheduleLinearTime.setVisibility(View.GONE);
            } else {
                topicStartTime = (CustomAnimatedTextView) itemView.findViewById(R.id.scheduletimevalue);
            }
            topicLastReadTxt = (CustomAnimatedTextView) itemView.findViewById(R.id.lastreadtimevalue);
            topicLastRead = (CustomAnimatedTextView) itemView.findViewById(R.id.topiclastread);

            pie = (PieChart) itemView.findViewById(R.id.Pie);

            coursenameText = (CustomAnimatedTextView) itemView.findViewById(R.id.coursename);

            radiobuttonValue = (RadioButton) itemView.findViewById(R.id.radiobutton);
            nextArrow = (CustomAnimatedImageButton) itemView.findViewById(R.id.arrow_next);
            checkBoxTopic = (CheckBox) itemView.findViewById(R.id.checkboxTopic);

            switcher = (ViewSwitcher) itemView.findViewById(R.id.profileSwitcher);
            lockbtn = (ImageView) itemView.findViewById(R.id.lockbtn);
            locktextValue = (CommonWebView) itemView.findViewById(R.id.locktext);
            // The lock message web view is made non-interactive by the helper and given a
            // transparent background, so it sits over the row's own background.
            ApplicationUtil.disableViewINWebView(locktextValue);
            locktextValue.setBackgroundColor(0);
            locklayout = (LinearLayout) itemView.findViewById(R.id.locklayout);
            progressCount = (CustomAnimatedTextView) itemView.findViewById(R.id.progressCount);
        }
    }

    /**
     * The last radio selection index, -1 after an uncheck; only the radio click handlers write it.
     */
    private int lastPosition = 0;

    /**
     * Loads on a new thread: a course origin reads that course's topics, any other origin reads
     * recent topics across courses. It then checks whether the course exists and fetches teacher,
     * name and completion when missing, and finally posts one message to progressHandler.
     */
    public void loadTopicList(String usedActivityName) {
        printLog.log("", "loadtopic list called");
        new Thread() {

            public void run() {
                try {
                    super.run();
                    // Starts from the current list, so a failed course read still posts the
                    // previous topics.
                    List<TextItem2> loadedList = topicList;
                    if (usedActivityName.equals("course")) {
                        try {
                            loadedList = new CourseEntity(context).getTopicFullListFromDb(courseIdString);
                        } catch (Exception e) {
                            printLog.logError(e);
                            errorhandler.sendEmptyMessage(0);
                        }
                    } else {
                        CourseEntity topicEntityDb = new CourseEntity(context);
                        loadedList = topicEntityDb.getAllCourseRecentTopics();
                    }
                    // The existence check runs here, off the main thread, and travels as a string
                    // in the message data for progressHandler to parse.
                    final int chkCourseExistValue = checkCourseExit(courseIdString, context);
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("checkCourseExitresult", String.valueOf(chkCourseExistValue));
                    final Message msg = new Message();

                    msg.setData(resultBundle);
                    msg.obj = loadedList;
                    try {
                        // The database is skipped when teacher and access data are already known
                        // from the bundle.
                        if (teachersData != null && !teachersData.trim().equalsIgnoreCase("") && courseData != null && courseData.length != 0) {
                            printLog.log("", "course detail is there no need to fetch from DB");
                        } else {


                            String dbValue[] = {
                                    "teacher",
                                    "full_name"};
                            // Selects the teacher and full_name columns of the course row with
                            // this server id; the first row's values fill teachersData and
                            // courseName.
                            String columnsValue = "course_server_id ='" + courseIdString + "'";
                            ArrayList<ArrayList<String>> courseDBList = ApplicationUtil.getInstance().uploadListFromDB(
                                    "course", dbValue,
                                    columnsValue, context);
                            if (courseDBList != null && !courseDBList.isEmpty()) {

                                teachersData = courseDBList.get(0).get(0);
                                courseName = courseDBList.get(0).get(1);
                            }
                            CourseEntity courseEntity = new CourseEntity(courseIdString);
                            courseData = courseEntity.getCompletePercentage(courseIdString);

                        }

                        // The course record is reread on every load; progressHandler uses it to
                        // fill the name, dates and completion.
                        courseList = CoursesEntity.getAllCoursesById(context, courseIdString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                    // Posted only after all fields above are set, so the handler sees the finished
                    // values on the main thread.
                    progressHandler.sendMessage(msg);
                } catch (Exception e) {
                    printLog.logError(e);
                    errorhandler.sendEmptyMessage(0);

                }

            }

        }.start();
    }

    /**
     * Sets the fragment to retain its instance.
     *
     * @param savedInstanceState - Bundle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance across configuration changes, so fields such as topicList and the
        // mode flags survive a rotation.
        setRetainInstance(true);

    }


    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // The host must implement GetSelected; any other host makes this cast throw
        // ClassCastException.
        context = mContext;
        this.getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) mContext;
        toolbar = ApplicationUtil.getInstance().getToolBar();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            // Parameters nested by newInstance are preferred; without them the arguments bundle
            // itself is used.
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                bundle = getArguments();
            }
        }
        initContext(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the course screen to refresh before the search layout's views are removed.
        updateCourseInformation();

        try {
            if (searchtoplayout != null) {
                searchtoplayout.removeAllViews();
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Dialogs are dismissed, and the sync subscription and broadcast receiver are removed, so
        // no callback reaches the paused screen.
        quizPopup = false;
        /*Delete the Register worker*/
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.logError(e);
        }
        long currentTime = ApplicationUtil.getCurrentUnixTime();
        // Each pause logs a view event for this course with the current time.
        ApplicationUtil.getDevicesavedAllLogsinDB(context, currentTime, ApplicationUtil.userId, courseIdString, "\\core\\event\\course_viewed", "view", courseIdString);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar views are fetched on each resume because the toolbar is shared; the add-topic
        // text starts hidden and createTopicListView shows it for course creators.
        if (ApplicationUtil.getInstance().getToolBar() != null) {

            addTopictext = (CustomAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeadercreatecourse);
            addTopictext.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            addTopictext.setText(context.getString(R.string.add_topic));

            CustomAnimatedImageButton searchBtn = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
            searchBtn.setVisibility(View.INVISIBLE);
            topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            addTopictext.setVisibility(View.GONE);
            addTopictext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("course_server_id", courseIdString);
                    bundle.putString("addTopic", "Yes");
                    ApplicationUtil.openClass(TalbevelAddTopicFragment.newInstance(
                            TalbevelAddTopicFragment.class.getName(), bundle), (AppCompatActivity) context);
                }
            });
            if (addcontent != null && topicFormatType != 2) {
                addTopictext.setVisibility(View.GONE);
            }
            if (topicRefrenceLinkValue != null && topicRefrenceLinkValue.equalsIgnoreCase("topicLink")) {
                addTopictext.setVisibility(View.GONE);

            }
        }
        // The list is reloaded on every resume, so changes made on other screens appear when the
        // user returns.
        loadTopicList(usedActivtyName);
        sendAnalyticsData("Topic List");
        // The receiver is registered here and removed in onPause, matching the foreground period.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("com.topic.screen"));
        // Resets the double-tap guard so a topic can be opened again after returning.
        isTopicButtonTap = false;
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        getSelected.getSelectedFragmentName(4, false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("clickedPosition", clickedViewPosition);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the content of the topic at the given position, or lists the topics again.
     */

    public void displayTopicContentList(int position, String brdStringTopicName, String startTime, String endTime, String activtyName) {

        // Builds the bundle the topic content screen reads. For a recent-activity list, the course
        // name and id come from the row's getText3 and getText2 instead of this screen's course.
        clickedViewPosition = position;
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromTopicList", true);
        bundle.putString("topicIdString", topicList.get(position).getText1());
        bundle.putString("brdStrTopicName", brdStringTopicName);
        bundle.putString("topicCompletion", "" + totalCompletion);
        bundle.putString("color", color);
        bundle.putString("currentTopicCompletion", topicList.get(position).getText6());
        bundle.putString("topicStartTime", startTime);
        bundle.putString("topicEndTime", endTime);
        bundle.putBoolean("isRecentActivity", isRecentActivity);
        bundle.putString("courseShortName", courseShortName);
        bundle.putString("courseType", courseType);
        bundle.putString("courseCurrency", courseCurrency);
        bundle.putString("courseAmount", courseAmount);
        bundle.putString("courseCommission", courseCommission);
        bundle.putBoolean("navigateCourse", navigationCourse);
        if (navigationCourse) {
            bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
        }
        if (addcontent != null && addcontent.equalsIgnoreCase("addcontent") && topicFormatType == 2) {
            bundle.putString("fromActivity", "addcontent");
        }
        bundle.putString("isSyncedTopic", topicList.get(position).getText16());
        if (isRecentActivity) {
            bundle.putString("brdStrCourseName", topicList.get(position).getText3());

            bundle.putString("courserIdString", topicList.get(position).getText2());
        } else {
            bundle.putString("brdStrCourseName", courseName);

            bundle.putString("courserIdString", courseIdString);
        }
        // With an activity name and position 0, the screen's own bundle goes to the shared slot;
        // format 2 opens the content screen through openClassNotAdded, and any other format builds
        // the list here instead of opening the topic.
        if (activtyName != null && position == 0) {

            if (this.bundle.getString("fromCreateVideo") != null) {
                bundle.putString("fromCreateVideo", "endRecording");
            }
            ApplicationUtil.getInstance().setBundleInfo(this.bundle);

            if (topicFormatType == 2) {
                ApplicationUtil.openClassNotAdded(TalbevelTopicContentActivity.newInstance(
                        TalbevelTopicContentActivity.class.getName(), bundle), "TopicList", bundle);
            } else {
                mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                mRecyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(layoutManager);
                final CustomAnimatedTextView emptyText = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
                try {
                    if (topicList != null && !topicList.isEmpty()) {
                        emptyText.setVisibility(View.GONE);
                        CardAdapter adapter = new CardAdapter();
                        mRecyclerView.addItemDecoration(new ListDivider(context));
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getString(R.string.NO_RECORDS_topic));

                        if (ApplicationConstantBase.IS_COURSE_CREATOR && addcontent == null) {
                            addTopictext.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        } else {

            // Every other call opens the topic content screen with openClass and the built bundle.
            ApplicationUtil.openClass(TalbevelTopicContentActivity.newInstance(
                    TalbevelTopicContentActivity.class.getName(), bundle), (AppCompatActivity) getActivity());

        }
    }

    @Override
    protected void setHelpURL() {
        // The help overlay reads helpWebURL, which this screen takes from a string resource.
        helpWebURL = context.getString(R.string.topicListHelpUrl);
    }

    /**
     * Shows a message that closes the screen when confirmed.
     */
    protected void showAlertDialog(Context context, String message) {
        // The dialog cannot be cancelled; OK pops one entry from the back stack, which closes this
        // screen.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);

        alertBuilder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                FragmentManager manager = ApplicationUtil.getFragmentManager();
                manager.popBackStack();
            }
        });
        AlertDialog dialog = alertBuilder.create();
        dialog.show();
    }

    @Override
    public void onUploadComplete(final String serverResponse) {
        Log.i("EndRecordingActivity", "upload() completed successfully");
        // Moves to the UI thread before dismissing the dialog and showing the result alert.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (pd != null) {
                    pd.dismiss();
                }
                // Sets the shared upload flag before the result alert, so other screens can read
                // it once the upload has finished.
                FeatureFlags.uploadCompleted = true;
                if (whiteDto != null) {
                    showUploadAlert(serverResponse);
                }
            }
        });
    }

    /**
     * Shows the result of the content upload.
     *
     * @param messages message returned by the server
     */
    public void showUploadAlert(String messages) {

        // With a connection, the text depends on the content type: note, file and whiteboard use
        // local strings; YouTube, URL note, audio and video keep the server's text; and any other
        // type gets null. Without a connection a local message replaces it.
        if (ApplicationUtil.checkInternetConn(context)) {
            if (whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_TEACHERNOTE)) {
                messages = getString(R.string.txtTeacherNoteAdded);
            } else if (whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_ATTACHFILE)) {
                messages = getString(R.string.txtFileAdded);
            } else if (whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD)) {
                messages = getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED);
            } else if ((whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE))) {
                /** Do Nothing Over here message got from the hitting Server for YouTube case */
            } else if ((whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_URLNOTE)) ||
                    (whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_ATTACHAUDIO)) ||
                    (whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_ATTACHVIDEO))) {
                /** Do Nothing Over here message got from the hitting Server */
            } else {
                messages = null;
            }

        } else {

            messages = getString(R.string.addContentInternet);
        }
        AlertDialog.Builder builder = ApplicationUtil.showAlertDialogTeacher(context, messages);
        builder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                // The reference-link flag is cleared before popping, so the next screen does not
                // behave as if a reference link were still open.
                ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                // A flag of 1 pops up to and including the "RefrenceTalbevelAddContentFragment"
                // entry.
                ApplicationUtil.getFragmentManager().popBackStack("RefrenceTalbevelAddContentFragment", 1);
            }
        });
        builder.create().show();
    }

    /**
     * Handle response if an error occurs in uploading
     */
    @Override
    public void onUploadFailed() {
        Log.w("EndRecordingActivity", "upload() failed, called onUploadFailed()");
        // whiteDto must be set, which happens only in add-content mode. YouTube failures send what
        // 1 and all other types send what 2 to failedhandler.
        if ((whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE))) {
            Message msg = new Message();
            msg.what = 1;
            failedhandler.sendMessage(msg);
        } else {

            Message msg = new Message();
            msg.what = 2;
            failedhandler.sendMessage(msg);
        }
    }


    public Bundle openTopicContentScreen(String topicId, String topicCompletion,
                                         String courseName, String courseId, String topicNameString,
                                         String topicStartTime, String topicEndTime) {
        // Builds the core topic keys without opening anything. The topicCompletion parameter goes
        // to currentTopicCompletion, while topicCompletion carries totalCompletion.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromTopicList", true);
        bundle.putString("topicIdString", topicId);
        bundle.putString("brdStrTopicName", topicNameString);
        bundle.putString("topicCompletion", totalCompletion + "");
        bundle.putString("color", color);
        bundle.putString("currentTopicCompletion", topicCompletion);
        bundle.putString("topicStartTime", topicStartTime);
        bundle.putString("topicEndTime", topicEndTime);
        bundle.putBoolean("isRecentActivity", isRecentActivity);
        if (isRecentActivity) {
            bundle.putString("brdStrCourseName", courseName);
            bundle.putString("courserIdString", courseId);
        } else {
            bundle.putString("brdStrCourseName", courseName);
            bundle.putString("courserIdString", courseId);
        }
        return bundle;
    }

    /**
     * Sends the course screen broadcast so that it refreshes its data.
     */
    public void updateCourseInformation() {
        // Sends com.course.screen from a new thread, so onDestroy does not wait on the broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent("com.course.screen");
                    intent.setAction("com.course.screen");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } catch (Exception e) {
                    printLog.logError(e);
                }
            }
        }).start();
    }

    @Override
    public void dismissDialogHelp(View layoutView, String backDrop, View image) {
        // The topic list backdrop resets the tap guard before clicking the image, so the click
        // opens the topic. The assignment and quiz backdrops only click, and any other backdrop
        // goes to the parent.
        if (image != null && backDrop != null) {

            if (backDrop.equalsIgnoreCase("TopicListMain")) {
                isTopicButtonTap = false;
                image.performClick();
            } else if (backDrop.equalsIgnoreCase("AssignmentMainlayout") || backDrop.equalsIgnoreCase("QuizMainlayout")) {
                image.performClick();
            } else {
                super.dismissDialogHelp(layoutView, backDrop, image);
            }
        }
    }

    /**
     * Callback received when start the worker service.
     *
     * @param componentName contains the reference name for the worker.
     */
    @Override
    public void startWorker(ISyncWorkerService componentName, boolean isAsync) {

    }

    /**
     * Callback received when a worker service is successfully call.
     */
    @Override
    public void workerSucceed(ISyncWorkerService client) {
        // Only services named "topiclist" are handled. The two list module types replace topicList
        // and post to progressHandler, while drawTopicProgressFromDb updates only totalCompletion.
        if (client != null) {
            if (client.getWorkerServiceName().equals("topiclist")) {
                printLog.log("course list ", "worker service name is ===== " + client.getWorkerServiceName());
                if (client.getWorkerModuleType().equals("getTopicFullListFromDb")) {
                    topicList = (List<TextItem2>) client.getWorkerReponse();
                    progressHandler.sendEmptyMessage(0);
                } else if (client.getWorkerModuleType().equals("getAllCourseRecentTopics")) {
                    topicList = (List<TextItem2>) client.getWorkerReponse();
                    progressHandler.sendEmptyMessage(0);
                } else if (client.getWorkerModuleType().equals("drawTopicProgressFromDb")) {

                    totalCompletion = (Integer) client.getWorkerReponse();

                }
            } else if (client.getWorkerServiceName().equals("topiclist") && client.getWorkerModuleType().equals("getAllCoursesById")) {
                courseList = (CourseListDTO) client.getWorkerReponse();
                courseIdHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Callback received when a worker service is failed to call.
     *
     * @param client the reference name for the worker.
     */
    @Override
    public void workerFailed(ISyncWorkerService client) {

    }
}
