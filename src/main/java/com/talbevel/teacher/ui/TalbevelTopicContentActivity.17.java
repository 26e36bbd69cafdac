package com.talbevel.teacher.ui;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltenia.touchgllib.o;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.bean.TableTriple;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.entities.TeacherGradeEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelSurveyActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.webview.util.WebViewHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Topic screen that shows a course topic in a WebView and reacts to the page's block buttons,
 * block visibility changes, text-to-speech and sync callbacks.
 */
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements TextToSpeech.OnInitListener,
        ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, o, GetMediaFilesReady, ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

	String[] arrayColor;
	private Context context;

	private TalbevelTopicWebView mWebView;
	private HashMap<String, Object> map;
	private Bundle bundle;
	private String courseIdString;
	private String brdStrCourseName;
	private String blockIdGlobal;
	private String topicId;
	private String topicBlockName;
	private String blockTopicName;
	private TextToSpeech mTts;
	private String currentClickedVoiceButton;
	private String parentId;
	private String parentIdTTS;
	private boolean tempBlockTTSClicked;
	private boolean flagBlockTTS;
	private TableTriple surveyListArrDTO;
	private ArrayList<ArrayList<String>> listDBElemntSurvey;
	private ArrayList<ArrayList<String>> listActivity;
	private ArrayList<ArrayList<String>> listActivityQuiz;
	private Handler singleHandlerAll;

	private ArrayList<String> listVisibleHeaders;
	private LinkedHashMap<String, ScrollDto> mapBlockFile;
	private long firstVisibleScrolled;
	private long lastVisibleScolled;
	ArrayList<String> newListVisible;

	private String searchBlockId;
	private String topicSummury;
	private boolean isRecentActivity;
	private String blockIdFromJavaScript;
	private String clickedTopicIdWhiteBoard;
	private String addcontent;
	private boolean radioCheckedRadio;

	private ArrayList<ChatRoomDto> chatRoomDbList;
	private long elapsedMillis;
	private boolean isTTSSTopped;
	private ArrayList<ArrayList<String>> listDBElement;

	/**
	 * Methods here are called from the page's JavaScript, on the WebView's bridge thread rather
	 * than the UI thread, so WebView and UI work is posted back with mWebView.post.
	 */
	public class JavaScriptInterface {

		Context mContext;

		@JavascriptInterface
		public void receiveModifiedHtml(String summury, String blockId) {
			// The summary is stored before any scroll, so it is already set when the page reports
			// its modified HTML.
			topicSummury = summury;
			if (ApplicationConstantBase.BUILD_CONFIG == 1)
				displayMessageForSyncedBlock(blockId);

			mWebView.post(new Runnable() {

				@Override
				public void run() {
					// An empty id or "0" means no block was searched for. Otherwise the page
					// scrolls to the block first and then opens it.
					if (searchBlockId != null && !searchBlockId.isEmpty() && !searchBlockId.equalsIgnoreCase("0")) {
						mWebView.loadUrl("javascript:scrollBlockOnTopic('" + searchBlockId + "')");
						mWebView.loadUrl("javascript:openParticularBlockInTopicBlockFormat('" + searchBlockId + "')");
					}

				}

			});
		}

		/**
		 * Getting the all visible Block id scroll for analytical reporting
		 */
		@JavascriptInterface
		public void receiveBlockVisibility(String valBlockId, String visible) {
			if (mapBlockFile != null) {
				valBlockId = valBlockId.trim();

				// The id is trimmed so it matches the keys of mapBlockFile.
				mapBlockFile.get(valBlockId).setVisible(Boolean.parseBoolean(visible));
				firstVisibleScrolled = mWebView.getScrollY();
				// The visible window runs from the scroll offset to that offset plus the view
				// height, e.g. scrollY 1200 and height 800 give 1200 to 2000.
				lastVisibleScolled = (int) (firstVisibleScrolled + mWebView.getMeasuredHeight());
				elapsedMillis = getChronometerTimeInSecond();
				// Order matters: the elapsed time is charged to the blocks that were visible
				// before this change, and only then is the visible list recomputed for the new
				// window.
				setAnalyticTime(mapBlockFile, newListVisible, elapsedMillis);
				newListVisible = WebViewHelper.getVisibleScrollIds(mapBlockFile, firstVisibleScrolled, lastVisibleScolled);
			}
		}

		/**
		 * Called by Javascript when an attachment is clicked
		 */
		@JavascriptInterface
		public void receiveIdAttachment(String buttonId, String keyPrefix) {
			// Only keyPrefix is used; the timer stops before the attachment opens.
			String idString = keyPrefix;
			stopTimer();
			openAttachmentIfSingleAttach(idString);

		}

		/**
		 * Called by Javascript when Any Button on Block is Clicked
		 */
		@JavascriptInterface
		public void receiveIdButton(final String buttonId) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					MLog.info("=========== Inside receiveIdButton  Start  ==========");

					// Ids of six characters or fewer are only logged and do nothing.
					if (buttonId != "" && buttonId.length() > 6) {

						// The block id is the text before "_single" if present, otherwise before
						// the last underscore: "45_single_chat" gives "45" and "45_forum" gives
						// "45".
						String blockId = "";
						int indx = buttonId.lastIndexOf("_");
						if (buttonId.contains("_single")) {
							blockId = buttonId.substring(0, buttonId.indexOf("_single"));
						} else {
							blockId = buttonId.substring(0, indx);
						}

						blockId = blockId.trim();

						// The first matching suffix wins, so the order of these checks decides
						// which action an id with several markers triggers.
						if (buttonId.contains("_notecount")) {
							goToNoteActivityBlock(mContext, WebViewHelper.getKeyPrefix(buttonId));
							WebViewHelper.setVoiceIcon(mWebView, WebViewHelper.getKeyPrefix(buttonId) + "_tts");
							WebViewHelper.setBackground(mWebView, WebViewHelper.getKeyPrefix(buttonId), arrayColor[4]);
						} else if (buttonId.contains("_bookmark")) {
							addBookmarkBlock(WebViewHelper.getKeyPrefix(buttonId), buttonId);
						} else if (buttonId.contains("_addnote")) {

							// Marks speech as stopped before leaving for the notes screen.
							isTTSSTopped = true;

							Log.d("myTag", "This is my message to notes");

							goToNoteActivityBlock(mContext, WebViewHelper.getKeyPrefix(buttonId));
							WebViewHelper.setVoiceIcon(mWebView, WebViewHelper.getKeyPrefix(buttonId) + "_tts");
							WebViewHelper.setBackground(mWebView, WebViewHelper.getKeyPrefix(buttonId), arrayColor[4]);
						} else if (buttonId.contains("_tts")) {
							parentId = WebViewHelper.getKeyPrefix(buttonId);
							// The block being read aloud is remembered so that removing that block
							// can stop the speech.
							parentIdTTS = parentId;

							currentClickedVoiceButton = parentId;
							onClickBlockTTSListener(buttonId, parentId);

						} else if (buttonId.contains("_remove")) {
							String parentId = WebViewHelper.getKeyPrefix(buttonId);
							Log.v("Remove ParentId", parentId);
							listVisibleHeaders.remove(parentId);

							// Speech stops only when the removed block is the one currently being
							// read.
							if (parentIdTTS != null && parentIdTTS.equalsIgnoreCase(parentId)) {

								if (mTts != null && flagBlockTTS) {
									mTts.stop();
									flagBlockTTS = false;
									tempBlockTTSClicked = false;

								}

							}
							// The background is reset only when no block speech is active.
							if (!flagBlockTTS) {
								WebViewHelper.setBackground(mWebView, parentId, arrayColor[1]);
							}
							if (mWebView != null) {
								mWebView.loadUrl("javascript:invisibleDiv('" + parentId + "_action')");

							}
						} else if (buttonId.contains("_assignment")) {
							if (buttonId.contains("_single")) {
								// The "_single" variants load the list into a field first and then
								// post a handler message that reads it. If loading throws, the
								// message is still sent and the field keeps its earlier value.
								long unixTime = 0;
								unixTime = ApplicationUtil.getCurrentUnixTime();
								TeacherGradeEntity obj = new TeacherGradeEntity();
								try {
									listActivity = obj.getQuizAssignmentGradeList(unixTime, brdStrCourseName, topicId, blockId, "assignment");
								} catch (Exception e) {
									ApplicationUtil.loggerInfo(e);
								}
								singleHandlerAll.sendEmptyMessage(8);
							} else {
								stopTimer();
								Bundle b = new Bundle();
								b.putString("fromScreen", "block_assignment");
								b.putString("courseName", brdStrCourseName);
								b.putString("topicId", topicId);
								b.putString("blockId", blockId);
								b.putString(context.getResources().getString(R.string.right_navigation_drawer_selected_item), brdStrCourseName);
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentGradeActivity", b);
							}
						} else if (buttonId.contains("_quiz")) {

							if (buttonId.contains("_single")) {
								long unixTime = 0;
								unixTime = ApplicationUtil.getCurrentUnixTime();
								TeacherGradeEntity obj = new TeacherGradeEntity();
								try {
									listActivityQuiz = obj.getQuizAssignmentGradeListForTeacher(unixTime, brdStrCourseName, topicId, blockId, "quiz");
								} catch (Exception e) {
									ApplicationUtil.loggerInfo(e);
								}
								singleHandlerAll.sendEmptyMessage(10);
							} else {
								stopTimer();
								Bundle b = new Bundle();
								b.putString("fromScreen", "block_quiz");
								b.putString("courseName", brdStrCourseName);
								b.putString("topicId", topicId);
								b.putString("blockId", blockId);
								b.putString(context.getResources().getString(R.string.right_navigation_drawer_selected_item), brdStrCourseName);
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentGradeActivity", b);
							}
						} else if (buttonId.contains("_attachment")) {
							stopTimer();
							if (buttonId.contains("_single")) {

								// When column 5 of the first row is "0", a download prompt is
								// shown instead of the file dialog.
								if ((listDBElement.get(0).get(5)).equals("0")) {
									Toast.makeText(context, getString(R.string.please_dowload_msg), Toast.LENGTH_SHORT).show();
								} else {
									displayFileDialog(blockId, "single");
								}
							} else {

								displayFileDialog(blockId, null);
							}
						} else if (buttonId.contains("_questionnaire")) {
							if (buttonId.contains("_single")) {

								// courseIdString must be numeric; parseInt runs outside the try,
								// so a bad value throws here.
								SurveyEntity obj = new SurveyEntity(brdStrCourseName, Integer.parseInt(courseIdString), topicId, blockId);
								try {
									surveyListArrDTO = obj.getCourseSurveyList();
								} catch (Exception e) {
									ApplicationUtil.loggerInfo(e);
								}

								if (surveyListArrDTO != null) {
									if (!isRecentActivity) {
										listDBElemntSurvey = surveyListArrDTO.getFieldA();
									} else {
										listDBElemntSurvey = surveyListArrDTO.getFieldA();
									}

								}
								singleHandlerAll.sendEmptyMessage(2);

							} else {
								stopTimer();
								Bundle b = new Bundle();
								b.putString("fromScreen", "block_survey");
								b.putString("courseName", brdStrCourseName);
								b.putString("courseId", courseIdString);
								b.putString("topicId", topicId);
								b.putString("blockId", blockId);
								ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), b), (AppCompatActivity) getActivity());

							}
						} else if (buttonId.contains("_liveclass")) {

							stopTimer();
							gotoTraining(blockId);

						} else if (buttonId.contains("_forum")) {
							stopTimer();
							Bundle b = new Bundle();
							b.putString("courserIdString", courseIdString);
							b.putString("courseName", brdStrCourseName);
							b.putString("topicId", topicId);
							b.putString("blockId", blockId);
							ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), b), (AppCompatActivity) getActivity());

						} else if (buttonId.contains("_chat")) {

							if (buttonId.contains("_single")) {
								chatRoomDbList = new ArrayList<>();
								UserChatEntity obj = new UserChatEntity(courseIdString, context);
								try {
									chatRoomDbList = obj.getBlockChatRoomList(courseIdString, topicId, blockId);
								} catch (Exception e) {
									ApplicationUtil.loggerInfo(e);
								}
								singleHandlerAll.sendEmptyMessage(9);
							} else {
								stopTimer();
								Bundle b = new Bundle();
								b.putString("fromScreen", "block_chat");
								b.putString("courseId", courseIdString);
								b.putString("courseName", brdStrCourseName);
								b.putString("topicId", topicId);
								b.putString("blockId", blockId);
								ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), b), (AppCompatActivity) getActivity());
							}
						} else if (buttonId.contains("_moduleAct")) {
							// The module, add-content and add-quiz actions pass their ids to the
							// handler in a Bundle rather than through fields.
							stopTimer();
							Message messageCheck = new Message();
							Bundle b = new Bundle();
							b.putString("blockId", blockId);
							messageCheck.setData(b);
							messageCheck.what = 26;
							singleHandlerAll.sendMessage(messageCheck);
						} else if (buttonId.contains("_moduleAddContent")) {
							stopTimer();
							Message message = new Message();
							Bundle b = new Bundle();
							b.putString("topicId", topicId);
							b.putString("blockId", blockId);
							message.setData(b);
							message.what = 24;
							singleHandlerAll.sendMessage(message);
						} else if (buttonId.contains("_addQuiz")) {

							stopTimer();
							Message message = new Message();
							Bundle b = new Bundle();
							b.putString("blockId", blockId);
							message.setData(b);
							message.what = 25;
							singleHandlerAll.sendMessage(message);
						}

						MLog.info("=========== Inside receiveIdButton  End  ==========");
					} else {
						MLog.info("=========== Inside receiveIdButton  block id is =="+ buttonId);
					}
				}
			});
		}

		/**
		 * Getting the referenced block id and looking up its block details
		 */
		@JavascriptInterface
		public void receiveReferenceBlockid(String valBlockId, String check) {
			MLog.info("=========== Inside receiveVisibleView  Start  ==========");
			Log.v("String va", valBlockId + "");
			// Cleared first so a lookup that finds no row leaves it empty instead of stale.
			blockIdGlobal = "";

			valBlockId = valBlockId.trim();
			blockIdFromJavaScript = valBlockId;
			// Only the exact lowercase string "true" sets the radio flag; anything else clears it.
			if (check.equals("true")) {
				radioCheckedRadio = true;
			} else {
				radioCheckedRadio = false;
			}
			BlockEntity obj = new BlockEntity(topicId);
			// When addcontent is set, only column 2 of the first row is kept, as blockIdGlobal.
			// Otherwise columns 0 and 1 become the block and topic names.
			if (addcontent != null) {
				clickedTopicIdWhiteBoard = topicId;
				try {
					ArrayList<ArrayList<String>> listDB = obj.getTopicBlockDetails(topicId, valBlockId);
					if (listDB != null && listDB.size() > 0) {
						ArrayList<String> list = listDB.get(0);
						blockIdGlobal = list.get(2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					ArrayList<ArrayList<String>> listDB = obj.getTopicBlockDetails(topicId, valBlockId);
					if (listDB != null && listDB.size() > 0) {
						ArrayList<String> list = listDB.get(0);
						topicBlockName = list.get(0);
						blockTopicName = list.get(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
