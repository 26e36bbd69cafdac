/*
 * Builds a screen for creating a course: a teacher fills in name, short name, description, course
 * type, dates, institute and program, and the form is sent to a background sync worker.
 * onCreateView wires the views and calls dataIn, which loads the user's initials, the latest
 * course row and the course types on a worker thread. That thread hands back to a UI-thread
 * handler that fills the end date, institute, program and spinner. Choosing a course type fixes
 * the fees, limits and durations that validateInfo and getEndDate later read. Submitting builds
 * the course objects on another thread and fires a network event. The outcome comes back as the
 * local "com.progress.dismiss" broadcast, which is registered only between onResume and onPause
 * and opens a success or failure dialog.
 */
package com.talbevel.teacher.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.CreateCourseDTO;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters.CourseFeeAdapter;
import app.sync.task.CreateCourseSyncActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 *
 * This activity is part of Side menu, provides functionality for 
 * Creation of course as per the fields defined .
 *
 */

public class TalbevelCreateCourse extends TalbevelModuleSearchImplActivity  implements ISyncWorkerSubscriber, ISyncSubscriber {
	
	/**
	 * Assigned in onAttach to the host activity and used for dialogs, database entities, resources
	 * and the network service, so it must be set before onCreateView runs.
	 */
	private  Context context;
	private CustomEditText courseName,programName,courseShortName,instituteName;
	private CustomEditTextDecription description;
	private CustomAnimatedTextView courseStartdate,courseFormat,courseEndDate;
	private CustomAlphaAnimatedButton SaveButton;
	private Calendar calendar;
	private int year, month, day;
	/**
	 * Start date text in the dd/MM/yyyy form written by getCurrentDate and handed to the date
	 * picker dialog.
	 */
	String startDate;
	private TalbevelProgressDialog progressDialog;
	private View view;
	private LocalBroadcastManager localBroadcastManager;
	private final int REQUEST_CODE = 20532;
	 SimpleDateFormat simpleDateFormat;
	private CreateCourseDTO createCourseEspDTO;
	protected ParticipantListDTO participantListDTO = new ParticipantListDTO();
	 private static int RESULT_LOAD_IMAGE = 1;
	 private static final int CAMERA_PIC_REQUEST = 1337; 
	 private CustomAnimatedRelativeLayout relativeTapView;
	 private CustomAnimatedTextView textTitle;
	 private CustomAnimatedLinearLayout imageList;
	 TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	 private ImageButton btnClose;
	 private String courseType;
	 private Spinner courseTypeSpinner;
	 private ArrayList<String> courseTypeListDisplay;
	 private CustomAnimatedImageViewLayout courseTypeInfoButton;
	 private CustomEditText courseAmount,teacherEarning ;
	 private CustomAnimatedTextView courseFeeWarning,teacherFeeWarning;
	 private String courseFee = "",teacherFee = "";
	 String fragmentIdentifier;
	 Bundle inputBundle;
	 Toolbar toolbar;
	 /**
	  * Static, so it is shared by every instance; it is filled in onAttach only when BUILD_CONFIG
	  * is 1 and is used when the latest course row has no program name.
	  */
	 private static String programenameFromFirstSignup;
	 /**
	  * Tell the date picker dialog which of the two date fields opened it; the click listeners
	  * always set exactly one of them to true.
	  */
	 boolean startdateclicked = false ;
	 boolean enddateclicked = false ;
     String course = "" ;
     String endDate = "" ;
     /**
      * Epoch milliseconds for the start date (set by getCurrentDate) and the end date (set by
      * getEndDate).
      */
     public long startDateTimeStamp,endDateTimeStamp;
	 /**
	  * Course length in seconds, not milliseconds; getEndDate multiplies it by 1000. A value of 0
	  * makes getEndDate add four calendar months instead.
	  */
	 public long lastCourseDuration;
	 public long startCourseDuration;
	 String[] courseshort;
	 String teachername = "";
	 private String teachernameshort;
	 private String talbevelAmount;
	 private String currencyTeacher;
	 /**
	  * Rows from the latest course lookup; only row 0 is read: index 1 holds a duration in
	  * seconds, index 2 the program name and index 3 the institute name, each used only when
	  * present and non-empty.
	  */
	 private ArrayList<ArrayList<String>> courseIdDiffrence;
	 /**
	  * Same order as the spinner entries after the prompt row, so spinner position p maps to
	  * element p-1.
	  */
	 private ArrayList<CourseTypeDto> courseTypeDetail;
	 /**
	  * Durations in seconds, with a month taken as 30 days; for example threeMonth is
	  * 3*30*24*60*60 = 7,776,000. The cast on the first factor makes the whole product long.
	  */
	 private long threeMonth = (long) 3 * 30 * 24 * 60 * 60;
	 private long sixMonth = (long)  6 * 30 * 24 * 60 * 60;
	 private long twelveMonth = (long) 12 * 30 * 24 * 60 * 60;
	 private long oneMonth = (long) 1 * 30 * 24 * 60 * 60;
	 private long twoMonth = (long) 2 * 30 * 24 * 60 * 60;
	 private long oneDay = (long) 1 * 24 * 60 * 60;
	 /**
	  * Copied from the selected course type as strings.
	  */
	 public String  maxDays = "";
	 public String minDays = "";
	 /**
	  * Fee limits copied from the selected course type; validateInfo parses them as doubles to
	  * check courseFee and teacherFee.
	  */
	 private String courseUpperLimit = "" ;
	private String courseLowerLimit = "";
	private String teacherEarnUpperLimit = "";
	private String teacherEarnLowerLimit = "";
	
	 /*
	 * Handler to handle error
	 */
	private Handler errorhandler;
	/**
	 * These handlers are created on the UI thread, in dataIn and onCreateView, so background
	 * threads and broadcasts use them to run dialog and view work there.
	 */
	private Handler getLastCourseDiffrence;
	private Handler getTeacherNameFullName;
	private Handler getCourseTypeHandler;
	private Handler navigationHandler;
	private Handler createCourseErrorHandler;
	
	
	 /**
	  * Replaces the spinner adapter with courseTypeListDisplay, whose first entry is the "select
	  * course type" prompt, so a new adapter begins at the prompt row.
	  */
	 private void courseTypeSpinnerData(){
		 MLog.debug("create course spinner data called");
		 ArrayAdapter<String> courServiceArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, courseTypeListDisplay);
		 courServiceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 courseTypeSpinner.setAdapter(courServiceArrayAdapter);
	 }	
		 
	
	
	/**
	 * Function to create course 
	 */
	private void createCourseOnSubmit(){
		// Nothing is sent unless validation passes and a connection is present; without one only
		// an error message appears.
		if(validateInfo()){
					if(ApplicationUtil.checkInternetConn(context)){
						sendCreateCourseDetail();
					}else {
						displayErrorMsg(getString(R.string.NOT_INTERNET_CONN));
					}
		}
	}
	
	
	
	/**
	 * Data in for course 
	 */
	private void dataIn(){
		MLog.debug("create course datain called");
		courseFormat.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.concept_act));
		calendar = Calendar.getInstance();	
		// The formatter must exist before getCurrentDate and getEndDate are called, since both
		// format with it.
		simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);	
		courseStartdate.setText(getCurrentDate());
		// Created before fetchDataFromDB starts its thread, because that thread sends its
		// completion message to this handler.
		getLastCourseDiffrence = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				MLog.debug("create course getlastdiff called");		
				try{		
					// A latest course row with at least two columns is required before the stored
					// duration, institute and program are used; otherwise only the end date is
					// recomputed from the current lastCourseDuration.
					if(courseIdDiffrence!=null && !courseIdDiffrence.isEmpty() && courseIdDiffrence.get(0).size()>1){
						if(courseIdDiffrence.get(0).get(1) != null && !courseIdDiffrence.get(0).get(1).isEmpty()){
							lastCourseDuration = Long.parseLong(courseIdDiffrence.get(0).get(1));
						}
					courseEndDate.setText(getEndDate());
					
					if(courseIdDiffrence.get(0).size()>3 && courseIdDiffrence.get(0).get(3) != null && !courseIdDiffrence.get(0).get(3).isEmpty()){					
							instituteName.setText(courseIdDiffrence.get(0).get(3));					
					}
				
						if(courseIdDiffrence.get(0).size()>2 && courseIdDiffrence.get(0).get(2) != null && !courseIdDiffrence.get(0).get(2).isEmpty()){
							programName.setText(courseIdDiffrence.get(0).get(2));
						}else{
							programName.setText(programenameFromFirstSignup);
						}
					}else{
						// Without a usable latest row the institute and program fields keep their
						// current text.
						courseEndDate.setText(getEndDate());
						MLog.info("instituteName,programName and enddate date should not update.");
					}
					
					// Runs in both branches, so the spinner is refreshed every time this handler
					// fires, including after resetInputData and after a course type reload.
					courseTypeSpinnerData();
				}catch(Exception e ){
					ApplicationUtil.loggerInfo(e);
				}
				return false;
			} 
		});
		
			// Item 0 is the prompt added by getArrayForDisplay, so the real type is
			// courseTypeDetail.get(position-1); for example position 2 selects element 1.
			courseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					MLog.warn("Search and enrollment spinner item selected" + parent.getItemAtPosition(position).toString());
					// Selecting the prompt row changes nothing, so fees and durations from an
					// earlier choice stay in place.
					if(position != 0){
					courseType = courseTypeDetail.get(position-1).getShortname();
					setCalculativeAmountOnCourseType(courseType, courseTypeDetail.get(position-1));
					courseStartdate.requestFocus();
					// Moves straight on to the start date: the click listener marks the start
					// field and opens the date picker.
					courseStartdate.performClick();					
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
			
			courseTypeInfoButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialogForEarning();
				}
			});
			
			// Called last, after the listeners are attached, so the spinner is ready when the
			// loaded data arrives.
			fetchDataFromDB();	

		}
	
	/**
	 * fetch course typr data from DB
	 */
	private void fetchDataFromDB(){		
		// Database reads run off the UI thread; the fields they fill (teachername,
		// currencyTeacher, courseIdDiffrence, courseTypeDetail, courseTypeListDisplay) are read
		// later by the handler on the UI thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MLog.debug("create course fetchcoursetypeDB");
					UserEntity userObj = new UserEntity(context);
					participantListDTO = new ParticipantListDTO();
					participantListDTO = userObj.getUserInfo();
					// Teacher initials are the first letters of the first and last name, so "Anna
					// Berg" gives "AB". With an empty first or last name this is skipped, and
					// teachername then keeps its previous value.
					if(!participantListDTO.getFirstName().isEmpty() && !participantListDTO.getLastName().isEmpty()){
					char fname = participantListDTO.getFirstName().charAt(0);
					char midfname = participantListDTO.getLastName().charAt(0);
					teachername = String.valueOf(fname)+ String.valueOf(midfname);
					}
					CoursesEntity courseEntity = new CoursesEntity(getActivity());
					UserEntity userEntity = new UserEntity(getActivity());
					// The currency picks which course types are loaded, so types for other
					// currencies never appear in the spinner.
					currencyTeacher = userEntity.getUserData("currency");
					courseIdDiffrence = courseEntity.getLatestCourseDetail();
					courseTypeDetail = courseEntity
							.getCourseTypeDetails(currencyTeacher);
					courseTypeListDisplay = getArrayForDisplay(courseTypeDetail);
					MLog.debug("create course fetchcoursetypeDB "
							+ courseTypeListDisplay + " currencyTeacher "
							+ currencyTeacher + " userid == "+ApplicationUtil.userId);
					

				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
				// Sent outside the try, so the UI handler runs even when loading failed, working
				// with whatever fields were filled before the exception.
				getLastCourseDiffrence.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	
	/**
	 * get array option for course type
	 */
	private ArrayList<String> getArrayForDisplay(ArrayList<CourseTypeDto> courseTypeDetail) {
		MLog.debug("create course getArrayforDisplay ");
		// The prompt always comes first, followed by each type's full name in list order; three
		// types give four entries, and a null or empty list gives only the prompt.
		ArrayList<String> arrayPassValue = new ArrayList<String>();
		arrayPassValue.add(getString(R.string.select_course_type));
		if (courseTypeDetail != null && courseTypeDetail.size() > 0) {
			for (int i = 0; i < courseTypeDetail.size(); i++) {
				arrayPassValue.add(courseTypeDetail.get(i).getFullname());
			}
		} 
		return arrayPassValue;
	}
	

	
	
	
	
	
	
	/**
	 * Initializing view elements
	 */
	private void initializeView(){
		// A fresh DTO for every created view; onActivityResult stores the picked image path on it
		// before submission.
		createCourseEspDTO = new CreateCourseDTO();
		courseName = (CustomEditText) view.findViewById(R.id.esp_coursename);
		description = (CustomEditTextDecription) view.findViewById(R.id.esp_description);
		courseStartdate = (CustomAnimatedTextView) view.findViewById(R.id.esp_startdate);
		instituteName = (CustomEditText) view.findViewById(R.id.esp_institutename);
		programName = (CustomEditText) view.findViewById(R.id.esp_program);
		courseFormat = (CustomAnimatedTextView) view.findViewById(R.id.esp_courseformat);
		courseShortName = (CustomEditText) view.findViewById(R.id.esp_shortname);
		courseEndDate = (CustomAnimatedTextView) view.findViewById(R.id.esp_enddate);
		SaveButton = (CustomAlphaAnimatedButton) view.findViewById(R.id.esp_signupbtn);	
        relativeTapView = (CustomAnimatedRelativeLayout) view.findViewById(R.id.relativeTapView);
        textTitle = (CustomAnimatedTextView) view.findViewById(R.id.textTitle);
        imageList = (CustomAnimatedLinearLayout) view.findViewById(R.id.listRelative);
        btnClose  = (ImageButton) view.findViewById(R.id.btnClose);
        // The image row stays hidden until an image is picked.
        imageList.setVisibility(View.GONE);
        courseAmount = (CustomEditText) view.findViewById(R.id.esp_course_amount);
        teacherEarning = (CustomEditText) view.findViewById(R.id.esp_teacher_earning);
        courseTypeSpinner = (Spinner)view.findViewById(R.id.courseType);
        courseFeeWarning = (CustomAnimatedTextView)view.findViewById(R.id.courseFeeWarn);
        teacherFeeWarning = (CustomAnimatedTextView)view.findViewById(R.id.teacherFeeWarn);
        courseTypeInfoButton = (CustomAnimatedImageViewLayout)view.findViewById(R.id.courseTypeInfo);
	}
	
	

	
/**
 * Creates the create course fragment with the given name and parameters
 * 
 */
	public static TalbevelCreateCourse newInstance(String receivedFragmentName,
			Bundle parameters) {
		// The name and parameters are stored under "fragmentname" and "parameters", the keys
		// onCreate reads back.
		TalbevelCreateCourse createcourse = new TalbevelCreateCourse();
		Bundle bundle = new Bundle();
		bundle.putString("fragmentname", receivedFragmentName);
		bundle.putBundle("parameters", parameters);
		createcourse.setArguments(bundle);
		return createcourse;
	}

	/**
	 * Clearing courseName fires its text watcher, which sets the short name to the teacher
	 * initials plus "-"; the description is then set explicitly to the welcome prefix.
	 */
	private void resetInputData() {
		courseName.setText("");
		courseShortName.setText("");
		description.setText(getString(R.string.welcome_to) + " ");
		// Reapplies the latest course defaults and rebuilds the spinner, which returns it to the
		// prompt row.
		getLastCourseDiffrence.sendEmptyMessage(0);
	}

	private void sendCreateCourseDetail() {
				// The progress dialog stays open until one of the broadcast handlers or
				// errorhandler dismisses it.
				progressDialog = new TalbevelProgressDialog(context);				
			    progressDialog = progressDialog.show(
			    		context,"",ApplicationUtil.getApplicatioContext().getResources().getString(R.string.create_course_msg));
			    MLog.warn("Create course prgress dialog created" + progressDialog);
				// The view text is read and both objects are built on this thread; any exception
				// is sent to errorhandler, which shows the failure dialog.
				new Thread("Thread1") {
						public void run() {
							try {
								createCourseEspDTO.setCourseName(courseName.getText().toString());
								createCourseEspDTO.setShortName(courseShortName.getText().toString());
								createCourseEspDTO.setDescription(description.getText().toString());
								createCourseEspDTO.setFormat("topicblocks");
								// The displayed start and end text are turned into timestamps by
								// the utility and stored on the DTO as strings.
								Long st_date = ApplicationUtil.getTimestampFromDateCreateCourse(
										courseStartdate.getText().toString());
								createCourseEspDTO.setStartDate(st_date + "");
								Long end_date = ApplicationUtil.getTimestampFromDateCreateCourse(
										courseEndDate.getText().toString());
								createCourseEspDTO.setEndDate(end_date.toString());
								createCourseEspDTO.setInstituteName(instituteName.getText().toString());
								createCourseEspDTO.setProgramName(programName.getText().toString());							
								createCourseEspDTO.setCourseFee(courseFee);
								createCourseEspDTO.setTeacherFee(teacherFee);								
								createCourseEspDTO.setTalbevelAmount(talbevelAmount);								
								createCourseEspDTO.setCourseType(courseType);
								// The country comes from the first loaded course type, not from
								// the selected one; with no types loaded it stays unset.
								if (courseTypeDetail != null && courseTypeDetail.size() > 0) {
									createCourseEspDTO.setCountry(courseTypeDetail.get(0).getCountry());
								}
								createCourseEspDTO.setCurrency(currencyTeacher);
								// Subscribes again right before firing, so this fragment gets
								// worker callbacks even if onStop removed it earlier.
								SyncEventManager.getInstance().addWorkerSubscriber(TalbevelCreateCourse.this);
								INetworkService mService = SyncManager.getInstance()
										.createService(CreateCourseSyncActivity.class); 
								// The worker reads a RecordInfo: the same fields, in the slots of a course with dates,
								// institution and program; the form keeps no local course row (local id 0).
								RecordInfo courseInfo = new RecordInfo();
								courseInfo.setDataB(courseName.getText().toString());
								courseInfo.setDataC(courseShortName.getText().toString());
								courseInfo.setDataD(textTitle.getText().toString());
								courseInfo.setDataE(description.getText().toString());
								courseInfo.setDataH(courseFee);
								courseInfo.setDataW("topicblocks");
								courseInfo.setDataX("closed_course");
								courseInfo.setDataR(st_date);
								courseInfo.setDataS(end_date);
								courseInfo.setDataT(instituteName.getText().toString());
								courseInfo.setDataU(programName.getText().toString());
								if (mService != null) {
									mService.setContext(context);
									mService.setEntityID(String.valueOf(ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE));
									mService.setEntityDTO(courseInfo);
									mService.setInput();
								}
								// Only starts the work; success or failure comes back later
								// through the "com.progress.dismiss" broadcast handled by
								// broadcastReceiver.
								SyncEventManager.getInstance().fireEventStartNetwork(mService);

							} catch (Exception e) {
								ApplicationUtil.loggerInfo(e);
								// Only exceptions thrown while building or firing the request
								// reach this path.
								errorhandler.sendEmptyMessage(0);
							}
						}
					}.start();	
	}
	
	/**
	 * Sets fees, limits and course duration for the selected course type
	 */
	private void setCalculativeAmountOnCourseType(String course,final CourseTypeDto courseTypeDto){
		
		// The fee fields are locked to display-only, because their values come from the course
		// type and are not typed by the user.
		courseAmount.setEnabled(false);
		courseAmount.setCursorVisible(false);
		teacherEarning.setEnabled(false);
		teacherEarning.setCursorVisible(false);
		
		courseAmount.setFocusable(false);
		courseAmount.setFocusableInTouchMode(false);
		teacherEarning.setFocusable(false);
		teacherEarning.setFocusableInTouchMode(false);
		teacherFeeWarning.setText("");
		courseFeeWarning.setText("");		
		// Both fees start at the type's maximum amounts, and validateInfo compares these stored
		// strings, not the field text, against the limits.
		courseFee = courseTypeDto.getMaxStudentAmount();
		teacherFee = courseTypeDto.getMaxTeacherAmount();
		talbevelAmount = courseTypeDto.getMaxTalbevelAmount();
		maxDays = courseTypeDto.getMaxDuration();
		minDays = courseTypeDto.getMinDuration();
		
		// The limits are stored so validateInfo can check the fees after this method returns.
		courseUpperLimit = courseTypeDto.getMaxStudentAmount();
		courseLowerLimit = courseTypeDto.getMinStudentAmount();
		teacherEarnUpperLimit = courseTypeDto.getMaxTeacherAmount();
		teacherEarnLowerLimit = courseTypeDto.getMinTeacherAmount();
		
		
		// Durations depend on the type's short name: university 6 months with start 3 months,
		// school 12 and 6, crash 1 month and 1 day, any other name 2 months and 1 month.
		if(course.equals("university")){
			lastCourseDuration = sixMonth;
			startCourseDuration = threeMonth;
		}else if(course.equals("school")){
		
			courseFee = courseTypeDto.getMaxStudentAmount();
			teacherFee = courseTypeDto.getMaxTeacherAmount();

			courseFeeWarning.setText(getString(R.string.course_amount_range)+" "+courseTypeDto.getCurrency()+" "+ courseTypeDto.maxStudentAmount);
			teacherFeeWarning.setText(getString(R.string.teacher_amount_range)+" "+courseTypeDto.getCurrency()+" "+ courseTypeDto.maxTeacherAmount);
			
			
			// Only the school type installs this listener, and it stays on the field after a later
			// change to another type.
			teacherEarning.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						// An empty value, or one outside the type's minimum and maximum teacher
						// amounts, is cleared and gets an error showing the stored lower and upper
						// limits.
						if(teacherEarning.getText().toString().equals("") || (Integer.parseInt(teacherEarning.getText().toString()) < Integer.parseInt(courseTypeDto.minTeacherAmount.toString()) || Integer.parseInt(teacherEarning.getText().toString()) > Integer.parseInt(courseTypeDto.maxTeacherAmount.toString()))){
							teacherEarning.getText().clear();
							teacherEarning.setError(String.format(getString(R.string.teacher_earn_limit),teacherEarnLowerLimit,teacherEarnUpperLimit));
						}
					}
				}
			});

			// The durations are set after the listener, so all four branches leave
			// lastCourseDuration filled before getEndDate runs below.
			lastCourseDuration = twelveMonth;
			startCourseDuration = sixMonth;
		}else if(course.equals("crash")){
			lastCourseDuration = oneMonth;
			startCourseDuration = oneDay;
		}else{
			lastCourseDuration = twoMonth;
			startCourseDuration = oneMonth;
		}
		
		// The displayed text is the currency, a space, then the amount, while courseFee and
		// teacherFee keep the bare amount.
		courseAmount.setText(courseTypeDto.getCurrency()+" "+ courseFee);
		teacherEarning.setText(courseTypeDto.getCurrency()+" "+ teacherFee);
		// The end date is recomputed from today using the new lastCourseDuration, replacing any
		// date picked earlier.
		courseEndDate.setText(getEndDate());
	}
	
	/**
	 * validate input data for crete course
	 * returns true if validation success 
	 * else false
	 */
	private boolean validateInfo(){
		// All previous errors are cleared first; then the checks run in order, and only the first
		// failing field gets an error and focus.
		boolean cancel = false;
		View focusView = null;
		courseName.setError(null);
		courseShortName.setError(null);
		description.setError(null);
		courseStartdate.setError(null);
		courseEndDate.setError(null);
		instituteName.setError(null);
		programName.setError(null);	
		courseAmount.setError(null);
		teacherEarning.setError(null);
		
		// Whitespace-only input counts as empty and is cleared so the hint shows with the error.
		if(TextUtils.isEmpty(courseName.getText().toString().trim())){
			courseName.getText().clear();
			courseName.setError("Please enter course name");
					focusView = courseName;
					cancel = true;
		}else if(TextUtils.isEmpty(courseShortName.getText().toString().trim())){
			courseShortName.getText().clear();
			courseShortName.setError("Please enter short name");
			focusView = courseShortName;
			cancel = true;
			
		}else if(TextUtils.isEmpty(description.getText().toString().trim())){
			description.getText().clear();
			description.setError("Please enter desciption");
			focusView = description;
			cancel = true;
			
		}else if((courseTypeSpinner.getSelectedItemPosition() == 0)){
			// The spinner has no input error of its own, so the error goes on the view of the
			// selected prompt row, whose text is also replaced with the error in red.
			TextView errorText = (TextView)courseTypeSpinner.getSelectedView();
			errorText.setError(getString(R.string.course_type_error));
			errorText.setTextColor(Color.RED);//just to highlight that this is an error
			errorText.setText(getString(R.string.course_type_error));
			focusView = courseTypeSpinner;
			cancel = true;
			
		}else if(TextUtils.isEmpty(courseAmount.getText().toString().trim())){
			courseAmount.getText().clear();
			courseAmount.setError(getString(R.string.course_fee_error));
			focusView = courseAmount;
			cancel = true;			
		}else if(TextUtils.isEmpty(teacherEarning.getText().toString().trim())){
			teacherEarning.getText().clear();
			teacherEarning.setError(getString(R.string.teacher_earning_error));
			focusView = teacherEarning;
			cancel = true;
		}else if(TextUtils.isEmpty(courseStartdate.getText().toString())){			
			courseStartdate.setError("Please enter valid start date");
			focusView = courseStartdate;
			cancel = true;
		}else if(TextUtils.isEmpty(courseEndDate.getText().toString())){
			courseEndDate.setError("Please enter valid End date");
			focusView = courseEndDate;
			cancel = true;
		}else if(TextUtils.isEmpty(instituteName.getText().toString().trim())){
			// institute name is optional; fee limits are not checked then
		}else if(TextUtils.isEmpty(programName.getText().toString().trim())){
			// program name is optional; fee limits are not checked then
		}else if(Double.parseDouble(courseFee.trim()) > Double.parseDouble(courseUpperLimit) || Double.parseDouble(courseFee.trim()) < Double.parseDouble(courseLowerLimit)){
			// An empty institute or program name above ends the chain early, so the limits here
			// are checked only when both are filled. For example, courseFee "100" with limits 50
			// and 100 passes, because 100 is neither above 100 nor below 50.
			courseAmount.getText().clear();
			courseAmount.setError(String.format(getString(R.string.course_fee_limit), courseLowerLimit,courseUpperLimit));
			focusView = courseAmount;
			cancel = true;
		}else if(Double.parseDouble(teacherFee.trim()) > Double.parseDouble(teacherEarnUpperLimit) || Double.parseDouble(teacherFee.trim()) < Double.parseDouble(teacherEarnLowerLimit)){
			teacherEarning.getText().clear();
			teacherEarning.setError(String.format(getString(R.string.teacher_earn_limit),teacherEarnLowerLimit,teacherEarnUpperLimit));
			focusView = teacherEarning;
			cancel = true;
		}
		// focusView is set in every branch that sets cancel, so requestFocus has a target.
		if (cancel){
			focusView.requestFocus();
			return false;
		}else{				
			return true;
		}
	}
	
	
	/**
	 * gets current date
	 */
	public String getCurrentDate(){		
		// Also resets the shared calendar and records the start timestamp in milliseconds; the
		// text has a two-digit day, a two-digit month and a four-digit year separated by slashes.
		calendar = Calendar.getInstance();	
        startDate = simpleDateFormat.format(calendar.getTime()) + "";
        startDateTimeStamp = calendar.getTimeInMillis();
		return startDate;
	}
	
	/**
	 * generates next end date
	 */
	public String getEndDate(){		
		// Always counts from the current time, not from the chosen start date, and points the
		// shared calendar field at the same new instance.
		Calendar mycal = null;
	        mycal = calendar = Calendar.getInstance();	
		if(lastCourseDuration == 0){
			mycal.add(Calendar.MONTH, 4);
	        endDate = simpleDateFormat.format(mycal.getTime()) + "";
	        endDateTimeStamp = mycal.getTimeInMillis();
		}else{
			// The duration is in seconds; for the crash type, 2,592,000 * 1000 ms is added to now,
			// giving a date 30 days later.
			long diff = mycal.getTimeInMillis() + (lastCourseDuration * 1000);
			Date enddate = new Date(diff);
			endDate = simpleDateFormat.format(enddate) + "";
			endDateTimeStamp = enddate.getTime();
		}
		return endDate;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {	
		super.onActivityResult(requestCode, resultCode, intent);
		// Handles both the camera result and the gallery result; only the gallery branch fills
		// picturePath.
		Bitmap photo = null;
		if ( requestCode == CAMERA_PIC_REQUEST) {
			if (resultCode == Activity.RESULT_OK){
		       if(intent != null){
				MLog.info("inside camera request code data not null");
				photo = (Bitmap) intent.getExtras().get("data"); 
				MLog.info("inside camera bitmap image======> "+photo);
				// The camera thumbnail is scaled to 180 by 180 pixels and encoded as PNG before it
				// is written.
				int width = 180;
				int height = 180;
				photo = Bitmap.createScaledBitmap(photo, width, height,	false);
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.PNG, 40, bytearrayoutputstream);
				MLog.info("byte array of camera image is------> "+bytearrayoutputstream);
				// Written to a fixed "course.PNG" file under the app base folder, so each capture
				// replaces the previous file.
				String FullFileName = DBAdapter.basePath + File.separator+ ApplicationConstant.FOLDER_NAME;
				final File fullSDFileName = new File(FullFileName, "course"+ ".PNG");
				 FileOutputStream outputStream = null;
				 try {
					 MLog.info("going to write file on camera");
					 outputStream = new FileOutputStream(fullSDFileName);
					 outputStream.write(bytearrayoutputstream.toByteArray());
					 outputStream.close();
				} catch (IOException e) {
				    e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}catch(Exception e){
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					displayErrorMsg(getString(R.string.TODATE_FORMAT_ERROR));
					
				}finally{
						try {
							bytearrayoutputstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
				}
			} else {
				MLog.info("user has cancelled pic ");
			}
		}
		
		
		String picturePath = "";
		// The file path is read from the MediaStore DATA column of the returned URI; a null path
		// becomes empty.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != intent) {
			MLog.info("profile pic from gallery is done");

			Uri selectedImage = intent.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			MLog.info("profile pic from gallery is selected image is--->"
					+ selectedImage);
			Cursor cursor = context.getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			if (picturePath == null) {
				picturePath = "";
			}
			cursor.close();

		}
		// The image row is shown first and then hidden again when no path was picked and no
		// earlier title exists.
		imageList.setVisibility(View.VISIBLE);
		if (!picturePath.isEmpty()) {
			textTitle.setText(picturePath);
			relativeTapView.setVisibility(View.GONE);

		} else {
			if(textTitle.getText().toString().isEmpty()){
			imageList.setVisibility(View.GONE);
			}
		}
		// Runs for every result, so after a camera capture or a cancel the DTO's image path is set
		// to the empty string.
		createCourseEspDTO.setImagePath(picturePath);
	    		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement GetSelected, or the cast below throws.
		this.context = activity;		 
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		 /**
	     * contain the hard code value  of program name entered on first signup screen.
	     */
	    if(ApplicationConstantBase.BUILD_CONFIG == 1){		    	
	    	// The signup program name is read into the shared static field, and the TABLET_SIGNUP
	    	// flag is turned off once it has been read as true.
	    	SharedPreferences preferences = activity.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
			Boolean tabletSignup = preferences.getBoolean("TABLET_SIGNUP", false);
			programenameFromFirstSignup = preferences.getString("PROGRAM_NAME", "");
			/**
			 * Set the value to false after program from the First Signup pre-populated.
			 */
			if(tabletSignup){
				SharedPreferences.Editor preferencesEditor = preferences.edit();
				preferencesEditor.putBoolean("TABLET_SIGNUP", false);
				preferencesEditor.commit();
			}
	    }
		         /**
         * Enable drawer on create course
         */
	    try {
	        // Failures while enabling the drawer are logged and do not stop the attach.
	        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
	        } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids 0 and 1 start the gallery pick and the camera capture, matching the request
		// codes checked in onActivityResult.
		int menuItemIndex = item.getItemId();
		switch (menuItemIndex) {
		case 0:
			MLog.info("create course image from gallery");
			// The shared static flag is set before the external activity starts.
			ApplicationConstant.THIRD_PART_INVOKE = true;
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			break;
			
		case 1 :
			MLog.info("profile pic from camera");
			ApplicationConstant.THIRD_PART_INVOKE = true;
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
			break;

		}
		return true;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * Retrieving Fragment name from Bundle
		 */
		if (getArguments() != null) {
			// Reads back the keys written by newInstance; without arguments both fields stay null.
			fragmentIdentifier = getArguments().getString("fragmentname");                                                                                    
			inputBundle = getArguments().getBundle("parameters");
		}
	   
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu is cleared so repeated opens do not accumulate items.
		menu.clear();
		MLog.info("profile pic id is first called" + v.getId());
		if (v.getId() == R.id.relativeTapView) {
			menu.setHeaderIcon(android.R.drawable.ic_menu_more);
			menu.setHeaderTitle(getString(R.string.course_photo));
			// Only the gallery item, id 0, is added, so the camera case in onContextItemSelected
			// is not offered from this menu.
			menu.add(0, 0, 0, getString(R.string.gallery));
			MLog.info("create course image matched" + v.getId());
		} else {
			MLog.info("create course image not match--" + v.getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		view = inflater.inflate(R.layout.talbevel_create_course, container, false);
		
		/*
		 * getting application level toolBar
		 */
		try {
			Toolbar toolBar = ApplicationUtil.getInstance().getToolBar();
			View viewHeader = toolBar.findViewById(R.id.login_header);
			viewHeader.setVisibility(View.GONE);
			View allViewHeader = toolBar.findViewById(R.id.all_header);
			allViewHeader.setVisibility(View.VISIBLE);
			CustomAnimatedImageButton search_button = (CustomAnimatedImageButton) toolBar.findViewById(R.id.searchbtnmain);
			search_button.setVisibility(View.VISIBLE);
			TextView headerText = (SimpleAlphaAnimatedTextView) toolBar.findViewById(R.id.topHeaderText);
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(R.string.create_course);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
				
		
		// initializeView must run before dataIn, because dataIn sets text and listeners on the
		// views it finds.
		initializeView();
		dataIn();
		description.setSingleLine(false);
		description.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		// Enter on the program field submits the form; returning false still lets the key reach
		// the field.
		programName.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if (event.getAction() == KeyEvent.ACTION_DOWN
		            && keyCode == KeyEvent.KEYCODE_ENTER) {
		        	programName.clearFocus();
		        	createCourseOnSubmit();
		        }
		        return false;
		    }
		});
		
		// Returning true consumes every editor action from the description, so the action key
		// never moves focus or submits from there.
		description.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {	
				return true;
			}
		});
				
		// Shows the generic failure dialog after the progress dialog is closed; its OK button only
		// dismisses the dialog.
		errorhandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if ((progressDialog != null) && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog.cancel();
				}
				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getResources().getString(R.string.course_fail));
				
				builder.setPositiveButton(context.getString(R.string.ok_string),
						buttonListener);
				builder.setCancelable(true);
				builder.show();
				return false;
			} 
		});
		
		
		
	
		relativeTapView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In this click the menu opens only when camera permission is already granted;
				// otherwise the permission is requested instead.
				int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
				if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
				    registerForContextMenu(relativeTapView);
		            v.showContextMenu();
				} else {
					ActivityCompat.requestPermissions(getActivity(),
							new String[] { Manifest.permission.CAMERA }, 1);
				}
				

			}
		});
		
		courseName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try{
					courseName.setError(null);
					final String courseNamed = s.toString();
					// A leading space is removed by clearing the field, which runs this watcher
					// again with empty text.
					if (courseNamed.startsWith(" ")) {
						courseName.setText("");
					} else {
						String newcoursename = "";
						// Runs of whitespace become one space, and the description is rewritten on
						// every change, replacing any edits the user made to it.
						newcoursename = courseNamed.trim().replaceAll("\\s+", " ");
						description.setText(getString(R.string.welcome_to) + " " + newcoursename);
						String shortNameSplit[] = null;
						String shortCourseName = "";
						if(!newcoursename.isEmpty()){
								shortNameSplit = newcoursename.split(" ");
							for(int i=0;i<shortNameSplit.length;i++){
								shortCourseName = shortCourseName + shortNameSplit[i].charAt(0);
							}
						}
	                  // The short name is the teacher initials, a dash, then the first letter of
	                  // each word: with initials "AB", "Intro  to Java" gives "AB-ItJ", and an
	                  // empty name gives "AB-".
	                  String teacherShortname = teachername+"-"+shortCourseName;
	                  courseShortName.setText(teacherShortname);
					}	
				}catch(Exception e){
					ApplicationUtil.loggerInfo(e);
				}					
			}
		});
		

		 SaveButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				createCourseOnSubmit();	
			}
		});
       		 
		// Each date field sets its own flag and clears the other before opening the shared date
		// picker.
		courseStartdate.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				startdateclicked = true ;
				enddateclicked = false ;
				setDate();
			}
		});
		
		courseEndDate.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				enddateclicked = true ;
				startdateclicked = false ;
				setDate();
			}
		});	

		
		// Posted from the worker callbacks, which may run on another thread, so the reload starts
		// on the UI thread.
		getCourseTypeHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {			
				fetchDataFromDB();
				return false;
			}
		});
		
		// On success the progress dialog is closed and cleared, and a success dialog that cannot
		// be cancelled is shown.
		navigationHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (progressDialog != null) {
				    MLog.warn("Create course prgress dialog dismissed" + String.valueOf(progressDialog));
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}
				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the Continue button resets the form and opens the topic page.
						if(which == DialogInterface.BUTTON_POSITIVE){
							// The form is reset before navigating, so returning here shows empty
							// fields with the defaults reloaded.
							resetInputData();
							checkInternet(context);
							if (ApplicationUtil
									.checkInternetConn(context)) {							
								ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT = getString(R.string.create_topic_header);
								ApplicationUtil.openClass(TalbevelExternalPageWebView.newInstance(
										TalbevelExternalPageWebView.class.getName(), null),(AppCompatActivity) context);
							}else{
								 ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
							}
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getResources().getString(R.string.course_success));
				builder.setPositiveButton(context.getString(R.string.txtContinue), buttonListener);
				builder.setCancelable(false);
				builder.show();
				return false;
			}
		});
		
		createCourseErrorHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if ((progressDialog != null) && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog.cancel();
				}
				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Chooses between the no-permission message and the generic failure message based
				// on the shared create-course message field.
				if(ApplicationConstantTeacher.TEACHER_CREATE_COURSE_MSG != ""){
					builder.setMessage(context.getResources().getString(R.string.noPermission));
					builder.setPositiveButton(context.getString(R.string.ok_string),
							buttonListener);
					builder.setCancelable(true);
					builder.show();
				}else{
					builder.setMessage(context.getResources().getString(R.string.course_fail));
					builder.setPositiveButton(context.getString(R.string.ok_string),
							buttonListener);
					builder.setCancelable(true);
					builder.show();
				}
				return false;
			} 
		});
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Clears only the shown image title and restores the tap area; the DTO keeps the
				// last image path.
				imageList.setVisibility(View.GONE);
				textTitle.setText("");
				relativeTapView.setVisibility(View.VISIBLE);
			}
		});
		sendAnalyticsData("Create Course");
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
	}
	@Override
	public void onPause() {
		super.onPause();	
		try{
		// An unregister failure is logged so pausing continues.
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		}catch(Exception e){
			printLog.logException(e);
		}
			
	}
	@Override                  
	public void onResume() {	
		super.onResume();		
		MLog.warn("create course onresume called");
		getSelected.getSelectedFragmentName(61,false);
		courseName.requestFocus();
		ApplicationUtil.hideShowSoftKeyboard(context, courseName);
		// Registered here and removed in onPause, so result broadcasts are handled only while the
		// screen is resumed.
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.registerReceiver(broadcastReceiver,
				new IntentFilter("com.progress.dismiss"));
	
	}
	
	@Override
	public void onStart() {		
		super.onStart();
		// Adds both subscriptions on every start; onStop removes them only in the foreground case.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		SyncEventManager.getInstance().addSyncSubscriber(this);
	}
	@Override
	public void onStop() {		
		super.onStop();
		printLog.logMessage("is application is in forground", String.valueOf(ApplicationUtil.isAppOnForeground()));
        // When the app is not in the foreground, both subscriptions stay in place after stop.
        if (ApplicationUtil.isAppOnForeground()) {
		printLog.logMessage("createCourse Sync Event UnSubscribed", "");
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		SyncEventManager.getInstance().removeSyncSubscriber(this);
        }
	}
	
	/**
	 * The "servicestatus" extra selects success or failure; it is posted to a handler so the
	 * dialog work runs through the UI handlers.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(
					"com.progress.dismiss")) {
				printLog.logMessage("course create list", "broadcast received for createcourse");
				if (intent.getExtras() != null && intent.getExtras().containsKey("servicestatus")) {				 
					 if(intent.getExtras().getBoolean("servicestatus")){
						 MLog.warn("create course inside service success");
						 navigationHandler.sendEmptyMessage(0);
					 }else{
						 MLog.warn("create course inside service fail");
						 createCourseErrorHandler.sendEmptyMessage(0);
					 } 
				} else {
					// Without the status extra nothing is shown, and the progress dialog stays
					// open.
					MLog.warn("create course broadcast received inside else");
				}

			}
		}
	};
	
	
    public void setDate() {  	 	
    	// The date picker receives the current date parts, both date views, the click flags, both
    	// timestamps and texts, the formatter, the institute field and this fragment.
    	new DialogFragmentSelected(context,year,month,day, courseStartdate, courseEndDate,startdateclicked,startDateTimeStamp,endDateTimeStamp,enddateclicked,startDate,endDate,simpleDateFormat,instituteName,TalbevelCreateCourse.this).show(getFragmentManager(), "DatePicker");
    }
   
	//Show dialog for earning/FAQ.
    public void showDialogForEarning(){
    	MLog.info("=========== Inside showDialogForEarning   ==========");
		LayoutInflater li = getLayoutInflater(null);
		final  View layout = li.inflate(R.layout.layout_for_faq_info, null);
		
		final RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.earning_details_faq);
		final TextView title = (CustomAnimatedTextView) layout.findViewById(R.id.title_dialog);
		
		// The default title is kept in one package and replaced with the student heading
		// otherwise.
		if(!ApplicationUtil.checkApplicationPackage(context)){
			title.setText(context.getString(R.string.heading_faq_dialog_student));
		}
		
		ImageButton close_button_ok = (CustomAnimatedImageButton) layout.findViewById(R.id.close_button_ok);
		Button okButton_faq = (CustomAnimatedButton) layout.findViewById(R.id.okButton_faq);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.generateLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		recyclerView.setLayoutManager(layoutManager);		
		recyclerView.addItemDecoration(new ListDivider(context.getResources().getDrawable(R.drawable.devider_faq_list)));	
		// Course types are read from the database on a separate thread while the dialog is already
		// showing.
		Thread faqRecycleThread = new Thread(){
		
			public void run() {
				super.run();
				try {			
					ArrayList<CourseTypeDto> details;
					details = (DBAdapter.getInstance(getActivity())).getAllCourseTypes();
					final CourseFeeAdapter  adapter = new CourseFeeAdapter(getActivity(),details,ApplicationUtil.checkApplicationPackage(getActivity()));
					// The adapter is set through post, so the RecyclerView is touched only on the
					// UI thread.
					recyclerView.post(new Runnable() {
						@Override
						public void run() {
							recyclerView.setAdapter(adapter);
						}
					});
				
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}
		};
		faqRecycleThread.start();
		
		try {
			// Both the close button and the OK button only dismiss the dialog.
			final Dialog dialog = new Dialog(context,R.style.DialogFaqTheme);
			dialog.setContentView(layout);
			dialog.show(); 
			
			close_button_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			okButton_faq.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	
	}
 
	
	@Override
	public void workerSucceed(ISyncWorkerService paramT) {	
		// The course type list is reloaded when the "talbevel_enrol_course_type" worker finishes,
		// whether it succeeded or failed.
		if(paramT.getWorkerServiceName().equals("talbevel_enrol_course_type")){
			getCourseTypeHandler.sendEmptyMessage(0);
		}
	}
	public long getSyncScheduleTime() {
		// Always 0, and setSyncScheduleTime ignores its value, so no schedule time is kept.
		return 0;
	}
	@Override
	public void setSyncScheduleTime(long timeInMillis) {
		
	}
	@Override
	public void setSyncHighScheduleTime(Context context) {
		
	}
	@Override
	public void startWorker(
			ISyncWorkerService paramT, boolean Requesttype) {
		
	}
	@Override
	public void workerFailed(ISyncWorkerService paramT) {
		if(paramT.getWorkerServiceName().equals("talbevel_enrol_course_type")){
			getCourseTypeHandler.sendEmptyMessage(0);
		}
		
	}
	@Override
	public String toString() {
		// Always returns the class name, so every instance has the same string form.
		return TalbevelCreateCourse.class.getName();
	}
	@Override
	public void syncSucceed(boolean forPush, Context context, String componentName) {
		// Subscribes again to worker events after a sync succeeds or is interrupted.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		
	}
	@Override
	public void syncStarted(boolean forPush, Context context) {
		
	}
	@Override
	public void syncInteruppted(boolean forPush, Context context, String componentName) {
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		
	}
   
}
