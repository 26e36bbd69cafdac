/*
 * Audio data readable as a raw InputStream or as shorts, with byte skipping, rewinding and its
 * PcmFormat.
 */
package com.peltenia.touchgllib.audio2;

import java.io.InputStream;

public interface AudioSource {

	public abstract void clear();

	public abstract InputStream openStream();

	public abstract int readShorts(short[] wav, int i);

	public abstract void skipBytes(int skip);

	public abstract PcmFormat getSimulator();

	public abstract void rewind();
}
