/*
 * Logs every sync framework event and records failures and worker results in the sync_log table.
 * The single instance subscribes to sync, network, worker and internal network events when first
 * created. Each callback writes a log4j line to the file set up by initLogger, and the failure and
 * worker callbacks also call saveFailureLog or saveWorkerLog. Both save methods keep one sync_log
 * row per service name and user with sync_failure_due_to_token=1. They update that row when it
 * exists and insert it otherwise, so the latest event for a service replaces the earlier one.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.LogConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 
 * This is observable and observer class of this package. It observe all sync
 * framework events and create log and update them in a db table
 * 
 */
public class LogManager implements ISyncSubscriber,
ISyncNetworkSubscriber,ISyncWorkerSubscriber, ISyncInternalNetworkSubscriber {
	/**
	 * Created lazily by getInstance; releaseInstance only clears this reference.
	 */
	private static LogManager logManager = null;
	private Logger logger;

	private LogManager() {
		initLogger();
		// Subscribing in the constructor means the first getInstance call is what starts the
		// logging of events.
		SyncEventManager.getInstance().addSyncSubscriber(this);
		SyncEventManager.getInstance().addNetworkSubscriber(this);
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
	}

	public static synchronized LogManager getInstance() {
		if (logManager == null) {
			logManager = new LogManager();
		}
		return logManager;
	}

	/**
	 * The subscriptions made by the constructor are not removed here, so a later getInstance
	 * builds and subscribes a further instance.
	 */
	public static synchronized void releaseInstance() {
		if (logManager != null) {
			logManager = null;
		}
	}

	/**
	 * Configures the log file in the internal storage and creates the logger.
	 */
	public void initLogger() {
		LogConfig logConfig = new LogConfig();
		// The log file sits in FOLDER_NAME under internal storage. The logger is then named after
		// ApplicationUtil, not this class.
		logConfig.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME);
		logConfig.configureDefaults();
		logConfig.applyConfiguration();
		logger = Logger.getLogger(ApplicationUtil.class);
	}

	/**
	 * @param service
	 * @return void
	 * Saves a failure entry in the local sync_log table
	 */
	public void saveFailureLog(INetworkService service) {

		// Services without a name are not recorded, since the name is the key of the sync_log row.
		if (service == null || service.getServiceName() == null || service.getServiceName().equals(""))
			return;

		// save log in db

		ContentValues cv = new ContentValues();

		// The full stack trace goes into exception_detail and into the error log. Without an
		// exception, the column is left out of the values.
		if (service != null && service.getException() != null) {

			// Writes stack trace
			StringWriter errors = new StringWriter();
			service.getException().printStackTrace(new PrintWriter(errors));
			cv.put("exception_detail", errors.toString());
			logger.error(errors.toString());
		}
		cv.put("user_id", ApplicationUtil.userId);
		cv.put("module_id", service.getEntityId());
		cv.put("service_name", service.getServiceName());
		cv.put("sync_status", "0");
		cv.put("sync_failure_due_to_token", "1");
		cv.put("timestamp", Long.valueOf(ApplicationUtil.getCurrentUnixTime()));


		ApplicationUtil applicationUtil = ApplicationUtil.getInstance();
		// Looks up an existing row for this service and user. A second failure of the same service
		// for the same user, for example, updates that row instead of adding one.
		ArrayList<ArrayList<String>> listFromDBA = applicationUtil.uploadListFromDB(
				"sync_log", new String[]{"service_name"},
				"service_name='" + service.getServiceName()
				+ "' and sync_failure_due_to_token=1 and user_id='" + ApplicationUtil.userId + "'",
				service.getContext());
		if (listFromDBA != null && !listFromDBA.isEmpty()) {
			applicationUtil.updateDataInDB("sync_log", cv, service.getContext(),
					"service_name='" + service.getServiceName() + "' and sync_failure_due_to_token=1 and user_id"
					+ "='" + ApplicationUtil.userId + "'", null);
		} else {
			// Inserts a new row only when none matched.
			applicationUtil.saveCourseInDB("sync_log", null, cv, service.getContext());
		}
	}

	/**
	 * successstatus is "1" for a succeeded worker and "0" for a failed one, as passed by
	 * workerSucceed and workerFailed.
	 */
	public void saveWorkerLog(INetworkService workerService, String successstatus) {
		//success status = 0 || 1 (1 for success, 0 for failed)
		try {

			// save log in db

			ContentValues cv = new ContentValues();

			if (workerService.getException() != null) {

				// Writes stack trace
				StringWriter errors = new StringWriter();
				workerService.getException().printStackTrace(new PrintWriter(errors));
				cv.put("exception_detail", errors.toString());
				logger.error(errors.toString());
			} else {
				// Without an exception, the success log text of the service is stored as the
				// detail.
				cv.put("exception_detail", workerService.getNetworkSuccessLog());
			}

			cv.put("user_id", ApplicationUtil.userId);
			cv.put("module_id", workerService.getEntityId());
			cv.put("service_name", workerService.getServiceName());
			cv.put("success_status", successstatus);
			cv.put("sync_failure_due_to_token", "1");
			cv.put("timestamp", Long.valueOf(ApplicationUtil.getCurrentUnixTime()));

			ApplicationUtil applicationUtil = ApplicationUtil.getInstance();
			// Uses the same row key as saveFailureLog, so a worker result overwrites the failure
			// row of the same service and user.
			ArrayList<ArrayList<String>> listFromDBA = applicationUtil.uploadListFromDB(
					"sync_log", new String[]{"service_name"},
					"service_name='" + workerService.getServiceName()
					+ "' and sync_failure_due_to_token=1 and user_id='" + ApplicationUtil.userId + "'",
					workerService.getContext());
			if (listFromDBA != null && !listFromDBA.isEmpty()) {
				applicationUtil.updateDataInDB("sync_log", cv, workerService.getContext(),
						"service_name='" + workerService.getServiceName() + "' and sync_failure_due_to_token=1 and user_id"
						+ "='" + ApplicationUtil.userId + "'", null);
			} else {
				applicationUtil.saveCourseInDB("sync_log", null, cv, workerService.getContext());
			}
		} catch (Exception e) {
			// Errors while saving are logged and swallowed, so the worker event that called this
			// still completes.
			e.printStackTrace();
			logger.warn(e);
		}
	}

	@Override
	public boolean equals(Object object) {
		// Any two LogManager objects compare equal, whatever their state.
		return object.getClass() == LogManager.class;

	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {

		// Both internal and main network failures produce a log line and a sync_log entry;
		// successes only log.
		logger.error("network service --> " + service.getServiceName() + " FaliureMessage == "
				+ service.getNetworkFailedLog() + "url  == " + service.getServiceURL());
		saveFailureLog(service);
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		logger.warn("start internal network succeed--> " + service.getServiceName()
				+ " log message is-> " + service.getNetworkSuccessLog() + "url == "
				+ service.getServiceURL());
	}

	@Override
	public void networkFailed(INetworkService networkService) {
		logger.error("network service --> " + networkService.getServiceName() + " FaliureMessage--> "
				+ networkService.getNetworkFailedLog() + "url== " + networkService.getServiceURL());
		saveFailureLog(networkService);
	}

	@Override
	public void networkSucceed(ISyncWorkerService workerService) {
		logger.warn("network service --> " + workerService.getWorkerServiceName() + "url == "
				+ workerService.getWorkerServiceURL());
	}

	@Override
	public void setSyncScheduleTime(long syncTime) {
		logger.warn("start sync timer time is--> " + syncTime);
	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {
		logger.warn("start internal network hit serviceName===>  " + service.getServiceName() + " url--> "
				+ service.getServiceURL());
	}

	@Override
	public void startNetworkHit(INetworkService service) {
		logger.warn("start network hit-> " + service.getServiceName() + "" + " serviceURL--> "
				+ service.getServiceURL());
	}

	@Override
	public void startWorker(ISyncWorkerService service, boolean isUI) {
		logger.warn("start main network succeed worker started==> " + service.getWorkerServiceName()
				+ " log message is ==  " + service.getWorkerServiceURL());
	}

	@Override
	public void syncInteruppted(boolean automaticFlag, Context context, String syncId) {
		logger.error("sync is interrupted due to network problem == syncId " + syncId);
	}

	@Override
	public void syncStarted(boolean automaticFlag, Context context) {
		logger.warn("sync started event isManual-->  " + automaticFlag + "");
	}

	@Override
	public void syncSucceed(boolean automaticFlag, Context context, String syncId) {
		logger.warn("sync is completed successfully so please wait till next sync started = syncID == " + syncId);

	}

	@Override
	public String toString() {
		return LogManager.class.getName();
	}

	@Override
	public void workerFailed(ISyncWorkerService workerService) {
		logger.error("worker service --> " + workerService.getWorkerServiceName() + " URL ==  "
				+ workerService.getWorkerServiceURL());
		// The worker service must also be an INetworkService for this cast to succeed.
		saveWorkerLog((INetworkService) workerService, "0");
	}

	@Override
	public void workerSucceed(ISyncWorkerService workerService) {
		logger.warn("worker succeed " + workerService.getWorkerServiceName() + "Url == "
				+ workerService.getWorkerServiceURL());
		saveWorkerLog((INetworkService) workerService, "1");
	}

	@Override
	public void setSyncHighScheduleTime(Context context) {
		
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean flag) {
		
	}
}
