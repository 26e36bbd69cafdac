/*
 * Fetches the list of quizzes for the user's courses from the server. For each quiz it then starts
 * one quiz detail request, and it starts one module-locking request for the whole list. It stores
 * each detail reply in the local quiz, quiz_user and sync_image tables. processCommand either
 * sends the prepared request and keeps the reply in response, or, when response is already set,
 * parses it into quizList and starts the child services through SyncEventManager. Children report
 * back through internalNetworkSucceed and internalNetworkFailed, which set a record's text9 flag
 * to "true"; once every record is flagged, the worker reports success and unsubscribes. quizList
 * is the state shared by the dispatch and callback paths, and both callbacks lock on this
 * instance.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs as a queued worker through run and also listens to internal network events, so it sees the
 * results of the detail and locking services it starts itself.
 */
public class QuizSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Raw server reply. Null means the list request has not been answered yet, and processCommand
	 * uses this to choose between sending the request and parsing the reply.
	 */
	private Object response = null;
	/**
	 * Parsed quiz records. text2 holds the quiz entity id matched against child services. text3,
	 * text4, text6, text7 and text8 supply topic id, updated time, topic name, sequence and
	 * visible to saveQuizDetails. text9 becomes "true" once that record's detail reply or failure
	 * has been seen.
	 */
	ArrayList<DataRecord> quizList = null;
	/**
	 * Sent as the offset of the module-lock service. Nothing in this class assigns it.
	 */
	long courseId = 0;

	/**
	 * Subscribes at construction so that callbacks from children can arrive as soon as they start;
	 * the end-of-work paths below remove the subscription again.
	 */
	public QuizSyncService() {
		entityClassName = QuizSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_quizzes_List";
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * Returns true only when quizList holds at least one record and every record's text9 equals
	 * "true". It returns false at the first unflagged record, and also for a null or empty list.
	 * Example: flags ["true","true"] give true, while ["true", null] give false.
	 */
	private boolean allDetailsReceived() {

		boolean allReceived = false;

		if (quizList != null && !quizList.isEmpty()) {

			for (int i = 0; i < quizList.size(); i++) {
				DataRecord dataRecord = quizList.get(i);
				if (dataRecord.getText9() != null && dataRecord.getText9().equals("true")) {
					allReceived = true;
				} else {
					return false;
				}

			}
		}
		return allReceived;
	}

	/**
	 * Finds the first record whose text2 equals the child's entity id, sets its text9 to "true"
	 * and returns its position. Returns -1 when quizList is null or no record matches, and callers
	 * use that value to tell a stray reply from a known quiz.
	 */
	private int markDetailReceived(INetworkService iNetworkService) {
		int index = -1;
		if (quizList != null) {
			for (int i = 0; i < quizList.size(); i++) {
				DataRecord dataRecord = quizList.get(i);
				if (iNetworkService.getEntityId().equals(dataRecord.getText2())) {
					index = i;
					quizList.get(i).setText9("true");

					return index;
				}
			}
		}
		return index;
	}

	/**
	 * Quotes any value for a hand-built SQL where clause. String.valueOf turns null into the text
	 * "null" before escaping, so a null id is compared as that string rather than as SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Builds the data string from locally stored quiz rows. When the string is non-empty, it
	 * stores both the parameter map and the full request URL. An empty string returns early and
	 * leaves the inputs unset here, which processCommand later checks to decide whether there is
	 * anything to fetch.
	 */
	@Override
	protected void createRequestParams() {

		String dataString = "";

		// key 3 selects the parent course list
		if(ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
			dataString = buildEnrollmentData();
		}else{
			dataString = buildParentCourseData();
		}

		if (dataString == null || dataString.isEmpty())
			return;
		else {
			printLog.debug("Survey list detail", "data check Survey list is--> "+dataString);
			Map params = new HashMap();
			params.put("wsfunction", "local_melimucourse_get_quizzes_List");
			params.put("data", dataString);
			params.put("localdevicetoken",
					lgnDTO.getLocalDeviceToken());
			params.put("timestamp",
					"" + lgnDTO.getTimestamp());

			// The URL carries the access token plus the same function, data, device token and
			// timestamp values as the map. dataString is appended exactly as built.
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat="
					+ "json" + "&wsfunction=" + "local_melimucourse_get_quizzes_List" +
					"&data=" + dataString + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&timestamp="
					+ lgnDTO.getTimestamp());

			// the access token is masked in the log
			Log.d("SAMPLEUSER quizzes_List",ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=***" + "&moodlewsrestformat="
					+ "json" + "&wsfunction=" + "local_melimucourse_get_quizzes_List" +
					"&data=" + dataString + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&timestamp="
					+ lgnDTO.getTimestamp());
			setInputParameters(params);
			return;
		}
	}

	/**
	 * For each enrolled course, taken from the first column of each getCourseAsPerEnrollment row,
	 * it appends one "course,quizServerId,modifiedTime" entry per stored quiz, or "course,0,0"
	 * when the course has no quiz rows. Each entry ends with "|||". Example: course 7 with quizzes
	 * 11 (time 100) and 12 (time 200), plus course 8 with none, gives
	 * "7,11,100|||7,12,200|||8,0,0". No courses gives "".
	 */
	public String buildEnrollmentData() {


		ArrayList<String> courseListForQuizzes = new ArrayList<>();
		ArrayList<String> topicListForQuizzes = new ArrayList<>();
		String dataString = "";
		CoursesEntity courseEntity = new CoursesEntity(context);
		ArrayList<ArrayList<String>> courseListToSyncEnrollment = courseEntity.getCourseAsPerEnrollment();
		if (courseListToSyncEnrollment != null && !courseListToSyncEnrollment.isEmpty()) {
			for (int l = 0; l < courseListToSyncEnrollment.size(); l++) {
				String courseId = courseListToSyncEnrollment.get(l).get(0);
				ArrayList<ArrayList<String>> QuizDetailList = ApplicationUtil.getInstance()
						.uploadListFromDB("quiz",
								new String[]{"quiz_server_id", "topic_id", "modified_time"},
								"course_id=" + sqlLiteral(courseId), context);

				if (QuizDetailList != null && QuizDetailList.size() > 0) {
					for (int i = 0; i < QuizDetailList.size(); i++) {
						String quizId = QuizDetailList.get(i).get(0);
						String topicId = QuizDetailList.get(i).get(1);
						dataString = dataString + courseId + ","
								+ quizId + ","
								+ QuizDetailList.get(i).get(2) + "|||";
						courseListForQuizzes.add(quizId);
						topicListForQuizzes.add(topicId);
					}
					
				} else {
					printLog.debug("course content sync ",
							"quiz list topic list is blank");
					dataString = dataString + courseId + ","
							+ "0" + "," 
							+ "0" + "|||";
				}
			}
			// Cuts the final three-character "|||" separator; the length check leaves an empty
			// string untouched.
			if (dataString != null && dataString.length() > 3) {
				dataString = dataString.substring(0, dataString.length() - 3);
			}
			printLog.debug("course content sync ", "quiz list dataString is===> "
					+ dataString);
		}
		return dataString;
	}

	/**
	 * Uses the same entry format as buildEnrollmentData but takes course ids from
	 * getCourseAsPerEnrollmentParent. It also limits quiz rows to the current
	 * ApplicationUtil.userId, matching the user_id filter that saveQuizDetails applies under key
	 * 3.
	 */
	public String buildParentCourseData(){
		ArrayList<String> courseListForQuizzes = new ArrayList<>();
		ArrayList<String> topicListForQuizzes = new ArrayList<>();
		String dataString = "";
		CoursesEntity courseEntity = new CoursesEntity(context);
		String[] courseListToSync = courseEntity.getCourseAsPerEnrollmentParent();
		if (courseListToSync != null && courseListToSync.length > 0) {
			for (int l = 0; l < courseListToSync.length; l++) {
				String courseId = courseListToSync[l];
				Log.d("courseListForQuizzes[l]",courseListToSync[l] + " " + ApplicationUtil.userId);
				
				ArrayList<ArrayList<String>> quizDetailList = ApplicationUtil.getInstance().uploadListFromDB("quiz",
						new String[]{"quiz_server_id", "topic_id", "modified_time"},
			    		"course_id=" + sqlLiteral(courseId) + " and user_id=" + sqlLiteral(ApplicationUtil.userId), context);
				if (quizDetailList != null && quizDetailList.size() > 0) {
					for (int i = 0; i < quizDetailList.size(); i++) {
						String quizId = quizDetailList.get(i).get(0);
						String topicId = quizDetailList.get(i).get(1);
						dataString = dataString + courseId + ","+ quizId + "," + quizDetailList.get(i).get(2) + "|||";
						courseListForQuizzes.add(quizId);
						topicListForQuizzes.add(topicId);
					}
				} else {
					printLog.debug("course content sync ",
							"quiz list topic list is blank");
					Log.d("course content sync ","quiz list topic list is blank");
					dataString = dataString + courseId + ","+ "0" + ","+ "0" + "|||";
				}
			}
			if (dataString != null && dataString.length() > 3) {
				dataString = dataString.substring(0, dataString.length() - 3);
			}
			printLog.debug("course content sync ", "quiz list dataString is===> "
					+ dataString);
			Log.d("course content sync ", "quiz list dataString is===> "
					+ dataString);
		}
		return dataString;
	}

	/**
	 * A failed quiz detail still counts as received. Its record is flagged, so the worker can
	 * finish as succeeded once all other details are in, with networkFailedMessage keeping the
	 * last failure text. A failed quiz locking call only records the message. An exception while
	 * handling the failure ends the whole worker as failed.
	 */
	@Override
	public void internalNetworkFailed(INetworkService iNetworkService)
	{
		synchronized (this) {
			try {
				if (iNetworkService.getServiceName() != null
						&& iNetworkService.getServiceName().equals("local_melimucourse_get_quiz_detail")) {

					networkFailedMessage = iNetworkService.getServiceName()
							+ iNetworkService.getServiceURL();
					markDetailReceived(iNetworkService);
					if (allDetailsReceived()) {
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(
								this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}
				}
				if (iNetworkService.getServiceName() != null
						&& iNetworkService.getServiceName().equals(
								"local_melimucourse_get_module_locking_conditions")
						&& iNetworkService.getModuleType().equals("quiz")) {
					networkFailedMessage = iNetworkService.getServiceName()
							+ iNetworkService.getServiceURL();
				}
			}

			catch (Exception e) {
				networkFailedMessage = iNetworkService.getServiceName()
						+ iNetworkService.getServiceURL();
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		}
	}

	/**
	 * For a detail reply, it flags the matching record and saves the data only when the status is
	 * "success" and the checksum equals the expected checksum; otherwise it records a message
	 * only. In both cases the record counts as received. For a quiz locking reply, it records a
	 * message and finishes the worker when the first record's entity id is "-1". Exceptions are
	 * reported as an internal-network failure of that child.
	 */
	@Override
	public void internalNetworkSucceed(INetworkService iNetworkService)
	{
		synchronized (this) {
			try {
				if (iNetworkService.getServiceName() != null
						&& iNetworkService.getServiceName().equals(
								"local_melimucourse_get_quiz_detail")) {
					// The detail service's response is cast to CourseDetails; any other type
					// throws and reaches the catch below.
					CourseDetails courseDetails = (CourseDetails) iNetworkService
							.getServiceResponse();
					if (quizList != null && quizList.size() > 0) {
						int index = markDetailReceived(iNetworkService);
						if (index > -1) {
							
							String serviceMessage = "";
							String topicId = "";
							String topicName = "";
							String visible="";
							String sequence="";
							// Topic and time values come from the list record, not from the detail
							// reply, so the saved modified_time is the one the list service
							// returned for this quiz.
							String updatedTime = quizList.get(index).getText4();
							topicId = quizList.get(index).getText3();
							topicName = quizList.get(index).getText6();
							visible = quizList.get(index).getText8();
							sequence = quizList.get(index).getText7();
							if (courseDetails != null
									&& (courseDetails.getStatus().trim().equals("success"))
									&& (courseDetails.getChecksum() != null && courseDetails.getChecksum()
											.trim().equals(courseDetails.getExpectedChecksum()))) {
								printLog.debug("course content sync ",
										"quiz list values save course is called is---status is--->"
												+ courseDetails.getStatus());

								saveQuizDetails(courseDetails, updatedTime, topicId, topicName,visible,sequence,
										ApplicationConstantBase.isRegularSyc);
								serviceMessage = "local_melimucourse_get_quizzes_List" + " "
										+ updatedTime;
							} else {
								printLog.debug("course content sync ",
										"topic list values save course is not  called");
								serviceMessage = "local_melimucourse_get_quizzes_List" + " "
										+ updatedTime + "Survey checksum save topic is not  called log message";
							}

							workerSuccessMessage = serviceMessage;
							// The worker finishes only after every record is flagged; until then
							// it waits for the remaining detail replies.
							if (allDetailsReceived()) {
								SyncEventManager.getInstance()
										.removeInternalNetworkSubscriber(this);
								SyncEventManager.getInstance().fireEventWorkerSucceed(this);
							} else {
								printLog.debug("course sync detail sync ",
										"else network succeed quiz sync");
							}
						} else if (index == -1) {
							// failed state
							MLog.warn("quiz detail response detail received index is -1 so marking it failed");
							// A detail reply that matches no quiz record ends the whole worker as
							// failed, even while other details are still pending.
							SyncEventManager.getInstance().removeInternalNetworkSubscriber(
									this);
							SyncEventManager.getInstance().fireEventWorkerFailed(this);
						}
					}

				}
				if (iNetworkService.getServiceName() != null
						&& iNetworkService.getServiceName().equals(
								"local_melimucourse_get_module_locking_conditions")
						&& iNetworkService.getModuleType().equals("quiz")) {
					IPageNetworkService pageNetworkService = (IPageNetworkService) iNetworkService;
					ReportList reportList = (ReportList) pageNetworkService
							.getServiceResponse();
					if (reportList != null) {
						if (reportList != null
								&& (reportList.getInfoA().trim().equals("success"))
								&& (reportList.getInfoB() != null && reportList
										.getInfoB().trim()
										.equals(reportList.getInfoC()))) {
							printLog.debug("Entity Id ", "Entity Id -----> " + entityId);
							workerSuccessMessage = "local_melimucourse_get_module_locking_conditions"
									+ " " + reportList;
						} else {
							printLog.debug("survey list",
									"survey list values save course is not  called ");
							workerSuccessMessage = "local_melimucourse_get_quizzes_List"
									+ " ==== " + reportList + " Survey checksum called log message";
						}
					}
					// "-1" in the first record is the same no-quizzes marker that handleQuizList
					// checks.
					String entityId=quizList.get(0).getText2();
					if (entityId != null && entityId.equals("-1")) {
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(
								QuizSyncService.this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(
								QuizSyncService.this);
					}
				}
			} catch (Exception e) {
				networkFailedMessage = iNetworkService.getServiceName()
						+ iNetworkService.getServiceURL();
				exceptionMessage = e;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						iNetworkService);
			}
		}
	}

	/**
	 * Parses response into quizList and sets ApplicationUtil.totalDataSize. It then starts one
	 * locking service for the whole list (module "quiz", offset courseId, total 1) and one
	 * QuizDetailSyncService per record whose text2 is not "-1". A null or empty parse result ends
	 * the worker as succeeded at once. Any exception records the failure message and is rethrown
	 * to processCommand, which reports a network failure.
	 */
	public void handleQuizList() throws Exception {

		try {
			quizList = ServiceResponseParser.getInstance()
					.parseQuizListTimestamps((MixedBean) response);
			if (quizList != null && !quizList.isEmpty()) {

				String entityId = "";
				 if (quizList != null && !quizList.isEmpty()) {

					ApplicationUtil.totalDataSize = quizList.size();

					// Here we will start the quiz module locking functionality (moduleLockSyncService)
					IModuleLockNetworkService iModuleLockNetworkService = null;
					try {
						entityId = quizList.get(0).getText2();
						iModuleLockNetworkService = (IModuleLockNetworkService) SyncManager
								.getInstance().createService(ModuleLockSyncService.class);
						if (iModuleLockNetworkService != null) {
							iModuleLockNetworkService.setContext(getContext());
							iModuleLockNetworkService.setModuleName("quiz");
							iModuleLockNetworkService.setModuleType("quiz");
							iModuleLockNetworkService.setEntities(quizList);
							iModuleLockNetworkService.setOffset(courseId);
							iModuleLockNetworkService.setTotalRecords(1L);
							iModuleLockNetworkService.setInput();
						}

						SyncEventManager.getInstance().fireEventStartInternalNetwork(
								iModuleLockNetworkService);
					} catch (Exception e) {
						exceptionMessage = e;
						networkFailedMessage = serviceName + serviceURL;
						throw e;
					}

					// A record with entity id "-1" fires worker success and removes the
					// subscription instead of starting a detail request.
					for (int j = 0; j < quizList.size(); j++) {

						DataRecord dataRecord = quizList.get(j);
						entityId = dataRecord.getText2();
						printLog.debug("quiz list",
								"data check quiz list value in response is--> "
										+ entityId);
						if (entityId != null && entityId.equals("-1")) {
							SyncEventManager.getInstance()
									.removeInternalNetworkSubscriber(this);
							printLog.debug("quiz list",  "quiz list not exist on server for entityId===> "+entityId);
							SyncEventManager.getInstance()
									.fireEventWorkerSucceed(this);
						}
						
                        else {
							INetworkService iNetworkService = null;
							try {

								// Each detail service carries the record's entity id, which
								// markDetailReceived later matches against text2 to find the
								// record to flag.
								iNetworkService = SyncManager.getInstance()
										.createService(
												QuizDetailSyncService.class);
								if (iNetworkService != null) {
									iNetworkService.setEntityID(entityId);
									iNetworkService.setContext(getContext());
									iNetworkService.setInput();
								}
								SyncEventManager.getInstance()
										.fireEventStartInternalNetwork(
												iNetworkService);

							} catch (Exception e) {
								exceptionMessage = e;
								networkFailedMessage = serviceName + serviceURL;
								throw e;
							}

						}
					}
				} 
				else {
					printLog.debug("Quiz list", "data check Quiz list is blank this course does not have Quiz");
				 }
			 	}
			else {
				printLog.debug("Quiz list", "data check course list is blank for Quiz");
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception e) {
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}

	}
	/**
	 * Fills quiz columns from the CourseDetails getters, with getCourseCode as the quiz server id,
	 * getDuration as the image URL list and getLevel as their sizes. It then updates or inserts
	 * the quiz and quiz_user rows, posts a notification item and registers each image in
	 * sync_image. Existing rows are matched by quiz server id and topic id, plus user id when the
	 * key is 3. URL decoding errors are thrown to the caller.
	 */
	public synchronized void saveQuizDetails(CourseDetails courseDetails, String updatedTime, String topicId, String topicName,String visible,String sequence, boolean regularSync) throws Exception {

		ContentValues mCValues = new ContentValues();
		ContentValues mQuizUser = new ContentValues();
		mCValues.put("total_attempt", courseDetails.getCategory());
		mCValues.put("topic_id", topicId);
		mCValues.put("course_id", courseDetails.getCourseName());
		mCValues.put("duration", courseDetails.getInstructor());
		// The description is stored URL-decoded with UTF-8.
		mCValues.put("description", URLDecoder.decode(courseDetails.getStartDate(),"UTF-8"));
		mCValues.put("name", ApplicationUtil.updateHtmltxt(courseDetails.getSummary()));
		mCValues.put("available_till", courseDetails.getEnrolment());   // available_till
		mCValues.put("available_from", courseDetails.getEndDate());   // available_from
		mCValues.put("type", courseDetails.getLocation());
		mCValues.put("display_feedback", courseDetails.getFormat());
		mCValues.put("search_index", courseDetails.getLanguage());
		mCValues.put("cmid", courseDetails.getRating());					// cmid
		mCValues.put("mod_url", courseDetails.getCapacity());     		// mod_url
		mCValues.put("topic_name",  topicName);     
		mCValues.put("mod_name", "quiz");     							// mod_name
		mCValues.put("sequence",sequence);
		mCValues.put("visible",visible);
		
		String urlString = courseDetails.getDuration();		

		mQuizUser.put("user_id", ApplicationUtil.userId);
		mQuizUser.put("topic_id", topicId);

		mCValues.put("modified_time", updatedTime);
		
		// isSync is set to "1" for every app name other than "student", compared
		// case-insensitively.
		if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student"))
		{
			mCValues.put("isSync", "1");
		}
		mCValues.put("user_id", ApplicationUtil.userId);
		String size = courseDetails.getLevel();
		String courseName = courseDetails.getCourseName();
		String courseId1 = courseDetails.getCourseCode();

		ArrayList<ArrayList<String>> list = null;
		
		// Under key 3 the lookup also matches user_id, the same filter buildParentCourseData uses,
		// so each user keeps separate quiz rows.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
			 list =  ApplicationUtil
					.getInstance()
					.uploadListFromDB(
							"quiz",
							null,
							"quiz_server_id=" + sqlLiteral(courseId1) + " and topic_id="
									+ sqlLiteral(topicId), context);
		}
		else{
			list = ApplicationUtil
				.getInstance()
				.uploadListFromDB(
						"quiz",
						null,
						"quiz_server_id=" + sqlLiteral(courseId1) + " AND user_id="
								+ sqlLiteral(ApplicationUtil.userId) + " and topic_id=" + sqlLiteral(topicId) , context);
		}

		if (list != null && !list.isEmpty()) {
			if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
			ApplicationUtil.getInstance().updateDataInDB("quiz", mCValues,
					context,
					"quiz_server_id=" + sqlLiteral(courseId1) + " and topic_id = " + sqlLiteral(topicId), null);
			}
			else{
				ApplicationUtil.getInstance().updateDataInDB("quiz", mCValues,
						context,
						"quiz_server_id=" +  sqlLiteral(courseId1) + " AND user_id="
								+ sqlLiteral(ApplicationUtil.userId) + " and topic_id = " + sqlLiteral(topicId), null);
			}

			// The quiz_user update writes only user_id and topic_id and uses the same quiz server
			// id, user and topic as its filter.
			ApplicationUtil.getInstance().updateDataInDB("quiz_user",
					mQuizUser,
					context,
					"quiz_server_id=" + sqlLiteral(courseId1) + " AND user_id="
							+ sqlLiteral(ApplicationUtil.userId) + " and topic_id=" + sqlLiteral(topicId), null);
			
			// Topic id, updated time and topic name are copied onto the bean before it is passed
			// to inputData, so the notification item receives the list-side values.
			courseDetails.setTopicId(topicId);
			courseDetails.setUpdatedTime(updatedTime);
			courseDetails.setTags(topicName);

			NotificationItem notificationItem = ActivitySaver.getInstance()
					.createActivity(QuizActivity.class);
			
			if (notificationItem != null) {
				notificationItem.setType("QuizUpdationActivity");
				notificationItem.setShowAsNotification(0);
				notificationItem.setShowAsSummary(1);
				notificationItem.inputData(courseDetails, context);
				ActivityNotifier.getInstance().notifyActivity(notificationItem);
			}

		}

		else {
			
			printLog.debug("course content sync ", "insert quiz data--->");

			// New rows get calender_uri "n" and the quiz server id. The update path does not write
			// the server id, because it is already the match key there.
			mCValues.put("calender_uri", "n");
			mCValues.put("quiz_server_id", courseDetails.getCourseCode());
			mQuizUser.put("quiz_server_id", courseDetails.getCourseCode());
			ApplicationUtil.getInstance().saveCourseInDB("quiz", null, mCValues,
					context);
			ApplicationUtil.getInstance().saveCourseInDB("quiz_user", null, mQuizUser,
					context);
			
			courseDetails.setTopicId(topicId);
			courseDetails.setUpdatedTime(updatedTime);
			courseDetails.setTags(topicName);
			NotificationItem notificationItem = ActivitySaver.getInstance()
					.createActivity(QuizActivity.class);
			if (notificationItem != null) {
				notificationItem.setShowAsNotification(0);
				notificationItem.setShowAsSummary(1);
				notificationItem.setType("QuizAdditionActivity");
				notificationItem.inputData(courseDetails, context);
			}
			ActivityNotifier.getInstance().notifyActivity(notificationItem);
		}

		// getDuration holds one image URL or several joined by "|||", and getLevel holds the sizes
		// in the same order. Example: "a/x.png|||a/y.png" with sizes "10|||20" gives x.png with
		// size 10 and y.png with size 20.
		if (urlString != null && !urlString.equals("")) {
			String[] imgUrl = new String[1];
			String[] totalSizeImg = new String[1];

			if (urlString.contains("|||")) {
				imgUrl = new String[urlString.split("\\|\\|\\|").length];
				printLog.debug("course content sync ",
						"quiz first image  contain pipe is in if---->"
								+ urlString);
				imgUrl = urlString.split("\\|\\|\\|");
				if (size != null && !size.equals("")) {
						totalSizeImg = new String[size
								.split("\\|\\|\\|").length];
						totalSizeImg = (String[]) size
								.split("\\|\\|\\|");
				}
			} else {
				printLog.debug("course content sync ",
						"quiz first image  not contain pipe is in else---->"
								+ urlString);
				imgUrl[0] = urlString;
				if (size != null && !size.equals("")) {
						totalSizeImg[0] = size;
				}
			}

			// For each URL, the file name is the text after the last '/', URL-decoded, and the
			// local path is FOLDER_NAME/content/image/<name>.
			for (int g = 0; g < imgUrl.length; g++) {

				String fileName1 = imgUrl[g].substring(
						imgUrl[g].lastIndexOf('/') + 1, imgUrl[g].length());
				String filePath1 = File.separator
						+ ApplicationConstant.FOLDER_NAME + File.separator
						+ "content" + File.separator
						+ "image" + File.separator
						+ URLDecoder.decode(fileName1,"UTF-8");
				printLog.debug("course content sync ",
						"quiz first image is----> " + imgUrl[g]);
				// Pieces of one character or less after trimming are skipped, such as the empty
				// piece that a doubled separator leaves behind.
				if (imgUrl[g].trim().length() > 1) {
					String methodName = imgUrl[g]+ "?forcedownload=1";
					String totalSize = "";
					// When there are fewer sizes than URLs, the extra URLs keep an empty totalSize
					// instead of indexing past the size array.
					if(g < totalSizeImg.length){
						totalSize = totalSizeImg[g];
					}
					// An image is identified by its URL with "?forcedownload=1" appended, together
					// with the quiz server id.
					ArrayList<ArrayList<String>> resultList = ApplicationUtil
							.getInstance()
							.uploadListFromDB1(
									"sync_image",
									null,
									"method = " + sqlLiteral(methodName) + " and quiz_serverid=" + sqlLiteral(courseId1), context);
					printLog.debug("course content sync ",
							"quiz record image where condition---> method = '"
									+ methodName
									+ "' and quiz_serverid='"
									+ courseId1 + "'");

					if (resultList != null && !resultList.isEmpty()) {
						for (int h = 0; h < resultList.size(); h++) {

							ArrayList<String> resultList1 = resultList.get(h);
							// Columns 0 and 2 of a sync_image row are read as its id and local
							// path. Status becomes 1 when a file exists at that path as stored;
							// otherwise the row is left as it is.
							String loocalUrl = resultList1.get(2);
							String id = resultList1.get(0);
							printLog.debug("course content sync ",
									"checksum local image url is--->  "
											+ loocalUrl);
							
							File file = new File(loocalUrl);
							printLog.debug("course content sync ",
									"checksum local image url exist--->"
											+ file.exists());
							if (file.exists()) {
								printLog.debug("course content sync ",
										"checksum quiz images are not changed checksum matched---> id is--> "+id) ;
								ContentValues values = new ContentValues();
								values.put("status", 1);
								values.put("image_type", "quiz");
								ApplicationUtil.getInstance().updateDataInDB(
										"sync_image", values, context,
										"id=" + sqlLiteral(id), null);
							} else {
								printLog.debug("course content sync ",
										"checksum quiz image is not downloaded yet");
							}
						}
						printLog.debug("course content sync ",
								"record exist no action");
					} else {
						printLog.debug("course content sync ",
								"quiz record not exist save in lcoal database---> "
										+ courseId1);

						// New image rows start with status "0" and is_upload "D". If the file
						// already exists under DBAdapter.basePath, status is set to 1 straight
						// away, matched by method only.
						ContentValues values = new ContentValues();
						values.put("method", methodName);
						values.put("local_url", filePath1);
						values.put("is_upload", "D");
						values.put("status", "0");
						values.put("file_type", "image");
						values.put("time_stamp", Long.valueOf(ApplicationUtil.getCurrentUnixTime()));
						values.put("file_name", URLDecoder.decode(fileName1,"UTF-8"));
						values.put("course_id", courseName);
						values.put("topic_id", topicId);
						values.put("quiz_serverid", courseId1);
						values.put("image_type", "quiz");
						values.put("total_size", totalSize);
						
						ApplicationUtil.getInstance().saveCourseInDB(
								"sync_image", null, values, context);
						File file = new File(DBAdapter.basePath +filePath1);
						printLog.debug("course content sync ",
								"checksum local image url exist--->"
										+ file.exists());
						if (file.exists()) {
							printLog.debug("course content sync ",
									"checksum assignment images are not changed checksum matched---> method is--> " + methodName);
							ContentValues values1 = new ContentValues();
							values1.put("status", 1);
							values1.put("image_type", "quiz");
							ApplicationUtil.getInstance().updateDataInDB(
									"sync_image", values1, context,
									"method=" + sqlLiteral(methodName), null);
						} else {
							printLog.debug("course content sync ",
									"checksum image is not downloaded yet");
						}
					}
				}
			}

		} else {
			printLog.debug("course content sync ", "quiz image string is blank");
		}

	}

	/**
	 * Handles three cases. If response is already held, it parses the reply and starts the
	 * children. If inputs are present, it fetches the list, keeps the reply and fires network
	 * failed for a null reply or network succeeded otherwise. With no inputs there is nothing to
	 * sync, so the worker succeeds. Any exception, including those rethrown by handleQuizList,
	 * unsubscribes and fires network failed.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				handleQuizList();
			} else if (getInputParameters() != null && !getInputParameters().equals("")) {
				response = getResponseFromServer();

				if (response == null) {
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
			} else {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	/**
	 * Always returns null; the parsed results of this worker live in quizList and the database.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	/**
	 * Forwards start events to SyncQueueManager only for quiz detail services and for locking
	 * services whose module type is "quiz"; start events from other services are ignored here.
	 */
	@Override
	public void startInternalNetworkHit(INetworkService iNetworkService)
	{
		if (iNetworkService.getServiceName() != null
				&& (iNetworkService.getServiceName()
						.equals("local_melimucourse_get_quiz_detail") || (iNetworkService
						.getServiceName().equals(
								"local_melimucourse_get_module_locking_conditions") && iNetworkService
						.getModuleType().equals("quiz")))) {
			SyncQueueManager.getInstance().startInternalNetworkHit(iNetworkService);
		}
	}

	/**
	 * Does nothing, so file progress events have no effect on this worker.
	 */
	@Override
	public void updateFileProgress(INetworkService iNetworkService,
			boolean status) {
		
	}
}
