/*
 * Drives the survey and poll screens through a real Home and checks what they leave in the app's
 * database and at the LMS replacement. Most tests start the replacement and build a logged-in,
 * first-synced session with TeacherSession.startFromSession. They then open screens through drawer
 * item ids passed to onNavigationItemSelected, find rows and buttons by their visible text, and
 * read back tables through rows(). The poll test seeds its own rows and checks the replacement's
 * store through CourseSeed.store(). Each test stops the replacement in finally, and the home field
 * carries the test's Home into its private helper.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Survey list, site surveys, take and review a survey, conference polls. */
@RunWith(RobolectricTestRunner.class)
public class SurveysTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before its helper runs; JUnit builds a new instance for every test, so no
     * Home carries over.
     */
    private Home home;

    // after the session, drawer 19 lists the seed's course survey; its row opens the survey; an unanswered
    // required question shows the screen's message; the answer is stored, the attempt counted, and the answers are
    // sent to the LMS, which marks them sent; once it takes them, the wall's entry offers "Resubmit".
    @Test
    public void surveyFromTheListIsTakenAndStored() throws Exception {
        // The result is null when the LMS replacement is not in the build; the helpers then skip
        // their server checks.
        String server = LmsSupport.startAndPoint(app);
        try {
            // Seeds the teacher's rows, runs a first sync of up to 300 seconds, and returns a
            // freshly started Home.
            home = TeacherSession.startFromSession(app, server);
            takeSurvey(server);
            String entry = "SELECT activity_value FROM activity_wall WHERE activity_type = ?";
            // The wall entry appears only after the LMS has taken the answers, so it is polled for
            // up to 20 seconds.
            waitFor(() -> !rows(entry, "SubmitSurveyActivity").isEmpty(), 20);
            String value = rows(entry, "SubmitSurveyActivity").get(0).get(0);
            // With a resubmit label of "Resubmit", the value must contain the text "0":"Resubmit",
            // meaning the label sits under key "0".
            assertTrue(value, value.contains("\"0\":\"" + home.getString(R.string.resubmit) + "\""));
        } finally {
            LmsSupport.stop();
        }
    }

    /**
     * server is used only to decide whether the LMS checks at the end can run.
     */
    private void takeSurvey(String server) throws Exception {
        // The row's main linear layout is the view that takes the tap that opens the survey.
        surveyRow(19, TalbevelSurveyActivity.class, "Course feedback").findViewById(R.id.surveylistrowmainlinear).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSurveyAttemptActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelSurveyAttemptActivity);
        View form = screen(home).getView();
        // The form's questions appear only after the screen shows, and the trailing " *" is how
        // the form marks a required question.
        waitFor(() -> findText(form, "Is the pace of the course right? *") != null, 15);
        assertNotNull("the question is shown, marked required", findText(form, "Is the pace of the course right? *"));

        findText(form, home.getString(R.string.submit_button)).performClick();
        // The refusal is a dialog, so the newest dialog is read right after the tap, with no wait.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull("a required question without answer is refused", alert);
        assertEquals(home.getString(R.string.error_no_answer_is_for_single_answer_type),
                dialogText(alert));
        alert.dismiss();
        // No answer row may exist for survey 651 after a refused submit.
        assertTrue(rows("SELECT id FROM survey_answer WHERE survey_id = ?", "651").isEmpty());

        findText(form, "About right").performClick();
        findText(form, home.getString(R.string.submit_button)).performClick();
        // With "About right" chosen, question 661 of survey 651 must hold exactly one row, with
        // choice 6612 and user 2.
        String chosen = "SELECT choice_id, user_id FROM survey_answer WHERE survey_id = ? AND questionnaire_id = ?";
        ArrayList<ArrayList<String>> stored = rows(chosen, "651", "661");
        assertEquals(1, stored.size());
        assertEquals("6612", stored.get(0).get(0));
        assertEquals("2", stored.get(0).get(1));
        // The submit also counts the attempt: my_attempt is 1 for survey 651 and user 2.
        assertEquals("1", rows("SELECT my_attempt FROM survey_user WHERE questionnaire_survey_id = ? AND user_id = ?", "651", "2").get(0).get(0));
        // A static flag, so a submit that fails to clear it would leak into later tests in this
        // JVM.
        assertTrue("the attempt flag is cleared", !TalbevelSurveyAttemptActivity.survey_attempt_on);
        if (server == null) return; // the LMS replacement is not in the build
        // server_is_response turns 'Y' only once the LMS has answered, so it is polled for up to
        // 20 seconds.
        String sent = "SELECT id FROM survey_answer WHERE survey_id = ? AND questionnaire_id = ? AND server_is_response = 'Y'";
        waitFor(() -> !rows(sent, "651", "661").isEmpty(), 20);
        assertEquals("the LMS took the answers", 1, rows(sent, "651", "661").size());
    }

    /** The drawer item's survey list, laid out, and its row that shows the survey's name. */
    private View surveyRow(int item, Class<?> screenClass, String name) throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(item));
        // The drawer item opens its screen asynchronously, so the test waits for both the screen
        // class and its view.
        waitFor(() -> screenClass.isInstance(screen(home)) && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screenClass.isInstance(screen(home)));
        RecyclerView list = screen(home).getView().findViewById(R.id.surveylistlinear);
        // The adapter fills after the screen shows, so its item count is polled before the list is
        // laid out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        assertTrue("the surveys are listed", list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Laying the list out at 1080 by 1920 makes the RecyclerView create its rows as children.
        // Only rows that fit on that screen become children, so a survey listed beyond them ends
        // in the AssertionError below.
        lay(list, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError(name + " is not listed");
    }

    // in the survey list (drawer 19) the seed's survey with the teacher's stored answer (the row that taking it
    // stores) offers its review button, which opens the review showing the stored answer as the choice's text.
    @Test
    public void reviewShowsTheChosenAnswer() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            home = TeacherSession.startFromSession(app, server);
            // Stores the same row that taking the survey stores, this time with choice 6611,
            // through a replacing insert, so rerunning the test leaves one row per unique key.
            row("survey_answer", "questionnaire_id", 661, "choice_id", "6611", "server_is_response", "1", "survey_id", 651, "my_attempt", 1,
                    "survey_response_timestamp", ApplicationUtil.getCurrentUnixTime(), "user_id", "2");
            review();
        } finally {
            LmsSupport.stop();
        }
    }

    private void review() throws Exception {
        // The review button is looked up inside the named survey's row, so another survey's button
        // cannot match.
        View review = surveyRow(19, TalbevelSurveyActivity.class, "Course feedback").findViewById(R.id.greenbtnid);
        assertEquals("the row offers the review", View.VISIBLE, review.getVisibility());
        review.performClick();
        waitFor(() -> screen(home) instanceof TalbevelSurveyReviewActivity && screen(home).getView() != null, 10);
        // "Too fast" must be the text that the review shows for the stored choice 6611.
        assertNotNull("the chosen answer is shown", findText(screen(home).getView(), "Too fast"));
    }

    // after the session, drawer 61 opens the site surveys, which lists the seed's surveys of the site course (id 1)
    // only, not those of course 11.
    @Test
    public void drawerOpensSiteSurveys() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            home = TeacherSession.startFromSession(app, server);
            assertNotNull(surveyRow(61, TalbevelSiteSurveyActivity.class, "Campus services survey"));
            RecyclerView list = screen(home).getView().findViewById(R.id.surveylistlinear);
            // Exactly 2 items: both site-course surveys, and none of course 11's.
            assertEquals("only the site surveys are listed", 2, list.getAdapter().getItemCount());
            // The list was laid out in surveyRow, so its second row already exists for findText.
            assertNotNull(findText(list, "Teaching tools survey"));
        } finally {
            LmsSupport.stop();
        }
    }

    // the poll's wall entry ("view") opens the poll; the vote is stored, sent to the LMS,
    // and marked as accepted once the LMS answers.
    @Test
    public void conferencePollVoteIsStoredAndSent() throws Exception {
        // the seed serves no conference poll: the poll's rows are the test's own
        home = startHome(app);
        // The vote is stored under this user id, which is set before any poll screen opens.
        ApplicationUtil.userId = "2";
        // Opens the app's database so that getDatabase below returns it.
        DBAdapter.getInstance(app);
        for (String t : new String[]{"conference_poll", "conference_poll_choices", "conference_poll_submissions"}) {
            DBAdapter.getDatabase().delete(t, null, null); // the database outlives a test
        }
        String server = LmsSupport.startAndPoint(app);
        try {
            // A plain login stores only the token and user id; no sync runs here.
            TeacherSession.login(app, server);
            votePoll();
        } finally {
            LmsSupport.stop();
        }
    }

    private void votePoll() throws Exception {
        // Poll 77 of event 5, with choices 1 (Paris) and 2 (Rome); both times are 0.
        row("conference_poll", "poll_event_id", "5", "poll_server_id", "77", "poll_name", "Next venue", "poll_description", "Pick one",
                "poll_opentime", "0", "poll_closetime", "0");
        row("conference_poll_choices", "poll_event_id", "5", "poll_server_id", "77", "choice_id", "1", "choice_name", "Paris");
        row("conference_poll_choices", "poll_event_id", "5", "poll_server_id", "77", "choice_id", "2", "choice_name", "Rome");
        // Calls the handler that the poll's wall entry runs, so the poll opens in Home as it would
        // from the wall.
        new PollActivity().actionListener("1", "77", "0", "PollActivity", null, home);
        waitFor(() -> screen(home) instanceof ConferencePollFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof ConferencePollFragment);
        View poll = screen(home).getView();
        assertNotNull(findText(poll, "Next venue"));
        findText(poll, "Rome").performClick();
        findText(poll, home.getString(R.string.submit_button)).performClick();
        ArrayList<ArrayList<String>> vote = rows("SELECT choice_id, choice_name, user_id FROM conference_poll_submissions WHERE poll_server_id = ?", "77");
        assertEquals(1, vote.size());
        // Choice id 2 is Rome's, as seeded above.
        assertEquals("2", vote.get(0).get(0));
        assertEquals("Rome", vote.get(0).get(1));
        String accepted = "SELECT choice_id FROM conference_poll_submissions WHERE poll_server_id = ? AND sync_status = '1'";
        // sync_status becomes '1' only after the LMS answers, so it is polled for up to 20
        // seconds.
        waitFor(() -> !rows(accepted, "77").isEmpty(), 20);
        assertEquals("the LMS took the vote", 1, rows(accepted, "77").size());
        // Reads what the LMS replacement received for poll 77 and user 2.
        java.util.List<java.util.Map<String, Object>> sent = store().list("pollsubmissions", "pollid", "77", "userid", "2");
        assertEquals(1, sent.size());
        // The store's values are plain Objects, so optionid is compared as text.
        assertEquals("2", String.valueOf(sent.get(0).get("optionid")));
    }
}
