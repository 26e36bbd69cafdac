/*
 * Single-method contract for objects that can be asked to refresh.
 */
package com.peltenia.touchgllib;

public interface Refreshable
{

	public void refresh();

}
