/*
 * Holds a user profile: name parts, contact and location details, boxed Long times and scores,
 * boolean flags, paging values, and a group of grading fields at the end. Most fields have a
 * matching getter and setter. The grading fields have setters only, so values stored there cannot
 * be read back through this class.
 */
package com.talbevel.app.bean;

public class UserProfile2 {

	private String id;
	private String firstName;
	private String middleName;
	private String surname;
	private String gender;
	/**
	 * A boxed Long, so an unset value is null rather than 0. Unboxing getBirthDate() into a long
	 * on an unset profile throws NullPointerException.
	 */
	private Long birthDate;
	/**
	 * country, region, city, zone and address are separate free-text strings; nothing here keeps
	 * them consistent with each other.
	 */
	private String country;
	private String region;
	private String city;
	private String zone;
	private String address;
	/**
	 * No format check: setEmail stores whatever it is given, including null.
	 */
	private String email;
	private String phoneNumber;
	private String note;
	/**
	 * score, createdAt, startTime, endTime, updatedAt and sequence are boxed like birthDate, start
	 * null, and carry the same unboxing risk.
	 */
	private Long score;
	private Long createdAt;
	private Long startTime;
	private Long endTime;
	private Long updatedAt;
	private Long sequence;
	private String avatar;
	private String title;
	private String description;
	/**
	 * The primitive flags start false, and isActive, isVisible and isEnabled read them directly.
	 */
	private boolean active;
	private boolean visible;
	private boolean enabled;
	private String name;
	private String code;
	private String url;
	/**
	 * pageNumber and pageSize start at 0 and accept any int, including negatives; there is no
	 * range check here.
	 */
	private int pageNumber;
	private int pageSize;

	public String getAddress() {
		return address;
	}

	public String getUrl() {
		return url;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public void setBirthDate(Long birthDate) {
		this.birthDate = birthDate;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getName() {
		return name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDescription() {
		return description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getScore() {
		return score;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Long getBirthDate() {
		return birthDate;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public String getEmail() {
		return email;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCountry() {
		return country;
	}

	public String getTitle() {
		return title;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getCode() {
		return code;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getZone() {
		return zone;
	}

	public void setSequence(Long sequence) {
		this.sequence = sequence;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public String getGender() {
		return gender;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getNote() {
		return note;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getCity() {
		return city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public Long getStartTime() {
		return startTime;
	}

	public String getRegion() {
		return region;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public Long getSequence() {
		return sequence;
	}

	public String getSurname() {
		return surname;
	}

	public String getAvatar() {
		return avatar;
	}

	public Long getUpdatedAt() {
		return updatedAt;
	}

	// The following setters do not store their value.
	public void setCategory(String category) {
	}

	public void setLanguage(String language) {
	}

	public void setTimezone(String timezone) {
	}

	public void setStatus(String status) {
	}

	public void setRank(int rank) {
	}

	public void setRole(String role) {
	}

	/**
	 * The grading values can be stored here but have no getters in this class.
	 */
	private String grade;
	/**
	 * An int, unlike the other grading fields, which are strings; it starts at 0.
	 */
	private int submitStatus;
	/**
	 * Stored as a string; no date format is checked.
	 */
	private String gradedOn;
	private String feedbackComment;
	/**
	 * Kept as text, so any numeric comparison needs parsing by the caller.
	 */
	private String highestMarks;
	private String gradingStatus;
	private String submissionStatus;

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setSubmitStatus(int submitStatus) {
		this.submitStatus = submitStatus;
	}

	public void setGradedOn(String gradedOn) {
		this.gradedOn = gradedOn;
	}

	public void setFeedbackComment(String feedbackComment) {
		this.feedbackComment = feedbackComment;
	}

	public void setHighestMarks(String highestMarks) {
		this.highestMarks = highestMarks;
	}

	public void setGradingStatus(String gradingStatus) {
		this.gradingStatus = gradingStatus;
	}

	public void setSubmissionStatus(String submissionStatus) {
		this.submissionStatus = submissionStatus;
	}
}
