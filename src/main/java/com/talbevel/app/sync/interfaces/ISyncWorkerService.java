package com.talbevel.app.sync.interfaces;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sync worker as seen by the worker subscribers: the finished job's name, module, entity and
 * parsed reply. Run on the worker executor, it stores the reply its network job fetched.
 */
public interface ISyncWorkerService extends Runnable {

	String getWorkerServiceName();

	String getWorkerServiceURL();

	Context getWorkerContext();

	Object getWorkerReponse();

	String getWorkerModuleType();

	String getworkerEntityID();

	CopyOnWriteArrayList<String> getTotalServiceArrayList();

	boolean isPrior();
}
