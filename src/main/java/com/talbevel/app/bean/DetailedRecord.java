/*
 * Holds a detailed module record as numbered text slots, a list of ContentItem2 entries and three
 * separately stored ids. Named getters read fixed slots: server id and id from text1, URL from
 * text2, name from text3, mod name from text4, type from text5, cmid from text6, summary from
 * text7, status from text8, the two checksums from text9 and text10, and link module type and id
 * from text14 and text15. Course id, modified time and topic id bypass the slots and have their
 * own setters.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

import java.util.List;

public class DetailedRecord {

    private String text6;

    public String getText6()
    { return text6; }

    // Setters
    public void setText6(String text6) { this.text6 = text6; }
    /**
     * Holds the list reference exactly as passed, with no copy, and stays null until setItems
     * runs.
     */
    private List<ContentItem2> items;

    public List<ContentItem2> getItems()
    { return items; }

    // Setters
    public void setItems(List<ContentItem2> items) { this.items = items; }
    private String text11;

    public String getText11()
    { return text11; }

    // Setters
    public void setText11(String text11) { this.text11 = text11; }
    private String text7;

    public String getText7()
    { return text7; }

    // Setters
    public void setText7(String text7) { this.text7 = text7; }
    private String text15;

    public String getText15()
    { return text15; }

    // Setters
    public void setText15(String text15) { this.text15 = text15; }
    private String text14;

    public String getText14()
    { return text14; }

    // Setters
    public void setText14(String text14) { this.text14 = text14; }
    private String text12;

    public String getText12()
    { return text12; }

    // Setters
    public void setText12(String text12) { this.text12 = text12; }
    private String text5;

    public String getText5()
    { return text5; }

    // Setters
    public void setText5(String text5) { this.text5 = text5; }
    private String text4;

    public String getText4()
    { return text4; }

    // Setters
    public void setText4(String text4) { this.text4 = text4; }
    private String text10;

    public String getText10()
    { return text10; }

    // Setters
    public void setText10(String text10) { this.text10 = text10; }
    private String text9;

    public String getText9()
    { return text9; }

    // Setters
    public void setText9(String text9) { this.text9 = text9; }
    private String text8;

    public String getText8()
    { return text8; }

    // Setters
    public void setText8(String text8) { this.text8 = text8; }
    private String text13;

    public String getText13()
    { return text13; }

    // Setters
    public void setText13(String text13) { this.text13 = text13; }
    private String text1;

    public String getText1()
    { return text1; }

    // Setters
    public void setText1(String text1) { this.text1 = text1; }
    private String text2;

    public String getText2()
    { return text2; }

    // Setters
    public void setText2(String text2) { this.text2 = text2; }
    private String text3;

    public String getText3()
    { return text3; }

    // Setters
    public void setText3(String text3) { this.text3 = text3; }
    /**
     * These three ids sit outside the text slots. setCourseId, setModifiedTime and setTopicId fill
     * them, and getters with different names read them back.
     */
    private String courseId;
    private String modifiedTime;
    private String topicId;

    /**
     * getServerId and getId both return text1, so setText1 changes both results at once.
     */
    public String getServerId() {
        return text1;
    }

    public String getName() {
        return text3;
    }

    /**
     * Reads modifiedTime, which only setModifiedTime fills; no setTextN call affects it.
     */
    public String getModifiedDate() {
        return modifiedTime;
    }

    public String getLinkModuleType() {
        return text14;
    }

    public String getStatus() {
        return text8;
    }

    /**
     * getChecksum reads text10 while getCalculatedChecksum reads text9, so the two checksums are
     * independent values held in different slots.
     */
    public String getChecksum() {
        return text10;
    }

    public String getModName() {
        return text4;
    }

    public String getLinkModuleId() {
        return text15;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * The cmid comes from text6, a slot separate from the server id in text1.
     */
    public String getCmid() {
        return text6;
    }

    public String getId() {
        return text1;
    }

    /**
     * Returns the value given to setCourseId, not any text slot.
     */
    public String getCourseServerId() {
        return courseId;
    }

    public String getTopicServerId() {
        return topicId;
    }

    public String getCalculatedChecksum() {
        return text9;
    }

    /**
     * Returns the same list reference as getItems, so changes a caller makes to it show in this
     * record.
     */
    public List<ContentItem2> getContents() {
        return items;
    }

    public String getSummary() {
        return text7;
    }

    public String getModUrl() {
        return text2;
    }

    public String getModType() {
        return text5;
    }
}
