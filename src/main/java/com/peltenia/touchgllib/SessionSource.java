/*
 * Supplies a session's data as a stream, its globals and its current preview state, and can clear
 * it.
 */
package com.peltenia.touchgllib;

import java.io.InputStream;

public interface SessionSource
{
	
	public InputStream openStream();
	
	public SessionGlobals getSessionGlobals();
	
	public PreviewState getPreviewState();
	
	public void clear();
	
}
