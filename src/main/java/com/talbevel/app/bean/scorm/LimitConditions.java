/*
 * Gson model holding a sequencing attempt limit as a string, not a number.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LimitConditions {

	@SerializedName("attemptLimit")
	@Expose
	private String attemptLimit;

}
