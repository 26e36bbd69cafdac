/*
 * Destination that takes short buffers with a count, and a PcmFormat.
 */
package com.peltenia.touchgllib.audio2;

public interface AudioSink {

	public abstract void write(short[] readBuff, int i);

	public abstract void clear();

	public abstract void setSimulator(PcmFormat simulator);

}
