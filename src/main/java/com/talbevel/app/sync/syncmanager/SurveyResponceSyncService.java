/*
 * Syncs the current user's survey response checksums in two stages. The first processCommand call
 * fetches the checksum list for the data string and user; a later call with response set parses it
 * into surveyEntries and starts one SurveyResponceDetailSyncService per entry. Detail replies
 * arrive in internalNetworkSucceed or internalNetworkFailed, which flag the matching entry done
 * through text2 and text9. Each saved detail inserts or updates a per-user checksum row in
 * surveyresponse_checksum_users. The worker succeeds once every entry is flagged and fails when a
 * detail reply matches no entry.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SectionInfo;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This service syncs survey response data
 * 
 */

public class SurveyResponceSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber  {


	/**
	 * Raw checksum-list reply; once it is non-null, processCommand dispatches instead of fetching.
	 */
	private Object response = null;
	/**
	 * Parsed entries: text2 is the survey id, text9 the done flag and text4 the name used in
	 * success messages.
	 */
	ArrayList<DataRecord> surveyEntries = null;

	public SurveyResponceSyncService() {
		entityClassName = SurveyResponceSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_qsurvey_view_response_checksum";
		// Subscribing here lets events from the detail workers reach this object. It unsubscribes
		// itself when all entries are done (an entry of "-1" counts as done), or when a detail
		// matches no entry.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();
	}

	
	/**
	 * this method checks completion of all surveyEntries
	 * @return true when every entry has been marked done
	 */
	private boolean allEntriesDone() {
		// A null or empty list gives false; for entries flagged true, null, true the loop stops at
		// the second and returns false.
		boolean isDone = false;
		if(surveyEntries!=null && !surveyEntries.isEmpty()){
			for(int i = 0; i < surveyEntries.size(); i++){
				DataRecord dataRecord = surveyEntries.get(i);
				if(dataRecord.getText9()!=null && dataRecord.getText9().equals("true")){
					isDone = true;
				}else{
					isDone = false;
					break;
				}
			}
		}
		return isDone;
	}
	/**
	 * this method marks the entry whose response has been received
	 * @param service
	 * @return position of the marked entry, or -1
	 */
	private int markEntryDone(INetworkService service){
		int position = -1;
		if(surveyEntries!=null){
			for(int i = 0; i < surveyEntries.size(); i++){
				DataRecord dataRecord = surveyEntries.get(i);
				// The first match wins, so duplicate ids leave later copies unflagged; a null
				// entity id on the service throws NullPointerException.
				if(service.getEntityId().equals(dataRecord.getText2())){
					surveyEntries.get(i).setText9("true");
					position = i;
					break;
				}
			}
		}
		return position;
	}


	@Override
	public Context getWorkerContext() {
		return context;
	}

	@Override
	public String getWorkerServiceName() {
		return serviceName;
	}

	@Override
	public String getWorkerServiceURL() {
		return serviceURL;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}


	/**
	 * Chooses fetch or dispatch by whether a reply is held. Any exception, including one rethrown
	 * from dispatch, is reported as a network failure.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				// Parse survey question Responses

				dispatchSurveyResponseDetails();

			} else {
				// Without input parameters there is no request to send, so the worker reports
				// success straight away.
				if (getInputParameters() != null
						&& !getInputParameters().equals("")) {
					response = getResponseFromServer();
					if (response == null) {
						SyncEventManager.getInstance().fireEventNetworkFailed(
								SurveyResponceSyncService.this);
					} else {
						/**
						 * All Operations Successfully completed so fired the event
						 */
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(
								SurveyResponceSyncService.this);
					}
				} else {
					/**
					 * All Operations Successfully completed so fired the event
					 */
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(
							SurveyResponceSyncService.this);
				}

			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			/**
			 * One of the operation failed so fired the event
			 */
			SyncEventManager.getInstance().fireEventNetworkFailed(
					SurveyResponceSyncService.this);
		}
	}

   @Override
    protected void createRequestParams() {
	// Nothing is set when the data string is null or empty.
	String dataString = getDataString();
	if(dataString != null && !dataString.isEmpty()){
	printLog.debug("Survey list detail", "data check Survey list is--> "
			+ dataString);
	// here add all required parameters and call listener
	Map<String, String> params = new HashMap<String, String>();
	params.put("wsfunction", "local_melimucourse_qsurvey_view_response_checksum");
	params.put("data", dataString);
	params.put("userID", ApplicationUtil.userId);
	
	params.put("localdevicetoken",lgnDTO.getExtra());
	params.put("timestamp", lgnDTO.getCreatedAt() + "");
	
	// The URL repeats the map's values without quotes, inserts the data string as is and ends with
	// userID.
	String url = ApplicationConstantBase.SERVICE_URL
			+ "/webservice/rest/server.php?wstoken="
			+ ApplicationUtil.accessToken
			+ "&moodlewsrestformat=json"
			+ "&wsfunction="
			+ "local_melimucourse_qsurvey_view_response_checksum"
			+""
			+"&data="+dataString+ "&"
			+ "localdevicetoken"+"="+lgnDTO.getExtra()+"&"
			+ "timestamp"+"="+lgnDTO.getCreatedAt()+"&"
			+ "userID"+"="+ApplicationUtil.userId;
	setServiceURL(url);
	setInputParameters(params);
	
	
	}
	
}
	
	/**
	 * Parses the reply with parseSurveyResponseChecksums and launches one detail worker per entry.
	 * Results are settled later in the callbacks, except entries with id "-1" and an empty list,
	 * which are settled here. Exceptions are rethrown to processCommand once the failure message
	 * is set.
	 */
	public void dispatchSurveyResponseDetails() throws Exception{
		try{
		MixedBean topicsRespnce = (MixedBean) response;
		// Parse here
		ArrayList<DataRecord> topicsList = ServiceResponseParser.getInstance().parseSurveyResponseChecksums(
				topicsRespnce);
		surveyEntries =  topicsList;

		 if(surveyEntries!= null && !surveyEntries.isEmpty()){
				
			 if(surveyEntries !=null && !surveyEntries.isEmpty()){
				 // Only the total is published here; currentDownloadIndex is not advanced for this
				 // list.
				 ApplicationUtil.totalDataSize = surveyEntries.size();
				 for (int i = 0;  i < surveyEntries.size(); i++) {
				 String entityId = surveyEntries.get(i).getText2();
				 printLog.debug("survey list", "data check survey list value in response is--> "
	                      + entityId);
	            // An id of "-1" means the survey does not exist on the server. The entry is
	            // marked done, and the worker unsubscribes and reports success only once every
	            // entry is done.
	            if(entityId!=null && entityId.equals("-1")){
	            	printLog.debug("survey list", "survey list not exist on server for entityId===> "
	            			+ entityId);
	            	surveyEntries.get(i).setText9("true");
	            	if(allEntriesDone()){
	            		SyncEventManager.getInstance().removeInternalNetworkSubscriber(
	            				SurveyResponceSyncService.this);
	            		SyncEventManager.getInstance().fireEventWorkerSucceed(
	            				SurveyResponceSyncService.this);
	            	}
	            }else{ 
				try{
				 INetworkService foreignWorker = SyncManager
							.getInstance().createService(
									SurveyResponceDetailSyncService.class);
							if (foreignWorker != null) {
								// The id set here comes back through getEntityId and is how
								// markEntryDone finds the entry.
								foreignWorker.setEntityID(entityId);
								foreignWorker.setContext(getContext());
								foreignWorker.setInput();
								
							}
							SyncEventManager.getInstance()
							.fireEventStartInternalNetwork(foreignWorker);
				 
				}catch (Exception e) {
					exceptionMessage = e;
					networkFailedMessage = serviceName + serviceURL;
					throw e;
				}
	        
	            }
				}
				 
				 
			 }else {
	                printLog.debug("survey list", "data check survey list is blank " +
	                		"this course does not have survey");
	            
	            }
			
			
			
		}else{
			printLog.debug("survey list", "data check course list is blank " +
	                		"for survey");
			 // A null or empty parse result means there is nothing to sync, so the worker reports
			 // success.
			 SyncEventManager.getInstance().fireEventWorkerSucceed(
					 SurveyResponceSyncService.this);
		}
		
	}catch(Exception e){
		 networkFailedMessage = serviceName + serviceURL;
		 throw e;
	}
	}
	

	public void setServiceURL(String result) {
		this.serviceURL = result;
	}

	@Override
	public void startInternalNetworkHit(INetworkService subscriber) {

		// Only hits from the survey response detail service are queued.
		if (subscriber.getServiceName() != null
				&& subscriber.getServiceName().equals(
						"local_melimucourse_qsurvey_view_response")) {
			SyncQueueManager.getInstance()
			.startInternalNetworkHit(subscriber);
		}
	}
	
	@Override
	public synchronized void internalNetworkFailed(INetworkService subscriber1) {
		INetworkService subscriber = subscriber1; 
		// Acts only for service name ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL. A failed
		// detail counts as done, so the list still completes and the worker reports success.
		if (subscriber.getServiceName() != null
				&& subscriber.getServiceName().equals(
						ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {
			markEntryDone(subscriber);
			networkFailedMessage  = subscriber.getServiceName()
					+ subscriber.getServiceURL();
			if(allEntriesDone()){
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(
						SurveyResponceSyncService.this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(
						SurveyResponceSyncService.this);
			}
		}

	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try{
			INetworkService subscriber = service; 

		if (subscriber.getServiceName() != null && subscriber.getServiceName().equals("local_melimucourse_qsurvey_view_response")) {
			
			// A response of another type throws ClassCastException, which the catch reports as an
			// internal-network failure with this worker as the source.
			SectionInfo topiceResponse = (SectionInfo) subscriber.getServiceResponse();
			if(surveyEntries!=null && surveyEntries.size()>0){
				int position = markEntryDone(subscriber);
				if(position>-1){


					String contentFolderName = surveyEntries.get(position).getText4();
					String entityId = surveyEntries.get(position).getText2();
					// The detail is saved only for code "success" with the trimmed summary equal
					// to the title, and the title is then stored as the checksum. Otherwise the
					// entry stays flagged done and only the success message changes.
					if (topiceResponse != null 
							&& topiceResponse.getCode().trim().equals("success")
							&& topiceResponse.getSummary()!=null
							&& topiceResponse.getSummary().trim().equals(topiceResponse.getTitle())) {
						printLog.debug("Entity Id ", "Entity Id -----> "
								+ entityId);

						if(topiceResponse!=null){
							// The response url must equal this entry's id, so a reply that belongs
							// to another survey is not saved.
							if(topiceResponse.getUrl().equals(entityId)){
								// Save data here
								boolean saveCourse = DBAdapter
										.getInstance(context)
										.saveSurveyResponses(entityId, topiceResponse, getContext());
								if (saveCourse) {
									ContentValues values = new ContentValues();
									values.put("user_id", ApplicationUtil.userId);
									values.put("survey_id", entityId);
									values.put("checksum_value", topiceResponse.getTitle());
								
									// Looks up this user's row for the survey and updates it when
									// found, otherwise inserts it, so repeated syncs of one survey
									// rewrite the existing checksum.
									ArrayList<ArrayList<String>> checkSumValue = ApplicationUtil.getInstance().uploadListFromDB("surveyresponse_checksum_users", new String[]{"checksum_value"}, "user_id = '" + ApplicationUtil.userId + "' and survey_id="+DatabaseUtils.sqlEscapeString(entityId), context);
										
									  if(checkSumValue!=null && !checkSumValue.isEmpty()){
										 
										 ApplicationUtil.getInstance().updateDataInDB("surveyresponse_checksum_users", values, context, "user_id = '" + ApplicationUtil.userId + "' and survey_id="+DatabaseUtils.sqlEscapeString(entityId) , null);
									  }else{

										  ApplicationUtil.getInstance().saveCourseInDB("surveyresponse_checksum_users", null, values, context);
									   
									  }
									workerSuccessMessage  = "local_melimucourse_qsurvey_view_response_checksum"+" "+contentFolderName;

								} else {
									networkFailedMessage = serviceName
											+ subscriber.getServiceURL();


								}
							}
						}
					} else {
						printLog.debug("Survey checksum mismatch", "Survey checksum save topic is not  called log message");
						printLog.debug("survey list", "survey list values save course is not  called ");
						  workerSuccessMessage  = "local_melimucourse_qsurvey_view_response_checksum"+" "+contentFolderName+"Survey checksum save topic is not  called log message";


					}

					// Checked after every detail, saved or not, so the last detail to arrive
					// unsubscribes and reports success.
					if(allEntriesDone()){
						SyncEventManager
						.getInstance().removeInternalNetworkSubscriber(
								SurveyResponceSyncService.this);
						SyncEventManager
						.getInstance()
						.fireEventWorkerSucceed(
								SurveyResponceSyncService.this);

					}else{
						printLog.debug("course sync detail sync ", "else network succeed");
					}
				}else if(position==-1){
					MLog.warn("survey response detail received is -1 so marking it failed");	
					SyncEventManager
					.getInstance().removeInternalNetworkSubscriber(
							SurveyResponceSyncService.this);
					SyncEventManager
					.getInstance()
					.fireEventWorkerFailed(
							SurveyResponceSyncService.this);
				}
			}
		}
		}catch(Exception e){
			networkFailedMessage = service.getServiceName()
					 + service.getServiceURL();
			exceptionMessage = e;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						SurveyResponceSyncService.this);
		}



	}

	@Override
	public void run() {
		processCommand();

	}

	@Override
	public Exception getException() {
		return exceptionMessage;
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
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public Object getServiceResponse() {
		// No response object of its own is offered to other subscribers.
		return null;
	}
	
	@Override
	public Context getContext() {
		return context;
	}
	
	@Override
	public void updateFileProgress(INetworkService subscriber,
			boolean isFailed) {
	}

	@Override
	public String getEntityTime() {
		return entityTime;
	}

}
