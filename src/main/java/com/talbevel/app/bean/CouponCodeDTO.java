package com.talbevel.app.bean;

import java.io.Serializable;

public class CouponCodeDTO implements Serializable {

    private String count;
    private String courseId;
    private String couponCode;

    public String getCount() {
        return count;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
