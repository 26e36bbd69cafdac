/*
 * Synchronizes quiz review data in two rounds. First it sends the server a list of each local
 * quiz's server id and answer modification time. Then it starts one detail sub-service for each
 * quiz the server returns, saves each successful detail response and writes back the attempt's
 * modification time. The first run of processCommand fetches and stores serverResponse; a run
 * after that parses it. Sub-service callbacks mark entries of reviewList as finished, and once
 * every entry is marked the worker reports success and unsubscribes from SyncEventManager.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.DataResponse2;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.QuizAttemptResult;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuizReviewSyncService extends SyncBaseActivity implements Runnable,ISyncInternalNetworkSubscriber{

	 /**
	  * One record per quiz returned by the server: getText2 holds the quiz server id, getText4 a
	  * name used only in messages, and getText9 becomes "true" once that quiz's detail sub-service
	  * has reported back, whether it succeeded or failed.
	  */
	 ArrayList<DataRecord> reviewList=null;
	/**
	 * Null until the first processCommand fetch succeeds; once set, the next processCommand parses
	 * it instead of fetching again.
	 */
	private Object serverResponse=null;
	  
	  /**
	   * Subscribing here lets this worker receive callbacks from the detail sub-services it
	   * creates; each path that fires a worker or network outcome removes the subscription again.
	   */
	  public QuizReviewSyncService(){
			entityClassName=QuizReviewSyncService.class.getSimpleName();
			serviceName=ApplicationConstant.GET_QUIZ_REVIEW_MODIFIED_TIME_LIST;
			SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
			initializeLogger();
		}
	
@Override
		protected void createRequestParams() {
			// When no quiz rows exist, neither the URL nor the input parameters are set here.
			String quizList= getModifiedTimeList();
			if (quizList != null && !quizList.isEmpty()) {

				printLog.debug("Quiz Review list detail",
						"Quiz Review check Survey list is--> " + quizList);

				Map<String, String> inputParams = new HashMap<String, String>();
				inputParams.put("wsfunction", ApplicationConstant.GET_QUIZ_REVIEW_MODIFIED_TIME_LIST);
				inputParams.put("userid", ApplicationUtil.userId);
				inputParams.put("datastring", quizList);
				inputParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
				inputParams.put("timestamp", "" + lgnDTO.getTimestamp());
				
				// Sends the same values as the input map in the query string, each wrapped in
				// single quotes; userid appears only in the map.
				setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
									+ "&moodlewsrestformat=json&wsfunction='" + ApplicationConstant.GET_QUIZ_REVIEW_MODIFIED_TIME_LIST
									+"'&datastring='"+quizList
									+"'&localdevicetoken='"+lgnDTO.getLocalDeviceToken()
									+"'&timestamp='"+lgnDTO.getTimestamp()+"'");
				setInputParameters(inputParams);
			}

			
		}
		
		
		/**
		 * Reads quiz_server_id and quiz_answer_modifiedTime from every quiz row, since the where
		 * clause is null. Each pair is joined with a comma and records are separated by "|||".
		 * Rows (12, 500) and (15, 600) give "12,500|||15,600". With no rows the result is "".
		 */
		public String getModifiedTimeList() {
			String course_content_IdList="";
			ArrayList<ArrayList<String>> data = ApplicationUtil.getInstance()
					.uploadListFromDB("quiz",
							new String[] {
									"quiz_server_id","quiz_answer_modifiedTime"}, null,
									context);
			String concatCourse_topicId = "";
			String concatCourse_Topic_ModifiedTime = "";
			if (data != null && data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					ArrayList<String> selectedRecordIdList = data.get(i);
					concatCourse_topicId = "";
					concatCourse_Topic_ModifiedTime = "";
					String quizId = selectedRecordIdList.get(0);
					String quizAnsModTime = selectedRecordIdList.get(1);
					concatCourse_Topic_ModifiedTime += quizAnsModTime;
					concatCourse_topicId=quizId+","+quizAnsModTime;
					course_content_IdList
							+= concatCourse_topicId + "|||";
				}
				// Removes the trailing "|||" left by the last loop pass.
				if(course_content_IdList!=null && course_content_IdList.length()>3)
					course_content_IdList=course_content_IdList.substring(0,course_content_IdList.length()-3);
			}
			return course_content_IdList;
		}

		
		public void processResponseList() throws Exception {
			try {

				 reviewList = ServiceResponseParser.getInstance().parseQuizQuestionList((MixedBean) serverResponse);

				if (reviewList != null && !reviewList.isEmpty()) {

					// The list size is recorded in shared ApplicationUtil state.
					ApplicationUtil.totalDataSize = reviewList.size();

					for (int i = 0; i < reviewList.size(); i++) {
						String entityId = reviewList.get(i).getText2();
						printLog.debug("quiz list",
								"data check quiz list value in response is--> "
										+ entityId);

						
						// "-1" means the server has no review data. The worker then unsubscribes
						// and reports success, but the loop still goes on to any remaining
						// entries.
						if (entityId != null && entityId.equals("-1")) {

							SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);

							printLog.debug("quiz list",
									"quiz list not exist on server for entityId===> "
											+ entityId);
							SyncEventManager.getInstance().fireEventWorkerSucceed(this);

						} else {

							try {
								// The setters run before setInput, so the sub-service has its
								// module type, quiz id and context when it builds its input. The
								// module type "quizreview" is what the callbacks below filter on.
								INetworkService quizQuestionSyncService =SyncManager.getInstance().createService(QuizReviewDetailSyncService.class);
									
									if (quizQuestionSyncService != null) {
										
										quizQuestionSyncService.setModuleType("quizreview");
										quizQuestionSyncService.setEntityID(entityId);
										quizQuestionSyncService.setContext(context);
										quizQuestionSyncService.setInput();
									}
								
								
								SyncEventManager.getInstance().fireEventStartInternalNetwork(
										quizQuestionSyncService);
							} catch (Exception e) {
								// Rethrown to the outer catch, which rethrows it again so that
								// processCommand reports a network failure.
								exceptionMessage = e;
								networkFailedMessage = serviceName + serviceURL;
								throw e;
							}
						}
						}
				}  else {
					// An empty or unparsable list means nothing to fetch, so the worker succeeds
					// at once.
					printLog.debug("Quiz list",
							"data check course list is blank for Quiz");
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				 }

			} catch (Exception e) {
				networkFailedMessage = serviceName + serviceURL;
				throw e;
			}

		}


		
		/**
		 * Method to check whether all items have finished synchronizing
		 * 
		 * @return true/ false boolean value
		 */
		private boolean isAllSynced() {

			// Returns false for a null or empty list, and true only if every record's text9 equals
			// "true". With three records where only the first and third are marked, the loop
			// breaks at index 1 and returns false.
			boolean isAllSynced = false;
			if (reviewList != null && !reviewList.isEmpty()) {
				for (int i = 0; i < reviewList.size(); i++) {
					DataRecord dataRecord = reviewList.get(i);
					if ((dataRecord.getText9() != null)&& dataRecord.getText9().equals("true")) {
						isAllSynced = true;
							
					}else{
						isAllSynced = false;
						break;
					}
				}
			}
			return isAllSynced;
		}

		/**
		 * Marks the item of the finished sub-service as synced in main array list
		 * and returns its index, or -1 if it is not found
		 */
		private int markItemSynced(INetworkService networkAdaptor) {

			// Matches the sub-service's entity id against each record's text2 and marks only the
			// first match.
			if (reviewList != null) {
				for(int i=0;i<reviewList.size();i++){
				DataRecord detailList=reviewList.get(i);
			
					String currentEntityId = networkAdaptor.getEntityId();
					
					String entityId=detailList.getText2();
				
					if (currentEntityId.equals(entityId)) {
						reviewList.get(i).setText9("true");
						return i;
					}
			}
				}

			return -1;
		}

		/**
		 * Override method of ISyncInternalNetworkSubscriber interface
		 */
		@Override
		public synchronized void internalNetworkFailed(INetworkService networkAdaptor) {

			try {

				// Only detail sub-services of this worker's module are handled. A failed detail
				// still counts as finished, so the remaining quizzes can complete the worker.
				if (networkAdaptor.getServiceName() != null&& networkAdaptor.getServiceName().equals(ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST)&&networkAdaptor.getModuleType().equals("quizreview")) {
					networkFailedMessage = networkAdaptor.getServiceName()+networkAdaptor.getServiceURL();
					markItemSynced(networkAdaptor);
					if (isAllSynced()) {
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					} 
				}
			} catch (Exception e) {
				// Any error while handling the callback ends the whole worker as failed.
				networkFailedMessage = networkAdaptor.getServiceName()+ networkAdaptor.getServiceURL();
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		}

		/**
		 * Override method of ISyncInternalNetworkSubscriber interface
		 */
		@Override
		public synchronized void internalNetworkSucceed(INetworkService networkAdaptor) {

			try {
				if (networkAdaptor.getServiceName() != null&& networkAdaptor.getServiceName().equals(ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST)&&networkAdaptor.getModuleType().equals("quizreview")) {
					DataResponse2 topicList= (DataResponse2) networkAdaptor.getServiceResponse();
					if (reviewList!= null &&  reviewList.size() > 0) {
						 int index=markItemSynced(networkAdaptor);		
							if(index>-1){
							String topicName=reviewList.get(index).getText4();
							String quizId=reviewList.get(index).getText2();
							
							// Data is saved only when the response message is exactly "success"
							// after trimming.
							if (topicList!= null &&topicList.getMessage().trim().equals("success")) {
								
								printLog.debug("quiz reveiw content sync ", "quiz reveiw list values save course is called is---status is--->"+topicList.getMessage());
								boolean isSaved=DBAdapter.getInstance(context).saveQuizReviewDetail(topicList,quizId,context);
								if(isSaved){
									if( topicList.getData().size()>0){
										
									ContentValues cv = new ContentValues();
									// The modification time comes from the last element of the
									// response data. Storing it makes the next getModifiedTimeList
									// send this value for the quiz.
									cv.put("quiz_answer_modifiedTime",((QuizAttemptResult )topicList.getData().get(topicList.getData().size()-1)).getAttemptSummaryData().getModifiedTime());
									// sqlEscapeString quotes and escapes the id so it can be
									// placed directly into the where clause.
									String quizWhereClause = "quiz_server_id =" + DatabaseUtils.sqlEscapeString(quizId);
									// The update runs only when a quiz row with this server id
									// already exists; otherwise it is only logged.
									ArrayList<ArrayList<String>> data = ApplicationUtil.getInstance().uploadListFromDB("quiz",new String[] { "quiz_answer_modifiedTime" },quizWhereClause,context);
									if (data != null && !data.isEmpty()) {
									   ApplicationUtil.getInstance().updateDataInDB("quiz",cv, context,quizWhereClause,null);
									} else {
										printLog.debug("quiz reveiw ", "quiz reveiw updated  value is 0");
									}
									}
						
								}	else{
									// Although the failure message is set, execution continues to
									// the next statement, which still sets the success message.
									workerFailedMessage = ApplicationConstant.GET_QUIZ_QUESTION_DETAIL_LIST+" == serviceURL"+topicName+"Quiz Question checksum save topic is not  called log message";
								 }
								workerSuccessMessage = ApplicationConstant.GET_QUIZ_QUESTION_DETAIL_LIST+" "+topicName;
							} else {
								printLog.debug("course content sync ", "topic list values save course is not  called");
								workerSuccessMessage = ApplicationConstant.GET_QUIZ_QUESTION_DETAIL_LIST+" "+topicName+"Quiz Question checksum save topic is not  called log message";
							}
					}else if(index==-1){
						// A response that matches no entry in reviewList makes the worker fail.
						MLog.warn("quiz review response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
					}
							// Checked after every detail response, so the last sub-service to
							// finish triggers the worker's success.
							if (isAllSynced()) {
								SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
								SyncEventManager.getInstance().fireEventWorkerSucceed(this);
							} else {
								printLog.debug("course sync detail sync ", "else network succeed");
						}
						}
						
					
					
					}
				
				

			} catch (Exception e) {
				// Errors while saving are reported as a failure of that sub-service through
				// SyncEventManager instead of failing this worker directly.
				networkFailedMessage = networkAdaptor.getServiceName()+ networkAdaptor.getServiceURL();
				exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(networkAdaptor);
			}
		}

		/**
		 * Chooses the stage: parse an existing response, fetch one if input parameters are set, or
		 * otherwise succeed with nothing to do.
		 */
		protected void processCommand() {
			try {
				if (serverResponse != null) {
					processResponseList();
				} else if (getInputParameters() != null
						&& !getInputParameters().equals("")) {
					// Get server response from server to parse
					serverResponse = getResponseFromServer();
					
					// No response from the server ends this worker as a network failure.
					if(serverResponse==null){
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}else{
					networkSuccessMessage = serviceName + "==" + serviceURL;
					// serverResponse is kept, so the next processCommand call takes the parsing
					// branch.
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}
				} else {// if server response and input parameters is blank
					// Reached when createRequestParams found no quizzes and so set no input.
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				
				}

			} catch (Exception e) {
				// Fetch and parsing errors, including those rethrown from processResponseList, all
				// end here as a network failure.
				exceptionMessage = e;
				networkFailedMessage = serviceName + serviceURL;
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventNetworkFailed(this);
			}

		}

		
		@Override
		public void run() {
			// Every run goes through processCommand, which picks the stage from the current state.
			processCommand();
		}

		
		@Override
		public void setException(Exception exception) {
			this.exceptionMessage=exception;
		}

		
		@Override
		public void startInternalNetworkHit(INetworkService networkAdaptor) {
			// Only detail sub-services for quiz review are queued through SyncQueueManager; other
			// services' hits are ignored here.
			if (networkAdaptor.getServiceName() != null&& networkAdaptor.getServiceName().equals(ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST)&&networkAdaptor.getModuleType().equals("quizreview")) {
				SyncQueueManager.getInstance().startInternalNetworkHit(networkAdaptor);
			}
			
		}

		@Override
		public Object getServiceResponse() {
			
			// This worker keeps its own response in serverResponse, so nothing is exposed through
			// this method.
			return null;
		}

		@Override
		public void updateFileProgress(INetworkService networkAdaptor,
				final boolean isFailed) {
			
			
		}
		/**
		 * Used by createRequestParams; the URL is also used in failure and success messages.
		 */
		public void setServiceURL(String serviceURL) {
			this.serviceURL=serviceURL;
		}
		
		
}
