/*
 * Gson model of a primary objective's mapping to a target objective. Unlike MapInfo, it also has
 * the write-satisfied and read-normalized-measure flags, all kept as strings.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrimaryMapInfo {

	@SerializedName("targetObjectiveID")
	@Expose
	private String targetObjectiveId;
	@SerializedName("readSatisfiedStatus")
	@Expose
	private String readSatisfiedStatus;
	@SerializedName("writeSatisfiedStatus")
	@Expose
	private String writeSatisfiedStatus;
	@SerializedName("readNormalizedMeasure")
	@Expose
	private String readNormalizedMeasure;

}
