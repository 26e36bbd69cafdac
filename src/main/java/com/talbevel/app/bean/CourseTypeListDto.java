/*
 * Wraps a Gson-parsed course-type list: the "data" array of CourseTypeDto entries, plus a
 * "maxtimestamp" string that has no getter.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseTypeListDto implements Serializable {

    @SerializedName("maxtimestamp") String maxTimestamp;

    @SerializedName("data") CourseTypeDto[] courseTypes;

    public CourseTypeDto[] getCourseTypes() {
        return courseTypes;
    }
}
