/*
 * Twelve slots, eleven strings and an int in the ninth place, used to hold a chat post by
 * position. Writers can fill them with lettered, numbered or named chat setters. Readers use
 * getFieldX, the numbered getters, or getStatus and getServerPostId, all over the same fields.
 * setMessageType is the one method that converts anything: it turns message-type text into the int
 * slot I.
 */
package com.talbevel.app.bean;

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
     * ninthNumber is the int slot I. It is 0 until set, which is also the value setMessageType
     * stores for null or empty text.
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

    /**
     * The numbered setters write the same fields as the lettered and named ones, so
     * setSixthText(x) is the same as setFieldF(x) and setCourseId(x).
     */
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

    /*
     * getFieldA/setFieldA to getFieldL/setFieldL address the twelve slots in order (I is the
     * number slot). A chat post carries A chat room id, B parent flag, C subject, D user id,
     * E message, F course id, G reply status, H server post id, I message type, J local time
     * and L file name.
     */
    public String getFieldA() {
        // getFieldA, getFirstText and setChatRoomId all address this one field.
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

    public int getFieldI() {
        return ninthNumber;
    }

    public void setFieldI(int value) {
        this.ninthNumber = value;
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

    /**
     * The named chat setters are plain assignments into slots A to F, J and L; for example,
     * setExtra writes slot C, the subject, and setFlag writes slot B, the parent flag.
     */
    public void setChatRoomId(String value) {
        this.firstText = value;
    }

    public void setFlag(String value) {
        this.secondText = value;
    }

    public void setExtra(String value) {
        this.thirdText = value;
    }

    public void setUserId(String value) {
        this.fourthText = value;
    }

    public void setMessageText(String value) {
        this.fifthText = value;
    }

    public void setCourseId(String value) {
        this.sixthText = value;
    }

    /**
     * Writes slot J, the local time, as text.
     */
    public void setTimestamp(String value) {
        this.tenthText = value;
    }

    /**
     * Writes slot L. Slot K has no named setter, so it is set only through setFieldK or
     * setEleventhText.
     */
    public void setFileName(String value) {
        this.twelfthText = value;
    }

    /**
     * getStatus reads slot G, the reply status, and getServerPostId reads slot H. Neither has a
     * named setter, so both are filled through the lettered or numbered setters.
     */
    public String getStatus() {
        return seventhText;
    }

    public String getServerPostId() {
        return eighthText;
    }

    /**
     * The message type as text ("1" to "4"); kept as the number the upload switches on.
     */
    public void setMessageType(String messageType) {
        // null or "" yields 0. Otherwise Integer.parseInt runs, so "3" stores 3, while text such
        // as " 3" or "3a" throws NumberFormatException and leaves the old value in place.
        this.ninthNumber = (messageType == null || messageType.isEmpty()) ? 0 : Integer.parseInt(messageType);
    }
}
