package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscussionPostListArrayDTOSerialized implements Serializable {

    private String serverDataLocalChecksum;
    private long totalcount;
    private ArrayList<DiscussionPostListDTOSerialized> data;
    private String serverChecksum;
    private String status;

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public long getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(long totalcount) {
        this.totalcount = totalcount;
    }

    public ArrayList<DiscussionPostListDTOSerialized> getData() {
        return data;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
