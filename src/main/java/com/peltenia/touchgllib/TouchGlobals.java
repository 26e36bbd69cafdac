/*
 * Process-wide registry that lazily builds one touch file store, one audio file storage, an audio
 * controller over that storage and an upload service, then hands them out through typed getters.
 * The first getter that calls initialize creates all four at once, keyed on the store still being
 * null, and later calls reuse them. The constructors receive whatever context setAppContext stored
 * beforehand, so setAppContext has to run before the first such getter.
 */
package com.peltenia.touchgllib;

import android.content.Context;

public class TouchGlobals
{
	private static com.peltenia.touchgllib.opengl2.TouchFileStore glSession;
	
	private static com.peltenia.touchgllib.audio.AudioController audioController;
	
	private static com.peltenia.touchgllib.audio.AudioFileStorage audioStore;
	
	private static com.peltenia.touchgllib.upload.DefaultContentUploader uploadService;
	
	private static Context appContext;
	
	public static Context getAppContext()
	{
		return appContext;
	}
	
	public static com.peltenia.touchgllib.audio.AudioController getAudioSession()
	{
		initialize();
		return audioController;
	}
	
	/**
	 * Returns the same controller as getAudioSession, typed as the playback interface.
	 */
	public static com.peltenia.touchgllib.audio2.AudioPlayable getAudioControl()
	{
		initialize();
		return audioController;
	}
	public static com.peltenia.touchgllib.audio2.AudioSource getAudioBackend()
	{
		initialize();
		return audioStore;
	}
	
	/**
	 * Same store object as getSessionSource, seen as a PreviewListener.
	 */
	public static PreviewListener getGlSession()
	{
		initialize();
		return glSession;
	}
	
	public static SessionSource getSessionSource()
	{
		initialize();
		return glSession;
	}
	
	/**
	 * Does not call initialize, so this returns null until some other getter has triggered it.
	 */
	public static ContentUploader getUploadService()
	{
		return uploadService;
	}
	
	protected static void initialize()
	{
		if (glSession == null)
		{
			if (appContext == null)
				appContext = getAppContext();
			glSession = new com.peltenia.touchgllib.opengl2.TouchFileStore(appContext);
			audioStore = new com.peltenia.touchgllib.audio.AudioFileStorage(appContext);
			// The one storage object is passed for both controller arguments.
			audioController = new com.peltenia.touchgllib.audio.AudioController(audioStore, audioStore);
			uploadService = new com.peltenia.touchgllib.upload.DefaultContentUploader();
		}
	}
	
	public static void setAppContext(Context appContext)
	{
		TouchGlobals.appContext = appContext;
	}
}
