/*
 * Holds the login response. SerializedName keys fill in the university details, logos, color
 * config, page settings, menus and labels, while userType, tag, token, pageCount, displayName,
 * loginType and statusCode have no key annotation. A later group of accessors gives other names to
 * the same fields: getSiteUrl returns baseUrl, getServerId returns universityId, getModifiedTime
 * returns timestamp, and setModuleMenus writes menus. Writing through either name of a pair
 * therefore changes what the other reads.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class UserLoginInfo {

    /**
     * Has no key annotation and is set through setUserType.
     */
    private String userType;
    /**
     * Has only a getter in this class.
     */
    private String tag;

    @SerializedName("email")
    private String email;
    @SerializedName("enrollmentnumber")
    private String enrollmentNumber;

    // University and user fields
    @SerializedName("id")
    private String universityId;
    /**
     * Also returned by getUniversityFolder.
     */
    @SerializedName("university_shortname")
    private String shortName;
    @SerializedName("university_fullname")
    private String universityName;
    @SerializedName("university_baseurl")
    private String baseUrl;
    /**
     * Read by both getLogo and getLogos.
     */
    @SerializedName("university_logo_url")
    private UniversityLogos logo;
    @SerializedName("university_color_xml")
    private UniversityConfig colorConfig;
    @SerializedName("university_supportemail")
    private String supportEmail;
    @SerializedName("university_phone")
    private String phone;
    /**
     * Written from JSON or by setUserName, and read by both getUsername and getCheckUser.
     */
    @SerializedName("username")
    private String username;
    /**
     * Has no key annotation; it is set through setDisplayName.
     */
    private String displayName;

    // Page config fields
    @SerializedName("profile_edit_page")
    private int profileEditPage;
    /**
     * The page values are ints read from JSON, and absent keys leave 0. Each has two getters: for
     * example, getTermsConditionPage and getTermsConditionValue both read this field.
     */
    @SerializedName("terms_condition_page")
    private int termsConditionPage;
    @SerializedName("sponsor_page")
    private int sponsorPage;
    @SerializedName("welcome_page")
    private int welcomePage;
    @SerializedName("social_page")
    private int socialPage;
    /**
     * An int, so it can only hold values in the 32-bit range. getModifiedTime returns it as well.
     */
    @SerializedName("timestamp")
    private int timestamp;

    // Nested objects
    @SerializedName("menus")
    private MenuResponse2 menus;

    /**
     * Has no setter, so it stays null unless deserialization fills it.
     */
    private String token;
    /**
     * Has no setter, so it stays 0 unless deserialization fills it.
     */
    private int pageCount;
    /**
     * Filled from JSON but has no getter in this class.
     */
    @SerializedName("mod_submission_type")
    private String submissionType;
    @SerializedName("labels")
    private LabelDTO labels;
    /**
     * False when the key is absent.
     */
    @SerializedName("is_conference_availble")
    private boolean conferenceAvailable;
    @SerializedName("university_widget_logo")
    private String widgetLogo;

    /**
     * Leaves every field at its default: objects and strings start null, ints 0, and the boolean
     * false.
     */
    public UserLoginInfo() {
    }


    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * setModuleLabel writes the same field, so the later of the two calls wins.
     */
    public void setLabels(LabelDTO labels) {
        this.labels = labels;
    }

    /**
     * setModuleMenus writes the same field, so the later of the two calls wins.
     */
    public void setMenus(MenuResponse2 menus) {
        this.menus = menus;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserType() {
        return userType;
    }

    public String getEmail() {
        return email;
    }

    public String getEnrollmentNumber() {
        return enrollmentNumber;
    }

    public String getTag() {
        return tag;
    }

    public LabelDTO getLabels() {
        return labels;
    }

    public MenuResponse2 getMenus() {
        return menus;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getProfileEditPage() {
        return profileEditPage;
    }

    public int getSocialPage() {
        return socialPage;
    }

    public int getSponsorPage() {
        return sponsorPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getToken() {
        return token;
    }

    public int getTermsConditionPage() {
        return termsConditionPage;
    }

    public String getWidgetLogo() {
        return widgetLogo;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public UniversityConfig getColorConfig() {
        return colorConfig;
    }

    public String getUniversityName() {
        return universityName;
    }

    public String getUniversityId() {
        return universityId;
    }

    public String getPhone() {
        return phone;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public UniversityLogos getLogo() {
        return logo;
    }

    public String getUsername() {
        return username;
    }

    public int getWelcomePage() {
        return welcomePage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isConferenceAvailable() {
        return conferenceAvailable;
    }

    /*
     * Names the callers use for values read above: the logo set, base url, id, timestamp and the
     * page flags. The central login request keeps its login type and user name here as well.
     */
    private String loginType;
    /**
     * Has no setter, so getStatusCode returns 0 unless deserialization fills it.
     */
    private int statusCode;

    public String getUniversityFolder() {
        return shortName;
    }

    public UniversityLogos getLogos() {
        return logo;
    }

    public String getSiteUrl() {
        return baseUrl;
    }

    public void setModuleMenus(MenuResponse2 moduleMenus) {
        this.menus = moduleMenus;
    }

    public void setModuleLabel(LabelDTO moduleLabel) {
        this.labels = moduleLabel;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    public String getCheckUser() {
        return username;
    }

    /**
     * The value is read back through getWhichField; loginType has no JSON key annotation.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getWhichField() {
        return loginType;
    }

    public int getModifiedTime() {
        return timestamp;
    }

    public String getServerId() {
        return universityId;
    }

    public int getEditProfileValue() {
        return profileEditPage;
    }

    public int getSponsorValue() {
        return sponsorPage;
    }

    public int getWelcomeValue() {
        return welcomePage;
    }

    public int getSocialValue() {
        return socialPage;
    }

    public int getTermsConditionValue() {
        return termsConditionPage;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
