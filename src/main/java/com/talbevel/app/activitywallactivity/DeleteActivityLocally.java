/*
 * Cleans up the local copy of an item that the server reports as deleted, and can then post a
 * notice about it. The Runnable entry point calls processCommand: when isForNotification is false,
 * this object is handed to ActivitySaver; otherwise startDelete runs first. startDelete branches
 * on messsageData's module type and removes that item's database rows through
 * ApplicationUtil.deleteRowInTable, its downloaded files, and any calendar event saved for it. A
 * notification is built only when startDelete returns true and notifications are enabled.
 * inputData must run before run(), because every database, resource and calendar call goes through
 * activityContext.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;

import java.io.File;
import java.util.ArrayList;

/**
 * <b> TO handle the data while delete a activity from serever</b> .
 *
 */
public class DeleteActivityLocally extends ActivityWallBaseActivity implements Runnable{

	/**
	 * Deletes depth first: each child directory is emptied and removed through recursion, each
	 * plain child is deleted, and then the given path itself is deleted. Only the final delete of
	 * the top-level path sets the return value, so a child that fails to delete is ignored there
	 * and shows up only as a false result when the parent, still not empty, cannot be removed. A
	 * path that does not exist goes straight to the final delete, which returns false.
	 */
	public static boolean deleteDirectory(File file){
		if(file.exists()){
			System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile");
			File[] files = file.listFiles();
			// listFiles gives null when the path is not a directory or cannot be read.
			if(null==files){
				System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile No file");
				return true;
			}  
			for(int i=0; i<files.length; i++) { 
				if(files[i].isDirectory()){
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile is folder "+files[i]);
					deleteDirectory(files[i]);
				}
				else{
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile is file "+files[i]);
					files[i].delete();
				}
			}
		}
		return (file.delete());
	}

	/**
	 * Turns any value into a quoted SQL string literal for the hand-built WHERE clauses below.
	 * sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so O'Brien
	 * becomes 'O''Brien'. A null value first becomes the text "null", so it compares as the string
	 * 'null', not as SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Deletes one calendar event, using a stored event URI string. Only the numeric last path
	 * segment is kept and appended to the events URI chosen by the caller. For example,
	 * ".../events/42" yields id 42, which becomes ".../events/42" under the given provider. A
	 * missing or non-numeric segment makes parseLong throw; the exception is logged and not
	 * rethrown, so the caller's cleanup goes on.
	 */
	private void deleteFromCalender(String localCalenderId , Uri uri){
		try {
			Uri deleteUri = null;
			Uri theUri = Uri.parse(localCalenderId);
			long studentLocalCalenderId;
			studentLocalCalenderId = Long.parseLong(theUri.getLastPathSegment());
			deleteUri = ContentUris.withAppendedId(uri, studentLocalCalenderId);
			activityContext.getContentResolver().delete(deleteUri, null, null);
			MLog.warn("delete calendar event");
		} catch (Exception e) {
			MLog.warn("delete calendar event exception");
			ApplicationUtil.loggerInfo(e);
		}
	}


	/**
	 * when delete survey from server then delete entry for survey and survey question and image
	 * from app by app user
	 * @param surveyId
	 * @param courseId
	 */
	private void deleteSurvey(String surveyId, String courseId) {
		ArrayList<ArrayList<String>> arraylistSurvey = ApplicationUtil
				.getInstance()
				.uploadListFromDB(
						"survey",
						new String[] { "questionnaire_survey_id",
								"course_server_id", "survey_name" },
						"questionnaire_survey_id=" + sqlLiteral(surveyId),
						activityContext);
		// Each question row of the survey is passed to deleteSurveyData, which removes its
		// choices, images and the question row itself.
		ArrayList<ArrayList<String>> questionList = ApplicationUtil
		.getInstance()
		.uploadListFromDB(
				"survey_question",new String[]{"questionnaire_id"},
				"questionnaire_survey_id="+sqlLiteral(surveyId),
				activityContext);
		
		if(questionList!=null && !questionList.isEmpty()) {
		for (int index = 0; index < questionList.size(); index++) {
			ArrayList<String> arraylist = new ArrayList<String>();
			String questionId = questionList.get(index).get(0);
			printLog.debug("course content sync ", "delete survey data for question Id---> "
					+ questionId + " survey Id is--/ " + surveyId);
			
			deleteSurveyData(questionId, surveyId);
		}
		}
		// Builds the survey's download folder relative to DBAdapter.storageDirectory. For example,
		// course 7 and survey 12 give FOLDER_NAME/content/7/survey/12 under that root.
		String surveyFolderPath = (File.separator + ApplicationConstant.FOLDER_NAME
				+ File.separator + "content" + File.separator + courseId
				+ File.separator + "survey" + File.separator + surveyId);

		printLog.debug("course content sync ", "delete survey the path is-----> "
				+ surveyFolderPath + " survey id is---> " + surveyId);

		File fileSurvey = new File(DBAdapter.storageDirectory,
				(surveyFolderPath == null) ? (surveyFolderPath) : surveyFolderPath);

		// The whole folder is removed recursively before the survey rows go.
		if (fileSurvey.exists())
			DeleteActivityLocally.deleteDirectory(fileSurvey);

		// deleteRowInTable is given the clause with its own WHERE keyword. The survey_user rows
		// are limited to the current ApplicationUtil.userId, so rows belonging to other users are
		// kept.
		ApplicationUtil.getInstance().deleteRowInTable(
				"survey",
				"WHERE questionnaire_survey_id = " + sqlLiteral(surveyId),
				activityContext);

		ApplicationUtil
				.getInstance()
				.deleteRowInTable(
						"survey_user",
						"WHERE questionnaire_survey_id = "
								+ sqlLiteral(surveyId)
								+ " AND user_id ="
								+ sqlLiteral(ApplicationUtil.userId),
						activityContext);
	}
	
	/**
	 * delete all local repository of survey which we download from server at the time of download survey
	 * @param questionId question id on which deeted question and question choice and image
	 * @param surveyId  id of survey deleted
	 */
	private void deleteSurveyData(String questionId, String surveyId) {
		
		// Choice ids for the question are read first, and each choice row is then deleted by its
		// own id in a separate call.
		ArrayList<ArrayList<String>> arrayListChoiceId = ApplicationUtil
				.getInstance().uploadListFromDB("survey_question_choice",
						new String[] { "choice_id" },
						"questionnaire_id=" + sqlLiteral(questionId),
						activityContext);

		if (arrayListChoiceId != null && (!arrayListChoiceId.isEmpty())) {
			for (int choice_index = 0; choice_index < arrayListChoiceId.size(); choice_index++) {
				ApplicationUtil
						.getInstance()
						.deleteRowInTable(
								"survey_question_choice",
								" where choice_id="
										+ sqlLiteral(arrayListChoiceId.get(choice_index)
												.get(0)),
								activityContext);
			}
		}

		// sync_image rows for survey questions are keyed by a composite text
		// "questionId,surveyId". For example, question 5 of survey 12 gives "5,12", and that is
		// passed through sqlLiteral as '5,12'.
		String imageQuestionSurveyId = questionId + "," + surveyId;
		printLog.debug("course content sync ","delete survey question image ---->  "+ imageQuestionSurveyId);
		ArrayList<ArrayList<String>> arraylistResult = ApplicationUtil.getInstance()
				.uploadListFromDB("sync_image",new String[] { "local_url" },"survey_question_id="+ sqlLiteral(imageQuestionSurveyId),
						activityContext);	
		printLog.debug("course content sync ","survey delete sync_image where query---. imageQuestionSurveyID"+imageQuestionSurveyId);
		if (arraylistResult != null && (!arraylistResult.isEmpty())) {
			printLog.debug("course content sync ","survey image delete size is---> "+ arraylistResult.size());
				for(int size=0;size<arraylistResult.size();size++){
				printLog.debug("course content sync ","surveyImagePath delete local path is---> "+ arraylistResult.get(size).get(0));
				if(arraylistResult.get(size).get(0)!=null && arraylistResult.get(size).get(0).trim().length()>=7){
				String lastIndex = arraylistResult.get(size).get(0).substring(7,
						arraylistResult.get(size).get(0).lastIndexOf("/"));
				printLog.debug("course content sync ","survey image path after substring is---.  "+ lastIndex);
				
				if (new File(lastIndex).exists()) {
					// The whole directory holding the image is removed, not only the image file.
					boolean isImageDeleted = DeleteActivityLocally.deleteDirectory(new File(lastIndex));
					
					printLog.debug("course content sync ", "survey sync image data deleted----->  "
							+ isImageDeleted + " name is--------->" + lastIndex);
				}
				}
			}
		}
		// The sync_image and question rows are removed only after the files, because the file
		// paths are read from those rows.
		ApplicationUtil.getInstance().deleteRowInTable("sync_image", " where survey_question_id="+sqlLiteral(imageQuestionSurveyId), activityContext);
		ApplicationUtil.getInstance().deleteRowInTable("survey_question", " where questionnaire_id="+sqlLiteral(questionId), activityContext);
		
	}

	/**
	 * Picks a format string and a heading for the deleted item's module type, then posts one
	 * notification. Most cases fill the format with the item title and course name. "schedulergtt"
	 * fills in four values, taking the live-class and course labels from ModuleLabelSingleton.
	 * "discussionpost" uses only the title. "questionnaire" and "survey" share the same strings.
	 * Any type not listed falls back to the generic message text.
	 */
	private void messageGeneratorNotification(SNSDataDTO snsMessage) {
		String message = "";
		String messageType = "";
		String contentType = snsMessage.getModuleType();
		// A switch on a String throws NullPointerException when the module type is null.
		// processCommand catches and logs that.
		switch (contentType) {
		case "assign":
			message = String.format(
					activityContext
							.getString(R.string.assign_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.assignment_noti_title);
			break;
		case "forumdiscussion":
			message = String.format(
					activityContext
							.getString(R.string.forumdiscussion_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext.getResources().getString(
					R.string.forum_dis_nav);
			break;
		case "page":
			message = String.format(
					activityContext
							.getString(R.string.page_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.attachment_noti_title);
			break;
		case "message":
			message = String.format(
					activityContext
							.getString(R.string.message_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext.getString(R.string.message_nav);
			break;
		case "resource":
			message = String
					.format(activityContext
							.getString(R.string.resource_delete_notification),
							snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.attachment_noti_title);
			break;
		case "url":
			message = String.format(
					activityContext
							.getString(R.string.url_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.attachment_noti_title);
			break;
		case "forum":
			message = String
					.format(activityContext
							.getString(R.string.forum_delete_notification),
							snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.forum);
			break;
		
		case "questionnaire":
			message = String
					.format(activityContext
							.getString(R.string.survey_delete_notification),
							snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.survey_nav);
			break;
		case "survey":
			message = String
					.format(activityContext
							.getString(R.string.survey_delete_notification),
							snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.survey_nav);
			break;
		
		case "choice":
			message = String
					.format(activityContext
							.getString(R.string.poll_delete_notification),
							snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.poll_nav);
			break;
		case "participant":
			message = String.format(
					activityContext
							.getString(R.string.particpant_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.participant_noti_title);
			break;
		case "quiz":
			message = String
					.format(activityContext
							.getString(R.string.quiz_delete_notification),
							snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext.getString(R.string.quizheading);
			break;
		case "chat":
			message = String
					.format(activityContext
							.getString(R.string.chat_delete_notification),
							snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext.getString(R.string.chat_nav);
			break;
		case "chatpost":
			message = String.format(
					activityContext
							.getString(R.string.chatpost_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext.getString(R.string.chatpost);
			break;
		// The labels come from a map lookup, so a missing key is passed into the text as null.
		case "schedulergtt":
			message = String.format(
					activityContext
							.getString(R.string.liveclass_delete_noti),
							ModuleLabelSingleton.getModuleLabelHashMap().get(
									"liveclass"), snsMessage.getTitle(),
									ModuleLabelSingleton.getModuleLabelHashMap().get(
											"course"), snsMessage.getCourseName());
			messageType = ModuleLabelSingleton.getModuleLabelHashMap().get(
					"liveclass");
			break;
		case "discussionpost":
			message = String
					.format(activityContext
							.getString(R.string.discussionpost_delete_notification),
							snsMessage.getTitle());
			messageType = activityContext.getString(R.string.discussionpost);
			break;
		case "assign_grade":
			message = String.format(
					activityContext
							.getString(R.string.message_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext
					.getString(R.string.assign_grade_noti_title);
			break;
		default:
			message = String.format(
					activityContext
							.getString(R.string.message_delete_notification),
					snsMessage.getTitle(), snsMessage.getCourseName());
			messageType = activityContext.getString(R.string.etext_datausgLay);
			break;
		}
		generateNotification(activityContext, message, messageType, null);
	}
	
	/**
	 * The && short-circuits with startDelete on the left, so the local deletion always runs, even
	 * when notifications are disabled. The notification is skipped when the deletion reported
	 * failure. Any exception from the deletion or from building the notification is logged and
	 * goes no further.
	 */
	private void processCommand() {
		if(!isForNotification){
			ActivitySaver.getInstance().saveActivityWall(this);
		}else{
			try {
				if( startDelete() && messsageData.isNotificationEnabled()){
					messageGeneratorNotification(messsageData);	
				}			
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
		}
	}

	/**
	 * Returns false only when an exception escapes one of the branches, and that suppresses the
	 * notification. Rows deleted before the exception are not restored here. A module type with no
	 * branch deletes nothing and still returns true. Different tables are keyed by getServerId or
	 * by getCmid, so both must be set on messsageData for most branches.
	 */
	private boolean startDelete() {
		Uri uri = null;
		// FROYO is API level 8. From that level on, the events provider is reached under the
		// com.android.calendar authority; below it, under calendar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			uri = Uri.parse("content://com.android.calendar/events");
		} else {
			uri = Uri.parse("content://calendar/events");
		}
		try {
			// A null module type makes equals throw, and the outer catch turns that into a false
			// result.
			if (messsageData.getModuleType().equals("resource")) {
				ArrayList<ArrayList<String>> result = ApplicationUtil
						.getInstance().uploadListFromDB(
								"content",
								new String[] { "file_url_local" },
								"cmid=" + sqlLiteral(messsageData.getCmid()),
								activityContext);
				// Downloaded files recorded for this cmid are deleted one at a time. Empty or null
				// paths are skipped, and a path that no longer exists is only logged.
				if (result != null && result.size() > 0) {
					for (int i = 0; i < result.size(); i++) {
						String filePath = result.get(i).get(0);
						if (filePath != null && !filePath.equals("")) {
							if (new File(filePath).exists()) {
								boolean deleted = new File(filePath).delete();
								printLog.debug("course content sync ",
										"file deleted----->  " + deleted);
							} else {
								printLog.debug("course content sync ",
										"delete file path not exist---> "
												+ filePath);
							}
						}
					}
				}
				ApplicationUtil.getInstance().deleteRowInTable("block_module",
						" where activity_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable("content",
						" where cmid=" + sqlLiteral(messsageData.getCmid()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable("content_user",
						" where server_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				
				ApplicationUtil
				.getInstance()
				.deleteRowInTable(  "sync_table" ,
						" where server_id=" + sqlLiteral(messsageData.getServerId()),activityContext);
				ApplicationUtil.getInstance().deleteRowInTable("lock_module",
						" where lock_server_id=" + sqlLiteral(messsageData.getServerId())
								+ " and module_name='resource'", activityContext);
			} else if (messsageData.getModuleType().equals("discussionpost")) {
				// The post's subject and discussion name are copied onto messsageData before the
				// forum_post rows are deleted, since they cannot be read after that. The inner
				// catch lets the deletes run even when this lookup fails.
				try {
					ArrayList<ArrayList<String>> postRecord = new ForumEntity(
							activityContext).getDiscussionPostDetail(messsageData.getServerId());
					if (postRecord != null && postRecord.size() > 0) {
						messsageData.setPostSubject(postRecord.get(0).get(0));
						messsageData.setPostDiscussionName(postRecord.get(0).get(1));
					}

				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
				printLog.debug("course content sync ", "content forum post delete--------> "
						+messsageData.getServerId());
				ApplicationUtil.getInstance().deleteRowInTable("forum_post",
						" where server_post_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable(
						"forum_post_Virtual",
						" where server_post_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
			
			} else if (messsageData.getModuleType().equals("forumdiscussion")) {

				// A discussion is identified by getCmid in these clauses; the log line shows
				// getServerId instead. Its posts and their virtual copies are deleted before the
				// discussion row itself.
				printLog.debug("course content sync ",
						"content forum delete discussion Post for forum--------> "
								+ messsageData.getServerId());
				ApplicationUtil.getInstance().deleteRowInTable("forum_post",
						" where discussion=" + sqlLiteral(messsageData.getCmid()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable(
						"forum_post_Virtual",
						" where discussion=" + sqlLiteral(messsageData.getCmid()),
						activityContext);
				
				ApplicationUtil.getInstance().deleteRowInTable(
						"forum_discusstion",
						" where server_discussion_id=" + sqlLiteral(messsageData.getCmid()),
						activityContext);
				
			
			} else if (messsageData.getModuleType().equals("forum")) {

				// Posts, virtual posts and discussions are matched by the forum's server id. The
				// forum row itself is matched by cmid.
				ApplicationUtil.getInstance().deleteRowInTable("block_module",
						" where activity_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable("forum_post",
						" where forum_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable(
						"forum_post_Virtual",
						" where forum_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable(
						"forum_discusstion",
						" where forum=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				
				ApplicationUtil.getInstance().deleteRowInTable("forum",
						" where cmid=" + sqlLiteral(messsageData.getCmid()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable("lock_module",
						" where lock_server_id=" + sqlLiteral(messsageData.getServerId())
								+ " and module_name='forum'", activityContext);
			
			} else if (messsageData.getModuleType().equals("questionnaire")) {
				printLog.debug("course content sync ", "delete survey course id is---> "
						+ messsageData.getCourseId() + " and survey id is----> "
						+ messsageData.getServerId());

				// deleteSurvey removes the questions, files and survey rows. The block_module and
				// lock_module entries on either side of it are keyed by the same server id.
				ApplicationUtil.getInstance().deleteRowInTable("block_module",
						" where activity_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);

				deleteSurvey(messsageData.getServerId(),
						messsageData.getCourseId());

				ApplicationUtil.getInstance().deleteRowInTable("lock_module",
						" where lock_server_id=" + sqlLiteral(messsageData.getServerId())
								+ " and module_name='questionnaire'",
						activityContext);
			
			} else if (messsageData.getModuleType().equals("quiz")) {
				ApplicationUtil.getInstance().deleteRowInTable("block_module",
						" where activity_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				// The calendar URI is read before the quiz row is deleted, because it is stored in
				// that row. Rows whose value is 'n' are excluded, so they have no event to remove.
				String eventUrl = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "quiz", new String[] { "calender_uri" }, " cmid="+sqlLiteral(messsageData.getCmid())
				+ " and calender_uri != 'n'");
				if(eventUrl != null && !eventUrl.isEmpty()){
					deleteFromCalender(eventUrl, uri);
				}
				String arr[] = { "quiz_server_id",
						"topic_id",
						"topic_name" };
				// The quiz is looked up before it is deleted, so that quiz_user rows are removed
				// only when a matching quiz row existed.
				ArrayList<ArrayList<String>> arrayQuiz = ApplicationUtil
						.getInstance().uploadListFromDB(
								"quiz",
								arr,
								"quiz_server_id="
										+ sqlLiteral(messsageData.getServerId()),
								activityContext);
				ApplicationUtil
				.getInstance()
				.deleteRowInTable(  "quiz" ,
						" where quiz_server_id=" + sqlLiteral(messsageData.getServerId()),
								activityContext);
				if (arrayQuiz == null || arrayQuiz.isEmpty()) {

				} else {
					ApplicationUtil
							.getInstance()
							.deleteRowInTable(
									"quiz_user",
									" where quiz_server_id=" + sqlLiteral(messsageData.getServerId()),
									activityContext);
				}
				ApplicationUtil.getInstance().deleteRowInTable("lock_module",
						" where lock_server_id=" + sqlLiteral(messsageData.getServerId())
								+ " and module_name='quiz'", activityContext);
			
			} else if (messsageData.getModuleType().equals("assign")) {
				// A server id longer than six characters that starts with "1000" has those four
				// characters stripped for the block_module match only. For example, "1000123"
				// matches activity_id '123'. Every other table in this branch uses the full id.
				if ((messsageData.getServerId().length() > 6)
						&& messsageData.getServerId().substring(0, 4).equals("1000")) {
					ApplicationUtil.getInstance().deleteRowInTable(
							"block_module",
							" where activity_id="
									+ sqlLiteral(messsageData.getServerId().substring(
											4,
											messsageData.getServerId()
													.length() )),
							activityContext);
				} else {
					ApplicationUtil.getInstance().deleteRowInTable(
							"block_module",
							" where activity_id=" + sqlLiteral(messsageData.getServerId()),
							activityContext);
				}
				// As with quizzes, the event URI is read from the activities row before that row
				// is deleted.
				String eventUrl = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "activities", new String[] { "calender_uri" }, "cmid="	+ sqlLiteral(messsageData.getCmid()) + " and calender_uri != 'n'");
				if(eventUrl != null && !eventUrl.isEmpty()){
					deleteFromCalender(eventUrl, uri);
				}
				/*
				 * Select Query of Activity table a_query
				 */
				String a_query = "cmid=" + sqlLiteral(messsageData.getCmid());
				/*
				 * Array for Columns
				 */
				String[] column_name1 = {
						"server_id",
						"topic_server_id",
						"topic_name" };
				/*
				 * Array List Of Activity
				 */
				ArrayList<ArrayList<String>> assign = ApplicationUtil
						.getInstance().uploadListFromDB(
								"activities", column_name1, a_query,
								activityContext);
				/*
				 * Delete query of activity d_query
				 */
				String d_query = " where cmid=" + sqlLiteral(messsageData.getCmid());
				ApplicationUtil.getInstance().deleteRowInTable(
						"activities",
						d_query, activityContext);
				// The user rows and config rows are removed only when an activities row was found
				// for this cmid before the delete.
				if (assign == null || assign.isEmpty()) {

				} else {
					
					ApplicationUtil.getInstance().deleteRowInTable(
							"activities_users",
							" where cmid=" + sqlLiteral(messsageData.getCmid()),
							activityContext);

					ApplicationUtil.getInstance().deleteRowInTable(
							"activities_config",
							" where assignment_server_id=" + sqlLiteral(messsageData.getServerId()),
							activityContext);
				}
				// The lock entry for this type is stored under module_name 'assignment', not
				// 'assign'.
				ApplicationUtil.getInstance().deleteRowInTable("lock_module",
						" where lock_server_id=" + sqlLiteral(messsageData.getServerId())
								+ " and module_name='assignment'",
						activityContext);
			
			} else if (messsageData.getModuleType().equals("page")) {
				ApplicationUtil.getInstance().deleteRowInTable("block_module",
						" where activity_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable(
						"page_list",
						" where cmid=" + sqlLiteral(messsageData.getCmid()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable("lock_module",
						" where lock_server_id=" + sqlLiteral(messsageData.getServerId())
								+ " and module_name='page'", activityContext);
			
			} else if (messsageData.getModuleType().equals("chat")) {
				ApplicationUtil.getInstance().deleteRowInTable("block_module",
						" where activity_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				// The chat messages and the room are both matched by chat room id together with
				// course id. The course column is named differently in each of the two tables.
				ApplicationUtil.getInstance().deleteRowInTable(
						"chatroom_messages",
						" where chatroom_id=" + sqlLiteral(messsageData.getServerId())
								+ " and course_id=" + sqlLiteral(messsageData.getCourseId()),
								activityContext);
				ApplicationUtil.getInstance().deleteRowInTable(
						"chat_room",
						" where chatroom_id=" + sqlLiteral(messsageData.getServerId())
								+ " and course=" + sqlLiteral(messsageData.getCourseId()),
								activityContext);

			} else if (messsageData.getModuleType().equals("schedulergtt")) {
				// Attendees are matched by training id alone, while the training data row also
				// requires the course id.
				ApplicationUtil.getInstance().deleteRowInTable(  "training_attendees" ,
						" where training_server_id=" + sqlLiteral(messsageData.getServerId()),activityContext);
				ApplicationUtil.getInstance().deleteRowInTable(  "training_data" ,
						" where training_server_id=" + sqlLiteral(messsageData.getServerId()) + " and course_server_id="
								+ sqlLiteral(messsageData.getCourseId()),activityContext);
			} else if (messsageData.getModuleType().equals("url")) {
				// URL items share the content and content_user tables with resources, but no files
				// are deleted for them.
				ApplicationUtil.getInstance().deleteRowInTable("block_module",
						" where activity_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable("content",
						" where cmid=" + sqlLiteral(messsageData.getCmid()),
						activityContext);
				ApplicationUtil.getInstance().deleteRowInTable("content_user",
						" where server_id=" + sqlLiteral(messsageData.getServerId()),
						activityContext);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		}
		return true;
	}


	/**
	 * Only the context is stored; the input object is ignored. This must happen before run(),
	 * because every database, resource and calendar call uses activityContext.
	 */
	@Override
	public void inputData(Object input, Context acontext) {
		this.activityContext = acontext;

	}

	/**
	 * Does all of its work on whichever thread runs this Runnable, including database access and
	 * posting the notification.
	 */
	@Override
	public void run() {
		processCommand();
		
	}

	/**
	 * Left empty, so calls made through the base type have no effect on this class.
	 */
	@Override
	public void actionListener(String data, String ex_data, String action,
			String userid, WebView view, Activity activity) {
	}

	@Override
	protected void parseJson(Object object) {
	}

	@Override
	public void setType(String type) {
	}

}
