/*
 * Value type for one touch event: a position with an event type, optionally carrying a bitmap or
 * an integer code. EventType pairs each kind with a fixed integer from 0 to 6, returned by
 * getValue.
 */
package com.peltenia.touchgllib;

import android.graphics.Bitmap;

/**
 * Representa o evento de toque e suas metricas que serao
 * utilizadas ao longo do sistema.
 */
public class TouchPoint
{
	// tipo do evento associado ao ponto
	
	public enum EventType
	{
		DRAW(0),
		RELEASE(1),
		CLEAR(2),
		SAVE(3),
		LOAD(4),
		IMAGE_TL(5),
		IMAGE_BR(6);
		private int value;
		
		private EventType(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
	};
	
	/**
	 * Fields are public and mutable, so any holder can change a point after construction.
	 */
	public float x, y;
	public EventType type;
	public Bitmap bitmap;
	public int code;
	
	public TouchPoint(float x, float y, EventType type)
	{
		this.x = x;
		this.y = y;
		this.type = type;
	}
	
	/**
	 * x and y stay 0 for points built here.
	 */
	public TouchPoint(int code, EventType type)
	{
		this.code = code;
		this.type = type;
	}
	
	public TouchPoint(float x, float y, Bitmap bitmap, EventType type)
	{
		this.bitmap = bitmap;
		this.type = type;
		this.x = x;
		this.y = y;
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
	
	/**
	 * Equality uses x, y and type only; bitmap and code are ignored, so two points from the code
	 * constructor with the same type are equal whatever their codes.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		if (!(o instanceof TouchPoint))
			return false;
		if (((TouchPoint) o).x != x || ((TouchPoint) o).y != y || ((TouchPoint) o).type != type)
		{
			return false;
		}
		return true;
	}
}
