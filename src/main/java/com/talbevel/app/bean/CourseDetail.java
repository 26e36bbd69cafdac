/*
 * A general record with many string, number and flag slots, read and written through getters and
 * setters. A second set of accessors near the end reuses those slots under other names: getUserId
 * and getLoginId read school, getFirstName reads faculty, getEmail reads lecturer, getTimestamp
 * reads createdAt, and getDeviceToken reads extra. Writing through either name changes what the
 * other returns, so one instance cannot hold both meanings of a slot at once.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public class CourseDetail {

	private String summary;
	private String instructor;
	private String location;
	private String startDate;
	private String endDate;
	/**
	 * Also returned by getEnrollmentNumber.
	 */
	private String url;
	private boolean published;
	private String title;
	private String code;
	private String category;
	private String subtitle;
	private String status;
	private long size;
	private String type;
	private ArrayList<ItemOption> items;
	private int level;
	private String prefix;
	private String suffix;
	private String nickname;
	private String note;
	/**
	 * Starts as the empty string and has no setter, so getComment returns "" unless
	 * deserialization fills it.
	 */
	private String comment = "";
	/**
	 * Shared with getAttendanceTime, which therefore returns this int.
	 */
	private int rank;
	private String region;
	private String notes;
	/**
	 * Also returned by getRequestKey.
	 */
	private String firstTerm;
	/**
	 * Also returned by getUsername, which has no separate field.
	 */
	private String secondTerm;

	private String courseCode;
	private String courseName;
	/**
	 * Read by getSchool, getUserId and getLoginId, so setSchool("42") makes all three return "42".
	 */
	private String school;
	/**
	 * Shared with getFirstName and setFirstName, so setting a first name replaces the faculty.
	 */
	private String faculty;
	/**
	 * Shared with getLastName and setLastName in the same way.
	 */
	private String department;
	private String program;
	private String semester;
	/**
	 * Shared with getTimestamp, getTimeStamp and setUnixTime. setCreatedAt(1700) makes both
	 * timestamp getters return 1700, and a later setUnixTime overwrites it.
	 */
	private long createdAt;
	private String section;
	/**
	 * Also read and written as the city through getCity and setCity.
	 */
	private String building;
	/**
	 * Written by both setRoom and setRemarks, so whichever call runs last decides the value.
	 */
	private String room;
	/**
	 * Also read and written as the email through getEmail and setEmail.
	 */
	private String lecturer;
	private String timeSlot;
	private String teacherName;
	private String classNumber;
	/**
	 * total has a setter, but count has only a getter, so count stays 0 unless deserialization
	 * fills it.
	 */
	private int total = 0;
	private int count = 0;
	private String label;
	private String color;
	/**
	 * Starts as the empty string and doubles as the device token: setDeviceToken("t") makes
	 * getExtra, getDeviceToken and getLocalDeviceToken all return "t".
	 */
	private String extra = "";
	/**
	 * Also returned by getRole.
	 */
	private String imageUrl;
	private String year;
	/**
	 * groupName is also returned by getSecurityMobileNo, and tag by getSecurityPassword.
	 */
	private String groupName;
	private String tag;
	private String icon;

	/**
	 * Leaves every field at its default: strings and items are null, except comment and extra,
	 * which start empty, and numbers are 0.
	 */
	public CourseDetail() {

	}

	public String getDepartment() {
		return department;
	}

	public String getExtra() {
		return extra;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ArrayList<ItemOption> getItems() {
		return items;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getLocation() {
		return location;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getCount() {
		return count;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setFirstTerm(String firstTerm) {
		this.firstTerm = firstTerm;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setSecondTerm(String secondTerm) {
		this.secondTerm = secondTerm;
	}

	public String getYear() {
		return year;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSection() {
		return section;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getTotal() {
		return total;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTag() {
		return tag;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getRank() {
		return rank;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setPublished(boolean published) {
		this.published = published;

	}

	public String getCategory() {
		return category;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getStatus() {
		return status;

	}

	public String getSchool() {
		return school;
	}

	public boolean isPublished() {
		return published;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setInstructor(String instructor) {
		this.instructor = instructor;
	}

	public String getInstructor() {
		return instructor;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;

	}

	public String getStartDate() {
		return startDate;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getComment() {
		return comment;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getBuilding() {
		return building;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRoom() {
		return room;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public long getSize() {
		return size;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setClassNumber(String classNumber) {
		this.classNumber = classNumber;
	}

	public String getSummary() {
		return summary;
	}

	public void setCode(String code) {
		this.code = code;

	}

	public String getClassNumber() {
		return classNumber;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getCode() {
		return code;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSemester() {
		return semester;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getColor() {
		return color;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public String getUrl() {
		return url;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIcon() {
		return icon;
	}

	public String getFirstTerm() {
		return firstTerm;
	}

	public String getSecondTerm() {
		return secondTerm;
	}

	public String getTitle() {
		return title;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProgram() {
		return program;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;

	}

	public String getNote() {
		return note;

	}


	public void setLevel(int level) {
		this.level = level;
	}

	public String getNotes() {
		return notes;
	}


	public void setDepartment(String department) {
		this.department = department;
	}

	public String getEndDate() {
		return endDate;

	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getLevel() {
		return level;
	}


	public void setItems(ArrayList<ItemOption> items) {
		this.items = items;
	}

	// Does not store the value.
	public void setSubject(String subject) {
	}

	/*
	 * The accessors below are the names the callers use for values this class already holds. A
	 * request's auth values are set by SyncNetworkBaseActivity (user id in school, time in
	 * createdAt, local device token in extra) and the user record by the site info and
	 * registration parsers (see ServiceResponseParser for the key behind each slot).
	 */
	private String message;
	/**
	 * message and submitMessage have setters but no getters. imei and checksum have both.
	 */
	private String imei;
	private String checksum;
	private String submitMessage;
	/**
	 * serverId and clientReceived have getters but no setters, so they stay null unless
	 * deserialization fills them.
	 */
	private String serverId;
	private String clientReceived;

	/**
	 * Returns the same value as getTimeStamp; the two names differ only in letter case.
	 */
	public long getTimestamp() {
		return createdAt;
	}

	public long getTimeStamp() {
		return createdAt;
	}

	/**
	 * Writes the same createdAt slot as setCreatedAt, so the later call wins.
	 */
	public void setUnixTime(long unixTime) {
		this.createdAt = unixTime;
	}

	public String getLocalDeviceToken() {
		return extra;
	}

	public String getDeviceToken() {
		return extra;
	}

	public void setDeviceToken(String deviceToken) {
		this.extra = deviceToken;
	}

	public String getUserId() {
		return school;
	}

	public String getLoginId() {
		return school;
	}

	public String getFirstName() {
		return faculty;
	}

	public void setFirstName(String firstName) {
		this.faculty = firstName;
	}

	public String getLastName() {
		return department;
	}

	public void setLastName(String lastName) {
		this.department = lastName;
	}

	public String getUsername() {
		return secondTerm;
	}

	public String getEmail() {
		return lecturer;
	}

	public void setEmail(String email) {
		this.lecturer = email;
	}

	public String getCity() {
		return building;
	}

	public void setCity(String city) {
		this.building = city;
	}

	public String getEnrollmentNumber() {
		return url;
	}

	/**
	 * The phone number as sent at registration, "countrycode-number".
	 */
	public String getCountryDetail() {
		return year;
	}

	public String getRequestKey() {
		return firstTerm;
	}

	public String getRole() {
		return imageUrl;
	}

	/**
	 * Returns the int in rank, so callers get a number, not a time string.
	 */
	public int getAttendanceTime() {
		return rank;
	}

	public String getSecurityMobileNo() {
		return groupName;
	}

	public String getSecurityPassword() {
		return tag;
	}

	/**
	 * The parse status ("success", "fail" or "datablank") that the parsers keep in courseName.
	 */
	public String getResponseStatus() {
		return courseName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImei() {
		return imei;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setSubmitMessage(String submitMessage) {
		this.submitMessage = submitMessage;
	}

	public String getServerId() {
		return serverId;
	}

	public String getClientReceived() {
		return clientReceived;
	}

	// The registration screen clears the country with it before the profile update, which sends room as the country.
	public void setRemarks(String remarks) {
		this.room = remarks;
	}
}
