/*
 * Holds a student's personal, contact, education, work, travel and medical details as text fields
 * filled one by one through setters. The class has no Gson annotations, constructors or checks, so
 * each field stays null until its setter runs and keeps any value it is given, null or empty text
 * included. Getters return exactly what was stored, with no trimming or formatting.
 */
package com.talbevel.app.bean;

public class StudentProfile {

    /**
     * Each of the twenty-four fields declared here has both a setter and a getter. The two fields
     * declared at the end of the class have setters only.
     */
    private String userName;
    /**
     * Stored as text, so leading zeros and a plus sign are kept as given and no digit check is
     * made.
     */
    private String mobileNumber;
    /**
     * Kept as unparsed text, so no date format is enforced, and comparing two values compares
     * strings rather than dates.
     */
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
     * A string rather than a number, so a value such as "20x" is stored as it is and no year range
     * applies.
     */
    private String graduationYear;
    private String referenceNumber;
    private String emergencyContact;
    private String bloodGroup;
    private String allergies;
    private String insuranceNumber;
    private String passportNumber;
    private String visaStatus;
    private String languageCode;
    private String medicalNotes;

    public void setMedicalNotes(String medicalNotes) {
        this.medicalNotes = medicalNotes;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setVisaStatus(String visaStatus) {
        this.visaStatus = visaStatus;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public void setInsuranceNumber(String insuranceNumber) {
        this.insuranceNumber = insuranceNumber;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setGraduationYear(String graduationYear) {
        this.graduationYear = graduationYear;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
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

    /**
     * Declared after the getters. utmSource and organization are written by their setters, but no
     * getter in this class reads them.
     */
    private String utmSource;
    private String organization;

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}
