/*
 * Carries a server reply: text in firstText, a header value in secondText, a long and a boolean.
 * Most accessors are aliases, so getResponseString, getResponseJson, getResponseBody,
 * getResponseData, getResponseText, getCommentStatus, getStickyStatus, getFieldA and getFirstText
 * all return whatever the firstText setters wrote last.
 */
package com.talbevel.app.bean;

public class MixedBean {
    private String firstText;
    private String secondText;
    /**
     * thirdNumber and fourthFlag are primitives, so they read 0 and false until set. getFieldC and
     * isFieldD share them with the numbered accessors.
     */
    private long thirdNumber;
    private boolean fourthFlag;

    public String getSecondText() {
        return secondText;
    }

    public String getFirstText() {
        return firstText;
    }

    public long getThirdNumber() {
        return thirdNumber;
    }

    public boolean isFourthFlag() {
        return fourthFlag;
    }

    public void setFourthFlag(boolean fourthFlag) {
        this.fourthFlag = fourthFlag;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setThirdNumber(long thirdNumber) {
        this.thirdNumber = thirdNumber;
    }

    /**
     * The server reply text is kept in firstText; the accessors below are the names the callers use
     * for it.
     */
    public String getFieldA() {
        return firstText;
    }

    public void setFieldA(String fieldA) {
        this.firstText = fieldA;
    }

    public String getResponseString() {
        return firstText;
    }

    public void setResponseString(String responseString) {
        this.firstText = responseString;
    }

    public String getResponseJson() {
        return firstText;
    }

    public String getResponseBody() {
        return firstText;
    }

    public String getResponseData() {
        return firstText;
    }

    public String getResponseText() {
        return firstText;
    }

    /**
     * getCommentStatus and getStickyStatus return the whole reply text, not a parsed part of it,
     * so any status has to be extracted by the caller.
     */
    public String getCommentStatus() {
        return firstText;
    }

    public String getStickyStatus() {
        return firstText;
    }

    /**
     * secondText holds the response header value (the server checksum).
     */
    public String getFieldB() {
        return secondText;
    }

    public void setFieldB(String fieldB) {
        this.secondText = fieldB;
    }

    /**
     * setHeaderField, setFieldB and setSecondText all write secondText.
     */
    public void setHeaderField(String headerField) {
        this.secondText = headerField;
    }

    public long getFieldC() {
        return thirdNumber;
    }

    public void setFieldC(long fieldC) {
        this.thirdNumber = fieldC;
    }

    public boolean isFieldD() {
        return fourthFlag;
    }

    public void setFieldD(boolean fieldD) {
        this.fourthFlag = fieldD;
    }
}
