/*
 * Holds one announcement that Gson fills from the JSON keys publishedAt, description and title; a
 * key missing from the JSON leaves its field null.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class AnnouncementItem {
	@SerializedName("publishedAt")
	private String publishedAt;

	@SerializedName("description")
	private String description;

	@SerializedName("title")
	private String title;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

}
