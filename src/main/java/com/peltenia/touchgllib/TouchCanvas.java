/*
 * Drawing surface contract: a view calls prepare and dispose from its resume and pause, begin and
 * end from its start and stop, and brush and bitmap methods to draw.
 */
package com.peltenia.touchgllib;

import android.graphics.Bitmap;
import android.graphics.PointF;

public interface TouchCanvas
{
	
	public void prepare();
	
	public void dispose();
	
	public void drawBitmap(Bitmap bitmap, PointF tl, PointF br);
	
	public void clear();
	
	public void begin();
	
	public void end();
	
	public void setBrushWidth(int brushWidth);
	
	public void setBrushColor(int brushColor);
	
}
