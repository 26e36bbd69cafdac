/*
 * Reads live-class rows from the local database through ApplicationUtil.selectListFromQuery and
 * copies each row's numbered columns onto ProfileDetails objects for list and detail screens. Each
 * query is built by joining strings, and every caller value is passed through quote first. A
 * column is copied only when it is non-null, non-empty and not the word "null" in any letter case.
 * The student and teacher list methods run one query joined to participant and a twin joined to
 * participant_admin, merge both row sets, drop identical rows, sort by start time and insert
 * header ProfileDetails wherever the grouping changes. The two detail methods build one
 * ProfileDetails from the last matching row, or return null when no row matches.
 */
package com.talbevel.app.entities;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.ProfileDetails;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds nothing but a Context, so calls do not depend on one another and may come in any order.
 * The database work is done by the ApplicationUtil singleton, which receives each SQL string
 * together with that Context.
 */
public class LiveClassEntity {

	/**
	 * Passed to every selectListFromQuery call; it is the only state the instance keeps.
	 */
	Context context;

	public LiveClassEntity(Context context) {
		this.context = context;
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so O'Neil
	 * becomes 'O''Neil' and stays a single SQL literal. A null argument becomes the four-letter
	 * text 'null' through String.valueOf.
	 */
	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Lists classes whose course_server_id matches, newest first, as one ProfileDetails per row
	 * with no header rows. The inner join to participant drops any class whose teacher_id has no
	 * row there. The left join to course only leaves the course name empty when no course matches.
	 * Never returns null.
	 */
	public ArrayList<ProfileDetails> getAllLiveClassesList(String courseServerId) {

		// The argument gets a space appended before quoting, so "42" is sent as the literal '42 '.
		// The fourteen selected columns (0 to 13) are the positions the mapping loop below reads.
		String query = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, "
				+ "td.join_url, c.full_name , td.isAttendee, "
				+ "p.first_name,p.last_name, td.timeout_time "
				+ "from training_data td "
				+ "left join course c on (td.course_server_id = c.course_server_id) "
				+ "join participant p on (p.participant_server_id=td.teacher_id) "
				+ "where td.course_server_id= "
				+ quote(courseServerId + " ")
				+ " order by td.training_start_time DESC";

		// Each inner list is one row, with its values as strings in the same order as the SELECT
		// clause.
		ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);

		ArrayList<ProfileDetails> finalList = new ArrayList<>();

		// A null or empty result skips the loop, and the method returns the empty list.
		if (result != null && result.size() > 0) {

			for (int i = 0; i < result.size(); i++) {

				// Every column guard below follows the same rule: null, empty and "null" in any
				// case (equalsIgnoreCase makes "Null" and "NUll" the same) leave that detail unset
				// instead of storing the text.
				ProfileDetails profileDetails = new ProfileDetails();
				if (result.get(i).get(0) != null
						&& result.get(i).get(0).length() > 0
						&& !result.get(i).get(0).equalsIgnoreCase("Null")) {

					// Live class server id
					profileDetails.setDetailA(result.get(i).get(0));
				}
				if (result.get(i).get(1) != null
						&& result.get(i).get(1).length() > 0
						&& !result.get(i).get(1).equalsIgnoreCase("NUll")) {

					// Live class name
					profileDetails.setDetailB(result.get(i).get(1));
				}
				if (result.get(i).get(2) != null
						&& result.get(i).get(2).length() > 0
						&& !result.get(i).get(2).equalsIgnoreCase("NUll")) {

					// Class course id
					profileDetails.setDetailG(result.get(i).get(2));
				}
				// The stored start time is a timestamp string; only its clock time, such as "02:30
				// PM", goes into DetailE, and the raw value is copied again into DetailQ further
				// down.
				if (result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("NUll")) {

					// Class start time
					profileDetails.setDetailE(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(i).get(3),
									"hh:mm a"));
				}
				if (result.get(i).get(4) != null
						&& result.get(i).get(4).length() > 0
						&& !result.get(i).get(4).equalsIgnoreCase("NUll")) {
					// Class duration
					profileDetails.setDetailF(result.get(i).get(4));
				}
				if (result.get(i).get(6) != null
						&& result.get(i).get(6).length() > 0
						&& !result.get(i).get(6).equalsIgnoreCase("NUll")) {
					// Class block server id
					profileDetails.setUnusedU(result.get(i).get(6));
				}

				if (result.get(i).get(7) != null
						&& result.get(i).get(7).length() > 0
						&& !result.get(i).get(7).equalsIgnoreCase("NUll")) {
					// Class topic id
					profileDetails.setDetailH(result.get(i).get(7));
				}
				if (result.get(i).get(8) != null
						&& result.get(i).get(8).length() > 0
						&& !result.get(i).get(8).equalsIgnoreCase("NUll")) {
					// Live Meeting join URL
					profileDetails.setUnusedC(result.get(i).get(8));
				}
				if (result.get(i).get(9) != null
						&& result.get(i).get(9).length() > 0
						&& !result.get(i).get(9).equalsIgnoreCase("NUll")) {
					// Course name
					profileDetails.setDetailJ(result.get(i).get(9));
				}
				// Integer.parseInt throws NumberFormatException on any non-numeric text, which
				// ends the whole method with no list rather than skipping the row.
				if (result.get(i).get(10) != null
						&& result.get(i).get(10).length() > 0
						&& !result.get(i).get(10).equalsIgnoreCase("NUll")) {
					// Attendee acceptance
					profileDetails.setUnusedR(Integer.parseInt(result.get(i)
							.get(10)));
				}
				// The teacher name is set only when both parts are present. A first name with an
				// empty last name leaves DetailI unset. With both present the result is first, one
				// space, last.
				if (result.get(i).get(11) != null
						&& result.get(i).get(11).length() > 0
						&& !result.get(i).get(11).equalsIgnoreCase("NUll")
						&& result.get(i).get(12) != null
						&& result.get(i).get(12).length() > 0
						&& !result.get(i).get(12).equalsIgnoreCase("Null")) {
					// First name and last name of teacher host
					profileDetails.setDetailI(result.get(i).get(11) + " "
							+ result.get(i).get(12));
				}
				// Parsed the same way as isAttendee, so a non-numeric timeout also throws.
				if (result.get(i).get(13) != null
						&& result.get(i).get(13).length() > 0
						&& !result.get(i).get(13).equalsIgnoreCase("NUll")) {
					// Live Meeting timeout time
					profileDetails.setUnusedJ(Integer.parseInt(result.get(i)
							.get(13)));
				}
				// DetailE above holds only a formatted clock time, so this keeps the unformatted
				// timestamp for callers that need to compute with it.
				if (result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("NUll")) {
					// Live Meeting start time
					profileDetails.setDetailQ(result.get(i).get(3));
				}

				// Each query row becomes exactly one element, even when most of its columns were
				// skipped.
				finalList.add(profileDetails);

			}

		}

		return finalList;

	}

	/**
	 * Get list of all live classes for the course and if
	 * topic id and block id are passed then return
	 * all live classes for that particular block within that course
	 * @param courseServerId
	 * @param topicServerId
	 * @param blockUniqueId
	 * @return List
	 */
	public ArrayList<ProfileDetails> getAllLiveClassesListForStudent(String courseServerId,String topicServerId,String blockUniqueId) {

		// Filled by one of four branches below, chosen by which filters are given. The ORDER BY in
		// each branch is replaced later by the in-memory sort, so every path returns rows in
		// ascending start time.
		String query = null;

		// Same as query except the teacher is joined from participant_admin. Both strings must be
		// set on every path because both are executed.
		String adminQuery = null;

		// With topic and block given, the block's server id is looked up by a subquery on its
		// unique id, course and topic. If the subquery finds no block, the comparison with
		// block_id matches no rows. This form filters td.training_course_id, while the other forms
		// filter td.course_server_id. Its inner joins to blocks and topic also drop classes whose
		// block or topic row is missing.
		if (topicServerId != null && blockUniqueId != null) {
			query = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, "
					+ "td.join_url, c.full_name , td.isAttendee, "
					+ "p.first_name,p.last_name, td.timeout_time , ta.join_url,td.slot_id "
					+ "from training_data td "
					+ "left join course c on (td.course_server_id = c.course_server_id) "
					+ "join participant p on (p.participant_server_id=td.teacher_id) "
					+ "join blocks b on(b.block_server_id=td.block_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "left join training_attendees ta on (ta.training_server_id =td.training_server_id) "
					+ "where td.training_course_id= "
					+ quote(courseServerId + " ")
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " and td.block_id= (Select block_server_id from blocks where block_unique_id= "
					+ quote(blockUniqueId)
					+ " and course_server_id= "
					+ quote(courseServerId)
					+ " and topic_server_id= "
					+ quote(topicServerId)
					+ ") order by td.training_start_time ASC";

			// Mirrors query column for column, so rows from both can be compared and merged as
			// equal lists.
			adminQuery = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, "
					+ "td.join_url, c.full_name , td.isAttendee, "
					+ "p.first_name,p.last_name, td.timeout_time , ta.join_url,td.slot_id "
					+ "from training_data td "
					+ "left join course c on (td.course_server_id = c.course_server_id) "
					+ "join participant_admin p on (p.participant_server_id=td.teacher_id) "
					+ "join blocks b on(b.block_server_id=td.block_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "left join training_attendees ta on (ta.training_server_id =td.training_server_id) "
					+ "where td.training_course_id= "
					+ quote(courseServerId + " ")
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " and td.block_id= (Select block_server_id from blocks where block_unique_id= "
					+ quote(blockUniqueId)
					+ " and course_server_id= "
					+ quote(courseServerId)
					+ " and topic_server_id= "
					+ quote(topicServerId)
					+ ") order by td.training_start_time ASC";
		} else if (topicServerId != null) {
			// Topic only: every class in the course for that topic, with no blocks or topic join,
			// so classes without a block row still appear.
			query = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, "
					+ "td.join_url, c.full_name , td.isAttendee, "
					+ "p.first_name,p.last_name, td.timeout_time , ta.join_url,td.slot_id "
					+ "from training_data td "
					+ "left join course c on (td.course_server_id = c.course_server_id) "
					+ "join participant p on (p.participant_server_id=td.teacher_id) "
					+ "left join training_attendees ta on (ta.training_server_id =td.training_server_id) "
					+ "where td.course_server_id= "
					+ quote(courseServerId + " ")
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " order by td.training_start_time DESC ";

			adminQuery = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, "
					+ "td.join_url, c.full_name , td.isAttendee, "
					+ "p.first_name,p.last_name, td.timeout_time , ta.join_url,td.slot_id "
					+ "from training_data td "
					+ "left join course c on (td.course_server_id = c.course_server_id) "
					+ "join participant_admin p on (p.participant_server_id=td.teacher_id) "
					+ "left join training_attendees ta on (ta.training_server_id =td.training_server_id) "
					+ "where td.course_server_id= "
					+ quote(courseServerId + " ")
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " order by td.training_start_time DESC ";
		} else {
			// courseServerId must be non-null on this path, because equalsIgnoreCase is called on
			// it. The value "-1" selects classes from every course, with no WHERE clause.
			if (courseServerId.equalsIgnoreCase("-1")) {
				query = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,"
						+ "td.join_url , c.full_name , td.isAttendee,"
						+ "p.first_name,p.last_name, td.timeout_time , ta.join_url,td.slot_id "
						+ "from training_data td "
						+ "left join course c on (td.course_server_id = c.course_server_id) "
						+ "join participant p on (p.participant_server_id=td.teacher_id) "
						+ "left join training_attendees ta on (ta.training_server_id =td.training_server_id) "
						+ "order by td.training_start_time DESC";

				adminQuery = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,"
						+ "td.join_url , c.full_name , td.isAttendee,"
						+ "p.first_name,p.last_name, td.timeout_time , ta.join_url,td.slot_id "
						+ "from training_data td "
						+ "left join course c on (td.course_server_id = c.course_server_id) "
						+ "join participant_admin p on (p.participant_server_id=td.teacher_id) "
						+ "left join training_attendees ta on (ta.training_server_id =td.training_server_id) "
						+ "order by td.training_start_time DESC";
			} else {
				// Any other course id lists all classes of that course, regardless of topic or
				// block.
				query = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, "
						+ "td.join_url, c.full_name , td.isAttendee, "
						+ "p.first_name,p.last_name, td.timeout_time , ta.join_url,td.slot_id "
						+ "from training_data td "
						+ "left join course c on (td.course_server_id = c.course_server_id) "
						+ "join participant p on (p.participant_server_id=td.teacher_id) "
						+ "left join training_attendees ta on (ta.training_server_id =td.training_server_id) "
						+ "where td.course_server_id= "
						+ quote(courseServerId + " ")
						+ " order by td.training_start_time DESC";

				adminQuery = "Select distinct td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id, "
						+ "td.join_url, c.full_name , td.isAttendee, "
						+ "p.first_name,p.last_name, td.timeout_time , ta.join_url,td.slot_id "
						+ "from training_data td "
						+ "left join course c on (td.course_server_id = c.course_server_id) "
						+ "join participant_admin p on (p.participant_server_id=td.teacher_id) "
						+ "left join training_attendees ta on (ta.training_server_id =td.training_server_id) "
						+ "where td.course_server_id= "
						+ quote(courseServerId + " ")
						+ " order by td.training_start_time DESC";
			}

		}

		// The admin rows are fetched first but appended after the participant rows below. The call
		// order does not change the merged order.
		ArrayList<ArrayList<String>> adminResult = ApplicationUtil.getInstance()
				.selectListFromQuery(adminQuery, context);

		ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		// Rows from adminQuery, whose teacher is looked up in participant_admin, are appended to rows
		// from query, whose teacher is looked up in participant. A class is therefore listed
		// whichever of the two tables holds its teacher.
		result.addAll(adminResult);

		// Remove duplicate rows from the merged results
		ArrayList<ArrayList<String>> newResult = new ArrayList<>();

		// contains relies on ArrayList.equals, which compares the sixteen strings one by one. Only
		// rows identical in every column collapse. A class with two training_attendees rows whose
		// join_url differ still appears twice. The check scans newResult for each row, so cost
		// grows with the square of the row count.
		for (ArrayList<String> l : result) {
			if (!newResult.contains(l)) {
				newResult.add(l);
			}
		}

		// The same list object is refilled, so the later code keeps using result without a second
		// variable.
		result.clear();
		result.addAll(newResult);

		// Sorts ascending by the start-time strings, compared character by character: "1690000000"
		// comes before "1700000000". Collections.sort is stable, so rows with equal start times
		// keep their merged order, participant rows before admin rows.
		Collections.sort(result, new Comparator<ArrayList<String>>() {

			@Override
			public int compare(ArrayList<String> s1, ArrayList<String> s2) {
				// Column 3 is assumed non-null in every row here. A null start time in s1 would
				// throw before any mapping is done.
				return s1.get(3).compareTo(s2.get(3));
			}
		});

		ArrayList<ProfileDetails> finalList = new ArrayList<>();

		if (result != null && result.size() > 0) {

			for (int i = 0; i < result.size(); i++) {

				// The first row always gets a header when its start time is present. The header
				// carries the day label, the fixed text "Block Name" and, in DetailQ, the value
				// from getMidMoringTimeStamp for the parsed start time. Long.parseLong requires
				// the start time to be a whole number and throws otherwise.
				if (i == 0 && result.get(0).get(3) != null
						&& result.get(0).get(3).length() > 0
						&& !result.get(0).get(3).equalsIgnoreCase("Null")) {
					// Display Date before- first element of day
					ProfileDetails details = new ProfileDetails();
					details.setDetailM(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(0).get(3),
									"EEEE, dd MMM"));
					details.setDetailL("Block Name");
					details.setDetailQ(ApplicationUtil
							.getMidMoringTimeStamp(Long.parseLong(result.get(i)
									.get(3))));
					finalList.add(details);
				}

				// Rows after the first get a header only when both they and the previous row have
				// a start time and the formatted day labels differ. Example: classes at 10:00 and
				// 14:00 on one day and 09:00 the next give header, row, row, header, row. The
				// label has no year.
				if (i > 0 && i < result.size()
						&& result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("Null")) {

					if (result.get(i - 1).get(3) != null
							&& result.get(i - 1).get(3).length() > 0
							&& !result.get(i - 1).get(3)
									.equalsIgnoreCase("Null")
							&& !ApplicationUtil.getInstance()
									.getDateTimeFromTimeStamp(
											result.get(i).get(3),
											"EEEE, dd MMM")
									.equalsIgnoreCase(
											ApplicationUtil
													.getInstance()
													.getDateTimeFromTimeStamp(
															result.get(i - 1)
																	.get(3),
															"EEEE, dd MMM"))) {

						// Display Date between- display first element of
						// different weekday
						ProfileDetails details = new ProfileDetails();
						details.setDetailM(ApplicationUtil.getInstance()
								.getDateTimeFromTimeStamp(
										result.get(i).get(3), "EEEE, dd MMM"));
						details.setDetailL("Block Name");
						details.setDetailQ(ApplicationUtil
								.getMidMoringTimeStamp(Long.parseLong(result
										.get(i).get(3))));
						finalList.add(details);
					}

				}

				// The data row is always added right after any header for it, so every header is
				// followed by at least one class.
				ProfileDetails profileDetails = new ProfileDetails();
				if (result.get(i).get(0) != null
						&& result.get(i).get(0).length() > 0
						&& !result.get(i).get(0).equalsIgnoreCase("Null")) {

					// Live class server id
					profileDetails.setDetailA(result.get(i).get(0));
				}
				if (result.get(i).get(1) != null
						&& result.get(i).get(1).length() > 0
						&& !result.get(i).get(1).equalsIgnoreCase("NUll")) {

					// Live class name
					profileDetails.setDetailB(result.get(i).get(1));
				}
				if (result.get(i).get(2) != null
						&& result.get(i).get(2).length() > 0
						&& !result.get(i).get(2).equalsIgnoreCase("NUll")) {

					// Class course id
					profileDetails.setDetailG(result.get(i).get(2));
				}
				if (result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("NUll")) {

					// Class start time
					profileDetails.setDetailE(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(i).get(3),
									"hh:mm a"));
				}
				if (result.get(i).get(4) != null
						&& result.get(i).get(4).length() > 0
						&& !result.get(i).get(4).equalsIgnoreCase("NUll")) {
					// Class duration
					profileDetails.setDetailF(result.get(i).get(4));
				}
				if (result.get(i).get(6) != null
						&& result.get(i).get(6).length() > 0
						&& !result.get(i).get(6).equalsIgnoreCase("NUll")) {
					// Class block server id
					profileDetails.setUnusedU(result.get(i).get(6));
				}

				if (result.get(i).get(7) != null
						&& result.get(i).get(7).length() > 0
						&& !result.get(i).get(7).equalsIgnoreCase("NUll")) {
					// Class topic id
					profileDetails.setDetailH(result.get(i).get(7));
				}
				// The training_data join_url is stored first. The training_attendees join_url at
				// column 14 replaces it further down when present, so the order of these two
				// blocks decides which URL wins.
				if (result.get(i).get(8) != null
						&& result.get(i).get(8).length() > 0
						&& !result.get(i).get(8).equalsIgnoreCase("NUll")) {
					// Live Meeting join URL
					profileDetails.setUnusedC(result.get(i).get(8));
				}
				if (result.get(i).get(9) != null
						&& result.get(i).get(9).length() > 0
						&& !result.get(i).get(9).equalsIgnoreCase("NUll")) {
					// Course name
					profileDetails.setDetailJ(result.get(i).get(9));
				}
				if (result.get(i).get(10) != null
						&& result.get(i).get(10).length() > 0
						&& !result.get(i).get(10).equalsIgnoreCase("NUll")) {
					// Attendee acceptance
					profileDetails.setUnusedR(Integer.parseInt(result.get(i)
							.get(10)));
				}
				if (result.get(i).get(11) != null
						&& result.get(i).get(11).length() > 0
						&& !result.get(i).get(11).equalsIgnoreCase("NUll")
						&& result.get(i).get(12) != null
						&& result.get(i).get(12).length() > 0
						&& !result.get(i).get(12).equalsIgnoreCase("Null")) {
					// First name and last name of teacher host
					profileDetails.setDetailI(result.get(i).get(11) + " "
							+ result.get(i).get(12));
				}
				if (result.get(i).get(13) != null
						&& result.get(i).get(13).length() > 0
						&& !result.get(i).get(13).equalsIgnoreCase("NUll")) {
					// Live Meeting timeout time
					profileDetails.setUnusedJ(Integer.parseInt(result.get(i)
							.get(13)));
				}
				if (result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("NUll")) {
					// Live Meeting start time
					profileDetails.setDetailQ(result.get(i).get(3));
				}
				// Runs after the column 8 block on purpose. A non-empty attendee URL overwrites
				// the class-level one, and an empty one leaves the class-level URL in place.
				if (result.get(i).get(14) != null
						&& result.get(i).get(14).length() > 0
						&& !result.get(i).get(14).equalsIgnoreCase("NUll")) {
					// Live Meeting join_url from training_attendees
					profileDetails.setUnusedC(result.get(i).get(14));
				}
				// Column 15 exists only in this method's queries. It is the one field the general
				// list method never sets.
				if (result.get(i).get(15) != null
						&& result.get(i).get(15).length() > 0
						&& !result.get(i).get(15).equalsIgnoreCase("NUll")) {
					// Live Meeting slot id
					profileDetails.setSlotId(result.get(i).get(15));
				}

				finalList.add(profileDetails);

			}

		}

		return finalList;

	}

	/**
	 * Returns the teacher's view: classes not marked edit_or_delete 'D', taken from both
	 * participant tables, sorted by start time and broken up by headers for each day and each
	 * block. The query shape, and with it the meaning of columns 10 to 13, depends on which
	 * filters are given.
	 */
	public ArrayList<ProfileDetails> getAllLiveClassesListForTeacher(
			String courseServerId, String topicServerId, String blockUniqueId) {
		String query = null;
		String adminQuery = null;
		// Topic and block forms select fifteen columns, with block_name at 10, topic_name at 11,
		// description at 12, cmid at 13 and the start time repeated at 14. The inner joins to
		// blocks and topic drop classes lacking either row.
		if (topicServerId != null && blockUniqueId != null) {
			query = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,b.block_name,t.topic_name,td.training_description,td.training_cmid,td.training_start_time from training_data td "
					+ "join participant p on (p.participant_server_id=td.teacher_id) "
					+ "join blocks b on(b.block_server_id=td.block_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "where td.edit_or_delete != 'D' and td.training_course_id= "
					+ quote(courseServerId + " ")
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " and td.block_id= (Select block_server_id from blocks where block_unique_id= "
					+ quote(blockUniqueId)
					+ " and course_server_id= "
					+ quote(courseServerId)
					+ " and topic_server_id= "
					+ quote(topicServerId)
					+ ") order by td.training_start_time ASC";
			// Identical to query apart from participant_admin, so both row sets have the same
			// width and order.
			adminQuery = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,b.block_name,t.topic_name,td.training_description,td.training_cmid,td.training_start_time from training_data td "
					+ "join participant_admin p on (p.participant_server_id=td.teacher_id) "
					+ "join blocks b on(b.block_server_id=td.block_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "where td.edit_or_delete != 'D' and td.training_course_id= "
					+ quote(courseServerId + " ")
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " and td.block_id= (Select block_server_id from blocks where block_unique_id= "
					+ quote(blockUniqueId)
					+ " and course_server_id= "
					+ quote(courseServerId)
					+ " and topic_server_id= "
					+ quote(topicServerId)
					+ ") order by td.training_start_time ASC";
		} else if (topicServerId != null) {
			query = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,b.block_name,t.topic_name,td.training_description,td.training_cmid,td.training_start_time from training_data td "
					+ "join participant p on (p.participant_server_id=td.teacher_id) "
					+ "join blocks b on(b.block_server_id=td.block_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "where td.edit_or_delete != 'D' and td.training_course_id= "
					+ quote(courseServerId + " ")
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " order by td.training_start_time ASC";
			adminQuery = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,b.block_name,t.topic_name,td.training_description,td.training_cmid,td.training_start_time from training_data td "
					+ "join participant_admin p on (p.participant_server_id=td.teacher_id) "
					+ "join blocks b on(b.block_server_id=td.block_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "where td.edit_or_delete != 'D' and td.training_course_id= "
					+ quote(courseServerId + " ")
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " order by td.training_start_time ASC";
		} else {
			// The course-wide forms leave out blocks. Column 10 becomes topic_name, 11 the
			// description, 12 the cmid and 13 the start time, and only fourteen columns come back.
			// "-1" drops the course filter; courseServerId must be non-null here.
			if (courseServerId.equalsIgnoreCase("-1")) {
				query = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,t.topic_name,td.training_description,td.training_cmid,td.training_start_time from training_data td "
						+ "join participant p on (p.participant_server_id=td.teacher_id)  "
						+ "join topic t on(t.topic_server_id=td.topic_id) where td.edit_or_delete!='D' order by td.training_start_time ASC";
				adminQuery = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,t.topic_name,td.training_description,td.training_cmid,td.training_start_time from training_data td "
						+ "join participant_admin p on (p.participant_server_id=td.teacher_id)  "
						+ "join topic t on(t.topic_server_id=td.topic_id) where td.edit_or_delete!='D' order by td.training_start_time ASC";
			} else {
				query = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,t.topic_name,td.training_description,td.training_cmid,td.training_start_time from training_data td "
						+ "join participant p on (p.participant_server_id=td.teacher_id)  "
						+ "join topic t on(t.topic_server_id=td.topic_id) where td.edit_or_delete!='D' and td.training_course_id= "
						+ quote(courseServerId + " ") + " order by td.training_start_time ASC";
				adminQuery = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,p.first_name,p.last_name,t.topic_name,td.training_description,td.training_cmid,td.training_start_time from training_data td "
						+ "join participant_admin p on (p.participant_server_id=td.teacher_id)  "
						+ "join topic t on(t.topic_server_id=td.topic_id) where td.edit_or_delete!='D' and td.training_course_id= "
						+ quote(courseServerId + " ") + " order by td.training_start_time ASC";
			}

		}

		// Unlike the student list, there is no DISTINCT and no attendee join, so the
		// de-duplication below also removes exact repeats that come from a single query.
		ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		// Rows from adminQuery follow those from query until the merged rows are re-sorted by start
		// time below. The headers compare only adjacent rows, so each day's rows must sit together.
		result.addAll(ApplicationUtil.getInstance().selectListFromQuery(adminQuery, context));

		// Remove duplicate rows from the merged results
		ArrayList<ArrayList<String>> newResult = new ArrayList<>();

		// Rows merge only when all columns are equal. The same class found through both
		// participant tables collapses only if the teacher's first and last names are also
		// identical in both.
		for (ArrayList<String> l : result) {
			if (!newResult.contains(l)) {
				newResult.add(l);
			}
		}

		result.clear();
		result.addAll(newResult);

		// A null start time is treated as an empty string, so such rows sort before all others.
		// Their start time guards then prevent any header for them.
		Collections.sort(result, new Comparator<ArrayList<String>>() {

			@Override
			public int compare(ArrayList<String> s1, ArrayList<String> s2) {
				String t1 = s1.get(3) == null ? "" : s1.get(3);
				String t2 = s2.get(3) == null ? "" : s2.get(3);
				return t1.compareTo(t2);
			}
		});

		ArrayList<ProfileDetails> finalList = new ArrayList<>();

		if (result != null && result.size() > 0) {

			for (int i = 0; i < result.size(); i++) {

				// The first header needs both a start time and column 10. Its DetailL is column
				// 10: the block name in the topic forms, the topic name in the course-wide forms.
				// Unlike the student list, no DetailQ timestamp is set on teacher headers.
				if (i == 0 && result.get(0).get(3) != null
						&& result.get(0).get(3).length() > 0
						&& !result.get(0).get(3).equalsIgnoreCase("Null")
						&& result.get(0).get(10) != null
						&& result.get(0).get(10).length() > 0
						&& !result.get(0).get(10).equalsIgnoreCase("Null")) {
					// Display Date before- first element of day
					ProfileDetails details = new ProfileDetails();
					details.setDetailM(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(0).get(3),
									"EEEE dd MMM"));
					details.setDetailL(result.get(0).get(10));
					finalList.add(details);
				}

				// A header is considered for row i only when it and row i-1 both have a start time
				// and column 10.
				if (i > 0 && i < result.size()
						&& result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("Null")
						&& result.get(i).get(10) != null
						&& result.get(i).get(10).length() > 0
						&& !result.get(i).get(10).equalsIgnoreCase("Null")) {

					// Net effect of the three branches: a header appears when the day label
					// changes, or when on the same day the block ids in column 6 differ and both
					// are present. Example: on one day, 09:00 in one block then 11:00 in another
					// gives a header before each. A block change on the same day with a missing
					// block id gives none.
					if (result.get(i - 1).get(3) != null
							&& result.get(i - 1).get(3).length() > 0
							&& !result.get(i - 1).get(3)
									.equalsIgnoreCase("Null")
							&& result.get(i - 1).get(10) != null
							&& result.get(i - 1).get(10).length() > 0
							&& !result.get(i - 1).get(10)
									.equalsIgnoreCase("Null")) {

						if (ApplicationUtil.getInstance()
								.getDateTimeFromTimeStamp(result.get(i).get(3),
										"EEEE dd MMM")
								.equalsIgnoreCase(
										ApplicationUtil
												.getInstance()
												.getDateTimeFromTimeStamp(
														result.get(i - 1).get(3),
														"EEEE dd MMM"))
								&& !result.get(i).get(6)
										.equalsIgnoreCase(result.get(i - 1).get(6))
								&& result.get(i).get(6) != null
								&& result.get(i).get(6).length() > 0
								&& !result.get(i).get(6).equalsIgnoreCase("NUll")
								&& result.get(i - 1).get(6) != null
								&& result.get(i - 1).get(6).length() > 0
								&& !result.get(i - 1).get(6)
										.equalsIgnoreCase("NUll")) {

							// Same day but different block: display header
							ProfileDetails details = new ProfileDetails();
							details.setDetailM(ApplicationUtil.getInstance()
									.getDateTimeFromTimeStamp(
											result.get(i).get(3), "EEEE dd MMM"));
							details.setDetailL(result.get(i).get(10));
							finalList.add(details);

						} else if (!ApplicationUtil.getInstance()
								.getDateTimeFromTimeStamp(result.get(i).get(3),
										"EEEE dd MMM")
								.equalsIgnoreCase(
										ApplicationUtil
												.getInstance()
												.getDateTimeFromTimeStamp(
														result.get(i - 1).get(3),
														"EEEE dd MMM"))
								&& !result.get(i).get(6)
										.equalsIgnoreCase(result.get(i - 1).get(6))
								&& result.get(i).get(6) != null
								&& result.get(i).get(6).length() > 0
								&& !result.get(i).get(6).equalsIgnoreCase("NUll")
								&& result.get(i - 1).get(6) != null
								&& result.get(i - 1).get(6).length() > 0
								&& !result.get(i - 1).get(6)
										.equalsIgnoreCase("NUll")) {

							// Different day and different block: display header
							ProfileDetails details = new ProfileDetails();
							details.setDetailM(ApplicationUtil.getInstance()
									.getDateTimeFromTimeStamp(
											result.get(i).get(3), "EEEE dd MMM"));
							details.setDetailL(result.get(i).get(10));
							finalList.add(details);

						} else if (!ApplicationUtil.getInstance()
								.getDateTimeFromTimeStamp(result.get(i).get(3),
										"EEEE dd MMM")
								.equalsIgnoreCase(
										ApplicationUtil
												.getInstance()
												.getDateTimeFromTimeStamp(
														result.get(i - 1).get(3),
														"EEEE dd MMM"))) {

							// Display Date between- display first element of
							// different weekday
							ProfileDetails details = new ProfileDetails();
							details.setDetailM(ApplicationUtil.getInstance()
									.getDateTimeFromTimeStamp(
											result.get(i).get(3), "EEEE dd MMM"));
							details.setDetailL(result.get(i).get(10));
							finalList.add(details);
						}

					}

				}

				ProfileDetails profileDetails = new ProfileDetails();
				if (result.get(i).get(0) != null
						&& result.get(i).get(0).length() > 0
						&& !result.get(i).get(0).equalsIgnoreCase("Null")) {

					// Live class server id
					profileDetails.setDetailA(result.get(i).get(0));
				}
				if (result.get(i).get(1) != null
						&& result.get(i).get(1).length() > 0
						&& !result.get(i).get(1).equalsIgnoreCase("NUll")) {

					// Live class name
					profileDetails.setDetailB(result.get(i).get(1));
				}
				if (result.get(i).get(2) != null
						&& result.get(i).get(2).length() > 0
						&& !result.get(i).get(2).equalsIgnoreCase("NUll")) {

					// Class course id
					profileDetails.setDetailG(result.get(i).get(2));
				}
				if (result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("NUll")) {

					// Class start time
					profileDetails.setDetailE(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(i).get(3),
									"hh:mm a"));
				}
				if (result.get(i).get(4) != null
						&& result.get(i).get(4).length() > 0
						&& !result.get(i).get(4).equalsIgnoreCase("NUll")) {
					// Class duration
					profileDetails.setDetailF(result.get(i).get(4));
				}
				if (result.get(i).get(6) != null
						&& result.get(i).get(6).length() > 0
						&& !result.get(i).get(6).equalsIgnoreCase("NUll")) {
					// Class block server id
					profileDetails.setUnusedU(result.get(i).get(6));
				}

				if (result.get(i).get(7) != null
						&& result.get(i).get(7).length() > 0
						&& !result.get(i).get(7).equalsIgnoreCase("NUll")) {
					// Class topic id
					profileDetails.setDetailH(result.get(i).get(7));
				}
				// Teacher name falls back in order: full name when both parts are present,
				// otherwise whichever single part is present. With neither part, DetailD stays
				// unset.
				if (result.get(i).get(8) != null
						&& result.get(i).get(8).length() > 0
						&& !result.get(i).get(8).equalsIgnoreCase("NUll")
						&& result.get(i).get(9) != null
						&& result.get(i).get(9).length() > 0
						&& !result.get(i).get(9).equalsIgnoreCase("Null")) {
					// Teacher first name and last name
					profileDetails.setDetailD(result.get(i).get(8) + " "
							+ result.get(i).get(9));
				} else {
					if (result.get(i).get(8) != null
							&& result.get(i).get(8).length() > 0
							&& !result.get(i).get(8).equalsIgnoreCase("NUll")) {
						// Teacher first name only
						profileDetails.setDetailD(result.get(i).get(8));
					} else {
						if (result.get(i).get(9) != null
								&& result.get(i).get(9).length() > 0
								&& !result.get(i).get(9).equalsIgnoreCase(
										"Null")) {
							// Teacher last name only
							profileDetails.setDetailD(result.get(i).get(9));
						}
					}

				}
				if (result.get(i).get(11) != null
						&& result.get(i).get(11).length() > 0
						&& !result.get(i).get(11).equalsIgnoreCase("Null")) {
					// Topic name or description, depending on the query
					profileDetails.setDetailC(result.get(i).get(11));
				}
				if (result.get(i).get(12) != null
						&& result.get(i).get(12).length() > 0
						&& !result.get(i).get(12).equalsIgnoreCase("Null")) {
					// Description or cmid, depending on the query
					profileDetails.setDetailN(result.get(i).get(12));
				}
				if (result.get(i).get(13) != null
						&& result.get(i).get(13).length() > 0
						&& !result.get(i).get(13).equalsIgnoreCase("Null")) {
					// Cmid or start time, depending on the query
					profileDetails.setDetailO(result.get(i).get(13));
				}
				// Added after any header chosen above, so each group opens with its header.
				finalList.add(profileDetails);

			}

		}

		return finalList;

	}

	/**
	 * Returns one class as the current user sees it, or null when no row matches. The
	 * training_attendees join requires a row with the same meeting_id and student_id equal to
	 * ApplicationUtil.userId. Classes the user is not attending therefore return null, as do
	 * classes missing a block, course or topic row.
	 */
	public ProfileDetails getLiveClassDetailForStudent(String liveClassId,
			String courseServerId, String topicServerId, String blockUniqueId) {

		String query = null;
		// The block lookup is used only when the block id is non-empty and no class id is given.
		// Any call with a class id looks the class up by that id, even if a block is also passed.
		if (blockUniqueId != null && blockUniqueId.length() > 0
				&& liveClassId == null) {
			// The blocks join matches on course and topic as well as the block id, so a block id
			// that belongs to another course or topic yields no row.
			query = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.meeting_id,tr.join_url,b.block_unique_id,b.block_name,c.full_name,t.topic_name "
					+ "from training_data  td "
					+ "join training_attendees tr on(tr.meeting_id=td.meeting_id and tr.student_id="
					+ quote(ApplicationUtil.userId)
					+ ") "
					+ "join blocks b on(b.block_server_id=td.block_id and b.course_server_id=td.training_course_id and b.topic_server_id=td.topic_id) "
					+ "join course c on (c.course_server_id=td.training_course_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "where td.training_course_id = "
					+ quote(courseServerId)
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " and td.block_id="
					+ "(Select block_server_id from blocks where "
					+ "block_unique_id= "
					+ quote(blockUniqueId)
					+ " and course_server_id= "
					+ quote(courseServerId)
					+ " and topic_server_id= " + quote(topicServerId) + ")";
		} else {
			// The class-id form still inner-joins blocks, so it keeps the same fourteen columns as
			// the block form and the same index mapping holds.
			query = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.meeting_id,tr.join_url,b.block_unique_id,b.block_name,c.full_name,t.topic_name "
					+ "from training_data td "
					+ "join training_attendees tr on(tr.meeting_id=td.meeting_id and tr.student_id="
					+ quote(ApplicationUtil.userId)
					+ ") "
					+ "join blocks b on(b.block_server_id=td.block_id and b.course_server_id=td.training_course_id and b.topic_server_id=td.topic_id) "
					+ "join course c on (c.course_server_id=td.training_course_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "where td.training_course_id ="
					+ quote(courseServerId)
					+ " and td.topic_id="
					+ quote(topicServerId)
					+ " and td.training_server_id="
					+ quote(liveClassId);
		}

		ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);

		// Stays null when the query returns no rows, so callers must check for null before using
		// the result.
		ProfileDetails profileDetails = null;

		// The last matching row wins
		if (result != null && result.size() > 0) {

			for (int i = 0; i < result.size(); i++) {

				// A fresh object per row means fields from earlier rows never leak into the
				// returned one.
				profileDetails = new ProfileDetails();

				if (result.get(i).get(0) != null
						&& result.get(i).get(0).length() > 0
						&& !result.get(i).get(0).equalsIgnoreCase("Null")) {

					// live class server id
					profileDetails.setDetailA(result.get(i).get(0));
				}
				if (result.get(i).get(1) != null
						&& result.get(i).get(1).length() > 0
						&& !result.get(i).get(1).equalsIgnoreCase("Null")) {

					// live class name
					profileDetails.setDetailB(result.get(i).get(1));
				}
				if (result.get(i).get(2) != null
						&& result.get(i).get(2).length() > 0
						&& !result.get(i).get(2).equalsIgnoreCase("Null")) {

					// live class course id
					profileDetails.setDetailG(result.get(i).get(2));
				}
				// The start time is stored three ways: full date and time in DetailE, the day
				// label in DetailM and the raw timestamp in DetailQ.
				if (result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("Null")) {

					// live class start time
					profileDetails.setDetailE(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(i).get(3),
									"EEEE,dd MMM yyyy, hh:mm a"));

					profileDetails.setDetailM(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(i).get(3),
									"EEEE dd MMM"));

					profileDetails.setDetailQ(result.get(i).get(3));

				}

				if (result.get(i).get(4) != null
						&& result.get(i).get(4).length() > 0
						&& !result.get(i).get(4).equalsIgnoreCase("Null")) {

					// live class duration
					profileDetails.setDetailF(result.get(i).get(4));
				}
				if (result.get(i).get(6) != null
						&& result.get(i).get(6).length() > 0
						&& !result.get(i).get(6).equalsIgnoreCase("Null")) {

					// live class block server id
					profileDetails.setUnusedU(result.get(i).get(6));
				}

				if (result.get(i).get(7) != null
						&& result.get(i).get(7).length() > 0
						&& !result.get(i).get(7).equalsIgnoreCase("Null")) {

					// live class topic server id
					profileDetails.setDetailH(result.get(i).get(7));
				}
				if (result.get(i).get(8) != null
						&& result.get(i).get(8).length() > 0
						&& !result.get(i).get(8).equalsIgnoreCase("Null")) {

					// live class meeting id
					profileDetails.setUnusedD(result.get(i).get(8));
				}
				// This is the attendee's own join_url from training_attendees, not the class-level
				// one in training_data.
				if (result.get(i).get(9) != null
						&& result.get(i).get(9).length() > 0
						&& !result.get(i).get(9).equalsIgnoreCase("Null")) {

					// live class join url
					profileDetails.setUnusedC(result.get(i).get(9));
				}
				if (result.get(i).get(10) != null
						&& result.get(i).get(10).length() > 0
						&& !result.get(i).get(10).equalsIgnoreCase("Null")) {

					// live class block unique id
					profileDetails.setDetailK(result.get(i).get(10));
				}
				if (result.get(i).get(11) != null
						&& result.get(i).get(11).length() > 0
						&& !result.get(i).get(11).equalsIgnoreCase("Null")) {

					// live class block name
					profileDetails.setDetailL(result.get(i).get(11));
				}
				if (result.get(i).get(12) != null
						&& result.get(i).get(12).length() > 0
						&& !result.get(i).get(12).equalsIgnoreCase("Null")) {

					// live class course name
					profileDetails.setDetailJ(result.get(i).get(12));
				}
				if (result.get(i).get(13) != null
						&& result.get(i).get(13).length() > 0
						&& !result.get(i).get(13).equalsIgnoreCase("Null")) {

					// live class topic name
					profileDetails.setDetailP(result.get(i).get(13));
				}
			}
		}

		return profileDetails;

	}

	/**
	 * Teacher version of the detail lookup. It has no attendee join, so any class matching the
	 * filters is found, and the join URL comes from training_data. The same rule as the student
	 * version picks between block lookup and class-id lookup.
	 */
	public ProfileDetails getLiveClassDetailForTeacher(String liveClassId,
			String courseServerId, String topicServerId, String blockUniqueId) {

		String query = null;
		if (blockUniqueId != null && blockUniqueId.length() > 0
				&& liveClassId == null) {
			query = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.meeting_id,td.join_url,b.block_unique_id,b.block_name,c.full_name,t.topic_name "
					+ "from training_data  td "
					+ "join blocks b on(b.block_server_id=td.block_id and b.course_server_id=td.training_course_id and b.topic_server_id=td.topic_id) "
					+ "join course c on (c.course_server_id=td.training_course_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "where td.training_course_id = "
					+ quote(courseServerId)
					+ " and td.topic_id= "
					+ quote(topicServerId)
					+ " and td.block_id="
					+ "(Select block_server_id from blocks where "
					+ "block_unique_id= "
					+ quote(blockUniqueId)
					+ " and course_server_id= "
					+ quote(courseServerId)
					+ " and topic_server_id= " + quote(topicServerId) + ")";
		} else {
			// The class-id form skips blocks, so a class whose block row is missing is still
			// found. With only twelve columns, indices 10 and 11 hold the course and topic names.
			query = "Select td.training_server_id,td.training_name,td.training_course_id,td.training_start_time,td.duration,td.teacher_id,td.block_id,td.topic_id,td.meeting_id,td.join_url,c.full_name,t.topic_name "
					+ "from training_data td "
					+ "join course c on (c.course_server_id=td.training_course_id) "
					+ "join topic t on(t.topic_server_id=td.topic_id) "
					+ "where td.training_course_id ="
					+ quote(courseServerId)
					+ " and td.topic_id="
					+ quote(topicServerId)
					+ " and td.training_server_id=" + quote(liveClassId);
		}

		ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);

		// Null when nothing matches. Callers must handle it, as with the student lookup.
		ProfileDetails profileDetails = null;

		// The last matching row wins
		if (result != null && result.size() > 0) {

			for (int i = 0; i < result.size(); i++) {

				profileDetails = new ProfileDetails();

				if (result.get(i).get(0) != null
						&& result.get(i).get(0).length() > 0
						&& !result.get(i).get(0).equalsIgnoreCase("Null")) {

					// live class server id
					profileDetails.setDetailA(result.get(i).get(0));
				}
				if (result.get(i).get(1) != null
						&& result.get(i).get(1).length() > 0
						&& !result.get(i).get(1).equalsIgnoreCase("Null")) {

					// live class name
					profileDetails.setDetailB(result.get(i).get(1));
				}
				if (result.get(i).get(2) != null
						&& result.get(i).get(2).length() > 0
						&& !result.get(i).get(2).equalsIgnoreCase("Null")) {

					// live class course id
					profileDetails.setDetailG(result.get(i).get(2));
				}
				if (result.get(i).get(3) != null
						&& result.get(i).get(3).length() > 0
						&& !result.get(i).get(3).equalsIgnoreCase("Null")) {

					// live class start time
					profileDetails.setDetailE(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(i).get(3),
									"EEEE,dd MMM yyyy, hh:mm a"));

					profileDetails.setDetailM(ApplicationUtil.getInstance()
							.getDateTimeFromTimeStamp(result.get(i).get(3),
									"EEEE dd MMM"));

					// The raw timestamp is kept next to the two formatted forms for callers that
					// need to compute with it.
					profileDetails.setDetailQ(result.get(i).get(3));

				}

				if (result.get(i).get(4) != null
						&& result.get(i).get(4).length() > 0
						&& !result.get(i).get(4).equalsIgnoreCase("Null")) {

					// live class duration
					profileDetails.setDetailF(result.get(i).get(4));
				}
				if (result.get(i).get(6) != null
						&& result.get(i).get(6).length() > 0
						&& !result.get(i).get(6).equalsIgnoreCase("Null")) {

					// live class block server id
					profileDetails.setUnusedU(result.get(i).get(6));
				}

				if (result.get(i).get(7) != null
						&& result.get(i).get(7).length() > 0
						&& !result.get(i).get(7).equalsIgnoreCase("Null")) {

					// live class topic server id
					profileDetails.setDetailH(result.get(i).get(7));
				}
				if (result.get(i).get(8) != null
						&& result.get(i).get(8).length() > 0
						&& !result.get(i).get(8).equalsIgnoreCase("Null")) {

					// live class meeting id
					profileDetails.setUnusedD(result.get(i).get(8));
				}
				if (result.get(i).get(9) != null
						&& result.get(i).get(9).length() > 0
						&& !result.get(i).get(9).equalsIgnoreCase("Null")) {

					// live class join url
					profileDetails.setUnusedC(result.get(i).get(9));
				}
				if (result.get(i).get(10) != null
						&& result.get(i).get(10).length() > 0
						&& !result.get(i).get(10).equalsIgnoreCase("Null")) {

					// block unique id (course name when looked up by class id)
					profileDetails.setDetailK(result.get(i).get(10));
				}
				if (result.get(i).get(11) != null
						&& result.get(i).get(11).length() > 0
						&& !result.get(i).get(11).equalsIgnoreCase("Null")) {

					// block name (topic name when looked up by class id)
					profileDetails.setDetailL(result.get(i).get(11));
				}
			}
		}

		return profileDetails;

	}

}
