/*
 * Unsubscribes one user from a course event on the server and, when the JSON reply reports status
 * "1", marks the course unsubscribed locally, deletes its device calendar event, resets the stored
 * calendar URI and broadcasts a screen reload. createRequestParams must run first, since it reads
 * the TextRecord DTO and sets enrollmentDTO and courseId, which the response handling uses.
 * processCommand fetches the reply into serverResponse and handles it in the same call. A later
 * call with the reply already held only re-runs handleResponse. Results are reported through
 * SyncEventManager as network failure, worker success or worker failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TextRecord;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class <code>UnEnrollEventSyncService</code> performs the service call to unsubscribe the user from a conference event
 */

public class UnEnrollEventSyncService extends SyncBaseActivity implements Runnable {
    /**
     * Null until processCommand gets a reply; once set, processCommand skips the network and only
     * handles the stored reply.
     */
    private MixedBean serverResponse = null;
    /**
     * Set in createRequestParams; text1 is sent as userid and text2 as courseid.
     */
    TextRecord enrollmentDTO;
    private String courseId;

    public UnEnrollEventSyncService() {
        new ArrayList<>();
        // Reports under RegisterEnrollSyncService's simple name rather than this class's own.
        entityClassName = RegisterEnrollSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT;
        setISUIThread(true);
        initializeLogger();
    }


    /**
     * Reads the JSON text from getFieldA. A missing "status" key, unparsable text or any later
     * exception lands in the catch and fires worker failure, while a null reply fires nothing.
     */
    private void handleResponse() {
        try {
            if (serverResponse != null) {
                String jsonData = "";
                jsonData = serverResponse.getFieldA();
                JSONObject jsonObj = new JSONObject(jsonData);
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                if (jsonObj.getString("status").equalsIgnoreCase("1")) {

                    CourseEntity courseEntity = new CourseEntity(enrollmentDTO.getText2());
                    ContentValues drObj = new ContentValues();
                    drObj.put("is_subscribed", "0");
                    // The return value of this update alone decides success; the calendar cleanup
                    // below runs whichever way it goes.
                    boolean flag = courseEntity.updateCourseStatus(drObj, enrollmentDTO.getText2());
                    Uri calendarUri = null;
                    // Devices at API level 8 (FROYO) or above use the com.android.calendar
                    // authority; older ones use the plain calendar authority.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                        calendarUri = Uri.parse("content://com.android.calendar/events");
                    } else {
                        calendarUri = Uri.parse("content://calendar/events");
                    }
                    // Looks up the stored calender_uri for this course, skipping rows already
                    // reset to 'n', and deletes the matching calendar entry; deleteCalendarEvent
                    // handles its own failures.
                    deleteCalendarEvent(ApplicationUtil.getInstance().getColumnFormTable(context, "course_user", new String[]{"calender_uri"}, " course_server_id='" + courseId + "' and calender_uri != 'n'"), calendarUri);
                    // Must follow the lookup above because it overwrites calender_uri with 'n'; it
                    // runs even if the deletion failed.
                    clearCalendarUri();
                    if (flag) {
                        syncEventManager.fireEventWorkerSucceed(this);
                        Intent intent = new Intent("com.course.screenload.conf");
                        intent.setAction("com.course.screenload.conf");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        syncEventManager.fireEventWorkerFailed(this);
                    }

                } else {
                    syncEventManager.fireEventWorkerFailed(this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /**
     * Change uri flag for particular course in course_users table
     */
    private void clearCalendarUri() {
        try {
            ContentValues cValues = new ContentValues();
            cValues.put("calender_uri", "n");
            // Limits the reset to the current ApplicationUtil.userId, unlike the lookup, which
            // filters on course only; errors are logged and not reported as a worker failure.
            String whereClause = "course_server_id = '" + courseId
                    + "' AND user_id ='" + ApplicationUtil.userId + "'";
            ApplicationUtil.getInstance().updateDataInDB("course_user", cValues, context, whereClause, null);

        } catch (Exception exception) {
            ApplicationUtil.loggerInfo(exception);
        }
    }

    /**
     * @param cursor      - the uri of the calendar event that should be deleted
     * @param calenderUri - the table uri in android calender
     */
    private void deleteCalendarEvent(String cursor, Uri calenderUri) {
        try {
            Uri deleteUri = null;
            // Takes the last path segment of the stored URI as the event id, so a stored
            // ".../events/42" gives id 42 appended to calenderUri; a non-numeric segment throws
            // and is only logged.
            deleteUri = ContentUris.withAppendedId(calenderUri, Long.parseLong((Uri.parse(cursor)).getLastPathSegment()));
            context.getContentResolver().delete(deleteUri, null, null);
            MLog.warn("delete calendar event");
        } catch (Exception e) {
            MLog.warn("delete calendar event exception");
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    protected void createRequestParams() {
        // Assumes the queued DTO is a TextRecord; any other type throws out of this method.
        enrollmentDTO = (TextRecord) getEntityDTO();
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("wsfunction", ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT);
        nameValuePairs.put("userid", enrollmentDTO.getText1());
        nameValuePairs.put("courseid", enrollmentDTO.getText2());
        // Role "5" and from "0" are fixed and repeated in the URL below.
        nameValuePairs.put("role", "5");
        nameValuePairs.put("from", "0");
        courseId = enrollmentDTO.getText2();
        // The same values go into the query string together with the access token; the log line
        // below prints this URL with the token masked.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT + "&wstoken=" + ApplicationUtil.accessToken + "&userid=" + enrollmentDTO.getText1() + "&courseid=" + enrollmentDTO.getText2() + "&role=5&from=0&moodlewsrestformat=json");
        Log.e("URL FOR SUBSCRIBE EVENT", ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT + "&wstoken=***" + "&userid=" + enrollmentDTO.getText1() + "&courseid=" + enrollmentDTO.getText2() + "&role=5&from=0&moodlewsrestformat=json");
        setInputParameters(nameValuePairs);
    }

    protected void processCommand() {
        try {
            if (serverResponse != null) {
                handleResponse();
            } else {
                serverResponse = getResponseFromServer();
                if (serverResponse == null) {
                    networkFailedMessage = ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT + serviceURL;
                    // Keeps the raw reply text in the base-class serviceResponse, though
                    // getServiceResponse still returns null.
                    setServiceResponse(serverResponse.getFieldA());
                    handleResponse();
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            // Errors thrown while fetching are reported as network failures; handleResponse
            // reports its own errors as worker failures.
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }

    }

    /**
     * Always returns null, so the reply is not exposed through this accessor.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void run() {
        processCommand();
    }

    /**
     * Ignored; the course id comes from the entity DTO instead.
     */
    @Override
    public void setEntityID(String entityId) {

    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
