/*
 * A postal address: two free-text lines, a town and a postal code, each with a plain getter and
 * setter.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ContactAddress implements Serializable {

    /**
     * No field is required or checked; any may be null, so code that joins the lines must skip
     * nulls.
     */
    private String firstLine;
    /**
     * Text, so leading zeros and letters in postal codes are kept.
     */
    private String postalCode;
    private String secondLine;
    private String town;

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
