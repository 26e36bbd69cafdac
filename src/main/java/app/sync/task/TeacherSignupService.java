/*
 * Sends a sign-up request built from a StudentProfile entity and reports the result to
 * SyncEventManager. createRequestParams copies profile getters into sign-up fields, plus an empty
 * organization, both as a parameter map and as a URL. processCommand makes one request and, on a
 * reply, passes its getFieldA text to setServiceResponse, which stores it and fires worker
 * succeed. A null reply or any exception fires worker failed.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.StudentProfile;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;

import java.util.HashMap;
import java.util.Map;

public class TeacherSignupService extends SyncBaseActivity implements Runnable {

	private StudentProfile response;

	public TeacherSignupService() {
		super();
		entityClassName = TeacherSignupService.class.getSimpleName();
		// The same function name appears in the parameters, the URL and every status message.
		serviceName = "local_melimucourse_teacher_signup";
	}

	@Override
	protected void createRequestParams() {
		// The entity DTO must be a StudentProfile; any other type throws ClassCastException here,
		// before any parameter is set.
		StudentProfile studentProfileDTO = (StudentProfile) this
				.getEntityDTO();
		Map<String, String> toSendInputParameterList = new HashMap<String, String>();
		toSendInputParameterList.put("wsfunction",
				"local_melimucourse_teacher_signup");
		// Each server field takes the getter paired with it here, whatever the getter is called,
		// for example lastname from getMobileNumber; the URL repeats the same pairs in another
		// order with values unencoded.
		toSendInputParameterList.put("firstname",
				studentProfileDTO.getUserName());
		toSendInputParameterList.put("lastname",
				studentProfileDTO.getMobileNumber());
		toSendInputParameterList.put("email",
				studentProfileDTO.getEmailAddress());
		toSendInputParameterList.put("confirmed",
				studentProfileDTO.getDistrictName());
		toSendInputParameterList.put("lang",
				studentProfileDTO.getProvinceName());
		toSendInputParameterList.put("firstaccess",
				studentProfileDTO.getNationality());
		toSendInputParameterList.put("timecreated",
				studentProfileDTO.getEmployer());
		toSendInputParameterList.put("city", studentProfileDTO.getHouseNumber());
		toSendInputParameterList.put("country",
				studentProfileDTO.getStreetName());
		
		toSendInputParameterList.put("countrycode_1",
				studentProfileDTO.getJobTitle());
		
		toSendInputParameterList.put("mobileno_1",
				studentProfileDTO.getDateOfBirth());
		toSendInputParameterList.put("agree",
				studentProfileDTO.getSchoolName());
		toSendInputParameterList.put("agree_date",
				studentProfileDTO.getDegreeName());
		toSendInputParameterList.put("source",
				studentProfileDTO.getInsuranceNumber());
		toSendInputParameterList.put("campaign",
				studentProfileDTO.getMedicalNotes());
		toSendInputParameterList.put("teacherOrstudent",
				studentProfileDTO.getGraduationYear());
		toSendInputParameterList.put("program",
				studentProfileDTO.getPostalCode());
		toSendInputParameterList.put("whoreferdyou",
				studentProfileDTO.getReferenceNumber());
		toSendInputParameterList.put("refother",
				studentProfileDTO.getBloodGroup());
		toSendInputParameterList.put("refemail",
				studentProfileDTO.getAllergies());
		toSendInputParameterList.put("teacherassistant",studentProfileDTO.getEmergencyContact());
				
		toSendInputParameterList.put("medium",
				studentProfileDTO.getVisaStatus());
		toSendInputParameterList.put("imei", studentProfileDTO.getPassportNumber());
				
		// organization is always sent as an empty value.
		toSendInputParameterList.put("organization", "");
		
		
		

		String serviceURL = ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=local_melimucourse_teacher_signup"
				+ "&firstname=" + studentProfileDTO.getUserName()
				+ "&lastname=" + studentProfileDTO.getMobileNumber()
				+ "&email=" + studentProfileDTO.getEmailAddress()
				+ "&countrycode_1=" + studentProfileDTO.getJobTitle()
				+ "&confirmed=" + studentProfileDTO.getDistrictName()
				+ "&lang=" + studentProfileDTO.getProvinceName()
				+ "&firstaccess=" + studentProfileDTO.getNationality()
				+ "&timecreated=" + studentProfileDTO.getEmployer()
				+ "&city=" + studentProfileDTO.getHouseNumber()
				+ "&country=" + studentProfileDTO.getStreetName()
				+ "&mobileno_1="+ studentProfileDTO.getDateOfBirth()
				+ "&agree=" + studentProfileDTO.getSchoolName()
				+ "&agree_date=" + studentProfileDTO.getDegreeName()
				+ "&program=" + studentProfileDTO.getPostalCode()
				+ "&whoreferdyou=" + studentProfileDTO.getReferenceNumber()
				+ "&refother=" + studentProfileDTO.getBloodGroup()
				+ "&refemail=" + studentProfileDTO.getAllergies()
				+ "&teacherassistant=" + studentProfileDTO.getEmergencyContact()
				+ "&teacherOrstudent=" + studentProfileDTO.getGraduationYear()
				+ "&source=" + studentProfileDTO.getInsuranceNumber()
				+ "&campaign=" + studentProfileDTO.getMedicalNotes()
				+ "&imei=" + studentProfileDTO.getPassportNumber()				
				+ "&medium=" + studentProfileDTO.getVisaStatus()
				+ "&organization=";
				
	
		// set url in base
		this.setServiceURL(serviceURL);
		// Nothing is checked before storing, so a null getter becomes the text "null" in the URL
		// and a null value in the map.
		this.setInputParameters(toSendInputParameterList);
	}

	protected void processCommand() {
		try {

			// Each call sends the request once and keeps no reply for a later call.
			MixedBean responseObj = this.getResponseFromServer();
			if (responseObj != null) {
				this.networkSuccessMessage = "local_melimucourse_teacher_signup"
						+ serviceURL;
				// Success is signalled through setServiceResponse, which fires worker succeed
				// after storing the reply text.
				this.setServiceResponse(responseObj.getFieldA());

			} else {
				// A null reply is a worker failure, with the function name and URL recorded as the
				// message.
				this.networkFailedMessage = "local_melimucourse_teacher_signup"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} catch (Exception exception) {
			this.exceptionMessage = exception;
			this.networkFailedMessage = "local_melimucourse_teacher_signup"
					+ serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);

		}
	}

	@Override
	public Object getServiceResponse() {
		return response;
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
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);

	}

	public void setServiceURL(String serviceURL) {
		// Stores the URL with a leading space, so the status messages read as the function name, a
		// space, then the URL.
		this.serviceURL = " " + serviceURL;
	}
}
