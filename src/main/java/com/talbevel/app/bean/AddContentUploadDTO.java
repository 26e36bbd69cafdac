package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddContentUploadDTO implements Serializable {

    private static AddContentUploadDTO instance;

    private String contentType;
    private ArrayList<String> fileNameList = new ArrayList<>();
    private String courseId;
    private ArrayList<String> filePathList = new ArrayList<>();
    private String blockId;
    private boolean youtubeVideo;
    private String accessToken;
    private String entityType;
    private String serviceUrl;
    private String title;
    private String callingClassName;
    private boolean mp3Only;
    private String description;
    private ArrayList<String> topicIds = new ArrayList<>();
    private ArrayList<String> filePaths = new ArrayList<>();
    private String sourceClassName;
    private boolean mp4Only;
    private String deviceToken;
    private String activityName;
    private String audioFilePath;
    private String fileDescription;
    private String fileTitle;
    private String mainVideoHeight;
    private String mainVideoWidth;
    private String mediaType;
    private String token;
    private String touchFilePath;
    private String videoId;
    private String youtubeVideoId;
    private String youtubeVideoUrl;
    private String addContentType;
    private String content;
    private String timestamp;
    private String fragmentName;
    private String height;
    private ArrayList<String> mp3Paths = new ArrayList<>();
    private String navigationActivity;
    private String previousScreen;
    private String recordedFilePath;
    private String recordedVideoId;
    private String recordedVideoType;
    private String sectionIds;
    private String serverUrl;
    private String subject;
    private String videoHeight;
    private String videoHeightResolution;
    private String videoWidth;
    private String videoWidthResolution;
    private String whiteboardVideoType;
    private String width;
    private boolean recordedVideo;
    private String attachType;
    private String deviceLocalToken;
    private boolean isYoutube;
    private String proxyValue;
    private String timeStamp;
    private ArrayList<String> topicIdList = new ArrayList<>();
    private String url;
    private String youtubeUrl;
    private String externalUrl;
    private String fileType;
    private String moduleName;
    private String recordFilePath;
    private String recordingVideoId;
    private String submissionId;
    private String submitId;
    private String targetActivity;
    private String topicId;
    private String uploadTarget;
    private String whiteboardParamPrefix;
    private String whiteboardParamSuffix;
    private boolean videoRecording;
    private String baseUrl;
    private String contextLevel;
    private String courseServerId;
    private String deviceHeight;
    private String deviceHeightResolution;
    private String deviceWidth;
    private String deviceWidthResolution;
    private boolean fileAttached;
    private String fileName;
    private ArrayList<String> fileNames = new ArrayList<>();
    private boolean fromCamera;
    private String parentClassName;
    private String selectedContentType;
    private String unixTime;
    private boolean uploaded;

    public static synchronized AddContentUploadDTO getInstance() {
        if (instance == null) {
            instance = new AddContentUploadDTO();
        }
        return instance;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public ArrayList<String> getFileNameList() {
        return fileNameList;
    }

    public void setFileNameList(ArrayList<String> fileNameList) {
        this.fileNameList = fileNameList;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public ArrayList<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(ArrayList<String> filePathList) {
        this.filePathList = filePathList;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public boolean isYoutubeVideo() {
        return youtubeVideo;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCallingClassName() {
        return callingClassName;
    }

    public boolean isMp3Only() {
        return mp3Only;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(ArrayList<String> topicIds) {
        this.topicIds = topicIds;
    }

    public ArrayList<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(ArrayList<String> filePaths) {
        this.filePaths = filePaths;
    }

    public String getSourceClassName() {
        return sourceClassName;
    }

    public void setSourceClassName(String sourceClassName) {
        this.sourceClassName = sourceClassName;
    }

    public boolean isMp4Only() {
        return mp4Only;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public String getMainVideoHeight() {
        return mainVideoHeight;
    }

    public String getMainVideoWidth() {
        return mainVideoWidth;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getToken() {
        return token;
    }

    public String getTouchFilePath() {
        return touchFilePath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public String getYoutubeVideoUrl() {
        return youtubeVideoUrl;
    }

    public void setAddContentType(String addContentType) {
        this.addContentType = addContentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getHeight() {
        return height;
    }

    public ArrayList<String> getMp3Paths() {
        return mp3Paths;
    }

    public String getNavigationActivity() {
        return navigationActivity;
    }

    public String getPreviousScreen() {
        return previousScreen;
    }

    public String getRecordedFilePath() {
        return recordedFilePath;
    }

    public String getRecordedVideoId() {
        return recordedVideoId;
    }

    public String getRecordedVideoType() {
        return recordedVideoType;
    }

    public String getSectionIds() {
        return sectionIds;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public String getVideoHeightResolution() {
        return videoHeightResolution;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public String getVideoWidthResolution() {
        return videoWidthResolution;
    }

    public String getWhiteboardVideoType() {
        return whiteboardVideoType;
    }

    public String getWidth() {
        return width;
    }

    public boolean isRecordedVideo() {
        return recordedVideo;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public void setDeviceLocalToken(String deviceLocalToken) {
        this.deviceLocalToken = deviceLocalToken;
    }

    public void setIsYoutube(boolean isYoutube) {
        this.isYoutube = isYoutube;
    }

    public void setProxyValue(String proxyValue) {
        this.proxyValue = proxyValue;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTopicIdList(ArrayList<String> topicIdList) {
        this.topicIdList = topicIdList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public String getRecordingVideoId() {
        return recordingVideoId;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public String getSubmitId() {
        return submitId;
    }

    public String getTargetActivity() {
        return targetActivity;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUploadTarget() {
        return uploadTarget;
    }

    public String getWhiteboardParamPrefix() {
        return whiteboardParamPrefix;
    }

    public String getWhiteboardParamSuffix() {
        return whiteboardParamSuffix;
    }

    public boolean isVideoRecording() {
        return videoRecording;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setContextLevel(String contextLevel) {
        this.contextLevel = contextLevel;
    }

    public void setCourseServerId(String courseServerId) {
        this.courseServerId = courseServerId;
    }

    public void setDeviceHeight(String deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setDeviceHeightResolution(String deviceHeightResolution) {
        this.deviceHeightResolution = deviceHeightResolution;
    }

    public void setDeviceWidth(String deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setDeviceWidthResolution(String deviceWidthResolution) {
        this.deviceWidthResolution = deviceWidthResolution;
    }

    public void setFileAttached(boolean fileAttached) {
        this.fileAttached = fileAttached;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileNames(ArrayList<String> fileNames) {
        this.fileNames = fileNames;
    }

    public void setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }

    public void setParentClassName(String parentClassName) {
        this.parentClassName = parentClassName;
    }

    public void setSelectedContentType(String selectedContentType) {
        this.selectedContentType = selectedContentType;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * The shared upload holder; a new upload starts from it after reset().
     */
    public static AddContentUploadDTO create() {
        return getInstance();
    }

    /**
     * Clears every value of the current upload so the next one starts empty.
     */
    public void reset() {
        contentType = null;
        fileNameList = new ArrayList<>();
        courseId = null;
        filePathList = new ArrayList<>();
        blockId = null;
        youtubeVideo = false;
        accessToken = null;
        entityType = null;
        serviceUrl = null;
        title = null;
        callingClassName = null;
        mp3Only = false;
        description = null;
        topicIds = new ArrayList<>();
        filePaths = new ArrayList<>();
        sourceClassName = null;
        mp4Only = false;
        deviceToken = null;
        activityName = null;
        audioFilePath = null;
        fileDescription = null;
        fileTitle = null;
        mainVideoHeight = null;
        mainVideoWidth = null;
        mediaType = null;
        token = null;
        touchFilePath = null;
        videoId = null;
        youtubeVideoId = null;
        youtubeVideoUrl = null;
        addContentType = null;
        content = null;
        timestamp = null;
        fragmentName = null;
        height = null;
        mp3Paths = new ArrayList<>();
        navigationActivity = null;
        previousScreen = null;
        recordedFilePath = null;
        recordedVideoId = null;
        recordedVideoType = null;
        sectionIds = null;
        serverUrl = null;
        subject = null;
        videoHeight = null;
        videoHeightResolution = null;
        videoWidth = null;
        videoWidthResolution = null;
        whiteboardVideoType = null;
        width = null;
        recordedVideo = false;
        attachType = null;
        deviceLocalToken = null;
        isYoutube = false;
        proxyValue = null;
        timeStamp = null;
        topicIdList = new ArrayList<>();
        url = null;
        youtubeUrl = null;
        externalUrl = null;
        fileType = null;
        moduleName = null;
        recordFilePath = null;
        recordingVideoId = null;
        submissionId = null;
        submitId = null;
        targetActivity = null;
        topicId = null;
        uploadTarget = null;
        whiteboardParamPrefix = null;
        whiteboardParamSuffix = null;
        videoRecording = false;
        baseUrl = null;
        contextLevel = null;
        courseServerId = null;
        deviceHeight = null;
        deviceHeightResolution = null;
        deviceWidth = null;
        deviceWidthResolution = null;
        fileAttached = false;
        fileName = null;
        fileNames = new ArrayList<>();
        fromCamera = false;
        parentClassName = null;
        selectedContentType = null;
        unixTime = null;
        uploaded = false;
    }

    public void resetData() {
        reset();
    }
}
