/*
 * Syncs course types from the server into the local talbevel_course_type table in two passes of
 * the same Runnable. On the first processCommand, response is null. It fetches from the server and
 * fires a network succeed or failed event. On a later call, once response is set, saveCourseTypes
 * parses the JSON and writes every course type inside one transaction. It then fires a worker
 * succeed or failed event. createRequestParams reads the stored checksum for this user and service
 * from checksum_users and sends it as modifiedtime in the URL.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.CourseTypeListDto;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
    Syncs course types from the server to the local database
 */
public class CourseTypeSyncService extends SyncBaseActivity implements
		Runnable {

	// This is response comes from webservice
	private Object response = null;
	// This variable keeps track of last updated time
	private String checksumValue = "0";

	/*
	 This is class constructor which perform some initialization
	 */
	public CourseTypeSyncService() {
		this.entityClassName = CourseTypeSyncService.class.getSimpleName();
		this.serviceName = "talbevel_enrol_course_type";
		// Marks this worker as prior on the base class.
		this.setIsPrior(true);
		initializeLogger();
	}

	/*
	 This is used to save the courseTypes data in local database
	 */
	public void saveCourseTypes() {

		// success turns false when parsing fails or there are no rows. failed turns true on any
		// caught exception. Only success with no failure fires the worker-succeed event.
		boolean success = true;
		boolean failed = false;
		SQLiteStatement insertStmtforAccess = null;
		try {
			CourseTypeListDto[] courseTypeList = null;
			boolean hasCourseTypes;

			// A parsing failure happens before any transaction is opened
			try {
				Gson gson = new Gson();
				courseTypeList = gson.fromJson(
						((MixedBean) response).getResponseString(),
						CourseTypeListDto[].class);
				// Only the first element of the parsed array is used. A null array gives false,
				// while an empty outer array throws here and is recorded as a failure by the outer
				// catch.
				hasCourseTypes = (courseTypeList != null)
						&& (courseTypeList[0].getCourseTypes().length > 0);
			} catch (Throwable throwable) {
				// Clearing success keeps the finally block from calling endTransaction, since no
				// transaction was begun.
				success = false;
				throw throwable;
			}
			if (hasCourseTypes) {

				printLog.debug("course type sync detail ", "server data is blank");
				networkSuccessMessage = "talbevel_enrol_course_type == " + serviceURL;
				CourseTypeDto[] courseTypeDtoList = courseTypeList[0]
						.getCourseTypes();
				DBAdapter.database
						.beginTransactionNonExclusive();
				// One statement is compiled and reused for every row. Its 21 placeholders match
				// the column list in order, so bind index n fills the nth column. INSERT or
				// replace replaces a row that clashes on a unique constraint instead of aborting
				// the batch.
				insertStmtforAccess = DBAdapter.database
						.compileStatement("INSERT or replace INTO talbevel_course_type ( id, fullname, shortname, country, currency, min_student_amount, max_student_amount, min_teacher_amount, max_teacher_amount, min_talbevel_amount, max_talbevel_amount, min_student_amount_usd, max_student_amount_usd, min_teacher_amount_usd, max_teacher_amount_usd, min_talbevel_amount_usd, max_talbevel_amount_usd, min_duration, max_duration, creationdate, updationdate) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
				// Each row binds all 21 columns, executes, then clears bindings so no value
				// carries over to the next row.
				for (int i = 0; i < courseTypeDtoList.length; i++) {

					insertStmtforAccess.bindString(1,
							courseTypeDtoList[i].getId());
					insertStmtforAccess.bindString(2,
							courseTypeDtoList[i].getFullname());
					insertStmtforAccess.bindString(3,
							courseTypeDtoList[i].getShortname());
					insertStmtforAccess.bindString(4,
							courseTypeDtoList[i].getCountry());
					insertStmtforAccess.bindString(5,
							courseTypeDtoList[i].getCurrency());
					insertStmtforAccess.bindString(6,
							courseTypeDtoList[i].getMinStudentAmount());
					insertStmtforAccess.bindString(7,
							courseTypeDtoList[i].getMaxStudentAmount());
					insertStmtforAccess.bindString(8,
							courseTypeDtoList[i].getMinTeacherAmount());
					insertStmtforAccess.bindString(9,
							courseTypeDtoList[i].getMaxTeacherAmount());
					insertStmtforAccess.bindString(10,
							courseTypeDtoList[i].getMinTalbevelAmount());
					insertStmtforAccess.bindString(11,
							courseTypeDtoList[i].getMaxTalbevelAmount());
					insertStmtforAccess.bindString(12,
							courseTypeDtoList[i].getMinStudentAmountUsd());
					insertStmtforAccess.bindString(13,
							courseTypeDtoList[i].getMaxStudentAmountUsd());
					insertStmtforAccess.bindString(14,
							courseTypeDtoList[i].getMinTeacherAmountUsd());
					insertStmtforAccess.bindString(15,
							courseTypeDtoList[i].getMaxTeacherAmountUsd());
					insertStmtforAccess.bindString(16,
							courseTypeDtoList[i].getMinTalbevelAmountUsd());
					insertStmtforAccess.bindString(17,
							courseTypeDtoList[i].getMaxTalbevelAmountUsd());
					insertStmtforAccess.bindString(18,
							courseTypeDtoList[i].getMinDuration());
					insertStmtforAccess.bindString(19,
							courseTypeDtoList[i].getMaxDuration());
					insertStmtforAccess.bindString(20,
							courseTypeDtoList[i].getCreationDate());
					insertStmtforAccess.bindString(21,
							courseTypeDtoList[i].getUpdationDate());

					insertStmtforAccess.execute();
					insertStmtforAccess.clearBindings();
				}
				DBAdapter.initDatabase(getContext());
				// Marks the transaction for commit. An exception before this line leaves success
				// true, so the finally block still calls endTransaction, which then rolls back.
				DBAdapter.database.setTransactionSuccessful();
				success = true;
			} else {
				// An empty course-type list writes nothing and ends in the worker-failed event.
				success = false;
			}

		} catch (Exception exception) {
			failed = true;
			exceptionMessage = exception;
			networkFailedMessage = this.serviceName + serviceURL;
		} finally {

			// The statement is closed before the transaction is ended.
			if (insertStmtforAccess != null) {
				insertStmtforAccess.close();
			}
			MLog.warn("end transaction in course type");
			// success is true both after a normal save and after an exception once the transaction
			// began. endTransaction commits in the first case and rolls back in the second.
			if (success == true) {
				DBAdapter.initDatabase(getContext());
				DBAdapter.database.endTransaction();
			}
		}
		if (success && !failed) {
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} else {
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	protected void createRequestParams() {

		// Returns checksum_value rows for this user and service. The loop keeps the value of the
		// last row returned.
		ArrayList<ArrayList<String>> arrayList = ApplicationUtil.getInstance()
				.uploadListFromDB("checksum_users",
						new String[] { "checksum_value" },
						"user_id='"
								+ ApplicationUtil.userId
								+ "' and service_name='talbevel_enrol_course_type'", context);
		if (arrayList != null && !arrayList.isEmpty()) {
			for (int j = 0; j < arrayList.size(); j++) {
				this.checksumValue = arrayList.get(j).get(0);
			}
		} else {
			this.checksumValue = "0";
		}
		// The app name defaults to student and switches to teacher when checkApplicationPackage
		// reports the teacher package.
		String appName = "student";
		if (ApplicationUtil.checkApplicationPackage(context)) {
			appName = "teacher";
		}
		Map inputParameters = new HashMap<>();

		inputParameters.put("wsfunction",
				"talbevel_enrol_course_type");
		inputParameters.put("localdevicetoken",
				lgnDTO.getLocalDeviceToken());
		inputParameters.put("timestamp",
				"" + lgnDTO.getTimeStamp());
		inputParameters.put("modifiedtime",
				"0");
		inputParameters.put("appname", appName);
		inputParameters.put("wsmelimuserviceversion",
				"v2");
		printLog.debug("CourseTypeSyncService", "CourseTypeSyncService");
		// modifiedtime in the URL carries checksumValue, so with no checksum row the query
		// contains modifiedtime=0.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction=talbevel_enrol_course_type"
				+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
				+ "&timestamp=" + lgnDTO.getTimeStamp()
				+ "&modifiedtime=" + checksumValue
				+ "&appname=" + appName
				+ "&wsmelimuserviceversion=v2");
		setInputParameters(inputParameters);
	}

	@Override
	public Object getServiceResponse() {

		// Results go to the database, not to the caller, so there is no response object to return.
		return null;
	}

	@Override
	public String getServiceName() {
		return this.serviceName;
	}

	protected void processCommand() {

		try {
			if (response != null) {
				saveCourseTypes();
			} else {
				// Without input parameters no request is made, and the worker-failed event fires
				// directly.
				if ((getInputParameters() == null)
						|| (getInputParameters().equals(""))) {
					networkSuccessMessage = this.serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				} else {
					// Storing the response in the field makes the next processCommand call take
					// the save branch.
					response = getResponseFromServer();

					if (response == null) {
						SyncEventManager.getInstance()
								.fireEventNetworkFailed(this);
					} else {

						networkSuccessMessage = this.serviceName + "=="
								+ serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(
								this);
					}
				}

			}

		} catch (Exception exception) {
			this.exceptionMessage = exception;
			networkFailedMessage = this.serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	public void run() {

		this.processCommand();
	}

	/**
	 * The request depends only on the current user, so no entity id is needed.
	 */
	@Override
	public void setEntityID(String id) {

	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceURL) {
		// Stored without a leading space, so failure messages join the service name directly to
		// the URL.
		this.serviceURL = serviceURL;
	}
}
