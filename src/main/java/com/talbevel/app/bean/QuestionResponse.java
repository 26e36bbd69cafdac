/*
 * Carries one question's response from a quiz attempt as Gson maps it. The ids, the question type,
 * the summary and the comment are all strings, and each is null when its key is absent.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class QuestionResponse {
	@SerializedName("comment")
	private String comment;

	@SerializedName("responsesummary")
	private String responseSummary;

	@SerializedName("questionid")
	private String questionId;

	@SerializedName("questiontype")
	private String questionType;

	@SerializedName("responseid")
	private String responseId;

	public String getQuestionId() {
		return questionId;
	}

	public String getQuestionType() {
		return questionType;
	}

	public String getResponseId() {
		return responseId;
	}
	/**
	 * Returns the summary text exactly as the JSON gave it.
	 */
	public String getResponseSummary() {
		return responseSummary;
	}

}
