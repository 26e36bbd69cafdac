package com.talbevel.app.interfaces;

/**
 * A screen that holds the online text and file parts of an assignment submission.
 */
public interface OnlineTextFileActivityCommunicator {
}
