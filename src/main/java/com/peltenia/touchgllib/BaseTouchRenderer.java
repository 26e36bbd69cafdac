package com.peltenia.touchgllib;

import android.opengl.GLSurfaceView;

/**
 * Descreve o comportamento de um renderizador que organiza e prepara a representacao OpenGL do toque
 */
public abstract class BaseTouchRenderer
		implements GLSurfaceView.Renderer, TouchInputListener, TouchCanvas, SessionListener
{
	
}
