/*
 * Replays PreviewStates from a SessionSource into a PreviewListener, treating each touch's period
 * as the nanoseconds to wait before it is emitted. scheduleNext fetches the pending touch and
 * schedules a SimulationTask on one single-thread executor shared by every instance. Each task
 * emits a touch, pulls the next one and schedules the following task. seek2 only records a target,
 * which the next scheduleNext catches up to.
 */
package com.peltenia.touchgllib.opengl2;

import android.util.Log;

import com.peltenia.touchgllib.PreviewListener;
import com.peltenia.touchgllib.PreviewState;
import com.peltenia.touchgllib.SessionSource;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TouchPeriodSimulator {

	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> pendingWorker;
	private PreviewState currentTouch;
	private boolean running = true;
	private SessionSource source;
	private PreviewListener sink;
	/**
	 * Stays -1 until the first scheduleNext; until then seeks are ignored and the first touch
	 * waits its full period.
	 */
	private long lastScheduleNanos = -1;
	private long lastNanos;
	private long seekNanos = 0;
	/**
	 * Sum of the periods of all emitted touches, i.e. the replay position in nanoseconds.
	 */
	private long elapsedNanos = 0;
	private Object lock = new Object();
	
	public TouchPeriodSimulator(SessionSource source, PreviewListener sink) {
		this.source = source;
		this.sink = sink;
		this.elapsedNanos = 0;
	}

	protected boolean emitAndAdvance() {
		sink.update(currentTouch);
		lastNanos = System.nanoTime();
		elapsedNanos += currentTouch.period;
		
		currentTouch = source.getPreviewState();
		if(currentTouch == null) {
			return false;
		}
		return true;
	}
	
	public void seek2(long millis) {
		Log.d("TouchPeriodSimulator", "seek(" + millis + ")");
		// For example 1500 ms becomes 1,500,000,000 ns; a target behind the current position is
		// only logged, then stored anyway.
		long nanotime = millis * 1000000;
		
		if(nanotime < elapsedNanos) {
			Log.e(TouchPeriodSimulator.class.toString(), "Seek before triggered events is not allowed, we are out of sync now.");
		}
		seekNanos = nanotime;
	}

	public void scheduleNext() {
		final SimulationTask worker = new SimulationTask();
		long currentDelay = 0; 

		if(currentTouch == null) {
			currentTouch = source.getPreviewState();
		}
		
		// With no touch left, nothing is scheduled.
		if(currentTouch == null) return;
			
		lastNanos = System.nanoTime();
		
		if(lastScheduleNanos != -1) {
			// With elapsed 0, a 250 ms target and periods of 100, 100 and 200 ms, the first two
			// are emitted at once, leaving 50 ms, and the third is scheduled 150 ms out; a gap of
			// -30 ms with a 100 ms period waits 130 ms.
			long delay = seekNanos - elapsedNanos;
			if (delay > 0) {
				while(true) {
					if(currentTouch.period >= delay) break;
					Log.i(TouchPeriodSimulator.class.getSimpleName(), "WAIT TIME IS BIGGER THAN THE OWN PERIOD TIME");

					if(!emitAndAdvance()) {
						Log.i(TouchPeriodSimulator.class.getSimpleName(), "Stopping simulator, out of touches");
						return;
					}
					
					delay = seekNanos - elapsedNanos;
				}
			}
			else {
				Log.w(TouchPeriodSimulator.class.getSimpleName(), "LAST/END MISMATCH");
			}
			currentDelay = delay;
		}
		
		lastScheduleNanos = System.nanoTime();

		running = true;
		pendingWorker = executor.schedule(worker, currentTouch.period - currentDelay, TimeUnit.NANOSECONDS);
	}	
	
	public void stop2() {
		Log.d(TouchPeriodSimulator.class.getSimpleName(), "stop()");
		synchronized(lock) {
			if(pendingWorker != null) {
				// Cancelling interrupts a running task; clearing running under lock also stops a
				// task that is about to reschedule.
				pendingWorker.cancel(true);
			}
			else {
				Log.d(getClass().getName(), "stop() without lastWorker.");
			}
			running = false;
		}
	}
	
	
	/**
	 * Ends the replay for good: the pending task is cancelled.
	 */
	public void terminate() {
		stop2();
	}

	public class SimulationTask implements Runnable {
		@Override
		public void run() {

			while(true) {
				// ----------- EMISSION
				if(!emitAndAdvance()) {
					Log.i(SimulationTask.class.getSimpleName(), "Stopping simulator, out of touches");
					return;
				}
								
				if(!running) {
					Log.i(SimulationTask.class.getSimpleName(), "STOP SIMULATION");
					return;
				}
				
				// ----------- SCHEDULING
				final long nextPrevStateEnds = lastNanos + currentTouch.period;
				// Zero-period touches are emitted back to back in this same run, with no
				// scheduling between them.
				if(currentTouch.period != 0) {
					synchronized(lock) {
						// Checked again under lock, so a stop2 arriving after the first check
						// cannot leave a new task scheduled.
						if(!running) {
							Log.i(SimulationTask.class.getSimpleName(), "STOP SIMULATION");
							return;
						}
						// The deadline counts from the emission time; if it has already passed,
						// the negative delay makes the executor run the task at once.
						pendingWorker = executor.schedule(new SimulationTask(), nextPrevStateEnds - System.nanoTime(), TimeUnit.NANOSECONDS);
					}
					break;
				}
			}
		}
	}
}
