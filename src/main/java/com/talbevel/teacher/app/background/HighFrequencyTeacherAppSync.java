/*
 * Runs one pass of teacher-side uploads. Constructing the object with a Context raises the
 * high-frequency sync flag, sets up a file logger and, if the device reports a connection, calls
 * startSyncModules once from inside the constructor. Each step queries local database tables for
 * rows still marked unsynced, edited ('E') or deleted ('D'). It copies the row's columns into a
 * bean and creates a network service through SyncManager. It then sets that service's context,
 * entity id or DTO, module type and input, and passes it to
 * SyncEventManager.fireEventStartNetwork. The steps share the context field, the two loggers, and
 * static state in ApplicationConstantBase and ApplicationUtil such as userId and accessToken.
 */
package com.talbevel.teacher.app.background;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talbevel.app.background.PendingSyncScheduler;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.bean.LargeStringBean;
import com.talbevel.app.bean.FileShareDto;
import com.talbevel.app.bean.MixedFieldBean;
import com.talbevel.app.bean.EighteenStringBean;
import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.bean.TopicDetail;
import com.talbevel.app.entities.CommonAttendanceEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.syncmanager.AssignmentQuizDeleteSyncService;
import com.talbevel.app.sync.syncmanager.MessageInboxListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;

import shared.config.flags.FeatureFlags;
import app.logging.AppLogger;
import app.logging.LogConfig;
import app.sync.task.AddQuizTask;
import app.sync.task.UpdateNotesTask;
import app.sync.task.SaveAttendanceTask;
import app.sync.task.AssignmentUpdateTask;
import app.sync.task.SessionSyncTask;
import app.sync.task.QuizUpdateTask;
import app.sync.task.ShareFileUploadTask;
import app.sync.task.AssignmentGradeSync;
import app.sync.task.WhiteboardUploadSync;
import app.sync.task.AddConceptService;
import app.sync.task.SessionSyncActivity;
import app.sync.task.FallbackSyncTask;
import app.sync.task.CreateCourseSyncActivity;
import app.sync.task.AssignDeleteCommentSyncActivity;
import app.sync.task.PostCommentSync;
import app.sync.task.CourseCreateSync;
import app.sync.task.AttendanceMarkSync;
import app.sync.task.StickyNoteDeleteSync;
import app.sync.task.PublishCourseSyncTask;
import app.sync.task.AddAssignSync;
import app.sync.task.NotesSyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of PendingSyncScheduler whose work happens during construction. sendPendingNotes
 * overrides the parent's method and is also called as the last step of startSyncModules.
 */
public class HighFrequencyTeacherAppSync extends PendingSyncScheduler {

    /**
     * Assigned only by the one-argument constructor. It is read by every step that does not take
     * its own Context parameter.
     */
    private Context context;
    /**
     * The field initializer runs before each constructor body, so this is null at both null checks
     * and every new instance reapplies the log configuration.
     */
    private Logger MLog = null;
    /**
     * Assigned only in the one-argument constructor. The assignment, add-quiz, updated-quiz and
     * topic and concept update steps call logValue on it.
     */
    private AppLogger printLog;

    /**
     * Sets up the log file and logger only. It leaves context and printLog unset and starts no
     * sync step.
     */
    public HighFrequencyTeacherAppSync() {
        if (MLog == null) {
            LogConfig logConfig = new LogConfig();
            // Log path is the app's internal storage path, then FOLDER_NAME, then LOG_FILE_NAME,
            // joined with the platform file separator.
            logConfig.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME);
            logConfig.getMaxFileSize();
            // Applied after the file name is set, so the configuration uses that path.
            logConfig.applyConfiguration();
            // Logger is keyed by PendingSyncScheduler.class, so messages from this subclass are
            // recorded under the parent class's logger name.
            MLog = Logger.getLogger(PendingSyncScheduler.class);
        }
        MLog.warn("high frequency teacher constructor called");
    }

    /**
     * The argument is cast to Context. Any other type throws ClassCastException before the parent
     * constructor runs. When a connection is present, the whole upload pass runs synchronously on
     * the thread that builds this object.
     */
    public HighFrequencyTeacherAppSync(Object object) {
        super((Context) object);
        this.context = (Context) object;
        // Static flag set before any step runs. Nothing in this class resets it to false.
        ApplicationConstantBase.HIGH_SYNC_FLAG = true;
        // printLog must be assigned before startSyncModules, because several steps call logValue
        // on it and would otherwise throw inside their try blocks.
        printLog = new AppLogger().getInstance();
        if (MLog == null) {
            LogConfig logConfig = new LogConfig();
            logConfig.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME);
            logConfig.getMaxFileSize();
            logConfig.applyConfiguration();
            MLog = Logger.getLogger(PendingSyncScheduler.class);
        }
        MLog.warn("sync manager high constructor " + ApplicationConstantBase.HIGH_SYNC_FLAG);
        // Without a connection no step runs, and nothing here schedules a retry.
        if (ApplicationUtil.checkInternetConn(context)) {
            startSyncModules();
        }
    }

    /**
     * Clears the current attendance id once its end time has passed. For example, with
     * attendanceEndTime 1000 and a current time of 1001, currentAttendanceId becomes "0". At
     * exactly 1000 it is left unchanged.
     */
    private void checkAttendanceTime() {
        long current_time = ApplicationUtil.getCurrentUnixTime();
        if (current_time > ApplicationConstantBase.attendanceEndTime) {
            ApplicationConstantBase.currentAttendanceId = "0";
        }
    }

    /**
     * Runs every upload step of one pass in a fixed order. Each step has its own try block, so an
     * exception in one step is logged and the steps after it still run.
     */
    private void startSyncModules() {
        try {
            // Course and course-structure steps run only when BUILD_CONFIG is 1. Create runs
            // before publish, and topics run before concepts. The topic query needs its course
            // synced and the concept query needs its topic synced, so children of an unsynced
            // parent wait for a later pass.
            if(ApplicationConstantBase.BUILD_CONFIG == 1) {
                //course sync
                try { sendPendingCreateCourse(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
                try { sendPendingCoursePublish(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
                //course sync end

                //course structure sync
                try { sendPendingAddedTopic(context); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
                try { sendPendingAddedConcept(context); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
                //course structure end
            }
            // Runs on every pass, whatever the build config, before any file or activity upload.
            checkAttendanceTime();
            // The next three steps all select file_share rows with status 0 for the current user.
            // The same pending row can therefore be picked up by each of them within one pass.
            try { uploadTeacherShareFile(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { uploadWhiteBoardFiles(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { uploadAssignPostComment(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { uploadAssignDeleteComment(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            // The add-quiz and add-assignment queries only take rows whose block has is_sync '1'
            // and a block_id other than 0. Items in an unsynced block stay queued.
            try { sendPendingAddQuiz(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { sendPendingAddAssignment(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { deletePendingQuiz(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            // Questions are only selected when their quiz already has isSync 1. Questions for a
            // quiz added in this pass may have to wait for a later pass.
            try { sendPendingQuizQuestion(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { deletePendingAssignment(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { deletePendingLiveClasses(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { sendPendingUpdatedAssignment(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { sendPendingUpdatedQuiz(); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { sendpandinggradeAssignment(context); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { sendPendingCommonAttendance(context); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
            try { sendPendingNotes(context); } catch (Exception e) { ApplicationUtil.loggerInfo(e); }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    private void deletePendingAssignment() {
        // The concatenation yields cmid !=" " and cmid !='', so rows whose cmid is a single space
        // or empty are left out of the delete queue.
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
                .selectListFromQuery("select cmid from activities where edit_or_delete='D' and cmid !=" + '"' + " " + '"' + " and cmid !=''", context);
        // One delete service is created per row. Column 0, the cmid, is the only value sent as the
        // entity DTO.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList local_list = list.get(i);
                if (local_list != null) {
                    INetworkService iAsyncUserProcess = (INetworkService) SyncManager.getInstance().<AssignmentQuizDeleteSyncService>
                            createService(AssignmentQuizDeleteSyncService.class);
                    if (iAsyncUserProcess != null) {
                        // Appends this service's own name to the list returned by
                        // getTotalServiceNameList and stores that list back on the same service.
                        CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                        queue.add(iAsyncUserProcess.getServiceName());
                        iAsyncUserProcess.setTotalServiceNameList(queue);
                        iAsyncUserProcess.setEntityDTO(local_list.get(0));
                        iAsyncUserProcess.setContext(context);
                        // Assignment deletes and live-class deletes share this module type.
                        iAsyncUserProcess.setModuleType("delete_assignment_high_frequency");
                        // setInput is called last, after the DTO, context and module type are set.
                        // Every step in this class keeps that order.
                        iAsyncUserProcess.setInput();

                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                }
            }
        }
    }

    private void deletePendingTopic() {
    }

    /**
     * Same flow as deletePendingAssignment, but it reads training_cmid from training_data for rows
     * marked 'D'. It uses the same service class and the same module type as assignment deletes.
     */
    private void deletePendingLiveClasses() {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
                .selectListFromQuery("select training_cmid from training_data where edit_or_delete='D' and training_cmid !=" + '"' + " " + '"' + " and training_cmid !=''", context);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList<String> local_list = list.get(i);
                if (local_list != null) {
                    INetworkService iAsyncUserProcess = (INetworkService) SyncManager.getInstance().<AssignmentQuizDeleteSyncService>createService(AssignmentQuizDeleteSyncService.class);
                    if (iAsyncUserProcess != null) {
                        CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                        queue.add(iAsyncUserProcess.getServiceName());
                        iAsyncUserProcess.setTotalServiceNameList(queue);
                        iAsyncUserProcess.setEntityDTO(local_list.get(0));
                        iAsyncUserProcess.setContext(context);
                        iAsyncUserProcess.setModuleType("delete_assignment_high_frequency");
                        iAsyncUserProcess.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                }
            }
        }
    }

    /**
     * Same flow as deletePendingAssignment, applied to quiz rows marked 'D' with module type
     * "delete_quiz_high_frequency".
     */
    private void deletePendingQuiz() {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
                .selectListFromQuery("select cmid from quiz where edit_or_delete='D' and cmid !=" + '"' + " " + '"' + " and cmid !=''", context);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList local_list = list.get(i);
                if (local_list != null) {
                    INetworkService iAsyncUserProcess = (INetworkService) SyncManager.getInstance()
                            .<AssignmentQuizDeleteSyncService>createService(AssignmentQuizDeleteSyncService.class);
                    if (iAsyncUserProcess != null) {
                        CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                        queue.add(iAsyncUserProcess.getServiceName());
                        iAsyncUserProcess.setTotalServiceNameList(queue);
                        iAsyncUserProcess.setEntityDTO(local_list.get(0));
                        iAsyncUserProcess.setContext(context);
                        iAsyncUserProcess.setModuleType("delete_quiz_high_frequency");
                        iAsyncUserProcess.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                }
            }
        }
    }

    /**
     * Sends each new assignment whose block is already synced. The inner join on blocks drops
     * activities with no matching block, and the left join keeps an activity even when it has no
     * activities_config row, leaving those config columns null.
     */
    private void sendPendingAddAssignment() throws Exception {
        ArrayList<ArrayList<String>> arraylist = ApplicationUtil.getInstance()
                .selectListFromQuery("SELECT a.topic_server_id, a.course , a.block_id ,a.name, a.description, " +
                        "a.available_from, a.available_till, a.cutoffdate, a.maxattempts, ac.word_limit, ac.max_file_submissions," +
                        " ac.is_online_type, ac.is_file_type, a.grade_max_point , a.feedback_type , a.id from activities" +
                        "  a left join activities_config ac on (a.id = ac.id) left join blocks b on (a.block_id = b.block_server_id)" +
                        " where b.is_sync ='1' and  a.isSync =0 and a.block_id!=0", context);
        printLog.logValue("add assignment  finder high ", "list of non synced add assignment list size " + arraylist.size());
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                ArrayList list = (ArrayList) arraylist.get(i);

                LargeStringBean syncItem = new LargeStringBean();
                // Column order and field order differ here: course (column 1) goes to FieldA and
                // topic_server_id (column 0) goes to FieldB.
                syncItem.setFieldA((String) list.get(1));
                syncItem.setFieldB((String) list.get(0));
                syncItem.setFieldC((String) list.get(2));
                syncItem.setFieldD((String) list.get(3));
                syncItem.setFieldE((String) list.get(4));
                syncItem.setFieldF((String) list.get(5));
                syncItem.setFieldG((String) list.get(6));
                syncItem.setFieldH((String) list.get(7));
                // maxattempts goes to FieldL, word_limit to FieldK and max_file_submissions to
                // FieldJ. This matching must be kept if the query's column list changes.
                syncItem.setFieldL((String) list.get(8));
                syncItem.setFieldK((String) list.get(9));
                syncItem.setFieldJ((String) list.get(10));
                // Builds the submission type from is_online_type (column 11) and is_file_type
                // (column 12). "true"/"true" gives "online_text|||file_submission", "true"/"false"
                // gives "online_text", "false"/"true" gives "file_submission", and anything else
                // gives "". Boolean.valueOf only accepts "true" in any case, so "1" counts as
                // false and a null counts as false.
                syncItem.setFieldI(list.get(11) != null && Boolean.valueOf((String) list.get(11)) && Boolean.valueOf((String) list.get(12)) ? "online_text|||file_submission" : list.get(11) != null && Boolean.valueOf((String) list.get(11)) ? "online_text" : list.get(12) != null && Boolean.valueOf((String) list.get(12)) ? "file_submission" : "");
                syncItem.setFieldM((String) list.get(13));
                syncItem.setFieldN((String) list.get(14));
                // The local activity id travels in FieldQ.
                syncItem.setFieldQ((String) list.get(15));

                INetworkService iAsyncUserProcess = (INetworkService) SyncManager.getInstance().createService(AddAssignSync.class);
                if (iAsyncUserProcess != null) {
                    CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                    queue.add(iAsyncUserProcess.getServiceName());
                    iAsyncUserProcess.setTotalServiceNameList(queue);
                    // Marks the request as a new assignment. The update step reuses this bean type
                    // with module type "update_assign_high_frequency".
                    iAsyncUserProcess.setModuleType("add_assign");
                    iAsyncUserProcess.setEntityDTO(syncItem);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                MLog.warn("Add Assignment service initiated  ");
            }
        }
    }

    /**
     * Sends each new quiz whose block is synced and whose quiz row has isSync 0. The inner join on
     * blocks drops quizzes without a matching block.
     */
    private void sendPendingAddQuiz() throws Exception {
        ArrayList<ArrayList<String>> arraylist = ApplicationUtil.getInstance()
                .selectListFromQuery("SELECT q.course_id, q.topic_id , q.block_id ,q.name, q.description, q.type, q.available_from, q.available_till, " +
                        "q.duration, q.total_attempt, q.overduehandling , q.graceperiod ,q.id from quiz  q left join blocks b on " +
                        "(q.block_id = b.block_server_id)  where b.is_sync ='1' and q.isSync =0 and q.block_id!=0", context);
        printLog.logValue("add quiz  finder high ", "list of non synced add quiz list size " + arraylist.size());
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                ArrayList list = arraylist.get(i);

                EighteenStringBean syncItem = new EighteenStringBean();
                syncItem.setFieldD((String) list.get(0));
                syncItem.setFieldE((String) list.get(1));
                syncItem.setFieldF((String) list.get(2));
                syncItem.setFieldG((String) list.get(3));
                syncItem.setFieldH((String) list.get(4));
                // Only an exact, case-sensitive "practice" maps to "1". Every other type maps to
                // "0", and a null type throws and ends this step.
                syncItem.setFieldI(((String) list.get(5)).equals("practice") ? "1" : "0");
                syncItem.setFieldK((String) list.get(6));
                syncItem.setFieldL((String) list.get(7));
                syncItem.setFieldM((String) list.get(8));
                // total_attempt is stored in FieldJ, while duration is stored in FieldM.
                syncItem.setFieldJ((String) list.get(9));
                syncItem.setFieldN((String) list.get(10));
                syncItem.setFieldO((String) list.get(11));
                // The local quiz id goes into FieldA and is also set as the service's entity id.
                syncItem.setFieldA((String) list.get(12));

                INetworkService iAsyncUserProcess = (INetworkService) SyncManager.getInstance().
                        createService(AddQuizTask.class);
                if (iAsyncUserProcess != null) {
                    CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                    queue.add(iAsyncUserProcess.getServiceName());
                    iAsyncUserProcess.setTotalServiceNameList(queue);
                    iAsyncUserProcess.setEntityDTO(syncItem);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setEntityID(syncItem.getFieldA());
                    iAsyncUserProcess.setModuleType("add_quiz");
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                MLog.warn("Add Quiz service initiated  ");
            }
        }
    }

    /**
     * Builds one CourseDetails2 per unsynced question of a synced quiz. For choice, true/false and
     * short-answer types it attaches that question's unsynced answers, then sends each bean
     * through SessionSyncActivity.
     */
    private void sendPendingQuizQuestion() throws Exception {
        ArrayList<ArrayList<String>> arraylist = ApplicationUtil.getInstance()
                .selectListFromQuery("Select ques.id,ques.quiz_id,ques.name,ques.q_server_id,ques.description,ques.type," +
                        "ques.default_value,ques.number_of_choice,q.cmid,q.course_id from question ques " +
                        "join quiz q on (q.quiz_server_id=ques.quiz_id) where " +
                        "ques.is_sync=0 and q.isSync=1", context);
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                CourseDetails2 question = new CourseDetails2();
                // Each column is copied only when it is not null, not empty and not the text
                // "NULL" in any case. Otherwise that field of the bean stays unset.
                if ((((ArrayList) arraylist.get(i)).get(1) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(1)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(1)).equalsIgnoreCase("NULL"))) {
                    question.setItemL((String)
                            ((ArrayList) arraylist.get(i)).get(1));//quiz id
                }
                if ((((ArrayList) arraylist.get(i)).get(2) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(2)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(2)).equalsIgnoreCase("NULL"))) {
                    question.setItemC((String)
                            ((ArrayList) arraylist.get(i)).get(2));//question name
                }
                if ((((ArrayList) arraylist.get(i)).get(3) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(3)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(3)).equalsIgnoreCase("NULL"))) {
                    question.setItemA((String)
                            ((ArrayList) arraylist.get(i)).get(3));//id on server
                }
                if ((((ArrayList) arraylist.get(i)).get(4) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(4)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(4)).equalsIgnoreCase("NULL"))) {
                    question.setItemJ((String)
                            ((ArrayList) arraylist.get(i)).get(4));//description
                }
                if ((((ArrayList) arraylist.get(i)).get(5) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("NULL"))) {
                    question.setItemE((String)
                            ((ArrayList) arraylist.get(i)).get(5));//qtype
                    // Answers are only looked up for multichoice, singlechoice, truefalse and
                    // shortanswer questions. Other types are sent without answer data.
                    if ((((ArrayList) arraylist.get(i)).get(5) != null) && (((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("multichoice") || (((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("singlechoice")) || (((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("truefalse")) || (((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("shortanswer")))) {
                        // The question's server id (column 3) is appended to the SQL unquoted, and
                        // only answers with is_sync 0 are selected.
                        String answerquery = "Select a.id,a.ans_server_id,a.is_correct,a.choiceanswer,a.grade from answer a join question ques on " +
                                "(a.q_server_id=ques.q_server_id) where a.is_sync=0 and " +
                                "ques.q_server_id=" + (String) ((ArrayList) arraylist.get(i)).get(3);
                        ArrayList<ArrayList<String>> arraylistanswer = ApplicationUtil.getInstance().selectListFromQuery(answerquery, context);
                        if (arraylistanswer != null && arraylistanswer.size() > 0) {
                            // For choice questions, the answer columns are joined with "|||".
                            // Three answers "A", "B", "C" with grades "1", "0", "0" give correct
                            // text "A|||B|||C", grade "1|||0|||0", answer text "||||||" and count
                            // "3".
                            if ((((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("multichoice")) || (((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("singlechoice"))) {
                                String answer = null;
                                String correctanswer = null;
                                String grade = null;
                                for (int j = 0; j < arraylistanswer.size(); j++) {
                                    if (correctanswer == null) {
                                        correctanswer = (String) ((ArrayList) arraylistanswer.get(j)).get(3);
                                    } else if (correctanswer != null) {
                                        correctanswer = correctanswer + "|||" + (String) ((ArrayList) arraylistanswer.get(j)).get(3);
                                    }
                                    // The answer text starts empty and gains one "|||" for each
                                    // later row, so n answers give n-1 separators around empty
                                    // entries.
                                    if (answer == null) {
                                        answer = "";
                                    } else if (answer != null) {
                                        answer = answer + "|||";
                                    }
                                    if (grade == null) {
                                        // A null grade becomes the text "null" through string
                                        // concatenation.
                                        grade = "" + (String) ((ArrayList) arraylistanswer.get(j)).get(4);
                                    } else if (grade != null) {
                                        grade = grade + "|||" + (String) ((ArrayList) arraylistanswer.get(j)).get(4);
                                    }

                                }

                                question.setExtraC(answer);
                                question.setItemU(String.valueOf(arraylistanswer.size()));
                                question.setItemS(correctanswer);
                                question.setItemT(grade);
                            } else if (((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("truefalse")) {

                                // Only rows whose is_correct is "correct" count. choiceanswer
                                // "true" gives ItemV "1" and "false" gives "0". With several
                                // correct rows the last one wins, and with none ItemV stays unset.
                                for (int j = 0; j < arraylistanswer.size(); j++) {
                                    if (((String) ((ArrayList) arraylistanswer.get(j)).get(2)).equalsIgnoreCase("correct")) {
                                        if (((String) ((ArrayList) arraylistanswer.get(j)).get(3)).equalsIgnoreCase("true")) {
                                            question.setItemV("1");
                                        } else if (((String) ((ArrayList) arraylistanswer.get(j)).get(3)).equalsIgnoreCase("false")) {
                                            question.setItemV("0");
                                        }
                                    }
                                }
                            } else if (((String) ((ArrayList) arraylist.get(i)).get(5)).equalsIgnoreCase("shortanswer")) {
                                // Same joining as for choice questions, but the empty-slot answer
                                // text goes to ExtraE instead of ExtraC.
                                String answer = null;
                                String correctanswer = null;
                                String grade = null;
                                for (int j = 0; j < arraylistanswer.size(); j++) {
                                    if (correctanswer == null) {
                                        correctanswer = (String) ((ArrayList) arraylistanswer.get(j)).get(3);
                                    } else if (correctanswer != null) {
                                        correctanswer = correctanswer + "|||" + (String) ((ArrayList) arraylistanswer.get(j)).get(3);
                                    }
                                    if (answer == null) {
                                        answer = "";
                                    } else if (answer != null) {
                                        answer = answer + "|||";
                                    }
                                    if (grade == null) {
                                        grade = "" + (String) ((ArrayList) arraylistanswer.get(j)).get(4);
                                    } else if (grade != null) {
                                        grade = grade + "|||" + (String) ((ArrayList) arraylistanswer.get(j)).get(4);
                                    }

                                }
                                question.setExtraE(answer);
                                question.setItemU(String.valueOf(arraylistanswer.size()));
                                question.setItemS(correctanswer);
                                question.setItemT(grade);
                            }
                        }

                    }
                    // Runs only inside the type-present branch. A singlechoice question is sent as
                    // type "multichoice" with ItemQ "1", while a real multichoice question gets
                    // ItemQ "0".
                    if ((question.getItemE()).equalsIgnoreCase("singlechoice")) {
                        question.setItemE("multichoice");
                        question.setItemQ("1");
                    } else if ((question.getItemE()).equalsIgnoreCase("multichoice")) {
                        question.setItemQ("0");
                    }
                }
                if ((((ArrayList) arraylist.get(i)).get(6) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(6)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(6)).equalsIgnoreCase("NULL"))) {
                    question.setItemK((String)
                            ((ArrayList) arraylist.get(i)).get(6));//default_value
                }
                if ((((ArrayList) arraylist.get(i)).get(7) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(7)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(7)).equalsIgnoreCase("NULL"))) {
                    question.setItemM((String)
                            ((ArrayList) arraylist.get(i)).get(7));//number of choice
                }
                if ((((ArrayList) arraylist.get(i)).get(8) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(8)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(8)).equalsIgnoreCase("NULL"))) {
                    question.setItemO((String)
                            ((ArrayList) arraylist.get(i)).get(8));//quiz cmid
                }
                if ((((ArrayList) arraylist.get(i)).get(9) != null) && !(((String) ((ArrayList) arraylist.get(i)).get(9)).equalsIgnoreCase("")) && !(((String) ((ArrayList) arraylist.get(i)).get(9)).equalsIgnoreCase("NULL"))) {
                    question.setItemN((String)
                            ((ArrayList) arraylist.get(i)).get(9));//course id
                }
                // ItemD and ItemW are cleared to null before the bean is sent.
                question.setItemD(null);
                question.setItemW(null);
                // Unlike most steps, this service gets no module type and is not added to the
                // service name list.
                INetworkService iAsyncUserProcess = (INetworkService) SyncManager.getInstance().
                        createService(SessionSyncActivity.class);
                iAsyncUserProcess.setContext(context);
                iAsyncUserProcess.setEntityID(question.getItemA());
                iAsyncUserProcess.setEntityDTO(question);
                iAsyncUserProcess.setInput();
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                MLog.warn("Add Quiz Question service initiated  ");
            }
        }
    }

    /**
     * Sends each assignment marked 'E' that has a non-empty cmid. Unlike the add step, it uses
     * cmid (FieldP) instead of course and topic, and it adds update_string in FieldR.
     */
    private void sendPendingUpdatedAssignment() throws Exception {
        ArrayList<ArrayList<String>> arraylist = ApplicationUtil.getInstance()
                .selectListFromQuery("SELECT a.cmid ,a.name, a.description, a.available_from, a.available_till, a.cutoffdate," +
                        " a.maxattempts, ac.word_limit, ac.max_file_submissions," +
                        " ac.is_online_type, ac.is_file_type, a.grade_max_point , a.feedback_type , a.id , a.update_string from activities" +
                        "  a left join activities_config ac on (a.id = ac.id)" +
                        " where  a.edit_or_delete='E' and a.cmid!=''", context);
        printLog.logValue("add assignment  finder high ", "list of non synced add assignment list size " + arraylist.size());
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                ArrayList list = (ArrayList) arraylist.get(i);
                LargeStringBean syncItem = new LargeStringBean();
                syncItem.setFieldP((String) list.get(0));
                syncItem.setFieldD((String) list.get(1));
                syncItem.setFieldE((String) list.get(2));
                syncItem.setFieldF((String) list.get(3));
                syncItem.setFieldG((String) list.get(4));
                syncItem.setFieldH((String) list.get(5));
                syncItem.setFieldL((String) list.get(6));
                syncItem.setFieldK((String) list.get(7));
                syncItem.setFieldJ((String) list.get(8));
                // Same submission-type rule as for new assignments, with the two flags read from
                // columns 9 and 10.
                syncItem.setFieldI(list.get(9) != null && Boolean.valueOf((String) list.get(9)) && Boolean.valueOf((String) list.get(10)) ? "online_text|||file_submission" : list.get(9) != null && Boolean.valueOf((String) list.get(9)) ? "online_text" : list.get(10) != null && Boolean.valueOf((String) list.get(10)) ? "file_submission" : "");
                syncItem.setFieldM((String) list.get(11));
                syncItem.setFieldN((String) list.get(12));
                // The local activity id goes into FieldQ and the update text into FieldR.
                syncItem.setFieldQ((String) list.get(13));
                syncItem.setFieldR((String) list.get(14));

                INetworkService iAsyncUserProcess = (INetworkService) SyncManager.getInstance().createService(AssignmentUpdateTask.class);
                if (iAsyncUserProcess != null) {
                    CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                    queue.add(iAsyncUserProcess.getServiceName());
                    iAsyncUserProcess.setTotalServiceNameList(queue);
                    iAsyncUserProcess.setEntityDTO(syncItem);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setModuleType("update_assign_high_frequency");
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                MLog.warn("update assignment service initiated  ");
            }
        }
    }

    /**
     * Sends each quiz that is already synced and marked 'E'. It uses the same bean type as a new
     * quiz, with update_string, local id and cmid added.
     */
    private void sendPendingUpdatedQuiz() throws Exception {
        ArrayList<ArrayList<String>> arraylist = ApplicationUtil.getInstance()
                .selectListFromQuery("SELECT q.name, q.description,q.available_from, q.available_till, q.type, " +
                        " q.duration, q.total_attempt, q.overduehandling , q.graceperiod , q.update_string, q.id, q.cmid from quiz " +
                        " q where q.isSync='1' and q.edit_or_delete='E' ", context);
        printLog.logValue("update  quiz  finder high ", "list of non synced update quiz list size " + arraylist.size());
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                ArrayList list = (ArrayList) arraylist.get(i);

                EighteenStringBean syncItem = new EighteenStringBean();
                syncItem.setFieldG((String) list.get(0));
                syncItem.setFieldH((String) list.get(1));
                syncItem.setFieldK((String) list.get(2));
                syncItem.setFieldL((String) list.get(3));
                // Same exact-match "practice" rule as for new quizzes, read from column 4. A null
                // type throws and ends this step.
                syncItem.setFieldI(((String) list.get(4)).equals("practice") ? "1" : "0");
                syncItem.setFieldM((String) list.get(5));
                syncItem.setFieldJ((String) list.get(6));
                syncItem.setFieldN((String) list.get(7));
                syncItem.setFieldO((String) list.get(8));
                // update_string goes into FieldQ, the local id into FieldA and cmid into FieldC.
                syncItem.setFieldQ((String) list.get(9));

                syncItem.setFieldA((String) list.get(10));
                syncItem.setFieldC((String) list.get(11));

                INetworkService iAsyncUserProcess = (INetworkService) SyncManager.getInstance().createService(QuizUpdateTask.class);
                if (iAsyncUserProcess != null) {
                    CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                    queue.add(iAsyncUserProcess.getServiceName());
                    iAsyncUserProcess.setTotalServiceNameList(queue);
                    iAsyncUserProcess.setEntityDTO(syncItem);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setModuleType("update_quiz_high_frequency");
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                MLog.warn("Update Quiz service initiated  ");
            }
        }
    }

    /**
     * Sends each assignment_submit row with status '0' that belongs to the current user. The null
     * column list takes every column by index, and column 0 becomes the entity id.
     */
    public static void sendpandinggradeAssignment(Context context) {
        ArrayList<ArrayList<String>> arraylist =
                ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", null, " status='" + "0" + "' AND " + "user_id" + "=" + "'" + ApplicationUtil.userId + "'", context);
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                ArrayList list = arraylist.get(i);
                String entityId = (String) list.get(0);
                // The access token and connection are checked again for each row. A row that fails
                // the check is skipped and no service is created for it.
                String accessToken = ApplicationUtil.accessToken;
                if (accessToken != null && !accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                    UserProfile grade = new UserProfile();
                    // Column 1 is sent both as the profile's username and as the service's data
                    // string.
                    grade.setUsername((String) list.get(1));
                    grade.setCountry((String) list.get(2));
                    grade.setPhone((String) list.get(3));
                    grade.setSubmittedAt((String) list.get(4));
                    grade.setWebsite((String) list.get(13));
                    grade.setNotes((String) list.get(14));
                    grade.setFax((String) list.get(15));
                    INetworkService iAsyncUserProcess = SyncManager.getInstance().<AssignmentGradeSync>createService(AssignmentGradeSync.class);
                    if (iAsyncUserProcess != null) {
                        iAsyncUserProcess.setEntityID(entityId);
                        iAsyncUserProcess.setEntityDTO(grade);
                        iAsyncUserProcess.setDataString((String) list.get(1));
                        iAsyncUserProcess.setContext(context);
                        iAsyncUserProcess.setInput();
                        // Here setISUIThread is called after setInput.
                        iAsyncUserProcess.setISUIThread(true);
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                }
            }
        }
    }

    /**
     * Sends all unsynced attendance rows as a single JSON request instead of one service per row.
     * The body has the form {"data":[{...},{...}]}.
     */
    private void sendPendingCommonAttendance(Context context) throws JSONException {
        CommonAttendanceEntity commonAttendanceEntity = new CommonAttendanceEntity(context);
        ArrayList<ArrayList<String>> not_sync = commonAttendanceEntity.getNotSyncAttendance();
        JSONArray jsonArray;
        if (not_sync != null && not_sync.size() > 0) {
            jsonArray = new JSONArray();
            for (int j = 0; j < not_sync.size(); j++) {
                JSONObject jobj = new JSONObject();
                jobj.put("course_id", not_sync.get(j).get(0));
                // The text "null" becomes the number 0. Any other value is kept as text, and a
                // Java null in this column throws and ends this step.
                if (not_sync.get(j).get(1).equals("null")) {
                    jobj.put("group_id", 0);
                } else {
                    jobj.put("group_id", not_sync.get(j).get(1));
                }
                // teacher_id always comes from the logged-in user, not from the stored row.
                jobj.put("teacher_id", ApplicationUtil.userId);
                jobj.put("student_id", not_sync.get(j).get(2));
                jobj.put("attendance_status", not_sync.get(j).get(3));
                jobj.put("attendance_code", not_sync.get(j).get(4));
                jobj.put("security_code", not_sync.get(j).get(5));
                jobj.put("attendance_type", not_sync.get(j).get(6));
                jobj.put("attendance_date", not_sync.get(j).get(7));

                // A null modified date sends "" for both date fields. Otherwise the same column 8
                // value fills both attendance_modified_date and teacher_validation_date.
                if (not_sync.get(j).get(8) == null) {
                    jobj.put("attendance_modified_date", "");
                    jobj.put("teacher_validation_date", "");
                } else {
                    jobj.put("attendance_modified_date", not_sync.get(j).get(8));
                    jobj.put("teacher_validation_date", not_sync.get(j).get(8));
                }

                jobj.put("is_validated_by_teacher", not_sync.get(j).get(9));
                jobj.put("lat_long", not_sync.get(j).get(10));
                // Concatenation turns is_deleted into text, so a null value is sent as "null".
                jobj.put("is_deleted", "" + not_sync.get(j).get(11));
                jobj.put("created_date", not_sync.get(j).get(12));
                jsonArray.put(jobj);
            }
            JSONObject jsonOrderObj = new JSONObject();
            jsonOrderObj.put("data", jsonArray);
            String dataString = jsonOrderObj.toString();
            String accessToken = ApplicationUtil.accessToken;
            // Without a token or a connection, the built JSON is dropped and nothing is sent in
            // this pass.
            if (accessToken != null && !accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                INetworkService iAsyncUserProcess =
                        SyncManager.getInstance().
                                <SaveAttendanceTask>createService(SaveAttendanceTask.class);
                if (iAsyncUserProcess != null) {
                    iAsyncUserProcess.setDataString(dataString);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                    iAsyncUserProcess.setISUIThread(true);
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    /**
     * For each teacher attendance record with sync_status 'Y' that is still inside its time
     * window, sends the ids of students whose detail rows have sync_status 'N' as one "|||"-joined
     * string.
     */
    private void sendPendingAttendance(Context context) {
        ArrayList<ArrayList<String>> pathvallist =
                ApplicationUtil.getInstance().uploadListFromDB("attendance_record_teacher", new String[]{"attendance_uninque_id", "attendanceOpenTime"}, "sync_status='" + "Y" + "'", context);
        if (pathvallist != null && pathvallist.size() > 0) {
            String dataString = "";
            String detail_id = "";
            for (int i = 0; i < pathvallist.size(); i++) {
                ArrayList patval = (ArrayList) pathvallist.get(i);
                // The open time must be a numeric string that fits in an int, or parseInt throws.
                int time = Integer.parseInt((String) patval.get(1));
                // only attendance opened within the last 520 seconds is sent
                int end_time = time + 520;
                long curr_time = ApplicationUtil.getCurrentUnixTime();
                // With an open time of 1000 the window ends at 1520. A current time of 1500 sends
                // the record, and 1521 skips it.
                if (end_time >= curr_time) {
                    ArrayList<ArrayList<String>> detailList =
                            ApplicationUtil.getInstance().uploadListFromDB("attendance_detail", new String[]{"attendance_uninque_id", "courseid", "attendanceDate", "attendanceOpenTime", "student_userid"}, " sync_status='" + "N" + "' and attendance_uninque_id='" + (String) patval.get(0) + "'", context);
                    if (detailList != null && detailList.size() > 0) {
                        for (int j = 0; j < detailList.size(); j++) {
                            ArrayList list = (ArrayList) detailList.get(j);
                            // Every detail row here has the same attendance_uninque_id because of
                            // the query filter, so the last row's value equals the record's id.
                            detail_id = (String) list.get(0);
                            // Students 7 and 9 give "7|||9|||". The trim that follows cuts the
                            // trailing separator to leave "7|||9".
                            dataString += (String) list.get(4) + "|||";
                        }
                        // The trim only runs when the text is longer than 3 characters, so the
                        // bare "|||" from a single empty id is kept.
                        if (dataString != null && dataString.length() > 3) {
                            dataString = dataString.substring(0, dataString.length() - 3);
                        }
                        AttendanceRecord attendanceRecord = new AttendanceRecord();
                        attendanceRecord.setAttendanceId((String) patval.get(0));
                        attendanceRecord.setAttendanceStatus("1");
                        // Course, date and open time are taken from the first detail row only.
                        attendanceRecord.setCourseId((String) detailList.get(0).get(1));
                        attendanceRecord.setWifiId("qr" + "_" + "code");
                        attendanceRecord.setTeacherUserId(ApplicationUtil.userId);
                        attendanceRecord.setAttendanceDateTime((String) detailList.get(0).get(2));
                        attendanceRecord.setAttendanceOpenTime((String) detailList.get(0).get(3));
                        // The joined student id list is sent in the late-reason field as well as
                        // in the data string.
                        attendanceRecord.setLateReason(dataString);
                        String accessToken = ApplicationUtil.accessToken;
                        if (accessToken != null && !accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                            INetworkService iAsyncUserProcess = SyncManager.getInstance().<AttendanceMarkSync>createService(AttendanceMarkSync.class);
                            if (iAsyncUserProcess != null) {
                                iAsyncUserProcess.setEntityID(detail_id);
                                iAsyncUserProcess.setEntityDTO(attendanceRecord);
                                iAsyncUserProcess.setDataString(dataString);
                                iAsyncUserProcess.setContext(context);
                                iAsyncUserProcess.setInput();
                                iAsyncUserProcess.setISUIThread(true);
                                // The string is cleared so the next record starts its list empty.
                                dataString = "";
                            }
                            SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                        }

                    }
                }

            }
        }
    }

    //course sync
    private void sendPendingCoursePublish() {
        // Publishes each course whose isCoursePublished is '0', sending only its server id. Rows
        // with a null id are skipped.
        ArrayList<ArrayList<String>> resultList = ApplicationUtil.getInstance().selectListFromQuery("Select course_server_id from course where " +
                "isCoursePublished='0'", context);
        if (resultList != null && resultList.size() > 0) {
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).get(0) != null) {
                    INetworkService iAsyncUserProcess = SyncManager.getInstance().<PublishCourseSyncTask>
                            createService(PublishCourseSyncTask.class);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setEntityID(resultList.get(i).get(0));
                    iAsyncUserProcess.setInput();
                    SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                    MLog.warn("publish course service initiated");
                }
            }
        }
    }

    //course sync
    private synchronized void sendPendingCreateCourse() throws Exception {
        // Runs under this instance's lock. The inner join on pro_course_category_list leaves out
        // any unsynced course whose main type id has no matching category, and such courses are
        // not sent.
        ArrayList<ArrayList<String>> resultList = ApplicationUtil.getInstance().
                selectListFromQuery("Select c.course_server_id,c.full_name,c.short_name," +
                        "c.update_time,c.course_format_type,c.course_enrollment_type," +
                        "c.course_program_name,c.course_institution,c.course_end_date," +
                        "c.course_type,c.course_fee,c.course_createdby,c.course_summary," +
                        "c.course_main_type_id,pccl.cat_id_number , c.image_file_path,c.web_access from course c " +
                        "join pro_course_category_list pccl on(pccl.cat_server_id=c.course_main_type_id) where c.is_sync=0", context);
        if (resultList != null && resultList.size() > 0) {
            for (int i = 0; i < resultList.size(); i++) {
                RecordInfo contentInfo = new RecordInfo();
                if (resultList.get(i).get(0) != null) {
                    // Server id, update time, end date, type, creator and main type id are parsed
                    // as numbers. A non-numeric value throws and, through the caller's catch, ends
                    // this step of the pass.
                    contentInfo.setDataA(Long.parseLong(resultList.get(i).get(0)));
                }
                if (resultList.get(i).get(1) != null) {
                    // Text columns are copied as they are when not null. Numeric columns are
                    // parsed, as the earlier comment says.
                    contentInfo.setDataB(resultList.get(i).get(1));
                }
                if (resultList.get(i).get(2) != null) {
                    contentInfo.setDataC(resultList.get(i).get(2));
                }
                if (resultList.get(i).get(3) != null) {
                    contentInfo.setDataP(Long.parseLong(resultList.get(i).get(3)));
                }
                if (resultList.get(i).get(4) != null) {
                    contentInfo.setDataW(resultList.get(i).get(4));
                }
                if (resultList.get(i).get(6) != null) {
                    contentInfo.setDataU(resultList.get(i).get(6));
                }
                if (resultList.get(i).get(7) != null) {
                    contentInfo.setDataT(resultList.get(i).get(7));
                }
                if (resultList.get(i).get(8) != null) {
                    // course_end_date is parsed with Long.valueOf, which fails on the same inputs
                    // as Long.parseLong.
                    contentInfo.setDataS(Long.valueOf(resultList.get(i).get(8)));
                }
                if (resultList.get(i).get(9) != null) {
                    contentInfo.setDataG(Integer.parseInt(resultList.get(i).get(9)));
                }
                if (resultList.get(i).get(10) != null) {
                    contentInfo.setDataH(resultList.get(i).get(10));
                }
                if (resultList.get(i).get(11) != null) {
                    // course_createdby is parsed as a long and stored through setIgnoredLong.
                    contentInfo.setIgnoredLong(Long.parseLong(resultList.get(i).get(11)));
                }
                if (resultList.get(i).get(12) != null) {
                    contentInfo.setDataE(resultList.get(i).get(12));
                }
                if (resultList.get(i).get(13) != null) {
                    contentInfo.setDataF(Integer.parseInt(resultList.get(i).get(13)));
                }

                if (resultList.get(i).get(15) != null) {
                    // image_file_path (column 15) is stored in DataD.
                    contentInfo.setDataD(resultList.get(i).get(15));
                }

                // web_access is copied only when it is not null, not empty and not the text
                // "NULL".
                if (resultList.get(i).get(16) != null &&
                        !resultList.get(i).get(16).equalsIgnoreCase("") &&
                        !resultList.get(i).get(16).equalsIgnoreCase("NULL")) {
                    contentInfo.setDataV(resultList.get(i).get(16));
                }
                // When cat_id_number is "professional_course" in any case, the professional
                // details are loaded by the course's server id. If several detail rows come back,
                // later rows overwrite earlier ones field by field.
                if (resultList.get(i).get(14) != null) {
                    contentInfo.setDataX(resultList.get(i).get(14));
                    if (resultList.get(i).get(14).equalsIgnoreCase("professional_course")) {
                        String pro_query = "Select course_teacher_earning, " +
                                "course_talbevel_earning,course_category_server_id,course_featured_teacher_server_id," +
                                "certificate_provided,course_duration_type,course_duration,whoshouldgoforcourse " +
                                "from professional_course_detail where course_server_id=" + contentInfo.getDataA();
                        ArrayList<ArrayList<String>> resultListPro = ApplicationUtil.getInstance().selectListFromQuery(pro_query, context);
                        if (resultListPro != null && resultListPro.size() > 0) {
                            for (int j = 0; j < resultListPro.size(); j++) {
                                if (resultListPro.get(j).get(0) != null) {
                                    contentInfo.setDataQ(resultListPro.get(j).get(0));
                                }
                                if (resultListPro.get(j).get(1) != null) {
                                    contentInfo.setDataJ(resultListPro.get(j).get(1));
                                }
                                if (resultListPro.get(j).get(2) != null) {
                                    // Category server id and certificate_provided are parsed as
                                    // ints, and course_duration as a long. Non-numeric text throws
                                    // and ends this step.
                                    contentInfo.setDataO(Integer.parseInt(resultListPro.get(j).get(2)));
                                }
                                if (resultListPro.get(j).get(3) != null) {
                                    contentInfo.setDataL(resultListPro.get(j).get(3));
                                }
                                if (resultListPro.get(j).get(4) != null) {
                                    contentInfo.setDataN(Integer.parseInt(resultListPro.get(j).get(4)));
                                }
                                if (resultListPro.get(j).get(5) != null) {
                                    contentInfo.setDataI(resultListPro.get(j).get(5));
                                }
                                if (resultListPro.get(j).get(6) != null) {
                                    contentInfo.setDataR(Long.parseLong(resultListPro.get(j).get(6)));
                                }
                                if (resultListPro.get(j).get(7) != null) {
                                    contentInfo.setDataM(resultListPro.get(j).get(7));
                                }
                            }
                        }
                    }
                }
                // One create service per course, with module type "add_course" and the server id
                // as the entity id.
                INetworkService iAsyncUserProcess =
                        SyncManager.getInstance().<CreateCourseSyncActivity>
                                createService(CreateCourseSyncActivity.class);
                iAsyncUserProcess.setContext(context);
                iAsyncUserProcess.setEntityID(String.valueOf(contentInfo.getDataA()));
                iAsyncUserProcess.setEntityDTO(contentInfo);
                iAsyncUserProcess.setModuleType("add_course");
                iAsyncUserProcess.setInput();
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                MLog.warn("Create course service initiated  ");
            }
        }
    }

    //course sync
    private void sendPendingEditedCourse() {
        // Same mapping as sendPendingCreateCourse, except that short_name goes through
        // setShortName and the enrollment type (column 5) fills DataV. It sends each course
        // through CourseCreateSync with no module type.
        ArrayList<ArrayList<String>> resultList = ApplicationUtil.getInstance().
                selectListFromQuery("Select c.course_server_id,c.full_name,c.short_name," +
                        "c.update_time,c.course_format_type,c.course_enrollment_type," +
                        "c.course_program_name,c.course_institution,c.course_end_date," +
                        "c.course_type,c.course_fee,c.course_createdby,c.course_summary," +
                        "c.course_main_type_id,pccl.cat_id_number from course c " +
                        "join pro_course_category_list pccl on(pccl.cat_server_id=c.course_main_type_id) where" +
                        " c.is_sync=1 c.edit='E'", context);
        if (resultList != null && resultList.size() > 0) {
            for (int i = 0; i < resultList.size(); i++) {
                RecordInfo contentInfo = new RecordInfo();
                if (resultList.get(i).get(0) != null) {
                    contentInfo.setDataA(Long.parseLong(resultList.get(i).get(0)));
                }
                if (resultList.get(i).get(1) != null) {
                    contentInfo.setDataB(resultList.get(i).get(1));
                }
                if (resultList.get(i).get(2) != null) {
                    contentInfo.setShortName(resultList.get(i).get(2));
                }
                if (resultList.get(i).get(3) != null) {
                    contentInfo.setDataP(Long.parseLong(resultList.get(i).get(3)));
                }
                if (resultList.get(i).get(4) != null) {
                    contentInfo.setDataW(resultList.get(i).get(4));
                }
                if (resultList.get(i).get(5) != null) {
                    contentInfo.setDataV(resultList.get(i).get(5));
                }
                if (resultList.get(i).get(6) != null) {
                    contentInfo.setDataU(resultList.get(i).get(6));
                }
                if (resultList.get(i).get(7) != null) {
                    contentInfo.setDataT(resultList.get(i).get(7));
                }
                if (resultList.get(i).get(8) != null) {
                    contentInfo.setDataS(Long.valueOf(resultList.get(i).get(8)));
                }
                if (resultList.get(i).get(9) != null) {
                    contentInfo.setDataG(Integer.parseInt(resultList.get(i).get(9)));
                }
                if (resultList.get(i).get(10) != null) {
                    contentInfo.setDataH(resultList.get(i).get(10));
                }
                if (resultList.get(i).get(11) != null) {
                    contentInfo.setIgnoredLong(Long.parseLong(resultList.get(i).get(11)));
                }
                if (resultList.get(i).get(12) != null) {
                    contentInfo.setDataE(resultList.get(i).get(12));
                }
                if (resultList.get(i).get(13) != null) {
                    contentInfo.setDataF(Integer.parseInt(resultList.get(i).get(13)));
                }

                if (resultList.get(i).get(14) != null) {
                    contentInfo.setDataX(resultList.get(i).get(14));
                    if (resultList.get(i).get(14).equalsIgnoreCase("professional_course")) {
                        String pro_query = "Select course_teacher_earning, " +
                                "course_talbevel_earning,course_category_server_id,course_featured_teacher_server_id," +
                                "certificate_provided,course_duration_type,course_duration,whoshouldgoforcourse " +
                                "from professional_course_detail where course_server_id=" + contentInfo.getDataA();
                        ArrayList<ArrayList<String>> resultListPro = ApplicationUtil.getInstance().selectListFromQuery(pro_query, context);
                        if (resultListPro != null && resultListPro.size() > 0) {
                            for (int j = 0; j < resultListPro.size(); j++) {
                                if (resultListPro.get(j).get(0) != null) {
                                    contentInfo.setDataQ(resultListPro.get(j).get(0));
                                }
                                if (resultListPro.get(j).get(1) != null) {
                                    contentInfo.setDataJ(resultListPro.get(j).get(1));
                                }
                                if (resultListPro.get(j).get(2) != null) {
                                    contentInfo.setDataO(Integer.parseInt(resultListPro.get(j).get(2)));
                                }
                                if (resultListPro.get(j).get(3) != null) {
                                    contentInfo.setDataL(resultListPro.get(j).get(3));
                                }
                                if (resultListPro.get(j).get(4) != null) {
                                    contentInfo.setDataN(Integer.parseInt(resultListPro.get(j).get(4)));
                                }
                                if (resultListPro.get(j).get(5) != null) {
                                    contentInfo.setDataI(resultListPro.get(j).get(5));
                                }
                                if (resultListPro.get(j).get(6) != null) {
                                    contentInfo.setDataR(Long.parseLong(resultListPro.get(j).get(6)));
                                }
                                if (resultListPro.get(j).get(7) != null) {
                                    contentInfo.setDataM(resultListPro.get(j).get(7));
                                }
                            }
                        }
                    }
                }
                INetworkService iAsyncUserProcess =
                        SyncManager.getInstance().<CourseCreateSync>
                                createService(CourseCreateSync.class);
                iAsyncUserProcess.setContext(context);
                iAsyncUserProcess.setEntityID(String.valueOf(contentInfo.getDataA()));
                iAsyncUserProcess.setEntityDTO(contentInfo);
                iAsyncUserProcess.setInput();
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    //course sync
    private void sendPendingInstructorLedSession() throws Exception {
        // Copies the nine session columns as text, without parsing, into an
        // InstructorLedSessionBean. It only picks sessions with is_sync 0 whose course has is_sync
        // 1, and sends each one through SessionSyncTask.
        ArrayList<ArrayList<String>> resultList = ApplicationUtil.getInstance().
                selectListFromQuery("Select sl.session_server_id, sl.session_name ," +
                        " sl.session_duration ," +
                        " sl.session_duration_type , " +
                        " sl.course_server_id , sl.session_start_time , " +
                        "sl.session_end_time , sl.session_status , " +
                        "sl.session_available_during from session_list sl join course c on (sl.course_server_id=c.course_server_id) where sl.is_sync=0 and c.is_sync=1",
                        context);
        if (resultList != null && resultList.size() > 0) {
            for (int i = 0; i < resultList.size(); i++) {
                InstructorLedSessionBean contentInfo = new InstructorLedSessionBean();
                if (resultList.get(i).get(0) != null) {
                    contentInfo.setSessionServerId(resultList.get(i).get(0));
                }
                if (resultList.get(i).get(1) != null) {
                    contentInfo.setSessionName(resultList.get(i).get(1));
                }
                if (resultList.get(i).get(2) != null) {
                    contentInfo.setSessionDuration(resultList.get(i).get(2));
                }
                if (resultList.get(i).get(3) != null) {
                    contentInfo.setSessionDurationType(resultList.get(i).get(3));
                }
                if (resultList.get(i).get(4) != null) {
                    contentInfo.setCourseServerId(resultList.get(i).get(4));
                }
                if (resultList.get(i).get(5) != null) {
                    contentInfo.setSessionStartTime(resultList.get(i).get(5));
                }
                if (resultList.get(i).get(6) != null) {
                    contentInfo.setSessionEndTime(resultList.get(i).get(6));
                }
                if (resultList.get(i).get(7) != null) {
                    contentInfo.setSessionStatus(resultList.get(i).get(7));
                }
                if (resultList.get(i).get(8) != null) {
                    contentInfo.setSessionAvailableDuring(resultList.get(i).get(8));
                }
                INetworkService iAsyncUserProcess =
                        SyncManager.getInstance().<SessionSyncTask>
                                createService(SessionSyncTask.class);
                iAsyncUserProcess.setContext(context);
                iAsyncUserProcess.setEntityID(String.valueOf(contentInfo.getSessionId()));
                iAsyncUserProcess.setEntityDTO(contentInfo);
                iAsyncUserProcess.setInput();
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    //course sync
    public void sendPendingAddedTopic(Context context) {
        // Selects topics with is_sync '0' whose course has is_sync '1'. Text15 "1" marks an add,
        // while the update step sends "2".
        String query = ("Select t.course_server_id ,t.topic_server_id ,t.topic_name , t.topic_id from topic t JOIN course c on c.course_server_id " +
                "=  t.course_server_id where c.is_sync ='1' and t.is_sync = '0'");
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        // Logs the query text itself, not the number of rows.
        MLog.debug("add Topic  finder high " + "list of non synced add topic list size " + query);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList<String> arrayList = list.get(i);
                TextItem2 courseUpdate = new TextItem2();
                courseUpdate.setText2(arrayList.get(0));
                courseUpdate.setText1(arrayList.get(1));
                courseUpdate.setText4(arrayList.get(2));
                courseUpdate.setText15("1");
                // The local topic_id travels in Text17, while topic_server_id (column 1) is the
                // entity id.
                courseUpdate.setText17(arrayList.get(3));
                INetworkService iAsyncUserProcess = SyncManager.getInstance().<FallbackSyncTask>
                        createService(FallbackSyncTask.class);
                if(iAsyncUserProcess!= null){
                    CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                    queue.add(iAsyncUserProcess.getServiceName());
                    iAsyncUserProcess.setTotalServiceNameList(queue);
                    iAsyncUserProcess.setModuleType("addTopic");
                    iAsyncUserProcess.setEntityID(arrayList.get(1));
                    iAsyncUserProcess.setEntityDTO(courseUpdate);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                MLog.warn("Add topic service initiated");
            }
        }
    }

    /**
     * Selects topics already synced and marked 'E'. It sends the same fields as the add step with
     * Text15 "2" and module type "updateTopic".
     */
    private void sendPendingUpdatedTopic() {
        ArrayList<ArrayList<String>> arraylist = ApplicationUtil.getInstance()
                .selectListFromQuery("Select course_server_id ,topic_server_id , topic_name , topic_id " +
                        "from topic where is_sync ='1' and edit_or_delete='E'", context);
        printLog.logValue("add Topic  finder high ", "list of non synced add topic list size " + arraylist.size());
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                ArrayList list = (ArrayList) arraylist.get(i);
                TextItem2 syncItem = new TextItem2();
                syncItem.setText2((String) list.get(0));
                syncItem.setText1((String) list.get(1));
                syncItem.setText4((String) list.get(2));
                syncItem.setText15("2");
                syncItem.setText17((String) list.get(3));
                INetworkService iAsyncUserProcess =
                        SyncManager.getInstance().<FallbackSyncTask>
                                createService(FallbackSyncTask.class);
                if (iAsyncUserProcess != null) {
                    CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                    queue.add(iAsyncUserProcess.getServiceName());
                    iAsyncUserProcess.setTotalServiceNameList(queue);
                    iAsyncUserProcess.setModuleType("updateTopic");
                    iAsyncUserProcess.setEntityID((String) list.get(1));
                    iAsyncUserProcess.setEntityDTO(syncItem);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    //course sync
    public void sendPendingAddedConcept(Context context) {
        // Selects blocks with is_sync '0' whose topic has is_sync '1', and sends each one through
        // AddConceptService as an add.
        String query = ("Select b.course_server_id ,b.topic_server_id ,b.block_name , b.summery, b.forum_check, b.rowid," +
                "b.block_server_id, b.edit_or_delete " +
                " from blocks b join topic t ON t.topic_server_id = b.topic_server_id" +
                " where b.is_sync ='0' and t.is_sync = '1'");
        ArrayList<ArrayList<String>> arraylist = ApplicationUtil.getInstance()
                .selectListFromQuery(query, context);
        MLog.warn("update concept  finder high " + "list of non synced add concept" +
                " list size " + query);
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                ArrayList list = (ArrayList) arraylist.get(i);
                TopicDetail syncItem = new TopicDetail();
                syncItem.setSubtitle((String) list.get(0));
                syncItem.setKey((String) list.get(1));
                syncItem.setLabel((String) list.get(2));
                syncItem.setUrl((String) list.get(3));
                // forum_check counts as published only when it is exactly "1". A null value throws
                // and ends this step.
                syncItem.setPublished(((String) list.get(4)).equals("1"));
                // The block's rowid goes in Footer. Code "0" and Title "1" mark an add, while the
                // update step sends the block server id and Title "2".
                syncItem.setFooter((String) list.get(5));
                syncItem.setCode("0");
                syncItem.setTitle("1");
                INetworkService iAsyncUserProcess = SyncManager.getInstance().
                        <AddConceptService>createService(AddConceptService.class);
                if (iAsyncUserProcess != null) {
                    CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                    queue.add(iAsyncUserProcess.getServiceName());
                    iAsyncUserProcess.setTotalServiceNameList(queue);
                    iAsyncUserProcess.setModuleType("addConcept");
                    // block_server_id (column 6) is the entity id. For a block that is not yet
                    // synced it may not hold a server value.
                    iAsyncUserProcess.setEntityID((String) list.get(6));
                    iAsyncUserProcess.setEntityDTO(syncItem);
                    iAsyncUserProcess.setContext(context);

                    iAsyncUserProcess.setInput();

                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                MLog.warn("Add concept service initiated");
            }
        }
    }

    /**
     * Selects blocks already synced and marked 'E'. It sends the same fields as the add step, but
     * Code carries block_server_id, Title is "2" and the module type is "updateConcept".
     */
    private void sendPendingUpdatedConcept() {
        ArrayList<ArrayList<String>> arraylist = ApplicationUtil.getInstance()
                .selectListFromQuery("Select course_server_id ,topic_server_id , block_name , summery, forum_check, rowid,block_server_id," +
                        "edit_or_delete  from blocks where is_sync ='1' and edit_or_delete='E'", context);
        printLog.logValue("update concept  finder high ", "list of non synced add concept list size " + arraylist.size());
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0; i < arraylist.size(); i++) {
                ArrayList list = (ArrayList) arraylist.get(i);
                TopicDetail syncItem = new TopicDetail();
                syncItem.setSubtitle((String) list.get(0));
                syncItem.setKey((String) list.get(1));
                syncItem.setLabel((String) list.get(2));
                syncItem.setUrl((String) list.get(3));
                syncItem.setPublished(((String) list.get(4)).equals("1"));
                syncItem.setFooter((String) list.get(5));
                syncItem.setCode((String) list.get(6));
                syncItem.setTitle("2");
                INetworkService iAsyncUserProcess = SyncManager.getInstance().
                        <AddConceptService>createService(AddConceptService.class);
                if (iAsyncUserProcess != null) {
                    CopyOnWriteArrayList<String> queue = iAsyncUserProcess.getTotalServiceNameList();
                    queue.add(iAsyncUserProcess.getServiceName());
                    iAsyncUserProcess.setTotalServiceNameList(queue);
                    iAsyncUserProcess.setModuleType("updateConcept");
                    iAsyncUserProcess.setEntityID((String) list.get(6));
                    iAsyncUserProcess.setEntityDTO(syncItem);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    /**
     * Handles every note of the current user whose flag is not 'done'. A flag of "update", "add"
     * or "delete" (any case) picks one service, and any other flag is skipped.
     */
    @Override
    protected void sendPendingNotes(Context context) {
        String[] cols = new String[]{"id", "description", "created_by_id",
                "course_id", "topic_id", "flag", "server_id", "user_id", "modified_time", "timestamp",
                "block_unique_id", "note_type", "note_video_time", "vedio_id", "subject"};
        ArrayList<ArrayList<String>> pathvallist =
                ApplicationUtil.getInstance().uploadListFromDB("notes", cols, " " + "flag" + " != '" + "done"
                        + "' AND " + "user_id" + "= '" + ApplicationUtil.userId + "'", context);
        if (pathvallist != null && pathvallist.size() > 0) {
            for (int i = 0; i < pathvallist.size(); i++) {
                ArrayList al = pathvallist.get(i);
                String notes_flag = (String) al.get(5);
                NotesListDTO data = new NotesListDTO();
                // The local note id (column 0) is the entity id for all three actions.
                String notes_leteral_id = (String) al.get(0);
                // The app-package flag is worked out before the action is chosen, so each of the
                // three requests carries it.
                if (ApplicationUtil.checkApplicationPackage(context)) {
                    data.setAppPackageFlag("1");
                } else {
                    data.setAppPackageFlag("0");
                }
                // The three checks compare against different strings, so at most one service is
                // created for a note. An update sends server id, modified time, description and
                // subject.
                if (notes_flag != null && notes_flag.equalsIgnoreCase("update")) {
                    data.setServerId((String) al.get(6));
                    data.setModifiedTime((String) al.get(8));
                    data.setDescription((String) al.get(1));
                    data.setSubject((String) al.get(14));
                    INetworkService iAsyncUserProcess = SyncManager.getInstance().<UpdateNotesTask>
                            createService(UpdateNotesTask.class);
                    if (iAsyncUserProcess != null) {
                        iAsyncUserProcess.setModuleType("updatenotes");
                        iAsyncUserProcess.setEntityID(notes_leteral_id);
                        iAsyncUserProcess.setEntityDTO(data);
                        iAsyncUserProcess.setContext(context);
                        iAsyncUserProcess.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                }
                // An add sends course, topic, block unique id, note type, video time and video id
                // on top of the description and subject.
                if (notes_flag != null && notes_flag.equalsIgnoreCase("add")) {
                    data.setCourseId((String) al.get(3));
                    data.setTopicId((String) al.get(4));
                    data.setDescription((String) al.get(1));
                    data.setServerId((String) al.get(6));
                    data.setModifiedTime((String) al.get(8));
                    data.setBlockUniqueId((String) al.get(10));
                    data.setNoteType((String) al.get(11));
                    // note_video_time must be a numeric string for notes being added, or parseInt
                    // throws and ends the notes step.
                    data.setNoteVideoTime(Integer.parseInt((String) al.get(12)));
                    data.setVideoId((String) al.get(13));
                    data.setSubject((String) al.get(14));
                    INetworkService iAsyncUserProcess = SyncManager.getInstance().<NotesSyncTask>
                            createService(NotesSyncTask.class);
                    if (iAsyncUserProcess != null) {
                        iAsyncUserProcess.setEntityID(notes_leteral_id);
                        iAsyncUserProcess.setModuleType("addnotes");
                        iAsyncUserProcess.setEntityDTO(data);
                        iAsyncUserProcess.setContext(context);
                        iAsyncUserProcess.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                }
                // A delete sends only the server note id and the app-package flag.
                if (notes_flag != null && notes_flag.equalsIgnoreCase("delete")) {

                    data.setServerId((String) al.get(6));                   // server noteid
                    INetworkService iAsyncUserProcess = SyncManager.getInstance().<StickyNoteDeleteSync>createService(StickyNoteDeleteSync.class);
                    if (iAsyncUserProcess != null) {
                        iAsyncUserProcess.setModuleType("deletenotes");
                        iAsyncUserProcess.setEntityID(notes_leteral_id);         //local_note_id
                        iAsyncUserProcess.setEntityDTO(data);
                        iAsyncUserProcess.setContext(context);
                        iAsyncUserProcess.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
                }
            }
        }
    }

    /**
     * Sends each file_share row with status 0 for the current user through
     * AssignDeleteCommentSyncActivity. It selects the same rows and columns as
     * uploadAssignPostComment.
     */
    public void uploadAssignDeleteComment() {

        String[] cols = new String[]{"id", "topic_id", "file_path", "file_name"};
        ArrayList<ArrayList<String>> list
                = ApplicationUtil.getInstance()
                .uploadListFromDB("file_share", cols, "status" + "=0 AND "
                        + "user_id" + " ='" + ApplicationUtil.userId + "'", context);
        System.out.println("shared file list size " + list.size());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList temporary_list = (ArrayList) list.get(i);
                FileShareDto data = new FileShareDto();
                data.setId((String) temporary_list.get(0));
                data.setTopicId((String) temporary_list.get(1));
                // file_name is column 3 and file_path is column 2, which is the reverse of the
                // order the setters are called in.
                data.setFileName((String) temporary_list.get(3));
                data.setFilePath((String) temporary_list.get(2));
                INetworkService iAsyncUserProcess = SyncManager.getInstance().
                        <AssignDeleteCommentSyncActivity>createService(AssignDeleteCommentSyncActivity.class);
                if (iAsyncUserProcess != null) {
                    iAsyncUserProcess.setEntityID((String) temporary_list.get(0));
                    iAsyncUserProcess.setEntityDTO(data);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    /**
     * Same row selection and DTO as uploadAssignDeleteComment, but each row is sent through
     * PostCommentSync.
     */
    public void uploadAssignPostComment() {
        String[] cols = new String[]{"id", "topic_id", "file_path", "file_name"};
        ArrayList<ArrayList<String>> list
                = ApplicationUtil.getInstance()
                .uploadListFromDB("file_share", cols, "status" + "=0 AND " + "user_id" + " ='"
                        + ApplicationUtil.userId + "'", context);
        System.out.println("shared file list size " + list.size());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList temporary_list = (ArrayList) list.get(i);
                FileShareDto data = new FileShareDto();
                data.setId((String) temporary_list.get(0));
                data.setTopicId((String) temporary_list.get(1));
                data.setFileName((String) temporary_list.get(3));
                data.setFilePath((String) temporary_list.get(2));

                INetworkService iAsyncUserProcess = SyncManager.getInstance()
                        .<PostCommentSync>
                        createService(PostCommentSync.class);
                if (iAsyncUserProcess != null) {
                    iAsyncUserProcess.setEntityID((String) temporary_list.get(0));
                    iAsyncUserProcess.setEntityDTO(data);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    /**
     * Same file_share filter as the comment steps, with block_server_id and submit_id added to the
     * DTO. Each row is sent through ShareFileUploadTask.
     */
    public void uploadTeacherShareFile() {
        String[] cols = new String[]{"id", "topic_id", "file_path", "file_name", "block_server_id", "submit_id"};
        ArrayList<ArrayList<String>> list
                = ApplicationUtil.getInstance()
                .uploadListFromDB("file_share", cols, "status" + "=0 AND " + "user_id" + " ='"
                        + ApplicationUtil.userId + "'", context);
        System.out.println("shared file list size " + list.size());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList temporary_list = (ArrayList) list.get(i);
                FileShareDto data = new FileShareDto();
                data.setId((String) temporary_list.get(0));
                data.setTopicId((String) temporary_list.get(1));
                data.setFileName((String) temporary_list.get(3));
                data.setFilePath((String) temporary_list.get(2));
                data.setBlockServerId((String) temporary_list.get(4));
                data.setSubmitId((String) temporary_list.get(5));
                INetworkService iAsyncUserProcess = SyncManager.getInstance()
                        .<ShareFileUploadTask>
                                createService(ShareFileUploadTask.class);
                if (iAsyncUserProcess != null) {
                    iAsyncUserProcess.setEntityID((String) temporary_list.get(0));
                    iAsyncUserProcess.setEntityDTO(data);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    /**
     * Sends each whiteboard_files row with status 0 for the current user through
     * WhiteboardUploadSync. It also pulls the matching assignment_submit row by submit_id.
     */
    @SuppressLint("NewApi")
    public void uploadWhiteBoardFiles() {
        String[] cols = new String[]{"id", "course_id", "topic_id", "touch_file_path",
                "audio_file_path", "file_title", "file_desc",
                "video_id", "record_file_path", "record_file_width",
                "record_file_height", "record_file_position", "record_video_rotate",
                "record_enable", "video_width_resol", "video_height_resol", "whiteboard_video_type", "submit_id"};

        ArrayList<ArrayList<String>> list
                = ApplicationUtil.getInstance()
                .uploadListFromDB("whiteboard_files", cols, "status" + "=0 AND " +
                        "user_id" + " ='" + ApplicationUtil.userId + "'", context);
        System.out.println("shared file list size " + list.size());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList temporary_list = (ArrayList) list.get(i);
                MixedFieldBean data = new MixedFieldBean();
                // id goes to FieldE, course to FieldB, topic to FieldA, touch path to FieldD,
                // audio path to FieldC, title to FieldF, description to FieldG and video_id to
                // FieldJ.
                data.setFieldE((String) temporary_list.get(0));
                data.setFieldB((String) temporary_list.get(1));
                data.setFieldA((String) temporary_list.get(2));
                data.setFieldD((String) temporary_list.get(3));
                data.setFieldC((String) temporary_list.get(4));
                data.setFieldF((String) temporary_list.get(5));
                data.setFieldG((String) temporary_list.get(6));
                data.setFieldJ((String) temporary_list.get(7));

                // whiteboard_video_type equal to FeatureFlags.WHITEBOARD_VIDEO_TYPE (any case) is
                // passed through. Every other value, including null, becomes "course".
                if (temporary_list != null && temporary_list.get(16) != null && ((String) temporary_list.get(16)).equalsIgnoreCase(FeatureFlags.WHITEBOARD_VIDEO_TYPE)) {
                    data.setFieldH(FeatureFlags.WHITEBOARD_VIDEO_TYPE);
                } else {
                    data.setFieldH("course");
                }
                // The recording's path, width, height and position are passed as text in FieldK to
                // FieldN.
                data.setFieldK((String) temporary_list.get(8));
                data.setFieldL((String) temporary_list.get(9));
                data.setFieldM((String) temporary_list.get(10));
                data.setFieldN((String) temporary_list.get(11));

                // Looks up assignment_submit rows by the file's submit_id (column 17). If several
                // match, the last row's mod_name, server_id and submit_id are the ones applied.
                ArrayList<ArrayList<String>> submitRows
                        = ApplicationUtil.getInstance()
                        .uploadListFromDB("assignment_submit", new String[]{"submit_id",
                                "submit_user_id", "mod_name", "server_id"}, "submit_id" + "='" + (String) temporary_list.get(17) + "'", context);
                if (submitRows != null && !submitRows.isEmpty()) {
                    for (int j = 0; j < submitRows.size(); j++) {
                        data.ignoreFirst(submitRows.get(j).get(2));
                        data.ignoreThird(submitRows.get(j).get(3));
                        data.ignoreSecond(submitRows.get(j).get(0));
                    }
                }
                // The file's own submit_id is applied after the loop, even when no submission row
                // was found.
                data.ignoreSecond((String) temporary_list.get(17));

                // Rotation is parsed only when present and non-empty. Otherwise FieldO is not set.
                if (temporary_list.get(12) != null && !((String) temporary_list.get(12)).isEmpty()) {
                    data.setFieldO(Integer.parseInt((String) temporary_list.get(12)));
                }
                // Both video resolutions are parsed without a check. A null or empty value throws
                // NumberFormatException and ends this step for all remaining rows.
                data.setFieldT(Integer.parseInt((String) temporary_list.get(14)));
                data.setFieldU(Integer.parseInt((String) temporary_list.get(15)));
                // record_enable is only checked for null, so an empty string would still throw in
                // parseInt.
                if (temporary_list != null && temporary_list.get(13) != null) {
                    data.setFieldP(Integer.parseInt((String) temporary_list.get(13)));
                }


                // The whiteboard type gives content type ADD_CONTENT_WHITEBOARD with FieldS 0, and
                // the YouTube type gives ADD_CONTENT_YOUTUBE with FieldS 1. Any other value sets
                // neither field.
                if (temporary_list.get(16) != null && !((String) temporary_list.get(16)).isEmpty()
                        && ((String) temporary_list.get(16)).equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD)) {
                    data.setFieldI(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD);
                    data.setFieldS(0);
                } else if (temporary_list.get(16) != null && !((String) temporary_list.get(16)).isEmpty()
                        && ((String) temporary_list.get(16)).equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE)) {
                    data.setFieldI(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE);
                    data.setFieldS(1);
                }


                INetworkService iAsyncUserProcess = SyncManager.getInstance()
                        .<WhiteboardUploadSync>
                                createService(WhiteboardUploadSync.class);
                if (iAsyncUserProcess != null) {
                    iAsyncUserProcess.setEntityID((String) temporary_list.get(0));
                    iAsyncUserProcess.setEntityDTO(data);
                    iAsyncUserProcess.setContext(context);
                    iAsyncUserProcess.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iAsyncUserProcess);
            }
        }
    }

    /**
     * Starts a paged inbox fetch for the current user, beginning at offset 0 with a total of 1
     * record. The stored checksum for GET_USER_ALL_MESSAGES is sent as the entity time.
     */
    private void startMessageInboxSyncc(Context context) {
        ArrayList<ArrayList<String>> msg_aval_list =
                ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, "user_id"
                        + "='" + ApplicationUtil.userId + "'" + " and " + "service_name" + "='" + ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'", context);
        // Defaults to "0" when no checksum row exists. If several rows exist, the loop leaves the
        // last one's value.
        String checksum = "0";
        if (msg_aval_list != null && !msg_aval_list.isEmpty()) {
            for (int i = 0; i < msg_aval_list.size(); i++) {
                checksum = msg_aval_list.get(i).get(0);
            }
        }
        // The service is cast to IPageNetworkService because offset and total records are set only
        // through that interface.
        IPageNetworkService iAsynUserProcess =
                (IPageNetworkService) SyncManager.getInstance().
                        <MessageInboxListSyncService>createService(MessageInboxListSyncService.class);
        if (iAsynUserProcess != null) {
            CopyOnWriteArrayList<String> queue = iAsynUserProcess.getTotalServiceNameList();
            queue.add(iAsynUserProcess.getServiceName());
            iAsynUserProcess.setTotalServiceNameList(queue);
            iAsynUserProcess.setEntityTime(checksum);
            iAsynUserProcess.setOffset(0L);
            iAsynUserProcess.setTotalRecords(1L);
            iAsynUserProcess.setContext(context);
            iAsynUserProcess.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(iAsynUserProcess);
    }
}
