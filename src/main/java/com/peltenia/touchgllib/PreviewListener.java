/*
 * Receives preview states one at a time, plus the session's shared globals.
 */
package com.peltenia.touchgllib;

public interface PreviewListener
{
	
	public void update(PreviewState stroke);
	
	public void setSessionGlobals(SessionGlobals sessionGlobals);
	
}
