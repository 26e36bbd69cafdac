/*
 * Syncs page modules for enrolled courses. buildPageDataString lists each locally stored page of
 * each course with its modified time, or returns push data when the sync comes from a push.
 * createRequestParams sends that list, and processCommand fetches the answer into responseObject
 * on its first call and runs handlePageList on a later one. handlePageList subscribes this object
 * to internal network events and starts a module lock service for pages and a page detail service
 * for the returned page ids. The subscriber callbacks end the worker when page detail succeeds or
 * fails, and once added, the subscription is dropped on each path that ends the worker or throws.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicPagesSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber{

	private Object responseObject = null;
	ArrayList<DataRecord> courseTopicFinished = new ArrayList<DataRecord>();
	/**
	 * Filled by handlePageList and read again in internalNetworkSucceed, which looks only at its
	 * first record.
	 */
	ArrayList<DataRecord> pageList=null;
	/**
	 * Passed to the module lock service as its last sync time.
	 */
	long lastSyncTime=0;

	public TopicPagesSyncService() {
		entityClassName = "TopicPagesSyncService";
		serviceName = "local_melimucourse_get_pages_List";
		initializeLogger();
	}

	public String buildPageDataString(){
		StringBuilder courseDataBuilder;
		String entityId=null;
		String timeStampData=null;
		CoursesEntity courseEntityObj;
		// Push-driven syncs skip the database scan and send pushDataString as given.
		if(!isFromPush){
			courseEntityObj=new CoursesEntity(context);
			ArrayList<ArrayList<String>> courseEntityList= courseEntityObj.getCourseAsPerEnrollment();
			courseDataBuilder = new StringBuilder();
			if(courseEntityList!=null && !courseEntityList.isEmpty()){
				for(int i=0;i<courseEntityList.size();i++){

					String entityCourseId=courseEntityList.get(i).get(0);
					// Each page row supplies page_id and modified_time, read as columns 0 and 1
					// below.
					ArrayList<ArrayList<String>> surveyList=	ApplicationUtil.getInstance().uploadListFromDB("page_list", new String[]{"page_id, modified_time"}, "course_id ="+DatabaseUtils.sqlEscapeString(String.valueOf(entityCourseId)), context);

					if(surveyList!=null && !surveyList.isEmpty()){
						printLog.info("survey list", "page module modified is not blank");
						for(int k=0;k<surveyList.size();k++){

							ArrayList<String> surveyDetail = surveyList.get(k);
							entityId=surveyDetail.get(0);
							timeStampData=surveyDetail.get(1);
							printLog.info("page module list", "page module modified entityModuleId is--> "+entityId+" entityModuleTime---> "+timeStampData);
							// Each page adds one entry courseId,pageId,modifiedTime followed by
							// the ||| separator.
							courseDataBuilder.append(entityCourseId+",");
							courseDataBuilder.append(entityId+",");
							courseDataBuilder.append(timeStampData+"|||");
						}

					}

					else{
						printLog.info("page module list", "page module modified there are no page in this course");
						// A course with no stored pages still sends one entry, with 0 for both the
						// page id and the time.
						courseDataBuilder.append(entityCourseId+",");
						courseDataBuilder.append("0"+",");
						courseDataBuilder.append("0"+"|||");
					}

				}
			}

			String courseData=courseDataBuilder.toString();
			// Strips the trailing separator: course 7 with pages 11 (time 100) and 12 (time 200),
			// plus course 9 with none, gives 7,11,100|||7,12,200|||9,0,0. With no enrolled courses
			// the result is empty.
			if(courseData!=null && courseData.length()>3){


				courseData=courseData.substring(0,courseData.length()-3);

			}

			return courseData;
		}

		return pushDataString;
	}



	@Override
	protected void createRequestParams() {

		String courseData=buildPageDataString();
		// With empty data no input parameters are set here; if the input is still null,
		// processCommand then ends the worker as succeeded without a network call.
		if(courseData!=null && !courseData.isEmpty()){
			printLog.info("page list detail", "data check Survey list is--> "+courseData);
			Map hashMap = new HashMap();
			hashMap.put("wsfunction", "local_melimucourse_get_pages_List");
			hashMap.put("data", courseData);
			hashMap.put("localdevicetoken", lgnDTO.getDeviceToken());
			hashMap.put("timestamp",lgnDTO.getTimestamp()+"");
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?" + "wstoken="
					+ ApplicationUtil.accessToken
					+ "&moodlewsrestformat=json&wsfunction='"
					+ "local_melimucourse_get_pages_List"+ "'&data='"
					+ courseData + "'&localdevicetoken='"+lgnDTO.getDeviceToken()+"'&timestamp='"+lgnDTO.getTimestamp()+"'");
			setInputParameters(hashMap);
		}

	}

	public void handlePageList() throws Exception {
		try{
			pageList = ServiceResponseParser.getInstance()
					.parsePageModuleTimestamps((MixedBean) responseObject);

			// A null or empty parsed list means nothing to sync, and the worker ends as succeeded
			// before any subscription is made.
			if(pageList!=null && !pageList.isEmpty()){
				if(pageList!=null && !pageList.isEmpty()){
					String entityIdList="";

					// Subscribed only while the internal services run; it is removed when page
					// detail ends or when the server answers "-1".
					SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
					try{
						String entityId2=pageList.get(0).getText2();
						// The module lock service gets the whole page list and starts before the
						// id check below, so it also runs when the server answers -1.
						IModuleLockNetworkService moduleLockNetworkService=(IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);
						if(moduleLockNetworkService!=null){
							moduleLockNetworkService.setContext(getContext());
							moduleLockNetworkService.setModuleName("page");
							moduleLockNetworkService.setModuleType("page");
							moduleLockNetworkService.setEntities(pageList);
							moduleLockNetworkService.setLastSyncTime(lastSyncTime);
							moduleLockNetworkService.setPriority(1);
							moduleLockNetworkService.setInput();
						}
						SyncEventManager.getInstance().fireEventStartInternalNetwork(moduleLockNetworkService);
					}	catch (Exception e) {
						this.exceptionMessage = e;
						networkFailedMessage = serviceName + serviceURL;
						throw e;
					}

					// Joins each record's second text into a comma list, so ids 11 and 12 give
					// 11,12 once the trailing comma is cut; currentDownloadIndex ends equal to the
					// list size.
					for(int i=0;i<pageList.size();i++){
						ApplicationUtil.currentDownloadIndex=i+1;
						String value3=	pageList.get(i).getText2();
						entityIdList=entityIdList+value3+",";
						printLog.info("page list", "data check survey list value in response is--> "+value3);
					}

					if(entityIdList!=null && entityIdList.length()>1){
						entityIdList=entityIdList.substring(0,entityIdList.length()-1);
					}

					// Only a single record whose id is -1 yields exactly -1, which ends the worker
					// as succeeded with no page detail request.
					if(entityIdList!=null && entityIdList.equals("-1")){
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						printLog.info("page list", "survey list not exist on server for entityId===> "+entityId);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}else{
						try{

							IPageNetworkService networkService=(IPageNetworkService) SyncManager
									.getInstance().createService(PageDetailSyncService.class);

							if (networkService != null) {


								// The page detail service gets all ids as one comma-separated
								// entity id and a last sync time of 0.
								networkService.setEntityID(entityIdList);
								networkService.setContext(this.context);
								networkService.setLastSyncTime(0);
								networkService.setPriority(1);
								networkService.setInput();
							}

							SyncEventManager.getInstance().fireEventStartInternalNetwork(networkService);
						}

						catch (Exception e) {
							this.exceptionMessage = e;
							networkFailedMessage = serviceName + serviceURL;
							throw e;
						}

					}
				}
				else{
					printLog.info("page list", "data check survey list is blank this course does not have page");		
				}
			}else{

				printLog.info("page list", "data check course list is blank for page");
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}

		}catch(Exception e){
			// Every exception, including the ones rethrown above, drops the subscription and
			// propagates to processCommand, which reports it as a network failure.
			SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}


	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	protected void processCommand() {
		try {

			if (responseObject != null) {
				handlePageList();
			} else {

				// Null input means createRequestParams built no page data, so the worker succeeds
				// without contacting the server.
				if (getInputParameters() != null
						&& !getInputParameters().equals("")) {
					responseObject = getResponseFromServer();
					if (responseObject == null) {

						SyncEventManager.getInstance().fireEventNetworkFailed(
								this);
					} else {

						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(
								this);
					}
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {

		processCommand();
	}

	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;
	}


	@Override
	public void updateFileProgress(INetworkService service, boolean flag) {

	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {

		// Only a page detail failure ends the worker; the failure event is raised with the detail
		// service as its argument, not this object.
		if(service.getServiceName()!=null && service.getServiceName().equals("local_melimucourse_get_page_detail")){

			networkFailedMessage = serviceName + service.getServiceURL();
			SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireEventWorkerFailed((ISyncWorkerService) (service));

		}
		// A page-type module lock failure only records the message and leaves the worker running.
		if(service.getServiceName()!=null && service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && service.getModuleType().equals("page")){

			networkFailedMessage = service.getServiceName() + service.getServiceURL();
		}
	}


	/**
	 * Page detail success unsubscribes and ends the worker. Page-type module lock success does
	 * not end the worker.
	 */
	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try{

			if(service.getServiceName()!=null && service.getServiceName().equals("local_melimucourse_get_page_detail")){
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
			if(service.getServiceName()!=null && service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && service.getModuleType().equals("page")){
				IModuleLockNetworkService moduleNetworkService=(IModuleLockNetworkService)service;
				if(moduleNetworkService!=null && moduleNetworkService.getModuleName().equals("page")){
					printLog.info("page list", "page module lock sync finished");

				}
				// Reads the first record of pageList as kept by handlePageList; a -1 id drops the
				// subscription here as well.
				String entityId2=pageList.get(0).getText2();
				if(entityId2!=null && entityId2.equals("-1")){
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					return;
				}

			}


		}catch(Exception e){

			// An exception here becomes an internal failure event for the service that reported
			// success.
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(service);
			return;
		}
	}


	@Override
	public void startInternalNetworkHit(INetworkService networkService) {

		// Because && binds tighter than ||, the page module type check applies only to the module
		// lock service: every page detail service is forwarded to SyncQueueManager, and any other
		// internal service is ignored here.
		if(networkService.getServiceName()!=null && 
				(networkService.getServiceName().equals("local_melimucourse_get_page_detail") 
						|| networkService.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && networkService.getModuleType().equals("page"))){

			SyncQueueManager.getInstance().startInternalNetworkHit(networkService);
		}

	}

}
