/*
 * Holds the camera and video-recording state as one process-wide object. getInstance creates it
 * lazily under the class lock, and create and getCurrentRecording return the same object. Screens
 * share state by writing flags, sizes and paths through setters and reading them back. reset
 * returns every instance field to its starting value without replacing the instance. The lists are
 * handed out directly, so callers can change them in place.
 */
package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TalbevelCameraRecordingDTO implements Serializable {

    /**
     * This is created on the first getInstance call and then kept; nothing here sets it back to
     * null, so reset clears the fields but keeps this same object.
     */
    private static TalbevelCameraRecordingDTO instance;

    private String recordFilePosition;
    private int videoRotation;
    /**
     * The four lists start empty, not null, and reset swaps in new empty lists. A caller still
     * holding an old list therefore keeps its old entries after reset.
     */
    private ArrayList<String> videoList = new ArrayList<>();
    private String videoPaths;
    private String framePreviews;
    private String recordFilePath;
    private String videoHeight;
    private String videoPosition;
    private String videoWidth;
    private ArrayList<String> videos = new ArrayList<>();
    private int videoQuality;
    private ArrayList<String> fileNames = new ArrayList<>();
    private String recordFileHeight;
    private String recordFileWidth;
    private ArrayList<String> recordedFiles = new ArrayList<>();
    private boolean recordingComplete;
    private boolean recordingEnabled;
    private boolean audioEnabled;
    private Integer height;
    private Integer width;
    private boolean cameraEnabled;
    private boolean cameraRecording;
    private boolean mergeEnabled;
    private boolean mergeRequired;
    private boolean recordingFinished;
    private boolean recordingStarted;
    private boolean videoRecorded;
    private boolean cameraAvailable;
    private String cameraExist;
    private boolean cameraOrRecordingOpen;
    private int cameraSurfaceHeight;
    private boolean canRecord;
    private String outputPath;
    private String videoPath;
    private String fileLength;
    private String mergedVideoPath;

    /**
     * Being static synchronized, two threads asking at once still end up with one object.
     */
    public static synchronized TalbevelCameraRecordingDTO getInstance() {
        if (instance == null) {
            instance = new TalbevelCameraRecordingDTO();
        }
        return instance;
    }

    public String getRecordFilePosition() {
        return recordFilePosition;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    /**
     * This returns the live list, not a copy, so adding to it changes the shared state; the same
     * holds for getVideos, getFileNames and getRecordedFiles.
     */
    public ArrayList<String> getVideoList() {
        return videoList;
    }

    public String getVideoPaths() {
        return videoPaths;
    }

    /**
     * Both getFilePath and getVideoPath read videoPath, so setVideoPath changes what both return.
     */
    public String getFilePath() {
        return videoPath;
    }

    public String getFramePreviews() {
        return framePreviews;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public String getVideoPosition() {
        return videoPosition;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }

    /**
     * 1 when the recorded video has to be rotated on upload.
     */
    public boolean isRotateVideo() {
        // Only the exact value 1 counts. A rotation of 0 or 2 gives false, and reset sets it to 0.
        return videoRotation == 1;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public ArrayList<String> getFileNames() {
        return fileNames;
    }

    public String getRecordFileHeight() {
        return recordFileHeight;
    }

    public String getRecordFileWidth() {
        return recordFileWidth;
    }

    public ArrayList<String> getRecordedFiles() {
        return recordedFiles;
    }

    public boolean isAvailable() {
        // This reads the text field cameraExist, not the boolean cameraAvailable.
        // Boolean.parseBoolean gives true for "true" in any letter case and false for null or any
        // other text, so setCameraAvailable(true) alone leaves this false.
        return Boolean.parseBoolean(cameraExist);
    }

    /**
     * recordingComplete, recordingEnabled, cameraRecording, mergeEnabled, mergeRequired,
     * recordingFinished, recordingStarted and videoRecorded have getters but no setters here. They
     * read false on a fresh or reset object.
     */
    public boolean isRecordingComplete() {
        return recordingComplete;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public boolean isSaved() {
        // Returns cameraOrRecordingOpen, the flag setCameraOrRecordingOpen writes.
        return cameraOrRecordingOpen;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public Integer getHeight() {
        // height and width are boxed Integers that start and reset as null, so unboxing either
        // into an int before a setter has run throws NullPointerException.
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public boolean isCameraRecording() {
        return cameraRecording;
    }

    public boolean isMergeEnabled() {
        return mergeEnabled;
    }

    public boolean isMergeRequired() {
        return mergeRequired;
    }

    public boolean isRecordingFinished() {
        return recordingFinished;
    }

    public boolean isRecordingStarted() {
        return recordingStarted;
    }

    public boolean isVideoRecorded() {
        return videoRecorded;
    }

    public void setCameraAvailable(boolean cameraAvailable) {
        this.cameraAvailable = cameraAvailable;
    }

    public void setCameraExist(String cameraExist) {
        this.cameraExist = cameraExist;
    }

    public void setCameraOrRecordingOpen(boolean cameraOrRecordingOpen) {
        this.cameraOrRecordingOpen = cameraOrRecordingOpen;
    }

    public void setCameraSurfaceHeight(int cameraSurfaceHeight) {
        this.cameraSurfaceHeight = cameraSurfaceHeight;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public void setMergedVideoPath(String mergedVideoPath) {
        this.mergedVideoPath = mergedVideoPath;
    }

    public static TalbevelCameraRecordingDTO create() {
        // Returns the same object as getInstance and never makes a second one.
        return getInstance();
    }

    /**
     * Clears the state of the current recording.
     */
    public void reset() {
        // After this runs, each getter returns what it would on a new object: nulls, zeros, false
        // and empty lists.
        recordFilePosition = null;
        videoRotation = 0;
        videoList = new ArrayList<>();
        videoPaths = null;
        framePreviews = null;
        recordFilePath = null;
        videoHeight = null;
        videoPosition = null;
        videoWidth = null;
        videos = new ArrayList<>();
        videoQuality = 0;
        fileNames = new ArrayList<>();
        recordFileHeight = null;
        recordFileWidth = null;
        recordedFiles = new ArrayList<>();
        recordingComplete = false;
        recordingEnabled = false;
        audioEnabled = false;
        height = null;
        width = null;
        cameraEnabled = false;
        cameraRecording = false;
        mergeEnabled = false;
        mergeRequired = false;
        recordingFinished = false;
        recordingStarted = false;
        videoRecorded = false;
        cameraAvailable = false;
        cameraExist = null;
        cameraOrRecordingOpen = false;
        cameraSurfaceHeight = 0;
        canRecord = false;
        outputPath = null;
        videoPath = null;
        fileLength = null;
        mergedVideoPath = null;
    }

    /**
     * The recording in progress, which is the shared instance.
     */
    public static TalbevelCameraRecordingDTO getCurrentRecording() {
        return getInstance();
    }

    /**
     * True when a camera recording file path has been set.
     */
    public boolean hasRecordFile() {
        // For example, null, "" and "   " give false because trim drops the spaces, while " /a.mp4
        // " gives true.
        return recordFilePath != null && !recordFilePath.trim().isEmpty();
    }

    /**
     * True when the recorded video path is an mp4 file.
     */
    public boolean hasMp4() {
        // The path is lower-cased before the check, so "clip.MP4" counts, while "clip.mp4.tmp" and
        // null give false.
        return videoPath != null && videoPath.toLowerCase().endsWith(".mp4");
    }
}
