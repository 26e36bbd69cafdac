/*
 * Holds one contact's strings in eight get/set pairs that store and return values unchanged, so
 * any field never set reads as null.
 */
package com.talbevel.app.bean;

public class ContactDetails {
    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getEmail() {
        return email;
    }



    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    private String type;
    private String code;
    private String name;
    private String address;
    private String phone;
    private String city;
    private String postcode;
    private String email;

    /**
     * title has a getter but no setter in this class, so an object filled only through the setters
     * shown here returns null from getTitle.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
