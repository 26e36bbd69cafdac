/*
 * Unchecked RenderingResourceException subtype, constructed with a message only.
 */
package com.peltenia.touchgllib.exceptions;

public class UnhandledStorageException extends RenderingResourceException
{
	public UnhandledStorageException(String message)
	{
		super(message);
	}
}
