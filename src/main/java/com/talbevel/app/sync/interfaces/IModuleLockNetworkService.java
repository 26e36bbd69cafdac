package com.talbevel.app.sync.interfaces;

import java.util.ArrayList;

/**
 * Asks the server for the locking conditions of the modules of one type (page, resource, url,
 * quiz, assign …).
 */
public interface IModuleLockNetworkService extends IPageNetworkService {

	String getModuleName();

	void setModuleName(String moduleName);

	/**
	 * The module rows whose locks are wanted.
	 */
	void setEntities(Object entities);

	void setEntityIds(ArrayList<String> entityIds);

	default void setModName(String modName) {
		setModuleName(modName);
	}

	default void setModuleIds(ArrayList<String> moduleIds) {
		setEntityIds(moduleIds);
	}

	default void setLastCheckTime(long lastCheckTime) {
		setLastSyncTime(lastCheckTime);
	}
}
