package com.talbevel.app.entities;

import android.content.Context;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

/**
 * Builds the sorted lists of assignments and quizzes for a teacher or student. Present items
 * are queried first, then future and then past ones; all assignments come before all quizzes
 * in the returned list.
 */
public class TeacherGradeEntity {

    /**
     * c.full_name is compared with this field in the course-filtered quiz queries and in the
     * student course queries.
     */
    private String mCourseName;
    /**
     * This is overwritten at the start of every call, so it holds the result of the latest package
     * check.
     */
    private boolean isTeacherApp;
    /**
     * This must be set before getSortedQuizAssignmentGradeListTeacher runs, since the package
     * check and every query are given it.
     */
    Context context;

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSqlValue(String value) {
        // Example: Year 5's Maths becomes Year 5''s Maths, which SQL reads back as Year 5's Maths
        // inside '...'. A null value stays null, and string concatenation then writes the letters
        // null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    // now is the reference time compared against available_from and available_till.
 public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListTeacher(long now,String course,String block)throws Exception{


        // The three stages split rows by time: present needs available_from <= now <=
        // available_till, future needs available_from > now, past needs available_till < now. A
        // row whose available_from is after its available_till can match both future and past and
        // then appears twice. For example, with available_from 500, available_till 300 and now
        // 400, it is future (500 > 400) and past (300 < 400).
        ArrayList<ArrayList<String>> assignmentList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizList = new ArrayList<ArrayList<String>>();
        // Filled only at the end: assignments first, then quizzes.
        ArrayList<ArrayList<String>> totalList = new ArrayList<ArrayList<String>>();

        String query = "";
        String sql="";

		// This is recomputed on every call and overwrites the field. context must already be set,
		// because this check and every selectListFromQuery call receive it.
		isTeacherApp = ApplicationUtil.checkApplicationPackage(context);
		//present learning block
		if(course.equalsIgnoreCase("All")){
			// isTeacherApp decides both the column layout and the sort order. Teacher queries sort
			// by available_till ascending; student queries sort by topic then sequence. block is
			// only read in teacher branches, so a student call ignores it. course is compared with
			// "All" ignoring case, so "all" also selects every course. A null course throws
			// NullPointerException before any query runs.
			if(isTeacherApp){

			    // block_quiz skips assignments and block_assignment skips quizzes, both compared
			    // ignoring case; any other value runs both queries. The same test repeats in all
			    // three stages, so with either value the result holds only the other kind.
			    if(!block.equalsIgnoreCase("block_quiz")) {
                    // Readers index these rows by position. The teacher assignment SELECTs in the
                    // future and past stages list the same 27 columns in the same order, so a
                    // column added or moved here must change there too. The inner joins to
                    // activities_users, activities_config, topic and course drop an activity
                    // missing any of those rows, and only activities linked to
                    // ApplicationUtil.userId come back. The extra mod_name conditions keep an
                    // activity from picking up rows that share its server_id under another module
                    // name; assignment_marks holds that name in its type column. DISTINCT only
                    // drops rows equal in every column, so several matching assignment_submit or
                    // lock_module rows still yield one row per distinct combination. now is
                    // written as a quoted literal, for example available_from<='1000' for now =
                    // 1000.
                    query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus ," +
                            "loc.module_name, loc.is_access, loc.lock_message" +
                            ",c.course_server_id,  c.full_name, ac.is_online_type," +
                            "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, sub.mod_name,au.submitted,au.graded , a.id , a.cmid " +
                            " FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name=au.mod_name) " +
                            "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name=ac.mod_name) " +
                            "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name=grade.mod_name) " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name=am.type) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  " +
                            "left join lock_module loc on(a.server_id = loc.lock_server_id  and loc.module_name = a.mod_name)  " +
                            " join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                            " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and a.edit_or_delete!= 'D'" +
                            " AND a.available_from<='" + now + "' " +
                            " AND a.available_till>='" + now + "' ORDER BY a.available_till ASC";
                    System.out.println("the assignemnt present query is for assignment all module----> " + query);
                    // Present results replace the empty lists by assignment rather than being
                    // appended, so the present stage has to run before the future and past stages;
                    // moved later, it would discard what those stages added. When block_quiz skips
                    // this call the list stays the empty one created above, and the later addAll
                    // calls still work on it.
                    assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
                }

                if(!block.equalsIgnoreCase("block_assignment")){
				     // Teacher quiz queries have no user filter and no lock_module join. Every
				     // quiz with q.visible = 1, in a topic with visible != 0 and inside the
				     // window, is listed. q.cmid is selected twice, at zero-based positions 13 and
				     // 17, and the future and past stages repeat this 20-column layout.
				     sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
							"q.type, q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, " +
							"q.id , q.duration FROM   quiz q  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
							"  WHERE  t.visible !=0 AND q.edit_or_delete != 'D' AND q.visible =1 AND q.available_from<='" + now + "' " +
							" AND q.available_till>='" + now + "' ORDER BY q.available_till ASC";

				    System.out.println("the quiz present query is for quiz for all module----> "+sql);
				    quizList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);
				    }

			}else{

                // Student assignment rows add the grade and submission columns, 33 in all.
                // grade.grade is at position 16, and c.full_name moves from 16 in the teacher
                // layout to 20 here. The left joins leave grade, submission and lock columns null
                // when no matching row exists. Student queries sort by topic_server_id and then
                // a.sequence, not by deadline.
                query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                        "a.type, a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message" +
                        ",c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id ,sub.status, " +
                        "sub.mod_name,au.submitted,au.graded,sub.submit_user_id   FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name=au.mod_name) " +
                        "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name=ac.mod_name)" +
                        " left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name= grade.mod_name ) " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name = am.type) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  " +
                        "left join lock_module loc on(a.server_id =loc.lock_server_id  and loc.module_name = a.mod_name) " +
                        "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                        "  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' " +
                        " AND a.available_from<='" + now + "' " +
                        " AND a.available_till>='" + now + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt present query is for assignment all module----> " + query);
                assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);

                // Student quizzes come only through quiz_user rows for the current user id. The
                // lock_module join is fixed to module name 'quiz'. In this 22-column layout
                // my_attempt is at position 10 and the lock columns at 12 to 14, so it cannot be
                // read with the teacher quiz positions.
                sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id," +
                        "t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, " +
                        "q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid FROM" +
                        "   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)" +
                        " left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )" +
                        "   join topic t on q.topic_id=t.topic_server_id " +
                        "join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0 " +
                        "AND q.edit_or_delete != 'D' AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                        " AND q.visible =1 AND q.available_from<='" + now + "' " +
                        " AND q.available_till>='" + now + "' order by t.topic_server_id, q.sequence";
                System.out.println("the quiz present query is for quiz for all module----> " + sql);
                quizList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);
			}

		}else{

			if(isTeacherApp){
                if(!block.equalsIgnoreCase("block_quiz")) {
                    // This branch limits assignments to the course whose c.full_name equals the
                    // escaped course argument.
                    query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                            "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id,  c.full_name, " +
                            "ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, sub.mod_name,au.submitted,au.graded , a.id , a.cmid " +
                            " FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name=au.mod_name) " +
                            "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name=ac.mod_name) " +
                            "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name= grade.mod_name) " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name=am.type) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                            "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name)  " +
                            "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                            "  where a.visible !=0 and a.edit_or_delete!= 'D' and au.user_id ='" + ApplicationUtil.userId + "' " +
                            "and c.full_name='" + escapeSqlValue(course) + "'  AND a.available_from<='" + now + "' " +
                            " AND a.available_till>='" + now + "' ORDER BY a.available_till ASC";
                    System.out.println("the assignemnt present query is for assignemnt module----> " + query);
                    assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
                }
				if(!block.equalsIgnoreCase("block_assignment")){
				 sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
							"q.type, q.total_attempt,q.display_feedback, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name , q.cmid , q.id ,q.duration " +
							"FROM   quiz q join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
							"  WHERE  t.visible !=0 and q.edit_or_delete!='D'  and c.full_name='" + escapeSqlValue(mCourseName) + "' " +
							" AND q.visible =1 AND q.available_from<='" + now + "' " +
							" AND q.available_till>='" + now + "' ORDER BY q.available_till ASC";
				    System.out.println("the quiz present query is for quiz module----> "+sql);

				   quizList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);}

			}else{


                query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                        "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,au.submitted," +
                        "au.graded,sub.submit_user_id     FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) " +
                        "join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id ) " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id)  left  " +
                        "join lock_module loc on(a.server_id =loc.lock_server_id  and (loc.module_name = 'assignment'OR loc.module_name = 'assign'))  " +
                        "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                        "  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + escapeSqlValue(mCourseName) + "' " +
                        " AND a.available_from<='" + now + "' " +
                        " AND a.available_till>='" + now + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt present query is for assignemnt module----> " + query);
                assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);

                sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, " +
                        "q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, " +
                        "c.full_name , q.cmid FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)" +
                        " left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz')  " +
                        "  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0 and q.edit_or_delete!='D'  and c.full_name='" + escapeSqlValue(mCourseName) + "' " +
                        "  AND qu.user_id = '"+ApplicationUtil.userId+"' " +
                        " AND q.visible =1 AND q.available_from<='" + now + "' " +
                        " AND q.available_till>='" + now + "' order by t.topic_server_id, q.sequence";
                System.out.println("the quiz present query is for quiz module----> "+sql);
                quizList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);

			}
		}
		//future learning block
		if(course.equalsIgnoreCase("All")){
			if(isTeacherApp){
                if(!block.equalsIgnoreCase("block_quiz")) {
                    // Future items are those not yet open, with no upper bound on available_from,
                    // whatever their deadline. An item opening exactly at now belongs to the
                    // present stage instead.
                    query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                            "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, c.full_name, ac.is_online_type," +
                            "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks,sub.mod_name,au.submitted,au.graded , a.id ,a.cmid" +
                            " FROM activities a join activities_users au ON(au.server_id = a.server_id and a.mod_name=au.mod_name) " +
                            "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name=ac.mod_name) " +
                            "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name= grade.mod_name) " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name=am.type) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                            "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name)  " +
                            "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                            "  where a.visible !=0 and a.edit_or_delete!= 'D' and au.user_id ='" + ApplicationUtil.userId + "' AND a.available_from > '" + now + "' ORDER BY a.available_till ASC";
                    System.out.println("the assignemnt future query is for assignment all module----> " + query);
                    // These rows are appended after the present rows, keeping present items ahead
                    // of future ones.
                    assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));
                }
                if(!block.equalsIgnoreCase("block_assignment")){
                    // Sorting by available_till means a quiz opening later but closing sooner
                    // comes first. A quiz opening at 3000 and closing at 4000 precedes one opening
                    // at 2000 and closing at 5000.
                    sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                            "q.type, q.total_attempt,q.display_feedback, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name , q" +
                            ".cmid,  q.id , q.duration FROM   " +
                            "quiz q  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                            " WHERE  t.visible !=0 and q.edit_or_delete!= 'D' AND q.visible =1 AND q.available_from > '" + now + "' ORDER BY q.available_till ASC";
                    System.out.println("the quiz future query is for quiz All  module----> " + sql);
                    quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));
                 }

			}else{

                // Student future rows follow topic and sequence order, not opening time.
                query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                        "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment , grade.gradingstatus, c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,au.submitted,au.graded,sub.submit_user_id " +
                        " FROM activities a join activities_users au ON(au.server_id = a.server_id and a.mod_name=au.mod_name)" +
                        " join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name=ac.mod_name)" +
                        " left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name=am.type) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                        "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name)  " +
                        "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                        "  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' AND a.available_from > '" + now + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt future query is for assignment all module----> " + query);
                assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));

                sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                        "q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, " +
                        "q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, " +
                        "c.full_name , q.cmid FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id ) " +
                        "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) " +
                        " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id" +
                        "   WHERE  t.visible !=0 and q.edit_or_delete!= 'D'  AND qu.user_id = '"+ApplicationUtil.userId+"' " +
                        " AND q.visible =1 AND q.available_from > '" + now + "' order by t.topic_server_id, q.sequence";

                System.out.println("the quiz future query is for quiz All  module----> "+sql);
                quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));
			}

		}else{

			if(isTeacherApp){

                if(!block.equalsIgnoreCase("block_quiz")) {
                    query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                            "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id,  c.full_name, " +
                            "ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks,  sub.mod_name,au.submitted,au.graded , a.id , a.cmid " +
                            " FROM activities a  join activities_users au ON(au.server_id = a.server_id  and a.mod_name = au.mod_name)" +
                            " join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name = ac.mod_name)" +
                            " left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name = am.type) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                            "join lock_module loc on (a.server_id =loc.lock_server_id and loc.module_name = a.server_id)  " +
                            "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                            "  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and a.edit_or_delete!= 'D' and c.full_name='" + escapeSqlValue(course) + "' " +
                            " AND a.available_from > '" + now + "' ORDER BY a.available_till ASC";
                    System.out.println("the assignemnt future query is for assignment  module----> " + query);
                    assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));
                }
				if(!block.equalsIgnoreCase("block_assignment")) {
                    sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                            "q.type, q.total_attempt ,q.display_feedback,  q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id , q.duration" +
                            " FROM  quiz q  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                            " WHERE  t.visible !=0 and q.edit_or_delete!='D' and c.full_name='" + escapeSqlValue(mCourseName) + "' " +
                            " AND q.visible =1 AND q.available_from > '" + now + "' ORDER BY q.available_till ASC";
                    System.out.println("the quiz future query is for quiz module----> " + sql);
                    quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));
                }

			}else{
                query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                        "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,au.submitted,au.graded,sub.submit_user_id  " +
                        "   FROM a" +
                        "ctivities a  join activities_users au ON(au.server_id = a.server_id and a.mod_name=au.mod_name) " +
                        "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name=ac.mod_name) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name= grade.mod_name) " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name = am.type) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                        "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name )  " +
                        "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + escapeSqlValue(mCourseName) + "' " +
                        " AND a.available_from > '" + now + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt future query is for assignment  module----> " + query);
                assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));

                sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                        "q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, " +
                        "c.full_name, q.cmid FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )  " +
                        "  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                        "  WHERE  t.visible !=0 and q.edit_or_delete!='D' and c.full_name='" + escapeSqlValue(mCourseName) + "' " +
                        " AND qu.user_id = '"+ApplicationUtil.userId+"' " +
                        " AND q.visible =1 AND q.available_from > '" + now + "' order by t.topic_server_id, q.sequence";
              System.out.println("the quiz future query is for quiz module----> "+sql);

                quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));

			}
		}

		//past learning block
		if(course.equalsIgnoreCase("All")){
			if(isTeacherApp){

			    if(!block.equalsIgnoreCase("block_quiz")) {

                    // Past items are those whose available_till is strictly before now. With now =
                    // 1000, an item closing at 1000 stays in the present stage.
                    query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                            "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, c.full_name, ac.is_online_type," +
                            "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks,  sub.mod_name,au.submitted,au.graded , a.id ,a.cmid " +
                            " FROM activities a  join activities_users au ON(au.server_id = a.server_id and a.mod_name=au.mod_name) " +
                            "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name=ac.mod_name) " +
                            "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name= grade.mod_name) " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name = am.type) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                            "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name)  " +
                            "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                            "  where a.visible !=0 and a.edit_or_delete!='D' and au.user_id ='" + ApplicationUtil.userId + "' AND  a.available_till < '" + now + "' ORDER BY a.available_till ASC";
                    System.out.println("the assignemnt past query is for assignment all module----> " + query);
                    // These rows are appended last among assignments, after present and future.
                    assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));

                }
				if(!block.equalsIgnoreCase("block_assignment")) {

                    sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                            "q.type, q.total_attempt,q.display_feedback, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id , q.duration" +
                            " FROM  quiz q   " +
                            " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                            " WHERE  t.visible !=0 and q.edit_or_delete!='D'" +
                            "AND q.visible =1 AND  q.available_till < '" + now + "' ORDER BY q.available_till ASC";
                    System.out.println("the quiz past query is for quiz All  module----> " + sql);
                    quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));

                }

			}else{

                query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                        "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name," +
                        " ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,au.submitted," +
                        "au.graded,sub.submit_user_id     FROM activities a  join activities_users au ON(au.server_id = a.server_id and a.mod_name=au.mod_name) " +
                        "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name = ac.mod_name) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name = am.type) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                        "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name )  " +
                        "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                        "  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' AND  a.available_till < '" + now + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt past query is for assignment all module----> " + query);
                assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));

                // This uses the same 22-column student quiz layout, filtered to the current user's
                // quiz_user rows, and is appended after present and future quizzes.
                sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                        "q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, " +
                        "c.full_name, q.cmid FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )    " +
                        " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                        "  WHERE  t.visible !=0 and q.edit_or_delete!='D'  AND qu.user_id = '"+ApplicationUtil.userId+"' " +
                        " AND q.visible =1 AND  q.available_till < '" + now + "' order by t.topic_server_id, q.sequence";

                System.out.println("the quiz past query is for quiz All  module----> "+sql);
                quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));
			}

		}else{

			if(isTeacherApp){

                if(!block.equalsIgnoreCase("block_quiz")) {

                    query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                            "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id,c.full_name, ac.is_online_type,ac.is_file_type , am.user_marks, am.hightest_marks, am.avg_marks, sub.mod_name,au.submitted,au.graded ,a.id ,a.cmid" +
                            " FROM a" +
                            "ctivities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name=au.mod_name) " +
                            "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name = ac.mod_name) " +
                            "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name)  " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name = am.type) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                            "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name )  " +
                            "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                            "  where a.visible !=0 and a.edit_or_delete!='D' and au.user_id ='" + ApplicationUtil.userId + "' " +
                            "and c.full_name='" + escapeSqlValue(course) + "'  AND  a.available_till < '" + now + "' ORDER BY a.available_till ASC";
                    System.out.println("the assignemnt past query is for assignment  module----> " + query);
                    assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));

                }
				if(!block.equalsIgnoreCase("block_assignment")) {

                    sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                            "q.type, q.total_attempt,q.display_feedback, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id, q.duration" +
                            " FROM  quiz q  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                            " WHERE  t.visible !=0 and q.edit_or_delete!='D'  and c.full_name='" + escapeSqlValue(mCourseName) + "' AND q.visible =1 AND  q.available_till < '" + now + "' ORDER BY q.available_till ASC";
                    System.out.println("the quiz past query is for quiz module----> " + sql);
                    quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));

                }

			}else{

                query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                        "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment , grade.gradingstatus, c.full_name, ac.is_online_type," +
                        "ac.is_file_type , am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,au.submitted,au.graded,sub.submit_user_id " +
                        "  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name=au.mod_name) " +
                        "join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name = ac.mod_name) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name)  " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name = am.mod_name) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                        "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name )  " +
                        "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                        "  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + escapeSqlValue(mCourseName) + "' " +
                        " AND  a.available_till < '" + now + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt past query is for assignment  module----> " + query);
                assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));

                sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                        "q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, " +
                        "c.full_name, q.cmid FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )    " +
                        " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0 and q.edit_or_delete!='D'  and c.full_name='" + escapeSqlValue(mCourseName) + "'" +
                        "  AND qu.user_id = '"+ApplicationUtil.userId+"' " +
                        " AND q.visible =1 AND  q.available_till < '" + now + "' order by t.topic_server_id, q.sequence";
                System.out.println("the quiz past query is for quiz module----> "+sql);

                quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));
			}
		}
		//all assignments first, then all quizzes.
         totalList.addAll(assignmentList);
         // The merged list mixes rows of different widths. Teacher assignment rows have 27 columns
         // and student assignment rows 33; teacher quiz rows have 20 and student quiz rows 22.
         // Only name, available_from and available_till sit at positions 0 to 2 in every layout.
         // No sort runs across the merged list. Order is all assignments, then all quizzes, each
         // in present, future, past order, and within a stage as its ORDER BY leaves it.
         totalList.addAll(quizList);

        return totalList;

	}




}
