/*
 * Maps one file entry from the JSON keys fileurl, contentsize, filename and file_id to fields that
 * can only be read. The size arrives as text, not as a number.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class FileInfo2 {
	@SerializedName("fileurl")
	private String url;
	@SerializedName("contentsize")
	private String size;
	@SerializedName("filename")
	private String name;
	@SerializedName("file_id")
	private String id;

	public String getSize() {
		return size;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}	
}
