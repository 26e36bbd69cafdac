/*
 * Fetches the professional courses of one category, given by the entity id, in a single request
 * and keeps the parsed list as the service response. processCommand runs syncCourses, which
 * detects an exception reply by its leading text. Otherwise syncCourses parses a JSON array with
 * Gson and stores its first element. The boolean result then picks the worker-succeeded or
 * network-failed event.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.ProCourseListDto;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This Service class fetches the professional courses of a category from the
 * server
 * 
 */
public class ProfessionalCourseSyncService extends PageModuleBaseActivity implements
		Runnable {

	private CourseDetail courseList;

	ProfessionalCourseSyncService() {
		entityClassName = ProfessionalCourseSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_get_professional_courses_list";
	}

	@Override
	protected void createRequestParams() {

		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "talbevel_enrol_get_professional_courses_list");
		inputParameters.put("client_received", getOffset()+"");
		// A null entity id is sent as category 0.
		inputParameters.put("category", (getEntityId()==null ?"0":getEntityId()));
		inputParameters.put("localdevicetoken", "0");
		// userid is sent as 0 when ApplicationUtil.userId is empty or equals 1, and otherwise as
		// given. For example, 1 becomes 0 and 57 stays 57. A null userId fails the first check and
		// is passed through as null.
		inputParameters.put("userid", (ApplicationUtil.userId!=null && (ApplicationUtil.userId.equalsIgnoreCase("")||ApplicationUtil.userId.equalsIgnoreCase("1")) ? "0" :  ApplicationUtil.userId));
		apiClient.logValue("category", (getEntityId()==null ? "0" :getEntityId()));
		
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?" + "moodlewsrestformat=json&wsfunction="
				+ "talbevel_enrol_get_professional_courses_list" + "&client_received=" + getOffset() + "&category="+(getEntityId()==null ? "0" :getEntityId())+"&localdevicetoken=0&userid="+(ApplicationUtil.userId!=null && (ApplicationUtil.userId.equalsIgnoreCase("")||ApplicationUtil.userId.equalsIgnoreCase("1")) ? "0" :  ApplicationUtil.userId));
		mLog.warn(getServiceURL());
		setInputParameters(inputParameters);

	}

	protected void dispatchSyncResult(boolean result) {
		if (result) {
			logger.info("topic blocks to download starts process command called");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} else {
			logger.info("topic blocks to download starts process command failed called");
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}

	public boolean syncCourses() {
		ProCourseListDto beanObj;
		boolean isSync = false;
		try {

			MixedBean obj = getResponseFromServer();
			if (obj != null) {
				// A reply that starts with an exception marker fires worker-failed and returns
				// false without parsing. processCommand then also fires network-failed for the
				// same run.
				if ((obj.getResponseJson().startsWith("{\"exception:")
						|| obj.getResponseJson().startsWith("{exception:"))) {
					networkFailedMessage = "talbevel_enrol_get_professional_courses_list" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerFailed(this);

				} else {
					networkSuccessMessage = "talbevel_enrol_get_professional_courses_list" + serviceURL;
					Gson gson = new Gson();
					ProCourseListDto[] bean = gson.fromJson(obj.getResponseJson(),
							ProCourseListDto[].class);

					if (bean != null && bean.length > 0 && bean[0].getCourses() != null) {
						isSync = true;
						beanObj = bean[0];
						int offsetCtr = beanObj.getCourses().size();
						// Sets offset to the number of courses in this reply instead of adding to
						// it, so a reply of 8 courses leaves offset at 8 whatever it held before.
						setOffset(offsetCtr);
						setServiceResponse(beanObj);
						isSync = true;
						logger.warn("Service Url response status"
								+ beanObj.getCourses());

					} else {
						// A reply without a course list keeps the raw JSON as the response, and
						// the method returns false.
						setServiceResponse(obj.getResponseJson());
						logger.warn("faq return value is null so do not download");
					}

				}

			} else {
				networkFailedMessage = "talbevel_enrol_get_professional_courses_list" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			setException(e);
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
			networkFailedMessage = "talbevel_enrol_get_professional_courses_list" + serviceURL;
		}

		return isSync;
	}

	protected void processCommand() {

		dispatchSyncResult(syncCourses());

	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception expception) {
		this.exceptionMessage = expception;

	}

	@Override
	public void setServiceResponse(Object result) {
		this.serviceResponse = result;

	}

	/**
	 * @param serviceURL
	 *            the serviceURL to set
	 */
	public void setServiceURL(String serviceURL) {
		// Stores the URL with a leading space, which shows between the service name and the URL in
		// the log messages.
		this.serviceURL = " "+serviceURL;
	}

}
