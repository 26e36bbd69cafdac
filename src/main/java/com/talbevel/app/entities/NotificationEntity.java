package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Push notifications kept in notification_message: the raw payload (message), when it came
 * (modified_time), whether it has been processed (is_synced 1) and whether the user has opened
 * its module (read_status 1). actvity_type holds the module name the menu badges count by
 * (assign, quiz, forum, chat, message, survey, ...).
 */
public class NotificationEntity {

	private Context context;

	public NotificationEntity(Context context) {
		this.context = context;
	}

	private DBAdapter adapter() {
		return DBAdapter.getInstance(context != null ? context : ApplicationUtil.getApplicatioContext());
	}

	/**
	 * Stores a received payload. isSync is 1 when it was handled for a logged-in user, 0 when it
	 * must be handled after the next login.
	 */
	public void addNotification(String payload, int isSync, SNSDataDTO notification) {
		ContentValues values = new ContentValues();
		values.put("message", payload);
		values.put("modified_time", String.valueOf(ApplicationUtil.getCurrentUnixTime()));
		values.put("is_synced", isSync);
		values.put("read_status", "0");
		if (notification != null) {
			String module = notification.getModuleName();
			if (module == null || module.trim().isEmpty()) {
				module = notification.getModuleType();
			}
			values.put("actvity_type", module);
		}
		adapter().insertRow("notification_message", null, values);
	}

	/** Payloads not handled yet: rows of id and message, oldest first. */
	public ArrayList<ArrayList<String>> getPendingNotification(Context context) {
		return adapter().getListFromQuery(
				"SELECT id, message FROM notification_message WHERE is_synced=? ORDER BY id", new String[]{"0"});
	}

	/** Marks one stored notification as handled. */
	public void updateNotfication(String notificationId) {
		if (notificationId == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("is_synced", 1);
		adapter();
		DBAdapter.getDatabase().update("notification_message", values, "id=?", new String[]{notificationId});
	}

	/** The user opened the module: its notifications no longer count as unread. */
	public void updateNotficationModule(String moduleName) {
		ContentValues values = new ContentValues();
		values.put("read_status", "1");
		adapter();
		DBAdapter.getDatabase().update("notification_message", values, "actvity_type=? AND read_status=?",
				new String[]{String.valueOf(moduleName), "0"});
	}

	/** Unread notifications per module: rows of module name and count. */
	public ArrayList<ArrayList<String>> getNewNotificationUnread(Context context) {
		return adapter().getListFromQuery(
				"SELECT actvity_type, COUNT(*) FROM notification_message WHERE read_status=? AND actvity_type IS NOT NULL GROUP BY actvity_type",
				new String[]{"0"});
	}
}
