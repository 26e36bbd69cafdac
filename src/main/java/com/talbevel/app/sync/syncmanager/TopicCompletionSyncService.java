/*
 * Syncs topic completion for one course in two passes through processCommand. createRequestParams
 * reads the last stored checksum for the current user, service and course from checksum_users, and
 * sends it with the course and user ids. The first processCommand call fetches the server response
 * into responseObject and reports network success or failure. A later call, made once
 * responseObject is set, runs handleCompletionResponse, which saves the returned topic items and
 * then records the server's new checksum: it updates the existing row when a real checksum was
 * stored and inserts a row otherwise. checksumValue is the state that request building and
 * response handling share.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.Section;
import com.talbevel.app.bean.Section2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicCompletionSyncService extends SyncBaseActivity implements
		Runnable {

	/**
	 * Null until the first processCommand call fetches a response; once it is non-null,
	 * processCommand handles the response instead of fetching.
	 */
	private Object responseObject = null;
	private ArrayList<Section> courseTopicFinished = new ArrayList<Section>();
	/**
	 * Starts as "0", which the request sends and which handleCompletionResponse reads as meaning
	 * no checksum row is stored.
	 */
	private String checksumValue = "0";

	public TopicCompletionSyncService() {
		entityClassName = "TopicCompletionSyncService";
		serviceName = "local_melimucourse_course_topic_completion";
		initializeLogger();
	}

	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	public void handleCompletionResponse() {
		try {
			Section2 section = ServiceResponseParser.getInstance()
					.parseTopicCompletion((MixedBean) responseObject);

			if (section != null) {

				// A datablank title counts as success with nothing to save, so the stored checksum
				// stays as it is.
				if (section.getTitle().trim().equals("datablank")) {
					networkSuccessMessage = "local_melimucourse_course_topic_completion"
							+ " == " + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}

				else if (section.getTitle().trim().equals("success")
						&& (section.getSubtitle() != null && section
								.getSubtitle().trim()
								.equals(section.getNote()))) {

					// Reached only when the title is success and the trimmed subtitle equals the
					// note; the note is the value saved below as the new checksum.
					printLog.info("course content sync ",
							"my topic completion completion details called is---->"
									+ section.getItems()
									+ "topic list size is---> "
									+ (section.getItems() != null ? section.getItems().size() : 0)
									+ "status is--->" + section.getTitle());

					if (section.getItems() != null
							&& !section.getItems().isEmpty()) {
						// The checksum row is written only when saveTopicCompletion reports
						// success, so a failed save keeps the old checksum stored; worker success
						// is still fired below in either case.
						if (DBAdapter.getAdapter(context)
								.saveTopicCompletion(section, context,
										ApplicationConstantBase.isRegularSyc)) {
							ContentValues contentValues = new ContentValues();
							contentValues
									.put("service_name",
											"local_melimucourse_course_topic_completion");
							contentValues.put(
									"user_id",
									ApplicationUtil.userId);
							contentValues.put(
									"course_id",
									getEntityId());
							contentValues
									.put("checksum_value",
											section.getNote());
							contentValues
									.put("status",
											"1");
							// A stored checksum such as 17 means a row already exists, so that row
							// is updated in place; the default "0", an empty value or null means
							// none was read, so a new row is inserted.
							if (checksumValue != null
									&& !checksumValue.trim().equals("")
									&& !checksumValue.trim().equals("0")) {

								ApplicationUtil
										.getInstance()
										.updateDataInDB(
												"checksum_users",
												contentValues,
												context,
												"user_id="
														+ DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId))
														+ " and service_name='local_melimucourse_course_topic_completion' and course_id="
														+ DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId())),
												null);
								printLog.info("course content sync ",
										"my topic completion  checksum is in update course---->"
												+ lgnDTO.getLoginId()
												+ "checksumvalue is--->"
												+ checksumValue);

							} else {

								ApplicationUtil
										.getInstance()
										.saveCourseInDB(
												"checksum_users",
												null, contentValues, context);
								printLog.info("course content sync ",
										"my topic completion  checksum is in save course---->"
												+ lgnDTO.getLoginId()
												+ "checksumvalue is--->"
												+ checksumValue);
							}
						}
					}

					networkSuccessMessage = "local_melimucourse_course_topic_completion"
							+ " == " + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} else {
					// Any other title, or a success whose subtitle does not match the note, is
					// reported as worker failure.
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}

			} else {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);

			}
		} catch (Exception e) {
			// Parse or database errors end the worker as failed, keeping the exception and the
			// request URL for reporting.
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	protected void createRequestParams() {

		// Reads checksum_value for this user, service and course; both ids are quoted with
		// sqlEscapeString before they go into the selection.
		ArrayList<ArrayList<String>> courseList = ApplicationUtil.getInstance()
				.uploadListFromDB(
						"checksum_users",
						new String[] { "checksum_value" },
						"user_id="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId))
								+ " and service_name='local_melimucourse_course_topic_completion' and course_id="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId())), context);

		if (courseList != null && !courseList.isEmpty()) {

			// If several rows match, the loop leaves the last one's value; with no rows
			// checksumValue keeps its earlier value, which is "0" on a new instance.
			for (int i = 0; i < courseList.size(); i++) {
				ArrayList<String> courseInfo = courseList.get(i);
				checksumValue = courseInfo.get(0);

			}
		}

		Map hashMap = new HashMap();
		hashMap.put("wsfunction", "local_melimucourse_course_topic_completion");
		hashMap.put("courseid", getEntityId());
		hashMap.put("userid", lgnDTO.getUserId());
		hashMap.put("checksum", checksumValue);
		hashMap.put("localdevicetoken", lgnDTO.getDeviceToken());
		hashMap.put("timestamp", lgnDTO.getTimestamp() + "");
		// The URL repeats the map's parameters and adds the access token; the values are appended
		// without URL encoding.
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?" + "wstoken="
				+ ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction="
				+ "local_melimucourse_course_topic_completion" + "&userid="
				+ lgnDTO.getUserId() + "&courseid=" + getEntityId()
				+ "&localdevicetoken=" + lgnDTO.getDeviceToken()
				+ "&timestamp=" + lgnDTO.getTimestamp() + "&checksum="
				+ checksumValue);
		setInputParameters(hashMap);
	}

	protected void processCommand() {
		try {

			// Two-step flow: the first call only fetches and reports network status, and the
			// response is handled on a call made once responseObject is set.
			if (responseObject != null) {
				handleCompletionResponse();
			} else {
				responseObject = getResponseFromServer();
				if (responseObject == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {

		processCommand();
	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;
	}

}
