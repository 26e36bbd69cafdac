package com.talbevel.app.bean;

import java.io.Serializable;

public class ContentItem2 implements Serializable {

    private String fileName;
    private String fileUrl;
    private String contentType;
    private String fileSize;
    private String timeCreated;
    private String author;
    private String filePath;
    private String fileType;
    private String languageName;
    private String userId;
    private String caption;
    private String code;
    private String extra;
    private String footer;
    private String header;
    private String hint;
    private String label;
    private String note;
    private String tag;
    private String title;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public String getAuthor() {
        return author;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getUserId() {
        return userId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
