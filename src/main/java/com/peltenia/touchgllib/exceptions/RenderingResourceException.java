/*
 * Unchecked base exception for rendering resource errors, carrying only a message.
 */
package com.peltenia.touchgllib.exceptions;

public class RenderingResourceException extends RuntimeException
{
	public RenderingResourceException(String message)
	{
		super(message);
	}
}
