/*
 * Gson model of sequencing randomization settings, keeping the timing and the reorder-children
 * flag as strings.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RandomizationControls {

	@SerializedName("randomizationTiming")
	@Expose
	private String randomizationTiming;
	@SerializedName("reorderChildren")
	@Expose
	private String reorderChildren;

}
