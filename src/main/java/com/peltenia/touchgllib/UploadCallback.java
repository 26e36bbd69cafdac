/*
 * Receives an upload's outcome: a result id on success, or a failure signal.
 */
package com.peltenia.touchgllib;

public interface UploadCallback
{
	
	public void onUploadComplete(String resultId);
	
	public void onUploadFailed();
}
