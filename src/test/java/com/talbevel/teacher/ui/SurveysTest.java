package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.row;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.activitywallactivity.PollActivity;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.ConferencePollFragment;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelSiteSurveyActivity;
import com.talbevel.app.uilib.TalbevelSurveyActivity;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.uilib.TalbevelSurveyReviewActivity;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Jobs 118-121 of shared/JOBS.md: survey list, site surveys, take and review a survey, conference polls. */
@RunWith(RobolectricTestRunner.class)
public class SurveysTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void startAndSeed() throws Exception {
        home = startHome(app);
        ApplicationUtil.userId = "2";
        DBAdapter.getInstance(app);
        for (String t : new String[]{"survey", "survey_user", "survey_question", "survey_question_choice", "survey_answer",
                "conference_poll", "conference_poll_choices", "conference_poll_submissions"}) {
            DBAdapter.getDatabase().delete(t, null, null); // the database outlives a test
        }
        long now = ApplicationUtil.getCurrentUnixTime();
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 1, "user_role", "student");
        row("survey", "id", 1, "questionnaire_survey_id", 31, "course_server_id", 11, "survey_name", "Course feedback",
                "start_time", now - 3600, "closed_time", 0, "response_type", "unlimited", "course_module_id", 310,
                "survey_type", "private", "visible", 1);
        row("survey_user", "id", 1, "user_id", "2", "questionnaire_survey_id", 31, "my_attempt", 0);
        row("survey_question", "id", 1, "questionnaire_id", 41, "questionnaire_survey_id", 31, "question_type", "Radio Buttons",
                "question_content", "Favourite colour?", "question_required", "y");
        row("survey_question_choice", "questionnaire_id", 41, "questionnaire_survey_id", 31, "choice_content", "Red", "choice_id", 51);
        row("survey_question_choice", "questionnaire_id", 41, "questionnaire_survey_id", 31, "choice_content", "Blue", "choice_id", 52);
    }

    // 118 + 120: drawer 19 lists the survey; its row opens the survey; an unanswered required
    // question shows the screen's message; the answer is stored, the attempt counted, and the
    // answers are sent to the LMS, which marks them sent.
    @Test
    public void surveyFromTheListIsTakenAndStored() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            TeacherSession.login(app, server);
            takeSurvey(server);
        } finally {
            LmsSupport.stop();
        }
    }

    private void takeSurvey(String server) throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(19));
        waitFor(() -> screen(home) instanceof TalbevelSurveyActivity && screen(home).getView() != null, 10);
        RecyclerView list = screen(home).getView().findViewById(R.id.surveylistlinear);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        assertTrue("the survey is listed", list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        lay(list, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.surveylistrowmainlinear).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSurveyAttemptActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelSurveyAttemptActivity);
        View form = screen(home).getView();
        assertNotNull("the question is shown, marked required", findText(form, "Favourite colour? *"));

        findText(form, home.getString(R.string.submit_button)).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull("a required question without answer is refused", alert);
        assertEquals(home.getString(R.string.error_no_answer_is_for_single_answer_type),
                dialogText(alert));
        alert.dismiss();
        assertTrue(rows("SELECT id FROM survey_answer WHERE survey_id = ?", "31").isEmpty());

        findText(form, "Blue").performClick();
        findText(form, home.getString(R.string.submit_button)).performClick();
        ArrayList<ArrayList<String>> stored = rows("SELECT questionnaire_id, choice_id, server_is_response, user_id FROM survey_answer WHERE survey_id = ?", "31");
        assertEquals(1, stored.size());
        assertEquals("52", stored.get(0).get(1));
        assertEquals("2", stored.get(0).get(3));
        assertEquals("1", rows("SELECT my_attempt FROM survey_user WHERE questionnaire_survey_id = ? AND user_id = ?", "31", "2").get(0).get(0));
        assertTrue("the attempt flag is cleared", !TalbevelSurveyAttemptActivity.survey_attempt_on);
        if (server == null) return; // the LMS replacement is not in the build
        String sent = "SELECT id FROM survey_answer WHERE survey_id = ? AND server_is_response = 'Y'";
        waitFor(() -> !rows(sent, "31").isEmpty(), 20);
        assertEquals("the LMS took the answers", 1, rows(sent, "31").size());
    }

    // 120: in the survey list (drawer 19) a survey with a stored answer offers its review button, which opens the
    // review showing the stored answer as the choice's text.
    @Test
    public void reviewShowsTheChosenAnswer() throws Exception {
        row("survey_answer", "questionnaire_id", 41, "choice_id", "51", "server_is_response", "1", "survey_id", 31, "my_attempt", 1,
                "survey_response_timestamp", ApplicationUtil.getCurrentUnixTime(), "user_id", "2");
        home.onNavigationItemSelected(new RoboMenuItem(19));
        waitFor(() -> screen(home) instanceof TalbevelSurveyActivity && screen(home).getView() != null, 10);
        RecyclerView list = screen(home).getView().findViewById(R.id.surveylistlinear);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        lay(list, 1080, 1920);
        View review = list.getChildAt(0).findViewById(R.id.greenbtnid);
        assertEquals("the row offers the review", View.VISIBLE, review.getVisibility());
        review.performClick();
        waitFor(() -> screen(home) instanceof TalbevelSurveyReviewActivity && screen(home).getView() != null, 10);
        assertNotNull("the chosen answer is shown", findText(screen(home).getView(), "Red"));
    }

    // 119: drawer 61 opens the site surveys, which lists the surveys of the site course (id 1)
    // only, not the seeded course 11 survey.
    @Test
    public void drawerOpensSiteSurveys() throws Exception {
        row("survey", "id", 2, "questionnaire_survey_id", 32, "course_server_id", 1, "survey_name", "Site feedback",
                "start_time", ApplicationUtil.getCurrentUnixTime() - 3600, "closed_time", 0, "response_type", "unlimited",
                "course_module_id", 320, "survey_type", "public", "visible", 1);
        row("survey_user", "id", 2, "user_id", "2", "questionnaire_survey_id", 32, "my_attempt", 0);
        home.onNavigationItemSelected(new RoboMenuItem(61));
        waitFor(() -> screen(home) instanceof TalbevelSiteSurveyActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelSiteSurveyActivity);
        RecyclerView list = screen(home).getView().findViewById(R.id.surveylistlinear);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        assertEquals("only the site survey is listed", 1, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
        lay(list, 1080, 1920);
        assertNotNull(findText(list, "Site feedback"));
    }

    // 121: the poll's wall entry ("view") opens the poll; the vote is stored, sent to the LMS,
    // and marked as accepted once the LMS answers.
    @Test
    public void conferencePollVoteIsStoredAndSent() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            TeacherSession.login(app, server);
            votePoll();
        } finally {
            LmsSupport.stop();
        }
    }

    private void votePoll() throws Exception {
        row("conference_poll", "poll_event_id", "5", "poll_server_id", "77", "poll_name", "Next venue", "poll_description", "Pick one",
                "poll_opentime", "0", "poll_closetime", "0");
        row("conference_poll_choices", "poll_event_id", "5", "poll_server_id", "77", "choice_id", "1", "choice_name", "Paris");
        row("conference_poll_choices", "poll_event_id", "5", "poll_server_id", "77", "choice_id", "2", "choice_name", "Rome");
        new PollActivity().actionListener("1", "77", "0", "PollActivity", null, home);
        waitFor(() -> screen(home) instanceof ConferencePollFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof ConferencePollFragment);
        View poll = screen(home).getView();
        assertNotNull(findText(poll, "Next venue"));
        findText(poll, "Rome").performClick();
        findText(poll, home.getString(R.string.submit_button)).performClick();
        ArrayList<ArrayList<String>> vote = rows("SELECT choice_id, choice_name, user_id FROM conference_poll_submissions WHERE poll_server_id = ?", "77");
        assertEquals(1, vote.size());
        assertEquals("2", vote.get(0).get(0));
        assertEquals("Rome", vote.get(0).get(1));
        String accepted = "SELECT choice_id FROM conference_poll_submissions WHERE poll_server_id = ? AND sync_status = '1'";
        waitFor(() -> !rows(accepted, "77").isEmpty(), 20);
        assertEquals("the LMS took the vote", 1, rows(accepted, "77").size());
        java.util.List<java.util.Map<String, Object>> sent = store().list("pollsubmissions", "pollid", "77", "userid", "2");
        assertEquals(1, sent.size());
        assertEquals("2", String.valueOf(sent.get(0).get("optionid")));
    }
}
