/*
 * Syncs the user's assignment records in two passes of the same worker. On the first pass,
 * createRequestParams lists every locally stored 'assignment' and 'assign' activity for each
 * enrolled course, with its modified time, and processCommand sends that list and keeps the
 * server's reply in serverResponse. On a later pass, with serverResponse set,
 * fetchAndDispatchAssignments parses the reply into assignmentEntries. It starts module-lock
 * services for each module type and one detail service per entry. The internal network callbacks
 * set each entry's note to "true" as its detail service returns. Once every entry is marked, the
 * worker unsubscribes and reports success.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.bean.Assignment;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.bean.TopicInfo;
import com.talbevel.app.database.DBAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber{

    /**
     * Holds the list response from the first pass. processCommand takes the dispatch path only
     * when this is non-null.
     */
    private Object serverResponse = null;
    /**
     * Passed as the offset to every module-lock service started in fetchAndDispatchAssignments.
     */
    long lastSyncTime = 0;
    /**
     * Entries parsed from the list response. Each entry's note doubles as a completion flag:
     * findAndMarkEntry sets it to "true", and allEntriesMarked checks it.
     */
    TopicInfo[] assignmentEntries = null;
    ArrayList<INetworkService> internalNetworkList = new ArrayList<INetworkService>();
    /**
     * Recomputed on every detail success. It picks the package or non-package DBAdapter insert for
     * that response.
     */
    private boolean isApplicationPackage;
    /**
     * The names set here feed the log and failure messages. Subscribing to SyncEventManager is
     * what routes the internal callbacks below to this worker. Each terminal path removes the
     * subscription before firing the worker's final event.
     */
    public AssignmentSyncService()
    {
        entityClassName = AssignmentSyncService.class.getSimpleName();
        serviceName = "local_melimucourse_get_assignment_List";
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
    }

    @Override
	public Object getServiceResponse() {
		return null;
	}

    /**
     * Returns true only when the array is non-null and non-empty and every note equals "true". The
     * loop stops at the first unmarked entry. For example, notes "true", null, "true" give false
     * at index 1. A null or empty array also gives false, so completion is never reached through
     * this check without entries.
     */
    private boolean allEntriesMarked() {
        if (assignmentEntries != null) {
            if (assignmentEntries.length > 0) {
                boolean isAllEntriesMarked = false;
                for (int index = 0; index < assignmentEntries.length; index++) {
                    TopicInfo note = assignmentEntries[index];
                    if (note.getNote() != null && note.getNote().equals("true")) {
                        isAllEntriesMarked = true;
                    } else {
						isAllEntriesMarked = false;
                        break;
                    }
                }
                return isAllEntriesMarked;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Finds the first entry whose entity id and module type both equal the service's, sets its
     * note to "true" and returns its index, or -1 if none match. Matching on module type keeps an
     * 'assignment' entry and an 'assign' entry with the same id apart. If two entries share both
     * values, only the first is marked by any one call.
     */
    private int findAndMarkEntry(INetworkService iService) {
        int requestedEntryIndex = -1;
        if (assignmentEntries != null) {
            for (int index = 0; index < assignmentEntries.length; index++) {
				TopicInfo assignmentEntry = assignmentEntries[index];
                if (iService.getEntityId().equals(assignmentEntry.getEntityId()) && iService.getModuleType().equals(assignmentEntry.getAssignmentModuleType())) {
                    assignmentEntries[index].setNote("true");
                    requestedEntryIndex = index;
                    break;
                }
            }
        }
        return requestedEntryIndex;
    }

    /**
     * Picks the builder by application kind, then sets the service URL and input parameters. It
     * does so only when the builder put keys into the JSON. The builders add keys only for a
     * non-empty course list, so with no courses nothing is set here. processCommand treats null or
     * empty input parameters as nothing to fetch.
     */
    @Override
    protected void createRequestParams() {

        JSONObject jsonObject;
        // 3 marks the parent application
        if (ApplicationUtil.checkApplicationDifferenceKey(context)!= 3){
            jsonObject = buildCourseAssignmentJson();
        }else{
            jsonObject = buildParentCourseAssignmentJson();
        }
        if (jsonObject!=null&&jsonObject.length()>0){
            // The same values go into both the parameter map and the URL query string, so
            // whichever the base class sends carries the full request.
            Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction", "local_melimucourse_get_assignment_List");
        requestParams.put("data", jsonObject.toString());
        requestParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
        requestParams.put("timestamp", ""+lgnDTO.getTimestamp());
        requestParams.put("wsmelimuserviceversion", "v2");
        String serviceUrl = ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wstoken=";
            serviceUrl = serviceUrl+ApplicationUtil.accessToken;
            serviceUrl = serviceUrl+"&moodlewsrestformat=json&wsfunction=";
            serviceUrl = serviceUrl+"local_melimucourse_get_assignment_List";
            serviceUrl = serviceUrl+"&data="+jsonObject.toString();
            serviceUrl = serviceUrl+"&localdevicetoken="+lgnDTO.getLocalDeviceToken();
            serviceUrl = serviceUrl+"&timestamp="+lgnDTO.getTimestamp();
            serviceUrl = serviceUrl+"&wsmelimuserviceversion="+"v2";

            // setServiceURL also logs the URL with its token values masked.
            setServiceURL(serviceUrl);

        setInputParameters(requestParams);
        }


    }


    /**
     * For each enrolled course, taking the course id from column 0 of each row, this runs two
     * queries: one for 'assignment' and one for 'assign' activities. Each returned row appends
     * "courseId,serverId,modifiedTime|||". A course with no rows appends "courseId,0,0|||". For
     * example, course 7 with activities 11 at time 100 and 12 at time 200, plus course 9 with
     * none, gives "7,11,100|||7,12,200|||9,0,0" under "assignment" once the trailing separator is
     * cut.
     */
    public JSONObject buildCourseAssignmentJson(){

            JSONObject jsonObject = new JSONObject();

            CoursesEntity coursesEntity = new CoursesEntity(context);
            ArrayList<ArrayList<String>> TopicIdList = coursesEntity.getCourseAsPerEnrollment();
            if (TopicIdList!=null&&!TopicIdList.isEmpty()){
                String courseID ="";
                String dataStringAssignment ="";
                String dataStringAssign ="";
                for (int i=0; i<TopicIdList.size();i++){
                    ArrayList<String> arrayList = TopicIdList.get(i);
                    courseID = arrayList.get(0);
                    String sql = null;
                    ArrayList<ArrayList<String>> itemList;

                    // In the package build, rows whose edit_or_delete is 'D' are left out.
                    // Otherwise every joined row is listed.
                    if(ApplicationUtil.checkApplicationPackage(context)) {
                        // sqlEscapeString quotes and escapes the course id before it is spliced
                        // into the SQL.
                        sql = "Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id " +
                                " where t.course_server_id= "+DatabaseUtils.sqlEscapeString(courseID)+" and a.mod_name ='assignment' and a.edit_or_delete!='D'";
                    }else {
                        sql = "Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id " +
                                " where t.course_server_id= "+DatabaseUtils.sqlEscapeString(courseID)+" and a.mod_name ='assignment'";
                    }
                    // Each returned row has server_id at index 0 and modified_time at index 1,
                    // following the select order.
                    itemList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);

                    if (itemList!=null&&itemList.size()>0){
                        for (int n = 0; n<itemList.size();n++){
                            ArrayList<String> list = itemList.get(n);
                            String timestampAssignment = list.get(1);
                            String AssignmentID = list.get(0);
                            dataStringAssignment +=courseID+","+AssignmentID+","+timestampAssignment+"|||";
                            printLog.debug("course content sync ", "assignment list  inside activites dataString is===> "+dataStringAssignment);
                        }
                    }else{
                        // The zero placeholders still send the course to the server when no local
                        // activity of this type exists for it.
                        dataStringAssignment +=courseID+","+"0"+","+"0"+"|||";
                        printLog.debug("course content sync ", "assignment list this course does not have topic so dataString===> "+dataStringAssignment);
                    }




                    // The same query shape for mod_name 'assign', collected into its own string
                    // and sent under its own key.
                    String sqlData = null;
                    ArrayList<ArrayList<String>> itemListData;

                    if(ApplicationUtil.checkApplicationPackage(context)){
                        sqlData = "Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id " +
                                " where t.course_server_id= "+DatabaseUtils.sqlEscapeString(courseID)+" and a.mod_name = 'assign' and a.edit_or_delete!='D'";
                    }else {
                        sqlData = "Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id " +
                                " where t.course_server_id= "+DatabaseUtils.sqlEscapeString(courseID)+" and a.mod_name = 'assign'";
                    }
                    itemListData = ApplicationUtil.getInstance().selectListFromQuery(sqlData, context);
                    if (itemListData!=null&&itemListData.size()>0){
                        for (int n = 0; n<itemListData.size();n++){
                            ArrayList<String> list = itemListData.get(n);
                            String timestampAssignment = list.get(1);
                            String AssignmentID = list.get(0);
                            dataStringAssign +=courseID+","+AssignmentID+","+timestampAssignment+"|||";
                            printLog.debug("course content sync ", "assign list  inside activites dataString is===> "+dataStringAssign);
                        }
                    }else {
                        dataStringAssign +=courseID+","+"0"+","+"0"+"|||";
                        printLog.debug("course content sync ", "assign list this course does not have topic so dataString===> "+dataStringAssign);
                    }

                }


                // Every course adds at least one record, so the string ends in "|||" here. Cutting
                // three characters drops only that final separator.
                if (dataStringAssignment.length()>3){
                    dataStringAssignment = dataStringAssignment.substring(0, dataStringAssignment.length() - 3);
                }
                // A put failure is only logged, and the JSON is returned without that key.
                try {
                    jsonObject.put("assignment",dataStringAssignment );
                }catch (JSONException e){
                    ApplicationUtil.loggerInfo(e);
                }

                if (dataStringAssign.length()>3){
                    dataStringAssign = dataStringAssign.substring(0, dataStringAssign.length() - 3);
                }
                try {
                    jsonObject.put("assign",dataStringAssign );
                }catch (JSONException e){
                    ApplicationUtil.loggerInfo(e);
                }

            }


        return jsonObject;
    }

    /**
     * This is the parent-application form of buildCourseAssignmentJson. Course ids come as a plain
     * string array. Both queries keep only activities whose user_id equals ApplicationUtil.userId,
     * and no edit_or_delete filter applies. The output format and the "assignment" and "assign"
     * keys are the same.
     */
    public JSONObject buildParentCourseAssignmentJson(){

            JSONObject jsonObject = new JSONObject();

            CoursesEntity coursesEntity = new CoursesEntity(context);
            String[] TopicIdList = coursesEntity.getCourseAsPerEnrollmentParent();
            if (TopicIdList!=null&&TopicIdList.length>0){
                String courseID ="";
                String dataStringAssignment ="";
                String dataStringAssign ="";
                for (int i=0; i<TopicIdList.length;i++){
                    courseID = TopicIdList[i];
                    String sql = null;
                    ArrayList<ArrayList<String>> itemList;

                    // userId is turned into a string and quoted by sqlEscapeString, like the
                    // course id.
                    sql = "Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id " +
                            " where t.course_server_id= "+DatabaseUtils.sqlEscapeString(courseID)+" and a.mod_name ='assignment' and a.user_id = "+DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId));

                    // Log.d writes the full query to logcat, separately from printLog.
                    Log.d("Assignement Query--",sql);
                    itemList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);

                    if (itemList!=null&&itemList.size()>0){
                        for (int n = 0; n<itemList.size();n++){
                            ArrayList<String> list = itemList.get(n);
                            String timestampAssignment = list.get(1);
                            String AssignmentID = list.get(0);
                            dataStringAssignment +=courseID+","+AssignmentID+","+timestampAssignment+"|||";
                            printLog.debug("course content sync ", "assignment list  inside activites dataString is===> "+dataStringAssignment);
                        }
                    }else{
                        dataStringAssignment +=courseID+","+"0"+","+"0"+"|||";
                        printLog.debug("course content sync ", "assignment list this course does not have topic so dataString===> "+dataStringAssignment);
                    }




                    String sqlData = null;
                    ArrayList<ArrayList<String>> itemListData;

                            sqlData = "Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id " +
                                    " where t.course_server_id= "+DatabaseUtils.sqlEscapeString(courseID)+" and a.mod_name = 'assign' and a.user_id = "+DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId));

                    Log.d("Assignement Query--",sqlData);
                    itemListData = ApplicationUtil.getInstance().selectListFromQuery(sqlData, context);
                    if (itemListData!=null&&itemListData.size()>0){
                        for (int n = 0; n<itemListData.size();n++){
                            ArrayList<String> list = itemListData.get(n);
                            String timestampAssignment = list.get(1);
                            String AssignmentID = list.get(0);
                            dataStringAssign +=courseID+","+AssignmentID+","+timestampAssignment+"|||";
                            printLog.debug("course content sync ", "assign list  inside activites dataString is===> "+dataStringAssign);
                        }
                    }else {
                        dataStringAssign +=courseID+","+"0"+","+"0"+"|||";
                        printLog.debug("course content sync ", "assign list this course does not have topic so dataString===> "+dataStringAssign);
                    }

                }

                if (dataStringAssignment.length()>3){
                    dataStringAssignment = dataStringAssignment.substring(0, dataStringAssignment.length() - 3);
                }
                try {
                    jsonObject.put("assignment",dataStringAssignment );
                }catch (JSONException e){
                    ApplicationUtil.loggerInfo(e);
                }

                if (dataStringAssign.length()>3){
                    dataStringAssign = dataStringAssign.substring(0, dataStringAssign.length() - 3);
                }
                try {
                    jsonObject.put("assign",dataStringAssign );
                }catch (JSONException e){
                    ApplicationUtil.loggerInfo(e);
                }

            }


        return jsonObject;
    }


    /**
     * A failed detail service of either module type still marks its entry, so one failed detail
     * does not keep the worker from finishing. When the last entry is marked, the worker reports
     * success with networkFailedMessage naming the last failed service. Module-lock failures only
     * record a message. synchronized serializes this with internalNetworkSucceed, since both
     * change the entry notes.
     */
    @Override
    public synchronized void internalNetworkFailed(INetworkService iService) {

        try {
            if (iService.getServiceName() != null && iService.getServiceName().equals(ApplicationConstantBase.ASSIGN_LIST_DETAIL)) {
                if (iService.getModuleType().equals("assignment") || iService.getModuleType().equals("assign")) {
                    networkFailedMessage = iService.getServiceName() + iService.getServiceURL();
                    int index = findAndMarkEntry(iService);
                    if (allEntriesMarked()) {
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                    }
                }
            }
            // Module-lock services are not entries, so their failures never mark an entry or
            // finish the worker.
            if (iService.getServiceName()!=null&&iService.getServiceName().equals("local_melimucourse_get_module_locking_conditions")) {
                if (iService.getModuleType().equals("assignment") || iService.getModuleType().equals("assign")) {
                    networkFailedMessage = iService.getServiceName() + iService.getServiceURL();
                }
            }
        }catch (Exception e){
            // Any exception while handling a failure ends the worker as failed. The subscription
            // is not removed on this path.
            networkFailedMessage = iService.getServiceName() + iService.getServiceURL();
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /**
     * A detail response marks its entry. If the first Assignment's id equals the entry's entity
     * id, the record is stored together with the entry's topic metadata. A response that matches
     * no entry fails the worker. A module-lock response only sets workerSuccessMessage. Any
     * exception is re-fired as an internal failure for the same service, which routes through
     * internalNetworkFailed so the entry can still be marked.
     */
    @Override
    public synchronized void internalNetworkSucceed(INetworkService iService) {

        try{
            MLog.info("iService === "+iService );
            if (iService.getServiceName()!=null && iService.getServiceName().equals(ApplicationConstantBase.ASSIGN_LIST_DETAIL)) {

                Assignment[] Assignment= (Assignment[]) iService.getServiceResponse();
                // With no parsed entries, a detail response is neither matched nor stored, and no
                // completion check runs.
                if (assignmentEntries != null && assignmentEntries.length > 0) {
                    int index = findAndMarkEntry(iService);
                  if (index>-1){
                    String mTimeModified = assignmentEntries[index].getTimeModified();
                    String mCourseId = assignmentEntries[index].getCourseId();
                    String mCourseName = assignmentEntries[index].getEntityId();
                    String mTopicId = assignmentEntries[index].getTopicId();
                    String mTopicName = assignmentEntries[index].getTopicName();
                    String mActivityId = assignmentEntries[index].getEntityId();
                    String mVisible = assignmentEntries[index].getVisible();
                    String mModuleType = assignmentEntries[index].getAssignmentModuleType();
                      // The package flag decides whether insertAssignmentDetailForPackage or
                      // insertAssignmentDetail stores the record.
                      if (ApplicationUtil.checkApplicationPackage(context))
                          isApplicationPackage = true;
                      else
                          isApplicationPackage = false;
                    // Only the first element of the response is used. An id of "-1", in any letter
                    // case, means nothing is stored, but the entry stays marked.
                    if (Assignment != null && !Assignment[0].getId().equalsIgnoreCase("-1")) {
                        if(Assignment[0].getId().equals(mCourseName)) {
                            if (isApplicationPackage)
                            DBAdapter.getInstance(context).insertAssignmentDetailForPackage(Assignment[0], ApplicationConstantBase.isRegularSyc, mTopicId, mTopicName, mActivityId, mVisible, context);
                            else
                                DBAdapter.getInstance(context).insertAssignmentDetail(Assignment[0], ApplicationConstantBase.isRegularSyc, mTopicId, mTopicName, mActivityId, mVisible, context);
                            // Records the modified time of the last stored entry for the success
                            // log.
                            workerSuccessMessage = ApplicationConstantBase.ASSIGN_LIST + " " + mTimeModified;
                        }

                    }
                }
                    else if(index==-1)
                  {

                      MLog.warn("assignment list response detail received index is -1 so marking it failed");
                      SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                      SyncEventManager.getInstance().fireEventWorkerFailed(this);

                  }
                // Runs after every detail response. The response that marks the last entry is the
                // one that finishes the worker.
                if (allEntriesMarked()) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else{
                   printLog.debug("course sync detail sync ", "else network succeed assignment sync");
                }
                }
            }
            // Module-lock responses for either assignment module type land here. They change only
            // the success message, not the entries.
            if (iService.getServiceName()!=null && iService.getServiceName().equals("local_melimucourse_get_module_locking_conditions")) {
                if (iService.getModuleType().equals("assignment") || iService.getModuleType().equals("assign")){
                    ReportList mReportList = (ReportList) ((IPageNetworkService) iService).getServiceResponse();
                    if (mReportList!=null){
                        // The lock check counts as a success only when InfoA is "success" and the
                        // trimmed InfoB equals InfoC. Both branches differ only in the logged
                        // message.
                        if (mReportList.getInfoA().trim().equals("success") && mReportList.getInfoB()!=null && mReportList.getInfoB().trim().equals(mReportList.getInfoC())){
                            printLog.debug("Entity Id ", "Entity Id -----> "+entityId);
                            workerSuccessMessage = "local_melimucourse_get_module_locking_conditions " + mReportList;
                        }else {
                            printLog.debug("topic list", "topic list values save course is not  called ");
                            workerSuccessMessage = ApplicationConstantBase.ASSIGN_LIST + " ==== " + mReportList + " topic checksum called log message";
                        }
                    }
                    String mCourseId = assignmentEntries[0].getEntityId();
                }
            }
        }catch (Exception e){
            // Re-firing as an internal failure sends this same service through
            // internalNetworkFailed.
            networkFailedMessage = iService.getServiceName() + iService.getServiceURL();
            this.exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(iService);
        }
    }


    /**
     * Second phase. It parses the stored list response, starts module-lock services, and then
     * starts one detail service per entry. An empty list makes the worker succeed; an unparseable
     * one unsubscribes the worker and throws, so the worker fails.
     */
    public void fetchAndDispatchAssignments() throws Exception {

        try {
            // The stored first-pass response is parsed here. The cast requires serverResponse to
            // be a MixedBean.
            assignmentEntries = ServiceResponseParser.getInstance().parseTopicUserTopicList((MixedBean)serverResponse);
            INetworkService iService;
            // one shared entity object is handed to every detail service
            MessageItem item_content = new MessageItem();
            // A null or empty parse result goes to the final else branch, which finishes the
            // worker as succeeded without starting any service.
            if (assignmentEntries != null && assignmentEntries.length > 0) {

                if (assignmentEntries.length<= 0) {
                    printLog.debug("assigment list", "data check survey list is blank this course does not have survey");
                } else {

                    String EntityId = "";

                    try {
                        // Only the first entry's entity id chooses the path. An id of "-1" takes
                        // the else branch, which still starts one lock service per module type,
                        // each with the id list ["-1"].
                        EntityId = assignmentEntries[0].getEntityId();
                        if(EntityId != null &&
                                !EntityId.equals("-1")) {
                                ArrayList<String> mEntityIdsAssignment = new ArrayList<String>();
                                ArrayList<String> mEntityIdsAssign = new ArrayList<String>();
                                // Entity ids are split by module type. Entries with a null or
                                // other type join neither list, and no lock service starts for an
                                // empty list.
                                for (int i = 0; i < assignmentEntries.length; i++) {
                                    String mEntityId = assignmentEntries[i].getEntityId();
                                    String assignmentModuleType = assignmentEntries[i].getAssignmentModuleType();
                                    if (assignmentModuleType != null && assignmentModuleType.equals("assignment")) {
                                        mEntityIdsAssignment.add(mEntityId);
                                    } else if (assignmentModuleType != null && assignmentModuleType.equals("assign")) {
                                        mEntityIdsAssign.add(mEntityId);
                                    }
                                }
                                if (!mEntityIdsAssignment.isEmpty()) {
                                    // Each lock service is configured through its setters, with
                                    // setInput called last, before it is started. The offset is
                                    // lastSyncTime and the total records is 1.
                                    IModuleLockNetworkService iModuleLockNetworkService = (IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);

                                    if (iModuleLockNetworkService != null) {
                                        iModuleLockNetworkService.setContext(getContext());
                                        iModuleLockNetworkService.setModuleName("assignment");
                                        iModuleLockNetworkService.setModuleType("assignment");
                                        iModuleLockNetworkService.setEntityIds(mEntityIdsAssignment);
                                        iModuleLockNetworkService.setOffset(lastSyncTime);
                                        iModuleLockNetworkService.setTotalRecords(1L);
                                        iModuleLockNetworkService.setInput();
                                    }
                                    SyncEventManager.getInstance().fireEventStartInternalNetwork(iModuleLockNetworkService);
                                }

                                if (!mEntityIdsAssign.isEmpty()) {
                                    IModuleLockNetworkService iModuleLockNetworkService = (IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);

                                    if (iModuleLockNetworkService != null) {
                                        iModuleLockNetworkService.setContext(getContext());
                                        iModuleLockNetworkService.setModuleName("assign");
                                        iModuleLockNetworkService.setModuleType("assign");
                                        iModuleLockNetworkService.setEntityIds(mEntityIdsAssign);
                                        iModuleLockNetworkService.setOffset(lastSyncTime);
                                        iModuleLockNetworkService.setTotalRecords(1L);
                                        iModuleLockNetworkService.setInput();
                                    }
                                    //Submitting service to server
                                    SyncEventManager.getInstance().fireEventStartInternalNetwork(iModuleLockNetworkService);
                                }

                        } else{
                            // Both lock services here are started with the single id "-1".
                            ArrayList<String> mEntityIdsAssignment = new ArrayList<String>();
                            ArrayList<String> mEntityIdsAssign = new ArrayList<String>();
                            mEntityIdsAssignment.add("-1");
                            mEntityIdsAssign.add("-1");
                            IModuleLockNetworkService iModuleLockNetworkServiceAssignment = (IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);

                            if (iModuleLockNetworkServiceAssignment != null) {
                                iModuleLockNetworkServiceAssignment.setContext(getContext());
                                iModuleLockNetworkServiceAssignment.setModuleName("assignment");
                                iModuleLockNetworkServiceAssignment.setModuleType("assignment");
                                iModuleLockNetworkServiceAssignment.setEntityIds(mEntityIdsAssignment);
                                iModuleLockNetworkServiceAssignment.setOffset(lastSyncTime);
                                iModuleLockNetworkServiceAssignment.setTotalRecords(1L);
                                iModuleLockNetworkServiceAssignment.setInput();
                            }
                            SyncEventManager.getInstance().fireEventStartInternalNetwork(iModuleLockNetworkServiceAssignment);

                            IModuleLockNetworkService iModuleLockNetworkServiceAssign = (IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);

                            if (iModuleLockNetworkServiceAssign != null) {
                                iModuleLockNetworkServiceAssign.setContext(getContext());
                                iModuleLockNetworkServiceAssign.setModuleName("assign");
                                iModuleLockNetworkServiceAssign.setModuleType("assign");
                                iModuleLockNetworkServiceAssign.setEntityIds(mEntityIdsAssign);
                                iModuleLockNetworkServiceAssign.setOffset(lastSyncTime);
                                iModuleLockNetworkServiceAssign.setTotalRecords(1L);
                                iModuleLockNetworkServiceAssign.setInput();
                            }
                            //Submitting service to server
                            SyncEventManager.getInstance().fireEventStartInternalNetwork(iModuleLockNetworkServiceAssign);
                        }
                    } catch (Exception e) {
                        // Rethrowing lets the outer catch remove the subscription. processCommand
                        // then reports a network failure.
                        this.exceptionMessage = e;
                        this.networkFailedMessage = serviceName + serviceURL;
                        throw e;
                    }
					// One pass per entry. currentDownloadIndex is the 1-based position of the
					// entry being dispatched.
					for (int index = 0; index < assignmentEntries.length; index++) {
                        ApplicationUtil.currentDownloadIndex = index + 1;
                                EntityId = assignmentEntries[index].getEntityId();
                                String CourseId = assignmentEntries[index].getCourseId();
                                String topicId = assignmentEntries[index].getTopicId();
                                String AssignmentModuleType = assignmentEntries[index].getAssignmentModuleType();
                                // The shared entity gets the current entry's course id as title,
                                // topic id as url and module type as summary.
                                item_content.setTitle(CourseId);
                                item_content.setUrl(topicId);
                                item_content.setSummary(AssignmentModuleType);
                                printLog.debug("assignment list", "data check survey list value in response is--> " + EntityId);
                                // An entry with entity id "-1" finishes the worker as succeeded
                                // without a detail service. The loop still goes on to any later
                                // entries.
                                if (EntityId != null && EntityId.equals("-1")) {
                                    printLog.debug("assignment list", "survey list not exist on server for entityId===> " + EntityId);
                                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                                } else {
                                    try {
                                        // The module type and entity id set on the service are
                                        // what findAndMarkEntry later matches against the entries.
                                        iService = SyncManager.getInstance().createService(AssignModuleDetailSyncService.class);
                                        if (iService != null) {
                                            iService.setModuleType(AssignmentModuleType);
                                            iService.setEntityID(EntityId);
                                            iService.setCourseID(CourseId);
                                            iService.setEntityDTO(item_content);
                                            iService.setContext(getContext());
                                            iService.setInput();
                                        }
                                        // Results come back through internalNetworkSucceed or
                                        // internalNetworkFailed, not through this method.
                                        SyncEventManager.getInstance().fireEventStartInternalNetwork(iService);
                                    } catch (Exception e) {
                                        this.exceptionMessage = e;
                                        this.networkFailedMessage = serviceName + serviceURL;
                                        throw e;
                                    }
                                }


					}
                }
            } else {
                printLog.debug("assignment list", "data check course list is blank for survey");
                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            }
        } catch (Exception e) {
            // Any failure in this pass removes the subscription and rethrows. processCommand then
            // fires a network failure.
            this.networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
            throw e;
        }
    }


    /**
     * The phase is chosen by serverResponse. When it is set, the entries are dispatched.
     * Otherwise, with input parameters present, the server is called: a null reply fires a network
     * failure, and a non-null one is kept for the next pass and fires network success. With no
     * parameters the worker succeeds at once. Any exception is stored and fires a network failure.
     */
    protected void processCommand() {
        try {
            if (serverResponse != null) {
                fetchAndDispatchAssignments();
            } else {
                if (getInputParameters() != null && !getInputParameters().equals("")) {
                    serverResponse = getResponseFromServer();
                    if (serverResponse == null) {
                        SyncEventManager.getInstance().fireEventNetworkFailed(this);
                    } else {
                        networkSuccessMessage = serviceName + "==" + serviceURL;
                        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                    }
                } else {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        // The Runnable entry point just runs processCommand.
        processCommand();
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    @Override
    public void updateFileProgress(INetworkService iService, boolean isHostReachable) {

    }

    /**
     * The regex keeps each token's name and replaces its value up to the next "&". For example,
     * "?wstoken=abc&x=1" is logged as "?wstoken=***&x=1".
     */
    public void setServiceURL(String serviceURL){
        this.serviceURL = serviceURL;
        // tokens are masked before the URL is logged
        printLog.debug("topic list detail", " topic list detail data check list U--> "
                + (this.serviceURL == null ? null : this.serviceURL.replaceAll("(wstoken|localdevicetoken)=[^&]*", "$1=***")));
    }

    @Override
    public void startInternalNetworkHit(INetworkService iService) {
        // Only detail or module-lock services for 'assignment' or 'assign' are forwarded to
        // SyncQueueManager. Hits from any other service are ignored here.
        if (((iService.getServiceName() != null
                && iService.getServiceName().equals(ApplicationConstantBase.ASSIGN_LIST_DETAIL))
                && (iService.getModuleType().equals("assignment") || iService.getModuleType().equals("assign")))||((iService.getServiceName()!=null && iService.getServiceName().equals("local_melimucourse_get_module_locking_conditions"))
                && (iService.getModuleType().equals("assignment") || iService.getModuleType().equals("assign")))) {
            SyncQueueManager.getInstance().startInternalNetworkHit(iService);
        }
    }
}
