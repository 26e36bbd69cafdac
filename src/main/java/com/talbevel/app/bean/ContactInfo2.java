/*
 * Holds an email and a phonenumber read from JSON. The phone field, declared apart with no key
 * annotation, is a separate field, so getPhone and getPhoneNumber can return different values.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class ContactInfo2 {

    @SerializedName("email")
    private String email;

    @SerializedName("phonenumber")
    private String phoneNumber;

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }
}
