/*
 * Fetches one quiz's questions and question-bank settings from the server and turns the JSON reply
 * into a Section. It runs as a Runnable network service. The entity id must be set before
 * createRequestParams, which builds the request from it. processCommand then fetches the reply and
 * parses it with buildQuizQuestionDetail. It keeps the result in the response field and fires an
 * internal-network success event, so subscribers can read the Section through getServiceResponse.
 * A missing reply or any exception fires an internal-network failure event instead.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.QuestionBank;
import com.talbevel.app.bean.Section;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizQuestionDetailSyncService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService {
	/**
	 * The last parsed result. It is assigned only by processCommand after a successful parse, so
	 * it stays null until then and after a failed run.
	 */
	private Section response;

	public QuizQuestionDetailSyncService() {
		serviceName = "local_melimucourse_get_quiz_question_detail";
	}

	/**
	 * Reads field A of the bean as JSON and field B as the server checksum. Each "questiondata"
	 * entry becomes a CourseDetails2 carrying its choices, and each "questionbank" entry becomes a
	 * QuestionBank. Any missing required key or malformed JSON throws and propagates to the
	 * caller, so no partial Section is returned.
	 */
	public Section buildQuizQuestionDetail(MixedBean MixedBean, Context context,
										   String type, String categoryId, String code) throws Exception {
		Section serveyOfflineValue = new Section();
		mLog.info("Quiz questions and bank details list service response---------> "+ MixedBean.getFieldA() + " serverChecksumis--> "+ MixedBean.getFieldB());
		String result = MixedBean.getFieldA();
		String serverChecksum =  MixedBean.getFieldB();

		List<CourseDetails2> mainQuestionList = new ArrayList<CourseDetails2>();
		List<QuestionBank> getBankList = new ArrayList<QuestionBank>();
		try {
			// The derived string becomes the Section's summary, and QuizQuestionSyncService saves
			// the result only when this summary equals the server checksum.
			String actualdata = ApplicationUtil.getActualString(result);
			mLog.info("Quiz questions randomization details list server data checksum is-----> "+ actualdata);
			JSONArray jArr = new JSONArray(result);
			// Only the first element is read, and an empty array throws here.
			JSONObject finalResult = jArr.getJSONObject(0);
			JSONArray questionData = finalResult.getJSONArray("questiondata");
			JSONArray questionBankList = finalResult.getJSONArray("questionbank");
			CourseDetails2 mainQuizQuestion;
			for (int i = 0; i < questionData.length(); i++) {
				mLog.info("Quiz questions randomization and bank questiondata loop--"+ i);
				mainQuizQuestion = new CourseDetails2();
				JSONObject queryNull = questionData.getJSONObject(i);
				mainQuizQuestion.setItemB(queryNull.getString("quesid"));
				mainQuizQuestion.setItemC(queryNull.getString("quesname"));
				mainQuizQuestion.setItemD(queryNull.getString("questext"));
				mainQuizQuestion.setItemE(queryNull.getString("questype"));
				mainQuizQuestion.setItemF(queryNull.getString("quesImageString"));
				mainQuizQuestion.setItemK(queryNull.getString("defaultmark"));
				// Keys checked with has() fall back to ""; every plain getString call throws if
				// its key is absent.
				mainQuizQuestion.setItemH((queryNull.has("sizesstring") ? queryNull.getString("sizesstring") : ""));
				mainQuizQuestion.setExtraF(queryNull.has("correctanswer") ? queryNull.getString("correctanswer") : "");
				if (type.trim().equalsIgnoreCase("category"))
					mainQuizQuestion.setItemI(categoryId);
				else
					mainQuizQuestion.setItemI("0");

				mLog.info("Quiz questions randomization details image string quiz -------> "+queryNull.getString("quesImageString"));
				// The choices value is a string that itself holds a JSON array, so it is parsed a
				// second time.
				String correct = queryNull.getString("choices");
				JSONArray correctAnswerArr = new JSONArray(correct);
				List<GenericRecord> choices = new ArrayList<>();
				// Free-text questions get a single placeholder choice
				if (queryNull.getString("questype").equals("shortanswer") || queryNull.getString("questype").equals("essay")){
					// The placeholder uses the question id as its choice id, "NA" as its text and
					// "correct" as its flag. Any choices the server sent for these types are not
					// copied.
					GenericRecord name = new GenericRecord();
					name.setFieldB("NA");
					name.setFieldA(queryNull.getString("quesid"));
					name.setFieldC("correct");
					name.setFieldD("");
					name.setFieldE("");
					name.setFieldF("");
					choices.add(name);
				} else if (correctAnswerArr.length() > 0) {
					GenericRecord name;
					for (int j = 0; j < correctAnswerArr.length(); j++) {
						name = new GenericRecord();
						name.setFieldB(correctAnswerArr.getJSONObject(j).getString("choiceanswer"));
						name.setFieldA(correctAnswerArr.getJSONObject(j).getString("choiceid"));
						name.setFieldC(correctAnswerArr.getJSONObject(j).getString("correctanswer"));
						name.setFieldD(correctAnswerArr.getJSONObject(j).getString("answerImageString"));
						name.setFieldE(correctAnswerArr.getJSONObject(j).getString("feedbackImageString"));
						name.setFieldF(correctAnswerArr.getJSONObject(j).getString("choiceanswerfeedback"));
						name.setFieldG(correctAnswerArr.getJSONObject(j).has("sizesstringAnswer") ? correctAnswerArr.getJSONObject(j).getString("sizesstringAnswer") : "");
						name.setFieldH(correctAnswerArr.getJSONObject(j).has("sizesstringFeedback") ? correctAnswerArr.getJSONObject(j).getString("sizesstringFeedback") : "");
						// The drag group comes from the first group_str entry when present and
						// non-empty. For example, "2" gives 2, while an absent key or "" gives 0.
						// A non-numeric value throws NumberFormatException.
						name.setFieldJ(correctAnswerArr.getJSONObject(j).has("group_str") && !correctAnswerArr.getJSONObject(j).getJSONArray("group_str").getJSONObject(0).getString("draggroup").equalsIgnoreCase("") ? Integer.parseInt(correctAnswerArr.getJSONObject(j).getJSONArray("group_str").getJSONObject(0).getString("draggroup")) : 0);
						name.setFieldK(correctAnswerArr.getJSONObject(j).has("choicequestion") ? correctAnswerArr.getJSONObject(j).getString("choicequestion") : "");

						choices.add(name);
					}
				}

				mainQuizQuestion.setItemList(choices);
				mainQuestionList.add(mainQuizQuestion);
			}

				QuestionBank getQuestionBank;
				for (int k = 0; k < questionBankList.length(); k++) {
					mLog.info("Quiz questions randomization questionbank loop--"+ k);
					getQuestionBank = new QuestionBank();
					JSONObject questionBank = questionBankList.getJSONObject(k);
					getQuestionBank.setCategoryId(questionBank.getString("categoryid"));
					getQuestionBank.setRandomQuestionCount(questionBank.getString("randomquestioncount"));
					String subcategories = questionBank.getString("subcategories");
					// Only "true" (any case, trimmed) maps to "1"; for example "false" or "" map
					// to "0".
					if(subcategories != null && subcategories.trim().equalsIgnoreCase("true"))
						getQuestionBank.setSubcategories("1");
					else
						getQuestionBank.setSubcategories("0");
					getBankList.add(getQuestionBank);
			}

			// These fields are filled only after both loops finish without error.
			serveyOfflineValue.setSections(mainQuestionList);
			serveyOfflineValue.setItems(getBankList);
			serveyOfflineValue.setName("success");
			serveyOfflineValue.setCode(code);
			serveyOfflineValue.setSummary(actualdata);
			serveyOfflineValue.setStatus(serverChecksum);

		} catch (Exception e) {
			throw e;
		}
		return serveyOfflineValue;

	}

	@Override
	protected void createRequestParams() {
		// Puts the same values into the parameter map and into a full query URL, which also
		// carries the access token and the JSON format flag. Type is fixed to "quiz" and
		// subcategories to "0".
		String url1 = ApplicationConstantBase.SERVICE_URL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("wsfunction","local_melimucourse_get_quiz_question_detail");
		params.put("id", entityId);
		params.put("type","quiz");
		params.put("subcategories","0");
		params.put("localdevicetoken",lgnDTO.getLocalDeviceToken());
		params.put("timestamp",String.valueOf(lgnDTO.getTimestamp()));
		params.put("wsmelimuserviceversion","v2");

		setServiceURL(url1 + "/webservice/rest/server.php?wsfunction="
				+ "local_melimucourse_get_quiz_question_detail"
				+ "&wstoken=" + ApplicationUtil.accessToken + "&id=" + entityId
				+ "&type=quiz"+ "&subcategories=0" + "&timestamp=" + lgnDTO.getTimestamp() +
				"&localdevicetoken="+lgnDTO.getLocalDeviceToken()+"&moodlewsrestformat=json&wsmelimuserviceversion=v2");
		setInputParameters(params);
	}

	@Override
	public Object getServiceResponse() {
		return response;
	}

	protected void processCommand() {

		try {
			MixedBean serverResponse = getResponseFromServer();
			if (serverResponse != null) {
				networkSuccessMessage = "local_melimucourse_get_quiz_question_detail"
						+ serviceURL;
				// The entity id is passed as the code, so the receiver can check that the reply
				// belongs to the quiz it requested.
				response = buildQuizQuestionDetail(serverResponse,
						getContext(), "quiz", "0", entityId);
				setServiceResponse(response);
			} else {
				networkFailedMessage = "local_melimucourse_get_quiz_question_detail"
						+ serviceURL;
				SyncEventManager.getInstance()
						.fireEventInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
			networkFailedMessage = "local_melimucourse_get_quiz_question_detail"
					+ serviceURL;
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

	/**
	 * The argument is not stored. Subscribers read the Section through getServiceResponse, which
	 * is why processCommand assigns response before calling this.
	 */
	public void setServiceResponse(Object response) {
		SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
	}

	public void setServiceURL(String serviceUrl) {
		// The leading space separates the service name from the URL when processCommand
		// concatenates them into its messages.
		this.serviceURL = " " + serviceUrl;
	}
}
