/*
 * Sends changes to a scheduled class to the update-class web service and reports whether the
 * server accepted them; no local data is changed. The entity DTO is a list of strings read by
 * position: 0 name, 1 description, 2 start timestamp, 3 duration, 4 selected host id and 5 cmid,
 * with the timezone always sent empty. processCommand works in two runs: the first fetches and
 * stores the reply and fires network-succeed, and the next one reads the status, where 1 means
 * success and anything else fails the worker.
 */
package app.sync.task;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateClassSync extends SyncBaseActivity implements Runnable {
	/**
	 * Set by the first run and checked by later runs to decide between fetching and handling; it
	 * is not reset here.
	 */
	private MixedBean response = null;

	public UpdateClassSync() {
		entityClassName = UpdateClassSync.class.getSimpleName();
		serviceName = "mod_schedulergtt_update_class";
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {

		// With no DTO, neither the parameters nor the URL are set.
		if (getEntityDTO() != null) {
			Map<String, String> input = new HashMap<String, String>();
			input.put("wsfunction", "mod_schedulergtt_update_class");
			input.put("wstoken", ApplicationUtil.accessToken);
			// The DTO is cast to a list of strings unchecked; a list with fewer than six entries
			// throws IndexOutOfBoundsException here, outside any catch in this method.
			input.put("name", ((ArrayList<String>) getEntityDTO()).get(0));
			input.put("description", ((ArrayList<String>) getEntityDTO()).get(1));
			input.put("starttimestamp", ((ArrayList<String>) getEntityDTO())
					.get(2));
			input.put("selectedhostId",
					((ArrayList<String>) getEntityDTO()).get(4));
			input.put("duration", ((ArrayList<String>) getEntityDTO()).get(3));
			input.put("timestamp", "" + lgnDTO.getTimestamp());
			input.put("cmid", ((ArrayList<String>) getEntityDTO()).get(5));
			input.put("selectedtimezone", "");

			// The query string repeats the map values in the same order, host id before duration,
			// which means index 4 comes before 3.
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?"

					+ "moodlewsrestformat=json" + "&wsfunction="
					+ "mod_schedulergtt_update_class" + "&wstoken="
					+ ApplicationUtil.accessToken
					+ "&name="
					+ ((ArrayList<String>) getEntityDTO()).get(0)
					+ "&description="
					+ ((ArrayList<String>) getEntityDTO()).get(1)
					+ "&starttimestamp="
					+ ((ArrayList<String>) getEntityDTO()).get(2)
					+ "&selectedhostId="
					+ ((ArrayList<String>) getEntityDTO()).get(4)
					+ "&duration="
					+ ((ArrayList<String>) getEntityDTO()).get(3)
					+ "&timestamp=" + lgnDTO.getTimestamp() + "&cmid="
					+ ((ArrayList<String>) getEntityDTO()).get(5)
					+ "&selectedtimezone=");
			setInputParameters(input);
		}
	}

	protected void processCommand() {
		try {
			// The first run fetches the response, the next run handles it
			if (response != null) {
				handleUpdateClassResponse();
			} else if ((response = (MixedBean) getResponseFromServer()) == null) {
				networkFailedMessage = ("mod_schedulergtt_update_class")
						+ serviceURL;
				SyncEventManager.getInstance()
						.fireEventNetworkFailed(this);
			} else {
				networkSuccessMessage = ("mod_schedulergtt_update_class")
						+ serviceURL;
				// Only stores the response and fires network-succeed, which starts the following
				// run that checks the status.
				setServiceResponse(response.getResponseString());
			}
		} catch (Exception excep) {
			// Failures in either the fetch or the cast are reported as network failures.
			exceptionMessage = excep;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	private void handleUpdateClassResponse() {
		try {
			if (response == null)
				return;
			String str = response.getResponseString();
			JSONObject jObject = new JSONObject(str);
			SyncEventManager eventManager = SyncEventManager.getInstance();

			// getInt throws if "status" is missing or not numeric; the catch below turns that into
			// a worker failure.
			int status = jObject.getInt("status");
			if (status == 1) {
				eventManager.fireEventWorkerSucceed(this);
			} else {
				eventManager.fireEventWorkerFailed(this);
			}
		} catch (Exception excep) {
			exceptionMessage = excep;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	public void run() {
		processCommand();
	}

	/**
	 * Always returns null; the reply text is kept in serviceResponse.
	 */
	public Object getServiceResponse() {
		return null;
	}

	public void setServiceResponse(Object response) {
		this.serviceResponse = response;
		// network-succeed (as ScheduleClassTask) has SyncManager run the status check; the internal
		// event only reaches a parent checksum worker, which this one has not
		SyncEventManager.getInstance().fireEventNetworkSucceed(this);
	}

	public void setServiceURL(String url) {
		serviceURL = url;
	}

	public void setException(Exception excep) {
		exceptionMessage = excep;
	}

}
