package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoteListArraySerializedDTO implements Serializable {

    private String maxdate;
    private String serverDataLocalChecksum;
    private int totalcount;
    private String status;
    private ArrayList<NotesListSerializedDTO> data;
    private String serverChecksum;

    public String getMaxdate() {
        return maxdate;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<NotesListSerializedDTO> getData() {
        return data;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }
}
