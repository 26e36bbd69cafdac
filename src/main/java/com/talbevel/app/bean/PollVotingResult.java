/*
 * Holds the poll choices parsed from the options key as a package-private list.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PollVotingResult {
  @SerializedName("options")
  ArrayList<ConferencePollChoicesDTO> choices;

}
