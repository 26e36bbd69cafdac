/*
 * Downloads the event list page by page, saves each page through DBAdapter, and records the page's
 * max date as this service's checksum in checksum_users. createRequestParams picks which user the
 * request is for and sends getEntityTime() as lasttimemodified. run calls processCommand, which
 * runs syncEventList and passes its boolean to notifySyncResult, and that fires a succeed or
 * network-failed event. Paging uses the inherited offset and totalRecords fields. Each further
 * page is fetched by a nested syncEventList call after setOffset, setTotalRecords and setInput.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This service is use to download the event reponse parsing all detail
 */
public class EventListSyncService extends PageModuleBaseActivity implements
		Runnable
{

	/**
	 * Latest raw reply from the server, replaced on each request.
	 */
	private MixedBean	serverResponse	= null;

	public EventListSyncService() {
		entityClassName = EventListSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_EVENT_DETAIL;
		initializeLogger();
	}

	/**
	 * This method is use to create the request params of event web service
	 */
	@Override
	protected void createRequestParams()
	{
		Map<String, String> inputParameterejss = new HashMap<String, String>();

		inputParameterejss.put("wsfunction",
				ApplicationConstantBase.GET_EVENT_DETAIL);
		String studentUserId;
		// When checkApplicationDifferenceKey returns 3 and memberUserId is non-empty and not "1",
		// the request is made for memberUserId; otherwise ApplicationUtil.userId is used.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3
				&& ApplicationUtil.memberUserId
				.isEmpty() == false
				&& !ApplicationUtil.memberUserId.equals("1"))
		{
			studentUserId = ApplicationUtil.memberUserId;
			inputParameterejss.put("userid", studentUserId);
		}
		else
		{
			studentUserId = ApplicationUtil.userId;
			inputParameterejss.put("userid", studentUserId);
		}

		inputParameterejss.put("lasttimemodified", getEntityTime());
		inputParameterejss.put("wsmelimuserviceversion", "v2");
		inputParameterejss.put("client_received", "" + getOffset());
		inputParameterejss.put("localdevicetoken", "" + lgnDTO.getLocalDeviceToken());
		inputParameterejss.put("timestamp", "" + lgnDTO.getTimestamp());

		// This repeats the test above, so the URL carries the same user id as the parameter map.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3
				&& ApplicationUtil.memberUserId
				.isEmpty() == false
				&& !ApplicationUtil.memberUserId.equals("1"))
		{
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wsfunction="
					+ ApplicationConstantBase.GET_EVENT_DETAIL + "&wstoken="
					+ ApplicationUtil.accessToken + "&userid="
					+ ApplicationUtil.memberUserId + "&lasttimemodified=" +
					getEntityTime() + "&timestamp=" + lgnDTO.getTimestamp()
					+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
					+ "&client_received=" + getOffset()
					+ "&moodlewsrestformat=json"
					+ "&wsmelimuserviceversion=v2");
		}
		else
		{

			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wsfunction="
					+ ApplicationConstantBase.GET_EVENT_DETAIL + "&wstoken="
					+ ApplicationUtil.accessToken + "&userid="
					+ ApplicationUtil.userId + "&lasttimemodified=" +
					getEntityTime() + "&timestamp=" + lgnDTO.getTimestamp()
								+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
								+ "&client_received=" + getOffset()
								+ "&moodlewsrestformat=json"
								+ "&wsmelimuserviceversion=v2");
					}

		setInputParameters(inputParameterejss);

	}

	@Override
	public Object getServiceResponse()
	{
		return null;
	}

	@Override
	public void setServiceResponse(Object serviceResponse)
	{

	}

	/**
	 * this method use to notify the result of the event service
	 */
	protected void notifySyncResult(boolean result)
	{
		if (result)
		{
			logger.info("event list to download starts process command called");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);

		}
		else
		{
			logger.info("event list to download starts process command failed called");
			SyncEventManager.getInstance().fireEventNetworkFailed(this);

		}
	}

	/**
	 * this method use to get the event response values from server event values using independent page download and to save the data in db
	 */
	public boolean syncEventList()
	{

		  // flag stays false and is what gets returned on a mid-sync loss of token or connection
		  // and after an exception; query holds the result of the last saveEventList.
		  boolean flag = false, query = false;

		try
		{
			// If offset is already at or past totalRecords, no request is made and query, still
			// false, is returned.
			while (offset < totalRecords)
			{
				serverResponse = getResponseFromServer();
				if (serverResponse == null)
				{

					networkFailedMessage = ApplicationConstantBase.GET_EVENT_DETAIL + serviceURL;

				}
				else
				{
					networkSuccessMessage = ApplicationConstantBase.GET_EVENT_DETAIL + serviceURL;
				}

				// With no token or no connection the sync fails unless offset equals totalRecords;
				// in that case break leads to returning query.
				if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("")
						|| !ApplicationUtil.checkInternetConn(context))
				{
					if (totalRecords != offset)
					{
						return flag;
					}
					break;
				}
				EventListArraySerializedDTO[] forumDetail = ServiceResponseParser
						.getInstance().parseEventList(serverResponse);

				// A null or empty parse is only logged and then falls through to return true
				// below.
				if (forumDetail == null || forumDetail.length <= 0)
				{

					SyncAlertLogger.debug("course content sync ","event response details list is empty--------");
				}
				else
				{
					// A page is accepted only when its status is success and the local checksum
					// matches the server checksum. Otherwise a total count of 0 ends the sync as
					// successful, and any other count ends the sync as failed.
					if (forumDetail == null ||
							!(forumDetail[0].getStatus().trim().equals("success")
									&& forumDetail[0].getServerDataLocalChecksum() != null
									&& forumDetail[0].getServerDataLocalChecksum().
											trim().equals(forumDetail[0].getServerChecksum())))
					{
						if (forumDetail[0] != null && forumDetail[0].getTotalcount() == 0)
						{
							// A total of -1 stops the while condition for any non-negative offset.
							totalRecords = -1;
							return true;
						}
						return false;

					}

					// Example: totalcount 30, offset 0 and a page of 10 events give offset 10.
					totalRecords = forumDetail[0].getTotalcount();
					offset = offset + (long) forumDetail[0].getData().size();
					if (totalRecords > 0)
					{

						DBAdapter dbAdapter = DBAdapter.getInstance(context);
						query = dbAdapter.saveEventList(forumDetail[0],
								context, ApplicationConstantBase.isRegularSyc);
						// A failed save ends the sync before the checksum is written, so the
						// stored max date advances only for saved pages.
						if (!query)
						{
							return query;
						}
						String maxUpTime = forumDetail[0].getMaxdate();

						// The existing checksum row is looked up by service name alone, while the
						// row written also carries user_id.
						String whereParams = "service_name = '" + ApplicationConstantBase.GET_EVENT_DETAIL + "'";

						ArrayList<ArrayList<String>> value = ApplicationUtil
								.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, whereParams, context);

						ContentValues cv = new ContentValues();
						cv.put("service_name",
								ApplicationConstantBase.GET_EVENT_DETAIL);
						cv.put("user_id", ApplicationUtil.userId);
						cv.put("checksum_value", maxUpTime);
						cv.put("status", "1");

						// Updates the row if one exists, otherwise inserts a new one.
						if (value != null && !value.isEmpty())
						{
							ApplicationUtil.getInstance().updateDataInDB("checksum_users", cv, context, whereParams, null);
							SyncAlertLogger.debug("event list","event response details  checksum is in update course---->" + maxUpTime);
						}
						else
						{
							ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, cv, context);
							SyncAlertLogger.debug("event list","event response details  checksum is in save course---->" + maxUpTime);

						}

						// This holds only while offset is below totalRecords and the page brought
						// events. The nested call fetches the next page, and continue checks the loop again.
						if (totalRecords != offset && totalRecords != offset && offset <= totalRecords
								&& !forumDetail[0].getData().isEmpty())
						{

							// Stores the paging state and fetches the next page through a nested
							// call; a failed nested page fails the whole sync.
							setOffset(offset);
							setTotalRecords(totalRecords);
							setInput();
							if (!syncEventList())
							{
								return false;
							}
							continue;
						}
						else
						{
							// Reached when every record is counted or the page held no events.
							return true;
						}

					}
					else
					{
						// A total of zero or less after passing the status check is only logged,
						// then true is returned below.
						SyncAlertLogger.debug("event content sync ", "event list  have Blank Value");
					}
				}
				// Any pass that does not return earlier ends here with true, so the loop body runs
				// at most once per call level.
				return true;

			}
			return query;

		}
		catch (Exception e)
		{
			// The exception and failure message are recorded, and flag (false) is returned.
			exceptionMessage = e;

			networkFailedMessage = ApplicationConstantBase.GET_EVENT_DETAIL + serviceURL;
		}

		return flag;
	}

	/**
	 * this method process the command response for notifying the result to the user
	 */
	protected void processCommand()
	{
		boolean syncResult = syncEventList();
		notifySyncResult(syncResult);

	}

	@Override
	public void run()
	{
		processCommand();
	}

	@Override
	public void setEntityID(String entityId)
	{
		this.entityId = entityId;

	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceURL(String url)
	{
		// A space is prefixed to the URL, so the success and failure messages built from
		// serviceURL contain it.
		serviceURL = " " + url;
	}

}
