/*
 * Unchecked RenderingResourceException subtype, constructed with a message only.
 */
package com.peltenia.touchgllib.exceptions;

public class OutOfPersistentStorageException extends RenderingResourceException
{
	public OutOfPersistentStorageException(String message)
	{
		super(message);
	}
}
