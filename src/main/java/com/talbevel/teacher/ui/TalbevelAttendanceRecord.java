/*
 * Shows the attendance sessions recorded on a chosen day and lists the absent or present students
 * of one session. View creation puts a date in the date text. A background thread then loads that
 * day's sessions and posts to a main-thread handler. That handler fills the spinner and starts a
 * second background load for the first session. Picking another session or date runs the chain
 * again. The day bounds, loaded lists and selected ids are fields shared by these threads and
 * handlers.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttendanceListAdapter;
import app.adapters.SurveyFragment;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.entities.AttendanceEntity;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelDateTimePicker;
import com.talbevel.teacher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnDateSelectListener so the picker opened from the date row can return the picked
 * date through onDateSet.
 */
public class TalbevelAttendanceRecord extends TalbevelModuleSearchImplActivity implements OnDateSelectListener {
    Toolbar toolbar;
    Spinner course_spinner;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    View view;
    private SurveyFragment attendancepagerAdapter;

    /**
     * Every student of the current session, whatever their status; its size decides whether the
     * counts or the no-record message are shown.
     */
    private List<AttendanceDetail> studentParticpantList;

    /**
     * Each row holds the session label at index 0, the course id at 1, a timestamp as numeric text
     * at 2 and the attendance id at 3. It starts empty so the spinner listener's size check works
     * before the first load.
     */
    ArrayList<ArrayList<String>> courselistForAttendance = new ArrayList<ArrayList<String>>();

    // Attendence list
    private AttendanceListAdapter attendenceListRecyclerAdapter;


    private CustomAnimatedTextView datetext;
    private CustomAnimatedTextView courseName;
    private CustomAnimatedTextView totalPresent, totalAbsent, totalStudent;
    /**
     * Start and end of the shown day as dd/MM/yyyy HH:mm:ss text, rewritten by each background
     * load before it queries.
     */
    private String startDateTime, endDateTime;
    private LinearLayout date_parent;
    private DatePicker datePicker;
    private Calendar calendar;
    private int year, month, day;
    private RecyclerView studentListRecyclerView;
    private ArrayList<AttendanceDetail> absentAttendanceDetailDTOArrayList, presentAttendanceDetailDTOArrayList;
    private ArrayList<AttendanceRecord> apsentlist;
    Context context;
    private CustomAnimatedButton absentStudentListButton, presentStudentListButton;
    /**
     * Both handlers are created on the main thread, so the background threads pass their results
     * back to the UI through them.
     */
    private Handler courselistHnadler, fetchPresentAbsentListHandler;
    /**
     * Chooses which list the fetch handler shows: false, the initial value, shows the absent list.
     */
    private boolean isPresentClicked = false;
    /**
     * currentAttendanceId names the session whose students are loaded and is set before each
     * fetchPresentAbsentList call.
     */
    private String courseId, currentAttendanceId;
    private CustomAnimatedLinearLayout courseLayout, recordLayout;

    /**
     * Loads the sessions of the date in datetext off the main thread, then signals
     * courselistHnadler to build the spinner. It must run after onCreateView has created that
     * handler.
     */
    private void courseListForSpinner() {
        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                CoursesEntity coursesEntity = new CoursesEntity(context);

                // For date text D the range is "D 00:00:00" to "D 23:59:59", which covers the
                // whole day when parsed with the pattern below.
                startDateTime = datetext.getText().toString()
                        + " 00:00:00";
                endDateTime = datetext.getText().toString()
                        + " 23:59:59";
                courselistForAttendance = coursesEntity.getAttendanceSessionByDate(ApplicationUtil.getTimestampDate(
                        startDateTime,
                        "dd/MM/yyyy HH:mm:ss"),
                        ApplicationUtil.getTimestampDate(endDateTime,
                                "dd/MM/yyyy HH:mm:ss"));
                // The message carries no data; the handler reads courselistForAttendance directly.
                courselistHnadler.sendEmptyMessage(0);

            }
        });
        thread.start();
    }

    /**
     * Creates a fresh result handler on the calling thread. It then loads the absent, present and
     * full student lists of currentAttendanceId for the shown day on a background thread. Both
     * callers run on the main thread, so the handler's view updates land there.
     */
    private void fetchPresentAbsentList() {

        fetchPresentAbsentListHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The toggle state when the message arrives, not when the load began, decides the
                // list shown, so a button pressed during the load is honoured.
                if (isPresentClicked) {
                    attendenceListRecyclerAdapter = new AttendanceListAdapter(context, presentAttendanceDetailDTOArrayList);

                    studentListRecyclerView.setAdapter(attendenceListRecyclerAdapter);
                } else {
                    attendenceListRecyclerAdapter = new AttendanceListAdapter(context, absentAttendanceDetailDTOArrayList);
                    studentListRecyclerView.setAdapter(attendenceListRecyclerAdapter);
                }
                // Example: 10 students with 3 absent and 7 present fill the total, absent and
                // present labels from their format strings with 10, 3 and 7.
                if (studentParticpantList.size() > 0) {
                    totalAbsent.setVisibility(View.VISIBLE);
                    totalPresent.setVisibility(View.VISIBLE);
                    String studentCount = String.valueOf(studentParticpantList.size());
                    String absentCount = String.valueOf(absentAttendanceDetailDTOArrayList.size());
                    String presentCount = String.valueOf(presentAttendanceDetailDTOArrayList.size());

                    totalStudent.setText(String.format(getResources().getString(R.string.all_student), studentCount));
                    totalAbsent.setText(String.format(getResources().getString(R.string.all_absent), absentCount));
                    totalPresent.setText(String.format(getResources().getString(R.string.all_present), presentCount));
                } else {

                    // With no students, the two partial counts are hidden and the total label
                    // shows the no-record message instead.
                    totalAbsent.setVisibility(View.GONE);
                    totalPresent.setVisibility(View.GONE);

                    totalStudent.setText(getString(R.string.no_student_record));
                }

                // Returning false passes the message on to the Handler's own handleMessage, which
                // this plain Handler leaves empty.
                return false;
            }
        });
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                startDateTime = datetext.getText().toString()
                        + " 00:00:00";
                endDateTime = datetext.getText().toString()
                        + " 23:59:59";

                AttendanceEntity attendanceEntity = new AttendanceEntity(context);
                CourseEntity courseEntity = new CourseEntity(context);

                try {
                    // The same query runs three times and differs only in its status filter:
                    // "absent", "present", and an empty status for the full participant list.
                    absentAttendanceDetailDTOArrayList = attendanceEntity.getStudentAttendenceDetail(
                            "", ApplicationUtil.getTimestampDate(
                                    startDateTime,
                                    "dd/MM/yyyy HH:mm:ss"),
                            ApplicationUtil.getTimestampDate(endDateTime,
                                    "dd/MM/yyyy HH:mm:ss"),
                            "absent", currentAttendanceId);
                    presentAttendanceDetailDTOArrayList = attendanceEntity.getStudentAttendenceDetail(
                            "", ApplicationUtil.getTimestampDate(
                                    startDateTime,
                                    "dd/MM/yyyy HH:mm:ss"),
                            ApplicationUtil.getTimestampDate(endDateTime,
                                    "dd/MM/yyyy HH:mm:ss"),
                            "present", currentAttendanceId);
                    studentParticpantList = attendanceEntity.getStudentAttendenceDetail(
                            "", ApplicationUtil.getTimestampDate(
                                    startDateTime,
                                    "dd/MM/yyyy HH:mm:ss"),
                            ApplicationUtil.getTimestampDate(endDateTime,
                                    "dd/MM/yyyy HH:mm:ss"),
                            "", currentAttendanceId);

                } catch (Exception e) {
                    // A failure is only logged and the message is still sent, so the handler shows
                    // whatever the list fields hold from earlier or from calls that succeeded.
                    ApplicationUtil.loggerInfo(e);
                }

                fetchPresentAbsentListHandler.sendEmptyMessage(0);

            }
        });
        thread.start();
    }

    public TalbevelAttendanceRecord() {
        // Required empty public constructor
    }

    /**
     * Stores the name under "fragmentname" and the caller's bundle under "parameters"; onCreate
     * reads back only "parameters".
     */
    public static TalbevelAttendanceRecord newInstance(String fragmentname, Bundle b) {
        TalbevelAttendanceRecord fragment = new TalbevelAttendanceRecord();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", fragmentname);
        bundle.putBundle("parameters", b);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must implement GetSelected, or this cast throws ClassCastException;
        // onResume reports to it.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // The toolbar comes from the shared ApplicationUtil instance and is used in onResume to
        // set the header title.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
        }
        // Falls back to the bundle held by ApplicationUtil when there were no arguments or no
        // "parameters" entry.
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.talbevel_attendance_record,
                container, false);

        course_spinner = view.findViewById(R.id.course_spinner);
        datetext = view.findViewById(R.id.absent_present_date);
        courseName = view.findViewById(R.id.course_name_text);
        date_parent = view.findViewById(R.id.date_parent);
        absentStudentListButton = view.findViewById(R.id.absent_student_list_button);
        presentStudentListButton = view.findViewById(R.id.present_student_list_button);
        studentListRecyclerView = view.findViewById(R.id.student_list_recyclerView);

        totalAbsent = view.findViewById(R.id.totalabsent);
        totalPresent = view.findViewById(R.id.totalpresent);
        totalStudent = view.findViewById(R.id.totalstudent);
        courseLayout = view.findViewById(R.id.course_layout);

        studentListRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        studentListRecyclerView.setLayoutManager(layoutManager);

        recordLayout = view.findViewById(R.id.recordLayout);

        studentListRecyclerView.addItemDecoration(new ListDivider(ApplicationUtil.context.getResources().getDrawable(R.drawable.line_divider)));

        TalbevelDateTimePicker dateTimePickerFragment = new TalbevelDateTimePicker(context);
        // Seeds the date text from the picker helper. Both loads append times to this text and
        // parse it as dd/MM/yyyy HH:mm:ss, so it must stay in dd/MM/yyyy form.
        datetext.setText(dateTimePickerFragment.getCurrentDateAndTime(null, 0, "date"));
        date_parent.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // Passing this as the listener sends the picked date
                                               // to onDateSet, which reloads that day's sessions.
                                               TalbevelDateTimePicker attandanceDatetimePicker = new TalbevelDateTimePicker(
                                                       TalbevelAttendanceRecord.this,
                                                       context, "Date", "Start Date", true);
                                               attandanceDatetimePicker.show(getFragmentManager(), "DatePicker");
                                           }
                                       }
        );


        // Runs on the main thread once courseListForSpinner's thread has stored
        // courselistForAttendance.
        courselistHnadler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                List<String> courseList = new ArrayList<>();

                if (courselistForAttendance != null && courselistForAttendance.size() > 0) {

                    for (int i = 0; i < courselistForAttendance.size(); i++) {

                        // A row with name N and timestamp text T becomes "N-" followed by T
                        // formatted by getDayDateTimeFormat. A non-numeric T makes Long.parseLong
                        // throw NumberFormatException.
                        courseList.add(courselistForAttendance.get(i).get(0)
                                + "-" + ApplicationUtil.getDayDateTimeFormat(
                                Long.parseLong(courselistForAttendance.get(i).get(2))));
                        // Reads row 0 on every pass, so courseId ends up as the first session's
                        // course id.
                        courseId = courselistForAttendance.get(0).get(1);

                    }

                    courseLayout.setVisibility(View.VISIBLE);
                    recordLayout.setVisibility(View.VISIBLE);
                    courseName.setText(courselistForAttendance.get(0).get(0));
                    // The first session becomes the current one, and its students are loaded at
                    // once.
                    currentAttendanceId = courselistForAttendance.get(0).get(3);
                    fetchPresentAbsentList();

                } else {
                    // With no sessions the spinner gets a single placeholder entry and both
                    // layouts are hidden. The listener's size check on the empty row list keeps
                    // that entry from being used as a row index.
                    courseList.add(getString(R.string.no_session_attendance));
                    recordLayout.setVisibility(View.GONE);
                    courseLayout.setVisibility(View.GONE);

                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        context,
                        R.layout.talbevel_spinnertext, courseList);

                dataAdapter
                        .setDropDownViewResource(R.layout.dropdown);

                course_spinner.setAdapter(dataAdapter);
                return false;
            }
        });

        course_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes courselistForAttendance directly; this works because the
                // spinner labels are built one per row, in row order.
                if (courselistForAttendance.size() > 0) {
                    courseId = courselistForAttendance.get(i).get(1);
                    courseName.setText(courselistForAttendance.get(i).get(0));
                    currentAttendanceId = courselistForAttendance.get(i).get(3);
                    fetchPresentAbsentList();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        absentStudentListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the absent list already loaded, with no new query. It also records the
                // choice, so the next fetch result shows absent students too.
                isPresentClicked = false;
                absentStudentListButton.setTextColor(context.getResources().getColor(R.color.white));
                absentStudentListButton.setBackgroundColor(context.getResources().getColor(R.color.color_green));
                presentStudentListButton.setTextColor(context.getResources().getColor(R.color.white));
                presentStudentListButton.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
                attendenceListRecyclerAdapter = new AttendanceListAdapter(context, absentAttendanceDetailDTOArrayList);
                studentListRecyclerView.setAdapter(attendenceListRecyclerAdapter);
            }
        });

        presentStudentListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirror of the absent button: shows the loaded present list and makes later fetch
                // results show present students.
                isPresentClicked = true;
                presentStudentListButton.setTextColor(context.getResources().getColor(R.color.white));
                presentStudentListButton.setBackgroundColor(context.getResources().getColor(R.color.color_green));
                absentStudentListButton.setTextColor(context.getResources().getColor(R.color.white));
                absentStudentListButton.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
                attendenceListRecyclerAdapter = new AttendanceListAdapter(context, presentAttendanceDetailDTOArrayList);
                studentListRecyclerView.setAdapter(attendenceListRecyclerAdapter);
            }
        });

        // The first session load runs as soon as the handlers and listeners above exist.
        courseListForSpinner();

        return view;
    }

    /**
     * Same effect as the three-argument overload: shows the picked date and reloads that day's
     * sessions, which then reloads the first session's students.
     */
    public void onDateSet(String currentDate, String timeString) {
        datetext.setText(currentDate);
        courseListForSpinner();

    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticEventDataFireBase("Attendance record", "", "View Module", "Attendance", "view_screen");
        // The header view must be a SimpleAlphaAnimatedTextView, or this cast throws
        // ClassCastException.
        TextView moduleTitle = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);

        moduleTitle.setVisibility(View.VISIBLE);
        moduleTitle.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.attendance_record));
        // Tells the host which screen is showing, through the GetSelected reference taken in
        // onAttach.
        getSelected.getSelectedFragmentName(154, false);

    }

    @Override
    public void onDateSet(String startDate, String endDate, Calendar calendar) {
        // Only the start date is used; endDate and calendar are ignored because the day range
        // comes from the date text alone.
        datetext.setText(startDate);
        courseListForSpinner();

    }

    /**
     * Picked times are ignored, since the day range always runs from midnight to the last second
     * of the date.
     */
    @Override
    public void onTimeSet(String startDate, String endDate) {

    }

    /**
     * Ignored for the same reason as the two-argument onTimeSet.
     */
    @Override
    public void onTimeSet(String startDate, String endDate, long dateMillsec) {

    }
}
