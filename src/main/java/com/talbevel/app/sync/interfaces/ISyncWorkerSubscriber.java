package com.talbevel.app.sync.interfaces;

/**
 * Receives the start, success and failure of sync workers from SyncEventManager.
 */
public interface ISyncWorkerSubscriber {

	void startWorker(ISyncWorkerService service, boolean isUI);

	void workerFailed(ISyncWorkerService service);

	void workerSucceed(ISyncWorkerService service);
}
