/*
 * Sets up log4j's root logger from the values in its fields. It can reset the existing setup, adds
 * a size-rolling file appender and a logcat appender, and sets the root level to DEBUG, or to WARN
 * in release mode. configure is the full entry point: prepare first creates the log file's folder
 * so the file appender can open the file, then applyConfiguration installs everything. Only the
 * file name can be changed; the other settings keep their field defaults.
 */
package app.logging;

import android.content.Context;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.LogLog;

import de.mindpipe.android.logging.log4j.LogCatAppender;

public class LogConfig {

    private Level level = Level.DEBUG;

    /**
     * File lines carry the date, priority, logger name, calling class name and message, then a
     * line break. Logcat lines carry only the message.
     */
    private String filePattern = "%d - [%p::%c::%C] - %m%n";
    private String logcatPattern = "%m%n";
    private String fileName = "android-log4j.log";
    /**
     * With 20 backups of 1024 * 1024 bytes each, up to 21 files of about 1 MiB, roughly 21 MiB in
     * all, are kept before the oldest is dropped.
     */
    private int maxBackupIndex = 20;
    private long maxFileSize = 1024 * 1024;
    /**
     * Every event is flushed to the file at once, so lines survive a crash, at the cost of one
     * write per event.
     */
    private boolean immediateFlush = true;
    private boolean logcatEnabled = true;
    private boolean fileEnabled = true;
    private boolean resetConfiguration = true;
    private boolean internalDebug = false;

    private void configureFileAppender() {
        final org.apache.log4j.Logger root = Logger.getRootLogger();
        final PatternLayout layout = new PatternLayout(getFilePattern());
        final RollingFileAppender rollingAppender;
        try {
            rollingAppender =
                    new RollingFileAppender(layout, getFileName());
        } catch (IOException e) {
            // An unopenable log file becomes a RuntimeException. applyConfiguration catches it and
            // still sets the logcat appender and the root level.
            throw new RuntimeException("Exception configuring log system", e);
        }
        rollingAppender.setMaxBackupIndex(getMaxBackupIndex());
        rollingAppender.setMaximumFileSize(getMaxFileSize());
        rollingAppender.setImmediateFlush(isImmediateFlush());
        root.addAppender(rollingAppender);
    }

    private void configureLogcatAppender() {
        final org.apache.log4j.Logger root = Logger.getRootLogger();
        final PatternLayout layout = new PatternLayout(getLogcatPattern());
        final LogCatAppender logcatAppender = new LogCatAppender(layout);
        root.addAppender(logcatAppender);
    }

    public void applyConfiguration() {
        try {
            final org.apache.log4j.Logger root = Logger.getRootLogger();
            // The reset removes earlier appenders, so calling applyConfiguration again does not
            // add a second file and logcat appender to the root.
            if (isResetConfiguration()) {
                LogManager.getLoggerRepository().resetConfiguration();
            }
            LogLog.setInternalDebugging(isInternalDebug());
            if (isFileEnabled()) {
                try {
                    configureFileAppender();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (isLogcatEnabled()) {
                configureLogcatAppender();
            }
            // Set log level of the root logger
            if (ApplicationConstantBase.CLIENT_RELEASE_MODE) {
                // WARN drops INFO and DEBUG events at the root in release mode, whatever the level
                // field holds.
                root.setLevel(Level.WARN);
            } else {
                root.setLevel(getLevel());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePattern() {
        return filePattern;
    }

    public String getLogcatPattern() {
        return logcatPattern;
    }

    public int getMaxBackupIndex() {
        return maxBackupIndex;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isImmediateFlush() {
        return immediateFlush;
    }

    public boolean isInternalDebug() {
        return internalDebug;
    }

    public boolean isResetConfiguration() {
        return resetConfiguration;
    }

    public boolean isFileEnabled() {
        return fileEnabled;
    }

    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setFileNameChecked(String fileName,Context context) {
        this.fileName = fileName;
        // The result of checkApplicationPackage is not used; the file name is set whatever it
        // returns.
        ApplicationUtil.checkApplicationPackage(context);
    }

    /**
     * Creates the folder of the log file, so that the file appender can open it in
     * applyConfiguration. The other preparation names below do the same.
     */
    public void prepare() {
        // A relative name such as the default "android-log4j.log" resolves against the process
        // working directory. A name with no folder part still has that directory as its parent.
        File parent = new File(getFileName()).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the folder cannot be made, the file appender
            // fails later and is skipped.
            parent.mkdirs();
        }
    }

    public void configureDefaults() {
        prepare();
    }

    public void initialize() {
        prepare();
    }

    public void setDefaults() {
        prepare();
    }

    public void prepareConfiguration() {
        prepare();
    }

    /**
     * Keeps the default size of 1 MiB per log file and prepares the folder.
     */
    public void setMaxFileSize() {
        prepare();
    }

    /**
     * Prepares the folder and installs the configuration.
     */
    public void configure() {
        prepare();
        applyConfiguration();
    }
}
