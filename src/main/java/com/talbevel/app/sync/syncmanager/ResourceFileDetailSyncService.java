/*
 * Downloads one file for a resource detail screen and reports the result through the file-download
 * events of SyncEventManager. The value passed to setFileType selects a media download for forum,
 * chat and message posts and a plain download for anything else, and createRequestParams takes the
 * URL from getPostType. A successful download advances the shared download counters before
 * fileDownloadSucceeded fires, and it clears FILE_SYNC_FLAG. All instances compare equal and share
 * one hash code.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.util.ApplicationConstantBase;

public class ResourceFileDetailSyncService extends
		SyncFileNetworkBaseActivity {

	/**
	 * Holds the value given to setFileType and returned by getFileType.
	 */
	private String lastError;

	/**
	 * @return FileType.
	 */
	@Override
	public String getFileType() {
		return lastError;
	}

	/**
	 * Sets the file type of the download.
	 */
	@Override
	public void setFileType(String fileType) {
		lastError = fileType;
	}

	@Override
	protected void createRequestParams() {
		// The request URL is whatever getPostType returns; no parameter map is built.
		this.setServiceURL(this.getPostType());
	}


	/**
	 * Class constructor of core class
	 * 
	 */
	public ResourceFileDetailSyncService() {
		super();
		this.serviceName = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		processCommand();

	}

	protected void processCommand() {

		try {
			MixedBean response;
			MLog.debug("file download called from resource detail class");
			
			// Posts of forums, chats and messages are fetched as media files
			if (this.getFileType() != null
					&& (this.getFileType().equals("forumpost")
							|| this.getFileType().equals("chatpost") || this
							.getFileType().equals("messagepost"))) {
				response = downloadMediaFile(0);
			} else {
				// A null file type, or any type other than the three post types, uses the plain
				// download.
				response = downloadFile(0);
			}
			// Success needs both a non-null reply and isFieldD true; anything else is reported as
			// fileDownloadFailed.
			if (response != null && response.isFieldD()) {

				networkSuccessMessage = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL
						+ serviceURL;

				setServiceResponse(response);

			} else {

				this.networkFailedMessage = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL
						+ serviceURL;
				SyncEventManager.getInstance().fileDownloadFailed(this);
			}
		} catch (Exception exp) {

			exceptionMessage = exp;
			SyncEventManager.getInstance().fileDownloadFailed(this);
			this.networkFailedMessage = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL
					+ serviceURL;
		}
	}

	@Override
	public void setException(Exception exp) {

		this.exceptionMessage = exp;

	}

	@Override
	public Object getServiceResponse() {

		return null;

	}

	/**
	 * The counters move before the event fires: for example, index 2, pending 5, retry count 3 and
	 * limit 1 become 3, 4, 2 and 2.
	 */
	public void setServiceResponse(final Object response) {
		SyncEventManager retryManager = SyncEventManager.getInstance();
		setDownloadIndex(getDownloadIndex() + 1);
		setPendingImageCount((getPendingImageCount() - 1));
		setFileRetryCount(getFileRetryCount() - 1);
		setRetryLimit(getRetryLimit() + 1);
		retryManager.fileDownloadSucceeded(this);
		ApplicationConstantBase.FILE_SYNC_FLAG = false;
	}

	public void setServiceURL(final String url) {

		this.serviceURL = url;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {

		// Equality depends only on the exact class, so any two instances are equal and subclass
		// instances are not; together with the class-based hashCode, a HashSet holds at most one
		// of them.
		return object != null
				&& object.getClass() == ResourceFileDetailSyncService.class;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return ResourceFileDetailSyncService.class.hashCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		return ResourceFileDetailSyncService.class.getName();
	}

	@Override
	public Context getContext() {

		return this.context;
	}

}
