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

    private String fieldG;
    private int fieldI;
    private String fieldH;
    private String fieldB;
    private String fieldD;
    private String fieldF;
    private String fieldA;
    private String fieldC;
    private String fieldE;
    private String fieldJ;
    private String fieldK;
    private String serverPostId;
    private String fieldL;
    private String status;
    private String userId;
    private String courseId;
    private String chatRoomId;
    private String flag;
    private String extra;
    private String messageText;
    private String timestamp;
    private String fileName;
    private String messageType;

    public String getFieldG() {
        return fieldG;
    }

    public void setFieldG(String fieldG) {
        this.fieldG = fieldG;
    }

    public int getFieldI() {
        return fieldI;
    }

    public void setFieldI(int fieldI) {
        this.fieldI = fieldI;
    }

    public String getFieldH() {
        return fieldH;
    }

    public void setFieldH(String fieldH) {
        this.fieldH = fieldH;
    }

    public String getFieldB() {
        return fieldB;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public String getFieldD() {
        return fieldD;
    }

    public void setFieldF(String fieldF) {
        this.fieldF = fieldF;
    }

    public String getFieldF() {
        return fieldF;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public String getFieldA() {
        return fieldA;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public String getFieldC() {
        return fieldC;
    }

    public void setFieldE(String fieldE) {
        this.fieldE = fieldE;
    }

    public String getFieldE() {
        return fieldE;
    }

    public void setFieldJ(String fieldJ) {
        this.fieldJ = fieldJ;
    }

    public String getFieldJ() {
        return fieldJ;
    }

    public String getFieldK() {
        return fieldK;
    }

    public String getServerPostId() {
        return serverPostId;
    }

    public void setFieldL(String fieldL) {
        this.fieldL = fieldL;
    }

    public String getFieldL() {
        return fieldL;
    }

    public String getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
