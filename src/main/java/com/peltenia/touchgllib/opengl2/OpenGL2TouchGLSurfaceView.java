/*
 * GLSurfaceView that turns Android touch events into renderer calls and forwards lifecycle, brush
 * and bitmap calls to a PointRenderer. setStrokes builds that renderer, attaches it to the shared
 * GL session and starts continuous rendering; until then the renderer field is null and every
 * forwarding method would throw. Pausing clears the shared session source before the renderer
 * releases its resources.
 */
package com.peltenia.touchgllib.opengl2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.peltenia.touchgllib.BaseTouchRenderer;
import com.peltenia.touchgllib.StrokeRenderer;
import com.peltenia.touchgllib.TouchGlobals;
import com.peltenia.touchgllib.TouchPoint;
import com.peltenia.touchgllib.TouchView;
import com.peltenia.touchgllib.audio2.AudioListener;
import com.peltenia.touchgllib.audio2.AudioHandle;
import com.peltenia.touchgllib.audio.AudioController;

import java.util.List;

/*
 * View OpenGL que recebe os toques e os repassa ao renderizador.
 */
public class OpenGL2TouchGLSurfaceView extends GLSurfaceView implements StrokeRenderer, TouchView
{
	private BaseTouchRenderer renderer;
	
	public OpenGL2TouchGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void resume()
	{
		renderer.prepare();
	}
	
	public void pause()
	{
		TouchGlobals.getSessionSource().clear();
		renderer.dispose();
	}
	
	@Override
	public void setStrokes(List<float[]> strokes, List<float[]> previewStrokes)
	{
		
		// The client version must be set before setRenderer, and setRenderer may be called only
		// once per view, so setStrokes must run exactly once.
		super.setEGLContextClientVersion(2);
		renderer = new PointRenderer(this, strokes, previewStrokes);
		renderer.attachTo(TouchGlobals.getGlSession());
		setRenderer(renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	@Override
	public void start()
	{
		renderer.begin();
	}
	
	@Override
	public void stop()
	{
		renderer.end();
	}
	
	public void drawBitmap(Bitmap bitmap, PointF tl, PointF br)
	{
		renderer.drawBitmap(bitmap, tl, br);
	}
	
	public void clearCanvas()
	{
		renderer.clear();
	}
	
	public void setBrushColor(int brushColor)
	{
		renderer.setBrushColor(brushColor);
	}
	
	public void setBrushWidth(int brushWidth)
	{
		renderer.setBrushWidth(brushWidth);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent currentEvent)
	{
		TouchPoint.EventType eventType = TouchPoint.EventType.DRAW;
		
		// Historical samples batched into this event are replayed first, oldest first, as DRAW.
		// Example: a move event with 3 historical samples yields 4 renderer calls, the last at the
		// current position.
		for (int i = 0; i < currentEvent.getHistorySize(); i++)
		{
			PointF p = new PointF(currentEvent.getHistoricalX(i), currentEvent.getHistoricalY(i));
			renderer.onTouchPoint(p, eventType);
		}
		
		// Only ACTION_UP marks the final point RELEASE; down, move and cancel all send DRAW.
		if (currentEvent.getActionMasked() == MotionEvent.ACTION_UP)
			eventType = TouchPoint.EventType.RELEASE;
		PointF p = new PointF(currentEvent.getX(), currentEvent.getY());
		renderer.onTouchPoint(p, eventType);
		// Returning true consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}
	
	@Override
	public void setAudioListener(AudioController listener)
	{
		// Assumes the renderer is a PointRenderer and the controller an AudioHandle; any other
		// types throw ClassCastException.
		PointRenderer rndr = (PointRenderer) renderer;
		rndr.setTimeListener(new AudioListener((AudioHandle) listener));
	}
	
	public void setColor(int c)
	{
		renderer.setColor(c);
	}
	
	public void setSize(int s)
	{
		renderer.setSize(s);
	}
	
}
