/*
 * Syncs the current user's assignment submit status per course topic, using stored checksums to
 * ask the server which topics changed. The first run builds a data string of course, topic and
 * checksum triples from the local database and fetches the response for it. A later run calls
 * processChecksumResults, which starts one AssignmentCompletionDetailService per returned topic.
 * Each detail response arrives through internalNetworkSucceed or internalNetworkFailed, which mark
 * the matching checksumItems entry and, when checksums match, upsert activities_users and
 * activities_checksum rows. The worker succeeds once every entry is marked and fails on a rejected
 * or unmatched detail response; both handlers are synchronized because they share checksumItems.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.AssignmentCompletionItem;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignmentCompletionChecksumService extends SyncBaseActivity implements Runnable,
        ISyncInternalNetworkSubscriber {

    /**
     * Null until the first run stores the checksum response. processCommand uses it to tell the
     * fetch phase from the dispatch phase.
     */
    private Object serverResponse = null;
    /**
     * Holds one entry per topic from the checksum response: text1 is the course id, text3 the
     * topic id, and text9 becomes "true" once its detail response is handled.
     * processChecksumResults replaces the whole list.
     */
    ArrayList<DataRecord> checksumItems = new ArrayList<>();

    public AssignmentCompletionChecksumService() {
        entityClassName = AssignmentCompletionChecksumService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_ASSIGNMENT_SUBMIT_STATUS_CHECKSUM;
        // Subscribes at construction. The subscription is removed on completion, on a "-1" course
        // id in the response, on a rejected detail response, or when a detail response matches no item.
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
        setIsPrior(true);
    }

    /**
     * Quotes a value for the hand-built where clauses. String.valueOf turns null into the text
     * null, and sqlEscapeString wraps the value in single quotes and doubles any inner ones, so 42
     * becomes '42' and it's becomes 'it''s'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns true only when the list is non-empty and every entry's text9 is "true", and stops at
     * the first unmarked entry. With three entries of which two are marked it returns false, and
     * an empty list also returns false.
     */
    private boolean allChecksumsSaved() {
        boolean isTrue = false;
        for (int i = 0; i < checksumItems.size(); i++) {
            DataRecord item = checksumItems.get(i);
            if (item.getText9() != null && (item.getText9().equals("true"))) {
                isTrue = true;
            } else
                return false;
        }
        return isTrue;
    }

    /**
     * Upserts each item into activities_users, keyed by the current user and the item's server id.
     * It returns true only if at least one item was written, so an empty list returns false.
     */
    private synchronized boolean saveAssignmentItems(ArrayList<AssignmentCompletionItem> assignmentItems) throws Exception {
        boolean saved = false;
        for (int videoCount = 0; videoCount < assignmentItems.size(); videoCount++) {
            // This check runs before every item, so losing the token or the connection midway
            // returns false after earlier items have already been written.
            if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("") || !ApplicationUtil.checkInternetConn(context)) {
                return false;
            }
            AssignmentCompletionItem assignitem = assignmentItems.get(videoCount);
            ContentValues contentValues = new ContentValues();
            printLog.debug("course content sync ", "assignment list value submit save data called for====> serverId--> " + assignitem.getServerId());
            contentValues.put("user_id", assignitem.getUserId());
            contentValues.put("server_id", assignitem.getServerId());
            contentValues.put("submitstatus", assignitem.getSubmitStatus());
            contentValues.put("cmid", assignitem.getCmId());

            ArrayList<ArrayList<String>> assignmentUsersList = new ArrayList<>();
            String[] columns = {"server_id"};
            // The lookup matches on ApplicationUtil.userId, while the row written takes user_id
            // from the item itself.
            String whereClause = "user_id = " + sqlLiteral(ApplicationUtil.userId) + " AND server_id = " + sqlLiteral(assignitem.getServerId());
            assignmentUsersList = ApplicationUtil.getInstance().uploadListFromDB("activities_users", columns, whereClause, context);
            // An existing row is updated in place; otherwise a new row is inserted.
            if (assignmentUsersList != null && !assignmentUsersList.isEmpty()) {
                ApplicationUtil.getInstance().updateDataInDB("activities_users", contentValues, context, whereClause, null);
            } else {
                ApplicationUtil.getInstance().saveCourseInDB("activities_users", null, contentValues, context);
            }
            saved = true;
        }
        return saved;
    }

    /**
     * Marks the first entry whose topic id (text3) equals the response's data string, which is the
     * topic id that processChecksumResults passed in. It returns that entry's index, or -1 if none
     * matches. With duplicate topic ids only the first entry is marked, and a null data string
     * throws NullPointerException to the caller.
     */
    private int markItemSaved(INetworkService networkStateResult) {
        int index = -1;
        DataRecord item = null;
        for (int i = 0; i < checksumItems.size(); i++) {
            item = checksumItems.get(i);
            if (networkStateResult.getDataString().equals(item.getText3())) {
                item = checksumItems.get(i);
                item.setText9("true");
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected void createRequestParams() {
        String dataString = buildChecksumData();
        // An empty data string, which comes from having no enrolled courses or no topics, means no
        // input parameters are set here.
        if (dataString != null && !dataString.isEmpty()) {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("wsfunction", ApplicationConstantBase.GET_ASSIGNMENT_SUBMIT_STATUS_CHECKSUM);
            requestParams.put("data", dataString);
            requestParams.put("localdevicetoken", lgnDTO.getExtra());
            requestParams.put("timestamp", "" + lgnDTO.getCreatedAt());
            // Unlike the raw values in the parameter map, the URL values are wrapped in single
            // quotes.
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?"
                    + "wstoken=" + ApplicationUtil.accessToken
                    + "&moodlewsrestformat=json"
                    + "&wsfunction='" + ApplicationConstantBase.GET_ASSIGNMENT_SUBMIT_STATUS_CHECKSUM + "'"
                    + "&data='" + dataString + "'"
                    + "&localdevicetoken='" + lgnDTO.getExtra() + "'"
                    + "&timestamp='" + lgnDTO.getCreatedAt() + "'");
            setInputParameters(requestParams);
        }
    }

    /**
     * Builds course,topic,checksum triples joined by "|||", over each enrolled course of the
     * current user and each of its topics. A topic with no stored assignment checksum sends 0, a
     * topic with several rows sends one triple per row, and a course with no topics adds nothing.
     * For example, course 5 with topic 10 (checksum abc) and topic 11 (none) gives
     * "5,10,abc|||5,11,0".
     */
    public String buildChecksumData() {
        String dataString = "";
        String query = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id " +
                " where cu.user_id = " + sqlLiteral(ApplicationUtil.userId);
        printLog.debug("course content sync ", " topic assignment list query for course id is---->" + query);
        ArrayList<ArrayList<String>> enrolledCoursesList = ApplicationUtil.getInstance()
                .selectListFromQuery(query, context);
        if (enrolledCoursesList != null && !enrolledCoursesList.isEmpty()) {
            for (int i = 0; i < enrolledCoursesList.size(); i++) {
                ArrayList<String> enrolledCourse = enrolledCoursesList.get(i);
                String courseServerID = enrolledCourse.get(0);
                String[] topicColumns = {"topic_server_id", "topic_name"};
                String whereClause = "course_server_id=" + sqlLiteral(courseServerID);
                ArrayList<ArrayList<String>> topicsOfCourseList = ApplicationUtil.getInstance().uploadListFromDB("topic", topicColumns,
                        whereClause, context);
                if (topicsOfCourseList != null && topicsOfCourseList.size() > 0) {
                    for (int j = 0; j < topicsOfCourseList.size(); j++) {
                        ArrayList<String> topic = topicsOfCourseList.get(j);
                        String topicServerID = topic.get(0);

                        ArrayList<ArrayList<String>> activitiesList = new ArrayList<ArrayList<String>>();
                        String[] activiesColumns = {"activity_user_checksum"};
                        whereClause = "topic_id=" + sqlLiteral(topicServerID) + " and course_id=" + sqlLiteral(courseServerID) + " and activity_type='assignment' and user_id=" + sqlLiteral(ApplicationUtil.userId);
                        activitiesList = ApplicationUtil.getInstance().uploadListFromDB("activities_checksum", activiesColumns, whereClause, context);
                        if (activitiesList != null && !activitiesList.isEmpty()) {
                            for (int p = 0; p < activitiesList.size(); p++) {
                                ArrayList<String> activity = activitiesList.get(p);
                                dataString += courseServerID + "," + topicServerID + "," + activity.get(0) + "|||";
                                printLog.debug("course content sync ", "assignment list submit status inside activites dataString is===> " + dataString);
                            }
                        } else {
                            dataString += courseServerID + "," + topicServerID + "," + 0 + "|||";
                            printLog.debug("course content sync ", "assignment list submit status data string no activities is----->" + dataString);
                        }
                    }
                } else {
                    printLog.debug("course content sync ", "assignment list submit course does not have topic so no need to hit status service");
                }
            }
            // Strips the trailing separator. Every non-empty result ends in "|||" and is longer
            // than three characters, so an empty string is returned unchanged.
            if (dataString != null && dataString.length() > 3) {
                dataString = dataString.substring(0, dataString.length() - 3);
            }
        }
        return dataString;
    }

    /**
     * A "-1" course id finishes the worker and the remaining items are not processed. For
     * every other item the course id becomes the entity id and the topic id becomes the data
     * string, which markItemSaved later matches. Exceptions are recorded and rethrown;
     * processCommand turns them into a network failure.
     */
    public void processChecksumResults() throws Exception {
        try {
            ArrayList<DataRecord> list = ServiceResponseParser.getInstance().parseAssignmentListChecksums((MixedBean) serverResponse);
            // The parsed list replaces the previous entries, so markItemSaved and
            // allChecksumsSaved then work only against this response's topics.
            checksumItems = list;
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < checksumItems.size(); i++) {
                    String updatedCourseID = checksumItems.get(i).getText1();
                    // When this branch returns, detail requests for the entries before it in the
                    // loop have already been started.
                    if (updatedCourseID != null && updatedCourseID.equals("-1")) {
                        printLog.debug("course content sync ", "user assignment completion updatedCourseID " + updatedCourseID);
                        // Unsubscribing before reporting success keeps later detail events from
                        // reaching this worker.
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                        return;
                    } else {
                        String topicId = checksumItems.get(i).getText3();
                        try {
                            // Each entry gets its own detail service, with the course id as entity
                            // id and the topic id as data string. markItemSaved later matches that
                            // data string against text3.
                            INetworkService videoDetailService = SyncManager.getInstance().createService(
                                    AssignmentCompletionDetailService.class);
                            if (videoDetailService != null) {
                                videoDetailService.setEntityID(updatedCourseID);
                                videoDetailService.setContext(getContext());
                                videoDetailService.setDataString(topicId);
                                videoDetailService.setInput();

                            }
                            SyncEventManager.getInstance().fireEventStartInternalNetwork(videoDetailService);
                        } catch (Exception ex) {
                            exceptionMessage = ex;
                            networkFailedMessage = serviceName + serviceURL;
                            throw ex;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            throw ex;
        }
    }

    @Override
    public synchronized void internalNetworkFailed(INetworkService networkStateResult) {
        try {
            // Only detail responses count; events from other services are ignored here.
            if (networkStateResult.getServiceName() != null
                    && networkStateResult.getServiceName().equals("local_melimucourse_course_topic_activity_submitstatus")) {
                networkFailedMessage = networkStateResult.getServiceName() + networkStateResult.getServiceURL();

                // A failed detail response still marks its entry, so one failed topic does not
                // hold back completion. Its rows are simply not saved.
                markItemSaved(networkStateResult);
                if (allChecksumsSaved()) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a null data string in markItemSaved, becomes a worker
            // failure.
            networkFailedMessage = networkStateResult.getServiceName() + networkStateResult.getServiceURL();
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /**
     * Marks the matching item done whatever the outcome. Rows are saved only when the first item's
     * expected checksum equals its user checksum and its status is "true". The new checksum then
     * goes into activities_checksum so the next run sends it. A mismatch fires worker failure and
     * unsubscribes, but the item stays marked. Completion is checked after every other response.
     */
    @Override
    public synchronized void internalNetworkSucceed(INetworkService networkStateResult) {
        try {
            if (networkStateResult.getServiceName() != null
                    && networkStateResult.getServiceName().equals("local_melimucourse_course_topic_activity_submitstatus")) {

                // The detail service returns its parsed AssignmentCompletionItem list here; the
                // cast is unchecked.
                ArrayList<AssignmentCompletionItem> assignmentItems = (ArrayList<AssignmentCompletionItem>)
                        networkStateResult.getServiceResponse();
                if (checksumItems != null && checksumItems.size() > 0) {
                    // The entry is marked before the checksum checks, so it counts as handled even
                    // when the branches below fail the worker.
                    int index = markItemSaved(networkStateResult);
                    String courseId = "";
                    String entityId = "";
                    if (index > -1) {
                        courseId = checksumItems.get(index).getText1();
                        entityId = checksumItems.get(index).getText3();
                        // Only the first item decides the outcome. An empty list throws
                        // IndexOutOfBoundsException, which the catch below reports as an internal
                        // network failure for the detail service.
                        if (assignmentItems != null && assignmentItems.get(0).getExpectedChecksum() != null &&
                                (assignmentItems.get(0).getExpectedChecksum().equals(assignmentItems.get(0).getUserChecksum()))) {
                            if (assignmentItems.get(0).getStatus() != null && (assignmentItems.get(0).getStatus().equals("true"))) {
                                // A false result, from a missing token or no connection, skips the
                                // checksum write without failing the worker, and the flow goes on
                                // to the completion check.
                                if (saveAssignmentItems(assignmentItems)) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("activity_user_checksum", assignmentItems.get(0).getUserChecksum());
                                    contentValues.put("course_id", courseId);
                                    contentValues.put("topic_id", entityId);
                                    contentValues.put("activity_type", "assignment");
                                    contentValues.put("user_id", ApplicationUtil.userId);

                                    ArrayList<ArrayList<String>> assignmentChecksumList = new ArrayList<ArrayList<String>>();
                                    String[] columns = {"activity_user_checksum"};
                                    // This is the same where clause buildChecksumData uses, so the
                                    // checksum stored here is what the next run sends for this
                                    // topic.
                                    String whereClause = "topic_id=" + sqlLiteral(entityId) + " and course_id=" + sqlLiteral(courseId) + " and activity_type='assignment' and user_id=" + sqlLiteral(ApplicationUtil.userId);
                                    assignmentChecksumList = ApplicationUtil.getInstance().uploadListFromDB("activities_checksum", columns, whereClause, context);
                                    // Updates the row if one exists for this user, course, topic
                                    // and type, and inserts one otherwise.
                                    if (assignmentChecksumList != null && !assignmentChecksumList.isEmpty()) {
                                        printLog.debug("assignment list", "assignment list submit server checksum was null now insert checksum");
                                        ApplicationUtil.getInstance().updateDataInDB("activities_checksum", contentValues, context, whereClause, null);
                                    } else {
                                        printLog.debug("assignment list", "assignment list submit server checksum was not null update checksum");
                                        ApplicationUtil.getInstance().saveCourseInDB("activities_checksum", null, contentValues, context);
                                    }

                                    workerSuccessMessage = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM + " " + assignmentItems.get(0).getUserChecksum();
                                }
                                printLog.debug("assignment list", "assignment list submit  saved in database");
                            } else {
                                printLog.debug("assignment list", "assignment list submit not saved in database");
                                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                                SyncEventManager.getInstance().fireEventWorkerFailed(this);
                                return;
                            }
                        } else {
                            printLog.debug("assignment list", "assignment list submit checksum does not match");
                            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                            SyncEventManager.getInstance().fireEventWorkerFailed(this);
                            return;
                        }
                    } else if (index == -1) {
                        MLog.warn("assignment completion response detail received index is -1 so marking it failed");
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerFailed(this);
                    }

                    // Completion is checked after each handled response, so the worker succeeds
                    // when the last entry is marked.
                    if (allChecksumsSaved()) {
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                    } else {
                        printLog.debug("course sync detail sync ", "else network succeed assignment completion");
                    }
                }
            }
        } catch (Exception je) {
            // A failure here is reported again against the detail service, not against this
            // worker.
            networkFailedMessage = networkStateResult.getServiceName() + networkStateResult.getServiceURL();
            exceptionMessage = je;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(networkStateResult);
        }
    }

    protected void processCommand() {
        try {
            // The same instance runs in two phases. The first run fetches and stores
            // serverResponse and fires a network event; a later run, with serverResponse set,
            // dispatches the detail requests.
            if (serverResponse != null) {
                processChecksumResults();
            } else if (getInputParameters() != null && !getInputParameters().equals("")) {
                serverResponse = getResponseFromServer();
                if (serverResponse == null) {
                    // A null response leaves serverResponse null, so a later run takes this fetch
                    // branch again.
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            } else {
                networkSuccessMessage = serviceName + "==" + serviceURL;
                // There is nothing to send, so the worker succeeds without making a request.
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
        } catch (Exception ex) {
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            // This also catches the exceptions that processChecksumResults rethrows.
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEntityID(String id) {
    }

    @Override
    public void setException(Exception ex) {
        exceptionMessage = ex;

    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse() {
        // Always returns null, because the results go to the database rather than to callers.
        return null;
    }

    @Override
    public void updateFileProgress(INetworkService arg0, boolean arg1) {

    }

    @Override
    public void startInternalNetworkHit(INetworkService networkService) {
        // Only detail services are forwarded to SyncQueueManager to be started; start events for
        // other services are ignored here.
        if (networkService.getServiceName() != null
                && networkService.getServiceName().equals("local_melimucourse_course_topic_activity_submitstatus")) {
            SyncQueueManager.getInstance().startInternalNetworkHit(networkService);
        }
    }


}
