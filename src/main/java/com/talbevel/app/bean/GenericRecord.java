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

    private String fieldB;
    private String fieldI;
    private String fieldC;
    private String fieldA;
    private int fieldJ;
    private String fieldD;
    private String fieldE;
    private String fieldF;
    private String answerText;
    private String choiceText;
    private String fieldK;
    private String fieldG;
    private String fieldH;
    private String answerValue;
    private String grade;
    private String choiceLabel;
    private String answerId;

    public String getFieldB() {
        return fieldB;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public String getFieldI() {
        return fieldI;
    }

    public void setFieldI(String fieldI) {
        this.fieldI = fieldI;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public String getFieldC() {
        return fieldC;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public String getFieldA() {
        return fieldA;
    }

    public int getFieldJ() {
        return fieldJ;
    }

    public void setFieldJ(int fieldJ) {
        this.fieldJ = fieldJ;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public void setFieldE(String fieldE) {
        this.fieldE = fieldE;
    }

    public void setFieldF(String fieldF) {
        this.fieldF = fieldF;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setChoiceText(String choiceText) {
        this.choiceText = choiceText;
    }

    public void setFieldK(String fieldK) {
        this.fieldK = fieldK;
    }

    public String getFieldK() {
        return fieldK;
    }

    public void setFieldG(String fieldG) {
        this.fieldG = fieldG;
    }

    public void setFieldH(String fieldH) {
        this.fieldH = fieldH;
    }

    public String getAnswerValue() {
        return answerValue;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getChoiceLabel() {
        return choiceLabel;
    }

    public String getAnswerId() {
        return answerId;
    }
}
