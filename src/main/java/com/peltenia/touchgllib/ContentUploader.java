/*
 * Contract for sending an upload DTO together with its camera-recording supplement, with the
 * outcome reported through the given UploadCallback.
 */
package com.peltenia.touchgllib;

import android.content.Context;

import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;

public interface ContentUploader
{
	
	public void upload(UploadCallback callback, AddContentUploadDTO dto, TalbevelCameraRecordingDTO suplement, Context ctx);
	
}
