package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.BlockActivityArrayDtoSerialized;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Syncs which activities (quiz, assign, forum, chat, attachments …) sit in which topic block into
 * block_module, for the courses in the data string. The module type picks the kind asked for
 * (topicblockactivity, blockactivity_attach, topicblock). The first run fetches, the next run
 * stores the rows.
 */
public class AssignGetTopicBlockActivitySyncService extends FetchThenStoreSyncBaseActivity {

	public static final String TOPIC_BLOCK_ACTIVITY = "local_melimucourse_course_topic_block_activity";

	public AssignGetTopicBlockActivitySyncService() {
		entityClassName = AssignGetTopicBlockActivitySyncService.class.getSimpleName();
		serviceName = TOPIC_BLOCK_ACTIVITY;
		initializeLogger();
	}

	@Override
	protected void storeResponse() {
		saveBlockActivities();
	}

	@Override
	protected void createRequestParams() {
		String dataString = getDataString() != null ? getDataString() : "";
		String type = getModuleType() != null ? getModuleType() : "";
		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", TOPIC_BLOCK_ACTIVITY);
		inputParameters.put("datastring", dataString);
		inputParameters.put("moduletype", type);
		inputParameters.put("localdevicetoken", lgnDTO.getExtra());
		inputParameters.put("timestamp", "" + lgnDTO.getCreatedAt());
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=" + TOPIC_BLOCK_ACTIVITY
				+ "&wstoken=" + ApplicationUtil.accessToken
				+ "&datastring=" + dataString + "&moduletype=" + type
				+ "&timestamp=" + lgnDTO.getCreatedAt() + "&localdevicetoken=" + lgnDTO.getExtra()
				+ "&moodlewsrestformat=json");
		setInputParameters(inputParameters);
	}

	/**
	 * Stores the fetched block activities. A row already stored for the activity is moved to the
	 * block given, others are added. An empty reply ("datablank") counts as success.
	 */
	public void saveBlockActivities() {
		try {
			ServiceResponseParser parser = ServiceResponseParser.getInstance();
			BlockActivityArrayDtoSerialized[] blocks = parser.parseBlockDetail((MixedBean) response, context);
			if (blocks == null || blocks.length < 1) {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
				return;
			}
			if (!"datablank".equals(blocks[0].getStatus())) {
				ApplicationUtil util = ApplicationUtil.getInstance();
				ArrayList<ContentValues> activities = parser.parseBlockActivities((MixedBean) response);
				for (ContentValues values : activities) {
					values.put("is_sync", "Y");
					if (util.updateDataInDB("block_module", values, context, "activity_id = ? and activity_type = ?",
							new String[]{values.getAsString("activity_id"), values.getAsString("activity_type")}) < 1) {
						util.saveCourseInDB("block_module", null, values, context);
					}
				}
				MLog.info("block activities stored: " + activities.size());
			}
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} catch (Exception exception) {
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}
}
