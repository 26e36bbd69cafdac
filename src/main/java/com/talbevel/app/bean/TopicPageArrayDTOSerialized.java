/*
 * Adds a page's total record count, kept as text, and its list of untyped data objects to the
 * status and checksums of ServerListArrayDTO.
 */
package com.talbevel.app.bean;

import java.util.List;
import java.util.ArrayList;

public class TopicPageArrayDTOSerialized extends ServerListArrayDTO {

    private String totalrecords;
    /**
     * data has no setter here and is null until filled.
     */
    private List<Object> data;

    public String getTotalrecords() {
        return totalrecords;
    }

    public void setTotalrecords(String totalrecords) {
        this.totalrecords = totalrecords;
    }

    public List<Object> getData() {
        return data;
    }
}
