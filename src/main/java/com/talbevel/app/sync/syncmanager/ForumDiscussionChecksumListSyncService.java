/*
 * Asks the server which forums in the enrolled courses have changed discussions, then starts one
 * discussion-detail download per returned forum and reports the whole worker done once each has
 * answered. A run with no stored reply builds a data string of local forum ids and stored
 * checksums, posts it and keeps the reply in serverResponse. A run that finds serverResponse set
 * parses it into checksumItems and starts a ForumDiscussionDetailSyncService per item. The detail
 * services' success and failure callbacks mark items by entity id, and the last mark unsubscribes
 * and fires worker succeed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ForumDiscussionChecksumListSyncService extends SyncBaseActivity implements
		Runnable, ISyncInternalNetworkSubscriber {
	/**
	 * Null until the checksum POST returns; once set, processCommand parses it instead of
	 * requesting again.
	 */
	private Object serverResponse = null;

	public ForumDiscussionChecksumListSyncService() {
		entityClassName = ForumDiscussionChecksumListSyncService.class
				.getSimpleName();
		serviceName = "local_melimucourse_get_forum_discussions_checksum";
		// Subscribes itself at construction so it hears the internal network events of the detail
		// services it spawns. It unsubscribes whenever it fires worker succeed or its own request
		// fails.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * Parsed checksum reply, one record per forum: text2 is the forum id used as detail entity id,
	 * text5 the entity time, text1 and text3 title and url, and text9 becomes "true" once that
	 * forum's detail service reports back.
	 */
	ArrayList<DataRecord> checksumItems = null;

	/**
	 * Marks the first record whose text2 equals the finished service's entity id and returns its
	 * index, or -1 when none matches; with duplicate ids only the first is marked.
	 */
	private int markItemSynced(INetworkService service) {

		int count = checksumItems.size();

		for (int index = 0; index < count; index++) {
			DataRecord item = checksumItems.get(index);
			if (service.getEntityId().equals(item.getText2())) {
				checksumItems.get(index).setText9("true");
				return index;
			}
		}
		return -1;
	}

	/**
	 * True only when every record has text9 equal to "true"; an empty list returns false because
	 * temp starts false and the loop never runs.
	 */
	private boolean allItemsMarked() {
		boolean temp = false;
		int index = 0;
		int count = checksumItems.size();
		while (index < count) {
			DataRecord item = checksumItems.get(index);
			if (item.getText9() != null && item.getText9().equals("true")) {
				temp = true;
				index++;
			} else {
				return false;
			}
		}

		return temp;
	}

	/**
	 * Parameters and URL are set only when buildChecksumData returns text; processCommand's branch
	 * for null or empty input parameters fires worker succeed without a request.
	 */
	@Override
	protected void createRequestParams() {
		String data = buildChecksumData();
		
		if (data != null && !data.isEmpty()) {
			printLog.debug("forum list detail","data check forum list is--> " + data);
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("wsfunction",
					"local_melimucourse_get_forum_discussions_checksum");
			parameters.put("data", data);
			parameters.put("localdevicetoken", lgnDTO.getExtra());
			parameters.put("timestamp", "" + lgnDTO.getCreatedAt());
			MLog.warn("What is the service url ="
					+ ApplicationConstantBase.SERVICE_URL);
			// setting the service url
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wstoken="
					+ ApplicationUtil.accessToken
					+ "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_forum_discussions_checksum"
					+ "&localdevicetoken=" + lgnDTO.getExtra() + "&timestamp="
					+ lgnDTO.getCreatedAt());
			setInputParameters(parameters);
		}
		
	}
	/**
	 * Reads each enrolled course row (column 0 is the course id) and its forums' server_forum_id
	 * and forum_discussion_checksum, joining pairs as id,checksum with "|||" between them.
	 * Example: forum 7 with checksum a and forum 9 with checksum b give "7,a|||9,b|||", trimmed to
	 * "7,a|||9,b". Returns "" when no course or forum rows exist.
	 */
	public String buildChecksumData() {

		CoursesEntity db = new CoursesEntity(context);
		ArrayList<ArrayList<String>> courseList = db
				.getCourseAsPerEnrollment();
		
		 String dataForum = "";
		 String checksumForum="";
		if (courseList != null && !courseList.isEmpty()) {
			for (int index = 0; index < courseList.size(); index++) {

				String courseId = courseList.get(index).get(0);
				ArrayList<ArrayList<String>> checksum = ApplicationUtil
						.getInstance().uploadListFromDB("forum",
								new String[] { "server_forum_id",
								"forum_discussion_checksum" },
								"course='" + courseId + "'",
								context);
				if (checksum != null && checksum.size() > 0) {
					for (int check = 0; check < checksum.size(); check++) {
						ArrayList<String> timestampsOfCheck = checksum.get(check);
						String forumId = timestampsOfCheck.get(0);
						String forumCS = timestampsOfCheck.get(1);
						checksumForum += forumCS;
						dataForum = dataForum + forumId + ","+forumCS+ "|||";
					}
				}
				
			}
			// drop the trailing "|||" separator
			if(dataForum!=null && dataForum.length()>3)
				dataForum  = dataForum.substring(0, dataForum.length() - 3);  
		}
			
		return dataForum;
		
	}
	/**
	 * Each item gets a detail service carrying its forum id, entity time and a MessageItem with
	 * title, url and "forum". An item with id "-1" instead unsubscribes and fires worker succeed,
	 * and the loop still goes on to later items. Exceptions record networkFailedMessage and are
	 * rethrown to processCommand, which unsubscribes and fires network failed.
	 */
	public void handleChecksumResponse() throws Exception {

		try {
			checksumItems = ServiceResponseParser.getInstance()
					.parseForumDiscussionTimestamps(
							(MixedBean) serverResponse);
			MessageItem dto = new MessageItem();
			if ( checksumItems != null && !checksumItems.isEmpty()) {
				if ( checksumItems != null && !checksumItems.isEmpty())
				{
					for (int index = 0; index < checksumItems.size(); index++) {
						String entityId = checksumItems.get(index).getText2();
						printLog.debug("forum list","data check forum list value in response is--> " + entityId);
						if(entityId!=null && entityId.equals("-1"))
						{
							printLog.debug("forum list","forum list not exist on server for entityId===> " + entityId);
							SyncEventManager.getInstance().removeInternalNetworkSubscriber(
									ForumDiscussionChecksumListSyncService.this);
							SyncEventManager.getInstance().fireEventWorkerSucceed(
									ForumDiscussionChecksumListSyncService.this);

							
						}else{
							String entityTime = "";
							try {
								entityTime = checksumItems.get(index).getText5();
								String title = checksumItems.get(index).getText1();
								String url = checksumItems.get(index).getText3();
								dto.setTitle(title);
								dto.setUrl(url);
								dto.setSummary("forum");
								INetworkService itemSync = SyncManager
										.getInstance()
										.createService(
												ForumDiscussionDetailSyncService.class);
								if (itemSync != null) {
									itemSync.setEntityID(entityId);
									itemSync.setEntityTime(entityTime);
									itemSync.setEntityDTO(dto);
									itemSync.setContext(getContext());
									itemSync.setInput();
								}
								// Completion is tracked only through the text9 marks, so each
								// item's text2 must match the entity id set on its service for
								// allItemsMarked to pass.
								SyncEventManager.getInstance()
										.fireEventStartInternalNetwork(itemSync);
							} catch (Exception e) {
								exceptionMessage = e;
								networkFailedMessage = serviceName
										+ serviceURL;
								throw e;
							}
						}
					}
				}
				else {
					printLog.debug("forum list","data check survey list is blank this course does not have survey");
				}
			
			} else {
				// A null or empty parse result leaves nothing to wait for, so the worker finishes
				// here.
				printLog.debug("forum list","data check course list is blank for forum");
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(
						ForumDiscussionChecksumListSyncService.this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
			 
				
		} catch (Exception e) {
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}
	
	}

	/**
	 * A failed detail download still marks its forum, so the worker succeeds once every item is
	 * marked whether each succeeded or failed. An exception while marking fires worker failed
	 * without unsubscribing.
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {
		
		try {
			if (service.getServiceName() != null
					&& service.getServiceName().equals(
							ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL)) {
				networkFailedMessage = service.getServiceName()
						+ service.getServiceURL();
				markItemSynced(service);
				if (allItemsMarked()) {
					SyncEventManager.getInstance()
							.removeInternalNetworkSubscriber(
									ForumDiscussionChecksumListSyncService.this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(
							this);
				}
			}
		} catch (Exception e) {
			networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			SyncEventManager.getInstance().fireEventWorkerFailed(this);// Got exception
																// firing
																// worker
																// failed
		}
	
	}

	/**
	 * The size check keeps a success that arrives without a parsed list from reaching
	 * markItemSynced. An exception here is reported as internal network failed for the same
	 * service.
	 */
	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		
		try {
			if (service.getServiceName() != null
					&& service.getServiceName().equals(
							ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL)) {
				if (checksumItems != null && checksumItems.size() > 0) {

					markItemSynced(service);
					if (allItemsMarked()) {
						SyncEventManager.getInstance()
								.removeInternalNetworkSubscriber(
										ForumDiscussionChecksumListSyncService.this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					} else {
						printLog.debug("course sync detail sync ",
								"else network succeed forum dis checksum");
					}
				}
			}
		} catch (Exception e) {
			networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(service);
		}

	}

	@Override
	public void updateFileProgress(INetworkService service,
			boolean fileDownloadStatus) {
		
	}

	/**
	 * With a stored reply this runs handleChecksumResponse; otherwise it posts the checksum
	 * request, keeps the reply and fires network succeed, or network failed when the reply is
	 * null. Each failure path here unsubscribes before firing network failed.
	 */
	protected void processCommand() {
		try {
			if (serverResponse != null) {
				handleChecksumResponse();
			} else {
				if (getInputParameters() != null && !getInputParameters().equals("")) {
					serverResponse = getResponseFromServer("POST");
					if (serverResponse == null){
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(
								ForumDiscussionChecksumListSyncService.this);
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}
					else{
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}					
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(
							ForumDiscussionChecksumListSyncService.this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
			}
			
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().removeInternalNetworkSubscriber(
					ForumDiscussionChecksumListSyncService.this);
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();

	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceURL(String serviceURL) {

		this.serviceURL = serviceURL;
	}

	/**
	 * Only discussion-detail services are forwarded to the queue manager; starts of other services
	 * are ignored.
	 */
	@Override
	public void startInternalNetworkHit(INetworkService service) {
		if (service.getServiceName() != null
				&& service.getServiceName().equals(
						ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL)) {
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}

	}
}
