/*
 * Gson model of an organization, with its title, identifier, visibility, sequencing block and the
 * items read from the item key. After parsing, only the item list can be replaced, through
 * setItems.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Organization {

	@SerializedName("title")
	@Expose
	private String title;
	/**
	 * Stays null when the JSON has no item key, so check for null before iterating.
	 */
	@SerializedName("item")
	@Expose
	private List<Item> items = null;
	@SerializedName("identifier")
	@Expose
	private String identifier;
	
	@SerializedName("isvisible")
	@Expose
	private String isVisible;

	@SerializedName("imsss:sequencing")
	@Expose
	private Sequencing sequencing;
	
	public void setItems(List<Item> items){
		this.items=items;
	}

}
