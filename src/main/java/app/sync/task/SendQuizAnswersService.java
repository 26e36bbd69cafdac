/*
 * Uploads the locally stored answers of one quiz attempt and turns the server's verdict into local
 * state and a user notification. createRequestParams stores the CourseDetails entity in attempt
 * and joins the user's my_answer rows for that quiz and attempt into one string. If that string is
 * not empty, it adds the first and last answer timestamps and the topic id, then sets a parameter
 * map and URL. processCommand either fetches the reply into response or, when a reply is already
 * stored, runs handleSubmitResponse. That method marks the answers uploaded, logs the submission
 * and raises a submitted or not-submitted notification. attempt is assigned only in
 * createRequestParams, so buildAnswerString and handleSubmitResponse depend on it having run
 * first.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;
import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendQuizAnswersService extends SyncBaseActivity implements Runnable {

	private Object response = null;
	/**
	 * In every query and parameter, getCourseCode supplies the quiz id and getCategory the attempt
	 * value.
	 */
	private CourseDetails attempt = null;

	public SendQuizAnswersService() {

		entityClassName = SendQuizAnswersService.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_QUIZ_ANSWERS_SERVER;
		// initialize the logger
		this.initializeLogger();
		this.setIsPrior(true);

	}

	/**
	 * Joins answers as question "|$|" answer "|||". Rows (11,4), (12,5), (13,"") give
	 * "11|$|4|||12|$|5|||13|$|0".
	 */
	public String buildAnswerString() {
		// get answers from my_answer table for given quiz id
		String pickAnswers = "SELECT * FROM my_answer where quiz_id="
				+ sqlNumber(attempt.getCourseCode()) + " and my_attempt="
				+ sqlNumber(attempt.getCategory()) + " and user_id="
				+ sqlString(ApplicationUtil.userId);
		// Rows come from SELECT *, and the loop reads them by position: index 1 is the question id
		// and index 2 the answer id, so these column places in my_answer must not move.
		ArrayList<ArrayList<String>> answers = ApplicationUtil.getInstance()
				.selectListFromQuery(pickAnswers, context);
		String right = "";

		if (answers != null && answers.size() > 0) 
		{
			for (int i = 0; i < answers.size(); i++) 
			{
				ArrayList<String> temp = answers.get(i);
				String questionId = temp.get(1);
				String answerId = temp.get(2);
				if (answerId == null || answerId.equals(""))
					answerId = "0";
				
				
				right = right + questionId + "|$|" + answerId + "|||";
				
				printLog.log("course finder high ","quiz ----" + "" + ">question id "
						+ questionId + " and answerid----- " + answerId);
			}
		}
		// Drops the trailing "|||"; the length check keeps a result with no rows as "", which
		// createRequestParams treats as nothing to send.
		if (right.trim().length() > 3)
			right = right.substring(0, right.length() - 3);
		return right;

	}

	@Override
	protected void createRequestParams()

	{
		// Create hash map of url parameters
		Map<String, String> params = new HashMap<String, String>();
		// get data from entitydto object
		attempt = (CourseDetails) this.getEntityDTO();
		// build answer string
		String string = buildAnswerString();
		// With no answers, neither URL nor parameters are set, so processCommand takes its
		// nothing-to-send branch unless parameters were set earlier.
		if (string != null && !string.isEmpty())
		{
			// get time start and time end
			String TimeSQL = "SELECT max(timestamp),  min(timestamp), topic_id FROM my_answer my join quiz on quiz_server_id=quiz_id where  quiz_id="
					+ sqlString(attempt.getCourseCode())
					+ " and my_attempt="
					+ sqlNumber(attempt.getCategory())
					+ " AND my.user_id ="
					+ sqlString(ApplicationUtil.userId);
			// The join with quiz only supplies topic_id; max(timestamp) becomes timefinish and
			// min(timestamp) timestart, read from the first row by position 0, 1 and 2.
			ArrayList<ArrayList<String>> timeStrings = ApplicationUtil
					.getInstance().selectListFromQuery(TimeSQL, context);
			// With no row from the time query nothing is set, the same outcome as having no
			// answers.
			if (timeStrings != null && timeStrings.size() > 0) {
				ArrayList<String> temp = timeStrings.get(0);
				String topicId = temp.get(2);
				String timefinish = temp.get(0);
				String timestart = temp.get(1);

				params.put("wsfunction",ApplicationConstantBase.SEND_QUIZ_ANSWERS_SERVER );
				params.put("userID", ApplicationUtil.userId);
				
				params.put("topicID", topicId);
				params.put("quizID", attempt.getCourseCode());
				
				params.put("attempt", attempt.getCategory());
				params.put("timestart", timestart);
				params.put("timefinish", timefinish);
				params.put("string", string);
				params.put("localdevicetoken", lgnDTO.getExtra());
				params.put("timestamp", lgnDTO.getCreatedAt() + "");
				params.put("wsmelimuserviceversion", "v2");


				// set url in base
				String postUrl = ApplicationConstantBase.SERVICE_URL
						+ "/webservice/rest/server.php?wsfunction="
						+ ApplicationConstantBase.SEND_QUIZ_ANSWERS_SERVER + "&userID="
						+ ApplicationUtil.userId + "&topicID=" + topicId
						+ "&quizID=" + attempt.getCourseCode() + "&attempt="
						+ attempt.getCategory() + "&timestart=" + timestart
						+ "&timefinish=" + timefinish + "&string=" + string
						+ "&timestamp=" + lgnDTO.getCreatedAt() + "&localdevicetoken="
						+ lgnDTO.getExtra()
					    + "&wstoken="+ApplicationUtil.accessToken +"&wsmelimuserviceversion=v2";
				
			
				this.setServiceURL(postUrl);

				// set input parameter list in base
				this.setInputParameters(params);

			}

		}
	}

	@Override
	public void run() {
		processCommand();
	}

	protected void processCommand() {
		try {
			// A stored reply is handled before anything else, so a call after a successful fetch
			// never contacts the server again.
			if (response != null) 
			{
				handleSubmitResponse();
			} 
			else if (this.getInputParameters() == null|| this.getInputParameters().equals("")) 
			{
				// nothing to send, so the worker is done
				this.networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			} 
			else {
				response = this.getResponseFromServer();
				if (response == null) {
					// A null reply leaves response null, so a later call retries the request.
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
				else {
					// Only the network event fires here; the reply is handled on a later call.
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}

			}

		} catch (Exception e) {
			this.exceptionMessage = e;
			this.networkFailedMessage = serviceName + serviceURL;
			// Any exception during the fetch is reported as a network failure.
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	/**
	 * Status "1" flags the attempt's my_answer rows as uploaded, logs the submission, notifies
	 * "QuizSubmitActivity" and fires worker succeed. Any other parsed result, or a null parse,
	 * notifies "QuizNotSubmittedActivity" and fires worker failed. The quiz row is read before the
	 * try by quiz_server_id, with columns in the listed order.
	 */
	public void handleSubmitResponse() {
		// get quiz information to show in notification
		ArrayList<ArrayList<String>> listQuiz = ApplicationUtil.getInstance()
				.uploadListFromDB("quiz", new String[] { "quiz_server_id",
						"topic_id", "topic_name", "name", "course_id" },
						"quiz_server_id=" + sqlString(attempt.getCourseCode()),
						context);
		try 
		{
			if (response != null) 
			{
				MixedBean jsonObject = (MixedBean) response;

				CourseDetail quizInfo = ServiceResponseParser.getInstance()
						.parseQuizUploadResult(jsonObject);
				if (quizInfo != null && quizInfo.getCourseName().equals("1")) // success when status is 1
				{
					ContentValues cv = new ContentValues();
					cv.put("is_upload", "1");
					ApplicationUtil
							.getInstance()
							.updateDataInDB(
									"my_answer",
									cv,
									context,
									" quiz_id="
											+ sqlString(attempt.getCourseCode())
											+ " and my_attempt="
											+ sqlNumber(attempt.getCategory())
											+ " AND user_id ="
											+ sqlString(ApplicationUtil.userId),
									null);

					// add quiz submission log in devicelog table
					ApplicationUtil.getInstance().updateDeviceLog(context,
							quizInfo.getTitle(), attempt.getCourseCode(),
							"\\mod_quiz\\event\\attempt_submitted");

					// send this quiz information for showing notification
					if (listQuiz != null && listQuiz.size() > 0) {
						// Notification fields come from the first quiz row by position: 0 to
						// course code, 1 topic_id to room, 2 topic_name to tags, 3 name to summary
						// and 4 course_id to course name; audience gets the current Unix time.
						ArrayList<String> temp = listQuiz.get(0);
						if (temp != null) {
							CourseDetails quiz = new CourseDetails();
							quiz.setRoom(temp.get(1));
							quiz.setCourseCode(temp.get(0));
							quiz.setSummary(temp.get(3));
							quiz.setAudience(ApplicationUtil.getCurrentUnixTime()
									+ "");
							quiz.setTags(temp.get(2));
							quiz.setCourseName(temp.get(4));

							// create activity
							NotificationItem activity = ActivitySaver
									.getInstance().createActivity(
											QuizActivity.class);

							if (activity != null) {
								// Only the submitted activity is flagged to show as a notification
								// and not as a summary; the not-submitted activities keep their
								// default flags.
								activity.setShowAsNotification(1);
								activity.setShowAsSummary(0);
								activity.setType("QuizSubmitActivity");
								activity.inputData(quiz, context);
							}
							// notify activities
							ActivityNotifier.getInstance().notifyActivity(
									activity);
						}
					}
					// Worker succeed fires even when no quiz row was found, because the
					// notification step is then skipped.
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} 
				else 
				{
					// quiz upload status is false, notify user about failure
					if (listQuiz != null && listQuiz.size() > 0) {
						ArrayList<String> temp = listQuiz.get(0);
						if (temp != null) {
							CourseDetails quiz = new CourseDetails();
							quiz.setRoom(temp.get(1));
							quiz.setCourseCode(temp.get(0));
							quiz.setSummary(temp.get(3));
							quiz.setAudience(ApplicationUtil.getCurrentUnixTime()
									+ "");
							quiz.setTags(temp.get(2));
							quiz.setCourseName(temp.get(4));

							// create activity
							NotificationItem activity = ActivitySaver
									.getInstance().createActivity(
											QuizActivity.class);

							if (activity != null) {
								activity.setType("QuizNotSubmittedActivity");
								activity.inputData(quiz, context);
							}
							// notify activities
							ActivityNotifier.getInstance().notifyActivity(
									activity);
						}
					}
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			} 
			else {

				// notify user about failure
				if (listQuiz != null && listQuiz.size() > 0) {
					// Reached when this method runs with no stored reply, and it gives the same
					// notification and failure as a rejected upload.
					ArrayList<String> quizRow = listQuiz.get(0);
					if (quizRow != null) {
						CourseDetails quiz = new CourseDetails();
						quiz.setRoom(quizRow.get(1));
						quiz.setCourseCode(quizRow.get(0));
						quiz.setSummary(quizRow.get(3));
						quiz.setAudience(ApplicationUtil.getCurrentUnixTime()
								+ "");
						quiz.setTags(quizRow.get(2));
						quiz.setCourseName(quizRow.get(4));

						// create activity
						NotificationItem activity = ActivitySaver
								.getInstance().createActivity(QuizActivity.class);
						if (activity != null) {
							activity.setType("QuizNotSubmittedActivity");
							activity.inputData(quiz, context);
						}
						// notify activities
						ActivityNotifier.getInstance().notifyActivity(activity);
					}
				}
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} catch (Exception e) {
			// Query, parse or notification errors fire worker failed, not network failed.
			this.exceptionMessage = e;
			this.networkFailedMessage = serviceName + serviceURL;
			// fire worker failed event
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	/**
	 * Wraps a value in single quotes after doubling any inside; null becomes 'null'.
	 */
	private static String sqlString(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Emits a bare number when the trimmed value parses as a long, so " 42 " gives 42. "4a" falls
	 * back to the quoted '4a', and null gives the SQL literal null.
	 */
	private static String sqlNumber(String value) {
		if (value == null)
			return "null";
		try {
			return String.valueOf(Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			return sqlString(value);
		}
	}

	@Override
	public Object getServiceResponse() {
		// The reply stays in the private response field, so callers get null here.
		return null;
	}

	/**
	 * Discards the id; the attempt is identified through the entity DTO instead.
	 */
	@Override
	public void setEntityID(String entityId) {
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

}
