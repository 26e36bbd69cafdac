/*
 * Wraps one page of discussion rows parsed by Gson. It holds the "data" list of
 * DiscussionListDTOSerialized, a "maxdate" string and an int "totalcount", plus status and
 * checksum strings bound under their own field names.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscussionListArrayDTOSerialized {
    /**
     * getData returns this list itself, which is null when "data" is absent, so adding or removing
     * entries through it changes this object.
     */
    @SerializedName("data")
    private List<DiscussionListDTOSerialized> data;
    @SerializedName("maxdate")
    private String maxdate;
    private String serverChecksum;
    private String serverDataLocalChecksum;
    private String status;
    /**
     * Stays 0 when the key is absent; it is read separately from the data list, and nothing here
     * ties it to that list's size.
     */
    @SerializedName("totalcount")
    private int totalcount;

    public List<DiscussionListDTOSerialized> getData() {
        return this.data;
    }

    public String getMaxdate() {
        return this.maxdate;
    }

    public String getServerChecksum() {
        return this.serverChecksum;
    }

    public String getServerDataLocalChecksum() {
        return this.serverDataLocalChecksum;
    }

    public String getStatus() {
        return this.status;
    }

    public int getTotalcount() {
        return this.totalcount;
    }

    public void setData(List<DiscussionListDTOSerialized> data) {
        this.data = data;
    }

    public void setMaxdate(String maxdate) {
        this.maxdate = maxdate;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
