/*
 * Generic record of text slots, three int counts and a flag that also serves as a message holder.
 * Named setters such as setMessage and setSubject write into the numbered slots, so getText4 later
 * returns the message and getText3 the subject. setMessageType accepts either a string or an int
 * and stores the result in count1.
 */
package com.talbevel.app.bean;

public class SettingsItem2 {

    private String text7;

    public String getText7()
    { return text7; }

    // Setters
    public void setText7(String text7) { 
        this.text7 = text7; 
    }
    private String text4;

    public String getText4()
    { return text4; }

    // Setters
    public void setText4(String text4) { 
        this.text4 = text4; 
    }
    /**
     * The counts are primitive ints and start at 0, and the flag starts at false.
     */
    private int count3;

    public int getCount3()
    { return count3; }

    // Setters
    public void setCount3(int count3) { 
       
            this.count3 = count3; 
    }
    private int count1;

    public int getCount1()
    { return count1; }

    // Setters
    public void setCount1(int count1) { 
       
            this.count1 = count1; 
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
    private int count2;

    public int getCount2()
    { return count2; }

    // Setters
    public void setCount2(int count2) { 
       
            this.count2 = count2; 
    }
    private boolean flag;

    public boolean getFlag()
    { return flag; }

    // Setters
    public void setFlag(boolean flag) { 
        this.flag = flag; 
    }
    private String text3;

    public String getText3()
    { return text3; }

    // Setters
    public void setText3(String text3) { 
        this.text3 = text3; 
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
    private String text8;

    public String getText8()
    { return text8; }


    public void setIgnoredText(String text) { 
        // Value is not stored.
    }

    private String placeholder;
    private String senderName;
    private String message;
    private String subject;
    private String useridto;
    private String useridfrom;
    private String messageCategory;
    private String fileName;
    private String messageType;

    /**
     * setPlaceholder and setSenderName write the same field, so the later call decides its value.
     */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /*
     * A message for MessageFileUpload by name: sender in placeholder, useridfrom text1, useridto
     * text2, subject text3, message text4, category text7 and type count1, the slots the upload
     * and the pending sync (PendingSyncScheduler) use.
     */
    public void setSenderName(String senderName) {
        this.placeholder = senderName;
    }

    /**
     * Writes text4, which setText4 also writes, so the last of the two calls wins.
     */
    public void setMessage(String message) {
        this.text4 = message;
    }

    public void setSubject(String subject) {
        this.text3 = subject;
    }

    public void setUseridto(String useridto) {
        this.text2 = useridto;
    }

    public void setUseridfrom(String useridfrom) {
        this.text1 = useridfrom;
    }

    public void setMessageCategory(String messageCategory) {
        this.text7 = messageCategory;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMessageType(String messageType) {
        // Null or empty input gives 0. Otherwise Integer.parseInt applies, so "2" stores 2, while
        // a non-numeric string such as "x" throws NumberFormatException and leaves count1
        // unchanged.
        this.count1 = messageType == null || messageType.isEmpty() ? 0 : Integer.parseInt(messageType);
    }

    /**
     * Java picks this overload for int arguments and the String one for text. It stores the value
     * with no parsing.
     */
    public void setMessageType(int messageType) {
        this.count1 = messageType;
    }
}
