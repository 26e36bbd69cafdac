package com.talbevel.app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small static helpers of the teacher screens.
 */
public class ApplicationUtilsTeacher {

	/** Amount by which the screen behind a progress dialog is darkened. */
	private static final float PROGRESS_DIM_AMOUNT = 0.6f;

	/**
	 * Matches the video id in the usual YouTube address forms: watch?v=ID, youtu.be/ID,
	 * embed/ID, v/ID and shorts/ID.
	 */
	private static final Pattern YOUTUBE_ID_PATTERN = Pattern.compile(
			"(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

	/**
	 * True when the add-content DTO (or any object passed) is missing.
	 */
	public static boolean isNull(Object dto) {
		return dto == null;
	}

	/**
	 * Screen density of the device in dots per inch (DisplayMetrics.densityDpi).
	 */
	public static int getDeviceDpi(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.densityDpi;
	}

	/**
	 * Darkens the screen behind the given progress dialog.
	 */
	public static void dimProgressDialogBackground(TalbevelProgressDialog progressDialog) {
		try {
			if (progressDialog != null) {
				Window window = progressDialog.getWindow();
				if (window != null) {
					WindowManager.LayoutParams layoutParams = window.getAttributes();
					layoutParams.dimAmount = PROGRESS_DIM_AMOUNT;
					window.setAttributes(layoutParams);
					window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * Returns the 11-character video id of a YouTube address, or "" when the address holds none.
	 */
	public static String getYoutubeVideoId(String youtubeUrl) {
		if (youtubeUrl == null) {
			return "";
		}
		Matcher matcher = YOUTUBE_ID_PATTERN.matcher(youtubeUrl.trim());
		if (matcher.find()) {
			return matcher.group(1);
		}
		return "";
	}

	/**
	 * True when url is a well-formed web address.
	 */
	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		String trimmed = url.trim();
		return !trimmed.isEmpty() && Patterns.WEB_URL.matcher(trimmed).matches();
	}
}
