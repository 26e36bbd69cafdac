/*
 * Gson model of sequencing rules, keeping the pre- and post-condition rule lists untyped, so each
 * entry stays a generic Gson value.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SequencingRules {

	@SerializedName("imsss:postConditionRule")
	@Expose
	private List<Object> postConditionRule = null;
	@SerializedName("imsss:preConditionRule")
	@Expose
	private List<Object> preConditionRule = null;

}
