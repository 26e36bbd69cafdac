/*
 * Maps one university entry from JSON. Keys such as "university_shortname" are renamed by Gson,
 * and the colors and logos arrive as nested UniversityConfig and UniversityLogos objects. Next to
 * the mapped fields sit three unannotated ones, widgetUrl, universityShortName and
 * microsoftLoginEnable, which have setters but no getters.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class University {
    @SerializedName("university_shortname")
    private String shortName;
    @SerializedName("university_fullname")
    private String fullName;
    @SerializedName("university_baseurl")
    private String baseUrl;
    @SerializedName("university_color")
    private UniversityConfig color;
    @SerializedName("university_supportemail")
    private String supportEmail;
    @SerializedName("university_widget_logo")
    private String widgetLogo;
    /**
     * An int, so a JSON timestamp beyond the int range fails to parse instead of being truncated.
     */
    @SerializedName("timestamp")
    private int timestamp;
    @SerializedName("mod_submission_type")
    private String modSubmissionType;
    @SerializedName("id")
    private String id;
    @SerializedName("university_logo_url")
    private UniversityLogos logoUrl;
    @SerializedName("university_phone")
    private String phone;
    /**
     * An int flag read from "is_microsoft_login_enable". setMicrosoftLoginEnabled writes this
     * field, while setMicrosoftLoginEnable writes the separate unannotated microsoftLoginEnable.
     */
    @SerializedName("is_microsoft_login_enable")
    private int microsoftLoginEnabled;

    public String getModSubmissionType() {
        return this.modSubmissionType;
    }

    public String getWidgetLogo() {
        return this.widgetLogo;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public UniversityConfig getColor() {
        return this.color;
    }

    public void setWidgetLogo(String widgetLogo) {
        this.widgetLogo = widgetLogo;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return this.shortName;
    }

    public String getSupportEmail() {
        return this.supportEmail;
    }

    public void setMicrosoftLoginEnabled(int microsoftLoginEnabled) {
        this.microsoftLoginEnabled = microsoftLoginEnabled;
    }

    private String widgetUrl;
    private String universityShortName;
    private int microsoftLoginEnable;

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

    /**
     * Writes both universityShortName and shortName, so getShortName returns this value
     * afterwards. For example, setting "abc" makes getShortName give "abc".
     */
    public void setUniversityShortName(String universityShortName) {
        this.universityShortName = universityShortName;
        this.shortName = universityShortName;
    }

    public void setMicrosoftLoginEnable(int microsoftLoginEnable) {
        this.microsoftLoginEnable = microsoftLoginEnable;
    }
}
