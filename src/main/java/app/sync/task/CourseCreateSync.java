/*
 * Creates a course on the server by posting a multipart form, then replaces the course's temporary
 * id with the server-assigned id in local tables. createRequestParams builds the form from a
 * RecordInfo, and getDataX chooses between the professional_course and closed_course field sets.
 * run calls processCommand: with no stored reply it uploads, and once a reply is stored,
 * updateCourseServerIds parses it and rewrites the ids. That rewrite covers course and
 * course_user, plus professional_course_detail and session_list for professional courses. The
 * hosting context also receives the old-to-new id mapping through ISyncNotifyResponseIDService,
 * and entityId carries the temporary id throughout.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;

public class CourseCreateSync extends SyncBaseActivity implements Runnable {
    private Object serverResponse = null;
    /**
     * Cast from context when the object is built, so context must implement
     * ISyncNotifyResponseIDService by then or the constructor throws. If context is null at that
     * point, the field stays null and updateServerID fails later inside the catch.
     */
    private ISyncNotifyResponseIDService responseIdService;
    /**
     * Set in createRequestParams and read by updateCourseServerIds to pick which extra tables to
     * update.
     */
    private RecordInfo courseDTO;

    public CourseCreateSync() {
        entityClassName = CourseCreateSync.class.getSimpleName();
        // Holds the full endpoint URL. It is used here only in failure messages.
        serviceName = ApplicationConstantBase.SERVICE_URL + "/createCourseFile.php";
        initializeLogger();
        responseIdService = (ISyncNotifyResponseIDService) context;
    }

    /**
     * Expects the reply text to be a JSON array whose first element has an int "status" and a
     * string "courseid", e.g. [{"status":1,"courseid":"57"}]. A status of 1 rewrites ids and fires
     * worker succeed, and any other status fires worker failed with no local change. A parse
     * error, a non-numeric entityId or a null getDataX goes to the catch and fires worker failed.
     * In the null getDataX case, the course and course_user updates have already been written.
     */
    private void updateCourseServerIds() {
        try {
            if (serverResponse != null) {
                JSONArray serverResponse1 = new JSONArray(serverResponse.toString());
                if (serverResponse1.getJSONObject(0).getInt("status") == 1) {
                    // replace the temporary course id with the one returned by the server
                    ContentValues courseCQV = new ContentValues();
                    // Clears the edit flag to "N" on the matched course row in the same update
                    // that sets its server id.
                    courseCQV.put("edit", "N");
                    courseCQV.put("course_server_id", serverResponse1.getJSONObject(0).getString("courseid"));
                    // A temporary row is found by two conditions: course_server_id equals
                    // entityId, and course_id equals entityId minus
                    // MAKE_LOCAL_SERVER_ID_DIFFRENCE. So if entityId is "X", only the row with
                    // course_server_id X and course_id X minus that constant is changed.
                    ApplicationUtil.getInstance().updateDataInDB("course", courseCQV, context, "course_id=" + ((Integer.parseInt(entityId) - ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE)) + " and course_server_id=" + entityId, null);
                    ContentValues courseUCQV = new ContentValues();
                    courseUCQV.put("course_server_id", serverResponse1.getJSONObject(0).getString("courseid"));
                    // Rows in course_user still carry the temporary id, so they are moved to the
                    // new id as well.
                    ApplicationUtil.getInstance().updateDataInDB("course_user", courseUCQV, context, "course_server_id=" + entityId, null);
                    // Passes the new id, the key "CourseServerID" and the temporary id to the
                    // context, so it can remap anything it holds.
                    responseIdService.updateServerID(serverResponse1.getJSONObject(0).getString("courseid"), "CourseServerID", entityId);

                    if (courseDTO.getDataX().equalsIgnoreCase("professional_course")) {

                        ContentValues values = new ContentValues();
                        values.put("course_server_id", serverResponse1.getJSONObject(0).getString("courseid"));

                        // Child rows of a professional course are keyed by the same temporary
                        // course_server_id and are moved with it.
                        ApplicationUtil.getInstance().updateDataInDB("professional_course_detail", values, context, "course_server_id=" + entityId, null);
                        ApplicationUtil.getInstance().updateDataInDB("session_list", values, context, "course_server_id=" + entityId, null);



                    } else if (courseDTO.getDataX().equalsIgnoreCase("closed_course")) {

                    }
                    // Fires only after every update above has run without throwing.
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                } else {
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }
            }

        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    @Override
    protected void createRequestParams() {
        // Any exception here is only logged, so the multipart entity may never reach
        // setMultipartRequestParameter. In that case the later upload runs with whatever the base
        // class already holds.
        try {
            courseDTO = (RecordInfo) getEntityDTO();
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            // The access token is always sent. The nullable text fields below are left out
            // entirely when null, rather than sent empty.
            reqEntity.addPart("wstoken", new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8")));

            if (courseDTO.getDataB() != null) {
                reqEntity.addPart("fullname", new StringBody(courseDTO.getDataB(), Charset.forName("UTF-8")));
            }
            if (courseDTO.getDataC() != null) {
                reqEntity.addPart("shortname", new StringBody(courseDTO.getDataC(), Charset.forName("UTF-8")));
            }

            // imagefileEnc is always present: a file part when the path exists, and an empty
            // string both for a missing file and for a null path.
            if (courseDTO.getDataD() != null) {
                File image_file =  new File(courseDTO.getDataD());
                // check file exists
                if (image_file.exists()) {
                    reqEntity.addPart("imagefileEnc", new FileBody(image_file));
                } else {
                    reqEntity.addPart("imagefileEnc", new StringBody("", Charset.forName("UTF-8")));
                }
            } else if (courseDTO.getDataD() == null) {
                reqEntity.addPart("imagefileEnc", new StringBody("", Charset.forName("UTF-8")));

            }
            if (courseDTO.getDataE() != null) {
                reqEntity.addPart("summary_editor_text", new StringBody(courseDTO.getDataE(), Charset.forName("UTF-8")));
            }
            if (courseDTO.getDataH() != null) {
                reqEntity.addPart("c_amount", new StringBody(courseDTO.getDataH(), Charset.forName("UTF-8")));
            }
            // For int fields, a negative value leaves the part out, while zero and above are sent
            // as text.
            if (courseDTO.getDataG()>= 0) {
                reqEntity.addPart("course_type", new StringBody(String.valueOf(courseDTO.getDataG()), Charset.forName("UTF-8")));
            }

            if (courseDTO.getDataF()>= 0) {
                reqEntity.addPart("coursemaintype", new StringBody(String.valueOf(courseDTO.getDataF()), Charset.forName("UTF-8")));
            }


            reqEntity.addPart("createdby", new StringBody(ApplicationUtil.userId, Charset.forName("UTF-8")));
            // getDataX picks the extra field set. Any value other than the two named ones sends
            // only the common fields, and a null value throws into the catch.
            if (courseDTO.getDataX().equalsIgnoreCase("professional_course")) {

                if (courseDTO.getDataI() != null) {
                    reqEntity.addPart("t_amount", new StringBody(courseDTO.getDataI(), Charset.forName("UTF-8")));
                }
                if (courseDTO.getDataJ() != null) {
                    reqEntity.addPart("m_amount", new StringBody(courseDTO.getDataJ(), Charset.forName("UTF-8")));
                }

                // A positive duration sends the number, zero sends "0" and a negative value sends
                // nothing.
                if (courseDTO.getDataP() > 0) {
                    reqEntity.addPart("recommendedduration", new StringBody(String.valueOf(courseDTO.getDataP()), Charset.forName("UTF-8")));
                }
                else if(courseDTO.getDataP() == 0){
                    reqEntity.addPart("recommendedduration", new StringBody("0", Charset.forName("UTF-8")));
                }
                // This field is always sent, with an empty string standing in for null.
                if (courseDTO.getDataQ() != null) {
                    reqEntity.addPart("duratontype", new StringBody(courseDTO.getDataQ(), Charset.forName("UTF-8")));
                } else if (courseDTO.getDataQ() == null) {
                    reqEntity.addPart("duratontype", new StringBody("", Charset.forName("UTF-8")));

                }
                if (courseDTO.getDataL() != null) {
                    reqEntity.addPart("featuredteacherID", new StringBody(courseDTO.getDataL(), Charset.forName("UTF-8")));
                }
                if (courseDTO.getDataM() != null) {
                    reqEntity.addPart("whoshouldgoforcourse", new StringBody(courseDTO.getDataM(), Charset.forName("UTF-8")));
                }
                if (courseDTO.getDataN() >= 0) {
                    reqEntity.addPart("certificateprovided", new StringBody(String.valueOf(courseDTO.getDataN()), Charset.forName("UTF-8")));
                }
                if (courseDTO.getDataO() >= 0) {
                    reqEntity.addPart("coursecategory", new StringBody(String.valueOf(courseDTO.getDataO()), Charset.forName("UTF-8")));
                }

                // This is only a log line in query-string form with the token masked. The actual
                // request is the multipart body.
                printLog.logMessage("Send Course updation Detail teacher Professional course ", ApplicationConstantBase.SERVICE_URL + "/createCourseFile.php?" + "wstoken=***" + "&fullname=" + courseDTO.getDataB() + "&shortname=" + courseDTO.getDataC() + "&imagefileEnc=" + courseDTO.getDataD() + "&summary_editor_text=" + courseDTO.getDataE() + "&c_amount=" + courseDTO.getDataH() + "&course_type=" + courseDTO.getDataG() + "&coursemaintype=" + courseDTO.getDataF() + "&t_amount=" + courseDTO.getDataI() + "&m_amount=" + courseDTO.getDataJ() + "&recommendedduration=" + courseDTO.getDataP() + "&duratontype=" + courseDTO.getDataQ() + "&featuredteacherID=" + courseDTO.getDataL() + "&whoshouldgoforcourse=" + courseDTO.getDataM() + "&certificateprovided=" + courseDTO.getDataN() + "&coursecategory=" + courseDTO.getDataO() + "&createdby=" + ApplicationUtil.userId + "&wsmelimuserviceversion=v3");

            } else if (courseDTO.getDataX().equalsIgnoreCase("closed_course")) {


                // format is added without a null check, unlike the other closed-course fields.
                reqEntity.addPart("format", new StringBody(courseDTO.getDataW(), Charset.forName("UTF-8")));


                if (courseDTO.getDataR() != null) {
                    reqEntity.addPart("startdate", new StringBody(String.valueOf(courseDTO.getDataR()), Charset.forName("UTF-8")));
                }
                if (courseDTO.getDataS() != null) {
                    reqEntity.addPart("enddate", new StringBody(String.valueOf(courseDTO.getDataS()), Charset.forName("UTF-8")));
                }
                if (courseDTO.getDataT() != null) {
                    reqEntity.addPart("course_institution", new StringBody(courseDTO.getDataT(), Charset.forName("UTF-8")));
                }
                if (courseDTO.getDataU() != null) {
                    reqEntity.addPart("program_name", new StringBody(courseDTO.getDataU(), Charset.forName("UTF-8")));
                }
                if (courseDTO.getDataV() != null) {
                    reqEntity.addPart("webbrowseraccess", new StringBody(courseDTO.getDataV(), Charset.forName("UTF-8")));
                }
                MLog.warn("" + ("service url update closed course " + ApplicationConstantBase.SERVICE_URL + "/createCourseFile.php?" + "wstoken=***" + "&fullname=" + courseDTO.getDataB() + "&shortname=" + courseDTO.getDataC() + "&imagefileEnc=" + courseDTO.getDataD() + "&summary_editor_text=" + courseDTO.getDataE() + "&c_amount=" + courseDTO.getDataH() + "&course_type=" + courseDTO.getDataG() + "&coursemaintype=" + courseDTO.getDataF() + "&startdate=" + courseDTO.getDataR() + "&enddate=" + courseDTO.getDataS() + "&course_institution=" + courseDTO.getDataT() + "&format=" + courseDTO.getDataW() + "&program_name=" + courseDTO.getDataU() + "&webbrowseraccess=" + courseDTO.getDataV() + "&createdby=" + ApplicationUtil.userId + "&wsmelimuserviceversion=v3"));


            }

            // The service version "v3" is added to every request, whichever course kind it is.
            reqEntity.addPart("wsmelimuserviceversion", new StringBody("v3", Charset.forName("UTF-8")));

            setMultipartRequestParameter(reqEntity);
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/createCourseFile.php");

        } catch (Exception e) {
            e.printStackTrace();
            printLog.logException(e);
        }

    }

    /**
     * Two phases keyed on serverResponse. With a stored reply it goes to updateCourseServerIds.
     * Otherwise it uploads: a null result fires both network failed and worker failed, while a
     * reply is stored and only network succeed fires, leaving the worker outcome to the next call.
     * An exception fires network failed only.
     */
    protected void processCommand() {
        try {
            // a stored response means the upload already ran; otherwise upload now
            if (serverResponse != null) {
                updateCourseServerIds();

            } else {
                if (serverResponse == null) {
                    serverResponse =  getUploadONServer();
                }
                if (serverResponse == null) {
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireEventNetworkFailed(this);
                    syncEventManager.fireEventWorkerFailed(this);
                } else {
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    public void setServiceURL(String serviceURL) {

    }

    @Override
    public void setException(Exception exceptionMessage) {

    }

    @Override
    public Object getServiceResponse() {
        return null;
    }
}
