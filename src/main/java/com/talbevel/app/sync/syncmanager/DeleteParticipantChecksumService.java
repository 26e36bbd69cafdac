/*
 * Synchronises deleted course participants in two stages. The first processCommand call reads the
 * saved checksum pair for the course from checksum_users, sends it to the server and caches the
 * reply. A later call parses that reply into checksumItems and starts one
 * DeleteParticipantDetailService per returned record. As each detail service reports back through
 * the internal-network callbacks, its record is flagged, a matching reply removes the deleted
 * participants and stores the new checksum, and the worker succeeds once every record is flagged.
 * The instance stays registered as an internal network subscriber until it reports success or
 * failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.ContentItem3;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ModuleList;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteParticipantChecksumService extends SyncBaseActivity
    implements Runnable, ISyncInternalNetworkSubscriber {
  /**
   * Records parsed from the checksum reply, shared by the parser step and both callbacks: getText1
   * holds the entity id, getText5 the last deletion time, and getText9 is set to "true" once the
   * detail call for that id has answered.
   */
  ArrayList<DataRecord> checksumItems = new ArrayList<DataRecord>();
  /**
   * Server reply from the first processCommand call; while it is null processCommand fetches, and
   * once it is set processCommand parses instead.
   */
  private Object cachedResponse = null;

  public DeleteParticipantChecksumService() {
    entityClassName = DeleteParticipantChecksumService.class.getSimpleName();
    serviceName = ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM;
    // Registers before any request is made so detail-service callbacks reach this instance; each
    // finishing path removes the registration again.
    SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
    initializeLogger();
  }

  /**
   * Returns true only when every record carries text9 "true" and stops at the first unflagged
   * record; an empty list returns false, so a worker with no records never succeeds through this
   * check.
   */
  private boolean allItemsReceived() {
    boolean allReceived = false;
    for (int counter = 0; counter < checksumItems.size(); counter++) {
      DataRecord item1 = checksumItems.get(counter);
      if (item1.getText9() != null && item1.getText9().equals("true"))
        allReceived = true;
      else {
        allReceived = false;
        break;
      }
    }

    return allReceived;
  }

  /**
   * Flags the first record whose text1 equals the service's entity id and returns its index, or -1
   * when no record matches; a record that is already flagged is matched and returned again.
   */
  private int markItemReceived(INetworkService item) {
    int counter = 0;
    for (counter = 0; counter < checksumItems.size(); counter++) {
      DataRecord item1 = checksumItems.get(counter);
      if (item.getEntityId().equals(item1.getText1())) {
        checksumItems.get(counter).setText9("true");
        return counter;
      }
    }
    return -1;
  }

  @Override
  protected void createRequestParams() {

    String dataString = buildDataString();
    if (null != dataString && !dataString.isEmpty()) {
      Map<String, String> parameters = new HashMap<String, String>();
      parameters.put("wsfunction", ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM);
      parameters.put("data", dataString);
      parameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
      parameters.put("timestamp", lgnDTO.getTimestamp() + "");

      // The URL repeats the parameter map, but here the function, data, token and timestamp values
      // are wrapped in single quotes.
      String urlString = ApplicationConstantBase.SERVICE_URL
              + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
              + "&moodlewsrestformat=json&wsfunction='" + ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM
              + "'&data='" + dataString + "'&localdevicetoken='" + lgnDTO.getLocalDeviceToken()
              + "'&timestamp='" + lgnDTO.getTimestamp() + "'";
      setServiceURL(urlString);
      setInputParameters(parameters);
    }
  }

  /**
   * Builds the data value as "entityId,second,first" from a saved checksum "first||second". For
   * saved value "abc||123" and entity 42 the string is "42,123,abc|||" before trimming and
   * "42,123,abc" after; with no saved row both parts stay "0", giving "42,0,0".
   */
  public String buildDataString() {
    String dataString = "";

    // checksum_value is string with this format $checksum1||$checksum2
    String[] columnNamesToBeFetched = new String[] {"checksum_value"};
    String each = "0";
    String each2 = "0";
    ArrayList<ArrayList<String>> lst =
        ApplicationUtil.getInstance()
            .uploadListFromDB(
                "checksum_users",
                columnNamesToBeFetched,
                "service_name='"
                    + ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM
                    + "' and course_id="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId())),
            context);

    if (lst != null && !lst.isEmpty()) {
      // Rows without "||" are ignored, and when several rows match, the last row containing "||"
      // supplies the values.
      for (int noOfPlatforms = 0; noOfPlatforms < lst.size(); noOfPlatforms++) {
        String rowValue = lst.get(noOfPlatforms).get(0);
        if (rowValue.contains("||")) {
           // The -1 limit keeps trailing empty parts, so "abc||" yields "abc" and an empty second
           // part rather than a one-element array.
           String[] checksumsNDAt = rowValue.split("\\|\\|", -1);
           each = checksumsNDAt[0];
           each2 = checksumsNDAt[1];
        }
      }

    } else {
        printLog.debug("delete participant","user delete participant checksum value is in else---->");
    }

    dataString = getEntityId() + ","+each2 + "," + each + "|||";
    printLog.debug("delete participant","user delete participant dataString is===>  " + dataString);
    // Strips the trailing "|||" separator; the length check only guards the substring call.
    if (null != dataString && dataString.length() > 3) {
      dataString = dataString.substring(0, dataString.length() - 3);
    }

    return dataString;
  }

  /**
   * Parses the cached reply and handles each record. A record with id "-1" (logged as not existing
   * on the server) finishes the worker; any other record gets a detail service started for its id
   * and timestamp. Any exception stores the failure details and is rethrown to processCommand.
   */
  public void processParticipantItems() throws Exception {
    String itemID = null;
    String itemTime = null;

    try {
      checksumItems =
          ServiceResponseParser.getInstance()
                  .parseDeletedParticipantList((MixedBean) cachedResponse);

      if (null != checksumItems && !checksumItems.isEmpty()) {
        for (int counter = 0; counter < checksumItems.size(); counter++) {
          itemID = checksumItems.get(counter).getText1();
          if (null != itemID && itemID.equals("-1")) {
            printLog.debug("course participant sync ","user deleted not exist on server");
            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
          } else {
            itemTime = checksumItems.get(counter).getText5();
            INetworkService networkItem = null;
            try {
              // The detail service receives the record's id as its entity id and text5 as its
              // entity time, which it sends as lastdeletedtimestamp.
              networkItem =
                  SyncManager.getInstance().createService(DeleteParticipantDetailService.class);
              if (networkItem != null) {
                networkItem.setEntityID(itemID);
                networkItem.setEntityTime(itemTime);
                networkItem.setContext(getContext());
                networkItem.setInput();
              }
              SyncEventManager.getInstance().fireEventStartInternalNetwork(networkItem);

            } catch (Exception e) {
              exceptionMessage = e;
              networkFailedMessage = serviceName + serviceURL;
              throw e;
            }
          }
        }
      } else {
        // A null or empty parse result means no detail calls are needed, so the worker finishes
        // successfully at once.
        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
      }
    } catch (Exception e) {
      exceptionMessage = e;
      networkFailedMessage = serviceName + serviceURL;
      throw e;
    }
  }

  /**
   * A failed detail call still flags its record as answered, so the worker can finish; whichever
   * answer comes last, failed or not, lets allItemsReceived succeed. Calls from other services are
   * ignored. The method is synchronized with internalNetworkSucceed, so flagging and the
   * all-received check never interleave.
   */
  @Override
  public synchronized void internalNetworkFailed(INetworkService networkServiceObject) {
    try {

      if (networkServiceObject.getServiceName() != null
          && networkServiceObject
              .getServiceName()
              .equals(ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL)) {
        networkFailedMessage = networkServiceObject.getServiceName() + networkServiceObject.getServiceURL();
        markItemReceived(networkServiceObject);
        if (allItemsReceived()) {
          SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
          SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        }
      }
    } catch (Exception e) {
      // Any exception while handling a failure ends the worker as failed and unsubscribes it.
      networkFailedMessage = networkServiceObject.getServiceName() + networkServiceObject.getServiceURL();
      SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
      SyncEventManager.getInstance().fireEventWorkerFailed(this);
    }
  }

  /**
   * Handles a finished detail call: flags its record, applies the deletions when the reply
   * matches, stores the new checksum, and completes the worker once all records are flagged.
   */
  @Override
  public synchronized void internalNetworkSucceed(INetworkService networkServiceObject) {
    try {
      if (networkServiceObject.getServiceName() != null
          && networkServiceObject
              .getServiceName()
              .equals(ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL)) {

        ModuleList os1 = (ModuleList) networkServiceObject.getServiceResponse();

        {
          if (checksumItems != null && checksumItems.size() > 0) {
            int idx = markItemReceived(networkServiceObject);
            if (idx > -1) {
              DataRecord item1 = checksumItems.get(idx);
              String currentItemId = item1.getText1();
              // The reply is applied only when its id is "success", its image URL equals its
              // subtitle, and its first item's URL equals this record's id; otherwise the record
              // is still flagged but nothing is deleted or saved. An empty item list throws and is
              // handled by the catch below.
              if (os1 != null
                  && os1.getId().trim().equals("success")
                  && os1.getImageUrl() != null
                  && os1.getImageUrl().equals(os1.getSubtitle())
                  && ((ContentItem3) os1.getItems().get(0)).getUrl().equals(currentItemId)) {
                  printLog.debug("course content sync ","user deleted participant details there is same saved checksum is----> " + os1.getSubtitle() + "serverchecksum is--->"+ os1.getImageUrl());
                if (DBAdapter.getInstance(context).removeDeletedParticipants(os1,context)
                ) {
                  // Save local checksum value in DB
                  String checksum = os1.getSubtitle() + "||" + os1.getTitle();
                  // The stored pair "subtitle||title" is what buildDataString later splits into
                  // its first and second parts.
                  ContentValues cv = new ContentValues();
                  cv.put("service_name", ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM);
                  cv.put("user_id", ApplicationUtil.userId);
                  cv.put("checksum_value", checksum);
                  cv.put("status", "1");
                  cv.put("course_id", networkServiceObject.getEntityId());
                  printLog.debug("course content sync ","user delete participant details local checksum updated value is---->" +os1.getImageUrl());
                  // Looks up an existing row for this course, so the checksum is updated in place
                  // instead of being inserted a second time.
                  ArrayList<ArrayList<String>> save_query = ApplicationUtil.getInstance().uploadListFromDB("checksum_users"
                          , new String[]{"checksum_value"},
                          "service_name='"
                                  + ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM
                                  + "' and course_id="
                                  + DatabaseUtils.sqlEscapeString(String.valueOf(networkServiceObject.getEntityId())), context);
                  //If exists for the same course then update
                  if (save_query != null && !save_query.isEmpty()) {
                    ApplicationUtil.getInstance().updateDataInDB("checksum_users", cv, context,
                            "service_name='"
                                    + ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM
                                    + "' and course_id="
                                    + DatabaseUtils.sqlEscapeString(String.valueOf(networkServiceObject.getEntityId())), null);
                    printLog.debug("course content sync ","user delete participant details  checksum is in update course");
                  } else {
                    ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, cv, context);
                    printLog.debug("course content sync ","user delete participant details  checksum is in save course");
                  }
                  // The success message uses the deleted-item checksum constant, followed by the
                  // stored pair.
                  workerSuccessMessage = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM
                  + " " + checksum;
                }
              }
              if (allItemsReceived()) {
              SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
              SyncEventManager.getInstance().fireEventWorkerSucceed(this);
              } else {
                  printLog.debug("delete participant sync detail sync ","else network succeed");
              }
            } else if (idx == -1) {
                // A reply whose entity id matches no record fails the whole worker.
                MLog.warn("delete participant response detail received index is -1 so marking it failed");
              SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
              SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
          }
        }
      }
    } catch (Exception e) {
      // Errors while applying a reply are reported through the event manager as a failure of that
      // detail service, rather than ending this worker directly.
      networkFailedMessage = networkServiceObject.getServiceName() + networkServiceObject.getServiceURL();
      exceptionMessage = e;
      SyncEventManager.getInstance().fireEventInternalNetworkFailed(networkServiceObject);
    }
  }

  /**
   * Works in two calls: with no cached reply it fetches one and fires network success or failure;
   * with a cached reply it processes the records. Empty input parameters skip the request and
   * finish the worker successfully. Any exception, including one rethrown from
   * processParticipantItems, is reported as a network failure.
   */
  protected void processCommand() {
    try {
      if (cachedResponse != null) {
        processParticipantItems();
      } else {
        if (getInputParameters() != null && !getInputParameters().equals("")) {
          cachedResponse = getResponseFromServer();
          if (cachedResponse == null) {
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
          } else {
            networkSuccessMessage = serviceName + "==" + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkSucceed(this);
          }
        } else {
          networkSuccessMessage = serviceName + "==" + serviceURL;
          SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        }
      }

    } catch (Exception e) {
      exceptionMessage = e;
      networkFailedMessage = serviceName + serviceURL;
      SyncEventManager.getInstance().fireEventNetworkFailed(this);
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
  public void setException(Exception e) {
    exceptionMessage = e;
  }

  public void setServiceURL(String url) {
    serviceURL = url;
  }

  @Override
  public void startInternalNetworkHit(INetworkService networkServiceObject) {
    // Only detail-service hits are passed to the queue manager; other services are ignored.
    if (networkServiceObject.getServiceName() != null
        && networkServiceObject
            .getServiceName()
            .equals(ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL)) {
      SyncQueueManager.getInstance().startInternalNetworkHit(networkServiceObject);
    }
  }

  @Override
  public Object getServiceResponse() {
    // Results are reported through events and the checksum table rather than through this method,
    // which returns null.
    return null;
  }

  @Override
  public void updateFileProgress(INetworkService networkServiceObject, boolean bytesWritten) {}
}
