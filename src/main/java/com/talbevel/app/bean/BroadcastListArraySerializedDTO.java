package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BroadcastListArraySerializedDTO implements Serializable {

    private String status;
    private ArrayList<BroadcastListSerializedDTO> data;
    private String serverDataLocalChecksum;
    private long totalcount;
    private String maxdate;
    private String serverChecksum;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<BroadcastListSerializedDTO> getData() {
        return data;
    }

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

    public String getMaxdate() {
        return maxdate;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }
}
