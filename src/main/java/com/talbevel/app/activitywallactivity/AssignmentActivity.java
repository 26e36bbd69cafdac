package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.talbevel.app.background.PendingSyncScheduler;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.bean.Assignment;
import com.talbevel.app.bean.UserProfile2;
import com.talbevel.app.entities.AlertListEntity;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignGetTopicBlockActivitySyncService;
import com.talbevel.app.sync.syncmanager.AssignmentSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <code>AssignmentActivity</code> Class provides all functionalities of Assignment, It extends ActivityWallBaseActivity and implements Runnable,ISyncWorkerSubscriber
 *
 */
public class AssignmentActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {

    /**
         * Constant variable REQUEST_CODE initialised with 1003
         */
    private static final int REQUEST_CODE = 1003;
    /**AssignmentEntity Object*/
    private AssignmentEntity assignEntity;
    /**Variable Declaration for MyAssignment Model*/
    private UserProfile2 assignmentDetailDTO;
    /**Variable Declaration for Handler*/
    private Handler openAssignmentHandler;

    /**Hidden value of the assignment before the sync*/
    int assignHiddenvalue = 1;
    /**Variable Declaration for assignHiddenValueAfter*/
    int assignHiddenValueAfter = 1;
    Long assignEndateValueAfter;
    /**user marks variable */
    private int userMarks;
    /**average marks variable */
    private int averageMarks;
    /**highest marks variable */
    private int highestMarks;
    /**Variable Declaration for lockFlag*/
    private boolean lockFlag;
    /**Variable Declaration for isUserFlagLock*/
    private boolean isUserFlagLock;

    /**ArrayList holding the hidden value and end date of the assignment*/
    ArrayList<String> statusArrayList;

    /**
     * Constructor AssignmentActivity() is used to initialize the logger and entityClassName variable from activity wall base activity
     */
    public AssignmentActivity() {
        initializeLogger();
        entityClassName = AssignmentActivity.class.getSimpleName();

    }

    /**
     * method <code>openAssignmentActivityWallModule</code> used to open MyAssignment Module when clicking on listitem of a Activity wall
     * @param assignmentAlertId Assignment ID value
     * @param activityContext Activity Context value
     */
    private void openAssignmentActivityWallModule(final String assignmentAlertId, final Context activityContext) {
        openAssignmentHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (assignmentDetailDTO != null) {
                    openAssignmentFragment(assignmentDetailDTO, activityContext);
                } else {
                    ApplicationUtil.getInstance().showDialog(activityContext);
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                assignmentDetailDTO = new UserProfile2();
                AlertListEntity assignAlertListEntity = new AlertListEntity();
                assignmentDetailDTO = assignAlertListEntity.getAssignmentAlertList(assignmentAlertId, "null", activityContext);
                openAssignmentHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * method <code>openAssignmentFragment</code> used to open MyAssignmnet information depending upon different cases
     *
     * @param assignment  model class Object value holds all MyAssignment details
     * @param activityContext Activity Context value
     */
    private void openAssignmentFragment(UserProfile2 assignment, Context activityContext) {
        Bundle bundle;
        if (assignment != null) {
            if (assignment.getRegion() != null && assignment.getCity() != null && (assignment.getCity().equalsIgnoreCase("assignment") || assignment.getCity().equalsIgnoreCase("assign"))) {
                // assignment details page
                if (assignment.getPageSize() != 0 && assignment.getPageNumber() != 1) {
                    bundle = new Bundle();
                    bundle.putBoolean("flagOnlineText", assignment.isEnabled());
                    bundle.putBoolean("flagUploadFile", assignment.isVisible());
                    //topicid
                    if (assignment.getZone() != null) {
                        bundle.putString("topicId", String.valueOf(assignment.getZone()));
                    }
                    //server id
                    if (assignment.getCreatedAt() != null) {
                        bundle.putString("serverId", String.valueOf(assignment.getCreatedAt()));
                    }
                    //courseid
                    if (assignment.getScore() != null) {
                        bundle.putString("courseId", String.valueOf(assignment.getScore()));
                    }
                    //course name
                    if (assignment.getDescription() != null) {
                        bundle.putString("courseName", assignment.getDescription());
                    }
                    //submit status
                    if (assignment.getRegion() != null) {
                        bundle.putString("submitStatus", assignment.getRegion());
                    }
                    //grade status
                    if (assignment.getTitle() != null) {
                        bundle.putString("gradeStatus", assignment.getTitle());
                    }
                    //lock status
                    bundle.putBoolean("lockStatus", assignment.isActive());
                    //lock message
                    if (assignment.getNote() != null) {
                        bundle.putString("lockMessage", assignment.getNote());
                    }
                    //submit id
                    if (assignment.getSequence() != null) {
                        bundle.putString("submitId", String.valueOf(assignment.getSequence()));
                    }
                    //teacher name
                    if (assignment.getCountry() != null) {
                        bundle.putString("teacherName", assignment.getCountry());
                    }
                    //user flag lock
                    if (assignment.getPageSize() == 1) {
                        bundle.putBoolean("userFlagLock", false);
                    } else {
                        bundle.putBoolean("userFlagLock", true);
                    }
                    //start date
                    if (assignment.getStartTime() != null && assignment.getStartTime() > 0) {
                        bundle.putString("startDate", String.valueOf(assignment.getStartTime()));
                    }
                    //end date
                    if (assignment.getEndTime() != null && assignment.getEndTime() > 0) {
                        bundle.putString("endDate", String.valueOf(assignment.getEndTime()));
                    }
                    if (assignment.getPhoneNumber() != null) {
                        bundle.putString("moduleType", assignment.getPhoneNumber());
                    }
                    bundle.putString("previousFragment", "AssignmentActivity");
                    ApplicationUtil.openTeacherStudentFragmentNotAdded(activityContext, "TalbevelAssignmentDetailGradeList", "AssignmentActivity", bundle);
                }
                // submit assignment details page
                else {
                    bundle = new Bundle();
                    // sendername
                    if (assignment.getCountry() != null) {
                        bundle.putString("sendername", assignment.getCountry());
                    }
                    //submit id
                    if (assignment.getSequence() != null) {
                        bundle.putString("submitId", String.valueOf(assignment.getSequence()));
                    }
                    //assign id
                    if (assignment.getCreatedAt() != null) {
                        bundle.putString("assignId", String.valueOf(assignment.getCreatedAt()));
                    }
                    //progress Value
                    if (assignment.getUrl() == null || assignment.getUrl().equalsIgnoreCase("") || assignment.getCode() == null || assignment.getCode().equalsIgnoreCase("") || assignment.getName() == null || assignment.getName().equalsIgnoreCase(""))
                    { } else {
                        bundle.putString("ProgressValue", "" + ApplicationUtil.getGradeMarksValue(Integer.parseInt(assignment.getUrl()), Integer.parseInt(assignment.getCode()), Integer.parseInt(assignment.getName())));
                    }
                    // course name
                    if (assignment.getDescription() != null) {
                        bundle.putString("courseName", assignment.getDescription());
                    }
                    //assignment submitted
                    if (assignment.getRegion() != null) {
                        bundle.putString("assignmentSubmitted", assignment.getRegion());
                    }
                    //module type
                    bundle.putString("moduleType", ApplicationUtil.getAssignmentType(assignment.isVisible(), assignment.isEnabled(), activityContext));
                    //topicid
                    if (assignment.getZone() != null) {
                        bundle.putString("topicId", String.valueOf(assignment.getZone()));
                    }
                    //flagonline text
                    bundle.putBoolean("flagOnlineText", assignment.isEnabled());
                    //flagUploadFile
                    bundle.putBoolean("flagUploadFile", assignment.isVisible());
                    //course id
                    if (assignment.getScore() != null) {
                        bundle.putString("courseId", String.valueOf(assignment.getScore()));
                    }
                    //submit status
                    if (assignment.getRegion() != null) {
                        bundle.putString("submitStatus", assignment.getRegion());
                    }
                    //grade status
                    if (assignment.getTitle() != null) {
                        bundle.putString("gradeStatus", assignment.getTitle());
                    }
                    //lock status
                    bundle.putBoolean("lockStatus", assignment.isActive());
                    //lock message
                    if (assignment.getNote() != null) {
                        bundle.putString("lockMessage", assignment.getNote());
                    }
                    //user flag lock
                    if (assignment.getPageSize() == 1) {
                        bundle.putBoolean("userFlagLock", false);
                    } else {
                        bundle.putBoolean("userFlagLock", true);
                    }
                    //start date
                    if (assignment.getStartTime() != null && assignment.getStartTime() > 0) {
                        bundle.putString("startDate", String.valueOf(assignment.getStartTime()));
                    }
                    //end date
                    if (assignment.getEndTime() != null && assignment.getEndTime() > 0) {
                        bundle.putString("endDate", String.valueOf(assignment.getEndTime()));
                    }
                    //module type
                    if (assignment.getPhoneNumber() != null) {
                        bundle.putString("moduleType", assignment.getPhoneNumber());
                    }
                    bundle.putString("previousFragment", "AssignmentActivity");
                    ApplicationUtil.openTeacherStudentFragmentNotAdded(activityContext, "TalbevelSubmitAssignmentDetailActivity", "AssignmentActivity", bundle);

                }
            } else {
                bundle = new Bundle();

                bundle.putBoolean("flagOnlineText", assignment.isEnabled());
                bundle.putBoolean("flagUploadFile", assignment.isVisible());

                //topicid
                if (assignment.getZone() != null) {
                    bundle.putString("topicId", String.valueOf(assignment.getZone()));
                }

                //server id
                if (assignment.getCreatedAt() != null) {
                    bundle.putString("serverId", String.valueOf(assignment.getCreatedAt()));
                }
                //courseid
                if (assignment.getScore() != null) {
                    bundle.putString("courseId", String.valueOf(assignment.getScore()));
                }
                //course name
                if (assignment.getDescription() != null) {
                    bundle.putString("courseName", assignment.getDescription());
                }
                //submit status
                if (assignment.getRegion() != null) {
                    bundle.putString("submitStatus", assignment.getRegion());
                }
                //grade status
                if (assignment.getTitle() != null) {
                    bundle.putString("gradeStatus", assignment.getTitle());
                }
                //lock status
                bundle.putBoolean("lockStatus", assignment.isActive());
                //lock message
                if (assignment.getNote() != null) {
                    bundle.putString("lockMessage", assignment.getNote());
                }
                //submit id
                if (assignment.getSequence() != null) {
                    bundle.putString("submitId", String.valueOf(assignment.getSequence()));
                }
                //teacher name
                if (assignment.getCountry() != null) {
                    bundle.putString("teacherName", assignment.getCountry());
                }
                //user flag lock
                if (assignment.getPageSize() == 1) {
                    bundle.putBoolean("userFlagLock", false);
                } else {
                    bundle.putBoolean("userFlagLock", true);
                }
                //start date
                if (assignment.getStartTime() != null && assignment.getStartTime() > 0) {
                    bundle.putString("startDate", String.valueOf(assignment.getStartTime()));
                }
                //end date
                if (assignment.getEndTime() != null && assignment.getEndTime() > 0) {
                    bundle.putString("endDate", String.valueOf(assignment.getEndTime()));
                }
                //module type
                if (assignment.getPhoneNumber() != null) {
                    bundle.putString("moduleType", assignment.getPhoneNumber());
                }
                bundle.putString("previousFragment", "AssignmentActivity");
                ApplicationUtil.openTeacherStudentFragmentNotAdded(activityContext, "TalbevelAssignmentDetailGradeList", "AssignmentActivity", bundle);

            }
        }
    }

  /**
     * method <code>processCommand</code> used to process messagedata and displays the data on Activity wall.
     */
    private void processCommand() {
        assignEntity = new AssignmentEntity(activityContext);
        if (isForNotification == false) {
            ActivitySaver.getInstance().saveActivityWall(this);
        } else {
            if (messsageData.isSyncRequired()) {
                startSync();
            } else if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.assignment_noti_title), null);
            }
        }
    }

    /**
     * method <code>startAssignSync</code> used to start the sync service to get details of Assignment from server to local DB
     * @param itemId  id of the assignment item (not used)
     */
    private void startAssignSync(String itemId) {
        try {
            SyncEventManager.getInstance().addWorkerSubscriber(this);

            INetworkService networkService = SyncManager.getInstance().createService(AssignmentSyncService.class);
            if (networkService != null) {
                networkService.setModuleType("assignment");
                networkService.setContext(activityContext);
                networkService.setInput();
            }

            SyncEventManager.getInstance().fireEventStartNetwork(networkService);
        } catch (Exception ex) {
            printLog.logException(ex);
        }
    }

    /**
     * method <code>startTopicBlockActivity</code> used to start the sync service to get details of Topic from server to local DB
     * @param activityContext Activity Context value
     */
    private void startTopicBlockActivity(Context activityContext) {

        try {
            String webServiceInputData = ApplicationUtil.createDataString(activityContext);
            SyncEventManager.getInstance().addWorkerSubscriber(this);
            INetworkService networkService = SyncManager.getInstance().createService(AssignGetTopicBlockActivitySyncService.class);
            if (networkService != null) {
                //Adding Service Name in Total service Name List for call back to sync manager
                CopyOnWriteArrayList<String> totalServiceNameList = networkService.getTotalServiceNameList();
                totalServiceNameList.add(networkService.getServiceName());
                networkService.setTotalServiceNameList(totalServiceNameList);

                //Setting the Input String
                networkService.setDataString(webServiceInputData);
                networkService.setModuleType("topicblockactivity");
                networkService.setContext(activityContext);
                networkService.setInput();

            }

            SyncEventManager.getInstance().fireEventStartNetwork(networkService);

        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }
    }

    @Override
    public void startWorker(ISyncWorkerService webServiceWorker, boolean result) {
    }

    @Override
    public void workerFailed(ISyncWorkerService networkService) {
        if (networkService.getWorkerServiceName().equals("local_melimucourse_get_assignment_List")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService networkService) {
        if (networkService.getWorkerServiceName().equals("local_melimucourse_get_assignment_List")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);

            if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData),activityContext.getString(R.string.assignment_noti_title), null);
            }
        }
    }

    /**
     * method <code>OpenDetailActivity</code> is used to work with different types of assignments, each has a different action on click to it.
     *
     * @param module_type             module type value
     * @param flagOnlineText          boolean value checks the validation
     * @param flagUploadFile          boolean value checks the validation
     * @param topicId                 topicID value
     * @param serverId                server ID value
     * @param courseId                courseID value
     * @param courseName              courseName
     * @param submitStatus            submitStatus value
     * @param gradeStatus             gradeStatus value
     * @param lockStatus              boolean value checks the lockStatus
     * @param GradeResultSize         GradeResultSize
     * @param lockMessage             lockMessage value
     * @param submitId                submitID value when submit the assignment by student
     * @param teacherName             teacher and student name value
     * @param userMark                user marks value
     * @param averageMark             average marks value
     * @param highestMark             highest marks value
     * @param userFlagLock            boolean value checks lockstatus
     * @param moduleIdentifier        ModuleIdentifier
     * @param startDate               start date value
     * @param endDate                 end date value
     * @param listContext             Activity Context value
     * @param activityType            activity type value
     */


    protected void OpenDetailActivity(String module_type, boolean flagOnlineText, boolean flagUploadFile, String
            topicId, String serverId, String courseId, String courseName, String submitStatus, String gradeStatus, boolean
                                              lockStatus, int GradeResultSize, String lockMessage, String submitId, String
                                              teacherName, int userMark, int averageMark, int highestMark, boolean
                                              userFlagLock, String moduleIdentifier, String startDate, String endDate,
                                              Context listContext, String activityType) {
        Bundle bundle;
        if (moduleIdentifier != null && module_type != null && (module_type.equalsIgnoreCase("assignment") || module_type.equalsIgnoreCase("assign"))) {
            // submit assignment details page
            if (userFlagLock) {
                bundle = new Bundle();
                bundle.putString("sendername", teacherName);
                bundle.putString("submitId", submitId);
                bundle.putString("assignId", serverId);
                bundle.putString("ProgressValue", ApplicationUtil.getGradeMarksValue(userMark, averageMark, highestMark)+"");

                bundle.putString("courseName", courseName);
                bundle.putString("moduleType", ApplicationUtil.getAssignmentType(flagUploadFile, flagOnlineText, listContext));
                bundle.putString("assignmentSubmitted", submitStatus);
                bundle.putString("topicId", topicId);
                bundle.putBoolean("flagOnlineText", flagOnlineText);
                bundle.putBoolean("flagUploadFile", flagUploadFile);
                bundle.putString("courseId", courseId);
                bundle.putString("submitStatus", submitStatus);
                bundle.putString("gradeStatus", gradeStatus);
                bundle.putBoolean("lockStatus", lockStatus);
                bundle.putString("lockMessage", lockMessage);
                bundle.putBoolean("userFlagLock", userFlagLock);
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                bundle.putString("moduleType", module_type);
                bundle.putString("previousFragment", "AssignmentActivity");

                ApplicationUtil.openTeacherStudentNavigationFragment(listContext, "TalbevelSubmitAssignmentDetailActivity", bundle);

            }
            // assignment details page
            else {
                bundle = new Bundle();

                bundle.putBoolean("flagOnlineText", flagOnlineText);
                bundle.putBoolean("flagUploadFile", flagUploadFile);
                bundle.putString("topicId", topicId);
                bundle.putString("serverId", serverId);
                bundle.putString("courseId", courseId);
                bundle.putString("courseName", courseName);
                bundle.putString("submitStatus", submitStatus);
                bundle.putString("gradeStatus", gradeStatus);
                bundle.putBoolean("lockStatus", lockStatus);
                bundle.putString("lockMessage", lockMessage);
                bundle.putString("submitId", submitId);
                bundle.putString("teacherName", teacherName);
                bundle.putBoolean("userFlagLock", userFlagLock);
                bundle.putString("moduleType", module_type);
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);

                ApplicationUtil.openTeacherStudentNavigationFragment(listContext, "TalbevelAssignmentDetailGradeList", bundle);
            }
        }
        // no module identifier
        else if (module_type != null && (module_type.equalsIgnoreCase("assignment") || module_type.equalsIgnoreCase("assign")) && moduleIdentifier == null) {

            bundle = new Bundle();

            bundle.putBoolean("flagOnlineText", flagOnlineText);
            bundle.putBoolean("flagUploadFile", flagUploadFile);
            bundle.putString("topicId", topicId);
            bundle.putString("serverId", serverId);
            bundle.putString("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putString("submitStatus", submitStatus);
            bundle.putString("gradeStatus", gradeStatus);
            bundle.putBoolean("lockStatus", lockStatus);
            bundle.putString("lockMessage", lockMessage);
            bundle.putString("submitId", submitId);
            bundle.putString("teacherName", teacherName);
            bundle.putBoolean("userFlagLock", userFlagLock);
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            bundle.putString("activityType", activityType);

            bundle.putBoolean("isRecentActivity", false);
            ApplicationUtil.openTeacherStudentNavigationFragment(listContext, "TalbevelAssignmentDetailGradeList", bundle);
        }
    }

    /**
     * method <code>getInDate</code> used to get local date that is received from form modified date
     *
     * @return modified
     */
    @Override
    public String getInDate() {
        return modifiedDate;
    }

    /**
     * method <code>getEventType</code> used to get event type
     *
     * @return eventType
     */
    @Override
    public String getEventType() {
        return super.getEventType();
    }

    /**
     * method <code>inputData</code>  used to parse JSON data in to Java bean object
     *
     * @param data input data object
     * @param context Activity Context value
     */
    @Override
    public void inputData(Object data, Context context) {
        activityContext = context;
        parseJson(data);
    }

    /**
     * method <code>outputData</code> used to get as output string from form data
     *
     * @return outData
     */
    @Override
    public String outputData() {
        printLog.logDebug("Json Object as Output -->", outPutString);
        return outPutString;
    }

    /**
     * method <code>run</code> executing the thread to call the processcommand method
     *
     */
    @Override
    public void run() {
        processCommand();
    }

    /**
     * method <code>isSeen</code> used to get boolean the condition to true or false
     *
     * @param seen seen value
     */
    @Override
    public void isSeen(boolean seen) {
        super.isSeen(seen);
    }

    /**
     * method <code>getSeen</code> get the seen value
     *
     * @return seen
     */
    @Override
    public boolean getSeen() {
        return super.getSeen();
    }

    /**
     * method <code>getEntityId</code> used to get entity ID value
     *
     * @return entityId
     */
    @Override
    public String getEntityId() {
        return entityId;
    }

    /**
     * method <code>setEventType</code> used to set the event type
     *
     * @param eventType eventype
     */
    @Override
    public void setEventType(String eventType) {
        super.setEventType(eventType);
    }

    /**
     * method <code>setType</code> used to set the entity type
     *
     * @param entityType entity_type
     */
    @Override
    public void setType(String entityType) {
        entity_type = entityType;
    }

    /**
     * method <code>setShowAsNotification</code> used to show in notification area
     *
     * @param showAsNoti show_as_notification
     */
    @Override
    public void setShowAsNotification(int showAsNoti) {
        super.setShowAsNotification(showAsNoti);
    }

    /**
     * method <code>getShowAsNotification</code> get the value as showAsNotification
     *
     * @return show_as_notification
     */
    @Override
    public int getShowAsNotification() {
        return super.getShowAsNotification();
    }

    /**
     * method <code>startSync</code> starting the sync for assignment and topic block activity
     */
    @Override
    public void startSync() {
        try {
            statusArrayList = assignEntity.getAssignmentHidden(messsageData.getItemId());
            if (statusArrayList != null && statusArrayList.get(0) != null) {
                assignHiddenvalue = Integer.parseInt(statusArrayList.get(0));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        startAssignSync(messsageData.getItemId());
        startTopicBlockActivity(activityContext);
    }

    /**
     * method <code>getNotificationMessageFunction</code> builds the notification text for an added or updated assignment
     *
     * @param messageData notification data
     * @return notification text, empty for other events
     */
    public String getNotificationMessageFunction(SNSDataDTO messageData){
        String bottomMessage_1="";
        if(messageData.getAction().equalsIgnoreCase("add")){
            bottomMessage_1 = String.format(activityContext.getString(R.string.assign_added),messageData.getItemName(),messageData.getDetail());
        } else
        if(messageData.getAction().equalsIgnoreCase("update")){
            try {
                statusArrayList = assignEntity.getAssignmentHidden(messageData.getItemId());
                if (statusArrayList != null) {
                    assignHiddenValueAfter = Integer.parseInt(statusArrayList.get(0));
                    assignEndateValueAfter = Long.parseLong(statusArrayList.get(1));
                    if (assignHiddenvalue == 0 && assignHiddenValueAfter == 1) {
                        bottomMessage_1 = String.format(activityContext.getString(R.string.assign_unhide_noti),messageData.getItemName());
                    } else if (assignHiddenvalue == 1 && assignHiddenValueAfter == 0) {
                        bottomMessage_1 = String.format(activityContext.getString(R.string.assign_hidden_noti),messageData.getItemName());
                    } else if (assignEndateValueAfter < ApplicationUtil.getCurrentUnixTime()) {
                        bottomMessage_1 = String.format(activityContext.getString(R.string.assign_closed_noti),messageData.getItemName());
                    } else{
                        bottomMessage_1 = String.format(activityContext.getString(R.string.assignment_update_noti),messageData.getItemName(),messageData.getDetail());
                    }
                } else{
                    bottomMessage_1 = String.format(activityContext.getString(R.string.assignment_update_noti),messageData.getItemName(),messageData.getDetail());
                }
            }catch (Exception ex){
                bottomMessage_1 = String.format(activityContext.getString(R.string.assignment_update_noti),messageData.getItemName(),messageData.getDetail());
                ApplicationUtil.loggerInfo(ex);
            }
        }

        return bottomMessage_1;
    }

    /**
     * method <code>parseJson</code> used to build the activity wall message from the assignment data
     *
     * @param data object value
     */
    @Override
    protected void parseJson(Object data) {

        if (data != null) {

            if (entity_type != null) {
                mapActionButtonString = new LinkedHashMap<>();
                arrayListMap = new ArrayList<>();

                Assignment assignmentInfo = (Assignment) data;
                entityId = assignmentInfo.getId();
                bottomMessage = "";
                hideActivity = "0";
                mDate = assignmentInfo.getTimeModified();

                ArrayList<ArrayList<String>> uploadList;

                uploadList = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"teacher", "full_name"}, "course_server_id='" + assignmentInfo.getCourse() + "'", activityContext);
                String teacher = null, courseName = null;
                if (uploadList != null && !uploadList.isEmpty()) {
                    ArrayList<String> courseInfo = uploadList.get(0);
                    teacher = courseInfo.get(0);
                    courseName = courseInfo.get(1);
                }
                String teacherName;
                if (teacher == null || teacher.equalsIgnoreCase("")) {
                    teacherName = "Teacher";
                } else {
                    teacherName = teacher;
                }

                arrMsgParams = new String[]{AvailabilityChecks.htmlEncodeText(teacherName), AvailabilityChecks.htmlEncodeText(assignmentInfo.getName())};

                if (entity_type.equalsIgnoreCase("AssignmentAdditionActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityAssignAdded);
                    hideActivity = "1";
                } else if (entity_type.equalsIgnoreCase("AssignmentUpdationActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityAssignUpdate);
                } else if (entity_type.equalsIgnoreCase("AssignmentSubmitActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityAssignSubmit);
                    arrMsgParams = new String[]{AvailabilityChecks.htmlEncodeText(assignmentInfo.getName())};
                } else if (entity_type.equalsIgnoreCase("AssignmentNotSubmittedActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityAssignNotSubmit);
                    arrMsgParams = new String[]{AvailabilityChecks.htmlEncodeText(assignmentInfo.getName())};
                } else if (entity_type.equalsIgnoreCase("EventReminderActivity")) {
                    ArrayList<String> dateText = ApplicationUtil.getDateText(assignmentInfo.getAllowSubmissionsFromDate(), assignmentInfo.getDueDate(), activityContext);
                    arrMsgParams = new String[]{AvailabilityChecks.htmlEncodeText(assignmentInfo.getName()), dateText.get(0) + " ", dateText.get(1)};
                    msgformat = activityContext.getString(R.string.txtActivityAssignEventReminder);
                } else if (entity_type.equalsIgnoreCase("AssignmentOfflineSubmittedActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivityAssignOfflineSubmit);
                    arrMsgParams = new String[]{AvailabilityChecks.htmlEncodeText(assignmentInfo.getName())};
                } else {
                    msgformat = activityContext.getString(R.string.txtActivityAssignDel);
                }

                symbol = "A";
                if (assignmentInfo.getTimeModified() != null) {
                    mDate = assignmentInfo.getTimeModified();
                    modifiedDate = mDate;
                }


                if (entity_type.equalsIgnoreCase("AssignmentNotSubmittedActivity")) {
                    mapActionButtonString.put("0", activityContext.getResources().getString(R.string.retry));
                } else if (entity_type.equalsIgnoreCase("AssignmentSubmitActivity")) {
                    mapActionButtonString.put("0", activityContext.getResources().getString(R.string.resubmit));
                } else if (!entity_type.equalsIgnoreCase("AssignmentDeletionActivity")) {
                    mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view));
                }

                if (entity_type.equalsIgnoreCase("AssignmentOfflineSubmittedActivity")) {
                    mapActionButtonString.put("0", activityContext.getResources().getString(R.string.retry));
                }
                mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));

                TreeMap<String, String> detailsLabelInfo;
                detailsLabelInfo = new TreeMap<>();
                detailsLabelInfo.put("message", AvailabilityChecks.htmlEncodeText(assignmentInfo.getExtra()));
                detailsLabelInfo.put("label", "Topic");
                TreeMap<String, String> courseInfo;
                courseInfo = new TreeMap<>();
                AvailabilityChecks.passThrough(courseName);
                courseInfo.put("message", AvailabilityChecks.htmlEncodeText(courseName));
                courseInfo.put("label", "Course");

                arrayListMap.add(courseInfo);
                arrayListMap.add(detailsLabelInfo);
            }

            createJsonString();


        }
    }

    /**
     * method <code>actionListener</code> used to perform action value like hide, retry,view and so on
     *
     * @param activityType    id of the activity wall row
     * @param scriptValue     identification value number
     * @param itemId          action value
     * @param entityType      entity type of the activity
     * @param webView         web view value
     * @param activityContext Activity Context value
     */
    @Override
    public void actionListener(String activityType, String scriptValue, String itemId, final String entityType, final WebView webView, Activity activityContext) {
        if (scriptValue != null && !scriptValue.equalsIgnoreCase("0")) {
            if (itemId != null && itemId.equalsIgnoreCase("0")) {
                if (entityType != null && entityType.equalsIgnoreCase("AssignmentNotSubmittedActivity")) {
                    PendingSyncScheduler.sendAssignmentSubmission(activityContext);
                    PendingSyncScheduler.uploadUserAssignmentToServer(activityContext);
                } else {
                    openAssignmentActivityWallModule(scriptValue, activityContext);
                }
            } else if (itemId != null && itemId.equalsIgnoreCase("1")) {
                activityContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues dataTableColumns = new ContentValues();
                        dataTableColumns.put("hide_activity", "1");
                        ApplicationUtil.getInstance().updateDataInDB("activity_wall", dataTableColumns, activityContext, "id=?", new String[]{activityType});
                        webView.loadUrl("javascript:hideRow(\"" + activityType + "\")");
                    }
                });
            }
        }
    }

    /**
     * method <code>hideActivity</code> get the hiden activity value
     *
     * @return hideActivity
     */
    @Override
    public String hideActivity() {
        return hideActivity;
    }

    /**
     * method <code>getActivityContext</code> get the cotenxt  value
     *
     * @return activityContext
     */
    @Override
    public Context getActivityContext() {
        return activityContext;
    }

}
