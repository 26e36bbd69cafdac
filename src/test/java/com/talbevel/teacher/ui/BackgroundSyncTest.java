package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.BackgroundSupport.findText;
import static com.talbevel.teacher.ui.BackgroundSupport.seedLogin;
import static com.talbevel.teacher.ui.BackgroundSupport.startedService;
import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.BackgroundSupport.value;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.background.HighFrequencySyncTask;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ImageFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelSettingActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.download.ResumeDownloadTask;
import app.sync.task.CourseReportLogSync;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The background service, its syncs, downloads and reports. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() throws Exception {
        // a test's sync re-arms the app's upload pass for a minute later, when a later test would run
        // it (its timer thread outlives the test in this JVM): let the sync end (its last requests and
        // workers too, whose end would stop the next test's sync), then stop that timer
        BackgroundSupport.awaitSyncEnd();
        BackgroundSupport.stopUploadTimer(app);
        LmsSupport.stop();
    }

    // Home starts the background service; its sync stores the teacher's course
    // and topic, downloads the institution's style sheet (kept in content/ and in the css folder that
    // the topic page links) and reports the device, and the licence server's refusal sends the teacher
    // back to the login.
    @Test
    public void serviceStartedByHomeSyncsTheCourseThenTheLicenceRefusalLogsOut() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        seedLogin(app, server);
        Home home = startHome(app);
        Robolectric.buildService(BGNotificationService.class, startedService(BGNotificationService.class)).create().startCommand(0, 1);

        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment, 90);
        assertEquals("Introduction to Biology", value("SELECT full_name FROM course WHERE course_server_id = ?", "11"));
        assertEquals("The Cell", value("SELECT topic_name FROM topic WHERE topic_server_id = ?", "21"));
        assertEquals("2", String.valueOf(store().list("licencechecks").get(0).get("userid")));
        assertEquals(1, store().list("reports", "function", "send_device_timezone").size());
        assertEquals("the style sheet's date", "1700000000000", value("SELECT value FROM configuration WHERE key = ?", "block_css_timestamp"));
        String served = new String(new URL(server + "/theme/afterburner/talbevel_custom/css/device/style_block.css").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(served, new String(Files.readAllBytes(new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME
                + File.separator + "content", "style_block.css").toPath()), StandardCharsets.UTF_8));
        assertEquals(served, new String(Files.readAllBytes(new File(app.getApplicationInfo().dataDir + "/css", "style_block.css").toPath()), StandardCharsets.UTF_8));
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelLoginScreenFragment);
        assertEquals("", app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).getString(ApplicationConstantBase.LOGIN_TOKEN, ""));
        assertEquals("#talbeVel@LicenseFail!6t3u", value("SELECT password FROM user WHERE user_server_id = ?", "2"));
    }

    // offline and more than 7.5 hours after the last sync, the service's timer puts the
    // "sync due" strip on Home; its text leads to the settings, and once online its sync button
    // starts a manual sync through the service.
    @Test
    public void overdueSyncShowsTheStripWhoseButtonStartsAManualSync() throws Exception {
        Home home = homeWithTheServiceStartedOffline(9);
        String due = home.getString(R.string.sync_due_thirty_min_without_internet);
        waitFor(() -> findText(home.getWindow().getDecorView(), due) != null, 10);
        View text = findText(home.getWindow().getDecorView(), due);
        assertNotNull("no strip", text);
        text.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        online(true);
        ((View) text.getParent()).findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent manual = startedService(BGNotificationService.class);
        assertNotNull("the service answers to the strip", manual.getParcelableExtra("SYNC_STRIP_MESSANGER"));
    }

    // when the network comes back after the service ran offline, the connectivity broadcast
    // starts the service again with the network flag set.
    @Test
    public void networkReturningRestartsTheServiceOnline() throws Exception {
        homeWithTheServiceStartedOffline(9);
        online(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent restart = startedService(BGNotificationService.class);
        assertTrue(restart.getBooleanExtra("internetON", false));
    }

    // stopped (as the logout stops it), the service leaves the sync events its start joined, which
    // would otherwise go on reaching it and keep its next start from joining them
    @Test
    public void stoppedServiceLeavesTheSyncEvents() throws Exception {
        seedLogin(app, LmsSupport.startAndPoint(app));
        online(false);
        ServiceController<BGNotificationService> service = Robolectric.buildService(BGNotificationService.class).create();
        // one left by an earlier test counts as this one (same class)
        SyncEventManager.getInstance().removeSyncSubscriber(service.get());
        SyncEventManager.getInstance().removeWorkerSubscriber(service.get());
        service.startCommand(0, 1);
        waitFor(() -> SyncEventManager.getInstance().indexOfSyncSubscriber(service.get()) > -1
                && SyncEventManager.getInstance().indexOfWorkerSubscriber(service.get()) > -1, 10);
        assertTrue("not subscribed", SyncEventManager.getInstance().indexOfWorkerSubscriber(service.get()) > -1);
        service.destroy();
        assertEquals(-1, SyncEventManager.getInstance().indexOfSyncSubscriber(service.get()));
        assertEquals(-1, SyncEventManager.getInstance().indexOfWorkerSubscriber(service.get()));
    }

    // offline, three days after the last sync and the last reminder, the service's reminder
    // check puts a "sync pending" entry in the notification list, counts it on Home's notification
    // button and notes when it reminded.
    @Test
    public void threeDaysWithoutSyncLeaveAReminderInTheNotificationList() throws Exception {
        long start = System.currentTimeMillis() / 1000;
        Home home = homeWithTheServiceStartedOffline(80, () -> config("last_notification_time", String.valueOf(start - 80 * 3600)));
        TextView counter = home.findViewById(R.id.floatingTextCounter);
        waitFor(() -> "1".equals(counter.getText().toString()), 10);
        assertEquals("1", counter.getText().toString());
        waitFor(() -> Long.parseLong(value("SELECT value FROM configuration WHERE key = ?", "last_notification_time")) >= start, 5);
        assertTrue(Long.parseLong(value("SELECT value FROM configuration WHERE key = ?", "last_notification_time")) >= start);
    }

    // a note written offline waits in the app; when the service's sync starts online, the
    // pending-change upload sends it to the LMS and marks it done.
    @Test
    public void noteWrittenOfflineIsUploadedWhenTheSyncStarts() throws Exception {
        seedLogin(app, LmsSupport.startAndPoint(app));
        ContentValues note = new ContentValues();
        note.put("description", "Bring microscopes");
        note.put("created_by_id", "2");
        note.put("user_id", "2");
        note.put("course_id", "11");
        note.put("topic_id", "21");
        note.put("flag", "add");
        note.put("server_id", "0");
        note.put("modified_time", System.currentTimeMillis() / 1000);
        DBAdapter.getDatabase().insert("notes", null, note);
        Home home = startHome(app);
        Robolectric.buildService(BGNotificationService.class, startedService(BGNotificationService.class)).create().startCommand(0, 1);
        waitFor(() -> "done".equals(value("SELECT flag FROM notes WHERE description = ?", "Bring microscopes")), 60);
        List<Map<String, Object>> atLms = store().list("notes", "description", "Bring microscopes");
        assertEquals(1, atLms.size());
        assertEquals("21", String.valueOf(atLms.get(0).get("topicid")));
        assertEquals("done", value("SELECT flag FROM notes WHERE description = ?", "Bring microscopes"));
        assertEquals(String.valueOf(atLms.get(0).get("id")), value("SELECT server_id FROM notes WHERE description = ?", "Bring microscopes"));
        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment, 90); // the sync runs on to the licence refusal
    }

    // two forum posts written offline, the second in a discussion the app holds no row of: the upload pass sends the
    // first with its discussion's course and the second without a course, not with the first one's.
    @Test
    public void postsWrittenOfflineAreSentEachWithItsOwnDiscussionsCourse() throws Exception {
        seedLogin(app, LmsSupport.startAndPoint(app));
        ContentValues discussion = new ContentValues();
        discussion.put("server_discussion_id", "311");
        discussion.put("course", "11");
        discussion.put("forum", "31");
        DBAdapter.getDatabase().insert("forum_discusstion", null, discussion);
        for (String[] p : new String[][]{{"311", "Cellulose"}, {"399", "Chitin"}}) {
            ContentValues post = new ContentValues();
            post.put("discussion", p[0]);
            post.put("parent", "0");
            post.put("from_user_id", "2");
            post.put("subject", "Walls");
            post.put("message", p[1]);
            post.put("sent_status", 0);
            post.put("forum_id", "31");
            DBAdapter.getDatabase().insert("forum_post", null, post);
        }
        new HighFrequencySyncTask(app).run();
        waitFor(() -> store().list("posts", "message", "Chitin").size() == 1 && store().list("posts", "message", "Cellulose").size() == 1, 30);
        assertEquals("11", String.valueOf(store().list("posts", "message", "Cellulose").get(0).get("courseid")));
        assertEquals("", String.valueOf(store().list("posts", "message", "Chitin").get(0).get("courseid")));
    }

    // a forum attachment the last course sync (an hour ago, complete) left to download is
    // fetched from the LMS when the service next starts, kept in the media folder and marked downloaded.
    @Test
    public void pendingAttachmentIsDownloadedWhenTheSyncStarts() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        seedLogin(app, server);
        pendingAttachment(server);
        DBAdapter.getDatabase().execSQL("UPDATE user_setting SET last_sync_time = ?, sync_pending_status = ?, course_structure = ? WHERE user_id = ?",
                new Object[]{System.currentTimeMillis() / 1000 - 3600, "1", "1", "2"});
        startHome(app);
        Robolectric.buildService(BGNotificationService.class, startedService(BGNotificationService.class)).create().startCommand(0, 1);
        waitFor(() -> "1".equals(value("SELECT status FROM sync_table WHERE name = ?", "cells.txt")), 60);
        assertEquals("1", value("SELECT status FROM sync_table WHERE name = ?", "cells.txt"));
        File saved = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent", "cells.txt");
        assertEquals("cell diagram", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    // after a course sync that did not complete, the service's full sync runs on (on a device
    // with Play services, where it asks for the push registration) to the downloads: the attachment and
    // the image that sync left pending are fetched from the LMS and kept where the app keeps them.
    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void fullSyncGoesOnToDownloadThePendingFiles() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        seedLogin(app, server);
        pendingAttachment(server);
        Map<String, Object> picture = store().saveFile("2", "cell.png", "image/png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ContentValues image = new ContentValues();
        image.put("method", server + "/webservice/pluginfile.php/" + picture.get("id") + "/cell.png?forcedownload=1");
        image.put("file_name", "cell.png");
        image.put("is_upload", "D");
        image.put("total_size", 4);
        DBAdapter.getDatabase().insert("sync_image", null, image);
        DBAdapter.getDatabase().execSQL("UPDATE user_setting SET last_sync_time = ?, course_structure = ? WHERE user_id = ?",
                new Object[]{System.currentTimeMillis() / 1000 - 3600, "0", "2"});
        Home home = startHome(app);
        Robolectric.buildService(BGNotificationService.class, startedService(BGNotificationService.class)).create().startCommand(0, 1);
        assertNotNull(startedService(RegistrationIntentService.class));
        waitFor(() -> "1".equals(value("SELECT status FROM sync_table WHERE name = ?", "cells.txt")), 90);
        File saved = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent", "cells.txt");
        assertEquals("cell diagram", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        waitFor(() -> "1".equals(value("SELECT status FROM sync_image WHERE file_name = ?", "cell.png")), 10);
        assertEquals("1", value("SELECT status FROM sync_image WHERE file_name = ?", "cell.png"));
        assertTrue("the image is kept (encrypted) in the content folder", new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME
                + File.separator + "content" + File.separator + "image", "cell.png").length() > 0);
        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment, 90); // the sync runs on to the licence refusal
    }

    // with two images left to download, the image worker reports done only once both are fetched, also when the
    // first comes back while the worker is still starting the second (here its progress listener takes a while)
    @Test
    public void imageWorkerEndsOnlyOnceEveryPendingImageIsFetched() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        seedLogin(app, server);
        for (String name : new String[]{"cell.png", "leaf.png"}) {
            Map<String, Object> picture = store().saveFile("2", name, "image/png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            ContentValues image = new ContentValues();
            image.put("method", server + "/webservice/pluginfile.php/" + picture.get("id") + "/" + name + "?forcedownload=1");
            image.put("file_name", name);
            image.put("is_upload", "D");
            image.put("total_size", 4);
            DBAdapter.getDatabase().insert("sync_image", null, image);
        }
        ImageFileSyncService worker = new ImageFileSyncService();
        worker.setContext(app);
        CountDownLatch done = new CountDownLatch(1);
        String[] fetchedWhenDone = new String[1];
        Thread starter = Thread.currentThread();
        SyncEventManager.getInstance().addWorkerSubscriber(new ISyncWorkerSubscriber() {
            public void startWorker(ISyncWorkerService s, boolean ui) { }
            public void workerFailed(ISyncWorkerService s) { }
            public void workerSucceed(ISyncWorkerService s) {
                if (s != worker) return;
                fetchedWhenDone[0] = value("SELECT count(*) FROM sync_image WHERE status = 1");
                done.countDown();
            }
        });
        SyncEventManager.getInstance().addInternalNetworkSubscriber(new ISyncInternalNetworkSubscriber() {
            public void startInternalNetworkHit(INetworkService s) { }
            public void internalNetworkFailed(INetworkService s) { }
            public void internalNetworkSucceed(INetworkService s) { }
            public void updateFileProgress(INetworkService s, boolean file) {
                try {
                    if (Thread.currentThread() == starter) done.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        worker.loadPendingImages();
        worker.fireDownloadEvents();
        assertTrue("the image worker ended", done.await(30, TimeUnit.SECONDS));
        assertEquals("images fetched when the worker reported done", "2", fetchedWhenDone[0]);
    }

    // a forum view the app logged offline is reported to the LMS when the service's sync starts
    // and then cleared from the log; the sync's end sends the app's log file, zipped, to the LMS; the
    // next sync's upload holds the lines logged after it (the upload's answer among them).
    @Test
    public void loggedViewIsReportedWhenTheSyncStarts() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        seedLogin(app, server);
        ApplicationUtil.getDevicesavedAllLogsinDB(app, 1700000000L, "2", "31", "\\mod_forum\\event\\course_module_viewed", "view", "31");
        Home home = startHome(app);
        Robolectric.buildService(BGNotificationService.class, startedService(BGNotificationService.class)).create().startCommand(0, 1);
        waitFor(() -> value("SELECT id FROM device_report_log WHERE object_id = ?", "31") == null, 60);
        assertEquals(null, value("SELECT id FROM device_report_log WHERE object_id = ?", "31"));
        List<Map<String, Object>> sent = store().list("reports", "function", "course_report_log_status");
        assertEquals(1, sent.size());
        assertEquals("1700000000:::2:::31:::\\mod_forum\\event\\course_module_viewed", String.valueOf(sent.get(0).get("requeststring")));
        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment, 90); // the sync runs on to the licence refusal
        waitFor(() -> sentLog() != null, 60);
        assertNotNull("the log zips that the LMS received hold no log", sentLog());
        assertTrue("the licence check, the sync's last request, is logged", sentLog().contains("local_melimucourse_send_central_server_info"));
        assertTrue("the session's sync ended", TeacherSession.afterFirstSync(app, server, 120));
        waitFor(() -> sentLog().contains("sync log file is send to server successfully"), 60);
        assertTrue("the next upload holds the lines logged after the first", sentLog().contains("sync log file is send to server successfully"));
    }

    // a view logged while the report of the log is on its way (after the sync read the rows it sends) stays in the
    // log: the LMS's answer clears only the rows that the report carried, and the next report sends the new one.
    @Test
    public void viewLoggedWhileTheReportIsSentStaysForTheNextReport() throws Exception {
        seedLogin(app, LmsSupport.startAndPoint(app));
        startHome(app);
        ApplicationUtil.getDevicesavedAllLogsinDB(app, 1700000000L, "2", "31", "\\mod_forum\\event\\course_module_viewed", "view", "31");
        INetworkService report = SyncManager.getInstance().createService(CourseReportLogSync.class);
        report.setDataString("1700000000:::2:::31:::\\mod_forum\\event\\course_module_viewed"); // the sync's string of the log
        report.setContext(app);
        report.setInput();
        ApplicationUtil.getDevicesavedAllLogsinDB(app, 1700000060L, "2", "32", "\\mod_forum\\event\\course_module_viewed", "view", "32");
        CountDownLatch done = new CountDownLatch(1);
        ISyncWorkerSubscriber listener = new ISyncWorkerSubscriber() {
            public void startWorker(ISyncWorkerService s, boolean ui) { }
            public void workerFailed(ISyncWorkerService s) { }
            public void workerSucceed(ISyncWorkerService s) {
                if (s == report) done.countDown();
            }
        };
        SyncEventManager.getInstance().addWorkerSubscriber(listener);
        try {
            SyncEventManager.getInstance().fireEventStartNetwork(report);
            assertTrue("the report was answered", done.await(20, TimeUnit.SECONDS));
        } finally {
            SyncEventManager.getInstance().removeWorkerSubscriber(listener);
        }
        assertEquals(null, value("SELECT id FROM device_report_log WHERE object_id = ?", "31"));
        assertEquals("32", value("SELECT object_id FROM device_report_log WHERE object_id = ?", "32"));
    }

    // the service hides the courses whose enrolment has ended and keeps the running ones.
    @Test
    public void enrolmentEndHidesTheCourse() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        homeWithTheServiceStartedOffline(9, () -> {
            enrolment("11", now - 90 * 86400, now - 86400);
            enrolment("12", now - 86400, now + 90 * 86400);
        });
        waitFor(() -> "-1".equals(value("SELECT visible_status FROM course_user WHERE course_server_id = ?", "11")), 10);
        assertEquals("-1", value("SELECT visible_status FROM course_user WHERE course_server_id = ?", "11"));
        assertEquals("1", value("SELECT visible_status FROM course_user WHERE course_server_id = ?", "12"));
    }

    // an SD card taken out reaches the app's receiver, which only logs it; the database stays in use.
    @Test
    public void sdCardRemovalLeavesTheDatabaseInUse() throws Exception {
        seedLogin(app, null);
        deliver(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///storage/sdcard1")));
        assertEquals("Tara", value("SELECT first_name FROM user WHERE user_server_id = ?", "2"));
    }

    // Settings' update check asks the LMS for the newest app version; the update screen shows
    // it and keeps the address of its update queries for after the install.
    @Test
    public void updateCheckShowsTheNewVersionAndKeepsItsQueries() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        seedLogin(app, server);
        Map<String, Object> release = store().section("app");
        release.put("version", "2");
        release.put("versionname", "2.0");
        Home home = startHome(app);
        home.findViewById(R.id.setting_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity && screen(home).getView() != null, 10);
        findText(screen(home).getView(), home.getString(R.string.checkUpdateBtnTxt)).performClick();
        waitFor(() -> screen(home) instanceof TalbevelUpdateApk && screen(home).getView() != null, 10);
        TextView available = screen(home).getView().findViewById(R.id.currentversionno);
        waitFor(() -> "2.0".equals(available.getText().toString()), 20);
        assertEquals("2.0", available.getText().toString());
        assertEquals(server + "/app/queries.xml?from=1", value("SELECT value FROM configuration WHERE key = ?", "apk_queries_path"));
    }

    // a download of the update (ResumeDownloadTask, as the update screen makes it) that is cancelled
    // copies no more of the apk into its ".download" file.
    @Test
    public void cancelledUpdateDownloadCopiesNoMore() throws Exception {
        File dir = new File(app.getCacheDir(), ApplicationConstant.UPDATE_FOLDER_NAME);
        dir.mkdirs();
        ResumeDownloadTask task = new ResumeDownloadTask(app, "http://localhost/teacher.apk", dir.getPath(), null, "teacher2", "65536");
        task.cancel(false);
        assertEquals(0, task.copyStream(new ByteArrayInputStream(new byte[65536]), new RandomAccessFile(new File(dir, "teacher2.download"), "rw")));
        assertEquals(0, new File(dir, "teacher2.download").length());
    }

    // a partial download resumed from a server that ignores the Range and sends the whole file (as the LMS
    // replacement does) ends with the file whole, not with the whole file after the part already kept
    @Test
    public void resumedDownloadFromAServerSendingTheWholeFileKeepsItWhole() throws Exception {
        String url = LmsSupport.startAndPoint(app) + "/pluginfile.php/611/cell-notes.txt";
        byte[] served = new URL(url).openStream().readAllBytes();
        File dir = new File(app.getCacheDir(), ApplicationConstant.UPDATE_FOLDER_NAME);
        dir.mkdirs();
        Files.write(new File(dir, "notes.download").toPath(), Arrays.copyOf(served, 40));
        new ResumeDownloadTask(app, url, dir.getPath(), null, "notes", String.valueOf(served.length)).execute();
        File done = new File(dir, "notes");
        waitFor(done::exists, 10);
        assertTrue("the download ended", done.exists());
        assertEquals(new String(served, StandardCharsets.UTF_8), new String(Files.readAllBytes(done.toPath()), StandardCharsets.UTF_8));
    }

    // after an update of the app the package broadcast starts the update service, which fetches
    // the update queries from the address the server gave (apk_queries_path) and applies them.
    @Test
    public void packageUpdateRunsTheServersUpdateQueries() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        seedLogin(app, server);
        config("version", "1");
        config("url_name", server);
        config("apk_queries_path", server + "/app/queries.xml?from=1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.getPackageName())));
        Robolectric.buildService(UpdateServiceTeacher.class, startedService(UpdateServiceTeacher.class)).create().startCommand(0, 1);
        Intent[] done = new Intent[1];
        waitFor(() -> (done[0] = broadcast("com.net.updateStatus")) != null, 20);
        assertNotNull("no update status", done[0]);
        assertTrue(done[0].getBooleanExtra("isSuccess", false));
    }

    // the broadcast that the platform sends the app itself after its update (MY_PACKAGE_REPLACED, no data) starts the
    // update service too.
    @Test
    public void ownUpdateBroadcastStartsTheUpdateService() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        seedLogin(app, server);
        config("version", "1");
        config("url_name", server);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        deliver(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        startedService(UpdateServiceTeacher.class); // fails when the service is not started
    }

    /** A device with Google Play services installed and up to date, as GoogleApiAvailability finds it. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Hands a system broadcast to the receiver the manifest names for it, as the system does. */
    private void deliver(Intent broadcast) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals("receivers of " + broadcast, 1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, broadcast);
    }

    private Intent broadcast(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    /** The app's log files (and their rolled-over parts) in the log zips that the LMS received, null while they hold none. */
    private static String sentLog() {
        StringBuilder log = new StringBuilder();
        for (Map<String, Object> f : store().list("files")) {
            if (!String.valueOf(f.get("filename")).startsWith("appLogs")) continue;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(store().fileData(String.valueOf(f.get("id")))))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().startsWith(ApplicationConstant.LOG_FILE_NAME)) log.append(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return log.length() == 0 ? null : log.toString();
    }

    private static void config(String key, String value) {
        DBAdapter.getDatabase().execSQL("UPDATE configuration SET value = ? WHERE key = ?", new Object[]{value, key});
    }

    private static void enrolment(String course, long start, long end) {
        ContentValues row = new ContentValues();
        row.put("course_server_id", course);
        row.put("user_id", "2");
        row.put("visible_status", "1");
        row.put("user_role", "editingteacher");
        row.put("user_course_enroll_startdate", start);
        row.put("user_course_enroll_enddate", end);
        DBAdapter.getDatabase().insert("course_user", null, row);
    }

    /** Home of a teacher whose last sync is the given hours old; the service Home asks for is started with the network off. */
    private Home homeWithTheServiceStartedOffline(int hours) throws Exception {
        return homeWithTheServiceStartedOffline(hours, () -> { });
    }

    private Home homeWithTheServiceStartedOffline(int hours, Runnable seed) throws Exception {
        seedLogin(app, LmsSupport.startAndPoint(app));
        seed.run();
        DBAdapter.getDatabase().execSQL("UPDATE user_setting SET last_sync_time = ? WHERE user_id = ?",
                new Object[]{System.currentTimeMillis() / 1000 - hours * 3600L, "2"});
        Home home = startHome(app);
        Intent start = startedService(BGNotificationService.class);
        online(false);
        Robolectric.buildService(BGNotificationService.class, start).create().startCommand(0, 1);
        return home;
    }

    private void online(boolean on) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A forum attachment ("cells.txt", "cell diagram") at the LMS that the last sync left to download. */
    private static void pendingAttachment(String server) throws Exception {
        byte[] data = "cell diagram".getBytes(StandardCharsets.UTF_8);
        Map<String, Object> file = store().saveFile("2", "cells.txt", "text/plain", data);
        ContentValues row = new ContentValues();
        row.put("server_id", "31");
        row.put("method", server + "/webservice/pluginfile.php/" + file.get("id") + "/cells.txt?forcedownload=1");
        row.put("name", "cells.txt");
        row.put("is_upload", "D");
        row.put("module_name", "forumpost");
        row.put("total_file_size", data.length);
        DBAdapter.getDatabase().insert("sync_table", null, row);
    }
}
