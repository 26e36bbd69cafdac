/*
 * Downloads the conference polls for a course and stores them, with their choices, in the
 * conference_poll and conference_poll_choices tables. createRequestParams takes the course id from
 * a TextRecord. processCommand first fetches and stores the reply and fires a network event, and a
 * later call, with the reply present, runs handleResponse. handleResponse deserialises the JSON
 * with Gson and saves the first element's data through savePolls in one transaction. It then
 * exposes that element through getServiceResponse and fires the internal-network and worker
 * events, and newly inserted polls are also announced on the activity wall.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.activitywallactivity.PollActivity;
import com.talbevel.app.bean.ConferencePollChoicesDTO;
import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.bean.ConferencePollListDTO;
import com.talbevel.app.bean.ConferencePollListDataDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TextRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings( "unused" )
public class ConferencePollSyncService extends SyncBaseActivity implements Runnable
{
	/**
	 * Raw MixedBean reply; whether it is present decides if processCommand fetches from the server
	 * or handles the stored reply.
	 */
	private Object response=null;
	/**
	 * Request entity; getText6 supplies the course id sent to the server, which is later written
	 * as poll_event_id on every poll and choice row.
	 */
	TextRecord courseDTO;
	public ConferencePollSyncService()
	{	
		new ArrayList<String>();
		courseDTO=null;
		entityClassName = ConferencePollSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_confrence_pooling";
		
		SyncEventManager.getInstance();
		initializeLogger();
	}

	@Override
	protected void createRequestParams()
	{
		courseDTO = (TextRecord) getEntityDTO();


		printLog.debug("forum list detail","data check forum list is--> "+ dataString);

		Map<String,String> fields = new HashMap<String, String>();
		fields.put("wsfunction", "local_melimucourse_confrence_pooling");
		fields.put("courseid",courseDTO.getText6());
		
		

		serviceURL =ApplicationConstantBase.SERVICE_URL+
				"/webservice/rest/server.php?wstoken="+ApplicationUtil.accessToken+
				"&moodlewsrestformat=json"
				+"&wsfunction=local_melimucourse_confrence_pooling"
				+"&courseid="+courseDTO.getText6();
	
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
				// Without input parameters the worker succeeds at once and no request is made.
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
						// Parsing waits for the next processCommand call, which finds response
						// already set.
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

	public void setServiceResponse(Object oRes) {
		serviceResponse = oRes;		
	}
	
	private void handleResponse()
	{
		try{
			if(response!=null){
				Gson gson = new Gson();
				String responseJSON=((MixedBean)response).getFieldA();
				// The reply is expected to be a JSON array; Gson maps it onto
				// ConferencePollListDTO elements, and only the first element is used.
				ConferencePollListDTO[] pollDTOArray=(ConferencePollListDTO[])gson.fromJson(responseJSON, ConferencePollListDTO[].class);

				// An empty array throws here, and the catch then fires only the worker-failed
				// event, not the internal-network one.
				if (pollDTOArray[0].getStatus().equalsIgnoreCase("1")){
					ConferencePollListDataDTO dataDTO = pollDTOArray[0].getData();
					boolean value=savePolls(dataDTO);
					if (value) {
						// The parsed list element becomes the service response, which listeners
						// can read once the succeed events fire.
						setServiceResponse(pollDTOArray[0]);
						SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					} else {
						SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
					}
				} else{
					SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			}else{
				// Notify failure to UI worker or background worker
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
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
	 * Upserts each poll in dataDTO.getChoices(), which holds ConferencePollDTO objects, keyed by
	 * poll_server_id, and each of its choices keyed by choice_id, all inside one non-exclusive
	 * transaction. It returns true when the loop completes; any error is rethrown after
	 * endTransaction rolls back, so callers never see false. The four statements are compiled once
	 * and reused, and their bindings are cleared after each execute.
	 */
	private boolean savePolls(ConferencePollListDataDTO dataDTO)throws Exception{
		SQLiteStatement insert = null, update = null, insertChoice = null, updateChoice = null;
		try{
			if (MLog == null) 
				MLog = Logger.getLogger(ApplicationUtil.class);

			DBAdapter.db.beginTransactionNonExclusive();
			
			
			String sql = "INSERT INTO conference_poll ( poll_event_id, poll_server_id , poll_name, poll_description, poll_opentime, poll_closetime)" +
					" VALUES ( ?,?, ?, ?, ?, ?)";
			insert = DBAdapter.db.compileStatement(sql);

			sql = " UPDATE conference_poll " +
					" SET poll_event_id=? , poll_name = ? , poll_description=?, poll_opentime=?,poll_closetime=?" +
					" where poll_server_id = ?";
			update = DBAdapter.db.compileStatement(sql);
			
			
			sql = "INSERT INTO conference_poll_choices ( poll_event_id, poll_server_id , choice_id, choice_name)" +
					"VALUES (?,?,?,?)";
			insertChoice = DBAdapter.db.compileStatement(sql);

			sql = " UPDATE conference_poll_choices " +
					" SET poll_event_id=? , poll_server_id = ? , choice_name=? " +
					" where choice_id = ?";
			updateChoice = DBAdapter.db.compileStatement(sql);
			
			
			
			// An empty poll list leaves both tables untouched, and the method still commits and
			// returns true.
			for (int j = 0; j < dataDTO.getChoices().size(); j++) {
				
				// Existence check for each poll; the id is escaped because it is concatenated into
				// the where clause.
				ArrayList<ArrayList<String>> partNum = ApplicationUtil.getInstance().uploadListFromDB(
						"conference_poll", 
						new String[] {"poll_server_id"},
						"poll_server_id ="+DatabaseUtils.sqlEscapeString(""+((ConferencePollDTO) dataDTO.getChoices().get(j)).getPollId()),context);
				

				if(partNum!=null && !partNum.isEmpty()){
					ConferencePollDTO dt = (ConferencePollDTO) dataDTO.getChoices().get(j);
					// Bindings follow the SET order, with the poll id last for the where clause.
					// For example, poll id "7" named "Q1" updates the row whose poll_server_id is
					// "7" to the name "Q1" and the current course id.
					update.bindString(1, ""+courseDTO.getText6());
					update.bindString(2, ""+dt.getPollName());
					update.bindString(3, ""+dt.getPollDescription());
					update.bindString(4, ""+dt.getOpenTime());
					update.bindString(5, ""+dt.getCloseTime());
					
					update.bindString(6, ""+dt.getPollId());
					update.execute();
					update.clearBindings();
					
					
					// Choices of an existing poll are upserted the same way as those of a new poll
					// below: a stored choice_id gets its event id, poll id and name updated, and
					// otherwise a new row is inserted.
					for (int k = 0; k < dt.getChoices().size(); k++) {						
						ArrayList<ArrayList<String>> partNumChoice = ApplicationUtil.getInstance().uploadListFromDB(
								"conference_poll_choices", 
								new String[] {"choice_id"},
								"choice_id ="+DatabaseUtils.sqlEscapeString(""+((ConferencePollChoicesDTO) dt.getChoices().get(k)).getChoiceId()),context);
						
						if(partNumChoice!=null && !partNumChoice.isEmpty()){
							ConferencePollChoicesDTO choicepollDT = (ConferencePollChoicesDTO) dt.getChoices().get(k);
							updateChoice.bindString(1, ""+courseDTO.getText6());
							updateChoice.bindString(2, ""+dt.getPollId());
							// As in the insert branch, a null choice name is stored as the text
							// "null".
							updateChoice.bindString(3, ""+choicepollDT.getChoiceName());
							
							updateChoice.bindString(4, ""+choicepollDT.getChoiceId());
							
							updateChoice.execute();
							updateChoice.clearBindings();
							
						}else{
							ConferencePollChoicesDTO choicepollDT = (ConferencePollChoicesDTO) dt.getChoices().get(k);
							insertChoice.bindString(1, ""+courseDTO.getText6());
							insertChoice.bindString(2, ""+dt.getPollId());
							insertChoice.bindString(3, ""+choicepollDT.getChoiceId());
							insertChoice.bindString(4, ""+choicepollDT.getChoiceName());
												
							insertChoice.execute();
							insertChoice.clearBindings();
						}	
						
						
					}// end of choices

				}else{

					// New poll: it is inserted with all six columns, then announced on the
					// activity wall, and then its choices are stored.
					ConferencePollDTO dt = (ConferencePollDTO) dataDTO.getChoices().get(j);
					insert.bindString(1, ""+courseDTO.getText6());
					insert.bindString(2, ""+dt.getPollId());
					insert.bindString(3, ""+dt.getPollName());
					insert.bindString(4, ""+dt.getPollDescription());
					insert.bindString(5, ""+dt.getOpenTime());
					insert.bindString(6, ""+dt.getCloseTime());
					
					insert.execute();
					insert.clearBindings();
					
					// announce the newly added poll on the activity wall
					NotificationItem item = ActivitySaver.getInstance().createActivity(PollActivity.class);
					if (item != null) {
						item.setShowAsNotification(0);
						item.setShowAsSummary(1);
						item.setType("txtActivityPollAdded");
						item.inputData(dt, context);
					}
					ActivityNotifier.getInstance().notifyActivity(item);

					
					// A choice_id already stored under another poll is updated to point at this
					// poll, because the lookup matches on choice_id alone.
					for (int k = 0; k < dt.getChoices().size(); k++) {						
						ArrayList<ArrayList<String>> partNumChoice = ApplicationUtil.getInstance().uploadListFromDB(
								"conference_poll_choices", 
								new String[] {"choice_id"},
								"choice_id ="+DatabaseUtils.sqlEscapeString(""+((ConferencePollChoicesDTO) dt.getChoices().get(k)).getChoiceId()),context);
						
						if(partNumChoice!=null && !partNumChoice.isEmpty()){
							ConferencePollChoicesDTO choicepollDT = (ConferencePollChoicesDTO) dt.getChoices().get(k);
							updateChoice.bindString(1, ""+courseDTO.getText6());
							updateChoice.bindString(2, ""+dt.getPollId());
							updateChoice.bindString(3, ""+choicepollDT.getChoiceName());
							
							updateChoice.bindString(4, ""+choicepollDT.getChoiceId());
							
							updateChoice.execute();
							updateChoice.clearBindings();
							
						}else{
							ConferencePollChoicesDTO choicepollDT = (ConferencePollChoicesDTO) dt.getChoices().get(k);
							insertChoice.bindString(1, ""+courseDTO.getText6());
							insertChoice.bindString(2, ""+dt.getPollId());
							insertChoice.bindString(3, ""+choicepollDT.getChoiceId());
							insertChoice.bindString(4, ""+choicepollDT.getChoiceName());
												
							insertChoice.execute();
							insertChoice.clearBindings();
						}	
						
						
					}// end of choices

				}
			}	


			
			DBAdapter.db.setTransactionSuccessful();
		}catch (Exception e) {
			throw e;
		}  finally{
			// endTransaction runs first, so the transaction ends whether or not
			// setTransactionSuccessful was reached; the null checks cover a failure that happens
			// before every statement was compiled.
			DBAdapter.db.endTransaction();
			if (insert != null) insert.close();
			if (update != null) update.close();
			if (insertChoice != null) insertChoice.close();
			if (updateChoice != null) updateChoice.close();
		}
		return true;
	}
}
