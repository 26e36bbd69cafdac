/*
 * Gson model of an organization's imsss:sequencing block. It groups the control mode, limit
 * conditions, randomization, sequencing rules, rollup rules and objectives, each read into its own
 * model class. A block missing from the JSON leaves its field null, so callers must check before
 * reading nested values.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sequencing {

	@SerializedName("imsss:controlMode")
	@Expose
	private ControlMode controlMode;
	@SerializedName("imsss:limitConditions")
	@Expose
	private LimitConditions limitConditions;
	@SerializedName("imsss:randomizationControls")
	@Expose
	private RandomizationControls randomizationControls;
	@SerializedName("imsss:sequencingRules")
	@Expose
	private SequencingRules sequencingRules;
	@SerializedName("imsss:rollupRules")
	@Expose
	private RollupRules rollupRules;
	@SerializedName("imsss:objectives")
	@Expose
	private Objectives objectives;

}
