package com.talbevel.app.util;

import android.os.CountDownTimer;

/**
 * A countdown that can be paused and resumed: pause keeps the time left, start goes on from it.
 * The running timer is kept in countDownTimer, so a screen can drop it when it is closed.
 */
public abstract class CountDownTimerPausable {

    public static CountDownTimer countDownTimer;

    private final long countDownInterval;
    private long millisRemaining;
    private boolean paused = true;
    private CountDownTimer timer;

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        this.millisRemaining = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts, or resumes after pause, with the time that is left. */
    public synchronized CountDownTimerPausable start() {
        if (!paused) {
            return this;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millisRemaining, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisRemaining = millisUntilFinished;
                CountDownTimerPausable.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                millisRemaining = 0;
                paused = true;
                CountDownTimerPausable.this.onFinish();
            }
        }.start();
        countDownTimer = timer;
        paused = false;
        return this;
    }

    public synchronized void pause() {
        if (!paused && timer != null) {
            timer.cancel();
        }
        paused = true;
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        millisRemaining = 0;
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }
}
