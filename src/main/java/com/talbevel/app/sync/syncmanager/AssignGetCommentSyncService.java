/*
 * Requests assignment comments newer than the stored checksum, then upserts each one into
 * assignment_comment keyed by server id. It tracks the largest creation time seen, stores that as
 * the new checksum, and reports success or failure to SyncEventManager.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.bean.CommentList;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Syncs the comments on the user's assignments into assignment_comment. The first run fetches the
 * comments created since the stored checksum, the next run stores them and the newest creation
 * time as the new checksum.
 */
public class AssignGetCommentSyncService extends FetchThenStoreSyncBaseActivity {

	/**
	 * This web service function name is used as the service name, as the wsfunction parameter and
	 * in the URL.
	 */
	public static final String ASSIGN_GET_COMMENTS = "local_melimucourse_assign_get_comments";

	public AssignGetCommentSyncService() {
		entityClassName = AssignGetCommentSyncService.class.getSimpleName();
		serviceName = ASSIGN_GET_COMMENTS;
		initializeLogger();
	}

	@Override
	protected void storeResponse() {
		saveComments();
	}

	@Override
	protected void createRequestParams() {
		String lastModified = getStoredChecksum();
		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", ASSIGN_GET_COMMENTS);
		inputParameters.put("lastmodifiedtime", lastModified);
		inputParameters.put("localdevicetoken", lgnDTO.getExtra());
		inputParameters.put("timestamp", "" + lgnDTO.getCreatedAt());
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=" + ASSIGN_GET_COMMENTS
				+ "&wstoken=" + ApplicationUtil.accessToken
				+ "&lastmodifiedtime=" + lastModified + "&timestamp="
				+ lgnDTO.getCreatedAt() + "&localdevicetoken=" + lgnDTO.getExtra()
				+ "&moodlewsrestformat=json");
		setInputParameters(inputParameters);
	}

	/**
	 * Stores the fetched comments. A comment already stored under its server id is updated, others
	 * are added. An empty reply ("datablank") changes nothing and counts as success.
	 */
	public void saveComments() {
		try {
			CommentList[] commentLists = ServiceResponseParser.getInstance()
					.parseBlockOperation((MixedBean) response, context);
			// A null or empty array is treated as a failure, not as "no data".
			if (commentLists == null || commentLists.length < 1) {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
				return;
			}
			// Only the first list's cursor is checked for the empty marker.
			if ("datablank".equals(commentLists[0].getCursor())) {
				MLog.info("assignment comment list has no new comments");
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				return;
			}
			ApplicationUtil util = ApplicationUtil.getInstance();
			// Starts from the stored checksum. A non-numeric checksum throws NumberFormatException
			// here, which the catch turns into a worker failure before any row is written.
			long newestTime = Long.parseLong(getStoredChecksum());
			for (CommentList commentList : commentLists) {
				// A list without comments is skipped, not treated as an error.
				if (commentList.getComments() == null) {
					continue;
				}
				for (AssignmentComment comment : commentList.getComments()) {
					ContentValues values = new ContentValues();
					values.put("server_id", comment.getServerId());
					values.put("assign_id", comment.getAssignId());
					values.put("submit_id", comment.getSubmitId());
					values.put("content", comment.getContent());
					values.put("time_created", comment.getTimeCreated());
					values.put("user_id", comment.getUserId());
					values.put("content_server_id", comment.getContentServerId());
					values.put("uploaded_file_name", comment.getUploadedFileName());
					// Rows fetched from the server are marked with sync_status 1.
					values.put("sync_status", 1);
					// Upsert by server_id: if no existing row is updated, the comment is inserted.
					if (util.updateDataInDB("assignment_comment", values, context, "server_id = ?",
							new String[]{comment.getServerId()}) < 1) {
						util.saveCourseInDB("assignment_comment", null, values, context);
					}
					// Keeps a running maximum. With a stored 1000 and comments created at 1200 and
					// 1100, newestTime ends at 1200. A null time is skipped; a non-numeric time
					// throws, leaving earlier rows written but the checksum unchanged.
					if (comment.getTimeCreated() != null && Long.parseLong(comment.getTimeCreated()) > newestTime) {
						newestTime = Long.parseLong(comment.getTimeCreated());
					}
				}
			}
			// The checksum is written only after the whole loop. If no comment is newer, the same
			// value is stored again.
			storeChecksum(String.valueOf(newestTime));
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} catch (Exception exception) {
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}
}
