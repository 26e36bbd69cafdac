/*
 * Empty marker type; AudioListener treats an instance as a recording handle.
 */
package com.peltenia.touchgllib.audio2;

public interface AudioHandle {
}
