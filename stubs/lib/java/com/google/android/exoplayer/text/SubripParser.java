// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.text.SubripParser (library not served). Only the members the app calls.
package com.google.android.exoplayer.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses a SubRip (.srt) file into cues with their start and end times. */
public final class SubripParser {

    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    /** A cue with its display window. */
    public static final class TimedCue {
        public final long startUs;
        public final long endUs;
        public final Cue cue;

        TimedCue(long startUs, long endUs, Cue cue) {
            this.startUs = startUs;
            this.endUs = endUs;
            this.cue = cue;
        }
    }

    public List<TimedCue> parse(InputStream in) throws IOException {
        List<TimedCue> cues = new ArrayList<TimedCue>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            Matcher m = TIMING.matcher(line);
            if (!m.find()) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line.trim());
            }
            cues.add(new TimedCue(us(m, 1), us(m, 5), new Cue(text.toString())));
        }
        return cues;
    }

    private static long us(Matcher m, int g) {
        long ms = Long.parseLong(m.group(g)) * 3600000L + Long.parseLong(m.group(g + 1)) * 60000L
                + Long.parseLong(m.group(g + 2)) * 1000L + Long.parseLong(m.group(g + 3));
        return ms * 1000;
    }
}
