package com.talbevel.app.update.enums;

/**
 * Why an update check gave no result.
 */
public enum AppUpdaterError {
	NETWORK_NOT_AVAILABLE,
	PLAY_STORE_NOT_FOUND
}
