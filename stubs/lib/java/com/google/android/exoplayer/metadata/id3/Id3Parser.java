// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.metadata.id3.Id3Parser (library not served). Only the members the app calls.
package com.google.android.exoplayer.metadata.id3;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.metadata.MetadataParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Parses ID3v2.3/2.4 tags into TXXX, PRIV, GEOB and binary frames. */
public final class Id3Parser implements MetadataParser<List<Id3Frame>> {

    @Override
    public boolean canParse(String mimeType) {
        return "application/id3".equals(mimeType);
    }

    @Override
    public List<Id3Frame> parse(byte[] data, int size) throws ParserException {
        List<Id3Frame> frames = new ArrayList<Id3Frame>();
        if (size < 10 || data[0] != 'I' || data[1] != 'D' || data[2] != '3') {
            throw new ParserException("Unexpected ID3 header");
        }
        // This stub skips the version and flags bytes of the tag header, so frames are read
        // straight after the ten header bytes, whereas the library's parser reads the flags to
        // skip an extended header and to undo unsynchronization before it reads frames.
        int end = Math.min(size, 10 + synchsafe(data, 6));
        int pos = 10;
        try {
            while (pos + 10 <= end) {
                String id = new String(data, pos, 4, "ISO-8859-1");
                int frameSize = ((data[pos + 4] & 0xFF) << 24) | ((data[pos + 5] & 0xFF) << 16)
                        | ((data[pos + 6] & 0xFF) << 8) | (data[pos + 7] & 0xFF);
                pos += 10;
                if (id.charAt(0) == 0 || frameSize <= 0 || pos + frameSize > end) {
                    break;
                }
                byte[] body = Arrays.copyOfRange(data, pos, pos + frameSize);
                pos += frameSize;
                if (id.equals(TxxxFrame.ID)) {
                    String charset = charset(body[0]);
                    int split = indexOfEos(body, 1, body[0]);
                    frames.add(new TxxxFrame(new String(body, 1, split - 1, charset),
                            new String(body, split + delimiterLength(body[0]),
                                    Math.max(0, body.length - split - delimiterLength(body[0])), charset).trim()));
                } else if (id.equals(PrivFrame.ID)) {
                    int split = indexOfEos(body, 0, 0);
                    frames.add(new PrivFrame(new String(body, 0, split, "ISO-8859-1"),
                            Arrays.copyOfRange(body, Math.min(body.length, split + 1), body.length)));
                } else if (id.equals(GeobFrame.ID)) {
                    String charset = charset(body[0]);
                    int mimeEnd = indexOfEos(body, 1, 0);
                    String mime = new String(body, 1, mimeEnd - 1, "ISO-8859-1");
                    int fileStart = mimeEnd + 1;
                    int fileEnd = indexOfEos(body, fileStart, body[0]);
                    String file = new String(body, fileStart, fileEnd - fileStart, charset);
                    int descStart = fileEnd + delimiterLength(body[0]);
                    int descEnd = indexOfEos(body, descStart, body[0]);
                    String desc = new String(body, descStart, descEnd - descStart, charset);
                    int dataStart = Math.min(body.length, descEnd + delimiterLength(body[0]));
                    frames.add(new GeobFrame(mime, file, desc, Arrays.copyOfRange(body, dataStart, body.length)));
                } else {
                    frames.add(new BinaryFrame(id, body));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new ParserException(e);
        } catch (RuntimeException e) {
            throw new ParserException(e);
        }
        return frames;
    }

    private static int synchsafe(byte[] d, int o) {
        return ((d[o] & 0x7F) << 21) | ((d[o + 1] & 0x7F) << 14) | ((d[o + 2] & 0x7F) << 7) | (d[o + 3] & 0x7F);
    }

    private static String charset(int encoding) {
        switch (encoding) {
            case 1: return "UTF-16";
            case 2: return "UTF-16BE";
            case 3: return "UTF-8";
            default: return "ISO-8859-1";
        }
    }

    private static int delimiterLength(int encoding) {
        return encoding == 1 || encoding == 2 ? 2 : 1;
    }

    private static int indexOfEos(byte[] data, int from, int encoding) {
        if (delimiterLength(encoding) == 1) {
            for (int i = from; i < data.length; i++) {
                if (data[i] == 0) {
                    return i;
                }
            }
            return data.length;
        }
        for (int i = from; i + 1 < data.length; i += 2) {
            if (data[i] == 0 && data[i + 1] == 0) {
                return i;
            }
        }
        return data.length;
    }
}
