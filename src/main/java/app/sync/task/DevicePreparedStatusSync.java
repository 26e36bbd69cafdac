/*
 * Reports a user's device-prepared final status to the web service in a single pass.
 * processCommand fetches the reply, parses it into the response string with
 * parsePasswordChangeStatus, and fires internal-network success or failure through
 * SyncEventManager. No later handling call follows, unlike the two-phase tasks. getServiceResponse
 * returns the parsed string afterwards.
 */
package app.sync.task;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class DevicePreparedStatusSync extends SyncNetworkBaseActivity implements Runnable, INetworkService
{
	private String response;
	
	public DevicePreparedStatusSync() 
	{
		entityClassName = DevicePreparedStatusSync.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS;
		setIsPrior(true);
	}

	@Override
	protected void createRequestParams()
	{
		// The entity DTO must be a CourseDetail; any other type throws ClassCastException, which
		// reaches the caller because this method has no catch.
		CourseDetail courseDetail = (CourseDetail) getEntityDTO();
		Map<String, String> params = new HashMap<String, String>();
		params.put("wsfunction", ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS);
		params.put("userid", courseDetail.getSchool());
		params.put("modifiedtime", getEntityTime());
		params.put("device_prepared_final_status", courseDetail.getSummary());
		params.put("localdevicetoken", courseDetail.getExtra());
		params.put("timestamp", courseDetail.getCreatedAt()+"");
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken="
				        + ApplicationUtil.accessToken+"&moodlewsrestformat=json&wsfunction="+ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS+"&userid="+
                        courseDetail.getSchool()+"&device_prepared_final_status="+courseDetail.getSummary()+"&timemodified="+getEntityTime()
                        +"&localdevicetoken="+courseDetail.getExtra()+"&timestamp="+courseDetail.getCreatedAt());
		setInputParameters(params);
	}

	@Override
	public void setEntityID(String entityIdentifier) 
	{
		entityId = entityIdentifier;
	}

	@Override
	public void setException(Exception exception) 
	{
		exceptionMessage = exception;
	}

	public void setServiceURL(String url) 
	{
		// The leading space separates the service name from the URL when the two are joined into
		// networkSuccessMessage or networkFailedMessage.
		serviceURL = " " + url;
	}

	/**
	 * Ignores its argument, because the parsed value is already held in response; it only fires
	 * the internal success event.
	 */
	public void setServiceResponse(Object serviceResponse) 
	{
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	@Override
	public Object getServiceResponse() 
	{
		return response;
	}

	protected void processCommand() 
	{
		try 
		{
			MixedBean resultBean = getResponseFromServer();
			if(resultBean != null)
			{
				networkSuccessMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
				// response is assigned before setServiceResponse fires success, so a listener that
				// calls getServiceResponse sees the parsed value.
				response = ServiceResponseParser.getInstance().parsePasswordChangeStatus(resultBean);
				
				setServiceResponse(response);
			}
			else
			{
				networkFailedMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			}
		} 
		catch (Exception e) 
		{
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
		}

	}

	@Override
	public void run() {
		processCommand();
	}
}
