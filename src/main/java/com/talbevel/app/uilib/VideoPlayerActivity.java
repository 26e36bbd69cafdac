/*
 * Plays one video described by a serialized sample source from the launching intent. It drives a
 * DemoPlayer through a renderer builder and a custom media controller whose seek bar carries note
 * markers. Lifecycle callbacks create the player when the activity is shown, and pause or release
 * it when it is locked or destroyed; the SDK level decides which pair of callbacks does the work.
 * Notes for the video are read from a local store, drawn as dots on the seek bar, and opened in a
 * dialog that edits or deletes them on a background thread. Track popups, the transcript panel and
 * subtitles follow the player's track counts and the sample source's subtitle list, and an intent
 * flag hides the note and track controls.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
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

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlaybackException;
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
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * An activity that plays media using {@link DemoPlayer}.
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener, DemoPlayer.Listener, DemoPlayer.CaptionListener,
        DemoPlayer.Id3MetadataListener,DemoPlayer.NotesDisplayListener ,
        AudioCapabilitiesReceiver.Listener,
		IMediaPlayerControl {

	public static final String CONTENT_ID_EXTRA = "content_id";
	public static final String CONTENT_TYPE_EXTRA = "content_type";
	public static final String PROVIDER_EXTRA = "provider";
	private static final String TAG = "PlayerActivity";
	/**
	 * Group id shared by every track entry in a popup; onTrackItemClick ignores items from any
	 * other group, such as the background-audio toggle.
	 */
	private static final int MENU_GROUP_TRACKS = 1;
	/**
	 * Added to a track index to form a menu item id, so the disabled track -1 gets id 1, track 0
	 * gets id 2 and track 3 gets id 5.
	 */
	private static final int ID_OFFSET = 2;
	private static final String CONTENT_EXT_EXTRA = "type";

	/**
	 * One cookie manager shared by all instances; onCreate installs it as the process-wide
	 * default, and it keeps cookies only from the server that set them.
	 */
	private static final CookieManager defaultCookieManager;
	static {
		defaultCookieManager = new CookieManager();
		defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	private EventLogger eventLogger;
	View root;
	private SurfaceView surfaceView;
	private TextView debugTextView;
	private TextView playerStateTextView;
	private SubtitleLayout subtitleLayout;
	private ImageButton videoButton;
	private ImageButton audioButton;
	private ImageButton textButton;
	private ImageButton addNote;

	private AspectRatioFrameLayout videoFrame;
	private View shutterView;
	private View debugRootView;

	private DebugTextViewHelper debugViewHelper;
	private DemoPlayer player;
	/**
	 * Set when a new player is built and after an error, so the next preparePlayer calls prepare
	 * again instead of reusing a failed preparation.
	 */
	private boolean playerNeedsPrepare;

	/**
	 * Playback position in milliseconds, saved by releasePlayer and applied by preparePlayer's
	 * seekTo; onNewIntent resets it to 0 so new content starts from the beginning.
	 */
	private long playerPosition; 
	/**
	 * Toggled from the audio popup; the popup reads it back to set its check mark.
	 */
	private boolean enableBackgroundAudio;

	private Uri contentUri;
	private int contentType;
	private String contentId;
	private String provider;

	private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

	private CMediaController mediaController;
	
	private String title_text = "Demo Title";
	TextView transcriptView;
	private ImageButton moreVideos;
	private ImageButton transcriptButton;
	private LinearLayout transcriptViewHolder;
	/**
	 * Read from the intent bundle; when true, the note, text, audio, transcript and more-videos
	 * buttons are hidden, and updateButtonVisibilities leaves them alone.
	 */
	private boolean FROM_SUBMIT_ASSIGNMENT_GRADE = false;
	/**
	 * Loaded in onCreate; ViewNotes searches it for the note whose video time equals a tapped
	 * dot's view id.
	 */
	List<NotesListDTO> notesListDTOs=null;
	/**
	 * Id of the note opened last in ViewNotes, used as the key by the update and delete statements
	 * in editDeleteVideoNotes.
	 */
	String editingNotesId;
	/**
	 * Deserialized from the intent; supplies the media URL, title, course, topic and video ids,
	 * and the subtitle list used for track labels and button visibility.
	 */
	TalbevelAudioVideoSampleSource samplSource;

  // Activity lifecycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		// The intent must carry a "SAMPLE" bundle that holds a "SAMPLE_SOURCE" serializable;
		// without the bundle the next line throws NullPointerException.
		Bundle bundle = getIntent().getBundleExtra("SAMPLE");
		samplSource = (TalbevelAudioVideoSampleSource) bundle.getSerializable("SAMPLE_SOURCE");

		// INIT
		FROM_SUBMIT_ASSIGNMENT_GRADE = bundle.getBoolean("FROM_SUBMIT_ASSIGNMENT_GRADE", false);
		root = findViewById(R.id.root);
		transcriptViewHolder = (LinearLayout) findViewById(R.id.transcript_view_holder);
		transcriptView = (TextView) findViewById(R.id.trascriptView);
		moreVideos = (ImageButton) findViewById(R.id.verbose_log_controls);

		// A press toggles the controls and a release is reported through performClick. Returning
		// true consumes every event, so the root receives the whole gesture.
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					toggleControlsVisibility();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.performClick();
				}
				return true;
			}
		});
		root.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back, escape and menu are not consumed here, so the activity handles them; every
				// other key goes to the media controller for fast-forward and rewind.
				if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE
						|| keyCode == KeyEvent.KEYCODE_MENU) {
					return false;
				}
				return mediaController.dispatchKeyEvent(event);
			}
		});

		// Add notes
		addNote = (ImageButton) findViewById(R.id.imageButtonAddNote);
		shutterView = findViewById(R.id.shutter);
		debugRootView = findViewById(R.id.controls_root);
		videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceView.getHolder().addCallback(this);
		debugTextView = (TextView) findViewById(R.id.debug_text_view);

		subtitleLayout = (SubtitleLayout) findViewById(R.id.subtitles);

		// If loading fails, the stack trace is printed and notesListDTOs stays null.
		try {
			NotesEntity notesEntity=new NotesEntity();
			notesListDTOs=notesEntity.getVideoNotesListing(samplSource.getVideoId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The activity is passed as the controller's notes display listener; the player control
		// itself is attached later, by setMediaPlayer in preparePlayer.
		mediaController = new KeyCompatibleMediaController(this,null,VideoPlayerActivity.this);

		// Shared by every note dot. A dot's view id is the note's video time in milliseconds, so
		// ViewNotes can look the note up from that id alone.
		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewNotes(v.getId());
			}
		};
		// Pauses playback if it is running, records the current time from the seek bar, and opens
		// a dialog to type the note text.
		addNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addNote.setVisibility(View.GONE);
				if (mediaController.getMediaPLayer().isPlaying()) {
					mediaController.doPauseResume();
				}
				// The seek bar progress is read on a 0 to 1000 scale and converted to
				// milliseconds. For example, progress 250 with a 120000 ms duration gives 250 *
				// 120000 / 1000 = 30000. The int is widened to long by the multiplication, so the
				// product cannot overflow int.
				final long curMiliSecond = mediaController.getSeekBar().getProgress() * player.getDuration() / 1000;
				
				final Dialog dialog = new Dialog(VideoPlayerActivity.this, R.style.DialogCustomTheme);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.add_note_in_video);

				// With both flags off, only the dialog's own buttons can close it.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				final EditText txtnote = (EditText) dialog.findViewById(R.id.videoEditNote);
				final TextView videoTitle = (TextView) dialog.findViewById(R.id.videoTitle);
				Button addNote = (Button) dialog.findViewById(R.id.addNoteButton);
				Button cancelNote = (Button) dialog.findViewById(R.id.cancelNoteButton);
				videoTitle.setText(samplSource.getTitle());
				txtnote.setMinLines(4);
				// The keyboard is hidden on every dismissal, whether through cancel or save.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						ApplicationUtil.hideSoftKeyboard(VideoPlayerActivity.this);
					}
				});
				dialog.show();
				
				cancelNote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				addNote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// Empty or whitespace-only text shows a toast and leaves the dialog
							// open.
							if (txtnote.getText().toString().trim().equalsIgnoreCase("")) {
								Toast.makeText(VideoPlayerActivity.this, "Please enter note",
										Toast.LENGTH_LONG).show();
							} else {
								dialog.dismiss();
								// The note is written on a worker thread, so the dot below appears
								// before the write finishes.
								saveNotesINDB(curMiliSecond, txtnote.getText().toString());
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								if (imm.isActive()) {
									imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
								}
								// Toggles playback again after the pause taken when the dialog
								// opened.
								mediaController.doPauseResume();
								mediaController.hide();
								player.getCurrentPosition();
								ImageButton image = new ImageButton(VideoPlayerActivity.this);
								image.setBackgroundResource(R.drawable.img_note_indication);
								// The note time, cast to int milliseconds, becomes the dot's id,
								// matching how stored notes are given their ids below.
								image.setId((int) curMiliSecond);
								image.setOnClickListener(listener);
								mediaController.getSeekBar().addDot((int) curMiliSecond, image,
										false);
								dialog.dismiss();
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
		videoButton = (ImageButton) root.findViewById(R.id.video_controls);
		audioButton = (ImageButton) root.findViewById(R.id.audio_controls);
		textButton = (ImageButton) root.findViewById(R.id.text_controls);

		// Compares by reference and installs the shared manager only when another handler is the
		// default.
		CookieHandler currentHandler = CookieHandler.getDefault();
		if (currentHandler != defaultCookieManager) {
			CookieHandler.setDefault(defaultCookieManager);
		}

		// Registered here and unregistered in onDestroy. Its callback rebuilds the player whenever
		// the audio output's capabilities change.
		audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(this, this);
		audioCapabilitiesReceiver.register();
		
		// Reads the stored notes again and places one dot per note at its video time. Each dot's
		// id is that time, so the shared listener can pass it to ViewNotes.
		List<NotesListDTO> videoLIst;
		try {
			NotesEntity notesEntity=new NotesEntity();
			videoLIst = notesEntity.getVideoNotesListing(samplSource.getVideoId());
			if(videoLIst!=null){
				if(videoLIst.size()>0){
					for (int inc = 0; inc < videoLIst.size(); inc++) {
						ImageButton image = new ImageButton(this);
						image.setBackgroundResource(R.drawable.img_note_indication);
						image.setId(videoLIst.get(inc).getNoteVideoTime());
						image.setOnClickListener(listener);
						mediaController.getSeekBar().addDot(videoLIst.get(inc).getNoteVideoTime(), image, true);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs after the dots are drawn, so the existing notes stay visible on the seek bar and
		// only the creation and track controls are hidden.
		if (FROM_SUBMIT_ASSIGNMENT_GRADE) {
			addNote.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			audioButton.setVisibility(View.GONE);
			transcriptButton.setVisibility(View.GONE);
			moreVideos.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Releasing first saves the old position, which is then cleared; the player is rebuilt the
		// next time onShown runs.
		releasePlayer();
		playerPosition = 0;
		setIntent(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// When Util.SDK_INT is above 23, showing and locking follow onStart/onStop; otherwise they
		// follow onResume/onPause. The paired tests must stay mirror images so each of onShown and
		// onLock runs once per cycle.
		if (Util.SDK_INT > android.os.Build.VERSION_CODES.M) {
			onShown();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// For Util.SDK_INT above 23 this runs only when onStart left player null.
		if (Util.SDK_INT <= android.os.Build.VERSION_CODES.M || player == null) {
			onShown();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Util.SDK_INT <= android.os.Build.VERSION_CODES.M) {
			onLock();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (Util.SDK_INT > android.os.Build.VERSION_CODES.M) {
			onLock();
		}
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before the player is released, so no capability change can
		// rebuild a player during teardown.
		super.onDestroy();
		audioCapabilitiesReceiver.unregister();
		releasePlayer();
	}

  // OnClickListener methods

	@Override
	public void onClick(View view) {
		// Returns when there is no text track. Otherwise it selects the first text track if none
		// is selected, then toggles the transcript panel between visible and gone.
		if (view == transcriptButton) {
			// track type 2 is text
			if (player.getTrackCount(2) == 0) {
				return;
			}
			if (player.getSelectedTrack(2) == -1) {
				player.setSelectedTrack(2, 0);
			}
			if (transcriptViewHolder.getVisibility() == View.GONE || transcriptViewHolder.getVisibility() == View.INVISIBLE) {
				transcriptViewHolder.setVisibility(View.VISIBLE);
			} else {
				transcriptViewHolder.setVisibility(View.GONE);
			}
		}
	}

  // AudioCapabilitiesReceiver.Listener methods

	@Override
	public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
		// Rebuilds the player so new audio capabilities take effect. It keeps the play-when-ready
		// and backgrounded flags, and releasePlayer saves the position that preparePlayer then
		// seeks back to.
		if (player == null) {
			return;
		}
		boolean backgrounded = player.getBackgrounded();
		boolean playWhenReady = player.getPlayWhenReady();
		releasePlayer();
		preparePlayer(playWhenReady);
		player.setBackgrounded(backgrounded);
	}

  // Internal methods
	
	@TargetApi(23)
	private boolean maybeRequestPermission() {
		// Returns true after asking for storage access, so onShown waits and
		// onRequestPermissionsResult prepares the player instead.
		if (requiresPermission(contentUri)) {
			requestPermissions(new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
			return true;
		} else {
			return false;
		}
	}

	@TargetApi(23)
	private boolean requiresPermission(Uri uri) {
		// True only on API 23 or above, for a local file URI, while read access to external
		// storage has not been granted.
		return Util.SDK_INT >= android.os.Build.VERSION_CODES.M && Util.isLocalFileUri(uri)
				&& checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
	}

	private void onShown() {
		// The group is built on every call only so that the first entry of Samples.LOCAL can be
		// taken from it.
		List<SampleGroup> sampleGroups=new ArrayList<SampleGroup>();
		final SampleGroup localSamples = new SampleGroup("Click me to expand");
		localSamples.addAll(Samples.LOCAL);
		sampleGroups.add(localSamples);
		// Samples.LOCAL must have at least one entry. Only its contentId and provider are taken; the media URI
		// comes from samplSource.getVideoUrl().
		Samples.Sample sample=sampleGroups.get(0).samples.get(0);
		getIntent();
		contentUri = Uri.parse(samplSource.getVideoUrl());
		// always played through the extractor renderer
		contentType = Util.TYPE_OTHER;
		contentId = sample.contentId;
		
		provider = sample.provider;
		
		// Applied each time the activity is shown, so changes to the system caption settings made
		// in the meantime are picked up.
		configureSubtitleView();

		// A new player is built only when none exists. A player kept by onLock is brought back by
		// clearing its backgrounded flag.
		if (player == null) {
			if (!maybeRequestPermission()) {
				preparePlayer(true);
			}
		} else {
			player.setBackgrounded(false);
		}
	}

	private void onHidden() {
		if (!enableBackgroundAudio) {
			releasePlayer();
		} else {
			player.setBackgrounded(true);
		}
		shutterView.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps the player and its position but pauses it, so onShown can resume from the same point
	 * without a rebuild.
	 */
	private void onLock() {
		// player is still null while storage access is asked for, and after it was denied.
		if (player == null) {
			return;
		}
		player.setBackgrounded(true);
		player.getPlayerControl().pause();
	}

	private void preparePlayer(boolean playWhenReady) {
		// Listeners are attached and the saved position is applied before prepare, so the first
		// state change and the restored position both reach this activity and the logger.
		if (player == null) {
			player = new DemoPlayer(getRendererBuilder());
			player.addListener(this);
			player.setCaptionListener(this);
			player.setNotesDisplayListener(this);
			player.setMetadataListener(this);
			player.seekTo(playerPosition);
			playerNeedsPrepare = true;
			
			// Hands the controller this activity, whose IMediaPlayerControl methods forward to the
			// player.
			mediaController.setMediaPlayer(this);
			mediaController.setEnabled(true);
			
			eventLogger = new EventLogger(this, "");
			eventLogger.startSession();
			player.addListener(eventLogger);
			player.setInternalErrorListener(eventLogger);
			player.setInfoListener(eventLogger);
			
			debugTextView.setText(samplSource.getTitle());
		}
		
		// Prepares a new player, or one that failed with an error; otherwise the existing
		// preparation is reused and only the surface and play flag below are refreshed.
		if (playerNeedsPrepare) {
			player.prepare();
			playerNeedsPrepare = false;
			updateButtonVisibilities();
		}
		// Attached on every call, because the surface may have been recreated while the player was
		// kept.
		player.setSurface(surfaceView.getHolder().getSurface());
		player.setPlayWhenReady(playWhenReady);
	}

	private DemoPlayer.RendererBuilder getRendererBuilder() {
		String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
		// The cases are the Util content types 0 to 3; only the extractor builder receives
		// samplSource, and any other value throws IllegalStateException.
		switch (contentType) {
			case 0: // DASH
				return new DashRendererBuilder(this, userAgent, contentUri.toString(),
						new WidevineTestMediaDrmCallback(contentId,provider));
			case 1: // SmoothStreaming
				return new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(),
						new SmoothStreamingTestMediaDrmCallback());
			case 2: // HLS
				return new HlsRendererBuilder(this, userAgent, contentUri.toString());
			case 3: // other
				return new ExtractorRendererBuilder(this, userAgent, contentUri, samplSource);
			default:
				throw new IllegalStateException("Unsupported type: " + contentType);
		}
	}

	@Override
	public int getCurrentPosition() {
		// Reports 0 when there is no player or its duration is still unknown (-1); otherwise it
		// returns the position as int milliseconds.
		if (player == null || player.getDuration() == -1L) {
			return 0;
		}
		return (int) player.getCurrentPosition();
	}

	@Override
	public int getBufferPercentage() {
		// Unlike getCurrentPosition, this and the control methods below require a live player.
		return player.getBufferedPercentage();
	}

	@Override
	public int getDuration() {
		// An unknown duration (-1) is reported as 0, which also caps seekTo at 0.
		if (player.getDuration() == -1L) {
			return 0;
		}
		return (int) player.getDuration();
	}

	@Override
	public int getAudioSessionId() {
		// The controller must never ask for an audio session id; doing so throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean canPause() {
		// All three capabilities are fixed true, so the key handler in
		// KeyCompatibleMediaController always acts on fast-forward and rewind keys.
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
	public boolean isPlaying() {
		// Reports the play-when-ready flag, so buffering while set to play still counts as
		// playing.
		return player.getPlayWhenReady();
	}

	@Override
	public void pause() {
		player.setPlayWhenReady(false);
	}

	@Override
	public void seekTo(int i) {
		// Clamps to the range from 0 to the duration, or seeks to 0 when the duration is unknown.
		// With a 60000 ms duration, -5000 becomes 0 and 70000 becomes 60000.
		long pos = player.getDuration() == -1L ? 0 : Math.min(Math.max(0, i),
				getDuration());
		player.seekTo(pos);
	}

	@Override
	public void start() {
		player.setPlayWhenReady(true);
	}

  // SurfaceHolder.Callback implementation

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Do nothing.
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Attaches a newly created surface to an existing player; a player built later gets its
		// surface in preparePlayer.
		if (player != null) {
			player.setSurface(holder.getSurface());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			// Blocks until the player has stopped rendering to the surface, before the surface is
			// torn down.
			player.blockingClearSurface();
		}
	}

  // DemoPlayer.Listener implementation

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		// State 5 is ended, as the switch below labels it; the controls are shown so playback can
		// be restarted.
		if (playbackState == 5) {
			showControls();
		}
		String text = "playWhenReady=" + playWhenReady + ", playbackState=";
		switch (playbackState) {
			case 3:
				text += "buffering";
				break;
			case 5:
				text += "ended";
				break;
			case 1:
				text += "idle";
				break;
			case 2:
				text += "preparing";
				break;
			case 4:
				text += "ready";
				break;
			default:
				text += "unknown";
				break;
		}
		// Buttons are refreshed on every state change, because track availability can change once
		// preparation finishes.
		updateButtonVisibilities();
	}

	@Override
	public void onError(Exception e) {
		// Maps DRM and decoder failures to specific messages; any other error shows no toast but
		// still marks the player for preparation and shows the controls.
		String errorString = null;
		if (e instanceof UnsupportedDrmException) {
			// Special case DRM failures.
			UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
			// Below API 18, DRM is reported as unsupported outright; otherwise reason 1 selects
			// the unsupported-scheme message and any other reason selects the unknown one.
			errorString = getString(Util.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ? R.string.error_drm_not_supported
					: unsupportedDrmException.reason == 1 ? R.string.error_drm_unsupported_scheme
							: R.string.error_drm_unknown);
		} else if (e instanceof ExoPlaybackException
				&& e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
			// Special case for decoder initialization failures.
			MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecTrackRenderer.DecoderInitializationException) e
					.getCause();
			// A null decoder name means no decoder was found for the format, as opposed to one
			// that was found but failed to start.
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
			Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
		}
		playerNeedsPrepare = true;
		updateButtonVisibilities();
		showControls();
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
			float pixelWidthAspectRatio) {
		// The first size report hides the shutter to reveal the video.
		shutterView.setVisibility(View.GONE);
		// The aspect ratio is the width scaled by the pixel aspect ratio, divided by the height.
		// For example, 1920x1080 at ratio 1 gives 1.78, and 720x576 at 16/15 gives 768/576 = 1.33;
		// a zero height falls back to 1.
		videoFrame.setAspectRatio(
				height == 0 ? 1 : (width * pixelWidthAspectRatio) / height);
	}

  // User controls

	private void updateButtonVisibilities() {
		if (!FROM_SUBMIT_ASSIGNMENT_GRADE) {
			transcriptButton.setVisibility(View.VISIBLE);
			audioButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.VISIBLE);
			
			// track types: 1 audio, 2 text
			audioButton.setVisibility(haveTracks(1) ? View.VISIBLE : View.GONE);
			textButton.setVisibility(haveTracks(2) ? View.VISIBLE : View.GONE);

			if (haveTracks(1) && haveTracks(2)) {
				transcriptButton.setVisibility(View.VISIBLE);
			} else {
				transcriptButton.setVisibility(View.GONE);
			}
		}
		
		videoButton.setVisibility(View.VISIBLE);
		
	}

	/**
	 * type is not consulted. Audio and text both report true whenever a player exists and
	 * samplSource.getSubtitles() is non-empty, and the transcript button follows the same result.
	 */
	private boolean haveTracks(int type) {
		// Before preparePlayer has run there is no player, so the track buttons stay hidden.
		if (player == null) {
			return false;
		}
		return samplSource.getSubtitles() != null && samplSource.getSubtitles().size() > 0;
	}

	public void showVideoPopup(View v) {
		// The video button leaves the player the same way the back key does.
		onBackPressed();
	}

	public void showAudioPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		Menu menu = popup.getMenu();
		// The item is added with id Menu.NONE, which is 0, so findItem(0) on the next line returns
		// it.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.enable_background_audio);
		final MenuItem backgroundAudioItem = menu.findItem(0);
		backgroundAudioItem.setCheckable(true);
		backgroundAudioItem.setChecked(enableBackgroundAudio);
		PopupMenu.OnMenuItemClickListener clickListener = new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item == backgroundAudioItem) {
					// The menu does not toggle the check mark itself, so the stored flag is
					// flipped from the old state, and the next popup shows it through setChecked.
					enableBackgroundAudio = !item.isChecked();
					return true;
				}
				return false;
			}
		};
		// The custom listener is passed in so that the background-audio item is handled before
		// track selection is tried.
		configurePopupWithTracks(popup, clickListener, 1);
		popup.show();
	}

	public void showTextPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		configurePopupWithTracks(popup, null, 2);
		popup.show();
	}

	public void showVerboseLogPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		Menu menu = popup.getMenu();
		// Ids 0 and 1 form one single-choice group; the item matching the current logging state is
		// checked.
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.logging_normal);
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.logging_verbose);
		menu.setGroupCheckable(Menu.NONE, true, true);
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
 
	private void configurePopupWithTracks(PopupMenu popup,
			final PopupMenu.OnMenuItemClickListener customActionClickListener,
			final int trackType) {
		// With no player or no tracks of this type, the popup is left unchanged, so the text popup
		// then shows nothing.
		if (player == null) {
			return;
		}
		int trackCount = player.getTrackCount(trackType);
		if (trackCount == 0) {
			return;
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The custom action gets the first chance; if it does not consume the item, the
				// item is treated as a track choice.
				return (customActionClickListener != null && customActionClickListener
						.onMenuItemClick(item)) || onTrackItemClick(item, trackType);
			}
		});
		Menu menu = popup.getMenu();
		// ID_OFFSET ensures we avoid clashing with Menu.NONE (which equals 0).
		// The "off" entry stands for the disabled track (-1).
		menu.add(MENU_GROUP_TRACKS, -1 + ID_OFFSET, Menu.NONE,
				R.string.off);
		for (int i = 0; i < trackCount; i++) {
			
				String trackLangauge = "Track";
				// Audio entries without a subtitle list keep the label "Track".
				if (trackType == 1 && samplSource.getSubtitles()!=null && samplSource.getSubtitles().size() > 0) {
					// Audio labels are read from samplSource.getSubtitles() by index, so that list needs at
					// least trackCount entries, each a TalbevelAudioWithSubtitle.
					trackLangauge = samplSource.getSubtitles().get(i).getTitle();
				}
				if(trackType == 2){
					// Text entries are labelled by the language of their media format.
					trackLangauge = player.getTrackFormat(trackType, i).language;
				}
				if(trackType == 0){
					trackLangauge = "Vedio"+i;
				}
				menu.add(MENU_GROUP_TRACKS, i + ID_OFFSET, Menu.NONE, trackLangauge);
		}
		menu.setGroupCheckable(MENU_GROUP_TRACKS, true, true);
		// The checked item follows the player's current selection: a selected track of -1 checks
		// the "off" item (id 1), and track 0 checks id 2.
		menu.findItem(player.getSelectedTrack(trackType) + ID_OFFSET).setChecked(true);
	}

	private static String buildTrackName(MediaFormat format) {
		if (format.adaptive) {
			return "auto";
		}
		String trackName;
		if (MimeTypes.isVideo(format.mimeType)) {
			trackName = joinWithSeparator(
					joinWithSeparator(buildResolutionString(format), buildBitrateString(format)),
					buildTrackIdString(format));
		} else if (MimeTypes.isAudio(format.mimeType)) {
			trackName = joinWithSeparator(joinWithSeparator(joinWithSeparator(buildLanguageString(format),
					buildAudioPropertyString(format)), buildBitrateString(format)), buildTrackIdString(format));
		} else {
			trackName = joinWithSeparator(joinWithSeparator(buildLanguageString(format),
					buildBitrateString(format)), buildTrackIdString(format));
		}
		return trackName.length() == 0 ? "unknown" : trackName;
	}

	private static String buildResolutionString(MediaFormat format) {
		return format.width == -1 || format.height == -1
				? "" : format.width + "x" + format.height;
	}

	private static String buildAudioPropertyString(MediaFormat format) {
		return format.channelCount == -1 || format.sampleRate == -1
				? "" : format.channelCount + "ch, " + format.sampleRate + "Hz";
	}

	private static String buildLanguageString(MediaFormat format) {
		return TextUtils.isEmpty(format.language) || "und".equals(format.language) ? ""
				: format.language;
	}

	private static String buildBitrateString(MediaFormat format) {
		return format.bitrate == -1 ? ""
				: String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
	}

	private static String joinWithSeparator(String first, String second) {
		return first.length() == 0 ? second : (second.length() == 0 ? first : first + ", " + second);
	}

	private static String buildTrackIdString(MediaFormat format) {
		return format.trackId == null ? "" : " (" + format.trackId + ")";
	}

	/**
	 * Rejects items outside the track group, such as the background-audio toggle. The item id
	 * minus ID_OFFSET is the track index, so id 1 disables the track type (-1) and id 2 selects
	 * track 0.
	 */
	private boolean onTrackItemClick(MenuItem item, int type) {
		if (player == null || item.getGroupId() != MENU_GROUP_TRACKS) {
			return false;
		}
		if (type == 1) {
				player.setSelectedTrack(type, item.getItemId() - ID_OFFSET);
		} else if (type == 2 && (item.getItemId() - ID_OFFSET) == -1) {
			subtitleLayout.setVisibility(View.GONE);
			player.setSelectedTrack(type, item.getItemId() - ID_OFFSET);
		} else if (type == 2) {
			subtitleLayout.setVisibility(View.VISIBLE);
			player.setSelectedTrack(type, item.getItemId() - ID_OFFSET);
		} else {
			player.setSelectedTrack(type, item.getItemId() - ID_OFFSET);
		}
		return true;
	}

	private void toggleControlsVisibility()  {
		// Hiding also removes the add-note button and the controls root; showing goes through
		// showControls, which respects the grade flag.
		if (mediaController.isShowing()) {
			mediaController.hide();
			addNote.setVisibility(View.GONE);
			debugRootView.setVisibility(View.GONE);
		} else {
			showControls();			
		}
	}

	private void showControls() {
		// Under the grade flag the add-note button stays hidden, but the controls root is still
		// shown.
		if (!FROM_SUBMIT_ASSIGNMENT_GRADE) {
			addNote.setVisibility(View.VISIBLE);
		}
		debugRootView.setVisibility(View.VISIBLE);
	}

	/**
	 * The controller's seek notifications need no action here.
	 */
	@Override
	public void seekStarted(int position) {
	}

	@Override
	public void seekStoped(int position) {
	}

	private void configureSubtitleView() {
		CaptionStyleCompat captionStyle;
		float captionFontScale;
		// From KitKat on, the user's system caption style and font scale are used; earlier
		// versions use the default style at scale 1.
		if (Util.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			captionStyle = getUserCaptionStyleV19();
			captionFontScale = getUserCaptionFontScaleV19();
		} else {
			captionStyle = CaptionStyleCompat.DEFAULT;
			captionFontScale = 1.0f;
		}
		subtitleLayout.setStyle(captionStyle);
		// Text size is a fraction of the subtitle view's height. At scale 1 it is 0.0533, and a
		// user scale of 1.5 gives about 0.08.
		subtitleLayout.setFractionalTextSize(captionFontScale * 0.0533f);
	}

	/**
	 * Only called from configureSubtitleView on API 19 or above, where the captioning service
	 * exists.
	 */
	@SuppressLint("NewApi")
	private float getUserCaptionFontScaleV19() {
		CaptioningManager captioningManager = (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
		return captioningManager.getFontScale();
	}

	@SuppressLint("NewApi")
	private CaptionStyleCompat getUserCaptionStyleV19() {
		CaptioningManager captioningManager = (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
		return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
	}

	private static int inferContentType(Uri uri, String fileExtension) {
		String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "." + fileExtension
				: uri.getLastPathSegment();
		return Util.inferContentType(lastPathSegment);
	}

	/**
	 * Media controller that handles fast-forward and rewind keys itself, by seeking through the
	 * player control; all other keys go to the base controller.
	 */
	private static final class KeyCompatibleMediaController extends CMediaController {

		private IMediaPlayerControl playerControl;
		View view;

		public KeyCompatibleMediaController(Context context, FrameLayout layout,DemoPlayer.NotesDisplayListener listener) {
			// onCreate passes a null layout here; the anchor view is set afterwards with
			// setAnchorView.
			super(context,listener,layout);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {

			int keyCode = event.getKeyCode();
			// Fast-forward jumps 15 seconds and rewind 5 seconds, and both rely on the activity's
			// seekTo clamping. At 3000 ms, a rewind asks for -2000 and lands on 0. The key's up
			// event is consumed too, so the base controller never sees half of the press.
			if (playerControl.canSeekForward() && (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					
					Log.d("MediaKeys", "seeking forward");
					playerControl.seekTo(playerControl.getCurrentPosition() + 15000); // milliseconds
					
					show();
				}
				return true;
			} else if (playerControl.canSeekBackward() && (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
					Log.d("MediaKeys", "seeking backward");
					show();
				}
				return true;
			}
			return super.dispatchKeyEvent(event);
		}

		@Override
		public void setMediaPlayer(IMediaPlayerControl player) {
			super.setMediaPlayer(player);
			// Kept here because dispatchKeyEvent needs the control; it is set when preparePlayer
			// calls setMediaPlayer.
			this.playerControl = player;
		}
	} 

	/**
	 * Holds a title and a list of samples; onShown uses a group only to reach the first local
	 * sample.
	 */
	private static final class SampleGroup {
		public final String title;
		public final List<Samples.Sample> samples;
		public SampleGroup(String title) {
			this.title = title;
			this.samples = new ArrayList<>();
		}
		public void addAll(Samples.Sample[] samples) {
			Collections.addAll(this.samples, samples);
		}
		
		
	}

	/**
	 * Finds the note whose video time equals the given id. The loop does not stop at a match, so
	 * when several notes share a time, the last one supplies the text and editingNotesId. An
	 * unmatched id returns before playback is paused.
	 */
	private void ViewNotes(int idonClick) {
		boolean found=false;
		String editTxt = "";	
		for (int inc = 0; inc < notesListDTOs.size(); inc++) {
			if(notesListDTOs.get(inc).getNoteVideoTime() == idonClick){
				found=true;
				editTxt=notesListDTOs.get(inc).getDescription();		
				editingNotesId=notesListDTOs.get(inc).getNoteId();
			}
			
		}
		if(!found){
			return;
		}
		// Pauses only when playing, so closing the dialog leaves playback paused.
		if(mediaController.getMediaPLayer().isPlaying())
		{				
			mediaController.doPauseResume();			
		}
		
		final Dialog dialog = new Dialog(this,R.style.DialogCustomThemeForVideo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.show_notes_layout);
		dialog.setCanceledOnTouchOutside(false);		
		dialog.setCancelable(false);

		final EditText Notes = (EditText) dialog.findViewById(R.id.noteText);
		
		Notes.setText(editTxt);
		Notes.setError(null);
		final ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancelButton);
	    final ImageView editVideo = (ImageView) dialog.findViewById(R.id.note_edit_video);	      
	    final ImageView deleteVideo = (ImageView) dialog.findViewById(R.id.note_delete_video);
	    final Button saveEditedNotes = (Button) dialog.findViewById(R.id.saveNoteButton);
	    
		 deleteVideo.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View arg0) {
				// Deletes the note identified by editingNotesId. The dialog stays open, and the
				// seek-bar dot is not removed here.
				editDeleteVideoNotes("","",true);
			}
		});
		 
		 editVideo.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// Edit mode shows the save button and makes the text focusable and editable,
					// with a visible cursor.
					saveEditedNotes.setVisibility(View.VISIBLE); 
					Notes.setFocusable(true);
			        Notes.getFocusables(View.FOCUS_UP);
			        Notes.setCursorVisible(true);
			        Notes.setFocusableInTouchMode(true);
				}
			}); 
		 
		 saveEditedNotes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The visible cursor marks edit mode, set by the edit button above, so save does
				// nothing until edit has been pressed.
				if(Notes.isCursorVisible())
				{
					dialog.dismiss();
					editDeleteVideoNotes("", Notes.getText().toString(), false);
				}
			}
		});
		 
		    	    
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
				@Override
			 	public void onClick(View v) {
						dialog.dismiss();
				}
		});
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		if(notesListDTOs!=null){
			dialog.show();
		}				
	}
	/**
	 * Each save runs on its own new thread. The course, topic and video ids come from samplSource,
	 * and the note time is stored in milliseconds. Failures are only logged, so the dot added by
	 * the caller stays even if the write fails.
	 */
	private void saveNotesINDB(final long progress,final String s) {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NotesEntity notesEntity = new NotesEntity(ApplicationUtil.getApplicatioContext());
					NotesListDTO notes = new NotesListDTO();
					notes.setCourseId(samplSource.getCourseId());
					notes.setTopicId(samplSource.getTopicId());
					notes.setVideoId(samplSource.getVideoId());
					notes.setNoteType("video");
					notes.setNoteVideoTime(progress);
					notes.setDescription(s);
					notesEntity.addNoteVideo(notes);
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}
		});

		t.start();
	}
	
	// SUBTITLE VIDEO
	@Override
	public void onCues(List<Cue> cues, int subtitlePos) {
		// subtitlePos must be between 1 and cues.size(), because cue subtitlePos-1 is read below.
		if(cues!=null && cues.size() > 0){
			transcriptView.setText("");
			// inc advances by two per pass, because the body also increments it, so cues 0, 2, 4
			// and so on below subtitlePos are appended to the transcript text.
			for (int inc = 0; inc < subtitlePos; inc++) {
				if(inc==(subtitlePos-1) || inc == (subtitlePos-2)){
					transcriptView.setText(transcriptView.getText().toString()+" "+cues.get(inc).text);
					// The blue span starts at the last occurrence of the appended cue's text and
					// covers the length of cue subtitlePos-1.
					int a= transcriptView.getText().toString().lastIndexOf(cues.get(inc).text.toString());
					Spannable wordtoSpan = new SpannableString(transcriptView.getText().toString());
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE) , a,a+cues.get(subtitlePos-1).text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					transcriptView.setText(wordtoSpan); 
				}else{
					transcriptView.setText(transcriptView.getText().toString()+" "+cues.get(inc).text);
				}
				inc++;
			}
			
			// The overlay shows only the cue at subtitlePos-1, while the transcript panel holds
			// the accumulated text.
			subtitleLayout.setCues(Arrays.asList(cues.get(subtitlePos-1)));
		}
	}

	@Override
	public void onId3Metadata(List<Id3Frame> id3Frames) {
		// Only logs each frame's fields by frame type; playback is not affected.
		for (Id3Frame id3Frame : id3Frames) {
			if (id3Frame instanceof TxxxFrame) {
				TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
				Log.i(TAG,
						String.format("ID3 TimedMetadata %s: description=%s, value=%s",
								txxxFrame.id, txxxFrame.description, txxxFrame.value));
			} else if (id3Frame instanceof PrivFrame) {
				PrivFrame privFrame = (PrivFrame) id3Frame;
				Log.i(TAG,
						String.format("ID3 TimedMetadata %s: owner=%s", privFrame.id,
								privFrame.owner));
			} else if (id3Frame instanceof GeobFrame) {
				GeobFrame geobFrame = (GeobFrame) id3Frame;
				Log.i(TAG,
						String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
								geobFrame.id, geobFrame.mimeType, geobFrame.filename, geobFrame.description));
			} else {
				Log.i(TAG, String.format("ID3 TimedMetadata %s", id3Frame.id));
			}
		}
	}

	@Override
	public void onNotes(long position) {
		// The position is cast to int so it matches the dot ids, which are also int note times.
		ViewNotes((int) position);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// An empty result array, as when the request is cancelled, counts as a denial, and the
		// activity closes.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			preparePlayer(true);
		} else {
			Toast.makeText(getApplicationContext(), R.string.storage_permission_denied,
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	private void releasePlayer() {
		if (player != null) {
			// The position is saved before release so the next preparePlayer can seek back to it.
			// Setting the field to null makes later calls no-ops and lets onShown build a fresh
			// player.
			playerPosition = player.getCurrentPosition();
			player.release();
			player = null;
		}
	}
	
	/**
	 * Runs the SQL on a new thread. Both statements are limited to video notes and bind
	 * editingNotesId as the key; the field is read when the thread runs. DBAdapter.getInstance is
	 * called before the static DBAdapter.db is used.
	 */
	private void editDeleteVideoNotes(final String videoNote,final String notesText,final boolean isDle){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if(isDle){
					DBAdapter.getInstance(VideoPlayerActivity.this);
					String str_delete_video_notes = "delete from notes where id = ? and note_type = 'video'";
					DBAdapter.db.execSQL(str_delete_video_notes, new Object[] { editingNotesId });
				}else{
					DBAdapter.getInstance(VideoPlayerActivity.this);
					String str_edit_video_notes = "update notes set description= ? where id= ? and note_type='video'";
					DBAdapter.db.execSQL(str_edit_video_notes, new Object[] { notesText, editingNotesId });
				}
			}
		});
		t.start();
	}
	
}
