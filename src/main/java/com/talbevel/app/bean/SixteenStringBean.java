/*
 * Sixteen text slots that a record can be packed into by position. Numbered accessors, lettered
 * getFieldA to getFieldP pairs and a few named survey getters all work over the same fields. The
 * named getters read only slots A, B, H and P, so the remaining slots are reachable through the
 * numbered and lettered methods alone. No value is parsed or checked, and an unset slot reads as
 * null.
 */
package com.talbevel.app.bean;

public class SixteenStringBean {
    /**
     * Field order is the contract: firstText is slot A and sixteenthText is slot P, and the named
     * getters below hard-code these positions.
     */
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

    /**
     * The numbered setters store into the same fields as the lettered ones, so setTenthText(x) and
     * setFieldJ(x) are the same write.
     */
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
     * Stores nothing and leaves every slot as it was.
     */
    public void ignoreFirst(String first) {
    }

    public void setSixteenthText(String sixteenthText) {
        this.sixteenthText = sixteenthText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    /**
     * setSecondText and setFieldB both write the survey name slot.
     */
    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setThirteenthText(String thirteenthText) {
        this.thirteenthText = thirteenthText;
    }

    /**
     * Writes slot A, so it changes what getSurveyId and getId return.
     */
    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    /*
     * getFieldA/setFieldA to getFieldP/setFieldP address the sixteen slots in order. A survey
     * queued for the activity wall carries A survey id, B survey name, H time and P course id.
     */
    public String getFieldA() {
        // getFieldA, getFirstText, getSurveyId and getId all read this one field.
        return firstText;
    }

    public void setFieldA(String value) {
        this.firstText = value;
    }

    /**
     * Slot B, which getSurveyName and getName also read.
     */
    public String getFieldB() {
        return secondText;
    }

    public void setFieldB(String value) {
        this.secondText = value;
    }

    public String getFieldC() {
        return thirdText;
    }

    public void setFieldC(String value) {
        this.thirdText = value;
    }

    public String getFieldD() {
        return fourthText;
    }

    public void setFieldD(String value) {
        this.fourthText = value;
    }

    public String getFieldE() {
        return fifthText;
    }

    public void setFieldE(String value) {
        this.fifthText = value;
    }

    public String getFieldF() {
        return sixthText;
    }

    public void setFieldF(String value) {
        this.sixthText = value;
    }

    public String getFieldG() {
        return seventhText;
    }

    public void setFieldG(String value) {
        this.seventhText = value;
    }

    /**
     * Slot H, which getTimeModified and getModifiedTime also read.
     */
    public String getFieldH() {
        return eighthText;
    }

    public void setFieldH(String value) {
        this.eighthText = value;
    }

    public String getFieldI() {
        return ninthText;
    }

    public void setFieldI(String value) {
        this.ninthText = value;
    }

    public String getFieldJ() {
        return tenthText;
    }

    public void setFieldJ(String value) {
        this.tenthText = value;
    }

    public String getFieldK() {
        return eleventhText;
    }

    public void setFieldK(String value) {
        this.eleventhText = value;
    }

    public String getFieldL() {
        return twelfthText;
    }

    public void setFieldL(String value) {
        this.twelfthText = value;
    }

    public String getFieldM() {
        return thirteenthText;
    }

    public void setFieldM(String value) {
        this.thirteenthText = value;
    }

    public String getFieldN() {
        return fourteenthText;
    }

    public void setFieldN(String value) {
        this.fourteenthText = value;
    }

    public String getFieldO() {
        return fifteenthText;
    }

    public void setFieldO(String value) {
        this.fifteenthText = value;
    }

    /**
     * Slot P, which getCourseId also reads.
     */
    public String getFieldP() {
        return sixteenthText;
    }

    public void setFieldP(String value) {
        this.sixteenthText = value;
    }

    /**
     * getSurveyId and getId are two names for slot A, so a writer using setFieldA and a reader
     * using getId meet in the same field.
     */
    public String getSurveyId() {
        return firstText;
    }

    public String getId() {
        return firstText;
    }

    /**
     * getSurveyName and getName both return slot B, which is written by setFieldB or
     * setSecondText.
     */
    public String getSurveyName() {
        return secondText;
    }

    public String getName() {
        return secondText;
    }

    /**
     * getTimeModified and getModifiedTime return slot H as stored text. Its format and units are
     * whatever the filler wrote, because no conversion happens here.
     */
    public String getTimeModified() {
        return eighthText;
    }

    public String getModifiedTime() {
        return eighthText;
    }

    /**
     * Reads slot P, the sixteenth slot, so filling only the first fifteen slots leaves it null.
     */
    public String getCourseId() {
        return sixteenthText;
    }
}
