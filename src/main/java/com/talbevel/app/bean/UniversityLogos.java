package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * universityHeaderLog is parsed but has no getter. universityLogo may be null.
 */
public class UniversityLogos {
    @SerializedName("university_header_log")
    private ImageUrls universityHeaderLog;

    @SerializedName("university_logo")
    private ImageUrls universityLogo;

    /**
     * @return the universityLogo
     */
    public ImageUrls getUniversityLogo() {
        return universityLogo;
    }

    /**
     * The main university logo in its density variants.
     */
    public ImageUrls getHdpi() {
        return universityLogo;
    }
}
