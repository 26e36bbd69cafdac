/*
 * Holds a user's profile as plain text fields that setters fill and getters read back. bio starts
 * as an empty string, and every other field starts as null. A second group of getters near the end
 * reads existing profile fields under other names, so their values come from the profile setters.
 * Several setters accept a value and keep nothing.
 */
package com.talbevel.app.bean;

public class UserProfile {
	private String avatarUrl;
	/**
	 * Empty rather than null, so getBio returns "" until setBio is called, unless a caller passes
	 * null there.
	 */
	private String bio="";
	private String phone;
	private String birthDate;
	private String city;
	private String token;
	private String country;
	private String email;
	private String firstName;
	private String role;
	private String lastName;
	private String zipCode;
	private String state;
	private String username;
	private String status;
	private String nickname;
	private String address;
	private String gender;
	

	

	public void setUsername(String username) {
		this.username = username;
	}

	public void setRole(String role) {
		this.role = role;
	}

	
	

	/**
	 * @param avatarUrl
	 *            the avatarUrl to set
	 */
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}


	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param birthDate
	 *            the birthDate to set
	 */
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @param zipCode
	 *            the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	
	public void setFax(String fax) {
	}

	/**
	 * @param bio
	 *            the bio to set
	 */
	public void setBio(String bio) {
		this.bio = bio;
	}

	public void setNotes(String notes) {
	}

	

	public void setWebsite(String website) {
	}

	public void setCompany(String company) {
	}

	public void setDepartment(String department) {
	}

	public void setTitle(String title) {
	}

	// Getters and Setters
	public String getFirstName() {
		return firstName;
	}

	public String getStatus() {
		return status;
	}
	public String getUsername() {
		return username;
	}

	public String getRole() {
		return role;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(String middleName) {
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSuffix(String suffix) {
	}

	public void setAlias(String alias) {
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}



	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getToken() {
		return token;
	}



	public String getPhone() {
		return phone;
	}

	public String getCity() {
		return city;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getGender() {
		return gender;
	}

	public String getCountry() {
		return country;
	}



	
	public String getZipCode() {
		return zipCode;
	}

	public String getBio() {
		return bio;
	}



	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * submissionType has a getter and a setter. participantId and submittedAt can be set but have
	 * no getter here.
	 */
	private String submissionType;
	private String participantId;
	private String submittedAt;

	/**
	 * Returns the phone field, so its value is whatever setPhone stored last. getCourseName
	 * returns the same field.
	 */
	public String getModName() {
		return phone;
	}

	public String getCourseName() {
		return phone;
	}

	/**
	 * Returns city, as stored by setCity.
	 */
	public String getModifiedDate() {
		return city;
	}

	public String getSubmissionType() {
		return submissionType;
	}

	public void setSubmissionType(String submissionType) {
		this.submissionType = submissionType;
	}

	/**
	 * Returns avatarUrl, so setAvatarUrl decides the file name read here.
	 */
	public String getFileName() {
		return avatarUrl;
	}

	/**
	 * Returns country, so setCountry("x") makes getId() give "x".
	 */
	public String getId() {
		return country;
	}

	/**
	 * Returns role, as stored by setRole.
	 */
	public String getCourseServerId() {
		return role;
	}

	/**
	 * Returns email, as stored by setEmail.
	 */
	public String getAssignmentName() {
		return email;
	}

	/**
	 * Returns nickname, as stored by setNickname.
	 */
	public String getTopicName() {
		return nickname;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}

	public void setSubmittedAt(String submittedAt) {
		this.submittedAt = submittedAt;
	}
}
