package com.talbevel.app.update.enums;

/**
 * Where the update check looks for a newer version.
 */
public enum UpdateFrom {
	GOOGLE_PLAY
}
