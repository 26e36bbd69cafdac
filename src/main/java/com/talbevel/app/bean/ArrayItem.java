/*
 * Holds a user's server id, first name and token as strings, each null until set.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ArrayItem implements Serializable {

    private String userServerId;
    private String firstName;
    private String token;

    public String getUserServerId() {
        return userServerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getToken() {
        return token;
    }
}
