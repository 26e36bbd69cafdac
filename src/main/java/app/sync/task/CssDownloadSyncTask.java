/*
 * Downloads the block stylesheet and records its timestamp, falling back to a bundled copy when
 * the download does not succeed. createRequestParams picks the download URL. processCommand
 * fetches the file into the shared response field on one call and passes it to handleCssResult on
 * a later call. A successful result writes field C into the configuration row keyed
 * block_css_timestamp. A failed result, or an exception while downloading, copies the default css
 * from the assets folder, but only when no local style_block.css exists yet.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;

/**
 * Downloads the block style css file from the server.
 */

public class CssDownloadSyncTask extends SyncBaseActivity implements Runnable{

    /**
     * Null until downloadFileFromServer returns; whether it is set decides if processCommand
     * downloads or handles the result.
     */
    private Object response = null;
    public CssDownloadSyncTask(){

        entityClassName = CssDownloadSyncTask.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_CSS_DOWNLOAD;
        initializeLogger();
        setIsPrior(true);
    }

    /**
     * method to set default block style css file from application assets folder to the local folder.
     */
    private void copyDefaultCss() {
        String folderName = "data/data/"+context.getPackageName()+"/"+"css";
        File file = new File(folderName + "/" + "style_block.css");
        // Checking for the file first means a stylesheet that was downloaded or copied earlier is
        // never overwritten by the bundled default.
        if (!file.exists()) {
            if (ApplicationUtil.copyFileFromOneLocationToOther("css", "data/data/" + context.getPackageName() + "/css", context)) {
                printLog.debug("Copy From Source to destination ", "Successfull");
            }
        }
    }



    /**
     * method to handle the css result downloaded from server.
     */
    private void handleCssResult(){
        try {
            MixedBean result = (MixedBean) response;
            if(result != null){
                // Field A carries the status string; only "success" updates the stored timestamp.
                if (result.getFieldA().equals("success")) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", result.getFieldC());
                    ApplicationUtil.getInstance().updateDataInDB("configuration",
                            contentValues, context, "key = 'block_css_timestamp'", null);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    copyDefaultCss();
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }
            }
        }catch (Exception exception){
            exceptionMessage= exception;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    @Override
    protected void createRequestParams() {
        // When checkApplicationDifferenceKey returns 3, the file comes from the central server,
        // under a path built from the university short name looked up for SERVICE_URL. Otherwise
        // it comes from the theme folder on SERVICE_URL.
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==3){
            try {
                setServiceURL(ApplicationConstantBase.CENTRAL_URL + "/device/"
                        + new UniversityEntity(context).getUniversityKeyValue(ApplicationConstantBase.SERVICE_URL, "university_shortname")
                        + "/local/mobile_files/css/style_block.css");
            } catch (Exception e) {
                // If the short-name lookup throws, the service URL is left as it was and only the
                // stack trace is printed.
                e.printStackTrace();
            }
        }else{
            setServiceURL(ApplicationConstantBase.SERVICE_URL+"/theme/afterburner/talbevel_custom/css/device/style_block.css");
        }
    }

    protected void processCommand(){
        try{
            if(response!=null)
                handleCssResult();
            else {
                response=downloadFileFromServer();
                if(response==null)
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                else
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
            }

        }catch (Exception e){
            // The default stylesheet is copied before the failure event, so a stylesheet file is
            // present even when the download throws.
            copyDefaultCss();
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }


    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void setException(Exception ex) {
        exceptionMessage = ex;

    }

    @Override
    public void run() {
        processCommand();
    }

    public void setServiceURL(String URL) {
        serviceURL = URL;
    }
}
