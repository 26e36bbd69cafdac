package com.talbevel.app.interfaces;

/**
 * Told when the home key is pressed or long-pressed.
 */
public interface OnHomePressedListener {

	void onHomePressed();

	void onHomeLongPressed();
}
