/*
 * Keeps the app's background sync bookkeeping. A lazily created shared instance records
 * per-service state in StateCache and queues outgoing entries in SendingListManager. When a worker
 * service reports back, it decides whether the whole sync round has finished. The pieces
 * coordinate through static flags on ApplicationConstantBase (SYNC_FLAG, COURSE_SYNC_FLAG,
 * IMAGE_SYNC_FLAG, FILE_SYNC_FLAG, HIGH_SYNC_FLAG), which other classes also read and write. Once
 * the worker's pending service list is empty, course sync is recorded for the user and image or
 * file downloads are started through SyncManager and SyncEventManager. The success event fires
 * only when neither download is flagged as running.
 */
package com.talbevel.app.util;

import android.content.Context;

import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.StartState;
import com.talbevel.app.bean.StateCache;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.ImageFileSyncService;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;

import app.logging.LogConfig;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Holds no per-sync data of its own apart from the logger, so all progress lives in the static
 * flags and in the StateCache, SendingListManager and worker service objects it is handed.
 */
public class SyncManagerUtil {

	/* Static Declaration */
	private static SyncManagerUtil syncManagerUtil;
	private static Timer mTimer;

	/* Logger Object Declaration */
	private Logger MLog;

	/* Log Initialization */
	public SyncManagerUtil() {
		// Every construction reapplies the log configuration, so creating the instance also points
		// logging at the app's log file under internal storage.
		LogConfig config = new LogConfig();
		// The log path is built as internal storage path, then FOLDER_NAME, then LOG_FILE_NAME,
		// joined with the platform file separator.
		config.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME);
		config.getMaxFileSize();
		config.applyConfiguration();

		// The logger is obtained for ApplicationUtil.class, so this class's messages show up under
		// that logger's category, not under SyncManagerUtil.
		MLog = Logger.getLogger(ApplicationUtil.class);
	}

	/* Singleton Object Initialization for Synchronization */
	public static SyncManagerUtil getSyncSyncManagerUtilInstance (Context context) {
		// Creates the instance on first call and hands back the same object afterwards; the check
		// and assignment are not synchronized.
		if(syncManagerUtil == null) {
			syncManagerUtil = new SyncManagerUtil();
		}
		return syncManagerUtil;
	}

	/* Resource File Sync */
	private void startFileDownloadSync (Context context) {

		// The flag is raised before the service is created, so from here on
		// setWorkerServicesSyncStatus treats a file download as running and withholds the
		// sync-succeeded event.
		ApplicationConstantBase.FILE_SYNC_FLAG = true;

		// SyncManager builds the service from its class; the null check below covers the case
		// where no service comes back.
		INetworkService service = SyncManager.getInstance().createService(ResourceFileSyncService.class);

		if (service != null) {
			// The service's own name is added to its pending-name list, so the round is not
			// counted as empty until this service reports and its name is removed elsewhere.
			CopyOnWriteArrayList<String> totalServiceArrayList = service.getTotalServiceNameList();
			totalServiceArrayList.add(service.getServiceName());

			// The list is written back after the append so the service holds the updated list even
			// if the getter returned a separate list.
			service.setTotalServiceNameList(totalServiceArrayList);
			service.setContext(context);
			// Context and input are set before the start event below, which is what launches the
			// network work.
			service.setInput();
		}

		// The start event is fired whether or not a service was created, so the null check above
		// guards only the setup calls.
		SyncEventManager.getInstance().fireEventStartNetwork(service);
	}

	/* Image Sync files */
	private void startImageDownloadSync (Context context) {

		// Mirrors startFileDownloadSync but for images. Raising IMAGE_SYNC_FLAG here keeps the
		// final sync-succeeded event from firing until the image download clears it.
		ApplicationConstantBase.IMAGE_SYNC_FLAG = true;

		INetworkService service = SyncManager.getInstance().createService(ImageFileSyncService.class);

		if (service != null) {
			CopyOnWriteArrayList<String> totalServiceArrayList = service.getTotalServiceNameList();
			// As with file sync, the service registers its own name as pending before it is
			// started.
			totalServiceArrayList.add(service.getServiceName());

			service.setTotalServiceNameList(totalServiceArrayList);
			service.setContext(context);
			service.setInput();
		}

		// Launches the image service through the same event path that file sync uses.
		SyncEventManager.getInstance().fireEventStartNetwork(service);
	}

	/* Register Network Service in the State Cache */
	public void registerToNetworkService (INetworkService service) {
		// Records a fresh StartState for the service under its service name, so later status
		// updates and lookups use the same key.
		StateCache cache = StateCache.getInstance();
		// Nothing is recorded when the cache map has not been created yet.
		if(cache.getCache() != null) {
			StartState state = new StartState();
			cache.putState(service.getServiceName(), state);
		}
	}

	/* Register Sending Network Service in the Sending List */
	public void registerToSyncSendingNetworkService (INetworkService service) {
		// Queues the service's module type and entity id for sending, but only when the sending
		// list exists.
		SendingListManager cache = SendingListManager.getInstance();
		if(cache.getSendingList() != null) {
			cache.addSyncEntry(service.getModuleType(), service.getEntityId());
		}
	}

	/* Update Service State in the State Cache */
	public synchronized void setWorkerServicesSyncStatus (String serviceName, Context context, ISyncWorkerService service, boolean resultStatus, String resoonseData) {

		/* Check if Service Name is not null & result state is Success */
		if(serviceName != null && resultStatus) {

			/* Obtain Cache Instance & List */
			StateCache cache = StateCache.getInstance();
			// The map itself is only null-checked; all writes go through cache.putState.
			ConcurrentHashMap<String, StartState> stateMap = cache.getCache();
			// A new StartState is built on each call, so each write stores a fresh object rather
			// than changing one already in the cache.
			StartState state = new StartState();

			/* Update Webservices Status Map based on the Parameter Value */
			if(serviceName.equals("talbevel_enrol_get_users_courses_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					// Stored under the reported service name, the same key
					// registerToNetworkService used when the service started.
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("talbevel_enrol_get_users_courses_completion")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST)) /* Check for ApplicationConstantBase.GET_MOVED_TOPIC_ITEMLIST */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)) /* Check for ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM)) /* Check for ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)) /* Check for ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST)) /* Check for ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_USER_ALL_MESSAGES)) /* Check for ApplicationConstantBase.GET_USER_ALL_MESSAGES */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES)) /* Check for ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_chat_rooms")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_chat_post_checksum")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_ALL_ASSIGNMENT_MARKS_DETAIL)) /* Check for ApplicationConstantBase.GET_ALL_ASSIGNMENT_MARKS_DETAIL */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_module_locking_conditions")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_survey_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_survey_questions_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_qsurvey_view_response_checksum")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_course_topics_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_course_topic_completion")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_blocks_list")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_topic_resources_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_pages_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_assignment_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_forums_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_forum_discussions_checksum")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_discussions_post_checksum")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_quizzes_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_quiz_last_attempt")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_quiz_questions_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals("local_melimucourse_get_category_questions_List")) {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_NOTES_DETAIL)) /* Check for ApplicationConstantBase.GET_NOTES_DETAIL */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_EVENT_DETAIL)) /* Check for ApplicationConstantBase.GET_EVENT_DETAIL */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

			else if(serviceName.equals(ApplicationConstantBase.GET_USER_BROADCAST_DETAIL)) /* Check for ApplicationConstantBase.GET_USER_BROADCAST_DETAIL */ {
				if(stateMap != null) {
					if(resultStatus) {
						state.setIgnoredFlag(100);
						state.setState("success");
					}else {
						state.setIgnoredFlag(0);
						state.setState("fail");
					}
					cache.putState(serviceName, state);
				}
			}

		}

		// Logs the worker's pending service list, or notes that it is missing.
		if(service != null && service.getTotalServiceArrayList() != null) {
			MLog.warn("sync manager high sync pending for module --- "+service.getTotalServiceArrayList());
		}else {
			MLog.warn("sync manager high sync total service list is null or blank");
		}

		// SYNC_FLAG decides below whether an empty pending list closes a full sync round or only
		// re-arms the high-frequency timer.
		MLog.warn("sync manager high app sync flag is=== "+ApplicationConstantBase.SYNC_FLAG);

		/* Finish or reschedule synchronization based on the pending service list */
		if(service != null && service.getTotalServiceArrayList() != null && service.getTotalServiceArrayList().isEmpty() && ApplicationConstantBase.SYNC_FLAG) {
			// Reached when the worker has no pending services and a sync round is active. Course
			// sync is cleared first, whatever happens after.
			ApplicationConstantBase.COURSE_SYNC_FLAG = false;
			// Follow-up work needs a non-empty access token and a live connection; without both,
			// the round is closed at the else branch without a success event.
			if(ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
				UserEntity userEntity = new UserEntity();
				MLog.warn("course content sync is fully done so check notification flag === "+"ApplicationConstant.IMAGE_SYNC_FLAG  === "+
						ApplicationConstantBase.IMAGE_SYNC_FLAG+" ApplicationConstant.FILE_SYNC_FLAG ===== "+ApplicationConstantBase.FILE_SYNC_FLAG);
				// Records course structure sync as done ("1") for the user before any media
				// downloads start.
				userEntity.updateUserSyncStatus("course_structure", "1");

				ApplicationConstantBase.COURSE_SYNC_FLAG = false;

				// Image download starts only if the user entity reports image sync as due and no
				// image sync is already flagged. The token and network are checked again here.
				// Example: due is true and IMAGE_SYNC_FLAG is false, so the flag turns true and
				// the success check below is skipped.
				if(userEntity.fetchImageSyncStatus() && !ApplicationConstantBase.IMAGE_SYNC_FLAG && ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
					MLog.info("start sync image in worker succeed for the remaning images");
					ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
					startImageDownloadSync(context);
				}

				// Same gate for file downloads, keyed on FILE_SYNC_FLAG, so at most one download
				// of each kind is launched per pass.
				if(userEntity.fetchFileSyncStatus() && !ApplicationConstantBase.FILE_SYNC_FLAG && ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
					MLog.info("start sync file in worker succeed for the remaning files");
					ApplicationConstantBase.FILE_SYNC_FLAG = true;
					startFileDownloadSync(context);
				}

				MLog.warn("total list"+service.getTotalServiceArrayList()+"service Name"+serviceName);

				// Success is announced only when neither download is flagged as running. If either
				// was just started, SYNC_FLAG stays true, and a later status report with an empty
				// list closes the round.
				if(!ApplicationConstantBase.FILE_SYNC_FLAG && !ApplicationConstantBase.IMAGE_SYNC_FLAG) {
					ApplicationConstantBase.SYNC_FLAG = false;
					// Passes the worker's response data through to success listeners and clears
					// SYNC_FLAG first.
					SyncEventManager.getInstance().fireEventSyncSucceed(true, context, resoonseData);
				}
			}else {
				// With no token or no connection the round is ended silently: SYNC_FLAG clears and
				// no success event is fired.
				ApplicationConstantBase.SYNC_FLAG = false;
			}

			// Once a full round is closed, the high-frequency timer is re-armed when high sync is
			// enabled.
			if(ApplicationConstantBase.HIGH_SYNC_FLAG) {
				MLog.warn("sync manager high frequency if flag ==\t "+ApplicationConstantBase.HIGH_SYNC_FLAG);
				SyncEventManager.getInstance().fireEventSetSyncHighTimer(context);
			}else {
				MLog.warn("sync manager high frequency else flag == "+ApplicationConstantBase.HIGH_SYNC_FLAG);
			}
		}else if(service != null && service.getTotalServiceArrayList() != null && service.getTotalServiceArrayList().isEmpty() && ApplicationConstantBase.HIGH_SYNC_FLAG) {
			// Empty list with no active full round: with high sync enabled, this only re-arms the
			// timer and touches no flags.
			MLog.warn("sync manager high frequency list empty == "+ApplicationConstantBase.HIGH_SYNC_FLAG);
			SyncEventManager.getInstance().fireEventSetSyncHighTimer(context);
		}else if(service != null && service.getTotalServiceArrayList() != null && !service.getTotalServiceArrayList().isEmpty() &&
				service.getTotalServiceArrayList().contains(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY) && !ApplicationConstantBase.FILE_SYNC_FLAG) {
			// The list still holds the FILE_DOWNLOAD_DUMMY entry while no file sync is flagged, so
			// one occurrence is removed so that it does not keep the list non-empty.
			service.getTotalServiceArrayList().remove(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY);
			MLog.warn("sync manager high frequency else flag == "+ApplicationConstantBase.HIGH_SYNC_FLAG+" file remove");
			// After the removal the high-frequency timer is re-armed so a later pass can find the
			// list empty.
			SyncEventManager.getInstance().fireEventSetSyncHighTimer(context);
		}else {
			// Every other case, such as real services still pending or a missing service, only
			// logs and leaves all flags as they were.
			MLog.warn("sync manager high util inside else-- app sync flag is== "+ApplicationConstantBase.SYNC_FLAG);
		}
	}
}
