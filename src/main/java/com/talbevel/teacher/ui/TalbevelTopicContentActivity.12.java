package com.talbevel.teacher.ui;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerFragment;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.webview.util.WebViewHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * This class represent the page to display the topic content for subject
 */
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity
		implements TextToSpeech.OnInitListener, ScrollViewListener,
		TalbevelDiscussionsWindowActivity.RefreshNoteBadge, UploadCallback, GetMediaFilesReady,
		ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {
	private TextToSpeech mTts;
	private TalbevelTopicWebView mWebView;

	private String courseIdString = null;
	private HashMap<String, Object> map = null;
	protected boolean TTS_START_FLAG;
	private boolean isTTSSTopped;
	private boolean flagIsDeviceInPauseByTop = false;
	private Bundle bundle;
	private Context context;
	private TalbevelDirectionHelpImplActivity.GetSelected ActivityContext;

	DraggablePanel draggablePanel;

	public Chronometer chronometerFocus;
	private long startTime;
	private long endTime;
	private Locale languageSelected = null;
	private TalbevelProgressDialog pd;
	private Handler handlerVideoUpload;
	private PowerManager.WakeLock partialWakeLock;
	private String userRole;
	private String topicSummury;
	private LinkedHashMap<String, ScrollDto> mapBlockFile;
	private Dialog attachmentDialog;
	ArrayList<String> newListVisible;
	private boolean flagBlockTTS;
	private boolean tempBlockTTSClicked;
	private long elapsedMillis;
	private String selectdBlock_id;
	private AddContentUploadDTO whiteDto;
	String[] arrayColor;
	private String parentId;
	private TalbevelProgressDialog topicLoadingDialog;
	private boolean flagIsPageFinished;
	private long topicReadTime;
	private long lastVisibleScolled;
	private long firstVisibleScrolled;
	private boolean quizFlag;
	private boolean quizPopUp;
	private boolean ttsFlag;
	private boolean showDrawerNot;
	private TalbevelProgressDialog progressDialog;
	private Dialog dialog;
	private PowerManager.WakeLock fullWakeLock;

	/**
	 * Called once the TextToSpeech engine is ready. It reads the topic block by block when blocks
	 * exist, otherwise it reads the summary text.
	 */
	@Override
	public void onInit(int status) {
		MLog.info("=========== Inside onInit  Start   ==========");
		// Falls back to English when no language was chosen.
		if (languageSelected != null) {
			mTts.setLanguage(languageSelected);
		} else {
			mTts.setLanguage(new Locale("en"));
		}

		initPitchRateAndSpeed();
		try {
			if (mapBlockFile != null && !mapBlockFile.isEmpty()) {
				MLog.info("=========== Inside executeTTSAndChangeBacground oninit if Start   ==========");
				Log.e("On init", "" + tempBlockTTSClicked);
				flagBlockTTS = tempBlockTTSClicked;
				// Without a block click, reading starts from block "0". With one, it starts from
				// the block under parentId.
				if (!flagBlockTTS) {
					playTTS(mapBlockFile, "0");
					TTS_START_FLAG = true;
				} else {
					// Keys of the LinkedHashMap keep insertion order, so the index is the block's
					// position in the topic. If parentId is not a key, the index is -1 and the
					// block is null.
					ArrayList<String> arrayTopicKey = new ArrayList<String>(
							mapBlockFile.keySet());
					executeTTSAndChangeBacground(mapBlockFile.get(parentId),
							arrayTopicKey.indexOf(parentId), mapBlockFile,
							arrayTopicKey);
					TTS_START_FLAG = false;
				}
				MLog.info("=========== Inside executeTTSAndChangeBacground  End   ==========");
			} else {
				MLog.info("=========== Inside executeTTSAndChangeBacground oninit else Start   ==========");
				TTS_START_FLAG = true;
				// Html.fromHtml drops the markup, so only plain text is split and spoken.
				String sp11 = Html.fromHtml(topicSummury).toString();
				topicSummury.replaceAll("[<](/)?div[^>]*[>]",
						"");
				String[] parts = splitString(sp11);

				HashMap<String, String> myHashAlarm = new HashMap<String, String>();
				myHashAlarm.put(
						TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
						"done");
				getPitchAndSpeedFromDb();

				for (int i = 0; i < parts.length; i++) {
					ttsFlag = true;
					try {
						// QUEUE_ADD appends each part so the parts play in order instead of
						// replacing one another. Every part carries the same utterance id "done".
						mTts.speak(parts[i], TextToSpeech.QUEUE_ADD,
								myHashAlarm);
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					}
				}
				MLog.info("=========== Inside executeTTSAndChangeBacground oninit else End   ==========");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MLog.info("=========== Inside onInit  End   ==========");
	}

	@Override
	public void onLeftDrawerClicked(boolean isRightDrawerOpen) {
		if (isRightDrawerOpen) {

			// Removes the video fragment and drops the panel so it is rebuilt when media is ready
			// again.
			if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
				FragmentTransaction ft = draggablePanel.getFragmentManager()
						.beginTransaction();
				ft.remove(placeFragment);
				ft.commit();
				draggablePanel = null;
			}
		}
	}

	VideoPlayerFragment placeFragment;

	@Override
	public void onMediaFilesReady(Bundle bundle) {
		initializeDraggablePanel(bundle);
	}

	@Override
	public void onPause() {
		ApplicationConstant.THIRD_PART_INVOKE = true;
		super.onPause();
		setRetainInstance(true);
		if (mTts != null) {
			mTts.stop();
			flagBlockTTS = false;

			TTS_START_FLAG = false;
		}
		// Analytics and database work run off the main thread so the pause is not delayed. Users
		// in the "studentview" role do not get analytics saved.
		new Thread() {
			public void run() {
				super.run();
				try {
					MLog.info("=========== Inside onPause Thread Start  ==========");
					elapsedMillis = getChronometerTimeInSecond();
					endTime = ApplicationUtil.getCurrentUnixTime();
					CourseEntity courseEntity = new CourseEntity(
							courseIdString);
					userRole = courseEntity.getStudentRole(courseIdString,
							context);
					userRole = ApplicationUtil.isUserRoleNull(userRole);

					if (userRole.equalsIgnoreCase("studentview")) {
						printLog.debug("topicContent",
								"user is of student view Role == " + userRole);
					}

					else {
						saveAnalyticDataInDatabase(mapBlockFile, elapsedMillis);
					}
					stopChronometerTime();

					MLog.info("=========== Inside onPause Thread End  ==========");
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();

		/**
		 * during Cancelation when Loading dialog is not dismissed then we need to dismiss our dialog.
		 */
		if (topicLoadingDialog != null && topicLoadingDialog.isShowing()) {
			topicLoadingDialog.dismiss();
		}

		// Runs whenever TTS_START_FLAG is false. Because the flag was cleared above whenever mTts
		// exists, this covers every pause with a speech engine.
		if (!TTS_START_FLAG) {
			updateTopicInformation();
		}
		MLog.info("=========== Inside On onPause Start ========== TTS_START_FLAG === " + TTS_START_FLAG);
		isTTSSTopped = true;
		try {
			quizPopUp = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (attachmentDialog != null) {
				attachmentDialog.dismiss();
			}
			if (dialog != null) {
				dialog.dismiss();
			}

			Log.e("topic is--> ", "before" + topicReadTime);

			quizFlag = false;

			Log.e("topic content onpause", "final");

			// Acquired only if a TTS flag is still set. Both were cleared above when mTts exists,
			// so this only applies when there is no engine. onResume releases whatever is held
			// here.
			if (partialWakeLock != null) {
				if (TTS_START_FLAG || flagBlockTTS) {
					partialWakeLock.acquire();
				}

			}
			if (mapBlockFile != null && !mapBlockFile.isEmpty()
					&& mapBlockFile.size() != 0) {
				// flagIsDeviceInPauseByTop is set in onStop and cleared in onResume.
				if (flagIsDeviceInPauseByTop ||checkScreenLocked()) {

					Log.e("topic stop called", "second");
					if (mTts != null) {
						mTts.stop();

						if (selectdBlock_id != null) {
							// The WebView is only touched from the UI thread.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!isTTSSTopped) {
										MLog.info("=========== Inside changeBackgroundWhite Start  ==========");
										WebViewHelper.setBackgroundDefault(
												mWebView, selectdBlock_id,
												arrayColor[1]);
										MLog.info("=========== Inside changeBackgroundWhite End  ==========");
									}
								}
							});

						}
					}

				}
			}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}

		flagIsPageFinished = true;

		MLog.info("=========== Inside On onPause End ==========");
		try {

			if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
				exitFullscreen(getActivity());
				FragmentTransaction ft = draggablePanel.getFragmentManager()
						.beginTransaction();
				ft.remove(placeFragment);

				// Allows the removal even if instance state was already saved, where commit()
				// would throw IllegalStateException. The removal may then be missing after a
				// restore.
				ft.commitAllowingStateLoss();

				draggablePanel = null;
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		if (whiteDto != null) {
			whiteDto.setParentClassName(TalbevelTopicContentActivity.class
					.getName());

		}
	}

	public void onResume() {
		super.onResume();
		SyncEventManager.getInstance().addResponseIDService(this);
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		sendAnalyticsData("Topic Content");

		// Notifies the host of the current screen before the toolbar is adjusted.
		ActivityContext.getSelectedFragmentName(1, showDrawerNot);
		ActivityContext.getSelectedFragmentName(1, this);
		ApplicationUtil.getInstance().getToolBar()
				.findViewById(R.id.login_header).setVisibility(View.GONE);
		ApplicationUtil.getInstance().getToolBar()
				.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
		ApplicationUtil.getInstance().getToolBar()
				.findViewById(R.id.searchbtnmain).setVisibility(View.INVISIBLE);
		setToolbarHeaderName();

		if(draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.getDraggableView().isShown()) {
			ActivityContext.getSelectedFragmentName(80, showDrawerNot);
		}
		MLog.info("=========== Inside On OnResume Start ==========");
		flagIsDeviceInPauseByTop = false;
		startTime = ApplicationUtil.getCurrentUnixTime();
		// A new chronometer per resume, so focus time counts from this resume only.
		chronometerFocus = new Chronometer(context);

		this.startChronometerTime();

		loadTopicContentHeader();

		// Releases the wake locks possibly taken in onPause once the screen is back in front.
		if (fullWakeLock != null && fullWakeLock.isHeld()) {
			fullWakeLock.release();
		}
		if (partialWakeLock != null && partialWakeLock.isHeld()) {
			partialWakeLock.release();
		}
		contentIDUpdate();
		MLog.info("=========== Inside On OnResume End ==========");
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onScrollChanged(TalbevelTopicWebView v, int l, int t,
								int oldl, int oldt) {
		MLog.info("=========== Inside onScrollChanged Start ==========");
		MLog.info("topic content on scroll change called");
		if (mapBlockFile != null) {
			firstVisibleScrolled = mWebView.getScrollY();
			// The visible window runs from the scroll offset to the offset plus the view height.
			// For example, scrollY 400 and height 1200 give 400 to 1600.
			lastVisibleScolled = (int) (firstVisibleScrolled + mWebView.getMeasuredHeight());
			elapsedMillis = getChronometerTimeInSecond();

			// Order matters: time elapsed so far is credited to the blocks visible before this
			// scroll, and only then is the visible list recomputed for the new position.
			setAnalyticTime(mapBlockFile, newListVisible, elapsedMillis);

			newListVisible = WebViewHelper.getVisibleScrollIds(
					mapBlockFile, firstVisibleScrolled, lastVisibleScolled);
		}

		MLog.info("=========== Inside onScrollChanged End ==========");
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
		// Marks that this pause came with the view being stopped, which onPause checks when
		// deciding to stop speech.
		flagIsDeviceInPauseByTop = true;
		Log.e("topic  called", "second");

		// The screen may turn off again once the page is no longer visible.
		getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onUploadComplete(final String status) {

		Log.i("EndRecordingActivity", "upload() completed successfully");
		// The status reaches handlerVideoUpload under the key "message".
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("message", status);
				msg.setData(bundle);
				handlerVideoUpload.sendMessage(msg);
			}
		});

	}

	@Override
	public void onUploadFailed() {
		Log.w("EndRecordingActivity",
				"upload() failed, called onUploadFailed()");
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// A YouTube upload failure shows only a connection message. Other types offer a
				// retry dialog, whose "yes" calls clickFinish and whose "no" does nothing.
				if (whiteDto.getContentType() != null
						&& whiteDto
						.getContentType()
						.equalsIgnoreCase(
								ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE)) {

					Toast.makeText(context,
							ApplicationConstantBase.INTERNET_CONNECTION_STRING,
							Toast.LENGTH_LONG).show();
				} else {

					AlertDialog.Builder b = new AlertDialog.Builder(context);
					b.setTitle(getResources().getString(R.string.errorUploading));
					b.setMessage(getResources().getString(R.string.msgRetry));

					b.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int which) {
									clickFinish();

								}
							});
					b.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int which) {
								}

							});
					b.setIcon(android.R.drawable.ic_dialog_alert);
					b.show();
				}
				// The progress dialog is dismissed for every content type.
				if (pd != null) {
					pd.dismiss();
				}

			}
		});
	}
}
