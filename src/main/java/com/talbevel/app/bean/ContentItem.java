/*
 * Holds one content entry with category, label, title, url and description. Besides the plain
 * setters, five file setters write into the same fields: setDownloadUrl fills description,
 * setFileName fills url, setFileSize fills category, setServerId fills title and setFilePath fills
 * label.
 */
package com.talbevel.app.bean;

public class ContentItem {
    private String category;
    private String label;
    private String title;
    private String url;
    private String description;

    public String getLabel() {
        return this.label;
    }

    public String getCategory() {
        return this.category;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Because both methods write one field, a later call to setDescription replaces the download
     * URL, and the reverse also holds.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.description = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.url = fileName;
    }

    public void setFileSize(String fileSize) {
        this.category = fileSize;
    }

    public void setServerId(String serverId) {
        this.title = serverId;
    }

    public void setFilePath(String filePath) {
        this.label = filePath;
    }
}
