/*
 * Holds contact details that are set one field at a time and read back by getters; the class has
 * no Gson annotations. Phone, email, name, city, state and zip code are stored exactly as given,
 * null included. setFax, setAge and setNotes accept a value but keep nothing, so no getter reports
 * it.
 */
package com.talbevel.app.bean;

public class ContactInfo {
    private String phone;
    private String email;
    private String city;
    private String state;
    private String name;
    private String zipCode;

    public String getPhone() {
        return this.phone;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public String getName() {
        return this.name;
    }

    public String getCity() {
        return this.city;
    }

    public String getState() {
        return this.state;
    }

    public void setFax(String fax) {
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAge(int age) {
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setNotes(String notes) {
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
