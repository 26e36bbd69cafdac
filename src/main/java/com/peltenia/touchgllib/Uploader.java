package com.peltenia.touchgllib;

/**
 * An upload path for recorded content; the same contract as {@link ContentUploader}, which the
 * whiteboard's upload service is handed out as.
 */
public interface Uploader extends ContentUploader {
}
