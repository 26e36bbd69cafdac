/*
 * Holds one postal address as five strings with get/set pairs that store and return values
 * unchanged, so an unset part reads as null.
 */
package com.talbevel.app.bean;

public class PostalAddress {

    private String street;
    private String city;
    private String postcode;
    private String country;
    private String region;

    public String getPostcode() {
        return postcode;
    }

    public String getStreet() {
        return street;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    // Accepted but not stored.
    public void setLabel(String label) {}

    private String timeModified;

    /**
     * Stores its argument as timeModified, kept as text and never parsed, under a generic method
     * name.
     */
    public void reserveSlot(String timeModified) {
        this.timeModified = timeModified;
    }
}
