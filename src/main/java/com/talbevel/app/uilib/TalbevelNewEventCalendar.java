/*
 * Shows a strip of days, a pair of timetable and activities tabs and, below them, the events of
 * the chosen day for the chosen course, using the toolbar and drawers shared through
 * ApplicationUtil. The query window is held in startDates and endDates (one day, in seconds), the
 * event source in timeTableEvent (set by the tab) and the course in courseID or courseIDToevent
 * (set from the right drawer list). A change of date, tab or course reruns an EventsEntity query
 * on a worker thread. Results return to the UI thread through handlerUpdateEvent or handlerEvent,
 * which install a fresh LazyAdapter or show the empty layout, while errorhandler only dismisses
 * the progress dialog. onAttach must run before onCreateView, which builds the calendar and tabs
 * before attaching listeners; onResume then picks the course and starts the first load, and
 * tapping a row opens a screen chosen by the row's type field.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.customcalendar.HorizontalCalendar;
import com.talbevel.app.customcalendar.HorizontalCalendarView;
import com.talbevel.app.customcalendar.CalendarOptions;
import com.talbevel.app.customcalendar.listener.OnDateSelectedListener;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.AlertListEntity;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.adapters.DrawerToggleHelper;
import app.adapters.CourseListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Used as a fragment: it is created through newInstance, receives its arguments with setArguments
 * and builds its UI in onCreateView.
 */
public class TalbevelNewEventCalendar extends TalbevelModuleSearchImplActivity {
	private static final String tag = "SimpleCalendarViewActivity";
	private final DateFormat dateFormatter = new DateFormat();
	boolean clickEventFlag = false;
	View view;
	private LazyAdapter adapterList;
	/**
	 * Rows of the current day, each expected to be an ArrayList of strings indexed by position,
	 * for example 0 for the name, 2 for the type and 4 for the end time. LazyAdapter reads this
	 * field directly, so replacing it must be followed by a new adapter or notifyDataSetChanged.
	 */
	private ArrayList<Object> listDBElemnt;
	private Handler handlerUpdateEvent;
	private Handler handlerEvent;
	private Handler errorhandler;
	private CustomAnimatedLinearLayout tabParent;
	private CustomAnimatedLinearLayout noDataLayout;
	private TextView calendarDate;
	private ImageView toolbarEventList;

	private SimpleAlphaAnimatedTextView topHeaderText;
	/**
	 * Start and end of the query window, in seconds; endDates is always set to startDates plus
	 * 86,400, so each query covers exactly one day.
	 */
	private long startDates;
	private long endDates;
	private int themeColor;
	/**
	 * Unpacked in onCreate from the "fragmentname" argument written by newInstance.
	 */
	private String fragmnetName;
	private Context context;
	private Bundle bundle;
	/**
	 * Course id passed to fetchEventListingUpdate by the tab, date and drawer listeners; onResume
	 * also reads it back to restore the drawer selection.
	 */
	private String courseIDToevent;
	private final static String dateTemplate = "MMMM yyyy";
	private Calendar _calendar;
	private HorizontalCalendarView compactCalendarView;
	private String currentMonth;
	public Date currentDateCalender;
	private Calendar currentCalender;
	private Long currentMonthCalender;
	private TalbevelProgressDialog progressDialog;
	private ListView eventListView;
	private TabLayout tabLayout;
	private String courseNameFromCourseList;
	/**
	 * Course id read by fetchEventListingThread and by the timetable branch of
	 * openDetailsAllEvent; loadFirstSpinnerEventTotalList assigns it before each initial load.
	 */
	private String courseID;
	/**
	 * Drawer entry to restore in onResume; it comes from the "courserIdString" argument, from
	 * courseIDToevent, or from the tapped row's text.
	 */
	private String rightNavigationDrawerSelectedItem = null;
	private String savedEventFrom;
	private ImageView toolbarContentAddButton;
	DrawerLayout contentDrawerLayout;
	ListView listView;
	Toolbar toolbar;
	DrawerLayout drawer;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	DrawerToggleHelper myCustomToggleListener;
	/**
	 * Index of the checked row in the right drawer list, reapplied with setItemChecked after every
	 * selection.
	 */
	private int listSelectedPostion = 0;
	/**
	 * Written by openDetailsAllEvent from field 13 of a tapped assignment row and then passed on
	 * to OpenDetailActivitys, so its value follows the last assignment opened.
	 */
	private boolean lockFlag;
	/**
	 * Both are reset for each non-app assignment opened and filled from fields 26 and 27 of that
	 * row only when those fields exist.
	 */
	private String submit_user_id;
	private String submitTime;
	/**
	 * True when the tab tagged "1" is selected; the fetch methods then query timetable events
	 * instead of the custom event list.
	 */
	private boolean timeTableEvent = false;
	/**
	 * Quiz types compared against field 4 of the quiz alert row to choose the screen a quiz opens.
	 */
	private String practiceString = "practice";
	private String liveString = "live";
	/**
	 * Passed as the string "1001" to the quiz start and web view factories.
	 */
	private final int REQUEST_CODE = 1001;
	/**
	 * Stays non-null across view recreation, which lets addTabslayout keep the previously selected
	 * day when it rebuilds the strip.
	 */
	private HorizontalCalendar horizontalCalendar;
	private Calendar selectedScrolledDate = null;
	public TalbevelNewEventCalendar() {
		// do nothing
	}

	/**
	 * Builds the day strip and both tabs, then sets the default one-day window for the shown day.
	 * It must run before setEventListingHandlers, which attaches listeners to horizontalCalendar
	 * and tabLayout; because the tab listener is not yet attached, the tab selection made here
	 * triggers no fetch.
	 */
	private void addTabslayout(View view) {
		TabLayout.Tab tab1 = null;
		TabLayout.Tab tab2;
		Drawable timetableiconDrawable;
		Drawable activityIcondDrawable;
		try {
			Calendar c = Calendar.getInstance(Locale.getDefault());

			// An empty APPLICATION_COLOR_THEME falls back to the green colour resource; the result
			// also tints the selected tab icon below.
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				themeColor = Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME);
			} else {
				themeColor = ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green);
			}
			calendarDate.setText(DateFormat.format("EEE, MMM d, yyyy", c.getTime()));
			final Calendar startdate = Calendar.getInstance(Locale.getDefault());
			// The strip spans two months before and two months after today, seven days on screen
			// at a time.
			startdate.add(Calendar.MONTH, -2);
			final Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
			endCalendar.add(Calendar.MONTH, 2);
			// First build: no default day is given to the builder, and c still holds today.
			if (horizontalCalendar == null) {
				HorizontalCalendar.Builder builderCalendar = new HorizontalCalendar.Builder(view, R.id.calendarView);
				builderCalendar.setDateRange(startdate, endCalendar);
				builderCalendar.setDaysOnScreen(7);
				CalendarOptions calendarOptions = builderCalendar.configure();
				calendarOptions.setMonthFormat("MMM");
				calendarOptions.setDayFormat("dd");
				calendarOptions.setWeekdayFormat("EEE");
				calendarOptions.setTextSizes(12f, 22f, 12F);
				calendarOptions.showMonthText(false);
				calendarOptions.showWeekdayText(true);
				calendarOptions.setTextColors(getResources().getColor(R.color.color_greybutton), getResources().getColor(R.color.headder_background_color));
				horizontalCalendar = calendarOptions.end().build();
			} else {
				// Rebuild on a new view: the header and c take the day selected in the old strip,
				// so the window computed below matches the day the user had chosen.
				calendarDate.setText(DateFormat.format("EEE, MMM d, yyyy", horizontalCalendar.getSelectedDate().getTime()));
				c = horizontalCalendar.getSelectedDate();
				HorizontalCalendar.Builder builderCalendar = new HorizontalCalendar.Builder(view, R.id.calendarView);
				builderCalendar.setDateRange(startdate, endCalendar);
				builderCalendar.setDaysOnScreen(7);
				CalendarOptions calendarOptions = builderCalendar.configure();
				calendarOptions.setMonthFormat("MMM");
				calendarOptions.setDayFormat("dd");
				calendarOptions.setWeekdayFormat("EEE");
				calendarOptions.setTextSizes(12f, 22f, 12F);
				calendarOptions.showMonthText(false);
				calendarOptions.showWeekdayText(true);
				calendarOptions.setTextColors(getResources().getColor(R.color.color_greybutton), getResources().getColor(R.color.headder_background_color));
				HorizontalCalendar.Builder selectedDateBuilder = calendarOptions.end();
				selectedDateBuilder.setDefaultSelectedDate(c);
				horizontalCalendar = selectedDateBuilder.build();
			}

			AssetManager caseAssetManager = context.getAssets();

			// When checkApplicationDifferenceKey returns 4, the tab bar gets one of two background
			// drawables chosen by checkApplicationBundle (2, 4 or 5 selects the first); otherwise
			// it is filled with themeColor.
			if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
				if ((ApplicationUtil.checkApplicationBundle(context) == 2) || (ApplicationUtil.checkApplicationBundle(context) == 4) || (ApplicationUtil.checkApplicationBundle(context) == 5)) {
					tabParent.setBackgroundResource(R.drawable.edcoach_main_background);
				} else {
					tabParent.setBackgroundResource(R.drawable.mav_background);
				}
			} else {

				tabParent.setBackgroundColor(themeColor);
			}

			// Tab icons are read from the assets folder; an IOException here skips the rest of the
			// method, so no tabs are added and the default window is not set.
			InputStream timetableIs = caseAssetManager.open("images/timetable.png");
			InputStream activitiesIs = caseAssetManager.open("images/activities.png");
			timetableiconDrawable = Drawable.createFromStream(timetableIs, null);
			activityIcondDrawable = Drawable.createFromStream(activitiesIs, null);
			timetableIs.close();
			activitiesIs.close();

			// The tags matter: onTabSelected treats tag "1" as the timetable tab and every other
			// tag as activities.
			tab1 = tabLayout.newTab();
			tab1.setTag("1");

			tab2 = tabLayout.newTab();
			tab2.setTag("2");

			View tab1SelectedView = getLayoutInflater().inflate(R.layout.custom_tab, null);
			View tab2SelectedView = getLayoutInflater().inflate(R.layout.custom_tab, null);

			ImageView icon = tab1SelectedView.findViewById(R.id.icon);
			ImageView icon2 = tab2SelectedView.findViewById(R.id.icon);
			icon2.setImageDrawable(activityIcondDrawable);
			icon.setImageDrawable(timetableiconDrawable);
			tab1.setCustomView(tab1SelectedView);
			tab2.setCustomView(tab2SelectedView);

			TextView tabTitleView1 = tab1SelectedView.findViewById(R.id.tabTitle);
			TextView tabTitleView2 = tab2SelectedView.findViewById(R.id.tabTitle);
			tabTitleView2.setText(context.getString(R.string.activities));
			tabTitleView1.setText(context.getString(R.string.time_table_text));

			// Tab order is timetable at index 0 and activities at index 1, which the selection
			// code below depends on.
			tabLayout.addTab(tab1);
			tabLayout.addTab(tab2);

			// Cleared first so that a failed parse below leaves a zero window rather than the
			// previous day's.
			startDates = 0;
			endDates = 0;
			listDBElemnt = new ArrayList<Object>();
			int currentMonth = c.get(Calendar.MONTH);
			int currentDay = c.get(Calendar.DAY_OF_MONTH);
			int currentyear = c.get(Calendar.YEAR);
			String month_date = getMonthForInt(currentMonth, currentDay, currentyear);
			// Builds "day-MonthName-year 00:00:00", with the month spelled out by getMonthForInt
			// in the default locale, for ApplicationUtil.getUtcTime to parse.
			String defaultdate = currentDay + "-" + month_date + "-" + currentyear + " 00:00:00";
			//to set default start date
			try {
				startDates = ApplicationUtil.getUtcTime(defaultdate);
				// The day length is added in seconds; a start of 5,000 gives an end of 91,400.
				endDates = ApplicationUtil.getUtcTime(defaultdate) + 24 * 3600;
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// timeTableEvent is false on first creation, so the activities tab at index 1 is
				// selected and its icon tinted with themeColor.
				if (!timeTableEvent) {
					tab2 = tabLayout.getTabAt(1);
				} else {
					tab2 = tabLayout.getTabAt(0);
				}
				tab2.select();
				ImageView imageview = tab2.getCustomView().findViewById(R.id.icon);
				imageview.setColorFilter(themeColor);
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
			// Selecting the tab a second time through the layout makes sure the TabLayout treats
			// it as current.
			tabLayout.selectTab(tab2);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}



	/**
	 * to fetch the details from database
	 *
	 * @param calendaerId
	 */
	private void fetchEventListingUpdate(final String calendaerId) {
		// Runs on a new thread and builds a new list rather than editing listDBElemnt. The new list
		// is put in place on the UI thread by handlerUpdateEvent; errorhandler leaves it as it was.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EventsEntity eventsEntity = new EventsEntity(context);
					ArrayList<Object> result;
					// When checkApplicationDifferenceKey returns 3 the parent variants of the
					// EventsEntity queries are used; timeTableEvent then picks timetable or custom
					// events, so there are four possible queries.
					if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
						if (timeTableEvent) {
							result = eventsEntity.getParentTimeTableEvent(startDates, calendaerId, endDates);
						} else {
							result = eventsEntity.loadParentCustomEventList(startDates, endDates, calendaerId);
						}
					} else {
						if (timeTableEvent) {
							result = eventsEntity.getTimeTableEvent(startDates, calendaerId, endDates);
						} else {
							result = eventsEntity.loadCustomEventList(startDates, endDates, calendaerId);
						}
					}
					// The list travels as the message object; handlerUpdateEvent makes it the
					// current list on the UI thread.
					handlerUpdateEvent.sendMessage(handlerUpdateEvent.obtainMessage(0, result));
				} catch (Exception e) {
					printLog.logException(e);
					errorhandler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
	}

	/**
	 * Stores the course id, adjusts the toolbar add button for the two ids "-1" and "-20", and
	 * starts the initial load. For any other id the button keeps its current visibility.
	 */
	private void loadFirstSpinnerEventTotalList(final String string) {
		courseID = string;
		try {
			// The add button is hidden when checkApplicationDifferenceKey returns 3 and shown
			// otherwise.
			if (string.equalsIgnoreCase("-1") || string.equalsIgnoreCase("-20")) {
				if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
					toolbarContentAddButton.setVisibility(View.INVISIBLE);
				} else {
					toolbarContentAddButton.setVisibility(View.VISIBLE);
				}
			}
			loadEventList(string);
		} catch (Exception e) {
			printLog.logException(e);
		}
	}

	/**
	 * Wraps the fragment name under "fragmentname" and the caller's bundle under "parameters";
	 * onCreate unpacks both keys, so they must stay in step.
	 */
	public static TalbevelNewEventCalendar newInstance(String fragmnet, Bundle bundle) {
		TalbevelNewEventCalendar talbevelNewEventCalendar = new TalbevelNewEventCalendar();
		Bundle Bundle = new Bundle();
		Bundle.putString("fragmentname", fragmnet);
		Bundle.putBundle("parameters", bundle);
		talbevelNewEventCalendar.setArguments(Bundle);
		return talbevelNewEventCalendar;
	}

	/**
	 * Creates the three result handlers and wires the tab, date and add-button listeners. The
	 * handlers are built on the calling thread, which is the UI thread in onCreateView, so their
	 * callbacks run there. horizontalCalendar and toolbarContentAddButton must already exist, or
	 * the call throws and onCreateView logs it.
	 */
	private void setEventListingHandlers() {
		// Receives the list built by fetchEventListingUpdate. A null or empty list shows the
		// no-data layout and hides the event list; otherwise a new LazyAdapter is bound so the
		// list view re-reads the rows.
		handlerUpdateEvent = new Handler(handlerMsg -> {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The cast is unchecked; the worker thread always sends an ArrayList<Object> or null
			// from EventsEntity.
			listDBElemnt = (ArrayList<Object>) handlerMsg.obj;
			if (listDBElemnt != null && listDBElemnt.size() > 0) {
				adapterList = new LazyAdapter(TalbevelNewEventCalendar.this);
				eventListView.setAdapter(adapterList);
				noDataLayout.setVisibility(View.GONE);
				eventListView.setVisibility(View.VISIBLE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				eventListView.setVisibility(View.GONE);
			}
			return false;
		});
		// Used by fetchEventListingThread, which has already stored the rows in listDBElemnt
		// before signalling, so this handler only rebinds and toggles visibility.
		handlerEvent = new Handler(msg -> {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (listDBElemnt != null && listDBElemnt.size() > 0) {
				adapterList = new LazyAdapter(TalbevelNewEventCalendar.this);
				eventListView.setAdapter(adapterList);
				noDataLayout.setVisibility(View.GONE);
				eventListView.setVisibility(View.VISIBLE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				eventListView.setVisibility(View.GONE);
			}
			return false;
		});
		// On a failed query the old rows and adapter stay on screen; only the progress dialog is
		// closed.
		errorhandler = new Handler(handlerMsg -> {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			return false;
		});
		// On a tab change onTabUnselected runs for the old tab first and opens the progress
		// dialog; onTabSelected for the new tab then starts the fetch whose handler dismisses it.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				try {
					ImageView imageview = tab.getCustomView().findViewById(R.id.icon);
					if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
						imageview.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
					} else {
						imageview.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
					}
					// Only the tag "1" selects the timetable source; the flag is read by the
					// worker thread started below.
					if (tab.getTag().equals("1")) {
						timeTableEvent = true;
					} else {
						timeTableEvent = false;
					}
					// The fetch starts 500 ms later on the main looper, using courseIDToevent as
					// it is at that time.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							fetchEventListingUpdate(courseIDToevent);
						}
					}, 500);
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// A new dialog is stored over any earlier one, so the handlers dismiss only the
				// newest.
				progressDialog = new TalbevelProgressDialog(context).show(context, "", getString(R.string.PROGRESS_MSG));
				ImageView imageView = tab.getCustomView().findViewById(R.id.icon);
				imageView.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Picking a day sets the header text and a one-day window starting at the picked moment,
		// then refetches for the current course after 100 ms.
		horizontalCalendar.setOnDateSelectedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(Calendar date, int position) {
				calendarDate.setText(DateFormat.format("EEE, MMM d, yyyy", date));
				// Milliseconds are converted to seconds to match the window used elsewhere;
				// 5,000,000 ms gives a start of 5,000 and an end of 91,400.
				startDates = (date.getTimeInMillis()) / 1000;
				endDates = ((date.getTimeInMillis()) / 1000) + 24 * 3600;
				selectedScrolledDate = date;
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						fetchEventListingUpdate(courseIDToevent);
					}
				}, 100);
			}

		});
		// Closes any open drawer before opening the add-event screen with "addEventFrom" set to
		// "eventListAdd".
		toolbarContentAddButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(ApplicationUtil.getInstance().getContentToggle().isAnyDrawerVisible()) {
						ApplicationUtil.getInstance().getContentToggle().hideDrawer();
					}
					Bundle bundle = new Bundle();
					bundle.putString("addEventFrom", "eventListAdd");
					TalbevelAddEventActivity _calender = TalbevelAddEventActivity.newInstance(TalbevelAddEventActivity.class.getName(), bundle);
					ApplicationUtil.openClass(_calender, (AppCompatActivity) TalbevelNewEventCalendar.this.getActivity());
				}
		});
	}

	/**
	 * Runs the same four-way query as fetchEventListingUpdate but stores the rows straight into
	 * listDBElemnt from the worker thread and reads the courseID field rather than the calendarId
	 * argument. loadFirstSpinnerEventTotalList sets courseID just before, so on that path both
	 * carry the same id.
	 */
	public void fetchEventListingThread(final String calendarId) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EventsEntity eventsEntity = new EventsEntity(context);
					if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
						if (timeTableEvent) {
							listDBElemnt = eventsEntity.getParentTimeTableEvent(startDates, courseID, endDates);
						} else {
							listDBElemnt = eventsEntity.loadParentCustomEventList(startDates, endDates, courseID);
						}
					} else {
						if (timeTableEvent) {
							listDBElemnt = eventsEntity.getTimeTableEvent(startDates, courseID, endDates);
						} else {
							listDBElemnt = eventsEntity.loadCustomEventList(startDates, endDates, courseID);
						}
					}
					// Signals handlerEvent, which reads listDBElemnt on the UI thread after this
					// assignment.
					handlerEvent.sendEmptyMessage(0);
				} catch (Exception e) {
					printLog.logException(e);
					errorhandler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
	}

	/**
	 * Returns the full month name in the default locale for the given month index (0-based, as in
	 * Calendar) and day; the time of day is left as the current time, which the "MMMM" format
	 * ignores.
	 */
	String getMonthForInt(int month, int day, int year) {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		Date date = new Date(calendar.getTimeInMillis());
		SimpleDateFormat monthformat = new SimpleDateFormat("MMMM");
		return monthformat.format(date);
	}

	/**
	 * Loads the event list of the selected course on a background thread and updates the UI through a handler.
	 *
	 * @throws Exception
	 */

	public void loadEventList(String courseID) throws Exception {
		// Delegates to fetchEventListingThread, so the rows arrive later through handlerEvent.
		fetchEventListingThread(courseID);
	}

		@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Caches the host and shared UI parts that onCreateView and onResume use; the ApplicationUtil
	 * singleton must already hold the content drawer, toggle, toolbar and drawer when the fragment
	 * attaches.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The host context must implement GetSelected; any other host makes this cast throw
		// ClassCastException.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
		toolbar = ApplicationUtil.getInstance().getToolBar();
		drawer = ApplicationUtil.getInstance().getDrawer();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.getString("currentDate");

		}
		// to get the arguments passed during fragment swapping
		if (getArguments() != null) {
			// Reads the two keys written by newInstance; bundle stays null when no arguments were
			// set, and onCreateView then skips the course name and drawer item.
			fragmnetName = getArguments().getString("fragmentname");
			bundle = getArguments().getBundle("parameters");
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_calendar_view, container,false);
		currentClassName = TalbevelNewEventCalendar.class.getName();
		eventListView = view.findViewById(R.id.eventList);
		tabParent = view.findViewById(R.id.tabParent);
		noDataLayout = view.findViewById(R.id.nodatalayout);
		tabLayout=view.findViewById(R.id.tab_layout);
		calendarDate=view.findViewById(R.id.calendarDate);
		// A "courserIdString" argument preselects that drawer entry when onResume runs.
		if (bundle != null) {
			courseNameFromCourseList = bundle.getString("calenderCourseName");
			rightNavigationDrawerSelectedItem = bundle.containsKey("courserIdString") ? bundle.getString("courserIdString") : null;
		}
		try {
			// The toolbar belongs to the host and was cached in onAttach; the add button is tinted
			// here and its image and visibility are set in onResume.
			toolbarContentAddButton = toolbar.findViewById(R.id.topHeaderImageView1);
			toolbarContentAddButton.setColorFilter(ContextCompat.getColor(context, R.color.light_orange), PorterDuff.Mode.SRC_IN);
			topHeaderText=(SimpleAlphaAnimatedTextView)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
			CustomAnimatedImageButton searchImageView=ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
			searchImageView.setVisibility(View.GONE);
			CustomAnimatedImageButton liveBtn=ApplicationUtil.getInstance().getToolBar().findViewById(R.id.liveBtn);
			liveBtn.setVisibility(View.GONE);
			NavigationView nvDrawerRight = contentDrawerLayout.findViewById(R.id.nav_view_right);
			listView = nvDrawerRight.findViewById(R.id.course_list_view);
			// The title joins the module label stored under "communityevent" with the list text
			// resource, the same text setHeaderText rebuilds.
			topHeaderText.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("communityevent") +" "+ context.getString(R.string.list_text));
			// Order matters: addTabslayout creates horizontalCalendar, which
			// setEventListingHandlers then registers a listener on.
			addTabslayout(view);
			setEventListingHandlers();
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		return view;
	}

		@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		clickEventFlag = false;

	}

	/**
	 * Reports the screen, tells the host which screen is shown (the value 15 in both calls),
	 * restores the add button and reselects the drawer course, which also starts the first load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sendAnalyticEventDataFireBase("Events on Calendar","","","","view_screen");
		getSelected.getSelectedFragmentName(15, false);
		getSelected.getSelectedFragmentName(15, this);
		// The add button is hidden when checkApplicationDifferenceKey returns 3, as in
		// loadFirstSpinnerEventTotalList.
		if (toolbarContentAddButton != null) {
			toolbarContentAddButton.setImageResource(R.drawable.add_event);
			if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
				toolbarContentAddButton.setVisibility(View.INVISIBLE);
			} else {
				toolbarContentAddButton.setVisibility(View.VISIBLE);
			}
		}
		ApplicationUtil.getInstance().getBundleInfo();
		try {
			// Each drawer row is a list of strings whose index 1 holds the course id; a drawer
			// adapter of any other type throws here and the whole selection block is skipped.
			ArrayList<ArrayList<String>> adapterArray = ((CourseListAdapter) listView.getAdapter()).getRows();
			// A course chosen earlier in this fragment takes precedence over the one from the
			// arguments, unless it is "-1".
			if(courseIDToevent!=null && !courseIDToevent.equals("-1")){
				rightNavigationDrawerSelectedItem = courseIDToevent;
			}
			// When the wanted id differs from the first row's id, the rows are searched; on a
			// match that row's id is loaded, and with no match nothing is loaded and the old
			// checked position is kept.
			if (rightNavigationDrawerSelectedItem != null && !adapterArray.get(0).get(1).equals(rightNavigationDrawerSelectedItem)) {
				for (int i = 0; i < adapterArray.size(); i++) {
					if (rightNavigationDrawerSelectedItem.equals(adapterArray.get(i).get(1))) {
						listSelectedPostion = i;
						courseID = adapterArray.get(i).get(1);
						courseIDToevent = adapterArray.get(i).get(1);
						loadFirstSpinnerEventTotalList(courseID);
						break;
					}
				}
			} else {
				// Reached when no course is wanted or the wanted id equals the first row's id;
				// both cases load the id "-1" with position 0.
				listSelectedPostion = 0;
				courseID = "-1";
				courseIDToevent = "-1";
				loadFirstSpinnerEventTotalList("-1");
			}
			listView.setItemChecked(listSelectedPostion, true);
			// Each resume installs a fresh listener, replacing the previous one.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						CheckedTextView v = (CheckedTextView) view;
						progressDialog = new TalbevelProgressDialog(context).show(context, "", getString(R.string.PROGRESS_MSG));
						// getChildAt counts only rows currently on screen, so indexes past them
						// return null and are skipped by the check.
						for (int i = 0; i < listView.getCount(); i++) {
							CheckedTextView vg = (CheckedTextView) listView.getChildAt(i);
							if (vg != null)
								vg.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
						}
						listView.invalidate();
						CheckedTextView c = (CheckedTextView) view;
						if (c != null) {
							c.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
							// The stored value is the row's displayed text, while the course id
							// for the query is taken from index 1 of the row's data.
							rightNavigationDrawerSelectedItem = c.getText().toString();
							ArrayList<String> selectedRow = (ArrayList<String>) parent.getItemAtPosition(position);
							courseIDToevent = selectedRow.get(1);
						}
						ApplicationUtil.getInstance().setCourseSelected(String.valueOf(courseIDToevent));
						// Falls back to the fragment arguments; if those are null too, the put
						// below throws and the exception is logged, skipping the refetch.
						if (bundle == null) {
							bundle = getArguments();
						}
						// The chosen drawer text is saved under a key taken from a string
						// resource.
						bundle.putString(context.getResources().getString(R.string.right_navigation_drawer_selected_item), rightNavigationDrawerSelectedItem);
						listSelectedPostion = position;
						listView.setItemChecked(listSelectedPostion, true);
						contentDrawerLayout.closeDrawers();
						final Handler handler = new Handler();
						// Waits 500 ms before fetching, after the drawers have been asked to
						// close.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								fetchEventListingUpdate(courseIDToevent);
							}
						}, 500);
					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}
				}
			});
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}


		@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Class to act as LazyAdapter using Base adapter
	 */
	public class LazyAdapter extends BaseAdapter {
		/**
		 * The argument is not stored; the adapter reads listDBElemnt and the other members of the
		 * enclosing fragment directly.
		 */
		public LazyAdapter(TalbevelNewEventCalendar talbevelEventTotalListActivity) {

		}

		/**
		 * Opens the assignment detail screen for the selected event.
		 *
		 * @param currentmoduleType
		 * @param flagOnlineTextdetails
		 * @param flagUploadFile
		 * @param position
		 */
		public void OpenDetailActivitys(final String currentmoduleType,final boolean flagOnlineTextdetails, final boolean flagUploadFile,
												 String topicID,final String assignkey,String currentCourseId,
												 final String courseName ,final String submitStatus, final String gradeStatus,
												 boolean lockFlag, final int position,
											   final String LockMessage,
											   final String submitIdKey, final String teacherName, int gradeMarkTotal,int gradeOutof,int gradePoint, boolean userFlagLock,String flagLock,String startDate,String endDate, int gradeStatusCode, String submitUserId,String lastAccessedTime) {

			// Three paths for assignment types ("assignment" or "assign", any case): with a
			// non-null flagLock one of two detail screens opens; with a null flagLock a grade list
			// screen opens with a bundle that depends on APP_NAME. Any other module type opens
			// nothing.
			if (flagLock != null && currentmoduleType != null && (currentmoduleType.equalsIgnoreCase("assignment") || currentmoduleType.equalsIgnoreCase("assign"))) {
				// For example gradeStatusCode 0 with userFlagLock false opens the grade list,
				// while gradeStatusCode 1 or userFlagLock true opens the submitted-assignment
				// detail instead.
				if(!userFlagLock && gradeStatusCode != 1){
					Bundle bundle1 = new Bundle();
					bundle1.putBoolean("flagOnlineText",flagOnlineTextdetails);
					bundle1.putBoolean("flagUploadFile", flagUploadFile);
					bundle1.putString("topicId",topicID);
					bundle1.putString("serverId",assignkey);
					bundle1.putString("assignmentId",assignkey);
					bundle1.putString("moduleType", currentmoduleType);
					bundle1.putString("courseId", currentCourseId);
					bundle1.putString("courseName", courseName);
					bundle1.putString("submitStatus", submitStatus);
					bundle1.putString("gradeStatus", gradeStatus);
					bundle1.putBoolean("lockStatus", lockFlag);
					bundle1.putString("lockMessage", LockMessage);
					bundle1.putString("submitId",submitIdKey);
					bundle1.putString("teacherName",teacherName);
					bundle1.putBoolean("userFlagLock",userFlagLock);
					bundle1.putString("startDate", startDate);
					bundle1.putString("endDate", endDate);
					bundle1.putString("previousFragment", "TalbevelEventTotalListActivity");
					bundle1.putString("submit_user_id", submitUserId);
					ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "TalbevelEventTotalListActivity", bundle1);
				}else{
						Bundle bundleTopicDetail = new Bundle();
						bundleTopicDetail.putString("sendername",teacherName);
						bundleTopicDetail.putString("submitId",submitIdKey);
						bundleTopicDetail.putString("assignId",assignkey);
						// The grade is computed from the three grade integers and passed on as a
						// string.
						String grade=""+ApplicationUtil.getGradeMarksValue(gradeMarkTotal,gradeOutof,gradePoint);
						bundleTopicDetail.putString("ProgressValue",grade);
						bundleTopicDetail.putString("courseName", courseName);
						String moduleTypeText= ApplicationUtil.getAssignmentType(flagUploadFile,flagOnlineTextdetails,context);
						bundleTopicDetail.putString("moduleType",moduleTypeText);
						bundleTopicDetail.putString("assignmentSubmitted", submitStatus);
						bundleTopicDetail.putString("topicId", topicID);
						bundleTopicDetail.putBoolean("flagOnlineText", flagOnlineTextdetails);
						bundleTopicDetail.putBoolean("flagUploadFile", flagUploadFile);
						bundleTopicDetail.putString("courseId", currentCourseId);
						bundleTopicDetail.putString("submitStatus",submitStatus);
						bundleTopicDetail.putString("gradeStatus", gradeStatus);
						bundleTopicDetail.putBoolean("lockStatus", lockFlag);
						bundleTopicDetail.putString("lockMessage", LockMessage);
						bundleTopicDetail.putBoolean("userFlagLock",userFlagLock);
						bundleTopicDetail.putString("startDate", startDate);
						bundleTopicDetail.putString("endDate", endDate);
						bundleTopicDetail.putString("moduleType", currentmoduleType);
						bundleTopicDetail.putString("previousFragment", "TalbevelEventTotalListActivity");
						bundleTopicDetail.putString("submit_user_id", submitUserId);
						bundleTopicDetail.putString("submitted_time",lastAccessedTime);
						ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelSubmitAssignmentDetailActivity", "TalbevelEventTotalListActivity", bundleTopicDetail);
				}
			} else if (currentmoduleType != null && (currentmoduleType.equalsIgnoreCase("assignment") || currentmoduleType.equalsIgnoreCase("assign")) && flagLock == null) {
				// The minimal call from openDetailsAllEvent (used when checkApplicationPackage is
				// true) passes a null flagLock and so always ends here.
				Bundle bundle2 = new Bundle();
				// An APP_NAME of "teacher" (any case) gets only ids and module type; any other app
				// name gets the full assignment state.
				if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
					bundle2.putString("topicId", topicID);
					bundle2.putString("assignmentId",assignkey);
					bundle2.putString("courseId", currentCourseId);
					bundle2.putString("moduleType", currentmoduleType);
					bundle2.putString("previousFragment", "TalbevelEventTotalListActivity");
					bundle2.putString("submit_user_id", submitUserId);
				} else {
					bundle2.putBoolean("flagOnlineText",flagOnlineTextdetails);
					bundle2.putBoolean("flagUploadFile", flagUploadFile);
					bundle2.putString("topicId", topicID);
					bundle2.putString("serverId",assignkey);
					bundle2.putString("courseId", currentCourseId);
					bundle2.putString("courseName", courseName);
					bundle2.putString("submitStatus", submitStatus);
					bundle2.putString("gradeStatus", gradeStatus);
					bundle2.putBoolean("lockStatus", lockFlag);
					bundle2.putString("lockMessage", LockMessage);
					bundle2.putString("submitId",submitIdKey);
					bundle2.putString("teacherName",teacherName);
					bundle2.putBoolean("userFlagLock",userFlagLock);
					bundle2.putString("startDate", startDate);
					bundle2.putString("endDate", endDate);
					bundle2.putString("moduleType",currentmoduleType);
					bundle2.putString("previousFragment", "TalbevelEventTotalListActivity");
				}
				ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "TalbevelEventTotalListActivity", bundle2);
			}
		}

		/**
		 * Counts the shared list at call time, which is why a removal must be followed by
		 * notifyDataSetChanged.
		 */
		@Override
		public int getCount() {
			return listDBElemnt.size();
		}

		/**
		 * Returns the position itself, not the row; callers needing the row must read
		 * listDBElemnt.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Class to create the view of using layout inflater
		 */
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// Every call inflates a new row and builds a new holder; convertView is only used as
			// the variable for the new view. Entries that are null or not ArrayLists keep the
			// layout defaults and get no click listeners.
			final ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.talbevel_totalevent_listrow, null);
			holder.eventDueDateTxt = (CustomAnimatedTextView) convertView.findViewById(R.id.eventduedate);
			holder.arrow = (CustomAnimatedImageViewLayout) convertView.findViewById(R.id.arrow_next);
			holder.switcher = (ViewSwitcher) convertView.findViewById(R.id.profileSwitcher);
			holder.lockbtn = (ImageView) convertView.findViewById(R.id.lockbtn);
			holder.locktextValue = (CommonWebView) convertView.findViewById(R.id.locktext);
			holder.locktextValue.setBackgroundColor(Color.TRANSPARENT);
			holder.locklayout = (LinearLayout) convertView.findViewById(R.id.locklayout);
			if ((listDBElemnt.get(position) != null) && (listDBElemnt.get(position) instanceof ArrayList)) {
				final ArrayList<String> rowElement = (ArrayList<String>) listDBElemnt.get(position);
				// When checkApplicationDifferenceKey returns 4 the due-date text gets an extra
				// leading icon.
				if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
					holder.eventDueDateTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.schedule_kids, 0, 0, 0);
				}
				// to load the arrow icon using lock icon based on the module type
				if ((rowElement.get(2) != null) && (rowElement.get(2).equalsIgnoreCase("local"))) {
					holder.arrow.setBackground(getResources().getDrawable(R.drawable.next_arrow));
				} else if(rowElement.size()>13){
					if ((rowElement.get(13) != null) && (rowElement.get(13).equalsIgnoreCase("false"))) {
						if ((rowElement.get(12) != null) && !rowElement.get(12).equals("") && rowElement.get(12).equalsIgnoreCase("assignment")) {
							holder.arrow.setBackground(getResources().getDrawable(R.drawable.lock_btn));
						} else {
							holder.arrow.setBackground(getResources().getDrawable(R.drawable.next_arrow));

						}
					} else {
						holder.arrow.setBackground(getResources().getDrawable(R.drawable.next_arrow));
					}
				} else {
					holder.arrow.setBackground(getResources().getDrawable(R.drawable.next_arrow));
				}
				// loading the event date of rows
				if (rowElement.get(4) != null && !rowElement.get(4).equals("0")) {
					// Field 4 is a time value passed to selectedDeviceTimeZone; a value that does
					// not parse leaves the text empty, so the row keeps its layout's default text.
					String dueDateText = "";
					try {
						dueDateText = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(rowElement.get(4)));
					} catch (Exception e) {
						printLog.logException(e);
					}
					// Timetable events use their own format string for the formatted time; other
					// types share the general one.
					if (dueDateText != null && !dueDateText.equals("")) {
						String[] obj = {dueDateText};
						if (rowElement.get(2).equalsIgnoreCase("timetable_event")) {
							holder.eventDueDateTxt.setText(ApplicationUtil.getStringFormat(context, R.string.eventDueDateTxt_eventtotallist_time_table, obj));
						} else {
							holder.eventDueDateTxt.setText(ApplicationUtil.getStringFormat(context, R.string.eventDueDateTxt_eventtotallist, obj));
						}
					} else {

						System.out.println("total event list function value is blank--->" + dueDateText);
					}
				} else {
					// Null or "0" in field 4 shows the no-end-date message.
					holder.eventDueDateTxt.setText(getString(R.string.EVENT_ENDDATE_NO_MSG));
				}

				holder.maineventList = (LinearLayout) convertView.findViewById(R.id.mainListRow);
				holder.maineventList.setBackgroundColor(getResources().getColor(R.color.white));
				holder.eventType = (ImageView) convertView.findViewById(R.id.eventimage);
				holder.eventCourseNameTxt = (CustomAnimatedTextView) convertView.findViewById(R.id.eventcoursename);
				// to load CourseName of each rows.
				if ((rowElement.get(2).equals("local")) || (rowElement.get(2).equals("user"))) {
					// INVISIBLE keeps the row height the same as rows that show a course name.
					holder.eventCourseNameTxt.setVisibility(View.INVISIBLE);
				} else {
					holder.eventCourseNameTxt = (CustomAnimatedTextView) convertView.findViewById(R.id.eventcoursename);
					holder.eventCourseNameTxt.setVisibility(View.VISIBLE);
					String[] obj = {rowElement.get(3)};
					holder.eventCourseNameTxt.setText(ApplicationUtil.getStringFormat(context, R.string.eventCourseNameTxt_eventtotallist, obj));
				}
				holder.eventName = (CustomAnimatedTextView) convertView.findViewById(R.id.eventname);
				String[] eventNameArgs = {rowElement.get(0)};
				holder.eventName.setText(ApplicationUtil.getStringFormat(context, R.string.eventName_eventtotallist, eventNameArgs));

				// for change the icon of each rows .

				if ((rowElement.get(2).equals("assignment")) || (rowElement.get(2).equals("assign"))) {
					// Icons depend on the type in field 2; when checkApplicationDifferenceKey
					// returns 4, assignments, quizzes and timetable events use alternative
					// drawables.
					if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
						holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.assignment_kid));
					} else {
						holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.assignment));
					}
				} else if ((rowElement.get(2).equals("quiz"))) {
					if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
						holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_kid));
					} else {
						holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz));
					}
				} else if ((rowElement.get(2).equals("course"))) {
					holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_event_big_blue));
				} else if ((rowElement.get(2).equals("user"))) {
					holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_event_big_blue));
				} else if ((rowElement.get(2).equals("local"))) {
					// Only "local" rows get a clickable icon, which deletes the event after
					// confirmation.
					holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_btn_forum));
					holder.eventType.setClickable(true);
					holder.eventType.setOnClickListener(new View.OnClickListener() {
						/**
						 * Class to delete the each rows when click the delete
						 * icon
						 */
						@Override
						public void onClick(View v) {
							// Cancelling the dialog only closes it; the row stays.
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
							alertDialog.setMessage(getString(R.string.DELETE_EVENT_ALERT_MESSAGE));
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(getResources().getString(R.string.negativebtn_surveyActi), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
							});
							alertDialog.setPositiveButton(getResources().getString(R.string.positivebtn_surveyActi), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									try {
										sendAnalyticEventDataFireBase("Event List","","delete","events","action_performed");
										// The event is deleted by field 6 and its type, then the
										// content URI in field 7 is deleted in its own try block
										// so that a failure there still removes the row from the
										// list.
										EventsEntity delEvent = new EventsEntity();
										delEvent.deletePersonalEvent(rowElement.get(6), rowElement.get(2));
									try {
											Uri deluri = Uri.parse(rowElement.get(7));
											ApplicationUtil.getApplicatioContext().getContentResolver().delete(deluri, null, null);
									} catch (Exception e) {
											ApplicationUtil.loggerInfo(e);
									}
										// position is the value captured when this row was built;
										// notifyDataSetChanged rebuilds all rows so later
										// positions shift down by one.
										listDBElemnt.remove(position);
										notifyDataSetChanged();
									} catch (Exception e) {
										printLog.logException(e);
									}
									}
								});
								final AlertDialog alert = alertDialog.create();
								// Button colours are set in onShow because AlertDialog.getButton
								// returns null until the dialog has been shown.
								alert.setOnShowListener(new DialogInterface.OnShowListener() {

									@Override
									public void onShow(DialogInterface dialog) {
										Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
										button.setTextColor(context.getResources().getColor(R.color.color_green));
										button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
										button.setTextColor(context.getResources().getColor(R.color.color_green));

									}
								});
								alert.show();
							}
					});
				} else if (rowElement.get(2).equalsIgnoreCase("timetable_event")) {
					if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
						holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_event_kid));
					} else {
						holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.timetable));
					}
				} else {
					holder.eventType.setBackgroundDrawable(getResources().getDrawable(R.drawable.due_event));
				}
				// The row and the arrow open the same details; openDetailsAllEvent also highlights
				// the row and resets the lock text.
				holder.maineventList.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openDetailsAllEvent(position, holder);

					}

				});
				holder.arrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openDetailsAllEvent(position, holder);
					}
				});
				// Tapping the lock panel slides the switcher back to its previous child, undoing
				// the showNext done for a locked quiz.
				holder.locklayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						@SuppressWarnings("unused")
						AnimationUtils animation = new AnimationUtils();
						Animation inAnimation = AnimationUtils.makeInAnimation(context, true);
						inAnimation.setDuration(700);
						holder.switcher.setAnimation(inAnimation);
						holder.switcher.showPrevious();

					}
				});
			}
			convertView.setTag(holder);
			return convertView;
		}

		/**
		 * Class to open the open the details activity of in processing events
		 *
		 * @param position
		 * @param holder
		 */
		protected void openDetailsAllEvent(int position, ViewHolder holder) {
			// first-time onLoad parameter refresh
			holder.maineventList.setBackgroundColor(getResources().getColor(R.color.grey_background_color));
			// The lock web view is cleared so a message from an earlier tap does not remain.
			holder.locktextValue.loadDataWithBaseURL(null, "", "", "", null);
			// Only ArrayList rows are handled; the type in field 2 chooses among assignment, quiz,
			// timetable, live class and personal event.
			if ((listDBElemnt.size() > 0) && (listDBElemnt.get(position) instanceof ArrayList)) {
				ArrayList<String> listDBElemntSize = (ArrayList<String>) listDBElemnt.get(position);
				if ((listDBElemntSize.get(2).equals("assignment")) || (listDBElemntSize.get(2).equals("assign"))) {
					// When checkApplicationPackage returns true, only ids, course name and times
					// are passed, with a null flagLock and zeroed grades.
					boolean isAssignmentIsApp = ApplicationUtil.checkApplicationPackage(context);
					if (isAssignmentIsApp) {
						OpenDetailActivitys(listDBElemntSize.get(2), false, false,
								listDBElemntSize.get(9), listDBElemntSize.get(8),
								listDBElemntSize.get(11), listDBElemntSize.get(3),
								null, null,
								lockFlag, position, null, null, null, 0, 0, 0,
								false, null, listDBElemntSize.get(5), listDBElemntSize.get(4),
								0,submit_user_id,submitTime);
							} else {
								// Field 15 marks online text and field 16 file upload; each is
								// true only for the string "true" in any case.
								boolean flagOnlineText = (listDBElemntSize != null) && (listDBElemntSize.get(15) != null) && (listDBElemntSize.get(15).equalsIgnoreCase("true"));
								boolean flagUploadFile = (listDBElemntSize != null) && (listDBElemntSize.get(16) != null) && (listDBElemntSize.get(16).equalsIgnoreCase("true"));
								lockFlag = (listDBElemntSize.get(13) != null) && (listDBElemntSize.get(13).equalsIgnoreCase("true"));
								int gradeMark = 0;
								int gradeOutof = 0;
								int gradePoint = 0;
								// Grades are parsed only when fields 22, 23 and 24 are all
								// non-empty; otherwise all three stay 0.
								if ((listDBElemntSize.get(22) != null) && !listDBElemntSize.get(22).equalsIgnoreCase("") && (listDBElemntSize.get(23) != null) && !listDBElemntSize.get(23).equalsIgnoreCase("") && (listDBElemntSize.get(24) != null) && !listDBElemntSize.get(24).equalsIgnoreCase("")) {
									gradeMark = Integer.parseInt(listDBElemntSize.get(22));
									gradeOutof = Integer.parseInt(listDBElemntSize.get(23));
									gradePoint = Integer.parseInt(listDBElemntSize.get(24));
								}
								boolean userFlagLock = false;
								// Field 10 "1" gives false, any other non-empty value such as "0"
								// gives true, and null or empty keeps false.
								if ((listDBElemntSize.get(10) != null) && !listDBElemntSize.get(10).equalsIgnoreCase("")) {
									userFlagLock = !listDBElemntSize.get(10).equalsIgnoreCase("1");
								}
								// submit_user_id and submitTime are fields. When a row lacks
								// fields 26 or 27, null is passed on.
								submit_user_id = null;
								submitTime = null;
								if(listDBElemntSize.size() > 26) {
									if (listDBElemntSize.get(26) != null) {
										submit_user_id = listDBElemntSize.get(26);
									}
								}
								// getLastAccessTextForAgo returns a list whose second item, when
								// present, becomes the submission time; a shorter list leaves
								// submitTime null.
								ArrayList<String> lastAccessedList= new ArrayList<>();
								if(listDBElemntSize.size() > 27) {
									if (listDBElemntSize.get(27) != null) {
										lastAccessedList = ApplicationUtil.getLastAccessTextForAgo(listDBElemntSize.get(27), context);
									}
								}
								if(lastAccessedList.size()>1){
									submitTime=lastAccessedList.get(1);
								}
								// Field 21 is passed as the course id here, field 25 as both
								// submit status and flagLock, and field 11 is parsed as the grade
								// status code.
								OpenDetailActivitys(
										listDBElemntSize.get(2),
										flagOnlineText,
										flagUploadFile,
										listDBElemntSize.get(9),
										listDBElemntSize.get(8),
										listDBElemntSize.get(21),
										listDBElemntSize.get(3),
										listDBElemntSize.get(25),
										listDBElemntSize.get(18),
										lockFlag, position,
										listDBElemntSize.get(14),
										listDBElemntSize.get(20),
										listDBElemntSize.get(19),
										gradeMark,
										gradeOutof,
										gradePoint,
										userFlagLock,listDBElemntSize.get(25),listDBElemntSize.get(5), listDBElemntSize.get(4),
										Integer.parseInt(listDBElemntSize.get(11)),submit_user_id,submitTime);
								}
					} else if (listDBElemntSize.get(2).equals("quiz")) {
							// Quiz rows open nothing when checkApplicationDifferenceKey returns 3.
							if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
								String quizcompletedate = listDBElemntSize.get(14);
								boolean headerlock = false;
								// The quiz lock message applies only when checkApplicationPackage
								// is false, field 13 is "false" and field 12 is "quiz".
								if (!ApplicationUtil.checkApplicationPackage(context)) {
									if (((listDBElemntSize.size() > 13) && (listDBElemntSize.get(13) != null))
											&& ((listDBElemntSize.get(13).equalsIgnoreCase("false")))) {
										if ((listDBElemntSize.get(12) != null) && !listDBElemntSize.get(12).equals("")&& listDBElemntSize.get(12).equalsIgnoreCase("quiz")) {
											headerlock = true;
										}
									}
								}
								// The lock view shows the text from field 14 inside an HTML page
								// that links a stylesheet from the app assets.
								if (headerlock) {
									String[] obj = {(" " + quizcompletedate)};
									String quizLockDateTime = "<html>" + " "
											+ "<head>" + "    "
											+ "<LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>"
											+ "   <body>"+ ApplicationUtil.getStringFormat(context,R.string.lockmsg_Alertlist,obj) + "</body>"
											+ "</html>";
									holder.locktextValue.loadDataWithBaseURL(null, quizLockDateTime, "text/html", "utf-8",null);
									holder.locktextValue.setScrollbarFadingEnabled(true);
									AnimationUtils animation = new AnimationUtils();
									Animation an = animation.makeInAnimation(context,false);
									an.setDuration(700);
									holder.switcher.setAnimation(an);
									// Slides the switcher forward to the lock message; tapping the
									// lock panel later calls showPrevious to return.
									holder.switcher.showNext();
								} else {

								// Field 8 is the quiz id; the first row of the alert list supplies
								// all the quiz data read below.
								String quizID = listDBElemntSize.get(8);
								ArrayList<ArrayList<String>> alertList = new ArrayList<ArrayList<String>>();
								AlertListEntity alEntity = new AlertListEntity();
								alertList = alEntity.getQuizAlertList(quizID, TalbevelNewEventCalendar.this.context);
								String newstartTime = "";// final parameter value
								long startTimeString;
								// A field 1 or 2 that does not parse as a long leaves the time
								// empty. Null, empty and "0" values become "-" below.
								try {
									startTimeString = Long.parseLong(alertList.get(0).get(1));
									newstartTime = ApplicationUtil
											.selectedDeviceTimeZone(context,
													startTimeString);
								} catch (Exception e) {
									printLog.logException(e);
								}
								if (newstartTime == null || newstartTime.equals("")) {
									newstartTime = "";
								}
								String newendTime = "";// final parameter value
								long endTimeString;
								try {
									endTimeString = Long.parseLong(alertList.get(0).get(2));
									newendTime = ApplicationUtil
											.selectedDeviceTimeZone(context,
													endTimeString);
								} catch (Exception e) {
									printLog.logException(e);
								}
								if (newendTime == null || newendTime.equals("")) {
									newendTime = "";
								}
								// Null, empty and "0" are also replaced after formatting, so a
								// zero time shows "-" even when it formats.
								if (alertList.get(0).get(1) == null
										|| alertList.get(0).get(1).equals("")
										|| alertList.get(0).get(1).equals("0")) {
									newstartTime = "-";
								}
								if (alertList.get(0).get(2) == null
										|| alertList.get(0).get(2).equals("")
										|| alertList.get(0).get(2).equals("0")) {
									newendTime = "-";
								}

								// Any non-null type in field 4 opens the quiz start screen: the
								// first test admits every value but "practice" and the second
								// admits "practice". Only a null type reaches the web view branch.
								if ((alertList.get(0).get(4) != null)
										&& !alertList.get(0).get(4)
										.equals(practiceString)) {
									Bundle bundle = new Bundle();
									bundle.putString("quizpracticetype", alertList.get(0).get(4));
									bundle.putString("quizid", alertList.get(0).get(10));
									bundle.putString("quizname", alertList.get(0).get(0));
									bundle.putString("quizdesc", alertList.get(0).get(6));
									bundle.putString("quizstarttime", newstartTime);
									bundle.putString("quizendtime", newendTime);
									bundle.putString("quizattemptallowed", alertList.get(0).get(7));
									bundle.putString("quizmyattempt", alertList.get(0).get(8));
									bundle.putString("quizduration", alertList.get(0).get(9));
									bundle.putString("starttimestring", alertList.get(0).get(1));
									bundle.putString("endtimestring", alertList.get(0).get(2));
									bundle.putString("displayfeedback",  alertList.get(0).get(11));
									bundle.putString("quiztopicname",  alertList.get(0).get(12));
									bundle.putString("topicId",alertList.get(0).get(16));
									TalbevelQuizStartActivity _quizActivity = TalbevelQuizStartActivity.newInstance(REQUEST_CODE + "", bundle);
									ApplicationUtil.openClass(_quizActivity, (AppCompatActivity) TalbevelNewEventCalendar.this.getActivity());
								} else if ((alertList.get(0).get(4) != null)
										&& !alertList.get(0).get(4)
										.equals(liveString)) {
									// Same bundle keys as the branch above; field 16 of the alert
									// row becomes the topic id.
									Bundle bundle = new Bundle();
									bundle.putString("quizpracticetype", alertList.get(0).get(4));
									bundle.putString("quizid", alertList.get(0).get(10));
									bundle.putString("quizname", alertList.get(0).get(0));
									bundle.putString("quizdesc", alertList.get(0).get(6));
									bundle.putString("quizstarttime", newstartTime);
									bundle.putString("quizendtime", newendTime);
									bundle.putString("quizattemptallowed", alertList.get(0).get(7));
									bundle.putString("quizmyattempt", alertList.get(0).get(8));
									bundle.putString("quizduration", alertList.get(0).get(9));
									bundle.putString("starttimestring", alertList.get(0).get(1));
									bundle.putString("endtimestring", alertList.get(0).get(2));
									bundle.putString("displayfeedback",  alertList.get(0).get(11));
									bundle.putString("quiztopicname",  alertList.get(0).get(12));
									bundle.putString("topicId",alertList.get(0).get(16));
									TalbevelQuizStartActivity quizStartActivity = TalbevelQuizStartActivity.newInstance(REQUEST_CODE + "", bundle);
									ApplicationUtil.openClass(quizStartActivity, (AppCompatActivity) TalbevelNewEventCalendar.this.getActivity());
								} else {

									// Field 5 of the alert row is opened as the quiz URL in the
									// in-app web view.
									System.out.println("quiz is online");
									Bundle bundle = new Bundle();
									System.out.println("listDBElemnt.get(0).get(5)----> " + alertList.get(0).get(5));
									bundle.putString("quizURL", alertList.get(0).get(5));
									TalbevelWebView talbevelWebView=TalbevelWebView.newInstance(REQUEST_CODE + "", bundle);
									ApplicationUtil.openClass(talbevelWebView, (AppCompatActivity) TalbevelNewEventCalendar.this.getActivity());

								}

							}

						}
					} else if (listDBElemntSize.get(2).equalsIgnoreCase("timetable_event") ) {
						// The course server id comes from field 10 when courseID is "-1" or "-30";
						// any other courseID is used as is. Field 8 is always the timetable event
						// id.
						Bundle bundle = new Bundle();
						if(courseID.equalsIgnoreCase("-1") ){
							bundle.putString("course_server_id",listDBElemntSize.get(10));
							bundle.putString("time_table_event_server_id",listDBElemntSize.get(8));
						}else {
							if(courseID.equalsIgnoreCase("-30")) {
								bundle.putString("course_server_id",listDBElemntSize.get(10));
								bundle.putString("time_table_event_server_id", listDBElemntSize.get(8));
							}else{
								bundle.putString("course_server_id", courseID);
								bundle.putString("time_table_event_server_id", listDBElemntSize.get(8));
							}
						}
						ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelTimeTableEventDetailFragment",bundle);

					} else if (listDBElemntSize.get(2).equals("live_classes")) {

						} else {
							// Other types, including "local" and "user", open the add-event screen
							// in its "displayPersonalEvent" mode, filled from fields 0 to 9 of the
							// row.
							Bundle bundles = new Bundle();
							bundles.putString("addEventFrom", "displayPersonalEvent");
							bundles.putString("eventTitle", listDBElemntSize.get(0));
							bundles.putString("eventDescription", listDBElemntSize.get(1));
							bundles.putString("eventType", listDBElemntSize.get(2));
							bundles.putString("eventStartTime", listDBElemntSize.get(5));
							bundles.putString("eventEndTime", listDBElemntSize.get(4));
							bundles.putString("event", listDBElemntSize.get(5));
							bundles.putString("eventTypeSome", listDBElemntSize.get(6));
							bundles.putString("deletePersonalEvent", listDBElemntSize.get(7));
							bundles.putString("eventlocation", listDBElemntSize.get(9));
							TalbevelAddEventActivity talbevelAddEventActivity=TalbevelAddEventActivity.newInstance("1001",bundles);
							ApplicationUtil.openClass(talbevelAddEventActivity,(AppCompatActivity) TalbevelNewEventCalendar.this.getActivity());
						}
					}
				}

		/**
		 * Holds the views of one row so the click listeners built in getView can reach them; it is
		 * attached as the row's tag.
		 */
		class ViewHolder {

			TextView headerTitle;
			CustomAnimatedTextView eventName;
			ImageView eventType;
			CustomAnimatedTextView eventDueDateTxt;
			CustomAnimatedImageViewLayout arrow;
			LinearLayout maineventList,locklayout;
			ViewSwitcher switcher;
			ImageView lockbtn;
			CommonWebView locktextValue;
			CustomAnimatedTextView eventCourseNameTxt;

		}
	}

	/**
	 * Rebuilds the toolbar title with the same text onCreateView sets; it does nothing before
	 * onCreateView has found the header view.
	 */
	public void setHeaderText()
	{
		if(topHeaderText != null) {
			topHeaderText.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("communityevent") + " " + context.getString(R.string.list_text));
		}
	}
}
