/*
 * Gson model for an item's delivery controls, reading both content-set flags into plain strings.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryControls {

	@SerializedName("completionSetByContent")
	@Expose
	private String completionSetByContent;
	@SerializedName("objectiveSetByContent")
	@Expose
	private String objectiveSetByContent;

}
