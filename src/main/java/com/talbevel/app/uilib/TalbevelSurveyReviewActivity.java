/*
 * Shows a survey already taken, read only: each question's text, followed by its latest stored
 * answer in readable form. onCreateView walks getSurveyQuestionList and picks the last row of
 * getAttemptAnswer for each question. readable splits that stored string into its parts, and
 * choiceText maps each choice id to its text using the question's choice list.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Shows the user's answers of a survey already taken: each question with its latest stored
 * answer (own or from the server), choice ids turned back into the choice texts. Parameters:
 * surveyid, surveyname, surveystart, surveyend, coursesurveytypeid, coursesurveyCMId.
 */
public class TalbevelSurveyReviewActivity extends TalbevelModuleSearchImplActivity {

	private String surveyId, surveyName;

	public static TalbevelSurveyReviewActivity newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelSurveyReviewActivity(), fragmentname, bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments() != null ? getArguments().getBundle("parameters") : null;
		if (bundle != null) {
			surveyId = bundle.getString("surveyid");
			surveyName = bundle.getString("surveyname");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// 12 dp in pixels; for example, density 3.0 gives 36 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		scroll.addView(root);
		TextView title = new TextView(context);
		title.setText(surveyName != null ? Html.fromHtml(surveyName) : "");
		title.setTextSize(20);
		root.addView(title);
		try {
			SurveyEntity entity = new SurveyEntity(surveyId, context);
			for (ArrayList<String> q : entity.getSurveyQuestionList()) {
				TextView question = new TextView(context);
				question.setPadding(0, pad, 0, 0);
				question.setText(Html.fromHtml(q.get(2) == null ? "" : q.get(2)));
				root.addView(question);
				// A Label question shows its text with no answer line below it.
				if ("Label".equalsIgnoreCase(q.get(1))) {
					continue;
				}
				ArrayList<ArrayList<String>> rows = entity.getAttemptAnswer(q.get(3), q.get(1));
				// The last returned row counts as the latest answer, and column 1 holds the stored
				// string. No rows give "".
				String stored = rows.isEmpty() ? "" : rows.get(rows.size() - 1).get(1);
				TextView answer = new TextView(context);
				answer.setText(readable(q.get(3), stored == null ? "" : stored));
				root.addView(answer);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		return scroll;
	}

	/** Turns a stored answer ("3|||5#!text", "2|#|4!3|#|5", "4", free text) into readable text. */
	private String readable(String questionId, String stored) {
		ArrayList<ArrayList<String>> choices = new ArrayList<ArrayList<String>>();
		try {
			// If loading fails, the list stays empty and every id is shown as stored.
			choices = new SurveyEntity(surveyId, questionId).LoadSurveyChoiceList();
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		StringBuilder text = new StringBuilder();
		// The split is on "|||", and on a "!" that has no "#" before it and a "|#|" ahead before
		// the next "!". So "2|#|4!3|#|5" gives "2|#|4" and "3|#|5", and "3|||5#!text" gives "3"
		// and "5#!text".
		for (String part : stored.split("\\|\\|\\||(?<!#)!(?=[^!]*\\|#\\|)")) {
			if (part.equals("")) continue;
			String shown = part;
			// In a "#!" part only the text after the marker is shown; for example, "5#!text" shows
			// "text".
			if (part.contains("#!")) {
				shown = part.substring(part.indexOf("#!") + 2);
			} else if (part.contains("|#|")) {
				// A rating part "2|#|4" shows as choice 2's text followed by ": 4"; a part without
				// a value shows an empty rating.
				String[] rate = part.split("\\|#\\|");
				shown = choiceText(choices, rate[0]) + ": " + (rate.length > 1 ? rate[1] : "");
			} else {
				shown = choiceText(choices, part);
			}
			// Each part goes on its own line, with its HTML reduced to plain text.
			text.append(text.length() > 0 ? "\n" : "").append(Html.fromHtml(shown));
		}
		return text.toString();
	}

	private String choiceText(ArrayList<ArrayList<String>> choices, String choiceId) {
		for (ArrayList<String> c : choices) {
			if (choiceId.equals(c.get(1)) && c.get(2) != null) return c.get(2);
		}
		// An id with no matching choice comes back unchanged, which is how free text and the
		// Yes/No answers "y" and "n" appear.
		return choiceId;
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelSurveyReviewActivity.class.getName();
	}
}
