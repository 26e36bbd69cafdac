/*
 * Plays one video inside a draggable panel, with a custom seek-bar controller, subtitle and
 * transcript views, timestamped notes shown as dots on the seek bar, and watch-time analytics
 * written to SQLite. onCreate reads the "parameters" bundle (the sample source, message flag,
 * analytic row and scroll weighting), onCreateView wires the views and the controller, and onShown
 * builds a DemoPlayer through getRendererBuilder and preparePlayer. The fragment is also the
 * IMediaPlayerControl the controller drives, and the listener for player state, cues, progress
 * (onNotes) and audio capability changes. Notes live in notesListDTOs and reach the seek bar
 * either directly on the UI thread or, from background reads, through notesIconsDrawHandler.
 * onCreateView must run before onShown, because onShown and preparePlayer use subtitleLayout,
 * surfaceView and mediaController.
 */
package com.talbevel.app.uilib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.framework.CMediaController;
import com.google.android.exoplayer.framework.DashRendererBuilder;
import com.google.android.exoplayer.framework.DemoPlayer;
import com.google.android.exoplayer.framework.EventLogger;
import com.google.android.exoplayer.framework.ExtractorRendererBuilder;
import com.google.android.exoplayer.framework.HlsRendererBuilder;
import com.google.android.exoplayer.framework.TalbevelAudioVideoSampleSource;
import com.google.android.exoplayer.framework.TalbevelAudioWithSubtitle;
import com.google.android.exoplayer.framework.Samples;
import com.google.android.exoplayer.framework.SmoothStreamingRendererBuilder;
import com.google.android.exoplayer.framework.SmoothStreamingTestMediaDrmCallback;
import com.google.android.exoplayer.framework.WidevineTestMediaDrmCallback;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.util.DebugTextViewHelper;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.Util;
import com.google.android.exoplayer.util.VerboseLogUtil;
import com.google.android.exoplayer.util.extensions.IMediaPlayerControl;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Implements the surface, click, player, caption, ID3, audio-capability, controller and notes
 * callbacks itself, so every event from the player and the controller lands on the fields of this
 * one instance.
 */
public class VideoPlayerFragment extends Fragment implements SurfaceHolder.Callback, View.OnClickListener,
        DemoPlayer.Listener, DemoPlayer.CaptionListener, DemoPlayer.Id3MetadataListener,
        AudioCapabilitiesReceiver.Listener, IMediaPlayerControl, DemoPlayer.NotesDisplayListener {

    public static final String CONTENT_ID_EXTRA = "content_id";
    public static final String CONTENT_TYPE_EXTRA = "content_type";
    public static final String PROVIDER_EXTRA = "provider";

    private static final String TAG = "PlayerActivity";
    private static final int MENU_GROUP_TRACKS = 1;
    /**
     * Menu item ids are track index plus ID_OFFSET: the "off" entry (index -1) gets id 1 and track
     * 0 gets id 2, so no track item takes id 0, which the background-audio item in showAudioPopup
     * uses.
     */
    private static final int ID_OFFSET = 2;

    /**
     * One static manager shared by every instance of the fragment; onCreateView installs it as the
     * process-wide CookieHandler if another handler is current.
     */
    private static final CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private EventLogger eventLogger;
    private DemoPlayer player;
    private DebugTextViewHelper debugViewHelper;
    /**
     * Set when a new player is created or after onError; preparePlayer calls prepare() only while
     * it is true and then clears it.
     */
    private boolean playerNeedsPrepare;

    /**
     * Start position handed to seekTo when preparePlayer creates a player; nothing in the fragment
     * assigns it, so it stays 0.
     */
    private long playerPosition;
    /**
     * Toggled from the audio popup; onHidden reads it to decide between releasing the player and
     * backgrounding it.
     */
    private boolean enableBackgroundAudio;

    private Uri contentUri;
    private int contentType;
    private String contentId;
    private String provider;

    private View shutterView;
    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private TextView debugTextView;
    private TextView playerStateTextView;
    private SubtitleLayout subtitleLayout;
    private ImageButton videoButton;
    private ImageButton audioButton;
    private ImageButton textButton;
    private ImageButton transcriptButton;
    private ImageButton moreVideos;
    private ImageButton addNote;
    private View debugRootView;

    /**
     * Media description read from the SAMPLE_SOURCE entry; supplies the URL, title, course, topic
     * and video ids, and the subtitle list that also names audio tracks.
     */
    TalbevelAudioVideoSampleSource samplSource;
    private CMediaController mediaController;

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private LinearLayout transcriptViewHolder;
    private String title_text = "Demo Title";

    /**
     * When true, the note, text, audio, transcript and more-videos buttons are hidden in
     * onCreateView and left alone by showControls and updateButtonVisibilities.
     */
    private boolean FROM_SUBMIT_ASSIGNMENT_GRADE = false;
    TextView transcriptView;
    /**
     * Furthest progress value reported by onNotes while counting is on; onPause divides it by 1000
     * to reach the same scale as videoDuration and lastPlayedTime.
     */
    long videoPlayedTime = 0;
    int seekstarted = 0;
    int seekStopped = 0;
    /**
     * Last played time stored for this video (entry 15 of dataRegardingAnalytic); onPause writes
     * analytics only when the new played time exceeds it.
     */
    int lastPlayedTime = 0;
    /**
     * Running sum of seek jumps: each seekStoped adds the stop value minus the matching
     * seekstarted value.
     */
    int seekEscapedTime = 0;
    /**
     * Duration divided by 1000, set when the player reaches STATE_READY and written as
     * video_duration on first insert.
     */
    long videoDuration = 0;
    /**
     * High-water mark of onNotes progress, so videoPlayedTime only ever moves forward.
     */
    long lastpostionTemp;
    /**
     * True from a seek start to its stop and after playback ends; while true, onNotes does not
     * update videoPlayedTime.
     */
    boolean pauseAnalytic = false;

    /**
     * Created in onCreateView on the UI thread, so the dot buttons it builds for messages from
     * drawNotesIcons are made on that thread, not on the worker.
     */
    Handler notesIconsDrawHandler;

    Bundle bundle;
    private static final String CONTENT_EXT_EXTRA = "type";
    protected Logger MLog;
    /**
     * Analytic row read from INFO_REGARDING_FILE; entries 3, 4, 13, 14 and 15 are used as topic
     * id, video id, block unique id, block server id and last played time.
     */
    ArrayList<String> dataRegardingAnalytic;

    /**
     * Weighting for the block analytic; when it is null, getCalculatedAnalytic returns the raw
     * value and updateBlockAnalytic writes nothing.
     */
    ScrollDto scrollDto;

    private boolean fromMessage = false;
    private boolean isMinimized = false;

    View root;
    DraggablePanel draggablePanel;

    String mParam1;
    FrameLayout frameLayout;

    /**
     * Packs the fragment name and the parameter bundle into the arguments; onCreate reads the
     * bundle unconditionally, so the fragment must be built through this method or with an
     * equivalent "parameters" entry.
     */
    public static VideoPlayerFragment newInstance(String param1, Bundle param2) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", param1);
        args.putBundle("parameters", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The logger is only created in this branch, so MLog is set only when arguments are
        // present; getCalculatedAnalytic and the seek callbacks use it.
        if (getArguments() != null) {

            mParam1 = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");

            this.MLog = Logger.getLogger(VideoPlayerFragment.class);
        }

        samplSource = (TalbevelAudioVideoSampleSource) bundle.getSerializable("SAMPLE_SOURCE");


        // Message mode hides note entry and disables notes loading and analytics; it defaults to
        // false when the key is absent.
        this.fromMessage = bundle.containsKey("FROM_MESSAGE") ? bundle.getBoolean("FROM_MESSAGE") : false;

        // Null when the key is absent, which also makes onPause skip the analytics write.
        this.dataRegardingAnalytic = bundle.containsKey("INFO_REGARDING_FILE") ? bundle.getStringArrayList("INFO_REGARDING_FILE") : null;

        if (bundle.containsKey("SCROLL_DTO"))
            this.scrollDto = (ScrollDto) bundle.getSerializable("SCROLL_DTO");

        if (dataRegardingAnalytic != null) {
            // A missing entry or the literal text "null" counts as 0; "120" becomes 120, and any
            // other non-numeric text throws NumberFormatException here.
            lastPlayedTime = (dataRegardingAnalytic.get(15) != null && !dataRegardingAnalytic.get(15).equalsIgnoreCase("null")) ? Integer.parseInt(dataRegardingAnalytic.get(15)) : 0;
        }

        // Registered once per creation; onDestroy and showVideoPopup unregister it, and until then
        // capability changes rebuild the player in onAudioCapabilitiesChanged.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(ApplicationUtil.getInstance().getActivityContext(), this);
        audioCapabilitiesReceiver.register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootview = inflater.inflate(R.layout.activity_player, container, false);

        root = rootview.findViewById(R.id.root);
        // Both fields refer to the same view: root for listeners and anchoring, frameLayout for
        // adding the controller as a child.
        frameLayout = (FrameLayout) rootview.findViewById(R.id.root);


        transcriptViewHolder = (LinearLayout) rootview.findViewById(R.id.transcript_view_holder);
        transcriptView = (TextView) rootview.findViewById(R.id.trascriptView);
        moreVideos = (ImageButton) rootview.findViewById(R.id.verbose_log_controls);


        // ACTION_DOWN toggles the controls and ACTION_UP reports a click for accessibility;
        // returning true consumes every touch so it does not reach views underneath.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControlsVisibility();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });


        // Back, escape and menu hide the panel and return false so the key continues to the
        // activity; other keys go to the controller only while the panel is maximised.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_MENU) {
                    draggablePanel.hide();
                    return false;
                } else if (!isMinimized)
                    return mediaController.dispatchKeyEvent(event);
                return false;
            }
        });


        addNote = (ImageButton) rootview.findViewById(R.id.imageButtonAddNote);

        // Notes cannot be added from message mode; showControls keeps the button hidden in that
        // mode as well.
        if (fromMessage) {
            addNote.setVisibility(View.GONE);
        }


        shutterView = rootview.findViewById(R.id.shutter);
        debugRootView = rootview.findViewById(R.id.controls_root);

        videoFrame = (AspectRatioFrameLayout) rootview.findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) rootview.findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        debugTextView = (TextView) rootview.findViewById(R.id.debug_text_view);
        subtitleLayout = (SubtitleLayout) rootview.findViewById(R.id.subtitles);

        // Loads the saved notes for this video on the UI thread; if the load fails, notesListDTOs
        // stays null and the first saved note creates the list.
        if (!fromMessage) {
            try {
                NotesEntity notesEntity = new NotesEntity();
                notesListDTOs = notesEntity.getVideoNotesListing(samplSource.getVideoId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The controller takes this fragment as its notes listener, so seek-bar progress and seek
        // start/stop events come back through onNotes, seekStarted and seekStoped.
        mediaController = new KeyCompatibleMediaController(getActivity(), root, this, frameLayout);

        // Full width, content height, pinned to the bottom of the frame, so the controller
        // overlays the lower edge of the video.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.BOTTOM;
        mediaController.requestFocus();

        frameLayout.addView(mediaController, layoutParams);


        // Adding a note pauses playback, captures the current seek-bar progress, and opens a
        // dialog that cannot be cancelled by back or by touching outside.
        addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNote.setVisibility(View.GONE);
                if (mediaController.getMediaPLayer().isPlaying())
                    mediaController.doPauseResume();

                // The progress value becomes the note's position, its local notes id and the id of
                // its dot button; a note taken at progress 42000 gets id "42000" and dot id 42000,
                // which is how ViewNotes finds it again.
                final long ID = mediaController.getSeekBar().getProgress();

                dialogAddNote = new Dialog(getActivity(), R.style.DialogCustomTheme);
                dialogAddNote.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAddNote.setContentView(R.layout.add_note_in_video);
                dialogAddNote.setCancelable(false);
                dialogAddNote.setCanceledOnTouchOutside(false);

                final EditText editNote = (EditText) dialogAddNote.findViewById(R.id.videoEditNote);
                TextView videoTitle = (TextView) dialogAddNote.findViewById(R.id.videoTitle);
                Button saveNote = (Button) dialogAddNote.findViewById(R.id.addNoteButton);
                Button cancelNote = (Button) dialogAddNote.findViewById(R.id.cancelNoteButton);
                videoTitle.setText(samplSource.getTitle());

                editNote.setMinLines(4);

                // Hiding the keyboard on dismiss covers both the cancel and the save paths.
                dialogAddNote.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ApplicationUtil.hideSoftKeyboard(getActivity());
                    }
                });

                dialogAddNote.show();

                cancelNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAddNote.dismiss();
                    }
                });

                saveNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Empty or whitespace-only text shows a toast and keeps the dialog
                            // open; nothing is saved.
                            if (editNote.getText().toString().trim().equalsIgnoreCase(""))
                                Toast.makeText(getActivity(), "Please enter note", Toast.LENGTH_LONG).show();
                            else {
                                dialogAddNote.dismiss();
                                // The database write runs on a worker thread, while the in-memory
                                // list is updated right away so the new dot can open ViewNotes
                                // before any reload.
                                saveNotesINDB(ID, editNote.getText().toString());

                                if (notesListDTOs != null) {
                                    NotesListDTO notesListDTO = new NotesListDTO();
                                    notesListDTO.setNotesId(String.valueOf(ID));
                                    notesListDTO.setPosition(ID);
                                    notesListDTO.setDescription(editNote.getText().toString());
                                    notesListDTOs.add(notesListDTO);
                                } else {
                                    notesListDTOs = new ArrayList<>();
                                    NotesListDTO notesListDTO = new NotesListDTO();
                                    notesListDTO.setNotesId(String.valueOf(ID));
                                    notesListDTO.setPosition(ID);
                                    notesListDTO.setDescription(editNote.getText().toString());
                                    notesListDTOs.add(notesListDTO);
                                }

                                // toggleSoftInput is used here to close the keyboard the note
                                // editor opened.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive())
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                                // doPauseResume toggles the play state; after a pause taken when
                                // the dialog opened, this resumes playback.
                                mediaController.doPauseResume();
                                showControls();

                                player.getCurrentPosition();
                                // Builds the dot for the new note with the same id as the note
                                // position, so notesListener can pass the id to ViewNotes.
                                ImageButton imageButton = new ImageButton(getActivity());
                                imageButton.setBackgroundResource(R.drawable.sticky__notes_white_indiction);
                                imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imageButton.setId((int) ID);
                                imageButton.setOnClickListener(notesListener);
                                mediaController.getSeekBar().addDot((int) ID, imageButton, false);

                                dialogAddNote.dismiss();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });


        mediaController.setAnchorView(root);

        transcriptButton = (ImageButton) root.findViewById(R.id.btn_video_transcript);
        transcriptButton.setOnClickListener(this);


        // This button acts as a close control: showVideoPopup hides the panel and releases the
        // player, and updateButtonVisibilities always sets it to GONE.
        videoButton = (ImageButton) root.findViewById(R.id.video_controls);


        audioButton = (ImageButton) root.findViewById(R.id.audio_controls);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioPopup(v);
            }
        });

        textButton = (ImageButton) root.findViewById(R.id.text_controls);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextPopup(v);
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoPopup(v);
            }
        });

        // The identity check keeps a repeated view creation from reinstalling the same manager.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }


        if (FROM_SUBMIT_ASSIGNMENT_GRADE) {

            addNote.setVisibility(View.GONE);
            textButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.GONE);
            transcriptButton.setVisibility(View.GONE);
            moreVideos.setVisibility(View.GONE);
        }

        // Handles the messages drawNotesIcons posts with the same what code; each carries the note
        // position under DOT_POSITION and becomes one dot button whose id is that position.
        notesIconsDrawHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                Bundle bundle = msg.getData();

                if (msg.what == 45321) {
                    ImageButton imageButton = new ImageButton(getActivity());
                    imageButton.setBackgroundResource(R.drawable.sticky__notes_white_indiction);
                    imageButton.setId(bundle.getInt("DOT_POSITION"));
                    imageButton.setOnClickListener(notesListener);
                    mediaController.getSeekBar().addDot(bundle.getInt("DOT_POSITION"), imageButton, true);
                }
                // Returning false leaves the message unmarked as handled; no other handling is
                // attached to this Handler.
                return false;
            }
        });


        return rootview;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View decorView = getActivity().getWindow().getDecorView();
        // Only logs the decor view height whenever system UI visibility changes, for example when
        // fullscreen flags are toggled.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        Log.i(TAG, "Current height: " + decorView.getHeight());
                    }
                });
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Above API 23 playback is started here and locked in onStop; at API 23 and below the same
     * work happens in onResume and onPause, so exactly one pair runs on any device.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {

            onShown();
        }
    }



    /**
     * Sets the context to full screen mode by adding flags that hide the status bar and the soft navigation buttons.
     *
     * @param context The Context that is to run in full screen mode.
     */
    public void setFullscreen(Activity context) {

        // The app toolbar is hidden along with the system bars; exitFullscreen shows it again.
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // From KitKat on, sticky immersive flags hide both navigation and status bars and let
            // the layout extend under them; before KitKat only the status bar is hidden.
            int flags = isImmersiveAvailable()
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;

            context.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Removes the fullscreen flags set by {@link #setFullscreen}
     *
     * @param context The full screen context.
     */
    public void exitFullscreen(Activity context) {

        ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            int flags = View.SYSTEM_UI_FLAG_VISIBLE;

            context.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Sticky immersive mode needs API 19, so setFullscreen picks its flag set from this.
     */
    public static boolean isImmersiveAvailable() {
        // Check if build is running on Kitkat or greater.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    /**
     * Reads the current flags and flips each supported one with XOR, so one call enters immersive
     * mode and the next leaves it.
     */
    public void toggleHideyBar() {
        int uiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // The flag is set when OR-ing it in leaves the value unchanged; with IMMERSIVE_STICKY
        // already on, the OR equals uiOptions and the log reports turning it off.
        boolean isImmersiveModeEnabled = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;
        if (isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // XOR clears the bit if present and sets it if absent, so a visibility with
            // HIDE_NAVIGATION set comes back without it.
            uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onResume() {
        super.onResume();


        // At API 23 and below playback always starts here; above it onStart has already done so,
        // and this only covers a player that does not exist yet.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {

            onShown();
        }

        // Re-reads the notes on a worker thread and posts one dot message per saved note on each
        // resume.
        drawNotesIcons();


    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onShown in onResume for API 23 and below; newer versions lock in onStop.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            onLock();
        }
        // Analytics are written only outside message mode and only when the played time in seconds
        // beats the stored one: 95000 becomes 95, and 95 > 60 writes 95.
        if (!fromMessage && lastPlayedTime < videoPlayedTime / 1000) {
            // videoPlayedTime holds seconds from here on; insertOrUpdate receives it as text.
            videoPlayedTime = videoPlayedTime / 1000;
            if (dataRegardingAnalytic != null && dataRegardingAnalytic.size() > 0) {
                insertOrUpdate(dataRegardingAnalytic.get(3), dataRegardingAnalytic.get(13),
                        dataRegardingAnalytic.get(14), dataRegardingAnalytic.get(4), videoPlayedTime + "", videoDuration + "");
                // Turns played seconds and duration into a percentage weighted by scrollDto, then
                // stores it against the topic in entry 3.
                double calculatedAnalytic = getCalculatedAnalytic(scrollDto, videoPlayedTime, videoDuration);
                updateBlockAnalytic(dataRegardingAnalytic.get(3), calculatedAnalytic);
            }

        }
        // Restores the toolbar and system bars on every pause, whatever the current mode.
        exitFullscreen(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Above API 23 the player is locked here instead of in onPause, matching onStart.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            onLock();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the player is released so no capability change can
        // rebuild the player during teardown.
        audioCapabilitiesReceiver.unregister();
        releasePlayer();
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        // Track type 2 is text; with no text tracks the button does nothing.
        if (view == transcriptButton) {

            // track type 2: text
            if (player.getTrackCount(2) == 0) {
                return;
            }


            // A disabled text track (-1) is switched to the first text track so the transcript has
            // cues to show.
            if (player.getSelectedTrack(2) == -1) {
                player.setSelectedTrack(2, 0);
            }

            // Both GONE and INVISIBLE count as hidden, so one tap shows the transcript and the
            // next sets it to GONE.
            if (transcriptViewHolder.getVisibility() == View.GONE || transcriptViewHolder.getVisibility() == View.INVISIBLE)
                transcriptViewHolder.setVisibility(View.VISIBLE);
            else
                transcriptViewHolder.setVisibility(View.GONE);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotating to landscape collapses a maximised panel; other orientations leave it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (draggablePanel != null && draggablePanel.isMaximized()) {
                draggablePanel.minimize();
            }
        }
    }

    // Internal methods

    private void showControls() {
        // Showing the controls also shows the add-note button, except in message mode or when the
        // assignment flag hides it.
        mediaController.show(0);

        if (!FROM_SUBMIT_ASSIGNMENT_GRADE) {
            if (fromMessage)
                addNote.setVisibility(View.GONE);
            else
                addNote.setVisibility(View.VISIBLE);
        }
        debugRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding also hides the add-note button and the controls row, so the two always change
     * visibility together with the controller.
     */
    private void toggleControlsVisibility() {
        if (mediaController.isShowing()) {
            mediaController.hide();
            addNote.setVisibility(View.GONE);
            debugRootView.setVisibility(View.GONE);
        } else {
            showControls();
        }
    }

    /**
     * Reads the URI from samplSource and always sets contentType to TYPE_OTHER, so
     * getRendererBuilder takes the extractor branch. contentId and provider come from the first
     * entry of Samples.LOCAL and are only used by the DASH branch. Any exception is logged and
     * subscription setup continues.
     */
    private void onShown() {

        try {
            List<SampleGroup> sampleGroups = new ArrayList<>();
            SampleGroup group = new SampleGroup("Click me to expand");
            group.addAll(Samples.LOCAL);
            sampleGroups.add(group);
            Samples.Sample sample = sampleGroups.get(0).samples.get(0);
            contentUri = Uri.parse(samplSource.getVideoUrl());
            contentType = Util.TYPE_OTHER;
            contentId = sample.contentId;
            provider = sample.provider;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // Subtitle style is reapplied on every show, so changes to the system caption settings
        // take effect on return.
        configureSubtitleView();
        // A new player is prepared only when no storage permission request is needed; if one is
        // sent, onRequestPermissionsResult prepares the player after the answer.
        if (player == null) {
            if (!maybeRequestPermission()) {
                preparePlayer(true);
            }
        } else {
            // An existing player is only brought back to the foreground, keeping its position and
            // tracks.
            player.setBackgrounded(false);
        }
    }

    /**
     * With background audio off the player is released; otherwise it keeps playing audio while
     * backgrounded, and the shutter covers the video either way.
     */
    private void onHidden() {
        if (!enableBackgroundAudio) {
            releasePlayer();
        } else {
            player.setBackgrounded(true);
        }

        shutterView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the player backgrounded and pauses it through its own control, so a later onShown
     * resumes it with setBackgrounded(false) instead of building a new one.
     */
    private void onLock() {
        player.setBackgrounded(true);
        player.getPlayerControl().pause();
    }

    /**
     * Returns true when a permission request has been sent, telling onShown to wait for
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    private boolean maybeRequestPermission() {
        if (requiresPermission(contentUri)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(23)
    private boolean requiresPermission(Uri uri) {
        // A request is needed only when all three hold: API 23 or higher, a local file URI, and
        // read access not yet granted.
        return Util.SDK_INT >= Build.VERSION_CODES.M
                && Util.isLocalFileUri(uri)
                && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs after prepare, on each state change and after errors; the audio, text and transcript
     * buttons all follow haveTracks, and the video button is always hidden.
     */
    private void updateButtonVisibilities() {

        if (!FROM_SUBMIT_ASSIGNMENT_GRADE) {
            transcriptButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.VISIBLE);

            // track types: 1 audio, 2 text
            audioButton.setVisibility(haveTracks(1) ? View.VISIBLE : View.GONE);
            textButton.setVisibility(haveTracks(2) ? View.VISIBLE : View.GONE);

            if (haveTracks(1) && haveTracks(2))
                transcriptButton.setVisibility(View.VISIBLE);
            else transcriptButton.setVisibility(View.GONE);
        }
        videoButton.setVisibility(View.GONE);

    }

    /**
     * Answers true when a player exists and samplSource has at least one subtitle entry; the type
     * argument does not enter the check.
     */
    private boolean haveTracks(int type) {
        return player != null && samplSource.getSubtitles() != null && samplSource.getSubtitles().size() > 0;
    }

    /**
     * Adds a checkable background-audio item with id 0 ahead of the track items, which use group
     * MENU_GROUP_TRACKS and ids from 1.
     */
    public void showAudioPopup(View v) {

        PopupMenu popup = new PopupMenu(getActivity(), v);
        Menu menu = popup.getMenu();
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.enable_background_audio);
        final MenuItem backgroundAudioItem = menu.findItem(0);
        backgroundAudioItem.setCheckable(true);
        backgroundAudioItem.setChecked(enableBackgroundAudio);
        PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item == backgroundAudioItem) {
                    // The new value is the inverse of the shown check, because the menu is rebuilt
                    // with the stored value on each open.
                    enableBackgroundAudio = !item.isChecked();
                    return true;
                }
                return false;
            }
        };
        // The custom listener is tried first, so the background-audio item is handled here and the
        // track items fall through to onTrackItemClick.
        configurePopupWithTracks(popup, listener, 1);
        popup.show();

    }

    /**
     * Lists only text tracks plus an "off" entry; there is no custom action.
     */
    public void showTextPopup(View v) {

        PopupMenu popup = new PopupMenu(getActivity(), v);
        configurePopupWithTracks(popup, null, 2);
        popup.show();

    }

    /**
     * Item 0 turns verbose logging off and item 1 turns it on; the group is single-choice and the
     * check starts on the current setting.
     */
    public void showVerboseLogPopup(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        Menu menu = popup.getMenu();
        menu.add(0, 0, Menu.NONE, R.string.logging_normal);
        menu.add(0, 1, Menu.NONE, R.string.logging_verbose);
        menu.setGroupCheckable(0, true, true);
        menu.findItem(VerboseLogUtil.areAllTagsEnabled() ? 1 : 0).setChecked(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 0) {

                    VerboseLogUtil.setEnableAllTags(false);
                } else {

                    VerboseLogUtil.setEnableAllTags(true);

                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Closes the player rather than showing a popup: hides the panel, stops listening for audio
     * capability changes and releases the player.
     */
    public void showVideoPopup(View v) {

        if (draggablePanel != null) {
            draggablePanel.hide();
            draggablePanel.setVisibility(View.GONE);
        }


        audioCapabilitiesReceiver.unregister();
        releasePlayer();


    }

    private void configurePopupWithTracks(PopupMenu popup,
                                          final PopupMenu.OnMenuItemClickListener customActionClickListener, final int trackType) {


        // With no player or no tracks of this type, the popup is shown with no items and no click
        // handler.
        if (player == null) {
            return;
        }
        int trackCount = player.getTrackCount(trackType);
        if (trackCount == 0) {
            return;
        }
        // A custom handler that returns true stops the click there; otherwise the click goes to
        // onTrackItemClick with this track type.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return (customActionClickListener != null
                        && customActionClickListener.onMenuItemClick(item))
                        || onTrackItemClick(item, trackType);
            }
        });
        Menu menu = popup.getMenu();
        // ID_OFFSET ensures we avoid clashing with Menu.NONE (which equals 0); the disabled track index is -1
        menu.add(MENU_GROUP_TRACKS, -1 + ID_OFFSET, Menu.NONE, R.string.off);


        // With 3 tracks the menu holds ids 1 ("off"), 2, 3 and 4, all in MENU_GROUP_TRACKS.
        for (int i = 0; i < trackCount; i++) {

            String title = "Track";
            // track types: 0 video, 1 audio, 2 text
            if (trackType == 1 && (samplSource.getSubtitles() != null && samplSource.getSubtitles().size() > 0)) {
                // Audio titles come from samplSource.getSubtitles(). Its entries must be
                // TalbevelAudioWithSubtitle, and there must be at least trackCount of them.
                title = samplSource.getSubtitles().get(i).getTitle();
            }

            // Text tracks are titled with the language of their format, which may be null.
            if (trackType == 2)
                title = player.getTrackFormat(trackType, i).language;


            if (trackType == 0) {
                title = "Vedio" + i;
            }
            menu.add(MENU_GROUP_TRACKS, i + ID_OFFSET, Menu.NONE, title);
        }
        menu.setGroupCheckable(MENU_GROUP_TRACKS, true, true);
        // The selected index plus the offset points at the item to check: a disabled track (-1)
        // checks "off" and track 0 checks id 2.
        menu.findItem(player.getSelectedTrack(trackType) + ID_OFFSET).setChecked(true);
    }

    /**
     * Builds a readable label from a format: adaptive formats give "auto", and an all-empty result
     * gives "unknown".
     */
    private static String buildTrackName(MediaFormat format) {
        if (format.adaptive) {
            return "auto";
        }
        String trackName;
        if (MimeTypes.isVideo(format.mimeType)) {
            // A 1280x720 track at 2500000 bit/s with id "1" yields "1280x720, 2.50Mbit,  (1)",
            // since the id part has its own leading space.
            trackName = joinWithSeparator(joinWithSeparator(buildResolutionString(format),
                    buildBitrateString(format)), buildTrackIdString(format));
        } else if (MimeTypes.isAudio(format.mimeType)) {
            trackName = joinWithSeparator(joinWithSeparator(joinWithSeparator(buildLanguageString(format),
                            buildAudioPropertyString(format)), buildBitrateString(format)),
                    buildTrackIdString(format));
        } else {
            trackName = joinWithSeparator(joinWithSeparator(buildLanguageString(format),
                    buildBitrateString(format)), buildTrackIdString(format));
        }
        return trackName.length() == 0 ? "unknown" : trackName;
    }

    /**
     * Drops empty parts so no stray separators appear: ("", "x") gives "x" and ("a", "b") gives
     * "a, b".
     */
    private static String joinWithSeparator(String first, String second) {
        return first.length() == 0 ? second : (second.length() == 0 ? first : first + ", " + second);
    }

    private static String buildResolutionString(MediaFormat format) {
        // Either dimension unknown drops the whole resolution part.
        return format.width == MediaFormat.NO_VALUE || format.height == MediaFormat.NO_VALUE
                ? "" : format.width + "x" + format.height;
    }

    private static String buildAudioPropertyString(MediaFormat format) {
        // Both channel count and sample rate must be known; 2 channels at 44100 gives "2ch,
        // 44100Hz".
        return format.channelCount == MediaFormat.NO_VALUE || format.sampleRate == MediaFormat.NO_VALUE
                ? "" : format.channelCount + "ch, " + format.sampleRate + "Hz";
    }

    private static String buildLanguageString(MediaFormat format) {
        // "und" is the undetermined-language code, treated like a missing language.
        return TextUtils.isEmpty(format.language) || "und".equals(format.language) ? ""
                : format.language;
    }

    private static String buildBitrateString(MediaFormat format) {
        // Locale.US keeps a dot as the decimal separator; 2500000 becomes "2.50Mbit".
        return format.bitrate == MediaFormat.NO_VALUE ? ""
                : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    private static String buildTrackIdString(MediaFormat format) {
        return format.trackId == null ? "" : " (" + format.trackId + ")";
    }

    /**
     * Ignores clicks outside the track group, so the background-audio item (group 0) never reaches
     * setSelectedTrack.
     */
    private boolean onTrackItemClick(MenuItem item, int type) {


        if (player == null || item.getGroupId() != MENU_GROUP_TRACKS) {
            return false;
        }
        // track types: 1 audio, 2 text
        if (type == 1) {
            // The item id minus the offset is the track index: id 1 disables the track (-1) and id
            // 3 selects track 1.
            player.setSelectedTrack(type, item.getItemId() - ID_OFFSET);
        } else {
            // For text, choosing "off" hides the subtitle layout and any real track shows it again
            // before the selection changes.
            if (type == 2 && item.getItemId() - ID_OFFSET == -1) {
                subtitleLayout.setVisibility(View.GONE);
            } else if (type == 2) {
                subtitleLayout.setVisibility(View.VISIBLE);
            }

            player.setSelectedTrack(type, item.getItemId() - ID_OFFSET);
        }
        return true;
    }

    /**
     * Maps contentType to a renderer builder; onShown sets TYPE_OTHER, and any value outside the
     * four cases throws IllegalStateException.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(getActivity(), "ExoPlayerDemo");


        switch (contentType) {
            case Util.TYPE_SS:
                return new SmoothStreamingRendererBuilder(getActivity(), userAgent,
                        contentUri.toString(), new SmoothStreamingTestMediaDrmCallback());
            case Util.TYPE_DASH:
                return new DashRendererBuilder(getActivity(), userAgent,
                        contentUri.toString(), new WidevineTestMediaDrmCallback(contentId, provider));
            case Util.TYPE_HLS:
                return new HlsRendererBuilder(getActivity(), userAgent, contentUri.toString());
            case Util.TYPE_OTHER:
                // The extractor builder is the only one that receives samplSource, and with it the
                // subtitle data.
                return new ExtractorRendererBuilder(getActivity(), userAgent, contentUri, samplSource);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Creates and wires the player only once per instance; prepare runs only when flagged, while
     * the surface and play state are applied on every call.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new DemoPlayer(getRendererBuilder());
            // Listeners are attached before prepare so the first state changes and errors reach
            // the fragment and the event logger.
            player.addListener(this);
            player.setCaptionListener(this);
            player.setNotesDisplayListener(this);
            player.setMetadataListener(this);
            // Seeking before prepare makes playback start at playerPosition.
            player.seekTo(playerPosition);
            playerNeedsPrepare = true;


            // Binds the controller to this fragment as its player control, which also sets
            // playerControl in KeyCompatibleMediaController.
            mediaController.setMediaPlayer(this);
            mediaController.setEnabled(true);
            eventLogger = new EventLogger(getActivity(), ApplicationConstantBase.TO_EMAIL_ID);
            eventLogger.startSession();
            player.addListener(eventLogger);
            player.setInternalErrorListener(eventLogger);
            player.setInfoListener(eventLogger);
            debugTextView.setText(samplSource.getTitle());
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
            // Refreshes the buttons as soon as prepare is issued; onStateChanged refreshes them
            // again once tracks are known.
            updateButtonVisibilities();
        }
        // Reattaches the current surface on every call, because the surface may have been
        // recreated since the last one.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    private void releasePlayer() {
        if (player != null) {

            player.release();
        }
    }

    // DemoPlayer.Listener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // At the end the player rewinds to 0 and stays paused, and analytics stop counting
        // progress.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            pauseAnalytic = true;
            player.seekTo(0);
            player.setPlayWhenReady(false);
        }
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                break;
            case ExoPlayer.STATE_READY:
                // Duration in milliseconds divided by 1000 and narrowed to int; 185000 gives 185.
                videoDuration = (int) (player.getDuration() / 1000);
                showControls();

                break;
            default:
                text += "unknown";
                break;
        }
        // Button visibility is recomputed for every state, not only when ready.
        updateButtonVisibilities();
    }

    @Override
    public void onError(Exception e) {
        // Only DRM and decoder-initialisation failures get a user message; every error marks the
        // player for re-prepare and shows the controls.
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            // Before API 18 every DRM failure reports missing DRM support; from 18 on, the reason
            // tells an unsupported scheme from an unknown failure.
            errorString = getString(Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? R.string.error_drm_not_supported
                    : unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
            // Without a decoder name no decoder was found: a query failure, a missing secure
            // decoder, or no decoder for the MIME type; with a name, the named decoder failed to
            // start.
            if (decoderInitializationException.decoderName == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = getString(R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType);
                } else {
                    errorString = getString(R.string.error_no_decoder,
                            decoderInitializationException.mimeType);
                }
            } else {
                errorString = getString(R.string.error_instantiating_decoder,
                        decoderInitializationException.decoderName);
            }
        }
        if (errorString != null) {
            Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
        }
        playerNeedsPrepare = true;
        updateButtonVisibilities();
        showControls();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // The shutter hides once the video has a size, so the first frame is not covered.
        shutterView.setVisibility(View.GONE);
        // Width times pixel ratio over height: 1280, 720 and ratio 1 give about 1.78; a height of
        // 0 falls back to 1.
        videoFrame.setAspectRatio(
                height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    private void configureSubtitleView() {
        CaptionStyleCompat captionStyle;
        float captionFontScale;
        // Caption settings from the system exist from KitKat on; earlier versions use the default
        // style at scale 1.
        if (Util.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            captionStyle = getUserCaptionStyleV19();
            captionFontScale = getUserCaptionFontScaleV19();
        } else {
            captionStyle = CaptionStyleCompat.DEFAULT;
            captionFontScale = 1.0f;
        }
        subtitleLayout.setStyle(captionStyle);
        // Text size is a fraction of the layout height: scale 1 gives 0.0533 and scale 1.5 gives
        // about 0.08.
        subtitleLayout.setFractionalTextSize(captionFontScale * 0.0533f);
    }


    @SuppressLint("NewApi")
    private float getUserCaptionFontScaleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getActivity().getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @SuppressLint("NewApi")
    private CaptionStyleCompat getUserCaptionStyleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getActivity().getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    // AudioCapabilitiesReceiver.Listener methods

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {

        // Without a player there is nothing to rebuild; otherwise the player is rebuilt with its
        // play and background state carried over.
        if (player == null) {
            return;
        }

        boolean backgrounded = player.getBackgrounded();
        boolean playing = player.getPlayWhenReady();
        releasePlayer();
        preparePlayer(playing);

        // The background state is restored after preparePlayer, which does not change it.
        player.setBackgrounded(backgrounded);
    }

    @Override
    public void onCues(List<Cue> cues, int position) {


        // position is one-based here: cues.get(position - 1) is the current cue, so position must
        // be at least 1 whenever the list is non-empty.
        if (cues != null && cues.size() > 0) {
            transcriptView.setText("");
            // Rebuilds the transcript from cue 0 up to the current cue, taking every second cue;
            // position 5 visits cues 0, 2 and 4.
            for (int i = 0; i < position; i = i + 2) {

                // The last cue visited is highlighted: for position 5 that is cue 4, and for
                // position 4 it is cue 2, with the span length taken from cue position - 1.
                if (i == position - 1 || i == position - 2) {
                    transcriptView.setText(transcriptView.getText().toString() + " " + cues.get(i).text);
                    // The span starts at the last occurrence of the cue text, so repeated text
                    // earlier in the transcript is not coloured.
                    int start = transcriptView.getText().toString().lastIndexOf(cues.get(i).text.toString());
                    Spannable spannableString = new SpannableString(transcriptView.getText().toString());
                    ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
                    spannableString.setSpan(fcsBlue, start, start + cues.get(position - 1).text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    transcriptView.setText(spannableString);
                } else {
                    transcriptView.setText(transcriptView.getText().toString() + " " + cues.get(i).text);
                }

            }
            // The on-screen subtitle shows only the current cue, while the transcript view keeps
            // the earlier ones.
            subtitleLayout.setCues(Arrays.asList(cues.get(position - 1)));
        }



    }

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {
        // Only logs each ID3 frame, with extra fields for TXXX, PRIV and GEOB frames; nothing else
        // reacts to metadata.
        for (Id3Frame id3Frame : id3Frames) {
            if (id3Frame instanceof TxxxFrame) {
                TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                        txxxFrame.id, txxxFrame.description, txxxFrame.value));
            } else if (id3Frame instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: owner=%s",
                        privFrame.id, privFrame.owner));
            } else if (id3Frame instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        geobFrame.id, geobFrame.mimeType, geobFrame.filename, geobFrame.description));
            } else {
                Log.i(TAG, String.format("ID3 TimedMetadata %s", id3Frame.id));
            }
        }
    }

    // SurfaceHolder.Callback methods

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A player created before the surface existed gets it here; one created later picks it up
        // in preparePlayer.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Clears the surface and waits, so the player stops rendering before the surface is
            // destroyed.
            player.blockingClearSurface();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, matching the single permission requested in
        // maybeRequestPermission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer(true);
        } else {
            Toast.makeText(getActivity(), R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
            onDestroy();
        }
    }

    /**
     * Makes a best guess to infer the type from a media {@link Uri} and an optional overriding file
     * extension.
     *
     * @param uri       The {@link Uri} of the media.
     * @param fileExtra An overriding file extension.
     * @return The inferred type.
     */
    private static int inferContentType(Uri uri, String fileExtra) {
        // A non-empty extension override wins and gets a leading dot, so "m3u8" becomes ".m3u8";
        // otherwise the last path segment of the URI is used.
        String lastPathSegment = !TextUtils.isEmpty(fileExtra) ? "." + fileExtra
                : uri.getLastPathSegment();
        return Util.inferContentType(lastPathSegment);
    }

    /**
     * Adds media-key seeking to the controller: fast-forward jumps 15000 ms ahead and rewind 5000
     * ms back, and setMediaPlayer must run before any key arrives so playerControl is set.
     */
    private static final class KeyCompatibleMediaController extends CMediaController {

        private IMediaPlayerControl playerControl;
        View view;


        public KeyCompatibleMediaController(Context context, View view, DemoPlayer.NotesDisplayListener listener, FrameLayout frameLayout) {
            super(context, listener, frameLayout);
            this.view = view;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            // Both ACTION_DOWN and ACTION_UP of a seek key are consumed, but only ACTION_DOWN
            // seeks, so one press moves once.
            if (playerControl.canSeekForward() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d("jordan", "seeking forward");
                    playerControl.seekTo(playerControl.getCurrentPosition() + 15000);
                    show();
                }

                return true;
            } else if (playerControl.canSeekBackward() && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A rewind from 3000 asks for -2000; the fragment's seekTo clamps it to 0.
                    playerControl.seekTo(playerControl.getCurrentPosition() - 5000);
                    Log.d("jordan", "seeking backward");
                    show();
                }

                return true;
            }

            // All other keys, including play/pause, fall through to the base controller.
            return super.dispatchKeyEvent(event);
        }

        @Override
        public void setMediaPlayer(IMediaPlayerControl control) {
            super.setMediaPlayer(control);
            // The base class gets the control as well; this copy is what dispatchKeyEvent uses.
            playerControl = control;
        }
    }

    /**
     * Titled holder for the entries of Samples.LOCAL; onShown takes contentId and provider from
     * its first sample.
     */
    private static final class SampleGroup {

        public final String title;
        public final List<Samples.Sample> samples;

        public SampleGroup(String title) {
            this.title = title;
            this.samples = new ArrayList<>();
        }

        public void addAll(Samples.Sample[] samples) {
            this.samples.addAll(Arrays.asList(samples));
        }

    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;

    }

    @Override
    public int getDuration() {
        // An unknown duration (-1) is reported to the controller as 0.
        return player.getDuration() == -1 ? 0 : (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {

        // Returns 0 when there is no player or the duration is unknown, so the seek bar stays at
        // the start.
        return player != null && player.getDuration() != -1 ? (int) player.getCurrentPosition() : 0;

    }

    @Override
    public void seekTo(int pos) {
        // Clamps to [0, duration]: with duration 60000, 70000 seeks to 60000 and -2000 seeks to 0;
        // with unknown duration it always seeks to 0.
        long seek = player.getDuration() == -1 ? 0 : Math.min(Math.max(0, pos), getDuration());
        player.seekTo(seek);

    }

    @Override
    public boolean isPlaying() {
        // Reports the intent to play, which can be true while the player is still buffering.
        return player.getPlayWhenReady();
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);

    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);

    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public int getAudioSessionId() {
        // The controller must not ask for an audio session id; this throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Called when the user starts dragging the seek bar; progress stops counting until seekStoped.
     */
    @Override
    public void seekStarted(int timeWhenseekebarMoved) {

        MLog.warn("VIDEO_ANALYTIC  seek  started " + timeWhenseekebarMoved);
        pauseAnalytic = true;
        seekstarted = timeWhenseekebarMoved;
    }

    @Override
    public void seekStoped(int timeWhenseekebarRemoved) {
        MLog.warn("VIDEO_ANALYTIC  seek  started " + timeWhenseekebarRemoved);
        pauseAnalytic = false;
        // A drag from 10000 to 40000 adds 30000; a backward drag adds a negative amount.
        seekEscapedTime += timeWhenseekebarRemoved - seekstarted;
    }

    /**
     * Progress callback from the controller; it updates the high-water mark and, when counting is
     * on, the played time.
     */
    @Override
    public void onNotes(long seekebarRemoved) {
        if (!fromMessage) {
            Log.d("VIDEO_ANALYTIC", seekebarRemoved + "");
            // Only forward progress counts: after 50000, a report of 30000 changes nothing.
            if (lastpostionTemp < seekebarRemoved) {
                lastpostionTemp = seekebarRemoved;

                if (!pauseAnalytic)
                    videoPlayedTime = seekebarRemoved;

                MLog.warn("VIDEO_ANALYTIC" + seekebarRemoved);
            }
        }
    }

    public Dialog dialogAddNote;
    public Dialog dialogShowNotes;

    /**
     * Runs on a worker thread in two passes; each pass checks for a row matching video, topic and
     * server id, then updates last_played_time or inserts a row, and only the first pass's insert
     * sets video_duration.
     */
    private void insertOrUpdate(final String topic_id, final String block_uniqueId,
                                final String block_server_id, final String video_Id,
                                final String last_played_time, final String videoDuration) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getInstance is called for its effect on the shared DBAdapter.database
                    // handle, which the statements below use.
                    DBAdapter.getInstance(getActivity());
                    boolean dataOfDatabaseRegardingAudioAnalytic =
                            hasVideoAnalyticRow(video_Id, topic_id, block_server_id);

                    DBAdapter.database.beginTransactionNonExclusive();
                    SQLiteStatement statement =
                            DBAdapter.database.compileStatement("INSERT INTO video_analytic " + "(topic_id,block_unique_id,block_server_id,video_id,last_played_time," +
                                    "video_duration)" + " VALUES (?, ?, ?, ?, ?,?)");
                    SQLiteStatement statementUpdate = DBAdapter.database.compileStatement("UPDATE video_analytic SET " + "last_played_time=?" + " where block_unique_id = ?" +
                            " and block_server_id=? and video_id=? and topic_id=?");
                    // The update matches on all four ids, while hasVideoAnalyticRow checks only
                    // video, topic and server id.
                    if (dataOfDatabaseRegardingAudioAnalytic) {
                        statementUpdate.bindString(1, "" + last_played_time);
                        statementUpdate.bindString(2, "" + block_uniqueId);
                        statementUpdate.bindString(3, "" + block_server_id);
                        statementUpdate.bindString(4, "" + video_Id);
                        statementUpdate.bindString(5, "" + topic_id);
                        statementUpdate.execute();
                        statementUpdate.clearBindings();
                        DBAdapter.database.setTransactionSuccessful();
                        DBAdapter.database.endTransaction();
                    } else {
                        statement.bindString(1, "" + topic_id);
                        statement.bindString(2, "" + block_uniqueId);
                        statement.bindString(3, "" + block_server_id);
                        statement.bindString(4, "" + video_Id);
                        statement.bindString(5, "" + last_played_time);
                        statement.bindString(6, "" + videoDuration);
                        statement.execute();
                        statement.clearBindings();
                        DBAdapter.database.setTransactionSuccessful();
                        DBAdapter.database.endTransaction();
                    }
                }
                catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);

                }

                // The second pass repeats the existence check, so after the first pass inserted a
                // row this pass takes the update branch.
                try {
                    DBAdapter.getInstance(getActivity());
                    boolean dataOfDatabaseRegardingAudioAnalytic_server =
                            hasVideoAnalyticRow(video_Id, topic_id, block_server_id);

                    DBAdapter.database.beginTransactionNonExclusive();
                    SQLiteStatement statement1 =
                            DBAdapter.database.compileStatement("INSERT INTO video_analytic " + "(topic_id,block_unique_id,block_server_id,video_id,last_played_time" +
                                    ")" + " VALUES (?, ?, ?, ?, ?)");
                    SQLiteStatement statementUpdate1 = DBAdapter.database.compileStatement("UPDATE video_analytic SET " + "last_played_time=?" + " where block_unique_id = ?" +
                            " and block_server_id=? and video_id=? and topic_id=?");
                    if (dataOfDatabaseRegardingAudioAnalytic_server) {
                        statementUpdate1.bindString(1, "" + last_played_time);
                        statementUpdate1.bindString(2, "" + block_uniqueId);
                        statementUpdate1.bindString(3, "" + block_server_id);
                        statementUpdate1.bindString(4, "" + video_Id);
                        statementUpdate1.bindString(5, "" + topic_id);
                        statementUpdate1.execute();
                        statementUpdate1.clearBindings();
                        DBAdapter.database.setTransactionSuccessful();
                        DBAdapter.database.endTransaction();
                    } else {
                        statement1.bindString(1, "" + topic_id);
                        statement1.bindString(2, "" + block_uniqueId);
                        statement1.bindString(3, "" + block_server_id);
                        statement1.bindString(4, "" + video_Id);
                        statement1.bindString(5, "" + last_played_time);
                        statement1.execute();
                        statement1.clearBindings();
                        DBAdapter.database.setTransactionSuccessful();
                        DBAdapter.database.endTransaction();
                    }
                } catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);
                }
            }
        }).start();
    }

    /**
     * True when any row matches video, topic and server id; values are bound as text and the
     * cursor is closed in finally even if counting throws.
     */
    private static boolean hasVideoAnalyticRow(String videoId, String topicId, String blockServerId) {
        Cursor cursor = DBAdapter.database.rawQuery(
                "select video_id from video_analytic where video_id=? and topic_id =? and block_server_id=?",
                new String[]{"" + videoId, "" + topicId, "" + blockServerId});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the note on a worker thread with the course, topic and video ids from samplSource and
     * the note type "video"; failures are only logged.
     */
    private void saveNotesINDB(final long id, final String description) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotesEntity notesEntity = new NotesEntity(ApplicationUtil.getApplicatioContext());
                    NotesListDTO notesListDTO = new NotesListDTO();
                    notesListDTO.setCourseId(samplSource.getCourseId());
                    notesListDTO.setTopicId(samplSource.getTopicId());
                    notesListDTO.setVideoId(samplSource.getVideoId());
                    notesListDTO.setNotesType("video");
                    notesListDTO.setPosition(id);
                    notesListDTO.setDescription(description);
                    notesEntity.addNoteVideo(notesListDTO);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * Notes known to this fragment; ViewNotes searches it by position, and the add-note dialog
     * appends to it or creates it.
     */
    List<NotesListDTO> notesListDTOs = null;

    /**
     * Reads the saved notes on a worker thread and posts one message per note to
     * notesIconsDrawHandler, which creates the dot views on the UI thread.
     */
    public void drawNotesIcons() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    NotesEntity notesEntity = new NotesEntity();

                    List<NotesListDTO> notesListDTOs_ = notesEntity.getVideoNotesListing(samplSource.getVideoId());

                    if (notesListDTOs_ != null && notesListDTOs_.size() > 0) {
                        for (int i = 0; i < notesListDTOs_.size(); i++) {
                            Message msg = new Message();
                            msg.what = 45321;
                            Bundle bundle = new Bundle();
                            // The position is narrowed to int, the same value the dot id takes and
                            // ViewNotes compares against.
                            bundle.putInt("DOT_POSITION", (int) notesListDTOs_.get(i).getPosition());
                            msg.setData(bundle);
                            notesIconsDrawHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Turns a dot green (outside message mode) and opens the note whose position equals the dot's
     * id.
     */
    final View.OnClickListener notesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!fromMessage)
                v.setBackgroundResource(R.drawable.sticky_notes_green_indication);

            ((ImageButton) v).setScaleType(ImageView.ScaleType.FIT_CENTER);

            ViewNotes(v.getId());
        }
    };

    /**
     * Id of the note last opened in ViewNotes; the delete and edit statements use it, so they act
     * on whichever note was opened last.
     */
    String editingNotesId;

    /**
     * Scans every note for a matching position; with duplicates the last match supplies the text
     * and editingNotesId, and with no match no dialog opens.
     */
    private void ViewNotes(int index) {

        String notes = "";
        boolean isNote = false;
        for (int i = 0; i < notesListDTOs.size(); i++) {
            if (notesListDTOs.get(i).getPosition() == index) {
                notes = notesListDTOs.get(i).getDescription();
                editingNotesId = notesListDTOs.get(i).getNotesId();
                isNote = true;

            }
        }


        if (isNote) {

            dialogShowNotes = new Dialog(getActivity(), R.style.DialogCustomThemeForVideo);
            dialogShowNotes.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogShowNotes.setContentView(R.layout.show_notes_layout);
            dialogShowNotes.setCanceledOnTouchOutside(false);
            dialogShowNotes.setCancelable(false);


            final EditText editNote = (EditText) dialogShowNotes.findViewById(R.id.noteText);
            editNote.setText(notes);
            editNote.setError(null);


            ImageView cancel = (ImageView) dialogShowNotes.findViewById(R.id.cancelButton);

            ImageView editButton = (ImageView) dialogShowNotes.findViewById(R.id.note_edit_video);
            ImageView deleteButton = (ImageView) dialogShowNotes.findViewById(R.id.note_delete_video);
            final Button saveEditedNotes = (Button) dialogShowNotes.findViewById(R.id.saveNoteButton);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletes the row whose id equals editingNotesId; the dialog stays open and
                    // the dot stays on the seek bar.
                    editDeleteVideoNotes("", "", true);
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Editing shows the save button and makes the text focusable; the cursor
                    // becoming visible is what the save handler checks.
                    saveEditedNotes.setVisibility(View.VISIBLE);
                    editNote.setFocusable(true);

                    editNote.getFocusables(View.FOCUS_UP);

                    editNote.setCursorVisible(true);
                    editNote.setFocusableInTouchMode(true);
                }
            });

            saveEditedNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving is accepted only after the edit button has turned the cursor on, so
                    // taps before editing do nothing.
                    if (editNote.isCursorVisible()) {
                        dialogShowNotes.dismiss();
                        editDeleteVideoNotes("", editNote.getText().toString(), false);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowNotes.dismiss();
                }
            });
            dialogShowNotes.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (notesListDTOs != null)
                dialogShowNotes.show();
        }

    }

    /**
     * Runs on a worker thread and limits both statements to video notes; the note id and the new
     * text are passed as bound arguments.
     */
    private void editDeleteVideoNotes(final String notes, final String newNote, final boolean isDelete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isDelete) {
                    DBAdapter.getInstance(getActivity());
                    String deleteQuery = "delete from " + "notes" + " where id = ? and note_type = " + "'video'" + "";
                    DBAdapter.database.execSQL(deleteQuery, new Object[]{editingNotesId});
                } else {
                    DBAdapter.getInstance(getActivity());
                    // the note text is bound so quotes in it cannot break the statement
                    String tag = "update " + "notes" + " set description= ? where " + "id" + "= ? and note_type=" + "'video'" + "";


                    DBAdapter.database.execSQL(tag, new Object[]{newNote, editingNotesId});
                }
            }
        }).start();
    }

    /**
     * Does nothing without scrollDto; otherwise writes the block and topic analytics on a worker
     * thread.
     */
    private void updateBlockAnalytic(final String topic_id_, final double analytic_) {
        if (scrollDto != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BlockEntity blockEntity = new BlockEntity(topic_id_);
                    blockEntity.insertUpdateBlockAnalyticsData(getActivity(), analytic_, scrollDto.getScrollId());
                    blockEntity.insertUpdateAnalyticsDataTopic(getActivity());
                }
            }).start();
        }
    }

    /**
     * The played fraction is multiplied by a weight, then divided by the full analytic and scaled
     * to a percentage. Played 90 of 180 with analytic 10, empty label and count 0 gives weight 10,
     * value 5 and result 50; a non-empty label with count 1 gives weight 10/2 = 5, value 2.5 and
     * result 25.
     */
    public double getCalculatedAnalytic(ScrollDto scrollDto, long position, long duration) {
        MLog.info("=========== Inside getCalculatedAnalytic Video PLayer==========");
        double analytic = 0;
        double percentCalc;
        // Zero duration, zero position, a null scrollDto or zero analytic leave the value at 0.
        if (duration != 0 && scrollDto != null && scrollDto.getAnalytic() != 0 && position != 0) {
            percentCalc = log(position, duration);
            analytic = percentCalc * ((!scrollDto.getLabel().equalsIgnoreCase("") && scrollDto.getCount() > 0) ? (scrollDto.getAnalytic() / (scrollDto.getCount() + 1)) : (scrollDto.getLabel().equalsIgnoreCase("") && scrollDto.getCount() > 0) ? (scrollDto.getAnalytic() / scrollDto.getCount()) : scrollDto.getAnalytic());
        }

        MLog.info("=========== Inside getCalculatedAnalytic End ==========");
        // With scrollDto present the result is a percentage of its analytic; without it the raw
        // value (0) is returned.
        return scrollDto != null ? (analytic / scrollDto.getAnalytic()) * 100 : analytic;
    }

    /**
     * Played fraction capped at 1: 90 of 180 gives 0.5, 200 of 180 gives 1, and a duration of 0
     * gives 0.
     */
    public double log(double position, double duration) {

        MLog.info("=========== Inside log Start ==========");
        double percentCalc = 0;

        if (duration != 0) {

            percentCalc = position / duration;
            if (!(percentCalc < 1)) {
                percentCalc = 1;
            }
        }
        Log.e("percentCalc ==========", "" + percentCalc);

        MLog.info("=========== Inside log End ==========");
        return percentCalc;
    }


    /**
     * Must be called before back keys, rotation or the close callbacks use the panel.
     */
    public void setDraggablePanel(DraggablePanel draggablePanel) {
        this.draggablePanel = draggablePanel;
    }

    public DraggablePanel getDraggablePanel() {
        return draggablePanel;
    }


    /**
     * Removes this fragment through the panel's fragment manager; onLeftClose does the same.
     */
    public void onRightClose() {
        FragmentTransaction fragmentTransaction = draggablePanel.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    public void onLeftClose() {
        FragmentTransaction fragmentTransaction = draggablePanel.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    /**
     * While minimised the controller is hidden and the key listener stops forwarding keys to it.
     */
    public void onMinimizeDraggable() {
        isMinimized = true;
        if (mediaController != null)
            mediaController.setVisibility(View.GONE);

    }

    /**
     * Restores the controller and key forwarding that onMinimizeDraggable turned off.
     */
    public void onMaximizeDraggable() {
        isMinimized = false;
        if (mediaController != null)
            mediaController.setVisibility(View.VISIBLE);
    }
}
