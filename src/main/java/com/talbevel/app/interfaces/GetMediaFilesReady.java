package com.talbevel.app.interfaces;

import android.os.Bundle;

/**
 * Told when the media files of a topic have been gathered.
 */
public interface GetMediaFilesReady {

	void onMediaFilesReady(Bundle bundle);
}
