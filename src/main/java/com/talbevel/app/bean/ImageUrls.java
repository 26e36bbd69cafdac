/*
 * Holds the URLs of one image in five screen-density variants, mapped by Gson from the JSON keys
 * large_hdpi, ldpi, hdpi, mdpi and large_mdpi.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class ImageUrls {
	@SerializedName("large_hdpi")
	private String largeHdpi;
	@SerializedName("ldpi")
	private String ldpi;
	@SerializedName("hdpi")
	private String hdpi;
	@SerializedName("mdpi")
	private String mdpi;
	@SerializedName("large_mdpi")
	private String largeMdpi;

	/**
	 * @return the hdpi
	 */
	public String getHdpi() {
		return hdpi;
	}

}
