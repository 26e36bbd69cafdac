package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data and totalRecords bind through annotations. infoA, infoB and infoC have none, so a Gson
 * mapping would use those names as keys.
 */
public class ReportList {
	@SerializedName("data")
	private List<ReportEntry> data;

	private String infoC;

	private String infoB;

	private String infoA;

	/**
	 * totalRecords is a String and is null when absent. Parse it before comparing it with
	 * data.size().
	 */
	@SerializedName("totalrecords")
	private String totalRecords;

	/**
	 * Null when there is no data key, so check it before iterating.
	 */
	public List<ReportEntry> getData() {
		return data;
	}

	public String getInfoC() {
		return infoC;
	}

	public String getInfoB() {
		return infoB;
	}

	public String getInfoA() {
		return infoA;
	}

	public String getTotalRecords() {
		return totalRecords;
	}

	public void setInfoC(String infoC) {
		this.infoC = infoC;
	}

	public void setInfoB(String infoB) {
		this.infoB = infoB;
	}

	public void setInfoA(String infoA) {
		this.infoA = infoA;
	}

	public void setTotalRecords(String totalRecords) {
		this.totalRecords = totalRecords;
	}

	/*
	 * The parser keeps the parse status in infoA, the locally computed checksum in infoB and the
	 * server checksum in infoC; these are the names the sync services read them by.
	 */
	public String getStatus() {
		return infoA;
	}

	public String getServerDataLocalChecksum() {
		return infoB;
	}

	public String getCalculatedChecksum() {
		return infoB;
	}

	public String getServerChecksum() {
		return infoC;
	}

	public String getChecksum() {
		return infoC;
	}
}
