/*
 * Gson model for a user profile. Every field carries @Expose and a @SerializedName matching its
 * JSON key, including "@odata.context", and the "id" key is stored in userId. Fields typed Object
 * accept whatever JSON value arrives, such as a string or null, without a type error. Only
 * userPrincipalName has a getter here.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GraphUser {
    @Expose
    @SerializedName("@odata.context")
    private String odataContext = null;
    /**
     * Declared as List<Object>, so each phone entry keeps whatever form Gson builds for it instead
     * of being forced to String.
     */
    @Expose
    @SerializedName("businessPhones")
    private List<Object> businessPhones = null;
    @Expose
    @SerializedName("displayName")
    private String displayName = null;
    @Expose
    @SerializedName("givenName")
    private String givenName = null;
    @Expose
    @SerializedName("jobTitle")
    private Object jobTitle = null;
    @Expose
    @SerializedName("mail")
    private Object mail = null;
    @Expose
    @SerializedName("mobilePhone")
    private Object mobilePhone = null;
    @Expose
    @SerializedName("officeLocation")
    private Object officeLocation = null;
    @Expose
    @SerializedName("preferredLanguage")
    private Object preferredLanguage = null;
    @Expose
    @SerializedName("surname")
    private String surname = null;
    @Expose
    @SerializedName("userPrincipalName")
    private String userPrincipalName = null;


    @Expose
    @SerializedName("id")
    private String userId = null;

    public String getUserPrincipalName() {
        return userPrincipalName;
    }
}
