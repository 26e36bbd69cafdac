/*
 * Syncs the attachment ('resource') and link ('url') modules of every enrolled course's topics
 * with the server. buildDataString describes what is stored locally, createRequestParams posts it,
 * and a later processCommand call parses the reply held in pendingResponse into topicResources.
 * processTopicResources queues module locking services, and queues one detail service for each
 * visible entry; hidden entries only get their visible flag written. Replies come back through
 * internalNetworkSucceed and internalNetworkFailed, and each reply marks its matching entry as
 * synced. Successful detail replies are stored by saveTopicResourceContent in the content,
 * content_video_mapping, sync_table, content_user and liveclass_recording tables, and the worker
 * reports success once all entries are marked.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import com.talbevel.app.activitywallactivity.AttachmentActivity;
import com.talbevel.app.background.ChainTrustManager;
import com.talbevel.app.background.TlsSocketFactory;
import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.bean.ContentItem2;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.DetailedRecord;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs its own request as a Runnable and subscribes to the results of the internal services it
 * queues. Completion is reported to SyncEventManager.workerSucceed in one of two ways: directly
 * from processTopicResources, or from a callback once allResourcesSucceeded holds.
 */
public class TopicResourceListSyncService extends SyncBaseActivity implements Runnable,ISyncInternalNetworkSubscriber
{
	/**
	 * Non-null means the next processCommand call parses this reply instead of fetching a new one;
	 * processTopicResources casts it to MixedBean.
	 */
	private Object pendingResponse = null;
	/**
	 * Each entry is one server-side module; its sync status is set to "true" when it is hidden or
	 * when its detail reply arrives, and allResourcesSucceeded reads those flags.
	 */
	ArrayList<DataRecord> topicResources = new ArrayList<DataRecord>();
	/**
	 * Handed to every module locking service that is queued; nothing shown here changes it from 0.
	 */
	long lastCheckTime=0;
	


	public TopicResourceListSyncService()
	{
		// Replaces the empty list from the field initializer with null, so allResourcesSucceeded
		// and markResourceDone treat the list as absent until a reply has been parsed.
		topicResources = null;
		lastCheckTime=0;
		entityClassName = TopicResourceListSyncService.class.getSimpleName();
		// serviceName is joined with serviceURL to form networkFailedMessage in every failure path
		// below.
		serviceName="local_melimucourse_get_topic_resources_List";

		
		// Registering is what routes the internalNetwork callbacks to this instance; it is undone
		// when all entries are synced or when the server sends the "-1" marker.
		SyncEventManager.getInstance().registerSubscriber(this);
		
		
		initializeLogger();

	}
	// true only when every listed resource has been marked as synced
	private boolean allResourcesSucceeded(){
		// A null or empty list yields false, so a callback that arrives before any reply is parsed
		// never reports success. Example: statuses "true", "true", null return false at the third
		// entry.
		if(topicResources!=null && !topicResources.isEmpty()){
			for (int i = 0; i < topicResources.size(); i++) {
			DataRecord resourceSequence = topicResources.get(i);
				if (resourceSequence.getSyncStatus() == null || !resourceSequence.getSyncStatus().equals("true")) {
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}

	private synchronized void saveTopicHideResource(String moduleCourseId, String topicId, String modifiedTime,
			String sequence, String visibleStatus, String serverId, String modName)
	{
		ContentValues joinTopicContentValues = new ContentValues();		
		joinTopicContentValues.put("visible",visibleStatus);

		printLog.debug("course content sync ", "topic resources saveTopicHideResourse fun is called--->"+serverId);
		// The content row is found by server_id plus mod_name. If no row exists, nothing is
		// inserted and only a log line is written, so the visible flag is changed only for rows
		// already stored.
		ArrayList<ArrayList<String>> content = ApplicationUtil.getInstance().uploadListFromDB("content", new String[]{"server_id"},  "server_id='" +escapeSql(serverId)+ "' and mod_name='"+escapeSql(modName)+"'", context);
		if (content != null && !content.isEmpty())
		{
			ApplicationUtil.getInstance().updateDataInDB("content", joinTopicContentValues, context, "server_id='" + escapeSql(serverId) + "' and mod_name='"+escapeSql(modName)+"'", null);
			printLog.debug("course content sync ", "topic resources saveTopicHideResourse fun is saved--->"+serverId);
		}else{
			printLog.debug("course content sync ", "topic resources saveTopicHideResourse fun is not  saved- "+serverId);
			
		}
	}
	// doubles single quotes so a value can be placed inside a quoted SQL string literal
	private static String escapeSql(String value) {
		// A null value stays null. Example: O'Neil becomes O''Neil, which keeps the quote inside
		// the literal.
		return value == null ? null : value.replace("'", "''");
	}
	// marks the resource matching the service as synced and returns its index, or -1
	private int markResourceDone(INetworkService service) {

		if(topicResources!=null){
			for (int i = 0; i < topicResources.size(); i++) {
				DataRecord resourceSequence = topicResources.get(i);
				// An entry matches only when both the module id and the module type agree. The
				// scan stops at the first match, so only that one entry is marked.
				if (service.getEntityId().equals(resourceSequence.getModuleId()) && service.getModuleType().equals(resourceSequence.getModuleType())) {
					topicResources.get(i).setSyncStatus("true");
					return i;
				}
			}
		}

		return -1;
	}

	@Override
	protected void createRequestParams()
	{
		String resourceArr=buildDataString();
		// When the data string is empty, neither the input parameters nor the URL are set here, so
		// processCommand works with whatever values were set before.
		if(resourceArr!=null && !resourceArr.isEmpty()){
			printLog.debug("topic resource list detail", "data check list is--> "+resourceArr);
			Map<String, String> params = new HashMap<String, String>();
			params.put("wsfunction", "local_melimucourse_get_topic_resources_List");
			params.put("timestamp", lgnDTO.getTimestamp()+"");
			params.put("wsmelimuserviceversion", "v2");
			params.put("data", resourceArr);
			params.put("localdevicetoken",lgnDTO.getDeviceToken());
			
			// The same values are sent twice, once in the query string of the URL and once in the
			// params map set below.
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_topic_resources_List&data=" + resourceArr + "&localdevicetoken="+lgnDTO.getDeviceToken()+"&timestamp="+lgnDTO.getTimestamp()+"&wsmelimuserviceversion=v2");
			setInputParameters(params);
		}
		
	}
	
	/**
	 * Returns entries of the form course,id,modified_time,mod_name joined by "|||". For push syncs
	 * it returns pushDataString unchanged, and it returns "" when there are no enrolled courses.
	 * Example: course 12 has topic 5 with one content row (301, 1600, resource) and an empty topic
	 * 6; the result is 12,301,1600,resource|||12,6,0,resource|||12,6,0,url.
	 */
	public String buildDataString()
	{
		ArrayList<ArrayList<String>> courseList = null;
		String resourceData  ="";
		if (!isFromPush)
		{
			CoursesEntity courseDTO = new CoursesEntity(context);
			courseList = courseDTO.getCourseAsPerEnrollment();
			String courseIDForTopic = "";
			ArrayList<ArrayList<String>> topicList = null;
			String topicId ="";
			if (courseList != null && !courseList.isEmpty())
			{
				ArrayList<ArrayList<String>>  contentList = null;
				
				for (int i = 0; i < courseList.size(); i++)
				{	    
					courseIDForTopic = courseList.get(i).get(0);
					// The course id is the first column of each enrollment row; only
					// topic_server_id is read for each topic.
					topicList = ApplicationUtil.getInstance().uploadListFromDB("topic", new String[] { "topic_server_id" }, "course_server_id='"+escapeSql(courseIDForTopic)+"'",context);
					if(topicList!=null && topicList.size()>0){
						for (int j = 0; j < topicList.size(); j++)
						{
							topicId = topicList.get(j).get(0);
							printLog.debug("course content sync ", "topic resource topicId is-->  "+topicId+" courseIDForTopic is--> "+courseIDForTopic);

							// Columns are read in the order server_id, modified_time and mod_name,
							// which is the order of fields 2 to 4 of each entry.
							contentList = ApplicationUtil.getInstance().uploadListFromDB("content",new String[] { "server_id","modified_time","mod_name" }, "topic_id='"+escapeSql(topicId)+"'",context);
							if(contentList!=null && !contentList.isEmpty()){
								printLog.debug("course content sync ", "topic resource list is not blank so size--> "+contentList.size());
								for (int k = 0; k < contentList.size(); k++)
								{
									ArrayList<String> contentListData = contentList.get(k);
									String resource = courseIDForTopic+","+contentListData.get(0)+","+contentListData.get(1)+","+contentListData.get(2)+"|||";
									resourceData=resourceData + resource;
									printLog.debug("course content sync ", "topic resource inside inner loop dataString is-->  "+resourceData);
									
								}
							}else{
								printLog.debug("course content sync ", "topic resource list is blank");
								// A topic with no stored content contributes two placeholder
								// entries with time 0, one for resource and one for url, with the
								// topic id in the second field.
								String resource = courseIDForTopic+","+topicId+","+"0,resource|||"+courseIDForTopic+","+topicId+",0,url|||";
								resourceData=resourceData + resource;
							}	
						}
					}else{
						printLog.debug("course content sync ", "topic resource topic list is blank for course");
						// A course with no stored topics puts 0 in both the id and time fields,
						// again once for resource and once for url.
						String resource = courseIDForTopic+","+"0,"+"0,resource|||"+courseIDForTopic+","+"0,"+"0,url|||";
						resourceData=resourceData + resource;
					}
				}

				
				// drop the trailing "|||" separator
				if (resourceData != null && resourceData.length()>3) {
					resourceData = resourceData.substring(0, resourceData.length() - 3);
				}
			}

		}
		else
		{
			resourceData = pushDataString;
		}
		return resourceData;

	}


	
	
	public void processTopicResources() throws Exception
	{
		try
		{
			MessageItem messageDTO = null;
			// The reply must be a MixedBean; any other type throws ClassCastException, which the
			// outer catch records and rethrows.
			topicResources = ServiceResponseParser.getInstance().parseTopicResourceList(((MixedBean) pendingResponse));
			messageDTO = new MessageItem();
			if (topicResources != null && !topicResources.isEmpty())
			{
				if(topicResources!=null && !topicResources.isEmpty()){
					// The shared progress counters are set here: totalDataSize to the list size,
					// and currentDownloadIndex in the loop below, counting from 1.
					ApplicationUtil.totalDataSize = topicResources.size();
					try{
						final ArrayList<String> resourceId = new ArrayList<String>();
						final ArrayList<String> urlId = new ArrayList<String>();
						if(topicResources!=null && !topicResources.isEmpty()){
							for(int j=0;j<topicResources.size();j++){

								String resrource = topicResources.get(j).getModuleType();
								
								String id = topicResources.get(j).getModuleId();
								
								// Module types other than resource or url are left out of both id
								// lists, but they still go through the detail loop below.
								if(resrource!=null && resrource.equals("resource")){
									resourceId.add(id);
								}else if(resrource!=null && resrource.equals("url")){
									urlId.add(id);
								}
							}
							if(!resourceId.isEmpty()){
								// The locking service is set up for the whole batch of resource
								// ids, starting at page 1; its replies reach
								// internalNetworkSucceed under the module locking service name.
								IModuleLockNetworkService networkService = (IModuleLockNetworkService) SyncManager.getInstance().getService(ModuleLockSyncService.class);
								if (networkService != null){			
									((INetworkService) networkService).setContext(getContext());
									networkService.setModName("resource");
									networkService.setModuleType("resource");
									networkService.setModuleIds(resourceId);
									networkService.setLastCheckTime(lastCheckTime);
									networkService.setPageNumber(1);
									((INetworkService) networkService).setInput();
								}
								SyncEventManager.getInstance().queueInternalService((INetworkService) networkService);
							}
							
							// The same setup runs a second time for url ids, with mod name and
							// module type both set to url.
							if(!urlId.isEmpty()){
								IModuleLockNetworkService networkService = (IModuleLockNetworkService) SyncManager.getInstance().getService(ModuleLockSyncService.class);
								
								if(networkService!=null){			
									((INetworkService) networkService).setContext(getContext());
									networkService.setModName("url");
									networkService.setModuleType("url");
									networkService.setModuleIds(urlId);
									networkService.setLastCheckTime(lastCheckTime);
									networkService.setPageNumber(1);
									((INetworkService) networkService).setInput();
								}
								SyncEventManager.getInstance().queueInternalService((INetworkService)networkService);
							}
						}
					}
					catch (Exception e)
					{
						// Records the failure for the sync manager before rethrowing, so
						// processCommand reports networkFailed.
						exceptionMessage = e;
						networkFailedMessage = serviceName + serviceURL;
						throw e;
					}

					// Works as a flag: it becomes 1 once any detail service has been queued, and
					// it decides below whether success is reported now or left to the callbacks.
					int detailSequenceCount = 0;
					for (int i = 0; i < topicResources.size(); i++)
					{
						ApplicationUtil.currentDownloadIndex = i + 1;
						String entityId = topicResources.get(i).getModuleId();
						String entityName = topicResources.get(i).getCourseId();
						String moduleUrl = topicResources.get(i).getTopicId();
						messageDTO.setCourseId(entityName);
						messageDTO.setTopicId(moduleUrl);
						
						printLog.debug("topic resource list", "data check list value in response is--> "+entityId);
						
						  // A module id of "-1" means the server has no list. The method returns
						  // at once, so later entries are skipped and the completion branches at
						  // the end do not run.
						  if(entityId!=null && entityId.equals("-1")){
						SyncEventManager.getInstance().unregisterSubscriber(this);	
						printLog.debug("topic resource list", "list not exist on server for entityId===> "+entityId);
						SyncEventManager.getInstance().workerSucceed(this);
						return;
						}
						else
						{
						try{
							String moduleVisibleStatus = topicResources.get(i).getVisibleStatus();
							// Visible status "1" queues a detail request, and that entry is marked
							// only when its callback arrives. Any other value marks the entry
							// synced at once. A null status throws here and is rethrown.
							if(moduleVisibleStatus.equals("1"))
							{
								INetworkService networkService = SyncManager.getInstance().getService(TopicResourceDetailSyncService.class);
								if (networkService != null)
								{
									networkService.setModuleType(topicResources.get(i).getModuleType());
									networkService.setEntityID(entityId);
									// The same MessageItem instance is passed to every queued
									// service and is overwritten with the current course and topic
									// ids on each pass of the loop.
									networkService.setEntityDTO(messageDTO);
									networkService.setContext(getContext());
									((INetworkService) networkService).setInput();
								}
								SyncEventManager.getInstance().queueInternalService(networkService);
								detailSequenceCount = 1;
						
							}else{
								topicResources.get(i).setSyncStatus("true");
								
								// The getters are used as they stand. The module id becomes
								// serverId and the module type becomes modName, and together they
								// select the content row whose visible column is updated.
								String modname = topicResources.get(i).getModifiedTime();
								String modurl = topicResources.get(i).getCourseId();
								String topicId = topicResources.get(i).getTopicId();
								String summary = topicResources.get(i).getSequence();
								String moduleId = topicResources.get(i).getModuleId();
								String filePath = topicResources.get(i).getModuleType();
								
								printLog.debug("course content sync ", "topic resources attachment is not visible---> "+moduleVisibleStatus+"savedEntityId is--->"+moduleId);
								saveTopicHideResource(modurl, topicId, modname, summary, moduleVisibleStatus, moduleId, filePath);
								
							}
						} catch (Exception e) {
							exceptionMessage = e;
							networkFailedMessage = serviceName + serviceURL;
							throw e;
						}
						}
					}
					// If at least one detail request was queued, success normally waits for the
					// callbacks; only when the entity id is "attach_resource" is it also reported
					// here. If every entry was hidden, nothing is pending, so success is reported
					// immediately.
					if(detailSequenceCount !=0){
						if(getEntityId()!=null && getEntityId().equals("attach_resource")){
							MLog.info("worker succeed called for topic resource detail not hit ");
							SyncEventManager.getInstance().workerSucceed(this);
							
						}else{
							MLog.info("worker succeed need not be called for topic resource ");
						}
						

					}else{
						MLog.info("worker succeed called for topic resource detail not hit ");
						SyncEventManager.getInstance().workerSucceed(this);
					}
				}
				else
				{
					printLog.debug("topic resource list", "data list is blank this course does not have");
				}
			}
			else
			{
				// A null or empty parsed list means there is nothing to sync, so the worker
				// succeeds.
				printLog.debug("topic resource list", "data check course list is blank");
				SyncEventManager.getInstance().workerSucceed(this);
			}
		}catch(Exception e){
			// Any failure in parsing or queueing reaches processCommand through this rethrow.
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}
	}


	@Override
	public synchronized void internalNetworkFailed(INetworkService networkService)
	{
	try{
		// A failed detail request still marks its entry done, so one failure cannot stall the
		// list. Example: with two entries, if the first succeeded and the second fails, both are
		// marked and workerSucceed runs. A null module type throws and leads to workerFailed.
		if (networkService.getServiceName() != null && networkService.getServiceName().equals("local_melimucourse_course_topic_resource_detail") && (networkService.getModuleType().equals("resource")||networkService.getModuleType().equals("url")))
		{
			{
				this.networkFailedMessage = networkService.getServiceName() + networkService.getServiceURL();
				markResourceDone(networkService);

				if (allResourcesSucceeded())
				{
					SyncEventManager.getInstance().unregisterSubscriber(this);
					SyncEventManager.getInstance().workerSucceed(this);
				}
			}
		}
	
		
		
		
		// Failures of module locking requests only record a message; they do not change entry
		// status or completion.
		if (networkService.getServiceName() != null && networkService.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && (networkService.getModuleType().equals("resource")||networkService.getModuleType().equals("url")))
		{
			{
				this.networkFailedMessage = networkService.getServiceName() + networkService.getServiceURL();
				
			}
		}

	}catch(Exception e){
		// An exception while handling a failure fails the whole worker, unlike
		// internalNetworkSucceed, which fails only the child service.
		this.networkFailedMessage = networkService.getServiceName() + networkService.getServiceURL();
		SyncEventManager.getInstance().workerFailed(this);
	}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService networkService)
	{
	try
	{
		if (networkService.getServiceName() != null && networkService.getServiceName().equals("local_melimucourse_course_topic_resource_detail") && (networkService.getModuleType().equals("resource")||networkService.getModuleType().equals("url")))
		{
		
				// The detail reply is cast to DetailedRecord; a different type throws into the
				// catch at the end of this method.
				DetailedRecord topicResourcesSequenceResponse = (DetailedRecord) ((INetworkService) networkService).getServiceResponse();
				
				if (topicResources != null && topicResources.size() > 0)
				{
					// The entry is marked before the checksum check, so a reply that fails the
					// check still counts toward completion but stores nothing.
					int resourceIndex = markResourceDone(networkService);
					
					// -1 means no entry has this id and type, and then the reply is ignored.
					if (resourceIndex > -1)
					{
						String modname = topicResources.get(resourceIndex).getModifiedTime();
						String modurl = topicResources.get(resourceIndex).getCourseId();
						String topicId = topicResources.get(resourceIndex).getTopicId();
						String summary = topicResources.get(resourceIndex).getSequence();
						String moduleId = topicResources.get(resourceIndex).getModuleId();
						// The local named linkModuleId holds the entry's visible status, and
						// saveTopicResourceContent writes it to the visible columns.
						String linkModuleId = topicResources.get(resourceIndex).getVisibleStatus();
						
						 // Data is stored only if status trims to "success" and the trimmed
						 // checksum equals the calculated checksum; a null status throws into the
						 // catch below.
						 if (topicResourcesSequenceResponse != null&&topicResourcesSequenceResponse.getStatus().trim().equals("success") && topicResourcesSequenceResponse.getChecksum()!=null && topicResourcesSequenceResponse.getChecksum().trim().equals(topicResourcesSequenceResponse.getCalculatedChecksum())){
							 printLog.debug("course content sync ", "topic resource list values save course is called is---"+"status is--->"+topicResourcesSequenceResponse.getStatus());
						 saveTopicResourceContent(topicResourcesSequenceResponse, modurl, topicId, modname, summary, linkModuleId, ApplicationConstantBase.isRegularSyc);
						 workerSuccessMessage = "local_melimucourse_course_topic_resource_detail" + " " + modname;
						 }else{
							 printLog.debug("course content sync ", "topic resource list values save course is not  called ");
					     workerSuccessMessage = "local_melimucourse_course_topic_resource_detail" + " " + modname+" "+"checksum save topic is not  called log message";	
						  }
				
						if (allResourcesSucceeded())
						{
							SyncEventManager.getInstance().unregisterSubscriber(this);
							SyncEventManager.getInstance().workerSucceed(this);
						}
						else
						{
							printLog.debug("course sync detail sync ", "else network succeed");
						}
					}
				}
		}
		
		if (networkService.getServiceName() != null && networkService.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && (networkService.getModuleType().equals("resource")||networkService.getModuleType().equals("url")))
		{
			{
				// Locking replies are paged and are read as a ReportList; nothing from them is
				// stored in this class, and only the success message is set.
				IPageNetworkService networkPageService = (IPageNetworkService) networkService;
				ReportList courseResourceDetail = (ReportList) networkPageService.getServiceResponse();
								
				if (courseResourceDetail != null)
				{
					if (courseResourceDetail != null && courseResourceDetail.getStatus().trim().equals("success") && courseResourceDetail.getChecksum()!=null && courseResourceDetail.getChecksum().trim().equals(courseResourceDetail.getCalculatedChecksum()))
					{
						printLog.debug("Entity Id ", "Entity Id -----> "+entityId);
						workerSuccessMessage = "local_melimucourse_get_module_locking_conditions" + " " + courseResourceDetail;
					}
					else
					{
						printLog.debug("topic resource list", "topic resource list values save course is not  called ");
						workerSuccessMessage = "local_melimucourse_course_topic_resource_detail" + " ==== " + courseResourceDetail+" "+"topic resource checksum called log message";
					}
				}

			}
		}
	}catch(Exception e){
		this.networkFailedMessage = networkService.getServiceName() + networkService.getServiceURL();
		this.exceptionMessage = e;
		// An exception here, including one thrown by saveTopicResourceContent, is reported as a
		// failure of the child service and not of this worker.
		SyncEventManager.getInstance().internalServiceFailed(networkService);
	}
	}
	

	

/**
 * Writes each file of a detail reply to the local tables. The values objects for content, user and
 * video mapping are created once before the loop, so keys set for one file carry over to the next
 * unless overwritten. For example, content_id from an earlier insert stays in contentSequences,
 * which is why it is removed before an update below. isRegularSync is not read.
 */
public synchronized void saveTopicResourceContent(DetailedRecord response, String moduleCourseId, String topicId,
		String modifiedTime, String sequence, String visibleStatus, boolean isRegularSync) throws Exception
{
	ContentValues contentSequences = new ContentValues();
	ContentValues userValues = new ContentValues();
	ContentValues courseVideoMapping = new ContentValues();
	String conentModuleType=response.getModName();
	ArrayList<ContentItem2> contentObj=new ArrayList<ContentItem2>();
	
	List<ContentItem2> conList=response.getContents();
	if(conList!=null){
		printLog.debug("course content sync ", "topic resources content size1------- "+conList.size());
		printLog.debug("course content sync ", "module content size "+ conList.size());
	}else{
		printLog.debug("course content sync ", "topic resources content size1------- "+"zero");
		printLog.debug("course content sync ", "module content size "+ "zero");
	}
	
	InputStream inputStream = null;
	for (int i = 0; conList != null && i < conList.size(); i++) {
		// Files with a real content type other than video only get a content_video_mapping row,
		// plus a sync_table row for resource modules. A null type, the string "null" or "video"
		// goes to the else branch that writes the content row.
		if(conList.get(i).getContentType()!=null && !conList.get(i).getContentType().equals("null") && !conList.get(i).getContentType().equals("video")){
			ContentValues videoMapping = new ContentValues();
			videoMapping.put("topic_id", topicId);
			videoMapping.put("file_name", URLDecoder.decode(conList.get(i).getFileName(),"UTF-8"));
			videoMapping.put("file_type", conList.get(i).getContentType());
			videoMapping.put("file_url", conList.get(i).getFileUrl());
			videoMapping.put("file_size", conList.get(i).getFileSize());
			videoMapping.put("mapping", conList.get(i).getContentType());
			videoMapping.put("name_of_language", conList.get(i).getLanguageName());

			// This is an upsert keyed on server_id and decoded file_name: matching rows are
			// updated, otherwise a row is inserted with server_id added.
			ArrayList<ArrayList<String>> mappingData = ApplicationUtil.getInstance().uploadListFromDB("content_video_mapping", new String[]{"server_id"},  "server_id='" +escapeSql(response.getServerId())+ "' and file_name = '"+URLDecoder.decode(conList.get(i).getFileName(),"UTF-8").replace("'", "''")+"'", context);
			printLog.debug("course content sync ", "video sync_table data server_id='" +response.getServerId()+ "'");
			if (mappingData != null && !mappingData.isEmpty())
			{
				printLog.debug("course content sync ", "sync_table data update video");
				ApplicationUtil.getInstance().updateDataInDB("content_video_mapping", videoMapping, context, "server_id='" + escapeSql(response.getServerId()) + "' and file_name = '"+URLDecoder.decode(conList.get(i).getFileName(),"UTF-8").replace("'", "''")+"'", null);
			}else{
				videoMapping.put("server_id",response.getServerId());
				ApplicationUtil.getInstance().saveCourseInDB("content_video_mapping", null, videoMapping, context);
			}

			if(conentModuleType.equals("resource")){
				ContentValues videoSyncTable = new ContentValues();
				if (new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator, conList.get(i).getFileName()).exists()) {
					videoSyncTable.put("status", "1");
				}else{
					videoSyncTable.put("status", "0");
				}
				videoSyncTable.put("method", conList.get(i).getFileUrl());
				videoSyncTable.put("name", conList.get(i).getFileName());
				videoSyncTable.put("is_upload", "D");
				videoSyncTable.put("time_stamp", Long.valueOf(ApplicationUtil.getCurrentUnixTime()));
				videoSyncTable.put("total_file_size", conList.get(i).getFileSize());

				ArrayList<ArrayList<String>> videoSyncData = ApplicationUtil.getInstance().uploadListFromDB("sync_table", null,  "server_id='" +escapeSql(response.getServerId())+ "' and name = '"+conList.get(i).getFileName().replace("'", "''")+"'", context);
				printLog.debug("course content sync ", "video sync_table data server_id='" +response.getServerId()+ "'");
				if (videoSyncData != null && !videoSyncData.isEmpty())
				{
					printLog.debug("course content sync ", "sync_table data update video");
					ApplicationUtil.getInstance().updateDataInDB("sync_table", videoSyncTable, context, "server_id='" + escapeSql(response.getServerId()) + "' and name = '"+conList.get(i).getFileName().replace("'", "''")+"'", null);
				}else{
					videoSyncTable.put("server_id",response.getServerId());
					videoSyncTable.put("module_name",conList.get(i).getContentType());
					ApplicationUtil.getInstance().saveCourseInDB("sync_table", null, videoSyncTable, context);
				}
			}

		}else{
			// The live class values are built for every file but are written only when the link
			// module type is the live class type.
			courseVideoMapping.put("'video_server_id'", response.getServerId());
			courseVideoMapping.put("'video_name'", ApplicationUtil.updateHtmltxt(response.getName()));
			courseVideoMapping.put("training_server_id", response.getLinkModuleId());
			courseVideoMapping.put("streaming_url", conList.get(i).getFileUrl());
			courseVideoMapping.put("download_url", conList.get(i).getFileUrl());
			courseVideoMapping.put("timestamp", modifiedTime);
			courseVideoMapping.put("video_creation_time",conList.get(i).getTimeCreated());
			courseVideoMapping.put("video_size", conList.get(i).getFileSize());
			courseVideoMapping.put("visible", visibleStatus);
			// courseId is the inherited field, not the moduleCourseId parameter.
			courseVideoMapping.put("courseId", courseId);
			courseVideoMapping.put("is_Downloaded", "no");
			courseVideoMapping.put("file_name", URLDecoder.decode(conList.get(i).getFileName(),"UTF-8"));

			contentSequences.put("topic_id", topicId);
			contentSequences.put("summary", response.getSummary());
			contentSequences.put("mod_url", response.getModUrl());
			contentSequences.put("name", ApplicationUtil.updateHtmltxt(response.getName()));
			contentSequences.put("server_id", response.getServerId());
			contentSequences.put("mod_type", response.getModType());
			contentSequences.put("file_type", conList.get(i).getFileType());
			contentSequences.put("file_name", URLDecoder.decode(conList.get(i).getFileName(),"UTF-8"));
			contentSequences.put("file_path", conList.get(i).getFilePath());
			contentSequences.put("file_size", conList.get(i).getFileSize());
			contentSequences.put("file_url", conList.get(i).getFileUrl());
			contentSequences.put("time_created", conList.get(i).getTimeCreated());
			contentSequences.put("modified_time", modifiedTime);
			contentSequences.put("user_id", conList.get(i).getUserId());
			contentSequences.put("author", conList.get(i).getAuthor());
			contentSequences.put("sequence", sequence);
			contentSequences.put("visible", visibleStatus);
			contentSequences.put("mod_name", conentModuleType);
			contentSequences.put("link_moduletype", response.getLinkModuleType());
			contentSequences.put("link_moduleid", response.getLinkModuleId());
			// file_ext is set only when checkApplicationPackage returns false. A URL containing
			// .mp4 or .mp3 gives "video" and anything else gives "none"; for example, lesson.mp3
			// gives video.
			if (!ApplicationUtil.checkApplicationPackage(context))
			{
				if (!conList.get(i).getFileUrl().contains(".mp4") && !conList.get(i).getFileUrl().contains(".mp3"))
					contentSequences.put("file_ext", "none");
				else
					contentSequences.put("file_ext", "video");
			}

		 userValues.put("server_id",response.getServerId());
			userValues.put("user_id",ApplicationUtil.userId);
			userValues.put("file_url",conList.get(i).getFileUrl());

		
			ContentValues syncTable = new ContentValues();

			// Only files with a non-empty name reach the database writes below. A name with a dot
			// goes through the androidapp check, and the status rules of the else branch apply to
			// names without a dot.
			if (conList.get(i).getFileName() != null && !conList.get(i).getFileName().equals("")){
				if(conList.get(i).getFileName() != null && conList.get(i).getFileName().contains(".")){
					String fileExtension = ApplicationUtil.getFileExt(conList.get(i).getFileName());
				// For extensions containing androidapp, the row is stored with mod_name "app" and
				// status 1, and its name, local URL and file name are taken from a second server
				// response.
				if (fileExtension.contains("androidapp"))
				{
					syncTable.put("status", "1");
					contentSequences.put("status", "1");
					contentSequences.put("mod_name", "app");
					Response responseCheckSum = null;
					try
					{
						// The access token is appended to the file URL, and the request is an
						// empty form-encoded POST with a 60 second connect timeout.
						URL target = new URL(conList.get(i).getFileUrl() + "&token=" + ApplicationUtil.accessToken);
						KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
						ks.load(null, null);

						new TlsSocketFactory2(ks);
						ChainTrustManager newTrustManager = new ChainTrustManager(ks);
						
						responseCheckSum =new OkHttpClient.Builder()
                                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                                .sslSocketFactory(new TlsSocketFactory(), newTrustManager)
                                .build()
                                .newCall(new Request.Builder().url(target)
                                        .method("POST", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "")).build())
                                .execute();
						inputStream = responseCheckSum.body().byteStream();
						if(inputStream!=null){
							BufferedReader readerCheckSum = new BufferedReader(new InputStreamReader(inputStream));
							String strCurrentLineCheckSum;

							// Each line is split on commas: field 0 without quotes becomes name,
							// field 1 becomes file_url_local, and field 2 is URL-decoded into
							// file_name. Later lines overwrite earlier ones. Example:
							// "Foo","p","a%20b.apk" gives Foo, p and a b.apk.
							while ((strCurrentLineCheckSum = readerCheckSum.readLine()) != null) {
								String countInfo[] = strCurrentLineCheckSum.split(",");
								String countryCode = countInfo[0];
								String countryName = countInfo[1];

								System.out.println("Country [code= " + countryCode + " , name=" + countryName + "]");
								String apkURL = countryName.replace("\"", "");
								contentSequences.put("file_url_local", apkURL);
								contentSequences.put("name", countryCode.replace("\"", ""));
								contentSequences.put("file_name", URLDecoder.decode(countInfo[2].replace("\"", ""),"UTF-8"));
							}
							responseCheckSum.header("checksum");
							inputStream.close();
							// no connection is ever opened here, so nothing is read from it
							HttpURLConnection request = null;
							if (request != null && ApplicationConstantBase.SITE_URL_IS_HTTPS)
							{
								inputStream = ((HttpsURLConnection) request).getInputStream();
							}
							else if (request != null)
							{
								inputStream = request.getInputStream();
							}
						}
					}
					
					catch (Exception ex)
					{
						// Any error, including a line with fewer than three fields, is logged and
						// ignored, so the content row is still saved with the values set so far.
						ApplicationUtil.loggerInfo(ex);

					}

					finally
					{
						// The response is always closed and the stream reference cleared, whether
						// the read succeeded or failed.
						if (responseCheckSum != null) responseCheckSum.close();
						inputStream = null;
					}
					if (inputStream != null)
					{
					BufferedReader readerCheckSum = new BufferedReader(new InputStreamReader(inputStream));
					String strCurrentLineCheckSum;

					while ((strCurrentLineCheckSum = readerCheckSum.readLine()) != null) {
						String countInfo[] = strCurrentLineCheckSum.split(",");
						String countryCode = countInfo[0];
						String countryName = countInfo[1];

						System.out.println("Country [code= " + countryCode + " , name=" + countryName + "]");
						String apkURL = countryName.replace("\"", "");
						contentSequences.put("file_url_local", apkURL);
						contentSequences.put("name", countryCode.replace("\"", ""));
						contentSequences.put("file_name", URLDecoder.decode(countInfo[2].replace("\"", ""),"UTF-8"));
					}
					try
					{
						readerCheckSum.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					inputStream.close();
					}
					
				}}else{
					contentSequences.put("mod_name", response.getModName());


					
					// Resource modules get status 1 only when the local file exists, and the
					// stored content row is set to 1 at once by a direct UPDATE; assignfile gets
					// 0, and any other module gets 1.
					if(conentModuleType.equals("resource")){
				    	if(new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator, conList.get(i).getFileName()).exists()){

				    		printLog.debug("course content sync ", "Fileeee-->checkFileStatus-----> update to 1");
                            String query = "UPDATE content SET status ='1'" +" WHERE server_id ='"
                                    + escapeSql(response.getServerId()) + "' AND file_name = '"+conList.get(i).getFileName().replace("'", "''")+"'";
                           
                            ApplicationUtil.getInstance().executeQuery(query, context);
                            contentSequences.put("status", "1");
                            syncTable.put("status", "1");
				    	}else{
				    		printLog.debug("course content sync ", "Fileeee-->checkFileStatus-----> update to 0");
				    		contentSequences.put("status", "0");
				    		syncTable.put("status", "0");
				    		
				    	}
					}else if(conentModuleType.equals("assignfile")){
						contentSequences.put("status", "0");
					}else{
						contentSequences.put("status", "1");
					}
				}

			

			// The content row is looked up by server_id and this reply's mod_name. If it exists,
			// the row is updated and an "updated" activity is raised; otherwise it is inserted and
			// an "added" activity is raised.
			ArrayList<ArrayList<String>> content = ApplicationUtil.getInstance().uploadListFromDB("content", new String[]{"server_id"},  "server_id='" +escapeSql(response.getServerId())+ "' and mod_name='"+escapeSql(conentModuleType)+"'", context);
			if (content != null && !content.isEmpty())
			{
				if(response.getLinkModuleType().equalsIgnoreCase(ApplicationConstantBase.LIVE_CLASS_TYPE)){
				ApplicationUtil.getInstance().updateDataInDB("liveclass_recording", courseVideoMapping, context, "video_server_id='" + escapeSql(response.getServerId()) + "'", null);						
				}
				// A single file updates the row keyed by server_id. Several files each have their
				// own row keyed by content_id server_id_index; for example, server 77 with three
				// files uses 77_0, 77_1 and 77_2.
				if(conList.size()==1){
				ApplicationUtil.getInstance().updateDataInDB("content", contentSequences, context, "server_id='" + escapeSql(response.getServerId()) + "' and mod_name='"+escapeSql(conentModuleType)+"'", null);
				}else{
					   ArrayList<ArrayList<String>> content_id = ApplicationUtil.getInstance().uploadListFromDB("content", new String[]{"server_id"},  "content_id='" +escapeSql(response.getServerId())+"_"+i+"' and mod_name='"+escapeSql(conentModuleType)+"'", context);
					    if (content_id != null && !content_id.isEmpty())
					    {
					    	 contentSequences.remove("content_id");
					    	 ApplicationUtil.getInstance().updateDataInDB("content", contentSequences, context, "content_id='" + escapeSql(response.getServerId())+"_"+i + "'", null);
					    }else{
					    	contentSequences.put("server_id",response.getServerId());
			    			contentSequences.put("content_id",response.getServerId()+"_"+i);
			    			ApplicationUtil.getInstance().saveCourseInDB("content", null, contentSequences, context);
					    }
				}
				// The user row is matched by server_id alone, so every file of a reply rewrites
				// the same row, and the last file's URL stays.
				ApplicationUtil.getInstance().updateDataInDB("content_user", userValues, context, "server_id='" + escapeSql(response.getServerId()) + "'", null);
				
				if(conentModuleType.equals("resource")){
					// The reply object gets the course, topic and time values so that the activity
					// built from it carries them.
					response.setCourseId(moduleCourseId);
					response.setModifiedTime(modifiedTime);
					response.setTopicId(topicId);
						
					NotificationItem activity = ActivitySaver.getInstance().createActivity(AttachmentActivity.class);
					if (activity != null)
					{
						activity.setType("AttachmentUpdatedActivity");
						activity.inputData(response, context);
						activity.setShowAsNotification(0);
						activity.setShowAsSummary(1);
						activity.isSeen(false);
						activity.setEventType("topic_attachment_update");
					}
					ActivityNotifier.getInstance().notifyActivity(activity);
				}
			}
			else
			{
				if(response.getLinkModuleType().equalsIgnoreCase(ApplicationConstantBase.LIVE_CLASS_TYPE)){
				 ApplicationUtil.getInstance().saveCourseInDB("liveclass_recording", null, courseVideoMapping, context);
				}
				if(conList.size()==1){
				contentSequences.put("cmid", response.getCmid());
				// A new single-file row stores the literal string "null" as content_id, while
				// several files use server_id_index; cmid is set only when inserting.
				contentSequences.put("content_id","null" );
				
				ApplicationUtil.getInstance().saveCourseInDB("content", null, contentSequences, context);								
				}else{
					contentSequences.put("cmid", response.getCmid());
					contentSequences.put("content_id",response.getServerId()+"_"+i);
					ApplicationUtil.getInstance().saveCourseInDB("content", null, contentSequences, context);				
				}
				ApplicationUtil.getInstance().saveCourseInDB("content_user", null, userValues, context);
				 if(conentModuleType.equals("resource")){
						response.setCourseId(moduleCourseId);
						response.setModifiedTime(modifiedTime);
						response.setTopicId(topicId);
						
	
					NotificationItem activity = ActivitySaver.getInstance().createActivity(AttachmentActivity.class);
					if (activity != null)
					{
						activity.setType("AttachmentAddedActivity");
						activity.inputData(response, context);
						activity.setShowAsNotification(0);
						activity.setShowAsSummary(1);
						activity.isSeen(false);
						activity.setEventType("topic_attachment_added");
					}
					ActivityNotifier.getInstance().notifyActivity(activity);
				}
			}
			
			// Resource modules also get a download entry in sync_table marked is_upload D. Its
			// status comes from the file checks above and is absent if those branches did not set
			// it.
			if(conentModuleType.equals("resource")){
				
				syncTable.put("method", conList.get(i).getFileUrl());
				syncTable.put("name", conList.get(i).getFileName());
				syncTable.put("is_upload", "D");
				syncTable.put("time_stamp",ApplicationUtil.getCurrentUnixTime());
				syncTable.put("total_file_size", conList.get(i).getFileSize());

				// Existence is checked by server_id alone, so with several files, once any row
				// exists for the server id, each later file goes through the content_id lookup.
				ArrayList<ArrayList<String>> syncData = ApplicationUtil.getInstance().uploadListFromDB("sync_table", null,  "server_id='" +escapeSql(response.getServerId())+ "'", context);
				printLog.debug("course content sync ", "sync_table data server_id='" +response.getServerId()+ "'");

				if (syncData != null && !syncData.isEmpty())
				{
					printLog.debug("course content sync ", "sync_table data update");

					if(conList.size()==1){
					ApplicationUtil.getInstance().updateDataInDB("sync_table", syncTable, context, "server_id='" + escapeSql(response.getServerId()) + "'", null);
					}else{
						ArrayList<ArrayList<String>> dataContent = ApplicationUtil.getInstance().uploadListFromDB("sync_table", null,  "content_id='" +escapeSql(response.getServerId())+"_"+i+ "'", context);

						if (dataContent != null && !dataContent.isEmpty()){
							ApplicationUtil.getInstance().updateDataInDB("sync_table", syncTable, context, "content_id='" + escapeSql(response.getServerId())+"_"+i + "'", null);
						}else{
							syncTable.put("server_id",response.getServerId());
							syncTable.put("content_id",response.getServerId()+"_"+i);
							ApplicationUtil.getInstance().saveCourseInDB("sync_table", null, syncTable, context);
							}
					}
				}else{
					if(conList.size()==1){
					syncTable.put("server_id",response.getServerId());
					syncTable.put("content_id","null");
					ApplicationUtil.getInstance().saveCourseInDB("sync_table", null, syncTable, context);
					}else{
						syncTable.put("server_id",response.getServerId());
						syncTable.put("content_id",response.getServerId()+"_"+i);
						ApplicationUtil.getInstance().saveCourseInDB("sync_table", null, syncTable, context);
					}
				}
			}
			}
		}
	}
}


	

	/**
	 * There are three cases. A stored reply is processed; otherwise, if input parameters exist,
	 * the request is fetched by POST and stored; otherwise the worker succeeds with nothing to do.
	 */
	protected void processCommand()
	{
		try
		{
			if (pendingResponse != null)
			{
				processTopicResources();
			}
			else if (getInputParameters() != null && !getInputParameters().equals(""))
			{
				pendingResponse = getResponseFromServer("POST");
				// A null reply is reported as a network failure and pendingResponse stays null; a
				// non-null reply is kept for the next call.
				if (pendingResponse == null)
				{
					SyncEventManager.getInstance().networkFailed(this);
				}
				else
				{
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().networkSucceed(this);
				}
			}
			else
			{
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().workerSucceed(this);
			}
		}
		
		catch (Exception exception)
		{
			// Exceptions rethrown by processTopicResources end up here and are reported as a
			// network failure.
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().networkFailed(this);
		}
	}

	@Override
	public void run()
	{
		// This is the thread entry point; each run performs one step of processCommand.
		processCommand();
	}

	@Override
	public void setException(Exception exception)
	{
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceURL)
	{
		this.serviceURL = serviceURL;
	}

	@Override
	public Object getServiceResponse()
	{
		// Always null: the data this class fetches stays in topicResources and is not exposed to
		// other services.
		return null;
	}

	@Override
	public void updateFileProgress(INetworkService networkService, boolean isProgressShown)
	{
		
	}

	@Override
	public void startInternalNetworkHit(INetworkService networkService) {
		// Only starts of detail or module locking services whose module type is resource or url
		// are forwarded to SyncQueueManager; all other starts are ignored.
		if (networkService.getServiceName() != null && (networkService.getServiceName().equals("local_melimucourse_course_topic_resource_detail") && (networkService.getModuleType().equals("resource")||networkService.getModuleType().equals("url")) || (networkService.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && (networkService.getModuleType().equals("resource")||networkService.getModuleType().equals("url")))))
		{
			SyncQueueManager.getInstance().startInternalNetworkHit(networkService);
		}
		
	}

}
