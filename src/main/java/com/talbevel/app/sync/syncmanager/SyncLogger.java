package com.talbevel.app.sync.syncmanager;

import org.apache.log4j.Logger;

/**
 * Log lines of the sync managers, written to the application log.
 */
public final class SyncLogger {

	private static final Logger logger = Logger.getLogger(SyncLogger.class);

	private SyncLogger() {
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static void warn(String message) {
		logger.warn(message);
	}
}
