/*
 * Builds the player's renderers directly from the URLs held in a TalbevelAudioVideoSampleSource,
 * with no playlist or manifest fetch. buildRenderers picks one of two layouts. When the item
 * carries subtitle entries, video comes from the item's video URL, and each entry may add an audio
 * source and a SubRip subtitle source; these feed one multi-source audio renderer and one text
 * renderer. Otherwise audio and video are both extracted from the video URL, and a notes renderer
 * fills the text slot. Both paths put video, audio and text in slots 0, 1 and 2 and pass them with
 * the shared bandwidth meter to player.setRenderers, so cancel has nothing pending to stop.
 */
package com.google.android.exoplayer.framework;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SingleSampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.NotesRenderer;
import com.google.android.exoplayer.text.NotesSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;

public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {
  private final Context context;
  private final String userAgent;
  private final Uri uri;
  /**
   * Supplies the video URL and the subtitle list that decide which branch buildRenderers takes.
   */
  private final TalbevelAudioVideoSampleSource sampleSource;

  public ExtractorRendererBuilder(Context context, String userAgent, Uri uri, TalbevelAudioVideoSampleSource sampleSource) {
    this.context = context;
    this.userAgent = userAgent;
    this.uri = uri;
    this.sampleSource = sampleSource;
  }

  @Override
  public void buildRenderers(DemoPlayer player) {
    // Each allocator hands out 65536-byte segments; video uses allocator and, in the no-subtitle
    // branch, audio uses allocator2, so the two streams never draw from one pool.
    DefaultAllocator allocator = new DefaultAllocator(65536);
    DefaultAllocator allocator2 = new DefaultAllocator(65536);
    DefaultAllocator allocator3 = new DefaultAllocator(65536);
    DefaultAllocator allocator4 = new DefaultAllocator(65536);

    Handler mainHandler = player.getMainHandler();
    // Every DefaultUriDataSource below reports its transfers to this meter, and the same meter is
    // handed to the player with the renderers; events go to the main handler with no listener
    // attached.
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);

    // A null list (what TalbevelAudioVideoSampleSource holds until addSubtitle is first called) or
    // an empty one falls through to the single-URL branch.
    if(sampleSource.getSubtitles() != null && sampleSource.getSubtitles().size() > 0) {
    	ArrayList<ExtractorSampleSource> audioSampleSources = new ArrayList<ExtractorSampleSource>();
    	ArrayList<SingleSampleSource> subtitleSampleSources = new ArrayList<SingleSampleSource>();
        TrackRenderer[] rendererMultipleAudio = new TrackRenderer[4];
    	DefaultUriDataSource videoDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
    	// Requests a 16,777,216-byte (16 MiB) sample buffer with event source id 0.
    	ExtractorSampleSource videoSampleSource = new ExtractorSampleSource(Uri.parse(sampleSource.getVideoUrl()),
    			videoDataSource, allocator, 16777216, mainHandler, player, 0,"Test");

    	// 5000 is the allowed joining time in milliseconds and 50 the dropped-frame count after
    	// which the player is notified.
    	MediaCodecVideoTrackRenderer videoRender = new MediaCodecVideoTrackRenderer(context,
    			videoSampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, mainHandler, player, 50);
    	// Each entry is handled on its own: a null audio URL adds no audio source and a null
    	// subtitle URL adds no subtitle source, so the two lists can differ in length. Example:
    	// entries [audio+subtitle, subtitle only] give one audio source and two subtitle sources.
    	for(int i = 0; i < sampleSource.getSubtitles().size(); i++) {
    		
    		// A fresh data source and allocator per entry keeps each audio stream's loading and
    		// buffering separate.
    		DefaultUriDataSource audioDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
    		DefaultAllocator audioAllocator = new DefaultAllocator(65536);
    		if(sampleSource.getSubtitles().get(i).getAudioUrl() != null) {
    			audioSampleSources.add(new ExtractorSampleSource(Uri.parse(sampleSource.getSubtitles().get(i).getAudioUrl()), audioDataSource, audioAllocator, 16777216, mainHandler, player, 0,sampleSource.getSubtitles().get(i).getTitle()));
    		}
    		
    		if(sampleSource.getSubtitles().get(i).getSubtitleUrl() != null) {
    			DefaultUriDataSource subtitleDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            	// Every subtitle format gets id "0" and the SubRip MIME type; only the entry title
            	// in the last argument tells the formats apart.
            	MediaFormat subtitleFormat = MediaFormat.createTextFormat("0",
    	                MimeTypes.APPLICATION_SUBRIP, MediaFormat.NO_VALUE, -2L,
    	                 sampleSource.getSubtitles().get(i).getTitle());
            	subtitleSampleSources.add(new SingleSampleSource(Uri.parse(sampleSource.getSubtitles().get(i).getSubtitleUrl()), subtitleDataSource, subtitleFormat));

    		}
    	}
    	// The renderer receives the audio sources in subtitle-list order, minus entries with no
    	// audio URL.
    	MediaCodecAudioTrackRenderer audioRender = new MediaCodecAudioTrackRenderer(audioSampleSources.toArray(new ExtractorSampleSource[audioSampleSources.size()]), MediaCodecSelector.DEFAULT, null, true, mainHandler, player, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
    	
    	// Subtitle output is delivered on the main handler's looper.
    	TextTrackRenderer subtitleRender = new TextTrackRenderer(subtitleSampleSources.toArray(new SingleSampleSource[subtitleSampleSources.size()]), player,
    	        player.getMainHandler().getLooper());
    	List<String> elements = new ArrayList<String>(4);
    	elements.add("First");
    	elements.add("Second");
    	elements.add("Third");
    	elements.add("Fourth");
    	
    	// Slot order video, audio, text matches HlsRendererBuilder.
    	rendererMultipleAudio[0] = videoRender;
    	rendererMultipleAudio[1] = audioRender;
    	rendererMultipleAudio[2] = subtitleRender;
    	
    	player.setRenderers(rendererMultipleAudio, bandwidthMeter);
    } else {
    	DefaultUriDataSource videoDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        DefaultUriDataSource audioDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        
        // Audio and video each open the same video URL through their own data source and
        // allocator, so the file is loaded once per renderer.
        ExtractorSampleSource videoSampleSource = new ExtractorSampleSource(Uri.parse(sampleSource.getVideoUrl()), videoDataSource, allocator, 16777216, mainHandler, player, 0,"Test");
        ExtractorSampleSource audioSampleSource = new ExtractorSampleSource(Uri.parse(sampleSource.getVideoUrl()), audioDataSource, allocator2, 16777216, mainHandler, player, 0,"Test");
        
        MediaCodecVideoTrackRenderer videoRender = new MediaCodecVideoTrackRenderer(context, videoSampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, mainHandler, player, 50);
        MediaCodecAudioTrackRenderer audioRender = new MediaCodecAudioTrackRenderer(audioSampleSource, MediaCodecSelector.DEFAULT, null, true, mainHandler, player, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        DefaultUriDataSource textDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        
        // The fixed "English" label stands in for the per-entry titles used in the other branch.
        MediaFormat subtitleFormat = MediaFormat.createTextFormat("0",
        		MimeTypes.APPLICATION_SUBRIP, MediaFormat.NO_VALUE, -2L, "English");
        NotesSampleSource textSampleSource = new NotesSampleSource(Uri.parse("Sample"), textDataSource, subtitleFormat, 0);

        NotesRenderer textRenderer = new NotesRenderer(textSampleSource, player,
                player.getMainHandler().getLooper());
        TrackRenderer[] renderers = new TrackRenderer[4];
    	renderers[0] = videoRender;
    	renderers[1] = audioRender;
    	renderers[2] = textRenderer;
    	player.setRenderers(renderers, bandwidthMeter);
    }

  
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

}
