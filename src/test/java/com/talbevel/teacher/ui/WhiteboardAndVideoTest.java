package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer.framework.TalbevelAudioVideoSampleSource;
import com.talbevel.app.background.RecordingService;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.VideoPlayerActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.whiteboard.CreateVideoFragment;
import com.talbevel.teacher.whiteboard.ImagePreviewFragment;
import com.talbevel.teacher.whiteboard.TalbevelWhiteBoardCreateVideoActivity;
import com.talbevel.teacher.whiteboard.WhiteBoardCountDownFragment;
import com.talbevel.teacher.whiteboard.WhiteBoardEndRecordingFragment;
import com.talbevel.teacher.whiteboard.WhiteBoardMainFragment;
import com.talbevel.teacher.whiteboard.WhiteboardDrawingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 110-117 (whiteboard, recording) and 155 (video player) of shared/JOBS.md. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardAndVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AddContentUploadDTO.getInstance().reset();
    }

    // 110-113: title and description, recording set-up, count-down, the board.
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

    // 114: stop opens the end screen; restart goes back to the set-up; finish goes on to choose the course.
    @Test
    public void endOfRecordingRestartsOrGoesOnToTheCourseList() throws Exception {
        openSetUp(new Bundle());
        drawOnTheBoard();
        stopRecording();
        tap(screen(home).getView().findViewById(R.id.btnRestartRecord));
        waitFor(() -> screen(home) instanceof CreateVideoFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof CreateVideoFragment);

        drawOnTheBoard();
        stopRecording();
        tap(screen(home).getView().findViewById(R.id.btnFinish));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelCourseListActivity);
    }

    // 116: the forum's whiteboard link opens the set-up; a camera failure's "go back" returns to it.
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

    // 115: the board's image button offers the gallery; the picked image opens in the preview, and "done" puts it on the board.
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

    // 117: the background service records the microphone into a WAV file.
    @Test
    public void recordingServiceWritesAWavFile() throws Exception {
        DBAdapter.storagePath = new File(app.getFilesDir(), "rec").getAbsolutePath();
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create();
        // Robolectric's AudioRecord reports 22050 bytes, not a whole number of stereo frames as a device does
        ReflectionHelpers.setField(service.get(), "bufferSize", 22048);
        service.startCommand(0, 1);
        Thread.sleep(300);
        service.destroy();
        File[] wavs = new File(DBAdapter.storagePath, "AudioRecorder").listFiles((d, n) -> n.endsWith(".wav"));
        assertEquals(1, wavs.length);
        byte[] wav = Files.readAllBytes(wavs[0].toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(wav, 8, 4, "US-ASCII"));
    }

    // 155: the player opens the given video and shows its title.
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

    /** Taps like a user: the app's buttons ignore a second tap within a second (ApplicationConstant.CLICK_TIME). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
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
}
