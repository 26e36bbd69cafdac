package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelQuizPracticeReviewActivity;
import com.talbevel.app.uilib.TalbevelUserProgressGraph;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

/** Jobs 68, 72-77, 79 and 80 of shared/JOBS.md: quiz review, quiz/assignment tabs, grading, progress, results. */
@RunWith(RobolectricTestRunner.class)
public class QuizzesAndGradingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;
    private String server;

    @Before
    public void startAndSeed() throws Exception {
        server = LmsSupport.startAndPoint(app);
        if (server != null) ApplicationConstantBase.SERVICE_URL = server;
        home = startHome(app);
        ApplicationUtil.userId = "2";
        if (server != null) {
            ApplicationUtil.accessToken = JsonParser.parseString(get(server + "/login/token.php?username=teacher&password=Teacher%232024"))
                    .getAsJsonObject().get("token").getAsString();
        }
        // the app's database outlives a test in this class: start each test from empty tables
        for (String t : new String[]{"menus", "course", "course_user", "topic", "participant", "activities", "activities_users",
                "assignment_submit", "assignment_grade_detail", "assignment_comment", "question", "answer", "practice_answer"}) {
            DBAdapter.getInstance(app).executeSql("DELETE FROM " + t);
        }
        // one left-drawer menu, so that Home does not fall back to the packaged menu file
        row("menus", "section_name", "evaluation", "section_status", 1, "menu_name", "quiz_assignment", "menu_status", 1, "menu_id", 26,
                "is_section", 0, "menu_type", "left", "sequence", 1);
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        row("topic", "topic_server_id", 21, "course_server_id", 11);
        row("participant", "participant_server_id", 3, "course_server_id", "11", "first_name", "Sam", "last_name", "One", "role", "student");
    }

    @After
    public void stopServer() throws Exception {
        LmsSupport.stop();
    }

    // 73: drawer item 26 opens the assignment and quiz tabs.
    @Test
    public void drawerOpensTheAssignmentAndQuizTabs() throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(26));
        waitFor(() -> screen(home) instanceof TalbevelQuizAssignmentTabViewLayout && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelQuizAssignmentTabViewLayout);
        ViewPager pager = screen(home).getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((app.adapters2.GradePagerAdapter) pager.getAdapter()).getItem(0) instanceof TalbevelQuizAssignmentGradeActivity);
    }

    // 75-77: assignment detail -> grade button -> submitted student -> grade and comment; the LMS gets the grade.
    @Test
    public void teacherGradesASubmissionAndComments() throws Exception {
        String now = String.valueOf(ApplicationUtil.getCurrentUnixTime() - 600);
        row("activities", "id", 1, "server_id", 51, "topic_server_id", 21, "cmid", 61, "name", "Essay", "mod_name", "assign", "course", 11,
                "grade", 10, "available_from", 0, "available_till", Long.parseLong(now) + 86400);
        row("activities_users", "server_id", 51, "user_id", "2", "cmid", 61, "mod_name", "assign");
        row("assignment_submit", "topic_id", 21, "server_id", 51, "mod_name", "assign", "type", "online_text", "user_id", "2",
                "submit_id", 81, "submit_user_id", "3", "status", "1", "text", "My essay");
        row("assignment_grade_detail", "userid", 2, "assignment_server_id", 51, "attemptnumber", 0, "timecreated", now,
                "submissionstatus", "submitted", "gradingstatus", "Not graded", "onlinetext", "My essay", "mod_name", "assign", "submit_user_id", "3");
        Bundle b = new Bundle();
        b.putString("assignmentId", "51");
        b.putString("topicId", "21");
        b.putString("courseId", "11");
        b.putString("moduleType", "assign");
        Fragment detail = open(TalbevelAssignmentDetailGradeList.newInstance(TalbevelAssignmentDetailGradeList.class.getName(), b));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button ignores clicks closer than CLICK_TIME
        detail.getView().findViewById(R.id.assignment_grade_button).performClick();
        waitFor(() -> screen(home) instanceof TalbevelGradeSubmittedMainActionBar && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelGradeSubmittedMainActionBar);
        ViewPager pager = screen(home).getView().findViewById(R.id.pager);
        waitFor(() -> pager.findViewById(R.id.listStudent) != null, 5);
        ListView submitted = pager.findViewById(R.id.listStudent);
        waitFor(() -> submitted.getAdapter() != null && submitted.getAdapter().getCount() == 1, 10);
        assertEquals(1, submitted.getAdapter().getCount());
        View rowView = submitted.getAdapter().getView(0, null, submitted);
        assertEquals("Sam  One", ((android.widget.TextView) rowView.findViewById(R.id.txtStudentName)).getText().toString());
        rowView.findViewById(R.id.mainListRow).performClick();

        waitFor(() -> screen(home) instanceof TalbevelSubmitAssignmentDetailActivity && screen(home).getView() != null, 10);
        TalbevelSubmitAssignmentDetailActivity grading = (TalbevelSubmitAssignmentDetailActivity) screen(home);
        waitFor(() -> "My essay".equals(grading.submissionText.getText().toString()), 10);
        assertEquals("My essay", grading.submissionText.getText().toString());
        grading.saveGradeButton.performClick();
        assertEquals(home.getString(R.string.maxGradeError), String.valueOf(grading.gradeEdit.getError()));
        grading.gradeEdit.setText("12");
        grading.saveGradeButton.performClick();
        assertEquals(home.getString(R.string.maxGradeLimitError), String.valueOf(grading.gradeEdit.getError()));

        grading.gradeEdit.setText("8");
        grading.feedbackEdit.setText("Good work");
        grading.saveGradeButton.performClick();
        waitFor(() -> "8/10".equals(query("SELECT grade FROM assignment_grade_detail WHERE submit_user_id = '3'")), 10);
        assertEquals("8/10", query("SELECT grade FROM assignment_grade_detail WHERE submit_user_id = '3'"));
        assertEquals("Graded", query("SELECT gradingstatus FROM assignment_grade_detail WHERE submit_user_id = '3'"));

        grading.commentEdit.setText("See my notes");
        grading.sendCommentButton.performClick();
        assertEquals("See my notes", query("SELECT content FROM assignment_comment WHERE assign_id = '51' AND submit_id = '81'"));
        if (server != null) {
            String url = server + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=local_melimucourse_student_result_detail&wstoken="
                    + ApplicationUtil.accessToken + "&user_id=3";
            waitFor(() -> get(url).contains("\"grade\":\"8\""), 20);
            assertTrue("the LMS holds the grade", get(url).contains("\"grade\":\"8\""));
        }
    }

    // 68, 74: the new quiz and new assignment forms refuse an empty name with their own message.
    @Test
    public void newQuizAndAssignmentFormsAskForAName() throws Exception {
        Bundle b = new Bundle();
        b.putString("courseId", "11");
        b.putString("courseName", "Biology");
        b.putString("topicId", "21");
        View quiz = open(TalbevelAddQuizFragment.newInstance(TalbevelAddQuizFragment.class.getName(), b)).getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button ignores clicks closer than CLICK_TIME
        quiz.findViewById(R.id.quizSubmit).performClick();
        assertEquals(home.getString(R.string.enterQuizNameError), String.valueOf(((android.widget.EditText) quiz.findViewById(R.id.quizName)).getError()));
        View assignment = open(TalbevelAddAssignmentFragment.newInstance(TalbevelAddAssignmentFragment.class.getName(), b)).getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assignment.findViewById(R.id.assignment_submit).performClick();
        assertEquals(home.getString(R.string.enterAssignmentNameError),
                String.valueOf(((android.widget.EditText) assignment.findViewById(R.id.assignmentName)).getError()));
    }

    // 72: the review of a practice quiz lists the answered question.
    @Test
    public void practiceReviewListsTheAnsweredQuestions() throws Exception {
        row("question", "quiz_id", 71, "q_server_id", 91, "name", "Sum", "description", "2+2?", "type", "multichoice");
        row("answer", "q_server_id", 91, "ans_server_id", 92, "is_correct", "correct", "choiceanswer", "4", "choice_answer_feedback", "");
        row("practice_answer", "q_server_id", 91, "answer", "92", "quiz_id", 71);
        Bundle b = new Bundle();
        b.putString("quizid", "71");
        b.putString("is_practice", "practice");
        b.putString("quiz_name", "Arithmetic");
        TalbevelQuizPracticeReviewActivity review = (TalbevelQuizPracticeReviewActivity) open(
                TalbevelQuizPracticeReviewActivity.newInstance(TalbevelQuizPracticeReviewActivity.class.getName(), b));
        RecyclerView list = find(review.getView(), RecyclerView.class);
        waitFor(() -> list.getAdapter() != null, 10);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // 79: drawer item 15 opens the activity progress graph.
    @Test
    public void drawerOpensTheProgressGraph() throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(15));
        waitFor(() -> screen(home) instanceof TalbevelUserProgressGraph && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelUserProgressGraph);
    }

    // 80: drawer item 33 asks the LMS for the user's results and lists them.
    @Test
    public void drawerResultsListsTheResultsFromTheLms() throws Exception {
        if (server != null) {
            post(server + "/app_service_urls/update_grade.php", "token=" + ApplicationUtil.accessToken + "&courseid=11&activityid=51&grades="
                    + URLEncoder.encode("[{\"studentid\":\"2\",\"grade\":\"9\",\"str_feedback\":\"Well done\",\"teacherid\":\"2\"}]", "UTF-8"));
        }
        home.onNavigationItemSelected(new RoboMenuItem(33));
        waitFor(() -> screen(home) instanceof TalbevelResultTabFragment && screen(home).getView() != null, 10);
        TalbevelResultTabFragment results = (TalbevelResultTabFragment) screen(home);
        if (server == null) return;
        waitFor(() -> results.resultLayout.getChildCount() > 0, 20);
        assertEquals("51: 9 - Well done", ((android.widget.TextView) results.resultLayout.getChildAt(0)).getText().toString());
    }

    private Fragment open(Fragment fragment) throws Exception {
        ApplicationUtil.openClass(fragment, home);
        waitFor(() -> screen(home) == fragment && fragment.getView() != null, 10);
        assertEquals(fragment, screen(home));
        return fragment;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String query(String sql) {
        ArrayList<ArrayList<String>> rows = DBAdapter.getInstance(app).getListFromQuery(sql, new String[0]);
        return rows == null || rows.isEmpty() ? null : rows.get(0).get(0);
    }

    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static void post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
    }

    /** Stores a row through the app's own database adapter. */
    private void row(String table, Object... kv) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) values.put((String) kv[i], String.valueOf(kv[i + 1]));
        assertTrue(table, DBAdapter.getInstance(app).insert(table, null, values) != -1);
    }
}
