/*
 * Declares four callbacks with no default bodies, so each implementor must handle start, progress,
 * finish and error itself.
 */
package com.talbevel.app.interfaces;

import app.download.ResumeDownloadTask;

/**
 * Follows one resumable download of ResumeDownloadTask.
 */
public interface ResumeDownloadTaskListener {

	void preDownload(ResumeDownloadTask task);

	void updateProcess(ResumeDownloadTask task);

	void finishDownload(ResumeDownloadTask task);

	void errorDownload(ResumeDownloadTask task, Throwable error);
}
