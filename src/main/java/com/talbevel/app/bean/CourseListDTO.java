/*
 * Holds one course or event record as Gson reads it from the server, together with nested lists
 * and helper fields that have plain setters. Fields with SerializedName map lowercase or
 * snake-case keys onto differently named fields, and every other field matches only a JSON key
 * spelled exactly like the field. Some accessor pairs share one field: isActive and isCheck read
 * isCheck, getCourseFormat and getCourseFormatType read courseFormat, and getCategory_name and
 * getCourseCategoryName read courseCategoryName. The class only stores and returns values.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Unlike the poll classes it does not implement Serializable, so it cannot go through Java
 * serialization as it stands.
 */
public class CourseListDTO {

    /**
     * Stored as text; Gson's string reading also accepts a JSON number here, so an id of 42
     * arrives as "42".
     */
    @SerializedName("id")
    private String courseId;

    @SerializedName("shortname")
    private String courseShortName;

    @SerializedName("fullname")
    private String courseFullName;

    /**
     * courseFee, courseSummary, courseDuration, courseType and coursePublish carry no annotation,
     * so they are read only from keys spelled exactly like these field names.
     */
    private String courseFee;
    private String courseSummary;
    /**
     * This one field sits behind both getCourseFormat and getCourseFormatType, and either setter
     * overwrites it.
     */
    @SerializedName("course_format")
    private String courseFormat;
    /**
     * A primitive long, so it reads 0 rather than null when the key is absent.
     */
    private long courseDuration;
    private String courseType;
    private String coursePublish;

    /**
     * The start date stays as the text received; nothing in this class parses it.
     */
    @SerializedName("startdate")
    private String courseStartDate;

    private String courseCurrency;

    private String courseTypeName;

    /**
     * Enrolled user count kept as text, matched by the exact key courseenrolledusercount.
     */
    private String courseenrolledusercount;

    @SerializedName("teacherid")
    private String courseTeacherId;

    @SerializedName("teachername")
    private String teachername;

    /**
     * teacher, teachername and teacherids are three separate fields from three separate keys; none
     * is derived from another.
     */
    @SerializedName("teacher")
    private String teacher;

    @SerializedName("teacherids")
    private String  teacherids;

    /**
     * Gson fills this from a JSON array of strings under the key courseData.
     */
    private String[] courseData;

    @SerializedName("searchkeywords")
    private String searchKeywordInfo;

    /**
     * image_url and imageurl are separate fields: this one matches the key image_url by name, the
     * other is read from imageurl, and each has its own accessors.
     */
    private String image_url;

    private String courseDurationType;

    private String courseCommission;

    /**
     * Only the start date has an annotation; userCourseEnrolEndDate below is read solely from a
     * key spelled userCourseEnrolEndDate.
     */
    @SerializedName("user_course_enroll_startdate")
    private String userCourseEnrolStartDate;

    private String userCourseEnrolEndDate;

    private String completion;

    /**
     * Primitive int counters such as this and freeCourseCount read 0 when the key is missing.
     */
    private int paidCourseCount;

    @SerializedName("idnumber")
    private String idnumber;

    @SerializedName("eventcategory")
    private String eventcategory;

    @SerializedName("eventcategoryname")
    private String eventcategoryname;

    /**
     * The JSON key moderator fills moderatorId; moderatorName and moderatorImage come from their
     * own keys.
     */
    @SerializedName("moderator")
    private String moderatorId;

    @SerializedName("eventsponser")
    private String eventsponser;

    @SerializedName("enddate")
    private String enddate;

    /**
     * Both checksums are plain text matched by field name; nothing in this class compares them.
     */
    private String serverDataLocalChecksum;
    private String serverChecksum;

    /**
     * The key visible fills coursevisible as text, not as a boolean.
     */
    @SerializedName("visible")
    private String coursevisible;

    private String topicId;
    @SerializedName("imageurl")
    private String imageurl;

    /**
     * Read as an int, so a string value that does not parse as a number makes Gson fail the whole
     * parse.
     */
    private int organization_id;

    private int courseCategoryId;

    private String organization_name;

    @SerializedName("teacher_image")
    private String teacher_image;
    /**
     * Also an int, under the key representativeStatus, and 0 when absent.
     */
    @SerializedName("representativeStatus")
    private int representativeStatus;

    private String organization_logo_url;

    @SerializedName("createdby")
    private String createdby;

    /**
     * timemodified and modifiedTime are separate fields; this one comes from the key timemodified,
     * the other only from modifiedTime.
     */
    @SerializedName("timemodified")
    private String timemodified;

    private String courseMainType;

    public String getCourseTypeShortCode() {
        return courseTypeShortCode;
    }

    public void setCourseTypeShortCode(String courseTypeShortCode) {
        this.courseTypeShortCode = courseTypeShortCode;
    }

    private String courseTypeShortCode;

    public String getCourseMainType() {
        return courseMainType;
    }

    public void setCourseMainType(String courseMainType) {
        this.courseMainType = courseMainType;
    }

    private int freeCourseCount;

    private TextItem2 courseTopicList;

    /**
     * The getter hands back this list itself, so a caller's changes to it show in this object.
     */
    private ArrayList<ProfileDetails> liveClassesData;

    private ProfileDetails closestBean;

    public ProfileDetails getClosestBean() {
        return closestBean;
    }

    public void setClosestBean(ProfileDetails closestBean) {
        this.closestBean = closestBean;
    }

    /**
     * Returns a boxed Long that stays null until setClosestTime runs, so unboxing it into a long
     * without a null check throws NullPointerException.
     */
    public Long getClosestTime() {
        return closestTime;
    }

    public void setClosestTime(Long closestTime) {
        this.closestTime = closestTime;
    }

    private Long closestTime;

    public String getNoOfTopic() {
        return noOfTopic;
    }

    public void setNoOfTopic(String noOfTopic) {
        this.noOfTopic = noOfTopic;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * The server's topicCount key fills noOfTopic, kept as text.
     */
    @SerializedName("topicCount")
    private String noOfTopic;

    public String getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(String timemodified) {
        this.timemodified = timemodified;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    /**
     * One flag behind two accessor pairs: setActive and setCheck both write it, and isActive and
     * isCheck both return it; Gson matches it to the key isCheck.
     */
    private boolean isCheck;

    public boolean isActive() {
        return isCheck;
    }

    public void setActive(boolean check) {

        isCheck = check;
    }


    public String getCourseFormatType() {

        return courseFormat;
    }

    public void setCourseFormatType(String courseFormatType) {
        this.courseFormat = courseFormatType;
    }

    /**
     * Paid state kept as the text received rather than a boolean.
     */
    private String isPaid;

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    @SerializedName("moderator_image")
    private String moderatorImage;

    @SerializedName("moderatorname")
    private String moderatorName;

    /**
     * Read as an int from the key certificate_provided, and 0 when absent.
     */
    private int certificate_provided;

    private String sponsers;

    public String getCourseFormat() {
        return courseFormat;
    }

    public void setCourseFormat(String courseFormat) {
        this.courseFormat = courseFormat;
    }

    /**
     * course_institution and hallname are both kept as text from their own keys.
     */
    @SerializedName("course_institution")
    private String course_institution;

    @SerializedName("hallname")
    private String hallName;

    @SerializedName("summary")
    private String summary;

    /**
     * The key subscribed fills isSubscribed as text, not as a boolean.
     */
    @SerializedName("subscribed")
    private String isSubscribed;

    @SerializedName("userid")
    private String userid;

    @SerializedName("userenrolled")
    private String userenrolled;

    private String modifiedTime;

    /**
     * program_name comes from its annotated key; is_enrolled below has no annotation and is
     * matched by its own name.
     */
    @SerializedName("program_name")
    private String program_name;
    /**
     * A separate field from userenrolled above; each has its own getter and setter and neither
     * updates the other.
     */
    private String is_enrolled;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getFreeCourseCount() {
        return  freeCourseCount;
    }

    public void setFreeCourseCount(int freeCourseCount1) {
        this.freeCourseCount = freeCourseCount1;
    }

    public int getPaidCourseCount() {
       return paidCourseCount;
    }

    public void setPaidCourseCount(int paidCourseCount1) {
        this.paidCourseCount= paidCourseCount1;
    }

    public String getModeratorId() {
        return moderatorId;
    }

    public void setModeratorId(String moderatorId) {
        this.moderatorId = moderatorId;
    }

    /**
     * Reads courseCategoryName, the same field as getCourseCategoryName; no field is named
     * category_name, so Gson ignores a category_name key and fills this only from
     * courseCategoryName.
     */
    public String getCategory_name() {
        return courseCategoryName;
    }

    public void setCategory_name(String category_name) {
        this.courseCategoryName = category_name;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public int getRepresentativeStatus() {
        return representativeStatus;
    }

    public void setRepresentativeStatus(int representativeStatus) {
        this.representativeStatus = representativeStatus;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName ) {
        this.courseTypeName = courseTypeName;
    }

    public String getCourseenrolledusercount() {
        return courseenrolledusercount;
    }

    public void setCourseenrolledusercount(String coursecount) {
        this.courseenrolledusercount = coursecount;
    }

    public String getUserenrolled() {
        return userenrolled;
    }

    public void setUserenrolled(String userenrolled) {
        this.userenrolled = userenrolled;
    }

    public String getUserCourseEnrolStartDate() {
        return userCourseEnrolStartDate;
    }

    public void setUserCourseEnrolStartDate(String userCourseEnrolStartDate) {
        this.userCourseEnrolStartDate = userCourseEnrolStartDate;
    }

    public String getUserCourseEnrolEndDate() {
        return userCourseEnrolEndDate;
    }

    public void setUserCourseEnrolEndDate(String userCourseEnrolEndDate) {
        this.userCourseEnrolEndDate = userCourseEnrolEndDate;
    }


    public String getCompletion() {
        return completion;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public ArrayList<ProfileDetails> getLiveClassesData() {
        return liveClassesData;
    }

    public void setLiveClassesData(ArrayList<ProfileDetails> liveClassesData) {
        this.liveClassesData = liveClassesData;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getTeacherids() {
        return teacherids;
    }

    /**
     * Writes teacherids despite the parameter's name; teachername is set only by setTeachername.
     */
    public void setTeacherids(String teachername) {
        this.teacherids = teachername;
    }

    public TextItem2 getCourseTopicList() {
        return courseTopicList;
    }

    public void setCourseTopicList(TextItem2 courseTopicList) {
        this.courseTopicList = courseTopicList;
    }

    public String getModeratorImage() {
        return moderatorImage;
    }

    public void setModeratorImage(String imageUrl) {
        this.moderatorImage = imageUrl;
    }

    public String getModeratorName() {
        return moderatorName;
    }

    public void setModeratorName(String name) {
        this.moderatorName = name;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     * userRole has no annotation, so it is read only from the key userRole.
     */
    private String userRole;

    public int getCertificate_provided() {
        return certificate_provided;
    }

    public void setCertificate_provided(int certificate_provided) {
        this.certificate_provided = certificate_provided;
    }

    public String getSponsers() {
        return sponsers;
    }

    public void setSponsers(String sponsers) {
        this.sponsers = sponsers;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getIs_enrolled() {
        return is_enrolled;
    }

    public void setIs_enrolled(String is_enrolled) {
        this.is_enrolled = is_enrolled;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getCourse_institution() {
        return course_institution;
    }

    public void setCourse_institution(String course_institution) {
        this.course_institution = course_institution;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getEventsponser() {
        return eventsponser;
    }

    public void setEventsponser(String eventsponser) {
        this.eventsponser = eventsponser;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }


    public String getEventcategory() {
        return eventcategory;
    }

    public void setEventcategory(String eventcategory) {
        this.eventcategory = eventcategory;
    }

    public String getEventcategoryname() {
        return eventcategoryname;
    }

    public void setEventcategoryname(String eventcategoryname) {
        this.eventcategoryname = eventcategoryname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getCourseCommission() {
        return courseCommission;
    }

    public void setCourseCommission(String courseCommission) {
        this.courseCommission = courseCommission;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(String teacher_image) {
        this.teacher_image = teacher_image;
    }

    public String getOrganization_logo_url() {
        return organization_logo_url;
    }

    public void setOrganization_logo_url(String organization_logo_url) {
        this.organization_logo_url = organization_logo_url;
    }

    public int getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(int organization_id) {
        this.organization_id = organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public int getCourseCategoryId() {
        return courseCategoryId;
    }

    public void setCourseCategoryId(int courseCategoryId) {
        this.courseCategoryId = courseCategoryId;
    }

    public String getCourseCategoryName() {
        return courseCategoryName;
    }

    public void setCourseCategoryName(String courseCategoryName) {
        this.courseCategoryName = courseCategoryName;
    }

    /**
     * The single field behind both category accessor pairs.
     */
    private String courseCategoryName;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    /**
     * Returns the stored array itself, so writes into it change this object.
     */
    public String[] getCourseData() {
        return courseData;
    }

    public void setCourseData(String[] courseData) {
        this.courseData = courseData;
    }

    public String getCourseId() {
        return courseId;
    }


    public String getCourseShortName() {
        return courseShortName;
    }

    public String getCourseFullName() {
        return courseFullName;
    }

    public String getCourseFee() {
        return courseFee;
    }

    public String getCourseSummary() {
        return courseSummary;
    }

    public long getCourseDuration() {
        return courseDuration;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCoursePublish() {
        return coursePublish;
    }



    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseShortName(String courseShortName) {
        this.courseShortName = courseShortName;
    }

    public void setCourseFullName(String courseFullName) {
        this.courseFullName = courseFullName;
    }

    public void setCourseFee(String courseFee) {
        this.courseFee = courseFee;
    }

    public String getCourseStartDate() {
        return courseStartDate;
    }

    public void setCourseStartDate(String courseStartDate) {
        this.courseStartDate = courseStartDate;
    }

    public String getCourseCurrency() {
        return courseCurrency;
    }

    public void setCourseCurrency(String courseCurrency) {
        this.courseCurrency = courseCurrency;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    public void setCourseDuration(long courseDuration) {
        this.courseDuration = courseDuration;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCoursePublish(String coursePublish) {
        this.coursePublish = coursePublish;
    }



    public String getCourseTeacherId() {
        return courseTeacherId;
    }

    public void setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
    }

    public String getSearchKeywordInfo() {
        return searchKeywordInfo;
    }

    public void setSearchKeywordInfo(String searchKeywordInfo) {
        this.searchKeywordInfo = searchKeywordInfo;
    }

    public String getCourseDurationType() {
        return courseDurationType;
    }

    public void setCourseDurationType(String courseDurationType) {
        this.courseDurationType = courseDurationType;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    private String feetype;

    public String getEnrollmentType() {
        return enrollmentType;
    }

    public void setEnrollmentType(String enrollmentType) {
        this.enrollmentType = enrollmentType;
    }

    private String enrollmentType;

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public String getConferenceID() {
        return conferenceID;
    }

    public void setConferenceID(String conferenceID) {
        this.conferenceID = conferenceID;
    }

    /**
     * conferenceID and conferenceName have no annotation, so Gson matches only the exact keys
     * conferenceID and conferenceName.
     */
    private String conferenceID;
    private String conferenceName;

    /**
     * Each inner list comes from a nested JSON array of strings under the key eventList.
     */
    private ArrayList<ArrayList<String>> eventList;

    public ArrayList<ArrayList<String>> getEventList() {
        return eventList;
    }

    public void setEventList(ArrayList<ArrayList<String>> eventList) {
        this.eventList = eventList;
    }

    public ArrayList<ContactDetails> getEventCourseListBeanArrayList() {
        return eventCourseListBeanArrayList;
    }

    public void setEventCourseListBeanArrayList(ArrayList<ContactDetails> eventCourseListBeanArrayList) {
        this.eventCourseListBeanArrayList = eventCourseListBeanArrayList;
    }

    /**
     * Elements are ContactDetails objects, read from a key of the same name if present or stored
     * by the setter.
     */
    private ArrayList<ContactDetails> eventCourseListBeanArrayList;

    public String getCoursevisible() {
        return coursevisible;
    }

    public void setCoursevisible(String coursevisible) {
        this.coursevisible = coursevisible;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    private String grade;

    public String getMainCourseTypeCategoryId() {
        return mainCourseTypeCategoryId;
    }

    public void setMainCourseTypeCategoryId(String mainCourseTypeCategoryId) {
        this.mainCourseTypeCategoryId = mainCourseTypeCategoryId;
    }

    private String mainCourseTypeCategoryId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * status, webAccess and courseidnumber are plain text fields matched by their own names.
     */
    private String status;

    public String getWebAccess() {
        return webAccess;
    }

    public void setWebAccess(String webAccess) {
        this.webAccess = webAccess;
    }

    private String webAccess;

    public String getCourseidnumber() {
        return courseidnumber;
    }

    public void setCourseidnumber(String courseidnumber) {
        this.courseidnumber = courseidnumber;
    }

    /**
     * Distinct from idnumber, which Gson fills from the key idnumber; no method copies one into
     * the other.
     */
    private String courseidnumber;

}
