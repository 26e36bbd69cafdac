package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One page of a course's live classes: the classes under "data" and the server's "totalcount".
 * The parser adds the status and the two checksums; the sync compares the local data checksum
 * (getResponseToken) with the server's one (getExpectedToken) before saving.
 */
public class TalbevelCourseLiveClassDto implements Serializable {

    @SerializedName("data")
    private LiveClass[] liveClasses;
    @SerializedName("totalcount")
    private int totalcount;
    private String status;
    private String courseId;
    private String serverChecksum;
    private String serverDataLocalChecksum;

    public LiveClass[] getLiveClasses() {
        return liveClasses;
    }

    public long getTotalRecords() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getResponseToken() {
        return serverDataLocalChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public String getExpectedToken() {
        return serverChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    /**
     * One scheduled live class.
     */
    public static class LiveClass implements Serializable {

        @SerializedName("classid")
        private String classId;
        private String startTime;
        private String endTime;
        private String teacherName;
        private String meetingUrl;
        // stored by DBAdapter.saveLiveClasses as the class's training_name and training_description,
        // its duration, host (teacher_id), topic (topic_id), block (block_id) and module id (training_cmid)
        private String name;
        private String description;
        private String duration;
        private String teacherid;
        private String topicid;
        private String cmid;
        private String blockid;

        public String getClassId() {
            return classId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getMeetingUrl() {
            return meetingUrl;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getDuration() {
            return duration;
        }

        public String getTeacherid() {
            return teacherid;
        }

        public String getTopicid() {
            return topicid;
        }

        public String getCmid() {
            return cmid;
        }

        public String getBlockid() {
            return blockid;
        }
    }
}
