/*
 * Fetches the questions and random-question rules of one question bank category, named by
 * entityId, and turns the JSON reply into a Section. createRequestParams looks up whether that
 * category was stored with subcategories, then builds the request. processCommand sends it, runs
 * parseQuestionBankDetail and fires an internal network success event. When the reply is null or
 * anything throws, it fires an internal failure event instead. The parsed Section carries the
 * question list, the bank rules and two checksums, which the question bank list sync compares
 * before saving.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.bean.QuestionBank;
import com.talbevel.app.bean.Section;
import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizQuestionBankDetailSyncService extends
		SyncNetworkBaseActivity implements Runnable, INetworkService {
	/**
	 * Kept as a field, so createRequestParams does not reset it. A second call on the same
	 * instance keeps the earlier value when no row matches.
	 */
	String isSubCategory = null;
	private Section questionBankDetail;

	public QuizQuestionBankDetailSyncService() {

		serviceName = "local_melimucourse_get_quiz_question_detail";

	}

	@Override
	protected void createRequestParams() {
		// Uses the same category query as the question bank list sync, limited to the current
		// user's quizzes through quiz_user.
		String selectQueryForCatId = "SELECT DISTINCT qbd.category_id, qbd.is_sub_category, qbd.ques_bank_checksum FROM question_bank_data qbd JOIN quiz_user qu ON (qu.user_id = '"
				+ ApplicationUtil.userId
				+ "' AND qu.quiz_server_id = qbd.quiz_id)";

		ArrayList<ArrayList<String>> arrayList = ApplicationUtil.getInstance()
				.selectListFromQuery(selectQueryForCatId, context);

		if (arrayList != null && arrayList.size() > 0) {

			// isSubCategory ends up holding the is_sub_category of the last row of the requested
			// category, entityId. With no such row it stays null, and the URL then carries the
			// text "null".
			for (int i = 0; i < arrayList.size(); i++) {

				ArrayList<String> arrayListSub2 = arrayList.get(i);
				if (entityId != null && entityId.equals(arrayListSub2.get(0)))
					isSubCategory = arrayListSub2.get(1);

			}

		}

		Map<String, String> parameters = new HashMap<String, String>();
		parameters
				.put("wsfunction",
						"local_melimucourse_get_quiz_question_detail");
		parameters.put("id", entityId);
		parameters.put("type",
				"category");
		parameters
				.put("subcategories",
						isSubCategory);
		parameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		parameters.put("timestamp", "" + lgnDTO.getTimestamp());
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction=local_melimucourse_get_quiz_question_detail&wstoken="
				+ ApplicationUtil.accessToken + "&id=" + entityId + "&type=category&subcategories=" + isSubCategory
				+ "&timestamp=" + lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
				+ "&moodlewsrestformat=json");

		setInputParameters(parameters);

	}

	@Override
	public Object getServiceResponse() {
		// Null until processCommand has parsed a reply.
		return questionBankDetail;
	}

	protected void processCommand() {
		try {
			MixedBean response = getResponseFromServer();
			if (response != null) {
				networkSuccessMessage = "local_melimucourse_get_quiz_question_detail"
						+ serviceURL;
				// The checkSum argument "0" becomes the Section code. The server checksum and the
				// string derived from the reply are set separately, as status and summary.
				questionBankDetail = parseQuestionBankDetail(response, getContext(),
						"category", entityId, "0");
				setServiceResponse(questionBankDetail);

			} else {// else response null

				networkFailedMessage = "local_melimucourse_get_quiz_question_detail"
						+ serviceURL;
				SyncEventManager.getInstance().fireEventInternalNetworkFailed(
						this);
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = "local_melimucourse_get_quiz_question_detail"
					+ serviceURL;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);

		}

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = " " + serviceURL;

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
	public void setEntityID(String entityId) {
		this.entityId = entityId;

	}

	// For Handling internal Network
	public void setServiceResponse(Object object) {
		// Only fires the event; the parsed Section is read back through getServiceResponse.
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);

	}

	/**
	 * getString throws JSONException for any missing key, and so does an empty root array or
	 * choices text that cannot be parsed. processCommand turns any of these into an internal
	 * failure.
	 */
	public Section parseQuestionBankDetail(MixedBean parsableObject, Context context,
			String typeforid, String courseid, String checkSum)
			throws Exception {
		
		Section catdetail = new Section();
		String serverChecksumis=null;

			// Field A carries the reply JSON text and field B the checksum reported by the server.
			String strChecksum=parsableObject.getFieldA();
			serverChecksumis=parsableObject.getFieldB();
			mLog.info(
					"Quiz questions and bank details list service response---------> "
							+ strChecksum
							+ " serverChecksumis--> " + serverChecksumis);

			List<CourseDetails2> mQuiz = new ArrayList<CourseDetails2>();
			List<QuestionBank> mQuizStatus = new ArrayList<QuestionBank>();

			// Derived from the raw reply text and stored as the Section summary. The list sync
			// saves only when this value equals the server checksum.
			String stringB = ApplicationUtil.getActualString(strChecksum);
			mLog.info("Quiz questions randomization details list server data checksum is-----> "+stringB);
			
			JSONArray rootArray = new JSONArray(strChecksum);

			// Only the first element of the root array is read; any further elements are ignored.
			JSONObject nestedObj = rootArray.getJSONObject(0);
			JSONArray jsonArray = nestedObj
					.getJSONArray("questiondata");
			JSONArray jsonArray2 = nestedObj
					.getJSONArray("questionbank");

			for (int i = 0; i < jsonArray.length(); i++) {
				mLog.info("Quiz questions randomization and bank questiondata loop--"+ i);
				CourseDetails2 cdb = new CourseDetails2();
				JSONObject bookObj = jsonArray.getJSONObject(i);

				cdb.setItemB(bookObj
						.getString("quesid"));
				cdb.setItemC(bookObj
						.getString("quesname"));
				cdb.setItemD(bookObj
						.getString("questext"));
				cdb.setItemE(bookObj
						.getString("questype"));
				cdb.setItemF(bookObj
						.getString("quesImageString"));
				cdb.setItemK(bookObj
						.getString("defaultmark"));
				cdb.setItemH(bookObj.has("sizesstring")
						?  bookObj.getString("sizesstring"):"" );
				cdb.setExtraF(bookObj.has("correctanswer")
						?  bookObj.getString("correctanswer"):"" );
				// For a "category" request, matched in any case and with surrounding spaces
				// trimmed, each question is tagged with the category id. Any other type tags it
				// "0".
				if (typeforid.trim().equalsIgnoreCase(
						"category")) {
					cdb.setItemI(courseid);
				} else {
					cdb.setItemI("0");
				}
				
				mLog.info("Quiz questions randomization details image string quiz -------> "
						+ bookObj.getString("quesImageString"));

				String jsonarrayanswer = bookObj
						.getString("choices");
				// The choices text is parsed before the question type is checked, so it must be
				// valid JSON array text even for free-text questions.
				JSONArray arr = new JSONArray(jsonarrayanswer);
				List<GenericRecord> book = new ArrayList<GenericRecord>();
				// The type match is exact and case-sensitive.
				if (bookObj.getString("questype").equals(
						"shortanswer")
						|| bookObj.getString("questype")
								.equals("essay")) {
					// free-text questions get a single placeholder choice
					GenericRecord gr = new GenericRecord();
					
						
						gr.setFieldB("NA");
						gr.setFieldA(bookObj
								.getString("quesid"));
						gr.setFieldC("correct");
						gr.setFieldD("");
						gr.setFieldE("");
						gr.setFieldF("");
						
						// The placeholder gets drag group 0, the same value a choice gets when it
						// has no group.
						gr.setFieldJ(0);
						book.add(gr);
				}else {
					if (arr.length() > 0) {
						for (int j = 0; j < arr.length(); j++) {
							GenericRecord gr = new GenericRecord();
							gr.setFieldB(arr
									.getJSONObject(j)
									.getString(
											"choiceanswer"));
							gr.setFieldA(arr
									.getJSONObject(j)
									.getString(
											"choiceid"));
							gr.setFieldC(arr
									.getJSONObject(j)
									.getString(
											"correctanswer"));
							gr.setFieldD(arr
									.getJSONObject(j)
									.getString(
											"answerImageString"));
							gr.setFieldE(arr
									.getJSONObject(j)
									.getString(
											"feedbackImageString"));
							gr.setFieldF(arr
									.getJSONObject(j)
									.getString(
											"choiceanswerfeedback"));
							gr.setFieldG(arr.getJSONObject(j).has("sizesstringAnswer")
									? arr.getJSONObject(j).getString("sizesstringAnswer"): "");
							gr.setFieldH(arr.getJSONObject(j).has("sizesstringFeedback")
									? arr.getJSONObject(j).getString("sizesstringFeedback"): "");
							
							// Takes the draggroup of the first group_str entry as an int, so "2"
							// gives 2. An absent group_str or an empty draggroup gives 0, and
							// non-numeric text throws NumberFormatException.
							gr.setFieldJ(arr.getJSONObject(j).has("group_str")
									&& !arr.getJSONObject(j).getJSONArray("group_str").getJSONObject(0).getString("draggroup").equalsIgnoreCase("")
									? Integer.parseInt(arr.getJSONObject(j).getJSONArray("group_str").getJSONObject(0).getString("draggroup"))
									: 0);
							
							
							book.add(gr);

						}

					}
				}

				cdb.setItemList(book);
				mQuiz.add(cdb);

			}
			for (int i = 0; i < jsonArray2.length(); i++) {
				mLog.info("Quiz questions randomization questionbank loop--"
						+ i);
				QuestionBank qdb = new QuestionBank();
				JSONObject bookObj = jsonArray2.getJSONObject(i);

				qdb.setCategoryId(bookObj
						.getString("categoryid"));
				qdb.setRandomQuestionCount(bookObj
						.getString("randomquestioncount"));
				
				String subcategories = bookObj
						.getString("subcategories");

				// "true" in any casing, with spaces trimmed, stores "1"; every other value stores
				// "0".
				if (subcategories != null
						&& subcategories
								.trim()
								.equalsIgnoreCase(
										"true")) {

					qdb.setSubCategory("1");
				} else {
					qdb.setSubCategory("0");
				}

				mQuizStatus.add(qdb);

			}

			catdetail.setSections(mQuiz);

			catdetail.setItems(mQuizStatus);
			// The name "success" is set unconditionally; failures surface as exceptions instead of
			// as a different name.
			catdetail.setName("success");
			catdetail
					.setCode(checkSum);
			catdetail.setSummary(stringB);
			catdetail
			.setStatus(serverChecksumis);

			return catdetail;

	}

}
