/*
 * Lets the user type a topic name for a course and save it as a new topic or as an edit of an
 * existing one. onCreate reads the course id from the argument bundle, plus the topic id and name
 * when the "editTopic" key is present; onCreateView builds the view, the message handlers and the
 * submit listener. On submit, the text is validated and saveTopicInDB writes the topic on a
 * background thread, then posts to a handler that runs on the main thread to dismiss the loader
 * and show a result or open the concept screen. The screen registers for server-id callbacks in
 * onCreate and removes itself in onDestroy; updateServerID swaps local course or topic ids for
 * server ids in both the fields and the shared bundle that is passed to the next screen.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.R;

import app.sync.task.FallbackSyncTask;

public class TalbevelAddTopicFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {

	private CustomEditText addTopicEdittext;
	private String courseId;
	private CustomAlphaAnimatedButton submitButton;
	/**
	 * Set only when the bundle has an "addTopic" key; after a new topic is saved it selects a
	 * success popup (message 1) instead of opening the concept screen (message 0).
	 */
	private boolean addTopicOnly= false;
	private Context context;

	String identityForFragment;
	private TextItem2 topicListDTO;
	private TalbevelProgressDialog progressDialog;
	/**
	 * Built in onCreateView with the Handler(Callback) constructor, so each one uses the main
	 * thread's looper and its callback may touch views even when the message comes from the save
	 * thread.
	 */
	private Handler addTopicHandler,internetErrorHandler,updatedOfflineHandler,updateTopicHandler,updateTopicErrorhandler,errorHandler,addTopicErrorhandler;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	Bundle bundle;
	/**
	 * A non-null topicNameGlobal marks edit mode; saveTopicInDB, its error path and onCreateView
	 * all test it to choose update over add.
	 */
	private String topicNameGlobal,topicId,isSync, topicServerId;
	private String previousFragment;
	private Toolbar toolbar;
	private DrawerLayout leftDrawer;
	
	/**
	 * The caller's bundle is nested under "parameters"; onCreate falls back to the top-level
	 * arguments when that key is absent.
	 */
	public static TalbevelAddTopicFragment newInstance(String fragmentname, Bundle bundle) {
		TalbevelAddTopicFragment fragment = new TalbevelAddTopicFragment();
		Bundle args = new Bundle();
		 args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * save topic name in database
	 */
	private void saveTopicInDB(final String topicName){ 
		if(topicNameGlobal!=null) {
			progressDialog = new TalbevelProgressDialog(context).show(context, "", 
							ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateTopicProgressLoader));
		}
		else {
			progressDialog = new TalbevelProgressDialog(context).show(context, "", 
							ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addTopicProgressLoader));
		}
		// The database write runs off the main thread, so results reach the UI only through the
		// handlers.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					TextItem2 topicsDTO = new TextItem2();
					topicsDTO.setText2(courseId);
					topicsDTO.setText4(topicName);
					topicsDTO.setText8("0");
					topicsDTO.setText7("0");
					topicsDTO.setPlaceholderA("0");
					TopicEntity topicentity = new TopicEntity();
					// Edit path: keeps the existing topic id, marks the row with state "2" and
					// stamps the current time before updating.
					if(topicNameGlobal!=null) {
						topicsDTO.setText1(topicId);
						topicsDTO.setText15("2");// edit state or update state.
						topicsDTO.setText17("0");	
						topicsDTO.setPlaceholderC(Long.toString(ApplicationUtil.getCurrentUnixTime()));				
						topicentity.updateTopicToDB(topicsDTO,context);
						MLog.debug("add topic fragment inside internet available");
						updateTopicHandler.sendEmptyMessage(0);
					}
					else {
						// Add path: uses "0" as the id and state "1"; the id returned by
						// addTopicToDB is kept in topicServerId, which addTopicHandler copies into
						// the bundle. It is assigned before the message is sent, so the handler
						// reads the new value.
						topicsDTO.setText1("0");
						topicsDTO.setText15("1");// ADD state.
						topicsDTO.setPlaceholderC("0");
						topicsDTO.setText5("");
						topicServerId = topicentity.addTopicToDB(topicsDTO);
						MLog.debug("add topic fragment inside internet available");
						topicsDTO.setText17(topicServerId+"");
						// Message 1 shows a popup and stays here; message 0 moves on to the
						// concept screen.
						if (addTopicOnly)
							addTopicHandler.sendEmptyMessage(1);
						else
							addTopicHandler.sendEmptyMessage(0);
					}
					printLog.log("add topic"," fragment save to database called");
				}
				catch(Exception e) {
					ApplicationUtil.loggerInfo(e);
					if(topicNameGlobal!=null)
						updateTopicErrorhandler.sendEmptyMessage(0);
					else
						addTopicErrorhandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	/**
	 *  This method is used to send ADD TOPIC  to the server.
	 */
	private void sendTopicToServer(TextItem2 dto) {

		INetworkService addTopicService = SyncManager.getInstance().createService(
				FallbackSyncTask.class);
		if (addTopicService != null) {
			// State "2" is an update keyed on the topic id in text1; any other state is an add
			// keyed on text17.
			if(dto.getText15().equalsIgnoreCase("2")){
				addTopicService.setModuleType("updateTopic");
				addTopicService.setEntityID(dto.getText1());// topic id is take for update topic
			}
			else{
				addTopicService.setModuleType("addTopic");
				addTopicService.setEntityID(dto.getText17());
			}
			addTopicService.setEntityDTO(dto);
			addTopicService.setContext(context);
			addTopicService.setInput();
		}
		SyncEventManager.getInstance().fireEventStartNetwork(addTopicService);
	}

	/**
	 * Method for DisPlay Back Press dialog
	 *
	 * @param errorMsg input message to be shown
	 */
	private void showBackPressMessage(String errorMsg) {
		// The dialog cannot be cancelled, so the user must pick yes, which pops back through the
		// previousFragment entry, or no, which clears the DISABLE_BACK_PRESS flag that
		// onBackPressedFragment set.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(errorMsg);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 1: pop inclusive of the named back stack entry
						ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
					}
				});

		builder.setNegativeButton(context.getResources().getString(R.string.no_btn_heading),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ApplicationUtil.DISABLE_BACK_PRESS = false;
					}
				});
		final AlertDialog alertDialog = builder.create();
		// Button colours are set in the show listener because getButton returns the buttons only
		// once the dialog has been shown.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				alertDialog
						.getButton(AlertDialog.BUTTON_POSITIVE)
						.setTextColor(context.getResources().getColor(
								R.color.green_text));
				alertDialog
						.getButton(AlertDialog.BUTTON_NEGATIVE)
						.setTextColor(context.getResources().getColor(
								R.color.green_text));
			}
		});
		alertDialog.show();
	}

	/**
	 * Method to validate EditText
	 * 
	 */
	private boolean validateedittext(){
		this.addTopicEdittext.setError(null);
		View focusView = null;
		boolean cancel = false;
		// Whitespace-only input is cleared and flagged; for example "   " trims to "" and returns
		// false. Valid text is passed to saveTopicInDB as typed, so " Algebra " keeps its spaces.
		if(TextUtils.isEmpty(addTopicEdittext.getText().toString().trim())){
			addTopicEdittext.getText().clear();
			addTopicEdittext.setError(context.getString(R.string.addtopicn_edittexterror));
			focusView = addTopicEdittext;
			cancel = true;
		}
		if(cancel){
			focusView.requestFocus();
			return false;
		}
		return true;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeping the instance across configuration changes preserves fields such as bundle,
		// courseId and topicId.
		setRetainInstance(true);
	}
	public void dismissLoader(){
		// Clearing the field after dismissing means a second call does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// The host activity must implement GetSelected, otherwise this cast throws
		// ClassCastException.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
		toolbar = ApplicationUtil.getInstance().getToolBar();
		leftDrawer = ApplicationUtil.getInstance().getDrawer();

	}
	@Override
	public boolean onBackPressedFragment(){
		// Confirmation is asked only when a previous screen was recorded; the method returns false
		// in both cases.
		if (previousFragment != null){
			ApplicationUtil.DISABLE_BACK_PRESS = true;
			showBackPressMessage(context.getResources().getString(
					R.string.exit_course_creation_process));
		}
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			identityForFragment = getArguments().getString("fragmentname");
			bundle = getArguments().getBundle("parameters");
			if(bundle==null){
				bundle = getArguments();
			}
		}
		// Without "course_server_id" the course id stays null and neither add nor edit mode fields
		// are set.
		if(bundle.containsKey("course_server_id")){
			courseId = bundle.getString("course_server_id");
			if(bundle.containsKey("addTopic"))
				addTopicOnly= true;
			// Edit mode also needs "topicId" and "topicName"; a null topicName leaves the screen
			// in add mode.
			if(bundle.containsKey("editTopic")){
				topicId = bundle.getString("topicId");
				topicNameGlobal= bundle.getString("topicName");
				isSync= bundle.getString("isSync");
			}

		}
		else{			MLog.debug("add topic courseid is not there in bundle");

		}
		// Registers for updateServerID callbacks, so a course or topic synced while this screen is
		// open can update its local IDs. onDestroy removes it again.
		SyncEventManager.getInstance().addResponseIDService(this);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_topic, container, false);
		submitButton = (CustomAlphaAnimatedButton) view.findViewById(R.id.submitbutton_addtopic);
		addTopicEdittext =(CustomEditText) view.findViewById(R.id.topic_name_edittext);
		addTopicEdittext.requestFocus();
        // previousFragment is read here rather than in onCreate, so it is set again each time the
        // view is rebuilt.
        if (bundle != null) {
            if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT))
            previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
        }
		// In edit mode the field starts with the current name.
		if(topicNameGlobal!=null){
			addTopicEdittext.setText(topicNameGlobal);
		}
		Toolbar toolbar = ApplicationUtil.getInstance().getToolBar();
		TextView topHeaderText = (SimpleAlphaAnimatedTextView) toolbar
				.findViewById(R.id.topHeaderText);
		topHeaderText.setVisibility(View.VISIBLE);
		// The header shows the add-topic title in edit mode as well.
		topHeaderText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.add_topic));

		// Each handler here dismisses the loader before showing its message, so no progress dialog
		// is left on screen.
		internetErrorHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				MLog.debug("add topic handler called topic is successfully added there is no internet");
				String offlineAddSuccessful = getString(R.string.addTopicOffline);
				displayErrorMsg(offlineAddSuccessful);
				return false;
			}
		});
		
		updatedOfflineHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				MLog.debug("update topic offline handler called topic is successfully update there is no internet");
				String offlineUpdateSuccessful = getString(R.string.updateTopicOffline);
				displayErrorMsg(offlineUpdateSuccessful);
				return false;
			}
		});
		
		updateTopicHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				MLog.debug("update topic handler called topic is successfully ");
				String updateTopicFinalStatus = getString(R.string.updateTopicSuccess);
				ApplicationUtil.showAlertPopUp(context, updateTopicFinalStatus);
				return false;
			}
		});
		
		updateTopicErrorhandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				MLog.debug("update topic handler called topic is error ");
				String updateTopicFinalStatus = getString(R.string.updateTopicFail);
				displayErrorMsg(updateTopicFinalStatus);
				return false;
			}
		});
		
		errorHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				MLog.debug("add topic handler called topic inside error catch exception");
				String exceptionCatchExp = getString(R.string.addTopicFail);
				displayErrorMsg(exceptionCatchExp);
				return false;
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old error is cleared and the keyboard hidden before validation, so a fresh
				// error appears only if the text is still empty.
				addTopicEdittext.setError(null);
				hideSoftKeyBoard();
				if(validateedittext()){
					saveTopicInDB(addTopicEdittext.getText().toString());
				}
				else{
					MLog.debug("add topic inside else validate text ");

				}
			}
		});
		// topicServerId is put into the shared bundle before the concept screen is opened, so that
		// screen receives the new topic's id.
		addTopicHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				bundle.putString("topicServerId",topicServerId);
				dismissLoader();
				switch (msg.what) {
					case 0:
						ApplicationUtil.openClass(TalbevelAddConceptFragment.newInstance(TalbevelAddConceptFragment.class.getName(), bundle), (AppCompatActivity)context);
						break;
					case 1:
						String finalStatus = getString(R.string.addedTopicSuccess);
						ApplicationUtil.showAlertPopUp(context, finalStatus);
						break;
				}
				return false;
			}
		});
		addTopicErrorhandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				String finalStatus = getString(R.string.addTopicFail);
				ApplicationUtil.showAlertPopUp(context, finalStatus);
				return false;
			}
		});
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so the sync manager stops calling this screen after
		// it is destroyed.
		SyncEventManager.getInstance().removeResponseIDService(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getSelected.getSelectedFragmentName(95,false);
		// Coming from the course type screen, the drawer is locked closed and the navigation icon
		// removed, so leaving goes through the back-press confirmation.
		if(previousFragment!=null && previousFragment.equalsIgnoreCase("TalbevelCourseTypeFragment")) {
			leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			toolbar.setNavigationIcon(null);
		}
		sendAnalyticEventDataFireBase("Add Topic",
				previousFragment, "AddModule", "topic", "Topic Added");
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		printLog.log("is add topic is in forground",String.valueOf(ApplicationUtil.isAppOnForeground()));
	}

	@Override
	public void updateServerID(String course_id, String responsefor,
							   String local_serve_id) {
		// A course id is swapped only when the callback's local id matches this screen's; for
		// example courseId "L12" and a call ("S57", "CourseServerID", "L12") leave courseId and
		// the bundle's "course_server_id" as "S57".
		if(responsefor.equalsIgnoreCase("CourseServerID")) {
			MLog.warn("create closed course fragment ID on Add Topic is === "+course_id+" response for == "+ responsefor + " " +
                    "local_server_id == "+local_serve_id);
			if (courseId!=null && local_serve_id!=null && local_serve_id.equalsIgnoreCase(courseId)) {
				courseId = course_id;
                bundle.putString("course_server_id",course_id);
			}
		}
		if(responsefor.equalsIgnoreCase("topicServerID")) {
			MLog.warn("create closed course fragment ID on Add Topic is === "+course_id+" response for == "+ responsefor + " " +
					"local_server_id == "+local_serve_id);
			// The bundle is written only when the response names the topic this screen holds.
			if (topicId!=null && local_serve_id!=null && local_serve_id.equalsIgnoreCase(topicId)) {
				// The server id arrives in the course_id parameter; it replaces topicId and is
				// stored under the same "topicServerId" key that addTopicHandler writes.
				topicId = course_id;
				bundle.putString("topicServerId",topicId);
			}
		}
	}
}
