/*
 * Synchronizes course topics in two phases driven by the sync event manager. A first run posts one
 * request listing every enrolled course's locally stored topics with their modified times. A later
 * run parses the reply into per-topic entries and starts a module-lock service and a topic-detail
 * service for each. The constructor subscribes the instance to internal network events, and detail
 * replies arrive through internalNetworkSucceed or internalNetworkFailed, which flag the matching
 * entry in the shared topics array. Accepted details are written by saveTopic, which also raises
 * topic activities and registers the topic's images in sync_image, and once every entry is flagged
 * the instance unsubscribes and reports the worker as succeeded.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.TopicActivity;
import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.bean.TopicListDTOSerialized;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This Module handles Get Topic List.
 * 
 */
public class TopicSyncService extends SyncBaseActivity implements Runnable,
		ISyncInternalNetworkSubscriber {
	/**
	 * Raw reply of the topic list request; null until the first POST returns a reply, after which
	 * processCommand switches to the detail phase.
	 */
	private Object response = null;
	/**
	 * Server ids of topics already stored locally, filled by createRequestParams; saveTopic uses
	 * membership here to choose update over insert. Entries are appended on each call and never
	 * cleared.
	 */
	ArrayList<String> topicIds = new ArrayList<String>();
	/**
	 * Per-topic entries parsed from the list reply; each carries a received flag that the detail
	 * callbacks set, and completion is judged over the whole array.
	 */
	EntityIdArrDTOTopic[] topics = null;

	public TopicSyncService() {
		super();
		entityClassName = TopicSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_course_topics_List";

		// Registering here lets this instance receive the results of the child services it starts
		// later; the terminal paths unsubscribe again.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * True only when every entry's flag equals the string "true"; the loop stops at the first
	 * unflagged entry. An empty array yields false because flag starts false and is never set.
	 */
	private boolean allDetailsReceived() {
		boolean flag = false;
		for (int i = 0; i < topics.length; i++) {
			EntityIdArrDTOTopic id = topics[i];

			if (id.getDetailResponseReceived() != null
					&& id.getDetailResponseReceived().equals("true")) {
				flag = true;
			} else {
				flag = false;

				break;
			}
		}
		return flag;
	}

	/**
	 * Quotes a value as an SQL string literal for use in a where clause.
	 */
	private static String sqlLiteral(String value) {
		// String.valueOf turns a null into the text "null" before escaping, so a null id still
		// produces a quoted literal instead of an exception.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Marks the topic matching the service's entity id as received and
	 * returns its index, or -1 if none matches.
	 */
	private int markDetailReceived(INetworkService networkService) {
		if (topics != null) {
			for (int i = 0; i < topics.length; i++) {
				EntityIdArrDTOTopic id = topics[i];

				// Only the first entry with an equal entity id is flagged, so duplicates later in
				// the array stay unflagged; a null topics array also returns -1.
				if (networkService.getEntityId()
						.equals(id.getEntityid())) {
					topics[i]
							.setDetailResponseReceived("true");
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Method to create params to hit Hit Service.
	 */
	@Override
    protected void createRequestParams() {

		// Each inner list from getCourseAsPerEnrollment is read with its first element as the
		// course server id.
		CoursesEntity myCourseObj = new CoursesEntity(context);
		ArrayList<ArrayList<String>> courseAsPerEnrollment = myCourseObj
				.getCourseAsPerEnrollment();

		String courseTopic_list_data = "";
		String courseId = "";
		String courseTopic_modifiedtime = "";

		if (courseAsPerEnrollment != null && !courseAsPerEnrollment.isEmpty()) {

			for (int k = 0; k < courseAsPerEnrollment.size(); k++) {

				courseId = courseAsPerEnrollment.get(k).get(
						0);

				// Loads the topics already stored for this course together with their modified
				// times.
				ArrayList<ArrayList<String>> existingData = ApplicationUtil
						.getInstance().uploadListFromDB("topic",
								new String[] { "topic_server_id", "modified_time" },
								"course_server_id="
										+ sqlLiteral(courseId),
								context);

				if (existingData != null && existingData.size() > 0) {

					for (int i = 0; i < existingData.size(); i++) {

						// Each stored topic adds courseId,topicId,modifiedTime followed by the |||
						// separator.
						courseTopic_list_data = courseTopic_list_data
								+ courseId
								+ ","
								+ existingData.get(i).get(0)
								+ ","
								+ existingData.get(i).get(1)
								+ "|||";

						courseTopic_modifiedtime = courseTopic_modifiedtime
								+ existingData.get(i).get(1);

						topicIds.add(existingData.get(i).get(0));						
					}
				} else {
					printLog.logValue("topic list detail",
							"course topic list is blank so send 0");

					// A course with no stored topics still appears in the list, with 0 for both
					// topic id and modified time.
					courseTopic_list_data = courseTopic_list_data + courseId
							+ ",0,0|||";
				}
				printLog.logValue("topic list detail",
						"course topic list data String is===>  "
								+ courseTopic_list_data);
			}

			// Strips the trailing separator: course 5 with topic 12 modified at 1700 plus course 7
			// with none gives "5,12,1700|||7,0,0|||", which becomes "5,12,1700|||7,0,0". The
			// length test keeps substring from getting a negative end index.
			if (courseTopic_list_data != null && courseTopic_list_data.length() > 3) {

				int beginIndex = 0;
				int endIndex = courseTopic_list_data.length() - 3;
				courseTopic_list_data = courseTopic_list_data.substring(beginIndex,
						endIndex);

			}
			printLog.logValue("topic list detail", "data check course topic list is--> "
					+ courseTopic_list_data);

			// The function name, device token and timestamp are sent as form fields and are also
			// appended, quoted, to the URL's query string.
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("wsfunction",
					"local_melimucourse_course_topics_List");
			mMap.put("data", courseTopic_list_data);
			mMap.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
			mMap.put("timestamp", lgnDTO.getTimestamp() + "");

			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
					+ "&moodlewsrestformat=json&wsfunction='local_melimucourse_course_topics_List'&localdevicetoken='"
					+ lgnDTO.getLocalDeviceToken()
					+ "'&timestamp='"
					+ lgnDTO.getTimestamp() + "'");
			// Input parameters are only set when at least one enrolled course exists; otherwise
			// processCommand takes its last branch and reports success without a request.
			setInputParameters(mMap);
		}
	}

	/**
	 * Fires the module lock and detail sync services for each topic entity.
	 */
	public void syncTopicDetails() throws Exception {
		// Replaces any previous entries; the detail callbacks match against this array, so it must
		// be set before any detail reply is handled.
		topics = ServiceResponseParser.getInstance()
				.parseTopicUserDetailTimestamps((MixedBean) response);

		// Stores the topic count in a static field shared through ApplicationUtil.
		ApplicationUtil.totalDataSize = topics.length;

		// Each entry starts its own module-lock service, and each such service is given the whole
		// topics array with offset 0 and a total of 1.
		for (int k = 0; k < topics.length; k++) {

			String entityId = topics[k].getEntityid();

			try {

				IModuleLockNetworkService networkService;
				networkService = (IModuleLockNetworkService) SyncManager
						.getInstance().createService(ModuleLockSyncService.class);

				if (networkService != null) {

					networkService.setContext(getContext());
					networkService
							.setModuleName("topic");
					networkService
							.setModuleType("topic");
					networkService.setEntities(topics);
					networkService.setOffset(0L);
					networkService.setTotalRecords(1L);
					networkService.setInput();
				}

				SyncEventManager.getInstance().fireEventStartInternalNetwork(
						networkService);

			} catch (Exception e) {

				// A failure to start the lock service is only recorded; the loop still goes on to
				// the detail service for this entry.
				exceptionMessage = e;
				networkFailedMessage = serviceName + serviceURL;
			}

			// An entity id of "-1" marks an empty list from the server: no detail is requested and
			// the worker is reported succeeded at once.
			if (entityId != null && entityId.equals("-1")) {

				printLog.logValue("topic list detail",
						"topic list not exist on server");
				SyncEventManager.getInstance().removeInternalNetworkSubscriber(
						this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);

			} else {

				printLog.logValue("topic list ",
						"fire event for detail entityID is---> " + entityId);
				try {

					INetworkService networkService;

					networkService = SyncManager
							.getInstance().createService(
									TopicDetailSyncService.class);

					if (networkService != null) {

						// The entity id set here is what markDetailReceived later compares to find
						// this entry.
						networkService.setEntityID(entityId);
						networkService.setContext(getContext());
						networkService.setInput();
					}

					SyncEventManager.getInstance().fireEventStartInternalNetwork(
							networkService);

				} catch (Exception e) {
					exceptionMessage = e;
					networkFailedMessage = serviceName + serviceURL;
					// Rethrown so processCommand unsubscribes and reports a network failure, which
					// stops the remaining entries.
					throw e;

				}

			}

		}
	}

	/**
	 * Writes one topic row and records an activity for it, then registers its images. A topic
	 * whose id is in topicIds, meaning it was stored when the request was built, is updated by
	 * topic_server_id; any other topic is inserted. Synchronized so concurrent detail callbacks
	 * write one topic at a time.
	 */
	public synchronized void saveTopic(TopicListDTOSerialized topic,
			String timemodified, String courseId, ArrayList<String> topicIds,
			boolean isRegularSync) throws Exception {
		String topicId = topic.getId();
		String topic_summary = topic.getSummary();
		String entityTopicSummary = "";

		// A blank or null summary is stored as the encryption of an empty string, so the column
		// always holds cipher text.
		if (topic_summary != null && !topic_summary.trim().equals("")) {

			entityTopicSummary = DesHexCipher.encrypt(topic_summary);

            printLog.logValue("course content sync ",
					"topic summary is not blank--> " + topic.getSummary());

		} else {

			entityTopicSummary = DesHexCipher.encrypt("");

			printLog.logValue("course content sync ",
					"topic summary is blank or null");
		}

		printLog.logValue("course content sync ",
				"topic content encrypted topic summary is--> " + topic_summary
						+ " topicContentOld is--> " + entityTopicSummary);

		ContentValues cvTopicDetails = new ContentValues();
		cvTopicDetails.put("course_server_id", courseId);

		cvTopicDetails.put("topic_name",
				ApplicationUtil.updateHtmltxt(topic.getName()));
		cvTopicDetails.put("topic_summury", entityTopicSummary);
		cvTopicDetails.put("sequence", topic.getSequence());
		cvTopicDetails.put("visible", topic.getVisible());
		cvTopicDetails.put("starttime", topic.getStarttime());
		cvTopicDetails.put("endtime", topic.getEndtime());
		cvTopicDetails.put("search_index", topic.getSearchkeywords());

		// modified_time comes from the list entry passed in, not from the detail reply, and it is
		// what the next request reports for this topic.
		cvTopicDetails.put("modified_time", timemodified);

		if (topicIds != null && !topicIds.isEmpty()
				&& topicIds.contains(topic.getId())) {

			printLog.logValue("course content sync ",
					"topic finder befor saving topic id is in if ---->"
							+ topic.getId() + "end date is---->"
							+ topic.getEndtime());

			topic.setCourseId(courseId);
			topic.setModifiedTime(timemodified);

			NotificationItem activity = ActivitySaver.getInstance()
					.createActivity(TopicActivity.class);
			ArrayList<ArrayList<String>> existingData = null;

			// Reads the stored visibility before the update so the change can be classified.
			existingData = ApplicationUtil
					.getInstance().uploadListFromDB(
							"topic",
							new String[] { "visible" },
							"topic_server_id="
									+ sqlLiteral(topic.getId()),
							context);
			if (existingData != null && existingData.size() > 0) {
				String oldValue = existingData.get(0).get(0);

				// A visibility change to "0" becomes a hide activity and a change to "1" a show
				// activity; an unchanged visibility becomes a plain update activity.
				if (activity != null && !oldValue.equalsIgnoreCase(topic.getVisible())) {

					if (activity != null
							&& topic.getVisible().equalsIgnoreCase("0")) {

						activity.setType("HideTopicActivity");
						activity.inputData(topic, context);
						activity.setEventType("topic_hidden");
						activity.setShowAsNotification(0);
						activity.setShowAsSummary(1);
						activity.isSeen(false);

					} else if (activity != null
							&& topic.getVisible().equalsIgnoreCase("1")) {

						activity.setType("ShowTopicActivity");
						activity.inputData(topic, context);
						activity.setEventType("topic_show");
						activity.setShowAsNotification(0);
						activity.setShowAsSummary(1);
						activity.isSeen(false);
					}

				} else if (activity != null) {

					activity.setType("TopicUpdatedActivity");
					activity.inputData(topic, context);
					activity.setEventType("topic_update");
					activity.setShowAsNotification(0);
					activity.setShowAsSummary(1);
					activity.isSeen(false);
				}

				// An activity is notified only when the stored row was found; the table update
				// below runs either way.
				ActivityNotifier.getInstance().notifyActivity(activity);
				
			}

				ApplicationUtil.getInstance().updateDataInDB("topic",
						cvTopicDetails,
						context,
						"topic_server_id="
								+ sqlLiteral(topic.getId()), null);
			

		} else {

			printLog.logValue("course content sync ",
					"topic finder befor saving topic id is in else---->"
							+ topic.getId() + "end date is---->"
							+ topic.getEndtime());

			// Only inserts carry topic_server_id, since updates locate the row by it.
			cvTopicDetails.put("topic_server_id", topic.getId());
			long topicRowId = ApplicationUtil.getInstance().saveCourseInDB("topic",
					null, cvTopicDetails, context);

			printLog.logValue("course content sync ",
					"topic finder retrun db result " + topicRowId);

			// An added activity is raised only when the isRegularSync argument is true.
			if (isRegularSync) {

				topic.setCourseId(courseId);
				topic.setModifiedTime(timemodified);

				NotificationItem activity = ActivitySaver.getInstance()
						.createActivity(TopicActivity.class);

				if (activity != null) {

					activity.setType("TopicAddedActivity");
					activity.inputData(topic, context);
					activity.setEventType("topic_added");
					activity.setShowAsNotification(0);
					activity.setShowAsSummary(1);
					activity.isSeen(false);
				}

				ActivityNotifier.getInstance().notifyActivity(activity);
			}

		}

		// Image save
		String imageString = topic.getImageString();
		String sizesstring = topic.getSizesstring();

		// Images are handled only when both the image list and the size list are non-empty; the
		// two lists are paired by position.
		if (imageString != null && !imageString.equals("") && sizesstring != null
				&& !sizesstring.equals("")) {
			String[] imageStringArray = new String[1];
			String[] sizestringArray = new String[1];

			if (imageString.contains("|||")) {

				String[] imageSizeStringArray = new String[imageString.split(
						"\\|\\|\\|").length];

				printLog.logValue("course content sync ",
						"topic image contain pipe is in if---->" + imageString);
				// The pipes are escaped because split takes a regular expression, in which | means
				// alternation.
				imageStringArray = imageString.split("\\|\\|\\|");
				if (sizesstring != null && !sizesstring.equals("")) {

					sizestringArray = sizesstring.split("\\|\\|\\|");
					imageSizeStringArray = new String[sizestringArray.length];
					sizestringArray = sizesstring.split("\\|\\|\\|");
				}

			} else {

				printLog.logValue("course content sync ",
						"topic image not contain pipe is in else---->"
								+ imageString);
				// With a single image, the whole size string pairs with it.
				imageStringArray[0] = imageString;

				if (sizesstring != null && !sizesstring.equals("")) {
					sizestringArray[0] = sizesstring;
				}

			}

			printLog.logValue("course content sync ",
					"topic Ellis  Image array size " + imageStringArray.length);

			for (int i = 0; i < imageStringArray.length; i++) {

				// The file name is the text after the last slash, then URL-decoded:
				// a/b/pic%20one.png gives pic%20one.png and then pic one.png.
				String completeImageName = imageStringArray[i].substring(
						imageStringArray[i]
								.lastIndexOf('/') + 1,
						imageStringArray[i].length());
				android.util.Log.d("Rowan File Check1", completeImageName);
				completeImageName = URLDecoder.decode(completeImageName, "UTF-8");
				android.util.Log.d("Rowan File Check2", completeImageName);

				// The storage root is resolved lazily because the existence check for new records
				// prefixes it to the relative image path.
				if (DBAdapter.internalStoragePath == null || DBAdapter.internalStoragePath.equals("")) {
					DBAdapter.internalStoragePath = ApplicationUtil.getInternalStoragePath();
				} else {

					printLog.logValue("file download thread", "");
				}

				// Relative path under the storage root; it is stored as local_url for new records.
				String imageName = File.separator
						+ ApplicationConstant.FOLDER_NAME + File.separator
						+ "content" + File.separator
						+ "image" + File.separator
						+ completeImageName;

				printLog.logValue("course content sync ",
						"topic first image is----> " + imageStringArray[i]);

				// Entries of zero or one character after trimming are skipped, including empty
				// pieces produced by adjacent separators.
				if (imageStringArray[i].trim().length() > 1) {

					// This download URL with ?forcedownload=1 is the key that identifies the image
					// row in sync_image.
					String method = imageStringArray[i]
							+ "?forcedownload=1";
					String total_size = "";

					// If the size list is shorter than the image list, the extra images get an
					// empty total_size.
					if (i < sizestringArray.length) {
						total_size = sizestringArray[i];
					}

					String where = "method = " + sqlLiteral(method);

					ArrayList<ArrayList<String>> existingImageList = ApplicationUtil
							.getInstance().uploadListFromDB1(
									"sync_image", null, where, context);

					// An existing record is not inserted again; it is only set to status 1 when
					// the file at its stored local path is present.
					if (existingImageList != null
							&& !existingImageList.isEmpty()) {

						for (int j = 0; j < existingImageList.size(); j++) {

							ArrayList<String> existingImageRecord = existingImageList
									.get(j);

							// Column 2 is read as the local file path and column 0 as the row id
							// of the sync_image row.
							String localImageUrl = existingImageRecord
									.get(2);

							String rowImageId = existingImageRecord
									.get(0);

							printLog.logValue("course content sync ",
									"topic checksum local image url is--->  "
											+ localImageUrl);

							// This path is checked as stored, without the storage-root prefix used
							// for new records.
							File isImageExist = new File(localImageUrl);

							printLog.logValue("course content sync ",
									"topic checksum local image url exist--->"
											+ isImageExist.exists());

							if (isImageExist.exists()) {

								printLog.logValue(
										"course content sync ",
										"topic checksum topic images are not changed checksum matched---> id is--> "
												+ rowImageId);

								ContentValues cv2 = new ContentValues();
								cv2.put("status", Integer.valueOf(1));
								cv2.put("image_type", "topic");

								ApplicationUtil.getInstance().updateDataInDB(
										"sync_image", cv2, context,
										"id=" + sqlLiteral(rowImageId), null);

							} else {
								printLog.logValue("course content sync ",
										"checksum image is not downloaded yet");
							}

						}
						printLog.logValue("course content sync ",
								"record exist no action");

					} else {

						printLog.logValue("course content sync ",
								"record not exist save in lcoal database");

						// New records start with status 0, which is raised to 1 below if the file
						// is already on disk.
						ContentValues cvURL = new ContentValues();
						cvURL.put("method", method);
						cvURL.put("local_url", imageName);
						cvURL.put("is_upload", "D");
						cvURL.put("status", "0");
						cvURL.put("file_type", "image");
						cvURL.put("time_stamp",
								ApplicationUtil.getCurrentUnixTime());
						cvURL.put("file_name", completeImageName);
						cvURL.put("course_id", courseId);
						cvURL.put("topic_id", topicId);
						cvURL.put("image_type", "topic");
						cvURL.put("total_size", total_size);

						ApplicationUtil.getInstance().saveCourseInDB(
								"sync_image", null, cvURL, context);

						// If a file with this name already exists under the storage root, the new
						// record is marked with status 1 straight away.
						File isImageExist = new File(DBAdapter.internalStoragePath
								+ imageName);

						printLog.logValue("course content sync ",
								"checksum local image url exist--->"
										+ isImageExist.exists()
										+ " localImageUrl is--> " + imageName);

						if (isImageExist.exists()) {

							printLog.logValue(
									"course content sync ",
									"checksum topic images are not changed checksum matched---> method is--> "
											+ method);

							ContentValues cv2 = new ContentValues();
							cv2.put("status", Integer.valueOf(1));
							cv2.put("image_type", "topic");

							ApplicationUtil.getInstance().updateDataInDB(
									"sync_image", cv2, context,
									"method=" + sqlLiteral(method), null);
						} else {
							printLog.logValue("course content sync ",
									"checksum image is not downloaded yet");
						}

					}
				}

			}

		} else {
			printLog.logValue("course content sync ",
					"topic  Image array size is blank---->");
		}

		}

	/**
	 * Handles a failed topic-detail request by still flagging its entry as received, so one
	 * failure does not keep the sync from finishing; when every entry is flagged the worker is
	 * reported succeeded. Failures of other services are ignored here, and any exception during
	 * this handling reports the worker as failed.
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService networkService) {
		try {
			if (networkService.getServiceName() != null
					&& networkService
							.getServiceName()
							.equals(ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST)) {
				networkFailedMessage = networkService.getServiceName()
						+ networkService.getServiceURL();
				markDetailReceived(networkService);
				if (allDetailsReceived()) {
					SyncEventManager.getInstance()
							.removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance()
							.fireEventWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
			networkFailedMessage = networkService.getServiceName()
					+ networkService.getServiceURL();
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	/**
	 * ISyncInternalNetworkSubscriber method. Used to notify when the internal
	 * network service succeeds.
	 * 
	 * @param networkService
	 */
	@Override
	public synchronized void internalNetworkSucceed(
			INetworkService networkService) {
		try {

			if (networkService.getServiceName() != null
					&& networkService
							.getServiceName()
							.equals(ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST)) {

				TopicListDTOSerialized topicDetail = (TopicListDTOSerialized) networkService
						.getServiceResponse();

				// Detail replies are only processed after syncTopicDetails has filled the entries.
				if (topics != null && topics.length > 0) {

					// The entry is flagged before validation, so a rejected reply still counts
					// toward completion.
					int index = markDetailReceived(networkService);

					if (index > -1) {
						String timemodified = topics[index].getTimemodified();
						String courseId = topics[index].getCourseid();
						String topicId = topics[index].getEntityid();

						// The reply is saved only if its status is success, the trimmed local
						// checksum equals the server checksum and its id matches the entry's
						// entity id; otherwise nothing is written.
						if (topicDetail != null
								&& topicDetail.getStatus()
										.trim()
										.equals(
												"success")
								&& topicDetail.getServerDataLocalChecksum() != null
										&& topicDetail
										.getServerDataLocalChecksum()
										.trim()
										.equals(topicDetail.getServerChecksum())
								&& topicDetail.getId() != null
								&& topicDetail.getId().equals(topicId)) {

							saveTopic(
									topicDetail,
									timemodified,
									courseId,
									topicIds,
									ApplicationConstantBase.isRegularSyc);
							workerSuccessMessage = "local_melimucourse_course_topics_List"
									+ " " + timemodified;

						}

					} else if (index == -1) {
						// A reply whose entity id matches no entry reports the worker as failed;
						// the completion check below still runs.
						MLog.warn("topic sync response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance()
								.removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerFailed(
								this);
					}

					// Completion is checked after every reply, so the last outstanding detail
					// reply triggers success.
					if (allDetailsReceived()) {
						SyncEventManager.getInstance()
								.removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(
								this);

					} else {

						printLog.logValue("course sync detail sync ",
								"\telse network succeed topic sync");
					}
				}
			}

			// Lock-condition replies for topics only set messages here; nothing is saved from
			// them.
			if (networkService.getServiceName() != null
					&& networkService
							.getServiceName()
							.equals("local_melimucourse_get_module_locking_conditions")
					&& networkService.getModuleType().equals(
							"topic")) {

				ReportList topicLockData = (ReportList) ((IPageNetworkService) networkService).getServiceResponse();

				if (topicLockData != null) {

					if (topicLockData != null
							&& topicLockData.getStatus()
									.trim()
									.equals("success")
							&& topicLockData.getServerDataLocalChecksum() != null
							&& topicLockData.getServerDataLocalChecksum()
									.trim()
									.equals(topicLockData.getServerChecksum())) {

						printLog.logValue("Entity Id ",
								"Entity Id -----> " + entityId);

						workerSuccessMessage = "local_melimucourse_get_module_locking_conditions"
								+ " " + topicLockData;
					} else {
						printLog.logValue("topic list",
								"topic list values save course is not  called ");

						workerSuccessMessage = "local_melimucourse_course_topics_List"
								+ " ==== "
								+ topicLockData
								+ " topic checksum called log message";

					}
				}

				// For an empty list marked by "-1", the lock reply also unsubscribes and reports
				// success, as syncTopicDetails does.
				String entityId = topics[0].getEntityid();

				if (entityId != null
						&& entityId.equals("-1")) {

					SyncEventManager.getInstance()
							.removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
			}

		} catch (Exception e) {
			networkFailedMessage = networkService.getServiceName()
					+ networkService.getServiceURL();
			exceptionMessage = e;
			// Errors while handling a reply are passed on as an internal network failure of that
			// service.
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(
					networkService);
		}
	}

	/**
	 * Fetches the topic list on the first run and syncs the topic details
	 * once a response is available.
	 */
    protected void processCommand() {
		try {
			// The held response selects the phase: with it the details are synced, and without it
			// the list request is sent.
			if (response != null) {
				syncTopicDetails();
			}

			else if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				// A null reply unsubscribes and reports a network failure; a non-null one stays in
				// response for the next run.
				response = getResponseFromServer("POST");
				if (response == null) {
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance()
							.fireEventNetworkSucceed(this);
				}
			}

			else {
				// No input parameters means no enrolled course was found, so the worker succeeds
				// without contacting the server.
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}

		} catch (Exception e) {
			// Any exception, including one rethrown from syncTopicDetails, unsubscribes and
			// reports a network failure.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	/**
	 * Returns null; the list reply is kept only in the private response field.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * run method of Runnable Interface
	 */
	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	/**
	 * Because && binds tighter than ||, this forwards either a topic-detail service, or a
	 * lock-conditions service whose module type is topic, to the queue manager; other services are
	 * not started through this subscriber.
	 */
	@Override
	public void startInternalNetworkHit(INetworkService networkService) {

		if (networkService.getServiceName() != null
				&& networkService.getServiceName().equals(
						ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST)
				|| networkService.getServiceName()
						.equals("local_melimucourse_get_module_locking_conditions")
				&& networkService.getModuleType().equals("topic")) {

			SyncQueueManager.getInstance().startInternalNetworkHit(networkService);

			}
	}

	@Override
	public void updateFileProgress(INetworkService networkService,
			boolean started) {

	}
}
