/*
 * Sends one pending assignment submission to the web service and, on a later pass, applies the
 * server's answer to the local database and posts an activity notification. createRequestParams
 * reads the StringQuad entity into assignmentDTO and builds both the parameter map and the service
 * URL. processCommand runs in two phases keyed on the response field. While that field is null, it
 * fetches the server reply and reports a network event. Once it is set, processCommand hands over
 * to sendAssignmentSubmission, which needs the assignmentDTO that createRequestParams filled in.
 * Results are reported only through SyncEventManager events.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.bean.StringQuad;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.Assignment;
import com.talbevel.app.entities.AssignmentSumissionEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;
import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignmentSubmitSync extends SyncBaseActivity implements Runnable
{
	
	/**
	 * Holds the raw server reply between the two processCommand phases; a non-null value switches
	 * the next call from fetching to handling.
	 */
	private Object response=null;
	/**
	 * Set by createRequestParams from the entity DTO; its server id keys every database lookup and
	 * update in sendAssignmentSubmission.
	 */
	StringQuad assignmentDTO;
	
	public AssignmentSubmitSync()
	{
		new ArrayList<ArrayList<String>>();
		entityClassName = AssignmentSubmitSync.class.getSimpleName();
		// Also used in networkFailedMessage, joined with the service URL.
		serviceName = ApplicationConstantBase.SEND_PENDING_ASSIGNMENTS;
		initializeLogger();
		
	}
	

	/**
	 * Handles the stored reply. The parsed CourseDetail reuses its fields: the course name carries
	 * the status, where "1" means accepted, and the title carries the server's submission id. A
	 * null parse result or any other status takes the not-submitted branch. A null status string
	 * throws, and the catch reports it as worker failed.
	 */
	public void sendAssignmentSubmission()
	{
		CourseDetail assignDTO;
		MixedBean serverDTO;
		
		
		try
		{
			if(this.response!=null)
			{
				serverDTO= (MixedBean) this.response;
				assignDTO = ServiceResponseParser.getInstance().parseSendAssignmentResult(serverDTO);
				// Activity row for this assignment; indexes 1 to 4 of a row line up with
				// topic_server_id, topic_name, name and course in the column array.
				ArrayList<ArrayList<String>> uploadLists = ApplicationUtil.getInstance().uploadListFromDB("activities", new String[]{"server_id","topic_server_id","topic_name","name","course"}, "server_id="+ DatabaseUtils.sqlEscapeString(String.valueOf(assignmentDTO.getServerId())),context);
				// Local submission row for this assignment and the current user, holding only its
				// server_id column; its first value becomes the notification's assignment id.
				ArrayList<ArrayList<String>> uploadLists1 = ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", new String[]{"server_id"},"server_id="+ DatabaseUtils.sqlEscapeString(String.valueOf(assignmentDTO.getServerId()))+ " AND user_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)), context);
				if(assignDTO!=null && assignDTO.getCourseName().equals("1"))
					{
					    ContentValues values= new ContentValues();
					    // Writes the status "1" and the server's submission id into the current
					    // user's row only.
					    values.put("status", assignDTO.getCourseName());
					    values.put("submit_id", assignDTO.getTitle());
						ApplicationUtil.getInstance().updateDataInDB("assignment_submit",values, context, "server_id="+ DatabaseUtils.sqlEscapeString(String.valueOf(assignmentDTO.getServerId()))+ " AND user_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)) , null);
						ContentValues values1= new ContentValues();
						values1.put("is_submit", assignDTO.getCourseName());						
						// The activities_users row is matched by server id alone, with no user
						// filter.
						ApplicationUtil.getInstance().updateDataInDB("activities_users",values1, context, "server_id="+ DatabaseUtils.sqlEscapeString(String.valueOf(assignmentDTO.getServerId())) , null);
						// Success is reported before the device log, the notification and the
						// follow-up call below run.
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
						
						ApplicationUtil.getInstance().updateDeviceLog(context,assignDTO.getTitle(),getEntityId(),"\\mod_assignment\\event\\assignment_submit");
						
						if(uploadLists!=null && uploadLists.size() > 0)
						{
							this.setServiceResponse(uploadLists);
							ArrayList<String> tempList = uploadLists.get(0);
							if(tempList!=null)
							{
								NotificationItem notificationItem = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
								Assignment assignment = new Assignment();
								assignment.setIgnoredText(tempList.get(1));
								if(uploadLists1.get(0)!=null &&  uploadLists1.get(0).get(0)!=null)
									assignment.setId(uploadLists1.get(0).get(0));
								assignment.setCourse(tempList.get(4));
								assignment.setName(tempList.get(3));
								assignment.setTimeModified(ApplicationUtil.getCurrentUnixTime()+"");
								assignment.setTopicName(tempList.get(2));
								if(notificationItem != null)
								{
									// Shown as a notification and not as a summary entry; the
									// not-submitted branch leaves both flags unset.
									notificationItem.setShowAsNotification(1);
									notificationItem.setShowAsSummary(0);
									notificationItem.setType("AssignmentSubmitActivity");
									notificationItem.inputData(assignment, context);
								}
								ActivityNotifier.getInstance().notifyActivity(notificationItem);
							}
						}
						
						// Runs after the notification step, whether or not any activity row was
						// found.
						new AssignmentSumissionEntity(context).hitWebServiceResoponce(context);
					}
				
				else
				{
					// Builds the same assignment fields as the success branch but types the
					// notification as not submitted; worker failed fires afterwards even when no
					// activity row exists.
					if(uploadLists!=null && uploadLists.size()>0)
					{
						ArrayList<String> tempList= uploadLists.get(0);
						if(tempList!=null)
						{
							Assignment assignment = new Assignment();
							assignment.setIgnoredText(tempList.get(1));
							if(uploadLists1.get(0)!=null &&  uploadLists1.get(0).get(0)!=null)
								assignment.setId(uploadLists1.get(0).get(0));
							assignment.setName(tempList.get(3));
							assignment.setCourse(tempList.get(4));
							assignment.setTimeModified(ApplicationUtil.getCurrentUnixTime()+"");
							assignment.setTopicName(tempList.get(2));
							NotificationItem notificationItem = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
							if(notificationItem!=null)
							{
								notificationItem.setType("AssignmentNotSubmittedActivity");
								notificationItem.inputData(assignment, context);
							}
							ActivityNotifier.getInstance().notifyActivity(notificationItem);
						}
					}
					
					
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			}
			else
			{
				
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
			
		}
		catch(Exception e)
		{
			// An exception from the parser or the database helpers is stored and reported as
			// worker failed, with the service name and URL as the message.
			this.exceptionMessage=e;
			this.networkFailedMessage=this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
			
		}	
	
	}
	/**
	 * Must run before a reply arrives, because it sets assignmentDTO. The map holds the text
	 * URL-encoded as UTF-8, and the URL adds the access token as wstoken along with a format
	 * parameter set to json. If anything throws, the exception is logged and setInputParameters is
	 * skipped.
	 */
	@Override
	protected void createRequestParams() 
	{
		Map <String, String> params = new HashMap<String,String>();
		assignmentDTO= (StringQuad) this.getEntityDTO();
		try
		{
			params.put("wsfunction", ApplicationConstantBase.SEND_PENDING_ASSIGNMENTS);
			params.put("userID", ApplicationUtil.userId);
			params.put("serverID", assignmentDTO.getServerId());
			params.put("modname", assignmentDTO.getModName());
			params.put("submissiontime", assignmentDTO.getSubmissionTime());
			params.put("text", URLEncoder.encode(assignmentDTO.getText(),"UTF-8"));
			params.put("wsmelimuserviceversion", "v2");
			params.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
			params.put("timestamp",lgnDTO.getTimestamp()+"");
			
		   	setServiceURL(ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wsfunction="+ApplicationConstantBase.SEND_PENDING_ASSIGNMENTS+
		   	"&wstoken="+ApplicationUtil.accessToken+""+"&submissiontime="+assignmentDTO.getSubmissionTime()+"&userID="+ApplicationUtil.userId+"&serverID="+assignmentDTO.getServerId()+
		   	"&wsmelimuserviceversion=v2&modname="+assignmentDTO.getModName()+
			"&text="+assignmentDTO.getText()+"&timestamp="+lgnDTO.getTimestamp()+"&localdevicetoken="+lgnDTO.getLocalDeviceToken()+""+"&moodlewsrestformat=json");
			this.setInputParameters(params);
		}
		catch(Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}	
		
	}
	/**
	 * With a stored reply, this hands over to sendAssignmentSubmission. With no input parameters,
	 * it reports worker success without any request. Otherwise it fetches and stores the reply,
	 * then fires network failed for a null result or network succeeded otherwise. A thrown
	 * exception is reported as network failed.
	 */
	protected void processCommand()
	{
		Object object;
		try
		{
			if(this.response!=null)
			{
				sendAssignmentSubmission();
			}
			else if(this.getInputParameters()==null || this.getInputParameters().equals(""))
			{
				networkSuccessMessage=this.serviceName + "==" + this.serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
			else
			{
				object = getResponseFromServer();
				this.response=object;
				if(object==null)
				{
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
				else
				{
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
			}	
		}
		catch(Exception e)
		{
			this.exceptionMessage=e;
			this.networkFailedMessage=this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	/**
	 * Always returns null; the reply is kept only in the private response field.
	 */
	@Override
	public Object getServiceResponse() 
	{
		return null;
	}
	
	/**
	 * Has no effect; the activity rows passed in from sendAssignmentSubmission are not stored.
	 */
	public void setServiceResponse(Object response)
	{
		
		
	}

	@Override
	public void setException(Exception exceptionMessage) 
	{
		this.exceptionMessage = exceptionMessage;
	}
	
	/**
	 * Each run performs one phase of processCommand.
	 */
	@Override
	public void run()
	{
		this.processCommand();		
	}
	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	@Override
	public void setEntityID(String entityID) 
	{
		
	}


	@Override
	public void setDataString(String dataString) 
	{
		
	}

}
