/*
 * Eleven positional slots: ten strings plus one int in the tenth place, with numbered, lettered
 * and named accessors that all point at the same fields. The named answer and choice methods are
 * aliases. getAnswerId and getChoiceLabel read slot A, and getAnswerText, getAnswerValue and
 * getChoiceText all read slot B, so one write to slot B changes all three. Values are stored as
 * given, with no parsing or checks.
 */
package com.talbevel.app.bean;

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
     * tenthNumber is the only primitive slot. Until it is set it reads 0, not null, so a zero
     * choice group cannot be told apart from one that was never set.
     */
    private int tenthNumber;
    private String eleventhText;

    /**
     * Slots D to H have no named accessor, so only the numbered and lettered methods reach them.
     */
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

    /*
     * getFieldA/setFieldA to getFieldK/setFieldK address the slots in order (J is the number slot).
     * For a quiz answer choice: A id, B choice text, C correct flag, I grade, J choice group,
     * K choice question.
     */
    public String getFieldA() {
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

    /**
     * Slot C holds the correct flag as text, and no boolean conversion is made here.
     */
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

    /**
     * Slot J is typed int, unlike every other lettered accessor here, so getFieldJ and setFieldJ
     * take and return int, and a caller holding text must parse it first.
     */
    public int getFieldJ() {
        return tenthNumber;
    }

    public void setFieldJ(int value) {
        this.tenthNumber = value;
    }

    public String getFieldK() {
        return eleventhText;
    }

    public void setFieldK(String value) {
        this.eleventhText = value;
    }

    /**
     * getAnswerId and getChoiceLabel both return firstText, the slot A id.
     */
    public String getAnswerId() {
        return firstText;
    }

    /**
     * getAnswerText and getAnswerValue return the same secondText, because there is no separate
     * value field.
     */
    public String getAnswerText() {
        return secondText;
    }

    public String getAnswerValue() {
        return secondText;
    }

    public String getChoiceLabel() {
        return firstText;
    }

    public String getChoiceText() {
        return secondText;
    }

    /**
     * Writes secondText, so it also changes getAnswerText, getAnswerValue and getFieldB. For
     * example, after setChoiceText("B") all four of those return "B".
     */
    public void setChoiceText(String value) {
        this.secondText = value;
    }

    /**
     * The grade is kept as text in slot I, which setGrade and setFieldI share.
     */
    public String getGrade() {
        return ninthText;
    }

    public void setGrade(String value) {
        this.ninthText = value;
    }
}
