/*
 * Holds seven string slots, text1 to text7, each with a getter and a setter. Two further setters
 * accept an argument and discard it. Six more fields take file details, an assignment server id
 * and a mod name through their own setters, and the class never reads them.
 */
package com.talbevel.app.bean;

public class TextRecordSeven {

    private String text4;

    public String getText4()
    { return text4; }


    // Value is not stored.
    public void setIgnoredText(String text) { }

    // Setters
    public void setText4(String text4) { this.text4 = text4; }
    private String text3;

    public String getText3()
    { return text3; }

    // Setters
    public void setText3(String text3) { this.text3 = text3; }
    private String text2;

    public String getText2()
    { return text2; }


    // Value is not stored.
    public void setIgnoredNote(String note) { }

    // Setters
    public void setText2(String text2) { this.text2 = text2; }
    private String text1;

    public String getText1()
    { return text1; }

    // Setters
    public void setText1(String text1) { this.text1 = text1; }
    private String text6;

    public String getText6()
    { return text6; }

    // Setters
    public void setText6(String text6) { this.text6 = text6; }
    private String text7;

    public String getText7()
    { return text7; }

    // Setters
    public void setText7(String text7) { this.text7 = text7; }
    private String text5;

    public String getText5()
    { return text5; }

    // Setters
    public void setText5(String text5) { this.text5 = text5; }

    /**
     * The file size is kept as text like the other file details, so no numeric parsing happens
     * here.
     */
    private String fileUrl;
    private String fileSize;
    private String fileName;
    private String fileId;
    private String assignmentServerId;
    private String modName;

    /**
     * Stores the URL string as given, with no format check.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setAssignmentServerId(String assignmentServerId) {
        this.assignmentServerId = assignmentServerId;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }
}
