package com.talbevel.app.interfaces;

/**
 * A fragment that wants the window focus changes of its activity.
 */
public interface IOnFocusListenable {

	void onWindowFocusChanged(boolean hasFocus);
}
