/*
 * Shows the details of one timetable event, looked up by course and event server ids passed in the
 * arguments. onAttach takes the host as a GetSelected callback and the shared toolbar,
 * onCreateView reads the ids and binds the views, and onResume reports this screen to the host,
 * sets the header, starts the lookup and wires the click listeners. fetchEventDetail reads the
 * record on a background thread and then messages a main-thread handler. The handler fills each
 * row, hides rows with missing values together with their dividers, and shows the attendance
 * action only while the current time lies inside the event's start and end.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.WideTextRecord;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.views.ExpandableTextView;

public class TalbevelTimeTableEventDetailFragment  extends TalbevelModuleSearchImplActivity {

    /**
     * Passed to the host's getSelectedFragmentName on each resume; static, so it is shared by all
     * instances.
     */
    private static int code = 151;
    /**
     * Set in onAttach and used for resources, for the EventsEntity lookup and, cast to
     * AppCompatActivity, for opening the attendance screen.
     */
    Context context;

    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Read from the argument bundle in onCreateView; each stays null if its key is absent and is
     * passed as-is to the lookup.
     */
    private String courseServerId,timeTableEventServerId;

    private SimpleAlphaAnimatedTextView topHeaderText = null;

    private LinearLayout eventCourseLinearLayout , eventGroupLinearLayout , eventResourceLinearLayout
                        ,eventResourceTypeLinearLayout , eventFacultyLinearLayout , eventStartTimeLinearLayout
                        ,eventEndTimeLinearLayout;

    private CustomAnimatedTextView timeTableEventName , timeTableCourseName , timeTableGroup,
    timeTableResourseName , timeTableResourseType , timeTableFaculty , timeTableStartTime , timeTableEndTime;

    private ExpandableTextView timeTableDescription;

    private CustomAnimatedButton timeTableOpenAttendance;

    private Toolbar toolbar;
    private Handler timeTableEventDetailHandler;
    private CustomAnimatedImageViewLayout timeTableDescriptionImageView;

    private LinearLayout open_attendance_top_view;

    private CustomAnimatedTextView timeTableStartEndTime;

    /**
     * Written by the background thread in fetchEventDetail and read by the handler on the main
     * thread after the message arrives.
     */
    private WideTextRecord timeTableEventBean;

    private Bundle bundle;

    private View courseGroupDivider , groupResourceDivider , resourceResourceTypeDivider
                ,resourceTypeFacultyDivider , facultyStartTimeDivider , startTimeEndTimeDivider;

    public TalbevelTimeTableEventDetailFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host does not implement GetSelected.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected)context;

        // The toolbar comes from the ApplicationUtil singleton; the header swap is in a try so a
        // failure is logged and attaching continues.
        toolbar = ApplicationUtil.getInstance().getToolBar();
        try {
            toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
            toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        } catch (Exception printStackTraceAndReportMetric) {
            printStackTraceAndReportMetric.printStackTrace();
            ApplicationUtil.loggerInfo(printStackTraceAndReportMetric);
        }
    }


    public static TalbevelTimeTableEventDetailFragment newInstance(String fragName , Bundle params) {
        TalbevelTimeTableEventDetailFragment fragment = new TalbevelTimeTableEventDetailFragment();
        Bundle mArgs = new Bundle();
        // Parameters are nested under "parameters" next to the fragment name, which onCreate
        // unpacks.
        mArgs.putString("fragmentname", fragName);
        mArgs.putBundle("parameters", params);
        fragment.setArguments(mArgs);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                // Without a nested "parameters" bundle the arguments themselves are used, so ids
                // put straight into the arguments are also found.
                bundle = getArguments();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_talbevel_time_table_event_detail, container,
                false);

        // bundle is null when no arguments were set, leaving both ids null.
        if(bundle != null){
            courseServerId = bundle.getString("course_server_id");
            timeTableEventServerId = bundle.getString("time_table_event_server_id");
        }

        // The header text and the search button belong to the shared toolbar, not to this layout;
        // search is hidden on this screen.
        topHeaderText = (SimpleAlphaAnimatedTextView)toolbar.findViewById(R.id.topHeaderText);
        topHeaderText.setVisibility(View.VISIBLE);

        CustomAnimatedImageButton searchbtnmain = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchbtnmain.setVisibility(View.GONE);

        timeTableEventName = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_event_name);
        timeTableStartEndTime = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_start_end_time);
        timeTableDescription = (ExpandableTextView)rootView.findViewById(R.id.time_table_description);

        ((ExpandableTextView)timeTableDescription).setAnimationDuration(750);
        ((ExpandableTextView)timeTableDescription).setInterpolator(new OvershootInterpolator());
        ((ExpandableTextView)timeTableDescription).setExpandInterpolator(new OvershootInterpolator());
        ((ExpandableTextView)timeTableDescription).setCollapseInterpolator(new OvershootInterpolator());

        timeTableCourseName = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_course_name);
        timeTableGroup = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_group);
        timeTableResourseName = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_resourse_name);
        timeTableResourseType = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_resourse_type);
        timeTableFaculty = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_faculty);
        timeTableStartTime = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_start_time);
        timeTableEndTime = (CustomAnimatedTextView)rootView.findViewById(R.id.time_table_end_time);

        timeTableOpenAttendance = (CustomAnimatedButton) rootView.findViewById(R.id.time_table_open_attendance);

        timeTableDescriptionImageView = (CustomAnimatedImageViewLayout)rootView.findViewById(R.id.time_table_description_image_view);

        open_attendance_top_view = (LinearLayout)rootView.findViewById(R.id.open_attendance_top_view);

        // Each divider is hidden by the handler together with the row it separates.
        courseGroupDivider = (View)rootView.findViewById(R.id.course_group_divider);
        groupResourceDivider = (View)rootView.findViewById(R.id.group_resource_divider);
        resourceResourceTypeDivider = (View)rootView.findViewById(R.id.resource_resourcetype_divider);
        resourceTypeFacultyDivider = (View)rootView.findViewById(R.id.resourcetype_faculty_divider);
        facultyStartTimeDivider = (View)rootView.findViewById(R.id.faculty_startTime_divider);
        startTimeEndTimeDivider = (View)rootView.findViewById(R.id.startTime_endTime_divider);

        eventCourseLinearLayout = (LinearLayout)rootView.findViewById(R.id.event_course_linear_layout);
        eventGroupLinearLayout = (LinearLayout)rootView.findViewById(R.id.event_group_linear_layout);
        eventResourceLinearLayout = (LinearLayout)rootView.findViewById(R.id.event_resource_linear_layout);
        eventResourceTypeLinearLayout = (LinearLayout)rootView.findViewById(R.id.event_resource_type_linear_layout);
        eventFacultyLinearLayout = (LinearLayout)rootView.findViewById(R.id.event_faculty_linear_layout);
        eventStartTimeLinearLayout = (LinearLayout)rootView.findViewById(R.id.event_start_time_linear_layout);
        eventEndTimeLinearLayout = (LinearLayout)rootView.findViewById(R.id.event_end_time_linear_layout);

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tells the host which screen is showing, using the shared code.
        getSelected.getSelectedFragmentName(code,false);

        topHeaderText.setText(context.getResources().getString(R.string.time_table_detail_header));
        // The lookup reruns every time the fragment comes back to the foreground.
        fetchEventDetail();

        timeTableOpenAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the course id is handed to the attendance screen.
                Bundle params = new Bundle();
                params.putString("course_server_id" , courseServerId);
                ApplicationUtil.openClass(TalbevelAttendanceFragment.newInstance(TalbevelAttendanceFragment.class.getName(), params), (AppCompatActivity) context);
            }
        });


        timeTableDescriptionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExpandableTextView)timeTableDescription).toggle();
                // The icon follows the state read right after toggling: arrow_down when expanded,
                // arrow_up otherwise.
                timeTableDescriptionImageView.setImageResource(((ExpandableTextView)timeTableDescription).isExpanded() ? R.drawable.arrow_down : R.drawable.arrow_up);
            }
        });

        ((ExpandableTextView)timeTableDescription).setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onCollapse(ExpandableTextView view) {
                printLog.log("TalbevelTimeTableDetail", "ExpandableTextView collapsed");
            }

            @Override
            public void onExpand(ExpandableTextView view) {
                printLog.log("TalbevelTimeTableDetail", "ExpandableTextView expanded");
            }
        });
    }

    private void fetchEventDetail() {
        // Handler(Callback) binds to the looper of the calling thread, the main thread here since
        // this runs from onResume, so handleMessage may touch views.
        timeTableEventDetailHandler = new Handler(new Handler.Callback() {

            // Each value starts empty and stays "" when its timestamp is missing, which later
            // hides the matching row.
            private String timeTableDate = "";
            private String eventStartTime = "";
            private String eventDueTime = "";

            public boolean handleMessage(Message msg) {

                // A null record leaves the screen as laid out, with no row hidden and the
                // attendance area unchanged.
                if (timeTableEventBean != null) {

                    if (timeTableEventBean.getText2() != null && timeTableEventBean.getText2().length() > 0) {

                        // text2 holds the start timestamp and is formatted twice, once as a date
                        // and once as a time; text3, the end, gives only a time.
                        timeTableDate = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(timeTableEventBean.getText2(),
                                "dd MMMM yyyy,");

                        eventStartTime = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(timeTableEventBean.getText2(),
                                "hh:mm a");
                    }

                    if (timeTableEventBean.getText3() != null && timeTableEventBean.getText3().length() > 0) {

                        eventDueTime = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(timeTableEventBean.getText3(),
                                "hh:mm a");
                    }

                    // Name and description are set only when non-empty; otherwise the layout's own
                    // text stays.
                    if (timeTableEventBean.getText1() != null && timeTableEventBean.getText1().length() > 0) {

                        timeTableEventName.setText(timeTableEventBean.getText1());
                    }

                    if (timeTableEventBean.getText4() != null && timeTableEventBean.getText4().length() > 0) {

                        timeTableDescription.setText(timeTableEventBean.getText4());
                    }

                    //what if group in event is empty


                    if (timeTableEventBean.getText6() != null && timeTableEventBean.getText6().length() > 0
                            && !timeTableEventBean.getText6().equalsIgnoreCase("null")) {

                        timeTableGroup.setText(timeTableEventBean.getText6());

                    } else {

                        // The group row is hidden when the value is null, empty or the literal
                        // "null" in any case, along with the course-group divider.
                        eventGroupLinearLayout.setVisibility(View.GONE);
                        courseGroupDivider.setVisibility(View.GONE);
                    }

                    //what if faculty in resource is empty

                    if (timeTableEventBean.getText9() != null
                            && !timeTableEventBean.getText9().equalsIgnoreCase("null")) {

                        // The faculty, resource, resource type and course checks reject null and
                        // "null" but not "", so an empty value keeps its row shown with blank
                        // text.
                        timeTableFaculty.setText(timeTableEventBean.getText9());

                    } else {

                        eventFacultyLinearLayout.setVisibility(View.GONE);
                        resourceTypeFacultyDivider.setVisibility(View.GONE);
                    }

                    //what if resource in event is empty

                    if (timeTableEventBean.getText7() != null
                            && !timeTableEventBean.getText7().equalsIgnoreCase("null")) {

                        timeTableResourseName.setText(timeTableEventBean.getText7());

                    } else {

                        eventResourceLinearLayout.setVisibility(View.GONE);
                        groupResourceDivider.setVisibility(View.GONE);
                    }

                    //what if resource type in event is empty

                    if (timeTableEventBean.getText8() != null
                            && !timeTableEventBean.getText8().equalsIgnoreCase("null")) {

                        timeTableResourseType.setText(timeTableEventBean.getText8());

                    } else {

                        eventResourceTypeLinearLayout.setVisibility(View.GONE);
                        resourceResourceTypeDivider.setVisibility(View.GONE);
                    }

                    //what if course in event is empty

                    if (timeTableEventBean.getText5() != null
                            && !timeTableEventBean.getText5().equalsIgnoreCase("null")) {

                        timeTableCourseName.setText(timeTableEventBean.getText5());

                    } else {

                        eventCourseLinearLayout.setVisibility(View.GONE);
                        // The course-group divider is hidden if either the course or the group is
                        // missing, since both branches hide it.
                        courseGroupDivider.setVisibility(View.GONE);
                    }

                    //what if time in event is empty

                    if (eventStartTime != null && eventStartTime.length() > 0) {

                        timeTableStartTime.setText(eventStartTime);

                    } else {

                        // Unlike the other rows, the time rows hide no divider.
                        eventStartTimeLinearLayout.setVisibility(View.GONE);

                    }

                    if (eventDueTime != null && eventDueTime.length() > 0) {

                        timeTableEndTime.setText(eventDueTime);

                    } else {

                        eventEndTimeLinearLayout.setVisibility(View.GONE);
                    }

                    //what if both event time and event start date and end time is empty

                    if ((timeTableDate != null && timeTableDate.length() > 0) && (eventStartTime != null && eventStartTime.length() > 0) && (eventDueTime != null && eventDueTime.length() > 0)) {

                        // The combined line is set only when date, start and end all exist; the
                        // format string takes them in that order.
                        timeTableStartEndTime.setText(String.format(context.getResources().getString(R.string.time_table_start_end_date), timeTableDate, eventStartTime, eventDueTime));
                    }

                    // attendance can only be opened while the event is running
                    if (timeTableEventBean.getText2() != null && timeTableEventBean.getText2().length() > 0
                            && timeTableEventBean.getText3() != null && timeTableEventBean.getText3().length() > 0
                            && ApplicationUtil.getCurrentUnixTime() >= Long.parseLong(timeTableEventBean.getText2()) && ApplicationUtil.getCurrentUnixTime() <= Long.parseLong(timeTableEventBean.getText3())) {

                        // The bounds are inclusive, and both timestamps are parsed as whole
                        // numbers compared with ApplicationUtil.getCurrentUnixTime(): with start
                        // 1000 and end 4600, a time of 2000 shows the area and 5000 hides it. The
                        // null and length checks run first, so parsing happens only when both
                        // values are present.
                        open_attendance_top_view.setVisibility(View.VISIBLE);
                    } else {

                        open_attendance_top_view.setVisibility(View.GONE);
                    }
                }
                // Returning false lets Handler.handleMessage run as well, and by default it does
                // nothing.
                return false;
            }
        });

        // The database read runs on a plain thread off the main thread; the record is assigned
        // before the message is sent, so the handler sees it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventsEntity eventsEntity = new EventsEntity(context);
                // The result may be null if no event matches, which the handler tolerates.
                timeTableEventBean = eventsEntity.getTimeTableEventDetail(courseServerId, timeTableEventServerId);
                timeTableEventDetailHandler.sendEmptyMessage(0);
            }
        }).start();
    }
}
