package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;

import org.apache.log4j.Logger;

/**
 * Tagged log lines of the sync workers, written to the application log unless the build is a
 * client release.
 */
public final class SyncAlertLogger {

	private static final Logger logger = Logger.getLogger(SyncAlertLogger.class);

	private SyncAlertLogger() {
	}

	public static void log(String tag, String message) {
		if (!ApplicationConstantBase.CLIENT_RELEASE_MODE) {
			logger.info(tag + " value is---> " + message);
		}
	}

	public static void debug(String tag, String message) {
		if (!ApplicationConstantBase.CLIENT_RELEASE_MODE) {
			logger.debug(tag + " value is---> " + message);
		}
	}
}
