// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.util.VerboseLogUtil (library not served). Only the members the app calls.
package com.google.android.exoplayer.util;

/** Switches verbose logging per tag. */
public final class VerboseLogUtil {

    private static volatile String[] enabledTags;
    private static volatile boolean enableAllTags;

    private VerboseLogUtil() {
    }

    public static void setEnabledTags(String... tags) {
        enabledTags = tags;
        enableAllTags = false;
    }

    public static void setEnableAllTags(boolean enable) {
        enableAllTags = enable;
    }

    public static boolean isTagEnabled(String tag) {
        if (enableAllTags) {
            return true;
        }
        String[] tags = enabledTags;
        if (tags == null || tags.length == 0) {
            return false;
        }
        for (String t : tags) {
            if (t.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean areAllTagsEnabled() {
        return enableAllTags;
    }
}
