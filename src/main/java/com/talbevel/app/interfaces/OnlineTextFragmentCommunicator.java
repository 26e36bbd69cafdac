package com.talbevel.app.interfaces;

/**
 * Gives the online text typed for an assignment submission.
 */
public interface OnlineTextFragmentCommunicator {

	String getOnlineText();
}
