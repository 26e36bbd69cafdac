/*
 * Builds HLS renderers in two stages: buildRenderers starts an AsyncRendererBuilder that fetches
 * the playlist once on the player's main looper, and when it arrives onSingleManifest assembles
 * video, audio, text and ID3 metadata renderers and passes them to player.setRenderers. Audio and
 * subtitles get their own chunk sources only when a master playlist lists separate renditions of
 * them; otherwise both are read from the video sample source. cancel flags the pending builder so
 * a late playlist or error callback is dropped instead of reaching the player. All sample sources
 * share one load control, one bandwidth meter and one timestamp adjuster provider.
 */
package com.google.android.exoplayer.framework;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.SampleSourceTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.metadata.id3.Id3Parser;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

/**
 * A {@link DemoPlayer.RendererBuilder} for HLS.
 */
public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

  private final Context context;
  private final String userAgent;
  private final String url;

  /**
   * Builder started by the latest buildRenderers call; cancel clears it.
   */
  private AsyncRendererBuilder currentAsyncBuilder;

  public HlsRendererBuilder(Context context, String userAgent, String url) {
    this.context = context;
    this.userAgent = userAgent;
    this.url = url;
  }

  @Override
  public void buildRenderers(DemoPlayer player) {
    currentAsyncBuilder = new AsyncRendererBuilder(context, userAgent, url, player);
    currentAsyncBuilder.init();
  }

  @Override
  public void cancel() {
    // The null check lets cancel run before any build, or twice in a row.
    if (currentAsyncBuilder != null) {
      currentAsyncBuilder.cancel();
      currentAsyncBuilder = null;
    }
  }

  /**
   * Playlist callback that builds the renderers at most once; the canceled flag gates both the
   * success and the error path.
   */
  private static final class AsyncRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final DemoPlayer player;
    private final ManifestFetcher<HlsPlaylist> playlistFetcher;

    private boolean canceled;

    public AsyncRendererBuilder(Context context, String userAgent, String url, DemoPlayer player) {
      this.context = context;
      this.userAgent = userAgent;
      this.url = url;
      this.player = player;
      HlsPlaylistParser parser = new HlsPlaylistParser();
      // This data source has no bandwidth meter, so the playlist download is not counted in the
      // meter the renderers use.
      playlistFetcher = new ManifestFetcher<HlsPlaylist>(url, new DefaultUriDataSource(context,
          userAgent), parser);
    }

    public void init() {
      // singleLoad delivers onSingleManifest or onSingleManifestError on the player's main looper.
      playlistFetcher.singleLoad(player.getMainHandler().getLooper(), this);
    }

    public void cancel() {
      canceled = true;
    }

    @Override
    public void onSingleManifestError(IOException e) {
      // After cancel the error is swallowed rather than reported to the player.
      if (canceled) {
        return;
      }

      player.onError(e);
    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
      if (canceled) {
        return;
      }

      Handler mainHandler = player.getMainHandler();
      // One allocator of 65536-byte segments backs a single load control shared by every HLS
      // sample source; their requested buffer sizes below work out to 254 segments for video
      // (16646144), 54 for audio (3538944) and 2 for text (131072).
      DefaultAllocator allocator = new DefaultAllocator(65536);
      DefaultLoadControl loadControl = new DefaultLoadControl(allocator);
      DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
      // Sharing the provider lets the video, audio and subtitle chunk sources adjust timestamps
      // onto one timeline.
      PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();

      boolean haveSubtitles = false;
      boolean haveAudios = false;
      // A plain media playlist leaves both flags false, so audio and text are taken from the video
      // stream.
      if (manifest instanceof HlsMasterPlaylist) {
        HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) manifest;
        haveSubtitles = !masterPlaylist.subtitles.isEmpty();
        haveAudios = !masterPlaylist.audios.isEmpty();
      }

      // Build the video renderer.
      DefaultUriDataSource videoDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
      DefaultHlsTrackSelector selector = DefaultHlsTrackSelector.newDefaultInstance(context);
      // Only the video chunk source is created with true as its first argument; the audio and
      // subtitle chunk sources pass false.
      HlsChunkSource videoChunkSource = new HlsChunkSource(true, videoDataSource,
          url, manifest, selector, bandwidthMeter,
          timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
      // Event source ids 0, 1 and 2 mark load events from the video, audio and text sample
      // sources.
      HlsSampleSource videoSampleSource = new HlsSampleSource(videoChunkSource, loadControl,
          16646144, mainHandler, player, 0);
      MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
          videoSampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
          5000, mainHandler, player, 50);

      // Build the audio renderer.
      DefaultUriDataSource audioDataSource = null;
      HlsChunkSource audioSampleSource = null;
      MediaCodecAudioTrackRenderer audioRenderer;
      if (!haveAudios) {
        // Either single variant or multiple audios encoded within the video containers. Use the
        // sample stream for audio.
        audioRenderer = new MediaCodecAudioTrackRenderer(videoSampleSource, MediaCodecSelector.DEFAULT,
            null, true, player.getMainHandler(), player, AudioCapabilities.getCapabilities(context),
            AudioManager.STREAM_MUSIC);
      } else {
        audioDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        DefaultHlsTrackSelector audioSelector = DefaultHlsTrackSelector.newAudioInstance();
        audioSampleSource = new HlsChunkSource(false, audioDataSource, url, manifest,
            audioSelector, bandwidthMeter, timestampAdjusterProvider,
            HlsChunkSource.ADAPTIVE_MODE_SPLICE);
        HlsSampleSource audioRendererSampleSource = new HlsSampleSource(audioSampleSource,
            loadControl, 3538944, mainHandler, player, 1);
        // Both the video sample source and the separate audio rendition are given to one renderer,
        // so audio tracks muxed in the video and standalone renditions are both offered.
        audioRenderer = new MediaCodecAudioTrackRenderer(
            new SampleSource[] {videoSampleSource, audioRendererSampleSource}, MediaCodecSelector.DEFAULT,
            null, true, player.getMainHandler(), player,
            AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
      }

      // Build the text renderer.
      DefaultUriDataSource textDataSource = null;
      HlsChunkSource textSampleSource = null;
      SampleSourceTrackRenderer textRenderer;
      if (haveSubtitles) {
        textDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        DefaultHlsTrackSelector textSelector = DefaultHlsTrackSelector.newSubtitleInstance();
        textSampleSource = new HlsChunkSource(false, textDataSource, url, manifest,
            textSelector, bandwidthMeter, timestampAdjusterProvider,
            HlsChunkSource.ADAPTIVE_MODE_SPLICE);
        HlsSampleSource textRendererSampleSource = new HlsSampleSource(textSampleSource,
            loadControl, 131072, mainHandler, player, 2);
        // Subtitle renditions load through their own chunk source and are rendered on the main
        // looper.
        textRenderer = new TextTrackRenderer(textRendererSampleSource, player,
            mainHandler.getLooper());
      } else {
        // Subtitles are embedded within the video containers. Use a CEA-608 renderer.
        textRenderer = new Eia608TrackRenderer(videoSampleSource, player, mainHandler.getLooper());
      }

      // Invoke the callback.
      TrackRenderer[] renderers = new TrackRenderer[4];
      renderers[0] = videoRenderer;
      renderers[1] = audioRenderer;
      renderers[2] = textRenderer;
      // ID3 metadata is read from the video sample source.
      renderers[3] = new MetadataTrackRenderer<>(
          videoSampleSource, new Id3Parser(), player, mainHandler.getLooper());
      player.setRenderers(renderers, bandwidthMeter);
    }

  }

}
