/*
 * Shows one calendar entry (title, start and end time, and an HTML description in a WebView) and
 * lets the user swipe sideways through a static list of entries. onCreateView either loads the
 * list for one event id or, for other activity types, reads today's remaining events, activities
 * and quizzes from the database and saves them as a preference; it then fills the views from the
 * row at position and decrypts that entry's image files. The description is written to a temporary
 * HTML file, which the WebView loads. MyWebViewClient sends links marked with "|#|" to the
 * open...RefrenceModule methods and hands other links to an external viewer. Swipes move position
 * and redraw through setValues. onAttach must store the context and onCreate must read the
 * newInstance arguments before onCreateView runs.
 */
package com.talbevel.app.uilib;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.R;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.AvailabilityChecks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class TalbevelEventDetailActivity extends TalbevelModuleSearchImplActivity{
	/**
	 * Static, so it is shared by every instance. The swipe handlers and setValues index into it
	 * with position. Each row is a list of strings: index 0 is read as the title, 1 as the
	 * summary, 4 as the end time, 5 as the start time and 8 as the event id.
	 */
	static ArrayList<ArrayList<String>> totalEventList =new ArrayList<ArrayList<String>>();
	/**
	 * Collects the event, activity and quiz rows for today in the non-event branch of
	 * onCreateView; it is then saved under the "events" preference key.
	 */
	private ArrayList<ArrayList<String>> totalEventArrList = new ArrayList<ArrayList<String>>();
	private String eventSummary;
	private String eventSdate;
	private String eventEdate;
	private String assignmentName;
	private String eventid;
	/**
	 * Index of the row shown from totalEventList. It is kept between 0 and size-1 by the swipe
	 * handlers.
	 */
	private int position;
	private LinearLayout linearWebView;
	private WebView mWebView;
	private ArrayList<String> eventImageList = new ArrayList<String>();
	private CustomAnimatedTextView startDateTxt;
	private CustomAnimatedTextView assignmentNameTxt;
	private CustomAnimatedTextView endDateTxt;
	private String fragmnetName;
	/**
	 * Set during ACTION_MOVE once the finger has travelled more than 10 px horizontally; cleared
	 * on each ACTION_DOWN.
	 */
	private boolean hasMoved = false;
	private float lastTouchX;
	private long downTime;
	/**
	 * Minimum horizontal travel in pixels, together with a press under 500 ms, for a touch to
	 * count as a swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_MAX_OFF_PATH = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	View view;	
	private String activityType;
	private Logger MLog;
	private SpannableStringBuilder EventDescriptionLinkedMEssage;
	
	private Bundle bundle;
	/**
	 * Assigned in onAttach; most methods here rely on it being set first.
	 */
	Context context;

	private NotificationManager mNotificationManager;
	
	/**
	 * Decrypts the event image files so they can be displayed.
	 * 
	 * */
	private void descryptEventImages(ArrayList<String> imgNameList) {
		// Entries are handled one at a time, and any exception is caught inside the loop, so one
		// bad path only skips that image.
		if(imgNameList!=null && !imgNameList.isEmpty()){
			for(int i =0;i<imgNameList.size() ;i++){
				try{
					if(imgNameList.get(i)!=null && !imgNameList.get(i).equals("")){
						String encFilePath ="";
						String docFilePath = "";
						// Paths containing "sdcard" are taken as full encrypted paths, and the
						// output path is the entry with its first 32 characters dropped. Other
						// entries are relative to DBAdapter.rootPath, and the output path drops
						// the first 15 characters. An entry shorter than the cut throws, which the
						// per-entry catch logs.
						if(imgNameList.get(i).indexOf("sdcard")!= -1){
							docFilePath = imgNameList.get(i).substring(32, imgNameList.get(i).length());
							encFilePath = imgNameList.get(i);
						}else{
							docFilePath =imgNameList.get(i).substring(15, imgNameList.get(i).length());
							encFilePath = DBAdapter.rootPath+imgNameList.get(i);
						}				
						File file = new File(encFilePath);
						File encryptedFile = (file);
						String filePath = docFilePath;
						File passedFile = new File(filePath);
						// On API level 27 (O_MR1) and above, FileCipher decrypts into the output
						// file with its own key. A CryptoException is only printed, and the loop
						// goes on.
						if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O_MR1){
							try {
								FileCipher.decryptFile(FileCipher.getKey(), encryptedFile, passedFile);
							} catch (CryptoException ex) {
								System.out.println(ex.getMessage());
								ex.printStackTrace();
							}
						}else {
							// Below API level 27, a key is built from the bytes of this fixed
							// string. SecureFileStore then stores the encrypted file under the
							// output file's name only, not its full path.
							byte[] keyBytes = "PLACEHOLDER_ENCRYPTION_KEY".getBytes();
							byte[] decryptedKey = SecureFileStore.createKey(keyBytes);
							String fileName = passedFile.getName();
							SecureFileStore.storeFile(encryptedFile,
									context,
									decryptedKey, fileName);							
						}

					}
				}catch(Exception e){
					printLog.logException(e);
				}
			}
		}
	}
	/**
	 * Latches: once hasMoved is true it keeps returning true until the next ACTION_DOWN resets the
	 * flag. Example: a down at x=100 and a move to x=112 gives 12 > 10, so it returns true.
	 */
	private boolean moved(MotionEvent event) {
		if (hasMoved) {
			return true;
		}
		return (Math.abs(event.getX() - lastTouchX) > 10);
	}
	/**
	 * Builds the screen object and sets its arguments: the module name under "fragmentname" and
	 * the caller's extras under "parameters". onCreate reads both back, so instances need to be
	 * created through this method.
	 */
	public static TalbevelEventDetailActivity newInstance(
			String moduleName, Bundle extras) {
		TalbevelEventDetailActivity fragment = new TalbevelEventDetailActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", moduleName); 
		args.putBundle("parameters", extras);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Shows the next row. At the last row the increment is undone and nothing is redrawn. Example:
	 * with size 3 and position 2, position becomes 3, fails the check, and is set back to 2.
	 */
	private void onLeftSwipe() {
		printLog.logValue("event detail", "LEFT SWIPE");
		position++;
		if(position < totalEventList.size()){
			int index2 = position;
			setValues(index2);
		}else{
			position = (totalEventList.size()-1);
		}
	}
	
	/**
	 * Shows the previous row. At row 0 the decrement goes to -1 and is reset to 0 without
	 * redrawing.
	 */
	private void onRightSwipe() {
		printLog.logValue("event detail", "RIGHT SWIPE");
		position=position-1;
		if(position >=0){
			int index2 =position;
			setValues(index2);
		}else{
			position = 0;
		}
	}
	
	/**
	 * Redraws the views for row index after a swipe. It reuses the views bound in onCreateView and
	 * rebuilds the WebView. Both date fields must hold numeric strings, because Long.parseLong is
	 * called outside any try.
	 */
	private void setValues(int index){
		eventSummary =totalEventList.get(index).get(1);
		eventSdate =totalEventList.get(index).get(5);
		eventEdate =totalEventList.get(index).get(4);
		assignmentName =totalEventList.get(index).get(0);	
		eventid =totalEventList.get(index).get(8);
		TalbevelParseLinkMessageActivity parseObj = new TalbevelParseLinkMessageActivity(context);
		// Turns reference links in the summary into the link form that MyWebViewClient later
		// recognises.
		EventDescriptionLinkedMEssage = parseObj.ParseReferenceLinkMessage(eventSummary, true,true);
		
		long temp = Long.parseLong(eventSdate);
		// This local String hides the static list of the same name, so inside setValues from here
		// on, totalEventList means the formatted start date.
		String totalEventList ="";
		try {
			// Dates are formatted through selectedDeviceTimeZone; onCreateView formats them with
			// changeEventDateTime instead.
			totalEventList =ApplicationUtil.selectedDeviceTimeZone(context, temp);
		} catch (Exception e) {
			printLog.logException(e);
		}				
		if(totalEventList !=null && !totalEventList.equals("")){
			
		}else{
			printLog.logValue("event detail", "total event list function value is blank--->"+totalEventList);
			totalEventList="";
		}
		long temp1 = Long.parseLong(eventEdate);
		String totalEventList1 = "";
		try {
			totalEventList1 =ApplicationUtil.selectedDeviceTimeZone(context, temp1);
		} catch (Exception e) {
			printLog.logException(e);
		}
		if(totalEventList1 !=null && !totalEventList1.equals("")){
			
		}else{
			printLog.logValue("event detail", "total event list function value is blank--->"+totalEventList1);
			totalEventList1="";
		}
		startDateTxt.setText(totalEventList);
		// An end time of "0" means the entry has no end date, so a fixed message replaces the
		// formatted time.
		if(eventEdate.equals("0")){
			endDateTxt.setText(getString(R.string.EVENT_ENDDATE_NO_MSG));
		}else{
			endDateTxt.setText(totalEventList1);
		}				
		// The title may contain HTML, so it is parsed into a Spanned before it is shown.
		Spanned assignmentNameSpanned = Html.fromHtml(assignmentName);
		assignmentNameTxt.setText(assignmentNameSpanned);				
		printLog.logValue("event detail", "event details added summary is---->"+eventSummary);
		String descriptionString = "<html><body>"+EventDescriptionLinkedMEssage+"</body></html>";	
		// The container is looked up in the host activity's layout. Its old children are removed
		// so that only the new WebView remains.
		linearWebView = (LinearLayout)getActivity().findViewById(R.id.linearWebView);
		if(linearWebView!=null)
			linearWebView .removeAllViews();
		mWebView =new CommonWebView(this.getActivity());
		linearWebView.addView(mWebView);								
		ApplicationUtil.disableViewINWebView(mWebView);
		mWebView.setBackgroundColor(Color.TRANSPARENT);		
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		mWebView.getSettings().setSupportZoom(false);;
		mWebView.getSettings().setBuiltInZoomControls(false);		
		String htmlDoc = descriptionString;
		// One file per event id, "ev<id>.html". FileOutputStream truncates, so revisiting an entry
		// overwrites its earlier file.
		String htmlFileName = "ev"+eventid + ".html";
		String dirPath = ApplicationUtil.getInternalStoragePath()+ File.separator + ApplicationConstant.FOLDER_NAME+ File.separator + "content"+ File.separator +".temp";			
		File dir=new File(dirPath);
		if(!dir.exists())
			dir.mkdirs();	
		String pageUrl= null;
		File file = null;				
		// The WebView loads the description from this file URL rather than from an in-memory
		// string.
		pageUrl = "file:///" + dir + File.separator
				+ htmlFileName;									
		try {
			file = new File(dir, htmlFileName);
			FileOutputStream fOut = new FileOutputStream(file);				
			fOut.write(htmlDoc.getBytes());				
			fOut.close();
			mWebView.loadUrl(pageUrl);
		} catch (FileNotFoundException e) {
			printLog.logException(e);
		} catch (IOException e) {
			printLog.logException(e);
		}
		mWebView.loadUrl(pageUrl);
	}

	/**
	 * Method to get total list of Event
	 */
	public void getEventDetailList(){
		// Starts at the first row. This overrides any position read from the bundle for the
		// activity types that call this method.
		position = 0;
		EventsEntity eventObj = new EventsEntity();

		try {
			// Replaces the static list, which affects every instance. If nothing is found,
			// AvailabilityChecks is asked to check the event; if loading throws, the list becomes
			// empty.
			totalEventList =eventObj.loadEventListById(activityType,eventid);
			if(totalEventList==null || totalEventList.isEmpty()){
				AvailabilityChecks.checkEventAvailable(eventid, context);
			}
		} catch (Exception e) {
			printLog.logException(e);
			totalEventList = new ArrayList<ArrayList<String>>();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance, and so its fields, across configuration changes such as rotation.
		this.setRetainInstance(true);				
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stored before initContext and before onCreateView, which uses it for the notification
		// service, queries and help URL.
		this.context = context;
		initContext(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be set, which newInstance ensures; otherwise this line throws.
		fragmnetName = getArguments().getString("fragmentname");
		bundle = getArguments().getBundle("parameters");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.talbevel_eventdetail_list, container, false);
		MLog = Logger.getLogger(TalbevelEventDetailActivity.class);
		try{
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears every notification this app has posted whenever the detail view is created.
			mNotificationManager.cancelAll();
			setHelpURL();
			if(bundle != null){
				// Bundle.getInt returns 0 when the key is absent, so the first row is the default.
				position = bundle.getInt("position");
				if(bundle.containsKey("activityType"))
					activityType = bundle.getString("activityType");
				// These activity types open one specific event by id. Every other type builds
				// today's combined list below.
				if(activityType != null && (activityType.equalsIgnoreCase("EventAddedActivity") ||
						activityType.equalsIgnoreCase("PersonalEventAddedActivity") ||
						activityType.equalsIgnoreCase("PersonalEventUpdatedActivity") ||
						activityType.equalsIgnoreCase("EventUpdatedActivity") ||
						activityType.equalsIgnoreCase("local"))){
					eventid = bundle.getString("eventId");
					getEventDetailList();
				}else{
					String dateFormat = "dd-MMM-yyyy HH:mm:ss";			                    
					SimpleDateFormat df1 = new SimpleDateFormat(dateFormat);
					String date = df1.format(new Date());
					String dateFormat1 = "dd-MMM-yyyy";			                    
					SimpleDateFormat df2 = new SimpleDateFormat(dateFormat1);
					String onlyDate = df2.format(new Date());				
					// The window runs from now to 23:59:59 today. Example: at 14:30:00 it covers
					// 14:30:00 to 23:59:59 of the same day, both converted by getTimesFromDate.
					long startMins = ApplicationUtil.getTimesFromDate(date);			      
					long before2DayTime = ApplicationUtil.getTimesFromDate(onlyDate+" 23:59:59");		                    
					String[] whereargs = new String[4];			                    
					// events from now until the end of the day
					whereargs[0] = "timestart";
					whereargs[1] = "description";
					whereargs[2] = "timeend";
					whereargs[3] = "name";

					// Only event rows are limited to the current user. The activity and quiz
					// queries below filter on available_from alone.
					ArrayList<ArrayList<String>> arrayList = ApplicationUtil.getInstance()
							.uploadListFromDB1("event",whereargs,
									"timestart" + " BETWEEN "+startMins+" and "+before2DayTime+" AND " + "user_id" + " ='"+ApplicationUtil.userId+"'",context);
					
					// activities available from now until the end of the day
					whereargs = new String[4];
					whereargs[0] = "available_from";
					whereargs[1] = "description";
					whereargs[2] = "available_till";
					whereargs[3] = "name";

					ArrayList<ArrayList<String>> alarmArray = ApplicationUtil.getInstance()
							.uploadListFromDB1("activities",whereargs,
									"available_from" + " BETWEEN "+startMins+" and "+before2DayTime,context);
					
					// quizzes available from now until the end of the day
					whereargs = new String[4];
					whereargs[0] = "available_from";
					whereargs[1] = "description";
					whereargs[2] = "available_till";
					whereargs[3] = "name";

					ArrayList<ArrayList<String>> alarmArray3 = ApplicationUtil.getInstance()
							.uploadListFromDB1("quiz",whereargs,
									"available_from" + " BETWEEN "+startMins+" and "+before2DayTime,context);
					printLog.logValue("event detail", "events quiz array ;ist size is---->"+alarmArray3.size()+"array list is--->"+alarmArray3);
					// Appends events, then activities, then quizzes in that order. Null results
					// are skipped, so a failed query leaves the other two in place.
					if(arrayList != null){
						for (int index = 0; index < arrayList.size(); index++) {
							ArrayList<String> totalList = new ArrayList<String>();
							totalList = arrayList.get(index);
							totalEventArrList.add(totalList);
						}
					}
					
					
					if(alarmArray != null){
						for (int index1 = 0; index1 < alarmArray.size(); index1++) {
							ArrayList<String> totalList1 = new ArrayList<String>();
							totalList1 = alarmArray.get(index1);
							totalEventArrList.add(totalList1);
						}
					}		
					if(alarmArray3 != null){
						for (int index2 = 0; index2 < alarmArray3.size(); index2++) {
							ArrayList<String> totalList2 = new ArrayList<String>();
							totalList2 = alarmArray3.get(index2);
							totalEventArrList.add(totalList2);
						}
					}
					printLog.logValue("event detail", "events quiz , assignmnt,events total size is---->"+totalEventArrList.size()+"total array list is--->"+totalEventArrList);
					if(totalEventArrList != null)
						ApplicationUtil.setStringArrayPref(context, "events", totalEventArrList);
				}

				// The row at position fills the fields that the rest of this method and onResume
				// use.
				eventSummary =totalEventList.get(position).get(1);
				eventSdate =totalEventList.get(position).get(5);
				eventEdate =totalEventList.get(position).get(4);
				assignmentName =totalEventList.get(position).get(0);	
				eventid =totalEventList.get(position).get(8);
				TalbevelParseLinkMessageActivity parseObj = new TalbevelParseLinkMessageActivity(context);
				EventDescriptionLinkedMEssage = parseObj.ParseReferenceLinkMessage(eventSummary, true,true);
				try{
					EventsEntity obj = new EventsEntity(eventid);
					// Image paths for the current event only. If this lookup fails, the previous
					// list, empty by default, is passed to decryption.
					eventImageList = obj.getEventImagePath(eventid,context);
				}catch(Exception e){
					printLog.logException(e);
				}
				descryptEventImages(eventImageList);
				if((position == 0) &&  (totalEventList.size() != 1)){
					
				}else if((position)== (totalEventList.size() -1) &&  (totalEventList.size() != 1)){
					
				}else if(totalEventList.size() == 1){
					
				}
			}
			long temp = Long.parseLong(eventSdate);
			// This local String hides the static list; from here on it holds the formatted start
			// date.
			String totalEventList ="";
			try {
				// The first screen formats times with changeEventDateTime, unlike setValues.
				totalEventList =ApplicationUtil.changeEventDateTime(temp);
			} catch (Exception e) {
				printLog.logException(e);
			}
			if(totalEventList !=null && !totalEventList.equals("")){
				
			}else{
				printLog.logValue("event detail", "total event list function value is blank--->"+totalEventList);
				totalEventList="";
			}
			long temp1 = Long.parseLong(eventEdate);
			String totalEventList1 = "";
			try {
				totalEventList1 =ApplicationUtil.changeEventDateTime(temp1);
			} catch (Exception e) {
				printLog.logException(e);
			}
			if(totalEventList1 !=null && !totalEventList1.equals("")){
				
			}else{
				printLog.logValue("event detail", "total event list function value is blank--->"+totalEventList1);
				totalEventList1="";
			}		
			startDateTxt = (CustomAnimatedTextView)view.findViewById(R.id.textstartdate);
			startDateTxt.setText(totalEventList);
			endDateTxt = (CustomAnimatedTextView)view.findViewById(R.id.textenddate);
			if(eventEdate.equals("0")){
				endDateTxt.setText(getString(R.string.EVENT_ENDDATE_NO_MSG));
			}else{
				endDateTxt.setText(totalEventList1);
			}
			RelativeLayout assignmentHeaderLayout = (RelativeLayout)view.findViewById(R.id.eventdetailHeader);
			assignmentNameTxt = (CustomAnimatedTextView)view.findViewById(R.id.greyHeader);
			Spanned assignmentNameSpanned = Html.fromHtml(assignmentName);
			printLog.logValue("event detail", "assignment name is---> "+assignmentNameSpanned);
			assignmentNameTxt.setText(assignmentNameSpanned);
			String descriptionString = "<html><body>"+EventDescriptionLinkedMEssage+"</body></html>";
			linearWebView = (LinearLayout)view.findViewById(R.id.linearWebView);		
			// The view is built from the stored context and added to the container in the inflated
			// layout, not the activity's layout.
			mWebView =new CommonWebView(context);
			linearWebView.addView(mWebView);					
			ApplicationUtil.disableViewINWebView(mWebView);
			mWebView.setBackgroundColor(Color.TRANSPARENT);		
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);	
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setBuiltInZoomControls(false);			
			mWebView.setScrollbarFadingEnabled(true);		
			String htmlDoc = descriptionString;
			String htmlFileName = "ev"+eventid + ".html";
			String dirPath = ApplicationUtil.getInternalStoragePath()+ File.separator + ApplicationConstant.FOLDER_NAME+ File.separator + "content"+ File.separator +".temp";			
			File dir=new File(dirPath);
			if(!dir.exists())
				dir.mkdirs();	
			String pageUrl= null;
			File file = null;				
			pageUrl = "file:///" + dir + File.separator
					+ htmlFileName;									
			try {
				file = new File(dir, htmlFileName);
				FileOutputStream fOut = new FileOutputStream(file);				
				fOut.write(htmlDoc.getBytes());				
				fOut.close();
				mWebView.loadUrl(pageUrl);
				// Installs the link handler so that taps inside the description are routed through
				// MyWebViewClient.
				mWebView.setWebViewClient(new MyWebViewClient(this));
			} catch (FileNotFoundException e) {
				printLog.logException(e);
			} catch (IOException e) {
				printLog.logException(e);
			}
			mWebView.loadUrl(pageUrl);			

			// Detects horizontal swipes on the WebView itself. The press time and x position are
			// recorded on down and compared on up.
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastTouchX = event.getX();
						downTime = event.getEventTime();
						hasMoved = false;
						break;
					case MotionEvent.ACTION_UP:
						float currentX = event.getX();
						long currentTime = event.getEventTime();

						// Handle horizontal screen swipes
						float deltaX = lastTouchX - currentX; // positive when the finger moves left, negative when it moves right
						long deltaTime = currentTime - downTime;
						if (deltaTime < 500 // Time < .5 seconds
								&& (-deltaX) > SWIPE_MIN_DISTANCE) {// distance > 60
							onRightSwipe();
						}
						if (deltaTime < 500 // Time < .5 seconds
								&& deltaX > SWIPE_MIN_DISTANCE) {
							onLeftSwipe();
						}

						break;
					case MotionEvent.ACTION_MOVE:
						if (moved(event)) {
							hasMoved = true;
						}
						break;
					}
					// Returning false leaves the event unconsumed, so the WebView still scrolls
					// and handles link taps.
					return false;
				}
			});
		}catch(Exception e){
			// A failure anywhere above is logged, and the partly filled view is still returned.
			printLog.logException(e);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Records this screen's class name in the inherited field on each pause.
		currentClassName  = TalbevelEventDetailActivity.class.getName();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a screen view using the summary and id of the row shown at that moment.
		sendAnalyticEventDataFireBase("Event Details","events",eventSummary,eventid,"view_screen");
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

	/**
	 * Intercepts every navigation in the description WebView and always returns true, so the
	 * WebView never loads a link itself.
	 */
	public class MyWebViewClient extends WebViewClient {
		private TalbevelEventDetailActivity context;

		public MyWebViewClient(
				TalbevelEventDetailActivity context) {
			this.context = context;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Internal references carry the marker "|#|" followed by a type name, such as "Quiz".
			if(url.contains("|#|")){
				String[] splitUrl = url.split("\\|\\#\\|");			
				// The id is the tenth "/"-separated segment of the part before the marker, so that
				// part needs at least ten segments or this throws.
				String id = splitUrl[0].split("\\/")[9];
				String check = splitUrl[1];
				// Type names are matched case-insensitively; an unknown type does nothing.
				if(check!= null && check.equalsIgnoreCase("Quiz")){
					openQuizRefrenceModule(id,"");
				}else if(check!= null && check.equalsIgnoreCase("Assignment")){
					openAssignmentRefrenceModule(id,"");
				}else if(check!= null && check.equalsIgnoreCase("Course")){
					openCourseRefrenceModule(id,"");
				}else if(check!= null && check.equalsIgnoreCase("Topic")){
					openTopicRefrenceModule(id,"");
				}else if(check!= null && check.equalsIgnoreCase("Bookmark")){
					openBookmarkRefrenceModule(id,"");
				}else if(check!= null && check.equalsIgnoreCase("TeacherNotes")){
					openNotesRefrenceModule(id,"");
				}else if(check!= null && check.equalsIgnoreCase("ForumDiscussion")){
					openForumRefrenceModule(id,"");
				}else if(check!= null && check.equalsIgnoreCase("TopicBlock")){
					openBlockRefrenceModule(id,"");
				}
			}else{
				// Any other URL is handed to whatever app handles ACTION_VIEW.
				// FLAG_ACTIVITY_NEW_TASK is set because the WebView's context may not be an
				// activity.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				view.getContext().startActivity(intent);
			}
			return true;
		}
	}
	@Override
	protected void openQuizRefrenceModule(String id, String extras) {
		Bundle bundleObj_AssignmentReferenceAdapter = new Bundle();
		bundleObj_AssignmentReferenceAdapter.putString("activityType",
				"quizStart");
		bundleObj_AssignmentReferenceAdapter.putBoolean("isRecentActivity",
				false);
		bundleObj_AssignmentReferenceAdapter.putString("quizid", id);
		ApplicationUtil.openClass(TalbevelQuizStartActivity
				.newInstance(TalbevelQuizStartActivity.class.getName(),
						bundleObj_AssignmentReferenceAdapter), (AppCompatActivity)getActivity());
	}

	/**
	 * Opens the assignment detail screen, passing the id as serverId.
	 */
	protected void openAssignmentRefrenceModule(String id, String extras) {
		Bundle bundleObj_AssignmentReferenceAdapter = new Bundle();
		bundleObj_AssignmentReferenceAdapter.putString("activityType",
				"assignmentDetail");
		bundleObj_AssignmentReferenceAdapter.putBoolean("isRecentActivity",
				false);
		bundleObj_AssignmentReferenceAdapter.putString("serverId", id);
		ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelAssignmentDetailGradeList" , bundleObj_AssignmentReferenceAdapter);
	}

	@Override
	protected void openCourseRefrenceModule(String id, String extras) {
		Bundle bundleObj_CoursesReferenceAdapter = new Bundle();
		bundleObj_CoursesReferenceAdapter.putString("courserIdString", id);
		bundleObj_CoursesReferenceAdapter.putString("activityType", "topicList");
		bundleObj_CoursesReferenceAdapter.putString("fromActivty", "course");
		bundleObj_CoursesReferenceAdapter.putString("fromLinkActivity",
				"fromLinkActivity");
		ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicListActivity" , bundleObj_CoursesReferenceAdapter);
	}

	@Override
	protected void openTopicRefrenceModule(String id, String extras) {
		Bundle bundleObj_TopicReferenceAdapter = new Bundle();
		bundleObj_TopicReferenceAdapter.putBoolean("fromTopicList", true);
		bundleObj_TopicReferenceAdapter.putString("topicIdString", id);
		bundleObj_TopicReferenceAdapter.putString("activityType",
				"TopicContentList");
		bundleObj_TopicReferenceAdapter.putBoolean("isRecentActivity", false);
		ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicContentActivity" , bundleObj_TopicReferenceAdapter);
	}

	/**
	 * Builds the same bundle as openTopicRefrenceModule and opens the same topic content screen.
	 */
	protected void openBlockRefrenceModule(String id, String extras) {
		Bundle bundleObj_BlockReferenceAdapter = new Bundle();
		bundleObj_BlockReferenceAdapter.putBoolean("fromTopicList", true);
		bundleObj_BlockReferenceAdapter.putString("topicIdString", id);
		bundleObj_BlockReferenceAdapter.putString("activityType",
				"TopicContentList");
		bundleObj_BlockReferenceAdapter.putBoolean("isRecentActivity", false);
		ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicContentActivity" , bundleObj_BlockReferenceAdapter);
	}

	@Override
	protected void openBookmarkRefrenceModule(String id, String extras) {
		Bundle bundleObj_BookmarkReferenceAdapter = new Bundle();
		bundleObj_BookmarkReferenceAdapter.putBoolean("fromTopicList", true);
		bundleObj_BookmarkReferenceAdapter.putString("topicIdString", id);
		bundleObj_BookmarkReferenceAdapter.putString("activityType",
				"TopicContentList");
		bundleObj_BookmarkReferenceAdapter.putBoolean("isRecentActivity", false);
		ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicContentActivity" , bundleObj_BookmarkReferenceAdapter);
	}

	@Override
	protected void openNotesRefrenceModule(String id, String extras) {
		Bundle bundleObj_NotesReferenceAdapter = new Bundle();
		bundleObj_NotesReferenceAdapter.putString("noteIdString", id);
		bundleObj_NotesReferenceAdapter.putString("activityType",
				"TeacherNoteAddedActivity");
		bundleObj_NotesReferenceAdapter.putString("screenUIFor", "notes");
		ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicContentActivity" , bundleObj_NotesReferenceAdapter);		
	}

	@Override
	protected void openForumRefrenceModule(String id, String extras) {
		Bundle bundleObj_ForumReferenceAdapter = new Bundle();
		bundleObj_ForumReferenceAdapter.putString("activityType",
				"forumPostList");
		bundleObj_ForumReferenceAdapter.putString("discussionforum_id", id);
		bundleObj_ForumReferenceAdapter.putString("screenUIFor", "forumPost");
		ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelDiscussionsWindowActivity" , bundleObj_ForumReferenceAdapter);
	}
	@Override
	protected void setHelpURL() {
		helpWebURL=context.getString(R.string.eventListHelpUrl);
	}
}
