/*
 * Holds an availability entry under the JSON keys server_id, user_id, interest, time_interval and
 * availability. Only interest and timeInterval have setters, so the other three can be set from
 * outside only by reflection, as Gson does.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class UserAvailability {

  @SerializedName("server_id")
  private String serverId;

  @SerializedName("user_id")
  private String userId;

  @SerializedName("interest")
  private String interest;

  @SerializedName("time_interval")
  private String timeInterval;

  @SerializedName("availability")
  private String availability;

  public void setInterest(String interest) {
    this.interest = interest;
  }

  public void setTimeInterval(String timeInterval) {
    this.timeInterval = timeInterval;
  }
}
