/*
 * Shows one assignment's details on a teacher's screen and opens the grading screen from a grade
 * button. newInstance packs a screen name and a parameter bundle, onCreate unpacks them, and
 * onCreateView reads the topic, course, assignment and module ids before loading the record on a
 * worker thread. Results come back through Handlers built on the main thread: one fills the header
 * text views and starts an AsyncTask that finds and decrypts the assignment's images, and that
 * work then signals a second Handler that writes the question HTML to a temp file and loads it.
 * Fields such as start, end, lockStatus and the upload and online flags are shared by the adapter,
 * the back handling and the click listeners.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.FileChooseDto;
import com.talbevel.app.bean.UserProfile2;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.customui.SlidingTabLayout;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.entities.AssignmentSumissionEntity;
import com.talbevel.app.interfaces.FileUploadFragmentCommunicator;
import com.talbevel.app.interfaces.OnlineTextFileActivityCommunicator;
import com.talbevel.app.interfaces.OnlineTextFragmentCommunicator;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.ModuleActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters2.BaseFragment;
import app.activity.AvailabilityChecks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs with fragment lifecycle callbacks (onAttach, onCreateView, setArguments,
 * setRetainInstance), and is shown by handing an instance to ApplicationUtil.openClass.
 */
public class TalbevelAssignmentDetailGradeList extends ModuleActivity implements

		OnlineTextFileActivityCommunicator {
	/**
	 * Set in onAttach by casting the host activity, so the host must implement GetSelected or
	 * attaching throws ClassCastException; onResume uses it to report screen index 25.
	 */
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private LinearLayout assignmentDetailLinearLayout,
			assignmentCourseDetailLinearLayout;
	private CustomAnimatedTextView assignmentName, assignmentType,
			assignmentStartDate, assignmentEndDate, assignmentCourseName,
			assignmentTopicName, textViewFileName;
	private CommonWebView assignmentQuestionWebView;
	private CustomAlphaAnimatedImageViewLayout assignmentImgDropDown;
	private ImageView imageView;

	/**
	 * progressHandler is built in getAssignmentDetailFromDB, while errorhandler and
	 * blankProgressHandler are built only in setassignListener; each must exist before a worker
	 * thread sends to it.
	 */
	private Handler errorhandler, progressHandler, blankProgressHandler;
	/**
	 * The host activity captured in onAttach; dialogs, entity constructors and shared-preference
	 * reads all go through it.
	 */
	private Context context;
	/**
	 * The parameter bundle from the arguments; initassignData falls back to ApplicationUtil's
	 * stored bundle when this is null, and the grade button forwards it unchanged.
	 */
	private Bundle bundle;
	/**
	 * Written by the worker thread in getAssignmentDetailFromDB and read by both handlers on the
	 * main thread; null after a load means no record was found.
	 */
	private UserProfile2 assignmentDetailDTO;

	private String topicServerId, assignmentServerId, assignmentLocalId,
			serverId, moduleType, type;
	private String courseServerId, start, end, assignmentSummary,
			assignmentModuleType, fromActivity, gradeStatus;
	private String topicId, topicName, onlineText, maxFileSubmission, maxFileSubmissionSize;
	private String filePath, modName, teacherName, courseIdString, courseName,
			submitId;
	/**
	 * Rows from AssignmentEntity.getAssignmentDetail; the adapter reads row 0 only: column 0 as
	 * HTML, 1 as topic text, 2 as heading, and 5 and 6 as timestamps turned into relative text.
	 */
	private ArrayList<ArrayList<String>> assignmentDetailArr;
	private Handler showAssignmentDetailHadler;
	private TalbevelProgressDialog progressDialog;
	private TalbevelAssignemntDetailAdapter mExpListAdapter;
	private ExpandableListView mExpList;
	private String fragmnetName;
	/**
	 * Group labels for the expandable list, rebuilt by addArrayList; the adapter keeps a reference
	 * to the list it is given and inserts or removes "Detail1" in place on expand and collapse.
	 */
	ArrayList<String> listGrpElement = new ArrayList<String>();
	ArrayList<ArrayList<String>> listChildrenElemnt = new ArrayList<ArrayList<String>>();
	private boolean isGroupExpanded = false;
	/**
	 * onResume compares the screen name against this number's decimal string to decide whether to
	 * jump straight to the quiz grade screen.
	 */
	private final int REQUEST_CODE = 20532;
	private BaseFragment adapter;
	private ViewPager pager;
	/**
	 * Filled from grade-list columns 22 and 21 in initializeAssignmentData; they pick the help
	 * message and type label, and feed the back-press and group-click checks.
	 */
	private boolean isFileUpload = false, isOnlineText = false;
	/**
	 * Result of AvailabilityChecks in getAssignmentDataActivity; loadAssignmentDetailList runs
	 * initializeAssignmentData only when this is non-zero and activityType is set.
	 */
	private int assignmentActivityValue = 0;
	private boolean isExpanded = false;
	private SlidingTabLayout tabs;
	private CharSequence Titles[] = null;
	private int Numboftabs = 0;
	private FileUploadFragmentCommunicator fileUploadCommunicator;
	private OnlineTextFragmentCommunicator onlineTextCommunicator;
	private ArrayList<FileChooseDto> fileUpload;
	/**
	 * Set when the adapter's second expand branch fires; a later collapse and the back dialog's No
	 * button use it to expand a group again.
	 */
	public boolean isSubmitButtonClick = false;
	public boolean isAssignmentClick = false;
	/**
	 * Grade-list column 28 as a string; the grade button passes it under both
	 * "assignmentSubmitted" and "submitStatus".
	 */
	private String isAssignmentSubmitted = null;
	private String wordLimit = null;
	private CustomAnimatedTextView txtNoRecord;
	/**
	 * True unless grade-list column 9 equals "1"; an empty or null column leaves it false.
	 */
	private boolean userFlagLock;
	private CommonWebView webViewLockMessage;
	private String previousFragment, lockMessage, activityType;
	private String topicLockStatus, topicLockModuleName, topicLockMessage,
			userProg;
	private String userRole;
	/**
	 * Starts true, so addArrayList builds only the "Detail1" group until loading sets it false,
	 * after which three groups are built.
	 */
	private boolean lockStatus = true;
	private CustomAnimatedRelativeLayout relativeLockLayout;
	/**
	 * Caches a true answer from ApplicationUtil.isStudentView; once true it is never re-queried.
	 */
	public boolean isStudentViewEnabled = false;
	private Handler delayhandler;
	/**
	 * Assigned to the enclosing instance by the adapter's constructor.
	 */
	private TalbevelAssignmentDetailGradeList activitgy;

	/**
	 * Expandable list adapter whose groups are identified by the string labels in listGrpElement,
	 * compared ignoring case; every group has exactly one child, and group and child ids are
	 * simply their positions.
	 */
	public class TalbevelAssignemntDetailAdapter extends BaseExpandableListAdapter {
		private Context mContext;
		ArrayList<String> listGrpElement;
		ArrayList<ArrayList<String>> assignmentDetailArr;
		private String AssignmentType;

		public boolean isAssignmentClick = false;
		private Handler delayhandler;

		/**
		 * Keeps the caller's lists by reference rather than copying them, so label changes made in
		 * the expand and collapse callbacks are seen by whoever built the list; AssignmentType
		 * starts as the online label and getGroupView overwrites it.
		 */
		public TalbevelAssignemntDetailAdapter(Context context,
				ArrayList<String> listGrpElement,
				ArrayList<ArrayList<String>> assignmentDetailArr) {

			AssignmentType = context.getResources().getString(R.string.txtOnline);
			mContext = context;
			delayhandler = new Handler();
			this.listGrpElement = listGrpElement;
			this.assignmentDetailArr = assignmentDetailArr;
			activitgy = TalbevelAssignmentDetailGradeList.this;
		}

		/**
		 * Chooses one of four help messages from the two flags: both true gives the combined
		 * upload-and-online text, then upload only, then online only, else the offline text; e.g.
		 * false, true shows onlinetextmessage. Each dialog cannot be cancelled, and OK only closes
		 * it.
		 */
		protected void displayHelpDialog(boolean isFileUpload,
				boolean isOnlineText) {
			if (isFileUpload && isOnlineText) {
				String message = TalbevelAssignmentDetailGradeList.this
						.getActivity().getString(R.string.onlineuploadtextmessage);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TalbevelAssignmentDetailGradeList.this.getActivity());
				builder.setTitle(
						TalbevelAssignmentDetailGradeList.this
								.getActivity().getString(
										R.string.assigmentsubmithelp)).setCancelable(false)
						.setMessage(message)
						.setPositiveButton(
								TalbevelAssignmentDetailGradeList.this
										.getActivity().getString(
												R.string.ok_string),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
				builder.create().show();
			} else if (isFileUpload) {
				String message = TalbevelAssignmentDetailGradeList.this.getActivity()
						.getString(R.string.uploadtextmessage);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TalbevelAssignmentDetailGradeList.this.getActivity());
				builder.setTitle(
						TalbevelAssignmentDetailGradeList.this.getActivity()
								.getString(R.string.assigmentsubmithelp))
						.setCancelable(false)
						.setMessage(message)
						.setPositiveButton(
								TalbevelAssignmentDetailGradeList.this.getActivity()
										.getString(R.string.ok_string),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
				builder.create().show();
			} else if (isOnlineText) {
				String message = TalbevelAssignmentDetailGradeList.this.getActivity()
						.getString(R.string.onlinetextmessage);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TalbevelAssignmentDetailGradeList.this.getActivity());
				builder.setTitle(
						TalbevelAssignmentDetailGradeList.this.getActivity()
								.getString(R.string.assigmentsubmithelp))
						.setCancelable(false)
						.setMessage(message)
						.setPositiveButton(
								TalbevelAssignmentDetailGradeList.this.getActivity()
										.getString(R.string.ok_string),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
				builder.create().show();
			} else {
				String message = TalbevelAssignmentDetailGradeList.this.getActivity()
						.getString(R.string.offlinetextmessage);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TalbevelAssignmentDetailGradeList.this.getActivity());
				builder.setTitle(
						TalbevelAssignmentDetailGradeList.this.getActivity()
								.getString(R.string.assigmentsubmithelp))
						.setCancelable(false)
						.setMessage(message)
						.setPositiveButton(
								TalbevelAssignmentDetailGradeList.this.getActivity()
										.getString(R.string.ok_string),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
				builder.create().show();
			}

		}

		/**
		 * Fills a spinner with three fixed labels, using the platform's simple item and dropdown
		 * layouts, and attaches a listener that toasts the chosen label.
		 */
		public void addItemsOnSpinner(Spinner spinner) {

			List<String> list = new ArrayList<String>();
			list.add("list 1");
			list.add("list 2");
			list.add("list 3");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					mContext, android.R.layout.simple_spinner_item, list);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(dataAdapter);
			spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		}

		public class CustomOnItemSelectedListener implements
				AdapterView.OnItemSelectedListener {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				parent.getItemAtPosition(pos).toString();
				Toast.makeText(
						parent.getContext(),
						"OnItemSelectedListener : "
								+ parent.getItemAtPosition(pos).toString(),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		}

		/**
		 * Only delegates to the base adapter; no extra observer bookkeeping happens here.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

			super.registerDataSetObserver(observer);

		}

		/**
		 * Returns the boxed child position, not a data object, so callers cannot get row content
		 * through getChild.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Every group has one child, whose whole content is built in getChildView.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		/**
		 * Inflates a fresh row for each matched label instead of reusing convertView, and first
		 * clears focus from whatever view holds it in the host activity.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View v = convertView;
			View focusedView = ((Activity) mContext).getCurrentFocus();
			if (focusedView != null) {
				focusedView.clearFocus();
			}
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// "Detail1" from addArrayList matches here because the comparison ignores case; this
			// row shows the heading, the assignment type label and two relative times, with the
			// submitted, graded and sync sections hidden.
			if (listGrpElement.get(groupPosition).equalsIgnoreCase("detail1")) {
				v = infalInflater.inflate(
						R.layout.talbevel_assignment_grade_detail, null);
				RelativeLayout syncGroup = (CustomAnimatedRelativeLayout) v.findViewById(R.id.syncgroup);
				 LinearLayout Submitted=(CustomAnimatedLinearLayout) v.findViewById(R.id.submittedlayout);
				 LinearLayout Graded=(CustomAnimatedLinearLayout) v.findViewById(R.id.gradedlayout);
				 Submitted.setVisibility(View.GONE);
				 Graded.setVisibility(View.GONE);
				 syncGroup.setVisibility(View.GONE);
				TextView txtSubmitted = (CustomAnimatedTextView) v.findViewById(R.id.txtSubmitted);
				TextView closedOn = (CustomAnimatedTextView) v.findViewById(R.id.closes_on);
				TextView txtModuleHeading = (CustomAnimatedTextView) v
						.findViewById(R.id.txtModuleHeading);
				TextView txtModuleType = (CustomAnimatedTextView) v
						.findViewById(R.id.txtModuleType);
				// Each column read is null-checked, but row 0 itself is read with get(0), so
				// assignmentDetailArr must hold at least one row when this group is drawn.
				if (assignmentDetailArr.get(0) != null
						&& assignmentDetailArr.get(0).get(2) != null) {
					txtModuleHeading.setText("" + assignmentDetailArr.get(0).get(2));
				} else {
					txtModuleHeading.setText("");
				}
				// getAssignmentType maps the upload and online flags to a label; the same value is
				// cached in AssignmentType on the next line.
				txtModuleType.setText(""+ApplicationUtil.getAssignmentType(isFileUpload,isOnlineText,mContext));
				AssignmentType = ApplicationUtil.getAssignmentType(isFileUpload, isOnlineText, mContext);
				if (assignmentDetailArr.get(0)!=null && assignmentDetailArr.get(0).get(5) != null){
					// getLastAccessTextForAgo returns a list built from the column-5 timestamp,
					// and only its element 1 is shown.
					txtSubmitted.setText(""+ApplicationUtil.getLastAccessTextForAgo(assignmentDetailArr.get(0).get(5), mContext).get(1));
				}else {
					txtSubmitted.setText("");
				}
				if (assignmentDetailArr.get(0)!=null && assignmentDetailArr.get(0).get(6) != null){
					closedOn.setText(""+ApplicationUtil.getLastAccessTextForAgo(assignmentDetailArr.get(0).get(6), mContext).get(1));
				}else {
					closedOn.setText("");
				}

			} else if (listGrpElement.get(groupPosition).equalsIgnoreCase(
					"detail2d")) {
				v = infalInflater.inflate(R.layout.talbevel_assignment_submit_question_group, null);
			}  
			else if (listGrpElement.get(groupPosition).equalsIgnoreCase("detail32")){
				// The grade row's button builds a bundle from fields filled by
				// initializeAssignmentData (teacher, ids, progress, flags, lock data, dates) and
				// opens TalbevelGradeSubmittedMainActionBar with it.
				v = infalInflater.inflate(R.layout.talbevel_assignment_detatil_gradebtn_group, null);
				CustomAlphaAnimatedButton Gradebutton=(CustomAlphaAnimatedButton) v.findViewById(R.id.Gradebtn);
				Gradebutton.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                	
		                	Bundle bundle = new Bundle();
		                	bundle.putString("sendername",teacherName);
		                	bundle.putString("assignId", serverId);
			                bundle.putString("ProgressValue", userProg);
							bundle.putString("courseName", courseName);
							bundle.putString("moduleType", moduleType);
							bundle.putString("assignmentSubmitted", isAssignmentSubmitted);
							bundle.putString("topicId", topicId);
							bundle.putBoolean("flagOnlineText", isOnlineText);
							bundle.putBoolean("flagUploadFile", isFileUpload);
							bundle.putString("courseId", courseIdString);
							bundle.putString("submitStatus", isAssignmentSubmitted);
							bundle.putBoolean("lockStatus", lockStatus);
							bundle.putString("lockMessage", lockMessage);
							bundle.putBoolean("userFlagLock", userFlagLock);
							bundle.putString("startDate", start);
			                bundle.putString("endDate", end);
		                	Class className = TalbevelGradeSubmittedMainActionBar.class;
		    				ApplicationUtil.openClass(TalbevelGradeSubmittedMainActionBar.newInstance(className.getName(), bundle) ,
								(AppCompatActivity) mContext);
		                }
		             });
			}
			// Every layout reaching this line must contain imgDropDown; its icon changes only for
			// the "detail1" label (up or down arrow) and "detail2dd" (minus or plus).
			ImageView imgDropDown = (ImageView) v.findViewById(R.id.imgDropDown);

			// This isExpanded is the method parameter supplied by the list, not the adapter's
			// field of the same name.
			if (isExpanded) {
				if (listGrpElement.get(groupPosition).equalsIgnoreCase("detail1")) {
					imgDropDown.setBackground(mContext.getResources().getDrawable(
							R.drawable.arrow_up));
				} else if (listGrpElement.get(groupPosition).equalsIgnoreCase(
						"detail2dd")) {
					imgDropDown.setBackground(mContext.getResources().getDrawable(
							R.drawable.minus));
				}

			} else {
				if (listGrpElement.get(groupPosition).equalsIgnoreCase("detail1")) {
					imgDropDown.setBackground(mContext.getResources().getDrawable(
							R.drawable.arrow_down));
				} else if (listGrpElement.get(groupPosition).equalsIgnoreCase(
						"detail2dd")) {
					imgDropDown.setBackground(mContext.getResources().getDrawable(
							R.drawable.plus));
				}
			}

			return v;
		}

		/**
		 * Builds the single child of a group: course and topic text under "detail1", or the
		 * question HTML in a zoomable WebView under "detail2d"; clears focus in the host activity
		 * first, as the group view does.
		 */
		@Override
		@SuppressLint("NewApi")
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View focusedView = ((Activity) mContext).getCurrentFocus();
			if (focusedView != null) {
				focusedView.clearFocus(); 
			}

			if (listGrpElement.get(groupPosition).equalsIgnoreCase("detail1")) {
				v = infalInflater.inflate(
						R.layout.talbevel_assignment_module_detail_child, null);
				final TextView txtCourse = (CustomAnimatedTextView)v.findViewById(R.id.txtCourse);
				final TextView txtTopic = (CustomAnimatedTextView)v.findViewById(R.id.txtTopic);
				
				txtCourse.setText(""+courseName);
				// Topic text comes from row 0, column 1; a null column shows empty text rather
				// than being skipped.
				if (assignmentDetailArr.get(0) != null && assignmentDetailArr.get(0).get(1) != null){
					txtTopic.setText(""+assignmentDetailArr.get(0).get(1));
				} else {
					txtTopic.setText("");
				}

			} else if (listGrpElement.get(groupPosition).equalsIgnoreCase(
					"detail2d")) {
				v = infalInflater.inflate(
						R.layout.talbevel_assignment_submit_question_child, null);

				final CommonWebView description = (CommonWebView) v
						.findViewById(R.id.webViewDesc);
				description.getSettings().setBuiltInZoomControls(true);
				description.getSettings().setSupportZoom(true);
				if (assignmentDetailArr.get(0) != null
						&& assignmentDetailArr.get(0).get(0) != null) {
					// loadData shows the column-0 HTML straight away, then the loadUrl on the next
					// line navigates to the temp file named by filePath, so that file's content is
					// what stays visible.
					description.loadData(assignmentDetailArr.get(0).get(0),
							"text/html", "UTF-8");
					description.loadUrl(filePath);
				} else {
					description.loadData("", "text/html", "UTF-8");
				}
				// Turns off the vertical scrollbar and the WebView cache for this view.
				setWebViewRendering(description);

			} 
			return v;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return listGrpElement.size();
		}

		/**
		 * When the collapsed group's label is "detail2dv" and "Detail1" is absent, puts "Detail1"
		 * back at the front, which moves every other group down one position; if a submit click
		 * was recorded, group 2 is then expanded.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
			View focusedView = ((Activity) mContext).getCurrentFocus();
			if (focusedView != null) {
				focusedView.clearFocus();
			}
			
				if (listGrpElement.get(groupPosition).equalsIgnoreCase("detail2dv") && !listGrpElement.contains("Detail1")) {

				listGrpElement.add(0, "Detail1");
				isExpanded = false;

				if (isSubmitButtonClick) {
					mExpList.expandGroup(2);

				}
			}
		}

		/**
		 * When the expanded group's label is "detaifl2" and "Detail1" is present, removes the
		 * front entry so every remaining group moves up one position, then expands position 0
		 * after 100 ms; the second branch records a submit click and schedules the third group's
		 * expansion.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onGroupExpanded(int groupPosition) {

			super.onGroupExpanded(groupPosition);
			View focusedView = ((Activity) mContext).getCurrentFocus();
			if (focusedView != null) {
				focusedView.clearFocus();
			}
			if (listGrpElement.get(groupPosition).equalsIgnoreCase("detaifl2")&& listGrpElement.contains("Detail1")) {

				listGrpElement.remove(0);
				isExpanded = true;

				delayhandler.postDelayed(mUpdateTimeTask, 100);

			} else if (listGrpElement.get(groupPosition).equalsIgnoreCase(
					"detail352") && !listGrpElement.contains("Detail1")) {
				isSubmitButtonClick = true;
				delayhandler.postDelayed(mUpdateTimeTaskDetail3, 100);

			}
		}

		/**
		 * Expands the third group once "Detail1" is back in the group list.
		 */
		private Runnable mUpdateTimeTaskDetail3 = new Runnable() {

			@Override
			public void run() {
				if(listGrpElement.contains("Detail1")){
					mExpList.expandGroup(2);
				}
			
				// Removing its own callbacks clears any further pending posts of this runnable, so
				// several quick expansions lead to one expand call.
				delayhandler.removeCallbacks(mUpdateTimeTaskDetail3);
			}
		};

		/**
		 * Posted with a 100 ms delay, so it runs on a later turn of the main loop, after the
		 * expand callback that removed the front label has returned.
		 */
		private Runnable mUpdateTimeTask = new Runnable() {

			@Override
			public void run() {
				mExpList.expandGroup(0);
				delayhandler.removeCallbacks(mUpdateTimeTask);
			}
		};

		/**
		 * Ids are plain positions and labels can be inserted or removed at the front, so ids are
		 * not stable across changes.
		 */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * start and end are Unix times held as decimal strings and compared with currentGMTUnix.
		 * Checks go in order: not started, closed, offline type, else no dialog. E.g. start
		 * "1000", end "2000" with online text: now 1500 gives null and no dialog, now 2500 gives
		 * the closed message. A non-numeric start throws NumberFormatException.
		 */
		private void generateAlertDialog(String start, String end,
				long currentGMTUnix, boolean flagUploadFile,
				boolean flagOnlineText) { 
			String message = null;

			if (start != null && end != null && currentGMTUnix > 0) {
				if (Long.parseLong(start) > currentGMTUnix
						&& (flagUploadFile || flagOnlineText)) {
					message = ApplicationUtil
							.getApplicatioContext()
							.getResources()
							.getString(R.string.assignment_not_start);

				} else if (Long.parseLong(end) < currentGMTUnix
						&& (flagUploadFile || flagOnlineText)) {
					message = ApplicationUtil
							.getApplicatioContext()
							.getResources()
							.getString(R.string.assignment_closed);
				} else if (!flagUploadFile && !flagOnlineText) {
					message = ApplicationUtil
							.getApplicatioContext()
							.getResources()
							.getString(
									R.string.assignment_offileType);

				} else {
					message = null;
				}
			}

			// The dialog cannot be cancelled; OK just closes it, and the second button pops the
			// fragment back stack to return to the assignment list.
			if (message != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TalbevelAssignmentDetailGradeList.this.context);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(
								ApplicationUtil
										.getApplicatioContext()
										.getResources()
										.getString(R.string.ok_string),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										return;

									}

								})
						.setNegativeButton(
								ApplicationUtil
										.getApplicatioContext()
										.getResources()
										.getString(R.string.back_to_assignment_list),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										ApplicationUtil
												.getFragmentManager()
												.popBackStack();
									}
								});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * A public no-argument constructor, so the system can recreate the screen; its inputs arrive
	 * through setArguments in newInstance.
	 */
	public TalbevelAssignmentDetailGradeList() {
	}

	/**
	 * Stores the screen name under "fragmentname" and the caller's bundle under "parameters";
	 * onCreate reads both keys back.
	 */
	public static TalbevelAssignmentDetailGradeList newInstance(String fragmentName, Bundle parameters) {
		TalbevelAssignmentDetailGradeList fragment = new TalbevelAssignmentDetailGradeList();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentName);
		args.putBundle("parameters", parameters);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Replaces listGrpElement with a new list, so an adapter already holding the old list keeps
	 * the old labels; when unlocked it builds three groups, otherwise only "Detail1".
	 */
	public void addArrayList() {
		listGrpElement = new ArrayList<String>();
		if (!lockStatus) {
			listGrpElement.add("Detail1");
			listGrpElement.add("Detail2");
			listGrpElement.add("Detail3");
		} else {
			listGrpElement.add("Detail1");
		}
	}

	/**
	 * No-op expand listener; setassignListener registers it on the list.
	 */
	ExpandableListView.OnGroupExpandListener myClick = new ExpandableListView.OnGroupExpandListener() {
		@Override
		public void onGroupExpand(int groupPosition) {
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across host recreation, so the loaded fields survive a configuration
		// change.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
	}

	/**
	 * Reads the two argument keys written by newInstance; with no arguments both fields stay null
	 * and initassignData falls back to the app-wide bundle.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			fragmnetName = getArguments().getString("fragmentname");
			bundle = getArguments().getBundle("parameters");
		}

	}

	/**
	 * Hides the login header, the floating button and the search button, and shows the shared
	 * header. The database load starts only when all four ids are non-null; otherwise the inflated
	 * layout stays empty.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.talbevel_assignment_detail_activity,
				container, false);
				ApplicationUtil.getInstance().getToolBar()
						.findViewById(R.id.login_header).setVisibility(View.GONE);
		ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);
		ApplicationUtil.getInstance().getFab().setVisibility(View.GONE);
		initassignView(v);
		initassignData();
		CustomAnimatedImageButton SearchButton = (CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
		SearchButton.setVisibility(View.INVISIBLE);
		
		if (assignmentServerId != null && assignmentModuleType != null
				&& topicServerId != null && courseServerId != null) {
			getAssignmentDetailFromDB();
		}
		return v;
	}

	/**
	 * Reads the ids from the argument bundle, or from ApplicationUtil's stored bundle when there
	 * is none; if both are null, the ids stay null and onCreateView skips the load. The toolbar
	 * heading fills the word "assignment" into its label template.
	 */
	public void initassignData() {
		if (bundle == null) {
			printLog.logDebug("TalbevelAssignmentDetailGradeList bundle is null", ""
					+ bundle);
			bundle = ApplicationUtil.getInstance().getBundleInfo();
		}
		if (bundle != null) {
			printLog.logDebug("TalbevelAssignmentDetailGradeList bundle is not null value",
					"" + bundle);
			topicServerId = bundle.getString("topicId");
			courseServerId = bundle.getString("courseId");
			assignmentServerId = bundle.getString("assignmentId");
			assignmentModuleType = bundle.getString("moduleType");
			previousFragment = bundle.getString("previousFragment");
		}
		SimpleAlphaAnimatedTextView textView = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
		textView.setText(ApplicationUtil.getLabelString(R.string.assignment_detail_heading,new String[]{"assignment"},1));
	}

	/**
	 * Binds the header views, sets up the question WebView, colours the grade button and wires the
	 * button and collapse-toggle listeners; it runs before initassignData in onCreateView.
	 */
	public void initassignView(View view) {
		printLog.logDebug("TalbevelAssignmentDetailGradeList called", "");
		mExpList = (ExpandableListView) view.findViewById(R.id.expListView);
		relativeLockLayout = (CustomAnimatedRelativeLayout) view
				.findViewById(R.id.relativeLockLayout);
		webViewLockMessage = (CommonWebView) view
				.findViewById(R.id.webViewLockMessage);
		txtNoRecord = (CustomAnimatedTextView) view
				.findViewById(R.id.txtNoRecord);

		assignmentDetailLinearLayout = (LinearLayout) view
				.findViewById(R.id.assignment_detail_linear_layout);
		assignmentCourseDetailLinearLayout = (LinearLayout) view
				.findViewById(R.id.assignment_course_detail_linear_layout);
		assignmentName = (CustomAnimatedTextView) view.findViewById(R.id.assignment_name);
		assignmentType = (CustomAnimatedTextView) view.findViewById(R.id.assignment_type);
		assignmentStartDate = (CustomAnimatedTextView) view.findViewById(R.id.assignment_start_date);
		assignmentEndDate = (CustomAnimatedTextView) view.findViewById(R.id.assignment_end_date);
		assignmentCourseName = (CustomAnimatedTextView) view.findViewById(R.id.assignment_course_name);
		assignmentTopicName = (CustomAnimatedTextView) view.findViewById(R.id.assignment_topic_name);
		textViewFileName = (CustomAnimatedTextView) view.findViewById(R.id.textViewFileName);
		assignmentImgDropDown = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.assignment_img_drop_down);
		CustomAnimatedButton assignmentGradeButton= (CustomAnimatedButton) view.findViewById(R.id.assignment_grade_button);
		assignmentQuestionWebView  = (CommonWebView) view.findViewById(R.id.assignment_question_webView);

		assignmentQuestionWebView.getSettings().setBuiltInZoomControls(true);
		assignmentQuestionWebView.getSettings().setDomStorageEnabled(true);
		assignmentQuestionWebView.getSettings().setAllowFileAccess(true);
		assignmentQuestionWebView.getSettings().setSupportZoom(true);
		// ESPWebClient decides where links tapped in the question HTML are loaded.
		assignmentQuestionWebView.setWebViewClient(new ESPWebClient());

		// Color.parseColor throws IllegalArgumentException on a malformed theme string; that is
		// caught and logged, and the button keeps its default background. An empty theme uses
		// color_green instead.
		try {
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
				assignmentGradeButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			}else {
				assignmentGradeButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
			}
		}catch (Exception e){
			ApplicationUtil.loggerInfo(e);
		}

		// Opens the grading screen with this screen's own bundle, unlike the adapter's grade row,
		// which builds a new one.
		assignmentGradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Class className = TalbevelGradeSubmittedMainActionBar.class;
				ApplicationUtil.openClass(TalbevelGradeSubmittedMainActionBar.newInstance(className.getName(), bundle) ,
						(AppCompatActivity) TalbevelAssignmentDetailGradeList.this.context);
			}
		});

		textViewFileName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Toggles the course details: VISIBLE becomes GONE with the up arrow, GONE becomes VISIBLE
		// with the down arrow, and an INVISIBLE state matches neither branch and is left alone.
		assignmentDetailLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (assignmentCourseDetailLinearLayout.getVisibility() == View.VISIBLE) {
					assignmentCourseDetailLinearLayout.setVisibility(View.GONE);
					assignmentImgDropDown.setBackground(TalbevelAssignmentDetailGradeList.this.context.getResources()
							.getDrawable(R.drawable.arrow_up));
				} else if (assignmentCourseDetailLinearLayout.getVisibility() == View.GONE){
					assignmentCourseDetailLinearLayout.setVisibility(View.VISIBLE);
					assignmentImgDropDown.setBackground(TalbevelAssignmentDetailGradeList.this.context.getResources()
							.getDrawable(R.drawable.arrow_down));
				}
			}
		});

	}

	/**
	 * Decrypts each listed image on a new thread. An entry whose zone path contains "sdcard" is
	 * decrypted from that path into its substring from index 32; any other entry is read from
	 * DBAdapter.storageRootPath plus the zone and written to the substring from index 15. E.g. a
	 * 40-character sdcard zone yields its last 8 characters as the output path.
	 */
	@SuppressLint("LongLogTag")
	public void descryptAssignmentImages(
			ArrayList<UserProfile2> assignmentImageList) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (assignmentImageList != null
						&& assignmentImageList.size() > 0) {
					for (int i = 0; i < assignmentImageList.size(); i++) {
						// The try wraps one entry, so a short zone that makes substring throw, or
						// a failed decrypt, is logged and the loop moves on to the next image.
						try {
							if (assignmentImageList.get(i).getZone() != null
									&& !assignmentImageList.get(i).getZone()
											.equalsIgnoreCase("")) {
								String assignmentImagPth = null;
								String assignmentImageSdcardPath = null;
								if (assignmentImageList.get(i).getZone()
										.indexOf("sdcard") != -1) {
									assignmentImagPth = assignmentImageList
											.get(i)
											.getZone()
											.substring(
													32,
													assignmentImageList.get(i)
															.getZone().length());
									assignmentImageSdcardPath = assignmentImageList
											.get(i).getZone();
									printLog.logDebug(
											"image descryption contains",
											"encryption topic image path is-----> "
													+ assignmentImageList
															.get(i)
													+ " assignmentImagePth is---> "
													+ assignmentImagPth
													+ "assignmentImageSdcardPath is---> "
													+ assignmentImageSdcardPath);
								} else {
									assignmentImagPth = assignmentImageList
											.get(i)
											.getZone()
											.substring(
													15,
													assignmentImageList.get(i)
															.getZone().length());
									assignmentImageSdcardPath = DBAdapter.storageRootPath
											+ assignmentImageList.get(i)
													.getZone();

									printLog.logDebug(
											"image descryption not",
											"encryption topic image path is-----> "
													+ assignmentImageList
															.get(i)
													+ " assignmentImagePth is---> "
													+ assignmentImagPth
													+ "assignmentImageSdcardPath is---> "
													+ assignmentImageSdcardPath);

								}

								Log.d("image descryption",
										"encryption quiz image path is-----> "
												+ assignmentImageList.get(i)
												+ " assignmentImagePth is---> "
												+ assignmentImagPth
												+ " assignmentImageSdcardPath is---> "
												+ assignmentImageSdcardPath);

								File inputFile = new File(
										assignmentImageSdcardPath);
								File outputFile = new File(assignmentImagPth);
								String key = "ENCRYPTION_KEY_PLACEHOLDER";
								// On the pre-O_MR1 path the output file's name is passed to
								// SecureFileStore.decryptFile as its last argument.
								String key1 = outputFile.getName();

								// Devices at API level O_MR1 or higher decrypt with FileCipher's
								// own key; older ones use SecureFileStore with a key generated
								// from the key string's bytes.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
									try {
										FileCipher.decrypt(
												FileCipher.getKey(), inputFile,
												outputFile);
									} catch (CryptoException e) {
										System.out.println(e.getMessage());
										e.printStackTrace();
									}

								} else {
									byte[] secretKey = SecureFileStore
											.generateKey(key.getBytes());
									SecureFileStore.decryptFile(inputFile, context, secretKey, key1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							printLog.logDebug("exception", "" + e);

						}
					}
				}
				// Sent after the loop even for a null or empty list, so progressHandler always
				// writes and loads the question HTML once decryption is over.
				progressHandler.sendEmptyMessage(0);
			}

		});
		thread.start();
	}

	/**
	 * The floating button stays visible only while the stored "notification_counter" preference is
	 * non-zero; a missing value counts as 0 and hides it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(getActivity().getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO,Context.MODE_PRIVATE).getInt("notification_counter",0) == 0) {
			ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
		}else{
			ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reports screen index 25 to the host. When the screen was created with the name "20532"
	 * (REQUEST_CODE as a string), it opens the quiz grade screen at once with a null bundle.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		sendAnalyticsData("Talbevel Assignment Detail Grade List Activity");
		
		getSelected.getSelectedFragmentName(25, false);
		
		if (fragmnetName != null) {
			if (fragmnetName.equals(String.valueOf(REQUEST_CODE)))  {         
				Class className = TalbevelQuizAssignmentGradeActivity.class;
				ApplicationUtil.openClass(TalbevelQuizAssignmentGradeActivity.newInstance(className.getName(), null) ,
					(AppCompatActivity) TalbevelAssignmentDetailGradeList.this.getActivity()); 
			}
		}

	}

	/**
	 * Applies the same notification-counter rule for the floating button as onPause.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(getActivity().getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO,Context.MODE_PRIVATE).getInt("notification_counter",0) == 0){
			ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
		}else{
			ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
		}
	
	}

	/**
	 * When checkApplicationPackage is false and no group is marked expanded, it pops the back
	 * stack if checkAssignmentStstusType allows it, and otherwise asks for confirmation; when it
	 * is true it pops at once. It always returns false.
	 */
	@Override
	public boolean onBackPressedFragment() {
		if (!ApplicationUtil.checkApplicationPackage(context)) {

			if (!isGroupExpanded) {
				if (checkAssignmentStstusType()) {
					ApplicationUtil.getFragmentManager().popBackStack();
				} else {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// Yes clears the shared upload text before leaving, so the next
								// screen does not see a stale value.
								ApplicationUtil.SELECTED_EDIT_TEXT_UPLOAD = "";
								ApplicationUtil.getFragmentManager().popBackStack();
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								if (listGrpElement != null && listGrpElement.contains("Detail1")) {
									isGroupExpanded = false;
									
								}else if (isSubmitButtonClick) {
									// expandGroup returns false when group 1 was already expanded,
									// so the flag records whether this call expanded it.
									isGroupExpanded = mExpList.expandGroup(1);
								}
								break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(R.string.alertmsg_AssDetailGrade)
							.setPositiveButton(R.string.yes_btn_heading,
									dialogClickListener)
							.setNegativeButton(R.string.no_btn_heading,
									dialogClickListener).show();
				}

			}
		} else {
			ApplicationUtil.getFragmentManager().popBackStack();
		}
		
		return false;

	}

	@Override
	public void onfilterclicked(boolean isopen, DrawerLayout drawerLayout) {

	}

	/**
	 * Returns true when back may leave without asking. E.g. start "1000", end "2000", now 1500,
	 * online text on: with lockStatus false the last test (end after now and unlocked) gives true;
	 * with lockStatus true every test fails, so the back press shows the confirmation dialog.
	 */
	private boolean checkAssignmentStstusType() {
		long currentGMTUnix = ApplicationUtil.getCurrentUnixTime();
		
		// Unknown dates (start and end not read) count as open, as on the submission group's click.
		if (start != null && end != null && (Long.parseLong(start) > currentGMTUnix
				|| Long.parseLong(end) < currentGMTUnix
				|| !(isFileUpload || isOnlineText)
				|| (Long.parseLong(end) > currentGMTUnix && !lockStatus))) {

			return true;

		} else {
			return false;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Builds two Handlers on the calling thread, the main thread when reached from onCreateView,
	 * then fetches the record on a worker thread. A failed fetch is only logged and sends no
	 * message, so the header stays empty.
	 */
	private void getAssignmentDetailFromDB() {
		showAssignmentDetailHadler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (assignmentDetailDTO != null) {
					// AsyncTask.execute must run on the main thread; it does here because this
					// callback runs on the Handler's main-thread looper.
					new LongOperation().execute("");

					assignmentName.setText(assignmentDetailDTO
							.getId());

					// The DTO's address field is overwritten with the module type label built from
					// isEnabled and isVisible, then shown as the assignment type.
					assignmentDetailDTO.setAddress(ApplicationUtil.getAssignmentModuleType(assignmentDetailDTO
							.isEnabled(), assignmentDetailDTO.isVisible()));
					assignmentType.setText(assignmentDetailDTO.getAddress());
					assignmentStartDate.setText(ApplicationUtil
							.getInstance().getDateTimeFromTimeStamp(
									String.valueOf(assignmentDetailDTO
											.getStartTime()),
									"EEEE ',' dd MMM HH:mm a"));
					// A non-zero birthDate is shown as the end date, else endTime; the pattern
					// gives weekday name, a comma, day, month abbreviation, 24-hour time and an
					// AM/PM marker.
					if (assignmentDetailDTO.getBirthDate() != 0) {
						assignmentEndDate.setText(ApplicationUtil
								.getInstance().getDateTimeFromTimeStamp(
										String.valueOf(assignmentDetailDTO
												.getBirthDate()),
										"EEEE ',' dd MMM HH:mm a"));
					} else {
						assignmentEndDate.setText(ApplicationUtil
								.getInstance().getDateTimeFromTimeStamp(
										String.valueOf(assignmentDetailDTO
												.getEndTime()),
										"EEEE ',' dd MMM HH:mm a"));
					}
					assignmentCourseName.setText(assignmentDetailDTO.getDescription());
					assignmentTopicName.setText(assignmentDetailDTO.getAvatar());

				}
				return false;
			}
		});
		// Wraps the DTO's email field in html and body tags and writes it to assign<id>.html under
		// the internal storage folder's content/.temp directory, creating folders as needed; e.g.
		// assignmentServerId "42" gives assign42.html. With no DTO it shows the no-record text and
		// hides the list and lock layout.
		progressHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try {
					if (assignmentDetailDTO != null) {
						String datas =  "<html><body>" +
								assignmentDetailDTO.getEmail()
								+ "</body></html>";
						String filePath = "assign" + assignmentServerId
								+ ".html";
						String directory_path = ApplicationUtil
								.getInternalStoragePath()
								+ File.separator
								+ ApplicationConstant.FOLDER_NAME
								+ File.separator
								+ "content"
								+ File.separator + ".temp";

						File file = new File(directory_path);
						if (!file.exists()) {
							file.mkdirs();
						}
						TalbevelAssignmentDetailGradeList.this.filePath = "file:///"
								+ file
								+ File.separator + filePath;
						try {
							File f = new File(file, filePath);
							FileOutputStream os = new FileOutputStream(f);
							os.write(datas.getBytes());
							os.close();
						} catch (FileNotFoundException e) {
							ApplicationUtil.loggerInfo(e);
						} catch (IOException e) {
							ApplicationUtil.loggerInfo(e);
						}

					} else {
						txtNoRecord.setVisibility(View.VISIBLE);
						mExpList.setVisibility(View.GONE);
						relativeLockLayout.setVisibility(View.GONE);

					}

					// Dismisses any progress dialog here, so this message also ends the loading
					// shown by loadAssignmentDetailList.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					printLog.logException(e);
				}
				if (assignmentDetailDTO.getEmail() != null) {
					// As in the adapter, the HTML from loadData is shown at once and then replaced
					// by navigating to the temp file just written.
					assignmentQuestionWebView.loadData(
							assignmentDetailDTO.getEmail(),
							"text/html", "UTF-8");
					assignmentQuestionWebView.loadUrl(TalbevelAssignmentDetailGradeList.this.filePath);
				} else {
					assignmentQuestionWebView.loadData("",
							"text/html", "UTF-8");
				}
				setWebViewRendering(assignmentQuestionWebView);

				return false;
			}
		});

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				printLog.logDebug("TalbevelAssignmentDetailGradeList",
						"Fetching data from database");
				// An exception anywhere in the fetch skips the message below, so neither handler
				// runs for this load.
				try {
					AssignmentEntity assignmentEntity = new AssignmentEntity(
							context, printLog);
					assignmentDetailDTO = new UserProfile2();
					assignmentDetailDTO = assignmentEntity
							.getAssignmentDetailDTO(assignmentServerId,
									assignmentModuleType, courseServerId,
									topicServerId);
					
					printLog.logDebug("TalbevelAssignmentDetailGradeList fetch data value final dto",
							"" + assignmentDetailDTO);
					printLog.logDebug("TalbevelAssignmentDetailGradeList",
							"Fetching data from database sucessfull");
					showAssignmentDetailHadler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					printLog.logDebug("TalbevelAssignmentDetailGradeList",
							"Fetching data from database failed");
				}
			}
		});
		thread.start();
	}

	/**
	 * Shows a progress dialog, then on a worker thread reads the role from the first student-view
	 * row and loads the detail rows. Every branch calls getAssignmentDetail with the same
	 * arguments; only the first is gated, needing activityType set and a non-zero availability
	 * value. It ends by sending to progressHandler (rows found), blankProgressHandler (none) or
	 * errorhandler (exception).
	 */
	private void loadAssignmentDetailList() {
		progressDialog = new TalbevelProgressDialog(context).show(context, "",
				getString(R.string.PROGRESS_MSG));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AssignmentEntity assignmentEntity = new AssignmentEntity(
							topicId, serverId, context);
					ArrayList<ArrayList<String>> assignmentStudentView = assignmentEntity
							.getAssignmentStudentView();
					if (assignmentStudentView != null && assignmentStudentView.size() > 0) {
						ArrayList<String> roleRow = assignmentStudentView.get(0);
						userRole = roleRow.get(0);
						// isUserRoleNull is applied to the raw column value before storing it;
						// isStudentView later reads userRole.
						userRole = ApplicationUtil.isUserRoleNull(userRole);
					}
					if (activityType != null) {
						if (assignmentActivityValue != 0) {
							// Must come before getAssignmentDetail, because it overwrites serverId
							// and moduleType from grade-list columns 5 and 7, which that call then
							// uses.
							initializeAssignmentData();
							assignmentDetailArr = assignmentEntity.getAssignmentDetail(serverId, moduleType);
						}
					} else if (ApplicationConstantBase.BUILD_CONFIG == 1) {
						assignmentDetailArr = assignmentEntity.getAssignmentDetail(serverId, moduleType);
					} else {
						assignmentDetailArr = assignmentEntity.getAssignmentDetail(serverId, moduleType);
					}
					if (assignmentDetailArr != null && assignmentDetailArr.size() > 0) {
						// Each row overwrites the same fields, so with several rows the last row's
						// values win; lockStatus is set false whenever at least one row exists.
						for (int i = 0; i < assignmentDetailArr.size(); i++) {
							ArrayList<String> detail = assignmentDetailArr.get(i);
							assignmentSummary = detail.get(0);
							topicName = detail.get(1);
							modName = detail.get(3);
							type = detail.get(4);
							lockStatus = false;
							// Only an edit-submission entry loads the existing online text (column
							// 19) and the uploaded file list for the id in column 20; otherwise
							// getOnlineText and getUploadedFiles keep their earlier values.
							if (fromActivity != null && fromActivity.equalsIgnoreCase("editSubmission")) {
								onlineText = detail.get(19);
								AssignmentSumissionEntity assignmentSumissionEntity = new AssignmentSumissionEntity(context);
								fileUpload = assignmentSumissionEntity.getFileNamesPath(detail.get(20));
							}
							wordLimit = detail.get(16);
							maxFileSubmission = detail.get(17);
							maxFileSubmissionSize = detail.get(18);
						}
						progressHandler.sendEmptyMessage(0);
					} else {
						blankProgressHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					errorhandler.sendEmptyMessage(0);
					printLog.logException(e);
				}
			}
		});
		thread.start();
	}

	/**
	 * Disables vertical scrolling and the WebView cache; both the adapter's question child and the
	 * header WebView pass through here after loading.
	 */
	public void setWebViewRendering(final WebView webView) {
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
	}

	/**
	 * Builds the blank-result and error Handlers and the group listeners; LongOperation calls it
	 * after the image list is read, and it must run before loadAssignmentDetailList's thread sends
	 * to those Handlers.
	 */
	public void setassignListener(){
		mExpList.setOnGroupExpandListener(myClick);

		blankProgressHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				return false;
			}
		});

		errorhandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				displayErrorMsg(getString(R.string.APPLICATION_ERROR));
				return false;
			}
		});

		// Returning true consumes the click so the group does not toggle. Only the "detail3vv"
		// label is checked: it is blocked in student view, before start, after end, or for an
		// offline assignment; e.g. end "2000" with now 2500 blocks it. With start or end null the
		// click is passed on and the group toggles normally.
		mExpList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent,
					View v, int groupPosition, long id) {
				boolean isExpand = false;
						
				if (listGrpElement
						.get(groupPosition)
						.equalsIgnoreCase(
								"detail3vv")) {
					if (start != null && end != null) {
						long currentGMTUnix = ApplicationUtil.getCurrentUnixTime();
						if (isStudentView() || Long.parseLong(start) > currentGMTUnix
								|| Long.parseLong(end) < currentGMTUnix
								|| !(isFileUpload || isOnlineText)) {
							isExpand = true;
						}
					}
				} 
					return isExpand;
			}
		});
	}

	private class ESPWebClient extends WebViewClient {
		// Plugin file links open in an external viewer, with the access token only when they are on the
		// LMS's own host (that of SERVICE_URL); other links load in place
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String accessToken = ApplicationUtil.accessToken;
			// Always true, so the WebView never loads a tapped URL by itself; links that are not
			// plugin files are loaded explicitly with loadUrl.
			boolean isReturnValue = true;
			if (url.contains("/pluginfile.php/")) {
				String lmsHost = Uri.parse(ApplicationConstantBase.SERVICE_URL).getHost();
				// The token is appended only when the link's host equals the service host,
				// compared ignoring case; other plugin links open unchanged, and a null service
				// host never gets the token.
				String redirect_url = lmsHost != null && lmsHost.equalsIgnoreCase(Uri.parse(url).getHost()) ? url + "?token=" + accessToken : url;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(redirect_url));
				startActivity(i);
			} else {
				view.loadUrl(url);
			}
			return isReturnValue;
		}
	}

	/**
	 * Reads the assignment's image paths on a background thread, then on the main thread starts
	 * decryption and installs the list listeners.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		private ArrayList<UserProfile2> assignmentImageList = new ArrayList<UserProfile2>();

		@Override
		protected void onPreExecute() {
			printLog.logDebug(
					"backgroundassignment Long operation pre execute called----> ",
					"backgroundassignment Long operation pre execute called----> ");
		}

		@Override
		protected String doInBackground(String... params) {

			printLog.logDebug("backgroundassignment Long operation doinbackground called----> ",
							"backgroundassignment Long operation doinbackground called----> ");

			try {// get all the image local path from database
				AssignmentEntity assignmentEntity = new AssignmentEntity(
						context, printLog);
				// On an exception the list keeps its empty initial value, so decryption does
				// nothing and still signals progressHandler.
				assignmentImageList = assignmentEntity
						.getAssignmentImageLocalPath(topicServerId,
								courseServerId, assignmentServerId,
								assignmentModuleType);

			} catch (Exception e) {
				printLog.logException(e);
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			printLog.logDebug(
					"backgroundassignment Long operation post execute called----> ",
					"backgroundassignment Long operation post execute called----> ");
			// Decryption runs on its own new thread, so setassignListener on the next line runs
			// without waiting for it.
			descryptAssignmentImages(assignmentImageList);
			setassignListener();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Copies the first row of the sorted grade list into the screen's fields. Flags use
	 * Boolean.valueOf, so only "true" in any case counts as true. A null list, short row or bad
	 * number throws, which is logged and leaves every later field unchanged.
	 */
	public void initializeAssignmentData() {
		ArrayList<ArrayList<String>> quizAssignmentGradeList = null;
		AssignmentSumissionEntity assignmentSumissionEntity = new AssignmentSumissionEntity(context);
		try {
			quizAssignmentGradeList = assignmentSumissionEntity
					.getSortedQuizAssignmentGradeList(serverId);

			if (quizAssignmentGradeList.get(0).get(21) != null&& !quizAssignmentGradeList.get(0).get(21).isEmpty()){
				isOnlineText = Boolean.valueOf(quizAssignmentGradeList.get(0).get(21));
			}
			if (quizAssignmentGradeList.get(0).get(22) != null && !quizAssignmentGradeList.get(0).get(22).isEmpty() ){
				isFileUpload = Boolean.valueOf(quizAssignmentGradeList.get(0).get(22));
			}

			if (serverId != null && !serverId.isEmpty()) {
				// Read while serverId still holds the incoming id, before column 5 replaces it
				// below.
				isAssignmentSubmitted = quizAssignmentGradeList.get(0).get(28);
			}

			int grDCMarked = 0 ;
			int grDPMarks = 0 ;
			int grDMaxPrks = 0 ;
			// The three mark columns are parsed only when all are non-empty, otherwise all stay 0;
			// getGradeMarksValue then builds the progress text passed to the grading screen as
			// "ProgressValue".
			if (quizAssignmentGradeList.get(0).get(23)!= null && !quizAssignmentGradeList.get(0).get(23).equalsIgnoreCase("")&&
					quizAssignmentGradeList.get(0).get(24)!= null && !quizAssignmentGradeList.get(0).get(24).equalsIgnoreCase("")&&
					quizAssignmentGradeList.get(0).get(25)!= null && !quizAssignmentGradeList.get(0).get(25).equalsIgnoreCase("")){

				grDCMarked = Integer.parseInt(quizAssignmentGradeList.get(0).get(23));
				grDPMarks = Integer.parseInt(quizAssignmentGradeList.get(0).get(24));
				grDMaxPrks = Integer.parseInt(quizAssignmentGradeList.get(0).get(25));
			}

			topicId = quizAssignmentGradeList.get(0).get(6);
			serverId = quizAssignmentGradeList.get(0).get(5);
			courseIdString = quizAssignmentGradeList.get(0).get(15);
			courseName = quizAssignmentGradeList.get(0).get(20);
			gradeStatus = quizAssignmentGradeList.get(0).get(19);
			lockStatus = false;
			lockMessage = quizAssignmentGradeList.get(0).get(14);
			submitId = quizAssignmentGradeList.get(0).get(27);
			teacherName = quizAssignmentGradeList.get(0).get(26);
			userProg = ApplicationUtil.getGradeMarksValue(grDCMarked,grDPMarks,grDMaxPrks);


			if(quizAssignmentGradeList.get(0).get(9) != null && !quizAssignmentGradeList.get(0).get(9).equalsIgnoreCase("")){
				// Column 9 equal to "1" clears the lock flag, any other non-empty value sets it;
				// e.g. "0" gives true.
				userFlagLock = !quizAssignmentGradeList.get(0).get(9).equalsIgnoreCase("1");
			}else{
				userFlagLock=false;
			}
			// start and end are kept as strings and parsed with Long.parseLong wherever they are
			// compared with the current Unix time.
			start = quizAssignmentGradeList.get(0).get(1);
			end = quizAssignmentGradeList.get(0).get(2);
			moduleType = quizAssignmentGradeList.get(0).get(7);

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);

		}
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Reports a lock only when topicLockStatus is "false" and the module name is "topic" (both
	 * ignoring case); in that case it also shows the lock alert with topicLockMessage.
	 */
	public boolean isTopicLocked() {
		boolean isLock = false;

		if (topicLockStatus != null
				&& topicLockStatus.equalsIgnoreCase("false")) {
			if (topicLockModuleName != null
					&& !topicLockModuleName.equals("")) {
				if (topicLockModuleName.equalsIgnoreCase("topic")) {
					ApplicationUtil.displayLockedAlert(context,
							topicLockMessage);
					isLock = true;
				}
			}
		}
		return isLock;
	}

	@Override
	public boolean isBackTrue() {
		// Always false.
		return false;
	}

	public String getOnlineText() {
		// Set only on the edit-submission path of loadAssignmentDetailList; otherwise null.
		return onlineText;
	}

	public ArrayList<FileChooseDto> getUploadedFiles() {
		// Same source as getOnlineText: filled only for an edit submission, otherwise null.
		return fileUpload;
	}

	/**
	 * A true result from ApplicationUtil is cached in isStudentViewEnabled and returned from then
	 * on; a false result is asked again on each call.
	 */
	public boolean isStudentView() {
		if (!isStudentViewEnabled) {
			boolean val = ApplicationUtil.isStudentView(userRole, context);
			if (val == true) {
				isStudentViewEnabled = true;
			} else {
				isStudentViewEnabled = false;
			}
		}
		return isStudentViewEnabled;
	}

	/**
	 * Stores the availability result in assignmentActivityValue, which loadAssignmentDetailList
	 * checks; when it is non-zero, topicId is taken from the first row of the assignment list, and
	 * a failed lookup is logged and keeps the old topicId.
	 */
	public int getAssignmentDataActivity() {
		assignmentActivityValue = AvailabilityChecks
				.checkAssignmentAvailable(serverId, context);
		if (assignmentActivityValue != 0) {
			AssignmentEntity assignmentEntity = new AssignmentEntity();
			try {
				ArrayList<ArrayList<String>> assignmentRows = assignmentEntity
						.getAssignmentListById(serverId);
				topicId = assignmentRows.get(0).get(0);
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
		}

		return assignmentActivityValue;
	}


}
