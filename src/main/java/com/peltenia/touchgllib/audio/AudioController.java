/*
 * Records 16-bit mono microphone audio at 44100 Hz into an AudioSink on one thread, and plays
 * shorts read from an AudioSource through an AudioTrack on another. Each thread is created, then
 * sleeps in a loop until its flag (recording or playing) is set; awaitRecording and startPlayback2
 * set that flag and spin until the thread reports its first written buffer. The flags closed and
 * closedPlayback make a new thread start only after the previous one has finished its cleanup.
 * When playback ends, the loaded listener is refreshed unless stopPlayback2 ended it.
 */
package com.peltenia.touchgllib.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.peltenia.touchgllib.Refreshable;
import com.peltenia.touchgllib.TouchGlobals;
import com.peltenia.touchgllib.exceptions.RenderingResourceException;
import com.peltenia.touchgllib.audio2.AudioHandle;
import com.peltenia.touchgllib.audio2.AudioPlayable;
import com.peltenia.touchgllib.audio2.AudioSink;
import com.peltenia.touchgllib.audio2.AudioSource;
import com.peltenia.touchgllib.audio2.PcmFormat;
import com.peltenia.touchgllib.systemresources.MemoryMonitor;
import com.peltenia.touchgllib.systemresources.SystemResourcesNotification;
import com.talbevel.app.util.ApplicationUtil;

public class AudioController implements AudioHandle, AudioPlayable {
	private AudioSource source;
	private AudioSink sink; 
	/**
	 * Releases the recording thread's wait loop when set; clearing it ends that thread's read
	 * loop.
	 */
	private volatile boolean recording = false;
	/**
	 * Read by the playback thread's wait loop and read loop; set by startPlayback2, cleared by
	 * stopPlayback2, clear and begin.
	 */
	private boolean playing = false;
	// If true the recording thread finished the last process. If true we can start another recording thread
	private volatile boolean closed = true;
	/**
	 * True while no playback thread is between start and cleanup; begin waits on it and sets it
	 * false just before starting a thread.
	 */
	private volatile boolean closedPlayback = true;
	/**
	 * Set by the playback thread after each successful write; startPlayback2 waits for it.
	 */
	private volatile boolean writtenData = false;
	/**
	 * Set after each buffer is handed to the sink; awaitRecording spins until it is true.
	 */
	private boolean writtenDataRecord = false;
	/**
	 * Set by stopPlayback2 and cleared by startPlayback2 and rewind; when true at the end of
	 * playback the listener is not refreshed.
	 */
	private boolean stoppedRecording = false;
	private volatile boolean pauseRecording = false;
	private Refreshable playbackListener;	
	/**
	 * Number of shorts per microphone read; the playback thread uses its own locally computed size
	 * instead.
	 */
	public final int bufferSize = 80;
	private Thread playThread; 
	private AudioTrack audioTrack;
	private AudioRecord audioRecorder; 
    private Thread recordThread;
   

	public AudioController(AudioSource simulator, AudioSink audio){
		playing = false;
		this.source = simulator;
		this.sink = audio; 		
	}
	/**
	 * Loads the listener that will be notified when playback has written all the data
	 * @param listener What will be called when playback ends
	 */
	@Override
	public void load(Refreshable listener) {
		this.playbackListener = listener;	
	}

	/**
	 * If the wait is interrupted the method returns without waiting for data.
	 */
	public void awaitRecording() {
		if (this.recordThread == null) {
			startRecordingThread();		
		}
		// Start recording
		this.recording = true;
		while(!writtenDataRecord) { 
        	try {
				Thread.sleep(0);
			} catch(InterruptedException e) {
				e.printStackTrace();
				return;
			}
        }
	}

	/**
	 * Clearing closed only when a thread exists makes the next startRecordingThread wait until
	 * that thread has stopped and released the recorder. Also called from the recording thread
	 * itself when the sink fails.
	 */
	public void stopRecording() {
		Log.i(AudioController.class.getSimpleName(), "STOPPING RECORDING");
		if (recordThread != null) {
			// Exceptions from stopping the recorder are only logged.
			closed = false;
		}
		this.recording = false;
		
		// when Stop is pressed, set our isRecording variable to false and release recordings
		try{
			if (audioRecorder != null){
				audioRecorder.stop();			
			}
		}catch(Exception e){
			ApplicationUtil.loggerInfo(e);
		}
	
	}

	@Override
	public void begin() {			
		playThread = new Thread(new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);			
				PcmFormat format = source.getSimulator();
				Log.i(this.getClass().getSimpleName(), "Starting playback with rate: " + format.getSampleRate() + ", format: " + 
						format.getChannelConfig() + ", encoding: " + format.getEncoding());
				// Used both as the number of shorts per buffer and as the AudioTrack buffer size
				// in bytes.
				int bufferSize = AudioRecord.getMinBufferSize(
						format.getSampleRate(),
						AudioFormat.CHANNEL_IN_MONO,
						format.getEncoding());
				// 256 buffers are reused in turn through i modulo the array length.
				short[][] buffers  = new short[256][bufferSize];
				// The track is kept across begin calls until rewind releases it.
				if (audioTrack == null) {
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, format.getSampleRate(), 
							format.getChannelConfig(),  format.getEncoding(), bufferSize,  AudioTrack.MODE_STREAM);
				}			
				Log.i(this.getClass().getSimpleName(), "STARTING PLAYBACK");
				int i = 0;			
				// Wait until playback is requested
				while(!playing ) {
					try {
						Thread.sleep(2);
					} catch(InterruptedException e) {
						e.printStackTrace();
						// An interrupt starts playback instead of waiting further.
						playing = true;
					}
				}
	            Log.i("Play Thread", "Play>");
	            audioTrack.play();
		        // Ends when playing is cleared or when the source returns zero or less; for
		        // example, an empty source stops after the first read.
		        while (playing) {						
		            short[] buffer = buffers[i++ % buffers.length];
		            // Try to read it from the audio source
		            int size = source.readShorts(buffer, buffer.length);			            
		            // If the read was successful then write the data
		            if (size > 0) {
	                    audioTrack.write(buffer, 0, size);
	                    audioTrack.flush();
	                    writtenData = true;	                    
	                } else {
	                	Log.i(this.getClass().getSimpleName(), "out of data: " + size);
	                	break;
	                }	 
		        }
		        Log.i(this.getClass().getSimpleName(), "CLOSING PLAYBACK");
		        audioTrack.stop();
		        // Clearing playThread lets startPlayback2 call begin again; closedPlayback
		        // releases any begin that is waiting.
		        playThread = null;
		        playing = false;
		        closedPlayback = true;
		        if (!stoppedRecording && playbackListener != null ) {
		        	Log.i(this.getClass().getSimpleName(), "WRITTEN ALL DATA TO AUDIO");
		            playbackListener.refresh();
		        }									
			}
		});
		// Reset before starting so the new thread waits for startPlayback2 and writtenData
		// reflects only this run.
		playing = false;
		writtenData = false;
		
		// Make sure that last play back is finished before starting a new one
		while (!closedPlayback) {
        	try {
				Thread.sleep(10);
			} catch(InterruptedException e) {
				e.printStackTrace();				
			}
        }		
		
		closedPlayback = false;
		playThread.start();
	}

	@Override
	public void clear() {
		// Empties both stores and sends both thread loops to their exit.
		source.clear();
		sink.clear();
		recording = false;
		playing = false;
	}

	@Override
	public void rewind() {
		source.rewind();
		if (audioTrack != null) {
			audioTrack.release();
			audioTrack = null;
		}				
		stoppedRecording = false;		
	}

	/**
	 * Spins until the first chunk is written or the playback thread has already finished, for
	 * example on an empty source.
	 */
	public void startPlayback2() {
		Log.d("AudioController", "startPlayback()");
		if (playThread == null) {
			begin();	
		}
		playing = true;
		stoppedRecording = false;
		
		while(!writtenData && !closedPlayback) {
        	try {
				Thread.sleep(1);
			} catch(Exception e) {
				e.printStackTrace();
				return;
			}
        }
	}

	/**
	 * Setting stoppedRecording keeps the playback thread from refreshing the listener when its
	 * loop ends.
	 */
	public void stopPlayback2() {
		Log.d("AudioController", "stopPlayback()");	
		playing = false;
		stoppedRecording = true;
		if (audioTrack != null) {
			audioTrack.stop();
		}
	}

	/**
	 * Takes time in milliseconds at a fixed 44100 samples per second and 2 bytes per sample: 1500
	 * ms gives 1500*44100/1000 = 66150, then 132300 bytes handed to skipBytes.
	 */
	public void seekTo(long time) {		
		source.rewind();
		long timeInSeconds =  (time * 44100) / 1000;
		// Assume 16 bit recording
		long bytesInOneSecond = 2 * timeInSeconds;		
		source.skipBytes((int) bytesInOneSecond);
	}

	public void startRecordingThread () {
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int bufferSize = AudioController.this.bufferSize;
				short[][] buffers  = new short[256][bufferSize];				
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);				
				int audioSource = MediaRecorder.AudioSource.MIC;
				int sampleRate = 44100;
				int channelConfig = AudioFormat.CHANNEL_IN_MONO;
				int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
				int minInternalBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
				// Ten times the minimum internal buffer size is requested.
				int internalBufferSize = minInternalBufferSize * 10;
				audioRecorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, internalBufferSize);
				AudioManager audioManager = (AudioManager) TouchGlobals.getAppContext().getSystemService(
						Context.AUDIO_SERVICE);
				// Sets the music stream to its maximum volume before recording.
				int maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxValue, 0);				
				// Gives the sink the recording format before any samples are written, so it can
				// write its header first.
				sink.setSimulator(new PcmFormat(sampleRate, audioFormat, AudioFormat.CHANNEL_OUT_MONO));
				Log.i("AudioController", "audioRecorder.start()");				
				int i = 0;
				// The microphone starts capturing here, before the recording flag is set.
				audioRecorder.startRecording();		    	
				// Wait for recording to start
				while(!recording) {
					try {
						Thread.sleep(1);
					} catch(InterruptedException e) {
						e.printStackTrace();
						recording = true;
					}
				}			
				Log.i("Play Thread", "Record>");
		        while (recording) {
		        	// While paused, the loop sleeps briefly without reading.
		        	if(pauseRecording) {
		        		try {
		        			Thread.sleep(10);
		        		} catch(InterruptedException e) {
		        			e.printStackTrace();
		        		}
		        		continue;
		        	}
		            short[] buffer = buffers[i++ % buffers.length];
		            // Reads up to 80 shorts; the returned count is passed to the sink unchanged.
		            int size = audioRecorder.read(buffer, 0, buffer.length);
		            try {
		                sink.write(buffer, size);	 
		            } catch (RenderingResourceException e){
		            	stopRecording();
						MemoryMonitor.notifyEvent(SystemResourcesNotification.STORAGE_ERROR);
						break;	 
		            }
		            catch(Exception e){
		            	e.printStackTrace();
		            }	
		            
		        	writtenDataRecord = true;	 
		        }         

		        // when Stop is pressed, set our isRecording variable to false and release recordings
		        Log.i(this.getClass().getSimpleName(), "CLOSING RECORDING");
		        try{
			        audioRecorder.stop();
			        audioRecorder.release(); 
		        }catch(Exception e){
		        	ApplicationUtil.loggerInfo(e);
		        }
		        // Lets awaitRecording create a new thread and releases a waiting
		        // startRecordingThread.
		        recordThread = null;
		        closed = true;
			}
		});
		// Reset before starting so the new thread waits for awaitRecording and writtenDataRecord
		// reflects only this run.
		recording = false;
		writtenDataRecord = false;
		
		// Make sure that last recording  is finished before a new one
		while (!closed) {
        	try {
				Thread.sleep(10);
			} catch(InterruptedException e) {
				e.printStackTrace();				
			}
        }
		// Stays true while this thread runs; only stopRecording clears it.
		closed = true;
		recordThread.start();
	}

	public void pauseRecording() {
		pauseRecording = true;		
	}

	public void resumeRecording() {
		pauseRecording = false;
		
	}	

}
