/*
 * Gson model for a sequencing control mode, keeping its flow and choice flags as strings.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ControlMode {

	@SerializedName("flow")
	@Expose
	private String flow;
	@SerializedName("choice")
	@Expose
	private String choice;

}
