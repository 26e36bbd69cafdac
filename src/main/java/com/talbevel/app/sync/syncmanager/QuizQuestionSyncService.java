/*
 * Syncs quiz questions in two stages. The first stage sends one request listing every stored
 * quiz's server id and question checksum, and stores the reply. A later processCommand call parses
 * that reply into quizList and starts one QuizQuestionDetailSyncService per quiz through
 * internal-network events. Each detail result arrives in internalNetworkSucceed or
 * internalNetworkFailed, which mark that quiz as done (text9 "true"). On success, the detail
 * result is saved and the local checksum updated. The instance subscribes to events in its
 * constructor. Each finishing path removes that subscription, and the worker success event fires
 * once every quiz is marked.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.Section;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuizQuestionSyncService extends SyncBaseActivity implements Runnable,
        ISyncInternalNetworkSubscriber {
    /**
     * Shared between syncQuizQuestions and the callbacks. Text2 holds the entity id, text9 the
     * done flag, text1 the module type, text3 the course id, and text4 the value used as the
     * service name in messages.
     */
    ArrayList<DataRecord> quizList = null;
    /**
     * Null until the list reply is fetched. Once set, the next processCommand call takes the
     * parsing branch instead of fetching again.
     */
    private Object responseFromServer = null;

    /**
     * Subscribing here means every terminal path below must call removeInternalNetworkSubscriber.
     */
    public QuizQuestionSyncService() {
        entityClassName = QuizQuestionSyncService.class.getSimpleName();
        serviceName = "local_melimucourse_get_quiz_questions_List";
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
    }

    /**
     * Returns true only for a non-empty list in which every record's text9 is exactly "true". A
     * null or empty list gives false. Records with "true", "true", null give false when the loop
     * reaches the third record.
     */
    private boolean allQuizzesSucceeded() {

        boolean allHaveSucceeded = false;

        if (quizList != null && !quizList.isEmpty()) {
            DataRecord quizItem;

            for (int i = 0; i < quizList.size(); i ++) {
                quizItem = quizList.get(i);
                if (quizItem.getText9() != null && quizItem.getText9().equals("true")) {
                    allHaveSucceeded = true;
                } else {
                    allHaveSucceeded = false;
                    break;
                }
            }
        }

        return allHaveSucceeded;
    }

    // Marks the quiz handled by the given service as done and returns its index, or -1
    private int markServiceSucceeded(INetworkService service) {
        // Records match when the service's entity id equals their text2. Only the first matching
        // record is marked.
        int matchIndex = -1;

        if (quizList != null) {

            for (int i = 0; i < quizList.size(); i ++) {
                DataRecord courseItem = quizList.get(i);

                if (service.getEntityId().equals(courseItem.getText2())) {
                    matchIndex = i;
                    quizList.get(i).setText9("true");
                    break;
                }
            }
        }

        return matchIndex;
    }

    @Override
    protected void createRequestParams() {
        // When no quizzes qualify, no parameters are set here. processCommand treats missing or
        // empty input parameters as nothing to sync and reports the worker as succeeded.
        String quizChecksumData = buildQuizChecksumList();

        if (quizChecksumData != null && !quizChecksumData.isEmpty()) {
            printLog.log("Survey list detail",
                    "data check Survey list is--> " + quizChecksumData);
            Map<String, String> params = new HashMap<String, String>();
            params.put("wsfunction", "local_melimucourse_get_quiz_questions_List");
            params.put("data", quizChecksumData);
            params.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
            params.put("timestamp", String.valueOf(lgnDTO.getTimestamp()));
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken="
                    + ApplicationUtil.accessToken
                    + "&moodlewsrestformat=json&wsfunction="
                    + "local_melimucourse_get_quiz_questions_List"
                    + "&data=" + quizChecksumData +  "&localdevicetoken="+lgnDTO.getLocalDeviceToken()+"&timestamp="+lgnDTO.getTimestamp());
            setInputParameters(params);
        }
    }

    // Builds "serverId,checksum|||serverId,checksum..." from the stored quizzes
    public String buildQuizChecksumList() {
        String quizChecksums = "";
        String composedQuizList = "";
        ArrayList<ArrayList<String>> serveyDetailList = null;

        // Non-student builds skip rows marked 'D' in edit_or_delete and rows whose isSync is '0'.
        // The student build reads every quiz row.
        if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student"))
            serveyDetailList = ApplicationUtil.getInstance().uploadListFromDB(
                    "quiz", new String[]{
                            "quiz_server_id",
                            "quiz_question_checksum"},
                    "edit_or_delete!='D' and isSync !='0'", context);
        else
            serveyDetailList = ApplicationUtil.getInstance().uploadListFromDB(
                    "quiz", new String[]{
                            "quiz_server_id",
                            "quiz_question_checksum"}, null,
                    context);

        ArrayList<String> quiz;
        String quizServerId, quizServerChecksum;

        if (serveyDetailList != null && serveyDetailList.size() > 0) {
            for (int quizListIndex = 0; quizListIndex < serveyDetailList.size(); quizListIndex++) {
                quiz = serveyDetailList.get(quizListIndex);
                quizServerId = quiz.get(0);
                quizServerChecksum = quiz.get(1);
                quizChecksums += quizServerChecksum;
                composedQuizList += quizServerId + "," + quizServerChecksum
                        + "|||";
            }

            // Strips the trailing separator. For example, rows (12,a) and (15,b) give
            // "12,a|||15,b|||", which becomes "12,a|||15,b". With no rows the result stays "".
            if (composedQuizList != null && composedQuizList.length() > 3) {
                composedQuizList = composedQuizList.substring(0,
                        composedQuizList.length() - 3);
            }

        }

        return composedQuizList;
    }

    /**
     * Parses the stored list reply and starts a detail request for every quiz that exists on the
     * server. Exceptions are rethrown to processCommand, which reports a network failure.
     */
    public void syncQuizQuestions() throws Exception {

        try {
            quizList = ServiceResponseParser.getInstance().parseQuizQuestionTimestamps((MixedBean) responseFromServer);

            if (quizList != null && !quizList.isEmpty()) {
                ApplicationUtil.totalDataSize = quizList.size();
                INetworkService quizQuestionService = null;
                // Pre-marking the "-1" records before any request starts lets allQuizzesSucceeded
                // count them as done when the first detail reply arrives.
                for (DataRecord record : quizList) {
                    if ("-1".equals(record.getText2())) {
                        record.setText9("true");
                    }
                }
                for (int quizListIndex = 0; quizListIndex < quizList.size(); quizListIndex++) {
                    DataRecord item = quizList.get(quizListIndex);
                    String entityId = item.getText2();

                    printLog.log("quiz list", "data check quiz list value in response is--> " + entityId);

                    // An entity id of "-1" means the quiz does not exist on the server. Such
                    // entries are already marked as done, and the loop goes on over the
                    // remaining entries.
                    if (entityId != null && entityId.equals("-1")) {
                        printLog.log("quiz list", "quiz list not exist on server for entityId===> " + entityId);
                    } else {
                        try {
                            // A new service instance is created per quiz. After the loop this
                            // variable holds the last one created, so it is non-null whenever any
                            // detail service was created.
                            quizQuestionService = SyncManager.getInstance().createService(QuizQuestionDetailSyncService.class);

                            if (quizQuestionService != null) {
                                quizQuestionService.setModuleType("quizquestion");
                                quizQuestionService.setEntityID(entityId);
                                quizQuestionService.setContext(context);
                                quizQuestionService.setInput();
                            }

                            // The start event reaches startInternalNetworkHit, which queues
                            // matching services. Their results come back through
                            // internalNetworkSucceed or internalNetworkFailed.
                            SyncEventManager.getInstance().fireEventStartInternalNetwork(quizQuestionService);
                        } catch (Exception e) {
                            exceptionMessage = e;
                            networkFailedMessage = serviceName + serviceURL;
                            throw e;
                        }
                    }
                }

                // Finishes here only when no detail service was created, for example when every
                // record has id "-1". Otherwise the callbacks finish the worker after the last
                // quiz is marked.
                if (quizQuestionService == null && allQuizzesSucceeded()) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            } else {
                // A null or empty parsed list means there is nothing to fetch, so the worker
                // finishes immediately.
                printLog.log("Quiz list", "data check course list is blank for Quiz");
                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
        } catch (Exception e) {
            networkFailedMessage = serviceName + serviceURL;
            throw e;
        }
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * A failed detail request still marks its quiz as done, so the worker can finish without that
     * quiz's questions. Only detail services with module type "quizquestion" are handled. Both
     * callbacks are synchronized because each updates quizList.
     */
    @Override
    public synchronized void internalNetworkFailed(INetworkService service) {

        try {
            if (service.getServiceName() != null && service.getServiceName().equals("local_melimucourse_get_quiz_question_detail")
                    && service.getModuleType().equals("quizquestion")) {
                networkFailedMessage = service.getServiceName() + service.getServiceURL();
                markServiceSucceeded(service);


                if (allQuizzesSucceeded()) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            networkFailedMessage = service.getServiceName() + service.getServiceURL();

            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /**
     * Handles one finished detail request. It marks the quiz done, saves the questions when the
     * reply is valid, and finishes the worker when every quiz is marked.
     */
    @Override
    public synchronized void internalNetworkSucceed(INetworkService service) {

        try {
            if (service.getServiceName() != null
                    && service.getServiceName().equals("local_melimucourse_get_quiz_question_detail")
                    && service.getModuleType().equals("quizquestion")) {
                Section serveyOffValue = (Section) service.getServiceResponse();

                if (quizList != null && quizList.size() > 0) {
                    // The result is -1 when no record carries the service's entity id. In that
                    // case nothing is saved, but the completion check below still runs.
                    int matchIndex = markServiceSucceeded(service);

                    if (matchIndex > -1) {
                        String serviceName = quizList.get(matchIndex).getText4();
                        String moduleType = quizList.get(matchIndex).getText1();
                        String courseId = quizList.get(matchIndex).getText3();
                        String entityId = quizList.get(matchIndex).getText2();

                        // Saves only when the reply's name is "success" and its trimmed summary
                        // equals the checksum held in status. Otherwise the quiz stays marked done
                        // without saving.
                        if (serveyOffValue != null && ((Section) serveyOffValue).getName().trim().equals("success")
                                && serveyOffValue.getSummary() != null && serveyOffValue.getSummary().trim().equals(serveyOffValue.getStatus())) {

                            Section course = ((Section) serveyOffValue);

                            // The detail service sets code to the entity id it fetched, so this
                            // guards against storing a reply under another quiz.
                            if (course.getCode().equals(entityId)) {
                                printLog.log("course content sync ",
                                        "quiz list values save course is called is---status is--->"
                                                + course.getName());
                                boolean status = DBAdapter.getInstance(context)
                                        .saveQuizQuestions(serveyOffValue, entityId, moduleType, courseId, context);

                                if (status) {
                                    // After a successful save, the new checksum is stored, so the
                                    // next buildQuizChecksumList sends it to the server.
                                    ContentValues contentValue = new ContentValues();
                                    contentValue.put(
                                            "quiz_question_checksum",
                                            ((Section) serveyOffValue)
                                                    .getStatus());
                                    ArrayList<ArrayList<String>> quiz = null;
                                    // The update is made only if a matching row exists. For
                                    // non-student builds, rows marked 'D' are excluded, as in
                                    // buildQuizChecksumList. sqlEscapeString quotes the id for the
                                    // SQL condition.
                                    if (!ApplicationConstant.APP_NAME
                                            .equalsIgnoreCase("student"))
                                        quiz = ApplicationUtil
                                                .getInstance()
                                                .uploadListFromDB(
                                                        "quiz",
                                                        new String[]{ "quiz_question_checksum"},
                                                        "quiz_server_id ="
                                                                + DatabaseUtils.sqlEscapeString(entityId) + " and edit_or_delete!='D'",
                                                        context);
                                    else
                                        quiz = ApplicationUtil
                                                .getInstance()
                                                .uploadListFromDB(
                                                        "quiz",
                                                        new String[]{"quiz_question_checksum"},
                                                        "quiz_server_id ="
                                                                + DatabaseUtils.sqlEscapeString(entityId),
                                                        context);
                                    if (quiz != null && !quiz.isEmpty()) {
                                        ApplicationUtil.getInstance().updateDataInDB(
                                                "quiz",
                                                contentValue,
                                                context,
                                                "quiz_server_id =" + DatabaseUtils.sqlEscapeString(entityId),
                                                null);
                                    } else {
                                        printLog.log("course content sync ", "quiz question updated survey value is 0");
                                    }
                                } else {
                                    workerFailedMessage = "local_melimucourse_get_quiz_question_detail"
                                            + " == serviceURL" + serviceName
                                            + "Quiz Question checksum save topic is not  called log message";
                                }
                            }
                            workerSuccessMessage = "local_melimucourse_get_quiz_question_detail"
                                    + " " + serviceName;
                        } else {
                            printLog.log("course content sync ", "topic list values save course is not  called");
                            workerSuccessMessage = "local_melimucourse_get_quiz_question_detail"
                                    + " " + serviceName + "Quiz Question checksum save topic is not  called log message";
                        }
                    }

                    // Checked after every reply; the reply that marks the last quiz fires worker
                    // success.
                    if (allQuizzesSucceeded()) {
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                    } else {
                        printLog.log("course sync detail sync ", "else network succeed quiz question sync");
                    }
                }
            }
        } catch (Exception e) {
            // Re-fires the failure for the same service, which reaches internalNetworkFailed and
            // marks the quiz done there.
            networkFailedMessage = service.getServiceName() + service.getServiceURL();
            exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(
                    service);
        }
    }

    @Override
    public void updateFileProgress(INetworkService service, boolean isFinished) {
    }

    /**
     * Picks the stage from the stored state. With a stored reply it processes the list. With input
     * parameters it fetches the list. Otherwise it finishes.
     */
    protected void processCommand() {

        try {

            if (responseFromServer != null) {
                syncQuizQuestions();
            } else if (getInputParameters() != null
                    && !getInputParameters().equals("")) {
                // A successful fetch only stores the reply and reports network success; a later
                // call takes the first branch and processes it.
                responseFromServer = getResponseFromServer();

                if (responseFromServer == null) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance()
                            .fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = serviceName + "=" + "="
                            + serviceURL;
                    SyncEventManager.getInstance()
                            .fireEventNetworkSucceed(this);
                }
            } else {
                networkSuccessMessage = serviceName + "=" + "=" + serviceURL;
                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
        } catch (Exception e) {
            // Any exception, including one rethrown from syncQuizQuestions, removes the
            // subscription and reports a network failure.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

    public void setServiceURL(String url) {
        // No leading space is added here, unlike in the detail services.
        this.serviceURL = url;
    }

    @Override
    public void startInternalNetworkHit(INetworkService service) {

        // Only detail requests from this flow are passed to the queue manager; other services are
        // ignored.
        if (service.getServiceName() != null
                && service.getServiceName().equals("local_melimucourse_get_quiz_question_detail")
                && service.getModuleType().equals("quizquestion")) {
            SyncQueueManager.getInstance().startInternalNetworkHit(service);
        }
    }
}
