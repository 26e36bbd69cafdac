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
     * This field belongs to each object, not the class. Every new AppLogger().getInstance()
     * therefore creates another AppLogger.
     */
    private AppLogger instance = null;

    public void logValue(final String tag, final String value) {

        // Each call starts its own thread, so lines from separate calls may be written out of
        // order.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ApplicationConstantBase.CLIENT_RELEASE_MODE) {
                    if (logger != null) {
                        logger.info("Tutorly " + tag + " value is---> " + value);
                    } else {
                        // When the logger is unset, this call only initializes it. The value
                        // passed in is not logged.
                        initLogger();
                    }
                }
            }
        });

        thread.start();
    }

    public void logException(Exception exception) {
        // A null exception is ignored.
        if (exception != null) {
            System.out.println("exception logger called");
            StringWriter errors = new StringWriter();
            exception.printStackTrace(new PrintWriter(errors));
            Log.e(ApplicationConstant.FOLDER_NAME, errors.toString());
            ApplicationUtil.loggerInfo(exception);
        }
    }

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
}
