/*
 * Reads login timing and an int login-enable switch from JSON. Through their initialisers, time
 * and logout_time stay 900 when their keys are absent, while the switch stays 0. getTime and
 * getAttendanceTime return the same value.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class LoginSettings {
    @SerializedName("time")
    private int time = 900;

    @SerializedName("logout_time")
    private int logoutTime = 900;

    @SerializedName("is_microsoft_login_enable")
    private int microsoftLoginEnabled;

    public int getTime() {
        return time;
    }

    public int getMicrosoftLoginEnabled() {
        return microsoftLoginEnabled;
    }

    /*
     * Names the callers use for the values above.
     */
    public int getAttendanceTime() {
        return time;
    }

    public int getMicrosoftLoginEnable() {
        return microsoftLoginEnabled;
    }
}
