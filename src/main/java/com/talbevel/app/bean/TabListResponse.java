/*
 * Wraps a tab list reply: TabInfo rows from "data", which is null when that key is absent, and a
 * "totalcount" kept as text with no getter.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TabListResponse {
	@SerializedName("totalcount")
	private String totalCount;
	@SerializedName("data")
	private ArrayList<TabInfo> tabs = null;

	/**
	 * 
	 * @return The tabs
	 */
	public ArrayList<TabInfo> getTabs() {
		return tabs;
	}
}
