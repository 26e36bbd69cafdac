/*
 * Submits one conference poll choice to the server and, when the server accepts it, records the
 * submission in the local conference_poll_submissions table. createRequestParams builds the
 * request from a ConferencePollDTO. processCommand works in two passes: the first call fetches and
 * stores the reply and fires a network event, and a later call, finding the stored reply, runs
 * handleResponse. handleResponse checks the integer status and upserts the row inside a database
 * transaction before it fires the worker success or failure event.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

@SuppressWarnings( "unused" )
public class ConferencePollSubmissionSyncService extends SyncBaseActivity implements Runnable
{
	/**
	 * Holds the raw MixedBean reply; null means the server has not been contacted yet, which
	 * selects the fetch branch in processCommand.
	 */
	private Object response=null;
	ConferencePollDTO pollDTO;
	public ConferencePollSubmissionSyncService()
	{	
		new ArrayList<String>();
		pollDTO=null;
		entityClassName = ConferencePollSubmissionSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_confrence_pooling_submission";
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	protected void createRequestParams()
	{
		pollDTO = (ConferencePollDTO) getEntityDTO();


		printLog.debug("forum list detail","data check forum list is--> "+ dataString);

		Map<String,String> fields = new HashMap<String, String>();
		fields.put("wsfunction", "local_melimucourse_confrence_pooling_submission");
		// The DTO fields carry the submission data: poll status holds the event id, poll id holds
		// the choice id and poll owner holds the option id.
		fields.put("event_id",pollDTO.getPollStatus());
		fields.put("choice_id", pollDTO.getPollId());
		fields.put("option_id", pollDTO.getPollOwner());
		fields.put("userid",ApplicationUtil.userId);

		

		serviceURL =ApplicationConstantBase.SERVICE_URL+
				"/webservice/rest/server.php?wstoken="+ApplicationUtil.accessToken+
				"&moodlewsrestformat=json"
				+"&wsfunction=local_melimucourse_confrence_pooling_submission"
				+"&event_id="+pollDTO.getPollStatus()
				+"&choice_id="+pollDTO.getPollId()
				+"&option_id="+pollDTO.getPollOwner()
				+"&userid="+ApplicationUtil.userId;

		setInputParameters(fields);
	}

	@Override
	public Object getServiceResponse()
	{
		return serviceResponse;
	}

	protected void processCommand()
	{

		try
		{
			// handle service response if already available
			// instead of hit on server.
			if (response != null)
				handleResponse();
			else
			{
				// With no input parameters, the worker reports success without making any request.
				if (getInputParameters() == null || getInputParameters().equals("")) {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} else {
					// Invoke the service hit from super class
					response = getResponseFromServer();
					if (response == null)
					{
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}
					else
					{
						networkSuccessMessage = serviceName + "==" + serviceURL;
						// Only the network event is fired here; the reply is parsed on the next
						// processCommand call.
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}
				}
			}
		}
		catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void setException(Exception exp){
	
	}

	@Override
	public void run()
	{
		processCommand();       
	}

	public void setServiceURL(String url) {
		serviceURL = url;
	}


	private void handleResponse()
	{
		try{
			if(response!=null){
				Gson gson = new Gson();
				String responseJSON=((MixedBean)response).getFieldA();


				JSONObject obj = new JSONObject(responseJSON);
				// getInt throws if status is missing or not numeric, which lands in the catch and
				// fails the worker.
				int status = obj.getInt("status");
				if(status == 1){
					// Poll type is set to "1" before saving, so the sync_status column holds "1"
					// for an accepted submission.
					pollDTO.setPollType("1");
					boolean value=savePollSubmission(pollDTO);
					if (value) {
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					} else {
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
					}
				} else{
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}

			}else{
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}


		}
		catch (Exception e)
		{
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	/**
	 * Upserts the submission keyed by poll_server_id: a row with this poll id is updated if it
	 * exists, and inserted otherwise. Returns true on success; any database error is rethrown
	 * after endTransaction rolls back the uncommitted work, so false is never returned.
	 */
	private boolean savePollSubmission(ConferencePollDTO pollDTO)throws Exception{
		try{
			if (MLog == null) 
				MLog = Logger.getLogger(ApplicationUtil.class);

			DBAdapter.db.beginTransactionNonExclusive();
			String sql = "INSERT INTO conference_poll_submissions ( poll_event_id, poll_server_id , choice_id, choice_name,sync_status)" +
					" VALUES ( ?,?,?,?,?)";
			SQLiteStatement insert = DBAdapter.db.compileStatement(sql);

			sql = " UPDATE conference_poll_submissions " +
					" SET poll_event_id=? ,choice_id = ? , choice_name=?,sync_status=?" +
					"where poll_server_id = ?";
			SQLiteStatement update = DBAdapter.db.compileStatement(sql);

			// The lookup value goes through sqlEscapeString because it is concatenated straight
			// into the where clause.
			ArrayList<ArrayList<String>> partNum = ApplicationUtil.getInstance().uploadListFromDB(
					"conference_poll_submissions", 
					new String[] {"poll_server_id"},
					"poll_server_id ="+DatabaseUtils.sqlEscapeString(""+pollDTO.getPollId()),context);

			if(partNum!=null && !partNum.isEmpty()){
				// The update binds the id last because that value fills the where clause. For
				// example, poll id "12" with status "3" sets poll_event_id to "3" on the row whose
				// poll_server_id is "12".
				update.bindString(1, ""+pollDTO.getPollStatus());
				update.bindString(2, ""+pollDTO.getPollOwner());
				update.bindString(3, ""+pollDTO.getPollUrl());
				update.bindString(4, ""+pollDTO.getPollType());
				update.bindString(5, ""+pollDTO.getPollId());
				update.execute();
				update.clearBindings();
			}else{
				// Concatenating with "" turns a null getter result into the text "null", since
				// bindString does not accept null.
				insert.bindString(1, ""+pollDTO.getPollStatus());
				insert.bindString(2, ""+pollDTO.getPollId());
				insert.bindString(3, ""+pollDTO.getPollOwner());
				insert.bindString(4, ""+pollDTO.getPollUrl());
				insert.bindString(5, ""+pollDTO.getPollType());
				insert.execute();
				insert.clearBindings();
			}
			insert.close();
			update.close();


			MLog.warn("Poll submission added to db");
			DBAdapter.db.setTransactionSuccessful();
		}catch (Exception e) {
			throw e;
		}  finally{
			DBAdapter.db.endTransaction();
		}
		return true;
	}

}
