/*
 * Gson model of one package resource, with its type, identifier, launch href, SCORM type, file
 * entries and a single dependency. Only href and identifier have accessors, so these are the only
 * fields other code can read or rewrite after parsing.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resource {
	
	@SerializedName("type")
	@Expose
	private String type;
	
	@SerializedName("identifier")
	@Expose
	private String identifier;
	
	@SerializedName("href")
	@Expose
	private String href;
	@SerializedName("adlcp:scormType")
	@Expose
	private String scormType;
	/**
	 * The element type is Object, so Gson fills each entry with its generic map or primitive
	 * value, not a typed class.
	 */
	@SerializedName("file")
	@Expose
	private List<Object> files = null;
	@SerializedName("dependency")
	@Expose
	private Dependency dependency;

	
	public String getHref(){
		return href;
	}
	
	public String getIdentifier(){
		return identifier;
	}
	
	public void setHref(String href){
		this.href=href;
	}
	
	public void setIdentifier(String identifier){
		this.identifier=identifier;
	}
}
