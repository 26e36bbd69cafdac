/*
 * Holds a block list reply: a record count, a status, the raw rows, the deleted block ids and two
 * checksums, all as text except the rows.
 */
package com.talbevel.app.bean;

import java.util.List;
import java.io.Serializable;
import java.util.ArrayList;

public class BlockListArrayDTOSerialized implements Serializable {

    /**
     * The count is text, so callers must parse it and handle null or non-numeric values.
     */
    private String totalrecord;
    private String status;
    /**
     * There is no setter, so only this class or reflection can fill the rows, which keep the
     * generic form their parser gives.
     */
    private List<Object> data;
    private String serverDataLocalChecksum;
    /**
     * A single String, not a list; splitting it into separate ids is left to the caller.
     */
    private String deletedblockids;
    private String serverChecksum;

    public String getTotalrecord() {
        return totalrecord;
    }

    public void setTotalrecord(String totalrecord) {
        this.totalrecord = totalrecord;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Object> getData() {
        return data;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public String getDeletedblockids() {
        return deletedblockids;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }
}
