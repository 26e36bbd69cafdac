package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One tab entry read by Gson. The two time fields and visible have no setters here, so their
 * values come only from the JSON. Both times stay strings.
 */
public class TabInfo {
	@SerializedName("id")
	private int id;
	@SerializedName("tablabel")
	private String tabLabel;
	@SerializedName("tabname")
	private String tabName;
	@SerializedName("timecreated")
	private String timeCreated;
	@SerializedName("timemodified")
	private String timeModified;
	/**
	 * visible is an int, so a non-numeric JSON value makes Gson throw while parsing.
	 */
	@SerializedName("visible")
	private int visible;
	@SerializedName("tabicon")
	private String tabIcon;


	/**
	 * @return the tabicon
	 */
	public String getTabIcon() {
		return tabIcon;
	}

	/**
	 * @param tabicon
	 *            the tabicon to set
	 */
	public void setTabIcon(String tabicon) {
		this.tabIcon = tabicon;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the tablabel
	 */
	public String getTabLabel() {
		return tabLabel;
	}

	/**
	 * @param tabLabel
	 *            the tablabel to set
	 */
	public void setTabLabel(String tabLabel) {
		this.tabLabel = tabLabel;
	}

	/**
	 * @return the tabname
	 */
	public String getTabName() {
		return tabName;
	}

	/**
	 * @param tabname
	 *            the tabname to set
	 */
	public void setTabName(String tabname) {
		this.tabName = tabname;
	}

	/**
	 * @return the timecreated
	 */
	public String getTimeCreated() {
		return timeCreated;
	}

	/**
	 * @return the timemodified
	 */
	public String getTimeModified() {
		return timeModified;
	}

	/**
	 * @return the visible
	 */
	public int getVisible() {
		return visible;
	}
}
