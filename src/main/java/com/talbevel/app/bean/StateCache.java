/*
 * Keeps one shared map from string keys to StartState objects behind a lazily created singleton.
 * Each time an instance is built, the log file is configured before the map is created.
 */
package com.talbevel.app.bean;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import app.logging.LogConfig;

public class StateCache {

    private ConcurrentHashMap<String, StartState> cache = null;

    private static StateCache instance;

    private StateCache() {
        // Runs on every construction, so logging is reconfigured on the first getInstance call and
        // on every resetInstance call.
        configureLogging();
        cache = new ConcurrentHashMap<String, StartState>();
    }

    /**
     * Get the singleton cache instance.
     *
     * @return The instance of the singleton cache
     */
    public static synchronized StateCache getInstance() {
        // Checked under the class lock, which stops two threads from each creating an instance.
        if (instance == null) {
            instance = new StateCache();
        }
        return instance;
    }

    /**
     * reset the cache singleton.
     *
     */
    public static void resetInstance() {
        // References taken before the reset keep the old instance and its entries. Only later
        // getInstance calls see the new, empty map.
        instance = new StateCache();
    }


    public void putState(String key, StartState s3bucket) {
        // A null key or value is dropped silently, because ConcurrentHashMap rejects nulls. A
        // repeated key replaces the earlier state.
        if (cache != null && key != null && s3bucket != null) {
            cache.put(key, s3bucket);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it act on the cache itself.
     */
    public ConcurrentHashMap<String, StartState> getCache() {
        return this.cache;
    }

    public void configureLogging() {
        LogConfig config = new LogConfig();
        // The path joins the internal storage path, FOLDER_NAME and LOG_FILE_NAME with the
        // platform file separator.
        config.setFileName(ApplicationUtil.getInternalStoragePath()+
                File.separator+ApplicationConstant.FOLDER_NAME+File.separator+ApplicationConstant.LOG_FILE_NAME);
        config.getMaxFileSize();
        config.applyConfiguration();
        Logger.getLogger(ApplicationUtil.class);
    }
}
