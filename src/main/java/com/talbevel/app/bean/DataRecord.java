/*
 * Holds one module record as numbered text slots, plus a File, a module type string and a sync
 * status. Generic setters fill text1 to text13, and named getters read chosen slots: course id
 * from text1, module and entity id from text2, topic id from text3, modified time from text4,
 * sequence from text7 and visible status from text8. The slot a caller writes therefore decides
 * which named getter returns the value.
 */
package com.talbevel.app.bean;

import java.io.File;

public class DataRecord {

    private String text9;

    public String getText9()
    { return text9; }

    // Setters
    public void setText9(String text9) { 
        this.text9 = text9; 
    }
    private String text13;

    public String getText13()
    { return text13; }

    // Setters
    public void setText13(String text13) { 
        this.text13 = text13; 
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
    private String text7;

    public String getText7()
    { return text7; }

    // Setters
    public void setText7(String text7) { 
        this.text7 = text7; 
    }
    private String text8;

    public String getText8()
    { return text8; }

    // Setters
    public void setText8(String text8) { 
        this.text8 = text8; 
    }
    private String text5;

    public String getText5()
    { return text5; }

    // Setters
    public void setText5(String text5) { 
        this.text5 = text5; 
    }
    private String text6;

    public String getText6()
    { return text6; }

    // Setters
    public void setText6(String text6) { 
        this.text6 = text6; 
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
    /**
     * The File is kept apart from fileType. The two setFile overloads are chosen by argument type,
     * so a bare setFile(null) is ambiguous and needs a cast to compile.
     */
    private File file;

    public File getFile()
    { return file; }

    // Setters
    public void setFile(File file) { 
        this.file = file; 
    }


    public void setIgnoredFlag(boolean flag) { 
        // Value is not stored.
    }


    public void setIgnoredText(String text) { 
        // Value is not stored.
    }


    public void setIgnoredNote(String note) { 
        // Value is not stored.
    }

    /**
     * The sync status has its own field rather than a text slot, so no setTextN call ever changes
     * it.
     */
    private String syncStatus;
    private boolean centralRequest;
    private boolean active;
    private boolean licenseFail;
    private boolean licenseCheck;

    /**
     * Writes text9, the same slot that setText9 fills, so whichever of the two runs last decides
     * getText9.
     */
    public void setPlaceholderC(String placeholderC) {
        this.text9 = placeholderC;
    }

    /**
     * getModuleId and getEntityId both read text2, so the two ids are always the same value.
     */
    public String getModuleId() {
        return text2;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Returns the string passed to setFile(String). It is not derived from the File field, so it
     * stays null until that overload runs.
     */
    public String getModuleType() {
        return fileType;
    }

    /**
     * The modified time is read from text4 as stored text, with no parsing, and null until
     * setText4 runs.
     */
    public String getModifiedTime() {
        return text4;
    }

    public String getCourseId() {
        return text1;
    }

    public String getTopicId() {
        return text3;
    }

    /**
     * Visible status comes from text8 and sequence from text7, so filling those two slots in the
     * wrong order swaps these two results.
     */
    public String getVisibleStatus() {
        return text8;
    }

    public String getSequence() {
        return text7;
    }

    public void setCentralRequest(boolean centralRequest) {
        this.centralRequest = centralRequest;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLicenseFail(boolean licenseFail) {
        this.licenseFail = licenseFail;
    }

    public void setLicenseCheck(boolean licenseCheck) {
        this.licenseCheck = licenseCheck;
    }

    public String getEntityId() {
        return text2;
    }

    private String fileType;

    /**
     * The module type ("resource", or the type sent by the server), kept apart from the File.
     */
    public void setFile(String fileType) {
        this.fileType = fileType;
    }
}
