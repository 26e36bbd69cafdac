package com.talbevel.teacher.ui;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.upload.ContentUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.commons.collections.MultiMap;
import org.json.JSONObject;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements
		TextToSpeech.OnInitListener, ScrollViewListener,
		TalbevelDiscussionsWindowActivity.RefreshNoteBadge, UploadCallback,
		GetMediaFilesReady, 
		ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

	private JSONObject attachArrayJson;
	private ListView attachmentListView;
	private Bundle bundle;
	private Context context;

	 private PowerManager.WakeLock fullWakeLock;
	private LinearLayout linearAttachment;
	private LinearLayout linearListView;

	private TalbevelTopicWebView mWebView;

	private LinkedHashMap<String, ScrollDto> mapBlockFile;

	 private PowerManager.WakeLock partialWakeLock;
	private TalbevelProgressDialog pd;
	private TalbevelProgressDialog progressDialog;

	private AddContentUploadDTO whiteDto;

	private String topicId;
	private String topicSummury;
	private String blockData;
	private MultiMap multiMapSectionBlock;
	private String html;
	private int topicContentSelected;

	private ArrayList<ArrayList<String>> listDBElement;

	private int topicFormatType;

	protected void OpenDetailActivity(final String moduleType,
                                      final boolean flagOnlineText, final boolean flagUploadFile,
                                      final String topicId, final String assignmentId,
                                      final String courseId, final String courseName,
                                      final String submitStatus, final String gradeStatus,
                                      final boolean lockStatus, final int sortOrder,
                                      final String lockMessage, final String submitId,
                                      final String teacherName, final int contentPosition,
                                      int startPageId, int startBlockId,
                                      final boolean userFlagLock, final String sourceKey,
                                      final String start_Date, final String end_Date,
                                      final int orderNumber,
                                      final String fragmentName, final String viewType) {

		if (sourceKey != null
				&& moduleType != null
				&& (moduleType.equalsIgnoreCase("assignment") || moduleType
						.equalsIgnoreCase("assign"))) {
			stopTimer();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("flagOnlineText", flagOnlineText);
            bundle.putBoolean("flagUploadFile", flagUploadFile);
            bundle.putString("topicId", topicId);
            bundle.putString("assignmentId", assignmentId);
            bundle.putString("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putString("submitStatus", submitStatus);
            bundle.putString("gradeStatus", gradeStatus);
            bundle.putBoolean("lockStatus", lockStatus);
            bundle.putString("lockMessage", lockMessage);
            bundle.putString("submitId", submitId);
            bundle.putString("teacherName", teacherName);
            bundle.putBoolean("userFlagLock", userFlagLock);
            bundle.putString("startDate", start_Date);
            bundle.putString("endDate", end_Date);
            bundle.putString("previousFragment", "TalbevelTopicContentActivity");
            bundle.putString("moduleType", moduleType);
            ApplicationUtil.openTeacherStudentFragmentForRefrence(context,
                    "TalbevelAssignmentDetailGradeList",
                    "TalbevelTopicContentActivity", bundle);
		} else if (moduleType != null
				&& (moduleType.equalsIgnoreCase("assignment") || moduleType
						.equalsIgnoreCase("assign")) && sourceKey == null) {
			stopTimer();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("flagOnlineText", flagOnlineText);
            bundle.putBoolean("flagUploadFile", flagUploadFile);
            bundle.putString("topicId", topicId);
            bundle.putString("assignmentId", assignmentId);
            bundle.putString("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putString("submitStatus", submitStatus);
            bundle.putString("gradeStatus", gradeStatus);
            bundle.putBoolean("lockStatus", lockStatus);
            bundle.putString("lockMessage", lockMessage);
            bundle.putString("submitId", submitId);
            bundle.putString("teacherName", teacherName);
            bundle.putBoolean("userFlagLock", userFlagLock);
            bundle.putString("startDate", start_Date);
            bundle.putString("endDate", end_Date);
            bundle.putString("previousFragment", "TalbevelEventTotalListActivity");
            bundle.putString("moduleType", moduleType);
            ApplicationUtil.openTeacherStudentFragmentForRefrence(context,
                    "TalbevelAssignmentDetailGradeList",
                    "TalbevelTopicContentActivity", bundle);
		}
	}

	public  void clickFinish() {

		pd = new TalbevelProgressDialog(context).show(context,
				"",
				ApplicationUtil.getApplicatioContext().getResources()
						.getString(R.string.upload_file));
		pd.setCancelable(false);
		Log.i("EndRecordingActivity", "Calling upload()");
		TalbevelCameraRecordingDTO cDao = TalbevelCameraRecordingDTO.getInstance();

		// dismiss the progress dialog when the upload could not be started
		if (!new ContentUploader(whiteDto, this, pd,
				cDao, getActivity()).uploadByType(this)) {
			if (pd != null)
				pd.dismiss();
		}
	}

	// information about creating attachment listview
	protected void createAttachmentListView(View rootView) {
		try {

			MLog.info("=========== Inside createAttachmentListView  Start ==========");

			Log.d("topic content",
					"load topic content topicSummary is createAttachmentListView  fun called->  "
							+ listDBElement);

			final CustomAnimatedTextView textStatus = (CustomAnimatedTextView) rootView
					.findViewById(R.id.attachmentliststatus);

			if (listDBElement != null && !listDBElement.isEmpty()) {
				textStatus.setVisibility(View.GONE);
				if (mWebView != null) {
					mWebView.setVisibility(View.GONE);
				}
				attachmentListView.setVisibility(View.VISIBLE);
				linearListView.setVisibility(View.VISIBLE);
				linearAttachment.setVisibility(View.VISIBLE);

				Log.d("topic content",
						"load topic content topicSummary createAttachmentListView  fun called  is not  blank->  "
								+ listDBElement);

				attachmentListView.setAdapter(new AttachmentLazyAdapter(this));

			} else {

				attachmentListView.setVisibility(View.INVISIBLE);
				textStatus.setVisibility(View.VISIBLE);
				textStatus.setText(getString(R.string.NO_RECORDS_DATA));

				Log.d("topic content",
						"load topic content topicSummary is createAttachmentListView  fun called record is blank->  "
								+ listDBElement);
			}

			MLog.info("=========== Inside createAttachmentListView  End ==========");

		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		
	}

	File fromFilePath;
	private String filePath;
	private String FILENAME;
	private String loadUrlFile;

	// Information about creating HTML file while text will be large loading it
	// into temp locaton so page easily load
	public void createHtml() {

		MLog.info("=========== Inside createHtml   Start ==========  FILENAME == "
				+ FILENAME);

		filePath = ApplicationUtil.getInternalStoragePath() + File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator + "content"
				+ File.separator + ".temp";

		fromFilePath = new File(filePath);

		if (!fromFilePath.exists())
			fromFilePath.mkdirs();

		// removing \r and \n from string
		topicSummury = topicSummury.replaceAll("\\r|\\n", "");

		Log.d("topic content", "render topic content topicSummary is->  "
				+ topicSummury);

        Log.d("topic contentFormatType", " topicSummary is->  "
                + topicFormatType);

		String mainContent;
        if (topicFormatType == 2) {

			mainContent = "<div id=\"mainContent\" data-role=\"content\">"
					+ "<div class=\"accordion_container\">"
					+ topicSummury + "</div></div>";
		} else {
			mainContent = "<div id=\"mainContent\" data-role=\"content\">"
					+ topicSummury + "</div>";
		}

		String style_block_css = "style_block.css";
		String styleAccord_css = "styleAccord.css";

		try {
			if (ApplicationConstantBase.IS_ARABIC == 1) {
				style_block_css = "style_block_arabic.css";
				styleAccord_css = "styleAccord_arabic.css";
			} else if (ApplicationConstantBase.EMAIL_LOGIN == 0) {
				style_block_css = "style_block_jkb.css";
				styleAccord_css = "styleAccord_jkb.css";
			}
			
			if (mapBlockFile != null && !mapBlockFile.isEmpty()) {

				html = "<!DOCTYPE html><html lang=\"en\">"
						+ "<head><meta charset=\"utf-8\">"
						+ "<meta name=\"viewport\" content=\"width=device-width,target-densitydpi=device-dpi,initial-scale=1\"/>"
						+ "<script src='file:///android_asset/jquery.js'></script>"
						+ "<script src='file:///android_asset/jquery-visible-min.js'></script>"
						+ // referencing
																									// jquerymobile
																									// css
						"<link rel=\"stylesheet\" type=\"text/css\"" + " href='file:///android_asset/jquery.mobile-1.3.2.min.css' />"
						+ // referencing
																									// mobile
																									// javascript
						"<script src='file:///android_asset/jquery.mobile-1.3.2.min.js'></script>"
						+ // referencing
																									// custom
																									// jquery
																									// file
						"<script src='file:///android_asset/jquery-visible.js'></script>"
						+ // referencing core range code
						"<script src='file:///android_asset/rangy-core.js'></script>"
						+ // referencing serializer
																									// rangy
																									// code
						"<script src='file:///android_asset/rangy-serializer.js'></script>"
						+ // referencing selection
																									// android
																									// javascript
						"<script src='file:///android_asset/android.selection.js'></script>"
						+ "<script src='file:///android_asset/topicfunctions.js'></script>"
						+ "<script src='file:///android_asset/highlight.js' ></script>"
						+ "<link rel=\"stylesheet\" type=\"text/css\"" + " href='file:///data/data/"
						+ context.getPackageName() + "/css/"
						+ style_block_css + "' >"
						+ "<link rel=\"stylesheet\" type=\"text/css\""
						+ " href='file:///android_asset/css/" + style_block_css
						+ "' >"
						+ "<link rel=\"stylesheet\" type=\"text/css\""
						+ " href='file:///android_asset/css/" + styleAccord_css
						+ "' >"
						+ "<script language=\"javascript\">   function scrollToTarget(element) {"
						+ "window.TextSelection.sendToAndroidTopic(element);"
						+ "} function validClick(element) {var id = element.id;"
						+ "window.TextSelection.sendToAndroid(id);} "
						+ "function scrollToTargetId() { document.getElementById(\""
						+ TalbevelTopicWebView.scrollToId.trim()
						+ "\").scrollIntoView(true);}  </script>"
						+ "<script type=\"text/javascript\" src='file:///android_asset/jquery.mobile-1.3.1.min.js'></script>"
						+ "<script src='file:///android_asset/custom_form_elements.js'></script>"
						+ "<script language=\"javascript\">function scrollToTarget(element) {"
						+ "window.TextSelection.sendToAndroidTopic(element);"
						+ "} function validClick(element) {var id = element.id;"
						+ "window.TextSelection.sendToAndroid(id);} function scrollToTargetId() { document.getElementById(\"\").scrollIntoView(true);} function increase(){alert(\"hello\");}function myfuction(){alert(\"alex test\");}</script></head>"
						+ "<body  onload=\"loadTopicContent('"
						+ topicContentSelected
						+ "','"
						+ blockData
						+ "','"
						+ topicFormatType
						+ "','"
						+ ApplicationConstantBase.BUILD_CONFIG
						+ "','"
						+ ApplicationConstantBase.IS_ARABIC
						+ "','"
						+ URLEncoder.encode(attachArrayJson.toString(),
								"UTF-8")
								.replaceAll("\\+", "%20")
								.replaceAll("\\%21", "!")
								.replaceAll("\\%27", "'")
								.replaceAll("\\%28", "(")
								.replaceAll("\\%29", ")")
								.replaceAll("\\%7E", "~")
								
						+ "')\"><div data-role=\"page\" id=\"home\">"
						+ mainContent
						+ "<div data-role=\"panel\" id=\"navpanel\" data-theme=\"a\" style=\"margin-top:0px; height:100%; background:#ffffff!important; width:100%\"" + "data-display=\"overlay\" data-position=\"left\" data-position-fixed=\"true\">"
						+ "<div data-role=\"controlgroup\" style=\"height:100%;width:100%\" data-corners=\"false\">"
						+ getBlockAndSectionName(multiMapSectionBlock)
						+ " </div></div></div></body></html>";

			} else {

				html = "<html><head><meta charset=\"UTF-8\">"
						+ "<script src='file:///android_asset/jquery.js'></script>"
						+ "<script src='file:///android_asset/jquery-visible-min.js'></script>"
						+ "<script src='file:///android_asset/jquery-visible.js'></script>"
						+ "<script src='file:///android_asset/rangy-core.js'></script>"
						+ "<script src='file:///android_asset/rangy-serializer.js'></script>"
						+ "<script src='file:///android_asset/android.selection.js'></script>"
						+ "<script src='file:///android_asset/topicfunctions.js'></script>"
						+ "<script src='file:///android_asset/highlight.js' ></script>"
						+ "<link rel=\"stylesheet\" type=\"text/css\"" + " href='file:///data/data/"
						+ context.getPackageName() + "/css/"
						+ style_block_css + "'>"
						+ "<script language=\"javascript\"> function smallFunction(){alert(\"hello\");}  function scrollToTarget(element) {"
						+ "window.TextSelection.sendToAndroidTopic(element);}"
						+ " function validClick(element) {var id = element.id;"
						+ "window.TextSelection.sendToAndroid(id);} function "
						+ "scrollToTargetId() { document.getElementById(\""
						+ TalbevelTopicWebView.scrollToId.trim()
						+ "\").scrollIntoView(true);}"
						+ "function myfuction(){alert(\"alex test\");}</script>"
						+ "</head><body onload=\"loadTopicContent('"
						+ topicContentSelected
						+ "','"
						+ blockData
						+ "','"
						+ topicFormatType
						+ "','"
						+ ApplicationConstantBase.BUILD_CONFIG
						+ "','"
						+ ApplicationConstantBase.IS_ARABIC
						+ "', '')\">"
						+ "<div id=\"mainContent\">"
						+ topicSummury + "</div></body></html>";
			}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		FILENAME = "topic_" + topicId + ".html";
		
		try {
			// Writing HTML file into the temporary location
			File htmlFile = new File(fromFilePath, FILENAME);
			FileOutputStream stream = new FileOutputStream(htmlFile);

			stream.write(html.getBytes());

			stream.close();

		} catch (FileNotFoundException e) {
			ApplicationUtil.loggerInfo(e);
		} catch (IOException e) {
			ApplicationUtil.loggerInfo(e);
		}
		loadUrlFile = "file:///" + fromFilePath + File.separator + FILENAME;

		MLog.info("=========== Inside createHtml   End filepath is ========== "
				+ filePath);
	}

	 
	protected void createWakeLocks() {

	        // Lock the screen on
	        PowerManager pm = (PowerManager) (getActivity())
	                .getSystemService(Context.POWER_SERVICE);

	        fullWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
	                |PowerManager.ACQUIRE_CAUSES_WAKEUP,
	                "Loneworker - FULL WAKE LOCK");
	        partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
	                "Loneworker - PARTIAL WAKE LOCK");
	    }

	// Delete attachment from ListView
	public boolean deleteAttachment(ArrayList<String> attachmentObj) {

		File vdTrash = new File(DBAdapter.storagePath, File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator + "content"
				+ File.separator + attachmentObj.get(1));

		Log.d("Check File=", "" + vdTrash.exists());
		if (vdTrash.exists()) {
			vdTrash.delete();
		}
		TopicEntity tBean = new TopicEntity();
		try {

			// Updating the attachment database
			Log.d("UpdateAttachment", " " + tBean.updateAttachmentToDB(attachmentObj, 0,
					context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
	// Show the help dialog on URL fail dialog dismiss
	@Override
	public void dismissDialogHelp(View dialog, String moduleName,
			View handleCompatView) {

		MLog.info("=========== Inside dismissDialogHelp  Start  ==========");

		if (handleCompatView != null && moduleName != null) {

			if (moduleName.equalsIgnoreCase("SettingmenuTopicContent")) {

				handleCompatView.performClick();

			} else {
				super.dismissDialogHelp(dialog, moduleName, handleCompatView);
			}
		}

		MLog.info("=========== Inside dismissDialogHelp  End  ==========");
	}

	public void displayAlertDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(false);
		builder.setMessage(getString(R.string.QUES_ATTEMPT_ALERT));

		builder.setPositiveButton(getResources().getString(R.string.oktext),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		builder.show();
	}// displayAlertDialog closed

	public void displayEndDateAlert() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
        builder.setMessage(getString(R.string.DUEDATE_MESSAGE_ALERT));
		builder.setPositiveButton(getResources().getString(R.string.oktext),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {


			}
		});

		builder.show();
	}

	
}// Activity end
