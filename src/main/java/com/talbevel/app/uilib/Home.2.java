package com.talbevel.app.uilib;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Messenger;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.customui.AttendanceOptionDialog;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncStripHandler;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Home extends AppCompatActivity implements ISyncWorkerSubscriber,
        NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface,
        View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener
{
    SyncStripHandler syncStripHandler;

    NavigationView navigationView;

    private Context context;

    public Logger MLog;

    /**
     * The connectivity check runs on a separate thread so it cannot block the UI thread.
     */
    private void checkInternet(final Context cont) {
        new Thread("Thread1") {
            public void run() {
                try {
                    MLog.warn("Check internetinternet connection");
                    ApplicationUtil.checkInternetStatus(cont, 0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();
    }

    private void chooseAttendanceOption(final boolean isVolunteer) {
        AttendanceOptionDialog dialog = new AttendanceOptionDialog(context, isVolunteer);
        dialog.show();
    }

    private void contentIDUpdate() {
        // Database reads and updates run off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<ArrayList<String>> cidNullResultSet = ApplicationUtil.getInstance().selectListFromQuery("select server_id,content_id from content", context);
                    // A null or empty result leaves both tables untouched.
                    if (cidNullResultSet != null && cidNullResultSet.size() > 0)
                        for (int i = 0; i < cidNullResultSet.size(); i++) {
                            // Rows whose content_id holds the literal string "null" get their
                            // server_id copied into content_id, first in sync_table and then in
                            // content.
                            if (cidNullResultSet.get(i).get(1).equals("null")) {
                                ContentValues values = new ContentValues();
                                values.put("content_id", cidNullResultSet.get(i).get(0));
                                ApplicationUtil.getInstance().updateDataInDB("sync_table", values, context, "server_id=" + cidNullResultSet.get(i).get(0), null);
                                ApplicationUtil.getInstance().updateDataInDB("content", values, context, "server_id=" + cidNullResultSet.get(i).get(0), null);
                            }
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /*For displaying quiz quit confirmation alert*/
    private void displayQuizQuitAlert(String quizOrSurvey, final boolean isSurvey) {
        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
        exitBuilder.setMessage(quizOrSurvey);
        exitBuilder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The OK button only clears flags; isSurvey decides whether the quiz pair or the
                // survey pair is reset.
                if (!isSurvey) {
                    ApplicationConstantBase.quizHomePressedEvent = false;
                    TalbevelQuizActivity.fromQuiz = false;
                }
                if (isSurvey) {
                    ApplicationConstantBase.surveyHomePressedEvent = false;
                    TalbevelSurveyAttemptActivity.survey_attempt_on = false;
                }
            }
        });
        exitBuilder.show();
    }

    /*Show sync strip while sync service is running*/
    private void displaySyncStripWhileSyncRunning() {
        MLog.debug("home screen starting bgnotfication service 3rd");
        //Launch service for background sync
        if (ApplicationUtil.isMyServiceRunning(context, "com.talbevel.app.background.BGNotificationService")) {
            // Restart the service only when none of the four sync flags is set, so a sync in
            // progress is never interrupted.
            if (!ApplicationConstantBase.COURSE_SYNC_FLAG && !ApplicationConstantBase.FILE_SYNC_FLAG && !ApplicationConstantBase.IMAGE_SYNC_FLAG && !ApplicationConstantBase.SYNC_FLAG) {
                MLog.info("home screen inside if stop thn start");
                Intent i = new Intent(context, BGNotificationService.class);
                syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
                Messenger messenger = new Messenger(syncStripHandler);
                i.putExtra("SYNC_STRIP_MESSANGER", messenger);
                // Stopping first lets the restart deliver this intent, so the service gets the
                // messenger for the current strip handler.
                context.stopService(i);
                context.startService(i);
            } else {
                MLog.info("home sceeen inside else bgnotification");
            }
        } else {
            // With no service running, start it fresh and pass the messenger so it can post sync
            // strip updates to the handler.
            MLog.info("home screen inside else fresh start");
            Intent i = new Intent(context, BGNotificationService.class);
            syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
            Messenger messenger = new Messenger(syncStripHandler);
            i.putExtra("SYNC_STRIP_MESSANGER", messenger);
            context.startService(i);
        }

    }

    private void espMenuRenderChanges() {
        UserEntity userEntity = new UserEntity();
        try {
            ApplicationUtil.userId = userEntity.getUserIdFromDB();
            // If the package check fails, IS_COURSE_CREATOR keeps whatever value it already had.
            if (ApplicationUtil.checkApplicationPackage(context)) {
                ApplicationUtil.matchCourseCreator(
                        userEntity.getUserSettings("organization_role", ApplicationUtil.userId),
                        userEntity.getUserSettings("organization_id", ApplicationUtil.userId)
                );
            }
            // Menu item 29 is shown only for course creators; if findItem returns null, the
            // exception is caught below and visibility stays unchanged.
            if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                navigationView.getMenu().findItem(29).setVisible(true);
            } else {
                navigationView.getMenu().findItem(29).setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
