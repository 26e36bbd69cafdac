/*
 * Builds and runs one request for a course's enrolled details, then hands the parsed result to
 * sync listeners. createRequestParams puts the same values into a parameter map and a query-string
 * URL. It uses one of two request shapes, chosen by ApplicationUtil.checkApplicationDifferenceKey.
 * run calls processCommand, which fetches a MixedBean with getResponseFromServer and parses it
 * into courseDetail. It then fires an internal success or failure event on SyncEventManager.
 * entityId must be set through setEntityID before createRequestParams runs, because both the map
 * and the URL embed it.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseListDTOSerialized;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

/*
    Fetches the enrolled course details of a course from the server
 */
public class CourseDetailSyncService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService {

	// This is the reference object of class CourseListDTOSerialized
	private CourseListDTOSerialized courseDetail;

	/*
	 This is class constructor which perform some initialization
	 */
	public CourseDetailSyncService() {
		this.serviceName = ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL;
	}

	@Override
	protected void createRequestParams() {

		Map inputParameters = new HashMap<>();
		// When the key is 2, the request uses the session-detail function and sends the user id
		// instead of the device token, timestamp and service version. The serviceName set in the
		// constructor stays the same in both cases.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
			inputParameters.put("wsfunction",
					ApplicationConstantBase.GET_SESSION_ENROLLED_DETAIL);
			inputParameters.put("courseid",
					this.entityId);
			inputParameters.put("userid",
					ApplicationUtil.userId);
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wsfunction="
					+ ApplicationConstantBase.GET_SESSION_ENROLLED_DETAIL
					+ "&wstoken="
					+ ApplicationUtil.accessToken
					+ "&courseid="
					+ this.entityId
					+ "&userid="
					+ ApplicationUtil.userId
					+ "&moodlewsrestformat=json");
		} else {
			inputParameters.put("wsfunction",
					ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL);
			inputParameters.put("courseid",
					entityId);
			inputParameters.put("localdevicetoken",
					lgnDTO.getLocalDeviceToken());
			// Concatenating with an empty string turns the timestamp into the String value that
			// the map holds.
			inputParameters.put("timestamp", ""
					+ lgnDTO.getTimeStamp());
			inputParameters.put("wsmelimuserviceversion",
					"v2");
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wstoken="
					+ ApplicationUtil.accessToken
					+ "&moodlewsrestformat=json&wsfunction="
					+ ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL
					+ "&courseid="
					+ entityId
					+ "&localdevicetoken="
					+ lgnDTO.getLocalDeviceToken()
					+ "&timestamp="
					+ lgnDTO.getTimeStamp()
					+ "&wsmelimuserviceversion=v2");
		}
		setInputParameters(inputParameters);
	}

	@Override
	public Object getServiceResponse() {
		return courseDetail;
	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;
	}

	protected void processCommand() {

		try {
			MixedBean mixedBean = getResponseFromServer();
			if (mixedBean != null) {
				// serviceURL already starts with a space from setServiceURL, so the message reads
				// as the service constant, a space, then the URL.
				networkSuccessMessage = ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL
						+ serviceURL;

				courseDetail = ServiceResponseParser.getInstance()
						.parseCourseDetail(mixedBean);
				// setServiceResponse ignores its argument and only fires the success event.
				// Listeners read the parsed object back through getServiceResponse.
				setServiceResponse(courseDetail);
			} else {
				networkFailedMessage = ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL
						+ serviceURL;
				SyncEventManager.getInstance()
						.fireEventInternalNetworkFailed(this);
			}

		} catch (Exception exception) {

			// The exception is kept so listeners handling the failure event can read it.
			this.exceptionMessage = exception;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL
					+ serviceURL;

		}

	}

	@Override
	public void run() {

		this.processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceResponse(Object object) {
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	/*
	 Set service URL here, in message shown during failure network calls
	 */
	public void setServiceURL(String serviceURL) {
		// The leading space separates the URL from the constant it is appended to in the success
		// and failure messages.
		this.serviceURL = " " + serviceURL;
	}

}
