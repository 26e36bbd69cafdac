/*
 * Eight text slots, filled by position through setFieldA to setFieldH and read back by named
 * update-check getters, each fixed to one slot. The numbered setters reach the same fields, so
 * setFirstText and setFieldA are interchangeable. Nothing is parsed: the version code, force
 * install, clean flag and size all stay strings.
 */
package com.talbevel.app.bean;

public class OctetStringBean {
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;
    private String sixthText;
    private String seventhText;
    private String eighthText;

    public String getFourthText() {
        return fourthText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getEighthText() {
        return eighthText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSeventhText() {
        return seventhText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setEighthText(String eighthText) {
        this.eighthText = eighthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    /**
     * ignoreFirst and ignoreSecond store nothing.
     */
    public void ignoreFirst(String first) {
    }

    public void ignoreSecond(String second) {
    }

    /*
     * setFieldA to setFieldH fill the eight slots in order. For an apk update check they hold:
     * A version code, B apk path, C force install, D clean content flag, E size, F what is new,
     * G build name, H query xml path.
     */
    public void setFieldA(String value) {
        this.firstText = value;
    }

    public void setFieldB(String value) {
        this.secondText = value;
    }

    public void setFieldC(String value) {
        this.thirdText = value;
    }

    public void setFieldD(String value) {
        this.fourthText = value;
    }

    public void setFieldE(String value) {
        this.fifthText = value;
    }

    public void setFieldF(String value) {
        this.sixthText = value;
    }

    public void setFieldG(String value) {
        this.seventhText = value;
    }

    public void setFieldH(String value) {
        this.eighthText = value;
    }

    /**
     * Returns slot A as text, so comparing versions needs a parse by the caller, which must also
     * handle null when slot A was never set.
     */
    public String getVersionCode() {
        return firstText;
    }

    /**
     * Reads slot B and returns it unchanged, with no URL check.
     */
    public String getApkUrl() {
        return secondText;
    }

    /**
     * getForceInstall and getCleanedFlag return flag text from slots C and D, not booleans.
     */
    public String getForceInstall() {
        return thirdText;
    }

    public String getCleanedFlag() {
        return fourthText;
    }

    /**
     * The size is slot E, kept as text.
     */
    public String getApkSize() {
        return fifthText;
    }

    public String getWhatsNewFeature() {
        return sixthText;
    }

    /**
     * getBuildName reads slot G, and getWhatsNewFeature reads slot F.
     */
    public String getBuildName() {
        return seventhText;
    }

    /**
     * Reads slot H, the eighth text.
     */
    public String getQueriesPath() {
        return eighthText;
    }
}
