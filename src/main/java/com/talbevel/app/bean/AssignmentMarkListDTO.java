/*
 * Holds an assignment mark list reply: two server checksums, a status and the "data" array.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.io.Serializable;

public class AssignmentMarkListDTO implements Serializable {

    private String serverChecksum;
    private String serverDataLocalChecksum;
    private String status;
    /**
     * Typed List<Object>, so Gson turns each JSON object in "data" into a LinkedTreeMap and each
     * number into a Double; readers must cast.
     */
    @SerializedName("data")
    private List<Object> data;

    public String getServerChecksum() {
        return serverChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the list itself rather than a copy, or null when the reply had no "data".
     */
    public List<Object> getData() {
        return data;
    }
}
