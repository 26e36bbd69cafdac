/*
 * Gson model of the primary objective, holding its ID and a PrimaryMapInfo read from
 * imsss:mapInfo.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrimaryObjective {

	@SerializedName("objectiveID")
	@Expose
	private String objectiveId;
	@SerializedName("imsss:mapInfo")
	@Expose
	private PrimaryMapInfo mapInfo;

}
