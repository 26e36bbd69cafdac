/*
 * Maps one conference from JSON, including a nested GeoLocation, the organising Organisation and a
 * list of sponsor Organization objects. The Gson keys keep the service's spelling, such as
 * "confrencename", so changing an annotation value breaks the mapping. Nested objects and the
 * sponsor list start as null and stay null when the reply omits them. Dates are kept as text.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Conference {
	@SerializedName("banner")
	private String banner = null;
	@SerializedName("confrencedescription")
	private String description;
	@SerializedName("id")
	private String id;
	@SerializedName("confrencename")
	private String name;
	@SerializedName("confrencenddate")
	private String endDate;
	@SerializedName("confrencestartdate")
	private String startDate;
	@SerializedName("status")
	private String status;
	/**
	 * message is read from JSON but has no getter in this class.
	 */
	@SerializedName("message")
	private String message;
	@SerializedName("location")
	private GeoLocation location = null;
	@SerializedName("organisation")
	private Organisation organisation = null;
	/**
	 * Sponsors use the Organization type, not the Organisation type of the organisation field.
	 */
	@SerializedName("conference_sponsor")
	private ArrayList<Organization> sponsors = null;

	/**
	 * 
	 * @return The banner
	 */
	public String getBanner() {
		return banner;
	}

	/**
	 * 
	 * @return The description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @return The endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * 
	 * @return The startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * 
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 *
	 * @return The status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 
	 * @return The location
	 */
	public GeoLocation getLocation() {
		return location;
	}

	/**
	 * 
	 * @return The organisation
	 */
	public Organisation getOrganisation() {
		return organisation;
	}

	/**
	 * 
	 * @return The sponsors
	 */
	public ArrayList<Organization> getSponsors() {
		return sponsors;
	}
}
