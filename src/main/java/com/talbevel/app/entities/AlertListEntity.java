/*
 * Looks up one assignment or one quiz by its server id with SQL run through
 * ApplicationUtil.selectListFromQuery, using a Context the caller passes in. The queries join
 * activity, per-user, config, grade, marks, submission, lock, topic and course tables. Two methods
 * return the raw row lists, and the three-argument getAssignmentAlertList maps rows into a
 * UserProfile2.
 */
package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.bean.UserProfile2;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class AlertListEntity {

	/**
	 * Set from courseID by the two-argument constructor; the no-argument constructor leaves it
	 * null.
	 */
	private String mCourseId;

	public AlertListEntity(String serverId, String courseID) {
		this.mCourseId = courseID;
	}

	public ArrayList<ArrayList<String>> getAssignmentAlertList(
			String resourceServerId, Context mContext) {

		// The empty list is replaced by the query result, so the caller receives whatever
		// selectListFromQuery returns.
		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

		// Inner joins mean a row appears only when users, config, topic and course rows all exist.
		// Left-joined grade, marks, submission and lock columns come back null when absent.
		// available_from and available_till are selected twice, at indexes 3, 4 and 21, 22.
		// String.valueOf turns a null id into the text null, and single quotes are doubled to keep
		// the id inside the literal.
		String selectQuery = "SELECT distinct a.server_id, a.topic_server_id,a.name,a.available_from, a.available_till,a.description,a.type,a.resubmitflag,a.mod_name,au.is_submit, loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type, grade.grade, grade.gradingstatus,grade.gradedby,sub.submit_id,c.course_server_id, c.full_name, a.available_from,a.available_till,am.user_marks, am.hightest_marks, am.avg_marks FROM activities a JOIN activities_users au ON (au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  Join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id where (a.mod_name='assignment' OR a.mod_name ='assign') and a.visible !=0 and a.server_id='"
				+ String.valueOf(resourceServerId).replace("'", "''") + "' order by a.id";

		result = ApplicationUtil.getInstance().selectListFromQuery(
				selectQuery, mContext);

		return result;

	}

	public ArrayList<ArrayList<String>> getQuizAlertList(String resourceServerId,
			Context mContext) {

		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

		// Unlike the assignment query, the lock join here matches only on server id, not on module
		// name. quiz_server_id sits at index 10.
		String selectQuery = "SELECT distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback,q.topic_name,loc.module_name, loc.is_access, loc.lock_message,q.topic_id FROM quiz q JOIN quiz_user qu ON (qu.quiz_server_id = q.quiz_server_id) left Join lock_module loc on(q.quiz_server_id=loc.lock_server_id )  where mod_name='quiz' and q.visible !=0 and q.quiz_server_id='"
				+ String.valueOf(resourceServerId).replace("'", "''") + "' order by q.id";

		result = ApplicationUtil.getInstance().selectListFromQuery(
				selectQuery, mContext);

		return result;

	}

	public AlertListEntity() {
	}

	public UserProfile2 getAssignmentAlertList(String resourceServerId,String servicType,
			Context mContext) {

		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

		// This column order differs from the first assignment query: 0 name, 1 available_from, 2
		// available_till, 3 topic_name, 5 server_id, 6 topic_server_id, and so on up to 29 a.id.
		String selectQuery = "SELECT distinct a.name,a.available_from, a.available_till,t.topic_name,a.description,a.server_id, a.topic_server_id,a.mod_name,a.type,a.resubmitflag,au.is_submit,au.submitstatus , loc.module_name, loc.is_access, loc.lock_message,c.course_server_id,grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name,ac.is_online_type,ac.is_file_type, sub.submit_id,am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.status ,a.id FROM activities a JOIN activities_users au ON (au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  Join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id where (a.mod_name='assignment' OR a.mod_name ='assign') and a.visible !=0 and a.server_id='"
				+ String.valueOf(resourceServerId).replace("'", "''") + "' order by a.id";

		result = ApplicationUtil.getInstance().selectListFromQuery(
				selectQuery, mContext);
		// Stays null when the result is null or has no rows.
		UserProfile2 items = null;
		try {
			if (result != null) {
				if (result.size() > 0) {

					for (int i = 0; i < result.size(); i++) {


						// A new object replaces items on every pass, so only the last row is
						// returned, which is the one with the largest a.id given the order by.
						items = new UserProfile2();
						items.setId(result.get(i).get(0));
						// Long.parseLong throws on null or empty text, for example a missing
						// available_from. The catch then returns null.
						items.setStartTime(Long.parseLong(result.get(i).get(
								1)));
						items.setEndTime(Long.parseLong(result.get(i).get(2)));
						items.setAvatar(result.get(i).get(3));
						items.setEmail(result.get(i).get(4));
						// setCreatedAt receives server_id and setUpdatedAt receives
						// topic_server_id, both parsed as long.
						items.setCreatedAt(Long
								.parseLong(result.get(i).get(5)));
						items.setUpdatedAt(Long
								.parseLong(result.get(i).get(6)));
						items.setPhoneNumber(result.get(i).get(7));
						items.setAddress(result.get(i).get(8));
						// resubmitflag, is_submit and submitstatus must be integer text, or
						// NumberFormatException reaches the catch below.
						items.setPageSize(Integer.parseInt(result.get(i)
								.get(9)));
						items.setPageNumber(Integer.parseInt(result.get(i).get(10)));
						items.setSubmitStatus(Integer.parseInt(result.get(i).get(11)));
						items.setCity(result.get(i).get(12));
						// Boolean.parseBoolean gives true only for the text true in any case, so
						// values such as "1" or null become false.
						items.setActive(Boolean.parseBoolean(result.get(i).get(13)));
						items.setNote(result.get(i)
								.get(14));
						items.setScore(Long.parseLong(result.get(i).get(15)));
						items.setGrade(result.get(i).get(16));
						items.setGradedOn(result.get(i).get(17));
						items.setFeedbackComment(result.get(i).get(18));
						items.setTitle(result.get(i).get(19));
						items.setDescription(result.get(i).get(20));
						items.setEnabled(Boolean.parseBoolean(result.get(i).get(21)));
						items.setVisible(Boolean.parseBoolean(result.get(i).get(22)));
						// submit_id comes from a left join, so a missing submission gives null
						// here. Such a row gets a null sequence instead of a parse failure.
						if (result.get(i).get(23) != null
								&& !result.get(i).get(23).equals("")) {
							items.setSequence(Long.parseLong(result.get(i).get(23)));
						} else {
							items.setSequence(null);
						}
						items.setUrl(result.get(i).get(24));
						items.setHighestMarks(result.get(i).get(25));
						items.setName(result.get(i).get(26));
						items.setCountry(result.get(i).get(27));
						items.setRegion(result.get(i).get(28));
						items.setGender(result.get(i).get(29));
					}
				}
			}

		} catch (Exception e) {
			// Parse errors are logged and null is returned, as when there are no rows.
			ApplicationUtil.loggerInfo(e);
			items = null;
		}

		// Returns the last mapped row, or null when there were no rows or parsing failed.
		return items;
		
	}
}
