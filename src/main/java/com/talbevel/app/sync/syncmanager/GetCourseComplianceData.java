/*
 * Downloads course compliance data page by page from a fixed JSON file under SERVICE_URL and saves
 * each page to the local database. createRequestParams sets the URL and a params map whose
 * client_received entry carries the current offset. syncAllPages runs while the inherited offset
 * is below totalRecords. Each pass parses the reply into the records array with
 * parseCommunityGroups, saves element 0 through saveCourseCompliance and advances offset by its
 * data size; for a further page it stores offset and total, calls setInput and recurses. run calls
 * processCommand, which maps the final boolean to a worker-success or network-failure event.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ResultPage;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.LiveClassEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetCourseComplianceData extends PageModuleBaseActivity implements Runnable {

    private MixedBean response = null;
    /**
     * Holds the parsed pages from the latest reply; syncAllPages reads only element 0.
     */
    private ResultPage[] records;


    public GetCourseComplianceData() {
        ArrayList<String> dataString = new ArrayList<String>();

        entityClassName = GetCourseComplianceData.class.getSimpleName();
        serviceName = "/local/mobile_files/json/course_comp.json";
        setISUIThread(true);
        initializeLogger();
    }

    /*
     * Here we have to write request url with parameter *
     */
    @Override
    protected void createRequestParams() {

        apiClient.log("live class recording", "data check recording  list is--> " + dataString);

        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", "/local/mobile_files/json/course_comp.json");
        // client_received carries the current offset, the number of records already received, so
        // each request after setOffset asks for the next page.
        params.put("client_received", String.valueOf(getOffset()));

        // The URL has no query string; the offset appears only in the params map above.
        String url = ApplicationConstantBase.SERVICE_URL + "/local/mobile_files/json/course_comp.json";
        setServiceURL(url);
        setInputParameters(params);
    }

    /**
     * true fires worker-succeeded; false fires network-failed for every kind of failure.
     */
    protected void notifySyncResult(boolean isSucess) {
        if (isSucess) {
            logger.info("on page success called on get attendance teacher");
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        } else {
            logger.info("on page failed called on get attendance teacher");
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public CourseDetail getServiceAuthParams() {
        return lgnDTO;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public Object getServiceResponse() {
        return serviceResponse;
    }

    @Override
    public String getServiceURL() {
        return serviceURL;
    }


    // Fetches pages until offset reaches totalRecords, recursing for each further page.
    public boolean syncAllPages() {
        LiveClassEntity liveClassEntity = new LiveClassEntity(context);
        Map<String, String> input = getInputParameters();
        // Without input parameters nothing is fetched and the sync succeeds.
        if (input != null && !(getInputParameters().equals(""))) {
            boolean isSaved = false;
            try {
                // Each branch of the loop body returns, so the body runs at most once per call;
                // further pages come from the recursion.
                while (offset < totalRecords) {
                    response = getResponseFromServer();
                    if (response == null) {
                        networkFailedMessage = "/local/mobile_files/json/course_comp.json"
                                + serviceURL;
                    } else {
                        networkSuccessMessage = "/local/mobile_files/json/course_comp.json"
                                + serviceURL;
                    }
                    // Inside the loop offset is below totalRecords, so with no access token this
                    // returns false.
                    if (ApplicationUtil.accessToken == null
                            || ApplicationUtil.accessToken.equals("")) {
                        if (totalRecords != offset) {
                            return false;
                        }
                    } else {

                        if (ApplicationUtil.checkInternetConn(context)) {
                            records = null;
                            records = ServiceResponseParser.getInstance().parseCommunityGroups(response, getContext());
                            if (records != null) {
                                // A cursor of "success", after trimming, marks a usable page;
                                // element 0 carries the cursor, count and data.
                                if (records[0].getCursor().trim().equals("success")) {


                                    // A count of 0 keeps the previous totalRecords, while a
                                    // non-zero count replaces it; e.g. count 25 with 10 data rows
                                    // moves offset from 0 to 10.
                                    int cont = records[0].getTotalCount();
                                    if (cont != 0) {
                                        totalRecords = cont;
                                    }

                                    offset += Long.valueOf(records[0].getData().size());

                                    if (totalRecords > 0) {
                                        isSaved = DBAdapter.getInstance(context).saveCourseCompliance(records[0], context);
                                        // An empty data list ends the sync as success even when
                                        // offset is below the total.
                                        if (totalRecords == offset || records[0].getData().isEmpty()) {
                                            return true;
                                        }

                                        // Example: total 25 and offset 10 stores both values,
                                        // calls setInput and recurses; pages of 10 and 5 bring
                                        // offset to 20 and 25, where the check above returns true.
                                        // The recursive call's result is returned as is.
                                        if (totalRecords != offset
                                                && offset <= totalRecords) {
                                            setOffset(offset);
                                            setTotalRecords(totalRecords);
                                            setInput();
                                            return syncAllPages();
                                        } else {
                                            return true;
                                        }
                                    } else {
                                        // Reached when totalRecords is zero or below: nothing is
                                        // saved, and the sync still succeeds.
                                        apiClient
                                                .log("attendance student sync ",
                                                        "attendance list  have Blank Value");
                                        return true;
                                    }
                                } else {
                                    // On a non-success cursor, a non-zero count ends the sync as
                                    // success with totalRecords set to -1, while a zero count
                                    // fails the sync.
                                    if (records[0].getTotalCount() != 0) {
                                        totalRecords = -1;
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            } else {
                                // A null parse result fails the sync.
                                return false;
                            }
                        } else {
                            // With no connection the reply is left unparsed, and since offset is
                            // below totalRecords here the sync fails.
                            if (totalRecords != offset) {
                                return false;
                            }
                        }
                    }
                }
                // Reached only when the loop does not run on entry; isSaved is still false then.
                return isSaved;
            } catch (Exception ex) {
                // Exceptions from parsing or saving are kept in exceptionMessage, and the method
                // returns false.
                exceptionMessage = ex;
                networkFailedMessage = "/local/mobile_files/json/course_comp.json"
                        + serviceURL;
            }
            return false;
        } else {
            return true;
        }
    }

    protected void processCommand() {
        notifySyncResult(syncAllPages());
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEntityID(String id) {
        entityId = id;
    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }

    public void setServiceURL(String url) {
        // Stored without a leading space, so network messages join the service name and URL
        // directly.
        serviceURL = url;
    }
}
