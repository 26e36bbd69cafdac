package com.talbevel.app.interfaces;

/**
 * The help show-case of a screen, driven by the host activity.
 */
public interface IShowCaseViewListener {

	void getShowCaseDrawerEvent(int showCaseEvent, boolean isDrawerClick);

	boolean onFragmentKeyDown();
}
