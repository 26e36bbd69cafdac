/*
 * Lists the concepts of one topic together with their activities and offers a publish button whose
 * target depends on the course type. The concept list is loaded from BlockEntity on an AsyncTask
 * and handed to a ConceptAdapter. If the list is null or empty, a message is shown instead. The
 * fragment registers with SyncEventManager for server-id responses between onCreate and onDestroy,
 * and for worker events from onStart. When a local id is replaced by a server id, the change goes
 * into the fields, the adapter and the bundle, and any concept response or successful dummy
 * download reloads the list. Back presses ask for confirmation unless the user came from
 * TalbevelTopicContent.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ConceptAdapter;
import app.adapters.DrawerToggleHelper;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.TopicDetail;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.List;

/**
 * This class used to provide introduction to select edit Concept or Add
 * Activities
 * 
 */
public class TalbevelAddActivityFragment extends TalbevelModuleSearchImplActivity
		implements ISyncNotifyResponseIDService, ISyncWorkerSubscriber {
	private RecyclerView conceptRecyclerView; // Adapter
	private LinearLayoutManager mLayoutManager;
	/**
	 * Created in onCreateView and bound to the main thread's looper, so a reload asked for from
	 * workerSucceed runs on the UI thread.
	 */
	private Handler updateScreenHandler;
	
	private CustomAnimatedButton publishButton;
	/**
	 * Written by the background task and read on the UI thread in onPostExecute.
	 */
	private List<TopicDetail> conceptList;
	/**
	 * Chooses the drawer state in onResume, the publish target and whether back press asks for
	 * confirmation.
	 */
	private String previousFragment = null;
	private String topicId;
	private String blockId, blockUniqueId;
	@SuppressWarnings("unused")
	private String quizcmid;
	private String quizId;
	@SuppressWarnings("unused")
	private String quizLocalId;
	private ConceptAdapter mListAdapter;
	private String courseServerId;
	private String courseName;
	private String moduleType;
	private CustomAnimatedTextView addContentMessage;
	private CustomAnimatedLinearLayout mainLayoutContentMessage;
	private View view;
	private Context context;
	String identityForFragment;
	private String fromScreen;
	Bundle bundle = null;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private Toolbar toolbar;
	/**
	 * A string flag passed to the adapter; a conceptServerId response sets it to "1".
	 */
	private String isSyncedTopic;
	private DrawerToggleHelper myCustomToggleListener;
	private DrawerLayout leftDrawer;
	
	private void loadConceptList() {
		// Each call starts a new task. AsyncTask.execute queues tasks on a serial executor, so
		// overlapping loads run one after another.
		new AsyncConceptList().execute();
	}

	public static TalbevelAddActivityFragment newInstance(String fragmentName,
			Bundle bundle) {

		TalbevelAddActivityFragment talbevelAddActivityFragment = new TalbevelAddActivityFragment();
		Bundle args = new Bundle();
		// Uses the same keys that onCreate reads back.
		args.putString("fragmentname", fragmentName);
		args.putBundle("parameters", bundle);
		talbevelAddActivityFragment.setArguments(args);
		return talbevelAddActivityFragment;
	}

	/***
	 * this class is used for calling function in back thread
	 * 
	 */
	public class AsyncConceptList extends AsyncTask <Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// topicId is read on the worker thread and can be replaced by updateServerID while
				// a load is running.
				BlockEntity blockName = new BlockEntity(topicId);
				conceptList = blockName.getBlocksDetailsWithActivities(topicId);
			} catch (Exception e) {
				// After a failure conceptList keeps its earlier value, so the screen shows either
				// the previous list or the empty message.
				printLog.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so the RecyclerView can be touched here.
			setConceptAdapter();
			super.onPostExecute(result);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		this.context = context;
		// The host activity must implement GetSelected, or this cast throws ClassCastException.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		toolbar = ApplicationUtil.getInstance().getToolBar();
		getSelected=(TalbevelDirectionHelpImplActivity.GetSelected) context;
		// The drawer and its toggle come from the shared ApplicationUtil instance and are used in
		// onResume.
		leftDrawer=ApplicationUtil.getInstance().getDrawer();
		myCustomToggleListener=ApplicationUtil.getInstance().getContentToggle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MLog.info("oncreate called add activity screen");
		if (getArguments() != null) {
			identityForFragment = getArguments().getString("fragmentname");
			bundle = getArguments().getBundle("parameters");
		}
		if (bundle == null) {
			// The debug log below dereferences bundle, so one of these two sources must supply it.
			bundle = ApplicationUtil.getInstance().getBundleInfo();
		}

		printLog.debug("bundle value is",
				bundle.getString("course_server_id") + bundle.getString("topicServerId"));
		// onDestroy removes it again.
		SyncEventManager.getInstance().addResponseIDService(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SyncEventManager.getInstance().removeResponseIDService(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values are read from the bundle each time the view is built, so ids written back by
		// updateServerID survive a rebuilt view.
		if (bundle != null) {
			courseServerId = bundle.getString("course_server_id");
			courseName = bundle.getString("courseName");
			topicId = bundle.getString("topicServerId");
			fromScreen = bundle.getString("fromScreen");
			// When the key is absent, isSyncedTopic keeps its current value, which starts as null.
			if (bundle.containsKey("isSyncedTopic")) {
				isSyncedTopic = bundle.getString("isSyncedTopic");
			}
			if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)) {
				previousFragment = bundle
						.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
			}
		}

		view = inflater.inflate(R.layout.talbevel_add_activity_concept_list,
				container, false);
		// Get a reference for the list.
		conceptRecyclerView = (RecyclerView) view.findViewById(R.id.listConcept);
		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		conceptRecyclerView.setHasFixedSize(true);

		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());
		conceptRecyclerView.setLayoutManager(mLayoutManager);
		publishButton = (CustomAnimatedButton) view
				.findViewById(R.id.publishLayout);
		mainLayoutContentMessage = (CustomAnimatedLinearLayout) view
				.findViewById(R.id.mainParentNoti);
		addContentMessage = (CustomAnimatedTextView) view
				.findViewById(com.talbevel.teacher.R.id.contentAddMessage);

		publishButton.setText(context.getResources().getString(R.string.publishTxt));

		// The header view belongs to the activity's shared toolbar, so this screen overwrites its
		// title and hides the search button.
		SimpleAlphaAnimatedTextView topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil
				.getInstance().getToolBar().findViewById(R.id.topHeaderText);
		topHeaderText.setVisibility(View.VISIBLE);
		topHeaderText.setText(
				ApplicationUtil.getApplicatioContext().getResources().getString(R.string.add_activities));
		((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar()
				.findViewById(R.id.searchbtnmain)).setVisibility(View.GONE);
		// The first load; onResume starts another one, so the list loads twice when the screen
		// first opens.
		loadConceptList();
		setHelpURL(); 
		sendAnalyticsData("Add Activity");
		// The message content is ignored and any message triggers a reload; returning false lets
		// the handler process it further.
		updateScreenHandler = new Handler( new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				loadConceptList();
				return false;
			}
			
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the host which screen is showing, through the GetSelected interface.
		getSelected.getSelectedFragmentName(94,false);
		sendAnalyticEventDataFireBase("Add Activity", previousFragment, "AddModule", "topic", "view_screen");
		// Three cases are checked in order. A non-null fromScreen hides publishing. Otherwise, a
		// previous fragment of TalbevelClosedCoursePublish or TalbevelCourseTypeFrgrament
		// (compared case-insensitively) locks the drawer closed and removes the navigation icon.
		// Any other case turns the drawer indicator back on.
		if(fromScreen != null) { publishButton.setVisibility(View.GONE); }
		else if(previousFragment!=null && (previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish") || previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament")) ){
				leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				toolbar.setNavigationIcon(null);
		} else {
			myCustomToggleListener.setDrawerIndicatorEnabled(true);
			myCustomToggleListener.syncState();
		}

		// The listener is set again on every resume, which replaces the previous one.
		publishButton.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View lst_view) {
				sendAnalyticEventDataFireBase("Add Activity", previousFragment, "AddModule", "topic", "Publish button");

				if (bundle != null) {
					if (previousFragment != null && previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish")) {
						// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry
						// is popped as well.
						ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
					} else if (bundle.getString("selected_course_type") != null && bundle.getString("selected_course_type").equalsIgnoreCase("professionalCourse")) {

						// getInt returns 0 when the key is missing, so a professional course with
						// no type id opens the self-paced screen. A type id of 1 opens the
						// instructor-led screen, and any other value does nothing.
						if (bundle.getInt("selected_professional_course_type_id") == 0) {

							ApplicationUtil.openClass(TalbevelSelfPacedPublishFragment.newInstance(TalbevelSelfPacedPublishFragment.class.getName(), bundle), (AppCompatActivity) context);

						} else if (bundle.getInt("selected_professional_course_type_id") == 1) {

							ApplicationUtil.openClass(TalbevelInstructorLedPublishFragment.newInstance(TalbevelInstructorLedPublishFragment.class.getName(), bundle), (AppCompatActivity) context);

						}
					} else if (bundle.getString("selected_course_type") != null && bundle.getString("selected_course_type").equalsIgnoreCase("closedCourse")) {
						// A course type other than professional or closed, or a null bundle, makes
						// the button do nothing.
						ApplicationUtil.openClass(TalbevelClosedCoursePublishFragment.newInstance(TalbevelClosedCoursePublishFragment.class.getName(), bundle), (AppCompatActivity) context);

					}
				}
			}
		});
		// Populate all the Concept

		loadConceptList();
	}


	/**
	 * Function used to display show list having concept value
	 */
	private void setConceptAdapter() {

		// A null list and an empty list both lead to the no-concept message.
		if (conceptList != null && conceptList.size() > 0) {
			mainLayoutContentMessage.setVisibility(View.GONE);
			try {

				// A new adapter is built on every load, with the current ids and sync flag.
				mListAdapter = new ConceptAdapter(context,
						conceptList, printLog, this, topicId, courseServerId,
						courseName, previousFragment, isSyncedTopic);
				// The divider is added only once, so reloads do not stack extra dividers.
				if (conceptRecyclerView.getItemDecorationCount() == 0) {
					conceptRecyclerView.addItemDecoration(new ListDivider(ApplicationUtil.context.getResources().getDrawable(R.drawable.line_divider_course)));
				}
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
			// If building the adapter threw, the previous adapter, if there is one, still gets the
			// new data.
			if(mListAdapter!=null){
				mListAdapter.updateData(conceptList, isSyncedTopic);
				conceptRecyclerView.setAdapter(mListAdapter);
			}

		} else {
			// Visibility is changed only while the fragment is attached, but the message text is
			// set in both cases.
			if (isAdded()) {
				mainLayoutContentMessage.setVisibility(View.VISIBLE);
			}
			addContentMessage.setText(ApplicationUtil.getApplicatioContext()
					.getResources().getString(R.string.no_concept));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Worker events are delivered from the start of the fragment until onStop removes the
		// subscription.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		// The subscription is removed only while the app is in the foreground; stopping in the
		// background leaves it in place.
		if(ApplicationUtil.isAppOnForeground()){
			printLog.debug("Sync Event UnSubscribed", "");
			SyncEventManager.getInstance().removeWorkerSubscriber(this);
		}
	}
	@Override
	public void updateServerID(String serverCourseID, String responseFor,
			String localServerID) {
		// Response kinds are matched case-insensitively, and serverCourseID carries the new server
		// id for every kind. For example, a courseServerId of "abc" and a localServerID of "ABC"
		// match, so courseServerId becomes serverCourseID.
		if (responseFor.equalsIgnoreCase("CourseServerID")) {
			MLog.warn("create closed course fragment ID on Add Activity is === " + serverCourseID + " response for == " + responseFor + " local_server_id == " + localServerID);
			if (courseServerId != null && localServerID != null) {
				if (courseServerId.equalsIgnoreCase(localServerID)) {
					courseServerId = serverCourseID;
					if (mListAdapter != null) {
						mListAdapter.setCourseId(courseServerId);
					}
					if (bundle != null) {
						// Writing the id back into the bundle lets a rebuilt view and the publish
						// screens see the server id.
						bundle.putString("course_server_id", courseServerId);
					}
				}
			}
		}
		if (responseFor.equalsIgnoreCase("topicServerID")) {
			MLog.warn("create closed course fragment ID on Add activity is === " + serverCourseID + " response for == " + responseFor + " local_server_id == " + localServerID);
			if (topicId != null && localServerID != null) {

				if (topicId.equalsIgnoreCase(localServerID)) {
					topicId = serverCourseID;
					if (mListAdapter != null) {
						mListAdapter.setTopicId(topicId);
					}
					if (bundle != null) {
						bundle.putString("topicServerId", topicId);
					}
				}
			}
		}
		if (responseFor.equalsIgnoreCase("conceptServerId"))
		{
			MLog.warn("create closed course fragment ID on Add activity is === " + serverCourseID + " response for == " + responseFor + " local_server_id == " + localServerID);
			// A concept response is not compared with any id; it always marks the topic as synced
			// and reloads the list.
			isSyncedTopic = "1";
			loadConceptList();

		}
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must choose. Yes pops back to and including
	 * previousFragment, and No clears DISABLE_BACK_PRESS.
	 */
	private void showBackPressMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.yes_btn_heading),
				new DialogInterface.OnClickListener()
				{public void onClick(DialogInterface dialog, int whichButton)
				{ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);} } );
		builder.setNegativeButton(context.getString(R.string.no_btn_heading),
				new DialogInterface.OnClickListener()
				{public void onClick(DialogInterface dialog, int whichButton){
					ApplicationUtil.DISABLE_BACK_PRESS=false;
				}
				});
		final AlertDialog alertDialog = builder.create();

		// The button colours are set in the show listener because the dialog's buttons only exist
		// once it is shown.
		alertDialog.setOnShowListener( new DialogInterface.OnShowListener()
		{public void onShow(DialogInterface dialog){
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
					.setTextColor(context.getResources().getColor(R.color.green_text));
			alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
					.setTextColor(context.getResources().getColor(R.color.green_text));
		}
		});
		alertDialog.show();
	}
	@SuppressWarnings("null")
	@Override
	public boolean onBackPressedFragment() {
		// Except when the user came from TalbevelTopicContent, back press is blocked and needs
		// confirmation. The method always returns false.
		if (previousFragment != null) {
			if(!previousFragment.equalsIgnoreCase("TalbevelTopicContent")) {
				// The flag stays true until the dialog's No button clears it; a null
				// previousFragment skips the dialog altogether.
				ApplicationUtil.DISABLE_BACK_PRESS = true;
				showBackPressMessage(context.getResources().getString(R.string.exit_course_creation_process));
			}
		}

		return false;
	}
	// Reloads the concept list once the dummy file download worker succeeds
	@Override
	public void workerSucceed(ISyncWorkerService syncWorker) {
		if (syncWorker.getWorkerServiceName().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)){
			// Posting to the handler moves the reload onto the main thread, whatever thread the
			// worker reports from.
			updateScreenHandler.sendEmptyMessage(0);
		}
	}
	/**
	 * A failed worker leaves the list as it is.
	 */
	@Override
	public void workerFailed(ISyncWorkerService syncWorker) {
	}
	@Override
	public void startWorker(ISyncWorkerService syncWorker, boolean workerAvail) {
	}
	}
