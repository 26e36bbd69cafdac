/*
 * Shows today's attendance for one of the teacher's sessions and lets marks be changed and sent. A
 * background thread loads today's sessions into courseArrayList, and fetchCourseHandler turns them
 * into spinner entries. Picking a session starts a second background load of records and
 * participants, which studentListHandler turns into a new adapter and the present, absent and
 * total counts. If the shared-preference timer belongs to the chosen session, a countdown runs,
 * during which submitting is refused, and a java.util.Timer re-requests the session from the
 * server. Sync callbacks and the submit path report back through Handlers that reload or show a
 * dialog.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gcm.GCMRegistrar;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AttendanceTeacherArrayListSerialized;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.bean.LoginSession;
import com.talbevel.app.entities.AttendanceEntity;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountDownClass;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.sync.task.AttendanceUpdateSync;
import app.sync.task.AttendanceSync;
import app.adapters2.AttendanceSheetAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalbevelAttendanceSheetFragment extends TalbevelModuleSearchImplActivity 
					implements ISyncSubscriber,ISyncWorkerSubscriber
{
	private String ITEM_KEY = "key";
	private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private Context context;
	private String identityForFragment;
	private Bundle bundle;
	private RecyclerView studentAttendRecyclerView;
	/**
	 * Every record of the selected session within today's window, whatever its status.
	 * validateChangedData reads both the att_uid and the changed entries from this list.
	 */
	private ArrayList<AttendanceDetail> studentDTOArrayList;
	private ArrayList<AttendanceDetail> studentDTOArrayPresentList;
	private ArrayList<AttendanceDetail> studentDTOArrayAbsentList;
	private CustomAnimatedTextView attendanceDateText;
	private AttendanceSheetAdapter talbevelAttendStudentApdater;
	private CustomAnimatedButton submitAttendanceButton;
	/**
	 * Enrolled participants, overlaid in place with the recorded marks by matchAndUpdateRecord.
	 * This list backs the adapter, and its size is the total shown.
	 */
	private ArrayList<AttendanceDetail> studentParticpantList;
	private CustomAnimatedLinearLayout courseLayout;
	private Spinner courseDropDown;
	private CustomAnimatedLinearLayout attendanceCountLayout;
	
	/**
	 * Built by validateChangedData and read by startChangeAttendanceService, so validation must
	 * run before each send.
	 */
	private JSONObject jsonStudentAttendaceRecord;
	private String courseIDAttendance;
	private long timeStampAttendance;
	private long totalTimeCountInMilliseconds;
	
	public Handler attendanceChangeHandlerHandler;
	public Handler attendanceChangeFailedHandler;
	private Handler fetchCourseHandler;
	private Handler studentListHandler;
	private Toolbar toolbar;
	private boolean stopInstantTimer = false;
	/**
	 * Countdown started by startTimer; cancelled and nulled in releaseSubscriptionsAndTimers.
	 */
	private CountDownTimer countDownTimer;
	private String courseServerName;
	private String courseServerId;
	/**
	 * Polling timer from setSchedular; stopped by the countdown's onFinish or by
	 * releaseSubscriptionsAndTimers.
	 */
	private Timer mTimer = null;
	/**
	 * Set true on every countdown tick and false in onFinish; while true the submit button only
	 * shows a refusal dialog.
	 */
	public  boolean isRunning = false;
	private CustomAnimatedTextView timerText;
	private Handler timerHandler;
	private ArrayList<LoginSession> wifiDTOList;
	private int wifiSize;
	
	private CustomAnimatedTextView totalAbsent;
	private CustomAnimatedTextView totalPresent;
	private CustomAnimatedTextView totalStudent;
	private String currentCourseName;
	private String attendId;
	private String currentAttendanceId;
	private String currentCourseId;
	private long remainTimer;
	
	private Handler attendanceRecordHandler;
	private Handler attendanceRecordFailedHandler;
	private CustomAlphaAnimatedTextView allRecordButton;
	/**
	 * Minutes value taken from the bundle's "time" entry or derived from the stored start time in
	 * onItemSelected; 0 means neither set it.
	 */
	private int attendanceTime = 0 ;
	TalbevelProgressDialog progressDialog;
	
	
	private ArrayAdapter<String> courseListAdapter;
	private CustomAnimatedTextView courseNameText;
	/**
	 * One row per session: index 0 is the name, 1 the course id, 2 a timestamp parsed as a long
	 * for the label, and 3 the attendance id.
	 */
	private ArrayList<ArrayList<String>> courseArrayList;
	
	/**
	 * Runs the session query off the main thread and always signals fetchCourseHandler, even after
	 * an exception. In that case courseArrayList keeps whatever it held before, possibly null.
	 * fetchCourseHandler must already exist, which is why onCreateView calls setDataListener
	 * first.
	 */
	private void fetchDetailsForAdapters(){
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					
					CoursesEntity coursesEntity = new CoursesEntity(context);
					
					// The window runs from getMidMoringTimeStamp to getMidNightTimeStamp of the
					// current time, so only today's sessions fill the spinner.
					courseArrayList = coursesEntity.getAttendanceSessionByDate(ApplicationUtil.getMidMoringTimeStamp(ApplicationUtil.getCurrentUnixTime()),
							ApplicationUtil.getMidNightTimeStamp(ApplicationUtil.getCurrentUnixTime()));
				} 
				catch (Exception e)
				{
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					
				}
				
				fetchCourseHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * Poll period in milliseconds for InstantTimer: 30000 while CountDownClass reports more than
	 * one second, otherwise 60000.
	 */
	private long schedularInterval = 30000;
	/**
	 * Reloads one session: all records, present-only and absent-only records within today's
	 * window, plus the enrolled participants, who are then overlaid with the recorded marks. The
	 * fields are replaced on studentListHandler's thread, which reads them and is signalled even
	 * on failure.
	 */
	private void fetchEnrolledStudentOfCourse(final String courseId,final String attendanceId){
		
		
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				AttendanceEntity attendanceEntity = null;
				CourseEntity course = null;
				// The locals start as null so that, if a query throws, whatever was loaded before
				// the failure is still posted and the handler still runs.
				ArrayList<AttendanceDetail> all = null, present = null, absent = null, participants = null;
				try 
				{
					attendanceEntity = new AttendanceEntity(context);
					course = new CourseEntity(context);
					all = attendanceEntity.getStudentAttendenceDetail(courseId, 
							ApplicationUtil.getMidMoringTimeStamp(ApplicationUtil.getCurrentUnixTime()), 
							ApplicationUtil.getMidNightTimeStamp(ApplicationUtil.getCurrentUnixTime()), 
							"", 
							attendanceId);
					
					present = attendanceEntity.getStudentAttendenceDetail(courseId, 
							ApplicationUtil.getMidMoringTimeStamp(ApplicationUtil.getCurrentUnixTime()), 
							ApplicationUtil.getMidNightTimeStamp(ApplicationUtil.getCurrentUnixTime()), 
							"present", 
							attendanceId);
					
					absent = attendanceEntity.getStudentAttendenceDetail(courseId, 
							ApplicationUtil.getMidMoringTimeStamp(ApplicationUtil.getCurrentUnixTime()), 
							ApplicationUtil.getMidNightTimeStamp(ApplicationUtil.getCurrentUnixTime()), 
							"absent", 
							attendanceId);
					
					participants = course.getParticipantAttendList(context, courseId,false);
					// Mutates the participant objects in place, so the list posted as
					// participantList already carries the recorded statuses.
					matchAndUpdateRecord(participants,all);
					
				} 
				catch (Exception e)
				{
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					
				}
				
				final ArrayList<AttendanceDetail> allList = all, presentList = present, absentList = absent, participantList = participants;
				// Assigning the fields inside a posted Runnable keeps the writes on the handler's
				// thread. The message sent next is queued behind this Runnable, so handleMessage
				// sees the new lists.
				studentListHandler.post(new Runnable() {
					@Override
					public void run() {
						studentDTOArrayList = allList;
						studentDTOArrayPresentList = presentList;
						studentDTOArrayAbsentList = absentList;
						studentParticpantList = participantList;
						studentListHandler.sendEmptyMessage(0);
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * Returns the position of the first item whose text matches myString, ignoring case. It
	 * returns 0 both when nothing matches and when the spinner is empty, so a miss cannot be told
	 * apart from a match at the first position.
	 */
	private int getSpinnerIndex(Spinner spinner, String myString)
	{
	    int index = 0;

	    for (int i=0;i<spinner.getCount();i++)
	    {
	        if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
	            index = i;
	            break;
	        }
	    }
	    return index;
	}
	
	
	/**
	 * Copies status, open time, attendance id and wifi id from each attendance record onto the
	 * first participant with the same student id. Participants with no record keep their own
	 * values. If two records share an id, the later one wins. Nothing happens if either list is
	 * null or empty. Participant student ids must be non-null, because equals is called on them.
	 */
	private void matchAndUpdateRecord(ArrayList<AttendanceDetail> particpantStudent,
	                ArrayList<AttendanceDetail> attendedStudent)
	{
		
        if (particpantStudent != null && particpantStudent.size() > 0
                        && attendedStudent != null && attendedStudent.size() > 0)
        {
       for (int i = 0; i < attendedStudent.size(); i++)
            {
                for (int j = 0; j < particpantStudent.size(); j++)
                {
                        if (particpantStudent.get(j).getStudentId().equals(attendedStudent
                                                .get(i).getStudentId()))
                        {
                                particpantStudent.get(j).setAttendanceStatus(
                                                attendedStudent.get(i).getAttendanceStatus());
                                particpantStudent.get(j).setAttendanceOpenTime(
                                                attendedStudent.get(i).getAttendanceOpenTime());
                                particpantStudent.get(j).setAttendanceId(
                                                attendedStudent.get(i).getAttendanceId());
                                particpantStudent.get(j).setStudentWifiId(
                                                attendedStudent.get(i).getStudentWifiId());
                                particpantStudent.get(j).setStudentWifiId(
                                                attendedStudent.get(i).getStudentWifiId());
                                break;
                        }
                }
            }
    }
        
	
 }
	

	public TalbevelAttendanceSheetFragment() {
		// Required empty public constructor
	}
	
	/**
	 * Packs the name under "fragmentname" and the nested bundle under "parameters", the two keys
	 * onCreate reads back.
	 */
	public static TalbevelAttendanceSheetFragment newInstance(String param1, Bundle param2) {
		TalbevelAttendanceSheetFragment fragment = new TalbevelAttendanceSheetFragment();
		Bundle args = new Bundle();
		args.putString("fragmentname", param1);
		args.putBundle("parameters",param2);
		fragment.setArguments(args);
		return fragment;
	}

	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		context = activity;
		// The host must implement GetSelected or this cast throws; onResume calls it on every
		// resume.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		toolbar = ApplicationUtil.getInstance().getToolBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) 
		{
			identityForFragment = getArguments().getString("fragmentname");
			bundle = getArguments().getBundle("parameters");

		}
		
		// The bundle is chosen in order: the "parameters" argument, then the bundle held by
		// ApplicationUtil, then the raw arguments themselves.
		if (bundle == null){
			// fall back to the bundle kept by the application util
			bundle = ApplicationUtil.getInstance().getBundleInfo();
		}
		if (bundle == null){
			bundle = getArguments();
		}

	}
	
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		
		View view  =  inflater.inflate(R.layout.talbevel_attendance_sheet_layout, container, false);

		studentAttendRecyclerView = (RecyclerView) view.findViewById(R.id.student_attend_list);
		studentAttendRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		
		studentAttendRecyclerView.setLayoutManager(linearLayoutManager);
		attendanceDateText = (CustomAnimatedTextView) view.findViewById(R.id.date_attendance);
		submitAttendanceButton = (CustomAnimatedButton) view.findViewById(R.id.submit_attendance);
		courseLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.course_layout);
		courseNameText=(CustomAnimatedTextView) view.findViewById(R.id.course_name_text); 
		submitAttendanceButton.setVisibility(View.GONE);
		courseDropDown = (Spinner) view.findViewById(R.id.courseList);
		totalAbsent=(CustomAnimatedTextView) view.findViewById(R.id.totalabsent);
		totalPresent=(CustomAnimatedTextView) view.findViewById(R.id.totalpresent);
		totalStudent=(CustomAnimatedTextView) view.findViewById(R.id.totalstudent);
		attendanceCountLayout=(CustomAnimatedLinearLayout) view.findViewById(R.id.attendcountLayout);
		timerText =(CustomAnimatedTextView) view.findViewById(R.id.timerText);
		timerText.setVisibility(View.GONE);
		
		
		
		/** the bundle may contain the course id, name and attendance id
		 * and tells whether the timer has already been started
		 */
		if (bundle != null){
			courseServerId = bundle.getString("courseId");
			courseServerName =  bundle.getString("courseName");
			if (bundle.containsKey("attendId")){
				attendId = bundle.getString("attendId");
			}
			
			
		}
		
		
		// When the caller says the timer is already running, the countdown restarts from the
		// bundle's "time" value instead of waiting for a session to be selected.
		if (bundle.getBoolean("timerStarted")){
			/**timer has already started*/
			attendanceTime = bundle.getInt("time");
			
			startTimer();
		}else{
			timerText.setVisibility(View.GONE);
		}
		
		// Registration runs on its own thread so any network work in GCMRegistrar or SyncManager
		// stays off the main thread.
		Thread thread1 = new Thread("Thread1") {
			@Override
			public void run() {
				registerWithGCMForSNS();
			}
			};
			thread1.start();
		
		// Must come before fetchDetailsForAdapters, because the loader thread sends to
		// fetchCourseHandler, which is created inside setDataListener.
		setDataListener();
		
		fetchDetailsForAdapters();
		
		return view;
	}

	/**
	 * Does nothing when offline. Only an empty token triggers registration; a null token takes the
	 * else branch and is only logged.
	 */
	private void registerWithGCMForSNS() {
		
		if (ApplicationUtil.checkInternetConn(context))
		{
			String gcmRegistrationToken = GCMRegistrar.getRegistrationId(context);
			if (gcmRegistrationToken != null && gcmRegistrationToken.equals("")) {
			    // Device is not registered, we'll register the device

				MLog.warn("attendance gcm registration is not done so pls register");
			    SyncManager.registerGcm(context);

			} else {
			    // Device is already registered with GCM
			    MLog.warn("attendance gcm registration is already done");
			
			}
		}
		
	}
	/**
	 * Nulls the dialog after dismissing it, so repeated calls, such as from both result handlers,
	 * do nothing.
	 */
	public void dismissLoader(){
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void startProgressDialog() 
	{
		// Cancelable, unlike the dialog opened by startChangeAttendanceService, which keeps the
		// default.
		progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.changingAttendanceLoader));
		progressDialog.setCancelable(true);
	}
		
	@Override
	public void onPause() {
		super.onPause();
		MLog.warn("onpause called TalbevelAttendanceSheetFragment called");
	}
	@Override
	public void onResume() {
		super.onResume();
		sendAnalyticsData("Attendance Sheet");
		// Informs the host which screen is showing; the arguments are passed through as they
		// stand.
		getSelected.getSelectedFragmentName(111,false);
		if (toolbar != null) 
		{
			CustomAnimatedImageButton searchPathBtn = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
			searchPathBtn.setVisibility(View.GONE);
			
			SimpleAlphaAnimatedTextView textView = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
			textView.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.attendance_sheet));
			
			allRecordButton = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendRecord);
			allRecordButton.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
			allRecordButton.setVisibility(View.VISIBLE);
			if (allRecordButton != null) 
			{
				allRecordButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						ApplicationUtil.openClass(TalbevelAttendanceRecord.newInstance(TalbevelAttendanceRecord.class.getName(), null),(AppCompatActivity) context);
					}});
			}
		}
		// The sheet subscribes again on every resume; releaseSubscriptionsAndTimers removes these
		// subscriptions.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		SyncEventManager.getInstance().addSyncSubscriber(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseSubscriptionsAndTimers();
	}

	/** Unsubscribes the sheet and its adapter from sync events and cancels the countdown and the poll. */
	private void releaseSubscriptionsAndTimers() {
		if (talbevelAttendStudentApdater != null){
			SyncEventManager.getInstance().removeSyncSubscriber(talbevelAttendStudentApdater);
			SyncEventManager.getInstance().removeWorkerSubscriber(talbevelAttendStudentApdater);
		}
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		SyncEventManager.getInstance().removeSyncSubscriber(this);
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	private void setDataListener()
	{
	
		// The spinner drives all per-session work: loading students, restoring the countdown and
		// starting the poll.
		courseDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				
				
				// When there are no sessions, the spinner holds only the placeholder entry, and
				// this guard keeps its position from indexing courseArrayList.
				if (courseArrayList != null && courseArrayList.size() > 0){
					fetchEnrolledStudentOfCourse(courseArrayList.get(position).get(1),courseArrayList.get(position).get(3));
					currentCourseName = courseArrayList.get(position).get(0);
					currentCourseId = courseArrayList.get(position).get(1);
					currentAttendanceId = courseArrayList.get(position).get(3);
					courseNameText.setText(currentCourseName);
					
					CountDownTimer countDownClass = null;
					
					SharedPreferences sharedpreferences = context.getSharedPreferences("attendancetimer",
					        Context.MODE_PRIVATE);
					// The "attendancetimer" preferences hold the course whose attendance was
					// opened and its start time; the countdown only resumes when the selected
					// course matches.
					courseIDAttendance = sharedpreferences.getString("courseID", "");
					timeStampAttendance = sharedpreferences.getLong("startTime", 0);
					
					if (courseIDAttendance != null && courseIDAttendance.equalsIgnoreCase(currentCourseId)){	
						// attendance has already been started for this course
					
						long ttt = ApplicationUtil.getCurrentUnixTime() - timeStampAttendance;
						
						// Treats ttt as elapsed seconds, and anything from 240 on is ignored. Java
						// integer division truncates toward zero: ttt = 60 gives (180-60)/60 = 2,
						// while ttt = 150 gives 30/60 = 0 and ttt = 200 gives -20/60 = 0. Each
						// zero becomes attendanceTime 1.
						if (ttt < 240){
							int timer = (180 - (int)ttt)/60;
							
							if (timer == 0){
								attendanceTime = 1;
							}else{
								attendanceTime = timer;
							}
							
							countDownClass = CountDownClass.initInstance(ttt, 1000);
							countDownClass.start();
							startTimer();
						}
					}
					
					// Whether the poll starts depends on the shared CountDownClass instance. If
					// getInstance throws, countDownClass keeps the value set above, or stays null.
					try {
						countDownClass = CountDownClass.getInstance();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (countDownClass != null){
					    if (currentCourseId != null && !currentCourseId.equals(""))
					    {
					            if (CountDownClass.getSecond() > 1)
					            {
					                    schedularInterval = 30000L;
					            }
					            else
					            {
					                    schedularInterval = 60000L;
					            }
					        
					        setSchedular();
					    }
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
		
		// Fired by the countdown tick to tell the teacher the session closed, with the course name
		// and current time filled into the string resource.
		timerHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
					String notifiMessage =String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.attendance_closed),
				                currentCourseName,
				                ApplicationUtil.getDayDateTimeAnotherFormat(ApplicationUtil.getCurrentUnixTime()));
				        showDialog(context,notifiMessage,false);
				return false;
			}
		});
		
		
		fetchCourseHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) 
			{
				
				List<String> categories = new ArrayList<String>();
				int selectedCourseId = 0;
				
				// Each label is the session name, a dash and the row's timestamp formatted as a
				// date. Index 2 must hold digits, or parseLong throws.
				if (courseArrayList != null && courseArrayList.size() > 0) {

					// showing course drop down
					for (int i = 0; i < courseArrayList.size(); i++) {
						categories.add(courseArrayList.get(i).get(0) + "-"
								+ ApplicationUtil.getDayDateTimeFormat(Long
										.parseLong(courseArrayList.get(i).get(2))));

						// The row whose attendance id matches the requested attendId becomes the
						// initial selection; without a match, row 0 is selected.
						if (attendId != null
								&& courseArrayList.get(i).get(3).equals(attendId)) {
							selectedCourseId = i;
						}
					}
					// lock the drop down when a specific attendance was requested
					if (attendId != null && !attendId.equals("")) {
						courseDropDown.setEnabled(false);
					} else
						courseDropDown.setEnabled(true);

					courseLayout.setVisibility(View.VISIBLE);
					if (courseArrayList != null && courseArrayList.size() > 0
							&& courseArrayList.get(0).size() > 0) {
						courseNameText.setText(courseArrayList.get(0).get(0));
					}
					attendanceCountLayout.setVisibility(View.VISIBLE);
					courseNameText.setText(courseArrayList.get(0).get(0));

				} else {
					// When no session present
					courseLayout.setVisibility(View.GONE);
					categories.add(getString(R.string.no_session_attendance));
					attendanceCountLayout.setVisibility(View.GONE);
				}
				// Setting the adapter and a selection makes the spinner report a selection, and
				// that is what triggers onItemSelected and the first student load.
				courseListAdapter = new ArrayAdapter<String>(
						getActivity(), R.layout.talbevel_spinnertext, categories);

				courseListAdapter
						.setDropDownViewResource(R.layout.dropdown);

				// attaching data adapter to spinner
				courseDropDown.setAdapter(courseListAdapter);
				
				courseDropDown.setSelection(selectedCourseId);
				
				return false;
			}
		});
		
		
		studentListHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				
                // Each reload builds a new adapter. The previous one is unsubscribed first so that
                // only the adapter on screen receives sync events.
                if (studentParticpantList != null) {
	                    if (talbevelAttendStudentApdater != null) {
	                        SyncEventManager.getInstance().removeSyncSubscriber(talbevelAttendStudentApdater);
	                        SyncEventManager.getInstance().removeWorkerSubscriber(talbevelAttendStudentApdater);
	                    }
	                    talbevelAttendStudentApdater = new AttendanceSheetAdapter(
	                                    context, studentParticpantList, ((TalbevelAttendanceSheetFragment) TalbevelAttendanceSheetFragment.this));
	                    
	                    studentAttendRecyclerView.setAdapter(talbevelAttendStudentApdater);
	
	                    // The counts come from three lists: total from participants, absent and
	                    // present from the status-filtered lists. The adapter is subscribed to
	                    // sync events only when the session has at least one record.
	                    if (studentDTOArrayList.size() > 0)
	                    {
	                    	totalAbsent.setVisibility(View.VISIBLE);
	                    	totalPresent.setVisibility(View.VISIBLE);
	                        String totalStudentString = String
	                                        .valueOf(studentParticpantList.size());
	                        String totalabsentString = String
	                                        .valueOf(studentDTOArrayAbsentList.size());
	                        String totalPresentString = String
	                                        .valueOf(studentDTOArrayPresentList.size());
	                        totalStudent.setText(String.format(
	                                        ApplicationUtil
	                                                        .getApplicatioContext()
	                                                        .getResources()
	                                                        .getString(R.string.all_student),totalStudentString));
	                        totalAbsent.setText(String.format(
	                                        ApplicationUtil
	                                                        .getApplicatioContext()
	                                                        .getResources()
	                                                        .getString(R.string.all_absent),totalabsentString));
	                        totalPresent.setText(String.format(
	                                        ApplicationUtil
	                                                        .getApplicatioContext()
	                                                        .getResources()
	                                                        .getString(R.string.all_present),totalPresentString));
	                        
	                        SyncEventManager.getInstance().addWorkerSubscriber(talbevelAttendStudentApdater);
	                        SyncEventManager.getInstance().addSyncSubscriber(talbevelAttendStudentApdater);
	
	                    } else
	                    {
	                    	totalAbsent.setVisibility(View.GONE);
	                    	totalPresent.setVisibility(View.GONE);
	                    	totalStudent.setText(getString(R.string.no_student_record));
	                    }
                } else {
                	totalStudent.setText(getString(R.string.no_student_record));
                	totalAbsent.setVisibility(View.GONE);
                	totalPresent.setVisibility(View.GONE);

				}
				
				
				return false;
			}
		});
		
		
		submitAttendanceButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Changes are refused while the countdown is running; outside it, they are sent
				// only when at least one entry changed.
				if (!isRunning){
					if (validateChangedData()){
						startChangeAttendanceService();
					}else{
						showDialog(context,ApplicationUtil.getApplicatioContext().getResources().getString(R.string.not_Attendancetochange),false);
					}
				}else{
					showDialog(context,ApplicationUtil.getApplicatioContext().getResources().getString(R.string.update_not_allowed),false);
				}
			}
		});
		
		
		
	// Success path for a sent change: it closes the loader, confirms and reloads the session, so
	// the counts reflect the server state.
	attendanceChangeHandlerHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				dismissLoader();
				String Details = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.changeStatusSuccess);
				showDialog(context, Details,false);
				fetchEnrolledStudentOfCourse(currentCourseId,currentAttendanceId);
						
				return false;
			}
		});
	
		attendanceChangeFailedHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				String Details = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.changeStatusFailed);
				showDialog(context, Details,false);
						
				return false;
			}
		});
		
		// Signalled from workerSucceed on a non-zero status, and reloads the session only when one
		// is selected.
		attendanceRecordHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				if (currentCourseId != null&&!currentCourseId.equals(""))
				{
					fetchEnrolledStudentOfCourse(currentCourseId,currentAttendanceId);
				}	
				return false;
			}
		});
		
		// Signalled on poll failures and returns without acting, so a failed poll leaves the sheet
		// as it is.
		attendanceRecordFailedHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				return false;
			}
		});		
				
				
		String  dateText = ApplicationUtil.getDayDateTime(ApplicationUtil.getCurrentUnixTime());
		attendanceDateText.setText(dateText);
	}
	
	

	@Override
	public void onStop() {
		super.onStop();
		MLog.info("ondestroy called on attendance sheet");
		if (ApplicationUtil.isAppOnForeground()){
			// Teardown here depends on ApplicationUtil.isAppOnForeground. When it does not run,
			// the subscriptions and timers last until onDestroy.
			releaseSubscriptionsAndTimers();
		}
	}
	
	
	/**
	 * Builds the update payload: "att_uid" from the first record plus a "studentAttendArray" of
	 * {studentId, attendanceStatus, reason} for each entry whose isStatusChanged is true. With
	 * three records and one changed, the array has one object and the method returns true. The
	 * list must be non-empty, because only JSONException is caught. The result is false when
	 * nothing changed or the JSON cannot be built.
	 */
	private boolean validateChangedData() {
		boolean validatedStatus = false;
		try {
			jsonStudentAttendaceRecord = new JSONObject();
			jsonStudentAttendaceRecord.put("att_uid",
			                studentDTOArrayList.get(0).getAttendanceId());

			JSONArray jsonArrayStudentAttendArray = new JSONArray();
			JSONObject jsonUpdationBuilder = null;
			boolean changed = false;
			for (int i = 0; i < studentDTOArrayList.size(); i++) {
				if (studentDTOArrayList.get(i).isStatusChanged()) {
					jsonUpdationBuilder = new JSONObject();
					jsonUpdationBuilder.put("studentId", studentDTOArrayList
					                .get(i).getStudentId());
					jsonUpdationBuilder.put("attendanceStatus",
					                studentDTOArrayList.get(i).getAttendanceStatus());
					jsonUpdationBuilder.put("reason",
					                studentDTOArrayList.get(i).getReason());
					jsonArrayStudentAttendArray.put(jsonUpdationBuilder);
					changed = true;

				}
			}
			jsonStudentAttendaceRecord.put("studentAttendArray",
			                jsonArrayStudentAttendArray);
			validatedStatus = changed;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return validatedStatus;
	}
	
	/**
	 * Opens the loader, then sends the payload from validateChangedData through an
	 * AttendanceUpdateSync service. The JSON text travels in the record's duration field, with the
	 * course id and the full record list alongside.
	 */
	private void startChangeAttendanceService()
	{
		progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.changingAttendanceLoader));
	
		INetworkService networkCall;
		  AttendanceRecord entityObject;
        entityObject = new AttendanceRecord();
        entityObject.setCourseId(currentCourseId); 
        entityObject.setDuration(jsonStudentAttendaceRecord.toString());
        if (studentDTOArrayList != null){
        	entityObject.setEntries(studentDTOArrayList);
        }
		networkCall = SyncManager.getInstance().createService(AttendanceUpdateSync.class);
		
        if(networkCall !=null)
        {
        	// The service's own name is appended to its name list and written back before the
        	// input is prepared.
        	CopyOnWriteArrayList<String> totalServiceNameList = networkCall.getTotalServiceNameList();
            totalServiceNameList.add(networkCall.getServiceName());
            networkCall.setTotalServiceNameList(totalServiceNameList);
            networkCall.setEntityDTO(entityObject);
            networkCall.setModuleType("change_attendance");
            networkCall.setContext(context);
            networkCall.setInput();
            
        }
		SyncEventManager.getInstance().fireEventStartNetwork(networkCall);
		
	}




	@Override
	public void syncSucceed(boolean isISyncWorkerSubscriber, Context context,
	    String callingname) {
	    
	}

	@Override
	public void syncStarted(boolean isISyncWorkerSubscriber, Context context) {
	    
	}

	@Override
	public void syncInteruppted(boolean isISyncWorkerSubscriber,
	    Context context, String message) {
	    
	}

	/**
	 * Reacts only to the attendance poll worker. Whether the status parses or an exception occurs,
	 * the failed handler is signalled; the status value itself is never used.
	 */
	@Override
	public void workerFailed(ISyncWorkerService service) {
		String workerName =service.getWorkerServiceName();
		if (workerName.equals("local_melimucourse_teacher_course_attendance_service"))
		{
			MLog.warn( "getting the failed response from get attendance record ");
			try 
			{
				JSONObject object = new JSONObject(service.getWorkerReponse().toString());
				object.getInt("status");
					
				attendanceRecordFailedHandler.sendEmptyMessage(0);
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
		
				attendanceRecordFailedHandler.sendEmptyMessage(0);
			}
		}
	    
	}

	/**
	 * A poll result whose first record's status is not "0" triggers a reload; a "0" status changes
	 * nothing. An empty array or a worker of another class throws, and the exception goes to the
	 * failed handler.
	 */
	@Override
	public void workerSucceed(ISyncWorkerService service) {
		String workerName =service.getWorkerServiceName();
		if (workerName.equals("local_melimucourse_teacher_course_attendance_service"))
		{
			try 
			{
				AttendanceTeacherArrayListSerialized records[] = ((AttendanceSync)service).attendanceArray;
				
				
				MLog.warn( "success response from get attendance record  service with record"+records.length);
				
				if (!records[0].getStatus().equals("0"))
				{
					new ArrayList<AttendanceDetail>();
					((AttendanceSync)service).attendanceArray[0].getAttendanceData();
					attendanceRecordHandler.sendEmptyMessage(0);
				}
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
				
				attendanceRecordFailedHandler.sendEmptyMessage(0);
			}	
		}
	    
	}

	public long getSyncScheduleTime() {
	    return 0;
	}

	@Override
	public void setSyncScheduleTime(long scheduleTime) {
	    
	}

	@Override
	public void setSyncHighScheduleTime(Context isContext) {
	    
	}

	@Override
	public void startWorker(ISyncWorkerService worker, boolean serviceExist) {
	    
	}
        /**
         * Shows a non-cancelable message dialog that closes only via OK. The extra button is shown
         * only when showbutton is true, and its click does nothing.
         */
        public void showDialog(Context ctx,String endMessage,boolean showbutton){
        
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.open_attendance_alert_message, null);
        CustomAnimatedTextView msgTxt = (CustomAnimatedTextView) view.findViewById(R.id.message_txt);
        CustomAnimatedButton attendanceBtn = (CustomAnimatedButton) view.findViewById(R.id.attendBtn);
        
        if(showbutton == true){
        	
        	attendanceBtn.setVisibility(View.VISIBLE);
        	
        }
        else{
        	
        	attendanceBtn.setVisibility(View.GONE);
        	
        }
        
        msgTxt.setText(endMessage);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(ctx.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        
        attendanceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				
			}
		});
        
        final AlertDialog alertDialog = builder.create();
        // The OK button can only be recolored once the dialog is shown, because AlertDialog
        // creates its buttons at show time.
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {

        	  @Override
        	  public void onShow(DialogInterface arg0) {
        	    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        	        .setTextColor(Color.GREEN);
        	    
        	  }
        	});
        alertDialog.show();
		
		
	}

        
        @Override
        public void onViewStateRestored(Bundle savedInstanceState)
        {
                super.onViewStateRestored(savedInstanceState);
                // Only an adapter that exists at this point receives the saved state; one built
                // later by studentListHandler starts without it.
                if (talbevelAttendStudentApdater != null)
                       talbevelAttendStudentApdater.restoreState(savedInstanceState);
        }
        
        
        @Override
        public void onSaveInstanceState(Bundle outState)
        {
                super.onSaveInstanceState(outState);
                if (talbevelAttendStudentApdater != null)
                        talbevelAttendStudentApdater.saveState(outState);
        }
        
        /**
         * Replaces any previous poll with a fresh Timer. When offline, the new timer gets no task,
         * so polling stays off until the next selection.
         */
        private void setSchedular() {
		 if (mTimer != null) {
			mTimer.cancel();
			mTimer = new Timer();
		} else {
			mTimer = new Timer();
		}
		mTimer.purge();

		if (ApplicationUtil.checkInternetConn(context)){
			// First run is immediate (delay 0), then every schedularInterval milliseconds on the
			// Timer's own thread.
			mTimer.scheduleAtFixedRate(new InstantTimer(context), 0,
			                schedularInterval);
		}else{
			printLog.debug("chat ", "user is offline");
		}
	}

	 /**
	  * One poll tick: asks the sync layer to fetch the currently selected course's open
	  * attendance. It reads currentCourseId at run time, so it follows later selections.
	  */
	 public class InstantTimer extends TimerTask {

			private Context ctx;
			private Handler mHandler = new Handler();

			public InstantTimer(Context ctx) {
				this.ctx = ctx;
			}
			@Override
			public void run() {
				INetworkService networkCall = SyncManager.getInstance().createService(AttendanceSync.class);
				if(networkCall !=null)
		        {
		                CopyOnWriteArrayList<String> totalServiceNameList = networkCall.getTotalServiceNameList();
		                totalServiceNameList.add(networkCall.getServiceName());
		                networkCall.setTotalServiceNameList(totalServiceNameList);
		                networkCall.setEntityID(currentCourseId);
		                networkCall.setModuleType("open_attendance");
		                networkCall.setContext(ctx);
		                networkCall.setInput();
		        }
		        SyncEventManager.getInstance().fireEventStartNetwork(networkCall);
		        
				
			}
	 }
	 
	 
		/**
		 * Runs a countdown of CountDownClass.getSecond() seconds, ticking every second, unless
		 * getSecond() is exactly 1. Any previous countdown is cancelled first so that only one
		 * ticks.
		 */
		private void startTimer() {

			try {
				
				CountDownClass.getInstance();
				totalTimeCountInMilliseconds = CountDownClass.getSecond() * 1000;
				
				if (CountDownClass.getSecond() != 1) {
					
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

						@Override
						public void onFinish() {
							try {

								// At the end, submitting becomes allowed again and polling stops.
								isRunning = false;
								if (mTimer != null) {
									mTimer.cancel();
									mTimer = null;
								}

							} catch (Exception e) {
								ApplicationUtil.loggerInfo(e);
							}
						}

						@Override
						public void onTick(long leftTimeInMilliseconds) {

						
							long leftTimeInSeconds = leftTimeInMilliseconds / 1000;
							isRunning = true;
							if (attendanceTime != 0) {
								
								// For any attendanceTime, attendanceTime*60 -
								// (attendanceTime-2)*60 reduces to 120, so both branches fire
								// timerHandler when 120 seconds remain.
								if (leftTimeInSeconds == attendanceTime * 60 - (attendanceTime - 2) * 60) {
									timerHandler.sendEmptyMessage(0);
								}
								
							} else {
								
								if (leftTimeInSeconds == 2 * 60) {
									timerHandler.sendEmptyMessage(0);
								}
							}
						}
					}.start();
					
				}

			} catch (Exception e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
			}
        
		}
	 
}
