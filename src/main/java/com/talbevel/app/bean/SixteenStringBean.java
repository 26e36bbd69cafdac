package com.talbevel.app.bean;

/**
 * Sixteen independent string slots, each null until its setter runs. Setters store values as
 * passed, keeping null, empty and whitespace strings apart, and no getter substitutes a default.
 */
public class SixteenStringBean {
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;
    private String sixthText;
    private String seventhText;
    private String eighthText;
    private String ninthText;
    private String tenthText;
    private String eleventhText;
    private String twelfthText;
    private String thirteenthText;
    private String fourteenthText;
    private String fifteenthText;
    private String sixteenthText;

    public void setTenthText(String tenthText) {
        this.tenthText = tenthText;
    }

    public void setFifteenthText(String fifteenthText) {
        this.fifteenthText = fifteenthText;
    }

    public void setEleventhText(String eleventhText) {
        this.eleventhText = eleventhText;
    }

    public void setTwelfthText(String twelfthText) {
        this.twelfthText = twelfthText;
    }

    public void setFourteenthText(String fourteenthText) {
        this.fourteenthText = fourteenthText;
    }

    public void setNinthText(String ninthText) {
        this.ninthText = ninthText;
    }

    public void setEighthText(String eighthText) {
        this.eighthText = eighthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public String getSeventhText() {
        return seventhText;
    }

    public String getSixteenthText() {
        return sixteenthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public String getThirteenthText() {
        return thirteenthText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public String getTenthText() {
        return tenthText;
    }

    public String getFifteenthText() {
        return fifteenthText;
    }

    public String getEleventhText() {
        return eleventhText;
    }

    public String getTwelfthText() {
        return twelfthText;
    }

    public String getFourteenthText() {
        return fourteenthText;
    }

    public String getNinthText() {
        return ninthText;
    }

    public String getEighthText() {
        return eighthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    /**
     * Changes no field; the argument is dropped.
     */
    public void ignoreFirst(String first) {
    }

    public void setSixteenthText(String sixteenthText) {
        this.sixteenthText = sixteenthText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setThirteenthText(String thirteenthText) {
        this.thirteenthText = thirteenthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }
}
