/*
 * Collects local records that have not yet reached the server and hands each one to the sync
 * framework as a network task. Construction does all the work: it raises
 * ApplicationConstantBase.HIGH_SYNC_FLAG, sets up a log4j logger on the app's internal log file
 * and, only when ApplicationUtil.checkInternetConn reports a connection, runs startSyncModules.
 * That method calls the senders in a fixed order, gated by static flags such as SYNC_FLAG,
 * COURSE_SYNC_FLAG and msgPendingCount and by checkApplicationPackage and
 * checkApplicationDifferenceKey. Most senders repeat one pattern: read rows from a local table
 * through ApplicationUtil, copy columns by position into a bean, get a service from
 * SyncManager.createService, set entity id, DTO, context and input, then pass it to
 * SyncEventManager.fireEventStartNetwork. The user filters read the static ApplicationUtil.userId,
 * userIdParent and accessToken when each query is built.
 */
package com.talbevel.app.background;

import android.content.Context;

import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.SettingsItem2;
import com.talbevel.app.bean.StringQuad;
import com.talbevel.app.bean.TwelveStringBean;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.ForumDiscussionChecksumListSyncService;
import com.talbevel.app.sync.syncmanager.GetUniversityLabelService;
import com.talbevel.app.sync.syncmanager.LoginTokenSyncService;
import com.talbevel.app.sync.syncmanager.MessageInboxListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UpdatePreferencesDataService;
import com.talbevel.app.uilib.TalbevelQuizActivity;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;
import app.logging.LogConfig;

import app.sync.task.AddCommentSync;
import app.sync.task.AssignmentCommentDeleteSync;
import app.sync.task.AssignmentFileUpload;
import app.sync.task.AssignmentGradeSync;
import app.sync.task.AssignmentSubmitSync;
import app.sync.task.ChatPostSyncTask;
import app.sync.task.DeleteSelectedSyncTask;
import app.sync.task.ForumDiscussionSyncTask;
import app.sync.task.ForumPostSyncTask;
import app.sync.task.MessageFileUpload;
import app.sync.task.MessageReadStatusSync;
import app.sync.task.NotesSyncTask;
import app.sync.task.ProfilePictureUploadSync;
import app.sync.task.SaveAttendanceTask;
import app.sync.task.SendQuizAnswersService;
import app.sync.task.StickyNoteDeleteSync;
import app.sync.task.SurveySubmitService;
import app.sync.task.UpdateNotesTask;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingSyncScheduler {
    /**
     * Used by the instance senders that take no Context parameter, such as sendPendingComments,
     * sendPendingForumPost, sendpendingChats and sendMessageReadStatus. Only the Context
     * constructor sets it; the no-argument constructor leaves it null.
     */
    private Context context;
    /**
     * Starts null for every new instance, so the constructor's null check is true and the log4j
     * setup runs again each time a scheduler is built. The instance methods that call logger.warn
     * read it as set by the Context constructor.
     */
    private Logger logger = null;
    /**
     * Writes the key/value trace lines in the list senders, such as row counts and the built
     * read-status string.
     */
    private AppLogger printLog;

    /**
     * Raises HIGH_SYNC_FLAG before the connectivity check, so the flag is true after construction
     * even when the device is offline and no task is fired. This class never sets it back to
     * false.
     */
    public PendingSyncScheduler(Context context) {
        ApplicationConstantBase.HIGH_SYNC_FLAG = true;
        this.context = context;
        printLog = new AppLogger().getInstance();
        // The log file path is built as internal storage, then FOLDER_NAME, then LOG_FILE_NAME,
        // each joined with File.separator.
        if (logger == null) {
            LogConfig logConfig = new LogConfig();
            logConfig.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME, context);
            // initialize and applyConfiguration run before Logger.getLogger, so the logger this
            // call returns is created under the configuration just applied.
            logConfig.initialize();
            logConfig.applyConfiguration();
            logger = Logger.getLogger(PendingSyncScheduler.class);
        }
        // Without a connection nothing is queued and the sending list is not touched; this class
        // keeps no record of a skipped pass.
        if (ApplicationUtil.checkInternetConn(context)) {
            SendingListManager sendingListManager = SendingListManager.getInstance();
            // An empty sending list is reset before any task is fired. A non-empty one is left as
            // it is and only written to the log.
            if (sendingListManager == null ||
                    sendingListManager.getSendingList().isEmpty()) {
                logger.warn("sending list is either null or empty so reset list");
                sendingListManager.resetSendingList();
            } else {
                logger.warn("sending status list is not empty " + sendingListManager.getSendingList());
            }
            logger.warn("survey submit course survey Jordan");
            startSyncModules();
        }
    }

    /**
     * Fires DeleteSelectedSyncTask without an entity id or DTO; it receives only the service name
     * entry, the context and setInput.
     */
    private void deleteSelectedContent() {
        INetworkService networkService = SyncManager.getInstance().createService(DeleteSelectedSyncTask.class);
        if (networkService != null) {
            // Appends the service's own name to its total service name list and writes the list
            // back before input is prepared. Senders such as gradeAssignment, sendPendingNotes,
            // sendMessageToServer and sendSurveyQuestionResponce do not do this step.
            CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
            serviceNameList.add(networkService.getServiceName());
            networkService.setTotalServiceNameList(serviceNameList);
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }

    /**
     * Uses the Context passed in rather than the field. startSyncModules calls it before any
     * upload sender in the same pass, unless the difference-key and SYNC_FLAG check skips it.
     */
    private void getLoginToken(Context context) {
        printLog.logValue("start sync login ", "sync event for high frequency is going to be fired");

        INetworkService networkService = SyncManager.getInstance().createService(LoginTokenSyncService.class);
        if (networkService != null) {
            CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
            serviceNameList.add(networkService.getServiceName());
            networkService.setTotalServiceNameList(serviceNameList);
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }

    /**
     * Uses the same assignment_submit filter as sendAssignmentSubmission: type online_text or
     * online, status '0', current user. Each row is copied into a UserProfile by column position
     * (1 to 4 and 13 to 15), and column 0 becomes the entity id. Being static, it needs no
     * scheduler instance.
     */
    public static void gradeAssignment(Context context) {
        ArrayList<ArrayList<String>> submit_listItem = ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", null, " (type='online_text' OR type = 'online') and status='0' AND user_id='" + ApplicationUtil.userId + "'", context);
        if (submit_listItem != null && submit_listItem.size() > 0) {
            for (int i = 0; i < submit_listItem.size(); i++) {
                ArrayList<String> arrayList = submit_listItem.get(i);
                String submitId = arrayList.get(0);
                String access_token = ApplicationUtil.accessToken;
                // The token and connection are checked again for every row. If the connection
                // drops after two of five rows, the last three rows are skipped in this call and
                // no task is fired for them.
                if (access_token != null && !access_token.equals("") &&
                        ApplicationUtil.checkInternetConn(context)) {
                    UserProfile userProfile = new UserProfile();
                    userProfile.setUsername(arrayList.get(1));
                    userProfile.setCountry(arrayList.get(2));
                    userProfile.setPhone(arrayList.get(3));
                    userProfile.setCity(arrayList.get(4));
                    userProfile.setWebsite(arrayList.get(13));
                    userProfile.setNotes(arrayList.get(14));
                    userProfile.setFax(arrayList.get(15));
                    INetworkService networkService = SyncManager.getInstance().createService(AssignmentGradeSync.class);
                    if (networkService != null) {
                        networkService.setEntityID(submitId);
                        networkService.setEntityDTO(userProfile);
                        // Column 1 goes both into the profile's username and into the service's
                        // data string.
                        networkService.setDataString(arrayList.get(1));
                        networkService.setContext(context);
                        networkService.setInput();
                        // Set after setInput; only this method and sendPendingCommonAttendance
                        // mark their services with the UI-thread flag.
                        networkService.setISUIThread(true);
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                }
            }
        }
    }

    /**
     * Selects the same online-type, status '0' rows as gradeAssignment but builds an
     * AssignmentSubmitSync task per row. Unlike gradeAssignment it checks neither access token nor
     * connection; inside startSyncModules it runs only when the course, file and image sync flags
     * are all false.
     */
    public static void sendAssignmentSubmission(Context context) {
        StringQuad stringquad = null;
        ArrayList<ArrayList<String>> submit_listItem = ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", null, " (type='online_text' OR type = 'online') and status='0' AND user_id='" + ApplicationUtil.userId + "'", context);
        if (submit_listItem != null && submit_listItem.size() > 0) {
            for (int i = 0; i < submit_listItem.size(); i++) {
                ArrayList<String> arrayList = submit_listItem.get(i);
                String submitId = arrayList.get(0);
                // A new StringQuad is created per row, so no two fired tasks share a DTO even
                // though the variable is declared outside the loop.
                stringquad = new StringQuad();
                // Columns 1 and 4 go through ignoreFirst and ignoreSecond; columns 2, 3, 5 and 6
                // map to fields D, A, B and C in that order.
                stringquad.ignoreFirst(arrayList.get(1));
                stringquad.setFieldD(arrayList.get(2));
                stringquad.setFieldA(arrayList.get(3));
                stringquad.ignoreSecond(arrayList.get(4));
                stringquad.setFieldC(arrayList.get(6));
                stringquad.setFieldB(arrayList.get(5));
                INetworkService networkService = SyncManager.getInstance().createService(AssignmentSubmitSync.class);
                if (networkService != null) {
                    CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                    serviceNameList.add(networkService.getServiceName());
                    networkService.setTotalServiceNameList(serviceNameList);
                    networkService.setEntityID(submitId);
                    networkService.setEntityDTO(stringquad);
                    networkService.setDataString(arrayList.get(1));
                    networkService.setContext(context);
                    networkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            }
        }
    }

    private void sendPendingComments() {
        // Reads the current user's comment rows in message_inbox whose is_sync is anything but
        // 'Y'. Only the values 'N' and 'delete' (in any letter case) lead to a task; a row with
        // any other value is read and then skipped.
        ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().uploadListFromDB("message_inbox", new String[]{"id", "assign_id", "fullmessage", "submit_id", "is_sync", "server_id"}, " is_sync != 'Y' AND useridfrom= '" + ApplicationUtil.userId + "' " +
                "and mod_name = 'comment'", context);
        printLog.logValue("course finder high ", "update notes service response for list size " + _List.size());
        if (_List != null && _List.size() > 0) {
            for (int i = 0; i < _List.size(); i++) {
                ArrayList<String> arrayList = _List.get(i);
                MessageChatBean messageChatBean = new MessageChatBean();
                String id = arrayList.get(0);
                messageChatBean.setAssignId(arrayList.get(1));
                messageChatBean.setFullMessage(arrayList.get(2));
                messageChatBean.setSubmitId(arrayList.get(3));
                String is_sync = arrayList.get(4);
                String server_id = arrayList.get(5);

                INetworkService networkService;
                // The two branches test different values of the same string, so at most one task
                // is fired per row.
                if (is_sync != null) {
                    if (is_sync.equalsIgnoreCase("N")) {
                        // A new comment is sent with its local row id as the entity id and module
                        // type addcomments.
                        networkService = SyncManager.getInstance().createService(AddCommentSync.class);
                        if (networkService != null) {
                            CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                            serviceNameList.add(networkService.getServiceName());
                            networkService.setTotalServiceNameList(serviceNameList);
                            networkService.setEntityID(id);
                            networkService.setModuleType("addcomments");
                            networkService.setEntityDTO(messageChatBean);
                            networkService.setContext(context);
                            networkService.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                    }
                }

                if (is_sync != null) {
                    if (is_sync.equalsIgnoreCase("delete")) {
                        // A deleted comment is addressed by its server id, not its local id. For
                        // example, a row with is_sync 'DELETE' and server_id '57' fires a delete
                        // task with entity id '57'.
                        networkService = SyncManager.getInstance().createService(AssignmentCommentDeleteSync.class);
                        if (networkService != null) {
                            networkService.setModuleType("deletecomment");
                            networkService.setEntityID(server_id);
                            networkService.setEntityDTO(messageChatBean);
                            networkService.setContext(context);
                            networkService.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                    }
                }
            }
        }
    }

    /**
     * Batches every common_attendance_detail row with is_sync '0' into one JSON document of the
     * form {"data":[...]} and sends it as a single SaveAttendanceTask. The query has no user
     * filter, while each entry's student_id is set to the current userId. Declared to throw
     * JSONException; startSyncModules catches and logs it.
     */
    private void sendPendingCommonAttendance(Context context) throws JSONException {
        ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().
                uploadListFromDB("common_attendance_detail", new String[]{"course_server_id", "group_server_id", "teacher_id", "attendance_status", "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated", "lat_lng", "is_deleted", "created_date"},
                        "is_sync='0'", context);
        String data = "";
        if (_List != null && _List.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < _List.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("course_id", _List.get(i).get(0));
                // A group_server_id stored as the text "null" is sent as the number 0; any other
                // value is sent as its string. For example, "null" becomes 0 and "12" stays "12".
                if (_List.get(i).get(1).equals("null")) {
                    jsonObject1.put("group_id", 0);
                } else {
                    jsonObject1.put("group_id", _List.get(i).get(1));
                }
                // teacher_id in the payload is always the string "0", whatever the row holds.
                jsonObject1.put("teacher_id", "0");
                jsonObject1.put("student_id", ApplicationUtil.userId);
                jsonObject1.put("attendance_status", _List.get(i).get(3));
                jsonObject1.put("attendance_code", _List.get(i).get(4));
                jsonObject1.put("security_code", _List.get(i).get(5));
                // The is_remote column is sent under the key attendance_type.
                jsonObject1.put("attendance_type", _List.get(i).get(6));
                jsonObject1.put("attendance_date", _List.get(i).get(7));
                // A null modified_time sends both date keys as empty strings; otherwise the same
                // modified_time fills both attendance_modified_date and teacher_validation_date.
                if (_List.get(i).get(8) == null) {
                    jsonObject1.put("attendance_modified_date", "");
                    jsonObject1.put("teacher_validation_date", "");
                } else {
                    jsonObject1.put("attendance_modified_date", _List.get(i).get(8));
                    jsonObject1.put("teacher_validation_date", _List.get(i).get(8));
                }
                jsonObject1.put("is_validated_by_teacher", _List.get(i).get(9));
                jsonObject1.put("lat_long", _List.get(i).get(10));
                // String concatenation turns a null is_deleted into the text "null" instead of
                // leaving the key out, since JSONObject.put drops keys whose value is null.
                jsonObject1.put("is_deleted", "" + _List.get(i).get(11));
                jsonObject1.put("created_date", _List.get(i).get(12));
                jsonArray.put(jsonObject1);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", jsonArray);
            // The payload is built before the token check. With no token or no connection nothing
            // is fired, and this method changes no rows either way.
            data = jsonObject.toString();
            String access_token = ApplicationUtil.accessToken;
            if (access_token != null && !access_token.equals("") &&
                    ApplicationUtil.checkInternetConn(context)) {
                INetworkService networkService = SyncManager.getInstance().createService(SaveAttendanceTask.class);
                if (networkService != null) {
                    networkService.setDataString(data);
                    networkService.setContext(context);
                    networkService.setInput();
                    networkService.setISUIThread(true);
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            }
        }
    }

    /**
     * Sends each forum_discusstion row that has no server_discussion_id yet, one
     * ForumDiscussionSyncTask per row with module type adddiscussion and the local row id as
     * entity id.
     */
    private void sendPendingForumDiscussion() {
        try {
            ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion", null, " server_discussion_id IS NULL", context);
            printLog.logValue("course finder high ", "forum discussion discussionpost service response for list size " + _List.size());
            if (_List != null && _List.size() > 0) {
                for (int i = 0; i < _List.size(); i++) {
                    ArrayList<String> arrayList = _List.get(i);
                    DiscussionListDTO discussionListDTO = new DiscussionListDTO();

                    String id = arrayList.get(0);
                    // Columns 3, 5, 2, 4 and 7 fill creator, description, subject, status and user
                    // name.
                    discussionListDTO.setCreatedBy(arrayList.get(3));
                    discussionListDTO.setDescriptionText(arrayList.get(5));
                    discussionListDTO.setSubject(arrayList.get(2));
                    discussionListDTO.setStatus(arrayList.get(4));
                    discussionListDTO.setUserName(arrayList.get(7));

                    INetworkService networkService = SyncManager.getInstance().createService(ForumDiscussionSyncTask.class);
                    if (networkService != null) {
                        CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                        serviceNameList.add(networkService.getServiceName());
                        networkService.setTotalServiceNameList(serviceNameList);
                        networkService.setModuleType("adddiscussion");
                        networkService.setEntityID(id);
                        networkService.setEntityDTO(discussionListDTO);
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Sends every forum post with sent_status 0. Each post's course code comes from its
     * discussion's row, and when several rows match, the last one is used; with no row it is empty.
     */
    private void sendPendingForumPost() {
        try {
            ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().uploadListFromDB("forum_post", null, " sent_status=0", context);
            printLog.logValue("course finder high ", "forum offline post list service response for list size " + _List.size());
            if (_List != null && _List.size() > 0) {
                for (int i = 0; i < _List.size(); i++) {
                    ArrayList<String> arrayList = _List.get(i);
                    String discussionServerId = arrayList.get(2);
                    String id = arrayList.get(0);
                    String course_code = "";

                    // One extra query per post looks up the course of the discussion the post
                    // belongs to, matched by the post's column 2.
                    ArrayList<ArrayList<String>> course_name_List = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion", new String[]{"course"}, " server_discussion_id='" + discussionServerId + "'", context);
                    printLog.logValue("course finder high ", "forum offline post list service response for list size " + course_name_List.size());
                    if (course_name_List != null && course_name_List.size() > 0) {
                        for (int j = 0; j < course_name_List.size(); j++) {
                            course_code = course_name_List.get(j).get(0);
                        }
                        printLog.logValue("course finder high ", "fourm post for course-------> " + course_code);
                    }
                    DiscussionListDTO discussionListDTO = new DiscussionListDTO();

                    // Several DTO fields carry values other than their names suggest: column 2
                    // goes to both discussion id and preview text, the local id to both updatedAt
                    // and localId, the course code to subject, and the current userId to
                    // description.
                    discussionListDTO.setDiscussionId(arrayList.get(2));
                    discussionListDTO.setStatus(arrayList.get(8));
                    discussionListDTO.setUpdatedAt(id);
                    discussionListDTO.setCreatedAt(arrayList.get(7));
                    discussionListDTO.setUserName(arrayList.get(9));

                    discussionListDTO.setSubject(course_code);
                    discussionListDTO.setDescription(ApplicationUtil.userId);
                    discussionListDTO.setPreviewText(arrayList.get(2));

                    // Column 13 chooses the case. "4" puts column 16 into the subtitle and leaves
                    // the reply count unset; any other non-empty value is parsed, so "2" gives a
                    // reply count of 2; empty or null gives 0. A non-numeric value throws
                    // NumberFormatException, which the catch below logs, ending this pass.
                    if (arrayList.get(13) != null &&
                            !arrayList.get(13).equals("")) {
                        if (arrayList.get(13).equals("4")) {
                            discussionListDTO.setSubtitle(arrayList.get(16));
                        } else {
                            discussionListDTO.setReplyCount(Integer.parseInt(arrayList.get(13)));
                        }
                    } else {
                        discussionListDTO.setReplyCount(0);
                    }
                    // userImageUrl and displayName carry the fixed values "0" and "N"; column 15
                    // is the image URL and column 3 the content.
                    discussionListDTO.setUserImageUrl("0");
                    discussionListDTO.setLocalId(id);
                    discussionListDTO.setDisplayName("N");
                    discussionListDTO.setImageUrl(arrayList.get(15));
                    discussionListDTO.setContent(arrayList.get(3));

                    INetworkService networkService = SyncManager.getInstance().createService(ForumPostSyncTask.class);
                    if (networkService != null) {
                        CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                        // This is the only sender that replaces a null service name list with a
                        // new empty one before adding its name.
                        if (serviceNameList == null) {
                            serviceNameList = new CopyOnWriteArrayList<>();
                        }
                        serviceNameList.add(networkService.getServiceName());
                        networkService.setTotalServiceNameList(serviceNameList);
                        networkService.setModuleType("addpost");
                        networkService.setEntityID(id);
                        networkService.setEntityDTO(discussionListDTO);
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Sends every chatroom_messages row with sent_status 0 as a ChatPostSyncTask with module type
     * addchats, one per row. Exceptions are logged and end the pass the same way as in the forum
     * senders.
     */
    private void sendpendingChats() {
        try {
            ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().uploadListFromDB("chatroom_messages", null, " sent_status=0", context);
            printLog.logValue("course finder high ", "chat offline post list service response for list size " + _List.size());
            if (_List != null && _List.size() > 0) {
                for (int i = 0; i < _List.size(); i++) {
                    ArrayList<String> arrayList = _List.get(i);
                    String id = arrayList.get(0);
                    TwelveStringBean stringQuad = new TwelveStringBean();
                    // Columns 3, 8, 2 and 6 go into fields D, F, A and E; B is fixed at "0", C is
                    // empty and J repeats the local id that is also the entity id.
                    stringQuad.setFieldD(arrayList.get(3));
                    stringQuad.setFieldF(arrayList.get(8));
                    stringQuad.setFieldA(arrayList.get(2));
                    stringQuad.setFieldB("0");
                    stringQuad.setFieldC("");
                    stringQuad.setFieldE(arrayList.get(6));
                    stringQuad.setFieldJ(arrayList.get(0));

                    INetworkService networkService = SyncManager.getInstance().createService(ChatPostSyncTask.class);
                    if (networkService != null) {
                        CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                        serviceNameList.add(networkService.getServiceName());
                        networkService.setTotalServiceNameList(serviceNameList);
                        networkService.setModuleType("addchats");
                        networkService.setEntityID(id);
                        networkService.setEntityDTO(stringQuad);
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Fires the forum discussion checksum list service with only context and input, no entity id
     * or DTO.
     */
    private void startForumDiscussionSync(Context context) {
        INetworkService networkService = SyncManager.getInstance().createService(ForumDiscussionChecksumListSyncService.class);
        if (networkService != null) {
            CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
            serviceNameList.add(networkService.getServiceName());
            networkService.setTotalServiceNameList(serviceNameList);
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }

    /**
     * Starts a paged message inbox download from the last stored checksum for one user. That user
     * is userId when userNameParent is empty or userIdParent is "1", and userIdParent otherwise.
     */
    private void startMessageInboxSyncc(Context context) {
        String userPreviousTimeStamp = "0";
        String useripchk = "";
        if (ApplicationUtil.userNameParent.isEmpty()) {
            useripchk = ApplicationUtil.userId;
        } else if (ApplicationUtil.userIdParent.equals("1")) {
            useripchk = ApplicationUtil.userId;
        } else {
            useripchk = ApplicationUtil.userIdParent;
        }

        // The checksum row is keyed by user id and the GET_USER_ALL_MESSAGES service name.
        ArrayList<ArrayList<String>> user_checksum_record_object1 = ApplicationUtil.getInstance()
                .uploadListFromDB("checksum_users", new String[]{"checksum_value"}, "user_id='" + useripchk + "' and service_name='" + ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'", context);

        // When several checksum rows match, the loop keeps the last one: rows "100" and "250" give
        // "250". With no row the start time stays "0".
        if (user_checksum_record_object1 != null && !user_checksum_record_object1.isEmpty()) {
            for (int count = 0; count < user_checksum_record_object1.size(); count++) {
                userPreviousTimeStamp = user_checksum_record_object1.get(count).get(0);
            }
        } else {
            userPreviousTimeStamp = "0";
        }

        // The cast requires createService to return an IPageNetworkService for
        // MessageInboxListSyncService; any other type throws ClassCastException here.
        IPageNetworkService networkService = (IPageNetworkService) SyncManager.getInstance().createService(MessageInboxListSyncService.class);
        if (networkService != null) {
            CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
            serviceNameList.add(networkService.getServiceName());
            networkService.setTotalServiceNameList(serviceNameList);
            networkService.setEntityTime(userPreviousTimeStamp);
            // The download starts at offset 0 and page 1.
            networkService.setPageOffset(0L);
            networkService.setPageNumber(1L);
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }

    /**
     * Fires the label service with module type university_label; startSyncModules calls it only
     * when the difference key is 2.
     */
    private void startModuleLableDetailService(Context context) {
        INetworkService networkService = SyncManager.getInstance().createService(GetUniversityLabelService.class);
        if (networkService != null) {
            networkService.setModuleType("university_label");
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }

    private void startSyncModules() {
        // Key 3 requests a login token only while SYNC_FLAG is false, and any other key always
        // requests one. For example, key 3 with SYNC_FLAG true skips the token request in this
        // pass.
        if (ApplicationUtil.checkApplicationDifferenceKey(context)
                == 3) {
            if (!ApplicationConstantBase.SYNC_FLAG) {
                getLoginToken(context);
            }
        } else {
            getLoginToken(context);
        }

        if (ApplicationUtil.checkApplicationDifferenceKey(context)
                == 2) {
            startModuleLableDetailService(context);
        }
        // Discussions are queued before posts in the same pass, and each of these senders catches
        // its own exceptions.
        sendPendingForumDiscussion();//DIASCUSSIONS
        sendPendingForumPost();//POST
        // Attendance is skipped when checkApplicationPackage is true. Its JSONException, or any
        // other exception, is logged here so the senders after it still run.
        try {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                sendPendingCommonAttendance(context);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // Text assignment submissions and survey responses go out only when the course, file and
        // image sync flags are all false and checkApplicationPackage is false.
        if (!ApplicationConstantBase.COURSE_SYNC_FLAG && !ApplicationConstantBase.FILE_SYNC_FLAG
                && !ApplicationConstantBase.IMAGE_SYNC_FLAG &&
                !ApplicationUtil.checkApplicationPackage(context)) {
            sendAssignmentSubmission(context);
            // Surveys are not sent while the static survey_attempt_on flag is set.
            if (!TalbevelSurveyAttemptActivity.survey_attempt_on) {
                sendSurveyQuestionResponce(context);
                logger.warn("survey submit course survey Jordan");
            }
        }
        logger.warn("When msg is ApplicationConstantBase.msgPendingCount" + ApplicationConstantBase.msgPendingCount);
        // sendMessageToServer sets msgPendingCount to the number of pending inbox messages it
        // finds. After a pass that found 3, later passes skip this call while the count stays
        // non-zero.
        if (ApplicationConstantBase.msgPendingCount == 0) {
            sendMessageToServer(context);//MESSAGE_SEND
        }

        // The paid-course query only writes a warning when no paid course is found; the calls
        // after this block run either way.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                ArrayList<ArrayList<String>> message = ApplicationUtil.getInstance().selectListFromQuery("select course_enrollment_type from course where course_enrollment_type='paid'", context);
                if (message == null || message.isEmpty() || message.get(0).size() <= 0) {
                    logger.warn("We are stopping for Unpaid messages");
                }
            }
        }
        sendMessageReadStatus();
        if (!ApplicationUtil.checkApplicationPackage(context)) {
            uploadUserAssignmentToServer(context);//ASSIGMNENT
        }

        // Quiz answers are held back while the static quiz_flag_on is set.
        if (!TalbevelQuizActivity.quiz_flag_on) {
            uploadQuizAnsswer(context);//QUIZ ANSWERS
        }
        deleteSelectedContent();
        // The dashboard update is started as a worker, not as a network task.
        updateDashboardData(context);
        if (!ApplicationUtil.checkApplicationPackage(context)) {
            sendPendingComments();
        }//ASSINGMENT COMMENT
        // Notes are the last sender in the pass and run regardless of checkApplicationPackage,
        // which sendPendingNotes only records as the package flag.
        sendPendingNotes(context);
    }

    private void updateDashboardData(Context context) {
        // UpdatePreferencesDataService is used through two interfaces: IUIInterface to set the
        // context, then ISyncWorkerService for fireEventStartWorker. A service that does not
        // implement both throws ClassCastException. No setInput call is made for it.
        IUIInterface uiService = (IUIInterface) SyncManager.getInstance().createService(UpdatePreferencesDataService.class);
        if (uiService != null) {
            uiService.setContext(context);
        }
        SyncEventManager.getInstance().fireEventStartWorker((ISyncWorkerService) uiService);
    }

    /**
     * Returns at once when checkApplicationPackage is true, since startSyncModules does not check
     * it before this call. Otherwise each distinct quiz_id and my_attempt pair with is_upload 0
     * for the current user becomes one task. Answers for quiz 9 in attempts 1 and 2 give two
     * tasks, both with entity id 9.
     */
    public static void uploadQuizAnsswer(Context context) {
        if (!ApplicationUtil.checkApplicationPackage(context)) {
            CourseDetails courseDetails = null;
            String sPin = "SELECT distinct  quiz_id, my_attempt  FROM my_answer where is_upload=0 and user_id='" + ApplicationUtil.userId + "'";
            ArrayList<ArrayList<String>> pinDetail = ApplicationUtil.getInstance().selectListFromQuery(sPin, context);
            if (pinDetail != null && pinDetail.size() > 0) {
                for (int i = 0; i < pinDetail.size(); i++) {
                    courseDetails = new CourseDetails();
                    ArrayList<String> arrayList = pinDetail.get(i);
                    String id = arrayList.get(0);
                    String attemptResults = arrayList.get(1);
                    // CourseDetails carries the quiz id as course code and the attempt number as
                    // category.
                    courseDetails.setCourseCode(id);
                    courseDetails.setCategory(attemptResults);

                    INetworkService networkService = SyncManager.getInstance().createService(SendQuizAnswersService.class);
                    if (networkService != null) {
                        CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                        serviceNameList.add(networkService.getServiceName());
                        networkService.setTotalServiceNameList(serviceNameList);
                        networkService.setEntityID(id);
                        networkService.setEntityDTO(courseDetails);
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                }
            }
        }
    }

    /**
     * Sends assignment_submit rows whose type contains "file" and whose status is 0, one
     * AssignmentFileUpload task per row. The online-type rows are handled by
     * sendAssignmentSubmission and gradeAssignment instead.
     */
    public static void uploadUserAssignmentToServer(Context context) {
        INetworkService networkService = null;
        ArrayList<ArrayList<String>> submit_listItem = ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", null, "type LIKE '%file%' and status=0 AND user_id='" + ApplicationUtil.userId + "'", context);
        if (submit_listItem != null && submit_listItem.size() > 0) {
            for (int i = 0; i < submit_listItem.size(); i++) {
                networkService = SyncManager.getInstance().createService(AssignmentFileUpload.class);
                UserProfile userProfile = new UserProfile();
                ArrayList<String> arrayList = submit_listItem.get(i);
                // Column 0 is both the profile suffix and, below, the entity id; columns 1 to 6
                // and 11 fill the other profile fields.
                userProfile.setSuffix(arrayList.get(0));
                userProfile.setUsername(arrayList.get(1));
                userProfile.setCountry(arrayList.get(2));
                userProfile.setPhone(arrayList.get(3));
                userProfile.setCity(arrayList.get(4));
                userProfile.setAddress(arrayList.get(5));
                userProfile.setBio(arrayList.get(6));
                userProfile.setAvatarUrl(arrayList.get(11));

                if (networkService != null) {
                    CopyOnWriteArrayList<String> serviceNameList = networkService.getTotalServiceNameList();
                    serviceNameList.add(networkService.getServiceName());
                    networkService.setTotalServiceNameList(serviceNameList);
                    networkService.setEntityID(arrayList.get(0));
                    networkService.setEntityDTO(userProfile);
                    networkService.setContext(context);
                    networkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            }
        }
    }

    /**
     * Fires the profile picture upload only when the user data value image_updated_flag equals
     * "1"; any other value, or null, only logs. This method does not clear the flag. Exceptions
     * are caught and logged.
     */
    private void uploadUserPicture() {
        INetworkService networkService = null;
        try {
            UserEntity userEntity = new UserEntity();
            String flag = userEntity.getUserData("image_updated_flag");
            if (flag != null && flag.equals("1")) {
                networkService = SyncManager.getInstance().createService(ProfilePictureUploadSync.class);
                if (networkService != null) {
                    networkService.setContext(context);
                    networkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            } else {
                printLog.logValue("", "user profile picture is not udpate so do not execute");
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }


    /**
     * Collects read receipts from both message_inbox and admin_message_inbox into one string of
     * "serverId,readTimestamp" pairs joined by "|||", and sends it as the entity id of a single
     * MessageReadStatusSync task. Rows (5, t1) in the inbox and (8, t2) in the admin inbox give
     * "5,t1|||8,t2".
     */
    protected void sendMessageReadStatus() {
        ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().uploadListFromDB("message_inbox", new String[]{"server_id", "read_timestamp"}, "type='read' and is_sync='N' and server_id !=''", context);
        String dataString = "";
        if (_List != null && !_List.isEmpty()) {
            for (int i = 0; i < _List.size(); i++) {
                ArrayList<String> arrayList = _List.get(i);
                String messageId = arrayList.get(0);
                String readMessageTimeStamp = arrayList.get(1);
                printLog.logValue("course finder high ", "message status as a read in loop message id is--->" + messageId +
                        "readMessageTimeStamp is--->" + readMessageTimeStamp);
                dataString = dataString + messageId + "," + readMessageTimeStamp + "|||";
                printLog.logValue("course finder high ", "message status as a read in loop datastring is---" + dataString);
            }
        }
        // Admin rows are appended after the regular inbox rows, so they come later in the sent
        // string.
        _List = ApplicationUtil.getInstance().uploadListFromDB("admin_message_inbox", new String[]{"server_id", "read_timestamp"}, "type='read' and is_sync='N' and server_id !=''", context);
        if (_List != null && !_List.isEmpty()) {
            for (int i = 0; i < _List.size(); i++) {
                ArrayList<String> arrayList = _List.get(i);
                String messageId = arrayList.get(0);
                String readMessageTimeStamp = arrayList.get(1);
                printLog.logValue("course finder high ", "message status admin as a read in loop message id is--->" + messageId +
                        "readMessageTimeStamp is--->" + readMessageTimeStamp);
                dataString = dataString + messageId + "," + readMessageTimeStamp + "|||";
                printLog.logValue("course finder high ", "message status admin as a read in loop datastring is---" + dataString);
            }
        }
        // drop the trailing "|||" separator
        if (dataString != null && dataString.length() > 3) {
            dataString = dataString.substring(0, dataString.length() - 3);
        }
        printLog.logValue("course finder high ", "message status as a read end dataString is===> " + dataString);
        INetworkService networkService;
        if (dataString != null) {
            // When neither table has a matching row the string stays empty and no task is fired.
            if (!dataString.equals("")) {
                networkService = SyncManager.getInstance().createService(MessageReadStatusSync.class);
                if (networkService != null) {
                    networkService.setEntityID(dataString);
                    networkService.setContext(context);
                    networkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            }
        }
    }

    /**
     * Sends pending messages from two tables, one MessageFileUpload task per row. With difference
     * key 3 the regular inbox is read for userIdParent, otherwise for userId; the admin inbox is
     * always read for userId.
     */
    public void sendMessageToServer(Context context) {
        String useridfromparent;
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            useridfromparent = ApplicationUtil.userIdParent;
        } else {
            useridfromparent = ApplicationUtil.userId;
        }
        INetworkService networkService = null;
        // Only rows with mod_name 'message' are taken here; comment rows in the same table are
        // left to sendPendingComments.
        ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().uploadListFromDB("message_inbox", new String[]{"id", "sendername", "fullmessage", "useridto", "useridfrom", "ask_teacher", "message_type"}, "  useridfrom='" + useridfromparent + "' and is_sync='N' and mod_name='message'", context);
        if (_List != null && _List.size() > 0) {
            // The count is set from the regular inbox rows only, before the loop; admin messages
            // are not added to it.
            ApplicationConstantBase.msgPendingCount = _List.size();
            logger.warn("When msg is getting" + _List.size());
            for (int i = 0; i < _List.size(); i++) {
                ArrayList<String> arrayList = _List.get(i);
                String id = arrayList.get(0);
                SettingsItem2 settingsItem2 = new SettingsItem2();
                settingsItem2.setPlaceholder(arrayList.get(1));
                settingsItem2.setText4(arrayList.get(2));
                settingsItem2.setText3("");
                settingsItem2.setText2(arrayList.get(3));
                settingsItem2.setText1(arrayList.get(4));
                settingsItem2.setText7(arrayList.get(5));
                // The bean's flag marks where the row came from: false for the regular inbox, true
                // for the admin inbox below.
                settingsItem2.setFlag(false);
                // message_type must be an integer. Any other value throws NumberFormatException,
                // which neither this method nor startSyncModules catches, so the rest of that pass
                // does not run.
                settingsItem2.setCount1(Integer.parseInt(arrayList.get(6)));

                networkService = SyncManager.getInstance().createService(MessageFileUpload.class);
                if (networkService != null) {
                    // Only regular inbox messages get the addmessages module type; the admin loop
                    // leaves it unset.
                    networkService.setModuleType("addmessages");
                    networkService.setEntityID(id);
                    networkService.setEntityDTO(settingsItem2);
                    networkService.setContext(context);
                    networkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            }
        }

        _List = ApplicationUtil.getInstance().uploadListFromDB("admin_message_inbox", new String[]{"id", "sendername", "fullmessage", "useridto", "useridfrom", "ask_teacher", "message_type"}, "  useridfrom='" + ApplicationUtil.userId + "' and is_sync='N'", context);
        if (_List != null && _List.size() > 0) {
            for (int i = 0; i < _List.size(); i++) {
                ArrayList<String> arrayList = _List.get(i);
                String id = arrayList.get(0);
                SettingsItem2 settingsItem2 = new SettingsItem2();
                settingsItem2.setPlaceholder(arrayList.get(1));
                settingsItem2.setText4(arrayList.get(2));
                settingsItem2.setText3("");
                settingsItem2.setText2(arrayList.get(3));
                settingsItem2.setText1(arrayList.get(4));
                settingsItem2.setText7(arrayList.get(5));
                settingsItem2.setFlag(true);
                settingsItem2.setCount1(Integer.parseInt(arrayList.get(6)));

                networkService = SyncManager.getInstance().createService(MessageFileUpload.class);

                if (networkService != null) {
                    networkService.setEntityID(id);
                    networkService.setEntityDTO(settingsItem2);
                    networkService.setContext(context);
                    networkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            }
        }
    }

    protected void sendPendingNotes(Context context) {
        // The column order here fixes the positions used below: id 0, description 1, course_id 3,
        // topic_id 4, flag 5, server_id 6, modified_time 8, block_unique_id 10, note_type 11,
        // note_video_time 12, vedio_id 13, subject 14.
        String COL[] = {"id", "description", "created_by_id", "course_id", "topic_id", "flag", "server_id", "user_id", "modified_time", "timestamp", "block_unique_id", "note_type", "note_video_time", "vedio_id", "subject"};
        // Every note of the current user whose flag is not 'done' is read. Only 'update', 'add'
        // and 'delete' (any letter case) fire a task, one per row; other values are read and
        // skipped.
        ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().uploadListFromDB("notes", COL, " flag != 'done' AND user_id= '" + ApplicationUtil.userId + "'", context);
        if (_List != null && _List.size() > 0) {
            for (int i = 0; i < _List.size(); i++) {
                ArrayList<String> arrayList = _List.get(i);
                String flag = arrayList.get(5);
                NotesListDTO notesListDTO = new NotesListDTO();

                INetworkService networkService;
                String id = arrayList.get(0);
                // The package flag is "1" when checkApplicationPackage is true and "0" otherwise.
                if (ApplicationUtil.checkApplicationPackage(context)) {
                    notesListDTO.setPackageFlag("1");
                } else {
                    notesListDTO.setPackageFlag("0");
                }

                if (flag != null) {
                    if (flag.equalsIgnoreCase("update")) {
                        // An update sends server id, modified time, description and subject to
                        // UpdateNotesTask.
                        notesListDTO.setServerId(arrayList.get(6));
                        notesListDTO.setModifiedTime(arrayList.get(8));
                        notesListDTO.setDescription(arrayList.get(1));
                        notesListDTO.setSubject(arrayList.get(14));
                        networkService = SyncManager.getInstance().createService(UpdateNotesTask.class);
                        if (networkService != null) {
                            networkService.setModuleType("updatenotes");
                            networkService.setEntityID(id);
                            networkService.setEntityDTO(notesListDTO);
                            networkService.setContext(context);
                            networkService.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                    }
                }
                if (flag != null) {
                    if (flag.equalsIgnoreCase("add")) {
                        notesListDTO.setCourseId(arrayList.get(3));
                        notesListDTO.setTopicId(arrayList.get(4));
                        notesListDTO.setDescription(arrayList.get(1));
                        notesListDTO.setServerId(arrayList.get(6));
                        notesListDTO.setModifiedTime(arrayList.get(8));
                        notesListDTO.setBlockUniqueId(arrayList.get(10));
                        notesListDTO.setNoteType(arrayList.get(11));
                        // note_video_time is parsed as an integer; a null or non-numeric value
                        // throws NumberFormatException, which this method does not catch.
                        notesListDTO.setNoteVideoTime(Integer.parseInt(arrayList.get(12)));
                        notesListDTO.setVideoId(arrayList.get(13));
                        notesListDTO.setSubject(arrayList.get(14));

                        networkService = SyncManager.getInstance().createService(NotesSyncTask.class);
                        if (networkService != null) {
                            networkService.setEntityID(id);
                            networkService.setModuleType("addnotes");
                            networkService.setEntityDTO(notesListDTO);
                            networkService.setContext(context);
                            networkService.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                    }
                }
                if (flag != null) {
                    if (flag.equalsIgnoreCase("delete")) {
                        // A delete sends only the server id, with the local id as the entity id.
                        notesListDTO.setServerId(arrayList.get(6));
                        networkService = SyncManager.getInstance().createService(StickyNoteDeleteSync.class);
                        if (networkService != null) {
                            networkService.setModuleType("deletenotes");
                            networkService.setEntityID(id);
                            networkService.setEntityDTO(notesListDTO);
                            networkService.setContext(context);
                            networkService.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                    }
                }
            }
        }
    }

    protected void sendSurveyQuestionResponce(Context context) {

        if (!ApplicationUtil.checkApplicationPackage(context)) {
            // Sends a SurveySubmitService task for every row of the survey table, with no filter;
            // the service gets only the survey id. Returns at once when checkApplicationPackage is
            // true.
            ArrayList<ArrayList<String>> _List = ApplicationUtil.getInstance().uploadListFromDB("survey", new String[]{"questionnaire_survey_id"}, null, context);
            if (_List != null && _List.size() > 0) {
                for (int i = 0; i < _List.size(); i++) {
                    String surveyId = _List.get(i).get(0);
                    logger.warn("survey submit course survey submit survey id to send reponse is----> " + surveyId);

                    INetworkService networkService = SyncManager.getInstance().createService(SurveySubmitService.class);
                    if (networkService != null) {
                        networkService.setEntityID(surveyId);
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                }
            }
        }
    }

    /**
     * Sets no fields and starts no sync, so context, logger and printLog stay null. The public
     * static senders take their own Context and need no instance.
     */
    public PendingSyncScheduler() {}
}
