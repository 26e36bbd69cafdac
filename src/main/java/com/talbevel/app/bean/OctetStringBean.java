package com.talbevel.app.bean;

/**
 * Eight independent string slots. Each getter returns null until its setter runs, and setters
 * store values as passed, so null and empty strings stay distinct.
 */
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
     * Stores nothing; the argument is dropped.
     */
    public void ignoreFirst(String first) {
    }

    public void ignoreSecond(String second) {
    }

    private String versionCode;
    private String buildName;
    private String apkSize;
    private String apkUrl;
    private String forceInstall;
    private String whatsNewFeature;
    private String queriesPath;
    private String fieldB;
    private String fieldC;
    private String fieldA;
    private String fieldD;
    private String fieldE;
    private String fieldF;
    private String fieldG;
    private String fieldH;
    private String cleanedFlag;

    public String getVersionCode() {
        return versionCode;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getApkSize() {
        return apkSize;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getForceInstall() {
        return forceInstall;
    }

    public String getWhatsNewFeature() {
        return whatsNewFeature;
    }

    public String getQueriesPath() {
        return queriesPath;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public void setFieldE(String fieldE) {
        this.fieldE = fieldE;
    }

    public void setFieldF(String fieldF) {
        this.fieldF = fieldF;
    }

    public void setFieldG(String fieldG) {
        this.fieldG = fieldG;
    }

    public void setFieldH(String fieldH) {
        this.fieldH = fieldH;
    }

    public String getCleanedFlag() {
        return cleanedFlag;
    }
}
