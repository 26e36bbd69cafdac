/*
 * Uploads the current user's unsynced topic and attachment read counts in one request and, when
 * the server accepts them, marks those local rows as synced. createRequestParams calls
 * buildServerData, which queries topic_user and content_user, packs the rows into one
 * "|||"-separated string and records the server ids it used in topicServerIds and
 * contentServerIds. processCommand then runs in two passes on the response field. The first sends
 * the request and fires a network event, or fires worker success at once when getInputParameters()
 * is null. A later pass hands the stored reply to applyResponse, which reads the status, sets
 * is_sync to 'Y' for the recorded ids on success and fires the worker event.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendTopicAttachmentCountService extends SyncBaseActivity implements Runnable {


	/**
	 * Filled by buildServerData and read by applyResponse, so they name the rows whose counts went
	 * into the last request built.
	 */
	private ArrayList<String> topicServerIds;
	private ArrayList<String> contentServerIds;
	/**
	 * Null until a fetch returns; once set, the next processCommand pass applies it instead of
	 * fetching again.
	 */
	private Object response = null;

	public SendTopicAttachmentCountService() {
		entityClassName = SendTopicAttachmentCountService.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_ATTACHMENT_READ_COUNT;
		initializeLogger();
		setIsPrior(true);
	}

	@Override
	protected void createRequestParams()  {
		// An empty string means no unsynced rows, and then no URL or parameters are set here.
		String inputData = buildServerData();

		if (inputData != null && !inputData.isEmpty()) {

			Map<String, String> inputParameters = new HashMap<String, String>();

			inputParameters.put("wsfunction",
					ApplicationConstantBase.SEND_ATTACHMENT_READ_COUNT);

			inputParameters.put("string", inputData);

			inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
			inputParameters.put("timestamp", lgnDTO.getTimestamp() + "");

			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?"
					+ "wsfunction="
					+ ApplicationConstantBase.SEND_ATTACHMENT_READ_COUNT
					+ "&wstoken=" + ApplicationUtil.accessToken
					+ "&string=" + inputData + "&timestamp="
					+ lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
					+ "&moodlewsrestformat=json");

			Log.d("SendTopicCount", serviceURL);

			setInputParameters(inputParameters);
		}

	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * Each topic row becomes "t:user:topic:readCount:spentTime:preUseTime" and each attachment row
	 * "a:user:topic:cmid:readCount", all joined with "|||", topics first. For user 7 with one
	 * topic row (12, 3, 40, 5) and no attachments the result is "t:7:12:3:40:5". Both id lists are
	 * recreated on every call, so an earlier run leaves no ids behind.
	 */
	private String buildServerData() {
		String inputData = "";
		topicServerIds = new ArrayList<String>();
		contentServerIds = new ArrayList<String>();

		// for assign topic read count and spentTime
		String query = "SELECT  t.topic_server_id, t.read_count , t.spenttime_topic_read, t.pre_use_time FROM topic_user t " +
				" where t.read_count>0 AND t.user_id = "
				+ DatabaseUtils.sqlEscapeString(ApplicationUtil.userId) + " and is_sync = 'N'";

		printLog.debug("topic read data count query is ", "" + query);
		ArrayList<ArrayList<String>> topicReadCountList = ApplicationUtil
				.getInstance().selectListFromQuery(query, context);

		if (topicReadCountList != null && topicReadCountList.size() > 0) {
			for (int i = 0; i < topicReadCountList.size(); i++) {
				ArrayList<String> data = topicReadCountList.get(i);
				String topicId = data.get(0);
				String readCount = data.get(1);
				String spentTime = data.get(2);
				String preUseTime = data.get(3);

				topicServerIds.add(topicId);
				String inputDataInLoop = "t:" + ApplicationUtil.userId + ":"
						+ topicId + ":" + readCount + ":" + spentTime + ":"
						+ preUseTime + "|||";
				inputData = inputData + inputDataInLoop;
				printLog.debug("SendTopicAttachmentCountToServerService ", ""
						+ "topic read data server data in loop is----> "
						+ inputData);
			}
		}
		String queryAttachment = "SELECT c.topic_id, cu.read_count, c.cmid, cu.server_id FROM content c JOIN content_user cu ON (c.server_id = cu.server_id" +
				" AND cu.read_count>0 AND cu.user_id = "
				+ DatabaseUtils.sqlEscapeString(ApplicationUtil.userId) +" and is_sync = 'N')";

		ArrayList<ArrayList<String>> attchmentReadCountList = ApplicationUtil
				.getInstance().selectListFromQuery(queryAttachment, context);

		printLog.debug("SendTopicAttachmentCountToServerService ", ""
				+ "sent attachment read service response for list size "
				+ attchmentReadCountList.size());

		if (attchmentReadCountList != null && attchmentReadCountList.size() > 0) {
			for (int i = 0; i < attchmentReadCountList.size(); i++) {
				ArrayList<String> data = attchmentReadCountList.get(i);
				String topicId = data.get(0);
				String readCount = data.get(1);
				String attachId = data.get(2);
				// The content_user server id is kept for the is_sync update, while the sent entry
				// carries the content's cmid instead.
				contentServerIds.add(data.get(3));
				String inputDataInLoop = "";
				// Either branch leaves inputData as its old value followed by the new entry, since
				// an empty inputData adds nothing.
				if (!inputData.equals("")) {
					inputDataInLoop = "a:" + ApplicationUtil.userId + ":"
							+ topicId + ":" + attachId + ":" + readCount
							+ "|||";
					inputData = inputData + inputDataInLoop;
				} else {
					inputDataInLoop = "a:" + ApplicationUtil.userId + ":"
							+ topicId + ":" + attachId + ":" + readCount
							+ "|||";
					inputData = inputDataInLoop;
				}

				printLog.debug("SendTopicAttachmentCountToServerService ", ""
						+ "topic read data count server data in loop is----> "
						+ inputData);

			}
		}

		// drop the trailing "|||" separator
		if (inputData.trim().length() > 3)
			inputData = inputData.substring(0, inputData.length() - 3);

		printLog.debug("SendTopicAttachmentCountToServerService ", ""
                + "topic read attachment count finally server data is----> "
				+ inputData);
		return inputData;

	}

	@Override
	public void run() {

		processCommand();
	}

	/**
	 * Only a parsed status of "1" marks rows synced and fires worker success; any other status,
	 * including null, fires worker failure and leaves the rows at 'N', so the next buildServerData
	 * picks them up again. An exception from the parser or from an update also ends as worker
	 * failure.
	 */
	public void applyResponse() {
		try {
			if (response != null) {
				String status = ServiceResponseParser
						.getInstance().parseTopicReadStatus(
								(MixedBean) response);
				if (status != null && status.equals("1") ) {

					// One ContentValues serves both tables, as each update only sets is_sync.
					ContentValues topicData = new ContentValues();
					topicData.put("is_sync", "Y");
					if (topicServerIds != null) {
						for (int i = 0; i < topicServerIds.size(); i++) {
							// Each update is limited by server id and the current user, so another
							// user's rows for the same topic stay unsynced.
							ApplicationUtil.getInstance().updateDataInDB(
									"topic_user", topicData, context,
									"topic_server_id=? AND user_id=?",
									new String[]{topicServerIds.get(i), ApplicationUtil.userId});
						}
					}
					if (contentServerIds != null) {
						for (int j = 0; j < contentServerIds.size(); j++) {
							ApplicationUtil.getInstance().updateDataInDB(
									"content_user", topicData, context,
									"server_id=? AND user_id=?",
									new String[]{contentServerIds.get(j), ApplicationUtil.userId});
						}
					}
					
				}

				printLog.debug("SendTopicAttachmentCountToServerService ", ""
						+ "Message sent status " + status);
				if (status != null && status.equals("1"))
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				else
					SyncEventManager.getInstance().fireEventWorkerFailed(this);

			} else {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} catch (Exception ex) {
			exceptionMessage = ex;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	protected void processCommand() {
		try {

			if (response != null) {
				// Update data to database
				applyResponse();
			} else {
				// With no parameters there is nothing to send, and the pass reports worker success
				// without contacting the server.
				if (getInputParameters() != null
						&& !getInputParameters().equals("")) {
					// A null result fires network failure and keeps response null, so a later pass
					// retries the upload.
					response = (getResponseFromServer());
					if (response == null) {
						SyncEventManager.getInstance()
								.fireEventNetworkFailed(this);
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

		} catch (Exception ex) {
			exceptionMessage = ex;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void setDataString(String dataString) {
		this.enteredDataString = dataString;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

}
