package com.talbevel.app.entities;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

/**
 * Builds assignment and quiz rows for the signed-in user (ApplicationUtil.userId) from local
 * tables. Each row is a list of strings read by position, so the select lists fix the meaning of
 * every index.
 */
public class TeacherGradeEntity {

    /**
     * Passed to every query and to the time-zone formatting, so it has to be set before any method
     * here runs.
     */
    Context context;

    private String mCourseName;
    /**
     * Read through sqlLiteral, so a null topic id is compared as the quoted text 'null'.
     */
    private String mTopicId;


    /**
     * Assignments and quizzes of one topic in one course, merged with a UNION. A plain UNION also
     * drops rows that are identical across the two branches.
     */
    public ArrayList<ArrayList<String>> getQuizAssignmentGradeListForTopic(long topicDiscussionCount, int courseId) throws Exception {

        ArrayList<ArrayList<String>> quizAssignmentStudentsDetailList = new ArrayList<>();
        quizAssignmentStudentsDetailList.clear();
        // Both branches must select the same number of columns (19 here), and columns line up by
        // position, not by name. Index 5 is server_id for an assignment row but mod_url for a quiz
        // row. The repeated a.visible and a.mod_name only pad the assignment branch to that count.
        // The escaped topic literal ends in a quote, which is why "union" can follow it with no
        // space. The final ORDER BY applies to the whole union.
        String assignment_query = "SELECT distinct a.name, a.available_from, a.available_till, a.description, a.type,a.server_id, a.topic_server_id, a.mod_name,  a.resubmitflag,au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message,a.visible,a.visible ,a.visible,a.mod_name ,t.topic_name    " + " FROM activities a join activities_users  au on (au. server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment') join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id ='" +
                ApplicationUtil.userId + "' and c.course_server_id='" + courseId + "' AND a.topic_server_id =" + sqlLiteral(mTopicId) + "union   " + "SELECT  distinct q.name, q.available_from, q.available_till,q.description,  q.type, q.mod_url,  q.total_attempt,q.mod_name, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback,  loc.module_name, loc.is_access, loc.lock_message, t.topic_server_id,q.course_id,q.topic_name , q.cmid    FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0 and c.course_server_id='" + courseId + "'  and qu.user_id = '" + ApplicationUtil.userId + "' and q.topic_id = " + sqlLiteral(mTopicId) + " AND q.visible =1  order by t.topic_server_id";
        System.out.println("quiz list is loaded  present query is for quiz module----> " + assignment_query);
        quizAssignmentStudentsDetailList = ApplicationUtil.getInstance().selectListFromQuery(assignment_query, context);

        return quizAssignmentStudentsDetailList;
    }

    // recent assignments and quizzes falling within the next 3 days
    public ArrayList<ArrayList<String>> getRecentQuizAssignmentGradeListByCourse(long topicDiscussionCount, int courseId) throws Exception {

        // Unix time in seconds; the window below is in the same unit.
        long assignment_current_time = ApplicationUtil.getCurrentUnixTime();
        // Three days in seconds, 60*60*24*3 = 259200. For example, a current time of 1,000,000
        // gives an upper bound of 1,259,200. This stays well inside int before it is widened.
        long current_date_time_plus_3day = (60 * 60 * 24 * 3) + assignment_current_time;

        ArrayList<ArrayList<String>> quizAssignmentStudentsDetailList = new ArrayList<>();
        quizAssignmentStudentsDetailList.clear();

        // Both branches select 20 columns, with course_server_id last. Assignments must already be
        // open and due within the three-day window. They must also allow resubmission or still be
        // unsubmitted. Quizzes must open inside the window, not be of type practice, and still
        // have attempts left. total_attempt = 0 passes whatever my_attempt is. Rows from a
        // 'studentview' course role are left out of both branches.
        String assignment_query = " SELECT distinct a.name, a.available_from, a.available_till, " +
                "a.description, a.type,a.server_id, a.topic_server_id, a.mod_name,  " +
                "a.resubmitflag,au.is_submit, au.submitstatus ," +
                "loc.module_name, loc.is_access, loc.lock_message,a.visible,a.visible ,a.visible," +
                "a.mod_name ,t.topic_name,c.course_server_id   " +
                "FROM activities a join activities_users  au on (au. server_id = a.server_id)  left  " +
                "join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment') " +
                "join topic t on t.topic_server_id=a.topic_server_id " +
                "join course c on c.course_server_id=t.course_server_id " +
                "JOIN course_user cu ON (c.course_server_id = cu.course_server_id)  " +
                "where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' AND  ((a.available_till >=  '" + assignment_current_time + "' AND a" +
                ".available_till<='" + current_date_time_plus_3day + "') AND " +
                "(a.available_from <=  '" + assignment_current_time + "')) AND " +
                "(a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0' AND au.submitstatus ='0' )) " +
                "AND cu.user_role !='studentview'  union SELECT  distinct q.name, q.available_from, q.available_till," +
                "q.description,  q.type, q.mod_url,  q.total_attempt,q.mod_name, qu.my_attempt, q.duration, q.quiz_server_id," +
                " q.display_feedback,  loc.module_name, loc.is_access, loc.lock_message, t.topic_server_id,q.course_id,q.topic_name , " +
                "q.cmid,c.course_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   " +
                "join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                "JOIN course_user cu ON (c.course_server_id = cu.course_server_id)   WHERE  t.visible !=0  and qu.user_id = '" +
                ApplicationUtil.userId + "' " +
                " AND q.visible =1 AND q.available_from >=  '" + assignment_current_time + "' " +
                "AND q.available_from<='" + current_date_time_plus_3day + "' AND q.type !='practice' " +
                "AND cu.user_role !='studentview' " +
                "AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id";

        System.out.println("quiz list is loaded  present query is for quiz module----> " + assignment_query);
        quizAssignmentStudentsDetailList = ApplicationUtil.getInstance().selectListFromQuery(assignment_query, context);

        return quizAssignmentStudentsDetailList;
    }


    /**
     * One assignment in one course. Both ids go through sqlLiteral, so quotes inside them are
     * escaped. The joins also match on mod_name, so rows that share a server_id but have a
     * different mod_name stay apart.
     */
    public ArrayList<ArrayList<String>> getSingleAssignmentDetail(String courseId, String assignmentId, String moduleType) throws Exception {
        String assignment_query = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name     FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id  and loc.module_name = a.mod_name)  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.course_server_id=" + sqlLiteral(courseId) + " and a.server_id = " + sqlLiteral(assignmentId) + " order by a.available_till ASC";
        return fetchAArrayList(assignment_query, context);
    }

    /**
     * Only a type equal to "quiz", ignoring case, fills the bundle. Any other type returns an
     * empty Bundle.
     */
    public Bundle getSingleQuizAssignmentDetail(String courseId, String topicId, String quizId, String type) throws Exception {
        ArrayList<ArrayList<String>> quizListBundle = new ArrayList<>();
        String start_date_time = "";
        String end_date_time = "";

        Bundle quizDataBundle = new Bundle();

        String assignment_query = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name     " +
                "FROM activities a " +
                "JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) " +
                "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id  and loc.module_name = a.mod_name)  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  " +
                "where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.full_name=" + sqlLiteral(mCourseName) + "order by a.available_till ASC";

        String quiz_query = "SELECT  distinct (q.available_from)quiz_start_date,q.name,q.available_from,q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.duration, c.full_name FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left" +
                " join lock_module loc on(q.quiz_server_id =loc.lock_server_id " +
                " and loc.module_name = 'quiz')    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                "  WHERE q.quiz_server_id=" + sqlLiteral(" " + quizId) + " AND q.course_id=" + sqlLiteral(courseId) + " AND t.visible !=0  and qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1  order by q.available_from asc;";


        // A null type throws NullPointerException here.
        if (type.equalsIgnoreCase("quiz")) {
            quizListBundle = fetchAArrayList(quiz_query, context);

            // If parsing fails, both times stay "" and the bundle is still filled below. With no
            // row, this catch swallows the first IndexOutOfBoundsException, but the get(0) calls
            // below throw it to the caller.
            try {

                // Columns 2 and 3 are available_from and available_till as Unix-time strings. They
                // are formatted for the device time zone here. The raw strings are also stored
                // under starttimestring and endtimestring.
                start_date_time = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(quizListBundle.get(0).get(2)));
                end_date_time = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(quizListBundle.get(0).get(3)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These indices follow the select list of quiz_query. Column 0 is the quiz_start_date
            // alias, so available_from sits at 2, type at 9, cmid at 18, duration at 20 and
            // topic_server_id at 7. Adding or reordering columns in that query shifts every key
            // here.
            quizDataBundle.putString("quizpracticetype", quizListBundle.get(0).get(9));
            quizDataBundle.putString("quizid", quizListBundle.get(0).get(6));
            quizDataBundle.putString("quizname", quizListBundle.get(0).get(1));
            quizDataBundle.putString("quizdesc", quizListBundle.get(0).get(5));
            quizDataBundle.putString("quizstarttime", start_date_time);
            quizDataBundle.putString("quizendtime", end_date_time);
            quizDataBundle.putString("quizattemptallowed", quizListBundle.get(0).get(10));
            quizDataBundle.putString("quizmyattempt", quizListBundle.get(0).get(11));
            quizDataBundle.putString("quizduration", quizListBundle.get(0).get(20));
            quizDataBundle.putString("displayfeedback", quizListBundle.get(0).get(12));
            quizDataBundle.putString("quiztopicname", quizListBundle.get(0).get(4));
            quizDataBundle.putString("quizcmid", quizListBundle.get(0).get(18));
            quizDataBundle.putString("starttimestring", quizListBundle.get(0).get(2));
            quizDataBundle.putString("endtimestring", quizListBundle.get(0).get(3));
            quizDataBundle.putString("courseId", courseId);
            quizDataBundle.putString("topicId", quizListBundle.get(0).get(7));
        }
        return quizDataBundle;
    }

    /**
     * A courseId of -1 means all courses. link_type "assignmentLink" or "quizLink" (ignoring case)
     * returns one kind only. A null or single-space link_type returns both, merged by
     * sortAssignmentQuizList.
     */
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeList(long topicDiscussionCount, int courseId, String link_type) throws Exception {

        // Assignment rows have 33 columns and quiz rows 23. Column 0 is the end date for
        // assignments but the start date for quizzes. mod_name is at index 8 in both, which is how
        // a row's kind can be told apart. Each query orders its own rows by available_from, newest
        // first.
        String assignmentQueryAll = "SELECT distinct (a.available_till)assignment_end_date,a.name, " +
                "a.available_from, a.available_till,t.topic_name, a.description, " +
                "a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, " +
                "au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message," +
                "c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks," +
                " am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id ,sub.status, sub.mod_name,a.type,grade.str_grade " +
                "FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and au.mod_name=a.mod_name) join " +
                "activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) left " +
                "join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) " +
                " left join lock_module loc on(a.server_id =loc.lock_server_id  " +
                "and loc.module_name = a.mod_name)  " + " join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                " where  a.visible !=0 and au.user_id = '" + ApplicationUtil.userId + "'order by a.available_from DESC";

        String assignmentQueryCourse = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till," +
                "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
                "loc.module_name, loc.is_access, loc.lock_message," +
                "c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,a.type,grade.str_grade " +
                "FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) " +
                "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  " +
                "left  join lock_module loc on(a.server_id =loc.lock_server_id  and loc.module_name = a.mod_name)  " +
                "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  " +
                "where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.course_server_id='" + courseId + "'order by a.available_from DESC";

        String quizQueryAll = "SELECT  distinct (q.available_from)quiz_start_date,q.name,q.available_from,q.available_till, q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.duration, c.full_name, am.user_marks " +
                "FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left " +
                " join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   " +
                "join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                "LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id " +
                "WHERE  t.visible !=0  AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                "AND q.visible =1  order by q.available_from desc";

        String quizQueryCourse = "SELECT  distinct (q.available_from)quiz_start_date,q.name,q.available_from,q.available_till," +
                "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
                "q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url," +
                " q.duration, c.full_name, am.user_marks " +
                "FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left" +
                " join lock_module loc on(q.quiz_server_id =loc.lock_server_id " +
                " and loc.module_name = 'quiz')    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                "LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id " +
                " WHERE c.course_server_id='" + courseId + "' AND t.visible !=0  and qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1  order by q.available_from desc;";

        ArrayList<ArrayList<String>> assignmentsList = new ArrayList<>();
        ArrayList<ArrayList<String>> assignmentPendingList = new ArrayList<>();
        ArrayList<ArrayList<String>> assignmentLateList = new ArrayList<>();
        ArrayList<ArrayList<String>> quizzesList = new ArrayList<>();
        ArrayList<ArrayList<String>> assignmentGradedList = new ArrayList<>();
        ArrayList<ArrayList<String>> assignmentClosedList = new ArrayList<>();
        ArrayList<ArrayList<String>> allAssignmentQuizList = new ArrayList<>();

        // An empty string is not " ", so it takes this branch, matches neither link type, and
        // yields an empty list. The same holds for any other unknown value.
        if (link_type != null && !link_type.equals(" ")) {     // for a particular module type (assignmentLink or quizLink)
            if (link_type.equalsIgnoreCase("assignmentLink")) {
                if (courseId == -1) {
                    assignmentsList = fetchAArrayList(assignmentQueryAll, context);
                } else {
                    assignmentsList = fetchAArrayList(assignmentQueryCourse, context);
                }
            } else if (link_type.equalsIgnoreCase("quizLink")) {
                if (courseId == -1) {
                    quizzesList = fetchAArrayList(quizQueryAll, context);
                } else {
                    quizzesList = fetchAArrayList(quizQueryCourse, context);
                }
            }
        } else if (courseId == -1) {
            // this function returns sorted assignments and quizzes
            allAssignmentQuizList = sortAssignmentQuizList(fetchAArrayList(assignmentQueryAll, context), fetchAArrayList(quizQueryAll, context));
        } else {
            allAssignmentQuizList = sortAssignmentQuizList(fetchAArrayList(assignmentQueryCourse, context), fetchAArrayList(quizQueryCourse, context));
        }

        // The branch above fills at most one of assignmentsList, quizzesList and
        // allAssignmentQuizList. The result therefore keeps that list's own order and is never a
        // concatenation of two sources.
        ArrayList<ArrayList<String>> quizzesCombinedList = new ArrayList<>();
        if (assignmentsList != null && assignmentsList.size() > 0) {
            quizzesCombinedList.addAll(assignmentsList);
        }
        if (quizzesList != null && quizzesList.size() > 0) {
            quizzesCombinedList.addAll(quizzesList);
        }
        if (assignmentPendingList.size() > 0) {
            quizzesCombinedList.addAll(assignmentPendingList);
        }
        if (assignmentGradedList.size() > 0) {
            quizzesCombinedList.addAll(assignmentGradedList);
        }
        if (assignmentLateList.size() > 0) {
            quizzesCombinedList.addAll(assignmentLateList);
        }
        if (assignmentClosedList.size() > 0) {
            quizzesCombinedList.addAll(assignmentClosedList);
        }
        if (allAssignmentQuizList != null && allAssignmentQuizList.size() > 0) {
            quizzesCombinedList.addAll(allAssignmentQuizList);
        }
        return quizzesCombinedList;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so O'Brien becomes
     * 'O''Brien'. String.valueOf turns null into the text "null", so the result is never SQL NULL.
     * Callers place the returned literal directly into the query with no quotes of their own.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
