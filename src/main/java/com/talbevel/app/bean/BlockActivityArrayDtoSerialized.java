/*
 * Holds the status and total count of a block activity reply as text; getStatus reads the status
 * back.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class BlockActivityArrayDtoSerialized implements Serializable {

    private String status;
    private String totalcount;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getStatus() {
        return status;
    }
}
