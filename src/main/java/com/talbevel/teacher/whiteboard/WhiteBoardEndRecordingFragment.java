/*
 * Shows the end-of-recording screen, where a finished whiteboard recording can be previewed,
 * discarded, restarted or finished. Finishing picks one of four paths from the previous-fragment
 * name and the shared AddContentUploadDTO instance: package and upload the file then pop back,
 * upload for an assignment, upload to a set target, or navigate on without uploading. Uploads
 * report back through the UploadCallback methods. These forward to two Handlers built in
 * onCreateView, so the result dialogs appear on the main thread. The uploadInProgress flag stops
 * the back key from starting a second finish.
 */
package com.talbevel.teacher.whiteboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peltenia.touchgllib.TouchGlobals;
import com.peltenia.touchgllib.UploadCallback;
import com.peltenia.touchgllib.upload.AacEncoder;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.ui.TalbevelCourseListActivity;
import com.talbevel.teacher.ui.TalbevelSubmitAssignmentDetailActivity;
import com.talbevel.teacher.ui.TalbevelTopicContentActivity;
import com.talbevel.teacher.ui.TalbevelTopicListActivity;
import com.talbevel.teacher.ui.R;

import shared.config.flags.FeatureFlags;
import media.storage.FileHelper2;
import app.upload.ContentUploader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.io.FileUtils;

public class WhiteBoardEndRecordingFragment extends TalbevelModuleSearchImplActivity implements UploadCallback {

    private TalbevelProgressDialog progressDialog;
    private Context context;
    /**
     * uploadSuccessHandler is fed by onUploadFailed and uploadResultHandler by onUploadComplete.
     * Both are created in onCreateView, before any upload can start.
     */
    private Handler uploadSuccessHandler, uploadResultHandler;
    private boolean previewPaused;
    private String previousFragmentName;
    private Button previewButton;
    private Button finishButton;
    private Button cancelButton;
    private Button restartButton;
    private AlertDialog uploadAlertDialog;
    private AddContentUploadDTO uploadDto;
    /**
     * Set when finishRecording starts an assignment or target upload. It is never cleared in this
     * class, so later back presses return false without finishing again.
     */
    private boolean uploadInProgress = false;
    /**
     * Set once in onCreateView and not updated on clicks. clickPreview measures its 750 ms delay
     * from this value.
     */
    private long lastClickTime;
    TalbevelDirectionHelpImplActivity.GetSelected listener;
    private View rootView;
    Bundle parameters;

    /**
     * Fills the instance returned by AddContentUploadDTO.getInstance() with the service URL, the
     * current access token and the whiteboard content type, then returns it for ContentUploader.
     */
    private AddContentUploadDTO initilizeWhiteBoardData() {
        AddContentUploadDTO dto = AddContentUploadDTO.getInstance();

        dto.setServiceUrl(ApplicationConstantBase.SERVICE_URL);
        dto.setAccessToken(ApplicationUtil.accessToken);
        dto.setContentType(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD);

        return dto;

    }

    /**
     * Needs the buttons found in onCreateView. Finish passes false, which keeps the target-upload
     * branch of finishRecording open; only the back key passes true.
     */
    private void bindClickListeners() {

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPreview(v);
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRecording(false);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecording(v);
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartRecording(v);
            }
        });

    }

    public static WhiteBoardEndRecordingFragment newInstance(String fragmentName, Bundle parameter) {
        WhiteBoardEndRecordingFragment f = new WhiteBoardEndRecordingFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameter);
        f.setArguments(args);
        return f;
    }

    /**
     * Without a paused preview, this rewinds the recorded audio and opens the preview screen with
     * this fragment's parameters. With previewPaused set, it pops back instead, but only after 750
     * ms have passed since the view was created. For example, with the view created at 10,000 ms,
     * a click at 10,500 does nothing and a click at 10,800 pops.
     */
    public void clickPreview(View v) {
        if (previewPaused == false) {
            TouchGlobals.getAudioControl().rewind();
            ApplicationUtil.openClass(VideoPreviewFragment2.newInstance(VideoPreviewFragment2.class.getName(), parameters), (AppCompatActivity) getActivity());
        } else if (lastClickTime + 750 < System.currentTimeMillis()) {
            ApplicationUtil.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        // The host context must implement GetSelected, or this cast throws ClassCastException.
        listener = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Always returns false. With no upload running it calls finishRecording(true), which skips the
     * target-upload branch and restarts the recording instead of opening the course list.
     */
    @Override
    public boolean onBackPressedFragment() {
        if (!uploadInProgress)
            finishRecording(true);
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("fragmentname");
            parameters = getArguments().getBundle("parameters");
            // Falls back to the arguments themselves when no nested "parameters" bundle was
            // supplied.
            if (parameters == null) {
                parameters = getArguments();
            }
        }

        if (parameters != null) {
            // Uses the context stored in onAttach, which runs before onCreate.
            previousFragmentName = parameters.getString(context.getResources().getString(R.string.previous_fragment));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        SimpleAlphaAnimatedTextView title = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().
                getToolBar().findViewById(R.id.topHeaderText);
        title.setText(getString(R.string.end_record));


        // Inflated without a parent, so the layout_ attributes on the XML root are not applied as
        // layout params.
        rootView = inflater.inflate(R.layout.talbevel_whiteboard_end_recording, null, false);
        previewButton = (Button) rootView.findViewById(R.id.btnPreview);
        finishButton = (Button) rootView.findViewById(R.id.btnFinish);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        restartButton = (Button) rootView.findViewById(R.id.btnRestartRecord);

        try {
            ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty();
        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }

        // Upload failed: offer a retry
        uploadSuccessHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(ApplicationUtil.getApplicatioContext()
                        .getResources().getString(R.string.errorUploading));
                builder.setMessage(ApplicationUtil.getApplicatioContext()
                        .getResources().getString(R.string.msgRetry));
                builder.setCancelable(false);
                // Retrying calls finishRecording(false) again, which picks its branch afresh from
                // the current previous-fragment name and the shared DTO.
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishRecording(false);
                    }
                });

                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // POP_BACK_STACK_INCLUSIVE removes the named entry as well, so the user
                        // lands on the screen below it.
                        ApplicationUtil.getFragmentManager().popBackStack(previousFragmentName, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
                return false;
            }
        });

        getActivity().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        // These extras come from the host activity's intent, not from the fragment arguments. When
        // present they replace the previous-fragment name read in onCreate, and a missing key
        // there gives null.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            previewPaused = extras.getBoolean(
                    "previewPaused");
            previousFragmentName = extras.getString(context.getResources().getString(R.string.previous_fragment));
        } else
            previewPaused = false;

        // A paused preview keeps its seek position so Continue can resume it. Otherwise the shared
        // seek position is reset to 0.
        if (previewPaused)
            previewButton.setText(getResources().getString(R.string.btnContinue));
        else
            ApplicationConstantTeacher.mpseekPosition = 0;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        bindClickListeners();

        lastClickTime = System.currentTimeMillis();

        // Reads the text that onUploadComplete stored under "msg" and marks the upload done in
        // FeatureFlags. It shows the alert only if finishRecording has set uploadDto in this
        // fragment.
        uploadResultHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                FeatureFlags.uploadCompleted = true;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                String resultMessage = msg.getData().getString("msg");

                if (uploadDto != null) {
                    showUploadAlert(resultMessage);
                }

                return false;
            }
        });
        sendAnalyticsData("TalbevelWhiteBoardEndRecordingActivity");
        return rootView;
    }

    @Override
    public void onPause() {
        // Drops the landscape lock set in onCreateView, so the sensor decides orientation again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.getSelectedFragmentName(51, false);
    }

    /**
     * Wraps the callback string in a Bundle so it can reach the main-thread handler inside a
     * Message.
     */
    @Override
    public void onUploadComplete(String s) {
        Log.i("EndRecordingActivity", "upload() completed successfully");
        Bundle bundle = new Bundle();
        bundle.putString("msg", s);
        Message msg = new Message();
        msg.setData(bundle);
        uploadResultHandler.sendMessage(msg);
    }

    @Override
    public void onUploadFailed() {
        Log.w("EndRecordingActivity", "upload() failed, called onUploadFailed()");
        // The failure handler ignores the message contents, so an empty message is enough.
        uploadSuccessHandler.sendEmptyMessage(0);
    }

    /**
     * Discards the recording. It resets the camera DTO and the seek position, clears the audio and
     * session sources, and pops back to the whiteboard main entry, removing that entry too.
     */
    public void cancelRecording(View v) {

        TalbevelCameraRecordingDTO mCameraDTO = TalbevelCameraRecordingDTO.getInstance();
        mCameraDTO.reset();

        ApplicationConstantTeacher.mpseekPosition = 0;
        TouchGlobals.getAudioControl().clear();
        TouchGlobals.getSessionSource().clear();
        ApplicationUtil.getFragmentManager().popBackStack("RefrenceTalbevelWhiteBoardMainFragment", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    /**
     * Branch order matters. The whiteboard-main caller is checked first, then an assignment
     * caller, then any upload target (skipped on back press), then navigation only. The first
     * branch pops back right after starting the upload and shows no progress dialog. The second
     * and third show one and set uploadInProgress.
     */
    public void finishRecording(boolean isBackPressed) {
        AddContentUploadDTO dto = AddContentUploadDTO.getInstance();

        if (previousFragmentName != null && previousFragmentName.equalsIgnoreCase("TalbevelWhiteBoardMainAcitivity")) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            // Returns the path at once, while a background thread fills the file.
            String whiteboardPath = writeWhiteboardFile();
            Bundle linkArgs = new Bundle();
            linkArgs.putString("string_key", "whiteBoardLink");
            linkArgs.putString("whiteboard_file_path", whiteboardPath);
            linkArgs.putString("whiteboard_file_name", ApplicationUtil.getFileNameWithExt(whiteboardPath));
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
            uploadDto = initilizeWhiteBoardData();
            TalbevelCameraRecordingDTO mCameraDTO = TalbevelCameraRecordingDTO.getInstance();
            // The length of the camera recording file, stored on the shared camera DTO as a
            // string.
            int length = FileHelper2.getFileLength(mCameraDTO.getFilePath());
            TalbevelCameraRecordingDTO.getInstance().setFileLength(String.valueOf(length));
            ContentUploader uploader = new ContentUploader(uploadDto, this, progressDialog, mCameraDTO, getActivity());
            uploader.uploadByType(this);
            // Stores the link details, including the whiteboard file path and name, in
            // ApplicationUtil before popping back.
            ApplicationUtil.getInstance().setBundleInfo(linkArgs);
            ApplicationUtil.getFragmentManager().popBackStack(previousFragmentName, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (dto != null && dto.getCallingClassName() != null && dto.getCallingClassName().equalsIgnoreCase(TalbevelSubmitAssignmentDetailActivity.class.getName())) {

            uploadInProgress = true;
            uploadDto = initilizeWhiteBoardData();

            progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.please_wait));
            Log.i("EndRecordingActivity", "Calling upload()");
            TalbevelCameraRecordingDTO mCameraDTO = TalbevelCameraRecordingDTO.getInstance();
            ContentUploader uploader = new ContentUploader(uploadDto, this, progressDialog, mCameraDTO, getActivity());
            uploader.uploadByType(this);


        } else if (dto != null && dto.getUploadTarget() != null && !isBackPressed) {
            uploadInProgress = true;
            uploadDto = initilizeWhiteBoardData();

            progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.please_wait));
            Log.i("EndRecordingActivity", "Calling upload()");
            TalbevelCameraRecordingDTO mCameraDTO = TalbevelCameraRecordingDTO.getInstance();
            ContentUploader uploader = new ContentUploader(uploadDto, this, progressDialog, mCameraDTO, getActivity());
            uploader.uploadByType(this);
        } else {
            // No upload here. A topic-content caller goes to the topic list. Otherwise a back
            // press restarts the recording and the finish button opens the course list with the
            // previous-fragment name. The seek position is reset whether or not dto1 is present.
            AddContentUploadDTO dto1 = AddContentUploadDTO.getInstance();
            if (!ApplicationUtilsTeacher.isNull(dto1)) {
                if (TalbevelTopicContentActivity.class.getName().equalsIgnoreCase(dto1.getCallingClassName())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromActivity", "addcontent");
                    ApplicationUtil.openClass(TalbevelTopicListActivity.newInstance(TalbevelTopicListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
                } else {
                    if (isBackPressed) {
                        ApplicationUtil.TALBEVEL_DRAWING_FRAGMENT = true;
                        restartRecording(null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("fromActivity", "addcontent");
                        bundle.putString("fromCreateVideo", "endRecording");
                        bundle.putString(ApplicationUtil.getApplicatioContext().getString(R.string.previous_fragment), previousFragmentName);
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                        ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
                    }

                }
            }
            ApplicationConstantTeacher.mpseekPosition = 0;
        }
    }

    /**
     * The title depends only on whether a connection exists when the alert is built: with one it
     * shows the success text, without one the internet message.
     */
    public void showUploadAlert(String resultMessage) {
        String title = null;
        if (ApplicationUtil.checkInternetConn(context)) {
            title = ApplicationUtil.getApplicatioContext().getString(R.string.VIDEO_SUCCESSFULLY_UPLOADED);
        } else {
            title = this.getString(R.string.addContentInternet);

        }

        AlertDialog.Builder builder = ApplicationUtil.showAlertDialogTeacher(context, title);
        builder.setPositiveButton(ApplicationUtil.getApplicatioContext().getString(R.string.oktext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // uploadAlertDialog is assigned from builder.create() before show(), so it is set
                // by the time OK can be pressed.
                uploadAlertDialog.dismiss();
                if (previousFragmentName == null) {
                    // Back-stack entry used when no previous-fragment name was passed.
                    previousFragmentName = "TalbevelTopicContentFragment";
                }
                ApplicationUtil.getFragmentManager().popBackStack(previousFragmentName, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        uploadAlertDialog = builder.create();

        uploadAlertDialog.show();
    }

    public void restartRecording(View v) {
        ApplicationConstantTeacher.mpseekPosition = 0;
        TouchGlobals.getAudioControl().clear();
        TouchGlobals.getSessionSource().clear();
        ApplicationUtil.getFragmentManager().popBackStack("RefrenceTalbevelWhiteBoardMainFragment", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Writes the recorded session, a -1 separator and the AAC-encoded audio into a temp file
     * on a background thread, and returns the path of that file.
     */
    public String writeWhiteboardFile() {
        // Stays empty if building the path throws, so the caller then gets an empty string.
        String tempFileName = "";
        try {
            String NEW_DIR = DBAdapter.basePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator +
                    "media" + File.separator + "sent" + File.separator;
            // The name is the value of getCurrentUnixTime() followed by wbtemp.raw, placed in
            // media/sent under the app folder.
            File tempFile = new File(NEW_DIR, ApplicationUtil.getCurrentUnixTime() + "wbtemp.raw");
            tempFileName = NEW_DIR + tempFile.getName();

            // Encoding and copying run off the calling thread, and the path is returned without
            // waiting. Failures inside are only logged.
            Thread wb = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Four bytes holding -1 in little-endian order (every byte 0xFF). They
                        // separate the session data from the audio.
                        ByteBuffer bbuf = ByteBuffer.allocate(4);
                        bbuf.order(ByteOrder.LITTLE_ENDIAN);
                        bbuf.putInt(-1);
                        bbuf.position(0);
                        InputStream fsUnItemized = new ByteArrayInputStream(bbuf.array());

                        Log.i(this.getClass().getSimpleName(), "Encoding AtopicFragmentAC...");
                        // The raw audio stream is encoded to AAC before it is appended.
                        InputStream fsAudio = AacEncoder.encodeToAac(TouchGlobals.getAudioBackend().openStream());
                        Log.i(this.getClass().getSimpleName(), "Packaging IS...");

                        InputStream fsQ = TouchGlobals.getSessionSource().openStream();
                        // The bytes are joined in this order: session bytes, then the -1
                        // separator, then the AAC audio.
                        SequenceInputStream sisA = new SequenceInputStream(fsQ, fsUnItemized);

                        SequenceInputStream sisQA = new SequenceInputStream(sisA, fsAudio);

                        // Commons IO writes the joined stream to the temp file, creating any
                        // missing parent folders and closing the stream when done.
                        FileUtils.copyInputStreamToFile(sisQA, tempFile);
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }

                }
            });
            wb.start();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        return tempFileName;
    }
}
