/*
 * Keeps the sleep time string given at construction and writes it once to the app logger; the
 * context argument is not stored.
 */
package com.talbevel.app.background;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import app.logging.AppLogger;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SleepTimerTask implements Runnable {

	private AppLogger logger = new AppLogger().getInstance();
	private String sleepTime;
	
	public SleepTimerTask(Context _context, String _sleepTime) {
		this.sleepTime = _sleepTime;
		logger.logValue("android thread SleepTime-----> ", "" + this.sleepTime);
	}
	
	@Override
	public void run() {

	}
}
