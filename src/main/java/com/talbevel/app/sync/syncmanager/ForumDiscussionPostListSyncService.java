/*
 * Collects the post checksum of each stored discussion in the current user's courses, sends them
 * in one request, and turns each record of the reply into a queued detail-post fetch.
 * processCommand works in two passes keyed on the stored response: with no response it posts the
 * payload built by createRequestParams, and with a response it runs syncPostDetails. Detail
 * services started here come back through startInternalNetworkHit to the SyncQueueManager. Their
 * results arrive in the synchronized internalNetwork callbacks, which decide when this worker
 * reports success or failure.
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

/**
 * Sync worker that sends the checksum of every stored discussion in the user's courses to
 * local_melimucourse_get_discussions_post_checksum. It then starts one
 * ForumDiscussionPostDetailSyncService per returned entry. It subscribes to internal network
 * events when built, and unsubscribes on the paths that report success and when a detail fetch
 * fails.
 */
public class ForumDiscussionPostListSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber  
{
	/**
	 * Reply from the POST. It also selects the pass in processCommand: null means the request has
	 * not been sent yet.
	 */
	private Object response = null;
	/**
	 * Records parsed from the reply. text2 holds the discussion id (or -1) and text5 the modified
	 * time, and internalNetworkSucceed checks incoming detail results against this list.
	 */
	ArrayList<DataRecord> forumPosts = null;

	public ForumDiscussionPostListSyncService() 
	{
		entityClassName = ForumDiscussionPostListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_discussions_post_checksum";	
		// Subscribing before any request lets the detail fetches started later report back to this
		// instance. The finishing paths below unsubscribe again.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();
	}

	// Builds the "discussionId,checksum|||..." payload for all discussions of the user's courses.
	public String buildChecksumData()
	{
		String data = "";
		// The user id is escaped as an SQL string literal, so the join of course and course_user
		// compares it as text.
		String searchQuery = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId));
		printLog.printInfoLog("forum discussion post course content sync ",  "topic forum discussion post course query for course id is---->" + searchQuery);
		ArrayList<ArrayList<String>> courseData = ApplicationUtil.getInstance().selectListFromQuery(searchQuery, context);

		String entityId = "";
		String username = "";
		String postchecksum = "";
		if(courseData != null && !courseData.isEmpty())
		{
			// These shared static counters expose progress: totalDataSize is the course count and
			// currentDownloadIndex the 1-based course being read, e.g. 2 of 5.
			ApplicationUtil.totalDataSize = courseData.size();
			for (int i = 0; i < courseData.size(); i++)
			{
				ApplicationUtil.currentDownloadIndex = i + 1;
				String courseId = courseData.get(i).get(0);
				String whereCondtion = "course=" + DatabaseUtils.sqlEscapeString(String.valueOf(courseId));
				// Each row comes back as [server_discussion_id, forum_discussion_post_checksum],
				// and the loop below reads the two columns by position.
				ArrayList<ArrayList<String>> listLocal = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion", new String[]{"server_discussion_id","forum_discussion_post_checksum"},whereCondtion, context);
				if(listLocal != null && listLocal.size() > 0)
				{
					for (int j = 0; j < listLocal.size(); j++)
					{
						ArrayList<String> subRow = listLocal.get(j);
						username  = subRow.get(0);
						postchecksum = subRow.get(1);
						data = data + postchecksum;
						// Example: rows (12, abc) and (15, def) build "12,abc|||15,def|||", and
						// the trim below turns that into "12,abc|||15,def".
						entityId = entityId + username + "," + postchecksum + "|||";
					}
				}
				else
				{
					printLog.printInfoLog("forum discussion post course content sync ","there are no forum discussions");
				}
			}
		}	
		// Drops the trailing "|||" separator. With no courses or no discussions entityId stays
		// empty and is returned as the empty string.
		if(entityId != null && entityId.length() >3)
		entityId = entityId.substring(0,entityId.length()-3);
		
		return entityId;
	}

	@Override
	public void startInternalNetworkHit(INetworkService service) 
	{
		// Only detail-post services are queued here; start events for any other service are
		// ignored by this worker.
		if (service.getServiceName() != null && service.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL))
		{
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}

	@Override
	protected void createRequestParams() 
	{
		String data = buildChecksumData();
		// With an empty payload no URL or parameters are set, so processCommand can take its
		// blank-input branch and finish without a request.
		if(data != null && !data.isEmpty())
		{
			printLog.printInfoLog("forum disucssion post list detail", "data check forum list is--> " + data);
			Map<String, String> inputParameters = new HashMap<String, String>();
			inputParameters.put("wsfunction", "local_melimucourse_get_discussions_post_checksum");
			inputParameters.put("data", data);
			inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
			inputParameters.put("timestamp", "" + lgnDTO.getTimestamp());
			// The same payload, token and timestamp go into both the query string and the POST
			// parameter map.
			String serviceRequestUrl = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_discussions_post_checksum&data=" +data + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&timestamp="+ lgnDTO.getTimestamp();
			setServiceURL(serviceRequestUrl);
			setInputParameters(inputParameters);
		}		
	}
	
	@Override
	public Object getServiceResponse() {
		// Always null, so listeners get no reply object from this worker itself.
		return null;
	}

	public void setServiceURL(String serverURL) 
	{
		this.serviceURL = serverURL;
	}

	@Override
	public void setException(Exception exception) 
	{
		this.exceptionMessage = exception;
	}

	
	public void syncPostDetails() throws Exception {
		try
		{
		
			// The stored response is cast to MixedBean. Any other type throws ClassCastException,
			// which the outer catch rethrows to processCommand.
			forumPosts = ServiceResponseParser.getInstance().parseForumPostTimestamps((MixedBean) response);
			if(forumPosts != null && !forumPosts.isEmpty())
			{
				if (forumPosts != null && !forumPosts.isEmpty())
				{
					for(int i = 0;i <forumPosts.size(); i++)
					{
						String entityId = forumPosts.get(i).getText2();
						printLog.printInfoLog("forum discussion post list", "data check forum list value in response is--> " + entityId);
						// "-1" marks an entry the server has no list for. The worker then
						// unsubscribes and reports success, but the loop still goes on to the
						// remaining records.
						if(entityId != null && entityId.equals("-1"))
						{
							printLog.printInfoLog("forum discussion post list", "forum list not exist on server for entityId===> "+ entityId);
							SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
							SyncEventManager.getInstance().fireEventWorkerSucceed(this);
						}
						else
						{
							String modifiedTime = forumPosts.get(i).getText5();
							try {
								INetworkService forumPostDetailService = null;
								// Each other record gets its own detail service carrying the
								// discussion id and modified time. Firing the start event routes
								// it through startInternalNetworkHit to the queue.
								forumPostDetailService = SyncManager.getInstance().createService(ForumDiscussionPostDetailSyncService.class);
								if (forumPostDetailService != null)
								{
									forumPostDetailService.setEntityID(entityId);
									forumPostDetailService.setEntityTime(modifiedTime);
									forumPostDetailService.setContext(getContext());
									forumPostDetailService.setInput();
								}
								SyncEventManager.getInstance().fireEventStartInternalNetwork(forumPostDetailService);
							} catch (Exception e) {
								// A failure while building one detail service ends the loop and
								// rethrows. Fetches already started keep their own callbacks.
								exceptionMessage = e;
								networkFailedMessage = serviceName + serviceURL;
								throw e;
							}
						}
					}
				}
				else
				{
					printLog.printInfoLog("forum discussion post list","data check survey list is blank this course does not have survey");
				}
			} 
			else 
			{
				printLog.printInfoLog("forum discussion post list", "data check course list is blank for forum");
				// An empty reply marks the module type isBlank and ends the worker with success
				// right away.
				setModuleType("isBlank");
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		}
		catch (Exception e) 
		{
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}
	}

	
	/**
	 * Every exception in either pass ends as a network-failed event carrying the service name
	 * joined to the URL.
	 */
	protected void processCommand() {

		try 
		{
			if (response != null)
			{
				syncPostDetails();
			}
			else
			{
				if (getInputParameters() == null || getInputParameters().equals("")) 
				{
					setModuleType("isBlank");
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} 
				else 
				{
					// Stores the reply so the next call parses it instead of posting again.
					response = getResponseFromServer("POST");
					if (response == null) 
					{
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					} 
					else 
					{
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}
				}
			}
		} 
		catch (Exception e) 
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
	public void updateFileProgress(INetworkService service, boolean isDownloading)
	{
		
	}
	
	/**
	 * A single failed detail fetch fails the whole worker and unsubscribes it, and failures of
	 * other services are ignored. synchronized serialises callbacks from fetches running at the
	 * same time.
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService value) 
	{
			try 
			{
				if (value.getServiceName() != null && value.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL)) 
				{
					
					networkFailedMessage = value.getServiceName() + value.getServiceURL();
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			} catch (Exception err) 
			{
				networkFailedMessage = value.getServiceName() + value.getServiceURL();
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		}
	
	@Override
	public synchronized void internalNetworkSucceed(INetworkService value) 
	{
				try 
				{
					// Only detail-post results are handled. Once every discussion's posts are in, this
					// worker unsubscribes and reports it succeeded: the sync's end stops the fetches
					// still going.
					if (value.getServiceName() != null && value.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL)
							&& allPostsReported(forumPosts, value))
					{
							SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
							SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}
				} 
				catch (Exception err) 
				{
					// An exception while checking completion is reported as a failure of that
					// detail service, not directly as a failure of this worker.
					networkFailedMessage = value.getServiceName() + value.getServiceURL();
					exceptionMessage = err;
					SyncEventManager.getInstance().fireEventInternalNetworkFailed(value);
				}
		}
}
