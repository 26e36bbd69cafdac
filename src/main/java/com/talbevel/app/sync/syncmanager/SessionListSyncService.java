/*
 * Downloads the instructor-led session list for one course from the web service page by page and
 * stores it in the local session_list table. run calls processCommand, which calls
 * downloadSessionList and passes its boolean to finishProcessing, which fires one final event on
 * SyncEventManager. Each page is parsed with Gson, and the inherited offset grows by the page
 * size. saveSessionList then writes that page in one database transaction, updating rows whose
 * session_server_id already exists and inserting the rest. createRequestParams builds the request
 * from lgnDTO and from entityId, which is sent as courseid.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.bean.InstructorLedSessionBeanList;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SessionListSyncService extends PageModuleBaseActivity implements Runnable {

	SessionListSyncService() {
		// Records this class's simple name and the web service function name in inherited fields.
		entityClassName = SessionListSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_list_session";
	}


	/**
	 * Upserts one page of sessions. For each bean it queries session_list by server id and runs
	 * the precompiled UPDATE when a row exists, otherwise the INSERT. Returns true only when the
	 * loop completes; any exception is rethrown after the finally block closes both statements and
	 * ends the transaction, so callers get either true or an exception. An empty list commits an
	 * empty transaction and returns true.
	 */
	private boolean saveSessionList(ArrayList<InstructorLedSessionBean> sessionList, Context context) {
		boolean result = false;
		SQLiteStatement stmtInsert = null;
		SQLiteStatement stmtUpdate = null;
		try {
			if (logger == null) {
				logger = Logger.getLogger(ApplicationUtil.class);
			}

			// All rows of the page share one non-exclusive transaction, so the page is stored as a
			// whole or not at all.
			DBAdapter.database.beginTransactionNonExclusive();
			// Placeholders in order: 1 server id, 2 name, 3 duration, 4 duration type, 5
			// available-during, 6 course id, 7 start, 8 end, 9 status; the insert branch binds in
			// exactly this order.
			stmtInsert = DBAdapter.database.compileStatement("INSERT INTO session_list (" + " session_server_id, session_name , session_duration, session_duration_type, session_available_during, course_server_id, session_start_time, session_end_time, session_status)"
					+ "VALUES ( ?,?, ?, ?, ?, ?, ?, ?, ?)");
			// session_server_id is the ninth and last placeholder because it sits in the WHERE
			// clause; the eight SET columns come first, in the same order as the insert's columns
			// 2 to 9.
			stmtUpdate = DBAdapter.database.compileStatement(" UPDATE session_list "
					+ " SET session_name=? , session_duration = ? , session_duration_type=?, "
					+ "session_available_during=?,course_server_id=? , session_start_time=?,"
					+ "session_end_time=?, session_status=? where session_server_id= ?");
			for (int i = 0; i < sessionList.size(); i++) {
				// existing rows are updated, new sessions are inserted
				ArrayList<ArrayList<String>> localAttendanceList = ApplicationUtil.getInstance().uploadListFromDB("session_list", new String[] { "session_name" }, "session_server_id ='" + String.valueOf(sessionList.get(i).getSessionServerId()).replace("'", "''") + "'", context);
				if (localAttendanceList != null && !localAttendanceList.isEmpty()) {
					// A null or empty field is bound as the four-letter text NULL, not an SQL
					// null, so the column holds that string; every column in both branches follows
					// this rule.
					stmtUpdate.bindString(1, (sessionList.get(i).getSessionName() != null && !sessionList.get(i).getSessionName().equalsIgnoreCase("")) ? sessionList.get(i).getSessionName() : "NULL");
					stmtUpdate.bindString(2, (sessionList.get(i).getSessionDuration() != null && !sessionList.get(i).getSessionDuration().equalsIgnoreCase("")) ? sessionList.get(i).getSessionDuration() : "NULL");
					stmtUpdate.bindString(3, (sessionList.get(i).getSessionDurationType() != null && !sessionList.get(i).getSessionDurationType().equalsIgnoreCase("")) ? sessionList.get(i).getSessionDurationType() : "NULL");
					stmtUpdate.bindString(4, (sessionList.get(i).getSessionAvailableDuring() != null && !sessionList.get(i).getSessionAvailableDuring().equalsIgnoreCase("")) ? sessionList.get(i).getSessionAvailableDuring() : "NULL");
					stmtUpdate.bindString(5, (sessionList.get(i).getCourseServerId() != null && !sessionList.get(i).getCourseServerId().equalsIgnoreCase("")) ? sessionList.get(i).getCourseServerId() : "NULL");
					stmtUpdate.bindString(6, (sessionList.get(i).getSessionStartTime() != null && !sessionList.get(i).getSessionStartTime().equalsIgnoreCase("")) ? sessionList.get(i).getSessionStartTime() : "NULL");
					stmtUpdate.bindString(7, (sessionList.get(i).getSessionEndTime() != null && !sessionList.get(i).getSessionEndTime().equalsIgnoreCase("")) ? sessionList.get(i).getSessionEndTime() : "NULL");
					stmtUpdate.bindString(8, (sessionList.get(i).getSessionStatus() != null && !sessionList.get(i).getSessionStatus().equalsIgnoreCase("")) ? sessionList.get(i).getSessionStatus() : "NULL");
					// The same fallback applies to the key, so an empty server id updates rows
					// whose id is the text NULL.
					stmtUpdate.bindString(9, (sessionList.get(i).getSessionServerId() != null && !sessionList.get(i).getSessionServerId().equalsIgnoreCase("")) ? sessionList.get(i).getSessionServerId() : "NULL");
					stmtUpdate.execute();
					stmtUpdate.clearBindings();
				} else {
					stmtInsert.bindString(1, (sessionList.get(i).getSessionServerId() != null && !sessionList.get(i).getSessionServerId().equalsIgnoreCase("")) ? sessionList.get(i).getSessionServerId() : "NULL");
					stmtInsert.bindString(2, (sessionList.get(i).getSessionName() != null && !sessionList.get(i).getSessionName().equalsIgnoreCase("")) ? sessionList.get(i).getSessionName() : "NULL");
					stmtInsert.bindString(3, (sessionList.get(i).getSessionDuration() != null && !sessionList.get(i).getSessionDuration().equalsIgnoreCase("")) ? sessionList.get(i).getSessionDuration() : "NULL");
					stmtInsert.bindString(4, (sessionList.get(i).getSessionDurationType() != null && !sessionList.get(i).getSessionDurationType().equalsIgnoreCase("")) ? sessionList.get(i).getSessionDurationType() : "NULL");
					stmtInsert.bindString(5, (sessionList.get(i).getSessionAvailableDuring() != null && !sessionList.get(i).getSessionAvailableDuring().equalsIgnoreCase("")) ? sessionList.get(i).getSessionAvailableDuring() : "NULL");
					stmtInsert.bindString(6, (sessionList.get(i).getCourseServerId() != null && !sessionList.get(i).getCourseServerId().equalsIgnoreCase("")) ? sessionList.get(i).getCourseServerId() : "NULL");
					stmtInsert.bindString(7, (sessionList.get(i).getSessionStartTime() != null && !sessionList.get(i).getSessionStartTime().equalsIgnoreCase("")) ? sessionList.get(i).getSessionStartTime() : "NULL");
					stmtInsert.bindString(8, (sessionList.get(i).getSessionEndTime() != null && !sessionList.get(i).getSessionEndTime().equalsIgnoreCase("")) ? sessionList.get(i).getSessionEndTime() : "NULL");
					stmtInsert.bindString(9, (sessionList.get(i).getSessionStatus() != null && !sessionList.get(i).getSessionStatus().equalsIgnoreCase("")) ? sessionList.get(i).getSessionStatus() : "NULL");
					stmtInsert.execute();
					stmtInsert.clearBindings();
				}
			}
			// Reached only after every row succeeded; an exception skips it, so endTransaction in
			// finally rolls the whole page back.
			DBAdapter.database.setTransactionSuccessful();
			result = true;
			logger.info("participant going to end--> " + sessionList.size() + " time is===> " + ApplicationUtil.getDate());
		} catch (Exception e) {
			throw e;
		} finally {
			if (stmtInsert != null) {
				stmtInsert.close();
			}
			if (stmtUpdate != null) {
				stmtUpdate.close();
			}
			DBAdapter.database.endTransaction();
		}

		return result;
	}

	@Override
	protected void createRequestParams() {
		// Builds the request twice: as a parameter map handed to setInputParameters, and as a full
		// query-string URL carrying the same values plus the access token. client_received is
		// always sent as 0.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("wsfunction", "talbevel_enrol_list_session");
		requestParams.put("localdevicetoken", lgnDTO.getExtra());
		requestParams.put("timestamp", String.valueOf(lgnDTO.getCreatedAt()));
		requestParams.put("courseid", entityId);
		requestParams.put("client_received", "0");

		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=" + "talbevel_enrol_list_session" + "&localdevicetoken=" + lgnDTO.getExtra() + "&timestamp=" + String.valueOf(lgnDTO.getCreatedAt()) + "&courseid=" + entityId + "&client_received=" + "0");
		setInputParameters(requestParams);
	}

	/**
	 * Maps the download outcome to one event: true fires worker-succeed, false fires
	 * network-failed. The failure paths in downloadSessionList also fire worker-failed, so a
	 * failed run can deliver two failure events.
	 */
	protected void finishProcessing(boolean result) {

		if (result) {
			logger.info("session list to download starts process command called");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} else {
			logger.info("session list to download starts process command failed called");
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}
	
	@Override
	public void setServiceResponse(Object response) {
		this.serviceResponse = response;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	/**
	 * Requests pages while offset < totalRecords; if offset already reaches totalRecords, no
	 * request is made and false is returned. Stops early on a null response, a response without a
	 * session list or with an empty one, or any exception. The result reflects the last page
	 * handled.
	 */
	public boolean downloadSessionList() {
		boolean result = false;

		// Each handled page moves offset forward. For example, with totalRecords 25 and pages of
		// 10, offset becomes 10, 20, 30, and the loop stops after the third request.
		while (offset < totalRecords) {
			InstructorLedSessionBeanList[] instructorLedSessionBeanList = null;
			try {
				MixedBean mixedResponse = getResponseFromServer();
				if (mixedResponse != null) {
					this.networkSuccessMessage = "talbevel_enrol_get_category_list" + serviceURL;
					instructorLedSessionBeanList = new Gson().fromJson(mixedResponse.getFieldA(), InstructorLedSessionBeanList[].class);
					if (instructorLedSessionBeanList != null && instructorLedSessionBeanList.length > 0 && instructorLedSessionBeanList[0].getSessionList() != null) {
						result = true;
						// Offset is advanced before the page is saved, so a save exception still
						// leaves offset past this page.
						offset += instructorLedSessionBeanList[0].getSessionList().size();
						setOffset(offset);
						setServiceResponse(instructorLedSessionBeanList[0]);
						// This replaces the flag set above; saveSessionList returns true or
						// throws, and a throw lands in the catch below.
						result = saveSessionList(instructorLedSessionBeanList[0].getSessionList(), context);
						logger.warn("Service Url response status" + instructorLedSessionBeanList[0].getSessionList());
						// An empty page leaves offset unchanged, so without this break the loop
						// would request the same offset forever while totalRecords is still
						// larger.
						if (instructorLedSessionBeanList[0].getSessionList().isEmpty()) {
							break;
						}
					} else {
						result = false;
						setServiceResponse(mixedResponse.getFieldA());
						logger.warn("faq return value is null so do not download");
						break;
					}
				} else {
					this.networkFailedMessage = "talbevel_enrol_get_category_list" + serviceURL;
					// A null server response counts as a worker failure and ends paging.
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
					break;
				}
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
				this.setException(e);
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
				this.networkFailedMessage = "talbevel_enrol_get_category_list" + serviceURL;
				break;
			}
		}
		return result;
	}

	protected void processCommand() {
		boolean serviceSuccess;
		serviceSuccess = downloadSessionList();
		finishProcessing(serviceSuccess);
	}

	@Override
	public void run() {
		processCommand();
	}

	public void setServiceURL(String serviceURL) {
		// The leading space separates the service name from the URL when the two are concatenated
		// into the success and failure messages.
		this.serviceURL = " " + serviceURL;
	}
}
