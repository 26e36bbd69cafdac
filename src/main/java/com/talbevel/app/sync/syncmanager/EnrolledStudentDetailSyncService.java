/*
 * Fetches the current user's enrolled-student list from the web service page by page, saves each
 * page locally, then reports the outcome through SyncEventManager. createRequestParams reads this
 * service's stored checksum value from the checksum_users table and sends it as maxtimestamp,
 * along with the current offset, in both a parameter map and a full URL. run calls processCommand,
 * which runs syncEnrolledStudents and passes its boolean to notifySyncResult. Paging state lives
 * in the inherited offset and totalRecords fields. After a partial page they are stored with
 * setOffset and setTotalRecords, and setInput is called before the next page is requested.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.StudentPage;
import com.talbevel.app.entities.InviteStudentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnrolledStudentDetailSyncService extends PageModuleBaseActivity
		implements Runnable, INetworkService
{

	/**
	 * Holds the latest raw reply, overwritten on each pass of the paging loop.
	 */
	private MixedBean	serverResponse	= null;

	/**
	 * Starts at "0", so a first sync with no stored checksum row still sends maxtimestamp=0 and
	 * passes the non-empty check in createRequestParams.
	 */
	private String		lastMaxTimestamp= "0";

	public EnrolledStudentDetailSyncService() {

		new ArrayList<HashMap<String, String>>();
		entityClassName = EnrolledStudentDetailSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE;
		initializeLogger();
		setIsPrior(true);
	}

	private void processCommand()
	{
		boolean syncresult = syncEnrolledStudents();
		notifySyncResult(syncresult);

	}

	@Override
	protected void createRequestParams()
	{
		// Selects the checksum row stored for this user and this service name.
		String condtion = "user_id='"+ ApplicationUtil.userId+"' and service_name='"+ ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE+"'";
		ArrayList<ArrayList<String>> value = ApplicationUtil.getInstance().uploadListFromDB("checksum_users",new String[]{"checksum_value"},condtion, getContext());
		if (value != null && !value.isEmpty())
		{
			// If several rows match, the value of the last row is the one kept.
			for (int k = 0; k < value.size(); k++)
			{
				lastMaxTimestamp = value.get(k).get(0);
				SyncAlertLogger.debug("enrolled student sync ", "enrolled student details lastmaxtimestamp is---->" + lastMaxTimestamp);
			}
		}
		else
		{
			SyncAlertLogger.debug("enrolled student sync", "enrolled student details lastmaxtimestamp is in else---->" );
		}
		// When the stored checksum value is null or empty, this call sets neither the parameter
		// map nor the URL.
		if (lastMaxTimestamp != null && !lastMaxTimestamp.isEmpty()) {
			Map<String, String> inputParameters = new HashMap<String, String>();
			inputParameters.put("wsfunction", ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE);
			inputParameters.put("userid", lgnDTO.getUserId());
			inputParameters.put("wstoken", ApplicationUtil.accessToken);
			inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
			inputParameters.put("timestamp", lgnDTO.getTimestamp() + "");
			inputParameters.put("maxtimestamp", lastMaxTimestamp);
			inputParameters.put("client_received", getOffset() + "");
			setServiceURL(ApplicationConstantBase.SERVICE_URL +
					"/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE +
					"&wstoken=" + ApplicationUtil.accessToken +
					"&userid=" + ApplicationUtil.userId +
					"&timestamp=" + lgnDTO.getTimestamp() +
					"&maxtimestamp=" + lastMaxTimestamp +
					"&client_received=" + getOffset() +
					"&localdevicetoken=" + lgnDTO.getLocalDeviceToken() +
					"&moodlewsrestformat=json");

			setInputParameters(inputParameters);
		}
	}

	protected void notifySyncResult(boolean result)
	{

		if (result)
		{
			logger.info("topic blocks to download starts process command called");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);

		}
		else
		{
			logger.info("topic blocks to download starts process command failed called");
			SyncEventManager.getInstance().fireEventNetworkFailed(this);

		}
	}

	public boolean syncEnrolledStudents()
	{
		// flagtopic stays true unless an exception is caught; chkdwnload holds the result of the
		// last save and is returned only when the loop exits without an earlier return.
		boolean  flagtopic = true, chkdwnload = false;
		Map<String, String> inputParameters = getInputParameters();
		// Without input parameters the method returns true and contacts no server.
		if ((inputParameters != null) && !getInputParameters().equals(""))
		{
			try
			{
				// If offset already equals or passes totalRecords on entry, nothing is requested
				// and false is returned from chkdwnload.
				while (offset < totalRecords)
				{
					serverResponse = getResponseFromServer();
					// A null reply only records the failure message here; the token and connection
					// check and the parser decide the outcome.
					if (serverResponse == null)
					{

						networkFailedMessage = ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE + serviceURL;

					}
					else
					{
						networkSuccessMessage = ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE + serviceURL;
					}

					// With no token or no connection, the sync fails unless every record is
					// already counted; then continue re-tests the loop condition, which is false
					// because offset equals totalRecords.
					if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("")
							|| !ApplicationUtil.checkInternetConn(context))
					{
						if (totalRecords != offset)
						{
							return false;
						}
						continue;
					}

					StudentPage[] topicDetail = ServiceResponseParser.getInstance().parseEnrolledStudents(serverResponse, getContext());

					if (topicDetail != null)
					{
						if (topicDetail[0].getToken().trim().equals("success"))
						{
							String cursor = topicDetail[0].getCursor();
							if (cursor != null && !cursor.isEmpty())
							{
								// When present, the cursor replaces totalRecords with the total
								// reported by the server.
								totalRecords = Integer.parseInt(cursor);
							}

							// Example: offset 0, cursor "120" and a page of 50 students give
							// offset 50; since 50 is below 120, another page is requested.
							offset = offset + (long) topicDetail[0].getStudents().size();

							if (totalRecords > 0)
							{

								InviteStudentEntity inviteStudentEntity = new InviteStudentEntity();
								 chkdwnload = inviteStudentEntity.saveEnrolledStudentList(topicDetail[0],context);

								// Reaching or passing the total ends the sync as successful,
								// whatever the last save returned.
								if (totalRecords == offset || offset > totalRecords)
								{
									return flagtopic;
								}
								else
								{
									// Stores the paging state and fetches the next page through a
									// nested call; afterwards the loop tests offset against
									// totalRecords as they then stand.
									setOffset(offset);
									setTotalRecords(totalRecords);
									setInput();
									syncEnrolledStudents();

								}

							}
							else
							{
								// A total of zero or less means there is nothing to save, which
								// counts as success.
								SyncAlertLogger.debug("topic blocks content sync ", "topic blocks list  have Blank Value");
								return flagtopic;
							}
						}
						else
						{
							// A non-success reply with cursor "0" means there is nothing to sync.
							// Any other non-success reply fails the sync.
							if (topicDetail[0].getCursor() !=null && topicDetail[0].getCursor().equals("0"))
							{
								// A total of -1 keeps offset < totalRecords false for any
								// non-negative offset.
								totalRecords = -1;
								return flagtopic;
							}
							return false;
						}

					}
					else
					{
						// The parser returned nothing, so the sync fails.
						return false;
					}

				}
				return chkdwnload;

			}
			catch (Exception e)
			{
				// On any exception the method records it and the failure message, then returns
				// false.
				flagtopic = false;
				exceptionMessage = e;

				networkFailedMessage = ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE + serviceURL;
			}

			return flagtopic;

		}
		else
		{
			return flagtopic;
		}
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

	@Override
	public void run()
	{
		processCommand();

	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceURL(String url)
	{
		// Stores the URL as given, without the leading space that the other services in this
		// package add.
		serviceURL = url;
	}
}
