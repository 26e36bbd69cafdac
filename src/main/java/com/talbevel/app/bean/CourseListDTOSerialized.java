/*
 * Carries one course record as parsed by Gson from a course-list JSON response, and would be
 * written back out under the same keys. @SerializedName fixes the JSON key of most fields, so Java
 * names such as hallroom or courseAmount can differ from keys like "hallname" or "coursefee".
 * Values are kept as text, apart from the String[] courseData and the int organization_id. A text
 * field accepts a JSON string, number or boolean alike. The getters and setters only read and
 * write their own fields, so callers convert and check values themselves.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds each instance with the implicit no-argument one; a
 * field whose key is absent from the JSON keeps its initial value, which is null for the String
 * and array fields.
 */
public class CourseListDTOSerialized {
    /**
     * category_name and courseCategoryServerId come from separate keys, "category_name" and
     * "category", and are stored independently of each other.
     */
    @SerializedName("category_name")
    private String category_name;
    @SerializedName("certificate_provided")
    private String certificateProvided;
    private String completion;
    /**
     * The fee arrives under "coursefee" and stays text: a JSON number such as 1500 is stored as
     * the string "1500", so any arithmetic needs a parse by the caller.
     */
    @SerializedName("coursefee")
    private String courseAmount;
    @SerializedName("category")
    private String courseCategoryServerId;
    @SerializedName("coursecurrency")
    private String courseCurrency;
    /**
     * Bound to a JSON array of strings under "courseData"; a missing key leaves it null, while []
     * gives a zero-length array.
     */
    private String[] courseData;
    /**
     * The duration and its type arrive as two separate keys and are kept in two fields; nothing
     * here combines them.
     */
    @SerializedName("recommended_duration")
    private String courseDuration;
    @SerializedName("recommended_duration_type")
    private String courseDurationType;
    @SerializedName("featured_teacher")
    private String courseFeaturedTeacherId;
    @SerializedName("course_format")
    private String courseFormat;
    @SerializedName("course_main_type")
    private String courseMainTypeId;
    /**
     * The keys talbevelEarning and teacherEarning are camelCase, unlike most keys here. The case
     * must match exactly.
     */
    @SerializedName("talbevelEarning")
    private String courseTalbevelEarning;
    @SerializedName("course_shortcode")
    private String courseShortCode;
    @SerializedName("summary")
    private String courseSummary;
    @SerializedName("teacherEarning")
    private String courseTeacherEarning;
    @SerializedName("coursetype")
    private String courseType;
    @SerializedName("course_enrollment_type")
    private String course_enrollment_type;
    @SerializedName("course_institution")
    private String course_institution;
    /**
     * Although it holds a count, it is a String, so "12" must be parsed before comparing: as text,
     * "12" sorts before "9".
     */
    private String courseenrolledusercount;
    private String courseidnumber;
    @SerializedName("createdby")
    private String createdby;
    @SerializedName("enddate")
    private String enddate;
    @SerializedName("eventcategory")
    private String eventcategory;
    @SerializedName("eventcategoryname")
    private String eventcategoryname;
    @SerializedName("eventsponser")
    private String eventsponser;
    @SerializedName("feetype")
    private String feetype;
    @SerializedName("fullname")
    private String fullname;
    private String grade;
    /**
     * To find this value in raw JSON, search for "hallname", not "hallroom"; teacher and teacherid
     * likewise come from "teachername" and "teacherids".
     */
    @SerializedName("hallname")
    private String hallroom;
    @SerializedName("id")
    private String id;
    @SerializedName("idnumber")
    private String idnumber;
    @SerializedName("imageurl")
    private String imageurl;
    /**
     * is_enrolled, is_paid and userenrolled are separate keys stored independently. A JSON true
     * becomes the string "true", so callers compare text, not booleans.
     */
    @SerializedName("is_enrolled")
    private String is_enrolled;
    @SerializedName("is_paid")
    private String is_paid;
    private String modifiedTime;
    /**
     * The only int field. It starts at 0 and keeps that value when "organization_id" is absent or
     * JSON null, so 0 also stands for no value. Gson turns a numeric string such as "7" into 7,
     * but a non-numeric string makes the whole parse fail with a JsonSyntaxException.
     */
    @SerializedName("organization_id")
    private int organization_id = 0;
    @SerializedName("organization_name")
    private String organization_name;
    @SerializedName("program_name")
    private String program_name;
    @SerializedName("published_status")
    private String published_status;
    @SerializedName("searchkeywords")
    private String searchkeywords;
    private String serverChecksum;
    private String serverDataLocalChecksum;
    @SerializedName("shortname")
    private String shortname;
    @SerializedName("startdate")
    private String startdate;
    private String status;
    @SerializedName("teachername")
    private String teacher;
    /**
     * The plural key is held in one String. Its JSON value must be a string, number or boolean; a
     * JSON array under "teacherids" makes the parse fail.
     */
    @SerializedName("teacherids")
    private String teacherid;
    private String topicId;
    private String userCourseEnrolEndDate;
    private String userCourseEnrolStartDate;
    /**
     * The user's role is read from the key "role".
     */
    @SerializedName("role")
    private String userRole;
    @SerializedName("userenrolled")
    private String userenrolled;
    @SerializedName("visible")
    private String visible;
    @SerializedName("whoshouldgoforcourse")
    private String whoshouldgoforcourse;

    /**
     * Each getter below returns its field unchanged, and each setter assigns its argument with no
     * null check, trimming or conversion.
     */
    public String getCategory_name() {
        return this.category_name;
    }

    public String getCertificateProvided() {
        return this.certificateProvided;
    }

    public String getCompletion() {
        return this.completion;
    }

    public String getCourseAmount() {
        return this.courseAmount;
    }

    public String getCourseCategoryServerId() {
        return this.courseCategoryServerId;
    }

    public String getCourseCurrency() {
        return this.courseCurrency;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into its elements changes this
     * object.
     */
    public String[] getCourseData() {
        return this.courseData;
    }

    public String getCourseDuration() {
        return this.courseDuration;
    }

    public String getCourseDurationType() {
        return this.courseDurationType;
    }

    public String getCourseFeaturedTeacherId() {
        return this.courseFeaturedTeacherId;
    }

    public String getCourseFormat() {
        return this.courseFormat;
    }

    public String getCourseMainTypeId() {
        return this.courseMainTypeId;
    }

    public String getCourseTalbevelEarning() {
        return this.courseTalbevelEarning;
    }

    public String getCourseShortCode() {
        return this.courseShortCode;
    }

    public String getCourseSummary() {
        return this.courseSummary;
    }

    public String getCourseTeacherEarning() {
        return this.courseTeacherEarning;
    }

    public String getCourseType() {
        return this.courseType;
    }

    public String getCourse_enrollment_type() {
        return this.course_enrollment_type;
    }

    public String getCourse_institution() {
        return this.course_institution;
    }

    public String getCourseenrolledusercount() {
        return this.courseenrolledusercount;
    }

    public String getCourseidnumber() {
        return this.courseidnumber;
    }

    public String getCreatedby() {
        return this.createdby;
    }

    public String getEnddate() {
        return this.enddate;
    }

    public String getEventcategory() {
        return this.eventcategory;
    }

    public String getEventcategoryname() {
        return this.eventcategoryname;
    }

    public String getEventsponser() {
        return this.eventsponser;
    }

    public String getFeetype() {
        return this.feetype;
    }

    public String getFullname() {
        return this.fullname;
    }

    public String getGrade() {
        return this.grade;
    }

    public String getHallroom() {
        return this.hallroom;
    }

    public String getId() {
        return this.id;
    }

    public String getIdnumber() {
        return this.idnumber;
    }

    public String getImageurl() {
        return this.imageurl;
    }

    public String getIs_enrolled() {
        return this.is_enrolled;
    }

    public String getIs_paid() {
        return this.is_paid;
    }

    public String getModifiedTime() {
        return this.modifiedTime;
    }

    /**
     * Gives 0 both when the server sent 0 and when the key was missing.
     */
    public int getOrganization_id() {
        return this.organization_id;
    }

    public String getOrganization_name() {
        return this.organization_name;
    }

    public String getProgram_name() {
        return this.program_name;
    }

    public String getPublished_status() {
        return this.published_status;
    }

    public String getSearchkeywords() {
        return this.searchkeywords;
    }

    public String getServerChecksum() {
        return this.serverChecksum;
    }

    public String getServerDataLocalChecksum() {
        return this.serverDataLocalChecksum;
    }

    public String getShortname() {
        return this.shortname;
    }

    public String getStartdate() {
        return this.startdate;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTeacher() {
        return this.teacher;
    }

    public String getTeacherid() {
        return this.teacherid;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public String getUserCourseEnrolEndDate() {
        return this.userCourseEnrolEndDate;
    }

    public String getUserCourseEnrolStartDate() {
        return this.userCourseEnrolStartDate;
    }

    public String getUserRole() {
        return this.userRole;
    }

    public String getUserenrolled() {
        return this.userenrolled;
    }

    public String getVisible() {
        return this.visible;
    }

    public String getWhoshouldgoforcourse() {
        return this.whoshouldgoforcourse;
    }

    /**
     * Setters accept null. A Gson instance with default settings leaves a null field's key out
     * when it serializes the object.
     */
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCertificateProvided(String certificateProvided) {
        this.certificateProvided = certificateProvided;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public void setCourseAmount(String courseAmount) {
        this.courseAmount = courseAmount;
    }

    public void setCourseCategoryServerId(String courseCategoryServerId) {
        this.courseCategoryServerId = courseCategoryServerId;
    }

    public void setCourseCurrency(String courseCurrency) {
        this.courseCurrency = courseCurrency;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * through getCourseData.
     */
    public void setCourseData(String[] courseData) {
        this.courseData = courseData;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public void setCourseDurationType(String courseDurationType) {
        this.courseDurationType = courseDurationType;
    }

    public void setCourseFeaturedTeacherId(String courseFeaturedTeacherId) {
        this.courseFeaturedTeacherId = courseFeaturedTeacherId;
    }

    public void setCourseFormat(String courseFormat) {
        this.courseFormat = courseFormat;
    }

    public void setCourseMainTypeId(String courseMainTypeId) {
        this.courseMainTypeId = courseMainTypeId;
    }

    public void setCourseTalbevelEarning(String courseTalbevelEarning) {
        this.courseTalbevelEarning = courseTalbevelEarning;
    }

    public void setCourseShortCode(String courseShortCode) {
        this.courseShortCode = courseShortCode;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    public void setCourseTeacherEarning(String courseTeacherEarning) {
        this.courseTeacherEarning = courseTeacherEarning;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCourse_enrollment_type(String course_enrollment_type) {
        this.course_enrollment_type = course_enrollment_type;
    }

    public void setCourse_institution(String course_institution) {
        this.course_institution = course_institution;
    }

    public void setCourseenrolledusercount(String courseenrolledusercount) {
        this.courseenrolledusercount = courseenrolledusercount;
    }

    public void setCourseidnumber(String courseidnumber) {
        this.courseidnumber = courseidnumber;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setEventcategory(String eventcategory) {
        this.eventcategory = eventcategory;
    }

    public void setEventcategoryname(String eventcategoryname) {
        this.eventcategoryname = eventcategoryname;
    }

    public void setEventsponser(String eventsponser) {
        this.eventsponser = eventsponser;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHallroom(String hallroom) {
        this.hallroom = hallroom;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setIs_enrolled(String is_enrolled) {
        this.is_enrolled = is_enrolled;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * Writing a value here replaces the 0 default, and getOrganization_id then returns it.
     */
    public void setOrganization_id(int organization_id) {
        this.organization_id = organization_id;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public void setPublished_status(String published_status) {
        this.published_status = published_status;
    }

    public void setSearchkeywords(String searchkeywords) {
        this.searchkeywords = searchkeywords;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserCourseEnrolEndDate(String userCourseEnrolEndDate) {
        this.userCourseEnrolEndDate = userCourseEnrolEndDate;
    }

    public void setUserCourseEnrolStartDate(String userCourseEnrolStartDate) {
        this.userCourseEnrolStartDate = userCourseEnrolStartDate;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserenrolled(String userenrolled) {
        this.userenrolled = userenrolled;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public void setWhoshouldgoforcourse(String whoshouldgoforcourse) {
        this.whoshouldgoforcourse = whoshouldgoforcourse;
    }
}
