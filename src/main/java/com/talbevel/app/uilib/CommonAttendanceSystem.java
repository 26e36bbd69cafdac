/*
 * Runs an attendance screen as a fragment with two modes, chosen at each decision by
 * ApplicationUtil.checkApplicationPackage. When it returns true, a teacher creates sessions with a
 * random hex security code and sets or confirms every student's status at once. Otherwise a
 * student types a session code to mark themselves. Spinners for course, group, date and session
 * set shared fields (courseIdString, groupServerid, attendanceCodeString, securityCode,
 * datePickedLong) and ask ClassroomDataLoader to reload, which answers through update() with a
 * keyed Bundle. Records are written locally through CommonAttendanceEntity with is_sync 0, later
 * pushed by a sync worker whose outcome comes back through workerSucceed or workerFailed and the
 * Handlers.
 */
package com.talbevel.app.uilib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.bean.CourseGroup;
import com.talbevel.app.database.AppDatabaseHelper;
import com.talbevel.app.entities.CommonAttendanceEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.databinding.CommonAttendanceLayoutBinding;
import com.talbevel.app.uilib.databinding.TalbevelCommonattendaceDialogBinding;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.LocationTrack;
import com.talbevel.app.util.WrapContentLinearLayoutManager;

import app.adapters.StudentAttendanceAdapter;
import app.adapters.TeacherAttendanceAdapter;
import app.data.loader.ClassroomDataLoader;
import app.sync.task.AttendanceListSync;
import app.sync.task.SaveAttendanceTask;

import java.io.File;
import java.io.FileWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observer receives ClassroomDataLoader results, and ISyncWorkerSubscriber receives sync worker
 * outcomes. The subscriber side is active only between onResume, which registers it with
 * SyncEventManager, and onStop, which unregisters it, so pushes finishing while the screen is
 * hidden produce no dialog.
 */
public class CommonAttendanceSystem extends TalbevelModuleSearchImplActivity implements Observer, ISyncWorkerSubscriber {

    /**
     * Request code given to requestPermissions in managePermission. onRequestPermissionsResult
     * acts only when this value comes back and ignores any other code.
     */
    private static final int ALL_PERMISSIONS_RESULT = 101;
    /**
     * A single SecureRandom shared by every call to generateSecurityCode. Each call draws 24
     * random bits from it.
     */
    private static final SecureRandom SECURITY_CODE_RANDOM = new SecureRandom();
    /**
     * Host activity, cast in onAttach. onResume reports this screen to it through
     * getSelectedFragmentName with the id 209.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Course rows from ClassroomDataLoader.getCourseList(), indexed by course spinner position.
     * Element 1 of a row is taken as the course id that every load, save and push uses.
     */
    public ArrayList<ArrayList<String>> courseList = new ArrayList<>();
    /**
     * Groups of the selected course, indexed by group spinner position. A position equal to the
     * list size, one past the last group, is mapped to the group id "0" instead of an element.
     */
    public List<CourseGroup> groupList = new ArrayList<>();
    /**
     * Sessions for the current date, course and group, indexed by attendance spinner position. The
     * bulk status dialog saves nothing while this list is empty.
     */
    ArrayList<AttendanceRecord3> attendanceList = new ArrayList<>();
    /**
     * Created in setUpListener and updated only in year, month and day by the date dialog. Its
     * hour and minute stay at the moment of creation; the time picker reads them as defaults.
     */
    Calendar myCalendar ;
    private CommonAttendanceLayoutBinding commonAttendanceLayoutBinding;
    private ClassroomDataLoader commonAttendanceViewModel;
    private Context context;
    /**
     * Security code of the current session. It is nulled whenever date, course or group changes,
     * then set either from the chosen session or by fifteenDurationValidation.
     */
    private String securityCode;
    /**
     * Full session key of the form course_code_seconds, built in fifteenDurationValidation or
     * copied from a chosen session. It is cleared together with securityCode.
     */
    private String attendanceCodeString;
    /**
     * Selected group id. It is null when the course has no groups and "0" for the entry past the
     * last group. Saved and deleted records replace a null or empty value with "0".
     */
    private String groupServerid;
    private String courseString;
    private String groupString;
    /**
     * Picked date in ApplicationUtil's display format. It is compared with getCurrentDate() to
     * tell today from a past day.
     */
    private String datePicked;
    /**
     * Picked moment in Unix seconds. The date dialog divides milliseconds by 1000, and
     * saveToDataBase replaces it with the current time for today.
     */
    private long datePickedLong;
    /**
     * The one shared message dialog. showAlertDialog and showSettingsAlert refuse to open another
     * while it is showing.
     */
    private AlertDialog mAlertDialog;
    /**
     * Permission rationale dialog. onResume skips managePermission while it is visible, so the
     * request is not repeated under it.
     */
    private AlertDialog nAlertDialog;
    /**
     * Main-thread Handlers built in setUpHandler. Timer threads, push threads and worker callbacks
     * post message codes to them, so view updates run on the UI thread.
     */
    private Handler getStudentAttendanceHandler;
    private Handler showPushHandler;
    private Handler saveLocalHandler;
    private String datepickerString;
    private Handler errorNetworkMessageHandler;
    /**
     * Attendance time of the chosen session in seconds, parsed from its stored string.
     * saveLocalStatus writes it as both attendance time and created date of each student row.
     */
    private long attendanceString;
    /**
     * Last location obtained from LocationTrack, possibly null. saveToDataBase stores a null
     * location as "0.0,0.0", and the adapters receive whatever value it holds when they are built.
     */
    private Location locationGlobal;
    /**
     * Progress dialog shown by push and export. dismissDialog clears it once a result code reaches
     * showPushHandler or an error path calls it.
     */
    private ProgressDialog pushprogressDialog;
    private TeacherAttendanceAdapter studentAdapter;
    /**
     * Student rows last delivered by the loader. saveLocalStatus changes and writes each of them
     * when a bulk status is applied.
     */
    private ArrayList<AttendanceRecord3> studentDTOArrayList = new ArrayList<>();
    /**
     * Set to 1 while the remote checkbox is checked and 0 otherwise. It is copied into the record
     * that saveToDataBase writes.
     */
    int isRemote = 0;
    /**
     * Polling timer in teacher mode. It is created in startTimer and cancelled and nulled in both
     * onStop and onDestroy.
     */
    private Timer timerToGetAttendance;
    private String identityForFragment;


    /**
     * Packs the identity under "fragmentname" and the extra Bundle under "parameters". onCreate
     * reads both back, so the key strings here and there must stay the same.
     */
    public static CommonAttendanceSystem newInstance(String identity, Bundle params) {
        CommonAttendanceSystem commonAttendanceSystemActivity = new CommonAttendanceSystem();
        Bundle args = new Bundle();
        args.putString("fragmentname",identity);
        args.putBundle("parameters", params);
        commonAttendanceSystemActivity.setArguments(args);
        return commonAttendanceSystemActivity;
    }

    /**
     * Stays null until managePermission runs on API 23 or higher. onRequestPermissionsResult
     * iterates it, so that callback relies on managePermission having run first.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Collects permissions still missing after the request returns. They are cleared only when the
     * rationale dialog's OK button starts a fresh request.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    /**
     * Wanted permissions. managePermission appends both location permissions to it on each call,
     * and findUnAskedPermissions filters it down to those not yet granted.
     */
    private ArrayList<String> permission = new ArrayList<>();

    /**
     * True on API levels above 22, that is from API 23, where permissions are granted at run time
     * rather than at install.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    private String courseIdString ="";
    /**
     * One or more hex digits and nothing else. fifteenDurationValidation tests the typed code
     * against it only after the empty and over-ten-character checks have passed.
     */
    String HEX_REGEX = "^[0-9A-Fa-f]+$";

    /**
     * Draws a value from 0 to 16777215 and formats it as exactly six lowercase hex digits with
     * leading zeros; for example 4095 becomes "000fff". The result always matches HEX_REGEX and
     * stays within the ten-character limit students must type.
     */
    private static String generateSecurityCode() {
        return String.format("%06x", SECURITY_CODE_RANDOM.nextInt(1 << 24));
    }

    /**
     * Keeps the context for every later dialog, database and preference call. The cast throws
     * ClassCastException when the host activity does not implement GetSelected.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    /**
     * Restores the values packed by newInstance. When "parameters" is missing, the inherited
     * bundle field receives the whole arguments Bundle instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            identityForFragment =
                    getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            if(bundle == null){
                bundle = getArguments();
            }
        }

    }

    /**
     * Order matters here. The loader must exist before setupObserver registers with it,
     * LocationTrack and the Handlers are built before any listener can fire, and manageUipackage
     * resets the date and session fields last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        commonAttendanceLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.common_attendance_layout, container, false);
        commonAttendanceViewModel = new ClassroomDataLoader(context);
        setupObserver(commonAttendanceViewModel);
        setUpHandler();
        setUpListener();
        manageUipackage();

        return commonAttendanceLayoutBinding.getRoot();
    }

    /**
     * Starts from a clean state: today's date and time with no session selected. It then shows
     * either the student-mode controls or the teacher-mode controls.
     */
    private void manageUipackage() {
        datePicked = ApplicationUtil.getCurrentDate();
        datePickedLong = ApplicationUtil.getCurrentUnixTime();
        attendanceCodeString = null;
        securityCode = null;
        // In student mode, the typed security code row and mark button are shown and the remote
        // checkbox and session code row are hidden. The else branch shows the teacher's
        // new-session button, the status and confirm checkboxes and the session code row.
        if (!ApplicationUtil.checkApplicationPackage(context)) {
            commonAttendanceLayoutBinding.textView1.setText(R.string.attendance_string);
            commonAttendanceLayoutBinding.textView3.setText(R.string.status_p_a);
            commonAttendanceLayoutBinding.textView4.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.export.setVisibility(View.GONE);
            commonAttendanceLayoutBinding.doneBtn.setText(R.string.mark_done);
            commonAttendanceLayoutBinding.markDone.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.checkBox.setVisibility(View.GONE);
            commonAttendanceLayoutBinding.securityCodeLinear.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.attendancecodeLinear.setVisibility(View.GONE);
            commonAttendanceLayoutBinding.noAttendanceFound.setVisibility(View.GONE);
        } else {
            commonAttendanceLayoutBinding.statuscheck.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.confirmcheck.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.textView1.setText(R.string.student_string);
            commonAttendanceLayoutBinding.textView2.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.textView3.setText(R.string.confirmtext);
            commonAttendanceLayoutBinding.export.setVisibility(View.INVISIBLE);
            commonAttendanceLayoutBinding.newAttendanceBtn.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.doneBtn.setText(R.string.donebtntxt);
            commonAttendanceLayoutBinding.attendanceLinear.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.attendancecodeLinear.setVisibility(View.VISIBLE);
            commonAttendanceLayoutBinding.noAttendanceFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops location updates and the attendance timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationTrack!=null)
            locationTrack.stopListener();
        if(timerToGetAttendance!=null){
            timerToGetAttendance.cancel();
            timerToGetAttendance=null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The result arrays are not read. Each requested permission is checked again through
     * hasPermission, and any still missing goes into permissionsRejected.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode){
            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                // When something was refused and the platform says a rationale should be shown for
                // the first refused permission, a non-cancelable dialog offers to clear all three
                // lists and run managePermission again. Without a rationale, nothing else happens.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel(getString(R.string.allow_access),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                permissionsToRequest.removeAll(permissionsToRequest);
                                                permissionsRejected.removeAll(permissionsRejected);
                                                permission.removeAll(permission);
                                                managePermission();
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    // Everything granted: the location is read once before canGetLocation is
                    // checked. When no location can be obtained, the GPS settings dialog is
                    // offered instead.
                    locationTrack.getLocation();
                    if (locationTrack.canGetLocation()) {
                        locationGlobal = locationTrack.getLocation();
                    }else {
                        showSettingsAlert();
                    }
                }
                break;


        }

    }

    /**
     * Returns true below API 23, where install-time grants apply. Both nested conditions require
     * API 23 or higher before checkSelfPermission is consulted.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    /**
     * Built in setUpHandler during onCreateView. managePermission and onRequestPermissionsResult
     * call it directly, so they must not run before the view is created.
     */
    LocationTrack locationTrack = null;
    /**
     * On API 23 and higher, requests whichever location permissions are missing and leaves the
     * rest to onRequestPermissionsResult. When both are already held, or on older versions, it
     * reads the location at once. A null location shows a toast, and an unavailable location
     * source opens the settings alert.
     */
    public  void managePermission(){
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permission.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            permissionsToRequest = findUnAskedPermissions(permission);
            if(permissionsToRequest.size() >0) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),ALL_PERMISSIONS_RESULT);
            }else {
                locationTrack.getLocation();
                if (locationTrack.canGetLocation()) {
                    locationGlobal = locationTrack.getLocation();
                    if(locationGlobal == null){
                        Toast.makeText(context,getString(R.string.no_location_found),Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    showSettingsAlert();
                }
            }

        }else {
            locationTrack.getLocation();
            if (locationTrack.canGetLocation()) {
                locationGlobal = locationTrack.getLocation();
                if(locationGlobal == null){
                    Toast.makeText(context,getString(R.string.no_location_found),Toast.LENGTH_SHORT).show();
                }

            }
            else {
                showSettingsAlert();
            }
        }
    }
    /**
     * Returns, in their original order, the entries of wanted that hasPermission reports as not
     * granted. The result is empty below API 23.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }
    /**
     * Offers only an OK button and cannot be cancelled, so the dialog leaves only by OK, which
     * runs okListener. It is stored in nAlertDialog so onResume can hold back a second permission
     * request while it is visible.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok_text, okListener);
        builder.setCancelable(false);
        builder.create();

        nAlertDialog = builder.show();
        nAlertDialog.show();

    }
    /**
     * Stores the current Unix time under attendance_mark_timestamp in the attendance_logout_check
     * preferences. saveToDataBase calls it only in student mode, when updateAttendanceInDB returns
     * false.
     */
    private void setSharedPreference() {
        SharedPreferences.Editor editor = context.getSharedPreferences("attendance_logout_check", Context.MODE_PRIVATE).edit();
        editor.putLong("attendance_mark_timestamp", ApplicationUtil.getCurrentUnixTime());
        editor.apply();
    }
    /**
     * Registers this fragment so the loader's results arrive in update().
     */
    private void setupObserver(ClassroomDataLoader commonAttendanceViewModel) {
        commonAttendanceViewModel.addObserver(this);
    }
    /**
     * Handler(Callback) binds to the Looper of the thread that creates it, here the main thread
     * running onCreateView. Messages sent later from background threads therefore run their
     * callbacks on the UI thread.
     */
    private void setUpHandler() {
        locationTrack = new LocationTrack(context);
        showPushHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Any progress dialog is closed first. Codes: 0 push succeeded, 1 push failed, 2
                // nothing unsynced to push, 3 export written, 4 export error. Any other code, such
                // as the 5 sent when there is no export data, shows the no-data message.
                dismissDialog();
                switch(msg.what){
                    case 0:
                        showAlertDialog(context,getString(R.string.data_pushed_success));
                        break;
                    case 1:
                        showAlertDialog(context,getString(R.string.data_push_failed));
                        break;
                    case 2:
                        showAlertDialog(context,getString(R.string.no_data_to_push));
                        break;
                    case 3:
                        showAlertDialog(context,getString(R.string.data_exported_success));
                        break;
                    case 4:
                        showAlertDialog(context,getString(R.string.some_issue_encountered));
                        break;
                    default:
                        showAlertDialog(context,getString(R.string.no_data_available));

                }
                return false;
            }
        });

        // Receives showStatusDialog's checkedBy value after the background bulk save. Value 2
        // (confirm all) makes the confirm checkbox unclickable and 1 adds nothing. Either way the
        // student list reloads for the current session so the new statuses appear.
        saveLocalHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

               switch (msg.what){
                   case 1:
                       break;
                   case 2:
                       commonAttendanceLayoutBinding.confirmcheck.setClickable(false);
                       break;
               }

                commonAttendanceViewModel.loadStudentList(courseIdString,groupServerid,attendanceCodeString,securityCode);
                return false;
            }
        });
        // Code 0 arrives from workerSucceed when the periodic attendance-list worker finishes. It
        // reloads students for the current session, and other codes are ignored.
        getStudentAttendanceHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what){
                    case 0:
                        commonAttendanceViewModel.loadStudentList(courseIdString,groupServerid,attendanceCodeString,securityCode);
                        break;


                }
                return false;
            }
        });

    }
    /**
     * Connects each control to the shared session fields. Most listeners clear the session, then
     * ask the loader for sessions and students; the loader's answers arrive in update().
     */
    private void setUpListener(){
        commonAttendanceLayoutBinding.datePicker.setText(ApplicationUtil.getCurrentDate());
        myCalendar = Calendar.getInstance();
        // The selected date is applied to myCalendar, the session is cleared and both lists
        // reload. In student mode, marking is allowed only when the chosen day is today.
        DatePickerDialog.OnDateSetListener  date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    attendanceCodeString =null;
                    securityCode =null;
                commonAttendanceLayoutBinding.datePicker.setText(ApplicationUtil.covertDateFormats(myCalendar));
                // In student mode a past day hides the mark button and the code entry, and picking
                // today again shows them.
                if (!(ApplicationUtil.checkApplicationPackage(context))) {

                    if ((ApplicationUtil.covertDateFormats(myCalendar)).equals(ApplicationUtil.getCurrentDate())) {
                        commonAttendanceLayoutBinding.markDone.setVisibility(View.VISIBLE);
                        commonAttendanceLayoutBinding.securityCodeLinear.setVisibility(View.VISIBLE);
                    } else {
                        commonAttendanceLayoutBinding.markDone.setVisibility(View.GONE);
                        commonAttendanceLayoutBinding.securityCodeLinear.setVisibility(View.GONE);

                    }

                }
                 datePicked = ApplicationUtil.covertDateFormats(myCalendar);
                 // Milliseconds become seconds. Because myCalendar keeps its original hour and
                 // minute, picking a past day at 10:15 local time, for example, yields that day at
                 // 10:15 in seconds.
                 datePickedLong = myCalendar.getTimeInMillis()/1000;
                commonAttendanceViewModel.loadAttendanceList(datePickedLong,groupServerid,courseIdString,datePicked);
                commonAttendanceViewModel.loadStudentList(courseIdString,groupServerid,attendanceCodeString,securityCode);

                // Updates the colour of the new-session and mark buttons for the new date.
                newAttendanceButtonStatuscheck();

            }

        };
        // Tapping the session code row opens the delete dialog only in teacher mode.
        commonAttendanceLayoutBinding.attendancecodeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ApplicationUtil.checkApplicationPackage(context)) {
                    showDeleteDialog();
                }
            }
        });



        commonAttendanceLayoutBinding.datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The max date is the current moment, so future days cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        commonAttendanceLayoutBinding.doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A new course invalidates the session and group. The course id is element 1 of the row at
        // position and is left unchanged when courseList is empty. The loader later answers with
        // grouploaded.
        commonAttendanceLayoutBinding.courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                attendanceCodeString =null;
                securityCode =null;
                groupServerid =null;
                if(courseList.size()>0) {
                    courseIdString = courseList.get(position).get(1);

                }
                commonAttendanceViewModel.loadGroupList(courseIdString);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Maps the position to a group id. With three groups, for example, positions 0 to 2 give
        // their server ids and position 3 gives "0". It then reloads sessions for the picked date
        // and students for that course and group.
        commonAttendanceLayoutBinding.groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                attendanceCodeString =null;
                securityCode =null;

                if (groupList != null && groupList.size() > 0) {
                    if (position == groupList.size()) {

                        groupServerid = "0";
                    } else {
                        groupServerid = groupList.get(position).getGroupServerId();
                    }
                } else {
                    groupServerid = null;
                }

                if(groupServerid =="0"){

                    commonAttendanceViewModel.loadAttendanceList(datePickedLong,"0",courseIdString,datePicked);
                    commonAttendanceViewModel.loadStudentList(courseIdString,"0",attendanceCodeString,securityCode);
                }
                else{

                    commonAttendanceViewModel.loadAttendanceList(datePickedLong,groupServerid,courseIdString,datePicked);
                    commonAttendanceViewModel.loadStudentList(courseIdString,groupServerid,attendanceCodeString,securityCode);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Copies the chosen session's time, code and security code into the shared fields that
        // saves, deletes, adapters and status counts read. Long.parseLong throws
        // NumberFormatException when the stored time is not a whole number.
        commonAttendanceLayoutBinding.attendanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (attendanceList != null && attendanceList.size() > 0) {
                    CommonAttendanceEntity commonAttendanceEntity = new CommonAttendanceEntity();

                    if(ApplicationUtil.checkApplicationPackage(context)) {
                        commonAttendanceLayoutBinding.statuscheck.setVisibility(View.VISIBLE);
                        commonAttendanceLayoutBinding.confirmcheck.setVisibility(View.VISIBLE);
                    }


                        attendanceString =  Long.parseLong(attendanceList.get(position).getAttendanceTime());
                        attendanceCodeString = attendanceList.get(position).getAttendanceCode();
                        securityCode = attendanceList.get(position).getSecurityCode();
                        commonAttendanceLayoutBinding.attendancecodeLinear.setVisibility(View.VISIBLE);
                        // Both branches show the security code. Only the label differs, set
                        // according to what checkMarkByTeacher reports for the chosen record.
                        if (commonAttendanceEntity.checkMarkByTeacher(attendanceList.get(position))) {
                            commonAttendanceLayoutBinding.codeText.setText(securityCode);
                            commonAttendanceLayoutBinding.createByTeacher.setText(" " + getString(R.string.created_by_teacher));
                        } else {
                            commonAttendanceLayoutBinding.codeText.setText(securityCode);
                            commonAttendanceLayoutBinding.createByTeacher.setText(" ");
                        }
                        commonAttendanceViewModel.loadStudentList(courseIdString, groupServerid, attendanceCodeString, securityCode);

                } else {

                    // With no sessions, the code row is hidden, and in teacher mode so are the
                    // status and confirm checkboxes.
                    commonAttendanceLayoutBinding.attendancecodeLinear.setVisibility(View.GONE);
                    if(ApplicationUtil.checkApplicationPackage(context)) {
                        commonAttendanceLayoutBinding.statuscheck.setVisibility(View.GONE);
                        commonAttendanceLayoutBinding.confirmcheck.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Requires at least one course. For today, validation runs straight away. For a past date
        // a 24-hour time picker comes first: choosing 9 and 5 builds "<date> 9:5", which
        // getTimestampFromDate turns into datePickedLong. A parse exception is printed and
        // validation is skipped.
        commonAttendanceLayoutBinding.newAttendanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(courseList!= null && courseList.size() > 0) {
                    if (!(ApplicationUtil.covertDateFormats(myCalendar)).equals(ApplicationUtil.getCurrentDate())) {

                        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                        int minut = myCalendar.get(Calendar.MINUTE);


                        TimePickerDialog mTimePicker;
                        mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                                try {


                                    String force = ApplicationUtil.anotherCovertDateFormats(myCalendar) + " " + selectedHour +  ":" + selectedMinute;
                                    datePickedLong = ApplicationUtil.getTimestampFromDate(force);
                                    fifteenDurationValidation();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }, hour, minut, true);//Yes 24 hour time
                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();
                    }else {
                        fifteenDurationValidation();
                       }
                }else {
                        ApplicationUtil.showAlertDialog(context,getString(R.string.no_course));
                    }
            }
        });
        // The remote flag follows the checkbox and is saved with the next session record.
        commonAttendanceLayoutBinding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isRemote = 1;
                }else {
                    isRemote = 0;
                }
            }
        });

        // count is the number of characters inserted by this single edit, not the field's total
        // length. The total length is checked again in fifteenDurationValidation.
        commonAttendanceLayoutBinding.securityCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(count > 10) {
                    commonAttendanceLayoutBinding.securityCode.setError(getString(R.string.please_enter_security_code_less_then_ten_char));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The student's mark button goes through the same wait check and code validation as the
        // teacher's new-session button.
        commonAttendanceLayoutBinding.markDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fifteenDurationValidation();
            }
        });
        commonAttendanceLayoutBinding.export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportData();
            }
        });
        // Runs the push off the main thread, since it reads the database and builds the JSON
        // payload. Mode decides whether the teacher or student payload is sent. An exception posts
        // code 1; otherwise the final result comes later through workerSucceed or workerFailed.
        commonAttendanceLayoutBinding.push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ApplicationUtil.checkInternetConn(context)) {
                    pushprogressDialog = ProgressDialog.show(getActivity(), "", context.getString(R.string.push_attend));
                    pushprogressDialog.setCancelable(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (ApplicationUtil.checkApplicationPackage(context)) {
                                    sendPendingCommonTeacherAttendance(context);
                                } else {
                                    sendPendingCommonStudentAttendance(context);
                                }
                            } catch (Exception e) {
                                dismissDialog();
                                showPushHandler.sendEmptyMessage(1);
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                    }).start();
                }else {
                    ApplicationUtil.showAlertInternet(context,context.getString(R.string.NO_INTERNET));

                }
            }
        });
        // Shows HTML help text for the current mode. The two-argument Html.fromHtml with
        // FROM_HTML_MODE_COMPACT needs API 24, and older versions use the one-argument form.
        commonAttendanceLayoutBinding.attendanceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                ViewGroup viewGroup = v.findViewById(android.R.id.content);
                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.info_attendance, viewGroup, false);
                TextView info = dialogView.findViewById(R.id.attendance_info);
                TextView ok = dialogView.findViewById(R.id.buttonOk);
                if(ApplicationUtil.checkApplicationPackage(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        info.setText(Html.fromHtml(context.getString(R.string.attendannce_info_teacher), Html.FROM_HTML_MODE_COMPACT));

                    } else {
                        info.setText(Html.fromHtml(context.getString(R.string.attendannce_info_teacher)));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        info.setText(Html.fromHtml(context.getString(R.string.attendance_info_student), Html.FROM_HTML_MODE_COMPACT));


                    } else {
                        info.setText(Html.fromHtml(context.getString(R.string.attendance_info_student)));
                    }
                }
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                    }
                });


            }
        });
        // Passes 1, meaning every loaded student gets present or absent according to this checkbox
        // and is marked validated.
        commonAttendanceLayoutBinding.statuscheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                showStatusDialog(cb,context.getString(R.string.mark_attendance),context.getString(R.string.mark_all_attendance),1);
            }
        });
        // Passes 2, meaning every loaded student is marked validated when the box is checked, with
        // status left unchanged.
        commonAttendanceLayoutBinding.confirmcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                showStatusDialog(cb,"Confiramtion","Are you sure you want to confirm all attendance",2);
            }
        });



        }


    /**
     * Shows the date text, the selected course and group labels and the current security code for
     * confirmation. Only Done calls saveToDataBase; Cancel closes without saving and leaves the
     * generated code in the fields.
     */
    @SuppressLint("SetTextI18n")
    private void showCustomDialog() {

        datepickerString = commonAttendanceLayoutBinding.datePicker.getText().toString();
        courseString = commonAttendanceLayoutBinding.courseSpinner.getSelectedItem().toString();
        groupString = commonAttendanceLayoutBinding.groupSpinner.getSelectedItem().toString();

        TalbevelCommonattendaceDialogBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.talbevel_commonattendace_dialog, null, false);
        // The app theme colour is used when one is configured; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse. Without a theme colour, the
        // dark_blue resource is used.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
            dialogBinding.doneBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            dialogBinding.cancelBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        }else{
            dialogBinding.doneBtn.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            dialogBinding.cancelBtn.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogBinding.getRoot());
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Student mode replaces the default header with the confirmation wording.
        if (!(ApplicationUtil.checkApplicationPackage(context))) {
            dialogBinding.textViewHeader.setText(R.string.attendance_confirmation_txt);
        }

        dialogBinding.dateId.setText(datepickerString);
        dialogBinding.courseId.setText(courseString);
        dialogBinding.groupId.setText(groupString);
        dialogBinding.codeId.setText(securityCode);
        dialogBinding.doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonAttendanceLayoutBinding.codeText.setText(securityCode);
                saveToDataBase();
                alertDialog.dismiss();

            }
        });
        dialogBinding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Builds one session record from the shared fields and writes it through updateAttendanceInDB
     * with is_sync 0 and is_deleted 0. That way the next push includes it.
     */
    private void saveToDataBase() {

        // For today the stored time becomes the moment of saving, not the moment the date was
        // picked.
        if (datePicked.equals(ApplicationUtil.getCurrentDate())){
            datePickedLong = ApplicationUtil.getCurrentUnixTime();
        }

        try {
            AttendanceRecord3 attendanceRecord = new AttendanceRecord3();
            if (groupServerid!=null && groupServerid.length()>0){
                attendanceRecord.setGroupServerId(groupServerid);
            }else {
                attendanceRecord.setGroupServerId("0");
            }
            attendanceRecord.setCourseServerId(courseIdString);
            attendanceRecord.setSecurityCode(securityCode);
            attendanceRecord.setAttendanceTime(String.valueOf(datePickedLong));
            // A missing location is stored as "0.0,0.0".
            if (locationGlobal != null) {
                attendanceRecord.setLatLng(locationGlobal.getLatitude() + "," + locationGlobal.getLongitude());
            }else{
                attendanceRecord.setLatLng("0.0,0.0");
            }
            attendanceRecord.setIsRemote(isRemote);
            attendanceRecord.setIsSync(0);
            attendanceRecord.setModifiedTime(String.valueOf(datePickedLong));
            // The record carries the signed-in user's id and the app role constant, so pushes can
            // tell who created it.
            attendanceRecord.setId(ApplicationUtil.userId);
            attendanceRecord.setRole(ApplicationConstant.APP_NAME);
            attendanceRecord.setAttendanceCode(attendanceCodeString);
            attendanceRecord.setIsDeleted(0);


            CommonAttendanceEntity commonAttendanceEntity = new CommonAttendanceEntity(context);
            boolean flag = commonAttendanceEntity.updateAttendanceInDB(attendanceRecord);
            // Only student mode reports the outcome. A true return is shown as already marked;
            // false is shown as newly marked and also stamps the preference timestamp.
            if (!(ApplicationUtil.checkApplicationPackage(context))){
            if (flag){
                showAlertDialog(context,getString(R.string.already_marked_securitycode));
            }else {
                setSharedPreference();
                showAlertDialog(context,getString(R.string.marked_securitycode));
            }
            }







            // Reloads sessions so the new one appears and refreshes the button colour. It then
            // clears the typed code and resets both checkboxes, making the confirm box clickable
            // again for the new session.
            commonAttendanceViewModel.loadAttendanceList(datePickedLong,groupServerid,courseIdString,datePicked);
            commonAttendanceLayoutBinding.codeText.setText(securityCode);
            newAttendanceButtonStatuscheck();
            commonAttendanceLayoutBinding.securityCode.setText("");
            commonAttendanceLayoutBinding.statuscheck.setChecked(false);
            commonAttendanceLayoutBinding.confirmcheck.setChecked(false);
            commonAttendanceLayoutBinding.confirmcheck.setClickable(true);

        }catch (Exception ex){
            Log.e("Sports Exception", "Saving attendance failed", ex);
            showAlertDialog(context,getString(R.string.some_issue_encountered));

        }

    }

    /**
     * Student mode: the session list itself is shown in the recycler through
     * StudentAttendanceAdapter, with the current location.
     */
    public void setupStudentList(ArrayList<AttendanceRecord3> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        commonAttendanceLayoutBinding.recyclerView.setLayoutManager(layoutManager);
        StudentAttendanceAdapter adapter=new StudentAttendanceAdapter(context,list,locationGlobal);
        commonAttendanceLayoutBinding.recyclerView.setAdapter(adapter);
    }
    /**
     * Teacher mode: the adapter receives the session fields as they are at this call. Later
     * reassignment of those fields does not reach it, so it must be rebuilt after a session
     * change, which the studentloaded result does.
     */
    public void setupEnrolledStudentList(ArrayList<AttendanceRecord3> list) {
        commonAttendanceLayoutBinding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        TeacherAttendanceAdapter adapter=new TeacherAttendanceAdapter(context,commonAttendanceLayoutBinding,list,courseIdString,attendanceCodeString,groupServerid,securityCode,attendanceString,locationGlobal);
        commonAttendanceLayoutBinding.recyclerView.setAdapter(adapter);
    }


    /**
     * Runs on the main thread. It takes rows from exportDataEntity, writes the column names of
     * common_attendance_detail as the first line and then one CSV line per row into
     * attendance_<today>.csv at the external storage root. It posts 3 on success, 4 on any
     * exception and 5 when there is nothing to export.
     */
    private void exportData() {
        pushprogressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.export_attend));
        ArrayList<ArrayList<String>> listCsv = new ArrayList<>();
        ArrayList<String> ex = new ArrayList<>();
        listCsv = new CommonAttendanceEntity().exportDataEntity();

        if (listCsv != null && listCsv.size() > 0) {

            SQLiteOpenHelper mHelper = new AppDatabaseHelper(context);
            File xlsFolder = new File (Environment.getExternalStorageDirectory(), "");
            if (!xlsFolder.exists()) {
                xlsFolder.mkdirs();
            }
            File file = new File(xlsFolder, "attendance_" + ApplicationUtil.getCurrentDate() + ".csv");
            csv.CsvWriter csvWrite = null;
            Cursor curCSV = null;
            try {
                file.createNewFile();
                csvWrite = new csv.CsvWriter(new FileWriter(file));
                curCSV = mHelper.getReadableDatabase().rawQuery("SELECT * FROM common_attendance_detail", null);
                // header row, then one row per exported record
                csvWrite.writeNext(curCSV.getColumnNames());

                // One reusable list holds the current row's values. It is emptied after each row
                // is written, so rows do not accumulate.
                for (int i = 0; i < listCsv.size(); i++) {
                    for (int j = 0; j < listCsv.get(i).size(); j++) {
                        ex.add(listCsv.get(i).get(j));
                    }
                    csvWrite.writeNext(ex.toArray(new String[ex.size()]));
                    ex.removeAll(ex);
                }
                csvWrite.close();
                curCSV.close();
                showPushHandler.sendEmptyMessage(3);
            } catch (Exception sqlEx) {
                dismissDialog();
                showPushHandler.sendEmptyMessage(4);
                Log.e("CommonAttendanceSystem", sqlEx.getMessage(), sqlEx);
            } finally {
                if (curCSV != null) {
                    curCSV.close();
                }
                if (csvWrite != null) {
                    try {
                        csvWrite.close();
                    } catch (Exception ignored) {
                    }
                }
                // The database helper opened for the header query is closed on every path.
                mHelper.close();
            }
        } else {
            dismissDialog();
            showPushHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Closes and forgets the progress dialog, so a second call does nothing.
     */
    private void dismissDialog() {
        if (pushprogressDialog != null) {
            pushprogressDialog.dismiss();
            pushprogressDialog = null;
        }
    }

    /**
     * Reads rows with is_sync '0' for the thirteen listed columns and maps them to JSON by index;
     * for example index 6 (is_remote) becomes attendance_type. The rows are wrapped as {"data":
     * [...]} and handed to the SaveAttendanceTask worker. With no access token or no connection it
     * returns without sending anything.
     */
    private void sendPendingCommonTeacherAttendance(Context context) throws Exception {

        ArrayList<ArrayList<String>> uploadInCloud = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail",new String[]{"course_server_id","group_server_id","student_id","attendance_status","attendance_code",
                "security_code","is_remote","attendance_time","modified_time","is_validated",
                "lat_lng","is_deleted","created_date"},"is_sync='0'",context);

        Gson gson = new Gson();
        String _temp = gson.toJson(uploadInCloud);
        if (uploadInCloud != null && uploadInCloud.size() > 0) {

            JSONArray dbModifiedList = new JSONArray();
            for(int i=0;i<uploadInCloud.size();i++)
            {
                JSONObject obj = new JSONObject();
                obj.put("course_id",uploadInCloud.get(i).get(0));
                // A group stored as the text "null" is sent as the number 0. Any other value is
                // sent as its string.
                if (uploadInCloud.get(i).get(1).equals("null"))
                    obj.put("group_id",0);
                else
                    obj.put("group_id",uploadInCloud.get(i).get(1));
                obj.put("teacher_id",ApplicationUtil.userId);
                // Index 2 is student_id here. A null value is sent as "0", and teacher_id is
                // always the current user.
                if(uploadInCloud.get(i).get(2) == null)
                    obj.put("student_id","0");
                else
                    obj.put("student_id",uploadInCloud.get(i).get(2)+"");
                obj.put("attendance_status",uploadInCloud.get(i).get(3));
                obj.put("attendance_code",uploadInCloud.get(i).get(4));
                obj.put("security_code",uploadInCloud.get(i).get(5));
                obj.put("attendance_type",uploadInCloud.get(i).get(6));
                obj.put("attendance_date",uploadInCloud.get(i).get(7));
                // Index 8 (modified_time) fills both date fields, and a null value sends both as
                // empty strings.
                if(uploadInCloud.get(i).get(8) == null)
                {
                    obj.put("attendance_modified_date","");
                    obj.put("teacher_validation_date","");

                }
                else
                {
                    obj.put("attendance_modified_date",uploadInCloud.get(i).get(8));
                    obj.put("teacher_validation_date",uploadInCloud.get(i).get(8));
                }

                obj.put("is_validated_by_teacher",uploadInCloud.get(i).get(9));
                obj.put("lat_long",uploadInCloud.get(i).get(10)+"");
                obj.put("is_deleted",uploadInCloud.get(i).get(11)+"");
                obj.put("created_date",uploadInCloud.get(i).get(12));
                dbModifiedList.put(obj);
            }
            JSONObject obj = new JSONObject();
            obj.put("data", dbModifiedList);

            String dataTobeSend =obj.toString();
            // Sending requires a non-empty access token and a connection, checked in that order.
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                if (!ApplicationUtil.checkInternetConn(context)) {
                    return;
                }
                INetworkService worker = SyncManager.getInstance().getWorker(SaveAttendanceTask.class);
                if(worker!=null){
                    worker.setDataString(dataTobeSend);
                    worker.setContext(context);
                    worker.setInput();
                    worker.setISUIThread(true);
                }
                SyncEventManager.getInstance().executeWorker(worker);

            }
        } else {
            // Nothing unsynced: code 2 shows the no-data-to-push message.
            showPushHandler.sendEmptyMessage(2);
        }

    }
    /**
     * Same mapping as the teacher payload, except that teacher_id is always "0", student_id is the
     * current user, and lat_long is sent without string conversion. Empty input posts code 2.
     */
    private void sendPendingCommonStudentAttendance(Context context) throws JSONException {

        ArrayList<ArrayList<String>> uploadInCloud = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail",new String[]{"course_server_id","group_server_id","teacher_id","attendance_status","attendance_code",
                "security_code","is_remote","attendance_time","modified_time","is_validated",
                "lat_lng","is_deleted","created_date"},"is_sync='0'",context);

        Gson gson = new Gson();
        String _temp = gson.toJson(uploadInCloud);
        if (uploadInCloud != null && uploadInCloud.size() > 0) {

            JSONArray dbModifiedList = new JSONArray();
            for(int i=0;i<uploadInCloud.size();i++)
            {
                JSONObject obj = new JSONObject();
                obj.put("course_id",uploadInCloud.get(i).get(0));
                if (uploadInCloud.get(i).get(1).equals("null"))
                    obj.put("group_id",0);
                else
                    obj.put("group_id",uploadInCloud.get(i).get(1));
                obj.put("teacher_id","0");
                obj.put("student_id",ApplicationUtil.userId);
                obj.put("attendance_status",uploadInCloud.get(i).get(3));
                obj.put("attendance_code",uploadInCloud.get(i).get(4));
                obj.put("security_code",uploadInCloud.get(i).get(5));
                obj.put("attendance_type",uploadInCloud.get(i).get(6));
                obj.put("attendance_date",uploadInCloud.get(i).get(7));
                if(uploadInCloud.get(i).get(8) == null)
                {
                    obj.put("attendance_modified_date","");
                    obj.put("teacher_validation_date","");

                }
                else
                {
                    obj.put("attendance_modified_date",uploadInCloud.get(i).get(8));
                    obj.put("teacher_validation_date",uploadInCloud.get(i).get(8));
                }

                obj.put("is_validated_by_teacher",uploadInCloud.get(i).get(9));
                obj.put("lat_long",uploadInCloud.get(i).get(10));
                obj.put("is_deleted",uploadInCloud.get(i).get(11)+"");
                obj.put("created_date",uploadInCloud.get(i).get(12));
                dbModifiedList.put(obj);
            }
            JSONObject obj = new JSONObject();
            obj.put("data", dbModifiedList);

            String dataTobeSend =obj.toString();
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                if (!ApplicationUtil.checkInternetConn(context)) {
                    return;
                }
                INetworkService worker = SyncManager.getInstance().getWorker(SaveAttendanceTask.class);
                if(worker!=null){
                    worker.setDataString(dataTobeSend);
                    worker.setContext(context);
                    worker.setInput();
                    worker.setISUIThread(true);
                }
                SyncEventManager.getInstance().executeWorker(worker);

            }
        } else {
            showPushHandler.sendEmptyMessage(2);
        }

    }

    /**
     * Asks getAttendanceDuration for the remaining wait on this date, group and course. All three
     * elements zero means a new session or mark is allowed now: both buttons take the theme colour
     * or dark_blue, otherwise light grey. The query runs even when the app is in the background;
     * only the view changes are skipped then.
     */
    private void newAttendanceButtonStatuscheck() {
        CommonAttendanceEntity commonAttendanceEntity = new CommonAttendanceEntity(context);
        int[] atendanceDue= commonAttendanceEntity.getAttendanceDuration(datePickedLong,groupServerid,courseIdString);

        if(!ApplicationUtil.isAppOnForeground()){
            return;
        }

        if (atendanceDue[0] ==0 && atendanceDue[1] ==0 && atendanceDue[2] ==0) {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
                commonAttendanceLayoutBinding.newAttendanceBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                commonAttendanceLayoutBinding.markDone.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            }else{
                commonAttendanceLayoutBinding.newAttendanceBtn.setBackgroundColor(getResources().getColor(R.color.dark_blue));
                commonAttendanceLayoutBinding.markDone.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            }
        } else {


            commonAttendanceLayoutBinding.newAttendanceBtn.setBackgroundColor(getResources().getColor(R.color.light_grey_txt));
            commonAttendanceLayoutBinding.markDone.setBackgroundColor(getResources().getColor(R.color.light_grey_txt));

        }
    }

    /**
     * Checks the wait before creating or marking. A non-zero wait greys the button and shows
     * elements 1 and 2 joined by a colon, so {x, 12, 30} shows "12:30". With no wait, teacher mode
     * generates a code and student mode validates the typed one, and both then open the
     * confirmation dialog.
     */
    @SuppressLint("StringFormatInvalid")
    private void fifteenDurationValidation() {


        // Local midnight of the current day. In seconds it forms the last part of the attendance
        // code; for example course 17 and code 00a3f2 give "17_00a3f2_<midnight seconds>".
        Calendar todayMidnight = Calendar.getInstance();
        todayMidnight.set(Calendar.HOUR_OF_DAY,0);
        todayMidnight.set(Calendar.MINUTE,0);
        todayMidnight.set(Calendar.SECOND,0);
        todayMidnight.set(Calendar.MILLISECOND,0);


        CommonAttendanceEntity commonAttendanceEntity = new CommonAttendanceEntity(context);
        int[] atendanceDue = commonAttendanceEntity.getAttendanceDuration(datePickedLong,groupServerid,courseIdString);

        if (!(atendanceDue[0] ==0 && atendanceDue[1] ==0 && atendanceDue[2] ==0)) {
            if (ApplicationUtil.checkApplicationPackage(context)) {
                commonAttendanceLayoutBinding.newAttendanceBtn.setBackgroundColor(getResources().getColor(R.color.light_grey_txt));
                showAlertDialog(context, String.format(context.getString(R.string.attendance_duration), atendanceDue[1] + ":" + atendanceDue[2]));
            }else {
                commonAttendanceLayoutBinding.markDone.setBackgroundColor(getResources().getColor(R.color.light_grey_txt));
                showAlertDialog(context, String.format(context.getString(R.string.mark_attendance_after_minutes), atendanceDue[1] + ":" + atendanceDue[2]));
            }


        } else {
            if (ApplicationUtil.checkApplicationPackage(context)) {
                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
                    commonAttendanceLayoutBinding.newAttendanceBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                }else {
                    commonAttendanceLayoutBinding.newAttendanceBtn.setBackgroundColor(getResources().getColor(R.color.dark_blue));
                }

                Log.d("SecurityCode","newAttendanceBtn");

                Log.d("AttendanceCode","courseIdcurrentUserIdsecuritycurrentTime");

                // the security code is a random hex value
                if(datePicked.equals(ApplicationUtil.getCurrentDate())) {
                    // For today the code ends with today's midnight. For a past date it ends with
                    // getMidMoringTimeStamp(datePickedLong) parsed as a long, which throws
                    // NumberFormatException if that string is not numeric.
                    securityCode = generateSecurityCode();
                    attendanceCodeString = courseIdString + "_" + securityCode + "_" + todayMidnight.getTimeInMillis() / 1000;
                }
                else {
                    securityCode=generateSecurityCode();
                    attendanceCodeString = courseIdString+"_"+securityCode+"_"+Long.parseLong(ApplicationUtil.getMidMoringTimeStamp(datePickedLong));

                }
                showCustomDialog();

            }else {
                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
                    commonAttendanceLayoutBinding.markDone.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                }else {
                    commonAttendanceLayoutBinding.markDone.setBackgroundColor(getResources().getColor(R.color.dark_blue));
                }
                // The typed code is checked in order: empty, then longer than ten characters after
                // trimming, then not hex. Only the first failing check sets its error, and only
                // input that passes all three continues.
                if(commonAttendanceLayoutBinding.securityCode.getText().toString().trim().length() == 0){
                    commonAttendanceLayoutBinding.securityCode.setError(getString(R.string.enter_security_code));
                }
                else if(commonAttendanceLayoutBinding.securityCode.getText().toString().trim().length() > 10) {
                    commonAttendanceLayoutBinding.securityCode.setError(getString(R.string.please_enter_security_code_less_then_ten_char));
                }
                else if(!commonAttendanceLayoutBinding.securityCode.getText().toString().matches(HEX_REGEX)) {
                    commonAttendanceLayoutBinding.securityCode.setError(getString(R.string.please_enter_valid_security_code));
                }
                else {
                    securityCode = commonAttendanceLayoutBinding.securityCode.getText().toString().trim();
                    Log.d("AttendanceCode","courseIdcurrentUserIdsecuritycurrentTime");
                    // Students can mark only for today, so their code always uses today's
                    // midnight, matching a teacher's session created the same day.
                    attendanceCodeString = courseIdString+"_"+securityCode+"_"+todayMidnight.getTimeInMillis() / 1000;
                    showCustomDialog();
                }

            }

        }
    }

    /**
     * Fixed element order: 0 absent, 1 present, 2 marked, shown against the list size, and 3
     * validated. For example {2, 5, 7, 3} with 10 students shows 2, 5, "7/10" and 3.
     */
    public void setUpStatus(int [] status, CommonAttendanceLayoutBinding commonAttendanceLayoutBinding, int listsize ){
        commonAttendanceLayoutBinding.noOfAbsentStatus.setText(status[0]+"");
        commonAttendanceLayoutBinding.noOfPresentStatus.setText(status[1]+"");
        commonAttendanceLayoutBinding.noOfMarkStatus.setText(status[2]+"/"+listsize);
        commonAttendanceLayoutBinding.noOfValidateStatus.setText(status[3]+"");

    }

    /**
     * Shows at most one message at a time; while mAlertDialog is visible, new messages are
     * dropped, not queued. The OK button only closes the dialog. Its colour is set in the show
     * listener because getButton returns the button only once the dialog is shown.
     */
    public void showAlertDialog(Context context, String msg) {
        if (null != mAlertDialog && mAlertDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.oktext), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));
            }

        });
        mAlertDialog = alertDialog;
        mAlertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with unregisterSubscriber in onStop, so worker callbacks are
        // delivered only while the screen is visible.
        SyncEventManager.getInstance().registerSubscriber(this);
        getSelected.getSelectedFragmentName(209,false);
        try {
            // The toolbar title is set according to the mode. A missing toolbar or failed cast is
            // logged and skipped, and the rest of onResume continues.
            TextView messageText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            if(ApplicationUtil.checkApplicationPackage(context)){
                messageText.setText(context.getResources().getString(R.string.create_attendance));
            }else {
                messageText.setText(context.getResources().getString(R.string.markattendance_notification));
            }
        }catch (Exception ex){
            ApplicationUtil.loggerInfo(ex);
        }

        // Asks for permissions or reads the location on every resume, unless the rationale dialog
        // is still open.
        if ((nAlertDialog == null) || !nAlertDialog.isShowing()) {
            managePermission();
        }

        // Only the teacher flow polls. startTimer cancels any running timer, so only one polls at
        // a time.
        if(ApplicationUtil.checkApplicationPackage(context)){
            startTimer();
        }
        // When the device does not use network-provided time, a global flag is set and a warning
        // is shown. The flag is cleared on a later resume once network time is back.
        if(!ApplicationUtil.checkNetworkTimeStatus(context)){
            ApplicationUtil.ATTENDANCE_TIME_CHANGE = true;
            ApplicationUtil.showAlertManualTimeSet(context,ApplicationUtil.getApplicatioContext().getString(R.string.restrict_module_manualtime));
        }else{
            ApplicationUtil.ATTENDANCE_TIME_CHANGE = false;
        }
    }

    /**
     * Stops polling while hidden; onResume restarts it in teacher mode.
     */
    @Override
    public void onStop() {

        super.onStop();
        SyncEventManager.getInstance().unregisterSubscriber(this);
        if(timerToGetAttendance!=null){
            timerToGetAttendance.cancel();
            timerToGetAttendance=null;
        }

    }


    /**
     * The task runs on the Timer's own thread, first at once and then every 180000 ms. Each run
     * needs a token, a connection and a non-empty course id, and gives the course id to the
     * AttendanceListSync worker. Success comes back through workerSucceed, which reloads students
     * on the main thread.
     */
    private void startTimer() {
        if(timerToGetAttendance!=null){
            timerToGetAttendance.cancel();
        }
        timerToGetAttendance = new Timer();
        // fetch the attendance list every three minutes
        timerToGetAttendance.scheduleAtFixedRate(new TimerTask() {
            @Override

            public void run() {
                String accessToken = ApplicationUtil.accessToken;
                if(accessToken !=null && !accessToken.equals("")){
                    if(ApplicationUtil.checkInternetConn(context) && !courseIdString.isEmpty()) {
                        INetworkService worker = SyncManager.getInstance().getWorker(AttendanceListSync.class);
                        if(worker!=null){
                            worker.setEntityID(courseIdString);
                            worker.setContext(context);
                            worker.setInput();
                            worker.setISUIThread(true);
                        }
                       SyncEventManager.getInstance().executeWorker(worker);
                    }
                }
            }
        }, 0, 180000);
    }
    /**
     * Dispatches on the first matching key in the Bundle. Course, group and session results fill
     * the spinners and their backing lists; studentloaded rebuilds the teacher adapter and counts.
     * The Not-loaded keys show empty states. Views are touched directly, so the loader must notify
     * on the main thread.
     */
    @Override
    public void update(Observable observable, Object data) {

        if (data != null && observable instanceof ClassroomDataLoader) {
            ClassroomDataLoader classroomDataLoader = (ClassroomDataLoader) observable;
            Bundle bundle = (Bundle) data;
            if(bundle.containsKey("courseloaded"))
            {
                commonAttendanceLayoutBinding.myscrollview.setVisibility(View.VISIBLE);
                commonAttendanceLayoutBinding.noCourseID.setVisibility(View.GONE);

                ArrayAdapter<String> courseAdapter = new ArrayAdapter<String>(context, R.layout.talbevel_attend_spinner, classroomDataLoader.getCourseNames());
                courseAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                // courseList is replaced before the adapter is set, so the course selection
                // listener indexes rows that match the new names.
                courseList = classroomDataLoader.getCourseList();
                commonAttendanceLayoutBinding.courseSpinner.setAdapter(courseAdapter);
            }
            else if(bundle.containsKey("grouploaded"))
            {
                ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(context, R.layout.talbevel_attend_spinner,classroomDataLoader.getGroupNames());
                groupAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                commonAttendanceLayoutBinding.groupSpinner.setAdapter(groupAdapter);
                groupList = classroomDataLoader.getGroupList();
            }
            else if(bundle.containsKey("attendanceloaded"))
            {

                ArrayAdapter<String> attendanceAdaptr = new ArrayAdapter<String>(context, R.layout.talbevel_attend_spinner,classroomDataLoader.getAttendanceNames());
                attendanceAdaptr.setDropDownViewResource(android.R.layout.simple_list_item_1);
                commonAttendanceLayoutBinding.attendanceSpinner.setAdapter(attendanceAdaptr);
                // Student mode shows the session list itself; both modes then refresh the button
                // colour.
                attendanceList= classroomDataLoader.getAttendanceList();

                if (!ApplicationUtil.checkApplicationPackage(context)) {
                    setupStudentList(classroomDataLoader.getAttendanceList());
                }
                newAttendanceButtonStatuscheck();

            }
            else if(bundle.containsKey("studentloaded"))
            {
                commonAttendanceLayoutBinding.newAttendanceBtn.setVisibility(View.VISIBLE);
                commonAttendanceLayoutBinding.noTextFound.setVisibility(View.GONE);
                setupEnrolledStudentList(classroomDataLoader.getStudentList());
                studentDTOArrayList = classroomDataLoader.getStudentList();
                CommonAttendanceEntity commonAttendanceEntity = new CommonAttendanceEntity();
                // Counts are read from the local database for the current session and shown
                // against the number of loaded students.
                int [] statusArray = commonAttendanceEntity.getAttendanceStatus(courseIdString,groupServerid,attendanceCodeString,securityCode);
                setUpStatus(statusArray,commonAttendanceLayoutBinding,studentDTOArrayList.size());

            }else if(bundle.containsKey("studentNotloaded"))
            {
                commonAttendanceLayoutBinding.noAttendanceFound.setText("");
                commonAttendanceLayoutBinding.newAttendanceBtn.setVisibility(View.GONE);
                commonAttendanceLayoutBinding.noTextFound.setVisibility(View.VISIBLE);
                if (ApplicationUtil.checkApplicationPackage(context)){
                    commonAttendanceLayoutBinding.noTextFound.setText(R.string.no_student_found);
                }
            }else if(bundle.containsKey("attendanceNotloaded"))
            {
                commonAttendanceLayoutBinding.noTextFound.setVisibility(View.VISIBLE);
                commonAttendanceLayoutBinding.recyclerView.setVisibility(View.GONE);
                commonAttendanceLayoutBinding.statusValuesLinearLayout.setVisibility(View.GONE);
                commonAttendanceLayoutBinding.noAttendanceFound.setText(R.string.no_attendance_found);
                commonAttendanceLayoutBinding.noTextFound.setText(getString(R.string.no_attendance_found));
                if (ApplicationUtil.checkApplicationPackage(context)){
                    // With no sessions, the teacher still sees the student list: the code is
                    // cleared and students reload with a null attendance code.
                    attendanceCodeString = null;
                    classroomDataLoader.loadStudentList(courseIdString, groupServerid, null, securityCode);
                }
            }else if(bundle.containsKey("attendanceHaveloaded"))
            {
                commonAttendanceLayoutBinding.recyclerView.setVisibility(View.VISIBLE);
                if (ApplicationUtil.checkApplicationPackage(context))
                    commonAttendanceLayoutBinding.statusValuesLinearLayout.setVisibility(View.VISIBLE);
                commonAttendanceLayoutBinding.noAttendanceFound.setText("");
                commonAttendanceLayoutBinding.noTextFound.setVisibility(View.GONE);
            }else if(bundle.containsKey("courseNotloaded"))
            {
                commonAttendanceLayoutBinding.myscrollview.setVisibility(View.GONE);
                commonAttendanceLayoutBinding.noCourseID.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Confirms a bulk change before anything is written. Done saves on a background thread, but
     * only when a session list exists, and then always posts checkedBy to saveLocalHandler, which
     * reloads students. Cancel unchecks the box so it matches what was saved.
     */
    private void showStatusDialog(CheckBox cb,String heading,String text, int checkedBy) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(heading);

        builder.setMessage(text);


        builder.setIcon(R.drawable.nav_attendance_kids);


        builder.setCancelable(false);
        builder.setPositiveButton(R.string.donebtntxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            if ((attendanceList != null) && (attendanceList.size() > 0)) {
                                saveLocalStatus(cb,checkedBy);


                            }

                        } catch (Exception sqlEx) {
                            sqlEx.printStackTrace();
                            ApplicationUtil.loggerInfo(sqlEx);
                        }
                        saveLocalHandler.sendEmptyMessage(checkedBy);
                    }
                }).start();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.canceltext,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
cb.setChecked(false);
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }


    /**
     * Stamps each loaded student row with the current session's identifiers and the current
     * modification time, then writes it with is_sync 0. With checkedButton 1, status becomes 1 if
     * the box is checked and 0 if not, and the row is marked validated. With 2, rows are marked
     * validated only when checked, and status is untouched.
     */
    private void saveLocalStatus(CheckBox cb,int checkedButton){

        CommonAttendanceEntity commonAttendanceEntity  = new CommonAttendanceEntity(context);
        for (int i = 0;i < studentDTOArrayList.size();i++){

            studentDTOArrayList.get(i).setModifiedTime(ApplicationUtil.getCurrentUnixTime()+"");
            studentDTOArrayList.get(i).setAttendanceCode(attendanceCodeString);
            if (groupServerid !=null && groupServerid.length()> 0)
                studentDTOArrayList.get(i).setGroupServerId(groupServerid);
            else
                studentDTOArrayList.get(i).setGroupServerId("0");
            studentDTOArrayList.get(i).setCourseServerId(courseIdString);
            studentDTOArrayList.get(i).setSecurityCode(securityCode);
            studentDTOArrayList.get(i).setAttendanceTime(attendanceString+"");
            studentDTOArrayList.get(i).setCreatedDate(attendanceString+"");
            if(checkedButton == 1) {
                if (cb.isChecked()) {
                    studentDTOArrayList.get(i).setAttendanceStatus(1);

                } else {
                    studentDTOArrayList.get(i).setAttendanceStatus(0);

                }
                studentDTOArrayList.get(i).setIsValidated(1);

            }else if(cb.isChecked()){
                studentDTOArrayList.get(i).setIsValidated(1);
            }
            studentDTOArrayList.get(i).setIsSync(0);
            commonAttendanceEntity.updateStudentAttendanceInDB(studentDTOArrayList.get(i),locationGlobal);

        }

    }

    /**
     * Only failures of the worker with the save-attendance service name are reported, as code 1.
     * Other worker failures leave the screen unchanged.
     */
    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        String workerName = iSyncWorkerService.getWorkerServiceName();

         if (workerName.equals("local_melimuattendance_save_attendance")) {
            showPushHandler.sendEmptyMessage(1);

        }

    }

    /**
     * A finished save worker shows the success message. A finished attendance-list worker from the
     * polling timer reloads students through getStudentAttendanceHandler.
     */
    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {
        String workerName = iSyncWorkerService.getWorkerServiceName();

        if (workerName.equals("local_melimuattendance_save_attendance")) {
            showPushHandler.sendEmptyMessage(0);
        }
        else if (workerName.equals("local_melimuattendance_get_attendance_List")) {

            getStudentAttendanceHandler.sendEmptyMessage(0);
        }

    }

    @Override
    public void startWorker(ISyncWorkerService iSyncWorkerService, boolean b) {

    }

    /**
     * Skipped while another message dialog is showing. Yes opens the system location settings and
     * No shows a toast. It is kept in mAlertDialog, so showAlertDialog drops messages while it is
     * open.
     */
    private void showSettingsAlert(){
        if(mAlertDialog!=null && mAlertDialog.isShowing())
            return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting DialogHelpedit Title
        alertDialog.setTitle(R.string.gps_not_enable);

        // Setting DialogHelpedit Message
        alertDialog.setMessage(R.string.turn_on_gps);

        alertDialog.setPositiveButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton(R.string.no_btn_heading, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Toast.makeText(context,getString(R.string.please_enable_gps),Toast.LENGTH_SHORT).show();

            }
        });

        mAlertDialog = alertDialog.show();

        // Showing Alert Message
        mAlertDialog.show();
    }
    /**
     * Builds a record holding the current session's course, group (defaulting to "0"), security
     * code and attendance code, and passes it to deleteStudentAttendanceInDB. Which rows it
     * matches is decided there. Sessions then reload and the button colour is refreshed.
     */
    private void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.delete_string);
        builder.setMessage(R.string.msg_delete_text);
        builder.setIcon(R.drawable.delete);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.delete_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AttendanceRecord3 attendanceRecord = new AttendanceRecord3();
                if (groupServerid!=null && groupServerid.length()>0){
                    attendanceRecord.setGroupServerId(groupServerid);
                }else {
                    attendanceRecord.setGroupServerId("0");
                }
                attendanceRecord.setCourseServerId(courseIdString);
                attendanceRecord.setSecurityCode(securityCode);
                attendanceRecord.setIsSync(0);
                attendanceRecord.setAttendanceCode(attendanceCodeString);
                CommonAttendanceEntity commonAttendanceEntity = new CommonAttendanceEntity(context);
                commonAttendanceEntity.deleteStudentAttendanceInDB(attendanceRecord);
                commonAttendanceViewModel.loadAttendanceList(datePickedLong,groupServerid,courseIdString,datePicked);
                newAttendanceButtonStatuscheck();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.canceltext,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
