/*
 * One page of participants, extending ServerListArrayDTO: the entries, a long total count, and the
 * maxenroldateofcurrentchunkdata value kept as text.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public class ParticipantListArrayDTO extends ServerListArrayDTO {

    private ArrayList<ParticipantListDTO> data;
    /**
     * A long, unlike the int totalcount of the notes page.
     */
    private long totalcount;
    private String maxenroldateofcurrentchunkdata;

    public ArrayList<ParticipantListDTO> getData() {
        return data;
    }

    public long getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(long totalcount) {
        this.totalcount = totalcount;
    }

    public String getMaxenroldateofcurrentchunkdata() {
        return maxenroldateofcurrentchunkdata;
    }
}
