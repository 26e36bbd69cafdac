package com.talbevel.app.entities;

import android.content.Context;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

/**
 * Builds a teacher's per-topic list of assignments and quizzes by running SQL through
 * ApplicationUtil.selectListFromQuery and joining the result rows into one list.
 */
public class TeacherGradeEntity {
    /**
     * Handed unchanged to every selectListFromQuery call; this class never assigns it.
     */
    Context context;

    /**
     * Returns the present, future and past assignments of a topic followed by its present, future and past quizzes.
     * Without block id and module name the lists are filtered by course ("All" for every course), otherwise by block.
     */
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListTeacherTopic(long currentTime, String cousreName,
                                                                                     String topicId, String blockId, String moduleName) throws Exception {

        // Values are embedded in SQL string literals, so their quote characters are doubled.
        cousreName = escapeSqlLiteral(cousreName);
        topicId = escapeSqlLiteral(topicId);
        // escapeSqlLiteral keeps null as null, so the null test on blockId below still sees a
        // missing block id. moduleName is not escaped because it is only compared in Java and
        // never placed in SQL.
        blockId = escapeSqlLiteral(blockId);

        // Each time window gets its own list per kind so the final order can be fixed at the end,
        // whichever branch ran; lists a branch does not fill stay empty.
        ArrayList<ArrayList<String>> presentAssignmentList = new ArrayList<>();
        ArrayList<ArrayList<String>> presentQuizList = new ArrayList<>();

        ArrayList<ArrayList<String>> futureAssignmentList = new ArrayList<>();
        ArrayList<ArrayList<String>> futureQuizList = new ArrayList<>();

        ArrayList<ArrayList<String>> pastAssignmentList = new ArrayList<>();
        ArrayList<ArrayList<String>> pastQuizList = new ArrayList<>();

        ArrayList<ArrayList<String>> assignmentGradeList = new ArrayList<>();
        ArrayList<ArrayList<String>> quizGradeList = new ArrayList<>();
        // Course mode needs both to be null. If either is set the block branch runs even with the
        // other null: a block id with a null moduleName selects quizzes, and a null blockId is
        // concatenated into the SQL as the text null.
        if ((moduleName == null) && (blockId == null)) {
            // cousreName must not be null here, since equalsIgnoreCase is called on it. The test
            // ignores case, so "all" or "ALL" also means every course, and a course whose full
            // name is "All" cannot be picked out alone.
            if (cousreName.equalsIgnoreCase("All")) {

                // The present window is inclusive at both ends: with available_from 100 and
                // available_till 200, a time of 100 or 200 counts as present, 99 as future and 201
                // as past. Unlike the other course-mode assignment queries, this one joins by
                // server id alone and limits lock rows to module name 'assignment' or 'assign'.
                // The inner joins keep only assignments that have an activities_users row for
                // ApplicationUtil.userId and an activities_config row. Rows whose visible or
                // edit_or_delete is NULL are dropped too, because a comparison with NULL is never
                // true.
                String presentAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id,  c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, " +
                        "am.hightest_marks, am.avg_marks, sub.mod_name,au.submitted,au.graded " +
                        ", a.id " +
                        ", a.cmid " +
                        "FROM activities a JOIN activities_users au ON " +
                        "(a.server_id = au.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                        "left JOIN assignment_grade_detail grade ON " +
                        "(grade.assignment_server_id = a.server_id ) left join assignment_marks am ON (am.activity_server_id = a.server_id)" +
                        " left join assignment_submit sub ON (sub.server_id = a.server_id) " +

                        " left join lock_module loc on(a.server_id =loc.lock_server_id  and " +
                        "(loc.module_name = 'assignment'OR loc.module_name = 'assign')) " +

                        "  join topic t on t.topic_server_id=a.topic_server_id " +
                        "join course c on c.course_server_id=t.course_server_id " +

                        "where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "' and a.edit_or_delete!= 'D' AND a.available_from<='" +
                        currentTime + "'  AND a.available_till>='" + currentTime + "' AND a.topic_server_id='"
                        + topicId + "' order by t.topic_server_id,a.sequence";

                System.out.println("the assignemnt present query is for assignment all module----> " + presentAssignmentQuery);
                presentAssignmentList = ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context);

                // Quiz queries have no per-user filter. They need q.visible to be exactly 1 and
                // the topic to be visible, while assignment queries accept any nonzero visible and
                // do not check the topic. Positions 0 to 8 line up with assignment rows (name,
                // from, till, topic name, description, server id, topic server id, mod_name,
                // type), and position 16 holds the course full name in both kinds.
                String presentQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id , q.duration" +

                        " FROM   quiz q " +
                        "join topic t on q.topic_id=t.topic_server_id " +
                        "join course c on t.course_server_id=c.course_server_id   " +
                        "WHERE  t.visible !=0 " +
                        " AND q.visible =1 AND q.available_from<='" + currentTime + "' " +
                        " AND q.available_till>='" + currentTime + "'and q.edit_or_delete!= 'D' and q.topic_id='" +
                        topicId + "' " +
                        "order by t.topic_server_id, q.sequence";

                System.out.println("the quiz present query is for quiz for all module----> " + presentQuizQuery);
                presentQuizList = ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context);
            } else {

                // The course filter compares the course full name exactly, so two courses sharing
                // a full name are both included. Here every join also matches mod_name, so rows of
                // another module type with the same server id are not combined.
                String presentAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id,  c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks," +
                        " am.hightest_marks, am.avg_marks, sub.mod_name,au.submitted,au.graded" +
                        " , a.id" +
                        " , a.cmid" +

                        "   FROM activities a JOIN activities_users au ON " +
                        "(a.server_id = au.server_id and a.mod_name=au.mod_name) join activities_config ac ON " +
                        "(ac.assignment_server_id = a.server_id and ac.mod_name=a.mod_name) left JOIN assignment_grade_detail grade" +
                        " ON (grade.assignment_server_id = a.server_id and grade.mod_name=a.mod_name ) " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type=a.mod_name) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name=a.mod_name ) " +

                        " left  join lock_module loc on(a.server_id =loc.lock_server_id  and " +
                        "a.mod_name=loc.module_name ) " +
                        " join topic t on t.topic_server_id=a.topic_server_id " +
                        "join course c on c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "' and c.full_name='" + cousreName + "'  AND a.available_from<='" +
                        currentTime + "' and a.topic_server_id='" + topicId + "' and a.edit_or_delete!= 'D' " +
                        "AND a.available_till>='" + currentTime +
                        "' order by t.topic_server_id,a.sequence";

                System.out.println("the assignemnt present query is for assignemnt module----> " + presentAssignmentQuery);
                presentAssignmentList = ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context);

                // Same course and window filter as the assignment query above. A quiz only matches
                // when its topic_id points at a topic row of a course with this full name.
                String presentQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id , q.duration " +
                        " FROM   quiz q " +

                        " join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id " +
                        "  WHERE  t.visible !=0 " +
                        " and c.full_name='" + cousreName + "' AND q.visible =1 " +
                        "AND q.available_from<='" + currentTime + "' " +
                        " AND q.available_till>='" + currentTime + "' " +
                        " and q.topic_id='" + topicId + "'" +
                        " and q.edit_or_delete!= 'D'" +
                        " order by t.topic_server_id, q.sequence";

                System.out.println("the quiz present query is for quiz module----> " + presentQuizQuery);
                presentQuizList = ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context);
            }


            // Future and past windows pick their own course filter with the same "All" test as the
            // present window.
            if (cousreName.equalsIgnoreCase("All")) {
                // Every assignment query selects the same 27 columns in the same order, because
                // all their rows end up in one list; position 25 is a.id and 26 is a.cmid. Future
                // means available_from strictly after currentTime, and available_till is not
                // checked. An item whose available_from is later than its available_till lands in
                // both future and past: from 300 and till 200 at time 250 matches both.
                String presentAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks," +
                        " am.hightest_marks, am.avg_marks,sub.mod_name,au.submitted,au.graded " +
                        ", a.id" +
                        ", a.cmid " +
                        "  FROM activities a join activities_users au ON" +
                        "(a.server_id = au.server_id and au.mod_name=a.mod_name) join activities_config ac ON" +
                        " (ac.assignment_server_id = a.server_id and ac.mod_name=a.mod_name) left JOIN assignment_grade_detail grade ON" +
                        " (grade.assignment_server_id = a.server_id and grade.mod_name=a.mod_name ) left join assignment_marks am ON" +
                        " (am.activity_server_id = a.server_id and am.type=a.mod_name) left join assignment_submit sub ON" +
                        " (sub.server_id = a.server_id and sub.mod_name=a.mod_name)  " +
                        "left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name=loc.module_name) " +

                        " join topic t on t.topic_server_id=a.topic_server_id " +
                        "join course c on c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "' and a.topic_server_id='" + topicId +
                        "' AND a.available_from > '" + currentTime + "' and a.edit_or_delete!= 'D' order by t.topic_server_id,a.sequence";

                System.out.println("the assignemnt future query is for assignment all module----> " + presentAssignmentQuery);
                futureAssignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context));

                // Quiz rows always have 20 columns, with q.cmid selected twice, at positions 13
                // and 17.
                String presentQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id , q.duration " +

                        "FROM   quiz q " +
                        " join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id " +
                        "  WHERE  t.visible !=0 " +
                        " AND q.visible =1 AND q.available_from > '" + currentTime + "' " +
                        " and q.topic_id='" + topicId + "'" +
                        " and q.edit_or_delete!= 'D' order by t.topic_server_id, q.sequence";

                System.out.println("the quiz future query is for quiz All  module----> " + presentQuizQuery);
                futureQuizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context));

            } else {
                String presentAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks," +
                        " am.hightest_marks, am.avg_marks,sub.mod_name,au.submitted,au.graded" +
                        " , a.id" +
                        " , a.cmid " +
                        " FROM activities a join activities_users au ON" +
                        "(a.server_id = au.server_id and au.mod_name=a.mod_name) join activities_config ac ON " +
                        "(ac.assignment_server_id = a.server_id and ac.mod_name=a.mod_name) left JOIN assignment_grade_detail grade " +
                        "ON (grade.assignment_server_id = a.server_id and grade.mod_name=a.mod_name ) left join assignment_marks am ON " +
                        "(am.activity_server_id = a.server_id and am.type=a.mod_name) left join assignment_submit sub ON " +
                        "(sub.server_id = a.server_id and sub.mod_name=a.mod_name)" +
                        "  left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name=loc.module_name) " +
                        " join topic t on t.topic_server_id=a.topic_server_id " +
                        "join course c on c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "' and a.topic_server_id='" + topicId +
                        "' and c.full_name='" + cousreName + "' " +
                        " AND a.available_from > '" + currentTime +
                        "'  and a.edit_or_delete!= 'D'order by t.topic_server_id,a.sequence";

                System.out.println("the assignemnt future query is for assignment  module----> " + presentAssignmentQuery);
                futureAssignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context));

                String presentQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id , q.duration " +

                        "FROM  quiz q " +

                        " join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id " +
                        "  WHERE  t.visible !=0 " +
                        " and c.full_name='" + cousreName + "' AND q.visible =1 AND q.available_from > '"
                        + currentTime + "' " +
                        " and q.topic_id='" + topicId + "'" +
                        " and q.edit_or_delete!= 'D' order by t.topic_server_id, q.sequence";

                System.out.println("the quiz future query is for quiz module----> " + presentQuizQuery);
                futureQuizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context));

            }

            if (cousreName.equalsIgnoreCase("All")) {

                // Past means available_till strictly before currentTime, so the three windows do
                // not overlap as long as available_from is not after available_till.
                String presentAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks," +
                        " am.hightest_marks, am.avg_marks, " +
                        " sub.mod_name,au.submitted,au.graded " +
                        ", a.id " +
                        ", a.cmid " +
                        " FROM activities a  join activities_users au ON" +
                        "(au.server_id = a.server_id and au.mod_name=a.mod_name) join activities_config ac ON " +
                        "(ac.assignment_server_id = a.server_id and ac.mod_name=a.mod_name) left JOIN assignment_grade_detail grade ON" +
                        " (grade.assignment_server_id = a.server_id and grade.mod_name=a.mod_name ) left join assignment_marks am ON" +
                        " (am.activity_server_id = a.server_id and am.type=a.mod_name) left join assignment_submit sub ON " +
                        "(sub.server_id = a.server_id and sub.mod_name=a.mod_name) " +
                        " left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name=loc.module_name) " +
                        " join topic t on t.topic_server_id=a.topic_server_id join course c " +
                        "on c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' AND  a.available_till < '" +
                        currentTime + "'" +
                        " AND a.topic_server_id='" + topicId + "'" +
                        "and a.edit_or_delete!= 'D' order by t.topic_server_id,a.sequence";

                System.out.println("the assignemnt past query is for assignment all module----> " + presentAssignmentQuery);
                pastAssignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context));

                String presentQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id , q.duration " +

                        "FROM  quiz q  " +
                        " join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id " +
                        "  WHERE  t.visible !=0 " +
                        " AND q.visible =1 AND  q.available_till < '" + currentTime + "' " +
                        " and q.topic_id='" + topicId +
                        "' and q.edit_or_delete!= 'D' order by t.topic_server_id, q.sequence";

                System.out.println("the quiz past query is for quiz All  module----> " + presentQuizQuery);
                pastQuizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context));

            } else {
                String presentAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks," +
                        " am.hightest_marks, am.avg_marks, " +
                        " sub.mod_name,au.submitted,au.graded" +
                        " , a.id" +
                        ", a.cmid" +
                        "   FROM activities a  join activities_users au ON" +
                        "(au.server_id = a.server_id and au.mod_name=a.mod_name) join activities_config ac ON" +
                        " (ac.assignment_server_id = a.server_id and ac.mod_name=a.mod_name) left JOIN assignment_grade_detail grade " +
                        "ON (grade.assignment_server_id = a.server_id and grade.mod_name=a.mod_name ) left join assignment_marks am" +
                        " ON (am.activity_server_id = a.server_id and am.type=a.mod_name) left join assignment_submit sub" +
                        " ON (sub.server_id = a.server_id and sub.mod_name=a.mod_name) " +

                        " left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name=loc.module_name) " +

                        " join topic t on t.topic_server_id=a.topic_server_id join course c " +
                        "on c.course_server_id=t.course_server_id " +
                        " where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' " +
                        "and c.full_name='" + cousreName + "' " +
                        " AND  a.available_till < '" + currentTime + "'" +
                        " AND a.topic_server_id='" + topicId +
                        "' and a.edit_or_delete!= 'D' order by t.topic_server_id,a.sequence";

                System.out.println("the assignemnt past query is for assignment  module----> " + presentAssignmentQuery);
                pastAssignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context));

                String presentQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id, q.duration " +
                        "FROM  quiz q " +
                        " join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id " +
                        "  WHERE  t.visible !=0 " +
                        " and c.full_name='" + cousreName + "' AND q.visible =1 AND  q.available_till < '"
                        + currentTime + "' " +
                        " and q.topic_id='" + topicId + "' and q.edit_or_delete!= 'D' order by " +
                        "t.topic_server_id, q.sequence";

                System.out.println("the quiz past query is for quiz module----> " + presentQuizQuery);
                pastQuizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context));

            }

        } else {

            // Block mode returns one kind only. Exactly "assignment" (case-sensitive) gives
            // assignments; anything else, null included, gives quizzes. The other kind's lists
            // stay empty.
            if ("assignment".equals(moduleName)) {

                // The WHERE test on blockmod.block_id discards rows with no matching block_module
                // row, so this left join acts as an inner join. Only assignments attached to the
                // block with activity type 'assign' in this topic remain. As in the "All" present
                // query, joins match server id only and lock rows are limited to 'assignment' or
                // 'assign'.
                String presentAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id,  c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, " +
                        "am.hightest_marks, am.avg_marks, sub.mod_name,au.submitted,au.graded" +
                        ", a.id" +
                        ", a.cmid " +
                        "  FROM activities a JOIN activities_users au ON " +
                        "(a.server_id = au.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                        "left JOIN assignment_grade_detail grade ON " +
                        "(grade.assignment_server_id = a.server_id ) left join assignment_marks am ON (am.activity_server_id = a.server_id)" +
                        " left join assignment_submit sub ON (sub.server_id = a.server_id) " +

                        " left join lock_module loc on(a.server_id =loc.lock_server_id  and " +
                        "(loc.module_name = 'assignment'OR loc.module_name = 'assign')) " +

                        "  join topic t on t.topic_server_id=a.topic_server_id " +
                        "join course c on c.course_server_id=t.course_server_id " +

                        " left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id and " +
                        "blockmod.topic_id='" + topicId + "' and " +
                        "t.topic_server_id='" + topicId + "' and blockmod.activity_type='assign' )" +
                        "where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "' " +
                        " AND a.available_from<='" + currentTime + "' " +
                        " AND a.available_till>='" + currentTime + "' " +
                        " AND blockmod.block_id = '" + blockId + "'" +
                        " AND a.topic_server_id='" + topicId + "' and a.edit_or_delete!= 'D' order by t.topic_server_id,a.sequence";

                System.out.println("the assignemnt present query is for assignment all module----> " + presentAssignmentQuery);
                presentAssignmentList = ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context);


                // Same block and topic filter as the present block query, with the future window.
                String futureAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, " +
                        "am.hightest_marks, am.avg_marks,sub.mod_name,au.submitted,au.graded " +
                        ", a.id " +
                        ", a.cmid " +
                        "  FROM activities a join activities_users au ON(au.server_id = a.server_id) join activities_config ac" +
                        " ON (ac.assignment_server_id = a.server_id) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id ) left join assignment_marks am ON (am.activity_server_id = a.server_id) left join assignment_submit sub ON (sub.server_id = a.server_id) " +
                        " left  join lock_module loc on(a.server_id =loc.lock_server_id and " +
                        "(loc.module_name = 'assignment'OR loc.module_name = 'assign')) " +
                        " join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                        "left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id and" +
                        " blockmod.topic_id='" + topicId + "' and " +
                        "t.topic_server_id='" +
                        topicId + "' and blockmod.activity_type='assign') " +
                        "where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "' " +
                        " AND blockmod.block_id = '" + blockId + "' " +
                        " and a.topic_server_id='" + topicId + "' " +
                        "AND a.available_from > '" + currentTime + "' and a.edit_or_delete!= 'D' order by " +
                        "t.topic_server_id,a.sequence";

                System.out.println("the assignemnt future query is for assignment all module----> " + futureAssignmentQuery);
                futureAssignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(futureAssignmentQuery, context));

                // Same block and topic filter as the present block query, with the past window.
                String pastAssignmentQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, " +
                        "au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message," +
                        "c.course_server_id, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, " +
                        "am.hightest_marks, am.avg_marks,  sub.mod_name,au.submitted,au.graded " +
                        ", a.id " +
                        ", a.cmid " +
                        " FROM activities a  join activities_users au ON" +
                        "(au.server_id = a.server_id) " +
                        "join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
                        "left JOIN assignment_grade_detail grade ON" +
                        " (grade.assignment_server_id = a.server_id ) " +
                        "left join assignment_marks am ON (am.activity_server_id = a.server_id) " +
                        "left join assignment_submit sub ON (sub.server_id = a.server_id) " +
                        " left  join lock_module loc on(a.server_id =loc.lock_server_id and " +
                        "(loc.module_name = 'assignment'OR loc.module_name = 'assign') ) " +
                        " join topic t on t.topic_server_id=a.topic_server_id join course c on " +
                        "c.course_server_id=t.course_server_id " +
                        "left JOIN block_module blockmod ON (blockmod.activity_id = a.server_id and" +
                        " blockmod.topic_id='" + topicId + "' and t.topic_server_id='" +
                        topicId + "' and blockmod.activity_type='assign') " +
                        "where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId +
                        "' " +
                        " AND blockmod.block_id = '" + blockId + "'" +
                        "AND  a.available_till < '" + currentTime + "' " +
                        "AND a.topic_server_id='" + topicId + "' and a.edit_or_delete!= 'D' order by t.topic_server_id,a.sequence";

                System.out.println("the assignemnt past query is for assignment all module----> " + pastAssignmentQuery);
                pastAssignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(pastAssignmentQuery, context));

            } else {
                // Quiz block rows need a block_module row of activity type 'quiz' for this block
                // and topic; the WHERE test on block_id drops quizzes without one.
                String presentQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id, q.duration " +
                        "FROM   quiz q " +
                        " join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id " +
                        "left JOIN block_module blockmod ON" +
                        " (blockmod.activity_id = q.quiz_server_id and " +
                        "blockmod.topic_id='" + topicId + "' and " +
                        "t.topic_server_id='" + topicId + "'" +
                        " and blockmod.activity_type='quiz')  " +
                        " WHERE  t.visible !=0 " +
                        "AND q.visible =1 AND q.available_from<='" + currentTime +
                        "' " +
                        " AND q.available_till>='" + currentTime + "'" +
                        " AND blockmod.block_id = '" + blockId + "' " +
                        "and q.topic_id='" + topicId + "'" +
                        "and q.edit_or_delete!= 'D' order by t.topic_server_id, q.sequence";

                System.out.println("the quiz present query is for quiz for all module----> " + presentQuizQuery);
                presentQuizList = ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context);

                String futureQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id, q.duration " +
                        "FROM   quiz q  " +
                        " join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id" +
                        " left JOIN block_module blockmod ON" +
                        " (blockmod.activity_id = q.quiz_server_id and " +
                        "blockmod.topic_id='" + topicId + "' and " +
                        "t.topic_server_id='" + topicId + "'" +
                        " and blockmod.activity_type='quiz') " +
                        " WHERE  t.visible !=0 " +
                        " AND q.visible =1 AND q.available_from > '" + currentTime + "' " +
                        "AND blockmod.block_id = '" + blockId + "' " +
                        "and q.topic_id='" + topicId + "'" +
                        " and q.edit_or_delete!= 'D' order by t.topic_server_id, q.sequence";

                System.out.println("the quiz future query is for quiz All  module----> " + futureQuizQuery);
                futureQuizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(futureQuizQuery, context));


                String pastQuizQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id," +
                        "q.mod_name, q.type, q.total_attempt," +
                        "q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri," +
                        " c.full_name, q.cmid, q.id, q.duration " +

                        "FROM  quiz q" +
                        " join topic t on q.topic_id=t.topic_server_id" +
                        " join course c on t.course_server_id=c.course_server_id  " +
                        "left JOIN block_module blockmod ON" +
                        " (blockmod.activity_id = q.quiz_server_id and " +
                        "blockmod.topic_id='" + topicId + "' and " +
                        "t.topic_server_id='" + topicId + "'" +
                        " and blockmod.activity_type='quiz') " +

                        "WHERE  t.visible !=0 " +
                        " AND q.visible =1 AND  q.available_till < '" + currentTime +
                        "' AND blockmod.block_id = '" + blockId + "' " +
                        "and q.topic_id='" + topicId + "'" +
                        " and q.edit_or_delete!= 'D' order by t.topic_server_id, q.sequence";

                System.out.println("the quiz past query is for quiz All  module----> " + pastQuizQuery);
                pastQuizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(pastQuizQuery, context));

            }

        }

        // Final order is present, future then past assignments, followed by present, future then
        // past quizzes. Within each part the SQL order by topic and sequence holds. With 2
        // present, 1 future and 3 past assignments and 1 present quiz, the quiz sits at index 6.
        assignmentGradeList.addAll(presentAssignmentList);
        assignmentGradeList.addAll(futureAssignmentList);
        assignmentGradeList.addAll(pastAssignmentList);

        quizGradeList.addAll(presentQuizList);
        quizGradeList.addAll(futureQuizList);
        quizGradeList.addAll(pastQuizList);
        // DISTINCT works only inside one query, so an item matched by two windows appears twice
        // here.
        ArrayList<ArrayList<String>> sortedQuizAssignmentList = new ArrayList<>();
        sortedQuizAssignmentList.addAll(assignmentGradeList);
        sortedQuizAssignmentList.addAll(quizGradeList);

        return sortedQuizAssignmentList;
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal: it's becomes
     * it''s. null is returned unchanged so callers' null checks still work.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }


}
