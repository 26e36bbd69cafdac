package com.talbevel.app.interfaces;

/**
 * Text changes of one of several edit fields, told with the field's id.
 */
public interface CustomEditTextChange {

	void OnEditTextChangeListen(int viewId, CharSequence text, int start, int before, int count);
}
