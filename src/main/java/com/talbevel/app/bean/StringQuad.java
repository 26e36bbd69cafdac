/*
 * Four text slots, filled by position through setFieldA to setFieldD or the numbered setters. They
 * are read back through numbered getters or named submission getters, each fixed to one slot.
 * Values are stored as given, with no check.
 */
package com.talbevel.app.bean;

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
     * ignoreFirst and ignoreSecond store nothing.
     */
    public void ignoreFirst(String first) {
    }

    public void ignoreSecond(String second) {
    }

    /*
     * setFieldA to setFieldD fill the four slots in order. A pending assignment submission carries
     * A module name, B submission time, C submitted text and D assignment server id.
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

    public String getModName() {
        return firstText;
    }

    /**
     * Returns slot B as stored text, because no time parsing is done here.
     */
    public String getSubmissionTime() {
        return secondText;
    }

    /**
     * Reads slot C, the submitted text, unchanged.
     */
    public String getText() {
        return thirdText;
    }

    /**
     * Reads slot D, the fourth text, so a writer that fills only A to C leaves it null.
     */
    public String getServerId() {
        return fourthText;
    }
}
