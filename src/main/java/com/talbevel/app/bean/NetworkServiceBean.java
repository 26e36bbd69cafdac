/*
 * Implements INetworkService with fixed answers: a connection-failure message from
 * getNetworkSuccessLog, an entity id of "0", and a service name that setServiceName can change.
 * Every other getter returns null or false. The other setters do nothing, and run returns at once.
 * Code that reads this object's URL, context, exception or service response therefore gets null.
 */
package com.talbevel.app.bean;

import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkServiceBean implements INetworkService {

	/**
	 * getNetworkSuccessLog returns this text, and nothing in the class changes it.
	 */
	private String networkSuccessLog = "Internet Connection failed or logout.";
	/**
	 * The id is the text "0" rather than null, so getEntityId returns a non-null id. setEntityID
	 * leaves it unchanged.
	 */
	private String entityId = "0";
	/**
	 * Starts as an empty string rather than null, so string calls on getServiceName do not meet
	 * null before setServiceName is called.
	 */
	private String serviceName = "";

	@Override
	public String getEntityId() {
		return this.entityId;
	}

	@Override
	public String getModuleType() {
		return null;
	}

	@Override
	public String getNetworkSuccessLog() {
		return this.networkSuccessLog;
	}

	@Override
	public String getServiceName() {
		return this.serviceName;
	}

	@Override
	public String getServiceURL() {
		return null;
	}

	@Override
	public void setDataString(String data) {

	}

	@Override
	public void setEntityDTO(Object entityDTO) {

	}

	@Override
	public void setEntityID(String entityID) {

	}

	@Override
	public void setFromPush(boolean fromPush) {

	}

	@Override
	public void setInput() {

	}

	@Override
	public void setIsPrior(boolean isPrior) {
	}

	@Override
	public void setModuleType(String moduleType) {
	}

	public void setServiceName(String name) {
		this.serviceName = name;
	}

	@Override
	public String getNetworkFailedLog() {
		return null;
	}

	@Override
	public void setCourseID(String courseID) {
	}

	@Override
	public boolean isPrior() {
		return false;
	}

	@Override
	public boolean isUIThread() {
		return false;
	}

	@Override
	public void setISUIThread(boolean value) {
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void setContext(Context context) {

	}

	@Override
	public Exception getException() {
		return null;
	}

	@Override
	public void setException(Exception value) {
	}

	@Override
	public void setEntityTime(String entityTime) {

	}

	@Override
	public String getDataString() {
		return null;
	}

	@Override
	public void setPushDataString(String data) {

	}

	@Override
	public CopyOnWriteArrayList<String> getTotalServiceNameList() {
		return null;
	}

	@Override
	public void setTotalServiceNameList(CopyOnWriteArrayList<String> permissionsList) {

	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void run() {}
}
