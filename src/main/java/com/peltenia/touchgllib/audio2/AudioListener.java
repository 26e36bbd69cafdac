/*
 * Drives an AudioController through either of two roles: built from an AudioHandle, start and stop
 * go to the recording calls, while built from an AudioPlayable they go to the playback calls, and
 * seek calls seekTo either way.
 */
package com.peltenia.touchgllib.audio2;

import android.util.Log;

import com.peltenia.touchgllib.audio.AudioController;

public class AudioListener {

	private boolean useHandle;
	private AudioController playable;

	public AudioListener(AudioPlayable playable) {
		// The cast throws ClassCastException unless the argument is also an AudioController.
		this.playable = (AudioController) playable;
		this.useHandle = false;
	}
	
	public AudioListener(AudioHandle handle) {
		this.playable = (AudioController) handle;
		this.useHandle = true;
	}

	public void seek(long elapsedMillis) {
		if(useHandle) {
			playable.seekTo(elapsedMillis);
		}
		else {
			playable.seekTo(elapsedMillis);
		}
	}

	public void start2() {
		Log.i("AudioListener", "start()");
		if(useHandle) {
			playable.awaitRecording();
		}
		else {
			playable.startPlayback2();
		}
	}

	public void stop() {
		if(useHandle) {
			playable.stopRecording();
		}
		else {
			playable.stopPlayback2();
		}
	}
}
