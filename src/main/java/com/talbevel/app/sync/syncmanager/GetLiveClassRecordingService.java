/*
 * Fetches live-class recordings page by page, saves each page through DBAdapter and reports the
 * outcome to SyncEventManager. run calls processCommand, which passes the boolean from
 * fetchAllRecordings to notifyPageResult: true fires worker success, and false fires network
 * failure. Paging state lives in the inherited offset and totalRecords fields. Each further page
 * is requested by updating these fields, calling setInput and recursing into fetchAllRecordings.
 * createRequestParams must set the input parameters first, because with null or empty parameters
 * fetchAllRecordings does nothing and returns true.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.PagedResult;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.LiveClassEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetLiveClassRecordingService extends PageModuleBaseActivity implements Runnable{
    private MixedBean response = null;
    private PagedResult recordings[];


    public GetLiveClassRecordingService(){
        new ArrayList<>();
        entityClassName=GetLiveClassRecordingService.class.getSimpleName();
        this.serviceName = "/stubs/talbevel_recording.json";
        setISUIThread(true);
        initializeLogger();
    }


    protected void notifyPageResult(boolean isSucceed) {
        if(isSucceed){
            logger.info("on page success called on get attendance teacher");
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        }
        else{
            logger.info("on page failed called on get attendance teacher");
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }


    @Override
    protected void createRequestParams() {
        apiClient.debug("live class recording","data check recording  list is--> "+dataString);
        Map<String,String> map=new HashMap<String, String>();
        map.put("wsfunction","/stubs/talbevel_recording.json");
        setServiceURL(ApplicationConstantBase.SERVICE_URL+"/stubs/talbevel_recording.json" );
        setInputParameters(map);

    }


    /**
     * Every branch inside the loop returns, so the body runs at most once per call and further
     * pages come only from the recursive call. Example: offset 0 and total 25 with pages of 10, 10
     * and 5 move the offset to 10, then 20, then 25, where the stop test returns true.
     */
    public boolean fetchAllRecordings() {

        LiveClassEntity entity=new LiveClassEntity(context);
        boolean resultset = true;





        if(null!=getInputParameters() && !getInputParameters().equals("")){
            boolean isInsertRecordingsSucceed = false;
            try {
                while (offset<totalRecords){

                    // A null response is only recorded in the messages here; the parse below still
                    // receives it.
                    this.response =  getResponseFromServer();



                    if(null == this.response)
                    {
                        networkFailedMessage="/stubs/talbevel_recording.json"+serviceURL ;

                    }

                    else {

                        networkSuccessMessage="/stubs/talbevel_recording.json"+serviceURL ;

                    }

                    // Without a non-empty access token or a working connection, the page is not
                    // parsed and the fetch returns false.
                    if(null!=ApplicationUtil.accessToken &&
                            !ApplicationUtil.accessToken.equals("") &&
                            ApplicationUtil.checkInternetConn(context)){

                        // Cleared first so that a parse that throws does not leave the previous
                        // page in the field.
                        recordings = null;

                        recordings = ServiceResponseParser.getInstance().parseVideoList(this.response,getContext());



                        if(null != recordings) {
                            if(recordings[0].getCursor().trim().equals("success")) {
                                int totRecords = recordings[0].getTotalCount();
                                // A zero total from the server keeps the previously known total
                                // instead of overwriting it.
                                if(totRecords != 0)
                                    totalRecords =totRecords;
                                // The offset grows by the number of items actually returned, not
                                // by a fixed page size.
                                offset =  offset + recordings[0].getData().size();

                                // Only a positive total leads to a save. Otherwise the page counts
                                // as blank and true is returned. The stop paths also return true
                                // whatever saveRecordings reported.
                                if (totalRecords > 0) {
                                    isInsertRecordingsSucceed = DBAdapter.getInstance(context).saveRecordings(recordings[0],context);

                                    // Stops once the offset has reached or passed the total, or on an empty page.
                                    if (totalRecords==offset || totalRecords==offset || offset>totalRecords || recordings[0].getData().isEmpty())
                                        return resultset;
                                    else {

                                        // These calls prepare the request for the new offset
                                        // before the recursive call fetches it.
                                        setOffset(this.offset);
                                        setTotalRecords(this.totalRecords);
                                        setInput();
                                        // The nested call's result is returned as this call's
                                        // result.
                                        return fetchAllRecordings();

                                    }
                                } else{
                                    apiClient.debug("attendance student sync ","attendance list  have Blank Value");

                                    return resultset;
                                }
                            }
                            else {
                                // A non-success cursor with a non-zero total sets totalRecords to
                                // -1 to end paging. With a zero total, the method returns false.
                                if(recordings[0].getTotalCount() !=0)
                                {
                                    totalRecords = -1;
                                    return resultset;
                                }
                                else
                                    return false;
                            }
                        }
                        else
                            return false;
                    }
                    else
                        return false;
                }
                // Reached only when the loop is skipped because offset already meets totalRecords,
                // so the flag is still false here.
                return isInsertRecordingsSucceed;

            } catch (Exception e) {
                // Any exception, including from parsing or saving, falls through to set resultset
                // to false below.
                exceptionMessage = e;
                networkFailedMessage="/stubs/talbevel_recording.json"
                        +serviceURL;
            }
            resultset=false;
        }

        return resultset;

    }





    protected void processCommand() {



        notifyPageResult(fetchAllRecordings());

    }




    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;

    }

    @Override
    public Object getServiceResponse() {

        return serviceResponse;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;

    }

    /**
     * Stores the URL that getServiceURL returns; createRequestParams sets it from the service base
     * URL plus the stub path.
     */
    public void setServiceURL(String serviceWorker) {
        this.serviceURL = serviceWorker;

    }

    @Override
    public String getServiceURL() {

        return serviceURL;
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
    public void run() {
        processCommand();

    }
}
