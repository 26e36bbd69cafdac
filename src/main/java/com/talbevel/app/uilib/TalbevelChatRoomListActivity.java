/*
 * Shows the chat rooms of a course in a fragment, with a course picker in the right navigation
 * drawer and a detailed empty-state message when there are no rooms. Each onResume reads the
 * drawer's course rows, picks a course from the arguments bundle, the last drawer selection or the
 * all-courses default "-1", and calls loadChatParticipantList. That method shows a progress dialog
 * and fetches rooms on a worker thread into chatRoomDbList, then signals progressHandler, which
 * dismisses the dialog and calls createchatRoomListView on the main thread. createchatRoomListView
 * either binds a RecycleAdapter over the list or fills the empty-state views according to build
 * config, package check, course-creator flag and free/paid course counts. Drawer clicks and the
 * "com.broadcasttest.refreshparticipant" broadcast rerun the same load, and the worker thread and
 * main thread share chatRoomDbList, freepaidcount and listSelectedPostion.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.adapters.DrawerToggleHelper;
import app.adapters.CourseListAdapter;

import java.util.ArrayList;

/**
 * Lists the chat rooms of the selected course.
 */
public class TalbevelChatRoomListActivity extends TalbevelModuleSearchImplActivity {

    /**
     * The content drawer toggle.
     */
    DrawerToggleHelper myCustomToggleListener;

    /**
     * The selected course id.
     */
    private String selectedCourseId = "";
    /**
     * Course label sent with the screen-view analytics event in onResume.
     */
    String courseName;
    /**
     * The chat room list view.
     */
    RecyclerView listViewChat;
    /**
     * The progress dialog.
     */
    ProgressDialog progressDialog;

    /**
     * The progress handler.
     */
    private Handler progressHandler;
    /**
     * The manage handler.
     */
    private Handler manageHandler;
    /**
     * The error handler.
     */
    private Handler errorHandler;

    /**
     * The selected course name.
     */
    private String selectedCourseName = "";

    /**
     * The chat room list.
     */
    private ArrayList<ChatRoomDto> chatRoomDbList = new ArrayList<ChatRoomDto>();

    /**
     * The last clicked chat room view.
     */
    private static View clickedViewId;

    /**
     * The last clicked chat room position.
     */
    private static int clickedViewPosition = -1;

    /**
     * The toolbar header text.
     */
    private SimpleAlphaAnimatedTextView topHeaderText;

    /**
     * Course list inside the right drawer's nav_view_right; looked up again on every onResume, its
     * adapter supplies newArrayListArrayList and its item clicks switch the course.
     */
    ListView listView;

    /**
     * The request code.
     */
    private int REQUEST_CODE = 1001;
    /**
     * Container shown in place of listViewChat whenever the room list is empty.
     */
    LinearLayout blankchatLayout;

    /**
     * The list view status text.
     */
    CustomAnimatedTextView liststatustxt;

    /**
     * The selected Position.
     */
    private int listSelectedPostion = 0;


    /**
     * Empty-state text views; noChatESP carries the main message, while noChatSecondLine and
     * addingActivitesESP are both bound to R.id.secondLineWithImage and hidden in onCreateView.
     */
    private CustomAnimatedTextView noChatESP, noChatSecondLine, addingActivitesESP, noChatCourse;

    /**
     * Action link under the empty message; createchatRoomListView sets its text, visibility and
     * click target per case, so each branch must set all three it relies on.
     */
    private CustomAnimatedTextView noChatCreateCourse;

    /**
     * Wrapper of noChatESP; every branch that shows the message shows this layout too.
     */
    private LinearLayout noChatESPLayout;

    /**
     * Action view of navigation menu item 21, whose text manageHandler clears once chat
     * notifications are updated.
     */
    private TextView assignTextView;

    /**
     * The free and paid course counts of the user.
     */
    private CourseListDTO freepaidcount;

    /**
     * Fragment name read from the "fragmentname" argument that newInstance stores.
     */
    String identityForFragment;
    /**
     * Host activity, set in onCreateView; used by worker threads, click listeners and the delayed
     * runnable.
     */
    Context context;
    /**
     * The "parameters" bundle from the arguments; onResume reads the course selection from it and
     * a drawer click writes the chosen course back into it, so a later onResume reselects that
     * course.
     */
    Bundle bundle;
    /**
     * Host activity cast in onAttach; onResume tells it this screen (12) is showing.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Created only when no course is published, to run runnable after 4000 ms; onPause cancels its
     * callbacks and sets it back to null.
     */
    Handler navigationalHandler;


    /**
     * Shared drawers from ApplicationUtil; contentDrawerLayout holds the right-side course list
     * and is closed after a course is picked.
     */
    DrawerLayout drawer,contentDrawerLayout;
    /**
     * Rows of the drawer course list; element 1 of each row is the course id that every selection
     * is matched against, and size 0 means the user has no courses.
     */
    ArrayList<ArrayList<String>> newArrayListArrayList;

    /**
     * Course id last chosen in the drawer, or read from the bundle; null means no drawer choice
     * yet.
     */
    private String rightNavigationDrawerSelectedItem = null;

    /**
     * Numeric id of the course last clicked in the drawer; 0 until a click, and 0, 1 or -1 count
     * as no specific course in the empty-state branch.
     */
    private int courseID = 0;


    /**
     * Replaced with a fresh LinearLayoutManager on every non-empty render.
     */
    RecyclerView.LayoutManager mLayoutManager;

    /**
     * Button shown only to a learner with no courses, opening the enrollment screen.
     */
    private CustomAnimatedButton navigateToScreen;

    /**
     * Parent of the course-related empty-state views; made visible only in the two BUILD_CONFIG 1
     * branches.
     */
    private CustomAnimatedLinearLayout noCourseMainLayout;


    /**
     * Stores the name under "fragmentname" and the parameter bundle under "parameters", the keys
     * onCreate reads back into identityForFragment and bundle.
     */
    public static TalbevelChatRoomListActivity newInstance(String fragmentName, Bundle fragmentNameValue) {
        TalbevelChatRoomListActivity myFragment = new TalbevelChatRoomListActivity();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", fragmentName);
        bundle.putBundle("parameters", fragmentNameValue);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    /**
     * On a worker thread, marks the "chat" and "chatpost" notification modules through
     * NotificationEntity, then signals manageHandler so the badge on menu item 21 is cleared on
     * the main thread, where views may be touched; if the update throws, the exception is logged
     * and no signal is sent.
     */
    private void updateNewNotification() {
        Thread notificationUpdateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationEntity notificationEntity = new NotificationEntity(context);
                    notificationEntity.updateNotficationModule("chat"); // update chat notification
                    notificationEntity.updateNotficationModule("chatpost");
                    manageHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        notificationUpdateThread.start();

    }

    /**
     * This method is used to render the list
     */
    protected void createchatRoomListView() {

        // Does nothing until onCreateView has bound the views. With an empty list it picks one of
        // three empty states: BUILD_CONFIG 1 with the package check passing and a course creator,
        // BUILD_CONFIG 1 with the package check failing (learner messages), or a plain no-records
        // text otherwise; a non-empty list is bound to a new adapter.
        if (liststatustxt != null && listViewChat != null) {
            if (chatRoomDbList == null || chatRoomDbList.size() == 0) {

                listViewChat.setVisibility(View.GONE);
                blankchatLayout.setVisibility(View.VISIBLE);
                if (ApplicationConstantBase.BUILD_CONFIG == 1 &&
                        ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.IS_COURSE_CREATOR) {
                    noCourseMainLayout.setVisibility(View.VISIBLE);
                    try {
                        // A non-empty drawer list means the creator has courses, so the message
                        // concerns publishing or opening a course; otherwise the link leads to
                        // creating one.
                        if (newArrayListArrayList != null && newArrayListArrayList.size() > 0) {
                            noChatESP.setVisibility(View.VISIBLE);
                            noChatESPLayout.setVisibility(View.VISIBLE);
                            noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_chat_esp));
                            // When no course is published the message says so and, after 4000 ms,
                            // runnable opens the course list with a popup unless onPause cancels
                            // it first.
                            if (!ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH) {
                                noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.chat_no_publish));
                                navigationalHandler = new Handler();
                                navigationalHandler.postDelayed(runnable, 4000);
                            } else if ((courseID != -1 && courseID != 0 && courseID != 1) || (!selectedCourseId.equals("1") && !selectedCourseId.equals("0") && !selectedCourseId.equals("-1"))) {
                                noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.on_course_selection_chat));
                                // The outer condition already requires IS_COURSE_CREATOR, so this
                                // check always passes here and the link is shown.
                                if (ApplicationConstantBase.IS_COURSE_CREATOR)
                                    noChatCreateCourse.setVisibility(View.VISIBLE);
                                noChatCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.goto_course_topic));
                                noChatCreateCourse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle courseBundle = new Bundle();
                                        // Raises the reference-link flag before navigating, as
                                        // every link handler on this screen does.
                                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                                        courseBundle.putString("courserIdString", String.valueOf(selectedCourseId));
                                        courseBundle.putString("activityType", "");
                                        courseBundle.putString("fromActivty", "course");
                                        // Records this screen under the previous_fragment key of
                                        // the bundle passed to TalbevelTopicListActivity.
                                        courseBundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelChatRoomListActivity");
                                        ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelTopicListActivity","TalbevelChatRoomListActivity", courseBundle);
                                    }
                                });

                            } else {

                                // All-courses view with at least one published course: the link
                                // opens the course list.
                                noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.chat_published));
                                if (ApplicationConstantBase.IS_COURSE_CREATOR)
                                    noChatCreateCourse.setVisibility(View.VISIBLE);
                                noChatCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.go_to_course));
                                noChatCreateCourse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                    }
                                });
                            }

                        } else {

                            // A creator with no courses gets a link to the course type selection
                            // screen.
                            if (ApplicationConstantBase.IS_COURSE_CREATOR)
                                noChatCreateCourse.setVisibility(View.VISIBLE);
                            noChatCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.click_to_create));
                            noChatESP.setVisibility(View.VISIBLE);
                            noChatESPLayout.setVisibility(View.VISIBLE);
                            noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_chat_esp));
                            noChatCreateCourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSelectCourseTypeTabFragment", null);
                                }
                            });


                        }
                    } catch (Exception ex) {
                        ApplicationUtil.loggerInfo(ex);
                    }

                } else if (ApplicationConstantBase.BUILD_CONFIG == 1 &&
                        !ApplicationUtil.checkApplicationPackage(context)) {

                    noCourseMainLayout.setVisibility(View.VISIBLE);
                    try {
                        if (newArrayListArrayList != null && newArrayListArrayList.size() > 0) {

                            // Position 0 is the all-courses entry; freepaidcount is loaded by
                            // loadChatParticipantList only when the position is 0 under
                            // BUILD_CONFIG 1, which this branch requires. Counts free 2/paid 0
                            // pick the first case, 2/3 the second, 0/3 the third; 0/0 matches none
                            // and the views keep their previous state.
                            if (listSelectedPostion == 0) {
                                if (freepaidcount.getFreeCourseCount() > 0 && freepaidcount.getPaidCourseCount() == 0) {

                                    if (ApplicationConstantBase.IS_COURSE_CREATOR)
                                        noChatCreateCourse.setVisibility(View.VISIBLE);
                                    navigateToScreen.setVisibility(View.GONE);
                                    noChatCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.go_to_course));
                                    noChatESP.setVisibility(View.VISIBLE);
                                    noChatESPLayout.setVisibility(View.VISIBLE);
                                    noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_chat_esp_student_all));

                                    noChatCreateCourse.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                        }
                                    });

                                } else if (freepaidcount.getFreeCourseCount() > 0 && freepaidcount.getPaidCourseCount() > 0) {
                                    // Unlike the first case, the link here is shown without a
                                    // course-creator check.
                                    noChatCreateCourse.setVisibility(View.VISIBLE);
                                    navigateToScreen.setVisibility(View.GONE);
                                    noChatCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.go_to_course));
                                    noChatESP.setVisibility(View.VISIBLE);
                                    noChatESPLayout.setVisibility(View.VISIBLE);
                                    noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaidfree_chat_esp_student));

                                    noChatCreateCourse.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                        }
                                    });

                                } else if (freepaidcount.getFreeCourseCount() == 0 && freepaidcount.getPaidCourseCount() > 0) {

                                    // Paid courses only: no link, just the message.
                                    noChatCreateCourse.setVisibility(View.GONE);
                                    navigateToScreen.setVisibility(View.GONE);
                                    noChatESP.setVisibility(View.VISIBLE);
                                    noChatESPLayout.setVisibility(View.VISIBLE);
                                    noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursefree_chat_esp_student));

                                }
                            } else {

                                // One course selected: the local database decides whether it is
                                // free, and only a free course gets the link to the course list.
                                if (DBAdapter.getInstance(context).isFreeCourse(selectedCourseId)) {

                                    noChatCreateCourse.setVisibility(View.VISIBLE);
                                    navigateToScreen.setVisibility(View.GONE);
                                    noChatCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.go_to_course));
                                    noChatESP.setVisibility(View.VISIBLE);
                                    noChatESPLayout.setVisibility(View.VISIBLE);
                                    noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_chat_esp_student));
                                    noChatCreateCourse.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                        }
                                    });
                                } else {
                                    noChatCreateCourse.setVisibility(View.GONE);
                                    navigateToScreen.setVisibility(View.GONE);
                                    noChatESP.setVisibility(View.VISIBLE);
                                    noChatESPLayout.setVisibility(View.VISIBLE);
                                    noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursefree_chat_esp_student));
                                }
                            }


                        } else {

                            // A learner with no courses sees the enrollment button instead of the
                            // link.
                            noChatCreateCourse.setVisibility(View.GONE);
                            navigateToScreen.setVisibility(View.VISIBLE);
                            navigateToScreen.setText(ApplicationUtil.getApplicatioContext().getString(R.string.enrollment_button));
                            noChatESP.setVisibility(View.VISIBLE);
                            noChatESPLayout.setVisibility(View.VISIBLE);
                            noChatESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_chat_esp_student));

                            navigateToScreen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelThankyouCourseSearchPayment", null);
                                }
                            });

                        }
                    } catch (Exception ex) {
                        ApplicationUtil.loggerInfo(ex);
                    }


                } else {
                    // Any other build only shows the generic no-records text.
                    blankchatLayout.setVisibility(View.VISIBLE);
                    liststatustxt.setText(context.getResources().getString(R.string.NO_RECORDS_chatRoom));
                }
            } else {
                // Non-empty list: hide the empty state before showing the RecyclerView.
                blankchatLayout.setVisibility(View.GONE);

                printLog.logDebug("activity list class", "updateSpinHandler started");
                mLayoutManager = new LinearLayoutManager(getActivity());
                listViewChat.setLayoutManager(mLayoutManager);
                // Each reload renders again, so the divider is added only when none is present;
                // otherwise dividers would stack.
                if (listViewChat.getItemDecorationCount() == 0) {
                    listViewChat.addItemDecoration(new ListDivider(context));
                }

                // The adapter keeps a reference to the current chatRoomDbList object, so the next
                // load, which assigns a new list, needs a new adapter.
                RecycleAdapter recycleAdapter = new RecycleAdapter(getActivity(), chatRoomDbList);
                listViewChat.setVisibility(View.VISIBLE);
                listViewChat.setAdapter(recycleAdapter);


            }
        }
    }

    /**
     * This method is used to load the chat room list
     */
    protected void loadChatParticipantList(final String courseId, final String topicId, final String blockId, final Context context) {
        // Dismisses any dialog from an earlier load so repeated drawer clicks or broadcasts do not
        // stack dialogs; the new dialog is closed by progressHandler or errorHandler.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.PROGRESS_MSG)); // progress bar for better user experience

        Thread newsloadingthread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Assigns a fresh list object; the adapter on screen still holds the previous
                    // list until createchatRoomListView binds a new adapter.
                    chatRoomDbList = new ArrayList<ChatRoomDto>();
                    UserChatEntity userChatEntity = new UserChatEntity(courseId, context);
                    // Free/paid counts are only needed by the all-courses learner empty state, so
                    // they are fetched only at position 0 and under BUILD_CONFIG 1.
                    if (listSelectedPostion == 0) {

                        CoursesEntity coursesEntity = new CoursesEntity(context);
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            freepaidcount = coursesEntity.getFreeAndPadidCourseCount(ApplicationUtil.userId);
                        }
                    }
                    // A topic id (the block_chat path from onResume) selects the rooms of that
                    // topic and block; otherwise every room of the entity built for courseId is
                    // loaded, for example "-1" for the all-courses default.
                    if (topicId != null)
                        chatRoomDbList = userChatEntity.getBlockChatRoomList(courseId, topicId, blockId);
                    else
                        chatRoomDbList = userChatEntity.getAllChatRoomList();
                    // progressHandler was created on the main thread, so createchatRoomListView
                    // runs there after this message.
                    progressHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    printLog.logException(e);
                    // On failure only the dialog is dismissed; the list is not redrawn and the
                    // previous views stay.
                    errorHandler.sendEmptyMessage(0);
                }

            }

        });
        newsloadingthread.start(); // start fetching the chat rooms
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as
        // selectedCourseId and bundle survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GetSelected, or this cast throws ClassCastException.
        this.getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // The drawers and toggle are shared objects held by ApplicationUtil, not views of this
        // fragment.
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        drawer = ApplicationUtil.getInstance().getDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist when the fragment was built through newInstance.
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before any load, since loadChatParticipantList, the listeners and the handlers
        // all use this context.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.talbevel_participant_list, container, false);

        // These toolbar views belong to the activity; this screen shows the search button and
        // hides the live button.
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        CustomAnimatedImageButton searchBtn = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        searchBtn.setVisibility(View.VISIBLE);
        CustomAnimatedImageButton liveBtn = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.liveBtn);
        liveBtn.setVisibility(View.GONE);

        listViewChat = (RecyclerView) rootView.findViewById(R.id.listparticipant);
        liststatustxt = (CustomAnimatedTextView) rootView.findViewById(R.id.liststatus);

        // Binds the empty-state views from talbevel_participant_list; noChatCourse and
        // noChatCreateCourse both use R.id.click_here.
        noChatESP = (CustomAnimatedTextView) rootView.findViewById(R.id.txfailedupdatemsg);
        addingActivitesESP = (CustomAnimatedTextView) rootView.findViewById(R.id.secondLineWithImage);
        noChatCourse = (CustomAnimatedTextView) rootView.findViewById(R.id.click_here);

        noChatESPLayout = (LinearLayout) rootView.findViewById(R.id.alert_message_linner_layout);
        blankchatLayout = (LinearLayout) rootView.findViewById(R.id.blanklayout);
        noCourseMainLayout = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.mainParent);
        noChatCreateCourse = (CustomAnimatedTextView) rootView.findViewById(R.id.click_here);
        noChatSecondLine = (CustomAnimatedTextView) rootView.findViewById(R.id.secondLineWithImage);
        navigateToScreen = (CustomAnimatedButton) rootView.findViewById(R.id.navigateToScreen);


        // Start with the secondary empty-state views hidden; createchatRoomListView reveals only
        // what its case needs.
        noChatCreateCourse.setVisibility(View.GONE);
        noChatSecondLine.setVisibility(View.GONE);
        addingActivitesESP.setVisibility(View.GONE);


        /*
         * set the help link of this screen
         */
        setHelpURL();




        /*
         * Used to update the list view
         */
        progressHandler = new Handler(new Handler.Callback() {
            // Created on the main thread, so the worker's empty message is handled here: dismiss
            // the dialog, then render the list or the empty state.
            public boolean handleMessage(Message msg) {
                printLog.logDebug(" chat room list ", "render list progress handler called--");

                if (progressDialog != null) {
                    progressDialog.dismiss(); // stop the progress bar
                }
                createchatRoomListView();
                return false;
            }

        });
        /*
         * Used to update the list view for error cases
         */
        errorHandler = new Handler(new Handler.Callback() {

            // Handles a failed load by dismissing the dialog only.
            public boolean handleMessage(Message msg) {
                printLog.logDebug(" chat room list ", "render list progress error handler called--");
                if (progressDialog != null) {
                    progressDialog.dismiss(); // stop the progress bar
                }
                return false;
            }

        });

        manageHandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                try {
                    // Clears the text of menu item 21's action view once notifications are
                    // updated; a missing item or view is caught and logged.
                    assignTextView = (TextView) ApplicationUtil.getMainNavigationView().getMenu().findItem(21).getActionView();
                    assignTextView.setText("");
                } catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);
                }
                return false;
            }

        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try{
            // Asks UserChatEntity for the unread chat count as the screen is destroyed; any
            // exception is logged.
            UserChatEntity userChatEntity = new UserChatEntity(context);
            userChatEntity.getUnreadCharCount(context);

        }catch(Exception e){
            ApplicationUtil.loggerInfo(e);
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        printLog.logDebug("course finder high ", "post send successfully now update serverid and status local database");


        // Cancels the pending course-list redirect so it cannot fire after the user has left;
        // nulling the field lets the next render create a new handler.
        if (navigationalHandler != null) {

            printLog.logDebug("navigationalHandler !=null ", "Check if on pause called");
            navigationalHandler.removeCallbacksAndMessages(null);
            navigationalHandler.removeCallbacks(runnable);
            navigationalHandler = null;
        } else {
            printLog.logDebug("navigationalHandler =null ", "Check if on pause called");
        }

        super.onPause();
        // Runs after super.onPause so the toolbar search state is checked once the pause has been
        // handled.
        checkToolbarSearchViewSwitcher();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view with courseName and courseID as labels.
        sendAnalyticEventDataFireBase("Chatroom List","",courseName,""+courseID,"view_screen");
        listView = ((NavigationView) contentDrawerLayout
                .findViewById(R.id.nav_view_right)).findViewById(R.id.course_list_view);
        topHeaderText.setText((CharSequence) ModuleLabelSingleton.getModuleLabelHashMap().get("chatroom"));
        // Reports screen 12 to the host through both GetSelected overloads.
        getSelected.getSelectedFragmentName(12, false);
        getSelected.getSelectedFragmentName(12, this);
        // The drawer adapter must be a CourseListAdapter; its rows give the course ids matched
        // below.
        newArrayListArrayList = ((CourseListAdapter) listView.getAdapter()).getRows();

        // Notifications are refreshed on every resume, not only the first.
        updateNewNotification();

        // Selection priority with a bundle: "fromScreen" equal to "block_chat" loads one topic
        // block, then "courserIdString", then a stored drawer item, else the all-courses default;
        // without a bundle only the drawer item or the default apply.
        if (bundle != null) {

            if (bundle.containsKey(context.getResources().getString(R.string.right_navigation_drawer_selected_item))) {
                rightNavigationDrawerSelectedItem = bundle.getString(context.getResources().getString(R.string.right_navigation_drawer_selected_item));
            }

            if (bundle.containsKey("fromScreen") && bundle.getString("fromScreen") != null) {

                // Loads the block rooms before the loop below finds the drawer position, so the
                // position is set while the worker thread may still be running.
                if (bundle.getString("fromScreen").equals("block_chat")) {
                    selectedCourseId = bundle.getString("courseId");
                    loadChatParticipantList(bundle.getString("courseId"), bundle.getString("topicId"), bundle.getString("blockId"), context);
                    ApplicationUtil.getInstance().setCourseSelected(bundle.getString("courseId"));


                    // No break, so if several rows carry the id the last one sets the position.
                    for (int j = 0; j < newArrayListArrayList.size(); j++) {

                        if (newArrayListArrayList.get(j).get(1).equals(ApplicationUtil.getInstance().getCourseSelected())) {
                            listSelectedPostion = j;
                        }
                    }
                }
            } else if (bundle.containsKey("courserIdString")) {
                // Setting j to the size stops the loop after the first match; if no row matches,
                // nothing loads and the previous position is kept.
                for (int j = 0; j < newArrayListArrayList.size(); j++) {

                    if (newArrayListArrayList.get(j).get(1).equals(bundle.get("courserIdString"))) {


                        listSelectedPostion = j;
                        selectedCourseId = newArrayListArrayList.get(j).get(1);
                        loadChatParticipantList(newArrayListArrayList.get(j).get(1), null, null, context);
                        j = newArrayListArrayList.size();
                    }
                }
            } else if (rightNavigationDrawerSelectedItem != null) {
                // Loads once per matching row; with unique ids that is a single load.
                for (int j = 0; j < newArrayListArrayList.size(); j++) {
                    if (newArrayListArrayList.get(j).get(1).equals(rightNavigationDrawerSelectedItem)) {
                        listSelectedPostion = j;
                        selectedCourseId = newArrayListArrayList.get(j).get(1);
                        loadChatParticipantList(newArrayListArrayList.get(j).get(1), null, null, context);

                    }
                }

            } else {
                // Course id "-1" at position 0 stands for the all-courses selection.
                listSelectedPostion = 0;
                selectedCourseId = "-1";
                loadChatParticipantList("-1", null, null, context);
            }

        } else if (rightNavigationDrawerSelectedItem != null) {
            for (int j = 0; j < newArrayListArrayList.size(); j++) {
                if (newArrayListArrayList.get(j).get(1).equals(rightNavigationDrawerSelectedItem)) {
                    listSelectedPostion = j;
                    selectedCourseId = newArrayListArrayList.get(j).get(1);
                    loadChatParticipantList(newArrayListArrayList.get(j).get(1), null, null, context);

                }
            }

        } else {
            listSelectedPostion = 0;
            selectedCourseId = "-1";
            loadChatParticipantList("-1", null, null, context);


        }

        // Marks the selected row in the drawer list before the click listener is set.
        listView.setItemChecked(listSelectedPostion, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset so a click whose view is null leaves courseID at 0, the all-courses value.
                courseID = 0;


                CheckedTextView checkedTextView = (CheckedTextView) view;

                // reset all text color which is set
                for (int index = 0; index < listView.getCount(); index++) {

                    // getChildAt only returns the rows currently laid out, so indexes past them
                    // give null and are skipped.
                    CheckedTextView allCheckedTextViews = (CheckedTextView) listView.getChildAt(index);

                    if (allCheckedTextViews != null) {
                        allCheckedTextViews.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }

                listView.invalidate();

                if (checkedTextView != null) {
                    checkedTextView.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    ArrayList<String> array = (ArrayList<String>) parent.getItemAtPosition(position);
                    // Element 1 of the clicked row is parsed as an int; a non-numeric id throws
                    // NumberFormatException.
                    courseID = Integer.parseInt(array.get(1));

                }


                listSelectedPostion = position;
                contentDrawerLayout.closeDrawers();
                // The chosen id is kept in three places: the field used by reloads, the drawer
                // field, and the bundle read by the next onResume.
                selectedCourseId = String.valueOf(courseID);
                rightNavigationDrawerSelectedItem = String.valueOf(courseID);
                if (bundle != null) {
                    bundle.putString(context.getResources().getString(R.string.right_navigation_drawer_selected_item), rightNavigationDrawerSelectedItem);
                }
                loadChatParticipantList(String.valueOf(courseID), null, null, context);
            }
        });



         /* here we will have Intent for receiving broadcast message */
        try {
            // Registered on every resume and unregistered in onStop, so refresh broadcasts reload
            // the list only while the screen is visible.
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.broadcasttest.refreshparticipant"));

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        printLog.logDebug("navigationalHandler ", "Check if on on stop called");
          /* Unregistering broadcast receiver */
        super.onStop();
        // Unregisters after super.onStop; this pairs with the registration made in onResume.
        getActivity().unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    /**
     * set the help url
     */
    @Override
    protected void setHelpURL() {
        // Points the inherited help link at the participant list help page.
        helpWebURL = getActivity().getString(R.string.participantListHelpUrl); // participant list help url
    }

    /**
     * Runs 4000 ms after the no-published-course message and opens the course list with a popup,
     * marking "fromChat" as the source.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=true;
            Bundle bundle = new Bundle();
            bundle.putBoolean("showPopUp", true);
            bundle.putString("fromLinkActivity", "fromChat");
            bundle.putString("popUpMessage", ApplicationUtil.getApplicatioContext().getString(R.string.from_chat_course_popup));
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", bundle);
        }
    };

    /**
     * Reloads the chat room list when a refresh broadcast arrives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Reloads the current course without topic or block, using the receiver's context for
            // the progress dialog.
            if (intent.getAction().equals("com.broadcasttest.refreshparticipant")) {
                loadChatParticipantList(selectedCourseId, null, null, context);

            }
        }
    };

    /**
     * Binds each ChatRoomDto to a talbevel_chat_room row; unread rooms are drawn green, and a tap
     * opens the chat at once if its start time has passed, or after an OK dialog otherwise.
     */
    public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
        Activity activity;
        ArrayList<ChatRoomDto> chatRoomDtoArrayList;
        private String timeTxt;


        /**
         * Stores the list reference as given, so the adapter reads whatever that list object
         * holds.
         */
        public RecycleAdapter(Activity activity, ArrayList<ChatRoomDto> localDbEntityChatRoom) {
            this.activity = activity;
            this.chatRoomDtoArrayList = localDbEntityChatRoom;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.talbevel_chat_room, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Captures the arrow background and name colors at inflation so a recycled row that was
         * painted green for an unread room can be restored when bound to a read one.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            CustomAnimatedImageButton chatArrow;
            LinearLayout mainChatList;
            CustomAnimatedTextView chatDescription, chatRoomname;
            Drawable defaultArrow;
            ColorStateList defaultNameColors;


            public ViewHolder(View v) {
                super(v);
                chatArrow = (CustomAnimatedImageButton) v.findViewById(R.id.chatArrow);
                mainChatList = (LinearLayout) v.findViewById(R.id.mainListRow);
                chatDescription = (CustomAnimatedTextView) v.findViewById(R.id.messagestr);
                chatRoomname = (CustomAnimatedTextView) v.findViewById(R.id.chatroomname);
                defaultArrow = chatArrow.getBackground();
                defaultNameColors = chatRoomname.getTextColors();

            }
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Line-break tags in the description become spaces; a null description clears the text
            // so a recycled row does not show stale content.
            if (chatRoomDtoArrayList.get(position).getChatDescription() != null) {

                SpannableStringBuilder build = new SpannableStringBuilder();
                build.append(chatRoomDtoArrayList.get(position).getChatDescription());
                holder.chatDescription.setText(build.toString().replace("<br />", " "));
                holder.chatDescription.setMovementMethod(LinkMovementMethod.getInstance());

            } else {
                holder.chatDescription.setText("");
            }


            String isReadStatus = chatRoomDtoArrayList.get(position).getReadStatus();
            // Status "unread" in any letter case gets the green name and green arrow.
            if (isReadStatus != null && isReadStatus.equalsIgnoreCase("unread")) {
                holder.chatRoomname.setTextColor(getResources().getColor(R.color.color_green));
                holder.chatArrow.setBackground(getResources().getDrawable(R.drawable.next_arrow_green));
            } else {
                holder.chatRoomname.setTextColor(holder.defaultNameColors);
                holder.chatArrow.setBackground(holder.defaultArrow);
            }

            // The row's view id is set to its position so the click listener can recover the list
            // index from v.getId().
            holder.mainChatList.setId(position);
            holder.chatRoomname.setText(chatRoomDtoArrayList.get(position).getChatRoomName());

            // Carries the adapter's timeTxt field into the chat bundle as "msgtime".
            final String msgTime = timeTxt;
            // The admin flag passed to the chat screen is false for every room.
            final Boolean adminFlag = false;

            final CustomAnimatedTextView chatDiscription = holder.chatDescription;

            holder.mainChatList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int postionId = v.getId();
                    // The start time string is parsed as a long and compared with
                    // ApplicationUtil.getCurrentUnixTime(); for example a start of 1000 with a
                    // current time of 2000 opens the chat directly, while a start of 3000 shows
                    // the dialog.
                    long localChatRoomLiveTime = Long.parseLong(chatRoomDtoArrayList.get(postionId).getChatStartTime());

                    String chatRoomLiveTime = ApplicationUtil.getDateFromTime(localChatRoomLiveTime);

                    if (localChatRoomLiveTime < ApplicationUtil.getCurrentUnixTime()) {
                        // The tapped row and index are stored in static fields before navigating
                        // to TalbevelChatFragment.
                        clickedViewId = holder.mainChatList;
                        clickedViewPosition = postionId;
                        Bundle bundle = new Bundle();
                        bundle.putString("courserIdString", chatRoomDtoArrayList.get(postionId).getCourseId());
                        bundle.putString("courseName", chatRoomDtoArrayList.get(postionId).getCourseName());
                        bundle.putString("chatId", chatRoomDtoArrayList.get(postionId).getChatId());
                        bundle.putString("chatRoomname", chatRoomDtoArrayList.get(postionId).getChatRoomName());
                        bundle.putString("screenUIFor", "userChat");
                        bundle.putString("msgtime", msgTime);
                        bundle.putBoolean("adminActiveFlag", adminFlag);
                        bundle.putString("chatRoomReadStatus", "read");
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);


                    } else {

                        // Not yet open: the dialog shows the formatted start time, and OK still
                        // opens the chat.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle("");
                        dialog.setMessage("This Chatroom is unavailable and will open on " + chatRoomLiveTime + ".\n" +
                                "Still want to send a message, click Ok");
                        dialog.setNegativeButton(android.R.string.cancel, null);
                        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // This block builds the same bundle as the direct-open path above.
                                // Keep the keys and values of both in sync, since
                                // TalbevelChatFragment receives either one.
                                clickedViewId = holder.mainChatList;
                                clickedViewPosition = postionId;
                                Bundle bundle = new Bundle();
                                bundle.putString("courserIdString", chatRoomDtoArrayList.get(postionId).getCourseId());
                                bundle.putString("courseName", chatRoomDtoArrayList.get(postionId).getCourseName());
                                bundle.putString("chatId", chatRoomDtoArrayList.get(postionId).getChatId());
                                bundle.putString("chatRoomname", chatRoomDtoArrayList.get(postionId).getChatRoomName());
                                bundle.putString("screenUIFor", "userChat");
                                bundle.putString("msgtime", msgTime);
                                bundle.putBoolean("adminActiveFlag", adminFlag);
                                bundle.putString("chatRoomReadStatus", "read");
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);


                            }
                        });
                        dialog.create().show();
                    }
                }

            });
        }


        @Override
        public long getItemId(int position) {
            // Uses the position as the stable id of each row.
            return position;
        }


        @Override
        public int getItemCount() {
            // Row count is the size of the list given to the constructor.
            return chatRoomDtoArrayList.size();
        }
    }

}
