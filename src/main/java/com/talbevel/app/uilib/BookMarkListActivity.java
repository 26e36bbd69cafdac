/*
 * Lists the user's unread bookmarks in a RecyclerView, and the course chosen in the right-hand
 * drawer's ListView can narrow that list. onCreateView shows a progress dialog and calls
 * loadBookMarkListFromDB, which queries on a worker thread into listDBElemnt and then messages
 * progressHandler. That handler runs on the main thread, dismisses the dialog and calls
 * createBookmarkListView, which either binds a BookmarkAdapter or picks an empty-state message. A
 * tap marks a bookmark read and opens its topic content, while a long press starts a contextual
 * action mode whose delete item asks for confirmation before removing the selected rows. onResume
 * registers the "com.refresh.bookmark" receiver and the drawer click handler, and onPause undoes
 * both; courseID, listSelectedPostion and the static ApplicationUtil.actionMode carry the filter
 * and selection state between these paths.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.ProgressRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.BookmarksEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.BookmarkAdapter;
import app.adapters.CourseListAdapter;
import app.adapters.DrawerToggleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs through fragment callbacks such as onAttach, onCreateView and getArguments, and is built
 * through newInstance so the arguments bundle exists before onCreate reads it.
 */
public class BookMarkListActivity extends TalbevelModuleSearchImplActivity {

    /**
     * Host context saved in onAttach; used for dialogs, database access and navigation, including
     * from the worker threads.
     */
    Context context;
    /**
     * Host callback obtained by casting the attached context; onResume reports this screen to it.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private BookmarkAdapter mListAdapter;
    private RecyclerView bookmarkListView;
    private RecyclerTouchListener bookmarkTouchListener;
    /**
     * Rows shown by the adapter; replaced on a worker thread by loadBookMarkListFromDB and read on
     * the main thread only after progressHandler fires. The previous list is kept when the course
     * id passed is neither -1 nor positive.
     */
    private ArrayList<ProgressRecord> listDBElemnt;
    private ArrayList<ArrayList<String>> listCourses;
    /**
     * Both deletion lists are emptied only when the refresh broadcast arrives.
     */
    private ArrayList<ProgressRecord> messageDeletedList = new ArrayList<ProgressRecord>();
    private ArrayList<ProgressRecord> totalmessageDeletedList = new ArrayList<ProgressRecord>();

    private TextView liststatus;

    private CustomAnimatedButton insertLayout;
    DrawerLayout contentDrawerLayout;
    private ProgressDialog progressBookmarkDialog;
    private Handler progressHandler;
    /**
     * The only value passed to deleteSelectionBookmark, which shows its dialog only for
     * "bookmark".
     */
    private String fromActivity = "bookmark";
    private Handler errorhandler;
    private Bundle bundle;
    ListView listView;
    private boolean isRecentActivities = false;
    /**
     * Course id reported in analytics on resume; the refresh receiver sets it before reloading.
     */
    private int selectedCourseId = 0;
    /**
     * Index of the checked row in the drawer's course list. Row 0 is the first row, and only at 0
     * does a load refresh freepaidcount and the student empty state use those counts.
     */
    private int listSelectedPostion = 0;
    /**
     * True while a delete dialog is pending, so onDestroyActionMode does not clear the selection
     * that the dialog's handlers still read.
     */
    private boolean actionModeButtonClicked = false;
    private CustomAnimatedTextView noQuizCreateCourse;
    /**
     * Rows of the drawer's CourseListAdapter, refreshed in onResume; when empty, the empty state
     * offers course creation or enrolment instead of course navigation.
     */
    ArrayList<ArrayList<String>> newArrayListArrayList = new ArrayList<>();
    /**
     * Course filter from the drawer. It is 0 before any drawer click, then a positive id or -1,
     * because the click handler turns every value of zero or less into -1.
     */
    private int courseID = 0;
    private CustomAnimatedTextView noBookmarkESP;
    private LinearLayout noBookmarkESPLayout;
    private CustomAnimatedButton noCoursebtn;
    private CustomAnimatedLinearLayout noCourseMainLayout;
    private Handler navigationalHandler;
    /**
     * Free and paid course counts, loaded only when the drawer's first row is selected and
     * BUILD_CONFIG is 1, which matches the only branch that reads them.
     */
    private CourseListDTO freepaidcount;
    /**
     * Copied from the "fromLinkActivity" argument; "bookmarkLink" (case-insensitive) shows
     * insertLayout and leaves the touch listener off the list.
     */
    private String fromLinkActivityValue;
    /**
     * Registered in onResume and unregistered in onPause, so a refresh broadcast reloads the list
     * only while this screen is resumed.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.refresh.bookmark")) {
                    {
                        // Resets the shared selection counter together with the local deletion
                        // lists before reloading.
                        ApplicationUtil.messageMeCounter = 0;
                        if (totalmessageDeletedList != null) {
                            totalmessageDeletedList.clear();
                        }
                        if (messageDeletedList != null) {
                            messageDeletedList.clear();
                        }

                        Toast.makeText(context, getString(R.string.BOOKMARK_SUCCESSFULLY_DELETED), Toast.LENGTH_SHORT).show();
                        // Reloads the course currently chosen in the drawer; before any choice,
                        // -1 loads bookmarks for all courses.
                        selectedCourseId = courseID != 0 ? courseID : -1;
                        loadBookMarkListFromDB(selectedCourseId);
                    }
                }
            } catch (Exception e) {
                printLog.logException(e);
            }
        }
    };
    RecyclerView.LayoutManager mLayoutManager;
    ActionMode actionMode;
    /**
     * Posted with a 4000 ms delay when a course creator has no published course. It opens the
     * course list with a popup message and raises the shared reference-link flag that
     * onBackPressedFragment clears.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Bundle bundle = new Bundle();
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
            bundle.putBoolean("showPopUp", true);
            bundle.putString("fromLinkActivity", "fromChat");
            bundle.putString("popUpMessage", getString(R.string.addBookMark_popup));
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", bundle);
        }
    };
    DrawerLayout drawer;
    DrawerToggleHelper myCustomToggleListener;
    Toolbar toolbar;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, and so its course filter and list state, across configuration
        // changes instead of rebuilding it.
        setRetainInstance(true);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        // The host must implement GetSelected; any other host makes this cast throw
        // ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        // Clears shared selection state left by another screen, so this screen starts with nothing
        // selected.
        ApplicationUtil.messageMeCounter = 0;
        ApplicationUtil.selectedMessageFlag = false;
        ApplicationUtil.selectedAllMessageFlag = false;
        // The drawer, toggle and toolbar are shared objects held by ApplicationUtil, not views of
        // this screen; onCreateView reaches the course list through contentDrawerLayout.
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        toolbar = ApplicationUtil.getInstance().getToolBar();
        drawer = ApplicationUtil.getInstance().getDrawer();
    }


    @Override
    public boolean onBackPressedFragment() {
        // Clears the flag raised by the delayed runnable or the go-to-course link before normal
        // back handling runs.
        if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
        }
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the keys written by newInstance; a null "parameters" bundle leaves
        // isRecentActivities false and fromLinkActivityValue null.
        if (getArguments() != null) {
            fragmnetName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");

            if (bundle != null) {
                isRecentActivities = bundle.getBoolean("isRecentActivities", false);
                fromLinkActivityValue = bundle.getString("fromLinkActivity");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View inflateView = inflater.inflate(R.layout.talbevel_bookmark_list, container, false);

        ((SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText)).
                setText(context.getResources().getString(R.string.bookmarkstxt));
        ((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain)).setVisibility(View.VISIBLE);

        noQuizCreateCourse = inflateView.findViewById(R.id.click_here);
        liststatus = inflateView.findViewById(R.id.liststatus);
        noBookmarkESP = inflateView.findViewById(R.id.txfailedupdatemsg);
        noBookmarkESPLayout = inflateView.findViewById(R.id.alert_message_linner_layout);
        noCourseMainLayout = inflateView.findViewById(R.id.mainParent);
        noCoursebtn = inflateView.findViewById(R.id.navigateToScreen);


        insertLayout = inflateView.findViewById(R.id.insertlayout);
        insertLayout.setText(R.string.inserttext);
        noQuizCreateCourse.setVisibility(View.GONE);
        noCourseMainLayout.setVisibility(View.GONE);
        // Only the bookmarkLink entry shows insertLayout; createBookmarkListView then enables or
        // dims it depending on whether any bookmarks loaded.
        if (fromLinkActivityValue != null && fromLinkActivityValue.equalsIgnoreCase("bookmarkLink")) {
            insertLayout.setVisibility(View.VISIBLE);
        }

        try {
            // Color.parseColor throws IllegalArgumentException on a malformed theme string; the
            // catch leaves the button's layout colour in place.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                insertLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                insertLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // Shown before the first load. Only progressHandler's callback dismisses it, and that
        // callback runs after every completed load, including drawer and broadcast reloads where
        // the dialog is already gone.
        progressBookmarkDialog = ProgressDialog.show(getActivity(), "",
                getString(R.string.PROGRESS_MSG));
        try {
            // Built on the main thread, so the callback runs there; this is the only route from
            // the worker thread in loadBookMarkListFromDB back to the views.
            progressHandler = new Handler(new Handler.Callback() {


                @Override
                public boolean handleMessage(Message msg) {
                    if (progressBookmarkDialog != null)
                        progressBookmarkDialog.dismiss();

                    // Rebuilds the list after every finished load, not only the first.
                    createBookmarkListView();
                    return false;
                }

            });
        } catch (Exception e) {
            printLog.logException(e);
            errorhandler.sendEmptyMessage(0);
        }
        bookmarkListView = inflateView.findViewById(R.id.listbookmark);
        // The course ListView lives inside the right navigation drawer, not in this screen's
        // layout.
        NavigationView nv = contentDrawerLayout.findViewById(R.id.nav_view_right);
        View hView = nv.findViewById(R.id.course_list_view);
        listView = (ListView) hView;
        // Starting at row 0 makes the first load also fetch the free and paid counts.
        listSelectedPostion = 0;
        // -1 requests bookmarks for all courses.
        loadBookMarkListFromDB(-1);
        return inflateView;
    }


    /**
     * Rebuilds the whole list from listDBElemnt. When rows exist, it creates a fresh layout
     * manager and adapter and, outside bookmarkLink mode, a fresh touch listener. Otherwise it
     * hides the list and picks one empty state from the build config, package check, creator flag,
     * drawer rows and selected course.
     */
    public void createBookmarkListView() {
        // A null list, meaning no load has finished yet, takes the empty-state path.
        if (listDBElemnt != null && !listDBElemnt.isEmpty()) {
            if (insertLayout.getVisibility() == View.VISIBLE) {
                insertLayout.setEnabled(true);
                insertLayout.setClickable(true);
                insertLayout.setAlpha(1.0f);
            }
            noCourseMainLayout.setVisibility(View.GONE);
            bookmarkListView.setVisibility(View.VISIBLE);
            liststatus.setVisibility(View.GONE);
            noBookmarkESP.setVisibility(View.GONE);
            noBookmarkESPLayout.setVisibility(View.GONE);
            mLayoutManager = new LinearLayoutManager(getActivity());
            bookmarkListView.setLayoutManager(mLayoutManager);
            bookmarkListView.setItemAnimator(new DefaultItemAnimator());
            // The RecyclerView outlives reloads, so the divider is added only once; adding it on
            // each reload would stack dividers.
            if (bookmarkListView.getItemDecorationCount() == 0) {
                bookmarkListView.addItemDecoration(new ListDivider(
                        getActivity()));
            }
            mListAdapter = new BookmarkAdapter(context, listDBElemnt, printLog, fromLinkActivityValue, BookMarkListActivity.this, insertLayout);
            bookmarkListView.setAdapter(mListAdapter);
            // recycle view item click listener
            if (fromLinkActivityValue == null || !fromLinkActivityValue.equalsIgnoreCase("bookmarkLink")) {
                // The previous listener is removed first; without this, each reload would add
                // another listener and one tap would fire once per load.
                if (bookmarkTouchListener != null) {
                    bookmarkListView.removeOnItemTouchListener(bookmarkTouchListener);
                }
                bookmarkTouchListener = new RecyclerTouchListener(context, bookmarkListView, new ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // index is the adapter position used to toggle selection, while position
                        // comes from getChildPosition and indexes listDBElemnt for navigation.
                        int index = bookmarkListView.getChildAdapterPosition(view);
                        // While a contextual action mode is open, taps change the selection
                        // instead of opening the bookmark.
                        if (ApplicationUtil.actionMode != null) {
                            myToggleSelection(index);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("topicIdString", listDBElemnt.get(position).getCode());
                            bundle.putString("courserIdString", listDBElemnt.get(position).getTitle());
                            bundle.putString("brdStrCourseName", listDBElemnt.get(position).getSubtitle());
                            bundle.putString("brdStrTopicName", listDBElemnt.get(position).getLabel());
                            bundle.putString("fromLinkActivity", "topicLink");
                            if (listDBElemnt.get(position).getRegion() != null) {
                                bundle.putString("blockId", listDBElemnt.get(position).getRegion());
                            }
                            // Marks the bookmark read through the entity, then
                            // updateBookmarkStatus updates its list status on a worker thread
                            // while the topic screen replaces this one.
                            BookmarksEntity selectedBookmarkMessage = new BookmarksEntity(listDBElemnt.get(position).getCode(), listDBElemnt.get(position).getTitle());
                            try {
                                selectedBookmarkMessage.markBookmarkRead(listDBElemnt.get(position).getOwner());
                            } catch (Exception e) {
                                printLog.logException(e);
                            }
                            updateBookmarkStatus(listDBElemnt.get(position).getOwner());
                            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelTopicContentActivity", bundle);
                        }

                    }

                    @Override
                    public void onLongClick(final View view, final int position) {
                        // onCreateActionMode runs first and stores the mode, then
                        // onPrepareActionMode toggles the long-pressed row, so the pressed row
                        // becomes the first selection.
                        bookmarkListView.startActionMode(new ActionMode.Callback() {
                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                                if (item.getItemId() == R.id.item_delete) {
                                    {
                                        // Set before deleting so that actionMode.finish(), which
                                        // triggers onDestroyActionMode, keeps the selection that
                                        // the confirmation dialog still needs.
                                        actionModeButtonClicked = true;
                                        deleteSelectionBookmark(
                                                context, listDBElemnt,
                                                mListAdapter, fromActivity);
                                        actionMode.finish();
                                    }
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                // Stored locally, for finish and setTitle, and in ApplicationUtil,
                                // where tap handling checks whether selection mode is active.
                                actionMode = mode;
                                ApplicationUtil.actionMode = mode;
                                getActivity().getMenuInflater().inflate(R.menu.contextual_menu, menu);

                                return true;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                                // Leaving the mode without the delete item drops the selection;
                                // after a delete tap, the dialog's buttons clear it instead.
                                if (!actionModeButtonClicked) {
                                    mListAdapter.clearSelection();
                                }
                                ApplicationUtil.actionMode = null;
                            }

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                                // Adapter position of the long-pressed view; it is toggled only
                                // once onCreateActionMode has published the mode.
                                int idx = bookmarkListView.getChildAdapterPosition(view);
                                if (ApplicationUtil.actionMode != null) {
                                    myToggleSelection(idx);
                                    return true;
                                } else {
                                    return false;
                                }

                            }

                        });

                    }

                });
                bookmarkListView.addOnItemTouchListener(bookmarkTouchListener);
            }
        } else {
            // Picks an empty state in one of three ways. A creator build in the matching package
            // takes the first branch and a build that fails the package check takes the second.
            // Everything else gets the plain status text, including a matching package when
            // IS_COURSE_CREATOR is false.
            bookmarkListView.setVisibility(View.GONE);

            if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.IS_COURSE_CREATOR) {
                liststatus.setVisibility(View.GONE);
                noCourseMainLayout.setVisibility(View.VISIBLE);
                try {
                    // With drawer rows present, the message depends on publishing. If nothing is
                    // published, the delayed runnable is scheduled. With no specific course (-1 or
                    // 0), the link opens the course list; with a specific course, it opens that
                    // course's topic list.
                    if (newArrayListArrayList != null && newArrayListArrayList.size() > 0) {
                        noBookmarkESP.setVisibility(View.VISIBLE);
                        noBookmarkESPLayout.setVisibility(View.VISIBLE);
                        noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_bookmark_course_esp));
                        if (!ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH) {
                            noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.bookmark_no_pulish));
                            navigationalHandler = new Handler();
                            // The delay leaves time to read the message before navigation; onPause
                            // cancels it if the screen is left first.
                            navigationalHandler.postDelayed(runnable, 4000);

                        } else if (courseID == -1 || courseID == 0) {
                            noBookmarkESP.setVisibility(View.VISIBLE);
                            noBookmarkESPLayout.setVisibility(View.VISIBLE);
                            noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.bookmark_published));
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                            noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.go_to_course));

                            noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                }
                            });
                        } else {
                            noBookmarkESP.setVisibility(View.VISIBLE);
                            noBookmarkESPLayout.setVisibility(View.VISIBLE);
                            noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.on_course_selection_bookmark));
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                            noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.goto_course_topic));
                            noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    // The selected course id goes to the topic list as a string,
                                    // for example 42 becomes "42".
                                    bundle.putString("courserIdString", String.valueOf(courseID));
                                    bundle.putString("activityType", "");
                                    bundle.putString("fromActivty", "course");
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicListActivity", bundle);

                                }
                            });

                        }
                    } else {
                        // No course rows at all: the link opens course-type selection so a course
                        // can be created.
                        noQuizCreateCourse.setVisibility(View.VISIBLE);
                        noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.click_to_create));
                        noBookmarkESP.setVisibility(View.VISIBLE);
                        noBookmarkESPLayout.setVisibility(View.VISIBLE);
                        noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_bookmark_esp));

                        noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSelectCourseTypeTabFragment", null);
                            }
                        });
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            } else if (ApplicationConstantBase.BUILD_CONFIG == 1 && (!ApplicationUtil.checkApplicationPackage(context))) {
                // Student-side empty state. At drawer row 0 the wording follows the free and paid
                // counts; on any other row the database says whether the selected course is free.
                liststatus.setVisibility(View.GONE);
                noCourseMainLayout.setVisibility(View.VISIBLE);
                if (newArrayListArrayList != null && newArrayListArrayList.size() > 0) {
                    if (listSelectedPostion == 0) {
                        // Handles three count combinations: free only, both, and paid only. When
                        // both counts are zero none matches and the views keep their earlier
                        // state. freepaidcount is loaded at row 0 under BUILD_CONFIG 1, which
                        // always holds here.
                        if (freepaidcount.getFreeCourseCount() > 0 && freepaidcount.getPaidCourseCount() == 0) {
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                            noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.clickhere_assign_warning));
                            noBookmarkESP.setVisibility(View.VISIBLE);
                            noBookmarkESPLayout.setVisibility(View.VISIBLE);
                            noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_bookmark_esp_student_all));

                            noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                }
                            });

                        } else if (freepaidcount.getFreeCourseCount() > 0 && freepaidcount.getPaidCourseCount() > 0) {
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                            noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.clickhere_assign_warning));
                            noBookmarkESP.setVisibility(View.VISIBLE);
                            noBookmarkESPLayout.setVisibility(View.VISIBLE);
                            noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursefreepaid_bookmark_esp_student));

                            noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                }
                            });
                        } else if (freepaidcount.getFreeCourseCount() == 0 && freepaidcount.getPaidCourseCount() > 0) {
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                            noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.clickhere_assign_warning));
                            noBookmarkESP.setVisibility(View.VISIBLE);
                            noBookmarkESPLayout.setVisibility(View.VISIBLE);
                            noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_bookmark_esp_student));

                            noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                }
                            });

                        }
                    } else {
                        // Queried synchronously on the main thread for the one selected course,
                        // unlike the list query.
                        DBAdapter dbAdapter = DBAdapter.getInstance(context);
                        boolean isFreeCourse = dbAdapter.isFreeCourse(String.valueOf(courseID));
                        if (isFreeCourse) {
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                            noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.clickhere_assign_warning));
                            noBookmarkESP.setVisibility(View.VISIBLE);
                            noBookmarkESPLayout.setVisibility(View.VISIBLE);
                            noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursefree_bookmark_esp_student));

                            noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                }
                            });
                        } else {
                            noQuizCreateCourse.setVisibility(View.VISIBLE);
                            noQuizCreateCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.clickhere_assign_warning));
                            noBookmarkESP.setVisibility(View.VISIBLE);
                            noBookmarkESPLayout.setVisibility(View.VISIBLE);
                            noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_bookmark_esp_student));

                            noQuizCreateCourse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
                                }
                            });
                        }
                    }
                } else {
                    // No courses at all: the enrolment button opens course search and payment.
                    noQuizCreateCourse.setVisibility(View.GONE);
                    noBookmarkESPLayout.setVisibility(View.VISIBLE);
                    noBookmarkESP.setVisibility(View.VISIBLE);
                    noCoursebtn.setVisibility(View.VISIBLE);
                    noBookmarkESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_bookmark_esp_student));
                    noCoursebtn.setText(getString(R.string.enrollment_button));
                    noCoursebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelThankyouCourseSearchPayment", null);
                        }
                    });

                }
            } else {
                // Plain empty-list status, used outside both build-config branches.
                noBookmarkESP.setVisibility(View.GONE);
                noBookmarkESPLayout.setVisibility(View.GONE);
                liststatus.setVisibility(View.VISIBLE);
            }
            // In bookmarkLink mode an empty result dims insertLayout to half opacity and disables
            // it; a null list takes the else branch and enables it.
            if (fromLinkActivityValue != null && fromLinkActivityValue.equalsIgnoreCase("bookmarkLink")) {
                if (listDBElemnt != null && listDBElemnt.size() == 0) {
                    insertLayout.setEnabled(false);
                    insertLayout.setClickable(false);
                    insertLayout.setAlpha(0.5f);
                } else {
                    insertLayout.setEnabled(true);
                    insertLayout.setClickable(true);
                    insertLayout.setAlpha(1.0f);
                }
            }
        }

    }

    /**
     * onStop and onDestroy both reset the toolbar search view and hide the keyboard through
     * inherited helpers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
    }


    /**
     * Hides the keyboard, then opens a bookmark's topic content with an empty "brdStr" entry in
     * place of the topic-name key used by a list tap. localId is both the record marked read and
     * the one whose list status is updated.
     */
    public void onTouchClickBookmark(String point, final View view, ProgressRecord dbElement, String localId, int position) {

        ApplicationUtil.hideSoftKeyboard((Activity) context);

        printLog.logMessage("TalbevelDiscussionsUIActivity", "messageMeLnr no messgae selected yet--");
        {
            Bundle bundle = new Bundle();
            bundle.putString("topicIdString", dbElement.getCode());
            bundle.putString("courserIdString", dbElement.getTitle());
            bundle.putString("brdStrCourseName", dbElement.getSubtitle());
            bundle.putString("brdStr", "");
            bundle.putString("fromLinkActivity", "topicLink");
            if (dbElement.getRegion() != null) {
                bundle.putString("blockId", dbElement.getRegion());
            }
            BookmarksEntity selectedBookmarkMessage = new BookmarksEntity(dbElement.getCode(), dbElement.getTitle());
            try {
                selectedBookmarkMessage.markBookmarkRead(localId);
            } catch (Exception e) {
                printLog.logException(e);
            }
            updateBookmarkStatus(localId);
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelTopicContentActivity", bundle);
        }

    }

    /**
     * Turns raw touches on the RecyclerView into onClick and onLongClick callbacks through a
     * GestureDetector, without consuming the events.
     */
    class RecyclerTouchListener implements
            RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true makes gestureDetector.onTouchEvent report the lift of a single
                // tap, which is when onInterceptTouchEvent fires onClick.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    return true;
                }

                // The detector reports a long press through its own callback, using the child
                // under the press point; if no child is there, nothing fires.
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildPosition(child));
            }
            // Always returns false so the RecyclerView keeps scrolling and its children still
            // receive the touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Callback pair that RecyclerTouchListener invokes with the touched child view and its
     * position.
     */
    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Asks for confirmation and, on the positive button, removes each selected bookmark from the
     * adapter and the store, recomputing the unread count after each one. Any value of from other
     * than "bookmark" does nothing.
     */
    private void deleteSelectionBookmark(Context context,
                                         final ArrayList<ProgressRecord> listAllBookmarks, final BookmarkAdapter listAdapter, final String from) {
        // Captured before the dialog shows; onDestroyActionMode skips clearSelection while
        // actionModeButtonClicked is true, so these positions stay available.
        final List selectedPositions = listAdapter
                .getSelectedIds();
        if (from.equals("bookmark")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);

            // The message joins the delete text, the selected count and the bookmark word with
            // spaces; for example, three selections give the delete text, then 3, then the
            // bookmark word.
            builder.setMessage(context.getString(R.string.delete_txt) + " "
                    + listAdapter.getSelectedCount() + " " +
                    context.getString(R.string.bookmark_txt));


            builder.setCancelable(false);
            builder.setNegativeButton(R.string.negativebtn_surveyActi,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling clears the selection and the shared mode reference; the
                            // action mode itself already finished when delete was tapped.
                            ApplicationUtil.selectedMessageFlag = true;
                            ApplicationUtil.actionMode = null;
                            actionModeButtonClicked = false;
                            listAdapter.clearSelection();
                        }
                    });
            builder.setPositiveButton(R.string.positivebtn_surveyActi,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (from.equals("bookmark")) {
                                ApplicationUtil.actionMode = null;
                                // A first entry of -1 counts as no selection, so nothing is
                                // deleted.
                                if (selectedPositions != null
                                        && selectedPositions.size() > 0
                                        && ((Integer) selectedPositions.get(0)) != -1) {
                                    // Walks from the last selected position back to the first;
                                    // when positions ascend, each removal leaves the lower
                                    // positions still pointing at their original records.
                                    for (int i = selectedPositions
                                            .size() - 1; i >= 0; i--) {
                                        int selectedPosition = (Integer) selectedPositions
                                                .get(i);
                                        // The owner is read before removeItem changes the adapter.
                                        String owner = listAllBookmarks.get(
                                                selectedPosition)
                                                .getOwner();
                                        listAdapter
                                                .removeItem(selectedPosition);

                                        // The store deletion is keyed by owner alone; a failure is
                                        // logged and the loop moves on to the next position.
                                        BookmarksEntity deleteProgressRecordEntity = new BookmarksEntity(owner, "");
                                        try {
                                            deleteProgressRecordEntity.deleteBookmark();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ApplicationUtil.loggerInfo(e);

                                        }


                                        // The unread count is recomputed after each removal; a
                                        // failure here is ignored.
                                        BookmarksEntity getBookmarkUnreadCount = new BookmarksEntity();
                                        try {
                                            getBookmarkUnreadCount.getUnreadBookmarkCount(context);
                                        } catch (Exception e) {

                                        }

                                    }
                                }
                                // Runs whether or not anything was deleted, ending the
                                // pending-delete state and clearing the adapter's selection.
                                actionModeButtonClicked = false;
                                ApplicationUtil.selectedMessageFlag = false;
                                listAdapter.clearSelection();
                            }
                        }
                    });
            builder.show();
        }
    }


    /**
     * Runs the query on a new thread for each call and hands the result back through
     * progressHandler. courseId -1 means all courses and a positive id means one course; 0 or any
     * other negative keeps the previous listDBElemnt.
     */
    private void loadBookMarkListFromDB(final int courseId) {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    BookmarksEntity bookmarksEntity = new BookmarksEntity();
                    // The counts are refreshed only when the drawer's first row is selected,
                    // because createBookmarkListView reads them only then.
                    if (listSelectedPostion == 0) {
                        CoursesEntity coursesEntity = new CoursesEntity(context);
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            freepaidcount = coursesEntity.getFreeAndPadidCourseCount(ApplicationUtil.userId);
                        }
                    }
                    if (courseId > 0 || courseId == -1) {
                        listDBElemnt = bookmarksEntity.getUnreadBookmarkList(courseId);
                    }

                    printLog.logMessage("Size of bookmark list", "" + listDBElemnt.size());
                    if (listDBElemnt != null && listDBElemnt.size() > 0) {

                    }

                    // The empty message only wakes the main-thread handler; the data travels
                    // through listDBElemnt.
                    progressHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        });
        th.start();
    }

    @Override
    public void onPause() {

        // Cancels a pending delayed navigation so it cannot fire after the screen is left.
        if (navigationalHandler != null) {
            navigationalHandler.removeCallbacks(runnable);
        }
        super.onPause();
        // Ends any open selection mode so it does not stay open while the screen is paused.
        if (actionMode != null) {
            actionMode.finish();
            ApplicationUtil.actionMode = null;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch logs it.
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.logException(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // selectedCourseId fills both value slots of the analytics call.
        sendAnalyticEventDataFireBase("Bookmark List", "", "" + selectedCourseId, "" + selectedCourseId, "view_screen");
        // Tells the host which screen is showing; the two calls pass this fragment and then a
        // false flag.
        getSelected.getSelectedFragmentName(8, this);
        getSelected.getSelectedFragmentName(8, false);
        getActivity().registerReceiver(broadcastReceiver,
                new IntentFilter("com.refresh.bookmark"));
        // The drawer's adapter must be a CourseListAdapter; its rows decide which empty-state
        // messages apply.
        newArrayListArrayList = ((CourseListAdapter) listView.getAdapter()).getRows();
        ((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.liveBtn)).setVisibility(View.GONE);


        // Restores the checked drawer row, whose index also survives configuration changes through
        // setRetainInstance.
        listView.setItemChecked(listSelectedPostion, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset first, so a row with a missing or "0" id ends up as -1 below.
                courseID = 0;
                CheckedTextView clickedView = (CheckedTextView) view;
                // getChildAt covers only rows on screen, so off-screen indexes return null and are
                // skipped.
                for (int i = 0; i < listView.getCount(); i++) {
                    CheckedTextView ctv = (CheckedTextView) listView.getChildAt(i);
                    if (ctv != null) {
                        ctv.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }
                listView.invalidate();

                if (clickedView != null) {
                    clickedView.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    String courseName = clickedView.getText().toString();

                    // Each drawer row is a list of strings whose second entry is the course id and
                    // must parse as an int; for example "17" gives courseID 17, while null or "0"
                    // leaves it 0.
                    ArrayList<String> courseList = (ArrayList<String>) parent.getItemAtPosition(position);
                    if (courseList.get(1) != null && !courseList.get(1).equalsIgnoreCase("0")) {
                        courseID = Integer.parseInt(courseList.get(1));
                    }

                    sendAnalyticEventDataFireBase("Bookmark List", "", "" + courseName, "" + courseID, "action_performed");
                    // Switching course closes any open selection, since its positions refer to the
                    // list about to be replaced.
                    if (actionMode != null) {
                        mListAdapter.clearSelection();
                        actionMode.finish();
                        ApplicationUtil.actionMode = null;
                    }
                }
                // A row without an id means all courses, so the load below asks for -1.
                if (courseID <= 0) {
                    courseID = -1;
                }
                listSelectedPostion = position;
                listView.setItemChecked(listSelectedPostion, true);
                contentDrawerLayout.closeDrawers();
                // Reloads with the new filter; the result arrives through progressHandler, which
                // rebuilds the list.
                loadBookMarkListFromDB(courseID);
            }


        });
    }

    /**
     * Toggles one row, then ends the action mode when nothing is left selected, or retitles it
     * with the new count; for example, two selections format selected_count with "2".
     */
    private void myToggleSelection(int idx) {
        mListAdapter.toggleSelection(idx);
        String title = ApplicationUtil.getStringFormat(context, R.string.selected_count, new String[]{String.valueOf(mListAdapter.getSelectedCount())});
        boolean hasCheckedItems = mListAdapter.getSelectedCount() != 0;
        if (!hasCheckedItems) {
            actionMode.finish();
            ApplicationUtil.actionMode = null;
        } else {
            actionMode.setTitle(title);
        }
    }

    @Override
    public void getShowCaseDrawerEvent(int requestCode, boolean isNewDrawerLayoutShow) {

    }

    /**
     * Packs the name and extra parameters under "fragmentname" and "parameters", the keys onCreate
     * reads back.
     */
    public static BookMarkListActivity newInstance(
            String viewNAme, Bundle extraParameters) {
        BookMarkListActivity myFragment = new BookMarkListActivity();

        Bundle args = new Bundle();
        args.putString("fragmentname", viewNAme);
        args.putBundle("parameters",
                extraParameters);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Updates the bookmark's list status and recomputes the unread count on a new thread, so
     * opening a bookmark waits for neither.
     */
    private void updateBookmarkStatus(final String localId) {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {

                BookmarksEntity deleteProgressRecordEntity = new BookmarksEntity();
                try {
                    deleteProgressRecordEntity.updateBookmarkListStatus(localId);
                } catch (Exception e) {
                    printLog.logException(e);
                }

                // Kept in its own try so the count is still refreshed when the status update
                // fails.
                try {
                    deleteProgressRecordEntity.getUnreadBookmarkCount(context);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        });
        th.start();
    }
}
