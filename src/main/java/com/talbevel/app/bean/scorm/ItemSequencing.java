/*
 * Gson model of an item's imsss:sequencing block, with an IDRef string and nested delivery
 * controls.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemSequencing {

	@SerializedName("IDRef")
	@Expose
	private String idRef;
	@SerializedName("imsss:deliveryControls")
	@Expose
	private DeliveryControls deliveryControls;

}
