/*
 * Turns a site-survey bean into an activity-wall entry and handles taps on its buttons. setType
 * has to be called before inputData, because parseJson picks the message format, parameters and
 * buttons from entity_type. inputData stores the context and calls parseJson, which fills the
 * inherited fields and builds the JSON that outputData returns. run passes the finished object to
 * ActivitySaver. actionListener opens the survey screen for button "0" and hides the row for
 * button "1".
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.SixteenStringBean;
import com.talbevel.app.uilib.TalbevelSiteSurveyActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Activity Wall class for site survey related activity wall. It builds the
 * JSON data shown on the activity wall and handles its action buttons.
 */
public class SiteSurveyActivity extends ActivityWallBaseActivity implements
		Runnable {

	/**
	 * Stores the simple class name in entityClassName, then initializes the inherited logger that
	 * outputData uses.
	 */
	public SiteSurveyActivity() {
		entityClassName = SiteSurveyActivity.class.getSimpleName();
		initializeLogger();
	}

	/**
	 * Passes this object to ActivitySaver. Its fields are set only by parseJson, so inputData must
	 * run before this.
	 */
	private void processCommand() {
		
		ActivitySaver
				.getInstance()
				.saveActivityWall(this);

	}

	/**
	 * Receives the callback of an activity wall action button. Button "0"
	 * opens the site survey, button "1" hides the row.
	 */
	@Override
	public void actionListener(final String activityId, final String action,
			final String actionButtonId, String activityType, WebView webview_id, Activity context) {

		// Null or "0" actions are ignored. Otherwise action is the survey id. For example, action
		// "7" with button "0" opens survey "7" flagged as recent activity.
		if (action != null && !action.equalsIgnoreCase("0")) {
			if (actionButtonId != null && actionButtonId.equalsIgnoreCase("0")) {
				if (actionButtonId.equalsIgnoreCase("0")) {

					Bundle bundleData = new Bundle();
					bundleData.putString("activityType", activityType);
					bundleData.putBoolean("isRecentActivity", true);
					bundleData.putString("surveyId", action);

					// Casts the stored activity context to AppCompatActivity. The context given to
					// inputData must be one, or the cast throws ClassCastException.
					ApplicationUtil.openClass(
							TalbevelSiteSurveyActivity.newInstance(TalbevelSiteSurveyActivity.class.getName(), bundleData),
							(AppCompatActivity) getActivityContext());
				}
								
			} else if (actionButtonId != null && actionButtonId.equalsIgnoreCase("1")){
				// Runs on the UI thread because it calls loadUrl on the WebView. Here the page row
				// is hidden whatever row count the update returns.
				context.runOnUiThread(new Runnable() {
			         @Override
			         public void run() {
		            ContentValues values = new ContentValues();
						values.put("hide_activity", "1");
						ApplicationUtil.getInstance()
										.updateDataInDB(
												"activity_wall",
												values,
												context,
												"id='"
														+ activityId + "'",
												null);
						webview_id.loadUrl("javascript:hideRow(\"" + activityId + "\")");
			         } 
				});
			}
		}
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public String getInDate() {
		return modifiedDate;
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
		return hideActivity;
	}

	@Override
	public void inputData(Object obj, Context activityContext) {
		// The context is stored first because parseJson reads resources and the database through
		// it.
		this.activityContext = activityContext;
		parseJson(obj);
	}

	@Override
	public void isSeen(boolean seen) {
		super.isSeen(seen);
	}

	@Override
	public String outputData() {
		printLog.logMessage("Json Object as Output -->", outPutString);
		return outPutString;
	}

	@Override
	protected void parseJson(Object object) {
		if (object != null) {

			// New collections on each parse keep buttons and sub-entries from earlier calls out of
			// this entry.
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<>();

			SixteenStringBean sixteenStringBean = (SixteenStringBean) object;

			String entityName = null;

			entityId = sixteenStringBean.getSurveyId();
			bottomMessage = "";
			hideActivity = "0";
			symbol = "SS";

			// Get the teacher and the full name of the course of this site
			// survey
			String[] articleColumns = new String[] {
					"teacher",
					"full_name"
			};

			// Reads teacher and full_name for the bean's course id. Only the first row is used,
			// with teacher at index 0 and course name at index 1. Both stay null when no row is
			// found.
			ArrayList<ArrayList<String>> uploadListFromDB = ApplicationUtil
					.getInstance()
					.uploadListFromDB(
							"course",
							articleColumns,
							"course_id='" + sixteenStringBean.getCourseId()
									+ "'",
							activityContext);

			String teacherName = null;
			String courseName = null;

			if (uploadListFromDB != null && !uploadListFromDB.isEmpty()) {
				teacherName = uploadListFromDB.get(0).get(0);
				courseName = uploadListFromDB.get(0).get(1);
			}

			// Set the entityName to teachername set as Teacher if value is
			// empty
			if (teacherName == null || teacherName.equalsIgnoreCase(""))
				entityName = "Teacher";
			else
				entityName = teacherName;

			// Starts with two parameters, the teacher (or "Teacher" when empty) and the survey
			// name. The update and deletion formats keep both.
			arrMsgParams = new String[2];

			arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(entityName);
			arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(sixteenStringBean.getSurveyName());

			if (entity_type != null) {

				// The submit type replaces the array with the survey name alone. Any other type
				// overwrites parameter 0 with the survey name, so both slots hold it, uses the add
				// format and sets hideActivity to "1".
				if (entity_type.equalsIgnoreCase("SiteSurveyUpdationActivity")) {
					msgformat = activityContext
							.getString(R.string.txtActivitySiteSurveyUpdate);
				} else if (entity_type
						.equalsIgnoreCase("SiteSurveyDeletionActivity")) {
					msgformat = activityContext
							.getString(R.string.txtActivitySiteSurveyDel);
				} else if (entity_type.equalsIgnoreCase("SiteSurveySubmitActivity")) {
					arrMsgParams = new String[1];

					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(sixteenStringBean.getSurveyName());
					msgformat = activityContext
							.getString(R.string.txtActivitySurveySubmit);
				}
				else {
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(sixteenStringBean.getSurveyName());
					msgformat = activityContext
							.getString(R.string.txtActivitySiteSurveyAdd);
					hideActivity = "1";
				}
			}

			// Takes the entry date from the bean's modification time rather than the current
			// clock.
			modifiedDate = sixteenStringBean.getTimeModified();
			
			mDate = modifiedDate;

			// The submit type gets a Resubmit button and the deletion type gets no "0" button;
			// every other type gets View. The Hide button "1" is added in all cases.
			if (entity_type.equalsIgnoreCase("SiteSurveySubmitActivity")) {
				mapActionButtonString.put("0", activityContext.getResources().getString(R.string.resubmit));
			} else if (!entity_type
					.equalsIgnoreCase("SiteSurveyDeletionActivity")) {
				mapActionButtonString.put("0", activityContext.getResources()
						.getString(R.string.view));
			} else {
				modifiedDate = sixteenStringBean.getTimeModified();
				mDate = modifiedDate;
			}
			mapActionButtonString.put("1", activityContext.getResources()
					.getString(R.string.hide));

			TreeMap<String, String> submaps = new TreeMap<String, String>();

			// courseName is null here when the course lookup returned no row.
			submaps.put("message", AvailabilityChecks.htmlEncodeText(courseName));
			submaps.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			
			arrayListMap.add(submaps);

			// Runs last so the JSON reflects every field set in this call.
			createJsonString();

		}

	}

	@Override
	public void run() {
		processCommand();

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
	public void setType(String type) {
		// entity_type drives parseJson's choice of format and buttons, so it must be set before
		// inputData is called.
		this.entity_type = type;
	}
}
