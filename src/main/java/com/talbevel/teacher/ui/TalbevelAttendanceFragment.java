/*
 * Lets a teacher pick a course, see its enrolled participants, choose nearby Wi-Fi networks and
 * open attendance for that course through the sync framework. onCreateView binds the views and
 * calls setDataListener, which creates the handlers and listeners. It then starts a chain of
 * permission checks that ends in a Wi-Fi scan, and loads the courses on a background thread that
 * reports back through fetchCourseHanlder. Choosing a course loads its participants. The open
 * button confirms the selected networks and sends course id, BSSIDs and end time to
 * OpenAttendanceSync, whose worker callbacks return through handlers to start a countdown, save
 * preferences and show result dialogs.
 */
package com.talbevel.teacher.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.bean.LoginSession;
import com.talbevel.app.entities.AttendanceEntity;
import com.talbevel.app.entities.CourseEntity;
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
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountDownClass;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.sync.task.OpenAttendanceSync;
import app.adapters2.WifiListAdapter;
import app.adapters2.ParticipantListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both sync subscriber interfaces so SyncEventManager can report the open-attendance
 * worker result; subscription happens in onResume and is removed in onStop.
 */
public class TalbevelAttendanceFragment extends TalbevelModuleSearchImplActivity implements ISyncSubscriber,
		ISyncWorkerSubscriber {

	private Spinner courseDropDown;
	private Context context;
	/**
	 * Main-thread handler for a successful worker reply: message 0 means attendance was opened,
	 * any other what value means it was already open.
	 */
	private Handler openAttendanceHandler;
	/**
	 * Receives the empty message sent after the background course load and fills the course
	 * spinner from courseArrayList.
	 */
	private Handler fetchCourseHanlder;
	/**
	 * Renders studentDTOArrayList; fetchEnrolledStudentOfCourse also posts its result through it
	 * to get back onto this handler's thread.
	 */
	private Handler studentListHandler;
	private Handler openAttendanceFailedHandler;
	private CustomAnimatedLinearLayout courseLayout;
	private CustomAnimatedButton openAttendanceButton;
	private RecyclerView enrolledStudentRecyclerView;
	private CustomAlphaAnimatedTextView attendanceSheetButton;
	CustomAlphaAnimatedLinearLayout retryTopLayout;

	private ArrayAdapter<String> courseListAdapter;
	private ParticipantListAdapter talbevelAttendStudentApdater;
	/**
	 * Each inner list holds a course name at index 0 and a course id at index 1; it is written on
	 * the background thread of fetchDetailsForAdapters.
	 */
	private ArrayList<ArrayList<String>> courseArrayList;
	private List<ParticipantListDTO> studentDTOArrayList;
	private CustomAnimatedTextView enrolledStudentCountText, attendanceDate, attendanceDateText, course_name_text;
	TalbevelProgressDialog progressDialog;
	private String currentAttendanceId;
	/**
	 * Server id passed in the "course_server_id" argument, used to preselect the matching spinner
	 * entry.
	 */
	private String currentCourseId, courseServerId;
	private int selectedCoursePosition;
	private Bundle bundle;
	private InternetReciever internetReciever;
	private CustomAnimatedRelativeLayout viewWhenInternetOFF, viewWhenIternetON;
	private CustomAnimatedImageButton refreshWifiButton;
	private CustomAnimatedLinearLayout wifiLoaderLayout;
	private RecyclerView availableWifiRecyclerView;
	private ProgressBar wifiProgressBar;
	private CustomAlphaAnimatedTextView loadingWifiText;
	/**
	 * LoginSession objects reused as Wi-Fi rows: userName holds the SSID, authToken holds the
	 * BSSID and isLoggedIn marks a network as chosen.
	 */
	private ArrayList<LoginSession> wifiDTOList;
	private WifiManager wifi;
	private WifiListAdapter wifiAdapter;
	/**
	 * Size of the latest scan, used by scanAndSetWifiAdapter as a descending index and left at -1
	 * after it runs.
	 */
	private int wifiSize;
	private String currentCourseName;
	private String ITEM_KEY = "key";
	private List<ScanResult> wifiScanResult;
	private Comparator<ScanResult> comparator;
	private BroadcastReceiver wifiReceiver;
	/**
	 * Set once the list is built so later scan broadcasts leave it alone; refreshButtonClicked and
	 * onPause reset it.
	 */
	private boolean populateWifiOnce = false;
	private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private LinearLayout messageTopLayout;

	/**
	 * Filled by validateCheckedWifi and sent as the attendance Wi-Fi BSSID value.
	 */
	private String wifiBSSIDString = "";

	private CustomAnimatedTextView noteDesciption;
	CustomAnimatedTextView retryButton;
	CustomAnimatedImageViewLayout goToSetting;

	String[] PERMISSIONS = { Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, };

	int PERMISSION_ALL = 1;

	private String openAttendanceMessage;

	private AttendanceDetail openAttendance;
	/**
	 * Open time of today's first attendance record for the selected course, or "0" when there is
	 * none.
	 */
	private String openAttendanceTime = "0";
	/**
	 * Attendance window in minutes; 3 until fetchDetailsForAdapters parses the user's
	 * "attendance_time" setting.
	 */
	int attendanceTime = 3;

	private long totalTimeCountInMilliseconds;

	/**
	 * Set by startTimer and passed to the attendance sheet screen.
	 */
	private boolean timerStarted;

	private ArrayList<AttendanceDetail> teacherAttendanceList;
	/**
	 * Course for which opening was last requested from the confirmation dialog;
	 * validateCurrentCourseAttendance compares it with currentCourseId.
	 */
	private String previousCourseId;

	/**
	 * The sheet button lives in the shared toolbar, so onResume looks it up and calls this each
	 * time to reattach the listener.
	 */
	private void addListener() {
		attendanceSheetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundleArg = new Bundle();
				bundleArg.putString("courseId", currentCourseId);
				bundleArg.putString("courseName", currentCourseName);
				bundleArg.putBoolean("timerStarted", timerStarted);
				bundleArg.putInt("time", attendanceTime);

				ApplicationUtil
						.openClass(TalbevelAttendanceSheetFragment.newInstance(
								TalbevelAttendanceSheetFragment.class.getName(), bundleArg),
								(AppCompatActivity) context);
			}
		});
	}

	/**
	 * Non-cancelable prompt; Continue opens the location settings with request code 1, and
	 * returning from there lands in onActivityResult, which checks GPS again.
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.location_on_message));
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.continue_button), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);

			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void changeView(boolean isOnline) {
		if (isOnline) {
			viewWhenIternetON.setVisibility(View.VISIBLE);
			viewWhenInternetOFF.setVisibility(View.GONE);
			checkWifiPermission();
			fetchDetailsForAdapters();
		} else {
			viewWhenIternetON.setVisibility(View.GONE);
			viewWhenInternetOFF.setVisibility(View.VISIBLE);
			// Retry row is shown only when isAppOnline reports true while the online view is
			// hidden.
			if (ApplicationUtil.isAppOnline(getActivity())) {
				retryTopLayout.setVisibility(View.VISIBLE);
			} else {
				retryTopLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * First step of the permission chain: Wi-Fi state (code 7), change Wi-Fi (8), coarse location
	 * (9), fine location (3), then fetchWifiList. Each missing permission is requested with its
	 * code, and onRequestPermissionsResult resumes the chain at the next step.
	 */
	private void checkWiFiState() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
			getChangeWiFistate();
		} else {
			requestPermissions(new String[] { Manifest.permission.ACCESS_WIFI_STATE }, 7);
		}
	}

	private void getAccessCourseLocation() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			getAccessfineLocation();
		} else {
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 9);
		}
	}

	private void getAccessfineLocation() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			fetchWifiList();
		} else {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 3);
		}
	}

	private void getChangeWiFistate() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
			getAccessCourseLocation();
		} else {
			requestPermissions(new String[] { Manifest.permission.CHANGE_WIFI_STATE }, 8);
		}

	}

	/**
	 * The caller's params are nested under "parameters", which onCreate reads back.
	 */
	public static TalbevelAttendanceFragment newInstance(String fragmentName, Bundle params) {
		TalbevelAttendanceFragment fragment = new TalbevelAttendanceFragment();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentName);
		args.putBundle("parameters", params);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Clearing populateWifiOnce lets the next scan broadcast rebuild the list; the loader is shown
	 * and the permission chain is run again before scanning.
	 */
	private void refreshButtonClicked() {
		sendAnalyticEventData("Attendance Open", "View Module", "Wifi Refresh", "");
		populateWifiOnce = false;
		wifiLoaderLayout.setVisibility(View.VISIBLE);
		wifiProgressBar.setVisibility(View.VISIBLE);
		loadingWifiText.setVisibility(View.VISIBLE);
		loadingWifiText.setText(getString(R.string.wifiLoaderText));
		availableWifiRecyclerView.setVisibility(View.GONE);
		checkWiFiState();

	}

	/**
	 * Both settings screens opened here return through this method (codes 0 and 1); if GPS is
	 * still off the prompt returns, otherwise the Wi-Fi list is refreshed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			buildAlertMessageNoGps();
		} else {
			refreshButtonClicked();
		}

	}

	/**
	 * True from API 23 (M) up, where permissions are granted at run time; checkWifiPermission uses
	 * ApplicationUtil.checkDeviceOSVersion rather than this method.
	 */
	public static boolean checkDeviceOSVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	private void checkWifiPermission() {
		MLog.warn("checkWifiPermission checking permission TalbevelAttendanceFragment");
		// On older devices permissions are granted at install, so the chain is skipped and
		// scanning starts directly.
		if (ApplicationUtil.checkDeviceOSVersion()) {
			checkWiFiState();
		} else {
			fetchWifiList();
		}
	}

	/**
	 * Shown after a denial; OK restarts the step for the same request code, so the request repeats
	 * until it is granted.
	 */
	private void displayAlertDialogForPermission(final int permission, String errorMessage) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.warning_text));
		builder.setMessage(errorMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {

				switch (permission) {
				case 7:
					checkWiFiState();
					break;
				case 8:
					getChangeWiFistate();
					break;
				case 9:
					getAccessCourseLocation();
					break;
				case 3:
					getAccessfineLocation();
					break;

				default:
					break;
				}

			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Reads all courses and the attendance time on a new thread. fetchCourseHanlder must already
	 * exist, which holds because onCreateView calls setDataListener first.
	 */
	private void fetchDetailsForAdapters() {
		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CoursesEntity talbevelCoursesEntity = new CoursesEntity(context);
					courseArrayList = talbevelCoursesEntity.getAllCoursesName();
					UserEntity usersEntity = new UserEntity(context);
					String timeAttendance = usersEntity.getUserSettings("attendance_time",
							ApplicationUtil.userId);
					// A null or non-numeric setting throws here; the catch leaves attendanceTime
					// at its previous value, 3 by default.
					attendanceTime = Integer.parseInt(timeAttendance);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
				// Outside the try, so the spinner is built even when loading failed, using
				// whatever courseArrayList holds.
				fetchCourseHanlder.sendEmptyMessage(0);
			}
		});
		myThread.start();
	}

	/**
	 * Loads a course's participants off the main thread; on failure the result is null and
	 * studentListHandler leaves the current list on screen.
	 */
	private void fetchEnrolledStudentOfCourse(final String courseId) {
		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<ParticipantListDTO> loaded = null;
				try {
					CourseEntity talbevelCourseEntity = new CourseEntity(context);
					loaded = talbevelCourseEntity.getParticipantListStudent(context, courseId, false);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
				final List<ParticipantListDTO> result = loaded;
				studentListHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the handler's thread, where currentCourseId is written, so a
						// late result for course A is dropped once the user has moved on to course
						// B.
						if (courseId.equals(currentCourseId)) {
							studentDTOArrayList = result;
							studentListHandler.sendEmptyMessage(0);
						}
					}
				});
			}
		});
		myThread.start();

	}

	private void fetchWifiList() {
		// On API 23 and later, GPS is checked first and the user is prompted to enable location if
		// it is off.
		if (ApplicationUtil.checkDeviceOSVersion())
			statusCheck();

		try {
			// the connected network sorts last, the others by signal level
			comparator = new Comparator<ScanResult>() {
				@Override
				public int compare(ScanResult lhs, ScanResult rhs) {
					String connected = wifi.getConnectionInfo().getBSSID();
					boolean lhsConnected = connected.equals(lhs.BSSID), rhsConnected = connected.equals(rhs.BSSID);
					if (lhsConnected != rhsConnected)
						return lhsConnected ? 1 : -1;
					// Levels ascend, for example -80 sorts before -50, and the connected network
					// goes after all of them; scanAndSetWifiAdapter reads the list backwards.
					return (lhs.level < rhs.level ? -1 : (lhs.level == rhs.level ? 0 : 1));
				}
			};

			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifi.isWifiEnabled();
			wifiDTOList = new ArrayList<LoginSession>();
			MLog.warn("Adding broadcast reciever");

			// Created once so the same instance is registered in onResume and unregistered in
			// onStop; it only receives scan results while registered.
			if (wifiReceiver == null)
			wifiReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					wifiScanResult = wifi.getScanResults();
					wifiSize = wifiScanResult.size();
					// getBSSID is null when no network is connected, and the comparator calls
					// equals on it, so sorting is skipped then.
					if (wifi.getConnectionInfo().getBSSID() != null)
						Collections.sort(wifiScanResult, comparator);
					// Only the first broadcast after a reset builds the list, so a later scan does
					// not replace the user's selection.
					if (!populateWifiOnce)
						scanAndSetWifiAdapter();
				}
			};
			wifi.startScan();
		} catch (Exception exception) {
			wifiProgressBar.setVisibility(View.GONE);
			loadingWifiText.setText(getString(R.string.loadingWifiErrorText));
		}

	}

	/**
	 * Creates every handler and listener the background threads and worker callbacks post to, so
	 * it must run before any of them start.
	 */
	private void setDataListener() {
		courseDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// When there are no courses the spinner holds only a placeholder entry, so
				// selections are ignored apart from clearing the count text.
				if (courseArrayList != null && courseArrayList.size() > 0) {
					// The fetch starts before currentCourseId is set, but its result is posted
					// back and checked only after this method returns, by which point the id
					// matches.
					fetchEnrolledStudentOfCourse(courseArrayList.get(position).get(1));
					currentCourseName = courseArrayList.get(position).get(0);
					currentCourseId = courseArrayList.get(position).get(1);
					course_name_text.setText(courseArrayList.get(position).get(0));
					AttendanceEntity attendanceEntity = new AttendanceEntity();
					// Today's attendance for the course between the mid-morning and midnight
					// timestamps of the current time, queried on the main thread.
					teacherAttendanceList = attendanceEntity
							.getTeacherTodayAttendance(
									currentCourseId,
									Long.valueOf(ApplicationUtil.getMidMoringTimeStamp(ApplicationUtil.getCurrentUnixTime())),
									Long.valueOf(ApplicationUtil.getMidNightTimeStamp(ApplicationUtil.getCurrentUnixTime())));
					if (teacherAttendanceList.size() > 0) {
						openAttendanceTime = teacherAttendanceList.get(0).getAttendanceOpenTime();
					} else {
						openAttendanceTime = "0";
					}

				} else {
					enrolledStudentCountText.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		refreshWifiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendAnalyticEventDataFireBase("Attendance Open", "", "View Module", "Wifi Refresh", "view_screen");
				refreshButtonClicked();
			}
		});

		fetchCourseHanlder = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				List<String> courseNameListString = new ArrayList<String>();
				if (courseArrayList != null && courseArrayList.size() > 0) {
					// Records the position whose id equals courseServerId, ignoring case; if
					// several match, the last one wins, and with no match the position keeps its
					// earlier value, 0 by default.
					for (int i = 0; i < courseArrayList.size(); i++) {
						if (courseServerId != null && courseArrayList.get(i).get(1).equalsIgnoreCase(courseServerId)) {
							selectedCoursePosition = i;
						}
						courseNameListString.add(courseArrayList.get(i).get(0));
						courseLayout.setVisibility(View.VISIBLE);
						course_name_text.setText(courseArrayList.get(0).get(0));
					}
				} else {
					courseNameListString.add(getString(R.string.no_course_attendance));
					courseLayout.setVisibility(View.GONE);
				}
				courseListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.talbevel_spinnertext,
						courseNameListString);
				courseListAdapter.setDropDownViewResource(R.layout.dropdown);
				courseDropDown.setAdapter(courseListAdapter);
				Handler handler = new Handler();
				// Selection is applied 1000 ms after the adapter is set; selecting an entry fires
				// onItemSelected, which loads that course's participants.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						courseDropDown.setSelection(selectedCoursePosition);

					}
				}, 1000);

				// The note shows the attendance minutes loaded on the background thread.
				noteDesciption.setText(String.format(ApplicationUtil.getApplicatioContext().getResources()
						.getString(R.string.open_attendance_note), String.valueOf(attendanceTime)));
				return false;
			}
		});

		studentListHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Null means the load failed or was dropped. An empty list hides the open button
				// and shows the no-participant text; otherwise the count is shown, for example
				// "12" for twelve entries.
				if (studentDTOArrayList != null) {
					talbevelAttendStudentApdater = new ParticipantListAdapter(getActivity(), studentDTOArrayList);
					enrolledStudentRecyclerView.setAdapter(talbevelAttendStudentApdater);

					if (studentDTOArrayList.size() > 0) {
						openAttendanceButton.setVisibility(View.VISIBLE);
						enrolledStudentCountText.setText(String.format(
								ApplicationUtil.getApplicatioContext().getResources()
										.getString(R.string.enrolled_student), currentCourseName,
								studentDTOArrayList.size() + ""));
					} else {
						openAttendanceButton.setVisibility(View.INVISIBLE);
						enrolledStudentCountText.setText(String.format(
								ApplicationUtil.getApplicatioContext().getResources()
										.getString(R.string.no_enrolled_student), currentCourseName));
					}
				}
				return false;
			}
		});

		openAttendanceButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("StringFormatInvalid")
			@Override
			public void onClick(View arg0) {
				// validateCheckedWifi also fills wifiBSSIDString, which startOpenAttendanceService
				// sends later.
				if (validateCheckedWifi()) {
					sendAnalyticEventDataFireBase("Attendance Open", "", "View Module",
							"Attendance Open Button", "action_performed");
					String loggedInUsers = "";
					// Joins the SSIDs of chosen networks with commas, for example "Lab,Office"
					// after the trailing comma is cut.
					for (int i = 0; i < wifiDTOList.size(); i++) {
						if (wifiDTOList.get(i).isLoggedIn()) {
							loggedInUsers = loggedInUsers + wifiDTOList.get(i).getUserName() + ",";
						}
					}
					if (loggedInUsers != "") {
						loggedInUsers = loggedInUsers.substring(0, loggedInUsers.length() - 1);
					}
					openAttendanceMessage = String.format(getResources().getString(R.string.ensure_network),
							loggedInUsers);
					if (!ApplicationUtil.checkInternetConn(getActivity())) {
						ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
					} else {
						// Both flags set: the dialog shows cancel and go buttons, and go starts
						// the open request.
						showDialog(context, openAttendanceMessage, true, true);
					}

				} else {
					showDialog(context, context.getResources().getString(R.string.select_wifi_network), false, false);
				}
			}
		});

		openAttendanceHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Both outcomes dismiss the loader shown by startOpenAttendanceService.
				dismissLoader();
				switch (msg.what) {
				case 0:
					Resources resource = ApplicationUtil.getApplicatioContext().getResources();
					openAttendanceMessage = String.format(resource.getString(R.string.openAttendanceMessage),
							currentCourseName, String.valueOf(attendanceTime));
					// On success the start is saved to preferences and the countdown starts before
					// the dialog offering the attendance sheet appears.
					setPreferenceForAttendance();
					startTimer(attendanceTime);
					showDialog(context, openAttendanceMessage, true, false);
					break;

				default:
					// already open
					showDialog(context, context.getResources().getString(R.string.open_not), false, false);
					break;
				}

				return false;
			}
		});

		openAttendanceFailedHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				showDialog(context, context.getResources().getString(R.string.openAttendanceFailed), false, false);
				return false;
			}
		});

		// fetchWifiList assigns its own comparator to this field each time it runs, and the scan
		// receiver sorts with whichever is current.
		comparator = new Comparator<ScanResult>() {
			@Override
			public int compare(ScanResult lhs, ScanResult rhs) {
				return (wifi.getConnectionInfo().getBSSID().equals(lhs.BSSID) ? 1 : (lhs.level < rhs.level ? -1
						: (lhs.level == rhs.level ? 0 : 1)));
			}
		};
		// set current date and time in the text view
		String currentDateString = ApplicationUtil.getDayDateTime(ApplicationUtil.getCurrentUnixTime());
		attendanceDateText.setText(currentDateString);
	}

	/**
	 * Stores the course id and start time in the "attendancetimer" preferences; apply writes them
	 * in the background.
	 */
	private void setPreferenceForAttendance() {
		SharedPreferences settings = context.getSharedPreferences("attendancetimer",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("courseID", currentCourseId);
		editor.putLong("startTime", ApplicationUtil.getCurrentUnixTime());
		editor.apply();
	}

	/**
	 * Removes participants whose role is "teacher" from the given list in place, then asks
	 * studentListHandler to render studentDTOArrayList.
	 */
	private void sortParticipantListOnlyStudent(List<ParticipantListDTO> participantList) {
		for (int i = 0; i < participantList.size(); i++) {
			if (participantList.get(i).getRole().equals("teacher")) { // teacher role
				participantList.remove(i);
			}
		}
		studentListHandler.sendEmptyMessage(0);
	}

	private void startOpenAttendanceService() {
		// Loader stays up until one of the worker handlers calls dismissLoader.
		progressDialog = new TalbevelProgressDialog(context).show(context, "",
				ApplicationUtil.getApplicatioContext().getResources().getString(R.string.openAttendaceLoader));
		openAttendance = new AttendanceDetail();
		openAttendance.setCourseId(currentCourseId);
		openAttendance.setWifiBssid(wifiBSSIDString);
		// The numbers add before the string is appended, so the end time is now plus the window
		// plus 360 seconds: with a 3-minute window, now + 180 + 360 = now + 540.
		openAttendance.setEndTime(
				ApplicationUtil.getCurrentUnixTime() + (attendanceTime * 60) + 360L + "");
		INetworkService service = SyncManager.getInstance().createService(OpenAttendanceSync.class);
		// Inputs are set only on a created service; the event is fired either way, and the reply
		// comes back through workerSucceed or workerFailed.
		if (service != null) {
			service.setEntityDTO(openAttendance);
			service.setModuleType("open_attendance");
			service.setContext(context);
			service.setInput();
		}
		SyncEventManager.getInstance().fireEventStartNetwork(service);
	}

	private void startTimer(int time) {
		// Two minutes are added to the window, for example 3 minutes gives (3 + 2) * 60 * 1000 =
		// 300000 ms, ticking each second.
		totalTimeCountInMilliseconds = (time + 2) * 60 * 1000;
		CountDownTimer cdt = CountDownClass.initInstance(totalTimeCountInMilliseconds, 1000L);
		timerStarted = true;
		cdt.start();
	}

	// collects the BSSIDs of the selected networks, separated by "|||"
	private boolean validateCheckedWifi() {
		// Rebuilt on each call. Two chosen networks with BSSIDs A and B give "A|||B" once the last
		// three characters are cut, and the method returns true only if at least one entry was
		// chosen.
		boolean isSelected = false;
		wifiBSSIDString = "";
		if (wifiDTOList != null && wifiDTOList.size() > 0) {
			for (int i = 0; i < wifiDTOList.size(); i++) {
				if (wifiDTOList.get(i).isLoggedIn())
					wifiBSSIDString = wifiBSSIDString.concat(wifiDTOList.get(i).getAuthToken() + "|||");
			}
			if (wifiBSSIDString != "") {
				isSelected = true;
				wifiBSSIDString = wifiBSSIDString.substring(0, wifiBSSIDString.length() - 3);
			}
		}

		return isSelected;
	}

	/**
	 * Registered with LocalBroadcastManager for "Intent.sendInternet" in onResume; each broadcast
	 * rechecks connectivity and swaps views, restarting the Wi-Fi and course loads when online.
	 */
	private class InternetReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			changeView(ApplicationUtil.isAppOnline(context));
		}
	}

	/**
	 * Returns false only when the shared countdown has more than one second left and the current
	 * course is the one last requested; a failing getInstance is only logged.
	 */
	private boolean validateCurrentCourseAttendance() {
		boolean result = true;
		try {
			CountDownClass.getInstance();
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		if (CountDownClass.getSecond() > 1 && previousCourseId != null && currentCourseId != null
				&& previousCourseId.equals(currentCourseId))
			result = false;
		return result;
	}

	/**
	 * True when there is no record ("0") or when both today's mid-morning and midnight stamps are
	 * later than the stored open time; an empty string gives false, and a non-numeric value
	 * throws.
	 */
	private boolean validateTodayAttendance() {
		return (!openAttendanceTime.equals("")
				&& (Long.valueOf(ApplicationUtil.getMidMoringTimeStamp(ApplicationUtil.getCurrentUnixTime())) > Long
						.valueOf(openAttendanceTime)
						&& Long.valueOf(ApplicationUtil.getMidNightTimeStamp(ApplicationUtil.getCurrentUnixTime())) > Long
								.valueOf(openAttendanceTime)) || openAttendanceTime.equals("0"));
	}

	/**
	 * Clears the reference after dismissing, so a second call does nothing.
	 */
	public void dismissLoader() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The host activity must implement GetSelected or this cast throws ClassCastException; the
		// stored context is used by almost every method.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		toolbar = ApplicationUtil.getInstance().getToolBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			bundle = getArguments().getBundle("parameters");
		}
	}

	/**
	 * Views are bound first, then setDataListener creates the handlers and comparator, and only
	 * then are the Wi-Fi chain and course load started.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.talbevel_attendance_system_layout, container, false);
		if (bundle != null) {
			courseServerId = bundle.getString("course_server_id");
		}

		toolbar = ApplicationUtil.getInstance().getToolBar();

		viewWhenIternetON = (CustomAnimatedRelativeLayout) rootView.findViewById(R.id.view_when_internet);
		viewWhenInternetOFF = (CustomAnimatedRelativeLayout) rootView.findViewById(R.id.warning_message_no_internet);

		retryTopLayout = (CustomAlphaAnimatedLinearLayout) rootView.findViewById(R.id.retryTopLayout);
		course_name_text = (CustomAnimatedTextView) rootView.findViewById(R.id.course_name_text);
		courseLayout = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.course_layout);

		// Sets the initial online or offline view only; the loads below start either way.
		if (!ApplicationUtil.checkInternetConn(context)) {
			viewWhenIternetON.setVisibility(View.GONE);
			viewWhenInternetOFF.setVisibility(View.VISIBLE);

			if (ApplicationUtil.isAppOnline(getActivity())) {
				retryTopLayout.setVisibility(View.VISIBLE);
			} else {
				retryTopLayout.setVisibility(View.GONE);
			}
		} else {
			viewWhenIternetON.setVisibility(View.VISIBLE);
			viewWhenInternetOFF.setVisibility(View.GONE);
		}

		availableWifiRecyclerView = (RecyclerView) rootView.findViewById(R.id.wifi_list);

		enrolledStudentRecyclerView = (RecyclerView) rootView.findViewById(R.id.enrolled_student_list);

		LinearLayoutManager attendStudentLayoutManager = new LinearLayoutManager(
				ApplicationUtil.getApplicatioContext());
		enrolledStudentRecyclerView.setLayoutManager(attendStudentLayoutManager);

		LinearLayoutManager weifLayoutMnager = new LinearLayoutManager(ApplicationUtil.getApplicatioContext());
		availableWifiRecyclerView.setLayoutManager(weifLayoutMnager);

		attendanceDate = (CustomAnimatedTextView) rootView.findViewById(R.id.attendance_date);

		attendanceDateText = (CustomAnimatedTextView) rootView.findViewById(R.id.date_attendance);

		openAttendanceButton = (CustomAnimatedButton) rootView.findViewById(R.id.open_attendance_button);

		courseDropDown = (Spinner) rootView.findViewById(R.id.courseList);

		enrolledStudentCountText = (CustomAnimatedTextView) rootView.findViewById(R.id.enrolled_student);
		refreshWifiButton = (CustomAnimatedImageButton) rootView.findViewById(R.id.refreshWifi);


		wifiLoaderLayout = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.wifiLoaderLayout);
		wifiProgressBar = (ProgressBar) rootView.findViewById(R.id.wifiLoader);
		loadingWifiText = (CustomAlphaAnimatedTextView) rootView.findViewById(R.id.loadingWifiText);
		noteDesciption = (CustomAnimatedTextView) rootView.findViewById(R.id.noteDescriptionText);
		messageTopLayout = (LinearLayout) rootView.findViewById(R.id.messageTopLayout);

		// An unparseable theme color throws IllegalArgumentException, which is logged, and the
		// button keeps its layout background.
		try {
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				openAttendanceButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			} else {
				openAttendanceButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}


		goToSetting = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.gotoSetting);
		retryButton = (CustomAnimatedTextView) rootView.findViewById(R.id.retry_to_refresh);

		// Both settings entries use request code 0, so returning to this screen runs the GPS check
		// in onActivityResult.
		goToSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ApplicationConstant.THIRD_PART_INVOKE = true;
				startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
			}
		});

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(ApplicationUtil.isAppOnline(getActivity()));
			}
		});

		messageTopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationConstant.THIRD_PART_INVOKE = true;
				startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
			}
		});

		setDataListener();

		checkWifiPermission();

		fetchDetailsForAdapters();
		return rootView;
	}

	@Override
	public void onDestroy() {
		MLog.warn("onDestroy called TalbevelAttendanceFragment called");
		super.onDestroy();
	}

	/**
	 * Resetting populateWifiOnce lets the first scan after resume rebuild the list; this
	 * unregisters the local receiver registered in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MLog.warn("onpause called TalbevelAttendanceFragment called");
		populateWifiOnce = false;
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(internetReciever);

	}

	/**
	 * A grant moves the chain to its next step; a denial, or an empty result from a cancelled
	 * request, shows the dialog that asks again for the same step.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		case 7:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getChangeWiFistate();
			} else {
				displayAlertDialogForPermission(7, "Please allow the permission");

			}
			break;

		case 8:

			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getAccessCourseLocation();
			} else {
				displayAlertDialogForPermission(8, "Please allow the permission");

			}
			break;

		case 9:

			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getAccessfineLocation();
			} else {
				displayAlertDialogForPermission(9, "Please allow the permission");

			}
			break;

		case 3:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				fetchWifiList();
			} else {
				displayAlertDialogForPermission(3, "Please allow the permission");

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Subscribes to sync events and registers both receivers; onPause and onStop undo these
	 * registrations.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sendAnalyticsData("Attendance Open");
		getSelected.getSelectedFragmentName(110, false);
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		SyncEventManager.getInstance().addSyncSubscriber(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("Intent.sendInternet");
		internetReciever = new InternetReciever();
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(internetReciever,
				filter);

		// Hides the toolbar search button, sets the title and shows the sheet button in green.
		if (toolbar != null) {
			((CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain))
					.setVisibility(View.GONE);
			((SimpleAlphaAnimatedTextView) toolbar
					.findViewById(R.id.topHeaderText)).setText(ApplicationUtil.getApplicatioContext()
							.getResources().getString(R.string.attendance));

			((CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain))
					.setVisibility(View.GONE);
			((SimpleAlphaAnimatedTextView) toolbar
					.findViewById(R.id.topHeaderText)).setText(ApplicationUtil.getApplicatioContext()
							.getResources().getString(R.string.attendance));

			attendanceSheetButton = (CustomAlphaAnimatedTextView) toolbar
					.findViewById(R.id.topAttendSheet);
			attendanceSheetButton.setTextColor(ApplicationUtil.getApplicatioContext().getResources()
					.getColor(R.color.color_green));
			attendanceSheetButton.setVisibility(View.VISIBLE);

			addListener();

		}
		getActivity().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	@Override
	public void onStop() {

		super.onStop();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped.
		try {
			if (wifiReceiver != null)
				getActivity().unregisterReceiver(wifiReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		SyncEventManager.getInstance().removeSyncSubscriber(this);
	}

	/**
	 * Walks the sorted scan results from the last index down to 0, so the connected network comes
	 * first, then the strongest, for example sorted [X -80, Y -50, connected Z] becomes Z, Y, X.
	 */
	public void scanAndSetWifiAdapter() {

		wifiDTOList.clear();
		try {

			MLog.warn("Is the wifi connected hidden ="
					+ wifi.getConnectionInfo().getHiddenSSID());
			// Turns the count into the last valid index.
			wifiSize = wifiSize - 1;
			while (wifiSize >= 0) {
				LoginSession wifiDto = new LoginSession();
				MLog.warn("Available network SSID ="
						+ wifiScanResult.get(wifiSize).SSID);
				MLog.warn("Available network BSSID ="
						+ wifiScanResult.get(wifiSize).BSSID);
				// A blank SSID, as hidden networks report, is listed as "No Name".
				if (wifiScanResult.get(wifiSize).SSID.equals("")) {
					wifiDto.setUserName("No Name");
				} else {
					wifiDto.setUserName(wifiScanResult.get(wifiSize).SSID);
				}

				wifiDto.setAuthToken(wifiScanResult.get(wifiSize).BSSID);

				String connectedBSSID = wifi.getConnectionInfo().getBSSID();
				// The connected network starts chosen, so the open button works without the user
				// ticking anything.
				if (connectedBSSID != null
						&& connectedBSSID.equals(wifiScanResult.get(wifiSize).BSSID)) {
					wifiDto.setIsLoggedIn(true);
				} else {
					wifiDto.setIsLoggedIn(false);
				}

				wifiDTOList.add(wifiDto);
				wifiSize = wifiSize - 1;
				// Set only when at least one result was added, so an empty scan lets the next
				// broadcast try again.
				populateWifiOnce = true;
			}
			MLog.warn("Newtork List Adapter size =" + wifiDTOList.size());
			if (wifiDTOList.size() > 0) {

				wifiLoaderLayout.setVisibility(View.GONE);
				wifiAdapter = new WifiListAdapter(getActivity(), wifiDTOList);
				availableWifiRecyclerView.setVisibility(View.VISIBLE);
				availableWifiRecyclerView.setAdapter(wifiAdapter);
			} else {
				MLog.warn("There is no wifi network");
				wifiProgressBar.setVisibility(View.GONE);
				loadingWifiText.setText(getString(R.string.noWifiListText));
			}
		} catch (Exception exception) {
			ApplicationUtil.loggerInfo(exception);
		}
	}

	/**
	 * Three layouts: attendanceSheet false shows only OK; attendanceSheet alone shows the sheet
	 * button; both flags show cancel and go buttons.
	 */
	public void showDialog(final Context context, String message, final boolean attendanceSheet,
			final boolean forService) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.open_attendance_alert_message, null);

		TextView messageUpdate = (CustomAnimatedTextView) view.findViewById(R.id.message_txt);

		final Button attendSheet = (CustomAnimatedButton) view.findViewById(R.id.attendBtn);
		final Button callService = (CustomAnimatedButton) view.findViewById(R.id.callservice);

		if (attendanceSheet) {
			attendSheet.setVisibility(View.VISIBLE);
			if (forService) {
				callService.setVisibility(View.VISIBLE);
				attendSheet.setText(R.string.cancel_attendance);
				callService.setText(R.string.go_attendance);
			}
		}
		// Parsed as HTML so formatted resource strings keep their markup.
		messageUpdate.setText(Html.fromHtml(message));
		builder.setView(view);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {

			}
		});

		final AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				if (attendanceSheet) {
					// OK is hidden whenever the custom buttons are shown, and the dialog cannot be
					// cancelled, so one of those buttons has to close it.
					alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
				} else
					alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
				alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(
						context.getResources().getColor(R.color.color_green));

			}
		});
		alertDialog.show();
		attendSheet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				// In the confirmation dialog this button only cancels; in the result dialog it
				// opens the attendance sheet.
				if (!forService) {
					sendAnalyticEventDataFireBase("Attendance Open", "", "View Module", "Attendance Sheet",
							"action_performed");
					Bundle bundleArg = new Bundle();
					bundleArg.putString("courseId", currentCourseId);
					bundleArg.putBoolean("timerStarted", timerStarted);
					// This path is reached only from the success handler, which runs after
					// startOpenAttendanceService has created openAttendance.
					bundleArg.putString("attendId", openAttendance.getAttendanceId());
					// Adds the same two minutes as startTimer.
					bundleArg.putInt("time", attendanceTime + 2);

					ApplicationUtil
							.openClass(TalbevelAttendanceSheetFragment.newInstance(
									TalbevelAttendanceSheetFragment.class.getName(), bundleArg),
									(AppCompatActivity) context);
				}
			}
		});

		callService.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				// Recorded before the request so validateCurrentCourseAttendance can tell whether
				// the running countdown belongs to this course.
				previousCourseId = currentCourseId;
				startOpenAttendanceService();
			}
		});

	}

	/**
	 * Prompts the user when the GPS provider is disabled.
	 */
	public void statusCheck() {
		final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			buildAlertMessageNoGps();
		}

	}

	@Override
	public void syncInteruppted(boolean isForSync, Context context,
			String action) {
		// Re-adds the worker subscription after an interrupted sync.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
	}

	@Override
	public void startWorker(ISyncWorkerService service, boolean workerServiceSucceed) {

	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		// Only the open-attendance worker is handled; the failure handler dismisses the loader and
		// shows the failure dialog.
		if (service.getWorkerServiceName().equals(
				"local_melimucourse_open_attendance_service")) {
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
		if (service.getWorkerServiceName().equals(
				"local_melimucourse_open_attendance_service")) {
			try {
				JSONObject getObject = new JSONObject(service.getWorkerReponse().toString());
				// Status 1 means opened, 2 means already open and anything else means failure; a
				// missing status or bad JSON throws and ends in the failure handler as well.
				int isOpen = getObject.getInt("status");
				MLog.warn("getting the success response from open attendance service with statud" + isOpen);
				if (isOpen == 1) {
					openAttendanceHandler.sendEmptyMessage(0);
				} else if (isOpen == 2) { // already open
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

	@Override
	public void syncStarted(boolean syncCanStart, Context syncStarted) {

	}

	@Override
	public void syncSucceed(boolean isSyncCompleted, Context context, String label) {
		// Re-adds the worker subscription after a completed sync.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
	}

	/**
	 * Always returns 0; the schedule setters below do nothing.
	 */
	public long getSyncScheduleTime() {
		return 0;
	}

	@Override
	public void setSyncScheduleTime(long time) {
	}

	@Override
	public void setSyncHighScheduleTime(Context context) {

	}

}
