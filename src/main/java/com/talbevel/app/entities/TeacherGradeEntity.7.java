package com.talbevel.app.entities;

import android.content.Context;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

/**
 * Reads assignment and quiz rows from the local tables for the grade lists. There is one set of
 * query shapes for when checkApplicationPackage reports true and another for when it does not.
 */
public class TeacherGradeEntity {

    /**
     * Read by the package check and passed to every selectListFromQuery call.
     */
    Context context;

    /**
     * The course name used by the quiz filters and by all non-teacher filters. The teacher
     * activity filters use the courseFilterName argument instead.
     */
    private String mCourseName;

    /**
     * Overwritten at the start of each call, so it holds the result of the most recent package
     * check.
     */
    private boolean isTeacherApp = false;


    // collects the present, future and past activities and quizzes, in that order
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListTeacherReference(long currentTimeStamp, String courseFilterName, boolean isAssignmentFrag, String allCoursesStr_noneCourse) throws Exception {
        // The three windows split on currentTimeStamp. Present means available_from <= now <=
        // available_till, future means available_from > now, and past means available_till < now.
        // With now 100, a row from 50 till 100 is present, a row till 99 is past and a row from
        // 101 is future. A row whose available_from lies after its available_till, such as from
        // 150 till 80, meets both the future and past tests and comes back twice.
        ArrayList<ArrayList<String>> assignment_moduleList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_moduleList = new ArrayList<ArrayList<String>>();
        String activityQuery="";
        String fromQuery;
        // This is recomputed on every call, so the query shapes follow checkApplicationPackage at
        // the time of the call rather than an earlier value.
        isTeacherApp = ApplicationUtil.checkApplicationPackage(context);
        // course names are placed inside quoted SQL literals
        String escapedCourseFilter = courseFilterName.replace("'", "''");
        // mCourseName can be null, so it is escaped only when set and otherwise stays null.
        String escapedCourseName = mCourseName == null ? null : mCourseName.replace("'", "''");
        // Only the present window compares against allCoursesStr_noneCourse. The future and past
        // blocks below test for the literal "All" instead. Both tests ignore case, and a match
        // drops the c.full_name condition.
        if (courseFilterName.equalsIgnoreCase(allCoursesStr_noneCourse)) {

            if (isTeacherApp) {

                // Teacher activity queries differ from the non-teacher ones in four ways. Every
                // join also matches mod_name, rows with edit_or_delete 'D' are left out, and rows
                // are sorted by available_till rather than by topic and sequence. The column list
                // also carries no grade columns and ends with a.id, a.cmid.
                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, " +
                        "a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, " +
                        "loc.lock_message,c.course_server_id, " +
                        " c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks," +
                        " sub.mod_name,au.submitted,au.graded , a.id , a.cmid" +
                        " FROM activities a JOIN activities_users au ON (a.server_id = au.server_id " +
                        "and a.mod_name=au.mod_name) join activities_config ac ON " +
                        "(ac.assignment_server_id = a.server_id and ac.mod_name=a.mod_name) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = " +
                        "a.server_id and grade.mod_name=a.mod_name ) left join assignment_marks am " +
                        "ON (am.activity_server_id = a.server_id and am.type=a.mod_name) left join assignment_submit " +
                        "sub ON (sub.server_id = a.server_id and sub.mod_name=a.mod_name) " +
                        " left join lock_module loc on(a.server_id =loc.lock_server_id " +
                        " and a.mod_name=loc.module_name)  " +
                        " join topic t on t.topic_server_id=a.topic_server_id join course c on " +
                        "c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "'  AND a.available_from<='" + currentTimeStamp + "'  AND a.available_till>='" +
                        currentTimeStamp + "' and a.edit_or_delete!= 'D' ORDER BY a.available_till ASC";
                System.out.println("the assignemnt present query is for assignment all module----> " + activityQuery);
                // In the teacher branch the activity query runs only for the assignment fragment,
                // and the quiz query runs only otherwise. A teacher call therefore returns
                // assignment rows or quiz rows, never both.
                if (isAssignmentFrag)
                    assignment_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);
                // Teacher quiz queries have no quiz_user join, so their rows are not limited to
                // ApplicationUtil.userId.
                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type," +
                        " q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id , q.duration" +
                        " FROM   quiz q " +
                        "join topic t on q.topic_id=t.topic_server_id join course c on " +
                        "t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0 " +
                        " AND q.visible =1" +
                        " AND q.available_from<='" + currentTimeStamp + "' " +
                        " AND q.available_till>='" + currentTimeStamp + "' and q.edit_or_delete!= 'D'" +
                        "  ORDER BY q.available_till ASC";

            } else {

                // Non-teacher activity joins match on server_id alone, and lock_module rows are
                // taken only when module_name is 'assignment' or 'assign'. No edit_or_delete
                // condition applies here.
                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name," +
                        " a.description, a.server_id, a.topic_server_id, a.mod_name, a.type," +
                        " a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, " +
                        "loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon," +
                        " grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id" +
                        " ,sub.status, sub.mod_name,au.submitted,au.graded,sub.submit_user_id  " +

                        " FROM activities a JOIN activities_users au ON (a.server_id = au.server_id)" +
                        " join activities_config ac ON (ac.assignment_server_id = a.server_id)" +
                        " left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id )" +
                        " left join assignment_marks am ON (am.activity_server_id = a.server_id)" +
                        " left join assignment_submit sub ON (sub.server_id = a.server_id) " +
                        " left join lock_module loc on(a.server_id =loc.lock_server_id  and " +
                        "(loc.module_name = 'assignment'OR loc.module_name = 'assign'))  " +
                        " join topic t on t.topic_server_id=a.topic_server_id join course c on " +
                        "c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "'  AND a.available_from<='" + currentTimeStamp + "' " +
                        " AND a.available_till>='" + currentTimeStamp + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt present query is for assignment all module----> " + activityQuery);
                // Non-teacher activity rows are fetched whatever isAssignmentFrag is. With
                // isAssignmentFrag false, both assignment and quiz rows come back.
                assignment_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);
                // Non-teacher quiz rows are limited to the current user through quiz_user. Locks
                // are read only for module_name 'quiz', and rows are sorted by topic, then by quiz
                // sequence.
                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type," +
                        " q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name," +
                        " loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id =" +
                        " q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id" +
                        " and loc.module_name = 'quiz' )  " +
                        " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  AND qu.user_id = '" + ApplicationUtil.userId +
                        "'  AND q.visible =1 AND q.available_from<='" + currentTimeStamp + "' " +
                        " AND q.available_till>='" + currentTimeStamp + "' " +
                        "order by t.topic_server_id, q.sequence";
            }

            System.out.println("the quiz present query is for quiz for all module----> " + fromQuery);
        } else {

            if (isTeacherApp) {

                // With a course chosen, the teacher activity filter compares c.full_name with
                // escapedCourseFilter. The quiz filter and every non-teacher filter compare it
                // with escapedCourseName.
                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, " +
                        "a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access," +
                        " loc.lock_message,c.course_server_id,  c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, " +
                        "sub.mod_name,au.submitted,au.graded , a.id , a.cmid  " +
                        "FROM activities a JOIN activities_users au ON (a.server_id = au.server_id" +
                        " and a.mod_name=au.mod_name) join activities_config ac " +
                        "ON (ac.assignment_server_id = a.server_id and a.mod_name=ac.mod_name)" +
                        " left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = " +
                        "a.server_id and a.mod_name= grade.mod_name) left join assignment_marks am" +
                        " ON (am.activity_server_id = a.server_id and a.mod_name=am.type) left join" +
                        " assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = " +
                        "sub.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id " +
                        "and loc.module_name = a.mod_name)  join topic t on t.topic_server_id=a.topic_server_id" +
                        " join course c on c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and a.edit_or_delete!= 'D' and au.user_id ='" + ApplicationUtil.userId +
                        "' and c.full_name='" + escapedCourseFilter + "'  " +
                        "AND a.available_from<='" + currentTimeStamp + "'  " +
                        "AND a.available_till>='" + currentTimeStamp + "' ORDER BY a.available_till ASC";
                System.out.println("the assignemnt present query is for assignemnt module----> " + activityQuery);
                if (isAssignmentFrag)
                    assignment_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                // This teacher quiz query filters on escapedCourseName, not on the
                // courseFilterName argument used by the activity query above it.
                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                        "q.type, q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag,q.cmid, " +
                        "q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id , q.duration " +
                        " FROM   quiz q" +
                        "  join topic t on q.topic_id=t.topic_server_id join course c on " +
                        "t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  and c.full_name='" + escapedCourseName + "' AND q.visible =1" +
                        " AND q.available_from<='" + currentTimeStamp + "'  " +
                        "AND q.available_till>='" + currentTimeStamp + "' and q.edit_or_delete!= 'D'  ORDER BY q.available_till ASC";

            } else {

                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, " +
                        "a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access," +
                        " loc.lock_message,c.course_server_id, grade.grade, grade.gradedon," +
                        " grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby" +
                        ",sub.submit_id,sub.status, sub.mod_name,au.submitted,au.graded,sub.submit_user_id   " +

                        "  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id)" +
                        " join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = " +
                        "a.server_id ) left join assignment_marks am ON (am.activity_server_id = " +
                        "a.server_id) left join assignment_submit sub ON (sub.server_id = a.server_id) " +
                        " left  join lock_module loc on(a.server_id =loc.lock_server_id  and " +
                        "(loc.module_name = 'assignment'OR loc.module_name = 'assign'))  " +
                        "join topic t on t.topic_server_id=a.topic_server_id join course c on " +
                        "c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "' and c.full_name='" + escapedCourseName + "'  " +
                        "AND a.available_from<='" + currentTimeStamp + "'  " +
                        "AND a.available_till>='" + currentTimeStamp + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt present query is for assignemnt module----> " + activityQuery);
                assignment_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name," +
                        " q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access" +
                        ", loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id" +
                        " = q.quiz_server_id) left join lock_module loc on(q.quiz_server_id " +
                        "=loc.lock_server_id  and loc.module_name = 'quiz')" +
                        "    join topic t on q.topic_id=t.topic_server_id join course c " +
                        "on t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  and c.full_name='" + escapedCourseName + "'  " +
                        " AND qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1 " +
                        "AND q.available_from<='" + currentTimeStamp + "'  AND q.available_till>='" + currentTimeStamp +
                        "' order by t.topic_server_id, q.sequence";
            }
            System.out.println("the quiz present query is for quiz module----> " + fromQuery);
        }
        // This applies to both branches: quiz rows are fetched only when isAssignmentFrag is
        // false. Every branch above assigns fromQuery, so it is always set here.
        if (!isAssignmentFrag)
            quiz_moduleList = ApplicationUtil.getInstance().selectListFromQuery(fromQuery, context);
        // These lists start empty, so a query skipped by the isAssignmentFrag checks adds nothing
        // at the merge step.
        ArrayList<ArrayList<String>> assignment_future_moduleList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_future_moduleList = new ArrayList<ArrayList<String>>();
        if (courseFilterName.equalsIgnoreCase("All")) {

            if (isTeacherApp) {

                // This teacher query joins on server_id only and lists the grade and submission
                // columns in an order unlike the teacher present and past queries. It ends with
                // sub.submit_user_id, where those end with a.id, a.cmid. Rows are plain string
                // lists, so column positions, not names, carry the meaning for whatever reads
                // them. Keep each list's order when editing.
                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, " +
                        "a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, " +
                        "loc.lock_message,c.course_server_id, grade.grade, ac.is_online_type," +
                        " ac.is_file_type, grade.gradingstatus, c.full_name, grade.gradedon," +
                        "grade.feedbackcomment,au.submitted, au.graded, am.avg_marks, grade.gradedby" +
                        ",sub.submit_id ,sub.status, sub.mod_name, am.user_marks, am.hightest_marks,sub.submit_user_id  " +
                        " FROM activities a JOIN activities_users au ON (a.server_id = au.server_id)" +
                        " join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id )" +
                        " left join assignment_marks am ON (am.activity_server_id = a.server_id) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id) " +
                        " left join lock_module loc on(a.server_id =loc.lock_server_id  and " +
                        "(loc.module_name = 'assignment'OR loc.module_name = 'assign'))   " +
                        "join topic t on t.topic_server_id=a.topic_server_id join course c on " +
                        "c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "'" +
                        " AND a.available_from > '" + currentTimeStamp + "'and a.edit_or_delete!= " +
                        "'D' ORDER BY a.available_till ASC";
                System.out.println("the assignemnt future query is for assignment all module----> " + activityQuery);
                if (isAssignmentFrag)
                    assignment_future_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                        "q.type, q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag," +
                        "q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id ," +
                        " q.duration  " +
                        "FROM   quiz q   join topic t on q.topic_id=t.topic_server_id join course c " +
                        "on t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  AND q.visible =1 AND q.available_from > '" + currentTimeStamp + "'" +
                        " and q.edit_or_delete!= 'D'  ORDER BY q.available_till ASC";

            } else {

                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type," +
                        " a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access," +
                        " loc.lock_message,c.course_server_id, grade.grade, grade.gradedon," +
                        " grade.feedbackcomment , grade.gradingstatus, c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks," +
                        " grade.gradedby,sub.submit_id,sub.status, sub.mod_name,au.submitted,au.graded" +
                        ",sub.submit_user_id  " +
                        "FROM activities a join activities_users au ON(au.server_id = a.server_id) " +
                        "join activities_config ac ON (ac.assignment_server_id = a.server_id)" +
                        " left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id )" +
                        " left join assignment_marks am ON (am.activity_server_id = a.server_id) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id)  left  join lock_module loc" +
                        " on(a.server_id =loc.lock_server_id and (loc.module_name = 'assignment'OR loc" +
                        ".module_name = 'assign'))  join topic t on t.topic_server_id=a.topic_server_id join " +
                        "course c on c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "'" +
                        " AND a.available_from > '" + currentTimeStamp + "' order by t.topic_server_id," +
                        "a.sequence";
                System.out.println("the assignemnt future query is for assignment all module----> " + activityQuery);
                assignment_future_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);
                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name," +
                        " q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, " +
                        "loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, " +
                        "q.mod_url, q.calender_uri, c.full_name " +
                        "FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id" +
                        ") left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and" +
                        " loc.module_name = 'quiz' )  join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  " +
                        " AND qu.user_id = '" + ApplicationUtil.userId +
                        "'  AND q.visible =1 AND q.available_from > '" + currentTimeStamp + "' order by " +
                        "t.topic_server_id, q.sequence";
            }
            System.out.println("the quiz future query is for quiz All  module----> " + fromQuery);
        } else {


            if (isTeacherApp) {

                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type," +
                        " a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access," +
                        " loc.lock_message,c.course_server_id,  c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, " +
                        " sub.mod_name,au.submitted,au.graded , a.id , a.cmid  FROM activities a " +
                        " join activities_users au ON(au.server_id = a.server_id  and a.mod_name = " +
                        "au.mod_name) join activities_config ac ON (ac.assignment_server_id = " +
                        "a.server_id and a.mod_name = ac.mod_name) left JOIN assignment_grade_detail" +
                        " grade ON (grade.assignment_server_id = a.server_id and a.mod_name = " +
                        "grade.mod_name) left join assignment_marks am ON (am.activity_server_id =" +
                        " a.server_id and a.mod_name = am.type) left join assignment_submit sub ON " +
                        "(sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  join " +
                        "lock_module loc on (a.server_id =loc.lock_server_id and loc.module_name = " +
                        "a.server_id)  join topic t on t.topic_server_id=a.topic_server_id join course " +
                        "c on c.course_server_id=t.course_server_id  where a.visible !=0 and " +
                        "au.user_id ='" + ApplicationUtil.userId + "' and a.edit_or_delete!= 'D'" +
                        " and c.full_name='" + escapedCourseFilter + "'  AND a.available_from > '" +
                        currentTimeStamp + "' ORDER BY a.available_till ASC";
                System.out.println("the assignemnt future query is for assignment  module----> " + activityQuery);
                if (isAssignmentFrag)
                    assignment_future_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name," +
                        " q.type, q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag," +
                        "q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id , q.duration" +
                        "  FROM  quiz q  join topic t on q.topic_id=t.topic_server_id join course c" +
                        " on t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  and c.full_name='" + escapedCourseName + "' " +
                        " AND q.visible =1 AND q.available_from > '" + currentTimeStamp + "' and " +
                        "q.edit_or_delete!= 'D' ORDER BY q.available_till ASC";

            } else {

                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name," +
                        " a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, " +
                        "loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon" +
                        ", grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,au.submitted,au.graded,sub.submit_user_id     " +
                        "FROM activities a  join activities_users au ON(au.server_id = a.server_id)" +
                        " join activities_config ac ON (ac.assignment_server_id = a.server_id) left JOIN " +
                        "assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id ) " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id) left join" +
                        " assignment_submit sub ON (sub.server_id = a.server_id)  left  join lock_module loc" +
                        " on(a.server_id =loc.lock_server_id and (loc.module_name = 'assignment'OR loc" +
                        ".module_name = 'assign') ) " +
                        " join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=" +
                        "t.course_server_id  where a.visible !=0 and au" +
                        ".user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + escapedCourseName + "' " +
                        " AND a.available_from > '" + currentTimeStamp + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt future query is for assignment  module----> " + activityQuery);
                assignment_future_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name," +
                        " q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name," +
                        " loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url," +
                        " q.calender_uri, c.full_name " +
                        "FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                        "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and " +
                        "loc.module_name = 'quiz' ) " +
                        "   join topic t on q.topic_id=t.topic_server_id join course c on t" +
                        ".course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  and c.full_name='" + escapedCourseName + "'  " +
                        "AND qu.user_id = '" + ApplicationUtil.userId + "'  " +
                        "AND q.visible =1 AND q.available_from > '" + currentTimeStamp + "' " +
                        "order by t.topic_server_id, q.sequence";
            }

            System.out.println("the quiz future query is for quiz module----> " + fromQuery);

        }

        // Mirrors the present-window rule: future quiz rows are fetched only when isAssignmentFrag
        // is false.
        if (!isAssignmentFrag)
            quiz_future_moduleList = ApplicationUtil.getInstance().selectListFromQuery(fromQuery, context);
        // Future rows are appended after present rows, and past rows are appended after them
        // below. Each kind is therefore ordered present, future, past, with each window keeping
        // its own SQL ordering.
        assignment_moduleList.addAll(assignment_future_moduleList);
        quiz_moduleList.addAll(quiz_future_moduleList);
        // These lists also start empty, for the same reason as the future lists: a skipped query
        // leaves nothing to append.
        ArrayList<ArrayList<String>> assignment_past_moduleList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_past_moduleList = new ArrayList<ArrayList<String>>();
        if (courseFilterName.equalsIgnoreCase("All")) {

            if (isTeacherApp) {

                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, " +
                        "a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, " +
                        "loc.lock_message,c.course_server_id, c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks,  sub.mod_name" +
                        ",au.submitted,au.graded , a.id ,a.cmid  " +
                        "FROM activities a  join activities_users au ON(au.server_id = a.server_id and" +
                        " a.mod_name=au.mod_name) join activities_config ac ON (ac.assignment_server_id =" +
                        " a.server_id and a.mod_name=ac.mod_name) left JOIN assignment_grade_detail " +
                        "grade ON (grade.assignment_server_id = a.server_id and a.mod_name= " +
                        "grade.mod_name) left join assignment_marks am ON (am.activity_server_id = " +
                        "a.server_id and a.mod_name = am.type) left join assignment_submit sub ON " +
                        "(sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  join lock_module " +
                        "loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name)  join " +
                        "topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id" +
                        "=t.course_server_id  where a.visible !=0 and a.edit_or_delete!='D' and " +
                        "au.user_id ='" + ApplicationUtil.userId + "' " +
                        "AND  a.available_till < '" + currentTimeStamp + "' ORDER BY a.available_till ASC";
                System.out.println("the assignemnt past query is for assignment all module----> " + activityQuery);
                if (isAssignmentFrag)
                    assignment_past_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                        "q.type, q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag,q.cmid," +
                        " q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id , q.duration " +
                        " FROM  quiz q   join topic t on q.topic_id=t.topic_server_id join course c on" +
                        " t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  AND q.visible =1 AND  q.available_till < '" + currentTimeStamp + "' " +
                        "and q.edit_or_delete!= 'D' ORDER BY q.available_till ASC";

            } else {

                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type," +
                        " a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, " +
                        "loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment" +
                        ", grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, " +
                        "am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
                        "sub.submit_id,sub.status, sub.mod_name,au.submitted,au.graded,sub.submit_user_id     " +

                        "FROM activities a  join activities_users au ON(au.server_id = a.server_id)" +
                        " join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id =" +
                        " a.server_id ) left join assignment_marks am ON " +
                        "(am.activity_server_id = a.server_id) left join assignment_submit sub ON" +
                        " (sub.server_id = a.server_id)  left  join lock_module loc" +
                        " on(a.server_id =loc.lock_server_id and (loc.module_name = 'assignment'" +
                        "OR loc.module_name = 'assign') )  join topic t on t.topic_server_id=a.topic_server_id" +
                        " join course c on c.course_server_id=t.course_server_id  " +
                        "where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' " +
                        "AND  a.available_till < '" + currentTimeStamp + "' order by t.topic_server_id," +
                        "a.sequence";
                System.out.println("the assignemnt past query is for assignment all module----> " + activityQuery);
                assignment_past_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name," +
                        " q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name," +
                        " loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, " +
                        "q.mod_url, q.calender_uri, c.full_name " +
                        "FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)" +
                        " left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id " +
                        "and loc.module_name = 'quiz' ) " +
                        "    join topic t on q.topic_id=t.topic_server_id join course c on " +
                        "t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0 " +
                        " AND qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1 AND  " +
                        "q.available_till < '" + currentTimeStamp + "' order by t.topic_server_id, q.sequence";
            }

            System.out.println("the quiz past query is for quiz All  module----> " + fromQuery);

        } else {


            if (isTeacherApp) {

                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till,t" +
                        ".topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type," +
                        " a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access," +
                        " loc.lock_message,c.course_server_id,c.full_name, ac.is_online_type,ac.is_file_type" +
                        " , am.user_marks, am.hightest_marks, am.avg_marks, sub.mod_name,au" +
                        ".submitted,au.graded ,a.id ,a.cmid" +
                        " FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and" +
                        " a.mod_name=au.mod_name) join activities_config ac ON (ac.assignment_server_id = " +
                        "a.server_id and a.mod_name = ac.mod_name) left JOIN assignment_grade_detail " +
                        "grade ON (grade.assignment_server_id = a.server_id and" +
                        " a.mod_name = grade.mod_name)  left join assignment_marks am ON (am.activity_server_id" +
                        " = a.server_id and a.mod_name = am.type) left join assignment_submit " +
                        "sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  " +
                        "left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = a.mod_name )" +
                        "  join topic t on t.topic_server_id=a.topic_server_id join course c on" +
                        " c.course_server_id=t.course_server_id  where a.visible !=0 and " +
                        "a.edit_or_delete!='D' and au.user_id ='" + ApplicationUtil.userId + "' " +
                        "and c.full_name='" + escapedCourseFilter + "'  AND  a.available_till < '" + currentTimeStamp + "' " +
                        "ORDER BY a.available_till ASC";
                System.out.println("the assignemnt past query is for assignment  module----> " + activityQuery);
                if (isAssignmentFrag)
                    assignment_past_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type," +
                        " q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, " +
                        "q.calender_uri, c.full_name, q.cmid, q.id , q.duration " +
                        " FROM  quiz q   join topic t on q.topic_id=t.topic_server_id join course c on t." +
                        "course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  and c.full_name='" + escapedCourseName + "'  " +
                        "AND q.visible =1 AND  q.available_till < '" + currentTimeStamp + "' and " +
                        "q.edit_or_delete!= 'D' ORDER BY q.available_till ASC";

            } else {

                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till,t" +
                        ".topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, " +
                        "a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, " +
                        "loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade." +
                        "feedbackcomment , grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type" +
                        " , am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status," +
                        " sub.mod_name,au.submitted,au.graded,sub.submit_user_id   " +

                        "FROM activities a JOIN activities_users au ON (a.server_id = au.server_id)" +
                        " join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                        "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id)" +
                        "  left join assignment_marks am ON (am.activity_server_id = a.server_id) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id)  " +
                        "left  join lock_module loc on(a.server_id =loc.lock_server_id and" +
                        " (loc.module_name = 'assignment'OR loc.module_name = 'assign') ) " +
                        " join topic t on t.topic_server_id=a.topic_server_id join course c on " +
                        "c.course_server_id=t.course_server_id  where a.visible !=0 and " +
                        "au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + escapedCourseName + "'" +
                        "  AND  a.available_till < '" + currentTimeStamp + "' order by t.topic_server_id,a.sequence";
                System.out.println("the assignemnt past query is for assignment  module----> " + activityQuery);
                assignment_past_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name," +
                        " q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name," +
                        " loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                        "q.cmid, q.mod_url, q.calender_uri, c.full_name FROM  quiz q JOIN quiz_user qu" +
                        " ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on" +
                        "(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )  " +
                        "   join topic t on q.topic_id=t.topic_server_id join course c on t." +
                        "course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  and c.full_name='" + escapedCourseName + "'  " +
                        "AND qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1 AND  q" +
                        ".available_till < '" + currentTimeStamp + "' order by t.topic_server_id, q.sequence";
            }

            System.out.println("the quiz past query is for quiz module----> " + fromQuery);
        }

        // Past quiz rows are likewise fetched only when isAssignmentFrag is false. Otherwise the
        // past quiz list stays empty.
        if (!isAssignmentFrag)
            quiz_past_moduleList = ApplicationUtil.getInstance().selectListFromQuery(fromQuery, context);
        assignment_moduleList.addAll(assignment_past_moduleList);
        quiz_moduleList.addAll(quiz_past_moduleList);
        // All assignment rows come before all quiz rows in the result. The two kinds are never
        // interleaved by time.
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        list.addAll(assignment_moduleList);
        list.addAll(quiz_moduleList);
        return list;
    }


}
