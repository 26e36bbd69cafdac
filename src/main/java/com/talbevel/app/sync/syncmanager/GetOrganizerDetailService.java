/*
 * Fetches the current user's conference and organizer details from the REST service and mirrors
 * them into the local SQLite tables conference, sponsor, organization and conference_location.
 * processCommand picks its path from the shared response field. While it is null, it fetches from
 * the server and fires a network event. Once it is set, processResponse parses the JSON with Gson
 * and saves every item in one transaction through saveOrganizerDetails. It then fires worker
 * success or failure and starts logo, banner and conference image downloads.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.Gson;
import com.talbevel.app.background.BannerDownloader;
import com.talbevel.app.background.ConferenceDownloadTask;
import com.talbevel.app.background.OrgLogoDownloadTask;
import com.talbevel.app.background.SponsorFileDownloader;
import com.talbevel.app.background.UniversityDownloadTask;
import com.talbevel.app.bean.Conference;
import com.talbevel.app.bean.GeoLocation;
import com.talbevel.app.bean.GetOrganizerDetailResponse;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.Organisation;
import com.talbevel.app.bean.Organization;
import com.talbevel.app.bean.UserLoginInfo;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Runs as a Runnable sync task; the response field carries the server reply from the fetch step of
 * processCommand to the parse-and-save step.
 */
public class GetOrganizerDetailService extends SyncBaseActivity implements Runnable, OnTaskCompleted {
	
	/**
	 * Holds the MixedBean returned by the server; whether it is null decides which branch
	 * processCommand takes.
	 */
	private Object response = null;
	
	/**
	 * Sets the entity and service names that the event and log messages use, then prepares the
	 * logger.
	 */
	public GetOrganizerDetailService() {
		new ArrayList<>();
		entityClassName = GetOrganizerDetailService.class.getSimpleName();
		serviceName = "local_melimucourse_confrence_details_service";
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {
		printLog.debug("forum list detail",
				"data check forum list is--> " + dataString);
		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "local_melimucourse_confrence_details_service");
		inputParameters.put("userid",ApplicationUtil.userId);
		this.setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken="
				+ ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction=local_melimucourse_confrence_details_service&userid="+ApplicationUtil.userId);
		this.setInputParameters(inputParameters);
	}
	
	/**
	 * Either processes a reply already fetched or fetches one and reports the network outcome; it
	 * never parses in the same call that fetches.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				processResponse();
			} else {
				if (this.getInputParameters() != null
						&& !this.getInputParameters().equals("")) {
					// Storing the reply in the field means the next processCommand call goes to
					// processResponse instead of fetching again.
					response = (MixedBean) this.getResponseFromServer();
					if (response == null) {
						// A null reply is treated as a network failure; no parsing or saving
						// happens.
						SyncEventManager.getInstance().fireEventNetworkFailed(
								this);
					} else {// network succeed call back
						networkSuccessMessage = serviceName + "=="
								+ serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(
								this);
					}

				} else {
					// With no input parameters no request is made, and both worker success and
					// internal network success are reported.
					networkSuccessMessage = serviceName + "=="
							+ serviceURL;
					SyncEventManager.getInstance()
							.fireEventWorkerSucceed(this);
					SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
				}
			}		
			
		} catch (Exception ex) {
			// Any exception while fetching is kept in exceptionMessage and reported as a network
			// failure, with the service name and URL joined into the message.
			this.exceptionMessage = ex;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}
	
	/**
	 * Only the first element of the parsed array is used. An empty array or empty item list throws
	 * an index exception, and the catch below turns it into a worker failure.
	 */
	private void processResponse() {
		try {
			if (response != null) {// response is not null
				Gson gson = new Gson();
				GetOrganizerDetailResponse[] RESPONSES = gson.fromJson(
						((MixedBean) response).getResponseData(),
						GetOrganizerDetailResponse[].class);
				// Only the first item's status gates the whole batch. When it equals "1" (any
				// case), every item in the list is saved. Any other value fires worker failure.
				if (RESPONSES[0].getItems().get(0).getStatus().equalsIgnoreCase("1")) {
					// saveOrganizerDetails either returns true or throws, so a database error
					// lands in the catch below and fires worker failure.
					boolean status = saveOrganizerDetails(RESPONSES[0].getItems());
					if (status) {
					
						// Success is reported before any download starts, so listeners do not wait
						// for images.
						SyncEventManager.getInstance()
						.fireEventWorkerSucceed(this);
						// This check covers the logo tasks and also the banner task, so the banner
						// is fetched only when the first item has a non-empty organisation logo.
						if((RESPONSES[0].getItems().get(0).getOrganisation().getLogo() != null) && (!RESPONSES[0].getItems().get(0).getOrganisation().getLogo().isEmpty())){
							
						OrgLogoDownloadTask bannerTask = new OrgLogoDownloadTask(context,RESPONSES[0].getItems().get(0).getOrganisation().getLogo());
						bannerTask.execute(null, null, null);
						
						// A new, empty UserLoginInfo is passed to both download tasks, and this
						// object is passed as their completion callback.
						UserLoginInfo user = new UserLoginInfo();
						UniversityDownloadTask sponsorTask = new UniversityDownloadTask (
								context, user, ApplicationUtil
										.getFileNameWithExt(RESPONSES[0].getItems().get(0)
												.getOrganisation().getLogo()),this);
						sponsorTask.execute(RESPONSES[0].getItems().get(0).getOrganisation().getLogo());
					
						BannerDownloader banTasker = new BannerDownloader(context,user,ApplicationUtil.getFileNameWithExt(RESPONSES[0].getItems().get(0).getBanner()),this);
						banTasker.execute(RESPONSES[0].getItems().get(0).getBanner());
						
						
						}			
						if (status) {
							
							ArrayList<Conference> conList = new ArrayList<Conference>();
							conList = RESPONSES[0].getItems();

							// Every item is scanned, not only the first. Logos that are blank
							// after trimming, or the literal text "null", are skipped.
							for (int i = 0; i < conList.size(); i++) {
								if ((conList.get(i).getOrganisation().getLogo() != null
										&& !conList.get(i).getOrganisation().getLogo().trim().isEmpty() && !conList.get(i).getOrganisation().getLogo().equalsIgnoreCase("null"))) {
									// The folder is storagePath/FOLDER_NAME/conference; mkdir
									// creates only this last level, so the parent folder must
									// already exist.
									File conFile = new File(DBAdapter.storagePath
											+ File.separator
											+ ApplicationConstant.FOLDER_NAME
											+ File.separator
											+ "conference");
									if (!conFile.exists()) // CREATE CONFERENCE FOLDER
										conFile.mkdir();
									else
										printLog.debug("output",
												"conference image file already created");

									// The local name is the organisation id followed by the logo's
									// file name; for id 7 and a file name of logo.png that gives
									// 7logo.png.
									File f = null;

									// if file already exist then no need to download it again...
									f = new File(conFile,
											conList.get(i).getOrganisation().getId()+
											ApplicationUtil.getFileNameWithExt(conList.get(i).getOrganisation().getLogo()));
									// An existing file is kept and not downloaded again, whereas
									// sponsor logos in saveOrganizerDetails are deleted and
									// fetched anew.
									if (!f.exists()) {

										ConferenceDownloadTask conferenceTask = new ConferenceDownloadTask(
												context, conList.get(i).getOrganisation().getLogo(),
												
												conList.get(i).getOrganisation().getId()+
												ApplicationUtil
												.getFileNameWithExt(conList.get(i).getOrganisation().getLogo()),
												null);
										conferenceTask.execute(null, null, null);

									} else {
										printLog.debug("output",
												"participant image file already created");
									}
								}

							}

						}
					} else {
						SyncEventManager.getInstance().fireEventWorkerFailed(
								this);
					}
				} else {
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			} else {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

		} catch (Exception ex) {
			this.exceptionMessage = ex;
			networkFailedMessage = serviceName + serviceURL;	
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	/**
	 * Upserts each conference with its sponsors, organisation and location inside one
	 * non-exclusive transaction. The eight statements are compiled once and reused for every row,
	 * with clearBindings after each execute. For each row, a lookup by server id decides between
	 * UPDATE and INSERT. It returns true when all rows are written; on any exception the
	 * transaction is rolled back and the exception propagates.
	 */
	private boolean saveOrganizerDetails(ArrayList<Conference> items) {

		try {
			// The logger is created only when it has not been set yet.
			if (MLog == null) {
				MLog = Logger.getLogger(ApplicationUtil.class);
			}

			// A non-exclusive transaction lets readers continue; the finally block always ends it,
			// and it commits only if setTransactionSuccessful was reached.
			DBAdapter.database.beginTransactionNonExclusive();

			// In the INSERT, server_id is bound first (index 1); in the UPDATE below, it is the
			// WHERE value and is bound last (index 7). The bind indexes in each branch follow this
			// order.
			String query="INSERT INTO conference ( server_id, conference_name , conference_description, conference_image, conference_start_date, conference_end_date, banner) VALUES ( ?,?, ?, ?, ?, ?,?)";
			SQLiteStatement insertStmt = DBAdapter.database.compileStatement(query);

			String queryUpdate =" UPDATE conference " +" SET conference_name=? , conference_description = ? , conference_image=?, conference_start_date=?,conference_end_date=?, banner=? where server_id = ?";	
			SQLiteStatement updateStmt = DBAdapter.database.compileStatement(queryUpdate);

			String querySpon="INSERT INTO sponsor ( server_id, name , description, logo, website, groups) VALUES ( ?,?, ?, ?, ?,?)";
			SQLiteStatement insertStmt_spon = DBAdapter.database.compileStatement(querySpon);

			String queryUpdateSpon =" UPDATE sponsor " +" SET name=? , description = ? , logo=?, website=?,groups=? where server_id = ?";	
			SQLiteStatement updateStmt_spon = DBAdapter.database.compileStatement(queryUpdateSpon);

			// conferenceId links each organisation row to the conference it came with.
			String queryOrgnization="INSERT INTO organization ( server_id, name , description, logo, email, phone, facebook, twitter, linkedin, conferenceId) VALUES ( ?,?,?,?,?,?,?,?,?,?)";
			SQLiteStatement insertStmt_Orgnization = DBAdapter.database.compileStatement(queryOrgnization);

			String queryUpdateOrgnization =" UPDATE organization " +" SET name=? , description = ? , logo=?,email=?,phone=?,facebook=?, twitter=?, linkedin=? , conferenceId=? where server_id = ?";	
			SQLiteStatement updateStmt_Orgnization = DBAdapter.database.compileStatement(queryUpdateOrgnization);


			// Location rows are keyed by the conference's server id, so each conference is matched
			// to its location by that id alone.
			String queryGeoLocation="INSERT INTO conference_location (conference_server_id , address, lat , long , gcode) VALUES ( ?, ?, ?, ?, ?)";
			SQLiteStatement insertStmt_GeoLocation = DBAdapter.database.compileStatement(queryGeoLocation);

			String queryUpdateGeoLocation =" UPDATE conference_location " +" SET address = ? , lat=? , long=? ,gcode=? where conference_server_id = ?";	
			SQLiteStatement updateStmt_GeoLocation = DBAdapter.database.compileStatement(queryUpdateGeoLocation);

			// Reused for every existence lookup in the loop below.
			ArrayList<ArrayList<String>> result;

			// Each lookup builds a quoted WHERE clause with escapeSql and treats a non-null,
			// non-empty result as "row exists".
			for(int i = 0; i < items.size(); i++) {
				// check whether the entry exists in db
				result = ApplicationUtil.getInstance().uploadListFromDB(
						"conference", new String[] {
							"server_id" }, "server_id ='" +escapeSql(items.get(i).getId())+"'", context);

				if (result != null&& !result.isEmpty()) { // update the record
					Conference c = items.get(i);

					// Prefixing "" turns a null value into the text "null", because bindString
					// does not accept null.
					updateStmt.bindString(1, "" + c.getName());
					updateStmt.bindString(2, "" + c.getDescription());
					// conference_image is filled from the organisation's logo, not from a field of
					// the conference itself.
					updateStmt.bindString(3, "" + c.getOrganisation().getLogo());
					updateStmt.bindString(4, "" + c.getStartDate());
					updateStmt.bindString(5, "" + c.getEndDate());
					updateStmt.bindString(6, "" + c.getBanner());
					updateStmt.bindString(7, "" + c.getId());
					updateStmt.execute();
					// Clearing bindings keeps values from one row from leaking into the next use
					// of the same statement.
					updateStmt.clearBindings();

					// Each sponsor is looked up by its own server id. A sponsor already stored,
					// for example with another conference, is updated rather than inserted again.
					for(int j = 0; j < c.getSponsors().size(); j++) {

						result = ApplicationUtil.getInstance().uploadListFromDB(
								"sponsor", new String[] {
									"server_id" }, "server_id ='" +escapeSql(c.getSponsors().get(j).getServerId())+"'", context);

						if (result != null&& !result.isEmpty()) {
							Organization s = items.get(i).getSponsors().get(j);

							updateStmt_spon.bindString(1, "" + s.getName());
							updateStmt_spon.bindString(2, "" + s.getDescription());
							updateStmt_spon.bindString(3, "" + s.getLogo());
							updateStmt_spon.bindString(4, "" + s.getWebsite());
							updateStmt_spon.bindString(5, "" + s.getGroup());
							updateStmt_spon.bindString(6, "" + s.getServerId());
							updateStmt_spon.execute();
							updateStmt_spon.clearBindings();

							// A logo is downloaded only when it is non-null, non-empty and not the
							// literal text "null".
							if(s.getLogo() !=null && !s.getLogo().isEmpty() && !s.getLogo().equalsIgnoreCase("null")){

								File imgDir = new File(DBAdapter.storagePath + File.separator
										+ ApplicationConstant.FOLDER_NAME
										+ File.separator + "sponsor");

								//checking if file exists or not
								if (!imgDir.exists()) // CREATE Sponsor FOLDER
									imgDir.mkdir();
								else
									Log.d("output", "file already created");
								// Any existing local copy is deleted, so the sponsor logo is
								// always fetched again on each sync.
								File f = new File(imgDir, s.getServerId()+ApplicationUtil.getFileNameWithExt(s.getLogo()));
								if(f.exists())
									f.delete();
								SponsorFileDownloader sponsorTask = new SponsorFileDownloader(context,
										s.getLogo(), ApplicationUtil
										.getFileNameWithExt(s.getLogo()),null);
								sponsorTask.execute(null, null, null);

							}
						}else {
							// A new sponsor is inserted with server_id first, then gets the same
							// logo handling as the update path.
							Organization s = items.get(i).getSponsors().get(j);
							insertStmt_spon.bindString(1, "" + s.getServerId());
							insertStmt_spon.bindString(2, "" + s.getName());
							insertStmt_spon.bindString(3, "" + s.getDescription());
							insertStmt_spon.bindString(4, "" + s.getLogo());
							insertStmt_spon.bindString(5, "" + s.getWebsite());
							insertStmt_spon.bindString(6, "" + s.getGroup());
							insertStmt_spon.execute();
							insertStmt_spon.clearBindings();

							if(s.getLogo() !=null && !s.getLogo().isEmpty() && !s.getLogo().equalsIgnoreCase("null")){

								File imgDir = new File(DBAdapter.storagePath + File.separator
										+ ApplicationConstant.FOLDER_NAME
										+ File.separator + "sponsor");

								//checking if file exists or not
								if (!imgDir.exists()) // CREATE Sponsor FOLDER
									imgDir.mkdir();
								else
									Log.d("output", "file already created");
								File f = new File(imgDir, s.getServerId()+ApplicationUtil.getFileNameWithExt(s.getLogo()));
								if(f.exists())
									f.delete();
								SponsorFileDownloader sponsorTask = new SponsorFileDownloader(context,
										s.getLogo(), ApplicationUtil
										.getFileNameWithExt(s.getLogo()),null);
								sponsorTask.execute(null, null, null);
							}}

					}

					//update the organization details
					result = ApplicationUtil.getInstance().uploadListFromDB(
							"organization", new String[] {
								"server_id" }, "server_id ='" +escapeSql(items.get(i).getOrganisation().getId())+"'", context);

					// The UPDATE binds conferenceId at index 9 and the organisation id for the
					// WHERE clause at index 10.
					if (result != null&& !result.isEmpty()) { // update the record
						Organisation o = items.get(i).getOrganisation();

						updateStmt_Orgnization.bindString(1, "" + o.getOrgName());
						updateStmt_Orgnization.bindString(2, "" + o.getOrgDescription());
						updateStmt_Orgnization.bindString(3, "" + o.getLogo());
						// As with the other fields, a null email is bound as the text "null".
						updateStmt_Orgnization.bindString(4, "" + o.getOrgContact().getEmail());
						updateStmt_Orgnization.bindString(5, "" + o.getOrgContact().getPhone());
						updateStmt_Orgnization.bindString(6, "" + o.getFacebook());
						updateStmt_Orgnization.bindString(7, "" + o.getTwitter());
						updateStmt_Orgnization.bindString(8, "" + o.getLinkedin());
						updateStmt_Orgnization.bindString(9, "" + items.get(i).getId());
						updateStmt_Orgnization.bindString(10, "" + o.getId());
						updateStmt_Orgnization.execute();
						updateStmt_Orgnization.clearBindings();

					}else {
						//insert the organization details
						Organisation o = items.get(i).getOrganisation();
						insertStmt_Orgnization.bindString(1, "" + o.getId());
						insertStmt_Orgnization.bindString(2, "" + o.getOrgName());
						insertStmt_Orgnization.bindString(3, "" + o.getOrgDescription());
						insertStmt_Orgnization.bindString(4, "" + o.getLogo());
						insertStmt_Orgnization.bindString(5, "" + o.getOrgContact().getEmail());
						insertStmt_Orgnization.bindString(6, "" + o.getOrgContact().getPhone());
						insertStmt_Orgnization.bindString(7, "" + o.getFacebook());
						insertStmt_Orgnization.bindString(8, "" + o.getTwitter());
						insertStmt_Orgnization.bindString(9, "" + o.getLinkedin());
						insertStmt_Orgnization.bindString(10, "" + items.get(i).getId());
						insertStmt_Orgnization.execute();
						insertStmt_Orgnization.clearBindings();

					}

					//update the geolocation details
					result = ApplicationUtil.getInstance().uploadListFromDB(
							"conference_location", new String[] {
								"conference_server_id" }, "conference_server_id ='" +escapeSql(items.get(i).getId())+"'", context);

					// Updates the existing location row for this conference, or inserts one if the
					// lookup finds none.
					if (result != null&& !result.isEmpty()) { // update the record
						GeoLocation g = items.get(i).getLocation();

						updateStmt_GeoLocation.bindString(1, "" + g.getAddress());
						updateStmt_GeoLocation.bindString(2, "" + g.getLatitude());
						updateStmt_GeoLocation.bindString(3, "" + g.getLongitude());
						updateStmt_GeoLocation.bindString(4, "" + g.getGeocode());
						updateStmt_GeoLocation.bindString(5, "" + items.get(i).getId());
						updateStmt_GeoLocation.execute();
						updateStmt_GeoLocation.clearBindings();

					}else {
						GeoLocation g = items.get(i).getLocation();

						// Unlike the other binds, the id is passed without the "" prefix, so a
						// null id throws here instead of being stored as "null".
						insertStmt_GeoLocation.bindString(1, items.get(i).getId());
						insertStmt_GeoLocation.bindString(2, "" + g.getAddress());
						insertStmt_GeoLocation.bindString(3, "" + g.getLatitude());
						insertStmt_GeoLocation.bindString(4, "" + g.getLongitude());
						insertStmt_GeoLocation.bindString(5, "" + g.getGeocode());
						insertStmt_GeoLocation.execute();
						insertStmt_GeoLocation.clearBindings();
					}
				} else { // insert the record
					// Even after a new conference is inserted, its sponsors, organisation and
					// location are still looked up, because they may already exist from other
					// conferences.
					Conference c = items.get(i);

					insertStmt.bindString(1, "" + c.getId());
					insertStmt.bindString(2, "" + c.getName());
					insertStmt.bindString(3, "" + c.getDescription());
					insertStmt.bindString(4, "" + c.getOrganisation().getLogo());
					insertStmt.bindString(5, "" + c.getStartDate());
					insertStmt.bindString(6, "" + c.getEndDate());
					insertStmt.bindString(7, "" + c.getBanner());
					insertStmt.execute();
					insertStmt.clearBindings();

					// Same sponsor upsert and logo refresh as in the update branch above.
					for(int j = 0; j < c.getSponsors().size(); j++) {

						result = ApplicationUtil.getInstance().uploadListFromDB(
								"sponsor", new String[] {
									"server_id" }, "server_id ='" +escapeSql(c.getSponsors().get(j).getServerId())+"'", context);

						if (result != null&& !result.isEmpty()) {
							Organization s = items.get(i).getSponsors().get(j);

							updateStmt_spon.bindString(1, "" + s.getName());
							updateStmt_spon.bindString(2, "" + s.getDescription());
							updateStmt_spon.bindString(3, "" + s.getLogo());
							updateStmt_spon.bindString(4, "" + s.getWebsite());
							updateStmt_spon.bindString(5, "" + s.getGroup());
							updateStmt_spon.bindString(6, "" + s.getServerId());
							updateStmt_spon.execute();
							updateStmt_spon.clearBindings();

							if(s.getLogo() !=null && !s.getLogo().isEmpty() && !s.getLogo().equalsIgnoreCase("null")){

								File imgDir = new File(DBAdapter.storagePath + File.separator
										+ ApplicationConstant.FOLDER_NAME
										+ File.separator + "sponsor");

								//checking if file exists or not
								if (!imgDir.exists()) // CREATE Sponsor FOLDER
									imgDir.mkdir();
								else
									Log.d("output", "file already created");
								File f = new File(imgDir, s.getServerId()+ApplicationUtil.getFileNameWithExt(s.getLogo()));
								if(f.exists())
									f.delete();
								SponsorFileDownloader sponsorTask = new SponsorFileDownloader(context,
										s.getLogo(), ApplicationUtil
										.getFileNameWithExt(s.getLogo()),null);
								sponsorTask.execute(null, null, null);

							}
						}else {
							Organization s = items.get(i).getSponsors().get(j);
							insertStmt_spon.bindString(1, "" + s.getServerId());
							insertStmt_spon.bindString(2, "" + s.getName());
							insertStmt_spon.bindString(3, "" + s.getDescription());
							insertStmt_spon.bindString(4, "" + s.getLogo());
							insertStmt_spon.bindString(5, "" + s.getWebsite());
							insertStmt_spon.bindString(6, "" + s.getGroup());
							insertStmt_spon.execute();
							insertStmt_spon.clearBindings();

							if(s.getLogo() !=null && !s.getLogo().isEmpty() && !s.getLogo().equalsIgnoreCase("null")){

								File imgDir = new File(DBAdapter.storagePath + File.separator
										+ ApplicationConstant.FOLDER_NAME
										+ File.separator + "sponsor");

								//checking if file exists or not
								if (!imgDir.exists()) // CREATE Sponsor FOLDER
									imgDir.mkdir();
								else
									Log.d("output", "file already created");
								File f = new File(imgDir, s.getServerId()+ApplicationUtil.getFileNameWithExt(s.getLogo()));
								if(f.exists())
									f.delete();
								SponsorFileDownloader sponsorTask = new SponsorFileDownloader(context,
										s.getLogo(), ApplicationUtil
										.getFileNameWithExt(s.getLogo()),null);
								sponsorTask.execute(null, null, null);
							}}

					}

					//update the organization details
					result = ApplicationUtil.getInstance().uploadListFromDB(
							"organization", new String[] {
								"server_id" }, "server_id ='" +escapeSql(items.get(i).getOrganisation().getId())+"'", context);

					// Same organisation upsert as in the update branch: conference id at index 9,
					// organisation id at index 10.
					if (result != null&& !result.isEmpty()) { // update the record
						Organisation o = items.get(i).getOrganisation();

						updateStmt_Orgnization.bindString(1, "" + o.getOrgName());
						updateStmt_Orgnization.bindString(2, "" + o.getOrgDescription());
						updateStmt_Orgnization.bindString(3, "" + o.getLogo());
						updateStmt_Orgnization.bindString(4, "" + o.getOrgContact().getEmail());
						updateStmt_Orgnization.bindString(5, "" + o.getOrgContact().getPhone());
						updateStmt_Orgnization.bindString(5, "" + o.getOrgContact().getPhone());
						updateStmt_Orgnization.bindString(6, "" + o.getFacebook());
						updateStmt_Orgnization.bindString(7, "" + o.getTwitter());
						updateStmt_Orgnization.bindString(8, "" + o.getLinkedin());
						updateStmt_Orgnization.bindString(9, "" + items.get(i).getId());
						updateStmt_Orgnization.bindString(10, "" + o.getId());
						updateStmt_Orgnization.execute();
						updateStmt_Orgnization.clearBindings();

					}else {
						//insert the organization details
						Organisation o = items.get(i).getOrganisation();
						insertStmt_Orgnization.bindString(1, "" + o.getId());
						insertStmt_Orgnization.bindString(2, "" + o.getOrgName());
						insertStmt_Orgnization.bindString(3, "" + o.getOrgDescription());
						insertStmt_Orgnization.bindString(4, "" + o.getLogo());
						insertStmt_Orgnization.bindString(5, "" + o.getOrgContact().getEmail());
						insertStmt_Orgnization.bindString(6, "" + o.getOrgContact().getPhone());
						insertStmt_Orgnization.bindString(7, "" + o.getFacebook());
						insertStmt_Orgnization.bindString(8, "" + o.getTwitter());
						insertStmt_Orgnization.bindString(9, "" + o.getLinkedin());
						insertStmt_Orgnization.bindString(10, "" + items.get(i).getId());
						insertStmt_Orgnization.execute();
						insertStmt_Orgnization.clearBindings();

					}

					//update the geolocation details
					result = ApplicationUtil.getInstance().uploadListFromDB(
							"conference_location", new String[] {
								"conference_server_id" }, "conference_server_id ='" +escapeSql(items.get(i).getId())+"'", context);

					// Same location upsert, keyed by the conference's server id.
					if (result != null&& !result.isEmpty()) { // update the record
						GeoLocation g = items.get(i).getLocation();

						updateStmt_GeoLocation.bindString(1, "" + g.getAddress());
						updateStmt_GeoLocation.bindString(2, "" + g.getLatitude());
						updateStmt_GeoLocation.bindString(3, "" + g.getLongitude());
						updateStmt_GeoLocation.bindString(4, "" + g.getGeocode());
						updateStmt_GeoLocation.bindString(5, "" + items.get(i).getId());
						updateStmt_GeoLocation.execute();
						updateStmt_GeoLocation.clearBindings();

					}else {
						GeoLocation g = items.get(i).getLocation();

						insertStmt_GeoLocation.bindString(1, items.get(i).getId());
						insertStmt_GeoLocation.bindString(2, "" + g.getAddress());
						insertStmt_GeoLocation.bindString(3, "" + g.getLatitude());
						insertStmt_GeoLocation.bindString(4, "" + g.getLongitude());
						insertStmt_GeoLocation.bindString(5, "" + g.getGeocode());
						insertStmt_GeoLocation.execute();
						insertStmt_GeoLocation.clearBindings();
					}
				}
			}
			insertStmt.close();
			updateStmt.close();
			insertStmt_spon.close();
			updateStmt_spon.close();
			insertStmt_Orgnization.close();
			updateStmt_Orgnization.close();
			insertStmt_GeoLocation.close();
			updateStmt_GeoLocation.close();
			// Marked successful only after every item is written, so a failure on any item
			// discards all rows written in this call.
			DBAdapter.database.setTransactionSuccessful();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Runs on both the success and the failure path, committing or rolling back the
			// transaction.
			DBAdapter.database.endTransaction();
		}

		// Reached only when no exception was thrown.
		return true;

	}

	// Escapes single quotes so the value can be used inside a quoted SQL literal
	private static String escapeSql(Object value) {
		// String.valueOf turns null into "null", and each single quote is doubled, so O'Brien
		// becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}
	
	@Override
	public void run() {
		// Lets the task run on a worker thread; each run performs one step of processCommand.
		processCommand();
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setException(Exception exception) {
		
	}

	@Override
	public void onTaskCompleted(boolean status, String module, String message,
			boolean existLocalCourse) {
		
	}

	public void setServiceURL(String string) {
		
	}
}
