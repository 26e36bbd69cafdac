package com.peltenia.touchgllib.systemresources;

/**
 * System resource problems the recorder reports through {@link MemoryMonitor}.
 */
public enum SystemResourcesNotification {
    /** The recording could not be written: storage is full or unavailable. */
    STORAGE_ERROR
}
