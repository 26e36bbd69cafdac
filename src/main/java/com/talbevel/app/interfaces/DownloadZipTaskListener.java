package com.talbevel.app.interfaces;

import com.talbevel.app.background.ScormDownloadTask;

/**
 * Follows the download of one SCORM package. ScormDownloadTask reports through the onDownload…
 * methods, which pass on to preDownload, updateProcess, finishDownload and errorDownload.
 */
public interface DownloadZipTaskListener {

	void preDownload(ScormDownloadTask task);

	void updateProcess(ScormDownloadTask task);

	void finishDownload(ScormDownloadTask task, Boolean isSuccess, int taskId);

	void errorDownload(ScormDownloadTask task, Throwable error);

	default void onDownloadStarted(ScormDownloadTask task) {
		preDownload(task);
	}

	default void onDownloadProgress(ScormDownloadTask task) {
		updateProcess(task);
	}

	default void onDownloadComplete(ScormDownloadTask task, boolean isSuccess, int taskId) {
		finishDownload(task, isSuccess, taskId);
	}

	default void onDownloadError(ScormDownloadTask task, Throwable error) {
		errorDownload(task, error);
	}
}
