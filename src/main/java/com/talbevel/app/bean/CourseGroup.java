/*
 * Maps the id, group_name, group_server_id and course_server_id keys to package-private fields.
 * The accessor names spell ServerId while the fields spell Serverid. getGroupName and
 * getGroupServerId read values back, and setCourseServerId writes a field that has no getter in
 * this class.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class CourseGroup {
    @SerializedName("id")
    String id;

    @SerializedName("group_name")
    String groupName;

    @SerializedName("group_server_id")
    String groupServerid;

    @SerializedName("course_server_id")
    String courseServerid;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupServerId(String groupServerid) {
        this.groupServerid = groupServerid;
    }

    public String getGroupServerId() {
        return groupServerid;
    }


    public void setCourseServerId(String courseServerid) {
        this.courseServerid = courseServerid;
    }

}
