/*
 * A plain holder for one content entry's title, link, size, MIME type, summary, path and user id,
 * each a string with a matching getter and setter.
 */
package com.talbevel.app.bean;

public class ContentItem3 {

  private String title;
  private String url;
  /**
   * The size is stored as text, so any arithmetic on it needs parsing by the caller.
   */
  private String size;
  private String mimeType;
  private String summary;
  private String path;

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public String getSize() {
    return size;
  }

  public String getMimeType() {
    return mimeType;
  }

  public String getSummary() {
    return summary;
  }

  public String getPath() {
    return path;
  }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
