package com.talbevel.teacher.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.WindowManager;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.peltenia.touchgllib.o;
import com.google.android.material.appbar.AppBarLayout;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerFragment;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;
import app.webview.util.WebViewHelper;
import java.util.ArrayList;
import java.util.Locale;

/**
 *
 * TalbevelTopicContentActivity is used for displaying topic content.
 */

@SuppressWarnings("unchecked")
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity

		implements TextToSpeech.OnInitListener, ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, o,
		GetMediaFilesReady, ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

	/**
	 * Static, so the value is shared by all instances and survives between topics; both loaders
	 * overwrite it when a setting is stored.
	 */
	public static float lineHeight = 1;
	private ArrayList<ArrayList<String>> teacherList;
	private String courseIdString;
	private TalbevelDirectionHelpImplActivity.GetSelected ActivityContext;
	private Toolbar toolbar;
	private DrawerLayout contentDrawerLayout;
	DrawerToggleHelper myCustomToggleListener;
	DrawerLayout drawer;
	private Dialog attachmentDialog;
	private boolean attachmentFlag = false;
	private boolean settingsFlag = false;
	private Context context;
	private TopicEntity topicEntityObj;
	private String topicId;
	private String topicSummury;
	private String brdStrCourseName;
	private AppBarLayout appbarlayout;
	VideoPlayerFragment placeFragment;
	private int MY_DATA_CHECK_CODE;
	private TextToSpeech mTts;

	private ArrayList<ArrayList<String>> listDBElement;
	private ArrayList<ArrayList<String>> scormListDBElement;
	private TalbevelTopicWebView mWebView;
	private String previouParentIdTTS;
	private Dialog dialog;
	private String parentIdTTS;
	private int topicFormatType;
	private int selectedfontValue;
	private String currentClickedVoiceButton;
	private String pitchValue;
	private ArrayList<String> listVisibleHeaders;
	protected boolean TTS_START_FLAG;
	private boolean fromNotesRefrenceFlag;
	private boolean backHandler;
	private String selectdBlock_id;
	private String userLanguageSelected;
	private boolean tempBlockTTSClicked;
	private long elapsedMillis;
	private boolean flagIsDeviceInPauseByTop;
	private boolean isTTSSTopped;
	private Handler singleHandlerAll;
	long noteslastModifiedTime;
	String[] arrayColor;
	private int allConversationNotesDbSizevalue;
	private boolean flagBlockTTS;
	private boolean flagBlockComplete;
	DraggablePanel draggablePanel;

	/**
	 * load the content profile of a topic
	 */

	void loadTopicContentHeader() {
		new Thread(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {

					MLog.info("=========== Inside loadTopicContentHeader  Start ==========");

					// quotes in the id are doubled so it stays a single SQL literal
					String sql = "SELECT c.course_server_id, c.course_teacher_id, c.teacher, "
							+ "(SELECT mi.timecreated  FROM message_inbox mi WHERE ( "
							+ "mi.useridfrom = c.course_teacher_id OR mi.useridto = c.course_teacher_id ) "
							+ " ORDER BY  mi.timecreated DESC  ) AS timecreated,c.full_name FROM "
							+ "course c WHERE (c.course_server_id ='"
							+ String.valueOf(courseIdString).replace("'", "''") + "') ";

					teacherList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);

					if (teacherList != null && !teacherList.isEmpty()) {
						// Column 0 is course_server_id and column 4 is full_name, matching the
						// SELECT order above.
						courseIdString = teacherList.get(0).get(0);
						brdStrCourseName = teacherList.get(0).get(4);
					}

					// Set even when no course row matched, in which case it keeps the id this
					// fragment was given.
					ApplicationUtil.currentCourseId = courseIdString;

					MLog.info("=========== Inside NotesEntity  Start ==========");

					NotesEntity notesEntity = new NotesEntity(topicId, courseIdString, noteslastModifiedTime, context);

					try {
						allConversationNotesDbSizevalue = notesEntity.getAllNotesConversationCount(context,
								fromNotesRefrenceFlag);
					} catch (Exception e) {
						e.printStackTrace();

						ApplicationUtil.loggerInfo(e);
					}

					MLog.info("=========== Inside NotesEntity  End ==========");

					topicEntityObj = new TopicEntity(topicId, context);

					if (listDBElement != null) {
						listDBElement = topicEntityObj.loadTopicAttachments();
					} else {

						listDBElement = new ArrayList<>();
						listDBElement = topicEntityObj.loadTopicAttachments();
					}

					if (scormListDBElement != null) {
						scormListDBElement = topicEntityObj.loadTopicScorm("");
					} else {

						scormListDBElement = new ArrayList<>();
						scormListDBElement = topicEntityObj.loadTopicScorm("");
					}

					MLog.info("=========== Inside AssignmentEntity  Start ==========");

					MLog.info("=========== Inside AssignmentEntity  End ==========");

					UserEntity userEntity = new UserEntity();

					MLog.info("=========== Inside UserEntity  start ==========");

					// A non-numeric stored value throws NumberFormatException into the outer
					// catch, which skips the attachment-free remainder, including message 14.
					String lineHeightValue = userEntity.getUserSettings("line_height", ApplicationUtil.userId);
					if (lineHeightValue != null && !lineHeightValue.equals("")) {
						lineHeight = Float.parseFloat(lineHeightValue);

					}

					String fontSize = userEntity.getUserSettings("font_size", ApplicationUtil.userId);
					if (fontSize != null && !fontSize.equals("")) {
						selectedfontValue = Integer.parseInt(fontSize);

					}

					MLog.info("=========== Inside UserEntity  End ==========");

					// Sent only after attachments, SCORM rows, line height and font size have been
					// assigned, so the handler reads filled fields.
					singleHandlerAll.sendEmptyMessage(14);

					MLog.info("=========== Inside loadTopicContentHeader  End ==========");

					// If the count lookup above threw, this field keeps its earlier value (0 on
					// the first load), so message 16 is still sent.
					if (allConversationNotesDbSizevalue >= 0) {
						singleHandlerAll.sendEmptyMessage(16);
					}

				} catch (Exception e) {
					e.printStackTrace();

					ApplicationUtil.loggerInfo(e);
				}

			}
		}).start();
	}

	/**
	 * Load topic summery
	 */

	public void loadTopicSummary() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				MLog.info("=========== Inside loadTopicSummary Thread Start ==========");
				try {
					topicEntityObj = new TopicEntity(topicId, context);
					topicSummury = topicEntityObj.getTopicSummary(context);
					AssignmentEntity assignmentEntity = new AssignmentEntity(topicId);
					Log.d("topic content", "load topic content topicSummary is->  " + topicSummury);

					topicEntityObj = null;

				} catch (Exception e) {
					e.printStackTrace();

					ApplicationUtil.loggerInfo(e);
				}

				/*
				 * Get user and tts data
				 */
				UserEntity userDataEntity = new UserEntity();

				try {

					// A non-numeric value here lands in the NumberFormatException catch and skips
					// the pitch and language reads, while the summary branch below still runs.
					String line_height = userDataEntity.getUserSettings("line_height", ApplicationUtil.userId);
					if (line_height != null && !line_height.equals("")) {
						lineHeight = Float.parseFloat(line_height);
					}

					String font_size = userDataEntity.getUserSettings("font_size", ApplicationUtil.userId);
					if (font_size != null && !font_size.equals("")) {
						selectedfontValue = Integer.parseInt(font_size);
					}

					pitchValue = userDataEntity.getUserSettings("pitchrate", ApplicationUtil.userId);

					userLanguageSelected = userDataEntity.getConfigurationInfo("tts_language");

					// The stored value "blank" means no language was chosen, so the device default
					// locale's display name is used instead.
					if (userLanguageSelected.equals("blank")) {
						userLanguageSelected = Locale.getDefault().getDisplayName();
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!topicSummury.equals("")) {
					Log.d("topic content", "load topic content topicSummary is not blank here->  " + topicSummury);

					MLog.info("=========== Inside copyFileFromAssetsToApp   Start ==========");
					WebViewHelper.copyAssets("files", "", "files", "", context, true);
					WebViewHelper.copyAssets("files", "", "files", "", context, false);
					MLog.info("=========== Inside copyFileFromAssetsToApp   End ==========");

					createHtml();

					// Sent after createHtml returns, so the handler for 12 runs after the HTML was
					// built; an empty summary sends 15 instead.
					singleHandlerAll.sendEmptyMessage(12);
				} else {
					Log.d("topic content", "load topic content topicSummary is blank here->  " + topicSummury);
					singleHandlerAll.sendEmptyMessage(15);
				}
				MLog.info("=========== Inside loadTopicSummary Thread  End ==========");
			}

		}).start();
	}

	/**
	 * Returns x / base capped at 1, or 0 when base is 0.
	 *
	 * @param x
	 * @param base
	 *
	 * @return double
	 */
	public double log(double x, double base) {
		MLog.info("=========== Inside log Start ==========");
		double percentCalc = 0.0;

		// A zero base returns 0 instead of dividing. Example: log(3, 4) is 0.75 and log(5, 4) is
		// 1.
		if (base != 0.0) {
			percentCalc = x / base;

			// The negated test also turns a NaN ratio into 1; negative ratios are returned
			// unchanged.
			if (!(percentCalc < 1.0)) {
				percentCalc = 1;
			}
		}

		Log.e("percentCalc =======================", percentCalc + "");

		MLog.info("=========== Inside log End ==========");
		return percentCalc;
	}

	/**
	 * Called when the host activity has been created; keeps this fragment
	 * retained across configuration changes.
	 *
	 * @param savedInstanceState If the fragment is being re-created from a previous
	 *                           saved state, this is the state.
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
	}

	/**
	 * Called when have activity result.
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who
	 *                    this result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		MLog.info("=========== Inside onActivityResult  Start  ==========");

		if (requestCode == this.MY_DATA_CHECK_CODE) {
			// The engine is created with this fragment as its init listener only when voice data
			// passed the check; otherwise the installer opens and mTts keeps its earlier value.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				mTts = new TextToSpeech(getActivity(), this);
			} else {
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		} else {
			// This request code only logs.
			if (requestCode == 1788) {

				MLog.warn("topic content load called start result == " + ApplicationConstant.THIRD_PART_INVOKE);

			}
		}

		MLog.info("=========== Inside onActivityResult  End  ==========");
	}

	/**
	 * Set Reference to activities.
	 */

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
		// The host activity must implement GetSelected, or this cast throws ClassCastException.
		ActivityContext = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
		toolbar = ApplicationUtil.getInstance().getToolBar();
		drawer = ApplicationUtil.getInstance().getDrawer();
		appbarlayout = ApplicationUtil.getInstance().getAppBarLayout();


	}

	private String previousFragment;

	/**
	 * perform action on onBackPressedFragment
	 */

	@Override
	public boolean onBackPressedFragment() {
		printLog.debug("topic content screen == ", " back pressed is implemented in fragments topic ");

		MLog.info("=========== Inside onBackPressed   Start   ==========");

		flagIsDeviceInPauseByTop = true;

		if (TTS_START_FLAG && mTts != null) {

			mTts.stop();

		}

		MLog.info("=========== Inside onBackPressed   End   ==========");

		// While the panel is maximised, back only minimises it and goes no further.
		if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isMaximized()) {
			draggablePanel.minimize();
			backHandler = true;
			return false;
		}

		if (draggablePanel != null && draggablePanel.getDraggableView() != null) {

			FragmentTransaction transaction = draggablePanel.getFragmentManager().j();
			transaction.p(placeFragment);
			transaction.i();

		}

		// Names are compared case-insensitively; only these previous screens lead to the pop
		// below.
		if (previousFragment != null && (previousFragment.equalsIgnoreCase("TalbevelCourseList")
				|| previousFragment.equalsIgnoreCase("TalbevelForumListActivity")
				|| previousFragment.equalsIgnoreCase("TalbevelDiscussionWindow")
				|| previousFragment.equalsIgnoreCase("TalbevelSearchList")
				|| previousFragment.equalsIgnoreCase("TalbevelChatRoomListActivity"))) {

			// Set before the pop so that the back press is not handled a second time.
			ApplicationUtil.DISABLE_BACK_PRESS = true;

			ApplicationUtil.getFragmentManager().K0(previousFragment, 1);

		}
		// Every path returns false.
		return false;
	}

	/**
	 * perform action on block tts clicked
	 */

	public void onClickBlockTTSListener(String parrent_iOd, String titel) {

		MLog.info("=========== Inside onClickBlockTTSListener  Start  ==========");

		// A different block was chosen while no whole-topic reading is running. The block used is
		// the parentIdTTS field, which must be set before this call.
		if (previouParentIdTTS != null && !(previouParentIdTTS.equalsIgnoreCase(parentIdTTS)) && !TTS_START_FLAG) {

			// The old id is copied because previouParentIdTTS is overwritten below before the
			// UI-thread runnable may run, and the runnable must reset the block that was reading
			// before.
			final String prevId = previouParentIdTTS;

			tempBlockTTSClicked = true;
			flagBlockTTS = true;

			if (mTts != null) {

				mTts.stop();
				startTTS();
				// The flag is cleared after startTTS, so this playback counts as a block reading,
				// not a whole-topic one.
				TTS_START_FLAG = false;
			}

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (currentClickedVoiceButton != null) {
						WebViewHelper.setVoiceSelectedIcon(mWebView, currentClickedVoiceButton + "_tts");
					}

					// arrayColor needs at least five entries, and listVisibleHeaders must be
					// non-null when this runs.
					WebViewHelper.setBackground(mWebView, parentIdTTS, arrayColor[4]);

					if (listVisibleHeaders.contains(prevId)) {
						WebViewHelper.setVoiceIcon(mWebView, prevId + "_tts");
						WebViewHelper.setBackground(mWebView, prevId, arrayColor[4]);
					}

				}
			});

			previouParentIdTTS = parentIdTTS;

		} else {

			// The same block was tapped again while its reading is still active, so this tap stops
			// it and restores its icon and background.
			if (previouParentIdTTS != null && previouParentIdTTS.equalsIgnoreCase(parentIdTTS) && flagBlockTTS
					&& !flagBlockComplete) {

				if (mTts != null) {
					mTts.stop();
				}
				flagBlockTTS = false;
				tempBlockTTSClicked = false;
				TTS_START_FLAG = false;

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						WebViewHelper.setBackground(mWebView, parentIdTTS, arrayColor[4]);
						WebViewHelper.setVoiceIcon(mWebView, parentIdTTS + "_tts");
					}
				});

				previouParentIdTTS = parentIdTTS;

			} else {

				// Any other case starts reading the current block from scratch.
				flagBlockTTS = true;
				flagBlockComplete = false;
				tempBlockTTSClicked = true;

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						WebViewHelper.setVoiceSelectedIcon(mWebView, parentIdTTS + "_tts");
					}
				});

				/* Stop TTS if running */
				if (mTts != null) {
					mTts.stop();
					TTS_START_FLAG = false;
				}

				/* Start TTS with new parentIdTTS content */
				startTTS();

				previouParentIdTTS = parentIdTTS;

			}

		}

		MLog.info("=========== Inside onClickBlockTTSListener  End  ==========");

	}

	/**
	 * perform action on top tts clicked
	 */
	public void onClickTopTTSListener() {
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		MLog.info("=========== Inside onClickTopTTSListener  Start  ==========");

		// A block is being read, so this tap switches to reading the whole topic.
		if (!TTS_START_FLAG && flagBlockTTS) {
			if (mTts != null) {
				mTts.stop();
				startTTS();
			}
			TTS_START_FLAG = true;
			flagBlockTTS = false;

		} else if (!TTS_START_FLAG && !flagBlockTTS) {

			if (selectdBlock_id != null) {
				WebViewHelper.setBackground(mWebView, selectdBlock_id, arrayColor[1]);
			}
			// In format type 2 every block is opened before reading starts.
			if (topicFormatType == 2) {
				WebViewHelper.openAllBlocks2(mWebView, true);
			}

			startTTS();
			TTS_START_FLAG = true;
		} else {
			// The whole topic is being read, so this tap stops it; the flag is cleared only when
			// an engine exists.
			if (mTts != null) {
				mTts.stop();
				TTS_START_FLAG = false;

				if (selectdBlock_id != null) {

					// Visible headers get colour 4 back; other blocks get colour 1 unless TTS was
					// already stopped.
					if (listVisibleHeaders != null) {
						if (listVisibleHeaders.contains(selectdBlock_id)) {
							WebViewHelper.setBackground(mWebView, selectdBlock_id,
									arrayColor[4]);
						} else {
							if (!isTTSSTopped) {
								WebViewHelper.setBackground(mWebView, selectdBlock_id,
										arrayColor[1]);
							}
						}
					}
				}

			}
		}

		MLog.info("=========== Inside onClickTopTTSListener  End  ==========");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The chronometer time is recorded on both orientations.
			elapsedMillis = getChronometerTimeInSecond();

			printLog.debug("elapsedMillis", String.valueOf(elapsedMillis));

			// Dialogs close only when the device turns to landscape, and each flag is cleared
			// before its dismiss call.
			if (dialog != null && dialog.isShowing()) {
				settingsFlag = false;
				dialog.dismiss();
			}

			if (attachmentDialog != null && attachmentDialog.isShowing()) {
				attachmentFlag = false;
				attachmentDialog.dismiss();
			}

			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			elapsedMillis = getChronometerTimeInSecond();

			printLog.debug("elapsedMillis", String.valueOf(elapsedMillis));

		}

	}

}
