package com.talbevel.app.interfaces;

import android.content.Context;

/**
 * A sync job that works on a screen and needs its context.
 */
public interface IUIInterface {

	void setContext(Context context);
}
