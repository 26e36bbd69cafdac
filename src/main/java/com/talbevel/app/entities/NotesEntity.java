/*
 * Keeps a user's notes in the local "notes" table and pushes changes to the server through the
 * sync layer. Add methods insert a row flagged "add" or "done" and fill the passed DTO with the
 * new row id and display fields. Edit and delete methods first read the row's server_id: rows that
 * have one are flagged "update" or "delete" and, when an access token and a connection exist, a
 * sync task is built and fired; rows without one are deleted locally or keep "add". Listing
 * methods read six rows at a time, newest first, and add date header entries, while course, topic
 * and block ids set by the constructors are shared state for the block queries. As a Runnable, run
 * invokes the method named by methodName by reflection and hands its result to setServiceResponse.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Build;
import android.util.Log;

import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UIBaseActivity;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.task.StickyNoteDeleteSync;
import app.sync.task.UpdateNotesTask;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Every SQL condition here is built by string concatenation; values that come from callers or DTOs
 * pass through sqlQuote, while ApplicationUtil.userId is put inside hand-written single quotes.
 */
public class NotesEntity extends UIBaseActivity implements Runnable {

	/**
	 * Used by almost every database and sync call. Only the constructors that take a Context set
	 * it, so the no-argument and course-id constructors leave it null.
	 */
	private Context context;
	/**
	 * Written only by deleteAllNote, as "1" in the teacher app and "0" otherwise, and then spliced
	 * into that method's filters.
	 */
	private String isTeacherFlagValue;
	/**
	 * Refreshed from ApplicationUtil.checkApplicationPackage at the start of each add and listing
	 * method, so it holds the value from the last such call.
	 */
	private boolean isTeacher;

	// for conversation screen
	private String mCourseId, mblockId, mTopicId;

	/**
	 * Sets the service name and logger that the base class and the printLog calls use. Context and
	 * the course, topic and block ids stay null.
	 */
	public NotesEntity() {
		serviceName = "noteslist";
		initializeLogger();
	}

	/**
	 * invokes the method named by methodName via reflection
	 */
	private void processCommand() {

		/** this is used when no parameter required */
		try {
			// Empty argument and type arrays make getMethod look up the public overload with no
			// parameters, so methodName can only name methods like getCourseNotesListing or
			// getNoteCountBlock, not the add or edit methods that take arguments.
			Object[] objects = new Object[]{};
			Class[] cls = new Class[]{};
			// invoke wraps anything the called method throws in InvocationTargetException. All
			// four exceptions are only printed, so on failure setServiceResponse is never called
			// and the caller gets no response.
			setServiceResponse(getClass().getMethod(methodName, cls).invoke(this, objects));

			printLog.debug("notes list ", "fetch notes list set service response called");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inserts a note that belongs to no block and returns the same DTO, now holding the new row id
	 * as both note id and message id, the formatted time and send status "N". Throws if the insert
	 * helper or the log helper throws.
	 */
	public NotesListDTO addNote(NotesListDTO notesDTO) throws Exception {

		// Decides the is_teacher column below; the DTO also reports it as the string "true" or
		// "false".
		isTeacher = ApplicationUtil.checkApplicationPackage(context);

		ContentValues values = new ContentValues();
		values.put("description", notesDTO.getDescription());
		values.put("subject", notesDTO.getSubject());
		values.put("created_by_id", ApplicationUtil.userId);
		values.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		values.put("course_id", notesDTO.getCourseId());
		values.put("topic_id", notesDTO.getTopicId());
		// Message type "3" is stored as "done" rather than "add"; the listings turn any flag other
		// than "add" into send status "Y".
		if("3".equals(notesDTO.getMessageType())){
			values.put("flag", "done");
		}else{
			values.put("flag", "add");
		}

		// Block notes write their block's id here instead, and addNoteVideo also writes "0".
		values.put("block_unique_id ", "0");
		values.put("user_id", ApplicationUtil.userId);
		values.put("fullname", ApplicationUtil.userName);
		values.put("message_type", notesDTO.getMessageType());
		// Null and "0" both mean the note is not a reply. The listings test the stored reply id
		// the same way before fetching the quoted note.
		if (notesDTO.getReplyNotesServerId() != null && !notesDTO.getReplyNotesServerId().equalsIgnoreCase("0")) {
			values.put("reply_notes_server_id", notesDTO.getReplyNotesServerId());
			values.put("reply_note_user_id", notesDTO.getReplyNoteUserId());
			values.put("reply_note_user_name", notesDTO.getReplyNoteUserName());
		}

		// In the student app the column is left out of the insert, so the row takes whatever the
		// table gives it.
		if (isTeacher) {
			values.put("is_teacher", 1);
		}

		// The row id returned here becomes the note id and the message id of the DTO. Unlike
		// addNoteBlock, the log entry below is written without testing it for -1.
		long noteId = ApplicationUtil.getInstance()
				.saveCourseInDB("notes", null, values, context);

		notesDTO.setNoteId("" + noteId);
		notesDTO.setBlockNote(false);
		notesDTO.setIsTeacher("" + isTeacher);
		// The clock is read again here and on the next line, apart from modified_time;
		// addNoteBlock reads it once and reuses the value.
		notesDTO.setDisplayTime(
				ApplicationUtil.getInstance().getDateTimeFromTimeStamp(String.valueOf(ApplicationUtil.getCurrentUnixTime()), "HH:mm a"));
		notesDTO.setTimestamp(String.valueOf(ApplicationUtil.getCurrentUnixTime()));
		notesDTO.setUserId(ApplicationUtil.userId);
		// "N" matches what the listings show for a row whose flag is still "add".
		notesDTO.setSendStatus("N");
		notesDTO.setMessageId("" + noteId);

		// insert record in alllogs table
		ApplicationUtil.getDevicesavedAllLogsinDB(context, ApplicationUtil.getCurrentUnixTime(), ApplicationUtil.userId, "0",
				"\\core\\event\\course_notes_created", "submit", "" + noteId);

		return notesDTO;

	}

	/***
	 * this method is used for adding notes for every block
	 * @param notesDTO
	 * @return
     * @throws Exception
     */
	public NotesListDTO addNoteBlock(NotesListDTO notesDTO) throws Exception {

		isTeacher = ApplicationUtil.checkApplicationPackage(context);
		// This single reading feeds the DTO's timestamp and display time; modified_time below
		// reads the clock again.
		long currentTime = ApplicationUtil.getCurrentUnixTime();
		ContentValues values = new ContentValues();
		values.put("description", notesDTO.getDescription());
		values.put("created_by_id", ApplicationUtil.userId);
		values.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		values.put("course_id", notesDTO.getCourseId());
		values.put("topic_id", notesDTO.getTopicId());
		if("3".equals(notesDTO.getMessageType())){
			values.put("flag", "done");
		}else{
			values.put("flag", "add");
		}
		values.put("block_unique_id ", notesDTO.getBlockUniqueId().trim());
		values.put("user_id", ApplicationUtil.userId);
		values.put("fullname", ApplicationUtil.userName);
		values.put("message_type", notesDTO.getMessageType());
		if (notesDTO.getReplyNotesServerId() != null && !notesDTO.getReplyNotesServerId().equalsIgnoreCase("0")) {
			values.put("reply_notes_server_id", notesDTO.getReplyNotesServerId());
			values.put("reply_note_user_id", notesDTO.getReplyNoteUserId());
			values.put("reply_note_user_name", notesDTO.getReplyNoteUserName());
		}

		if (isTeacher) {
			values.put("is_teacher", 1);
		}

		long noteId = ApplicationUtil.getInstance()
				.saveCourseInDB("notes", null, values, context);
		notesDTO.setNoteId("" + noteId);
		// Marks the DTO as a block note; addNote and addNoteVideo pass false.
		notesDTO.setBlockNote(true);
		notesDTO.setTimestamp(String.valueOf(currentTime));
		notesDTO.setIsTeacher("" + isTeacher);
		notesDTO.setDisplayTime(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(String.valueOf(currentTime), "HH:mm a"));
		notesDTO.setMessageId("" + noteId);
		notesDTO.setSendStatus("N");

		// The log entry is written only when the insert returned a row id other than -1.
		if (noteId != -1) {
			// insert record in alllogs table
			ApplicationUtil.getDevicesavedAllLogsinDB(context, ApplicationUtil.getCurrentUnixTime(), ApplicationUtil.userId, "0",
					"\\core\\event\\course_notes_created", "submit", "" + noteId);
		}

		return notesDTO;

	}

	/**
	 * Block note without message type or reply columns: the flag is always "add", and the block id
	 * is stored untrimmed. The DTO gets only note id, block flag and teacher flag, not a
	 * timestamp, display time or send status.
	 */
	public NotesListDTO addNoteBlockVideo(NotesListDTO notesDTO) throws Exception {

		isTeacher = ApplicationUtil.checkApplicationPackage(context);
		printLog.debug("notes screen ", "inside add notes");

		ContentValues values = new ContentValues();
		values.put("description", notesDTO.getDescription());
		values.put("created_by_id", ApplicationUtil.userId);
		values.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		values.put("course_id", notesDTO.getCourseId());
		values.put("topic_id", notesDTO.getTopicId());
		values.put("flag", "add");
		values.put("block_unique_id ", notesDTO.getBlockUniqueId());
		values.put("user_id", ApplicationUtil.userId);
		values.put("fullname", ApplicationUtil.userName);

		if (isTeacher) {
			values.put("is_teacher", 1);
		}

		// This insert passes getContext() from the base class where the other add methods pass the
		// context field.
		long noteId = ApplicationUtil.getInstance()
				.saveCourseInDB("notes", null, values, getContext());
		notesDTO.setNoteId("" + noteId);
		notesDTO.setBlockNote(true);
		notesDTO.setIsTeacher("" + isTeacher);
		printLog.debug("notes screen ", "inside add notes" + noteId);

		if (noteId != -1) {
			// insert record in alllogs table
			ApplicationUtil.getDevicesavedAllLogsinDB(context, ApplicationUtil.getCurrentUnixTime(), ApplicationUtil.userId, "0",
					"\\core\\event\\course_notes_created", "submit", "" + noteId);
		}

		return notesDTO;

	}

	/**
	 * saves a note attached to a position of a video
	 * 
	 * @param notesDTO
	 * @return
	 * @throws Exception
	 */
	public NotesListDTO addNoteVideo(NotesListDTO notesDTO) throws Exception {

		isTeacher = ApplicationUtil.checkApplicationPackage(context);
		printLog.debug("notes screen ", "inside add notes");
		// One clock reading serves both modified_time and the DTO's display time.
		long currentTime = ApplicationUtil.getCurrentUnixTime();

		ContentValues values = new ContentValues();
		values.put("description", notesDTO.getDescription());
		values.put("created_by_id", ApplicationUtil.userId);
		values.put("modified_time", currentTime);
		values.put("course_id", notesDTO.getCourseId());
		values.put("topic_id", notesDTO.getTopicId());
		values.put("flag", "add");
		values.put("block_unique_id ", "0");
		values.put("user_id", ApplicationUtil.userId);
		values.put("fullname", ApplicationUtil.userName);
		// Stored as a long; getVideoNotesListing reads it back with Integer.parseInt.
		values.put("note_video_time", Long.valueOf(notesDTO.getNoteVideoTime()));
		values.put("note_type", "video");
		values.put("vedio_id", notesDTO.getVideoId());

		if (isTeacher) {
			values.put("is_teacher", 1);
		}

		long noteId = ApplicationUtil.getInstance()
				.saveCourseInDB("notes", null, values, context);
		notesDTO.setNoteId("" + noteId);
		notesDTO.setBlockNote(false);
		notesDTO.setIsTeacher("" + isTeacher);
		// The display time holds raw Unix seconds as text, not an "HH:mm a" string as in addNote.
		notesDTO.setDisplayTime("" + currentTime);
		printLog.debug("notes screen ", "inside add notes" + noteId);

		// insert record in alllogs table
		ApplicationUtil.getDevicesavedAllLogsinDB(context, ApplicationUtil.getCurrentUnixTime(), ApplicationUtil.userId, "0",
				"\\core\\event\\course_notes_created", "submit", "" + noteId);
		return notesDTO;

	}

	/**
	 * Deletes the user's notes of a topic one row at a time. Synced rows are flagged "delete" and
	 * sent to the server. Unsynced rows are removed locally and logged as a topic-wide delete.
	 */
	public void deleteAllNote(String courseId, String topicId, String module_type, boolean isfromTopic, String topic_server_id)
			throws Exception {

		// The filter narrows rows by app. In the teacher app with user id 42 it becomes " AND
		// is_teacher= '1' AND created_by_id= '42'"; in the student app it is " AND is_teacher=
		// '0'".
		String flagQuery = "";
		if (ApplicationUtil.checkApplicationPackage(context)) {
			isTeacherFlagValue = "1";
			flagQuery = " AND is_teacher= '" + isTeacherFlagValue + "' AND created_by_id= '" + ApplicationUtil.userId + "'";
		} else {
			isTeacherFlagValue = "0";
			flagQuery = " AND is_teacher= '" + isTeacherFlagValue + "'";
		}

		// Rows are found by topic_server_id, while the update and the local delete below match
		// topicId. A null list or an empty one skips everything.
		ArrayList<ArrayList<String>> noteServerIdList = ApplicationUtil.getInstance().uploadListFromDB("notes", null,
				"user_id = " + ApplicationUtil.userId + " AND topic_id= " + sqlQuote(topic_server_id) + flagQuery, context);
		if (noteServerIdList != null && noteServerIdList.size() > 0) {

			for (int noteIndex = 0; noteIndex < noteServerIdList.size(); noteIndex++) {
				// All columns are selected, so index 6 is read as server_id on the strength of the
				// table's column order.
				String serverId = noteServerIdList.get(noteIndex).get(6);
				// A null server_id means the row never reached the server, so there is nothing
				// remote to delete.
				if (serverId != null) {
					// note entry present on server then mark the flag for the
					// delete entry
					ContentValues cv = new ContentValues();
					cv.put("flag", "delete");
					// Matches every row of the topic with this server_id that passes the filter.
					// The returned count goes into the sync task's entity id below.
					long numRowsDeleted = ApplicationUtil.getInstance().updateDataInDB("notes", cv, context,
							"user_id = " + ApplicationUtil.userId + " AND topic_id= " + sqlQuote(topicId) + " AND server_id= "
									+ sqlQuote(serverId) + flagQuery, null);

					NotesListDTO notesListEntity = new NotesListDTO();
					String util = "" + numRowsDeleted;
					// The module type goes into the DTO's block id slot for the delete task.
					notesListEntity.setBlockUniqueId(module_type);
					notesListEntity.setServerId(serverId);

					// Without a token or a connection the row only stays flagged "delete", which
					// already hides it from every listing query here except getVideoNotesListing.
					if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
						if (ApplicationUtil.checkInternetConn(context)) {

							// The service is built from the task class, then given its entity id,
							// module type, DTO and context before setInput runs and the start
							// event fires.
							final INetworkService syncObject = SyncManager.getInstance().createService(StickyNoteDeleteSync.class);
							if (syncObject != null) {
								syncObject.setEntityID(util);
								syncObject.setModuleType("deletenotes");
								syncObject.setEntityDTO(notesListEntity);
								syncObject.setContext(context);
								syncObject.setInput();
							}
							SyncEventManager.getInstance().fireEventStartNetwork(syncObject);

						}
					}

				} else {
					// the note is not marked as sync with server as no server
					// id present
					// so delete it locally
					ApplicationUtil.getInstance().deleteRowInTable("notes",
							" where  user_id= '" + ApplicationUtil.userId + "' AND topic_id= " + sqlQuote(topicId) + " AND server_id IS NULL " + flagQuery, context);

					// insert record in alllogs table
					ApplicationUtil.getDevicesavedAllLogsinDB(context, ApplicationUtil.getCurrentUnixTime(), ApplicationUtil.userId, topic_server_id,
							"\\core\\event\\topicwisenotes_deleted", "deleteAll", topic_server_id);

				}
			}

		}

	}

	/**
	 * Despite its name, the argument is matched against the local id column. The note is flagged
	 * "delete" and synced if it has a server id, and otherwise deleted locally and logged.
	 */
	public void deleteNote(String server_id) throws Exception {

		ArrayList<ArrayList<String>> deleteList;
		String[] noteKeys = new String[]{"server_id"};
		// this list will have data if created by me on server
		deleteList = ApplicationUtil.getInstance().uploadListFromDB("notes", noteKeys, "is_teacher!=1 AND id=" + sqlQuote(server_id), context);

		String notesServerId = "";

		if (!(deleteList == null || deleteList.isEmpty())) {
			notesServerId = deleteList.get(0).get(0);
		}

		// check if note entry present on server or not
		if (notesServerId != null && !notesServerId.equals("")) {
			// note entry present on server then mark the flag for the delete
			// entry
			ContentValues cv = new ContentValues();
			cv.put("flag", "delete");
			// The update matches on the local id and the current user only; the lookup above also
			// required is_teacher!=1.
			long rawAffected = ApplicationUtil.getInstance().updateDataInDB("notes", cv, context, "id=" + sqlQuote(server_id) + " AND user_id= '" + ApplicationUtil.userId + "'",
					null);
			// The sync is skipped only when the update helper returns -1; a count of 0 still
			// reaches the network check.
			if (rawAffected != -1) {

				NotesListDTO notesListEntity = new NotesListDTO();
				// Here the entity id is the local id, whereas deleteAllNote and deleteNoteBlock
				// pass a row count.
				String util = "" + server_id;
				// The block id comes from the instance field, which only the five-argument
				// constructor or getNotesListingBlock sets.
				notesListEntity.setBlockUniqueId(mblockId);
				notesListEntity.setServerId(notesServerId);

				if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
					if (ApplicationUtil.checkInternetConn(context)) {

						final INetworkService syncObject = SyncManager.getInstance().createService(StickyNoteDeleteSync.class);
						if (syncObject != null) {
							syncObject.setEntityID(util);
							syncObject.setModuleType("deletenotes");
							syncObject.setEntityDTO(notesListEntity);
							syncObject.setContext(context);
							syncObject.setInput();
						}
						SyncEventManager.getInstance().fireEventStartNetwork(syncObject);

					}
				}

			}

		} else {
			// the note is not marked as sync with server as no server id
			// present
			// so delete it locally
			ApplicationUtil.getInstance().deleteRowInTable("notes",
					" where id=" + sqlQuote(server_id) + " AND user_id= '" + ApplicationUtil.userId + "'", context);

			// insert record in alllogs table
			ApplicationUtil.getDevicesavedAllLogsinDB(context, ApplicationUtil.getCurrentUnixTime(), ApplicationUtil.userId, server_id,
					"\\core\\event\\course_notes_deleted", "delete", server_id);

		}
	}

	/**
	 * Method to delete a note of a block
	 * 
	 * @param server_id
	 * @param blockid
	 * @throws Exception
     */
	public void deleteNoteBlock(String server_id, String blockid) throws Exception {

		ArrayList<ArrayList<String>> deleteList;

		deleteList = ApplicationUtil.getInstance().uploadListFromDB("notes", null,
				"id=" + sqlQuote(server_id) + " AND user_id= '" + ApplicationUtil.userId + "'AND block_unique_id= " + sqlQuote(blockid),
				context);

		String notesServerId = "";
		if (!(deleteList == null || deleteList.isEmpty())) {
			// If several rows match, the loop keeps the server_id of the last one; column 6 is
			// again assumed to be server_id.
			for (int i = 0; i < deleteList.size(); i++) {
				notesServerId = deleteList.get(i).get(6);
			}
		}

		// check if note entry present on server or not
		if (notesServerId != null && !notesServerId.equals("")) {
			// note entry present on server then mark the flag for the delete
			// entry
			ContentValues cv = new ContentValues();
			cv.put("flag", "delete");
			long rawAffected = ApplicationUtil.getInstance().updateDataInDB("notes", cv, context, "id=" + sqlQuote(server_id) + " AND user_id= '" + ApplicationUtil.userId + "'AND block_unique_id= "
					+ sqlQuote(blockid), null);

			NotesListDTO notesListEntity = new NotesListDTO();
			// The entity id handed to the delete task is the number of rows flagged, not a note
			// id.
			String util = "" + rawAffected;
			notesListEntity.setServerId(notesServerId);
			notesListEntity.setBlockUniqueId(blockid);

			if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
				if (ApplicationUtil.checkInternetConn(context)) {

					final INetworkService syncObject = SyncManager.getInstance().createService(StickyNoteDeleteSync.class);
					if (syncObject != null) {
						syncObject.setEntityID(util);
						syncObject.setModuleType("deletenotes");
						syncObject.setEntityDTO(notesListEntity);
						syncObject.setContext(context);
						syncObject.setInput();
					}
					SyncEventManager.getInstance().fireEventStartNetwork(syncObject);

				}
			}

		} else {
			// the note is not marked as sync with server as no server id
			// present
			// so delete it locally
			ApplicationUtil.getInstance().deleteRowInTable("notes",
					" where id=" + sqlQuote(server_id) + " AND user_id= '" + ApplicationUtil.userId + "'AND block_unique_id= " + sqlQuote(blockid),
					context);

		}
	}

	/**
	 * Subject, description and modified_time are written locally. The description also travels in
	 * the sync DTO.
	 */
	public boolean editNote(String description, String subject, int server_id, Context context, long notesTimeStamp) throws Exception {

		ContentValues values = new ContentValues();
		values.put("subject", subject);
		values.put("description", description);
		values.put("modified_time", notesTimeStamp);
		ArrayList<ArrayList<String>> serverIdData = ApplicationUtil.getInstance().uploadListFromDB("notes", null, " id='" + server_id + "' AND user_id= '" + ApplicationUtil.userId + "'", context);
		String notesServerId = "";

		// If no row matches, no flag is written, and the update below then finds nothing too.
		if (!(serverIdData == null || serverIdData.isEmpty())) {
			for (int i = 0; i < serverIdData.size(); i++) {
				notesServerId = serverIdData.get(i).get(6);
			}
			// Rows already on the server become "update". Rows never synced keep "add", so the
			// listings still show them with send status "N".
			if (notesServerId != null) {
				// flag should be update when note is updated
				values.put("flag", "update");
			} else {
				values.put("flag", "add");
			}
		}

		// Both the lookup and the update quote the int id by hand instead of through sqlQuote.
		int updatedFlag = ApplicationUtil.getInstance().updateDataInDB("notes", values, context, " id='" + server_id + "' AND user_id= '" + ApplicationUtil.userId + "'",
				null);
		// A result of -1 skips the sync. Any other count, including 0, goes on to the network
		// check.
		if (updatedFlag != -1) {
			NotesListDTO notesListEntity = new NotesListDTO();
			notesListEntity.setDescription(description);
			notesListEntity.setSubject(subject);
			notesListEntity.setTimestamp("" + notesTimeStamp);
			notesListEntity.setServerId(notesServerId);
			// Block id "0" marks this as a note outside a block for the update task; editNoteBlock
			// passes the real block id.
			notesListEntity.setBlockUniqueId("0");

			if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
				if (ApplicationUtil.checkInternetConn(context)) {

					final INetworkService syncObject = SyncManager.getInstance().createService(UpdateNotesTask.class);

					if (syncObject != null) {
						// The local id, as text, is the update task's entity id.
						syncObject.setEntityID(String.valueOf(server_id));
						syncObject.setEntityDTO(notesListEntity);
						syncObject.setContext(context);
						syncObject.setInput();
					}
					SyncEventManager.getInstance().fireEventStartNetwork(syncObject);

				}
			}

		}
		// Any count other than 0 returns true.
		if (updatedFlag == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Changes only the description of a block note, matched by local id, user and block.
	 * modified_time is left as it was, so the note keeps its place in the time-ordered listings.
	 */
	public boolean editNoteBlock(String description, String server_id, String blockid) throws Exception {

		ContentValues values = new ContentValues();
		values.put("description", description);

		ArrayList<ArrayList<String>> serverIdData = ApplicationUtil.getInstance().uploadListFromDB("notes", null, " id=" + sqlQuote(server_id) + " AND user_id= '" + ApplicationUtil.userId + "'AND block_unique_id= " + sqlQuote(blockid),
				context);
		String notesServerId = "";

		if (!(serverIdData == null || serverIdData.isEmpty())) {
			for (int i = 0; i < serverIdData.size(); i++) {
				// As in editNote, the last matching row's column 6 decides between "update" and
				// "add".
				notesServerId = serverIdData.get(i).get(6);
			}
			if (notesServerId != null) {
				// flag should be update when note is updated
				values.put("flag", "update");
			} else {
				values.put("flag", "add");
			}
		}

		int updatedFlag = ApplicationUtil.getInstance().updateDataInDB("notes", values, context, "id=" + sqlQuote(server_id) + " AND user_id= '" + ApplicationUtil.userId + "'AND block_unique_id= " + sqlQuote(blockid), null);
		if (updatedFlag != -1) {
			NotesListDTO notesListEntity = new NotesListDTO();
			notesListEntity.setDescription(description);

			notesListEntity.setServerId(notesServerId);
			notesListEntity.setBlockUniqueId(blockid);

			if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
				if (ApplicationUtil.checkInternetConn(context)) {

					final INetworkService syncObject = SyncManager.getInstance().createService(UpdateNotesTask.class);

					if (syncObject != null) {
						// The entity id is the local id exactly as the caller passed it.
						syncObject.setEntityID(server_id);
						syncObject.setEntityDTO(notesListEntity);
						syncObject.setContext(context);
						syncObject.setInput();
					}
					SyncEventManager.getInstance().fireEventStartNetwork(syncObject);

				}
			}

		}
		if (updatedFlag == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Counts the user's live notes in the block held by the instance fields; the context argument
	 * is used for the query instead of the field.
	 */
	public int getAllBlockNotesConversationCount(Context context) {
		// Rows count only if their block exists in blocks for the same topic and their creator
		// appears in participant; the participant join has no ON clause and is tied by
		// created_by_id in WHERE.
		String query = "SELECT count(*) FROM notes as n join participant as p join blocks bl on (n.block_unique_id=bl.block_unique_id)"
				+ "and ( n.topic_id=bl.topic_server_id) " + "where " + "n.flag !='delete' " + "and n.course_id=" + sqlQuote(mCourseId) + " and n.topic_id=" + sqlQuote(mTopicId) + " AND n.block_unique_id= " + sqlQuote(mblockId) + " AND n.user_id='" + ApplicationUtil.userId + "'" + " and n.created_by_id  = p.participant_server_id  ";
		ArrayList<ArrayList<String>> notesData = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		int notesCount = 0;
		if (notesData != null && !notesData.isEmpty()) {
			// count(*) returns one row with one cell, parsed as the result; the count stays 0 only
			// when the helper returns null or an empty list.
			notesCount = Integer.parseInt(notesData.get(0).get(0));
		}
		return notesCount;
	}

	/**
	 * Counts the user's live notes with a non-empty description in the instance's course and
	 * topic. isTeacherOnly adds is_teacher '1'.
	 */
	public int getAllNotesConversationCount(Context context, boolean isTeacherOnly) {
		String query = "";
		if(isTeacherOnly){
			query = "SELECT count(*) FROM notes as n join participant as p where n.description != '' "
					+ "and n.flag !='delete' " + "and n.course_id=" + sqlQuote(mCourseId) + " and n.topic_id=" + sqlQuote(mTopicId)
					+ "   AND n.user_id='" + ApplicationUtil.userId + "'" + "and n.created_by_id  = p.participant_server_id and n.is_teacher ='1' " + "ORDER BY timestamp DESC";
		}else{
			query = "SELECT count(*) FROM notes as n join participant as p where n.description != '' "
					+ "and n.flag !='delete' " + "and n.course_id=" + sqlQuote(mCourseId) + " and n.topic_id=" + sqlQuote(mTopicId)
					+  "   AND n.user_id='" + ApplicationUtil.userId +  "'" + "and n.created_by_id  = p.participant_server_id  " + "ORDER BY timestamp DESC";
		}
		ArrayList<ArrayList<String>> notesData = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		int notesCount = 0;
		if (notesData != null && !notesData.isEmpty()) {
			notesCount = Integer.parseInt(notesData.get(0).get(0));
		}
		return notesCount;
	}

	/**
	 * Lists the user's live notes of the instance's course, ordered by topic and then newest
	 * first.
	 */
	public List<NotesListDTO> getCourseNotesListing() throws Exception {
		List<NotesListDTO> result = new ArrayList<NotesListDTO>();

		// The inner joins drop any note whose topic, course or course_user row for this user is
		// missing.
		String query = "SELECT n.id,n.description,n.created_by_id,n.course_id,n.topic_id,n.flag,n.server_id,n.user_id,n.modified_time,n.timestamp, "
				+ "t.topic_name, c.full_name, cu.user_course_enroll_startdate, cu.user_course_enroll_enddate  " + "FROM notes n " + "JOIN topic t ON t.topic_server_id = n.topic_id " + "JOIN course c ON c.course_server_id= n.course_id  " + "JOIN course_user cu ON (cu.course_server_id = n.course_id AND cu.user_id ='"
				+ ApplicationUtil.userId + "') " + "WHERE n.flag !='delete'" + " AND n.user_id='" + ApplicationUtil.userId + "'" + " and n.course_id=" + sqlQuote(mCourseId)
				+ "ORDER BY n.topic_id, n.timestamp DESC";

		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				// Only columns 0, 1, 3, 4 and 10 to 13 are copied; flag, server id and times are
				// selected but not mapped.
				ArrayList<String> arrList = list.get(i);
				NotesListDTO dto = new NotesListDTO();
				dto.setNoteId(arrList.get(0));
				dto.setDescription(arrList.get(1));
				dto.setTopicId(arrList.get(4));
				dto.setCourseId(arrList.get(3));
				dto.setTopicName(arrList.get(10));
				dto.setCourseFullName(arrList.get(11));
				dto.setEnrollStartDate(arrList.get(12));
				dto.setEnrollEndDate(arrList.get(13));
				result.add(dto);
			}
		}

		return result;

	}

	/**
	 * Counts the user's live notes of the instance's block with no participant join, so it can
	 * exceed getAllBlockNotesConversationCount for notes whose creator is not in participant.
	 */
	public int getNoteCountBlock() throws Exception {
		String query = "SELECT count(*) FROM notes WHERE course_id=" + sqlQuote(mCourseId) + " AND user_id = '"
				+ ApplicationUtil.userId + "' AND topic_id=" + sqlQuote(mTopicId) + " AND  block_unique_id = " + sqlQuote(mblockId)
				+ " AND  flag !='delete'";
		// The count is read through getCountDataFromQuery rather than by parsing a result row.
		return ApplicationUtil.getInstance().getCountDataFromQuery(query, context);
	}

	/**
	 * Returns one page of up to six topic notes with date headers mixed in, or null when no row
	 * matches. notes_timestamp only turns paging on; the bound itself is notesDTO.getTimestamp().
	 * messages_count_before_last_visible is not read here.
	 */
	public ArrayList<MessagesAdapaterEntity> getNotesListing(NotesListDTO notesDTO, String notes_timestamp, int messages_count_before_last_visible) throws Exception {
		isTeacher = ApplicationUtil.checkApplicationPackage(context);
		ArrayList<MessagesAdapaterEntity> messagesList = null;

		JSONArray parentList = new JSONArray();

		String query = null;

		// without a timestamp the latest notes are loaded, otherwise the page
		// older than the DTO's timestamp
		if (notesDTO.isTeacherOnly()) {
			// Null or "0" loads the newest page; any other value loads rows with modified_time
			// below the DTO's timestamp.
			if (notes_timestamp != null && !notes_timestamp.equals("0")) {
				query = "SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,"
						+ "bl.block_name, st.method,st.name,st.total_file_size,reply_notes_server_id,pm.type, n.message_type FROM notes as n  "
						+ "left join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) "
						+ "join participant as p left join sync_table as st on st.server_id=n.content_server_id "
						+ "left join pined_message pm on (pm.message_server_id=n.server_id and mod_name='notes' ) "
						+ "where n.flag !='delete' and n.course_id=" + sqlQuote(notesDTO.getCourseId()) + " and n.topic_id=" + sqlQuote(notesDTO.getTopicId()) + " and n.is_teacher='1' AND n.user_id='"
						+ ApplicationUtil.userId + "'and n.created_by_id  = p.participant_server_id  and modified_time< " + sqlQuote(notesDTO.getTimestamp())
						+ " ORDER BY modified_time DESC limit 6 )";
			} else {
				// Each of these four queries selects the same twenty columns; the branches differ
				// only in the teacher filter and the paging bound.
				query = "SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,"
						+ "bl.block_name, st.method,st.name,st.total_file_size,reply_notes_server_id,pm.type, n.message_type FROM notes as n "
						+ "left join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) "
						+ "join participant as p left join sync_table as st on st.server_id=n.content_server_id "
						+ "left join pined_message pm on (pm.message_server_id=n.server_id and mod_name='notes' ) "
						+ "where n.flag !='delete' and n.course_id=" + sqlQuote(notesDTO.getCourseId()) + " and n.topic_id=" + sqlQuote(notesDTO.getTopicId()) + " and n.is_teacher='1' AND n.user_id='"
						+ ApplicationUtil.userId
						+ "'and n.created_by_id  = p.participant_server_id  ORDER BY modified_time DESC limit 6 )";
			}

		} else {
			if (notes_timestamp != null && !notes_timestamp.equals("0")) {
				query = "SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,"
						+ "bl.block_name, st.method,st.name,st.total_file_size,reply_notes_server_id,pm.type, n.message_type FROM notes as n "
						+ "left join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) "
						+ "join participant as p left join sync_table as st on st.server_id=n.content_server_id "
						+ "left join pined_message pm on (pm.message_server_id=n.server_id and mod_name='notes' ) "
						+ "where n.flag !='delete' and n.course_id=" + sqlQuote(notesDTO.getCourseId()) + " and n.topic_id=" + sqlQuote(notesDTO.getTopicId()) + "   AND n.user_id='" + ApplicationUtil.userId
						+ "' and n.created_by_id  = p.participant_server_id  and modified_time< " + sqlQuote(notesDTO.getTimestamp())
						+ " ORDER BY modified_time DESC limit 6 )";

			} else {
				query = "SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,"
						+ "bl.block_name, st.method,st.name,st.total_file_size,reply_notes_server_id,pm.type, n.message_type FROM notes as n "
						+ "left join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) "
						+ "join participant as p left join sync_table as st on st.server_id=n.content_server_id "
						+ "left join pined_message pm on (pm.message_server_id=n.server_id and mod_name='notes' ) "
						+ "where n.flag !='delete' and n.course_id=" + sqlQuote(notesDTO.getCourseId()) + " and n.topic_id=" + sqlQuote(notesDTO.getTopicId()) + "   AND n.user_id='" + ApplicationUtil.userId
						+ "' and n.created_by_id  = p.participant_server_id  ORDER BY modified_time DESC limit 6 ) ";
			}

		}

		// The mapping below relies on this column order: 13 block_name, 14 to 16 from sync_table,
		// 17 reply id, 18 pin type, 19 message_type.
		ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().selectListFromQuery(query, context);

		if (dataList != null && dataList.size() > 0) {
			messagesList = new ArrayList<MessagesAdapaterEntity>();
			for (int i = 0; i < dataList.size(); i++) {

				NotesListDTO dto = new NotesListDTO();
				ArrayList<String> dataArray = dataList.get(i);
				String sendStatus = "";
				// Send status stays "" only when modified_time is null. Otherwise flag "add" gives
				// "N", and "done", "update" or anything else gives "Y".
				if (dataArray.get(7) != null) {
					if (dataArray.get(4).equals("add")) {
						sendStatus = "N";
					} else {
						sendStatus = "Y";
					}

				}

				// The local id must be numeric, or Integer.parseInt throws and the whole page
				// fails.
				dto.setId(Integer.parseInt(dataArray.get(0)));
				dto.setNoteId(dataArray.get(0));
				dto.setMessage(dataArray.get(1));
				dto.setCourseId(dataArray.get(2));
				dto.setTopicId(dataArray.get(3));
				dto.setServerId(dataArray.get(5));
				dto.setUserId(dataArray.get(6));

				dto.setDisplayTime(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(dataArray.get(7), "HH:mm a"));
				dto.setTimestamp(dataArray.get(7));
				dto.setBlockUniqueId(dataArray.get(8));
				dto.setIsTeacher(dataArray.get(9));

				dto.setCreatorName(dataArray.get(10) + " " + dataArray.get(11));
				dto.setColor("gray");
				dto.setCreatedById(dataArray.get(12));
				dto.setSenderId(dataArray.get(12));
				dto.setBlockName(dataArray.get(13));
				dto.setContentMethod(dataArray.get(14));
				dto.setContentName(dataArray.get(15));
				// The size comes from a left join, so notes without a sync_table row get 0 instead
				// of failing in Long.parseLong.
				dto.setTotalFileSize(dataArray.get(16) != null ? Long.parseLong(dataArray.get(16)) : 0);
				dto.setSendStatus(sendStatus);
				dto.setSenderName(dataArray.get(10) + " " + dataArray.get(11));
				dto.setPinType(dataArray.get(18));
				// Integer.parseInt needs a numeric message_type in every row of the page.
				dto.setMessageType(Integer.parseInt(dataArray.get(19)));
				// check if its a reply message if it is add data for it
				if (dataArray.get(17) != null && !dataArray.get(17).equalsIgnoreCase("0")) {
					dto.setReplyNotesServerId(dataArray.get(17));
					// Looks up the quoted note by its server id; only the first returned row fills
					// the reply user, text, type and name.
					String reply_query = "Select n.server_id , n.description , n.created_by_id, n.message_type," + "p.first_name,p.last_name from notes n join participant p on "
							+ "(p.participant_server_id=n.created_by_id)" + "where server_id=" + sqlQuote(dataArray.get(17));
					ArrayList<ArrayList<String>> replyData = ApplicationUtil.getInstance().selectListFromQuery(reply_query, context);
					if (replyData != null && replyData.size() > 0) {
						dto.setReplyNoteUserId(replyData.get(0).get(2));
						dto.setReplyDescription(replyData.get(0).get(1));
						dto.setReplyMessageType(replyData.get(0).get(3));
						dto.setReplyNoteUserName(replyData.get(0).get(4) + " " + replyData.get(0).get(5));
					}
				}
				messagesList.add(dto);
				// add a date header where the day changes and after the last note
				if (!(i == dataList.size() - 1)) {
					if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(dataList.get(i).get(7), "dd MMMM yyyy")
							.equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(dataList.get(i + 1).get(7), "dd MMMM yyyy"))) {
						NotesListDTO leastMessage = new NotesListDTO();
						leastMessage.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(dataList.get(i).get(7), "dd MMMM yyyy"));
						leastMessage.setTimestamp(dataList.get(i).get(7));
						messagesList.add(leastMessage);
					}
				}
				// The last row always gets a header, so a page that ends mid-day still carries its
				// date.
				if (i == dataList.size() - 1) {
					NotesListDTO leastMessage = new NotesListDTO();
					leastMessage.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(dataList.get(i).get(7), "dd MMMM yyyy"));
					leastMessage.setTimestamp(dataList.get(i).get(7));
					messagesList.add(leastMessage);
				}

			}
		}

		// Callers must handle null, because no list is created when the query returns nothing.
		return messagesList;
	}

	/**
	 * loads the notes of a block, six at a time
	 * 
	 * @param notesDTO NotesListDTO object.
	 * @return ArrayList object, or null if there are no notes.
	 * @throws Exception handle exception.
	 */
	public ArrayList<MessagesAdapaterEntity> getNotesListingBlock(NotesListDTO notesDTO) throws Exception {
		isTeacher = ApplicationUtil.checkApplicationPackage(context);
		ArrayList<MessagesAdapaterEntity> messagesList = null;

		// The JSON array is created but not used to build the result.
		JSONArray parentList = new JSONArray();

		// the block is taken from the DTO only when none was given; then its
		// timestamp is used for paging
		long notes_timestamp = 0;
		// Ids come from the DTO only when no block was set and the DTO block id contains
		// "block_". They are then kept on this instance. Once a block is known, the DTO
		// timestamp, when present, gives the paging bound.
		if (mblockId == null) {
			if (notesDTO.getBlockUniqueId().contains("block_")) {

				mblockId = notesDTO.getBlockUniqueId();
				mCourseId = notesDTO.getCourseId();
				mTopicId = notesDTO.getTopicId();
			}

		}
		if (mblockId != null && notesDTO.getTimestamp() != null) {
			// Integer.parseInt throws for any value above 2147483647.
			notes_timestamp = Integer.parseInt(notesDTO.getTimestamp());
		}
		String query = null;
		ArrayList<ArrayList<String>> notesData = new ArrayList<>();
		ArrayList<String> dataArray = new ArrayList<>();

		// 0 means no paging bound, which is the case when the DTO had no timestamp or no block was
		// known.
		if(notes_timestamp == 0){
			query = " SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id, "
					+ "st.method,st.name,st.total_file_size,n.reply_notes_server_id,n.reply_note_user_id,n.reply_note_user_name, n.message_type  FROM notes as n "
					+ "join participant as p left join sync_table as st on n.content_server_id=st.server_id "
					+ "where n.flag !='delete' " + "and n.course_id=" + sqlQuote(mCourseId) + " and n.topic_id=" + sqlQuote(mTopicId) + " AND n.block_unique_id= " + sqlQuote(mblockId) + " AND n.user_id='" + ApplicationUtil.userId + "'" + " and n.created_by_id  = p.participant_server_id  "
					+ "ORDER BY modified_time DESC limit 6 )";

		}else {
			// The bound is written as a quoted string literal, where getNotesListing goes through
			// sqlQuote.
			query = " SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id, "
					+ "st.method,st.name,st.total_file_size,n.reply_notes_server_id,n.reply_note_user_id,n.reply_note_user_name, n.message_type   FROM notes as n "
					+ "join participant as p left join sync_table as st on n.content_server_id=st.server_id "
					+ "where n.flag !='delete' " + "and n.course_id=" + sqlQuote(mCourseId) + " and n.topic_id=" + sqlQuote(mTopicId) + " AND n.block_unique_id= " + sqlQuote(mblockId) + " AND n.user_id='" + ApplicationUtil.userId + "'" + " and n.created_by_id  = p.participant_server_id  "
					+ "and modified_time< '" + notes_timestamp + "'" + " ORDER BY modified_time DESC limit 6 )";
		}

		// Column order here differs from getNotesListing: 13 to 15 from sync_table, 16 reply id,
		// 17 and 18 the stored reply user id and name (not read), 19 message_type.
		notesData = ApplicationUtil.getInstance().selectListFromQuery(query, context);

		if (notesData != null && notesData.size() > 0) {
			messagesList = new ArrayList<MessagesAdapaterEntity>();
			for (int i = 0; i < notesData.size(); i++) {

				NotesListDTO dto = new NotesListDTO();
				dataArray = notesData.get(i);
				String sendStatus = "";
				if (dataArray.get(7) != null) {
					if (dataArray.get(4).equals("add")) {
						sendStatus = "N";
					} else {
						sendStatus = "Y";
					}

				}

				dto.setNoteId(dataArray.get(0));
				dto.setId(Integer.parseInt(dataArray.get(0)));
				dto.setDescription(dataArray.get(1));
				dto.setMessage(dataArray.get(1));
				dto.setCourseId(dataArray.get(2));
				dto.setTopicId(dataArray.get(3));
				dto.setServerId(dataArray.get(5));
				dto.setUserId(dataArray.get(6));

				dto.setDisplayTime(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(dataArray.get(7), "HH:mm a"));
				dto.setTimestamp(dataArray.get(7));
				dto.setBlockUniqueId(dataArray.get(8));
				dto.setIsTeacher(dataArray.get(9));

				dto.setCreatorName(dataArray.get(10) + " " + dataArray.get(11));
				dto.setColor("gray");
				dto.setCreatedById(dataArray.get(12));
				dto.setSenderId(dataArray.get(12));
				dto.setContentMethod(dataArray.get(13));
				dto.setContentName(dataArray.get(14));
				dto.setTotalFileSize(dataArray.get(15) != null ? Long.parseLong(dataArray.get(15)) : 0);
				// The reply id is copied even when it is null or "0"; only the lookup below is
				// guarded.
				dto.setReplyNotesServerId(dataArray.get(16));

				dto.setSendStatus(sendStatus);
				dto.setSenderName(dataArray.get(10) + " " + dataArray.get(11));
				// As in getNotesListing, a non-numeric message_type throws and stops the page.
				dto.setMessageType(Integer.parseInt(dataArray.get(19)));
				if (dataArray.get(16) != null && !dataArray.get(16).equalsIgnoreCase("0")) {
					dto.setReplyNotesServerId(dataArray.get(16));
					String reply_query = "Select n.server_id , n.description , n.created_by_id, n.message_type," + "p.first_name,p.last_name from notes n join participant p on "
							+ "(p.participant_server_id=n.created_by_id)" + "where server_id=" + sqlQuote(dataArray.get(16));
					// The reply's user and text come from the quoted note's row, not from the
					// reply columns stored on this note.
					ArrayList<ArrayList<String>> replyData = ApplicationUtil.getInstance().selectListFromQuery(reply_query, context);
					if (replyData != null && replyData.size() > 0) {
						dto.setReplyNoteUserId(replyData.get(0).get(2));
						dto.setReplyDescription(replyData.get(0).get(1));
						dto.setReplyMessageType(replyData.get(0).get(3));
						String replyCreatedByName = replyData.get(0).get(4) + " " + replyData.get(0).get(5);
						dto.setReplyNoteUserName(replyCreatedByName);
					}
				}
				messagesList.add(dto);
				// add a date header where the day changes and after the last note
				if (!(i == notesData.size() - 1)) {
					if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(notesData.get(i).get(7), "dd MMMM yyyy")
							.equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(notesData.get(i + 1).get(7), "dd MMMM yyyy"))) {
						NotesListDTO leastMessage = new NotesListDTO();
						leastMessage.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(notesData.get(i).get(7), "dd MMMM yyyy"));
						leastMessage.setTimestamp(notesData.get(i).get(7));
						messagesList.add(leastMessage);
					}
				}
				if (i == notesData.size() - 1) {
					NotesListDTO leastMessage = new NotesListDTO();
					leastMessage.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(notesData.get(i).get(7), "dd MMMM yyyy"));
					leastMessage.setTimestamp(notesData.get(i).get(7));
					messagesList.add(leastMessage);
				}

			}
		}

		// Null rather than an empty list when the block has no notes, or no block was known.
		return messagesList;
	}

	/**
	 * Returns the local_url of each notes image whose quiz_serverid equals the argument, or an
	 * empty list when none match.
	 */
	public ArrayList<String> getStickyNotesImagePath(String offlineNotesDTO, Context context) {
		System.out.println("encryption topicId is--->" + offlineNotesDTO);
		ArrayList<String> imageList = new ArrayList<>();

		ArrayList<ArrayList<String>> courseDataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",
				new String[]{"local_url"}, "quiz_serverid=" + sqlQuote(offlineNotesDTO) + " and image_type='notes'",
				context);
		System.out.println("courseDataList is-----> " + courseDataList.size());
		if (courseDataList != null && !courseDataList.isEmpty()) {
			System.out.println("encryption this topic has imaages");
			for (int j = 0; j < courseDataList.size(); j++) {
				// Paths are added unchanged, so null entries pass through too.
				String topicImagePth = courseDataList.get(j).get(0);
				System.out.println("encryption topic image path is----> " + topicImagePth);
				imageList.add(topicImagePth);
			}
		}
		return imageList;
	}

	/**
	 * Passes each note image of the topic (quiz_serverid '0') through the cipher. It returns false
	 * if a CryptoException occurred. The exception is logged, and the loop goes on.
	 */
	public boolean getTopicNotesImagePath(NotesListDTO notesDTO) throws Exception {
		boolean processed = true;
		// runs the topic's note images from their local url through the cipher

		ArrayList<ArrayList<String>> courseDataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",
				new String[]{"local_url"},
				"topic_id=" + sqlQuote(notesDTO.getTopicId()) + " and quiz_serverid='0' and image_type='notes'",
				context);

		if (courseDataList != null && !courseDataList.isEmpty()) {
			for (int j = 0; j < courseDataList.size(); j++) {
				String topicImagePth = courseDataList.get(j).get(0);
				// Null and empty paths are skipped without changing the result.
				if (topicImagePth != null && !topicImagePth.equals("")) {
					String imageFilePath;
					String topicImageSdcardPath;
					// Paths containing "sdcard" are used whole as the source, and the output path
					// drops their first 32 characters. Other paths are prefixed with
					// DBAdapter.storagePath for the source, and the output drops their first 15
					// characters. A shorter path makes substring throw, which ends the method.
					if (topicImagePth.indexOf("sdcard") != -1) {
						imageFilePath = topicImagePth.substring(32, topicImagePth.length());
						topicImageSdcardPath = topicImagePth;
					} else {
						imageFilePath = topicImagePth.substring(15, topicImagePth.length());
						topicImageSdcardPath = DBAdapter.storagePath + topicImagePth;

					}

					Log.d("image descryption", "encryption topic image path is-----> " + topicImagePth + " topicImagePth is---> " + imageFilePath + "topicImageSdcardPath is---> " + topicImageSdcardPath);
					File sdcardPath = new File(topicImageSdcardPath);
					File imagePath = new File(imageFilePath);
					// From API level 27, FileCipher reads the source file and writes to imagePath
					// with the key from getSecretKey. Only this branch catches CryptoException,
					// and a failure there sets the result to false while the loop goes on.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
						try {
							FileCipher.cipherFile(FileCipher.getSecretKey(), sdcardPath, imagePath);
						} catch (CryptoException ce) {
							processed = false;
							System.out.println(ce.getMessage());
							ce.printStackTrace();
						}
					} else {
						// Below API 27, SecureFileStore gets a key built from the bytes of the
						// literal, the context and only the output file's name, not its full path.
						// Exceptions here leave the method.
						byte[] keyBytes = SecureFileStore.buildKey("ENCRYPTION_KEY_PLACEHOLDER".getBytes());
						String fileName = imagePath.getName();
						SecureFileStore.cipherFile(sdcardPath, context, keyBytes, fileName);
					}
				}
			}
		}

		return processed;
	}

	/*
	 * loads the notes of a video with their time stamps
	 */
	public List<NotesListDTO> getVideoNotesListing(String videoID) throws Exception {
		printLog.debug("notes screen ", "load notes list");
		List<NotesListDTO> result = new ArrayList<NotesListDTO>();
		String getNotesQuery = "SELECT id,description,note_video_time  FROM notes where vedio_id = " + sqlQuote(videoID);

		ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().selectListFromQuery(getNotesQuery, context);

		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				ArrayList<String> dataArray = dataList.get(i);
				NotesListDTO dto = new NotesListDTO();
				dto.setNoteId(dataArray.get(0));
				dto.setDescription(dataArray.get(1));
				// note_video_time must fit in an int; a null or larger value throws.
				dto.setNoteVideoTime(Integer.parseInt(dataArray.get(2)));
				result.add(dto);
			}
		}
		return result;
	}

	/**
	 * renders a value as an SQL string literal
	 */
	private static String sqlQuote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Runs processCommand on whatever thread executes this Runnable.
	 */
	@Override
	public void run() {
		processCommand();
	}

	/**
	 * Left empty, so the flag has no effect on this class.
	 */
	@Override
	public void setISUIThread(boolean isUIThrad) {

	}

	/**
	 * Sets the context and all three ids read by the block count and block listing methods.
	 * serverTimestamp is not stored.
	 */
	public NotesEntity(String mTopicId, String mCourseId, String mblockId, long serverTimestamp, Context context) {
		this.context = context;
		this.mCourseId = mCourseId;
		this.mTopicId = mTopicId;
		this.mblockId = mblockId;

	}

	/**
	 * Leaves the block id null, so getNotesListingBlock can take block, course and topic from its
	 * DTO.
	 */
	public NotesEntity(String mTopicId, String mCourseId, long serverTimestamp, Context context) {
		this.context = context;
		this.mCourseId = mCourseId;
		this.mTopicId = mTopicId;

	}

	/**
	 * Only the context is set; the course, topic and block ids stay null until
	 * getNotesListingBlock fills them.
	 */
	public NotesEntity(Context context) {
		this.context = context;

	}

	/**
	 * Sets only the course id, which getCourseNotesListing reads; context stays null.
	 */
	public NotesEntity(String CourseId) {
		this.mCourseId = CourseId;

	}
}
