package com.talbevel.app.interfaces;

/**
 * Told when a background download has finished, with the file name and local path.
 */
public interface OnTaskCompleted {

	void onTaskCompleted(boolean success, String fileName, String filePath, boolean responseOk);
}
