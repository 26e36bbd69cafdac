/*
 * Fragment that lists the events for the course chosen in the right-hand navigation drawer,
 * querying off the main thread and rendering through an inner adapter. Each load goes through
 * loadFirstSpinnerEventTotalList, which sets the toolbar add button and calls loadEventList to
 * compute the time window. fetchEventTotalList then queries EventsEntity on a worker thread and
 * posts the result to progressHandler, which swaps in listDBElemnt and calls renderEventListView.
 * listDBElemnt mixes String section headers with ArrayList rows whose columns are read by index,
 * and LazyAdapter reads that field directly. Tapping a row routes by its event type to assignment,
 * quiz, timetable or personal-event screens, and local events can be deleted in place.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.AlertListEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.adapters.CourseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Although named as an activity, this is a fragment: it reads getArguments, inflates in
 * onCreateView and gets its context in onAttach. Build instances through newInstance so that
 * onCreate finds its arguments under the expected keys.
 */
public class TalbevelEventTotalListActivity extends TalbevelModuleSearchImplActivity {

    /**
     * Caller parameters stored under "parameters" by newInstance. They may be null, and
     * onCreateView checks for that before reading the keys that decide how loading starts.
     */
    private Bundle bundle;
    /**
     * Host content drawer captured in onAttach. onResume searches it for the right navigation view
     * that holds the course list.
     */
    DrawerLayout contentDrawerLayout ;
    private ImageView toolbarContentAddButton ,toolbarEventList;
    private ListView listView;
    /**
     * Rows of the drawer's CourseListAdapter, filled in onResume. Column 1 of each row is the
     * course id matched against rightNavigationDrawerSelectedItem. renderEventListView uses a null
     * or empty list to choose the enrollment prompt.
     */
    private ArrayList<ArrayList<String>> newArrayListArrayList ;
    /**
     * courseID is the course whose events are shown, with "-1" used when no drawer item is
     * remembered. coursidfromEventcalelder holds the calenderCourseName value used for the
     * immediate calendar-origin load.
     */
    private String courseID,coursidfromEventcalelder;
    private Context context;
    /**
     * Current event data: String entries are section headers and ArrayList entries are event rows
     * read by column index. The adapter reads this field on every getCount and getView, so only
     * the main-thread handler replaces it.
     */
    private ArrayList<Object> listDBElemnt = new ArrayList<Object>();
    private ListView eventListView;
    private ProgressDialog progressDialog;
    /**
     * Both handlers are built in onCreateView on the main thread. Messages sent from the worker
     * thread in fetchEventTotalList are therefore handled where views can be touched.
     */
    private Handler progressHandler, errorhandler;
    /**
     * Query window passed to EventsEntity. On the calendar path the values are seconds
     * (milliseconds divided by 1000), and endDate stays 0 on every other path.
     */
    private long startDate, endDate;
    /**
     * Calendar date in milliseconds copied from the bundle's currentMonth and handed back on back
     * press. It is null unless the screen came from the calendar.
     */
    private Long currentMonthCalender;
    /**
     * Quiz type values compared with column 4 of the quiz alert row in openDetailsAllEvent.
     */
    private String practiceString = "practice", liveString = "live";
    View view;
    /**
     * Passed as a decimal string to the quiz start and web view screens' newInstance.
     */
    private final int REQUEST_CODE = 1001;
    /**
     * Shared across row taps. The student path overwrites it from column 13, while the
     * checkApplicationPackage path passes whatever value the last tap left, which is true before
     * any tap.
     */
    private boolean lockFlag = true;
    /**
     * Position of the selected drawer row. Position 0 triggers the free/paid course count fetch,
     * and positions 0 and 1 each pick their own no-data message in renderEventListView.
     */
    private int listSelectedPostion = 0;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Counts event rows, not headers, in the latest loaded list. It is reset before each fetch and
     * incremented on the worker thread.
     */
    public int noOfforums = 0;
    /**
     * Loaded only when listSelectedPostion is 0 and BUILD_CONFIG is 1. renderEventListView reads
     * it under those same two conditions.
     */
    private CourseListDTO freepaidcount;
    /**
     * These carry over from one row tap to the next. They change only when the tapped row has
     * column 26 or a usable column 27, so otherwise the previous row's values are passed on.
     */
    private String submit_user_id = "";
    private String submitTime = "";
    /**
     * Course id of the drawer item to reselect on resume, taken from courserIdString and updated
     * on each drawer tap. Null means the first row is selected with course "-1".
     */
    private String rightNavigationDrawerSelectedItem = null;
    SimpleAlphaAnimatedTextView topHeaderText ;
    /**
     * screenName from the bundle. The value "fromCalender" switches several things: the query to
     * loadCustomEventListCalender, the window to one day from the bundle, and the column used as
     * course id on assignment taps.
     */
    private String savedEventFrom ;
    /**
     * Set when the bundle contains the fromOC key at all, whatever its value.
     */
    private boolean fromOC = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Getting the fragment name value
        fragmnetName = getArguments().getString("fragmentname");
        // Precondition: the fragment was created through newInstance. The fragment name and caller
        // bundle are read from the keys it wrote.
        bundle = getArguments().getBundle("parameters");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.melimutotal_event_list, container, false);
        // Tells the host activity, cast to GetSelected in onAttach, which screen is now showing.
        if (getSelected != null)
            getSelected.getSelectedFragmentName(36,false);
        toolbar = ApplicationUtil.getInstance().getToolBar();
        // The toolbar is shared by the host, so each screen sets its own controls' visibility when
        // its view is created.
        if (toolbar!=null){
            topHeaderText = toolbar.findViewById(R.id.topHeaderText);
            topHeaderText.setVisibility(View.VISIBLE);
            toolbarContentAddButton = (ImageView) toolbar.findViewById(R.id.topHeaderImageView1);
            toolbarContentAddButton.setVisibility(View.VISIBLE);
            toolbarEventList = (ImageView) toolbar.findViewById(R.id.topHeaderEventList);
            toolbarEventList.setVisibility(View.VISIBLE);
            CustomAnimatedImageButton searchButtonCustomeAnimation;
            searchButtonCustomeAnimation = (CustomAnimatedImageButton) toolbar
                    .findViewById(R.id.searchbtnmain);
            searchButtonCustomeAnimation.setVisibility(View.VISIBLE);
            // Header text is the module label stored under communityevent, followed by the list
            // suffix string. context comes from onAttach, which runs before this method.
            topHeaderText.setText( ModuleLabelSingleton.getModuleLabelHashMap().get("communityevent")+" "+context.getString(R.string.list_text));
        }
        eventListView = (ListView) view.findViewById(R.id.listevents);

        // screenName "fromCalender" makes the list load at the end of this method. courserIdString
        // is used by onResume to reselect the drawer row.
        if(bundle != null) {
            savedEventFrom = bundle.getString("screenName");
            coursidfromEventcalelder = bundle.getString("calenderCourseName");
            rightNavigationDrawerSelectedItem = bundle.containsKey("courserIdString") ? bundle.getString("courserIdString") : null;
            if (bundle.containsKey("fromOC")){
                fromOC = true;
            }
        }

        // Runs on the main thread. It takes the list carried in msg.obj as the new data, closes
        // the progress dialog and redraws.
        progressHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                System.out.println("progress handler called");
                listDBElemnt = (ArrayList<Object>) msg.obj;
                if (progressDialog != null)
                    progressDialog.dismiss();
                renderEventListView();
                return false;
            }
        });

		/*
		 * This Handler is used to display an error message if any Exception
		 * occurred
		 */
        errorhandler = new Handler(new Handler.Callback() {

            // Any exception in the worker closes the dialog and shows the generic application
            // error. listDBElemnt is left as it was.
            @Override
            public boolean handleMessage(Message msg) {
                System.out.println("error handler called");
                if (progressDialog != null)
                    progressDialog.dismiss();
                displayErrorMsg(getString(R.string.APPLICATION_ERROR));
                return false;
            }
        });
        // Clears the current data, then opens the add screen with the current window as strings.
        // The two branches differ only in closing an open drawer first.
        toolbarContentAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(ApplicationUtil.getInstance().getContentToggle().isAnyDrawerVisible()) {
                    ApplicationUtil.getInstance().getContentToggle().hideDrawer();
                    listDBElemnt.clear();
                    Bundle bundle = new Bundle();
                    bundle.putString("addEventFrom", "eventListAdd");
                    bundle.putString("eventStartTime", String.valueOf(startDate));
                    bundle.putString("eventEndTime", String.valueOf(endDate));
                    ApplicationUtil.openClass(TalbevelAddEventActivity.newInstance(TalbevelAddEventActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
                } else {
                    listDBElemnt.clear();
                    Bundle bundle = new Bundle();
                    bundle.putString("addEventFrom", "eventListAdd");
                    bundle.putString("eventStartTime", String.valueOf(startDate));
                    bundle.putString("eventEndTime", String.valueOf(endDate));
                    ApplicationUtil.openClass(TalbevelAddEventActivity.newInstance(TalbevelAddEventActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
                }
            }
        });

        toolbarEventList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The selected course id travels under a key named by a string resource, so the
                // calendar screen can keep the same drawer selection.
                bundle.putString(context.getResources().getString(R.string.right_navigation_drawer_selected_item), rightNavigationDrawerSelectedItem);
                if(ApplicationUtil.getInstance().getContentToggle().isAnyDrawerVisible()) {
                    ApplicationUtil.getInstance().getContentToggle().hideDrawer();
                    ApplicationUtil.openClass(TalbevelNewEventCalendar.newInstance(TalbevelNewEventCalendar.class.getName(), bundle), (AppCompatActivity) getActivity());
                } else {
                    ApplicationUtil.openClass(TalbevelNewEventCalendar.newInstance(TalbevelNewEventCalendar.class.getName(), bundle), (AppCompatActivity) getActivity());
                }
            }
        });

        // Calendar-origin screens load immediately with the calendar's course value. onResume then
        // starts its own load for the drawer selection.
        if (savedEventFrom!=null && savedEventFrom.equals("fromCalender")){
            loadFirstSpinnerEventTotalList(coursidfromEventcalelder);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        initContext(context);
        // The host activity must implement GetSelected; otherwise this cast throws
        // ClassCastException during attach.
        getSelected =(TalbevelDirectionHelpImplActivity.GetSelected)context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it every field above, across configuration
        // changes of the host activity.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume records a screen view and closes a leftover dialog. It then rebuilds the
        // drawer selection and reloads the list.
        sendAnalyticEventDataFireBase("" + "Event List", "", "View Module", "events",
                "view_screen");
        if (progressDialog != null)
            progressDialog.dismiss();
            try {
                // Reads the course list from the right drawer. A failure here, such as a missing
                // view or an adapter of another type, is logged and no load happens.
                NavigationView navigationView = contentDrawerLayout.findViewById(R.id.nav_view_right);
                listView = navigationView.findViewById(R.id.course_list_view);
                newArrayListArrayList = ((CourseListAdapter) listView.getAdapter()).getRows();
                // Looks for the remembered course id in column 1 of the drawer rows. If no row
                // matches, nothing is loaded and listSelectedPostion keeps its previous value.
                if(rightNavigationDrawerSelectedItem != null) {
                    for(int i = 0; i < newArrayListArrayList.size(); i++) {
                        if(newArrayListArrayList.get(i).get(1).equals(rightNavigationDrawerSelectedItem)){
                            listSelectedPostion = i;
                            courseID = newArrayListArrayList.get(listSelectedPostion).get(1);
                            loadFirstSpinnerEventTotalList(courseID);
                            break;
                        }
                    }
                } else {
                    // With no remembered course, the first drawer row is selected and "-1" is used
                    // as the course id.
                    listSelectedPostion = 0;
                    courseID = "-1";
                    loadFirstSpinnerEventTotalList(courseID);
                }
                listView.setItemChecked(listSelectedPostion, true);
                // A drawer tap recolors the rows, remembers the tapped course and its position,
                // closes the drawer and reloads the list.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                        CheckedTextView checkedTextView = (CheckedTextView) view1;
                        sendAnalyticEventDataFireBase("" + "Event List", "", "View Module", "events",
                                "action_performed");
                        // getChildAt covers only rows currently attached to the list. Indexes past
                        // the visible rows return null and are skipped, even though the loop runs
                        // to the adapter count.
                        for (int i = 0; i < listView.getCount(); i++) {
                            CheckedTextView checkedTextView1 = (CheckedTextView) listView.getChildAt(i);
                            if(checkedTextView1 != null) {
                                checkedTextView1.setTextColor(ContextCompat.getColor(ApplicationUtil.getApplicatioContext(), R.color.black));
                            }
                        }
                        listView.invalidate();
                        if (view1 != null && checkedTextView != null) {
                            checkedTextView.setTextColor(ContextCompat.getColor(ApplicationUtil.getApplicatioContext(), R.color.color_green));
                            // Drawer rows are ArrayList<String>, and column 1 is the course id,
                            // the same column matched on resume.
                            ArrayList<String> arrayList = (ArrayList<String>) parent.getItemAtPosition(position);
                            courseID = arrayList.get(1);
                        }
                        rightNavigationDrawerSelectedItem =  courseID;
                        listSelectedPostion = position;
                        listView.setItemChecked(listSelectedPostion, true);
                        contentDrawerLayout.closeDrawers();
                        loadFirstSpinnerEventTotalList(courseID);
                    }
                });
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        toolbarEventList.setVisibility(View.VISIBLE);
        currentClassName = TalbevelEventTotalListActivity.class.getName();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open progress dialog so it does not outlive the visible screen.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the shared toolbar search switcher and hides the keyboard when the screen stops.
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
    }

    @Override
    public boolean onBackPressedFragment() {
        Bundle bundle = new Bundle();
        // Hands the calendar date back through the shared bundle info so the calendar can reopen
        // on it. Nothing is stored when the screen did not come from the calendar.
        if (currentMonthCalender != null) {
            bundle.putLong("currentCalenderDate", currentMonthCalender);
            ApplicationUtil.getInstance().setBundleInfo(bundle);
        }
        return false;
    }

    /**
     * Entry point for every load. It records the course and shows the add button only for the ids
     * "-1" and "-20", then computes the window and fetches. A null course id throws inside the try
     * and is only logged.
     */
    private void loadFirstSpinnerEventTotalList(String courseId) {
        courseID = courseId;
        try {
            if(courseID.equalsIgnoreCase("-1") || courseID.equalsIgnoreCase("-20"))
                toolbarContentAddButton.setVisibility(View.VISIBLE);
            else
                toolbarContentAddButton.setVisibility(View.GONE);
            loadEventList(courseId);
        } catch (Exception e) {
            printLog.logError(e);
        }
    }


    private void fetchEventTotalList(final String courseID) {
        // Shows a progress dialog, then queries on a new thread so database and file work stay off
        // the main thread. Results and errors return only through the two handlers.
        progressDialog = ProgressDialog.show(context, "", getString(R.string.PROGRESS_MSG));
        noOfforums = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventsEntity myEvents = new EventsEntity(context);
                    ArrayList<Object> loadedList;
                    if (savedEventFrom!=null && savedEventFrom.equals("fromCalender")){
                        loadedList = myEvents.loadCustomEventListCalender(startDate, endDate, courseID);
                    } else {
                        loadedList = myEvents.loadCustomEventList(startDate, endDate, courseID);
                    }

                    // The course count is fetched only for position 0, matching the condition
                    // under which renderEventListView reads freepaidcount.
                    if(listSelectedPostion == 0) {
                        CoursesEntity coursesEntity = new CoursesEntity(context);
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            freepaidcount = coursesEntity.getFreeAndPadidCourseCount(ApplicationUtil.userId);
                        }
                    }
                    // Header Strings are skipped. For each ArrayList row, column 8 is passed to
                    // getEventImagePathAndDecrypt and the row is counted, so [header, row, row]
                    // gives noOfforums 2.
                    if (loadedList!=null && !loadedList.isEmpty()){
                        for (int index = 0; index < loadedList.size(); index++) {
                            if (loadedList.get(index) instanceof ArrayList) {
                                String imagePath = (String) ((ArrayList<?>) loadedList.get(index)).get(8);
                                System.out.println("event image to decrypt os==> "+imagePath);
                                myEvents.getEventImagePathAndDecrypt(imagePath, context);
                                noOfforums++;
                            }
                        }
                    }
                    // The loaded list is carried by the message, and listDBElemnt is assigned on
                    // the handler's thread just before renderEventListView reads it.
                    progressHandler.sendMessage(progressHandler.obtainMessage(0, loadedList));
                } catch (Exception e) {
                    printLog.logError(e);
                    errorhandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Returns the full month name for a zero-based month in the default locale, so month 0 gives
     * the first month's name. It is called with today's own month and day, so the set date stays
     * in that month.
     */
    String getMonthForInt(int m, int d, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, m, d);
        Date newDate = new Date(cal.getTimeInMillis());
        return new SimpleDateFormat("MMMM").format(newDate);
    }

    /**
     * Builds the query window, then fetches. Its only caller, loadFirstSpinnerEventTotalList, logs
     * any exception it throws.
     */
    public void loadEventList(String courseId) throws Exception {
        startDate = 0;
        endDate = 0;
        // listDBElemnt keeps the list the attached adapter reads until progressHandler swaps in
        // the new one and renders it.
        Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
        int month1 = currentCalender.get(Calendar.MONTH);
        int year1 = currentCalender.get(Calendar.YEAR);
        int day1 = currentCalender.get(Calendar.DAY_OF_MONTH);
        // The text has the form day-MonthName-year 00:00:00 with no zero padding. getUtcTime turns
        // it into the start of today.
        String todayDate = day1 + "-" + getMonthForInt(month1, day1, year1) + "-" + year1 +" "+ "00:00:00";
        startDate = ApplicationUtil.getUtcTime(todayDate);

        // From the calendar the window is exactly one day. currentMonth is in milliseconds, so
        // /1000 gives seconds, and 86400 seconds is 24 hours: 172800000 ms gives start 172800 and
        // end 259200.
        if (savedEventFrom!=null && savedEventFrom.equals("fromCalender")){
            startDate = bundle.getLong("currentMonth")/1000;
            endDate = (bundle.getLong("currentMonth")/1000) + 86400l ;
            currentMonthCalender = bundle.getLong("currentMonth");
        }
        // Uses the field courseID, which loadFirstSpinnerEventTotalList had already set to the
        // same value as courseId.
        fetchEventTotalList(courseID);
    }

    /**
     * Shows either the event list or a no-data panel. The panel's text and button depend on
     * BUILD_CONFIG, the app package check, the drawer rows and the selected drawer position.
     */
    protected void renderEventListView() {

        TextView noDataText = (CustomAnimatedTextView) view.findViewById(R.id.nodata);
        LinearLayout noDataLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.nodatalayout);
        Button noDataButton = (CustomAnimatedButton) view.findViewById(R.id.navigateToScreen);
        TextView failedUpdateText = (CustomAnimatedTextView) view.findViewById(R.id.txfailedupdatemsg);
        TextView secondLineWithImage = (CustomAnimatedTextView) view.findViewById(R.id.secondLineWithImage);
        TextView thirdLine = (CustomAnimatedTextView) view.findViewById(R.id.thirdLine);
        TextView click_here = (CustomAnimatedTextView) view.findViewById(R.id.click_here);
        // These three lines are hidden on every render, and click_here is shown again only in
        // branches that give it a link.
        click_here.setVisibility(View.GONE);
        thirdLine.setVisibility(View.GONE);
        secondLineWithImage.setVisibility(View.GONE);
        LinearLayout alertMessageLayout = (LinearLayout) view.findViewById(R.id.alert_message_linner_layout);
        LinearLayout mainParent = (CustomAnimatedLinearLayout) view.findViewById(R.id.mainParent);
        // A new adapter is attached on each non-empty render. Because it reads listDBElemnt
        // directly, later in-place removals appear through notifyDataSetChanged.
        if (listDBElemnt!=null && !listDBElemnt.isEmpty()) {
            eventListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            eventListView.setAdapter(new LazyAdapter(this));
        } else {
            eventListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            if(ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationUtil.checkApplicationPackage(context)) {
                if (newArrayListArrayList != null && !newArrayListArrayList.isEmpty()) {
                    // Position 0 shows a go-to-course prompt only when there are free courses and
                    // no paid ones. For any other counts this branch changes nothing beyond the
                    // no-data layout shown above.
                    if(listSelectedPostion == 0) {
                        if (freepaidcount.getFreeCourseCount() > 0 && freepaidcount.getPaidCourseCount() == 0) {
                            noDataText.setVisibility(View.GONE);
                            alertMessageLayout.setVisibility(View.VISIBLE);
                            mainParent.setVisibility(View.VISIBLE);
                            noDataButton.setVisibility(View.GONE);
                            click_here.setVisibility(View.VISIBLE);
                            failedUpdateText.setVisibility(View.VISIBLE);
                            failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.course_event_esp_student_all));
                            click_here.setText(getString(R.string.go_to_course));
                            click_here.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelCourseListActivity", null);
                                }
                            });
                        }
                    } else if(listSelectedPostion == 1) {
                        // Position 1 shows its own message with no link or button.
                        noDataText.setVisibility(View.GONE);
                        alertMessageLayout.setVisibility(View.VISIBLE);
                        mainParent.setVisibility(View.VISIBLE);
                        noDataButton.setVisibility(View.GONE);
                        click_here.setVisibility(View.GONE);
                        failedUpdateText.setVisibility(View.VISIBLE);
                        failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.coursepersonal_event_esp_student));
                    } else {
                        // Other positions choose the message by whether the selected course is
                        // free in the local database. Only the free case shows a link, which opens
                        // the course list.
                        if (DBAdapter.getInstance(context).isFreeCourse(String.valueOf(courseID))) {
                            noDataText.setVisibility(View.GONE);
                            alertMessageLayout.setVisibility(View.VISIBLE);
                            mainParent.setVisibility(View.VISIBLE);
                            noDataButton.setVisibility(View.GONE);
                            click_here.setVisibility(View.VISIBLE);
                            failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.coursefree_event_esp_student));
                            click_here.setText(getString(R.string.clickhere_assign_warning));
                            click_here.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelCourseListActivity", null);

                                }
                            });
                        } else {
                            noDataText.setVisibility(View.GONE);
                            alertMessageLayout.setVisibility(View.VISIBLE);
                            mainParent.setVisibility(View.VISIBLE);
                            noDataButton.setVisibility(View.GONE);
                            click_here.setVisibility(View.GONE);
                            failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.coursepaid_event_esp_student));
                        }
                    }
                } else {
                    // With no drawer course rows at all, the enrollment button is shown and opens
                    // the course search payment screen.
                    noDataText.setVisibility(View.GONE);
                    alertMessageLayout.setVisibility(View.VISIBLE);
                    mainParent.setVisibility(View.VISIBLE);
                    noDataButton.setVisibility(View.VISIBLE);
                    click_here.setVisibility(View.GONE);
                    failedUpdateText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_event_esp_student_all));
                    noDataButton.setText(getString(R.string.enrollment_button));
                    noDataButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelThankyouCourseSearchPayment", null);
                        }
                    });
                }
            } else {
                // Outside BUILD_CONFIG 1, or when checkApplicationPackage matches, the alert panel
                // is hidden and only the no-data layout stays visible.
                alertMessageLayout.setVisibility(View.GONE);
                eventListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the name and caller bundle as arguments, which onCreate reads back under the same
     * keys. The bundle may be null.
     */
    public static TalbevelEventTotalListActivity newInstance(String fragmentName, Bundle bundle) {
        TalbevelEventTotalListActivity instance = new TalbevelEventTotalListActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Adapter over the fragment's listDBElemnt. As an inner class it reads the field itself rather
     * than a copy, so its count follows every swap and removal.
     */
    public class LazyAdapter extends BaseAdapter {

        private Activity activity;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_LISTCONTENT = 1;
        /**
         * Counts getView calls for the log line only.
         */
        private int listCounter = 0;

        /**
         * The argument is not kept. Fragment state is reached through the enclosing instance.
         */
        public LazyAdapter(TalbevelEventTotalListActivity eventTotalListActivty) {

            System.out.println("event list adapter called");

        }

        // Opens the assignment detail screen matching the submission state of the event
        protected void OpenDetailActivity(String moduleType, boolean flagOnlineText, boolean flagUploadFile, String topicId,
                String serverId, String courseId, String courseName, String submitStatus, String gradeStatus,
                boolean lockStatus, int position, String lockMessage, String submitId, String teacherName,
                int grade1Value, int grade2Value, int grade3Value, boolean userFlagLock, String assignSubmitted,
                String startDate, String endDate, int submitType, String submitUserId, String submittedTime) {
            // Only the module types "assignment" and "assign" open a screen here; other types
            // return without navigating. A non-null assignSubmitted selects this first branch.
            if (assignSubmitted != null && moduleType != null && (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign"))) {
                // Unlocked users whose submitType is not 1 go to the grade list. Locked users, or
                // submitType 1, go to the submitted-assignment detail, which also receives the
                // grade value and the submission time.
                if (!userFlagLock && submitType != 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("flagOnlineText", flagOnlineText);
                    bundle.putBoolean("flagUploadFile", flagUploadFile);
                    bundle.putString("topicId", topicId);
                    bundle.putString("serverId", serverId);
                    bundle.putString("assignmentId", serverId);
                    bundle.putString("moduleType", moduleType);
                    bundle.putString("courseId", courseId);
                    bundle.putString("courseName", courseName);
                    bundle.putString("submitStatus", submitStatus);
                    bundle.putString("gradeStatus", gradeStatus);
                    bundle.putBoolean("lockStatus", lockStatus);
                    bundle.putString("lockMessage", lockMessage);
                    bundle.putString("submitId", submitId);
                    bundle.putString("teacherName", teacherName);
                    bundle.putBoolean("userFlagLock", userFlagLock);
                    bundle.putString("startDate", startDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString("previousFragment", "TalbevelEventTotalListActivity");
                    bundle.putString("submit_user_id", submitUserId);
                    ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "TalbevelEventTotalListActivity", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("sendername", teacherName);
                    bundle.putString("submitId", submitId);
                    bundle.putString("assignId", serverId);
                    // The three grade ints come from row columns 22 to 24, or are all 0 when any
                    // of those columns is empty.
                    bundle.putString("ProgressValue", "" + ApplicationUtil.getGradeMarksValue(grade1Value, grade2Value, grade3Value));
                    bundle.putString("courseName", courseName);
                    bundle.putString("moduleType", ApplicationUtil.getAssignmentType(flagUploadFile, flagOnlineText, context));
                    bundle.putString("assignmentSubmitted", submitStatus);
                    bundle.putString("topicId", topicId);
                    bundle.putBoolean("flagOnlineText", flagOnlineText);
                    bundle.putBoolean("flagUploadFile", flagUploadFile);
                    bundle.putString("courseId", courseId);
                    bundle.putString("submitStatus", submitStatus);
                    bundle.putString("gradeStatus", gradeStatus);
                    bundle.putBoolean("lockStatus", lockStatus);
                    bundle.putString("lockMessage", lockMessage);
                    bundle.putBoolean("userFlagLock", userFlagLock);
                    bundle.putString("startDate", startDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString("moduleType", moduleType);
                    bundle.putString("previousFragment", "TalbevelEventTotalListActivity");
                    bundle.putString("submit_user_id", submitUserId);
                    bundle.putString("submitted_time", submittedTime);
                    ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelSubmitAssignmentDetailActivity", "TalbevelEventTotalListActivity", bundle);
                }
            } else if (moduleType != null && (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign")) && assignSubmitted == null) {
                Bundle bundle = new Bundle();
                // With no submission marker, the teacher app gets a short bundle of ids and any
                // other app gets the full assignment state. Both open the grade list screen.
                if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
                    bundle.putString("topicId", topicId);
                    bundle.putString("assignmentId", serverId);
                    bundle.putString("courseId", courseId);
                    bundle.putString("moduleType", moduleType);
                    bundle.putString("previousFragment", "TalbevelEventTotalListActivity");
                    bundle.putString("submit_user_id", submitUserId);
                } else {
                    bundle.putBoolean("flagOnlineText", flagOnlineText);
                    bundle.putBoolean("flagUploadFile", flagUploadFile);
                    bundle.putString("topicId", topicId);
                    bundle.putString("serverId", serverId);
                    bundle.putString("courseId", courseId);
                    bundle.putString("courseName", courseName);
                    bundle.putString("submitStatus", submitStatus);
                    bundle.putString("gradeStatus", gradeStatus);
                    bundle.putBoolean("lockStatus", lockStatus);
                    bundle.putString("lockMessage", lockMessage);
                    bundle.putString("submitId", submitId);
                    bundle.putString("teacherName", teacherName);
                    bundle.putBoolean("userFlagLock", userFlagLock);
                    bundle.putString("startDate", startDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString("moduleType", moduleType);
                    bundle.putString("previousFragment", "TalbevelEventTotalListActivity");
                }
                ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "TalbevelEventTotalListActivity", bundle);
            }
        }

        @Override
        public int getCount() {
            // Reads the size live, so it drops to 0 as soon as the add button clears the list.
            return listDBElemnt.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry. Code needing the data reads listDBElemnt by
            // index instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Reports the current row count as the number of view types, so this value changes
            // with the data. getItemViewType only ever returns 0 or 1.
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Strings are section headers. Every other entry, including null, is treated as an
            // event row.
            if (listDBElemnt.get(position) instanceof String) {
                return TYPE_HEADER;
            } else {
                return TYPE_LISTCONTENT;
            }
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is assigned here, but both type branches inflate a new view, so each
            // call builds its row from scratch with a new ViewHolder.
            View vi = convertView;
            listCounter++;
            System.out.println("Value of List counter is----->" + listCounter);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder = new ViewHolder();
            int listcasevalue = getItemViewType(position);
            switch (listcasevalue) {

                case TYPE_HEADER:
                    vi = inflater.inflate(R.layout.eventlist_header_row, parent, false);

                    // Displays Section Headers.
                    holder.headerTitle = (TextView) vi.findViewById(R.id.headerTitle);
                    holder.headerTitle.setText(listDBElemnt.get(position).toString());
                    break;
                case TYPE_LISTCONTENT:
                    // Event rows are inflated without a parent. The listeners below capture
                    // position and holder, so taps act on this particular row.
                    vi = inflater.inflate(R.layout.talbevel_totalevent_listrow, null);
                    holder.eventDueDateTxt = (CustomAnimatedTextView) vi.findViewById(R.id.eventduedate);
                    holder.arrow = (CustomAnimatedImageViewLayout) vi.findViewById(R.id.arrow_next);
                    holder.switcher = (ViewSwitcher) vi.findViewById(R.id.profileSwitcher);
                    holder.lockbtn = (ImageView) vi.findViewById(R.id.lockbtn);
                    holder.locktextValue = (CommonWebView) vi.findViewById(R.id.locktext);
                    holder.locktextValue.setBackgroundColor(0x00000000);
                    holder.locklayout = (LinearLayout) vi.findViewById(R.id.locklayout);
                    if (listDBElemnt.get(position) instanceof ArrayList) {
                        ArrayList list = (ArrayList) listDBElemnt.get(position);

                        // Arrow icon: local events get the next arrow, and rows with column 12
                        // "assignment" and column 13 "false" get the lock icon. Every other row
                        // gets the next arrow.
                        if (list.get(2) != null && ((String) list.get(2)).equalsIgnoreCase("local")){
                            holder.arrow.setBackground(getResources().getDrawable(R.drawable.next_arrow));
                        } else if (list!=null && list.size() > 13 && list.get(13) !=null && ((String) list.get(13)).equalsIgnoreCase("false") && list.get(12)!=null && !((String) list.get(12)).equals("") && ((String) list.get(12)).equalsIgnoreCase("assignment")) {
                            holder.arrow.setBackground(getResources().getDrawable(R.drawable.lock_btn));
                        } else {
                            holder.arrow.setBackground(getResources().getDrawable(R.drawable.next_arrow));
                        }

                        // Column 4 holds a time as a numeric string, and "0" or null shows
                        // EVENT_ENDDATE_NO_MSG. Timetable events format the same time with a
                        // different string resource.
                        if (list.get(4)!=null && !((String) list.get(4)).equals("0")) {
                            String time = "";
                            long currentTime = Long.parseLong((String) list.get(4));
                            try {
                                time = ApplicationUtil.selectedDeviceTimeZone(context, currentTime);
                            } catch (Exception e) {
                                printLog.logError(e);
                            }

                            // An empty formatted time only logs and leaves the due-date text as
                            // inflated.
                            if (time != null && !time.equals("")) {
                                String[] formatArgs = {time};
                                if(((String) list.get(2)).equalsIgnoreCase("timetable_event")) {
                                    holder.eventDueDateTxt.setText(ApplicationUtil.getStringFormat(context, R.string.eventDueDateTxt_eventtotallist_time_table, formatArgs));
                                } else {
                                    holder.eventDueDateTxt.setText(ApplicationUtil.getStringFormat(context, R.string.eventDueDateTxt_eventtotallist, formatArgs));
                                }
                            } else {
                                System.out.println("total event list function value is blank--->" + time);
                            }
                        } else {
                            holder.eventDueDateTxt.setText(getString(R.string.EVENT_ENDDATE_NO_MSG));
                        }
                        holder.maineventList = (LinearLayout) vi.findViewById(R.id.mainListRow);
                        holder.maineventList.setBackgroundColor(getResources().getColor(R.color.white));
                        holder.eventType = (ImageView) vi.findViewById(R.id.eventimage);
                        holder.eventCourseNameTxt = (CustomAnimatedTextView) vi.findViewById(R.id.eventcoursename);
                        // Local and user events hide the course name but keep its space
                        // (INVISIBLE, not GONE). Other types show column 3 as the course.
                        if (((String) list.get(2)).equals("local") || ((String) list.get(2)).equals("user")){
                            holder.eventCourseNameTxt.setVisibility(View.INVISIBLE);
                        } else {
                            holder.eventCourseNameTxt = (CustomAnimatedTextView) vi.findViewById(R.id.eventcoursename);
                            holder.eventCourseNameTxt.setVisibility(View.VISIBLE);
                            String[] formatArgs = {(String) list.get(3)};
                            holder.eventCourseNameTxt.setText(ApplicationUtil.getStringFormat(context, R.string.eventCourseNameTxt_eventtotallist, formatArgs));
                        }
                        holder.eventName = (CustomAnimatedTextView) vi.findViewById(R.id.eventname);
                        String[] formatArgs = {(String) list.get(0)};
                        holder.eventName.setText(ApplicationUtil.getStringFormat(context, R.string.eventName_eventtotallist, formatArgs));

                        // Icon chosen by the column 2 type. Only local events get a clickable
                        // delete icon, and unlisted types get the timetable icon or the generic
                        // due icon.
                        if (((String) list.get(2)).equals("assignment") || ((String) list.get(2)).equals("assign")) {

                            holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.assignment));

                        } else if (((String) list.get(2)).equals("quiz")) {

                            holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz));

                        } else if (((String) list.get(2)).equals("course")) {

                            holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_event_big_blue));

                        } else if (((String) list.get(2)).equals("user")) {

                            holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_event_big_blue));

                        } else if (((String) list.get(2)).equals("local")) {

                            holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_btn_forum));
                            holder.eventType.setClickable(true);
                            holder.eventType.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The confirmation dialog is not cancelable, so only its two
                                    // buttons close it.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(getString(R.string.DELETE_EVENT_ALERT_MESSAGE));
                                    builder.setCancelable(false);
                                    builder.setNegativeButton(getResources().getString(R.string.negativebtn_surveyActi), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                        }
                                    });
                                    builder.setPositiveButton(getResources().getString(R.string.positivebtn_surveyActi), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                sendAnalyticEventDataFireBase("" + "Event List", "", "" + "delete", "events", "action_performed");
                                                EventsEntity events = new EventsEntity();
                                                // Deletes from the app's store using columns 6 and
                                                // 2, then deletes the entry whose content URI is in
                                                // column 7. A failure in that second step is logged
                                                // and does not stop the row removal.
                                                events.deletePersonalEvent((String) list.get(6), (String) list.get(2));

                                                // Also delete the entry behind the event's stored content URI
                                                try {
                                                    Uri deleteUri = null;

                                                    deleteUri = Uri.parse((String) list.get(7));

                                                    ApplicationUtil.getApplicatioContext().getContentResolver().delete(deleteUri, null, null);

                                                } catch (Exception e) {
                                                    ApplicationUtil.loggerInfo(e);
                                                }

                                                // Removes the tapped row by its bound position, and
                                                // if a single entry remains, removes that too.
                                                // Example: [header, event] becomes [header] and then
                                                // an empty list.
                                                listDBElemnt.remove(position);
                                                if (listDBElemnt.size() == 1) {
                                                    listDBElemnt.remove(0);
                                                }
                                                // Rebinds every row, so the positions captured by
                                                // the remaining rows' listeners are refreshed.
                                                LazyAdapter.this.notifyDataSetChanged();

                                            } catch (Exception e) {
                                                printLog.logError(e);
                                            }

                                        }
                                    });

                                    final AlertDialog alertDialog = builder.create();
                                    // getButton returns the dialog's buttons only once the dialog
                                    // is shown, so the colors are applied in the show listener.
                                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                            btn1.setTextColor(context.getResources().getColor(R.color.color_green));
                                            Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                            btn2.setTextColor(context.getResources().getColor(R.color.color_green));
                                        }
                                    });
                                    alertDialog.show();
                                }

                            });
                        } else {

                            if((((String) list.get(2)).equalsIgnoreCase("timetable_event"))){
                                holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.timetable));
                            } else{
                                holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.due_event));
                            }

                        }
                        // The row and its arrow open the same detail routing.
                        holder.maineventList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDetailsAllEvent(position,holder);
                            }
                        });

                        holder.arrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDetailsAllEvent(position,holder);
                            }
                        });

                        // Tapping the lock panel slides the switcher back to the row, reversing
                        // the showNext done by the quiz lock path.
                        holder.locklayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AnimationUtils animationUtils = new AnimationUtils();
                                Animation in = animationUtils.makeInAnimation(context, true);
                                in.setDuration(700L);
                                holder.switcher.setAnimation(in);
                                holder.switcher.showPrevious();
                            }
                        });
                    }
                    // The holder is stored as the view tag, though getView never reads a tag back.
                    vi.setTag(holder);
                    break;
                default:
                    break;
            }
            return vi;
        }

        protected void openDetailsAllEvent(final int position, ViewHolder holder) {
            // Marks the row grey and clears the lock web view, then routes by column 2. The routes
            // are assignments, quizzes, timetable events, and any other type except live_classes,
            // which only gets the highlight.
            holder.maineventList.setBackgroundColor(getResources().getColor(R.color.grey_background_color));
            holder.locktextValue.loadDataWithBaseURL(null, "", "", "", null);
            if (listDBElemnt.get(position) instanceof ArrayList) {
                ArrayList list = (ArrayList) listDBElemnt.get(position);
                if (((String) list.get(2)).equals("assignment") || ((String) list.get(2)).equals("assign")) {

                    // Defaults used when the row lacks the data. The checkApplicationPackage path
                    // passes them all unchanged except the shared lockFlag.
                    boolean flagUploadFile = false, flagOnlineText = false, userFlagLock = false;
                    String gradeStatus = null, submitStatus = null;
                    int grade1Value = 0, grade2Value = 0, grade3Value = 0;
                    int submitType = 0;
                    // In this path assignSubmitted is null, so OpenDetailActivity takes its
                    // no-submission branch. The course id comes from column 17 for calendar lists
                    // and from column 11 otherwise.
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                            if (savedEventFrom!=null && savedEventFrom.equals("fromCalender")){
                                OpenDetailActivity((String) list.get(2), flagOnlineText, flagUploadFile, (String) list.get(9), (String) list.get(8), (String) list.get(17), (String) list.get(3), submitStatus, gradeStatus, lockFlag, position, null, null, null, 0, 0, 0, false, null, (String) list.get(5), (String) list.get(4), submitType, submit_user_id, submitTime);
                            } else {
                                OpenDetailActivity((String) list.get(2), flagOnlineText, flagUploadFile, (String) list.get(9), (String) list.get(8), (String) list.get(11), (String) list.get(3), submitStatus, gradeStatus, lockFlag, position, null, null, null, 0, 0, 0, false, null, (String) list.get(5), (String) list.get(4), submitType, submit_user_id, submitTime);
                            }
                    } else {
                        // The student path reads the row's flags: column 15 for online text, 16
                        // for upload and 13 for lock. Each is true only when the text is "true" in
                        // any letter case.
                        if (list != null && list.get(15) != null && ((String) list.get(15)).equalsIgnoreCase("true")) {
                            flagOnlineText = true;//submit online text
                        }
                        if (list != null && list.get(16) != null && ((String) list.get(16)).equalsIgnoreCase("true")) {
                            flagUploadFile = true;
                        }
                        if (list != null && list.get(13) != null && ((String) list.get(13)).equalsIgnoreCase("true")) {
                            lockFlag = true;
                        } else {
                            lockFlag = false;
                        }

                        // Grades are parsed only when all three of columns 22 to 24 are non-empty;
                        // otherwise all three stay 0.
                        if (list.get(22) != null && !((String) list.get(22)).equalsIgnoreCase("") && list.get(23) != null && !((String) list.get(23)).equalsIgnoreCase("") && list.get(24) != null && !((String) list.get(24)).equalsIgnoreCase("")) {
                            grade1Value = Integer.parseInt((String) list.get(22));
                            grade2Value = Integer.parseInt((String) list.get(23));
                            grade3Value = Integer.parseInt((String) list.get(24));
                        }

                        // Column 10 equal to "1" means unlocked. Any other non-empty value sets
                        // userFlagLock, and null or empty keeps it false.
                        if(list.get(10) != null && !((String) list.get(10)).equalsIgnoreCase("")) {
                            userFlagLock = !((String) list.get(10)).equalsIgnoreCase("1");
                        }
                        if(list!=null && list.size()>26 && list.get(26) !=null) {
                            submit_user_id = (String) list.get(26);
                        }

                        // The second element of the getLastAccessTextForAgo result becomes the
                        // submission time. A shorter list leaves submitTime from an earlier tap.
                        ArrayList<String> submissionTime = new ArrayList<>();
                        if(list!=null && list.size()>27 && list.get(27) !=null) {
                            submissionTime = ApplicationUtil.getLastAccessTextForAgo((String) list.get(27), context);
                        }
                        if(submissionTime.size()>1 ) {
                            submitTime = submissionTime.get(1);
                        }
                        // Column 11 must be an integer string here. It becomes submitType, and 1
                        // forces the submitted-assignment detail screen.
                        int resId = Integer.parseInt((String) list.get(11));
                        // Column 25 is passed both as submitStatus and as assignSubmitted, so a
                        // null there sends the tap to the no-submission branch.
                        OpenDetailActivity((String) list.get(2), flagOnlineText, flagUploadFile, (String) list.get(9), (String) list.get(8), (String) list.get(21), (String) list.get(3), (String) list.get(25), (String) list.get(18), lockFlag, position, (String) list.get(14), (String) list.get(20), (String) list.get(19), grade1Value, grade2Value, grade3Value, userFlagLock, (String) list.get(25), (String) list.get(5), (String) list.get(4), resId, submit_user_id, submitTime);
                    }
                }
                else if (((String) list.get(2)).equals("quiz")) {
                    String lockDetail = (String) list.get(14);
                    // Students see a lock message instead of the quiz when column 13 is "false"
                    // and column 12 is "quiz". The message is HTML styled by an asset stylesheet
                    // and revealed by flipping the switcher forward.
                    if (!ApplicationUtil.checkApplicationPackage(context) && list.size() > 13 && list.get(13) != null && ((String) list.get(13)).equalsIgnoreCase("false") && list.get(12) != null && !((String) list.get(12)).equals("") && ((String) list.get(12)).equalsIgnoreCase("quiz")) {
                        String[] formatArgs = {" " + lockDetail};
                        String lockHtml = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, formatArgs) + "</body></html>";
                        holder.locktextValue.loadDataWithBaseURL(null, lockHtml, "text/html", "utf-8", null);
                        holder.locktextValue.setScrollbarFadingEnabled(true);
                        AnimationUtils animationUtils = new AnimationUtils();
                        Animation in = animationUtils.makeInAnimation(context, false);
                        in.setDuration(700L);
                        holder.switcher.setAnimation(in);
                        holder.switcher.showNext();
                    } else {
                        // Otherwise quiz details are read from AlertListEntity by the server id in
                        // column 8, and only the first returned row is used.
                        String quizServerId = (String) list.get(8);
                        new ArrayList();
                        AlertListEntity entity = new AlertListEntity();
                        ArrayList listDBelement = entity.getQuizAlertList(quizServerId, context);
                        String startTime;
                        // Start and end (columns 1 and 2 of that row) are formatted for the device
                        // time zone. Parse or format errors give an empty string, and null, empty
                        // or "0" raw values become "-".
                        try {
                            long startingTime = Long.parseLong((String) ((ArrayList) listDBelement.get(0)).get(1));
                            startTime = ApplicationUtil.selectedDeviceTimeZone(context, startingTime);
                        } catch (Exception e) {
                            printLog.logError(e);
                            startTime = "";
                        }
                        if (startTime == null || startTime.equals("")) {
                            startTime = "";
                        }
                        String endTime;
                        try {
                            long endingTime = Long.parseLong((String) ((ArrayList) listDBelement.get(0)).get(2));
                            endTime = ApplicationUtil.selectedDeviceTimeZone(context, endingTime);
                        } catch (Exception e) {
                            printLog.logError(e);
                            endTime = "";
                        }
                        if (endTime == null || endTime.equals("")) {
                            endTime = "";
                        }
                        if ((((ArrayList) listDBelement.get(0)).get(1)) == null || ((String) ((ArrayList) listDBelement.get(0)).get(1)).equals("") || ((String) ((ArrayList) listDBelement.get(0)).get(1)).equals("0")) {
                            startTime = "-";
                        }
                        if (((ArrayList) listDBelement.get(0)).get(2) == null || ((String) ((ArrayList) listDBelement.get(0)).get(2)).equals("") || ((String) ((ArrayList) listDBelement.get(0)).get(2)).equals("0")) {
                            endTime = "-";
                        }

                        // Routing on the quiz type in column 4: "live" passes this test and
                        // "practice" passes the next, so both open the quiz start screen with
                        // identical bundles. Only a null type reaches the web view branch, which
                        // opens column 5 as the quiz URL.
                        if (((ArrayList) listDBelement.get(0)).get(4) != null && !((String) ((ArrayList) listDBelement.get(0)).get(4)).equals(practiceString)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("quizpracticetype", (String) ((ArrayList) listDBelement.get(0)).get(4));
                            bundle.putString("quizid", (String) ((ArrayList) listDBelement.get(0)).get(10));
                            bundle.putString("quizname", (String) ((ArrayList) listDBelement.get(0)).get(0));
                            bundle.putString("quizdesc", (String) ((ArrayList) listDBelement.get(0)).get(6));
                            bundle.putString("quizstarttime", startTime);
                            bundle.putString("quizendtime", endTime);
                            bundle.putString("quizattemptallowed", (String) ((ArrayList) listDBelement.get(0)).get(7));
                            bundle.putString("quizmyattempt", (String) ((ArrayList) listDBelement.get(0)).get(8));
                            bundle.putString("quizduration", (String) ((ArrayList) listDBelement.get(0)).get(9));
                            bundle.putString("starttimestring", (String) ((ArrayList) listDBelement.get(0)).get(1));
                            bundle.putString("endtimestring", (String) ((ArrayList) listDBelement.get(0)).get(2));
                            bundle.putString("displayfeedback", (String) ((ArrayList) listDBelement.get(0)).get(11));
                            bundle.putString("quiztopicname", (String) ((ArrayList) listDBelement.get(0)).get(12));
                            bundle.putString("topicId", (String) ((ArrayList) listDBelement.get(0)).get(16));
                            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(Integer.toString(REQUEST_CODE), bundle), (AppCompatActivity) getActivity());
                        } else if (((ArrayList) listDBelement.get(0)).get(4) != null && !((String) ((ArrayList) listDBelement.get(0)).get(4)).equals(liveString)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("quizpracticetype", (String) ((ArrayList) listDBelement.get(0)).get(4));
                            bundle.putString("quizid", (String) ((ArrayList) listDBelement.get(0)).get(10));
                            bundle.putString("quizname", (String) ((ArrayList) listDBelement.get(0)).get(0));
                            bundle.putString("quizdesc", (String) ((ArrayList) listDBelement.get(0)).get(6));
                            bundle.putString("quizstarttime", startTime);
                            bundle.putString("quizendtime", endTime);
                            bundle.putString("quizattemptallowed", (String) ((ArrayList) listDBelement.get(0)).get(7));
                            bundle.putString("quizmyattempt", (String) ((ArrayList) listDBelement.get(0)).get(8));
                            bundle.putString("quizduration", (String) ((ArrayList) listDBelement.get(0)).get(9));
                            bundle.putString("starttimestring", (String) ((ArrayList) listDBelement.get(0)).get(1));
                            bundle.putString("endtimestring", (String) ((ArrayList) listDBelement.get(0)).get(2));
                            bundle.putString("displayfeedback", (String) ((ArrayList) listDBelement.get(0)).get(11));
                            bundle.putString("quiztopicname", (String) ((ArrayList) listDBelement.get(0)).get(12));
                            bundle.putString("topicId", (String) ((ArrayList) listDBelement.get(0)).get(16));
                            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(Integer.toString(REQUEST_CODE), bundle), (AppCompatActivity) getActivity());
                        } else {
                            System.out.println("quiz is online");
                            Bundle bundle = new Bundle();
                            System.out.println("listDBElemnt.get(0).get(5)----> " + (String) ((ArrayList) listDBelement.get(0)).get(5));
                            bundle.putString("quizURL", (String) ((ArrayList) listDBelement.get(0)).get(5));
                            ApplicationUtil.openClass(TalbevelWebView.newInstance(Integer.toString(REQUEST_CODE), bundle), (AppCompatActivity) getActivity());
                        }
                    }
                }
                else if (((String) list.get(2)).equalsIgnoreCase("timetable_event")) {
                    Bundle bundle = new Bundle();
                    // Timetable details need a course server id. For the ids "-1" and "-30" it
                    // comes from column 10, and otherwise from the selected course; the event id
                    // is column 8 in all cases.
                    if(courseID.equalsIgnoreCase("-1")) {
                        bundle.putString("course_server_id", (String) list.get(10));
                        bundle.putString("time_table_event_server_id", (String) list.get(8));
                    } else if(courseID.equalsIgnoreCase("-30")) {
                        bundle.putString("course_server_id", (String) list.get(10));
                        bundle.putString("time_table_event_server_id", (String) list.get(8));
                    } else {
                        bundle.putString("course_server_id", courseID);
                        bundle.putString("time_table_event_server_id", (String) list.get(8));
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelTimeTableEventDetailFragment",bundle);
                }
                else if (!((String) list.get(2)).equals("live_classes")) {
                    // Remaining types except live_classes open the add-event screen in display
                    // mode with the row's title, description, times, ids and location.
                    // live_classes rows do nothing further.
                    Bundle bundle = new Bundle();
                    bundle.putString("addEventFrom", "displayPersonalEvent");
                    bundle.putString("eventTitle", (String) list.get(0));
                    bundle.putString("eventDescription", (String) list.get(1));
                    bundle.putString("eventType", (String) list.get(2));
                    bundle.putString("eventStartTime", (String) list.get(5));
                    bundle.putString("eventEndTime", (String) list.get(4));
                    bundle.putString("event", (String) list.get(5));
                    bundle.putString("eventTypeSome", (String) list.get(6));
                    bundle.putString("deletePersonalEvent", (String) list.get(7));
                    bundle.putString("eventlocation", (String) list.get(9));
                    ApplicationUtil.openClass(TalbevelAddEventActivity.newInstance("1001", bundle), (AppCompatActivity) getActivity());
                }
            }
        }

        /**
         * Per-row view references, created anew in each getView. The click listeners close over
         * the holder, so each row's taps reach its own views.
         */
        class ViewHolder {
            TextView headerTitle;
            ImageView eventType, lockbtn;
            CustomAnimatedTextView eventName, eventDueDateTxt, eventCourseNameTxt;
            LinearLayout maineventList, locklayout;
            CommonWebView locktextValue;
            CustomAnimatedImageViewLayout arrow;
            ViewSwitcher switcher;
        }
    }

}
