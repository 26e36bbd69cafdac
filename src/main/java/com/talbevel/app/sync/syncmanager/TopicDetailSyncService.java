/*
 * Fetches the detail of one topic, identified by entityId, and reports the outcome through
 * internal network events instead of worker events. createRequestParams builds the parameter map
 * and a matching URL, processCommand sends the request and parses the answer into topicDetail, and
 * setServiceResponse signals success so listeners can read that result from getServiceResponse.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TopicListDTOSerialized;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailSyncService extends SyncNetworkBaseActivity {

	private TopicListDTOSerialized topicDetail;

	public TopicDetailSyncService() {
		serviceName = ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST;
	}

	@Override
	protected void createRequestParams() {

		Map hashMap = new HashMap();
		hashMap.put("wsfunction", ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST);
		hashMap.put("topicid", entityId);
		hashMap.put("localdevicetoken", lgnDTO.getDeviceToken());
		hashMap.put("timestamp", lgnDTO.getTimestamp() + "");

		// In this URL each value is wrapped in single quotes, unlike the unquoted values in the
		// parameter map.
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?" + "wstoken="
				+ ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction="
				+ "'"+ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST + "'&topicid='" + entityId
				+ "'&localdevicetoken='" + lgnDTO.getDeviceToken()
				+ "'&timestamp='" + lgnDTO.getTimestamp() + "'");

		setInputParameters(hashMap);

	}

	@Override
	public Object getServiceResponse() {

		return topicDetail;
	}

	protected void processCommand() {
		try {

			MixedBean mixedBean = getResponseFromServer();

			if (mixedBean != null) {

				Log.d("My Response check", mixedBean.toString());
				networkSuccessMessage = ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST
						+ serviceURL;

				// The parser also receives the context and the topic id; topicDetail stays null
				// until a response has been parsed.
				topicDetail = ServiceResponseParser.getInstance()
						.parseTopicListDetail(mixedBean, getContext(), entityId);

				setServiceResponse(topicDetail);

			}

			else {
				networkFailedMessage = ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST
						+ serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						this);
			}
		}

		catch (Exception e) {
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST + serviceURL;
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
	 * The argument is not stored; it only triggers the internal success event, and listeners get
	 * the parsed result from getServiceResponse.
	 */
	public void setServiceResponse(Object returnResponse) {
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

}
