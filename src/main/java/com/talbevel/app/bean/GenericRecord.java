package com.talbevel.app.bean;

/**
 * Ten string slots and one int in the tenth position. Strings start null and the int starts at 0,
 * so an unset number reads the same as a real zero. Values are stored exactly as passed.
 */
public class GenericRecord {
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;
    private String sixthText;
    private String seventhText;
    private String eighthText;
    private String ninthText;
    /**
     * The only non-string slot. setTenthNumber takes an int, so text must be parsed before it is
     * stored.
     */
    private int tenthNumber;
    private String eleventhText;

    public String getSeventhText() {
        return seventhText;
    }

    public String getNinthText() {
        return ninthText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public int getTenthNumber() {
        return tenthNumber;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getEleventhText() {
        return eleventhText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getEighthText() {
        return eighthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    public void setNinthText(String ninthText) {
        this.ninthText = ninthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setTenthNumber(int tenthNumber) {
        this.tenthNumber = tenthNumber;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setEleventhText(String eleventhText) {
        this.eleventhText = eleventhText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setEighthText(String eighthText) {
        this.eighthText = eighthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }
}
