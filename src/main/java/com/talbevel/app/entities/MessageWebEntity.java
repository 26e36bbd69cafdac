/*
 * Reads and writes the local person-to-person and administration message tables. addMessageINDB
 * and updateMessageReadStatus both leave is_sync at N, so a later sync step picks their rows up.
 * The list methods build a parameterised query with placeholders and arguments added in the same
 * order, then hand the rows to toMessages, which reads columns by position into MessageChatBean.
 * Each call gets the shared DBAdapter through adapter().
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.logging.AppLogger;

/**
 * Personal messages and assignment comments between two users (message_inbox, mod_name
 * "message" or "comment") and messages from the administration (admin_message_inbox).
 *
 * A stored message comes back as a MessageChatBean with localId = row id, id = server id,
 * useridfrom/useridFrom, useridto/useridTo, message and fullMessage = text, timeCreated and
 * createdTime = time, messageType, modName, messageFlag = ask_teacher, messageStatus = is_sync,
 * readStatus = read_timestamp, assignId, submissionId/submitId and uploadedFileName. Lists are
 * newest first, a page at a time.
 */
public class MessageWebEntity {

	/**
	 * Maximum rows per page for both list queries; the next page is asked for by passing the
	 * oldest timecreated of the current one.
	 */
	private static final int PAGE_SIZE = 20;

	private Context context;
	private AppLogger printLog;

	public MessageWebEntity(Context context) {
		this.context = context;
		this.printLog = new AppLogger().getInstance();
	}

	public MessageWebEntity(Context context, AppLogger printLog) {
		this.context = context;
		this.printLog = printLog != null ? printLog : new AppLogger().getInstance();
	}

	/**
	 * Falls back to the application context when this entity was built with a null context.
	 */
	private DBAdapter adapter() {
		return DBAdapter.getInstance(context != null ? context : ApplicationUtil.getApplicatioContext());
	}

	/**
	 * Treats "0" like null or whitespace, so callers can pass "0" for an id or time to mean no
	 * filter: getParicipantMessageList then skips that condition, and a modName of "0" becomes
	 * kind "message".
	 */
	private static boolean isBlank(String value) {
		return value == null || value.trim().equals("") || value.equals("0");
	}

	/**
	 * Stores a message the user wrote, waiting to be sent (is_sync N), and returns it with its
	 * local id.
	 */
	public MessageChatBean addMessageINDB(MessageChatBean message) {
		// timeCreated wins whenever it is non-null, even if empty; an empty or missing value then
		// becomes the current Unix time, and createdTime is not consulted in that case.
		String created = message.getTimeCreated() != null ? message.getTimeCreated() : message.getCreatedTime();
		if (created == null || created.equals("")) {
			created = String.valueOf(ApplicationUtil.getCurrentUnixTime());
		}
		// Sender defaults to the logged-in user; the text prefers message over fullMessage.
		String from = message.getUseridFrom() != null ? message.getUseridFrom() : String.valueOf(ApplicationUtil.userId);
		String text = message.getMessage() != null ? message.getMessage() : message.getFullMessage();
		ContentValues values = new ContentValues();
		values.put("useridfrom", from);
		values.put("useridto", message.getUseridTo());
		values.put("fullmessage", text);
		values.put("sendername", ApplicationUtil.fname);
		values.put("timecreated", created);
		values.put("is_sync", "N");
		values.put("mod_name", message.getModName() != null ? message.getModName() : "message");
		values.put("message_type", message.getMessageType());
		// ask_teacher defaults to "0"; is_deleted is set to "0" so the list queries, which leave
		// out only is_deleted '1', include the new row.
		values.put("ask_teacher", message.getMessageFlag() != null ? message.getMessageFlag() : "0");
		values.put("assign_id", message.getAssignId());
		values.put("submit_id", message.getSubmissionId());
		values.put("uploaded_file_name", message.getUploadedFileName());
		values.put("is_deleted", "0");
		// The returned row id becomes localId, and the bean's paired fields are filled so it
		// matches a bean read back by toMessages and can be shown at once.
		long id = adapter().insertRow("message_inbox", null, values);
		message.setLocalId(String.valueOf(id));
		message.setUseridFrom(from);
		message.setUseridfrom(from);
		message.setUseridto(message.getUseridTo());
		message.setTimeCreated(created);
		message.setCreatedTime(created);
		message.setFullMessage(text);
		message.setMessageStatus("N");
		return message;
	}

	/**
	 * Fourteen columns whose positions toMessages reads by index; adding or reordering one here
	 * must be matched there.
	 */
	private static final String COLUMNS = "SELECT id, server_id, useridfrom, useridto, fullmessage, timecreated, message_type, "
			+ "mod_name, ask_teacher, is_sync, read_timestamp, assign_id, submit_id, uploaded_file_name ";

	/**
	 * withCommentColumns true expects the fourteen COLUMNS, where uploaded_file_name is index 13;
	 * false expects the twelve-column admin_message_inbox select, which has no assign_id or
	 * submit_id, so index 11 is uploaded_file_name there.
	 */
	private ArrayList<MessagesAdapaterEntity> toMessages(ArrayList<ArrayList<String>> rows, boolean withCommentColumns) {
		ArrayList<MessagesAdapaterEntity> list = new ArrayList<>();
		for (ArrayList<String> row : rows) {
			MessageChatBean message = new MessageChatBean();
			message.setLocalId(row.get(0));
			message.setId(row.get(1));
			message.setUseridfrom(row.get(2));
			message.setUseridFrom(row.get(2));
			message.setUseridto(row.get(3));
			message.setUseridTo(row.get(3));
			message.setMessage(row.get(4));
			message.setFullMessage(row.get(4));
			message.setTimeCreated(row.get(5));
			message.setCreatedTime(row.get(5));
			// message_type comes back as text; parseInt maps it to a number, e.g. " 3 " gives 3
			// while null or "abc" gives 0.
			message.setMessageType(parseInt(row.get(6)));
			message.setModName(row.get(7));
			message.setMessageFlag(row.get(8));
			message.setMessageStatus(row.get(9));
			message.setReadStatus(row.get(10));
			if (withCommentColumns) {
				message.setAssignId(row.get(11));
				message.setSubmissionId(row.get(12));
				message.setSubmitId(row.get(12));
				message.setUploadedFileName(row.get(13));
			} else {
				message.setUploadedFileName(row.get(11));
			}
			list.add(message);
		}
		return list;
	}

	private static int parseInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Messages between the two users of one kind (modName; for comments also of one assignment
	 * submission), optionally only those containing searchText; timeCreated "0" gives the newest
	 * page, another time the page before it.
	 */
	public ArrayList<MessagesAdapaterEntity> getParicipantMessageList(String useridFrom, String useridTo, String timeCreated,
																	  String searchText, String modName, String assignId, String submitId) {
		ArrayList<String> args = new ArrayList<>();
		// Matches both directions of the conversation, so the four arguments below must be from,
		// to and then to, from.
		StringBuilder query = new StringBuilder(COLUMNS).append("FROM message_inbox WHERE ((useridfrom = ? AND useridto = ?) OR (useridfrom = ? AND useridto = ?)) ");
		args.add(String.valueOf(useridFrom));
		args.add(String.valueOf(useridTo));
		args.add(String.valueOf(useridTo));
		args.add(String.valueOf(useridFrom));
		query.append("AND (is_deleted IS NULL OR is_deleted != '1') ");
		String kind = isBlank(modName) ? "message" : modName;
		query.append("AND mod_name = ? ");
		args.add(kind);
		// Assignment and submission filters apply only to comments; for plain messages they are
		// ignored even when given.
		if (kind.equalsIgnoreCase("comment")) {
			if (!isBlank(assignId)) {
				query.append("AND assign_id = ? ");
				args.add(assignId);
			}
			if (!isBlank(submitId)) {
				query.append("AND submit_id = ? ");
				args.add(submitId);
			}
		}
		// Search text is trimmed and wrapped in %, so "exam" matches any text containing it;
		// SQLite LIKE ignores case for ASCII letters.
		if (searchText != null && !searchText.trim().equals("")) {
			query.append("AND fullmessage LIKE ? ");
			args.add("%" + searchText.trim() + "%");
		}
		// Times are cast to integers so they compare as numbers, not text, where "900" would sort
		// after "1000"; with timeCreated "1000", rows at 999 and below come back and 1000 itself
		// is left out.
		if (!isBlank(timeCreated)) {
			query.append("AND CAST(timecreated AS INTEGER) < CAST(? AS INTEGER) ");
			args.add(timeCreated);
		}
		// id DESC orders messages sharing the same second, newest insert first.
		query.append("ORDER BY CAST(timecreated AS INTEGER) DESC, id DESC LIMIT ").append(PAGE_SIZE);
		return toMessages(adapter().getListFromQuery(query.toString(), args.toArray(new String[0])), true);
	}

	/** Messages exchanged with the administration, newest page or the page before timeCreated. */
	public ArrayList<MessagesAdapaterEntity> getParicipantTheftMessageListDiscussion(String useridFrom, String useridTo, String timeCreated) {
		// Same paging as getParicipantMessageList without kind, search or assignment filters; its
		// twelve columns must stay in the order toMessages reads with false.
		ArrayList<String> args = new ArrayList<>();
		StringBuilder query = new StringBuilder("SELECT id, server_id, useridfrom, useridto, fullmessage, timecreated, message_type, "
				+ "mod_name, ask_teacher, is_sync, read_timestamp, uploaded_file_name FROM admin_message_inbox "
				+ "WHERE ((useridfrom = ? AND useridto = ?) OR (useridfrom = ? AND useridto = ?)) AND (is_deleted IS NULL OR is_deleted != '1') ");
		args.add(String.valueOf(useridFrom));
		args.add(String.valueOf(useridTo));
		args.add(String.valueOf(useridTo));
		args.add(String.valueOf(useridFrom));
		if (!isBlank(timeCreated)) {
			query.append("AND CAST(timecreated AS INTEGER) < CAST(? AS INTEGER) ");
			args.add(timeCreated);
		}
		query.append("ORDER BY CAST(timecreated AS INTEGER) DESC, id DESC LIMIT ").append(PAGE_SIZE);
		return toMessages(adapter().getListFromQuery(query.toString(), args.toArray(new String[0])), false);
	}

	/**
	 * Marks the messages useridFrom sent to useridTo as read now; the read receipt is sent to the
	 * server later (type read, is_sync N).
	 */
	public void updateMessageReadStatus(String useridFrom, String useridTo, boolean fromAdmin) {
		// Only rows not yet of type read are changed, so a message keeps its first read_timestamp
		// when the conversation is opened again.
		ContentValues values = new ContentValues();
		values.put("type", "read");
		values.put("read_timestamp", String.valueOf(ApplicationUtil.getCurrentUnixTime()));
		values.put("is_sync", "N");
		adapter();
		// Only messages sent by useridFrom to useridTo change; the other direction is left as is.
		DBAdapter.getDatabase().update(fromAdmin ? "admin_message_inbox" : "message_inbox", values,
				"useridfrom = ? AND useridto = ? AND (type IS NULL OR type != 'read')",
				new String[]{String.valueOf(useridFrom), String.valueOf(useridTo)});
	}
}
