/*
 * Turns a course enrol, unenrol or update event into an activity-wall row and, when the event
 * arrives as a push message, either raises a notification or runs a course sync first. setType
 * stores entity_type, inputData stores the context and calls parseJson, which fills the inherited
 * message fields from a CourseListDTOSerialized and then builds the row with createJsonString.
 * actionListener handles the row's buttons: "0" reads the course on a worker thread and opens a
 * screen through a Handler, and "1" marks the row hidden in the activity_wall table and hides it
 * in the WebView. run calls processCommand, which saves the row or notifies. A sync subscribes
 * this object to SyncEventManager and starts BGNotificationService, and workerSucceed raises the
 * notification once the completion worker finishes.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.ConferencePollListDTO;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.CourseListDTOSerialized;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncStripHandler;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CourseEnrollActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {

	/**
	 * Replaced on every openFragment call; new Handler(Callback) binds to the calling thread's
	 * Looper, so that thread must have one.
	 */
	private Handler openFragmentHandler;

	// data for opening the course
	private CourseListDTO courseListDTO;
	/**
	 * Topic rows of the course being opened; the first column of the first row is used as a topic
	 * id. Written by the worker thread, read in the handler callback.
	 */
	private ArrayList<ArrayList<String>> topicList;

	/**
	 * Records the simple class name in entityClassName before initializeLogger runs.
	 */
	public CourseEnrollActivity() {
		entityClassName = CourseEnrollActivity.class.getSimpleName()
				.toString();
		initializeLogger();
	}


	/**
	 * Loads the course in the background and opens the matching course screen.
	 */
	private void openFragment(final String entityId,
			final String activityType) {
		// Runs on the handler's thread after the worker posts message 0. A course must exist and
		// have coursevisible "1". Otherwise the same course alert is shown for a missing course
		// and a hidden course.
		openFragmentHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (courseListDTO != null) {
					if (courseListDTO.getCoursevisible() != null
							&& courseListDTO.getCoursevisible()
									.equalsIgnoreCase("1")) {

						Bundle bundle = new Bundle();
						bundle.putString("courserIdString",
								courseListDTO.getCourseId());
						bundle.putString("activityType", activityType);
						bundle.putString("fromActivty", "course");

						// Collaborative courses go to the forum list with the format and full name
						// added. Every other format tries the single-topic shortcut and then the
						// key-based course lists.
						if (courseListDTO.getCourseFormat() != null
								&& courseListDTO
										.getCourseFormat()
										.equalsIgnoreCase("collaborative")) {
							bundle.putString("courseformattype",
									courseListDTO.getCourseFormat());
							bundle.putString("courseName",
									courseListDTO.getCourseFullName());
							ApplicationUtil.openClass(
									TalbevelForumListActivity
											.newInstance(
													TalbevelForumListActivity.class
															.getName(), bundle),
									(AppCompatActivity) activityContext);
						} else if (topicList != null && topicList.size() == 1
								&& topicList.get(0) != null) {
							// A course with exactly one topic skips the course list and opens that
							// topic's content directly.
							Bundle topicBundle = new Bundle();
							topicBundle.putBoolean("fromTopicList", true);
							topicBundle.putString("topicIdString",
									topicList.get(0).get(0));
							topicBundle.putString("activityType",
									"TopicUpdatedActivity");
							topicBundle.putBoolean("isRecentActivity", false);
							ApplicationUtil
									.openTeacherStudentNavigationFragment(
											ApplicationUtil
													.getApplicatioContext(),
											"TalbevelTopicContentActivity",
											topicBundle);

						} else if (ApplicationUtil
								.checkApplicationDifferenceKey(activityContext) == 4) {
							// Key 4 opens the kids list and key 5 the merged teacher list.
							// Otherwise the package check picks the teacher list, and the fallback
							// is again the kids list.
							ApplicationUtil
									.openTeacherStudentNavigationFragment(
											ApplicationUtil
													.getApplicatioContext(),
											"TalbevelKidsCourseListFragment",
											bundle);
						} else if (ApplicationUtil
								.checkApplicationDifferenceKey(activityContext) == 5) {
							ApplicationUtil
									.openTeacherStudentNavigationFragment(
											ApplicationUtil
													.getApplicatioContext(),
											"TalbevelCourseTeacherMergedListFragment",
											bundle);
						} else if (ApplicationUtil
								.checkApplicationPackage(activityContext)) {
							ApplicationUtil
									.openTeacherStudentNavigationFragment(
											ApplicationUtil
													.getApplicatioContext(),
											"TalbevelTeacherCourseListFragment",
											bundle);
						} else {
							ApplicationUtil
									.openTeacherStudentNavigationFragment(
											ApplicationUtil
													.getApplicatioContext(),
											"TalbevelKidsCourseListFragment",
											bundle);
						}
					} else {
						// displays message if course is not visible
						String msgString = ApplicationUtil.getLabelString(
								R.string.course_visible_status_alert,
								new String[] { "course" },
								1);
						ApplicationUtil.showAlertDialog(ApplicationUtil
								.getApplicatioContext(), msgString);
					}
				} else {
					// displays message if course is not present
					String msgString = ApplicationUtil.getLabelString(
							R.string.course_visible_status_alert,
							new String[] { "course" },
							1);
					ApplicationUtil.showAlertDialog(ApplicationUtil
							.getApplicatioContext(), msgString);

				}
				return false;
			}
		});

		// Both database reads run off the calling thread. sendEmptyMessage is called after both
		// fields are written, so the callback sees the loaded course and topics.
		new Thread(new Runnable() {

			@Override
			public void run() {
				CoursesEntity mCoursesEntity = new CoursesEntity(
						ApplicationUtil.getApplicatioContext());
				courseListDTO = mCoursesEntity
						.getCourseFormateTypeWithVisibleStatus(entityId);
				topicList = mCoursesEntity.getTopicofCourse(entityId);
				openFragmentHandler.sendEmptyMessage(0);
			}
		}).start();

	}

	@Override
	public void inputData(Object object, Context context) {
		// activityContext must be set before parseJson, which reads every message string through
		// it.
		activityContext = context;
		parseJson(object);

	}

	@Override
	public void setShowAsSummary(int status) {
		super.setShowAsSummary(status);

	}

	@Override
	public String getEventType() {
		return super.getEventType();

	}

	@Override
	public int getShowAsSummary() {
		return super.getShowAsSummary();
	}

	@Override
	public void setShowAsNotification(int status) {
		super.setShowAsNotification(status);
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public void isSeen(boolean seenFlag) {
		super.isSeen(seenFlag);

	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	protected void parseJson(Object object) {
		if (object != null) {
			// Each parse starts with fresh collections. LinkedHashMap keeps insertion order, so
			// the "0" view button comes before the "1" hide button.
			mapActionButtonString = new LinkedHashMap<>();
			arrayListMap = new ArrayList<>();

			CourseListDTOSerialized courseListDTO = (CourseListDTOSerialized) object;
			entityId = courseListDTO.getId();
			// There are three cases: entity_type CourseUnEnrollActivity, CourseUpdatedActivity, or
			// anything else (including null), which is treated as an enrolment.
			if (entity_type != null
					&& entity_type.equalsIgnoreCase("CourseUnEnrollActivity")) {

				// The unenrol message takes the user's first name and the HTML-encoded course
				// name. Difference key 2 selects the "unsubs" wording instead of "UnEnroll".
				arrMsgParams = new String[2];
				arrMsgParams[0] = ApplicationUtil.fname;
				arrMsgParams[1] = AvailabilityChecks
						.htmlEncodeText(courseListDTO.getFullname());
				if (ApplicationUtil.checkApplicationDifferenceKey(activityContext) == 2) {
					msgformat = activityContext
							.getString(R.string.txtActivityCourseunsubs);
				} else {
					msgformat = activityContext
							.getString(R.string.txtActivityCourseUnEnroll);
				}

				hideActivity = "0";

			} else if (entity_type != null
					&& entity_type.equalsIgnoreCase("CourseUpdatedActivity")) {
				// A null or empty teacher is replaced by the literal "Teacher", so the update
				// message always has two parameters.
				if (courseListDTO.getTeacher() != null
						&& (!courseListDTO.getTeacher().equalsIgnoreCase(""))) {
					arrMsgParams = new String[2];
					arrMsgParams[0] = courseListDTO.getTeacher();
					arrMsgParams[1] = AvailabilityChecks
							.htmlEncodeText(courseListDTO.getFullname());
					msgformat = activityContext
							.getString(R.string.txtActivityCourseUpdate);

				} else {
					arrMsgParams = new String[2];
					AvailabilityChecks.passThrough("Teacher");
					arrMsgParams[0] = "Teacher";
					arrMsgParams[1] = AvailabilityChecks
							.htmlEncodeText(courseListDTO.getFullname());
					msgformat = activityContext
							.getString(R.string.txtActivityCourseUpdate);

				}
				hideActivity = "0";
				// Only update and enrol rows get a view button. Unenrol rows get just the hide
				// button added below.
				mapActionButtonString.put("0", activityContext.getResources()
						.getString(R.string.view));

			} else {
				// Enrol rows have one parameter, the encoded course name. Key 2 again picks the
				// subscribe wording.
				arrMsgParams = new String[1];
				arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(courseListDTO.getFullname());
				if (ApplicationUtil.checkApplicationDifferenceKey(activityContext) == 2) {
					msgformat = activityContext
							.getString(R.string.txtActivityCoursesubs);
				} else {
					msgformat = activityContext
							.getString(R.string.txtActivityCourseEnroll);
				}

				hideActivity = "1";
				mapActionButtonString.put("0", activityContext.getResources()
						.getString(R.string.view));
			}

			// Every row gets key "1", which actionListener treats as the hide action.
			mapActionButtonString.put("1", activityContext.getResources()
					.getString(R.string.hide));

			if (entity_type != null
					&& entity_type.equalsIgnoreCase("CourseUnEnrolledActivity")) {
				// The current Unix time replaces modifiedDate unless getCurrentUnixTime returns 0,
				// in which case the earlier value stays, and mDate mirrors it. Both branches do
				// the same.
				long serverTime = ApplicationUtil.getCurrentUnixTime();
				if (serverTime != 0) {
					modifiedDate = String.valueOf(serverTime);
				}
				mDate = modifiedDate;

			} else { // for updated or enrolled case
				long serverTime = ApplicationUtil.getCurrentUnixTime();
				if (serverTime != 0) {
					modifiedDate = String.valueOf(serverTime);
				}
				mDate = modifiedDate;

			}
			symbol = "CE";
			bottomMessage = "";
			// createJsonString reads the fields set above, so it must stay last.
			createJsonString();

		}

	}

	@Override
	public void actionListener(String activity_id, String entity_id,
			String type, String activityType, WebView webView,
			final Activity context) {
		// A null entity id or "0" does nothing. type "0" opens the course, and type "1" hides the
		// row.
		if ((entity_id != null) && (!entity_id.equalsIgnoreCase("0"))) {

			if (type != null && type.equalsIgnoreCase("0")) {
				openFragment(entity_id, activityType);

			} else if (type != null && type.equalsIgnoreCase("1")) {
				// The update and the loadUrl call are posted to the UI thread because WebView
				// methods must be called there.
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ContentValues values = new ContentValues();
						values.put("hide_activity", "1");
						// This sets hide_activity to "1" on the activity_wall row whose id equals
						// activity_id.
						int updatedRowId = ApplicationUtil.getInstance().updateDataInDB("activity_wall",
								values, context, "id=?", new String[] { activity_id });
						// The page's hideRow script is called only when at least one row changed,
						// with the id passed as a quoted string.
						if (updatedRowId > 0) {
							// update successful , so hide row
							webView.loadUrl("javascript:hideRow(\""
									+ activity_id + "\")");
						}
					}
				});

			}
		}

	}

	@Override
	public String getType() {
		return super.getType();

	}

	@Override
	public void setType(String type) {
		// parseJson branches on entity_type, so setType has to be called before inputData.
		entity_type = type;

	}

	private void processCommand() {
		// Wall events are saved. Push events either sync first, with the notification then raised
		// in workerSucceed, or notify at once when isShowNotification is set, or do nothing.
		if (!isForNotification) {
			ActivitySaver.getInstance().saveActivityWall(this);
		} else {
			if (messsageData.isSyncRequired()) {
				startSync();
			} else if(messsageData.isShowNotification()){
				generateNotification(activityContext,
						getNotificationMessageFunction(messsageData),
						activityContext
								.getString(R.string.courseEnrolled_noti_title),
						null);
			}
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void startSync() {
		startCourseEnrollSync(messsageData.getCourseId());
	}

	private void startCourseEnrollSync(String courseId) {
		// The subscription is made before the service starts, so worker results reach workerFailed
		// and workerSucceed. Only those callbacks remove it.
		SyncEventManager
				.getInstance().addWorkerSubscriber(CourseEnrollActivity.this);
		SyncStripHandler syncStripHandler = SyncStripHandler
				.getSyncStripHandler(ApplicationUtil
						.getHomeInstance());
		// The Messenger wraps the home screen's sync strip handler and goes to
		// BGNotificationService as the SYNC_STRIP_MESSANGER extra.
		Messenger messanger = new Messenger(syncStripHandler);

		startManualSync(messanger);

	}

	private void startManualSync(final Messenger mMessanger) {

		Thread iThread = new Thread("Thread1") {
			@Override
			public void run() {
				try {
					// A sync needs a non-empty access token and a connection. Otherwise only a
					// warning is logged.
					if (ApplicationUtil.accessToken != null
							&& !ApplicationUtil.accessToken.equals("")
							&& ApplicationUtil.checkInternetConn(activityContext)) {
						// If a course, file or image sync is flagged as running, the stored sync
						// progress columns are reset to '0' so the new run begins from scratch. A
						// failed reset is only logged.
						if(ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG || ApplicationConstantBase.IMAGE_SYNC_FLAG){
							MLog.error("sync is stopped as new sync request is found so let it get completed");

							// reset the stored sync state so the sync starts from the beginning
							try {
							ApplicationUtil.getInstance().executeQuery("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'", activityContext);
							} catch (Exception e) {
								ApplicationUtil.loggerInfo(e);
							}

						}else{
							MLog.warn("sync was not running earlier so new request is processed");
						}

						// These flags are set before startService, so they are already true when
						// the service starts.
						ApplicationConstantBase.START_SYNC_FLAG = true;

						ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
						ApplicationConstantBase.isRegularSyc = true;

						Intent resultIntent = new Intent(activityContext,
								BGNotificationService.class);
						resultIntent.putExtra("SYNC_STRIP_MESSANGER", mMessanger);
						activityContext.startService(resultIntent);
						// so background notification service will be started
					} else {
						MLog.warn("sync not started due to login or wifi");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
		};
		iThread.start();
	}

	@Override
	public void startWorker(ISyncWorkerService mISyncWorkerService,
			boolean isNotifyTopicWorker) {

	}

	@Override
	public void workerFailed(ISyncWorkerService worker) {
		// Failure of the list worker or of the completion worker removes the subscriber.
		if ((worker.getWorkerServiceName()
				.equals("talbevel_enrol_get_users_courses_List"))
				|| (worker.getWorkerServiceName()
				.equals("talbevel_enrol_get_users_courses_completion"))) {
			SyncEventManager
					.getInstance().removeWorkerSubscriber(
							CourseEnrollActivity.this);
		}

	}

	@Override
	public void workerSucceed(ISyncWorkerService worker) {
		// Success of the list worker leaves the subscription in place. Only the completion worker
		// unsubscribes and raises the enrolment notification.
		if ((worker.getWorkerServiceName()
				.equals("talbevel_enrol_get_users_courses_completion"))) {
			SyncEventManager
					.getInstance().removeWorkerSubscriber(
							CourseEnrollActivity.this);
			ConferencePollListDTO conferencePollListDTO =
					(ConferencePollListDTO) worker.getWorkerReponse();
			generateNotification(activityContext,
					getNotificationMessageFunction(messsageData),
					activityContext
							.getString(R.string.courseEnrolled_noti_title),
					null);

		}

	}

	/**
	 * The action picks the format string: "add" uses course_enroll_noti with the course name,
	 * "update" uses txtActivityParticipantremoved with performer and course name, and "delete"
	 * uses course_unenroll_noti. Any other action returns "". For example, action "ADD" matches
	 * case-insensitively, and the course name fills the enrol string's single placeholder.
	 */
	public String getNotificationMessageFunction(SNSDataDTO messsageData) {
		String message = "";

		// add -> enrolled
		if (messsageData.getAction().equalsIgnoreCase("add")) {
			message = String
					.format(activityContext
							.getString(R.string.course_enroll_noti),
							messsageData.getCourseName());


		} else if (messsageData.getAction().equalsIgnoreCase("update")) {
			message = String.format(
					activityContext
							.getString(R.string.txtActivityParticipantremoved),
					messsageData.getPerformerName(), messsageData.getCourseName());
		}
		else if (messsageData.getAction().equalsIgnoreCase("delete")) { // delete -> unenrolled
			message = String
					.format(activityContext
							.getString(R.string.course_unenroll_noti),
							messsageData.getCourseName());
		}


		return message;

	}
}
