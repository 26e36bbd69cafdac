/*
 * Fetches the user's course completion data using a stored checksum, saves it locally and updates
 * that checksum. createRequestParams reads the last checksum from checksum_users and sends it
 * along with the user, device token and timestamp from lgnDTO. processCommand first fetches and
 * stores the reply, and a later call, with the reply present, runs handleResponse. handleResponse
 * parses the reply with ServiceResponseParser, saves the course list, writes the returned checksum
 * back, may run CourseCompletionChecker, and then fires worker success or failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.background.CourseCompletionChecker;
import com.talbevel.app.bean.CourseCatalog;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseCompletionSyncService extends SyncBaseActivity implements Runnable
{
	private Object response = null;
	/**
	 * Defaults to "0" when no checksum row exists; handleResponse also uses it to choose between
	 * updating and inserting the checksum row.
	 */
	private String checksum = "0";
	public CourseCompletionSyncService() {
		
		new ArrayList<String>();
		entityClassName = CourseCompletionSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_get_users_courses_completion";
		initializeLogger();
	}

	public void handleResponse()
	{	
		try
		{
			ServiceResponseParser parser = ServiceResponseParser.getInstance();
			CourseCatalog responseRecd = parser.parseCourseCompletion(((MixedBean)response), getContext());
			// "datablank" means the server had nothing new, so the worker succeeds without
			// touching the database.
			if(responseRecd.getName().trim().equals("datablank"))
			{
				printLog.debug("topic completion","server data is blank");
				networkSuccessMessage ="talbevel_enrol_get_users_courses_completion == " + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}else
				if(responseRecd.getName().trim().equals("success") && 
						responseRecd.getCode()!=null)
				{
					if (responseRecd.getCourseList() != null && 
							!responseRecd.getCourseList().isEmpty())					
					{				

						boolean updateValue=DBAdapter.getInstance(getContext()).saveCourseCompletion(responseRecd, 
								getContext(),ApplicationConstantBase.isRegularSyc );
						if(updateValue)
						{
							ContentValues values = new ContentValues();
							values.put("service_name","talbevel_enrol_get_users_courses_completion" );
							values.put("user_id", ApplicationUtil.userId);
							// getTerm carries the checksum that createRequestParams will read and
							// send on the next sync.
							values.put("checksum_value",responseRecd.getTerm());
							values.put("status","1");
							
							// A real stored value means a row exists, so that row is updated; for
							// "0", blank or null, a new row is saved. For example, on the first
							// sync checksum is "0", so a row is inserted; on the next sync
							// checksum is the stored term, so that row is updated.
							if(checksum!=null && !checksum.trim().equals("")&& !checksum.trim().equals("0")){
								  ApplicationUtil.getInstance().updateDataInDB("checksum_users",values,getContext(),
								      "user_id='" + ApplicationUtil.userId + "' and service_name='talbevel_enrol_get_users_courses_completion'",null);
								  printLog.debug("course content sync ","my topic completion  checksum is in update course---->" + lgnDTO.getUsername()+"checksumvalue is--->"+
									    checksum);
								}else{
								  ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, values, getContext());
								  printLog.debug("course content sync ","my topic completion  checksum is in save course---->" + lgnDTO.getUsername()+"checksumvalue is--->"+
								    checksum);
								}
							
						}
						else
						{
							printLog.debug("course completion","my course user data is not updated on server");
						}
					}
					else
					{
						printLog.debug("course completion","my course user data is not updated on server");
					}
					
					// The checker runs unless the package check passes and BUILD_CONFIG is 1. It
					// is called directly, so it finishes on this thread before the succeed event
					// fires.
					if(!ApplicationUtil.checkApplicationPackage(context) || ApplicationConstantBase.BUILD_CONFIG!=1)
					{
						CourseCompletionChecker ob=new CourseCompletionChecker(context);
						
						ob.run();
					}
					// Success fires for any "success" reply that has a code, even when the course
					// list was empty or was not saved.
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
				else
				{
					SyncEventManager.getInstance().fireEventWorkerFailed(this);	
				}
		}

		catch (Exception e)
		{

			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().
			fireEventWorkerFailed(this);
		}	
	}

	@Override
	protected void createRequestParams()
	{
		final ArrayList<ArrayList<String>> currentCheckSum = ApplicationUtil.getInstance().uploadListFromDB(
				"checksum_users", new String[] {
						"checksum_value"
				},
				"user_id='" + ApplicationUtil.userId + "' and service_name='talbevel_enrol_get_users_courses_completion'",getContext());
		if (currentCheckSum != null && !currentCheckSum.isEmpty()) {

			// If several rows match, the value from the last one wins.
			for (int i = 0; i < currentCheckSum.size(); i++) {
				checksum = currentCheckSum.get(i).get(0);
				printLog.debug("course content sync ","my course completion details checksumvalue is---->"+checksum);
			}
		} else {
			printLog.debug("course content sync ","my course completion completion checksum value is in else---->");
		}

		Map fields = new HashMap<String, String>();
		fields.put("wsfunction",
				"talbevel_enrol_get_users_courses_completion");
		fields.put("userid", lgnDTO.getUserId());
		fields.put("appName", ApplicationConstant.APP_NAME);

		fields.put("checksum", checksum);
		
		fields.put("localdevicetoken", lgnDTO.getDeviceToken());
		
		fields.put("timestamp", ""+lgnDTO.getTimestamp());
		
		serviceURL = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" +
				ApplicationUtil.accessToken +
				"&moodlewsrestformat=json"
				+ "&wsfunction="+ "talbevel_enrol_get_users_courses_completion" + 
				"&userid=" + lgnDTO.getUserId()+
				"&localdevicetoken=" + lgnDTO.getDeviceToken()+
				"&timestamp=" + lgnDTO.getTimestamp()+
				"&appName=" + ApplicationConstant.APP_NAME+
				"&checksum="+ checksum;
		setInputParameters(fields);
	}

	@Override
	public String getServiceName()
	{
		return serviceName;
	}

	protected void processCommand()
	{

		try
		{	
			// handle service response if already available
			// instead of hit on server.
			if (response != null)
				handleResponse();
			else
			{
				// Invoke the service hit from super class
				response = getResponseFromServer();

				if (response == null)
				{
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
				else
				{
					// The reply is handled on a later processCommand call, once response is no
					// longer null.
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
			}
		}
		catch(Exception e)
		{
			exceptionMessage = e;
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
	public void setEntityID(String entityID)
	{
		
	}

	@Override
	public void setException(Exception exception)
	{
		this.exceptionMessage	=	exception;
	}

	public void setServiceURL(String url)
	{
		serviceURL = url;
	}
	
	@Override
	public Object getServiceResponse() {
		return null;
	}

}
