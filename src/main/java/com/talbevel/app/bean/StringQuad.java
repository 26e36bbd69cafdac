package com.talbevel.app.bean;

/**
 * Four independent string slots. Each starts null and is stored exactly as passed, with no checks
 * or trimming.
 */
public class StringQuad {
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;

    public String getSecondText() {
        return secondText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    /**
     * Stores nothing; the argument is dropped.
     */
    public void ignoreFirst(String first) {
    }

    public void ignoreSecond(String second) {
    }

    private String serverId;
    private String modName;
    private String submissionTime;
    private String text;
    private String fieldD;
    private String fieldA;
    private String fieldC;
    private String fieldB;

    public String getServerId() {
        return serverId;
    }

    public String getModName() {
        return modName;
    }

    public String getSubmissionTime() {
        return submissionTime;
    }

    public String getText() {
        return text;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }
}
