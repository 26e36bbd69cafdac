/*
 * Shows the surveys of one course in a RecyclerView inside a screen driven by fragment lifecycle
 * callbacks, with a course list in the right-hand drawer that picks which course is shown. Loading
 * runs on background threads through SurveyEntity, which write the shared fields surveyListArrDTO
 * and listDBElemnt and then post an empty message to a Handler. That Handler rebuilds the list or
 * shows an error on the main thread. The callbacks must run in order: onAttach sets context and
 * the drawer references, onCreate reads the arguments, onCreateView builds the handlers, and
 * onResume starts the first load. checkSurveyDuedate turns a survey's repeat interval, end
 * timestamp and last response time into a status string for the caller.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.TableTriple;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.CourseListAdapter;
import app.adapters.DrawerToggleHelper;
import app.adapters.SurveyListAdapter;
import app.logging.AppLogger;

import java.util.ArrayList;

/**
 * <code>TalbevelSurveyActivity</code> is used to list the surveys.
 */

public class TalbevelSurveyActivity extends TalbevelModuleSearchImplActivity implements View.OnClickListener{

	// variables declaration.
	DrawerToggleHelper myCustomToggleListener;
	/**
	 * Set in onAttach by casting the host activity, which therefore has to implement this
	 * interface or the cast throws ClassCastException.
	 */
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	DrawerLayout drawer;
    ListView listView;
	DrawerLayout contentDrawerLayout;
	private ImageButton siteSurveyButton;
	private TextView surveyNavigationText;
	Context context;
	private View view;
	private LinearLayoutManager mLayoutManager;
	private SurveyListAdapter surveyAdapter;
	/**
	 * Survey rows as lists of strings. Background loaders write it and createSurveyListView reads
	 * it on the main thread after a handler message.
	 */
	private ArrayList<ArrayList<String>> listDBElemnt;
	/**
	 * The three handlers below are created in onCreateView, so a load started before then would
	 * hit a null handler.
	 */
	private Handler progressHandler;
	private Handler updateSpinHandler;
	private Handler errorhandler;
	/**
	 * Starts as an empty instance, so loadSurveyList can republish the last result when it skips
	 * the query.
	 */
	private TableTriple surveyListArrDTO = new TableTriple();
	private String surveyResponseTime;
	CustomAlphaAnimatedLinearLayout locklayout;
	private Handler manageHandler;
	private String selectedCourseId;
    private boolean isRecentActivity = false;
    private Bundle bundle;
	private final int REQUEST_CODE = 1001;

	private int courseId;
	private String courseName;
	private int listSelectedPostion = 0;
	/**
	 * Remembered by loadSurveyList so that a reload after a delete uses the same course as the
	 * last load.
	 */
	private String selectedSpinnerCourseName = "All";
    /**
     * Block-scoped variant of loadSurveyList, used when the screen is opened from a block. Unlike
     * loadSurveyList it does not store the course fields or post to updateSpinHandler.
     */
    private void loadSurveyListBlock(final String courseName, final String courseId, final String topicId, final String blockId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Without a block id, only the course name and id are passed, so the whole
                    // course's surveys are fetched. Integer.parseInt throws on a null or
                    // non-numeric courseId, and that is routed to errorhandler.
                    if(blockId!=null) {
                        SurveyEntity surveyEnt = new SurveyEntity(courseName, Integer.parseInt(courseId) , topicId , blockId);
                        surveyListArrDTO = surveyEnt.getCourseSurveyList();
                    }else{
                        SurveyEntity surveyEnt = new SurveyEntity(courseName, Integer.parseInt(courseId));
                        surveyListArrDTO = surveyEnt.getCourseSurveyList();
                    }
                    if (surveyListArrDTO != null) {
                        if(!isRecentActivity){
                            listDBElemnt = surveyListArrDTO.getSurveyList();
                        }else{
                            listDBElemnt = surveyListArrDTO.getSurveyList();
                        }
                    }
                    // Posted even when the entity returns null. createSurveyListView then draws
                    // whatever listDBElemnt already holds.
                    progressHandler.sendEmptyMessage(0);
                }catch(Exception e){
                    ApplicationUtil.loggerInfo(e);
                    errorhandler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Packs the screen name and caller parameters under the keys "fragmentname" and "parameters",
     * which onCreate reads back. Instances created any other way have no arguments, and onCreate
     * would fail.
     */
    public static TalbevelSurveyActivity newInstance(String fragmnetnameIntent, Bundle bundle) {
        Bundle args = new Bundle();
        TalbevelSurveyActivity fragment = new TalbevelSurveyActivity();
        args.putString("fragmentname", fragmnetnameIntent);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks the survey and questionnaire notification modules as updated off the main thread, then
     * lets manageHandler clear the drawer badge on the main thread. Failures are only logged, so
     * the badge then stays as it was.
     */
    private void updateNewNotification(){
        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationEntity notify = new NotificationEntity(context);
                    notify.updateNotficationModule("survey");
                    notify.updateNotficationModule("questionnaire");
                    // Reached only when both updates succeeded.
                    manageHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

	/**
	 * <code>checkSurveyDuedate</code> Method which is used to check the
	 * course over due and not over due conditions.
	 */
	public String checkSurveyDuedate(String surveyId,
                                     String surveyInterval, String surveyTimestampConstants,
                                     String courseTimestampConstants, String userId, String subModId, String moduleId) {

        // The survey end timestamp must be a numeric string, because Long.valueOf throws
        // NumberFormatException otherwise, and "0" means no end date. An end time equal to the
        // current time still counts as open, since the test is strictly less than.
        try {
            // The response time is kept in a field, so it is cleared if this lookup throws.
            SurveyEntity surveyEnt = new SurveyEntity(surveyId, context);
            surveyResponseTime = surveyEnt.surveyTimestampResponse();
        } catch (Exception e) {
            surveyResponseTime = null;
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        // check the duration for unlimited with endDate.
        if (surveyInterval.equalsIgnoreCase(getString(R.string.UNLIMITED))) {
            // The unlimited interval checks only the end date, so a recorded response never blocks
            // another attempt.
            long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
            // endDate < System.currenttime --->>> deadline time is over.
            if (Long.valueOf(surveyTimestampConstants) < currentUnixTime
                    && !surveyTimestampConstants.trim().equals("0")) {
                // For example, an end of 1000 with a current time of 2000 returns the end-date
                // alert, while an end of "0" skips this test.
                printLog.logValue("survey list", "survey response end date time is less" + surveyTimestampConstants);
                return "displayEndDatealert";
            }
            // success
            return "success";
        } else if (surveyInterval.equalsIgnoreCase(getString(R.string.once))) {
            // Once: any non-empty stored response blocks a further attempt, however long ago it
            // was made.
            long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
            // endDate < System.currenttime --->>> deadline time is over.
            if (Long.valueOf(surveyTimestampConstants) < currentUnixTime
                    && !surveyTimestampConstants.trim().equals("0")) {
                return "displayEndDatealert";
            } else if (surveyResponseTime != null && !surveyResponseTime.equals("")) {
                // System.currenttime is over after already finished once-->
                // course over not allowed to attempt second time.
                return "displayaAttemptQuesAlert";
            }
            return "success";
        } else if (surveyInterval.equalsIgnoreCase(getString(R.string.daily))) {
            // The end date is checked first, with or without a recorded response.
            // The weekly and monthly branches behave the same way.
            if (Long.valueOf(surveyTimestampConstants) < ApplicationUtil.getCurrentUnixTime()
                    && !surveyTimestampConstants.trim().equals("0")) {
                return "displayEndDatealert";
            }
            // The response time is compared in the same unit as getCurrentUnixTime. A missing or
            // blank response falls through to success.
            if (surveyResponseTime != null && !surveyResponseTime.trim().equals("")) {
                long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
                // subtract the current time with survey time
                long daily_responsetimeAfterSubmit = currentUnixTime
                        - Long.valueOf(surveyResponseTime);

                // check end date. if not over mean check the Current-TimeStamp-inteval >= time period
                if (Long.valueOf(surveyTimestampConstants) < currentUnixTime
                        && !surveyTimestampConstants.trim().equals("0")) {
                    return "displayEndDatealert";
                }
                // allow multiple time attempt with
                // daily time period interval.
                else if (daily_responsetimeAfterSubmit <= 86400) {
                    return "displayaAttemptQuesAlert";
                }
            }
            return "success";
        } else if (surveyInterval.equalsIgnoreCase(getString(R.string.weekly_txt))) {
            long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
            if (Long.valueOf(surveyTimestampConstants) < currentUnixTime
                    && !surveyTimestampConstants.trim().equals("0")) {
                return "displayEndDatealert";
            }
            if (surveyResponseTime != null && !surveyResponseTime.equals("")) {
                long weekly_responsetimeAfterSubmit = currentUnixTime
                        - Long.valueOf(surveyResponseTime);
                if (Long.valueOf(surveyTimestampConstants) < currentUnixTime
                        && !surveyTimestampConstants.trim().equals("0")) {
                    return "displayEndDatealert";
                } else if (weekly_responsetimeAfterSubmit <= 604800) {
                    return "displayaAttemptQuesAlert";
                }
            }
            return "success";
        } else if (surveyInterval.equalsIgnoreCase(getString(R.string.monthly_txt))) {

            long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
            if (Long.valueOf(surveyTimestampConstants) < currentUnixTime
                    && !surveyTimestampConstants.trim().equals("0")) {
                return "displayEndDatealert";
            }
            if (surveyResponseTime != null && !surveyResponseTime.equals("")) {
                long monthly_responsetimeAfterSubmit = currentUnixTime
                        - Long.valueOf(surveyResponseTime);
                if (Long.valueOf(surveyTimestampConstants) < currentUnixTime
                        && !surveyTimestampConstants.trim().equals("0")) {
                    return "displayEndDatealert";
                } else if (monthly_responsetimeAfterSubmit <= 2592000) {
                    return "displayaAttemptQuesAlert";
                }
            }
            return "success";
        }
        // An interval that matches none of the string resources yields an empty string, which
        // matches none of the statuses above.
        return "";

	}
	
	/**
	 * <code>createSurveyListView</code> Method which is used to create a
	 * dynamic list adapter for survey list.
	 */
	public void createSurveyListView() {
		// Runs on the main thread through progressHandler, after a loader has replaced
		// listDBElemnt.
		try {
			RecyclerView listView = (RecyclerView) view.findViewById(R.id.surveylistlinear);
			CustomAnimatedTextView errorTextView = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);

			// A null or empty list shows the no-records text instead of the RecyclerView.
			if (listDBElemnt != null && !listDBElemnt.isEmpty()) {
                printLog.logValue("survey list", "survey activity list size in if   " + listDBElemnt.size());
				errorTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

                // The same RecyclerView is reused on every reload, so the divider is added only
                // once. Without this check each reload would stack another divider.
                if (listView.getItemDecorationCount() == 0) {
                    listView.addItemDecoration(new ListDivider(context));
                }

                // A fresh layout manager and adapter are built each time rather than updating the
                // old adapter's data.
                mLayoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(mLayoutManager);

                // The adapter gets this screen so its rows can call back into methods such as
                // checkSurveyDuedate and the alert dialogs.
                surveyAdapter = new SurveyListAdapter(this, locklayout,listDBElemnt, context, courseId);
                // set the adapter object to the
                // listview
                listView.setAdapter(surveyAdapter);
            } else {
                // The ternary keeps the log from throwing when the loader never set the list.
                printLog.logValue("survey list", "survey activity list size in if   " + (listDBElemnt == null ? 0 : listDBElemnt.size()));
				listView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(getString(R.string.NO_RECORDS_survey));
			}
		} catch (Exception e) {
			e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
		}

	}

	/**
	 * <code>displayAlertDialog</code> Method which is used to display the
	 * already attempted alert message in survey list
	 */
	public void displayAlertDialog() {
		// Informational only: the OK listener is empty, and setCancelable(false) forces the user
		// to press it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// set the not closed by clicking outside.
		builder.setCancelable(false);
		// set the alert message.
		builder.setMessage(getString(R.string.QUES_ATTEMPT_ALERT));
		// set the ok button listener.
		builder.setPositiveButton(getResources().getString(R.string.oktext),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});
		final AlertDialog alertDialog = builder.create();
		// The button only exists after show(), so its colour is set in the show listener rather
		// than on the builder.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
						.setTextColor(
								context.getResources().getColor(
										R.color.color_green));

			}
		});
		// show the dialog based on the builder.
		alertDialog.show();
	}

	/**
	 * Confirms deletion of one survey. The button set with setNegativeButton does the delete,
	 * while the one set with setPositiveButton only dismisses.
	 */
	public void displayDeleteAlert(String message, final String surveyId, final int itemId2) {
		// dialog box for delete confirmation.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// set the alert message.
		builder.setMessage(message);
		// set the cancel button listener.
		builder.setPositiveButton(
				getResources().getString(R.string.negativebtn_surveyActi),
				new DialogInterface.OnClickListener() {
					// Empty listener: the dialog closes without deleting.
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.positivebtn_surveyActi),
				new DialogInterface.OnClickListener() {
					// The delete runs on the main thread inside the click. On success the list is
					// reloaded with the last course name and id stored by loadSurveyList.
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// delete the survey.
							SurveyEntity surveyEntity = new SurveyEntity();
							surveyEntity.deleteSurvey(surveyId, itemId2);
							// to show the toast message for survey delete
							// status.
							Toast.makeText(context,
									getString(R.string.SURVEY_DELETED),
									Toast.LENGTH_SHORT).show();
							// loadSurvey list for updating.
							loadSurveyList(selectedSpinnerCourseName, courseId);

						} catch (Exception e) {
							e.printStackTrace();
							ApplicationUtil.loggerInfo(e);
							// to show the delete failure message.
							Toast.makeText(context,
									getString(R.string.NOTE_DELETED_FALIURE),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		final AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Both buttons get the same colour, applied once the dialog is shown and the
				// buttons exist.
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
						.setTextColor(
								context.getResources().getColor(
										R.color.color_green));
				alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
						.setTextColor(
								context.getResources().getColor(
										R.color.color_green));
			}
		});
		// show the dialog based on the builder.
		alertDialog.show();
	}

	/**
	 * <code>displayEndDateAlert</code> Method which is used to display the
	 * due date alert message in survey list
	 */
	public void displayEndDateAlert() {
		// Same dialog setup as displayAlertDialog, only with the due-date message.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// set the not closed by clicking outside.
		builder.setCancelable(false);
		// set the alert message.
		builder.setMessage(getString(R.string.DUEDATE_MESSAGE_ALERT));
		// set the ok button listener.
		builder.setPositiveButton(getResources().getString(R.string.oktext),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

					}
				});
		final AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
						.setTextColor(
								context.getResources().getColor(
										R.color.color_green));

			}
		});
		// show the dialog based on the builder.
		alertDialog.show();
	}

	/**
	 * The course name and id are stored before the thread starts, so a later delete reloads the
	 * same course even if this load fails.
	 */
	public void loadSurveyList(final String selectedCourseName, final int selectedCourseID) {
		selectedSpinnerCourseName = selectedCourseName;
		courseId = selectedCourseID;

		// load the surveys of the selected course on a background thread.
		new Thread(new Runnable() {
			public void run() {
				try {
                    printLog.logValue("survey list", "survey activity course name in list is---> " + selectedCourseName + " selectedCourseID is----> " + selectedCourseID);
					// With a null name or an id of 0 or less, no query runs and the previous
					// result is shown again.
					if (selectedCourseName != null && selectedCourseID > 0) {
						// survey instance.
						SurveyEntity surveyEnt = new SurveyEntity(selectedCourseName, selectedCourseID);
						// save the survey details.
						surveyListArrDTO = surveyEnt.getCourseSurveyList();
					}

					// The field writes happen on the background thread. The handler messages that
					// follow make the main thread read the new values.
					if (surveyListArrDTO != null) {
						listDBElemnt = surveyListArrDTO.getSurveyList();
					}

					// course spinner string values.
					updateSpinHandler.sendEmptyMessage(0);

					// send the message to the event handler.
					progressHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					// error log.
					ApplicationUtil.loggerInfo(e);
					// if there is any exception then to handle use error handler.
					errorhandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//To retain the instance when device orientation changed
		setRetainInstance(true);

	}


	@Override
	public void onAttach(Activity activity) {
		// The activity is kept as the context for dialogs, toasts and entity calls throughout the
		// screen's life.
		super.onAttach(activity);
		context = activity;
		// The drawer and toggle objects come from the shared ApplicationUtil singleton and are
		// expected to be set up already. onCreateView dereferences contentDrawerLayout directly.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
		// get the DrawerLayout object from application util
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		// get the actionbartoggle listener
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
		// get the layout from application util
		drawer = ApplicationUtil.getInstance().getDrawer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances made through newInstance.
        fragmnetName = getArguments().getString("fragmentname");
        bundle = getArguments().getBundle("parameters");
		printLog = new AppLogger().getInstance();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept in a field because createSurveyListView looks up its RecyclerView and
		// status text later, from handler callbacks.
		view = inflater.inflate(R.layout.talbevel_survey_screen, container, false);
		ApplicationUtil.setUpUIForHideKeyboard(view.findViewById(R.id.linearSurveyParent),getActivity());
        // isRecentActivity is passed on to the site survey screen when its button is tapped.
        if (bundle != null) {
            isRecentActivity = bundle.getBoolean("isRecentActivity" , false);
        }
		currentClassName = TalbevelSurveyActivity.class.getName();
		initContext(context);

        CustomAnimatedImageButton search = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);

		// When the application key is 3, the toolbar search button is made invisible but keeps its
		// layout space.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
			search.setVisibility(View.INVISIBLE);
		} else {
			search.setVisibility(View.VISIBLE);
		}

		CustomAnimatedImageButton live_search = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.liveBtn);
		live_search.setVisibility(View.GONE);
		SimpleAlphaAnimatedTextView headerTextInnerFrag = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
		headerTextInnerFrag.setText(R.string.coursesurveytxt);

		siteSurveyButton = (ImageButton)toolbar.findViewById(R.id.topHeaderButton1);
		siteSurveyButton.setContentDescription(getString(R.string.site_survey_btn_label));

		// Only key 4 gets a different drawable. Every other value, including unknown ones, uses
		// the same image.
		switch (ApplicationUtil.checkApplicationDifferenceKey(context)) {
			case 2:
				siteSurveyButton.setBackground(getResources().getDrawable(R.drawable.site_survey_top));
				break;
			case 3:
				siteSurveyButton.setBackground(getResources().getDrawable(R.drawable.site_survey_top));
				break;
			case 4:
				siteSurveyButton.setBackground(getResources().getDrawable(R.drawable.site_survey_kid));
				break;
			default:
				siteSurveyButton.setBackground(getResources().getDrawable(R.drawable.site_survey_top));
				break;
		}
		// Hidden here and made visible in onResume.
		siteSurveyButton.setVisibility(View.GONE);
		siteSurveyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isRecentActivity", isRecentActivity);
				ApplicationUtil.openClass(TalbevelSiteSurveyActivity.newInstance(TalbevelSiteSurveyActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
			}
		});

		// Handler() with no arguments binds to the calling thread's looper, so these handlers run
		// their code on the main thread where views may be touched.
		try {

			// task 1 : Handler for creating the survey list.
			progressHandler = new Handler() {
				// Runs on the main thread after a loader finishes and rebuilds the list from
				// listDBElemnt.
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					printLog.logValue("survey list","progress handler called");
                    printLog.logValue("survey list","survey activity list size in handler   ");
					createSurveyListView();
                }
			};

			// task 2: Handler for error message.
			errorhandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					printLog.logValue("survey list","error handler called");
					// shows the error message.
					displayErrorMsg(getString(R.string.APPLICATION_ERROR));

				}
			};

			// task 3: Handler for the spinner values.
			updateSpinHandler = new Handler() {
				// Only logs. The spinner update it stands for does nothing else.
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					printLog.logValue("activity list class", "updateSpinHandler started");
				}
			};

			setHelpURL();

		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		// The course list in the right-hand drawer is used in onResume, which assumes its adapter
		// is a CourseListAdapter.
		NavigationView contentDrawer = contentDrawerLayout.findViewById(R.id.nav_view_right);
		listView = (ListView) contentDrawer.findViewById(R.id.course_list_view);

		// Built with a Callback so it needs no subclass. It clears the text of the survey menu
		// item's badge view once updateNewNotification succeeds.
		manageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(android.os.Message msg) {
				try {
					// Menu item 19 is looked up by id. If it is missing, the exception is caught
					// and only logged.
					surveyNavigationText = (TextView) ApplicationUtil.getMainNavigationView().getMenu().findItem(19).getActionView();
					surveyNavigationText.setText("");
				} catch (Exception e) {
					// Error Log: to log the corresponding error message and notify
					// the user.
					ApplicationUtil.loggerInfo(e);
				}
				// Returning false lets the message fall through to the Handler's own
				// handleMessage, which does nothing here.
				return false;

			}
		});

		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// locklayout is only cleared when something has set it.
		if(locklayout!=null){
			locklayout.removeAllViews();
		}
		checkToolbarSearchViewSwitcher();
		hideSoftKeyBoard();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		checkToolbarSearchViewSwitcher();
	}

	@Override
	public void onResume() {
		super.onResume();

		sendAnalyticsData("Talbevel Survey Activity");
		// Reports this screen to the host through both overloads with the same index, 16.
		getSelected.getSelectedFragmentName(16, false);
		getSelected.getSelectedFragmentName(16, TalbevelSurveyActivity.this);
		// Shown on every resume, undoing the GONE set in onCreateView.
		siteSurveyButton.setVisibility(View.VISIBLE);
        // Rows of the drawer's course list. Column 1 of each row holds the course id as a string.
        ArrayList<ArrayList<String>> listname = ((CourseListAdapter) listView.getAdapter()).getRows();

        listSelectedPostion=0;
        if (bundle != null) {
            // The block load starts only for fromScreen "block_survey". Any other non-null
            // fromScreen value starts no load, while a missing key falls to loadSurveyList("All",
            // 1).
            if(bundle.containsKey("fromScreen") && bundle.getString("fromScreen")!=null) {
                if (bundle.getString("fromScreen").equals("block_survey")){
                    loadSurveyListBlock(bundle.getString("courseName"), bundle.getString("courseId"), bundle.getString("topicId"), bundle.getString("blockId"));
                    ApplicationUtil.getInstance().setCourseSelected(bundle.getString("courseId"));
                    if (ApplicationUtil.getInstance().getCourseSelected() != null) {
                        // Keeps the last row whose id matches the selected course. With no match
                        // the highlight stays on row 0.
                        for (int i = 0; i < listname.size(); i++) {
                            if (listname.get(i).get(1).equals(ApplicationUtil.getInstance().getCourseSelected())) {
                                listSelectedPostion = i;
                            }
                        }
                    }
                }
            }else{
                // Course id 1 with name "All" is the default selection, and item clicks fall back
                // to the same id.
                loadSurveyList("All", 1);
            }
		}else{
            loadSurveyList("All", 1);
        }

		// The drawer highlight is set before the click listener is replaced, so it reflects the
		// course chosen above.
		listView.setItemChecked(listSelectedPostion, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckedTextView textview = (CheckedTextView) view;

				// getChildAt covers only rows currently laid out, so off-screen positions return
				// null and are skipped.
				for (int x = 0; x < listView.getCount(); x++) {
					CheckedTextView checkedTextView = (CheckedTextView) listView.getChildAt(x);
					if (checkedTextView != null) {
						checkedTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
					}
				}
				listView.invalidate();
				String courseName = null;
				int courseId =0;
				if(textview!=null) {
					textview.setTextColor(ContextCompat.getColor(context, R.color.color_green));
					courseName = textview.getText().toString();
					ArrayList<String> selectedlist = (ArrayList<String>) parent.getItemAtPosition(position);
					// An id of "0" leaves courseId at 0, which the check below turns into 1. For
					// example, a row ["All", "0"] loads course 1.
					if(selectedlist.get(1)!=null && !selectedlist.get(1).equalsIgnoreCase("0")) {
						courseId = Integer.parseInt(selectedlist.get(1));

					}
				}
				// A null clicked view or a zero id also ends up here, so loadSurveyList always
				// gets an id above 0.
				if (courseId <= 0) {
					courseId = 1;
				}

				listSelectedPostion = position;
				listView.setItemChecked(listSelectedPostion, true);
				contentDrawerLayout.closeDrawers();
				loadSurveyList(courseName, courseId);

			}
		});

		// default to all courses when no course name is set.
		if (courseName == null || courseName.equals("")) {
			// The default only feeds the log line below. Loads use the values stored by
			// loadSurveyList.
			courseName = "All";
		}
        printLog.logValue("SurveyList", "survey course list values from on resume" + courseName + " courseID--_. " + courseId);
        // Runs on every resume, so the survey badge is cleared each time the screen comes back.
        updateNewNotification();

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
	protected void setHelpURL() {
		// Needs context, so it must run after onAttach. onCreateView calls it while creating the
		// handlers.
		helpWebURL = context.getString(R.string.surveyListHelpUrl);
	}

	@Override
	public void onClick(View view) {
	}

}
