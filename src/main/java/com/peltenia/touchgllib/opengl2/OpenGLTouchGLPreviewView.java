/*
 * GLSurfaceView that replays a recorded session: its constructor builds a PointRenderer from the
 * session source's stored stroke lists, and update feeds each PreviewState's color, size and
 * points into that renderer. A TouchPeriodSimulator, built from the same session source on the
 * first pause, is registered as the renderer's listener, and a null state tears both down.
 * TouchGlobals needs its context set before construction, since the constructor reads the session
 * source.
 */
package com.peltenia.touchgllib.opengl2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.peltenia.touchgllib.PreviewListener;
import com.peltenia.touchgllib.PreviewState;
import com.peltenia.touchgllib.SessionGlobals;
import com.peltenia.touchgllib.TouchGlobals;
import com.peltenia.touchgllib.TouchPoint;
import com.peltenia.touchgllib.TouchView;
import com.peltenia.touchgllib.audio2.AudioListener;
import com.peltenia.touchgllib.audio2.AudioPlayable;
import com.peltenia.touchgllib.audio.AudioController;

import java.util.List;

public class OpenGLTouchGLPreviewView extends GLSurfaceView implements
		TouchView, PreviewListener
{
	/**
	 * The -1 start forces the first state's color and size through; later states forward a value
	 * whenever it differs from the cached one.
	 */
	private short lastColor = -1;
	private short lastSize = -1;
	private TouchPeriodSimulator touchView;
	private PointRenderer renderer;
	private SessionGlobals sessionGlobals;
	
	public OpenGLTouchGLPreviewView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initRenderer();
	}
	
	private void releaseRenderer()
	{
		if (this.renderer != null)
		{
			renderer.finish();
		}
		// touchView may be null here; only pause() creates it.
		if (this.touchView != null)
		{
			this.touchView.terminate();
			this.touchView = null;
		}
	}
	
	@Override
	public void resume()
	{
		// Preparing happens only once pause has created the simulator, so a resume before any
		// pause does nothing.
		if (this.touchView != null)
		{
			this.renderer.prepare();
		}
	}
	
	public void pause()
	{
		// The simulator is created once and reused across pauses until releaseRenderer drops it.
		if (this.touchView == null)
		{
			this.touchView = new TouchPeriodSimulator(TouchGlobals.getSessionSource(), this);
			this.renderer.setRendererListener(this.touchView);
		}
		this.renderer.dispose();
	}
	
	/**
	 * No-op: the preview draws from states passed to update, not from start and stop.
	 */
	@Override
	public void start()
	{
	}
	
	@Override
	public void stop()
	{
	}
	
	@Override
	public void update(PreviewState next)
	{
		// A null state ends the replay: the renderer is finished and the simulator terminated, so
		// the next pause builds a fresh simulator.
		if (next == null)
		{
			releaseRenderer();
			return;
		}
		
		if (next.getColor() != this.lastColor)
		{
			this.lastColor = (short) next.getColor();
			this.renderer.setColor(this.lastColor);
		}
		
		if (next.getSize() != this.lastSize)
		{
			this.lastSize = (short) next.getSize();
			this.renderer.setSize(this.lastSize);
		}
		
		// colocando cada ponto na fila de desenho
		for (TouchPoint point : next.getPoints())
		{
			// Points are queued in list order; a non-null state must carry a non-null point list.
			this.renderer.enqueuePoint(point);
		}
	}
	
	protected void initRenderer()
	{
		super.setEGLContextClientVersion(2);
		
		SessionGlobals sessionGlobals = TouchGlobals.getSessionSource().getSessionGlobals();
		this.sessionGlobals = sessionGlobals;
		// Without stored globals the renderer starts with null stroke lists.
		if (sessionGlobals == null)
		{
			this.renderer = new PointRenderer(this, null, null);
		} else
		{
			List<float[]> strokes = sessionGlobals.getStrokes();
			List<float[]> previewStrokes = this.sessionGlobals.getPreviewStrokes();
			this.renderer = new PointRenderer(this, strokes, previewStrokes);
		}
		setRenderer(this.renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	/**
	 * Ignored: the globals are read once, in initRenderer.
	 */
	@Override
	public void setSessionGlobals(SessionGlobals sessionGlobals)
	{
	}
	
	@Override
	public void setAudioListener(AudioController listener)
	{
		// Assumes the controller implements AudioPlayable; otherwise the cast throws
		// ClassCastException.
		renderer.setTimeListener(new AudioListener((AudioPlayable) listener));
	}
}
