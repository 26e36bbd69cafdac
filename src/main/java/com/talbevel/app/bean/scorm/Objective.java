/*
 * Gson model of an objective, holding its ID and the target mapping read from the imsss:mapInfo
 * key.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Objective {

	@SerializedName("objectiveID")
	@Expose
	private String objectiveId;
	@SerializedName("imsss:mapInfo")
	@Expose
	private MapInfo mapInfo;

}
