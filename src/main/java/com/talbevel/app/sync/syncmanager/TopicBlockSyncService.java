/*
 * Downloads the block list of one topic page by page, stores each page whose status is success and
 * whose checksums match, and then deletes the blocks the server lists as removed. run hands the
 * boolean from syncTopicBlocks to onBlocksSyncResult, which fires a worker success or a network
 * failure through the event manager. Paging state lives in the inherited offset and totalRecords
 * fields, and each further page is fetched by a recursive call that advances them.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.BlockListArrayDTOSerialized;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class TopicBlockSyncService extends PageModuleBaseActivity implements
		Runnable {

	private MixedBean blockResponse = null;

	public TopicBlockSyncService() {
     
		this.entityClassName = TopicBlockSyncService.class.getSimpleName();
		this.serviceName = "local_melimucourse_blocks_list";
		
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {

		String tempDataString = getDataString();
		
		// With no data string, this call sets no URL and no parameters.
		if (tempDataString != null && !tempDataString.isEmpty()) {
			Map<String, String> requestParamDetails = new HashMap<String, String>();
			requestParamDetails.put("wsfunction",
					"local_melimucourse_blocks_list");
			requestParamDetails.put("topicid", getEntityId());
			requestParamDetails.put("localdevicetoken", lgnDTO.getLocalDeviceToken() + "");
			requestParamDetails.put("datastring", getDataString());
			requestParamDetails.put("timestamp", lgnDTO.getTimestamp() + "");
			requestParamDetails.put("clientreceived", getOffset() + "");
			requestParamDetails.put("wsmelimuserviceversion", "v2");

			String serviceURLTemp = ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wsfunction="
					+ "local_melimucourse_blocks_list"
					+ "&topicid="
					+ getEntityId()
					+ "&localdevicetoken="
					+ lgnDTO.getLocalDeviceToken()
					+ "&datastring="
					+ getDataString()
					+ "&timestamp="
					+ lgnDTO.getTimestamp()
					+ "&clientreceived="
					+ getOffset()
					+ "&wsmelimuserviceversion=v2"
					+ "&wstoken="
					+ ApplicationUtil.accessToken
					+ "&moodlewsrestformat=json";

			this.setServiceURL(serviceURLTemp);
			this.setInputParameters(requestParamDetails);
		}
	}

	protected void onBlocksSyncResult(boolean flag){
		
		if (flag) {

			logger.info("topic blocks to download starts process command called");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			
		} else {

			logger.info("topic blocks to download starts process command failed called");
			// A false result is reported as a network failure, not as a worker failure.
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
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

	public boolean syncTopicBlocks() {

		boolean flag = false;
		try {

			boolean isExecuted = false;
			String deltedBlockIds = "";
			// If offset already reaches totalRecords, the loop never runs and the method returns
			// false, which is then reported as a network failure.
			while (this.offset < totalRecords) {
				
				blockResponse = this.getResponseFromServer();
				
				if(blockResponse == null){
					networkFailedMessage  = "local_melimucourse_blocks_list" + serviceURL;
				}
				else{
					networkSuccessMessage = "local_melimucourse_blocks_list" + serviceURL;
				}

				/** Get the course id on the basis of the server id of topic */
						
				String mdl_course_md_id = "";
				
				String queryString = "course_server_id";
				String[] selectionArray = { queryString };
				String whereClause = " topic_server_id='"+String.valueOf(entityId).replace("'", "''")+"' ";
				mdl_course_md_id = ApplicationUtil
						.getInstance().getColumnFormTable(context,
								"topic", selectionArray, whereClause);
						
				// Without an access token or a connection, the fetched page is discarded and the
				// sync stops as failed.
				if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("") || !ApplicationUtil.checkInternetConn(context)) {
					
					if(totalRecords == offset){
						break;
					}
					
					isExecuted = false;
					break;
				}
				
				BlockListArrayDTOSerialized blockAryLst = null;

				blockAryLst = ServiceResponseParser.getInstance().parseBlockList(
						blockResponse, getContext());
				
				// A null parse result skips this block and reaches the failure exit below it.
				if (blockAryLst != null) {
					
					if (blockAryLst.getStatus().trim().equals("success") && blockAryLst.getServerDataLocalChecksum() != null && blockAryLst.getServerDataLocalChecksum().trim().equals(blockAryLst.getServerChecksum())) {
					
							String totalRecordTemp = blockAryLst.getTotalrecord();
							
							if(totalRecordTemp != null && !totalRecordTemp.isEmpty()){
								totalRecords = Integer.parseInt(totalRecordTemp);
							}
							
							// Offset advances by the rows in this page. For example, totalrecord
							// 120 with pages of 50, 50 and 20 rows gives offsets 50, 100 and 120,
							// and the third page ends paging.
							offset = offset + blockAryLst.getData().size();
							deltedBlockIds = blockAryLst.getDeletedblockids();
							
							if(totalRecords > 0){
								
								// isExecuted reflects only the latest page inserted by this call.
								isExecuted =  DBAdapter.getInstance(context)
										.insertTopicBlocks(blockAryLst,  mdl_course_md_id, context,entityId);
								
								if(totalRecords == offset || totalRecords == offset  || offset > totalRecords){
									
									break;
									
								}else{
									
									// The next page comes from a recursive call made after
									// setInput, and its return value is discarded. When it
									// returns, this loop re-tests the shared offset and
									// totalRecords fields it advanced, so a completed deeper call
									// ends this loop too, with this call's own isExecuted.
									setOffset(offset);
									setTotalRecords(totalRecords);
									this.setInput();
									syncTopicBlocks();
									continue;
									
								}
								
							}else{
								
								// A reported total of zero counts as a success with nothing
								// inserted.
								isExecuted = true;
								
								apiClient.logValue("topic blocks content sync ",
										"topic blocks list  have Blank Value");
								break;
							}

					}else{
						
						// On a rejected page the sync stops and counts as failed, unless
						// the server reports totalrecord "0". In that case totalRecords becomes -1
						// and the sync counts as done.
						if ((blockAryLst.getTotalrecord() == null || !blockAryLst.getTotalrecord().equals("0")) ) {
							isExecuted = false;
							break;
						}
						else{
							totalRecords = -1;
						}
						isExecuted = true;
						break;
					}

				}
				
				// Reached only when parsing returned null.
				isExecuted = false;
				break;
			}
			
			logger.info("before delete block" + deltedBlockIds);
			
			
			// block and topic ids come from the server, so quotes are escaped before they go into the query
			if(deltedBlockIds != null && deltedBlockIds.contains(",")){
				String[] blockIdsAry = deltedBlockIds.split(",");
				for(int i=0; i< blockIdsAry.length; i++){
					logger.info("which block id is going to be deleted delete block" + blockIdsAry[i]);
					ApplicationUtil.getInstance()
					.deleteRowInTable("blocks", " where block_unique_id = '"+blockIdsAry[i].replace("'", "''")+"' and topic_server_id='"+String.valueOf(getEntityId()).replace("'", "''")+"'", context);
				}
				
			}
			else if(deltedBlockIds != null && !deltedBlockIds.isEmpty()){
				ApplicationUtil.getInstance()
				.deleteRowInTable("blocks", " where block_unique_id = '"+deltedBlockIds.replace("'", "''")+"' and topic_server_id='"+String.valueOf(getEntityId()).replace("'", "''")+"'", context);
			}
			return isExecuted;
			
		} catch (Exception e) {
			// Any exception returns false, and deletions already made are kept.
			this.exceptionMessage = e;

			logger.info("If there is any exception while deleting block or someting");
			
			networkFailedMessage  = "local_melimucourse_blocks_list" + serviceURL;
		}
		return flag;
	}

	protected void processCommand() {
		onBlocksSyncResult(syncTopicBlocks());
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setEntityID(String entityid) {
		this.entityId = entityid;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;
	}

	@Override
	public void setServiceResponse(Object obj) {
	}

	public void setServiceURL(String _serviceURL) {
		// The stored URL, and so getServiceURL and the network messages built from it, begin with
		// a space.
		this.serviceURL = " "+_serviceURL;
	}
}
