package com.talbevel.app.entities;

import android.content.Context;
import com.talbevel.app.bean.TextRecordSeven;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class TeacherGradeEntity {

    private String mTopicId;
    private boolean isTeacherApp;
    private String mCourseName;
    Context context;

    public TeacherGradeEntity(String mTopicId) {
        this.mTopicId = mTopicId;

    }



    private ArrayList<ArrayList<String>> fetchAArrayList(String query, Context context) {
        ArrayList<ArrayList<String>> response = new ArrayList<>();
        // An empty list, never null, is returned when the query is null or a single space.
        if (query != null && !query.equalsIgnoreCase(" ")) {
            response = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        }
        return response;
    }



    /**
     * Returns null when both lists are empty; otherwise assignments then quizzes, before sorting.
     */
    private ArrayList<ArrayList<String>> sortAssignmentQuizList(ArrayList<ArrayList<String>> assignmentList, ArrayList<ArrayList<String>> quizList) {
        ArrayList<ArrayList<String>> newAssignmentList = null;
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
        if (newAssignmentList != null && newAssignmentList.size() > 0) {
            // descending order by the first column
            Collections.sort(newAssignmentList, new Comparator<ArrayList<String>>() {
                @Override
                public int compare(ArrayList<String> s1, ArrayList<String> s2) {

                    // Plain string comparison, reversed, so "9" sorts before "10" and "10" before
                    // "1".
                    int compactResult = s2.get(0).compareTo(s1.get(0));

                    return compactResult;
                }
            });
        }
        return newAssignmentList;
    }

    public void deleteAssignmentTeacher(String moduleServerId) {
        // Single quotes are doubled so the id stays inside its SQL string literal; a null id is
        // concatenated as the text null.
        String safeModuleServerId = moduleServerId == null ? null : moduleServerId.replace("'", "''");
        // The activity row is only flagged 'D', not removed, while its block_module links are
        // deleted outright.
        String query1 = "UPDATE activities set edit_or_delete='D' where server_id='" + safeModuleServerId + "'";
        String query2 = "DELETE FROM block_module where activity_id='" + safeModuleServerId + "'";
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        dbAdapter.executeQuery(query1);
        dbAdapter.executeQuery(query2);
    }

    public void deleteLiveClassTeacher(String moduleServerId) {
        String safeModuleServerId = moduleServerId == null ? null : moduleServerId.replace("'", "''");
        String query1 = "UPDATE training_data set edit_or_delete='D' where training_cmid='" + safeModuleServerId + "'";
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        dbAdapter.executeQuery(query1);
    }


    public void deleteQuizTeacher(String moduleServerId) {
        String safeModuleServerId = moduleServerId == null ? null : moduleServerId.replace("'", "''");
        // Quiz rows are flagged 'D' like activities, and their block_module links are removed by
        // the same activity_id.
        String query1 = "UPDATE quiz set edit_or_delete='D' where quiz_server_id='" + safeModuleServerId + "'";
        String query2 = "DELETE FROM block_module where activity_id='" + safeModuleServerId + "'";
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        dbAdapter.executeQuery(query1);
        dbAdapter.executeQuery(query2);
    }

    public ArrayList<ArrayList<String>> getFeedbackList(String serverId) throws Exception {

        ArrayList<ArrayList<String>> arrayList = new ArrayList<>();
        String safeServerId = serverId == null ? null : serverId.replace("'", "''");
        String queryQuizList = "SELECT  file_id, file_name, file_size from assignment_grade_files where assignment_server_id = '" + safeServerId + "' and   module_file_type = 'feedback'";
        System.out.println("quiz list is loaded  present query is for quiz module----> " + queryQuizList);
        arrayList = ApplicationUtil.getInstance().selectListFromQuery(queryQuizList, context);
        return arrayList;
    }

    public ArrayList<String> getFileNames(String inputNames) throws Exception {
        // Stays null when the input is null or empty, so callers must check for null, not an empty
        // list.
        ArrayList<String> fileNames = null;

        String[] res = new String[1];
        if (inputNames != null && !inputNames.equals("")) {
            if (inputNames.contains("|||")) {
                // The separator is escaped because '|' is regex alternation; split drops trailing
                // empty parts, so "a|||b|||" gives [a, b].
                res = new String[inputNames.split("\\|\\|\\|").length];
                res = inputNames.split("\\|\\|\\|");
            } else {
                res[0] = inputNames;
            }
            fileNames = new ArrayList<>(Arrays.asList(res));
        }
        return fileNames;
    }

    public ArrayList<TextRecordSeven> getGradeFiles(String serverId, String studentId) {
        TextRecordSeven textRecordSeventique;
        ArrayList<ArrayList<String>> arrayList;
        ArrayList<TextRecordSeven> textRecordSevenArrayList = new ArrayList<>();
        String safeServerId = serverId == null ? null : serverId.replace("'", "''");
        String safeStudentId = studentId == null ? null : studentId.replace("'", "''");
        String queryForFetchAssignmentFIle = "Select gf.file_url,gf.file_size,gf.file_name,gf.file_id,module_file_type from assignment_grade_files gf " +
                "where gf.assignment_server_id ='" + safeServerId + "' and gf.submit_user_id='" + safeStudentId + "'";
        arrayList = ApplicationUtil.getInstance().selectListFromQuery(queryForFetchAssignmentFIle, context);
        for (int i = 0; i < arrayList.size(); ++i) {
            textRecordSeventique = new TextRecordSeven();
            // Column order comes from the SELECT: url, size, name, id, type; the access token is
            // appended to the url with '&'.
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


}
