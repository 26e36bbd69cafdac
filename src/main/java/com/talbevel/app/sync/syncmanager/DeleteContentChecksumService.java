/*
 * Removes course content that the server reports as deleted, in two runs driven by the sync event
 * bus. The first run posts the stored server and local checksums for each enrolled course plus
 * course "1", and keeps the reply in serverResponse. The next run parses that reply into
 * checksumItems and starts one detail request per course. Each detail reply comes back through the
 * subscriber callbacks, which mark the matching item, delete the listed modules' rows, files and
 * calendar events, and store the new checksum pair. Once every item is marked, the service
 * unsubscribes and reports worker success.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;

import com.talbevel.app.bean.ContentItem3;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ModuleList;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteContentChecksumService extends SyncBaseActivity implements Runnable,
		ISyncInternalNetworkSubscriber{
	/**
	 * One DataRecord per course from the parsed checksum reply: text1 carries the course id, text5
	 * the entity time, and text9 becomes "true" once a detail reply or failure for that course has
	 * arrived.
	 */
	ArrayList<DataRecord> checksumItems ;
	/**
	 * Null until the first processCommand run gets a reply; a non-null value makes the next run
	 * queue detail requests instead of calling the server again.
	 */
	private Object serverResponse = null;

	public DeleteContentChecksumService() {
		checksumItems = new ArrayList<DataRecord>();
		entityClassName = DeleteContentChecksumService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM;
		// Registration means the callbacks below receive events for every internal network
		// service, which is why each of them filters on the sender's service name.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();

	}
	/**
	 * Quotes the value and doubles any embedded single quotes, so ids enter WHERE clauses as SQL
	 * string literals; a null becomes the literal 'null' through String.valueOf.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	/**
	 * Returns true only when each item's text9 equals "true". The first item that fails sets i to
	 * the size, which ends the loop with false. An empty list also gives false, because the flag
	 * starts false and the loop never runs.
	 */
	private boolean allChecksumsUpdated() {
		DataRecord record;
		boolean allItemsUSAged = false;
		for (int i = 0; i < checksumItems.size(); i++) {

			record = checksumItems.get(i);
			if(record.getText9()!=null && record.getText9().equals("true")){
				allItemsUSAged = true;
			}else{
				allItemsUSAged = false;
				// we will break out from for 
				i=checksumItems.size();
			}
		}
		return allItemsUSAged;
	}
	/**
	 * Deletes children depth first and then the path itself. Child delete results are ignored, and
	 * only the last delete decides the return value. A path that does not exist goes straight to
	 * that delete, which then returns false.
	 */
	public static boolean deleteRecursively(File contentFile) {
		if (contentFile.exists()){
			System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST acme contentFile");
			File[] files = contentFile.listFiles();
			// A null listing returns true at once, without reaching the delete at the end of the
			// method.
			if(files == null){
				System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST acme contentFile No file");
				return true;
			}
			for(int i=0;i<files.length;i++){
				if(files[i].isDirectory()){
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST acme contentFile is folder "+files[i]);
					deleteRecursively(files[i]);
				}
				else{
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST acme contentFile is file "+files[i]);
					files[i].delete();
				}
			}
		}

		return(contentFile.delete());
	}

	/**
	 * This method deletes calendar events
	 * @param calenderUriStr
	 */
	private void deleteCalendarEvent(String calenderUriStr, Uri calenderUri) {
		
		try {
			// The event id is the last path segment of the stored URI string, appended to the
			// events URI the caller chose; for example, a stored ".../events/42" gives id 42. A
			// segment that is not a number makes parseLong throw, which is caught and logged, so
			// the caller's loop goes on.
			Uri deleteEventUri = ContentUris.withAppendedId(calenderUri, Long.parseLong(Uri.parse(calenderUriStr).getLastPathSegment()));
			context.getContentResolver().delete(deleteEventUri, null, null);
			MLog.warn("delete calendar event");
		} catch (Exception e) {
			MLog.warn("delete calendar event exception");
			ApplicationUtil.loggerInfo(e);
		}
	}
	
	/**
	 * Removes a questionnaire in a fixed order: each question with its choices and images, then
	 * the survey folder on disk, then the survey row and the current user's survey_user row.
	 */
	private void deleteSurveyData(String surveyId, String courseServerId) {
		/*
		 * to delete the survey questions data of the survey.
		 * then delte that questions data images  */
		String where1 = "questionnaire_survey_id="+sqlLiteral(surveyId);
		ArrayList<ArrayList<String>> localSurveyQuestionData = ApplicationUtil.getInstance().uploadListFromDB("survey", new String[]{"questionnaire_survey_id","course_server_id","survey_name"}, where1, context);
		/**
		 * if survey have questions data than we have to delete the all questions and the question images
		 */
		String sTable = "survey_question", Wherequery = "questionnaire_survey_id="+sqlLiteral(surveyId);
		String sColumn[] = {"questionnaire_id"};
		// uploadListFromDB takes a bare condition, while every deleteRowInTable call in this file
		// passes one that starts with WHERE; keep that split when editing queries.
		ArrayList<ArrayList<String>> studentData = ApplicationUtil.getInstance().uploadListFromDB(sTable, sColumn, Wherequery, context);
		if(studentData != null && !studentData.isEmpty()){
			for (int i = 0; i < studentData.size(); i++) {
				String questionnaireId = studentData.get(i).get(0);
				printLog.log("course content sync ", "delete survey data for question Id---> "+questionnaireId+" survey Id is--/ "+surveyId);
				deleteSurveyQuestion(questionnaireId,surveyId);
			}
		}
		
		/**
		 * to delete the survey folder from the directory
		 */
		String surveyPath = File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+courseServerId+File.separator+"survey"+File.separator+surveyId;
		printLog.log("course content sync ", "delete survey the path is-----> "+surveyPath+" survey id is---> "+surveyId);
		// The folder resolves under storagePath as
		// FOLDER_NAME/content/<courseServerId>/survey/<surveyId>, and it is only deleted if it
		// exists.
		File surveyFile = new File(DBAdapter.storagePath,surveyPath);
		if(surveyFile.exists()){
			deleteRecursively(surveyFile);
		}
		/**
		 * to delte the survery data from the table
		 */
		Wherequery ="WHERE questionnaire_survey_id = " + sqlLiteral(surveyId);
		ApplicationUtil.getInstance().deleteRowInTable("survey",Wherequery , context);
		/**
		 * to delete the user corresponding to the current survey
		 */
		Wherequery ="WHERE questionnaire_survey_id = " + sqlLiteral(surveyId)+" AND user_id ='"+ApplicationUtil.userId+"'";
		// Only the current user's row is removed, matched by ApplicationUtil.userId as well as the
		// survey id.
		ApplicationUtil.getInstance().deleteRowInTable("survey_user",Wherequery , context);
	}

	/**
	 * Method will be used to delete the data of the survey which are related to the survey.
	 * like suvey question , choices ,images
	 */

	private void deleteSurveyQuestion(String questionnaireId,String surveyId) {
		// Choices are listed by questionnaire id and then deleted one row at a time by their own
		// choice_id.
		String sTable = "survey_question_choice", Wherequery = "questionnaire_id="+sqlLiteral(questionnaireId);
		String sColumn[] = {"choice_id"};
		ArrayList<ArrayList<String>> studentData = ApplicationUtil.getInstance().uploadListFromDB(sTable, sColumn, Wherequery, context);
		if(studentData != null && !studentData.isEmpty()){
			for (int i = 0; i < studentData.size(); i++) {
				String choiceId = studentData.get(i).get(0);
				Wherequery = " where choice_id="+sqlLiteral(choiceId);
				
				ApplicationUtil.getInstance().deleteRowInTable("survey_question_choice", Wherequery, context);
			}
		}
		/**
		 * to delete the question images and the sub folders of the image just to check the images and folders contains or not
		 * than we will delte those folders.
		 */
		String questionSurveyId=questionnaireId+","+surveyId;
		printLog.log("course content sync ", "delete survey question image ---->  "+questionSurveyId);
		sTable = "sync_image";
		// sync_image rows for a survey question are keyed by the joined string
		// "questionnaireId,surveyId"; for example, question 5 of survey 9 gives "5,9".
		Wherequery = "survey_question_id="+sqlLiteral(questionSurveyId);
		sColumn = new String[]{"local_url"};
		ArrayList<ArrayList<String>> studentData2 = ApplicationUtil.getInstance().uploadListFromDB(sTable, sColumn, Wherequery, context);
		printLog.log("course content sync ", "survey delete sync_image where query---. imageQuestionSurveyID"+questionSurveyId);
		if(studentData2 != null && !studentData2.isEmpty()){
			printLog.log("course content sync ", "survey image delete size is---> "+studentData2.size());
			/**
			 * here we getting the images from the ArrayList
			 */
			for (int i = 0; i < studentData2.size(); i++) {
				String surveyImagePath = studentData2.get(i).get(0);
				printLog.log("course content sync ", "surveyImagePath delete local path is---> "+surveyImagePath);
				if(surveyImagePath!=null && surveyImagePath.trim().length()>=7){
					// Drops the first seven characters and cuts at the last slash, so the whole
					// folder that holds the image is deleted, not just the image. For example,
					// seven prefix characters followed by "/data/q5/img.png" give "/data/q5". The
					// length check guards the fixed start index.
					String substringPath = surveyImagePath.substring(7,surveyImagePath.lastIndexOf("/"));
					printLog.log("course content sync ", "survey image path after substring is---.  "+substringPath);
					/**
					 * here we check if path exit or not than we delete the folder.
					 */
					File surveyPathFile = new File(substringPath);
					if (surveyPathFile.exists()) {
						boolean deleteSurvey = deleteRecursively(new File(substringPath));
						printLog.log("course content sync ", "survey sync image data deleted----->  "+deleteSurvey+" name is--------->"+substringPath);
					}
				}
			}
			
		}
		// The sync_image rows are deleted only after the folders, because local_url can be read
		// only while the rows still exist.
		Wherequery = " where survey_question_id="+sqlLiteral(questionSurveyId);
		/**
		 * after that we delete row data from sync_image table.
		 */
		ApplicationUtil.getInstance().deleteRowInTable("sync_image", Wherequery, context);
		Wherequery = " where questionnaire_id="+sqlLiteral(questionnaireId);
		/**
		 * to delete the survey question data.
		 */
		ApplicationUtil.getInstance().deleteRowInTable("survey_question", Wherequery, context);
		
	}

	/**
	 * this method will manage the content that is there in database but is not in the checksum
	 * @param contentDetails
	 */
	private synchronized boolean deleteLocalContent(ModuleList contentDetails, String courseId){
		 // Walks the deleted-item list from a detail reply and dispatches on each item's path.
		 // summary is used as the module's server id, title as its cmid, and, for questionnaires,
		 // url as the course folder id. Items with an unknown path are skipped. Returns false when
		 // stopped part-way, and true otherwise, including for an empty list.
		 Uri uri;
	    // FROYO and newer use the com.android.calendar authority, and older releases use the bare
	    // calendar authority. This URI only reaches deleteCalendarEvent for quiz, assignment and
	    // event items.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	        uri = Uri.parse("content://com.android.calendar/events");
	    }
	    else{
	        uri = Uri.parse("content://calendar/events");
	    }
		List<ContentItem3> items = contentDetails.getItems();
		if(items!=null && !items.isEmpty()){
			for(int i =0; i<items.size();i++){
				/**
				 * logout or change account and check that our user cancel the service. so we can cancel it here.
				 */
				if(ApplicationUtil.accessToken==null || ApplicationUtil.accessToken.equals("") || !ApplicationUtil.checkInternetConn(context)){
					return false;
				}
				if(items.get(i).getPath().equals("resource")){
					String resourceSummary = items.get(i).getSummary();
					String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(resourceSummary);
					// Local files are deleted before the content rows, since file_url_local can
					// only be read while those rows exist.
					ArrayList<ArrayList<String>> contentData3 = ApplicationUtil.getInstance().uploadListFromDB("content", new String[]{"file_url_local"}, "cmid="+sqlLiteral(items.get(i).getTitle()), context);
					if(contentData3 != null && contentData3.size() > 0){
						for (int j = 0; j < contentData3.size(); j++) {
							String fileUrlLocal= contentData3.get(j).get(0);
							if(fileUrlLocal!=null && !fileUrlLocal.equals("")){
							File fileUrlLocalPath = new File(fileUrlLocal);
								if(fileUrlLocalPath.exists()) {
									boolean deleteForFile = new File(fileUrlLocal).delete();
									printLog.log("course content sync ", "file deleted----->  "+deleteForFile);
								} else {
									printLog.log("course content sync ", "delete file path not exist---> "+fileUrlLocal);
								}
							}
						}
					}
					ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
					/**
					 * after that we delete row data from content table.
					 */
					Wherequery = " where cmid="+sqlLiteral(items.get(i).getTitle());
					ApplicationUtil.getInstance().deleteRowInTable("content", Wherequery, context);
					Wherequery= " where server_id="+sqlLiteral(items.get(i).getSummary());
					ApplicationUtil.getInstance().deleteRowInTable("content_user", Wherequery, context);
					Wherequery= " where server_id="+sqlLiteral(items.get(i).getSummary());
					ApplicationUtil.getInstance().deleteRowInTable("sync_table", Wherequery, context);
					// Lock rows are matched by server id together with the module name, so a
					// resource never clears a lock of another module type that has the same id.
					Wherequery= " where lock_server_id="+sqlLiteral(items.get(i).getSummary())+" and module_name='resource'";
					ApplicationUtil.getInstance().deleteRowInTable("lock_module", Wherequery, context);
				
				
			} else if(items.get(i).getPath().equals("post")){
				printLog.log("course content sync ", "content forum post delete--------> "+items.get(i).getSummary());
				// A post is removed by its server post id from both the real and the virtual forum
				// post tables.
				String wherequery = " where server_post_id="+sqlLiteral(items.get(i).getSummary());
				ApplicationUtil.getInstance().deleteRowInTable("forum_post", wherequery, context);
				ApplicationUtil.getInstance().deleteRowInTable("forum_post_Virtual", wherequery, context);
			}else if(items.get(i).getPath().equals("discussion")){
				printLog.log("course content sync ", "content forum delete discussion Post for forum--------> "+items.get(i).getSummary());
				// A discussion first removes all of its posts, then its own row, which is matched
				// by server_discussion_id.
				String wherequery = " where discussion="+sqlLiteral(items.get(i).getSummary());
				ApplicationUtil.getInstance().deleteRowInTable("forum_post", wherequery, context);
				ApplicationUtil.getInstance().deleteRowInTable("forum_post_Virtual", wherequery, context);
				ApplicationUtil.getInstance().deleteRowInTable("forum_discusstion", " where server_discussion_id="+sqlLiteral(items.get(i).getSummary()), context);
				
			}else if(items.get(i).getPath().equals("forum")){
				String resourceSummary = items.get(i).getSummary();
				String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(resourceSummary);
				ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
				/**
				 * after that we delete row data from the forum tables.
				 */
				Wherequery= " where forum_id="+sqlLiteral(items.get(i).getSummary());
				// Posts and discussions are removed by forum id before the forum row itself, which
				// is matched by cmid.
				ApplicationUtil.getInstance().deleteRowInTable("forum_post", Wherequery, context);
				Wherequery =" where forum_id="+sqlLiteral(items.get(i).getSummary());
				ApplicationUtil.getInstance().deleteRowInTable("forum_post_Virtual", Wherequery, context);
				Wherequery= " where forum="+sqlLiteral(items.get(i).getSummary());
				ApplicationUtil.getInstance().deleteRowInTable("forum_discusstion", Wherequery, context);
				Wherequery = " where cmid="+sqlLiteral(items.get(i).getTitle());
				ApplicationUtil.getInstance().deleteRowInTable("forum", Wherequery, context);
				Wherequery= " where lock_server_id="+sqlLiteral(items.get(i).getSummary())+" and module_name='forum'";
				ApplicationUtil.getInstance().deleteRowInTable("lock_module", Wherequery, context);
			}else if(items.get(i).getPath().equals("questionnaire")){
				// For questionnaires, url carries the course id that deleteSurveyData uses to
				// build the survey folder path.
				printLog.log("course content sync ", "delete survey course id is---> "+items.get(i).getUrl()+" and survey id is----> "+items.get(i).getSummary());
				String resourceSummary = items.get(i).getSummary();
				String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(resourceSummary);
				ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
				/**
				 * after that we delete row data from all related table.
				 */
				deleteSurveyData(items.get(i).getSummary(),items.get(i).getUrl());
				Wherequery= " where lock_server_id="+sqlLiteral(items.get(i).getSummary())+" and module_name='questionnaire'";
				ApplicationUtil.getInstance().deleteRowInTable("lock_module", Wherequery, context);
			}else if(items.get(i).getPath().equals("quiz")){
				String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(items.get(i).getSummary());
				ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
				// Only a calender_uri other than 'n' is returned, so quizzes without a calendar
				// entry skip deleteCalendarEvent.
				String calUriStr = ApplicationUtil.getInstance().getColumnFormTable(context, "quiz", new String[]{"calender_uri"}, " cmid="+sqlLiteral(items.get(i).getTitle())+" and calender_uri != 'n'");
				if(calUriStr != null && !calUriStr.isEmpty())
				{
					deleteCalendarEvent(calUriStr, uri);
				}
				// Quiz rows are read before the delete on the next line, so quiz_user cleanup can
				// depend on whether a quiz row existed; after the delete, that check would always
				// find nothing.
				ArrayList<ArrayList<String>> quizUserList = ApplicationUtil.getInstance().uploadListFromDB("quiz", new String[]{"quiz_server_id","topic_id", "topic_name" }, "quiz_server_id="+sqlLiteral(items.get(i).getSummary()), context);
				Wherequery = " where quiz_server_id="+sqlLiteral(items.get(i).getSummary());
				ApplicationUtil.getInstance().deleteRowInTable("quiz", Wherequery, context);
				if(quizUserList != null && !quizUserList.isEmpty()){
					Wherequery = " where quiz_server_id="+sqlLiteral(items.get(i).getSummary());
					ApplicationUtil.getInstance().deleteRowInTable("quiz_user", Wherequery, context);
				}
				Wherequery= " where lock_server_id="+sqlLiteral(items.get(i).getSummary())+" and module_name='quiz'";
				ApplicationUtil.getInstance().deleteRowInTable("lock_module", Wherequery, context);

			}else if(items.get(i).getPath().equals("assignment")){
				
				// Summaries longer than six characters that start with "1000" delete block_module
				// rows for two stripped ids. For example, "1000123" clears "123" (from index 4)
				// and "3" (from index 6). Any other summary uses the full value.
				if(items.get(i).getSummary().length()>6){
					
					String value= items.get(i).getSummary().substring(0, 4);
					if (value.equals("1000")) {
						String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(items.get(i).getSummary().substring(4, items.get(i).getSummary().length()));
						ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
						
						sTable = "block_module";
						Wherequery = " where activity_id="+sqlLiteral(items.get(i).getSummary().substring(6, items.get(i).getSummary().length()));
						ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
					}else {
						String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(items.get(i).getSummary());
						ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
					}
					
				}else {
					String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(items.get(i).getSummary());
					ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
				}
				/* Deleting the Calendar Uri for that particular assignment */
				String calUriStr = ApplicationUtil.getInstance().getColumnFormTable(context, "activities", new String[]{"calender_uri"}, " cmid="+sqlLiteral(items.get(i).getTitle())+" and calender_uri != 'n'");
				if(calUriStr !=null && !calUriStr.isEmpty())
				{
					deleteCalendarEvent(calUriStr, uri);
				}
				// The list is read before the activities delete so that users and config rows are
				// removed only when an activity row existed.
				ArrayList<ArrayList<String>> activitiesList = ApplicationUtil.getInstance().uploadListFromDB("activities", new String[]{"server_id","topic_server_id", "topic_name" }, "cmid="+sqlLiteral(items.get(i).getTitle()), context);
				String Wherequery = " where cmid="+sqlLiteral(items.get(i).getTitle());
				ApplicationUtil.getInstance().deleteRowInTable("activities", Wherequery, context);
				if(activitiesList != null && !activitiesList.isEmpty()){
					Wherequery = " where cmid="+sqlLiteral(items.get(i).getTitle());
					ApplicationUtil.getInstance().deleteRowInTable("activities_users", Wherequery, context);
					// activities_config is keyed by the full summary, even when the block_module
					// delete above used a stripped id.
					Wherequery= " where assignment_server_id="+sqlLiteral(items.get(i).getSummary());
					ApplicationUtil.getInstance().deleteRowInTable("activities_config", Wherequery, context);
				}
				
				Wherequery= " where lock_server_id="+sqlLiteral(items.get(i).getSummary())+" and module_name='assignment'";
				ApplicationUtil.getInstance().deleteRowInTable("lock_module", Wherequery, context);
				
			
		} else if(items.get(i).getPath().equals("page")){
			String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(items.get(i).getSummary());
			ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
			/**
			 * after that we delete row data from page_list table.
			 */
			ApplicationUtil.getInstance().deleteRowInTable("page_list", " where cmid="+sqlLiteral(items.get(i).getTitle()), context);
			Wherequery= " where lock_server_id="+sqlLiteral(items.get(i).getSummary())+" and module_name='page'";
			ApplicationUtil.getInstance().deleteRowInTable("lock_module", Wherequery, context);
		
	}else if(items.get(i).getPath().equals("chat")){
		
		String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(items.get(i).getSummary());
		ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
		// Chat messages and rooms are scoped to courseId as well as the chatroom id.
		ApplicationUtil.getInstance().deleteRowInTable("chatroom_messages", " where chatroom_id="+sqlLiteral(items.get(i).getSummary())+" and course_id="+sqlLiteral(courseId), context);
		ApplicationUtil.getInstance().deleteRowInTable("chat_room", " where chatroom_id="+sqlLiteral(items.get(i).getSummary())+" and course="+sqlLiteral(courseId), context);
    	
    }else if(items.get(i).getPath().equals("schedulergtt")){
    	
    	// Attendees are matched by training server id only, while training data is also limited to
    	// courseId.
    	ApplicationUtil.getInstance().deleteRowInTable("training_attendees", " where training_server_id="+sqlLiteral(items.get(i).getSummary()), context);
		ApplicationUtil.getInstance().deleteRowInTable("training_data", " where training_server_id="+sqlLiteral(items.get(i).getSummary())+" and training_course_id="+sqlLiteral(courseId), context);
    	
    } else if(items.get(i).getPath().equals("url")){
		String sTable = "block_module", Wherequery = " where activity_id="+sqlLiteral(items.get(i).getSummary());
		ApplicationUtil.getInstance().deleteRowInTable(sTable, Wherequery, context);
		/**
		 * after that we delete row data from content table.
		 */
		ApplicationUtil.getInstance().deleteRowInTable("content", " where cmid="+sqlLiteral(items.get(i).getTitle()), context);
		ApplicationUtil.getInstance().deleteRowInTable("content_user", " where server_id="+sqlLiteral(items.get(i).getSummary()), context);
		
	}
	/* +++ For deleting events in Event Module +++ */
	else if(items.get(i).getPath().equals("event")){
		// Events are matched by event_server_id rather than cmid, and their calendar entry is
		// removed before the row.
		String calUriStr = ApplicationUtil.getInstance().getColumnFormTable(context, "event", new String[]{"calender_uri"}, " event_server_id="+sqlLiteral(items.get(i).getSummary())+" and calender_uri != 'n'");
		if(calUriStr != null && !calUriStr.isEmpty())
		{
			deleteCalendarEvent(calUriStr, uri);
		}
		ApplicationUtil.getInstance().deleteRowInTable("event", " where event_server_id="+sqlLiteral(items.get(i).getSummary()), context);
	}
			}
	}else{
		printLog.log("course content sync ", "deleted list is empty");
	}
		return true;
}
	
	/**
	 * Marks the first item whose text1 equals the sender's entity id, and returns its index, or -1
	 * when none matches. queueDetailRequests sets text1 as the entity id, so this pairs each
	 * detail reply with its course.
	 */
	private int markChecksumReceived(INetworkService serviceClass) {
		int i = 0;
		while (i < checksumItems.size()) {
			DataRecord record = checksumItems.get(i);
			if (serviceClass.getEntityId().equals(record.getText1())) {
				checksumItems.get(i).setText9("true");
				return i;
			}
			i++;
		}
		return -1;
	}
	/**
	 * Returns null; the checksum reply of this service is kept in serverResponse instead.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	protected void createRequestParams() {
		// buildDataString always adds course "1", so the request string is non-empty whenever it
		// returns, and this branch runs.
		String request = buildDataString();
		if(request!= null && !request.isEmpty()){
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("wsfunction",
				ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM);
		postParams.put("data", request);
		// The same values go into both the POST map and the query string of the service URL.
		postParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		postParams.put("timestamp", lgnDTO.getTimestamp()+"");
		setServiceURL(ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wstoken="
				+ ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction="
				+ ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM+"&data="+ request+
				"&localdevicetoken="+ lgnDTO.getLocalDeviceToken() + "&timestamp=" +lgnDTO.getTimestamp() );
		super.setInputParameters(postParams);
	}
  }

	/**
	 * Builds "courseId,local,server" for each course, joined by "|||". For example, course 12
	 * stored as "abc||def" plus course 1 with no row gives "12,def,abc|||1,0,0".
	 */
	public String buildDataString() {
		
		String values = "";
		String coursesId = "";
		String serverValue = "";
		String localValue ="";
		String checkListName = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM;
		CoursesEntity coursesBean = new CoursesEntity(context);
		ArrayList<String> courseFullRefresh = new ArrayList<String>();

		// The first column of each row is taken as the course id.
		ArrayList<ArrayList<String>> columnDataServerId = coursesBean.getCourseAsPerEnrollment();

		if (columnDataServerId != null && !columnDataServerId.isEmpty()) {
			for (int row = 0; row < columnDataServerId.size(); row++) {
				courseFullRefresh.add(columnDataServerId.get(row).get(0));
			}
		}
			/*
			 * Course id 1 is always sent as well.
			 */
		
			courseFullRefresh.add("1");
			
			printLog.log("course content sync ", "delete content courseID list is--> " + courseFullRefresh);

			if (!courseFullRefresh.isEmpty()) {
				for (int indexCourse = 0; indexCourse < courseFullRefresh.size(); indexCourse++) {
					coursesId = courseFullRefresh.get(indexCourse);
					ArrayList<ArrayList<String>> studentData = null;
					String sTableSid = "checksum_users";
					// checkListName and coursesId are placed between plain quotes here, not
					// through sqlLiteral.
					String WherequerySid = "service_name='" + checkListName + "' and course_id='" + coursesId + "'";
					String sColumnSid[] = { "checksum_value" };
					studentData = ApplicationUtil.getInstance().uploadListFromDB(sTableSid, sColumnSid, WherequerySid, context);
					// Both values reset to "0" for each course, so a course without a stored row
					// sends zeros instead of the previous course's values.
					localValue = "0";
					serverValue ="0";
					if(studentData != null && !studentData.isEmpty()){
						for (int j = 0; j < studentData.size(); j++) {
							String storedValue = studentData.get(j).get(0);
							// Stored values have the form "server||local". When several rows
							// match, the last one with the separator wins; rows without it leave
							// the zeros.
							if(storedValue.contains("||")){
								String[] checksumVal = storedValue.split("\\|\\|");
								serverValue= checksumVal[0];
								localValue = checksumVal[1];
							}
						}
						
					}else{
						printLog.log("course content sync ", "user deleted content checksum value is in else---->");
							
						}

						// The order here is local before server, the reverse of the stored form.
						values = values + coursesId + "," + localValue+","+serverValue + "|||";
						printLog.log("course content sync ", "user deleted content dataString is===>  "+values);
					}
					// Removes the trailing "|||" left by the last course.
					if (values != null && values.length() > 3) {
						values = values.substring(0, values.length() - 3);

					}
				}
			
		
		return values;


	}

	/**
	 * Parses serverResponse into checksumItems and starts one detail request for each course
	 * entry. An empty or null parse result unsubscribes and reports success at once. Any exception
	 * is recorded and rethrown to processCommand.
	 */
	public  void queueDetailRequests() throws Exception {
		
		try {
			checksumItems = ServiceResponseParser.getInstance().parseCourseDeletionList(((MixedBean) serverResponse));
			if (checksumItems != null && !checksumItems.isEmpty()) {
				for (int i = 0; i < checksumItems.size(); i++) {
					String entityId = checksumItems.get(i).getText1();
					// An entity id of "-1" unsubscribes and reports worker success at that point,
					// without starting a detail request for that entry.
					if (entityId != null && entityId.equals("-1")) {
						printLog.log("course content sync ", "user deleted not exist on server");
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}else{
						String entityTime = checksumItems.get(i).getText5();		
					try{
						// Each detail service gets the course id as entity id and text5 as entity
						// time before it is fired on the bus. Its replies come back through the
						// callbacks below.
						INetworkService serviceClass = SyncManager.getInstance()
							.createService(DeleteContentDetailService.class);
						if (serviceClass != null) {
							serviceClass.setEntityID(entityId);
							serviceClass.setEntityTime(entityTime);
							serviceClass.setContext(getContext());
							serviceClass.setInput();
						}
						SyncEventManager.getInstance().fireEventStartInternalNetwork(
							serviceClass);
					} catch (Exception exp) {
							// Records the failure and rethrows, so the outer catch and then
							// processCommand see it.
							exceptionMessage = exp;
							networkFailedMessage = serviceName + serviceURL;
							throw exp;
						}
					}
				}
			} else {
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}
	}
	/**
	 * On the first run, serverResponse is null, so the server is called and network success or
	 * failure is fired. On a run after a reply was stored, detail requests are queued. Exceptions
	 * from either path fire network failure.
	 */
	protected void processCommand() {
		try {
			if (serverResponse != null) {
				queueDetailRequests();
			} else {
				// Without input parameters, no network call is made and the worker reports success
				// directly.
				if ((getInputParameters() == null)
						|| (getInputParameters().equals(""))) {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} else {
					serverResponse = getResponseFromServer();
					if (serverResponse == null) {
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					} else {
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
		
	}
	
	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage=exceptionMessage; 
		
	}


	@Override
	public void setEntityID(String entityID) {
		
	}
	
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
		
	}
	@Override
	public void updateFileProgress(INetworkService sender,boolean b) {
		
	}
	@Override
	public void startInternalNetworkHit(INetworkService sender) {

		// Only detail-service senders are handed to the queue manager; start events from other
		// services are ignored.
		if (sender.getServiceName() != null
				&& sender
				.getServiceName()
				.equals(ApplicationConstantBase.GET_DELETED_ITEM_DETAIL)) {
			SyncQueueManager.getInstance().startInternalNetworkHit(sender);
		}

	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService sender) {
		try {
			// A failed detail request still counts as answered. Its item is marked, no content is
			// deleted and no checksum is saved. If it was the last outstanding item, the worker
			// finishes with success.
			if (sender.getServiceName() != null
					&& sender.getServiceName().equals(ApplicationConstantBase.GET_DELETED_ITEM_DETAIL)) {
				networkFailedMessage = sender.getServiceName()
						+ sender.getServiceURL();
				markChecksumReceived(sender);
				if (allChecksumsUpdated()) {
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);

				}
			}

		} catch (Exception e) {
			// Any exception while handling the failure reports the whole worker as failed.
			networkFailedMessage = sender.getServiceName()
					+ sender.getServiceURL();
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}
	@Override
	public synchronized void internalNetworkSucceed(INetworkService sender) {
		try {
			// This is the main path for a detail reply: pair it with its course, check it, delete
			// the listed content and store the new checksum pair.
			if (sender.getServiceName() != null
					&& sender.getServiceName().equals(ApplicationConstantBase.GET_DELETED_ITEM_DETAIL)) {
				ModuleList serviceResponse = ((ModuleList) sender
								.getServiceResponse());
				if (checksumItems != null && checksumItems.size() > 0) {
					int index = markChecksumReceived(sender);
					if (index > -1) {
						/*
						 * here we getting the coruse id and comparing the
						 * received data map from the service and the recieved
						 * data saved previous checksum and the course id is
						 * mathing or not
						 */
						String courseId = checksumItems.get(index).getText1();
						// Deletion needs an id of "success", an imageUrl equal to the subtitle,
						// and a first item whose url equals the course id. get(0) needs at least
						// one item; otherwise, the exception reaches the catch at the end.
						if (serviceResponse != null
								&& serviceResponse.getId().trim().equals("success")) {
							if (serviceResponse.getImageUrl()!=null && serviceResponse.getImageUrl().equals(serviceResponse.getSubtitle())) {
								if(serviceResponse.getItems().get(0).getUrl().equals(courseId)){
									
									printLog.log("course content sync ", "user deleted content details there is same saved checksum is----> "+serviceResponse.getSubtitle()+"serverchecksum is--->"+serviceResponse.getImageUrl() );
									/**
									 * we check the detail coming of the deleted items 
									 * compare with its content and delete the content if it exits.
									 */
									boolean checkValueForChecksum =	deleteLocalContent(serviceResponse,courseId);
									if(checkValueForChecksum){
										/**
										 * after success we have to save the checksum value in local.
										 */
										String checksumValue = serviceResponse.getSubtitle()+"||"+serviceResponse.getTitle();
										ContentValues val = new ContentValues();
										// Assign values for each row.
										val.put("service_name", ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM);
										val.put("user_id", ApplicationUtil.userId);
										val.put("checksum_value", checksumValue);
										val.put("status", "1");
										val.put("course_id", courseId);

										printLog.log("course content sync ", "user deleted content details local checksum updated value is---->"+serviceResponse.getImageUrl());

										String sTableData = "checksum_users";
										String whereStatementData = "service_name='"
												+ ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM
												+ "' and course_id="
												+ sqlLiteral(courseId);
										String columnNamesData[] = { "checksum_value" };
										ArrayList<ArrayList<String>> aL = ApplicationUtil
												.getInstance().uploadListFromDB(
														sTableData,
														columnNamesData,
														whereStatementData, context);
										// An existing row for this service and course is updated;
										// otherwise, a new row is inserted, so each course keeps a
										// single checksum row through this path.
										if (aL != null && !aL.isEmpty()) {
											ApplicationUtil
													.getInstance()
													.updateDataInDB(
															"checksum_users",
															val,
															context,
															"service_name='"
																	+ ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM
																	+ "' and course_id="
																	+ sqlLiteral(courseId),
															null);
											printLog.log("course content sync ", "user deleted content details  checksum is in update course");
										} else {
											ApplicationUtil.getInstance()
													.saveCourseInDB(
															"checksum_users", null,
															val, context);
											printLog.log("course content sync ", "user deleted content details  checksum is in save course");
										}
										workerSuccessMessage = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM + " " + checksumValue;
									}
								}
							}
						}
					} else if (index == -1) {
						// A reply that matches no course ends the worker with failure and stops
						// further callbacks.
						MLog.warn("delete content response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerFailed(this);

					}
					// Runs after each reply, so the worker only reports success after the last
					// outstanding course has been marked.
					if (allChecksumsUpdated()) {
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);

					} else {
						printLog.log("delete content sync detail sync ", "else network succeed");
					}
				}
			}
		} catch (Exception e) {
			// On an exception, the failure is recorded and re-fired as an internal network failure
			// for the sender.
			networkFailedMessage = sender.getServiceName()
					+ sender.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(sender);
		}
	}
 
}
