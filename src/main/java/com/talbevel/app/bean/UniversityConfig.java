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

	private String theme;
	private String settings;
	private String alternateLoginVisible;
	private String loginSettings;
	private String themeSettings;
	private String themeColor;

	public String getTheme() {
		return theme;
	}

	public String getSettings() {
		return settings;
	}

	public String getAlternateLoginVisible() {
		return alternateLoginVisible;
	}

	public String getLoginSettings() {
		return loginSettings;
	}

	public String getThemeSettings() {
		return themeSettings;
	}

	public String getThemeColor() {
		return themeColor;
	}
}
