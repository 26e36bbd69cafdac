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

    private String fieldA;
    private String fieldF;
    private String fieldH;
    private String fieldP;
    private String fieldK;
    private String fieldB;
    private String surveyName;
    private String courseId;
    private String timeModified;
    private String name;
    private String modifiedTime;
    private String fieldO;
    private String fieldL;
    private String surveyId;
    private String id;
    private String fieldC;
    private String fieldD;
    private String fieldE;
    private String fieldG;
    private String fieldI;
    private String fieldJ;
    private String fieldM;
    private String fieldN;

    public String getFieldA() {
        return fieldA;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public void setFieldF(String fieldF) {
        this.fieldF = fieldF;
    }

    public String getFieldF() {
        return fieldF;
    }

    public void setFieldH(String fieldH) {
        this.fieldH = fieldH;
    }

    public String getFieldH() {
        return fieldH;
    }

    public void setFieldP(String fieldP) {
        this.fieldP = fieldP;
    }

    public String getFieldK() {
        return fieldK;
    }

    public void setFieldK(String fieldK) {
        this.fieldK = fieldK;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public String getFieldB() {
        return fieldB;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public String getName() {
        return name;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getFieldO() {
        return fieldO;
    }

    public void setFieldO(String fieldO) {
        this.fieldO = fieldO;
    }

    public String getFieldL() {
        return fieldL;
    }

    public void setFieldL(String fieldL) {
        this.fieldL = fieldL;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getId() {
        return id;
    }

    public String getFieldC() {
        return fieldC;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public String getFieldD() {
        return fieldD;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public String getFieldE() {
        return fieldE;
    }

    public void setFieldE(String fieldE) {
        this.fieldE = fieldE;
    }

    public String getFieldG() {
        return fieldG;
    }

    public void setFieldG(String fieldG) {
        this.fieldG = fieldG;
    }

    public String getFieldI() {
        return fieldI;
    }

    public void setFieldI(String fieldI) {
        this.fieldI = fieldI;
    }

    public String getFieldJ() {
        return fieldJ;
    }

    public void setFieldJ(String fieldJ) {
        this.fieldJ = fieldJ;
    }

    public String getFieldM() {
        return fieldM;
    }

    public void setFieldM(String fieldM) {
        this.fieldM = fieldM;
    }

    public String getFieldN() {
        return fieldN;
    }

    public void setFieldN(String fieldN) {
        this.fieldN = fieldN;
    }
}
