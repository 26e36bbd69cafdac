package com.talbevel.app.bean;

/**
 * Eighteen independent string slots, each with a getter and a setter. All start null, and setters
 * store values as passed, so null and empty strings stay distinct. Getters return the stored
 * reference with no default substituted.
 */
public class EighteenStringBean {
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
    private String seventeenthText;
    private String eighteenthText;

    public void setThirteenthText(String thirteenthText) {
        this.thirteenthText = thirteenthText;
    }

    public void setFourteenthText(String fourteenthText) {
        this.fourteenthText = fourteenthText;
    }

    public void setFifteenthText(String fifteenthText) {
        this.fifteenthText = fifteenthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setEleventhText(String eleventhText) {
        this.eleventhText = eleventhText;
    }

    public void setNinthText(String ninthText) {
        this.ninthText = ninthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public void setSeventeenthText(String seventeenthText) {
        this.seventeenthText = seventeenthText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public String getEighteenthText() {
        return eighteenthText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public String getSixteenthText() {
        return sixteenthText;
    }

    public String getTenthText() {
        return tenthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getEighthText() {
        return eighthText;
    }

    public String getTwelfthText() {
        return twelfthText;
    }

    public String getThirteenthText() {
        return thirteenthText;
    }

    public String getFourteenthText() {
        return fourteenthText;
    }

    public String getFifteenthText() {
        return fifteenthText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSeventhText() {
        return seventhText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getEleventhText() {
        return eleventhText;
    }

    public String getNinthText() {
        return ninthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public String getSeventeenthText() {
        return seventeenthText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    public void setEighteenthText(String eighteenthText) {
        this.eighteenthText = eighteenthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setSixteenthText(String sixteenthText) {
        this.sixteenthText = sixteenthText;
    }

    public void setTenthText(String tenthText) {
        this.tenthText = tenthText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setEighthText(String eighthText) {
        this.eighthText = eighthText;
    }

    public void setTwelfthText(String twelfthText) {
        this.twelfthText = twelfthText;
    }
}
