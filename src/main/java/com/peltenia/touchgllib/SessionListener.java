/*
 * Contract for attaching a component to a PreviewListener.
 */
package com.peltenia.touchgllib;

public interface SessionListener
{
	public void attachTo(PreviewListener pl);
}
