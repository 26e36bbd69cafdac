/*
 * Reads calendar, timetable, session and course-activity data from a local SQL database and shapes
 * it into lists for event screens, mostly as raw row lists whose column positions carry meaning.
 * Each method builds a SQL string and passes it to ApplicationUtil.getInstance()
 * (selectListFromQuery, uploadListFromDB, getCountDataFromQuery or deleteRowInTable), then copies,
 * filters, sorts or maps the returned rows. Most methods read the static context field, so an
 * instance must first be built with EventsEntity(Context), and that assignment is shared by every
 * instance. User scope comes from ApplicationUtil.userId or, for parent views,
 * ApplicationUtil.currentMemberUserId, and many text arguments pass through escapeSqlText before
 * being quoted. The larger list loaders merge event, activity and quiz rows and order them by
 * column 4.
 */
package com.talbevel.app.entities;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.talbevel.app.bean.NamedItem;
import com.talbevel.app.bean.CalendarEvent;
import com.talbevel.app.bean.WideTextRecord;
import com.talbevel.app.bean.ResourceInfo;
import com.talbevel.app.bean.ContactDetails;
import com.talbevel.app.bean.KeyValueRecord2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

import org.json.JSONObject;

public class EventsEntity {

	/**
	 * Shared by every instance because it is static. The EventsEntity(Context) constructor is the
	 * only code here that assigns it, so the Context passed to the most recent such call is the
	 * one that all instance methods reading this field use.
	 */
	static Context context;
	private long endSavedDate;

	/**
	 * Ignores its argument and leaves the shared static context untouched, so methods that read
	 * context still depend on an earlier EventsEntity(Context) call.
	 */
	public EventsEntity(String eventType) {

	}

	/**
	 * Returns subscribed course enrolments whose calender_uri is 'n'. Each row is [enroll start,
	 * enroll end, hall name, course full name, location address, course server id]. The context
	 * argument shadows the static field and is used instead. The conference_location join
	 * constrains only cl, so each enrolment row is paired with every location row that matches the
	 * fixed id and repeats once per such row.
	 */
	public ArrayList<ArrayList<String>> allSessionSubscribed(Context context)
			throws Exception {
		ArrayList<ArrayList<String>> lstEvent = new ArrayList<ArrayList<String>>();
		String query1 = "SELECT" + " cu.user_course_enroll_startdate,"
				+ " cu.user_course_enroll_enddate," + " cu.hall_name,"
				+ " c.full_name," + " cl.address,"
				+ " c.course_server_id"
				+ " FROM course_user cu"
				+ " join conference_location cl on (cl.conference_server_id=10)"
				+ " join course c on (c.course_server_id=cu.course_server_id)"
				+ "  where cu.calender_uri = 'n' "
				+ " and cu.is_subscribed ='1'";
		// The query rows are returned as they are, with no mapping or null check, so whatever
		// selectListFromQuery yields reaches the caller unchanged.
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(query1,
						context);
		return list;
	}

	/**
	 * Deletes the current ApplicationUtil.userId's event rows whose eventtype equals eventCode and
	 * whose id equals eventName. Both values go through escapeSqlText, so O'Brien becomes O''Brien
	 * inside the quotes. The delete uses the static context.
	 */
	public void deletePersonalEvent(String eventName, String eventCode)
			throws Exception {
		ApplicationUtil.getInstance().deleteRowInTable("event",
				" where eventtype='" + escapeSqlText(eventCode) + "'" + " and id='" + escapeSqlText(eventName)
				+ "'" + " AND user_id ='" + ApplicationUtil.userId + "'",
				context);

	}

	/**
	 * Uses the same enrolment query as allSessionSubscribed, narrowed to one course and to
	 * enrolments with visible_status '1', and adds calender_uri as a seventh column. An empty
	 * result means the course is not subscribed, is not visible, or has a calender_uri other than
	 * 'n'.
	 */
	public ArrayList<ArrayList<String>> detailSessionSubscribed(Context context, String courseId)
			throws Exception {
		ArrayList<ArrayList<String>> lstEvent = new ArrayList<ArrayList<String>>();
		String query1 = "SELECT" + " cu.user_course_enroll_startdate,"
				+ " cu.user_course_enroll_enddate," + " cu.hall_name,"
				+ " c.full_name," + " cl.address,"
				+ " c.course_server_id," + " cu.calender_uri"
				+ " FROM course_user cu"
				+ " join conference_location cl on (cl.conference_server_id=10)"
				+ " join course c on (c.course_server_id=cu.course_server_id)"
				+ "  where cu.calender_uri = 'n' "
				+ " and cu.is_subscribed ='1'"
				+ " and cu.course_server_id='" + escapeSqlText(courseId) + "'"
				+ " and cu.visible_status='1'";
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(query1,
						context);
		return list;
	}

	/**
	 * Lists the activities attached to one block and topic and maps each row to a NamedItem:
	 * subtitle = activity id, title = name, name = activity type. Any exception is logged and the
	 * list built so far is returned, so a failure part-way yields a partial list rather than an
	 * error.
	 */
	public ArrayList<NamedItem> getBlockActivityDetail(String blockId,
													  String topicId) {
		ArrayList<NamedItem> lstEvent = new ArrayList<NamedItem>();
		try {
			// Each block_module row is left-joined to five tables on the same activity id.
			// COALESCE takes the first non-null name in the order quiz, content, forum, chat_room,
			// activities. If an id exists in two tables, the earlier table's name wins; if no
			// table matches, the name column is null.
			String aquery = "SELECT blockmod.activity_id, COALESCE(q.name, c.name, f.name, ch.name,a.name) [name], blockmod.activity_type from block_module blockmod"
					+ " LEFT OUTER JOIN quiz q ON (q.quiz_server_id = blockmod.activity_id  ) LEFT OUTER JOIN content c ON (c.server_id = blockmod.activity_id )"
					+ "  LEFT OUTER JOIN forum f ON (f.server_forum_id = blockmod.activity_id ) LEFT OUTER JOIN activities  a ON (a.server_id = blockmod.activity_id ) "
					+ "LEFT OUTER JOIN chat_room ch ON (ch.chatroom_id = blockmod.activity_id ) where blockmod.block_id='"+ escapeSqlText(blockId) + "' and blockmod.topic_id='"+escapeSqlText(topicId)+"'";

			ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(aquery, context);
			for (int i = 0; i < list.size(); i++) {
				NamedItem namedItem = new NamedItem();
				namedItem.setSubtitle(list.get(i).get(0));
				namedItem.setTitle(list.get(i).get(1));
				namedItem.setName(list.get(i).get(2));
				lstEvent.add(namedItem);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		return lstEvent;
	}

	/**
	 * Reads the comma-separated enrolled_courses setting of the given user and splits it, e.g.
	 * "5,1,7" becomes ["5","1","7"]. Returns null when no user_setting row exists. userId is
	 * inserted unquoted, so it must be numeric text. String.split drops trailing empty parts, so
	 * "5,7," yields two entries, while an empty setting yields one empty string, which the callers
	 * in this class check for.
	 */
	public String[] getChildCourseList(String userId) {
		String query = "select enrolled_courses from user_setting where user_id="+userId;
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		if(list!=null&&list.size()>0){
			String qnIds=list.get(0).get(0);
			return qnIds.split(",");
		}else{
			return null;
		}
	}

	/**
	 * @return the timetable events of the current user that start on the day given by ApplicationUtil.getAnotherDayDate()
	 */
	public ArrayList<CalendarEvent> getDashBoardTimebleKid(String anotherDateDiff) {
		Log.d("AnotherDayDate", ApplicationUtil.getAnotherDayDate());
		ArrayList<CalendarEvent> ArrayListOuter = new ArrayList<CalendarEvent>();
		Log.d("CheckDB", "CheckDB" + ApplicationUtil.userId);
		// Fetches every timetable event of the user, latest end first. The day filter runs in Java
		// below rather than in SQL, so the whole set is read on each call.
		String query = "SELECT distinct e.name, e.description, e.timestart, e.event_server_id FROM event e ";
		query += "  where e.eventtype = 'timetable_event' AND e.user_id = "+ ApplicationUtil.userId ;
		query += " ORDER BY e.timeend DESC";
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// timestart is stored in seconds, and multiplying by 1000L gives the milliseconds
				// java.sql.Date expects, e.g. "1700000000" becomes 1700000000000. A non-numeric
				// timestart makes Long.parseLong throw NumberFormatException, which ends the call.
				long mtime = Long.parseLong(list.get(i).get(2)) * 1000L;
				Date date = new Date(mtime);
				Log.w("TouchWood", date+"");
				// java.sql.Date.toString formats as yyyy-mm-dd in the default time zone. A row is
				// kept only when getAnotherDayDate returns exactly that text for the same day; a
				// string in any other format matches nothing.
				if (ApplicationUtil.getAnotherDayDate().equals(date.toString())) {
					CalendarEvent calendarEvent = new CalendarEvent();
					calendarEvent.setName(list.get(i).get(0));
					calendarEvent.setTimeStart(list.get(i).get(2));
					calendarEvent.setEventServerId(list.get(i).get(3));
					// The description column is parsed as JSON into ResourceInfo. Malformed JSON
					// makes Gson throw JsonSyntaxException, which is not caught here and ends the
					// whole call; a null description gives a null ResourceInfo.
					ResourceInfo resourceInfo = new Gson().fromJson(list.get(i).get(1), ResourceInfo.class);
					calendarEvent.setResourceInfo(resourceInfo);
					ArrayListOuter.add(calendarEvent);
				} else{
					Log.d("NoNeed",date.toString());
				}
			}

		}
		// An empty list means no timetable event of the user starts on the requested day. Rows
		// that are kept stay in descending timeend order.
		return ArrayListOuter;
	}

	/**
	 * Counts event rows whose id equals the argument and whose type is 'local'. DISTINCT has no
	 * effect on the single count row. The result is whatever getCountDataFromQuery reads from that
	 * row, so 0 means no matching local event.
	 */
	public int getEventCount(String localCount) {
		String query = "SELECT distinct count(*) FROM event where id='"
				+ escapeSqlText(localCount) + "' and eventtype='local';";
		int count = ApplicationUtil.getInstance().getCountDataFromQuery(query,
				context);
		return count;
	}

	/**
	 * Collects the local_url of every sync_image row linked to the quiz, in the order
	 * uploadListFromDB returns them. A null or empty result gives an empty list. It uses the
	 * passed Context rather than the static field.
	 */
	public ArrayList<String> getEventImagePath(String quizServerId, Context cx) {
		ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<ArrayList<String>> al = ApplicationUtil.getInstance()
				.uploadListFromDB("sync_image",
						new String[]{"local_url"},
						"quiz_serverid='" + escapeSqlText(quizServerId) + "'",
						cx);
		if (al != null && !al.isEmpty()) {
			for (int i = 0; i < al.size(); i++) {
				arrayList.add(al.get(i).get(0));
			}
		}
		return arrayList;
	}


	/**
	 *Decrypt the images
	 */

	public void getEventImagePathAndDecrypt(String quizServerId, Context cx) {
		// One outer try covers the whole loop. A CryptoException from FileCipher is handled per
		// image, but any other exception, such as a path too short for the substring calls below,
		// is only printed and stops processing of the remaining images.
		try {
			ArrayList<ArrayList<String>> al = ApplicationUtil.getInstance()
					.uploadListFromDB("sync_image",
							new String[] { "local_url" },
							"quiz_serverid='" + escapeSqlText(quizServerId) + "'",
							cx);
			if (al != null && !al.isEmpty()) {
				for (int i = 0; i < al.size(); i++) {
					String encryptFilePath = "";
					String decryptFilePath = "";
					String imagePath = al.get(i).get(0);
					// Rows with a null or empty local_url are skipped without any decryption
					// attempt.
					if (imagePath != null && !imagePath.equals("")) {

						// Two path layouts are handled. When the stored path contains "sdcard",
						// everything from index 32 on serves as both the encrypted and the
						// decrypted path, so the file is read from and written to the same path.
						// Otherwise everything from index 15 on is the output path, and the input
						// path is that suffix prefixed with DBAdapter.appFolderPath.
						if (imagePath.indexOf("sdcard") != -1) {
							encryptFilePath = imagePath.substring(32,
									imagePath.length());
							decryptFilePath = encryptFilePath;
						} else {
							decryptFilePath = imagePath.substring(15,
									imagePath.length());
							encryptFilePath = DBAdapter.appFolderPath + decryptFilePath;
						}

						File sourceFile = new File(encryptFilePath);
						File destFile = new File(decryptFilePath);

						// API 27 and above decrypt with FileCipher, older versions with SecureFileStore
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
							try {
								// A CryptoException is printed and the loop moves on to the next
								// image, so one file that fails to decrypt does not stop the
								// others.
								FileCipher.decrypt(FileCipher.getSecretKey(), sourceFile, destFile);
							} catch (CryptoException e) {
								System.out.println(e.getMessage());
								e.printStackTrace();
							}
						} else {
							// On older devices the key is derived by passing the literal's bytes,
							// in the platform default charset, through
							// SecureFileStore.generateKey. decryptFile receives the Context and
							// only the destination file's name, not its full path.
							byte[] encKey = "ENCRYPTION_KEY_PLACEHOLDER".getBytes();
							byte[] encKeyparam = SecureFileStore.generateKey(encKey);
							SecureFileStore.decryptFile(sourceFile, cx, encKeyparam,
									destFile.getName());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the full month name in the default locale for a zero-based month index, because
	 * Calendar months start at 0. For example, num 2 gives "March" in an English locale. The
	 * default Calendar is lenient, so num 12 rolls over into January of the following year instead
	 * of failing. The initial "null" text is always replaced.
	 */
	String getMonthForInt(int num, int date, int year) {
		String month = "null";
		Calendar cal = Calendar.getInstance();
		cal.set(year, num, date);
		java.util.Date da = new java.util.Date(cal.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
		month = sdf.format(da);
		return month;
	}

	/**
	 * @return the timetable events of the current member and of the child's courses that start on the day given by ApplicationUtil.getAnotherDayDate()
	 */
	public ArrayList<CalendarEvent> getParentDashBoardTimeble(String anotherDateDiff) {
		Log.d("AnotherDayDate", ApplicationUtil.getAnotherDayDate());
		ArrayList<CalendarEvent> ArrayListOuter = new ArrayList<CalendarEvent>();
		Log.d("CheckDB", "CheckDB" + ApplicationUtil.currentMemberUserId);
		String query="";
		String query1 = "SELECT distinct e.name, e.description, e.timestart, e.event_server_id FROM event e   " ;
		// Course ids come from the current member's enrolled_courses setting. A null result means
		// there is no user_setting row, which selects the plain branch that filters by member id
		// alone.
		String courseId[]=getChildCourseList(ApplicationUtil.currentMemberUserId);

		if(courseId!=null){
			String courseList="";
			// A setting of "" splits to a single empty string, which this check turns into no
			// course clauses. Id "1" is always left out. For setting "5,1,7" and member 42,
			// courseList becomes " OR e.courseid=5 OR e.courseid=7", giving (e.user_id = 42 OR
			// e.courseid=5 OR e.courseid=7).
			if(courseId!=null&&!courseId[0].isEmpty()){
				for(int i=0;i<courseId.length;i++){
					if(!courseId[i].equals("1") ){
						courseList=courseList+" OR e.courseid="+courseId[i];
					}
				}
			}
			// Course ids and the member id are placed without quotes, so they are compared as
			// numbers and must be numeric text for the SQL to parse.
			query= query1 + "where e.eventtype = 'timetable_event' AND (e.user_id = "+  ApplicationUtil.currentMemberUserId +""+ courseList+") ORDER BY e.timeend DESC";
		} else{
			query=query1+ "where e.eventtype = 'timetable_event' AND e.user_id = "+   ApplicationUtil.currentMemberUserId	+ " ORDER BY e.timeend DESC";
		}
		// Rows come back with the latest end first, and the loop keeps that order, so the returned
		// list is also ordered by descending timeend.
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// This is the same day filter as in getDashBoardTimebleKid. Seconds are turned
				// into a java.sql.Date and its yyyy-mm-dd text is compared with getAnotherDayDate,
				// so events of other days are read from the database and then dropped here.
				long mtime = Long.parseLong(list.get(i).get(2)) * 1000L;
				Date date = new Date(mtime);
				Log.w("TouchWood", date+"");
				if (ApplicationUtil.getAnotherDayDate().equals(date.toString())) {
					CalendarEvent calendarEvent = new CalendarEvent();
					calendarEvent.setName(list.get(i).get(0));
					calendarEvent.setTimeStart(list.get(i).get(2));
					calendarEvent.setEventServerId(list.get(i).get(3));
					ResourceInfo resourceInfo = new Gson().fromJson(list.get(i).get(1), ResourceInfo.class);
					calendarEvent.setResourceInfo(resourceInfo);
					ArrayListOuter.add(calendarEvent);
				} else{
					Log.d("NoNeed",date.toString());
				}
			}
		}
		return ArrayListOuter;
	}


	/**
	 *
	 * @param fromTime
	 * @param filer
	 * @return ArrayList of timetable events of the current member from fromTime, for all courses or for the given course
	 */
	public ArrayList<Object> getParentTimeTableEvent(long fromTime,
													 String filer, long toTime) {
		ArrayList<Object> lstHomeEvent = new ArrayList<Object>();
		String query1;
		// "-1" selects timetable events of all courses; any other value is escaped and matched
		// against e.courseid. Both queries keep events where the current Unix time is at most
		// timestart + timeend and timestart is at least fromTime. For example, with now = 1000, a
		// row with timestart 900 and timeend 200 passes the first test (1100 ≥ 1000) but fails the
		// second when fromTime is 950.
		if (filer.equals("-1")) {
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c ON e.courseid= c.course_server_id  where (e.eventtype = 'timetable_event') and "
					+ ApplicationUtil.getCurrentUnixTime() + " <=e.timestart +e.timeend   AND timestart >=" + fromTime
					+ " AND e.user_id ='" + ApplicationUtil.currentMemberUserId + "' ORDER BY e.timeend DESC";
		} else {
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c ON e.courseid= c.course_server_id  where (e.eventtype = 'timetable_event') and "
					+ ApplicationUtil.getCurrentUnixTime() + " <=e.timestart +e.timeend   AND timestart >=" + fromTime
					+ " AND e.user_id ='" + ApplicationUtil.currentMemberUserId + "' and  e.courseid='" + escapeSqlText(filer)
					+ "' ORDER BY e.timeend DESC";
		}
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(query1, context);
		// Rows are added unchanged, so each element is an ArrayList<String> of 11 columns: name,
		// description, eventtype, course full name, timeend, timestart, id, calender_uri,
		// event_server_id, event_location, course_server_id. The left join keeps events without a
		// matching course, and their course columns are SQL NULL.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				lstHomeEvent.add(list.get(i));
			}
		}
		return lstHomeEvent;
	}

	/**
	 * Loads the event row with the given local id via SELECT * and copies its first 16 columns by
	 * position, so the mapping depends on the physical column order of the event table. If several
	 * rows match, the last one wins. If none match, or any exception occurs (for example a row
	 * with fewer than 16 columns), the method logs the error and returns null, because detail is
	 * assigned only after the loop.
	 */
	public KeyValueRecord2 getSinglePersonalEventDetail(String id) {
		KeyValueRecord2 detail = null;

		try {
			String query1 = "SELECT * FROM event" + " where id='" + escapeSqlText(id) + "'";
			ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			KeyValueRecord2 eventDetail = null;
			for (int i = 0; i < list.size(); i++) {
				eventDetail = new KeyValueRecord2();
				// The column-to-setter order is not sequential: column 1 goes to reserveSlot5,
				// column 4 to reserveSlot1, and so on. Changing this order changes which field
				// callers read each value from.
				eventDetail.setCode(list.get(i).get(0));
				eventDetail.reserveSlot5(list.get(i).get(1));
				eventDetail.setLabel(list.get(i).get(2));
				eventDetail.setKind(list.get(i).get(3));
				eventDetail.reserveSlot1(list.get(i).get(4));
				eventDetail.reserveSlot2(list.get(i).get(5));
				eventDetail.reserveSlot7(list.get(i).get(6));
				eventDetail.reserveSlot4(list.get(i).get(7));
				eventDetail.reserveSlot3(list.get(i).get(8));
				eventDetail.setValue(list.get(i).get(9));
				eventDetail.setUnit(list.get(i).get(10));
				eventDetail.reserveSlot6(list.get(i).get(11));
				eventDetail.reserveSlot8(list.get(i).get(12));
				eventDetail.setGroup(list.get(i).get(13));
				eventDetail.setExtra(list.get(i).get(14));
				eventDetail.setTag(list.get(i).get(15));

			}
			detail = eventDetail;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		return detail;
	}

	/**
	 *
	 * @param fromTime
	 * @param filer
	 * @return ArrayList of timetable events of the user from fromTime, for all courses or for the given course
	 */
	public ArrayList<Object> getTimeTableEvent(long fromTime, String filer,
											  long toTime) {
		ArrayList<Object> lstHomeEvent = new ArrayList<Object>();
		String query1;
		// Uses the same filter and 11-column row shape as getParentTimeTableEvent, but scoped to
		// ApplicationUtil.userId instead of the current member.
		if (filer.equals("-1")) {
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c ON e.courseid= c.course_server_id  where (e.eventtype = 'timetable_event') and "
					+ ApplicationUtil.getCurrentUnixTime() + " <=e.timestart +e.timeend   AND timestart >=" + fromTime
					+ " AND e.user_id ='" + ApplicationUtil.userId + "' ORDER BY e.timeend DESC";
		} else {
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c ON e.courseid= c.course_server_id  where (e.eventtype = 'timetable_event') and "
					+ ApplicationUtil.getCurrentUnixTime() + " <=e.timestart +e.timeend   AND timestart >=" + fromTime
					+ " AND e.user_id ='" + ApplicationUtil.userId + "' and  e.courseid='" + escapeSqlText(filer) + "' ORDER BY e.timeend DESC";
		}
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(query1, context);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				lstHomeEvent.add(list.get(i));
			}
		}
		return lstHomeEvent;
	}

	/**
	 *
	 * @param filer
	 * @return WideTextRecord with the event data and the fields parsed from the description JSON
	 */
	public WideTextRecord getTimeTableEventDetail(String filer,
												 String eventServerId) {
		WideTextRecord details = null;
		// Course is inner-joined, so an event whose courseid has no course row is not found. The
		// match also requires the given course id and the current userId, and only the first
		// returned row is used.
		String query1 = "Select "
				+ "e.event_server_id,e.name,e.description,c.full_name,e.timestart,e.timeend"
				+ " from event e join course c on (c.course_server_id=e.courseid)"
				+ " where e.event_server_id = '" + escapeSqlText(eventServerId) + "'"
				+ " and e.courseid = '" + escapeSqlText(filer) + "'" + " and e.user_id = '"
				+ ApplicationUtil.userId + "'";
		ArrayList<ArrayList<String>> list = null;
		list = ApplicationUtil.getInstance().selectListFromQuery(query1,
				context);
		if (list != null && list.size() > 0) {
			details = new WideTextRecord();
			details.setText1(list.get(0).get(1));
			// text4 first gets the raw description, so that value remains if the JSON parse below
			// fails; a successful parse replaces it with the JSON's own description field.
			details.setText4(list.get(0).get(2));

			JSONObject object = null;
			try {

				// getString throws on a missing key, so the fields are filled in order and stop at
				// the first absent one. If "group" is missing, text4 and text9 are set from the
				// JSON but text6, text7 and text8 stay unset. A null description makes toString
				// throw NullPointerException, which the same handler catches.
				object = new JSONObject(list.get(0).get(2)
						.toString());
				details.setText4(object.getString("description"));
				details.setText9(object.getString("faculty"));
				details.setText6(object.getString("group"));
				details.setText7(object.getString("resoursename"));
				details.setText8(object.getString("resoursetype"));

			} catch (Exception e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
			}

			details.setText5(list.get(0).get(3));
			details.setText2(list.get(0).get(4));
			// Both timestamps must fit in an int (at most 2147483647); a larger or non-numeric
			// value makes parseInt throw NumberFormatException out of this method. text2 holds the
			// start text and text3 the end value, e.g. timeend "1700003600" gives text3
			// "1700003600".
			int startTimeStmps = Integer.parseInt(list.get(0).get(4));
			int endTimeStmps = Integer.parseInt(list.get(0).get(5));
			details.setText3(String.valueOf(endTimeStmps));
		}
		return details;
	}

	/**
	 *
	 * @return WideTextRecord with the event data and the fields parsed from the description JSON
	 */
	public WideTextRecord getTimeTableEventDetailAll(String eventServerId) {
		WideTextRecord details = null;
		// The event is looked up by server id alone, with no course or user filter, so when
		// several rows match across users only the first is used.
		String query1 = "Select "
				+ "e.event_server_id,e.name,e.description,c.full_name,e.timestart,e.timeend"
				+ " from event e join course c on (c.course_server_id=e.courseid)"
				+ " where e.event_server_id = '" + escapeSqlText(eventServerId)
				+ "'";
		ArrayList<ArrayList<String>> list = null;
		list = ApplicationUtil.getInstance().selectListFromQuery(query1,
				context);
		if (list != null && list.size() > 0) {
			details = new WideTextRecord();
			details.setText1(list.get(0).get(1));
			details.setText4(list.get(0).get(2));

			JSONObject object = null;
			try {

				object = new JSONObject(list.get(0).get(2)
						.toString());
				details.setText4(object.getString("description"));
				details.setText9(object.getString("faculty"));
				details.setText6(object.getString("group"));
				details.setText7(object.getString("resoursename"));
				details.setText8(object.getString("resoursetype"));

			} catch (Exception e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
			}

			details.setText5(list.get(0).get(3));
			details.setText2(list.get(0).get(4));
			// Parsing with Long accepts values beyond int range. text3 becomes the sum of the two
			// columns: timestart 1700000000 and timeend 3600 give "1700003600". In
			// getTimeTableEventDetail, by contrast, text3 is timeend alone.
			long startTimeStmps = Long.parseLong(list.get(0).get(4));
			long endTimeStmps = Long.parseLong(list.get(0).get(5));
			details.setText3(String.valueOf((startTimeStmps + endTimeStmps)));
		}
		return details;
	}

	/**
	 *
	 * @param fromTime
	 * @param filer
	 * @return ArrayList of timetable events of the current member between fromTime and toTime, for all courses or for the given course
	 */

	public ArrayList<Object> getTimeTableEventParentApp(long fromTime,
													   String filer, long toTime) {
		ArrayList<Object> lstHomeEvent = new ArrayList<Object>();
		String query1;
		// This method keeps events that lie fully inside the window: timestart ≥ fromTime and
		// timeend ≤ toTime, compared as raw column values. With fromTime 1000 and toTime 2000, an
		// event 1200–1800 is kept, while 900–1500 and 1200–2100 are not. "-1" means all courses of
		// the current member.
		if (filer.equals("-1")) {
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c ON e.courseid= c.course_server_id  where (e.eventtype = 'timetable_event') and timeend <="
					+ toTime + "  AND timestart >=" + fromTime + " AND e.user_id ='" + ApplicationUtil.currentMemberUserId
					+ "' ORDER BY e.timeend DESC";
		} else {
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c ON e.courseid= c.course_server_id  where (e.eventtype = 'timetable_event') and timeend <="
					+ toTime + "  AND timestart >=" + fromTime + " AND e.user_id ='" + ApplicationUtil.currentMemberUserId
					+ "' and  e.courseid='" + escapeSqlText(filer) + "' ORDER BY e.timeend DESC";
		}
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(query1, context);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				lstHomeEvent.add(list.get(i));
			}
		}
		return lstHomeEvent;
	}

	/**
	 * Gathers the still-open activities and quizzes of one course into ContactDetails objects,
	 * activities first and quizzes after. The phone field marks the kind ("Assignment" or "quiz"),
	 * and the other fields serve as plain slots. Activities count while available_till ≥ now,
	 * quizzes only while available_from ≥ now. When checkApplicationPackage is true, rows marked
	 * edit_or_delete 'D' are also excluded. courseId is inserted unquoted and must be numeric
	 * text.
	 */
	public ArrayList<ContactDetails> loadCourseEvent(String courseId,boolean boolVariable) {
		ArrayList<ContactDetails> arrayList = new ArrayList<ContactDetails>();

		String aquery = "";
		String aquery1 = "";

		// The current time is read once, so the activity and quiz queries compare against the same
		// instant.
		long currentDate1 = ApplicationUtil.getCurrentUnixTime();

		aquery = ApplicationUtil.checkApplicationPackage(ApplicationUtil.getApplicatioContext()) ? "Select a.name,a.mod_name,a.server_id,a.topic_server_id,t.course_server_id from activities a join " +
				"topic t on(a.topic_server_id = t.topic_server_id and" +
				" t.course_server_id = " + courseId + " and a.available_till >= " + currentDate1 + " and a.visible !='0' and a.edit_or_delete!= 'D')" : "Select a.name,a.mod_name,a.server_id,a.topic_server_id,t.course_server_id from activities a join " +
				"topic t on(a.topic_server_id = t.topic_server_id and" +
				" t.course_server_id = " + courseId + " and a.available_till >= " + currentDate1 + " and a.visible !='0')";


		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(aquery, context);
		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				// Activity mapping: code = name, type = mod_name, name = server_id, email =
				// topic_server_id, address = course_server_id.
				ContactDetails details = new ContactDetails();
				details.setCode(list.get(i).get(0));
				details.setType(list.get(i).get(1));
				details.setName(list.get(i).get(2));
				details.setPhone("Assignment");
				details.setEmail(list.get(i).get(3));
				details.setAddress(list.get(i).get(4));
				arrayList.add(details);
			}
		}

		aquery1 = ApplicationUtil.checkApplicationPackage(ApplicationUtil.getApplicatioContext()) ? "Select q.name,q.quiz_server_id,q.topic_id,t.course_server_id from quiz q join " +
				"topic t on(q.topic_id = t.topic_server_id and" +
				" t.course_server_id = " + courseId + "  and q.available_from >= " + currentDate1 + " and q.visible !='0' and q.edit_or_delete!= 'D')" : "" +
				"Select q.name,q.quiz_server_id,q.topic_id,t.course_server_id from quiz q join " +
						"topic t on(q.topic_id = t.topic_server_id and" +
						" t.course_server_id = " + courseId + "  and q.available_from >= " + currentDate1 + " and q.visible !='0')";

		ArrayList<ArrayList<String>> quizlist = ApplicationUtil.getInstance()
				.selectListFromQuery(aquery1, context);

		if (quizlist != null && quizlist.size() > 0) {
			for (int i = 0; i < quizlist.size(); i++) {
				// Quiz rows use different slots: city = name, postcode = quiz_server_id, email =
				// topic_id, address = course_server_id. code, type and name stay unset, so
				// consumers must check phone before reading fields.
				ContactDetails details = new ContactDetails();
				details.setPhone("quiz");
				details.setCity(quizlist.get(i).get(0));
				details.setPostcode(quizlist.get(i).get(1));
				details.setEmail(quizlist.get(i).get(2));
				details.setAddress(quizlist.get(i).get(3));
				arrayList.add(details);
			}
		}
		return arrayList;
	}

	/**
	 * Builds the mixed event list for one filter and time window. filer selects the mode: "-1"
	 * means all of the user's events plus enrolled-course activities and quizzes, "-20" only
	 * 'user' and 'local' events, "-30" only timetable events, and anything else a course server
	 * id. Event rows are gathered first and activity and quiz rows appended after them. Everything
	 * is then sorted by column 4, and 'local' events whose column 4 exceeds toTime are dropped.
	 * Row widths differ by source.
	 */
	public ArrayList<Object> loadCustomEventList(long fromTime, long toTime,
												 String filer) throws Exception {
		// filer is escaped once at the start. The escaped value is both compared against the
		// sentinel codes and inserted into the course-branch queries, so an id containing a quote
		// stays inside its literal.
		filer = escapeSqlText(filer);
		ArrayList<Object> lstHomeEvent = new ArrayList<Object>();
		ArrayList<ArrayList<String>> lstEvent = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> lstEventFinal = new ArrayList<ArrayList<String>>();

		String query = "";
		String query1 = "";
		String query2 = "";
		ArrayList<ArrayList<String>> lstFinalEvent = new ArrayList<ArrayList<String>>();
		if (filer.equals("-1")) {
			long currentDate = ApplicationUtil.getCurrentUnixTime();
			// Events are chosen by (timestart ≥ fromTime OR timeend ≥ toTime). With fromTime 1000
			// and toTime 2000, an event 500–2100 qualifies through its end and one 1200–1500
			// through its start. The UNION adds events of visibly enrolled courses whose
			// update_time is non-zero and earlier than now, and UNION removes rows the two halves
			// share.
			query1 = "SELECT  distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart,e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id  from event e left join course c on c.course_server_id=e.courseid where  e.user_id ='" + ApplicationUtil.userId + "' and e.eventtype != 'timetable_event' and (e.timestart>="
					+ fromTime + "  OR e.timeend>=" + toTime
					+ ")  UNION SELECT distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c on (c.course_server_id=e.courseid and e.eventtype != 'timetable_event') JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
					+ ApplicationUtil.userId + "') where  (timeend >=" + fromTime + "   AND c.update_time <'" + currentDate
					+ "' AND c.update_time !='0' and  e.user_id ='" + ApplicationUtil.userId
					+ "') ORDER BY e.timeend DESC";

			// With the package check true and BUILD_CONFIG 1, enrolment visibility is not tested
			// and activities must be open at fromTime (available_from ≤ fromTime ≤
			// available_till). With another BUILD_CONFIG, visible enrolments are required and any
			// overlap counts (available_from ≤ toTime). Both of these variants skip 'D' rows and
			// return 12 columns. Without the package check, the query requires visible enrolments,
			// applies the overlap test and adds lock, grade, submission and marks columns, for 26
			// in total.
			if (ApplicationUtil.checkApplicationPackage(context)) {
				if (ApplicationConstantBase.BUILD_CONFIG == 1) {
					query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag , c.course_server_id FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name=a.mod_name) join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.course_server_id = c.course_server_id AND cu.user_id =  '"
							+ ApplicationUtil.userId + "') where(  a.available_till >= '" + fromTime + "' and a.available_from <= '"
							+ fromTime + "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id =  '" + ApplicationUtil.userId
							+ "' and a.edit_or_delete!= 'D')ORDER BY a.available_from DESC";
				} else {
					query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag , c.course_server_id FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name=a.mod_name) join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id =  '"
							+ ApplicationUtil.userId + "') where(  a.available_till >= '" + fromTime + "' and a.available_from <= '"
							+ toTime + "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id =  '" + ApplicationUtil.userId
							+ "' and a.edit_or_delete!= 'D')ORDER BY a.available_from DESC";
				}
			} else {
				query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit,loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name=a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name=a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name )  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where(  a.available_till >= " + fromTime + " and a.available_from <= '" + toTime
						+ "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id = '" + ApplicationUtil.userId
						+ "'  )ORDER BY a.available_from DESC";
			}

			// The quiz queries follow the same package and BUILD_CONFIG split and always return 15
			// columns. The non-package quiz query tests available_from ≤ fromTime, so a quiz must
			// already be open at fromTime to appear, and it does not exclude 'D' rows.
			if (ApplicationUtil.checkApplicationPackage(context)) {
				if (ApplicationConstantBase.BUILD_CONFIG == 1) {
					query2 = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.course_server_id = c.course_server_id AND cu.user_id = '"
							+ ApplicationUtil.userId + "' ) where(  a.available_till >= " + fromTime + " and a.available_from <= '" + fromTime
							+ "' AND a.visible !='0' AND c.update_time !='0' AND qu.user_id = '" + ApplicationUtil.userId
							+ "'and a.edit_or_delete!= 'D' )ORDER BY a.available_till DESC";
				} else {
					query2 = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
							+ ApplicationUtil.userId + "' ) where(  a.available_till >= " + fromTime + " and a.available_from <= '"
							+ toTime + "' AND a.visible !='0' AND c.update_time !='0' AND qu.user_id = '" + ApplicationUtil.userId
							+ "'and a.edit_or_delete!= 'D' )ORDER BY a.available_till DESC";
				}
			} else {
				query2 = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "' ) where(  a.available_till >= " + fromTime + " and a.available_from <= '" + fromTime
						+ "' AND a.visible !='0' AND c.update_time !='0' AND qu.user_id = '" + ApplicationUtil.userId
						+ "' )ORDER BY a.available_till DESC";
			}
			// Activity and quiz rows are held in lstFinalEvent and appended after the event rows
			// at the end. Because Arrays.sort on objects is stable, rows with equal sort keys keep
			// that order: events first, then activities, then quizzes.
			ArrayList<ArrayList<String>> lstHomeWork = ApplicationUtil.getInstance()
					.selectListFromQuery(query, context);
			ArrayList<ArrayList<String>> lstQuiz = ApplicationUtil.getInstance()
					.selectListFromQuery(query2, context);
			if (lstHomeWork != null && !lstHomeWork.isEmpty()) {
				for (int i = 0; i < lstHomeWork.size(); i++) {
					lstFinalEvent.add(lstHomeWork.get(i));
				}
			} else
				System.out.println("activity list is empty");

			if (lstQuiz != null) {
				for (int i = 0; i < lstQuiz.size(); i++) {
					lstFinalEvent.add(lstQuiz.get(i));
				}
			}
			// The event query runs last, but its rows go straight into lstHomeEvent, ahead of the
			// activity and quiz rows.
			ArrayList<ArrayList<String>> lstLocalEvent = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstLocalEvent != null) {
				for (int i = 0; i < lstLocalEvent.size(); i++) {
					lstHomeEvent.add(lstLocalEvent.get(i));
				}
			}

		} else if (filer.equals("-20")) {
			// "-20" returns only 'user' and 'local' events, and column 3 here is the raw courseid
			// rather than a course name. The extra timeend ≥ fromTime test means a matching start
			// alone is not enough: with fromTime 1000, an event starting at 1100 with timeend 900
			// is excluded.
			query1 = "SELECT distinct e.name, e.description, e.eventtype, e.courseid, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location FROM event e  where  (e.eventtype != 'timetable_event') and (e.timestart>="
					+ fromTime + "  OR e.timeend>=" + toTime
					+ ") and (e.eventtype = 'user' or e.eventtype = 'local') and (timeend >= " + fromTime
					+ ")  AND e.user_id ='" + ApplicationUtil.userId + "' ORDER BY e.timeend DESC";
			ArrayList<ArrayList<String>> lstHomeEvent1 = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstHomeEvent1 != null) {
				for (int i = 0; i < lstHomeEvent1.size(); i++) {
					lstHomeEvent.add(lstHomeEvent1.get(i));
				}
			}
		} else if (filer.equalsIgnoreCase("-30")) {
			// "-30" returns only the user's timetable events with the same start-or-end window
			// test. No activity or quiz rows are added, so only the sort and local cutoff below
			// apply.
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c ON e.courseid= c.course_server_id  where  (e.eventtype = 'timetable_event') and (e.timestart>="
					+ fromTime + "  OR e.timeend>=" + toTime + ")  AND e.user_id ='" + ApplicationUtil.userId
					+ "' ORDER BY e.timeend DESC";
			ArrayList<ArrayList<String>> lstHomeEvent1 = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstHomeEvent1 != null) {
				for (int i = 0; i < lstHomeEvent1.size(); i++) {
					lstHomeEvent.add(lstHomeEvent1.get(i));
				}
			}
		} else {
			// In the course branch, events are inner-joined to course and left-joined to
			// training_data, giving 14 columns with training ids at positions 10–13. The activity
			// and quiz queries check no course_user enrolment and no available_from, only
			// available_till ≥ fromTime and visibility.
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,td.training_server_id,td.training_course_id,td.topic_id,td.block_id FROM event e left join training_data td ON e.courseid=td.training_course_id join course c ON e.courseid= c.course_server_id where (e.eventtype != 'timetable_event') and (c.course_server_id='"
					+ filer + "' and (e.timestart>=" + fromTime + "  OR e.timeend>=" + toTime + ") AND e.user_id ='"
					+ ApplicationUtil.userId + "')ORDER BY e.timeend DESC";
			if (ApplicationUtil.checkApplicationPackage(context)) {
				if (ApplicationConstantBase.BUILD_CONFIG == 1) {
					query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag , c.course_server_id FROM activities a  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
							+ filer + "' and a.available_till >= '" + fromTime + "'  AND a.visible !='0')ORDER BY a.available_till DESC";
				} else {
					query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag , c.course_server_id FROM activities a  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
							+ filer + "' and a.available_till >= '" + fromTime + "'  AND a.visible !='0')ORDER BY a.available_till DESC";
				}
			} else {
				query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status  FROM activities a join activities_users au ON (au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
						+ filer + "' and a.available_till >= " + fromTime + " AND a.visible !='0')ORDER BY a.available_till DESC";
			}
			query2 = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback, loc.module_name, loc.is_access, loc.lock_message  FROM quiz a left join lock_module loc on(a.quiz_server_id = loc.lock_server_id and loc.module_name = 'quiz'  )   join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
					+ filer + "' AND a.visible !='0' and a.available_till >= " + fromTime + " )ORDER BY a.available_till DESC";

			ArrayList<ArrayList<String>> lstHomeWorkCourseVise = ApplicationUtil
					.getInstance().selectListFromQuery(query, context);
			ArrayList<ArrayList<String>> lstQuizCourseVise = ApplicationUtil
					.getInstance().selectListFromQuery(query2, context);
			if (lstHomeWorkCourseVise != null
					&& !lstHomeWorkCourseVise.isEmpty()) {
				for (int i = 0; i < lstHomeWorkCourseVise.size(); i++) {
					lstFinalEvent.add(lstHomeWorkCourseVise.get(i));
				}
			} else
				System.out.println("activity list is empty");

			if (lstQuizCourseVise != null) {
				for (int i = 0; i < lstQuizCourseVise.size(); i++) {
					lstFinalEvent.add(lstQuizCourseVise.get(i));
				}
			}
			ArrayList<ArrayList<String>> lstLocalEvent = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstLocalEvent != null) {
				for (int i = 0; i < lstLocalEvent.size(); i++) {
					lstHomeEvent.add(lstLocalEvent.get(i));
				}
			}

		}
		if (!lstFinalEvent.isEmpty()) {
			for (int i = 0; i < lstFinalEvent.size(); i++) {
				lstHomeEvent.add(lstFinalEvent.get(i));
				System.out
						.println("event selected total is in if PRINT SIZE OF LIST ALL"
								+ lstHomeEvent.size());
			}

		} else {
			System.out.println("activity list is empty");
		}
		if (!lstHomeEvent.isEmpty()) {
			// Sorting goes through an Object array because lstHomeEvent is typed
			// ArrayList<Object>. The comparator casts each element to ArrayList and column 4 to
			// String, so every row needs a non-null String at index 4; otherwise a
			// ClassCastException, IndexOutOfBoundsException or NullPointerException ends the call.
			Object a[] = lstHomeEvent.toArray();
			// Sort by the time column (index 4)
			Arrays.sort(a, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					ArrayList<?> list_one = (ArrayList<?>) o1;
					ArrayList<?> list_two = (ArrayList<?>) o2;
					// String.compareTo orders character by character, which matches numeric order
					// for timestamps with the same number of digits, e.g. "1700000000" before
					// "1700003600".
					return ((String) list_one.get(4)).compareTo(
							(String) list_two.get(4));
				}
			});
			lstHomeEvent.clear();
			for (Object obj : a) {
				ArrayList<?> timeValue = (ArrayList<?>) obj;
				String checkforNotDisplayEvent = (String) timeValue.get(2);
				// Only rows whose column 2 is "local" are subject to the cutoff. A local event
				// with column 4 "2500" is dropped when toTime is 2000, while a 'user' event or an
				// activity with the same value is kept. A local row with non-numeric column 4
				// makes Long.parseLong throw NumberFormatException.
				if (checkforNotDisplayEvent.equals("local")) {
					long serverTime = Long.parseLong((String) timeValue.get(4));
					if (toTime >= serverTime) {
						lstHomeEvent.add(obj);
					}
				} else {
					lstHomeEvent.add(obj);
				}
			}
		}

		return lstHomeEvent;
	}




	/**
	 * Calendar variant of loadCustomEventList. It handles "-1" and "-20" like that method but has
	 * no "-30" branch, so "-30" is treated as a course id. Windows are closed ranges: events by
	 * timeend, activities by available_till and quizzes by available_from, each between fromTime
	 * and toTime. After the sort by column 4, a date header String is inserted before the first
	 * row of each new day. No 'local' cutoff is applied, so the result mixes String headers with
	 * ArrayList rows.
	 */
	public ArrayList<Object> loadCustomEventListCalender(long fromTime, long toTime,
														 String filer) throws Exception {
		filer = escapeSqlText(filer);
		ArrayList<Object> lstHomeEvent = new ArrayList<Object>();
		ArrayList<ArrayList<String>> lstEvent = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> lstEventFinal = new ArrayList<ArrayList<String>>();

		String query = "";
		String query1 = "";
		String query2 = "";
		ArrayList<ArrayList<String>> lstFinalEvent = new ArrayList<ArrayList<String>>();
		if (filer.equals("-1")) {

			long currentDate = ApplicationUtil.getCurrentUnixTime();

			// The first SELECT takes the user's rows with courseid 0 without any enrolment test.
			// The UNION part adds rows of courses where the user has a visible course_user row and
			// whose update_time is non-zero and earlier than now. Both halves return 15 columns,
			// with the training_data ids at 10–13 and course_server_id last.
			query1 = " SELECT   distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart,e.id,e.calender_uri,e.event_server_id, e.event_location,td.training_server_id,td.training_course_id,td.topic_id,td.block_id,c.course_server_id from event e left join course c on c.course_server_id=e.courseid left join training_data td ON e.courseid=td.training_course_id where courseid IS 0 AND e.timeend >= "
					+ fromTime + " and  e.timeend <=" + toTime + " AND e.user_id ='" + ApplicationUtil.userId
					+ "' UNION SELECT distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,td.training_server_id,td.training_course_id,td.topic_id,td.block_id,c.course_server_id FROM event e left join course c on c.course_server_id=e.courseid JOIN course_user cu ON (cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
					+ ApplicationUtil.userId
					+ "') left join training_data td ON e.courseid=td.training_course_id  where (timeend >= " + fromTime
					+ " and  timeend <=" + toTime + " AND c.update_time <'" + currentDate
					+ "' AND c.update_time !='0' and  e.user_id ='" + ApplicationUtil.userId
					+ "')ORDER BY e.timeend DESC";
			// With the package check true, both BUILD_CONFIG variants return 21 columns without
			// grade or submission data and differ only in whether the enrolment needs
			// visible_status > 0. Without it, the query returns 26 columns, including grades and
			// submission status. These activity queries have no DISTINCT, so an activity can
			// appear once per matching lock or marks row.
			if (ApplicationUtil.checkApplicationPackage(context)) {
				if (ApplicationConstantBase.BUILD_CONFIG == 1) {
					query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit,loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name )  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.course_server_id = c.course_server_id AND cu.user_id = '"
							+ ApplicationUtil.userId + "') where(  a.available_till >= " + fromTime + " and a.available_till <= " + toTime
							+ " AND c.update_time <'" + currentDate
							+ "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id = '" + ApplicationUtil.userId
							+ "'  )ORDER BY a.available_from DESC";
				} else {
					query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit,loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name )  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
							+ ApplicationUtil.userId + "') where(  a.available_till >= " + fromTime + " and a.available_till <= " + toTime
							+ " AND c.update_time <'" + currentDate
							+ "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id = '" + ApplicationUtil.userId
							+ "'  )ORDER BY a.available_from DESC";
				}
			} else {
				query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit,loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status  FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name )  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where(  a.available_till >= " + fromTime + " and a.available_till <= " + toTime
						+ " AND c.update_time <'" + currentDate
						+ "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id = '" + ApplicationUtil.userId
						+ "'  )ORDER BY a.available_from DESC";
			}

			// Here the package and BUILD_CONFIG tests are combined into one condition. Only
			// package-true with BUILD_CONFIG 1 drops the visible_status check; every other case
			// uses the visible-enrolment quiz query.
			if (ApplicationUtil.checkApplicationPackage(context)
					&& ApplicationConstantBase.BUILD_CONFIG == 1) {
				query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "' ) where(  a.available_from >= " + fromTime + " and a.available_from <= " + toTime
						+ " AND a.visible !='0' AND c.update_time <'" + currentDate
						+ "' AND c.update_time !='0' AND qu.user_id = '" + ApplicationUtil.userId
						+ "' )ORDER BY a.available_from DESC";
			} else {
				query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "' ) where(  a.available_from >= " + fromTime + " and a.available_from <= " + toTime
						+ " AND a.visible !='0' AND c.update_time <'" + currentDate
						+ "' AND c.update_time !='0' AND qu.user_id = '" + ApplicationUtil.userId
						+ "' )ORDER BY a.available_from DESC";
			}

			ArrayList<ArrayList<String>> lstHomeWork = ApplicationUtil.getInstance()
					.selectListFromQuery(query, context);
			ArrayList<ArrayList<String>> lstQuiz = ApplicationUtil.getInstance()
					.selectListFromQuery(query2, context);
			if (lstHomeWork != null && !lstHomeWork.isEmpty()) {
				for (int i = 0; i < lstHomeWork.size(); i++) {
					lstFinalEvent.add(lstHomeWork.get(i));
				}
			} else
				System.out.println("activity list is empty");

			if (lstQuiz != null) {
				for (int i = 0; i < lstQuiz.size(); i++) {
					lstFinalEvent.add(lstQuiz.get(i));
				}
			}
			ArrayList<ArrayList<String>> lstLocalEvent = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstLocalEvent != null) {
				for (int i = 0; i < lstLocalEvent.size(); i++) {
					lstHomeEvent.add(lstLocalEvent.get(i));
				}
			}

		} else if (filer.equals("-20")) {
			// "-20" keeps 'user' and 'local' events whose timeend falls inside the window; column
			// 3 is the raw courseid.
			query1 = "SELECT distinct e.name, e.description, e.eventtype, e.courseid, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location FROM event e where (e.eventtype = 'user' or e.eventtype = 'local') and (timeend >= "
					+ fromTime + " and  timeend <=" + toTime + ") AND e.user_id ='" + ApplicationUtil.userId
					+ "' ORDER BY e.timeend DESC";
			System.out.println("query event in tab query courseID----? "+filer+" and query");
			System.out.println("query1 in event tab is----> "+query1);
			ArrayList<ArrayList<String>> lstHomeEvent1 = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstHomeEvent1 != null) {
				for (int i = 0; i < lstHomeEvent1.size(); i++) {
					lstHomeEvent.add(lstHomeEvent1.get(i));
				}
			}
		} else {
			// In the course branch, events of the course must end inside the window. With the
			// package check, activity rows have 18 columns; otherwise they have 26. Neither
			// activity variant joins course_user.
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id, e.event_location,td.training_server_id,td.training_course_id,td.topic_id,td.block_id FROM event e left join training_data td ON e.courseid=td.training_course_id join course c ON e.courseid= c.course_server_id where (c.course_server_id='"
					+ filer + "' and timeend >= " + fromTime + " and  timeend <=" + toTime + " AND e.user_id ='"
					+ ApplicationUtil.userId + "')ORDER BY e.timeend DESC";
			if (ApplicationUtil.checkApplicationPackage(context)) {
				query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, c.course_server_id FROM activities a join activities_users au ON (au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)   join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
						+ filer + "' and a.available_till >= " + fromTime + " and a.available_till <= " + toTime
						+ " AND a.visible !='0')ORDER BY a.available_till DESC";
			} else {
				query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status  FROM activities a join activities_users au ON (au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)   join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
						+ filer + "' and a.available_till >= " + fromTime + " and a.available_till <= " + toTime
						+ " AND a.visible !='0')ORDER BY a.available_till DESC";
			}

			// Course quizzes are chosen by available_from inside the window without user or
			// enrolment filters. The sort and date header use column 4, available_till, so a quiz
			// opening at 1500 in the window [1000, 2000] with available_till 5000 is filed under
			// 5000's day.
			query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback, loc.module_name, loc.is_access, loc.lock_message  FROM quiz a left join lock_module loc on(a.quiz_server_id = loc.lock_server_id and loc.module_name = 'quiz'  )   join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
					+ filer + "' AND a.visible !='0' and a.available_from >= " + fromTime + " and a.available_from <= " + toTime
					+ ")ORDER BY a.available_till DESC";

			ArrayList<ArrayList<String>> lstHomeWorkCourseVise = ApplicationUtil
					.getInstance().selectListFromQuery(query, context);

			ArrayList<ArrayList<String>> lstQuizCourseVise = ApplicationUtil
					.getInstance().selectListFromQuery(query2, context);

			if (lstHomeWorkCourseVise != null
					&& !lstHomeWorkCourseVise.isEmpty()) {
				for (int i = 0; i < lstHomeWorkCourseVise.size(); i++) {
					lstFinalEvent.add(lstHomeWorkCourseVise.get(i));
				}
			} else{
				System.out.println("activity list is empty");
			}

			if (lstQuizCourseVise != null) {
				for (int i = 0; i < lstQuizCourseVise.size(); i++) {
					lstFinalEvent.add(lstQuizCourseVise.get(i));
				}
			}

			ArrayList<ArrayList<String>> lstLocalEvent = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstLocalEvent != null) {
				for (int i = 0; i < lstLocalEvent.size(); i++) {
					lstHomeEvent.add(lstLocalEvent.get(i));
				}
			}
		}
		// Activity and quiz rows are appended only now, after all event rows, which fixes their
		// order among equal sort keys.
		if (!lstFinalEvent.isEmpty()) {
			for (int i = 0; i < lstFinalEvent.size(); i++) {
				lstHomeEvent.add(lstFinalEvent.get(i));
				System.out
						.println("event selected total is in if PRINT SIZE OF LIST ALL"
								+ lstHomeEvent.size());
			}
		} else{
			System.out.println("activity list is empty");
		}
		if (!lstHomeEvent.isEmpty()) {
			Object a[] = lstHomeEvent.toArray();
			// Sort by the time column (index 4)
			Arrays.sort(a, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					ArrayList<?> list_one = (ArrayList<?>) o1;
					ArrayList<?> list_two = (ArrayList<?>) o2;
					return ((String) list_one.get(4)).compareTo(
							(String) list_two.get(4));
				}
			});
			// The list is cleared and refilled from the sorted array, so header Strings are added
			// after sorting and never reach the comparator.
			lstHomeEvent.clear();
			// Insert a date header before the first event of each day
			String currentDate="";
			for (Object object : a) {
				ArrayList<?> singleEvent = (ArrayList<?>) object;
				// getDateString receives the column 4 value, and its returned text is the grouping
				// key. Because rows are already sorted, each change of key starts a group: rows
				// with keys d1, d1, d2 produce [d1, row1, row2, d2, row3]. Consumers must check
				// each element's type, since headers are Strings and rows are ArrayLists.
				String eventDate =ApplicationUtil.getDateString(Long.parseLong((String)singleEvent.get(4)));
				if(eventDate.equals(currentDate)){
					lstHomeEvent.add(object);
				}else{
					lstHomeEvent.add(eventDate);
					lstHomeEvent.add(object);
					currentDate=eventDate;
				}
			}
		}

		return lstHomeEvent;
	}

	/**
	 * Returns two-column [time, type] rows with no time window. Activities give (available_till,
	 * mod_name), quizzes (available_from, mod_name) and events (timeend, eventtype). filer is
	 * "All", "Personal Event", or a course full name matched exactly after escaping, so Kid's Art
	 * becomes Kid''s Art. Activity rows come first, then quiz rows, then event rows; each block
	 * keeps its own SQL order and the combined list is not re-sorted.
	 */
	public ArrayList<ArrayList<String>> loadEventList(String filer) throws Exception {
		filer = escapeSqlText(filer);
		ArrayList<ArrayList<String>> lstHomeEvent = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> lstEvent = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> lstEventFinal = new ArrayList<ArrayList<String>>();

		String query = "";
		String query1 = "";
		String query2 = "";
		ArrayList<ArrayList<String>> lstFinalEvent = new ArrayList<ArrayList<String>>();
		if (filer.equals("All")) {
			long currentDate = ApplicationUtil.getCurrentUnixTime();
			// For "All", the variant for package-true with BUILD_CONFIG 1 joins enrolments without
			// checking visible_status, while every other case requires visible_status > '0'. Both
			// require the course's update_time to be non-zero and earlier than now.
			if (ApplicationUtil.checkApplicationPackage(context)
					&& ApplicationConstantBase.BUILD_CONFIG == 1) {

				query = "SELECT a.available_till, a.mod_name FROM activities a"
						+ " join topic t on t.topic_server_id=a.topic_server_id AND "
						+ "t.visible !='0' join course c on c.course_server_id=t.course_server_id "
						+ "JOIN course_user cu ON cu.course_server_id = "
						+ "c.course_server_id  AND cu.user_id ='" + ApplicationUtil.userId
						+ "' where c.update_time <'"
						+ currentDate
						+ "' AND c.update_time != '0' "
						+ " and a.visible !=0  ORDER BY a.available_till ASC";
				query2 = "SELECT a.available_from, a.mod_name FROM quiz a "
						+ "join topic t on t.topic_server_id=a.topic_id AND "
						+ "t.visible !='0' join course c on c.course_server_id=t.course_server_id "
						+ "JOIN course_user cu ON cu.course_server_id = c.course_server_id"
						+ "  AND cu.user_id ='" + ApplicationUtil.userId + "' where "
						+ "c.update_time <'"
						+ currentDate
						+ "' AND c.update_time != '0' "
						+ "  and a.visible !=0 ORDER BY a.available_till ASC";
			} else {

				query = "SELECT a.available_till, a.mod_name FROM activities a"
						+ " join topic t on t.topic_server_id=a.topic_server_id AND "
						+ "t.visible !='0' join course c on c.course_server_id=t.course_server_id "
						+ "JOIN course_user cu ON cu.course_server_id = "
						+ "c.course_server_id AND cu.visible_status > '0' AND cu.user_id ='" + ApplicationUtil.userId
						+ "' where c.update_time <'"
						+ currentDate
						+ "' AND c.update_time != '0' "
						+ " and a.visible !=0  ORDER BY a.available_till ASC";

				query2 = "SELECT a.available_from, a.mod_name FROM quiz a "
						+ "join topic t on t.topic_server_id=a.topic_id AND "
						+ "t.visible !='0' join course c on c.course_server_id=t.course_server_id "
						+ "JOIN course_user cu ON cu.course_server_id = c.course_server_id AND cu.visible_status > '0'"
						+ " AND cu.user_id ='" + ApplicationUtil.userId + "' where "
						+ "c.update_time <'"
						+ currentDate
						+ "' AND c.update_time != '0' "
						+ "  and a.visible !=0 ORDER BY a.available_till ASC";
			}

			// Activity rows are added only when the result is non-empty and quiz rows whenever it
			// is non-null; in both cases a null result adds nothing.
			ArrayList<ArrayList<String>> lstHomeWork = ApplicationUtil
					.getInstance().selectListFromQuery(query, context);
			ArrayList<ArrayList<String>> lstQuiz = ApplicationUtil
					.getInstance().selectListFromQuery(query2, context);
			if (lstHomeWork != null && !lstHomeWork.isEmpty()) {
				for (int i = 0; i < lstHomeWork.size(); i++) {
					lstFinalEvent.add(lstHomeWork.get(i));
				}
			} else{
				System.out.println("activity list is empty");
			}
			if (lstQuiz != null) {
				for (int i = 0; i < lstQuiz.size(); i++) {
					lstFinalEvent.add(lstQuiz.get(i));
				}
			}

			// Event rows for "All" are every event of the user, with no course, type or time
			// filter.
			query1 = "SELECT  e.timeend, e.eventtype from event e where e.user_id ='"
					+ ApplicationUtil.userId + "' ORDER BY e.timeend ASC";

		} else if (filer.equals("Personal Event")) {
			// "Personal Event" reads only 'user' and 'local' events. query is cleared and no
			// activity or quiz query runs, so lstFinalEvent stays empty and the result holds only
			// event rows.
			query1 = "SELECT  timeend, eventtype FROM event " + " WHERE (eventtype = 'user' or eventtype = 'local')" +
					" AND user_id ='" + ApplicationUtil.userId + "' ORDER BY timeend ASC";
			query = "";
		} else {

			if (ApplicationUtil.checkApplicationPackage(context)
					&& ApplicationConstantBase.BUILD_CONFIG == 1) {

				// In the course-name branch, activities and quizzes of the named course are read
				// with no enrolment or user filter, matching the course by c.full_name.
				query = "SELECT  a.available_till, a.mod_name  FROM activities a " +
						" join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' " +
						"join course c ON c.course_server_id =t.course_server_id " +
						" where  c.full_name ='" + filer + "" +
						"' and a.visible !=0 ORDER BY a.available_till ASC";

				query2 = "SELECT  a.available_from, a.mod_name  FROM quiz  a " +
						" join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' " +
						"join course c ON c.course_server_id =t.course_server_id " +
						" where  c.full_name ='" + filer + "" +
						"' and a.visible !=0 ORDER BY a.available_till ASC";

			} else {
				query = "SELECT  a.available_till, a.mod_name  FROM activities a " +
						" join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' " +
						"join course c ON c.course_server_id =t.course_server_id " +
						" where  c.full_name ='" + filer + "" +
						"' and a.visible !=0 ORDER BY a.available_till ASC";
				query2 = "SELECT  a.available_from, a.mod_name  FROM quiz  a " +
						" join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' " +
						"join course c ON c.course_server_id =t.course_server_id " +
						" where  c.full_name ='" + filer + "" +
						"' and a.visible !=0 ORDER BY a.available_till ASC";
			}

			ArrayList<ArrayList<String>> lstHomeWorkCourseVise = ApplicationUtil
					.getInstance().selectListFromQuery(query, context);

			ArrayList<ArrayList<String>> lstQuizCourseVise = ApplicationUtil
					.getInstance().selectListFromQuery(query2, context);
			System.out.println("calender assignment query course vise is--->"+query);
			System.out.println("calender quiz query course vise is--->"+query2);

			if (lstHomeWorkCourseVise != null&& !lstHomeWorkCourseVise.isEmpty()) {
				for (int i = 0; i < lstHomeWorkCourseVise.size(); i++) {
					lstFinalEvent.add(lstHomeWorkCourseVise.get(i));
				}
			} else{
				System.out.println("activity list is empty");
			}

			if (lstQuizCourseVise != null) {
				for (int i = 0; i < lstQuizCourseVise.size(); i++) {
					lstFinalEvent.add(lstQuizCourseVise.get(i));
				}
			}

			// Event rows are joined to course by courseid and filtered by the course's full name
			// and the current user; DISTINCT collapses events that share the same end time and
			// type.
			query1 = "SELECT distinct e.timeend, e.eventtype"
					+ " FROM event e join course c ON e.courseid= c.course_server_id "
					+ "where c.full_name='" + filer + "'" +
					" AND e.user_id ='" + ApplicationUtil.userId + "' ORDER BY e.timeend ASC";
		}

		System.out.println("query for event is--> "+query);
		System.out.println("query 2 for event is-===> "+query1);
		// The event query runs after the activity and quiz queries, and its rows are appended
		// after theirs, which keeps the activity, quiz, event order.
		ArrayList<ArrayList<String>> lstEvent1 = ApplicationUtil.getInstance()
				.selectListFromQuery(query1, context);
		if (!lstFinalEvent.isEmpty()) {
			for (int i = 0; i < lstFinalEvent.size(); i++) {
				lstHomeEvent.add(lstFinalEvent.get(i));
			}
		} else{
			System.out.println("activity list is empty");
		}


		if (lstEvent1 != null) {
			for (int i = 0; i < lstEvent1.size(); i++) {
				lstHomeEvent.add(lstEvent1.get(i));
			}
		}
		return lstHomeEvent;
	}



	/**
	 * Fetches events by id. With filer "PersonalEventAddedActivity", it first checks whether any
	 * event has event_server_id equal to id. If so, it reads the user's 'user' or 'local' event by
	 * server id (10 columns, with courseid at both 3 and 9); otherwise it reads by local id (9
	 * columns). Any other filer reads the course-joined event by server id, so an event without a
	 * matching course row is not returned. Only id is escaped; filer is compared but never
	 * inserted.
	 */
	public ArrayList<ArrayList<String>> loadEventListById(String filer,String id) throws Exception {
		id = escapeSqlText(id);
		ArrayList<ArrayList<String>> lstHomeEvent = new ArrayList<ArrayList<String>>();

		String query = "";
		if (filer.equals("PersonalEventAddedActivity")) {
			String eventServerId=null;
			// The existence check does not filter by user or by type, so a server id belonging to
			// any event switches the lookup to event_server_id.
			ArrayList<ArrayList<String>>id1 =   ApplicationUtil.getInstance().uploadListFromDB("event",
					new String[] {"event_server_id"},
					"event_server_id='" + id + "'",
					context);
			if(id1!=null&&!id1.isEmpty()){
				eventServerId=id1.get(0).get(0);
			}
			// A null or empty event_server_id counts as not found, so the lookup falls back to the
			// local id column.
			if(eventServerId!=null&&!eventServerId.isEmpty()){
				query = "SELECT distinct e.name, e.description, e.eventtype, "
						+ "e.courseid, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.courseid FROM event e where "+
						"((e.eventtype = 'user' or e.eventtype = 'local') and"
						+" (e.event_server_id='"+id+"')"
						+ "  AND e.user_id ='" + ApplicationUtil.userId
						+ "' ) ORDER BY e.timeend DESC";
			}else{
				query = "SELECT distinct e.name, e.description, e.eventtype, "
						+ "e.courseid, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id FROM event e where "+
						"((e.eventtype = 'user' or e.eventtype = 'local') and"
						+" (e.id='"+id+"')"
						+ "  AND e.user_id ='" + ApplicationUtil.userId
						+ "' ) ORDER BY e.timeend DESC";
			}

		} else {
			query = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id FROM event e join course c on e.courseid= c.course_server_id where (e.event_server_id='"
					+ id + "' AND e.user_id ='" + ApplicationUtil.userId + "' )";
		}
		// Rows are copied unchanged, and a null result leaves the returned list empty.
		ArrayList<ArrayList<String>> eventList = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		if (eventList != null) {
			for (int i = 0; i < eventList.size(); i++) {
				lstHomeEvent.add(eventList.get(i));
			}
		}else{
			System.out.println("event list is empty");
		}
		return lstHomeEvent;
	}


	/**
	 * Parent-view copy of loadCustomEventList, scoped to ApplicationUtil.currentMemberUserId, with
	 * the same filer codes, merge order, sort and 'local' cutoff. In the "-20", "-30" and course
	 * branches, the event queries select timestart at column 4 and timeend at column 5, so those
	 * events are sorted and cut off by their start time. In the "-1" branch, column 4 is still
	 * timeend.
	 */
	public ArrayList<Object> loadParentCustomEventList(long fromTime, long toTime,
													   String filer) throws Exception {
		filer = escapeSqlText(filer);
		ArrayList<Object> lstHomeEvent = new ArrayList<Object>();
		ArrayList<ArrayList<String>> lstEvent = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> lstEventFinal = new ArrayList<ArrayList<String>>();

		String query = "";
		String query1 = "";
		String query2 = "";
		ArrayList<ArrayList<String>> lstFinalEvent = new ArrayList<ArrayList<String>>();
		if (filer.equals("-1")) {
			long currentDate = ApplicationUtil.getCurrentUnixTime();
			// The "-1" event query is the one from loadCustomEventList with currentMemberUserId in
			// every user test, keeping timeend at column 4 for this branch.
			query1 = "SELECT  distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart,e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id  from event e left join course c on c.course_server_id=e.courseid where  e.user_id ='" + ApplicationUtil.currentMemberUserId + "' and e.eventtype != 'timetable_event' and (e.timestart>="
					+ fromTime + "  OR e.timeend>=" + toTime
					+ ")  UNION SELECT distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c on (c.course_server_id=e.courseid and e.eventtype != 'timetable_event') JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
					+ ApplicationUtil.currentMemberUserId + "') where  (timeend >=" + fromTime + "   AND c.update_time <'"
					+ currentDate + "' AND c.update_time !='0' and  e.user_id ='"
					+ ApplicationUtil.currentMemberUserId + "') ORDER BY e.timeend DESC";

			if (ApplicationUtil.checkApplicationPackage(context)) {
				if (ApplicationConstantBase.BUILD_CONFIG == 1) {
					query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag , c.course_server_id FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name=a.mod_name) join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.course_server_id = c.course_server_id AND cu.user_id =  '"
							+ ApplicationUtil.currentMemberUserId + "') where(  a.available_till >= '" + fromTime
							+ "' and a.available_from <= '" + fromTime
							+ "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id =  '"
							+ ApplicationUtil.currentMemberUserId
							+ "' and a.edit_or_delete!= 'D')ORDER BY a.available_from DESC";
				} else {
					query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag , c.course_server_id FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name=a.mod_name) join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id =  '"
							+ ApplicationUtil.currentMemberUserId + "') where(  a.available_till >= '" + fromTime
							+ "' and a.available_from <= '" + toTime
							+ "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id =  '"
							+ ApplicationUtil.currentMemberUserId
							+ "' and a.edit_or_delete!= 'D')ORDER BY a.available_from DESC";
				}
			} else {
				// Without the package check, each left join to grades, submissions and marks is
				// restricted to the member's own rows, so the grade, submission and marks columns
				// come only from rows carrying the member's user id.
				query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit,loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name=a.mod_name and au.user_id = '"
						+ ApplicationUtil.currentMemberUserId
						+ "') join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name=a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name and grade.userid = '"
						+ ApplicationUtil.currentMemberUserId
						+ "') left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name and sub.user_id = '"
						+ ApplicationUtil.currentMemberUserId
						+ "') left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name and am.user_id = '"
						+ ApplicationUtil.currentMemberUserId
						+ "') left Join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name ) join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.currentMemberUserId + "') where( a.available_till >= " + fromTime
						+ " and a.available_from <= '" + toTime
						+ "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id = '"
						+ ApplicationUtil.currentMemberUserId + "' )ORDER BY a.available_from DESC";
			}

			if (ApplicationUtil.checkApplicationPackage(context)) {
				if (ApplicationConstantBase.BUILD_CONFIG == 1) {
					query2 = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.course_server_id = c.course_server_id AND cu.user_id = '"
							+ ApplicationUtil.currentMemberUserId + "' ) where(  a.available_till >= " + fromTime
							+ " and a.available_from <= '" + fromTime
							+ "' AND a.visible !='0' AND c.update_time !='0' AND qu.user_id = '"
							+ ApplicationUtil.currentMemberUserId
							+ "'and a.edit_or_delete!= 'D' )ORDER BY a.available_till DESC";
				} else {
					query2 = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
							+ ApplicationUtil.currentMemberUserId + "' ) where(  a.available_till >= " + fromTime
							+ " and a.available_from <= '" + toTime
							+ "' AND a.visible !='0' AND c.update_time !='0' AND qu.user_id = '"
							+ ApplicationUtil.currentMemberUserId
							+ "'and a.edit_or_delete!= 'D' )ORDER BY a.available_till DESC";
				}
			} else {
				// The non-package quiz query also requires the quiz and course rows to carry the
				// member's user_id, and the quiz must be open at fromTime (available_from ≤
				// fromTime ≤ available_till).
				query2 = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id and a.user_id = '"
						+ ApplicationUtil.currentMemberUserId
						+ "') left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON (c.course_server_id =t.course_server_id and c.user_id = '"
						+ ApplicationUtil.currentMemberUserId
						+ "') JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.currentMemberUserId + "' ) where( a.available_till >= " + fromTime
						+ " and a.available_from <= '" + fromTime
						+ "' AND a.visible !='0' AND c.update_time !='0' AND qu.user_id = '"
						+ ApplicationUtil.currentMemberUserId + "' )ORDER BY a.available_till DESC";
			}

			ArrayList<ArrayList<String>> lstHomeWork = ApplicationUtil.getInstance()
					.selectListFromQuery(query, context);
			ArrayList<ArrayList<String>> lstQuiz = ApplicationUtil.getInstance()
					.selectListFromQuery(query2, context);
			if (lstHomeWork != null && !lstHomeWork.isEmpty()) {
				for (int i = 0; i < lstHomeWork.size(); i++) {
					lstFinalEvent.add(lstHomeWork.get(i));
				}
			} else{
				System.out.println("activity list is empty");
			}

			if (lstQuiz != null) {
				for (int i = 0; i < lstQuiz.size(); i++) {
					lstFinalEvent.add(lstQuiz.get(i));
				}
			}
			ArrayList<ArrayList<String>> lstLocalEvent = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstLocalEvent != null) {
				for (int i = 0; i < lstLocalEvent.size(); i++) {
					lstHomeEvent.add(lstLocalEvent.get(i));
				}
			}

		} else if (filer.equals("-20")) {
			// Because column 4 is timestart here, a local event starting at 1500 and ending at
			// 2500 survives a toTime of 2000, since the cutoff below reads the start.
			query1 = "SELECT distinct e.name, e.description, e.eventtype, e.courseid, e.timestart, e.timeend, e.id,e.calender_uri,e.event_server_id,e.event_location FROM event e  where  (e.eventtype != 'timetable_event') and (e.timestart>="
					+ fromTime + "  OR e.timeend>=" + toTime
					+ ") and (e.eventtype = 'user' or e.eventtype = 'local') and (timeend >= " + fromTime
					+ ")  AND e.user_id ='" + ApplicationUtil.currentMemberUserId + "' ORDER BY e.timeend DESC";
			ArrayList<ArrayList<String>> lstHomeEvent1 = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstHomeEvent1 != null) {
				for (int i = 0; i < lstHomeEvent1.size(); i++) {
					lstHomeEvent.add(lstHomeEvent1.get(i));
				}
			}
		} else if (filer.equalsIgnoreCase("-30")) {
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timestart, e.timeend, e.id,e.calender_uri,e.event_server_id,e.event_location,c.course_server_id FROM event e left join course c ON e.courseid= c.course_server_id  where  (e.eventtype = 'timetable_event') and (e.timestart>="
					+ fromTime + "  OR e.timeend>=" + toTime + ")  AND e.user_id ='" + ApplicationUtil.currentMemberUserId
					+ "' ORDER BY e.timeend DESC";
			ArrayList<ArrayList<String>> lstHomeEvent1 = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstHomeEvent1 != null) {
				for (int i = 0; i < lstHomeEvent1.size(); i++) {
					lstHomeEvent.add(lstHomeEvent1.get(i));
				}
			}
		} else {
			query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timestart, e.timeend, e.id,e.calender_uri,e.event_server_id,e.event_location,td.training_server_id,td.training_course_id,td.topic_id,td.block_id FROM event e left join training_data td ON e.courseid=td.training_course_id join course c ON e.courseid= c.course_server_id where (e.eventtype != 'timetable_event') and (c.course_server_id='"
					+ filer + "' and (e.timestart>=" + fromTime + "  OR e.timeend>=" + toTime + ") AND e.user_id ='"
					+ ApplicationUtil.currentMemberUserId + "')ORDER BY e.timeend DESC";
			if (ApplicationUtil.checkApplicationPackage(context)) {
				if (ApplicationConstantBase.BUILD_CONFIG == 1) {
					query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag , c.course_server_id FROM activities a  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
							+ filer + "' and a.available_till >= '" + fromTime + "'  AND a.visible !='0')ORDER BY a.available_till DESC";
				} else {
					query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag , c.course_server_id FROM activities a  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
							+ filer + "' and a.available_till >= '" + fromTime + "'  AND a.visible !='0')ORDER BY a.available_till DESC";
				}
			} else {
				query = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status  FROM activities a join activities_users au ON (au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
						+ filer + "' and a.available_till >= " + fromTime + " AND a.visible !='0')ORDER BY a.available_till DESC";
			}

			// Course-branch quizzes are read without quiz_user or enrolment joins, so any visible
			// quiz of the course with available_till ≥ fromTime appears for the member.
			query2 = "SELECT distinct a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback, loc.module_name, loc.is_access, loc.lock_message  FROM quiz a left join lock_module loc on(a.quiz_server_id = loc.lock_server_id and loc.module_name = 'quiz'  )   join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.course_server_id ='"
					+ filer + "' AND a.visible !='0' and a.available_till >= " + fromTime + " )ORDER BY a.available_till DESC";

			ArrayList<ArrayList<String>> lstHomeWorkCourseVise = ApplicationUtil
					.getInstance().selectListFromQuery(query, context);

			ArrayList<ArrayList<String>> lstQuizCourseVise = ApplicationUtil
					.getInstance().selectListFromQuery(query2, context);

			if (lstHomeWorkCourseVise != null
					&& !lstHomeWorkCourseVise.isEmpty()) {
				for (int i = 0; i < lstHomeWorkCourseVise.size(); i++) {
					lstFinalEvent.add(lstHomeWorkCourseVise.get(i));
				}
			} else{
				System.out.println("activity list is empty");
			}

			if (lstQuizCourseVise != null) {
				for (int i = 0; i < lstQuizCourseVise.size(); i++) {
					lstFinalEvent.add(lstQuizCourseVise.get(i));
				}
			}

			ArrayList<ArrayList<String>> lstLocalEvent = ApplicationUtil.getInstance()
					.selectListFromQuery(query1, context);
			if (lstLocalEvent != null) {
				for (int i = 0; i < lstLocalEvent.size(); i++) {
					lstHomeEvent.add(lstLocalEvent.get(i));
				}
			}
		}
		if (!lstFinalEvent.isEmpty()) {
			for (int i = 0; i < lstFinalEvent.size(); i++) {
				lstHomeEvent.add(lstFinalEvent.get(i));
				System.out
						.println("event selected total is in if PRINT SIZE OF LIST ALL"
								+ lstHomeEvent.size());
			}

		} else{
			System.out.println("activity list is empty");
		}
		if (!lstHomeEvent.isEmpty()) {
			Object a[] = lstHomeEvent.toArray();
			// Sort by the time column (index 4)
			Arrays.sort(a, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					ArrayList<?> list_one = (ArrayList<?>) o1;
					ArrayList<?> list_two = (ArrayList<?>) o2;
					return ((String) list_one.get(4)).compareTo(
							(String) list_two.get(4));
				}
			});
			lstHomeEvent.clear();
			for (Object obj : a) {
				ArrayList<?> timeValue = (ArrayList<?>) obj;
				String checkforNotDisplayEvent = (String) timeValue.get(2);
				if (checkforNotDisplayEvent.equals("local")) {
					long serverTime = Long.parseLong((String) timeValue.get(4));
					if (toTime >= serverTime) {
						lstHomeEvent.add(obj);
					}
				} else {
					lstHomeEvent.add(obj);
				}
			}
		}

		return lstHomeEvent;
	}

	/**
	 * Returns session rows for one subscribed course whose calender_uri is 'n'. The rows have the
	 * same five leading columns as allSessionSubscribed but no course_server_id, and the result of
	 * selectListFromQuery is returned unchanged.
	 */
	public ArrayList<ArrayList<String>> loadSessionList(String courseId) throws Exception {
		ArrayList<ArrayList<String>> lstEvent = new ArrayList<ArrayList<String>>();
		String query1 = "SELECT cu.user_course_enroll_startdate, cu.user_course_enroll_enddate, cu.hall_name, c.full_name, cl.address FROM course_user cu join conference_location cl on (cl.conference_server_id=10) join course c on (c.course_server_id=cu.course_server_id)  where cu.calender_uri = 'n'  and cu.is_subscribed ='1' and cu.course_server_id ='"
				+ escapeSqlText(courseId) + "'";
		return ApplicationUtil.getInstance().selectListFromQuery(query1, context);
	}

	/**
	 * Does not touch the shared static context, so instances built this way rely on an earlier
	 * EventsEntity(Context) call for every method that reads it.
	 */
	public EventsEntity() {

	}

	/**
	 * Stores the context in the static field, so it also becomes the context of every other
	 * instance, including ones created earlier.
	 */
	public EventsEntity(Context context) {
		EventsEntity.context = context;
	}

	/**
	 * Doubles single quotes so the value can sit inside a '...' SQL literal: O'Brien becomes
	 * O''Brien. Other characters are left as they are. null passes through as null, which string
	 * concatenation then writes as the text null.
	 */
	private static String escapeSqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns the current member's timetable events that start between getMidMoringTimeStamp and
	 * getMidNightTimeStamp for anotherDateDiff, plus events of the member's enrolled courses other
	 * than "1", ordered by start time ascending. Unlike getParentDashBoardTimeble, the day filter
	 * runs in SQL and no ResourceInfo is parsed, so each CalendarEvent carries only name, start
	 * time and server id.
	 */
	public ArrayList<CalendarEvent> getParentTimeTableEvent(long anotherDateDiff, long timeend) {
		ArrayList<CalendarEvent> ArrayListOuter = new ArrayList<CalendarEvent>();
		String query1 = "SELECT distinct e.name, e.description, e.timestart, e.event_server_id FROM event e ";
		String query="";
		String courseId[]=getChildCourseList(ApplicationUtil.currentMemberUserId);

		if(courseId!=null){
			String courseList="";
			// Builds the course clauses the same way as getParentDashBoardTimeble: a setting of
			// "3,1" gives " OR e.courseid=3", and an empty setting gives no clause.
			if(courseId!=null&&!courseId[0].isEmpty()){
				for(int i=0;i<courseId.length;i++){
					if(!courseId[i].equals("1") ){
						courseList=courseList+" OR e.courseid="+courseId[i];
					}
				}
			}

			query= query1 + "where e.eventtype = 'timetable_event' and"
					+ " (e.timestart >="
					+ ApplicationUtil.getMidMoringTimeStamp(anotherDateDiff)
					+ " and e.timestart <="
					+ ApplicationUtil.getMidNightTimeStamp(anotherDateDiff)
					+ ") and"
					+ " (e.user_id = "
					+ ApplicationUtil.currentMemberUserId
					+ ""
					+ courseList
					+ ") ORDER BY e.timestart ASC";
		} else{
			query=query1+ "where e.eventtype = 'timetable_event' and"
					+ " (e.timestart >="
					+ ApplicationUtil.getMidMoringTimeStamp(anotherDateDiff)
					+ " and e.timestart <="
					+ ApplicationUtil.getMidNightTimeStamp(anotherDateDiff)
					+ ") and e.user_id = "+ ApplicationUtil.currentMemberUserId	+ " ORDER BY e.timestart ASC";
		}
		// Rows already arrive in ascending start order and are copied in that order.
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CalendarEvent calendarEvent = new CalendarEvent();
				calendarEvent.setName(list.get(i).get(0));
				calendarEvent.setTimeStart(list.get(i).get(2));
				calendarEvent.setEventServerId(list.get(i).get(3));
				ArrayListOuter.add(calendarEvent);
			}
		}
		return ArrayListOuter;
	}

	/**
	 * Overload driven by timeType. Values 0 and 1 restrict to [fromTime, toTime] (events by
	 * timeend, activities by available_till, quizzes by available_from), 2 keeps everything from
	 * fromTime on, and any other value leaves the event query empty and runs no activity or quiz
	 * query. filer is "All", "Personal Event" or a course full name. Event rows come first and
	 * activities and quizzes after, then everything is sorted by column 4 with no 'local' cutoff.
	 */
	public ArrayList<ArrayList<String>> loadEventList(int timeType, long fromTime, long toTime,
													  String filer) throws Exception {
		filer = escapeSqlText(filer);
		ArrayList<ArrayList<String>> lstHomeEvent = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> lstEvent = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> lstEventFinal = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> lstFinalEvent = new ArrayList<ArrayList<String>>();
		long currentDate = ApplicationUtil.getCurrentUnixTime();
		if (filer.equals("All")) {
			String query1;
			if (timeType == 0) {
				// For "All", the first half takes the user's events with courseid 0 and the UNION
				// half takes events of courses with a visible enrolment and a non-zero update_time
				// earlier than now. timeType 0 rows carry courseid as a tenth column, while
				// timeType 1 and 2 rows stop at event_server_id.
				query1 = " SELECT  distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart,e.id,e.calender_uri,e.event_server_id,e.courseid  from event e left join course c on c.course_server_id=e.courseid where courseid IS 0 AND e.timeend >= "
						+ fromTime + " and  e.timeend <=" + toTime + " AND e.user_id ='" + ApplicationUtil.userId
						+ "' UNION SELECT distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.courseid FROM event e left join course c on c.course_server_id=e.courseid JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where (timeend >= " + fromTime + " and  timeend <=" + toTime
						+ " AND c.update_time <'" + currentDate + "' AND c.update_time !='0' and  e.user_id ='"
						+ ApplicationUtil.userId + "')ORDER BY e.timeend DESC";
				String query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit,loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id  and loc.module_name = a.mod_name )  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where(  a.available_till >= " + fromTime + " and a.available_till <= "
						+ toTime + " AND c.update_time <'" + currentDate
						+ "' AND c.update_time !='0' AND a.visible !='0' AND au.user_id = '" + ApplicationUtil.userId
						+ "'  )ORDER BY a.available_from DESC";
				String query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback,loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "' ) where(  a.available_from >= " + fromTime + " and a.available_from <= "
						+ toTime + " AND a.visible !='0' AND c.update_time <'" + currentDate
						+ "' AND c.update_time !='0' AND qu.user_id = '" + ApplicationUtil.userId
						+ "' )ORDER BY a.available_from DESC";
				ArrayList<ArrayList<String>> lstHomeWork = ApplicationUtil.getInstance().selectListFromQuery(query, context);
				ArrayList<ArrayList<String>> lstQuiz = ApplicationUtil.getInstance().selectListFromQuery(query2, context);
				if (lstHomeWork != null && !lstHomeWork.isEmpty()) {
					for (int i = 0; i < lstHomeWork.size(); i++) {
						lstFinalEvent.add(lstHomeWork.get(i));
					}
				} else {
					System.out.println("activity list is empty");
				}
				if (lstQuiz != null) {
					for (int i = 0; i < lstQuiz.size(); i++) {
						lstFinalEvent.add(lstQuiz.get(i));
					}
				}
			} else if (timeType == 1) {
				query1 = " SELECT  distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart,e.id,e.calender_uri,e.event_server_id  from event e left join course c on c.course_server_id=e.courseid where courseid IS 0 AND e.timeend >= "
						+ fromTime + " and  e.timeend <=" + toTime + " AND e.user_id ='" + ApplicationUtil.userId
						+ "' UNION SELECT distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id FROM event e left join course c on c.course_server_id=e.courseid JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where( timeend >= " + fromTime + " and  timeend <=" + toTime
						+ " AND c.update_time <'" + currentDate + "' AND c.update_time !='0' and  e.user_id ='"
						+ ApplicationUtil.userId + "' )ORDER BY e.timeend DESC";
				String query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0'  join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where  (a.available_till >= " + fromTime + " and a.available_till <= "
						+ toTime + " AND a.visible !='0' AND c.update_time <'" + currentDate
						+ "' AND c.update_time !='0' AND au.user_id = '" + ApplicationUtil.userId
						+ "' )ORDER BY a.available_till DESC";
				String query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback, loc.module_name, loc.is_access, loc.lock_message FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )   join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0'  join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id  AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where  (a.available_from >= " + fromTime + " and a.available_from <= "
						+ toTime + " AND a.visible !='0' AND c.update_time <'" + currentDate
						+ "' AND c.update_time !='0' AND qu.user_id = '" + ApplicationUtil.userId
						+ "' )ORDER BY a.available_till DESC";
				ArrayList<ArrayList<String>> lstHomeWork = ApplicationUtil.getInstance().selectListFromQuery(query, context);
				ArrayList<ArrayList<String>> lstQuiz = ApplicationUtil.getInstance().selectListFromQuery(query2, context);
				if (lstHomeWork != null && !lstHomeWork.isEmpty()) {
					for (int i = 0; i < lstHomeWork.size(); i++) {
						lstFinalEvent.add(lstHomeWork.get(i));
					}
				} else {
					System.out.println("activity list is empty");
				}
				if (lstQuiz != null) {
					for (int i = 0; i < lstQuiz.size(); i++) {
						lstFinalEvent.add(lstQuiz.get(i));
					}
				}
			} else if (timeType == 2) {
				// timeType 2 drops the upper bound: events need only timeend ≥ fromTime,
				// activities available_till ≥ fromTime and quizzes available_from ≥ fromTime. With
				// fromTime 1000, an event ending at 99999 is included.
				query1 = "SELECT  distinct e.name, e.description, e.eventtype,c.full_name  , e.timeend, e.timestart,e.id,e.calender_uri,e.event_server_id  from event e left join course c on c.course_server_id=e.courseid where courseid IS 0 AND timeend >= "
						+ fromTime + " AND e.user_id ='" + ApplicationUtil.userId
						+ "' UNION SELECT distinct e.name, e.description, e.eventtype,c.full_name , e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id FROM event e left join course c on c.course_server_id=e.courseid JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where (timeend >= " + fromTime + " AND c.update_time <'"
						+ currentDate + "' AND c.update_time !='0'  AND e.user_id ='" + ApplicationUtil.userId
						+ "')ORDER BY e.timeend DESC";
				String query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left  Join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)  JOIN topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0'  join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where  (a.available_till >= " + fromTime + " AND c.update_time <'"
						+ currentDate + "' AND a.visible !='0' AND c.update_time !='0' AND au.user_id = '"
						+ ApplicationUtil.userId + "' )ORDER BY a.available_till DESC";
				String query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback, loc.module_name, loc.is_access, loc.lock_message  FROM quiz a join quiz_user qu ON (qu.quiz_server_id = a.quiz_server_id) left Join lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0'  join course c ON c.course_server_id =t.course_server_id JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '"
						+ ApplicationUtil.userId + "') where  (a.available_from >= " + fromTime + " AND c.update_time <'"
						+ currentDate + "' AND a.visible !='0' AND c.update_time !='0' AND qu.user_id = '"
						+ ApplicationUtil.userId + "')ORDER BY a.available_till DESC";
				ArrayList<ArrayList<String>> lstHomeWork = ApplicationUtil.getInstance().selectListFromQuery(query, context);
				ArrayList<ArrayList<String>> lstQuiz = ApplicationUtil.getInstance().selectListFromQuery(query2, context);
				if (lstHomeWork != null && !lstHomeWork.isEmpty()) {
					for (int i = 0; i < lstHomeWork.size(); i++) {
						lstFinalEvent.add(lstHomeWork.get(i));
					}
				} else {
					System.out.println("activity list is empty");
				}
				if (lstQuiz != null) {
					for (int i = 0; i < lstQuiz.size(); i++) {
						lstFinalEvent.add(lstQuiz.get(i));
					}
				}
				System.out.println("event all type 2 merged list size is---->" + lstFinalEvent.size() + "list is---->" + lstFinalEvent);
			} else {
				query1 = "";
			}
			// The event query for "All" runs after the activity and quiz queries, but its rows
			// enter lstHomeEvent directly, so before the final sort events sit ahead of activities
			// and quizzes.
			ArrayList<ArrayList<String>> lstLocalEvent = ApplicationUtil.getInstance().selectListFromQuery(query1, context);
			if (lstLocalEvent != null) {
				for (int i = 0; i < lstLocalEvent.size(); i++) {
					lstHomeEvent.add(lstLocalEvent.get(i));
				}
			}
		} else if (filer.equals("Personal Event")) {
			String query1;
			if (timeType == 0) {
				// Personal events for timeType 0 and 1 use the same windowed query, while timeType
				// 2 keeps only the lower bound. Rows repeat courseid at columns 3 and 9.
				query1 = "SELECT distinct e.name, e.description, e.eventtype, e.courseid, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.courseid FROM event e where (e.eventtype = 'user' or e.eventtype = 'local') and (timeend >= "
						+ fromTime + " and  timeend <=" + toTime + ") AND e.user_id ='" + ApplicationUtil.userId
						+ "' ORDER BY e.timeend DESC";
			} else if (timeType == 1) {
				query1 = "SELECT distinct e.name, e.description, e.eventtype, e.courseid, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.courseid FROM event e where (e.eventtype = 'user' or e.eventtype = 'local') and (timeend >= "
						+ fromTime + " and  timeend <=" + toTime + ") AND e.user_id ='" + ApplicationUtil.userId
						+ "' ORDER BY e.timeend DESC";
			} else if (timeType == 2) {
				query1 = "SELECT distinct e.name, e.description, e.eventtype, e.courseid, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.courseid FROM event e where (e.eventtype = 'user' or e.eventtype = 'local') and (timeend >= "
						+ fromTime + ") AND e.user_id ='" + ApplicationUtil.userId + "' ORDER BY e.timeend DESC";
			} else {
				query1 = "";
			}
			ArrayList<ArrayList<String>> lstHomeEvent1 = ApplicationUtil.getInstance().selectListFromQuery(query1, context);
			if (lstHomeEvent1 != null) {
				for (int i = 0; i < lstHomeEvent1.size(); i++) {
					lstHomeEvent.add(lstHomeEvent1.get(i));
				}
			}
		} else {
			String query;
			String query1;
			if (timeType == 0) {
				// For timeType 0 and 1, the course branch matches the course by full name and
				// reads events, activities and quizzes inside [fromTime, toTime] without enrolment
				// filters. Activity rows have 26 columns and event rows end with courseid at
				// column 9.
				query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.courseid FROM event e join course c ON e.courseid= c.course_server_id where (c.full_name='"
						+ filer + "' and timeend >= " + fromTime + " and  timeend <=" + toTime + " AND e.user_id ='"
						+ ApplicationUtil.userId + "')ORDER BY e.timeend DESC";
				query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status  FROM activities a join activities_users au ON (au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)   join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.full_name ='"
						+ filer + "' and a.available_till >= " + fromTime + " and a.available_till <= " + toTime
						+ " AND a.visible !='0')ORDER BY a.available_till DESC";
				String query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback, loc.module_name, loc.is_access, loc.lock_message  FROM quiz a left join lock_module loc on(a.quiz_server_id = loc.lock_server_id and loc.module_name = 'quiz'  )   join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.full_name ='"
						+ filer + "' AND a.visible !='0' and a.available_from >= " + fromTime + " and a.available_from <= " + toTime
						+ ")ORDER BY a.available_till DESC";
				ArrayList<ArrayList<String>> lstHomeWorkCourseVise = ApplicationUtil.getInstance().selectListFromQuery(query, context);
				ArrayList<ArrayList<String>> lstQuizCourseVise = ApplicationUtil.getInstance().selectListFromQuery(query2, context);
				if (lstHomeWorkCourseVise != null && !lstHomeWorkCourseVise.isEmpty()) {
					for (int i = 0; i < lstHomeWorkCourseVise.size(); i++) {
						lstFinalEvent.add(lstHomeWorkCourseVise.get(i));
					}
				} else {
					System.out.println("activity list is empty");
				}
				if (lstQuizCourseVise != null) {
					for (int i = 0; i < lstQuizCourseVise.size(); i++) {
						lstFinalEvent.add(lstQuizCourseVise.get(i));
					}
				}
			} else if (timeType == 1) {
				query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id,e.courseid FROM event e join course c ON e.courseid= c.course_server_id where (c.full_name='"
						+ filer + "' and timeend >= " + fromTime + " and  timeend <=" + toTime + ") AND e.user_id ='"
						+ ApplicationUtil.userId + "' ORDER BY e.timeend DESC";
				query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id ,t.topic_server_id ,a.resubmitflag, au.is_submit,loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks,sub.status FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join   lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)  join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where  (c.full_name ='"
						+ filer + "' AND a.visible !='0' and a.available_till >= " + fromTime + " and a.available_till <= " + toTime
						+ ")ORDER BY a.available_till DESC";
				String query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback, loc.module_name, loc.is_access, loc.lock_message  FROM quiz a  left Join lock_module loc on ( a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )  join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where  (c.full_name ='"
						+ filer + "' AND a.visible !='0' and a.available_from >= " + fromTime + " and a.available_from <= " + toTime
						+ ")ORDER BY a.available_till DESC";
				ArrayList<ArrayList<String>> lstHomeWorkCourseVise = ApplicationUtil.getInstance().selectListFromQuery(query, context);
				ArrayList<ArrayList<String>> lstQuizCourseVise = ApplicationUtil.getInstance().selectListFromQuery(query2, context);
				if (lstHomeWorkCourseVise != null && !lstHomeWorkCourseVise.isEmpty()) {
					for (int i = 0; i < lstHomeWorkCourseVise.size(); i++) {
						lstFinalEvent.add(lstHomeWorkCourseVise.get(i));
					}
				} else {
					System.out.println("activity list is empty");
				}
				if (lstQuizCourseVise != null) {
					for (int i = 0; i < lstQuizCourseVise.size(); i++) {
						lstFinalEvent.add(lstQuizCourseVise.get(i));
					}
				}
			} else if (timeType == 2) {
				// For a course with timeType 2, events of the named course whose update_time is
				// earlier than now are read with no time bound and ordered by timestart. The
				// activity query then depends on ApplicationConstant.APP_NAME.
				query1 = "SELECT distinct e.name, e.description, e.eventtype, c.full_name, e.timeend, e.timestart, e.id,e.calender_uri,e.event_server_id, e.courseid FROM event e join course c ON e.courseid= c.course_server_id where (c.full_name='"
						+ filer + "'  AND e.user_id ='" + ApplicationUtil.userId + "' AND c.update_time <'"
						+ currentDate + "' ) ORDER BY e.timestart DESC";
				// When APP_NAME equals "teacher" in any case, activities exclude 'D' rows and
				// return 19 columns ending with au.submitstatus, without grade or marks data.
				// Otherwise they return 27 columns with submitstatus last. In both cases
				// available_till ≥ fromTime is the only time test.
				if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
					query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id , t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, c.course_server_id,au.submitstatus FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name )   join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.full_name ='"
							+ filer + "' AND a.visible !='0' and a.edit_or_delete!= 'D' and a.available_till >= '" + fromTime
							+ "')ORDER BY a.available_till DESC";
				} else {
					query = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.server_id , t.topic_server_id ,a.resubmitflag, au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id,am.user_marks, am.hightest_marks, am.avg_marks, sub.status,au.submitstatus FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)  left Join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name )   join topic t ON a.topic_server_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.full_name ='"
							+ filer + "' AND a.visible !='0' and a.available_till >= " + fromTime
							+ ")ORDER BY a.available_till DESC";
				}
				String query2 = "SELECT  a.name, a.description, a.mod_name, c.full_name, a.available_till, a.available_from, a.type, a.topic_name, a.quiz_server_id ,t.topic_server_id, a.resubmitflag, a.display_feedback, loc.module_name, loc.is_access, loc.lock_message  FROM quiz a left Join  lock_module loc on(a.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz'  )   join topic t ON a.topic_id= t.topic_server_id AND t.visible !='0' join course c ON c.course_server_id =t.course_server_id  where ( c.full_name ='"
						+ filer + "' AND a.visible !='0' and a.available_from >= " + fromTime + ")ORDER BY a.available_till DESC";
				ArrayList<ArrayList<String>> lstHomeWorkCourseVise = ApplicationUtil.getInstance().selectListFromQuery(query, context);
				ArrayList<ArrayList<String>> lstQuizCourseVise = ApplicationUtil.getInstance().selectListFromQuery(query2, context);
				if (lstHomeWorkCourseVise != null && !lstHomeWorkCourseVise.isEmpty()) {
					for (int i = 0; i < lstHomeWorkCourseVise.size(); i++) {
						lstFinalEvent.add(lstHomeWorkCourseVise.get(i));
					}
				}
				if (lstQuizCourseVise != null) {
					for (int i = 0; i < lstQuizCourseVise.size(); i++) {
						lstFinalEvent.add(lstQuizCourseVise.get(i));
					}
				}
			} else {
				query = "";
				query1 = "";
			}
			System.out.println("query event in tab query----? " + query1);
			System.out.println("query1 in event tab is----> " + query);
			ArrayList<ArrayList<String>> lstLocalEvent = ApplicationUtil.getInstance().selectListFromQuery(query1, context);
			if (lstLocalEvent != null) {
				for (int i = 0; i < lstLocalEvent.size(); i++) {
					lstHomeEvent.add(lstLocalEvent.get(i));
				}
			}
		}
		// Merging happens before the sort, so the final order depends on column 4 and, for equal
		// keys, on this insertion order, because Arrays.sort on objects is stable.
		if (!lstFinalEvent.isEmpty()) {
			for (int i = 0; i < lstFinalEvent.size(); i++) {
				lstHomeEvent.add(lstFinalEvent.get(i));
				System.out
						.println("event selected total is in if PRINT SIZE OF LIST ALL"
								+ lstHomeEvent.size());
			}
		} else {
			System.out.println("activity list is empty");
		}
		if (!lstHomeEvent.isEmpty()) {
			// The result is typed ArrayList<ArrayList<String>>, so rows are sorted through an
			// Object array and then copied back into the typed list.
			Object a[] = lstHomeEvent.toArray();
			// Sort by the time column (index 4)
			Arrays.sort(a, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					ArrayList<?> list_one = (ArrayList<?>) o1;
					ArrayList<?> list_two = (ArrayList<?>) o2;
					return ((String) list_one.get(4)).compareTo(
							(String) list_two.get(4));
				}
			});
			lstHomeEvent.clear();
			for (Object obj : a) {
				// The unchecked cast holds because every element added above is an
				// ArrayList<String> taken from selectListFromQuery.
				@SuppressWarnings("unchecked")
				ArrayList<String> singleEvent = (ArrayList<String>) obj;
				lstHomeEvent.add(singleEvent);
			}
		}
		return lstHomeEvent;
	}

}
