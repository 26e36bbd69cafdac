/*
 * Sends the signed-in user's locally stored profile to the server. createRequestParams picks the
 * user id, switching to the parent id in one application mode. It then reads that user's row from
 * the user table into a CourseDetail holder and builds a parameter map and a token-bearing URL
 * from it. processCommand makes one request, parses the reply with parseProfileUpdate into
 * parsedResponse, and reports internal network success or failure through SyncEventManager.
 */
package app.sync.task;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpdateUserService extends SyncNetworkBaseActivity implements INetworkService,
		Runnable {

	private CourseDetail parsedResponse;

	public UpdateUserService() {
		super();
		entityClassName = UpdateUserService.class.getSimpleName();
		serviceName = "local_melimucourse_update_user";
		this.setIsPrior(true);
	}

	@Override
	protected void createRequestParams() {
		String userId = ApplicationUtil.userId;
		CourseDetail entityDTO = new CourseDetail();

		// When the key is 3 and a parent user name is set, the parent id replaces the current one
		// unless it is "1"; key 3 with parent id "42" selects user 42.
		int applicationDiffrenceKey = ApplicationUtil.checkApplicationDifferenceKey(context);
		if ((applicationDiffrenceKey == 3)
				&& (!ApplicationUtil.userNameParent.isEmpty())) {
			if (!"1".equals(ApplicationUtil.userIdParent))
				userId = ApplicationUtil.userIdParent;
		}

		String timeMODIFIED = null;

		String uploadQuery = "user"; // table name
		String[] columns = { "city", "first_name", "last_name", "email",
				"country", "user_server_id", "user_modified_time", "phone1",
				"phone2" };

		// where clause
		String selectQuery = "user_server_id=" + sqlString(userId);

		// If several rows match, the last one read fills the holder; with none, the holder keeps
		// its initial values.
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.uploadListFromDB(uploadQuery, columns, selectQuery, context);
		if (list != null && list.size() > 0) {
			for (int index = 0; index < list.size(); index++) {// traversing
				// list
				ArrayList<String> tempList = list.get(index);

				// Holder fields are reused by position: city to building, first and last name to
				// faculty and department, email to semester, country to room, server id to school,
				// phone1 to year and phone2 to section.
				entityDTO.setBuilding(tempList.get(0));
				entityDTO.setFaculty(tempList.get(1));
				entityDTO.setDepartment(tempList.get(2));
				entityDTO.setSemester(tempList.get(3));

				// when country is null

				if (tempList.get(4).equals("null"))
					entityDTO.setRoom("");
				else
					entityDTO.setRoom(tempList.get(4));

				entityDTO.setSchool(tempList.get(5));
				timeMODIFIED = tempList.get(6);

				// With EMAIL_LOGIN 0, a non-empty phone1 without "+91" gets "+91-" in front, so
				// "12345" becomes "+91-12345"; otherwise phone1 is sent as stored.
				if (ApplicationConstantBase.EMAIL_LOGIN == 0) {
					if (tempList.get(7) != null && !tempList.get(7).equals("")
							&& !tempList.get(7).contains("+91")) {
						entityDTO.setYear("+91-" + tempList.get(7)); // prepend
						// country
						// code
					} else
						entityDTO.setYear(tempList.get(7));// phone 1
				} else
					entityDTO.setYear(tempList.get(7));// phone 1

				entityDTO.setSection(tempList.get(8));// phone 2
			}
		}

		// include all the parameters in request params
		Map<String, String> toSendInputParameterList = new HashMap<String, String>();
		toSendInputParameterList.put("wsfunction",
				"local_melimucourse_update_user");
		toSendInputParameterList.put("userID", entityDTO.getSchool());
		toSendInputParameterList.put("firstName", entityDTO.getFaculty());
		toSendInputParameterList.put("lastName", entityDTO.getDepartment());
		toSendInputParameterList.put("phoneNumber", entityDTO.getYear());
		toSendInputParameterList.put("city", entityDTO.getBuilding());
		toSendInputParameterList.put("country", entityDTO.getRoom());
		toSendInputParameterList.put("email", entityDTO.getSemester());
		toSendInputParameterList.put("timemodified", timeMODIFIED);
		toSendInputParameterList
				.put("localdevicetoken", entityDTO.getExtra());
		toSendInputParameterList.put("timestamp", ""
				+ entityDTO.getCreatedAt());

		// Values enter the URL unencoded, and a null timemodified appears as the text "null".
		String serviceURL = ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wstoken="
				+ ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction=local_melimucourse_update_user&userID="
				+ entityDTO.getSchool() + "&firstName="
				+ entityDTO.getFaculty() + "&lastName="
				+ entityDTO.getDepartment() + "&phoneNumber="
				+ entityDTO.getYear() + "&city=" + entityDTO.getBuilding()
				+ "&country=" + entityDTO.getRoom() + "&email="
				+ entityDTO.getSemester() + "&timemodified=" + timeMODIFIED
				+ "&localdevicetoken=" + entityDTO.getExtra() + "&timestamp="
				+ entityDTO.getCreatedAt();

		// set input parameter list in base
		this.setServiceURL(serviceURL);
		this.setInputParameters(toSendInputParameterList);
	}

	protected void processCommand() {
		try {
			// parsedResponse is set only when a reply arrives; the cast expects parseProfileUpdate
			// to return a CourseDetail or null.
			MixedBean responseObject = getResponseFromServer();
			if (responseObject != null) {
				this.networkSuccessMessage = "local_melimucourse_update_user"
						+ serviceURL;
				Object serviceResponse = ServiceResponseParser
						.getInstance().parseProfileUpdate(responseObject);
				parsedResponse = (CourseDetail) serviceResponse;
				this.setServiceResponse(serviceResponse);
			} else {
				this.networkFailedMessage = "local_melimucourse_update_user"
						+ serviceURL;
				// Failures here fire the internal network failed event rather than a worker event.
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						this);
			}

		} catch (Exception exception) {
			this.exceptionMessage = exception;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			this.networkFailedMessage = "local_melimucourse_update_user"
					+ serviceURL;
		}
	}

	@Override
	public Object getServiceResponse() {
		return parsedResponse;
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

	/**
	 * Fires internal network succeed only; the parsed value is already in parsedResponse and the
	 * argument is not stored.
	 */
	public void setServiceResponse(Object serviceResponse) {
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	public void setServiceURL(String serviceURL) {
		// The leading space makes status messages read as the function name, a space, then the
		// URL.
		this.serviceURL = " " + serviceURL;
	}

	private static String sqlString(String value) {
		// Doubles single quotes and wraps the id in quotes for the where clause; a null id becomes
		// 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	@Override
	public void setModuleType(String moduleType) {
		super.setModuleType(moduleType);
	}
}
