package com.peltenia.touchgllib.upload;

/**
 * The whiteboard's upload service ({@link com.peltenia.touchgllib.TouchGlobals#getUploadService()}):
 * sends recorded content to the server over HTTP, as {@link ContentUploader} does.
 */
public class DefaultContentUploader extends ContentUploader {
}
