/*
 * Gson model grouping a primary objective and one further objective. The further objective is a
 * single object, not a list.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Objectives {

	@SerializedName("imsss:primaryObjective")
	@Expose
	private PrimaryObjective primaryObjective;
	@SerializedName("imsss:objective")
	@Expose
	private Objective objective;

}
