/*
 * Checks a user against the central server, then loads role-specific menu and label JSON for the
 * university and, if the server data is newer, refreshes logos and saved university details.
 * createRequestParams builds the multipart body. The first processCommand uploads it and stores
 * the reply in uploadData, and a later call passes it to loadMenuConfig, which parses it into
 * authResponse and starts the menu JSON fetch. internalNetworkSucceed chains the label fetch after
 * the menu result, then calls checkUniversityDetails. authResponse is shared by every step and
 * gains menus and labels along the way; completion reaches setServiceResponse, which fires worker
 * success either directly or after the logo downloads report back.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.SharedPreferences;

import com.talbevel.app.background.UniversityDownloadTask;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.bean.ImageUrls;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class UserCentralSeverAuthenticationService extends SyncBaseActivity
        implements Runnable, OnTaskCompleted, ISyncInternalNetworkSubscriber {

    /**
     * Chosen in loadMenuConfig by app type and compared with internal worker URLs to tell the menu
     * reply from the label reply.
     */
    private String menuJsonPath;
    private String labelJsonPath;
    private Object menuResponse, labelResponse;
    /**
     * Count of logo downloads still expected to call onTaskCompleted; set in downloadImages.
     */
    private int pendingDownloads;

    public UserCentralSeverAuthenticationService() {
        entityClassName = UserCentralSeverAuthenticationService.class
                .getSimpleName();
        serviceName = ApplicationConstantBase.CENTRAL_URL + "/check_central_user.php";
        // Subscribes at construction; it unsubscribes after the label reply or a json_parser
        // failure.
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
        setIsPrior(true);
    }

    /**
     * Null until the first upload; a non-null value makes processCommand move on to
     * loadMenuConfig.
     */
    private Object uploadData = null;
    /**
     * Starts as the request DTO, then is replaced by the parsed server reply and enriched with
     * menus and labels.
     */
    public DataResponse authResponse;

    /**
     * download the university logos into the local device
     */
    private void downloadImages() {
        // The first density entry is used as the file name for the main logo.
        ArrayList<String> phoneDensity = ApplicationUtil.getPhoneDensityUrl();
        // Only the main logo and, for key 2, the conference logo call back; the widget logo task
        // does not.
        pendingDownloads = ApplicationUtil.checkApplicationDifferenceKey(context) == 2 ? 2 : 1;
        ImageUrls imageUrl = authResponse.getData().getLogos().getHdpi();
        UniversityDownloadTask downloadTask = new UniversityDownloadTask(
                context, authResponse.getData(), phoneDensity.get(0), this);
        downloadTask.execute(ApplicationConstantBase.CENTRAL_URL + "/device//"
                + authResponse.getData().getUniversityFolder() + "/" + imageUrl.getHdpi());
        UniversityDownloadTask downloadTaskWidgetSmallLogo = new UniversityDownloadTask(
                context, authResponse.getData(), "widget.png", this);
        downloadTaskWidgetSmallLogo.execute(ApplicationConstantBase.CENTRAL_URL + "/device//"
                + authResponse.getData().getUniversityFolder()
                + "/"
                + authResponse.getData().getWidgetLogo());

        // Only app key 2 also fetches a conference logo, built from the site URL and the logos
        // value.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
            UniversityDownloadTask downloadTaskcommunityLogo = new UniversityDownloadTask(
                    context, authResponse.getData(), "conference.png", this);
            downloadTaskcommunityLogo.execute(authResponse.getData().getSiteUrl()
                    + "/"
                    + authResponse.getData().getLogos());
        }
    }

    private void checkUniversityDetails() {
        try {
            if (ApplicationUtil.containsIgnoreCase(authResponse.getData().getSiteUrl(),
                    "https")) {
                ApplicationConstantBase.SITE_URL_IS_HTTPS = true;
            } else {
                ApplicationConstantBase.SITE_URL_IS_HTTPS = false;
            }

            // With no stored row (getColumnFormTable gives ""), oldServerTime stays 0, so any positive
            // server time counts as newer. If parsing throws, both stay 0 and nothing is saved.
            int oldServerTime = 0;
            int newServerTime = 0;

            try {
                String oldTime = ApplicationUtil.getInstance().getColumnFormTable(
                        context, "user_unversity_detail",
                        new String[]{"modified_time"},
                        null);
                if (oldTime != null && !oldTime.isEmpty())
                    oldServerTime = Integer.parseInt(oldTime);
                newServerTime = authResponse.getData().getModifiedTime();
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            // Only a "success" status with a strictly newer modified time updates local data;
            // otherwise the reply is handed on and worker success fires at once.
            if (authResponse.getStatus().trim().equals("success")
                    && oldServerTime < newServerTime) {
                // An empty or null stored server id means no university is saved yet, so the else
                // branch saves it as on a first run.
                String oldSiteId = ApplicationUtil.getInstance()
                        .getColumnFormTable(context,
                                "user_unversity_detail",
                                new String[]{"server_id"},
                                "");
                if (oldSiteId != null && !oldSiteId.isEmpty()) {
                    // For the same university, logos and details are refreshed and worker success
                    // waits for onTaskCompleted. A different university saves nothing and passes
                    // the reply on directly.
                    if (oldSiteId.equalsIgnoreCase(authResponse.getData()
                            .getServerId())) {
                        downloadImages();
                        saveUniversityDetails(authResponse);
                    } else {
                        setServiceResponse(authResponse);
                    }
                } else {
                    downloadImages();
                    saveUniversityDetails(authResponse);
                }
            } else {
                setServiceResponse(authResponse);
            }
        } catch (Exception e) {
            // Failures here fire a network failure instead of a worker result.
            ApplicationUtil.loggerInfo(e);
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    /**
     * Parses the upload reply into authResponse, picks the menu and label paths and starts the
     * menu JSON fetch; errors are recorded and rethrown so processCommand reports a network
     * failure.
     */
    private void loadMenuConfig(Object menuData) throws Exception {
        try {
            authResponse = ServiceResponseParser.getInstance()
                    .parseLabelMenuList(menuData, context);


            menuJsonPath = "/local/mobile_files/json/student_menu.json";
            labelJsonPath = "/local/mobile_files/json/student_label.json";
            INetworkService service = SyncManager.getInstance()
                    .createService(GetCommonJsonService.class);


            if (service != null) {
                // Key 2 selects community files and key 3 parent files. A teacher package selects
                // the teacher menu, and anything else keeps the student defaults.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {//community
                    menuJsonPath = "/local/mobile_files/json/community_menu.json";
                    labelJsonPath = "/local/mobile_files/json/community_label.json";
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                    menuJsonPath = "/local/mobile_files/json/parent_menu.json";
                    labelJsonPath = "/local/mobile_files/json/com.refresh.university.json";
                } else if (ApplicationUtil.checkApplicationPackage(context)) {
                    menuJsonPath = "/local/mobile_files/json/teacher_menu.json";
                    labelJsonPath = "/local/mobile_files/json/student_label.json";
                } else {
                    menuJsonPath = "/local/mobile_files/json/student_menu.json";
                    labelJsonPath = "/local/mobile_files/json/student_label.json";
                }


                // The JSON path travels as the entity id and the university folder URL as the
                // course id; internalNetworkSucceed matches the path against the worker's service
                // URL.
                service.setEntityID(menuJsonPath);
                service.setCourseID(ApplicationConstantBase.CENTRAL_URL + "/device//" + authResponse.getData().getUniversityFolder());
                service.setModuleType("centralusercheck");

                service.setContext(getContext());
                service.setInput();

            }
            SyncEventManager.getInstance().fireEventStartInternalNetwork(service);

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}

	}

	/**
	 * Errors are only logged, so the worker result does not depend on whether saving worked.
	 */
	private void saveUniversityDetails(DataResponse authResponse) {
		try {
			UniversityEntity uniDr = new UniversityEntity(context);
			uniDr.saveUniDetails(authResponse.getData());
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * Runs for each finished logo download; worker success fires once, with the same
	 * authResponse, after the last download finishes.
	 */
	@Override
	public void onTaskCompleted(boolean status, String url, String id,
			boolean isImgaePathChanged) {
		// Neither status nor URL is checked, so a failed download still counts down. With key 2
		// the count starts at 2, and the second callback brings it to 0 and hands on authResponse.
		pendingDownloads--;
		if (pendingDownloads <= 0) {
			setServiceResponse(authResponse);
		}
	}

	@Override
	protected void createRequestParams() {
		try {
			String siteUrl = "";
			// The in-memory SERVICE_URL wins; when it is empty, the "server_url" saved in the
			// "central_activtaed" preferences is used, defaulting to "".
			if (!ApplicationConstantBase.SERVICE_URL.isEmpty()) {
				siteUrl = ApplicationConstantBase.SERVICE_URL;
			} else {
				SharedPreferences prefs = context.getSharedPreferences(
						"central_activtaed", context.MODE_PRIVATE);
				MLog.warn("We have the shared preference here on resume"
						+ prefs);
				siteUrl = prefs.getString("server_url", "");
			}
			// The queued DTO must be a DataResponse whose data carries the which_field and
			// check_user values.
			authResponse = (DataResponse) getEntityDTO();
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			StringBody which_field = new StringBody(authResponse.getData()
					.getWhichField(), Charset.forName("UTF-8"));
			StringBody check_user = new StringBody(authResponse.getData()
					.getCheckUser(), Charset.forName("UTF-8"));
			StringBody university_code = new StringBody(
					URLEncoder.encode(siteUrl, "utf-8"),
					Charset.forName("UTF-8"));
			entity.addPart("which_field", which_field);
			entity.addPart("check_user", check_user);
			entity.addPart("university_code", university_code);
			setMultipartRequestParameter(entity);
			MLog.warn("Encoded service url while central service"
					+ URLEncoder.encode(siteUrl, "utf-8"));
			setServiceURL(ApplicationConstantBase.CENTRAL_URL + "/check_central_user.php");
		} catch (Exception e) {
			// Errors are only logged; no sync event fires from here.
			ApplicationUtil.loggerInfo(e);
		}

	}

	@Override
	public Object getServiceResponse() {
		// Null until setServiceResponse runs at the end of the flow.
		return serviceResponse;
	}

	/**
	 * This method will be called if the notification is failed
	 * 
	 * @param syncWorker
	 *            - instance of INetworkService interface
	 */

	@Override
	public void internalNetworkFailed(INetworkService syncWorker) {
		// Only failures from json_parser workers matter; both the menu and the label branch
		// unsubscribe and fire the same network failure.
		try {
			if (syncWorker.getServiceName() != null
					&& syncWorker.getServiceName().equals("json_parser")) {


                networkFailedMessage = syncWorker.getServiceName()
                        + syncWorker.getServiceURL();
                SyncEventManager.getInstance()
                        .removeInternalNetworkSubscriber(this);
                if (syncWorker.getServiceURL().equalsIgnoreCase(menuJsonPath)) {

                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {

                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                }

            }
        } catch (Exception e) {
            networkFailedMessage = syncWorker.getServiceName()
                    + syncWorker.getServiceURL();
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

	/**
	 * This method will be called after notification recived
	 * 
	 * @param syncWorker
	 *            - instance of INetworkService interface
	 */

	@Override
	public void internalNetworkSucceed(INetworkService syncWorker) {
		// Menu and label replies arrive in turn. The label fetch starts only after menus are
		// merged into authResponse, so labels apply to the merged result.
		if (syncWorker.getServiceName() != null
				&& syncWorker.getServiceName().equals("json_parser")) {

            if (syncWorker.getServiceURL().contains(menuJsonPath)) {


                menuResponse = syncWorker.getServiceResponse();
                // loadModuleMenus returns the updated response, which replaces authResponse before
                // its folder is used for the label request.
                authResponse = ServiceResponseParser.getInstance()
                        .loadModuleMenus(authResponse, menuResponse, context);
                INetworkService serviceOne = SyncManager
                        .getInstance().createService(GetCommonJsonService.class);


                if (serviceOne != null) {


                    serviceOne.setEntityID(labelJsonPath);
                    serviceOne.setCourseID(ApplicationConstantBase.CENTRAL_URL + "/device//" + authResponse.getData().getUniversityFolder());
                    serviceOne.setModuleType("centralusercheck");

                    serviceOne.setContext(getContext());
                    serviceOne.setInput();
                }
                SyncEventManager.getInstance().fireEventStartInternalNetwork(serviceOne);

            } else if (syncWorker.getServiceURL().contains(labelJsonPath)) {

                // Unsubscribes before handling the label reply, as it is the last internal fetch
                // this worker waits for.
                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                labelResponse = syncWorker.getServiceResponse();
                ServiceResponseParser.getInstance().applyModuleLabel(authResponse, labelResponse, context);
                checkUniversityDetails();
            }

		}

	}

	protected void processCommand() {
		try {
			if (uploadData != null) {
				loadMenuConfig(uploadData);
			} else {
				// The first call only uploads and reports the network outcome; a later call with
				// uploadData set continues in loadMenuConfig.
				uploadData = getUploadONServer();
				if (uploadData == null) {
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					SyncEventManager.getInstance()
							.fireEventNetworkSucceed(this);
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
	public void setException(Exception ex) {
		this.exceptionMessage = ex;
	}

	public void setServiceResponse(Object response) {
		this.serviceResponse = response;
		// Every successful path ends here, so worker success fires once per call of this method.
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public void startInternalNetworkHit(INetworkService networkService) {
		// Forwards only json_parser services to SyncQueueManager; other services are ignored.
		if (networkService.getServiceName() != null
				&& networkService.getServiceName().equals("json_parser")) {
			SyncQueueManager.getInstance().startInternalNetworkHit(
					networkService);
		}

	}

	@Override
	public void updateFileProgress(INetworkService currentSyncWorker,
			boolean isProgressive) {

	}

}
