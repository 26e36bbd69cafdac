/*
 * Carries one reply of discussion posts on top of ServerListArrayDTO. totalcount is kept apart
 * from the size of data, and data has no setter, so it stays null unless something else fills it.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public class DiscussionPostListArrayDTOSerialized extends ServerListArrayDTO {

    private long totalcount;
    private ArrayList<DiscussionPostListDTOSerialized> data;

    public long getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(long totalcount) {
        this.totalcount = totalcount;
    }

    public ArrayList<DiscussionPostListDTOSerialized> getData() {
        return data;
    }
}
