/*
 * Sends one locally created or edited concept, a row of the blocks table, to the server and
 * applies the server's answer locally. createRequestParams reads the TopicDetail entity and builds
 * both a parameter map and a full request URL, unless SendingListManager already lists this entity
 * under "addConcept". processCommand shares the response field across calls. A call made while
 * response is null fetches the reply and reports only the network outcome, and a call made once
 * response is set passes it to handleAddConceptResponse. That handler writes the server concept id
 * into blocks, activities and quiz, or resets the edit flag for an update, and fires worker
 * success or failure through SyncEventManager.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TopicDetail;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class AddConceptService extends SyncBaseActivity implements Runnable {

	/**
	 * Holds the server reply between calls of processCommand; once it is non-null, processCommand
	 * parses it instead of contacting the server again.
	 */
	private Object response = null;

	public AddConceptService() {
		super();
		new ArrayList<>();
		entityClassName = AddConceptService.class.getSimpleName();
		serviceName = ApplicationConstantBase.ADD_CONCEPT_SERVICE;
		this.initializeLogger();
		this.setIsPrior(true);
	}

	@Override
	protected void createRequestParams() {

		/*
		 * check is this entity previously not send to server because there may
		 * be case that this entity may be send to server while inserting
		 */

		SendingListManager sendingListManager = SendingListManager.getInstance();
		boolean isPreviouslySent = false;

		// The sending list is consulted only when it exists; with no list the entity counts as not
		// yet sent.
		if (sendingListManager.getSendingList() != null)
			isPreviouslySent = sendingListManager.containsEntry(
					"addConcept", this.getEntityId());

		MLog.warn("add concept sync entity" + this.getEntityId()
				+ isPreviouslySent);

		// When the entity is already being sent, no URL or parameters are set here, so
		// processCommand takes its no-parameters branch unless they were set earlier.
		if (!isPreviouslySent)

		{

			try {
				TopicDetail entityDTO = (TopicDetail) this.getEntityDTO();

				// include all the parameters in request params
				Map<String, String> toSendInputParameterList = new HashMap<String, String>();
				toSendInputParameterList.put("wsfunction",
						ApplicationConstantBase.ADD_CONCEPT_SERVICE);
				toSendInputParameterList.put("courseid",
						entityDTO.getSubtitle());
				toSendInputParameterList.put("topicid", entityDTO.getKey());
				toSendInputParameterList.put("conceptname",
						entityDTO.getLabel());
				toSendInputParameterList.put("conceptsummary",
						entityDTO.getUrl());

				String forum_discussion_check;

				if (entityDTO.isPublished())
					forum_discussion_check = "1";
				else
					forum_discussion_check = "0";

				toSendInputParameterList.put("forum_discussion_check",
						forum_discussion_check);

				toSendInputParameterList.put("concept_local_id",
						entityDTO.getFooter());
				toSendInputParameterList.put("conceptid", entityDTO.getCode());

				toSendInputParameterList.put("localdevicetoken",
						lgnDTO.getExtra());
				toSendInputParameterList.put("timestamp",
						lgnDTO.getCreatedAt() + "");
				toSendInputParameterList.put("choice", entityDTO.getTitle());

				// conceptname, conceptsummary and choice are URL-encoded (UTF-8), and only in the
				// URL; the map keeps the raw values. A null summary makes encode throw, so neither
				// URL nor parameters are set.
				String serviceURL = ApplicationConstantBase.SERVICE_URL
						+ "/webservice/rest/server.php?wstoken="
						+ ApplicationUtil.accessToken
						+ "&moodlewsrestformat=json&wsfunction="
						+ ApplicationConstantBase.ADD_CONCEPT_SERVICE
						+ "&localdevicetoken=" + lgnDTO.getExtra()
						+ "&forum_discussion_check="
						+ forum_discussion_check + "&timestamp="
						+ lgnDTO.getCreatedAt() + "&courseid="
						+ entityDTO.getSubtitle() + "&conceptname="
						+ URLEncoder.encode(String.valueOf(entityDTO.getLabel()), "UTF-8") + "&conceptsummary="
						+ URLEncoder.encode(entityDTO.getUrl(), "UTF-8")
						+ "&&concept_local_id="
						+ entityDTO.getFooter() + "&topicid="
						+ entityDTO.getKey() + "&conceptid="
						+ entityDTO.getCode() + "&choice="
						+ URLEncoder.encode(String.valueOf(entityDTO.getTitle()), "UTF-8");
				// the access token is masked in the log
				MLog.info("add concept url"
						+ ApplicationConstantBase.SERVICE_URL
						+ "/webservice/rest/server.php?wstoken=***"
						+ "&moodlewsrestformat=json&wsfunction="
						+ ApplicationConstantBase.ADD_CONCEPT_SERVICE
						+ "&localdevicetoken=" + lgnDTO.getExtra()
						+ "&forum_discussion_check="
						+ forum_discussion_check + "&timestamp="
						+ lgnDTO.getCreatedAt() + "&courseid="
						+ entityDTO.getSubtitle() + "&conceptname="
						+ entityDTO.getLabel() + "&conceptsummary="
						+ URLEncoder.encode(entityDTO.getUrl(), "UTF-8")
						+ "&&concept_local_id="
						+ entityDTO.getFooter() + "&topicid="
						+ entityDTO.getKey() + "&conceptid="
						+ entityDTO.getCode() + "&choice="
						+ entityDTO.getTitle());

				// set input parameter list in base
				this.setServiceURL(serviceURL);
				this.setInputParameters(toSendInputParameterList);
			} catch (Exception e) {
				// The exception is only logged; the missing parameters surface later in
				// processCommand as a worker failure.
				ApplicationUtil.loggerInfo(e);
			}
		}
	}

	// Method for response of add concept service
	private void handleAddConceptResponse() {
		// getFieldA must hold a JSON array of objects with a "status" and, on status "1", a
		// "conceptID"; each element fires its own succeed or failed event, so a two-element array
		// fires two events.
		try {
			if (response != null) {
				MixedBean responseObject = (MixedBean) response;
				String strResp = responseObject.getFieldA();
				MLog.info("add concept service response ---------> " + strResp);
				JSONArray jsonarray = new JSONArray(strResp);

				for (int i = 0; i < jsonarray.length(); i++) {
					String status = jsonarray.getJSONObject(i).getString(
							"status");
					if (status.equals("1")) {
						// Any moduleType other than "updateConcept", with case ignored, is treated
						// as a first upload, so the local id is replaced by the server id.
						if (!moduleType.equalsIgnoreCase("updateConcept")) {
							printLog.log("course finder high ",
									"add concept send successfully to server");
							ContentValues cvblock = new ContentValues();
							// The row is found by block_server_id still holding the entity id, and
							// that same column is then overwritten with the server conceptID.
							cvblock.put("block_server_id", jsonarray
									.getJSONObject(i).getString("conceptID"));
							cvblock.put("is_sync", "1");
							ApplicationUtil.getInstance().updateDataInDB(
									"blocks", cvblock, context,
									"block_server_id=" + sqlString(getEntityId()),
									null);

							// update concept id of dependent objects
							ContentValues values = new ContentValues();
							values.put("block_id", jsonarray.getJSONObject(i)
									.getString("conceptID"));
							ContentValues updateQuiz = new ContentValues();
							updateQuiz.put("block_id", jsonarray
									.getJSONObject(i).getString("conceptID"));

							// Dependent activities and quiz rows point at the old id through
							// block_id, so both move to the new id; with entity id 17 and
							// conceptID 905, every block_id '17' row becomes 905.
							ApplicationUtil.getInstance().updateDataInDB(
									"activities", values, context,
									"block_id=" + sqlString(entityId),
									null);

							ApplicationUtil.getInstance().updateDataInDB(
									"quiz", updateQuiz, context,
									"block_id=" + sqlString(entityId), null);

						}

						else {

							// For an update no ids change; only edit_or_delete is reset to "N" on
							// the row whose block_server_id equals the entity id.
							ContentValues cvBlock = new ContentValues();
							cvBlock.put("edit_or_delete", "N");

							ApplicationUtil.getInstance().updateDataInDB(
									"blocks", cvBlock, context,
									"block_server_id=" + sqlString(getEntityId()),
									null);

						}
						// fire event for server refresh id
						SyncEventManager refreshservice = SyncEventManager
								.getInstance();
						// Both branches read conceptID from the reply and report it against the
						// entity id under "conceptServerId"; if conceptID is missing, getString
						// throws and the catch below fires worker failed.
						refreshservice.fireEventRefreshID(
								jsonarray.getJSONObject(i).getString(
										"conceptID"), "conceptServerId",
								this.entityId);
						refreshservice.fireEventWorkerSucceed(this);

					} else {
						SyncEventManager.getInstance().fireEventWorkerFailed(
								this);

					}

				}

			}

			else {
				// A null reply counts as a worker failure here, not a network failure.
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

		}

		catch (Exception exception) {
			// Parse or database errors record the exception and the service name joined to the
			// URL, then fire worker failed.
			this.exceptionMessage = exception;
			this.networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);

		}
	}

	@Override
	public Object getServiceResponse() {
		// The reply is kept only in the private response field, so callers of this method get
		// null.
		return null;
	}

	/**
	 * Ignores the argument; errors are recorded by assigning exceptionMessage directly.
	 */
	@Override
	public void setException(Exception exception) {
	}

	/**
	 * Checks run in order: a stored reply is handled, missing parameters fail without contacting
	 * the server, and otherwise the reply is fetched and stored.
	 */
	protected void processCommand() {
		try {

			if (response != null) {
				handleAddConceptResponse();
			} else if (this.getInputParameters() == null
					|| this.getInputParameters().equals("")) {
				this.networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			} else {
				response = this.getResponseFromServer();
				if (response == null) {
					// A null reply leaves response null, so the next call sends the request again.
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					this.networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance()
							.fireEventNetworkSucceed(this);
				}

			}
		} catch (Exception exception) {
			this.exceptionMessage = exception;
			this.networkFailedMessage = serviceName + serviceURL;
			// Exceptions here, including those from the request itself, are reported as network
			// failures.
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setISUIThread(boolean isUIThread) {
	}

	/**
	 * The URL goes into the inherited serviceURL field, which the failure messages append to the
	 * service name.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	private static String sqlString(String value) {
		// Quotes a value for the where clauses by doubling single quotes, so it's becomes 'it''s';
		// a null value becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
