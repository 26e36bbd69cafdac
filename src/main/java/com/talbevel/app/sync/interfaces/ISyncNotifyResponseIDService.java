package com.talbevel.app.sync.interfaces;

/**
 * Told the server id that the server gave to an item created on the device.
 */
public interface ISyncNotifyResponseIDService {

	void updateServerID(String serverId, String responseFor, String localId);
}
