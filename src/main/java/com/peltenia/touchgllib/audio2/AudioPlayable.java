/*
 * Contract for audio that can be loaded from a Refreshable, rewound, begun and cleared.
 */
package com.peltenia.touchgllib.audio2;

import com.peltenia.touchgllib.Refreshable;

public interface AudioPlayable {

	public abstract void load(Refreshable data);
	public abstract void rewind();
	public abstract void begin();
	public abstract void clear();
}
