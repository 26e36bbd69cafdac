package com.talbevel.teacher.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.peltenia.touchgllib.o;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerFragment;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.webview.util.WebViewHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Fragment that shows one topic's content in a web view, with a right-drawer menu whose entries
 * depend on build and role settings. It also takes scroll, sync, media and note-badge callbacks.
 */
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity
        implements TextToSpeech.OnInitListener, ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, o, GetMediaFilesReady,
        ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {


	/**
	 * Becomes true after block heights are first measured in onDomLoaded.
	 */
	private boolean flagIsPageFinished = false;
	private Context context;
	private View view;
	private TalbevelTopicWebView mWebView;
	private HashMap updateAssignIdList;
	private HashMap updateQuizIdList;
	private String userRole;
	private RelativeLayout layoutNoConceptMessage;
	private CustomAnimatedTextView noConceptMessage;
	private String[] web ;
	private CustomAlphaAnimatedTextView addConceptButton;

	private TopicEntity topicEntityObj;
	private ArrayList<ArrayList<String>> listDBElement;
	private ContentResolver cResolver;
	private String searchBlockId;
	private CustomAnimatedTextView addContentMessage;
	private TalbevelProgressDialog topicLoadingDialog;
	private boolean flagBlockTTS;
	private String courseIdString;
	private ListView attachmentListView;
	public Chronometer chronometerFocus;
	private String courseShortName;
	private String isSyncedTopic;
	private String blockReferenceScreen;
	private String activityType;
	private String topicId;
	private String courseType;
	private String courseCurrency;
	private String courseAmount;
	private String courseCommission;
	private String topicName;
	private ArrayList<String> listVisibleHeaders;
	private long lastVisibleScolled;
	private long totalScrollValueHeight;
	protected boolean TTS_START_FLAG;
	private NavigationView rightNavigationDrawer;
	private String brdStrCourseName;
	private AddContentUploadDTO whiteDto;
	/**
	 * Entries come from the drawer string array chosen in onCreate.
	 */
	private String[] list_array;
	Integer[] imageId;
	// right drawer content selection (1 = selected)
	private int topicContentSelected;
	private TextToSpeech mTts;

	/**
	 * Keys are block ids. The linked map keeps insertion order, so script calls and height
	 * measurement follow that order.
	 */
	private LinkedHashMap<String, ScrollDto> mapBlockFile;
	private String addcontent;
	private LinearLayout linearAttachment, linearListView, linearWebViewContainer;
	private boolean showDrawerNot = false;
	private boolean isRecentActivity;

	private Toolbar toolbar;
	private Bundle bundle;
	DraggablePanel draggablePanel;
	VideoPlayerFragment placeFragment;
	private CustomAnimatedButton imageBtnPublish;
	private CustomAnimatedButton insertLayout;
	private CustomAnimatedLinearLayout mainLayoutContentMessage;
	private CustomAlphaAnimatedTextView publishContent;
	private SimpleAlphaAnimatedTextView topHeaderText;

	private String previousFragment;

	private boolean navigateCourseList;

	private FrameLayout mWebviewContainer;
	BroadcastReceiver mScreenStateReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Callers may nest the real parameters under "parameters". When that key is absent, the
		// arguments bundle itself holds them.
		if(this.getArguments()!=null){
			bundle = this.getArguments().getBundle("parameters");
			if (bundle == null) {
				bundle = this.getArguments();
			}
		}


		// The label array web and the icon array imageId are read side by side, so each branch
		// must keep them the same length and order. The creator branch has 12 of each, the
		// non-creator branch 11, the live-class branch 10 and the default branch 9. Adding a menu
		// entry means adding its icon at the same index.
		if (ApplicationConstantBase.BUILD_CONFIG == 1) {

			if (ApplicationConstantBase.IS_COURSE_CREATOR) {
				web = new String[]{getString(R.string.add_topic), getString(R.string.add_activity), getString(R.string.addcontent_nav), ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"), getString(R.string.quiz_and_assignment),

						ModuleLabelSingleton.getModuleLabelHashMap().get("liveclasses"), ModuleLabelSingleton.getModuleLabelHashMap().get("notes") ,getString(R.string.voice), ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"), getString(R.string.settings), getString(R.string.toc), ModuleLabelSingleton.getModuleLabelHashMap().get("help")};


				imageId = new Integer[]{R.drawable.add_topic, R.drawable.add_activities, R.drawable.add_content, R.drawable.attachment_icon_topic, R.drawable.quiz_assignment_topic_menu, R.drawable.live_classes, R.drawable.topic,
															R.drawable.voice_topic_menu, R.drawable.bookmark_topic_menu, R.drawable.setting_topic_menu, R.drawable.topic_of_content, R.drawable.help};



			list_array = getResources().getStringArray(R.array.rightdrawerlist_topiccontent_esp);

			} else{

				web = new String[]{getString(R.string.add_activity), getString(R.string.addcontent_nav), ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"), getString(R.string.quiz_and_assignment),

						getString(R.string.live_classes), ModuleLabelSingleton.getModuleLabelHashMap().get("notes") ,getString(R.string.voice), ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"), getString(R.string.settings), getString(R.string.toc), ModuleLabelSingleton.getModuleLabelHashMap().get("help")};


				imageId = new Integer[]{R.drawable.add_activities, R.drawable.add_content, R.drawable.attachment_icon_topic, R.drawable.quiz_assignment_topic_menu, R.drawable.live_classes, R.drawable.topic,
															R.drawable.voice_topic_menu, R.drawable.bookmark_topic_menu , R.drawable.setting_topic_menu, R.drawable.topic_of_content, R.drawable.help};

				list_array = getResources().getStringArray(R.array.rightdrawerlist_topiccontent_esp_coursecreator);

			}

		} else if (ApplicationConstantBase.LIVE_CLASS_CONFIG) {

			web = new String[]{getString(R.string.addcontent_nav), ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"), getString(R.string.quiz_and_assignment),

					ModuleLabelSingleton.getModuleLabelHashMap().get("liveclasses"), ModuleLabelSingleton.getModuleLabelHashMap().get("notes") , getString(R.string.voice), ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"), getString(R.string.settings), getString(R.string.toc), ModuleLabelSingleton.getModuleLabelHashMap().get("help")};

			imageId = new Integer[]{R.drawable.add_content, R.drawable.attachment_icon_topic, R.drawable.quiz_assignment_topic_menu, R.drawable.live_classes,
													R.drawable.topic, R.drawable.voice_topic_menu, R.drawable.bookmark_topic_menu, R.drawable.setting_topic_menu, R.drawable.topic_of_content, R.drawable.help};

			list_array = getResources().getStringArray(R.array.rightdrawerlist_topiccontent);

		} else {

			web = new String[]{getString(R.string.addcontent_nav), ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"), getString(R.string.quiz_and_assignment),

					ModuleLabelSingleton.getModuleLabelHashMap().get("notes"), getString(R.string.voice), ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"), getString(R.string.settings), getString(R.string.toc), ModuleLabelSingleton.getModuleLabelHashMap().get("help")};
			imageId = new Integer[]{R.drawable.add_content, R.drawable.attachment_icon_topic, R.drawable.quiz_assignment_topic_menu,
													R.drawable.topic, R.drawable.voice_topic_menu, R.drawable.bookmark_topic_menu, R.drawable.setting_topic_menu,  R.drawable.topic_of_content, R.drawable.help};
			list_array = getResources().getStringArray(R.array.rightdrawerlist_topiccontent);

		}
		// Registration for ACTION_SCREEN_OFF is skipped when there is no receiver or no home
		// instance.
		if(mScreenStateReceiver != null){
			if(ApplicationUtil.getHomeInstance()!= null) {
				ApplicationUtil.getHomeInstance().registerReceiver(mScreenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.talbevel_topic_content, container,
				false);
		MLog.info("=========== Inside On Create Start ==========");


		// If the content drawer lookup fails, rightNavigationDrawer stays null and view creation
		// continues.
		try {
			rightNavigationDrawer = (NavigationView) ApplicationUtil.getInstance().getContentDrawer()
					.findViewById(R.id.nav_view_right);
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		// Show Progress Dialog
		topicLoadingDialog = new TalbevelProgressDialog(context)
				.show(getActivity(), "", getString(R.string.PROGRESS_MSG_CONTENT));
		topicLoadingDialog.setCancelable(false);

		insertLayout = (CustomAnimatedButton) view.findViewById(R.id.insertlayout);
		insertLayout.setText(R.string.inserttext);
		

		// Color.parseColor throws on a malformed theme string, and isEmpty throws on a null one.
		// Either case is logged and the button keeps its layout background.
		try {

			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {

				insertLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));

			} else {
				insertLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));

			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		
		linearListView = (LinearLayout) view.findViewById(R.id.linearListView);
		linearAttachment = (LinearLayout) view.findViewById(R.id.linearAttachment);
		mWebviewContainer = (FrameLayout) view.findViewById(R.id.webviewcontainer);
		linearWebViewContainer = (LinearLayout) view
				.findViewById(R.id.linearWebViewContainer);

		helpGuide();

		if (toolbar != null) {
			CustomAnimatedImageButton img = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
			img.setVisibility(View.INVISIBLE);
			topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
		}

		mWebView = new TalbevelTopicWebView(getActivity());



		linearWebViewContainer.addView(mWebView);


		attachmentListView = (ListView) view
				.findViewById(R.id.listattachment);


		imageBtnPublish = (CustomAnimatedButton) view.findViewById(R.id.imageBtnPublish);
		RelativeLayout greyHeader = (RelativeLayout) view
				.findViewById(R.id.greyheaderrelative);
		greyHeader.setVisibility(View.GONE);
		mainLayoutContentMessage = (CustomAnimatedLinearLayout) view
				.findViewById(R.id.mainParentNoti);
		mainLayoutContentMessage.setVisibility(View.GONE);
		addContentMessage = (CustomAnimatedTextView) view
				.findViewById(R.id.contentAddMessage);
		cResolver = getActivity().getContentResolver();
		listVisibleHeaders = new ArrayList<String>();
		publishContent = (CustomAlphaAnimatedTextView) ApplicationUtil
				.getInstance().getToolBar().findViewById(R.id.topHeaderpublish);

		publishContent.setTextColor(ApplicationUtil.getApplicatioContext()
				.getResources().getColor(R.color.color_green));

		addConceptButton = (CustomAlphaAnimatedTextView) ApplicationUtil
				.getInstance().getToolBar()
				.findViewById(R.id.topHeaderAddConcept);
		addConceptButton.setTextColor(ApplicationUtil.getApplicatioContext()
				.getResources().getColor(R.color.color_green));
		addConceptButton.setVisibility(View.GONE);

		layoutNoConceptMessage = (RelativeLayout) view
				.findViewById(R.id.mainParent);
		layoutNoConceptMessage.setVisibility(View.GONE);
		noConceptMessage = (CustomAnimatedTextView) view
				.findViewById(R.id.contentMessage);

		updateAssignIdList = new HashMap();
		updateQuizIdList = new HashMap();

		// A failure while setting up languages is logged and does not stop the view from being
		// built.
		try {
			setAllAvailableLanguages();
		}catch (Exception e){
			ApplicationUtil.loggerInfo(e);
		}
		// With no arguments bundle, the app-wide bundle info is used instead. It is taken only
		// when it carries fromLinkActivity, activityType or fromActivity, so an unrelated bundle
		// is not picked up.
		if(bundle == null){
			Bundle infoBundle = ApplicationUtil.getInstance().getBundleInfo();
			if(infoBundle != null && (infoBundle.containsKey("fromLinkActivity") ||  infoBundle.containsKey("activityType")
					|| infoBundle.containsKey("fromActivity"))){
				bundle = infoBundle;
			}
		}
		if (bundle != null) {
			activityType = bundle.getString("activityType");
			// Keys are read exactly as spelled here, including courserIdString and refrenceScreen.
			// A sender using any other spelling gets null for that field.
			courseIdString = bundle.getString("courserIdString");
			blockReferenceScreen = bundle.getString("refrenceScreen");
			courseShortName = bundle.getString("courseShortName");
			isSyncedTopic = bundle.getString("isSyncedTopic");
			courseType = bundle.getString("courseType");
			courseCurrency = bundle.getString("courseCurrency");
			courseAmount = bundle.getString("courseAmount");
			courseCommission = bundle.getString("courseCommission");
			// topicId and topicEntityObj are set only when topicIdString is present. Without it
			// both stay null and currentTopicId keeps its previous value.
			if (bundle.containsKey("topicIdString")) {
				topicId = bundle.getString("topicIdString");
				topicEntityObj = new TopicEntity(topicId,context);
       
                ApplicationUtil.currentTopicId = topicId;
                 
            }
			// IS_LIST_SINGLE is global, so it is reset to false when the key is missing. This
			// keeps a value from an earlier screen from carrying over. Add-content mode below
			// forces it to true.
			if (bundle.containsKey("navigateCourse")) {
				navigateCourseList = bundle.getBoolean("navigateCourse");
				ApplicationUtil.IS_LIST_SINGLE = navigateCourseList;
			} else
				ApplicationUtil.IS_LIST_SINGLE = false;

			if (bundle.containsKey("brdStrTopicName")) {
				topicName = bundle.getString("brdStrTopicName");

			}
			brdStrCourseName = bundle.getString("brdStrCourseName");

			if (bundle.containsKey(context.getResources().getString(
					R.string.previous_fragment))) {
				previousFragment = bundle.getString(context.getResources().getString(
						R.string.previous_fragment));
			}
			if(bundle.containsKey("blockId")){
				searchBlockId=bundle.getString("blockId");
			}
			if (bundle.containsKey("isRecentActivity")) {
				isRecentActivity = bundle.getBoolean("isRecentActivity");
			}

			if (bundle.containsKey("fromTopicList")) {

				brdStrCourseName = bundle.getString("brdStrCourseName");

			} else
				Log.d("pin user ","pin user is not taken to topic list");

			// fromActivity switches the screen into add-content mode. It marks the drawer's topic
			// content entry as selected and sets showDrawerNot.
			if(bundle.containsKey("fromActivity")){
				addcontent=bundle.getString("fromActivity");
				topicContentSelected = 1;
				showDrawerNot = true;
			}

			getDataAddContent();
			// Add-content mode shows the block-select message and the toolbar publish label, and
			// hides the concept button. Outside that mode, only course creators see the concept
			// button.
			if(addcontent!=null){

				greyHeader.setVisibility(View.GONE);
				whiteDto=initilizeWhiteBoardData();
				mainLayoutContentMessage.setVisibility(View.VISIBLE);
				addContentMessage.setText(getString(R.string.block_select));
				publishContent.setVisibility(View.VISIBLE);
				imageBtnPublish.setVisibility(View.GONE);
				imageBtnPublish
						.setText(getString(R.string.publishText));
				ApplicationUtil.IS_LIST_SINGLE = true;
				addConceptButton.setVisibility(View.GONE);
			}
			else if (ApplicationConstantBase.IS_COURSE_CREATOR) {
				addConceptButton.setVisibility(View.VISIBLE);
			}
			Log.d("pin user ","brdStrCourseName in topic content is--->"+brdStrCourseName);
			  userRole = bundle.getString("userrole");
			  userRole = ApplicationUtil.isUserRoleNull(userRole);

		}

		// The match on "BlockRefrerence" ignores case but depends on this exact spelling. The same
		// test in onDomLoaded shows insertLayout and the block actions.
		if (blockReferenceScreen != null && blockReferenceScreen.equalsIgnoreCase("BlockRefrerence")) {
			topicContentSelected = 1;
			showDrawerNot = true;
		}
		if(activityType != null){
			initializeTopicDataFromActivity(activityType);
		}
		currentClassName = TalbevelTopicContentActivity.class.getName();
		// The chronometer must exist before startChronometerTime runs.
		chronometerFocus = new Chronometer(context);
		startChronometerTime();
		addLayoutListener();
		allHandler();
		fetchTopicFormatVal();
		initWebView();
		loadFileList();
		return view;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onDestroy() {
		super.onDestroy();
		MLog.debug("TalbevelTopicContentActivity IN on Destroy");

		// Attachment state is written back on a separate thread so teardown does not wait on the
		// database. It runs only when listDBElement has entries, and failures are logged, not
		// rethrown.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				if (listDBElement != null && listDBElement.size() > 0) {
					try {
						new TopicEntity().updateWholeAttachmentToDB(context);
					} catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
						e.printStackTrace();
					}
				}
			}
		});

		thread.start();

		// unregisterReceiver throws when the receiver was never registered with that context. The
		// failure is logged so the rest of teardown still runs.
		try {
			getActivity().unregisterReceiver(mScreenStateReceiver);
		} catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
			e.printStackTrace();
		}

		if (MLog != null) {
			MLog.info("=========== Inside onDestroy  Start   ==========");
		}

		Log.e("topic pressed called","second");
		// The web view is taken out of its container here, so no view still refers to the finished
		// fragment.
		if (mWebView != null && linearWebViewContainer != null) {
		if (mWebView != null) {

			if( insertLayout != null){
				insertLayout = null;
			}

			mWebView.setScrollViewListener(this);
			linearWebViewContainer.removeAllViews();
		}
		}

		WebViewHelper.clearFilesDirInBackground(context);

		Log.e("topic content onpause","after");

		if (MLog != null) {
			MLog.info("=========== Inside onDestroy  End   ==========");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// remove TTS service
		if (mTts != null) {
			mTts.stop();
			flagBlockTTS = TTS_START_FLAG = false;
		}
		// Runs only when the panel and its draggable view both exist.
		if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
			final FragmentTransaction fragmentTransaction = draggablePanel
					.getFragmentManager().j();
			fragmentTransaction.p(placeFragment);
			fragmentTransaction.i();
		}
	}


	public void onDomLoaded() {
		MLog.info("=========== Inside onDomLoaded  Start  ==========");
		if(addcontent!=null){

			// In add-content mode each block's action div is revealed by script. For block id 12
			// the call is javascript:visibleDiv('12_action'). This loop and the one below assume
			// mapBlockFile is already filled.
			for (String blockId : mapBlockFile.keySet()) {
				mWebView.loadUrl("javascript:visibleDiv('" + blockId
						+ "_action')");
			}

		}
		if (blockReferenceScreen != null && blockReferenceScreen.equalsIgnoreCase("BlockRefrerence")) {

			insertLayout.setVisibility(View.VISIBLE);

			for (String blockId : mapBlockFile.keySet()) {
				mWebView.loadUrl("javascript:visibleDiv('" + blockId
						+ "_action')");
			}
		}
		// Block heights are measured only on the first DOM load that has blocks.
		// flagIsPageFinished stops later loads from measuring again. The running scroll total
		// restarts at 0, and the last visible position starts at the web view's current height.
		if (mapBlockFile != null && !mapBlockFile.isEmpty() && flagIsPageFinished==false) {
			totalScrollValueHeight = 0;
			lastVisibleScolled = mWebView.getHeight();
			setViewHeight(mapBlockFile);

			Log.v("TAG", "" + mapBlockFile);
			flagIsPageFinished=true;

			mWebView.setHorizontalScrollBarEnabled(false);
		}
        // The dialog is closed on every DOM load, whether or not any blocks were measured.
        if (topicLoadingDialog != null && topicLoadingDialog.isShowing())
            topicLoadingDialog.dismiss();

		MLog.info("=========== Inside onDomLoaded  End  ==========");
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only the hide transition touches the player fragment. Showing again does nothing here.
		if (hidden) {
			if (draggablePanel.getDraggableView() != null) {
				final FragmentTransaction fragmentTransaction = draggablePanel
						.getFragmentManager().j();
				fragmentTransaction.p(placeFragment);
				fragmentTransaction.i();
			}
		}
		super.onHiddenChanged(hidden);
	}

}
