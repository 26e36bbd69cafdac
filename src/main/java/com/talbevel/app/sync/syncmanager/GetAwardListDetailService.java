/*
 * Downloads the user's award details page by page and saves each page to the local database.
 * createRequestParams builds a params map and a REST URL from lgnDTO values and the current
 * offset, which is sent as client_received. syncAllPages runs while the inherited offset is below
 * totalRecords. Each pass parses the reply into a PagedResponse, saves it through DBAdapter and
 * advances offset by the item count; for a further page it stores offset and total, calls setInput
 * and recurses. run calls processCommand, which maps the final boolean to a worker-success or
 * network-failure event.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.PagedResponse;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class GetAwardListDetailService extends PageModuleBaseActivity implements Runnable {

    private MixedBean response = null;

    public GetAwardListDetailService() {
        entityClassName = GetAwardListDetailService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_AWARD_LIST_DETAIL;
        initializeLogger();
        setISUIThread(true);
    }

    /*
     * Here we have to write request url with parameter *
     */
    @Override
    protected void createRequestParams() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", ApplicationConstantBase.GET_AWARD_LIST_DETAIL);
        params.put("userid", lgnDTO.getSchool());// user id
        params.put("localdevicetoken", lgnDTO.getExtra());// device token
        // client_received carries the number of items already received, so a request built after
        // setOffset asks for the next page.
        params.put("client_received", ""+getOffset());

        String url = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.GET_AWARD_LIST_DETAIL
                + "&wstoken=" + ApplicationUtil.accessToken + "&userid="
                + lgnDTO.getSchool() + "&client_received="+  getOffset()+ "&localdevicetoken="+  lgnDTO.getExtra()+ "&moodlewsrestformat=json";
        setServiceURL(url);
        // The logged URL has the token value replaced by ***.
        Log.e("URL Award URL", url.replace("&wstoken=" + ApplicationUtil.accessToken, "&wstoken=***"));
        setInputParameters(params);
    }


    /**
     * true fires worker-succeeded; false fires network-failed for every kind of failure, parse and
     * save included.
     */
    protected void notifySyncResult(boolean isSucess) {
        if (isSucess) {
            logger.info("award to download starts process command called");
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        } else {
            logger.info("award download starts process command failed called");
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

    // Fetches pages until offset reaches totalRecords, recursing for each further page.
    public boolean syncAllPages() {
        Map<String, String> input = getInputParameters();
        // Without input parameters nothing is fetched and the sync counts as successful.
        if (input != null && !(getInputParameters().equals(""))) {
            boolean isSaved = false;
            try {
                // Every branch of the loop body returns, so further pages come from the recursive
                // call rather than from another pass of the loop.
                while (offset < totalRecords) {

                    response = getResponseFromServer();
                    if (response == null) {
                        networkFailedMessage = ApplicationConstantBase.GET_AWARD_LIST_DETAIL
                                + serviceURL;
                    } else {
                        networkSuccessMessage = ApplicationConstantBase.GET_AWARD_LIST_DETAIL
                                + serviceURL;
                    }
                    // offset is below totalRecords inside the loop, so a missing token returns
                    // false.
                    if (ApplicationUtil.accessToken == null
                            || ApplicationUtil.accessToken.equals("")) {
                        if (totalRecords != offset) {
                            return false;
                        }
                    } else {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            PagedResponse schedulerResponse = ServiceResponseParser.getInstance().parseAwardDetail(response, getContext());
                            if (schedulerResponse != null) {
                                if (schedulerResponse.getStatus() == 1){
                                    // On status 1 the reported total always replaces totalRecords,
                                    // zero included; e.g. total 30 and 10 items move offset from 0
                                    // to 10.
                                    totalRecords = schedulerResponse.getTotalCount();
                                    offset += schedulerResponse.getItems().size();
                                    if (totalRecords > 0) {
                                        isSaved = DBAdapter
                                                .getInstance(context)
                                                .saveAwardDetails(
                                                        schedulerResponse,
                                                        context);
                                        // An empty item list ends the sync as success even when
                                        // offset is still below the total.
                                        if (totalRecords == offset || schedulerResponse.getItems().isEmpty()) {
                                            return true;
                                        }
                                        // Example: total 30 and offset 10 stores both values,
                                        // calls setInput and recurses; the next two pages of 10
                                        // reach 30 and return true. The recursive result is
                                        // returned as is.
                                        if (totalRecords != offset
                                                && offset <= totalRecords) {
                                            setOffset(offset);
                                            setTotalRecords(totalRecords);
                                            setInput();
                                            return syncAllPages();
                                        } else
                                            return true;
                                    } else {
                                        // A status-1 reply with a total of zero or below is logged
                                        // and counts as success without saving.
                                        apiClient
                                                .log(" blocks content sync ",
                                                        " list  have Blank Value");
                                        return true;
                                    }
                                } else {
                                    // A failed status with a zero count ends as an empty success
                                    // with -1; otherwise the sync fails.
                                    if (schedulerResponse.getTotalCount() == 0) {
                                        totalRecords = -1;
                                        return true;
                                    } else
                                        return false;
                                }
                            } else {
                                // A null parse result fails the sync.
                                return false;
                            }
                        } else {
                            // Without a connection the reply is not parsed and the sync fails,
                            // since offset is below totalRecords here.
                            if (totalRecords != offset) {
                                return false;
                            }
                        }
                    }
                }
                // Reached only when the loop does not run on entry, so isSaved is false here.
                return isSaved;
            } catch (Exception ex) {
                // Exceptions are stored in exceptionMessage and the method returns false.
                exceptionMessage = ex;
                networkFailedMessage = ApplicationConstantBase.GET_AWARD_LIST_DETAIL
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
        // The leading space sits between the service name and the URL in network messages.
        serviceURL = " " + url;
    }
}
