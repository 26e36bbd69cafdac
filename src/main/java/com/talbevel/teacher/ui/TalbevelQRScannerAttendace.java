/*
 * Shows a teacher's courses and lets them open a timed attendance session for the selected course,
 * then hands off to a QR scanner screen. onCreateView inflates the binding, builds the main-thread
 * handlers, registers as observer of an AttendanceListModel and starts a background load of the
 * attendance duration setting and course names, which reaches the UI through courseHandler. The
 * open button asks for confirmation through showDialog, whose action button calls
 * startOpenAttendanceService to fire a network service. Its outcome arrives in workerSucceed or
 * workerFailed, which post to handlers that dismiss the loader and show a result dialog. Sync
 * subscriptions are added in onResume and removed in onStop.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.ui.databinding.TalbevelQrAttendanceLayoutBinding;

import app.sync.task.OpenAttendanceSync;
import app.adapters2.EnrolledStudentAdapter;
import app.viewmodel.AttendanceListModel;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Acts as observer of the course view model and as subscriber to sync and worker events; only the
 * worker callbacks and update() do real work.
 */
public class TalbevelQRScannerAttendace extends TalbevelModuleSearchImplActivity implements Observer, ISyncSubscriber, ISyncWorkerSubscriber {

    private TalbevelQrAttendanceLayoutBinding attendanceBinding;
    Toolbar toolbar;
    private Context context;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    SimpleAlphaAnimatedTextView topHeaderText;
    private AttendanceListModel peopleViewModel;
    private EnrolledStudentAdapter peopleAdapter;
    private AttendanceListModel attendanceQRViewModel;
    private ArrayAdapter<String> courseListAdapter;
    private ArrayList<String> courseNameList;
    RelativeLayout courseListRelative;
    /**
     * Compared with index 1 of each course entry to pick selectedCoursePosition; when null, no
     * match is attempted and the position stays 0.
     */
    private String courseServerId;
    private String courseNameGlobal;
    /**
     * Each inner list holds the course name at index 0 and its server id at index 1, as read in
     * fetchDetailsForAdapters.
     */
    private ArrayList<ArrayList<String>> courseArrayList;
    Bundle bundle;
    String fragmentName;
    /**
     * Attendance length in minutes as a string; it is parsed with Integer.parseInt in
     * startOpenAttendanceService and workerSucceed, so it must be numeric by then.
     */
    private String attendanceTime;
    private CustomAlphaAnimatedTextView attendanceSheetButton;
    private String attendanceOpenTime;
    /**
     * Filled from the open-attendance response in workerSucceed and passed to the scanner screen
     * from showDialog, together with the open time and date.
     */
    private String attendanceId;
    private String attendanceOpemdate;
    private int selectedCoursePosition = 0;


    /**
     * These handlers are built in setUpListener during onCreateView, so their callbacks run on the
     * thread that created them; background code posts to them instead of touching views.
     */
    private Handler openAttendanceHandler;
    private Handler openAttendanceFailedHandler;

    private AttendanceDetail openAttendance;
    private Handler courseHandler;
    private Handler studentHandler;

    /**
     * Set by startOpenAttendanceService and cleared by dismissLoader once a result arrives.
     */
    private TalbevelProgressDialog progressDialog;

    /**
     * Runs on a new thread, so courseHandler must already exist; onCreateView calls setUpListener
     * first for that reason.
     */
    private void fetchDetailsForAdapters() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh list on each call, so a repeated load does not append names twice.
                    courseNameList = new ArrayList<String>();
                    final CoursesEntity coursesEntity = new CoursesEntity(context);
                    final UserEntity userEntity = new UserEntity(context);
                    try {
                        // If the setting is missing or not numeric, the inner catch leaves
                        // ApplicationConstantBase.attendanceTime unchanged and attendanceTime takes
                        // its value. The course list is still loaded.
                        attendanceTime = userEntity.getUserSettings("attendance_time", ApplicationUtil.userId);
                        ApplicationConstantBase.attendanceTime = Integer.parseInt(attendanceTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                        attendanceTime = "" + ApplicationConstantBase.attendanceTime;
                    }
                    courseArrayList = coursesEntity.getAllCoursesName();
                    if (courseArrayList != null && courseArrayList.size() > 0) {
                        // With at least one course, courseNameGlobal always takes the first
                        // course's name, whatever position is selected.
                        courseNameGlobal = courseArrayList.get(0).get(0);
                        for (int i = 0; i < courseArrayList.size(); i++) {
                            // If several entries share the server id, the last match wins, since
                            // the loop keeps overwriting selectedCoursePosition.
                            if (courseServerId != null) {
                                if (courseArrayList.get(i).get(1).equalsIgnoreCase(courseServerId)) {
                                    selectedCoursePosition = i;
                                }
                            }
                            courseNameList.add(courseArrayList.get(i).get(0));
                        }
                    }
                    // Sent even when no courses were found; the handler then shows a placeholder
                    // entry and hides the course layout.
                    courseHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    public TalbevelQRScannerAttendace() {
        // Required empty public constructor
    }

    /**
     * Packs the screen name and the caller's bundle under the keys that onCreate reads back.
     */
    public static TalbevelQRScannerAttendace newInstance(String param1, Bundle bundle1) {
        TalbevelQRScannerAttendace fragment = new TalbevelQRScannerAttendace();
        Bundle args = new Bundle();
        args.putString("fragmentname", param1);
        args.putBundle("parameters", bundle1);
        fragment.setArguments(args);
        return fragment;
    }


    private void setUpListener(final TalbevelQrAttendanceLayoutBinding attendanceBinding) {

        // Runs both after the background load and when update() passes a course list from the view
        // model.
        courseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The list can still be null if update() triggers this before the load thread has
                // assigned it.
                if (courseNameList == null) {
                    courseNameList = new ArrayList<String>();
                }
                if (courseArrayList != null && courseArrayList.size() > 0) {
                    attendanceBinding.courseLayout.setVisibility(View.VISIBLE);
                    attendanceQRViewModel.setCourseNames(courseArrayList);
                    // The shown name comes from ApplicationConstantBase.lastSelectedIndex, which
                    // must be a valid index into courseNameList; with three courses it must be 0
                    // to 2.
                    attendanceBinding.courseNameText.setText(courseNameList.get(ApplicationConstantBase.lastSelectedIndex));

                } else {
                    courseNameList.add(getString(R.string.no_course_attendance));
                    attendanceBinding.courseLayout.setVisibility(View.GONE);
                }

                courseListAdapter = new ArrayAdapter<>(getActivity(), R.layout.talbevel_attend_spinner, courseNameList);
                courseListAdapter.setDropDownViewResource(R.layout.dropdown);
                // hasSelection is reset so that the view model starts without a selection before
                // the new adapter is attached.
                attendanceQRViewModel.hasSelection = false;
                attendanceBinding.courseList.setAdapter(courseListAdapter);
                Handler handler = new Handler();
                // The stored selection is applied 500 ms later on this thread, after the adapter
                // has been set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        attendanceBinding.courseList.setSelection(ApplicationConstantBase.lastSelectedIndex);
                    }
                }, 500);
                return false;
            }
        });

        // Relies on update() having set peopleAdapter and peopleViewModel before posting here.
        studentHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                peopleAdapter.setStudents(peopleViewModel.getRecords());
                attendanceBinding.courseNameText.setText(courseNameList.get(ApplicationConstantBase.lastSelectedIndex));
                int attendSize = peopleViewModel.getRecords().size();
                return false;
            }
        });

        attendanceBinding.openAttendanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the confirmation dialog; offline, only an alert
                // is shown and no service starts.
                if (ApplicationUtil.checkInternetConn(getActivity())) {
                    String message = getString(R.string.attendance_confirm);
                    // With showActions true and toScanner false, the dialog's action button starts
                    // the open-attendance service.
                    showDialog(context, message, false, true, false);
                } else {
                    ApplicationUtil.showAlertInternet(context,
                            getString(R.string.NO_INTERNET));
                }
            }
        });

        openAttendanceHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                // what 0 means the server reported a new session (status 1); any other value means
                // one was already running (status 2). Both dialogs pass toScanner true, so both
                // lead on to the scanner.
                if (msg.what == 0) {
                    String message = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.attendance_started));
                    showDialog(context, message, true, false, true);
                } else {
                    showDialog(context, context.getResources().getString(R.string.attendance_running), false, false, true);
                }
                return false;
            }
        });
        openAttendanceFailedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                // All flags false, so the dialog gets no custom labels and its action button, if
                // shown, goes back to starting the service.
                showDialog(context, context.getResources().getString(R.string.openAttendanceFailed), false, false, false);
                return false;
            }
        });
    }


    private void setupListStudentView(final RecyclerView enrolledStudentListView) {
        // A new adapter each time; update() later reads it back from the RecyclerView rather than
        // keeping its own reference here.
        enrolledStudentListView.setAdapter(new EnrolledStudentAdapter(context));
        enrolledStudentListView.setLayoutManager(new LinearLayoutManager(context));
        try {
            // Color.parseColor throws on a badly formed theme string; the catch logs it and leaves
            // the button's current background.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                attendanceBinding.openAttendanceButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                attendanceBinding.openAttendanceButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    private void startOpenAttendanceService() {
        progressDialog = new TalbevelProgressDialog(context).show(context, "",
                ApplicationUtil.getApplicatioContext().getResources().getString(R.string.openAttendaceLoader));
        openAttendance = new AttendanceDetail();
        // The course id comes from the view model's current selection, so a course must be chosen
        // before this runs.
        openAttendance.setCourseId(attendanceQRViewModel.selectedId);
        openAttendance.setUserId(ApplicationUtil.userId);
        // The end time is sent as a string of current Unix time plus attendanceTime in minutes,
        // multiplied by 60. For example, 1000 plus "30" gives "2800".
        openAttendance.setEndTime("" + (ApplicationUtil.getCurrentUnixTime() + Integer.parseInt(attendanceTime) * 60));

        // Setup is applied only when a service was created, but the start event is fired either
        // way.
        INetworkService service = SyncManager.getInstance().createService(OpenAttendanceSync.class);
        if (service != null) {
            service.setEntityDTO(openAttendance);
            service.setModuleType("open_attendance");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    public void dismissLoader() {
        // Nulling the field after dismiss makes repeated calls, from the success and failure
        // handlers alike, do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps fields such as attendanceId and the handlers across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // The host context must implement GetSelected, or this cast throws ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            // When no nested "parameters" bundle was given, the top-level arguments serve as the
            // parameters.
            if (bundle == null) {
                bundle = getArguments();
            }
        }
        // Depends on onAttach having stored context, which happens before onCreate.
        initContext(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        attendanceBinding = DataBindingUtil.inflate(inflater, R.layout.talbevel_qr_attendance_layout, container, false);
        // Order matters: handlers exist before the load thread posts to them, and the student list
        // adapter is set before the observer can read it in update().
        setUpListener(attendanceBinding);
        this.attendanceQRViewModel = new AttendanceListModel(context);
        attendanceBinding.setAttendanceQRViewModel(attendanceQRViewModel);
        setupListStudentView(attendanceBinding.enrolledStudentList);
        setupObserver(attendanceQRViewModel);
        fetchDetailsForAdapters();

        return attendanceBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host twice with the same code, first with this instance and
        // then with false.
        getSelected.getSelectedFragmentName(181, this);
        getSelected.getSelectedFragmentName(181, false);
        SimpleAlphaAnimatedTextView topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        CustomAnimatedImageButton searchImageButton = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        topHeaderText.setText(context.getResources().getString(R.string.nav_item_attendance));
        searchImageButton.setVisibility(View.VISIBLE);
        // Paired with the removals in onStop, so the worker callbacks below reach this screen only
        // while it is between resume and stop.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SyncEventManager.getInstance().addSyncSubscriber(this);

        attendanceSheetButton = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendSheet);
        attendanceSheetButton.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
        // The attendance-sheet button is hidden here, but still given a listener that opens the
        // attendance record screen.
        attendanceSheetButton.setVisibility(View.GONE);
        if (attendanceSheetButton != null) {
            attendanceSheetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApplicationUtil.openClass(TalbevelQRAttendanceRecord.newInstance(TalbevelQRAttendanceRecord.class.getName(), null), (AppCompatActivity) context);
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    /**
     * attendSheet hides attendBtn, showActions shows callBtn with the cancel and go labels, and
     * toScanner shows callBtn with the scanner label, overriding the go label. For example, (true,
     * false, true) leaves only callBtn with the scanner text, and (false, true, false) gives
     * cancel and go.
     */
    public void showDialog(final Context context, final String message, final boolean attendSheet, final boolean showActions,
                           final boolean toScanner) {
        final AlertDialog alertDialog;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertview = inflater.inflate(R.layout.open_attendance_alert_message, null);

        final CustomAnimatedTextView messageText = (CustomAnimatedTextView) convertview.findViewById(R.id.message_txt);
        final CustomAnimatedButton attendBtn = (CustomAnimatedButton) convertview.findViewById(R.id.attendBtn);
        final CustomAnimatedButton callBtn = (CustomAnimatedButton) convertview.findViewById(R.id.callservice);

        if (attendSheet) {
            attendBtn.setVisibility(View.GONE);
            if (showActions) {
                callBtn.setVisibility(View.VISIBLE);
                attendBtn.setText(R.string.cancel_attendance);
                callBtn.setText(R.string.go_attendance);
            }
        }
        if (showActions) {
            callBtn.setVisibility(View.VISIBLE);
            attendBtn.setText(R.string.cancel_attendance);
            callBtn.setText(R.string.go_attendance);
        }
        if (toScanner) {
            callBtn.setVisibility(View.VISIBLE);
            callBtn.setText(R.string.go_attendance_scanner);
        }
        // The message is rendered as HTML, so markup in the string resources is shown as
        // formatting.
        messageText.setText(Html.fromHtml(message));

        alertDialogBuilder.setView(convertview);

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

        alertDialog = alertDialogBuilder.create();
        // This call on the created dialog overrides the builder's setting, so the back button can
        // dismiss it.
        alertDialog.setCancelable(true);
        // The built-in OK button is hidden in every case once shown; the dialog closes through
        // callBtn or the back button.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                if (attendSheet) {
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                } else {
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                }
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(context.getResources().getColor(R.color.color_green));
            }
        });

        alertDialog.show();

        // Attached after show(), since the buttons belong to the inflated view rather than the
        // dialog's own button bar.
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner gets the course and the session id, date and open time stored by
                // workerSucceed; they are null if no session has been opened on this instance yet.
                if (toScanner) {
                    alertDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", attendanceQRViewModel.selectedId);
                    bundle.putString("attendanceID", attendanceId);
                    bundle.putString("attendanceDate", attendanceOpemdate);
                    bundle.putString("attendanceOpenTime", attendanceOpenTime);
                    ApplicationUtil.openClass(TalbevelQRScanner.newInstance(TalbevelQRScanner.class.getName(), bundle), (AppCompatActivity) context);
                } else {
                    alertDialog.dismiss();
                    startOpenAttendanceService();
                }
            }
        });
    }

    @Override
    public void update(Observable observable, Object o) {
        // Non-empty records refresh the student list; otherwise a selected item's course list
        // refreshes the spinner. Both go through handlers, so view updates happen on the handlers'
        // thread.
        if (observable instanceof AttendanceListModel) {
            peopleAdapter = (EnrolledStudentAdapter) attendanceBinding.enrolledStudentList.getAdapter();
            this.peopleViewModel = (AttendanceListModel) observable;
            if (peopleViewModel.getRecords() != null && peopleViewModel.getRecords().size() > 0) {
                studentHandler.sendEmptyMessage(0);
            } else if (peopleViewModel.getSelected() != null) {
                courseArrayList = peopleViewModel.getSelected().getCourseList();
                courseHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * These sync and scheduling callbacks are required by the interfaces but do nothing here, and
     * getSyncScheduleTime always returns 0.
     */
    @Override
    public void syncStarted(boolean nw, Context cxt) {

    }

    @Override
    public void syncSucceed(boolean nw, Context cxt, String msg) {

    }

    @Override
    public void syncInteruppted(boolean nw, Context cxt, String msg) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void setSyncScheduleTime(long syncTime) {

    }

    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void startWorker(ISyncWorkerService cxt, boolean hasNw) {

    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // Only the open-attendance worker is handled; failures from any other worker are ignored.
        if (service.getWorkerServiceName().equals("local_melimucourse_open_attendance_service")) {
            MLog.warn("getting the failure response from open attendance service");
            try {
                openAttendanceFailedHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                openAttendanceFailedHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        if (service.getWorkerServiceName().equals("local_melimucourse_open_attendance_service")) {
            int status = 0;
            try {
                // getInt and getString throw if status, ATT_UID, open_time or open_date is
                // missing, which routes to the failure dialog in the catch.
                JSONObject object = new JSONObject(service.getWorkerReponse().toString());
                status = object.getInt("status");
                attendanceId = object.getString("ATT_UID");
                // The global end time uses the same formula as the request, but with the time of
                // the response; for example, "10" minutes gives now plus 600 seconds.
                ApplicationConstantBase.attendanceEndTime = ApplicationUtil.getCurrentUnixTime() + Integer.parseInt(attendanceTime) * 60;
                ApplicationConstantBase.currentAttendanceId = attendanceId;
                attendanceOpenTime = "" + object.getString("open_time");
                attendanceOpemdate = "" + object.getString("open_date");
                MLog.warn("getting the success response from open attendance service with statud" + status);
                // Status 1 posts what 0 (new session), 2 posts what 1 (already running), and any
                // other value shows the failure dialog. The id and times above are stored before
                // this check, whatever the status.
                if (status == 1) {
                    openAttendanceHandler.sendEmptyMessage(0);
                } else if (status == 2) {
                    openAttendanceHandler.sendEmptyMessage(1);
                } else {
                    openAttendanceFailedHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                MLog.warn("attendance service with exception " + e);
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                openAttendanceFailedHandler.sendEmptyMessage(0);
            }
        }
    }
}
