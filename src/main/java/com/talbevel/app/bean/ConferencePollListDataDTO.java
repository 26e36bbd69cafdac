/*
 * Wrapper for the response's data object, whose choices key holds the polls themselves, each read
 * as a ConferencePollDTO.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ConferencePollListDataDTO implements Serializable {


    public ConferencePollListDataDTO() {
    }

    @SerializedName("choices")
    ArrayList<ConferencePollDTO> choices;

    public ArrayList<ConferencePollDTO> getChoices() {
        return choices;
    }


}
