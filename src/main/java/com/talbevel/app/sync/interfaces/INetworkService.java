package com.talbevel.app.sync.interfaces;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One network job of the sync layer. The caller fills it through the setters, calls setInput to
 * build the request, and hands it to SyncEventManager/SyncQueueManager, which run it on the
 * network executor (run sends the request and stores the parsed reply in getServiceResponse).
 */
public interface INetworkService extends Runnable {

	String getServiceName();

	String getServiceURL();

	Object getServiceResponse();

	String getModuleType();

	void setModuleType(String moduleType);

	String getEntityId();

	void setEntityID(String entityID);

	void setEntityDTO(Object entityDTO);

	void setEntityTime(String entityTime);

	void setCourseID(String courseID);

	Context getContext();

	void setContext(Context context);

	/**
	 * Builds the request parameters from what the setters stored.
	 */
	void setInput();

	String getDataString();

	void setDataString(String data);

	void setPushDataString(String data);

	void setFromPush(boolean fromPush);

	boolean isPrior();

	void setIsPrior(boolean isPrior);

	boolean isUIThread();

	void setISUIThread(boolean isUIThread);

	Exception getException();

	void setException(Exception exception);

	String getNetworkFailedLog();

	String getNetworkSuccessLog();

	CopyOnWriteArrayList<String> getTotalServiceNameList();

	void setTotalServiceNameList(CopyOnWriteArrayList<String> totalServiceNameList);
}
