package com.peltenia.touchgllib.audio2;

import com.peltenia.touchgllib.AudioData;

/**
 * AudioListener casts implementations to AudioController, so they must also be one.
 */
public interface AudioPlayable {

	public abstract void load(AudioData data);
	public abstract void rewind();
	public abstract void begin();
	public abstract void clear();
}
