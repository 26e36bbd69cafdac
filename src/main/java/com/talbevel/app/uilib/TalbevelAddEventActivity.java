/*
 * Collects a personal event's name, description, location, start and end date and time, repeat and
 * reminder choices, then writes it to the device calendar provider and to the app's local event
 * table; it also shows saved events read-only with a delete action. The arguments bundle given at
 * creation picks the mode in onCreateView: a blank add form, a detail view filled from bundle
 * values, or a detail view loaded from the local database on a worker thread. Date and time fields
 * are filled through TalbevelDateTimePicker callbacks. The save button validates the range before
 * saveEvent calls addEvent, which needs calendar write permission and is replayed from
 * onRequestPermissionsResult once it is granted. Reference tags in descriptions become clickable
 * spans that open the linked module, a circular-reveal popup offers link pickers, and onResume
 * appends text handed over through a shared bundle in ApplicationUtil.
 */
package com.talbevel.app.uilib;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talbevel.app.activitywallactivity.PersonalEventActivity;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.EventListSerializedDTO;
import com.talbevel.app.bean.KeyValueRecord2;
import com.talbevel.app.bean.TextItem;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelDateTimePicker;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Implements View.OnClickListener for the date and time fields and the popup icons, and
 * OnDateSelectListener for picker results. Build it through newInstance so that onCreate finds the
 * 'parameters' bundle in its arguments.
 */
public class TalbevelAddEventActivity extends TalbevelModuleSearchImplActivity implements
		View.OnClickListener,OnDateSelectListener {

	/**
	 * Popup of reference-link icons. Its visibility, VISIBLE or GONE, is the only state that tells
	 * referenceIcon's click whether to open or close it, and every onClick collapses it when it is
	 * visible.
	 */
	private LinearLayout mRevealView;
	/**
	 * Range waiting for calendar permission, in seconds. addEvent stores it when permission is
	 * missing, and onRequestPermissionsResult replays addEvent only when both values are non-zero,
	 * so 0 means nothing is pending.
	 */
	long globalStartDate = 0, globalEndDate = 0;
	ArrayList<ArrayList<String>> listDBElemnt;
	int listCounter = 0;
	ProgressDialog progressDialog;
	private String newEvent;
	private Bundle bundle;
	/**
	 * Ids 1 to 4 name the field a DatePickerDialog or TimePickerDialog targets. DATE_DIALOG_ID is
	 * compared against them in onCreateDialog, onPrepareDialog and both dialog listeners.
	 */
	private int FROMDATE_TEXT_ID = 1;
	private int FROMTIME_TEXT_ID = 3;
	private int TODATE_TEXT_ID = 2;
	private int TOTIME_TEXT_ID = 4;
	private Logger MLog;

	/**
	 * eventFromTimestamp and eventToTimestamp are copied from startEventDateTime and
	 * endEventDateTime in saveEvent and hold seconds, since addEvent multiplies them by 1000 for
	 * the provider. currentDate is the Unix time read in onCreateView.
	 */
	private long eventFromTimestamp,eventToTimestamp,evenntEnteredTimestampValue,currentDate;
	private String eventDefaultTimestamp;
	/**
	 * Start-date parts that seed the from-date dialog. mMonth is zero-based, as DatePicker and
	 * Calendar use it; the set ending in 1 holds the to-date.
	 */
	private int mDay, mMonth, mYear;
	private int mDay1, mMonth1, mYear1;
	/**
	 * Starts at 0, which matches none of the four ids, so onCreateDialog returns null and both
	 * dialog listeners do nothing until it holds one of them.
	 */
	private int DATE_DIALOG_ID = 0;

	private EditText eventNameTxt, eventDescTxt,eventLocationTxt;

	private CommonWebView eventDescWebview;

	private TextView eventFromDateTxt;

	private TextView  eventToTimeTxt, eventFromTimeTxt, eventToDateTxt;
	private CustomAnimatedTextView cancelBtn;
	private Spinner repeatSpinner, reminderSpinner;

	private CustomAnimatedLinearLayout parentHeadingTop;
	private CustomAnimatedLinearLayout locDescLayout;

	/**
	 * repeatArray fills the repeat spinner from R.array.event_list, while addEvent reads
	 * repeatArrayValues from R.array.event_list_txt at the same position. The two resources must
	 * therefore match in order and length.
	 */
	private String[] repeatArray, reminderArray;
	/**
	 * Seed for the time dialogs in 24-hour form. onCreateView moves it to the next quarter hour,
	 * and timePickerListener overwrites it with the chosen time.
	 */
	private int hour, minute;

	private CustomAnimatedButton saveEventBtn;
	private FrameLayout attachmentTopLayout;
	private CustomAnimatedTextView deleteBtn;

	/**
	 * Record loaded by getPersonalEventDetailFromDB. The delete handler falls back to its code,
	 * value and tag when the arguments bundle lacks the event keys.
	 */
	private KeyValueRecord2 eventListDTO;

	TalbevelDirectionHelpImplActivity.GetSelected getSelected;

	protected Handler handler;
	private Handler saveprogressHandler;
	Handler errorhandler;
	private Handler showEventDetailHandler;

	/**
	 * Popup icons, each wired to onClick in onCreateView. referenceIcon instead opens and closes
	 * the popup itself.
	 */
	private CustomAnimatedImageViewLayout imgAssignmnet,referenceIcon,
	imgTeacherNotes,imgForum,imgQuiz,imgMyBookMark,imgTopicSection, imgMyCourse,imgTopic;

	Context context;

	SupportAnimator animator, animator_reverse;

	private TalbevelDateTimePicker talbevelDateTimePicker;

	private SimpleAlphaAnimatedTextView topHeaderText;

	/**
	 * Field texts captured in onPause. When they are non-empty, onCreateView shows them instead of
	 * the current date and time, so with setRetainInstance the user's choices survive view
	 * recreation.
	 */
	private String selectedTimeStart="", selectedDateStart="", selectedTimeEnd="", selectedDateEnd="";

	/**
	 * Seconds since the epoch, parsed by the save button from the date and time fields. If parsing
	 * throws, they keep their last value.
	 */
	private long startEventDateTime, endEventDateTime;
	/**
	 * Flag to indicate if link is present*/
	private boolean interlinkFlag=false;
	/**
	 * Every full reference tag matched by ParseReferenceLinkMessage, appended across calls and not
	 * cleared in this class.
	 */
	private List<String> listMatches=new ArrayList<String>();
	/**
	 * Result handler for the TimePickerDialog path. It stores the chosen time in hour and minute,
	 * then parses both date-time strings for the target field; those parsed values are only
	 * logged. The field text is set last inside the try, so when parsing throws, the field keeps
	 * its old time. For example, 9 and 5 write '09:05'.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			hour = hourOfDay;
			TalbevelAddEventActivity.this.minute = minute;
			MLog.info("time change listener called------>");
			if (DATE_DIALOG_ID == FROMTIME_TEXT_ID) {
				try {
					// The start side uses the newly chosen time, and the end side uses the current
					// field texts.
					long eventFromDateTimeValue = ApplicationUtil
							.getTimestampFromDate(eventFromDateTxt.getText()
									.toString().trim()
							+ " "
							+ pad(hour)
							+ ":"
							+ pad(minute));
					long eventToDateTimeValue = ApplicationUtil
							.getTimestampFromDate(eventToDateTxt.getText()
									.toString().trim()
							+ " "
							+ eventToTimeTxt.getText().toString().trim());
					MLog.info("3 event fromdate------> "
							+ eventFromDateTimeValue
							+ "calender time from----> "
							+ eventFromDateTxt.getText().toString().trim()
							+ " " + pad(hour) + ":" + pad(minute));

					MLog.info("3 event fromdate------> "
							+ eventToDateTimeValue
							+ "calender time to----> "
							+ eventToDateTxt.getText().toString().trim() + " "
							+ eventToTimeTxt.getText().toString().trim());

					eventFromTimeTxt.setText("" + pad(hour) + ":"
							+ pad(minute));

				} catch (Exception e) {
					printLog.logException(e);
				}

			} else if (DATE_DIALOG_ID == TOTIME_TEXT_ID) {
				try {
					// Mirror of the start branch: the start side comes from the fields and the end
					// side from the newly chosen time.
					long eventFromDateTimeValue = ApplicationUtil
							.getTimestampFromDate(eventFromDateTxt.getText()
									.toString().trim()
							+ " "
							+ eventFromTimeTxt.getText().toString().trim());
					long eventToDateTimeValue = ApplicationUtil
							.getTimestampFromDate(eventToDateTxt.getText()
									.toString().trim()
							+ " " + pad(hour) + ":" + pad(minute));
					System.out
					.println("4 event fromdate------> "
							+ eventFromDateTimeValue
							+ "calender time from----> "
							+ eventFromDateTxt.getText().toString().trim()
							+ " "
							+ eventFromTimeTxt.getText().toString().trim());
					System.out.println("4 event fromdate------> "
							+ eventToDateTimeValue
							+ "calender time to----> "
							+ eventToDateTxt.getText().toString().trim() + " "
							+ pad(hour) + ":" + pad(minute));

					eventToTimeTxt.setText("" + pad(hour) + ":"
							+ pad(minute));

				} catch (Exception e) {
					printLog.logException(e);
				}
			}

		}

	};

	/**
	 * Result handler for the DatePickerDialog path. DatePicker months are zero-based, as
	 * Calendar's are, so monthOfYear reaches getMonthForInt unchanged.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		private String errorMsg;

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			if (DATE_DIALOG_ID == FROMDATE_TEXT_ID) {

				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				MLog.info("mDay----> " + mDay);
				// Rebuilds the field text as the formatted date, day and year joined by '-' with a
				// trailing space. This is the same shape updateDisplay writes, so
				// convertStringToDatePattern can read both.
				String eventLBHdateFrom_curDate = getMonthForInt(mMonth - 0,
						mDay, mYear);
				StringBuilder eventFromDateVal = new StringBuilder()
				.append(eventLBHdateFrom_curDate).append("-")
				.append(mDay).append("-")
				.append(mYear).append(" ");

				try{
					Date dt1 = ApplicationUtil
							.convertStringToDatePattern(eventFromDateVal.toString());
					Date dt2 = ApplicationUtil
							.convertStringToDatePattern(eventToDateTxt.getText()
									.toString());

					// compareDateAndTime only logs which side is earlier. It returns nothing and
					// does not block updateDisplay, which then sets both date fields to the new
					// start.
					compareDateAndTime(dt1, dt2);

					updateDisplay();
				}catch (Exception e){
					// Any parse failure shows the generic application error and leaves both fields
					// unchanged.
					printLog.logException(e);
					errorMsg = getString(R.string.APPLICATION_ERROR);
					displayErrorMsg(errorMsg);
				}

			} else if (DATE_DIALOG_ID == TODATE_TEXT_ID) {
				// These are stored before validation, so a rejected to-date still becomes the seed
				// until onPrepareDialog reloads mYear1, mMonth1 and mDay1 from the field text.
				mYear1 = year;
				mMonth1 = monthOfYear;
				mDay1 = dayOfMonth;

				String eventLBHdateto_curDate = getMonthForInt(mMonth1 - 0,
						mDay1, mYear1);
				StringBuilder eventToDateVal = new StringBuilder()
				.append(eventLBHdateto_curDate).append("-")
				.append(mDay1).append("-")
				.append(mYear1).append(" ");
				try{
					Date dt1 = ApplicationUtil
							.convertStringToDatePattern(eventFromDateTxt.getText()
									.toString());
					Date dt2 = ApplicationUtil
							.convertStringToDatePattern(eventToDateVal.toString());
					// Accepts an end on or after the start day; equal dates pass because compareTo
					// returns 0. An earlier end shows TODATE_FORMAT_ERROR and keeps the old field
					// text.
					if (dt1.compareTo(dt2) <= 0)
						updateDisplay();
					else
						displayErrorMsg(getString(R.string.TODATE_FORMAT_ERROR));

				}catch (Exception e){
					printLog.logException(e);
					errorMsg = getString(R.string.APPLICATION_ERROR);
					displayErrorMsg(errorMsg);
				}

			}
		}
	};

	/**
	 * Reminder lead times written to Reminders.MINUTES, picked by reminderSpinner position.
	 * R.array.event_list_min must list its labels in the same order, and a position past index 15
	 * would throw. The default selection 2 gives '5'.
	 */
	private String [] reminderArrayValues={"0","1","5","10","15","20", "25","30","45","60","120","180","720","1440","2880","10080"};
	private String [] repeatArrayValues;
	/**
	 * Packs the class name under 'fragmentname' and the caller's bundle under 'parameters'.
	 * onCreate reads 'parameters' back, so creating the screen any other way leaves getArguments
	 * null there.
	 */
	public static TalbevelAddEventActivity newInstance(String className,
			Bundle bundle) {
		TalbevelAddEventActivity f = new TalbevelAddEventActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", className);
		args.putBundle("parameters", bundle);
		f.setArguments(args);
		return f;
	}

	/**
	 * Left-pads values below 10 with one zero for 'HH:mm' text: 7 gives '07' and 12 gives '12'.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Formats the whole date given by year, zero-based month and day, using the pattern in
	 * R.string.simpleDateTwo_addEvent and a fresh Calendar in the default time zone. Callers
	 * append '-day-year' after the result.
	 */
	String getMonthForInt(int num, int currentDay, int currentYear) {
		Calendar c = Calendar.getInstance();
		c.set(currentYear, num, currentDay);
		Date d = new Date(c.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(
				getString(R.string.simpleDateTwo_addEvent));
		return sdf.format(d);
	}

	/**
	 * Fills the six popup captions through ApplicationUtil.getLabelString, each with its resource,
	 * one keyword and the count 1. It looks the views up in rootView, so it must run after
	 * inflation.
	 */
	private void setDynamicLabels(View rootView) {
		((CustomAnimatedTextView) rootView.findViewById(R.id.courseText))
				.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1));
		((CustomAnimatedTextView) rootView.findViewById(R.id.topicText))
				.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1));
		((CustomAnimatedTextView) rootView.findViewById(R.id.contentText))
				.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1));
		((CustomAnimatedTextView) rootView.findViewById(R.id.assignmentText))
				.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1));
		((CustomAnimatedTextView) rootView.findViewById(R.id.quizText))
				.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1));
		((CustomAnimatedTextView) rootView.findViewById(R.id.forumText))
				.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1));
	}

	/**
	 * Writes the stored parts to the fields as the formatted date, '-', day, '-', year and a
	 * space. A from-date change also resets the to-date to the same day, so the end never starts
	 * before a newly chosen start. Any other DATE_DIALOG_ID updates only the to-date.
	 */
	private void updateDisplay() {
		if (DATE_DIALOG_ID == FROMDATE_TEXT_ID) {
			String monthName = getMonthForInt(mMonth, mDay, mYear);
			eventFromDateTxt.setText(new StringBuilder().append(monthName).append("-").append(mDay).append("-")
					.append(mYear).append(" "));
			eventToDateTxt.setText(new StringBuilder().append(monthName).append("-").append(mDay).append("-")
					.append(mYear).append(" "));
		} else {
			String monthName = getMonthForInt(mMonth1, mDay1, mYear1);
			eventToDateTxt.setText(new StringBuilder().append(monthName).append("-").append(mDay1).append("-")
					.append(mYear1).append(" "));
		}
	}

	/**
	 * Inserts one event into the device calendar plus a reminder for it and returns the event URI
	 * as text; its inputs are seconds. Without WRITE_CALENDAR it only records the range for
	 * onRequestPermissionsResult and returns the newEvent field as it stands, which may be null or
	 * a value from an earlier call.
	 */
	private String addEvent(long eventFromTimestamp, long eventToTimestamp) {
		if(getCalenderPermission()) {
			// Spinner positions index both value arrays directly, so the spinners must be bound
			// before this runs.
			String reminderValue = reminderArrayValues[reminderSpinner.getSelectedItemPosition()];

			repeatArrayValues = getResources().getStringArray(R.array.event_list_txt);
			String repeatValue = repeatArrayValues[repeatSpinner.getSelectedItemPosition()];

			Calendar calEvt = Calendar.getInstance();
			ContentValues eventdetail = new ContentValues();
			// The event goes to calendar id 1 with GMT as its time zone. DTSTART and DTEND are
			// seconds times 1000, so 3600 becomes 3,600,000 ms.
			eventdetail.put(CalendarContract.Events.CALENDAR_ID, "1");
			eventdetail.put(CalendarContract.Events.TITLE, eventNameTxt.getText().toString());
			eventdetail.put(CalendarContract.Events.DESCRIPTION, eventDescTxt.getText()
					.toString());
			eventdetail.put(CalendarContract.Events.DTSTART, eventFromTimestamp * 1000L);
			eventdetail.put(CalendarContract.Events.DTEND, eventToTimestamp * 1000L);
			eventdetail.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
			eventdetail.put(CalendarContract.Events.HAS_ALARM, 1);


			// A blank or '0' repeat value means a single event with a fixed end. Any other value
			// becomes an RRULE that repeats until the end time.
			if (repeatValue.trim().equals("")
					|| repeatValue.trim().equals("0")) {
				eventdetail.put(CalendarContract.Events.DTEND, eventToTimestamp * 1000L);
			} else {
				// recurring event: repeat until the end time
				String untillDate = ApplicationUtil
						.changeDateTimeForEvent(eventToTimestamp);

				// substring needs at least twelve characters. The first eight become the date part
				// and the next four the hour and minute, giving date + 'T' + four digits + '00Z',
				// a UTC stamp with zero seconds.
				String date1 = untillDate.substring(0, 8);
				String time1 = untillDate.substring(8, 12);
				String untillDateTime = date1 + "T" + time1 + "00Z";

				MLog.info("UNTILL DATE IS---->" + untillDate);
				MLog.info("UNTILL DATE IS---->" + untillDateTime);

				// The repeat value is joined directly to the until stamp with no separator added
				// here, so the resource entry must already end where that stamp belongs.
				eventdetail.put(CalendarContract.Events.RRULE, repeatValue + untillDateTime);

				if(eventdetail.get(CalendarContract.Events.DTEND) .equals("")) {
					eventdetail.put(CalendarContract.Events.DURATION, "P3600S");
				}
			}
			eventdetail.put(CalendarContract.Events.EVENT_LOCATION, eventLocationTxt.getText()
					.toString());
			eventdetail.put(CalendarContract.Events.STATUS, 1);

			TimeZone timeZone = TimeZone.getDefault();
			MLog.info("cal.getTimeInMillis() is---> "
					+ calEvt.getTimeInMillis() + "time zone----> "
					+ timeZone.getID()
					+ "cal.getTimeInMillis()+60*60*1000=====. "
					+ calEvt.getTimeInMillis() + 60 * 60 * 1000);
			Uri calenderUri;
			// The calendar provider's authority depends on platform level; from FROYO on it is
			// com.android.calendar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				calenderUri = Uri.parse("content://com.android.calendar/events");
			} else {
				calenderUri = Uri.parse("content://calendar/events");
			}
			ContentResolver cr = getActivity()
					.getContentResolver();

			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.DTSTART, eventFromTimestamp * 1000L);
			values.put(CalendarContract.Events.DTEND, eventToTimestamp * 1000L);
			values.put(CalendarContract.Events.CALENDAR_ID, 1);
			values.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
			values.put(CalendarContract.Events.STATUS, 1);
			values.put(CalendarContract.Events.HAS_ALARM, 1);
			values.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, true);
			values.put(CalendarContract.Events.SYNC_EVENTS, true);
			// insert returns null when the provider rejects the row. In that case no reminder is
			// added and newEvent keeps its previous value.
			Uri uri = getActivity().getContentResolver().insert(calenderUri, eventdetail);
			if (uri != null) {
				// The new event id is the last path segment of the returned URI, and it links the
				// reminder row to the event.
				long id = Long.parseLong(uri.getLastPathSegment());
				MLog.info("id is--> " + id);

				ContentValues eevent = new ContentValues();
				eevent.put(CalendarContract.Reminders.EVENT_ID, id);
				// Method 1 is CalendarContract.Reminders.METHOD_ALERT. MINUTES is the lead time
				// taken from reminderArrayValues.
				eevent.put(CalendarContract.Reminders.METHOD, 1);
				eevent.put(CalendarContract.Reminders.MINUTES, reminderValue);

				try {
					cr.insert(Uri.parse("content://com.android.calendar/reminders"), eevent);

					newEvent = uri.toString();

					MLog.info("URI OF THE EVENT--->" + newEvent);
				} catch (Exception e) {
					// If the reminder insert throws, the event is deleted again so no event is
					// left without its reminder, and 'n' is returned in place of a URI.
					newEvent = "n";
					context.getContentResolver().delete(uri, null,
							null);
					printLog.logException(e);
				}
			}
		} else{
			// The permission request runs asynchronously; keeping the range lets
			// onRequestPermissionsResult call addEvent again once it is granted.
			this.globalStartDate = eventFromTimestamp;
			this.globalEndDate = eventToTimestamp;
		}
		return newEvent;
	}


	/**
	 * Turns the form into a read-only detail view filled from the arguments bundle: title,
	 * description, start, end and location. Every input is disabled, save and cancel are hidden
	 * and delete is shown. Start and end strings go through getDateTimeFromTimeStamp, with 'EEE dd
	 * MMM yyyy' for dates and 'hh:mm a' for times.
	 */
	private void deletePersonalEventChangedView() {
		Calendar calEvt = Calendar.getInstance();

		eventNameTxt.setText(bundle.getString("eventTitle"));
		eventNameTxt.setEnabled(false);
		String eventDescr = bundle.getString("eventDescription");
		// A missing or empty description hides the attachment area and disables its toggle.
		if (eventDescr != null && !eventDescr.equals(""))
		{
			// Descriptions containing that join link are rendered as HTML in the web view. All
			// others stay in the edit text, with reference tags turned into clickable spans.
			if (eventDescr.contains("https://global.gototraining.com/join"))
			{
				eventDescTxt.setVisibility(View.GONE);
				eventDescWebview.setVisibility(View.VISIBLE);
				eventDescWebview.loadDataWithBaseURL(null, eventDescr, "text/html",
						"utf-8", null);

			} else {
				eventDescWebview.setVisibility(View.GONE);
				eventDescTxt.setVisibility(View.VISIBLE);
				SpannableStringBuilder builder = ParseReferenceLinkMessage(
						eventDescr, true, false);
				// LinkMovementMethod is what lets the ClickableSpans from addClickablePart receive
				// taps.
				eventDescTxt.setMovementMethod(LinkMovementMethod.getInstance());
				eventDescTxt.setText(builder);
			}
			attachmentTopLayout.setVisibility(View.VISIBLE);
			eventDescTxt.setFocusable(false);
			locDescLayout.setEnabled(true);
			eventDescTxt.setClickable(true);
			referenceIcon.setVisibility(View.GONE);

		} else {
			locDescLayout.setEnabled(false);
			eventDescTxt.setHint("");
			attachmentTopLayout.setVisibility(View.GONE);
		}

		eventFromDateTxt.setText( ApplicationUtil
				.getInstance().getDateTimeFromTimeStamp(bundle.getString("eventStartTime"),
						"EEE dd MMM yyyy"));

		eventFromDateTxt.setEnabled(false);
		eventToDateTxt.setText( ApplicationUtil
				.getInstance().getDateTimeFromTimeStamp(bundle.getString("eventEndTime"),
						"EEE dd MMM yyyy"));
		eventToDateTxt.setEnabled(false);

		eventToTimeTxt.setText(ApplicationUtil
				.getInstance().getDateTimeFromTimeStamp(
						bundle.getString("eventEndTime"),
						"hh:mm a"));
		eventFromTimeTxt.setText( ApplicationUtil
				.getInstance().getDateTimeFromTimeStamp(bundle.getString("eventStartTime"),
						"hh:mm a"));
		eventToTimeTxt.setEnabled(false);

		eventFromTimeTxt.setEnabled(false);
		eventLocationTxt.setEnabled(false);
		repeatSpinner.setEnabled(false);
		reminderSpinner.setEnabled(false);
		saveEventBtn.setVisibility(View.GONE);
		cancelBtn.setVisibility(View.GONE);
		deleteBtn.setVisibility(View.VISIBLE);
		String location = bundle.getString("eventlocation");
		// The location heading is hidden when there is no location, so an empty field is not
		// shown.
		if (location != null && !location.equals("")) {
			parentHeadingTop.setVisibility(View.VISIBLE);
			eventLocationTxt.setText(bundle.getString("eventlocation"));
		} else {
			parentHeadingTop.setVisibility(View.GONE);
			eventLocationTxt.setHint("");
		}

	}

	/**
	 * Builds the same read-only layout as deletePersonalEventChangedView but from a database
	 * record; a null record does nothing. Start and end are numeric strings parsed with
	 * Long.parseLong, so non-numeric text throws NumberFormatException. Unlike the bundle path, it
	 * never switches to the web view or changes parentHeadingTop.
	 */
	private void showSavedValue(KeyValueRecord2 eventRecord) {
		if (eventRecord != null) {
			Calendar calEvt = Calendar.getInstance();
			eventNameTxt.setText(eventRecord.getName());
			eventNameTxt.setEnabled(false);
			if (eventRecord.getDescription() != null && !eventRecord.getDescription().equals("")) {
				SpannableStringBuilder builder = ParseReferenceLinkMessage(
						eventRecord.getDescription(), true, false);
				eventDescTxt.setMovementMethod(LinkMovementMethod.getInstance());
				eventDescTxt.setText(builder);
				eventDescTxt.setVisibility(View.VISIBLE);
				eventDescTxt.setFocusable(false);
				attachmentTopLayout.setVisibility(View.VISIBLE);
				locDescLayout.setEnabled(true);
				eventDescTxt.setClickable(true);
				referenceIcon.setVisibility(View.GONE);
			} else {
				locDescLayout.setEnabled(false);
				eventDescTxt.setHint("");
				attachmentTopLayout.setVisibility(View.GONE);
			}

			eventFromDateTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
					Long.parseLong(eventRecord.getStartTime()), ApplicationConstant.CONVERT_TO_ONLY_DATE, 31));
			eventFromDateTxt.setEnabled(false);
			eventToDateTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
					Long.parseLong(eventRecord.getEndTime()), ApplicationConstant.CONVERT_TO_ONLY_DATE, 31));
			eventToDateTxt.setEnabled(false);
			eventToTimeTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
					Long.parseLong(eventRecord.getEndTime()), ApplicationConstant.CONVERT_TO_ONLY_TIME, 31));
			eventFromTimeTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
					Long.parseLong(eventRecord.getStartTime()), ApplicationConstant.CONVERT_TO_ONLY_TIME, 31));
			eventToTimeTxt.setEnabled(false);
			eventFromTimeTxt.setEnabled(false);
			eventLocationTxt.setEnabled(false);
			repeatSpinner.setEnabled(false);
			reminderSpinner.setEnabled(false);
			saveEventBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			if (eventRecord.getLocation() != null && !eventRecord.getLocation().equals("")) {
				eventLocationTxt.setText(eventRecord.getLocation());
			} else {
				eventLocationTxt.setHint("");
			}
		}
	}

	/**
	 * Returns true only when WRITE_CALENDAR is already granted. Otherwise it requests the
	 * permission with code 5, which onRequestPermissionsResult matches, and returns false at once;
	 * the answer arrives later. ApplicationUtil.context must be an AppCompatActivity, or the cast
	 * throws.
	 */
	private boolean getCalenderPermission() {
		String[] permissions={Manifest.permission.WRITE_CALENDAR};
		boolean addEventPermission=false;
		if (ContextCompat.checkSelfPermission(ApplicationUtil.context,
				Manifest.permission.WRITE_CALENDAR)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((AppCompatActivity)
							ApplicationUtil.context,
					permissions, 5);
		} else{
			addEventPermission=true;
		}
		return addEventPermission;
	}

	/**
	 * Loads one personal event off the main thread. The handler is created on the calling thread,
	 * which is the main thread when called from onCreateView, so the record is displayed there.
	 * The worker thread only reads EventsEntity and posts the record; a null record is ignored.
	 */
	private void getPersonalEventDetailFromDB(final String eventId)
	{

		showEventDetailHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// eventListDTO is assigned even when null, replacing any earlier record that
				// delete would have used.
				eventListDTO = (KeyValueRecord2) msg.obj;
				if (eventListDTO != null)
				{
					showSavedValue(eventListDTO);

				}
				return false;
			}
		});

		// The thread captures this local copy, so it posts to the handler built here even if the
		// field is later replaced.
		final Handler detailHandler = showEventDetailHandler;
		Thread thread = new Thread() {
			public void run() {
				EventsEntity eventEntity = new EventsEntity(context);
				KeyValueRecord2 record = eventEntity.getSinglePersonalEventDetail(eventId);
				detailHandler.sendMessage(detailHandler.obtainMessage(0, record));
			}
		};
		thread.start();

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across configuration changes, so the saved field texts and the
		// pending permission range survive.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		context=activity;
		MLog = Logger.getLogger(TalbevelAddEventActivity.class);
		// The host must implement TalbevelDirectionHelpImplActivity.GetSelected, or this cast
		// throws ClassCastException. onResume calls it to mark this screen.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;

		// This helper only supplies the current date and time texts in onCreateView; the pickers
		// opened from onClick are separate instances.
		talbevelDateTimePicker = new TalbevelDateTimePicker(activity);

	}

	@Override
	public boolean onBackPressedFragment() {

		// Clears the shared bundle so text handed over for this screen is not applied to a later
		// one.
		ApplicationUtil.getInstance().setBundleInfo(null);
		return super.onBackPressedFragment();
	}

	/**
	 * The four date and time fields open TalbevelDateTimePicker. Results return through onDateSet
	 * and onTimeSet, keyed by the labels "Start Date", "Due Date", "Start Time" and "Due Time", so
	 * those labels must match, ignoring case.
	 */
	@Override
	public void onClick(View view) {
		if(view instanceof TextView){
			view.getId();
		}


		// The due-date picker also receives both current date texts and 'ParseInDate'; the start
		// pickers get only a type and a label.
		if(view.getId() ==  R.id.eventto_date){
			new TalbevelDateTimePicker(this, context, "Date", "Due Date", null, null, eventFromDateTxt.getText()
					.toString(), eventToDateTxt.getText()
					.toString(), "ParseInDate").show(getFragmentManager(), "DatePicker");
		}else if(view.getId() ==  R.id.eventfrom_date){
			new TalbevelDateTimePicker(this, context, "Date", "Start Date").show(getFragmentManager(), "DatePicker");
		}else if(view.getId() == R.id.eventfrom_time){
			new TalbevelDateTimePicker(this, context, "Time", "Start Time").show(getFragmentManager(), "TimePicker");
		} else
			if(view.getId() ==  R.id.eventto_time){
			new TalbevelDateTimePicker(this, context, "Time", "Due Time").show(getFragmentManager(), "TimePicker");
		}
		// Popup icons open pickers for linking content into the description, each with a bundle
		// that tags the origin screen. All branches except course and quiz also set
		// ApplicationUtil.IS_REFRENCE_LINK_ACTIVE.
		if(view.getId() ==  R.id.img_popup_mycourse){
			Bundle myCoursebundle = new Bundle();
			myCoursebundle.putString("fromLinkActivity", "courseLink");
			myCoursebundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelAddEventActivty");
			ApplicationUtil.openTeacherStudentFragmentNotAdded(context,"TalbevelCourseListActivity",
					"TalbevelAddEventActivty",myCoursebundle);


		}else if(view.getId() ==  R.id.img_popup_topic){
			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=true;
			Bundle topicbundle = new Bundle();
			topicbundle.putString("fromLinkActivity", "topicLink");
			topicbundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelAddEventActivty");
			ApplicationUtil.openTeacherStudentFragmentNotAdded(context,"TalbevelCourseListActivity",
					"TalbevelAddEventActivty",topicbundle);

		}else if(view.getId() ==  R.id.img_popup_topic_selection){
			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=true;
			Bundle blockbundle = new Bundle();
			blockbundle.putString("fromLinkActivity", "blockLink");
			blockbundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelAddEventActivty");
			ApplicationUtil.openTeacherStudentFragmentNotAdded(context,"TalbevelCourseListActivity",
					"TalbevelAddEventActivty",blockbundle);

		}else if(view.getId() ==  R.id.img_popup_assignment){
			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=true;
			Bundle assignmentbundle = new Bundle();
			assignmentbundle.putString("TALBEVEL_FROM_LINK", "assignmentLink");
			// Assignment and quiz use the TALBEVEL_FROM_LINK key and open through
			// openTeacherStudentNavigationFragmentFinish, unlike the course-list branches.
			ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context,"TalbevelQuizAssignmentGradeActivity",assignmentbundle);
		}else if(view.getId() ==  R.id.img_popup_quiz){
			Bundle quizbundle = new Bundle();
			quizbundle.putString("TALBEVEL_FROM_LINK", "quizLink");
			ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context,"TalbevelQuizAssignmentGradeActivity",quizbundle);

		}else if(view.getId() ==  R.id.img_popup_forum){
			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=true;
			Bundle forumbundle = new Bundle();
			forumbundle.putString("fromLinkActivity", "forumLink");
			forumbundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelLauncherForumDiscussionListActivity");
			ApplicationUtil.openClassNotAdded(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(),
					forumbundle),"TalbevelLauncherForumDiscussionListActivity", forumbundle);

		}else if(view.getId() ==  R.id.img_popup_bookmark){
			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=true;
			Bundle bookmarkbundle = new Bundle();
			bookmarkbundle.putString("fromLinkActivity", "bookmarkLink");
			ApplicationUtil.openClass(BookMarkListActivity.newInstance(
					BookMarkListActivity.class.getName(), bookmarkbundle), (AppCompatActivity) getActivity());

		}else if(view.getId() ==  R.id.img_popup_teacher_notes){
			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=true;
			Bundle notesbundle = new Bundle();
			notesbundle.putString("fromLinkActivity", "notesLink");
			notesbundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelAddEventActivty");
			ApplicationUtil.openTeacherStudentFragmentNotAdded(context,"TalbevelCourseListActivity",
					"TalbevelAddEventActivty",notesbundle);

		}

		// Runs after every click, including the date and time fields, and collapses the popup when
		// it is open. cx is the horizontal centre, and cy is top plus bottom, which is the bottom
		// edge when top is 0. For left 0, right 600, top 0 and bottom 400, the centre is (300,
		// 400) and the radius 600. reverse() plays the reveal backwards, and the end listener
		// hides the view.
		if (mRevealView.getVisibility() == View.VISIBLE) {

			// create the animator for this view (the start radius is zero)
			int cx = (mRevealView.getLeft() + mRevealView.getRight()) / 2;
			int cy = (mRevealView.getTop() + mRevealView.getBottom());
			int finalRadius = Math.max(mRevealView.getWidth(),
					mRevealView.getHeight());
			animator = ViewAnimationUtils.createCircularReveal(mRevealView,
					cx, cy, 0, finalRadius);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(500);

			animator_reverse = animator.reverse();
			animator_reverse
			.addListener(new SupportAnimator.AnimatorListener() {
				@Override
				public void onAnimationEnd() {
					mRevealView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel() {

				}

				@Override
				public void onAnimationRepeat() {

				}

				@Override
				public void onAnimationStart() {

				}
			});
			animator_reverse.start();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// getArguments must be set, as newInstance does. 'parameters' may still be null, and
		// onCreateView checks for that before choosing a mode.
		bundle = getArguments().getBundle("parameters");
	}

	/**
	 * Dialog factory keyed on DATE_DIALOG_ID rather than the id argument. Date dialogs open at the
	 * stored start or end parts, and both time dialogs share hour and minute in 24-hour mode. Any
	 * other value returns null.
	 */
	public Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		if (DATE_DIALOG_ID == FROMDATE_TEXT_ID) {
			MLog.info("click for dateDialog 1");
			return new DatePickerDialog(context, mDateSetListener, mYear,
					mMonth, mDay);
		} else if (DATE_DIALOG_ID == TODATE_TEXT_ID) {
			MLog.info("click for dateDialog 2");
			return new DatePickerDialog(context, mDateSetListener, mYear1,
					mMonth1, mDay1);
		} else if (DATE_DIALOG_ID == FROMTIME_TEXT_ID) {
			return new TimePickerDialog(context, timePickerListener, hour,
					minute, true);
		} else if (DATE_DIALOG_ID == TOTIME_TEXT_ID) {
			return new TimePickerDialog(context, timePickerListener, hour,
					minute, true);
		} else {
			MLog.info("date Condition not match return null");
			return dialog;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View rootView;
		// Application key 4 selects the kid layout; both layouts must contain every id looked up
		// below.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
			rootView = inflater.inflate(R.layout.talbevel_add_event_kid,
					parent, false);
		} else {
			rootView = inflater.inflate(R.layout.talbevel_add_event, parent,
					false);
		}


		mRevealView = (LinearLayout) rootView
				.findViewById(R.id.popUpViewtop_layout);
		setDynamicLabels(rootView);
		imgAssignmnet = (CustomAnimatedImageViewLayout) rootView
				.findViewById(R.id.img_popup_assignment);
		imgAssignmnet.setOnClickListener(this);


		imgMyCourse = (CustomAnimatedImageViewLayout) rootView
				.findViewById(R.id.img_popup_mycourse);
		imgMyCourse.setOnClickListener(this);

		imgTopic = (CustomAnimatedImageViewLayout) rootView
				.findViewById(R.id.img_popup_topic);
		imgTopic.setOnClickListener(this);

		imgTopicSection = (CustomAnimatedImageViewLayout) rootView
				.findViewById(R.id.img_popup_topic_selection);
		imgTopicSection.setOnClickListener(this);

		imgQuiz = (CustomAnimatedImageViewLayout) rootView
				.findViewById(R.id.img_popup_quiz);
		imgQuiz.setOnClickListener(this);

		imgForum = (CustomAnimatedImageViewLayout) rootView
				.findViewById(R.id.img_popup_forum);
		imgForum.setOnClickListener(this);

		imgMyBookMark = (CustomAnimatedImageViewLayout) rootView
				.findViewById(R.id.img_popup_bookmark);
		imgMyBookMark.setOnClickListener(this);

		imgTeacherNotes = (CustomAnimatedImageViewLayout) rootView
				.findViewById(R.id.img_popup_teacher_notes);
		imgTeacherNotes.setOnClickListener(this);



		// Everything below runs in one try. If a lookup or setup step throws, the error is logged
		// and the view is still returned, with later fields left null.
		try {


			// The default timestamp is computed and logged only; the fields are filled from
			// talbevelDateTimePicker further down.
			currentDate = ApplicationUtil.getCurrentUnixTime();
			eventDefaultTimestamp=ApplicationUtil.getStringDateTime2(currentDate);
			eventDefaultTimestamp= ApplicationUtil.getUpdatedTimestampFromDate2(eventDefaultTimestamp);
			MLog.info("calender add event on create date is--->"+eventDefaultTimestamp+"currentDate is--->"+currentDate);
			// Created here on the main thread so saveEvent's message runs on it: it dismisses the
			// progress dialog and leaves the screen after a successful save.
			saveprogressHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					ApplicationUtil.getFragmentManager().popBackStack();
					return false;
				}
			});

			// Error path of saveEvent: it dismisses the progress dialog but stays on the screen
			// and shows the generic error.
			errorhandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					MLog.info("error handler called");
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					displayErrorMsg(getString(R.string.APPLICATION_ERROR));
					return false;
				}
			});

			// This snippet hides the soft keyboard intuitively
			ApplicationUtil.setUpUIForHideKeyboard(rootView
					.findViewById(R.id.addeventMainParent), getActivity());

			repeatSpinner = (Spinner) rootView.findViewById(R.id.addrepeat);
			repeatArray = getResources().getStringArray(R.array.event_list);

			ArrayAdapter<String> aa_repeat_adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.talbevel_spinnertext_add,
					repeatArray);
			aa_repeat_adapter.setDropDownViewResource(R.layout.dropdown);

			repeatSpinner.setAdapter(aa_repeat_adapter);

			reminderSpinner = (Spinner) rootView.findViewById(R.id.addreminder);
			reminderArray = getResources().getStringArray(R.array.event_list_min);
			ArrayAdapter<String> aa_reminder_adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.talbevel_spinnertext_add,
					reminderArray);
			aa_reminder_adapter.setDropDownViewResource(R.layout.dropdown);

			reminderSpinner.setAdapter(aa_reminder_adapter);
			// Position 2 maps to reminderArrayValues[2], which is '5', so a new event defaults to
			// a five-minute reminder.
			reminderSpinner.setSelection(2);

			locDescLayout = (CustomAnimatedLinearLayout) rootView
					.findViewById(R.id.locationdrop);
			parentHeadingTop = (CustomAnimatedLinearLayout) rootView
					.findViewById(R.id.parentheadingTop);
			attachmentTopLayout = (FrameLayout) rootView
					.findViewById(R.id.attachmentTopLayout);
			referenceIcon = (CustomAnimatedImageViewLayout) rootView
					.findViewById(R.id.referenceIcon);

			// Shows or hides the attachment area. Detail views disable this layout when there is
			// no description, which stops the toggle.
			locDescLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (attachmentTopLayout.getVisibility() == View.VISIBLE) {
						attachmentTopLayout.setVisibility(View.GONE);
					} else {
						attachmentTopLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			eventNameTxt = (EditText) rootView.findViewById(R.id.addeventname);
			eventDescTxt = (EditText) rootView.findViewById(R.id.addeventdesc);

			eventDescWebview = (CommonWebView) rootView.findViewById(R.id.addeventdescweb);

			eventLocationTxt = (EditText) rootView
					.findViewById(R.id.addeventlocation);
			eventFromDateTxt = (CustomAnimatedTextView) rootView
					.findViewById(R.id.eventfrom_date);
			eventFromDateTxt.setOnClickListener(this);

			eventFromTimeTxt = (CustomAnimatedTextView) rootView
					.findViewById(R.id.eventfrom_time);

			eventFromTimeTxt.setOnClickListener(this);
			eventToDateTxt = (CustomAnimatedTextView) rootView
					.findViewById(R.id.eventto_date);
			eventToDateTxt.setOnClickListener(this);

			eventToTimeTxt = (CustomAnimatedTextView) rootView
					.findViewById(R.id.eventto_time);
			eventToTimeTxt.setOnClickListener(this);

			// Hides the keyboard, then builds a fresh reveal animator from the popup's current
			// bounds. A GONE popup is made visible and revealed outward, and a visible one is
			// reversed and set to GONE when the reverse ends, so the visibility check alternates
			// opening and closing.
			referenceIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) { // Calculate the coordinates of
					// the circle
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(eventDescTxt.getWindowToken(), 0);

					ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) attachmentTopLayout
							.getLayoutParams();

					int width = attachmentTopLayout.getHeight();

					int height = attachmentTopLayout.getWidth();
					int cx = (mRevealView.getLeft() + mRevealView.getRight()) / 2;
					int cy = (mRevealView.getTop() + mRevealView.getBottom());
					int finalRadius = Math.max(mRevealView.getWidth(),
							mRevealView.getHeight());
					animator = ViewAnimationUtils.createCircularReveal(mRevealView,
							cx, cy, 0, finalRadius);
					animator.setInterpolator(new AccelerateDecelerateInterpolator());
					animator.setDuration(500);

					// make the view visible and start the animation
					if (mRevealView.getVisibility() == View.GONE) {

						animator.start();
						animator.addListener(new SupportAnimator.AnimatorListener() {

							@Override
							public void onAnimationEnd() {

							}

							@Override
							public void onAnimationCancel() {

							}

							@Override
							public void onAnimationRepeat() {

							}

							@Override
							public void onAnimationStart() {

							}
						});
						mRevealView.setVisibility(View.VISIBLE);

					} else
					// hide the view
					{

						animator_reverse = animator.reverse();
						animator_reverse.start();
						animator_reverse
						.addListener(new SupportAnimator.AnimatorListener() {
							@Override
							protected Object clone()
									throws CloneNotSupportedException {

								return super.clone();
							}

							@Override
							public void onAnimationCancel() {

							}

							@Override
							public void onAnimationEnd() {
								mRevealView.setVisibility(View.GONE);

							}

							@Override
							public void onAnimationRepeat() {

							}

							@Override
							public void onAnimationStart() {

							}
						});

					}
				}
			});



			// get the current date and time
			final Calendar c = Calendar.getInstance();
			// Both sets of dialog seeds start at today.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			MLog.info("Calendar Day---> " + mDay);
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);

			// set the dates in the TextView and EditText as current
			// date

			if(selectedDateStart!="")
			{
				eventFromDateTxt.setText(selectedDateStart);
			}else
			{
				eventFromDateTxt.setText(talbevelDateTimePicker.getCurrentDateAndTime(null, 0, "Date"));
			}

			if(selectedDateEnd!="")
			{
				eventToDateTxt.setText(selectedDateEnd);
			}else
			{
				eventToDateTxt.setText(talbevelDateTimePicker.getCurrentDateAndTime(null, 0, "Date"));
			}

			// get the current time
			Calendar calTime = Calendar.getInstance();
			hour = calTime.get(Calendar.HOUR_OF_DAY);
			minute = calTime.get(Calendar.MINUTE);

			// This seeds hour and minute for the time dialogs by moving 15 minutes ahead and
			// snapping to a quarter. For example, 10:07 becomes 22 and then 10:30, 10:35 becomes
			// 50 and then 11:00, and 10:50 becomes 65 and then 11:15. From 23:45 on, hour becomes
			// 24. The time fields themselves are filled further down from talbevelDateTimePicker,
			// not from these values.
			minute = minute + 15;

			if (minute >= 60) {
				minute = 15;
				hour++;
			} else if (minute >= 15 && minute < 30) {
				minute = 30;
			} else if (minute >= 30 && minute < 45) {
				minute = 45;
			} else if (minute >= 45 && minute < 60) {
				minute = 0;
				hour++;
			}
			// The same priority applies to the time fields, which otherwise show the picker
			// helper's current time.
			if(selectedTimeStart!="")
			{
				eventFromTimeTxt.setText(selectedTimeStart);
			} else
			{
				eventFromTimeTxt.setText(talbevelDateTimePicker.getCurrentDateAndTime(null, 0, "time"));
			}

			if(selectedTimeEnd!="")
			{
				eventToTimeTxt.setText(selectedTimeEnd);
			}else
			{
				eventToTimeTxt.setText(talbevelDateTimePicker.getCurrentDateAndTime(null, 0, "time"));
			}


			saveEventBtn = (CustomAnimatedButton) rootView
					.findViewById(R.id.saveEventButton);
			saveEventBtn.setText(R.string.savebtntxt);
			// A non-empty theme colour string is parsed with Color.parseColor, which throws
			// IllegalArgumentException on an unknown colour. That exception is logged here, and
			// the button keeps its layout colour.
			try{
				if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
				{
					saveEventBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
				}else{
					saveEventBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
				}
			}catch (Exception e){
				ApplicationUtil.loggerInfo(e);
			}

			saveEventBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// Date and time texts are joined with '-' and parsed to seconds. On
						// failure the previous values remain; these are 0 before any successful
						// parse, so 0 >= 0 triggers the date alert instead of a save.
						startEventDateTime = ApplicationUtil.getTimestampDate(eventFromDateTxt.getText().toString()+"-"+eventFromTimeTxt.getText().toString());
						endEventDateTime = ApplicationUtil.getTimestampDate(eventToDateTxt.getText().toString()+"-"+eventToTimeTxt.getText().toString());

					} catch (Exception e) {
						e.printStackTrace();
					}

					MLog.info("event save button is clicked");
					// Checks run in order: a blank name, where spaces only also count as blank, is
					// reported first, then an end that is not strictly after the start. Equal
					// times are rejected.
					if (eventNameTxt.getText().toString().trim().length() <= 0) {
						displayEventAlertMessage(getString(R.string.FILL_EVENT_NAME_ERROR));
					}
					else if (startEventDateTime >= endEventDateTime) {
						displayEventAlertMessage(getString(R.string.EVENT_ALERT_DATE));
					}
					else {
						sendAnalyticEventDataFireBase("Personal Add Event", "", "", "", "action_performed");
						saveEvent();
					}

				}

			});


			deleteBtn = (CustomAnimatedTextView) rootView
					.findViewById(R.id.deleteBtn);

			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The confirmation cannot be dismissed by back or outside taps; only its two
					// buttons close it.
					AlertDialog.Builder alertDlgbuilder = new AlertDialog.Builder(
							context);

					alertDlgbuilder.setMessage(getString(R.string.DELETE_EVENT_ALERT_MESSAGE));
					alertDlgbuilder.setCancelable(false);
					alertDlgbuilder.setNegativeButton(getResources().getString(
							R.string.negativebtn_surveyActi),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					alertDlgbuilder.setPositiveButton(getResources().getString(
							R.string.positivebtn_surveyActi),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									try {
										sendAnalyticEventDataFireBase("Delete Event", "Event Deleted", "", "", "action_performed");
										EventsEntity eventEntity = new EventsEntity();

										// Local delete keys come from the bundle when both are
										// present, otherwise from eventListDTO. If neither source
										// is available, the exception is logged and the screen
										// stays open.
										if (bundle.getString("eventTypeSome") != null && bundle.getString("eventType") != null) {
											eventEntity.deletePersonalEvent(bundle.getString("eventTypeSome"), bundle.getString("eventType"));
										} else {
											eventEntity.deletePersonalEvent(eventListDTO.getCode(), eventListDTO.getValue());
										}

										// The calendar row is removed by the URI stored at save
										// time, taken from the bundle or from the record's tag.
										Uri calender_uri = null;
										if(bundle.getString("deletePersonalEvent") != null) {
											calender_uri = Uri.parse(bundle.getString("deletePersonalEvent"));
										}
										else {
											calender_uri = Uri.parse(eventListDTO.getTag());
										}
										getActivity().getContentResolver().delete(calender_uri, null, null);

										ApplicationUtil.getFragmentManager().popBackStack();

									} catch (Exception e){
										printLog.logException(e);
									}
								}
							});

					final AlertDialog alertDialog = alertDlgbuilder.create();
					// The dialog's buttons exist only once it is shown, so their colour is set in
					// the OnShowListener.
					alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface arg0) {
							alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_green));
							alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.color_green));
						}
					});
					alertDialog.show();
				}

			});


			cancelBtn = (CustomAnimatedTextView) rootView
					.findViewById(R.id.cancelbtn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MLog.info("add event is canceled");
					// Clearing the shared bundle first keeps handed-over text from reaching
					// another screen.
					ApplicationUtil.getInstance().setBundleInfo(null);
					ApplicationUtil.getFragmentManager().popBackStack();

				}
			});
		} catch (Exception e) {
			printLog.logException(e);
		}

		topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil
				.getInstance().getToolBar()
				.findViewById(R.id.topHeaderText);

		// The arguments choose the mode: 'displayPersonalEvent' shows a read-only view from bundle
		// values, 'eventListAdd' keeps the add form with its header, and an activityType of
		// PersonalEventAddedActivity loads the event by eventId from the database. Any other
		// bundle, or none, leaves the blank add form.
		if (bundle != null) {
			if (bundle.containsKey("addEventFrom")
					&& bundle.getString("addEventFrom").equals(
							"displayPersonalEvent")) {

				topHeaderText.setText(context.getResources().getString(R.string.detailevent));
				deletePersonalEventChangedView();
			} else if (bundle.containsKey("addEventFrom")
					&& bundle.getString("addEventFrom").equals("eventListAdd")) {

				topHeaderText.setText(context.getResources().getString(R.string.addevent));
				try{
					String startDate = bundle.getString("eventStartTime");
					String endDate = bundle.getString("eventEndTime");

					if(startDate!=null){
						startDate.equalsIgnoreCase("0");
					}

					if(endDate!=null){
						endDate.equalsIgnoreCase("0");
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}else if (bundle.containsKey("activityType")
					&& bundle.get("activityType").equals("PersonalEventAddedActivity")) {

				topHeaderText.setText(ApplicationUtil.getApplicatioContext().getResources().
						getString(R.string.detailevent));
				if (bundle.containsKey("eventId")) {
					if (bundle.getString("eventId") != null) {

						getPersonalEventDetailFromDB(bundle.getString("eventId"));
					}
				}
			}
		}


		return rootView;
	}

	/**
	 * Picking a start date copies it into the due date as well, so the end resets to the start
	 * day. A due date changes only the end, and unknown labels are ignored.
	 */
	public void onDateSet(String date, String labelName) {

		if(labelName.equalsIgnoreCase("Start Date"))
		{
			eventFromDateTxt.setText(date);
			eventToDateTxt.setText(date);

		}else if(labelName.equalsIgnoreCase("Due Date")){
			eventToDateTxt.setText(date);
		}

	}

	@Override
	public void onDestroy() {

		// Clears the shared bundle before the superclass teardown, then hides the keyboard and
		// restores the toolbar search state.
		ApplicationUtil.getInstance().setBundleInfo(null);
		super.onDestroy();
		hideSoftKeyBoard();
		checkToolbarSearchViewSwitcher();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Snapshot of the four field texts, restored by onCreateView on the retained instance.
		selectedTimeStart=eventFromTimeTxt.getText().toString();
		selectedTimeEnd=eventToTimeTxt.getText().toString();
		selectedDateStart=eventFromDateTxt.getText().toString();
		selectedDateEnd=eventToDateTxt.getText().toString();
		MLog.info("on pause called ModdleDashboardActivity");

	}

	/**
	 * Refreshes a reused dialog from the current field text before it shows. getMonthFromString
	 * returns month, year and day in that order, and null keeps the stored parts. Time text is
	 * split on ':' and both pieces are parsed as integers, so '09:05' gives 9 and 5; text without
	 * ':' leaves the dialog unchanged.
	 */
	public void onPrepareDialog(int id, Dialog dialog) {
		if (DATE_DIALOG_ID == FROMDATE_TEXT_ID) {
			MLog.info("date prepare picker dialog 1");
			int[] newDateFrom = ApplicationUtil.getMonthFromString(eventFromDateTxt.getText()
					.toString());
			if (newDateFrom != null) {
				this.mMonth = newDateFrom[0];
				this.mYear = newDateFrom[1];
				this.mDay = newDateFrom[2];
			}
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		} else if (DATE_DIALOG_ID == TODATE_TEXT_ID) {
			MLog.info("date prepare picker dialog 2");
			int[] newDateTo = ApplicationUtil.getMonthFromString(eventToDateTxt.getText()
					.toString());
			if (newDateTo != null) {
				mMonth1 = newDateTo[0];
				mYear1 = newDateTo[1];
				mDay1 = newDateTo[2];
			}
			((DatePickerDialog) dialog).updateDate(mYear1, mMonth1, mDay1);
		} else if (DATE_DIALOG_ID == FROMTIME_TEXT_ID) {
			String selectedTimeFrom = eventFromTimeTxt.getText().toString();
			MLog.info("selected time for from event---> " + selectedTimeFrom);
			if (selectedTimeFrom != null && selectedTimeFrom.contains(":")) {
				String[] timeFrom = selectedTimeFrom.split(":");
				MLog.info("from time hr is---> " + timeFrom[0]);
				MLog.info("from time min is---> " + timeFrom[1]);
				((TimePickerDialog) dialog).updateTime(
						Integer.parseInt(timeFrom[0]),
						Integer.parseInt(timeFrom[1]));
			}
		} else if (DATE_DIALOG_ID == TOTIME_TEXT_ID) {
			String selectedTimeTo = eventToTimeTxt.getText().toString();
			MLog.info("selected time for to event---> " + selectedTimeTo);
			if (selectedTimeTo != null && selectedTimeTo.contains(":")) {
				String[] timeTo = selectedTimeTo.split(":");
				MLog.info("to time hr is---> " + timeTo[0]);
				MLog.info("to time min is---> " + timeTo[1]);
				((TimePickerDialog) dialog).updateTime(Integer.parseInt(timeTo[0]),
						Integer.parseInt(timeTo[1]));
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);

		// Code 5 matches the request in getCalenderPermission. A denial or an empty result leaves
		// the pending range in place.
		switch (requestCode) {
			case 5: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (globalStartDate != 0 && globalEndDate != 0) {
						// Retries the calendar insert for the range that addEvent stored while
						// permission was missing.
						addEvent(globalStartDate,globalEndDate);
					}

				}

			}

		}
	}

	@Override
	public void onResume() {

		super.onResume();

		sendAnalyticEventDataFireBase("Add New Personal event", "View Module", "events", "", "view_screen");

		// currentClassName and getSelectedFragmentName(31, false) mark this screen as the current
		// one for the host.
		currentClassName = TalbevelAddEventActivity.class.getName();
		getSelected.getSelectedFragmentName(31,false);

		// The shared bundle is read and cleared at once, so each handed-over text is applied on
		// one resume only.
		Bundle bundle = ApplicationUtil.getInstance().getBundleInfo();
		ApplicationUtil.getInstance().setBundleInfo(null);
		if(bundle!=null){
			if(bundle.getString("string_key")!=null){
				locDescLayout.setVisibility(View.GONE);
				attachmentTopLayout.setVisibility(View.VISIBLE);
				String  message_str = bundle.getString("string_key");
				// The existing description and the new text, each followed by a space, fill the
				// two format arguments of eventdeskTxt_addeventa. The caret then moves to the end
				// so typing continues after the inserted text.
				String[] formatArgs = {eventDescTxt.getText().toString()+" ", message_str+" "};
				eventDescTxt
						.setText(ApplicationUtil.getStringFormat(context, R.string.eventdeskTxt_addeventa,
								formatArgs));
				eventDescTxt.requestFocus();
				InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(eventDescTxt, InputMethodManager.SHOW_IMPLICIT);
				eventDescTxt.setSelection(eventDescTxt.getText().length());
			}
		}else {
			printLog.logMessage("event add screen == "," event add screen onresume called bundle is null");
		}

	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onTimeSet(String time, String labelName) {

		// Same rule as onDateSet: a start time also becomes the due time, and a due time changes
		// only the end.
		if(labelName.equalsIgnoreCase("Start Time"))
		{
			eventFromTimeTxt.setText(time);
			eventToTimeTxt.setText(time);

		}else if(labelName.equalsIgnoreCase("Due Time")){
			eventToTimeTxt.setText(time);
		}
	}

	@Override
	public void onTimeSet(String time, String labelName, long timeStamp) {
		// Behaves exactly like the two-argument form.
		if(labelName.equalsIgnoreCase("Start Time"))
		{
			eventFromTimeTxt.setText(time);
			eventToTimeTxt.setText(time);

		}else if(labelName.equalsIgnoreCase("Due Time")){
			eventToTimeTxt.setText(time);
		}
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Runs on the main thread after the save button's validation. It writes the calendar entries
	 * through addEvent, saves a row with its calendar URI to the local 'event' table, and notifies
	 * the activity feed. It then rebuilds today's combined list of events, assignments and quizzes
	 * into the 'events' preference, and finally asks saveprogressHandler to close the progress
	 * dialog and leave. Any exception goes to errorhandler instead.
	 */
	protected void saveEvent() {

		progressDialog = ProgressDialog.show(context, "",
				getString(R.string.PROGRESS_MSG));
		try {
			MLog.info("save msg called");
			String newEventuriString="";
			ContentValues eventcontentValues = new ContentValues();

			String eventFromDateTimeValue = eventFromDateTxt.getText()
					.toString() + " " + eventFromTimeTxt.getText().toString();
			String eventToDateTimeValue = eventToDateTxt.getText().toString()
					+ " " + eventToTimeTxt.getText().toString();

			eventFromTimestamp = startEventDateTime;
			eventToTimestamp = endEventDateTime;

			// Calendar entries are two-minute markers. When the span exceeds 120 seconds, one
			// entry ends at the start time and one at the end time, and only the second URI is
			// stored. For example, start 1000 and end 5000 give (880, 1000) and (4880, 5000);
			// start 1000 and end 1100 give one entry (1000, 1100).
			if(eventToTimestamp > eventFromTimestamp) {

				long marginTimeInMillis = 2 * 60L;
				long timeDifference = eventToTimestamp - eventFromTimestamp;
				if (timeDifference > marginTimeInMillis) {
					addEvent(eventFromTimestamp - marginTimeInMillis, eventFromTimestamp);
					newEventuriString = addEvent(eventToTimestamp - marginTimeInMillis, eventToTimestamp);
				} else {
					newEventuriString = addEvent(eventFromTimestamp, eventToTimestamp);
				}
			}else{
				newEventuriString = addEvent(eventFromTimestamp, eventToTimestamp);
			}

			eventcontentValues.put("name", eventNameTxt.getText().toString());
			eventcontentValues.put("description", eventDescTxt.getText().toString());
			String user_id = ApplicationUtil.userId;
			eventcontentValues.put("userid", user_id);


			// The local row keeps the real start and end in seconds, not the marker ranges.
			eventcontentValues.put("timestart", startEventDateTime);
			eventcontentValues.put("timeend", endEventDateTime);

			eventcontentValues.put("modulename", "0");
			eventcontentValues.put("eventtype", "local");
			eventcontentValues.put("courseid", "0");
			eventcontentValues.put("event_location", eventLocationTxt.getText()
					.toString());
			eventcontentValues.put("calender_uri", newEventuriString);
			String userId = ApplicationUtil.userId;
			eventcontentValues.put("user_id", userId);
			long id = ApplicationUtil.getInstance().saveCourseInDB("event", null, eventcontentValues, context);

			EventListSerializedDTO eventSerializedDTO = new EventListSerializedDTO();
			eventSerializedDTO.setId(id+"");
			eventSerializedDTO.setName(eventNameTxt.getText().toString());
			eventSerializedDTO.setTimestart(ApplicationUtil.getDateFromTime(eventFromTimestamp));

			NotificationItem item = ActivitySaver.getInstance().createActivity(
					PersonalEventActivity.class);
			// The feed item is filled only when createActivity returns one; the notifier is called
			// either way.
			if (item != null) {
				item.setType("PersonalEventAddedActivity");
				item.inputData(eventSerializedDTO, context);
			}
			ActivityNotifier.getInstance().notifyActivity(item);

			// Today's window runs from now, formatted with simpledateformat_alertlist, to 23:59:59
			// on today's date in simpleDate_addEvent format, with both ends converted by
			// getTimesFromDate.
			String startDate = new SimpleDateFormat(
					getString(R.string.simpledateformat_alertlist))
					.format(new Date());

			ArrayList<ArrayList<String>> totalEventArrList = new ArrayList<ArrayList<String>>();
			String upDatedStartDate = new SimpleDateFormat(
					getString(R.string.simpleDate_addEvent))
					.format(new Date());

			long TimeStart = ApplicationUtil.getTimesFromDate(startDate);
			long TimeEnd = ApplicationUtil.getTimesFromDate(upDatedStartDate
					+ " 23:59:59");

			String[] columns = { "timestart", "description", "timeend", "name" };
			// Events are filtered to the current user by user_id, while assignments and quizzes
			// are filtered only by available_from. The three row lists are concatenated in that
			// order and stored under 'events'.
			String conditions = "timestart BETWEEN " + TimeStart + " and "
					+ TimeEnd+" AND user_id ='"+ApplicationUtil.userId+"'";
			ArrayList<ArrayList<String>> uploadListEvents = null;
			ArrayList<ArrayList<String>> uploadListAssign = null;
			ArrayList<ArrayList<String>> uploadListQuiz = null;

			uploadListEvents = ApplicationUtil.getInstance().uploadListFromDB1(
					"event", columns, conditions, context);

			String[] columnsAssign = { "available_from", "description",
					"available_till", "name" };
			String conditionsAssign = "available_from BETWEEN " + TimeStart
					+ " and " + TimeEnd;
			uploadListAssign = ApplicationUtil.getInstance().uploadListFromDB1(
					"activities", columnsAssign, conditionsAssign, context);

			String[] columnsQuiz = { "available_from", "description",
					"available_till", "name" };
			String conditionsQuiz = "available_from BETWEEN " + TimeStart
					+ " and " + TimeEnd;
			uploadListQuiz = ApplicationUtil.getInstance().uploadListFromDB1(
					"quiz", columnsQuiz, conditionsQuiz, context);

			MLog.info("events add quiz array ;ist size is---->"
					+ uploadListQuiz.size() + "array list is--->"
					+ uploadListQuiz);

			ArrayList<String> row, row1;
			if (uploadListEvents != null) {
				for (int i = 0; i < uploadListEvents.size(); i++) {

					row = uploadListEvents.get(i);
					MLog.info("row sixe---> " + row.size() + "element---> "
							+ row.get(0));

					totalEventArrList.add(row);
				}
			}
			if (uploadListAssign != null) {
				for (int i = 0; i < uploadListAssign.size(); i++) {
					row1 = uploadListAssign.get(i);
					MLog.info("row sixe---> " + row1.size() + "element---> "
							+ row1.get(0));
					totalEventArrList.add(row1);
				}

			}
			if (uploadListQuiz != null) {
				for (int i = 0; i < uploadListQuiz.size(); i++) {
					row1 = uploadListQuiz.get(i);
					totalEventArrList.add(row1);
				}
			}

			MLog.info("events add quiz , assignmnt,events total size is---->"
					+ totalEventArrList.size() + "total array list is--->"
					+ totalEventArrList);

			MLog.info("totalEventArrList add list sizse is--->  "
					+ totalEventArrList.size());
			ApplicationUtil.setStringArrayPref(context, "events",
					totalEventArrList);

			// sendEmptyMessage posts to the main-thread handler, so dismissal and popBackStack run
			// after this method returns.
			saveprogressHandler.sendEmptyMessage(0);

		} catch (Exception e) {
			printLog.logException(e);
			errorhandler.sendEmptyMessage(0);
		}
	}


	@Override
	public void onDateSet(String datetime, String labelName, Calendar incomingcal) {
		if(labelName.equalsIgnoreCase("Start Date"))
		{
			eventFromDateTxt.setText(datetime);
			eventToDateTxt.setText(datetime);

		}else if(labelName.equalsIgnoreCase("Due Date")){
			eventToDateTxt.setText(datetime);
		}
	}

	/**
	 * Method to parse refrence link
	 *
	 * @param message
	 * @param ClickableSpan
	 * @param parseDataFlag
	 * @return
	 */
	public SpannableStringBuilder ParseReferenceLinkMessage(String message,
			boolean ClickableSpan, boolean parseDataFlag) {

		// Finds tags of the form [entity:TYPE##entityid:ID##name:NAME##extraparams:EXTRA] and
		// replaces each with '[TYPE:NAME]'. The replacement is clickable when ClickableSpan is
		// true and becomes an anchor when parseDataFlag is true. For example, 'See
		// [entity:Quiz##entityid:12##name:Week 1##extraparams:x]' becomes 'See [Quiz:Week 1]' with
		// a span that opens quiz 12.
		String textShownStr = message;
		SpannableStringBuilder strBufferLink = new SpannableStringBuilder();
		SpannableStringBuilder messageStrBufer = new SpannableStringBuilder();
		SpannableStringBuilder strb = new SpannableStringBuilder();

		strb.append(message);

		/**
		 * Getting the message and parsing the reference link tags for adding
		 * the link internally
		 * */

		if (message.trim() != "") {
			// Each group stops at ']' because of [^]]*, so a tag cannot run past its own closing
			// bracket, and the ## markers decide where each group ends.
			String p = "\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]";
			Pattern pattern = Pattern.compile(p);
			Matcher matcher = pattern.matcher(message);
			// Replace all occurrences of pattern in input

			while (matcher.find()) {
				TextItem outgoingRecord = new TextItem();
				interlinkFlag = true;
				outgoingRecord.setLinked(Boolean.TRUE);
				ArrayList<String> list = new ArrayList();
				ArrayList<ArrayList<String>> nestedList = new ArrayList();
				System.out.println(" matched is === " + matcher.group());
				String val1 = matcher.group(1);
				String val2 = matcher.group(2);
				String val3 = matcher.group(3);
				String val4 = matcher.group(4);
				list.add(0, val1);
				list.add(1, val2);
				list.add(2, val3);
				list.add(3, val4);
				nestedList.add(list);
				listMatches.add(matcher.group());
				outgoingRecord.setTitle(val2);
				outgoingRecord.setImageUrl(val1);
				outgoingRecord.setBody(val4);
				outgoingRecord.setSubtitle(val3);
				SpannableStringBuilder strBufferLink1 = null;

				String str = "[" + val1 + ":" + val3 + "]";
				String plainLinkText = "[" + val1 + ":" + val3 + "]";

				// start and end are offsets in textShownStr but are applied to strb, so both must
				// shrink by the same amount at each step; with parseDataFlag false, both receive
				// '[TYPE:NAME]'.
				int start = matcher.start();
				int end = matcher.end();
				String mString;
				if (parseDataFlag) {
					mString = "<a href=\"" + val2 + "|#|" + val1 + "|#|"
							+ val4 + "\">" + "[" + val1 + ":" + val3
							+ "]</a>";
				} else {
					mString = "[" + val1 + ":" + val3 + "]";
				}

				outgoingRecord.setStartIndex(matcher.start());

				if (ClickableSpan) {
					strBufferLink1 = addClickablePart(mString, outgoingRecord);

				} else {
					strBufferLink1 = new SpannableStringBuilder();
					strBufferLink1.append(plainLinkText);

				}

				if (interlinkFlag) {

					outgoingRecord.setLinkText(strBufferLink1);
					outgoingRecord.setLinked(Boolean.TRUE);
				}
				// replaceFirst swaps the earliest tag, which is the one the matcher just found,
				// and quoteReplacement keeps '$' or backslashes in the text literal.
				textShownStr = textShownStr.replaceFirst(
						"\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]",
						Matcher.quoteReplacement(mString));
				// The matcher is then reset on the shortened text and searches from its start
				// again, so each pass consumes exactly one tag until none remain.
				messageStrBufer = strb.replace(start, end, strBufferLink1);
				// continue searching in the text with this link already replaced
				matcher = matcher.reset(textShownStr);

			}
			// interlinkFlag is a field, so it is still false only if no tag has ever matched in
			// this instance; then the plain message is returned.
			if (!interlinkFlag) {
				messageStrBufer = new SpannableStringBuilder(textShownStr);

			}
		}
		return messageStrBufer;
	}

	/**
	 * This is the method called to launch the respective activity after clicking
	 * on link.
	 *
	 * @param textValueToDisplay
	 * @param outgoingRecord
	 * @return
	 */
	public SpannableStringBuilder addClickablePart(String textValueToDisplay,
			final TextItem outgoingRecord) {

		// Wraps each '[...]' segment of the text in a ClickableSpan, so '[TYPE:NAME]' yields one
		// span over the whole string. The span routes by entity type, ignoring case, to the
		// matching open...RefrenceModule method with the id and name from outgoingRecord; unknown
		// types do nothing.
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				textValueToDisplay);

		int idx1 = textValueToDisplay.indexOf("[");

		while (idx1 != -1) {

			// idx2 is one past the closing ']' and serves as the exclusive span end; for
			// '[Quiz:Week 1]', idx1 is 0 and idx2 is 13.
			int idx2 = textValueToDisplay.indexOf("]", idx1) + 1;

			ClickableSpan clickable = new ClickableSpan() {
				public void onClick(View view) {
					TextView tv = (TextView) view;
					Spanned s = (Spanned) tv.getText();
					int start = s.getSpanStart(this);

					String entityId = outgoingRecord.getTitle();
					String entityName = outgoingRecord.getSubtitle();
					String entityType = outgoingRecord.getImageUrl();
					if (entityType != null
							&& (entityType.equalsIgnoreCase("Quiz"))) {
						openQuizRefrenceModule(entityId, entityName);
					} else if (entityType != null
							&& (entityType.equalsIgnoreCase("Assignment"))) {
						openAssignmentRefrenceModule(entityId, entityName,
								entityType);
					}

					else if (entityType != null
							&& (entityType.equalsIgnoreCase("Course"))) {
						openCourseRefrenceModule(entityId, entityName);
					}

					else if (entityType != null
							&& (entityType.equalsIgnoreCase("Topic"))) {
						openTopicRefrenceModule(entityId, entityName);
					}

					else if (entityType != null
							&& (entityType.equalsIgnoreCase("Bookmark"))) {
						openBookmarkRefrenceModule(entityId, entityName);
					}

					else if (entityType != null
							&& (entityType.equalsIgnoreCase("TeacherNotes"))) {
						openNotesRefrenceModule(entityId, entityName);
					}

					else if (entityType != null
							&& (entityType.equalsIgnoreCase("ForumDiscussion"))) {
						openForumRefrenceModule(entityId, entityName);
					}

					else if (entityType != null
							&& (entityType.equalsIgnoreCase("TopicBlock"))) {
						// TopicBlock names carry the module id after a colon and must contain one:
						// the name 'Intro:42' opens block 42, with the entity id taken from
						// entityid.
						String[] name = entityName.split("\\:");
						String moduleEntityID = name[1];
						openBlockRefrenceModule(entityId, entityName,
								moduleEntityID);
					}
					else if (entityType != null
							&& (entityType.equalsIgnoreCase("AndroidApp"))) {
						// AndroidApp links pass the extraparams group to launchAndroidApp.
						String extradata3 = outgoingRecord.getBody();
						launchAndroidApp(extradata3);
					}

				}
			};
			ssb.setSpan(clickable, idx1, idx2, 0);

			idx1 = textValueToDisplay.indexOf("[", idx2);

		}
		return ssb;
	}

	/**
	 * Joins each Date's toString with the matching time text, parses both and logs which one is
	 * earlier. It returns nothing and changes no state, and parse errors are only logged.
	 */
	protected void compareDateAndTime(Date eventFrom, Date eventTo) {

		String eventFromDateTimeValue = eventFrom + " "
				+ eventFromTimeTxt.getText().toString();
		String eventToDateTimeValue = eventTo + " "
				+ eventToTimeTxt.getText().toString();
		MLog.info("event from in compare is----> " + eventFromDateTimeValue);
		MLog.info("event To in compare is----> " + eventToDateTimeValue);
		try {
			if (ApplicationUtil.getTimestampFromDate(eventFromDateTimeValue) < ApplicationUtil
					.getTimestampFromDate(eventToDateTimeValue)) {
				MLog.info("from date is less ");
			} else {
				MLog.info("from date is greater");
			}
		} catch (Exception e) {

			printLog.logException(e);
		}

	}

	/**
	 * Info dialog that setCancelable(false) leaves closable only through OK, which just closes it.
	 */
	public void displayEventAlertMessage(String alertmessage) {

		AlertDialog.Builder d = new AlertDialog.Builder(
				context);
		d.setTitle(context.getResources().getString(
				R.string.alertdi_info_addevent));
		d.setMessage(alertmessage);
		d.setCancelable(false);
		d.setPositiveButton(context.getResources().getString(R.string.oktext),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		d.create().show();
	}

	/**
	 * Returns null for a null view or when getLocationOnScreen throws. Otherwise it returns a Rect
	 * with top equal to the view's height, left 240, bottom 250 and right 0.
	 */
	public Rect locateLogoutViewLink(View v) {
		int[] loc = new int[2];
		if (v == null) {
			return null;
		}
		try {
			v.getLocationOnScreen(loc);
		} catch (NullPointerException npe) {
			return null;
		}
		Rect location = new Rect();
		location.top += v.getHeight();

		location.bottom = 250;
		location.left = 240;

		return location;
	}
}
