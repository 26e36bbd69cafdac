/*
 * Asks the server to delete one activity, identified by the course module id held as the entity
 * DTO. On success it starts the checksum service that follows deletions. processCommand fetches
 * the reply and judges it in the same pass. A status of "1" stores the reply, which reports worker
 * success, and then starts DeleteContentChecksumService; any other reply reports worker failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AssignmentQuizDeleteSyncService extends SyncBaseActivity implements Runnable {

	private String activityId;
	
	public AssignmentQuizDeleteSyncService() {
		this.entityClassName = AssignmentQuizDeleteSyncService.class.getSimpleName();
		this.serviceName = "talbevel_mod_delete_activity";
	}
	
	@Override
	protected void createRequestParams() {
		// The entity DTO must be a String holding the cmid; any other type throws
		// ClassCastException here.
		activityId = (String) getEntityDTO();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("wsfunction", "talbevel_mod_delete_activity");
		requestParams.put("cmid", activityId);
		this.setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?" +
				"moodlewsrestformat=json&" +
				"wsfunction=talbevel_mod_delete_activity" +
				"&wstoken=" + ApplicationUtil.accessToken +
				"&cmid=" + activityId);
		this.setInputParameters(requestParams);
	}
	
	@Override
	public Object getServiceResponse() {
		// Returns whatever setServiceResponse last stored.
		return this.serviceResponse;
	}

	protected void processCommand() {
		try {
			MixedBean mixBean = getResponseFromServer();
			if(mixBean != null){
				JSONObject jsonObj = new JSONObject(mixBean.getResponseData().toString());
				// A missing status key gives "", which, like any value other than "1", fails the
				// worker.
				String status = jsonObj.has("status") ? jsonObj.getString("status") : "";
				if(status != null && status.equalsIgnoreCase("1")){
					this.networkSuccessMessage = "talbevel_mod_delete_activity" + this.serviceURL;
					// setServiceResponse fires worker succeeded, so success is reported before the
					// checksum service is started.
					this.setServiceResponse(mixBean.getResponseData());
					this.triggerChecksumService(context);
				}else{
					this.networkFailedMessage = "talbevel_mod_delete_activity" + this.serviceURL;
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			}else{
				this.networkFailedMessage = "talbevel_mod_delete_activity" + this.serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		}catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			this.exceptionMessage = e;
			this.networkFailedMessage = "talbevel_mod_delete_activity" + this.serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}
	
	
	/* trigger DeleteContentChecksumService after getting the response */
	private void triggerChecksumService(Context context){
		// Before the new service is started, it gets its own name added to its service-name list,
		// the current context and its input.
		INetworkService checksumNetworkService = SyncManager.getInstance().createService(DeleteContentChecksumService.class);
		if(null != checksumNetworkService){
			CopyOnWriteArrayList<String> serviceList = checksumNetworkService.getTotalServiceNameList();
			serviceList.add(checksumNetworkService.getServiceName());
			checksumNetworkService.setTotalServiceNameList(serviceList);
			checksumNetworkService.setContext(context);
			checksumNetworkService.setInput();
		}
		SyncEventManager.getInstance().fireEventStartNetwork(checksumNetworkService);
	}
	

	@Override
	public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

	@Override
	public void run() {
		processCommand();
	}

	public void setServiceURL(String url) {
		// The leading space separates the function name from the URL in the success and failure
		// messages, which put "talbevel_mod_delete_activity" directly in front of serviceURL.
		this.serviceURL = " " +url;
	} 

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	} 
	
	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

}
