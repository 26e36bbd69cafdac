/*
 * Shows a single indefinite Snackbar strip on the Home screen and changes it according to integer
 * messages delivered to this Handler, including those the background sync service sends through
 * the Messenger placed in its start intent. Message 1 shows an in-progress strip whose action
 * checks the user's email and terms flags on a worker thread and then opens the sync summary, a
 * profile or terms page, or a login screen. Messages 2 to 6 show warning strips whose action
 * button starts a sync, and 7, 8 and 11 dismiss the strip. The strip and the handler instance are
 * static and shared, so getSyncStripHandler should supply the instance that is wired to the
 * service. selectedFragment records the visible screen id, which hides or alters the strip.
 */
package com.talbevel.app.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelSyncSummary;
import com.talbevel.app.uilib.R;

import org.apache.log4j.Logger;

public class SyncStripHandler extends Handler
{
    /**
     * Activity the strips are built on; getSyncStripHandler compares its hashCode with the
     * caller's to decide whether to build a new instance.
     */
    private Home mActivity;
    /**
     * Static, so all instances share the one visible strip; it is set to null after dismissal so
     * later null checks skip it.
     */
    static Snackbar snackbar;
    CoordinatorLayout drawer_layout;
    /**
     * Kept from the last summary strip so selectedFragment can restore its action link and text.
     */
    TextView actionView,textViewText;
    CustomAnimatedImageViewLayout closeStrip;
    private Logger MLog;
    /**
     * Screen id last passed to selectedFragment; id 40 stops case 1 from showing a strip and id 38
     * hides the summary link.
     */
    int selectedFragmentGlobal =0;
    private static SyncStripHandler localInstance;
    /**
     * Written by the worker thread in checkEmailAgreementDone and read by the callback in
     * displaySnackForSyncSummary; 0 means not done and 1 means done.
     */
    private int isEmailIdConfirmed=0,isTermsAndconditionAccepted=0;
    /**
     * Created in displaySnackForSyncSummary, so it exists only after a summary strip has been
     * built; what 0 means a server user id exists and what 1 means it does not.
     */
    private Handler checkEmailAgreementDoneHandler;
    /**
     * Value of build_update_status read on the worker thread; only "1" adds isFromUpdate to the
     * bundle for the profile, terms and summary pages.
     */
    private String is_Update_Done;



    public SyncStripHandler(Home mActivity)
    {
        this.mActivity = mActivity;
        initializeLogger();

    }

    //Starts the sync service and along with messenger object initialization.
    private void StartSyncService()
    {
        // A sync starts only when all four sync flags are false; otherwise the tap is only logged.
        // Both branches set the start, manual and regular flags before starting, so a second tap
        // sees a running sync.
        if(ApplicationConstantBase.COURSE_SYNC_FLAG == false && ApplicationConstantBase.FILE_SYNC_FLAG ==false && ApplicationConstantBase.IMAGE_SYNC_FLAG ==false && ApplicationConstantBase.SYNC_FLAG == false)
        {
            String className = "com.talbevel.app.background.BGNotificationService";
            boolean serviceRunning = ApplicationUtil.isMyServiceRunning(mActivity.getBaseContext(), className);

            if (serviceRunning)
            {
                ApplicationConstantBase.START_SYNC_FLAG = true;
                ApplicationConstantBase.MANUAL_SYNC_FLAG =true;
                ApplicationConstantBase.isRegularSyc=true;
                // The Messenger wraps the static instance, so the service's replies are handled by
                // the instance returned by getSyncStripHandler rather than by this object if they
                // differ.
                Messenger messenger = new Messenger(localInstance);
                Intent intent = new Intent(ApplicationUtil.getApplicatioContext(), BGNotificationService.class);
                intent.putExtra("SYNC_STRIP_MESSANGER", messenger);
                // The service is already running in this branch, so it is stopped and then started
                // again with the intent that carries the new Messenger.
                mActivity.stopService(intent);//first stop the background service
                mActivity.startService(intent);
                MLog.warn("Sync Started from Sunc strip Sync Now Button");
            }
            else
            {   /*Send the SYNC_STRIP_MESSANGER as a Parcelable to BGNotificationService
                 ** so the service can send its messages back to this handler.
                 */
                ApplicationConstantBase.START_SYNC_FLAG = true;
                ApplicationConstantBase.MANUAL_SYNC_FLAG =true;
                ApplicationConstantBase.isRegularSyc=true;
                Messenger messenger = new Messenger(localInstance);
                Intent intent = new Intent(ApplicationUtil.getApplicatioContext(), BGNotificationService.class);
                intent.putExtra("SYNC_STRIP_MESSANGER",messenger);
                // Service is not running, so it is started from the application context with the
                // same Messenger extra.
                ApplicationUtil.getApplicatioContext().startService(intent);
                MLog.warn("Sync Started from Sunc strip Sync Now Button");
            }

        }
        else
        {

            MLog.warn("Sync already running and user is able to view sync button");
        }

    }

    /**
     * Runs the database reads off the calling thread and reports through
     * checkEmailAgreementDoneHandler, so the page changes happen on the thread that built that
     * handler.
     */
    private void checkEmailAgreementDone(){

        Thread emailAgreementDoneThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    UserEntity userEntity = new UserEntity();
                    String userServerId = userEntity.getUserData("user_server_id");

                    try {
                        // A failure here is only logged; is_Update_Done keeps whatever value an
                        // earlier run left.
                        is_Update_Done=userEntity.getConfigurationInfo("build_update_status");
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }

                    // A null or empty server id sends what 1, which leads to a login screen
                    // instead of the summary.
                    if (userServerId != null && !userServerId.equals(""))
                    {
                        // parseInt throws on a null or non-numeric value, which lands in the outer
                        // catch and treats both flags as done.
                        int isEmailIDConfirmed = Integer.parseInt(userEntity.getConfigurationInfo("is_email_id_confirmed"));
                        int isTermsAndConditionAccepted = Integer.parseInt(userEntity.getConfigurationInfo("is_terms_and_condition_accepted"));

                        // Example: email 0 opens a profile page; email 1 with terms 0 opens the
                        // terms page; any other pair, such as email 2 or both 1, is treated as
                        // done.
                        if(isEmailIDConfirmed == 0)
                        {

                            // Only the email field is set here; the terms field keeps its old
                            // value, which the callback never reads when email is 0.
                            isEmailIdConfirmed=0;
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        }
                        else if(isTermsAndConditionAccepted == 0 && isEmailIDConfirmed == 1)
                        {

                            isEmailIdConfirmed=1;
                            isTermsAndconditionAccepted=0;
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        }
                        else
                        {
                            isEmailIdConfirmed=1;
                            isTermsAndconditionAccepted=1;
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        }

                    }
                    else
                    {
                        checkEmailAgreementDoneHandler.sendEmptyMessage(1);
                    }
                }
                catch (Exception E)
                {
                    E.printStackTrace();
                    ApplicationUtil.loggerInfo(E);
                    // On any exception both fields become 1, so the callback opens the sync
                    // summary.
                    isEmailIdConfirmed=1;
                    isTermsAndconditionAccepted=1;
                    checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                }

            }
        });
        emailAgreementDoneThread.start();
    }
    //getting local instance of SyncStripHandler
    public static SyncStripHandler getSyncStripHandler(Home mActivity)
    {
        if(localInstance == null)
        {
            localInstance = new SyncStripHandler(mActivity);
            return localInstance;
        }
        if(localInstance.mActivity !=null && localInstance.mActivity.hashCode()!=mActivity.hashCode())
        {
            // Messengers already given to the service still wrap the previous instance, which
            // keeps its own activity.
            localInstance = new SyncStripHandler(mActivity);
            return localInstance;
        }
        return localInstance;
    }



    // Displays the message sent by various handlers.
    public void displaySnackBarWithBottomMargin(String message,int resId, int flag)
    {
        // The layout comes from ApplicationUtil's Home instance while the screen width comes from
        // mActivity.
        drawer_layout = (CoordinatorLayout)ApplicationUtil.getHomeInstance().
                findViewById(R.id.frame_relative);
        snackbar = Snackbar.make(drawer_layout,message, Snackbar.LENGTH_INDEFINITE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Minimum width is the full display width in pixels, so the strip spans the screen.
        snackbar.getView().setMinimumWidth(width);
        TextView textView = (TextView) snackbar.getView().findViewById(com.talbevel.app.uilib.R.id.snackbar_text);
        textView.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.warning_alert_text_color));
        textView.setPadding(40,0,40,0);
        textView.setMaxLines(2);
        snackbar.getView().setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.warning_background));
        // Tapping the text opens system settings only when there is no connection; online taps do
        // nothing.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                if (!ApplicationUtil.checkInternetConn(ApplicationUtil.getApplicatioContext()))
                {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    mActivity.startActivity(intent);

                }

            }
        });

        TextView actionView1 = (TextView) snackbar.getView().findViewById(com.talbevel.app.uilib.R.id.snackbar_action);
        actionView1.setVisibility(View.VISIBLE);
        actionView1.setBackgroundDrawable(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.sync_icon_strip));
        // Action icon is 50 by 50 pixels with a negative left margin pulling it toward the text;
        // LinearLayout params are used because the Snackbar's content layout is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
        params.leftMargin = -20;
        params.topMargin = 20;
        params.rightMargin = 30;

        actionView1.setLayoutParams(params);
        actionView1.setPadding(20,20,20,20);
        // The action starts a sync through StartSyncService and then dismisses the strip.
        actionView1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                    StartSyncService();
                if(snackbar!=null)
                     snackbar.dismiss();
                MLog.warn("Sync started from Sync Strip sync button clicked");
            }
        });

        if(snackbar!=null) {
            View view = snackbar.getView();
            // Example: margins of 0, 0, 0, 0 become -20, 0, -20, -2, stretching the strip 20
            // pixels past each side and 2 pixels below its parent.
            CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) view.getLayoutParams();

            // margins of snack bar
            params1.setMargins(params1.leftMargin-20, params1.topMargin,
                    params1.rightMargin-20, params1.bottomMargin-2);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            layout.setPadding(-10,0,-10,0);
            view.setLayoutParams(params1);
            snackbar.show();
        }


    }
    //Shows the sync in progress strip with a link to the sync summary.
    public void displaySnackForSyncSummary(String message, int resId, int flag) {


        // Any strip already shown is dismissed first, so only this one stays visible.
        if(snackbar!=null)
        {
            snackbar.dismiss();
            snackbar = null;
        }

        drawer_layout = (CoordinatorLayout)(mActivity).findViewById(R.id.frame_relative);
        snackbar = Snackbar.make(drawer_layout, message, Snackbar.LENGTH_INDEFINITE);
        DisplayMetrics displayMetrics =new DisplayMetrics();
        ApplicationUtil.getHomeInstance().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        snackbar.getView().setMinimumWidth(width);


        textViewText= (TextView) snackbar.getView().findViewById(com.talbevel.app.uilib.R.id.snackbar_text);
        textViewText.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.warning_alert_text_color));

        textViewText.setPadding(40,0,60,0);
        textViewText.setMaxLines(1);

        snackbar.getView().setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.warning_background));
        textViewText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Settings is started from the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                if (!ApplicationUtil.checkInternetConn(mActivity))
                {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationUtil.getApplicatioContext().startActivity(intent);

                }

            }
        });

        actionView = (TextView) snackbar.getView().findViewById(com.talbevel.app.uilib.R.id.snackbar_action);
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(mActivity.getString(R.string.syncsummaryheading));
        // For screen id 38 the text changes and the summary link is hidden; selectedFragment
        // restores both for any other id.
        if(selectedFragmentGlobal == 38)
        {
            textViewText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.sync_from_strip_sync_pro));
            actionView.setVisibility(View.GONE);
        }

        // Built without an explicit Looper, so it uses the looper of the thread calling this
        // method; each call replaces it, so worker results reach the newest one.
        checkEmailAgreementDoneHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                if(msg.what ==0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("Login", "login");
                    // The null and empty checks guard equals, so only the value "1" adds
                    // isFromUpdate.
                    if(is_Update_Done!=null && !is_Update_Done.equals("") &&is_Update_Done.equals("1"))
                    {
                        bundle.putString("isFromUpdate","true");
                    }
                    //if is email confirmed 0 go to edit profile else check for terms and conditions
                    if(isEmailIdConfirmed==0)
                    {
                        ApplicationUtil.isProfleEditFirstTime = Boolean.TRUE;
                        // Difference key 4 opens the kids profile page, 3 the parent one and any
                        // other key the general one.
                        if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == 4){
                            ApplicationUtil.openClassFinish(mActivity, "TalbevelKidsProfileEdit",
                                    bundle);
                        }
                        else if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == 3)
                        {
                            ApplicationUtil.openClassFinish(mActivity, "TalbevelParentProfileEdit",
                                    bundle);
                        }
                        else{
                            ApplicationUtil.openClassFinish(mActivity, "TalbevelProfileEdit",
                                    bundle);
                        }

                    }

                    else if(isEmailIdConfirmed==1 && isTermsAndconditionAccepted==0)
                    {
                        ApplicationUtil.openClassFinish(mActivity, "TalbevelTermsAndConditionsFragment",
                                bundle);
                    }
                    else
                    {
                        //when open the sync summary page hide the snakcbar
                        TalbevelSyncSummary frag = TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), null);
                        ApplicationUtil.openClass(frag, mActivity);
                        MLog.warn("Sync started going to sync summary");
                        if(snackbar!=null)
                            snackbar.dismiss();
                    }


                }
                else
                {
                    // Login screen choice example: key 4 with bundle 2 opens
                    // TalbevelEdcoachLoginFragment; key 5 with bundle 3 or 2 opens the same
                    // teacher login; any key other than 1, 4 or 5 opens the conference login.
                    if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == 1)
                    {
                        ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelLoginScreenFragment", null);
                    }
                    else if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == 4)
                    {
                        if(ApplicationUtil.checkApplicationBundle(mActivity)==2){

                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelEdcoachLoginFragment", null);
                        }
                        else if(ApplicationUtil.checkApplicationBundle(mActivity)==4)
                        {
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelGroupLoginFragment", null);
                        }
                        else{
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelKidLoginScreenFragment", null);

                        }

                    }
                    else if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == 5)
                    {
                        if(ApplicationUtil.checkApplicationBundle(mActivity)==3){

                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelEdcoachTeacherLoginFragment", null);
                        }
                        else if(ApplicationUtil.checkApplicationBundle(mActivity)==2){

                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelEdcoachTeacherLoginFragment", null);
                        }
                        else if(ApplicationUtil.checkApplicationBundle(mActivity)==5){
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelGroupTeacherLoginFragment", null);

                        }
                        else{
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelTeacherKidLoginScreenFragment", null);

                        }   }
                    else{
                        ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelConfernenceLoginFragment", null);

                    }
                }
                // Returning false passes the message on to Handler.handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });

        // Each tap starts a new worker thread and runs the whole check again.
        actionView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                checkEmailAgreementDone();
            }
        });

    // Same margin and padding change as the warning strip; no null check is needed because
    // snackbar was just assigned.
    View view = snackbar.getView();
    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();

// margins of snack bar
        params.setMargins(params.leftMargin-20, params.topMargin,
                params.rightMargin-20, params.bottomMargin-2);
    Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
    layout.setPadding(-10,0,-10,0);
    view.setLayoutParams(params);
        snackbar.show();


}
    //Called by different handlers to send the Message.
    @Override
    public void handleMessage(Message msg) {
        // Returns early when the instance was built with a null activity, since every strip needs
        // it.
        if(mActivity == null)
            return;

        try {
            switch (msg.what) {
                // In-progress strip with the summary link, skipped while screen 40 is selected.
                case 1:


                {
                     MLog.warn(" Sync Strip Handler Sync is in Progress");
                    String message = ApplicationUtil.getApplicatioContext().getString(R.string.sync_from_strip);
                    if(selectedFragmentGlobal!=40)
                    displaySnackForSyncSummary(message, 0, 0);


                }
                break;

                // Cases 2 to 6 differ only in the message string and the log line; all use the
                // warning strip with the sync button.
                case 2:
                {
                    String message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_due_for_more_than_eight_hour);
                    displaySnackBarWithBottomMargin(message, 0, 2);
                    MLog.warn("Msg after 8 hrs event fired to Sync Strip Handler");

                }
                break;
                case 3:
                {
                    String message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_due_thirty_min_with_internet);
                    displaySnackBarWithBottomMargin(message, 0, 2);
                    MLog.warn("Msg after 7.30 hrs event fired when internet is there to Sync Strip Handler");
                }
                break;
                case 4:
                {
                    String message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_due_thirty_min_without_internet);
                    displaySnackBarWithBottomMargin(message, 0, 2);
                    MLog.warn("Msg after 7.30 hrs event fired when internet is not there to Sync Strip Handler");
                }
                break;
                case 5:
                {
                    String message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_due_for_more_than_eight_hour_with_internet);
                    displaySnackBarWithBottomMargin(message, 0, 2);
                    MLog.warn("Msg after 8hrs  fired when internet is there to Sync Strip Handler");
                }
                break;
                case 6:
                {
                    String message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_from_strip_offline_activity);
                    displaySnackBarWithBottomMargin(message, 0, 2);
                    MLog.warn("Sync Handlers for offline Activity msg");
                }
                break;
                case 7:
                {

                    //This should handle the Sync successfully Message.
                    if(snackbar!=null)
                    {
                        // Sync finished: the strip is dismissed and cleared so the next message
                        // builds a fresh one.
                        snackbar.dismiss();
                        snackbar = null;
                    }
                     MLog.warn("Sync Succeed event fired to Sync Strip Handler");

                }
                break;
                case 8:
                {
                    //This handles the sync running event.

                    if(snackbar!=null)
                    {
                        // Same clearing as case 7 for the running event.
                        snackbar.dismiss();
                        snackbar = null;
                    }
                    MLog.warn("Sync running event fired to Sync Strip Handler");

                }
                break;
                case 11:
                {
                    if(snackbar!=null)
                        snackbar.dismiss();
                    // Cleared even when no strip exists, which leaves nothing to dismiss later.
                    snackbar=null;

                }
                break;
                default:
                {
                    // Unknown message codes are only logged.
                    MLog.warn("Wrong msg");

                }
                break;
            }// end of switch
        }catch (Exception e) {

            // Any failure while building a strip is logged here rather than thrown out of message
            // dispatch.
            ApplicationUtil.loggerInfo(e);
        }
    }



    public void initializeLogger() {
        MLog = Logger.getLogger(SyncStripHandler.class);

    }

    /**
     * Records the visible screen id; ids 40, 44, 28, 21, 47, 7, 38 and 157 dismiss any strip.
     */
    public void selectedFragment(int fragmentSelected)
    {
        selectedFragmentGlobal = fragmentSelected;
        if( selectedFragmentGlobal == 40 ||
                selectedFragmentGlobal == 44 ||
                selectedFragmentGlobal == 28 ||
                selectedFragmentGlobal == 21 ||
                selectedFragmentGlobal == 47 ||
                selectedFragmentGlobal == 7 || selectedFragmentGlobal == 38 || selectedFragmentGlobal == 157)
        {
           if(snackbar!=null)
               snackbar.dismiss();
            snackbar = null;
        }
        // Only after a summary strip has been built; for any id but 38 this undoes the id-38
        // changes made in displaySnackForSyncSummary.
        if(actionView!=null && textViewText!=null) {
            if (selectedFragmentGlobal != 38) {
                actionView.setVisibility(View.VISIBLE);
                textViewText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.sync_from_strip));
            }
        }
    }
}
