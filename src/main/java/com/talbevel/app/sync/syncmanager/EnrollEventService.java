/*
 * Subscribes a user to a course conference event and, on success, marks the course subscribed and
 * adds its sessions to the device calendar. createRequestParams reads the user and course ids from
 * the entity DTO and builds the request. processCommand fetches the reply and passes it straight
 * to handleSubscribeResult, which reads the JSON status. Only a status of "1" together with a
 * saved course update leads to calendar entries, worker success and a screen-reload broadcast;
 * every other outcome fires a worker failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TextRecord;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EnrollEventService extends SyncBaseActivity implements Runnable {

	/**
	 * Entity DTO, where getText1 is the user id and getText2 is the course id.
	 */
	TextRecord enrollment;
	private MixedBean rawResponse = null;
	/**
	 * Course id copied from the DTO; it is used by addSessionsToCalendar to load sessions and to
	 * tag calendar entries.
	 */
	private String courseId;

	public EnrollEventService() {
		entityClassName = RegisterEnrollSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT;
		setISUIThread(true);
		initializeLogger();
	}

	/**
	 * Adds one calendar entry per session row of the course. Columns 0 and 1 are the start and end
	 * times, 2 and 3 form the text, and 4 is the location. For column 2 "B" and column 3 "A", the
	 * title is "Session -A" and the description is "A - B".
	 */
	private void addSessionsToCalendar(Context context) {
		try {
			EventsEntity event = new EventsEntity(context);
			ArrayList<ArrayList<String>> events = event.loadSessionList(courseId);
			for (int count = 0; count < events.size(); count++) {
				String startTime = events.get(count).get(0);
				String endTime = events.get(count).get(1);

				String title = "Session -" + events.get(count).get(3);
				String description = events.get(count).get(3) + " - " + events.get(count).get(2);
				String location = events.get(count).get(4);

				String eventCalenderId = courseId;
				String eventCaleURI = "";
				// When both times are present, the entry receives start minus 600 and start, which
				// is ten minutes when the values are seconds, as the day calculation assumes; a
				// start of 1000000 gives 999400. Missing times pass zeros.
				if (startTime != null && endTime != null) {
					long startTimeinMillis = Long.parseLong(startTime);
					long diff = Long.parseLong(endTime) - startTimeinMillis;
					long days = 0;
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
						days = TimeUnit.SECONDS.toDays(diff);
					}
					int numOfDays = (int) days;

					long endTimeinMillis = startTimeinMillis - (10 * 60);
					eventCaleURI = ApplicationUtil.addEventToCalender(title, description, location,
							endTimeinMillis, startTimeinMillis, context, eventCalenderId, "session", 0, 0);

				} else {
					eventCaleURI = ApplicationUtil.addEventToCalender(title, description, location, 0, 0, context,
							eventCalenderId, "session", 0, 0);
				}

				// An empty URI is stored as "n", so the column is not left empty after an attempt.
				if (eventCaleURI.equalsIgnoreCase("")) {
					eventCaleURI = "n";
				}
				ContentValues cv = new ContentValues();
				cv.put("calender_uri", eventCaleURI);
				// Every row updates the same course_user row for this course and user, so the URI
				// of the last session is the one kept.
				ApplicationUtil.getInstance().updateDataInDB("course_user", cv,
						context, "course_server_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(courseId)) + " AND "
								+ "user_id =" + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)), null);
			}

		} catch (Exception ex) {
			// A failure is only logged; it stops the remaining sessions from being added but does
			// not change the subscription result.
			ApplicationUtil.loggerInfo(ex);
		}

	}

	/**
	 * Does nothing while rawResponse is null. A reply that is not valid JSON or has no "status"
	 * falls into the catch and fails the worker.
	 */
	private void handleSubscribeResult() {
		try {
			if (rawResponse != null) {
				String data = rawResponse.getFieldA();
				JSONObject resultObject = new JSONObject(data);
				String result = resultObject.getString("status");
				SyncEventManager eventManager = SyncEventManager.getInstance();
				if (result.equalsIgnoreCase("1")) {
					CourseEntity course = new CourseEntity(enrollment.getText2());
					ContentValues cv = new ContentValues();
					cv.put("is_subscribed", "1");
					boolean statusSaved = course.updateCourseStatus(cv, enrollment.getText2());
					if (statusSaved) {
						addSessionsToCalendar(context);
						eventManager.fireEventWorkerSucceed(this);
						// The broadcast lets screens listening for this action reload once the
						// course is marked subscribed.
						Intent intent = new Intent("com.course.screenload.conf");
						intent.setAction("com.course.screenload.conf");
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

					} else {
						eventManager.fireEventWorkerFailed(this);

					}

				} else {
					eventManager.fireEventWorkerFailed(this);
				}

			}
		} catch (Exception ex) {
			exceptionMessage = ex;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	protected void createRequestParams() {

		// The entity DTO must be a TextRecord; any other type throws ClassCastException here,
		// before any request is built.
		enrollment = (TextRecord) getEntityDTO();
		Map<String, String> sp = new HashMap<String, String>();
		sp.put("wsfunction", ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT);
		sp.put("userid", enrollment.getText1());
		sp.put("courseid", enrollment.getText2());
		sp.put("role", "5");
		sp.put("from", "0");

		courseId = enrollment.getText2();
		String urlString = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT + "&wstoken=" + ApplicationUtil.accessToken
				+ "&userid=" + enrollment.getText1() + "&courseid=" + enrollment.getText2()
				+ "&role=5&from=0&moodlewsrestformat=json";
		setServiceURL(urlString);
		// The access token is masked so it does not end up in the log
		Log.e("URL FOR SUBSCRIBE EVENT",ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT + "&wstoken=" + "****"
				+ "&userid=" + enrollment.getText1() + "&courseid=" + enrollment.getText2()
				+ "&role=5&from=0&moodlewsrestformat=json");
		setInputParameters(sp);

	}

	@Override
	public Object getServiceResponse() {

		return null;
	}

	/**
	 * Fetches once and handles the reply in the same call; if rawResponse is already set, a later
	 * call reuses it without sending a new request. A null reply or any exception fires a network
	 * failure.
	 */
	protected void processCommand() {
		try {

			if (rawResponse != null) {

				handleSubscribeResult();
			} else {
				rawResponse = getResponseFromServer();
				if (rawResponse == null) {
					networkFailedMessage = ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					networkSuccessMessage = ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT + serviceURL;
					setServiceResponse(rawResponse.getFieldA());
					handleSubscribeResult();

				}

			}

		} catch (Exception ex) {
			exceptionMessage = ex;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);

		}

	}

	@Override
	public void run() {

		processCommand();
	}

	@Override
	public void setEntityID(String id) {

	}

	@Override
	public void setException(Exception exp) {
		exceptionMessage = exp;
	}

	public void setServiceResponse(Object response) {
		serviceResponse = response;
	}

	public void setServiceURL(String url) {
		serviceURL = url;
	}

}
