package com.peltenia.touchgllib.audio2;

/**
 * Format of the PCM audio of a recording: sample rate (Hz), encoding (an AudioFormat ENCODING_*
 * value) and channel configuration (an AudioFormat CHANNEL_* value). Stored at the head of the
 * audio file and read back for playback.
 */
public class PcmFormat {

    private final int sampleRate;
    private final int encoding;
    private final int channelConfig;

    public PcmFormat(int sampleRate, int encoding, int channelConfig) {
        this.sampleRate = sampleRate;
        this.encoding = encoding;
        this.channelConfig = channelConfig;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    @Override
    public String toString() {
        return "PcmFormat[" + sampleRate + " Hz, encoding " + encoding + ", channels " + channelConfig + "]";
    }
}
