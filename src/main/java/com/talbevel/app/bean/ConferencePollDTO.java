/*
 * Holds one poll as Gson reads it: id, name, description, timeopen, timeclose and the options list
 * map through SerializedName, while the four unannotated fields match JSON keys spelled like the
 * fields. The same class also carries a chosen option through setPollOwner and setPollUrl.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ConferencePollDTO implements Serializable{


    @SerializedName("id")
    String pollId;

    @SerializedName("name")
    String pollName;

    @SerializedName("description")
    String pollDescription;

    /**
     * Open and close times stay as the text Gson received; nothing here parses them.
     */
    @SerializedName("timeopen")
    String openTime;

    @SerializedName("timeclose")
    String closeTime;

    /**
     * Each element of the options array becomes a ConferencePollChoicesDTO; if the key is absent
     * the list stays null.
     */
    @SerializedName("options")
    ArrayList<ConferencePollChoicesDTO> choices;

    /**
     * Without SerializedName, Gson reads these only from keys named exactly pollStatus, pollOwner,
     * pollUrl and pollType.
     */
    String pollStatus;
    String pollOwner;
    String pollUrl;
    String pollType;


    public ConferencePollDTO() {
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this poll.
     */
    public ArrayList<ConferencePollChoicesDTO> getChoices() {
        return choices;
    }

    public String getPollDescription() {
        return pollDescription;
    }

    public String getPollUrl()
    {
        return pollUrl;
    }

    public String getPollId()
    {
        return pollId;
    }

    public String getPollName() {
        return pollName;
    }

    public String getPollStatus() {
        return pollStatus;
    }

    public String getPollOwner() {
        return pollOwner;
    }

    public String getPollType() {
        return pollType;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setChoices(ArrayList<ConferencePollChoicesDTO> choices) {
        this.choices = choices;
    }

    public void setPollDescription(String pollDescription) {
        this.pollDescription = pollDescription;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public void setPollName(String pollName) {
        this.pollName = pollName;
    }

    public void setPollStatus(String pollStatus) {
        this.pollStatus = pollStatus;
    }

    public void setPollType(String pollType) {
        this.pollType = pollType;
    }

    /** For a submission: the chosen option id (sent as option_id). */
    public void setPollOwner(String pollOwner) {
        this.pollOwner = pollOwner;
    }

    /** For a submission: the chosen option text (stored as choice_name). */
    public void setPollUrl(String pollUrl) {
        this.pollUrl = pollUrl;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
