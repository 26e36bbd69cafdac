/*
 * Sends a changed attendance record to the web service and, when the server replies with status
 * "1", writes each changed entry back to the local attendance_detail table. processCommand works
 * in two phases. The first call fetches the reply and stores it in response, then fires network
 * success or failure through SyncEventManager. A later call sees the stored reply, parses its JSON
 * and fires worker success or failure. attendanceRecord is set only in createRequestParams, so
 * that method must have run before the reply is handled.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttendanceUpdateSync extends SyncBaseActivity implements Runnable
{
	/**
	 * Stays null until the first fetch succeeds; once it is non-null, processCommand takes the
	 * handling branch instead of fetching again.
	 */
	private MixedBean response = null;
	private AttendanceRecord attendanceRecord;
	
	public AttendanceUpdateSync()
	{
		entityClassName = AttendanceUpdateSync.class.getSimpleName();
		serviceName = "local_melimucourse_mark_update_attendance_service";
		setISUIThread(true);
		initializeLogger();
		
	}
	
	private void handleAttendanceResponse()
	{
		try
		{
			// With a null response this method fires no event at all.
			if (response != null) 
			{
				String responseData = response.getResponseString();
				JSONObject jsonResponse = new JSONObject(responseData);
				SyncEventManager manager = SyncEventManager.getInstance();
				// Only the exact string "1" counts as success. org.json's getString throws when
				// "status" is missing, which sends control to the catch and fires worker failure.
				if(jsonResponse.getString("status") != null && jsonResponse.getString("status").equals("1"))
				{
					// The local rows are written before the success event fires; if a write
					// throws, the catch fires worker failure instead.
					updateAttendanceDetails(attendanceRecord);
					manager.fireEventWorkerSucceed(this);
				}
				else
				{
					manager.fireEventWorkerFailed(this);
				}
			}
		}
		catch (Exception e) 
		{
			// JSON parse errors and database update errors both end here, and both are reported as
			// worker failure.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
		
	}
	
	/**
	 * Only entries whose isChanged() is true are written. Each write sets reason and
	 * attendanceStatus on the row matched by student user id and attendance id, both quoted with
	 * sqlEscapeString, so an id of 42 appears in the condition as '42'.
	 */
	private void updateAttendanceDetails(AttendanceRecord attendanceData)
	{
		ArrayList<AttendanceDetail> attendanceDetailList = attendanceData.getEntries();
		
		for (int i = 0; i < attendanceDetailList.size(); i++)
		{
			if (attendanceDetailList.get(i).isChanged()) 
			{
				ContentValues updateMap = new ContentValues();
				updateMap.put("reason", attendanceDetailList.get(i).getReason());
				updateMap.put("attendanceStatus", attendanceDetailList.get(i).getAttendanceStatus());
				String condition = "student_userid=" + DatabaseUtils.sqlEscapeString(String.valueOf(attendanceDetailList.get(i).getStudentUserId())) + " and attendance_uninque_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(attendanceDetailList.get(i).getAttendanceId()));
				ApplicationUtil.getInstance().updateDataInDB("attendance_detail",updateMap, context, condition, null);
			}
			
		}
	}
	
	
	@Override
	protected void createRequestParams()
	{
		
		attendanceRecord = (AttendanceRecord) getEntityDTO();
		
		Map <String,String> params = new HashMap<String, String>();
		params.put("wsfunction", "local_melimucourse_mark_update_attendance_service");
		params.put("userid", lgnDTO.getSchool());
		params.put("attendance_change_record", attendanceRecord.getDuration());
		params.put("localdevicetoken", lgnDTO.getExtra());
		params.put("timestamp", lgnDTO.getCreatedAt()+"");
				
		
		// The query string carries the same values as params, plus wstoken and the JSON format
		// flag.
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=local_melimucourse_mark_update_attendance_service&wstoken="
				+ ApplicationUtil.accessToken+"&localdevicetoken="+lgnDTO.getExtra()+"&userid="+lgnDTO.getSchool()+"&timestamp="+lgnDTO.getCreatedAt()+"&attendance_change_record="+attendanceRecord.getDuration()+"&moodlewsrestformat=json");

		// the access token is masked in the log output
		Log.e("URL Change Attendance",ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=local_melimucourse_mark_update_attendance_service&wstoken="
				+ "***"+"&localdevicetoken="+lgnDTO.getExtra()+"&userid="+lgnDTO.getSchool()+"&timestamp="+lgnDTO.getCreatedAt()+"&attendance_change_record="+attendanceRecord.getDuration()+"&moodlewsrestformat=json");

		setInputParameters(params);
		
	}
	
	protected void processCommand() 
	{
		try
		{
			if (response != null) 
			{
				// it means we already got the response from the server and its time to handle it
				handleAttendanceResponse();
			}
			else
			{
				// The reply is kept here so the next call handles it. On null, network failure
				// fires and response stays null, so the next call fetches again.
				response = getResponseFromServer();
				if (response == null)
				{
					networkFailedMessage = "local_melimucourse_mark_update_attendance_service" + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
				else 
				{
					networkSuccessMessage = "local_melimucourse_mark_update_attendance_service" + serviceURL;
					setServiceResponse(response.getResponseString());
				}
			}
		}
		catch (Exception exception)
		{
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}
	
	@Override
	public void run() 
	{
		processCommand();
	}
	
	
	@Override
	public void setException(Exception exception) {
		
		exceptionMessage = exception;
	}
	/**
	 * Keeps the raw reply string and fires network success; processCommand calls this only after a
	 * non-null fetch.
	 */
	public void setServiceResponse(Object serviceResponse) 
	{
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireEventNetworkSucceed(this);
	}
	public void setServiceURL(String url)
	{
		serviceURL = url;
	}
	@Override
	public Object getServiceResponse() {
		// Always returns null, whatever setServiceResponse stored.
		return null;
	}

}
