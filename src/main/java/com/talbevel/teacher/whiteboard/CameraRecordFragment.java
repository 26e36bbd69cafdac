package com.talbevel.teacher.whiteboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peltenia.touchgllib.TouchGlobals;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.CameraRecordUtil;
import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.whiteboard.view.SlidePanelGestureListener;

import java.io.File;
import java.io.IOException;

/**
 * Class to perform whiteboard camera recording
 */

public class CameraRecordFragment extends TalbevelModuleSearchImplActivity {
    /**
     * Class variables
     **/

    boolean recording = false;
    private MediaRecorder mediaRecorder;
    protected static String outputPath = "";
    private CameraPreview cameraConfigurator;

    protected Context context;
    protected Camera camera;
    protected int cameraId;
    protected boolean released = false;
    private Dialog errorDialog = null;
    protected SlidePanelGestureListener whiteboardSurface;
    protected boolean canRecord = true;
    protected boolean paused = false;
    protected String cameraFacing = "";
    Bundle parameters;

    /**
     * Get the ID of the rear facing camera, or -1 if there is none
     */
    private int getBackCameraId() {
        int camId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camId = i;
                break;
            }
        }
        return camId;
    }

    /**
     * Get the ID of the front facing camera, or -1 if there is none
     */
    private int getFrontCameraId() {
        int camId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camId = i;
                break;
            }
        }
        return camId;
    }

    /**
     * initialise the media recorder
     */
    private boolean prepareMediaRecorder() {
        if (camera == null) {
            return false;
        }
        mediaRecorder = new MediaRecorder();
        if (camera != null && mediaRecorder != null) {
            // The camera must be unlocked before setCamera so MediaRecorder can use it.
            // releaseMediaRecorder locks it again afterwards.
            camera.unlock();

            mediaRecorder.setCamera(camera);

            // Both sources must be set before setProfile, which applies the output format and
            // encoders from the profile.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));

            mediaRecorder.setOutputFile(outputPath);
            mediaRecorder.setMaxDuration(600000); // Set max duration 10 minutes.
            int width = context.getResources().getDimensionPixelSize(R.dimen.camerasurface_width);

            // Odd sizes are rounded up to even because video encoders typically need even
            // dimensions, e.g. 301 becomes 302.
            if (width % 2 != 0) {
                width += 1;
            }
            int height = context.getResources().getDimensionPixelSize(R.dimen.camerasurface_height);
            if (height % 2 != 0) {
                height += 1;
            }
            mediaRecorder.setVideoSize(width, height);

            try {
                if (cameraFacing != null && cameraFacing.equalsIgnoreCase("front")) {
                    // The 180 degree hint is applied only for the front camera, and only when the
                    // device dpi is above 180.
                    if(ApplicationUtilsTeacher.getDeviceDpi(context) > 180){
                        mediaRecorder.setOrientationHint(180);
                    }
                }
                // prepare must come after every setter above. Setters called after it would hit an
                // illegal state.
                mediaRecorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                releaseMediaRecorder();
                canRecord = false;
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                releaseMediaRecorder();
                canRecord = false;
                return false;
            }
        }
        return true;
    }

    /**
     * release the media recorder instance
     */
    protected void releaseMediaRecorder() {
        // Release runs on a worker thread. The camera is relocked only when a recorder existed,
        // returning control of it to this app.
        final MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;
        new Thread() {
            @Override
            public void run() {
                releaseAndLock(recorder);
            }
        }.start();
    }

    /** Releases the recorder, when there is one, and relocks the camera; an error is only logged. */
    private void releaseAndLock(MediaRecorder recorder) {
        try {
            if (recorder != null) {
                recorder.release();
                if (camera != null) {
                    camera.lock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * close the camera instance
     */
    private void releaseCamera() {
        // Does nothing when no camera is held, so repeated calls are harmless.
        if (camera != null) {
            camera.release(); // release the camera for other applications
            camera = null;
        }
    }

    /**
     * check whether the device features a camera that is accessible for the app
     */
    private boolean hasCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }
        return false;
    }

    /**
     * turn all device sounds on and off (used on starting or stopping a recording to
     * prevent it from recording the system beeps)
     */
    private void muteSystemSounds(boolean mute) {
        // Each call with true should be paired with a call with false, or the six streams below
        // stay muted after recording.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int[] unMuteStreams = {
                AudioManager.STREAM_ALARM,
                AudioManager.STREAM_DTMF,
                AudioManager.STREAM_MUSIC,
                AudioManager.STREAM_RING,
                AudioManager.STREAM_SYSTEM,
                AudioManager.STREAM_VOICE_CALL
        };
        for (int stream : unMuteStreams) {
            audioManager.setStreamMute(stream, mute);
        }
    }

    /**
     * run the stop function on the video media recorder on another thread
     */
    private void stopRecorderInBackground() {
        // stop runs off the UI thread, followed by release on the same thread. A RuntimeException,
        // such as stopping a recorder that never started, is only printed.
        if (mediaRecorder != null) {
            final MediaRecorder recorder = mediaRecorder;
            mediaRecorder = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        recorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    releaseAndLock(recorder);
                }
            }).start();
        }
    }

    /**
     * open and return the camera instance
     */
    public Camera openCamera() {
        // Opens a camera only when none is held. Otherwise the current instance is returned
        // unchanged. Any cameraFacing other than "front" or "back", including the empty default,
        // opens nothing and returns null.
        Camera c = null;
        try {
            if (camera == null) {
                if (cameraFacing != null && cameraFacing.equalsIgnoreCase("front")) {
                    if (getFrontCameraId() < 0) {
                        Toast.makeText(getActivity(), "No front facing camera found.", Toast.LENGTH_LONG).show();
                        // Falls back to the rear camera. If there is none, the id is -1, open
                        // throws, and the catch below leaves camera null.
                        c = Camera.open(getBackCameraId()); // attempt to get a Camera instance
                        camera = c;
                        if (camera != null) { // configure the preview
                            cameraConfigurator.startPreview(c);
                        }
                    } else {
                        cameraId = getFrontCameraId();
                        if (cameraId >= 0) {
                            c = Camera.open(cameraId); // attempt to get a Camera instance
                            camera = c;
                            if (camera != null) { // configure the preview

                                cameraConfigurator.startPreview(c);
                            }
                            // Display orientation is set only on this front-camera path, not on
                            // the fallback or rear paths.
                            CameraRecordUtil.setCameraDisplayOrientation((Activity) this.context, cameraId, camera);
                        }
                    }
                } else if (cameraFacing != null && cameraFacing.equalsIgnoreCase("back")) {
                    cameraId = getBackCameraId();
                    if (cameraId >= 0) {
                        c = Camera.open(cameraId); // attempt to get a Camera instance
                        camera = c;
                        if (camera != null) { // configure the preview

                            cameraConfigurator.startPreview(c);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // All open failures end here, and the method then returns whatever camera holds,
            // possibly null.
            e.printStackTrace(); // Camera is not available (in use or does not exist)
        }

        return camera; // return null if the camera is unavailable for this app
    }

    /**
     * attempt to initialise the camera instance
     */
    public void initCamera() {
        // A missing camera feature only shows a warning. Opening is still attempted.
        if (!hasCamera(context)) {
            Toast.makeText(context, "Sorry, your phone does not have a camera!", Toast.LENGTH_LONG).show();
        }

        camera = openCamera();

        if (camera == null) {
            // With canRecord false, toggleRecording ignores every later press.
            canRecord = false;
            showCameraErrorDialog(); // if the camera screen was accessed but no camera instance could
            // be opened, present the user with an error dialog explaining it
        }
        System.gc();
    }

    /**
     * create and display a dialog explaining why the media recorder could not be initialised
     */
    public void showCameraErrorDialog() {
        TalbevelCameraRecordingDTO dto = TalbevelCameraRecordingDTO.getInstance();
        // The shared DTO is marked camera-unavailable before the dialog appears, so other screens
        // see it even if the user continues.
        dto.setCameraSurfaceHeight(CameraRecordUtil.convertDpToPx(context.getResources().getDimensionPixelSize(R.dimen.camerasurface_height),context));

        dto.setCameraAvailable(false);

        AlertDialog.Builder builder = ApplicationUtil
                .showAlertDialogWithButtons(context,
                        "",
                        getString(R.string.txtErrorCamera));
        builder.setPositiveButton(getString(R.string.txtGoBack), new DialogInterface.OnClickListener() {  // go back button pressed
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Going back clears shared recording state and relaunches the whiteboard.
                        // Continuing only closes the dialog.
                        returnToWhiteboard();
                    }
                });
        builder.setNegativeButton(getString(R.string.txtContinue), new DialogInterface.OnClickListener() {  // continue button pressed
                    @Override
                    public void onClick(DialogInterface dialog, int id) { // dismiss the dialog
                        errorDialog.dismiss();
                    }
                });
        errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * if the current activity instance has ended, exit to the whiteboard instance
     */
    public void returnToWhiteboard() {
        // Shared singletons are reset before navigation so the whiteboard starts without this
        // session's audio or source data.
        TalbevelCameraRecordingDTO.getInstance().reset();
        TouchGlobals.getAudioControl().clear();
        TouchGlobals.getSessionSource().clear();

        Intent intent = new Intent(getActivity(), WhiteBoardMainFragment.class);
        // CLEAR_TOP closes the activities above an existing whiteboard instance instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * The name uses epoch seconds, e.g. 1700000000 gives "whiteboardvideo1700000000", so two calls
     * in the same second share a name. mkdir creates only the last directory level.
     */
    public void createFolderPath() {

        String filename = "whiteboardvideo" + System.currentTimeMillis() / 1000;
        File dir = new File(shared.config.flags.FeatureFlags.storageDirectory);
        if (!dir.exists()) {
            dir.mkdir();
        } else {
            Log.d("output", "file already created");
        }
        File file = new File(dir, filename);
        File videoFile = new File(dir, filename + ".mp4");
        if (videoFile.exists())
            videoFile.delete();
        // The recorder writes to this full path. The DTO list below receives only the bare file
        // name, which is resolved against the folder later.
        outputPath = file.getAbsolutePath() + ".mp4";
        TalbevelCameraRecordingDTO dto = TalbevelCameraRecordingDTO.getInstance();
        // When the DTO has no list, this clip is not tracked for merging.
        if (dto.getRecordedFiles() != null) {
            dto.getRecordedFiles().add(file.getName() + ".mp4");
        }
        AddContentUploadDTO dto2 = AddContentUploadDTO.getInstance();
        if (!ApplicationUtilsTeacher.isNull(dto2)) {
            dto2.setDeviceWidthResolution(ApplicationUtil.getDeviceWidthResolution(context));
            dto2.setDeviceHeightResolution(ApplicationUtil.getDeviceHeightResolution(context));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement GetSelected, or this cast throws ClassCastException.
        TalbevelDirectionHelpImplActivity.GetSelected selectionCallback = (TalbevelDirectionHelpImplActivity.GetSelected)context;
        try {
            ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
            ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("fragmentname");
            parameters = getArguments().getBundle("parameters");
        }
        // Every creation chooses a fresh output path for the next clip.
        createFolderPath();
    }



    @Override
    public void onPause() {
        super.onPause();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The camera is freed on every pause. onResume does not reopen it, so initCamera must run
        // again before recording.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }



    /**
     * toggle the media recorder on or off
     */

    public void toggleRecording() {
        // When recording, this stops and releases the recorder. Otherwise it prepares a new one
        // and starts it. Nothing happens once canRecord is false.
        System.gc();
        if (canRecord) { // if the recorder was initialised successfully

            if (recording) { // if the recorder was already recording
                muteSystemSounds(true); // turn off all device sounds
                stopRecorderInBackground(); // try to stop the recorder
                muteSystemSounds(false); // turn on all device sounds

                releaseMediaRecorder(); // release the recorder
                recording = false;

                return;
            }
            // if it wasn't recording when we toggled the button..
            if (!prepareMediaRecorder()) { // initialise the recorder...
                showCameraErrorDialog(); // on error: show error dialog..
                Toast.makeText(getActivity(), "Fail in prepareMediaRecorder()!\n - Ended -", Toast.LENGTH_LONG).show();
                return;
            }
            // Set before the start is posted, so a failed start can clear it again.
            recording = true;
            // start the recording on the UI thread...
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                muteSystemSounds(true);
                                if (mediaRecorder != null) {
                                    mediaRecorder.start();
                                }
                                muteSystemSounds(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                recording = false;
                                releaseMediaRecorder();
                            }
                        }
                    });
        }
    }

}
