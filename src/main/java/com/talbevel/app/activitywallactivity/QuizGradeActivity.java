/*
 * Turns a CourseDetails object into an activity-wall post about a quiz grade. For notifications,
 * it either syncs grade data or shows a notification right away. inputData stores the context and
 * calls parseJson, which sets the message format, its parameters, the action buttons and the
 * detail rows, then calls createJsonString; outputData returns that result. run calls
 * processCommand, which hands wall entries to ActivitySaver and, for notifications, starts the
 * grade sync or posts the notification directly. During a sync the object is subscribed to
 * SyncEventManager and unsubscribes when a callback names the expected worker, notifying on
 * success if the message data asks for it.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignmentGradeDataSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelUserProgressGraph;
import com.talbevel.app.uilib.TalbevelUserQuizProgressGraph;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runnable lets a caller run processCommand through run, and ISyncWorkerSubscriber lets the object
 * receive the grade-sync completion callbacks.
 */
public class QuizGradeActivity extends ActivityWallBaseActivity implements ISyncWorkerSubscriber,  Runnable{

	public QuizGradeActivity() {
		entityClassName = QuizGradeActivity.class.getSimpleName();
		initializeLogger();
	}

	/**
	 * This method builds the Activitywall post from the given data.
	 * 
	 */

	@Override
	protected void parseJson(Object data) {

		// With null data nothing is reset and createJsonString is skipped, so outputData keeps
		// returning the previous outPutString.
		if (data != null) {
			// Fresh collections on every parse stop buttons and rows from an earlier call from
			// piling up.
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<TreeMap<String, String>>();
			// data must be a CourseDetails, otherwise the cast throws ClassCastException.
			CourseDetails courseModel = (CourseDetails) data;
			this.entityId = courseModel
					.getCourseCode();

			// Without an entity type only entityId is set, and createJsonString still runs with
			// the empty button map and row list.
			if (entity_type != null) {
				/* Setting value of bottom more section */
				this.bottomMessage = "";
				// The post starts visible, and the hide action later writes "1" to hide_activity
				// in the database.
				this.hideActivity = "0";
				this.symbol = "QG";

				String username = null;
				// sqlEscapeString quotes the value so it is compared as an SQL string literal. The
				// second requested column, full_name, of the first matching row becomes username,
				// which stays null when no row matches.
				ArrayList<ArrayList<String>> mCheckUserList = ApplicationUtil.getInstance()
						.uploadListFromDB("course", new String[] { "teacher","full_name" },
								"course_server_id=" + DatabaseUtils.sqlEscapeString(
										String.valueOf(courseModel.getCourseName())), activityContext);
				if (mCheckUserList != null && !mCheckUserList.isEmpty()) {
					username = mCheckUserList.get(0).get(1);
				}

				// Only this entity type sets msgformat and arrMsgParams, and the HTML-encoded
				// summary is the single format argument. Other types keep earlier values.
				if (entity_type.equalsIgnoreCase("QuizGradeActivity")) {
					arrMsgParams = new String[1];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(courseModel
							.getSummary());
					msgformat = activityContext
							.getString(R.string.txtActivityQuizGrade);
				}

				// The audience value serves as both the post date and the value getInDate returns.
				// When it is null, both keep their previous values.
				if (courseModel
						.getAudience()!=null) {
					mDate = courseModel
							.getAudience();
					modifiedDate = mDate;

				}

				// Keys "0" and "1" are the Action values actionListener checks for view and hide.
				mapActionButtonString.put("0", activityContext.getResources()
						.getString(R.string.view));
				mapActionButtonString.put("1", activityContext.getResources()
						.getString(R.string.hide));

				// The course row carrying username is added before the topic row carrying the
				// tags, so it comes first in the output. Each TreeMap orders "label" before
				// "message".
				TreeMap<String, String> activityDetails1 = new TreeMap<String, String>();
				activityDetails1
						.put("message", AvailabilityChecks.htmlEncodeText(courseModel.getTags()));
				activityDetails1.put(
                        "label", ModuleLabelSingleton.getModuleLabelHashMap().get("topic"));
				TreeMap<String, String> activityList = new TreeMap<String, String>();
				activityList.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
				AvailabilityChecks.passThrough(username);
				activityList.put("message", AvailabilityChecks.htmlEncodeText(username));
				arrayListMap.add(activityList);
				arrayListMap.add(activityDetails1);

			}
			/* Creating JSON Object */
			createJsonString();
		}

	}

	@Override
	public void actionListener(final String eventId, String cmId,
			String Action, String activityType, final WebView mWebView,
			final Activity activity) {

		// A null or "0" cmId makes every action a no-op.
		if (cmId != null && !cmId.equalsIgnoreCase("0")) {

			if (Action != null && Action.equalsIgnoreCase("0")) {
				if (Action.equalsIgnoreCase("0")) {

					Bundle bundle1 = new Bundle();
					bundle1.putString(
							"activityType", activityType);
					bundle1.putBoolean(
							"isRecentActivity", false);
					bundle1.putString(
							"quizid", cmId);

					// The cast needs the context passed to inputData to be an AppCompatActivity.
					// The quiz id passed on is cmId.
					ApplicationUtil.openClass(
							TalbevelUserQuizProgressGraph.newInstance(
									TalbevelUserProgressGraph.class.getName(),
									bundle1),
							(AppCompatActivity) getActivityContext());
				}
			} else if (Action != null && Action.equalsIgnoreCase("1")) {

				// On the UI thread the activity_wall row is marked hidden first, then hideRow
				// removes it from the WebView without a reload.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ContentValues mUpdateHideActivity = new ContentValues();
						mUpdateHideActivity.put("hide_activity", "1");
						ApplicationUtil.getInstance().updateDataInDB(
								"activity_wall",
								mUpdateHideActivity, activity,
								"id='" + eventId + "'", null);
						mWebView.loadUrl("javascript:hideRow(\"" + eventId
								+ "\")");
					}
				});
			}
		}

	}

	@Override
	public String outputData() {
		printLog.debug("Json Object as Output -->", outPutString);
		return outPutString;
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public void setEventType(String eventType) {
		super.setEventType(eventType);
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public void isSeen(boolean seen) {
		super.isSeen(seen);
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public void setShowAsNotification(int isNotification) {
		super.setShowAsNotification(isNotification);
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	/**
	 * Must be called before inputData, because parseJson branches on entity_type.
	 */
	@Override
	public void setType(String type) {
		this.entity_type = type;

	}

	@Override
	public void inputData(Object object, Context context) {
		// The context is stored first because parseJson reads strings and the database through it.
		this.activityContext = context;
		parseJson(object);
	}

    /**
     * This method validate which type of process need to perform.
     */
    private void processCommand() {

        if (!isForNotification) {
            ActivitySaver.getInstance().saveActivityWall(this);
        } else {
            // A sync request takes precedence, and its notification comes later from
            // workerSucceed. If neither flag is set, nothing happens.
            if(messsageData.isSyncRequired()){
                startSync();
            }else if(messsageData.isShowNotification()){
                SNSDataDTO snsData=messsageData;
                String itemType = getNotificationMessageFunction(snsData);
                String itemStatus = activityContext.getString(R.string.quiz_grade_noti_title);
                generateNotification(activityContext,itemType,itemStatus,null);
            }

        }
    }

    @Override
    public void startSync() {
        startQuizGradeSync(messsageData.getItemId());
    }

    /**
     * This method starts the grade sync process.
     */

    private void startQuizGradeSync(String temp_id) {
        // The subscriber is registered before the network event fires so that the completion
        // callback reaches this object. It is removed in workerSucceed or workerFailed.
        SyncEventManager.getInstance().addWorkerSubscriber(this);

        INetworkService gradeService = SyncManager.getInstance().createService(
                AssignmentGradeDataSyncService.class);
        // The module type, context and input are set only when createService returns a service.
        if (gradeService != null) {


            gradeService.setModuleType("assignmentgrade");

            gradeService.setContext(activityContext);
            gradeService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(gradeService);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        processCommand();
    }

    /**
     * "add" and "update", compared case-insensitively, both format grade_notification with the
     * item name and description. For example, "Update" matches the second branch. Any other action
     * gives an empty string, and a null action throws NullPointerException.
     */
    public String getNotificationMessageFunction(SNSDataDTO serviceData) {

        String itemType = "";
        if (serviceData.getAction().equalsIgnoreCase("add")) {
            itemType = String.format(activityContext.getString(R.string.grade_notification)
                    , serviceData.getItemName(), serviceData.getDescription());
        } else
        if (serviceData.getAction().equalsIgnoreCase("update")) {
            itemType = String.format(activityContext.getString(R.string.grade_notification)
                    , serviceData.getItemName(), serviceData.getDescription());

        } else {
            itemType = "";
        }
        return itemType;
    }

    /**
     * Nothing happens when a worker starts; only the completion callbacks matter here.
     */
    @Override
    public void startWorker(ISyncWorkerService service, boolean isFinal) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService workerService) {
        // Callbacks from other workers are ignored and leave the subscription in place.
        // Unsubscribing before notifying stops later events from reaching this object.
        if (workerService.getWorkerServiceName().equals("local_melimucourse_assign_get_submissions")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);

            if (messsageData.isShowNotification()) {
                String itemType = getNotificationMessageFunction(messsageData);
                String itemStatus = activityContext.getString(R.string.quiz_grade_noti_title);
                generateNotification(activityContext, itemType, itemStatus, null);


            }



        }

    }

    @Override
    public void workerFailed(ISyncWorkerService tWorkerService) {
        // A failed sync only unsubscribes, so no notification is shown.
        if (tWorkerService.getWorkerServiceName().equals("local_melimucourse_assign_get_submissions")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
        }
    }
}
