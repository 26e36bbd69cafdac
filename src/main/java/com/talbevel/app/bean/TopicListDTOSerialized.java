/*
 * Holds one topic record with every value as text, including its id, name, summary, visibility,
 * start and end times and sequence, plus the reply's status and two checksums. Only modifiedTime,
 * courseId, the two checksums and status have setters, so only they can change once the object
 * exists.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class TopicListDTOSerialized implements Serializable {

    private String id;
    private String visible;
    /**
     * endtime and starttime are kept as text, not parsed, so a caller must convert them before
     * comparing times.
     */
    private String endtime;
    private String modifiedTime;
    private String name;
    /**
     * This class stores serverDataLocalChecksum and serverChecksum side by side and never compares
     * them itself.
     */
    private String serverDataLocalChecksum;
    private String summary;
    private String courseId;
    private String imageString;
    private String searchkeywords;
    private String sequence;
    private String serverChecksum;
    private String sizesstring;
    private String starttime;
    private String status;

    public String getId() {
        return id;
    }

    public String getVisible() {
        return visible;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getName() {
        return name;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public String getSummary() {
        return summary;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getImageString() {
        return imageString;
    }

    public String getSearchkeywords() {
        return searchkeywords;
    }

    public String getSequence() {
        return sequence;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public String getSizesstring() {
        return sizesstring;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
