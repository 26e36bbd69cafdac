/*
 * Presents a form for creating or editing one instructor-led session of a course, driven by the
 * "parameters" bundle passed to newInstance. onAttach takes the shared toolbar and drawer,
 * onCreateView binds the form views, and onResume fills defaults once, loads an existing session
 * when the bundle holds "session_server_id", and wires the listeners. Save validates the times,
 * builds an InstructorLedSessionBean, and writes it through CourseRepository on a worker thread. A
 * Handler then opens the session list on the main thread. Worker threads write fields such as
 * instructorLedSessionBean and sessionListSize that Handler callbacks read back on the main
 * thread.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.InputFilterMinMax;
import com.talbevel.app.util.TalbevelDateTimePicker;

import app.attendance.data.CourseRepository;

import java.util.Calendar;

/**
 * Picker results come back through onDateSet/onTimeSet, matched by the tag string each picker was
 * created with, and sync results arrive through updateServerID.
 */
public class TalbevelAddInstructorLedSessionFragment extends TalbevelModuleSearchImplActivity implements OnDateSelectListener, ISyncNotifyResponseIDService {

	private Context context;
	private Toolbar toolbar;
	private DrawerLayout leftDrawer;
	private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	/**
	 * Holds the nested "parameters" bundle, not the fragment arguments; onResume calls containsKey
	 * on it without a null check, so newInstance must be given a non-null param. It is also handed
	 * on to the session list screen and rewritten by updateServerID.
	 */
	private Bundle bundle;
	private SimpleAlphaAnimatedTextView topHeaderText;

	/**
	 * Shared across threads: save builds it, the loader thread replaces it with the repository
	 * result, and the load Handler and setDurationTypeSpinner read it on the main thread.
	 */
	private InstructorLedSessionBean instructorLedSessionBean;
	private CustomEditText sessionNameEdittext;
	private CustomEditText sessionDurationEditText;
	private Spinner sessionDurationSpinner;
	private Spinner sessionAvailableDuringSpinner;
	private CustomAnimatedTextView sessionDateEdittext;
	private CustomAnimatedTextView sessionStartTimeEdittext;
	private CustomAnimatedTextView sessionEndTimeEdittext;

	private CustomAnimatedButton createSessionButton;
	private CustomAnimatedButton sessionListButton;

	private Handler saveInstructorLedSessionInDBHandler;
	private Handler fetchAddedSessionDetailHandler;

	/**
	 * A null sessionStatus makes save insert a new row; a loaded status of "N" or "E" makes it
	 * update instead.
	 */
	private String courseServerId = null, sessionStatus = null;
	/**
	 * Written by the worker thread in fetchSessionList and read only inside that method's Handler
	 * callback.
	 */
	private int sessionListSize;
	private String sessionServerID = null;
	/**
	 * When set, back press asks for confirmation and a yes pops the back stack to this entry name.
	 */
	private String previousFragment = null;
	private Handler handler = new Handler();
	private Handler sessionListSizeHandler;
	/**
	 * Guards onResume so defaults and the stored session are applied only for a fresh view, and a
	 * later resume does not overwrite what the user typed.
	 */
	private boolean formLoaded;

	public static TalbevelAddInstructorLedSessionFragment newInstance(String fragmentName, Bundle param) {
		TalbevelAddInstructorLedSessionFragment fragment = new TalbevelAddInstructorLedSessionFragment();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentName);
		args.putBundle("parameters", param);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		toolbar = ApplicationUtil.getInstance().getToolBar();
		// The host activity must implement GetSelected, or this cast throws ClassCastException on
		// attach.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		leftDrawer = ApplicationUtil.getInstance().getDrawer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			bundle = getArguments().getBundle("parameters");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_talbevel_add_instructor_led_session, container, false);
		if (bundle != null) {
			courseServerId = bundle.getString("course_server_id");
		}
		// The toolbar belongs to the activity and is shared; the header is retitled and the search
		// button hidden while this form shows.
		topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
		CustomAnimatedImageButton searchbtnmain = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
		searchbtnmain.setVisibility(View.GONE);

		if (bundle != null && bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)) {
			previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
		}

		sessionNameEdittext = (CustomEditText) view.findViewById(R.id.session_name_edittext);
		sessionDurationEditText = (CustomEditText) view.findViewById(R.id.session_duration_editText);
		// Bounds typed duration text by the values 1 and 9999.
		sessionDurationEditText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "9999")});
		sessionAvailableDuringSpinner = (Spinner) view.findViewById(R.id.session_available_during_spinner);
		sessionDurationSpinner = (Spinner) view.findViewById(R.id.session_duration_spinner);

		sessionDateEdittext = (CustomAnimatedTextView) view.findViewById(R.id.session_date_edittext);
		sessionStartTimeEdittext = (CustomAnimatedTextView) view.findViewById(R.id.session_start_time_edittext);
		sessionEndTimeEdittext = (CustomAnimatedTextView) view.findViewById(R.id.session_end_time_edittext);

		createSessionButton = (CustomAnimatedButton) view.findViewById(R.id.create_session_button);
		sessionListButton = (CustomAnimatedButton) view.findViewById(R.id.session_list_button);
		// A newly inflated view is empty, so the next onResume must fill it again.
		formLoaded = false;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the navigation drawer shut and removes the navigation icon for as long as the form
		// is visible.
		leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		toolbar.setNavigationIcon(null);
		// Recounted on every resume, so the list button reflects sessions saved elsewhere.
		fetchSessionList();
		if (!formLoaded) {
			fetchSessionDurationSpinner();
			fetchAviableDuring();
			sessionDateEdittext.setText(new TalbevelDateTimePicker(context).getCurrentDateAndTime(null, 1, "date"));
			// Start and end both default to the current time, so saving without changing a time
			// normally hits the start-equals-end alert.
			sessionStartTimeEdittext.setText(new TalbevelDateTimePicker(context).getCurrentDateAndTime(null, 0, "time"));
			sessionEndTimeEdittext.setText(new TalbevelDateTimePicker(context).getCurrentDateAndTime(null, 0, "time"));
		}
		// Edit mode reads the id on every resume, but the database load runs only for a fresh
		// view.
		if (bundle.containsKey("session_server_id")) {
			sessionServerID = bundle.getString("session_server_id");
			if (!formLoaded) {
				fetchAddedSessionDetailFromDB();
			}
			topHeaderText.setText(context.getResources().getString(R.string.edit_session));
			createSessionButton.setText(context.getResources().getString(R.string.update));
		} else {
			topHeaderText.setText(context.getResources().getString(R.string.add_session));
		}
		formLoaded = true;


		sessionDateEdittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "Start Date" tag is handed back to onDateSet and is the only tag that
				// updates the date field; the time pickers use "Start Time" and "End Time".
				TalbevelDateTimePicker datePicker = new TalbevelDateTimePicker(TalbevelAddInstructorLedSessionFragment.this, context, "Date", "Start Date", false);
				datePicker.show(getFragmentManager(), "DatePicker");
			}
		});

		sessionStartTimeEdittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalbevelDateTimePicker timePicker = new TalbevelDateTimePicker(TalbevelAddInstructorLedSessionFragment.this, context, "Time", "Start Time", false);
				timePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
			}
		});

		sessionEndTimeEdittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalbevelDateTimePicker timePicker = new TalbevelDateTimePicker(TalbevelAddInstructorLedSessionFragment.this, context, "Time", "End Time", false);
				timePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
			}
		});

		createSessionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears errors from the previous attempt so only the first failing field gets
				// marked.
				sessionNameEdittext.setError(null);
				sessionDurationEditText.setError(null);
				try {
					// Checks run in order: name, duration, start after end, start equal to end,
					// then save. Both timestamps combine a time with the single date field, so a
					// session cannot cross midnight. For example, 11:00 PM to 01:00 AM on one date
					// gives start > end and shows the alert. Any exception, such as a parse
					// failure, is only logged and nothing is saved.
					if (sessionNameEdittext.getText().toString().trim().length() == 0) {
						sessionNameEdittext.setError(context.getResources().getString(R.string
								.session_name_error));
						sessionNameEdittext.requestFocus();
					} else if (sessionDurationEditText.getText().toString().trim().length() == 0) {
						sessionDurationEditText.setError(context.getResources().getString(R.string.session_duration_error));
						sessionDurationEditText.requestFocus();
					} else if (ApplicationUtil.getTimeStamp(sessionStartTimeEdittext.getText()
							.toString() + " " + sessionDateEdittext.getText()
							.toString()) > ApplicationUtil.getTimeStamp(sessionEndTimeEdittext
							.getText().toString() + " " + sessionDateEdittext.getText().toString())) {
						showAlertMessage(context.getResources()
								.getString(R.string.start_time_more_end_time));
					} else if (ApplicationUtil.getTimeStamp(sessionStartTimeEdittext.getText()
							.toString() + " " + sessionDateEdittext.getText()
							.toString()) == ApplicationUtil.getTimeStamp(sessionEndTimeEdittext
							.getText().toString() + " " + sessionDateEdittext.getText().toString())) {
						showAlertMessage(context.getResources()
								.getString(R.string.start_end_time_same));
					} else {
						saveInstructorLedSessionInDB();
					}
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}
		});

		sessionListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the name before leaving, and the same bundle goes to the list so it shows
				// this course.
				sessionNameEdittext.setText(null);
				ApplicationUtil.openClass(TalbevelInstructorLedSessionListFragment.newInstance(TalbevelInstructorLedSessionListFragment.class.getName(), bundle), (AppCompatActivity) getActivity());
			}
		});
	}

	/**
	 * Fields are filled first; if building throws, the exception is logged and the worker below
	 * still runs with whatever fields were already set.
	 */
	private void saveInstructorLedSessionInDB() {
		instructorLedSessionBean = new InstructorLedSessionBean();
		try {
			instructorLedSessionBean.setSessionName(sessionNameEdittext.getText().toString());

			// Start and end are stored as the decimal text of the timestamps computed from time
			// plus date.
			instructorLedSessionBean.setStartTime(String.valueOf(ApplicationUtil.getTimeStamp(sessionStartTimeEdittext.getText().toString() + " " + sessionDateEdittext.getText().toString())));

			instructorLedSessionBean.setEndTime(String.valueOf(ApplicationUtil.getTimeStamp(sessionEndTimeEdittext.getText().toString() + " " + sessionDateEdittext.getText().toString())));

			instructorLedSessionBean.setDuration(sessionDurationEditText.getText().toString());
			// Spinner positions become labels through fixed switches, so the switch order must
			// match the order of the string arrays that fill the spinners.
			instructorLedSessionBean.setDurationType(getCourseDurationType(sessionDurationSpinner.getSelectedItemPosition()));
			instructorLedSessionBean.setAvailableDuring(getAvailableDuring(sessionAvailableDuringSpinner.getSelectedItemPosition()));
			// Carrying the server id and status over from a loaded session is what routes the
			// write to updateSession.
			if (sessionServerID != null) {
				instructorLedSessionBean.setSessionServerId(sessionServerID);
			}

			if (sessionStatus != null) {
				instructorLedSessionBean.setStatus(sessionStatus);
			}

			// String.valueOf on a null course id stores the four-letter text "null" rather than a
			// null value.
			instructorLedSessionBean.setCourseServerId(String.valueOf(courseServerId));
		} catch (Exception ex) {
			ApplicationUtil.loggerInfo(ex);
			printLog.log("TalbevelAddInstructorLedSession", ex.toString());
		}


		// Created on the main thread, so the list screen is opened there once the worker's write
		// has returned.
		saveInstructorLedSessionInDBHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				ApplicationUtil.openClass(TalbevelInstructorLedSessionListFragment.newInstance(TalbevelInstructorLedSessionListFragment.class.getName(), bundle), (AppCompatActivity) getActivity());
				return false;
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				CourseRepository courseRepository = new CourseRepository(context);
				// Status null inserts, "N" or "E" updates, and any other status writes nothing,
				// yet the message is still sent and the list still opens.
				if (sessionStatus == null) {
					courseRepository.saveSession(instructorLedSessionBean);
				} else if (sessionStatus != null) {
					if (sessionStatus.equalsIgnoreCase("N") || sessionStatus.equalsIgnoreCase("E"))
						courseRepository.updateSession(instructorLedSessionBean);
				}
				saveInstructorLedSessionInDBHandler.sendEmptyMessage(0);
			}
		}).start();
	}


	/**
	 * Maps spinner position 0, 1 or 2 to "Weekday", "Weekend" or "Both"; any other position yields
	 * null. setAvailableDuringSpinner is the inverse.
	 */
	private String getAvailableDuring(int selectedItemPosition) {
		String availableBy = null;
		switch (selectedItemPosition) {
			case 0:
				availableBy = "Weekday";
				break;
			case 1:
				availableBy = "Weekend";
				break;
			case 2:
				availableBy = "Both";
				break;

		}
		return availableBy;
	}

	private void fetchAviableDuring() {
		// Item order comes from the string array and must line up with getAvailableDuring.
		ArrayAdapter<String> sessionDurationAdapter = new ArrayAdapter<String>(context, R.layout.dropdown, context.getResources().getStringArray(R.array.session_available_during_array_list));
		sessionDurationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sessionAvailableDuringSpinner.setAdapter(sessionDurationAdapter);
	}

	private void fetchSessionDurationSpinner() {
		ArrayAdapter<String> sessionDurationAdapter = new ArrayAdapter<String>(context, R.layout.dropdown, context.getResources().getStringArray(R.array.session_duration_array_list));
		sessionDurationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sessionDurationSpinner.setAdapter(sessionDurationAdapter);
		// Every new duration unit clears the typed amount. The listener also fires after the
		// programmatic setSelection in setDurationTypeSpinner, which is why that method restores
		// the amount after a delay.
		sessionDurationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				sessionDurationEditText.setText(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Maps position 0 through 3 to "Weeks", "Days", "Months" or "Years"; any other position yields
	 * null.
	 */
	private String getCourseDurationType(int selectedItemPosition) {
		String durationType = null;
		switch (selectedItemPosition) {
			case 0:
				durationType = "Weeks";
				break;
			case 1:
				durationType = "Days";
				break;
			case 2:
				durationType = "Months";
				break;
			case 3:
				durationType = "Years";
				break;
		}
		return durationType;
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Both interface callbacks are left empty; dates and times arrive through the two-argument
	 * variants below.
	 */
	@Override
	public void onDateSet(final String newDate, String startDate, Calendar calendar) {
	}

	@Override
	public void onTimeSet(String time, String starttime, long value) {

	}

	public void onDateSet(final String newDate, String startDate) {
		// Only the "Start Date" tag updates the date field; other tags are ignored.
		if (startDate.equalsIgnoreCase("Start Date")) {
			sessionDateEdittext.setText(newDate);
		}
	}

	@Override
	public void onTimeSet(String time, String endtime) {
		// Matching is case-insensitive, and a tag other than "Start Time" or "End Time" changes
		// nothing.
		if (endtime.equalsIgnoreCase("Start Time")) {
			sessionStartTimeEdittext.setText(time);
		} else if (endtime.equalsIgnoreCase("End Time")) {
			sessionEndTimeEdittext.setText(time);
		}
	}

	/**
	 * Loads the stored session by course id and session id on a worker thread, then fills the form
	 * in the Handler callback. The callback dereferences the bean, so getSession must return a
	 * non-null object. The date comes from the start timestamp, while the times come from the
	 * start and end timestamps. Status and server id are kept so the next save updates instead of
	 * inserting.
	 */
	private void fetchAddedSessionDetailFromDB() {
		fetchAddedSessionDetailHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (instructorLedSessionBean.getSessionName() != null) {
					sessionNameEdittext.setText(instructorLedSessionBean.getSessionName());
				}
				if (instructorLedSessionBean.getDurationType() != null) {
					setDurationTypeSpinner(instructorLedSessionBean.getDurationType());
				}
				if (instructorLedSessionBean.getAvailableDuring() != null) {
					setAvailableDuringSpinner(instructorLedSessionBean.getAvailableDuring());
				}
				if (instructorLedSessionBean.getStartTime() != null) {
					sessionDateEdittext.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(instructorLedSessionBean.getStartTime(), "dd/MM/yyyy"));
				}
				if (instructorLedSessionBean.getStartTime() != null) {
					sessionStartTimeEdittext.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(instructorLedSessionBean.getStartTime(), "hh:mm a"));
				}
				if (instructorLedSessionBean.getEndTime() != null) {
					sessionEndTimeEdittext.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(instructorLedSessionBean.getEndTime(), "hh:mm a"));
				}
				if (instructorLedSessionBean.getStatus() != null) {
					sessionStatus = instructorLedSessionBean.getStatus();
				}
				if (instructorLedSessionBean.getSessionServerId() != null) {
					sessionServerID = instructorLedSessionBean.getSessionServerId();
				}
				return false;
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The freshly built bean is replaced right away by the repository result on the
				// next line.
				instructorLedSessionBean = new InstructorLedSessionBean();
				CourseRepository courseRepository = new CourseRepository(context);
				instructorLedSessionBean = courseRepository.getSession(courseServerId, sessionServerID);
				fetchAddedSessionDetailHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Comparison ignores case; an unknown value leaves the current selection as is.
	 */
	private void setAvailableDuringSpinner(String availableDuring) {
		if (availableDuring.equalsIgnoreCase("Weekday")) {
			sessionAvailableDuringSpinner.setSelection(0);
		} else if (availableDuring.equalsIgnoreCase("Weekend")) {
			sessionAvailableDuringSpinner.setSelection(1);
		} else if (availableDuring.equalsIgnoreCase("both")) {
			sessionAvailableDuringSpinner.setSelection(2);
		}
	}

	private void setDurationTypeSpinner(String durationType) {
		if (durationType.equalsIgnoreCase("Weeks")) {
			sessionDurationSpinner.setSelection(0);
		} else if (durationType.equalsIgnoreCase("Days")) {
			sessionDurationSpinner.setSelection(1);
		} else if (durationType.equalsIgnoreCase("Months")) {
			sessionDurationSpinner.setSelection(2);
		} else if (durationType.equalsIgnoreCase("years")) {
			sessionDurationSpinner.setSelection(3);
		}
		// Restores the duration amount 1000 ms later, after the selection listener has cleared the
		// field. The delay is timing-based and is not tied to the listener having run.
		handler.postDelayed(new ViewUpdate(instructorLedSessionBean.getDuration(),
				sessionDurationEditText), 1000);
	}

	/**
	 * Captures the duration text when posted, so later changes to the bean do not affect what gets
	 * written.
	 */
	private class ViewUpdate implements Runnable {
		private String duration;
		private CustomEditText customEditText;

		public ViewUpdate(String duration, CustomEditText customEditText) {
			this.duration = duration;
			this.customEditText = customEditText;
		}

		@Override
		public void run() {
			customEditText.setText(duration);
		}
	}

	/**
	 * Shows a modal single-button alert; the button is recolored in onShow because
	 * AlertDialog.getButton returns the button only once the dialog is shown.
	 */
	private void showAlertMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface
				.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
						.setTextColor(context.getResources().getColor(R.color.green_text));
			}
		});
		alertDialog.show();
	}

	/**
	 * Counts the course's saved sessions on a worker thread and shows the list button only when
	 * the count is above zero. If the query throws, no message is sent and the button keeps its
	 * current visibility.
	 */
	private void fetchSessionList() {
		sessionListSizeHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (sessionListSize > 0) {
					sessionListButton.setVisibility(View.VISIBLE);
				} else {
					sessionListButton.setVisibility(View.GONE);
				}
				return false;
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The id is concatenated unquoted; course id 42 gives "Select Count(*) from
					// session_list where course_server_id=42".
					String query = "Select Count(*) from session_list where course_server_id" + "=" + courseServerId;
					sessionListSize = ApplicationUtil.getInstance().getCountDataFromQuery(query, context);
					sessionListSizeHandler.sendEmptyMessage(0);
				} catch (Exception ex) {
					ApplicationUtil.loggerInfo(ex);
				}
			}
		}).start();
	}

	/**
	 * Yes pops back to previousFragment with flag 1, which is
	 * FragmentManager.POP_BACK_STACK_INCLUSIVE, so that entry is removed too. No clears
	 * DISABLE_BACK_PRESS again.
	 */
	private void showBackPressMessage(String mag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(mag);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
			}
		});
		builder.setNegativeButton(context.getResources().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ApplicationUtil.DISABLE_BACK_PRESS = false;
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
				alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.green_text));

			}
		});
		alertDialog.show();
	}


	@Override
	public boolean onBackPressedFragment() {
		if (previousFragment != null) {
			// The global flag is raised before the dialog opens and stays raised until the user
			// picks No.
			ApplicationUtil.DISABLE_BACK_PRESS = true;
			showBackPressMessage(context.getResources().getString(R.string
					.exit_course_creation_process));
		}
		return false;
	}

	/**
	 * Swaps a local id for the server id once sync reports it, but only when the local id matches
	 * the one this form holds. For example, holding "L5" and receiving local "L5" with response
	 * "812" makes the form use "812". For courses, the bundle is rewritten even on a mismatch; for
	 * sessions, it is rewritten only on a match.
	 */
	@Override
	public void updateServerID(String responseServerID, String identifire, String
			local_server_id) {
		if (identifire.equalsIgnoreCase("CourseServerID")) {
			MLog.warn("create fragment ID on Add  session is === " + responseServerID + " " +
					"response for == " + identifire + " " + "local_server_id == " +
					local_server_id);
			if (courseServerId != null && local_server_id != null){
				if (courseServerId.equalsIgnoreCase(local_server_id)) {
					courseServerId = responseServerID;
				}
			}

			bundle.putString("course_server_id", courseServerId);
		} else if (identifire.equalsIgnoreCase("SessionServerID")) {
			if (sessionServerID != null && local_server_id != null){
				if (sessionServerID.equalsIgnoreCase(local_server_id)) {
				sessionServerID = responseServerID;
				bundle.putString("session_server_id", responseServerID);
			}}
		}
	}
}
