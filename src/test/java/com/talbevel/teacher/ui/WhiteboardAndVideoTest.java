package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.row;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.tappable;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer.framework.DemoPlayer;
import com.google.android.exoplayer.framework.TalbevelAudioVideoSampleSource;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.background.RecordingService;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.syncmanager.NotesListSyncService;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelStickNotesFragment;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.VideoPlayerActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.whiteboard.CreateVideoFragment;
import com.talbevel.teacher.whiteboard.ImagePreviewFragment;
import com.talbevel.teacher.whiteboard.TalbevelWhiteBoardCreateVideoActivity;
import com.talbevel.teacher.whiteboard.VideoPreviewFragment2;
import com.talbevel.teacher.whiteboard.WhiteBoardCountDownFragment;
import com.talbevel.teacher.whiteboard.WhiteBoardEndRecordingFragment;
import com.talbevel.teacher.whiteboard.WhiteBoardMainFragment;
import com.talbevel.teacher.whiteboard.WhiteboardDrawingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The whiteboard, its recording and the video player. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardAndVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AddContentUploadDTO.getInstance().reset();
    }

    @After
    public void stopServer() throws Exception {
        LmsSupport.stop();
    }

    // title and description, recording set-up, count-down, the board.
    @Test
    public void whiteboardAsksTitleAndDescriptionThenCountsDownIntoTheBoard() throws Exception {
        home = startHome(app);
        home.onNavigationItemSelected(new RoboMenuItem(30));
        waitFor(() -> screen(home) instanceof TalbevelAddContentActivity, 5);
        tap(screen(home).getView().findViewById(R.id.addContentRow));
        waitFor(() -> screen(home) instanceof TalbevelWhiteBoardCreateVideoActivity, 5);
        Fragment form = screen(home);
        tap(form.getView().findViewById(R.id.btnNext));
        assertEquals(home.getString(R.string.txtblanTitle), ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.editTextTitle)).setText("Fractions");
        tap(form.getView().findViewById(R.id.btnNext));
        assertEquals(home.getString(R.string.txtblankDescription), ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.editTextDesc)).setText("Halves and quarters");
        tap(form.getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof CreateVideoFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof CreateVideoFragment);
        assertEquals("Halves and quarters", AddContentUploadDTO.getInstance().getDescription());

        drawOnTheBoard();
        TextView board = screen(home).getView().findViewById(R.id.lblBoardNo);
        assertEquals("1/5", board.getText().toString());
        tap(screen(home).getView().findViewById(R.id.imgNext));
        assertEquals("2/5", board.getText().toString());
    }

    // a board begun from a topic's block (its "add content") keeps that course and block for the upload.
    @Test
    public void whiteboardFromATopicsBlockKeepsItsCourseAndBlock() throws Exception {
        home = startHome(app);
        Bundle block = new Bundle(); // what the topic screen hands the add-content chooser
        block.putString("fromScreen", "block_addContent");
        block.putString("courseId", "11");
        block.putString("topicId", "21");
        block.putString("blockId", "31");
        ApplicationUtil.openClassNotAdded(TalbevelAddContentActivity.newInstance(TalbevelAddContentActivity.class.getName(), block),
                "TalbevelTopicContentFragment", block);
        waitFor(() -> screen(home) instanceof TalbevelAddContentActivity && screen(home).getView() != null, 5);
        tap(screen(home).getView().findViewById(R.id.addContentRow));
        waitFor(() -> screen(home) instanceof TalbevelWhiteBoardCreateVideoActivity, 5);
        ((EditText) screen(home).getView().findViewById(R.id.editTextTitle)).setText("Fractions");
        ((EditText) screen(home).getView().findViewById(R.id.editTextDesc)).setText("Halves and quarters");
        tap(screen(home).getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof CreateVideoFragment, 5);
        assertEquals("11", AddContentUploadDTO.getInstance().getCourseId());
        assertEquals("31", AddContentUploadDTO.getInstance().getBlockId());
    }

    // stop opens the end screen; restart goes back to the set-up; finish leads to the course and
    // topic, and publishing sends the recording to the LMS and says so.
    @Test
    public void finishedRecordingIsPublishedToTheChosenTopic() throws Exception {
        homeOfATeacherWithACourse();
        describeVideo("Fractions", "Halves and quarters");
        drawOnTheBoard();
        stopRecording();
        tap(screen(home).getView().findViewById(R.id.btnRestartRecord));
        waitFor(() -> screen(home) instanceof CreateVideoFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof CreateVideoFragment);

        drawOnTheBoard();
        stopRecording();
        assertEquals(home.getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED), publishInTheCoursesTopic(R.id.btnFinish));
        List<Map<String, Object>> sent = CourseSeed.store().list("uploads", "endpoint", "whiteboard_upload");
        assertEquals(1, sent.size());
        assertEquals("Fractions", sent.get(0).get("title"));
        assertEquals("11:21:21", sent.get(0).get("entityinformation"));
        assertEquals(1, ((List<?>) sent.get(0).get("files")).size());
    }

    // the board's camera clips, merged (startMerge), become one video in the recording's folder, and the clips go
    @Test
    public void boardsCameraClipsAreMergedIntoOneVideo() throws Exception {
        homeOfATeacherWithACourse();
        describeVideo("Fractions", "Halves and quarters");
        drawOnTheBoard();
        File dir = new File(shared.config.flags.FeatureFlags.storageDirectory);
        TalbevelCameraRecordingDTO.getInstance().getRecordedFiles().clear();
        for (String clip : new String[] {"clip1.mp4", "clip2.mp4"}) {
            Files.copy(getClass().getResourceAsStream("/stubs/lms/files/plant-cell.mp4"), new File(dir, clip).toPath());
            TalbevelCameraRecordingDTO.getInstance().getRecordedFiles().add(clip);
        }
        ((WhiteboardDrawingFragment) screen(home)).startMerge();
        waitFor(() -> screen(home) instanceof WhiteBoardEndRecordingFragment && !new File(dir, "clip2.mp4").exists(), 20);
        assertEquals(1, dir.listFiles((d, name) -> name.startsWith("output-")).length);
    }

    // the end screen's Preview plays the recording (its board and its sound) from its start and, played, comes back
    @Test
    @Config(shadows = {AppLauncher.DeviceSpeaker.class, AppLauncher.DeviceDebug.class})
    public void endScreensPreviewPlaysTheRecordingAndComesBack() throws Exception {
        homeOfATeacherWithACourse();
        describeVideo("Fractions", "Halves and quarters");
        drawOnTheBoard();
        stopRecording();
        tap(screen(home).getView().findViewById(R.id.btnPreview));
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof VideoPreviewFragment2);
        // the preview goes back when its sound has played to its end
        waitFor(() -> screen(home) instanceof WhiteBoardEndRecordingFragment, 60);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof WhiteBoardEndRecordingFragment);
    }

    // a video take published from the chooser, then a board: the board is sent with its own recording, not as
    // the take's mp4
    @Test
    @Config(shadows = AppLauncher.DeviceRecorder.class)
    public void recordingPublishedAfterAVideoTakeIsSentAsABoard() throws Exception {
        homeOfATeacherWithACourse();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        openVideoTake();
        tap(screen(home).getView().findViewById(R.id.recordButton));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        screen(home).getView().findViewById(R.id.recordButton).performClick();
        assertEquals(home.getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED), publishInTheCoursesTopic(R.id.publishText));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        describeVideo("Fractions", "Halves and quarters");
        drawOnTheBoard();
        stopRecording();
        assertEquals(home.getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED), publishInTheCoursesTopic(R.id.btnFinish));
        Map<String, Object> sent = CourseSeed.store().list("uploads", "title", "Fractions").get(0);
        assertEquals("false", sent.get("is_mp4_only"));
        assertEquals(1, ((List<?>) sent.get("files")).size());
    }

    // the app goes to the background while a video take records: the take is stopped as the record button stops
    // it, so its file is written, and the publish controls show for it
    @Test
    @Config(shadows = AppLauncher.DeviceRecorder.class)
    public void videoTakeRunningWhenTheAppLeavesIsStoppedAndItsFileWritten() throws Exception {
        homeOfATeacherWithACourse();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // the back camera's recording setting, as a device lists it
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_HIGH,
                        android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264, 3000000, 30, 1280, 720,
                        android.media.MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        openVideoTake();
        View take = screen(home).getView();
        tap(take.findViewById(R.id.recordButton));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(home); // the Home key
        device.callActivityOnStop(home);
        File video = new File(TalbevelCreateVideoActivity.VIDEO_PATH_NAME);
        waitFor(video::exists, 5);
        assertTrue(video + " written", video.exists());
        assertEquals(View.VISIBLE, take.findViewById(R.id.publishCancel).getVisibility());
    }

    // a video take whose recorder fails to stop it (the take holds no frame, or the recorder failed on the way): the
    // app stays up and the take's recorder is still released
    @Test
    @Config(shadows = RecorderThatFailsToStop.class)
    public void videoTakeThatFailsToStopLeavesTheAppRunning() throws Exception {
        homeOfATeacherWithACourse();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_HIGH,
                        MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 3000000, 30, 1280, 720,
                        MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        openVideoTake();
        View take = screen(home).getView();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            tap(take.findViewById(R.id.recordButton));
            MediaRecorder recorder = ReflectionHelpers.getField(screen(home), "mediaRecorder");
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            take.findViewById(R.id.recordButton).performClick();
            waitFor(() -> !crashes.isEmpty() || shadowOf(recorder).getState() == ShadowMediaRecorder.STATE_RELEASED, 5);
            assertEquals(List.of(), crashes);
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** A device's recorder whose take holds no frame, or which failed while recording: stop() throws, as MediaRecorder.stop says. */
    @Implements(MediaRecorder.class)
    public static class RecorderThatFailsToStop extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    // published offline, the recording waits in the app and the screen says so; the
    // pending-change upload of the service's next sync sends it to the LMS.
    @Test
    public void recordingPublishedOfflineIsUploadedByTheNextSync() throws Exception {
        homeOfATeacherWithACourse();
        describeVideo("Leaves", "Veins and stomata");
        drawOnTheBoard();
        stopRecording();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(home.getString(R.string.addContentInternet), publishInTheCoursesTopic(R.id.btnFinish));
        assertEquals("0", BackgroundSupport.value("SELECT status FROM whiteboard_files WHERE file_title = ?", "Leaves"));

        shadowOf(cm).setActiveNetworkInfo(wifi);
        Robolectric.buildService(BGNotificationService.class, BackgroundSupport.startedService(BGNotificationService.class)).create().startCommand(0, 1);
        waitFor(() -> "1".equals(BackgroundSupport.value("SELECT status FROM whiteboard_files WHERE file_title = ?", "Leaves")), 30);
        List<Map<String, Object>> sent = CourseSeed.store().list("uploads", "endpoint", "whiteboard_upload");
        assertEquals(1, sent.size());
        assertEquals("Leaves", sent.get(0).get("title"));
        assertEquals("11:21", sent.get(0).get("entityinformation"));
        assertEquals(1, ((List<?>) sent.get(0).get("files")).size());
        assertEquals("1", BackgroundSupport.value("SELECT status FROM whiteboard_files WHERE file_title = ?", "Leaves"));
        // the service's upload pass is over when it re-arms itself for a minute later (HIGH_SYNC_FLAG drops) and the
        // requests it set off are done
        BackgroundSupport.awaitSyncEnd();
        BackgroundSupport.stopUploadTimer(app);
    }

    // a board that waits in the app (a pending whiteboard file) goes to the LMS with the next sync's upload pass
    // as a whiteboard, as one published online does
    @Test
    public void pendingBoardIsSentAsAWhiteboardByTheNextSync() throws Exception {
        homeOfATeacherWithACourse();
        File board = new File(app.getFilesDir(), "board");
        board.mkdirs();
        Files.write(new File(board, "touch").toPath(), new byte[64]);
        Files.write(new File(board, "audio").toPath(), new byte[8192]);
        CourseSeed.row(app, "whiteboard_files", "video_id", 1, "course_id", 11, "topic_id", 21, "file_title", "Leaves",
                "file_desc", "Veins", "touch_file_path", board + "/touch", "audio_file_path", board + "/audio",
                "record_enable", 0, "status", 0, "user_id", ApplicationUtil.userId);
        Robolectric.buildService(BGNotificationService.class, BackgroundSupport.startedService(BGNotificationService.class)).create().startCommand(0, 1);
        waitFor(() -> "1".equals(BackgroundSupport.value("SELECT status FROM whiteboard_files WHERE file_title = ?", "Leaves")), 30);
        Map<String, Object> sent = CourseSeed.store().list("uploads", "endpoint", "whiteboard_upload").get(0);
        assertEquals("Leaves|whiteboard|0", sent.get("title") + "|" + sent.get("mediatype") + "|" + sent.get("is_youtube_video"));
        BackgroundSupport.awaitSyncEnd();
        BackgroundSupport.stopUploadTimer(app);
    }

    // the forum's whiteboard link opens the set-up; a camera failure's "go back" returns to it.
    @Test
    public void forumWhiteboardOpensTheSetUpAndTheCameraFailureReturnsToIt() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("fromLinkActivity", "whiteboardLink");
        bundle.putString(app.getString(R.string.previous_fragment), "TalbevelWhiteBoardMainAcitivity");
        openSetUp(bundle);
        drawOnTheBoard();
        TalbevelCameraRecordingDTO.getInstance().reset();
        Intent back = new Intent(home, WhiteBoardMainFragment.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity trampoline = Robolectric.buildActivity(WhiteBoardMainFragment.class, back).setup().get();
        assertTrue(trampoline.isFinishing());
        waitFor(() -> screen(home) instanceof CreateVideoFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof CreateVideoFragment);
    }

    // the board's image button offers the gallery; the picked image opens in the preview, and "done" puts it on the board.
    @Test
    public void galleryImageIsPreviewedAndPutOnTheBoard() throws Exception {
        File picture = new File(app.getFilesDir(), "leaf.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openSetUp(new Bundle());
        drawOnTheBoard();
        Fragment board = screen(home);
        tap(board.getView().findViewById(R.id.addImage));
        PopupWindow menu = ReflectionHelpers.getField(board, "imagePopup");
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.imgPopupGallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ImagePreviewFragment
                && home.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null, 10);
        Fragment preview = home.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(String.valueOf(preview), preview instanceof ImagePreviewFragment);
        android.widget.ImageView image = preview.getView().findViewById(R.id.imgTouchView);
        waitFor(() -> image.getDrawable() != null, 10);
        assertTrue("the picked image is shown", image.getDrawable() != null);
        tap(preview.getView().findViewById(R.id.doneBtn));
        waitFor(() -> ReflectionHelpers.getField(board, "imagePreview") != null, 5);
        PopupWindow placed = ReflectionHelpers.getField(board, "imagePreview");
        assertTrue("the image waits on the board to be placed", placed != null && placed.isShowing());
    }

    // the board's image menu, closed by a touch outside it, leaves Stop working: it opens the end screen.
    @Test
    public void imageMenuClosedByATouchOutsideLeavesStopWorking() throws Exception {
        homeOfATeacherWithACourse();
        describeVideo("Fractions", "Halves and quarters");
        drawOnTheBoard();
        Fragment board = screen(home);
        tap(board.getView().findViewById(R.id.addImage));
        PopupWindow menu = ReflectionHelpers.getField(board, "imagePopup");
        assertTrue(menu.isShowing());
        menu.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue("the touch outside closes the menu", !menu.isShowing());
        stopRecording();
    }

    // the background service records the microphone into a WAV file.
    @Test
    public void recordingServiceWritesAWavFile() throws Exception {
        DBAdapter.storagePath = new File(app.getFilesDir(), "rec").getAbsolutePath();
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create();
        // Robolectric's AudioRecord reports 22050 bytes, not a whole number of stereo frames as a device does
        ReflectionHelpers.setField(service.get(), "bufferSize", 22048);
        service.startCommand(0, 1);
        // the recording thread writes the microphone's samples to its raw file until the service stops
        File raw = new File(new File(DBAdapter.storagePath, "AudioRecorder"), "record_temp.raw");
        waitFor(() -> raw.length() > 0, 5);
        service.destroy();
        File[] wavs = new File(DBAdapter.storagePath, "AudioRecorder").listFiles((d, n) -> n.endsWith(".wav"));
        assertEquals(1, wavs.length);
        byte[] wav = Files.readAllBytes(wavs[0].toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(wav, 8, 4, "US-ASCII"));
    }

    /** Opens the add-content chooser (drawer item 36), taps its row and waits for the row's form. */
    private void chooserRow(int row, Class<? extends Fragment> form) throws InterruptedException {
        home.onNavigationItemSelected(new RoboMenuItem(36));
        waitFor(() -> screen(home) instanceof TalbevelAddContentActivity, 5);
        tap(screen(home).getView().findViewById(row));
        waitFor(() -> form.isInstance(screen(home)) && screen(home).getView() != null, 5);
    }

    // a note written in the add-content chooser's note form goes, after its course and topic
    // are picked, to the LMS.
    @Test
    public void teacherNoteFromTheChooserIsPublishedToTheChosenTopic() throws Exception {
        homeOfATeacherWithACourse();
        chooserRow(R.id.addNoteRow, TalbevelAddTeacherNotesActivity.class);
        ((EditText) screen(home).getView().findViewById(R.id.editTextDesc1)).setText("Bring leaves tomorrow");
        ((EditText) screen(home).getView().findViewById(R.id.editTextDesc)).setText("Read chapter two");
        assertEquals(home.getString(R.string.txtTeacherNoteAdded), publishInTheCoursesTopic(R.id.btnNext));
        waitFor(() -> !CourseSeed.store().list("notes", "subject", "Bring leaves tomorrow").isEmpty(), 20);
        List<Map<String, Object>> sent = CourseSeed.store().list("notes", "subject", "Bring leaves tomorrow");
        assertEquals(1, sent.size());
        assertEquals("Read chapter two", sent.get(0).get("description"));
        assertEquals("21", sent.get(0).get("topicid"));
    }

    // a link given in the note form's URL part is read (a page kept on the LMS), shown, and
    // after its course and topic are picked sent to the LMS.
    @Test
    public void linkFromTheChooserIsPublishedToTheChosenTopic() throws Exception {
        homeOfATeacherWithACourse();
        Map<String, Object> page = CourseSeed.store().saveFile("2", "leaves.html", "text/html",
                "<html><head><title>Leaves</title></head><body>Veins</body></html>".getBytes("UTF-8"));
        chooserRow(R.id.addNoteRow, TalbevelAddTeacherNotesActivity.class);
        ((android.widget.CheckBox) screen(home).getView().findViewById(R.id.check_url)).setChecked(true);
        ((EditText) screen(home).getView().findViewById(R.id.url_name)).setText("Leaf site");
        ((EditText) screen(home).getView().findViewById(R.id.url_description)).setText("Pictures of leaves");
        ((EditText) screen(home).getView().findViewById(R.id.external_url)).setText(
                ApplicationConstantBase.SERVICE_URL + "/pluginfile.php/" + page.get("id") + "/leaves.html");
        tap(screen(home).getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelAddUrlLinkActivity && screen(home).getView() != null, 10);
        assertEquals(home.getString(R.string.url_success), publishInTheCoursesTopic(R.id.nextBtn));
        List<Map<String, Object>> sent = CourseSeed.store().list("resources", "name", "Leaf site");
        assertEquals(1, sent.size());
    }

    // a teacher's note that the LMS holds and this device did not publish (a link published there) comes in with the
    // notes sync as the teacher's, and the topic's notes list it with its edit and delete
    @Test
    public void syncedTeacherNoteIsListedWithItsEditAndDelete() throws Exception {
        homeOfATeacherWithACourse();
        CourseSeed.store().put("notes", new java.util.HashMap<>(Map.of("courseid", "11", "topicid", "21", "userid", "2",
                "isTeacher", "1", "subject", "Leaf pores", "description", "Read before the lab")));
        IPageNetworkService sync = (IPageNetworkService) SyncManager.getInstance().createService(NotesListSyncService.class);
        sync.setModuleType("notes"); // as the app's sync starts its notes worker
        sync.setOffset(0);
        sync.setTotalRecords(1);
        sync.setDataString("2,11");
        sync.setEntityTime("0");
        sync.setContext(app);
        sync.setInput();
        ((Runnable) sync).run();
        row("participant", "participant_server_id", 2, "first_name", "Tara", "last_name", "Teacher"); // as the sync stores the teacher
        Bundle topic = new Bundle(); // what the topic menu's Notes hands the notes screen
        topic.putString("courseIdString", "11");
        topic.putString("topicId", "21");
        ApplicationUtil.openClass(TalbevelStickNotesFragment.newInstance(TalbevelStickNotesFragment.class.getName(), topic), home);
        waitFor(() -> screen(home) instanceof TalbevelStickNotesFragment && screen(home).getView() != null
                && ((RecyclerView) screen(home).getView().findViewById(R.id.notesList)).getAdapter() != null, 10);
        RecyclerView notes = screen(home).getView().findViewById(R.id.notesList);
        lay(notes);
        View note = StartAndLoginTest.findText(notes, "Read before the lab");
        while (note.findViewById(R.id.edit) == null) note = (View) note.getParent();
        assertEquals(View.VISIBLE, note.findViewById(R.id.edit).getVisibility());
        assertEquals(View.VISIBLE, note.findViewById(R.id.delete).getVisibility());
    }

    // a file attached in the chooser under its title goes, after its course and topic are picked, to the LMS as a
    // resource of that topic named by the title.
    @Test
    public void fileFromTheChooserIsPublishedToTheChosenTopic() throws Exception {
        attachWorksheet();
        assertEquals(home.getString(R.string.txtFileAdded), publishInTheCoursesTopic(R.id.btnNext));
        waitFor(() -> !CourseSeed.store().list("resources", "name", "Worksheet").isEmpty(), 20);
        List<Map<String, Object>> sent = CourseSeed.store().list("resources", "name", "Worksheet");
        assertEquals(1, sent.size());
        assertEquals("21", sent.get(0).get("topicid"));
    }

    // the player opens the given video and shows its title.
    @Test
    public void videoPlayerShowsTheVideosTitle() throws Exception {
        File video = new File(app.getFilesDir(), "lesson.mp4");
        Files.write(video.toPath(), new byte[16]);
        TalbevelAudioVideoSampleSource sample = new TalbevelAudioVideoSampleSource();
        sample.setTitle("Lesson one");
        sample.setVideoUrl(video.toURI().toString());
        sample.setVideoId("1");
        Bundle extra = new Bundle();
        extra.putSerializable("SAMPLE_SOURCE", sample);
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("SAMPLE", extra);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("Lesson one", ((TextView) player.findViewById(R.id.debug_text_view)).getText().toString());
    }

    // the player asks for storage access to a local video; left (the Home key) before the answer, and again after a
    // denial, it stops without a player and does not crash
    @Test
    public void playerLeftWhileItAsksForStorageAccessStops() throws Exception {
        Intent intent = lessonIntent("1");
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player.pause().stop().start().resume();
        player.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        player.pause().stop().destroy();
        assertTrue(player.get().isFinishing());
    }

    // a video handed to the open player (paused, handed the new intent, resumed, as on a device) plays on a new player,
    // not on the one released for it.
    @Test
    public void openPlayerPlaysTheVideoOfANewIntent() throws Exception {
        Intent intent = lessonIntent("1");
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player.pause().newIntent(intent).resume();
        DemoPlayer played = ReflectionHelpers.getField(player.get(), "player");
        waitFor(() -> played.getPlaybackState() == DemoPlayer.STATE_READY, 5); // the player prepares on its own thread
        assertEquals(DemoPlayer.STATE_READY, played.getPlaybackState());
    }

    // a note of the video, opened at its place in the player and deleted in its dialog, is gone from the notes.
    @Test
    public void videoNoteIsDeletedInThePlayer() throws Exception {
        row("notes", "id", 901, "description", "Look at the nucleus", "note_type", "video", "vedio_id", "7", "note_video_time", 3000);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, lessonIntent("7")).setup().get();
        player.onNotes(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.note_delete_video).performClick();
        waitFor(() -> StartAndLoginTest.rows("SELECT id FROM notes WHERE id = 901").isEmpty(), 10);
        assertTrue(StartAndLoginTest.rows("SELECT id FROM notes WHERE id = 901").isEmpty());
    }

    /** The player's intent for a short local video of the given id, its storage permission granted. */
    private Intent lessonIntent(String videoId) throws Exception {
        File video = new File(app.getFilesDir(), "lesson.mp4");
        Files.write(video.toPath(), new byte[16]);
        TalbevelAudioVideoSampleSource sample = new TalbevelAudioVideoSampleSource();
        sample.setVideoUrl(video.toURI().toString());
        sample.setVideoId(videoId);
        Bundle extra = new Bundle();
        extra.putSerializable("SAMPLE_SOURCE", sample);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return new Intent(app, VideoPlayerActivity.class).putExtra("SAMPLE", extra);
    }

    // after the session, the seed's submitted video (Sid Three's plant-cell.mp4, assignment 631), tapped on the grading
    // screen that the submitted list's row opens, is fetched from the LMS and opens in the app's player.
    @Test
    public void submittedVideoFromTheLmsOpensInThePlayer() throws Exception {
        home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        Bundle b = new Bundle(); // what the submitted list's row hands the grading screen
        b.putString("assignmentId", "631");
        b.putString("submitId", "644");
        b.putString("submitById", "5");
        TalbevelSubmitAssignmentDetailActivity grading = (TalbevelSubmitAssignmentDetailActivity) StartAndLoginTest.open(home,
                TalbevelSubmitAssignmentDetailActivity.newInstance(TalbevelSubmitAssignmentDetailActivity.class.getName(), b));
        waitFor(() -> grading.filesLayout.getChildCount() == 1, 10);
        // the file provider keeps the folders it resolved first in this JVM (an earlier test's data folder)
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        tap(grading.filesLayout.getChildAt(0));
        assertEquals(VideoPlayerActivity.class.getName(), StartAndLoginTest.nextStarted(home, 20).getComponent().getClassName());
    }

    /** Home of the LMS teacher, whose course 11 has topic 21; the microphone hears 8000 samples of silence a recording. */
    private void homeOfATeacherWithACourse() throws Exception {
        BackgroundSupport.seedLogin(app, LmsSupport.startAndPoint(app));
        home = startHome(app);
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Introduction to Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        row("topic", "topic_id", 21, "topic_server_id", 21, "course_server_id", 11, "topic_name", "The Cell", "visible", "1",
                "sequence", 1, "starttime", 1700000000, "endtime", 4102444800L);
        row("topic_user", "topic_server_id", 21, "user_id", "2", "topic_completion", 0);
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> microphones = new ConcurrentHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> microphones.computeIfAbsent(record, r -> new ShadowAudioRecord.AudioRecordSource() {
            private int reads;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return reads++ < 100 ? size : 0;
            }
        }));
    }

    /** From a form: its button (the end screen's finish), the course, its topic ticked, publish; returns what the result dialog says. */
    private String publishInTheCoursesTopic(int button) throws Exception {
        checkTheCoursesTopic(button);
        tap(screen(home).getView().findViewById(R.id.imageBtnPublish));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 30);
        return dialogText();
    }

    /** The button tapped, the course list's first course picked and, in its topic list, the first topic checked. */
    private void checkTheCoursesTopic(int button) throws Exception {
        tap(screen(home).getView().findViewById(button));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 5);
        RecyclerView courses = screen(home).getView().findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        lay(courses);
        tap(tappable(courses.getChildAt(0), 0)); // the adapter gives the row its position as id
        waitFor(() -> screen(home) instanceof TalbevelTopicListActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTopicListActivity);
        RecyclerView topics = screen(home).getView().findViewById(R.id.recyclerView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0, 10);
        lay(topics);
        topics.getChildAt(0).findViewById(R.id.checkboxTopic).performClick();
    }

    /** A teacher with a course; the chooser's file row, "Worksheet" typed as title and a text file picked and copied. */
    private void attachWorksheet() throws Exception {
        homeOfATeacherWithACourse();
        chooserRow(R.id.attachFileRow, TalbevelAttachFileActivity.class);
        ((EditText) screen(home).getView().findViewById(R.id.editTextTitle)).setText("Worksheet");
        tap(screen(home).getView().findViewById(R.id.greenBtnBrowse));
        File picked = new File(app.getFilesDir(), "worksheet.txt");
        Files.write(picked.toPath(), "Label the cell".getBytes("UTF-8"));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> !ApplicationConstant.FILE_CHOOSER, 10); // the copy has ended
    }

    /** Drawer "add content", its whiteboard row, title and description typed: the recording set-up. */
    /** Drawer 36's video row, described as "Plant cells": the video take screen, once it has its view. */
    private void openVideoTake() throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(36));
        waitFor(() -> screen(home) instanceof TalbevelAddContentActivity, 5);
        tap(screen(home).getView().findViewById(R.id.addVideoRow));
        waitFor(() -> screen(home) instanceof TalbevelAddVideoDescriptionActivity, 5);
        ((EditText) screen(home).getView().findViewById(R.id.editTextTitle)).setText("Plant cells");
        ((EditText) screen(home).getView().findViewById(R.id.editTextDesc)).setText("A short tour");
        tap(screen(home).getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof TalbevelCreateVideoActivity && screen(home).getView() != null, 5);
    }

    private void describeVideo(String title, String description) throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(30));
        waitFor(() -> screen(home) instanceof TalbevelAddContentActivity, 5);
        tap(screen(home).getView().findViewById(R.id.addContentRow));
        waitFor(() -> screen(home) instanceof TalbevelWhiteBoardCreateVideoActivity, 5);
        ((EditText) screen(home).getView().findViewById(R.id.editTextTitle)).setText(title);
        ((EditText) screen(home).getView().findViewById(R.id.editTextDesc)).setText(description);
        tap(screen(home).getView().findViewById(R.id.btnNext));
        waitFor(() -> screen(home) instanceof CreateVideoFragment && screen(home).getView() != null, 5);
    }

    /** Opens the recording set-up screen the way the add-content and forum screens do. */
    private void openSetUp(Bundle bundle) throws Exception {
        home = startHome(app);
        ApplicationUtil.openClassNotAdded(WhiteBoardMainFragment.newInstance(WhiteBoardMainFragment.class.getName(), bundle),
                "TalbevelWhiteBoardMainAcitivity", bundle);
        waitFor(() -> screen(home) instanceof CreateVideoFragment && screen(home).getView() != null, 5);
    }

    /** From the set-up screen: record, count down, and wait for the board. */
    private void drawOnTheBoard() throws Exception {
        tap(screen(home).getView().findViewById(R.id.startRecordingButton));
        waitFor(() -> screen(home) instanceof WhiteBoardCountDownFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof WhiteBoardCountDownFragment);
        // The count-down runs on a java.util.Timer, in real time (about 4 s). The board's clock label re-posts itself
        // with no delay (tickInterval 0), which a device interleaves with other messages but Robolectric's idleFor
        // never gets past: run the main looper one task at a time, then let the label tick once a second.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !(screen(home) instanceof WhiteboardDrawingFragment && screen(home).getView() != null); Thread.sleep(20)) {
            if (!Duration.ZERO.equals(looper.getNextScheduledTaskTime())) looper.runOneTask();
        }
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof WhiteboardDrawingFragment);
        ReflectionHelpers.setField(screen(home), "tickInterval", 1000L);
    }

    private void stopRecording() throws Exception {
        tap(screen(home).getView().findViewById(R.id.btnStopRecord));
        waitFor(() -> screen(home) instanceof WhiteBoardEndRecordingFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof WhiteBoardEndRecordingFragment);
    }

    // the ESP build (BUILD_CONFIG 1) always sends the share's blockid; a file published to a topic, so with no
    // block, still reaches the LMS as a resource of that topic.
    @Test
    public void fileFromTheChooserReachesTheLmsInTheEspBuild() throws Exception {
        attachWorksheet();
        checkTheCoursesTopic(R.id.btnNext);
        ApplicationConstantBase.BUILD_CONFIG = 1; // the share is built when publish is tapped
        try {
            tap(screen(home).getView().findViewById(R.id.imageBtnPublish));
            waitFor(() -> !CourseSeed.store().list("resources", "name", "Worksheet").isEmpty(), 20);
        } finally {
            ApplicationConstantBase.BUILD_CONFIG = 0;
        }
        List<Map<String, Object>> sent = CourseSeed.store().list("resources", "name", "Worksheet");
        assertEquals(1, sent.size());
        assertEquals("21", sent.get(0).get("topicid"));
    }
}
