/*
 * Syncs the current user's surveys with the server. It builds a request that lists each enrolled
 * course's locally stored surveys with their modified times, plus course "1", and fetches the
 * server's survey list. From that list it starts one module-lock request and one detail request
 * per survey as internal network workers. The results come back through internalNetworkSucceed and
 * internalNetworkFailed, which share surveyList: each reply marks its entry in text9, and worker
 * success fires once every entry is marked. saveSurvey inserts or updates the survey and
 * survey_user rows, raises an added or updated activity, and registers the survey's images in
 * sync_image.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.SiteSurveyActivity;
import com.talbevel.app.activitywallactivity.SurveyActivity;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.bean.SixteenStringBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.activity.ActivitySaver;
import app.activity.ActivityNotifier;
import app.notification.NotificationItem;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <h1>SurveySyncService</h1>
 * <p>
 * This class is used for survey sync service for sync details of all surveys for given course.
 * It will also call detail service for survey.
 * </p>
 **/
public class SurveySyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

    /**
     * Raw survey-list response. While it is null, processCommand fetches the list; once it is set,
     * the next processCommand parses it instead of hitting the network again.
     */
    private Object         serverResponse   = null;

    /**
     * Parsed list entries, shared by processSurveyList and both network callbacks. The fields used
     * are: text1 course id, text2 survey id ("-1" when the server has none), text4 modified time,
     * text7 status, text8 visible, and text9 set to "true" once that survey's detail reply has
     * come back.
     */
    ArrayList<DataRecord> surveyList = null;

    /**
     * Passed as the offset of the module-lock request. It is set only by this initializer here, so
     * the lock service gets 0.
     */
    long syncTimestamp=0;

    public SurveySyncService() {
        super();
        entityClassName = SurveySyncService.class.getSimpleName();
        serviceName = "local_melimucourse_get_survey_List";
        // Subscribes before any worker is started, so the detail and lock replies reach
        // internalNetworkSucceed and internalNetworkFailed. Every finishing path below removes the
        // subscription again.
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
    }

    /**
     * This method is used to check whether all details received for survey.
     * @return true if all details received otherwise false
     */
    private boolean allDetailsReceived() {
        // Starting from false means a null or empty list reports "not all received", so completion
        // is never fired for an empty list here. Example: text9 values "true", "true", null give
        // true, true, then false and a break, so the result is false.
        boolean allreceived = false;
        if (surveyList != null && !surveyList.isEmpty()) {
            DataRecord data = null;
            for (int i = 0; i < surveyList.size(); i++) {
                data = surveyList.get(i);
                if (data.getText9() != null && data.getText9().equals("true")) {
                    allreceived = true;
                } else {
                    allreceived = false;
                    break;
                }
            }
        }
        return allreceived;
    }

    /**
     * This method is used to mark detail received of survey.
     * @param iserv the detail service whose survey has been answered
     * @return index of the marked survey, or -1 if none matched
     */
    private int markDetailReceived(INetworkService iserv) {
        // Linear scan matching the worker's entity id against text2. Only the first entry with
        // that id is marked and its index returned, and -1 means no entry matched.
        DataRecord surveys = null;
        if (surveyList != null) {
            String entityId = null;
            for (int i = 0; i < surveyList.size(); i++) {
                surveys = surveyList.get(i);
                entityId = iserv.getEntityId();
                // A null entity id throws here. Both callbacks catch the exception in their own
                // catch blocks.
                if (entityId.equals(surveys.getText2())) {
                    surveyList.get(i).setText9("true");
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the given value as a quoted SQL string literal.
     * @param value value to quote
     * @return quoted literal
     */
    private static String sqlLiteral(String value) {
        // String.valueOf turns null into the text null before quoting. sqlEscapeString wraps the
        // value in single quotes and doubles any quotes inside it, so O'Neil becomes 'O''Neil'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    //————————— Create Request Params —————————————
    @Override
    protected void createRequestParams() {

        // Because buildSurveyIdsData always appends course "1", the string is never empty and this
        // guard passes. The URL and the input parameters are then always set.
        String surveyListItem = buildSurveyIdsData();
        if(surveyListItem!=null && !surveyListItem.isEmpty()){
            printLog.logValue("Survey list detail","data check Survey list is--> "+ surveyListItem);
            // The same values go both into the parameter map and into the query string.
            // processCommand only contacts the server when this map has been set.
            Map<String, String> keyValue = new HashMap<String, String>();
            keyValue.put("wsfunction", "local_melimucourse_get_survey_List");
            keyValue.put("data", surveyListItem);
            keyValue.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
            keyValue.put("timestamp", "" + lgnDTO.getTimestamp());

            String requestURl = ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?wstoken="
                    + ApplicationUtil.accessToken
                    + "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_survey_List"
                    + "&data="+surveyListItem
                    +"&localdevicetoken="+lgnDTO.getLocalDeviceToken()
                    +"&timestamp="+lgnDTO.getTimestamp();
            setServiceURL(requestURl);
            setInputParameters(keyValue);
        }
    }

    /**
     * This method is used to build survey list for given course.
     * @return entries of course id, survey id and modified time separated by "|||"
     */
    public String buildSurveyIdsData(){
        // Course ids the current user is enrolled in, joined through course_user. The user id is
        // placed between quotes inside the query text.
        String selectQuery = "Select c.course_server_id from course c JOIN course_user"+
                " cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '"+ApplicationUtil.userId+"'";
        // Under this package check with BUILD_CONFIG 1, courses whose is_sync is '0' are left out
        // of the request.
        if(ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1){
            selectQuery = "Select c.course_server_id from course c JOIN course_user"+
                    " cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '"+ApplicationUtil.userId+"' and c.is_sync != '0'";
        }
        printLog.logValue("survey list","get survey courses query for course id is---->"+selectQuery);
        ApplicationUtil util = ApplicationUtil.getInstance();
        ArrayList<ArrayList<String>> courseList = util.selectListFromQuery(selectQuery, context);
        ArrayList<String> courseIdSurveyList = new ArrayList<String>();
        ArrayList<String> surveyId = new ArrayList<String>();

        if(courseList!=null && !courseList.isEmpty()){
            for (int i = 0; i< courseList.size(); i++) {
                ArrayList<String> courseData = courseList.get(i);
                courseIdSurveyList.add(courseData.get(0));
            }
        }
        // Course "1" is appended after the enrolled courses, so site-level surveys are always
        // requested. saveSurvey treats course id "1" as a site survey. If the user is also
        // enrolled in course 1, that id appears twice.
        courseIdSurveyList.add("1");
        printLog.logValue("survey list","data check survey list values-----> "+courseIdSurveyList);
        String dataString="";
        if(!courseIdSurveyList.isEmpty()){
            String courseID=null;
            for (int k = 0; k < courseIdSurveyList.size(); k++) {
                courseID = courseIdSurveyList.get(k);
                printLog.logValue("survey list","data check survey list courseID is--->  "+courseID);
                // A single array element names both columns. Each row is read with the survey id
                // at index 0 and the modified time at index 1.
                String[] columns = new String[] { "questionnaire_survey_id, modified_time"};
                String whereClause = "course_server_id =" + sqlLiteral(courseID);
                // This local list hides the surveyList field inside this loop, so the field is not
                // touched while the request is built.
                ArrayList<ArrayList<String>> surveyList = ApplicationUtil.getInstance().uploadListFromDB("survey", columns, whereClause, context);
                if(surveyList!=null && !surveyList.isEmpty()){
                    printLog.logValue("survey list","data check survey list is not blank");
                    for (int j = 0; j < surveyList.size(); j++) {
                        ArrayList<String> surveyData = surveyList.get(j);
                        String entityModuleId = surveyData.get(0);
                        String entityModuleTime = surveyData.get(1);
                        surveyId.add(entityModuleId);
                        printLog.logValue("survey list","data check survey list for survey entityModuleId is--> "+ entityModuleId+" entityModuleTime---> "+entityModuleTime);
                        // Each survey adds "course,survey,time|||". Example: course 12 with
                        // surveys 5 (time 100) and 6 (time 200) adds "12,5,100|||12,6,200|||".
                        dataString = dataString+ courseID +","+entityModuleId+","+entityModuleTime+"|||";
                    }
                }else{
                    printLog.logValue("survey list","data check survey list for survey there are no survey in this course");
                    // A course with no stored survey still gets an entry, with zero survey id and
                    // zero time, so the server is asked about it. Example: "1,0,0|||".
                    dataString = dataString+ courseID +",0,0"+"|||";
                }
            }
            // Removes the trailing "|||". Example: "12,5,100|||1,0,0|||" becomes
            // "12,5,100|||1,0,0".
            if (dataString != null && dataString.length() > 3) {
                dataString = dataString.substring(0, dataString.length() - 3);
            }
        }
        return dataString;
    }

    /**
     * This method is used to save survey list and also fire survey detail service
     * for each survey id.
     * @throws Exception
     */
    public void processSurveyList() throws Exception {
        try {

            ServiceResponseParser responseParser = ServiceResponseParser
                    .getInstance();
            // The stored response is cast to MixedBean. Any other type throws a
            // ClassCastException, which the outer catch rethrows to processCommand.
            surveyList = responseParser.parseSurveyListTimestamps((MixedBean) serverResponse);
            if (surveyList != null && !surveyList.isEmpty()) {
                if (surveyList != null && !surveyList.isEmpty()) {
                    // Publishes the number of list entries through a shared ApplicationUtil field.
                    ApplicationUtil.totalDataSize = surveyList.size();
                    try {
                        String entityId = surveyList.get(0).getText2();
                        // One module-lock request covers the whole list. Its module type
                        // "questionnaire" is what startInternalNetworkHit and both callbacks test
                        // for to recognise its replies.
                        IModuleLockNetworkService iPageWorkerSer = (IModuleLockNetworkService) SyncManager
                                .getInstance().createService(
                                        ModuleLockSyncService.class);
                        if (iPageWorkerSer != null) {
                            iPageWorkerSer.setContext(getContext());
                            iPageWorkerSer.setModuleType("questionnaire");
                            iPageWorkerSer.setModuleName("questionnaire");
                            iPageWorkerSer.setEntities(surveyList);
                            iPageWorkerSer.setOffset(syncTimestamp);
                            // The lock request is declared as a single record.
                            iPageWorkerSer.setTotalRecords(1L);
                            iPageWorkerSer.setInput();
                        }
                        SyncEventManager
                                .getInstance()
                                .fireEventStartInternalNetwork(
                                        iPageWorkerSer);


                    } catch (Exception e) {
                        exceptionMessage = e;
                        networkFailedMessage = serviceName + serviceURL;
                        throw e;
                    }
                    // Walks every entry. A "-1" id is the server's sign that no survey exists: the
                    // worker unsubscribes and reports success at once. Any other id gets its own
                    // detail worker.
                    for (int i = 0; i < surveyList.size(); i++) {
                        String entityId = surveyList.get(i).getText2();
                        printLog.logValue("survey list","data check survey list value in response is--> "+ entityId);
                        if (entityId != null && entityId.equals("-1")) {
                            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                            printLog.logValue("survey list","survey list not exist on server for entityId===> " + entityId);
                            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                        }else{
                            try {
                                INetworkService iWorkerServ = SyncManager.getInstance().createService(SurveyDetailSyncService.class);
                                if (iWorkerServ != null) {
                                    // The detail worker carries the survey id as its entity id.
                                    // markDetailReceived later matches its reply to the list entry
                                    // through this id.
                                    iWorkerServ.setEntityID(entityId);
                                    iWorkerServ.setContext(getContext());
                                    iWorkerServ.setInput();
                                }
                                SyncEventManager.getInstance().fireEventStartInternalNetwork(iWorkerServ);
                            } catch (Exception e) {
                                exceptionMessage = e;
                                networkFailedMessage = serviceName + serviceURL;
                                throw e;
                            }
                        }
                    }
                }else{
                    printLog.logValue("survey list","data check survey list is blank this course does not have survey");
                }
            }else {
                printLog.logValue("survey list","data check course list is blank for survey");
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
        } catch (Exception e) {
            networkFailedMessage = serviceName + serviceURL;
            throw e;
        }
    }

    @Override
    public synchronized void internalNetworkFailed(INetworkService iWorker) {
        try {
            if (iWorker.getServiceName() != null	&& iWorker.getServiceName()
                    .equals(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {
                networkFailedMessage = iWorker.getServiceName() + iWorker.getServiceURL();
                markDetailReceived(iWorker);
                if (allDetailsReceived()) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }
            // A failed lock request only records the failure message. No event is fired for it
            // here.
            if (iWorker.getServiceName() != null && iWorker.getServiceName()
                    .equals("local_melimucourse_get_module_locking_conditions") && iWorker.getModuleType().equals("questionnaire")){
                networkFailedMessage = iWorker.getServiceName() + iWorker.getServiceURL();
            }
        } catch (Exception e) {
            networkFailedMessage = iWorker.getServiceName()
                    + iWorker.getServiceURL();
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    // when network hits are succeed actions are passed to worker
    // class
    @Override
    public synchronized void internalNetworkSucceed(INetworkService iWorker) {
        try {
            if (iWorker.getServiceName() != null	&& iWorker.getServiceName()
                    .equals(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {
                SixteenStringBean detailResponse;
                // Detail replies come back as a SixteenStringBean. fieldO carries the status,
                // fieldK and fieldL are compared with each other, and fieldA carries the survey
                // id.
                detailResponse = (SixteenStringBean) iWorker
                        .getServiceResponse();
                if ((surveyList != null) && (surveyList.size()>0)) {
                    int index = -1;
                    // Marks the entry before deciding whether to save, so a reply that fails the
                    // checks below still counts toward completion.
                    index = markDetailReceived(iWorker);
                    if (index > -1) {
                        // Course, modified time, visibility and status come from the list entry,
                        // not from the detail reply. The saved row and the activity therefore
                        // carry the list's values.
                        String courseId			=		surveyList.get(index).getText1();
                        String modifiedTime		=		surveyList.get(index).getText4();
                        String visible			=		surveyList.get(index).getText8();
                        String status			=		surveyList.get(index).getText7();
                        String entityId			=		surveyList.get(index).getText2();

                        // The reply is saved only when the status is "success" and trimmed fieldK
                        // equals fieldL. The inner check also requires fieldA to match the entry's
                        // survey id. A null fieldO throws and ends up in the catch below.
                        if(detailResponse != null && detailResponse.getFieldO().trim().equals("success") && detailResponse.getFieldK()!=null && detailResponse.getFieldK().trim().equals(detailResponse.getFieldL())){
                            printLog.logValue("Entity Id " , "Entity Id -----> "+entityId);
                            if(detailResponse != null && detailResponse.getFieldO().trim().equals("success") && detailResponse.getFieldK()!=null && detailResponse.getFieldK().trim().equals(detailResponse.getFieldL()) && detailResponse!=null && detailResponse.getFieldA().equals(entityId)){
                                saveSurvey(detailResponse, modifiedTime, courseId,
                                        visible, status, ApplicationConstantBase.isRegularSyc);
                                workerSuccessMessage = "local_melimucourse_get_survey_List "+ modifiedTime;
                            }
                        }else{
                            printLog.logValue("Survey checksum mismatch","Survey checksum save topic is not  called log message");
                            printLog.logValue("survey list","survey list values save course is not  called ");
                            workerSuccessMessage = "local_melimucourse_get_survey_List "+ modifiedTime+ "Survey checksum save topic is not  called log message";
                        }
                        // Checked after every detail reply. The last outstanding reply
                        // unsubscribes and ends the worker with success.
                        if (allDetailsReceived()) {
                            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                        } else {
                            printLog.logValue("course sync detail sync ","else network succeed");
                        }
                    } else if (index == -1) {
                        // A reply for an id that is not in the list fails the whole survey worker
                        // instead of waiting for the remaining details.
                        MLog.warn("survey response detail received index is -1 so marking it failed");
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerFailed(this);
                    }

                }

            }
            if (iWorker.getServiceName() != null && iWorker.getServiceName()
                    .equals("local_melimucourse_get_module_locking_conditions") && iWorker.getModuleType().equals("questionnaire")){

                // Lock replies come back as a ReportList. infoA "success" with infoB equal to
                // infoC only chooses which message is recorded; no lock data is stored here.
                ReportList resonse = null;
                IPageNetworkService ipageService = (IPageNetworkService)iWorker;
                resonse = (ReportList) ipageService.getServiceResponse();
                if(resonse != null){
                    if(resonse != null && resonse.getInfoA().trim().equals("success") && resonse.getInfoB()!=null && resonse.getInfoB().trim().equals(resonse.getInfoC())){
                        printLog.logValue("Entity Id " , "Entity Id -----> "+entityId);
                        workerSuccessMessage = "local_melimucourse_get_module_locking_conditions "+resonse;
                    }else{
                        printLog.logValue("survey list","survey list values save course is not  called ");
                        workerSuccessMessage = "local_melimucourse_get_survey_List ==== "+ resonse+ " Survey checksum called log message";
                    }
                }

                // When the first entry is the "-1" marker, there are no details to wait for, so
                // the lock reply ends the worker with success. A null surveyList throws here and
                // is handled by the catch.
                String surveyID = surveyList.get(0).getText2();
                if(surveyID != null && surveyID.equals("-1")){
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    // Fire worker succeed event call
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            // Any exception while handling a reply is recorded and then re-raised as an internal
            // network failure of that same worker.
            networkFailedMessage = iWorker.getServiceName() + iWorker.getServiceURL();
            exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(iWorker);
        }
    }

    /**
     * This method is used to save details of survey.
     * @param serviceResponse survey detail received from the server
     * @param modifiedTime modified time of the survey
     * @param courseId course of the survey, "1" for site surveys
     * @param visible visibility of the survey
     * @param status status of the survey
     * @param isRegularSync whether this is a regular sync
     * @throws Exception
     */
    public synchronized void saveSurvey(SixteenStringBean serviceResponse, String modifiedTime,
                                        String courseId, String visible, String status, boolean isRegularSync) throws Exception {



        printLog.logValue("course content sync ","survey saved called courseId is---> "+courseId);
        // The survey row combines detail fields (fieldA id, fieldB to fieldJ the survey
        // attributes) with the list's modified time and visibility and the current user id.
        ContentValues value = new ContentValues();
        value.put("course_server_id", courseId);
        value.put("survey_name", serviceResponse.getFieldB());
        value.put("survey_intro", serviceResponse.getFieldC());
        value.put("start_time", serviceResponse.getFieldD());
        value.put("closed_time", serviceResponse.getFieldE());
        value.put("response_type", serviceResponse.getFieldF());
        value.put("course_module_id", serviceResponse.getFieldG());
        value.put("survey_update_time", serviceResponse.getFieldH());
        value.put("survey_type", serviceResponse.getFieldI());
        value.put("search_index", serviceResponse.getFieldJ());
        value.put("modified_time", modifiedTime);
        value.put("visible", visible);
        value.put("questionnaire_survey_id", serviceResponse.getFieldA());
        value.put("user_id", ApplicationUtil.userId);

        // Whether a row with this survey id already exists decides between update and insert, and
        // also picks the "Updation" or "Added" activity type.
        ArrayList<ArrayList<String>> surveyListDB = ApplicationUtil.getInstance().uploadListFromDB("survey", new String[] {"questionnaire_survey_id"},"questionnaire_survey_id"
                + "=" + sqlLiteral(serviceResponse.getFieldA()), context);
        if (surveyListDB != null && !surveyListDB.isEmpty()) {
            printLog.logValue("course content sync ","survey list in database is called--->"+surveyListDB.size());
            // fieldP and fieldH are overwritten with the course id and the list's modified time
            // before inputData reads the bean. fieldH was already copied into value as
            // survey_update_time, so the stored row keeps the server's update time.
            serviceResponse.setFieldP(courseId);
            serviceResponse.setFieldH(modifiedTime);
            // Notification
            ActivitySaver saver = ActivitySaver.getInstance();
            NotificationItem item= null;
            // A null course id or "1" (compared case-insensitively) marks a site survey. Example:
            // courseId "1" gives a SiteSurveyActivity of type SiteSurveyUpdationActivity, while
            // "12" gives a SurveyActivity of type SurveyUpdationActivity.
            if(courseId == null || courseId.equalsIgnoreCase("1")) {
                item = saver.createActivity(SiteSurveyActivity.class);
                item.setShowAsSummary(1);
                item.setShowAsNotification(0);
                item.setType("SiteSurveyUpdationActivity");
            }else{
                item = saver.createActivity(SurveyActivity.class);
                item.setShowAsSummary(1);
                item.setShowAsNotification(0);
                item.setType("SurveyUpdationActivity");
            }
            if (item != null) {
                item.inputData(serviceResponse, context);

                ActivityNotifier notifier = ActivityNotifier.getInstance();
                notifier.notifyActivity(item);
            }
            // In the update branch the row is written after the activity is sent; in the insert
            // branch below it is saved before.
            ApplicationUtil
                    .getInstance()
                    .updateDataInDB("survey", value, context,
                            "questionnaire_survey_id"
                                    + "=" + sqlLiteral(serviceResponse.getFieldA()), null);
        } else {
            printLog.logValue("course content sync ","survey finder befor saveing");
            ApplicationUtil.getInstance().saveCourseInDB("survey", null, value, context);
            serviceResponse.setFieldP(courseId);
            serviceResponse.setFieldH(modifiedTime);
            // Notification
            ActivitySaver saver = ActivitySaver.getInstance();
            NotificationItem item= null;
            if(courseId == null || courseId.equalsIgnoreCase("1")) {
                item = saver.createActivity(SiteSurveyActivity.class);
                item.setType("SiteSurveyAddedActivity");
            }else{
                item = saver.createActivity(SurveyActivity.class);
                item.setType("SurveyAddedActivity");
            }
            if(item != null){
                item.inputData(serviceResponse, context);
                item.setShowAsNotification(0);
                item.setShowAsSummary(1);

                ActivityNotifier notifier = ActivityNotifier.getInstance();
                notifier.notifyActivity(item);
            }

        }

        // Links the current user to the survey. The lookup and the update both key on survey id
        // and user id together.
        ContentValues surveyUserValue = new ContentValues();
        surveyUserValue.put("user_id", ApplicationUtil.userId);
        surveyUserValue.put("questionnaire_survey_id", serviceResponse.getFieldA());

        ArrayList<ArrayList<String>> surveyUserDB = ApplicationUtil.getInstance().uploadListFromDB("survey_user", new String[] {"questionnaire_survey_id"},"questionnaire_survey_id"
                + "=" + sqlLiteral(serviceResponse.getFieldA()) + " AND user_id=" + sqlLiteral(ApplicationUtil.userId), context);
        if (surveyUserDB != null && !surveyUserDB.isEmpty()) {
            printLog.logValue("course content sync ","survey list in database is called--->"+surveyListDB.size());
            ApplicationUtil
                    .getInstance()
                    .updateDataInDB("survey_user", surveyUserValue, context,
                            "questionnaire_survey_id=" + sqlLiteral(serviceResponse.getFieldA()) + " AND "+
                                    "user_id=" + sqlLiteral(ApplicationUtil.userId), null);
        } else {
            printLog.logValue("course content sync ","survey finder befor saveing");
            ApplicationUtil.getInstance().saveCourseInDB("survey_user", null, surveyUserValue, context);
        }

        // fieldM holds image URLs and fieldN their sizes, as parallel "|||"-separated lists. Both
        // must be non-empty for any image to be registered.
        String lessonImage = serviceResponse.getFieldM();
        String imageSize = serviceResponse.getFieldN();
        if (lessonImage != null && !lessonImage.equals("") && imageSize != null && !imageSize.equals("")) {
            String[] attArray = new String[1];
            String[] sizeArray = new String[1];
            // The pipes are escaped because | means alternation in a regex. Example:
            // "a/x.png|||a/y.png" with "10|||20" gives two images with sizes 10 and 20.
            if (lessonImage.contains("|||")) {
                String[] imageAttachmentArray = new String[lessonImage
                        .split("\\|\\|\\|").length];
                printLog.logValue("course content sync ","survey list image contain pipe is in if---->"+lessonImage);
                attArray = lessonImage.split("\\|\\|\\|");
                if (imageSize != null && !imageSize.equals("")) {
                    String[] sizeImageAttachmentArray = new String[imageSize
                            .split("\\|\\|\\|").length];
                    sizeArray = imageSize.split("\\|\\|\\|");
                }
            } else {
                printLog.logValue("course content sync ","survey list  image not contain pipe is in else---->"+lessonImage);
                // A single URL fills one-element arrays, so the loop below handles both cases the
                // same way.
                attArray[0] = lessonImage;
                if (imageSize != null && !imageSize.equals("")) {
                    sizeArray[0] = imageSize;
                }
            }

            printLog.logValue("course content sync ","survey Image array size " + attArray.length);
            for (int i = 0; i < attArray.length; i++) {
                // The file name is the text after the last '/'. Example: "a/b/pic%201.png" gives
                // "pic%201.png", which URL decoding turns into "pic 1.png" in the local path.
                String fileName = attArray[i].substring(attArray[i].lastIndexOf('/') + 1,
                        attArray[i].length());
                // The path is relative. Files are looked up under DBAdapter.appStoragePath plus
                // this value.
                String image_location = File.separator
                        + ApplicationConstant.FOLDER_NAME + File.separator+"content"+File.separator+"image"+File.separator + URLDecoder.decode(fileName, "UTF-8");
                printLog.logValue("course content sync ","first image is----> "+attArray[i]);
                // Entries that are one character or shorter after trimming, such as an empty
                // segment between separators, are skipped.
                if (attArray[i].trim().length() > 1) {
                    // The URL with forcedownload=1 is stored in the method column and is the key
                    // used to find an existing sync_image row.
                    String url = attArray[i] + "?forcedownload=1";
                    String fileSize = "";
                    // If fewer sizes than images were sent, the extra images get an empty size
                    // instead of an out-of-bounds index.
                    if (i < sizeArray.length) {
                        fileSize = sizeArray[i];
                    }
                    // check whether the image is already registered in the database

                    String[] checkCheckSumFileColumns = null;
                    String checkCheckSumFileWhereClause = "method = " + sqlLiteral(url);
                    // With null columns, rows are read by position: index 0 is the row id and
                    // index 2 is the local path.
                    ArrayList<ArrayList<String>> checkChecksumFileList = ApplicationUtil.getInstance().uploadListFromDB1("sync_image", checkCheckSumFileColumns, checkCheckSumFileWhereClause, context);
                    if(checkChecksumFileList != null && !checkChecksumFileList.isEmpty()){
                        for (int j = 0; j < checkChecksumFileList.size(); j++) {
                            ArrayList<String> checkSumFileItem = checkChecksumFileList.get(j);
                            String checkSumFileLocalURL = checkSumFileItem.get(2);
                            String imageId = checkSumFileItem.get(0);
                            printLog.logValue("course content sync ","checksum local image url is--->  "+ checkSumFileLocalURL);
                            File checkSumImageFile = new File(DBAdapter.appStoragePath + checkSumFileLocalURL);
                            printLog.logValue("course content sync ","checksum local image url exist--->"+checkSumImageFile.exists());
                            // A registered image whose file already exists is set to status 1 and
                            // tagged as a survey image. A missing file leaves the row untouched
                            // for the downloader.
                            if (checkSumImageFile.exists()) {
                                printLog.logValue("course content sync ","checksum topic images are not changed checksum matched---> id is--> "+imageId);
                                ContentValues checkSum = new ContentValues();
                                checkSum.put("status", 1);
                                checkSum.put("image_type","survey");
                                ApplicationUtil.getInstance().updateDataInDB("sync_image", checkSum,context,
                                                "id="+sqlLiteral(imageId), null);
                            } else {
                                printLog.logValue("course content sync ","checksum image is not downloaded yet");
                            }
                        }
                        printLog.logValue("course content sync ","record exist no action");
                    }else {
                        printLog.logValue("course content sync ","record not exist save in lcoal database");
                        // New rows start with status "0" and is_upload "D", with the URL, local
                        // path, decoded name, course, survey id and size.
                        ContentValues imageSync = new ContentValues();
                        imageSync.put("method", url);
                        imageSync.put("local_url", image_location);
                        imageSync.put("is_upload", "D");
                        imageSync.put("status", "0");
                        imageSync.put("file_type", "image");
                        imageSync.put("time_stamp",
                                ApplicationUtil.getCurrentUnixTime());
                        imageSync.put(
                                "file_name"
                                ,URLDecoder.decode(fileName, "UTF-8"));
                        imageSync.put("course_id", courseId);
                        imageSync.put("topic_id", 0);
                        imageSync.put("image_type","survey");
                        imageSync.put("survey_question_id", serviceResponse.getFieldA());
                        imageSync.put("total_size", fileSize);
                        ApplicationUtil.getInstance().saveCourseInDB(
                                "sync_image", null, imageSync, context);

                        // A file may already sit at the computed path. In that case the new row is
                        // flipped to status 1 at once, matched by its URL.
                        File checkSumImageFile = new File(DBAdapter.appStoragePath + image_location);
                        printLog.logValue("course content sync ","checksum local image url exist--->"+checkSumImageFile.exists());
                        if (checkSumImageFile.exists()) {
                            printLog.logValue("course content sync ","checksum assignment images are not changed checksum matched---> method is--> "+url);
                            ContentValues checkSum = new ContentValues();
                            checkSum.put("status", 1);
                            checkSum.put("image_type","survey");
                            ApplicationUtil.getInstance().updateDataInDB("sync_image", checkSum,context,"method="+sqlLiteral(url), null);
                        } else {
                            printLog.logValue("course content sync ","checksum image is not downloaded yet");
                        }
                    }
                }
            }
        }else {
            printLog.logValue("course content sync ","survey list image is null----->");
        }
    }

    // Requests the survey list from the server, or processes it once it has been received
    protected void processCommand() {
        // Branches on the stored response. With one stored, the list is processed. Without one,
        // the list is fetched and network success or failure is reported.
        try {
            if (serverResponse != null) {
                processSurveyList();
            } else {
                // With no input parameters the server is not contacted and the worker reports
                // success directly.
                if ((getInputParameters() != null)
                        && !(getInputParameters().equals(""))) {
                    serverResponse = getResponseFromServer();
                    if (serverResponse != null) {
                        networkSuccessMessage = serviceName + "==" + serviceURL;
                        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                    } else {
                        // An empty server reply unsubscribes this worker and reports a network
                        // failure.
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventNetworkFailed(this);
                    }
                } else {
                    // fire worker success event
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            // Any exception, including those rethrown by processSurveyList, unsubscribes this
            // worker and reports a network failure.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public Object getServiceResponse() {
        // Always returns null. The list response stays in serverResponse, and each detail reply is
        // read from its own worker.
        return null;
    }

    @Override
    public void startInternalNetworkHit(INetworkService iWorkerServ) {
        // && binds tighter than ||, so two kinds of hits are forwarded: any survey-detail hit, and
        // lock hits whose module type is "questionnaire". All other internal hits are ignored by
        // this worker.
        if (iWorkerServ.getServiceName() != null
                && iWorkerServ.getServiceName().equals(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL) || (iWorkerServ.getServiceName() != null
                && iWorkerServ.getServiceName().equals("local_melimucourse_get_module_locking_conditions")
                && iWorkerServ.getModuleType().equals("questionnaire"))) {
            SyncQueueManager.getInstance().startInternalNetworkHit(iWorkerServ);
        }
    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }

    public void setServiceURL(String url) {
        serviceURL = url;
    }

    @Override
    public void run() {
        // Runs the whole command on the calling thread.
        processCommand();
    }

    @Override
    public void updateFileProgress(INetworkService iNetworkService, boolean cancel) {

    }
}
