/*
 * Gson maps one poll option from the JSON keys id, name and votes into these fields;
 * ConferencePollDTO keeps a list of them.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConferencePollChoicesDTO implements Serializable {


    /**
     * The Java names differ from the JSON keys, so only the SerializedName value decides which key
     * is read.
     */
    @SerializedName("id")
    String choiceId;

    @SerializedName("name")
    String choiceName;

    @SerializedName("votes")
    String votes;


    public ConferencePollChoicesDTO() {
    }

    public String getChoiceId() {
        return choiceId;
    }

    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    // Does not store the value; votes are only filled in by deserialization.
    public void setVotes(String votes) {
    }
}
