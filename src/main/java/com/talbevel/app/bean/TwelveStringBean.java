package com.talbevel.app.bean;

/**
 * Eleven string slots plus one int in the ninth position. Strings start null and the int starts at
 * 0, so callers cannot tell an unset number from a real zero.
 */
public class TwelveStringBean {
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;
    private String sixthText;
    private String seventhText;
    private String eighthText;
    /**
     * The only non-string slot. setNinthNumber takes an int, so a text value must be parsed by the
     * caller before it is stored.
     */
    private int ninthNumber;
    private String tenthText;
    private String eleventhText;
    private String twelfthText;

    public String getSixthText() {
        return sixthText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getTenthText() {
        return tenthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public int getNinthNumber() {
        return ninthNumber;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getEighthText() {
        return eighthText;
    }

    public String getSeventhText() {
        return seventhText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getTwelfthText() {
        return twelfthText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public String getEleventhText() {
        return eleventhText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setTenthText(String tenthText) {
        this.tenthText = tenthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public void setNinthNumber(int ninthNumber) {
        this.ninthNumber = ninthNumber;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setEighthText(String eighthText) {
        this.eighthText = eighthText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setTwelfthText(String twelfthText) {
        this.twelfthText = twelfthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }
}
