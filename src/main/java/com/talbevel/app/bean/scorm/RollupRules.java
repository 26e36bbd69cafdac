/*
 * Gson model of a rollup rules block, with three attribute strings and the imsss:rollupRule
 * entries. The entries are kept as an untyped list, so each rule arrives as a generic Gson map or
 * value.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RollupRules {

	@SerializedName("rollupObjectiveSatisfied")
	@Expose
	private String rollupObjectiveSatisfied;
	@SerializedName("rollupProgressCompletion")
	@Expose
	private String rollupProgressCompletion;
	@SerializedName("objectiveMeasureWeight")
	@Expose
	private String objectiveMeasureWeight;
	@SerializedName("imsss:rollupRule")
	@Expose
	private List<Object> rollupRule = null;

}
