package com.talbevel.app.interfaces;

import app.download.DownloadTask;

/**
 * Follows one file download of DownloadTask. DownloadTask reports through preDownload,
 * updateProcess, finishDownload and errorDownload, which pass on to the on… methods.
 */
public interface DownloadFileTaskListener {

	void onDownloadStarted(DownloadTask task);

	void onProgressUpdate(DownloadTask task);

	void onDownloadComplete(DownloadTask task);

	void onDownloadFailed(DownloadTask task, Throwable error);

	default void preDownload(DownloadTask task) {
		onDownloadStarted(task);
	}

	default void updateProcess(DownloadTask task) {
		onProgressUpdate(task);
	}

	default void finishDownload(DownloadTask task) {
		onDownloadComplete(task);
	}

	default void errorDownload(DownloadTask task, Throwable error) {
		onDownloadFailed(task, error);
	}
}
