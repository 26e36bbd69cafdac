/*
 * Describes one course type, parsed by Gson from an entry of a course-type list. It carries
 * minimum and maximum student, teacher and platform amounts in local currency and in USD, plus a
 * duration range, all as strings. Beside the one-to-one accessors, several methods are second
 * names for an existing field. setFullName and setShortName write fullname and shortname.
 * setCourseFee and setEnrollmentType reuse the two checksum fields, and setMaxPlatformAmount and
 * getPlatformFee use maxTalbevelAmount. getCourseTypeName, getCourseDuration and getCourseTypeCode
 * read fullname, maxDuration and id. A value set under one name is therefore seen under every
 * other name for that field.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable with only String fields, none transient, so Java serialization writes
 * every field, private ones included.
 */
public class CourseTypeDto implements Serializable {

    /**
     * The public fields can be assigned directly as well as through their setters; both reach the
     * same storage.
     */
    @SerializedName("creationdate") public String creationDate;
    @SerializedName("updationdate") public String updationDate;
    private String status;
    private String serverChecksum;
    private String serverDataLocalChecksum;
    @SerializedName("id") public String id;
    @SerializedName("fullname") public String fullname;
    @SerializedName("shortname") public String shortname;
    @SerializedName("country") public String country;
    @SerializedName("currency") public String currency;
    /**
     * Amounts are stored as received, so parse a pair before comparing it: as text, "100" sorts
     * below "20".
     */
    @SerializedName("min_student_amount") public String minStudentAmount;
    @SerializedName("max_student_amount") public String maxStudentAmount;
    @SerializedName("min_teacher_amount") public String minTeacherAmount;
    @SerializedName("max_teacher_amount") public String maxTeacherAmount;
    @SerializedName("min_talbevel_amount") public String minTalbevelAmount;
    @SerializedName("max_talbevel_amount") public String maxTalbevelAmount;
    /**
     * The _usd keys fill a separate set of fields; nothing here converts between them and the
     * local-currency values.
     */
    @SerializedName("min_student_amount_usd") public String minStudentAmountUsd;
    @SerializedName("max_student_amount_usd") public String maxStudentAmountUsd;
    @SerializedName("min_teacher_amount_usd") public String minTeacherAmountUsd;
    @SerializedName("max_teacher_amount_usd") public String maxTeacherAmountUsd;
    @SerializedName("min_talbevel_amount_usd") public String minTalbevelAmountUsd;
    @SerializedName("max_talbevel_amount_usd") public String maxTalbevelAmountUsd;
    @SerializedName("min_duration") public String minDuration;
    @SerializedName("max_duration") public String maxDuration;

    public String getUpdationDate() {
        return updationDate;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxDuration(String maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMaxTalbevelAmount(String maxTalbevelAmount) {
        this.maxTalbevelAmount = maxTalbevelAmount;
    }

    public void setMaxTalbevelAmountUsd(String maxTalbevelAmountUsd) {
        this.maxTalbevelAmountUsd = maxTalbevelAmountUsd;
    }

    public void setMaxStudentAmount(String maxStudentAmount) {
        this.maxStudentAmount = maxStudentAmount;
    }

    public void setMaxStudentAmountUsd(String maxStudentAmountUsd) {
        this.maxStudentAmountUsd = maxStudentAmountUsd;
    }

    public void setMaxTeacherAmount(String maxTeacherAmount) {
        this.maxTeacherAmount = maxTeacherAmount;
    }

    public void setMaxTeacherAmountUsd(String maxTeacherAmountUsd) {
        this.maxTeacherAmountUsd = maxTeacherAmountUsd;
    }

    public void setMinDuration(String minDuration) {
        this.minDuration = minDuration;
    }

    public String getCountry() {
        return country;
    }

    public void setMinTalbevelAmount(String minTalbevelAmount) {
        this.minTalbevelAmount = minTalbevelAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setMinTalbevelAmountUsd(String minTalbevelAmountUsd) {
        this.minTalbevelAmountUsd = minTalbevelAmountUsd;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setMinStudentAmount(String minStudentAmount) {
        this.minStudentAmount = minStudentAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setMinStudentAmountUsd(String minStudentAmountUsd) {
        this.minStudentAmountUsd = minStudentAmountUsd;
    }

    public String getFullname() {
        return fullname;
    }

    public String getId() {
        return id;
    }

    public String getMaxDuration() {
        return maxDuration;
    }

    public void setMinTeacherAmount(String minTeacherAmount) {
        this.minTeacherAmount = minTeacherAmount;
    }

    public String getMaxTalbevelAmount() {
        return maxTalbevelAmount;
    }

    public void setMinTeacherAmountUsd(String minTeacherAmountUsd) {
        this.minTeacherAmountUsd = minTeacherAmountUsd;
    }

    public String getMaxTalbevelAmountUsd() {
        return maxTalbevelAmountUsd;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getMaxStudentAmount() {
        return maxStudentAmount;
    }

    public String getMaxStudentAmountUsd() {
        return maxStudentAmountUsd;
    }

    public String getMaxTeacherAmount() {
        return maxTeacherAmount;
    }

    public String getMaxTeacherAmountUsd() {
        return maxTeacherAmountUsd;
    }

    public void setUpdationDate(String updationDate) {
        this.updationDate = updationDate;
    }

    public String getMinDuration() {
        return minDuration;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public String getMinTalbevelAmount() {
        return minTalbevelAmount;
    }

    public String getMinTalbevelAmountUsd() {
        return minTalbevelAmountUsd;
    }

    public String getMinStudentAmount() {
        return minStudentAmount;
    }

    public String getMinStudentAmountUsd() {
        return minStudentAmountUsd;
    }

    public String getMinTeacherAmount() {
        return minTeacherAmount;
    }

    public String getMinTeacherAmountUsd() {
        return minTeacherAmountUsd;
    }

    public String getShortname() {
        return shortname;
    }

    private String feeDurationType;

    private String description;
    private String studentCommission;
    private String teacherAmount;
    private String timeCreated;
    private String timeModified;
    private String modifiedBy;
    private String createdBy;
    private String visible;

    /**
     * No method here writes durationType, so getDurationType returns what parsing put under a
     * "durationType" key, or null.
     */
    private String durationType;

    public void setFeeDurationType(String feeDurationType) {
        this.feeDurationType = feeDurationType;
    }

    /**
     * Writes the same field as setFullname; the two differ only in capitalisation, and the last
     * call wins.
     */
    public void setFullName(String fullName) {
        this.fullname = fullName;
    }

    public void setShortName(String shortName) {
        this.shortname = shortName;
    }

    public String getCourseTypeName() {
        return fullname;
    }

    /**
     * Reports the upper bound only: with minDuration "1" and maxDuration "6", it returns "6".
     */
    public String getCourseDuration() {
        return maxDuration;
    }

    public String getFeeType() {
        return feeDurationType;
    }

    /** The course's fee: the field that the type screen's setServerChecksum fills. */
    public void setCourseFee(String courseFee) {
        this.serverChecksum = courseFee;
    }

    /**
     * Reads the same field as getServerChecksum, so after a parse it holds whatever the
     * "serverChecksum" key carried.
     */
    public String getCourseFee() {
        return serverChecksum;
    }

    /** The web access (enrolment) choice: the field that the type screen's setServerDataLocalChecksum fills. */
    public void setEnrollmentType(String enrollmentType) {
        this.serverDataLocalChecksum = enrollmentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStudentCommission(String studentCommission) {
        this.studentCommission = studentCommission;
    }

    public void setTeacherAmount(String teacherAmount) {
        this.teacherAmount = teacherAmount;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setTimeModified(String timeModified) {
        this.timeModified = timeModified;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    /**
     * Returns serverDataLocalChecksum, the value setEnrollmentType writes and
     * getServerDataLocalChecksum also returns.
     */
    public String getWebAccess() {
        return serverDataLocalChecksum;
    }

    /**
     * Writes maxTalbevelAmount, so getMaxTalbevelAmount and getPlatformFee both return this value
     * afterwards.
     */
    public void setMaxPlatformAmount(String maxPlatformAmount) {
        this.maxTalbevelAmount = maxPlatformAmount;
    }

    public String getCourseTypeCode() {
        return id;
    }

    /** The type screen keeps a new course's teacher earning in maxTeacherAmount; the stored summary in maxStudentAmount. */
    public String getTeacherEarningFee() {
        // With maxTeacherAmount "30" and maxStudentAmount "45", this gives "30". With
        // maxTeacherAmount null it gives "45", and it gives null only when both are null.
        return maxTeacherAmount != null ? maxTeacherAmount : maxStudentAmount;
    }

    public String getPlatformFee() {
        return maxTalbevelAmount;
    }

    public String getDurationType() {
        return durationType;
    }
}
