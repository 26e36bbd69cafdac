/*
 * Saves whiteboard and camera-recording metadata as rows of the whiteboard_files table and reads
 * back the highest whiteboard video id. addWhiteBoardFile reads the shared AddContentUploadDTO and
 * TalbevelCameraRecordingDTO instances. It picks columns by whether the upload is a camera video
 * recording and inserts one row with status 0 for the current user. getWhiteBoardIdFromDatabase
 * queries DBAdapter directly and returns 0 when no whiteboard rows exist.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Database access for whiteboard files.
 */

public class WhiteBoardFileEntity {

    private Context context;
    private AddContentUploadDTO addContentDto;

    public WhiteBoardFileEntity(Context context, AddContentUploadDTO addContentUploadDTO) {
        this.context = context;
        this.addContentDto = addContentUploadDTO;
    }

    public WhiteBoardFileEntity(Context context) {
        this.context = context;
    }

    /*add white board files details in database*/
    public int addWhiteBoardFile() {
        // Values come from the singleton DTOs fetched here. With no AddContentUploadDTO instance
        // nothing is saved and -1 is returned; otherwise the method returns saveCourseInDB's
        // result cast to int.
        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        TalbevelCameraRecordingDTO talbevelCamera = TalbevelCameraRecordingDTO.getInstance();
        int filesaved = -1;
        if (addContentUploadDTO != null) {
            // Flattens the topic id list's toString form into a comma list without spaces, so [3,
            // 7] becomes 3,7.
            String topicId = addContentUploadDTO.getTopicIds().toString().replace("[", "").replace("]", "").replaceAll("\\s+", "");
            ContentValues whiteBoardValue = new ContentValues();
            // Video-recording rows take the recording video id, the screen width in dp and a 250
            // dp height converted to pixels, and store record_enable 0 in this branch.
            if (addContentUploadDTO.isVideoRecording()) {
                whiteBoardValue.put("video_id", addContentUploadDTO.getRecordingVideoId());
                whiteBoardValue.put("record_file_path", addContentUploadDTO.getRecordFilePath());
                whiteBoardValue.put("record_file_width", ApplicationUtil.getScreenWidthInDp(this.context));
                whiteBoardValue.put("record_file_height", ApplicationUtil.convertDpToPx(250, this.context));
                whiteBoardValue.put("record_file_position", talbevelCamera.getRecordFilePosition());
                whiteBoardValue.put("record_video_rotate", talbevelCamera.getVideoRotation());
                whiteBoardValue.put("record_enable", 0);
                whiteBoardValue.put("whiteboard_video_type", addContentUploadDTO.getWhiteboardVideoType());
            } else {
                whiteBoardValue.put("video_id", addContentUploadDTO.getVideoId());
                whiteBoardValue.put("touch_file_path", addContentUploadDTO.getTouchFilePath());
                whiteBoardValue.put("audio_file_path", addContentUploadDTO.getAudioFilePath());
                // Camera columns are filled only when a camera instance exists. record_enable is 1
                // only when the camera was enabled and recording both started and finished;
                // otherwise it is 0.
                if (talbevelCamera != null) {
                    whiteBoardValue.put("record_file_path", talbevelCamera.getRecordFilePath());
                    whiteBoardValue.put("record_file_width", talbevelCamera.getWidth());
                    whiteBoardValue.put("record_file_height", talbevelCamera.getHeight());
                    whiteBoardValue.put("record_file_position", talbevelCamera.getRecordFilePosition());
                    whiteBoardValue.put("record_video_rotate", talbevelCamera.getVideoRotation());
                    if (talbevelCamera != null && talbevelCamera.isCameraEnabled() && (talbevelCamera.isRecordingStarted() && talbevelCamera.isRecordingFinished())) {
                        whiteBoardValue.put("record_enable", 1);
                    } else {
                        whiteBoardValue.put("record_enable", 0);
                    }
                }
            }

            whiteBoardValue.put("video_width_resol", addContentUploadDTO.getVideoWidth());
            whiteBoardValue.put("video_height_resol", addContentUploadDTO.getVideoHeight());
            whiteBoardValue.put("course_id", addContentUploadDTO.getCourseId());
            whiteBoardValue.put("topic_id", topicId);
            whiteBoardValue.put("file_title", addContentUploadDTO.getFileTitle());
            whiteBoardValue.put("file_desc", addContentUploadDTO.getFileDescription());
            whiteBoardValue.put("current_timestamp", ApplicationUtil.getCurrentUnixTime());
            // New rows start with status 0 and carry the current Unix time and
            // ApplicationUtil.userId.
            whiteBoardValue.put("status", 0);
            whiteBoardValue.put("user_id", ApplicationUtil.userId);
            filesaved = (int) ApplicationUtil.getInstance().saveCourseInDB("whiteboard_files", null, whiteBoardValue, context);
        }
        return filesaved;
    }


    /*get max whiteboard id from database*/
    public int getWhiteBoardIdFromDatabase() {
        int whiteBoardId = 0;
        // Only rows with whiteboard_video_type 'whiteboard' are counted, so ids 4 and 9 give 9.
        // With no such rows SQL MAX yields a single NULL, which the null checks turn into 0.
        // Integer.parseInt requires the maximum to fit in an int.
        ArrayList<ArrayList<String>> whiteboardmAx = DBAdapter.getInstance(this.context).getListFromQuery("SELECT MAX(video_id) FROM whiteboard_files where whiteboard_video_type='whiteboard'");
        if (whiteboardmAx != null && whiteboardmAx.get(0) != null && whiteboardmAx.get(0).get(0) != null) {
            whiteBoardId = Integer.parseInt(whiteboardmAx.get(0).get(0));
        }
        return whiteBoardId;
    }
}
