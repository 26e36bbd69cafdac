package logcat.appender;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * log4j appender that writes each event to the Android log (logcat). The layout formats the
 * message; the logger name is the tag, shortened to the 23 characters that logcat allows.
 */
public class LogcatAppender extends AppenderSkeleton {

    private static final int MAX_TAG_LENGTH = 23;

    public LogcatAppender(Layout layout) {
        setLayout(layout);
    }

    @Override
    protected void append(LoggingEvent event) {
        String message = layout != null ? layout.format(event) : String.valueOf(event.getMessage());
        Throwable throwable = event.getThrowableInformation() != null
                ? event.getThrowableInformation().getThrowable() : null;
        String tag = getTag(event.getLoggerName());
        int level = event.getLevel().toInt();
        if (level >= Level.ERROR_INT) {
            Log.e(tag, message, throwable);
        } else if (level >= Level.WARN_INT) {
            Log.w(tag, message, throwable);
        } else if (level >= Level.INFO_INT) {
            Log.i(tag, message, throwable);
        } else if (level >= Level.DEBUG_INT) {
            Log.d(tag, message, throwable);
        } else {
            Log.v(tag, message, throwable);
        }
    }

    private String getTag(String loggerName) {
        if (loggerName == null || loggerName.isEmpty()) {
            return "log4j";
        }
        String tag = loggerName.substring(loggerName.lastIndexOf('.') + 1);
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public boolean requiresLayout() {
        return true;
    }
}
