/*
 * Downloads one forum's discussions page by page, saves each page to the local database and
 * reports the outcome as an internal network event. The creator sets entity id (the forum id),
 * entity time and context, then calls setInput. downloadDiscussionPages advances the shared offset
 * and totalRecords fields, calling setInput again and recursing for each further page.
 * processCommand turns its boolean result into internal network succeed or failed.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DiscussionListArrayDTOSerialized;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class ForumDiscussionDetailSyncService extends
		PageModuleBaseActivity implements Runnable {

	/**
	 * Last parsed page array; only index 0 is read.
	 */
	DiscussionListArrayDTOSerialized []  discussionItems = null ;
	
	public ForumDiscussionDetailSyncService(){
		serviceName = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL;
	}
			
	/**
	 * The same values go into the POST map and the URL query; client_received carries the current
	 * offset, which is why the paging code calls setOffset and then setInput before each further
	 * page.
	 */
	@Override
	protected void createRequestParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("wsfunction",
				ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL);
		parameters.put("forumid", getEntityId());
		parameters.put("lasttimemodified", getEntityTime());
		parameters.put("client_received", ("" + getOffset()));
		parameters.put("localdevicetoken", lgnDTO.getExtra());
		parameters.put("timestamp", lgnDTO.getCreatedAt()+"");
		parameters.put("wsmelimuserviceversion", "v2");
		//setting the service url
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL
				+ "&wstoken="
				+ ApplicationUtil.accessToken
				+"&forumid="
				+ getEntityId()
				+ "&client_recieved="
				+ getOffset()+
				"&timestamp="
				+ lgnDTO.getCreatedAt()+"&localdevicetoken="+lgnDTO.getExtra()+"&moodlewsrestformat=json&lasttimemodified="+getEntityTime()+"&wsmelimuserviceversion=v2");
		setInputParameters(parameters);	
	}
	
	/**
	 * A true result goes through setServiceResponse, which only fires internal network succeed;
	 * false fires internal network failed.
	 */
	protected void handleProcessResult(boolean resultcode) {

		if (resultcode) {
            logger.info("forum discussion detail list to download starts process command called");
			setServiceResponse(discussionItems);
		} else {
            logger.info("forum discussion list to download starts process command failed called");
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);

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
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	/**
	 * Loops while offset < totalRecords. A page is accepted only when its status is "success" and
	 * its local checksum equals the server checksum; then totalRecords takes the server total and
	 * offset grows by the page size. Example: total 25 with pages of 10 moves offset 0, 10, 20,
	 * 25; the deepest call breaks on equality, each enclosing loop exits on its condition, and the
	 * final check returns true.
	 */
	public boolean downloadDiscussionPages() {
		boolean isDataExists = false;
		while (offset < totalRecords) {
			MixedBean output = null;

			try {

				// web service hit

				output = getResponseFromServer();
				if (output == null) {
					networkFailedMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL
							+ serviceURL;
				} else {

					networkSuccessMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL
							+ serviceURL;
				}

				if (ApplicationUtil.accessToken != null
						&& !ApplicationUtil.accessToken.equals("")
						&& ApplicationUtil.checkInternetConn(context)) {
					discussionItems = ServiceResponseParser.getInstance()
							.parseDiscussionList(output);

					if (discussionItems != null) {
						if (discussionItems != null
								&& discussionItems[0].getStatus().trim()
								.equals("success")
								&& discussionItems[0].getServerDataLocalChecksum() != null
								&& discussionItems[0].getServerDataLocalChecksum().trim()
								.equals(discussionItems[0].getServerChecksum())) {
							
							
							totalRecords = discussionItems[0].getTotalcount();

							offset = offset+discussionItems[0].getData().size();
							if (totalRecords > 0) {
								// save Data in database
								isDataExists = DBAdapter.getInstance(context).saveForumDiscussions(
										discussionItems[0], getEntityId(), context, ApplicationConstantBase.isRegularSyc);
								if (!isDataExists) { // if failed on saving to do
													// Database operation then
													// should be break this
													// loop
											totalRecords = -1;
											break;
								}
								
								// An empty page ends the paging, as the next request would repeat it.
								if(totalRecords == offset || discussionItems[0].getData().isEmpty()){
									break;
								}else{
									if(totalRecords != offset){
										if(offset > totalRecords){
											break;
										}else{
											setOffset(offset);
											setTotalRecords(totalRecords);
											//set entity id and item for paging logic
											setInput();
											// Fetches the next page through recursion. offset is a
											// shared field, so when the call returns the while
											// condition ends this loop. The recursive result is
											// kept, together with the final offset check.
											isDataExists = downloadDiscussionPages();
										}
									}else{
										break;
									}
								}

							} else{
								// A server total of 0 counts as success with nothing saved.
								apiClient.debug("participant content sync ","forum discussion list  have Blank Value");
								isDataExists=true;
								break;
							}
						}

						else {
							// A rejected page ends the download as success only when the server
							// total is 0; otherwise offset is unchanged and the loop continues.
							if(discussionItems[0] != null && discussionItems[0].getTotalcount() == 0){
								totalRecords = -1;
								isDataExists=true;
								break;
							}
						}
					} else {
						apiClient.debug(
								"course content sync ",
								"forum discussion detail response details list is empty--------");
						isDataExists = true;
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
				networkFailedMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL
						+ serviceURL;
				isDataExists = false;
				break;
			}
		}
		// Reaching the server total counts as success whatever the flag holds.
		if(totalRecords == offset){
			return true;
		}
		return isDataExists;
	}

	protected void processCommand() {
		handleProcessResult(downloadDiscussionPages());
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

	@Override
	public void setServiceResponse(Object response) {
		// the response itself is not kept; only the success event is fired
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	/**
	 * The stored URL gets a leading space, which the getServiceURL result and the log messages
	 * built from serviceURL then carry.
	 */
	public void setServiceURL(String serviceURL) {

		this.serviceURL = " "+serviceURL;
	}
}
