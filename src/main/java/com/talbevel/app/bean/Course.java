/*
 * Describes one course as the server returns it: Gson fills the fields from snake_case and
 * lower-case JSON keys, and a nested ActivityCounts comes from "activities". Screens read the
 * course through getters, and some fields can also be replaced through setters. The constructor
 * builds a course locally from its id, names, summary, dates and interest. Dates arrive as ints,
 * while flags such as "isCertified" and "is_paid" stay strings, so callers compare text rather
 * than booleans.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class Course  {

    public ActivityCounts getActivities() { return activities; }

    public String getCategoryId() { return categoryId; }

    public String getCategoryName() { return categoryName; }

    public String getCommunityType() { return communityType; }

    public String getCourseCurrency() { return courseCurrency; }

    public String getCourseFee() { return courseFee; }

    public String getCourseImage() { return courseImage; }

    /**
     * The id is a primitive int, so a course that Gson builds without "courseid" reports 0.
     */
    public int getCourseId() { return courseId; }

    /**
     * Start and end dates are plain ints taken as sent. Nothing here converts them to a date type,
     * and a missing key gives 0.
     */
    public int getEndDate() { return endDate; }

    public String getFeeType() { return feeType; }

    public String getFullName() { return fullName; }

    public String getInterest() { return interest; }

    public String getCertified() { return certified; }

    public String getPaid() { return paid; }

    public String getOrganizationName() { return organizationName; }

    public String getRecommendedDuration() { return recommendedDuration; }

    public String getShortName() { return shortName; }

    public int getStartDate() { return startDate; }

    public String getSummary() { return summary; }


    /**
     * Stores the caller's ActivityCounts instance itself, so later changes to that object show
     * through this course.
     */
    public void setActivities(ActivityCounts activities) { this.activities = activities; }


    public void setCommunityType(String communityType) { this.communityType = communityType; }


    public void setCourseCurrency(String courseCurrency) { this.courseCurrency = courseCurrency; }


    public void setCourseFee(String courseFee) { this.courseFee = courseFee; }


    public void setFeeType(String feeType) { this.feeType = feeType; }


    public void setCertified(String certified) { this.certified = certified; }


    public void setPaid(String paid) { this.paid = paid; }


    public void setOrganizationName(String organizationName) { this.organizationName = organizationName; }


    public void setRecommendedDuration(String recommendedDuration) { this.recommendedDuration = recommendedDuration; }



    @SerializedName("shortname")
    private String shortName;
    @SerializedName("visible")
    private String visible;
    @SerializedName("organization_name")
    private String organizationName;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("course_image")
    private String courseImage;
    @SerializedName("course_currency")
    private String courseCurrency;
    @SerializedName("course_fee")
    private String courseFee;
    @SerializedName("featured_teacher_id")
    private String featuredTeacherId;
    @SerializedName("featured_teacher_name")
    private String featuredTeacherName;
    @SerializedName("recommended_duration")
    private String recommendedDuration;
    @SerializedName("community_type")
    private String communityType;
    @SerializedName("isCertified")
    private String certified;
    @SerializedName("feetype")
    private String feeType;
    @SerializedName("is_enrolled")
    private int isEnrolled;
    @SerializedName("is_paid")
    private String paid;
    /**
     * A nested JSON object that stays null when the response omits "activities", so callers of
     * getActivities must check for null before reading any count.
     */
    @SerializedName("activities")
    private ActivityCounts activities;
    @SerializedName("courseid")
    private int courseId;
    @SerializedName("fullname")
    private String fullName;
    @SerializedName("summary")
    private String summary;
    @SerializedName("startdate")
    private int startDate;
    @SerializedName("enddate")
    private int endDate;
    @SerializedName("interest")
    private String interest;

    /**
     * Sets only the seven listed fields. The other reference fields stay null until a setter or
     * Gson fills them, so getCategoryName or getActivities return null on a course built here.
     */
    public Course(int courseId, String fullName, String summary, String shortName, int startDate, int endDate, String interest) {
        this.courseId = courseId;
        this.fullName = fullName;
        this.summary = summary;
        this.shortName = shortName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.interest = interest;
    }

}
