package com.peltenia.touchgllib.systemresources;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes system resource problems found by the recorder (which runs on its own thread) on to the
 * registered listeners, on the main thread.
 */
public final class MemoryMonitor {

    /** Told about a resource problem. */
    public interface Listener {
        void onSystemResourcesEvent(SystemResourcesNotification notification);
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private MemoryMonitor() {
    }

    public static void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyEvent(final SystemResourcesNotification notification) {
        Log.w(MemoryMonitor.class.getSimpleName(), "System resources event: " + notification);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onSystemResourcesEvent(notification);
                }
            }
        });
    }
}
