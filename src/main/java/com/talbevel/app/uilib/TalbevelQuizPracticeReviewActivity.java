/*
 * Shows the stored answers of a quiz's last attempt in a scrolling list under the quiz name and a
 * status line. onCreate reads quizid, quiz_name and is_practice from the "parameters" bundle, and
 * it must run before onCreateView, whose loadReview call uses those fields. loadReview queries
 * QuizEntity on a worker thread. It then hands the rows to the main looper, which sets the status
 * text and the QuizReviewAdapter.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.SettingsItem;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.adapters.QuizReviewAdapter;

/**
 * Review of the last attempt of a quiz: each answered question with the answer given and the
 * correct one. A practice quiz reviews its practice answers, a live quiz the answers of the last
 * attempt (QuizEntity.getQuizReviewAttemptList).
 */
public class TalbevelQuizPracticeReviewActivity extends TalbevelModuleSearchImplActivity {

	private Bundle bundle;
	private String quizId, quizName, isPractice;
	TextView headerText, statusText;
	RecyclerView reviewList;

	public static TalbevelQuizPracticeReviewActivity newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelQuizPracticeReviewActivity(), fragmentname, bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments or no "parameters" bundle, an empty bundle stands in, so the reads
		// below do not throw; quizId is then null and the two strings are "".
		bundle = getArguments() != null ? getArguments().getBundle("parameters") : null;
		if (bundle == null) {
			bundle = new Bundle();
		}
		quizId = bundle.getString("quizid");
		quizName = bundle.getString("quiz_name", "");
		isPractice = bundle.getString("is_practice", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		headerText = new TextView(getActivity());
		headerText.setTextSize(18);
		headerText.setText(quizName);
		page.addView(headerText);
		statusText = new TextView(getActivity());
		page.addView(statusText);
		reviewList = new RecyclerView(getActivity());
		reviewList.setLayoutManager(new LinearLayoutManager(getActivity()));
		page.addView(reviewList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		loadReview();
		return page;
	}

	/** Reads the reviewed questions off the main thread and shows them. */
	private void loadReview() {
		final Handler handler = new Handler(Looper.getMainLooper());
		final QuizEntity quizEntity = new QuizEntity(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<SettingsItem> items = null;
				try {
					// The flag is true only for the exact value "practice"; the default "" gives
					// false. The raw string is passed as well.
					items = quizEntity.getQuizReviewAttemptList(quizId, "practice".equals(isPractice), isPractice);
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
				// A null result or a thrown exception both end up as an empty list, which the UI
				// shows as "not attempted".
				final ArrayList<SettingsItem> review = items != null ? items : new ArrayList<SettingsItem>();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The worker can finish after the fragment is detached, and getString and
						// getActivity would then fail, so the result is dropped.
						if (!isAdded()) {
							return;
						}
						if (review.isEmpty()) {
							statusText.setText(getString(R.string.quiz_not_attempted));
						} else {
							// For example, four reviewed questions give the review label followed
							// by " (4)".
							statusText.setText(getString(R.string.reviewbtntxt) + " (" + review.size() + ")");
						}
						reviewList.setAdapter(new QuizReviewAdapter(getActivity(), review));
					}
				});
			}
		}).start();
	}
}
