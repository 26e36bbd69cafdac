/*
 * Runs the launch screen. It themes the splash view by build and bundle checks, shows the
 * installed version, then waits for ApplicationUtil.getFirstTimeInternalStoragePath to report
 * through copyToSdCardHandler. That report starts a chain of runtime permission requests, storage
 * and then phone state, which ends in executeCode. executeCode sets up file logging and starts two
 * threads: one for database and country-data work, and one that checks whether a user exists and
 * then pauses. When the pause ends, launcherHandler picks the next screen from the saved language
 * and that user check, forwards any custom URI or verification link, and finishes this activity.
 * Background threads hand results back to the main thread through Handlers created in onCreate and
 * checkIsShortIconCreate.
 */
package com.talbevel.teacher.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.LocaleHelper;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This is Splash Activity.
 */
public class TalbevelTabActivity extends Activity {

    String[] title;
    private CustomAnimatedImageViewLayout imageView;
    private LinearLayout linearLayout;
    private Handler launcherHandler;
    /**
     * Written by the user-check thread in executeCode and read by launcherHandler after that
     * thread posts its message; false until then.
     */
    private boolean doesUserExist = false;
    private Handler errorHandler;
    public static int size;
    /**
     * Filled by getSimInfo's worker thread; normalised to "0" when the device reports no value.
     */
    private String SimSerialNumber;
    private String phoneNumber;
    private TextView versionText;
    private Context context;
    Handler handler;
    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Used by checkPlayServices, launcherHandler and executeCode; it can be assigned in any of
     * those three places, whichever runs first.
     */
    private Logger MLog;
    /**
     * Created only when copyToSdCardHandler receives what == -1; later progress messages use it
     * without a null check.
     */
    TalbevelProgressDialog progress;
    Handler copyToSdCardHandler;
    /**
     * The "customAppUri" extra from the launching intent; when non-empty it is forwarded as
     * "FROM_CALENDAR" to whichever screen is started next.
     */
    String myCustomUri;
    /**
     * Receives the stored shortcut flag that is read off the main thread; see
     * checkIsShortIconCreate.
     */
    private Handler showShortCutIconHandler;

    @Override
    public void attachBaseContext(Context newBase) {

        // Wraps the base context with the saved language before any resources are inflated, so
        // strings and layouts resolve in that locale; MultiDex.install then loads secondary dex
        // files for this context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, LocaleHelper.getLanguage(newBase)));
        MultiDex.install(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flags and the utility's static context are reset for this launch before any other
        // work.
        ApplicationConstant.THIRD_PART_INVOKE = false;
        ApplicationUtil.context = TalbevelTabActivity.this;
        // resetting the value of home boolean button
        ApplicationConstantBase.setHomeButtonPressed(false);
        setContentView(R.layout.splash);
        // The registration service is started only when Play services report SUCCESS; if starting
        // it throws, the error is logged and the splash carries on.
        if (checkPlayServices()) {
            try {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
        context = TalbevelTabActivity.this;
        Intent intent = getIntent();
        myCustomUri = intent.getStringExtra("customAppUri");
        linearLayout = findViewById(R.id.linearLayoutsplash);
        imageView = findViewById(R.id.imageView1);
        versionText = findViewById(R.id.versionID);
        if (ApplicationUtil.checkApplicationPackage(context)) {
            imageView.setBackgroundResource(R.drawable.splash_talbevel);
        } else {
            imageView.setBackgroundResource(R.drawable.splash);
        }

        // Difference key 5 chooses first by server URL (containing MAVERICKS), then by bundle
        // number (2 or 3, 4 or 5, otherwise a default). Any other key uses splash_talbevel on
        // splash_background. Example: key 5, a URL without MAVERICKS and bundle 4 give
        // vruksha_splash on edcoach_main_background.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
            if (ApplicationConstantBase.SERVICE_URL != null && ApplicationConstantBase.SERVICE_URL
                    .contains(ApplicationConstantBase.MAVERICKS)) {
                imageView.setBackgroundResource(R.drawable.splash_mav);
                linearLayout
                        .setBackgroundResource(R.drawable.mav_background);
            } else {
                if (ApplicationUtil.checkApplicationBundle(context) == 2 ||
                        ApplicationUtil.checkApplicationBundle(context) == 3) {
                    imageView.setBackgroundResource(R.drawable.live_splash);
                    linearLayout
                            .setBackgroundResource(R.drawable.edcoach_main_background);
                } else if (ApplicationUtil.checkApplicationBundle(context) == 4 ||
                        ApplicationUtil.checkApplicationBundle(context) == 5) {
                    imageView.setBackgroundResource(R.drawable.vruksha_splash);
                    linearLayout
                            .setBackgroundResource(R.drawable.edcoach_main_background);
                } else {
                    imageView.setBackgroundResource(R.drawable.splash);
                    linearLayout
                            .setBackgroundResource(R.drawable.teacher_fes_background);
                }
            }
        } else {
            imageView.setBackgroundResource(R.drawable.splash_talbevel);
            linearLayout
                    .setBackgroundResource(R.drawable.splash_background);
        }
        try {
            // Example: if R.string.version reads "Version" and the installed version is 37, the
            // text becomes "Version- 37". Any failure is logged and leaves the text from the
            // layout.
            int current_intsalled_version = ApplicationUtil
                    .getCurrentIntsallVersion(context);
            versionText.setText(String.format("%s- %s",
                    context.getString(R.string.version),
                    String.valueOf(current_intsalled_version)));

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // Created without an explicit Looper, so it runs on the main thread. The codes mean: -1
        // opens a progress dialog at 0 of 100; values above 1 set the percentage; 1 closes the
        // dialog and continues; -4 continues without a dialog. 0 and all other values do nothing.
        copyToSdCardHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A value above 1 needs an earlier -1, because progress is only created in that
                // branch.
                if (msg.what > 1) {
                    progress.setProgress(0);

                    progress.setProgress(msg.what);

                } else if (msg.what == -1) {
                    progress = new TalbevelProgressDialog(TalbevelTabActivity.this);
                    progress.setMessage("Copying Data");
                    progress.setProgressStyle(1);
                    progress.setProgress(0);
                    progress.setMax(100);
                    progress.show();

                } else if (msg.what == 1) {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    // When checkDeviceOSVersion is true, startup goes through the runtime
                    // permission chain; otherwise it goes straight to executeCode.
                    if (ApplicationUtil.checkDeviceOSVersion()) {
                        checkStoragePermissions();
                    } else {
                        executeCode();
                    }
                } else if (msg.what == -4) {
                    if (ApplicationUtil.checkDeviceOSVersion()) {
                        checkStoragePermissions();
                    } else {
                        executeCode();
                    }
                }
                return false;
            }
        });

        // Startup continues only from the 1 or -4 branches above, so the permission chain and
        // executeCode depend on this call posting one of those codes to the handler.
        ApplicationUtil.getFirstTimeInternalStoragePath(copyToSdCardHandler, getBaseContext());

        // Handles the single message from executeCode's user-check thread. It may check the device
        // security service, refreshes SIM info in the background, starts the next activity and
        // finishes this one. An exception is logged and leaves the splash screen showing.
        launcherHandler = new Handler(
                new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        try {
                            // The security-service check runs only for a logged-in user (a
                            // LOGIN_TOKEN key in the login preferences) and only when
                            // THEFT_FEATURE_MODE is on.
                            if (context.getSharedPreferences(
                                    ApplicationConstantBase.LOGIN_SHARED_PREF,
                                    Context.MODE_PRIVATE).contains(
                                    ApplicationConstantBase.LOGIN_TOKEN)) {
                                if (ApplicationConstantBase.THEFT_FEATURE_MODE) {
                                    ApplicationUtil
                                            .isMyServiceRunning(
                                                    context,
                                                    "com.talbevel.app.background.DeviceSecurityService");
                                }
                            }
                            // getSimInfo runs on its own thread and is not awaited, so the next
                            // activity can start before the SIM check finishes.
                            if (ApplicationConstantBase.BUILD_CONFIG != 1) {
                                getSimInfo();
                            }
                            ApplicationUtil.isUserExist = doesUserExist;

                            Intent intent = null;
                            // An existing user with "en" or "ar" stored gets IS_ARABIC set and
                            // goes Home. An existing user with nothing stored gets a language from
                            // the default locale, saved here, and goes Home. A new user with a
                            // stored language goes Home; a new user without one goes to
                            // TalbevelSelectLanguageActivity. A stored value other than "en" or
                            // "ar" leaves IS_ARABIC unchanged.
                            if (ApplicationConstantBase.RELEASE_WITH_LANGUAGE_SELECTION) {
                                SharedPreferences sp = getSharedPreferences("selectedLanguage", MODE_PRIVATE);
                                String language = sp.getString("selected_language", "");
                                if (doesUserExist) {
                                    if (language != null && language.length() > 0) {
                                        if (language.equalsIgnoreCase("en")) {
                                            ApplicationConstantBase.IS_ARABIC = 0;
                                        } else if (language.equalsIgnoreCase("ar")) {
                                            ApplicationConstantBase.IS_ARABIC = 1;
                                        }
                                    } else {
                                        MLog.warn("lanuage is not selected so find locale " + Locale.getDefault());
                                        String selected_lang = "ar";
                                        // Only the locale "ar_EG" (ignoring case) counts as
                                        // Arabic; for example "ar_SA" or "en_US" both give "en"
                                        // and IS_ARABIC 0.
                                        if (Locale.getDefault().toString().equalsIgnoreCase("ar_EG")) {
                                            selected_lang = "ar";
                                            ApplicationConstantBase.IS_ARABIC = 1;
                                        } else {
                                            selected_lang = "en";
                                            ApplicationConstantBase.IS_ARABIC = 0;
                                        }

                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.putString("selected_language", selected_lang);
                                        // commit writes synchronously, so the language is stored
                                        // before the next activity starts.
                                        edit.commit();
                                    }
                                    intent = new Intent(TalbevelTabActivity.this, Home.class);
                                } else {
                                    if (language != null && language.length() > 0) {
                                        if (language.equalsIgnoreCase("en")) {
                                            ApplicationConstantBase.IS_ARABIC = 0;
                                        } else if (language.equalsIgnoreCase("ar")) {
                                            ApplicationConstantBase.IS_ARABIC = 1;
                                        }
                                        intent = new Intent(TalbevelTabActivity.this, Home.class);
                                    } else {

                                        intent = new Intent(TalbevelTabActivity.this, TalbevelSelectLanguageActivity.class);

                                    }
                                }
                            } else {
                                // Reached only when RELEASE_WITH_LANGUAGE_SELECTION is false, so
                                // this condition holds and Home is chosen.
                                if (!ApplicationConstantBase.RELEASE_WITH_LANGUAGE_SELECTION) {
                                    intent = new Intent(TalbevelTabActivity.this, Home.class);
                                }
                            }

                            if (myCustomUri != null && !myCustomUri.equalsIgnoreCase("")) {
                                intent.putExtra("FROM_CALENDAR", myCustomUri);
                            }

                            // notificationIntent is the same Intent object, so the verification
                            // extras added after setFlags still go with it. CLEAR_TOP removes
                            // activities above an existing instance of the target in the task.
                            Intent notificationIntent = intent;
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // A launching data URI that begins with SERVICE_URL plus
                            // "/verification.php?verify1" is passed on whole under
                            // "TALBEVEL_VERIFIY", and "fragmentname" names that same key.
                            if (getIntent() != null && getIntent().getDataString() != null && getIntent().getDataString().startsWith(ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1")) {
                                intent.putExtra("TALBEVEL_VERIFIY", getIntent().getDataString());
                                intent.putExtra("fragmentname", "TALBEVEL_VERIFIY");
                            }

                            startActivity(notificationIntent);
                            // finish removes the splash, so back navigation from the next screen
                            // does not return here.
                            finish();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ApplicationUtil.loggerInfo(ex);
                        }
                        return false;
                    }
                });

        // Assigned here, after checkPlayServices has already run above and may have needed a
        // logger.
        MLog = Logger.getLogger(TalbevelTabActivity.class);
        MLog.info(" ACCESS TOKEN is set === " + (ApplicationUtil.accessToken != null));

        // Error Handler
        errorHandler = new Handler(
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Posted when the user-check thread is interrupted. It opens Home with the
                        // calendar URI and verification link, but without "fragmentname", the
                        // language logic or CLEAR_TOP.
                        Intent intent = new Intent(TalbevelTabActivity.this,
                                Home.class);
                        if (myCustomUri != null && !myCustomUri.equalsIgnoreCase("")) {
                            intent.putExtra("FROM_CALENDAR", myCustomUri);
                        }
                        if (getIntent() != null && getIntent().getDataString() != null && getIntent().getDataString().startsWith(ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1")) {
                            intent.putExtra("TALBEVEL_VERIFIY", getIntent().getDataString());
                        }

                        startActivity(intent);
                        finish();
                        return false;
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Fetching SIM information
     */
    private void getSimInfo() {

        // Runs on a new thread because it reads the database and calls the web server; it writes
        // SimSerialNumber and phoneNumber from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    SimSerialNumber = tm.getSimSerialNumber();
                    phoneNumber = tm.getLine1Number();

                    // If both values are present, an empty line number becomes "0"; if either is
                    // null, both become "0". Example: serial "8901" with line "" gives phone "0",
                    // while a null serial gives "0" and "0".
                    if (SimSerialNumber != null && phoneNumber != null) {
                        if (phoneNumber.equals("")) {
                            phoneNumber = "0";
                        }
                    } else {
                        System.err.println("android broadcast sim is not inserted---" + SimSerialNumber);
                        phoneNumber = "0";
                        SimSerialNumber = "0";
                    }

                    ArrayList<ArrayList<String>> simList = ApplicationUtil
                            .getInstance().fetchServiceTimestamp("configuration", context,
                                    "key='device_sim_no'");

                    // The stored value is column 2 of each row. If several rows match, the last
                    // one wins; with no rows the old value stays "".
                    String old_sim = "";
                    if (simList != null && simList.size() > 0) {
                        for (int i = 0; i < simList.size(); i++) {
                            old_sim = simList.get(i).get(2);
                        }
                    }

                    ArrayList<ArrayList<String>> phoneList = ApplicationUtil
                            .getInstance().fetchServiceTimestamp("configuration", context,
                                    "key='device_phone_no'");
                    String old_phone = "";
                    if (phoneList != null && phoneList.size() > 0) {
                        for (int i = 0; i < phoneList.size(); i++) {
                            old_phone = phoneList.get(i).get(2);
                        }
                    }

                    // Built from the previously stored values, not the current ones: old phone
                    // "123" and old SIM "456" give "p:123,456:0".
                    String sim = "p:" + old_phone + "," + old_sim + ":" + "0";

                    // The server is contacted only when the current serial differs from the stored
                    // one; a changed phone number alone triggers nothing. On a first run the
                    // stored "" differs even from "0", so a report is sent.
                    if (!old_sim.equals(SimSerialNumber)) {

                        // For every local user, each token row in user_setting leads to one
                        // sendDeviceInfo call. The call carries the user's server id, one
                        // timestamp and a token built from that same timestamp.
                        ArrayList<ArrayList<String>> userlist = ApplicationUtil
                                .getInstance().uploadListFromDB(
                                        "user",
                                        new String[]{"user_server_id",
                                                "user_name"}, null, context);


                        if (userlist != null && userlist.size() > 0) {
                            for (int i = 0; i < userlist.size(); i++) {
                                ArrayList<String> tempList = userlist.get(i);
                                String userServerID = tempList.get(0);
                                String userName = tempList.get(1);

                                ArrayList<ArrayList<String>> userList = ApplicationUtil
                                        .getInstance().uploadListFromDB(
                                                "user_setting",
                                                new String[]{"token"},
                                                "user_id= '" + userServerID + "'",
                                                context);
                                String tokenno = "";
                                for (int k = 0; k < userList.size(); k++) {
                                    tokenno = userList.get(k).get(0);
                                    CourseDetail info = new CourseDetail();
                                    info.setSchool(userServerID);
                                    long current_timestamp = ApplicationUtil
                                            .getCurrentUnixTime();
                                    info.setCreatedAt(current_timestamp);
                                    info.setExtra(getDeviceLocalToken(current_timestamp, userName, context));
                                    String status = ApplicationUtil.getInstance()
                                            .getWebServer()
                                            .sendDeviceInfo(sim, info, tokenno);



                                    // Only status "1" saves the new serial and number. Otherwise
                                    // the stored serial still differs, and the report is repeated
                                    // on a later launch.
                                    if (status.equals("1")) {
                                        String insertquery = "update configuration set value=" + "'" + SimSerialNumber + "' where key='device_sim_no'";
                                        ApplicationUtil.getInstance().updateQuery(insertquery, context);
                                        String insertquery1 = "update configuration set value=" + "'" + phoneNumber + "' where key='device_phone_no'";
                                        ApplicationUtil.getInstance().updateQuery(insertquery1, context);

                                    } else {
                                        System.out.println("android broadcast get device info data status is not  success from database--->" + status);

                                    }
                                }
                            }
                        }
                    } else {
                        System.out.println("android broadcast sim number is same.. no need to hit service");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }
            }
        }).start();
    }


    /**
     * Concatenates user name, device IMEI, a fixed string and the Unix time in that order, and
     * returns ApplicationUtil.getActualString of the result. The same time is also sent as
     * createdAt.
     */
    private String getDeviceLocalToken(long unix_time,
                                       String user_name, Context context) {
        String deviceImei = ApplicationUtil.fetchDeviceIMEI(context);
        return ApplicationUtil.getActualString(user_name + deviceImei
                + "<TOKEN_SALT>" + unix_time);
    }


    /**
     * Last step of the permission chain. With READ_PHONE_STATE granted it runs executeCode at
     * once; otherwise it requests the permission with code 4, answered in
     * onRequestPermissionsResult.
     */
    private void getPhoneStatePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            executeCode();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    4);

        }
    }

    /**
     * Returns false both when the error can be resolved by the user (after showing the resolution
     * dialog) and when it cannot (only logged); onCreate then skips starting the registration
     * service.
     */
    public Boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(TalbevelTabActivity.this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                // called from onCreate before the logger is assigned there
                if (MLog == null) {
                    MLog = Logger.getLogger(TalbevelTabActivity.class);
                }
                MLog.warn("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * First permission step. If WRITE_EXTERNAL_STORAGE is granted it moves on to the phone-state
     * check; otherwise it requests it with code 2.
     */
    private void checkStoragePermissions() {
        int writeExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeExternalPermission == PackageManager.PERMISSION_GRANTED) {
            getPhoneStatePermission();
        } else {
            ActivityCompat
                    .requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps request codes back into the chain: 2 and 10 lead to the phone-state check, 4 and 5
        // to executeCode. A denial or an empty result array takes the else branch.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhoneStatePermission();
                } else {
                    displayAlertDialogForPermission(
                            2,
                            "Storage");
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    executeCode();
                } else {
                    displayAlertDialogForPermission(
                            4,
                            "Phone");
                }
                break;

            case 10:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhoneStatePermission();
                } else {
                    RequestPermission_Dialog();
                }
                break;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    executeCode();
                } else {
                    displayAlertDialogForPermission(
                            5,
                            "Calender");
                }

                break;

            default:
                break;
        }

    }

    /**
     * Shows a warning dialog that cannot be cancelled, with the permission group name as its
     * message. OK asks again for codes 2 and 4, so the chain continues only once those permissions
     * are granted; for any other code OK just closes the dialog.
     */
    private void displayAlertDialogForPermission(
            final int permissionRequestCodeForStorageGroup, String header) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getString(R.string.warning_text));
        builder.setMessage(header);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (permissionRequestCodeForStorageGroup) {
                            case 4:
                                getPhoneStatePermission();
                                break;
                            case 2:
                                checkStoragePermissions();
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.create().show();

    }

    private void showShortCutIcon() {
        try {

            // Reopens this activity as a MAIN/LAUNCHER entry in a new task, resetting the task if
            // needed.
            Intent shortcutIntent = new Intent(getApplicationContext(), TalbevelTabActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent addIntent = new Intent();
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example_Teacher");
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                    getApplicationContext(), R.drawable.launcher_teacher);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

            // Sent as a broadcast with the launcher's INSTALL_SHORTCUT action and duplicates
            // turned off.
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(addIntent);
            // The flag is stored as 1 right after the broadcast, whether or not a launcher
            // accepted it, so later launches skip the shortcut step.
            updateShortCutCreateInDatabase();

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Executes the entry point of the application from start.
     */
    private void executeCode() {

        // The shortcut step runs only when BUILD_CONFIG is 0.
        if (ApplicationConstantBase.BUILD_CONFIG == 0) {
            checkIsShortIconCreate();
        }

        initializeApplicationData();
        // Unless isWipeData is set, logging is pointed at <internal
        // storage>/FOLDER_NAME/LOG_FILE_NAME and MLog is replaced with the ApplicationUtil logger;
        // with isWipeData the logger from onCreate stays in use.
        if(!ApplicationConstantBase.isWipeData) {
            File filee = new File(Environment.getExternalStorageDirectory().toString());
            filee.canWrite();
            filee.canRead();
            filee.canExecute();

            app.logging.LogConfig logC = new app.logging.LogConfig();
            logC.setFileName(ApplicationUtil.getInternalStoragePath()
                    + File.separator + ApplicationConstant.FOLDER_NAME
                    + File.separator + ApplicationConstant.LOG_FILE_NAME);
            logC.configureDefaults();
            logC.applyConfiguration();
            File files = new File(ApplicationUtil.getInternalStoragePath()
                    + File.separator + ApplicationConstant.FOLDER_NAME
                    + File.separator + ApplicationConstant.LOG_FILE_NAME);


            if (!files.exists()) {
                if (files.mkdirs()) {
                    System.out.println("Multiple directories are created!");
                } else {
                    System.out.println("Failed to create multiple directories!");
                }
            }

            MLog = Logger.getLogger(ApplicationUtil.class);
        }
        MLog.warn("Execute code called");
        // First worker: opens the shared DBAdapter, updates localized columns and seed labels,
        // checks connectivity and stores the country list. Nothing waits for it, so the launcher
        // can run before it completes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBAdapter db = DBAdapter.getInstance(context);
                try {

                    db.open(context);

                    DBAdapter.updateLocalizedColumns();
                    DBAdapter.updateSeedDataLabels();

                    ApplicationUtil
                            .checkInternetStatus(context,
                                    0);

                    CountryDataUtil.setCountryListINDB(context);

                    // The server country check is skipped only when EMAIL_LOGIN is 1 and
                    // BUILD_CONFIG is 0; for example, EMAIL_LOGIN 1 with BUILD_CONFIG 2 still runs
                    // it.
                    if (ApplicationConstantBase.EMAIL_LOGIN != 1 || ApplicationConstantBase.BUILD_CONFIG != 0) {
                        CountryDataUtil.checkNewCountryOnServer(context);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }

            }
        })
                .start();
        // Second worker: sets doesUserExist, then keeps the splash on screen for 4000 ms before
        // signalling launcherHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {


                try {
                    UserEntity userEntity = new UserEntity(context);
                    doesUserExist = userEntity.checkIfUserExists();
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    errorHandler.sendEmptyMessage(0);
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // Sent after either catch as well, so the launcher runs even when the check or the
                // pause failed; an interruption also posts to errorHandler first.
                launcherHandler.sendEmptyMessage(0);
            }

        }).start();

    }

    /**
     * Initializes teacher/student data when the application package check fails.
     */
    private void initializeApplicationData() {
        if (!ApplicationUtil.checkApplicationPackage(context)) {
            ApplicationUtil.setTeacherStudentData(context);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void RequestPermission_Dialog() {
    }

    private void checkIsShortIconCreate() {

        // started once the handler below exists: the thread hands its reading to it
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or empty value counts as 0. A non-numeric value throws in parseInt
                    // and is only logged, so no message is posted and no shortcut is made.
                    String iconCreate = new UserEntity().getConfigurationInfo("is_short_cut_icon_create");
                    int newInCreate = 0;
                    if (iconCreate != null && !iconCreate.equals("")) {
                        newInCreate = Integer.parseInt(iconCreate);
                    }

                    Bundle data = new Bundle();
                    data.putInt("isShortCutIconCreate", newInCreate);
                    Message msg = new Message();
                    msg.setData(data);
                    showShortCutIconHandler.sendMessage(msg);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        showShortCutIconHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    Bundle data = msg.getData();
                    // Only a stored 0 leads to showShortCutIcon; a 1 written by
                    // updateShortCutCreateInDatabase, or any other number, skips it.
                    if (data != null && data.containsKey("isShortCutIconCreate") && data.getInt("isShortCutIconCreate") == 0) {
                        showShortCutIcon();
                    }

                }

                return false;
            }
        });
        reader.start();
    }

    private void updateShortCutCreateInDatabase() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sets the "is_short_cut_icon_create" configuration value to 1 on its own
                    // thread, outside the main thread.
                    ContentValues values = new ContentValues();
                    values.put("value", 1);
                    new UserEntity().updateConfigurationDataInDB(values, "is_short_cut_icon_create");
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the saved language to this activity after a configuration change such as
        // rotation or a system locale change.
        LocaleHelper.onAttach(TalbevelTabActivity.this, LocaleHelper.getLanguage(this));
    }

}
