package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.bean.FileChooseDto;
import com.talbevel.app.bean.TextRecordSeven;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads grade, submission and quiz data from local tables as raw SQL through
 * ApplicationUtil.selectListFromQuery. Each row comes back as a list of strings in select-list
 * order. Ids and names are spliced into the SQL with single quotes doubled; the user id and times
 * are spliced as they are.
 */
public class TeacherGradeEntity
{

	Context context;
	private String mTopicId;
	private String mCourseName;


	public ArrayList<ArrayList<String>> getSortedRecentQuizAssignmentGradeList(long presentTime,String moduleFiler) throws Exception {
		// Epoch seconds at call time. Every window below is measured from this one value, so the
		// queries agree with each other even if the clock moves between them.
		long futureTimeIs = ApplicationUtil.getCurrentUnixTime();

		// three days after now, in seconds
		long mTime		= 259200 + futureTimeIs;
		// single quotes doubled so the name cannot break out of the SQL literal
		String courseName = String.valueOf(mCourseName).replace("'", "''");


		ArrayList<ArrayList<String>> assignmentRecordsFuture = new ArrayList<ArrayList<String>>();
		String qryFuture = "";
		// moduleFiler must not be null. Any value other than "All" (in any letter case) restricts
		// the assignment queries to the course named in the constructor. If that name was never
		// set, String.valueOf turns it into the text null, which only matches a course literally
		// named so.
		if(moduleFiler.equalsIgnoreCase("All"))
		{
			// Open now means it ends within the next three days (now <= available_till <= now +
			// 259200) and has already started. An item already submitted only shows when
			// resubmitflag is '1'. The lock_module join is a left join, so items with no lock row
			// still appear with null lock columns; both 'assignment' and 'assign' lock names
			// count.
			qryFuture = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus " +
					",loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, " +
					"am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
					"sub.submit_id,sub.status, sub.mod_name   " +
					" FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
					"left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)" +
					" left join assignment_submit sub ON (sub.server_id = a.server_id)  " +
					"left join lock_module loc on(a.server_id =loc.lock_server_id  and (loc.module_name = 'assignment'OR loc.module_name = 'assign')) " +
					"  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
					" where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId
					+
					"' AND  ((a.available_till >=  '" + futureTimeIs + "' AND a.available_till<='"+mTime+"') AND (a.available_from <=  '" + futureTimeIs + "')) " +
					"AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0' AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			System.out.println("the assignemnt present query is for assignment all module----> "+qryFuture);
			assignmentRecordsFuture = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance()
					.selectListFromQuery(qryFuture, context);
		}
		else
		{
			qryFuture = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag," +
					" au.is_submit, au.submitstatus," +
					"loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type" +
					", am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name   " +
					"  FROM activities a" +
					" JOIN activities_users au ON (a.server_id = au.server_id) " +
					"join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
					"left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
					"left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)" +
					" left join assignment_submit sub ON (sub.server_id = a.server_id)  " +
					"left  join lock_module loc on(a.server_id =loc.lock_server_id  and (loc.module_name = 'assignment'OR loc.module_name = 'assign'))  " +
					"join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
					" where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId
					+
					"' and c.full_name='"+courseName+"' AND  ((a.available_till >=  '" + futureTimeIs + "' AND a.available_till<='"+mTime+"') AND (a.available_from <=  '" + futureTimeIs + "')) " +
					"AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0'  AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			System.out.println("the assignemnt present query is for assignemnt module----> "+qryFuture);
			assignmentRecordsFuture = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance()
					.selectListFromQuery(qryFuture, context);
		}


		ArrayList<ArrayList<String>> quizRecordsPresent = new ArrayList<ArrayList<String>>();
		String qryPresent = "";
		if(moduleFiler.equalsIgnoreCase("All"))
		{
			// Same filters as the first query except available_from > now, so this picks
			// assignments that end inside the window but have not started yet; with the first
			// query, each row falls in exactly one of the two. The results are appended to
			// assignmentRecordsFuture. The split string literal joins into grade.feedbackcomment.
			qryFuture = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
					"loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedback" +
					"comment , grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
					"sub.submit_id,sub.status, sub.mod_name    FROM activities a join activities_users au ON(au.server_id = a.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
					"left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
					"left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id) " +
					" left  join lock_module loc on(a.server_id =loc.lock_server_id and (loc.module_name = 'assignment'OR loc.module_name = 'assign')) " +
					" join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id where a.visible !=0 and au.user_id ='"
					+ ApplicationUtil.userId + "' AND  ((a.available_till >=  '" + futureTimeIs + "' AND a.available_till<='" + mTime + "') AND (a.available_from >  '" + futureTimeIs + "')) AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0'" +
					" AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			System.out.println("the assignemnt future query is for assignment all module----> " + qryFuture);


			assignmentRecordsFuture.addAll((ArrayList<ArrayList<String>>) ApplicationUtil
					.getInstance().selectListFromQuery(qryFuture, context));

			// Quizzes whose start lies in the window (now <= available_from <= now + 259200),
			// excluding type 'practice', and only while attempts remain; a total_attempt of 0
			// passes whatever my_attempt is. This query also keeps c.full_name equal to the course
			// name, even under the "All" filter.
			qryPresent = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name," +

					"q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
					"q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id," +
					"q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
					"left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) " +
					" join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   " +
					"WHERE  t.visible !=0  " +
					"and c.full_name='" + courseName + "'  AND qu.user_id = '"
					+ ApplicationUtil.userId + "'  AND q.visible =1 AND q.available_from >=  '" + futureTimeIs + "' AND q.available_from<='"+mTime+"' AND q.type !='practice"
					+ "' AND cu.user_role !='studentview"
					+ "' AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id, q.sequence";
			System.out.println("the quiz future query is for quiz All  module----> "+qryPresent);
			quizRecordsPresent = (ArrayList<ArrayList<String>>) ApplicationUtil
					.getInstance().selectListFromQuery(qryPresent, context);

		}
		else
		{
			qryFuture = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
					"loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type," +
					" am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
					"sub.submit_id,sub.status, sub.mod_name     FROM activities a  join activities_users au ON(au.server_id = a.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) left JOIN " +
					"assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
					"left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
					"left join assignment_submit sub ON (sub.server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id and " +
					"(loc.module_name = 'assignment'OR loc.module_name = 'assign') ) " +
					" join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 " +
					"and au.user_id ='" + ApplicationUtil.userId +
					"' and c.full_name='"+courseName+"' AND  ((a.available_till >=  '" + futureTimeIs + "' AND a.available_till<='"+mTime+"') AND (a.available_from >  '" + futureTimeIs + "')) " +
					"AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0'  AND au.submitstatus ='0' )) AND cu.user_role !='studentview"
					+
					"' order by t.topic_server_id,a.sequence";
			System.out.println("the assignemnt future query is for assignment  module----> "+qryFuture);
			assignmentRecordsFuture.addAll((ArrayList<ArrayList<String>>) ApplicationUtil
					.getInstance().selectListFromQuery(qryFuture, context));


			// Unlike the "All" branch, this quiz query takes its lower bound from the presentTime
			// argument rather than the current time, has no upper bound, and does not filter on
			// type or attempts.
			qryPresent = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name," +

					"q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
					"q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id," +
					"q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)" +
					" left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz"
					+ "' )  " +
					"  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
					" WHERE  t.visible !=0  " +
					"and c.full_name='" +
					courseName + "'  AND qu.user_id = '"
					+ ApplicationUtil.userId + "'  AND q.visible =1 AND q.available_from > '"
					+ presentTime + "' order by t.topic_server_id, q.sequence";
			System.out.println("the quiz future query is for quiz module----> "+qryPresent);
			quizRecordsPresent = (ArrayList<ArrayList<String>>) ApplicationUtil
					.getInstance().selectListFromQuery(qryPresent, context);

		}

		// The result holds all assignment rows (those open now, then those starting later in the
		// window) followed by all quiz rows, each part sorted by topic and sequence on its own.
		// Assignment rows have 30 columns and quiz rows 21; only the first nine (name to type) and
		// the lock columns at 12 to 14 mean the same in both, so callers must tell the shapes
		// apart, for example by row length.
		ArrayList<ArrayList<String>> quizAssignmentRecordsFuture = new ArrayList<ArrayList<String>>();
		quizAssignmentRecordsFuture.addAll(assignmentRecordsFuture);
		quizAssignmentRecordsFuture.addAll(quizRecordsPresent);
		return quizAssignmentRecordsFuture;
	}


	public ArrayList<ArrayList<String>> getStudentGradeList(long presentTime,String moduleFiler) throws Exception {
		ArrayList<ArrayList<String>> assignmentRecordsPresent = new ArrayList<ArrayList<String>>();
		// The two SELECTs of this UNION are matched by position, so each must have 19 columns; the
		// repeated a.visible only pads the assignment side to that count. Column meaning then
		// depends on the kind of row: index 5 is a.server_id for an assignment row but q.mod_url
		// for a quiz row, and index 9 is loc.module_name against q.duration. UNION also drops rows
		// identical in all 19 columns, and the final order by sorts the merged rows by topic.
		String query = "SELECT distinct a.name, a.available_from, a.available_till, a.description, a.type," +
				"a.server_id, a.topic_server_id, a.mod_name, " +
				" a.resubmitflag,loc.module_name, loc.is_access, loc.lock_message,a.visible,a.visible " +
				",a.visible,a.visible,a.visible,a.mod_name ,t.topic_name " +
				"      FROM activities a  left  join lock_module loc on(a.server_id =loc.lock_server_id and " +
				"loc.module_name = 'assignment') join topic t on t.topic_server_id=a.topic_server_id " +
				" where a.visible !=0" +
				"  union " +
				"SELECT  distinct q.name, q.available_from, q.available_till,q.description," +
				"  q.type, q.mod_url, " +
				" q.total_attempt,q.mod_name, qu.my_attempt, q.duration, q.quiz_server_id, q" +
				".display_feedback, " +
				" loc.module_name, loc.is_access, loc.lock_message, t.topic_server_id,q.course_id,q.topic_name ," +
				" q.cmid  " +
				" FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   join topic " +
				"t on q.topic_id=t.topic_server_id  " +
				" WHERE  t.visible !=0 " +
				"and  qu.user_id = '"
				+ ApplicationUtil.userId +
				"'  AND q.visible =1  order by t.topic_server_id";
		System.out.println("quiz list is loaded "+" present query is for quiz module----> "+query);
		assignmentRecordsPresent = (ArrayList<ArrayList<String>>) ApplicationUtil
				.getInstance().selectListFromQuery(query, context);
		return assignmentRecordsPresent;
	}

	public ArrayList<ArrayList<String>> getSubmissionList(String assignmentServerId, String modName)throws Exception {

		ArrayList<ArrayList<String>> submissionList = new ArrayList<ArrayList<String>>();
		// Keys on assignment id and mod_name only, so rows from every submitting user of that
		// assignment come back. s.status appears twice, at index 4 and 21. The topic join is a
		// left join, so a missing topic leaves topic_name null rather than dropping the row.
		String query = "Select s.mod_name, s.type,s.available_time,s.text, s.status, s" +
				".user_id,s.is_submit,s.submit_id,s" +
				".file_name, ag.feedbackcomment,ag.grade,ag.gradedon, a.name,a.description,a.available_from, a.available_till," +
				"t.topic_name,am.user_marks, am.hightest_marks, am.avg_marks," +
				"ag.gradingstatus,s.status,ag.str_grade,a.type  from assignment_submit s JOIN activities a ON (s.server_id = a" +
				". server_id and s" +
				".mod_name = a.mod_name) " +
				"LEFT JOIN assignment_grade_detail ag ON (s.server_id = ag.assignment_server_id and s.mod_name = ag" +
				".mod_name)" +
				"left join topic t on(t.topic_server_id=a.topic_server_id) " +
				"left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
				"where s.server_id ='" + String.valueOf(assignmentServerId).replace("'", "''") + "' and s.mod_name = '"+String.valueOf(modName).replace("'", "''")+"'";
		submissionList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance().selectListFromQuery(
				query,
				context);
		return submissionList;
	}


	public ArrayList<ArrayList<String>> getSubmissionListTeacher(String assignmentServerId,String submitId,String submitUserId, String modName)throws Exception {

		ArrayList<ArrayList<String>> submissionList = new ArrayList<ArrayList<String>>();
		// All four keys must match for a row to return. The grade detail is joined on
		// submit_user_id, so the grade columns belong to that student. activities_config is an
		// inner join, so an assignment without a config row for its mod_name returns nothing.
		String query = "Select s.mod_name, s.type,s.available_time,s.text, s.status, s" +
				".user_id,s.is_submit,s.submit_id,s" +
				".file_name, ag.feedbackcomment,ag.grade,ag.gradedon, a.name,a.description,a.available_from, a.available_till," +
				"a.topic_name,am.user_marks, am.hightest_marks, am.avg_marks," +
				"ag.gradingstatus,s.status,a.grade_type,a.grade_scale,a.grade_max_point,a.grading_method_max_point," +
				"a.cmid,s.grade_comment,ag.timecreated, c.full_name , ac.is_online_type,ac.is_file_type  from assignment_submit s JOIN " +
				"activities a ON (a.server_id = s. server_id and a.topic_server_id=s.topic_id ) " +
				"LEFT JOIN assignment_grade_detail ag ON (s.server_id = ag.assignment_server_id and s.submit_user_id = ag.submit_user_id) " +
				"left join assignment_marks am ON (am.activity_server_id = a.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id and " +
				"ac.mod_name = a.mod_name) left join course c ON (c.course_server_id = a.course ) where " +
				"s.server_id ='" + String.valueOf(assignmentServerId).replace("'", "''") + "' and s.submit_id= '" +
				String.valueOf(submitId).replace("'", "''") + "' and s.mod_name='" + String.valueOf(modName).replace("'", "''") + "'  and s.submit_user_id= '" + String.valueOf(submitUserId).replace("'", "''") + "'";
		submissionList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance().selectListFromQuery(
				query,
				context);
		return submissionList;
	}

	public ArrayList<FileChooseDto> getSubmitedFile(String assignmentServerId, String submitUserId, String modName) {
		ArrayList<FileChooseDto> fileChooseDtoList = new ArrayList<>();
		// Only rows with module_file_type 'submission' are read. Each file is expected under
		// storagePath/FOLDER_NAME/content/<file_name>; the path is built, not checked on disk. An
		// empty result gives an empty list.
		String query = "Select file_name from assignment_grade_files where assignment_server_id ='" +
				String.valueOf(assignmentServerId).replace("'", "''") + "' and module_file_type='submission' and mod_name='"+String.valueOf(modName).replace("'", "''")+"'";
		ArrayList<ArrayList<String>> submitFileList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		for(int i =0;i<submitFileList.size();i++)
		{
			FileChooseDto fileChooseDto = new FileChooseDto();
			fileChooseDto.setFileName(submitFileList.get(i).get(0));
			fileChooseDto.setFilePath(DBAdapter.storagePath
					+ File.separator
					+ ApplicationConstant.FOLDER_NAME
					+ File.separator
					+ "content"
					+ File.separator
					+ submitFileList.get(i).get(0));
			fileChooseDtoList.add(fileChooseDto);
		}
		return fileChooseDtoList;
	}


	public String getSubmitedText(String assignmentServerId, String submitUserId, String modName) {
		ArrayList<ArrayList<String>> submitTextList = new ArrayList<ArrayList<String>>();
		String query = "Select text from assignment_submit where server_id ='" + String.valueOf(assignmentServerId).replace("'", "''") + "' " +
				"and mod_name='"+String.valueOf(modName).replace("'", "''")+"'";
		submitTextList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		String mSubmitText = null;
		// When several rows match, the text of the last one wins; with no rows the method returns
		// null.
		for(int i=0;i<submitTextList.size();i++)
			mSubmitText = submitTextList.get(i).get(0);

		return mSubmitText;
	}


	public ArrayList<ArrayList<String>> getTeacherNameList(String course_server_id, Context context)
			throws Exception {
		ArrayList<ArrayList<String>> chatList = new ArrayList<ArrayList<String>>();

		// The subquery has no LIMIT and relies on its first row being taken, which the descending
		// order makes the newest message to or from the teacher; it is null when there is none.
		// The context argument, not the field, is used for this query.
		String query = "SELECT c.course_server_id, c.course_teacher_id, c.teacher, " +
				"(SELECT mi.timecreated  FROM message_inbox mi WHERE ( mi.useridfrom = c.course_teacher_id OR " +
				"mi.useridto = c.course_teacher_id )  ORDER BY  mi.timecreated DESC  ) AS timecreated," +
				"c.full_name FROM course c WHERE (c.course_server_id ='" + String.valueOf(course_server_id).replace("'", "''")
				+ "') ";
		chatList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance().selectListFromQuery(query,
				context);
		return chatList;
	}

	public Integer getUserProgress(String activity_server_id)throws Exception {
		int averageGrade = 0;
		String query = "Select avg_marks from assignment_marks where activity_server_id='"+String.valueOf(activity_server_id).replace("'", "''")+"'";
		ArrayList<ArrayList<String>> courseList = new ArrayList<ArrayList<String>>();
		courseList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance().selectListFromQuery(
				query,
				context);
		// Only the first row counts. avg_marks must be a whole-number string: "75" gives 75, while
		// "75.5" or a null value throws NumberFormatException. No row gives 0.
		if(courseList!=null && !courseList.isEmpty())
			averageGrade = Integer.parseInt(courseList.get(0).get(0));
		return averageGrade;
	}

	public TeacherGradeEntity() {
	}

	/**
	 * This constructor leaves context null, and every query method passes that field on. The
	 * course name set here is what the non-"All" filters match.
	 */
	public TeacherGradeEntity(String intValue,
                              int mCourse) {
		System.out.println("course list called  name is entity list is--->" + intValue);
		this.mCourseName = intValue;
		System.out.println("course name is entity list now--->" + mCourseName);

	}

	/**
	 * Only sets the context; mCourseName stays null, which String.valueOf turns into the text null
	 * in course filters.
	 */
	public TeacherGradeEntity(Context mActivity) {
		this.context = mActivity;
	}

	public TeacherGradeEntity(String intValue,
                              int mCourse,
                              Context context2) {
		System.out.println("course list called  name is entity list is--->" + intValue);
		this.mCourseName = intValue;
		System.out.println("course name is entity list now--->" + mCourseName);
		this.context  = context2;

	}

	public ArrayList<TextRecordSeven> getGradeFiles(String assignmentServerId, String submitUserId, String modName) {
		ArrayList<TextRecordSeven> fileChooseDtoList = new ArrayList<>();
		String query = "Select gf.file_url,gf.file_size,gf.file_name,gf.file_id," +
				"gf.assignment_server_id,gf.mod_name from assignment_grade_files gf where " +
				"gf.assignment_server_id ='" +
				String.valueOf(assignmentServerId).replace("'", "''") + "' and gf.mod_name='" + String.valueOf(modName).replace("'", "''") + "' and module_file_type='submission'";


		ArrayList<ArrayList<String>> submitFileList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		for(int i =0;i<submitFileList.size();i++)
		{
			TextRecordSeven textRecord = new TextRecordSeven();

			// The token is joined with '&', so the stored file_url must already carry a query
			// string. Column indexes 0 to 5 follow the select list: file_url, file_size,
			// file_name, file_id, assignment_server_id, mod_name.
			textRecord.setFileUrl(submitFileList.get(i).get(0) + "&token=" + ApplicationUtil.accessToken);

			textRecord.setFileSize(submitFileList.get(i).get(1));
			textRecord.setFileName(submitFileList.get(i).get(2));
			textRecord.setFileId(submitFileList.get(i).get(3));
			textRecord.setAssignmentServerId(submitFileList.get(i).get(4));
			textRecord.setModName(submitFileList.get(i).get(5));

			fileChooseDtoList.add(textRecord);
		}
		return fileChooseDtoList;
	}

	public TeacherGradeEntity(String intValue,
                              int mCourse,
                              String value) {
		System.out.println("course list called  name is entity list is--->" + intValue);
		this.mCourseName = intValue;
		mTopicId = value;
		System.out.println("course name is entity list now--->" + mCourseName);

	}

	public TeacherGradeEntity(String intValue,
                              int mCourse,
                              String value,
                              Context context2) {
		System.out.println("course list called  name is entity list is--->" + intValue);
		this.mCourseName = intValue;
		mTopicId= value;
		System.out.println("course name is entity list now--->" + mCourseName);
		this.context  = context2;

	}
}
