/*
 * Builds activity-wall rows and push notifications for survey events. The caller first calls
 * inputData, which stores the context and lets parseJson fill the message, buttons and course
 * detail, and then invokes run. run either saves the row to the wall or follows the notification
 * path. On that path startSync records the survey's hidden flag, starts a SurveySyncService and
 * waits for workerSucceed, which compares the stored flag with freshly synced data to choose the
 * notification text. actionListener handles taps on the row's buttons, and the count-then-open
 * step uses a background thread and a Handler.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.bean.SixteenStringBean;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SurveySyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelSurveyActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class SurveyActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {
    /**
     * Rebuilt on every call to openSurveyActivityWallModule, so it is bound to the Looper of
     * whichever thread made that call.
     */
    private Handler openSurveyHandler;
    /**
     * Result of getSurveyHidden: index 0 holds the hidden flag and index 1 the end date, both
     * parsed from strings.
     */
    ArrayList<String> statusArrayList;
    /**
     * Hidden flag captured by startSync before the sync runs. It stays 1 if that read fails or
     * returns nothing.
     */
    int surveyHiddenvalue = 1;
    /**
     * Hidden flag read again after the sync, in getNotificationMessageFunction.
     */
    int surveyHiddenValueAfter = 1;
    /**
     * End date read after the sync and compared with ApplicationUtil.getCurrentUnixTime() to
     * detect a closed survey.
     */
    Long surveyEnddateAfter;
    /**
     * Written on the background thread in openSurveyActivityWallModule and read in the handler
     * callback once the message arrives.
     */
    private int countSurvey = 0;
    /**
     * Created in processCommand. startSync and getNotificationMessageFunction both dereference it,
     * so run must have been called before either of them.
     */
    private SurveyEntity surveyEntity;

    public SurveyActivity() {
        entityClassName = SurveyActivity.class.getSimpleName();
        initializeLogger();
    }

    /**
     * Quotes the value and doubles any single quotes, so O'Brien becomes 'O''Brien'.
     * String.valueOf turns null into the text null, which is then quoted like any other value.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Counts the surveys stored locally under entityId on a worker thread, then hands control back
     * through openSurveyHandler. A count above zero opens the survey screen; a count of zero shows
     * a dialog instead.
     */
    private void openSurveyActivityWallModule(final String entityId, final Context context, final String activityType) {
        openSurveyHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (countSurvey > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityType", activityType);
                    bundle.putBoolean("isRecentActivity", true);
                    bundle.putString("surveyId", entityId);
                    // Casts the stored activityContext, not the context parameter, so that field
                    // must hold an AppCompatActivity.
                    AppCompatActivity appCompatActivity = (AppCompatActivity) getActivityContext();
                    ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), bundle), appCompatActivity);
                } else {
                    // Reached when no local survey matches the id, for example before it has been
                    // synced.
                    ApplicationUtil.getInstance().showDialog(context);
                }
                return false;
            }
        });
        // Count the survey off the UI thread, then open it through the handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local SurveyEntity shadows the field and is built from the caller's
                // context.
                SurveyEntity surveyEntity = new SurveyEntity(context);
                countSurvey = surveyEntity.getSurveyCount(entityId);
                // The message carries no data; the callback reads the count from countSurvey.
                openSurveyHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Off the notification path the row is only saved to the wall. With shouldSync, the
     * notification is deferred until workerSucceed. With only shouldNotify, it is generated at
     * once. surveyEntity is created first because both of the later branches read it.
     */
    private void processCommand() {
        surveyEntity = new SurveyEntity(activityContext);
        if (!isForNotification) {
            ActivitySaver.getInstance().saveActivityWall(this);
        } else if (messsageData.shouldSync()) {
            this.startSync();
        } else if (messsageData.shouldNotify()) {
            //Call Method to configure in notification builder
            generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.surveytxt), null);
        }

    }

    private void startSurveySync(String surveyId) {
        // Subscribing before the event fires lets this object receive workerSucceed or
        // workerFailed for the job it starts.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SurveySyncService surveySyncService = null;
        //Creation of the Service
        INetworkService service = SyncManager.getInstance().createService(SurveySyncService.class);
        if (service != null) {
            surveySyncService = (SurveySyncService) service;
            // Marks the service as push-triggered and passes it the comma-joined id string built
            // in startSync. setInput is called only after the module type and context are set.
            surveySyncService.setFromPush(true);
            surveySyncService.setPushDataString(surveyId);
            service.setModuleType("survey");
            service.setContext(activityContext);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    /**
     * Handles an activity wall action button: "0" opens the survey, "1" hides the row.
     */
    @Override
    public void actionListener(final String messageId, String elementId, String actionValue, String entity_type,
                               final WebView view, final Activity activity) {
        // A null elementId or the id 0 ignores the tap entirely.
        if (elementId != null && !elementId.equalsIgnoreCase("0")) {
            //view action
            if (actionValue != null && actionValue.equalsIgnoreCase("0")) {
                if (actionValue.equalsIgnoreCase("0")) {
                    openSurveyActivityWallModule(elementId, activity, entity_type);
                }

            } else if (actionValue != null && actionValue.equalsIgnoreCase("1")) {
                // The hide step writes hide_activity = 1 on this wall row, then calls the page's
                // hideRow script to remove it from view. It runs on the UI thread because the
                // WebView must be driven from there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("hide_activity", "1");
                        ApplicationUtil.getInstance().updateDataInDB("activity_wall", contentValues, activity, "id=" + sqlLiteral(messageId), null);
                        view.loadUrl("javascript:hideRow(\"" + messageId + "\")");
                    }
                });
            }
        }
    }

    @Override
    public Context getActivityContext() {
        return this.activityContext;
    }

    @Override
    public String getEntityId() {
        return this.entityId;
    }

    @Override
    public String getEventType() {
        return super.getEventType();
    }

    /**
     * Returns the modified time that parseJson copied from the bean.
     */
    @Override
    public String getInDate() {
        return this.modifiedDate;
    }

    /**
     * The add action formats name and detail into the added text. The update action re-reads the
     * hidden flag and end date and compares them with surveyHiddenvalue. Flag 0 then 1 picks
     * survey_unhide_noti, and 1 then 0 picks survey_hidden_noti. When the flag is unchanged, an
     * end date in the past picks survey_closed_noti; otherwise survey_updated_noti is used. For
     * example, with a flag of 1 both times, end 1000 and now 2000, the closed text is chosen. Any
     * other action yields an empty string.
     */
    public String getNotificationMessageFunction(SNSDataDTO sntDto) {
        String message = "";

        if (sntDto.getAction().equalsIgnoreCase("add")) {

            message = String.format(activityContext.getString(R.string.survey_added_noti), sntDto.getName(), sntDto.getDetail());
        } else if (sntDto.getAction().equalsIgnoreCase("update")) {
            try {
                // Any failure in this lookup or in parsing its values drops into the catch, which
                // falls back to the generic update text.
                statusArrayList = surveyEntity.getSurveyHidden(sntDto.getItemId());
                if (statusArrayList != null) {
                    surveyHiddenValueAfter = Integer.parseInt(statusArrayList.get(0));
                    surveyEnddateAfter = Long.parseLong(statusArrayList.get(1));
                    if (surveyHiddenvalue == 0 && surveyHiddenValueAfter == 1) {
                        message = String.format(activityContext.getString(R.string.survey_unhide_noti), sntDto.getName());
                    } else if (surveyHiddenvalue == 1 && surveyHiddenValueAfter == 0) {
                        message = String.format(activityContext.getString(R.string.survey_hidden_noti), sntDto.getName());
                    } else if (surveyEnddateAfter < ApplicationUtil.getCurrentUnixTime()) {
                        message = String.format(activityContext.getString(R.string.survey_closed_noti), sntDto.getName());
                    } else {
                        message = String.format(activityContext.getString(R.string.survey_updated_noti), sntDto.getName(), sntDto.getDetail());
                    }
                } else {
                    message = String.format(activityContext.getString(R.string.survey_updated_noti), sntDto.getName(), sntDto.getDetail());
                }
            } catch (Exception e) {
                message = String.format(activityContext.getString(R.string.survey_updated_noti), sntDto.getName(), sntDto.getDetail());
                ApplicationUtil.loggerInfo(e);
            }
        }
        return message;
    }

    @Override
    public boolean getSeen() {
        return super.getSeen();
    }

    @Override
    public int getShowAsNotification() {
        return super.getShowAsNotification();
    }

    @Override
    public String hideActivity() {
        return this.hideActivity;
    }

    /**
     * Initialization of the activity object
     */
    @Override
    public void inputData(Object notificationObject, Context context) {
        this.activityContext = context;
        this.parseJson(notificationObject);

    }

    @Override
    public void isSeen(boolean isSeen) {
        super.isSeen(isSeen);

    }

    /**
     * return json string
     */
    @Override
    public String outputData() {
        // outPutString is produced by createJsonString at the end of parseJson, so this returns
        // nothing useful before inputData has been called.
        printLog.debug("Json Object as Output -->", outPutString);
        return outPutString;
    }

    @Override
    protected void parseJson(Object jsonObject) {
        //Creation of the notification for survey
        if (null != jsonObject) {

            // Fresh collections on each parse keep buttons and details from an earlier call from
            // piling up.
            mapActionButtonString = new LinkedHashMap<>();
            arrayListMap = new ArrayList<>();

            SixteenStringBean notificationObject = (SixteenStringBean) jsonObject;
            this.entityId = notificationObject.getId();
            String entityCourseID = notificationObject.getCourseId();
            bottomMessage = "";
            hideActivity = "0";
            symbol = "S";
            ApplicationUtil appUtil = ApplicationUtil.getInstance();
            String[] coloumnsCourse = {"teacher", "full_name"};
            String whereClause = "course_server_id=" + sqlLiteral(entityCourseID);
            ArrayList<ArrayList<String>> rawData = appUtil.uploadListFromDB("course", coloumnsCourse, whereClause, activityContext);
            String teacher = null;
            String courseName = null;
            // Only the first matching course row is used. When no course matches, both teacher and
            // courseName stay null.
            if (rawData != null && !rawData.isEmpty()) {
                ArrayList<String> dataList = rawData.get(0);
                teacher = dataList.get(0);
                courseName = dataList.get(1);
            }
            // A missing or empty teacher name shows as "Teacher" in the message.
            if (teacher == null || teacher.equalsIgnoreCase("")) {
                teacher = "Teacher";
            }
            // Two message parameters are used by default: the teacher and the survey name, both
            // HTML-encoded.
            this.arrMsgParams = new String[2];
            arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(teacher);
            arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(notificationObject.getName());

            if (this.entity_type != null) {
                if (this.entity_type.equalsIgnoreCase("SurveyUpdationActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivitySurveyUpdate);
                } else if (this.entity_type.equalsIgnoreCase("SurveyDeletionActivity")) {
                    msgformat = activityContext.getString(R.string.txtActivitySurveyDel);
                } else if (this.entity_type.equalsIgnoreCase("SubmitSurveyActivity")) {
                    // A submission message takes only the survey name, so the array is replaced
                    // with a single slot.
                    arrMsgParams = new String[1];
                    arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(notificationObject.getName());
                    msgformat = activityContext.getString(R.string.txtActivitySurveySubmit);
                } else {
                    // Any type other than the three named ones is treated as an addition and is
                    // the only case that sets hideActivity to "1".
                    msgformat = activityContext.getString(R.string.txtActivitySurveyAdd);
                    hideActivity = "1";
                }
            }
            modifiedDate = notificationObject.getModifiedTime();
            mDate = modifiedDate;
            // Key "0" gets Resubmit for submissions and View for other types except deletions,
            // which get no open button. These keys are the actionValue codes that actionListener
            // tests.
            if (this.entity_type.equalsIgnoreCase("SubmitSurveyActivity")) {
                mapActionButtonString.put("0", activityContext.getResources().getString(R.string.resubmit)); //view
            } else if (!this.entity_type.equalsIgnoreCase("SurveyDeletionActivity")) {
                mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view)); //view
            } else {
                mDate = notificationObject.getModifiedTime();
                modifiedDate = mDate;
            }
            mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide)); //hide

            // Adds a single detail entry holding the course name, labelled with the module label
            // configured for course.
            TreeMap treeMap = new TreeMap<>();
            treeMap.put("message", AvailabilityChecks.htmlEncodeText(courseName));
            treeMap.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
            arrayListMap.add(treeMap);
            // Serialises the fields set above into outPutString.
            createJsonString();
        }
    }

    @Override
    public void run() {
        this.processCommand();
    }

    @Override
    public void setEventType(String eventType) {
        super.setEventType(eventType);
    }

    @Override
    public void setShowAsNotification(int showAsNotification) {
        super.setShowAsNotification(showAsNotification);
    }

    @Override
    public void setType(String entity_type) {
        this.entity_type = entity_type;
    }

    @Override
    public void startSync() {
        try {
            // Captures the hidden flag before the sync overwrites local data, so
            // getNotificationMessageFunction can detect a change afterwards.
            statusArrayList = surveyEntity.getSurveyHidden(messsageData.getItemId());
            if (statusArrayList != null) {
                if (statusArrayList.get(0) != null) {
                    surveyHiddenvalue = Integer.parseInt(statusArrayList.get(0));
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // The push data is the push id followed by two zeros; a push id of 42 gives "42,0,0".
        this.startSurveySync(messsageData.getPushId() + "," + 0 + "," + 0);
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isStartedSuccessFully) {

    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // Reacts only to the survey-list worker and unsubscribes so this object stops receiving
        // events.
        if (service.getWorkerServiceName().equals("local_melimucourse_get_survey_List")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // After a successful survey-list sync the local data is current, so the change comparison
        // can run before the notification is built.
        if (service.getWorkerServiceName().equals("local_melimucourse_get_survey_List")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            if (messsageData.shouldNotify()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.surveytxt), null);
            }
        }
    }
}
