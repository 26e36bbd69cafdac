/*
 * Supplies shared state for UI-side services built on the sync base: a context, course id, method
 * name and request object set by callers, plus two loggers created in the constructor. Storing a
 * result through setServiceResponse also reports the worker as succeeded, so setting the result is
 * the completion signal.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import org.apache.log4j.Logger;

/**
 * Base class for UI services built on SyncBaseActivity.
 * 
 */
public abstract class UIBaseActivity extends SyncBaseActivity implements
		IUIInterface {

	protected Context context;
	protected String methodName;
	protected Object requestDTO;
	protected String courseID;

	protected Logger MLog;

	protected AppLogger printLog;

	public UIBaseActivity() {
		initializeLogger();
	}

	/**
	 * this is used to createParams of request
	 */
	@Override
	protected void createRequestParams() {
		// Not Implemented
	}

	@Override
	public Context getContext() {
		return context;
	}

	public String getCourseId() {
		return courseID;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object getRequestDTO() {
		return requestDTO;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void initializeLogger() {

		// The log4j logger is keyed to ApplicationUtil, not to the subclass.
		MLog = Logger
				.getLogger(ApplicationUtil.class);
		printLog = new AppLogger().getInstance();
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	@Override
	public void setException(Exception e) {
		// Not Implemented
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
		// The method name also becomes the inherited module type.
		moduleType = methodName;
	}

	public void setRequestDTO(Object requestDTO) {
		this.requestDTO = requestDTO;
	}

	/**
	 * Set the response only once the work is finished, since this immediately fires the
	 * worker-succeeded event.
	 */
	public void setServiceResponse(Object object) {
		this.serviceResponse = object;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

}
