/*
 * Fetches the deleted participants of one course since a given time and hands the parsed result to
 * subscribers. The request sends the course id, plus the entity time as lastdeletedtimestamp. The
 * reply is parsed into a ModuleList and an internal-network success is fired; a null reply or an
 * exception fires an internal-network failure instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ModuleList;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

public class DeleteParticipantDetailService extends SyncNetworkBaseActivity
    implements Runnable, INetworkService {
  /**
   * The parsed ModuleList is assigned before success is fired, so getServiceResponse returns it to
   * the subscriber handling that event.
   */
  private ModuleList serviceResponse;

  public DeleteParticipantDetailService() {
    serviceName = ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL;
  }

  @Override
  protected void createRequestParams() {
    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("wsfunction", ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL);
    parameters.put("courseid", entityId);
    parameters.put("lastdeletedtimestamp", getEntityTime());
    parameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());

    parameters.put("timestamp", lgnDTO.getTimestamp() + "");

    String urlString = ApplicationConstantBase.SERVICE_URL
            + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
            + "&moodlewsrestformat=json&wsfunction=" + ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL
            + "&courseid=" + entityId + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
            + "&timestamp=" + lgnDTO.getTimestamp() + "&lastdeletedtimestamp=" + getEntityTime();
    setServiceURL(urlString);
    setInputParameters(parameters);
  }

  @Override
  public Object getServiceResponse() {
    return serviceResponse;
  }

  protected void processCommand() {
    try {

      MixedBean bean = getResponseFromServer();
      if (bean != null) {
        networkSuccessMessage = ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL + serviceURL;
          // The field must be assigned first because setServiceResponse does not store its
          // argument; it only fires the success event.
          serviceResponse = ServiceResponseParser.getInstance().parseDeletedParticipantSync(bean);
          setServiceResponse(serviceResponse);
      } else {
          networkFailedMessage = ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL + serviceURL;
        SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
      }
    } catch (Exception exp) {
      exceptionMessage = exp;
      SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
      networkFailedMessage = ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL + serviceURL;
    }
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
  public void setException(Exception Exception) {
    exceptionMessage = Exception;
  }

  /**
   * Fires the internal success event for this service; the argument is not kept.
   */
  public void setServiceResponse(Object response) {
    SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
  }

  public void setServiceURL(String url) {
    // Stores the URL with a leading space, so messages built as a name followed by serviceURL show
    // a gap between the two.
    serviceURL = " " + url;
  }
}
