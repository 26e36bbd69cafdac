package com.talbevel.app.util;

import org.apache.log4j.Logger;

import java.io.File;

/**
 * Free space of the storage that holds the app's folder (ApplicationUtil.getInternalStoragePath).
 */
public class StorageUtils {

    /** Below this many free bytes the app warns about low storage. */
    public static final long LOW_STORAGE_THRESHOLD = 50L * 1024 * 1024;

    private static Logger MLog = Logger.getLogger(StorageUtils.class);

    /** Free bytes that the app may use, or 0 when the storage cannot be read. */
    public static long getAvailableStorage() {
        try {
            String path = ApplicationUtil.getInternalStoragePath();
            if (path == null || path.isEmpty() || !new File(path).exists()) {
                return 0;
            }
            long available = new File(path).getUsableSpace();
            MLog.info("available storage: " + available + " bytes in " + path);
            return available;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return 0;
        }
    }

    /** True while the app's storage has at least LOW_STORAGE_THRESHOLD bytes free. */
    public static boolean getAvailableStorageApp() {
        return getAvailableStorage() >= LOW_STORAGE_THRESHOLD;
    }
}
