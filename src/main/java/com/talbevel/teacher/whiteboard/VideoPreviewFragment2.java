/*
 * Plays back a finished whiteboard recording. It reads the shared TalbevelCameraRecordingDTO to
 * decide whether there is camera video and which player to use. That is a TextureView with
 * MediaPlayer for multiple front videos on screens of 180 dpi or more, and a VideoView otherwise.
 * TouchGL audio playback is started on a worker thread, and delayed threads post to Handlers built
 * in onCreateView that start the video on the main thread. A tap, or leaving the screen, saves the
 * video position in ApplicationConstantTeacher.mpseekPosition and opens
 * WhiteBoardEndRecordingFragment. refresh() instead clears that position and pops back.
 */
package com.talbevel.teacher.whiteboard;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.logging.AppLogger;
import com.peltenia.touchgllib.Refreshable;
import com.peltenia.touchgllib.TouchGlobals;
import com.peltenia.touchgllib.TouchView;
import com.peltenia.touchgllib.opengl2.OpenGLTouchGLPreviewView;
import com.peltenia.touchgllib.audio2.AudioPlayable;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.interfaces.IOnFocusListenable;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.CameraRecordUtil;
import com.talbevel.teacher.ui.R;
import shared.config.flags.FeatureFlags;

public class VideoPreviewFragment2 extends TalbevelModuleSearchImplActivity implements Refreshable,TextureView.SurfaceTextureListener, IOnFocusListenable {
    /**
     * Inflated in onCreateView. bindViews looks up every view from it, so bindViews must run after
     * inflation.
     */
    private View rootView;
    private String previousFragment;
    private OpenGLTouchGLPreviewView previewView;
    private LinearLayout noPreviewLayout;
    private MediaPlayer mediaPlayer;
    private Surface playbackSurface;
    Bundle arguments;
    TalbevelDirectionHelpImplActivity.GetSelected selectionListener;
    private Context context;
    private VideoView videoView;
    private AudioPlayable cameraController;
    private TouchView audioRecorder;
    private TextureView textureView;
    private Handler videoStartHandler;
    private Handler finishHandler;
    private Handler mediaPrepareHandler;
    private AppLogger logger;
    /**
     * Set when clickPreview opens the end screen or refresh() runs. It blocks a second navigation,
     * and onResume uses it to detect a return from the end screen.
     */
    private boolean clickLocked = false;
    /**
     * Set only by refresh(); once true, onPause no longer routes through clickPreview.
     */
    private boolean finished = false;
    /**
     * Filled from the singleton in onCreateView after initDataLocal, and read by both playback
     * paths.
     */
    private String videoPath = "";
    private boolean hasVideo = true;
    private String videoPaths = null;
    /**
     * Stays 0 unless camera recording is on and the DTO's video list is non-empty; the
     * CameraRecordUtil checks receive it together with videoPaths.
     */
    private int videoCount = 0;
    private boolean hasCameraRecording = false;
    private boolean previewClickBlocked = false;

    public static VideoPreviewFragment2 newInstance(String param1, Bundle parameters) {
        VideoPreviewFragment2 fragmentSecond = new VideoPreviewFragment2();
        Bundle args = new Bundle();
        args.putString("fragmentname", param1);
        args.putBundle("parameters", parameters);
        fragmentSecond.setArguments(args);
        return fragmentSecond;
    }

    private void bindViews() {
        // audioRecorder and previewView both refer to the same view, cast to two different types.
        this.audioRecorder = (TouchView) this.rootView.findViewById(R.id.openGLTouchGLPreviewView1);
        this.previewView = (OpenGLTouchGLPreviewView) this.rootView.findViewById(R.id.openGLTouchGLPreviewView1);
        this.noPreviewLayout = (LinearLayout) this.rootView.findViewById(R.id.linearLayoutNoPreview);
        this.videoView = (VideoView) this.rootView.findViewById(R.id.videoViewPreview);
        this.textureView = (TextureView) this.rootView.findViewById(R.id.playback_video);
    }

    /**
     * Must run after bindViews because it sets visibility on the bound views.
     */
    private void initDataLocal() {
        TalbevelCameraRecordingDTO recordingDTO = TalbevelCameraRecordingDTO.getInstance();
        this.logger = new AppLogger().getInstance();
        this.hasVideo = recordingDTO.isVideoRecorded();
        this.hasCameraRecording = recordingDTO.isCameraRecording();
        // Without camera recording the preview area is hidden and no player choice is made.
        if (this.hasCameraRecording) {
            if (!(recordingDTO == null || recordingDTO.getVideos() == null || recordingDTO.getVideos().isEmpty())) {
                this.videoCount = recordingDTO.getVideos().size();
            }
            // The preview area is shown only when paths are non-empty, a video was recorded, and
            // at least one video is listed.
            if (recordingDTO != null && recordingDTO.getVideoPaths() != null && !recordingDTO.getVideoPaths().isEmpty() && this.hasVideo && this.videoCount > 0) {
                this.noPreviewLayout.setVisibility(View.VISIBLE);
                if (!(recordingDTO == null || recordingDTO.getVideoPaths() == null)) {
                    this.videoPaths = recordingDTO.getVideoPaths();
                }
                if (CameraRecordUtil.checkFrontMultipleVideo(this.videoPaths, this.videoCount)) {
                    this.textureView.setVisibility(View.VISIBLE);
                    this.videoView.setVisibility(View.GONE);
                    // Screens below 180 dpi use the VideoView even for multiple front videos;
                    // onStart repeats this threshold when choosing how to start playback.
                    if (ApplicationUtilsTeacher.getDeviceDpi(this.context) < 180) {
                        this.videoView.setVisibility(View.VISIBLE);
                        this.textureView.setVisibility(View.GONE);
                    }
                } else if (CameraRecordUtil.checkFrontBackSingleVideo(this.videoPaths, this.videoCount)) {
                    this.textureView.setVisibility(View.GONE);
                    this.videoView.setVisibility(View.VISIBLE);
                }
            } else {
                this.noPreviewLayout.setVisibility(View.GONE);
            }
            // Frame previews, when present, size the preview layout using the paths and count
            // gathered above.
            if (!(recordingDTO.getFramePreviews() == null || recordingDTO.getFramePreviews().isEmpty())) {
                CameraRecordUtil.setFramePreviewLayoutParam(this.noPreviewLayout, this.context, recordingDTO.getFramePreviews());
                CameraRecordUtil.setPreviewLinearLayoutParams(this.noPreviewLayout, this.videoPaths, this.videoCount);
            }
        } else {
            this.noPreviewLayout.setVisibility(View.GONE);
        }
        new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                VideoPreviewFragment2.this.cameraController.begin();
                VideoPreviewFragment2.this.cameraController.load(VideoPreviewFragment2.this);
            }
        };
        // Starts TouchGL audio playback off the main thread, passing this fragment to load. Any
        // exception is logged and the screen stays open.
        new Thread() {
            public void run() {
                super.run();
                try {
                    TouchGlobals.getAudioControl().begin();
                    VideoPreviewFragment2.this.audioRecorder.setAudioListener(TouchGlobals.getAudioSession());
                    TouchGlobals.getAudioControl().load(VideoPreviewFragment2.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();
        new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                VideoPreviewFragment2.this.audioRecorder.pause();
                VideoPreviewFragment2.this.clickLocked = false;
            }
        };
        // Taps are dropped while previewClickBlocked is true.
        this.previewView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!VideoPreviewFragment2.this.previewClickBlocked) {
                    VideoPreviewFragment2.this.clickPreview(v);
                }
            }
        });
    }

    private void releaseMediaPlayer() {
        // Detaches the surface before release. Nulling the field makes later calls no-ops, so both
        // onSurfaceTextureDestroyed and onDestroy can call it.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(null);
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Runs the delay on a worker thread and then posts to videoStartHandler. The handler was made
     * in onCreateView on the main thread, so playInlineVideo runs there. videoStartHandler must
     * exist before onStart calls this method.
     */
    public void startDelayedPlayback() {
        new Thread() {
            public void run() {
                try {
                    // Only the single-video case waits 2195 ms; the low-dpi multiple-video case
                    // posts at once.
                    if (CameraRecordUtil.checkFrontBackSingleVideo(VideoPreviewFragment2.this.videoPaths, VideoPreviewFragment2.this.videoCount)) {
                        sleep(2195);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                VideoPreviewFragment2.this.videoStartHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Called after onStart registers this fragment as the TextureView listener. The player is
     * bound to the new surface, and preparation is deferred to the main thread by
     * schedulePreparePlayback.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.mediaPlayer = new MediaPlayer();
        Surface sFace = new Surface(surface);
        this.playbackSurface = sFace;
        this.mediaPlayer.setSurface(sFace);
        this.mediaPlayer.setOnErrorListener(new OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false makes MediaPlayer treat the error as unhandled and call its
                // completion listener.
                return false;
            }
        });
        schedulePreparePlayback();
    }

    /**
     * Sleeps 1810 ms on a worker thread, then has mediaPrepareHandler call prepareMediaPlayer on
     * the main thread.
     */
    public void schedulePreparePlayback() {
        new Thread() {
            public void run() {
                try {
                    sleep(1810);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                VideoPreviewFragment2.this.mediaPrepareHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released before its surface, so it never holds a released surface.
        releaseMediaPlayer();
        if (this.playbackSurface != null) {
            this.playbackSurface.release();
            this.playbackSurface = null;
        }
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void playInlineVideo(Context context) {
        try {
            // Plays the VideoView path muted. A nonzero mpseekPosition resumes from where
            // clickPreview paused it.
            this.videoView.setVideoPath(this.videoPath);
            this.videoView.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0.0f, 0.0f);
                }
            });
            this.videoView.setOnErrorListener(new OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("video", "setOnErrorListener ");
                    // Returning true marks the error handled, so no completion callback follows
                    // and the screen stays open.
                    return true;
                }
            });
            if (ApplicationConstantTeacher.mpseekPosition != 0) {
                videoView.seekTo(ApplicationConstantTeacher.mpseekPosition);

            }
            this.videoView.start();
            this.logger.logValue("Before Video Finish", "Video is about to finish it...");
            // When playback ends, it opens the end-recording screen with the same bundle that
            // clickPreview builds.
            this.videoView.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    VideoPreviewFragment2.this.logger.logValue("Video Finished", "Video is finished...");
                    Bundle parameter = new Bundle();
                    parameter.putBoolean("previewPaused", true);
                    parameter.putString(VideoPreviewFragment2.this.context.getResources().getString(R.string.previous_fragment), VideoPreviewFragment2.this.previousFragment);
                    ApplicationUtil.openClass(WhiteBoardEndRecordingFragment.newInstance(WhiteBoardEndRecordingFragment.class.getName(), parameter), (AppCompatActivity) VideoPreviewFragment2.this.getActivity());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the main thread through mediaPrepareHandler. prepare() is synchronous, so the seek,
     * mute and start happen right after loading. Any exception, such as a bad path, is only
     * printed and playback does not start.
     */
    public void prepareMediaPlayer() {
        try {
            this.mediaPlayer.setDataSource(this.videoPath);
            this.mediaPlayer.prepare();
            if (ApplicationConstantTeacher.mpseekPosition != 0) {
                this.mediaPlayer.seekTo(ApplicationConstantTeacher.mpseekPosition);
            }
            this.mediaPlayer.setVolume(0.0f, 0.0f);
            this.mediaPlayer.start();
            this.mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0.0f, 0.0f);
                }
            });
            this.mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                }
            });
            this.mediaPlayer.setOnErrorListener(new OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Also called from onPause with a null view. clickLocked makes a second call a no-op until
     * onResume clears it, so the end screen opens once.
     */
    public void clickPreview(View v) {
        if (!this.clickLocked) {
            this.clickLocked = true;
            // Resumes the audioRecorder view; onResume pauses it again on return.
            this.audioRecorder.resume();
            // Blocks the calling thread, usually the main thread, for 250 ms before the video is
            // paused.
            SystemClock.sleep(250);
            if (this.hasVideo && this.hasCameraRecording) {
                // Saves the position of whichever player is active so that onResume or the next
                // preview can seek back to it. For example, pausing 12 s in stores 12000 ms.
                if (CameraRecordUtil.checkFrontMultipleVideo(this.videoPaths, this.videoCount) && this.mediaPlayer != null) {
                    ApplicationConstantTeacher.mpseekPosition = this.mediaPlayer.getCurrentPosition();
                    this.mediaPlayer.pause();
                } else if (!(this.videoView == null || !CameraRecordUtil.checkFrontBackSingleVideo(this.videoPaths, this.videoCount))) {
                    ApplicationConstantTeacher.mpseekPosition = this.videoView.getCurrentPosition();
                    this.videoView.pause();
                }
            }
            this.previewClickBlocked = false;
            Bundle parameter = new Bundle();
            parameter.putBoolean("previewPaused", true);
            parameter.putString(this.context.getResources().getString(R.string.previous_fragment), this.previousFragment);
            ApplicationUtil.openClass(WhiteBoardEndRecordingFragment.newInstance(WhiteBoardEndRecordingFragment.class.getName(), parameter), (AppCompatActivity) getActivity());
        }
    }

    @Override
    public void refresh() {
        // Marks the preview done so onPause skips clickPreview and later taps are ignored. The
        // actual pop is posted to finishHandler, so it runs on the main thread whichever thread
        // calls refresh.
        this.clickLocked = true;
        this.finished = true;
        this.finishHandler.sendEmptyMessage(0);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        // Throws ClassCastException if the host activity does not implement GetSelected.
        this.selectionListener = (TalbevelDirectionHelpImplActivity.GetSelected) this.context;
        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("fragmentname");
            this.arguments = getArguments().getBundle("parameters");
            if (this.arguments == null) {
                this.arguments = getArguments();
            }
            if (this.arguments != null) {
                // This screen reads previousFragment under the literal key "previousFragment", not
                // under the string-resource key it writes for the end screen.
                this.previousFragment = this.arguments.getString("previousFragment");
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.talbevel_whiteboard_preview, container, false);
        this.context = getActivity();
        Toolbar toolbar = ApplicationUtil.getInstance().getToolBar();
        ((SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText)).setText(getString(R.string.preview_rec));
        bindViews();
        initDataLocal();
        // Read after initDataLocal; the playback paths that onStart sets off read it later.
        this.videoPath = TalbevelCameraRecordingDTO.getInstance().getVideoPath();
        this.videoStartHandler = new Handler(new Callback() {
            public boolean handleMessage(Message msg) {
                VideoPreviewFragment2.this.playInlineVideo(VideoPreviewFragment2.this.context);
                return false;
            }
        });
        this.finishHandler = new Handler(new Callback() {
            public boolean handleMessage(Message arg0) {
                // Resets the shared seek position so the next preview starts from the beginning.
                ApplicationConstantTeacher.mpseekPosition = 0;
                VideoPreviewFragment2.this.logger.logValue("Video Finished", "Video is finished...");
                ApplicationUtil.getFragmentManager().popBackStack();
                return false;
            }
        });
        this.mediaPrepareHandler = new Handler(new Callback() {
            public boolean handleMessage(Message arg0) {
                VideoPreviewFragment2.this.prepareMediaPlayer();
                return false;
            }
        });
        sendAnalyticsData("TalbevelWhiteBoardPreviewActivity");
        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        Debug.stopMethodTracing();
    }

    public void onPause() {
        MLog.warn("onpause called preview screen");
        super.onPause();
        // Leaving the screen before refresh() acts like a tap: the video pauses, its position is
        // saved and the end screen opens.
        if (!this.finished) {
            clickPreview(null);
        }
    }

    public void onResume() {
        super.onResume();
        // Forces landscape while previewing.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        selectionListener.getSelectedFragmentName(67, this);
        selectionListener.getSelectedFragmentName(67, false);
        // True only when returning after clickPreview: audio is paused again and the lock is
        // cleared. Only the VideoView single-video case is restarted, seeking to the saved
        // position.
        if (this.clickLocked) {
            this.audioRecorder.pause();
            this.clickLocked = false;
            if (this.hasVideo && this.hasCameraRecording) {
                if (!CameraRecordUtil.checkFrontMultipleVideo(this.videoPaths, this.videoCount) && CameraRecordUtil.checkFrontBackSingleVideo(this.videoPaths, this.videoCount)) {
                    playInlineVideo(this.context);
                }
            }
        }
    }

    public void onStart() {
        super.onStart();
        // With WebViewTeacherDash on, onStart starts no playback at all.
        if (!FeatureFlags.WebViewTeacherDash) {
            // Skipped when returning from the end screen; onResume handles that case instead.
            if (!this.clickLocked) {
                this.audioRecorder.pause();
                if (this.hasVideo && this.hasCameraRecording) {
                    // High-dpi multiple videos go through the TextureView, where playback starts
                    // in onSurfaceTextureAvailable. The other two cases use the delayed VideoView
                    // path.
                    if (CameraRecordUtil.checkFrontMultipleVideo(this.videoPaths, this.videoCount) && ApplicationUtilsTeacher.getDeviceDpi(this.context) >= 180) {
                        this.textureView.setSurfaceTextureListener(this);
                    } else if (CameraRecordUtil.checkFrontBackSingleVideo(this.videoPaths, this.videoCount)) {
                        startDelayedPlayback();
                    } else if (CameraRecordUtil.checkFrontMultipleVideo(this.videoPaths, this.videoCount) && ApplicationUtilsTeacher.getDeviceDpi(this.context) < 180) {
                        startDelayedPlayback();
                    }
                }
            }
        }
    }

    public void onStop() {
        super.onStop();
        this.logger.logValue(VideoPreviewFragment2.class.getName(), "onStop Window.......");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
