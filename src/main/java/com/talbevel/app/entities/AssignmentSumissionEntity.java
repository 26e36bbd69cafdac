/*
 * Reads assignment and quiz rows through ApplicationUtil.selectListFromQuery, where each row comes
 * back as a list of column strings, and records an assignment submission on the device. Every
 * query is built by string concatenation, and caller-supplied text passes through escapeSql first.
 * saveAssignmentSubmission copies its flags and communicators into the instance and packs the
 * submission into a UserProfile. It saves that record through DBAdapter, then either starts an
 * upload through PendingSyncScheduler or posts an offline-submission activity. Only the
 * two-argument constructor sets the server id that saving writes, and hitWebServiceResoponce
 * starts a grade sync and then broadcasts a UI refresh.
 */
package com.talbevel.app.entities;

import android.content.Context;
import android.content.Intent;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.background.PendingSyncScheduler;
import com.talbevel.app.bean.Assignment;
import com.talbevel.app.bean.FileChooseDto;
import com.talbevel.app.bean.TextRecordSeven;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.FileUploadFragmentCommunicator;
import com.talbevel.app.interfaces.ISubmitAssignment;
import com.talbevel.app.interfaces.OnlineTextFragmentCommunicator;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.AssignmentGradeDataSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.TeacherAssignmentGradeDataSyncService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Instances hold the query context plus the state of the latest saveAssignmentSubmission call. The
 * flag, mod name and communicator fields are overwritten on every save, so they describe only the
 * most recent submission.
 */
public class AssignmentSumissionEntity implements ISubmitAssignment {
    /**
     * Set from the onlineText argument at the start of each save. Together with isFileUpload it
     * picks the submission type string and which upload call runs.
     */
    private boolean isOnlineText;
    /**
     * Set from the fileUplaod argument on each save. When true, the selected file names are
     * recorded, and a file upload starts if the device is online.
     */
    private boolean isFileUpload;
    /**
     * Activity name from the latest save, written into the record's phone field, which the save
     * step labels as the mod name.
     */
    private String modName;
    /**
     * Assignment server id written into the saved record and into the offline notification. Only
     * the two-argument constructor assigns it, so it stays null with the other constructors.
     */
    private String mAssignmentServerId;
    /**
     * The submitted text is read from it only when it is non-null and isOnlineText is true;
     * otherwise the record gets an empty text.
     */
    private OnlineTextFragmentCommunicator onlineTextCommunicator;
    /**
     * Never read for data here. It only has to be non-null, with isFileUpload true, for the file
     * names from selectedList to be recorded.
     */
    private FileUploadFragmentCommunicator fileUploadCommunicator;
    /**
     * Recomputed from ApplicationUtil.checkApplicationPackage at the start of each refresh and
     * save, so the false default holds only until one of those runs. It picks the teacher or
     * learner sync service and the matching DBAdapter save method.
     */
    private boolean isTeacherApp = false;
    /**
     * Passed to every query and DBAdapter call; the refresh method uses its own context argument
     * instead. The no-argument constructor leaves it null.
     */
    private Context context;


    /**
     * Leaves every field at its default, including a null context and a null server id.
     */
    public AssignmentSumissionEntity(){}
    /**
     * The only constructor that sets the server id, so use it for instances that call
     * saveAssignmentSubmission.
     */
    public AssignmentSumissionEntity(String id, Context context){
        this.mAssignmentServerId=id;
        this.context= context;
    }

    /**
     * The Constructor
     *
     * @param context The android application context
     */
    public AssignmentSumissionEntity(Context context) {
        // The server id stays null here. The query methods and the refresh take their ids as
        // arguments and never read that field.
        this.context = context;
    }

    /**
     * Escapes single quotes so that a value can be placed inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside one SQL string literal; for example O'Brien
        // becomes O''Brien. A null comes back as null, and concatenating it into a query yields
        // the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * used to get Assignment Submit Details for a selected assignment,
     * selected via assignment server id
     *
     * @param assignmentId The server id of an assignment
     * @return array List of assignment details
     */
    public ArrayList<ArrayList<String>> getAssignmentSubmitDetails(String assignmentId) {
        // Joins the assignment to its per-user state, config, grade, marks, submission, lock,
        // topic and course rows. Every join up to the lock row also matches mod_name, so rows of
        // another module that share the server id are not mixed in. The left joins keep the
        // assignment when no grade, marks, submission or lock row exists, with no value in those
        // columns. No user filter is applied, so rows for every matching activities_users entry
        // can come back, and distinct drops only exact duplicates.
        String query;// The query string
        // Callers read the 30 columns by position. Positions 0 to 9 hold assignment fields, 10 and
        // 11 the per-user submit state, 12 to 14 the lock row, 16 to 19 and 26 the grade row, 20
        // the course name, and 27 to 29 the submission row. The same order is repeated in every
        // assignment query of this class, so a change must be made in all of them.
        query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name   FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)   join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id where a.server_id='" + escapeSql(assignmentId) + "'";
        // Returns the list exactly as the helper produced it, without any reshaping.
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * used to get Assignment Submitted file details for a selected assignment
     *
     * @param assignmentId The server id of an assignment,The mod name
     * @return TextRecordSeven object
     */
    public TextRecordSeven getAssignmentSubmitStatus(String assignmentId, String type, String mFileName) {
        // Returned even when nothing matches, so callers get a bean whose fields were never set
        // rather than null.
        TextRecordSeven bean = new TextRecordSeven();
        // The query string
        String query = "SELECT distinct status,file_name, file_url, file_size FROM assignment_grade_files where assignment_server_id ='" + escapeSql(assignmentId) + "' and mod_name='" + escapeSql(type) + "' and module_file_type='submission' and file_name='" + escapeSql(mFileName) + "'";
        ArrayList<ArrayList<String>> temp = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        ArrayList<String> colList1;
        // Maps status to text5, file_name to text3, file_url to text6 and file_size to text2. The
        // loop overwrites the bean for each row, so with two matching rows the bean ends up
        // holding only the second row's values.
        for (int n = 0; n < temp.size(); n++) {
            colList1 = temp.get(n);
            bean.setText6 (colList1.get(2));
            bean.setText5(colList1.get(0));
            bean.setText3( colList1.get(1));
            bean.setText2( colList1.get(3));
        }
        return bean;
    }

    /**
     * used to get Assignment Submitted file details for a selected assignment
     *
     * @param assignmentId The server id of an assignment,The mod name
     * @return TextRecordSeven object
     */
    public TextRecordSeven getAssignmentSubmitStatus1(String assignmentId, String type, String mFileName) {
        // Uses the same bean layout as getAssignmentSubmitStatus, but the row comes from the
        // activities table: status goes to text5, filename to text3, fileurl to text6 and
        // contentsize to text2.
        TextRecordSeven bean = new TextRecordSeven();
        // The query string
        String query1 = "SELECT distinct status,filename, fileurl, contentsize FROM activities where server_id ='" + escapeSql(assignmentId) + "' and mod_name='" + escapeSql(type) + "' and mod_name='assign' and filename='" + escapeSql(mFileName) + "'";
        // The query requires mod_name to equal both type and 'assign', so only a type of "assign"
        // can match. Any other type leaves the bean unset.
        ArrayList<ArrayList<String>> temp1 = ApplicationUtil.getInstance().selectListFromQuery(query1, context);
        ArrayList<String> colList1;
        // As in the method above, each row overwrites the previous one, so the last matching row
        // wins.
        for (int n = 0; n < temp1.size(); n++) {
            colList1 = temp1.get(n);
            bean.setText6 (colList1.get(2));
            bean.setText5(colList1.get(0));
            bean.setText3( colList1.get(1));
            bean.setText2( colList1.get(3));
        }
        return bean;
    }

    /**
     * used to get Assignment Submitted file details for a selected file
     *
     * @param file_id The id of the submitted file
     * @return TextRecordSeven object
     */
    public TextRecordSeven getAssignmentSubmitStatusTeacher(String file_id) {
        // Teacher-side lookup by a single file id. Only three fields are filled, and text2 is
        // never set here.
        TextRecordSeven bean = new TextRecordSeven();
        // The query string
        String query = "SELECT distinct status,file_local_path,file_name  FROM assignment_grade_files where file_id='" + escapeSql(file_id) + "'";
        ArrayList<ArrayList<String>> temp = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        ArrayList<String> colList1;
        // Maps status to text5, file_local_path to text6 and file_name to text3; later rows
        // overwrite earlier ones.
        for (int n = 0; n < temp.size(); n++) {
            colList1 = temp.get(n);
            bean.setText6 (colList1.get(1));
            bean.setText5(colList1.get(0));
            bean.setText3( colList1.get(2));
        }
        return bean;
    }

    /**
     * used to get course Name From Assignment ID
     *
     * @param assignmentId The server id of an assignment
     * @return String object
     */
    public String getCourseNameFromAssignmentID(String assignmentId) throws Exception {
        // array list for the course name rows
        ArrayList<ArrayList<String>> courseName = new ArrayList<ArrayList<String>>();
        // Matches the activity's course column directly to the course server id, unlike the other
        // queries here, which reach the course through the topic.
        String query = "SELECT c.full_name from activities a JOIN course c on a.course = c.course_server_id where a.server_id= '" + escapeSql(assignmentId) + "'";
        courseName = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        String name = "";
        // A null or empty result leaves the empty-string default, so callers get "" rather than
        // null when the assignment or its course is missing.
        if (courseName != null && !courseName.isEmpty()) {
            ArrayList<String> temp;
            // Each row overwrites name, so the last row's full name is the one returned.
            for (int i = 0; i < courseName.size(); i++) {
                temp = courseName.get(i);
                name = temp.get(0);
            }
        }
        return name;
    }

    /**
     * used to build the local content paths for "|||" separated file names
     *
     * @param fileNames file Names string
     * @return ArrayList<FileChooseDto>, or null for an empty string
     */
    public ArrayList<FileChooseDto> getFileNamesPath(String fileNames) throws Exception {
        // For a null or empty input the result is null rather than an empty list, so callers must
        // check for null before iterating.
        ArrayList<FileChooseDto> selectedList = new ArrayList<>();// The array list
        // variable to hold one file entry
        FileChooseDto innerObj;
        // variable to hold the one file url
        String fileUrl;
        if (fileNames != null && !fileNames.equals("")) {
            // Every path joins the database root, the application folder and a content folder. The
            // separator is already at the end, so each name appends directly; a.pdf becomes root,
            // FOLDER_NAME, content and then a.pdf, joined with platform separators.
            String starPath = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator ;
            selectedList = new ArrayList<>();
            String file_names[] = new String[0];
            // The pipes are escaped in the split pattern because a bare pipe means alternation in
            // a regular expression. For "a.pdf|||b.png" the split gives two names. Java's split
            // drops trailing empty strings, so "a.pdf|||" gives one name, while a leading
            // separator yields an empty first name.
            if (fileNames.contains("|||")) {
                String file_names1[] = new String[fileNames.split("\\|\\|\\|").length];
                file_names1 = fileNames.split("\\|\\|\\|");
                file_names = file_names1;
            } else {
                // Without the three-pipe separator the whole string is one name, even if it
                // contains a single or double pipe.
                file_names = new String[1];
                file_names[0] = fileNames;
            }
            // Each name keeps its position and becomes one entry holding the bare name and its
            // full content path. This matches the "|||" join format that saveAssignmentSubmission
            // builds for file names.
            for (int i = 0; i < file_names.length; i++) {
                fileUrl = starPath + file_names[i];
                innerObj = new FileChooseDto();
                innerObj.setFileName(file_names[i]);
                innerObj.setFilePath(fileUrl);
                selectedList.add(innerObj);
            }
        }
        else{
            selectedList = null;
        }
        return selectedList;
    }

    /**
     * This query is used to get the grade details of an assignment for the current user
     *
     * @param assignmentId The server id of an assignment
     * @return ArrayList<ArrayList<String>>
     */
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeList(String assignmentId)  throws Exception {
        // Narrower than getAssignmentSubmitDetails in one way and wider in another. Rows are
        // limited to visible activities and to the user in ApplicationUtil.userId. The joins,
        // however, do not match mod_name, and the lock join accepts rows named either 'assignment'
        // or 'assign'.
        ArrayList<ArrayList<String>> tmpCount = new ArrayList<ArrayList<String>>();
        // Results are ordered by topic and then by activity sequence, in the same 30-column layout
        // as getAssignmentSubmitDetails.
        String query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name     FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id ) left join assignment_marks am ON (am.activity_server_id = a.server_id) left join assignment_submit sub ON (sub.server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id  and (loc.module_name = 'assignment'OR loc.module_name = 'assign'))  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and a.server_id='" + escapeSql(assignmentId) + "'  order by t.topic_server_id,a.sequence"; // The query
        tmpCount = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        return tmpCount;
    }

    /**
     * This query is used to get the current, upcoming and past assignments and quizzes of a topic
     *
     * @param index         the current time
     * @param jsonId        not used
     * @param topicServerId the server id of the topic
     * @return assignments followed by quizzes
     */
    public ArrayList<ArrayList<String>> getSortedQuizAssignmentGradeListForTopic(long index, int jsonId, String topicServerId) throws Exception {
        // Assignment and quiz rows are gathered into separate lists, so the result holds all
        // assignments before any quiz, whatever their times.
        ArrayList<ArrayList<String>> assignmentsList = new ArrayList<>();
        ArrayList<ArrayList<String>> quizesList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> assignmentRecentList = new ArrayList<ArrayList<String>>();
        // The query string
        String assignmentQuery1 = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status, sub.mod_name   FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)   join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "'  AND a.available_from<='" + index + "'  AND a.available_till>='" + index + "'  and t.topic_server_id ='" + escapeSql(topicServerId) + "'  order by t.topic_server_id,a.sequence"; // The query
        // The first window holds current items: available_from at or before index and
        // available_till at or after it. With index 1000, an assignment open from 900 to 1100
        // lands here.
        assignmentsList = ApplicationUtil.getInstance().selectListFromQuery(assignmentQuery1, context);
        // Quiz rows have 21 columns, not 30. Positions 0 to 8 and the lock columns at 12 to 14
        // line up with assignment rows, but the others differ in meaning. Quizzes also need a
        // visible topic and q.visible equal to 1, and the lock join accepts only rows named
        // 'quiz'.
        String query = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name"
                + " FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  AND qu.user_id = '" + ApplicationUtil.userId
                + "'  AND q.visible =1 AND q.available_from<='" + index + "'  AND q.available_till>='" + index + "' and t.topic_server_id ='" + escapeSql(topicServerId) + "' order by t.topic_server_id, q.sequence"; // The query
        quizesList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        assignmentRecentList = new ArrayList<ArrayList<String>>();
        assignmentRecentList = new ArrayList<ArrayList<String>>();
        String assignmentQuery2 = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment , grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status,sub.mod_name    FROM activities a join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name)  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' AND a.available_from > '" + index + "' and t.topic_server_id ='" + escapeSql(topicServerId) + "' order by t.topic_server_id,a.sequence";
        // The second window holds upcoming items, those with available_from after index. With
        // index 1000, an assignment opening at 1200 lands here.
        assignmentsList.addAll(ApplicationUtil.getInstance().selectListFromQuery(assignmentQuery2, context));
        // The query string
        String query1 = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name"
                + " FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0   AND qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1 AND q.available_from > '" + index + "' and t.topic_server_id ='" + escapeSql(topicServerId) + "' order by t.topic_server_id, q.sequence";
        quizesList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query1, context));
        assignmentRecentList = new ArrayList<ArrayList<String>>();
        assignmentRecentList = new ArrayList<ArrayList<String>>();
        String assignmentQuery4 = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status,sub.mod_name    FROM activities a  join activities_users au ON(au.server_id = a.server_id and au.mod_name = a.mod_name) join activities_config ac ON (ac.assignment_server_id = a.server_id and ac.mod_name = a.mod_name) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id and grade.mod_name = a.mod_name ) left join assignment_marks am ON (am.activity_server_id = a.server_id and am.type = a.mod_name) left join assignment_submit sub ON (sub.server_id = a.server_id and sub.mod_name = a.mod_name)  left  join lock_module loc on(a.server_id =loc.lock_server_id and a.mod_name = loc.module_name )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' AND  a.available_till < '" + index + "' and t.topic_server_id ='" + escapeSql(topicServerId) + "' order by t.topic_server_id,a.sequence";
        // The third window holds past items, those with available_till before index; with index
        // 1000, one closing at 800 lands here. Appending keeps the order current, upcoming, past
        // within each kind.
        assignmentsList.addAll(ApplicationUtil.getInstance().selectListFromQuery(assignmentQuery4, context));
        String query3 = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name"
                + " FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )     join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  AND qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1 AND  q.available_till < '" + index + "' and t.topic_server_id ='" + escapeSql(topicServerId) + "' order by t.topic_server_id, q.sequence"; // The query
        quizesList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query3, context));
        // Assignments are appended first and quizzes second, so the final order is current,
        // upcoming and past assignments, then current, upcoming and past quizzes. jsonId is never
        // read.
        assignmentRecentList.addAll(assignmentsList);
        assignmentRecentList.addAll(quizesList);
        return assignmentRecentList;
    }

    /**
     * This query is used to get the assignments and quizzes due within the next three days
     *
     * @param index      the current time
     * @param jsonId     not used
     * @param filterText the course full name, or "All" for every course
     * @return assignments followed by quizzes
     */
    public ArrayList<ArrayList<String>> getSortedRecentQuizAssignmentGradeList(long index, int jsonId, String filterText) throws Exception {
        // Neither index nor jsonId is read. The window always starts at the time returned by
        // ApplicationUtil.getCurrentUnixTime.
        ArrayList<ArrayList<String>> quizesList = new ArrayList<ArrayList<String>>();// The array list to hold the required data
        ArrayList<ArrayList<String>> assignmentRecentList = new ArrayList<ArrayList<String>>();
        // 259200 is 3 × 24 × 3600 seconds, so for a current time of 1,000,000 the window ends at
        // 1,259,200.
        long currentTime = ApplicationUtil.getCurrentUnixTime();
        // three days in seconds
        long afterConstrainTime = 259200L + currentTime;
        // The query string
        String query;
        // "All" is compared ignoring case, so "all" also selects every course; any other text must
        // equal a course full_name exactly. A null filterText throws NullPointerException here,
        // before any query runs.
        if (filterText.equalsIgnoreCase("All")) {
            // Selects open assignments due inside the window: available_from at or before now, and
            // available_till between now and three days later. Assignments with any
            // assignment_submit row holding a non-null submit_id are excluded, as are rows whose
            // joined course_user role is 'studentview'. With now at 1,000,000, one open since
            // 900,000 and due at 1,100,000 is kept.
            query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status,sub.mod_name    FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id ) left join assignment_marks am ON (am.activity_server_id = a.server_id) left join assignment_submit sub ON (sub.server_id = a.server_id)  left join lock_module loc on(a.server_id =loc.lock_server_id  and (loc.module_name = 'assignment'OR loc.module_name = 'assign'))   join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (cu.course_server_id = c.course_server_id) where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' " + "AND  ((a.available_till >=  '" + currentTime + "' AND a.available_till<='" + afterConstrainTime + "') AND (a.available_from <=  '" + currentTime + "')) AND a.server_id NOT IN (select server_id from assignment_submit where submit_id IS NOT NULL) AND cu.user_role !='studentview'  order by t.topic_server_id,a.sequence"; // The query
            assignmentRecentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        } else {
            // Same conditions as the All query, narrowed to one course by its full name.
            query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status,sub.mod_name     FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id ) left join assignment_marks am ON (am.activity_server_id = a.server_id) left join assignment_submit sub ON (sub.server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id  and (loc.module_name = 'assignment'OR loc.module_name = 'assign'))  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (cu.course_server_id = c.course_server_id) where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + escapeSql(filterText) + "' " + "AND  ((a.available_till >=  '" + currentTime + "' AND a.available_till<='" + afterConstrainTime + "') AND (a.available_from <=  '" + currentTime + "')) AND a.server_id NOT IN (select server_id from assignment_submit where submit_id IS NOT NULL) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence"; // The query
            assignmentRecentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        }
        // The second test on filterText adds items that have not opened yet but are still due
        // inside the window.
        if (filterText.equalsIgnoreCase("All")) {
            // Selects assignments not yet open, with available_from after now, that are due
            // between now and three days later. This All-branch query has no assignment_submit
            // exclusion, while the course-filtered query below does.
            query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment , grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status,sub.mod_name    FROM activities a join activities_users au ON(au.server_id = a.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id ) left join assignment_marks am ON (am.activity_server_id = a.server_id) left join assignment_submit sub ON (sub.server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id and (loc.module_name = 'assignment'OR loc.module_name = 'assign'))  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (cu.course_server_id = c.course_server_id) where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' " + "AND  ((a.available_till >=  '" + currentTime + "' AND a.available_till<='" + afterConstrainTime + "') AND (a.available_from >  '" + currentTime + "'))  AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence"; // The query
            assignmentRecentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));
            // Quizzes are chosen by opening time, not due time: available_from between now and
            // three days later, type not 'practice', and attempts still left. A total_attempt of 0
            // passes regardless of attempts made. Otherwise, with a total of 3, two attempts made
            // passes and three does not.
            query = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name"
                    + " FROM   quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  join course_user cu ON (cu.course_server_id =c.course_server_id)    WHERE  t.visible !=0    "
                    + "AND qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1 AND q.available_from >=  '" + currentTime + "' AND q.available_from<='" + afterConstrainTime + "' AND q.type !='practice' AND cu.user_role !='studentview' AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id, q.sequence"; // The query
            quizesList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        } else {
            // Same as the All query above for not-yet-open assignments, but narrowed to one
            // course, and it also excludes assignments with a submitted assignment_submit row.
            query = "SELECT distinct a.name, a.available_from, a.available_till,t.topic_name, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message,c.course_server_id, grade.grade, grade.gradedon, grade.feedbackcomment, grade.gradingstatus, c.full_name, ac.is_online_type,ac.is_file_type, am.user_marks, am.hightest_marks, am.avg_marks, grade.gradedby,sub.submit_id,sub.status,sub.mod_name     FROM activities a  join activities_users au ON(au.server_id = a.server_id) join activities_config ac ON (ac.assignment_server_id = a.server_id) left JOIN assignment_grade_detail grade ON (grade.assignment_server_id = a.server_id ) left join assignment_marks am ON (am.activity_server_id = a.server_id) left join assignment_submit sub ON (sub.server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id and (loc.module_name = 'assignment'OR loc.module_name = 'assign') )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (cu.course_server_id = c.course_server_id)  where a.visible !=0 and au.user_id ='" + ApplicationUtil.userId + "' and c.full_name='" + escapeSql(filterText) + "' " + "AND  ((a.available_till >=  '" + currentTime + "' AND a.available_till<='" + afterConstrainTime + "') AND (a.available_from >  '" + currentTime + "')) AND a.server_id NOT IN (select server_id from assignment_submit where submit_id IS NOT NULL) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence"; // The query
            assignmentRecentList.addAll(ApplicationUtil.getInstance().selectListFromQuery(query, context));
            // Same quiz conditions as the All branch, narrowed to one course by full name.
            query = "SELECT  distinct q.name, q.available_from, q.available_till,q.topic_name,q.description,q.quiz_server_id,t.topic_server_id,q.mod_name, q.type, q.total_attempt, qu.my_attempt,q.display_feedback, loc.module_name, loc.is_access, loc.lock_message, q.course_id,q.resubmitflag,q.cmid, q.mod_url, q.calender_uri, c.full_name"
                    + " FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id  join course_user cu ON (cu.course_server_id =c.course_server_id)    WHERE  t.visible !=0  and c.full_name='" + escapeSql(filterText) + "'  " + "AND qu.user_id = '" + ApplicationUtil.userId + "'  AND q.visible =1 AND q.available_from >=  '" + currentTime + "' AND q.available_from<='" + afterConstrainTime + "' AND q.type !='practice' AND cu.user_role !='studentview'" + " AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id, q.sequence"; // The query
            quizesList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        }
        // Quizzes follow all assignments in the returned list.
        assignmentRecentList.addAll(quizesList);
        return assignmentRecentList;
    }

    /**
     * used to refresh the activity page manually, through sync service
     */
    public   boolean hitWebServiceResoponce(Context context) {
        // The package check decides between the teacher and learner grade sync services; both
        // branches configure the chosen service the same way.
        isTeacherApp = ApplicationUtil.checkApplicationPackage(context);
        if (isTeacherApp) {
            // The null check guards the setup. The service's own name is appended to its total
            // service name list, which is read, extended and written back before the module type
            // "assignmentgrade", the context and setInput are applied.
            INetworkService networkService = SyncManager.getInstance().createService(TeacherAssignmentGradeDataSyncService.class);
            if (networkService != null) {
                CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                serviceNameList.add(networkService.getServiceName());
                networkService.setTotalServiceNameList(serviceNameList);
                networkService.setModuleType("assignmentgrade");
                networkService.setContext(context);
                networkService.setInput();
            }
            // Fired after the setup above, outside the null check.
            SyncEventManager.getInstance().fireEventStartNetwork(networkService);
        } else {
            INetworkService networkService = SyncManager.getInstance().createService(AssignmentGradeDataSyncService.class);
            if (networkService != null) {
                CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                serviceNameList.add(networkService.getServiceName());
                networkService.setTotalServiceNameList(serviceNameList);
                networkService.setModuleType("assignmentgrade");
                networkService.setContext(context);
                networkService.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(networkService);
        }
        // The local broadcast with the refresh-detail action goes out right after the sync is
        // started, in both branches. LocalBroadcastManager delivers it only inside this app's
        // process, through the context argument rather than the field.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.talbevel.refreshdetailui");
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);

        // Always returns false, whichever service was started.
        return false;
    }

    /**
     * used to Record Assignment submission in to Database
     *
     * @param onlineText: True if online text is submitted else false
     * @return true when the submission was stored on the device, false when it was not
     */

   public boolean saveAssignmentSubmission(String activityName, boolean onlineText, boolean fileUplaod, OnlineTextFragmentCommunicator onlineTextCommunicator, FileUploadFragmentCommunicator fileUploadCommunicator, String ignoredText, String mLikeButton, String mActivityStatus, String mSelectedCourse, ArrayList<FileChooseDto> selectedList)  {
        // Fields are overwritten first, so they describe this call even when saving fails later.
        isOnlineText = onlineText;
        isFileUpload = fileUplaod;
        modName = activityName;
        this.onlineTextCommunicator = onlineTextCommunicator;
        this.fileUploadCommunicator = fileUploadCommunicator;
        // Stays false unless DBAdapter reports success, and it alone decides the return value.
        boolean isSaved = false;
        try {
            // The record's zipCode is always "0", and avatarUrl holds the joined file names or an
            // empty string.
            UserProfile userDetailBean = new UserProfile();
            userDetailBean.setCountry(mAssignmentServerId);//server id
            userDetailBean.setPhone(modName);// mod name
            userDetailBean.setToken("1");//submission status -:: online, submit ,draft
            // Both flags give "online_text|||file". When neither flag is set, no submission type
            // is assigned at all.
            if (isOnlineText && isFileUpload) {
                userDetailBean.setSubmissionType("online_text" + "|||" + "file");//submission type-::online,file
            } else if (isOnlineText) {
                userDetailBean.setSubmissionType("online_text");//submission type-::online,file
            }else if (isFileUpload) {
                userDetailBean.setSubmissionType("file");//submission type-::online,file
            }
            // The modified time is the current Unix time turned into a string.
            userDetailBean.setStatus(ApplicationUtil.getCurrentUnixTime() + "");// modified time
            if (onlineTextCommunicator != null && isOnlineText) {
                userDetailBean.setBio(this.onlineTextCommunicator.getOnlineText()); //submitted online text
            } else {
                userDetailBean.setBio(""); //submitted online text
            }
            // The names come from selectedList, but they are kept only when the file communicator
            // is non-null and isFileUpload is true; otherwise the field is an empty string.
            if (fileUploadCommunicator != null && isFileUpload) {
                if (selectedList != null && !selectedList.isEmpty()) {
                    String selectedPathList = "";
                    // Each name is followed by "|||", so a.pdf and b.png give "a.pdf|||b.png|||".
                    // Cutting the last three characters leaves "a.pdf|||b.png", the format
                    // getFileNamesPath splits.
                    for (int i = 0; i < selectedList.size(); i++) {
                        FileChooseDto fileChooseBean = selectedList.get(i);
                        selectedPathList += fileChooseBean.getFileName() + "|||";
                    }
                    // The length check skips the cut when the joined text is exactly "|||", which
                    // happens for a single empty file name.
                    if (selectedPathList != null && selectedPathList.length() > 3) {
                        selectedPathList = selectedPathList.substring(0, selectedPathList.length() - 3);
                    }
                    userDetailBean.setAvatarUrl(selectedPathList);//submitted file name
                } else {
                    userDetailBean.setAvatarUrl("");
                }
            } else {
                userDetailBean.setAvatarUrl("");
            }
            userDetailBean.setZipCode("0");
            // Recomputed here so the teacher or learner save method matches the running package;
            // the isRegularSyc flag is passed through unchanged.
            isTeacherApp = ApplicationUtil.checkApplicationPackage(context);
            if (isTeacherApp) {
                  isSaved = DBAdapter.getInstance(context).saveTeacherAssignmentSubmission(userDetailBean, context, ApplicationConstantBase.isRegularSyc);
            } else {
                  isSaved = DBAdapter.getInstance(context).saveAssignmentSubmission(userDetailBean, context, ApplicationConstantBase.isRegularSyc);
            }
            // The upload or offline notice happens only after a successful save. A failed save
            // returns false and does neither.
            if (isSaved) {
                // With a connection, file submissions, alone or with text, go through
                // uploadUserAssignmentToServer, and text-only ones go through
                // sendAssignmentSubmission. With neither flag set, nothing is uploaded.
                boolean checkNetwork = ApplicationUtil.checkInternetConn(context);
                if (checkNetwork) {
                    if (isOnlineText && isFileUpload) {
                        PendingSyncScheduler.uploadUserAssignmentToServer(context);
                    }else if(isOnlineText){
                        PendingSyncScheduler.sendAssignmentSubmission(context);
                    }else if(isFileUpload){
                        PendingSyncScheduler.uploadUserAssignmentToServer(context);
                    }
                } else {
                    // Without a connection, an AssignmentActivity notification of type
                    // AssignmentOfflineSubmittedActivity is posted instead. Its Assignment bean
                    // carries ignoredText, the server id, mLikeButton as its name, the current
                    // time, the activity status and the course.
                    ActivitySaver activitySaver = ActivitySaver.getInstance();
                    Assignment assignmentBean = new Assignment();
                    assignmentBean.setIgnoredText(ignoredText);
                    assignmentBean.setId(mAssignmentServerId);
                    assignmentBean.setName(mLikeButton);
                    assignmentBean.setTimeModified(ApplicationUtil.getCurrentUnixTime()+"");
                    assignmentBean.setActivityStatus(mActivityStatus);
                    assignmentBean.setCourse(mSelectedCourse);
                    NotificationItem notificationItem = activitySaver.createActivity(AssignmentActivity.class);
                    // When createActivity returns null, no notification is sent, but the
                    // submission still counts as saved.
                    if (notificationItem != null) {
                        notificationItem.setType("AssignmentOfflineSubmittedActivity");
                        notificationItem.inputData(assignmentBean, context);
                        ActivityNotifier.getInstance().notifyActivity(notificationItem);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is logged; the result still tells the caller whether the submission was
            // stored on the device.
            ApplicationUtil.loggerInfo(e);
        }
        // An exception thrown before the save returns false. One thrown after a successful save,
        // during the upload or notification, still returns true.
        return isSaved;
    }

}
