/*
 * Wraps one log4j logger behind a shared object that getInstance returns, and offers many alias
 * methods. The tag-and-value methods write "tag: value" at INFO or DEBUG, and the exception
 * methods send the stack trace to logcat and ApplicationUtil.loggerInfo. error(tag, value) writes
 * at ERROR. In release mode, text logging is skipped, except for error(tag, value).
 */
package app.logging;

import android.util.Log;

import com.talbevel.app.uilib.TalbevelStudentApplication;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

public class AppLogger {
    private Logger logger;
    /**
     * This field belongs to the class, so every getInstance() call returns the same AppLogger.
     */
    private static AppLogger instance = null;

    /**
     * Each call starts a new thread, so lines from quick successive calls can appear out of order,
     * and the caller never waits for the write.
     */
    public void logValue(final String tag, final String value) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Release mode is checked inside the thread, so a thread starts even when nothing
                // is written.
                if (!ApplicationConstantBase.CLIENT_RELEASE_MODE) {
                    if (logger != null) {
                        logger.info("Tutorly " + tag + " value is---> " + value);
                    } else {
                        // When the logger is unset, this call initializes it and then logs the
                        // value passed in.
                        initLogger();
                        logger.info("Tutorly " + tag + " value is---> " + value);
                    }
                }
            }
        });

        thread.start();
    }

    public void logException(Exception exception) {
        if (exception != null) {
            System.out.println("exception logger called");
            StringWriter errors = new StringWriter();
            exception.printStackTrace(new PrintWriter(errors));
            // The trace goes to logcat at error level under the FOLDER_NAME tag, whatever the
            // release mode.
            Log.e(ApplicationConstant.FOLDER_NAME, errors.toString());
            ApplicationUtil.loggerInfo(exception);
        }
    }

    /**
     * Works on any object: the static field is filled once, and the object getInstance is called
     * on is not initialized. So new AppLogger().getInstance() drops the new object and returns the
     * shared one.
     */
    public AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
            instance.initLogger();
        }
        return instance;
    }

    public void initLogger() {
        logger = Logger.getLogger(TalbevelStudentApplication.class);
    }

    public void debug(String tag, String value) {
        write(false, tag, value);
    }

    public void logDebug(String tag, String value) {
        write(false, tag, value);
    }

    public void log(String tag, String value) {
        write(true, tag, value);
    }

    public void info(String tag, String value) {
        write(true, tag, value);
    }

    public void printInfoLog(String tag, String value) {
        write(true, tag, value);
    }

    public void logMessage(String tag, String value) {
        write(true, tag, value);
    }

    public void print(String tag, String value) {
        write(true, tag, value);
    }

    public void error(Exception exception) {
        logException(exception);
    }

    public void error(String tag, String value) {
        if (logger == null) {
            initLogger();
        }
        // Unlike write, this runs in release mode too.
        logger.error(tag + ": " + value);
    }

    public void log(Exception exception) {
        logException(exception);
    }

    public void printException(Exception exception) {
        logException(exception);
    }

    public void writeLog(String tag, String value) {
        write(true, tag, value);
    }

    public void debugLog(String tag, String value) {
        write(false, tag, value);
    }

    public void logError(Exception exception) {
        logException(exception);
    }

    /**
     * Writes "tag: value" to the log4j logger at INFO (or DEBUG), except in release mode.
     */
    private void write(boolean infoLevel, String tag, String value) {
        if (ApplicationConstantBase.CLIENT_RELEASE_MODE) {
            return;
        }
        // This lazy setup lets objects made with new AppLogger() log without an earlier initLogger
        // call.
        if (logger == null) {
            initLogger();
        }
        if (infoLevel) {
            logger.info(tag + ": " + value);
        } else {
            logger.debug(tag + ": " + value);
        }
    }
}
