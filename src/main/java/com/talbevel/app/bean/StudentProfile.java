package com.talbevel.app.bean;

/**
 * Plain holder of contact, study, identity and medical details, all kept as strings with no
 * checks, and the setters accept null. toString is not overridden, so logging an instance prints
 * only the class name and hash, not these values.
 */
public class StudentProfile {

    private String userName;
    private String mobileNumber;
    private String dateOfBirth;
    private String emailAddress;
    private String houseNumber;
    private String streetName;
    private String postalCode;
    private String districtName;
    private String provinceName;
    private String nationality;
    private String employer;
    private String jobTitle;
    private String schoolName;
    private String degreeName;
    /**
     * graduationYear, like dateOfBirth, is a string, so it must be parsed before any numeric or
     * date comparison.
     */
    private String graduationYear;
    private String referenceNumber;
    private String emergencyContact;
    private String bloodGroup;
    private String allergies;
    private String insuranceNumber;
    private String passportNumber;
    private String visaStatus;
    /**
     * Stored as given; no case or format normalisation happens here.
     */
    private String languageCode;
    private String medicalNotes;

    public void setMedicalNotes(String str) {
        this.medicalNotes = str;
    }

    public void setHouseNumber(String str) {
        this.houseNumber = str;
    }

    public void setDistrictName(String str) {
        this.districtName = str;
    }

    public void setStreetName(String str) {
        this.streetName = str;
    }

    public void setJobTitle(String str) {
        this.jobTitle = str;
    }

    public void setEmailAddress(String str) {
        this.emailAddress = str;
    }

    public void setNationality(String str) {
        this.nationality = str;
    }

    public void setUserName(String str) {
        this.userName = str;
    }

    public void setPassportNumber(String str) {
        this.passportNumber = str;
    }

    public void setProvinceName(String str) {
        this.provinceName = str;
    }

    public void setMobileNumber(String str) {
        this.mobileNumber = str;
    }

    public void setVisaStatus(String str) {
        this.visaStatus = str;
    }

    public void setDateOfBirth(String str) {
        this.dateOfBirth = str;
    }

    public void setLanguageCode(String str) {
        this.languageCode = str;
    }

    public void setPostalCode(String str) {
        this.postalCode = str;
    }

    public void setBloodGroup(String str) {
        this.bloodGroup = str;
    }

    public void setAllergies(String str) {
        this.allergies = str;
    }

    public void setInsuranceNumber(String str) {
        this.insuranceNumber = str;
    }

    public void setEmergencyContact(String str) {
        this.emergencyContact = str;
    }

    public void setGraduationYear(String str) {
        this.graduationYear = str;
    }

    public void setEmployer(String str) {
        this.employer = str;
    }

    public void setReferenceNumber(String str) {
        this.referenceNumber = str;
    }

    public void setSchoolName(String str) {
        this.schoolName = str;
    }

    public void setDegreeName(String str) {
        this.degreeName = str;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public String getMedicalNotes() {
        return medicalNotes;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getNationality() {
        return nationality;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getVisaStatus() {
        return visaStatus;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getAllergies() {
        return allergies;
    }

    public String getInsuranceNumber() {
        return insuranceNumber;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getGraduationYear() {
        return graduationYear;
    }

    public String getEmployer() {
        return employer;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    private String utmSource;
    private String organization;

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}
