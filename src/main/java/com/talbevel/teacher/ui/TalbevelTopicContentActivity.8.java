package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltenia.touchgllib.o;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;

import app.webview.util.WebViewHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.collections.MultiMap;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements
		TextToSpeech.OnInitListener, ScrollViewListener,
		TalbevelDiscussionsWindowActivity.RefreshNoteBadge, o, GetMediaFilesReady,
		ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber
{

	private TextToSpeech mTts;
	private TalbevelTopicWebView mWebView;
	private int viewSize = 0;
	private View view;

	private String topicId, topicName, courseIdString;
	private boolean ttsFlag;
	private boolean flagBlockTTS;
	private boolean isTTSSTopped;
	public Chronometer chronometerFocus;
	protected boolean TTS_START_FLAG;
	private long firstVisibleScrolled, lastVisibleScolled;
	private String clickedTopicIdWhiteBoard;
	private String navigationActivity;
	private ListView listView;
	private String[] list_array;
	String[] arrayColor;
	private boolean flagBlockComplete;
	private Context context;
	private String parentId;
	private String parentIdTTS;
	private String selectdBlock_id;
	private SimpleAlphaAnimatedTextView topHeaderText;
	private CustomAlphaAnimatedTextView addConceptButton;
	long noteslastModifiedTime;
	private ArrayList<String> listVisibleHeaders;
	private String currentClickedVoiceButton;

	/**
	 * Speaks one block and queues a pause after it. The utterance ID of the spoken text is the
	 * block's index in keys, as a string, so the callbacks can map it back to a block. The silence
	 * always uses the fixed ID "donesilence".
	 */
	@SuppressLint("NewApi")
	public void executeTTSAndChangeBacground(final ScrollDto scroll_Dto,
			final int count,
			final LinkedHashMap<String, ScrollDto> blockfiledata,
			final ArrayList<String> keys)
	{

		MLog.info("=========== Inside executeTTSAndChangeBacground  Start  ==========");
		if (scroll_Dto != null) {
			try {
				if (scroll_Dto.getContent() != null) {
					if (flagBlockTTS) {
						// Only in single-block mode is the block marked as playing here; otherwise
						// onStart does it.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								final String textBlock = scroll_Dto.getBlockId().toString();
								WebViewHelper.setBackground(mWebView, textBlock,
										arrayColor[0]);
							}
						});
					}

					// Html.fromHtml drops the markup so the engine reads plain text only.
					final String speechText = Html
							.fromHtml(scroll_Dto.getContent()).toString();

					HashMap<String, String> myHashAlarm = new HashMap();
					HashMap<String, String> myHashAlarm2 = new HashMap();
					myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							"donesilence");

					myHashAlarm2.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							String.valueOf(count));

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						ttsGreater21(speechText, String.valueOf(count));
					else
						ttsUnder20(speechText, String.valueOf(count));

					// QUEUE_ADD puts the pause after the block's speech. Seconds become
					// milliseconds in long arithmetic, so a pause of 3 gives 3000 ms.
					mTts.playSilence(scroll_Dto.getPauseSeconds() * 1000L, TextToSpeech.QUEUE_ADD,
							myHashAlarm);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listener is replaced on every call. It captures this call's keys and
			// blockfiledata, so it only resolves IDs that index this call's keys.
			if (Build.VERSION.SDK_INT >= 15)
				mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

					@Override
					public void onDone(final String utteranceId) {
						MLog.info("utteranceId onDone ==== " + utteranceId);

						// The pause utterance carries no index and must not reach
						// Integer.parseInt.
						if (!utteranceId.equalsIgnoreCase("donesilence")) {
							final String text1 = keys
									.get(Integer.parseInt(utteranceId))
									.toString();
							// Index 4 colours blocks listed in listVisibleHeaders, index 1
							// restores the others, and index 0 marks the block being spoken.
							if (!flagBlockTTS
									&& !listVisibleHeaders.contains(text1)) {
								// The TTS callbacks do not run on the UI thread, so every WebView
								// change is posted through runOnUiThread.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										WebViewHelper.setBackground(mWebView,
												text1, arrayColor[1]);
									}
								});
							} else if (listVisibleHeaders.contains(text1)) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										WebViewHelper.setBackground(mWebView,
												text1, arrayColor[4]);
									}
								});
							} else if (!isTTSSTopped) {

								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										WebViewHelper.setBackgroundDefault(
												mWebView, text1, arrayColor[1]);
									}
								});
							}

							// In single-block mode, finishing the block ends playback and restores
							// the voice icon of parentIdTTS.
							if (flagBlockTTS && text1 != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										TTS_START_FLAG = false;
										flagBlockComplete = true;
										WebViewHelper.setVoiceIcon(mWebView,
												parentIdTTS + "_tts");

									}
								});
							}

							// The last index of blockfiledata ends a full reading. For 5 blocks
							// that is ID "4", and then all playback flags are cleared.
							if ((blockfiledata.size() - 1 == Integer
									.parseInt(utteranceId))
									&& ttsFlag && text1 != null) {
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {

										Log.v("AndrotToSpeechActivity",
												"tts Done");
										TTS_START_FLAG = false;
										ttsFlag = false;
										flagBlockTTS = false;
										if (listVisibleHeaders.contains(text1)) {
											WebViewHelper.setBackground(
													mWebView, text1,
													arrayColor[4]);
										} else if (!isTTSSTopped) {
											WebViewHelper.setBackgroundDefault(
													mWebView, text1,
													arrayColor[1]);
										}

									}
								});

							}

						}

					}

					@Override
					public void onError(String utteranceId) {
						Log.e("TAG", "utteranceId onError ==== " + utteranceId);
						MLog.info("utteranceId onError ==== " + utteranceId);

					}

					@Override
					public void onStart(String utteranceId) {
						Log.e("TAGSSSSSSSSSS", "utteranceId onStart ==== "
								+ utteranceId);
						MLog.info("utteranceId onStart ==== " + utteranceId);
						if (!utteranceId.equalsIgnoreCase("donesilence")) {
							Log.d("TAG", "utteranceId onDone==== "
									+ utteranceId);
							final String text1 = keys
									.get(Integer.parseInt(utteranceId))
									.toString();
							selectdBlock_id = text1;
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (currentClickedVoiceButton != null)
										WebViewHelper
												.setVoiceSelectedIcon(mWebView,
														currentClickedVoiceButton
																+ "_tts");
									WebViewHelper.setBackground(mWebView,
											text1, arrayColor[0]);
									String topicText = keys.get(Integer
											.parseInt(utteranceId));
									ScrollDto dto = blockfiledata
											.get(topicText);
									// The page scrolls only when the block's start-to-end range is
									// not already inside the visible range.
									double starsection = dto.getStartPosition();
									double[] r = new double[] { starsection,
											dto.getEndPosition() };
									if (!WebViewHelper.allInRange(
											firstVisibleScrolled,
											lastVisibleScolled, r)) {
										WebViewHelper.scrollToPosition(mWebView,
												(int) starsection);
									}

								}
							});

							// Index 0 has no previous block, and keys.get(-1) would throw.
							if (Integer.parseInt(utteranceId) != 0) {
								final String txtPrev = keys.get(
										Integer.parseInt(utteranceId) - 1)
										.toString();
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (currentClickedVoiceButton != null)
											WebViewHelper
													.setVoiceSelectedIcon(mWebView,
															currentClickedVoiceButton
																	+ "_tts");
										if (listVisibleHeaders
												.contains(txtPrev)) {
											WebViewHelper
													.setBackgroundDefault(mWebView,
															txtPrev,
															arrayColor[4]);
										} else if (!isTTSSTopped) {
											WebViewHelper
													.setBackgroundDefault(mWebView,
															txtPrev,
															arrayColor[1]);
										}
									}
								});
							}

						}

					}
				});

		}
		MLog.info("=========== Inside executeTTSAndChangeBacground  End  ==========");
	}



	public void exitFullscreen(Activity activity) {
		ApplicationUtil.getInstance().getToolBar()
				.setVisibility(View.VISIBLE);
		// Above API 10, clearing the system UI flags shows the bars again. Older versions use the
		// window flag instead.
		if (Build.VERSION.SDK_INT > 10) {
			int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
			View decorView = activity.getWindow().getDecorView();
			decorView.setSystemUiVisibility(uiOptions);
		} else
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

	}

	/**
	 * Each value is expected as "blockId#,#label". The id goes into the onclick handler and the
	 * label becomes the button text. A value without the separator gets no block button, but a
	 * section button is still appended for every value.
	 */
	public String getBlockAndSectionName(MultiMap value) {
		String blockAndSectionName;
		MLog.info("=========== Inside getBlockAndSectionName  Start  ==========");
		String[] split = null;
		Object[] array = value.keySet().toArray();
		StringBuffer stringBuffer = new StringBuffer();

		for (int i = 0; i < array.length; i++) {
			Object[] array2 = ((Collection) value.get(array[i])).toArray();
			if (array[i] != null && !array[i].equals("")
					&& array2.length != 0 && array2.length > 1) {
				for (int j = 0; j < array2.length; j++) {
					split = array2[j].toString().split("#,#");
					if (split != null && split.length > 1)
						stringBuffer.append("<a  onclick=\"scrollBlockToMakeVisibleNavigation('"
								+ split[0]
								+ "')\" class=\"button-block\" data-role=\"button\">"
								+ split[1] + "</a>");

					stringBuffer
							.append("<a  class=\"button-section\" data-role=\"button\">"
									+ array[i] + "</a>");
				}
			} else {
				for (int j = 0; j < array2.length; j++) {
					split = array2[j].toString().split("#,#");
					if (split != null && split.length > 1)
						stringBuffer.append("<a  onclick=\"scrollBlockToMakeVisibleNavigation('"
								+ split[0]
								+ "')\" class=\"button-block\" data-role=\"button\">"
								+ split[1] + "</a>");
					stringBuffer
							.append("<a  class=\"button-section\" data-role=\"button\">"
									+ array[i] + "</a>");
				}
			}

		}
		blockAndSectionName = stringBuffer.toString();
		MLog.info("=========== Inside getBlockAndSectionName  End  ==========");
		return blockAndSectionName;
	}

	/**
	 * This method is used for calculation of logarithm: the logarithm of the
	 * given time to the block's time base, weighted by the block's weight.
	 */

	public double getCalculatedAnalytic(ScrollDto dto, long millis) {
		MLog.info("=========== Inside getCalculatedAnalytic Start ==========");
		double analytic = 0;
		// If time base, weight or millis is zero, the result is 0 and log is never called.
		if (dto.getTimeBase() != 0 && dto.getWeight() != 0 && millis != 0)
			analytic = log(millis, dto.getTimeBase()) * dto.getWeight();

		MLog.info("=========== Inside getCalculatedAnalytic End ==========");
		return analytic;

	}

	/**
	 * Whole seconds since the chronometer base, truncated. 65,400 ms gives 65.
	 */
	public long getChronometerTimeInSecond() {
		long elapsedMillis = (SystemClock.elapsedRealtime() - chronometerFocus
				.getBase()) / 1000;

		return elapsedMillis;

	}

	public void getDataAddContent() {
		AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
		if (!ApplicationUtilsTeacher.isNull(dto))
			navigationActivity = dto.getNavigationActivity();
		// The whiteboard topic is remembered only when navigation came back from this activity
		// class.
		if (navigationActivity != null
				&& navigationActivity
						.equalsIgnoreCase(TalbevelTopicContentActivity.class
								.getName()))
			clickedTopicIdWhiteBoard = topicId;
	}



	@Override
	public Object getEnterTransition() {
		return super.getEnterTransition();
	}

	public String getFileExt(String mediaFile) {
		String strFileExtention = "";
		try {
			// Takes the text after the last dot, so "photo.jpg" gives "jpg" and "a.tar.gz" gives
			// "gz". A null name is also caught and gives "".
			int pos = mediaFile.lastIndexOf(".");
			// throws for a name without an extension, which then yields ""
			mediaFile.substring(0, pos);
			strFileExtention = mediaFile.substring(pos + 1, mediaFile.length());
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		return strFileExtention;
	}

	/**
	 * This method is used for getting the Total No of Notes according to id of
	 * block
	 */
	public int getNoteCount(String blockServerID) {
		MLog.info("=========== Inside getNoteCount  Start  ==========");
		NotesEntity noteEntity = new NotesEntity(topicId,
				courseIdString, blockServerID, noteslastModifiedTime, context);
		// Stays 0 when the count query fails.
		int count = 0;
		try {
			count = noteEntity.getNoteCountBlock();
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		MLog.info("=========== Inside getNoteCount  End  ==========");
		return count;
	}

	public void getPitchAndSpeedFromDb() {
		// A rate of 1 is used when a setting is missing or empty.
		double speechRateValue = 1;
		double pitchRate = 1;
		UserEntity entityObj = new UserEntity();
		try {
			String speechRate = entityObj.getUserSettings(
					"speechrate",
					ApplicationUtil.userId);
			if (null != speechRate && !speechRate.equals(""))
				speechRateValue = Double.parseDouble(speechRate);
			speechRate = entityObj.getUserSettings(
					"pitchrate",
					ApplicationUtil.userId);
			// A non-numeric setting throws before either setter runs, so the engine keeps its
			// previous pitch and rate.
			if (null != speechRate && !speechRate.equals(""))
				pitchRate = Double.parseDouble(speechRate);
			mTts.setPitch((float) pitchRate);
			mTts.setSpeechRate((float) speechRateValue);
			Log.d("tts ", "tts speech rate is---> " + (float) speechRateValue
					+ " pitch rate is---. " + (float) pitchRate);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates the note badge of the given block, or reloads the notes of all
	 * blocks when no block is given.
	 */
	@Override
	public void getRefreshedNoteBadge(boolean isRefersh, final int noteCount,
			final String blockId) {
		startTimer();
		if (isRefersh) {
			loadTopicContentHeader();
		}
		// A zero noteCount for a given block leaves its badge unchanged.
		if (blockId == null)
			fetchTopicNotesOnBlock();
		else if (noteCount != 0)
			mWebView.loadUrl("javascript:updateNotesBadgeCounter('" + blockId
					+ "','" + noteCount + "')");
		if (topHeaderText != null)
			topHeaderText.setText(topicName);
		if (ApplicationConstantBase.IS_COURSE_CREATOR)
			addConceptButton.setVisibility(View.VISIBLE);

	}

	@Override
	public void getShowCaseDrawerEvent(int count, boolean showCaseFlag) {

		ArrayList<View> list_view = new ArrayList<View>();
		if (listView != null)
			for (int i = 0; i < listView.getCount(); i++) {
				// getChildAt only covers attached child views, so positions without a view return
				// null and are skipped. list_array[i] is assumed to match child position i.
				View itemView = listView.getChildAt(i);
				if (itemView != null) {
					try {
						CustomAnimatedImageViewLayout img = (CustomAnimatedImageViewLayout) itemView
								.findViewById(R.id.img);
						SimpleAlphaAnimatedTextView simpleAlphaAnimatedTextView = (SimpleAlphaAnimatedTextView) itemView
								.findViewById(R.id.txt);
						img.setHelpDescription(list_array[i]);
						img.setContentDescription(simpleAlphaAnimatedTextView
								.getText());
						list_view.add(img);
					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}

				}
			}

		if (showCaseFlag)
			startTimer();
		else
			stopTimer();
		enableShowCaseHelp(list_view, "content_menu");

	}

	public void getViewSize(final View view2) {

		MLog.info("=========== Inside getViewSize Start ==========");
		ViewTreeObserver vto = view2.getViewTreeObserver();
		final ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) view2
				.getLayoutParams();
		// Returning true lets the draw go ahead. The listener stays registered, so viewSize is
		// recomputed before every draw as height plus top margin.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				viewSize = WebViewHelper.dpToPixels(view2.getMeasuredHeight()
						+ vlp.topMargin, context);
				return true;
			}
		});
		MLog.info("=========== Inside getViewSize End ==========");
	}

	public void gotoTraining(String clickedBlockId) {
		Bundle bundle = new Bundle();
		bundle.putString("liveClassCourseServerId",
				courseIdString);
		bundle.putString("liveClassTopicServerId", topicId);
		bundle.putString("liveClassBlockServerId",
				clickedBlockId);
		ApplicationUtil.openClass(
				TalbevelLiveClassesFragment.newInstance(
						"FROM_TOPIC_CONTENT", bundle),
				(AppCompatActivity) getActivity());

	}

	public void hideHeader() {
		MLog.info("=========== Inside hideHeader  Start  ==========");
		// Without a parent block there is nothing to hide. Otherwise the "<parentId>_action"
		// element is hidden and the block's background restored.
		if (parentId != null)

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:invisibleDiv('" + parentId
							+ "_action')");
					WebViewHelper.setBackground(mWebView, parentId,
							arrayColor[1]);
				}
			});
		MLog.info("=========== Inside hideHeader  End  ==========");
	}

}
