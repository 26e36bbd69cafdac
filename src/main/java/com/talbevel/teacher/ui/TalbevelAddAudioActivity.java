/*
 * Records a voice clip from the microphone into a fixed file under the app's internal storage and
 * lets the teacher play it back. It then either hands the file path back to an earlier screen or
 * uploads it. onCreate builds the path through createFolderPath and stores it in the shared
 * AddContentUploadDTO singleton; onCreateView reads the "parameters" bundle and wires the buttons.
 * The record button starts the MediaRecorder and the timer Runnable together, and the play button
 * creates a fresh MediaPlayer on each play. Upload results arrive on onUploadComplete or
 * onUploadFailed, which move their UI work onto the main thread.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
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
import com.talbevel.app.util.TalbevelProgressDialog;

import shared.config.flags.FeatureFlags;
import app.upload.ContentUploader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * description: Its a fragment class for record sound and add sound of reference
 * while adding the content by teacher while creating content using content creation
 * feature.
 */
public class TalbevelAddAudioActivity extends TalbevelModuleSearchImplActivity implements UploadCallback {

    /**
     * Single-entry lists filled in createFolderPath and handed to the upload DTO as its file paths
     * and names.
     */
    private ArrayList<String> listFilePath;
    private ArrayList<String> listFileName;

    /**
     * Static, so every instance shares it; createFolderPath overwrites it, and it is both the
     * recorder's output file and the player's data source.
     */
    protected static String AUDIO_PATH_NAME = "";
    private final String FILE_EXTENSION = ".mp3";

    /**
     * The nested "parameters" bundle taken from the arguments in onCreate and read field by field
     * in onCreateView.
     */
    Bundle bundle;
    /**
     * Read from the bundle under the previous_fragment string key. When it equals this class's
     * simple name, publishing returns the file to that screen instead of uploading.
     */
    private String previousFragment;
    private CustomAlphaAnimatedImageViewLayout recordingButton,playButton, cancelButton;
    private CustomAnimatedButton publishButton;
    private CustomAnimatedTextView timerText;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Shared by all instances; its only user here is generateVoiceFilename.
     */
    static Random rnd = new Random();
    private View view;
    private Context context;
    private SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * Comes from the "fromScreen" bundle key. A non-null value makes publishAudio upload the file;
     * null makes it open a list screen instead.
     */
    private String fromActivity;
    /**
     * Set only by publishAudio's upload branch; onUploadComplete shows its alert only when this is
     * non-null.
     */
    private AddContentUploadDTO uploadAudioDTO;
    /**
     * Reused by the no-recording warning and by the upload result alert. Each positive button
     * dismisses whatever dialog was stored here most recently.
     */
    private AlertDialog alertDialog;
    private String courseId;
    private String courseName;
    private String topicId;
    private String blockId;
    /**
     * Created just before an upload and dismissed by either upload callback.
     */
    private TalbevelProgressDialog progressDialog;

    /**
     * @param fragmentName name stored in the arguments under "fragmentname"
     * @param args         parameters stored in the arguments under "parameters"
     * @return a new instance of this fragment
     */
    public static TalbevelAddAudioActivity newInstance(String fragmentName, Bundle args) {
        // Nests the caller's bundle under "parameters" instead of merging it, which is why
        // onCreate unwraps it with getBundle.
        TalbevelAddAudioActivity fragment = new TalbevelAddAudioActivity();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", fragmentName);
        bundle.putBundle("parameters", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Makes sure the upload folder exists and deletes an old "simple_audio_attach" file in it.
     * File.mkdir creates only the last folder level, so the parent folders must already exist.
     */
    private void createFreshFile() {
        File file;
        File dir = new File(
                ApplicationUtil.getInternalStoragePath()
                        + File.separator + ApplicationConstant.FOLDER_NAME
                        + File.separator
                        + "content"
                        + File.separator
                        + "addcontentupload");

        if (!dir.exists()) {
            dir.mkdir();
        } else {
            Log.d("output", "file already created");
        }
        file = new File(dir, "simple_audio_attach");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * @param length number of characters to generate
     * @return a random string of lowercase letters
     */
    private String generateVoiceFilename(int length) {
        // Each position draws an index from 0 to 25 into ALPHABET, so a length of 4 gives four
        // random lowercase letters, such as "qmza".
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(ALPHABET.charAt(rnd.nextInt(ALPHABET.length())));
        return sb.toString();
    }

    /**
     * letters used to build generated file names
     */
    static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";

    /**
     * The header view is looked up from the shared toolbar in onCreateView, so this must run after
     * that lookup.
     */
    private void initDataLocal() {
        //set the top header for page
        topHeaderText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.textAudioAdd));
    }

    /**
     * MediaRecorder needs the source, format, encoder and output file set in this order before
     * prepare(); startAudioRecording does the prepare.
     */
    private void initializeMediaRecord() {
        mediaRecorder = new MediaRecorder();
        // configure and initialize mediaRecorder
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 600000 ms is 10 minutes, the same limit at which updateTimer freezes the hundredths
        // field.
        mediaRecorder.setMaxDuration(600000);
        mediaRecorder.setOutputFile(AUDIO_PATH_NAME);
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // Reaching the limit runs the same steps as a second tap on the record button:
                // idle icon, publish shown, recorder stopped and released, timer reset.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {

                    recordingButton.setImageResource(R.drawable.audio_record_start);
                    publishButton.setVisibility(View.VISIBLE);
                    button01pos = 0;
                    stopAudioRecording();
                    resetTimer();
                }
            }
        });
    }

    /**
     * Fills and returns the AddContentUploadDTO singleton itself, not a copy, so the attach type
     * set just before in publishAudio stays on it.
     */
    private AddContentUploadDTO initilizeData() {
        AddContentUploadDTO uploadAudioDTO = AddContentUploadDTO.getInstance();
        String baseUrl = ApplicationConstantBase.SERVICE_URL;
        String accessTokenKey = ApplicationUtil.accessToken;
        String getAddContentAudioProxyValue = ApplicationConstantTeacher.ADD_CONTENT_ATTACHAUDIO;

        ArrayList<String> cIdsList = new ArrayList<>();
        // The upload targets exactly one topic, the topicId from the bundle.
        cIdsList.add(topicId);

        //create the dto to be sent upon added document are uploaded
        uploadAudioDTO.setBaseUrl(baseUrl);
        uploadAudioDTO.setAccessToken(accessTokenKey);
        uploadAudioDTO.setProxyValue(getAddContentAudioProxyValue);
        uploadAudioDTO.setTopicIdList(cIdsList);


        uploadAudioDTO.setBlockId(blockId);
        uploadAudioDTO.setCourseId(courseId);

        // The same timestamp feeds both the device token and the unixtime string, so the two
        // values sent with the upload match.
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
        String accessToken = ApplicationUtil.getDeviceLocalToken(currentUnixTime, context);
        String unixtime = currentUnixTime + "";

        uploadAudioDTO.setUnixTime(unixtime);
        uploadAudioDTO.setDeviceToken(accessToken);

        return uploadAudioDTO;
    }

    /**
     * Called right after playLastStoredAudioMusic. If setDataSource or prepare failed, the player
     * never started, and this releases it.
     */
    private void mediaPlayerPlaying() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                stopAudioPlay();
            }
        }
    }

    /**
     * Releases the player only while it is actually playing. The pause tap and onPause both go
     * through here.
     */
    private void mediaPlayerPlayingStop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                stopAudioPlay();
            }
        }
    }

    /**
     * A new MediaPlayer is made on every call, so the caller must first release the old one. An
     * IOException from setDataSource or prepare is logged and the play controls are reset.
     */
    private void playLastStoredAudioMusic() {

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(AUDIO_PATH_NAME);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            ApplicationUtil.loggerInfo(e);
            buttonPlaypos = 0;
            recordingButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.audio_play);
        }
        // Completion puts the controls back in the idle playback state, the same as the
        // IOException path above.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                buttonPlaypos = 0;
                recordingButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.audio_play);
            }
        });
        recordingButton.setEnabled(true);
    }

    private void publishAudio() {
        // Any playback is released before the upload or navigation begins.
        stopAudioPlay();
        if (fromActivity != null) {

            AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
            // The attach type is set on the singleton before initilizeData runs. Because
            // initilizeData fills that same instance, the value survives.
            addContentUploadDTO.setAttachType(ApplicationConstantTeacher.ATTACH_AUDIO);

            if (addContentUploadDTO != null) {
                uploadAudioDTO = initilizeData();

                progressDialog = new TalbevelProgressDialog(context).show(context, "",
                        ApplicationUtil.getApplicatioContext().getResources().getString(R.string.please_wait));
                // Not cancelable, so the screen stays blocked until one of the upload callbacks
                // dismisses it.
                progressDialog.setCancelable(false);

                // upload the recorded file; the result comes back through onUploadComplete / onUploadFailed
                Log.i("END AUDIO", "Calling upload()");
                TalbevelCameraRecordingDTO cameraRecordingDTO = TalbevelCameraRecordingDTO.getInstance();
                // This screen is passed as the UploadCallback, so the result returns to
                // onUploadComplete or onUploadFailed.
                ContentUploader c = new ContentUploader(uploadAudioDTO, this, progressDialog, cameraRecordingDTO, getActivity());
                c.uploadByType(this);
            }
        } else {
            // No upload happens on this branch; the singleton is only tagged as an audio
            // attachment and a list screen is opened where the flow continues.
            AddContentUploadDTO uploadAudioDTO = AddContentUploadDTO.getInstance();
            uploadAudioDTO.setProxyValue(ApplicationConstantTeacher.ADD_CONTENT_ATTACHAUDIO);
            uploadAudioDTO.setAttachType(ApplicationConstantTeacher.ATTACH_AUDIO);

            // An empty calling class (the chooser opened from the drawer) leads to the course list.
            if (!ApplicationUtilsTeacher.isNull(uploadAudioDTO) && TalbevelTopicContentActivity.class.getName().equalsIgnoreCase(uploadAudioDTO.getCallingClassName())) {
                Bundle bundle = new Bundle();
                bundle.putString("fromActivity", "addcontent");
                // When the topic content screen opened this flow, the topic list opens next.
                ApplicationUtil.openClass(TalbevelTopicListActivity.newInstance(
                        TalbevelTopicListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
            } else if (!ApplicationUtilsTeacher.isNull(uploadAudioDTO)) {
                Bundle bundle = new Bundle();
                bundle.putString("fromActivity", "addcontent");
                bundle.putString(ApplicationUtil.getApplicatioContext().getString(R.string.previous_fragment), previousFragment);
                // Set to true only on the route to the course list; the publish-back, upload
                // success and failure-cancel paths set it to false.
                ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
            }
        }
    }

    /**
     * Zeroes every counter and cancels any pending updateTimer post, so the next startTimer counts
     * from 0 again; the text goes back to green.
     */
    private void resetTimer() {
        starttime = 0;
        timeInMilliseconds = 0;
        timeSwapBuff = 0;
        updatedtime = 0;
        timerStatus = 1;
        secs = 0;
        mins = 0;
        milliseconds = 0;
        handler.removeCallbacks(updateTimer);
        timerText.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));
        timeSwapBuff += timeInMilliseconds;
    }


    private void setListenerLocal() {
        recordingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // button01pos is 0 while idle and 1 while recording, so each tap alternates
                // between start and stop.
                if (button01pos == 0) {
                    sendAnalyticEventDataFireBase("Add Audio", previousFragment, "course", "Record", "action_performed");
                    // Publish stays hidden while recording, so a take in progress cannot be
                    // published.
                    publishButton.setVisibility(View.GONE);
                    recordingButton.setImageResource(R.drawable.audio_stop);
                    button01pos = 1;
                    // stopAudioRecording releases the recorder and nulls it, so each new take
                    // builds a fresh recorder that writes to AUDIO_PATH_NAME.
                    if (mediaRecorder == null) {
                        initializeMediaRecord();
                    }
                    // The timer starts first. If startAudioRecording then fails, its catch block
                    // calls resetTimer to undo this.
                    startTimer();
                    startAudioRecording();
                } else if (button01pos == 1) {
                    recordingButton.setImageResource(R.drawable.audio_record_start);
                    publishButton.setVisibility(View.VISIBLE);
                    button01pos = 0;
                    stopAudioRecording();
                    resetTimer();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Add Audio", previousFragment, "course", "Recorder", "action_performed");
                // buttonPlaypos is 0 while idle and 1 while playing. The record button is hidden
                // during playback so recording and playing cannot overlap.
                if (buttonPlaypos == 0) {
                    playButton.setImageResource(R.drawable.audio_record_pause);
                    recordingButton.setVisibility(View.INVISIBLE);
                    buttonPlaypos = 1;
                    // Releases any earlier player first, as playLastStoredAudioMusic needs,
                    // because it always creates a new one.
                    stopAudioPlay();
                    playLastStoredAudioMusic();
                    mediaPlayerPlaying();
                } else if (buttonPlaypos == 1) {
                    playButton.setImageResource(R.drawable.audio_play);
                    buttonPlaypos = 0;
                    recordingButton.setVisibility(View.VISIBLE);
                    mediaPlayerPlayingStop();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a take in progress before leaving, so the recorder and microphone are
                // released.
                stopAudioRecording();
                ApplicationUtil.getFragmentManager().popBackStack();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Add Audio", previousFragment, "course", "Publish Audio Recording", "action_performed");
                // recoredAudio becomes true after the first take that starts successfully and is
                // never cleared, so later taks need no new check.
                if (recoredAudio) {
                    // The path and name return through ApplicationUtil's shared bundle. The flag
                    // value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry is
                    // popped as well.
                    if (previousFragment != null && previousFragment.equalsIgnoreCase("TalbevelAddAudioActivity")) {
                        Bundle bundle = new Bundle();
                        AddContentUploadDTO uploadAudioDTO = AddContentUploadDTO.getInstance();
                        bundle.putString("string_key", "audioLink");
                        // The first stored path is the one createFolderPath put on the singleton
                        // for this screen.
                        bundle.putString("audio_file_path", uploadAudioDTO.getFilePaths().get(0));
                        bundle.putString("audio_file_name", ApplicationUtil.getFileNameWithExt(uploadAudioDTO.getFilePaths().get(0)));
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                        ApplicationUtil.getInstance().setBundleInfo(bundle);
                        ApplicationUtil.getFragmentManager().popBackStack(previousFragment, 1);
                    } else {
                        publishAudio();
                    }
                } else {
                    // With no successful take, only a warning is shown; its button closes it
                    // through the alertDialog field.
                    AlertDialog.Builder builder = ApplicationUtil.showAlertDialogTeacher(context, getString(R.string.NO_AUDIO_RECORDS));
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

    }

    /**
     * prepare() and start() must succeed in that order. Any failure releases the recorder and
     * restores the idle icon and timer, so the next tap builds a new recorder.
     */
    private void startAudioRecording() {
        try {
            if (mediaRecorder != null) {
                // Publish checks this flag. It is set only after prepare() and start() succeed.
                mediaRecorder.prepare();
                mediaRecorder.start();
                recoredAudio = true;
                // Playback stays disabled while recording; stopAudioRecording enables it again.
                playButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            recordingButton.setImageResource(R.drawable.audio_record_start);
            button01pos = 0;
            resetTimer();
        }
    }

    /**
     * timeSwapBuff is added to the elapsed time in updateTimer, and resetTimer brings every
     * counter back to 0.
     */
    long starttime = 0, timeInMilliseconds = 0, timeSwapBuff = 0, updatedtime = 0;
    int timerStatus = 1, secs = 0, mins = 0, milliseconds = 0;
    /**
     * Runs updateTimer through the message queue of the looper this Handler was built on.
     */
    Handler handler = new Handler();

    private void startTimer() {
        starttime = SystemClock.uptimeMillis();
        // A zero delay makes the first tick show right away instead of after an interval.
        handler.postDelayed(updateTimer, 0);
    }

    /**
     * Splits the elapsed time into minutes, seconds and hundredths. For example, 65432 ms gives
     * secs 65, then mins 1 and secs 5, and (432)/10 gives 43, shown as " 1:05:43".
     */
    public Runnable updateTimer = new Runnable() {
        public void run() {
            try {
                timeInMilliseconds = SystemClock.uptimeMillis() - starttime;
                updatedtime = timeSwapBuff + timeInMilliseconds;
                secs = (int) (updatedtime / 1000);
                mins = secs / 60;
                secs = secs % 60;
                milliseconds = (int) (updatedtime % 1000) / 10;
                // At 10 minutes, the recorder's maximum length, the hundredths field is shown as
                // 00.
                if (mins == 10) {
                    timerText.setText("" + String.format("%2d", mins) + ":" + String.format("%02d", secs) + ":" + String.format("%02d", 0));
                } else {
                    timerText.setText("" + String.format("%2d", mins) + ":" + String.format("%02d", secs) + ":" + String.format("%2d", milliseconds));
                }

                timerText.setTextColor(Color.RED);
                // Reposts itself with no delay, so it runs again on each pass of the queue until
                // resetTimer or the back dialog removes it.
                handler.postDelayed(this, 0);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }

    };

    /*
     * All global variable required for audio functionalies
     */

    private int button01pos = 0;
    int buttonPlaypos = 0;
    /**
     * backHandler is set by onBackPressedFragment and read once by isBackTrue, which clears it
     * again.
     */
    private boolean recoredAudio = false, backHandler;

    String identityForFragment;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    @Override
    public boolean isBackTrue() {
        // Reports false exactly once after this screen has handled a back press itself, then
        // clears the flag; otherwise it defers to the parent class.
        if (backHandler) {
            backHandler = false;
            return false;
        } else {
            return super.isBackTrue();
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
        //initlise the drawer to getselected fragment name
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        // 0: drawer unlocked
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(0);


    }

    //Permissions
    private boolean permissionToRecordAccepted = false;
    private boolean permissionToWriteAccepted = false;
    /**
     * The permission names for the microphone and for writing external storage.
     */
    private String[] permissions =
            {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};


    @Override
    public boolean onBackPressedFragment() {
        // Always returns false. When the package check passes, it sets backHandler and asks for
        // confirmation. A take in progress, or a finished take with publish showing, gets the
        // skip-message text; otherwise the plain skip text is used.
        if (ApplicationUtil.checkApplicationPackage(context)) {
            backHandler = true;
            if (button01pos == 1) {
                displayBackAlertDialog(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.audio_skip_message));
            } else if (publishButton.getVisibility() == View.VISIBLE) {

                displayBackAlertDialog(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.audio_skip_message));
            } else {
                displayBackAlertDialog(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.audio_skip));
            }
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bundle stays null and onCreateView leaves all the bundle-driven
        // fields null.
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }

        // prepare a fresh audio file path and register it on the upload dto
        createFolderPath();
    }

    /**
     * Builds the path <internal
     * storage>/FOLDER_NAME/content/addcontentupload/simple_audio_attach.mp3 and registers it as
     * the DTO's only file. It also resets the DTO to not uploaded and file attached.
     */
    public void createFolderPath() {
        listFilePath = new ArrayList<>();
        listFileName = new ArrayList<>();

        File file;
        File dir = new File(
                ApplicationUtil.getInternalStoragePath()
                        + File.separator + ApplicationConstant.FOLDER_NAME
                        + File.separator
                        + "content"
                        + File.separator
                        + "addcontentupload");

        if (!dir.exists()) {
            dir.mkdir();
        } else {
            Log.d("output", "file already created");
        }

        file = new File(dir, "simple_audio_attach");

        if (file.exists()) {
            file.delete();
        }

        // The extension is appended after the File object is built, so the path the recorder uses
        // ends in ".mp3".
        AUDIO_PATH_NAME = file.getAbsolutePath() + FILE_EXTENSION;
        listFileName.add("simple_audio_attach");
        listFilePath.add(AUDIO_PATH_NAME);

        AddContentUploadDTO uploadAudioDTO = AddContentUploadDTO.getInstance();
        uploadAudioDTO.setFileNames(listFileName);
        uploadAudioDTO.setFilePaths(listFilePath);
        uploadAudioDTO.setUploaded(false);
        uploadAudioDTO.setFileAttached(true);
    }

    /**
     * @param message code will send message dialog message which will be
     *                show on screen
     */
    public void displayBackAlertDialog(String message) {

        // The negative button, labelled yes, leaves: it stops recording, stops the timer and pops
        // the back stack. The positive button, labelled no, only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopAudioRecording();
                        handler.removeCallbacks(updateTimer);
                        ApplicationUtil.getFragmentManager().popBackStack();
                    }
                })

                .setPositiveButton(R.string.no_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })


                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.talbevel_audio_record_layout, container, false);
        ((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain)).setVisibility(View.GONE);
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        // Replaces the context from onAttach with the current activity.
        context = this.getActivity();

        if (bundle != null) {
            // Both the key lookup and the value use the same string resource, so a missing key
            // leaves previousFragment null.
            previousFragment = bundle.containsKey(context.getResources().getString(R.string.previous_fragment)) ? bundle.getString(context.getResources().getString(R.string.previous_fragment)) : null;
            fromActivity = bundle.getString("fromScreen");
            courseName = bundle.getString("courseName");
            courseId = bundle.getString("courseId");
            topicId = bundle.getString("topicId");
            blockId = bundle.getString("blockId");
        }

        //find the record, play, cancel and publish buttons
        recordingButton = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.recording_button);
        playButton = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.play_button);
        cancelButton = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.cancel_button);
        publishButton = (CustomAnimatedButton) view.findViewById(R.id.publish_button);
        try {
            // Color.parseColor throws IllegalArgumentException for a malformed theme string; the
            // catch block falls back to the same green as an empty theme.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                publishButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                publishButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            publishButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            ApplicationUtil.loggerInfo(e);
        }
        timerText = (CustomAnimatedTextView) view.findViewById(R.id.timer);
        // Playback stays disabled until a take has been stopped.
        playButton.setEnabled(false);

        initDataLocal();
        setListenerLocal();
        //Analytics screen tracking
        sendAnalyticsData("Add Audio");
        return view;
    }


    /**
     * MediaRecorder.stop() throws a RuntimeException when no valid audio was captured, for example
     * right after start. The catch block still releases the recorder so the next take starts
     * clean.
     */
    private void stopAudioRecording() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                playButton.setEnabled(true);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
        // Enabled on every path, including when no recorder existed.
        playButton.setEnabled(true);
    }

    private void stopAudioPlay() {
        if (mediaPlayer != null) {
            // The field is nulled after release so the null checks in the other playback helpers
            // see no player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the screen pauses; a recording in progress is not touched here.
        mediaPlayerPlayingStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 59 identifies this screen for the selected-fragment callback
        getSelected.getSelectedFragmentName(59, false);

    }


    @Override
    public void onUploadComplete(final String message) {
        // This may be called from a different thread, but we're going to
        // take our UI response on the main thread, so call runOnUiThread
        Log.i("uploadAudioComplete", "upload() completed successfully");
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A global flag recording that an upload finished.
                FeatureFlags.uploadComplete = true;
                if (uploadAudioDTO != null) {
                    showUploadAlert(message);
                }

            }
        });
    }

    @Override
    public void onUploadFailed() {
        // Again, make sure to run this on the UI thread because
        //  we're taking some UI action.
        Log.w("end audio failed", "upload() failed, called onUploadFailed()");
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The failure dialog lets the user retry the whole publish or drop back to the
                // topic content screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getResources().getString(R.string.errorUploading));
                builder.setMessage(getResources().getString(R.string.msgRetry));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A retry runs publishAudio again, which rebuilds the DTO, the progress
                        // dialog and a new uploader.
                        publishAudio();
                    }
                });

                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                                        // Flag 1 pops the "TalbevelTopicContentFragment" entry
                                        // too, along with everything above it.
                                        ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", 1);
                                    }
                                });

                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();

            }
        });
    }


    /**
     * Without a network connection, the server message is replaced with a fixed no-internet
     * message before it is shown.
     */
    public void showUploadAlert(String message) {
        if (!ApplicationUtil.checkInternetConn(context)) {
            message = ApplicationUtil.getApplicatioContext().getString(R.string.addContentInternet);
        }
        AlertDialog.Builder builder = ApplicationUtil.showAlertDialogTeacher(context, message);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                // After success, the inclusive pop to "TalbevelTopicContentFragment" closes this
                // screen and everything above that entry.
                ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", 1);
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }
}
