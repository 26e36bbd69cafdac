/*
 * Drives an in-app update screen for a fragment hosted in the main activity. It checks a server
 * for a newer build, stores the update details in the local database and shared preferences,
 * downloads the package with a resumable task, and hands the file to the system installer. Control
 * starts in onCreateView, which creates the Handlers and, unless the screen was opened after a
 * failed update, runs a central user check. Its worker result leads to fetchUserStatusInDB and
 * then checkApkUpdateOnServer. The Done button runs onClickDoneButton, then a confirmation alert,
 * then StopAllServices, the download, loadApkHandler and the installer. Background threads do the
 * network and database work and report only by posting to Handlers built on the main thread, so
 * all view changes happen there.
 */
package com.talbevel.teacher.ui;

import android.accounts.NetworkErrorException;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAlphaAnimatedButtonTap;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.OctetStringBean;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.error.FileAlreadyExistException;
import com.talbevel.app.interfaces.ResumeDownloadTaskListener;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelMainActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelParseApkQueriesXML;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.R;

import app.download.ResumeDownloadTask;
import app.sync.task.CentralUserCheck;
import app.adapters.DrawerToggleHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers itself with SyncEventManager as a sync and worker subscriber in onCreateView and
 * removes itself in onStop. Between those calls, syncInteruppted, workerSucceed and workerFailed
 * can carry the update flow forward.
 */
public class TalbevelUpdateApk extends TalbevelModuleSearchImplActivity implements ISyncSubscriber, ISyncWorkerSubscriber {

    /**
     * Static, so it is shared by every instance. StopAllServices sets it when it shows its
     * blocking dialog. Download errors, loadApkHandler, onStop and onDestroy clear it. The
     * broadcast receiver reads it to decide whether a "com.app.resumedownload" event should
     * restart StopAllServices.
     */
    public static boolean isUpdateRunning = false;
    /**
     * Request code passed with the installer intent in loadApkHandler; no result handling for it
     * appears in this class.
     */
    private static final int APK_INSTALL_REQUEST = 1338;
    private Context context;
    private View view;
    private CustomAlphaAnimatedButton DoneBtnLinear2;
    private CustomAnimatedTextView msgLayout;
    private CustomAlphaAnimatedButtonTap retryBTN;
    private ProgressBar updateProgressBar;
    private TalbevelProgressDialog progressDialog;
    /**
     * Blocking dialog shown by StopAllServices while the download is prepared. preDownload,
     * errorhandler and loadApkHandler dismiss it, and StopAllServices reuses it when it is already
     * showing.
     */
    private TalbevelProgressDialog progressDialogService;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private CustomAnimatedImageViewLayout statusImage;

    /**
     * The current download task. onStop and onDestroy cancel it, and downloadApkFromServer
     * replaces it on each new download.
     */
    private ResumeDownloadTask task;
    private CustomAnimatedTextView txtDownloadedSize, txtTotalSize;

    private Dialog nagDialog;
    private AlertDialog alertbox;
    private Dialog dialogFile;
    private Toolbar toolbar;
    private DrawerLayout leftDrawerLayout;
    private DrawerLayout rightDrawerLayout;
    private DrawerToggleHelper leftNavigationDrawerToggleListener;
    private DrawerToggleHelper rightNavigationDrawerToggleListener;
    /**
     * All of these are assigned in onCreateView and bound to the main thread's Looper. Worker
     * threads and download callbacks post to them so that views are only touched on the main
     * thread. Any of them is null until onCreateView reaches its assignment.
     */
    private Handler progressHandler, errorhandler, downloadApkHandler, contentHandler, dialogHandler, refreshProgressHandler, revertDatabaseHanlder,
            loadApkHandler, centralServerErrorHandler, launchLoginHandler, serverErrorHanlder;
    private PowerManager.WakeLock fullWakeLock;
    private PowerManager.WakeLock partialWakeLock;
    protected File versionFile;
    /**
     * is_force mirrors the stored "latestapk_version" preference as read by revertDatabaseHanlder.
     * isForcedUpdate comes from the server's forceInstall value and chooses between
     * displayForceAlert and displayAlert.
     */
    private boolean is_force = false;
    private boolean isForcedUpdate = false;
    private String currentVersionName = null;
    /**
     * Keeps the back-key handler in StopAllServices from stacking more than one "please wait"
     * alert; the alert's OK button clears it.
     */
    private boolean isDialogShown = false;
    private RelativeLayout newFeatureRelative;
    private CustomAnimatedTextView newFeatureTxt, availableVersionTxt;
    private ProgressBar progressBar = null;
    /**
     * The first "no newer build" result is silent; every later one shows a toast. It is also set
     * to false once a newer build is found or the Done button proceeds.
     */
    private boolean isFirstTym = true;
    /**
     * Non-null only after checkApkUpdateOnServer has found a newer build. The Done button uses it
     * to choose between installing and asking the server again.
     */
    private String currentVersionNameFromServer = null;
    /**
     * Set while an install confirmation is open or accepted. On the large-download path it stops a
     * second confirmation from opening, and the optional alert's No button clears it.
     */
    private boolean flagDiasplayAlert = false;
    private ImageView imageViewLogo = null;
    /**
     * One-shot guard so downloadApkHandler starts at most one download. It is reset after a
     * download error, in onResume, onStop and onDestroy, which allows a later attempt.
     */
    private boolean downloadApkHandlerCalled = false;
    Bundle bundle;
    private CustomAnimatedTextView yourVersionTxt;
    private CustomAnimatedTextView whatsnewtxt;
    private String whatsNewFeatureStr;
    /**
     * True when the arguments contain "fromFailUpdate". In that case the screen skips the server
     * check and shows the failed-update panel instead.
     */
    private boolean isFromUpdateFail = false;
    String fragmentName;
    /**
     * Server version code kept as a string and parsed with Integer.parseInt in several places, so
     * it must be numeric once it is non-empty.
     */
    protected String version;
    /**
     * These fields copy the server's update response in checkApkUpdateOnServer. The download
     * message bundles and checkFileExist read them back; totalSize must parse as a long for the
     * size check.
     */
    private String apkPath;
    private String forceInstall;
    private String apkSize;
    private String totalSize;
    private String queryXmlPath;
    /**
     * Counts retry clicks in setData. Two retries are allowed, and the third click gives up with
     * the failure message.
     */
    private int retryCounter = 0;
    private LinearLayout alertMessageLinearLayout;
    private CustomAnimatedImageButton helpbtnValueUpdated;

    /**
     * Starting version as "" makes the empty-string checks in onClickDoneButton and
     * syncInteruppted treat the screen as having no pending update until the server answers.
     */
    public TalbevelUpdateApk() {
        version = "";
    }

    /**
     * apkVersionCode holds the installed version code and is filled in checkApkUpdateOnServer.
     * While it is 0, syncInteruppted will not start a download.
     */
    private boolean dbExceptionFlag = false;
    private int apkVersionCode = 0;


    /**
     * Streams the file "encrypted" under the folder str through an AES cipher in decrypt mode and
     * writes the result to "decrypted" in the same folder. The work is done in chunks of up to 8
     * bytes.
     */
    static void decrypt(String str, String KeyStr) throws IOException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        CipherInputStream cin = null;

        // The input is opened before the try block, so if the input cannot be opened nothing else
        // is created. If creating the output fails, the finally block still closes the input.
        fin = new FileInputStream(str + "/encrypted");
        try {
        fout = new FileOutputStream(str + "/decrypted");
        SecretKeySpec key = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // create a cipher input stream for decryption
        cin = new CipherInputStream(fin, cipher);
        // read in the decrypted bytes and write the clear text to the output file
        byte[] input = new byte[8];
        int bytesRead;
        // read returns -1 only at end of stream. bytesRead can be less than 8, so only that many
        // bytes are written.
        while ((bytesRead = cin.read(input)) != -1) {
            fout.write(input, 0, bytesRead);
        }
        fout.flush();
        fout.close();
        cin.close();
        } finally {
            // Runs even when the cipher fails part way, so both file handles are released; fout is
            // null only if its own constructor threw.
            fin.close();
            if (fout != null)
                fout.close();
        }
    }

    /**
     * Switches the status panel to its green in-progress style and re-runs the database update
     * queries on a worker thread. The views used here are looked up in setData, so setData must
     * have run first. The outcome is shown later by startApp, when a "com.net.updateStatus"
     * broadcast reaches the receiver.
     */
    private void executeUpdateProcess()
    {
        updateProgressBar.setVisibility(View.VISIBLE);
        statusImage.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.notification_success));
        msgLayout.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
        alertMessageLinearLayout.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.sucess_background));

        final TalbevelReLaunch reLaunch = new TalbevelReLaunch();
        new Thread(new Runnable() {
            @Override
            public void run(){
                try {
                    MLog.warn("apk update was failed earlier so resuming it");
                    // The queries run only if no update is flagged as running in
                    // ApplicationConstantBase and the device is online. Otherwise the attempt is
                    // just logged, and a later retry click can try again.
                    if (!ApplicationConstantBase.IS_UPDATE_RUNNING && ApplicationUtil.checkInternetConn(context)) {
                        reLaunch.updateDBExecuteQueries(context);
                    } else {
                        MLog.warn("apk update is already running or internet is not there on update apk screen so pls wait. running status === " +
                                ApplicationConstantBase.IS_UPDATE_RUNNING + "internet == " + ApplicationUtil.checkInternetConn(context));
                    }
                }catch (Exception e)
                {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on its own thread after the central user check succeeds. A "folder_delete_flag" that is
     * non-null and not "1" (for example "0") posts to contentHandler, which continues with the
     * normal server check. A value of "1" or a missing value posts the configured central package
     * URL and university name to dialogHandler, which shows the download-link dialog.
     */
    private void fetchUserStatusInDB()
    {
        new Thread("Thread1") {
            @Override
            public void run() { try {
                //get UserFolderDeleteFlag
                UserEntity userEntity = new UserEntity();
                String userFolderDeleteFlag = userEntity.getConfigurationInfo("folder_delete_flag");
                MLog.warn("apk user folder delete flag is ==== "+userFolderDeleteFlag);
                if (userFolderDeleteFlag!=null && !userFolderDeleteFlag.equals("1")) {
                    MLog.info("apk User folder is not deleted it needs to be deleted so please show dialog and delete updateapk");
                    contentHandler.sendEmptyMessage(0);
                } else {
                    String apkURL = userEntity.getConfigurationInfo("central_apk_url");
                    String universityname = userEntity.getConfigurationInfo("university_name");
                    Bundle bundle = new Bundle();
                    bundle.putString("apkurl", apkURL);
                    bundle.putString("universityname", universityname);
                    Message msg = new Message();
                    msg.setData(bundle);
                    dialogHandler.sendMessage(msg);
                }
            }catch (Exception e)
            {
                ApplicationUtil.loggerInfo(e);
            }
            }
            }.start();
    }

    /**
     * Online: a worker thread starts the CentralUserCheck network service when a user id is
     * stored, and its result returns through workerSucceed or workerFailed. With no stored user
     * id, launchLoginHandler clears the saved credential and shows TalbevelMainActivity. Offline:
     * the screen is filled from local data and an offline alert is shown.
     */
    private void hitCentralServer()
    {
        if(ApplicationUtil.checkInternetConn(context)) {
            Thread objThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        UserEntity userEntity = new UserEntity();
                        String userid = userEntity.getUserIdFromDB();
                        if(userid!=null && !userid.equals("")) {
                            INetworkService objService = null;
                            // Module type, context and input are set before fireEventStartNetwork,
                            // which then runs the service.
                            objService = SyncManager.getInstance().createService(CentralUserCheck.class);
                            if (objService != null) {
                                objService.setModuleType("centralusercheck");
                                objService.setContext(context);
                                objService.setInput();
                            }
                            SyncEventManager.getInstance().fireEventStartNetwork(objService);
                        }else
                        {
                            launchLoginHandler.sendEmptyMessage(0);
                        }
                    }catch (Exception e)
                    {
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            });
            objThread.start();
        }else {
            initData();
            ApplicationUtil.showAlertDialog(context, ApplicationUtil.getApplicatioContext().getString(R.string.CHAT_MESSAGE_OFFLINE)).show();

        }
    }

    /**
     * Compares serviceClassName with the fully qualified class name of each service returned by
     * ActivityManager.getRunningServices. It returns true on the first match and false when the
     * list has none.
     */
    private boolean isMyServiceRunning(String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equals((runningServiceInfo.service).getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the top entry from the shared fragment manager's back stack.
     */
    private void launchLogin() {
        ApplicationUtil.getFragmentManager().popBackStack();
    }

    /**
     * Puts the class name under "fragmentname" and the caller's bundle under "parameters" as the
     * new instance's arguments. onCreate stores those arguments in the bundle field.
     */
    public static TalbevelUpdateApk newInstance(String zClassName, Bundle bundle) {
        TalbevelUpdateApk f = new TalbevelUpdateApk();
        Bundle args = new Bundle();
        args.putString("fragmentname", zClassName);
        args.putBundle("parameters", bundle);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds a ResumeDownloadTask whose listener mirrors progress into this screen's views and
     * into a "com.updateapk.progress" broadcast. The listener touches views directly, so the task
     * must call it on the main thread. A "progress" extra of -1 tells receivers the download is
     * over, whether it finished or failed.
     */
    private ResumeDownloadTask resumeDownloadTask(String lrl, String fileName, String path,final String apksize) throws MalformedURLException {
        ResumeDownloadTaskListener listener = new ResumeDownloadTaskListener() {
            @Override
            public void updateProcess(ResumeDownloadTask downloadTask) {
                Intent intent = new Intent("com.updateapk.progress");
                // The task's percentage is cast to int for the broadcast and the bar, so 42.7
                // becomes 42.
                intent.putExtra("progress", (int) downloadTask.getPercent());
                context.sendBroadcast(intent);
                txtDownloadedSize.setText(""+ApplicationUtil.getFileSize(downloadTask.getDownloadedSize()));
                txtTotalSize.setText(" /" + ApplicationUtil.getFileSize(downloadTask.getTotalSize()));
                progressBar.setProgress((int) downloadTask.getPercent());
                // The Done button stays disabled while bytes are arriving, so a second download
                // cannot be started from the screen.
                DoneBtnLinear2.setEnabled(false);
                MLog.info("Update Process===" + downloadTask.getDownloadedSize());
            }

            @Override
            public void finishDownload(ResumeDownloadTask downloadTask) {
                // Hides the progress views, posts to loadApkHandler to copy the file and start the
                // installer, and broadcasts -1.
                progressBar.setVisibility(View.GONE);
                txtDownloadedSize.setVisibility(View.GONE);
                txtTotalSize.setVisibility(View.GONE);
                DoneBtnLinear2.setEnabled(true);
                loadApkHandler.sendEmptyMessage(0);
                Intent intent = new Intent("com.updateapk.progress");
                intent.putExtra("progress", -1);
                context.sendBroadcast(intent);
            }

            @Override
            public void errorDownload(ResumeDownloadTask downloadTask, Throwable error) {
                // A FileAlreadyExistException is treated like a finished download and goes
                // straight to loadApkHandler. Every other error goes to errorhandler, and a
                // NetworkErrorException also shows a toast and broadcasts -1 first.
                if (error instanceof FileAlreadyExistException) {
                    if (error instanceof FileAlreadyExistException) {
                        loadApkHandler.sendEmptyMessage(0);
                    }
                } else {
                    if (error instanceof NetworkErrorException) {
                        Toast.makeText(context, R.string.toast_update, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("com.updateapk.progress");
                        intent.putExtra("progress", -1);
                        context.sendBroadcast(intent);
                    }
                    if (!(error instanceof FileAlreadyExistException)) {
                        errorhandler.sendEmptyMessage(0);
                    }

                }

                // Resetting the guard lets a later StopAllServices start a fresh download after a
                // real error. The file-already-exists case keeps the guard set because the install
                // is already under way.
                if (error != null && !(error instanceof FileAlreadyExistException)) {
                    Toast.makeText(context, "2131821679" + error.getMessage(), Toast.LENGTH_LONG).show();
                    downloadApkHandlerCalled = false;
                }
                // Cleanup shared by every error, including the file-already-exists case. It hides
                // the progress views, clears isUpdateRunning, dismisses the progress dialog,
                // re-enables Done and broadcasts -1.
                progressBar.setVisibility(View.GONE);
                txtDownloadedSize.setVisibility(View.GONE);
                txtTotalSize.setVisibility(View.GONE);
                isUpdateRunning = false;
                if (progressDialog != null)
                    progressDialog.dismiss();
                DoneBtnLinear2.setEnabled(true);
                Intent intent = new Intent("com.updateapk.progress");
                intent.putExtra("progress", -1);
                context.sendBroadcast(intent);
            }

            @Override
            public void preDownload(ResumeDownloadTask downloadTask) {
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if(progressDialogService!=null)
                        progressDialogService.dismiss();
                    if (checkFileExist()) {
                        progressDialog = new TalbevelProgressDialog(context).show(context, "",
                                getString(R.string.PROGRESS_MSG));
                        progressDialog.setCancelable(false);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        txtDownloadedSize.setVisibility(View.VISIBLE);
                        txtTotalSize.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);

                        txtDownloadedSize.setText(""+ApplicationUtil.getFileSize(downloadTask.getDownloadedSize()));
                        txtTotalSize.setText(" /" + ApplicationUtil.getFileSize(downloadTask.getTotalSize()));

                    }

                    DoneBtnLinear2.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure here, the running flag is cleared and a progress broadcast
                    // goes out without a "progress" extra.
                    isUpdateRunning = false;
                    Intent intent = new Intent("com.updateapk.progress");
                    context.sendBroadcast(intent);
                }
            }
        };

        // The task gets the host activity, URL, target folder, listener, file name and expected
        // size; downloadApkFromServer calls execute on it.
        return new ResumeDownloadTask(getActivity(), lrl, path, listener, fileName,apksize);
    }


    /**
     * Registered three times in onResume, once for each action, and unregistered in onStop. A null
     * action or missing extras throws inside the try block and is only logged.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.app.resumedownload")) {
                    MLog.info("apk download Internet is back--" + isUpdateRunning);
                    // A "com.app.resumedownload" event restarts the download flow only while an
                    // update is already running. StopAllServices reuses its dialog when it is
                    // still showing.
                    if (isUpdateRunning)
                        StopAllServices();
                }
                // A "com.net.check.broadcast" event dismisses the full-screen checking overlay
                // shown in onCreateView.
                if (intent.getAction().equals("com.net.check.broadcast")) {
                    if (nagDialog != null)
                        nagDialog.dismiss();
                }
                if (intent.getAction().equals("com.net.updateStatus")) {
                    MLog.warn("apk update status intent received now checking status ");
                    Bundle extras = intent.getExtras();
                    // The "isSuccess" extra picks the success or failure text and style for
                    // startApp; a missing key reads as false.
                    boolean isSuccess = extras.getBoolean("isSuccess");
                    if (isSuccess) {
                        startApp(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateS), true);
                    } else {
                        startApp(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateF), false);
                    }
                }

            }catch (Exception e)
            {
                ApplicationUtil.loggerInfo(e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the final update result and, after 5000 ms, replaces the fragment container with the
     * next screen. It clears the global running flag first, so executeUpdateProcess can run again.
     * The status panel fields come from setData, so it must not run before setData.
     */
    private void startApp(String text, boolean isSuccess)
    {
        ApplicationConstantBase.IS_UPDATE_RUNNING = false;
        retryBTN.setVisibility(View.INVISIBLE);
        if(isSuccess)
        {
            msgLayout.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            statusImage.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.notification_success));
            alertMessageLinearLayout.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.sucess_background));

        }else {
            msgLayout.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_red));
            statusImage.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.notification_error));
            alertMessageLinearLayout.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.error_background));
        }
        msgLayout.setText(text);
        updateProgressBar.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).getString(
                            ApplicationConstantBase.LOGIN_TOKEN, "");
                    // getString defaults to "", so a missing or empty login token opens
                    // TalbevelMainActivity and any other token opens TalbevelCourseListActivity.
                    if (token.equalsIgnoreCase("")) {
                        FragmentTransaction transaction = ApplicationUtil
                                .getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container,
                                TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                        transaction.commit();
                    } else {
                        FragmentTransaction transaction = ApplicationUtil
                                .getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container,
                                TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), null));
                        transaction.commit();
                    }
                }catch (Exception e)
                {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        },5000);
    }

    /**
     * Starts the download phase. It shows a non-cancelable progress dialog, or reuses one that is
     * showing, and marks the update as running. A worker thread then either interrupts a running
     * sync or posts the download request at once. When a sync is interrupted, the download starts
     * later from syncInteruppted.
     */
    public void StopAllServices() {
        ApplicationConstantBase.apkinstallStatusMonitor = true;
        if (progressDialogService != null && progressDialogService.isShowing()) {
            System.out.println("apk stop services progress dialog is already displayed");
        } else {

            progressDialogService = new TalbevelProgressDialog(context).show(getActivity(), "",
                    getString(R.string.DOWNLOAD_PROGRESS_MSG));
            progressDialogService.setCancelable(false);
            isUpdateRunning = true;
            // Returning false leaves the back key unconsumed, but the dialog is non-cancelable, so
            // back only shows the one-at-a-time "please wait" alert.
            progressDialogService.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!isDialogShown) {
                            MLog.info("Please wait update process is running");

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                            alertDialogBuilder.setCancelable(false).setMessage(R.string.alertDialogBuildermsg_update)
                                    .setNeutralButton(R.string.oktext, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            isDialogShown = false;
                                        }
                                    });
                            alertDialogBuilder.show();
                            isDialogShown = true;
                        }
                    }
                    return false;
                }
            });
        }

        Thread objThread = new Thread(new Runnable() {

            @Override
            public void run() {
                SyncEventManager objManager = SyncEventManager.getInstance();
                // If any of the three sync flags is set, an interrupt is fired, but only when an
                // access token is present. With a sync flag set and no token, this thread starts
                // neither the interrupt nor the download.
                if(ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG || ApplicationConstantBase.IMAGE_SYNC_FLAG){
                    MLog.warn("apk sync is running so interupt event is called");
                    String accessToken =
                            ApplicationUtil.accessToken;
                    if (accessToken != null && !accessToken.equals(""))
                        objManager.fireEventSyncInterrupted(context,false,SyncManager.getInstance().getSyncId());
                }
                else{
                    MLog.warn("sync is not running so please go ahead apk installation === "+downloadApkHandlerCalled);
                    // The bundle keys "ver", "apkPath" and "apksize" are the ones
                    // downloadApkHandler reads. "forceInstall" is carried along but not read
                    // there.
                    Message msg = downloadApkHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("ver", version);
                    bundle.putString("apkPath", apkPath);
                    bundle.putString("forceInstall", forceInstall);
                    bundle.putString("apksize", apkSize);
                    msg.setData(bundle);
                    downloadApkHandler.sendMessage(msg);
                }
            }
        });
        objThread.start();
    }

    /**
     * Asks the sync server whether a newer build exists. Offline, it only refreshes the button
     * state through updateAlreadyExist. Online, a worker thread compares the installed version
     * code with the server's code: installed 41 against server "42" stores the update and posts to
     * progressHandler, while server "41" posts to refreshProgressHandler. A missing URL or version
     * posts to errorhandler, and any exception posts to serverErrorHanlder.
     */
    protected void checkApkUpdateOnServer(final boolean flagIsUpdate) {
        MLog.info("update apk checkApkUpdateOnServer called");
        if (ApplicationUtil.checkInternetConn(context)) {
            Thread objThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MLog.info("update apk inside check update called");
                        // Clears the static query lists kept by TalbevelParseApkQueriesXML before
                        // a new check.
                        TalbevelParseApkQueriesXML.versionIdArrayList = new ArrayList<>();
                        TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();
                        apkVersionCode = ApplicationUtil.getCurrentIntsallVersion(context);
                        UserEntity userEntity = new UserEntity();
                        String userid = userEntity.getUserIdFromDB();

                        String token = userEntity.getUserSettings("token", userid);
                        // The request carries the user id, the current Unix time and a device
                        // token derived from that same time, so the token and timestamp stay
                        // paired.
                        CourseDetail courseDetail = new CourseDetail();
                        courseDetail.setSchool(userid);
                        long createdAt = ApplicationUtil.getCurrentUnixTime();
                        courseDetail.setCreatedAt(createdAt);
                        String extraToken = ApplicationUtil.getDeviceLocalToken(createdAt, context);
                        courseDetail.setExtra(extraToken);
                        OctetStringBean stringB = ApplicationUtil.getInstance().getSyncServer()
                                .checkApkUpdate(userid, apkVersionCode, token, courseDetail,
                                        context, ApplicationConstant.APP_NAME);
                        if (stringB != null && stringB.getApkUrl() != null) {
                            if(stringB.getVersionCode()!=null&&!stringB.getVersionCode().equals("")){
                           if(apkVersionCode < Integer.parseInt(stringB.getVersionCode())){
                               isFirstTym = false;
                               version = stringB.getVersionCode();
                               // Gives this worker thread a Looper. It is reached at most once per
                               // thread because each check starts a new thread, and a second
                               // prepare on the same thread would throw.
                               Looper.prepare();

                               String latesVersion = "0";
                               // A forced update stores the server version as "latestapk_version",
                               // while an optional update stores "0". A null forceInstall throws
                               // here and ends in serverErrorHanlder. In both branches the same
                               // response fields are copied into the screen's fields.
                               if (stringB.getForceInstall().equals("yes")) {
                                   ContentValues contentValues = new ContentValues();
                                   contentValues.put("latestapk_version", stringB.getVersionCode());
                                   contentValues.put("available_build_name", stringB.getBuildName());
                                   latesVersion = stringB.getVersionCode();
                                   UserEntity forcedUserEntity = new UserEntity();
                                   forcedUserEntity.updateUserSettingDataInDB(contentValues, ApplicationUtil.userId);
                                   ContentValues cv = new ContentValues();
                                   cv.put("value", stringB.getApkSize());
                                   forcedUserEntity.updateConfigurationDataInDB(cv, "apk_total_size");

                                   isForcedUpdate = true;
                                   version = stringB.getVersionCode();
                                   apkPath = stringB.getApkUrl();
                                   forceInstall = stringB.getForceInstall();
                                   apkSize = stringB.getApkSize();
                                   currentVersionName = stringB.getBuildName();
                                   whatsNewFeatureStr = stringB.getWhatsNewFeature();
                                   totalSize = stringB.getApkSize();
                                   queryXmlPath = stringB.getQueriesPath();
                                   currentVersionNameFromServer = stringB.getBuildName();
                               } else {

                                   UserEntity UserEntityOBj = new UserEntity();
                                   ContentValues contentValues = new ContentValues();

                                   contentValues.put("available_build_name", stringB.getBuildName());
                                   contentValues.put("latestapk_version", "0");
                                   UserEntityOBj.updateUserSettingDataInDB(contentValues,
                                           ApplicationUtil.userId);
                                   ContentValues cv = new ContentValues();
                                   cv.put("value", stringB.getApkSize());
                                   UserEntityOBj.updateConfigurationDataInDB(cv,
                                           "apk_total_size");
                                   isForcedUpdate = false;
                                   version = stringB.getVersionCode();
                                   apkPath = stringB.getApkUrl();
                                   forceInstall = stringB.getForceInstall();
                                   apkSize = stringB.getApkSize();
                                   currentVersionName = stringB.getBuildName();
                                   whatsNewFeatureStr = stringB.getWhatsNewFeature();
                                   totalSize = stringB.getApkSize();
                                   queryXmlPath = stringB.getQueriesPath();
                                   currentVersionNameFromServer = stringB.getBuildName();

                               }

                               ContentValues cvValues = new ContentValues();
                               cvValues.put("available_build", stringB.getVersionCode());
                               UserEntity buildUserEntity = new UserEntity();
                               buildUserEntity.updateUserSettingDataInDB(cvValues, ApplicationUtil.userId);
                               // Mirrors the result into shared preferences. For a forced "42",
                               // available_build and latestapk_version both become 42; for an
                               // optional "42", they become 42 and 0. revertDatabaseHanlder later
                               // reads latestapk_version to decide the force flag.
                               SharedPreferences manualDownloadInfoSharedPrefs = TalbevelUpdateApk.this.getActivity().getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                               SharedPreferences.Editor manualDownloadInfoPrefsEditor = manualDownloadInfoSharedPrefs.edit();
                               MLog.info("apk update version is--> "+version);
                               if(version!=null)
                               manualDownloadInfoPrefsEditor.putInt("available_build", Integer.parseInt(version));
                               manualDownloadInfoPrefsEditor.commit();
                               if(latesVersion!=null&&!latesVersion.equals(""))
                               manualDownloadInfoPrefsEditor.putInt("latestapk_version", Integer.parseInt(latesVersion));
                               manualDownloadInfoPrefsEditor.commit();
                               if(manualDownloadInfoSharedPrefs.contains("available_build"))
                                   MLog.info("apk update available_build is--> "+manualDownloadInfoSharedPrefs.getInt("available_build",0));
                                else
                                   MLog.info("apk update prefs is null");
                               if(manualDownloadInfoSharedPrefs.contains("latestapk_version"))
                                   MLog.info("apk update latestapk_version is--> "+manualDownloadInfoSharedPrefs.getInt("latestapk_version",0));
                               else
                                   MLog.info("apk update latestapk_version prefs is null");
                               // Stores the cleaned flag, feature text and queries path in the
                               // configuration table. refreshProgressHandler resets the cleaned
                               // flag and queries path to "0" when no update is pending.
                               ContentValues verifyValues = new ContentValues();
                               verifyValues.put("value", stringB.getCleanedFlag());
                               buildUserEntity.updateConfigurationDataInDB(verifyValues, "apk_cleaned_flag");
                               ContentValues nagValues = new ContentValues();
                               nagValues.put("value", stringB.getWhatsNewFeature());
                               buildUserEntity.updateConfigurationDataInDB(nagValues, "whats_new_feature");
                               ContentValues queryValues = new ContentValues();
                               queryValues.put("value", stringB.getQueriesPath());
                               buildUserEntity.updateConfigurationDataInDB(queryValues, "apk_queries_path");
                               // what 1 means the Done button started this check, so
                               // progressHandler goes straight on to onClickDoneButton. what 0
                               // only refreshes the screen.
                               if (flagIsUpdate) {
                                   progressHandler.sendEmptyMessage(1);
                               } else {
                                   progressHandler.sendEmptyMessage(0);
                               }

                           }else{
                               MLog.info("update apk updated version installed in device");
                               refreshProgressHandler.sendEmptyMessage(0);
                           }

                        } else {
                           errorhandler.sendEmptyMessage(0);
                            }

                        }else {
                            errorhandler.sendEmptyMessage(0);
                        }
                    }catch (Exception e){
                        try {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                            serverErrorHanlder.sendEmptyMessage(0);
                        }catch (Exception e1)
                        {
                            e1.printStackTrace();
                            ApplicationUtil.loggerInfo(e1);
                            serverErrorHanlder.sendEmptyMessage(0);
                        }
                    }          }
                });
            objThread.start();
        }else {
            updateAlreadyExist();
        }
    }

    /**
     * Returns true only when the file for the current version already exists and its length equals
     * totalSize. For example, totalSize "1048576" with a 1048576-byte file is true, and a
     * 1000000-byte partial file is false. totalSize is parsed only when the file exists, and it
     * must then be numeric. The folder layout matches downloadApkFromServer.
     */
    public boolean checkFileExist() {

        String folderPath = ApplicationUtil.getInternalStoragePath()
                + File.separator +  ApplicationConstant.UPDATE_FOLDER_NAME
                + File.separator;
        File updateFolder = new File(folderPath);
        if (!updateFolder.exists()) {
            updateFolder.mkdirs();
        }
        String versionFolderPath = folderPath + version + File.separator;
        String fileName = ApplicationUtil.getApplicatioContext().getString(R.string.filename_update) + version;
        File output = new File(versionFolderPath, fileName);
        if (output.exists() && Long.parseLong(totalSize) == output.length()) {
            Log.v(null, "Output file already exists. Skipping download.");
            return true;
        } else {
            return false;
        }
    }


    /**
     * The full lock also turns the screen on when acquired, and the partial lock keeps only the
     * CPU running. onPause acquires the partial lock and onResume releases whichever lock is held,
     * so both stay null until this runs.
     */
    protected void createWakeLocks() {
        // Here we create a Partial and Full wake lock.

        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

        fullWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Loneworker - FULL WAKE LOCK");
        partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Loneworker - PARTIAL WAKE LOCK");
    }

    /**
     * Confirmation for an optional update. No clears the alert flag and re-enables Done. Yes stops
     * BGNotificationService if it is running and then starts StopAllServices.
     */
    @Override
    public void displayAlert() {
        MLog.info("apk update display alert is called ");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        flagDiasplayAlert = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.INSTALL_MESSAGE));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.no_btn_heading, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                flagDiasplayAlert = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                DoneBtnLinear2.setEnabled(true);
            }
        });

        builder.setPositiveButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                TalbevelUpdateApk.this.flagDiasplayAlert = true;
                if (isMyServiceRunning("com.talbevel.app.background.BGNotificationService")) {
                    Intent intent = new Intent(context, BGNotificationService.class);
                    context.stopService(intent);
                }
                StopAllServices();

            }
        });

        builder.show();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Shows a non-cancelable dialog with no buttons. It holds a message naming the university in
     * quotes and an HTML "Download Link" anchor to url. LinkMovementMethod makes the anchor
     * clickable. The dialog is kept in alertbox so that onFragmentKeyDown can close it.
     */
    public void displayAlertUser(String url, String universityname) {
        MLog.warn("apk open URL is==== "+url);
        String[] osbj = new String[2];
        LayoutInflater vi = LayoutInflater.from(context);
        View view = vi.inflate(R.layout.talbevel_updatecheck_dialog, null);
        AlertDialog.Builder alertBuilrBuilder = new AlertDialog.Builder(context);
        alertBuilrBuilder.setTitle(R.string.aleartbox_update);
        alertBuilrBuilder.setCancelable(false);
        alertBuilrBuilder.setView(view);
        CustomAnimatedTextView msgLayout = (CustomAnimatedTextView) view.findViewById(R.id.apkurltxt);
        msgLayout.setMovementMethod(LinkMovementMethod.getInstance());
        osbj[0] = "\"" + universityname + "\"" + ",";
        msgLayout.setText(ApplicationUtil.getStringFormat(context, R.string.msg_update,
                osbj));
        CustomAnimatedTextView msgLink = (CustomAnimatedTextView) view.findViewById(R.id.apkurltxtLink);
        msgLink.setClickable(true);
        msgLink.setMovementMethod(LinkMovementMethod.getInstance());
        osbj[1] = "\"" + universityname + "\"";
        String linkText = "<a href=\"" + url + "\">Download Link</a> ";
        msgLink.setText(Html.fromHtml(linkText));

        alertbox = alertBuilrBuilder.create();
        alertbox.show();

    }

    /**
     * Shown only while a context is attached; OK also removes the full-screen checking overlay.
     */
    public void displayCentralErrorMsg(String message) {
        if(context!=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setTitle(R.string.aleartbox_update);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    if (nagDialog != null)
                        nagDialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * OK posts to revertDatabaseHanlder, which resets the force flag from stored preferences. The
     * dialog is built from getActivity, but shown only when context is non-null.
     */
    public void displayDBErrorMsg(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(R.string.aleartbox_update);
        alertDialog.setMessage(message);
        alertDialog.setButton(getResources().getString(R.string.oktext), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                revertDatabaseHanlder.sendEmptyMessage(0);
            }
        });
        if (context != null)
            alertDialog.show();
    }

    /**
     * Information dialog whose OK button only closes it; any failure while building or showing it
     * is logged.
     */
    @Override
    public void displayErrorMsg(String message) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(R.string.alertdi_info_addevent);
            alertDialog.setMessage(message);
            alertDialog.setButton(getResources().getString(R.string.oktext), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            alertDialog.show();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Forced-update alert with a single confirm button and no way to decline. If
     * BGNotificationService is running, it is stopped and a forced sync interrupt is fired before
     * StopAllServices runs.
     */
    public void displayForceAlert() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage(getString(R.string.APK_FORCE_UPDATE_MSG));
        alertbox.setCancelable(false);
        alertbox.setPositiveButton(R.string.alertboxPositivebtn_update, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                flagDiasplayAlert = true;
                if (isMyServiceRunning("com.talbevel.app.background.BGNotificationService")) {
                    Intent intent = new Intent(context, BGNotificationService.class);
                    context.stopService(intent);
                    SyncEventManager objManager = SyncEventManager.getInstance();
                    objManager.fireEventSyncInterrupted(context,true,SyncManager.getInstance().getSyncId());
                }else
                    Log.d("output", "apk force BGSyncService service is already stop");
                StopAllServices();
            }
        });
        alertbox.show();
    }

    /**
     * Creates "<internal storage>/<UPDATE_FOLDER_NAME>/<version>/" and starts a resumable download
     * into it. The file is named with the filename_update string plus the version; for "42", the
     * folder is ".../42/" and the name ends in "42". checkFileExist builds the same path, so a
     * complete earlier download is recognised. A malformed URL goes to errorhandler instead of
     * starting a task.
     */
    protected void downloadApkFromServer(String version, String apkPath,final String apksize) {
        String folderPath = ApplicationUtil.getInternalStoragePath()
                + File.separator +  ApplicationConstant.UPDATE_FOLDER_NAME + File.separator;
        File updateFolder = new File(folderPath);
        if (!updateFolder.exists()) {
            updateFolder.mkdirs();
        }
        String versionFolderPath = folderPath + version + File.separator;
        versionFile = new File(versionFolderPath);
        if (!versionFile.exists()) {
            versionFile.mkdirs();
        }

        String fileName = context.getResources().getString(R.string.filename_update) + version;

        try {
            task = resumeDownloadTask(apkPath, fileName, versionFolderPath,apksize);
        } catch (MalformedURLException e) {
            ApplicationUtil.loggerInfo(e);
            errorhandler.sendEmptyMessage(0);
            return;
        }
        task.execute();
    }

    /**
     * Reads the file named KeyStr in folder str and writes it, encrypted with AES, to "encrypted"
     * in the same folder.
     */
    public void encrypt(String str, String KeyStr) throws IOException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        CipherOutputStream cos = null;
        fis = new FileInputStream(str + "/" + KeyStr);
        try {
        fos = new FileOutputStream(str + "/encrypted");
        SecretKeySpec key = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // create a cipher output stream for encryption
        cos = new CipherOutputStream(fos, cipher);
        // read in the clear bytes and write them encrypted to the output file
        byte[] input = new byte[8];
        int bytesRead;
        while ((bytesRead = fis.read(input)) != -1) {
            cos.write(input, 0, bytesRead);
        }
        // Closing the cipher stream writes the final cipher block; without this close the
        // encrypted file would be missing its last bytes.
        cos.flush();
        cos.close();
        fis.close();
        } finally {
            fis.close();
            if (fos != null)
                fos.close();
        }
    }

    /**
     * Reads "fromFailUpdate" and "frombackground" from the arguments. Both are false when the
     * first key is absent. It then loads the feature text and the available build name from the
     * local tables before drawing the screen through setData.
     */
    public void initData() {
        boolean isFailedUpdate = false;
        boolean isBackground = false;
        if(bundle!=null&&bundle.containsKey("fromFailUpdate")){
            isFailedUpdate = bundle.getBoolean("fromFailUpdate");
            isBackground = bundle.getBoolean("frombackground");
        }
        // The installed version returned here is discarded.
        ApplicationUtil.getCurrentIntsallVersion(context);
        //GET WHATS NEW
        whatsNewFeatureStr = ApplicationUtil.getInstance()
                .getColumnFormTable(context, "configuration", new String[]{"value"}, " key='whats_new_feature' ");
        currentVersionName = ApplicationUtil.getInstance().getColumnFormTable(context,
                "user_setting", new String[]{"available_build_name"}, " user_id='" + ApplicationUtil.userId + "' ");
        setData(isFailedUpdate,isBackground);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host must implement TalbevelDirectionHelpImplActivity.GetSelected, or the cast throws.
     * Toolbar and drawers are shared objects taken from ApplicationUtil rather than owned by this
     * screen.
     */
    @Override
    public void onAttach(Context activity) {

        super.onAttach(activity);
        context = activity;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        leftNavigationDrawerToggleListener = ApplicationUtil.getInstance().getToggle();
        rightNavigationDrawerToggleListener = ApplicationUtil.getInstance().getContentToggle();
        toolbar = ApplicationUtil.getInstance().getToolBar();
        leftDrawerLayout = ApplicationUtil.getInstance().getDrawer();
        rightDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
    }

    /**
     * Proceeds only when the server version is newer than the installed one; otherwise
     * refreshProgressHandler marks the screen as already updated. Installed 41 with version "42"
     * proceeds. After resetting the parser lists and deleting backups, a package that
     * isFileGreaterThanMB flags, while getNetworkState returns 2, first asks the user about the
     * size. Every other case goes straight to the forced or optional alert.
     */
    public void onClickDoneButton() {
        if (version != null && !version.equalsIgnoreCase("") && apkVersionCode < Integer.parseInt(version)) {
            ApplicationConstantBase.APK_NOTIFICATION_FLAG = true;
            isFirstTym = false;
            TalbevelParseApkQueriesXML.finalTagArrayList = new ArrayList<>();
            TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();
            TalbevelParseApkQueriesXML.tagArrayList = new ArrayList<>();
            ApplicationUtil.deleteBackUpFiles();
            if (apkSize != null && ApplicationUtil.isFileGreaterThanMB(Long.parseLong(apkSize))) {
                if (ApplicationUtil.getNetworkState(getActivity()) == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    if (apkSize != null)
                        builder.setMessage(context.getString(R.string.alert1MBdwnld,
                                ApplicationUtil.getFileSize(Long.parseLong(apkSize))));
                    builder.setPositiveButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // flagDiasplayAlert stops a second confirmation from opening if one is
                            // already open or accepted.
                            if (isForcedUpdate) {
                                if (!flagDiasplayAlert)
                                    displayForceAlert();
                            } else {
                                if (!flagDiasplayAlert)
                                    displayAlert();
                            }
                        }
                    });

                    builder.setNegativeButton(R.string.no_btn_heading, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialogFile.cancel();
                        }
                    });
                    dialogFile = builder.show();
                } else {
                    if (isForcedUpdate) {
                        displayForceAlert();
                    } else {
                        displayAlert();
                    }
                }
            } else {
                if (isForcedUpdate) {
                    displayForceAlert();
                } else {
                    displayAlert();
                }
            }
        } else {
            refreshProgressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Keeps the screen on while the update screen is alive; onStop clears the flag. The arguments
     * are stored here because onCreateView and initData read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getArguments() != null) {
            bundle = getArguments();
        }
        initContext(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout for the update screen. The status-panel fields are not looked up
        // here but in setData.
        view = inflater.inflate(R.layout.talbevel_update_apk_screen, container, false);
        folderDeleteAlertNotShow = true;
        txtDownloadedSize = (CustomAnimatedTextView) view.findViewById(R.id.txtDownloadedSize);
        txtTotalSize = (CustomAnimatedTextView) view.findViewById(R.id.txtTotalSize);
        newFeatureRelative = (RelativeLayout) view.findViewById(R.id.newfeaturerelative);
        newFeatureTxt = (CustomAnimatedTextView) view.findViewById(R.id.features);
        availableVersionTxt = (CustomAnimatedTextView) view.findViewById(R.id.currentversionno);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBarUpdate);
        yourVersionTxt = (CustomAnimatedTextView) view.findViewById(R.id.prevversionno);
        DoneBtnLinear2 = (CustomAlphaAnimatedButton) view.findViewById(R.id.MoreDoneButtonLinear);
        whatsnewtxt = (CustomAnimatedTextView) view.findViewById(R.id.whatsnewtxt);
        // Subscribing before hitCentralServer runs ensures the worker result for the user check
        // reaches workerSucceed or workerFailed.
        SyncEventManager.getInstance().addSyncSubscriber(this);
        SyncEventManager.getInstance().addWorkerSubscriber(this);

        final CustomAnimatedImageButton searchButton = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchButton.setVisibility(View.GONE);

        // After a failed update, Done shows "already updated" and stays disabled. On a normal
        // entry it shows "check update", but is still disabled until a check or error handler
        // enables it.
        if(bundle!=null&&bundle.containsKey("fromFailUpdate"))
        {
            isFromUpdateFail = true;
            DoneBtnLinear2.setText(R.string.txtAlreadyUpdated);
            DoneBtnLinear2.setEnabled(false);
            ApplicationUtil.IsApplicationUpdate = true;
        }else {
            isFromUpdateFail = false;
            DoneBtnLinear2.setText(R.string.checkUpdateBtnTxt);
            DoneBtnLinear2.setEnabled(false);
        }

        // Reached when the folder-delete flag is not "1". It redraws from local data, removes the
        // checking overlay and runs a check that does not auto-continue.
        contentHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MLog.info("user folder delete build differes so need to delete folder display alert to user");
                initData();
                if (nagDialog != null) {
                    nagDialog.dismiss();
                }
                checkApkUpdateOnServer(false);
                return false;
            }
        });
        centralServerErrorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MLog.info("apk there is central server error in response code so please show message");
                displayCentralErrorMsg(getResources().getString(R.string.central_server_user_check_error));
                return false;
            }
        });

        dialogHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MLog.info("user differs from the build so please download the apk in dialog box");
                if(msg!=null){
                   String url = msg.getData().getString("apkurl");
                   String universityname = msg.getData().getString("universityname");
                   // The message arrives after a background thread finishes, so the dialog is
                   // skipped if the activity is already finishing.
                   if (!((Activity) context).isFinishing()) {
                       displayAlertUser(url, universityname);
                    }else {
                       MLog.info("apk activity is not running to display the dialog");
                   }
                }
                return false;
            }
        });
        // On a normal online entry, a non-cancelable translucent overlay covers the screen while
        // the central check runs. Offline, only the button state is refreshed. The failed-update
        // entry redraws at once, before the Handlers below exist; only the status views and the
        // update thread are used there.
        if(!isFromUpdateFail){
            if(ApplicationUtil.checkInternetConn(context)) {
                nagDialog = new Dialog(context,
                        android.R.style.Theme_Translucent_NoTitleBar);
                nagDialog.setCancelable(false);
                nagDialog.setContentView(R.layout.talbevel_updatecheck_transparent);
                nagDialog.show();

            }else {
                updateAlreadyExist();
            }

        }else {
            MLog.warn("apk update is from false so set values");
            initData();
        }
        // Shared recovery after a failed check or download. It re-enables Done, closes both
        // dialogs, re-evaluates the button text and broadcasts -1.
        errorhandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                DoneBtnLinear2.setVisibility(View.VISIBLE);
                if (progressDialog != null)
                    progressDialog.dismiss();
                if(progressDialogService!=null)
                    progressDialogService.dismiss();
                DoneBtnLinear2.setEnabled(true);
                updateAlreadyExist();
                Intent intent = new Intent("com.updateapk.progress");
                intent.putExtra("progress", -1);
                context.sendBroadcast(intent);
                return false;
            }
        });

        progressHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                DoneBtnLinear2.setVisibility(View.VISIBLE);
                initData();
                // A non-zero what means the user pressed Done before the check finished, so the
                // install confirmation follows without a second press.
                if (msg.what != 0) {
                    onClickDoneButton();
                }

                if (progressDialog != null)
                    progressDialog.dismiss();
                DoneBtnLinear2.setEnabled(true);
                updateAlreadyExist();
                return false;
            }
        });

        downloadApkHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                MLog.info("apk download progress handler called==== "+downloadApkHandlerCalled);
                // Only the first request after a reset starts a download. Repeated posts from
                // StopAllServices and syncInteruppted are ignored until onResume, onStop,
                // onDestroy or a download error clears the guard.
                if(!downloadApkHandlerCalled){
                    downloadApkHandlerCalled = true;
                    try {
                        Bundle bMap = msg.getData();
                        String ver = bMap.getString("ver");
                        String apkPath = bMap.getString("apkPath");
                        String apksize = bMap.getString("apksize");
                        MLog.info("apk download version is---> "+ver+" apk path is---> "+apkPath);
                        downloadApkFromServer(ver, apkPath, apksize);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                }

                return false;
            }
        });
        // Handles "no newer build". It locks Done as already updated and writes 0 to the stored
        // update markers in both the database and preferences. After the first silent run, each
        // later run shows a "no update" toast.
        refreshProgressHandler = new Handler(new Handler.Callback() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public boolean handleMessage(Message msg) {
                try {
                    MLog.info("apk refresh progress handler called");
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    DoneBtnLinear2.setEnabled(false);
                    DoneBtnLinear2.setVisibility(View.VISIBLE);
                    DoneBtnLinear2.setText(R.string.txtAlreadyUpdated);
                    DoneBtnLinear2.setBackground(getResources().getDrawable(R.drawable.update_apk));
                    UserEntity userEntity = new UserEntity();

                    // delete queries and reset value
                    ContentValues contentValues = new ContentValues();

                    // Resetting these values clears any queries path and cleaned flag left from an
                    // earlier update offer.
                    contentValues.put("value", "0");
                    userEntity.updateConfigurationDataInDB(contentValues, "apk_cleaned_flag");

                    ContentValues queryValues = new ContentValues();
                    queryValues.put("value", "0");
                    userEntity.updateConfigurationDataInDB(queryValues, "apk_queries_path");

                    ContentValues userSettingValues = new ContentValues();
                    userSettingValues.put("latestapk_version", "0");
                    userSettingValues.put("available_build", 0);
                    userEntity.updateUserSettingDataInDB(userSettingValues,
                            ApplicationUtil.userId);
                    SharedPreferences manualDownloadInfoSharedPrefs = getActivity().getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                    SharedPreferences.Editor manualDownloadInfoPrefsEditor = manualDownloadInfoSharedPrefs.edit();
                    manualDownloadInfoPrefsEditor.putInt("available_build", 0);
                    manualDownloadInfoPrefsEditor.putInt("latestapk_version", 0);
                    manualDownloadInfoPrefsEditor.commit();
                    if (isFirstTym == false) {
                        Toast.makeText(context, getString(R.string.NO_APK_UPDATE), Toast.LENGTH_SHORT).show();
                    } else {
                        isFirstTym = false;
                    }
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }catch (Exception e)
                {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                return false;
            }
        });

        // Used when the check throws. It restores the button state and shows a generic application
        // error dialog.
        serverErrorHanlder = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                DoneBtnLinear2.setVisibility(View.VISIBLE);
                if (progressDialog != null)
                    progressDialog.dismiss();
                DoneBtnLinear2.setEnabled(true);
                updateAlreadyExist();
                displayErrorMsg(ApplicationUtil.getApplicatioContext().getString(R.string.APPLICATION_ERROR));
                return false;
            }
        });

        // Rebuilds the force flag from preferences. A stored latestapk_version of 42 sets
        // APK_FORCE_FLAG, and a missing key or 0 clears it.
        revertDatabaseHanlder = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                SharedPreferences manualDownloadInfoSharedPrefs = getActivity().getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                int latestVersionCode = 0;
                if(manualDownloadInfoSharedPrefs.contains("latestapk_version"))
                    latestVersionCode = manualDownloadInfoSharedPrefs.getInt("latestapk_version",0);
                if (latestVersionCode <= 0) {
                    ApplicationConstantBase.APK_FORCE_FLAG = false;
                    is_force = false;
                } else {
                    ApplicationConstantBase.APK_FORCE_FLAG = true;
                    is_force = true;
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (!is_force) {
                    ApplicationConstantBase.APK_FORCE_FLAG = false;
                }
                return false;
            }
        });

        // Copies the downloaded file to "test.apk" in the update folder through renameAPKFile. It
        // closes the Home continue dialog if it is showing and opens that file with the
        // package-installer MIME type in a new task. It then clears the running flag and the
        // service dialog.
        loadApkHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                DoneBtnLinear2.setVisibility(View.VISIBLE);
                renameAPKFile(version);
                String folderPath = ApplicationUtil.getInternalStoragePath()
                        + File.separator +  ApplicationConstant.UPDATE_FOLDER_NAME + File.separator;
                if (Home.updateContinueDialog != null
                        && Home.updateContinueDialog.isShowing()) {
                    Home.updateContinueDialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                ApplicationConstant.THIRD_PART_INVOKE = true;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setDataAndType(Uri.fromFile(new File(folderPath, "test.apk")), "application/vnd.android.package-archive");
                startActivityForResult(intent, APK_INSTALL_REQUEST);
                isUpdateRunning = false;
                if(progressDialogService!= null){
                progressDialogService.dismiss();
            }
                return false;
            }
        });

        DoneBtnLinear2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Online with a known server version goes straight to onClickDoneButton. Online
                // without one runs a check with auto-continue. Offline keeps Done enabled and
                // shows the connection toast.
                if (ApplicationUtil.checkInternetConn(context)) {
                    if (currentVersionNameFromServer != null) {
                        DoneBtnLinear2.setEnabled(false);
                        onClickDoneButton();
                    } else {
                        DoneBtnLinear2.setEnabled(false);
                        checkApkUpdateOnServer(true);
                    }
                } else {
                    DoneBtnLinear2.setEnabled(true);
                    Toast.makeText(
                            getActivity(),
                            ApplicationConstantBase.INTERNET_CONNECTION_STRING,
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Removes any saved "LOGIN_CREDENTIAL" and replaces the container with
        // TalbevelMainActivity.
        launchLoginHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(final Message msg) {
                SharedPreferences sp = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);

                if(sp.contains("LOGIN_CREDENTIAL")){
                    sp.edit().remove("LOGIN_CREDENTIAL").apply();
                }
                FragmentTransaction transaction = ApplicationUtil
                        .getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container,
                        TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                transaction.commit();
                return false;
            }
        });

        // Runs last because its thread and the worker callbacks post to contentHandler,
        // dialogHandler, launchLoginHandler and centralServerErrorHandler, which must already be
        // assigned.
        if(!isFromUpdateFail)
        hitCentralServer();
        else {
            MLog.warn("apk update bundle contain fromFailUpdate ");
        }
        setHelpURL();
        sendAnalyticsData("TalbevelUpdateApk");
        return view;
    }

    /**
     * Cancels a running download and re-arms the download guard so a new instance can start
     * cleanly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.warn("apk ondestroy called");
        isUpdateRunning = false;
        try{
        if(task!=null) {
            task.onCancelled();
        downloadApkHandlerCalled = false;
            }}
        catch (Exception e)
        {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Closes the download-link dialog and the checking overlay before the base class handles the
     * key, so no dialog outlives the screen.
     */
    @Override
    public boolean onFragmentKeyDown() {
        try {
            ApplicationConstant.THIRD_PART_INVOKE = true;
            ApplicationConstantBase.setHomeButtonPressed(true);
            if (alertbox != null && alertbox.isShowing()) {
                alertbox.dismiss();
            }
            if (nagDialog != null)
                if (nagDialog.isShowing()) {
                    nagDialog.dismiss();
                }
        }catch (Exception e)
        {
            ApplicationUtil.loggerInfo(e);
        }

        return super.onFragmentKeyDown();
    }

    /**
     * Clears the update marker set on a failed-update entry and removes the overlay. It also
     * acquires the partial wake lock with no timeout; onResume releases it.
     */
    @Override
    public void onPause() {
        super.onPause();
        MLog.info("On pause called");
        if(ApplicationUtil.IsApplicationUpdate) {
            ApplicationUtil.IsApplicationUpdate = false;
        }
        if (partialWakeLock != null)
            partialWakeLock.acquire();
        if (nagDialog != null) {
            nagDialog.dismiss();
        }
    }

    /**
     * Releases any wake lock taken while paused and registers the receiver for its three actions.
     * It also resets the download guard, so a return to the screen can start a download again.
     */
    @Override
    public void onResume() {
        super.onResume();
        folderDeleteAlertNotShow = true;
        getSelected.getSelectedFragmentName(39, false);

        if (fullWakeLock != null)
            if (fullWakeLock.isHeld()) {
                fullWakeLock.release();

            }

        if (partialWakeLock != null)
            if (partialWakeLock.isHeld()) {
                partialWakeLock.release();
            }
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.app.resumedownload"));
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.net.check.broadcast"));
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.net.updateStatus"));
        if(downloadApkHandlerCalled)
        {
            downloadApkHandlerCalled = false;
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // One unregisterReceiver call removes all three registrations. If onResume never
            // registered it, IllegalArgumentException is thrown and logged.
            if (broadcastReceiver != null)
                getActivity().unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            ApplicationUtil.loggerInfo(e);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // Leaving the screen ends the update session. It resets both flags, unsubscribes from sync
        // events, stops keeping the screen on and cancels the download task.
        isUpdateRunning = false;
        downloadApkHandlerCalled = false;
        MLog.warn("apk update ondestroy called");
        SyncEventManager.getInstance().removeSyncSubscriber(this);
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            if(task!=null) {
                task.onCancelled();
                downloadApkHandlerCalled = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Copies "<storage>/<UPDATE_FOLDER_NAME>/<version>/TalbevelTab_<version>" to "test.apk" in the
     * update folder, which is the file loadApkHandler passes to the installer. For version "42",
     * the source is ".../42/TalbevelTab_42". A missing source is logged and nothing is copied.
     */
    protected void renameAPKFile(String version) {
        String folderPath = ApplicationUtil.getInternalStoragePath()
                + File.separator +  ApplicationConstant.UPDATE_FOLDER_NAME + File.separator;
        String versionFolderPath = folderPath + version + File.separator;
        String fileName = "2131821831" + version;
        String dbPath =  ApplicationUtil.getInternalStoragePath()
                + File.separator +  ApplicationConstant.UPDATE_FOLDER_NAME
                + File.separator + version
                + File.separator+"TalbevelTab_"+version;

        File dbFrom = new File(dbPath);
        if (!dbFrom.exists()) {
            Log.d("output", "apk db backup from file path not exists--------> "+dbPath);
        }
        InputStream in = null;
        try {
            in = new FileInputStream(dbFrom);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            ApplicationUtil.loggerInfo(e1);
            return;
        }

        String dbDirPath = ApplicationUtil.getInternalStoragePath()
                + File.separator + ApplicationConstant.UPDATE_FOLDER_NAME
                + File.separator;
        File dbDir = new File(dbDirPath);
        OutputStream out = null;
        String dbFileName = "test"+".apk";
        if (!dbDir.exists()) {
            dbDir.mkdir();
        }else {
            Log.d("output", "apk db to directory already created");
        }

        try {
            out = new FileOutputStream(new File(dbDir,dbFileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        byte[] buffer = new byte[1024];
        int length;
        try {
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while((length = in.read(buffer))>0){
                try {
                    out.write(buffer, 0, length);
                } catch (IOException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    throw e;
                }
            }
            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            // After a read or write error, the partial test.apk is deleted so the installer is not
            // handed a truncated file.
            new File(dbDir, dbFileName).delete();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                ApplicationUtil.loggerInfo(e);
            }
            try {
                in.close();
            } catch (IOException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    /**
     * Fills the version texts and the feature panel, looks up the status-panel views, and picks
     * one of three states. A failed, foreground, offline entry shows the red retry panel. A failed
     * entry that is from the background or online shows the green progress panel and restarts the
     * queries at once. Any other entry leaves the panel as it is.
     */
    public void setData(boolean isFailedUpdate, boolean isBackground) {
        yourVersionTxt.setText("" + ApplicationUtil.MYVersionName);
        // Feature text that is null, blank or "0" hides the panel.
        if (whatsNewFeatureStr != null && !whatsNewFeatureStr.trim().equalsIgnoreCase("")&&!whatsNewFeatureStr.trim().equalsIgnoreCase("0")) {
            newFeatureRelative.setVisibility(View.VISIBLE);
            newFeatureTxt.setText(whatsNewFeatureStr);
        } else {
            newFeatureRelative.setVisibility(View.INVISIBLE);
        }

        // The available version falls back from the stored build name to the server's name and
        // then to the installed name. The stored string "null" counts as missing. When the
        // installed name is used, updateAlreadyExist finds the two texts equal and shows "already
        // updated".
        if (currentVersionName != null && !currentVersionName.isEmpty()&&!currentVersionName.equalsIgnoreCase("null")) {
            availableVersionTxt.setText(currentVersionName);
        } else {
            if (currentVersionNameFromServer != null && !currentVersionNameFromServer.isEmpty()) {
                availableVersionTxt.setText("" + currentVersionNameFromServer);
            } else {
                availableVersionTxt.setText("" + ApplicationUtil.MYVersionName);
            }
        }

        MLog.info("start apk update cont down time is here--> "+isForcedUpdate+" version "+version+"apkPath--->"+apkPath+
                "forceInstall--->"+forceInstall+"apkSize--->"+apkSize);
        final LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.failedlayout);
        alertMessageLinearLayout = (LinearLayout) view.findViewById(R.id.alert_message_linner_layout);
        msgLayout = (CustomAnimatedTextView)view.findViewById(R.id.txfailedupdatemsg);
        retryBTN = (CustomAlphaAnimatedButtonTap) view.findViewById(R.id.retrybtnupdate);
        updateProgressBar = (ProgressBar)view.findViewById(R.id.updateprogress);
        statusImage = (CustomAnimatedImageViewLayout) view.findViewById(R.id.alert_message_icon);

        if(isFailedUpdate&&!isBackground&&!ApplicationUtil.checkInternetConn(context)) {
            MLog.warn("apk user is on update screen pls start update process");
            linearLayout.setVisibility(View.VISIBLE);
            msgLayout.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.retrymsg));
            msgLayout.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_red));
            alertMessageLinearLayout.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.error_background));
            updateProgressBar.setVisibility(View.GONE);
            retryBTN.setVisibility(View.VISIBLE);



            retryBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first and second clicks raise the counter to 1 and 2 and retry. A click
                    // while offline still uses up a retry. The third click hides the button and
                    // shows the failure result through startApp.
                    if(retryCounter<2) {
                    retryCounter++;

                    MLog.warn("apk update failed retry button is clicked by user so resume update process");
                    if (ApplicationUtil.checkInternetConn(context)) {
                        msgLayout.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateProcess));

                        executeUpdateProcess();
                    } else {
                        MLog.warn("apk user update is not resumed due to internet");
                    }
                }else
                    {
                        retryBTN.setVisibility(View.GONE);
                        MLog.warn("apk update counter retry is already clicked for two times== "+retryCounter);
                        startApp(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateF), false);
                    }
                }
            });
        }else if(isFailedUpdate&&(isBackground || ApplicationUtil.checkInternetConn(context))) {
            try {
                MLog.warn("apk user update was failed now started from background process so please show message");
                linearLayout.setVisibility(View.VISIBLE);
                retryBTN.setVisibility(View.INVISIBLE);
                msgLayout.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateProcess));
                updateProgressBar.setVisibility(View.VISIBLE);
                statusImage.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.notification_success));
                msgLayout.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                alertMessageLinearLayout.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.sucess_background));
                MLog.warn("apk update starting the update process from background");
            }catch (Exception e)
            {
                ApplicationUtil.loggerInfo(e);
            }
                executeUpdateProcess();
        }else{
            MLog.warn("apk user is on update screen update was not failed");
        }

    }

    /**
     * Points the inherited help link at this screen's help URL resource.
     */
    @Override
    protected void setHelpURL() {
        helpWebURL = context.getString(R.string.updateApplicationHelpUrl);
    }

    /**
     * Depends on createWakeLocks having run first, since fullWakeLock is otherwise null. The
     * keyguard flag lets the window show over the lock screen.
     */
    public void wakeDevice() {
        // Aquire fullWakeLock. Starts wake up.
        fullWakeLock.acquire();

        // Set the window not to lock. The flags let you see the lock screen, but still the handsets awake!
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Compares the displayed available and installed version texts, ignoring case. Equal texts,
     * such as "2.3.1" and "2.3.1", disable Done with "already updated"; different texts enable a
     * green update button. It does nothing until the views exist.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updateAlreadyExist() {
        if(DoneBtnLinear2!= null && availableVersionTxt != null && yourVersionTxt!= null) {
            String availableVersion = availableVersionTxt.getText().toString();
            String yourversion = yourVersionTxt.getText().toString();
            if (availableVersion != null && yourversion != null) {
                if (availableVersion.equalsIgnoreCase(yourversion)) {
                    DoneBtnLinear2.setEnabled(false);
                    DoneBtnLinear2.setVisibility(View.VISIBLE);
                    DoneBtnLinear2.setText(R.string.txtAlreadyUpdated);
                    DoneBtnLinear2.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.update_apk));
                    whatsnewtxt.setText(R.string.whatsnewtxt_updateSecond);
                } else {
                    DoneBtnLinear2.setEnabled(true);
                    DoneBtnLinear2.setVisibility(View.VISIBLE);
                    DoneBtnLinear2.setText(R.string.updatetxt);
                    DoneBtnLinear2.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.green_background));
                    whatsnewtxt.setText(R.string.newfeaturetxt);
                }
            }
        }
    }


    @Override
    public void syncStarted(boolean status, Context context) { }

    @Override
    public void syncSucceed(boolean status, Context context, String accountId) { }

    /**
     * Continues the download after StopAllServices has interrupted a sync. It runs only when the
     * server version is newer than a known installed code and an access token exists. It fires for
     * any sync interruption, but the guard in downloadApkHandler keeps it to one download.
     */
    @Override
    public void syncInteruppted(boolean status, Context context, String accountId) {
        if(version != null && !version.equalsIgnoreCase(""))
            if(apkVersionCode != 0&& apkVersionCode < Integer.parseInt(version)) {
                String accessToken = ApplicationUtil.accessToken;
                if (accessToken != null && !accessToken.equals("")) {
                    MLog.warn("sync is interrupted so please go ahead apk installation");
                    Message msg = downloadApkHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("ver", version);
                    bundle.putString("apkPath", apkPath);
                    bundle.putString("forceInstall", forceInstall);
                    bundle.putString("apksize", apkSize);
                    msg.setData(bundle);
                    downloadApkHandler.sendMessage(msg);
                }
            }
    }

    @Override
    public void startWorker(ISyncWorkerService objWorkerService, boolean status) {

    }

    /**
     * Only the central user-check worker continues the flow here, by reading the stored folder and
     * user status.
     */
    @Override
    public void workerSucceed(ISyncWorkerService objWorkerService) {
        if(objWorkerService!=null) {
            if (objWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.CENTRAL_SERVER_USER_CHECK)) {
               fetchUserStatusInDB();
            }
        }
    }

    /**
     * A failed central user check shows the central server error dialog.
     */
    @Override
    public void workerFailed(ISyncWorkerService objWorkerService) {
        if(objWorkerService!=null) {
            if (objWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.CENTRAL_SERVER_USER_CHECK)) {
                centralServerErrorHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void setSyncScheduleTime(long mlScheduleNextSyncTime) {

    }

    /**
     * Always returns 0.
     */
    public long getSyncScheduleTime() {
        return 0;
    }
}
