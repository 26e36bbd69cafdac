package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * What each list reply of the server carries beside its list: the reply's status and the server's and the local
 * checksum of its data.
 */
public class ServerListArrayDTO implements Serializable {

    private String status;
    private String serverDataLocalChecksum;
    private String serverChecksum;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }
}
