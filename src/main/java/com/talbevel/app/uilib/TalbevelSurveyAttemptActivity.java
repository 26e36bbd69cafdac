/*
 * Builds a form for one survey from its stored questions and records a submitted attempt.
 * onCreateView adds a question text for each row of getSurveyQuestionList. It then asks buildInput
 * for a matching input and keeps the inputs in two lists that share the same index. submitSurvey
 * reads each answer with answerOf, stops if a required question is blank, and writes one
 * survey_answer row per question under the next attempt number. It then updates or inserts the
 * user's survey_user row and starts SurveySubmitService when online. survey_attempt_on is set in
 * onResume and cleared on submit, back and destroy.
 */
package com.talbevel.app.uilib;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.task.SurveySubmitService;

import java.util.ArrayList;

/**
 * Takes one survey (questionnaire): shows its stored questions with an input for each question
 * type, keeps the answers in survey_answer (not yet sent, server_is_response 'N') in the form
 * SurveySubmitService reads, raises the user's attempt count and sends the answers when online.
 * Parameters: surveyid, surveyname, coursename, surveystart, surveyend, myattempt.
 * While it is open survey_attempt_on keeps the sync from sending half-made answers.
 */
public class TalbevelSurveyAttemptActivity extends TalbevelModuleSearchImplActivity {

	/** True while a survey is being taken; the sync leaves survey answers alone meanwhile. */
	public static boolean survey_attempt_on = false;

	/**
	 * Parameters are read once in onCreate; surveyId stays null without a "parameters" bundle.
	 */
	private Bundle bundle;
	private String surveyId, surveyName, courseName;
	private int myAttempt;
	/** One entry per question: [questionnaire_id, question_type, question_required] and its input view. */
	private final ArrayList<String[]> questions = new ArrayList<String[]>();
	/**
	 * Same index as questions: entry i of each list belongs to the same question. Label and Page
	 * Break questions have no input and are in neither list.
	 */
	private final ArrayList<View> inputs = new ArrayList<View>();

	public static TalbevelSurveyAttemptActivity newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelSurveyAttemptActivity(), fragmentname, bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments() != null ? getArguments().getBundle("parameters") : null;
		if (bundle != null) {
			surveyId = bundle.getString("surveyid");
			surveyName = bundle.getString("surveyname");
			courseName = bundle.getString("coursename");
			try {
				// A missing value counts as "0". A non-numeric value such as "x" also gives 0, so
				// the first submit is then attempt 1.
				myAttempt = Integer.parseInt(bundle.getString("myattempt", "0").trim());
			} catch (NumberFormatException e) {
				myAttempt = 0;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// 12 dp converted to pixels; for example, density 2.0 gives 24 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		scroll.addView(root);

		TextView title = new TextView(context);
		title.setText(surveyName != null ? Html.fromHtml(surveyName) : "");
		title.setTextSize(20);
		root.addView(title);
		if (courseName != null && !courseName.equals("")) {
			TextView course = new TextView(context);
			course.setText(courseName);
			root.addView(course);
		}

		try {
			ArrayList<ArrayList<String>> list = new SurveyEntity(surveyId, context).getSurveyQuestionList();
			// columns: questionnaire_survey_id, question_type, question_content, questionnaire_id,
			// question_precise, precise_zero_header, question_length, question_required
			for (ArrayList<String> q : list) {
				// Columns are read by position: 1 is the type, 2 the text, 3 the question id, 6
				// the length and 7 the required flag.
				String type = q.get(1) == null ? "" : q.get(1);
				String questionId = q.get(3);
				TextView text = new TextView(context);
				text.setPadding(0, pad, 0, pad / 2);
				// "y" in any case or "1" marks a required question. The " *" suffix is shown and
				// also decides the stored "y"/"n" flag below.
				String required = "y".equalsIgnoreCase(q.get(7)) || "1".equals(q.get(7)) ? " *" : "";
				text.setText(Html.fromHtml((q.get(2) == null ? "" : q.get(2)) + required));
				root.addView(text);
				// question_length is passed along; only the rating type uses it, as the number of
				// points on the scale.
				View input = buildInput(type, questionId, q.get(6));
				if (input != null) {
					root.addView(input);
					questions.add(new String[]{questionId, type, required.equals("") ? "n" : "y"});
					inputs.add(input);
				}
			}
		} catch (Exception e) {
			// If a row fails, the questions already added stay. Each question goes into both lists
			// together, so the indexes still match.
			ApplicationUtil.loggerInfo(e);
		}

		Button submit = new Button(context);
		submit.setText(R.string.submit_button);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSurvey();
			}
		});
		root.addView(submit);
		return scroll;
	}

	/** Choices of a question as rows of questionnaire_id, choice_id, choice_content. */
	private ArrayList<ArrayList<String>> loadChoices(String questionId) {
		try {
			return new SurveyEntity(surveyId, questionId).LoadSurveyChoiceList();
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return new ArrayList<ArrayList<String>>();
		}
	}

	private View buildInput(String type, String questionId, String length) {
		// Label and Page Break questions only show their text, so they have no input and no stored
		// answer.
		if (type.equalsIgnoreCase("Label") || type.equalsIgnoreCase("Page Break")) {
			return null;
		}
		if (type.equalsIgnoreCase("Check Boxes")) {
			LinearLayout box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			for (ArrayList<String> c : loadChoices(questionId)) {
				CheckBox check = new CheckBox(context);
				check.setText(Html.fromHtml(c.get(2) == null ? "" : c.get(2)));
				// The tag holds the choice_id, and answerOf joins these tags into the answer.
				check.setTag(c.get(1));
				box.addView(check);
			}
			return box;
		}
		if (type.equalsIgnoreCase("Rate (scale 1..5)")) {
			// The scale defaults to 5. A length of "7" gives buttons 1 to 7; "0", a negative
			// number, text or null keep 5.
			int scale = 5;
			try {
				if (length != null && Integer.parseInt(length.trim()) > 0) scale = Integer.parseInt(length.trim());
			} catch (NumberFormatException e) {
				scale = 5;
			}
			LinearLayout box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			for (ArrayList<String> c : loadChoices(questionId)) {
				// Choices with an empty or null id are skipped, since their rating could not be
				// tied to a choice.
				if (c.get(1) == null || c.get(1).equals("")) continue;
				TextView label = new TextView(context);
				label.setText(Html.fromHtml(c.get(2) == null ? "" : c.get(2)));
				box.addView(label);
				RadioGroup group = new RadioGroup(context);
				group.setOrientation(RadioGroup.HORIZONTAL);
				// The group's tag is the choice id and each button's tag is its rating value;
				// answerOf pairs the two.
				group.setTag(c.get(1));
				for (int r = 1; r <= scale; r++) {
					RadioButton rb = new RadioButton(context);
					rb.setText(String.valueOf(r));
					rb.setTag(String.valueOf(r));
					group.addView(rb);
				}
				box.addView(group);
			}
			return box;
		}
		if (type.equalsIgnoreCase("Yes/No") || type.equalsIgnoreCase("Radio Buttons")
				|| type.equalsIgnoreCase("Dropdown Box") || type.equalsIgnoreCase("Mutual Exclusive")) {
			RadioGroup group = new RadioGroup(context);
			if (type.equalsIgnoreCase("Yes/No")) {
				// Yes/No has no stored choices; its answer is the tag "y" or "n".
				for (String yn : new String[]{"y", "n"}) {
					RadioButton rb = new RadioButton(context);
					rb.setText(yn.equals("y") ? android.R.string.yes : android.R.string.no);
					rb.setTag(yn);
					group.addView(rb);
				}
			} else {
				for (ArrayList<String> c : loadChoices(questionId)) {
					RadioButton rb = new RadioButton(context);
					rb.setText(Html.fromHtml(c.get(2) == null ? "" : c.get(2)));
					rb.setTag(c.get(1));
					group.addView(rb);
				}
			}
			return group;
		}
		// Any other type, including an unknown one, falls back to text entry. Numeric accepts
		// signed decimals, Essay Box stays multi-line, and every other type gets a single line.
		EditText edit = new EditText(context);
		if (type.equalsIgnoreCase("Numeric")) {
			edit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
					| android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if (!type.equalsIgnoreCase("Essay Box")) {
			edit.setSingleLine(true);
		}
		return edit;
	}

	/** The answer of one question in the stored form, "" when it is not answered. */
	private String answerOf(String type, View input) {
		if (input instanceof EditText) {
			return ((EditText) input).getText().toString().trim();
		}
		if (input instanceof RadioGroup) {
			// With nothing checked the id is -1, findViewById then gives null, and the answer is
			// "".
			View checked = input.findViewById(((RadioGroup) input).getCheckedRadioButtonId());
			return checked != null && checked.getTag() != null ? checked.getTag().toString() : "";
		}
		// A check box or rating layout is left here. Any other view type would fail at the
		// ViewGroup cast.
		StringBuilder answer = new StringBuilder();
		ViewGroup box = (ViewGroup) input;
		boolean rate = type.equalsIgnoreCase("Rate (scale 1..5)");
		for (int i = 0; i < box.getChildCount(); i++) {
			View child = box.getChildAt(i);
			if (!rate && child instanceof CheckBox && ((CheckBox) child).isChecked()) {
				// Checked choice ids are joined with "|||"; for example, choices 3 and 5 give
				// "3|||5".
				answer.append(answer.length() > 0 ? "|||" : "").append(child.getTag());
			} else if (rate && child instanceof RadioGroup) {
				View checked = child.findViewById(((RadioGroup) child).getCheckedRadioButtonId());
				if (checked != null) {
					// Each rated row adds choiceId "|#|" rating, and rows are separated by "!";
					// for example, "2|#|4!3|#|5". Unrated rows are left out.
					answer.append(answer.length() > 0 ? "!" : "").append(child.getTag()).append("|#|").append(checked.getTag());
				}
			}
		}
		return answer.toString();
	}

	/**
	 * Checks the required questions, stores the answers as a new attempt and sends them.
	 * Returns false (with the message shown) when a required question has no answer.
	 */
	public boolean submitSurvey() {
		ArrayList<String> answers = new ArrayList<String>();
		// Every required question is checked before anything is written, so a rejected submit
		// stores nothing.
		for (int i = 0; i < questions.size(); i++) {
			String answer = answerOf(questions.get(i)[1], inputs.get(i));
			if (answer.equals("") && questions.get(i)[2].equals("y")) {
				ApplicationUtil.showAlertPopUpRestrict(context, getString(R.string.error_no_answer_is_for_single_answer_type));
				return false;
			}
			answers.add(answer);
		}
		// For example, myattempt "2" makes this attempt 3. All rows written below carry that
		// number and share one timestamp.
		int attempt = myAttempt + 1;
		long now = ApplicationUtil.getCurrentUnixTime();
		try {
			SurveyEntity entity = new SurveyEntity(surveyId, context);
			for (int i = 0; i < questions.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("questionnaire_id", questions.get(i)[0]);
				values.put("choice_id", answers.get(i));
				values.put("server_is_response", "N");
				values.put("survey_id", surveyId);
				values.put("my_attempt", attempt);
				values.put("survey_response_timestamp", now);
				// Blank answers of optional questions are still saved, as an empty choice_id.
				entity.saveSurveyAnswer("survey_answer", values, false, questions.get(i)[0], surveyId);
			}
			ContentValues user = new ContentValues();
			user.put("my_attempt", attempt);
			// If no survey_user row matched the survey and user, the count is inserted as a new
			// row with both keys added.
			if (ApplicationUtil.getInstance().updateDataInDB("survey_user", user, context,
					"questionnaire_survey_id=? AND user_id=?", new String[]{surveyId, String.valueOf(ApplicationUtil.userId)}) == 0) {
				user.put("questionnaire_survey_id", surveyId);
				user.put("user_id", ApplicationUtil.userId);
				ApplicationUtil.getInstance().saveCourseInDB("survey_user", null, user, context);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		// The field is raised as well, so a second submit from the same screen would write the
		// following attempt.
		myAttempt = attempt;
		// The flag is cleared before the service starts, so the sync may now take these answers.
		survey_attempt_on = false;
		ApplicationConstantBase.surveyHomePressedEvent = false;
		// Offline, the rows stay marked 'N' and are not sent from here.
		if (ApplicationUtil.checkInternetConn(context)) {
			INetworkService service = SyncManager.getInstance().createService(SurveySubmitService.class);
			if (service != null) {
				service.setEntityID(surveyId);
				service.setContext(context);
				service.setInput();
				SyncEventManager.getInstance().fireEventStartNetwork(service);
			}
		}
		Toast.makeText(context, context.getString(R.string.txtActivitySurveySubmit, surveyName != null ? Html.fromHtml(surveyName).toString() : ""), Toast.LENGTH_SHORT).show();
		// The back stack is popped only while the fragment is still attached.
		if (isAdded() && ApplicationUtil.getFragmentManager() != null) {
			ApplicationUtil.getFragmentManager().popBackStack();
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelSurveyAttemptActivity.class.getName();
		// This runs on every resume, so the flag is set again when the user returns to the form.
		survey_attempt_on = true;
		ApplicationConstantBase.surveyHomePressedEvent = false;
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving the app mid-survey makes Home ask about it on return.
		ApplicationConstantBase.surveyHomePressedEvent = survey_attempt_on;
		super.onUserLeaveHint();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag here and on back means a closed form never leaves the sync blocked.
		survey_attempt_on = false;
	}

	@Override
	public boolean onBackPressedFragment() {
		survey_attempt_on = false;
		return false;
	}
}
