/*
 * Sends a student register-and-enroll request built from a TextRecord and reports the result to
 * the SyncEventManager singleton, running on a worker thread through run and processCommand.
 * createRequestParams fills serviceURL and the input parameter map from the record's text fields.
 * The first processCommand call fetches the reply, keeps it in the response field and hands its
 * body to setServiceResponse, which fires responseReceived. A later call finds response already
 * set and parses it in handleResponse, which reports processingSucceeded or processingFailed.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TextRecord;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterEnrollSyncService extends SyncBaseActivity implements Runnable {

	/**
	 * Null until a fetch returns a reply; once set, processCommand parses it instead of fetching
	 * again, and nothing in this class clears it.
	 */
	private MixedBean response = null;

	/**
	 * Class constructor of core class
	 * 
	 */
	public RegisterEnrollSyncService() {
		super();
		List<Object> entCollection = new ArrayList<Object>();
		this.entityClassName = RegisterEnrollSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE;

		initializeLogger();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		processCommand();
	}

	@Override
	protected void createRequestParams() {

		// The cast throws ClassCastException if the entity is not a TextRecord, and nothing in
		// this method catches it.
		TextRecord txtDTO = (TextRecord) getEntityDTO();

		// The record's fields are not in name order: text3 is the mobile, text4 the email, text7
		// the enrollment date and text8 the enrollment status.
		Map<String, String> loginParam = new HashMap<String, String>();

		loginParam.put("wsfunction", ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE);
		loginParam.put("firstName", txtDTO.getText1());
		loginParam.put("lastName", txtDTO.getText2());
		loginParam.put("email", txtDTO.getText4());
		loginParam.put("mobile", txtDTO.getText3());
		loginParam.put("countryCode", txtDTO.getText5());
		loginParam.put("courseId", txtDTO.getText6());
		loginParam.put("enrollmentStatus", txtDTO.getText8());
		loginParam.put("enrollmentDate", txtDTO.getText7());
		loginParam.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?" + "wsfunction="
				+ ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE
				+ "&wstoken=" + ApplicationUtil.accessToken + "&firstName="
				+ encodeParam(txtDTO.getText1()) + "&lastName=" + encodeParam(txtDTO.getText2())
				+ "&email=" + encodeParam(txtDTO.getText4()) + "&mobile="
				+ encodeParam(txtDTO.getText3()) + "&countryCode=" + encodeParam(txtDTO.getText5())
				+ "&courseId=" + encodeParam(txtDTO.getText6())
				+ "&enrollmentStatus=" + encodeParam(txtDTO.getText8()) + "&enrollmentDate="
				+ encodeParam(txtDTO.getText7()) +
				"&localdevicetoken="
				+ lgnDTO.getLocalDeviceToken() +
				"&moodlewsrestformat=json");

		// The access token is left out of the logged URL
		Log.e("URL FOR INVITE",
				ApplicationConstantBase.SERVICE_URL
						+ "/webservice/rest/server.php?" + "wsfunction="
						+ ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE
						+ "&firstName=" + txtDTO.getText1() + "&lastName="
						+ txtDTO.getText2() + "&email=" + txtDTO.getText4()
						+ "&mobile=" + txtDTO.getText3() + "&countryCode="
						+ txtDTO.getText5() + "&courseId=" + txtDTO.getText6()
						+ "&enrollmentStatus=" + txtDTO.getText8()
						+ "&enrollmentDate="
						+ ApplicationUtil.getCurrentUnixTime()
						+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() +
						"&moodlewsrestformat=json");

		// The map holds the raw, unencoded values and no wstoken entry; the token appears only in
		// the URL.
		setInputParameters(loginParam);

	}

	private void handleResponse() {

		try {

			if (response != null) {

				String jsonString = response.getFieldA();
				JSONObject json = new JSONObject(jsonString);
				SyncEventManager retryManager = SyncEventManager.getInstance();
				// JSONObject.getString throws when "status" is absent, and that lands in the catch
				// below as processingFailed, so the key's presence is what decides success.
				if (json.getString("status") != null) {

					retryManager.processingSucceeded(this);

				} else {

					retryManager.processingFailed(this);
				}

			}
		} catch (Exception exp) {

			// A failure while parsing keeps the exception and records the service name joined to
			// the URL as the failure text.
			exceptionMessage = exp;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().processingFailed(this);

		}

	}

	protected void processCommand() {
		// A response fetched on an earlier run is processed now
		if (response != null) {
			handleResponse();

			return;
		}

		try {

			response = getResponseFromServer();
			// A null reply leaves response null, so the next run fetches again instead of parsing.
			if (response == null) {
				networkFailedMessage = ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE
						+ serviceURL;
				SyncEventManager.getInstance().networkFailed(this);

				return;
			}
			// The success text is set before setServiceResponse fires responseReceived.
			networkSuccessMessage = ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE
					+ serviceURL;
			setServiceResponse(response.getFieldA());
		} catch (Exception exp) {

			exceptionMessage = exp;
			networkFailedMessage = serviceName + serviceURL;
			// An exception during the fetch is reported as networkFailed, while one during parsing
			// is reported as processingFailed.
			SyncEventManager.getInstance().networkFailed(this);

		}

	}

	@Override
	public void setException(Exception exp) {
		this.exceptionMessage = exp;
	}

	@Override
	public Object getServiceResponse() {

		return null;
	}

	public void setServiceResponse(Object response) {
		this.serviceResponse = response;
		SyncEventManager.getInstance().responseReceived(this);
	}

	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	/**
	 * Percent-encodes one value as UTF-8; String.valueOf turns a null field into the text "null",
	 * and since every Java platform must support UTF-8, the unencoded fallback is not reached in
	 * practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public void setEntityID(String paramString) {

	}

}
