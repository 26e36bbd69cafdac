package com.talbevel.teacher.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltenia.touchgllib.o;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.bean.ContentItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelPageListActivity;
import com.talbevel.app.uilib.TalbevelQuizStartActivity;
import com.talbevel.app.uilib.TalbevelWebView;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncStripHandler;

import app.adapters.FileOpener;
import app.adapters.TopicMenuAdapter;
import app.webview.util.WebViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity
		implements TextToSpeech.OnInitListener, ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge,
		o, GetMediaFilesReady, ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber,
		ISyncWorkerSubscriber {
	private long elapsedMillis, topicReadTime, startTime;
	private String pitchValue, topicName, userRole, quizCount, selectdBlock_id;
	private Toolbar toolbar;
	public Chronometer chronometerFocus;
	private AppBarLayout appbarlayout;
	private String[] web;
	String[] arrayColor;
	Bundle attachmentDataBundle = new Bundle();
	Bundle deleteAttachmentDataBundle = new Bundle();
	Bundle deleteWebViewAttachmentDataBundle = new Bundle();
	Bundle progressWebViewAttachmentDataBundle = new Bundle();
	private String topicId, userLanguageSelected;
	protected boolean TTS_START_FLAG;
	private int selectedfontValue;
	private NavigationView rightNavigationDrawer;
	private DrawerLayout contentDrawerLayout;
	private View view;
	private TalbevelTopicWebView mWebView;
	public static float lineHeight = 1.0F;
//	Going to use textToSpeach to Speach text
	private TextToSpeech mTts;
	Integer[] imageId;
	private HashMap<String, Object> map;
	private ArrayList<ArrayList<String>> listDBElement, scormListDBElement;
	private ListView listView;
	private int REQUEST_CODE, allConversationNotesDbSizevalue;
	private String courseIdString;
	private LinkedHashMap<String, ScrollDto> mapBlockFile;
	private String previousFragment;
	boolean toolbarvisble;
	private Context context;
	private Handler progressRenderHandler, singleHandlerAll;
	DraggablePanel draggablePanel;
	private Bundle bundle;
    private boolean flagBlockTTS;

    private void openAttachmentIfSingleAttach(final String blockid) {

        ArrayList<String> arrayListB = new ArrayList<String>();

		// If several rows share the block id, the loop keeps the last one. Column 7 picks the
		// handler: "resource", "page" or "url", and anything else goes to launchAndroidApp.
		if (listDBElement != null && !listDBElement.isEmpty()) {
			for (int i = 0; i < listDBElement.size(); i++) {
				if (listDBElement.get(i).get(2).equals(blockid))
					arrayListB = listDBElement.get(i);
			}
			String serverId = arrayListB.get(10);
			String moduleName = arrayListB.get(9);
			String previousdata = arrayListB.get(11);
			if((arrayListB.get(7)!=null) && (arrayListB.get(7).equals("resource"))){
				// Column 5 holds the download state. Only 1 opens the file. This class sets "0"
				// after a delete and "2" while a download runs, and both of those show the
				// download prompt.
				if (arrayListB.get(5) != null && Integer.parseInt(arrayListB.get(5)) == 1) {
					openFile(arrayListB.get(1), arrayListB.get(2), arrayListB.get(4), arrayListB.get(6), arrayListB.get(0));
				}else{
					Toast.makeText(context, ""+getString(R.string.please_dowload_msg), Toast.LENGTH_SHORT).show();

				}
			}else if((arrayListB.get(7)!=null) && (arrayListB.get(7).equals("page"))){
				Bundle pageBundle = new Bundle();
				pageBundle.putString("pageName", arrayListB.get(0));
				pageBundle.putString("pageId", arrayListB.get(2));
				pageBundle.putString("description", arrayListB.get(5));
				pageBundle.putString("content", arrayListB.get(6));
				ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(),pageBundle), (AppCompatActivity)getActivity());

			}else if((arrayListB.get(7)!=null) && (arrayListB.get(7).equals("url"))){
				Intent intent= new Intent(Intent.ACTION_VIEW,
						Uri.parse(arrayListB.get(12)));
				startActivity(intent);

			}else {
				launchAndroidApp(arrayListB.get(8), arrayListB.get(0), arrayListB.get(1));
			}
        }
    }


	private void openFile(String fileNametoOpen,String fileId,String moduleId,String previousdata,String fileName){
		sendAnalyticEventDataFireBase("Topic Content", previousFragment,
				topicName, topicId + ":Open Topic Resources",
				"action_performed");

		MLog.info("=========== Inside openFile  Start  ==========");

		FileOpener fileOpener = new FileOpener(getActivity(), this);
		File tempfile = new File(DBAdapter.basePath+ File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator+"content"+File.separator+fileNametoOpen);
		NotesListDTO notesListDTO = new NotesListDTO();
		notesListDTO.setTopicId(topicId);
		notesListDTO.setCourseId(courseIdString);
		try {

			TopicEntity topicEntity = new TopicEntity(topicId,context);
			fileOpener.prepareFile(tempfile, context,previousdata,
					fileNametoOpen,fileName, notesListDTO,moduleId,this);

			// update the read attachment count of the topic
			topicEntity.updateTopicReadAttachmentCount(fileId);
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		long unixtime = ApplicationUtil.getCurrentUnixTime();
		String id = ApplicationUtil.userId;

		ApplicationUtil.getDevicesavedAllLogsinDB(context, unixtime, id, moduleId,
				"\\mod_resource\\event\\course_module_viewed",
						"view", moduleId);
		MLog.info("=========== Inside openFile  Ene  ==========");
	}
	private void openQuiz(String moduleName, Bundle blockIdBundle){
		// The online quiz is matched by a trimmed, case-insensitive compare with the resource
		// text, and it opens only with a connection. Any other name, or null, opens the offline
		// quiz start.
		if (moduleName!=null && moduleName.trim().equalsIgnoreCase(context.getResources().getString(R.string.onlinequiztext))){
			if (ApplicationUtil.checkInternetConn(context)) {
				ApplicationUtil.openClass(TalbevelWebView.newInstance(REQUEST_CODE + "", blockIdBundle),
						(AppCompatActivity) context);
			}else{
				displayOnlineQuizAlert();
			}
		}else{
			ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(REQUEST_CODE + "", blockIdBundle), (AppCompatActivity) context);
		}
	}

	private void refreshScreen() {
		try {
			MLog.info("=========== Inside refreshScreen  Start   ==========");
			Log.d("Message received", "prefs refresh entered into Broadcast");
			Intent intent = new Intent("com.topic.screen");
			intent.setAction("com.topic.screen");
			// A local broadcast reaches only receivers in this process that are registered for
			// "com.topic.screen".
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			MLog.info("=========== Inside refreshScreen  End   ==========");
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
	}



	private void saveUserSttings() {
		UserEntity tn = new UserEntity();
		String lineHeightValue;
		String fontSize;
		// All settings share one try block. A bad line_height value skips the font size, pitch and
		// language reads that follow it. Null or empty values keep the current settings.
		try {
			lineHeightValue = tn.getUserSettings("line_height",
                    ApplicationUtil.userId);
			if ((null != lineHeightValue) && !lineHeightValue.equals("")) {
				lineHeight = Float.parseFloat(lineHeightValue);
			}
			fontSize = tn.getUserSettings("font_size",
                    ApplicationUtil.userId);
			if ((null != fontSize) && !fontSize.equals("")) {
				selectedfontValue = Integer.parseInt(fontSize);
			}
			pitchValue = tn.getUserSettings("pitchrate",
                    ApplicationUtil.userId);
			userLanguageSelected = tn
					.getConfigurationInfo("tts_language");
			// "blank" means no language was chosen, so the device default locale is used.
			if (userLanguageSelected.equals("blank")) {
				userLanguageSelected = Locale.getDefault().getDisplayName();
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the topic name in the background and notifies singleHandlerAll
	 */
	private void setToolbarHeaderName() {
		// The topic name is looked up off the main thread. Message 20 tells singleHandlerAll that
		// topicName is ready. Nothing is sent when topicId is null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (topicId != null) {
					TopicEntity topicTn = new TopicEntity(topicId);
					topicName = topicTn.getTopicName(topicId);
					singleHandlerAll.sendEmptyMessage(20);
				}
			}
		}).start();
	}

	private void showDeleteDialog(final String blockid,final int position) {

		AlertDialog.Builder aleart = new AlertDialog.Builder(context);
		aleart.setTitle(R.string.delete_string);
		aleart.setMessage(R.string.msg_delete_text);
		aleart.setIcon(R.drawable.delete);
		// The dialog cannot be dismissed without choosing, so each button has to dismiss it
		// itself.
		aleart.setCancelable(false);
		aleart.setPositiveButton(
				R.string.delete_string,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						
						// The row is reset to "0" only if the delete succeeds. A failed delete
						// leaves the row and the view unchanged.
						if (deleteAttachment(listDBElement
								.get(position))) {
							MLog.warn("start internal network hit fileName===>  "+listDBElement
									.get(position).get(1));
							(listDBElement.get(position)).set(5, "0");

							// The position and the id must be in their bundles before messages 3
							// and 4 are sent, because the handler reads them from these shared
							// fields.
							deleteAttachmentDataBundle.putInt("position", position);
							progressRenderHandler.sendEmptyMessage(3);
							
							deleteWebViewAttachmentDataBundle.putString("id", blockid);
							progressRenderHandler.sendEmptyMessage(4);
						}
						dialog.dismiss();
					}
				});

		aleart.setNegativeButton(
				R.string.canceltext,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		aleart.create().show();

	}

    private void showPlace(int position){

        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();

    }

	/**
	 * Fills the right navigation drawer with the topic menu list
	 */
	private void showRightNavigationDrawerList() {

		TopicMenuAdapter cmadapter = new TopicMenuAdapter(ApplicationUtil.context, web,
				imageId, listDBElement, scormListDBElement,
				allConversationNotesDbSizevalue, quizCount, false);
		listView = rightNavigationDrawer.findViewById(R.id.course_list_view);
		listView.setAdapter(cmadapter);
		listView.setVisibility(View.VISIBLE);
		// Capture listview menu item click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Close the drawer
				contentDrawerLayout.h();
				setTopicMenuItemClickHandler(position);

			}

		});
	}

	/**
	 * This always returns true, because the flag is either already set or set here.
	 */
	private boolean showToolbar() {
		if (!toolbarvisble) {
			((Toolbar) toolbar).setVisibility(View.VISIBLE);
			appbarlayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
			this.toolbarvisble = true;
		} else {
			Toast.makeText(getActivity(), "Already showning ",Toast.LENGTH_SHORT).show();
		}
		return this.toolbarvisble;
	}

	private void syncApplicationFunction() {
		// A manual sync starts only when no course, file or image sync is already flagged as
		// running.
		if (!ApplicationConstantBase.COURSE_SYNC_FLAG
				&& !ApplicationConstantBase.FILE_SYNC_FLAG
				&& !ApplicationConstantBase.IMAGE_SYNC_FLAG) {
			// Download course is not running
			checkInternet(getActivity());
			if (ApplicationUtil.checkInternetConn(getActivity())) {
				ApplicationUtil.DOWNLOADING_DIRECTORY = context.getResources()
						.getString(R.string.wait_sync);
				ApplicationUtil.DOWNLOADING_DIRECTORY = context.getResources()
						.getString(R.string.wait_sync_running);
				// The flags are set before the service starts, so the service sees a manual,
				// regular sync request.
				ApplicationConstantBase.COURSE_SYNC_FLAG = true;
				ApplicationConstantBase.COURSE_FINDER_DONE = false;
				ApplicationConstantBase.SYNC_FLAG = false;
				if (!isMyServiceRunning("com.talbevel.app.background.BGNotificationService")) {

					ApplicationConstantBase.START_SYNC_FLAG = true;
					ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
					ApplicationConstantBase.isRegularSyc = true;
					Intent i = new Intent(getActivity(),
							BGNotificationService.class);
					SyncStripHandler handler = SyncStripHandler
							.getSyncStripHandler(ApplicationUtil
									.getHomeInstance());
					Messenger messenger = new Messenger(handler);
					i.putExtra("SYNC_STRIP_MESSANGER",
							messenger);
					getActivity().startService(i);

				} else {
					ApplicationConstantBase.START_SYNC_FLAG = true;
					ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
					ApplicationConstantBase.isRegularSyc = true;
					SyncStripHandler handler = SyncStripHandler
							.getSyncStripHandler((Home) getActivity());
					Messenger messenger = new Messenger(handler);
					Intent i = new Intent(getActivity(),
							BGNotificationService.class);
					i.putExtra("SYNC_STRIP_MESSANGER",
							messenger);
					// A running service is stopped and started again so it picks up the new
					// messenger for the sync strip.
					getActivity().stopService(i);
					getActivity().startService(i);
				}

				Toast.makeText(getActivity(),
						context.getString(R.string.sync_start),
						Toast.LENGTH_SHORT).show();

			} else {

				Toast.makeText(getActivity(),
						ApplicationConstantBase.INTERNET_CONNECTION_STRING,
						Toast.LENGTH_LONG).show();
			}

		}
	}
	/**
	 * Both counters are reset and a new chronometer is created, so each session counts from zero.
	 */
	private void startTimer(){
		elapsedMillis = 0;
		topicReadTime = 0;
		startTime = ApplicationUtil.getCurrentUnixTime();
		chronometerFocus = new Chronometer(context);
		startChronometerTime();
	}

	private long endTime;

	private void stopTimer(){
		if (mTts != null) {
			// mTts is a TextToSpeech engine
			mTts.stop();
			// Speech may have kept the screen on, so stopping speech releases that flag and
			// restores the colour of the block being read.
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			WebViewHelper.setBackground(mWebView, selectdBlock_id,
					arrayColor[1]);
			flagBlockTTS = false;
			TTS_START_FLAG=false;
		}
		// The chronometer is read and analytics are saved on a worker thread.
		// updateTopicInformation below can therefore run before the save finishes.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					MLog.info("=========== Inside onPause Thread Start  ==========");
					elapsedMillis = getChronometerTimeInSecond();
					endTime = ApplicationUtil.getCurrentUnixTime();
					CourseEntity courseTn = new CourseEntity(
							courseIdString);
					userRole = courseTn.getStudentRole(courseIdString,context);
					userRole = ApplicationUtil.isUserRoleNull(userRole);
					// No analytics are saved for the "studentview" role. The chronometer is still
					// stopped.
					if (userRole
							.equalsIgnoreCase("studentview")) {
						printLog
								.debug("topicContent",
										"user is of student view Role == "
												+ userRole);
					} else {

						saveAnalyticDataInDatabase(mapBlockFile,
								elapsedMillis);
					}
					stopChronometerTime();

					MLog.info("=========== Inside onPause Thread End  ==========");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// When mTts exists, the flag was just cleared above, so the update always runs. The flag
		// matters only when there is no engine.
		if(!TTS_START_FLAG){
			updateTopicInformation();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void ttsGreater21(String text,String utteranceId) {
		String myUtteranceId = utteranceId;
		// QUEUE_ADD appends to the speech already queued, so chunks play in order without cutting
		// each other off.
		mTts.speak(text, TextToSpeech.QUEUE_ADD, null, myUtteranceId);
	}

	@SuppressWarnings("deprecation")
	private void ttsUnder20(String text,String utteranceId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
		mTts.speak(text, TextToSpeech.QUEUE_ADD, map);
	}

	/**
	 * Cuts text into pieces that end at a period, each searched for no more than 3000 characters
	 * past the previous cut. For 7000 characters, numbo is 2 plus 1 for the remainder, so 3 cuts
	 * are made and the array has 4 slots. The extra slot takes the text after the last period.
	 */
	static String[] splitString(String text) {
		int len = text.length();
		int chunkParts = 3000;
		int numbo = len / chunkParts;
		int rem = len % chunkParts;
		if (rem > 0) {
			numbo = numbo + 1;
		}

		String[] str = new String[numbo + 1];
		int count = 0;
		int countbo = 0;
		int lastIndex = 0;
		for (int i = 0; i < numbo; i++) {
			int index = 0;
			int last = count + chunkParts;
			// This searches backwards from last, so each piece ends on the last period at or
			// before that point. The next search window starts from this period.
			index = text.lastIndexOf(".", last);
			String subString = text.substring(lastIndex, index + 1);
			str[i] = subString;
			countbo = i;
			count = index;
			lastIndex = index + 1;
		}
		if (1 < len) {
			// When len is above 1, this always fills slot numbo, because countbo ends at numbo -
			// 1. A piece can be empty if no text follows the last period.
			str[countbo + 1] = text.substring(lastIndex, len);
		}
		return str;
	}

	private void startMediaDownload(final ArrayList<String>data, final String blockid, final int position){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A row comes back only when the item is a download entry and either the sync
					// row or the content row still has status 0. With no row, nothing is queued
					// and the list is left unchanged.
					String query = "SELECT s.server_id,s.method,s.name,s.downloaded_file_size,s.module_name,c.name FROM sync_table s left join content c on s.server_id=c.server_id  WHERE s.is_upload='D' and (s.status=0 or c.status=0) and s.server_id="
							+ data.get(4);
					ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().executeQuery(query, context);
					if(null != list && list.size() > 0){
						ContentItem item = new ContentItem();
						item.setDescription(data.get(12) + "&token=" + ApplicationUtil.accessToken);
						item.setUrl(list.get(0).get(2));
						item.setCategory(list.get(0).get(3));
						item.setTitle(list.get(0).get(0));
						// The local file is named from a timestamp plus the extension of the
						// server file name, so repeated downloads do not share a path.
						item.setLabel(DBAdapter.basePath + File.separator
								+ ApplicationConstant.FOLDER_NAME + File.separator+"content"+File.separator
								+ ApplicationUtil.getTimeStamp()  + "." + ApplicationUtil.getFileExt(list.get(0).get(2)));
						INetworkService s = SyncManager.getInstance().createService(ResourceFileSyncService.class);
						if(s != null){
							// The service name is added to the shared name list before the service
							// is started.
							CopyOnWriteArrayList<String> list1 = s.getTotalServiceNameList();
							list1.add(s.getServiceName());
							s.setTotalServiceNameList(list1);
							s.setEntityDTO(item);
							s.setModuleType("instantDownload");
							s.setContext(context);
							s.setInput();
						}
						SyncEventManager.getInstance().fireEventStartNetwork(s);

						MLog.warn("start internal network hit fileName===>  "+listDBElement
								.get(position).get(1));
						(listDBElement.get(position)).set(5, "2");

						// Each bundle is filled before its message is sent, because the handler
						// reads these shared bundles when it handles messages 2 and 1.
						attachmentDataBundle.putInt("position", position);
						progressRenderHandler.sendEmptyMessage(2);
						new TopicEntity().updateAttachmentToDB(data, 2, context);
						progressWebViewAttachmentDataBundle.putString("id", blockid);
						progressRenderHandler.sendEmptyMessage(1);
					}

				}catch(Exception e)
				{
					Log.d("Rolf Exception", String.valueOf(e.getMessage()));
					Log.d("Rolf Exception", String.valueOf(e.getMessage()));
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();
	}
}
