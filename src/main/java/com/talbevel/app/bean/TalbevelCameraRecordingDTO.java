package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TalbevelCameraRecordingDTO implements Serializable {

    private static TalbevelCameraRecordingDTO instance;

    private String recordFilePosition;
    private String videoRotation;
    private ArrayList<String> videoList;
    private String videoPaths;
    private String filePath;
    private String framePreviews;
    private String recordFilePath;
    private String videoHeight;
    private String videoPosition;
    private String videoWidth;
    private ArrayList<String> videos;
    private boolean rotateVideo;
    private int videoQuality;
    private ArrayList<String> fileNames;
    private String recordFileHeight;
    private String recordFileWidth;
    private ArrayList<String> recordedFiles;
    private boolean available;
    private boolean recordingComplete;
    private boolean recordingEnabled;
    private boolean saved;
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
    private String cameraSurfaceHeight;
    private boolean canRecord;
    private String outputPath;
    private String videoPath;
    private String fileLength;
    private String mergedVideoPath;

    public static synchronized TalbevelCameraRecordingDTO getInstance() {
        if (instance == null) {
            instance = new TalbevelCameraRecordingDTO();
        }
        return instance;
    }

    public String getRecordFilePosition() {
        return recordFilePosition;
    }

    public String getVideoRotation() {
        return videoRotation;
    }

    public ArrayList<String> getVideoList() {
        return videoList;
    }

    public String getVideoPaths() {
        return videoPaths;
    }

    public String getFilePath() {
        return filePath;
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

    public boolean isRotateVideo() {
        return rotateVideo;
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
        return available;
    }

    public boolean isRecordingComplete() {
        return recordingComplete;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public Integer getHeight() {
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

    public void setCameraSurfaceHeight(String cameraSurfaceHeight) {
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
}
