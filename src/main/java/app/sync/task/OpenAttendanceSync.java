/*
 * Asks the server to open an attendance session for a course and, when the server confirms, saves
 * that session locally. createRequestParams builds the parameters from the AttendanceDetail
 * entity, the login data in lgnDTO and the current Unix time. processCommand works in two runs:
 * the first fetches the reply, stores it and fires network-succeed; the next one parses it. Status
 * "1" stores an attendance record with the returned id, open time and date through
 * AttendanceEntity, status "2" succeeds without storing anything, and any other status fails the
 * worker. The response field carries state between runs and is not reset here, so every later run
 * handles that first reply again.
 */
package app.sync.task;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.AttendanceEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenAttendanceSync extends SyncBaseActivity implements Runnable {
	private MixedBean response = null;
	private AttendanceDetail attendance;

	public OpenAttendanceSync() {
		entityClassName = OpenAttendanceSync.class.getSimpleName();
		serviceName = "local_melimucourse_open_attendance_service";
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {

		// The entity is kept in a field because the response step fills the same object and
		// inserts it.
		attendance = (AttendanceDetail) getEntityDTO();
		Map input = new HashMap();
		input.put("wsfunction", "local_melimucourse_open_attendance_service");
		input.put("courseid", attendance.getCourseId());
		input.put("wifi_bssid", attendance.getWifiBssid());
		input.put("userid", lgnDTO.getUserId());
		// The time is computed once and read back from the map when building the URL, so the URL
		// and the map carry the same value.
		input.put("current_datetime", "" + ApplicationUtil.getCurrentUnixTime());
		input.put("current_endtime", attendance.getEndTime());
		input.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		input.put("timestamp", "" + lgnDTO.getTimestamp());

		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=local_melimucourse_open_attendance_service"
				+ "&localdevicetoken="
				+ lgnDTO.getLocalDeviceToken()
				+ "&wstoken="
				+ ApplicationUtil.accessToken
				+ "&courseid="
				+ attendance.getCourseId()
				+ "&wifi_bssid="
				+ attendance.getWifiBssid()
				+ "&userid="
				+ lgnDTO.getUserId()
				+ "&current_datetime="
				+ input.get("current_datetime")
				+ "&current_endtime="
				+ attendance.getEndTime()
				+ "&timestamp="
				+ lgnDTO.getTimestamp()
				+ "&moodlewsrestformat=json");

		// Logs the same URL as the request, with the access token masked as "***".
		Log.e("URL Open Attendance", ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=local_melimucourse_open_attendance_service"
				+ "&localdevicetoken="
				+ lgnDTO.getLocalDeviceToken()
				+ "&wstoken="
				+ "***"
				+ "&courseid="
				+ attendance.getCourseId()
				+ "&wifi_bssid="
				+ attendance.getWifiBssid()
				+ "&userid="
				+ lgnDTO.getUserId()
				+ "&current_datetime="
				+ input.get("current_datetime")
				+ "&current_endtime="
				+ attendance.getEndTime()
				+ "&timestamp="
				+ lgnDTO.getTimestamp()
				+ "&moodlewsrestformat=json");

		setInputParameters(input);

	}

	protected void processCommand() {
		try {
			// The first run fetches the response, the next run handles it
			if (response != null) {
				handleAttendanceResponse();
			} else if ((response = (MixedBean) getResponseFromServer()) == null)
			{
				networkFailedMessage = ("local_melimucourse_open_attendance_service")
						+ serviceURL;
				SyncEventManager.getInstance()
						.fireEventNetworkFailed(this);
			} else {
				networkSuccessMessage = ("local_melimucourse_open_attendance_service")
						+ serviceURL;
				// Only stores the response and fires the network-succeed event, on which the sync
				// manager runs this worker again. The JSON is parsed on that next processCommand call.
				setServiceResponse(response.getResponseString());
			}
		} catch (Exception excep) {
			// Exceptions in either stage, including a failed cast of the reply, are reported as
			// network failures here; parse errors are caught inside the handler and reported as
			// worker failures.
			exceptionMessage = excep;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	private void handleAttendanceResponse() {
		try {
			if (response == null)
				return;
			String str = response.getResponseString();
			// A reply that is not a JSON object throws here and fails the worker.
			JSONObject jObject = new JSONObject(str);
			SyncEventManager eventManager = SyncEventManager.getInstance();

			String status = jObject.getString("status");
			if (status != null && status.equals("1")) {
				ContentValues args = new ContentValues();
				args.put("value", ApplicationUtil.getCurrentUnixTime());
				AttendanceEntity attendanceEntity = new AttendanceEntity();
				// Each getString throws if its key is missing, and since the insert comes later,
				// nothing is stored in that case.
				attendance.setAttendanceId(jObject.getString("ATT_UID"));
				attendance.setStudentUserId(lgnDTO.getUserId());
				attendance.setAttendanceOpenTime("" + jObject.getString("open_time"));
				attendance.setAttendanceDate("" + jObject.getString("open_date"));
				attendance.setAttendanceStatus("1");
				attendance.setSyncFlag("Y");
				attendanceEntity.insertAttendanceRecord(attendance);
				eventManager.fireEventWorkerSucceed(this);
			} else if (status != null && status.equals("2")) {
				eventManager.fireEventWorkerSucceed(this);
			} else {
				eventManager.fireEventWorkerFailed(this);
			}
		} catch (Exception excep) {
			exceptionMessage = excep;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	public void run() {
		processCommand();
	}

	public Object getServiceResponse() {
		return null;
	}

	/**
	 * Firing network-succeed here is what leads to the second processCommand run that parses the
	 * stored reply.
	 */
	public void setServiceResponse(Object response) {
		this.serviceResponse = response;
		SyncEventManager.getInstance().fireEventNetworkSucceed(this);
	}

	public void setServiceURL(String url) {
		serviceURL = url;
	}

	public void setException(Exception excep) {
		exceptionMessage = excep;
	}

}
