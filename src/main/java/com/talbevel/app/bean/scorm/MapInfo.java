/*
 * Gson model linking an objective to a target objective ID, with its read-satisfied flag as a
 * string.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapInfo {

	@SerializedName("targetObjectiveID")
	@Expose
	private String targetObjectiveId;
	@SerializedName("readSatisfiedStatus")
	@Expose
	private String readSatisfiedStatus;

}
