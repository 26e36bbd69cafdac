package com.peltenia.touchgllib;

import java.util.List;

/**
 * Fields are public and the accessors return the same values. timestamp has no setter, so only the
 * field sets it.
 */
public class PreviewState
{
	public void setColor(int color)
	{
		this.color = color;
	}
	public void setSize(int size)
	{
		this.size = size;
	}
	public void setPoints(List<TouchPoint> points)
	{
		this.points = points;
	}
	public int getColor()
	{
		return color;
	}
	public long getTimestamp()
	{
		return timestamp;
	}
	public int getSize()
	{
		return size;
	}
	public List<TouchPoint> getPoints()
	{
		return points;
	}
	public int color;
	public int size;
	/**
	 * Must be non-null before update(); the preview view loops over it with no check.
	 */
	public List<TouchPoint> points;
	public long timestamp;
	/**
	 * Nanoseconds from the previous state (or from the start of recording) to this one.
	 */
	public long period;
}
