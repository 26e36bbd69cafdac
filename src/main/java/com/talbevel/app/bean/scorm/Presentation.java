/*
 * Gson model of an item's adlnav:presentation block, wrapping its navigation interface settings.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Presentation {

	@SerializedName("adlnav:navigationInterface")
	@Expose
	private HideLmsUi navigationInterface;

}
