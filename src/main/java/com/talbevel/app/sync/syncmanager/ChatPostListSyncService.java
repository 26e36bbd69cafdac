/*
 * Finds the user's chat rooms that need their posts synced and starts one
 * ChatPostDetailSyncService per room. processCommand works in two passes keyed on cachedResponse.
 * The first pass builds a checksum string from the local chat rooms, sends it and caches the
 * response. The next pass parses one record per room and fires a start event for each detail job.
 * The object subscribes itself to internal network events in its constructor, queues matching
 * detail jobs through SyncQueueManager, and reports itself done or failed as a worker from their
 * results.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatPostListSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber{
	/**
	 * Null until the first pass fetches the checksum response; once set, later passes parse it
	 * instead of calling the server again.
	 */
	private Object cachedResponse = null;
	/**
	 * Per-room records parsed from the response, later passed to allPostsReported when a detail
	 * job succeeds.
	 */
	ArrayList<DataRecord>  chatRoomChecksums = null;
	
	public ChatPostListSyncService() {
		super();
		entityClassName = ChatPostListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_chat_post_checksum";
		// Subscribing here lets this worker receive the results of the detail jobs it starts;
		// several success paths and the exception path in processCommand remove the subscription.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();
		setIsPrior(true);
	}
	
	public String buildChatRoomChecksumData() {
		// Course ids come from the courses linked to the current user through course_user.
		String selectQuery = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + ApplicationUtil.userId + "'";
		printLog.debug("course content sync ", "topic chatroom post course query for course id is---->" + selectQuery);

		StringBuilder data = new StringBuilder();
		ArrayList<ArrayList<String>> fcdata = ApplicationUtil.getInstance().selectListFromQuery(selectQuery,context);
		String fData = "";
				
		if (fcdata != null && !fcdata.isEmpty()) {
			// totalDataSize and currentDownloadIndex are shared progress values: the course count
			// and the 1-based index of the course being read.
			ApplicationUtil.totalDataSize = fcdata.size();
			
			String forumID = "";
			
			String checksum = "";
			for (int i = 0; i < fcdata.size(); ++i) {
				ApplicationUtil.currentDownloadIndex = i + 1;
				String currentCourseID = fcdata.get(i).get(0);
				String whereclause;
				// The course id is escaped with sqlEscapeString before it goes into the where
				// clause.
				whereclause = "course=" + DatabaseUtils.sqlEscapeString(currentCourseID);
				
			ArrayList<ArrayList<String>> forumData = ApplicationUtil.
						getInstance().uploadListFromDB("chat_room", new String []{"chatroom_id", "chat_room_message_checksum"}, whereclause,context); 
				
				if (forumData != null && forumData.size() > 0 ) {
					for (int j = 0; j < forumData.size(); ++j) {
						ArrayList<String> item = forumData.get(j);
						String fID = item.get(0);
						checksum = item.get(1);
						data.append(checksum);
						// Each room adds "id,checksum|||"; rooms 7 and 9 with checksums a and b
						// give 7,a|||9,b|||.
						forumID = forumID + fID + "," + checksum + "|||";

					}
				} else {
					
					printLog.debug("course content sync ", "there are no chatrooms");
				}
				
			}
			//drop the trailing "|||" separator
			if (forumID != null && forumID.length() > 3) {
				// Cutting the last three characters gives 7,a|||9,b; with no rooms the result
				// stays empty.
				fData = forumID.substring(0, forumID.length()-3);
			} else {
				fData = forumID;	
			}
		}
		return fData;
	}
	
	@Override
	protected void createRequestParams() {
		String fData = buildChatRoomChecksumData();

		// With no local chat rooms no input parameters are set here, which processCommand treats
		// as nothing to sync.
		if (fData != null && !fData.isEmpty()) {
			
			printLog.debug("chat post list detail", "data check forum list is--> " + fData);
			
			Map<String, String> input = new HashMap<String, String>();
			input.put("wsfunction", "local_melimucourse_get_chat_post_checksum");
			input.put("data", fData);
			input.put("localdevicetoken", lgnDTO.getExtra());
			input.put("timestamp", lgnDTO.getCreatedAt() + "");

			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wstoken="
					+ ApplicationUtil.accessToken
					+ "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_chat_post_checksum"
					+ "&data="+fData+ "&localdevicetoken=" + lgnDTO.getExtra()+ "&timestamp=" + lgnDTO.getCreatedAt());

			setInputParameters(input);

		}

	}
	
	
	public void processChatRoomChecksums() throws Exception {
		try{
			chatRoomChecksums = ServiceResponseParser.getInstance().
					parseForumPostTimestamps((MixedBean)cachedResponse);
			if (chatRoomChecksums != null &&  !chatRoomChecksums.isEmpty()) {
				
				for (int i = 0; i < chatRoomChecksums.size(); i++) {
					// text2 holds the room id, and text5, read below, holds the timestamp that
					// becomes the detail job's entity time.
					String forumid = chatRoomChecksums.get(i).getText2();//get the chatroom id from server
					
					printLog.debug("chat post list", "data check forum list value in response is--> " + forumid);				
									
					// An id of -1 marks that no chat room exists on the server, and the worker
					// unsubscribes and reports success.
					if (forumid != null && forumid.equals("-1")) {	
						
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						printLog.debug("chat post list", "forum list not exist on server for entityId===> " + forumid);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
						
					} else {
						
						String ts = chatRoomChecksums.get(i).getText5();
						
						try {
							
							ArrayList<ArrayList<String>> topicIDData = null;
							topicIDData = ApplicationUtil.getInstance().uploadListFromDB("chat_room", 
									new String []{"course"},"chatroom_id=" + DatabaseUtils.sqlEscapeString(forumid),context);
							if (topicIDData != null && !topicIDData.isEmpty()) {
								for (int j = 0; j < topicIDData.size(); j++) {
									// courseId takes the value of the last matching row; if the
									// room has no local row it keeps its previous value.
									courseId = topicIDData.get(j).get(0);
								}
							}
							

							// Room id, course id, timestamp and context are all set on the detail
							// job before setInput.
							INetworkService service = 
									SyncManager.getInstance().createService(ChatPostDetailSyncService.class);
							if (service != null) {
								service.setEntityID(forumid);
								service.setCourseID(courseId);
								service.setEntityTime(ts);
								service.setContext(getContext());
								service.setInput();
							}
							
							// The start event reaches subscribers such as startInternalNetworkHit
							// below, which queues the job.
							SyncEventManager.getInstance().fireEventStartInternalNetwork(service);

						} catch (Exception exp) {
							exceptionMessage = exp;
							networkFailedMessage = serviceName + serviceURL;
							// A failure for one room is rethrown, so no later rooms are started
							// and processCommand reports the worker as failed.
							throw exp;
						}
						
					}
					
				}
				
			} else {
				
				printLog.debug("chat post list", "data check course list is blank for chatroom");
				
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);

			}

		} catch (Exception exp) {
	
			networkFailedMessage = serviceName + serviceURL;
			
			throw exp;
		}
	}
	
	protected void processCommand() {

		 try {
			   if (cachedResponse != null) {
					processChatRoomChecksums();
			   }  else  {
					
				   // Empty input means no chat rooms were found, so the worker finishes without a
				   // server call.
				   if (getInputParameters() != null && !getInputParameters().equals("")) {
						cachedResponse = getResponseFromServer();
						// A null response leaves cachedResponse null, so a later run fetches
						// again.
						if (cachedResponse == null) {
							SyncEventManager.getInstance().fireEventNetworkFailed(this);
						} else {
							networkSuccessMessage = serviceName + "==" + serviceURL;
							SyncEventManager.getInstance().fireEventNetworkSucceed(this);
						}
					} else {
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}
			}
			   } catch (Exception e) {
					
				// An exception from either pass unsubscribes this worker and reports a network
				// failure.
				exceptionMessage = e;
				networkFailedMessage = serviceName + serviceURL;
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventNetworkFailed(this);
			}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception e) {
		exceptionMessage = e;
	}
	
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {
		
		if (service.getServiceName() != null
				&& service.getServiceName().equals(
						"local_melimucourse_get_chat_room_posts")) {
			networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			SyncEventManager.getInstance().fireEventWorkerFailed(this);

		}
		
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try {
			// Once every room's posts are in, this worker unsubscribes and reports it done: the
			// sync's end stops the fetches still going.
			if (service.getServiceName() != null
					&& service.getServiceName().equals(
							"local_melimucourse_get_chat_room_posts") && allPostsReported(chatRoomChecksums, service)) {
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(
						this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception e) {
			// An exception during the check is fired as an internal failure for that job, which
			// internalNetworkFailed here turns into a worker failure.
			networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(
					service);

		}
	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {
		// Only detail jobs are queued; start events for other services are ignored by this
		// subscriber.
		if (service.getServiceName() != null
				&& service.getServiceName().equals(
						"local_melimucourse_get_chat_room_posts")) {

			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean hasError) {
		
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
	
}
