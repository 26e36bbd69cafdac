/*
 * Eighteen untyped string slots that a record can be packed into by position. The numbered
 * accessors, the lettered getFieldX/setFieldX pairs and the named quiz accessors are three views
 * over the same fields. One caller can fill the slots with setFieldA to setFieldR and another can
 * read them back with getName, getTimeOpen and the like, so both sides must agree on slot order.
 * Nothing is parsed or checked: numbers, flags and times stay text, and an unset slot reads as
 * null.
 */
package com.talbevel.app.bean;

public class EighteenStringBean {
    /**
     * Slot order is the contract here: firstText is slot A, eighteenthText is slot R, and the
     * named getters below hard-code these positions.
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
    /**
     * Slots D, E, F, P and R have no named quiz accessor, so only the numbered and lettered
     * methods reach them.
     */
    private String sixteenthText;
    private String seventeenthText;
    private String eighteenthText;

    /**
     * The numbered setters and getters are interchangeable with the lettered ones; for example,
     * setThirteenthText(x) and setFieldM(x) store into the same field.
     */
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

    /*
     * getFieldA/setFieldA to getFieldR/setFieldR address the eighteen slots in order (A the first
     * text, R the eighteenth). A quiz queued for update carries: A local id, B quiz server id,
     * C cmid, G name, H description, I practice flag, J max attempts, K open time, L close time,
     * M time limit, N overdue handling, O grace period, Q changed fields.
     */
    public String getFieldA() {
        // getFieldA, getFirstText and getId all read this one field.
        return firstText;
    }

    public void setFieldA(String value) {
        this.firstText = value;
    }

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

    public String getFieldP() {
        return sixteenthText;
    }

    public void setFieldP(String value) {
        this.sixteenthText = value;
    }

    public String getFieldQ() {
        return seventeenthText;
    }

    public void setFieldQ(String value) {
        this.seventeenthText = value;
    }

    public String getFieldR() {
        // Slot R is reachable only through getFieldR and getEighteenthText.
        return eighteenthText;
    }

    public void setFieldR(String value) {
        this.eighteenthText = value;
    }

    /**
     * getId returns slot A, the local id in the quiz layout. It does not return the quiz server
     * id, which sits in slot B and is set by setQuizId.
     */
    public String getId() {
        return firstText;
    }

    /**
     * Reads slot C, the same field that setCmId and setFieldC write.
     */
    public String getCmId() {
        return thirdText;
    }

    public String getName() {
        return seventhText;
    }

    public String getDescription() {
        return eighthText;
    }

    /**
     * Returns the stored text unchanged, because no boolean conversion happens here.
     */
    public String getIsPractice() {
        return ninthText;
    }

    /**
     * Slots J to O (max attempts through grace period) are text, so a caller that needs a number
     * must parse it and handle null or empty itself.
     */
    public String getMaxAttempts() {
        return tenthText;
    }

    /**
     * Open and close times are kept in slots K and L exactly as stored, and their format and units
     * are whatever the filler wrote.
     */
    public String getTimeOpen() {
        return eleventhText;
    }

    public String getTimeClose() {
        return twelfthText;
    }

    public String getTimeLimit() {
        return thirteenthText;
    }

    public String getOverdueHandling() {
        return fourteenthText;
    }

    public String getGracePeriod() {
        return fifteenthText;
    }

    /**
     * Reads slot Q, the changed-fields text. Slot P, which sits between grace period and this
     * slot, has no named reader.
     */
    public String getChangedFields() {
        return seventeenthText;
    }

    /**
     * Writes slot B, the quiz server id. No named getter matches it, so read it back with
     * getFieldB or getSecondText.
     */
    public void setQuizId(String quizId) {
        this.secondText = quizId;
    }

    /**
     * setCmId and setFieldC both write slot C, so whichever runs last decides what getCmId
     * returns.
     */
    public void setCmId(String cmId) {
        this.thirdText = cmId;
    }
}
