/*
 * Carries one location as Gson maps it from JSON: a geocode, an address, and latitude and
 * longitude kept as strings for callers to parse.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class GeoLocation {
	@SerializedName("gcode")
	private String geocode;

	@SerializedName("address")
	private String address;
	
	@SerializedName("lat")
	private String latitude;
	
	/**
	 * The JSON key is long, which is a Java keyword and cannot name a field, so the value is
	 * mapped into longitude.
	 */
	@SerializedName("long")
	private String longitude;			
	


	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return the geocode
	 */
	public String getGeocode() {
		return geocode;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}


	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	
}
