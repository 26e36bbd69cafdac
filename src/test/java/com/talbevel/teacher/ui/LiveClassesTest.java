package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.reloadCourseDrawer;
import static com.talbevel.teacher.ui.CourseSeed.row;
import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.CourseSeed.teachersCourse;
import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.nextStarted;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.EventListSyncService;
import com.talbevel.app.sync.syncmanager.GetLiveClassRecordingService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.sync.task.ScheduleClassTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Live classes, scheduling, class detail, recordings, event sync. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;
    private String server;

    /** Home with the teacher's course 11 as rows of its own: for the rules and error paths. */
    private void startAndSeed() throws Exception {
        // with none of an earlier test's session rows
        TeacherSession.newProcess(app);
        server = LmsSupport.startAndPoint(app);
        TeacherSession.login(app, server);
        home = startHome(app);
        ApplicationUtil.userId = "2";
        ApplicationUtil.getInstance().setCourseSelected(null);
        teachersCourse(app);
        row(app, "participant", "participant_server_id", 2, "course_server_id", "11", "first_name", "Tara", "last_name", "Teacher", "role", "editingteacher");
        row(app, "topic", "topic_server_id", 21, "topic_id", 21, "course_server_id", 11, "topic_name", "Cells", "visible", "1", "sequence", 1);
        reloadCourseDrawer(app, home);
    }

    /** Home in the session state: the LMS replacement's live classes, stored by the app's first sync. */
    private void startFromSession() throws Exception {
        server = LmsSupport.startAndPoint(app);
        home = TeacherSession.startFromSession(app, server);
        ApplicationUtil.userId = "2";
        ApplicationUtil.getInstance().setCourseSelected(null);
    }

    @After
    public void stopServer() throws Exception {
        LmsSupport.stop();
    }

    // the teacher's drawer item 52 lists the LMS's classes of both courses; a row opens the
    // class detail, whose start button (kept hidden by the screen's code, its listener as written) opens
    // the LMS's join link.
    @Test
    public void drawerListsTheLiveClassesAndARowOpensItsDetailAndStartsIt() throws Exception {
        startFromSession();
        RecyclerView list = openLiveClasses();
        shown(list, R.id.live_class_name, "Food webs live");
        View row = shown(list, R.id.live_class_name, "Cells live").itemView;
        assertEquals("Tara Teacher", ((TextView) row.findViewById(R.id.live_class_organizer_name)).getText().toString());
        row.findViewById(R.id.live_class_linear_layout).performClick();
        waitFor(() -> screen(home) instanceof TalbevelLiveClassDescriptionFragment && screen(home).getView() != null, 10);
        TextView name = screen(home).getView().findViewById(R.id.live_class_description_name);
        waitFor(() -> "Cells live".equals(name.getText().toString()), 10);
        assertEquals("Cells live", name.getText().toString());

        screen(home).getView().findViewById(R.id.startLiveClass).performClick();
        Intent join = nextStarted(home, 20);
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals(server + "/mod/schedulergtt/join.php?id=811", String.valueOf(join.getData()));
    }

    // a row's edit button opens the class form; a blank name shows the form's own error, a new
    // name is sent to the LMS and kept in the app's class table.
    @Test
    public void editingAClassUpdatesItAtTheLmsAndInTheApp() throws Exception {
        startFromSession();
        RecyclerView list = openLiveClasses();
        shown(list, R.id.live_class_name, "Food webs live").itemView.findViewById(R.id.editLiveBtn).performClick();
        waitFor(() -> screen(home) instanceof TalbevelLiveClassCreateFragment && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        EditText name = form.findViewById(R.id.nameTxt);
        assertEquals("Food webs live", name.getText().toString());
        assertEquals("Build a food web together.", ((EditText) form.findViewById(R.id.descriptionTxt)).getText().toString());
        name.setText(" ");
        form.findViewById(R.id.saveBtn).performClick();
        assertEquals("Please Enter Name", String.valueOf(name.getError()));

        name.setText("Food webs Q&A");
        form.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> "Food webs Q&A".equals(store().get("liveclasses", "812").get("name")), 20);
        assertEquals("Food webs Q&A", store().get("liveclasses", "812").get("name"));
        waitFor(() -> !rows("SELECT training_name FROM training_data WHERE training_cmid = ? AND training_name = ?", "812", "Food webs Q&A").isEmpty(), 10);
        assertEquals(1, rows("SELECT training_name FROM training_data WHERE training_cmid = ? AND training_name = ?", "812", "Food webs Q&A").size());
        waitFor(() -> "updated".equals(dialogText()), 10);
        assertEquals("the LMS's answer is shown", "updated", dialogText());
    }

    // drawer item 53 shows the LMS's recording of the finished class under its day, with its course,
    // as the list's service stores it (no file name: the row names the file its download URL ends in); its
    // download button fetches the LMS's video into the LiveClass folder, and a tap on the row hands that file to the
    // device's video player.
    @Test
    public void recordingsDownloadTheFinishedClassRecording() throws Exception {
        startFromSession();
        home.onNavigationItemSelected(new RoboMenuItem(53));
        waitFor(() -> screen(home) instanceof TalbevelMyRecordingListFragment && screen(home).getView() != null, 10);
        String stored = "SELECT video_server_id FROM liveclass_recording WHERE video_server_id = ? AND training_server_id = ?";
        waitFor(() -> !rows(stored, "821", "813").isEmpty(), 10);
        assertEquals("the list's service stored the LMS's recording", 1, rows(stored, "821", "813").size());
        // opened again, the list reads what its service stored
        Object first = screen(home);
        home.onNavigationItemSelected(new RoboMenuItem(53));
        waitFor(() -> screen(home) != first && screen(home) instanceof TalbevelMyRecordingListFragment && screen(home).getView() != null, 10);
        assertTrue("the list opened again", screen(home) != first);
        RecyclerView list = screen(home).getView().findViewById(R.id.listrecording);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        RecyclerView.ViewHolder holder = shown(list, R.id.recordingName, "Cell membranes live");
        assertEquals("under its day's header", 1, list.getAdapter().getItemViewType(holder.getAdapterPosition() - 1));
        assertEquals("Introduction to Biology", ((TextView) holder.itemView.findViewById(R.id.courseName)).getText().toString());

        holder.itemView.findViewById(R.id.downloadRecording).performClick();
        File saved = new File(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                + File.separator + "content" + File.separator + "LiveClass" + File.separator + "cell-membranes-live.mp4");
        String query = "SELECT video_server_id FROM liveclass_recording WHERE video_server_id = ? AND is_downloaded = ?";
        waitFor(() -> !rows(query, "821", "yes").isEmpty(), 20);
        assertArrayEquals(LiveClassesTest.class.getResourceAsStream("/stubs/lms/files/cell-membranes-live.mp4").readAllBytes(),
                Files.readAllBytes(saved.toPath()));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.deleteRecording).getVisibility());

        // the file provider forgets the folders that an earlier test of the JVM resolved
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        while (org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() != null) continue;
        holder.itemView.findViewById(R.id.topsurveylayout).performClick();
        Intent play = nextStarted(home, 10);
        assertEquals(Intent.ACTION_VIEW + " video/*", play.getAction() + " " + play.getType());
        assertEquals(app.getPackageName() + ".com.talbevel.teacher.ui/files/TalbevelTeacher/content/LiveClass/cell-membranes-live.mp4",
                play.getData().getAuthority() + play.getData().getPath());
    }

    // with no class stored the list gives way to the code's own message.
    @Test
    public void noLiveClassShowsTheListsMessage() throws Exception {
        startAndSeed();
        DBAdapter.getInstance(app).getDatabase().delete("training_data", null, null);
        home.onNavigationItemSelected(new RoboMenuItem(34));
        waitFor(() -> screen(home) instanceof TalbevelLiveClassesFragment && screen(home).getView() != null, 10);
        TextView message = screen(home).getView().findViewById(R.id.txfailedupdatemsg);
        waitFor(() -> message.getText().length() > 0, 10);
        assertEquals(home.getString(R.string.notenrollesp_liveclass), message.getText().toString());
        assertEquals(View.GONE, screen(home).getView().findViewById(R.id.live_classes_recyclerView).getVisibility());
    }

    // the live class list, left for another screen (paused), is no longer held by the sync's worker events, and is held
    // again on its return
    @Test
    public void leftLiveClassListIsNoLongerHeldBySyncEvents() throws Exception {
        startAndSeed();
        // one left by an earlier test counts as this one (same class)
        SyncEventManager.getInstance().removeWorkerSubscriber(new TalbevelLiveClassesFragment());
        home.onNavigationItemSelected(new RoboMenuItem(34));
        waitFor(() -> screen(home) instanceof TalbevelLiveClassesFragment && screen(home).getView() != null, 10);
        Object list = screen(home);
        java.util.List<?> held = org.robolectric.util.ReflectionHelpers.getField(SyncEventManager.getInstance(), "workerSubscribers");
        assertTrue(held.contains(list));
        home.onNavigationItemSelected(new RoboMenuItem(53));
        waitFor(() -> screen(home) instanceof TalbevelMyRecordingListFragment && screen(home).getView() != null, 10);
        assertTrue(!held.contains(list));
        home.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(held.contains(list));
    }

    // a recording the LMS no longer has is not stored; its download button comes back.
    @Test
    public void failedRecordingDownloadKeepsItNotDownloaded() throws Exception {
        startAndSeed();
        View download = recordingDownloadButton(504, "Osmosis recap", 704,
                server + "/webservice/pluginfile.php/999999/osmosis.mp4?forcedownload=1");
        download.performClick();
        assertEquals(View.GONE, download.getVisibility());
        waitFor(() -> download.getVisibility() == View.VISIBLE, 20);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(1, rows("SELECT video_server_id FROM liveclass_recording WHERE video_server_id = ? AND is_downloaded = ?", "704", "no").size());
    }

    // (the create worker; the list's "+" that opens the create form is kept hidden by the
    // code): a class scheduled through the app's worker reaches the LMS, and the event sync brings
    // it back into the app's event table (the calendar's data).
    @Test
    public void scheduledClassComesBackThroughTheEventSync() throws Exception {
        startAndSeed();
        long start = ApplicationUtil.getCurrentUnixTime() + 86400;
        boolean[] scheduled = new boolean[1];
        ISyncWorkerSubscriber listener = new ISyncWorkerSubscriber() {
            public void startWorker(ISyncWorkerService worker, boolean hasNw) { }
            public void workerFailed(ISyncWorkerService worker) { }
            public void workerSucceed(ISyncWorkerService worker) {
                if (worker instanceof ScheduleClassTask) scheduled[0] = true;
            }
        };
        SyncEventManager.getInstance().addWorkerSubscriber(listener);
        INetworkService schedule = SyncManager.getInstance().createService(ScheduleClassTask.class);
        schedule.setEntityDTO(new ArrayList<>(Arrays.asList("11", "0", "Genetics", "Chapter 3", "2", "45", "21", String.valueOf(start))));
        schedule.setContext(home);
        schedule.setInput();
        SyncEventManager.getInstance().fireEventStartNetwork(schedule);
        waitFor(() -> scheduled[0], 20);
        SyncEventManager.getInstance().removeWorkerSubscriber(listener);
        assertTrue("the LMS scheduled the class", scheduled[0]);
        assertEquals(1, store().list("liveclasses", "name", "Genetics", "courseid", "11").size());

        INetworkService events = SyncManager.getInstance().createService(EventListSyncService.class);
        events.setContext(home);
        events.setInput();
        SyncEventManager.getInstance().fireEventStartNetwork(events);
        waitFor(() -> !rows("SELECT name FROM event WHERE name = ?", "Genetics").isEmpty(), 20);
        assertEquals(1, rows("SELECT name FROM event WHERE name = ?", "Genetics").size());
    }

    private RecyclerView openLiveClasses() throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(52));
        waitFor(() -> screen(home) instanceof TalbevelLiveClassesFragment && screen(home).getView() != null, 10);
        RecyclerView list = screen(home).getView().findViewById(R.id.live_classes_recyclerView);
        waitFor(() -> list.getAdapter() != null, 10);
        return list;
    }

    /** Live class id (cmid id + 100) with its recording, video id, under the given link and not downloaded: the
     *  recording's download button in drawer 53's list. */
    private View recordingDownloadButton(int id, String name, int video, String link) throws Exception {
        training(id, name, ApplicationUtil.getCurrentUnixTime() - 7200, id + 100);
        row(app, "liveclass_recording", "video_server_id", video, "video_name", name, "training_server_id", id + 100,
                "download_url", link, "video_size", 10, "courseId", "11", "is_downloaded", "no");
        home.onNavigationItemSelected(new RoboMenuItem(53));
        waitFor(() -> screen(home) instanceof TalbevelMyRecordingListFragment && screen(home).getView() != null, 10);
        RecyclerView list = screen(home).getView().findViewById(R.id.listrecording);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        return shown(list, R.id.recordingName, name).itemView.findViewById(R.id.downloadRecording);
    }

    private void training(int id, String name, long start, int cmid) {
        row(app, "training_data", "id", id, "training_server_id", id, "training_name", name, "training_description", "About " + name, "training_course_id", 11,
                "training_start_time", start, "duration", "30", "teacher_id", "2", "topic_id", "21", "course_server_id", 11,
                "training_cmid", cmid, "block_id", 1, "edit_or_delete", "N");
    }

    /** Scrolls the list row by row as a user does and returns the one row whose text view shows the text. */
    private RecyclerView.ViewHolder shown(RecyclerView list, int textId, String text) {
        int found = -1;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = at(list, i).itemView.findViewById(textId);
            rows.append(t == null ? "-" : t.getText()).append(';');
            if (t != null && text.equals(t.getText().toString())) {
                assertTrue("listed once: " + text, found < 0);
                found = i;
            }
        }
        assertTrue("listed: " + text + " in " + rows, found >= 0);
        return at(list, found);
    }

    private static RecyclerView.ViewHolder at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        lay(list, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    // deleting two classes one right after the other marks both deleted and takes just those two rows off the list
    @Test
    public void deletingTwoClassesInARowRemovesBothRowsOnly() throws Exception {
        startFromSession();
        RecyclerView list = openLiveClasses();
        int before = list.getAdapter().getItemCount();
        View food = shown(list, R.id.live_class_name, "Food webs live").itemView.findViewById(R.id.delteLiveBtn);
        View cells = shown(list, R.id.live_class_name, "Cells live").itemView.findViewById(R.id.delteLiveBtn);
        food.performClick();
        cells.performClick();
        Thread.sleep(500); // both deletes are stored before the list hears of either
        waitFor(() -> list.getAdapter().getItemCount() == before - 2, 10);
        assertEquals(before - 2, list.getAdapter().getItemCount());
        assertEquals(2, rows("SELECT training_cmid FROM training_data WHERE training_cmid IN ('811', '812') AND edit_or_delete = ?", "D").size());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = at(list, i).itemView.findViewById(R.id.live_class_name);
            assertTrue(t == null || !t.getText().toString().matches("Food webs live|Cells live"));
        }
    }

    // a recording whose download link is not a URL is not fetched; its download button comes back
    @Test
    public void recordingWithABadLinkKeepsItsDownloadButton() throws Exception {
        startAndSeed();
        View download = recordingDownloadButton(505, "Diffusion recap", 705, "diffusion.mp4?forcedownload=1");
        download.performClick();
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(1, rows("SELECT video_server_id FROM liveclass_recording WHERE video_server_id = ? AND is_downloaded = ?", "705", "no").size());
    }

    // with no recording at the LMS, drawer item 53's recording sync reads the one empty page and ends with success
    @Test
    public void noRecordingAtTheLmsEndsTheRecordingSync() throws Exception {
        startAndSeed();
        for (java.util.Map<String, Object> r : store().list("talbevel_recording")) store().delete("talbevel_recording", String.valueOf(r.get("id")));
        boolean[] synced = new boolean[1];
        ISyncWorkerSubscriber listener = new ISyncWorkerSubscriber() {
            public void startWorker(ISyncWorkerService worker, boolean hasNw) { }
            public void workerFailed(ISyncWorkerService worker) { }
            public void workerSucceed(ISyncWorkerService worker) {
                if (worker instanceof GetLiveClassRecordingService) synced[0] = true;
            }
        };
        SyncEventManager.getInstance().addWorkerSubscriber(listener);
        home.onNavigationItemSelected(new RoboMenuItem(53));
        waitFor(() -> synced[0], 20);
        SyncEventManager.getInstance().removeWorkerSubscriber(listener);
        assertTrue("the recording sync ended", synced[0]);
    }
}
