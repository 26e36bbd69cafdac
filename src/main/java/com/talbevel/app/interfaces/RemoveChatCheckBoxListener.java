package com.talbevel.app.interfaces;

/**
 * Told that the selection check box of a list row was cleared.
 */
public interface RemoveChatCheckBoxListener {

	void getRemoveChatCheckBoxListener(int position);
}
