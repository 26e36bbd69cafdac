/*
 * Holds the metadata of one module file. Each field is written by a setter whose name does not
 * match it and read by a getter that does, so parser code and display code meet only through these
 * pairs; for example, setCode stores fileType, which getFileType returns. Sizes and times stay as
 * text.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * One file of a module's "contents" list. The parser fills it through the generic setters; the
 * comment on each field names the JSON key it comes from.
 */
public class ContentItem2 implements Serializable {

    /** "type" */
    private String fileType;
    /** "filename" */
    private String fileName;
    /** "filepath" */
    private String filePath;
    /** "filesize" */
    private String fileSize;
    /** "fileurl" */
    private String fileUrl;
    /** "timecreated" */
    private String timeCreated;
    /** "timemodified" */
    private String timeModified;
    /** "userid" */
    private String userId;
    /** "author" */
    private String author;
    /** "mapping" */
    private String contentType;
    /** "language_of_file" */
    private String languageName;

    public String getFileType() {
        return fileType;
    }

    /**
     * Stores the "type" value, read through getFileType.
     */
    public void setCode(String fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Stores the "filename" value, read through getFileName.
     */
    public void setTitle(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Stores the "filepath" value, read through getFilePath.
     */
    public void setHeader(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    /**
     * Stores the "filesize" value, as text, read through getFileSize.
     */
    public void setFooter(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Stores the "fileurl" value, read through getFileUrl.
     */
    public void setNote(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    /**
     * Stores the "timecreated" value, read through getTimeCreated.
     */
    public void setLabel(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    /**
     * Stores the "timemodified" value in timeModified.
     */
    public void resetLegacy(String timeModified) {
        this.timeModified = timeModified;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the "userid" value, read through getUserId.
     */
    public void setTag(String userId) {
        this.userId = userId;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Stores the "author" value, read through getAuthor.
     */
    public void setCaption(String author) {
        this.author = author;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Stores the "mapping" value, read through getContentType.
     */
    public void setHint(String contentType) {
        this.contentType = contentType;
    }

    public String getLanguageName() {
        return languageName;
    }

    /**
     * Stores the "language_of_file" value, read through getLanguageName.
     */
    public void setExtra(String languageName) {
        this.languageName = languageName;
    }
}
