package com.talbevel.app.interfaces;

/**
 * Told to remove the view of the given item.
 */
public interface RemoveViewInterface {

	void removeViewInterface(String id);
}
