package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.row;
import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.find;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.open;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.sync.syncmanager.ModuleLockSyncService;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.BookMarkListActivity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelPageListActivity;
import com.talbevel.app.uilib.TalbevelScormWebView;
import com.talbevel.app.uilib.TalbevelSiteSurveyActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.peltenia.touchgllib.UploadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.adapters.ScormListAdapter;

/** Topics, attachments, SCORM, pages, bookmarks, add content, upload, module locks. */
@RunWith(RobolectricTestRunner.class)
public class TopicsAndContentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;
    private String server;

    /** Home in the session state: the LMS replacement's courses, topics, attachments, labels and menu, stored by the app's first sync. */
    @Before
    public void startFromSession() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        server = LmsSupport.startAndPoint(app);
        home = TeacherSession.startFromSession(app, server);
        ApplicationUtil.userId = "2";
    }

    @After
    public void stopServer() throws Exception {
        LmsSupport.stop();
    }

    @Test
    public void topicOpensWithItsSummary() throws Exception {
        WebView web = openTopicPage();
        String file = shadowOf(web).getLastLoadedUrl().replaceFirst("^file:/+", "/");
        assertTrue(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8).contains("Every living thing is made of"));
    }

    // the topic menu's settings change the text size, the table of contents opens, voice reads the topic
    @Test
    public void topicMenuChangesTextSizeOpensContentsAndReadsAloud() throws Exception {
        WebView web = openTopicPage();
        Fragment topic = screen(home);
        tapTopicMenu(home.getString(R.string.settings));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.zoomL));
        assertEquals((int) app.getResources().getDimension(R.dimen.textZoom_large), web.getSettings().getTextZoom());
        assertEquals(com.talbevel.app.views.FontStyle.values()[2], new com.talbevel.app.views.FontStyleManager(app).getFontStyle());
        ShadowDialog.getLatestDialog().dismiss();

        tapTopicMenu(home.getString(R.string.toc));
        waitFor(() -> "javascript:openNavigation()".equals(shadowOf(web).getLastLoadedUrl()), 5);
        assertEquals("javascript:openNavigation()", shadowOf(web).getLastLoadedUrl());

        tapTopicMenu(home.getString(R.string.voice));
        Intent[] check = new Intent[1]; // the voice-data check (other screens may have started activities before it)
        waitFor(() -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult r; check[0] == null
                    && (r = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
                if (android.speech.tts.TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(r.intent.getAction())) check[0] = r.intent;
            }
            return check[0] != null;
        }, 5);
        shadowOf(home).receiveResult(check[0], android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        shadowOf(Looper.getMainLooper()).idle();
        // the engine reports it is ready, as the TTS service does once bound (the topic's own engine: the screen also
        // starts one that lists the installed voices)
        java.lang.reflect.Field tts = TalbevelTopicContentActivity.class.getDeclaredField("mTts");
        tts.setAccessible(true);
        assertTrue("voice starts the speech engine", tts.get(topic) != null);
        org.robolectric.shadows.ShadowTextToSpeech engine = shadowOf((android.speech.tts.TextToSpeech) tts.get(topic));
        // once the screen's worker has read the topic's blocks (slow under load)
        waitFor(() -> {
            java.util.Map<?, ?> blocks = ReflectionHelpers.getField(topic, "mapBlockFile");
            return blocks != null && !blocks.isEmpty();
        }, 10);
        engine.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        // a topic with blocks is read block by block (the seed's block of topic 21), one without them by its summary
        assertTrue(String.join(" ", engine.getSpokenTextList()), String.join(" ", engine.getSpokenTextList())
                .contains("Membrane, nucleus and mitochondria."));
    }

    // a contents entry (search, bookmark) opens the topic scrolled to its block once the page has loaded
    @Test
    @Config(shadows = LoadsWebView.class)
    public void contentsEntryScrollsToItsBlock() throws Exception {
        LoadsWebView.loaded.clear();
        WebView web = openTopicPage("scrollBlock", "1", "blockName", "Cell structure"); // the seed's block of topic 21
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // the page then measures its blocks (getBlocksHeight), so the scroll is not the last load
        assertTrue(String.valueOf(LoadsWebView.loaded), LoadsWebView.loaded.contains("javascript:scrollBlockOnTopic('block_801')"));
    }

    /** Robolectric's web view keeps only its last load: this one keeps every URL loaded, in order. */
    @Implements(WebView.class)
    public static class LoadsWebView extends org.robolectric.shadows.ShadowWebView {
        static final java.util.List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    // leaving a topic stores the time spent on it in the analytics log
    @Test
    public void leavingTopicStoresTimeSpent() throws Exception {
        // the database outlives each test, and other tests leave the topic too
        DBAdapter.getDatabase().delete("analytic_log", null, null);
        openTopic();
        home.onBackPressed();
        waitFor(() -> count("analytic_log") > 0, 10);
        assertEquals(1, count("analytic_log"));
    }

    private int count(String table) {
        try (Cursor c = DBAdapter.getDatabase().rawQuery("select * from " + table + " where user_id = ?", new String[]{"2"})) {
            return c.getCount();
        }
    }

    /** Taps the row of the topic's right-hand menu showing this text, or the module label of this key. */
    private void tapTopicMenu(String label) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (ModuleLabelSingleton.getModuleLabelHashMap().containsKey(label)) label = ModuleLabelSingleton.getModuleLabelHashMap().get(label);
        android.widget.ListView list = ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.course_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.contentEquals(((TextView) row.findViewById(R.id.txt)).getText())) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    // the topic menu's attachments list the topic's files; the PDF, downloaded from its row (kept encrypted),
    // opens in the PDF viewer on its readable copy
    @Test
    public void topicMenuAttachmentOpensTheDownloadedPdf() throws Exception {
        openTopic();
        // each test gets its own files folder, while FileProvider keeps the folders it saw first
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        RecyclerView files = topicAttachments();
        tap(attachment(files, "Cell division slides").findViewById(R.id.activtynxtarrow));
        waitFor(() -> "1".equals(StartAndLoginTest.rows("SELECT status FROM content WHERE file_name = ?", "cell-division.pdf").get(0).get(0)), 30);
        lay(files, 800, 800);
        tap(attachment(files, "Cell division slides").findViewById(R.id.filelinear));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 10);
        assertEquals(PdfViewerActivityClass.class.getName(), next[0].getComponent().getClassName());
        assertArrayEquals(getClass().getResourceAsStream("/stubs/lms/files/cell-division.pdf").readAllBytes(),
                Files.readAllBytes(new File(PdfViewerActivityClass.SAMPLE_FILE).toPath()));
    }

    @Test
    public void attachmentListShowsTheCoursesFiles() throws Exception {
        // a file of topic 21
        row(app, "content", "topic_id", 21, "server_id", 900, "cmid", 901, "name", "Leaf diagram", "file_name", "leaf.png",
                "mod_name", "resource", "status", 0, "file_size", 20480, "visible", 1, "sequence", 1);
        Bundle b = new Bundle();
        b.putString("courserIdString", "11");
        Fragment list = open(home, TalbevelAttachmentListFragment.newInstance(TalbevelAttachmentListFragment.class.getName(), b));
        RecyclerView files = list.getView().findViewById(R.id.listfile);
        // with the seed's PDF and video of topic 21 (resources 623, 624), which the session's sync stores
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 3, 10);
        assertEquals(3, files.getAdapter().getItemCount());
    }

    @Test
    public void downloadedScormPackageOpensItsStartPage() throws Exception {
        File zip = contentFile("course1.zip", null);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("imsmanifest.xml"));
            out.write(("<manifest><organizations><organization><item identifierref=\"r1\"><title>Cells</title></item>"
                    + "</organization></organizations><resources><resource identifier=\"r1\" href=\"index.html\"/></resources></manifest>")
                    .getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html><body>Cells</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        ArrayList<String> item = new ArrayList<>(Collections.nCopies(17, ""));
        item.set(0, "55");
        item.set(4, "Cells");
        item.set(15, zip.getAbsolutePath());
        item.set(16, "1");
        ScormListAdapter adapter = new ScormListAdapter(home, new ArrayList<>(Collections.singletonList(item)), null, "21", "11", null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder((ScormListAdapter.ScormViewHolder) holder, 0);
        assertEquals("Cells", ((TextView) holder.itemView.findViewById(R.id.filename)).getText().toString());
        tap(holder.itemView.findViewById(R.id.filelinear));
        waitFor(() -> screen(home) instanceof TalbevelScormWebView && screen(home).getView() != null, 10);
        assertTrue(((TalbevelScormWebView) screen(home)).getScormURL().endsWith("index.html"));
    }

    // the topic menu's attachments list the topic's page; tapping it opens that page with its text
    @Test
    public void topicMenuAttachmentOpensThePage() throws Exception {
        row(app, "page_list", "page_id", 31, "course_id", 11, "topic_id", 21, "page_name", "Glossary", "modname", "page", // the seed has no page
                "Visible_status", 1, "description", "Terms", "content", "<b>Chlorophyll</b>", "sequence", 2, "user_id", "2");
        openTopic();
        tap(attachment(topicAttachments(), "Glossary").findViewById(R.id.filelinear));
        WebView web = glossaryPage();
        assertEquals("Page : Glossary", ((TextView) home.findViewById(R.id.topHeaderText)).getText().toString());
        File html = new File(shadowOf(web).getLastLoadedUrl().replaceFirst("^file:/+", "/"));
        assertTrue(new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8).contains("<b>Chlorophyll</b>"));
    }

    // a topic with no text lists its page on the topic screen; tapping the row opens that page
    @Test
    public void topicWithoutTextListsItsPageAndOpensIt() throws Exception {
        // the seed's topics all have text: a topic of course 11 without it, and its page
        row(app, "topic", "topic_server_id", 70, "course_server_id", 11, "topic_name", "Photosynthesis", "visible", "1",
                "sequence", 0, "starttime", 1700000000, "endtime", 4102444800L, "topic_summury", DesHexCipher.encrypt(""));
        row(app, "topic_user", "topic_server_id", 70, "user_id", "2", "topic_completion", 0);
        row(app, "page_list", "page_id", 31, "course_id", 11, "topic_id", 70, "page_name", "Glossary", "modname", "page",
                "Visible_status", 1, "content", "<b>Chlorophyll</b>", "sequence", 1, "user_id", "2");
        android.widget.ListView list = openTopic("Photosynthesis").getView().findViewById(R.id.listattachment);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Glossary", ((TextView) row.findViewById(R.id.attachmentname)).getText().toString());
        tap(row.findViewById(R.id.mainListRow));
        glossaryPage();
    }

    @Test
    public void drawerBookmarksListTheBookmarkedTopic() throws Exception {
        row(app, "book_mark", "topic_id", 21, "course_id", 11, "user_id", "2", "is_read", "0", "block_unique_id", "0",
                "list_status", "0", "timecreated", 1700000000);
        home.onNavigationItemSelected(new RoboMenuItem(25));
        waitFor(() -> screen(home) instanceof BookMarkListActivity, 5);
        RecyclerView list = screen(home).getView().findViewById(R.id.listbookmark);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // the topic menu's bookmark marks the topic; a second tap removes it
    @Test
    public void topicMenuBookmarkAddsThenRemovesTheTopic() throws Exception {
        openTopic();
        tapTopicMenu("bookmark");
        waitFor(() -> home.getString(R.string.ADD_BOOKMARK_ALERT).equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(home.getString(R.string.ADD_BOOKMARK_ALERT), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("book_mark"));
        tapTopicMenu("bookmark");
        waitFor(() -> count("book_mark") == 0, 10);
        assertEquals(0, count("book_mark"));
        waitFor(() -> home.getString(R.string.BOOKMARK_SUCCESSFULLY_DELETED).equals(ShadowToast.getTextOfLatestToast()), 5);
        assertEquals(home.getString(R.string.BOOKMARK_SUCCESSFULLY_DELETED), ShadowToast.getTextOfLatestToast());
    }

    // on the topic's page, as its own script builds it, a tap on the block's name shows the block's bar with its
    // note count; the bar's bookmark marks the block, which the bookmark list then shows
    @Test
    public void blockBarShowsItsNoteCountAndBookmarksTheBlock() throws Exception {
        PageEngine page = blockBar(openTopicPage());
        assertTrue(page.shownText(), page.shownText().endsWith("Cell structure\n0 Add note Bookmark Listen Hide Live class Add quiz Add activity Add content"));
        page.tap("Bookmark");
        waitFor(() -> count("book_mark") == 1, 10);
        home.onNavigationItemSelected(new RoboMenuItem(25));
        waitFor(() -> screen(home) instanceof BookMarkListActivity, 5);
        RecyclerView list = screen(home).getView().findViewById(R.id.listbookmark);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        lay(list);
        assertEquals("Cell structure", ((TextView) list.getChildAt(0).findViewById(R.id.txtBlockName)).getText().toString());
        // a finger's touch on the row, down and up through the list, reaches the list's item touch listener: the topic opens
        // at the block, and once its page has loaded it scrolls to the block and opens it (receiveModifiedHtml)
        QuizzesAndGradingTest.touch(list.getChildAt(0), false);
        waitFor(() -> screen(home) instanceof TalbevelTopicContentActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTopicContentActivity);
        Bundle opened = screen(home).getArguments().getBundle("parameters");
        assertEquals("21", opened.getString("topicIdString"));
        assertEquals("block_801", opened.getString("blockId"));
        WebView web = find(screen(home).getView(), TalbevelTopicWebView.class);
        waitFor(() -> { PageEngine.of(web).load(); return "javascript:openParticularBlockInTopicBlockFormat('block_801')".equals(shadowOf(web).getLastLoadedUrl()); }, 10);
        assertEquals("javascript:openParticularBlockInTopicBlockFormat('block_801')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void addContentRecordsAVideoAfterATitleAndDescription() throws Exception {
        for (int id = 0; id < 2; id++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = id; // the device's back and front cameras
            org.robolectric.shadows.ShadowCamera.addCameraInfo(id, info);
        }
        Fragment form = chooseFromAddContent(R.id.addVideoRow, TalbevelAddVideoDescriptionActivity.class);
        tap(form.getView().findViewById(R.id.btnNext));
        assertEquals(home.getString(R.string.txtblanTitle), ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.editTextTitle)).setText("Leaf walk");
        ((EditText) form.getView().findViewById(R.id.editTextDesc)).setText("Outside");
        tap(form.getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelCreateVideoActivityForNewApi, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelCreateVideoActivityForNewApi);
        assertEquals("Leaf walk", AddContentUploadDTO.getInstance().getTitle());
    }

    @Test
    public void addContentRecordsAudioAfterATitleAndDescription() throws Exception {
        Fragment form = chooseFromAddContent(R.id.addAudioRow, TalbevelAddAudioDescriptionActivity.class);
        ((EditText) form.getView().findViewById(R.id.editTextTitle)).setText("Reading");
        tap(form.getView().findViewById(R.id.btnNext));
        assertEquals(home.getString(R.string.txtblankDescription), ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.editTextDesc)).setText("Chapter 1");
        tap(form.getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelAddAudioActivity, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAddAudioActivity);
        assertEquals("Reading", AddContentUploadDTO.getInstance().getTitle());
    }

    @Test
    public void attachFileAsksForATitleThenAFile() throws Exception {
        Fragment form = chooseFromAddContent(R.id.attachFileRow, TalbevelAttachFileActivity.class);
        tap(form.getView().findViewById(R.id.btnNext));
        assertEquals(home.getString(R.string.txtblanTitle), ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.editTextTitle)).setText("Worksheet");
        tap(form.getView().findViewById(R.id.btnNext));
        assertEquals(home.getString(R.string.txtblankFilePath), ShadowToast.getTextOfLatestToast());
    }

    // Browse's file picker answers while Home is stopped; Home resumes on the attach screen, which names the copied file
    @Test
    public void attachFileKeepsItsScreenWhenThePickerAnswers() throws Exception {
        Fragment form = chooseFromAddContent(R.id.attachFileRow, TalbevelAttachFileActivity.class);
        ((EditText) form.getView().findViewById(R.id.editTextTitle)).setText("Worksheet");
        tap(form.getView().findViewById(R.id.greenBtnBrowse));
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = contentFile("worksheet.txt", "Label the cell");
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(home); // the picker in front
        device.callActivityOnStop(home);
        device.callActivityOnRestart(home);
        device.callActivityOnStart(home);
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        device.callActivityOnResume(home);
        waitFor(() -> !ApplicationConstant.FILE_CHOOSER, 10); // the copy has ended
        assertTrue(String.valueOf(screen(home)), screen(home) == form);
        assertEquals(picked.getPath(), ((TextView) form.getView().findViewById(R.id.textFileTitle)).getText().toString());
        assertEquals("Worksheet", AddContentUploadDTO.getInstance().getFileNameList().get(0));
    }

    @Test
    public void teacherNoteNeedsItsTextAndAUrlNeedsItsFields() throws Exception {
        Fragment form = chooseFromAddContent(R.id.addNoteRow, TalbevelAddTeacherNotesActivity.class);
        tap(form.getView().findViewById(R.id.btnNext));
        assertEquals(home.getString(R.string.txtblankTeacherNote), ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) form.getView().findViewById(R.id.check_url)).setChecked(true);
        tap(form.getView().findViewById(R.id.btnNext));
        assertEquals(home.getString(R.string.nameTxt_enter),
                String.valueOf(((EditText) form.getView().findViewById(R.id.url_name)).getError()));
    }

    // a note from the add-content chooser goes, after Next, to the course and the topic picked there; Publish stores
    // it, and the LMS takes it
    @Test
    public void teacherNoteIsPublishedToThePickedTopic() throws Exception {
        Fragment form = chooseFromAddContent(R.id.addNoteRow, TalbevelAddTeacherNotesActivity.class);
        ((EditText) form.getView().findViewById(R.id.editTextDesc)).setText("Bring leaves tomorrow");
        ((EditText) form.getView().findViewById(R.id.editTextDesc1)).setText("Leaves");
        tap(form.getView().findViewById(R.id.btnNext));
        publishToTheCell();
        assertEquals(home.getString(R.string.txtTeacherNoteAdded), StartAndLoginTest.dialogText());
        String sql = "SELECT course_id, topic_id, subject, flag FROM notes WHERE description = ?";
        waitFor(() -> String.valueOf(StartAndLoginTest.rows(sql, "Bring leaves tomorrow")).endsWith("done]]"), 20);
        assertEquals("stored, then sent to the LMS", "[[11, 21, Leaves, done]]", String.valueOf(StartAndLoginTest.rows(sql, "Bring leaves tomorrow")));
        assertEquals(1, store().list("notes", "description", "Bring leaves tomorrow").size());
    }

    // a note put in a topic of a topic-block course (the seed's CHEM101) goes into the block picked on the topic's
    // page, whose own script offers each block's check; Publish stores it in that block, and the LMS takes it
    @Test
    public void teacherNoteIsPutInTheBlockPickedOnTheTopicPage() throws Exception {
        Fragment form = chooseFromAddContent(R.id.addNoteRow, TalbevelAddTeacherNotesActivity.class);
        ((EditText) form.getView().findViewById(R.id.editTextDesc)).setText("Bring leaves tomorrow");
        ((EditText) form.getView().findViewById(R.id.editTextDesc1)).setText("Leaves");
        tap(form.getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 10);
        RecyclerView courses = screen(home).getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 1, 10);
        courses.scrollToPosition(1);
        lay(courses, 320, 4000); // a course row is taller than the phone-sized list
        tap((View) StartAndLoginTest.findText(courses, "CHEM101 -Foundations of Chemistry").getParent());
        waitFor(() -> screen(home) instanceof TalbevelTopicListActivity && screen(home).getView() != null, 30); // slow under load
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTopicListActivity);
        RecyclerView topics = screen(home).getView().findViewById(R.id.recyclerView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
        View topic = StartAndLoginTest.findText(rowShowing(topics, "Food Webs"), "Food Webs");
        while (!topic.hasOnClickListeners()) topic = (View) topic.getParent();
        tap(topic);
        waitFor(() -> screen(home) instanceof TalbevelTopicContentActivity && screen(home).getView() != null, 10);
        WebView web = find(screen(home).getView(), TalbevelTopicWebView.class);
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("topic_23.html"), 10);
        PageEngine page = PageEngine.of(web);
        page.load();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // shows each block's check
        waitFor(() -> { page.load(); return page.shownText().endsWith("Energy flow\nSelect"); }, 10);
        page.tap("Select");
        tap(home.findViewById(R.id.topHeaderpublish));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 20);
        assertEquals(home.getString(R.string.txtTeacherNoteAdded), StartAndLoginTest.dialogText());
        String sql = "SELECT course_id, topic_id, block_unique_id, flag FROM notes WHERE description = ?";
        waitFor(() -> String.valueOf(StartAndLoginTest.rows(sql, "Bring leaves tomorrow")).endsWith("done]]"), 20);
        assertEquals("[[12, 23, block_802, done]]", String.valueOf(StartAndLoginTest.rows(sql, "Bring leaves tomorrow")));
        assertEquals(1, store().list("notes", "description", "Bring leaves tomorrow").size());
    }

    // a link: Next reads the page at the URL for its title and text, then the course and the topic are picked and
    // Publish sends the link to the LMS, and the app's next sync (the session's) keeps it in the topic's attachments and notes
    @Test
    public void urlLinkIsPublishedToThePickedTopic() throws Exception {
        Fragment form = chooseFromAddContent(R.id.addNoteRow, TalbevelAddTeacherNotesActivity.class);
        tap(form.getView().findViewById(R.id.check_url));
        ((EditText) form.getView().findViewById(R.id.url_name)).setText("Leaf pores");
        ((EditText) form.getView().findViewById(R.id.url_description)).setText("Read before the lab");
        ((EditText) form.getView().findViewById(R.id.external_url)).setText(server + "/pluginfile.php/613"); // the seed's web page
        tap(form.getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelAddUrlLinkActivity && screen(home).getView() != null, 10);
        TextView details = screen(home).getView().findViewById(R.id.textUrlDetails);
        assertTrue(details.getText().toString(), details.getText().toString().contains("How stomata open and close."));
        tap(screen(home).getView().findViewById(R.id.nextBtn));
        publishToTheCell();
        waitFor(() -> home.getString(R.string.url_success).equals(StartAndLoginTest.dialogText()), 20);
        assertEquals(home.getString(R.string.url_success), StartAndLoginTest.dialogText());
        assertTrue("the next sync ended", TeacherSession.afterFirstSync(app, server, 120));
        assertEquals("[[21, url, " + server + "/pluginfile.php/613]]",
                String.valueOf(StartAndLoginTest.rows("SELECT topic_id, mod_name, file_url FROM content WHERE name = ?", "Leaf pores")));
        assertEquals("[[21]]", String.valueOf(StartAndLoginTest.rows("SELECT topic_id FROM notes WHERE description LIKE ?", "%>Leaf pores<%")));
    }

    // back from a link whose page has a description, a second link whose page has none shows its own URL, not that description
    @Test
    public void secondUrlLinkWithoutADescriptionShowsItsOwnUrl() throws Exception {
        Fragment form = chooseFromAddContent(R.id.addNoteRow, TalbevelAddTeacherNotesActivity.class);
        tap(form.getView().findViewById(R.id.check_url));
        ((EditText) form.getView().findViewById(R.id.url_name)).setText("Leaf pores");
        ((EditText) form.getView().findViewById(R.id.url_description)).setText("Read before the lab");
        ((EditText) form.getView().findViewById(R.id.external_url)).setText(server + "/pluginfile.php/613"); // has an og:description
        tap(form.getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelAddUrlLinkActivity && screen(home).getView() != null, 10);
        home.onBackPressed();
        waitFor(() -> screen(home) == form && form.getView() != null, 10);
        String page = server + "/pluginfile.php/" + store().saveFile("2", "roots.html", "text/html",
                "<html><head><title>Roots</title></head><body>Root hairs</body></html>".getBytes(StandardCharsets.UTF_8)).get("id");
        ((EditText) form.getView().findViewById(R.id.external_url)).setText(page);
        tap(form.getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelAddUrlLinkActivity && screen(home).getView() != null, 10);
        TextView details = screen(home).getView().findViewById(R.id.textUrlDetails);
        assertTrue(details.getText().toString(), details.getText().toString().endsWith(page));
    }

    // a file attached to a topic through the upload pipeline is shared to the LMS
    @Test
    public void attachedFileIsSharedToTheLms() throws Exception {
        String[] result = new String[1];
        attach("leaf.txt", into(result));
        assertEquals(home.getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED), result[0]);
        waitFor(() -> !store().list("resources", "name", "leaf.txt").isEmpty(), 20);
        assertEquals(1, store().list("resources", "name", "leaf.txt").size());
    }

    @Test
    public void moduleLockAsksForTheCallersAndTheStillLockedIds() throws Exception {
        DBAdapter.getDatabase().delete("lock_module", null, null); // the seed's survey locks (652, 654), which the session's sync stores
        row(app, "lock_module", "lock_server_id", 15, "module_name", "questionnaire", "is_access", "false");
        row(app, "lock_module", "lock_server_id", 20, "module_name", "questionnaire", "is_access", "false");
        row(app, "lock_module", "lock_server_id", 21, "module_name", "questionnaire", "is_access", "true");
        ArrayList<DataRecord> asked = new ArrayList<>();
        for (String id : Arrays.asList("12", "-1", "15")) {
            DataRecord r = new DataRecord();
            r.setText2(id);
            asked.add(r);
        }
        ModuleLockSyncService service = new ModuleLockSyncService();
        service.setContext(home);
        service.setModuleName("questionnaire");
        service.setEntities(asked);
        assertEquals("12,15,20", service.buildLockIdList());
    }

    // the session's sync stores the seed's lock of site survey 654; its row, tapped, slides to the lock panel, whose
    // page holds the lock's message
    @Test
    public void lockedSurveyRowShowsItsLockMessage() throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(61));
        waitFor(() -> screen(home) instanceof TalbevelSiteSurveyActivity && screen(home).getView() != null, 10);
        RecyclerView surveys = screen(home).getView().findViewById(R.id.surveylistlinear);
        waitFor(() -> surveys.getAdapter() != null && surveys.getAdapter().getItemCount() == 2, 30);
        assertEquals("site surveys listed", 2, surveys.getAdapter() == null ? 0 : surveys.getAdapter().getItemCount());
        lay(surveys, 1080, 1920);
        View row = rowShowing(surveys, "Teaching tools survey");
        ViewSwitcher switcher = row.findViewById(R.id.profileSwitcher);
        tap(switcher.getChildAt(0)); // the survey's part of the row (its id is the row's position)
        assertEquals(switcher.getChildAt(1), switcher.getCurrentView());
        WebView lock = row.findViewById(R.id.locktext);
        assertTrue(shadowOf(lock).getLastLoadDataWithBaseURL().data.contains("Lock : Opens at the end of term."));
    }

    // the topic menu's settings show each line height as a choice; the third, tapped as a finger does (through the
    // dialog's window, so a choice without size is missed), hands the page its line height
    @Test
    @Config(shadows = LoadsWebView.class)
    public void settingsLineHeightTappedReachesThePage() throws Exception {
        LoadsWebView.loaded.clear();
        openTopicPage();
        tapTopicMenu(home.getString(R.string.settings));
        QuizzesAndGradingTest.touch(ShadowDialog.getLatestDialog().findViewById(R.id.lineheightthree), false);
        assertTrue(String.valueOf(LoadsWebView.loaded), LoadsWebView.loaded.contains("javascript:increaseLineHeight(\"2.0\")"));
    }

    /** The topic's page, as its own script builds it, once a tap on block 801's name (Cell structure) shows its bar. */
    static PageEngine blockBar(WebView web) throws Exception {
        PageEngine page = PageEngine.of(web);
        waitFor(() -> { page.load(); return page.shownText().contains("Cell structure"); }, 10);
        page.tap("Cell structure");
        waitFor(() -> { page.load(); return page.shownText().contains("Add note"); }, 10);
        return page;
    }

    /** Opens topic 21 ("The Cell", or the topic of course 11 with the one name given) as the user does (drawer item 27, the
     *  courses carousel, the topic's row), or, with extras, as a contents entry does. */
    private TalbevelTopicContentActivity openTopic(String... extras) throws Exception {
        if (extras.length < 2) {
            home.onNavigationItemSelected(new RoboMenuItem(27));
            waitFor(() -> screen(home) instanceof TalbevelTeacherCourseListFragment && screen(home).getView() != null, 5);
            RecyclerView topics = screen(home).getView().findViewById(R.id.recyclerView);
            String name = extras.length == 0 ? "The Cell" : extras[0];
            waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
            lay(topics);
            tap(rowShowing(topics, name).findViewById(R.id.mainrow));
            waitFor(() -> screen(home) instanceof TalbevelTopicContentActivity && screen(home).getView() != null, 10);
            assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTopicContentActivity);
            return (TalbevelTopicContentActivity) screen(home);
        }
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) b.putString(extras[i], extras[i + 1]);
        b.putString("topicIdString", "21");
        b.putString("courserIdString", "11");
        b.putString("brdStrTopicName", "The Cell");
        b.putString("brdStrCourseName", "Introduction to Biology");
        return (TalbevelTopicContentActivity) open(home, TalbevelTopicContentActivity.newInstance(TalbevelTopicContentActivity.class.getName(), b));
    }

    /** Opens topic 21 (with the given extras) and returns its web view once the topic's page is loaded. */
    private WebView openTopicPage(String... extras) throws Exception {
        WebView web = find(openTopic(extras).getView(), TalbevelTopicWebView.class);
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("topic_21.html"), 10);
        return web;
    }

    /** The topic menu's attachments: the file list of the dialog it shows, laid out. */
    private RecyclerView topicAttachments() throws Exception {
        tapTopicMenu("confattachments");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listfile) != null, 10);
        RecyclerView files = ShadowDialog.getLatestDialog().findViewById(R.id.listfile);
        lay(files, 800, 800);
        return files;
    }

    /** The row of the attachment list that shows the name. */
    private static View attachment(RecyclerView files, String name) {
        for (int i = 0; i < files.getChildCount(); i++) {
            if (name.equals(((TextView) files.getChildAt(i).findViewById(R.id.filename)).getText().toString())) return files.getChildAt(i);
        }
        throw new AssertionError("no attachment " + name);
    }

    /** The page screen showing page 31 ("Glossary"): its web view. */
    private WebView glossaryPage() throws Exception {
        waitFor(() -> screen(home) instanceof TalbevelPageListActivity && screen(home).getView() != null, 10);
        WebView web = screen(home).getView().findViewById(R.id.webview_page);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("pg31.html"));
        return web;
    }

    /** An upload callback that keeps the pipeline's answer ("failed" when it fails) in result[0]. */
    private static UploadCallback into(String[] result) {
        return new UploadCallback() {
            @Override
            public void onUploadComplete(String response) {
                result[0] = response;
            }

            @Override
            public void onUploadFailed() {
                result[0] = "failed";
            }
        };
    }

    /** Attaches a file of the content folder to topic 21 through the upload pipeline. */
    private void attach(String name, UploadCallback callback) throws Exception {
        AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
        dto.setContentType("attachfile");
        dto.setCourseId("11");
        dto.setBlockId("0");
        dto.setTopicIds(new ArrayList<>(Collections.singletonList("21")));
        dto.setFilePathList(new ArrayList<>(Collections.singletonList(contentFile(name, "chlorophyll").getPath())));
        dto.setFileNameList(new ArrayList<>(Collections.singletonList(name)));
        new app.upload.ContentUploader(dto, callback, null, TalbevelCameraRecordingDTO.getInstance(), home).uploadByType(callback);
    }

    /** After the add-content form's Next: picks course 11 in the course list and topic 21 in its topic list, and publishes. */
    private void publishToTheCell() throws Exception {
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 10);
        RecyclerView courses = screen(home).getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        // the row's heading stands in the view that takes the row's tap (the list gives it the row's position as id)
        tap((View) StartAndLoginTest.findText(rowShowing(courses, "BIO101 -Introduction to Biology"), "BIO101 -Introduction to Biology").getParent());
        waitFor(() -> screen(home) instanceof TalbevelTopicListActivity && screen(home).getView() != null, 10);
        RecyclerView topics = screen(home).getView().findViewById(R.id.recyclerView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
        lay(topics);
        tap(rowShowing(topics, "The Cell").findViewById(R.id.checkboxTopic));
        tap(screen(home).getView().findViewById(R.id.imageBtnPublish));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20);
    }

    /** The laid-out row that shows the text, the list scrolled on to it as a user scrolls to find it. */
    private static View rowShowing(RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            lay(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (StartAndLoginTest.findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + list.getAdapter().getItemCount() + " shows " + text);
    }

    /** Drawer item 36 opens the add-content chooser; the row opens the given form. */
    private Fragment chooseFromAddContent(int rowId, Class<?> form) throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(36));
        waitFor(() -> screen(home) instanceof TalbevelAddContentActivity, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAddContentActivity);
        tap(screen(home).getView().findViewById(rowId));
        waitFor(() -> form.isInstance(screen(home)), 5);
        assertTrue(String.valueOf(screen(home)), form.isInstance(screen(home)));
        return screen(home);
    }

    /** A file in the app's content folder, where downloaded attachments are kept. */
    private static File contentFile(String name, String text) throws Exception {
        File f = new File(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                + File.separator + "content" + File.separator + name);
        f.getParentFile().mkdirs();
        if (text != null) Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    // an audio take from the add-content chooser, published to the picked topic, is uploaded with the file that the
    // device's recorder wrote, and the LMS stores it
    @Test
    @Config(shadows = AppLauncher.DeviceRecorder.class)
    public void recordedAudioIsUploadedWithItsFile() throws Exception {
        Fragment form = chooseFromAddContent(R.id.addAudioRow, TalbevelAddAudioDescriptionActivity.class);
        ((EditText) form.getView().findViewById(R.id.editTextTitle)).setText("Leaf sounds");
        ((EditText) form.getView().findViewById(R.id.editTextDesc)).setText("Rustling leaves");
        tap(form.getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelAddAudioActivity, 5);
        tap(screen(home).getView().findViewById(R.id.recording_button));
        // a three-second take: the clock goes on without the main thread idling (the take's timer posts itself again with no
        // delay, which idling never leaves)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        screen(home).getView().findViewById(R.id.recording_button).performClick();
        tap(screen(home).getView().findViewById(R.id.publish_button));
        publishToTheCell();
        waitFor(() -> home.getString(R.string.AUDIO_SUCCESSFULLY_UPLOADED).equals(StartAndLoginTest.dialogText()), 20);
        assertEquals(home.getString(R.string.AUDIO_SUCCESSFULLY_UPLOADED), StartAndLoginTest.dialogText());
        java.util.Map<String, Object> sent = store().list("uploads", "endpoint", "whiteboard_upload").get(0);
        java.util.Map<?, ?> file = (java.util.Map<?, ?>) ((java.util.List<?>) sent.get("files")).get(0);
        assertEquals("Leaf sounds|" + getClass().getResourceAsStream("/stubs/lms/files/cell-membranes-live.mp4").readAllBytes().length,
                sent.get("title") + "|" + file.get("filesize"));
    }

    // a URL description typed to the field's 10-line limit is told so, and the field stays open to delete text
    @Test
    public void urlDescriptionAtItsLineLimitStaysEditable() throws Exception {
        Fragment form = chooseFromAddContent(R.id.addNoteRow, TalbevelAddTeacherNotesActivity.class);
        ((android.widget.CheckBox) form.getView().findViewById(R.id.check_url)).setChecked(true);
        EditText description = form.getView().findViewById(R.id.url_description);
        lay(form.getView(), 1080, 1920);
        description.setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
        assertEquals("Maximum Line Limit Reached.", ShadowToast.getTextOfLatestToast());
        assertTrue("the field can still be edited", description.isEnabled());
    }

    // a bookmark stored without a block is listed by its topic's name
    @Test
    public void drawerBookmarksListABookmarkWithoutABlock() throws Exception {
        row(app, "book_mark", "topic_id", 21, "course_id", 11, "user_id", "2", "is_read", "0", "list_status", "0", "timecreated", 1700000000);
        home.onNavigationItemSelected(new RoboMenuItem(25));
        waitFor(() -> screen(home) instanceof BookMarkListActivity, 5);
        RecyclerView list = screen(home).getView().findViewById(R.id.listbookmark);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        lay(list);
        assertEquals(StartAndLoginTest.rows("SELECT topic_name FROM topic WHERE topic_server_id = ?", "21").get(0).get(0),
                ((TextView) list.getChildAt(0).findViewById(R.id.bookmarkname)).getText().toString());
    }
}
