package com.talbevel.app.bean;

import java.io.Serializable;

public class CouponCodeDTO implements Serializable {

    private String count;
    private String courseId;
    private String couponCode;

    /** The number of codes asked for, which the coupon screen sets through setCouponCode. */
    public String getCount() {
        return couponCode;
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
