package com.talbevel.teacher.whiteboard.tools.widget;

import java.lang.ref.WeakReference;

/**
 * Holds the drawing screen that is showing, so the tool widgets can reach it. Only a weak
 * reference is kept, so a closed screen is not held in memory.
 */
public final class WhiteboardRegistry {

    private static WeakReference<WhiteboardCallback> current = new WeakReference<WhiteboardCallback>(null);

    private WhiteboardRegistry() {
    }

    public static synchronized void register(WhiteboardCallback callback) {
        current = new WeakReference<WhiteboardCallback>(callback);
    }

    /** The registered screen, or null when none is showing. */
    public static synchronized WhiteboardCallback get() {
        return current.get();
    }
}
