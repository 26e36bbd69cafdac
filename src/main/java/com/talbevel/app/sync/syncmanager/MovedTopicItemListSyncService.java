/*
 * Removes local copies of course items that the server reports as moved, so the device no longer
 * holds them under their old place. createRequestParams reads the stored checksum for this service
 * and the current user's enrolled course ids. It puts them into the request URL and sets entityId,
 * and processCommand and deleteMovedRecords read both later. Each run calls processCommand, which
 * works in two phases: while new_topic_object is null it fetches the response and fires a network
 * event, and once it is set it parses the response instead. A "success" result whose subtitle
 * equals its footer drives the per-type delete helpers for forum, resource, questionnaire,
 * assignment and quiz, which may raise deletion activities, and then stores the response header as
 * the new checksum.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.activitywallactivity.ForumCreationActivity;
import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.activitywallactivity.SiteSurveyActivity;
import com.talbevel.app.activitywallactivity.SurveyActivity;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.bean.ItemGroup;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.PostalAddress;
import com.talbevel.app.bean.SixteenStringBean;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works as a sync worker started through run. It reports its outcome only through SyncEventManager
 * events (network succeeded or failed, worker succeeded or failed), never through return values.
 */
public class MovedTopicItemListSyncService extends SyncBaseActivity
		implements Runnable {
	/**
	 * Raw server response. Null means the next processCommand call fetches it, and non-null means
	 * the next call parses it. Nothing in this class clears it once it is set.
	 */
	private Object new_topic_object = null;

	/**
	 * Last stored modification value for this service, or "0" when no checksum row exists. It is
	 * sent as lastmodifiedtime, and deleteMovedRecords also uses it to choose between updating and
	 * inserting the checksum row.
	 */
	private String lastChecksum;

	/**
	 * Starts lastChecksum at "0", so a request built before any checksum row is read still carries
	 * a value. The service name set here is the key for the checksum row and is also part of the
	 * failure messages.
	 */
	public MovedTopicItemListSyncService() {
		lastChecksum = "0";
		this.entityClassName = MovedTopicItemListSyncService.class
				.getSimpleName();
		this.serviceName = ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST;
		initializeLogger();
	}

	/**
	 * Deletes depth first: each child directory is emptied and removed before the directory
	 * itself. Only the result of the final delete on dirFile is returned, and failures on nested
	 * entries are not checked. A path that does not exist falls through to delete, which returns
	 * false.
	 */
	public static boolean deleteRecursively(File dirFile) {

		if (dirFile.exists() == true) {
			System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile");
			// listFiles gives null when dirFile is not a directory. In that case the method
			// returns true without calling delete on it.
			File[] fileList = dirFile.listFiles();
			if (fileList == null) {
				System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile No file");
				return true;
			}
			for (int cnt = 0; cnt < fileList.length; ++cnt) {
				if (fileList[cnt].isDirectory()) {
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile is folder "+ fileList[cnt]);
					// Recursing first matters because File.delete cannot remove a directory that
					// still has entries.
					deleteRecursively(fileList[cnt]);
				} else {
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile is file "+ fileList[cnt]);
					fileList[cnt].delete();
				}
			}
		}
		return dirFile.delete();
	}

	/**
	 * Doubles each single quote so the value stays inside the quoted SQL literal that every query
	 * here builds, for example O'Neil becomes O''Neil. A null value stays null, and string
	 * concatenation then writes the text "null" into the query.
	 */
	private static String sqlString(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Branches on each entry's getCity value as its item type. In every branch getPostcode gives
	 * the item's server id, getStreet the cmid, getRegion the topic id and getCountry the course
	 * id. An entry with an unmatched type is skipped without any log line. After the loop,
	 * newservertime is always written as this service's checksum, even if every entry was skipped.
	 */
	private void deleteMovedRecords(ItemGroup topicitem_details, String newservertime,
			String lastModifiedTime, boolean movefromCourse) {

		printLog.debug("course content sync ",
				"moved topic item deleteMovedRecord function is called---->");
		List<PostalAddress> list_movedrecord = topicitem_details.getEntries();
		int i = 0;
		while (i < list_movedrecord.size()) {
			// A null or empty type only produces a log line, and the loop moves on to the next
			// entry.
			if (list_movedrecord.get(i).getCity() != null
					&& !list_movedrecord.get(i).getCity().equals("")) {
				if (list_movedrecord.get(i).getCity().equals("forum")) {

					// The forum row is read before the deletes below, because the notification
					// needs its course, modified time and server id and the row is gone
					// afterwards. The activity is only raised when movefromCourse is true.
					if (movefromCourse) {
						ArrayList<ArrayList<String>> activityData = ApplicationUtil
								.getInstance().uploadListFromDB(
										"forum",
										new String[] {
												"course",
												"modified_time",
												"server_forum_id" },
										"server_forum_id='"
										+ sqlString(list_movedrecord.get(i).getPostcode())
										+ "' AND cmid= '"
										+ sqlString(list_movedrecord.get(i).getStreet())
										+ "'", context);

						// Only the first matching row is used. The fields are read in the order of
						// the requested columns: 0 course, 1 modified_time, 2 server_forum_id.
						if (activityData != null && activityData.size() > 0) {
							
							
							//Preparing activity
							ArrayList<String> forumList = activityData.get(0);

							UserProfile selected_forum_details = new UserProfile();
							selected_forum_details.setRole(forumList.get(0)); // course id
							selected_forum_details.setCity(forumList.get(1)); // modified time
							selected_forum_details.setCountry(forumList.get(2)); // server id

							ActivitySaver Activity_saver_obj = ActivitySaver
									.getInstance();
							NotificationItem original_activity_object = Activity_saver_obj
									.createActivity(ForumCreationActivity.class);

							if (original_activity_object != null) {
								original_activity_object.setType("ForumDeletionActivity");
								original_activity_object.inputData(
										selected_forum_details, context);
								original_activity_object.setEventType("forum_deleted_at_server");
								original_activity_object
										.setShowAsNotification(0);
								original_activity_object.isSeen(false);
							}

							// notify activity
							ActivityNotifier Activity_notify_manager_obj = ActivityNotifier
									.getInstance();
							Activity_notify_manager_obj
									.notifyActivity(original_activity_object);
						}
					}
					// The forum row is matched on both server id and cmid. Its discussions and
					// posts, including the virtual posts, are matched on the forum server id
					// alone.
					ApplicationUtil.getInstance().deleteRowInTable(
							"forum",
							" where server_forum_id='"
									+ sqlString(list_movedrecord.get(i).getPostcode()) + "'"
									+ " AND cmid= '" + sqlString(list_movedrecord.get(i).getStreet())
									+ "'", context);

					ApplicationUtil.getInstance().deleteRowInTable(
							"forum_discusstion",
							" where forum='"
									+ sqlString(list_movedrecord.get(i).getPostcode()) + "'", context);

					ApplicationUtil.getInstance().deleteRowInTable(
							"forum_post",
							" where forum_id='"
									+ sqlString(list_movedrecord.get(i).getPostcode()) + "'", context);

					ApplicationUtil.getInstance().deleteRowInTable(
							"forum_post_Virtual",
							" where forum_id='" + sqlString(list_movedrecord.get(i).getPostcode())
									+ "'", context);

				}
				else if (list_movedrecord.get(i).getCity().equals("resource")) {

					// delete content data

					ApplicationUtil.getInstance().deleteRowInTable(
							"content",
							" where server_id='"
									+ sqlString(list_movedrecord.get(i).getPostcode()) + "'"
									+ " AND cmid= '" + sqlString(list_movedrecord.get(i).getStreet())
									+ "'", context);

					// Unlike the content delete above, content_user and sync_table rows are
					// matched on the server id only, so the cmid plays no part there.
					ApplicationUtil.getInstance().deleteRowInTable(
							"content_user",
							" where server_id='"
									+ sqlString(list_movedrecord.get(i).getPostcode()) + "'",
							context);

					ApplicationUtil.getInstance().deleteRowInTable(
							"sync_table",
							" where server_id='"
									+ sqlString(list_movedrecord.get(i).getPostcode()) + "'",
							context);
				} else if (list_movedrecord.get(i).getCity()
						.equals("questionnaire")) {
					printLog.debug(
							"course content sync ",
							"moved topic item deleted survey id is--->"
									+ list_movedrecord.get(i).getPostcode()
									+ "deleted course id is-->"
									+ list_movedrecord.get(i).getCountry());
					// The course id from getCountry is passed on. deleteSurvey uses it both to
					// pick the activity class and to build the survey's folder path.
					deleteSurvey(list_movedrecord.get(i).getPostcode(),
							list_movedrecord.get(i).getCountry(),
							movefromCourse);
				} else if (list_movedrecord.get(i).getCity()
						.equals("assignment")) {
					printLog.debug(
							"course content sync ",
							"moved topic item deleted assignment id is--->"
									+ list_movedrecord.get(i).getPostcode()
									+ "deleted course id is-->"
									+ list_movedrecord.get(i).getCountry());

					if (movefromCourse) {

						// As with forums, the activity row is read before the activities table is
						// cleared below, because the deletion notice needs its topic, name and
						// server id.
						ArrayList<ArrayList<String>> activity_data = ApplicationUtil
								.getInstance().uploadListFromDB(
										"activities",
										new String[] {
												"server_id",
												"topic_server_id",
												"topic_name",
												"name" },
										"server_id='"
												+ sqlString(list_movedrecord.get(i)
														.getPostcode()) + "'",
										context);

						if (activity_data != null && activity_data.size() > 0) {

							ArrayList<String> resource_list = activity_data
									.get(0);

							// Column order from the query above: 0 server_id, 1 topic_server_id, 2
							// topic_name, 3 name. The current Unix time goes into the city field.
							UserProfile selected_assignment_details = new UserProfile();
							selected_assignment_details
									.setUsername(resource_list.get(1)); // topic server id
							selected_assignment_details
									.setCountry(resource_list.get(0)); // server id
							selected_assignment_details
									.setEmail(resource_list.get(3)); // activity name
							selected_assignment_details.setCity(""
									+ ApplicationUtil.getCurrentUnixTime());
							selected_assignment_details.setNickname(resource_list.get(2)); // topic name

							// selecting course server id
							selected_assignment_details
									.setRole(ApplicationUtil
											.getInstance()
											.getColumnFormTable(
													context,
													"topic",
													new String[] { "course_server_id" },
													" topic_server_id='"
															+ sqlString(resource_list
																	.get(1)) + "'"));

							ActivitySaver Activity_saver_obj = ActivitySaver
									.getInstance();
							NotificationItem original_activity_object = Activity_saver_obj
									.createActivity(AssignmentActivity.class);

							if (original_activity_object != null) {
								original_activity_object
										.setType("AssignmentDeletionActivity");
								original_activity_object.inputData(
										selected_assignment_details, context);
							}

							// notify activity
							ActivityNotifier Activity_notify_manager_obj = ActivityNotifier
									.getInstance();
							Activity_notify_manager_obj
									.notifyActivity(original_activity_object);

						}
					}

					// The activity row is matched by topic id (getRegion) together with server id.
					// Per-user rows in activities_users are matched by server id and cmid.
					ApplicationUtil.getInstance().deleteRowInTable(
							"activities",
							" where topic_server_id='"
									+ sqlString(list_movedrecord.get(i).getRegion())
									+ "'"
									+ " AND server_id= '"
									+ sqlString(list_movedrecord.get(i).getPostcode())
									+ "'", context);

					ApplicationUtil
							.getInstance()
							.deleteRowInTable(
									"activities_users",
									" where server_id='"
											+ sqlString(list_movedrecord.get(i)
													.getPostcode()) + "'"
											+ "  AND cmid= '"
											+ sqlString(list_movedrecord.get(i)
													.getStreet()) + "'", context);
				} else if (list_movedrecord.get(i).getCity().equals("quiz")) {

					printLog.debug("course content sync ",
							"moved topic item deleted quiz id id is--->"
									+ list_movedrecord.get(i).getPostcode()
									+ "deleted course id is-->"
									+ list_movedrecord.get(i).getCountry());
					// The quiz branch ignores movefromCourse. deleteQuiz decides on a notification
					// by itself, using isRegularSyc and the "movedrecord" tag.
					deleteQuiz(list_movedrecord.get(i).getRegion(),
							list_movedrecord.get(i).getPostcode(),
							"movedrecord");

				}

			} else {
				printLog.debug("course content sync ",
						"moved topic item deleted record list is blank--->");
			}
			i++;
		}

		// update checksum value in db
		
		ContentValues checksumValues = new ContentValues();

		// Builds the checksum row for this user and service with status "1" and course "0". The
		// new server value replaces whatever was stored before.
		checksumValues.put(
				"service_name",
				ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST);
		checksumValues.put("user_id",
				ApplicationUtil.userId);
		checksumValues.put("checksum_value",
				newservertime);
		checksumValues.put("status", "1");
		checksumValues.put("course_id", "0");

		printLog.debug("moved item",
				"moved topic item details local checksum updated value is---->"
						+ topicitem_details.getSubtitle());

		// lastModifiedTime is the lastChecksum sent with the request. "0" or a blank value means
		// no row was found earlier, so a new row is inserted; any other value means the existing
		// row is updated in place.
		if (lastModifiedTime != null && !lastModifiedTime.trim().equals("")
				&& !lastModifiedTime.trim().equals("0")) {
			ApplicationUtil
					.getInstance()
					.updateDataInDB(
							"checksum_users",
							checksumValues,
							context,
							"user_id='"
									+ ApplicationUtil.userId
									+ "'"
									+ " and service_name='"
									+ ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST
									+ "'", null);
			printLog.debug("moved item",
					"moved topic item details checksum is in update course");
		} else {
			ApplicationUtil.getInstance().saveCourseInDB(
					"checksum_users", null,
					checksumValues, context);
			printLog.debug("moved item",
					"moved topic item details checksum is in save course");
		}
		
	}

	/**
	 * Handles every quiz row that matches both topic and quiz server id. For each one it removes
	 * answers, then questions and local image files, and may raise an activity. The quiz and the
	 * current user's quiz_user rows are deleted only at the end, after the activity lookup has
	 * read the quiz row. A string of "coursedata" (in any case) or null suppresses the activity.
	 */
	private void deleteQuiz(String topicServerId, String quizServerId, String string) {

		// deleting all the data of the quiz moved out of the topic
		ArrayList<ArrayList<String>> quiz_list = ApplicationUtil.getInstance()
				.uploadListFromDB("quiz",
						new String[] { "quiz_server_id" },
						"topic_id='" + sqlString(topicServerId) + "'"
								+ " AND quiz_server_id='" + sqlString(quizServerId) + "'", context);
		if (quiz_list != null && !quiz_list.isEmpty()) {

			for (int i = 0; i < quiz_list.size(); i++) {
				// The query filters on quiz_server_id, so quizId always equals quizServerId here.
				String quizId = quiz_list.get(i).get(0);

				// delete all the questions of a quiz

				ArrayList<ArrayList<String>> questionList = ApplicationUtil
						.getInstance().uploadListFromDB(
								"question", null,
								"quiz_id='" + sqlString(quizId) + "'", context);
				// The questions are loaded with a null column list, so get(2) below is the third
				// column of the question table.
				if (questionList != null && !questionList.isEmpty()) {

					for (int j = 0; j < questionList.size(); j++) {

						// deleting answer

						ApplicationUtil.getInstance().deleteRowInTable(
								"answer",
								" where q_server_id='"
										+ sqlString(questionList.get(j).get(2)) + "'",
								context);
					}

					// deleting question

					ApplicationUtil.getInstance().deleteRowInTable(
							"question",
							" where quiz_id='" + sqlString(quizId) + "'", context);

				}

				// delete the local images of the quiz

				ArrayList<ArrayList<String>> local_img_path_list = ApplicationUtil
						.getInstance().uploadListFromDB(
								"sync_image",
								new String[] { "local_url" },
								"quiz_serverid='" + sqlString(quizId) + "'",
								context);

				if (local_img_path_list != null
						&& !local_img_path_list.isEmpty()) {

					for (int k = 0; k < local_img_path_list.size(); k++) {

						// The length check ensures substring(7) cannot throw. The first seven
						// characters are dropped, for example "abcdefg/q/1.png" becomes
						// "/q/1.png", and only that single file is deleted.
						if (local_img_path_list.get(k).get(0) != null
								&& local_img_path_list.get(k).get(0).trim()
										.length() >= 7) {
							String imagePath = local_img_path_list.get(k)
									.get(0)
									.substring(7, local_img_path_list.get(k).get(0).trim().length());

							printLog.debug("course content sync ",
									"code reached here quiz new path----> "
											+ imagePath);

							File directory = new File(imagePath);

							printLog.debug("course content sync ",
									"code reached here quizlist size course finder"
											+ directory.exists());
							if (directory.exists()) {
								printLog.debug("course content sync ",
										"code reached here quizlist size course finder in side directory exist");
								boolean sync_image_delete_status = new File(
										imagePath).delete();
								printLog.debug("course content sync ",
										"sync image data deleted-----> "
												+ " "
												+ sync_image_delete_status
												+ " name is--------->"
												+ imagePath);
							}
						}

					}

				}

				// Any tag other than "coursedata", such as the "movedrecord" passed from
				// deleteMovedRecords, allows the activity below, but only during a regular sync.
				if (string != null
						&& !string.equalsIgnoreCase("coursedata")) {
					// on a regular sync, add an activity for the deleted quiz
					if (ApplicationConstantBase.isRegularSyc) {

						// This reads the quiz row again while it still exists, since the final
						// delete at the end of the method removes it.
						ArrayList<ArrayList<String>> quiz_topic_list = ApplicationUtil
								.getInstance()
								.uploadListFromDB(
										"quiz",
										new String[] {
												"topic_id",
												"topic_name",
												"quiz_server_id",
												"name" },
										"quiz_server_id='" + sqlString(quizId) + "'",
										context);

						if (quiz_topic_list != null
								&& !quiz_topic_list.isEmpty()) {

							ArrayList<String> topic_list = quiz_topic_list
									.get(0);

							// Column order from the query above: 0 topic_id, 1 topic_name, 2
							// quiz_server_id, 3 name. The audience field holds the current Unix
							// time.
							CourseDetails selected_quiz_details = new CourseDetails();
							selected_quiz_details.setCourseCode(topic_list
									.get(2)); // quiz id
							selected_quiz_details.setSummary(topic_list.get(3)); // quiz name
							selected_quiz_details.setTopicId(topic_list.get(0)); // topic server id
							selected_quiz_details.setAudience(""
									+ ApplicationUtil.getCurrentUnixTime());
							selected_quiz_details.setTags(topic_list.get(1)); // topic name

							// selecting course server id
							selected_quiz_details
									.setCourseName(ApplicationUtil
											.getInstance()
											.getColumnFormTable(
													context,
													"topic",
													new String[] { "course_server_id" },
													" topic_server_id='"
															+ sqlString(topic_list
																	.get(0))
															+ "'"));

							ActivitySaver Activity_saver_obj = ActivitySaver
									.getInstance();
							NotificationItem original_activity_object = Activity_saver_obj
									.createActivity(QuizActivity.class);

							if (original_activity_object != null) {
								original_activity_object
										.setType("QuizDeletionActivity");
								original_activity_object.inputData(
										selected_quiz_details, context);

								// notify activity
								ActivityNotifier Activity_notify_manager_obj = ActivityNotifier
										.getInstance();
								Activity_notify_manager_obj
										.notifyActivity(original_activity_object);
							}

						}
					}

				}

			}

		}

		// deleting quiz data

		ApplicationUtil.getInstance().deleteRowInTable(
				"quiz",
				" where topic_id='"
						+ sqlString(topicServerId) + "'"
						+ " AND quiz_server_id='" + sqlString(quizServerId) + "'", context);

		// Only the current user's quiz_user row is removed.
		ApplicationUtil.getInstance().deleteRowInTable(
				"quiz_user",
				" where topic_id='"+ sqlString(topicServerId) + "'"
						+ " AND quiz_server_id='" + sqlString(quizServerId) + "'"
						+ " AND user_id = '"
						+ ApplicationUtil.userId + "'", context);

	}

	/**
	 * Reads the survey row first, because the optional notification needs its name and course.
	 * Then it deletes each question, the survey's local folder, the survey row and the current
	 * user's survey_user row.
	 */
	private void deleteSurvey(String questionSurveyId, String courseServerId,
			boolean movefromCourse) {

		ArrayList<ArrayList<String>> survey_list_data = ApplicationUtil
				.getInstance().uploadListFromDB(
						"survey",
						new String[] {
								"questionnaire_survey_id",
								"course_server_id",
								"survey_name" },
						"questionnaire_survey_id='" + sqlString(questionSurveyId) + "'", context);

		// Adding survey deletion notification

		if (movefromCourse) {

			if (survey_list_data != null && survey_list_data.size() > 0) {

				// Preparing Activity for display as notification

				ArrayList<String> resource_list = survey_list_data.get(0);
				// Fields come from the query columns: 0 survey id, 1 course id, 2 survey name, and
				// H holds the current Unix time.
				SixteenStringBean selected_survey_details = new SixteenStringBean();
				selected_survey_details.setFieldP(resource_list.get(1)); // course id
				selected_survey_details.setFieldA(resource_list.get(0)); // survey id
				selected_survey_details.setFieldB(resource_list.get(2)); // survey name
				selected_survey_details.setFieldH(""
						+ ApplicationUtil.getCurrentUnixTime()); // current time

				ActivitySaver Activity_saver_obj = ActivitySaver.getInstance();
				NotificationItem original_activity_object = null;

				// A course id other than "1" produces a course-level survey activity. "1" (in any
				// case) or a null id produces the site-survey variant instead.
				if (courseServerId != null
						&& !courseServerId.equalsIgnoreCase("1")) {

					original_activity_object = Activity_saver_obj
							.createActivity(SurveyActivity.class);
					original_activity_object
							.setType("SurveyDeletionActivity");
				} else {
					original_activity_object = Activity_saver_obj.createActivity(SiteSurveyActivity.class);
					original_activity_object
							.setType("SiteSurveyDeletionActivity");
				}

				if (original_activity_object != null) {
					original_activity_object.inputData(
							selected_survey_details, context);

					// notify activity
					ActivityNotifier Activity_notify_manager_obj = ActivityNotifier
							.getInstance();
					Activity_notify_manager_obj
							.notifyActivity(original_activity_object);
				}

			}
		}

		// get the questions of the survey
		ArrayList<ArrayList<String>> question_list = ApplicationUtil
				.getInstance().uploadListFromDB(
						"survey_question",
						new String[] { "questionnaire_id" },
						"questionnaire_survey_id='" + sqlString(questionSurveyId) + "'", context);

		// Each question is removed together with its choices and image directories by
		// deleteSurveyQuestion.
		if (question_list != null && !question_list.isEmpty()) {
			for (int indexQuestion = 0; indexQuestion < question_list.size(); indexQuestion++) {
				ArrayList<ArrayList<String>> answerList = new ArrayList<ArrayList<String>>();
				String questionId = question_list.get(indexQuestion).get(0);

				// delete the question with its choices and images
				printLog.debug("course content sync ",
						"delete survey data for question Id---> " + questionId
								+ " survey Id is--/ " + questionSurveyId);
				deleteSurveyQuestion(questionId, questionSurveyId);
			}
		}

		// delete the local folder of this survey

		String survey_data_folder_path = File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator
				+ "content" + File.separator
				+ courseServerId + File.separator
				+ "survey" + File.separator
				+ questionSurveyId;

		printLog.debug("course content sync ",
				"delete survey the path is-----> " + survey_data_folder_path
						+ " survey id is---> " + questionSurveyId);

		// The folder is resolved under DBAdapter.storageRoot as
		// FOLDER_NAME/content/<course>/survey/<survey>. For example, course 12 and survey 5 give
		// .../content/12/survey/5.
		File directory = new File(DBAdapter.storageRoot,
				survey_data_folder_path);
		if (directory.exists() == true) {
			deleteRecursively(directory);

		}

		// delete survey entry from survey and survey user tables
		ApplicationUtil.getInstance().deleteRowInTable(
				"survey",
				"WHERE questionnaire_survey_id = '" + sqlString(questionSurveyId) + "'", context);
		// Only the current user's survey_user row is removed. The survey row itself goes for every
		// user.
		ApplicationUtil.getInstance().deleteRowInTable(
				"survey_user",
				"WHERE questionnaire_survey_id = '" + sqlString(questionSurveyId) + "'"
						+ " AND user_id ='" + ApplicationUtil.userId + "'", context);

	}

	/**
	 * Deletes the question's choices one by one by choice_id, then the image directories, then the
	 * sync_image rows and finally the question row. The files are removed before their sync_image
	 * rows, because those rows are where the paths come from.
	 */
	private void deleteSurveyQuestion(String questionId, String surveyId) {
		ArrayList<ArrayList<String>> survey_question_choice_list = ApplicationUtil
				.getInstance()
				.uploadListFromDB(
						"survey_question_choice",
						new String[] { "choice_id" },
						"questionnaire_id='" + sqlString(questionId) + "'", context);

		if (survey_question_choice_list != null
				&& !survey_question_choice_list.isEmpty()) {

			for (int index = 0; index < survey_question_choice_list.size(); index++) {
				ApplicationUtil
						.getInstance()
						.deleteRowInTable(
								"survey_question_choice",
								" where choice_id='"
										+ sqlString(survey_question_choice_list.get(
												index).get(0)) + "'", context);

			}

		}

		// survey image
		int p = 0;
		// Images are keyed by "questionId,surveyId", for example "7,3", not by the question id
		// alone.
		String imageQuestionSurveyID = questionId + "," + surveyId;
		printLog.debug("course content sync ",
				"delete survey question image ---->  " + imageQuestionSurveyID);
		ArrayList<ArrayList<String>> imagelist = ApplicationUtil.getInstance()
				.uploadListFromDB(
						"sync_image",
						new String[] { "local_url" },
						"survey_question_id='" + sqlString(imageQuestionSurveyID)
								+ "'", context);

		printLog.debug("course content sync ",
				"survey delete sync_image where query---. imageQuestionSurveyID"
						+ imageQuestionSurveyID);

		if (imagelist != null && !imagelist.isEmpty()) {

			printLog.debug("course content sync ", "survey image delete size is---> "
					+ imagelist.size());

			while (p < imagelist.size()) {

				printLog.debug(
						"course content sync ",
						"surveyImagePath delete local path is---> "
								+ imagelist.get(p).get(0));

				if (imagelist.get(p).get(0) != null
						&& imagelist.get(p).get(0).trim().length() >= 7) {
					// This cuts from index 7 up to the last slash, so the directory that holds the
					// image is deleted recursively, not just the file. For example,
					// "abcdefg/s/7/a.png" becomes "/s/7".
					String imagePath = imagelist.get(p).get(0)
							.substring(7, imagelist.get(p).get(0).lastIndexOf("/"));
					printLog.debug("course content sync ",
							"survey image path after substring is---.  "
									+ imagePath);
					File directory = new File(imagePath);
					if (directory.exists() == true) {

						
						boolean sync_image_delete_status = deleteRecursively(new File(
								imagePath));
						printLog.debug("course content sync ",
								"survey sync image data deleted-----> " + " "
										+ sync_image_delete_status
										+ " name is--------->" + imagePath);
					}
				}
				p++;

			}
		}

		ApplicationUtil.getInstance().deleteRowInTable(
				"sync_image",
				" where survey_question_id='" + sqlString(imageQuestionSurveyID) + "'", context);

		ApplicationUtil.getInstance().deleteRowInTable(
				"survey_question",
				" where questionnaire_id='" + sqlString(questionId) + "'", context);

	}


	/**
	 * Fills lastChecksum and entityId, which processCommand and deleteMovedRecords depend on
	 * later. If several checksum rows match, the last one read wins.
	 */
	@Override
	protected void createRequestParams() {

		String courseSelect = "Select c.course_server_id from course c"
				+ " JOIN course_user cu ON c.course_server_id = cu.course_server_id"
				+ "  where cu.user_id = '"
				+ ApplicationUtil.userId + "'";

		ArrayList<ArrayList<String>> checksumListForTopicItem = ApplicationUtil
				.getInstance()
				.uploadListFromDB(
						"checksum_users",
						new String[] { "checksum_value" },
						"user_id='"
								+ ApplicationUtil.userId + "'"
								+ " and service_name='"
								+ ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST
								+ "'", context);

		if (checksumListForTopicItem != null
				&& !checksumListForTopicItem.isEmpty()) {

			for (int i = 0; i < checksumListForTopicItem.size(); i++) {

				printLog.debug(
						"moved item",
						"moved topic item  checksumListForTopicItem is---->"
								+ checksumListForTopicItem.size());

				lastChecksum = checksumListForTopicItem.get(i).get(0);

			}

		} else {

			lastChecksum = "0";
			printLog.debug("moved item",
					"moved topic item details checksum value is in else---->");
		}

		ArrayList<ArrayList<String>> courseListForTopic = ApplicationUtil
				.getInstance().selectListFromQuery(courseSelect, context);
		String courseId = "";
		// Joins the enrolled course ids with commas, for example rows 4 and 9 give "4,9,", and the
		// trailing comma is then cut off to give "4,9". With no enrollments courseId stays empty.
		if (courseListForTopic != null && courseListForTopic.size() > 0) {
			printLog.debug("moved item",
					"moved topic item  courseListForTopic is not blank--> "
							+ courseListForTopic.size());
			int i = 0;
			while (i < courseListForTopic.size()) {

				courseId = courseId + courseListForTopic.get(i).get(0)
						+ ",";
				i++;
			}

			// A single id such as "4," has length 2, so it is still trimmed to "4".
			if (courseId != null && courseId.length() > 1) {
				courseId = courseId.substring(0, courseId.length() - 1);
			}

		}

		// An empty entity id tells processCommand to skip the network call and report success.
		setEntityID(courseId);

		Map<String, String> inParams = new HashMap<String, String>();
		inParams.put("wsfunction",
				ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST);
		inParams.put("courseid", courseId);
		inParams.put("lastmodifiedtime",
				lastChecksum);

		// The same course list and checksum go both into the URL query string and into the input
		// parameter map.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST
				+ "&wstoken="
				+ ApplicationUtil.accessToken
				+ "&courseid="
				+ courseId
				+ "&lastmodifiedtime="
				+ lastChecksum
				+ "&moodlewsrestformat=json");
		setInputParameters(inParams);

	}

	/**
	 * There are three outcomes. A "datablank" title succeeds without touching the stored checksum.
	 * A "success" title with subtitle equal to footer deletes the moved items and stores the
	 * header value as the checksum. Anything else, or any exception during parsing or deleting,
	 * fails the worker.
	 */
	public void processResponse() {

		try {

			ItemGroup topicitem_details = ServiceResponseParser
					.getInstance().parseMovedTopicItems(
							(MixedBean) new_topic_object, getContext());

			// With no data, the stored checksum stays as it is, so the next request sends the same
			// lastmodifiedtime.
			if (topicitem_details.getTitle().trim().equals("datablank")) {
				printLog.debug("topic completion", "server data is blank");
				networkSuccessMessage = ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST
						+ " == " + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			} else if (topicitem_details.getTitle().trim().equals("success")
					&& topicitem_details.getSubtitle() != null
					&& topicitem_details.getSubtitle().equals(
							topicitem_details.getFooter())) {

				if (topicitem_details != null) {

					if (topicitem_details.getTitle().trim()
							.equals("datablank")) {
						printLog.debug("moved item", "nothing is moved");
					}

					// The response header becomes the new stored checksum. lastChecksum decides
					// between update and insert, and isRegularSyc decides whether forum,
					// assignment and survey deletions raise activities.
					if (topicitem_details.getTitle().trim().equals("success")
							&& topicitem_details.getSubtitle() != null
							&& topicitem_details.getSubtitle().equals(
									topicitem_details.getFooter())) {

						// call delete record function

						deleteMovedRecords(topicitem_details,
								topicitem_details.getHeader(),
								lastChecksum, ApplicationConstantBase.isRegularSyc);

					} else {
						// doing nothing if checksum is not matched
						printLog.debug("moved item",
								"moved topic checksum does not match");
					}

					SyncEventManager.getInstance().fireEventWorkerSucceed(this);

				} else {
					printLog.debug("moved item",
							"moved topic item details dto is blank--");
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			} else {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);

			}

		} catch (Exception e) {
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	}

	/**
	 * Two-phase step. The first call fetches the response and fires a network event. A later call,
	 * made while new_topic_object is set, parses it through processResponse.
	 */
	protected void processCommand() {
		try {
			if (new_topic_object != null) {
				processResponse();
			} else // fetch the data
			{
				// No enrolled courses means there is nothing to ask the server for, so the worker
				// succeeds at once.
				if (getEntityId() != null && !getEntityId().equals("")) {

					// A null response fires a network failure and leaves new_topic_object null, so
					// the next call fetches again.
					new_topic_object = getResponseFromServer();
					if (new_topic_object == null) {
						SyncEventManager.getInstance()
								.fireEventNetworkFailed(this);
					} else {
						SyncEventManager.getInstance().fireEventNetworkSucceed(
								this);
					}
				} else {
					// no enrolled courses to query
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}

			}
		} catch (Exception e) {
			// Any exception here is reported as a network failure, with the service name and URL
			// as the message.
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	/**
	 * The fetched response is kept in new_topic_object, not returned from here.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * Each run performs one step of processCommand.
	 */
	@Override
	public void run() {

		processCommand();

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}


}
