// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.text.TextRenderer (library not served). Only the members the app calls.
package com.google.android.exoplayer.text;

import java.util.List;

/**
 * Receives subtitle cues. In this fork the renderer also passes how many cues of the list are current
 * (the last current one is at subtitlePos - 1).
 */
public interface TextRenderer {

    void onCues(List<Cue> cues, int subtitlePos);
}
