package com.talbevel.app.entities;

import android.content.Context;
import android.database.DatabaseUtils;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

/**
 * Builds the sorted list of quiz and assignment grade rows for a topic, selecting them
 * by whether their availability window covers, starts after, or ends before the given time.
 */
public class TeacherGradeEntity {

    /* ------------------------ Class attributes -------------------------------------- */
    Context context;
    /* ------------------------ Class attributes -------------------------------------- */
    private String mTopicId;

    /* ------------------------ Sorting -------------------------------------- */
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListForTopic(long currentTime,int position) throws Exception {

        // Rows come back as assignments first, then quizzes, each in current, future, past order.
        // Within each query rows follow topic and then sequence. Nothing re-sorts the combined
        // list.
        ArrayList<ArrayList<String>> activityData = new ArrayList<>();
        ArrayList<ArrayList<String>> quizData = new ArrayList<>();
        ArrayList<ArrayList<String>> allData = new ArrayList<>();

        // Both ids are bound as quoted SQL text literals. A null mTopicId becomes the text 'null',
        // so every query then matches no topic and the result is empty.
        String userIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId));
        String topicIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(mTopicId));

        // current assignments
        String assignmentSQL = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, " +
                "a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag," +
                " au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message," +
                "c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment," +
                " grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks," +
                " am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name" +
                "    FROM activities a" +
                " JOIN activities_users au ON (a.server_id = au.server_id) " +
                "join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id " +
                "and a.mod_name = grade.mod_name)" +
                " left join assignment_marks am ON (am.activity_server_id = a.server_id " +
                "and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id) " +
                " left join lock_module loc on(a.server_id =loc.lock_server_id and " +
                "loc.module_name = 'assignment')  " +
                " join topic t on t.topic_server_id=a.topic_server_id join course " +
                "c on c.course_server_id=t.course_server_id " +
                " where a.visible !=0 and au.user_id =" + userIdLiteral +
                "  AND a.available_from<='" + currentTime + "'" +
                "  AND a.available_till>='" + currentTime + "'" +
                "  and t.topic_server_id =" + topicIdLiteral +
                "  order by t.topic_server_id,a.sequence";
        // The current window is inclusive at both ends. An item whose from or till equals
        // currentTime is listed here and not in the future or past sets.
        activityData = ApplicationUtil.getInstance().selectListFromQuery(assignmentSQL,context);
        // current quizzes
        String quizSQL = "SELECT  distinct q.name, q.available_from, q.available_till," +
                "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                "q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, " +
                "loc.module_name, loc.is_access, loc.lock_message, " +
                "q.course_id,q.resubmitflag,q.cmid, " +
                "q.mod_url, q.calender_uri, c.full_name FROM  " +
                " quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id " +
                "and loc.module_name = 'quiz' ) " +
                "  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                "  WHERE  t.visible !=0 " +
                " AND qu.user_id = " + userIdLiteral +
                "  AND q.visible =1 AND q.available_from<='" + currentTime + "' " +
                " AND q.available_till>='" + currentTime + "' and t.topic_server_id =" + topicIdLiteral +
                " order by t.topic_server_id, q.sequence";
        // Quizzes are filtered on topic visibility and require q.visible equal to 1. Assignments
        // are checked only with a.visible not equal to 0.
        quizData = ApplicationUtil.getInstance().selectListFromQuery(quizSQL,context);

        ArrayList<ArrayList<String>> activityFutureList =new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizFutureList     =new ArrayList<ArrayList<String>>();
        // Future means available_from is strictly after currentTime, whatever available_till
        // holds. A row with from after till lands in both this set and the past set. A row with a
        // null bound lands in none of the three sets.
        String assignmentfutureSQL = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name," +
                " a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                "au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                "c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment ," +
                " grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks," +
                " am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name" +
                "    FROM activities a join activities_users au ON(au.server_id = a.server_id)" +
                " join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                "left JOIN assignment_grade_detail grade ON " +
                "(grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name ) " +
                "left join assignment_marks am ON (am.activity_server_id = a.server_id " +
                "and am.type = a.mod_name) left join assignment_submit sub " +
                "ON (sub.server_id = a.server_id) " +
                " left  join lock_module loc on(a.server_id =loc.lock_server_id " +
                "and loc.module_name = 'assignment') " +
                " join topic t on t.topic_server_id=a.topic_server_id join course " +
                "c on c.course_server_id=t.course_server_id " +
                " where a.visible !=0 and au.user_id =" + userIdLiteral +
                " AND a.available_from > '" + currentTime + "' " +
                "and t.topic_server_id =" + topicIdLiteral +
                " order by t.topic_server_id,a.sequence";
        activityFutureList =  ApplicationUtil.getInstance().selectListFromQuery(assignmentfutureSQL,context);
        activityData.addAll(activityFutureList);//activityfuturelist add

        // The column list and joins match the current quiz query, so the three quiz sets share one
        // layout.
        String quizfutureSQL = "SELECT  distinct q.name, q.available_from, q.available_till," +
                "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name," +
                " q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name," +
                " loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                "q.cmid, q.mod_url, q.calender_uri, c.full_name " +
                "FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)" +
                " left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id " +
                "and loc.module_name = 'quiz' ) " +
                " join topic t on q.topic_id=t.topic_server_id join course c on " +
                "t.course_server_id=c.course_server_id " +
                "  WHERE  t.visible !=0 " +
                "  AND qu.user_id = " + userIdLiteral +
                "  AND q.visible =1 AND q.available_from > '" + currentTime + "' " +
                "and t.topic_server_id =" + topicIdLiteral +
                " order by t.topic_server_id, q.sequence";
        quizFutureList = ApplicationUtil.getInstance().selectListFromQuery(quizfutureSQL,context);
        quizData.addAll(quizFutureList);//quizfuturelist add

        ArrayList<ArrayList<String>> activityPastList =new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizPastList = new ArrayList<ArrayList<String>>();
        // Past means available_till is strictly before currentTime. The same currentTime is used
        // in all six queries, so the windows are consistent with each other.
        String assignmentPastSQL = "SELECT distinct a.name, a.available_from, a.available_till," +
                "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, " +
                "a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, " +
                "loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, " +
                "grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, " +
                "grade.gradedby,sub.submit_id,sub.status, sub.mod_name" +
                "     FROM activities a  join activities_users au ON(au.server_id = a.server_id)" +
                " join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id " +
                "and a.mod_name = grade.mod_name ) left join assignment_marks am ON " +
                "(am.activity_server_id = a.server_id and am.type = a.mod_name)" +
                " left join assignment_submit sub ON (sub.server_id = a.server_id) "+
                " left  join lock_module loc on(a.server_id =loc.lock_server_id and " +
                "loc.module_name = 'assignment' ) "+
                " join topic t on t.topic_server_id=a.topic_server_id join " +
                "course c on c.course_server_id=t.course_server_id " +
                " where a.visible !=0 and au.user_id =" + userIdLiteral +
                " AND  a.available_till < '" + currentTime + "' " +
                "and t.topic_server_id =" + topicIdLiteral +
                " order by t.topic_server_id,a.sequence";
        activityPastList  = ApplicationUtil.getInstance().selectListFromQuery(assignmentPastSQL,context);
        activityData.addAll(activityPastList);//activityPastList add

        String quizPastSQL = "SELECT  distinct q.name, q.available_from, q.available_till," +
                "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                "q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, " +
                "loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                "q.cmid, q.mod_url, q.calender_uri, c.full_name FROM " +
                " quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id " +
                "and loc.module_name = 'quiz' ) " +
                "    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                "  WHERE  t.visible !=0 " +
                " AND qu.user_id = " + userIdLiteral + "  AND q.visible =1 AND  " +
                "q.available_till < '" + currentTime + "' " +
                "and t.topic_server_id =" + topicIdLiteral +
                " order by t.topic_server_id, q.sequence";

        quizPastList = ApplicationUtil.getInstance().selectListFromQuery(quizPastSQL,context);
        quizData.addAll(quizPastList);//quizPastList add

        // Assignments must be appended before quizzes. Callers that read by position see every
        // assignment row before the first quiz row.
        allData.addAll(activityData);//activitylist add
        allData.addAll(quizData);//quizlist add

        return allData;
    }
    /* ------------------------ Sorting -------------------------------------- */
}
