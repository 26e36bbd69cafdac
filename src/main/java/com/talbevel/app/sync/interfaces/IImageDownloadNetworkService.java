package com.talbevel.app.sync.interfaces;

/**
 * A network job that downloads one image. Image jobs count the images processed in the image
 * count, against the total file count of the run.
 */
public interface IImageDownloadNetworkService extends INetworkService {

	String getFileName();

	String getFileUrl();

	int getImageCount();

	int getImageRetryCount();

	int getTotalFileCount();

	int getProgress();

	String getServiceName2();

	void setServiceName(String serviceName);

	default int getTotalImageCount() {
		return getTotalFileCount();
	}

	default int getDownloadedImageCount() {
		return getImageCount();
	}

	/**
	 * Percentage of the images processed, e.g. 3 of 12 gives 25.
	 */
	default int getImageDownloadPercentage() {
		return getTotalFileCount() > 0 ? 100 * getImageCount() / getTotalFileCount() : 0;
	}

	/**
	 * The number of the image being downloaded now, counting from 1; once all are done, the last.
	 */
	default int getCurrentImageNumber() {
		return getImageCount() < getTotalFileCount() ? getImageCount() + 1 : getTotalFileCount();
	}

	default int getRunningImageIndex() {
		return getCurrentImageNumber();
	}
}
