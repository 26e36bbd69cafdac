package com.talbevel.app.sync.interfaces;

/**
 * Receives the events of network jobs that a worker starts for itself (detail, file and image
 * downloads).
 */
public interface ISyncInternalNetworkSubscriber {

	void startInternalNetworkHit(INetworkService service);

	void internalNetworkFailed(INetworkService service);

	void internalNetworkSucceed(INetworkService service);

	void updateFileProgress(INetworkService service, boolean isFileDownload);
}
