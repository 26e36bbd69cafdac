/*
 * Keeps the details of one content upload in a single shared object that getInstance, or create
 * (which calls it), hands to every caller, so all callers read and write the same values. Many
 * accessors are aliases: several setters overwrite one field, and several getters read one field
 * under different names, so the last write through any alias wins. reset, or resetData (which
 * calls it), sets every field back to null, false or a new empty list. That has to happen before a
 * new upload reuses the holder, or the values of the previous upload carry over.
 */
package com.talbevel.app.bean;

import com.talbevel.app.util.ApplicationConstantTeacher;

import java.io.Serializable;
import java.util.ArrayList;

public class AddContentUploadDTO implements Serializable {

    /**
     * The one shared object, created on the first getInstance call. Because it is static it lives
     * as long as the class stays loaded, so values set on one screen are still there on the next.
     */
    private static AddContentUploadDTO instance;

    private String contentType;
    /**
     * The list fields start as empty lists, so their getters give an empty list rather than null
     * until a setter replaces the list; reset restores empty lists the same way.
     */
    private ArrayList<String> fileNameList = new ArrayList<>();
    private String courseId;
    private ArrayList<String> filePathList = new ArrayList<>();
    private String blockId;

    private String accessToken;

    private String serviceUrl;
    private String title;

    private String description;
    private ArrayList<String> topicIds = new ArrayList<>();
    private ArrayList<String> filePaths = new ArrayList<>();
    private String sourceClassName;
    private String deviceToken;

    private String audioFilePath;






    private String touchFilePath;
    private String videoId;
    private String youtubeVideoId;


    private String timestamp;




    private String recordedFilePath;
    private String recordedVideoId;

    private String sectionIds;

    private String subject;
    private String videoHeight;

    private String videoWidth;

    private String whiteboardVideoType;

    /**
     * The boolean fields start false and reset sets them false again; isMp3Only, isMp4Only,
     * isRecordedVideo and isYoutubeVideo read them.
     */
    private boolean recordedVideo;
    private String attachType;
    private String deviceLocalToken;
    private boolean isYoutube;
    private String proxyValue;

    private ArrayList<String> topicIdList = new ArrayList<>();
    private String url;
    private String youtubeUrl;

    private String fileType;
    private String moduleName;


    private String submissionId;


    private String topicId;

    private String whiteboardParamPrefix;
    private String whiteboardParamSuffix;

    private String baseUrl;
    private String contextLevel;

    private String deviceHeight;
    private String deviceHeightResolution;
    private String deviceWidth;
    private String deviceWidthResolution;
    private boolean fileAttached;
    private String fileName;

    private boolean fromCamera;
    private String parentClassName;


    private boolean uploaded;

    /**
     * Check-then-create under the class lock, so two threads making the first call at once cannot
     * both see null and build two objects. Later calls return the same reference.
     */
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

    /**
     * Returns the held list itself, not a copy, so adding to it changes the shared holder.
     * setFileNames writes this same field.
     */
    public ArrayList<String> getFileNameList() {
        return fileNameList;
    }

    public void setFileNameList(ArrayList<String> fileNameList) {
        this.fileNameList = fileNameList;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * setCourseServerId writes the same field, so whichever of the two runs last decides the
     * course id.
     */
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

    /**
     * Reads isYoutube, which setIsYoutube sets; the YouTube URL itself comes from
     * getYoutubeVideoUrl.
     */
    public boolean isYoutubeVideo() {
        return isYoutube;
    }

    /**
     * Read back through getToken; no getter named after accessToken exists.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Returns contextLevel, which setContextLevel writes.
     */
    public String getEntityType() {
        return contextLevel;
    }

    /**
     * Read back through getServerUrl.
     */
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One of seven getters that return parentClassName. The others are getActivityName,
     * getFragmentName, getNavigationActivity, getPreviousScreen, getTargetActivity and
     * getUploadTarget. All of them take their value from setParentClassName.
     */
    public String getCallingClassName() {
        return parentClassName;
    }

    /**
     * True only when both conditions hold. For example, setFileAttached(true) with contentType
     * equal to the attach-audio constant gives true. With fileAttached false, or with any other
     * content type, it gives false, whatever fromCamera is.
     */
    public boolean isMp3Only() {
        return fileAttached && ApplicationConstantTeacher.ADD_CONTENT_ATTACHAUDIO.equals(contentType);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the same list object as getSectionIds. The separate sectionIds string field is not
     * what either returns.
     */
    public ArrayList<String> getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(ArrayList<String> topicIds) {
        this.topicIds = topicIds;
    }

    /**
     * Returns the same list object as getMp3Paths. This is a different list from filePathList,
     * which getFilePathList returns.
     */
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

    /**
     * Tests fromCamera, not fileAttached. An attach-video content type with fromCamera true gives
     * true; the same type with only fileAttached true gives false.
     */
    public boolean isMp4Only() {
        return fromCamera && ApplicationConstantTeacher.ADD_CONTENT_ATTACHVIDEO.equals(contentType);
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getActivityName() {
        return parentClassName;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    /**
     * Same value as getDescription; setDescription and setContent both write it.
     */
    public String getFileDescription() {
        return description;
    }

    public String getFileTitle() {
        return title;
    }

    /**
     * Returns deviceHeightResolution, as getVideoHeightResolution does. This differs from
     * getVideoHeight (videoHeight) and from getHeight (deviceHeight).
     */
    public String getMainVideoHeight() {
        return deviceHeightResolution;
    }

    /**
     * Returns deviceWidthResolution, as getVideoWidthResolution does. getVideoWidth and getWidth
     * read other fields.
     */
    public String getMainVideoWidth() {
        return deviceWidthResolution;
    }

    /**
     * Returns contentType, which setContentType, setAddContentType and setSelectedContentType all
     * overwrite; the last of them to run wins.
     */
    public String getMediaType() {
        return contentType;
    }

    public String getToken() {
        return accessToken;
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
        return youtubeUrl;
    }

    public void setAddContentType(String addContentType) {
        this.contentType = addContentType;
    }

    public void setContent(String content) {
        this.description = content;
    }

    /**
     * timestamp is written by setTimestamp, setTimeStamp and setUnixTime alike, so the latest of
     * the three decides it.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFragmentName() {
        return parentClassName;
    }

    public String getHeight() {
        return deviceHeight;
    }

    public ArrayList<String> getMp3Paths() {
        return filePaths;
    }

    public String getNavigationActivity() {
        return parentClassName;
    }

    public String getPreviousScreen() {
        return parentClassName;
    }

    /**
     * Same field as getRecordFilePath.
     */
    public String getRecordedFilePath() {
        return recordedFilePath;
    }

    /**
     * Same field as getRecordingVideoId; it holds the decimal text made by
     * setRecordedVideoId(int).
     */
    public String getRecordedVideoId() {
        return recordedVideoId;
    }

    /**
     * Same field as getWhiteboardVideoType.
     */
    public String getRecordedVideoType() {
        return whiteboardVideoType;
    }

    public ArrayList<String> getSectionIds() {
        return topicIds;
    }

    public String getServerUrl() {
        return serviceUrl;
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
        return deviceHeightResolution;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public String getVideoWidthResolution() {
        return deviceWidthResolution;
    }

    public String getWhiteboardVideoType() {
        return whiteboardVideoType;
    }

    public String getWidth() {
        return deviceWidth;
    }

    /**
     * Same flag as isVideoRecording.
     */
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
        this.timestamp = timeStamp;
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

    /**
     * Returns url from setUrl; the YouTube link is kept apart in youtubeUrl.
     */
    public String getExternalUrl() {
        return url;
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
        return recordedFilePath;
    }

    public String getRecordingVideoId() {
        return recordedVideoId;
    }

    /**
     * Same field as getSubmitId.
     */
    public String getSubmissionId() {
        return submissionId;
    }

    public String getSubmitId() {
        return submissionId;
    }

    public String getTargetActivity() {
        return parentClassName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUploadTarget() {
        return parentClassName;
    }

    public String getWhiteboardParamPrefix() {
        return whiteboardParamPrefix;
    }

    public String getWhiteboardParamSuffix() {
        return whiteboardParamSuffix;
    }

    public boolean isVideoRecording() {
        return recordedVideo;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setContextLevel(String contextLevel) {
        this.contextLevel = contextLevel;
    }

    public void setCourseServerId(String courseServerId) {
        this.courseId = courseServerId;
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
        this.fileNameList = fileNames;
    }

    public void setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }

    public void setParentClassName(String parentClassName) {
        this.parentClassName = parentClassName;
    }

    public void setSelectedContentType(String selectedContentType) {
        this.contentType = selectedContentType;
    }

    public void setUnixTime(String unixTime) {
        this.timestamp = unixTime;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * The shared upload holder; a new upload starts from it after reset().
     */
    public static AddContentUploadDTO create() {
        // Returns the same object as getInstance, so two calls give one reference, still holding
        // whatever the last upload left in it.
        return getInstance();
    }

    /**
     * Clears every value of the current upload so the next one starts empty.
     */
    public void reset() {
        // Each field goes back to its starting value: null for strings, false for booleans.
        contentType = null;
        // Lists get new ArrayList objects instead of clear(). A list a caller took through a
        // getter before reset keeps its entries and is no longer part of the holder.
        fileNameList = new ArrayList<>();
        courseId = null;
        filePathList = new ArrayList<>();
        blockId = null;
        accessToken = null;
        serviceUrl = null;
        title = null;
        description = null;
        topicIds = new ArrayList<>();
        filePaths = new ArrayList<>();
        sourceClassName = null;
        deviceToken = null;
        audioFilePath = null;
        touchFilePath = null;
        videoId = null;
        youtubeVideoId = null;
        timestamp = null;
        recordedFilePath = null;
        recordedVideoId = null;
        sectionIds = null;
        subject = null;
        videoHeight = null;
        videoWidth = null;
        whiteboardVideoType = null;
        recordedVideo = false;
        attachType = null;
        deviceLocalToken = null;
        isYoutube = false;
        proxyValue = null;
        topicIdList = new ArrayList<>();
        url = null;
        youtubeUrl = null;
        fileType = null;
        moduleName = null;
        submissionId = null;
        topicId = null;
        whiteboardParamPrefix = null;
        whiteboardParamSuffix = null;
        baseUrl = null;
        contextLevel = null;
        deviceHeight = null;
        deviceHeightResolution = null;
        deviceWidth = null;
        deviceWidthResolution = null;
        fileAttached = false;
        fileName = null;
        fromCamera = false;
        parentClassName = null;
        uploaded = false;
    }

    /**
     * Same effect as reset.
     */
    public void resetData() {
        reset();
    }

    /**
     * Local whiteboard files prepared for a recording that was not uploaded yet.
     */
    public void setTouchFilePath(String touchFilePath) {
        this.touchFilePath = touchFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    /**
     * Stores the decimal text of the number, e.g. 42 becomes "42" and -7 becomes "-7".
     */
    public void setRecordedVideoId(int recordedVideoId) {
        this.recordedVideoId = String.valueOf(recordedVideoId);
    }
}
