/*
 * Keeps one lazily created instance that sets up log4j file output under the app's internal
 * storage folder on first use, and holds a map of named boolean flags. Flags go in through
 * setFlagIfAbsent, which keeps the first value stored for a key, or setFlag, which overwrites it.
 * areAllFlagsSet then reads the whole map.
 */
package com.talbevel.app.bean;

import app.logging.LogConfig;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

// Custom logging class that makes use of log4j
public class AppLogger {
	/**
	 * Null until the first getInstance call, which creates the instance; later calls return that
	 * same object.
	 */
	private static AppLogger instance = null;
	private Map<String, Boolean> flags = null;
	
	/**
	 * Logging is configured before the flag map exists, so initLogger must not touch flags.
	 */
	private AppLogger() {
		initLogger();
		flags = new HashMap<String, Boolean>();
	}
	
	public static AppLogger getInstance() {
		if(instance == null) {
			instance = new AppLogger();			
		}		
		return instance;
	}
	
	public void setFlagIfAbsent(String key, boolean val) {
		if(flags != null && !flags.containsKey(key)) {
			flags.put(key, val);
		}
	}
	
	public void setFlag(String key, boolean val) {
		if(flags != null) {
			flags.put(key, val);
		}
	}
	
	public void initLogger() {
		LogConfig logger = new LogConfig();
		logger.setFileName(ApplicationUtil.getInternalStoragePath()+File.separator+
				ApplicationConstant.FOLDER_NAME+File.separator
				+ApplicationConstant.LOG_FILE_NAME);
		logger.getMaxFileSize();
		logger.applyConfiguration();
		Logger.getLogger(ApplicationUtil.class);
	}

	// True only if there is at least one flag and every flag is true.
	public boolean areAllFlagsSet() {
		boolean result = false;
		if(flags != null) {
			// Starts false so that an empty map gives false. Each true value sets it, and the
			// first null or false value clears it and ends the loop. Example: {a=true} gives true,
			// and {a=true, b=false} gives false.
			boolean areOnlyTrue = false;
			for(Map.Entry<String, Boolean> entry : flags.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(true)) {
					areOnlyTrue = true;
				} else {
					areOnlyTrue = false;
					break;
				}
			}
			result = areOnlyTrue;
		}
		return result;
	}
}
