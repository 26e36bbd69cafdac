/*
 * Gson model of one organization item, with its identifiers, visibility, parameters and title as
 * strings, plus nested presentation and sequencing objects. Prefixed keys such as imsss:sequencing
 * must match the JSON exactly, colon included. Only identifierRef and title can be read back after
 * parsing. The setters let code change the reference, visibility or title of an item that was
 * already parsed.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

	@SerializedName("identifierref")
	@Expose
	private String identifierRef;
	@SerializedName("identifier")
	@Expose
	private String identifier;
	@SerializedName("isvisible")
	@Expose
	private String isVisible;
	@SerializedName("parameters")
	@Expose
	private String parameters;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("adlnav:presentation")
	@Expose
	private Presentation presentation;
	@SerializedName("imsss:sequencing")
	@Expose
	private ItemSequencing sequencing;

	
	public String getIdentifierRef(){
		return identifierRef;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setIdentifierRef(String idref){
		this.identifierRef=idref;
	}
	
	public void setVisible(String vis){
		this.isVisible=vis;
	}
	
	public void setTitle(String title){
		this.title=title;
	}
}
