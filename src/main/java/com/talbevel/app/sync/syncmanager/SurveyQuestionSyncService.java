/*
 * Syncs survey questions in two stages for a data string supplied by the base class. While
 * response is null, processCommand sends the list request built by createRequestParams and keeps
 * the reply. When processCommand runs again with response set, dispatchSurveyQuestionDetails
 * parses the reply into surveyEntries and starts one SurveyQuestionDetailSyncService per entry
 * through SyncEventManager. Each detail reply comes back through internalNetworkSucceed or
 * internalNetworkFailed, which flags its entry done by matching the worker's entity id against
 * text2 and setting text9 to "true". Once every entry is flagged, the worker unsubscribes and
 * fires worker-succeed, so surveyEntries is the state all these callbacks share.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ModuleSection;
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
 * This service syncs survey question list data
 * 
 */

public class SurveyQuestionSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {


	/**
	 * Holds the raw list reply; whether it is non-null decides if processCommand fetches or
	 * dispatches.
	 */
	private Object response = null;
	/**
	 * Parsed list entries: text2 is the survey id, text9 the done flag, text1 the title and text4
	 * the name used in success messages.
	 */
	ArrayList<DataRecord> surveyEntries = null;

	public SurveyQuestionSyncService() {
		entityClassName = SurveyQuestionSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_survey_questions_List";
		// Subscribing here lets events from the detail workers reach this object. It unsubscribes
		// itself when all entries are done, when the list is empty or there is nothing to send,
		// and when the list fetch fails.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();
	}

	
	/**
	 * this method checks completion of all surveyEntries
	 * @return true when every entry has been marked done
	 */
	private boolean allEntriesDone() {
		// Starts false, so a null or empty list never counts as done; for entries flagged true,
		// true, null the loop stops at the third and returns false.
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
				// Only the first entry with a matching id is flagged, so a duplicate id leaves
				// later copies open and allEntriesDone false; a null entity id on the service
				// throws NullPointerException here.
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
	 * Runs on each run() call and picks its step from response: dispatch when a reply is held,
	 * otherwise fetch it. Any exception, including one rethrown by the dispatch step, unsubscribes
	 * this worker and reports a network failure.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				// Parse survey questions

				dispatchSurveyQuestionDetails();

			} else {
				// No input parameters, as when createRequestParams got an empty data string, means
				// nothing to fetch, so the worker reports success at once.
				if (getInputParameters() != null
						&& !getInputParameters().equals("")) {
					response = getResponseFromServer();
					// A null reply counts as a failed fetch; the subscription is dropped first so
					// detail events no longer reach this worker.
					if (response == null) {
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(
								SurveyQuestionSyncService.this);
						SyncEventManager.getInstance().fireEventNetworkFailed(
								SurveyQuestionSyncService.this);
					} else {
						/**
						 * All Operations Successfully completed so fired the event
						 */
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(
								SurveyQuestionSyncService.this);
					}
				} else {
					/**
					 * All Operations Successfully completed so fired the event
					 */
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(
							SurveyQuestionSyncService.this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(
							SurveyQuestionSyncService.this);
				}

			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			/**
			 * One of the operation failed so fired the event
			 */
			SyncEventManager.getInstance().removeInternalNetworkSubscriber(
					SurveyQuestionSyncService.this);
			SyncEventManager.getInstance().fireEventNetworkFailed(
					SurveyQuestionSyncService.this);
		}
	}

   @Override
    protected void createRequestParams() {
	// Params and URL are set only for a non-empty data string; otherwise both keep their previous
	// values.
	String dataString = getDataString();
	if(dataString != null && !dataString.isEmpty()){
	printLog.debug("Survey list detail", "data check Survey list is--> "
			+ dataString);
	// here add all required parameters and call listener
	Map<String, String> params = new HashMap<String, String>();
	params.put("wsfunction", "local_melimucourse_get_survey_questions_List");
	params.put("data", dataString);
	
	params.put("localdevicetoken",lgnDTO.getExtra());
	params.put("timestamp", lgnDTO.getCreatedAt() + "");
	
	// The URL repeats the map's values, wrapping function name, data, device token and timestamp
	// in single quotes, with the data string inserted as is.
	String url = ApplicationConstantBase.SERVICE_URL
			+ "/webservice/rest/server.php?wstoken="
			+ ApplicationUtil.accessToken
			+ "&moodlewsrestformat=json"
			+ "&wsfunction="
			+ "'local_melimucourse_get_survey_questions_List'"
			+""+"&data="+"'"+dataString+"'"
			+ "&"
			+ "localdevicetoken"+"="+"'"+lgnDTO.getExtra()+"'&"
			+ "timestamp"+"="+"'"+lgnDTO.getCreatedAt()+"'";
				
	setServiceURL(url);
	setInputParameters(params);
	
	
	}
	
}
	
	/**
	 * Parses the stored reply with parseCourseChecksums into surveyEntries and launches one detail
	 * worker per entry. Completion is decided later in the callbacks, except for entries with id
	 * "-1" and for an empty list, which are settled here. Exceptions are rethrown to
	 * processCommand after the failure message is set.
	 */
	public void dispatchSurveyQuestionDetails() throws Exception{
		try{
		MixedBean topicsRespnce = (MixedBean) response;
		// Parse here
		ArrayList<DataRecord> topicsList = ServiceResponseParser.getInstance().parseCourseChecksums(
				topicsRespnce);
		surveyEntries =  topicsList;

		 if(surveyEntries!= null && !surveyEntries.isEmpty()){
				
			 if(surveyEntries !=null && !surveyEntries.isEmpty()){
				 // Publishes progress globally: for three entries totalDataSize is 3 and
				 // currentDownloadIndex steps 1, 2, 3 as each entry is handled.
				 ApplicationUtil.totalDataSize = surveyEntries.size();
				 for (int i = 0;  i < surveyEntries.size(); i++) {
					 ApplicationUtil.currentDownloadIndex = i+1;
				 String entityId = surveyEntries.get(i).getText2();
				 printLog.debug("survey list", "data check survey list value in response is--> "
	                      + entityId);
	            // An id of "-1" means the survey does not exist on the server. The entry is marked
	            // done, and the worker unsubscribes and reports success only once every entry is done.
	            if(entityId!=null && entityId.equals("-1")){
	            	surveyEntries.get(i).setText9("true");
	            	printLog.debug("survey list", "survey list not exist on server for entityId===> "
	            			+ entityId);
	            	if(allEntriesDone()){
	            		SyncEventManager.getInstance().removeInternalNetworkSubscriber(
	            				SurveyQuestionSyncService.this);
	            		SyncEventManager.getInstance().fireEventWorkerSucceed(
	            				SurveyQuestionSyncService.this);
	            	}
	            }else{ 
				try{
				 INetworkService foreignWorker = SyncManager
							.getInstance().createService(
									SurveyQuestionDetailSyncService.class);
							if (foreignWorker != null) {
								// The id given to the detail worker comes back through getEntityId
								// and is how markEntryDone finds the entry.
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
			 // A null or empty parse result means there are no surveys to sync, so the worker
			 // finishes as a success.
			 SyncEventManager.getInstance().removeInternalNetworkSubscriber(
					 SurveyQuestionSyncService.this);
			 SyncEventManager.getInstance().fireEventWorkerSucceed(
					 SurveyQuestionSyncService.this);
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

		// Only hits from the survey question detail service are queued; hits from other services
		// are left alone.
		if (subscriber.getServiceName() != null
				&& subscriber.getServiceName().equals(
						"local_melimucourse_get_survey_question_detail")) {
			SyncQueueManager.getInstance()
			.startInternalNetworkHit(subscriber);
		}
	}
	
	@Override
	public synchronized void internalNetworkFailed(INetworkService subscriber1) {
		INetworkService subscriber = subscriber1; 
		// Acts only for workers whose service name equals
		// ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL. A failed detail still counts as done,
		// so the list can finish and the worker reports success, with the failure kept in
		// networkFailedMessage.
		if (subscriber.getServiceName() != null
				&& subscriber.getServiceName().equals(
						ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {
			networkFailedMessage  = subscriber.getServiceName()
					+ subscriber.getServiceURL();
			markEntryDone(subscriber);
			if(allEntriesDone()){
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(
						SurveyQuestionSyncService.this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(
						SurveyQuestionSyncService.this);
			}
		}

	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try{
			INetworkService subscriber = service; 

		if (subscriber.getServiceName() != null && subscriber.getServiceName().equals("local_melimucourse_get_survey_question_detail")) {
			// The cast happens before the entries check; a response of another type throws
			// ClassCastException, which the catch turns into an internal-network-failed event for
			// this worker.
			ModuleSection topiceResponse = (ModuleSection) subscriber.getServiceResponse();
			if(surveyEntries!=null && surveyEntries.size()>0){
				int position = markEntryDone(subscriber);
				// A position of -1, meaning no entry has that id, does nothing further here.
				if(position>-1){


					String title = surveyEntries.get(position).getText1();
					String contentFolderName = surveyEntries.get(position).getText4();
					String entityId = surveyEntries.get(position).getText2();
					// The detail is saved only when the code is "success" and the trimmed title
					// equals the summary; the summary is then stored as the checksum. In any other
					// case the entry stays flagged done and only the success message changes.
					if (topiceResponse != null 
							&& topiceResponse.getCode().trim().equals("success")
							&& topiceResponse.getTitle()!=null
							&& topiceResponse.getTitle().trim().equals(topiceResponse.getSummary())) {
						printLog.debug("Entity Id ", "Entity Id -----> "
								+ entityId);

						if(topiceResponse!=null){
							// The response url must equal this entry's id, so a reply that belongs
							// to a different survey is not saved.
							if(topiceResponse.getUrl().equals(entityId)){
								// Save data here
								boolean saveCourse = DBAdapter
										.getInstance(context)
										.saveSurveyQuestions(topiceResponse,
												entityId,
												title,
												getContext());
								if (saveCourse) {
									
									ContentValues values = new ContentValues();
									values.put("survey_question_checksum", topiceResponse.getSummary());
									printLog.debug("course content sync ", "survey question updated checksum updated value is---->"+topiceResponse.getSummary());
									// Blank or "0" summaries are not written, so a summary of "0"
									// leaves survey_question_checksum unchanged in the survey
									// table.
									if(topiceResponse.getSummary()!=null && !topiceResponse.getSummary().trim().equals("") &&
										!topiceResponse.getSummary().trim().equals("0")	){
									// sqlEscapeString quotes the id as an SQL string literal for
									// the where clause.
									ApplicationUtil.getInstance().updateDataInDB("survey", values, context, "questionnaire_survey_id ="+DatabaseUtils.sqlEscapeString(entityId), null);
									printLog.debug("course content sync ", "survey question updated checksum is in update course---->"+topiceResponse.getSummary());
									 workerSuccessMessage  =  "local_melimucourse_get_survey_questions_List"+" "+contentFolderName;
									}else{
									printLog.debug("course content sync ", "survey question updated survey value is 0");
									}

								} else {
									networkFailedMessage = serviceName
											+ subscriber.getServiceURL();


								}
							}
						}
					} else {
						printLog.debug("Survey checksum mismatch", "Survey checksum save topic is not  called log message");
						printLog.debug("survey list", "survey list values save course is not  called ");
						  workerSuccessMessage  = "local_melimucourse_get_survey_questions_List"+" "+contentFolderName+"Survey checksum save topic is not  called log message";


					}

					// Checked after every detail, saved or not, so the last detail to arrive is
					// the one that unsubscribes and reports success.
					if(allEntriesDone()){
						SyncEventManager
						.getInstance().removeInternalNetworkSubscriber(
								SurveyQuestionSyncService.this);
						SyncEventManager
						.getInstance()
						.fireEventWorkerSucceed(
								SurveyQuestionSyncService.this);

					}else{
						printLog.debug("course sync detail sync ", "else network succeed");
					}
				}
			}
		}
		}catch(Exception e){
			// A failure here fires internal-network-failed with this list worker as the source,
			// not the detail worker.
			networkFailedMessage = service.getServiceName()
					 + service.getServiceURL();
			exceptionMessage = e;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						SurveyQuestionSyncService.this);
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
		// The list worker has no response object of its own to hand to other subscribers.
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
