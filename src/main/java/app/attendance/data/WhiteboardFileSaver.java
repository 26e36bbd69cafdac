/*
 * Builds one row for the whiteboard_files table from the AddContentUploadDTO and
 * TalbevelCameraRecordingDTO singletons and inserts it with ApplicationUtil.saveCourseInDB. The id
 * is returned as an int, or -1 when the upload DTO is null. The two save methods fill nearly the
 * same columns; saveWhiteboardFile also writes submit_id and the upload's whiteboard video type.
 * The DTO singletons must be filled before a save is called. getLastWhiteboardVideoId reads the
 * largest stored video_id among whiteboard-type rows.
 */
package app.attendance.data;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Saves whiteboard file data to the database.
 */
public class WhiteboardFileSaver {

    /**
     * Needed for the screen size conversions and the database helpers.
     */
    private Context context;

    public WhiteboardFileSaver(Context ctx, AddContentUploadDTO addContentUploadDTO) {
        this.context = ctx;
    }

    public WhiteboardFileSaver(Context ctx) {
        this.context = ctx;
    }

    /**
     * Writes the same columns as saveWhiteboardFile except submit_id. whiteboard_video_type is set
     * only in the recorded branch, from the recorded video type; the non-recorded branch writes no
     * whiteboard_video_type.
     */
    public int saveWhiteboardFileBasic(){
        AddContentUploadDTO addConUploadDTO = AddContentUploadDTO.getInstance();
        TalbevelCameraRecordingDTO talbevelCameraRecordingDTO = TalbevelCameraRecordingDTO.getInstance();
        int whiteBoardId =-1;
        if (addConUploadDTO!=null) {
            // Turns the section list's text form into a bare comma list: "[3, 7]" becomes "3,7",
            // which is stored as topic_id.
            String section_id = addConUploadDTO.getSectionIds().toString();
            section_id = section_id.replace("[", "").replace("]", "").replaceAll("\\s+", "");
            ContentValues cv = new ContentValues();
            // The camera DTO is dereferenced here without a null check, so it must exist for
            // recorded videos. Width is the screen width in dp and height is a fixed 250 dp
            // converted to pixels; record_enable is stored as 0.
            if (addConUploadDTO.isRecordedVideo()){
                cv.put("video_id", addConUploadDTO.getRecordedVideoId());
                cv.put("record_file_path", addConUploadDTO.getRecordedFilePath());

                cv.put("record_file_width", ApplicationUtil.getScreenWidthInDp(context));
                cv.put("record_file_height", ApplicationUtil.convertDpToPx(
                        250, context));

                cv.put("record_file_position", talbevelCameraRecordingDTO.getRecordFilePosition());

                cv.put("record_video_rotate", talbevelCameraRecordingDTO.getVideoRotation());
                cv.put("record_enable", 0);

                cv.put("whiteboard_video_type", addConUploadDTO.getRecordedVideoType());

            }else{
                cv.put("video_id", addConUploadDTO.getVideoId());

                cv.put("touch_file_path", addConUploadDTO.getTouchFilePath());
                cv.put("audio_file_path", addConUploadDTO.getAudioFilePath());

                // When the camera DTO is null, none of the record_* columns are put into the row.
                if (talbevelCameraRecordingDTO != null) {
                    cv.put("record_file_path", talbevelCameraRecordingDTO.getRecordFilePath());
                    cv.put("record_file_width", talbevelCameraRecordingDTO.getRecordFileWidth());
                    cv.put("record_file_height", talbevelCameraRecordingDTO.getRecordFileHeight());
                    cv.put("record_file_position", talbevelCameraRecordingDTO.getRecordFilePosition());
                    cv.put("record_video_rotate", talbevelCameraRecordingDTO.getVideoRotation());

                    // record_enable becomes 1 only when recording is enabled, a record file exists
                    // and recording is complete. If any check fails, 0 is stored.
                    if(talbevelCameraRecordingDTO!=null && talbevelCameraRecordingDTO.isRecordingEnabled()
                            && talbevelCameraRecordingDTO.hasRecordFile()
                            && talbevelCameraRecordingDTO.isRecordingComplete()){

                        cv.put("record_enable", 1);

                    }else{
                        cv.put("record_enable", 0);
                    }
                }

            }
            cv.put("video_width_resol", addConUploadDTO.getVideoWidthResolution());
            cv.put("video_height_resol", addConUploadDTO.getVideoHeightResolution());
            cv.put("course_id", addConUploadDTO.getCourseId());
            cv.put("topic_id", section_id);
            cv.put("file_title", addConUploadDTO.getFileTitle());
            cv.put("file_desc", addConUploadDTO.getFileDescription());
            cv.put("current_timestamp", ApplicationUtil.getCurrentUnixTime());
            cv.put("status", 0);
            cv.put("user_id", ApplicationUtil.userId);
            // The value returned by saveCourseInDB is narrowed to int before being returned.
            whiteBoardId = (int) ApplicationUtil.getInstance().saveCourseInDB("whiteboard_files", null, cv, context);
        }
        return whiteBoardId;
    }

    /**
     * Builds the same row as saveWhiteboardFileBasic plus whiteboard_video_type from
     * getWhiteboardVideoType and submit_id, then inserts it.
     */
    public int saveWhiteboardFile() {
        AddContentUploadDTO addConUploadDTO = AddContentUploadDTO.getInstance();
        TalbevelCameraRecordingDTO talbevelCameraRecordingDTO = TalbevelCameraRecordingDTO.getInstance();
        int whiteBoardId =-1;
        if (addConUploadDTO!=null) {
            String section_id = addConUploadDTO.getSectionIds().toString();
            section_id = section_id.replace("[", "").replace("]", "").replaceAll("\\s+", "");
            ContentValues cv = new ContentValues();
            // Recorded branch as in saveWhiteboardFileBasic; the whiteboard_video_type it puts is
            // replaced further down.
            if (addConUploadDTO.isRecordedVideo()){
                cv.put("video_id", addConUploadDTO.getRecordedVideoId());
                cv.put("record_file_path", addConUploadDTO.getRecordedFilePath());

                cv.put("record_file_width", ApplicationUtil.getScreenWidthInDp(context));
                cv.put("record_file_height", ApplicationUtil.convertDpToPx(
                        250, context));

                cv.put("record_file_position", talbevelCameraRecordingDTO.getRecordFilePosition());

                cv.put("record_video_rotate", talbevelCameraRecordingDTO.getVideoRotation());
                cv.put("record_enable", 0);

                cv.put("whiteboard_video_type", addConUploadDTO.getRecordedVideoType());

            }else{
                cv.put("video_id", addConUploadDTO.getVideoId());

                cv.put("touch_file_path", addConUploadDTO.getTouchFilePath());
                cv.put("audio_file_path", addConUploadDTO.getAudioFilePath());

                if (talbevelCameraRecordingDTO != null) {
                    cv.put("record_file_path", talbevelCameraRecordingDTO.getRecordFilePath());
                    cv.put("record_file_width", talbevelCameraRecordingDTO.getRecordFileWidth());
                    cv.put("record_file_height", talbevelCameraRecordingDTO.getRecordFileHeight());
                    cv.put("record_file_position", talbevelCameraRecordingDTO.getRecordFilePosition());
                    cv.put("record_video_rotate", talbevelCameraRecordingDTO.getVideoRotation());

                    if(talbevelCameraRecordingDTO!=null && talbevelCameraRecordingDTO.isRecordingEnabled()
                            && talbevelCameraRecordingDTO.hasRecordFile()
                            && talbevelCameraRecordingDTO.isRecordingComplete()){

                        cv.put("record_enable", 1);

                    }else{
                        cv.put("record_enable", 0);
                    }
                }

            }
            cv.put("video_width_resol", addConUploadDTO.getVideoWidthResolution());
            cv.put("video_height_resol", addConUploadDTO.getVideoHeightResolution());
            cv.put("course_id", addConUploadDTO.getCourseId());
            cv.put("topic_id", section_id);
            cv.put("file_title", addConUploadDTO.getFileTitle());
            cv.put("file_desc", addConUploadDTO.getFileDescription());
            cv.put("current_timestamp", ApplicationUtil.getCurrentUnixTime());
            cv.put("status", 0);
            cv.put("user_id", ApplicationUtil.userId);
            // ContentValues.put replaces an existing key, so for recorded videos this overrides
            // the getRecordedVideoType value put in the branch above.
            cv.put("whiteboard_video_type", addConUploadDTO.getWhiteboardVideoType());
            cv.put("submit_id", addConUploadDTO.getSubmitId());
            whiteBoardId = (int) ApplicationUtil.getInstance().saveCourseInDB("whiteboard_files", null, cv, context);
        }
        return whiteBoardId;
    }

    /**
     * Rows of other video types are ignored by the where clause, so with whiteboard ids 3 and 9
     * the result is 9. When no row matches, SQL MAX yields NULL and the method returns 0. A
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    public int getLastWhiteboardVideoId() {
        int whiteboardId = 0;
        String query = "SELECT MAX(video_id) FROM whiteboard_files where whiteboard_video_type='whiteboard'";
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        ArrayList<ArrayList<String>> listofWhiteboardId = dbAdapter.executeSelectQuery(query);
        if (listofWhiteboardId != null && listofWhiteboardId.get(0) != null
                && listofWhiteboardId.get(0).get(0) != null) {
            whiteboardId = Integer.parseInt(listofWhiteboardId.get(0).get(0));
        }
        return whiteboardId;
    }
}
