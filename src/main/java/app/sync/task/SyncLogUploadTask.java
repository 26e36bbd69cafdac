/*
 * Uploads one device sync error log file to the server as a multipart form and deletes the local
 * file once the server confirms it. createRequestParams builds the form from a DataRecord that
 * holds the file. processCommand runs in two passes over uploadResponse. The first uploads and
 * fires a network success or failure event. A later run, with uploadResponse set, calls
 * handleLogUploadResponse, which checks the status and fires a worker success or failure.
 */
package app.sync.task;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class SyncLogUploadTask extends SyncBaseActivity implements Runnable{
	/**
	 * Null until the upload returns, and it decides whether processCommand uploads or parses.
	 */
	private Object uploadResponse=null;
	/**
	 * Set in createRequestParams and read in handleLogUploadResponse to find the file to delete,
	 * so it must be set before the parsing pass.
	 */
	private DataRecord  dataRecord;
	
	public SyncLogUploadTask() {
		super();
		entityClassName = SyncLogUploadTask.class.getSimpleName();
		serviceName = ApplicationConstantBase.UPLOAD_USER_SYNC_LOG_FILE;
		initializeLogger();
		setIsPrior(true);
	}
	
	
    /**
     * Only a "status" of "1" deletes the local file and fires worker success. Any other status
     * fires worker failure and keeps the file. A reply that is not JSON, or has no "status" key,
     * is caught and also reported as worker failure.
     */
    private void  handleLogUploadResponse(){
    	try{
			String status = new JSONObject(uploadResponse.toString()).getString("status");
			if(status!=null && status.equals("1")){
				File file=dataRecord.getFile();
				if(file.exists()){
					file.delete();
				}	
				MLog.warn("sync log file is send to server successfully");
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}else{
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			} 
		}catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(
					this);
		}	
	}
	@Override
	protected void createRequestParams() {
		try {
			// The form sends the log file as part "filename" and the user ID read from the
			// database as part "userid". Any exception is only logged, which leaves no multipart
			// body set.
			dataRecord = (DataRecord) this.getEntityDTO();
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			String userId = new UserEntity().getUserIdFromDB();
			StringBody userIdBody = new StringBody(userId, Charset.forName("UTF-8"));
			StringBody wstoken = new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));
			multipartEntity.addPart("filename", new FileBody(dataRecord.getFile()));
			multipartEntity.addPart("userid", userIdBody);
			setMultipartRequestParameter(multipartEntity);
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/device_sync_error_logs.php");
		 } catch (Exception e) {	 
			 ApplicationUtil.loggerInfo(e); 
		}
	}
	protected void processCommand() {
		try{
			if (uploadResponse != null) {
				handleLogUploadResponse();
			} else {
				// A null upload result fires network failure. Any other result fires network
				// success, and parsing waits for the next run.
				uploadResponse = this.getUploadONServer();
				if (uploadResponse == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
		   }	
		}catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}	
	}

	@Override
	public void run() {
		this.processCommand();
	}
    /* (non-Javadoc)
	 * @see com.talbevel.app.sync.syncmanager.SyncBaseActivity#setException(java.lang.Exception)
	 */
    @Override
	public void setException(Exception e) {
		exceptionMessage = e;
	}
	/**
	 * URL is set here.
	 * 
	 * @param url
	 */
	public void setServiceURL(String url) {
		serviceURL = url;
	}
	@Override
	public void setEntityID(String id) {
		
	}
	@Override
	public Object getServiceResponse() {
		return null;
	}
	@Override
	public void setEntityTime(String entityTime) {
		
		
	}
}
