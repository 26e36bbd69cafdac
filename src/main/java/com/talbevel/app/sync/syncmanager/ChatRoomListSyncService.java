/*
 * Downloads a course's chat room list from the web service one page at a time, saves each page
 * through DBAdapter and records the page's max date in the checksum_users table for the current
 * user, service and course. createRequestParams builds the parameter map and the full request URL
 * from the entity DTO's title (used as the course id), the tag (sent as the last-modified time)
 * and the paging offset. run calls processCommand, which passes the result of syncChatRooms to
 * onSyncComplete. Paging state lives in receivedRecords and the inherited totalRecords, and nested
 * calls to syncChatRooms share and advance both.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.DiscussionListArrayDTOSerialized;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.AppLogger;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatRoomListSyncService extends PageModuleBaseActivity implements Runnable
{
	/**
	 * Running count of rows received across pages, compared with totalRecords to decide whether
	 * another page is needed.
	 */
	private long receivedRecords;
	/**
	 * Set in createRequestParams; its title is the course id in the request, in the checksum row
	 * and as the AppLogger flag key in onSyncComplete.
	 */
	private MessageItem courseRequest;
	private MixedBean serverResponse = null;
	
	public ChatRoomListSyncService()
	{
		entityClassName = ChatRoomListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_chat_rooms";
		this.initializeLogger();
		setIsPrior(true);
	}

	@Override
	protected void createRequestParams()
	{
		// The entity DTO must be a MessageItem, or this cast throws ClassCastException.
		courseRequest = (MessageItem) this.getEntityDTO();
		
		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", this.serviceName);
		inputParams.put("courseid", courseRequest.getTitle());
		inputParams.put("lasttimemodified", this.getTag());
		inputParams.put("wsmelimuserviceversion", "v2");
		
		inputParams.put("client_recieved", this.getOffset()+"");
		inputParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken()+"");
		inputParams.put("timestamp", lgnDTO.getTimestamp()+"");
		// The URL carries the same request values as a query string, plus the access token and the
		// JSON response format.
		String urlToService = ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?" + "wsfunction=local_melimucourse_get_chat_rooms" + "&wstoken=" + ApplicationUtil.accessToken +
							"&courseid="+courseRequest.getTitle()+
							"&lasttimemodified="+this.getTag()+
							"&client_recieved="+lgnDTO.getClientReceived()+				
							"&timestamp="+lgnDTO.getTimestamp()+
							"&localdevicetoken="+lgnDTO.getLocalDeviceToken()+								
							"&moodlewsrestformat=json"+
							"&wsmelimuserviceversion=v2";		
		this.setServiceURL(urlToService);		
		this.setInputParameters(inputParams);	
	}

	@Override
	public void setEntityID(String entityId)
	{
		this.entityId = entityId;
		
	}
	/**
	 * The course flag is set to whether the sync worked. A failed sync is reported as a network
	 * failure. Worker success fires only once every AppLogger flag is set. Otherwise this service
	 * is just dropped from the total service list.
	 */
	protected void onSyncComplete(boolean totalRecordsProcessed) 
	{
		
		AppLogger logger = AppLogger.getInstance();
		logger.setFlag(courseRequest.getTitle(), totalRecordsProcessed);
		if (!totalRecordsProcessed)
		{
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
		else if (logger.areAllFlagsSet()) 
		{
			this.logger.info("chatroom list to download starts process command called");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} 
		else 
		{
			// Each check runs before remove, so a missing list or a name already removed leaves
			// things unchanged.
			if (this.getTotalServiceArrayList() != null)
				if (this.getTotalServiceArrayList().contains(this.serviceName))
					this.getTotalServiceArrayList().remove(this.serviceName);
		}
				
	}
	@Override
	public void setException(Exception ex)
	{
		this.exceptionMessage = ex;		
	}
	public void setServiceURL(String serviceURL)
	{
		// Failure and success messages are built as the service name plus this field, so the
		// leading space separates the two.
		this.serviceURL = " "+serviceURL;
	}
	public boolean syncChatRooms() 
	{
		// Stays false unless a page with a positive total count is saved; it is returned only when
		// the loop exits without an early return.
		boolean suceess = false;
		// processing the pages to save the data
		try
		{
		// If receivedRecords already equals or exceeds totalRecords on entry, no page is fetched
		// and the method returns false.
		while (receivedRecords < totalRecords)
		{
			// A null response only records the failure message; the null is still handed to the
			// parser below.
			serverResponse = this.getResponseFromServer();
							
			if (serverResponse == null)
			{
				this.networkFailedMessage = "local_melimucourse_get_chat_rooms" + this.serviceURL;				
			}
			else
			{
				this.networkSuccessMessage = "local_melimucourse_get_chat_rooms" + this.serviceURL;
			}
			// With no access token, control skips to the check below, which fails the sync unless
			// every record has already arrived.
			if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) 
			{
				// checking network connection
				boolean isConExist = ApplicationUtil.checkInternetConn(context);
				// When offline, the sync fails if records are still outstanding; otherwise the
				// loop ends.
				if (!isConExist) 
				{
					if (totalRecords != receivedRecords) 
					{
						return false;
					}
					break;
				}
				DiscussionListArrayDTOSerialized[] response = 
						ServiceResponseParser.getInstance().parseDiscussionList(serverResponse);
					if (response != null && response.length > 0) 
						{
						// A page is accepted only when its status is "success" and its local
						// checksum equals the server checksum.
						if (response != null && response[0].getStatus().trim().equals("success") 
								&& response[0].getServerDataLocalChecksum() != null 
								&& response[0].getServerDataLocalChecksum().trim().
								equals(response[0].getServerChecksum())) 
								{
							totalRecords = response[0].getTotalcount();
							// Example: a total count of 50 and a first page of 20 rows make
							// receivedRecords 20, leaving 30 for later pages.
							receivedRecords = receivedRecords + response[0].getData().size();
							if (totalRecords > 0)
								{
								// saving the data to the database					
								suceess = DBAdapter.getInstance(context).saveChatRooms(response[0], this.getEntityId(), context,
										ApplicationConstantBase.isRegularSyc);
								
								// A failed save ends the sync with false before the checksum row
								// is written.
								if(!suceess)
									return suceess;
								
								String chatsId = response[0].getMaxdate();
								String userids = ApplicationUtil.userId;
								String course_id = courseRequest.getTitle();
								String service_name = "local_melimucourse_get_chat_rooms";
								// now saving the courses check which user and which course are updating
								ContentValues contentValues; // content value object
								contentValues = new ContentValues();
								contentValues.put("checksum_value", chatsId);
								contentValues.put("service_name",service_name);
								contentValues.put("course_id",course_id);
								contentValues.put("user_id",userids);																		
								// get the data to check previous value
								String[] columns = { "checksum_value" };
								String whereClause = "user_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(userids))
										+ " and service_name=" + DatabaseUtils.sqlEscapeString(service_name)
										+ " and course_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(course_id));
								ArrayList<ArrayList<String>> valuesList = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", columns, whereClause, context);
								// An existing row for this user, service and course is updated;
								// otherwise a new row is inserted.
								if (valuesList != null && !valuesList.isEmpty()) 
								{
									ApplicationUtil.getInstance().updateDataInDB("checksum_users", contentValues, context, whereClause, null);
									SyncAlertLogger.log("course content sync ", "chatroom details  checksum is in update course");
								} 
								else 
								{
									SyncAlertLogger.log("course content sync ", "chatroom details checksum there are no CHATS");
									ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, contentValues, context);
								}

								// checking if more records remain and this page brought rows
								if (totalRecords != receivedRecords && totalRecords != receivedRecords && receivedRecords <= totalRecords
										&& !response[0].getData().isEmpty())
								{
									// set values to continue to next set of records
									this.setOffset(receivedRecords);
									this.setTotalRecords(totalRecords);											
									
									// create parameters
									this.setInput();						
									// recursive function to hit the next page
									if (!syncChatRooms())
										return false;
									// The nested call advances the shared counters, so the loop
									// test sees its progress. For example, if it reaches 50 of 50,
									// the loop ends and this call returns its own saved-page
									// result.
									continue;
								}
								}
							 else 
							{
								// A valid page with a total count of zero or below saves nothing
								// and still ends in the true return below.
								SyncAlertLogger.log("chatroom list sync ", "chatroom list  have Blank Value");
							}
						}
						else
							{
							// When status or checksum do not match, a non-zero total count fails
							// the sync. A zero count sets totalRecords to -1 so the loop
							// ends.
							if (response[0] == null || response[0].getTotalcount() != 0)
								return false;
							totalRecords = -1;
							}
					}
					else 
					{
						// A null or empty parse result is only logged and then counts as success.
						SyncAlertLogger.log("course content sync ", "chatroom response details list is empty--------");												
					}
					// Every page that does not continue with a nested call ends here with true,
					// including the last page, where receivedRecords equals totalRecords.
					return true;
				}
			// Reached only when no access token is set.
			if (totalRecords != receivedRecords) 
			{
				return false;
			}
			break;
			}
		return suceess;
		}
		catch (Exception e)
		{
			// Any exception is recorded and the method returns false, which onSyncComplete reports
			// as a network failure.
			this.exceptionMessage = e;			
			this.networkFailedMessage = "local_melimucourse_get_chat_rooms" + this.serviceURL;			
		}
		return false;
	}


	protected void processCommand() 
	{
		onSyncComplete(syncChatRooms());

	}
	
	@Override
	public Object getServiceResponse()
	{
		// No response is kept for callers, so this always returns null.
		return null;
	}
	
	@Override
	public void setServiceResponse(Object response)
	{
		
	}
	
	@Override
	public void run()
	{
		this.processCommand();		
	}

}
