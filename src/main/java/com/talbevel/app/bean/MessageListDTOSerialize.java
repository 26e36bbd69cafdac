package com.talbevel.app.bean;

import android.text.SpannableStringBuilder;
import java.io.Serializable;

/**
 * Holds one message from the message list reply, with all values as strings. The sender, receiver,
 * role, text, time and sender name can be changed after loading; the id, file name, path, size,
 * MIME type and type are read-only. The text has two setters: one takes a String, and the other
 * takes a SpannableStringBuilder, which it flattens to plain text.
 */
public class MessageListDTOSerialize implements Serializable {

    private String id;
    private String fileName;
    private String useridfrom;
    private String role;
    private String fullmessage;
    private String filepath;
    private String useridto;
    private String timecreated;
    private String sendername;
    private String type;
    private String filesize;
    private String mimetype;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUseridfrom() {
        return useridfrom;
    }

    public void setUseridfrom(String useridfrom) {
        this.useridfrom = useridfrom;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFullmessage() {
        return fullmessage;
    }

    /**
     * Stores the String as given. A call to setFullmessage(null) does not compile without a cast,
     * because both overloads accept null.
     */
    public void setFullmessage(String fullmessage) {
        this.fullmessage = fullmessage;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getUseridto() {
        return useridto;
    }

    public void setUseridto(String useridto) {
        this.useridto = useridto;
    }

    public String getTimecreated() {
        return timecreated;
    }

    public void setTimecreated(String timecreated) {
        this.timecreated = timecreated;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getType() {
        return type;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getMimetype() {
        return mimetype;
    }

    /**
     * Takes the message with its links already resolved; only its text is kept.
     */
    public void setFullmessage(SpannableStringBuilder fullmessage) {
        // A null builder stores null rather than throwing. toString drops any spans, so only the
        // characters survive: a linked "see page" is stored as "see page".
        this.fullmessage = fullmessage == null ? null : fullmessage.toString();
    }
}
