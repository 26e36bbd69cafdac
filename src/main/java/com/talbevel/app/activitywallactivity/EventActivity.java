/*
 * Turns an event record into an activity-wall entry and reacts to the wall's buttons for that
 * entry. inputData stores the context and calls parseJson, which fills the inherited fields
 * (entity id, dates, message format and parameters, action buttons, detail rows) from an
 * EventListSerializedDTO plus a course lookup, then calls createJsonString. outputData returns the
 * resulting outPutString. run saves the entry through ActivitySaver. actionListener handles
 * handler "0" by opening the event or the event list, and handler "1" by hiding the row in the
 * database and in the WebView.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.EventListSerializedDTO;
import com.talbevel.app.uilib.TalbevelAddEventActivity;
import com.talbevel.app.uilib.TalbevelEventTotalListActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class EventActivity extends ActivityWallBaseActivity implements Runnable {
	public EventActivity(){
		entityClassName = EventActivity.class.getSimpleName();
		initializeLogger();
	}

	@Override
	protected void parseJson(Object data) {
		// A null input builds nothing and skips createJsonString, so outPutString keeps its
		// earlier value. A null entity_type (setType not yet called) still calls createJsonString,
		// but over fields this method has not reset.
		if (data != null) {
			if (entity_type != null) {
				mapActionButtonString = new LinkedHashMap<String, String>();
				arrayListMap = new ArrayList<>();
				// The cast requires an EventListSerializedDTO; any other input type throws
				// ClassCastException.
				EventListSerializedDTO eventListSerializedDTO = (EventListSerializedDTO) data;
				entityId = eventListSerializedDTO.getId();
				bottomMessage = "";
				hideActivity = "0";
				
				symbol = "E";
				ArrayList<String> listMsgParamsNew = null;
				//courseid
				ArrayList<ArrayList<String>> arrayListCourseTable = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"teacher","full_name"}, "course_server_id='"+String.valueOf(eventListSerializedDTO.getCourseid()).replace("'", "''")+"'", getActivityContext());
				// The course row is looked up by the event's course id, with single quotes doubled
				// so the id fits inside the SQL literal. Only the first row's teacher and
				// full_name columns are read, and both stay null when no course matches.
				String teacher = null,teacherFristName = null;
				if(arrayListCourseTable != null && !arrayListCourseTable.isEmpty()){
					listMsgParamsNew = arrayListCourseTable.get(0);
					teacher = listMsgParamsNew.get(0);
					teacherFristName = listMsgParamsNew.get(1);
				}
				if(teacher != null && teacher.equalsIgnoreCase("")){
					teacher = "";
				}
				// The raw start-time string becomes both mDate and modifiedDate; getInDate later
				// returns modifiedDate. Without a start time, the message format and parameters
				// below are not set either.
				if(eventListSerializedDTO.getTimestart() != null){
					modifiedDate = mDate = eventListSerializedDTO.getTimestart();
				}
				if(eventListSerializedDTO.getTimestart() != null)
				{
					arrMsgParams = new String[2];
					arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(eventListSerializedDTO.getName());
					// Long.parseLong throws NumberFormatException unless the start time is a plain
					// decimal integer, such as "1700000000". The parsed value is then formatted by
					// getDateFromTime.
					long timeStart = Long.parseLong(eventListSerializedDTO.getTimestart());
					arrMsgParams[1] =  ApplicationUtil.getDateFromTime(timeStart);
					msgformat = getActivityContext().getString(com.talbevel.app.uilib.R.string.txtActivityEventAdd);
				}
				// The keys "0" and "1" are the handler values that actionListener tests: "0" views
				// the event and "1" hides the row.
				mapActionButtonString.put("0", getActivityContext().getResources().getString(com.talbevel.app.uilib.R.string.view));
				mapActionButtonString.put("1", getActivityContext().getResources().getString(com.talbevel.app.uilib.R.string.hide));

				// The single detail row carries the HTML-encoded course full name under the module
				// label for "course". TreeMap keeps the keys sorted, so "label" comes before
				// "message".
				TreeMap<String, String> mapDetails = new TreeMap<String, String>();
				//courseName
				mapDetails.put("message", AvailabilityChecks.htmlEncodeText(teacherFristName));
				mapDetails.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
				arrayListMap.add(mapDetails);
			}
			createJsonString();
		}
	}

	private void processCommand(){
		ActivitySaver.getInstance().saveActivityWall(this);
	}


	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void actionListener(final String notificationId, String id, String handler, String type, final WebView mWebview, final Activity context) {

		// A null id or an id of "0" does nothing, whatever the handler.
		if (id == null || id.equalsIgnoreCase("0")) {
		} else if (handler != null && handler.equalsIgnoreCase("0")) {
			if(handler.equalsIgnoreCase("0"))
			{
				// An added-event entry queries the event by its server id, joined to its course.
				// The column order in this SELECT fixes the indexes read below: 0 name, 2
				// eventtype, 8 event_server_id, 9 courseid.
				if(type.equalsIgnoreCase("EventAddedActivity")){
					ArrayList<String> listMsgParamsNew=null;
					String sqlQueryEvent = "SELECT distinct e.name, e.description, e.eventtype, e.timeend, e.timestart, e.id," +
							"e.calender_uri,e.event_location,e.event_server_id,e.courseid FROM event "+" e"+
							" left join course c on c.course_server_id=e.courseid where e.event_server_id= '"+id.replace("'", "''")+"' ";

					ArrayList<ArrayList<String>> arrListEventData=ApplicationUtil.getInstance().selectListFromQuery(sqlQueryEvent, context);
					if(arrListEventData!=null && !arrListEventData.isEmpty()){
							// The loop leaves the last returned row in listMsgParamsNew, so only
							// that row is used.
							for(int i = 0 ;i<arrListEventData.size();i++){
								listMsgParamsNew=arrListEventData.get(i);
							}
							// Timetable events open the timetable detail fragment using the course
							// id (column 9) and the event server id (column 8).
							if(listMsgParamsNew.get(2).equalsIgnoreCase("timetable_event")){
								Bundle mArgument = new Bundle();
								mArgument.putString("course_server_id" , listMsgParamsNew.get(9));
								mArgument.putString("time_table_event_server_id" , listMsgParamsNew.get(8));
								ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(), "TalbevelTimeTableEventDetailFragment", mArgument);

							}else {
								// Other event types open the add-event screen in display mode.
								// Column 4, the start time, is passed under both eventStartTime
								// and event. Column 3 is the end time, 5 is the local id, 6 is the
								// calendar URI and 7 is the location.
								Bundle addFragment = new Bundle();
								addFragment.putString("addEventFrom" , "displayPersonalEvent");
								addFragment.putString("eventTitle" , listMsgParamsNew.get(0));
								addFragment.putString("eventDescription" , listMsgParamsNew.get(1));
								addFragment.putString("eventType" , listMsgParamsNew.get(2));
								addFragment.putString("eventStartTime" , listMsgParamsNew.get(4));
								addFragment.putString("eventEndTime" , listMsgParamsNew.get(3));
								addFragment.putString("event" , listMsgParamsNew.get(4));
								addFragment.putString("eventTypeSome" , listMsgParamsNew.get(5));
								addFragment.putString("deletePersonalEvent" , listMsgParamsNew.get(6));
								addFragment.putString("eventlocation" , listMsgParamsNew.get(7));
								addFragment.putString("activityType", type);
								addFragment.putString("eventId", id);

								// The cast requires the context stored by inputData to be an
								// AppCompatActivity.
								AppCompatActivity appCompatActivity = (AppCompatActivity) getActivityContext();
								ApplicationUtil.openClass(TalbevelAddEventActivity.newInstance(TalbevelAddEventActivity.class.getName(), addFragment), appCompatActivity);
							}


					}


				}else {
					// Any other activity type opens the full event list for this event id.
					Bundle mArgument = new Bundle();
					mArgument.putString("activityType", type);
					mArgument.putString("eventId", id);
					AppCompatActivity appCompatActivity = (AppCompatActivity) getActivityContext();
					ApplicationUtil.openClass(TalbevelEventTotalListActivity.newInstance(TalbevelEventTotalListActivity.class.getName(), mArgument), appCompatActivity);
				}

			}
		} else if (handler != null && handler.equalsIgnoreCase("1")) {
			// Hiding runs on the UI thread. It first sets hide_activity to "1" for the wall row,
			// then calls the page's hideRow script, which gets notificationId inserted into the
			// script text as it is.
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					ContentValues values = new ContentValues();
					values.put("hide_activity", "1");
					ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id='" + String.valueOf(notificationId).replace("'", "''") + "'", null);

					String callback = "javascript:hideRow(\"" + notificationId + "\")";
					mWebview.loadUrl(callback);
				}
			});
		}

	}
	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}
	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}
	@Override
	public String getEventType() {
		return super.getEventType();
	}
	@Override
	public void setEventType(String event_type) {
		super.setEventType(event_type);
	}
	@Override
	public boolean getSeen() {
		return super.getSeen();
	}
	@Override
	public void isSeen(boolean seen) {
		super.isSeen(seen);
	}

	/**
	 * The context is stored before parsing because parseJson reads the database and resources
	 * through getActivityContext. inputData must therefore run before outputData has anything to
	 * return.
	 */
	@Override
	public void inputData(Object inputObject,Context context) {
		this.activityContext = context;
		parseJson(inputObject);
	}

	@Override
	public String outputData() {
		printLog.debug("Json Object as Output -->", outPutString);
		return outPutString;
	}

	@Override
	public String hideActivity(){
		return hideActivity;
	}

	@Override
	public void setType(String type) {
		this.entity_type = type;
	}

	@Override
	public String getInDate() {
		return this.modifiedDate;
	}
	@Override
	public String getEntityId() {
		return this.entityId;
	}

	@Override
	public Context getActivityContext() {
		return this.activityContext;
	}

}
