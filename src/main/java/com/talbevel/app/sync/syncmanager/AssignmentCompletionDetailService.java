/*
 * Asks the server for the assignment submit status of one topic in one course, and reports the
 * parsed AssignmentCompletionItem list as an internal network event. The checksum service matches
 * that list back to its pending entry by topic id. setEntityID supplies the course id and
 * setDataString the topic id, and both must be set before createRequestParams, which reads them
 * into the parameter map and the URL.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.AssignmentCompletionItem;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignmentCompletionDetailService extends SyncNetworkBaseActivity implements
        Runnable, INetworkService {

    private String courseId;
    /**
     * Holds the parsed response and stays null until processCommand parses one. The checksum
     * service inspects only its first element.
     */
    private ArrayList<AssignmentCompletionItem> assignmentItems;

    public AssignmentCompletionDetailService() {
        serviceName = "local_melimucourse_course_topic_activity_submitstatus";
    }

    @Override
    protected void createRequestParams() {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction", "local_melimucourse_course_topic_activity_submitstatus");
        requestParams.put("courseid", courseId);
        requestParams.put("topicid", this.getDataString());
        requestParams.put("localdevicetoken", lgnDTO.getExtra());
        requestParams.put("timestamp", "" + lgnDTO.getCreatedAt());

        // Unlike the parameter map values, the URL values are wrapped in single quotes.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?"
                + "wstoken=" + ApplicationUtil.accessToken
                + "&moodlewsrestformat=json"
                + "&wsfunction='local_melimucourse_course_topic_activity_submitstatus'"
                + "&topicid='" + this.getDataString() + "'"
                + "&courseid='" + courseId + "'"
                + "&localdevicetoken='" + lgnDTO.getExtra() + "'"
                + "&timestamp='" + lgnDTO.getCreatedAt() + "'");

        setInputParameters(requestParams);
    }

    @Override
    public Object getServiceResponse() {
        return assignmentItems;
    }

    protected void processCommand() {
        try {
            MixedBean mixedRecords = getResponseFromServer();
            if (mixedRecords != null) {
                networkSuccessMessage = "local_melimucourse_course_topic_activity_submitstatus" + serviceURL;
                assignmentItems = ServiceResponseParser.getInstance().parseAssignmentModules(mixedRecords);
                // Only fires the success event; the argument is ignored, and listeners read
                // assignmentItems through getServiceResponse.
                setServiceResponse(assignmentItems);
            } else {
                networkFailedMessage = "local_melimucourse_course_topic_activity_submitstatus" + serviceURL;
                // A null server response is reported as an internal network failure, the same way
                // an exception is.
                SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
            }
        } catch (Exception ex) {
            exceptionMessage = ex;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
            networkFailedMessage = "local_melimucourse_course_topic_activity_submitstatus" + serviceURL;
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEntityID(String id) {
        courseId = id;
    }

    @Override
    public void setException(Exception ex) {
        exceptionMessage = ex;
    }

    public void setServiceResponse(Object response) {
        SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
    }

    public void setServiceURL(String serviceURL) {
        // The leading space separates the service name from the URL in the success and failure
        // messages.
        this.serviceURL = " " + serviceURL;
    }

    @Override
    public String getEntityId() {
        return courseId;
    }

    @Override
    public CourseDetail getServiceAuthParams() {
        return lgnDTO;
    }

}
