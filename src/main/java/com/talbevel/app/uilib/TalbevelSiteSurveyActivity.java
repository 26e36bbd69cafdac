/*
 * Shows the site-survey list screen. The lifecycle callbacks pick up the host activity, toolbar
 * and arguments, then inflate the layout. loadSurveyList reads the survey tables on a background
 * thread and hands control back through progressHandler or errorhandler. createSurveyListView
 * binds the three loaded lists to a RecyclerView adapter, or shows a no-records message when the
 * first list is empty. checkSurveyDuedate turns a survey's repeat type, end date and last response
 * time into a status string naming the outcome. A survey deleted through the confirmation dialog
 * triggers a full reload of the list.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SurveyListAdapter2;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.TableTriple;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class TalbevelSiteSurveyActivity extends TalbevelModuleSearchImplActivity{

	/**
	 * Root view inflated in onCreateView. createSurveyListView looks up the status text and the
	 * RecyclerView inside it, so it must not run before onCreateView.
	 */
	private View view;
	
	private SurveyListAdapter2 surveyAdapter;
	private LinearLayoutManager mLayoutManager;
	
	Toolbar toolbar;
	/**
	 * Both handlers are built in onCreateView on the thread running it, so their callbacks run
	 * there. loadSurveyList's worker thread sends empty messages to them, so they must exist
	 * before any load starts.
	 */
	Handler progressHandler,errorhandler;
	/**
	 * Holder of the three lists returned by SurveyEntity; it is replaced on each load.
	 */
	private TableTriple surveyListArrDTO = new TableTriple();
	/**
	 * Field A of the loaded holder. A null or empty list shows the no-records text instead of the
	 * RecyclerView.
	 */
	private ArrayList<ArrayList<String>> listDBElemnt;
	/**
	 * Field B of the holder, or a fresh empty list when isRecentActivity is true.
	 */
	private ArrayList<ArrayList<String>> listArchiveElemnt;
	/**
	 * Field C of the holder, passed to the adapter as its last argument.
	 */
	private ArrayList<ArrayList<String>> listRedElemnt;
	  //Reference of GetSelected Interface
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private SimpleAlphaAnimatedTextView topHeaderText;
	private ImageButton courseSurveyBtn;
	LinearLayout locklayout;
	private String surveyId;
	private Bundle bundle;
	/**
	 * Stays 0 unless initializeCourseData finds a matching course row with a non-null id.
	 */
	private int courseId;
	private String courseName;
	/**
	 * Read from the parameters bundle in onCreateView. When true, the archive list is left empty
	 * and the flag is forwarded to the course survey screen.
	 */
	private boolean isRecentActivity = false;
	/**
	 * Last response timestamp of the survey, filled by checkSurveyDuedate. It is subtracted from
	 * ApplicationUtil.getCurrentUnixTime and compared against day-sized windows of 86400, so both
	 * values are in seconds.
	 */
	protected String surveyResponseTime;
	
	ProgressDialog progressDialog;
	/**
	 * Set in onAttach to the host activity and used for resources, dialogs, toasts and database
	 * queries.
	 */
	Context context;
	
	//newInstance constructor for creating fragment with arguments
	public static TalbevelSiteSurveyActivity newInstance(String fragmentname,Bundle args) {
		// The caller's args are nested under "parameters", next to the screen name. onCreate
		// unpacks both, so instances built here always carry arguments.
		TalbevelSiteSurveyActivity fragment = new TalbevelSiteSurveyActivity();
		Bundle extra = new Bundle();
		extra.putString("fragmentname", fragmentname);
		extra.putBundle("parameters", args);
		fragment.setArguments(extra);
		return fragment;
	}
	
	/**
	 * @param surveyid
	 * @param surveyRepeatType
	 * @param surveyEndDate
	 * @return String based on the condition
	 * method for questionare survey due date respect to user privileges
	 */
	public String checkSurveyDuedate(String surveyid, String surveyRepeatType,String surveyEndDate, String surveyStartDate,String surveyTypeId,String surveyLastAttemptTime
			,String surveyDailyTime){
		// The status stays empty when the repeat type matches none of the five handled types.
		String surveyStatus="";	
		try{
			// A failed lookup is only logged. surveyResponseTime then keeps whatever it held
			// before, and the branches below read that value.
			SurveyEntity entity=new SurveyEntity(surveyid,context);
			surveyResponseTime=entity.surveyTimestampResponse();	
			
		}catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
			
		// Repeat types compare case-insensitively. surveyRepeatType must be non-null, and in every
		// handled branch surveyEndDate must be numeric text, since Long.valueOf throws otherwise
		// and nothing here catches it.
		if (surveyRepeatType.equalsIgnoreCase("unlimited")){
			// An end date of "0" means no end date. Any other end date before now returns the
			// end-date status before any attempt check; for example, end 1700 with now 1800 gives
			// "displayEndDatealert".
			if(Long.valueOf(surveyEndDate) < ApplicationUtil.getCurrentUnixTime() && !surveyEndDate.trim().equals("0")) {
				printLog.log("survey site list", "survey response end date time is less"+surveyEndDate);
				// For unlimited surveys the last response is ignored, so any number of attempts
				// succeed while the end date holds.
				return "displayEndDatealert";
			}else{
				return "success";
			}
		}else if (surveyRepeatType.equalsIgnoreCase("once")){
			if(Long.valueOf(surveyEndDate) < ApplicationUtil.getCurrentUnixTime() && !surveyEndDate.trim().equals("0")) {
				return "displayEndDatealert";
			}else if(surveyResponseTime != null && !surveyResponseTime.equals("")){
				printLog.log("survey site list", "user can attempt once time--->"+surveyRepeatType);
				return "displayaAttemptQuesAlert";
			}else{
				printLog.log("survey site list", "user can attempt daily in else--->"+surveyRepeatType+" time is--->");
				return "success";
			}	
		}else if (surveyRepeatType.equalsIgnoreCase("daily")){
			if(Long.valueOf(surveyEndDate) < ApplicationUtil.getCurrentUnixTime() && !surveyEndDate.trim().equals("0")) {
				return "displayEndDatealert";
			}
			if(surveyResponseTime != null && !surveyResponseTime.trim().equals("")) {
				// Seconds elapsed since the last response. With a response at 1000 and now at
				// 80000 the gap is 79000, which is within 86400 and returns the attempted status.
				// With now at 90000 the gap is 89000, so the result is success.
				long surveyDiffTime = ApplicationUtil.getCurrentUnixTime() - Long.valueOf(surveyResponseTime);
				printLog.log("survey site list", "user can attempt daily diff time is--->"+surveyDiffTime+"surveydailytime is  is--->86400");
				if(Long.valueOf(surveyEndDate) < ApplicationUtil.getCurrentUnixTime() && !surveyEndDate.trim().equals("0")) {
					return "displayEndDatealert";
				}
				else if(surveyDiffTime <= 86400L){
					printLog.log("survey site list", "user can attempt daily--->"+surveyRepeatType+"surveyDiffTime time is--->"+surveyDiffTime);
					return "displayaAttemptQuesAlert";
				}else{
					printLog.log("survey site list", "user can attempt daily in else--->"+surveyRepeatType+"surveyDiffTime time is--->"+surveyDiffTime);
					return "success";
				}	
			}else{
				printLog.log("survey site list", "user can attempt daily  time in blank--->"+surveyRepeatType);
				return "success";
			}				
		}else if (surveyRepeatType.equalsIgnoreCase("weekly")){
			//weekly type
			long uNixTimeLong=ApplicationUtil.getCurrentUnixTime();
			printLog.log("survey site list", "user can attempt SurveyWeeklyAttemptedtTime is---> surveyResponsetime is---->"+surveyResponseTime+uNixTimeLong);
			if(Long.valueOf(surveyEndDate) < ApplicationUtil.getCurrentUnixTime() && !surveyEndDate.trim().equals("0")) {
				return "displayEndDatealert";
			}
			if(surveyResponseTime != null && !surveyResponseTime.equals("")){
				// Same rule with a 604800-second window, seven days of 86400. A response 600000
				// seconds ago still blocks; one 700000 seconds ago succeeds.
				long SurveyWeeklyAttemptedtTime=uNixTimeLong-Long.valueOf(surveyResponseTime);
				if(Long.valueOf(surveyEndDate) < ApplicationUtil.getCurrentUnixTime() && !surveyEndDate.trim().equals("0")) {
					return "displayEndDatealert";
				}else if(SurveyWeeklyAttemptedtTime <= 604800L){
					printLog.log("survey site list", "user can attempt daily--->"+surveyRepeatType+"surveyDiffTime time is--->"+SurveyWeeklyAttemptedtTime);
					return "displayaAttemptQuesAlert";
				}else{
					printLog.log("survey site list", "user can attempt daily in else--->"+surveyRepeatType+"surveyDiffTime time is--->"+SurveyWeeklyAttemptedtTime);
					return "success";
				}	
			}else{
				printLog.log("survey site list", "user can attempt weekly time in blank--->"+surveyRepeatType);
				return "success";
			}
		}else if (surveyRepeatType.equalsIgnoreCase("monthly")){
			//monthly type			
			long UNixmonthTimeLong=ApplicationUtil.getCurrentUnixTime();
			printLog.log("survey site list", "user can attempt SurveyWeeklyAttemptedtTime is---> surveyResponsetime is---->"+surveyResponseTime+UNixmonthTimeLong);
			if(Long.valueOf(surveyEndDate) < ApplicationUtil.getCurrentUnixTime() && !surveyEndDate.trim().equals("0")) {
				return "displayEndDatealert";
			}
			if(surveyResponseTime != null && !surveyResponseTime.equals("")){
				// The window is 2592000 seconds, thirty days of 86400, whatever the calendar
				// month's length.
				long SurveyMonthlyAttemptedtTime=UNixmonthTimeLong-Long.valueOf(surveyResponseTime);
				if(Long.valueOf(surveyEndDate) < ApplicationUtil.getCurrentUnixTime() && !surveyEndDate.trim().equals("0")) {
					return "displayEndDatealert";
				}else if(SurveyMonthlyAttemptedtTime <= 2592000L){
					printLog.log("survey site list", "user can attempt monthly--->"+surveyRepeatType+"surveyDiffTime time is--->"+SurveyMonthlyAttemptedtTime);
					return "displayaAttemptQuesAlert";
				}else{
					printLog.log("survey site list", "user can attempt daily in else--->"+surveyRepeatType+"surveyDiffTime time is--->"+SurveyMonthlyAttemptedtTime);
					return "success";
				}	
			}else{
				printLog.log("survey site list", "user can attempt  in else--->"+surveyRepeatType);
				return "success";
			}
		}else{
			surveyStatus="";	
		}
		return surveyStatus;
	}
	
	/** 
	 * method to display list view of user surveys
	 */	
	public void createSurveyListView() {
		try {
			// Reached through progressHandler after a load, on the thread that owns the views. The
			// cast requires liststatus to be a CustomAnimatedTextView; otherwise the exception
			// falls into the catch below and the list stays unchanged.
			TextView lstatusText=(CustomAnimatedTextView) view.findViewById(R.id.liststatus);
	    	RecyclerView lv=(RecyclerView) view.findViewById(R.id.surveylistlinear);
			if(listDBElemnt != null && !listDBElemnt.isEmpty()) {
				lstatusText.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				// Prevents a second divider from stacking up when the list is rebuilt after a
				// delete or reload.
				if(lv.getItemDecorationCount() == 0)
					lv.addItemDecoration(new ListDivider(context));
				mLayoutManager = new LinearLayoutManager(getActivity());
				lv.setLayoutManager(mLayoutManager);
				// A new layout manager and adapter are created on each call, so a reload replaces
				// the previous binding entirely.
				surveyAdapter = new SurveyListAdapter2(TalbevelSiteSurveyActivity.this,locklayout,listDBElemnt,context,courseId,listArchiveElemnt,isRecentActivity,courseName,listRedElemnt);
				lv.setAdapter(surveyAdapter);
				
			} else {
				lv.setVisibility(View.INVISIBLE);
				lstatusText.setVisibility(View.VISIBLE);
				lstatusText.setText(getString(R.string.NO_RECORDS_survey));
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		// Runs after either branch and after a caught failure, so a shown progress dialog does not
		// stay open.
		if (progressDialog!= null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * alert dialog for survey question attempt fail cases
	 */
	public void displayAlertDialog() {
		// Cancelling is disabled, so the OK button, which only closes the dialog, is the only way
		// to leave it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.QUES_ATTEMPT_ALERT));
		builder.setPositiveButton(getResources().getString(R.string.oktext),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}});
		final AlertDialog alertDialog = builder.create();
 		// getButton returns the button only once the dialog is shown, so the colour is set in the
 		// show listener rather than right after create.
 		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        @Override
	        public void onShow(DialogInterface dialog) {
	            Button bq = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	            bq.setTextColor(context.getResources().getColor(R.color.color_green));
	        }
	    });
 		alertDialog.show();
	}
	
	/**
	 * @param message
	 * @param SurveyID
	 * @param courseid
	 * alert Dialog for delete Survey
	 */
	public void displayDeleteAlert(String message,final String SurveyID, final int courseid){
 		printLog.log("survey site list", "survey archive deleted Activity-delete a record Id" + SurveyID);
		// The positive button, labelled with negativebtn_surveyActi, only closes the dialog. The
		// negative button, labelled with positivebtn_surveyActi, carries out the deletion.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.negativebtn_surveyActi),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id){
			}});
		builder.setNegativeButton(getResources().getString(R.string.positivebtn_surveyActi),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id){						
				// Steps run in order: analytics event, database delete by survey id and course id,
				// success toast, then loadSurveyList to rebuild the list from the database. An
				// exception from the delete skips the toast and reload and shows the failure toast
				// instead.
				sendAnalyticEventDataFireBase("Site Survey", "", "delete", "Survey Deleted ", "action_performed");
				try {
					SurveyEntity entity=new SurveyEntity();
					entity.deleteSurvey(SurveyID,courseid);
					Toast.makeText(context, getString(R.string.SURVEY_DELETED), Toast.LENGTH_SHORT).show();
					loadSurveyList();
				}catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					Toast.makeText(context, getString(R.string.NOTE_DELETED_FALIURE), Toast.LENGTH_SHORT).show();
				}
			}});
		final AlertDialog alertDialog = builder.create();
		// Both buttons exist only after show, hence both are coloured in the listener.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button bq = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				bq.setTextColor(context.getResources().getColor(R.color.color_green));
				Button bs = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				bs.setTextColor(context.getResources().getColor(R.color.color_green));
			}
		});
		alertDialog.show();		
	}
	public void displayEndDateAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Non-cancellable, with a single OK button that only closes it, carrying the due-date
		// message.
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.DUEDATE_MESSAGE_ALERT));
		builder.setPositiveButton(getResources().getString(R.string.oktext),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}});
		final AlertDialog alertDialog = builder.create();
 		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        @Override
	        public void onShow(DialogInterface dialog) {
	            Button bq = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	            bq.setTextColor(context.getResources().getColor(R.color.color_green));
	        }
	    });
 		alertDialog.show();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// setRetainInstance keeps this instance and its fields, including the loaded lists, across
		// configuration changes.
		super.onActivityCreated(savedInstanceState);
		//persisting the fragment instance on orientation change
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//Getting reference of passed Activity
		context=activity;
		// The host activity must implement GetSelected or this cast throws ClassCastException.
		// onResume calls through getSelected.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
		// The toolbar comes from the ApplicationUtil singleton and must be set before onCreateView
		// looks up its buttons.
		toolbar=ApplicationUtil.getInstance().getToolBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Receiving passed arguments
		fragmnetName=getArguments().getString("fragmentname");
		// getArguments must be non-null, as newInstance ensures. bundle may still be null when
		// "parameters" was absent, which the later null checks handle.
		bundle = getArguments().getBundle("parameters");
	}
	
	/**
	 * loads course id and name of the survey when the parameters carry an activityType
	 */
	public void initializeCourseData() {
		// Called from onCreateView after courseSurveyBtn is assigned, which the hide call below
		// needs. onResume later shows the button again unless the difference key is 3.
		if(bundle != null && bundle.containsKey("activityType")) {
			surveyId = bundle.getString("surveyId");
			// The survey id is placed into the SQL text with each single quote doubled, so a quote
			// in the id stays part of the string literal.
			courseSurveyBtn.setVisibility(View.GONE);
			//fetchDataForSurveyDashboard
			String cousreIdAndNameQuery = "SELECT distinct c.course_server_id,c.full_name " +
					" FROM survey survey" +
					" JOIN course c" +
					" ON survey.course_server_id = c.course_server_id" +
					"   where questionnaire_survey_id='"+String.valueOf(surveyId).replace("'", "''")+"'"
							+ " and survey.visible =1"
							+ " order by sequence"; 
			ArrayList<ArrayList<String>> cousreIdAndNameQueryResultList = ApplicationUtil.getInstance().selectListFromQuery(cousreIdAndNameQuery,context);
			// Only the first row is used: column 0 is parsed as the course id and column 1 is
			// taken as the name. A non-numeric id makes parseInt throw, and this method does not
			// catch it.
			if(cousreIdAndNameQueryResultList != null && !cousreIdAndNameQueryResultList.isEmpty() && cousreIdAndNameQueryResultList.get(0) != null) {
				if(cousreIdAndNameQueryResultList.get(0).get(0) != null)
					courseId = Integer.parseInt(cousreIdAndNameQueryResultList.get(0).get(0));
				courseName = cousreIdAndNameQueryResultList.get(0).get(1);
			}
		}
		
	}

	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//setting layout ID to Fragment View
		view =  inflater.inflate(R.layout.talbevel_survey_screen, container, false);
		//getting name of Activity (Fragment) class which is set to current
        currentClassName = TalbevelSiteSurveyActivity.class.getName();
        // The button lives in the shared toolbar, so toolbar must already be set by onAttach. It
        // starts hidden, and onResume decides its final visibility.
        courseSurveyBtn=(ImageButton) toolbar.findViewById(R.id.topHeaderButton1);
        courseSurveyBtn.setBackground(getResources().getDrawable(R.drawable.course_survey_top));
        courseSurveyBtn.setContentDescription(getString(R.string.course_survey));
		courseSurveyBtn.setVisibility(View.GONE);
		courseSurveyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the course survey screen, passing on the isRecentActivity flag.
				Bundle args = new Bundle();
				args.putBoolean("isRecentActivity", isRecentActivity);
				TalbevelSurveyActivity activity = TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), args);
				ApplicationUtil.openClass(activity, (AppCompatActivity) getActivity());
			}
		});
		topHeaderText=(SimpleAlphaAnimatedTextView)toolbar.findViewById(R.id.topHeaderText);
		
		CustomAnimatedImageButton searchView=(CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
		// The shared toolbar's search button is hidden while this screen is shown.
		searchView.setVisibility(View.INVISIBLE);
		if(bundle != null) {
			// Must be read before loadSurveyList, whose worker thread chooses the archive list
			// from this flag.
			isRecentActivity = bundle.getBoolean("isRecentActivity",false);
		}
		initializeCourseData();
		try {
			// A Handler built without a Looper argument binds to the current thread's looper, so
			// createSurveyListView runs here rather than on the worker thread. Returning false
			// lets the handler's own handleMessage run as well.
			progressHandler= new Handler(new Handler.Callback() {				
				@Override
				public boolean handleMessage(Message msg) {					
					createSurveyListView();
					return false;
				}
			});
			errorhandler= new Handler(new Handler.Callback() {				
				@Override
				public boolean handleMessage(Message msg) {					
					// On load failure the progress dialog is closed before the generic application
					// error is shown.
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					displayErrorMsg(getString(R.string.APPLICATION_ERROR));
					return false;
				}
			});
			setHelpURL();
		}catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		
		// Started last, once both handlers exist, so the worker's messages always have a target.
		loadSurveyList();
		return view;
	}
	
	public void loadSurveyList(){		
		// Each call starts a new worker thread. On success it signals progressHandler even when
		// the holder came back null; in that case the lists keep their previous contents.
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					SurveyEntity entity=new SurveyEntity("sitesurvey",1);
					// A difference key of 3 reads the parent course survey list and any other
					// value reads the course survey list. The same key keeps the course survey
					// button hidden in onResume.
					if(ApplicationUtil.checkApplicationDifferenceKey(context)==3){
						surveyListArrDTO = entity.getParentCourseSurveyList();
					}else{
						surveyListArrDTO = entity.getCourseSurveyList();
					}
					if (surveyListArrDTO!=null){
						if (!isRecentActivity){
							listDBElemnt = surveyListArrDTO.getFieldA();
							listArchiveElemnt = surveyListArrDTO.getFieldB();
							listRedElemnt = surveyListArrDTO.getFieldC();
						}else{
							listDBElemnt = surveyListArrDTO.getFieldA();
							// For recent activity, the archive list is replaced by an empty one,
							// so no archived entries are handed to the adapter.
							listArchiveElemnt = new ArrayList<ArrayList<String>>();
							listRedElemnt = surveyListArrDTO.getFieldC();
						}
					}
					progressHandler.sendEmptyMessage(0);
				}catch (Exception e) {
					// Any failure goes to errorhandler, which dismisses the progress dialog and
					// shows the application error message.
					ApplicationUtil.loggerInfo(e);
					errorhandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
		    }
		});
		thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//Removing all views
		if(locklayout != null){
			locklayout.removeAllViews();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Tells the host through getSelected which menu entry applies and sets the header text. It
		// also shows the course survey button unless the difference key is 3, overriding the
		// hidden state set earlier.
		super.onResume();
		//Displaying menu of Activity
		getSelected.getSelectedFragmentName(30, false);
		//Setting top bar header resource
		topHeaderText.setText(R.string.sitesurveyname);
		if(ApplicationUtil.checkApplicationDifferenceKey(context)!=3){
			courseSurveyBtn.setVisibility(View.VISIBLE);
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
	public void onViewCreated(View view, Bundle savedInstanceState) {	
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	protected void setHelpURL() {
		// Sets the inherited help URL from the forum help string resource. It reads context, so
		// onAttach must have run first.
		helpWebURL=context.getString(R.string.forumHelpUrl);
	}
}
