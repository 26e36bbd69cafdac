/*
 * Gson model of the resources block, holding the list read from the resource key. The list can be
 * replaced through setResources.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resources2 {

	@SerializedName("resource")
	@Expose
	private List<Resource> resources = null;
	
	
	public void setResources(List<Resource> resources){
		this.resources=resources;
	}
	
}
