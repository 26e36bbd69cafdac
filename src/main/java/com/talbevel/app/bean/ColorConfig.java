/*
 * Reads a color and a header color from JSON; only the color has a getter.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class ColorConfig {
	@SerializedName("color")
	private String color;
	@SerializedName("headercolor")
	private String headerColor;


	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}
}
