package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ParticipantListArrayDTO implements Serializable {

    private String serverDataLocalChecksum;
    private ArrayList<ParticipantListDTO> data;
    private long totalcount;
    private String serverChecksum;
    private String status;
    private String maxenroldateofcurrentchunkdata;

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public ArrayList<ParticipantListDTO> getData() {
        return data;
    }

    public long getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(long totalcount) {
        this.totalcount = totalcount;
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

    public String getMaxenroldateofcurrentchunkdata() {
        return maxenroldateofcurrentchunkdata;
    }
}
