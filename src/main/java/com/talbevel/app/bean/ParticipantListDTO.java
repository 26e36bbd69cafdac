/*
 * Holds one course participant's profile and message summary as a Serializable bean. It covers
 * names, role and user type, contact details and social links, enrolment and admin state, and the
 * message count, sync flag, time, type and sender. Every value is a plain field behind its own
 * accessor, with no checks or derived values, so whatever a caller stores is read back unchanged.
 * The fullmessage span is transient, so it comes back null after Java serialization while the
 * other fields survive.
 */
package com.talbevel.app.bean;

import android.text.SpannableStringBuilder;
import java.io.Serializable;

public class ParticipantListDTO implements Serializable {

    /**
     * role and userType are separate text fields; neither is checked against a fixed set here.
     */
    private String role;
    private String firstName;
    private String lastName;
    private String userType;
    private String city;
    /**
     * Skipped by Java serialization, unlike every other field here, so a deserialized copy holds
     * null.
     */
    private transient SpannableStringBuilder fullmessage;
    private String participantId;
    private String email;
    private String phone1;
    /**
     * A single String, returned as stored; nothing here splits or parses it.
     */
    private String imageArr;
    private String courseId;
    /**
     * A count held as text; nothing here checks that it is numeric.
     */
    private String msgCount;
    /**
     * Kept as text like the other msg fields; its accessors keep the underscore in the name as
     * written.
     */
    private String msgis_sync;
    /**
     * A time held as text with no parsing here; null or an empty value is returned as stored.
     */
    private String msgtimecreated;
    private String msgtype;
    private String msguseridfrom;
    private String country;
    private String designation;
    private String facebookUrl;
    private String interest;
    private String linkedinUrl;
    private String organisation;
    private String phone2;
    private String twitterUrl;
    private String userDetail;
    private String photoURL;
    private String enrollmentStatus;
    /**
     * A single String returned as stored; no structure inside it is parsed here.
     */
    private String kidsDetailString;
    /**
     * A primitive boolean, so it reads false until setIsAdminFlag(true) is called; it is read
     * through getIsAdminFlag rather than an is-prefixed getter.
     */
    private boolean isAdminFlag;
    private String address;
    /**
     * Coordinates are kept as text, with no range or number check; both have setters only.
     */
    private String homeLattitude;
    private String homeLongitude;
    private String modName;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public SpannableStringBuilder getFullmessage() {
        return fullmessage;
    }

    public void setFullmessage(SpannableStringBuilder fullmessage) {
        this.fullmessage = fullmessage;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getImageArr() {
        return imageArr;
    }

    public void setImageArr(String imageArr) {
        this.imageArr = imageArr;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getMsgis_sync() {
        return msgis_sync;
    }

    public void setMsgis_sync(String msgis_sync) {
        this.msgis_sync = msgis_sync;
    }

    public String getMsgtimecreated() {
        return msgtimecreated;
    }

    public void setMsgtimecreated(String msgtimecreated) {
        this.msgtimecreated = msgtimecreated;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getMsguseridfrom() {
        return msguseridfrom;
    }

    public void setMsguseridfrom(String msguseridfrom) {
        this.msguseridfrom = msguseridfrom;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getInterest() {
        return interest;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(String userDetail) {
        this.userDetail = userDetail;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public String getKidsDetailString() {
        return kidsDetailString;
    }

    public void setKidsDetailString(String kidsDetailString) {
        this.kidsDetailString = kidsDetailString;
    }

    public boolean getIsAdminFlag() {
        return isAdminFlag;
    }

    public void setIsAdminFlag(boolean isAdminFlag) {
        this.isAdminFlag = isAdminFlag;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHomeLattitude(String homeLattitude) {
        this.homeLattitude = homeLattitude;
    }

    public void setHomeLongitude(String homeLongitude) {
        this.homeLongitude = homeLongitude;
    }

    public String getModName() {
        return modName;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }
}
