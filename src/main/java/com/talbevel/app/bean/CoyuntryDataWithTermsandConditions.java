/*
 * Holds one country entry parsed by Gson: its numeric id, short and full names, phone code, and a
 * nested "amount" object. That object's four string keys are read into the inner Amount class. The
 * outer class offers getters only, while Amount also has setters, so its values can be changed
 * after parsing.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoyuntryDataWithTermsandConditions implements Serializable {
    /**
     * A missing "id" leaves countryId at 0, the int default; a non-numeric value makes the parse
     * fail.
     */
    @SerializedName("id")
    private int countryId;
    @SerializedName("shortname")
    private String shortName;

    @SerializedName("fullname")
    private String fullName;
    @SerializedName("phonecode")
    private String phoneCode;
    /**
     * Null when the JSON has no "amount" object, so callers must check it before using the Amount
     * getters.
     */
    @SerializedName("amount")
    private Amount amount;

    public Amount getAmount() {
        return this.amount;
    }

    public String getFullName() {
        return this.fullName;
    }

    public int getCountryId() {
        return this.countryId;
    }

    public String getPhoneCode() {
        return this.phoneCode;
    }

    public String getShortName() {
        return this.shortName;
    }

    /**
     * Amount is a non-static inner class: creating one with new needs an enclosing country
     * instance, and Java serialization of such an Amount also writes that enclosing object.
     */
    public class Amount implements Serializable {
        @SerializedName("studentamount")
        String studentamount;
        @SerializedName("teacheramount")
        String teacheramount;
        @SerializedName("teachmaxearn")
        String teachmaxearn;
        @SerializedName("teachmaxearn2")
        String teachmaxearn2;

        public String getStudentamount() {
            return this.studentamount;
        }

        public String getTeacheramount() {
            return this.teacheramount;
        }

        public String getTeachmaxearn() {
            return this.teachmaxearn;
        }

        public String getTeachmaxearn2() {
            return this.teachmaxearn2;
        }

        public void setStudentamount(String studentamount) {
            this.studentamount = studentamount;
        }

        public void setTeacheramount(String teacheramount) {
            this.teacheramount = teacheramount;
        }

        public void setTeachmaxearn(String teachmaxearn) {
            this.teachmaxearn = teachmaxearn;
        }

        public void setTeachmaxearn2(String teachmaxearn2) {
            this.teachmaxearn2 = teachmaxearn2;
        }
    }
}
