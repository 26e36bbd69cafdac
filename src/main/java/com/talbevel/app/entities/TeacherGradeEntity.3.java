package com.talbevel.app.entities;

import android.content.Context;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

/**
 * This class contains the database operations to handle Teacher materials.
 */

public class TeacherGradeEntity {

    /**
     * Passed with every query to ApplicationUtil.selectListFromQuery; every list these methods
     * return comes from that call.
     */
    Context context;

    //Get teacher quiz assignment grade list by course - START
    public ArrayList<ArrayList<String>> getQuizAssignmentGradeListByCourse(long today, int course_server_id) throws Exception {

        // Returns assignment and quiz rows from one UNION query. Only the quiz half is limited to
        // the current user through quiz_user. The assignment half needs a.visible other than 0,
        // and the quiz half needs t.visible other than 0 and q.visible equal to 1.
        ArrayList<ArrayList<String>> quiz_list = new ArrayList<ArrayList<String>>();
        // A UNION needs the same number of columns on both sides. Both halves here have 19, and
        // the five repeated a.visible columns are what bring the assignment half up to that width.
        // Columns line up by position, not by name: index 5 is a.server_id for an assignment but
        // q.mod_url for a quiz. Index 7 holds mod_name on both sides, so a reader can use it to
        // tell which layout a row has. UNION, unlike UNION ALL, also drops rows that are identical
        // across the two halves.
        String    presentQuery = "SELECT distinct" +
                " a.name," +
                " a.available_from," +
                " a.available_till," +
                " a.description," +
                " a.type," +
                "a.server_id," +
                " a.topic_server_id," +
                " a.mod_name," +
                "  a.resubmitflag," +
                "loc.module_name," +
                " loc.is_access," +
                " loc.lock_message," +
                "a.visible," +
                "a.visible ," +
                "a.visible," +
                "a.visible," +
                "a.visible" +
                ",a.mod_name " +
                ",t.topic_name " +
                "      FROM activities a " +
                " left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment')"
                +" join topic t on t.topic_server_id=a.topic_server_id "
                + " where a.visible !=0 "

                +" union "
                +
                "SELECT  distinct " +
                "q.name," +
                " q.available_from," +
                " q.available_till," +
                "q.description, " +
                " q.type," +
                " q.mod_url, " +
                " q.total_attempt," +
                "q.mod_name," +
                " qu.my_attempt," +
                " q.duration," +
                " q.quiz_server_id," +
                " q.display_feedback, " +
                " loc.module_name," +
                " loc.is_access," +
                " loc.lock_message," +
                " t.topic_server_id," +
                "q.course_id," +
                "q.topic_name , " +
                "q.cmid   " +
                "FROM  quiz q" +
                " JOIN " +
                "quiz_user qu " +
                "ON( qu.quiz_server_id = q.quiz_server_id) " +
                "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )" +
                "  " +
                " join topic t on q.topic_id=t.topic_server_id "+
                "  WHERE " +
                " t.visible !=0 and " +
                " qu.user_id = '" + ApplicationUtil.userId + "'  "
                + "AND q.visible =1 " ;

        // This is appended after the whole compound query, so it sorts the combined rows rather
        // than just the quiz half.
        presentQuery = presentQuery + " order by t.topic_server_id";

        System.out.println("quiz list is loaded  present query is for quiz module----> " + presentQuery);
        quiz_list = ApplicationUtil.getInstance().selectListFromQuery(presentQuery, context);

        return quiz_list;
    }
    //Get teacher quiz assignment grade list by course - END

    //Get teacher quiz assignment grade list for course - START
    public ArrayList<ArrayList<String>> getQuizAssignmentGradeListForTeacher(long today, String full_name, String topic_server_id, String block_id, String modulename) throws Exception {

        // escape quotes of the values placed inside SQL literals
        full_name = full_name == null ? null : full_name.replace("'", "''");
        // Doubling a single quote keeps the value inside its quoted SQL literal, so "Art's"
        // becomes "Art''s". A null value skips the replace and is then concatenated as the text
        // null, so it only matches a stored value that is literally null. modulename is not
        // escaped because it is only compared with equals and never placed in a query.
        topic_server_id = topic_server_id == null ? null : topic_server_id.replace("'", "''");
        block_id = block_id == null ? null : block_id.replace("'", "''");

        // Builds up to six queries and appends all their rows to quiz_list, which is the only list
        // returned. A null modulename selects the course-wise branch, which returns both
        // assignments and quizzes for the topic. The value "assignment" with a block_id returns
        // only that block's assignments. Any other non-null modulename with a block_id returns
        // only that block's quizzes.
        ArrayList<ArrayList<String>> quiz_list = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> assignment_list = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_present_list = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_future_list = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_past_list = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> assignment_present_list = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> assignment_future_list = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> assignment_past_list = new ArrayList<ArrayList<String>>();
        String presentAssignmentQuery = "";
        String futureAssignmentQuery = "";
        String pastAssignmentQuery = "";
        String presentQuizQuery = "";
        String futureQuizQuery = "";
        String pastQuizQuery = "";
        // If modulename is non-null and block_id is null, neither inner branch runs and the method
        // returns an empty list, never null.
        if (modulename != null){
            if ("assignment".equals(modulename)){
                // The block_module join is a LEFT JOIN, but the WHERE clause then requires
                // blockmod.block_id to equal the given block. A row with no matching block_module
                // has a null block_id, which fails that test, so only activities linked to the
                // block survive. The topic conditions sit in the ON clause, so they also have to
                // hold for a row to get that match, and they act as a topic filter as well.
                if (block_id!=null) {
                    //for block wise assignments
                     presentAssignmentQuery =
                            "SELECT distinct " +
                                    "(a.available_till)assignment_end_date, " +
                                    "a.name, " +
                                    "a.available_from, " +
                                    "a.available_till," +
                                    "t.topic_name, " +
                                    "a.description, " +
                                    "a.server_id, " +
                                    "a.topic_server_id, " +
                                    "a.mod_name, " +
                                    "a.type, " +
                                    "a.resubmitflag, " +
                                    "au.is_submit, " +
                                    "au.submitstatus," +
                                    "loc.module_name, " +
                                    "loc.is_access, " +
                                    "loc.lock_message," +
                                    "c.course_server_id, " +
                                    "grade.grade, " +
                                    "grade.gradedon, " +
                                    "grade.feedbackcomment, " +
                                    "grade.gradingstatus, " +
                                    "c.full_name," +
                                    " ac.is_online_type," +
                                    "ac.is_file_type, " +
                                    "am.user_marks," +
                                    " am.hightest_marks, " +
                                    "am.avg_marks," +
                                    " grade.gradedby," +
                                    "sub.submit_id," +
                                    "sub.status, sub.mod_name    " +
                                    "FROM " +
                                    "activities a " +
                                    "JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) " +
                                    "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                    "left " +
                                    "JOIN assignment_grade_detail grade " +
                                    "ON (grade.assignment_server_id = a.server_id  and a.mod_name = grade.mod_name) " +
                                    "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                    "left join assignment_submit sub ON (sub.server_id = a.server_id " +
                                    "and sub.mod_name = a.mod_name) " +
                                    "left  join lock_module loc " +
                                    "on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name)  " +
                                    "join topic t on t.topic_server_id=a.topic_server_id " +
                                    "join course c on c.course_server_id=t.course_server_id " +
                                    "left JOIN block_module blockmod " +
                                    "ON (blockmod.activity_id = a.server_id and blockmod.topic_id='"+topic_server_id+"' and t.topic_server_id='"+topic_server_id+"' ) " +
                                    " where   " +
                                    "au.user_id ='" + ApplicationUtil.userId + "' " +
                                    "and c.full_name='" + full_name + "' " +
                                    " AND blockmod.block_id = '" + block_id + "' " +
                                    "order by t.topic_server_id,a.sequence";
                    // Every join on the assignment side matches on server id and on mod_name
                    // together, so rows only combine within one module type. Likewise, lock_module
                    // is matched on loc.module_name = a.mod_name, so a lock recorded for another
                    // module type with the same server id is not attached. activities_users and
                    // activities_config are inner joins: an activity with no row for this user, or
                    // no config row, is left out. Grade, marks, submission and lock are left
                    // joins, so their columns are null when no row exists. DISTINCT collapses only
                    // rows that are identical in every column; several grade or submission rows
                    // for one activity still produce several rows.
                    System.out.println("the assignemnt present query is for assignemnt modulex----> " + presentAssignmentQuery);
                    assignment_present_list = ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context);
                    // Rows are appended in the order present, future, past, and callers receive
                    // them in that order.
                    assignment_list.addAll(assignment_present_list);

                    futureAssignmentQuery =
                            "SELECT distinct (a.available_till)assignment_end_date,a.name, " +
                                    "a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name," +
                                    " a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id," +
                                    " grade.grade," +
                                    " grade.gradedon," +
                                    " grade.feedbackcomment," +
                                    " grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type," +
                                    " am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name     " +
                                    "FROM activities a " +
                                    " join activities_users au " +
                                    "ON(au.server_id = a.server_id and au.mod_name = a.mod_name) " +
                                    "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                    "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                                    "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                    "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) "+
                                    " left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )"
                                    +"  join topic t on t.topic_server_id=a.topic_server_id "
                                    +
                                    "join course c on c.course_server_id=t.course_server_id " +
                                    "left JOIN block_module blockmod " +
                                    "ON (blockmod.activity_id = a.server_id and blockmod.topic_id='"+topic_server_id+"' and t.topic_server_id='"+topic_server_id+"' ) " +
                                    "where  au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + full_name + "' " +
                                    " AND blockmod.block_id = '" + block_id + "' " +
                                    "order by t.topic_server_id,a.sequence";
                    System.out.println("the assignemnt future query is for assignment  module----> " + futureAssignmentQuery);
                    assignment_future_list = ApplicationUtil.getInstance().selectListFromQuery(futureAssignmentQuery, context);
                    // Appended after the present rows and before the past rows.
                    assignment_list.addAll(assignment_future_list);


                    pastAssignmentQuery =
                            "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, " +
                                    "a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
                                    "loc.module_name, loc.is_access, loc.lock_message,c.course_server_id," +
                                    " grade.grade," +
                                    " grade.gradedon, " +
                                    "grade.feedbackcomment , grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type , " +
                                    "am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name   " +
                                    "FROM " +
                                    "activities a JOIN activities_users au " +
                                    "ON (a.server_id = au.server_id and a.mod_name = au.mod_name) " +
                                    "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                                    "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name)  " +
                                    "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                                    "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) " +
                                    " left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )" +
                                    "  join topic t on t.topic_server_id=a.topic_server_id " +
                                    "join course c on c.course_server_id=t.course_server_id "+

                                    "left JOIN block_module blockmod " +
                                    "ON (blockmod.activity_id = a.server_id and blockmod.topic_id='"+topic_server_id+"' and t.topic_server_id='"+topic_server_id+"') " +
                                    " where  au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + full_name + "' " +
                                    " AND   blockmod.block_id = '" + block_id + "' " +
                                    "order by t.topic_server_id,a.sequence";
                    System.out.println("the assignemnt past query is for assignment  module----> " + pastAssignmentQuery);
                    assignment_past_list = ApplicationUtil.getInstance().selectListFromQuery(pastAssignmentQuery, context);
                    assignment_list.addAll(assignment_past_list);
                    // The assignment rows are returned through quiz_list, since that is the list
                    // this method returns.
                    quiz_list.addAll(assignment_list);
                }
            }else if (block_id!=null){

                    //for block wise quiz
                    presentQuizQuery = "SELECT  distinct (q.available_from)quiz_start_date," +
                            "q.name, " +
                            "q.available_from, " +
                            "q.available_till," +
                            "q.topic_name," +
                            "q.description," +
                            "q.quiz_server_id," +
                            "t.topic_server_id," +
                            "q.mod_name," +
                            " q.type, " +
                            "q.total_attempt," +
                            " qu.my_attempt," +
                            "q.display_feedback," +
                            " loc.module_name," +
                            " loc.is_access," +
                            " loc.lock_message, " +
                            "q.course_id," +
                            "q.resubmitflag," +
                            "q.cmid," +
                            " q.mod_url," +
                            " q.calender_uri," +
                            " c.full_name " +
                            "FROM   " +
                            "quiz q " +
                            "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                            "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz')" +
                            "   " +
                            " join topic t on q.topic_id=t.topic_server_id " +
                            "join course c on t.course_server_id=c.course_server_id " +
                            " left JOIN block_module blockmod " +
                            "ON (blockmod.activity_id = q.quiz_server_id ) " +
                            "WHERE   " +
                            "c.full_name='" + full_name + "' and  q.topic_id='" + topic_server_id + "'  " +
                            " AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                            " AND  blockmod.block_id = '" + block_id + "'  " +
                            "order by t.topic_server_id, q.sequence";
                    // The query above joins block_module on activity_id = q.quiz_server_id alone.
                    // The WHERE test on blockmod.block_id then keeps only quizzes linked to the
                    // given block, and q.topic_id limits them to the topic. Quiz rows have 22
                    // columns, starting with quiz_start_date, while assignment rows have 31
                    // columns, starting with assignment_end_date.
                    System.out.println("the quiz present query is for quiz module----> " + presentQuizQuery);
                    quiz_present_list = ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context);
                    // Appended in the order present, future, past, like the assignment rows.
                    quiz_list.addAll(quiz_present_list);
                    futureQuizQuery = "SELECT  distinct (q.available_from)quiz_start_date," +
                            "q.name, q.available_from, " +
                            "q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                            "q.type, " +
                            "q.total_attempt, " +
                            "qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message," +
                            " q.course_id," +
                            "q.resubmitflag," +
                            "q.cmid, " +
                            "q.mod_url," +
                            " q.calender_uri," +
                            " c.full_name " +
                            "FROM  quiz q " +
                            "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                            "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )"+
                            "   " +
                            " join topic t on q.topic_id=t.topic_server_id " +
                            "join course c on t.course_server_id=c.course_server_id " +
                            " left JOIN block_module blockmod " +
                            "ON (blockmod.activity_id = q.quiz_server_id) " +
                            "WHERE c.full_name='" + full_name + "' and  q.topic_id='" + topic_server_id + "' " +
                            " AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                            "AND blockmod.block_id = '" + block_id + "' " +
                            "order by t.topic_server_id, q.sequence";
                    System.out.println("the quiz future query is for quiz module----> " + futureQuizQuery);
                    quiz_future_list = ApplicationUtil.getInstance().selectListFromQuery(futureQuizQuery, context);
                    quiz_list.addAll(quiz_future_list);

                    pastQuizQuery = "SELECT  distinct (q.available_from)quiz_start_date," +
                            "q.name, " +
                            "q.available_from, q.available_till," +
                            "q.topic_name,q.description," +
                            "q.quiz_server_id," +
                            "t.topic_server_id," +
                            "q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name," +
                            " loc.is_access, " +
                            "loc.lock_message, " +
                            "q.course_id," +
                            "q.resubmitflag," +
                            "q.cmid, " +
                            "q.mod_url, " +
                            "q.calender_uri, c.full_name " +
                            "FROM  " +
                            "quiz q " +
                            "JOIN quiz_user qu " +
                            "ON( qu.quiz_server_id = q.quiz_server_id) " +
                            "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )"+
                            "    " +
                            " join topic t on q.topic_id=t.topic_server_id " +
                            "join course c on t.course_server_id=c.course_server_id " +
                            " left JOIN block_module blockmod " +
                            "ON (blockmod.activity_id = q.quiz_server_id ) " +
                            "WHERE  " +
                            "c.full_name='" + full_name + "'  " +
                            "AND  q.topic_id='" + topic_server_id + "' and qu.user_id = '" + ApplicationUtil.userId + "' " +
                            " AND  blockmod.block_id = '" + block_id + "' " +
                            "order by t.topic_server_id, q.sequence";
                    System.out.println("the quiz past query is for quiz module----> " + pastQuizQuery);
                    quiz_past_list = ApplicationUtil.getInstance().selectListFromQuery(pastQuizQuery, context);
                    quiz_list.addAll(quiz_past_list);
            }
        }else {

            //for course wise assignments
            presentAssignmentQuery =
                    "SELECT distinct " +
                            "(a.available_till)assignment_end_date," +
                            "a.name, " +
                            "a.available_from, " +
                            "a.available_till," +
                            "t.topic_name, " +
                            "a.description, " +
                            "a.server_id, " +
                            "a.topic_server_id, " +
                            "a.mod_name, " +
                            "a.type, " +
                            "a.resubmitflag, " +
                            "au.is_submit, " +
                            "au.submitstatus," +
                            "loc.module_name, " +
                            "loc.is_access, " +
                            "loc.lock_message," +
                            "c.course_server_id, " +
                            "grade.grade, " +
                            "grade.gradedon, " +
                            "grade.feedbackcomment, " +
                            "grade.gradingstatus, " +
                            "c.full_name," +
                            " ac.is_online_type," +
                            "ac.is_file_type, " +
                            "am.user_marks," +
                            " am.hightest_marks, " +
                            "am.avg_marks," +
                            " grade.gradedby," +
                            "sub.submit_id," +
                            "sub.status, sub.mod_name    " +
                            "FROM " +
                            "activities a " +
                            "JOIN activities_users au ON (a.server_id = au.server_id and au.mod_name = a.mod_name) " +
                            "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                            "left " +
                            "JOIN assignment_grade_detail grade " +
                            "ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id " +
                            "and sub.mod_name = a.mod_name) " +
                            "left  join lock_module loc " +
                            "on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name)  " +
                            "join topic t on t.topic_server_id=a.topic_server_id " +
                            "join course c on c.course_server_id=t.course_server_id " +
                            "where  " +
                            "a.topic_server_id='"+topic_server_id+"' and  " +
                            "au.user_id ='" + ApplicationUtil.userId + "' " +
                            "and c.full_name='" + full_name + "' " +
                            " AND  t.topic_server_id = '" + topic_server_id + "' " +
                            "order by t.topic_server_id,a.sequence";
            // In the course-wise query above there is no block_module join, so every assignment in
            // the topic is returned for the user and course name. The topic is tested on both
            // a.topic_server_id and t.topic_server_id.
            System.out.println("the assignemnt present query is for assignemnt modulex----> " + presentAssignmentQuery);
            assignment_present_list = ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context);
            // Same append order as the block branch: present, then future, then past.
            assignment_list.addAll(assignment_present_list);

            futureAssignmentQuery =
                    "SELECT distinct (a.available_till)assignment_end_date,a.name, " +
                            "a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name," +
                            " a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id," +
                            " grade.grade," +
                            " grade.gradedon," +
                            " grade.feedbackcomment," +
                            " grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type," +
                            " am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name     " +
                            "FROM activities a " +
                            " join activities_users au " +
                            "ON(au.server_id = a.server_id and au.mod_name = a.mod_name) " +
                            "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                            "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) "+
                            " left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )"
                            +"  join topic t on t.topic_server_id=a.topic_server_id "
                            +
                            "join course c on c.course_server_id=t.course_server_id " +
                            "where  a.topic_server_id='"+topic_server_id+"' and  au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + full_name + "' " +
                            "  AND t.topic_server_id = '" + topic_server_id + "' " +
                            "order by t.topic_server_id,a.sequence";
                            System.out.println("the assignemnt future query is for assignment  module----> " + futureAssignmentQuery);
            assignment_future_list = ApplicationUtil.getInstance().selectListFromQuery(futureAssignmentQuery, context);
            assignment_list.addAll(assignment_future_list);

            pastAssignmentQuery =
                    "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, " +
                            "a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
                            "loc.module_name, loc.is_access, loc.lock_message,c.course_server_id," +
                            " grade.grade," +
                            " grade.gradedon, " +
                            "grade.feedbackcomment , grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type , " +
                            "am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name   " +
                            "FROM " +
                            "activities a JOIN activities_users au " +
                            "ON (a.server_id = au.server_id and au.mod_name = a.mod_name) " +
                            "join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) " +
                            "left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name)  " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name) " +
                            " left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )"+
                            "  join topic t on t.topic_server_id=a.topic_server_id " +
                            "join course c on c.course_server_id=t.course_server_id " +
                            " where a.topic_server_id='"+topic_server_id+"'  and "+
                            "au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + full_name + "' " +
                            " AND t.topic_server_id ='" + topic_server_id + "' " +
                            "order by t.topic_server_id,a.sequence";
            System.out.println("the assignemnt past query is for assignment  module----> " + pastAssignmentQuery);
            assignment_past_list = ApplicationUtil.getInstance().selectListFromQuery(pastAssignmentQuery, context);
            assignment_list.addAll(assignment_past_list);

            // Assignments go into the result before any quiz query runs. A caller therefore gets
            // all assignment rows (present, future, past) followed by all quiz rows (present,
            // future, past). The two row layouts differ in width but agree on indexes 1 to 9:
            // name, available_from, available_till, topic_name, description, server id, topic id,
            // mod_name, type. Index 8 (mod_name) is where a caller can tell which layout follows.
            quiz_list.addAll(assignment_list);
            // Quiz locks are matched with the literal 'quiz' rather than a column, so only
            // lock_module rows stored under that name attach to a quiz.
            presentQuizQuery = "SELECT  distinct (q.available_from)quiz_start_date," +
                    "q.name, " +
                    "q.available_from, " +
                    "q.available_till," +
                    "q.topic_name," +
                    "q.description," +
                    "q.quiz_server_id," +
                    "t.topic_server_id," +
                    "q.mod_name," +
                    " q.type, " +
                    "q.total_attempt," +
                    " qu.my_attempt," +
                    "q.display_feedback," +
                    " loc.module_name," +
                    " loc.is_access," +
                    " loc.lock_message, " +
                    "q.course_id," +
                    "q.resubmitflag," +
                    "q.cmid," +
                    " q.mod_url," +
                    " q.calender_uri," +
                    " c.full_name " +
                    "FROM   " +
                    "quiz q " +
                    "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                    "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz')"+
                    "   " +
                    " join topic t on q.topic_id=t.topic_server_id " +
                    "join course c on t.course_server_id=c.course_server_id " +
                    " WHERE  " +
                    "c.full_name='" + full_name + "' AND  q.topic_id='" + topic_server_id + "'  " +
                    " AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                    " AND t.topic_server_id = '" + topic_server_id + "' " +
                    " order by t.topic_server_id, q.sequence";
            System.out.println("the quiz present query is for quiz module----> " + presentQuizQuery);
            quiz_present_list = ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context);
            quiz_list.addAll(quiz_present_list);
            futureQuizQuery = "SELECT  distinct (q.available_from)quiz_start_date," +
                    "q.name, q.available_from, " +
                    "q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                    "q.type, " +
                    "q.total_attempt, " +
                    "qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message," +
                    " q.course_id," +
                    "q.resubmitflag," +
                    "q.cmid, " +
                    "q.mod_url," +
                    " q.calender_uri," +
                    " c.full_name " +
                    "FROM  quiz q " +
                    "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                    "left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )"+
                    "   " +
                    " join topic t on q.topic_id=t.topic_server_id " +
                    "join course c on t.course_server_id=c.course_server_id " +
                    " WHERE  " +
                    "c.full_name='" + full_name + "' AND  q.topic_id='" + topic_server_id + "'" +
                    " AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                    " AND t.topic_server_id = '" + topic_server_id + "' " +
                    "order by t.topic_server_id, q.sequence";
            System.out.println("the quiz future query is for quiz module----> " + futureQuizQuery);
            quiz_future_list = ApplicationUtil.getInstance().selectListFromQuery(futureQuizQuery, context);
            quiz_list.addAll(quiz_future_list);

            // Unlike the two quiz queries above, this one also requires t.visible other than 0,
            // q.visible equal to 1, and available_till below today. It is the only query in this
            // method that reads today, which is placed inside quotes like the other values.
            pastQuizQuery = "SELECT  distinct (q.available_from)quiz_start_date," +
                    "q.name, " +
                    "q.available_from, q.available_till," +
                    "q.topic_name,q.description," +
                    "q.quiz_server_id," +
                    "t.topic_server_id," +
                    "q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name," +
                    " loc.is_access, " +
                    "loc.lock_message, " +
                    "q.course_id," +
                    "q.resubmitflag," +
                    "q.cmid, " +
                    "q.mod_url, " +
                    "q.calender_uri, c.full_name " +
                    "FROM  " +
                    "quiz q " +
                    "JOIN quiz_user qu " +
                    "ON( qu.quiz_server_id = q.quiz_server_id) " +
                    "left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )"+
                    "    " +
                    " join topic t on q.topic_id=t.topic_server_id " +
                    "join course c on t.course_server_id=c.course_server_id " +
                    "WHERE  t.visible !=0  and c.full_name='" + full_name + "' AND  q.topic_id='" + topic_server_id + "'  " +
                    "AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                    " AND q.visible =1" +
                    " AND  q.available_till < '" + today + "' " +
                    "AND t.topic_server_id = '" + topic_server_id + "' " +
                    "order by t.topic_server_id, q.sequence";
            System.out.println("the quiz past query is for quiz module----> " + pastQuizQuery);
            quiz_past_list = ApplicationUtil.getInstance().selectListFromQuery(pastQuizQuery, context);
            // Past quizzes come last in the returned list.
            quiz_list.addAll(quiz_past_list);
        }
        // Always a non-null list. It is empty when no branch ran or no query matched.
        return  quiz_list;
    }
    //Get teacher quiz assignment grade list for course - END
}
