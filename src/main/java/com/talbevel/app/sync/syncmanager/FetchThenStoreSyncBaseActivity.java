package com.talbevel.app.sync.syncmanager;

/**
 * Base of the sync services whose first run fetches the reply and whose next run, once a reply is
 * held, stores it (storeResponse). The fetch fires the network events, the store the worker events.
 */
public abstract class FetchThenStoreSyncBaseActivity extends SyncBaseActivity implements Runnable {

	protected Object response = null;

	/**
	 * Parses and stores the held reply and fires the worker event.
	 */
	protected abstract void storeResponse();

	/**
	 * The first run fetches; once a reply is held, the next run stores it.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				storeResponse();
			} else {
				response = getResponseFromServer();
				if (response == null) {
					networkFailedMessage = serviceName + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
			}
		} catch (Exception exception) {
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	@Override
	public Object getServiceResponse() {
		return response;
	}

	public void setServiceURL(String serviceUrl) {
		this.serviceURL = serviceUrl;
	}
}
