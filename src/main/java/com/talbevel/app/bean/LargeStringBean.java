package com.talbevel.app.bean;

/**
 * Nineteen independent string slots, each with one getter and one setter. All start null except
 * sixteenthText, and values are stored as passed with no checks.
 */
public class LargeStringBean {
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
    /**
     * Starts as an empty string, so getSixteenthText returns non-null until setSixteenthText(null)
     * is called. Callers that test slots for null see a different default here than in the other
     * eighteen.
     */
    private String sixteenthText = "";
    private String seventeenthText;
    private String eighteenthText;
    private String nineteenthText;

    public void setEighthText(String eighthText) {
        this.eighthText = eighthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    public void setFourteenthText(String fourteenthText) {
        this.fourteenthText = fourteenthText;
    }

    public void setTwelfthText(String twelfthText) {
        this.twelfthText = twelfthText;
    }

    public void setThirteenthText(String thirteenthText) {
        this.thirteenthText = thirteenthText;
    }

    public void setTenthText(String tenthText) {
        this.tenthText = tenthText;
    }

    public void setNinthText(String ninthText) {
        this.ninthText = ninthText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setEighteenthText(String eighteenthText) {
        this.eighteenthText = eighteenthText;
    }

    public void setEleventhText(String eleventhText) {
        this.eleventhText = eleventhText;
    }

    public String getSixteenthText() {
        return sixteenthText;
    }

    public String getFifteenthText() {
        return fifteenthText;
    }

    public String getSeventeenthText() {
        return seventeenthText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getNineteenthText() {
        return nineteenthText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getEighthText() {
        return eighthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public String getSeventhText() {
        return seventhText;
    }

    public String getFourteenthText() {
        return fourteenthText;
    }

    public String getTwelfthText() {
        return twelfthText;
    }

    public String getThirteenthText() {
        return thirteenthText;
    }

    public String getTenthText() {
        return tenthText;
    }

    public String getNinthText() {
        return ninthText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getEighteenthText() {
        return eighteenthText;
    }

    public String getEleventhText() {
        return eleventhText;
    }

    public void setSixteenthText(String sixteenthText) {
        this.sixteenthText = sixteenthText;
    }

    public void setFifteenthText(String fifteenthText) {
        this.fifteenthText = fifteenthText;
    }

    public void setSeventeenthText(String seventeenthText) {
        this.seventeenthText = seventeenthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setNineteenthText(String nineteenthText) {
        this.nineteenthText = nineteenthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }
}
