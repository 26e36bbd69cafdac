/*
 * Sends an edited sticky note's id, subject and description to the server and, on a status 1
 * reply, flags the local note as done. createRequestParams builds the parameters from the entity
 * bean unless the sending list already holds an updatenotes entry for this entity. processCommand
 * runs in two passes over the shared response field. The first pass fetches the reply and fires a
 * network event. A later pass, with response set, calls markNoteSynced, which fires the worker
 * event.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This <code>UpdateNotesTask</code> class pushes an edited note to the server.
 * 
 * Once the note is updated on the server, the local flag is set to done.
 * 
 */

public class UpdateNotesTask extends SyncBaseActivity implements Runnable {

	/**
	 * Reply kept between passes; once it is set, processCommand no longer contacts the server for
	 * this task.
	 */
	private Object response = null;

	/**
	 * Constructor for <code>UpdateNotesTask</code>.
	 */
	public UpdateNotesTask() {
		super();
		new ArrayList<>();
		entityClassName = UpdateNotesTask.class.getSimpleName();
		serviceName = ApplicationConstantBase.UPDATE_STICKY_NOTES;
		initializeLogger();
		setIsPrior(true);
	}

	/* ---handle the response from server--- */
	public void markNoteSynced() {

		try {

			if (response != null) {
				MixedBean entityInfoDTO = (MixedBean) response;
				SyncEventManager syncEventManager = SyncEventManager.getInstance();

				// The reply is parsed as an update result, and only status "1" flags the note. Any
				// reply that parses without error still ends in worker succeed.
				if (ServiceResponseParser.getInstance().parseNoteUpdate(entityInfoDTO, "update").getStatus()
						.equals("1")) {
					ContentValues values = new ContentValues();
					values.put("flag", "done");
					printLog.log("course finder high ",
							"update note is done in server successfully now update it in localDB");
					// The row is matched on both the note id and the current user id, so another
					// user's note with the same id is untouched.
					ApplicationUtil.getInstance().updateDataInDB("notes", values, context,
							" id='" + getEntityId() + "' AND user_id= '" + ApplicationUtil.userId + "'", null);
				}
				syncEventManager.fireEventWorkerSucceed(this);
			} else {
				SyncEventManager syncEventManager = SyncEventManager.getInstance();
				syncEventManager.fireEventWorkerFailed(this);
			}

		} catch (Exception exception) {
			setException(exception);
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	}

	@Override
	protected void createRequestParams() {
		SendingListManager sendingListManager = SendingListManager.getInstance();
		boolean isDataToSync = true;
		if (sendingListManager.getSendingList() != null) {

			// A queued updatenotes entry for this entity leaves the parameters unset here; if none
			// were set earlier, processCommand finds none and reports the worker as succeeded
			// without sending.
			isDataToSync = !sendingListManager.containsEntry("updatenotes", getEntityId());
		}
		if (isDataToSync) {

			Map<String, String> inputParameters = new HashMap<String, String>();
			NotesListDTO entityDTO = (NotesListDTO) getEntityDTO();
			inputParameters.put("wsfunction", ApplicationConstantBase.UPDATE_STICKY_NOTES);
			inputParameters.put("stickyID", entityDTO.getStickyId());
			inputParameters.put("description", entityDTO.getDescription());
			inputParameters.put("subject", entityDTO.getSubject());
			inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
			// The timestamp comes from the note itself, while the device token comes from the
			// login bean.
			inputParameters.put("timestamp", "" + entityDTO.getTimestamp());
			// The URL repeats the parameters as a query string, taking the function name from a
			// string resource instead of the constant used in the map.
			setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
					+ context.getString(R.string.UPDATE_STICKY_NOTES) + "&wstoken="
					+ ApplicationUtil.accessToken + "&stickyID=" + entityDTO.getStickyId()
					+ "&description=" + entityDTO.getDescription() + "&subject="
					+ entityDTO.getSubject() + "&timestamp=" + entityDTO.getTimestamp()
					+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&moodlewsrestformat=json");

			setInputParameters(inputParameters);
		}
	}

	protected void processCommand() {
		try {
			if (response != null) {

				markNoteSynced();

			} else if (getInputParameters() == null || getInputParameters().equals("")) {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);

			} else {
				response = getResponseFromServer();
				// A null reply fires only a network-failed event; no worker event is fired in this
				// pass.
				if (response == null) {
					SyncEventManager syncEventManager = SyncEventManager.getInstance();
					syncEventManager.fireEventNetworkFailed(this);

				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager syncEventManager = SyncEventManager.getInstance();
					syncEventManager.fireEventNetworkSucceed(this);
				}
			}
		} catch (Exception exception) {
			setException(exception);
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

}
