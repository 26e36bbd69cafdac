/*
 * Publishes one course on the server and, when the server confirms, marks the course as published
 * locally and updates its visibility according to its category. createRequestParams sends the
 * entity id as courseid. processCommand fetches the reply and handles it within the same call, so
 * handlePublishResult runs right after getResponseFromServer. A confirmed reply sets
 * isCoursePublished in the course table. updateCourseVisibility then changes course_user or
 * professional_course_detail, depending on the category's id number. A missing reply, missing
 * parameters or a status other than 1 fire a worker failure.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublishCourseSyncTask extends SyncBaseActivity implements Runnable {

    /**
     * Holds the raw MixedBean reply, which getServiceResponse returns; serviceResponse receives
     * only its field A string.
     */
    private Object response = null;
    public PublishCourseSyncTask() {
        entityClassName = PublishCourseSyncTask.class.getSimpleName();
        serviceName = "talbevel_mod_publish_course";
        setIsPrior(true);
        initializeLogger();
    }

    /*************************************************************************
     ** Builds the service URL and the request parameters
     */
    @Override
    protected void createRequestParams() {
        Map<String, String> params=new HashMap<>();
        params.put("wsfunction","talbevel_mod_publish_course");
        // entityId must be set through setEntityID before this runs; it is matched against
        // course_server_id in every later update.
        params.put("courseid", entityId);

        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=talbevel_mod_publish_course&wstoken="+ApplicationUtil.accessToken + "&courseid=" + entityId);
        // The logged URL leaves out the wstoken that the request URL carries.
        MLog.warn("publish course service url"+ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=talbevel_mod_publish_course&courseid=" + entityId);
        setInputParameters(params);
    }

    private void updateCourseVisibility(){
        // Joins the course to its category through course_main_type_id and reads the category's
        // cat_id_number; only the first row of the result is used.
        String query="Select pccl.cat_id_number from pro_course_category_list pccl join course c on(pccl.cat_server_id=c.course_main_type_id) where c.course_server_id=" +DatabaseUtils.sqlEscapeString(entityId);
        ArrayList<ArrayList<String>> value=ApplicationUtil.getInstance().selectListFromQuery(query,context);

        if(value!=null && value.size()>0){

            // Only "closed_course" and "professional_course", compared ignoring case, change
            // anything; any other category leaves both tables untouched.
            if(value.get(0).get(0).equalsIgnoreCase("closed_course")){
                ContentValues contentValues = new ContentValues();
                contentValues.put("visible_status", "1");
                ApplicationUtil.getInstance().updateDataInDB("course_user",
                        contentValues, context, "course_server_id = " + DatabaseUtils.sqlEscapeString(entityId), null);
            }else if(value.get(0).get(0).equalsIgnoreCase("professional_course")){
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_temp_publish", "1");
                ApplicationUtil.getInstance().updateDataInDB("professional_course_detail",
                        contentValues, context, "course_server_id = " + DatabaseUtils.sqlEscapeString(entityId), null);
            }
        }
    }
    /***************************************************************
     *  Handle the Response and mark the Course as published
     */
    private void handlePublishResult() {
        try {
            if (response != null) {


                // Field A holds the JSON text of the reply. It is stored as serviceResponse before
                // parsing, so it is kept even when parsing throws.
                serviceResponse=((MixedBean) response).getFieldA();
                JSONObject jsoonObject=new JSONObject(((MixedBean) response).getFieldA());
                // getInt throws if status is missing or not numeric, and the catch turns that into
                // a worker failure.
                if (jsoonObject.getInt("status")==1) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isCoursePublished", 1);
                    // The course row is marked published before the visibility update, and both
                    // run before the success event.
                    ApplicationUtil.getInstance().updateDataInDB("course",
                            contentValues, context, "course_server_id = " + DatabaseUtils.sqlEscapeString(entityId), null);
                    //update table for visible_status.
                    updateCourseVisibility();
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }
            } else {
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /***********************************************************
     * Process The Request Service and On Response Send Request to Handle
     */
    private void processCommand() {
        try {

            // Without parameters, nothing is sent and the task fires a worker failure rather than
            // a success.
            if (getInputParameters() != null && !(getInputParameters().equals(""))) {

                response = getResponseFromServer();
                if (response != null) {
                    handlePublishResult();
                } else {
                    // A null reply is reported as a worker failure, not a network failure.
                    networkFailedMessage = "talbevel_mod_publish_course" + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }

            } else {

                networkSuccessMessage = serviceName + "==" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            // If firing the worker failure event throws, the inner catch falls back to a network
            // failure event.
            try {
                exceptionMessage = e;
                networkFailedMessage = "talbevel_mod_publish_course" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            } catch (Exception e1) {
                exceptionMessage = e1;
                networkFailedMessage = serviceName + serviceURL;
                SyncEventManager.getInstance().fireEventNetworkFailed(this);
            }
        }
    }



    /************************************************************************
     * Return after Response From Server
     */
    @Override
    public Object getServiceResponse() {
        // Returns the raw reply object, not the field A string kept in serviceResponse.
        return response;
    }

    @Override
    public void run() {
        processCommand();
    }

    public void setServiceURL(String URL) {
        serviceURL = URL;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    @Override
    public void setException(Exception ex) {
        exceptionMessage = ex;
    }
}
