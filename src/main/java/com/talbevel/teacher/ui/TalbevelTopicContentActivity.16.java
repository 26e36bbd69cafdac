package com.talbevel.teacher.ui;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Chronometer;
import androidx.appcompat.app.AlertDialog;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.IImageDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;

import app.webview.util.WebViewHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements
		TextToSpeech.OnInitListener, ScrollViewListener,
		TalbevelDiscussionsWindowActivity.RefreshNoteBadge, UploadCallback,
		GetMediaFilesReady, ISyncNotifyResponseIDService,
		ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

	Bundle attachmentDataBundle = new Bundle();
	/**
	 * Static, so the line height is shared by every instance and is the value saved as the user's
	 * setting.
	 */
	public static float lineHeight = 1.0f;

	private PowerManager.WakeLock fullWakeLock;

	// Creating string For Download File Detail..
	private String DOWNLOADING_FILE = "";
	private int runningFileDownload = 0;
	private int downloadedFilecount = 0;

	// Creating string For Download Image Detail..
	private String DOWNLOADING_IMAGE = "";
	private int downloadedImagecount = 0;

	private String parentId;
	private Context context;
	private String previouParentIdTTS;
	private TextToSpeech mTts;
	private TalbevelTopicWebView mWebView;
	private Handler progressRenderHandler;
	// Variable for Showing Time From Start To End....
	private long startTime;
	private long endTime;
	private HashMap updateAssignIdList;
	private HashMap updateQuizIdList;
	private AddContentUploadDTO whiteDto;
	private long topicReadTime;

	private ArrayList<String> listVisibleHeaders;
	private ArrayList<ArrayList<String>> listDBElement;
	String[] arrayColor;
	public Chronometer chronometerFocus;
	private long elapsedMillis;
	private String topicId;
	private Handler singleHandlerAll;
	private String navigationActivity;

	public void renderTopicContentHeader(View labelView) {

	}

	public void showDialog(final Context context, final String message,
			final boolean isVisible, final boolean visibleCancelBtn) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View mAlertDialogView = layoutInflater.inflate(
				R.layout.open_attendance_alert_message, null);

		final CustomAnimatedTextView alertTextView = (CustomAnimatedTextView) mAlertDialogView
				.findViewById(R.id.message_txt);

		CustomAnimatedButton attendSheet = (CustomAnimatedButton) mAlertDialogView
				.findViewById(R.id.attendBtn);

		CustomAnimatedButton mSyncBtn = (CustomAnimatedButton) mAlertDialogView
				.findViewById(R.id.callservice);

		// The first custom button shows whenever isVisible is true. The sync button shows only
		// when visibleCancelBtn is true as well, and then both get their sync texts.
		if (isVisible) {
			attendSheet.setVisibility(View.VISIBLE);
			if (visibleCancelBtn) {
				mSyncBtn.setVisibility(View.VISIBLE);
				attendSheet.setText(R.string.cancel_sync_dialog);
				mSyncBtn.setText(R.string.sync_not_completed_sync_now);
			}

			if (!isVisible && !visibleCancelBtn)
				mSyncBtn.setVisibility(View.GONE);

		}

		alertTextView.setText(Html.fromHtml(message));

		alertDialog.setView(mAlertDialogView);
		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton(context.getString(R.string.ok_text),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ApplicationUtil.getFragmentManager().F0();
					}
				});
		final AlertDialog alert = alertDialog.create();

		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				// The buttons exist only once the dialog is shown, so their visibility is set in
				// onShow. When the custom buttons are shown, the positive button is hidden.
				if (isVisible) {
					alert.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(
							View.GONE);
				} else {
					alert.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(
							View.VISIBLE);
				}
				alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
						context.getResources().getColor(R.color.color_green));

			}
		});

		alert.show();

		attendSheet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				ApplicationUtil.getFragmentManager().F0();
			}
		});

		mSyncBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed and a sync is started before the fragment manager call.
				alert.dismiss();
				syncApplicationFunction();
				ApplicationUtil.getFragmentManager().F0();

			}
		});

	}

	@Override
	public void updateServerID(String localEntityID, String fileName,
			String fileID) {

		// Only "AssignServerID" goes to the assign map. Any other file name goes to the quiz map,
		// and a repeated local id replaces the earlier server id.
		if (fileName.equals("AssignServerID")) {
			updateAssignIdList.put(localEntityID, fileID);

		} else {
			updateQuizIdList.put(localEntityID, fileID);

		}
	}

	@Override
	public void workerSucceed(ISyncWorkerService iSyncWorker) {
		if (iSyncWorker.getWorkerServiceName() == ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)
			Log.d("SuccessFully", iSyncWorker.getworkerEntityID());
	}

	@Override
	public void startWorker(ISyncWorkerService iSyncWorker, boolean flag) {
	}

	@Override
	public void workerFailed(ISyncWorkerService iSyncWorker) {
	}

	public void wakeDevice() {
		// The wake lock must already exist. It is acquired without a timeout, so it stays held
		// until released.
		fullWakeLock.acquire();
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	int progress;
	private int MY_DATA_CHECK_CODE;
	private int selectedfontValue;
	protected boolean TTS_START_FLAG;
	private boolean flagBlockTTS;
	private boolean flagBlockComplete;

	@Override
	public void startInternalNetworkHit(INetworkService iINetworkServiceWrapper) {
		// The two service names are checked independently, and getServiceName() is null-checked
		// before each equals.
		if (iINetworkServiceWrapper.getServiceName() != null
				&& iINetworkServiceWrapper.getServiceName().equals(
						ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {

			IFileDownloadNetworkService iFileDownloadNetworkService = (IFileDownloadNetworkService) iINetworkServiceWrapper;
			progress = iFileDownloadNetworkService.getProgress();
			downloadedFilecount = iFileDownloadNetworkService.getDownloadedFileCount();

			// This progress text has no file name, for example "Downloading 2 out of 5".
			DOWNLOADING_FILE = "Downloading "
					+ iFileDownloadNetworkService.getRunningFileIndex() + " out of "
					+ iFileDownloadNetworkService.getTotalFileCount();

			MLog.info("file download Progress is === "
					+ iFileDownloadNetworkService.getProgress()
					+ " downloading file name is === " + DOWNLOADING_FILE);
		}
		if (iINetworkServiceWrapper.getServiceName() != null
				&& iINetworkServiceWrapper.getServiceName().equals(
						ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)) {

			IImageDownloadNetworkService iImageDownloadNetworkService = (IImageDownloadNetworkService) iINetworkServiceWrapper;
			progressImage = iImageDownloadNetworkService.getProgress();
			downloadedImagecount = iImageDownloadNetworkService.getDownloadedImageCount();

			DOWNLOADING_IMAGE = "Downloading "
					+ iImageDownloadNetworkService.getRunningImageIndex() + " out of "
					+ iImageDownloadNetworkService.getTotalImageCount();
			MLog.info("image download Progress is === "
					+ iImageDownloadNetworkService.getProgress()
					+ " downloading file name is === " + DOWNLOADING_IMAGE);
		}

	}

	public void updateTopicInformation() {
		/* This is spent time on each topic */
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Speech is stopped and its engine shut down before the read time is saved.
					// After shutdown this mTts instance cannot speak again.
					if (mTts != null) {
						mTts.stop();
						mTts.shutdown();
					}
					MLog.info("=========== Inside updateTopicInformation  Thread Start   ==========");

					Log.e("topic content update analytic called", "last 1");
					TopicEntity mTopicEntity = new TopicEntity(topicId,
							context);

					// An endTime of 0 means the topic has no recorded end, so the read time runs
					// up to now. For example, startTime 1000 and a current time of 1090 give 90,
					// in the units of getCurrentUnixTime().
					if (endTime == 0)
						topicReadTime = ApplicationUtil.getCurrentUnixTime()
								- startTime;
					else
						topicReadTime = endTime - startTime;

					mTopicEntity.updateTopicReadStatus(topicReadTime);

					Log.e("topictopicReadTime ", "last 2 topicReadTime is--> "
							+ topicReadTime);

					ContentValues userSettingData = new ContentValues();
					userSettingData.put("font_size", selectedfontValue);
					userSettingData.put("line_height", lineHeight);

					UserEntity mUserEntity = new UserEntity();
					// A failure while saving font size and line height is caught here, so
					// refreshScreen still runs.
					try {
						mUserEntity.updateUserSettingDataInDB(userSettingData, ApplicationUtil.userId);
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					}
					refreshScreen();
					MLog.info("=========== Inside updateTopicInformation Thread End   ==========");

				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();

	}

	/**
	 * Nothing happens if the chronometer was never created.
	 */
	public void stopChronometerTime() {
		if (chronometerFocus != null) {
			resetChronometerTime();
			chronometerFocus.stop();
			elapsedMillis = 0;
		}

	}

	/**
	 * The chronometer is created on first use from context, so context must be set first. Starting
	 * also resets the elapsed time to 0.
	 */
	public void startChronometerTime() {
		if (chronometerFocus == null)
			chronometerFocus = new Chronometer(context);
		if (chronometerFocus != null) {
			chronometerFocus.start();
			resetChronometerTime();
			elapsedMillis = 0;
		}

	}

	int progressImage = 0;

	@Override
	public void updateFileProgress(INetworkService iINetworkServiceWrapper,
			boolean isFileDownloaded) {
		try {
			String fileName1 = "", fileExt = "";

			if (isFileDownloaded) {
				IFileDownloadNetworkService iFileDownloadNetworkService = (IFileDownloadNetworkService) iINetworkServiceWrapper;
				progress = iFileDownloadNetworkService.getProgress();
				downloadedFilecount = iFileDownloadNetworkService.getDownloadedFileCount();
				runningFileDownload = iFileDownloadNetworkService.getRunningFileIndex();

				String fileName = iFileDownloadNetworkService.getFileName();

				// The dot is escaped because split takes a regex. Only the second segment is used
				// as the extension. A file name with no dot leaves fileName1 empty, so the text
				// ends in ": ".
				String[] aryTest = fileName.split("\\.");
				if (aryTest.length > 1) {
					fileName1 = iFileDownloadNetworkService.getDisplayName();
					fileExt = aryTest[1];

					fileName1 = fileName1 + "." + fileExt;
				}

				// For example, running index 2, total 5 and display name "Week 1" with file
				// "notes.pdf" give "Downloading 2 out of 5: Week 1.pdf".
				DOWNLOADING_FILE = "Downloading "
						+ iFileDownloadNetworkService.getRunningFileIndex() + " out of "
						+ iFileDownloadNetworkService.getTotalFileCount() + ": " + fileName1;

				MLog.info("file download Progress is === "
						+ iFileDownloadNetworkService.getProgress()
						+ " downloading file name is === " + DOWNLOADING_FILE);

				MLog.warn("updateFileProgress file download Progress is === "
						+ iFileDownloadNetworkService.getProgress()
						+ " downloading file name is === " + DOWNLOADING_FILE);

				if (listDBElement != null && listDBElement.size() > 0) {

					for (int i = 0; i < listDBElement.size(); i++) {
						// Field 4 of each attachment row holds the entity id that the download
						// service reports. Only the first matching row is updated.
						if (listDBElement.get(i).get(4)
								.equals(iINetworkServiceWrapper.getEntityId())) {

							MLog.warn("start internal network hit fileName===>  "
									+ listDBElement.get(i).get(1));
							// Rows arrive with 14 fields, so the first progress report appends the
							// value as field 14. Later reports overwrite that same field. For
							// example, a row of fields 0 to 13 gets "37" added, and a later report
							// sets field 14 to "80".
							if (listDBElement.get(i).size() == 14) {
								listDBElement.get(i).add(
										"" + iFileDownloadNetworkService.getProgress());
							} else {
								listDBElement.get(i).set(14,
										"" + iFileDownloadNetworkService.getProgress());
							}

							// The row position goes into the shared bundle before message 6 is
							// sent, so the handler can tell which row to redraw.
							attachmentDataBundle.putInt("position", i);
							progressRenderHandler.sendEmptyMessage(6);
							break;
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void startTTS() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				MLog.info("=========== Inside startTTS  Start   ==========");
				try {
					Intent checkIntent = new Intent();
					checkIntent
							.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
					// This flag is set before the external check activity is launched.
					ApplicationConstant.THIRD_PART_INVOKE = true;

					// The check result comes back with request code MY_DATA_CHECK_CODE.
					startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					// If the check activity cannot be started, message 11 tells singleHandlerAll.
					singleHandlerAll.sendEmptyMessage(11);
				}
				MLog.info("=========== Inside startTTS  End   ==========");
			}
		}).start();
	}

	private boolean checkTopicCalculateAnalytic() {
		return true;
	}

	/**
	 * Html.fromHtml drops tags and decodes entities. For example, "<b>a &amp; b</b>" becomes "a &
	 * b".
	 */
	public String stipHtml(String content) {
		Spanned temp = Html.fromHtml(content);
		return temp.toString();

	}

	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void panelClosed() {
			startChronometerTime();

		}

		@JavascriptInterface
		public void changeSelectionView(final String str) {
			// JavascriptInterface methods are called off the UI thread, so WebView calls are
			// posted to it.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (str.equals("Yes")) {
						mWebView.loadUrl("javascript:android.selection.getTouchId();");
						mWebView.mScrolling = true;
						mWebView.selectionOn = true;
					}
				}
			});
		}

		@JavascriptInterface
		public void receiveAttachmentFeature(final String str, String str2) {

			if (listDBElement != null && listDBElement.size() > 0) {
				for (int i = 0; i < listDBElement.size(); i++) {
					// The block id from the page is matched against field 4. Only rows whose field
					// 7 is "resource" react.
					if (listDBElement.get(i).get(4).equals(str2)) {

						if (listDBElement.get(i).get(7) != null
								&& listDBElement.get(i).get(7)
										.equals("resource")) {
							// A value of 1 in field 5 opens the delete dialog instead of starting
							// a download. A download needs a connection.
							if (listDBElement.get(i).get(5) != null
									&& Integer.parseInt(listDBElement.get(i)
											.get(5)) == 1) {
								showDeleteDialog(str, i);
							} else if (ApplicationUtil.checkInternetConn(context)) {
								startMediaDownload(listDBElement.get(i), str, i);
							} else {
								ApplicationUtil.showAlertInternet(
										context,
										context.getString(R.string.NO_INTERNET));
							}
						}

						break;
					}
				}
			}
		}

		@JavascriptInterface
		public void receiveBlockButtonsId(final String str) {
			if (str != null) {

				MLog.info("=========== Inside receiveBlockButtonsId  Start  ==========");
				// The block lookup and every WebView update run on the UI thread. The log line
				// after this block can print before they do.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						TopicEntity mTopicEntity = new TopicEntity(topicId,
								context);
						Boolean checkBlockExists = mTopicEntity
								.checkBlockExists(mContext, str);
						if (checkBlockExists) {

							int noteCountForBlock = getNoteCount(str);

							String resultNoteCount = WebViewHelper.getNoteCountId(str);

							WebViewHelper.setSpanText(
									noteCountForBlock == 0 ? "0" : ""
											+ noteCountForBlock,
									resultNoteCount, mWebView, arrayColor[2]);

							String resultExpand = str + "_action";
							if (mWebView != null)
								mWebView.loadUrl("javascript:visibleDiv('"
										+ resultExpand + "')");
							// The HashSet removes duplicate header ids. The list's order is not
							// kept after this.
							listVisibleHeaders.add(str);
							HashSet<String> sets = new HashSet<String>();
							sets.addAll(listVisibleHeaders);
							listVisibleHeaders.clear();
							listVisibleHeaders.addAll(sets);

							// TTS highlight condition...
							if (listVisibleHeaders != null
									&& previouParentIdTTS != null
									&& listVisibleHeaders
											.contains(previouParentIdTTS)) {
								WebViewHelper.setVoiceIcon(
										mWebView,
										previouParentIdTTS
												+ "_tts");
								WebViewHelper.setBackground(mWebView,
										previouParentIdTTS, arrayColor[4]);

							}

							// If this block is the current parentId and it is not complete, the
							// running speech and its highlight are left alone. Any other block
							// stops speech and clears both TTS flags.
							if (parentId != null && !flagBlockComplete
									&& parentId.equalsIgnoreCase(str)) {

								// do nothing
							} else{
								if (mTts != null) {

									mTts.stop();
									TTS_START_FLAG = false;
									flagBlockTTS = false;
								}
								WebViewHelper.setBackground(mWebView, str,
										arrayColor[4]);
								WebViewHelper.setVoiceIcon(mWebView, str
										+ "_tts");
							}

							if (checkBookmarkBlock(str)) {

								// If Bookmark Already there.
								WebViewHelper.setBookmarkSelectedIcon(
										mWebView,
										str + "_bookmark",
										context);
							}
						} else {
							MLog.info("topic block doesn not exist so please ignore");
						}
					}
				});
				MLog.info("=========== Inside receiveBlockButtonsId  End  ==========");
			}
		}

	}

	/**
	 * Loads the topic's attachment rows in the background into listDBElement. Readers check for
	 * null and empty because the list may not be loaded yet.
	 */
	private class OpenAttchment extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			/* Loads the attached file details of the topic */
			String topicId = params[0];

			TopicEntity mTopicEntity = new TopicEntity(topicId, context);
			listDBElement = mTopicEntity.getAttachedFileDetail();

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * When online, teacher-note, attach-file and whiteboard uploads replace the passed message,
	 * and media types keep it. When offline the message is always replaced. whiteDto must be set
	 * before this is called.
	 */
	public void showUploadAlert(String whiteBoardAlert) {

		if (ApplicationUtil.checkInternetConn(context)) {

			if ((whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(
					ApplicationConstantTeacher.ADD_CONTENT_TEACHERNOTE))) {

				whiteBoardAlert = getString(R.string.txtTeacherNoteAdded);

			} else if ((whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(
					ApplicationConstantTeacher.ADD_CONTENT_ATTACHFILE))) {

				whiteBoardAlert = getString(R.string.file_success);
			}

			else if (whiteDto.getContentType() != null
					&& whiteDto.getContentType().equalsIgnoreCase(
							ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD)) {

				whiteBoardAlert = getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED);
			} else if (whiteDto.getContentType() != null
					&& (whiteDto.getContentType().equalsIgnoreCase(
							ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE) ||
							whiteDto.getContentType().equalsIgnoreCase
									(ApplicationConstantTeacher.ADD_CONTENT_URLNOTE) ||
							whiteDto.getContentType().equalsIgnoreCase
									(ApplicationConstantTeacher.ADD_CONTENT_ATTACHAUDIO) ||
							whiteDto.getContentType().equalsIgnoreCase
									(ApplicationConstantTeacher.ADD_CONTENT_ATTACHVIDEO))) {
				// Media content keeps the message passed in.
			}
		}

		else {
			whiteBoardAlert = getString(R.string.addContentInternet);
		}
		AlertDialog.Builder builder = ApplicationUtil.showAlertDialogTeacher(context,
				whiteBoardAlert);

		builder.setPositiveButton(context.getString(R.string.ok_text),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The shared upload DTO is reset only when the navigation came from
						// another activity. A null navigationActivity keeps the data.
						if (navigationActivity != null
								&& !navigationActivity
										.equalsIgnoreCase(TalbevelTopicContentActivity.class
												.getName())) {
							AddContentUploadDTO.getInstance().resetData();
						}
						ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
						ApplicationUtil.getFragmentManager().K0("RefrenceTalbevelAddContentFragment",
								1);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

}
