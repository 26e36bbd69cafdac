/*
 * Uploads a locally created course to the server as a multipart request. Once the server assigns a
 * real course id, it rewrites the temporary id in every local table that refers to it.
 * createRequestParams reads the RecordInfo DTO, builds the multipart body with extra fields for
 * professional or closed courses, and keeps the DTO in course. The first pass of processCommand
 * uploads the body and stores the reply, and a later pass calls handleCreateCourseResponse to
 * apply the new id. Because that handler reads course, createRequestParams must have run on the
 * same instance before the reply is handled.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;

public class CreateCourseSyncActivity extends SyncBaseActivity implements
		Runnable {

	/**
	 * Raw server reply. It stays null until the upload pass returns, and once set it switches
	 * processCommand to handling the reply.
	 */
	private Object response = null;
	/**
	 * Course DTO captured by createRequestParams; handleCreateCourseResponse uses its getDataX()
	 * kind to decide whether to rewrite professional_course_detail.
	 */
	private RecordInfo course;

	public CreateCourseSyncActivity() {
		entityClassName = CreateCourseSyncActivity.class.getSimpleName();
		serviceName = ApplicationConstantBase.SERVICE_URL
				+ "/createCourseFile.php";
		initializeLogger();
		setIsPrior(true);
		final ISyncNotifyResponseIDService mSyncNotifyContext = (ISyncNotifyResponseIDService) context;
	}

	/**
	 * Expects a JSON array whose first object carries status and, on success, courseid; only
	 * status 1 counts as success. Example: the reply [{"status":1,"courseid":"57"}] stores "57"
	 * everywhere the old entityId was held as the course id, then fires worker success. Any other
	 * status fires worker failure.
	 */
	private void handleCreateCourseResponse() {
		int status = 0;
		try {
			if (response != null) {
				MLog.info("add course  service response ---------> " + response);
				JSONArray array = new JSONArray(response.toString());
				status = array.getJSONObject(0).getInt("status");
				SyncEventManager eventManager = SyncEventManager.getInstance();
				if (status == 1) {
					ContentValues updateCourse = new ContentValues();
					updateCourse.put("is_sync", 1);
					updateCourse.put("course_server_id", array.getJSONObject(0)
							.getString("courseid"));

					// The course row is found by both its local key and its temporary server id:
					// entityId N selects course_id = N − MAKE_LOCAL_SERVER_ID_DIFFRENCE and
					// course_server_id = N. A non-numeric entityId throws here, before any table
					// is changed, and ends in worker failure.
					ApplicationUtil.getInstance().updateDataInDB(
							"course",
							updateCourse,
							context,
							"course_id="
									+ (Integer
											.parseInt(entityId)
											- ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE)
									+ " and course_server_id=" + entityId, null);

					// This one ContentValues holding the new course_server_id is reused for
					// course_user, professional_course_detail, topic and blocks, which all key on
					// that column.
					ContentValues courseUserTablerecord = new ContentValues();
					courseUserTablerecord.put("course_server_id", array
							.getJSONObject(0).getString("courseid"));

					// After course_user is moved to the new id, a refresh-ID event tells listeners
					// that entityId became the server courseid, under the "CourseServerID" key.
					ApplicationUtil.getInstance().updateDataInDB(
							"course_user",
							courseUserTablerecord, context,
							"course_server_id=" + entityId, null);
					// Fire ID update
					eventManager.fireEventRefreshID(
							array.getJSONObject(0).getString("courseid"),
							"CourseServerID", entityId);

					// for professional course

					if (course.getDataX()
							.equalsIgnoreCase(
									"professional_course")) {
						// Only professional courses have a detail row to rewrite; closed courses
						// and every other kind skip this table.
						ApplicationUtil.getInstance().updateDataInDB(
								"professional_course_detail",
								courseUserTablerecord, context,
								"course_server_id=" + entityId, null);

					} else if (course.getDataX().equalsIgnoreCase(
							"closed_course")) {

					}
					ApplicationUtil.getInstance().updateDataInDB(
							"topic",
							courseUserTablerecord, context,
							"course_server_id=" + entityId, null);

					ApplicationUtil.getInstance().updateDataInDB(
							"blocks",
							courseUserTablerecord, context,
							"course_server_id=" + entityId, null);
					// UpdateActivity Server ID in activities table
					ContentValues updateActivity = new ContentValues();
					// activities and quiz keep the course id in columns named course and
					// course_id, so they need their own ContentValues and where clauses.
					updateActivity.put("course", array.getJSONObject(0)
							.getString("courseid"));
					ApplicationUtil.getInstance().updateDataInDB(
							"activities",
							updateActivity, context, "course=" + entityId,
							null);

					// UpdateQuiz Server ID in Quiz table
					ContentValues updateQuiz = new ContentValues();
					updateQuiz.put("course_id", array.getJSONObject(0)
							.getString("courseid"));
					ApplicationUtil.getInstance().updateDataInDB(
							"quiz", updateQuiz,
							context, "course_id=" + entityId, null);

					MLog.warn("Create course local db updated");
					eventManager.fireEventWorkerSucceed(this);
				} else {
					eventManager.fireEventWorkerFailed(this);
				}

			}

		} catch (Exception e) {
			// An exception at any step, including JSON parsing, ends in worker failure. Tables
			// already rewritten before the failing step keep their new values.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	/**
	 * Builds the multipart body and URL only when the sending list has no "add_course" entry for
	 * this entity; otherwise it only logs. It is synchronized on this instance. Any exception is
	 * logged and swallowed, so this call then sets no multipart body.
	 */
	@Override
	synchronized protected void createRequestParams() {
		try {
			MLog.info("create course request params called");
			boolean eventExistStatus = false;
			SendingListManager sendingListManager = SendingListManager
					.getInstance();
			CopyOnWriteArrayList<String> sendingList = sendingListManager
					.getSendingList();
			MLog.info("create course request params called list is == "
					+ sendingList);
			if (sendingList != null) {
				MLog.info("create course request params called before add == "
						+ sendingList + " id ==" + getEntityId());
				// The sending list is checked only when it exists; a null list counts as no entry,
				// so the course is sent.
				eventExistStatus = sendingListManager.containsEntry(
						"add_course", getEntityId());
				MLog.info("create course request params called after add == "
						+ sendingListManager.getSendingList()
						+ " eventExistStatus == " + eventExistStatus);
			} else {
				MLog.info("create course request params called else == "
						+ sendingList);
			}

			if (!eventExistStatus) {
				MLog.info("create course request params called access token == ***");
				// The DTO is stored in the course field here, and handleCreateCourseResponse later
				// depends on it.
				course = (RecordInfo) getEntityDTO();
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				reqEntity
						.addPart(
								"wstoken",
								new StringBody(ApplicationUtil.accessToken,
										Charset.forName("UTF-8")));

				// Optional text fields are added only when non-null, so the server finds them
				// absent rather than empty.
				if (course.getDataB() != null) {
					reqEntity.addPart(
							"fullname",
							new StringBody(course.getDataB(), Charset
									.forName("UTF-8")));
				}
				if (course.getDataC() != null) {
					reqEntity.addPart(
							"shortname",
							new StringBody(course.getDataC(), Charset
									.forName("UTF-8")));
				}
				// imagefileEnc is always sent. It carries the file when getDataD() names an
				// existing path and an empty text part otherwise, so a missing image still lets
				// the upload go ahead.
				if (course.getDataD() != null) {
					File sourceFile = new File(course.getDataD());

					if (sourceFile.exists()) {
						FileBody bin = new FileBody(sourceFile);
						reqEntity.addPart("imagefileEnc", bin);
					} else {
						reqEntity.addPart(
								"imagefileEnc",
								new StringBody("", Charset.forName("UTF-8")));
					}

				} else if (course.getDataD() == null) {
					reqEntity.addPart("imagefileEnc", new StringBody("",
							Charset.forName("UTF-8")));
				}
				if (course.getDataE() != null) {
					reqEntity.addPart(
							"summary_editor_text",
							new StringBody(course.getDataE(), Charset
									.forName("UTF-8")));
				}
				if (course.getDataH() != null) {
					reqEntity.addPart(
							"c_amount",
							new StringBody(course.getDataH(), Charset
									.forName("UTF-8")));
				}
				// Numeric fields use negative values to mean unset: 0 and above are sent. For
				// example, getDataG() of 2 sends course_type "2", while -1 leaves the part out.
				if (course.getDataG() >= 0) {
					reqEntity.addPart("course_type", new StringBody(
							String.valueOf(course.getDataG()), Charset
									.forName("UTF-8")));
				}
				if (course.getDataF() >= 0) {
					reqEntity.addPart("coursemaintype", new StringBody(
							String.valueOf(course.getDataF()), Charset
									.forName("UTF-8")));
				}

				reqEntity.addPart("createdby", new StringBody(
						ApplicationUtil.userId, Charset.forName("UTF-8")));
				if (course.getDataW() != null) {
					reqEntity.addPart(
							"format",
							new StringBody(course.getDataW(), Charset
									.forName("UTF-8")));
				}
				// getDataX() selects the course kind. "professional_course" and "closed_course"
				// (case-insensitive) add their own fields; any other value sends only the common
				// ones.
				if (course.getDataX()
						.equalsIgnoreCase(
								"professional_course")) {
					MLog.info("create course request params called inside professional course = "
							+ course.getDataX());

					if (course.getDataI() != null) {
						reqEntity.addPart(
								"t_amount",
								new StringBody(course.getDataI(), Charset
										.forName("UTF-8")));
					}
					if (course.getDataJ() != null) {
						reqEntity.addPart(
								"m_amount",
								new StringBody(course.getDataJ(), Charset
										.forName("UTF-8")));
					}
					// recommendedduration is sent for zero or any positive value, so 0 goes out as
					// "0"; a negative duration leaves the part out.
					if (course.getDataP() > 0) {
						reqEntity.addPart(
								"recommendedduration",
								new StringBody(
										String.valueOf(course.getDataP()),
										Charset.forName("UTF-8")));
					} else if (course.getDataP() == 0) {
						reqEntity.addPart("recommendedduration", new StringBody(
								"0", Charset.forName("UTF-8")));
					}
					// duratontype is always present, sent as an empty string when getDataQ() is
					// null.
					if (course.getDataQ() != null) {
						reqEntity
								.addPart(
										"duratontype",
										new StringBody(course.getDataQ(), Charset
												.forName("UTF-8")));
					} else if (course.getDataQ() == null) {
						reqEntity
								.addPart("duratontype",
										new StringBody("",
												Charset.forName("UTF-8")));
					}
					if (course.getDataL() != null) {
						reqEntity.addPart(
								"featuredteacherID",
								new StringBody(course.getDataL(), Charset
										.forName("UTF-8")));
					}
					if (course.getDataM() != null) {
						reqEntity.addPart(
								"whoshouldgoforcourse",
								new StringBody(course.getDataM(), Charset
										.forName("UTF-8")));
					}
					if (course.getDataN() >= 0) {
						reqEntity
								.addPart(
										"certificateprovided",
										new StringBody(String.valueOf(course
												.getDataN()), Charset
												.forName("UTF-8")));
					}
					if (course.getDataO() >= 0) {
						reqEntity.addPart(
								"coursecategory",
								new StringBody(String.valueOf(course.getDataO()),
										Charset.forName("UTF-8")));
					}

					// The logged URL masks the token and is only a readable trace; the real
					// request is the multipart body.
					printLog.debug(
							"Send Course Creation Detail teacher Professional course ",
							ApplicationConstantBase.SERVICE_URL
									+ "/createCourseFile.php?wstoken=***"
									+ "&fullname=" + course.getDataB()
									+ "&shortname=" + course.getDataC()
									+ "&imagefileEnc=" + course.getDataD()
									+ "&summary_editor_text="
									+ course.getDataE() + "&c_amount="
									+ course.getDataH() + "&course_type="
									+ course.getDataG() + "&coursemaintype="
									+ course.getDataF() + "&t_amount="
									+ course.getDataI() + "&m_amount="
									+ course.getDataJ()
									+ "&recommendedduration="
									+ course.getDataP() + "&duratontype="
									+ course.getDataQ()
									+ "&featuredteacherID=" + course.getDataL()
									+ "&whoshouldgoforcourse="
									+ course.getDataM()
									+ "&certificateprovided="
									+ course.getDataN() + "&coursecategory="
									+ course.getDataO() + "&createdby="
									+ ApplicationUtil.userId
									+ "&wsmelimuserviceversion=v3");
				} else if (course.getDataX().equalsIgnoreCase(
						"closed_course")) {
					if (course.getDataR() != null) {
						reqEntity.addPart("startdate", new StringBody(String
								.valueOf(course.getDataR()), Charset
								.forName("UTF-8")));
					}
					if (course.getDataS() != null) {
						reqEntity.addPart("enddate", new StringBody(String
								.valueOf(course.getDataS()), Charset
								.forName("UTF-8")));
					}
					if (course.getDataT() != null) {
						reqEntity
								.addPart(
										"course_institution",
										new StringBody(course.getDataT(), Charset
												.forName("UTF-8")));
					}
					if (course.getDataU() != null) {
						reqEntity
								.addPart(
										"program_name",
										new StringBody(course.getDataU(), Charset
												.forName("UTF-8")));
					}
					// Maps the access kind to the server's code, ignoring case: "free" sends "0"
					// and "paid" sends "1".
					String webbrowseraccessCode = null;
					if (course.getDataV() != null) {
						if (course.getDataV().equalsIgnoreCase("free"))
							webbrowseraccessCode = "0";
						else if (course.getDataV().equalsIgnoreCase("paid"))
							webbrowseraccessCode = "1";
						reqEntity
								.addPart(
										"webbrowseraccess",
										new StringBody(webbrowseraccessCode, Charset
												.forName("UTF-8")));
					}
					MLog.warn("service url create closed course "
							+ ApplicationConstantBase.SERVICE_URL
							+ "/createCourseFile.php?wstoken=***"
							+ "&fullname="
							+ course.getDataB() + "&shortname="
							+ course.getDataC() + "&imagefileEnc="
							+ course.getDataD() + "&summary_editor_text="
							+ course.getDataE() + "&c_amount="
							+ course.getDataH() + "&course_type="
							+ course.getDataG() + "&coursemaintype="
							+ course.getDataF() + "&startdate="
							+ course.getDataR() + "&enddate="
							+ course.getDataS() + "&course_institution="
							+ course.getDataT() + "&format="
							+ course.getDataW() + "&program_name="
							+ course.getDataU() + "&webbrowseraccess="
							+ webbrowseraccessCode + "&createdby="
							+ ApplicationUtil.userId
							+ "&wsmelimuserviceversion=v3");
				}

				// Every request ends with the service version part "v3", whatever the course kind.
				reqEntity.addPart("wsmelimuserviceversion", new StringBody(
						"v3", Charset.forName("UTF-8")));

				// The fields travel only in the multipart body set here; the URL carries no query
				// string, unlike the REST-style tasks in this package.
				this.setMultipartRequestParameter(reqEntity);
				setServiceURL(ApplicationConstantBase.SERVICE_URL
						+ "/createCourseFile.php");

			} else {
				MLog.info("create course request params else already there in list");
			}
		} catch (Exception e) {
			e.printStackTrace();
			printLog.error(e);
		}
	}

	/**
	 * Runs one pass. With a stored reply it applies it; otherwise it uploads the body through
	 * getUploadONServer. A null reply reports both network and worker failure. A non-null reply
	 * reports only network success and is handled on a later pass. Exceptions report network
	 * failure.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				// Handle response
				handleCreateCourseResponse();
			} else {

				if (response == null) {
					response = getUploadONServer();
				}

				if (response == null) {
					SyncEventManager dispatcher = SyncEventManager
							.getInstance();
					dispatcher.fireEventNetworkFailed(this);
					dispatcher.fireEventWorkerFailed(this);
				} else {

					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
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
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceUrl) {
		this.serviceURL = serviceUrl;
	}

	/**
	 * Always returns null; the reply stays in the private response field.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}
}
