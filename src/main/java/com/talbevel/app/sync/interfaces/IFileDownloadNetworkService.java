package com.talbevel.app.sync.interfaces;

/**
 * A network job that downloads one content file. The download counters are shared by all file
 * jobs of a run: the index counts the files done, the synced count is the number of files asked
 * for, and the progress is the percentage done.
 */
public interface IFileDownloadNetworkService extends INetworkService {

	String getFileName();

	void setFileName(String fileName);

	String getFileUrl();

	void setFileUrl(String fileUrl);

	void setDownloadedSize(String downloadedSize);

	void setLocalFilePath(String localFilePath);

	void setPostType(String postType);

	String getFileType();

	void setFileType(String fileType);

	/**
	 * The title of the content the file belongs to.
	 */
	String getFileTitle();

	void setContentName(String contentName);

	int getDownloadIndex();

	int getDownloadProgress();

	int getProgress();

	int getFileRetryCount();

	int getRetryLimit();

	int getPendingImageCount();

	int getSuccessCount();

	int getSyncedCount();

	int getTotalFileCount();

	/**
	 * The download URL; the file job requests it as its service URL.
	 */
	default void setDownloadUrl(String url) {
		setPostType(url);
	}

	/**
	 * The size the server gives for the file, checked against the downloaded length.
	 */
	default void setFileSize(String size) {
		setDownloadedSize(size);
	}

	default void setLocalPath(String localPath) {
		setLocalFilePath(localPath);
	}

	default String getDownloadTitle() {
		return getFileTitle();
	}

	default String getDisplayName() {
		return getFileTitle();
	}

	default int getFileDownloadPercentage() {
		return getDownloadProgress();
	}

	default int getDownloadedFileCount() {
		return getDownloadIndex();
	}

	/**
	 * The number of the file being downloaded now, counting from 1; once all are done, the last.
	 */
	default int getCurrentFileNumber() {
		return getDownloadIndex() < getSyncedCount() ? getDownloadIndex() + 1 : getSyncedCount();
	}

	default int getRunningFileDownload() {
		return getCurrentFileNumber();
	}

	default int getRunningFileIndex() {
		return getCurrentFileNumber();
	}
}
