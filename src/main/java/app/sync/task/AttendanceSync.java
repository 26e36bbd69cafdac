/*
 * Pages a course's teacher attendance from a web service into the local database and reports one
 * worker event per run. createRequestParams builds the parameter map and URL from the entity id,
 * lgnDTO values, the stored lasttimestamp and the current offset. syncAttendancePages fetches and
 * parses one page, saves it through DBAdapter, advances offset by the page size and calls itself
 * for the next page while offset is below totalRecords. The inherited offset and totalRecords are
 * shared by the paging loop and the request builder, so they are set before setInput prepares the
 * next request. run goes through processCommand, which hands the combined result to onPageResult.
 */
package app.sync.task;

import android.util.Log;

import com.talbevel.app.bean.AttendanceTeacherArrayListSerialized;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.PageModuleBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class AttendanceSync extends PageModuleBaseActivity implements Runnable
{
	/**
	 * Holds the latest raw page from getResponseFromServer; it is overwritten on each pass and by
	 * each nested call.
	 */
	public MixedBean response = null;
	/**
	 * Sent as lasttimestamp; starts at "0" and keeps its previous value when the configuration
	 * read throws.
	 */
	private String lastTimestamp = "0";
	/**
	 * Parsed form of the latest page; only element 0 is read, for the status, the total count and
	 * the attendance list.
	 */
	public AttendanceTeacherArrayListSerialized[] attendanceArray = null;

	public AttendanceSync()
	{
		entityClassName = AttendanceSync.class.getSimpleName();
		serviceName = "local_melimucourse_teacher_course_attendance_service";
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	protected void createRequestParams()
	{
		UserEntity userEntity = new UserEntity();
		try
		{
			// Reads the "lasttimestamp" configuration entry through UserEntity; a failure is only
			// logged, and the request is still built.
			lastTimestamp = userEntity.getConfigurationInfo("lasttimestamp");
		}
		catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}
		// A null entry would otherwise be sent as the text "null", so it falls back to "0".
		if (lastTimestamp == null)
		{
			lastTimestamp = "0";
		}
		Map<String, String> inputParameters = new HashMap<>();

		inputParameters.put("wsfunction", "local_melimucourse_teacher_course_attendance_service");
		inputParameters.put("courseid", getEntityId());
		inputParameters.put("userid", lgnDTO.getSchool());
		inputParameters.put("lasttimestamp", lastTimestamp);
		inputParameters.put("localdevicetoken", lgnDTO.getExtra());
		inputParameters.put("timestamp", lgnDTO.getCreatedAt() + "");
		// clientreceived carries getOffset(), which syncAttendancePages advances by each page's
		// size before asking for the next page.
		inputParameters.put("clientreceived", "" + getOffset());
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=local_melimucourse_teacher_course_attendance_service&wstoken=" + ApplicationUtil.accessToken + "&courseid=" + getEntityId() + "&userid=" + lgnDTO.getSchool() + "&lasttimestamp=" + lastTimestamp + "&localdevicetoken=" + lgnDTO.getExtra() + "&clientreceived=" + getOffset() + "&timestamp=" + lgnDTO.getCreatedAt() + "&moodlewsrestformat=json");
		// Logs the same URL with the token shown as ***.
		Log.e("URL getAttendance", ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=local_melimucourse_teacher_course_attendance_service&wstoken=***" + "&courseid=" + getEntityId() + "&userid=" + lgnDTO.getSchool() + "&lasttimestamp=" + lastTimestamp + "&localdevicetoken=" + lgnDTO.getExtra() + "&clientreceived=" + getOffset() + "&timestamp=" + lgnDTO.getCreatedAt() + "&moodlewsrestformat=json");

		setInputParameters(inputParameters);
	}

	/**
	 * Maps the paging result to the worker succeeded or failed event; no other method in this
	 * class fires either event.
	 */
	protected void onPageResult(boolean pageResult)
	{
		if (pageResult)
		{
			logger.info("on page success called on get attendance teacher");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		}
		else
		{
			logger.info("on page failed called on get attendance teacher");
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	public Object getServiceResponse()
	{
		return null;
	}

	@Override
	public void setException(Exception exception)
	{
		exceptionMessage = exception;
	}

	public void setServiceURL(String url)
	{
		serviceURL = " " + url;
	}

	@Override
	public CourseDetail getServiceAuthParams()
	{
		return lgnDTO;
	}

	@Override
	public String getServiceName()
	{
		return serviceName;
	}

	@Override
	public String getServiceURL()
	{
		return serviceURL;
	}

	/**
	 * Returns true when there are no parameters, when every page is saved, or when the server
	 * reports a count of "0". Returns false after a missing token, lost connectivity, an
	 * unparsable page, another non-success status or an exception.
	 */
	public boolean syncAttendancePages()
	{
		boolean isSynced = false;
		// With no input parameters nothing is requested and the sync counts as done.
		if (getInputParameters() == null || getInputParameters().equals(""))
		{
			isSynced = true;
		}

		else
		{

			try
			{
				while (true)
				{
					// Each path below ends in break, so the loop body runs once per call and
					// further pages come from the nested call. If offset already reaches
					// totalRecords on entry, no request is made and false is returned.
					if ((offset >= totalRecords))
						break;
					response = (MixedBean) getResponseFromServer();
					if (response == null)
					{
						networkFailedMessage = ("local_melimucourse_teacher_course_attendance_service" + serviceURL);
					}
					else
					{
						networkSuccessMessage = ("local_melimucourse_teacher_course_attendance_service" + serviceURL);
					}
					// Checked after the request, so a missing token or lost connection stops
					// paging before this page is parsed.
					if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("") || !ApplicationUtil.checkInternetConn(context))
					{
						if (totalRecords != offset)
							isSynced = false;
						break;
					}
					attendanceArray = null;
					attendanceArray = ServiceResponseParser.getInstance().parseAttendanceDetail(response, getContext());
					if (attendanceArray == null)
					{
						if (totalRecords != offset)
							isSynced = false;
						break;
					}
					if (attendanceArray[0].getStatus().trim().equals("success"))
					{
						String total=attendanceArray[0].getTotalCount();
						// A null or empty count keeps the previous totalRecords; a non-numeric
						// count throws and ends in the catch with false.
						if(total!=null&& !total.isEmpty())
							totalRecords =Integer.parseInt(attendanceArray[0].getTotalCount());
						// Example: with a count of 250 and pages of 100, 100 and 50, offset goes
						// 100, 200, 250; the first two pages recurse and the third meets the count
						// and returns true.
						offset += Long.valueOf(attendanceArray[0].getAttendanceList().size());
						if(totalRecords>0)
						{
							isSynced = DBAdapter.getInstance(context).saveTeacherAttendance(attendanceArray[0], context);
							// The offset is stored before the next request because
							// createRequestParams sends getOffset() as clientreceived. The nested
							// call's result is combined with this page's result.
							if ((totalRecords != offset) && (totalRecords != offset) && (offset <= totalRecords))
							{
								// more records remain on the server: request the next page
								setOffset(offset);
								setTotalRecords(totalRecords);
								setInput();
								isSynced = syncAttendancePages() && isSynced;
								break;
							}
							isSynced = true;
						}
						else
						{
							apiClient.logDebug("attendance student sync ", "attendance list  have Blank Value");
							isSynced = true;
						}
						break;
					}
					// Any other non-success status stops paging and reports false, unless the
					// server reports a count of "0".
					if (attendanceArray[0].getTotalCount() != null && attendanceArray[0].getTotalCount().equals("0"))
					{
						// -1 makes the offset >= totalRecords check end any later loop at once
						// while offset is zero or more.
						totalRecords = -1;
						isSynced = true;
						break;
					}
					isSynced = false;
					break;

				}
			}
			catch (Exception e)
			{
				// Any exception, including one from parsing or saving, is kept in exceptionMessage
				// and the sync reports false.
				exceptionMessage = e;
				networkFailedMessage = ("local_melimucourse_teacher_course_attendance_service" + serviceURL);
				isSynced = false;
			}
		}
		return isSynced;
	}

	protected void processCommand()
	{
		// One run may fetch several pages through the recursion but fires a single event with the
		// combined result.
		onPageResult(syncAttendancePages());
	}

	@Override
	public void run()
	{
		processCommand();
	}

	/**
	 * Stores the id in the inherited entityId field.
	 */
	public void setEntityID(String entityID)
	{
		entityId = entityID;
	}
}
