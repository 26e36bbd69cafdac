/*
 * Pairs a quiz attempt's summary with the responses to its questions, both mapped by Gson from the
 * keys attemptsummarydata and questions.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizAttemptResult {
	@SerializedName("questions")
	private List<QuestionResponse> questions;

	@SerializedName("attemptsummarydata")
	private QuizAttempt attemptSummaryData;

	public QuizAttempt getAttemptSummaryData() {
		return attemptSummaryData;
	}

	public List<QuestionResponse> getQuestions() {
		return questions;
	}



}
