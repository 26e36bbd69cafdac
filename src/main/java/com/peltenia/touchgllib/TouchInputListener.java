package com.peltenia.touchgllib;

import android.graphics.PointF;

/**
 * Gets every sample of a motion event, historical ones first. On finger up, only the last is
 * RELEASE.
 */
public interface TouchInputListener
{
	/*
	 * <p>Chamado para cada ponto de toque recebido pela view.</p>
	 * @param point
	 * @param type
	 */
	public void onTouchPoint(PointF point, TouchPoint.EventType type);
	
	public void setColor(int colorId);
	
	public void setSize(int size);
	
}
