/*
 * Holds a user's alias, avatar url, email and full name as text, with getters only, so a new
 * object returns null for each.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class UserSummary implements Serializable {

    private String alias;
    private String avatarUrl;
    private String email;
    private String fullName;

    public String getAlias() {
        return alias;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }
}
