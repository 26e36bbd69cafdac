package com.peltenia.touchgllib;

import java.util.List;

/**
 * In OpenGL2TouchGLSurfaceView, setStrokes creates the renderer, so it must come before setSize or
 * setColor.
 */
public interface StrokeRenderer
{
	/*
	 * Configura o renderizador com as listas de tracos informadas.
	 */
	public void setStrokes(List<float[]> strokes, List<float[]> previewStrokes);
	
	public void setSize(int size);
	
	public void setColor(int color);
}
