/*
 * Parses a poll-result reply: status, showresult, msg, the nested votingresult and totalvotes,
 * with the last kept as text. Only status has a getter.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class VotingResultResponse {

  @SerializedName("status")
  int status;

  @SerializedName("showresult")
  int showResult;

  @SerializedName("msg")
  String message;

  @SerializedName("votingresult")
  PollVotingResult votingResult;

  @SerializedName("totalvotes")
  String totalVotingCount;

  public int getStatus() {
    return status;
  }
}
