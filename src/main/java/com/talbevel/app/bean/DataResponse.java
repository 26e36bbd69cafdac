/*
 * Wraps a login reply: the UserLoginInfo object under "data", a text status and a message. Status
 * and data can be read and replaced, while message has no accessor here.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class DataResponse {
    @SerializedName("data")
    private UserLoginInfo data;
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return this.status;
    }

    public UserLoginInfo getData() {
        return this.data;
    }

    public void setData(UserLoginInfo userLoginInfo) {
        this.data = userLoginInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
