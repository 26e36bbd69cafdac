/*
 * Fetches the detail of one module within a topic and reports the outcome through internal network
 * events. createRequestParams reads the course and topic ids from the entity DTO and the module id
 * from entityId. processCommand sends the request and parses the answer into resourceDetail, and
 * setServiceResponse fires the internal success event so listeners can read that result through
 * getServiceResponse.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.DetailedRecord;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class TopicResourceDetailSyncService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService {
	private DetailedRecord resourceDetail;

	public TopicResourceDetailSyncService() {
		serviceName = "local_melimucourse_course_topic_resource_detail";
	}

	@Override
	protected void createRequestParams() {


		Map hashMap = new HashMap();

		// The entity DTO must be a MessageItem whose title holds the course id and whose url holds
		// the topic id; any other type fails this cast with ClassCastException, and a null DTO
		// fails at the getTitle call.
		MessageItem resourceDTO=(MessageItem) getEntityDTO();

		hashMap.put("wsfunction", "local_melimucourse_course_topic_resource_detail");
		hashMap.put("modname", getModuleType());
		hashMap.put("courseid", resourceDTO.getTitle());
		hashMap.put("topicid", resourceDTO.getUrl());
		hashMap.put("moduleid", getEntityId());	
		hashMap.put("localdevicetoken", lgnDTO.getDeviceToken());
		hashMap.put("timestamp", lgnDTO.getTimestamp()+"");
		// Requests version v2 of this service, both in the map and in the URL.
		hashMap.put("wsmelimuserviceversion","v2");

		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?"
				+ "wsfunction=local_melimucourse_course_topic_resource_detail"
				+ "&wstoken=" + ApplicationUtil.accessToken + "&"
				+ "courseid=" + resourceDTO.getTitle() + "&"
				+ "modname=" + getModuleType() + "&"
				+ "topicid=" + resourceDTO.getUrl() + "&moduleid=" + getEntityId() + "&"
				+ "timestamp=" + lgnDTO.getTimestamp() + "&"
				+ "localdevicetoken=" + lgnDTO.getDeviceToken()
				+ "&moodlewsrestformat=json&wsmelimuserviceversion=v2");

		setInputParameters(hashMap);
	}

	@Override
	public Object getServiceResponse() {

		return resourceDetail;
	}

	protected void processCommand() {
		try {

			MixedBean mixedBean = getResponseFromServer();

			if (mixedBean != null) {

				networkSuccessMessage = "local_melimucourse_course_topic_resource_detail"
						+ serviceURL;

				// The parser also receives the context; resourceDetail stays null until a response
				// has been parsed.
				resourceDetail = ServiceResponseParser.getInstance()
						.parseTopicResources(mixedBean, getContext());

				setServiceResponse(resourceDetail);

			}

			else {
				networkFailedMessage = "local_melimucourse_course_topic_resource_detail"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						this);
			}
		}

		catch (Exception e) {
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = "local_melimucourse_course_topic_resource_detail"
					+ serviceURL;
		}

	}

	@Override
	public void run() {

		processCommand();
	}

	public void setServiceURL(String url) {
		// The stored URL always starts with a space.
		this.serviceURL = " " + url;
	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;

	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;

	}

	/**
	 * The argument is ignored; only the internal success event is fired.
	 */
	public void setServiceResponse(Object returnResponse) {

		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

}
