/*
 * Shows today's attendance sessions in a course spinner and, for the chosen session, lists the
 * students marked absent or present along with their counts. Database reads run on plain worker
 * threads that write their results into fields. Each thread then posts an empty message to a
 * Handler created on the UI thread, whose callback builds the spinner adapter or the list adapter
 * and count labels. The course load sets the day's start and end strings that the per-session
 * queries reuse, and the spinner's selection listener starts each per-session fetch. onAttach
 * stores the context, the host callback and the toolbar, and onResume uses them to retitle the
 * screen.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.entities.AttendanceEntity;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.SurveyFragment;
import app.adapters.AttendanceListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Overrides the lifecycle callbacks onAttach, onCreate, onCreateView and onResume. Fields shared
 * between worker threads and the UI thread are written in the background and read only inside
 * Handler callbacks.
 */
public class TalbevelQRAttendanceRecord extends TalbevelModuleSearchImplActivity {

    // view objects
    private Calendar calendar;
    private int year, month, day;
    private ArrayList<ArrayList<String>> courseArrayList;
    Spinner course_spinner;
    private CustomAnimatedButton presentStudentListButton;
    private CustomAnimatedButton absentStudentListButton;
    private CustomAnimatedTextView datetext;
    private SurveyFragment attendancepagerAdapter;
    private CustomAnimatedLinearLayout topLayout, recordLayout, courseLayout;
    private CustomAnimatedTextView totalStudent, totalPresent, totalAbsent, courseName;
    private RecyclerView studentListRecyclerView;
    private TabLayout dateFilterTabs;
    /**
     * Starts empty, so the spinner listener ignores selections until the course load finds at
     * least one session. After that its rows line up by index with courseNameList, so a spinner
     * position picks the matching row.
     */
    ArrayList<ArrayList<String>> courselistForAttendance = new ArrayList<ArrayList<String>>();
    private ArrayList<String> courseNameList;
    /**
     * Assigned in onCreateView before the course load thread starts. That thread posts to this
     * handler, so the load must not begin earlier.
     */
    private Handler courselistHnadler;
    private String courseId;
    /**
     * Column 3 of the selected session's row, passed to all three per-session queries.
     */
    private String currentAttendanceId;
    /**
     * Recreated on each fetch on the calling thread, which is the UI thread when the call comes
     * from the spinner listener.
     */
    private Handler fetchPresentAbsentListHandler;
    private List<AttendanceDetail> studentParticpantList;
    private ArrayList<AttendanceRecord> apsentlist;
    /**
     * Picks which list the recycler shows. Because it starts false, the absent list is the one
     * displayed.
     */
    private boolean isPresentClicked = false;
    private ArrayList<AttendanceDetail> presentAttendanceDetailDTOArrayList;

    private ArrayList<AttendanceDetail> absentAttendanceDetailDTOArrayList;
    private AttendanceListAdapter attendenceListRecyclerAdapter;

    /**
     * Written by the course load thread as "dd/MM/yyyy HH:mm:ss" strings spanning today. They stay
     * null until that load has run, and the session fetch parses them again.
     */
    private String startDateTime, endDateTime;
    private LinearLayout date_parent;
    private DatePicker datePicker;

    Context context;

    View view;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    Toolbar toolbar;

    /**
     * Builds four tabs, each with the same asset icon and a "Date" title in a custom view. An
     * IOException while opening the asset ends the loop, leaving only the tabs already added.
     */
    private void addTabslayout() {
        for (int i = 0; i < 4; i++) {
            Drawable dr = null;
            try {
                // The try-with-resources block closes the asset stream as soon as the drawable has
                // been decoded.
                try (InputStream is = context.getAssets().open("images/tab1.png")) {
                    dr = Drawable.createFromStream(is, null);
                }
                TabLayout.Tab tab = dateFilterTabs.newTab();
                // Inflated with no parent because the tab attaches this view itself through
                // setCustomView.
                View view = this.getLayoutInflater().inflate(R.layout.custom_tab, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                imageView.setImageDrawable(dr);
                tab.setCustomView(view);
                TextView tabTitle = (TextView) view.findViewById(R.id.tabTitle);
                tabTitle.setText("Date");
                tab.setText("Some");
                dateFilterTabs.addTab(tab);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Loads today's sessions off the UI thread and hands them to courselistHnadler. The message is
     * sent even when nothing is found, so the spinner always gets an adapter, at worst holding
     * only the placeholder entry.
     */
    private void courseListForSpinner() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CoursesEntity CoursesEntity = new CoursesEntity(context);
                UserEntity userEntity = new UserEntity(context);
                // Today's sessions, as the attendance record lists them: column 0 is the course
                // name, 1 its id and 3 the session's attendance id, which the spinner listener reads.
                String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                // Appending " 00:00:00" and " 23:59:59" to today's "dd/MM/yyyy" string gives the
                // first and last second of the day. Both bounds are parsed with the matching
                // pattern, and fetchPresentAbsentList reuses them later.
                startDateTime = today + " 00:00:00";
                endDateTime = today + " 23:59:59";
                courseArrayList = CoursesEntity.getAttendanceSessionByDate(
                        ApplicationUtil.getTimestampDate(startDateTime, "dd/MM/yyyy HH:mm:ss"),
                        ApplicationUtil.getTimestampDate(endDateTime, "dd/MM/yyyy HH:mm:ss"));
                // On a null or empty result neither list is replaced. courselistForAttendance
                // stays empty and courseNameList stays null, which the handler turns into the "no
                // course" placeholder.
                if (courseArrayList != null && courseArrayList.size() > 0) {
                    courselistForAttendance = courseArrayList;
                    courseNameList = new ArrayList<String>();
                    for (int index = 0; index < courseArrayList.size(); index++) {
                        // Names are added in row order, so spinner position i shows the name from
                        // row i of courselistForAttendance.
                        courseNameList.add(courseArrayList.get(index).get(0));
                    }
                }
                courselistHnadler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Fetches the absent, present and all-participant lists for currentAttendanceId within today's
     * window, then renders them through a handler created here.
     */
    private void fetchPresentAbsentList() {

        fetchPresentAbsentListHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Update UI
                if (isPresentClicked) {
                    attendenceListRecyclerAdapter = new AttendanceListAdapter(context, presentAttendanceDetailDTOArrayList);
                    studentListRecyclerView.setAdapter(attendenceListRecyclerAdapter);
                } else {
                    attendenceListRecyclerAdapter = new AttendanceListAdapter(context, absentAttendanceDetailDTOArrayList);
                    studentListRecyclerView.setAdapter(attendenceListRecyclerAdapter);
                }
                // Counts come from the list sizes. For example, 30 participants with 26 present
                // and 4 absent fill the three format strings with "30", "26" and "4". An empty
                // participant list hides the present and absent labels and shows the no-record
                // text instead.
                if (studentParticpantList.size() > 0) {
                    totalAbsent.setVisibility(view.VISIBLE);
                    totalPresent.setVisibility(view.VISIBLE);
                    String studentCount = String.valueOf(studentParticpantList.size());
                    String absentCount = String.valueOf(absentAttendanceDetailDTOArrayList.size());
                    String presentCount = String
                            .valueOf(presentAttendanceDetailDTOArrayList.size());
                    totalStudent.setText(String.format(getResources().getString(R.string.all_student), studentCount));
                    totalAbsent.setText(String.format(getResources().getString(R.string.all_absent), absentCount));
                    totalPresent.setText(String.format(getResources().getString(R.string.all_present), presentCount));
                } else {
                    totalAbsent.setVisibility(view.GONE);
                    totalPresent.setVisibility(view.GONE);
                    totalStudent.setText(getString(R.string.no_student_record));
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {

                AttendanceEntity attendanceEntity = new AttendanceEntity(context);
                CourseEntity courseEntity = new CourseEntity(context);

                try {
                    // The three calls differ only in the status string: "absent", "present", and
                    // "" for the participant list that sets the total. All three share the same
                    // time window and attendance id.
                    absentAttendanceDetailDTOArrayList = attendanceEntity
                            .getStudentAttendenceDetail("", ApplicationUtil.getTimestampDate(startDateTime,
                                    "dd/MM/yyyy HH:mm:ss"), ApplicationUtil.getTimestampDate(
                                    endDateTime, "dd/MM/yyyy HH:mm:ss"), "absent", currentAttendanceId);

                    presentAttendanceDetailDTOArrayList = attendanceEntity
                            .getStudentAttendenceDetail("", ApplicationUtil.getTimestampDate(startDateTime,
                                    "dd/MM/yyyy HH:mm:ss"), ApplicationUtil.getTimestampDate(
                                    endDateTime, "dd/MM/yyyy HH:mm:ss"), "present", currentAttendanceId);

                    studentParticpantList = attendanceEntity.getStudentAttendenceDetail("",
                            ApplicationUtil.getTimestampDate(startDateTime, "dd/MM/yyyy HH:mm:ss"),
                            ApplicationUtil.getTimestampDate(endDateTime, "dd/MM/yyyy HH:mm:ss"), "",
                            currentAttendanceId);
                } catch (Exception e) {
                    // A failure is logged and the thread returns without posting, so the adapter
                    // and counts already on screen stay unchanged.
                    ApplicationUtil.loggerInfo(e);
                    return;
                }
                // This is sent only when all three queries succeeded. The handler then renders
                // the three list fields.
                fetchPresentAbsentListHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Stores the name under "fragmentname" and the caller's bundle under "parameters", which
     * onCreate reads back.
     */
    public static TalbevelQRAttendanceRecord newInstance(String fragmentName, Bundle inboundBundle) {
        TalbevelQRAttendanceRecord mRedActivityFragment = new TalbevelQRAttendanceRecord();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname",
                fragmentName);
        bundle.putBundle(
                "parameters",
                inboundBundle);
        mRedActivityFragment.setArguments(bundle);
        return mRedActivityFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement GetSelected, or the cast below throws
        // ClassCastException. onResume relies on both getSelected and toolbar being set here.
        this.context = context;
        // Get Callback Interface
        this.getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // The toolbar comes from the app-wide instance, and onResume looks up the title view
        // inside it.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, or no "parameters" entry, the bundle falls back to the app-wide
        // bundle info.
        if (getArguments() != null) {
            bundle = getArguments().getBundle(
                    "parameters");
        }
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passes false for attachment because the container adds the returned view itself.
        view = inflater.inflate(R.layout.talbevel_qr_student_record, container, false);

        course_spinner = (Spinner) view.findViewById(R.id.course_spinner);
        topLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.topParent);
        studentListRecyclerView = (RecyclerView) view.findViewById(R.id.student_list_recyclerView);
        dateFilterTabs = (TabLayout) view.findViewById(R.id.mainTabs);
        totalAbsent = (CustomAnimatedTextView) view.findViewById(R.id.totalabsent);
        totalPresent = (CustomAnimatedTextView) view.findViewById(R.id.totalpresent);
        totalStudent = (CustomAnimatedTextView) view.findViewById(R.id.totalstudent);
        courseLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.course_layout);
        studentListRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        studentListRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);
        recordLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.recordLayout);

        // Add List Divider
        studentListRecyclerView.addItemDecoration(new ListDivider(ApplicationUtil.context
                .getResources().getDrawable(
                        R.drawable.line_divider)));

        // Change color background
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            // A non-empty theme string must be in a form Color.parseColor accepts, such as
            // "#RRGGBB", or it throws IllegalArgumentException. An empty string falls back to the
            // green resource.
            topLayout.setBackgroundColor(Color
                    .parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        } else {
            topLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                    .getColor(R.color.color_green));

        }

        addTabslayout();
        // Runs on the UI thread once the course load posts. A null or empty name list becomes a
        // single placeholder entry, and the record and course sections are hidden.
        courselistHnadler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Update UI
                ArrayList<String> spinnerCourseName = new ArrayList<String>();
                if (courseNameList == null || courseNameList.size() <= 0) {
                    courseNameList = new ArrayList<String>();
                    courseNameList.add(getString(R.string.no_course_attendance));
                    recordLayout.setVisibility(view.GONE);
                    courseLayout.setVisibility(view.GONE);
                }
                ArrayAdapter<String> courseAdapter = new ArrayAdapter<String>(context,
                        R.layout.talbevel_spinnertext_add, courseNameList);
                courseAdapter.setDropDownViewResource(R.layout.dropdown);

                // Setting a non-empty adapter selects position 0, so after layout onItemSelected
                // fires and starts the first session fetch when sessions exist.
                course_spinner.setAdapter(courseAdapter);

                return false;
            }
        });
        course_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The size check covers the placeholder case, where position 0 has no matching
                // row. Each row must have at least four columns because index 3 is read.
                if (courselistForAttendance.size() > 0) {
                    courseId = courselistForAttendance.get(position).get(1);
                    currentAttendanceId = courselistForAttendance.get(position).get(3);
                    fetchPresentAbsentList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dateFilterTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the icon from the custom view set in addTabslayout, so every tab needs
                // one. The selected icon takes the theme color, or green when the theme string is
                // empty, the same rule as the top bar.
                ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.icon);
                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                    imageView.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                } else {
                    imageView.setColorFilter(ApplicationUtil.getApplicatioContext().getResources()
                            .getColor(R.color.color_green));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.icon);
                // Unselected icons are tinted by multiplying with white.
                imageView.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Started last so the handler and listener above already exist when the worker thread
        // posts.
        courseListForSpinner();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen-view analytics event on each resume.
        sendAnalyticEventDataFireBase("Attendance record", "",
                "View Module", "Attendance", "view_screen");
        SimpleAlphaAnimatedTextView custumtitle = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        custumtitle.setVisibility(View.VISIBLE);
        custumtitle.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.attendance_record));

        // Reports this screen to the host through the callback captured in onAttach.
        getSelected.getSelectedFragmentName(154, false);
    }
}
