package com.talbevel.app.sync.interfaces;

/**
 * Receives the start and outcome of the network jobs queued through SyncEventManager.
 */
public interface ISyncNetworkSubscriber {

	void startNetworkHit(INetworkService service);

	void networkFailed(INetworkService service);

	void networkSucceed(ISyncWorkerService service);
}
