package com.talbevel.app.entities;

import android.content.Context;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

/**
 * Reads assignment and quiz rows for one user, course and topic from the local database through
 * ApplicationUtil. The only state it holds is the context that every query receives.
 */
public class TeacherGradeEntity {

    /**
     * This is passed unchanged to every selectListFromQuery call below. This class never assigns
     * it, so it has to be set before getQuizAssignmentGradeList runs.
     */
    Context context;

    /**
     * Builds the assignment and quiz grade lists for a course topic, choosing the
     * queries by activity type and by whether each item is current, upcoming or past.
     */
    public ArrayList<ArrayList<String>> getQuizAssignmentGradeList(long currentTime, String courseName, String topicId, String blockId, String activityType) throws Exception {
        // Each branch keeps a fixed order: current items, then upcoming, then past. With no
        // activity type, all assignment rows come before all quiz rows. A non-null activity type
        // with a null blockId returns this list empty.
        ArrayList<ArrayList<String>> quizAssignmentGradeList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_assignment_Grade_PresentList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_assignment_Grade_PastList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizGradePresentList = new ArrayList<ArrayList<String>>();
        String querymoduleQuiz;
        String querymoduleAssignment;
        String querymodule;

        // quote the values that are placed inside SQL string literals
        courseName = courseName == null ? null : courseName.replace("'", "''");
        // Doubling each single quote keeps the value inside its SQL literal; for example, Year 5
        // 'B' becomes Year 5 ''B''. A null stays null, and Java string concatenation then writes
        // the text null into the query, so it only matches a stored value of that literal text.
        topicId = topicId == null ? null : topicId.replace("'", "''");
        blockId = blockId == null ? null : blockId.replace("'", "''");
        // The user id is turned into text first so it can be escaped and quoted like the other
        // values.
        String userId = String.valueOf(ApplicationUtil.userId).replace("'", "''");

        // A null activityType takes the outer else branch. There, both kinds are read, matched by
        // topic only, with no block filter.
        if (activityType != null) {
            // The comparison is case-sensitive. Any other non-null value, including "Assignment"
            // or "quiz", runs the quiz queries.
            if ("assignment".equals(activityType)) {
                // Without a block there is nothing to filter block_module on. The typed branches
                // then run no query and return an empty list.
                if (blockId != null) {
                    // The teacher app selects two more columns, grade.submit_user_id and a.id,
                    // giving 34 per row instead of 32. It also leaves block_module.activity_type
                    // unrestricted, while the other apps keep only block entries typed 'assign'.
                    if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
                        // DISTINCT applies to the whole row; the parentheses only wrap the first
                        // column, aliased assignment_end_date. Rows that differ in any joined
                        // column, such as two grade rows for one activity, stay separate. The
                        // WHERE test on blockmod.block_id discards activities with no block_module
                        // match, so only activities placed in this block and topic come back. The
                        // current window is inclusive at both ends: with currentTime 100, an item
                        // from 50 till 100 counts as current.
                        querymoduleAssignment = "SELECT distinct (a.available_till)assignment_end_date, a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
                                "loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                                "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name , grade.timecreated ,grade.submit_user_id , a.id " +
                                "FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) " +
                                "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id  and a.mod_name = grade.mod_name) " +
                                "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) " +
                                "left  join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name)  " +
                                "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id " +
                                "and blockmod.topic_id='" + topicId + "' and t.topic_server_id='" + topicId + "' )  where  a.visible !=0 and au.user_id ='" + userId + "' " +
                                "and c.full_name='" + courseName + "'  " +
                                "AND a.available_from<='" + currentTime + "'  " +
                                "AND a.available_till>='" + currentTime + "' " +
                                "AND blockmod.block_id = '" + blockId + "' order by t.topic_server_id,a.sequence";
                        // On Android, System.out goes to the log, so the full SQL, including the
                        // user id and course name, appears there.
                        System.out.println("the assignemnt present query is for assignemnt modulex----> " + querymoduleAssignment);
                        // Within each time window, rows are ordered by topic and then by activity
                        // sequence.
                        quiz_assignment_Grade_PresentList = ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment, context);

                        // Upcoming means available_from is strictly after currentTime. An item
                        // opening exactly at currentTime is current instead.
                        String querymoduleAssignment_future = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
                                "loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, " +
                                "am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name  , grade.timecreated ,grade.submit_user_id , a.id   " +
                                "FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                                "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  " +
                                "left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )  " +
                                "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                                "left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id " +
                                "and blockmod.topic_id='" + topicId + "' and t.topic_server_id='" + topicId + "' ) " +
                                "where  a.visible !=0 and au.user_id ='" + userId + "' " +
                                "and c.full_name='" + courseName + "'  " +
                                "AND a.available_from > '" + currentTime + "' " +
                                "AND blockmod.block_id = '" + blockId + "' order by t.topic_server_id,a.sequence";
                        System.out.println("the assignemnt future query is for assignment  module----> " + querymoduleAssignment_future);
                        // This appends to the list the current query returned, so that list has to
                        // be modifiable.
                        quiz_assignment_Grade_PresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment_future, context));

                        // Past means available_till is strictly before currentTime. The three
                        // windows do not overlap when available_from <= available_till. With
                        // currentTime 100, an item from 120 till 80 would pass both the upcoming
                        // and the past test and appear twice.
                        String querymoduleAssignment_past = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                                "c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment " +
                                ", grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type " +
                                ", am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
                                "sub.submit_id,sub.status, sub.mod_name  " +
                                ", grade.timecreated ,grade.submit_user_id , a.id   " +
                                "FROM activities a " +
                                "JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) " +
                                "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name)  " +
                                "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  " +
                                "left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )  " +
                                "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                                "left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id " +
                                "and blockmod.topic_id='" + topicId + "' and t.topic_server_id='" + topicId + "')  where  a.visible !=0 and au.user_id ='" + userId + "' " +
                                "and c.full_name='" + courseName + "'  AND  a.available_till < '" + currentTime + "' " +
                                "AND blockmod.block_id = '" + blockId + "' " +
                                "order by t.topic_server_id,a.sequence";
                        System.out.println("the assignemnt past query is for assignment  module----> " + querymoduleAssignment_past);
                        quiz_assignment_Grade_PastList = ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment_past, context);
                    } else {
                        // These queries use the same three windows as the teacher queries, with 32
                        // columns ending at grade.timecreated. block_module entries must also have
                        // activity_type 'assign', so a block entry of another type with the same
                        // activity id does not match.
                        querymoduleAssignment = "SELECT distinct (a.available_till)assignment_end_date, a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
                                "loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type," +
                                "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name , grade.timecreated   " +
                                "FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) " +
                                "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id  and a.mod_name = grade.mod_name) " +
                                "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) " +
                                "left  join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name)  " +
                                "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id " +
                                "and blockmod.topic_id='" + topicId + "' and t.topic_server_id='" + topicId + "' )  where  a.visible !=0 and au.user_id ='" + userId + "' " +
                                "and c.full_name='" + courseName + "'  " +
                                "AND a.available_from<='" + currentTime + "'  " +
                                "AND a.available_till>='" + currentTime + "' " +
                                "AND blockmod.block_id = '" + blockId + "' and blockmod.activity_type='assign' order by t.topic_server_id,a.sequence";
                        System.out.println("the assignemnt present query is for assignemnt modulex----> " + querymoduleAssignment);
                        quiz_assignment_Grade_PresentList = ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment, context);

                        String querymoduleAssignment_future = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name  , grade.timecreated    " +
                                "FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                                "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  " +
                                "left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )  " +
                                "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                                "left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id " +
                                "and blockmod.topic_id='" + topicId + "' and t.topic_server_id='" + topicId + "' ) " +
                                "where  a.visible !=0 and au.user_id ='" + userId + "' " +
                                "and c.full_name='" + courseName + "'  " + "AND a.available_from > '" + currentTime + "' " +
                                "AND blockmod.block_id = '" + blockId + "' and blockmod.activity_type='assign' order by t.topic_server_id,a.sequence";
                        System.out.println("the assignemnt future query is for assignment  module----> " + querymoduleAssignment_future);
                        quiz_assignment_Grade_PresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment_future, context));

                        String querymoduleAssignment_past = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment " +
                                ", grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type " +
                                ", am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
                                "sub.submit_id,sub.status, sub.mod_name  , grade.timecreated    " +
                                "FROM activities a " +
                                "JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) " +
                                "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                                " left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  " +
                                "left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )  " +
                                "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                                "left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id and blockmod.topic_id='" + topicId + "' and t.topic_server_id='" + topicId + "') " +
                                " where  a.visible !=0 and au.user_id ='" + userId + "' " + "and c.full_name='" + courseName + "'  AND  a.available_till < '" + currentTime + "' " +
                                "AND blockmod.block_id = '" + blockId + "' and blockmod.activity_type='assign' order by t.topic_server_id,a.sequence";
                        System.out.println("the assignemnt past query is for assignment  module----> " + querymoduleAssignment_past);
                        quiz_assignment_Grade_PastList = ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment_past, context);
                    }
                    // Past rows go last, giving current, upcoming, past in one list.
                    quiz_assignment_Grade_PresentList.addAll(quiz_assignment_Grade_PastList);
                    quizAssignmentGradeList.addAll(quiz_assignment_Grade_PresentList);
                }
            } else {//for quiz query
                // Quiz queries join quiz_user instead of activities_users and require q.visible to
                // be exactly 1 and the topic to be visible. They select 23 columns, the first
                // being available_from (quiz_start_date), while assignment rows start with
                // available_till.
                if (blockId != null) {
                    // Unlike the assignment queries, the block_module join here does not test
                    // topic_id; the topic comes from q.topic_id in the WHERE clause. lock_module
                    // rows count only when module_name is 'quiz'.
                    querymodule = "SELECT  distinct (q.available_from)quiz_start_date," +
                            "q.name, q.available_from, q.available_till,q.topic_name,q.description," +
                            "q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
                            "q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                            "q.cmid, q.mod_url, q.calender_uri, c.full_name, am.user_marks " +
                            "FROM   quiz q " +
                            "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                            "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz')   " +
                            " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                            " left JOIN block_module blockmod ON (blockmod.activity_id = q.quiz_server_id ) LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id WHERE  t.visible !=0  and c.full_name='" + courseName + "' and  q.topic_id='" + topicId + "'   AND qu.user_id = '" + userId + "'  AND q.visible =1 AND q.available_from<='" + currentTime + "' AND blockmod.block_id = '" + blockId + "' and blockmod.activity_type='quiz' " +
                            "AND q.available_till>='" + currentTime + "' " +
                            "order by t.topic_server_id, q.sequence";
                    System.out.println("the quiz present query is for quiz module----> " + querymodule);
                    // This list is replaced by the query result, so the later addAll calls extend
                    // the list the helper returned, which must be modifiable.
                    quizGradePresentList = ApplicationUtil.getInstance().selectListFromQuery(querymodule, context);

                    querymoduleQuiz = "SELECT  distinct (q.available_from)quiz_start_date," +
                            "q.name, q.available_from, q.available_till,q.topic_name,q.description," +
                            "q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
                            "q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                            "q.cmid, q.mod_url, q.calender_uri, c.full_name, am.user_marks " +
                            "FROM  quiz q " +
                            "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                            "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   " +
                            " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                            " left JOIN block_module blockmod ON (blockmod.activity_id = q.quiz_server_id) LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id WHERE  t.visible !=0  and c.full_name='" + courseName + "' and  q.topic_id='" + topicId + "'  AND qu.user_id = '" + userId + "'  AND q.visible =1 AND q.available_from > '" + currentTime + "' AND blockmod.block_id = '" + blockId + "' and blockmod.activity_type='quiz' " +
                            "order by t.topic_server_id, q.sequence";
                    System.out.println("the quiz future query is for quiz module----> " + querymoduleQuiz);
                    quizGradePresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymoduleQuiz, context));
                    querymodule = "SELECT  distinct (q.available_from)quiz_start_date," +
                            "q.name, q.available_from, q.available_till,q.topic_name,q.description," +
                            "q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
                            "q.display_feedback, " +
                            "loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                            "q.cmid, q.mod_url, q.calender_uri, c.full_name, am.user_marks " +
                            "FROM  quiz q " +
                            "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                            "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   " +
                            "  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                            " left JOIN block_module blockmod ON (blockmod.activity_id = q.quiz_server_id ) LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id WHERE  t.visible !=0  and c.full_name='" + courseName + "'  AND  q.topic_id='" + topicId + "' and qu.user_id = '" + userId + "'  AND q.visible =1 AND  q.available_till < '" + currentTime + "' AND blockmod.block_id = '" + blockId + "' and blockmod.activity_type='quiz' " +
                            "order by t.topic_server_id, q.sequence";

                    System.out.println("the quiz past query is for quiz module----> " + querymodule);
                    quizGradePresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymodule, context));
                    // Only quiz rows reach the result on this path, in the order current,
                    // upcoming, past.
                    quizAssignmentGradeList.addAll(quizGradePresentList);
                }
            }
        } else {
            // With no activity type, the block filter drops away and both a.topic_server_id and
            // t.topic_server_id must equal topicId. The select ends with a.type again instead of
            // grade.timecreated. These rows therefore have 32 columns, and the last one repeats
            // a.type.
            querymodule = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,a.type    " +
                    "FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and au.mod_name = a.mod_name) " +
                    "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                    "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                    "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                    "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) " +
                    "left  join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name)  " +
                    "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                    "where  a.topic_server_id='" + topicId + "' and  a.visible !=0 and au.user_id ='" + userId + "' " +
                    "and c.full_name='" + courseName + "'  " + "AND a.available_from<='" + currentTime + "'  " +
                    "AND a.available_till>='" + currentTime + "' " +
                    "AND t.topic_server_id = '" + topicId + "' " + "order by t.topic_server_id,a.sequence";
            System.out.println("the assignemnt present query is for assignemnt modulex----> " + querymodule);
            quiz_assignment_Grade_PresentList = ApplicationUtil.getInstance().selectListFromQuery(querymodule, context);
            // This is the same filter set as the current query, with only the time test changed to
            // available_from after currentTime.
            querymoduleAssignment = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,a.type   FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                    "where  a.topic_server_id='" + topicId + "' and a.visible !=0 and au.user_id ='" + userId + "' " +
                    "and c.full_name='" + courseName + "'  AND a.available_from > '" + currentTime + "' " +
                    "AND t.topic_server_id = '" + topicId + "' " + "order by t.topic_server_id,a.sequence";
            System.out.println("the assignemnt future query is for assignment  module----> " + querymoduleAssignment);
            quiz_assignment_Grade_PresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment, context));
            String querymoduleAssignment_past = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment " +
                    ", grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type , am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,a.type   FROM activities a " +
                    "JOIN activities_users au ON (a.server_id = au.server_id and au.mod_name = a.mod_name) " +
                    "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                    "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name)  left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  " +
                    "where a.topic_server_id='" + topicId + "' and  a.visible !=0 and au.user_id ='" + userId + "' " + "and c.full_name='" + courseName + "'  " +
                    "AND  a.available_till < '" + currentTime + "' " +
                    "AND t.topic_server_id ='" + topicId + "' " + "order by t.topic_server_id,a.sequence";

            System.out.println("the assignemnt past query is for assignment  module----> " + querymoduleAssignment_past);
            quiz_assignment_Grade_PresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment_past, context));

            // Assignment rows are added before the quiz queries run, so every assignment row
            // precedes every quiz row. The two kinds differ in length, 32 against 23 selected
            // columns, and in what each position holds.
            quizAssignmentGradeList.addAll(quiz_assignment_Grade_PresentList);

            // The quiz queries here also drop the block_module join, leaving topic, course, user
            // and visibility as the only filters.
            querymodule = "SELECT  distinct (q.available_from)quiz_start_date," +
                    "q.name, q.available_from, q.available_till,q.topic_name,q.description," +
                    "q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
                    "q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                    "q.cmid, q.mod_url, q.calender_uri, c.full_name, am.user_marks " +
                    "FROM   quiz q " +
                    "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                    "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz')   " +
                    " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                    "LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id WHERE  t.visible !=0  and c.full_name='" + courseName + "' AND  q.topic_id='" + topicId + "'   AND qu.user_id = '" + userId + "'  AND q.visible =1 AND q.available_from<='" + currentTime + "' AND t.topic_server_id = '" + topicId + "' " +
                    "AND q.available_till>='" + currentTime + "' " + "order by t.topic_server_id, q.sequence";
            System.out.println("the quiz present query is for quiz module----> " + querymodule);
            quizGradePresentList = ApplicationUtil.getInstance().selectListFromQuery(querymodule, context);
            querymodule = "SELECT  distinct (q.available_from)quiz_start_date," +
                    "q.name, q.available_from, q.available_till,q.topic_name,q.description," +
                    "q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
                    "q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                    "q.cmid, q.mod_url, q.calender_uri, c.full_name, am.user_marks " +
                    "FROM  quiz q " +
                    "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                    "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   " +
                    " join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                    "LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id  WHERE  t.visible !=0  and c.full_name='" + courseName + "' AND  q.topic_id='" + topicId + "' AND qu.user_id = '" + userId + "'  AND q.visible =1 AND q.available_from > '" + currentTime + "' AND t.topic_server_id = '" + topicId + "' " +
                    "order by t.topic_server_id, q.sequence";
            System.out.println("the quiz future query is for quiz module----> " + querymodule);
            quizGradePresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymodule, context));
            querymodule = "SELECT  distinct (q.available_from)quiz_start_date," +
                    "q.name, q.available_from, q.available_till,q.topic_name,q.description," +
                    "q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
                    "q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag," +
                    "q.cmid, q.mod_url, q.calender_uri, c.full_name, am.user_marks " +
                    "FROM  quiz q " +
                    "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                    "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   " +
                    "  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                    "LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id WHERE  t.visible !=0  and c.full_name='" + courseName + "' AND  q.topic_id='" + topicId + "'  AND qu.user_id = '" + userId + "'  AND q.visible =1 AND  q.available_till < '" + currentTime + "' AND t.topic_server_id = '" + topicId + "' " +
                    "order by t.topic_server_id, q.sequence";

            System.out.println("the quiz past query is for quiz module----> " + querymodule);
            quizGradePresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymodule, context));
            quizAssignmentGradeList.addAll(quizGradePresentList);
        }
        // The result is never null. It is empty when no query matched or when a typed request came
        // without a blockId. Exceptions from the query helper pass through to the caller, as the
        // throws clause allows.
        return quizAssignmentGradeList;
    }


}
