/*
 * Sends a topic to the server through the add-topic REST function, then rewrites the topic's
 * temporary id across local tables. createRequestParams builds the parameters from the TextItem2
 * DTO unless SendingListManager's list already holds an "addTopic" entry for this entity. The
 * first pass of processCommand sends them and stores the reply in response, and a later pass hands
 * it to handleAddTopicResponse. moduleType then chooses between the insert path, which moves ids,
 * and the update path, which only clears a flag.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FallbackSyncTask extends SyncBaseActivity implements Runnable {

	/**
	 * Reply from the first pass. Once it is set, processCommand handles it instead of sending
	 * again.
	 */
	private Object response = null;

	public FallbackSyncTask() {
		List<MixedBean> uploadOnserverList = new ArrayList<MixedBean>();
		entityClassName = FallbackSyncTask.class.getSimpleName();
		serviceName = ApplicationConstantBase.ADD_TOPIC_SERVICE;
		initializeLogger();
		setIsPrior(true);
	}

	/**
	 * Reads getFieldA() of the MixedBean reply as a JSON array and reports one worker event per
	 * element: success when the element's status is "1", failure otherwise. An empty array reports
	 * nothing.
	 */
	public void handleAddTopicResponse() {
		try {
			String addTopicResponse;
			if (response != null) {
				addTopicResponse = ((MixedBean) response).getFieldA();

				MLog.info("add topic service response ---------> "
						+ addTopicResponse);
				JSONArray array = new JSONArray(addTopicResponse);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					if (json.getString("status").equals("1")) {
						// For any module other than "updateTopic", the new topicid replaces
						// entityId in topic, topic_user, blocks, activities and quiz, then a
						// refresh-ID event announces the change under "topicServerID". Example:
						// entityId "900" and topicid "42" turn every matching topic id of 900 into
						// 42.
						if (moduleType.equalsIgnoreCase("updateTopic") == false) {
							printLog
									.debug("course finder high ",
											"add topic send successfully to server");
							// Update Topic Server ID and is_sync
							ContentValues updateCourse = new ContentValues();
							updateCourse
									.put("topic_server_id", json
											.getString("topicid"));
							updateCourse.put("is_sync", "1");
							// Topic rows are also marked synced. topic and topic_user match the id
							// as a quoted string, while blocks, activities and quiz compare it
							// unquoted.
							ApplicationUtil.getInstance()
									.updateDataInDB(
											"topic",
											updateCourse, context,
											"topic_server_id='" + getEntityId()
													+ "'", null);

							// Update Topic Server ID for TopicUSer table
							ContentValues updateTopicUser = new ContentValues();
							updateTopicUser
									.put("topic_server_id", json
											.getString("topicid"));
							ApplicationUtil.getInstance().updateDataInDB(
									"topic_user",
									updateTopicUser, context,
									" topic_server_id='" + getEntityId() + "'",
									null);
							// UpdateBlock Server ID in block table
							ContentValues updateBlock = new ContentValues();
							updateBlock.put("topic_server_id",
									json.getString("topicid"));
							ApplicationUtil.getInstance().updateDataInDB(
									"blocks",
									updateBlock, context,
									"topic_server_id=" + entityId, null);
							// UpdateActivity Server ID in activities table
							ContentValues updateActivity = new ContentValues();
							updateActivity.put("topic_server_id",
									json.getString("topicid"));
							ApplicationUtil.getInstance().updateDataInDB(
									"activities",
									updateActivity, context,
									"topic_server_id=" + entityId, null);

							// UpdateQuiz Server ID in Quiz table
							ContentValues updateQuiz = new ContentValues();
							updateQuiz.put("topic_id",
									json.getString("topicid"));
							ApplicationUtil.getInstance().updateDataInDB(
									"quiz",
									updateQuiz, context,
									"topic_id=" + entityId, null);

							// Fire ID update
							SyncEventManager.getInstance().fireEventRefreshID(
									json.getString("topicid"), "topicServerID",
									entityId);

						} else {
							// Reset edit_or_delete value
							ContentValues updateTopic = new ContentValues();
							// An update only clears the pending edit flag, because the topic
							// already has its server id.
							updateTopic.put("edit_or_delete", "N");
							ApplicationUtil.getInstance().updateDataInDB(
									"topic",
									updateTopic, context,
									" topic_server_id='" + getEntityId() + "'",
									null);
						}
						// Success is fired for each element with status "1", on either path.
						SyncEventManager.getInstance().fireEventWorkerSucceed(
								this);
					} else {
						// Fail update
						SyncEventManager.getInstance().fireEventWorkerFailed(
								this);

					}
				}

			} else {
				// Fail update
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} catch (Exception e) {
			// Any exception, including malformed JSON or a reply that is not a MixedBean, reports
			// worker failure. Tables rewritten before the failure keep their new values.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	protected void createRequestParams() {
		// Parameters are built only when no "addTopic" entry exists for this entity, and a null
		// sending list counts as no entry. When an entry exists nothing is set, and the earlier
		// input parameters remain.
		SendingListManager sendingListManager = SendingListManager
				.getInstance();
		// Only send when this topic is not already in the sending list
		boolean eventExistStatus = false;
		if (sendingListManager.getSendingList() != null) {
			eventExistStatus = sendingListManager.containsEntry("addTopic",
					getEntityId());
		}
		if (!eventExistStatus) {
			// The DTO's fields map to the request: getText2 is courseid, getText4 topicname,
			// getText17 topiclocalid, getText1 topicid and getText15 choice.
			TextItem2 topicDetail = (TextItem2) getEntityDTO();
			Map<String, String> inputParameters = new HashMap<String, String>();
			inputParameters.put("wsfunction",
					ApplicationConstantBase.ADD_TOPIC_SERVICE);
			inputParameters.put("courseid", topicDetail.getText2());
			inputParameters.put("topicname", topicDetail.getText4());
			inputParameters.put("topiclocalid", topicDetail.getText17());
			inputParameters.put("topicid", topicDetail.getText1());
			inputParameters.put("localdevicetoken", lgnDTO.getDeviceToken());
			inputParameters.put("timestamp", lgnDTO.getTimestamp() + "");
			inputParameters.put("choice", topicDetail.getText15());

			// The URL carries the same values as the posted parameters, plus the access token and
			// the JSON format.
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wstoken="
					+ ApplicationUtil.accessToken
					+ "&moodlewsrestformat=json&wsfunction="
					+ ApplicationConstantBase.ADD_TOPIC_SERVICE
					+ "&localdevicetoken="
					+ lgnDTO.getDeviceToken()
					+ "&timestamp="
					+ lgnDTO.getTimestamp()
					+ "&courseid="
					+ topicDetail.getText2()
					+ "&topicname="
					+ topicDetail.getText4()
					+ "&&topiclocalid="
					+ topicDetail.getText17()
					+ "&topicid="
					+ topicDetail.getText1()
					+ "&choice="
					+ topicDetail.getText15());

			// Logged copy of the URL with the token masked.
			MLog.warn("Add Topic Service Url ="
					+ ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wstoken=***"
					+ "&moodlewsrestformat=json&wsfunction="
					+ ApplicationConstantBase.ADD_TOPIC_SERVICE
					+ "&localdevicetoken=" + lgnDTO.getDeviceToken() + "&timestamp="
					+ lgnDTO.getTimestamp() + "&courseid=" + topicDetail.getText2()
					+ "&topicname=" + topicDetail.getText4()
					+ "&&topiclocalid=" + topicDetail.getText17() + "&topicid="
					+ topicDetail.getText1() + "&choice="
					+ topicDetail.getText15());

			setInputParameters(inputParameters);
		}
	}

	/**
	 * Runs one pass. With a stored reply it handles it. With input parameters it sends them and
	 * reports only the network outcome. With neither it reports worker success at once. Exceptions
	 * report network failure.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				// Handle response
				handleAddTopicResponse();
			} else if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				// Send request to server and get response
				response = getResponseFromServer();
				if (response == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}

			} else {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceUrl) {
		this.serviceURL = serviceUrl;
	}

	/**
	 * Always returns null; the reply stays in the private response field.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}
}
