package com.talbevel.app.util;

import android.os.CountDownTimer;

/**
 * The one attendance countdown of the app. It outlives the screen that started it, so another
 * screen can ask how many seconds are left.
 */
public class CountDownClass extends CountDownTimer {

    private static CountDownClass instance;
    /** Whole seconds left on the running countdown; 0 when none runs. */
    private static int second;

    private CountDownClass(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /** Replaces any running countdown with a new one; the caller starts it. */
    public static synchronized CountDownTimer initInstance(long millisInFuture, long countDownInterval) {
        if (instance != null) {
            instance.cancel();
        }
        instance = new CountDownClass(millisInFuture, countDownInterval);
        second = (int) (millisInFuture / 1000);
        return instance;
    }

    /** The current countdown, or null when none was created. */
    public static synchronized CountDownTimer getInstance() {
        return instance;
    }

    public static int getSecond() {
        return second;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        second = (int) (millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        second = 0;
    }
}
