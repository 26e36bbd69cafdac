package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.find;
import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.open;
import static com.talbevel.teacher.ui.StartAndLoginTest.row;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.talbevel.app.background.HighFrequencySyncTask;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelCourseTopicProgressActivity;
import com.talbevel.app.uilib.TalbevelQuizPracticeReviewActivity;
import com.talbevel.app.uilib.TalbevelQuizStartActivity;
import com.talbevel.app.uilib.TalbevelSearchFragment;
import com.talbevel.app.uilib.TalbevelUserProgressGraph;
import com.talbevel.app.uilib.TalbevelUserQuizProgressGraph;
import com.talbevel.app.uilib.VideoPlayerActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.task.SendQuizAnswersService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** Quiz start, new quiz and questions, review, quiz/assignment tabs, grading, delete, progress, results. */
@RunWith(RobolectricTestRunner.class)
public class QuizzesAndGradingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;
    private String server;
    private boolean passRan;

    @Before
    public void startServer() throws Exception {
        server = LmsSupport.startAndPoint(app);
        if (server != null) ApplicationConstantBase.SERVICE_URL = server;
        // the bundle a screen hands on through ApplicationUtil (a topic's course, opened in an earlier test) outlives a test
        // in this JVM, and drawer 26's tabs would list by it instead of by their own arguments: start as a new process would
        ApplicationUtil.getInstance().setBundleInfo(null);
    }

    /** Home after the teacher's login and the app's first sync, with the seed's course 11, quizzes, assignments and submissions. */
    private void session() throws Exception {
        home = TeacherSession.startFromSession(app, server);
    }

    /** The app started, then rows of the test's own, for the screens opened by their own opener and the states the seed does not serve. */
    private void ownRows() throws Exception {
        home = startHome(app);
        ApplicationUtil.userId = "2";
        if (server != null) {
            ApplicationUtil.accessToken = JsonParser.parseString(get(server + "/login/token.php?username=teacher&password=Teacher%232024"))
                    .getAsJsonObject().get("token").getAsString();
        }
        // the app's database outlives a test in this class: start each test from empty tables
        for (String t : new String[]{"menus", "course", "course_user", "topic", "participant", "activities", "activities_users",
                "assignment_submit", "assignment_grade_detail", "assignment_comment", "question", "answer", "practice_answer", "quiz",
                "quiz_user", "blocks", "block_module", "activities_config"}) {
            DBAdapter.getInstance(app).executeSql("DELETE FROM " + t);
        }
        // one left-drawer menu, so that Home does not fall back to the packaged menu file
        row("menus", "section_name", "evaluation", "section_status", 1, "menu_name", "quiz_assignment", "menu_status", 1, "menu_id", 26,
                "is_section", 0, "menu_type", "left", "sequence", 1);
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        row("topic", "topic_server_id", 21, "course_server_id", 11, "topic_name", "Cells", "visible", 1);
        row("participant", "participant_server_id", 3, "course_server_id", "11", "first_name", "Sam", "last_name", "One", "role", "student");
    }

    @After
    public void stopServer() throws Exception {
        // the requests a test set off (a grade's upload; an upload pass's follow-ups, the quiz's questions and review or the
        // deleted content's check, which run on after the pass re-armed itself and HIGH_SYNC_FLAG dropped) end here, not in
        // the next test: wait until the app's sync pools are idle
        BackgroundSupport.awaitSyncEnd();
        if (passRan) {
            BackgroundSupport.stopUploadTimer(app);
        }
        LmsSupport.stop();
    }

    // after the session, drawer item 26 opens the assignment and quiz tabs; a row shows when the item closes.
    @Test
    public void drawerOpensTheAssignmentAndQuizTabs() throws Exception {
        session();
        ExpandableListView list = gradeTab(true);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelQuizAssignmentTabViewLayout);
        ViewPager pager = screen(home).getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((app.adapters2.GradePagerAdapter) pager.getAdapter()).getItem(0) instanceof TalbevelQuizAssignmentGradeActivity);
        // a row's date is when the item closes: the seed's Cell structure quiz closes at 1893456000 (opens at 1700000000)
        View row = list.getExpandableListAdapter().getGroupView(group(list, "Cell structure quiz"), false, null, list);
        assertEquals(new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.getDefault()).format(new java.util.Date(1893456000000L)),
                ((TextView) row.findViewById(R.id.txtClosesIn)).getText().toString());
    }

    // drawer 26's tab pages, left for another screen (paused), are no longer held by the sync events, each of whose id
    // changes reloaded every page ever shown; the page shown on the tabs' return is held
    @Test
    public void leftGradeTabPagesAreNoLongerHeldBySyncEvents() throws Exception {
        ownRows();
        quiz(71, "Sums");
        gradeTab(true);
        Fragment tabs = screen(home);
        java.util.List<Fragment> pages = new ArrayList<>(tabs.getChildFragmentManager().getFragments());
        java.util.List<?> held = org.robolectric.util.ReflectionHelpers.getField(com.talbevel.app.sync.syncmanager.SyncEventManager.getInstance(), "responseIdSubscribers");
        Bundle b = new Bundle();
        b.putString("quiz_server_id", "71");
        open(home, TalbevelQuizQuestionTypeFragment.newInstance(TalbevelQuizQuestionTypeFragment.class.getName(), b));
        for (Fragment page : pages) {
            assertTrue(String.valueOf(page), !held.contains(page));
        }
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.isResumed() && held.contains(f)), 10);
        assertTrue(tabs.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.isResumed() && held.contains(f)));
    }

    // after the session, the toolbar search finds the seed's quizzes by name (its query joins the module locks that the sync stores).
    @Test
    public void toolbarSearchFindsTheQuizzes() throws Exception {
        session();
        home.findViewById(R.id.searchbtnmain).performClick();
        ((SearchView) home.findViewById(R.id.searchViewInCourseList)).setQuery("quiz", true);
        waitFor(() -> screen(home) instanceof TalbevelSearchFragment && screen(home).getView() != null, 10);
        RecyclerView hits = find(screen(home).getView(), RecyclerView.class);
        waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0, 5);
        lay(hits);
        assertTrue("Cell structure quiz", findText(hits, "Cell structure quiz") != null);
        assertTrue("Membranes quiz", findText(hits, "Membranes quiz") != null);
    }

    // after the session, the assignment tab -> Draw a plant cell -> grade button -> Sam One's submission -> grade and
    // feedback; the LMS gets both on Sam One's grade of that assignment (the fetch keeps each submission's id where the
    // grading screen and the grade upload read it).
    @Test
    public void teacherGradesASubmissionAndComments() throws Exception {
        session();
        ExpandableListView list = gradeTab(false);
        View group = list.getExpandableListAdapter().getGroupView(group(list, "Draw a plant cell"), false, null, list);
        group.findViewById(R.id.assignment_detail_simpleviewlinearlayout).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAssignmentDetailGradeList && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAssignmentDetailGradeList);
        tap(screen(home).getView().findViewById(R.id.assignment_grade_button));
        waitFor(() -> screen(home) instanceof TalbevelGradeSubmittedMainActionBar && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelGradeSubmittedMainActionBar);
        ViewPager pager = screen(home).getView().findViewById(R.id.pager);
        waitFor(() -> pager.findViewById(R.id.listStudent) != null, 5);
        ListView submitted = pager.findViewById(R.id.listStudent);
        waitFor(() -> submitted.getAdapter() != null && submitted.getAdapter().getCount() == 2, 10); // Sam One and Sid Three
        View sam = null;
        for (int i = 0; i < submitted.getAdapter().getCount(); i++) {
            View rowView = submitted.getAdapter().getView(i, null, submitted);
            if ("Sam  One".equals(((TextView) rowView.findViewById(R.id.txtStudentName)).getText().toString())) sam = rowView;
        }
        assertTrue("Sam One is listed as submitted", sam != null);
        sam.findViewById(R.id.mainListRow).performClick();

        waitFor(() -> screen(home) instanceof TalbevelSubmitAssignmentDetailActivity && screen(home).getView() != null, 10);
        TalbevelSubmitAssignmentDetailActivity grading = (TalbevelSubmitAssignmentDetailActivity) screen(home);
        String text = "My drawing shows the wall, membrane and chloroplasts.";
        waitFor(() -> text.equals(grading.submissionText.getText().toString()), 10);
        assertEquals(text, grading.submissionText.getText().toString());
        grading.saveGradeButton.performClick();
        assertEquals(home.getString(R.string.maxGradeError), String.valueOf(grading.gradeEdit.getError()));
        grading.gradeEdit.setText("120");
        grading.saveGradeButton.performClick();
        assertEquals(home.getString(R.string.maxGradeLimitError), String.valueOf(grading.gradeEdit.getError()));

        grading.gradeEdit.setText("80");
        grading.feedbackEdit.setText("Good labels");
        grading.saveGradeButton.performClick();
        waitFor(() -> "80/100".equals(query("SELECT grade FROM assignment_grade_detail WHERE assignment_server_id = '631' AND submit_user_id = '3'")), 10);
        assertEquals("Graded", query("SELECT gradingstatus FROM assignment_grade_detail WHERE assignment_server_id = '631' AND submit_user_id = '3'"));

        grading.commentEdit.setText("See the notes in the margin");
        grading.sendCommentButton.performClick();

        if (server != null) {
            String url = server + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=local_melimucourse_student_result_detail&wstoken="
                    + ApplicationUtil.accessToken + "&user_id=3";
            waitFor(() -> "80".equals(samsPlantCellGrade(get(url), "grade")), 30);
            assertEquals("the LMS holds the grade", "80", samsPlantCellGrade(get(url), "grade"));
            assertEquals("the LMS holds the feedback", "Good labels", samsPlantCellGrade(get(url), "str_feedback"));
            waitFor(() -> !CourseSeed.store().list("comments", "content", "See the notes in the margin").isEmpty(), 30);
            assertEquals("the LMS holds the comment on submission 641", "[641]", String.valueOf(CourseSeed.store()
                    .list("comments", "content", "See the notes in the margin").stream().map(c -> c.get("submissionid")).toList()));
        }
        // the comment is kept under the submission's id
        assertEquals("See the notes in the margin", query("SELECT content FROM assignment_comment WHERE assign_id = '631' AND submit_id = '641'"));
    }

    /** The field of Sam One's one grade of Draw a plant cell (631) in the LMS's results; null unless there is exactly one. */
    private static String samsPlantCellGrade(String results, String field) {
        java.util.List<com.google.gson.JsonObject> found = new ArrayList<>();
        try {
            for (com.google.gson.JsonElement g : JsonParser.parseString(results).getAsJsonObject().getAsJsonArray("data")) {
                com.google.gson.JsonObject o = g.getAsJsonObject();
                if (o.has("itemid") && "631".equals(o.get("itemid").getAsString()) && "3".equals(o.get("studentid").getAsString())) found.add(o);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return found.size() == 1 && found.get(0).has(field) ? found.get(0).get(field).getAsString() : null;
    }

    // a student's submitted video opens, from the grading screen, in the app's player in its grade mode.
    @Test
    public void submittedVideoOpensInThePlayer() throws Exception {
        ownRows();
        File video = new File(new File(app.getFilesDir(), ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + "tempgrade"
                + File.separator + "3"), "experiment.mp4"); // where the grading screen keeps student 3's files
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[16]);
        // the file provider keeps the folders it resolved first in this JVM (an earlier test's data folder)
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        row("assignment_grade_files", "assignment_server_id", 51, "file_name", "experiment.mp4", "submit_user_id", "3",
                "module_file_type", "assign", "file_local_path", video.getPath());
        Bundle b = new Bundle();
        b.putString("assignmentId", "51");
        b.putString("submitId", "81");
        b.putString("submit_user_id", "3");
        open(home, TalbevelSubmitAssignmentDetailActivity.newInstance(TalbevelSubmitAssignmentDetailActivity.class.getName(), b));
        TalbevelSubmitAssignmentDetailActivity grading = (TalbevelSubmitAssignmentDetailActivity) screen(home);
        waitFor(() -> grading.filesLayout.getChildCount() == 1, 10);
        tap(grading.filesLayout.getChildAt(0));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.app.Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.imageButtonAddNote).getVisibility()); // watched in grade mode
    }

    // two students hand in a file of one name; the grading screen opens each student's own file, the second after the first.
    @Test
    public void sameNamedFilesOfTwoStudentsOpenApart() throws Exception {
        ownRows();
        if (server == null) return;
        DBAdapter.getInstance(app).executeSql("DELETE FROM assignment_grade_files");
        // the file provider keeps the folders it resolved first in this JVM (an earlier test's data folder)
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        String[] texts = {"Sam's cell drawing", "Sue's cell drawing"};
        for (int i = 0; i < 2; i++) {
            java.util.Map<String, Object> file = CourseSeed.store().saveFile(String.valueOf(3 + i), "report.pdf", "application/pdf",
                    texts[i].getBytes(StandardCharsets.UTF_8));
            row("assignment_grade_files", "assignment_server_id", 52, "file_name", "report.pdf", "submit_user_id", String.valueOf(3 + i),
                    "module_file_type", "assign", "file_size", texts[i].length(),
                    "file_url", server + "/webservice/pluginfile.php/" + file.get("id") + "/report.pdf?forcedownload=1");
        }
        for (int i = 0; i < 2; i++) {
            Bundle b = new Bundle();
            b.putString("assignmentId", "52");
            b.putString("submitId", String.valueOf(82 + i));
            b.putString("submit_user_id", String.valueOf(3 + i));
            open(home, TalbevelSubmitAssignmentDetailActivity.newInstance(TalbevelSubmitAssignmentDetailActivity.class.getName(), b));
            TalbevelSubmitAssignmentDetailActivity grading = (TalbevelSubmitAssignmentDetailActivity) screen(home);
            waitFor(() -> grading.filesLayout.getChildCount() == 1, 10);
            tap(grading.filesLayout.getChildAt(0));
            assertEquals(PdfViewerActivityClass.class.getName(), StartAndLoginTest.nextStarted(home, 20).getComponent().getClassName());
            assertEquals(texts[i], new String(Files.readAllBytes(new File(PdfViewerActivityClass.SAMPLE_FILE).toPath()), StandardCharsets.UTF_8));
        }
    }

    // the grade button of the assignment row splits its students into the submitted (not graded) and the graded tab.
    @Test
    public void gradeButtonListsSubmittedAndGradedStudentsApart() throws Exception {
        ownRows();
        assignment();
        row("participant", "participant_server_id", 4, "course_server_id", "11", "first_name", "Ann", "last_name", "Two", "role", "student");
        row("assignment_grade_detail", "userid", 2, "assignment_server_id", 51, "timecreated", 1, "submissionstatus", "submitted",
                "gradingstatus", "Not graded", "mod_name", "assign", "submit_user_id", "3");
        row("assignment_grade_detail", "userid", 2, "assignment_server_id", 51, "timecreated", 1, "submissionstatus", "submitted",
                "gradingstatus", "Graded", "grade", "7/10", "mod_name", "assign", "submit_user_id", "4");
        ExpandableListView list = gradeTab(false);
        tap(list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.imgBtnGrade));
        waitFor(() -> screen(home) instanceof TalbevelGradeSubmittedMainActionBar && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelGradeSubmittedMainActionBar);
        String[] expected = {"Sam  One", "Ann  Two"};
        assertEquals(2, screen(home).getChildFragmentManager().getFragments().size());
        for (Fragment tab : screen(home).getChildFragmentManager().getFragments()) {
            ListView students = tab.getView().findViewById(R.id.listStudent);
            waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 1, 10);
            assertEquals(1, students.getAdapter().getCount());
            String name = ((TextView) students.getAdapter().getView(0, null, students).findViewById(R.id.txtStudentName)).getText().toString();
            assertEquals(expected[tab instanceof TalbevelGradedStudentListFragment ? 1 : 0], name);
        }
    }

    // after the session, the grade list's edit (long press on a seed quiz's and assignment's row of drawer 26's tabs)
    // opens the quiz and the assignment form with the stored name; an emptied name is refused with the form's own message.
    @Test
    public void quizAndAssignmentFormsAskForAName() throws Exception {
        session();
        View quiz = editFromTheGradeList(true, TalbevelAddQuizFragment.class, R.id.quizName, "Cell structure quiz");
        ((android.widget.EditText) quiz.findViewById(R.id.quizName)).setText("");
        tap(quiz.findViewById(R.id.quizSubmit));
        assertEquals(home.getString(R.string.enterQuizNameError), String.valueOf(((android.widget.EditText) quiz.findViewById(R.id.quizName)).getError()));
        View assignment = editFromTheGradeList(false, TalbevelAddAssignmentFragment.class, R.id.assignmentName, "Draw a plant cell");
        ((android.widget.EditText) assignment.findViewById(R.id.assignmentName)).setText("");
        tap(assignment.findViewById(R.id.assignment_submit));
        assertEquals(home.getString(R.string.enterAssignmentNameError),
                String.valueOf(((android.widget.EditText) assignment.findViewById(R.id.assignmentName)).getError()));
    }

    // after the session, the edit form of a held assignment shows the maximum grade that the LMS sent, and takes Update.
    @Test
    public void assignmentEditFormTakesTheUpdate() throws Exception {
        session();
        View assignment = editFromTheGradeList(false, TalbevelAddAssignmentFragment.class, R.id.assignmentName, "Draw a plant cell");
        assertEquals("100", ((android.widget.EditText) assignment.findViewById(R.id.max_grade_point)).getText().toString());
        tap(assignment.findViewById(R.id.assignment_submit));
        waitFor(() -> home.getString(R.string.upadteAssignmentSuccess).equals(dialogText()), 10);
        assertEquals(home.getString(R.string.upadteAssignmentSuccess), dialogText());
    }

    // the start page of an attempted practice quiz (its row in drawer 26's quiz tab) offers the last attempts; their
    // review lists the answered question.
    @Test
    public void practiceReviewListsTheAnsweredQuestions() throws Exception {
        attemptedPracticeQuiz71();
        row("question", "quiz_id", 71, "q_server_id", 91, "name", "Sum", "description", "2+2?", "type", "multichoice");
        row("answer", "q_server_id", 91, "ans_server_id", 92, "is_correct", "correct", "choiceanswer", "4", "choice_answer_feedback", "");
        row("practice_answer", "q_server_id", 91, "answer", "92", "quiz_id", 71);
        RecyclerView list = practiceReview();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The own rows, and quiz 71 as a practice quiz the teacher has attempted once. */
    private void attemptedPracticeQuiz71() throws Exception {
        ownRows();
        quiz(71, "Arithmetic");
        DBAdapter.getInstance(app).executeSql("UPDATE quiz SET type = 'practice' WHERE quiz_server_id = 71");
        row("quiz_user", "quiz_server_id", 71, "user_id", "2", "my_attempt", 1);
    }

    /** Drawer 26's quiz tab, the quiz's row, its start page's review: the review's list, once it has an adapter. The page
     *  shows its review button before the thread that reads the quiz's images has given it its label and its tap. */
    private RecyclerView practiceReview() throws Exception {
        ExpandableListView quizzes = gradeTab(true);
        quizzes.getExpandableListAdapter().getGroupView(0, false, null, quizzes).findViewById(R.id.assignment_detail_simpleviewlinearlayout).performClick();
        waitFor(() -> screen(home) instanceof TalbevelQuizStartActivity && screen(home).getView() != null
                && screen(home).getView().findViewById(R.id.seereviewlinear).getVisibility() == View.VISIBLE
                && screen(home).getView().findViewById(R.id.seereviewlinear).hasOnClickListeners(), 30);
        tap(screen(home).getView().findViewById(R.id.seereviewlinear));
        waitFor(() -> screen(home) instanceof TalbevelQuizPracticeReviewActivity && screen(home).getView() != null, 10);
        TalbevelQuizPracticeReviewActivity review = (TalbevelQuizPracticeReviewActivity) screen(home);
        RecyclerView list = find(review.getView(), RecyclerView.class);
        waitFor(() -> list.getAdapter() != null, 10);
        return list;
    }

    // after the session, drawer items 14, 15 and 16 open the quiz, activity and topic progress graphs.
    @Test
    public void drawerOpensTheProgressGraphs() throws Exception {
        session();
        Object[][] items = {{14, TalbevelUserQuizProgressGraph.class}, {15, TalbevelUserProgressGraph.class},
                {16, TalbevelCourseTopicProgressActivity.class}};
        for (Object[] item : items) {
            home.onNavigationItemSelected(new RoboMenuItem((Integer) item[0]));
            Class<?> graph = (Class<?>) item[1];
            waitFor(() -> graph.isInstance(screen(home)) && screen(home).getView() != null, 10);
            assertTrue(item[0] + ": " + screen(home), graph.isInstance(screen(home)));
        }
    }

    // the form refuses a duration longer than the quiz is open (a week by default), in the unit chosen beside it.
    @Test
    public void newQuizFormRefusesADurationLongerThanItsWindow() throws Exception {
        ownRows();
        Bundle b = new Bundle();
        b.putString("courseId", "11");
        b.putString("topicId", "21");
        View form = open(home, TalbevelAddQuizFragment.newInstance(TalbevelAddQuizFragment.class.getName(), b)).getView();
        ((android.widget.EditText) form.findViewById(R.id.quizName)).setText("Arithmetic");
        ((android.widget.Spinner) form.findViewById(R.id.quizType)).setSelection(1);
        android.widget.EditText duration = form.findViewById(R.id.quizDuration);
        duration.setText("2");
        ((android.widget.Spinner) form.findViewById(R.id.quizDurationSpinner)).setSelection(0); // weeks
        tap(form.findViewById(R.id.quizSubmit));
        assertEquals(home.getString(R.string.quizDurationDueDateError), String.valueOf(duration.getError()));
        assertEquals(null, query("SELECT name FROM quiz"));
    }

    // after the session, drawer item 33 asks the LMS for the results of the teacher's students and lists them.
    @Test
    public void drawerResultsListsTheResultsFromTheLms() throws Exception {
        session();
        home.onNavigationItemSelected(new RoboMenuItem(33));
        waitFor(() -> screen(home) instanceof TalbevelResultTabFragment && screen(home).getView() != null, 10);
        TalbevelResultTabFragment results = (TalbevelResultTabFragment) screen(home);
        if (server == null) return;
        waitFor(() -> results.resultLayout.getChildCount() > 0, 20);
        assertEquals("the seed's grades", 4, results.resultLayout.getChildCount());
        assertTrue(findText(results.resultLayout, "Sam One - Cell structure quiz: 10.00 - Full marks") != null);
        assertTrue(findText(results.resultLayout, "Sue Two - Draw a plant cell: 80.00 - Clear labels") != null);
    }

    // after the session, the quiz tab lists the seed's quiz; its row opens the start page, whose start button opens the review of its questions;
    // the review's submit, with nothing left to send, returns to the tabs.
    @Test
    public void quizRowOpensTheStartPageAndStartReviewsTheQuestions() throws Exception {
        session();
        ExpandableListView list = gradeTab(true);
        View group = list.getExpandableListAdapter().getGroupView(group(list, "Cell structure quiz"), false, null, list);
        assertEquals("Cell structure quiz", ((TextView) group.findViewById(R.id.txtQuizAssignmentName)).getText().toString());
        group.findViewById(R.id.assignment_detail_simpleviewlinearlayout).performClick();
        waitFor(() -> screen(home) instanceof TalbevelQuizStartActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelQuizStartActivity);
        View start = screen(home).getView();
        TextView name = start.findViewById(R.id.quizname);
        waitFor(() -> "Cell structure quiz".equals(name.getText().toString()), 10);
        assertEquals("Cell structure quiz", name.getText().toString());
        tap(start.findViewById(R.id.quizstart));
        waitFor(() -> screen(home) instanceof TalbevelReviewAddQuizQustion && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelReviewAddQuizQustion);
        RecyclerView questions = screen(home).getView().findViewById(R.id.review_question_list_recyclerView);
        waitFor(() -> questions.getAdapter() != null, 10);
        assertEquals("the seed quiz's questions", 2, questions.getAdapter().getItemCount());
        tap(screen(home).getView().findViewById(R.id.review_submit_question_button)); // nothing left to send: back to the tabs
        waitFor(() -> screen(home) instanceof TalbevelQuizAssignmentTabViewLayout, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelQuizAssignmentTabViewLayout);
    }

    // after the session, a quiz of the online type (its page in mod_url) opens, on a connected device, its page in the quiz web view
    @Test
    public void onlineQuizRowOpensItsPage() throws Exception {
        session();
        android.content.ContentValues online = new android.content.ContentValues();
        online.put("type", home.getString(R.string.onlinequiztext));
        online.put("mod_url", server + "/mod/quiz/view.php?id=601");
        DBAdapter.getDatabase().update("quiz", online, "quiz_server_id = ?", new String[]{"601"});
        ExpandableListView list = gradeTab(true);
        View group = list.getExpandableListAdapter().getGroupView(group(list, "Cell structure quiz"), false, null, list);
        group.findViewById(R.id.assignment_detail_simpleviewlinearlayout).performClick();
        waitFor(() -> screen(home) instanceof com.talbevel.app.uilib.TalbevelWebView && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof com.talbevel.app.uilib.TalbevelWebView);
        android.webkit.WebView page = screen(home).getView().findViewById(R.id.webview_quiz);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith(android.net.Uri.encode(server + "/mod/quiz/view.php?id=601")));
    }

    // after the session, a long press on the seed's quiz offers delete; confirming drops it from the list, and the next
    // upload pass deletes it on the LMS, and the deleted content's check that follows clears its local row.
    @Test
    public void deletedQuizLeavesTheListAndTheLms() throws Exception {
        session();
        String rest = server + "/webservice/rest/server.php?moodlewsrestformat=json&wstoken=" + ApplicationUtil.accessToken + "&wsfunction=";
        String cmid = "601";
        ExpandableListView list = gradeTab(true);
        int before = list.getExpandableListAdapter().getGroupCount();
        View group = list.getExpandableListAdapter().getGroupView(group(list, "Cell structure quiz"), false, null, list);
        group.findViewById(R.id.assignment_detail_simpleviewlinearlayout).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.quiz_assignment_item_delete));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == before - 1, 10);
        assertEquals(before - 1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("D", query("SELECT edit_or_delete FROM quiz WHERE quiz_server_id = " + cmid));
        assertTrue("still on the LMS until the upload pass", !get(rest + "talbevel_get_quiz_detail&quizid=" + cmid).contains("\"data\":null"));

        uploadPass();
        String detail = rest + "talbevel_get_quiz_detail&quizid=" + cmid;
        waitFor(() -> get(detail).contains("\"data\":null"), 20);
        assertTrue(get(detail), get(detail).contains("\"data\":null"));
        // the deleted content's check that follows (asked from the newest deletion time) clears the local row: no second delete
        String local = "SELECT edit_or_delete FROM quiz WHERE quiz_server_id = " + cmid;
        waitFor(() -> query(local) == null, 20);
        assertEquals(null, query(local));
    }

    // the LMS reports a quiz moved out of its topic: the moved items' sync drops that quiz from the topic, and the
    // topic's other quiz stays.
    @Test
    public void quizMovedOutOfItsTopicLeavesIt() throws Exception {
        ownRows();
        quiz(71, "Arithmetic");
        quiz(72, "Geometry");
        CourseSeed.store().put("moveditems", new java.util.HashMap<>(java.util.Map.of("modname", "quiz", "serverid", "72",
                "cmid", "72", "topicid", "21", "courseid", "11")));
        com.talbevel.app.sync.interfaces.INetworkService moved = com.talbevel.app.sync.syncmanager.SyncManager.getInstance()
                .createService(com.talbevel.app.sync.syncmanager.MovedTopicItemListSyncService.class);
        moved.setContext(home);
        moved.setInput();
        com.talbevel.app.sync.syncmanager.SyncEventManager.getInstance().fireEventStartNetwork(moved);
        waitFor(() -> query("SELECT name FROM quiz WHERE quiz_server_id = 72") == null, 20);
        assertEquals(null, query("SELECT name FROM quiz WHERE quiz_server_id = 72"));
        assertEquals("Arithmetic", query("SELECT name FROM quiz WHERE quiz_server_id = 71"));
    }

    // a new quiz typed into the form is stored, leads on to its questions, and the next upload pass creates it on the LMS.
    @Test
    public void newQuizIsStoredAndSentToTheLms() throws Exception {
        ownRows();
        row("blocks", "block_server_id", 25, "block_unique_id", 25, "topic_server_id", 21, "course_server_id", 11, "is_sync", 1);
        Bundle b = new Bundle();
        b.putString("courseId", "11");
        b.putString("courseName", "Biology");
        b.putString("topicId", "21");
        b.putString("blockId", "25");
        b.putString("blockUniqueId", "25");
        View form = open(home, TalbevelAddQuizFragment.newInstance(TalbevelAddQuizFragment.class.getName(), b)).getView();
        ((android.widget.EditText) form.findViewById(R.id.quizName)).setText("Arithmetic");
        ((android.widget.Spinner) form.findViewById(R.id.quizType)).setSelection(1);
        ((android.widget.EditText) form.findViewById(R.id.quizDuration)).setText("10");
        tap(form.findViewById(R.id.quizSubmit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 10);
        androidx.appcompat.app.AlertDialog added = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(home) instanceof TalbevelQuizQuestionTypeFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelQuizQuestionTypeFragment);
        assertEquals("live", query("SELECT type FROM quiz WHERE name = 'Arithmetic'"));
        assertEquals("600", query("SELECT duration FROM quiz WHERE name = 'Arithmetic'"));

        uploadPass();
        waitFor(() -> "1".equals(query("SELECT isSync FROM quiz WHERE name = 'Arithmetic'")), 20);
        String id = query("SELECT quiz_server_id FROM quiz WHERE name = 'Arithmetic'");
        String detail = get(server + "/webservice/rest/server.php?moodlewsrestformat=json&wstoken=" + ApplicationUtil.accessToken
                + "&wsfunction=talbevel_get_quiz_detail&quizid=" + id);
        assertTrue(detail, detail.contains("\"name\":\"Arithmetic\"") && detail.contains("\"duration\":\"600\""));
    }

    // a question added after a quiz's Update (from the grade list's edit) is stored under the quiz's server id: the
    // review lists it after the quiz's 2 questions, and the next upload pass sends it to the LMS.
    @Test
    public void questionAddedAfterAQuizEditIsReviewedAndSent() throws Exception {
        session();
        View quiz = editFromTheGradeList(true, TalbevelAddQuizFragment.class, R.id.quizName, "Cell structure quiz");
        ((android.widget.EditText) quiz.findViewById(R.id.quizName)).setText("Cell structure basics");
        tap(quiz.findViewById(R.id.quizSubmit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 10);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(home) instanceof TalbevelQuizQuestionTypeFragment && screen(home).getView() != null, 10);
        tap(screen(home).getView().findViewById(R.id.add_question_button));
        waitFor(() -> screen(home) instanceof TalbevelCreateEassyTypeQuizQuestionFragment && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        ((android.widget.EditText) form.findViewById(R.id.essay_type_quiz_question_name_edittext)).setText("Cell wall");
        ((android.widget.EditText) form.findViewById(R.id.essay_type_quiz_question_description_edittext)).setText("What does the cell wall do?");
        ((android.widget.EditText) form.findViewById(R.id.essay_type_quiz_question_marks_edittext)).setText("5");
        tap(form.findViewById(R.id.essay_type_quiz_question_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelReviewAddQuizQustion && screen(home).getView() != null, 10);
        RecyclerView questions = screen(home).getView().findViewById(R.id.review_question_list_recyclerView);
        waitFor(() -> questions.getAdapter() != null, 10);
        assertEquals(3, questions.getAdapter() == null ? 0 : questions.getAdapter().getItemCount());

        uploadPass();
        waitFor(() -> "1".equals(query("SELECT is_sync FROM question WHERE name = 'Cell wall'")), 20);
        assertTrue(get(server + "/webservice/rest/server.php?moodlewsrestformat=json&wstoken=" + ApplicationUtil.accessToken
                + "&wsfunction=get_quiz_question_detail&id=601").contains("\"questype\":\"essay\""));
    }

    // the edit form keeps the quiz it loaded when the teacher leaves the app and comes back to it.
    @Test
    public void quizEditFormKeepsItsValuesAfterAPause() throws Exception {
        session();
        View quiz = editFromTheGradeList(true, TalbevelAddQuizFragment.class, R.id.quizName, "Cell structure quiz");
        Fragment shown = screen(home); // the teacher leaves the app, then comes back to it
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(shown, androidx.lifecycle.Lifecycle.State.STARTED).commitNow();
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(shown, androidx.lifecycle.Lifecycle.State.RESUMED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cell structure quiz", ((android.widget.EditText) quiz.findViewById(R.id.quizName)).getText().toString());
    }

    // Update on an edit form left as loaded says there is nothing to update.
    @Test
    public void quizEditWithoutAChangeHasNothingToUpdate() throws Exception {
        session();
        View quiz = editFromTheGradeList(true, TalbevelAddQuizFragment.class, R.id.quizName, "Cell structure quiz");
        shadowOf(Looper.getMainLooper()).idle();
        tap(quiz.findViewById(R.id.quizSubmit));
        waitFor(() -> home.getString(R.string.updateQuizNoError).equals(dialogText()), 10);
        assertEquals(home.getString(R.string.updateQuizNoError), dialogText());
    }

    // the question-type screen opens the true/false form, which asks for a name, stores the question and reviews it;
    // the next upload pass sends it to the LMS.
    @Test
    public void trueFalseQuestionIsStoredReviewedAndSent() throws Exception {
        ownRows();
        quiz(71, "Arithmetic");
        Bundle b = new Bundle();
        b.putString("quiz_server_id", "71");
        View types = open(home, TalbevelQuizQuestionTypeFragment.newInstance(TalbevelQuizQuestionTypeFragment.class.getName(), b)).getView();
        ((android.widget.RadioGroup) types.findViewById(R.id.quiz_question_type_radio_group)).check(R.id.quiz_question_type_true_false);
        tap(types.findViewById(R.id.add_question_button));
        waitFor(() -> screen(home) instanceof TalbevelCreateTrueFalseTypeQuizQuestionFrgament && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        android.widget.EditText name = form.findViewById(R.id.true_false_type_quiz_question_name_edittext);
        tap(form.findViewById(R.id.true_false_type_quiz_question_submit_button));
        assertEquals(home.getString(R.string.enter_quiz_question_name), String.valueOf(name.getError()));
        name.setText("Even");
        ((android.widget.EditText) form.findViewById(R.id.true_false_type_quiz_question_description_edittext)).setText("Is 4 even?");
        ((android.widget.EditText) form.findViewById(R.id.true_false_type_quiz_question_marks_edittext)).setText("2");
        tap(form.findViewById(R.id.true_false_type_quiz_question_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelReviewAddQuizQustion && screen(home).getView() != null, 10);
        RecyclerView questions = screen(home).getView().findViewById(R.id.review_question_list_recyclerView);
        waitFor(() -> questions.getAdapter() != null, 10);
        assertEquals(1, questions.getAdapter().getItemCount());
        assertEquals("truefalse", query("SELECT type FROM question WHERE quiz_id = 71 AND name = 'Even'"));
        assertEquals("correct", query("SELECT is_correct FROM answer WHERE choiceanswer = 'True'"));

        uploadPass();
        waitFor(() -> "1".equals(query("SELECT is_sync FROM question WHERE name = 'Even'")), 20);
        assertEquals("1", query("SELECT is_sync FROM question WHERE name = 'Even'"));
    }

    // the true/false form, left for another screen (paused), is no longer held by the sync events, and is held again on
    // its return
    @Test
    public void leftTrueFalseFormIsNoLongerHeldBySyncEvents() throws Exception {
        ownRows();
        Bundle b = new Bundle();
        b.putString("quiz_server_id", "71");
        assertHeldOnlyWhileShown(open(home, TalbevelCreateTrueFalseTypeQuizQuestionFrgament.newInstance(TalbevelCreateTrueFalseTypeQuizQuestionFrgament.class.getName(), b)), b);
    }

    // a multiple-answer question whose three right choices each get 33.33333% adds up to 100% and is stored and reviewed.
    @Test
    public void multipleAnswerQuestionInThirdsIsStored() throws Exception {
        ownRows();
        quiz(71, "Arithmetic");
        Bundle b = new Bundle();
        b.putString("quiz_server_id", "71");
        View types = open(home, TalbevelQuizQuestionTypeFragment.newInstance(TalbevelQuizQuestionTypeFragment.class.getName(), b)).getView();
        ((android.widget.RadioGroup) types.findViewById(R.id.quiz_question_type_radio_group)).check(R.id.quiz_question_type_multiple);
        tap(types.findViewById(R.id.add_question_button));
        waitFor(() -> screen(home) instanceof TalbevelCreateMultipleChoiceQuizQuestionFragment && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        ((android.widget.EditText) form.findViewById(R.id.multiple_choice_quiz_question_name_edittext)).setText("Primes");
        ((android.widget.EditText) form.findViewById(R.id.multiple_choice_quiz_question_description_edittext)).setText("Which are prime?");
        ((android.widget.EditText) form.findViewById(R.id.multiple_choice_quiz_question_marks_edittext)).setText("3");
        ((android.widget.Spinner) form.findViewById(R.id.multiple_choice_quiz_question_answers_type_spinner)).setSelection(1);
        RecyclerView choices = form.findViewById(R.id.multiple_choice_quiz_question_answers_recyclerView);
        String[] answers = {"2", "3", "5"};
        for (int i = 0; i < answers.length; i++) {
            if (i == 2) tap(form.findViewById(R.id.multiple_choice_quiz_question_add_choice_button));
            int at = i;
            waitFor(() -> { lay(choices); return choices.findViewHolderForAdapterPosition(at) != null; }, 10);
            View row = choices.findViewHolderForAdapterPosition(i).itemView;
            ((android.widget.EditText) row.findViewById(R.id.multiple_choice_editetxt)).setText(answers[i]);
            ((android.widget.Spinner) row.findViewById(R.id.multiple_choice_grade_spinner)).setSelection(11); // 33.33333%
        }
        shadowOf(Looper.getMainLooper()).idle();
        tap(form.findViewById(R.id.multiple_choice_quiz_question_submit_button));
        waitFor(() -> screen(home) instanceof TalbevelReviewAddQuizQustion && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelReviewAddQuizQustion);
        assertEquals("multichoice", query("SELECT type FROM question WHERE quiz_id = 71 AND name = 'Primes'"));
    }

    // each question type of the type screen opens its own form (essay is chosen at first).
    @Test
    public void questionTypeScreenOpensTheFormOfEachType() throws Exception {
        ownRows();
        Bundle b = new Bundle();
        b.putString("quiz_server_id", "71");
        Object[][] choices = {{R.id.quiz_question_type_essay, TalbevelCreateEassyTypeQuizQuestionFragment.class},
                {R.id.quiz_question_type_multiple, TalbevelCreateMultipleChoiceQuizQuestionFragment.class},
                {R.id.quiz_question_type_short_answer, TalbevelCreateShortAnswerQuizQuestionFragment.class},
                {R.id.quiz_question_type_true_false, TalbevelCreateTrueFalseTypeQuizQuestionFrgament.class}};
        for (Object[] choice : choices) {
            View types = open(home, TalbevelQuizQuestionTypeFragment.newInstance(TalbevelQuizQuestionTypeFragment.class.getName(), b)).getView();
            android.widget.RadioGroup group = types.findViewById(R.id.quiz_question_type_radio_group);
            assertEquals(R.id.quiz_question_type_essay, group.getCheckedRadioButtonId());
            group.check((Integer) choice[0]);
            tap(types.findViewById(R.id.add_question_button));
            Class<?> form = (Class<?>) choice[1];
            waitFor(() -> form.isInstance(screen(home)), 10);
            assertTrue(form.getSimpleName() + ": " + screen(home), form.isInstance(screen(home)));
        }
    }

    // the short answer form, left for another screen (paused), is no longer held by the sync events, and is held again on
    // its return
    @Test
    public void leftShortAnswerFormIsNoLongerHeldBySyncEvents() throws Exception {
        ownRows();
        Bundle b = new Bundle();
        b.putString("quiz_server_id", "71");
        assertHeldOnlyWhileShown(open(home, TalbevelCreateShortAnswerQuizQuestionFragment.newInstance(TalbevelCreateShortAnswerQuizQuestionFragment.class.getName(), b)), b);
    }

    // after the session, the Add quiz of block 801's bar on topic 21's page opens the quiz form; the quiz is stored in
    // that block and leads on to its question types
    @Test
    public void blockAddQuizStoresTheQuizInTheBlock() throws Exception {
        View form = tapBlockButton("_addQuiz", TalbevelAddQuizFragment.class);
        ((android.widget.EditText) form.findViewById(R.id.quizName)).setText("Membranes");
        ((android.widget.Spinner) form.findViewById(R.id.quizType)).setSelection(1);
        ((android.widget.EditText) form.findViewById(R.id.quizDuration)).setText("10");
        tap(form.findViewById(R.id.quizSubmit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 10);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(home) instanceof TalbevelQuizQuestionTypeFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelQuizQuestionTypeFragment);
        assertEquals("801", query("SELECT block_id FROM quiz WHERE name = 'Membranes'"));
        assertEquals("block_801", query("SELECT b.block_id FROM block_module b JOIN quiz q ON b.activity_id = "
                + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE + " + q.id WHERE q.name = 'Membranes'"));
    }

    // after the session, the Add activity of block 801's bar on topic 21's page opens the assignment form; the
    // assignment is stored in that block
    @Test
    public void blockAddActivityStoresTheAssignmentInTheBlock() throws Exception {
        addBlockAssignment();
        assertEquals("801", query("SELECT block_id FROM activities WHERE name = 'Label a cell'"));
    }

    // the LMS refuses the assignment that the block's form stored (its answer's status 0): the upload pass reports its add
    // as failed, not done, and the assignment stays unsynced for the next pass
    @Test
    public void refusedAssignmentUploadIsReportedAsFailed() throws Exception {
        addBlockAssignment();
        Object functions = field(field(LmsSupport.class, null, "server"), "functions");
        @SuppressWarnings("unchecked") java.util.Map<String, java.util.function.Function<Object, Object>> fns =
                (java.util.Map<String, java.util.function.Function<Object, Object>>) field(functions, "fns");
        fns.put("add_assign", r -> java.util.Map.of("status", 0, "message", "Assignment not saved"));
        java.util.List<String> outcome = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber watcher = new com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber() {
            public void startWorker(com.talbevel.app.sync.interfaces.ISyncWorkerService s, boolean ui) { }
            public void workerFailed(com.talbevel.app.sync.interfaces.ISyncWorkerService s) {
                if ("local_melimucourse_add_assign".equals(s.getWorkerServiceName())) outcome.add("failed");
            }
            public void workerSucceed(com.talbevel.app.sync.interfaces.ISyncWorkerService s) {
                if ("local_melimucourse_add_assign".equals(s.getWorkerServiceName())) outcome.add("succeeded");
            }
        };
        com.talbevel.app.sync.syncmanager.SyncEventManager.getInstance().addWorkerSubscriber(watcher);
        try {
            uploadPass();
            waitFor(() -> !outcome.isEmpty(), 20);
        } finally {
            com.talbevel.app.sync.syncmanager.SyncEventManager.getInstance().removeWorkerSubscriber(watcher);
        }
        assertEquals(java.util.List.of("failed"), outcome);
        assertEquals("0", query("SELECT isSync FROM activities WHERE name = 'Label a cell'"));
    }

    /** Fills the assignment form of block 801's Add activity and submits it; returns once the assignment is stored. */
    private void addBlockAssignment() throws Exception {
        View form = tapBlockButton("_moduleAct", TalbevelAddAssignmentFragment.class);
        ((android.widget.EditText) form.findViewById(R.id.assignmentName)).setText("Label a cell");
        ((android.widget.EditText) form.findViewById(R.id.assignmentDescription)).setText("Name each part");
        ((android.widget.EditText) form.findViewById(R.id.max_grade_point)).setText("10");
        tap(form.findViewById(R.id.assignment_submit));
        waitFor(() -> query("SELECT block_id FROM activities WHERE name = 'Label a cell'") != null, 10);
    }

    /** A field of the LMS replacement (its functions, their table), which the test reaches as CourseSeed reaches its store. */
    private static Object field(Object of, String name) throws ReflectiveOperationException {
        return field(of.getClass(), of, name);
    }

    private static Object field(Class<?> type, Object of, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    // the attempt screen opened with the bundle the quiz start page hands it. In the teacher build (checkApplicationPackage)
    // it is a preview: no timer, each typed answer moves on, the last one ends in the preview message, and no answer is stored.
    @Test
    public void quizAttemptIsATeacherPreview() throws Exception {
        ownRows();
        quiz(71, "Arithmetic");
        DBAdapter.getInstance(app).executeSql("DELETE FROM questions_temp");
        row("question", "quiz_id", 71, "q_server_id", 91, "name", "Sum", "description", "2+2?", "type", "shortanswer");
        row("question", "quiz_id", 71, "q_server_id", 93, "name", "Product", "description", "2*3?", "type", "shortanswer");
        Bundle b = new Bundle();
        String[] kv = {"is_practice", "live", "quizid", "71", "quiz_name", "Arithmetic", "allow_attempt", "1", "myattempt", "0",
                "quizduration", "600", "duration", "10 minutes", "end_time_str", String.valueOf(ApplicationUtil.getCurrentUnixTime() + 86400)};
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        com.talbevel.app.uilib.TalbevelQuizActivity attempt = com.talbevel.app.uilib.TalbevelQuizActivity.newInstance(
                com.talbevel.app.uilib.TalbevelQuizActivity.class.getName(), b);
        ApplicationUtil.openClassForRefrence(attempt, "TalbevelQuizStartActivity", b); // as the start page's start button does
        waitFor(() -> screen(home) == attempt && attempt.getView() != null
                && "1/2".equals(((TextView) attempt.getView().findViewById(R.id.questioncount)).getText().toString()), 10);
        View v = attempt.getView();
        TextView count = v.findViewById(R.id.questioncount);
        assertEquals("1/2", count.getText().toString());
        assertEquals("10 minutes", ((TextView) v.findViewById(R.id.date_format)).getText().toString());
        ((android.widget.EditText) v.findViewById(R.id.quizansTxt)).setText("4");
        tap(v.findViewById(R.id.nextrelative));
        waitFor(() -> "2/2".equals(count.getText().toString()), 5);
        assertEquals("2/2", count.getText().toString());
        assertEquals(home.getString(R.string.donebtntxt), ((TextView) v.findViewById(R.id.nextrelative)).getText().toString());
        ((android.widget.EditText) v.findViewById(R.id.quizansTxt)).setText("6");
        tap(v.findViewById(R.id.nextrelative));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 5);
        androidx.appcompat.app.AlertDialog done = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ApplicationUtil.getLabelString(R.string.Quiz_View_MSG, new String[]{"quiz"}, 1, true),
                dialogText(done));
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.quizcompletelinear).getVisibility());
        assertEquals("0", query("SELECT COUNT(*) FROM my_answer WHERE quiz_id = 71"));
    }

    // the answers of a quiz attempt stored on the device (as a student's attempt stores them; the teacher's preview above
    // stores none) go up to the LMS all together, the first one among them, and are then marked uploaded
    @Test
    public void storedQuizAnswersGoUpWithTheFirstOne() throws Exception {
        ownRows();
        quiz(72, "Geometry");
        DBAdapter.getInstance(app).executeSql("DELETE FROM my_answer WHERE quiz_id = 72");
        row("my_answer", "quiz_id", 72, "my_attempt", 1, "user_id", "2", "q_server_id", 91, "answer", "4", "timestamp", 1700000000, "is_upload", 0);
        row("my_answer", "quiz_id", 72, "my_attempt", 1, "user_id", "2", "q_server_id", 93, "answer", "6", "timestamp", 1700000060, "is_upload", 0);
        com.talbevel.app.bean.CourseDetails attempt = new com.talbevel.app.bean.CourseDetails();
        attempt.setCourseCode("72"); // as the pending upload names the attempt: the quiz and the attempt number
        attempt.setCategory("1");
        com.talbevel.app.sync.interfaces.INetworkService send = com.talbevel.app.sync.syncmanager.SyncManager.getInstance()
                .createService(SendQuizAnswersService.class);
        send.setEntityDTO(attempt);
        send.setContext(home);
        send.setInput();
        com.talbevel.app.sync.syncmanager.SyncEventManager.getInstance().fireEventStartNetwork(send);
        waitFor(() -> "2".equals(query("SELECT COUNT(*) FROM my_answer WHERE quiz_id = 72 AND is_upload = 1")), 20);
        assertEquals("2", query("SELECT COUNT(*) FROM my_answer WHERE quiz_id = 72 AND is_upload = 1"));
        assertEquals("91|$|4|||93|$|6", String.valueOf(CourseSeed.store().list("quizattempts", "quizid", "72").get(0).get("string")));
    }

    // the question bank sync names to the LMS every question bank category that the teacher's quizzes draw from (with its
    // sub-category flag and checksum), so that each category's changes come down, not only the last category's
    @Test
    public void questionBankSyncNamesEveryCategoryOfTheQuizzes() throws Exception {
        ownRows();
        DBAdapter.getInstance(app).executeSql("DELETE FROM question_bank_data");
        row("quiz_user", "quiz_server_id", 71, "user_id", "2");
        row("question_bank_data", "quiz_id", 71, "category_id", "5", "is_sub_category", "0", "ques_bank_checksum", "a1");
        row("question_bank_data", "quiz_id", 71, "category_id", "6", "is_sub_category", "1", "ques_bank_checksum", "b2");
        com.talbevel.app.sync.syncmanager.QuizQuestionBankSyncService bank = new com.talbevel.app.sync.syncmanager.QuizQuestionBankSyncService();
        try {
            bank.setContext(home);
            java.util.List<String> named = new ArrayList<>(java.util.Arrays.asList(bank.buildCategoryData().split("\\|\\|\\|")));
            java.util.Collections.sort(named);
            assertEquals(java.util.List.of("5,0,a1", "6,1,b2"), named);
        } finally {
            com.talbevel.app.sync.syncmanager.SyncEventManager.getInstance().removeInternalNetworkSubscriber(bank);
        }
    }

    // the new-quiz details form (no caller in the app) opened as newInstance builds it: it takes the typed details, and its
    // submit button has no action (nothing is checked, stored or opened).
    @Test
    public void newQuizDetailsFormTakesInputAndHandsNothingOn() throws Exception {
        ownRows();
        View form = open(home, TalbevelCreateCourseQuizFragment.newInstance(TalbevelCreateCourseQuizFragment.class.getName(),
                TalbevelQuizQuestionTypeFragment.class.getName())).getView();
        ((android.widget.EditText) form.findViewById(R.id.create_quiz_name_edittext)).setText("Arithmetic");
        Fragment before = screen(home);
        tap(form.findViewById(R.id.create_quiz_submit_button));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, screen(home));
        assertEquals("Arithmetic", ((android.widget.EditText) form.findViewById(R.id.create_quiz_name_edittext)).getText().toString());
        assertEquals("0", query("SELECT COUNT(*) FROM quiz"));
    }

    // on drawer 26's tabs a finger on a quiz row opens its start page, held on an assignment row offers
    // delete, and on that row opens the assignment's detail, which names its kind as the list does (online text only,
    // its flags and cut-off date stored as the assignment sync stores them); back from there, the tab lists the row again.
    @Test
    public void fingerOnATabRowOpensItsScreen() throws Exception {
        ownRows();
        assignment();
        DBAdapter.getInstance(app).executeSql("UPDATE activities_config SET is_online_type = 'true', is_file_type = 'false'");
        DBAdapter.getInstance(app).executeSql("UPDATE activities SET cutoffdate = 0"); // the detail reads it
        quiz(71, "Sums");
        touch(shown(gradeTab(true), "Sums"), false);
        waitFor(() -> screen(home) instanceof TalbevelQuizStartActivity, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelQuizStartActivity);
        ExpandableListView assignments = gradeTab(false);
        touch(shown(assignments, "Essay"), true);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue("the row's menu", menu != null && menu.getMenu().findItem(R.id.quiz_assignment_item_delete) != null);
        menu.dismiss();
        touch(shown(assignments, "Essay"), false);
        waitFor(() -> screen(home) instanceof TalbevelAssignmentDetailGradeList && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAssignmentDetailGradeList);
        TextView kind = screen(home).getView().findViewById(R.id.assignment_type);
        waitFor(() -> kind.getText().length() > 0, 10);
        assertEquals(home.getString(R.string.onlinetext), kind.getText().toString());
        // a file link in its text opens in a viewer, with the user's token only when the file is on the LMS
        android.webkit.WebView text = screen(home).getView().findViewById(R.id.assignment_question_webView);
        while (shadowOf(home).getNextStartedActivity() != null) continue;
        shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "https://files.example.org/pluginfile.php/5/sheet.pdf");
        assertEquals("https://files.example.org/pluginfile.php/5/sheet.pdf", String.valueOf(shadowOf(home).getNextStartedActivity().getData()));
        shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, server + "/pluginfile.php/5/sheet.pdf");
        assertEquals(server + "/pluginfile.php/5/sheet.pdf?token=" + ApplicationUtil.accessToken, String.valueOf(shadowOf(home).getNextStartedActivity().getData()));
        home.onBackPressed();
        waitFor(() -> screen(home) instanceof TalbevelQuizAssignmentTabViewLayout && screen(home).getView() != null, 10);
        shown(screen(home).getView().findViewById(R.id.viewPager), "Essay");
    }

    // the submitted/graded screen's tab titles stand above its pager, and a finger on Graded turns the pager to it.
    @Test
    public void gradedTabTitleAboveThePagerTakesTheTap() throws Exception {
        ownRows();
        assignment();
        ExpandableListView list = gradeTab(false);
        tap(list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.imgBtnGrade));
        waitFor(() -> screen(home) instanceof TalbevelGradeSubmittedMainActionBar && screen(home).getView() != null, 10);
        ViewPager pager = screen(home).getView().findViewById(R.id.pager);
        View graded = shown(screen(home).getView().findViewById(R.id.tabs), home.getString(R.string.assign_graded));
        int[] title = new int[2], page = new int[2];
        graded.getLocationInWindow(title);
        pager.getLocationInWindow(page);
        assertTrue("title above the pager", title[1] + graded.getHeight() <= page[1]);
        touch(graded, false);
        assertEquals(1, pager.getCurrentItem());
    }

    /** The question type screen opened over the form, then Back: the form is held by the sync events only while shown. */
    private void assertHeldOnlyWhileShown(Fragment form, Bundle b) throws Exception {
        java.util.List<?> held = org.robolectric.util.ReflectionHelpers.getField(com.talbevel.app.sync.syncmanager.SyncEventManager.getInstance(), "responseIdSubscribers");
        open(home, TalbevelQuizQuestionTypeFragment.newInstance(TalbevelQuizQuestionTypeFragment.class.getName(), b));
        assertTrue(!held.contains(form));
        home.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(held.contains(form));
    }

    /** What the app runs a minute after a sync event. */
    private void uploadPass() {
        passRan = true;
        new HighFrequencySyncTask(app).run();
    }

    /** Drawer item 26, then the quiz or the assignment tab; returns its list once it shows its rows. */
    private ExpandableListView gradeTab(boolean quizzes) throws Exception {
        ExpandableListView[] list = new ExpandableListView[1];
        // a user who finds the tab empty opens another screen (the course list), then the tabs again from the drawer
        for (int i = 0; i < 2 && (list[0] == null || list[0].getExpandableListAdapter() == null); i++) {
            if (i > 0) {
                home.onNavigationItemSelected(new RoboMenuItem(27));
                waitFor(() -> !(screen(home) instanceof TalbevelQuizAssignmentTabViewLayout), 10);
            }
            home.onNavigationItemSelected(new RoboMenuItem(26));
            waitFor(() -> screen(home) instanceof TalbevelQuizAssignmentTabViewLayout && screen(home).getView() != null, 10);
            Fragment tabs = screen(home);
            ((ViewPager) tabs.getView().findViewById(R.id.viewPager)).setCurrentItem(quizzes ? 1 : 0, false);
            shadowOf(Looper.getMainLooper()).idle();
            // the screen's onResume sets a new pager adapter, whose pages replace the first ones: the list is the shown page's
            waitFor(() -> (list[0] = tabList(tabs, quizzes)) != null && list[0].getExpandableListAdapter() != null
                    && list[0].getExpandableListAdapter().getGroupCount() > 0, 45);
            if (list[0] == null || list[0].getExpandableListAdapter() == null) {
                System.out.println("the tab listed nothing; its pages: " + tabs.getChildFragmentManager().getFragments());
            }
        }
        return list[0];
    }

    private static ExpandableListView tabList(Fragment tabs, boolean quizzes) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && f.getView() != null && f.getView().isAttachedToWindow() && f.getArguments() != null
                    && f.getArguments().getBoolean("assign_only") != quizzes) return f.getView().findViewById(R.id.expListView);
        }
        return null;
    }

    /** The text as the screen shows it, once laid out: the first view under the parent that shows it. */
    private View shown(View parent, String text) throws Exception {
        View[] v = new View[1];
        waitFor(() -> (v[0] = findText(parent, text)) != null && v[0].getGlobalVisibleRect(new Rect()), 10);
        assertTrue(text + " is not shown", v[0] != null && v[0].getGlobalVisibleRect(new Rect()));
        return v[0];
    }

    /** A finger on the view's centre, through its window as the screen hands a touch on; held, a long press. */
    static void touch(View v, boolean hold) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? ViewConfiguration.getLongPressTimeout() + 100 : 50));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the list's row that shows the name. */
    private int group(ExpandableListView list, String name) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.txtQuizAssignmentName)).getText().toString())) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * After the session, topic 21's page as the user opens it (drawer 27, the carousel's The Cell), run by its own script:
     * a tap on block 801's name shows its bar, then a tap on the bar's button. The form that opens.
     */
    private View tapBlockButton(String suffix, Class<?> form) throws Exception {
        session();
        home.onNavigationItemSelected(new RoboMenuItem(27));
        waitFor(() -> screen(home) instanceof TalbevelTeacherCourseListFragment && screen(home).getView() != null, 5);
        RecyclerView topics = screen(home).getView().findViewById(R.id.recyclerView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
        lay(topics);
        View row = findText(topics, "The Cell");
        while (row.getParent() != topics) row = (View) row.getParent();
        tap(row.findViewById(R.id.mainrow));
        waitFor(() -> screen(home) instanceof TalbevelTopicContentActivity && screen(home).getView() != null, 10);
        android.webkit.WebView page = find(screen(home).getView(), com.talbevel.app.topichighlight.TalbevelTopicWebView.class);
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("topic_21.html"), 10);
        TopicsAndContentTest.blockBar(page).tap("block_801" + suffix);
        waitFor(() -> form.isInstance(screen(home)) && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), form.isInstance(screen(home)));
        return screen(home).getView();
    }

    /** The tab's row, its long-press menu's edit: the form, once it shows the stored name. */
    private View editFromTheGradeList(boolean quizzes, Class<?> form, int nameId, String name) throws Exception {
        ExpandableListView list = gradeTab(quizzes);
        list.getExpandableListAdapter().getGroupView(group(list, name), false, null, list).findViewById(R.id.assignment_detail_simpleviewlinearlayout).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.quiz_assignment_edit));
        waitFor(() -> form.isInstance(screen(home)) && screen(home).getView() != null, 10);
        android.widget.EditText field = screen(home).getView().findViewById(nameId);
        waitFor(() -> name.equals(field.getText().toString()), 10);
        assertEquals(name, field.getText().toString());
        return screen(home).getView();
    }

    /** Assignment 51 of topic 21, open until tomorrow, with the rows the assignment sync stores for the teacher. */
    private void assignment() {
        row("activities", "id", 1, "server_id", 51, "topic_server_id", 21, "cmid", 61, "name", "Essay", "description", "Cells", "mod_name", "assign", "course", 11,
                "grade", 10, "available_from", 0, "available_till", ApplicationUtil.getCurrentUnixTime() + 86400, "maxattempts", -1, "feedback_type", "temp");
        row("activities_users", "server_id", 51, "user_id", "2", "cmid", 61, "mod_name", "assign");
        row("activities_config", "id", 1, "assignment_server_id", 51, "mod_name", "assign", "is_online_type", 1, "is_file_type", 0,
                "word_limit", 200, "max_file_submissions", 1);
    }

    /** A quiz of topic 21 open from ten minutes ago until tomorrow, as the quiz sync stores it. */
    private void quiz(int id, String name) {
        long now = ApplicationUtil.getCurrentUnixTime();
        row("quiz", "quiz_server_id", id, "topic_id", 21, "cmid", id, "name", name, "type", "live", "available_from", now - 600,
                "available_till", now + 86400, "description", "Sums", "topic_name", "Cells", "total_attempt", 1, "duration", 600,
                "course_id", 11, "display_feedback", 1, "mod_name", "quiz", "visible", 1);
    }

    private String query(String sql) {
        ArrayList<ArrayList<String>> rows = rows(sql);
        return rows == null || rows.isEmpty() ? null : rows.get(0).get(0);
    }

    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // the review of a practice quiz whose ordering question was left unanswered shows that question
    @Test
    public void practiceReviewShowsAnUnansweredOrderingQuestion() throws Exception {
        attemptedPracticeQuiz71();
        row("question", "quiz_id", 71, "q_server_id", 93, "name", "Order", "description", "Smallest first", "type", "ordering",
                "question_correct_answer", "1,2,3");
        row("practice_answer", "q_server_id", 93, "answer", "", "quiz_id", 71);
        RecyclerView list = practiceReview();
        lay(list, 1080, 1920);
        assertEquals("the question's row is shown", 1, list.getChildCount());
    }
}
