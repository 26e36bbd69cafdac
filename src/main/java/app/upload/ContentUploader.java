/*
 * Routes one piece of teacher content to an upload path picked from its content type string, using
 * the DTO, recording, callback and progress dialog given at construction. uploadByType is the
 * entry point. When online, network types hand the DTO and recording to a touchgllib uploader,
 * while note and file-attachment types write local entities and report before returning. When
 * offline, recordings and assignment grades fall back to background threads that save a whiteboard
 * record locally. Several paths first set the rotation on the shared TalbevelCameraRecordingDTO
 * singleton from the device DPI and the camera position.
 */
package app.upload;

import android.content.Context;
import android.util.Log;

import com.peltenia.touchgllib.TouchGlobals;
import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.entities.FileShareEntity;
import com.talbevel.app.entities.TeacherNotesEntity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.ui.R;

import app.attendance.data.WhiteboardFileSaver;
import app.logging.AppLogger;
import shared.config.flags.FeatureFlags;
import media.storage.FileHelper2;

import java.io.File;
import java.util.List;

/**
 * Sends one item of content down an upload path chosen by dto.getContentType(). When there is no connection, it
 * may store the item locally instead.
 */
public class ContentUploader {

    private AddContentUploadDTO dto;
    private Context context;
    private UploadCallback callback;
    private TalbevelCameraRecordingDTO recording;
    /**
     * Used only by addTeacherNote, to log exceptions.
     */
    private AppLogger uploader = new AppLogger().getInstance();
    /**
     * Can be null. Only the note and file-attachment branches of uploadByType cancel it, and they
     * do so after reporting.
     */
    private TalbevelProgressDialog progressDialog;

    public ContentUploader(AddContentUploadDTO dto, UploadCallback callback, TalbevelProgressDialog progressDialog, TalbevelCameraRecordingDTO recording, Context context) {
        this.callback = callback;
        this.context = context;
        this.dto = dto;
        this.recording = recording;
        this.progressDialog = progressDialog;
    }

    /**
     * Reports through the callback passed in, not the field. When offline it fails at once and
     * does not store the content locally.
     */
    private void uploadUrlNote(UploadCallback callBack) {
        if (ApplicationUtil.checkInternetConn(context)) {
            Log.i("EndRecordingActivity", "Calling upload()");
            new com.peltenia.touchgllib.upload.ContentUploader().upload(callBack, dto, recording, context);
            Log.i("EndRecordingActivity", "upload() called, waiting for response");
        } else {
            callBack.onUploadFailed();
        }
    }

    /**
     * Follows the same flow as uploadUrlNote: when online it hands the stored dto and recording to
     * a new library uploader, and when offline it reports failure.
     */
    private void uploadYoutube(UploadCallback callBack) {
        if (ApplicationUtil.checkInternetConn(context)) {
            Log.i("EndRecordingActivity", "Calling upload()");
            new com.peltenia.touchgllib.upload.ContentUploader().upload(callBack, dto, recording, context);
            Log.i("EndRecordingActivity", "upload() called, waiting for response");
        } else {
            callBack.onUploadFailed();
        }
    }

    /**
     * Stores the pending content locally on a background thread and reports completion to the callback.
     */
    public void finishAsyncUpload() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The null check and path updates use the singleton, but the save at the end uses
                // the dto field, so the new paths reach the save only when both refer to the same
                // object.
                AddContentUploadDTO dto = AddContentUploadDTO.getInstance();

                // Below 180 dpi the rotation is set to 0, and above 180 dpi with a "front" camera
                // it is set to 1. At exactly 180 dpi, or with any other camera position, the
                // previous rotation is kept. For example, 160 dpi gives 0, 320 dpi front gives 1
                // and 320 dpi rear changes nothing.
                if (ApplicationUtilsTeacher.getDeviceDpi(context) < 180) {
                    TalbevelCameraRecordingDTO.getInstance().setVideoRotation(0);
                } else if (ApplicationUtilsTeacher.getDeviceDpi(context) > 180 && recording.getRecordFilePosition() != null && recording.getRecordFilePosition().equalsIgnoreCase("front")) {
                    TalbevelCameraRecordingDTO.getInstance().setVideoRotation(1);
                }


                // If the singleton is null, nothing is saved and the callback is never called.
                if (dto != null) {
                    // Only content that is not a recorded video and has no recorded file path goes
                    // through the temp file list. Other content goes straight to saving.
                    if (!dto.isRecordedVideo() && (dto.getRecordedFilePath() == null || dto.getRecordedFilePath().isEmpty())) {
                        WhiteboardFileSaver whiteboardFileSaver = new WhiteboardFileSaver(context);
                        // The new id is one past the last saved whiteboard video id, and the file
                        // name is that id, an underscore and the current unix time. For example, a
                        // last id of 6 gives a name starting "7_".
                        int saveId = whiteboardFileSaver.getLastWhiteboardVideoId() + 1;
                        long fileName = ApplicationUtil.getCurrentUnixTime();
                        String destinationFile = FeatureFlags.tempDir + File.separator + saveId + "_" + fileName;
                        try {
                            // The cache file has to be prepared before it is read. Any exception
                            // here reports failure and returns before anything is saved.
                            FileHelper2.prepareCacheFile(context.getCacheDir(), destinationFile);
                            List<String> tempData = FileHelper2.readFileList(destinationFile);
                            // Entries 0 and 1 are both read, so the list must hold at least two;
                            // with one, get(1) throws and the upload fails below.
                            if (tempData != null && !tempData.isEmpty()) {
                                dto.setTouchFilePath(tempData.get(0));
                                dto.setAudioFilePath(tempData.get(1));
                                dto.setRecordedVideoId(saveId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onUploadFailed();
                            return;
                        }
                    }
                    // This line is also reached when the temp list was null or empty, and in that
                    // case the record is saved with the DTO's earlier touch and audio paths.
                    // Completion is reported on this background thread, not the main thread.
                    saveContentRecord(ContentUploader.this.dto, context);
                    callback.onUploadComplete(context.getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED));
                }
            }
        }.start();
    }


    /**
     * Stores the pending content locally on a background thread, logging any failure,
     * and reports completion to the context as callback.
     */
    public void finishAsyncUploadSafely() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Runs the same steps as finishAsyncUpload, but reports to the context cast to
                    // UploadCallback instead of the callback field, and the whole run is wrapped
                    // so that any exception is logged.
                    AddContentUploadDTO dto = AddContentUploadDTO.getInstance();

                    if (ApplicationUtilsTeacher.getDeviceDpi(context) < 180) {
                        TalbevelCameraRecordingDTO.getInstance().setVideoRotation(0);
                    } else if (ApplicationUtilsTeacher.getDeviceDpi(context) > 180 && recording.getRecordFilePosition() != null && recording.getRecordFilePosition().equalsIgnoreCase("front")) {
                        TalbevelCameraRecordingDTO.getInstance().setVideoRotation(1);
                    }


                    if (dto != null) {
                        if (!dto.isRecordedVideo() && (dto.getRecordedFilePath() == null || dto.getRecordedFilePath().isEmpty())) {
                            WhiteboardFileSaver whiteboardFileSaver = new WhiteboardFileSaver(context);
                            int saveId = whiteboardFileSaver.getLastWhiteboardVideoId() + 1;
                            long fileName = ApplicationUtil.getCurrentUnixTime();
                            String destinationFile = FeatureFlags.tempDir + File.separator + saveId + "_" + fileName;
                            try {
                                FileHelper2.prepareCacheFile(context.getCacheDir(), destinationFile);
                                List<String> tempData = FileHelper2.readFileList(destinationFile);
                                if (tempData != null && !tempData.isEmpty()) {
                                    dto.setTouchFilePath(tempData.get(0));
                                    dto.setAudioFilePath(tempData.get(1));
                                    dto.setRecordedVideoId(saveId);
                                }
                            } catch (Exception e) {
                                // The context must implement UploadCallback. If it does not, the
                                // cast throws, the outer catch only logs, and no failure is
                                // reported.
                                e.printStackTrace();
                                ((UploadCallback) context).onUploadFailed();
                                return;
                            }
                        }
                        // Saves through the full saveWhiteboardFile, unlike the basic save used by
                        // finishAsyncUpload.
                        saveShareRecord(ContentUploader.this.dto, context);
                        ((UploadCallback) context).onUploadComplete(context.getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED));
                    }
                } catch (Exception e) {
                    // Only a context that implements UploadCallback hears of the failure.
                    // Otherwise the error is only logged.
                    ApplicationUtil.loggerInfo(e);
                    if (context instanceof UploadCallback) {
                        ((UploadCallback) context).onUploadFailed();
                    }
                }
            }
        }.start();
    }

    /**
     * Saves the DTO passed in, not the field, and returns whatever saveWhiteboardFile returns.
     */
    public int saveShareRecord(AddContentUploadDTO dto, Context context) {
        WhiteboardFileSaver saver = new WhiteboardFileSaver(context, dto);
        return saver.saveWhiteboardFile();
    }

    /**
     * Returns the new note id, or -1 when the note was not added or anything threw, since every
     * exception is caught and logged. A successful add is also written to the device event log as
     * a course-notes-created submit event.
     */
    public long addTeacherNote(AddContentUploadDTO dto, Context context) {
        long noteId = -1;
        try {
            // The first topic id is used as the note's context id.
            String contextId = dto.getTopicIds().get(0);
            TeacherNotesEntity entity = new TeacherNotesEntity(contextId, dto.getCourseId(), dto.getBlockId(), 0, context);
            noteId = entity.addNote(dto);
            if (noteId != -1) {
                ApplicationUtil.getDevicesavedAllLogsinDB(context, ApplicationUtil.getCurrentUnixTime(), ApplicationUtil.userId, "0", "\\core\\event\\course_notes_created", "submit", noteId + "");
            }
        } catch (Exception e) {
            uploader.logException(e);
        }
        return noteId;
    }

    /**
     * Same as saveShareRecord, but uses the basic whiteboard save.
     */
    public int saveContentRecord(AddContentUploadDTO dto, Context context) {
        WhiteboardFileSaver saver = new WhiteboardFileSaver(context, dto);
        return saver.saveWhiteboardFileBasic();
    }

    /**
     * Returns false only when the dto or its type is null or the type matches no case. Matching is
     * exact and case-sensitive, so "YouTube" returns false. Every matched type returns true even
     * if the upload fails later, because results arrive through callbacks.
     */
    public boolean uploadByType(UploadCallback callback) {
        if (dto != null && dto.getContentType() != null) {
            switch (dto.getContentType()) {
                case "youtube":
                    uploadYoutube(callback);
                    return true;
                // The whiteboard, attachAudio, attachVideo and assignmentgrade branches report
                // through the callback given to the constructor, not the one passed to this
                // method.
                case "whiteboard":
                    uploadWithRecording();
                    return true;
                case "addurlnote":
                    uploadUrlNote(callback);
                    return true;
                case "addteachernote":
                    // The note and file branches do their work on the calling thread and report
                    // before returning. The dialog is cancelled after success or failure alike.
                    if (isNoteAdded()) {
                        callback.onUploadComplete(context.getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED));
                    } else {
                        callback.onUploadFailed();
                    }
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    return true;
                case "attachfile":
                    if (isFileAttached()) {
                        callback.onUploadComplete(context.getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED));
                    } else {
                        callback.onUploadFailed();
                    }
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    return true;
                case "assignmentgrade":
                    uploadAssignmentGrade();
                    return true;
                case "attachAudio":
                    uploadWithRecording();
                    return true;
                case "attachVideo":
                    uploadWithRecording();
                    return true;
            }
        }
        return false;
    }

    public boolean isFileAttached() {
        return addFileEntry(dto, context);
    }

    /**
     * When offline it stores the content locally through finishAsyncUpload instead of failing,
     * unlike the url note and YouTube paths.
     */
    public void uploadWithRecording() {

        if (ApplicationUtil.checkInternetConn(context)) {
            com.peltenia.touchgllib.upload.ContentUploader uploader = new com.peltenia.touchgllib.upload.ContentUploader();
            Log.i("EndRecordingActivity", "Calling upload()");
            if (ApplicationUtilsTeacher.getDeviceDpi(context) < 180) {
                TalbevelCameraRecordingDTO.getInstance().setVideoRotation(0);
            } else if (ApplicationUtilsTeacher.getDeviceDpi(context) > 180 && recording.getRecordFilePosition() != null && recording.getRecordFilePosition().equalsIgnoreCase("front")) {
                TalbevelCameraRecordingDTO.getInstance().setVideoRotation(1);
            }
            uploader.upload(callback, dto, recording, context);
            Log.i("EndRecordingActivity", "upload() called, waiting for response");
        } else {
            finishAsyncUpload();
        }
    }

    /**
     * Uses the first topic id as the form id. Nothing here catches exceptions, so a failure
     * propagates out of uploadByType.
     */
    public boolean addFileEntry(AddContentUploadDTO dto, Context activity) {
        String formId = dto.getTopicIds().get(0);
        FileShareEntity entity = new FileShareEntity(dto.getCourseId(), formId, activity, dto.getBlockId());
        return entity.addFile(dto.getFilePathList(), dto.getFileNameList());
    }

    /**
     * When online it uploads through the service that TouchGlobals.getUploadService() returns,
     * rather than a new library uploader. When offline it uses finishAsyncUploadSafely, which
     * reports to the context.
     */
    public void uploadAssignmentGrade() {
        if (ApplicationUtil.checkInternetConn(context)) {
            Log.i("EndRecordingActivity", "Calling upload()");
            if (ApplicationUtilsTeacher.getDeviceDpi(context) < 180) {
                TalbevelCameraRecordingDTO.getInstance().setVideoRotation(0);
            } else if (ApplicationUtilsTeacher.getDeviceDpi(context) > 180 && recording.getRecordFilePosition() != null && recording.getRecordFilePosition().equalsIgnoreCase("front")) {
                TalbevelCameraRecordingDTO.getInstance().setVideoRotation(1);
            }
            TouchGlobals.getUploadService().upload(callback, dto, recording, context);
            Log.i("EndRecordingActivity", "upload() called, waiting for response");
        } else {
            finishAsyncUploadSafely();
        }
    }

    /**
     * True exactly when addTeacherNote returns an id other than -1.
     */
    public boolean isNoteAdded() {
        if (addTeacherNote(dto, context) != -1) {
            return true;
        } else {
            return false;
        }
    }

}
