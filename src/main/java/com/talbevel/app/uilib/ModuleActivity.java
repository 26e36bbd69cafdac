/*
 * Provides an abstract base for the app's module screens. It reads its name and parameters from
 * the argument bundle, registers itself with a host that implements BackHandlerInterface, sets up
 * a log4j logger, and starts background work: clearing temporary internal files and requesting a
 * session cookie. In the main logout path a worker thread stops sync and the executor, then posts
 * to Handlers built in onCreate, so the database reset, preference clearing and return to a login
 * screen run on the thread that created them. A one-minute countdown started with a notification
 * can log the user out and end the process while the app is in the background. The remaining
 * methods turn quiz, topic, course, note, block, assignment and forum ids into bundles and open
 * the matching screen, first loading notes and assignments from the database on a worker thread.
 */
package com.talbevel.app.uilib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedHelpView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedView;
import com.talbevel.app.animation.CustomCheckedTextview;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.MessageViewEditText;
import com.talbevel.app.animation.PieChart;
import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.bean.UserProfile2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.EncryptedFileHandler;
import com.talbevel.app.entities.AlertListEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.executor.ActivityExecutor;
import app.logging.AppLogger;
import app.logging.LogConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.log4j.Logger;

/**
 * Subclasses supply onBackPressedFragment and isBackTrue. Almost every instance method reads
 * context, the Handlers or printLog, and onCreate assigns all of these, so onCreate must run
 * before the others are called.
 */
public abstract class ModuleActivity extends TalbevelDirectionHelpImplActivity {
    /**
     * Assigned in onCreate from the host returned by getActivity(); onStart hands this instance to
     * it through setSelectedFragment.
     */
    protected BackHandlerInterface backHandlerInterface;
    /**
     * Assigned only inside initilizeLogger, after the log configuration has been applied. If any
     * earlier step throws, it stays null. myHandaling and the countdown tick check it for null
     * before use; the other callers do not.
     */
    public Logger MLog;
    private ArrayList<ArrayList<String>> data;

    /**
     * Implemented by each concrete screen to handle a back press forwarded to it.
     */
    public abstract boolean onBackPressedFragment();

    /**
     * onCreate throws ClassCastException when the hosting activity does not implement this, so
     * every host of a ModuleActivity must provide it.
     */
    public interface BackHandlerInterface {
        void setSelectedFragment(ModuleActivity backHandledFragment);
    }

    /**
     * Used as the notification tag. Together with NOTIFICATION_ID it names the single notification
     * that startNotification posts and that the countdown and cancelNotification cancel.
     */
    private static final String TAG = "NotiUser";

    /**
     * Request code matched in onActivityResult. Results with this code are not forwarded to super.
     */
    private final int RESULT_ENABLE = 1;

    private Context context;

    /**
     * Pairs with TAG. Posting again with the same pair replaces the notification that is already
     * shown.
     */
    private final static int NOTIFICATION_ID = 10001;

    /**
     * onResume compares this with the registration activity's class name. The empty default never
     * matches, so the folder check runs unless a subclass changes the value.
     */
    protected String currentClassName = "";

    public int currentApkVersionCode = 0;

    int LatestapkVersion = 0;

    /**
     * Shared by several threads. logoutApp creates it; logoutProgressHandler, errorhandler and
     * logoutbackground dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Built in onCreate. logoutApp and logoutAppExpires post an empty message to it to move the
     * final logout steps onto the thread that created it.
     */
    private Handler logoutProgressHandler;
    /**
     * Built in onCreate. It only dismisses the logout progress dialog, and the logoutApp worker
     * posts to it when its completion check throws.
     */
    private Handler errorhandler;
    /**
     * While true, onResume skips checkUserDifferBuildFlag. It defaults to false.
     */
    protected boolean folderDeleteAlertNotShow;
    /**
     * Lets the checkUserDifferBuildFlag worker hand displayAlert to the thread that ran onCreate,
     * since dialogs must be built there.
     */
    private Handler contentHandler;
    /**
     * Replaced on each openAssignmentRefrenceModule call. The worker reads the field only when it
     * finishes, so it posts to whichever Handler was stored last.
     */
    private Handler openAssignmentHandler;
    private int WHAT = 1;
    protected PopupWindow popupWindow;
    /**
     * Reset from FirebaseAnalytics.getInstance on every send, so it holds no state between events.
     */
    protected FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Null until setHelpURL runs; getHelpURL returns it unchanged.
     */
    protected String helpWebURL;
    /**
     * Written by the assignment worker thread and read by the Handler that the worker then
     * messages. A null result leads to the generic dialog instead of a screen.
     */
    UserProfile2 assignmentDetailDTO;
    Bundle bundleForNote;
    /**
     * Created in onCreate and used from worker threads for plain value logging, separately from
     * the log4j MLog.
     */
    public AppLogger printLog;

    /**
     * Implemented by each concrete screen.
     */
    public abstract boolean isBackTrue();

    public void enableShowCaseHelp(ArrayList<View> viewChildList, String topicHelpKey) {

    }


    /**
     * Tests the view against each custom help-capable type in a fixed order and returns the first
     * match's own description. Any other view, including a plain View, gets the literal "HELP".
     * Because instanceof also matches subclasses, a view that extends an earlier type in the chain
     * is resolved by that earlier branch.
     */
    private String getHelpDescription(View view) {

        if (view instanceof CustomAnimatedButton) {
            return ((CustomAnimatedButton) view).getHelpDescription();
        } else if (view instanceof CustomAnimatedImageButton) {
            return ((CustomAnimatedImageButton) view).getHelpDescription();

        } else if (view instanceof CustomAnimatedImageViewLayout) {
            return ((CustomAnimatedImageViewLayout) view).getHelpDescription();

        } else if (view instanceof CustomAnimatedLinearLayout) {
            return ((CustomAnimatedLinearLayout) view).getHelpDescription();
        } else if (view instanceof CustomAnimatedRelativeLayout) {
            return ((CustomAnimatedRelativeLayout) view).getHelpDescription();
        } else if (view instanceof CustomAnimatedTextView) {
            return ((CustomAnimatedTextView) view).getHelpDescription();
        } else if (view instanceof CustomAnimatedView) {
            return ((CustomAnimatedView) view).getHelpDescription();
        } else if (view instanceof CustomCheckedTextview) {
            return ((CustomCheckedTextview) view).getHelpDescription();
        } else if (view instanceof CustomEditText) {
            return ((CustomEditText) view).getHelpDescription();
        } else if (view instanceof MessageViewEditText) {
            return ((MessageViewEditText) view).getHelpDescription();
        } else if (view instanceof CustomAnimatedHelpView) {
            return ((CustomAnimatedHelpView) view).getHelpDescription();
        } else if (view instanceof PieChart) {
            return ((PieChart) view).getHelpDescription();
        }
        return "HELP";
    }

    /**
     * Returns whatever setHelpURL last stored, or null if it has never run.
     */
    private String getHelpURL() {
        return helpWebURL;
    }

    /**
     * Resets the help address to an empty string. Subclasses can override it to supply their own.
     */
    protected void setHelpURL() {
        helpWebURL = "";
    }

    /**
     * Uses the same type chain as getHelpDescription but returns the view's shape name. Unlisted
     * views default to "circle".
     */
    private String getViewShape(View view) {

        if (view instanceof CustomAnimatedButton) {
            return ((CustomAnimatedButton) view).getShape();
        } else if (view instanceof CustomAnimatedImageButton) {
            return ((CustomAnimatedImageButton) view).getShape();

        } else if (view instanceof CustomAnimatedImageViewLayout) {
            return ((CustomAnimatedImageViewLayout) view).getShape();

        } else if (view instanceof CustomAnimatedLinearLayout) {
            return ((CustomAnimatedLinearLayout) view).getShape();
        } else if (view instanceof CustomAnimatedRelativeLayout) {
            return ((CustomAnimatedRelativeLayout) view).getShape();
        } else if (view instanceof CustomAnimatedTextView) {
            return ((CustomAnimatedTextView) view).getShape();
        } else if (view instanceof CustomAnimatedView) {
            return ((CustomAnimatedView) view).getShape();
        } else if (view instanceof CustomCheckedTextview) {
            return ((CustomCheckedTextview) view).getShape();
        } else if (view instanceof CustomEditText) {
            return ((CustomEditText) view).getShape();
        } else if (view instanceof MessageViewEditText) {
            return ((MessageViewEditText) view).getShape();
        } else if (view instanceof CustomAnimatedHelpView) {
            return ((CustomAnimatedHelpView) view).getShape();
        } else if (view instanceof PieChart) {
            return ((PieChart) view).getShape();
        }
        return "circle";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Points LogConfig at the log file inside the app folder of internal storage, applies that
     * configuration, and only then fetches the class logger. It uses the context field, so
     * onCreate assigns context before calling it. Any failure is logged through ApplicationUtil
     * and leaves MLog null.
     */
    private void initilizeLogger() {


        try {
            LogConfig configuration = new LogConfig();
            configuration.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME,
                    context);
            configuration.getMaxFileSize();
            configuration.applyConfiguration();

            MLog = Logger.getLogger(ModuleActivity.class);
            MLog.warn("Module activity initializing logger");


        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }


    /**
     * Runs the same state resets as the logout dialog's Yes button, then calls logoutAppExpires.
     * Unlike logoutApp, it shows no progress dialog and does not shut down sync. checkTrail calls
     * it from a worker thread, and the remaining steps move to the main thread through
     * logoutProgressHandler.
     */
    private void logoutOnExpire() throws Exception {

        ApplicationUtil.accessToken = "";
        // When there is no connection or course sync is off, COURSE_FINDER_DONE is set here, so
        // logout waits that check the flag do not depend on a course finder run.
        if (!ApplicationUtil.checkInternetConn(context)) {
            ApplicationConstantBase.COURSE_FINDER_DONE = true;
        }
        if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
            ApplicationConstantBase.COURSE_FINDER_DONE = true;
        }

        // Both static flags are forced to fixed values for the next login: FROM_LOGIN_SIGN_UP to
        // false and isUserExist to true.
        if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {
            ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
        }

        if (!ApplicationUtil.isUserExist) {
            ApplicationUtil.isUserExist = true;
        }
        ActivityExecutor.getInstance().stop();
        logoutAppExpires();


    }

    /**
     * Performs a full logout on one worker thread and then ends the process. The order is: clear
     * the invoke and home flags, shut down sync, wait for COURSE_FINDER_DONE, stop the executor,
     * record the last logout username, reset and close the database, send analytics, clear login
     * preferences, and kill the process. Only the countdown in startNotification calls it, when
     * the app is not in the foreground.
     */
    private void logoutbackground() {
        new Thread(new Runnable() {
            public void run() {
                ApplicationConstant.THIRD_PART_INVOKE = false;
                ApplicationConstantBase.setHomeButtonPressed(false);
                ApplicationUtil.shutDownSync(context);

                // wait until the course finder has finished
                while (true) {
                    // The only exit is the flag becoming true. An exception in the check is logged
                    // and the loop goes round again.
                    try {
                        if (ApplicationConstantBase.COURSE_FINDER_DONE) {
                            printLog.logValue("module activity ", "user sync course finder done logout user--> " + ApplicationConstantBase.COURSE_FINDER_DONE);

                            break;
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                        e.printStackTrace();
                    }
                }
                ActivityExecutor.getInstance().stop();
                {
                    ContentValues cvupdatelogout;
                    try {
                        cvupdatelogout = new ContentValues();
                        // The username is written to the configuration table before the database
                        // is reset and closed.
                        cvupdatelogout.put("value", ApplicationUtil.userName);
                        UserEntity userEntity = new UserEntity();
                        userEntity.updateConfigurationDataInDB(cvupdatelogout, "last_logout_username");


                        DBAdapter dbAdapter = DBAdapter.getInstance(context);
                        dbAdapter.resetDatabase();
                        dbAdapter.closeDatabase();


                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }


                    if (progressDialog != null)
                        progressDialog.dismiss();
                    sendAnalyticEventDataFireBase("Logout From Notification", "", "Logout Event", "Logout", "action_performed");
                    SharedPreferences preferences = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF,
                            Context.MODE_PRIVATE);
                    // commit writes synchronously, so the cleared login preferences reach storage
                    // before killProcess ends the process on the next line; a deferred write could
                    // be lost.
                    preferences.edit().clear().commit();

                    MLog.warn("Time spend logout called");
                    // Nothing after this call runs, because the process ends here.
                    android.os.Process.killProcess(android.os.Process.myPid());


                }
            }
        }).start();
    }


    /**
     * Returns a TalbevelModuleSearchImplActivity. onCreate reads the "fragmentname" and "parameters"
     * keys back.
     */
    public static ModuleActivity newInstance(String fragmentname, Bundle parameters) {
        TalbevelModuleSearchImplActivity fragment = new TalbevelModuleSearchImplActivity();
        Bundle b = new Bundle();
        b.putString("fragmentname", fragmentname);
        // If parameters is null, getBundle in onCreate returns null and bundle is left null.
        b.putBundle("parameters", parameters);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Order matters below. Context is stored before initilizeLogger, which needs it. The
        // Handlers are created before deleteInternalFiles and hitUrlForOnlineSession start their
        // threads, and before any logout can post to them.
        super.onCreate(savedInstanceState);
        // When there are no arguments, fragmnetName and bundle keep their inherited values.
        if (getArguments() != null) {
            fragmnetName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }


        context = getActivity();

        // Fails fast with ClassCastException rather than leaving backHandlerInterface null for
        // onStart to call.
        if (!(getActivity() instanceof BackHandlerInterface)) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        } else {
            backHandlerInterface = (BackHandlerInterface) getActivity();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ApplicationConstantBase.fileThreadBroadcast);

        printLog = new AppLogger().getInstance();

        initilizeLogger();


        // A Handler built with only a Callback binds to the looper of the thread running onCreate.
        // Messages from worker threads therefore run displayAlert on that thread.
        contentHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MLog.info("user folder delete build differes so need to delete folder display alert to user == " + currentClassName + " from updatea apk === " + folderDeleteAlertNotShow);
                displayAlert();
                return false;
            }
        });

        // Runs the UI-side half of logout: save the last username, reset and close the database,
        // dismiss the progress dialog, send analytics, report the sync as interrupted, clear login
        // preferences, and open a login screen. The process keeps running here, so a deferred
        // apply is enough, unlike the commit in logoutbackground.
        logoutProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                {
                    ContentValues cvupdatelogout;
                    try {
                        cvupdatelogout = new ContentValues();
                        cvupdatelogout.put("value", ApplicationUtil.userName);
                        UserEntity userEntity = new UserEntity();
                        userEntity.updateConfigurationDataInDB(cvupdatelogout, "last_logout_username");


                        DBAdapter dbAdapter = DBAdapter.getInstance(context);
                        dbAdapter.resetDatabase();
                        dbAdapter.closeDatabase();


                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }


                    if (progressDialog != null)
                        progressDialog.dismiss();
                    sendAnalyticEventDataFireBase("Logout App", "", "Logout Event", "Logout", "action_performed");
                    // Passes the current sync id from SyncManager, together with true, to the
                    // event manager.
                    SyncEventManager.getInstance().fireEventSyncInterrupted(context, true, SyncManager.getInstance().getSyncId());
                    SharedPreferences preferences = getActivity().
                            getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF,
                                    Context.MODE_PRIVATE);
                    preferences.edit().clear().apply();


                    // A difference key of 2 opens TalbevelConfernenceLoginFragment. If
                    // checkApplicationPackage is true and the key is 5: bundle 2 or 3 opens
                    // TalbevelEdcoachTeacherLoginFragment, bundle 5 opens
                    // TalbevelGroupTeacherLoginFragment, any other opens
                    // TalbevelTeacherKidLoginScreenFragment. If it is false and the key is 4: bundle
                    // 2 opens TalbevelEdcoachLoginFragment, bundle 4 opens TalbevelGroupLoginFragment,
                    // any other opens TalbevelKidLoginScreenFragment. All remaining cases open
                    // TalbevelLoginScreenFragment.
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {

                        if (ApplicationUtil.checkApplicationPackage(context)) {

                            // Example: with a true package check, difference key 5 and bundle 3,
                            // the first branch opens TalbevelEdcoachTeacherLoginFragment; with key
                            // 5 and bundle 7 it falls through to
                            // TalbevelTeacherKidLoginScreenFragment.
                            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                                if (ApplicationUtil.checkApplicationBundle(context) == 3 || ApplicationUtil.checkApplicationBundle(context) == 2) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachTeacherLoginFragment", null);
                                } else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupTeacherLoginFragment", null);
                                } else {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherKidLoginScreenFragment", null);
                                }

                            } else {
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
                            }
                        } else {
                            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                                if (ApplicationUtil.checkApplicationBundle(context) == 2) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachLoginFragment", null);
                                } else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupLoginFragment", null);
                                } else {
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidLoginScreenFragment", null);
                                }
                            } else {
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
                            }
                        }
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
                    }


                }
                return false;
            }
        });

        // Dismisses the progress dialog if one exists. It never ends the logout, so the logoutApp
        // worker carries on after posting here.
        errorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                {

                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
                return false;
            }
        });

        // Runs on every creation and hands the internal files directory, but for the app folder,
        // to EncryptedFileHandler.deleteFile on a worker thread.
        deleteInternalFiles();
        // Requests the token login page. hitUrlForOnlineSession appends the current access token
        // and stores any Set-Cookie value it gets back; it does nothing when the token is empty or
        // the device is offline.
        hitUrlForOnlineSession(ApplicationConstantBase.SERVICE_URL + "/loginthroughtoken.php?redirecturl=&wstoken=");
    }

    protected void deleteInternalFiles() {
        new Thread(new Runnable() {
            public void run() {
                EncryptedFileHandler efh = new EncryptedFileHandler();
                try {
                    // All of the work, including getActivity() and listing the directory, sits
                    // inside the try, so any failure is printed and logged rather than thrown.
                    if (getActivity().getFilesDir() != null) {
                        String directoryPath = getActivity().getFilesDir().getAbsolutePath();
                        File delpic_file = new File(directoryPath);
                        if (delpic_file.exists()) {
                            // the app folder (database, content) lives here too (getInternalStoragePath): only the rest is temporary
                            for (File child : delpic_file.listFiles()) {
                                // Each other top-level entry, whether file or directory, is handed
                                // to EncryptedFileHandler.deleteFile. Entries inside the app
                                // folder are not visited.
                                if (!child.getName().equals(ApplicationConstant.FOLDER_NAME)) efh.deleteFile(child);
                            }
                        } else {
                            printLog.logValue("module activity ", "this directory does not exists");
                        }
                    }


                } catch (Exception exception) {
                    exception.printStackTrace();
                    ApplicationUtil.loggerInfo(exception);
                }
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.app_bar_header, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {

        super.onStart();
        // Registers this instance with the host every time it starts, so the host holds whichever
        // instance started most recently.
        backHandlerInterface.setSelectedFragment(this);
    }

    @Override
    public boolean onFragmentKeyDown() {

        ApplicationConstant.THIRD_PART_INVOKE = true;
        return true;
    }

    @Override
    public void onStop() {

        super.onStop();
        // Runs after super.onStop, using the currently focused view of the host.
        hideSoftKeyBoard();

    }


    /**
     * The folder check is skipped on TalbevelAppRegistrationActivity, when currentClassName is null,
     * and when folderDeleteAlertNotShow is true. Otherwise it runs on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (currentClassName != null && !currentClassName.equals(TalbevelAppRegistrationActivity.class.getName())) {
            if (folderDeleteAlertNotShow == false) {
                // The check itself runs on a worker thread and posts to contentHandler only when
                // the stored flag is "1", so onResume never blocks on the database.
                checkUserDifferBuildFlag();
            }

        }

    }


    /**
     * Closing the keyboard needs the window token of the focused view. With no focused view,
     * nothing happens.
     */
    public void hideSoftKeyBoard() {
        View viewCurrentFocus = getActivity().getCurrentFocus();

        if (viewCurrentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewCurrentFocus.getWindowToken(), 0);
        }
    }

    public void sendAnalyticEventData(String screenName, String previousScreen, String itemName, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("viewed_screen_name", screenName);
        bundle.putString("previous_screen", previousScreen);
        bundle.putString("item_name", itemName);
        bundle.putString("item_id", itemId);
    }

    /**
     * Does nothing unless CLIENT_RELEASE_MODE is set. Each call sets the user id, an app-info user
     * property and the current screen, then logs an event named after selectedContent with a
     * bundle carrying the screen, item and user fields. Exceptions are printed and not rethrown,
     * so analytics can never interrupt a logout that calls this.
     */
    public void sendAnalyticEventDataFireBase(String screenName, String previousScreen, String itemName,
                                              String itemId, String selectedContent) {
        if (ApplicationConstantBase.CLIENT_RELEASE_MODE) {

            try {
                Bundle bundle = new Bundle();
                bundle.putString("viewed_screen_name", screenName);
                bundle.putString("previous_screen", previousScreen);
                bundle.putString("item_name", itemName);
                bundle.putString("item_id", itemId);
                bundle.putString("user_id", ApplicationUtil.userId);
                bundle.putSerializable("action_or_view", selectedContent);
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.setUserId(ApplicationUtil.userId);
                mFirebaseAnalytics.setUserProperty("App Info", ApplicationConstant.CLIENT_NAME_STUDENT + "Client =" + ApplicationConstantBase.SERVICE_URL);
                // screenName is passed as both the screen name and the screen class override.
                mFirebaseAnalytics.setCurrentScreen(getActivity(), screenName, screenName);
                mFirebaseAnalytics.logEvent(selectedContent, bundle);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendAnalyticsData(String title) {

    }

    /**
     * Unlike sendAnalyticEventDataFireBase, this is not gated by release mode. It switches
     * collection on and sets a fixed user property on every call before logging the event.
     */
    public void sendFirebaseAnalayticEvents(String category, Bundle properties, String title) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setUserProperty("talbeVelStudentTest", "Student");
        mFirebaseAnalytics.logEvent(category, properties);

    }

    /**
     * Stays null until setFromHelpActivity is called.
     */
    protected String fromHelpActivity = null;
    public String getFromHelpActivity() {
        return fromHelpActivity;
    }

    public void setFromHelpActivity(String fromHelpActivity) {
        this.fromHelpActivity = fromHelpActivity;
    }

    /**
     * Builds a logout confirmation that cannot be dismissed by tapping outside. Cancel only closes
     * it. Yes clears the access token, sets the same flags as logoutOnExpire and then calls
     * logoutApp.
     */
    protected void showLogoutAlert() {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage(getResources().getString(
                R.string.logoutalertmessage));

        alertbox.setCancelable(false);
        alertbox.setNegativeButton(R.string.cancel_string,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }

                });

        alertbox.setPositiveButton(
                R.string.yes_btn_heading,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        sendAnalyticEventData("Module Activity", "Logout Application", "DELETE", "User Logged out from Application");

                        alertbox.setCancelable(true);
                        ApplicationUtil.accessToken = "";
                        if (!ApplicationUtil.checkInternetConn(context)) {
                            ApplicationConstantBase.COURSE_FINDER_DONE = true;
                        }
                        if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
                            ApplicationConstantBase.COURSE_FINDER_DONE = true;

                        }


                        if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {
                            ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
                        }

                        if (!ApplicationUtil.isUserExist) {
                            ApplicationUtil.isUserExist = true;
                        }
                        logoutApp();
                    }
                });

        final AlertDialog alertDialog = alertbox.create();
        // Button colours are set in onShow because AlertDialog creates its buttons only when it is
        // shown; getButton returns null before that.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_green));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_green));
            }
        });
        alertDialog.show();
    }


    /**
     * Shows a progress dialog unless one is already showing, so repeated calls do not stack
     * dialogs. A worker then shuts down sync, stops the executor and posts to
     * logoutProgressHandler, which finishes logout on the main thread.
     */
    public void logoutApp() {
        if (progressDialog != null && progressDialog.isShowing())
            printLog.logValue("module activity ", "logout progress dialog is already displayed");
        else
            progressDialog = ProgressDialog.show(context, "", getString(R.string.LOGOUT_PROGRESS_MSG));

        new Thread(new Runnable() {
            public void run() {

                ApplicationUtil.shutDownSync(context);

                // retried only when the check throws
                while (true) {

                    try {


                        if (ApplicationConstantBase.COURSE_FINDER_DONE) {

                            printLog.logValue("module activity ", "user sync course finder done logout user--> " + ApplicationConstantBase.COURSE_FINDER_DONE);
                        }
                        break;
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                        // A failing check dismisses the progress dialog through errorhandler while
                        // the loop tries again.
                        errorhandler.sendEmptyMessage(0);
                        e.printStackTrace();
                    }
                }
                ActivityExecutor.getInstance().stop();
                // The database reset and navigation are posted here rather than run on the worker,
                // because logoutProgressHandler belongs to the onCreate thread.
                logoutProgressHandler.sendEmptyMessage(0);

            }
        }).start();


    }


    /**
     * Posts straight to logoutProgressHandler, with no progress dialog and no sync shutdown. It
     * needs onCreate to have created the handler first.
     */
    public void logoutAppExpires() {

        logoutProgressHandler.sendEmptyMessage(0);
    }

    /**
     * Logs the full stack trace under a fixed header, then reopens TalbevelTabActivity and refreshes
     * the connection status and user id. Any exception inside is printed and swallowed.
     */
    @SuppressWarnings({"deprecation"})
    public void myHandaling(Thread paramThread, Throwable paramThrowable) {
        try {

            // printStackTrace into a StringWriter captures the full trace, including causes, as
            // one string that is appended after the header.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            paramThrowable.printStackTrace(printWriter);

            String errorMessage = "************ CAUSE OF ERROR ************\n\n";
            errorMessage += stringWriter.toString();

            if (MLog != null) {
                MLog.error(new Date() + " : Exception Crash : " + errorMessage);
            }

            ApplicationUtil.openTeacherStudentNavigationClass(context, "TalbevelTabActivity", null, -1);
            checkInternet(context);

        } catch (Exception exception) {
            exception.printStackTrace();

        }
    }

    /**
     * Runs on a worker thread named Thread1. It refreshes the connection status and reloads the
     * user id from the database into the static ApplicationUtil.userId. Failures are printed only.
     */
    public void checkInternet(final Context context) {

        new Thread("Thread1") {
            public void run() {
                try {
                    ApplicationUtil.checkInternetStatus(context, 0);
                    UserEntity userEntity = new UserEntity();
                    ApplicationUtil.userId = userEntity.getUserIdFromDB();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_ENABLE request (code 1) is consumed here. Every other request code goes to
        // super.
        switch (requestCode) {
            case RESULT_ENABLE:
                getActivity();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Only logs; it does not notify anything else.
     */
    protected void onUserLeaveHint() {
        printLog.logValue("module activity ", "home button is pressed");
    }


    /**
     * Uses the shared ViewSwitcher held by ApplicationUtil. If it is showing its child at index 1,
     * showPrevious moves it back to index 0; any other state, or no switcher, is left alone.
     */
    public void checkToolbarSearchViewSwitcher() {

        if (ApplicationUtil.getInstance().getViewSwitcher() != null) {

            if (ApplicationUtil.getInstance().getViewSwitcher().getCurrentView() == ApplicationUtil.getInstance().getViewSwitcher().getChildAt(1)) {
                ApplicationUtil.getInstance().getViewSwitcher().showPrevious();
            }
        }
    }

    /**
     * Replays the click on the view that triggered help, but only when both that view and the
     * title are non-null, so closing help continues the action the user started.
     */
    @Override
    public void dismissDialogHelp(View v, String title, View clked_view) {
        if (clked_view != null && title != null)
            clked_view.performClick();
    }


    /**
     * A titled information dialog whose OK button does nothing beyond the dialog's default
     * dismissal. Its colour is read through the application context in onShow.
     */
    public void displayErrorMsg(String msg) {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        alertbox.setTitle(R.string.info_module);
        alertbox.setMessage(msg);
        alertbox.setPositiveButton(getResources().getString(R.string.oktext),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });

        final AlertDialog alertDialog1 = alertbox.create();
        alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor
                        (R.color.color_green));
            }
        });
        alertDialog1.show();
    }

    /**
     * Not cancellable, so the user must press OK. The dialog is built from getActivity(), but
     * whether it is shown depends on the context field; when that is null the message is only
     * logged.
     */
    public void displayBlankAlertMessage(String message) {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        alertbox.setCancelable(false);
        alertbox.setMessage(message);
        alertbox.setPositiveButton(getResources().getString(R.string.oktext), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        AlertDialog alertDialog = alertbox.create();
        if (context != null)
            alertDialog.show();
        else
            printLog.logValue("module activity ", "countdown context is null");

    }


    /**
     * Posts the logout notification only when EMAIL_LOGIN is 0 and THIRD_PART_INVOKE is false. The
     * message text passed here is not displayed, because startNotification reads its text from a
     * string resource.
     */
    private void showNotificationIfNotThere() {

        NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (ApplicationConstantBase.EMAIL_LOGIN == 0 && !ApplicationConstant.THIRD_PART_INVOKE)
            startNotification(context, "Sample Notification");

    }


    /**
     * Posts an ongoing notification that opens Home, then starts a 60-second countdown that ticks
     * every second. Near the end of the countdown the notification is cancelled, and the user is
     * logged out if the app is in the background. Any exception while building the notification or
     * starting the countdown is logged and swallowed.
     */
    public void startNotification(Context context, String message) {

        try {
            final NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
            mBuilder.setContentTitle(ApplicationConstant.APP_NAME);
            mBuilder.setContentText(getString(R.string.jkbs_notification_logout));
            // From Lollipop on, the notification also gets a large icon bitmap and an accent
            // colour; older versions get only the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bitmap bitmapImg = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.notification);
                int color = ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white);
                mBuilder.setSmallIcon(R.drawable.notification);
                mBuilder.setLargeIcon(bitmapImg);
                mBuilder.setAutoCancel(true);
                mBuilder.setColor(color);
            } else {
                mBuilder.setSmallIcon(R.drawable.notification);
                mBuilder.setAutoCancel(true);
            }


            // Home is opened as a fresh task because of CLEAR_TASK, and it receives
            // FROM_HOME_NOTIFICATION as the string "true", not as a boolean.
            Intent resultIntent = new Intent(context.getApplicationContext(), Home.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("FROM_HOME_NOTIFICATION", "true");

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // refreshes its extras rather than creating a new one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context.getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);


            Notification n = mBuilder.build();
            // Plain assignment replaces every flag the builder set, including the auto-cancel
            // flag, so FLAG_ONGOING_EVENT is the only flag and the user cannot swipe the
            // notification away.
            n.flags = Notification.FLAG_ONGOING_EVENT;
            // The tag and id pair here must match the one used by cancel, both in this timer and
            // in cancelNotification.
            mNotificationManager.notify(TAG, NOTIFICATION_ID, n);

            // logs the user out after one minute if the app is in the background
            CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {
                    if (MLog != null) {
                        MLog.warn("Time spend" + millisUntilFinished);
                    }

                    // Integer division selects the tick with 1000 to 1999 ms remaining. For
                    // example, 1400 / 1000 gives 1, while 2100 gives 2 and 900 gives 0, so only
                    // one tick acts.
                    if (millisUntilFinished / 1000 == 1) {
                        mNotificationManager.cancel(TAG, NOTIFICATION_ID);
                        if (!ApplicationUtil.isAppOnForeground()) {
                            MLog.warn("Time spend bg" + millisUntilFinished);
                            logoutbackground();
                        } else {
                            // Calling onFinish directly cancels the timer, so no further ticks run
                            // when the app is in the foreground.
                            onFinish();
                        }
                    }

                }

                public void onFinish() {
                    cancel();

                }
            }.start();

        } catch (Exception ex) {
            ex.printStackTrace();
            ApplicationUtil.loggerInfo(ex);
        }

    }


    /**
     * Reads folder_delete_flag on a worker thread. Only the exact string "1" posts to
     * contentHandler; null, an empty string or any other value does nothing. Errors are logged.
     */
    public void checkUserDifferBuildFlag() {
        new Thread("Thread1") {
            public void run() {
                try {

                    UserEntity userEntity = new UserEntity();
                    String flagvalue = userEntity.getConfigurationInfo("folder_delete_flag");
                    if (flagvalue != null && flagvalue.equals("1")) {
                        MLog.info("User folder is not deleted it needs to be deleted so please show dialog and delete" + currentClassName + " fromupdateAPk == " + folderDeleteAlertNotShow);
                        contentHandler.sendEmptyMessage(0);
                    }

                } catch (Exception exception) {

                    ApplicationUtil.loggerInfo(exception);
                }
            }
        }.start();
    }

    /**
     * Shows a non-cancellable dialog about the user folder. The negative button calls
     * deleteFiles(false) and then deleteFiles(true). The positive button stores "1" in
     * folder_delete_flag, the same value checkUserDifferBuildFlag looks for, so the alert appears
     * again on the next resume.
     */
    public void displayAlert() {

        MLog.info(" folder alret dialog created classname === " + currentClassName + "fromUpdate == " + folderDeleteAlertNotShow);
        final AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
        alertBox.setMessage(context.getString(R.string.FOLDER_DELETE_MESSAGE));
        alertBox.setTitle(R.string.alertbox_update);
        alertBox.setCancelable(false);
        alertBox.setNegativeButton(R.string.alertnegbtn_module,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            ApplicationUtil.deleteFiles(false);
                            ApplicationUtil.deleteFiles(true);

                        } catch (Exception exception) {
                            ApplicationUtil.loggerInfo(exception);
                            exception.printStackTrace();
                        }
                    }
                });

        alertBox.setPositiveButton(R.string.alertposbtn_module,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        updateStatusINDB("1");

                    }
                });

        AlertDialog alert = alertBox.create();
        alert.show();

    }


    /**
     * Writes the value into the configuration table under folder_delete_flag on a worker thread.
     * Failures are logged only.
     */
    protected void updateStatusINDB(final String value) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("value", value);
                    UserEntity userEntity = new UserEntity();
                    userEntity.updateConfigurationDataInDB(cv, "folder_delete_flag");

                } catch (Exception exception) {
                    ApplicationUtil.loggerInfo(exception);
                }
            }
        }).start();
    }

    protected void cancelNotification() {
        // Cancels by the same tag and id that startNotification posted with.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(TAG, NOTIFICATION_ID);
    }

    /**
     * Runs on a worker thread and acts only when anyUserFirstLogin returns false. It then reads
     * firstlogintime and calls logoutOnExpire once that timestamp plus 259200000 is not after the
     * current time. For example, a stored 1000000000000 expires once the current time reaches
     * 1000259200000. A null or non-numeric value throws and is logged.
     */
    protected void checkTrail() {

        new Thread(new Runnable() {
            public void run() {
                try {
                    UserEntity userEntity = new UserEntity();
                    boolean isUserFirstLogin = userEntity.anyUserFirstLogin();

                    if (!isUserFirstLogin) {
                        String firstloginTimeStamp = userEntity.getConfigurationInfo("firstlogintime");
                        // logs out once three days have passed since the first login
                        if (!firstloginTimeStamp.equalsIgnoreCase("")
                                && Long.parseLong(firstloginTimeStamp) + 259200000L <= ApplicationUtil.getCurrentUnixTime()) {
                            logoutOnExpire();
                        }
                    }
                } catch (Exception exception) {
                    ApplicationUtil.loggerInfo(exception);
                }
            }
        }).start();
    }


    /**
     * Opens the app if it is installed. Otherwise it tries the store's market scheme and, when no
     * activity handles that, falls back to the store's web details page for the same package.
     */
    protected void launchAndroidApp(String packagename) {
        if (ApplicationUtil.checkApplicationAvailable(packagename, context)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
            context.startActivity(intent);
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
            }
        }

    }

    @Override
    public Rect locateLogoutView(View v) {
        int[] location = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }

        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();

        return rect;
    }


    /**
     * Runs on a worker thread and does nothing when the access token is null or empty, or the
     * device is offline. The logout address is requested as given; every other prefix gets the
     * token appended, for example the token login page followed by the token. An accepted response
     * with a non-empty Set-Cookie header replaces ApplicationConstantBase.SESSION_COOKIE.
     */
    public void hitUrlForOnlineSession(final String sessionPref) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String tempToken = ApplicationUtil.accessToken;
                if (tempToken != null && !(tempToken.equals("")) && ApplicationUtil.checkInternetConn(context)) {

                    HttpURLConnection download = null;
                    HttpsURLConnection sslConnection = null;


                    try {

                        URL thisUrl = null;


                        if (sessionPref.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL + "/logout_from_appbrowser.php")) {
                            thisUrl = new URL(sessionPref);
                        } else {
                            thisUrl = new URL(sessionPref + ApplicationUtil.accessToken);
                        }

                        // SITE_URL_IS_HTTPS chooses the connection type. The same flag is read
                        // again in finally to choose which connection to disconnect.
                        if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {


                            // load(null, null) creates an empty KeyStore, which is passed to
                            // TlsSocketFactory2; the connection then uses the socket factory from
                            // its SSL context, with strict hostname checking set on it.
                            KeyStore trustStore = KeyStore.getInstance(
                                    KeyStore.getDefaultType());
                            trustStore.load(null, null);

                            TlsSocketFactory2 sf = new TlsSocketFactory2(trustStore);
                            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

                            sslConnection = (HttpsURLConnection) thisUrl.openConnection();
                            sslConnection.setSSLSocketFactory(sf.getSslContext().getSocketFactory());
                            sslConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            sslConnection.setUseCaches(false);
                            sslConnection.setDoInput(true);
                            sslConnection.setDoOutput(true);
                            sslConnection.setRequestProperty("Connection", "Close");
                            sslConnection.connect();
                            int responseCode = sslConnection.getResponseCode();
                            String responseMessage = sslConnection.getResponseMessage();


                            // Accepts 200, 301, 302, 303 and 304 with a non-null message. Any
                            // other status leaves SESSION_COOKIE unchanged.
                            if (responseMessage != null
                                    && (responseCode == HttpURLConnection.HTTP_OK
                                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                                    || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED)) {
                                String getDataFromHeaders = null;
                                // getHeaderField returns only the last Set-Cookie value when the
                                // response sends several.
                                getDataFromHeaders = sslConnection.getHeaderField("Set-Cookie");
                                if (getDataFromHeaders != null && !getDataFromHeaders.equals("")) {
                                    ApplicationConstantBase.SESSION_COOKIE = getDataFromHeaders;
                                } else {
                                    printLog.logValue("session cookie", " value is---> " + getDataFromHeaders);
                                }

                            }


                        } else {

                            download = (HttpURLConnection) thisUrl.openConnection();
                            download.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            download.setUseCaches(false);
                            download.setDoInput(true);
                            download.setDoOutput(true);
                            download.setRequestProperty("Connection", "Close");
                            download.connect();
                            int responseCode = download.getResponseCode();
                            String responseMessage = download.getResponseMessage();

                            if (responseMessage != null
                                    && (responseCode == HttpURLConnection.HTTP_OK
                                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                                    || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED)) {
                                String getDataFromHeaders = null;
                                getDataFromHeaders = download.getHeaderField("Set-Cookie");
                                if (getDataFromHeaders != null && !getDataFromHeaders.equals("")) {
                                    ApplicationConstantBase.SESSION_COOKIE = getDataFromHeaders;
                                } else {
                                    printLog.logValue("session cookie", " value is---> " + getDataFromHeaders);

                                }
                            }
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);

                    } finally {

                        // Disconnecting in finally releases the connection on both success and
                        // error paths.
                        if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                            if (sslConnection != null) {
                                sslConnection.disconnect();
                            }

                        } else {
                            if (download != null) {

                                download.disconnect();
                            }
                        }
                    }

                } else {
                    printLog.logValue("session cookie ", "token is blank no session call");
                }
            }
        }).start();
    }


    /**
     * message is not used here. The quiz screen is created through its newInstance and opened with
     * the host cast to AppCompatActivity, so a host of another type fails with ClassCastException.
     */
    protected void openQuizRefrenceModule(String objectId, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("activityType", "quizStart");
        bundle.putBoolean("isRecentActivity", false);
        bundle.putString("quizid", objectId);
        ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(), bundle),  (AppCompatActivity) getActivity());


    }

    /**
     * Opens the topic content screen for the given topic id, with message used as the topic name.
     */
    protected void openTopicRefrenceModule(String objectId, String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromTopicList", true);
        bundle.putString("topicIdString", objectId);
        bundle.putString("activityType", "TopicContentList");
        bundle.putString("brdStrTopicName", message);
        bundle.putBoolean("isRecentActivity", false);
        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicContentActivity", bundle);
    }

    /**
     * Opens the topic list for a course, passing the id, the course name and fixed origin and
     * overriding markers.
     */
    protected void openCourseRefrenceModule(String objectId, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("courserIdString", objectId);
        bundle.putString("activityType", "topicList");
        bundle.putString("fromActivty", "course");
        bundle.putString("courseName", message);
        bundle.putString("url_overriding", "yes");
        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicListActivity", bundle);

    }


    /**
     * Builds the same bundle and target as openTopicRefrenceModule, so the bookmark's id is opened
     * as a topic id.
     */
    protected void openBookmarkRefrenceModule(String objectId, String message) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("fromTopicList", true);
        bundle.putString("topicIdString", objectId);
        bundle.putString("activityType", "TopicContentList");
        bundle.putString("brdStrTopicName", message);
        bundle.putBoolean("isRecentActivity", false);
        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicContentActivity", bundle);


    }

    /**
     * Strips one leading "#", so "#42" becomes "42". It then looks up the note's topic, server,
     * course and block ids on a worker thread and opens the discussion window in notes mode. A
     * missing or empty topic id shows the generic ApplicationUtil dialog instead.
     */
    protected void openNotesRefrenceModule(String objectId, String message) {
        final Bundle bundle = new Bundle();

        String id = objectId;
        if (id.startsWith("#")) {
            id = id.substring(1);
        }

        // This local Handler shadows the contentHandler field. It is built on the calling thread,
        // so the screen opens on that thread.
        final Handler contentHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle b = msg.getData();

                if (b.getString("topicId") == null || b.getString("topicId").equalsIgnoreCase(""))
                    ApplicationUtil.getInstance().showDialog(context);
                else {
                    b.putString("activityType", "TeacherNoteAddedActivity");
                    b.putString("screenUIFor", "notes");
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelDiscussionsWindowActivity", b);

                }

                return false;
            }
        });


        // The lambda needs an effectively final copy, because id may be reassigned above.
        final String id_final = id;

        Thread loader = new Thread(new Runnable() {

            @Override
            public void run() {
                String query = "select topic_id,server_id,course_id,block_unique_id from notes where id = ?";
                Log.d("NOTES_LOADER", "Inlaod background");
                DBAdapter.getInstance(context);
                Cursor rs = DBAdapter.getDatabase().rawQuery(query, new String[]{id_final});
                Bundle bundle = new Bundle();

                // Each row overwrites the same four keys, so with duplicate ids the last row wins.
                // With no rows the bundle stays empty, and the handler takes the dialog path.
                if (rs.moveToFirst()) {
                    do {
                        bundle.putString("topicId", rs.getString(0));
                        bundle.putString("noteIdString", rs.getString(1));
                        bundle.putString("courseId", rs.getString(2));
                        bundle.putString("blockId", rs.getString(3));

                    } while (rs.moveToNext());

                }
                rs.close();
                Message message = new Message();
                message.setData(bundle);
                contentHandler.sendMessage(message);

            }

        });

        loader.start();
    }

    /**
     * The parameters map as they stand: objectId becomes topicIdString, message becomes blockName
     * and webScrollAt becomes brdStrTopicName, with scrollBlock set to blockScroll.
     */
    protected void openBlockRefrenceModule(String objectId, String webScrollAt, String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromTopicList", true);
        bundle.putString("topicIdString", objectId);
        bundle.putString("activityType", "TopicContentList");
        bundle.putString("scrollBlock", "blockScroll");
        bundle.putString("blockName", message);
        bundle.putString("brdStrTopicName", webScrollAt);
        bundle.putBoolean("isRecentActivity", false);


        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTopicContentActivity", bundle);

    }

    /**
     * Loads assignment details on a worker thread through AlertListEntity, then posts to a Handler
     * on the calling thread. That Handler opens the matching assignment screen, or shows the
     * generic dialog when the result is null.
     */
    protected void openAssignmentRefrenceModule(String objectId, String message, String entityId) {

        Handler assignmentHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (assignmentDetailDTO != null) {


                    openAssignmentFragment(assignmentDetailDTO);


                } else {
                    ApplicationUtil.getInstance().showDialog(context);

                }
                return false;
            }
        });
        openAssignmentHandler = assignmentHandler;
        final String entId = entityId;

        Thread assignmentThread = new Thread(new Runnable() {


            public void run() {


                assignmentDetailDTO = new UserProfile2();
                AlertListEntity alertListEntity = new AlertListEntity();
                assignmentDetailDTO = alertListEntity.getAssignmentAlertList(objectId, entId, context);


                openAssignmentHandler.sendEmptyMessage(0);


            }
        });


        assignmentThread.start();

    }


    /**
     * Chooses a screen from the loaded record. In the teacher app it always opens the grade list
     * with topic, assignment, course and module type. Otherwise, an assignment type in getCity()
     * with a non-null getRegion() leads to the submit detail when getPageSize() and
     * getPageNumber() are both 1, or to the grade list if not. Any other record opens the grade
     * list.
     */
    private void openAssignmentFragment(UserProfile2 assignmentDetail) {
        if (assignmentDetail == null)
            return;
        Bundle bundle;
        if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
            bundle = new Bundle();
            if (assignmentDetail.getUpdatedAt() != null) {
                bundle.putString("topicId", String.valueOf(assignmentDetail.getUpdatedAt()));
            }
            if (assignmentDetail.getCreatedAt() != null) {
                bundle.putString("assignmentId", String.valueOf(assignmentDetail.getCreatedAt()));
            }
            if (assignmentDetail.getScore() != null) {
                bundle.putString("courseId", String.valueOf(assignmentDetail.getScore()));
            }

            if (assignmentDetail.getPhoneNumber() != null) {
                bundle.putString("moduleType", assignmentDetail.getPhoneNumber());
            }

            bundle.putString("previousFragment", "ModuleActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "ModuleActivity", bundle);

        } else {

            if (assignmentDetail.getRegion() != null && assignmentDetail.getCity() != null
                    && (assignmentDetail.getCity().equalsIgnoreCase("assignment") || assignmentDetail.getCity().equalsIgnoreCase("assign"))) {
                if (assignmentDetail.getPageSize() == 1 && assignmentDetail.getPageNumber() == 1) {
                    bundle = new Bundle();
                    if (assignmentDetail.getCountry() != null)
                        bundle.putString("sendername", assignmentDetail.getCountry());
                    if (assignmentDetail.getSequence() != null) {
                        bundle.putString("submitId", String.valueOf(assignmentDetail.getSequence()));
                    }
                    if (assignmentDetail.getCreatedAt() != null) {
                        bundle.putString("assignId", String.valueOf(assignmentDetail.getCreatedAt()));
                    }
                    if (assignmentDetail.getUrl() != null && !assignmentDetail.getUrl().equalsIgnoreCase("") && assignmentDetail.getCode() != null && !assignmentDetail.getCode().equalsIgnoreCase("")
                            && assignmentDetail.getName() != null && !assignmentDetail.getName().equalsIgnoreCase("")) {
                        // The three strings are parsed with Integer.parseInt and passed in the
                        // order getUrl, getCode, getName. The progress value is added only when
                        // all three are non-empty.
                        bundle.putString("ProgressValue", "" + ApplicationUtil.getGradeMarksValue(Integer.parseInt(assignmentDetail.getUrl()),
                                Integer.parseInt(assignmentDetail.getCode()), Integer.parseInt(assignmentDetail.getName())));
                    }
                    if (assignmentDetail.getDescription() != null) {
                        bundle.putString("courseName", assignmentDetail.getDescription());
                    }

                    if (assignmentDetail.getRegion() != null) {

                        bundle.putString("assignmentSubmitted", assignmentDetail.getRegion());
                    }

                    // If getPhoneNumber() is non-null, the moduleType put further down replaces
                    // this computed value.
                    bundle.putString("moduleType", ApplicationUtil.getAssignmentType(assignmentDetail.isVisible(), assignmentDetail.isEnabled(), context));
                    if (assignmentDetail.getUpdatedAt() != null) {
                        bundle.putString("topicId", String.valueOf(assignmentDetail.getUpdatedAt()));
                    }
                    // flagOnlineText comes from isEnabled and flagUploadFile from isVisible;
                    // getAssignmentType above receives them in the order visible, enabled.
                    bundle.putBoolean("flagOnlineText", assignmentDetail.isEnabled());
                    bundle.putBoolean("flagUploadFile", assignmentDetail.isVisible());
                    if (assignmentDetail.getScore() != null) {
                        bundle.putString("courseId", String.valueOf(assignmentDetail.getScore()));
                    }
                    if (assignmentDetail.getRegion() != null) {
                        bundle.putString("submitStatus", assignmentDetail.getRegion());
                    }
                    if (assignmentDetail.getTitle() != null) {
                        bundle.putString("gradeStatus", assignmentDetail.getTitle());
                    }
                    bundle.putBoolean("lockStatus", assignmentDetail.isActive());
                    if (assignmentDetail.getNote() != null) {
                        bundle.putString("lockMessage", assignmentDetail.getNote());
                    }
                    // This branch is reached only after getPageSize() == 1 passed, so it puts
                    // false.
                    if (assignmentDetail.getPageSize() == 1) {
                        bundle.putBoolean("userFlagLock", false);
                    } else {
                        bundle.putBoolean("userFlagLock", true);
                    }
                    if (assignmentDetail.getStartTime() != null && assignmentDetail.getStartTime() > 0) {
                        bundle.putString("startDate", String.valueOf(assignmentDetail.getStartTime()));
                    }
                    if (assignmentDetail.getEndTime() != null && assignmentDetail.getEndTime() > 0) {
                        bundle.putString("endDate", String.valueOf(assignmentDetail.getEndTime()));
                    }
                    if (assignmentDetail.getPhoneNumber() != null) {
                        bundle.putString("moduleType", assignmentDetail.getPhoneNumber());
                    }

                    bundle.putString("previousFragment", "ModuleActivity");
                    ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelSubmitAssignmentDetailActivity", "ModuleActivity", bundle);

                } else {
                    // Unlike the submit screen, this bundle carries the id as serverId and the
                    // name as teacherName, instead of assignId and sendername.
                    bundle = new Bundle();
                    bundle.putBoolean("flagOnlineText", assignmentDetail.isEnabled());
                    bundle.putBoolean("flagUploadFile", assignmentDetail.isVisible());
                    if (assignmentDetail.getUpdatedAt() != null) {
                        bundle.putString("topicId", String.valueOf(assignmentDetail.getUpdatedAt()));
                    }

                    if (assignmentDetail.getCreatedAt() != null) {
                        bundle.putString("serverId", String.valueOf(assignmentDetail.getCreatedAt()));
                    }
                    if (assignmentDetail.getScore() != null) {
                        bundle.putString("courseId", String.valueOf(assignmentDetail.getScore()));
                    }
                    if (assignmentDetail.getDescription() != null) {
                        bundle.putString("courseName", assignmentDetail.getDescription());
                    }
                    if (assignmentDetail.getRegion() != null) {
                        bundle.putString("submitStatus", assignmentDetail.getRegion());
                    }
                    if (assignmentDetail.getTitle() != null) {
                        bundle.putString("gradeStatus", assignmentDetail.getTitle());
                    }
                    bundle.putBoolean("lockStatus", assignmentDetail.isActive());
                    if (assignmentDetail.getNote() != null) {
                        bundle.putString("lockMessage", assignmentDetail.getNote());
                    }
                    if (assignmentDetail.getSequence() != null) {
                        bundle.putString("submitId", String.valueOf(assignmentDetail.getSequence()));
                    }
                    if (assignmentDetail.getCountry() != null)
                        bundle.putString("teacherName", assignmentDetail.getCountry());
                    // For example, page size 1 with page number 2 lands in this branch and gives
                    // false, while page size 3 gives true.
                    if (assignmentDetail.getPageSize() == 1) {
                        bundle.putBoolean("userFlagLock", false);
                    } else {
                        bundle.putBoolean("userFlagLock", true);
                    }
                    if (assignmentDetail.getStartTime() != null && assignmentDetail.getStartTime() > 0) {
                        bundle.putString("startDate", String.valueOf(assignmentDetail.getStartTime()));
                    }
                    if (assignmentDetail.getEndTime() != null && assignmentDetail.getEndTime() > 0) {
                        bundle.putString("endDate", String.valueOf(assignmentDetail.getEndTime()));
                    }
                    if (assignmentDetail.getPhoneNumber() != null) {
                        bundle.putString("moduleType", assignmentDetail.getPhoneNumber());
                    }

                    bundle.putString("previousFragment", "ModuleActivity");
                    ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "ModuleActivity", bundle);
                }

            } else {
                // A record that is not an assignment gets the same grade list bundle as the branch
                // above.
                bundle = new Bundle();
                bundle.putBoolean("flagOnlineText", assignmentDetail.isEnabled());
                bundle.putBoolean("flagUploadFile", assignmentDetail.isVisible());
                if (assignmentDetail.getUpdatedAt() != null) {
                    bundle.putString("topicId", String.valueOf(assignmentDetail.getUpdatedAt()));
                }

                if (assignmentDetail.getCreatedAt() != null) {
                    bundle.putString("serverId", String.valueOf(assignmentDetail.getCreatedAt()));
                }

                if (assignmentDetail.getScore() != null) {
                    bundle.putString("courseId", String.valueOf(assignmentDetail.getScore()));
                }
                if (assignmentDetail.getDescription() != null) {
                    bundle.putString("courseName", assignmentDetail.getDescription());
                }
                if (assignmentDetail.getRegion() != null) {
                    bundle.putString("submitStatus", assignmentDetail.getRegion());
                }
                if (assignmentDetail.getTitle() != null) {
                    bundle.putString("gradeStatus", assignmentDetail.getTitle());
                }

                bundle.putBoolean("lockStatus", assignmentDetail.isActive());
                if (assignmentDetail.getNote() != null) {
                    bundle.putString("lockMessage", assignmentDetail.getNote());
                }
                if (assignmentDetail.getSequence() != null) {
                    bundle.putString("submitId", String.valueOf(assignmentDetail.getSequence()));
                }
                if (assignmentDetail.getCountry() != null)
                    bundle.putString("teacherName", assignmentDetail.getCountry());
                if (assignmentDetail.getPageSize() == 1) {
                    bundle.putBoolean("userFlagLock", false);
                } else {
                    bundle.putBoolean("userFlagLock", true);
                }
                if (assignmentDetail.getStartTime() != null && assignmentDetail.getStartTime() > 0) {
                    bundle.putString("startDate", String.valueOf(assignmentDetail.getStartTime()));
                }
                if (assignmentDetail.getEndTime() != null && assignmentDetail.getEndTime() > 0) {
                    bundle.putString("endDate", String.valueOf(assignmentDetail.getEndTime()));
                }
                if (assignmentDetail.getPhoneNumber() != null) {
                    bundle.putString("moduleType", assignmentDetail.getPhoneNumber());
                }
                bundle.putString("previousFragment", "ModuleActivity");
                ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "ModuleActivity", bundle);

            }


        }
    }

    /**
     * Handles three cases for assignment modules. With msgBody present and userStatusFlagLock
     * true, it opens the submit detail. With msgBody present and the flag false, it opens the
     * grade list. With msgBody null, it opens the grade list with activity fields added. Any other
     * module type opens nothing.
     */
    protected void OpenDetailActivity(String moduleType, boolean onlineText, boolean uploadFile, String topicId,
                                      String serverId, String courseId, String courseName,
                                      String submitStatus, String gradeStatus, boolean lockStatus, int lockFlag,
                                      String lockMessage, String submitId, String teacherName, int activityMaxMarks,
                                      int myMarks, int markingScheme, final boolean userStatusFlagLock,
                                      String msgBody, String startDate, String endDate, final Context context, String actType, String recentsrvrid) {

        Bundle bundle;
        if (msgBody != null && moduleType != null && (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign"))) {
            if (userStatusFlagLock) {
                bundle = new Bundle();
                bundle.putString("sendername", teacherName);
                bundle.putString("submitId", submitId);
                bundle.putString("assignId", serverId);
                bundle.putString("ProgressValue", "" + ApplicationUtil.getGradeMarksValue(activityMaxMarks, myMarks, markingScheme));
                bundle.putString("courseName", courseName);
                // The value stored here is replaced further down by the raw moduleType argument.
                bundle.putString("moduleType", ApplicationUtil.getAssignmentType(uploadFile, onlineText, context));
                bundle.putString("assignmentSubmitted", submitStatus);
                bundle.putString("topicId", topicId);
                bundle.putBoolean("flagOnlineText", onlineText);

                bundle.putBoolean("flagUploadFile", uploadFile);
                bundle.putString("courseId", courseId);
                bundle.putString("submitStatus", submitStatus);
                bundle.putString("gradeStatus", gradeStatus);
                bundle.putBoolean("lockStatus", lockStatus);
                bundle.putString("lockMessage", lockMessage);
                bundle.putBoolean("userFlagLock", userStatusFlagLock);

                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                bundle.putString("moduleType", moduleType);

                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSubmitAssignmentDetailActivity", bundle);

            } else {

                bundle = new Bundle();
                bundle.putBoolean("flagOnlineText", onlineText);

                bundle.putBoolean("flagUploadFile", uploadFile);

                bundle.putString("topicId", topicId);
                bundle.putString("serverId", serverId);

                bundle.putString("courseId", courseId);
                bundle.putString("courseName", courseName);
                bundle.putString("submitStatus", submitStatus);
                bundle.putString("gradeStatus", gradeStatus);
                bundle.putBoolean("lockStatus", lockStatus);
                bundle.putString("lockMessage", lockMessage);
                bundle.putString("submitId", submitId);
                bundle.putString("teacherName", teacherName);
                bundle.putBoolean("userFlagLock", userStatusFlagLock);
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                bundle.putString("moduleType", moduleType);
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelAssignmentDetailGradeList", bundle);

            }


        } else if (moduleType != null && (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign")) && msgBody == null) {
            bundle = new Bundle();


            bundle.putBoolean("flagOnlineText", onlineText);

            bundle.putBoolean("flagUploadFile", uploadFile);

            bundle.putString("topicId", topicId);
            bundle.putString("serverId", serverId);
            bundle.putString("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putString("submitStatus", submitStatus);
            bundle.putString("gradeStatus", gradeStatus);
            bundle.putBoolean("lockStatus", lockStatus);
            bundle.putString("lockMessage", lockMessage);
            bundle.putString("submitId", submitId);
            bundle.putString("teacherName", teacherName);

            bundle.putBoolean("userFlagLock", userStatusFlagLock);
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            bundle.putString("activityType", actType);
            bundle.putBoolean("isRecentActivity", false);
            // Replaces the serverId stored a few lines above, so recentsrvrid is the value the
            // screen receives.
            bundle.putString("serverId", recentsrvrid);
            bundle.putString("moduleType", moduleType);

            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelAssignmentDetailGradeList", bundle);
        }


    }

    /**
     * Opens the discussion window in forum post mode for the given forum id; message is not used.
     */
    protected void openForumRefrenceModule(String objectId, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("activityType", "forumPostList");
        bundle.putString("discussionforum_id", objectId);
        bundle.putString("screenUIFor", "forumPost");
        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelDiscussionsWindowActivity", bundle);
    }
}
