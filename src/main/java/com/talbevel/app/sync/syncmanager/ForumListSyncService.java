/*
 * Synchronises the forum list of each enrolled course. It sends the stored forum ids and modified
 * times per course, then, for the parsed reply, starts one module-locking fetch for the whole list
 * and one detail fetch per forum. processCommand works in two passes keyed on the stored response:
 * the first posts the request, the second runs syncForumList. Detail results arrive in
 * internalNetworkSucceed or internalNetworkFailed, which flag the matching forumList record
 * through text9. Successful details are saved to the forum table with an activity entry, and the
 * worker reports success once allForumsMarked holds.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import com.talbevel.app.activitywallactivity.ForumCreationActivity;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs as a sync job and also as a subscriber to the internal fetches it starts. forumList is the
 * state shared between the job and those callbacks, which is why the callbacks are synchronized.
 */
public class ForumListSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

    /**
     * Reply from the POST. It stays null until the request has been sent, and that picks
     * processCommand's branch.
     */
    private Object response = null;
    /**
     * Parsed forums. text1 is the name, text2 the forum id or -1, and text3 the intro; text6 to
     * text8 are read as cmid, sequence and visible. text9 becomes "true" once that forum's detail
     * fetch has finished, whether it succeeded or failed.
     */
    ArrayList<DataRecord> forumList = null;
    /**
     * Passed as the offset to the module-lock service; nothing in this class changes it from 0.
     */
    long lastModifiedTime = 0;


    public ForumListSyncService()
    {
        entityClassName = ForumListSyncService.class.getSimpleName();
        serviceName = "local_melimucourse_get_forums_List";
        // Registering before any request lets the module-lock and detail fetches started later
        // call back into this instance.
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
    }

    @Override
    protected void createRequestParams() {
        String checksumData = buildChecksumData();
        // Every enrolled course adds an entry to the payload, so it is empty only when the
        // enrollment query returns nothing. In that case no parameters are set and processCommand
        // finishes without a request.
        if (checksumData != null && !checksumData.isEmpty()) {
            printLog.printInfoLog("forum list detail", "data check forum list is--> " + checksumData);
            Map<String, String> inputParameters = new HashMap<String, String>();
            inputParameters.put("wsfunction", "local_melimucourse_get_forums_List");
            inputParameters.put("data", checksumData);
            inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
            inputParameters.put("timestamp", "" + lgnDTO.getTimestamp());
            // The v2 service version tag is fixed and goes into both the POST map and the query
            // string.
            inputParameters.put("wsmelimuserviceversion", "v2");
            String serviceRequestUrl = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_forums_List&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&timestamp=" + lgnDTO.getTimestamp() + "&data=" + checksumData + "&wsmelimuserviceversion=v2";
            setServiceURL(serviceRequestUrl);
            setInputParameters(inputParameters);
        }
    }

    // Builds the "courseId,forumId,modifiedTime|||..." payload; courses without forums are sent as "courseId,0,0".
    public String buildChecksumData() {
        String data = "";
        CoursesEntity courseEntity = new CoursesEntity(context);
        // Column 0 of each returned row is taken as the course id.
        ArrayList<ArrayList<String>> courseData = courseEntity.getCourseAsPerEnrollment();

        String entityId = "";
        String username = "";
        String usernameChecksum = "";
        if (courseData != null && !courseData.isEmpty()) {
            for (int i = 0; i < courseData.size(); i++) {
                String courseId = courseData.get(i).get(0);
                String whereCondtion = "course=" + DatabaseUtils.sqlEscapeString(String.valueOf(courseId));
                ArrayList<ArrayList<String>> listLocal = ApplicationUtil
                        .getInstance().uploadListFromDB("forum",
                                new String[]{"server_forum_id",
                                        "modified_time"}, whereCondtion, context);
                if (listLocal != null && !listLocal.isEmpty()) {
                    for (int j = 0; j < listLocal.size(); j++) {
                        ArrayList<String> subRow = listLocal.get(j);
                        username = subRow.get(0);
                        usernameChecksum = subRow.get(1);
                        data = data + usernameChecksum;
                        entityId = entityId + courseId + ","
                                + username + "," + usernameChecksum + "|||";
                    }
                } else {
                    printLog.printInfoLog("course content sync ", "topic forum list no in database");
                    // Example: course 7 with forum 31 modified at 1600, plus course 9 with no
                    // forums, builds "7,31,1600|||9,0,0|||". The trim below turns that into
                    // "7,31,1600|||9,0,0".
                    entityId = entityId + courseId + ",0,0" + "|||";
                }
            }
        }
        // Removes only the final "|||"; an empty payload is returned unchanged.
        if (entityId != null && entityId.length() > 3)
            entityId = entityId.substring(0, entityId.length() - 3);
        return entityId;
    }

    @Override
    public void startInternalNetworkHit(INetworkService service) {
        // Because && binds tighter than ||, this reads (detail-list service AND module type forum)
        // OR (module-locking service AND module type forum), all behind the null check. A null
        // module type on a matching name throws.
        if (service.getServiceName() != null
                && (service
                .getServiceName()
                .equals(ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST) && service
                .getModuleType().equals("forum")
                || service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && service
                .getModuleType().equals("forum"))) {
            SyncQueueManager.getInstance().startInternalNetworkHit(service);
        }
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    public void setServiceURL(String serverURL) {
        this.serviceURL = serverURL;
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

    public void syncForumList() throws Exception {
        try {
            // The stored response is cast to MixedBean; another type throws ClassCastException,
            // which reaches processCommand as a network failure.
            forumList = ServiceResponseParser.getInstance().parseForumList((MixedBean) response);
            MessageItem dto = new MessageItem();
            if (forumList != null && !forumList.isEmpty()) {
                if (forumList != null && !forumList.isEmpty()) {
                    try {
                        // One module-lock service covers the whole list. It receives every parsed
                        // record, lastModifiedTime as offset and a total of 1, and it is started
                        // before any detail fetch.
                        IModuleLockNetworkService moduleLockForumListService = null;
                        String courseId = forumList.get(0).getText2();
                        moduleLockForumListService = (IModuleLockNetworkService) SyncManager
                                .getInstance().createService(
                                        ModuleLockSyncService.class);
                        if (moduleLockForumListService != null) {
                            moduleLockForumListService.setContext(getContext());
                            moduleLockForumListService
                                    .setModuleName("forum");
                            moduleLockForumListService
                                    .setModuleType("forum");
                            moduleLockForumListService
                                    .setEntities(forumList);
                            moduleLockForumListService
                                    .setOffset(lastModifiedTime);
                            moduleLockForumListService
                                    .setTotalRecords(Long.valueOf(1));
                            moduleLockForumListService.setInput();
                        }

                        // Firing the start event routes the lock service through
                        // startInternalNetworkHit, which queues it because its module type is
                        // forum.
                        SyncEventManager.getInstance().fireEventStartInternalNetwork(
                                moduleLockForumListService);
                    } catch (Exception e) {
                        exceptionMessage = e;
                        networkFailedMessage = serviceName + serviceURL;
                        throw e;
                    }

                    // Each forum's name, intro and the fixed summary "forum" are written into dto
                    // just before that forum's detail service is built.
                    for (int i = 0; i < forumList.size(); i++) {
                        String entityId = forumList.get(i).getText2();
                        String name = forumList.get(i).getText1();
                        String intro = forumList.get(i).getText3();
                        dto.setTitle(name);
                        dto.setUrl(intro);
                        dto.setSummary("forum");
                        printLog.printInfoLog("forum list", "data check forum list value in response is--> " + entityId);
                        // "-1" means the server has no forum list. The worker unsubscribes and
                        // succeeds here, and the loop continues over any remaining records.
                        if (entityId != null && entityId.equals("-1")) {
                            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                            printLog.printInfoLog("forum list", "forum list not exist on server for entityId===> " + entityId);
                            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                        } else {
                            try {
                                INetworkService forumDetailService = null;
                                // Each detail service gets the forum id, module type forum, the
                                // dto and the context. That module type is what lets
                                // startInternalNetworkHit and the callbacks accept it.
                                forumDetailService = SyncManager.getInstance().createService(ForumDetailSyncService.class);
                                if (forumDetailService != null) {
                                    forumDetailService.setEntityID(entityId);
                                    forumDetailService.setModuleType("forum");
                                    forumDetailService.setEntityDTO(dto);
                                    forumDetailService.setContext(getContext());
                                    forumDetailService.setInput();
                                }
                                // Exceptions while building a detail service are rethrown, so the
                                // remaining forums in the loop get no fetch.
                                SyncEventManager.getInstance().fireEventStartInternalNetwork(forumDetailService);
                            } catch (Exception e) {
                                exceptionMessage = e;
                                networkFailedMessage = serviceName
                                        + serviceURL;
                                throw e;
                            }
                        }
                    }
                } else {
                    printLog.printInfoLog("forum list","data check survey list is blank this course does not have survey");
                }
            } else {
                // An empty or null parse ends the worker with success without starting any fetch.
                printLog.printInfoLog("forum list", "data check course list is blank for forum");
                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
        } catch (Exception e) {
            networkFailedMessage = serviceName + serviceURL;
            throw e;
        }
    }

    /**
     * The failure paths here unsubscribe before reporting the network failure, so no later
     * internal event reaches this worker.
     */
    protected void processCommand() {

        try {
            if (response != null) {
                syncForumList();
            } else {
                if (getInputParameters() == null || getInputParameters().equals("")) {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    // Keeping the reply makes the next call run syncForumList instead of posting
                    // again.
                    response = getResponseFromServer("POST");
                    if (response == null) {
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventNetworkFailed(this);
                    } else {
                        networkSuccessMessage = serviceName + "==" + serviceURL;
                        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                    }
                }
            }
        } catch (Exception e) {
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
    public void updateFileProgress(INetworkService service, boolean isDownloading) {

    }

    // True once every forum in the list has been marked as processed.
    private boolean allForumsMarked() {
        // A null or empty list gives false, so the check cannot end the worker before a reply has
        // been parsed. For example, three forums with two flags set to "true" give false.
        if (forumList != null && !forumList.isEmpty()) {
            for (int i = 0; i < forumList.size(); i++) {
                DataRecord subDto = forumList.get(i);
                String check = subDto.getText9();
                if (check != null && check.equals("true")) {
                    continue;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private int markForumDone(INetworkService value) {
        // Flags the first record whose text2 equals the service's entity id and returns its index.
        // It returns -1 when the list is null or nothing matches, and later duplicates stay
        // unflagged. A null entity id throws, which the callers' catch blocks handle.
        if (forumList != null) {
            for (int i = 0; i < forumList.size(); i++) {
                DataRecord subDto = forumList.get(i);
                if (value.getEntityId().equals(subDto.getText2())) {
                    forumList.get(i).setText9("true");
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A failed detail fetch still flags its forum as done, so one failure does not hold up
     * completion. The last flag set ends the worker with success. A failed module-lock fetch only
     * records its message.
     */
    @Override
    public synchronized void internalNetworkFailed(INetworkService value) {
        try {
            if (value.getServiceName() != null
                    && value.getServiceName().equals(
                    ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST) && value.getModuleType().equals("forum")) {
                networkFailedMessage = value.getServiceName()
                        + value.getServiceURL();
                markForumDone(value);
                if (allForumsMarked()) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }

            if (value.getServiceName() != null
                    && value.getServiceName().equals(
                    "local_melimucourse_get_module_locking_conditions") && value.getModuleType().equals("forum")) {
                networkFailedMessage = value.getServiceName()
                        + value.getServiceURL();
            }

        } catch (Exception err) {
            // Any exception here, such as a null module type on a matching name, fails the whole
            // worker and unsubscribes it.
            networkFailedMessage = value.getServiceName() + value.getServiceURL();
            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    @Override
    public synchronized void internalNetworkSucceed(INetworkService value) {
        try {
            if (value.getServiceName() != null
                    && value.getServiceName().equals(
                    ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST) && value.getModuleType().equals("forum")) {
                // The detail service's reply is cast to UserProfile, whose getters carry the forum
                // fields that saveForumInDB writes.
                UserProfile result = ((UserProfile) value
                        .getServiceResponse());
                int index = 0;
                String id = "";
                String intro = "";
                String modifiedTime = "";
                String sequence = "";
                String visible = "";
                if (forumList != null && forumList.size() > 0) {
                    // Flagging happens before the save check, so a forum counts as done even when
                    // its details are not saved.
                    index = markForumDone(value);
                    if (index > -1) {
                        modifiedTime = forumList.get(index).getModifiedTime();
                        intro = forumList.get(index).getText3();
                        // text1 is passed on as id, and saveForumInDB writes it to the course
                        // column.
                        id = forumList.get(index).getText1();
                        String cmid = forumList.get(index).getText6();
                        sequence = forumList.get(index).getText7();
                        visible = forumList.get(index).getText8();

                        // Saves only when the trimmed username reads "success" and the trimmed
                        // gender equals the birth date. A null birth date never matches, and a
                        // null username throws into the catch below.
                        if (result != null
                                && result.getUsername().trim()
                                .equals("success")
                                && result.getGender() != null
                                && result.getGender().trim()
                                .equals(result.getBirthDate())) {

                            printLog.printInfoLog("course content sync ", "forum list values save course is called is---status is--->" + result.getUsername());

                            saveForumInDB(result, modifiedTime, intro, id, cmid, sequence, visible, ApplicationConstantBase.isRegularSyc);
                            workerSuccessMessage = "local_melimucourse_get_forums_List "
                                    + modifiedTime;

                        } else {
                            printLog.printInfoLog("course content sync ", "forum list values save course is not  called ");
                            workerSuccessMessage = "local_melimucourse_get_forums_List " + modifiedTime + " forum checksum save topic is not  called log message";
                        }

                        // Each result flags one forum, so the worker ends after the last forum's
                        // result, whatever happened to the earlier ones.
                        if (allForumsMarked()) {

                            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                            SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                        } else {
                            printLog.printInfoLog("course sync detail sync ", "else network succeed forum list sync");
                        }
                    } else if (index == -1) {
                        // No record matched this result's entity id and no flag was set for it, so
                        // the worker reports failure rather than waiting on allForumsMarked.
                        MLog.warn("forum list response detail received index is -1 so marking it failed");
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerFailed(this);
                    }

                }
            }
            if (value.getServiceName() != null
                    && value.getServiceName().equals(
                    "local_melimucourse_get_module_locking_conditions") && value.getModuleType().equals("forum")) {
                // The lock service's reply is read as a ReportList. Its success check only picks
                // the log message and sets no flags.
                IPageNetworkService moduleLockService = (IPageNetworkService) value;
                ReportList result = (ReportList) moduleLockService.getServiceResponse();
                if (result != null) {
                    if (result != null
                            && result.getInfoA().trim().equals("success")
                            && result.getInfoB() != null
                            && result.getInfoB().trim()
                            .equals(result.getInfoC())) {
                        printLog.printInfoLog("Entity Id ", "Entity Id -----> " + entityId);
                        workerSuccessMessage = "local_melimucourse_get_module_locking_conditions"
                                + " " + result;
                    } else {
                        printLog.printInfoLog("forum list", "forum list values save course is not  called ");
                        workerSuccessMessage = "local_melimucourse_get_forums_List ==== " + result + " forum checksum called log message";

                    }
                }
                // Reads the first parsed record. When its id is -1, the lock result ends the
                // worker with success; otherwise completion is left to the detail results. A null
                // forumList throws here into the catch.
                String id = forumList.get(0).getText2();

                if (id != null && id.equals("-1")) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }

            }

        } catch (Exception e) {
            // An exception in either branch is reported as a failure of the fetch that delivered
            // the result.
            networkFailedMessage = value.getServiceName() + value.getServiceURL();
            exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(value);
        }
    }

    /**
     * Maps UserProfile getters onto forum columns: firstName to cmid, token to url, status to
     * type, and email, passed through updateHtmltxt, to name. The id argument goes to course,
     * intro is stored empty, and modified time, sequence and visible come from the arguments.
     */
    public synchronized void saveForumInDB(UserProfile entityDto, String modification_time, String url, String id, String cmid, String sequence, String visible, boolean isRegularSync) throws Exception {
        try {
            ContentValues updateValues = null;
            updateValues = new ContentValues();
            updateValues.put("cmid", entityDto.getFirstName());
            updateValues.put("url", entityDto.getToken());
            updateValues.put("course", id);
            updateValues.put("type", entityDto.getStatus());
            updateValues.put("name", ApplicationUtil.updateHtmltxt(entityDto.getEmail()));
            updateValues.put("intro", "");
            updateValues.put("modified_time", modification_time);
            updateValues.put("sequence", sequence);
            updateValues.put("visible", visible);

            // The forum row is matched on server_forum_id taken from the profile's country field,
            // escaped as an SQL literal.
            String dataSelectQuesry = "server_forum_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(entityDto.getCountry()));
            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("forum", null, dataSelectQuesry, context);
            printLog.printInfoLog("course content sync ", "inside forum saving MESSAGE DETAIL SIZE " + list);

            // Role and city are overwritten with the course id and modified time before the
            // profile is handed to the activity's inputData.
            entityDto.setRole(id);
            entityDto.setCity(modification_time);

            NotificationItem dto = null;
            dto = ActivitySaver.getInstance().createActivity(ForumCreationActivity.class);
            // An existing row is updated in place and recorded as ForumUpdateActivity. Otherwise a
            // new row is inserted with server_forum_id added, recorded as ForumCreationActivity.
            if (list != null && !list.isEmpty()) {
                dto.setType("ForumUpdateActivity");
                ApplicationUtil.getInstance().updateDataInDB("forum", updateValues, context,dataSelectQuesry,null);

            } else {
                dto.setType("ForumCreationActivity");
                updateValues.put("server_forum_id", entityDto.getCountry());
                ApplicationUtil.getInstance().saveCourseInDB("forum", null, updateValues, context);
            }
            if (dto != null) {
                // The activity shows only in the summary, not as a notification, starts unseen and
                // carries event type forum_created_at_server for both inserts and updates.
                dto.setShowAsNotification(0);
                dto.setShowAsSummary(1);
                dto.isSeen(false);
                dto.setEventType("forum_created_at_server");
                dto.inputData(entityDto,context);
                ActivityNotifier.getInstance().notifySaved(dto);
            }
        } catch (Exception e) {
            throw e;
        }
    }


}
