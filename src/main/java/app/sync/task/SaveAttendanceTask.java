package app.sync.task;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This <code>SaveAttendanceTask</code> class save the Attendances on server
 * during sync.
 */
public class SaveAttendanceTask extends SyncBaseActivity implements Runnable {

	private MixedBean response = null;
	private String dataString;

	/**
	 * Constructor for <code>SaveAttendanceTask</code>.
	 */
	public SaveAttendanceTask() {
		super();

		entityClassName = SaveAttendanceTask.class.getSimpleName();
		serviceName = "local_melimuattendance_save_attendance";
		setISUIThread(true);
		initializeLogger();

	}

	/**
	 * Handles the server response data. On success marks the attendance as
	 * synced and sends a event through event manager.
	 */
	private void handleAttendanceResponse() {
		try {

			if (response != null) {
				String jsonString = response.getFieldA();
				// The reply body is a JSON array, and only the first element's status is read. An
				// empty array throws and ends as a worker failure.
				JSONArray jsonArray = new JSONArray(jsonString);
				SyncEventManager syncEventManager = SyncEventManager.getInstance();
				JSONObject firstResult = jsonArray.getJSONObject(0);
				int status = firstResult.getInt("status");
				// Unlike the notes task, a status other than 1 is reported as a worker failure.
				if (status == 1) {
					markAttendanceSynced(status);
					syncEventManager.fireEventWorkerSucceed(this);
				} else {
					syncEventManager.fireEventWorkerFailed(this);
				}
			}

		} catch (Exception exception) {
			setException(exception);
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	/**
	 * Marks the attendance sent in dataString as synced after sync.
	 */
	private void markAttendanceSynced(int status) throws Exception {
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_sync", "1");
		// Only the rows sent in dataString are marked, by their student id and attendance code (a
		// code the batch left out stands for a null one). Rows recorded while the batch was on its
		// way stay at is_sync '0' for the next upload.
		JSONArray sentRows = new JSONObject(dataString).getJSONArray("data");
		for (int i = 0; i < sentRows.length(); i++) {
			JSONObject sentRow = sentRows.getJSONObject(i);
			ApplicationUtil.getInstance().updateDataInDB("common_attendance_detail", contentValues, context,
					"is_sync = '0' and student_id = ? and ifnull(attendance_code, '') = ? COLLATE NOCASE",
					new String[]{sentRow.optString("student_id"), sentRow.optString("attendance_code")});
		}
	}

	@Override
	protected void createRequestParams() {

		dataString = getDataString();
		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "local_melimuattendance_save_attendance");
		inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		inputParameters.put("timestamp", "" + lgnDTO.getTimestamp());
		inputParameters.put("data", dataString);
		
		setServiceURL(
				ApplicationConstantBase.SERVICE_URL
						+ "/webservice/rest/server.php?wsfunction=local_melimuattendance_save_attendance&localdevicetoken="
						+ lgnDTO.getLocalDeviceToken() + "&wstoken="
						+ ApplicationUtil.accessToken +
						"&timestamp="
						+ lgnDTO.getTimestamp()
						+ "&data="
						+ dataString
						+ "&moodlewsrestformat=json");
		
		// The access token is left out of the logged URL
		Log.e("URL Open Attendance", ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=local_melimuattendance_save_attendance&localdevicetoken="
				+ lgnDTO.getLocalDeviceToken() +
				"&timestamp="
				+ lgnDTO.getTimestamp()
				+ "&data="
				+ dataString
				+ "&moodlewsrestformat=json");

		setInputParameters(inputParameters);
	}

	/**
	 * Calls the web service and gets the server response
	 */
	protected void processCommand() {
		try {
			// The first run fetches the reply. A later run with the reply set handles it.
			if (response != null) {
				handleAttendanceResponse();
			} else {
				// The reply must be a MixedBean. Any other type throws and is reported as a
				// network failure.
				response = (MixedBean) getResponseFromServer();
				if (response == null) {
					networkFailedMessage = "local_melimuattendance_save_attendance" + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					networkSuccessMessage = "local_melimuattendance_save_attendance" + serviceURL;
					// setServiceResponse also fires network succeed, so this line is the success
					// signal of the first run.
					setServiceResponse(response.getFieldA());
				}
			}
		} catch (Exception exception) {
			setException(exception);
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}
	
	
	/**
	 * This stores the reply body and fires network succeed in one step.
	 */
	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireEventNetworkSucceed(this);
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
}
