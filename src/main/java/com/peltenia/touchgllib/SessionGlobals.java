/*
 * Mutable holder for a session's stroke lists, preview stroke lists and origin point. Each getter
 * returns the stored reference, so callers share the same lists rather than copies.
 */
package com.peltenia.touchgllib;

import android.graphics.PointF;

import java.util.List;

public class SessionGlobals
{
	
	/**
	 * Each entry is a float array; null until setStrokes is called.
	 */
	private List<float[]> strokes;
	private List<float[]> previewStrokes;
	private PointF origin;
	
	public List<float[]> getStrokes()
	{
		return strokes;
	}
	
	public List<float[]> getPreviewStrokes()
	{
		return previewStrokes;
	}
	
	public PointF getOrigin()
	{
		return origin;
	}
	
	public void setStrokes(List<float[]> strokes)
	{
		this.strokes = strokes;
	}
	
	public void setPreviewStrokes(List<float[]> previewStrokes)
	{
		this.previewStrokes = previewStrokes;
	}
	
	public void setOrigin(PointF origin)
	{
		this.origin = origin;
	}
	
}
