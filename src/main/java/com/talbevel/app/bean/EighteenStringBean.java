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

    private String fieldO;
    private String fieldN;
    private String fieldE;
    private String fieldI;
    private String fieldG;
    private String fieldH;
    private String fieldK;
    private String fieldL;
    private String fieldM;
    private String fieldJ;
    private String fieldB;
    private String fieldC;
    private String fieldA;
    private String fieldD;
    private String fieldF;
    private String cmId;
    private String changedFields;
    private String name;
    private String description;
    private String isPractice;
    private String timeOpen;
    private String timeClose;
    private String timeLimit;
    private String maxAttempts;
    private String overdueHandling;
    private String gracePeriod;
    private String fieldQ;
    private String quizId;
    private String id;
    private String fieldR;
    private String fieldP;

    public String getFieldO() {
        return fieldO;
    }

    public void setFieldO(String fieldO) {
        this.fieldO = fieldO;
    }

    public String getFieldN() {
        return fieldN;
    }

    public void setFieldN(String fieldN) {
        this.fieldN = fieldN;
    }

    public String getFieldE() {
        return fieldE;
    }

    public void setFieldE(String fieldE) {
        this.fieldE = fieldE;
    }

    public void setFieldI(String fieldI) {
        this.fieldI = fieldI;
    }

    public String getFieldI() {
        return fieldI;
    }

    public String getFieldG() {
        return fieldG;
    }

    public void setFieldG(String fieldG) {
        this.fieldG = fieldG;
    }

    public String getFieldH() {
        return fieldH;
    }

    public void setFieldH(String fieldH) {
        this.fieldH = fieldH;
    }

    public String getFieldK() {
        return fieldK;
    }

    public void setFieldK(String fieldK) {
        this.fieldK = fieldK;
    }

    public String getFieldL() {
        return fieldL;
    }

    public void setFieldL(String fieldL) {
        this.fieldL = fieldL;
    }

    public String getFieldM() {
        return fieldM;
    }

    public void setFieldM(String fieldM) {
        this.fieldM = fieldM;
    }

    public String getFieldJ() {
        return fieldJ;
    }

    public void setFieldJ(String fieldJ) {
        this.fieldJ = fieldJ;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public String getFieldB() {
        return fieldB;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public String getFieldC() {
        return fieldC;
    }

    public String getFieldA() {
        return fieldA;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public String getFieldD() {
        return fieldD;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public String getFieldF() {
        return fieldF;
    }

    public void setFieldF(String fieldF) {
        this.fieldF = fieldF;
    }

    public String getCmId() {
        return cmId;
    }

    public void setCmId(String cmId) {
        this.cmId = cmId;
    }

    public String getChangedFields() {
        return changedFields;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIsPractice() {
        return isPractice;
    }

    public String getTimeOpen() {
        return timeOpen;
    }

    public String getTimeClose() {
        return timeClose;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public String getMaxAttempts() {
        return maxAttempts;
    }

    public String getOverdueHandling() {
        return overdueHandling;
    }

    public String getGracePeriod() {
        return gracePeriod;
    }

    public void setFieldQ(String fieldQ) {
        this.fieldQ = fieldQ;
    }

    public String getFieldQ() {
        return fieldQ;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getId() {
        return id;
    }

    public String getFieldR() {
        return fieldR;
    }

    public void setFieldR(String fieldR) {
        this.fieldR = fieldR;
    }

    public void setFieldP(String fieldP) {
        this.fieldP = fieldP;
    }

    public String getFieldP() {
        return fieldP;
    }
}
