package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Nested objects are null when their key is missing. alertnateLogin falls back to 0.
 */
public class UniversityConfig {

	@SerializedName("university_colors")
	private ColorConfig universityColors;

	@SerializedName("attend_time")
	private LoginSettings attendTime;
	/**
	 * @return the attendTime
	 */
	public LoginSettings getAttendTime() {
		return attendTime;
	}

	/**
	 * @return the alertnateLogin
	 */
	public int getAlertnateLogin() {
		return alertnateLogin;
	}

	/**
	 * The field and key spelling must match the server key "alertnate_login". Correcting the
	 * spelling would stop the value from binding.
	 */
	@SerializedName("alertnate_login")
	private int alertnateLogin;

	/**
	 * @return the universityColors
	 */
	public ColorConfig getUniversityColors() {
		return universityColors;
	}

	/*
	 * Names the callers use: the theme is the university colour set, the settings the attendance
	 * and login settings, and the alternate login flag.
	 */
	public ColorConfig getTheme() {
		return universityColors;
	}

	public ColorConfig getThemeSettings() {
		return universityColors;
	}

	public String getThemeColor() {
		return universityColors == null ? null : universityColors.getColor();
	}

	public LoginSettings getSettings() {
		return attendTime;
	}

	public LoginSettings getLoginSettings() {
		return attendTime;
	}

	public int getAlternateLoginVisible() {
		return alertnateLogin;
	}
}
