/*
 * Downloads one discussion's posts page by page, saving each page through DBAdapter, and reports
 * the result as an internal network succeed or failed event. Entity id is the discussion id;
 * downloadPostPages advances the shared offset and totalRecords fields, rebuilding the request
 * with setInput and recursing for each further page. processCommand passes the boolean result to
 * handleProcessResult.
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

public class ForumDiscussionPostDetailSyncService extends
		PageModuleBaseActivity implements Runnable {

	public ForumDiscussionPostDetailSyncService(){
		serviceName = ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL;
	}
			
	/**
	 * The same values go into the POST map and the URL query; client_received sends the current
	 * offset, so each page's request depends on setOffset being called before setInput.
	 */
	@Override
	protected void createRequestParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("wsfunction",
				ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL);
		parameters.put("discussionid", getEntityId());
		parameters.put("lasttimemodified", getEntityTime());
		parameters.put("client_received", ("" + getOffset()));
		parameters.put("localdevicetoken", lgnDTO.getExtra());
		parameters.put("timestamp", lgnDTO.getCreatedAt()+"");
		parameters.put("wsmelimuserviceversion", "v2");

		//setting the service url
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL
				+ "&wstoken="
				+ ApplicationUtil.accessToken
				+"&discussionid="
				+ getEntityId()
				+ "&client_received="
				+ getOffset()+
				"&timestamp="
				+ lgnDTO.getCreatedAt()+"&localdevicetoken="+lgnDTO.getExtra()+"&moodlewsrestformat=json&lasttimemodified="+getEntityTime()+"&wsmelimuserviceversion=v2");
		setInputParameters(parameters);	
	}
	
	/**
	 * Any exception raised while firing is logged and not rethrown, so processCommand never throws
	 * from here.
	 */
	protected void handleProcessResult(boolean resultcode) {
		try {
			if (resultcode) {
	            logger.info("forum discussion post detail list to download starts process command called");
				SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);// firing
																					// internal
																					// network
																					// succeed
			} else {
	            logger.info("forum discussion post detail list to download starts process command failed called");
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						this);// firing internal network failed
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getEntityTime() {
		return entityTime;
	}

	@Override
	public Exception getException() {
		return null;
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

	/**
	 * A page counts only with status "success" and equal local and server checksums; then
	 * totalRecords takes the server total and offset adds the page size. Each parsed page is
	 * handed to setServiceResponse before these checks.
	 */
	public boolean downloadPostPages() {
		boolean isDataExists = false;
		while (offset < totalRecords) {
			MixedBean output = null;
			try {
				// web service hit
				output = getResponseFromServer();
				if (output == null) {
					networkFailedMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL
							+ serviceURL;
				} else {
					networkSuccessMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL
							+ serviceURL;
				}

				if (ApplicationUtil.accessToken != null
						&& !ApplicationUtil.accessToken.equals("")
						&& ApplicationUtil.checkInternetConn(context)) {
					DiscussionPostListArrayDTOSerialized[] discussionItems = ServiceResponseParser
							.getInstance().parseDiscussionPostList(output);

					if (discussionItems != null) {
						setServiceResponse(discussionItems);
						if (discussionItems != null
								&& discussionItems[0].getStatus().trim()
										.equals("success")
								&& discussionItems[0]
										.getServerDataLocalChecksum() != null
								&& discussionItems[0].getServerDataLocalChecksum().trim()
										.equals(discussionItems[0].getServerChecksum())) {
							totalRecords = discussionItems[0].getTotalcount();
							offset = offset + discussionItems[0].getData().size();
							
							if (totalRecords > 0) {
								// save Data in database
								isDataExists = DBAdapter
										.getInstance(context)
										.saveForumDiscussionPosts(discussionItems[0], context, getEntityId(), ApplicationConstantBase.isRegularSyc);
                                    // A failed save leaves totalRecords unchanged and breaks with
                                    // isDataExists false; the return expression still yields true
                                    // if offset already equals totalRecords.
                                    if (!isDataExists) // if failed on saving to do
                                    // Database operation then
                                    // should be break this
                                    // loop
                                        break;
								
								if (totalRecords == offset){
                                    break;
                                }
								else {
                                    // Only an offset past totalRecords reaches here, since
                                    // equality broke above; it only logs, and the while condition
                                    // then ends the loop.
                                    if (offset >= totalRecords){
                                        apiClient.debug("forum discussion post content sync ","forum discussion list total value is now saved");
                                    }
                                    else{
                                        setOffset(offset);
                                        setTotalRecords(totalRecords);
                                        // set entity id and item for paging logic
                                        setInput();
                                        // The recursive result is not kept; the shared offset
                                        // decides. Example: total 15 with pages of 10 moves offset
                                        // 0 to 10, recurses, reaches 15 and breaks; back here 15 <
                                        // 15 fails and the return sees 15 == 15, giving true.
                                        downloadPostPages();
                                    }
                                }

							} else{
								apiClient.debug("forum discussion post content sync ","forum discussion list  have Blank Value");
								isDataExists=true;
								break;
							}
						}

						else {
							// A rejected page ends the download only when the server total is 0,
							// which returns true through the flag; otherwise offset is unchanged
							// and the loop continues.
							if(discussionItems[0] != null && discussionItems[0].getTotalcount() == 0){
								totalRecords = -1;
								isDataExists=true;
								break;
							}
						}
					} else {
						apiClient.debug("course content sync ","forum discussion post detail response details list is empty--------");
						isDataExists=true;
						break;
					}
				} else {
					// Without an access token or connectivity the download stops with false.
					if(totalRecords != offset){
						isDataExists = false;
						break;
					}
				}
			} catch (Exception e) {
				exceptionMessage = e;
				networkFailedMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL + serviceURL;
				isDataExists = false;
                break;
			}
		}
        // True when offset reached the server total, otherwise the last flag; a total of 0 sets
        // totalRecords to -1 yet returns true through the flag.
        return offset == totalRecords || isDataExists;
    }

	protected void processCommand() {
		handleProcessResult(downloadPostPages());
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	/**
	 * The stored URL gets a leading space, which getServiceURL and the log messages built from
	 * serviceURL then carry.
	 */
	public void setServiceURL(String serviceURL) {

		this.serviceURL = " "+serviceURL;
	}
}
