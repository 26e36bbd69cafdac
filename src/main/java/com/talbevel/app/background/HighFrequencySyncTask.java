/*
 * Timer task that starts a sync pass only when a user session exists and the device is online.
 * run() first refills the static user id from the database when it is null, blank or "1". It then
 * requires a non-empty access token and a connection before calling startHighFrequencySync. That
 * method either builds a class looked up by name through reflection or creates a
 * PendingSyncScheduler, depending on checkApplicationPackage.
 */
package com.talbevel.app.background;

import android.content.Context;

import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

import app.logging.AppLogger;

public class HighFrequencySyncTask extends TimerTask {
    private Context context;
    private AppLogger logger;

    public HighFrequencySyncTask(Context context) {
        this.context = context;
        logger = new AppLogger().getInstance();

    }

    /**
     * Start synchronize high frequency.
     */
    private void startHighFrequencySync(Context context) {

        logger.logValue("sync high", "sync manager high handler SYNCHIGH TIMER CALLED");
        if (ApplicationUtil.checkApplicationPackage(context)) {
            logger.logValue("sync high", "sync manager high handler SYNCHIGH TIMER CALLED inside if");

            try {
                // FOR TEACHER APPLICATION
                Class<?> notificationActivity = Class.forName("com.talbevel.teacher.app.background.HighFrequencyTeacherAppSync");
                @SuppressWarnings("unchecked")
                Class<Object>[] param = new Class[1];
                param[0] = Object.class;
                // getConstructor finds only a public constructor whose single parameter is
                // declared as Object, and the context is passed as that argument.
                Constructor con = notificationActivity.getConstructor(param);
                ApplicationUtil.createObject(con, new Object[]{context});

            } catch (ClassNotFoundException e) {
                // If the class is not present, the error is logged and no sync starts on this run.
                ApplicationUtil.loggerInfo(e);
            } catch (NoSuchMethodException e) {
                ApplicationUtil.loggerInfo(e);
            }
        } else {
            logger.logValue("high sync timer == ", "high sync timer called ");

            // The object is created only for what its constructor does, and its reference is not
            // kept.
            new PendingSyncScheduler(context);

        }

    }

    @Override
    public void run() {

         try {
                logger.logValue("sync high", " sync high frequency is start after schedule time ends");
                // A stored id of "1" is handled the same as an empty one and is reread from the
                // database.
                if (ApplicationUtil.userId == null || ApplicationUtil.userId.trim().equals("") || ApplicationUtil.userId.equals("1")) {
                    ApplicationUtil.userId = (new UserEntity()).getUserIdFromDB();
                }
            } catch (Exception e) {
                // A failure while reading the id is logged, and the second block still runs with
                // whatever id is set.
                ApplicationUtil.loggerInfo(e);
            }

          try {
                // A null or empty token skips the sync, just as a missing connection does.
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                        && ApplicationUtil.checkInternetConn(context)) {
                    logger.logValue("high sync timer = ", "high sync timer inside if");
                    startHighFrequencySync(context);
                } else {
                    logger.logValue("sync high", " sync high frequency internet connection is not there so do not execute inside sync");

                }
            } catch (Exception e) {
                logger.logValue("sync high", " sync high is not working please stop now exception occurs");
                ApplicationUtil.loggerInfo(e);
            }
        }

}
