// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.hls.HlsPlaylistParser (library not served). Only the members the app calls.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses master and media playlists (the tags needed to pick variants and renditions). */
public final class HlsPlaylistParser implements UriLoadable.Parser<HlsPlaylist> {

    private static final Pattern BANDWIDTH = Pattern.compile("[^-]BANDWIDTH=(\\d+)");
    private static final Pattern TYPE = Pattern.compile("TYPE=(AUDIO|SUBTITLES|VIDEO|CLOSED-CAPTIONS)");
    private static final Pattern NAME = Pattern.compile("NAME=\"(.+?)\"");
    private static final Pattern LANGUAGE = Pattern.compile("LANGUAGE=\"(.+?)\"");
    private static final Pattern URI = Pattern.compile("URI=\"(.+?)\"");
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:([\\d.]+)");

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new IOException("Input does not start with the #EXTM3U header. " + connectionUrl);
        }
        boolean master = false;
        for (String l : lines) {
            if (l.startsWith("#EXT-X-STREAM-INF") || l.startsWith("#EXT-X-MEDIA")) {
                master = true;
                break;
            }
        }
        return master ? parseMaster(connectionUrl, lines) : parseMedia(connectionUrl, lines);
    }

    private static String group(Pattern p, String line) {
        Matcher m = p.matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static HlsMasterPlaylist parseMaster(String baseUri, List<String> lines) {
        List<Variant> variants = new ArrayList<Variant>();
        List<Variant> audios = new ArrayList<Variant>();
        List<Variant> subtitles = new ArrayList<Variant>();
        int bitrate = 0;
        boolean expectingUrl = false;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-MEDIA")) {
                String type = group(TYPE, line);
                Variant v = new Variant(group(URI, line), group(NAME, line), group(LANGUAGE, line), 0);
                if ("AUDIO".equals(type) && v.url != null) {
                    audios.add(v);
                } else if ("SUBTITLES".equals(type)) {
                    subtitles.add(v);
                }
            } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                String bw = group(BANDWIDTH, " " + line);
                bitrate = bw == null ? 0 : Integer.parseInt(bw);
                expectingUrl = true;
            } else if (expectingUrl && !line.startsWith("#")) {
                variants.add(new Variant(line, Integer.toString(variants.size()), null, bitrate));
                expectingUrl = false;
            }
        }
        return new HlsMasterPlaylist(baseUri, variants, audios, subtitles);
    }

    private static HlsMediaPlaylist parseMedia(String baseUri, List<String> lines) {
        List<String> segments = new ArrayList<String>();
        long durationUs = 0;
        boolean live = true;
        for (String line : lines) {
            if (line.startsWith("#EXTINF")) {
                String d = group(EXTINF, line);
                if (d != null) {
                    durationUs += (long) (Double.parseDouble(d) * 1000000);
                }
            } else if (line.equals("#EXT-X-ENDLIST")) {
                live = false;
            } else if (!line.startsWith("#")) {
                segments.add(line);
            }
        }
        return new HlsMediaPlaylist(baseUri, segments, durationUs, live);
    }
}
