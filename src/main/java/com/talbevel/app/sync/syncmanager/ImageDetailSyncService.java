/*
 * Downloads an image through the inherited downloadImage and reports the outcome only as
 * internal-network events. createRequestParams uses getPostType() as the service URL.
 * processCommand sets the shared IMAGE_SYNC_FLAG and then downloads. It fires
 * internal-network-succeed when the returned bean's isFieldD is true, and internal-network-failed
 * otherwise or on an exception.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;

public class ImageDetailSyncService extends SyncFileNetworkBaseActivity {

	public ImageDetailSyncService() {
		serviceName = ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL;
	}

	/**
	 * Setup request parameters that will be sent to the service
	 */
	@Override
	protected void createRequestParams() {
		setServiceURL(getPostType());
	}

	/**
	 * Process the command request
	 */
	@SuppressWarnings("rawtypes")
	protected void processCommand() {

		try
		{
			// The global flag is set before the download and is not reset anywhere in this class.
			ApplicationConstantBase.IMAGE_SYNC_FLAG = true;

			MixedBean dbResponse = downloadImage(0);

			// A null bean and a bean whose isFieldD is false are both treated as failure.
			if(dbResponse != null && dbResponse.isFieldD()){

				networkSuccessMessage = ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL + serviceURL;

				setServiceResponse(dbResponse);

			}else {

				networkFailedMessage = ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL + serviceURL;

				SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			}

		}
		catch (Exception e){
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL + serviceURL;
		}
	}
	/**
	 * This will run the process command method
	 */
	@Override
	public void run() {
		processCommand();
	}
	@Override
	public Object getServiceResponse(){
		return null;
	}
	public void setServiceURL(String serviceURL){
		this.serviceURL = serviceURL;
	}
	/**
	 * The argument is not stored; only the event fires, so getServiceResponse still returns null.
	 */
	public void setServiceResponse(Object serviceResponse){
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	/**
	 * Method to handle the exception
	 */
	@Override
	public void setException(Exception e) {
		exceptionMessage = e;
	}

	@Override
	public String getServiceName2() {
		return null;
	}

	@Override
	public void setServiceName(String serviceName) {
	}
}
