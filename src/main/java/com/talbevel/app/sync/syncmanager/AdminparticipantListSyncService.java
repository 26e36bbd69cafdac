/*
 * Builds a REST request for the admin participant list keyed by the stored checksum. It then
 * upserts each returned user into participant_admin and reports the outcome to SyncEventManager as
 * a worker success or failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.ActivityItem;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SectionContent;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Syncs the administrators and other site users that are not course participants into
 * participant_admin, so they can be messaged. The first run fetches the users modified since the
 * stored checksum, the next run stores them and the newest modification time as the new checksum.
 */
public class AdminparticipantListSyncService extends FetchThenStoreSyncBaseActivity {

	public AdminparticipantListSyncService() {
		entityClassName = AdminparticipantListSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST;
		// The logger is set up only after entityClassName and serviceName are assigned, so it is
		// created with this class's values.
		initializeLogger();
	}

	@Override
	protected void storeResponse() {
		saveAdminParticipants();
	}

	@Override
	protected void createRequestParams() {
		// The checksum is read once and used in both the parameter map and the URL, so the two
		// always send the same time.
		String lastModified = getStoredChecksum();
		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST);
		inputParameters.put("lastmodifiedtime", lastModified);
		inputParameters.put("localdevicetoken", lgnDTO.getExtra());
		inputParameters.put("timestamp", "" + lgnDTO.getCreatedAt());
		// The same values also go into the query string, together with the access token held in
		// ApplicationUtil.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST
				+ "&wstoken=" + ApplicationUtil.accessToken
				+ "&lastmodifiedtime=" + lastModified + "&timestamp="
				+ lgnDTO.getCreatedAt() + "&localdevicetoken=" + lgnDTO.getExtra()
				+ "&moodlewsrestformat=json");
		setInputParameters(inputParameters);
	}

	/**
	 * Stores the fetched users. A user already in participant_admin is updated, others are added.
	 * An empty list ("datablank") changes nothing and counts as success.
	 */
	public void saveAdminParticipants() {
		try {
			SectionContent adminParticipants = ServiceResponseParser.getInstance()
					.parseAdminParticipants((MixedBean) response, context);
			// The parser reports its status in the section id: "datablank" means there are no new
			// users, "success" means rows to store; null or any other id falls through to failure.
			if (adminParticipants != null && "datablank".equals(adminParticipants.getSectionId())) {
				MLog.info("admin participant list has no new users");
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			} else if (adminParticipants != null && "success".equals(adminParticipants.getSectionId())) {
				ApplicationUtil util = ApplicationUtil.getInstance();
				for (ActivityItem participant : adminParticipants.getActivities()) {
					ContentValues values = new ContentValues();
					// The generic ActivityItem fields carry user columns under other names: type
					// holds the first name, status the last name, code the email, and so on.
					values.put("participant_server_id", participant.getId());
					values.put("username", participant.getName());
					values.put("first_name", participant.getType());
					values.put("last_name", participant.getStatus());
					values.put("email", participant.getCode());
					values.put("phone1", participant.getLabel());
					values.put("phone2", participant.getTag());
					values.put("institution", participant.getRegion());
					values.put("city", participant.getTitle());
					values.put("country", participant.getSubtitle());
					values.put("role", participant.getOwner());
					// This is an upsert: when fewer than one row matches the server id, the row is
					// inserted. If the same id appears twice in one reply, the later entry
					// overwrites the earlier one.
					if (util.updateDataInDB("participant_admin", values, context,
							"participant_server_id = ?", new String[]{participant.getId()}) < 1) {
						util.saveCourseInDB("participant_admin", null, values, context);
					}
				}
				// The checksum is stored only after every row is saved. If an exception interrupts
				// the loop, the old time stays, and the next run fetches the same users again.
				storeChecksum(adminParticipants.getHeading());
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			} else {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} catch (Exception exception) {
			// The failure keeps the exception and the service name joined with the URL for the
			// failure log, then fires a worker failure.
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}
}
