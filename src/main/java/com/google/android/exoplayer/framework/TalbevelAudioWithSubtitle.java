package com.google.android.exoplayer.framework;

import java.io.Serializable;

/**
 * One language of a video: its audio file, its subtitle file and its title (the language's label).
 * Kept in {@link TalbevelAudioVideoSampleSource}, which is serialized, so this is serializable too.
 * b, d and e are the names the file opener and the player screens use.
 */
public class TalbevelAudioWithSubtitle implements Serializable {

    private String audioUrl;
    private String subtitleUrl;
    private String title;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TalbevelAudioWithSubtitle[title=" + title + ", audio=" + audioUrl + ", subtitle=" + subtitleUrl + "]";
    }
}
