/*
 * Gson model of a resource dependency, holding only its identifierref value.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dependency {

	@SerializedName("identifierref")
	@Expose
	private String identifierRef;

}
