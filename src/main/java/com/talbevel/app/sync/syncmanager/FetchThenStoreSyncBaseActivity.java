package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Base of the sync services whose first run fetches the reply and whose next run, once a reply is
 * held, stores it (storeResponse). The fetch fires the network events, the store the worker events.
 * A service that syncs by a checksum reads and stores it with getStoredChecksum and storeChecksum.
 */
public abstract class FetchThenStoreSyncBaseActivity extends SyncBaseActivity implements Runnable {

	protected Object response = null;

	/**
	 * Parses and stores the held reply and fires the worker event.
	 */
	protected abstract void storeResponse();

	/**
	 * The checksum (newest time synced) stored for this service and user, or "0" before the first sync.
	 */
	protected String getStoredChecksum() {
		String checksum = "0";
		ArrayList<ArrayList<String>> checksumList = DBAdapter.getInstance(context).fetchRows("checksum_users",
				new String[]{"checksum_value"}, "service_name = ? and user_id = ?",
				new String[]{serviceName, String.valueOf(ApplicationUtil.userId)}, null, null, null);
		if (checksumList != null && !checksumList.isEmpty() && checksumList.get(0).get(0) != null) {
			checksum = checksumList.get(0).get(0);
		}
		return checksum;
	}

	/**
	 * Stores checksum as the checksum of this service and user, read by the next sync's getStoredChecksum.
	 */
	protected void storeChecksum(String checksum) {
		ApplicationUtil util = ApplicationUtil.getInstance();
		ContentValues checksumValues = new ContentValues();
		checksumValues.put("service_name", serviceName);
		checksumValues.put("user_id", String.valueOf(ApplicationUtil.userId));
		checksumValues.put("checksum_value", checksum);
		checksumValues.put("status", "1");
		if (util.updateDataInDB("checksum_users", checksumValues, context, "service_name = ? and user_id = ?",
				new String[]{serviceName, String.valueOf(ApplicationUtil.userId)}) < 1) {
			util.saveCourseInDB("checksum_users", null, checksumValues, context);
		}
	}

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
