package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import app.logging.AppLogger;

/**
 * Chat rooms (chat_room) and their messages (chatroom_messages) for the chat screens.
 *
 * A chat room comes back as a ChatRoomDto with chatRoomId = room id, subject = course id,
 * conversationId = course name, imageUrl and chatRoomName = room name, mediaUrl = start time
 * (chattime), messageText = room description and status = read status.
 * A message comes back as a ChatRoomDto with messageId = local row id, chatRoomId, subject =
 * course id, messageText, createdTime/timestamp = created_time, userImage = sender, senderId = sender
 * (own messages) or sender name (others'), senderName and userName = sender name, messageType,
 * status = sent_status ("1" sent, "0" waiting) and fileName = uploaded file name. Message lists
 * are newest first with a date header entry (messageDate set) after the oldest message of each
 * day, as the chat screen adds them for new messages.
 */
public class UserChatEntity {

	/** Messages per page of the chat screen. */
	private static final int PAGE_SIZE = 20;

	/** Chat rooms with unread messages, as last counted by getUnreadCharCount. */
	public static int unreadChatRoomCount = 0;

	private Context context;
	private String courseId;
	private AppLogger printLog;

	public UserChatEntity(Context context) {
		this.context = context;
		this.printLog = new AppLogger().getInstance();
	}

	public UserChatEntity(String courseId, Context context) {
		this(context);
		this.courseId = courseId;
	}

	public UserChatEntity(Context context, AppLogger printLog) {
		this.context = context;
		this.printLog = printLog != null ? printLog : new AppLogger().getInstance();
	}

	private DBAdapter adapter() {
		return DBAdapter.getInstance(context != null ? context : ApplicationUtil.getApplicatioContext());
	}

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/* ------------------------------- chat rooms ------------------------------- */

	private static final String ROOM_COLUMNS = "SELECT DISTINCT cr.chatroom_id, cr.course, c.full_name, cr.name, cr.chattime, cr.message, cr.read_status "
			+ "FROM chat_room cr LEFT JOIN course c ON c.course_server_id = cr.course ";

	private static final String ROOM_VISIBLE = " (cr.visible_status IS NULL OR cr.visible_status != '0') ";

	private ArrayList<ChatRoomDto> toRooms(ArrayList<ArrayList<String>> rows) {
		ArrayList<ChatRoomDto> rooms = new ArrayList<>();
		for (ArrayList<String> row : rows) {
			ChatRoomDto room = new ChatRoomDto();
			room.setChatRoomId(row.get(0));
			room.setSubject(row.get(1));
			room.setConversationId(row.get(2));
			room.setImageUrl(row.get(3));
			room.setChatRoomName(row.get(3));
			room.setMediaUrl(row.get(4) == null ? "0" : row.get(4));
			room.setMessageText(row.get(5));
			room.setStatus(row.get(6));
			rooms.add(room);
		}
		return rooms;
	}

	/**
	 * Chat rooms of the course this entity was made for, or of all the user's courses when it was
	 * made without one (or with "-1", the chat list's "all courses").
	 */
	public ArrayList<ChatRoomDto> getAllChatRoomList() {
		String query;
		if (courseId == null || courseId.equals("") || courseId.equals("0") || courseId.equals("-1")) {
			query = ROOM_COLUMNS + "JOIN course_user cu ON (cu.course_server_id = cr.course AND cu.user_id = "
					+ quote(ApplicationUtil.userId) + ") WHERE" + ROOM_VISIBLE + "ORDER BY c.full_name, cr.name";
		} else {
			query = ROOM_COLUMNS + "WHERE cr.course = " + quote(courseId) + " AND" + ROOM_VISIBLE + "ORDER BY cr.name";
		}
		return toRooms(adapter().getListFromQuery(query));
	}

	/** Chat rooms placed in one block of a topic. */
	public ArrayList<ChatRoomDto> getBlockChatRoomList(String courseId, String topicId, String blockId) {
		String query = ROOM_COLUMNS + "JOIN block_module bm ON (bm.activity_id = cr.chatroom_id AND bm.activity_type = 'chat') "
				+ "WHERE cr.course = " + quote(courseId) + " AND bm.topic_id = " + quote(topicId)
				+ " AND bm.block_id = " + quote(blockId) + " AND" + ROOM_VISIBLE + "ORDER BY cr.name";
		return toRooms(adapter().getListFromQuery(query));
	}

	/** The chat room with this id in the course (an empty list when it is not stored). */
	public ArrayList<ChatRoomDto> getChatRoomDetailList(String courseId, String chatRoomId) {
		String query = ROOM_COLUMNS + "WHERE cr.course = " + quote(courseId) + " AND cr.chatroom_id = " + quote(chatRoomId);
		return toRooms(adapter().getListFromQuery(query));
	}

	/**
	 * Every chat room for the calendar: room id, name, description, start time, repeat schedule,
	 * days kept, course, modified time (numbers default to 0).
	 */
	public ArrayList<ArrayList<String>> getChatRoomDetails() {
		return adapter().getListFromQuery("SELECT chatroom_id, name, message, IFNULL(chattime, 0), IFNULL(schedule, 0), "
				+ "IFNULL(keepdays, 0), course, modified_time FROM chat_room");
	}

	/** Writes values (for example read_status) to the room of the course. */
	public void updateReadStatusDataInDB(ContentValues values, String chatRoomId, String courseId) {
		adapter();
		DBAdapter.getDatabase().update("chat_room", values, "chatroom_id=? AND course=?",
				new String[]{String.valueOf(chatRoomId), String.valueOf(courseId)});
	}

	/** Counts the chat rooms of the user's courses not marked read (kept in unreadChatRoomCount). */
	public void getUnreadCharCount(Context context) {
		ArrayList<ArrayList<String>> rows = adapter().getListFromQuery(
				"SELECT COUNT(DISTINCT cr.chatroom_id) FROM chat_room cr JOIN course_user cu ON cu.course_server_id = cr.course "
						+ "WHERE cu.user_id = ? AND (cr.read_status IS NULL OR cr.read_status != 'read')",
				new String[]{String.valueOf(ApplicationUtil.userId)});
		unreadChatRoomCount = rows.isEmpty() || rows.get(0).get(0) == null ? 0 : Integer.parseInt(rows.get(0).get(0));
	}

	/* ------------------------------- messages ------------------------------- */

	private static final String MESSAGE_COLUMNS = "SELECT id, chatroom_id, course_id, message, created_time, from_user_id, user_name, "
			+ "message_type, sent_status, uploaded_file_name FROM chatroom_messages ";

	private ChatRoomDto toMessage(ArrayList<String> row) {
		ChatRoomDto message = new ChatRoomDto();
		message.setMessageId(row.get(0));
		message.setChatRoomId(row.get(1));
		message.setSubject(row.get(2));
		message.setMessageText(row.get(3));
		message.setCreatedTime(row.get(4));
		message.setTimestamp(row.get(4));
		// the thread tells own rows by getUserImage (the sender's id) and labels others' rows with
		// getSenderId (their name); the chat screen knows an own row by getSenderId (the user's id)
		message.setUserImage(row.get(5));
		message.setSenderId(String.valueOf(ApplicationUtil.userId).equals(row.get(5)) ? row.get(5) : row.get(6));
		message.setSenderName(row.get(6));
		message.setUserName(row.get(6));
		message.setMessageType(row.get(7) == null ? "0" : row.get(7));
		message.setStatus(row.get(8));
		message.setFileName(row.get(9));
		return message;
	}

	private String dayOf(String timestamp) {
		return ApplicationUtil.getInstance().getDateTimeFromTimeStamp(timestamp, "dd MMMM yyyy");
	}

	/**
	 * Messages of a chat room. With time "0" (or none) the newest page; with newer false the page
	 * before time (older messages); with newer true every message from time on, oldest first and
	 * without date headers (the message at time itself comes last).
	 */
	public ArrayList<MessagesAdapaterEntity> getUserChatMessagesList(String courseId, String chatRoomId, String time, boolean newer) {
		ArrayList<MessagesAdapaterEntity> list = new ArrayList<>();
		String base = MESSAGE_COLUMNS + "WHERE chatroom_id = ? AND course_id = ? ";
		ArrayList<ArrayList<String>> rows;
		if (newer && time != null && !time.equals("0") && !time.equals("")) {
			rows = adapter().getListFromQuery(base + "AND CAST(created_time AS INTEGER) >= CAST(? AS INTEGER) ORDER BY CAST(created_time AS INTEGER) ASC, id ASC",
					new String[]{String.valueOf(chatRoomId), String.valueOf(courseId), time});
			for (ArrayList<String> row : rows) {
				list.add(toMessage(row));
			}
			return list;
		}
		if (time == null || time.equals("0") || time.equals("")) {
			rows = adapter().getListFromQuery(base + "ORDER BY CAST(created_time AS INTEGER) DESC, id DESC LIMIT " + PAGE_SIZE,
					new String[]{String.valueOf(chatRoomId), String.valueOf(courseId)});
		} else {
			rows = adapter().getListFromQuery(base + "AND CAST(created_time AS INTEGER) < CAST(? AS INTEGER) "
							+ "ORDER BY CAST(created_time AS INTEGER) DESC, id DESC LIMIT " + PAGE_SIZE,
					new String[]{String.valueOf(chatRoomId), String.valueOf(courseId), time});
		}
		for (int i = 0; i < rows.size(); i++) {
			ChatRoomDto message = toMessage(rows.get(i));
			list.add(message);
			String day = dayOf(message.getTimestamp());
			boolean lastOfDay = i == rows.size() - 1 || !day.equalsIgnoreCase(dayOf(rows.get(i + 1).get(4)));
			if (lastOfDay) {
				ChatRoomDto header = new ChatRoomDto();
				header.setMessageDate(day);
				header.setCreatedTime(message.getTimestamp());
				header.setTimestamp(message.getTimestamp());
				list.add(header);
			}
		}
		return list;
	}

	/**
	 * Stores a message the user wrote (waiting to be sent, sent_status "0") and returns it with
	 * its local id, sender and status filled in.
	 */
	public ChatRoomDto insertChatMessages(ChatRoomDto message) {
		String created = message.getCreatedTime();
		if (created == null || created.equals("")) {
			created = String.valueOf(ApplicationUtil.getCurrentUnixTime());
		}
		ContentValues values = new ContentValues();
		values.put("chatroom_id", message.getChatRoomId());
		values.put("course_id", message.getSubject());
		values.put("message", message.getMessageText());
		values.put("created_time", created);
		values.put("from_user_id", String.valueOf(ApplicationUtil.userId));
		values.put("user_name", ApplicationUtil.fname);
		values.put("message_type", message.getMessageType() == null ? "0" : message.getMessageType());
		values.put("uploaded_file_name", message.getLocalFileName());
		values.put("sent_status", "0");
		// the row's id is its creation time: the upload and the pending sync send it as the local
		// chat post id and mark the row sent by it (ChatPostUploadTask, PendingSyncScheduler)
		values.put("id", created);
		long id = adapter().insertRow("chatroom_messages", null, values);
		message.setMessageId(String.valueOf(id));
		message.setCreatedTime(created);
		message.setTimestamp(created);
		message.setSenderId(String.valueOf(ApplicationUtil.userId));
		message.setUserImage(String.valueOf(ApplicationUtil.userId));
		message.setSenderName(ApplicationUtil.fname);
		message.setUserName(ApplicationUtil.fname);
		message.setStatus("0");
		return message;
	}

	/** A message that failed to send, read again from its stored row for another try. */
	public ChatRoomDto sendingPendingChat(ChatRoomDto message) {
		ArrayList<ArrayList<String>> rows = adapter().getListFromQuery(MESSAGE_COLUMNS + "WHERE id = ?",
				new String[]{String.valueOf(message.getMessageId())});
		if (rows.isEmpty()) {
			return message;
		}
		ChatRoomDto stored = toMessage(rows.get(0));
		stored.setLocalFileName(rows.get(0).get(9));
		return stored;
	}

	/* ------------------------------- participants ------------------------------- */

	/**
	 * Participants of the course except the user; with online true their state in this chat
	 * room (participant_online type) is given as user type, otherwise "offline".
	 */
	public List<ParticipantListDTO> getAllChatUserParticipantList(Context context, String courseId, String chatRoomId, boolean online) {
		List<ParticipantListDTO> participants = new ArrayList<>();
		String course = String.valueOf(courseId);
		ArrayList<ArrayList<String>> rows = adapter().getListFromQuery(
				"SELECT p.participant_server_id, p.first_name, p.last_name, p.role, p.course_server_id, p.email, po.type "
						+ "FROM participant p LEFT JOIN participant_online po ON (po.participant_id = p.participant_server_id "
						+ "AND po.chatroom_id = ? AND po.courseid = ?) "
						+ "WHERE (p.course_server_id = ? OR p.course_server_id LIKE ? OR p.course_server_id LIKE ? OR p.course_server_id LIKE ?) "
						+ "AND p.participant_server_id != ? GROUP BY p.participant_server_id ORDER BY po.type DESC, LOWER(p.first_name)",
				new String[]{String.valueOf(chatRoomId), course, course, "%," + course + ",%", "%," + course, course + ",%",
						String.valueOf(ApplicationUtil.userId)});
		for (ArrayList<String> row : rows) {
			ParticipantListDTO participant = new ParticipantListDTO();
			participant.setParticipantId(row.get(0));
			participant.setFirstName(row.get(1));
			participant.setLastName(row.get(2));
			participant.setEmail(row.get(5));
			participant.setUserType(online && row.get(6) != null ? row.get(6) : "offline");
			String role = row.get(3);
			if (row.get(4) != null && role != null) {
				String[] courses = row.get(4).split(",");
				String[] roles = role.split(",");
				for (int j = 0; j < courses.length && j < roles.length; j++) {
					if (courses[j].trim().equalsIgnoreCase(course)) {
						role = roles[j];
						break;
					}
				}
			}
			participant.setRole("editingteacher".equalsIgnoreCase(role) ? "teacher" : role);
			participants.add(participant);
		}
		return participants;
	}
}
