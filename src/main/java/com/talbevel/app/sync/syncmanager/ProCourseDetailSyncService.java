/*
 * Fetches the detail of one professional course for a category in a single request. The caller
 * must put courseid and categoryid in the input parameters before createRequestParams runs,
 * because it copies them and builds the URL from them. processCommand parses the reply with Gson
 * and stores the first element through setServiceResponse, which also fires the worker-succeeded
 * event. Every other outcome fires worker-failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.ProCourseDetailDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * ProCourseDetailSyncService fetches the detail of a
 *  professional course of a category
 * 
 */
public class ProCourseDetailSyncService extends SyncBaseActivity implements
		Runnable {

	private Object detailResponse = null;

	public ProCourseDetailSyncService() {

		new ArrayList<String>();
		this.entityClassName = ProCourseDetailSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_get_for_student_course_detail";
		setIsPrior(false);
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {
		Map<String, String> inputParameters1 = new HashMap<String, String>();
		inputParameters1.put("wsfunction",
				"talbevel_enrol_get_for_student_course_detail");
		// Merges the caller's parameters into a new map, which then replaces them. A missing
		// courseid or categoryid key makes the map lookup return null, which appears in the URL as
		// the text null.
		inputParameters1.putAll(getInputParameters());

		printLog.logValue("TALBEVEL_PRO_COURSE_DETAIL_SYNC_SERVICE",
				"TALBEVEL_PRO_COURSE_DETAIL_SYNC_SERVICE");
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?"
				+ "moodlewsrestformat=json&wsfunction="
				+ "talbevel_enrol_get_for_student_course_detail" + "&courseid="
				+ getInputParameters().get("courseid") + "&categoryid="
				+ getInputParameters().get("categoryid"));
		mLog.warn(serviceName + serviceURL);
		setInputParameters(inputParameters1);

	}

	@Override
	public String getServiceName() {
		return this.serviceName;
	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}

	protected void processCommand() {
		try {

			MixedBean obj = getResponseFromServer();

			if (obj != null) {
				Gson gson = new Gson();
				ProCourseDetailDTO[] bDetailDTO = gson.fromJson(
						obj.getResponseJson(), ProCourseDetailDTO[].class);

				// Only the first array element is kept. A null parse result makes this length
				// check throw, which goes to the catch and fires worker-failed.
				if (bDetailDTO.length > 0) {

					networkSuccessMessage = "talbevel_enrol_get_for_student_course_detail"
							+ serviceURL;
					setServiceResponse(bDetailDTO[0]);

				} else {
					networkFailedMessage = "talbevel_enrol_get_for_student_course_detail"
							+ serviceURL;

					SyncEventManager.getInstance()
							.fireEventWorkerFailed(this);

				}
			} else {
				networkFailedMessage = "talbevel_enrol_get_for_student_course_detail"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);

			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			setException(e);
			networkFailedMessage = "talbevel_enrol_get_for_student_course_detail"
					+ serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setEntityID(String entityId) {

	}

	@Override
	public void setException(Exception expception) {
		this.exceptionMessage = expception;

	}

	/**
	 * Storing a response here is what signals success: each call fires worker-succeeded.
	 */
	public void setServiceResponse(Object result) {
		this.serviceResponse = result;
		networkFailedMessage = "talbevel_enrol_get_for_student_course_detail"
				+ serviceURL;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

}
