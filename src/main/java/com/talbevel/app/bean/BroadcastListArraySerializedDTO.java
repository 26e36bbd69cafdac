/*
 * Broadcast list reply: the message rows, a total count and the latest date, added to the fields
 * of ServerListArrayDTO.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public class BroadcastListArraySerializedDTO extends ServerListArrayDTO {

    private ArrayList<BroadcastListSerializedDTO> data;
    /**
     * A long, so a missing value reads as 0 rather than null.
     */
    private long totalcount;
    private String maxdate;

    public ArrayList<BroadcastListSerializedDTO> getData() {
        return data;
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
}
