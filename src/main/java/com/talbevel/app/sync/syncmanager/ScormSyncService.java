/*
 * Fetches the server's SCORM list for the user's enrolled courses and then fetches and stores each
 * SCORM's details. createRequestParams packs the local course, SCORM and timestamp triples from
 * buildScormData into the request. processCommand runs in two passes over pendingResponse: the
 * first run fetches and stores the response and fires network-succeed; a run with pendingResponse
 * already set hands it to requestScormDetails. That method fills scormItems and starts one
 * ScormModuleDetailSyncService per item. The instance subscribes to internal network events in its
 * constructor, so each detail result returns through internalNetworkSucceed or
 * internalNetworkFailed. Those callbacks mark items in scormItems and fire worker-succeed once
 * every item is marked.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.QuizSummary;
import com.talbevel.app.bean.TopicInfo2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScormSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {
    /**
     * Subscribing here means every instance receives detail events from the moment it is built.
     * Each terminal path below removes the subscription before firing the final worker or network
     * event.
     */
    public ScormSyncService() {
        super.entityClassName = ScormSyncService.class.getSimpleName();
        super.serviceName = "local_melimucourse_get_scorm_List";
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
    }

    /**
     * Holds the parsed server list that the callbacks share. Each item's label becomes "true" when
     * its detail call ends, whether it succeeded or failed. allItemsMarked reads these labels to
     * decide when the whole worker is finished.
     */
    TopicInfo2[] scormItems;
    private ArrayList<INetworkService> INetworkServices = new ArrayList<>();

    @Override
    protected void createRequestParams() {
        // When the difference key is 3, json stays null, so no parameters or URL are set.
        // processCommand then takes its no-input branch.
        JSONObject json = null;
        // no scorm data is sent when the application difference key is 3
        if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
            json = buildScormData();
        }
        // An empty object comes back from buildScormData when there are no enrolled courses, so
        // that case also sends nothing.
        if (json != null && json.length() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("wsfunction", "local_melimucourse_get_scorm_List");
            params.put("data", json.toString());
            params.put("localdevicetoken", lgnDTO.getExtra());
            params.put("timestamp", lgnDTO.getCreatedAt() + "");
            params.put("wsmelimuserviceversion", "v2");
            // The GET-style URL repeats the same values as the params map, plus the access token.
            // It is stored for the failure and success messages as well as for the request.
            setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?wstoken="
                    + ApplicationUtil.accessToken
                    + "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_scorm_List&data="
                    + json.toString()
                    + "&localdevicetoken="
                    + lgnDTO.getExtra()
                    + "&timestamp="
                    + lgnDTO.getCreatedAt()
                    + "&wsmelimuserviceversion=v2");
            setInputParameters(params);
        }
    }

    /**
     * Queries the local scorm table once per enrolled course, using the course id in the first
     * column. Each SCORM row adds a "course,id,timemodified" entry, and a course with no rows adds
     * "course,0,0". Entries are joined with "|||". Example: course 5 with one SCORM (id 12,
     * timemodified 1000) and course 7 with none give "5,12,1000|||7,0,0". The result goes under
     * the "scorm" key. With no enrolled courses, the returned JSONObject is empty.
     */
    public JSONObject buildScormData() {
        CoursesEntity courseOB = new CoursesEntity(context);
        JSONObject jsonObject = new JSONObject();
        ArrayList<ArrayList<String>> courseList = courseOB.getCourseAsPerEnrollment();
        if (courseList != null && !courseList.isEmpty()) {
            ArrayList<ArrayList<String>> scormList = null;
            String dataString = "";
            String selectQueryForScormList = null;
            ApplicationUtil appUtilObj = ApplicationUtil.getInstance();
            for (int i = 0; i < courseList.size(); i++) {
                String courseIdTemp = courseList.get(i).get(0);
                // topicid is selected but only the first two columns, id and timemodified, are
                // read below.
                selectQueryForScormList = "Select id,timemodified,topicid from scorm where course=" + courseIdTemp;

                scormList = appUtilObj.selectListFromQuery(selectQueryForScormList, context);
                if (scormList != null && scormList.size() > 0) {
                    for (int j = 0; j < scormList.size(); j++) {
                        ArrayList<String> wordsInner = scormList.get(j);
                        String id = wordsInner.get(0);
                        String timeModified = wordsInner.get(1);
                        dataString = dataString + courseIdTemp + "," + id + "," + timeModified + "|||";
                        printLog.debug("course content sync ", "assignment list  inside activites dataString is===> " + dataString);
                    }
                } else {
                    dataString = dataString + courseIdTemp + ",0,0|||";
                    printLog.debug("course content sync ", "assignment list this course does not have topic so dataString===> " + dataString);
                }
            }
            // Every entry ends with "|||", so cutting three characters removes only the final
            // separator. The length guard leaves an empty string untouched.
            if (dataString.length() > 3) {
                dataString = dataString.substring(0, dataString.length() - 3);
            }
            try {
                jsonObject.put("scorm", dataString);
            } catch (JSONException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }

        return jsonObject;
    }

    /**
     * Parses pendingResponse into TopicInfo2 items and keeps them in scormItems so the callbacks
     * can match results by entity id. Each item with a real entity id gets a detail service and a
     * start-internal-network event. Any exception is rethrown to processCommand, which fires
     * network-failed.
     */
    public void requestScormDetails() throws Exception {
        try {
            MixedBean mixALLBean = (MixedBean) pendingResponse;
            TopicInfo2[] scormList = ServiceResponseParser.getInstance().parseTopicDetailArray(mixALLBean);
            scormItems = scormList;
            // A single MessageItem is created before the loop, and its title (course id) and url
            // (topic id) are overwritten on each iteration before being handed to that iteration's
            // service.
            MessageItem messageItem = new MessageItem();
            if (scormItems != null && scormItems.length > 0) {
                if (scormItems.length > 0) {
                    for (int i = 0; i < scormItems.length; i++) {
                        // The progress index is 1-based: the first item sets it to 1.
                        ApplicationUtil.currentDownloadIndex = i + 1;
                        int entityId = scormItems[i].getEntityId();
                        int courseId = scormItems[i].getCourseId();
                        int topicid = scormItems[i].getTopicId();
                        String courseIds = String.valueOf(courseId);
                        messageItem.setTitle(courseIds);
                        String topicId = String.valueOf(topicid);
                        messageItem.setUrl(topicId);
                        printLog.debug("scorm list", "data check survey list value in response is--> " + entityId);
                        // An entity id of -1 means the server has no SCORM for this entry. The
                        // worker then unsubscribes and reports success instead of starting a
                        // detail fetch.
                        if (entityId == -1) {
                            printLog.debug("scorm list", "survey list not exist on server for entityId===> " + entityId);

                            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                            SyncEventManager.getInstance().fireEventWorkerSucceed(ScormSyncService.this);
                        } else {
                            try {
                                INetworkService service = SyncManager.getInstance().createService(ScormModuleDetailSyncService.class);
                                if (service != null) {
                                    service.setEntityID(String.valueOf(entityId));
                                    service.setCourseID(String.valueOf(courseId));
                                    service.setEntityDTO(messageItem);
                                    service.setContext(getContext());
                                    service.setInput();
                                }
                                SyncEventManager.getInstance().fireEventStartInternalNetwork(service);
                            } catch (Exception e) {
                                exceptionMessage = e;
                                networkFailedMessage = (serviceName + serviceURL);
                                throw e;
                            }
                        }
                    }
                } else {
                    printLog.debug("assigment list", "data check survey list is blank this course does not have survey");
                }
            } else {
                // A null or empty list leaves nothing to fetch, so the worker finishes
                // successfully at once.
                printLog.debug("assignment list", "data check course list is blank for survey");
                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                SyncEventManager.getInstance().fireEventWorkerSucceed(ScormSyncService.this);
            }
        } catch (Exception e) {
            networkFailedMessage = (serviceName + serviceURL);
            throw e;
        }
    }

    /**
     * Finds the item whose entity id, compared as a string, equals the service's entity id. It
     * sets that item's label to "true" and returns its index. It returns -1 when scormItems is
     * null or no item matches.
     */
    private int markItemDone(INetworkService iService) {
        int itemCount = -1;
        if (scormItems != null) {
            for (int i = 0; i < scormItems.length; i++) {
                TopicInfo2 module = scormItems[i];
                if (iService.getEntityId().equals(module.getEntityId().toString())) {
                    scormItems[i].setLabel("true");
                    return i;
                }
            }
        }
        return itemCount;
    }

    /**
     * Returns true only when scormItems is non-empty and every label is exactly "true". It stops
     * at the first unmarked item. A null or empty array gives false.
     */
    private boolean allItemsMarked() {
        boolean flag = false;
        if (scormItems != null && scormItems.length > 0) {
            for (int i = 0; i < scormItems.length; i++) {
                TopicInfo2 module = scormItems[i];
                if (module.getLabel() == null || !module.getLabel().equals("true")) {
                    return false;
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    public synchronized void internalNetworkFailed(INetworkService iService) {
        try {
            if (iService.getServiceName() != null) {
                if (iService.getServiceName().equals(ApplicationConstantBase.SCORM_LIST_DETAIL)) {
                    networkFailedMessage = (iService.getServiceName() + iService.getServiceURL());
                    markItemDone(iService);
                    if (allItemsMarked()) {
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerSucceed(ScormSyncService.this);
                    }
                }
            }
        } catch (Exception e) {
            networkFailedMessage = (iService.getServiceName() + iService.getServiceURL());
            SyncEventManager.getInstance().fireEventWorkerFailed(ScormSyncService.this);
        }
    }

    @Override
    public synchronized void internalNetworkSucceed(INetworkService iService) {
        try {
            MLog.info("iService === " + iService);
            if (iService.getServiceName() != null) {
                if (iService.getServiceName().equals(ApplicationConstantBase.SCORM_LIST_DETAIL)) {
                    QuizSummary[] scormListDetails = (QuizSummary[]) iService.getServiceResponse();
                    if (scormItems != null && scormItems.length > 0) {
                        int index = markItemDone(iService);
                        if (index > -1) {
                            int timemodified = scormItems[index].getTimeModified();
                            int coursemoduleid = scormItems[index].getEntityId();
                            int topicid = scormItems[index].getTopicId();
                            String state = scormItems[index].getState();
                            int entityIdRecord = scormItems[index].getEntityId();
                            int visibility = scormItems[index].getVisible();
                            ApplicationUtil.checkApplicationPackage(context);
                            // An empty summary array throws at index 0, which lands in the catch
                            // below and re-fires the result as an internal network failure.
                            if (scormListDetails != null && scormListDetails[0].getId().intValue() != -1 && scormListDetails[0].getId().intValue() == coursemoduleid) {
                                DBAdapter dbAdapter = DBAdapter.getInstance(context);
                                dbAdapter.saveScormDetail(scormListDetails[0], ApplicationConstantBase.isRegularSyc, topicid, state, entityIdRecord, visibility, context);
                                // The success message records the SCORM_LIST label together with
                                // the item's timemodified value.
                                workerSuccessMessage = (ApplicationConstantBase.SCORM_LIST + " " + timemodified);
                            }
                        } else {
                            // No item matched the returning service's entity id. The worker
                            // unsubscribes and fails, but the completion check below still runs.
                            if (index == -1) {
                                MLog.warn("assignment list response detail received index is -1 so marking it failed");
                                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                                SyncEventManager.getInstance().fireEventWorkerFailed(ScormSyncService.this);
                            }
                        }
                        if (allItemsMarked()) {
                            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                            SyncEventManager.getInstance().fireEventWorkerSucceed(ScormSyncService.this);
                        } else {
                            printLog.debug("course sync detail sync ", "else network succeed assignment sync");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception turns this success into an internal-network-failed event for the same
            // detail service.
            networkFailedMessage = (iService.getServiceName() + iService.getServiceURL());
            exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(iService);
        }
    }


    /**
     * First run: with no pendingResponse, it fetches and stores the server response and fires
     * network-succeed or network-failed. Later run: with pendingResponse set, it processes the
     * stored list through requestScormDetails.
     */
    protected void processCommand() {
        try {
            if (pendingResponse != null) {
                requestScormDetails();
            } else {
                // No parameters were prepared, for example when buildScormData found no courses.
                // The worker then succeeds without contacting the server.
                if (getInputParameters() == null || getInputParameters().equals("")) {
                    networkSuccessMessage = (serviceName + "==" + serviceURL);
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    pendingResponse = getResponseFromServer();
                    if (pendingResponse == null) {
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventNetworkFailed(ScormSyncService.this);
                    } else {
                        networkSuccessMessage = (serviceName + "==" + serviceURL);
                        SyncEventManager.getInstance().fireEventNetworkSucceed(ScormSyncService.this);
                    }
                }
            }
        } catch (Exception e) {
            // This also catches exceptions rethrown from requestScormDetails, so both phases end
            // in network-failed.
            exceptionMessage = e;
            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
            SyncEventManager.getInstance().fireEventNetworkFailed(ScormSyncService.this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    @Override
    public void startInternalNetworkHit(INetworkService iService) {

        if (iService.getServiceName() != null) {
            if (iService.getServiceName().equals(ApplicationConstantBase.SCORM_LIST_DETAIL)) {
                SyncQueueManager.getInstance().startInternalNetworkHit(iService);
            }
        }
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
        printLog.debug("topic list detail", " topic list detail data check list U--> " + serviceName);
    }

    @Override
    public void updateFileProgress(INetworkService iService, boolean isIntermediate) {
    }

    /**
     * Stays null until the first server fetch. Once it is set, processCommand switches to the
     * processing phase.
     */
    private Object pendingResponse = null;
}
