package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Lookups on the received messages (message_inbox and admin_message_inbox).
 */
public class MessageEntity {

	/** Received messages not read yet, as last counted by getUnreadMessageCount. */
	public static int unreadMessageCount = 0;
	/** Received administration messages not read yet, as last counted by getAdminUnreadMessageCount. */
	public static int adminUnreadMessageCount = 0;

	private Context context;

	public MessageEntity(Context context) {
		this.context = context;
	}

	private DBAdapter adapter() {
		return DBAdapter.getInstance(context != null ? context : ApplicationUtil.getApplicatioContext());
	}

	/** Sender id and sender name of the message with this server id, or null when it is not stored. */
	public ArrayList<String> getSpecificMessage(String serverId) {
		ArrayList<ArrayList<String>> rows = adapter().getListFromQuery(
				"SELECT useridfrom, sendername FROM message_inbox WHERE server_id = ? ORDER BY id DESC LIMIT 1",
				new String[]{String.valueOf(serverId)});
		return rows.isEmpty() ? null : rows.get(0);
	}

	private int countUnread(String table, String status) {
		String query = "SELECT COUNT(*) FROM " + table + " WHERE useridto = ? AND (is_deleted IS NULL OR is_deleted != '1')";
		if ("unread".equalsIgnoreCase(status)) {
			query += " AND (type IS NULL OR type != 'read')";
		}
		ArrayList<ArrayList<String>> rows = adapter().getListFromQuery(query, new String[]{String.valueOf(ApplicationUtil.userId)});
		return rows.isEmpty() || rows.get(0).get(0) == null ? 0 : Integer.parseInt(rows.get(0).get(0));
	}

	/** Counts the user's received messages with this status ("unread") into unreadMessageCount. */
	public void getUnreadMessageCount(String status) {
		unreadMessageCount = countUnread("message_inbox", status);
	}

	/** Counts the user's received administration messages with this status into adminUnreadMessageCount. */
	public void getAdminUnreadMessageCount(String status) {
		adminUnreadMessageCount = countUnread("admin_message_inbox", status);
	}
}
