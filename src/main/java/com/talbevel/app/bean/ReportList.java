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

	private String status;
	private String checksum;
	private String serverDataLocalChecksum;
	private String calculatedChecksum;
	private String serverChecksum;

	public String getStatus() {
		return status;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getServerDataLocalChecksum() {
		return serverDataLocalChecksum;
	}

	public String getCalculatedChecksum() {
		return calculatedChecksum;
	}

	public String getServerChecksum() {
		return serverChecksum;
	}
}
