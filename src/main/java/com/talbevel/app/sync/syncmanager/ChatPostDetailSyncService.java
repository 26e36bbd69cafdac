/*
 * Fetches the posts of one chat room page by page and saves them, as a child job that
 * ChatPostListSyncService creates for each room in its checksum response. The parent sets the room
 * id as entity id, the last known timestamp as entity time, the course id and the context before
 * setInput, and createRequestParams turns them into the request. run goes through processCommand
 * to syncChatPostDetails, and the outcome is fired as an internal network event. The parent's
 * callbacks pick those events up by matching this class's service name.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DiscussionPostListArrayDTOSerialized;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class ChatPostDetailSyncService extends PageModuleBaseActivity implements Runnable {

	@Override
	public void setException(Exception e) {
		exceptionMessage = e;
	}
	
	@Override
	public Exception getException() {
		return null;
	}

	@Override
	public Context getContext() {
		return context;
	}

	public void setServiceURL(String serviceurl) {
		serviceURL = " " + serviceurl;

	}
	
	@Override
	protected void createRequestParams() {
	
		Map<String, String> input = new HashMap<String, String>();
		input.put("wsfunction", "local_melimucourse_get_chat_room_posts");
		input.put("discussionid", getEntityId());
		input.put("lasttimemodified", getEntityTime());
		input.put("client_recieved", getClientReceived() + "");
		input.put("localdevicetoken", lgnDTO.getExtra());
		input.put("timestamp", lgnDTO.getCreatedAt() +"");
		input.put("wsmelimuserviceversion", "v2");
		// The URL carries the access token and the same values as the map, and it is the text
		// recorded in the failure and success messages.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=local_melimucourse_get_chat_room_posts"
				+ "&wstoken=" + ApplicationUtil.accessToken + "&discussionid="+ getEntityId() 
				+ "&client_recieved=" + getClientReceived() + "&timestamp=" + lgnDTO.getCreatedAt() + "&localdevicetoken=" 
				+ lgnDTO.getExtra() + "&moodlewsrestformat=json&lasttimemodified="
				+ getEntityTime() + "&wsmelimuserviceversion=v2");
		setInputParameters(input);
	}

	protected void handleProcessResult(boolean result) {

		// Internal network events are fired, not worker events, so the result reaches
		// ChatPostListSyncService, which listens for them.
		if (result) {
			
			logger.info("chat post detail list to download starts process command called");
			SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
		} else {
			logger.info("chat post detail list to download starts process command failed called");
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
		}

	}
	
	@Override
	public void setEntityID(String entityid) {
		entityId = entityid;
	}
	
	public ChatPostDetailSyncService() {
		super();
		// The parent's internalNetworkSucceed, internalNetworkFailed and startInternalNetworkHit
		// compare service names against this exact string.
		serviceName =  "local_melimucourse_get_chat_room_posts";
	}

	/**
	 * Returns false on a failed save, on a rejected page with a nonzero total count, on an
	 * exception, or on a missing token or connection while records are still pending.
	 */
	public boolean syncChatPostDetails() {
		boolean isSaved = false;
		
		try {
			// Each pass through the body ends in a return, a break or a continue, and continue is
			// reached only after a successful recursive call.
			while (offset < totalRecords) {
				//first hit the service to get the list of post from the server.
				MixedBean wsResponse = getResponseFromServer();	

				if (wsResponse == null) {
					networkFailedMessage = "local_melimucourse_get_chat_room_posts" + serviceURL;
				} else {
					networkSuccessMessage = "local_melimucourse_get_chat_room_posts" + serviceURL;
				}
				
				DiscussionPostListArrayDTOSerialized[] parseData;
				
				if(ApplicationUtil.accessToken != null && 
						!ApplicationUtil.accessToken.equals("") &&
						ApplicationUtil.checkInternetConn(context)){

					//parse the value of httpresponse to copy to the detail array list.
				    parseData = 
							ServiceResponseParser.getInstance().parseDiscussionPostList(wsResponse);
		
					if (parseData != null) {
						// A page is accepted only with success status and matching local and
						// server checksums; there is no separate fail branch, so a fail status
						// with a nonzero total reaches the next test and returns false.
						if (parseData != null && parseData[0].getStatus().trim().equals("success") && 
								parseData[0].getServerDataLocalChecksum() != null && 
								parseData[0].getServerDataLocalChecksum().trim().equals(parseData[0].getServerChecksum()))
						{
							//set the records found from the response to totalrecord variable
							//and increase the offset.
							totalRecords = parseData[0].getTotalcount();
							// For example, with 30 posts and pages of 10, offset becomes 10, then
							// 20 and 30 in two nested calls.
							offset += parseData[0].getData().size();				

							if (totalRecords > 0) {
								// The save receives the room id and the course id that the parent
								// set.
								isSaved = DBAdapter.getInstance(context).
										saveChatRoomPosts(parseData[0],context, getEntityId(), ApplicationConstantBase.isRegularSyc, getCourseID());
								
								if (!isSaved) {
									return isSaved;
								}
								
		
								// An empty page while records remain skips the recursion, and the
								// method returns true rather than failing.
								if (totalRecords != offset && totalRecords != offset && offset <= totalRecords
										&& !parseData[0].getData().isEmpty()) {
									//more records are left on the server and this page brought rows, fetch the next page
									setOffset(offset);
									setTotalRecords(totalRecords);
									setInput();
									// A false result from the next page is passed up at once;
									// after a true one, continue re-checks the loop against the
									// offset and total the recursion advanced, and once offset
									// reaches the total the loop exits and this page's isSaved,
									// true, is returned.
									if (!syncChatPostDetails()) {
										return false;
									}
									continue;
								}
								
							}else{
								SyncAlertLogger.debug("chat post content sync ", "chat post list  have Blank Value");
							}	
						} else if (parseData[0] == null || parseData[0].getTotalcount() != 0) {
							return false;
						} else {
							// A rejected page with a zero total sets totalRecords to -1, which
							// keeps the loop from running again, and true is returned.
							totalRecords = -1;
						}
					}else{
					   SyncAlertLogger.debug("course content sync ", "chat post detail response details list is empty--------");
					}
					return true;
				}

				//no access token or no internet connection: fail unless all records are already received.
				if (totalRecords != offset) {
					// Offset is not changed on this path, so the check compares the values left by
					// earlier pages.
					return false;
				}
				break;
			}
		} catch(Exception ex){
			// Any exception gives a false result, with the exception and the failure message kept
			// on the object.
			exceptionMessage = ex;
			isSaved = false;
			networkFailedMessage = "local_melimucourse_get_chat_room_posts" + serviceURL;
		}
		return isSaved;
	}

	/**
	 * Runs the paged fetch and then fires one internal event for its result.
	 */
	protected void processCommand() {
		boolean succeed = syncChatPostDetails();
		
		handleProcessResult(succeed);
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public String getNetworkFailedLog() {
		return networkFailedMessage;
	}

	@Override
	public String getNetworkSuccessLog() {
		return networkSuccessMessage;
	}


	@Override
	public CourseDetail getServiceAuthParams() {
		return lgnDTO;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getEntityTime() {
		return entityTime;
	}

}
