/*
 * Pushes a locally created assignment to the server's add-assign web service and, on success,
 * swaps the temporary ids in local tables for the ones the server returns. createRequestParams
 * reads the assignment bean, unless the sending list already holds an "add_assign" entry for this
 * entity id, and fills both the parameter map and the request URL. run calls processCommand, which
 * sends the request and passes a non-null reply to handleAssignResponse. That handler parses the
 * JSON status, stores the returned assignid and cmid, updates four tables through
 * updateLocalRecords, broadcasts two local reload intents and reports success or failure to
 * SyncEventManager. The assignment field links the request step to the response step, so
 * createRequestParams has to run first.
 */
package app.sync.task;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.bean.LargeStringBean;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddAssignSync extends SyncBaseActivity implements Runnable {
	/**
	 * Raw server reply from getResponseFromServer, cast to MixedBean when it is handled.
	 */
	private Object response = null;
	/**
	 * Set in createRequestParams and read again in handleAssignResponse; if the send was skipped
	 * it stays null, and the response step then fails with a caught exception.
	 */
	private LargeStringBean assignment;
	private LocalBroadcastManager localBroadcastManager;

	public AddAssignSync() {
		entityClassName = AddAssignSync.class.getSimpleName();
		setIsPrior(true);
		serviceName = "local_melimucourse_add_assign";
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {
		SendingListManager manager = SendingListManager.getInstance();
		// Skip when this assignment is already being sent
		if (manager.getSendingList() != null ? !manager.containsEntry(
				"add_assign", getEntityId()) : true) {
			assignment = (LargeStringBean) getEntityDTO();

			// When the sending-list check skips the send, neither this map nor the URL is set, so
			// processCommand sees whatever input parameters already exist.
			Map<String, String> input = new HashMap<String, String>();
			input.put("wsfunction", "local_melimucourse_add_assign");

			input.put("courseId", assignment.getCourseId());
			input.put("topicid", assignment.getTopicId());
			input.put("blockid", assignment.getBlockId());
			input.put("name", assignment.getName());
			input.put("description", assignment.getDescription());
			input.put("allowsubmissionsfromdate", assignment.getAllowSubmissionsFromDate()
					);
			input.put("duedate", assignment.getDueDate()
					);
			input.put("cutoffdate", assignment.getCutoffDate()
					);
			input.put("submissionType", assignment.getSubmissionType()
					);
			input.put("maximumFiles", assignment.getMaximumFiles());
			input.put("wordLimits", assignment.getWordLimits());
			input.put("maxattempts", assignment.getMaxAttempts());
			input.put("maxGradePoint", assignment.getMaxGradePoint());
			input.put("feedbackType", assignment.getFeedbackType());

			// The query string repeats every field from the map and adds the JSON format and the
			// current access token.
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?"

					+ "moodlewsrestformat=json" + "&wsfunction="
					+ "local_melimucourse_add_assign" + "&wstoken="
					+ ApplicationUtil.accessToken + "&courseId="
					+ assignment.getCourseId() + "&topicid="
					+ assignment.getTopicId() + "&blockid="
					+ assignment.getBlockId() + "&name=" + assignment.getName()
					+ "&description=" + assignment.getDescription()
					+ "&allowsubmissionsfromdate=" + assignment.getAllowSubmissionsFromDate()
					+ "&duedate=" + assignment.getDueDate() + "&cutoffdate="
					+ assignment.getCutoffDate() + "&submissionType="
					+ assignment.getSubmissionType() + "&maximumFiles="
					+ assignment.getMaximumFiles() + "&wordLimits="
					+ assignment.getWordLimits() + "&maxattempts="
					+ assignment.getMaxAttempts() + "&maxGradePoint="
					+ assignment.getMaxGradePoint() + "&feedbackType="
					+ assignment.getFeedbackType());

			setInputParameters(input);
		}
	}

	protected void processCommand() {
		try {
			// Null input parameters mean no request was prepared, and the worker is reported as
			// succeeded without contacting the server.
			if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				// A null reply counts as a network failure, and the failure message joins the
				// service name with the URL.
				if ((response = getResponseFromServer()) != null) {
					handleAssignResponse();
				} else {
					networkFailedMessage = "local_melimucourse_add_assign"
							+ serviceURL;
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			} else {
				networkSuccessMessage = (serviceName + "==" + serviceURL);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception excep) {
			// Reporting the failure can itself throw; the inner catch then records that second
			// exception and reports the failure again.
			try {
				exceptionMessage = excep;
				networkFailedMessage = "local_melimucourse_add_assign"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			} catch (Exception e) {
				exceptionMessage = e;
				networkFailedMessage = "local_melimucourse_add_assign"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

		}
	}

	private void handleAssignResponse() {
		try {
			Log.d("EXAMPLE_LOG", response.toString() + "");
			// Keeps the raw reply string in the base class field before parsing, so it is stored
			// even when the JSON is malformed.
			serviceResponse = ((MixedBean) response).getResponseString();
			JSONObject sResponse = new JSONObject(
					((MixedBean) response).getResponseString());
			SyncEventManager eventManager = SyncEventManager.getInstance();
			// getInt throws if "status" is missing or not numeric, which lands in the catch below
			// and fails the worker.
			int status = sResponse.getInt("status");
			localBroadcastManager=LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext());
			// Only status 1 changes local data and succeeds. Any other status means the server did
			// not create the assignment, so the worker fails and the row stays unsynced.
			if (status == 1) {
				String assignmentId = sResponse.getString("assignid");
				String cmid = sResponse.getString("cmid");
				if (assignment != null) {
					assignment.setAssignId(assignmentId);
					assignment.setCmid(cmid);
				}
				// Local rows are rewritten before the refresh event and the broadcasts, so
				// listeners reloading the course already read the server ids.
				updateLocalRecords("activities", assignment.getLocalId(),
						assignment.getAssignId(), assignment.getCmid(),
						assignment.getTopicId());

				eventManager.fireEventRefreshID(assignment.getAssignId(),
						"AssignServerID", assignment.getLocalId());
				// Clears the shared updating flag before the two reload broadcasts are sent.
				ApplicationUtil.COURSE_DATA_UPDATING = false;
				Intent intent = new Intent("com.course.screenload");
				intent.setAction("com.course.screenload");
				localBroadcastManager.sendBroadcast(intent);
				
				Intent intent_loadTopic=new Intent("com.loadcourse");
				intent_loadTopic.setAction("com.loadcourse");
				localBroadcastManager.sendBroadcast(intent_loadTopic);
				eventManager.fireEventWorkerSucceed(this);
			} else {
				eventManager.fireEventWorkerFailed(this);
			}
		} catch (Exception excep) {
			exceptionMessage = excep;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	// Replaces the temporary local server id with the id returned by the server
	public void updateLocalRecords(String tableName, String localId,
			String assignmentId, String cmid, String TopicLocalId) throws Exception {
		// All four updates find rows by the temporary id, which is the numeric local id plus
		// MAKE_LOCAL_SERVER_ID_DIFFRENCE; for local id "7" they match 7 +
		// MAKE_LOCAL_SERVER_ID_DIFFRENCE. A non-numeric localId makes parseInt throw while the
		// first where clause is built, before any table is changed, and the exception reaches the
		// caller's catch.
		ContentValues args = new ContentValues();
		ContentValues argsConfig = new ContentValues();
		ContentValues argsConfig1 = new ContentValues();
		ContentValues argsConfig2 = new ContentValues();
		args.put("server_id", assignmentId);
		args.put("cmid", cmid);
		// Marks the activity as synced and sets block_id to 0.
		args.put("isSync", 1);
		args.put("block_id",0);
		argsConfig.put("assignment_server_id", assignmentId);
		argsConfig1.put("server_id", assignmentId);
		argsConfig1.put("cmid", cmid);
		argsConfig2.put("activity_id", assignmentId);
		// block_module uses a text flag "Y" for synced, unlike the integer isSync in activities.
		argsConfig2.put("is_sync", "Y");
		// The activities row must match both its local id and its temporary server_id, so a row
		// that already holds a real server id is left alone.
		ApplicationUtil.getInstance().updateDataInDB(
				tableName,
				args,
				context,
				" id=" + localId + " and server_id="
						+ (Integer.parseInt(localId) + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE), null);
		// Every config row that pointed at the temporary assignment id is moved to the real one.
		ApplicationUtil.getInstance().updateDataInDB(
				"activities_config",
				argsConfig,
				context,
				" assignment_server_id=" + (Integer.parseInt(localId) + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE),
				null);
		ApplicationUtil.getInstance().updateDataInDB(
				"activities_users",
				argsConfig1,
				context,
				" server_id=" + (Integer.parseInt(localId) + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE),
				null);
		// Block links keyed by the temporary activity id get the real id and are flagged as
		// synced.
		ApplicationUtil.getInstance().updateDataInDB(
				"block_module",
				argsConfig2,
				context,
				" activity_id=" + (Integer.parseInt(localId) + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE),
				null);	
	}

	/**
	 * Always returns null; the reply text is kept in serviceResponse instead.
	 */
	public Object getServiceResponse() {
		return null;
	}

	public void run() {
		processCommand();
	}

	public void setServiceURL(String url) {
		serviceURL = url;
	}

	public void setException(Exception excep1) {
		exceptionMessage = excep1;
	}

}
