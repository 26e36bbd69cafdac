package com.talbevel.app.sync.interfaces;

import android.content.Context;

/**
 * Receives the start, end and interruption of a whole sync run and its scheduling.
 */
public interface ISyncSubscriber {

	void syncStarted(boolean isRegularSync, Context context);

	void syncSucceed(boolean isRegularSync, Context context, String syncId);

	void syncInteruppted(boolean isSuccess, Context context, String syncId);

	void setSyncScheduleTime(long timeDelay);

	void setSyncHighScheduleTime(Context context);
}
