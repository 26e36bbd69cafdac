package com.peltenia.touchgllib;

import com.peltenia.touchgllib.audio.AudioController;

/*
 * Ciclo de vida de uma view de toque.
 */
public interface TouchView
{
	/**
	 * In the surface view, resume prepares and pause disposes the renderer. start and stop call
	 * begin and end.
	 */
	public void resume();
	
	public void pause();
	
	public void start();
	
	public void stop();
	
	public void setAudioListener(AudioController listener);
}
