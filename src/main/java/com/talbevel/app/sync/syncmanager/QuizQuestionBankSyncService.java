/*
 * Keeps the locally stored question banks in step with the server, one category at a time.
 * createRequestParams sends the stored category ids, subcategory flags and checksums. The first
 * processCommand pass fetches the category list, and a later pass with response set starts one
 * QuizQuestionBankDetailSyncService per category. Each detail result comes back through
 * internalNetworkSucceed or internalNetworkFailed. These save the bank when its checksums agree
 * and mark the category done in the categories list. The worker reports success once every
 * category is marked.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.Section;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuizQuestionBankSyncService extends SyncBaseActivity implements
		Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Category list reply from the first pass; a non-null value sends the next processCommand call
	 * to processCategoryList.
	 */
	private Object response = null;
	/**
	 * Parsed category records. text2 holds the category id and text4 a content type used in
	 * messages. text9 is set to "true" once that category's detail service has reported back.
	 */
	ArrayList<DataRecord> categories = null;

	public QuizQuestionBankSyncService() {

		new ArrayList<>();
		entityClassName = QuizQuestionBankSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_category_questions_List";
		// Subscribes here so that results from the detail services reach this instance. The
		// subscription is removed on a "-1" id, on an unmatched result, once all categories are
		// marked, on an empty list or no category data, and on a network failure.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();
	}

	@Override
	protected void createRequestParams() {
		String listCourseEdty = buildCategoryData();

		// With no stored categories, no parameters or URL are set here.
		if (listCourseEdty != null && !listCourseEdty.isEmpty()) {

			printLog.debug("Quiz question bank list detail",
					"data check Survey list is--> " + listCourseEdty);
			Map<String, String> parameters = new HashMap<String, String>();

			parameters
					.put("wsfunction",
							"local_melimucourse_get_category_questions_List");
			parameters.put("data", listCourseEdty);
			parameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
			parameters.put("timestamp", "" + lgnDTO.getTimestamp());
			// The URL wraps each value in single quotes, while the parameter map carries the bare
			// values.
			setServiceURL(ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wstoken="
					+ ApplicationUtil.accessToken
					+ "&moodlewsrestformat=json"
					+ "&wsfunction="
					+ "'"
					+ "local_melimucourse_get_category_questions_List"
					+ "'" + "&data=" + "'" + listCourseEdty + "'"
					+ "&localdevicetoken=" + "'" + lgnDTO.getLocalDeviceToken() + "'"
					+ "&timestamp=" + "'" + lgnDTO.getTimestamp() + "'");
			setInputParameters(parameters);

		}
	}

	/**
	 * Returns "categoryId,isSubCategory,checksum" for each row, joined by "|||", for example
	 * "42,1,abc|||43,0,def". With no rows the result is "".
	 */
	public String buildCategoryData() {
		String data = "";

		String selectQueryForCatId = "SELECT DISTINCT qbd.category_id, qbd.is_sub_category, qbd.ques_bank_checksum FROM question_bank_data qbd JOIN quiz_user qu ON (qu.user_id = '"
				+ ApplicationUtil.userId
				+ "' AND qu.quiz_server_id = qbd.quiz_id)";

		ArrayList<ArrayList<String>> listCategoryId = ApplicationUtil
				.getInstance()
				.selectListFromQuery(selectQueryForCatId, context);
		if (listCategoryId != null && listCategoryId.size() > 0) {

			for (int i = 0; i < listCategoryId.size(); i++) {

				ArrayList<String> listCategoryId2 = listCategoryId.get(i);
				String strCategoryId = listCategoryId2.get(0);
				String strIsSubCategory = listCategoryId2.get(1);
				String serverChecksum = listCategoryId2.get(2);
				
				data = data + strCategoryId + "," 
						+ strIsSubCategory + "," 
						+ serverChecksum + "|||";

			}
			// drop the trailing "|||"
			data = data.substring(0, data.length() - 3);

		}

		return data;

	}

	/**
	 * Parses the category list response and starts a question bank detail
	 * sync for every category in it.
	 * 
	 * @throws Exception
	 */
	public void processCategoryList() throws Exception {
		try {
			ArrayList<DataRecord> listEdtyTopic = ServiceResponseParser
					.getInstance().parseQuizRandomQuestions(
							(MixedBean) response);
			// Shared with the callbacks below, which look up and mark categories in this list.
			categories = listEdtyTopic;
			if (listEdtyTopic != null && !listEdtyTopic.isEmpty()) {
				if (categories != null && !categories.isEmpty()) {
					// A static shared counter, set to the number of categories.
					ApplicationUtil.totalDataSize = categories.size();

					for (int i = 0; i < categories.size(); i++) {
						DataRecord dataRecord = categories.get(i);

						String id = dataRecord.getText2();
						printLog.debug("quiz list",
								"data check quiz list value in response is--> "
										+ id);

						// A "-1" id ends the worker as succeeded and unsubscribes it. The loop
						// still goes on and starts services for the remaining records.
						if (id != null && id.equals("-1")) {
							SyncEventManager.getInstance()
									.removeInternalNetworkSubscriber(this);
							printLog.debug("quiz list",
									"quiz list not exist on server for entityId===> "
											+ id);
							SyncEventManager.getInstance()
									.fireEventWorkerSucceed(this);
						} else {
							try {
								INetworkService service = SyncManager
										.getInstance()
										.createService(
												QuizQuestionBankDetailSyncService.class);
								if (service != null) {
									// All three callbacks check the module type and service name
									// before handling an event, so this tag routes the results
									// back to this instance.
									service.setModuleType("quizquestionbank");
									service.setEntityID(id);
									service.setContext(getContext());
									service.setInput();
								}
								SyncEventManager.getInstance()
										.fireEventStartInternalNetwork(service);
							} catch (Exception e) {
								exceptionMessage = e;
								networkFailedMessage = serviceName + serviceURL;
								// Rethrown so that the catch in processCommand unsubscribes and
								// reports a network failure.
								throw e;

							}

						}

					}
				} else {
					printLog.debug("Quiz list",
							"data check Quiz list is blank this course does not have Quiz");
				}

			} else {
				printLog.debug("Quiz list",
						"data check course list is blank for Quiz");
				SyncEventManager.getInstance()
						.removeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
		} catch (Exception e) {
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}
	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {
		try {
			if (service.getServiceName() != null
					&& service
							.getServiceName()
							.equals("local_melimucourse_get_quiz_question_detail")
					&& service.getModuleType().equals("quizquestionbank")) {

				networkFailedMessage = service.getServiceName()
						+ service.getServiceURL();

				// A failed detail request still marks its category, so one failing category does
				// not stop the worker from finishing as succeeded.
				markCategorySucceeded(service);

				if (allCategoriesSucceeded()) {
					SyncEventManager.getInstance()
							.removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}

			}

		} catch (Exception e) {
			networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			SyncEventManager.getInstance().fireEventWorkerFailed(this);

		}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try {

			if (service.getServiceName() != null
					&& service
							.getServiceName()
							.equals("local_melimucourse_get_quiz_question_detail")
					&& service.getModuleType().equals("quizquestionbank")) {

				// The detail service returns the Section built by parseQuestionBankDetail.
				Section parsableBase = (Section) service.getServiceResponse();
				if (categories != null && categories.size() > 0) {
					// The category is marked before the save is tried, so it counts as done
					// whatever the save outcome.
					int indexIs = markCategorySucceeded(service);
					if (indexIs > -1) {

						String contentType = categories.get(indexIs)
								.getText4();

						// Saves only when the trimmed summary, the checksum derived from the
						// reply, equals the status, the checksum the server sent.
						if (parsableBase != null
								&& parsableBase.getName().trim()
										.equals("success")
								&& parsableBase.getSummary() != null
								&& parsableBase
										.getSummary()
										.trim()
										.equals(parsableBase.getStatus())) {

							printLog.debug(
									"course content sync ",
									"quiz list values save course is called is---status is--->"
											+ parsableBase.getName());
							boolean status = DBAdapter
									.getInstance(context)
									.saveQuestionBankDetail(
											parsableBase,
											"0",
											context);
							if (status) {
								ContentValues cv = new ContentValues();
								// Writing the server checksum back means the next
								// buildCategoryData call sends it as the stored checksum for this
								// category.
								cv.put("ques_bank_checksum",
										parsableBase.getStatus());
								// Reads the matching rows first, so the update runs only when
								// question_bank_data has at least one row for this category.
								ArrayList<ArrayList<String>> listUpdate = ApplicationUtil
										.getInstance()
										.uploadListFromDB(
												"question_bank_data",
												new String[] {
														"ques_bank_checksum",
														},
												"category_id"
														+ " ='" + service.getEntityId()
														+ "'", context);
								if (listUpdate != null
										&& !listUpdate.isEmpty()) {
									ApplicationUtil.getInstance()
											.updateDataInDB(
													"question_bank_data",
													cv,
													context,
													"category_id"
															+ " ='" + service.getEntityId()
															+ "'", null);

									workerSuccessMessage = "local_melimucourse_get_quizzes_List "+contentType;
								} else {
									printLog.debug("course content sync ",
											"Quiz questions randomization updated survey value is 0");
								}

							} else {

								workerFailedMessage = "local_melimucourse_get_quizzes_List "+contentType;
							}

						} else {
							printLog.debug("course content sync ",
									"topic list values save course is not  called");

							workerSuccessMessage = "local_melimucourse_get_quizzes_List "+contentType+ "Survey checksum save topic is not  called log message";
						}

					} else if (indexIs == -1) {
						// No category in the list has this id, so the worker is reported failed
						// and unsubscribed.
						MLog.warn("quiz question bank response detail received index is -1 so marking it failed");

						SyncEventManager.getInstance()
								.removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerFailed(
								this);
					}

					// Completion is checked after each result, so the last category to report back
					// ends the worker.
					if (allCategoriesSucceeded()) {

						SyncEventManager.getInstance()
								.removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(
								this);

					} else {
						printLog.debug("course sync detail sync ",
								"else network succeed");
					}

				}
			}

		} catch (Exception e) {
			networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			exceptionMessage = e;
			// A failure inside this handler is reported as an internal failure of the detail
			// service, not as a worker failure.
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(
					service);
		}
	}

	/**
	 * Compares the service entityId with each record's text2, marks only the first match and
	 * returns its index. For example, it returns 1 when the second record matches, and -1 when
	 * none does or the list is null. A later record with the same id stays unmarked.
	 */
	private int markCategorySucceeded(INetworkService service) {
		int retValue = -1;
		if (categories != null) {
			for (int i = 0; i < categories.size(); i++) {
				DataRecord dataRecord = categories.get(i);

				if (service.getEntityId().equals(dataRecord.getText2())) {
					categories.get(i).setText9("true");
					return i;
				}
			}
		}
		return retValue;
	}

	/**
	 * True only when the list is non-empty and every record has text9 "true"; a null or empty list
	 * gives false. For three records marked true, true and null, the loop stops at the third and
	 * returns false.
	 */
	private boolean allCategoriesSucceeded() {
		boolean isAllSucceded = false;

		if (categories != null && !categories.isEmpty()) {
			for (int i = 0; i < categories.size(); i++) {
				DataRecord parsableContainer = categories.get(i);
				if (parsableContainer.getText9() != null
						&& parsableContainer.getText9().equals("true")) {
					isAllSucceded = true;
				} else {

					isAllSucceded = false;
					break;
				}
			}

		}

		return isAllSucceded;

	}

	protected void processCommand() {
		try {

			if (response != null) {

				processCategoryList();

			} else {
				if (getInputParameters() == null
						|| getInputParameters().equals("")) {

					networkSuccessMessage = this.serviceName+"=="+serviceURL;
					SyncEventManager.getInstance()
							.removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} else {

					response = getResponseFromServer();

					if (response == null) {
						SyncEventManager.getInstance()
								.removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventNetworkFailed(
								this);
					} else {

						networkSuccessMessage = this.serviceName+"=="+serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(
								this);
					}

				}

			}

		} catch (Exception e) {
			// Any exception, including one rethrown from processCategoryList, lands here. The
			// catch unsubscribes and fires a network failure.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance()
					.removeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireEventNetworkFailed(this);

		}

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;

	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;

	}

	@Override
	public void run() {

		processCommand();

	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {
		if (service.getServiceName() != null
				&& service
						.getServiceName()
						.equals("local_melimucourse_get_quiz_question_detail")
				&& service.getModuleType().equals("quizquestionbank")) {
			// Only question bank detail services tagged by processCategoryList are passed to the
			// queue manager; other services are ignored here.
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}

	}

	@Override
	public Object getServiceResponse() {

		// Returns null; the category reply stays in response.
		return null;

	}

	/**
	 * Does nothing; no file progress is tracked.
	 */
	@Override
	public void updateFileProgress(INetworkService service, boolean numOfBytes) {

	}

}
