/*
 * Asks the server to resend a verification email for the address given as the entity. Each run
 * fetches once, with no stored reply. A non-null reply goes to setServiceResponse, which signals
 * processingSucceeded directly; a null reply or an exception signals processingFailed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

public class ResendEmail extends SyncBaseActivity implements Runnable {

	@Override
	public void run() {

		processCommand();

	}

	@Override
	protected void createRequestParams() {

		// The entity must be a String holding the address; any other type makes this cast throw.
		String emailId = (String) getEntityDTO();
		Map<String, String> loginParam = new HashMap<String, String>();

		loginParam.put("wsfunction", "local_melimucourse_resendverify");
		 loginParam.put("verification_email", emailId);

		// The URL carries only the format, the function name and the device IMEI; the email
		// address travels only in the parameter map.
		this.setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?"
				+ "moodlewsrestformat=json"
				+ "&wsfunction="
				+ "local_melimucourse_resendverify" + "&imei="
				+ ApplicationUtil.fetchDeviceIMEI(context) );

		setInputParameters(loginParam);
	}

	protected void processCommand() {

		try {
			MixedBean response = getResponseFromServer();

			if (response != null) {
				networkSuccessMessage = "local_melimucourse_resendverify"
						+ serviceURL;

				setServiceResponse(response.getFieldA());
			} else {
				networkFailedMessage = "local_melimucourse_resendverify"
						+ serviceURL;
				SyncEventManager.getInstance().processingFailed(this);

			}
		} catch (Exception exp) {
			// The exception is logged and stored, and the failure text is set after
			// processingFailed fires.
			ApplicationUtil.loggerInfo(exp);
			exceptionMessage = exp;

			SyncEventManager.getInstance().processingFailed(this);
			networkFailedMessage = "local_melimucourse_resendverify"
					+ serviceURL;
		}

	}

	private CourseDetail emailResponse;

	@Override
	public Object getServiceResponse() {

		return serviceResponse;
	}

	/**
	 * Unlike the enroll service, which fires responseReceived, storing the reply here completes
	 * the command at once.
	 */
	public void setServiceResponse(Object response) {
		this.serviceResponse = response;

		SyncEventManager.getInstance().processingSucceeded(this);
	}

	public void setServiceURL(String url) {
		this.serviceURL = " " + url;
	}

	@Override
	public void setEntityID(String id) {

		this.entityId = id;

	}

	/**
	 * The constructor is package-private, so only classes in this package can create the service.
	 */
	ResendEmail() {
		super();

		this.entityClassName = ResendEmail.class.getSimpleName();

		this.serviceName = "local_melimucourse_resendverify";

	}

	@Override
	public void setException(Exception exp) {
		this.exceptionMessage = exp;
	}
}
