/*
 * Holds a topic-style record as numbered text slots, text1 to text17, each with a getter and a
 * setter, plus setter-only placeholder fields. Named getters read fixed slots: summary and topic
 * id from text1, course id from text2, course name from text3 and topic completion from text6.
 * Which slot a caller fills therefore decides what those named getters return.
 */
package com.talbevel.app.bean;

public class TextItem2 {

    private String text7;

    public String getText7()
    { return text7; }

    // Setters
    public void setText7(String text7) {
        this.text7 = text7;
    }
    private String text15;

    public String getText15()
    { return text15; }

    // Setters
    public void setText15(String text15) {
        this.text15 = text15;
    }
    private String text13;

    public String getText13()
    { return text13; }

    // Setters
    public void setText13(String text13) {
        this.text13 = text13;
    }
    private String text17;

    public String getText17()
    { return text17; }

    // Setters
    public void setText17(String text17) {
        this.text17 = text17;
    }
    private String text16;

    public String getText16()
    { return text16; }

    // Setters
    public void setText16(String text16) {
        this.text16 = text16;
    }
    private String text11;

    public String getText11()
    { return text11; }

    // Setters
    public void setText11(String text11) {
        this.text11 = text11;
    }
    private String text12;

    public String getText12()
    { return text12; }

    // Setters
    public void setText12(String text12) {
        this.text12 = text12;
    }
    private String text10;

    public String getText10()
    { return text10; }

    // Setters
    public void setText10(String text10) {
        this.text10 = text10;
    }
    private String text9;

    public String getText9()
    { return text9; }

    // Setters
    public void setText9(String text9) {
        this.text9 = text9;
    }
    private String text14;

    public String getText14()
    { return text14; }

    // Setters
    public void setText14(String text14) {
        this.text14 = text14;
    }
    private String text6;

    public String getText6()
    { return text6; }

    // Setters
    public void setText6(String text6) {
        this.text6 = text6;
    }
    private String text5;

    public String getText5()
    { return text5; }

    // Setters
    public void setText5(String text5) {
        this.text5 = text5;
    }
    private String text8;

    public String getText8()
    { return text8; }

    // Setters
    public void setText8(String text8) {
        this.text8 = text8;
    }
    private String text3;

    public String getText3()
    { return text3; }

    // Setters
    public void setText3(String text3) {

        this.text3 = text3;
    }
    private String text4;

    public String getText4()
    { return text4; }

    // Setters
    public void setText4(String text4) {
        this.text4 = text4;
    }
    private String text1;

    public String getText1()
    { return text1; }

    // Setters
    public void setText1(String text1) {
        this.text1 = text1;
    }
    private String text2;

    public String getText2()
    { return text2; }

    // Setters
    public void setText2(String text2) {
        this.text2 = text2;
    }
    public void setIgnoredText(String text) {
        // Value is not stored.
    }

    public void setIgnoredFlag(boolean flag) {
        // Value is not stored.
    }

    public void setIgnoredNote(String note) {
        // Value is not stored.
    }

    private boolean placeholderB;
    private String placeholderC;
    private boolean activated;
    private String placeholderA;

    public void setPlaceholderB(boolean placeholderB) {
        this.placeholderB = placeholderB;
    }

    public void setPlaceholderC(String placeholderC) {
        this.placeholderC = placeholderC;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setPlaceholderA(String placeholderA) {
        this.placeholderA = placeholderA;
    }

    /**
     * getSummary and getTopicId both return text1, so the record holds only one value for the two
     * at a time.
     */
    public String getSummary() {
        return text1;
    }

    /**
     * Reads the same slot as getSummary, so setText1 changes both results at once.
     */
    public String getTopicId() {
        return text1;
    }

    /**
     * Topic completion is read from text6 as stored text, with no numeric conversion.
     */
    public String getTopicCompletion() {
        return text6;
    }

    /**
     * The course name comes from text3 and the course id from text2, so swapping the two setText
     * calls swaps these results.
     */
    public String getCourseName() {
        return text3;
    }

    public String getCourseId() {
        return text2;
    }
}
