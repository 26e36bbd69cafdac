/*
 * Records a video from the device camera into one fixed file, then either uploads it or hands its
 * path back to the screen that opened this one. onCreate reads the arguments written by
 * newInstance. onCreateView reads the parameters bundle, binds the views, picks a camera id from
 * the camera count, opens that camera into a MyCameraSurfaceView preview and sets VIDEO_PATH_NAME.
 * The record button toggles recording(): starting prepares a MediaRecorder on the unlocked camera
 * and runs the on-screen timer, and stopping resets the controls and stops the recorder on a
 * background thread. Publishing fills shared DTO instances and starts ContentUploader, whose
 * UploadCallback results reach the UI through two Handlers. onPause stops and releases the
 * recorder and camera, and onResume reopens the camera after 200 ms when the pause flag is set.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.CameraRecordUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.upload.ContentUploader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen To Record Video And publish it
 */
public class TalbevelCreateVideoActivity extends TalbevelModuleSearchImplActivity implements UploadCallback {
    /**
     * Appended to the base file name in createFolderPath to form VIDEO_PATH_NAME, and again to the
     * name added to the recording DTO's file list.
     */
    private final String FILE_EXTENSION = ".mp4";
    /**
     * Static, so every instance shares it. It is empty until createFolderPath runs, and is then
     * read by prepareMediaRecorder as the output file, by setVideoDTO and by the publish click.
     */
    protected static String VIDEO_PATH_NAME = "";
    protected int cameraId;
    /**
     * Only copied into the recording DTO by setVideoDTO; nothing in this class changes it.
     */
    protected boolean isCameraOrRecordingOpen = true;
    /**
     * True from a successful start in recording() until recording() or stopRecording() stops the
     * take; it selects which branch recording() runs.
     */
    boolean recording = false;
    private Context context;
    private String previousFragment;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private AddContentUploadDTO uploadVideoDTO, wbDto;
    private AlertDialog alertDialog;
    public ImageView recordButton;
    private CustomAlphaAnimatedImageViewLayout changeButton;
    private CustomAnimatedLinearLayout recodingTimeLayout, publishCancel, surfaceViewCamera;
    private CustomAlphaAnimatedTextView videoTimerText, publishText, cancelRecordText;
    private MediaRecorder mediaRecorder;
    private Dialog dialogError = null;
    private View view;
    private String fromActivity;
    private String courseName;
    private String courseId;
    protected String cameraFacing = "back";
    /**
     * Index passed to Camera.open. initDataLocal sets 0 when the device reports one camera and 1
     * otherwise, and switchCamera toggles it between 0 and 1, with cameraFacing kept in step
     * ("back" for 0, "front" for 1).
     */
    private int camId = 1;
    SurfaceHolder surfaceHolder;
    /**
     * Created in initDataLocal on the thread that runs onCreateView, so onUploadFailed's message
     * is handled on that thread.
     */
    private Handler reSubmitFileHandler;

    /**
     * Timer state for updateTimer: starttime is the uptime at start, and the other fields are
     * derived from it on each tick; resetTimer zeroes them all.
     */
    long starttime = 0;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedtime = 0L;
    int timerStep = 1;
    int secs = 0;
    int mins = 0;
    int milliseconds = 0;
    /**
     * Built when the instance is constructed; it carries the self-reposting updateTimer runnable.
     */
    Handler handler = new Handler();

    private String blockId;
    private String topicId;
    /**
     * Also created in initDataLocal; onUploadComplete sends it the server response so the result
     * dialog is shown on this handler's thread.
     */
    private Handler alertDialogHandler;
    private TalbevelProgressDialog pd;
    /**
     * Static, so one Camera reference is shared across instances. releaseCamera and
     * shutDownSurfaceView release it and set it to null, and getCameraInstance, openCameraOnResume
     * and switchCamera reassign it.
     */
    private static Camera myCamera;
    private MyCameraSurfaceView myCameraSurfaceView;
    private boolean isCameraOpen = true;
    private boolean cameraFront;
    /**
     * Whether changeButton is shown again after a take ends; initDataLocal sets it false when only
     * one camera exists.
     */
    private boolean showSwitchButton = false;
    /**
     * Set by onPause and onFragmentKeyDown. onResume reopens the camera only when it is set, then
     * clears it, so the first resume after creation does not open a second camera.
     */
    private boolean HOME_PRESSED = false;
    Bundle bundle;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    String identityForFragment;

    /**
     * Opens camId and applies the display orientation. Any exception, such as a busy or absent
     * camera, is logged and null is returned, which setUpCamera reports with a toast.
     */
    private Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(camId);
            CameraRecordUtil.setCameraDisplayOrientation((Activity) context, camId, c);

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);

        }
        return c;
    }

    /**
     * To Take cares of all the local data used in ActivityScreen
     */
    @SuppressLint("NewApi")
    private void initDataLocal() {

        topHeaderText.setText("" + getString(R.string.textVideoAdd));
        // With a single camera the switch button is hidden and id 0 is used. Otherwise id 1 opens
        // first and switching is offered. This runs before setUpCamera, which opens whatever camId
        // holds.
        if (CameraRecordUtil.getNoOfCamera() == 1) {
            showSwitchButton = false;
            changeButton.setVisibility(View.GONE);
            camId = 0;
        } else {
            showSwitchButton = true;
            cameraFacing = "front";
            camId = 1;
        }
        // Runs when onUploadFailed posts. It cancels pd and asks whether to retry: yes re-runs
        // publishVideo if a connection exists, and no pops the back stack up to and including the
        // "TalbevelTopicContentFragment" entry (flag 1 is the inclusive pop).
        reSubmitFileHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (pd != null) {
                    pd.cancel();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED_ERORR));
                builder.setMessage(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.msgRetry));
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            publishVideo();
                        } else {
                            ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                        ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", 1);
                    }
                });
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
                return false;
            }
        });

        // Reads the response stored under "msg" by onUploadComplete. The alert is shown only when
        // wbDto is non-null, which publishVideo's upload branch guarantees before uploading.
        alertDialogHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                pd.cancel();
                String status = msg.getData().getString("msg");
                if (wbDto != null) {
                    showUploadAlert(status);
                }
                return false;
            }
        });
    }

    /**
     * Fills the instance returned by AddContentUploadDTO.getInstance() for an attached-video
     * upload: service URL, access token, content type, the single topicId wrapped in a list, block
     * and course ids. The timestamp and device token come from the same unixTime value, so the two
     * stay consistent.
     */
    private AddContentUploadDTO initilizeData() {
        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        addContentUploadDTO.setServiceUrl(ApplicationConstantBase.SERVICE_URL);
        addContentUploadDTO.setAccessToken(ApplicationUtil.accessToken);
        addContentUploadDTO.setContentType(ApplicationConstantTeacher.ADD_CONTENT_ATTACHVIDEO);

        ArrayList<String> topicIds = new ArrayList<>();
        topicIds.add(topicId);
        addContentUploadDTO.setTopicIds(topicIds);
        addContentUploadDTO.setBlockId(blockId);
        addContentUploadDTO.setCourseId(courseId);

        long unixTime = ApplicationUtil.getCurrentUnixTime();
        String authToken = ApplicationUtil.getDeviceLocalToken(unixTime, context);
        addContentUploadDTO.setTimestamp("" + unixTime);
        addContentUploadDTO.setDeviceToken(authToken);

        return addContentUploadDTO;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The cast requires the host context to implement GetSelected; any other host throws
     * ClassCastException here. The shared navigation drawer is enabled and unlocked while this
     * screen is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Reopens the preview 200 ms after a configuration change through resumeCameraInThread.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resumeCameraInThread();
    }

    /**
     * Reads the keys written by newInstance: "fragmentname" and the nested "parameters" bundle,
     * which onCreateView later unpacks. Portrait is locked here and again in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * The view setup order matters: initDataLocal picks camId before setUpCamera opens it, and
     * setUpCamera calls createFolderPath so VIDEO_PATH_NAME is set before any take. Missing bundle
     * keys leave the matching fields null. A null fromActivity (from "fromScreen") later sends
     * publishVideo down its navigation branch instead of uploading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.talbevel_add_video_activity, container, false);

        if (bundle != null) {
            previousFragment = bundle.containsKey(context.getResources().getString(R.string.previous_fragment)) ? bundle.getString(context.getResources().getString(R.string.previous_fragment)) : null;
            fromActivity = bundle.getString("fromScreen");
            courseName = bundle.getString("courseName");
            courseId = bundle.getString("courseId");
            topicId = bundle.getString("topicId");
            blockId = bundle.getString("blockId");
        }

        surfaceViewCamera = (CustomAnimatedLinearLayout) view.findViewById(R.id.mainCameraContainer);
        recordButton = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.recordButton);
        videoTimerText = (CustomAlphaAnimatedTextView) view.findViewById(R.id.videoTimer);
        recodingTimeLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.recordingTimerLayout);
        publishCancel = (CustomAnimatedLinearLayout) view.findViewById(R.id.publishCancel);
        cancelRecordText = (CustomAlphaAnimatedTextView) view.findViewById(R.id.cancelRecordText);
        publishText = (CustomAlphaAnimatedTextView) view.findViewById(R.id.publishText);
        changeButton = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.changeButton);

        // The search button and header text belong to the shared toolbar, not to this layout. The
        // search button is hidden and the header is retitled in initDataLocal.
        CustomAnimatedImageButton btnSearch = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        btnSearch.setVisibility(View.GONE);
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        initDataLocal();
        setUpCamera();
        setListenerLocal();
        sendAnalyticsData("TalbevelCreateVideoActivity");

        return view;
    }

    /**
     * The release runs on a background thread, so onDestroy returns before the camera is freed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCameraRecorder();
    }

    /**
     * Sets the flag so onResume reopens the camera, and ends any running take before the key is
     * handled further.
     */
    @Override
    public boolean onFragmentKeyDown() {

        HOME_PRESSED = true;
        stopRecording();
        return super.onFragmentKeyDown();
    }

    /**
     * Stops a running take first so its file is finalised, then releases recorder and camera
     * asynchronously. The orientation lock is lifted while paused and restored in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        HOME_PRESSED = true;
        stopRecording();
        releaseCameraRecorder();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSelected.getSelectedFragmentName(58, false);
        if (HOME_PRESSED) {
            HOME_PRESSED = false;
            resumeCameraInThread();
        }
        sendAnalyticEventDataFireBase("Create Video", previousFragment, "course", "Video created", "view_screen");
    }

    /**
     * The calls follow MediaRecorder's required order. The camera is unlocked before setCamera,
     * both sources are set before setProfile (which also sets format and encoders), the output
     * file comes after the profile, and prepare is last. The maximum of 600000 ms is 10 minutes.
     * When it is reached, onInfo calls recording(), which stops the take because recording is then
     * true. On any prepare failure, releaseMediaRecorder relocks the camera and false is returned.
     */
    private boolean prepareMediaRecorder() {
        mediaRecorder = new MediaRecorder();

        myCamera.unlock();
        mediaRecorder.setCamera(myCamera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        mediaRecorder.setOutputFile(VIDEO_PATH_NAME);

        mediaRecorder.setMaxDuration(600000);
        // Below KitKat the two-argument mapping, which depends on the camera id, is used; from
        // KitKat on, the rotation-only mapping is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mediaRecorder.setOrientationHint(getCorrectCameraOrientation(camId, myCamera));
        } else {
            mediaRecorder.setOrientationHint(getCorrectCameraOrientation());
        }
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    recording();
                }
            }
        });
        try {
            mediaRecorder.prepare();

            mediaRecorder.setPreviewDisplay(myCameraSurfaceView.getHolder().getSurface());
            return true;
        } catch (IllegalStateException e) {

            releaseMediaRecorder();
            ApplicationUtil.loggerInfo(e);
            return false;
        } catch (IOException e) {

            releaseMediaRecorder();
            ApplicationUtil.loggerInfo(e);
            return false;
        }
    }

    /**
     * Builds the instance with the argument keys that onCreate reads back.
     */
    public static TalbevelCreateVideoActivity newInstance(String message, Bundle parameters) {
        TalbevelCreateVideoActivity createVideoActivity = new TalbevelCreateVideoActivity();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", message);
        bundle.putBundle("parameters", parameters);
        createVideoActivity.setArguments(bundle);
        return createVideoActivity;
    }

    /**
     * setVideoDTO runs first so the recording DTO holds the current path in both branches. With
     * fromActivity set, an upload starts only when the shared DTO has a previous screen; this
     * object is passed as the UploadCallback. Without fromActivity, the user is sent on: to the
     * topic list when the previous screen equals TalbevelTopicContentActivity's class name,
     * otherwise to the course list with IS_REFRENCE_LINK_ACTIVE set.
     */
    private void publishVideo() {
        setVideoDTO();
        if (fromActivity != null) {
            wbDto = AddContentUploadDTO.getInstance();
            if (wbDto != null) {

                if (wbDto.getPreviousScreen() != null) {
                    uploadVideoDTO = initilizeData();
                    pd = new TalbevelProgressDialog(context);
                    pd.setTitle(getString(R.string.sendingMsg));
                    pd.setMessage(getString(R.string.please_wait));
                    pd.setCancelable(false);
                    pd.show();
                    Log.i("EndRecordingActivity", "Calling upload()");
                    TalbevelCameraRecordingDTO talbevelCameraRecordingDTO = TalbevelCameraRecordingDTO.getInstance();
                    new ContentUploader(uploadVideoDTO, this, pd, talbevelCameraRecordingDTO, getActivity()).uploadByType(this);
                }
            }
        } else {
            AddContentUploadDTO uploadContentDTO = AddContentUploadDTO.getInstance();
            uploadContentDTO.setSelectedContentType(ApplicationConstantTeacher.ADD_CONTENT_ATTACHVIDEO);
            if (!ApplicationUtilsTeacher.isNull(uploadContentDTO)) {
                if (TalbevelTopicContentActivity.class.getName().equalsIgnoreCase(uploadContentDTO.getPreviousScreen())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromActivity", "addcontent");
                    TalbevelTopicListActivity newCourseFragment = TalbevelTopicListActivity.newInstance(TalbevelTopicListActivity.class.getName(), bundle);
                    ApplicationUtil.openClass(newCourseFragment, (AppCompatActivity) getActivity());
                } else {
                    // "fromActivity" ends as "addcontent", because the later putString replaces
                    // the earlier value under the same key.
                    Bundle bundle = new Bundle();
                    bundle.putString("fromActivity", "TalbevelCreateVideoActivity");
                    bundle.putString(ApplicationUtil.getApplicatioContext().getString(R.string.previous_fragment), previousFragment);
                    bundle.putString("fromActivity", "addcontent");
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                    TalbevelCourseListActivity newCourseFragment = TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), bundle);
                    ApplicationUtil.openClass(newCourseFragment, (AppCompatActivity) getActivity());
                }
            }
        }
    }

    /**
     * Stops the preview and detaches the view's own holder callback before releasing, so later
     * surface events do not reach a released camera. It does nothing when no camera is open.
     */
    private void releaseCamera() {
        if (myCamera != null) {
            myCamera.stopPreview();
            myCamera.setPreviewCallback(null);
            myCameraSurfaceView.getHolder().removeCallback(myCameraSurfaceView);
            myCamera.release();
            myCamera = null;
        }
    }

    /**
     * It does nothing when no recorder exists. Otherwise the recorder is reset before release, and
     * the camera is then locked again because prepareMediaRecorder unlocked it for the recorder.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (myCamera != null) {
                myCamera.lock();
            }
        }
    }

    /**
     * Removing updateTimer's pending post ends its self-repeating loop; the text colour returns to
     * blue from the red set while recording.
     */
    private void resetTimer() {
        starttime = 0;
        timeInMilliseconds = 0L;
        timeSwapBuff = 0L;
        updatedtime = 0L;
        timerStep = 1;
        secs = 0;
        mins = 0;
        milliseconds = 0;
        handler.removeCallbacks(updateTimer);
        videoTimerText.setTextColor(Color.BLUE);
        timeSwapBuff += timeInMilliseconds;
    }

    /**
     * All four views share myClick, which dispatches on the clicked view's id.
     */
    private void setListenerLocal() {
        recordButton.setOnClickListener(myClick);
        cancelRecordText.setOnClickListener(myClick);
        publishText.setOnClickListener(myClick);
        changeButton.setOnClickListener(myClick);
    }

    /**
     * When the camera cannot be opened, a toast is shown but the preview view is still built with
     * a null camera, whose surfaceCreated then only logs. createFolderPath runs last and fixes the
     * output path for the next take.
     */
    private void setUpCamera() {
        recording = false;
        myCamera = getCameraInstance();

        if (myCamera == null) {
            Toast.makeText(getActivity(), getString(R.string.fail_camera), Toast.LENGTH_LONG).show();

        }
        CameraRecordUtil.setCameraDisplayOrientation((Activity) context, camId, myCamera);
        myCameraSurfaceView = new MyCameraSurfaceView(getActivity(), myCamera);
        surfaceViewCamera.addView(myCameraSurfaceView);
        createFolderPath();
    }

    /**
     * Setting WHITEBOARD_END_RECORDING makes MyCameraSurfaceView.refreshCamera skip restarting the
     * preview on later surface changes.
     */
    private void setVideoDTO() {
        final TalbevelCameraRecordingDTO dto = TalbevelCameraRecordingDTO.getInstance();
        dto.setCameraOrRecordingOpen(isCameraOrRecordingOpen);
        ApplicationConstantTeacher.WHITEBOARD_END_RECORDING = true;
        dto.setVideoPath(VIDEO_PATH_NAME);
    }

    /**
     * A delay of 0 queues updateTimer for the next pass of the handler's loop, and it keeps
     * reposting itself from there.
     */
    private void startTimer() {
        starttime = SystemClock.uptimeMillis();
        handler.postDelayed(updateTimer, 0);
    }

    /**
     * Resets the button, timer, controls and flag, and stops a running recorder so that its file
     * is complete, as recording() does. The recorder and camera are released separately, for
     * instance by releaseCameraRecorder in onPause.
     */
    private void stopRecording() {
        try {
            // Unlike recording(), this calls stop() on the calling thread and leaves the recorder
            // object in the field; the catch below absorbs stop() failures.
            if (recording) {
                recordButton.setImageResource(R.drawable.record_video);
                resetTimer();
                publishCancel.setVisibility(View.VISIBLE);
                recording = false;
                if (showSwitchButton) {
                    changeButton.setVisibility(View.VISIBLE);
                }
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * CreatedFolderPath
     */
    public void createFolderPath() {
        // File.mkdir creates only the last directory level, so this relies on the parent folders
        // already existing. The output path ends as the internal storage path, then FOLDER_NAME,
        // "content", "addcontentupload" and "simple_video_attach.mp4".
        String pathDriveStr = ApplicationUtil.getInternalStoragePath();
        String pathStr = pathDriveStr + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + "addcontentupload";

        File sdIconStorageDir = new File(pathStr);
        if (!sdIconStorageDir.exists()) {

            sdIconStorageDir.mkdir();
        } else {
            Log.d("output", "file already created");
        }
        File bFile = new File(sdIconStorageDir, "simple_video_attach");
        if (bFile.exists()) {
            bFile.delete();
        }
        /**
         * Static File Name And Path
         */
        VIDEO_PATH_NAME = bFile.getAbsolutePath() + FILE_EXTENSION;
        /**
         * Set All Folder Content To Video Dto
         */

        TalbevelCameraRecordingDTO dto = TalbevelCameraRecordingDTO.getInstance();
        // The file name is recorded only when the DTO already holds a list; a null list is left as
        // it is.
        if (dto.getFileNames() != null) {
            dto.getFileNames().add(bFile.getName() + FILE_EXTENSION);
        }


        dto.setCameraExist(CameraRecordUtil.checkCameraExist(context));
        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        addContentUploadDTO.setFromCamera(true);
        // The screen resolution is stored in the upload DTO alongside the fromCamera flag.
        if (!ApplicationUtilsTeacher.isNull(addContentUploadDTO)) {
            addContentUploadDTO.setDeviceWidth(ApplicationUtil.getDeviceWidthResolution(context));
            addContentUploadDTO.setDeviceHeight(ApplicationUtil.getDeviceHeightResolution(context));
        }
    }

    /**
     * Maps the display rotation to an orientation hint: ROTATION_0 gives 270, ROTATION_90 gives 0,
     * ROTATION_180 gives 90 and ROTATION_270 gives 180. In portrait (ROTATION_0) the hint is
     * therefore 270, whichever camera is used.
     */
    public int getCorrectCameraOrientation() {
        int orientation = 0;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Camera.CameraInfo info = new Camera.CameraInfo();

        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                orientation = 270;
                break;
            case Surface.ROTATION_90:
                orientation = 0;
                break;
            case Surface.ROTATION_180:
                orientation = 90;
                break;
            case Surface.ROTATION_270:
                orientation = 180;
                break;
        }

        return (orientation);
    }

    /**
     * For publishText, a previousFragment equal to "TalbevelCreateVideoActivity" gets the path and
     * file name through setBundleInfo, and the stack is popped up to and including that entry. Any
     * other case logs analytics and calls publishVideo. cancelRecordText only hides the publish
     * row and resets the timer text; the recorded file stays in place.
     */
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recordButton:
                    recording();
                    break;
                case R.id.publishText:
                    if (previousFragment != null && previousFragment.equalsIgnoreCase("TalbevelCreateVideoActivity")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("video_file_path", VIDEO_PATH_NAME);
                        bundle.putString("video_file_name", ApplicationUtil.getFileNameWithExt(VIDEO_PATH_NAME));
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                        bundle.putString("string_key", "videoLink");
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                        ApplicationUtil.getInstance().setBundleInfo(bundle);
                        ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
                    } else {
                        sendAnalyticEventDataFireBase("Create Video", previousFragment, "course", "Video Publishing Started", "action_performed");
                        publishVideo();
                    }

                    break;
                case R.id.cancelRecordText:
                    publishCancel.setVisibility(View.GONE);
                    videoTimerText.setText(getResources().getString(R.string.audioRecordTimer));
                    break;
                case R.id.changeButton:

                    switchCamera();

                    break;
            }
        }
    };

    /**
     * The response is wrapped in a Message so that alertDialogHandler shows the dialog on its own
     * thread, whichever thread calls back.
     */
    @Override
    public void onUploadComplete(String response) {
        Log.i("attach video", "upload()successfully");
        Bundle bundle = new Bundle();
        bundle.putString("msg", response);
        Message msg = new Message();
        msg.setData(bundle);
        alertDialogHandler.sendMessage(msg);
    }

    /**
     * The message is empty; reSubmitFileHandler ignores its content and only shows the retry
     * prompt.
     */
    @Override
    public void onUploadFailed() {
        reSubmitFileHandler.sendEmptyMessage(0);
    }

    /**
     * Reopens camId onto the existing preview view's holder and starts the preview. Failures are
     * logged, which can leave myCamera null.
     */
    public void openCameraOnResume() {
        try {
            myCamera = Camera.open(camId);
            CameraRecordUtil.setCameraDisplayOrientation((Activity) context, camId, myCamera);
            myCamera.setPreviewDisplay(myCameraSurfaceView.getHolder());
            myCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    public void recording() {
        // The stop branch resets the controls at once and ends the recorder in the background. The
        // start branch switches the UI to recording only after prepareMediaRecorder succeeds, and
        // starts the timer just before mediaRecorder.start().
        if (recording) {
            recordButton.setImageResource(R.drawable.record_video);
            resetTimer();
            publishCancel.setVisibility(View.VISIBLE);
            recording = false;
            // stop() runs off the main thread, and release follows it on the same thread, so the
            // recorder is never released before stop returns. The UI switches back right away
            // without waiting for it. The thread works on this take's recorder, taken off the field
            // here, so neither a take started meanwhile nor a pause (releaseCameraRecorder) shares
            // it. stop() throws when the take holds no frame or the recorder failed; the recorder
            // is released all the same.
            final MediaRecorder takeRecorder = mediaRecorder;
            mediaRecorder = null;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (takeRecorder != null) {
                        try {
                            takeRecorder.stop();
                        } catch (RuntimeException e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        takeRecorder.reset();
                        takeRecorder.release();
                    }
                }
            }).start();
            if (showSwitchButton) {
                changeButton.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                if (!prepareMediaRecorder()) {
                    Toast.makeText(getActivity(), getString(R.string.unable_prepare_camera), Toast.LENGTH_LONG).show();
                } else {
                    publishCancel.setVisibility(View.GONE);
                    recordButton.setImageResource(R.drawable.recording_video);
                    recording = true;
                    changeButton.setVisibility(View.GONE);
                    startTimer();
                    mediaRecorder.start();
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }

    }

    /**
     * Runs on a new thread named "Thread1" and returns at once. The recorder goes first because
     * releaseMediaRecorder relocks the camera, which must still be open for that.
     */
    public void releaseCameraRecorder() {
        Thread th = new Thread("Thread1") {
            @Override
            public void run() {
                try {
                    releaseMediaRecorder();
                    releaseCamera();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        };
        th.start();
    }

    /**
     * Posts to a Handler bound to the calling thread's looper, so after 200 ms the runnable runs
     * on that thread rather than a new one. It closes any open camera, then reopens camId.
     */
    public void resumeCameraInThread() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shutDownSurfaceView();
                    openCameraOnResume();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }, 200);
    }

    /**
     * Without a connection, the server message is replaced by the addContentInternet text. The
     * positive button pops back to "TalbevelTopicContentFragment" inclusive.
     */
    public void showUploadAlert(String msg) {
        String message = "";
        if (!ApplicationUtil.checkInternetConn(context)) {
            message = ApplicationUtil.getApplicatioContext().getString(R.string.addContentInternet);
        } else {
            message = msg;
        }
        AlertDialog.Builder builder = ApplicationUtil.showAlertDialogTeacher(context, message);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", 1);
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Stops and releases the static camera and nulls it; it does nothing when no camera is open.
     * Unlike releaseCamera, it leaves MyCameraSurfaceView's own holder callback attached.
     */
    public void shutDownSurfaceView() {
        if (myCamera != null) {
            if (myCameraSurfaceView.getHolder() != null) {
                myCameraSurfaceView.getHolder().removeCallback(surfaceCallback);
            }
            myCamera.stopPreview();
            myCamera.release();
            myCamera = null;
        }
    }

    /**
     * Toggles camId before opening, so camId 1 becomes 0 ("back") and 0 becomes 1 ("front"). It
     * returns true only when open and preview start both succeed. On failure camId stays toggled
     * and myCamera may be null.
     */
    public boolean switchCamera() {
        boolean isCameraOpen = false;
        shutDownSurfaceView();
        if (camId == 0) {
            camId = 1;
            cameraFacing = "front";
        } else {
            camId = 0;
            cameraFacing = "back";
        }
        try {
            myCamera = Camera.open(camId);
            CameraRecordUtil.setCameraDisplayOrientation((Activity) context, camId, myCamera);
            myCamera.setPreviewDisplay(myCameraSurfaceView.getHolder());
            myCamera.startPreview();
            isCameraOpen = true;
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        return isCameraOpen;
    }

    /**
     * Its surfaceCreated calls switchCamera, so each surface creation seen by this callback flips
     * to the other camera.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            isCameraOpen = switchCamera();
            if (!isCameraOpen) {
                Toast.makeText(context, "Fail to get Camera",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            shutDownSurfaceView();
        }
    };

    /**
     * The mapping used below KitKat: ROTATION_0 gives 90, ROTATION_90 gives 0 for id 0 and 180 for
     * any other id, ROTATION_180 gives 270, and ROTATION_270 gives 180. For example, landscape
     * ROTATION_90 with id 1 yields 180.
     */
    public int getCorrectCameraOrientation(int cameraId, Camera camera) {

        int result = 0;

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        Camera.CameraInfo info = new Camera.CameraInfo();

        if (rotation == Surface.ROTATION_0) {
            result = 90;
        } else if (rotation == Surface.ROTATION_90 && cameraId == 0) {
            result = 0;
        } else if (rotation == Surface.ROTATION_90 && cameraId != 0) {
            result = 180;
        } else if (rotation == Surface.ROTATION_180) {
            result = 270;
        } else if (rotation == Surface.ROTATION_270) {
            result = 180;
        }
        return (result);
    }

    /**
     * Preview surface that registers itself as its holder's callback in the constructor and keeps
     * the Camera it was given. setCamera replaces that Camera only through refreshCamera.
     */
    public class MyCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder mHolder;
        private Camera mCamera;

        public MyCameraSurfaceView(Context context, Camera camera) {
            super(context);
            mCamera = camera;
            mHolder = getHolder();
            mHolder.addCallback(MyCameraSurfaceView.this);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        /**
         * Once setVideoDTO has set WHITEBOARD_END_RECORDING, this does nothing. It also returns
         * early while the holder has no surface. Preview start errors are only logged.
         */
        public void refreshCamera(Camera camera) {
            if (!ApplicationConstantTeacher.WHITEBOARD_END_RECORDING) {
                if (mHolder.getSurface() == null) {
                    return;
                }
                setCamera(camera);
                try {
                    mCamera.setPreviewDisplay(mHolder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();

                    Log.d(VIEW_LOG_TAG, "Error starting camera preview: " + e.getMessage());
                }
            }
        }

        public void setCamera(Camera camera) {
            mCamera = camera;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            refreshCamera(mCamera);
        }

        /**
         * Starts the preview on the camera passed in at construction; a null camera is only
         * reported to standard output.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                if (mCamera != null) {
                    mCamera.setPreviewDisplay(holder);
                    mCamera.startPreview();

                } else {
                    System.out.println("camera is null in preview");
                }
            } catch (IOException e) {
                e.printStackTrace();

                Log.d(VIEW_LOG_TAG, "Error setting camera preview: " + e.getMessage());
            }
        }

        /**
         * Empty, because the camera is released by releaseCamera or shutDownSurfaceView instead.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * Elapsed time is split into minutes and zero-padded seconds. For example, 125430 ms gives 125
     * s, then mins 2 and secs 5, shown as "2:05", with milliseconds 430. It reposts itself with no
     * delay, so it runs on every loop pass until resetTimer removes it.
     */
    public Runnable updateTimer = new Runnable() {
        @Override
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - starttime;
            updatedtime = timeSwapBuff + timeInMilliseconds;
            secs = (int) (updatedtime / 1000L);
            mins = secs / 60;
            secs = secs % 60;
            milliseconds = (int) (updatedtime % 1000L);
            if (mins == 10) {
                videoTimerText.setText(mins + ":" + String.format("%02d", secs));
            } else {
                videoTimerText.setText(mins + ":" + String.format("%02d", secs));
            }

            videoTimerText.setTextColor(Color.RED);
            handler.postDelayed(this, 0);
        }
    };

}
