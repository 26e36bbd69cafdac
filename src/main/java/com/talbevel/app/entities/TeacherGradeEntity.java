/*
 * Reads and updates a local SQL database of assignments, quizzes, grades, submissions and attached
 * files for grade and activity screens. Nearly every public method builds a SELECT by string
 * concatenation and passes it, with the shared context, to
 * ApplicationUtil.getInstance().selectListFromQuery. Rows come back as lists of strings, so a
 * value's meaning comes from its column position. Many methods split items into present, future
 * and past windows by comparing available_from and available_till with a time value, then append
 * assignments before quizzes. The constructor chosen sets context, mCourseName and mTopicId, which
 * later queries read as filters.
 */
package com.talbevel.app.entities;

import android.content.Context;
import com.talbevel.app.bean.TextRecordSeven;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import com.talbevel.app.util.ApplicationConstant;
import android.database.DatabaseUtils;
import android.os.Bundle;
import com.talbevel.app.bean.FileChooseDto;
import java.io.File;
/**
 * Each instance carries its own context, course name and topic id. Only the quoting helpers are
 * static, so instances built with different constructors query independently of each other.
 */
public class TeacherGradeEntity {

    /**
     * Topic server id read by getQuizAssignmentGradeListForTopic and
     * getSortedQuizAssignmentGradeListForTopic. Both methods quote it with sqlEscapeString after
     * String.valueOf, so a null id reaches the SQL as the quoted text 'null'.
     */
    private String mTopicId;
    /**
     * Starts false and is overwritten by ApplicationUtil.checkApplicationPackage at the start of
     * both teacher list methods. The value picks between the teacher query set, whose rows end
     * with a.id and a.cmid and whose quiz rows skip the quiz_user join, and the other query set.
     */
    private boolean isTeacherApp = false;
    /**
     * Course full name, set only by the String-taking constructors and compared against
     * c.full_name in getSingleQuizAssignmentDetail and in the course-filtered branches of the
     * teacher and recent-list methods. It stays null with the other constructors and is then
     * concatenated into SQL as the text null.
     */
    private String mCourseName;
    /**
     * Android context handed unchanged to every selectListFromQuery and DBAdapter.getInstance
     * call. Only the constructors that take a Context assign it. getTeacherNameList reads its own
     * parameter of the same name instead.
     */
    Context context;

    /**
     * Sets only the topic id. Context and course name stay null on this instance, so any query
     * method that reads them receives nulls.
     */
    public TeacherGradeEntity(String mTopicId) {
        this.mTopicId = mTopicId;

    }



    /**
     * Returns an empty list without touching the database when query is null or exactly one space
     * character. Otherwise it returns what selectListFromQuery gives. Callers such as
     * getSortedQuizAssignmentGradeList can therefore pass the result straight on without a null
     * check for those two inputs.
     */
    private ArrayList<ArrayList<String>> fetchAArrayList(String query, Context context) {
        ArrayList<ArrayList<String>> response = new ArrayList<>();
        if (query != null && !query.equalsIgnoreCase(" ")) {
            response = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        }
        return response;
    }



    /**
     * Concatenates assignments then quizzes into a new list and sorts it by column 0, highest
     * first. In the queries that getSortedQuizAssignmentGradeList feeds in, column 0 is
     * available_till for assignments (aliased assignment_end_date) and available_from for quizzes
     * (quiz_start_date). Mixed items therefore interleave by those two dates. It returns null, not
     * an empty list, when both inputs are empty. The inputs themselves must be non-null because
     * size() is called on them.
     */
    private ArrayList<ArrayList<String>> sortAssignmentQuizList(ArrayList<ArrayList<String>> assignmentList, ArrayList<ArrayList<String>> quizList) {
        ArrayList<ArrayList<String>> newAssignmentList = null;
        // The three branches differ only in which lists they copy. When both lists have rows, the
        // merged order before sorting is always assignments first, then quizzes.
        if (assignmentList.size() > 0 && quizList.size() > 0) {
            newAssignmentList = new ArrayList<>();
            newAssignmentList.addAll(assignmentList);
            newAssignmentList.addAll(quizList);
        } else if (assignmentList.size() > 0) {
            newAssignmentList = new ArrayList<>();
            newAssignmentList.addAll(assignmentList);

        } else if (quizList.size() > 0) {
            newAssignmentList = new ArrayList<>();
            newAssignmentList.addAll(quizList);

        }
        // Sorting runs only on a non-empty list. Collections.sort is stable, so rows with equal
        // column 0 keep their assignment-before-quiz order from the merge.
        if (newAssignmentList != null && newAssignmentList.size() > 0) {
            // descending order by the first column
            Collections.sort(newAssignmentList, new Comparator<ArrayList<String>>() {
                @Override
                public int compare(ArrayList<String> s1, ArrayList<String> s2) {

                    // Swapping s2 and s1 reverses natural String order. Values compare as text,
                    // character by character. For timestamps of equal length this matches numeric
                    // order: '1700000500' sorts ahead of '1700000000'.
                    int compactResult = s2.get(0).compareTo(s1.get(0));

                    return compactResult;
                }
            });
        }
        return newAssignmentList;
    }

    /**
     * Soft-deletes an assignment locally. It sets edit_or_delete to 'D' on the activities row,
     * which the teacher list queries exclude with a.edit_or_delete != 'D'. It then removes every
     * block_module row linking that id to a block. Single quotes are doubled first, so ab'c
     * becomes ab''c. A null id is concatenated as the text null.
     */
    public void deleteAssignmentTeacher(String moduleServerId) {
        String safeModuleServerId = moduleServerId == null ? null : moduleServerId.replace("'", "''");
        String markDeletedQuery = "UPDATE activities set edit_or_delete='D' where server_id='" + safeModuleServerId + "'";
        String unlinkQuery = "DELETE FROM block_module where activity_id='" + safeModuleServerId + "'";
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        // The mark runs before the unlink. The two statements are separate executeQuery calls on
        // one DBAdapter instance with no transaction opened around them in this method.
        dbAdapter.executeQuery(markDeletedQuery);
        dbAdapter.executeQuery(unlinkQuery);
    }

    /**
     * Soft-delete for a live class, keyed on training_data.training_cmid. Unlike the assignment
     * and quiz variants, no block_module rows are removed.
     */
    public void deleteLiveClassTeacher(String moduleServerId) {
        String safeModuleServerId = moduleServerId == null ? null : moduleServerId.replace("'", "''");
        String markDeletedQuery = "UPDATE training_data set edit_or_delete='D' where training_cmid='" + safeModuleServerId + "'";
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        dbAdapter.executeQuery(markDeletedQuery);
    }


    /**
     * Soft-deletes a quiz by quiz_server_id, which matches the q.edit_or_delete != 'D' filter in
     * the quiz list queries. It then drops block_module rows whose activity_id equals the quiz id.
     * block_module keeps assignment and quiz ids in the same activity_id column, which is why this
     * DELETE has the same shape as the one in deleteAssignmentTeacher.
     */
    public void deleteQuizTeacher(String moduleServerId) {
        String safeModuleServerId = moduleServerId == null ? null : moduleServerId.replace("'", "''");
        String markDeletedQuery = "UPDATE quiz set edit_or_delete='D' where quiz_server_id='" + safeModuleServerId + "'";
        String unlinkQuery = "DELETE FROM block_module where activity_id='" + safeModuleServerId + "'";
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        dbAdapter.executeQuery(markDeletedQuery);
        dbAdapter.executeQuery(unlinkQuery);
    }

    /**
     * Returns file_id, file_name and file_size, in that column order, for files of the given
     * assignment whose module_file_type is 'feedback'. The initial empty list is replaced by the
     * query result, not filled.
     */
    public ArrayList<ArrayList<String>> getFeedbackList(String serverId) throws Exception {

        ArrayList<ArrayList<String>> arrayList = new ArrayList<>();
        String safeServerId = serverId == null ? null : serverId.replace("'", "''");
        String queryQuizList = "SELECT  file_id, file_name, file_size from assignment_grade_files where assignment_server_id = '" + safeServerId + "' and   module_file_type = 'feedback'";
        System.out.println("quiz list is loaded  present query is for quiz module----> " + queryQuizList);
        arrayList = ApplicationUtil.getInstance().selectListFromQuery(queryQuizList, context);
        return arrayList;
    }

    /**
     * Splits a '|||'-joined string into names. Worked: 'a.pdf|||b.png' gives [a.pdf, b.png], and
     * 'a.pdf' gives [a.pdf]. Null or an empty string gives null, so callers must check for null.
     * String.split drops trailing empty pieces, so 'a.pdf|||' gives [a.pdf].
     */
    public ArrayList<String> getFileNames(String inputNames) throws Exception {
        ArrayList<String> fileNames = null;

        String[] res = new String[1];
        if (inputNames != null && !inputNames.equals("")) {
            if (inputNames.contains("|||")) {
                // The pipes are escaped because split takes a regular expression. There, a bare |
                // means alternation, and '|||' would match the empty string and split between
                // every character.
                res = new String[inputNames.split("\\|\\|\\|").length];
                res = inputNames.split("\\|\\|\\|");
            } else {
                res[0] = inputNames;
            }
            // Copying into a new ArrayList makes the result resizable, unlike the fixed-size view
            // that Arrays.asList returns.
            fileNames = new ArrayList<>(Arrays.asList(res));
        }
        return fileNames;
    }

    /**
     * Lists the grade files of one assignment for one submitting user and wraps each row in a
     * TextRecordSeven. Mapping: file_url plus token goes to text1, file_size to text2, file_name
     * to text3, file_id to text4, and module_file_type to text7. No file type filter is applied,
     * so feedback and submission files both appear.
     */
    public ArrayList<TextRecordSeven> getGradeFiles(String serverId, String studentId) {
        TextRecordSeven textRecordSeventique;
        ArrayList<ArrayList<String>> arrayList;
        ArrayList<TextRecordSeven> textRecordSevenArrayList = new ArrayList<>();
        String safeServerId = serverId == null ? null : serverId.replace("'", "''");
        String safeStudentId = studentId == null ? null : studentId.replace("'", "''");
        // gf.submit_user_id ties each file to the student id passed in. Both ids are placed inside
        // quotes after their single quotes are doubled.
        String queryForFetchAssignmentFIle = "Select gf.file_url,gf.file_size,gf.file_name,gf.file_id,module_file_type from assignment_grade_files gf " +
                "where gf.assignment_server_id ='" + safeServerId + "' and gf.submit_user_id='" + safeStudentId + "'";
        arrayList = ApplicationUtil.getInstance().selectListFromQuery(queryForFetchAssignmentFIle, context);
        for (int i = 0; i < arrayList.size(); ++i) {
            textRecordSeventique = new TextRecordSeven();
            // Adds the token as an extra '&token=' query parameter after file_url.
            // ApplicationUtil.accessToken is read at call time for every row, so a null token is
            // appended as the text null.
            String fileUrl = arrayList.get(i).get(0) + "&token=" + ApplicationUtil.accessToken;
            textRecordSeventique.setText1(fileUrl);
            textRecordSeventique.setText2(arrayList.get(i).get(1));
            textRecordSeventique.setText3(arrayList.get(i).get(2));
            textRecordSeventique.setText4(arrayList.get(i).get(3));
            textRecordSeventique.setText7(arrayList.get(i).get(4));
            textRecordSevenArrayList.add(textRecordSeventique);
        }
        return textRecordSevenArrayList;
    }



    // ---- moved from TeacherGradeEntity.2.java ----


    /**
     * Builds the assignment and quiz grade lists for a course topic, choosing the
     * queries by activity type and by whether each item is current, upcoming or past.
     */
    public ArrayList<ArrayList<String>> getQuizAssignmentGradeList(long currentTime, String courseName, String topicId, String blockId, String activityType) throws Exception {
        // The returned list is quizAssignmentGradeList. On the assignment route it receives
        // present, future and past assignments. On the quiz route it receives present, future and
        // past quizzes. On the null-type route it receives all assignments, then all quizzes. The
        // other lists are staging areas that are copied in at the end of each route.
        ArrayList<ArrayList<String>> quizAssignmentGradeList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_assignment_Grade_PresentList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_assignment_Grade_PastList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizGradePresentList = new ArrayList<ArrayList<String>>();
        String querymoduleQuiz;
        String querymoduleAssignment;
        String querymodule;

        // quote the values that are placed inside SQL string literals
        courseName = courseName == null ? null : courseName.replace("'", "''");
        topicId = topicId == null ? null : topicId.replace("'", "''");
        blockId = blockId == null ? null : blockId.replace("'", "''");
        // The user id is quoted the same way after String.valueOf, so a null
        // ApplicationUtil.userId becomes the text null inside the literal.
        String userId = String.valueOf(ApplicationUtil.userId).replace("'", "''");

        // Three routes. First, activityType 'assignment' with a block id. Second, any other
        // non-null type with a block id, which is treated as quiz. Third, a null type, which lists
        // the whole topic's assignments and then its quizzes. A non-null type with a null blockId
        // runs no query and returns an empty list.
        if (activityType != null) {
            if ("assignment".equals(activityType)) {
                if (blockId != null) {
                    // APP_NAME 'teacher', in any case, picks queries that add grade.submit_user_id
                    // and a.id as their last columns, giving 34 columns, and that do not test
                    // blockmod.activity_type. The other branch requires activity_type 'assign' and
                    // ends at grade.timecreated, giving 32 columns. Readers that index rows by
                    // position must account for the width difference.
                    if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
                        // Present window: available_from <= currentTime <= available_till. The
                        // LEFT JOIN to block_module is scoped to the topic, but the WHERE test on
                        // blockmod.block_id removes rows that have no matching link, so only
                        // activities linked to this block remain. Column 0 is available_till,
                        // aliased assignment_end_date.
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
                        // Each SQL text is printed to standard output before it runs. The same
                        // logging step precedes most queries in this class.
                        System.out.println("the assignemnt present query is for assignemnt modulex----> " + querymoduleAssignment);
                        // Replaces the empty present list with the query result. The future result
                        // is appended to this same list next, so present items come before future
                        // ones.
                        quiz_assignment_Grade_PresentList = ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment, context);

                        // Future window: available_from strictly greater than currentTime. When
                        // available_from <= available_till, each item falls in exactly one window.
                        // Worked with from 100 and till 200: time 150 gives present, 50 gives
                        // future, and 250 gives past.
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
                        // The future rows are appended, not assigned, so the present rows fetched
                        // just before are kept ahead of them.
                        quiz_assignment_Grade_PresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment_future, context));

                        // Past window: available_till strictly below currentTime. The result goes
                        // into its own list and is appended after present and future once this
                        // branch finishes.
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
                        // Non-teacher present query. It uses the same window and block filter as
                        // the teacher one, plus blockmod.activity_type = 'assign', so only block
                        // links recorded as assignments count.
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

                        // Future counterpart of the non-teacher query, with the same 'assign'
                        // restriction and 32 columns ending at grade.timecreated.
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

                        // Past counterpart of the non-teacher query. Its result replaces
                        // quiz_assignment_Grade_PastList before that list is appended below.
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
                    // Final assignment order: present, then future, then past. Within each window,
                    // rows follow that query's ORDER BY on topic and then a.sequence.
                    quiz_assignment_Grade_PresentList.addAll(quiz_assignment_Grade_PastList);
                    quizAssignmentGradeList.addAll(quiz_assignment_Grade_PresentList);
                }
            } else {//for quiz query
                // Quiz route for any non-null activityType other than 'assignment'. Quizzes match
                // the topic through q.topic_id and the block through block_module rows with
                // activity_type 'quiz'.
                if (blockId != null) {
                    // Present quiz query with 23 columns. Column 0 is available_from, aliased
                    // quiz_start_date, and the last column is am.user_marks from assignment_marks
                    // keyed by the quiz server id. The qu.user_id filter limits rows to the
                    // signed-in user's quiz_user entries.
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
                    // Replaces quizGradePresentList with the present result. The future and past
                    // quiz rows are appended to the same list in that order.
                    quizGradePresentList = ApplicationUtil.getInstance().selectListFromQuery(querymodule, context);

                    // Future quizzes: q.available_from > currentTime, with the same user, course,
                    // topic and block filters as the present query.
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
                    // Past quizzes: q.available_till < currentTime. querymodule is reused only
                    // after the present result has already been read.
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
                    // Only quiz rows are returned on this route. No assignment query runs.
                    quizAssignmentGradeList.addAll(quizGradePresentList);
                }
            }
        } else {
            // Whole-topic assignment listing with no block filter. a.topic_server_id and
            // t.topic_server_id are both compared to topicId. Rows have 32 columns, and a.type
            // appears twice: at index 9 and again as the last column, index 31.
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
            // The topic's assignments gather in one list: present here, then future and past
            // appended below.
            quiz_assignment_Grade_PresentList = ApplicationUtil.getInstance().selectListFromQuery(querymodule, context);
            querymoduleAssignment = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name,a.type   FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                    "where  a.topic_server_id='" + topicId + "' and a.visible !=0 and au.user_id ='" + userId + "' " +
                    "and c.full_name='" + courseName + "'  AND a.available_from > '" + currentTime + "' " +
                    "AND t.topic_server_id = '" + topicId + "' " + "order by t.topic_server_id,a.sequence";
            System.out.println("the assignemnt future query is for assignment  module----> " + querymoduleAssignment);
            // Future assignments of the topic follow the present ones in the same list.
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
            // Past assignments are appended last, completing the present, future, past order.
            quiz_assignment_Grade_PresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymoduleAssignment_past, context));

            // Assignments are copied into the result before any quiz query runs. That fixes the
            // assignments-then-quizzes order of the returned list.
            quizAssignmentGradeList.addAll(quiz_assignment_Grade_PresentList);

            // Topic-wide present quiz query. It has the same 23 columns as the block route, ending
            // with am.user_marks, but it has no block_module join.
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
            // Replaces quizGradePresentList with present quizzes. Future and past quizzes follow.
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
            // Future quizzes of the topic are appended after the present ones.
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
            // Past quizzes are appended last.
            quizGradePresentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(querymodule, context));
            // Quizzes follow the assignments copied in earlier.
            quizAssignmentGradeList.addAll(quizGradePresentList);
        }
        return quizAssignmentGradeList;
    }



    // ---- moved from TeacherGradeEntity.3.java ----


    //Get teacher quiz assignment grade list by course - START
    public ArrayList<ArrayList<String>> getQuizAssignmentGradeListByCourse(long today, int course_server_id) throws Exception {

        // A single UNION lists every visible assignment together with the current user's visible
        // quizzes. Both halves have 19 columns, which the UNION requires. Positions carry
        // different fields per half: index 5 is a.server_id for assignments but q.mod_url for
        // quizzes, and index 10 is loc.is_access versus q.quiz_server_id.
        ArrayList<ArrayList<String>> quiz_list = new ArrayList<ArrayList<String>>();
        // a.visible is selected five times, at indexes 12 to 16, as filler so the assignment half
        // matches the quiz half in width. Only the quiz half is limited to the current user,
        // through quiz_user. UNION also removes duplicate rows across the two halves.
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

        // ORDER BY is appended after the whole compound SELECT, so it sorts the combined result
        // rather than the quiz half alone.
        presentQuery = presentQuery + " order by t.topic_server_id";

        // Prints the full union query before running it.
        System.out.println("quiz list is loaded  present query is for quiz module----> " + presentQuery);
        quiz_list = ApplicationUtil.getInstance().selectListFromQuery(presentQuery, context);

        return quiz_list;
    }
    //Get teacher quiz assignment grade list by course - END

    //Get teacher quiz assignment grade list for course - START
    public ArrayList<ArrayList<String>> getQuizAssignmentGradeListForTeacher(long today, String full_name, String topic_server_id, String block_id, String modulename) throws Exception {

        // escape quotes of the values placed inside SQL literals
        full_name = full_name == null ? null : full_name.replace("'", "''");
        topic_server_id = topic_server_id == null ? null : topic_server_id.replace("'", "''");
        block_id = block_id == null ? null : block_id.replace("'", "''");

        // Lists: assignment_list gathers assignments in present, future, past order, and quiz_list
        // is the result. The present, future and past split uses today in the same way as
        // getQuizAssignmentGradeList: from <= today <= till, from > today, and till < today.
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
        // Routes: modulename 'assignment' with a block id lists block assignments only. Any other
        // non-null modulename with a block id lists block quizzes only. A null modulename lists
        // the topic's assignments, then its quizzes. A non-null modulename with a null block_id
        // returns an empty list.
        if (modulename != null){
            if ("assignment".equals(modulename)){
                // Block assignment queries here do not test a.visible and do not restrict
                // blockmod.activity_type. They return 31 columns, from assignment_end_date at
                // index 0 to sub.mod_name at index 30.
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
                                    "a.available_from<='" + today + "' AND a.available_till>='" + today + "' AND " +
                                    "au.user_id ='" + ApplicationUtil.userId + "' " +
                                    "and c.full_name='" + full_name + "' " +
                                    " AND blockmod.block_id = '" + block_id + "' " +
                                    "order by t.topic_server_id,a.sequence";
                    System.out.println("the assignemnt present query is for assignemnt modulex----> " + presentAssignmentQuery);
                    // The present result is copied into assignment_list, so the future and past
                    // additions follow it.
                    assignment_present_list = ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context);
                    assignment_list.addAll(assignment_present_list);

                    // Future block assignments: available_from > today, limited to the user,
                    // course name, topic and block.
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
                                    " AND a.available_from > '" + today + "' " +
                                    " AND blockmod.block_id = '" + block_id + "' " +
                                    "order by t.topic_server_id,a.sequence";
                    System.out.println("the assignemnt future query is for assignment  module----> " + futureAssignmentQuery);
                    // The future result replaces its own staging list and is then appended to
                    // assignment_list.
                    assignment_future_list = ApplicationUtil.getInstance().selectListFromQuery(futureAssignmentQuery, context);
                    assignment_list.addAll(assignment_future_list);


                    // Past block assignments: available_till < today, with the same filters.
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
                                    " AND a.available_till < '" + today + "' " +
                                    "order by t.topic_server_id,a.sequence";
                    System.out.println("the assignemnt past query is for assignment  module----> " + pastAssignmentQuery);
                    assignment_past_list = ApplicationUtil.getInstance().selectListFromQuery(pastAssignmentQuery, context);
                    assignment_list.addAll(assignment_past_list);
                    // Only this branch copies assignments into quiz_list. The quiz branch below
                    // writes to quiz_list directly.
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
                            " AND q.available_from<='" + today + "' AND q.available_till>='" + today + "' " +
                            "order by t.topic_server_id, q.sequence";
                    System.out.println("the quiz present query is for quiz module----> " + presentQuizQuery);
                    // Present quizzes go straight into quiz_list. Future and past quizzes follow
                    // in that order.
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
                            " left JOIN block_module blockmod " +
                            "ON (blockmod.activity_id = q.quiz_server_id) " +
                            "WHERE c.full_name='" + full_name + "' and  q.topic_id='" + topic_server_id + "' " +
                            " AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                            "AND blockmod.block_id = '" + block_id + "' " +
                            "AND q.available_from > '" + today + "' " +
                            "order by t.topic_server_id, q.sequence";
                    System.out.println("the quiz future query is for quiz module----> " + futureQuizQuery);
                    // Future block quizzes are appended after the present ones.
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
                            " AND q.available_till < '" + today + "' " +
                            "order by t.topic_server_id, q.sequence";
                    System.out.println("the quiz past query is for quiz module----> " + pastQuizQuery);
                    // Past block quizzes are appended last.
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
                            " AND a.available_from<='" + today + "' AND a.available_till>='" + today + "' " +
                            "order by t.topic_server_id,a.sequence";
            System.out.println("the assignemnt present query is for assignemnt modulex----> " + presentAssignmentQuery);
            // Topic-wide route for a null modulename. Assignments are filtered by topic and course
            // name with no block_module join, and they accumulate in present, future, past order.
            assignment_present_list = ApplicationUtil.getInstance().selectListFromQuery(presentAssignmentQuery, context);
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
                            " AND a.available_from > '" + today + "' " +
                            "order by t.topic_server_id,a.sequence";
                            System.out.println("the assignemnt future query is for assignment  module----> " + futureAssignmentQuery);
            // Future topic assignments follow the present ones in assignment_list.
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
                            " AND a.available_till < '" + today + "' " +
                            "order by t.topic_server_id,a.sequence";
            System.out.println("the assignemnt past query is for assignment  module----> " + pastAssignmentQuery);
            // Past topic assignments complete assignment_list.
            assignment_past_list = ApplicationUtil.getInstance().selectListFromQuery(pastAssignmentQuery, context);
            assignment_list.addAll(assignment_past_list);

            // Assignments enter quiz_list before any quiz query runs.
            quiz_list.addAll(assignment_list);
            // Topic-wide present quiz query, 22 columns ending at c.full_name. No visibility test
            // is applied here.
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
                    " AND q.available_from<='" + today + "' AND q.available_till>='" + today + "' " +
                    " order by t.topic_server_id, q.sequence";
            System.out.println("the quiz present query is for quiz module----> " + presentQuizQuery);
            // Present quizzes are appended after all the assignments.
            quiz_present_list = ApplicationUtil.getInstance().selectListFromQuery(presentQuizQuery, context);
            quiz_list.addAll(quiz_present_list);
            // Future topic quizzes, also without a visibility test.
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
                    " AND q.available_from > '" + today + "' " +
                    "order by t.topic_server_id, q.sequence";
            System.out.println("the quiz future query is for quiz module----> " + futureQuizQuery);
            // Future quizzes follow the present quizzes.
            quiz_future_list = ApplicationUtil.getInstance().selectListFromQuery(futureQuizQuery, context);
            quiz_list.addAll(quiz_future_list);

            // Unlike the two quiz queries above, this one also requires t.visible other than 0,
            // q.visible equal to 1, and available_till below today. Like the other queries in this
            // method it reads today, which is placed inside quotes like the other values.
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
            // Past quizzes are appended last.
            quiz_past_list = ApplicationUtil.getInstance().selectListFromQuery(pastQuizQuery, context);
            quiz_list.addAll(quiz_past_list);
        }
        return  quiz_list;
    }
    //Get teacher quiz assignment grade list for course - END

    // ---- moved from TeacherGradeEntity.4.java ----




    public ArrayList<ArrayList<String>> getQuizAssignmentGradeListForTopic(long topicDiscussionCount, int courseId) throws Exception {

        // A UNION of the current user's visible assignments and visible quizzes for one course id
        // and the topic in mTopicId. Each half has 19 columns. In the assignment half, a.visible
        // fills indexes 14 to 16 and a.mod_name repeats at 17. The quiz half puts q.mod_name at 7
        // and qu.my_attempt at 8.
        ArrayList<ArrayList<String>> quizAssignmentStudentsDetailList = new ArrayList<>();
        quizAssignmentStudentsDetailList.clear();
        // mTopicId goes through sqlLiteral, which adds its own quotes, so it is concatenated
        // without extra ones. courseId is an int placed inside quotes. A null mTopicId becomes
        // 'null'.
        String assignment_query = "SELECT distinct a.name, a.available_from, a.available_till, a.description, a.type,a.server_id, a.topic_server_id, a.mod_name,  a.resubmitflag,au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message,a.visible,a.visible ,a.visible,a.mod_name ,t.topic_name    " + " FROM activities a join activities_users  au on (au. server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment') join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id ='" +
                ApplicationUtil.userId + "' and c.course_server_id='" + courseId + "' AND a.topic_server_id =" + sqlLiteral(mTopicId) + "union   " + "SELECT  distinct q.name, q.available_from, q.available_till,q.description,  q.type, q.mod_url,  q.total_attempt,q.mod_name, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback,  loc.module_name, loc.is_access, loc.lock_message, t.topic_server_id,q.course_id,q.topic_name , q.cmid    FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0 and c.course_server_id='" + courseId + "'  and qu.user_id = '" + ApplicationUtil.userId + "' and q.topic_id = " + sqlLiteral(mTopicId) + " AND q.visible =1  order by t.topic_server_id";
        System.out.println("quiz list is loaded  present query is for quiz module----> " + assignment_query);
        // The union result replaces the list and is returned as is.
        quizAssignmentStudentsDetailList = ApplicationUtil.getInstance().selectListFromQuery(assignment_query, context);

        return quizAssignmentStudentsDetailList;
    }

    // recent assignments and quizzes falling within the next 3 days
    public ArrayList<ArrayList<String>> getRecentQuizAssignmentGradeListByCourse(long topicDiscussionCount, int courseId) throws Exception {

        // Both window edges come from getCurrentUnixTime at call time, not from the method's
        // arguments.
        long assignment_current_time = ApplicationUtil.getCurrentUnixTime();
        // The window end is now plus 60*60*24*3 = 259200 seconds. Worked: a now of 1,000,000 gives
        // an end of 1,259,200.
        long current_date_time_plus_3day = (60 * 60 * 24 * 3) + assignment_current_time;

        ArrayList<ArrayList<String>> quizAssignmentStudentsDetailList = new ArrayList<>();
        quizAssignmentStudentsDetailList.clear();

        // Assignments qualify when open now and due within the window: available_from <= now and
        // now <= available_till <= end. They must also allow resubmission (resubmitflag '1') or be
        // unsubmitted, with is_submit, resubmitflag and submitstatus all '0'. Courses where
        // course_user shows the role 'studentview' are excluded.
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

        // Quizzes qualify when they start inside the window and are not of type 'practice'. They
        // must also have attempts left: total_attempt 0 passes every time, and otherwise
        // total_attempt must exceed my_attempt. Worked: 3 allowed and 2 used passes, while 3 used
        // does not. Both halves have 20 columns, ending with c.course_server_id.
        System.out.println("quiz list is loaded  present query is for quiz module----> " + assignment_query);
        // The union result replaces the list and is returned in topic order.
        quizAssignmentStudentsDetailList = ApplicationUtil.getInstance().selectListFromQuery(assignment_query, context);

        return quizAssignmentStudentsDetailList;
    }


    /**
     * Returns the current user's rows for one assignment in one course. Each row has 31 columns
     * covering grade, marks, submission and lock data, with available_till at index 0. Both ids go
     * through sqlLiteral, so they arrive quoted and escaped. Rows are ordered by available_till,
     * earliest first.
     */
    public ArrayList<ArrayList<String>> getSingleAssignmentDetail(String courseId, String assignmentId, String moduleType) throws Exception {
        String assignment_query = "SELECT distinct (a.available_till)assignment_end_date,a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name     FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id  and loc.module_name = a.mod_name)  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.course_server_id=" + sqlLiteral(courseId) + " and a.server_id = " + sqlLiteral(assignmentId) + " order by a.available_till ASC";
        return fetchAArrayList(assignment_query, context);
    }

    /**
     * Builds a Bundle describing one quiz for the current user. Only type 'quiz', in any case,
     * fills it. Any other type returns an empty Bundle, and a null type throws
     * NullPointerException at equalsIgnoreCase.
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

        // Quiz lookup by quizId and courseId, both quoted by sqlLiteral. Indexes read below: 1
        // name, 2 available_from, 3 available_till, 4 topic_name, 5 description, 6 quiz_server_id,
        // 7 topic_server_id, 9 type, 10 total_attempt, 11 my_attempt, 12 display_feedback, 18
        // cmid, 20 duration.
        String quiz_query = "SELECT  distinct (q.available_from)quiz_start_date,q.name,q.available_from,q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.duration, c.full_name FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left" +
                " join lock_module loc on(q.quiz_server_id =loc.lock_server_id " +
                " and loc.module_name = 'quiz')    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
                "  WHERE q.quiz_server_id=" + sqlLiteral(quizId) + " AND q.course_id=" + sqlLiteral(courseId) + " AND t.visible !=0  and qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1  order by q.available_from asc;";


        if (type.equalsIgnoreCase("quiz")) {
            // fetchAArrayList does not return null for this non-null query. A missing quiz
            // therefore yields an empty list rather than null.
            quizListBundle = fetchAArrayList(quiz_query, context);

            try {

                // Converts the raw from and till values with selectedDeviceTimeZone. If the first
                // parse fails, both strings stay empty. If only the second fails, only the end
                // string stays empty. Either way, the raw values still go into starttimestring and
                // endtimestring.
                start_date_time = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(quizListBundle.get(0).get(2)));
                end_date_time = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(quizListBundle.get(0).get(3)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the first row is read. With no rows, the get(0) calls inside the try are caught
            // and printed, but this get(0) throws IndexOutOfBoundsException to the caller.
            quizDataBundle.putString("quizpracticetype", quizListBundle.get(0).get(9));
            quizDataBundle.putString("quizid", quizListBundle.get(0).get(6));
            quizDataBundle.putString("quizname", quizListBundle.get(0).get(1));
            quizDataBundle.putString("quizdesc", quizListBundle.get(0).get(5));
            quizDataBundle.putString("quizstarttime", start_date_time);
            quizDataBundle.putString("quizendtime", end_date_time);
            quizDataBundle.putString("quizattemptallowed", quizListBundle.get(0).get(10));
            quizDataBundle.putString("quizmyattempt", quizListBundle.get(0).get(11));
            // In this query, index 20 is q.duration. Other quiz queries in the class put
            // calender_uri at that position.
            quizDataBundle.putString("quizduration", quizListBundle.get(0).get(20));
            quizDataBundle.putString("displayfeedback", quizListBundle.get(0).get(12));
            quizDataBundle.putString("quiztopicname", quizListBundle.get(0).get(4));
            quizDataBundle.putString("quizcmid", quizListBundle.get(0).get(18));
            quizDataBundle.putString("starttimestring", quizListBundle.get(0).get(2));
            quizDataBundle.putString("endtimestring", quizListBundle.get(0).get(3));
            // courseId comes from the argument, while topicId comes from the row's
            // t.topic_server_id at index 7, not from the topicId argument.
            quizDataBundle.putString("courseId", courseId);
            quizDataBundle.putString("topicId", quizListBundle.get(0).get(7));
        }
        return quizDataBundle;
    }

    /**
     * Returns assignments, quizzes, or both, for all courses (courseId -1) or for one course.
     * 'assignmentLink' or 'quizLink' returns only that kind, in the query's available_from
     * descending order. Null or a single space returns both kinds, merged and sorted by
     * sortAssignmentQuizList. Any other value returns an empty list.
     */
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeList(long topicDiscussionCount, int courseId, String link_type) throws Exception {

        // All-course assignment query with 33 columns, ending in a.type and grade.str_grade.
        // Column 0 is available_till, which becomes the sort key when these rows are merged with
        // quizzes.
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

        // Single-course version of the assignment query. It adds c.course_server_id equal to
        // courseId and also matches activities_users on mod_name.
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

        // All-course quiz query with 23 columns: q.duration at 20 and am.user_marks at 22. Column
        // 0 is available_from, which becomes the sort key when these rows are merged with
        // assignments.
        String quizQueryAll = "SELECT  distinct (q.available_from)quiz_start_date,q.name,q.available_from,q.available_till, q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.duration, c.full_name, am.user_marks " +
                "FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left " +
                " join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   " +
                "join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                "LEFT join assignment_marks am on am.activity_server_id =q.quiz_server_id " +
                "WHERE  t.visible !=0  AND qu.user_id = '" + ApplicationUtil.userId + "' " +
                "AND q.visible =1  order by q.available_from desc";

        // Single-course quiz query with the same 23 columns and the same descending available_from
        // order.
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

        // The comparison with " " is exact. An empty string or two spaces therefore take the
        // link_type path and, matching neither name, produce an empty result.
        if (link_type != null && !link_type.equals(" ")) {     // for a particular module type (assignmentLink or quizLink)
            if (link_type.equalsIgnoreCase("assignmentLink")) {
                // -1 selects the query without a course filter. Any other id, including 0, selects
                // the per-course query.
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
            // The per-course pair goes through the same merge and sort as the all-course pair.
            allAssignmentQuizList = sortAssignmentQuizList(fetchAArrayList(assignmentQueryCourse, context), fetchAArrayList(quizQueryCourse, context));
        }

        // The combined list is assembled in a fixed order. Lists that are empty contribute
        // nothing, so in practice the result equals one of assignmentsList, quizzesList or the
        // merged list.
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
        // allAssignmentQuizList is null when sortAssignmentQuizList received two empty lists. This
        // null check turns that case into an empty result.
        if (allAssignmentQuizList != null && allAssignmentQuizList.size() > 0) {
            quizzesCombinedList.addAll(allAssignmentQuizList);
        }
        return quizzesCombinedList;
    }

    /**
     * Wraps the value in single quotes and doubles any inner quote, so O'Neil becomes 'O''Neil'.
     * String.valueOf turns null into the text null, so a null value yields 'null' rather than SQL
     * NULL. Callers concatenate the result without adding quotes of their own.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    // ---- moved from TeacherGradeEntity.5.java ----


    /* ------------------------ Sorting -------------------------------------- */
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListForTopic(long currentTime,int position) throws Exception {

        // Three windows for the assignments and quizzes of mTopicId: present (from <= currentTime
        // <= till), future (from > currentTime) and past (till < currentTime). Assignments gather
        // in activityData and quizzes in quizData, each in that window order. All assignments then
        // come before all quizzes.
        ArrayList<ArrayList<String>> activityData = new ArrayList<>();
        ArrayList<ArrayList<String>> quizData = new ArrayList<>();
        ArrayList<ArrayList<String>> allData = new ArrayList<>();

        // Both values are quoted by sqlEscapeString here rather than by quotes in the query text.
        // A null userId or mTopicId becomes 'null'.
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
        // These assignment queries join activities_users, activities_config and assignment_submit
        // on server_id only, and they join lock_module only with module_name 'assignment'. Rows
        // have 30 columns with a.name at index 0.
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
        // Present quiz rows have 21 columns ending at c.full_name and are limited to visible
        // quizzes in visible topics for the current user.
        quizData = ApplicationUtil.getInstance().selectListFromQuery(quizSQL,context);

        ArrayList<ArrayList<String>> activityFutureList =new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizFutureList     =new ArrayList<ArrayList<String>>();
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
        // Future assignments are fetched into their own list.
        activityFutureList =  ApplicationUtil.getInstance().selectListFromQuery(assignmentfutureSQL,context);
        // They are then appended to activityData after the present ones.
        activityData.addAll(activityFutureList);//activityfuturelist add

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
        // Future quizzes are fetched with the same 21 columns as the present quizzes.
        quizFutureList = ApplicationUtil.getInstance().selectListFromQuery(quizfutureSQL,context);
        quizData.addAll(quizFutureList);//quizfuturelist add

        ArrayList<ArrayList<String>> activityPastList =new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizPastList = new ArrayList<ArrayList<String>>();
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
        // Past assignments: available_till < currentTime.
        activityPastList  = ApplicationUtil.getInstance().selectListFromQuery(assignmentPastSQL,context);
        // Past assignments are appended last to activityData.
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

        // Past quizzes: available_till < currentTime.
        quizPastList = ApplicationUtil.getInstance().selectListFromQuery(quizPastSQL,context);
        quizData.addAll(quizPastList);//quizPastList add

        // Assignments come first, then quizzes. Neither half is re-sorted across windows.
        allData.addAll(activityData);//activitylist add
        allData.addAll(quizData);//quizlist add

        return allData;
    }
    /* ------------------------ Sorting -------------------------------------- */

    // ---- moved from TeacherGradeEntity.6.java ----


    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSqlValue(String value) {
        // Null passes through unchanged, and the callers then concatenate it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    // now is the reference time compared against available_from and available_till.
 public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListTeacher(long now,String course,String block)throws Exception{


        // assignmentList and quizList each grow across three phases (present, future, past) and
        // are joined with assignments first. course 'All', in any case, removes the course filter.
        // A null course or block throws NullPointerException at the first equalsIgnoreCase.
        ArrayList<ArrayList<String>> assignmentList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> totalList = new ArrayList<ArrayList<String>>();

        String query = "";
        String sql="";

		// The package check picks the teacher query set or the other set. It runs again on every
		// call and is stored in the shared field.
		isTeacherApp = ApplicationUtil.checkApplicationPackage(context);
		//present learning block
		if(course.equalsIgnoreCase("All")){
			// Teacher set: block 'block_quiz' skips the assignment queries, and 'block_assignment'
			// skips the quiz queries. Any other value runs both. Teacher quiz rows come from quiz
			// without quiz_user, so they are not limited to the current user, and they are ordered
			// by available_till ascending.
			if(isTeacherApp){

			    if(!block.equalsIgnoreCase("block_quiz")) {
                    // Present teacher assignments across all courses. Rows have 27 columns ending
                    // with au.submitted, au.graded, a.id and a.cmid, and edit_or_delete 'D' rows
                    // are excluded. Ordering by available_till puts the soonest deadline first.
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
                    // The present result replaces assignmentList. Later phases append to it.
                    assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
                }

                if(!block.equalsIgnoreCase("block_assignment")){
				     // Present teacher quizzes. Rows have 20 columns, with q.cmid at both 13 and
				     // 17, q.id at 18 and q.duration at 19.
				     sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
							"q.type, q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, " +
							"q.id , q.duration FROM   quiz q  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id " +
							"  WHERE  t.visible !=0 AND q.edit_or_delete != 'D' AND q.visible =1 AND q.available_from<='" + now + "' " +
							" AND q.available_till>='" + now + "' ORDER BY q.available_till ASC";

				    System.out.println("the quiz present query is for quiz for all module----> "+sql);
				    quizList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);
				    }

			}else{

                // The non-teacher set runs both kinds whatever block is. Assignment rows have 33
                // columns ending with au.submitted, au.graded and sub.submit_user_id, and they are
                // ordered by topic and then sequence.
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

                // Non-teacher present quizzes join quiz_user and lock_module. Rows have 22
                // columns, ending with a repeated q.cmid.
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

			// Course-filtered teacher branch. The assignment query matches c.full_name to the
			// course argument, while the quiz query matches it to mCourseName from construction.
			// Both values pass through escapeSqlValue.
			if(isTeacherApp){
                if(!block.equalsIgnoreCase("block_quiz")) {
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
                    // Present course assignments replace assignmentList, as in the all-course
                    // branch.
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


                // The non-teacher course branch filters by mCourseName, not by the course
                // argument. It joins users, config, grades, marks and submissions on server_id
                // alone, and lock rows named either 'assignment' or 'assign' match.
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
			// Future phase: the same branch layout as the present phase, with available_from >
			// now. Results are appended, so future items follow present ones within each list.
			if(isTeacherApp){
                if(!block.equalsIgnoreCase("block_quiz")) {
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
                    // Future teacher assignments are appended after the present ones.
                    assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));
                }
                if(!block.equalsIgnoreCase("block_assignment")){
                    // Future teacher quizzes keep the 20-column teacher layout and are not
                    // filtered by user.
                    sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                            "q.type, q.total_attempt,q.display_feedback, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name , q" +
                            ".cmid,  q.id , q.duration FROM   " +
                            "quiz q  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                            " WHERE  t.visible !=0 and q.edit_or_delete!= 'D' AND q.visible =1 AND q.available_from > '" + now + "' ORDER BY q.available_till ASC";
                    System.out.println("the quiz future query is for quiz All  module----> " + sql);
                    quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));
                 }

			}else{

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
                // Future non-teacher assignments are appended to assignmentList.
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
                    // Future teacher assignments for one course, again filtered by the course
                    // argument rather than mCourseName.
                    query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, " +
                            "a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id,  c.full_name, " +
                            "ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks,  sub.mod_name,au.submitted,au.graded , a.id , a.cmid " +
                            " FROM activities a  join activities_users au ON(au.server_id = a.server_id  and a.mod_name = au.mod_name)" +
                            " join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name = ac.mod_name)" +
                            " left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
                            "left join assignment_marks am ON (am.activity_server_id = a.server_id and a.mod_name = am.type) " +
                            "left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name)  left  " +
                            "join lock_module loc on (a.server_id =loc.lock_server_id and loc.module_name = a.mod_name)  " +
                            "join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id" +
                            "  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and a.edit_or_delete!= 'D' and c.full_name='" + escapeSqlValue(course) + "' " +
                            " AND a.available_from > '" + now + "' ORDER BY a.available_till ASC";
                    System.out.println("the assignemnt future query is for assignment  module----> " + query);
                    assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));
                }
				if(!block.equalsIgnoreCase("block_assignment")) {
                    // Future teacher quizzes for one course, filtered by mCourseName.
                    sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                            "q.type, q.total_attempt ,q.display_feedback,  q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id , q.duration" +
                            " FROM  quiz q  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                            " WHERE  t.visible !=0 and q.edit_or_delete!='D' and c.full_name='" + escapeSqlValue(mCourseName) + "' " +
                            " AND q.visible =1 AND q.available_from > '" + now + "' ORDER BY q.available_till ASC";
                    System.out.println("the quiz future query is for quiz module----> " + sql);
                    quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));
                }

			}else{
                // The split literal 'FROM a' + 'ctivities a' concatenates to 'FROM activities a'.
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
			// Past phase: available_till < now. Its rows are appended last to each list.
			if(isTeacherApp){

			    if(!block.equalsIgnoreCase("block_quiz")) {

                    // Past teacher assignments across all courses, excluding edit_or_delete 'D',
                    // soonest deadline first.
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
                    assignmentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));

                }
				if(!block.equalsIgnoreCase("block_assignment")) {

                    // Past teacher quizzes across all courses. No quiz_user join is applied, so
                    // rows are not per user.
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

                // Past non-teacher assignments across all courses, ordered by topic and then
                // sequence.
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

                    // The split literal 'FROM a' + 'ctivities a' again forms 'FROM activities a'.
                    // This query is filtered by the course argument.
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

                    // Past teacher quizzes for one course, filtered by mCourseName.
                    sql = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                            "q.type, q.total_attempt,q.display_feedback, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id, q.duration" +
                            " FROM  quiz q  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  " +
                            " WHERE  t.visible !=0 and q.edit_or_delete!='D'  and c.full_name='" + escapeSqlValue(mCourseName) + "' AND q.visible =1 AND  q.available_till < '" + now + "' ORDER BY q.available_till ASC";
                    System.out.println("the quiz past query is for quiz module----> " + sql);
                    quizList.addAll(ApplicationUtil.getInstance().selectListFromQuery(sql, context));

                }

			}else{

                // Past non-teacher assignments for mCourseName. Rows have 33 columns, like the
                // other non-teacher assignment queries.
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

                // Past non-teacher quizzes for mCourseName, 22 columns.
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
         totalList.addAll(quizList);

        return totalList;

	}





    // ---- moved from TeacherGradeEntity.7.java ----





    // collects the present, future and past activities and quizzes, in that order
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListTeacherReference(long currentTimeStamp, String courseFilterName, boolean isAssignmentFrag, String allCoursesStr_noneCourse) throws Exception {
        // Each of three phases picks a query by course filter and app type. The phases then
        // concatenate assignments (present, future, past) before quizzes. In teacher mode,
        // isAssignmentFrag true runs only assignment queries and false runs only quiz queries. In
        // non-teacher mode, assignment queries always run, while quiz queries still run only when
        // isAssignmentFrag is false.
        ArrayList<ArrayList<String>> assignment_moduleList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_moduleList = new ArrayList<ArrayList<String>>();
        String activityQuery="";
        String fromQuery;
        // The package check is repeated on every call and stored in the shared field.
        isTeacherApp = ApplicationUtil.checkApplicationPackage(context);
        // course names are placed inside quoted SQL literals
        String escapedCourseFilter = courseFilterName.replace("'", "''");
        // Two course values are used. escapedCourseFilter, from the argument, feeds the teacher
        // assignment queries. escapedCourseName, from mCourseName, feeds the quiz queries and the
        // non-teacher queries. A null mCourseName stays null and is concatenated as the text null,
        // and a null courseFilterName throws at replace.
        String escapedCourseName = mCourseName == null ? null : mCourseName.replace("'", "''");
        // The present phase compares with allCoursesStr_noneCourse, while the future and past
        // phases compare with the literal 'All'. Worked: with both arguments set to 'Everything',
        // present rows span all courses, but the later phases filter c.full_name = 'Everything'.
        if (courseFilterName.equalsIgnoreCase(allCoursesStr_noneCourse)) {

            if (isTeacherApp) {

                // Present teacher assignments across all courses: 27 columns ending with a.id and
                // a.cmid, excluding 'D' rows, soonest deadline first.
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
                // Assignment rows are fetched only for the assignment fragment. The query text is
                // still built and printed in either case.
                if (isAssignmentFrag)
                    assignment_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);
                // fromQuery is assigned in every branch before the fetch that follows this
                // if/else, so it is always set there.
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

                // Non-teacher present assignments run whatever isAssignmentFrag is. Rows have 33
                // columns and are joined on server_id alone.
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
                assignment_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);
                // Non-teacher present quizzes join quiz_user. Rows have 21 columns ending at
                // c.full_name.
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

                // Present teacher assignments for the filtered course, matched on c.full_name
                // against escapedCourseFilter.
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

                // Present teacher quizzes for mCourseName, 20 columns, with no per-user join.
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

                // Non-teacher present assignments for mCourseName, with lock rows named
                // 'assignment' or 'assign'.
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

                // Non-teacher present quizzes for mCourseName and the current user.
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
        // One quiz fetch serves whichever present branch built fromQuery. It is skipped for the
        // assignment fragment.
        if (!isAssignmentFrag)
            quiz_moduleList = ApplicationUtil.getInstance().selectListFromQuery(fromQuery, context);
        ArrayList<ArrayList<String>> assignment_future_moduleList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_future_moduleList = new ArrayList<ArrayList<String>>();
        // Future phase. Every branch uses available_from > currentTimeStamp.
        if (courseFilterName.equalsIgnoreCase("All")) {

            if (isTeacherApp) {

                // This teacher query joins on server_id only and lists the same columns in the
                // same order as the teacher present and past queries, ending with a.id, a.cmid.
                // Rows are plain string
                // lists, so column positions, not names, carry the meaning for whatever reads
                // them. Keep each list's order when editing.
                activityQuery = "SELECT distinct a.name, a.available_from, a.available_till," +
                        "t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, " +
                        "a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, " +
                        "loc.lock_message,c.course_server_id,  c.full_name, ac.is_online_type," +
                        "ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, " +
                        "sub.mod_name,au.submitted,au.graded , a.id , a.cmid  " +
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

                // Future teacher quizzes across all courses, excluding 'D' rows, soonest deadline
                // first.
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

                // Future non-teacher assignments across all courses, 33 columns.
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
                // Non-teacher future assignments are fetched without regard to isAssignmentFrag.
                assignment_future_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);
                // Future non-teacher quizzes for the current user, 21 columns.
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

                // Future teacher assignments for escapedCourseFilter. These joins also match on
                // mod_name.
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
                        "a.mod_name)  join topic t on t.topic_server_id=a.topic_server_id join course " +
                        "c on c.course_server_id=t.course_server_id  where a.visible !=0 and " +
                        "au.user_id ='" + ApplicationUtil.userId + "' and a.edit_or_delete!= 'D'" +
                        " and c.full_name='" + escapedCourseFilter + "'  AND a.available_from > '" +
                        currentTimeStamp + "' ORDER BY a.available_till ASC";
                System.out.println("the assignemnt future query is for assignment  module----> " + activityQuery);
                if (isAssignmentFrag)
                    assignment_future_moduleList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);

                // Future teacher quizzes for escapedCourseName.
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

                // Future non-teacher assignments for escapedCourseName.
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

                // Future non-teacher quizzes for escapedCourseName and the current user.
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

        // The quiz fetch is again skipped for the assignment fragment.
        if (!isAssignmentFrag)
            quiz_future_moduleList = ApplicationUtil.getInstance().selectListFromQuery(fromQuery, context);
        // Future rows are appended now, so each list stays in present-then-future order before the
        // past phase.
        assignment_moduleList.addAll(assignment_future_moduleList);
        quiz_moduleList.addAll(quiz_future_moduleList);
        ArrayList<ArrayList<String>> assignment_past_moduleList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quiz_past_moduleList = new ArrayList<ArrayList<String>>();
        // Past phase. Every branch uses available_till < currentTimeStamp.
        if (courseFilterName.equalsIgnoreCase("All")) {

            if (isTeacherApp) {

                // Past teacher assignments across all courses, excluding 'D' rows.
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

                // Past teacher quizzes across all courses.
                fromQuery = "SELECT  distinct q.name, q.available_from, q.available_till," +
                        "q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, " +
                        "q.type, q.total_attempt,q.display_feedback,q.course_id,q.resubmitflag,q.cmid," +
                        " q.mod_url, q.calender_uri, c.full_name, q.cmid, q.id , q.duration " +
                        " FROM  quiz q   join topic t on q.topic_id=t.topic_server_id join course c on" +
                        " t.course_server_id=c.course_server_id  " +
                        " WHERE  t.visible !=0  AND q.visible =1 AND  q.available_till < '" + currentTimeStamp + "' " +
                        "and q.edit_or_delete!= 'D' ORDER BY q.available_till ASC";

            } else {

                // Past non-teacher assignments across all courses.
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

                // Past non-teacher quizzes for the current user.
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

                // Past teacher assignments for escapedCourseFilter.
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

                // Past teacher quizzes for escapedCourseName.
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

                // Past non-teacher assignments for escapedCourseName.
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

                // Past non-teacher quizzes for escapedCourseName.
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

        if (!isAssignmentFrag)
            quiz_past_moduleList = ApplicationUtil.getInstance().selectListFromQuery(fromQuery, context);
        // Past rows go last. The result is all assignment rows, then all quiz rows. In teacher
        // mode one of the two halves is empty, depending on isAssignmentFrag.
        assignment_moduleList.addAll(assignment_past_moduleList);
        quiz_moduleList.addAll(quiz_past_moduleList);
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        list.addAll(assignment_moduleList);
        list.addAll(quiz_moduleList);
        return list;
    }



    // ---- moved from TeacherGradeEntity.8.java ----

    /**
     * Returns the present, future and past assignments of a topic followed by its present, future and past quizzes.
     * Without block id and module name the lists are filtered by course ("All" for every course), otherwise by block.
     */
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListTeacherTopic(long currentTime, String cousreName,
                                                                                     String topicId, String blockId, String moduleName) throws Exception {

        // Values are embedded in SQL string literals, so their quote characters are doubled.
        cousreName = escapeSqlLiteral(cousreName);
        // topicId and blockId are escaped the same way. Null values stay null and then appear as
        // the text null in the SQL.
        topicId = escapeSqlLiteral(topicId);
        blockId = escapeSqlLiteral(blockId);

        ArrayList<ArrayList<String>> presentAssignmentList = new ArrayList<>();
        ArrayList<ArrayList<String>> presentQuizList = new ArrayList<>();

        ArrayList<ArrayList<String>> futureAssignmentList = new ArrayList<>();
        ArrayList<ArrayList<String>> futureQuizList = new ArrayList<>();

        ArrayList<ArrayList<String>> pastAssignmentList = new ArrayList<>();
        ArrayList<ArrayList<String>> pastQuizList = new ArrayList<>();

        ArrayList<ArrayList<String>> assignmentGradeList = new ArrayList<>();
        ArrayList<ArrayList<String>> quizGradeList = new ArrayList<>();
        // The course route runs only when both moduleName and blockId are null. Otherwise,
        // moduleName 'assignment' lists block assignments, and any other value lists block
        // quizzes, including a null moduleName with a non-null blockId. The kind that is not
        // listed stays empty.
        if ((moduleName == null) && (blockId == null)) {
            // 'All' drops the c.full_name filter. On this route cousreName must be non-null, or
            // equalsIgnoreCase throws. Escaping does not change 'All', since it has no quote.
            if (cousreName.equalsIgnoreCase("All")) {

                // Present topic assignments across courses. Rows have 27 columns ending with a.id
                // and a.cmid, and 'D' rows are excluded. Joins use server_id only, and lock rows
                // named 'assignment' or 'assign' match.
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

                // Quiz rows on this route come from quiz without quiz_user. They have 20 columns
                // ending with q.cmid, q.id and q.duration, filtered by q.topic_id.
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

                // Present topic assignments for one course. Here the joins also match mod_name,
                // and lock rows must match a.mod_name.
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

                // Present topic quizzes for one course, filtered by c.full_name and q.topic_id.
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


            // Future window with the same course split. The variables reuse the present names but
            // hold future queries, and their results go into futureAssignmentList and
            // futureQuizList.
            if (cousreName.equalsIgnoreCase("All")) {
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

                // Future topic quizzes across all courses.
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
                // Future topic assignments for one course.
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

                // Future topic quizzes for one course.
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

            // Past window (available_till < currentTime), filling pastAssignmentList and
            // pastQuizList.
            if (cousreName.equalsIgnoreCase("All")) {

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

                // Past topic quizzes across all courses.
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
                // Past topic assignments for one course.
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

                // Past topic quizzes for one course.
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

            // Block route for assignments. block_module is joined on activity id, topic and
            // activity_type 'assign', and the WHERE test on blockmod.block_id keeps only linked
            // rows. Present, future and past each fill their own list, and the quiz lists stay
            // empty.
            if ("assignment".equals(moduleName)) {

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


                // Future block assignments: available_from > currentTime.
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

                // Past block assignments: available_till < currentTime.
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
                // Block route for quizzes, with activity_type 'quiz' in the join and the same
                // three windows. The assignment lists stay empty.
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

                // Future block quizzes.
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


                // Past block quizzes.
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

        // Assembly order: assignments present, future, past, then quizzes present, future, past.
        assignmentGradeList.addAll(presentAssignmentList);
        assignmentGradeList.addAll(futureAssignmentList);
        assignmentGradeList.addAll(pastAssignmentList);

        quizGradeList.addAll(presentQuizList);
        quizGradeList.addAll(futureQuizList);
        quizGradeList.addAll(pastQuizList);
        ArrayList<ArrayList<String>> sortedQuizAssignmentList = new ArrayList<>();
        sortedQuizAssignmentList.addAll(assignmentGradeList);
        sortedQuizAssignmentList.addAll(quizGradeList);

        return sortedQuizAssignmentList;
    }

    /**
     * Same rule as escapeSqlValue: it doubles quotes, so it's becomes it''s, and it passes null
     * through unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }



    // ---- moved from TeacherGradeEntity.9.java ----



	public ArrayList<ArrayList<String>> getSortedRecentQuizAssignmentGradeList(long presentTime,String moduleFiler) throws Exception {
		// The window is taken from getCurrentUnixTime at call time. presentTime is used only by
		// the course-specific quiz query further down.
		long futureTimeIs = ApplicationUtil.getCurrentUnixTime();

		// three days after now, in seconds
		long mTime		= 259200 + futureTimeIs;
		// single quotes doubled so the name cannot break out of the SQL literal
		String courseName = String.valueOf(mCourseName).replace("'", "''");


		// moduleFiler 'All', in any case, drops the course filter on the first assignment query.
		// Other values filter by mCourseName. A null moduleFiler throws at equalsIgnoreCase.
		ArrayList<ArrayList<String>> assignmentRecordsFuture = new ArrayList<ArrayList<String>>();
		String qryFuture = "";
		if(moduleFiler.equalsIgnoreCase("All"))
		{
			// Assignments that are open now, due within three days, and still actionable:
			// resubmitflag '1', or is_submit, resubmitflag and submitstatus all '0'. studentview
			// course roles are excluded. Worked with now 1,000,000: from 900,000 and till
			// 1,200,000 qualifies, while till 1,300,000 does not because it exceeds 1,259,200.
			qryFuture = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus " +
					",loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, " +
					"am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
					"sub.submit_id,sub.status, sub.mod_name   " +
					" FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
					"left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name)" +
					" left join assignment_submit sub ON (sub.server_id = a.server_id)  " +
					"left join lock_module loc on(a.server_id =loc.lock_server_id  and (loc.module_name = 'assignment'OR loc.module_name = 'assign')) " +
					"  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id) " +
					" where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId
					+
					"' AND  ((a.available_till >=  '" + futureTimeIs + "' AND a.available_till<='"+mTime+"') AND (a.available_from <=  '" + futureTimeIs + "')) " +
					"AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0' AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			System.out.println("the assignemnt present query is for assignment all module----> "+qryFuture);
			assignmentRecordsFuture = ApplicationUtil.getInstance()
					.selectListFromQuery(qryFuture, context);
		}
		else
		{
			// The same assignment filter for the course named by mCourseName.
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
					"join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id) " +
					" where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId
					+
					"' and c.full_name='"+courseName+"' AND  ((a.available_till >=  '" + futureTimeIs + "' AND a.available_till<='"+mTime+"') AND (a.available_from <=  '" + futureTimeIs + "')) " +
					"AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0'  AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			System.out.println("the assignemnt present query is for assignemnt module----> "+qryFuture);
			assignmentRecordsFuture = ApplicationUtil.getInstance()
					.selectListFromQuery(qryFuture, context);
		}


		ArrayList<ArrayList<String>> quizRecordsPresent = new ArrayList<ArrayList<String>>();
		String qryPresent = "";
		// The second block adds assignments that are not yet open, and it adds quizzes.
		if(moduleFiler.equalsIgnoreCase("All"))
		{
			// Assignments not yet open (available_from > now) but due within the window. They are
			// appended after the open ones.
			qryFuture = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
					"loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedback" +
					"comment , grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
					"sub.submit_id,sub.status, sub.mod_name    FROM activities a join activities_users au ON(au.server_id = a.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) " +
					"left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
					"left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id) " +
					" left  join lock_module loc on(a.server_id =loc.lock_server_id and (loc.module_name = 'assignment'OR loc.module_name = 'assign')) " +
					" join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id) where a.visible !=0 and au.user_id ='"
					+ ApplicationUtil.userId + "' AND  ((a.available_till >=  '" + futureTimeIs + "' AND a.available_till<='" + mTime + "') AND (a.available_from >  '" + futureTimeIs + "')) AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0'" +
					" AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			System.out.println("the assignemnt future query is for assignment all module----> " + qryFuture);


			assignmentRecordsFuture.addAll(ApplicationUtil
					.getInstance().selectListFromQuery(qryFuture, context));

			// Even in the 'All' branch, quizzes filter by courseName. They must start within the
			// window, must not be 'practice', and must have attempts left, where a total_attempt
			// of 0 always passes.
			qryPresent = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name," +

					"q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt," +
					"q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id," +
					"q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
					"left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' ) " +
					" join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id)   " +
					"WHERE  t.visible !=0  " +
					"and c.full_name='" + courseName + "'  AND qu.user_id = '"
					+ ApplicationUtil.userId + "'  AND q.visible =1 AND q.available_from >=  '" + futureTimeIs + "' AND q.available_from<='"+mTime+"' AND q.type !='practice"
					+ "' AND cu.user_role !='studentview"
					+ "' AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id, q.sequence";
			System.out.println("the quiz future query is for quiz All  module----> "+qryPresent);
			quizRecordsPresent = ApplicationUtil
					.getInstance().selectListFromQuery(qryPresent, context);

		}
		else
		{
			// Course version: not-yet-open assignments due within the window, appended after the
			// open ones.
			qryFuture = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus," +
					"loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type," +
					" am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby," +
					"sub.submit_id,sub.status, sub.mod_name     FROM activities a  join activities_users au ON(au.server_id = a.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) left JOIN " +
					"assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and a.mod_name = grade.mod_name) " +
					"left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) " +
					"left join assignment_submit sub ON (sub.server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id and " +
					"(loc.module_name = 'assignment'OR loc.module_name = 'assign') ) " +
					" join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id)  where a.visible !=0 " +
					"and au.user_id ='" + ApplicationUtil.userId +
					"' and c.full_name='"+courseName+"' AND  ((a.available_till >=  '" + futureTimeIs + "' AND a.available_till<='"+mTime+"') AND (a.available_from >  '" + futureTimeIs + "')) " +
					"AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0'  AND au.submitstatus ='0' )) AND cu.user_role !='studentview"
					+
					"' order by t.topic_server_id,a.sequence";
			System.out.println("the assignemnt future query is for assignment  module----> "+qryFuture);
			assignmentRecordsFuture.addAll(ApplicationUtil
					.getInstance().selectListFromQuery(qryFuture, context));


			// The course branch's quiz query uses presentTime instead of the window. It returns
			// every visible quiz of the course that starts after presentTime, with no practice,
			// attempt or role filter.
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
			quizRecordsPresent = ApplicationUtil
					.getInstance().selectListFromQuery(qryPresent, context);

		}

		// Assignments come first, then quizzes.
		ArrayList<ArrayList<String>> quizAssignmentRecordsFuture = new ArrayList<ArrayList<String>>();
		quizAssignmentRecordsFuture.addAll(assignmentRecordsFuture);
		quizAssignmentRecordsFuture.addAll(quizRecordsPresent);
		return quizAssignmentRecordsFuture;
	}


	/**
	 * Uses the same 19-column UNION as getQuizAssignmentGradeListByCourse: every visible
	 * assignment, padded with repeated a.visible, plus the user's visible quizzes, ordered by
	 * topic.
	 */
	public ArrayList<ArrayList<String>> getStudentGradeList(long presentTime,String moduleFiler) throws Exception {
		ArrayList<ArrayList<String>> assignmentRecordsPresent = new ArrayList<ArrayList<String>>();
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
		assignmentRecordsPresent = ApplicationUtil
				.getInstance().selectListFromQuery(query, context);
		return assignmentRecordsPresent;
	}

	/**
	 * Returns the submissions of one assignment and module name, joined with the activity, grade
	 * detail, topic and marks. Rows have 24 columns: s.status appears at 4 and again at 21, and
	 * str_grade is at 22. Rows are not restricted to one user. Null ids become the text 'null'.
	 */
	public ArrayList<ArrayList<String>> getSubmissionList(String assignmentServerId, String modName)throws Exception {

		ArrayList<ArrayList<String>> submissionList = new ArrayList<ArrayList<String>>();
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
		submissionList = ApplicationUtil.getInstance().selectListFromQuery(
				query,
				context);
		return submissionList;
	}


	/**
	 * Returns one submission, identified by assignment, submit id, module name and submitting
	 * user. Grade detail joins on assignment and submit_user_id, so only that user's grade
	 * attaches. Rows have 32 columns ending with c.full_name, is_online_type and is_file_type.
	 */
	public ArrayList<ArrayList<String>> getSubmissionListTeacher(String assignmentServerId,String submitId,String submitUserId, String modName)throws Exception {

		ArrayList<ArrayList<String>> submissionList = new ArrayList<ArrayList<String>>();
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
		submissionList = ApplicationUtil.getInstance().selectListFromQuery(
				query,
				context);
		return submissionList;
	}

	/**
	 * Builds a FileChooseDto for each submission file name of the assignment and module. Its path
	 * joins storagePath, FOLDER_NAME, 'content' and the file name with File.separator, so
	 * report.pdf ends up under the content folder.
	 */
	public ArrayList<FileChooseDto> getSubmitedFile(String assignmentServerId, String submitUserId, String modName) {
		ArrayList<FileChooseDto> fileChooseDtoList = new ArrayList<>();
		String query = "Select file_name from assignment_grade_files where assignment_server_id ='" +
				String.valueOf(assignmentServerId).replace("'", "''") + "' and module_file_type='submission' and mod_name='"+String.valueOf(modName).replace("'", "''")+"'";
		ArrayList<ArrayList<String>> submitFileList = ApplicationUtil.getInstance()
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


	/**
	 * Returns the text of the last row the query yields for that assignment and module, or null
	 * when there are no rows. The loop overwrites mSubmitText once per row.
	 */
	public String getSubmitedText(String assignmentServerId, String submitUserId, String modName) {
		ArrayList<ArrayList<String>> submitTextList = new ArrayList<ArrayList<String>>();
		String query = "Select text from assignment_submit where server_id ='" + String.valueOf(assignmentServerId).replace("'", "''") + "' " +
				"and mod_name='"+String.valueOf(modName).replace("'", "''")+"'";
		submitTextList = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		String mSubmitText = null;
		for(int i=0;i<submitTextList.size();i++)
			mSubmitText = submitTextList.get(i).get(0);

		return mSubmitText;
	}


	/**
	 * The context parameter shadows the field, so this query uses the caller's context. Each row
	 * holds course_server_id, course_teacher_id, teacher, the latest message time involving the
	 * teacher, and full_name.
	 */
	public ArrayList<ArrayList<String>> getTeacherNameList(String course_server_id, Context context)
			throws Exception {
		ArrayList<ArrayList<String>> chatList = new ArrayList<ArrayList<String>>();

		// As a scalar subquery in SQLite, the inner SELECT yields its first row, and ORDER BY DESC
		// makes that the newest timecreated. With no messages it is NULL.
		String query = "SELECT c.course_server_id, c.course_teacher_id, c.teacher, " +
				"(SELECT mi.timecreated  FROM message_inbox mi WHERE ( mi.useridfrom = c.course_teacher_id OR " +
				"mi.useridto = c.course_teacher_id )  ORDER BY  mi.timecreated DESC  ) AS timecreated," +
				"c.full_name FROM course c WHERE (c.course_server_id ='" + String.valueOf(course_server_id).replace("'", "''")
				+ "') ";
		chatList = ApplicationUtil.getInstance().selectListFromQuery(query,
				context);
		return chatList;
	}

	/**
	 * Reads avg_marks for the activity and parses it as an int. No row gives 0. A value such as
	 * '75.5', or a null, makes Integer.parseInt throw NumberFormatException, which reaches the
	 * caller.
	 */
	public Integer getUserProgress(String activity_server_id)throws Exception {
		int averageGrade = 0;
		String query = "Select avg_marks from assignment_marks where activity_server_id='"+String.valueOf(activity_server_id).replace("'", "''")+"'";
		ArrayList<ArrayList<String>> courseList = new ArrayList<ArrayList<String>>();
		courseList = ApplicationUtil.getInstance().selectListFromQuery(
				query,
				context);
		if(courseList!=null && !courseList.isEmpty())
			averageGrade = Integer.parseInt(courseList.get(0).get(0));
		return averageGrade;
	}

	/**
	 * Leaves every field at its default, so context, course name and topic are all null.
	 */
	public TeacherGradeEntity() {
	}

	/**
	 * Stores the course name and prints it before and after the assignment. Context and topic stay
	 * null.
	 */
	public TeacherGradeEntity(String intValue,
                              int mCourse) {
		System.out.println("course list called  name is entity list is--->" + intValue);
		this.mCourseName = intValue;
		System.out.println("course name is entity list now--->" + mCourseName);

	}

	/**
	 * Sets the context only. Course name and topic stay null.
	 */
	public TeacherGradeEntity(Context mActivity) {
		this.context = mActivity;
	}

	/**
	 * Sets the course name and the context, the pair read by the course-filtered queries.
	 */
	public TeacherGradeEntity(String intValue,
                              int mCourse,
                              Context context2) {
		System.out.println("course list called  name is entity list is--->" + intValue);
		this.mCourseName = intValue;
		System.out.println("course name is entity list now--->" + mCourseName);
		this.context  = context2;

	}

	/**
	 * Overload with three strings. It lists submission files of one assignment and module name and
	 * maps columns 0 to 5 to the url plus token, size, name, id, assignment id and module name on
	 * TextRecordSeven. Rows are not limited to one user.
	 */
	public ArrayList<TextRecordSeven> getGradeFiles(String assignmentServerId, String submitUserId, String modName) {
		ArrayList<TextRecordSeven> fileChooseDtoList = new ArrayList<>();
		String query = "Select gf.file_url,gf.file_size,gf.file_name,gf.file_id," +
				"gf.assignment_server_id,gf.mod_name from assignment_grade_files gf where " +
				"gf.assignment_server_id ='" +
				String.valueOf(assignmentServerId).replace("'", "''") + "' and gf.mod_name='" + String.valueOf(modName).replace("'", "''") + "' and module_file_type='submission'";


		ArrayList<ArrayList<String>> submitFileList = ApplicationUtil.getInstance()
				.selectListFromQuery(query, context);
		for(int i =0;i<submitFileList.size();i++)
		{
			TextRecordSeven textRecord = new TextRecordSeven();

			// Like the other overload, it appends the current access token as an '&token='
			// parameter.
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

	/**
	 * Sets the course name and topic id without a context.
	 */
	public TeacherGradeEntity(String intValue,
                              int mCourse,
                              String value) {
		System.out.println("course list called  name is entity list is--->" + intValue);
		this.mCourseName = intValue;
		mTopicId = value;
		System.out.println("course name is entity list now--->" + mCourseName);

	}

	/**
	 * Full setup: course name, topic id and context, which covers every field the query methods
	 * read.
	 */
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
