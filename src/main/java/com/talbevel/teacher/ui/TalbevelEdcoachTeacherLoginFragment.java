package com.talbevel.teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.bean.ProfessionalCourseDTO;
import com.talbevel.app.bean.University;
import com.talbevel.app.bean.UserLoginInfo;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UserCentralSeverAuthenticationService;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelForgotPassword;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SyncStripHandler;
import com.talbevel.teacher.ui.abtract.TalbevelBaseLogin;
import com.talbevel.teacher.ui.databinding.TalbevelEdcoachLoginBinding;

import app.logging.LogConfig;
import app.sync.task.CentralServerInfoSync;
import app.adapters2.UniversityListAdapter;
import app.viewmodel.UniversityListModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TalbevelEdcoachTeacherLoginFragment extends TalbevelBaseLogin implements ISyncSubscriber, ISyncWorkerSubscriber, Observer {
    /**
     * Arguments read in onCreate: the nested "parameters" bundle, or the whole argument bundle
     * when no nested one was passed to newInstance.
     */
    Bundle bundle;
    /**
     * UI-thread handlers for the central user check started by authenticateUser: the success
     * handler continues with loginToUser, the error handler closes the progress dialog and picks a
     * message by msg.what.
     */
    private Handler centralServerErrorHandler, centralServerHandler;
    /**
     * Request built in authenticateUser; workerSucceed replaces it with the service response and
     * reads its status and page count.
     */
    private DataResponse centralUserDTO;
    private Context context;
    /**
     * Posted from the firstLoginCheck worker when the web login reports success, so that
     * authenticateUser runs on the UI thread where it can touch the views and the dialog.
     */
    private Handler continueAuthenticate;
    private ArrayList<ArrayList<String>> courseArrayList;
    /**
     * Device identifier read by loginToUser through fetchDeviceIMEI. CheckUserLoginValidation and
     * multiLoginHandler compare it with, or replace it by, the identifiers returned by the server.
     */
    private String currentdeviceimeinumber;
    /**
     * Server error text (getTimeSlot of the login response) shown by loginerrorhandler codes 0 and
     * 1; it must be assigned before one of those codes is sent, otherwise the previous text is
     * shown.
     */
    private String errorMsg;
    private Handler errorhandler;
    String fragmentName;
    /**
     * Host activity cast in onAttach; onResume uses it to report the screen that is showing.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Handler imeierrorhandler;
    /**
     * Logo drawn over a white background. Background threads and the Glide failure listener build
     * it; only universityHandler message 1 puts it into the image view on the UI thread.
     */
    private LayerDrawable layerDrawable;
    /**
     * Binding of the talbevel_edcoach_login layout, created in onCreateView; every listener and
     * handler reaches the views through it.
     */
    private TalbevelEdcoachLoginBinding loginBinding;
    private Handler loadViewModel;
    /**
     * Progress dialog for the database read in checkLoginScreenModification; loadViewModel and
     * onPause dismiss it. It is separate from progressDialog, so the two can overlap.
     */
    private TalbevelProgressDialog loading;
    /**
     * Request and response object of every web login. The user name, user id and password go in
     * through setSecondTerm, setSchool and setCourseCode, and the server's reply replaces the
     * whole object: getCourseName carries the status, getImageUrl the role, getTimeSlot the error
     * text and getFirstTerm the access token.
     */
    private CourseDetail lgnDTO;
    /**
     * Obtained in onCreate. setUpListener uses it to register loginreciever, so onCreate has to
     * run before onCreateView, which the fragment lifecycle guarantees.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Not the same handler as loginerrorhandler below: this one clears and focuses the password
     * and shows the fixed LOGIN_ERROR_MSG text, and loginToUser sends it when the local password
     * does not match and there is no connection.
     */
    private Handler loginErrorHandler;
    /**
     * Multi-purpose handler chosen by msg.what: 0 and 1 show errorMsg, 3 resumes multiLoginHandler
     * with the stored globals after replacedb, and 4 asks whether the local data should be
     * replaced for a different user.
     */
    private Handler loginerrorhandler;
    /**
     * Reports an unexpected exception from a login worker with the generic APPLICATION_ERROR
     * dialog after closing the progress dialog.
     */
    private Handler loginexchandler;
    /**
     * Registered for "com.net.check.broadcast" in setUpListener and unregistered in onStop.
     */
    BroadcastReceiver loginreciever;
    /**
     * Final step of the successful logins: it stores versions and the chosen university, then
     * opens the first-login sync or the dashboard.
     */
    private Handler loginsuccessHandler;
    /**
     * Single progress dialog shared by all login paths. Code that starts a step reuses an open
     * dialog by changing only its message; handlers that end a path dismiss it and set it to null,
     * so the next path creates a fresh one.
     */
    private TalbevelProgressDialog progressDialog;
    /**
     * Obtained at the end of databasePathCountryListSet; the database progress handlers pass it to
     * checkIsDefault when their message arrives, which happens after it is set.
     */
    private NotificationManager mNM;
    /**
     * View model bound to the layout in loadViewModel; this fragment observes it so that update()
     * receives its university list.
     */
    private UniversityListModel loginViewModel;
    /**
     * Shares its name with the method multiLoginHandler(String, String); this field only shows the
     * STRING_MULTI_LOGIN dialog.
     */
    private Handler multiLoginHandler;
    /**
     * Label of the screen that opened this one, read from the arguments and sent with the analytic
     * events.
     */
    private String previousFragment;
    private Handler progressDBHandler;
    private Handler progressLicenseHandler;
    /**
     * Reassigned in three places (setHandlerListener twice and addAllUIHandler); the reference
     * passed to createDatabaseAgain is whichever one was assigned at that moment.
     */
    private Handler progressMainDBHandler;
    /**
     * Shown when the server or the stored user reports a role other than STUDENTROLE.
     */
    private Handler roleMismatchHandler;

    SimpleAlphaAnimatedTextView topHeaderText;
    Toolbar toolbar;
    private Handler trailExpireHandler, uiHandler;

    /**
     * Last toast shown by showAToast, kept so the next call can cancel it.
     */
    public Toast mToast;

    /**
     * University picked in the drop-down; loginsuccessHandler persists it through
     * setSharedPreference when it is set.
     */
    private University universityGlobal;
    /**
     * Message 0 builds the university adapter from universityViewModel; any other code applies
     * layerDrawable to the logo view.
     */
    private Handler universityHandler;
    /**
     * Model captured by update() the first time it delivers universities; universityHandler reads
     * its list.
     */
    private UniversityListModel universityViewModel;
    public UniversityListAdapter universityAdapter;

    /**
     * lastLoginUserName is loaded once from the configuration table. globalResponse and
     * globalUserNameValue keep the last fresh web login so that loginerrorhandler code 3 can store
     * it after replacedb has rebuilt the database.
     */
    private String lastLoginUserName, lastLoginType, globalResponse, globalUserNameValue;
    /**
     * Value of the "last_logout_username" configuration entry; the forgot-password button splits
     * it on "-" and sends the first part as the country value.
     */
    private String userCountryCode;

    String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

    /**
     * Role column of the user row matched in loginToUser; the local login thread goes on only when
     * it equals STUDENTROLE.
     */
    private String userRole = "";
    /**
     * Limits createDatabaseAgain(true, ...) to a single call per fragment instance when the
     * database file already exists.
     */
    private boolean isCreateDBCalled = false;
    private boolean is_forced = false;
    /**
     * Result of anyUserFirstLogin: true shows the university picker, false shows the login inputs
     * with the stored theme.
     */
    private boolean loadUniversityOrNot = false;

    /**
     * Glide listener shared by both logo loaders. On failure it substitutes the no_image drawable
     * over white and posts message 1, so a placeholder is still shown. Both callbacks return
     * false, which leaves Glide's own handling of the result in place.
     */
    private RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> k, boolean isFirstResource) {
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.no_image);
                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.white));

                layerDrawable = new LayerDrawable(
                        new Drawable[]{colorDrawable, drawable});

                universityHandler.sendEmptyMessage(1);
            } catch (Exception ex) {
                ApplicationUtil.loggerInfo(ex);
            }

            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> k, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

    /**
     * Reloads this screen: on "com.app.databaseVaraible" it replaces the fragment_container
     * content with a fresh instance of this fragment, which repeats the whole setup. addBroadCasts
     * registers it and onDestroy unregisters it.
     */
    private BroadcastReceiver broadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is compared without regard to case.
            if (intent.getAction().equalsIgnoreCase("com.app.databaseVaraible")) {

                try {

                    FragmentTransaction ft = ApplicationUtil.getFragmentManager().beginTransaction();

                    ft.replace(R.id.fragment_container, TalbevelEdcoachTeacherLoginFragment.newInstance(
                            TalbevelEdcoachTeacherLoginFragment.class.getName(), null));
                    ft.commit();

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }
    };

    /**
     * Authenticate the user using webservices
     */
    private void authenticateUser() {

        // Hides any earlier warning so that only the message of this attempt is shown.
        loginBinding.warningMessage.setVisibility(View.GONE);

        try {
            // Without a connection only the settings dialog appears and no request is sent.
            if (ApplicationUtil.checkInternetConn(context)) {

                // The checks run in order and stop at the first failure: empty user name, empty
                // password, then a trimmed user name of 5 characters or fewer. For example "abcde"
                // (5) is rejected and "abcdef" (6) passes.
                final String enterUserName = loginBinding.loginUser.getText().toString().trim();
                if (enterUserName.equals("")) {

                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(R.string.username_login_error));

                    return;
                } else if (loginBinding.loginPasssword.getText().toString().trim().equals("")) {

                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(R.string.toastTwo_mainActivity));

                    return;
                } else if (loginBinding.loginUser.getText().toString().trim().length() <= 5) {

                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(R.string.login_username_restrict));

                    return;
                }

                // Reuses the dialog left open by firstLoginCheck and only changes its text; the
                // central server handlers or the loginToUser path that follows close it.
                if (progressDialog == null) {
                    progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                            getApplicatioContext().getResources().getString(R.string.university_fetch));
                } else {
                    progressDialog.setMessage(ApplicationUtil.
                            getApplicatioContext().getResources().getString(R.string.university_fetch));
                }

                progressDialog.setCancelable(false);

                // A fresh request is built for every call, and its data always carries the login
                // type "username".
                centralUserDTO = new DataResponse();

                centralUserDTO.setData(new UserLoginInfo());
                centralUserDTO.getData().setLoginType("username");

                // Prefers the user name returned by the web login in lgnDTO over the text field,
                // so the central check uses the server's form of the name.
                if (lgnDTO != null && lgnDTO.getSecondTerm() != null && !lgnDTO.getSecondTerm().isEmpty()) {

                    centralUserDTO.getData().setUserName(lgnDTO.getSecondTerm().trim());

                } else {

                    centralUserDTO.getData().setUserName(loginBinding.loginUser.getText().toString().trim());
                }

                // Subscribing before the event is fired lets workerSucceed or workerFailed receive
                // the result. Those callbacks, onPause and onStop remove the subscription again.
                SyncEventManager.getInstance().addWorkerSubscriber(this);
                SyncEventManager.getInstance().addSyncSubscriber(this);

                INetworkService service =
                        SyncManager.getInstance().createService(UserCentralSeverAuthenticationService.class);

                if (service != null) {
                    service.setContext(context);
                    service.setEntityDTO(centralUserDTO);
                    service.setInput();
                }

                // The network call runs through SyncEventManager. The result arrives later in
                // workerSucceed or workerFailed, which recognise it by the worker service name
                // ending in "/check_central_user.php".
                SyncEventManager.getInstance().fireEventStartNetwork(service);

            } else {
                ApplicationUtil.showAlertDialog(context, getString(R.string.settings_dialog_msg)).show();
            }

        } catch (Exception ex) {

            // Any failure while the request is prepared closes the progress dialog and shows the
            // generic unknown_error dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            ApplicationUtil.showAlertDialog(context, getString(R.string.unknown_error)).show();
            ApplicationUtil.loggerInfo(ex);
        }
    }

    /**
     * Reads the last login user name, country code and password from the database
     * and then sets up the login view model
     */
    private void checkLoginScreenModification() {

        try {
            // The blocking dialog is shown on the UI thread before the worker starts;
            // loadViewModel dismisses it when the read is done.
            loading = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                    getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            loading.setCancelable(false);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // The database reads run off the UI thread. The normal path and each catch branch end with
        // loadViewModel message 0, so the view model is built and the dialog closed even when a
        // read fails.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Obtains the DBAdapter instance for this context before UserEntity reads from the
                // database.
                DBAdapter.getInstance(context);

                try {

                    UserEntity userEntity = new UserEntity();

                    // The stored names are read only while lastLoginUserName is still null. A
                    // later call, for instance from LoginReceiver, keeps the values already
                    // loaded.
                    if(lastLoginUserName == null) {

                        lastLoginUserName = userEntity.getConfigurationInfo("central_server_login_user");

                        userCountryCode = userEntity.getConfigurationInfo("last_logout_username");


                        // A stored central user of "0" or an empty string counts as no central
                        // login, so the plain login_user_value and its login type are used
                        // instead.
                        if (lastLoginUserName.equals("0") || lastLoginUserName.isEmpty()) {

                            lastLoginUserName = userEntity.getConfigurationInfo("login_user_value");

                            lastLoginType = userEntity.getConfigurationInfo("central_server_login_type");
                        }
                    }

                    // Kept in ApplicationUtil.password so that loadViewModel can prefill the view
                    // model's detailText from it.
                    ApplicationUtil.password = userEntity.getUserPassword();

                    // Decides in loadViewModel whether the university picker or the login inputs
                    // are shown.
                    loadUniversityOrNot = userEntity.anyUserFirstLogin();

                    loadViewModel.sendEmptyMessage(0);

                } catch (SQLException e) {
                    ApplicationUtil.loggerInfo(e);
                    loadViewModel.sendEmptyMessage(0);
                } catch (IOException e) {
                    ApplicationUtil.loggerInfo(e);
                    loadViewModel.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    loadViewModel.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * This method used to detect database path on device
     * based on Sdcard and internal both stores required memory
     */
    private void databasePathCountryListSet() {

        // When no storage root is known yet, internal storage is used. In both branches DB_PATH
        // becomes SD_CARD, separator, FOLDER_NAME, separator, with a trailing separator so that
        // DB_NAME can be appended directly.
        if (DBAdapter.SD_CARD == null || DBAdapter.SD_CARD.equals(""))
        {

            DBAdapter.SD_CARD = ApplicationUtil.getInternalStoragePath();

            DBAdapter.DB_PATH = DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;

            printLog.debug("login screen",  " DBAdapter.SD_CARD=== null  "+DBAdapter.SD_CARD +" == DBAdapter.DB_PATH == "+DBAdapter.DB_PATH);

        } else {

            printLog.debug("login screen"," DBAdapter.SD_CARD=== not null  "+DBAdapter.SD_CARD +" == DBAdapter.DB_PATH == "+DBAdapter.DB_PATH);

            DBAdapter.DB_PATH = DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
        }

        File dbExist = new File(DBAdapter.DB_PATH + ApplicationConstant.DB_NAME);

        printLog.debug("do nothing", " DBAdapter.SD_CARD outside  "+DBAdapter.SD_CARD +" == DBAdapter.DB_PATH == "+DBAdapter.DB_PATH);

        // An existing database file leads to createDatabaseAgain(true, ...) at most once per
        // instance. A missing file clears the remembered user name and the user field and calls
        // createDatabaseAgain(false, ...) on every call.
        if (dbExist.exists()) {
            printLog.debug("do nothing", " nothing is required as database is already created");

            if (!isCreateDBCalled) {

                // The handler references are passed by value: a later reassignment of
                // progressMainDBHandler in setHandlerListener does not change the handler this
                // call received.
                createDatabaseAgain(true, progressDBHandler, progressMainDBHandler);

                isCreateDBCalled = true;
            }

        } else {
            printLog.debug("do nothing", " nothing is required as database is already not created");

            lastLoginUserName = "";

            loginBinding.loginUser.setText("");

            createDatabaseAgain(false, progressDBHandler, progressMainDBHandler);
        }

        /**
         * this is set the country list in db
         */
        setCountryListInDB();

        // Sets the current screen name kept by the base class.
        currentClassName = TalbevelEdcoachTeacherLoginFragment.class.getName();

        // Assigned only after createDatabaseAgain has been started; the database handlers read mNM
        // when their messages are handled on the UI thread, after this method has returned.
        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Validates the input of a first login and checks the credentials on the server
     */
    private void firstLoginCheck() {
        try {

            // Hides the previous warning before this attempt's checks run.
            loginBinding.warningMessage.setVisibility(View.GONE);

            // A user name of spaces only counts as empty: the field is read only when its trimmed
            // text is non-empty, and the check below removes spaces before measuring.
            String useerName = "";

            if (loginBinding.loginUser.getText() != null && !loginBinding.loginUser.getText().toString().trim().isEmpty()) {

                useerName = loginBinding.loginUser.getText().toString();
            }

            // Blank name or blank password stop the attempt with a warning. A name starting with
            // "+" only shows username_login_error; the request still goes on.
            if (useerName.replace(" ", "").length() < 1) {

                loginBinding.warningMessage.setVisibility(View.VISIBLE);
                loginBinding.warningMessage.setText(getString(R.string.toastOne_mainActivity));

                return; // There was an error User name is blank
            } else if (loginBinding.loginPasssword.getText().toString().replace(" ", "").length() < 1) {

                loginBinding.warningMessage.setVisibility(View.VISIBLE);
                loginBinding.warningMessage.setText(getString(R.string.toastTwo_mainActivity));

                return; // There was an error User password is blank
            } else if (useerName.trim().startsWith("+")) {
                loginBinding.warningMessage.setVisibility(View.VISIBLE);
                loginBinding.warningMessage.setText(getString(R.string.username_login_error));
            } else {
                loginBinding.warningMessage.setVisibility(View.GONE);
            }

            // A new dialog is created on each call; authenticateUser later reuses it while the
            // login continues.
            progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                    getApplicatioContext().getResources().getString(R.string.university_fetch));
            progressDialog.setCancelable(false);

            // Connectivity is checked here on the UI thread and again inside the worker, because
            // the connection can drop between the two checks.
            if (ApplicationUtil.checkInternetConn(context)) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            if (ApplicationUtil.checkInternetConn(context)) {

                                MLog.warn("after delete files as its is first login");

                                // Fills the shared request from the fields: the user name,
                                // ApplicationUtil.userId as the id, and the password as typed.
                                lgnDTO.setSecondTerm(loginBinding.loginUser.getText().toString().trim());
                                lgnDTO.setSchool(ApplicationUtil.userId);
                                lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());

                                // The web call blocks this worker thread; its result replaces
                                // lgnDTO, which authenticateUser then reads for the user name
                                // returned by the server.
                                lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO, context);

                                // Only the exact status "success" continues with the central
                                // check. Any other status stores the server text in errorMsg
                                // before loginerrorhandler code 0 shows it.
                                if (lgnDTO.getCourseName().equals("success")) {

                                    continueAuthenticate.sendEmptyMessage(0);

                                } else {
                                    errorMsg = lgnDTO.getTimeSlot();

                                    loginerrorhandler.sendEmptyMessage(0);
                                }

                            } else {

                                // The dialog and the progress dialog are UI objects, so the
                                // offline case is posted to the main looper instead of being
                                // handled on the worker.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Exceptions from the web call reach the UI through loginexchandler,
                            // which closes the dialog and shows APPLICATION_ERROR.
                            e.printStackTrace();

                            ApplicationUtil.loggerInfo(e);

                            loginexchandler.sendEmptyMessage(0);
                            printLog.debug("login screen ", "error from screen....." + e);
                        }
                    }
                }).start();

            } else {
                ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

        } catch (Exception e) {
            // Failures before the worker starts go to errorhandler, which only closes the progress
            // dialog.
            e.printStackTrace();
            errorhandler.sendEmptyMessage(0);

            ApplicationUtil.loggerInfo(e);
        }

    }

    /**
     * Shows the login inputs together with the logo and theme
     * of the chosen university
     */
    private void logicToDisplayInputEditTextLogin(final University universityDTO) {

        try {

            // Moves the picker down to make room for the logo. setMargins takes pixels, so the 30
            // is not scaled by screen density.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loginBinding.autoCompleteLayout.getLayoutParams();

            lp.setMargins(0, 30, 0, 0);
            loginBinding.autoCompleteLayout.setLayoutParams(lp);

            loginBinding.universityLogo.setVisibility(View.VISIBLE);
            loginBinding.mainLay.setVisibility(View.VISIBLE);

            // Forgot password is hidden while is_first is set and shown otherwise.
            if (is_first) {

                loginBinding.forgotpassword.setVisibility(View.GONE);

            } else {

                //for forgot password visibility check

                loginBinding.forgotpassword.setVisibility(View.VISIBLE);
            }

            try {

                // The logo is fetched on a new thread because submit().get() blocks until Glide
                // has delivered the bitmap.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            // Both the short name and the logo file name are needed to build the
                            // address CENTRAL_URL + "/device//" + shortName + "/" + widgetLogo;
                            // for short name "abc" and logo "w.png" the address ends in
                            // "/device//abc/w.png". If either is missing, the no_image placeholder
                            // is used.
                            if (universityDTO.getShortName() != null && universityDTO.getWidgetLogo() != null) {

                                RequestBuilder requestBuilder = Glide.with(context).asBitmap();
                                requestBuilder.load(ApplicationConstantBase.CENTRAL_URL + "/device//" + universityDTO.getShortName() + "/" + universityDTO.getWidgetLogo());
                                requestBuilder.listener(requestListener);
                                Bitmap mIcon = (Bitmap) requestBuilder.submit().get();

                                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), mIcon);
                                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.white));

                                layerDrawable = new LayerDrawable(
                                        new Drawable[]{colorDrawable, bitmapDrawable});

                                // The drawable is built off the UI thread; message 1 hands it to
                                // universityHandler to place it in the view.
                                universityHandler.sendEmptyMessage(1);

                            } else {

                                Drawable drawable = getResources().getDrawable(R.drawable.no_image);
                                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.white));

                                layerDrawable = new LayerDrawable(
                                        new Drawable[]{colorDrawable, drawable});

                                universityHandler.sendEmptyMessage(1);
                            }

                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                    }
                }).start();

            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }

            // Makes the chosen university's service URL, support e-mail and submission mode the
            // global settings at once, before login; setSharedPreference persists the same values
            // only after a successful login.
            ApplicationConstantBase.SERVICE_URL = universityDTO.getBaseUrl();
            ApplicationConstantBase.TO_EMAIL_ID = universityDTO.getSupportEmail();
            ApplicationConstantBase.SUBMISSION_MODE = universityDTO.getModSubmissionType();

            // Color.parseColor throws for a malformed colour string; the outer catch only logs it,
            // and the background keeps its previous colour.
            loginBinding.mainParent.setBackgroundColor(Color.parseColor(
                    universityDTO.getColor().getUniversityColors().getColor()));

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Handles the login response of the server and stores
     * the logged in user
     *
     * @param response login status returned by the server
     * @param userNameVal user name entered for the login
     */
    private void multiLoginHandler(String response, String userNameVal) {

        // Runs either on the worker thread of a fresh login in loginToUser or on the UI thread
        // through loginerrorhandler code 3 after replacedb. Every outcome reaches the UI through a
        // handler.
        try {
            // In this method the editor writes each value with commit(), which stores
            // synchronously before the next step.
            SharedPreferences settings = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            MLog.warn("after login response as its is first login");

            MLog.warn("login screen response ------>" + response);

            // Only the exact, case-sensitive status "success" is accepted here, while loginToUser
            // tests it without regard to case before calling.
            if (response.equals("success")) {


                MLog.warn("after helpline response as its is first login");
                printLog.debug("login screen ", "login success------ deviceId----> " + lgnDTO.getLecturer() + "currentdeviceimeinumber third is--->" + currentdeviceimeinumber);

                // The server role must equal STUDENTROLE; any other role, or none, goes to
                // roleMismatchHandler without storing anything.
                if (lgnDTO.getImageUrl() != null && lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {

                    // When no device id was read locally and BUILD_CONFIG is 1 or EMAIL_LOGIN is
                    // 0, the id sent by the server (getLecturer) is taken over.
                    if ((currentdeviceimeinumber == null || currentdeviceimeinumber.trim().equals("")) &&
                            (ApplicationConstantBase.BUILD_CONFIG == 1 ||
                                    ApplicationConstantBase.EMAIL_LOGIN == 0)) {
                        currentdeviceimeinumber = lgnDTO.getLecturer();
                    }

                    // The response then carries the local device id, so the value stored below as
                    // device_id is the one the device reported, or the server's one when adopted
                    // above.
                    lgnDTO.setLecturer(currentdeviceimeinumber);

                    ApplicationUtil.userName = userNameVal;

                    ApplicationUtil.password = loginBinding.loginPasssword.getText().toString();

                    editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).commit();
                    editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();

                    UserEntity userEntity = new UserEntity();
                    ContentValues values = new ContentValues();
                    // The user field exactly as typed is what checkLoginScreenModification reads
                    // back as the central login user on the next start.
                    values.put("value", loginBinding.loginUser.getText().toString());
                    userEntity.updateConfigurationDataInDB(values, "central_server_login_user");

                    // For a user already recorded (isUserUpdated), only the token is refreshed
                    // before success. Otherwise the full user row, settings and configuration are
                    // written below.
                    if (isUserUpdated(lgnDTO.getSchool(), lgnDTO)) {

                        if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                            editor.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).commit();
                        }

                        loginsuccessHandler.sendEmptyMessage(0);

                    } else {

                        printLog.debug("login screen ", "user email 2 " + lgnDTO.getSemester());
                        final String databasePass;

                        // The user table keeps the password encrypted with DesHexCipher; a blank
                        // password is stored as the encryption of the empty string.
                        if (ApplicationUtil.password != null && !ApplicationUtil.password.trim().equals("")) {

                            databasePass = DesHexCipher.encrypt(ApplicationUtil.password);

                            printLog.debug("login screen ", "first login password is encrypted not blank");

                        } else {
                            databasePass = DesHexCipher.encrypt("");

                            printLog.debug("login screen ", "first login password is encrypted blank-->" + databasePass);
                        }

                        // Single quotes are doubled, so "it's" becomes "it''s"; this doubled form
                        // is what goes into both the preferences and the user row.
                        String fname = lgnDTO.getFaculty();

                        if (fname != null && !fname.equals("")) {
                            fname = fname.replace("'", "''");
                        }

                        String lname = lgnDTO.getDepartment();

                        if (lname != null && !lname.equals("")) {
                            lname = lname.replace("'", "''");
                        }

                        editor.putString(ApplicationConstantBase.LOGIN_USERID, lgnDTO.getSchool()).commit();
                        editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, fname).commit();
                        editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, lname).commit();

                        // With EMAIL_LOGIN 1 the stored user name is the name sent
                        // (getSecondTerm); otherwise it is the e-mail value (getSemester).
                        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                            editor.putString(ApplicationConstantBase.LOGIN_USERNAME, lgnDTO.getSecondTerm()).commit();
                        } else {
                            editor.putString(ApplicationConstantBase.LOGIN_USERNAME, lgnDTO.getSemester()).commit();
                        }

                        editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();

                        MLog.warn("before save login response as its is first login");

                        ContentValues userValues = new ContentValues();

                        userValues.put("user_server_id", lgnDTO.getSchool());
                        userValues.put("first_name", fname);
                        userValues.put("last_name", lname);
                        userValues.put("user_name", lgnDTO.getSecondTerm());
                        userValues.put("password", databasePass);
                        userValues.put("email", lgnDTO.getSemester());
                        userValues.put("phone1", lgnDTO.getYear());
                        userValues.put("phone2", lgnDTO.getSection());
                        userValues.put("city", lgnDTO.getBuilding());
                        userValues.put("country", lgnDTO.getRoom());
                        userValues.put("role", lgnDTO.getImageUrl());

                        // Wallet balance and currency are stored only when BUILD_CONFIG is 1. A
                        // non-numeric getSize makes Long.valueOf throw, and the outer catch then
                        // reports it through loginexchandler.
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            userValues.put("walletBalance", Long.valueOf(lgnDTO.getSize()));
                            userValues.put("currency", lgnDTO.getType());
                        }

                        printLog.debug("login screen ", "username form server    " + lgnDTO.getSecondTerm());

                        // Inserts the new user row; the returned row id is only logged.
                        long userRowId = ApplicationUtil.getInstance().saveCourseInDB("user", null, userValues, context);

                        MLog.warn("login result count after save is " + userRowId);

                        UserEntity settingEntity = new UserEntity();

                        ContentValues userSettingValues = new ContentValues();

                        // Marks the user as set up ("is_first" is "no") and stores the token,
                        // build, device flag and course list from the response.
                        userSettingValues.put("is_first", "no");
                        userSettingValues.put("gcm_token", lgnDTO.getIcon());
                        userSettingValues.put("available_build", lgnDTO.getLabel());
                        userSettingValues.put("device_safe_flag", lgnDTO.getClassNumber());
                        userSettingValues.put("token", lgnDTO.getFirstTerm());
                        userSettingValues.put("enrolled_courses", lgnDTO.getColor());

                        settingEntity.updateUserSettingDataInDB(userSettingValues, ApplicationUtil.userId);

                        // The new push token is also written for the other users on the device.
                        settingEntity.updateGCMTokenForOtherUser(lgnDTO.getIcon());

                        SharedPreferences appSharedPrefs = context.getSharedPreferences(
                                ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

                        if (lgnDTO.getLabel() != null) {
                            // Integer.parseInt throws for a non-numeric build label, which ends in
                            // loginexchandler.
                            prefsEditor.putInt("available_build", Integer.parseInt(lgnDTO.getLabel()));
                        }

                        prefsEditor.putBoolean("REGISTER_USER_FLAG", true);
                        prefsEditor.apply();

                        printLog.debug("login screen ", "device imei number from sever is----> " + lgnDTO.getLecturer());

                        ContentValues deviceValues = new ContentValues();
                        deviceValues.put("value", String.valueOf(lgnDTO.getLecturer()));
                        // Stores the device id chosen above as the device_id configuration value.
                        settingEntity.updateConfigurationDataInDB(deviceValues, "device_id");

                        printLog.debug("login screen ", "updated apk a build available on server is----> " + lgnDTO.getLabel());

                        ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);

                        ContentValues mobileValues = new ContentValues();
                        mobileValues.put("value", String.valueOf(lgnDTO.getGroupName()));
                        settingEntity.updateConfigurationDataInDB(mobileValues, "security_mobile_no");

                        ContentValues securityValues = new ContentValues();
                        securityValues.put("value", String.valueOf(lgnDTO.getTag()));
                        settingEntity.updateConfigurationDataInDB(securityValues, "security_password");

                        // Makes loginsuccessHandler take the first-login branch and start
                        // syncDataForFirstLogin.
                        ApplicationUtil.IS_FIRST = "yes";

                        printLog.debug("login screen ", "update user access token in success deviceID match");

                        // A non-empty token becomes the global access token and is saved for later
                        // sessions.
                        if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                            ApplicationUtil.accessToken = lgnDTO.getFirstTerm();
                            editor.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).commit();
                        }

                        MLog.warn("after save login response as its is first login");

                        loginsuccessHandler.sendEmptyMessage(0);
                    }

                } else {
                    roleMismatchHandler.sendEmptyMessage(0);
                    printLog.debug("login screen ", "role mismatch fot this login");
                }

            } else {
                errorMsg = lgnDTO.getTimeSlot();

                loginerrorhandler.sendEmptyMessage(0);
                printLog.debug("login screen ", "Login faild");
                printLog.debug("login screen ", "worng credentials--------->");
            }
        } catch (Exception e) {
            // Any failure, for instance a null field or a parse error, is reported through
            // loginexchandler.
            e.printStackTrace();
            loginexchandler.sendEmptyMessage(0);
        }
    }

    /**
     * Creates a new instance of the login fragment
     * @param fragmentname name of the fragment
     * @param bundle parameters of the fragment
     * @return instance of TalbevelEdcoachTeacherLoginFragment
     */
    public static TalbevelEdcoachTeacherLoginFragment newInstance(String fragmentname, Bundle bundle) {

        // The name is kept under "fragmentname" and the caller's bundle is nested under
        // "parameters"; onCreate falls back to the whole argument bundle when the nested one is
        // null.
        TalbevelEdcoachTeacherLoginFragment fragment = new TalbevelEdcoachTeacherLoginFragment();

        Bundle arguments = new Bundle();
        arguments.putString("fragmentname", fragmentname);
        arguments.putBundle("parameters", bundle);

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Deletes and recreates the local database and then continues the login
     */
    private void replacedb() {

        // Runs on a new thread because deleting and rebuilding the database blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // File.delete returns false instead of throwing when the file is missing, so
                    // the rebuild goes on in either case.
                    String path = DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.DB_NAME;
                    File f = new File(path);
                    f.delete();

                    // Closes the connection that still points at the deleted file before a new
                    // database is created through the same instance.
                    DBAdapter dbAdapter = DBAdapter.getInstance(context);
                    dbAdapter.closeDatabase();

                    DBAdapter.getInstance(context);

                    DBAdapter createAdapter = DBAdapter.getInstance(context);

                    try {
                        // Creates, prepares and finishes the empty database, then writes the
                        // connectivity status and the country list into it again.
                        createAdapter.createDataBase(context);

                        DBAdapter.prepareDatabase();
                        DBAdapter.finishDatabaseSetup();

                        ApplicationUtil.checkInternetStatus(context, 0);
                        CountryDataUtil.setCountryListINDB(context);

                        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                            int buildConfig = ApplicationConstantBase.BUILD_CONFIG;
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }

                    // Closes the adapter reference obtained before the rebuild.
                    DBAdapter.getInstance(context);
                    dbAdapter.closeDatabase();

                    DBAdapter.getInstance(context);

                    // Code 3 makes loginerrorhandler run multiLoginHandler with globalResponse and
                    // globalUserNameValue, so the new user is stored in the rebuilt database.
                    loginerrorhandler.sendEmptyMessage(3);

                } catch (Exception e) {
                }
            }
        }).start();
    }


    /**
     * Creates the handlers of the login screen
     */
    private void setHandlerListener() {

        // After a successful central check, loginToUser runs again, now with is_first as the base
        // class holds it; nothing happens while the app is in the background.
        centralServerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean isAdded = ApplicationUtil.isAppOnForeground();

                if (isAdded) {
                    loginToUser();
                }

                return false;
            }
        });

        centralServerErrorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // The dialog is closed first whatever the code. Code 3 shows
                // central_user_notexits; 0 and any other code, such as the 2 sent by
                // workerSucceed, show central_user_error.
                if (progressDialog != null) {

                    progressDialog.dismiss();

                    progressDialog = null;
                }

                switch (msg.what) {
                    case 0:
                        // showDialog with failed true gives an OK button that only closes the
                        // dialog.
                        showDialog(context, getResources().getString(R.string.central_user_error).toString(), true);
                        break;
                    case 3:
                        showDialog(context, getResources().getString(R.string.central_user_notexits).toString(), true);
                        break;

                    default:
                        showDialog(context, getResources().getString(R.string.central_user_error).toString(), true);
                        break;
                }

                return false;
            }
        });

        loadViewModel = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // A new view model is built on each message, bound to the layout and observed, so
                // its university list reaches update().
                loginViewModel = new UniversityListModel(context);

                loginBinding.setLoginView(loginViewModel);
                setupObserver(loginViewModel);

                if (loading != null) {
                    loading.dismiss();
                }

                // Pending first login: the university picker is shown and the inputs and logo are
                // hidden while online. Offline the picker is shown as well, together with the
                // internet alert.
                if (loadUniversityOrNot) {

                    if (ApplicationUtil.checkInternetConn(context)) {

                        loginBinding.universityAutoCompleteTextView.setVisibility(View.VISIBLE);

                        // For the application type that checkApplicationDifferenceKey reports as
                        // 4, the picker hint is drawn in white.
                        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                            loginBinding.universityAutoCompleteTextView.setHintTextColor(Color.WHITE);
                        }

                        loginBinding.mainLay.setVisibility(View.GONE);
                        loginBinding.universityLogo.setVisibility(View.GONE);

                    } else {

                        loginBinding.universityAutoCompleteTextView.setVisibility(View.VISIBLE);

                        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                            loginBinding.universityAutoCompleteTextView.setHintTextColor(Color.WHITE);
                        }

                        ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                    }

                } else {

                    // No first login pending: the picker is hidden and the inputs and logo are
                    // shown with the stored theme colour.
                    loginBinding.universityAutoCompleteTextView.setVisibility(View.GONE);

                    loginBinding.mainLay.setVisibility(View.VISIBLE);
                    loginBinding.universityLogo.setVisibility(View.VISIBLE);

                    try {

                        // A null, empty or malformed APPLICATION_COLOR_THEME ends in the
                        // color_talbevel default, the first two through the else branch or the
                        // catch.
                        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                            loginBinding.mainParent.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));

                        } else {
                            loginBinding.mainParent.setBackgroundColor(ApplicationUtil.getApplicatioContext().
                                    getResources().getColor(R.color.color_talbevel));
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);

                        loginBinding.mainParent.setBackgroundColor(ApplicationUtil.getApplicatioContext().
                                getResources().getColor(R.color.color_talbevel));
                    }

                    // Prefills the user field only when a user name is known and is not "0".
                    if (lastLoginUserName != null && !lastLoginUserName.equals("0")) {

                        // For a stored name containing "-", the field shows the second piece;
                        // "91-98765" shows "98765". loginToUser matches that short form again
                        // through its LIKE '%-name' lookup.
                        if(lastLoginUserName.contains("-"))

                        {

                            String[] lst = lastLoginUserName.split("-");

                            loginBinding.loginUser.setText(lst[1]);

                            String uName=loginBinding.loginUser.getText().toString();

                            loginViewModel.statusText = new ObservableField<>(uName);

                        }else {

                            loginViewModel.statusText = new ObservableField<>(lastLoginUserName);

                            loginBinding.loginUser.setText(lastLoginUserName);
                        }

                        // The password read by checkLoginScreenModification becomes the view
                        // model's detailText.
                        if (ApplicationUtil.password.isEmpty()) {

                            loginViewModel.detailText = new ObservableField<>(ApplicationUtil.password);

                        } else {

                            loginViewModel.detailText = new ObservableField<>(ApplicationUtil.password);
                        }

                        // The field stays focusable but loses focus, so the empty-name hint of its
                        // focus listener is not shown on opening.
                        loginBinding.loginUser.setFocusable(true);
                        loginBinding.loginUser.clearFocus();

                        // A cached logo file is used only when it holds at least 1024 bytes,
                        // because the size is divided by 1024 before the comparison: a 800-byte
                        // file gives 0 and the logo is downloaded by getUniversityLogo instead.
                        if (ApplicationUtil.checkWidgetLogoPath().exists() && ApplicationUtil.checkWidgetLogoPath().length() / 1024L > 0L) {

                            Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkWidgetLogoPath().getAbsolutePath());
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), myBitmap);
                            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.white));

                            layerDrawable = new LayerDrawable(
                                    new Drawable[]{colorDrawable, bitmapDrawable});

                            universityHandler.sendEmptyMessage(1);

                        } else {

                            getUniversityLogo();
                        }
                    }
                }

                return false;
            }
        });

        // This first handler is the one databasePathCountryListSet passes to createDatabaseAgain
        // below; it is replaced further down for later senders.
        progressMainDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                checkIsDefault(progressDialog, mNM);

                return false;
            }
        });

        // The base-class data is reinitialised before the database path is resolved;
        // databasePathCountryListSet needs the handler assigned above.
        reinitializeData(context);

        databasePathCountryListSet();

        // Shown for a license failure: closes the progress dialog, shows the license dialog and
        // clears the password.
        progressLicenseHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                showLicenseFaildialog();

                loginBinding.loginPasssword.setText("");

                return false;
            }
        });

        // Shared exception path of the login workers.
        loginexchandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {

                    progressDialog.dismiss();
                    progressDialog = null;
                }
                checklastLoginUsername();

                ApplicationUtil.showAlertDialog(context, getString(R.string.APPLICATION_ERROR)).show();
                return false;
            }
        });

        // Offline wrong credentials: the password is cleared and focused so it can be retyped at
        // once.
        loginErrorHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                loginBinding.loginPasssword.setText("");
                loginBinding.loginPasssword.requestFocus();
                checklastLoginUsername();

                ApplicationUtil.showAlertDialog(context, getString(R.string.LOGIN_ERROR_MSG)).show();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                return false;
            }
        });

        // Only closes the progress dialog, without a message.
        errorhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                checklastLoginUsername();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                return false;
            }
        });

        loginerrorhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // The dialog is closed before the switch for every code.
                if (progressDialog != null) {

                    progressDialog.dismiss();
                    progressDialog = null;
                }

                switch (msg.what) {
                    case 0:
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        checklastLoginUsername();

                        ApplicationUtil.showAlertDialog(context, errorMsg).show();

                        break;

                    // Server rejected the credentials in CheckUserLoginValidation: shows the
                    // server text, clears the password and puts focus back on the user name.
                    case 1:

                        ApplicationUtil.showAlertDialog(context, errorMsg).show();
                        checklastLoginUsername();

                        loginBinding.loginUser.setFocusable(true);
                        loginBinding.loginUser.requestFocus();
                        loginBinding.loginPasssword.setText("");

                        break;

                    // Sent by replacedb once the database has been rebuilt; this runs
                    // multiLoginHandler on the UI thread.
                    case 3:

                        multiLoginHandler(globalResponse, globalUserNameValue);

                        break;

                    // Sent when the server accepts a user different from the last one stored. Yes
                    // rebuilds the local database through replacedb, which then stores the new
                    // user through code 3; No closes the question and stores nothing.
                    case 4:

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        androidx.appcompat.app.AlertDialog.Builder newUserAlertBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);

                        newUserAlertBuilder.setMessage(context.getString(R.string.new_user_login_alert));
                        newUserAlertBuilder.setCancelable(false);

                        newUserAlertBuilder.setPositiveButton(context.getString(R.string.yes_btn_heading),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        replacedb();
                                    }
                                });

                        newUserAlertBuilder.setNegativeButton(context.getString(R.string.no_btn_heading),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        androidx.appcompat.app.AlertDialog newUserAlert = newUserAlertBuilder.create();
                        newUserAlert.show();

                        break;
                }
                return false;
            }
        });

        // Device id mismatch: clears the password and makes the user field editable again before
        // the DEVICEID_MATCH_ERROR dialog.
        imeierrorhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                loginBinding.loginPasssword.setText("");
                loginBinding.loginUser.setEnabled(true);
                loginBinding.loginUser.setFocusable(true);
                checklastLoginUsername();

                ApplicationUtil.showAlertDialog(context, getString(R.string.DEVICEID_MATCH_ERROR)).show();
                return false;
            }
        });

        // Role mismatch: clears the password, re-enables the user field and focuses it before
        // closing the dialog and showing ROLE_MATCH_ERROR.
        roleMismatchHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                loginBinding.loginPasssword.setText("");
                loginBinding.loginUser.setEnabled(true);
                loginBinding.loginUser.setFocusable(true);
                loginBinding.loginUser.requestFocus();

                if (progressDialog != null) {

                    progressDialog.dismiss();

                    progressDialog = null;
                }

                ApplicationUtil.showAlertDialog(context, getString(R.string.ROLE_MATCH_ERROR)).show();
                return false;
            }
        });

        // Replaces the handler passed to createDatabaseAgain above; later senders that read the
        // field also run checkIsFirst(true) before checkIsDefault.
        progressMainDBHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                checkIsFirst(true);
                checkIsDefault(progressDialog, mNM);
                return false;
            }
        });
        trailExpireHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ApplicationUtil.showAlertDialog(context, getString(R.string.seventrailperiod));
                return false;
            }
        });

        // Common end of a successful login: version data, the device log and dashboard data are
        // updated, and the picked university is persisted when one was chosen.
        loginsuccessHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                updateVersionCode(lgnDTO);

                getDeviceAllLogInLoginScreen();

                updateDashboardData(context);

                if (universityGlobal != null) {
                    setSharedPreference(universityGlobal);
                }

                // IS_FIRST is "yes" only after multiLoginHandler has stored a new user; then file
                // logging is configured, unless isWipeData is set, and the first-login sync
                // starts.
                if (ApplicationUtil.IS_FIRST.equals("yes")) {
                    printLog.debug("", "login apk is isfirst-----> ");

                    try {

                        if (!ApplicationConstantBase.isWipeData) {

                            final LogConfig logConfigurator = new LogConfig();

                            logConfigurator.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator +
                                    ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME, context);

                            logConfigurator.getMaxFileSize();
                            logConfigurator.applyConfiguration();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    syncDataForFirstLogin();


                } else {

                    // For a returning user the installed version is compared with
                    // "latestapk_version", which counts as 0 when missing.
                    currentApkVersionCode = ApplicationUtil.getCurrentIntsallVersion(context);

                    SharedPreferences appSharedPrefs = context.getSharedPreferences(
                            ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);

                    int apkVersion = 0;

                    if (appSharedPrefs.contains("latestapk_version")) {
                        apkVersion = appSharedPrefs.getInt("latestapk_version", 0);
                    }

                    // A running background service is stopped and started again with a Messenger
                    // for the sync strip; a stopped one is started without it.
                    boolean result = isMyServiceRunning("com.talbevel.app.background.BGNotificationService");

                    if (result) {

                        Intent serviceIntent = new Intent(context, BGNotificationService.class);
                        context.stopService(serviceIntent);

                        SyncStripHandler syncAttendanceStrip = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());

                        Messenger migMessenger = new Messenger(syncAttendanceStrip);
                        serviceIntent.putExtra("SYNC_STRIP_MESSANGER", migMessenger);
                        context.startService(serviceIntent);

                    } else {

                        Intent serviceIntent = new Intent(context, BGNotificationService.class);
                        context.startService(serviceIntent);
                    }

                    // Installed 42 against stored 40 opens the teacher dashboard; installed 42
                    // against stored 45 sets is_forced, shows the LoginFails text and pops the
                    // back stack instead.
                    if (currentApkVersionCode >= apkVersion) {

                        ApplicationConstantBase.LOGIN_SUCCESS_FLAG = true;

                        FromLoginFlag = true;

                        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);

                        sendAnalyticEventDataFireBase("User Login",
                                previousFragment, "User Login", "Add",
                                "User logged in");

                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen", null);

                    } else {

                        is_forced = true;

                        FromLoginFlag = true;

                        ApplicationUtil.showAlertDialog(context, "LoginFails").show();

                        ApplicationUtil.getFragmentManager().popBackStack();

                    }
                }

                // The dialog is closed last, after the navigation above has been started.
                if (progressDialog != null) {

                    progressDialog.dismiss();

                    progressDialog = null;
                }

                return false;
            }
        });

        multiLoginHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                ApplicationUtil.showAlertDialog(context, getString(R.string.STRING_MULTI_LOGIN)).show();

                return false;
            }
        });

        // Runs after all handlers exist, as the last setup step.
        getExternalStoragePath();
    }

    /**
     * Doubles single quotes so a value fits between quotes in an SQL condition: "it's" becomes
     * "it''s"; null stays null.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Persists the picked university's URL, support e-mail, theme colour and submission mode in
     * the "central_activtaed" preferences, then sets SITE_URL_IS_HTTPS.
     */
    private void setSharedPreference(University universityDTO) {

        SharedPreferences appSharedPrefs = context.getSharedPreferences(
                "central_activtaed", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

        prefsEditor.putString("server_url", universityDTO.getBaseUrl());
        prefsEditor.putString("support_email", universityDTO.getSupportEmail());
        prefsEditor.putString("theme_color", universityDTO.getColor().getUniversityColors().getColor());
        prefsEditor.putString("submissionMode", universityDTO.getModSubmissionType());

        prefsEditor.apply();

        // The URL is checked for "https" anywhere in it, ignoring case, not only at its start.
        if (ApplicationUtil.containsIgnoreCase(universityDTO.getBaseUrl(), "https")) {

            ApplicationConstantBase.SITE_URL_IS_HTTPS = true;

        } else {
            ApplicationConstantBase.SITE_URL_IS_HTTPS = false;
        }
    }

    /**
     * This method used for setup
     * the listeners of the login views
     *
     * @param loginBinding binding of the login layout
     */
    private void setUpListener(final TalbevelEdcoachLoginBinding loginBinding) {

        // The teacher application package gets its own hint text in the user field.
        if (ApplicationUtil.checkApplicationPackage(context)) {

            loginBinding.loginUser.setHint(R.string.login_mode_teacher);
        }

        // A new receiver is registered on each call; onStop unregisters the one currently in
        // loginreciever.
        loginreciever = new LoginReceiver();
        localBroadcastManager.registerReceiver(loginreciever, new IntentFilter("com.net.check.broadcast"));

        universityHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Message 0 builds the drop-down adapter from the observed model; a failure only
                // logs and leaves the list empty.
                if (msg.what == 0) {

                    try {

                        universityAdapter = new UniversityListAdapter(context,
                                universityViewModel.getUniversities());

                        loginBinding.universityAutoCompleteTextView.setAdapter(universityAdapter);

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }

                } else {

                    // Any other code puts the prepared layerDrawable into the logo view.
                    loginBinding.universityLogo.setImageDrawable(layerDrawable);
                }

                return false;
            }
        });

        loginBinding.loginUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                try {

                    // Entering an empty user field shows the help text; leaving it, or entering a
                    // filled field, hides it.
                    if (hasFocus && loginBinding.loginUser.getText().toString().isEmpty()) {

                        loginBinding.warningMessage.setVisibility(View.VISIBLE);
                        loginBinding.warningMessage.setText(getString(R.string.login_username_info));
                    } else {
                        loginBinding.warningMessage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        loginBinding.loginPasssword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Entering an empty password field shows the password-required text; otherwise the
                // warning is hidden.
                if (hasFocus && loginBinding.loginPasssword.getText().toString().isEmpty()) {

                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(R.string.toastTwo_mainActivity));
                } else {
                    loginBinding.warningMessage.setVisibility(View.GONE);
                }
            }
        });

        loginBinding.universityAutoCompleteTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // Online, each non-empty change filters the list and opens the drop-down. If the
                // adapter does not exist yet, the drop-down is opened 500 ms later instead.
                // Offline, one toast is shown, and showAToast replaces the previous one so typing
                // does not pile them up.
                if (ApplicationUtil.checkInternetConn(context)) {

                    try {
                        if (s.length() != 0) {

                            if (universityAdapter != null) {

                                loginBinding.universityAutoCompleteTextView.showDropDown();
                                universityAdapter.getFilter().filter(s);

                            } else {

                                loginBinding.universityAutoCompleteTextView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginBinding.universityAutoCompleteTextView.showDropDown();
                                    }
                                }, 500);
                            }
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                } else {
                    showAToast(ApplicationConstantBase.INTERNET_CONNECTION_STRING);
                }
            }
        });

        loginBinding.universityAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only University items are accepted. The pick is kept for loginsuccessHandler,
                // its name fills the field, focus moves to the user name, and the logo and theme
                // are applied.
                if (item instanceof University) {
                    universityGlobal = (University) item;

                    loginBinding.universityAutoCompleteTextView.setText(universityGlobal.getFullName());
                    loginBinding.loginUser.requestFocus();

                    logicToDisplayInputEditTextLogin(universityGlobal);
                }
            }
        });

        loginBinding.showPass.setOnClickListener(new View.OnClickListener() {
            // Per-listener toggle state: 0 means masked, 1 means visible; the password starts
            // masked.
            int button01pos = 0;

            @Override
            public void onClick(View v) {
                // A null transformation shows the text in plain form with the open-eye icon; the
                // next click restores PasswordTransformationMethod and the inactive icon.
                if (button01pos == 0) {
                    button01pos = 1;
                    loginBinding.loginPasssword
                            .setTransformationMethod(null);


                    // getDrawable with a Theme argument exists from API 21 on, so older versions
                    // use the one-argument form.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        loginBinding.showPass.setImageDrawable(getResources().getDrawable(R.drawable.login_eye, context.getTheme()));

                    } else {
                        loginBinding.showPass.setImageDrawable(getResources().getDrawable(R.drawable.login_eye));

                    }

                } else if ( button01pos == 1) {

                    loginBinding.loginPasssword.setTransformationMethod(new PasswordTransformationMethod());
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        loginBinding.showPass.setImageDrawable(getResources().getDrawable(R.drawable.eye_inactive, context.getTheme()));

                    } else {
                        loginBinding.showPass.setImageDrawable(getResources().getDrawable(R.drawable.eye_inactive));

                    }
                    button01pos = 0;

                }
            }
        });

        loginBinding.loginPasssword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send action submits like the login button: firstLoginCheck while
                // is_first is set, loginToUser otherwise.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    if (is_first) {
                        firstLoginCheck();
                    } else {
                        loginToUser();
                    }
                    handled = true;
                }

                return handled;
            }
        });
        loginBinding.loginPasssword.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if (is_first) {
                        firstLoginCheck();
                    } else {
                        loginToUser();
                    }

                }
                return false;
            }
        });
        loginBinding.loginInfo.setOnClickListener(new View.OnClickListener() {
            int button01pos = 0;

            @Override
            public void onClick(View v) {

                try {

                    // The info button reuses the warning line to show the login_info text.
                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(R.string.login_info));
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        continueAuthenticate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // authenticateUser runs only while the app is in the foreground.
                boolean isAdded = ApplicationUtil.isAppOnForeground();

                if (isAdded) {

                    authenticateUser();
                }

                return false;
            }
        });

        loginBinding.btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same routing as the keyboard actions.
                if (is_first) {
                    firstLoginCheck();
                } else {
                    loginToUser();
                }
            }
        });

        loginBinding.loginSupport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                openSupportAlert(context);

            }
        });

        loginBinding.forgotpassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The stored value is split on "-" and the first piece, trimmed, is passed as
                // "countryValue"; "91 - 98765" gives "91". Without a stored value, only the
                // no_country_code toast is shown.
                if(userCountryCode!=null) {

                    String[] country = userCountryCode.split("-");

                    Bundle bundle = new Bundle();

                    bundle.putString("countryValue", country[0].trim());

                    ApplicationUtil.openClass(TalbevelForgotPassword.newInstance(TalbevelForgotPassword.class.getName(), bundle), (AppCompatActivity) getActivity());

                }else{

                    Toast.makeText(context,getString(R.string.no_country_code),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The request object has to exist before any login path fills it; setHandlerListener comes
        // last because it also resolves the database path and starts the database setup.
        lgnDTO = new CourseDetail();

        setHandlerListener();
    }

    /**
     * Runs the blocking web login with the lgnDTO prepared by loginToUser and, for a student whose
     * device passes the check, overwrites the stored user row, settings and configuration with the
     * server data. It is called on worker threads, and its outcomes reach the UI through
     * loginsuccessHandler, imeierrorhandler, roleMismatchHandler or loginerrorhandler with code 1
     * (rejected) or 0 (exception).
     */
    @Override
    public void CheckUserLoginValidation(String userNameVal) {

        try {
            lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO, context);

            String response = lgnDTO.getCourseName();

            printLog.debug("login screen ", "response ------>" + response);

            if (response.equals("success")) {

                printLog.debug("login screen ", "login success------ deviceId----> " + lgnDTO.getLecturer() + "currentdeviceimeinumber is--->" + currentdeviceimeinumber);

                if (lgnDTO.getImageUrl() != null && lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {

                    // An unknown local device id is replaced by the server's id under the same
                    // build settings as in multiLoginHandler.
                    if ((currentdeviceimeinumber == null ||
                            currentdeviceimeinumber.trim().equals("")) &&
                            (ApplicationConstantBase.BUILD_CONFIG == 1 ||
                                    ApplicationConstantBase.EMAIL_LOGIN == 0)) {
                        currentdeviceimeinumber = lgnDTO.getLecturer();
                    }

                    // The device check passes when EMAIL_LOGIN is 1, or when the local id equals
                    // either server identifier (getLecturer or getCode).
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1 || currentdeviceimeinumber.equals(lgnDTO.getLecturer()) ||
                            currentdeviceimeinumber.equals(lgnDTO.getCode())) {

                        ApplicationUtil.userName = userNameVal.trim();

                        String databasePassword = "";

                        try {
                            // If encryption fails, the row gets an empty password string, which
                            // loginToUser treats as no stored password next time.
                            databasePassword = DesHexCipher.encrypt(loginBinding.loginPasssword.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }

                        ApplicationUtil.password = loginBinding.loginPasssword.getText().toString();

                        printLog.debug("login screen ", "user email 2 " + lgnDTO.getSemester());

                        String fnameVal = lgnDTO.getFaculty();

                        // Quotes are doubled exactly as in multiLoginHandler, so both paths store
                        // names in the same form.
                        if (fnameVal != null && !fnameVal.equals("")) {
                            fnameVal = fnameVal.replace("'", "''");
                        }

                        String lnameVal = lgnDTO.getDepartment();

                        if (lnameVal != null && !lnameVal.equals("")) {
                            lnameVal = lnameVal.replace("'", "''");
                        }

                        SharedPreferences settings = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        // Here the editor uses apply(), which writes asynchronously, unlike the
                        // commit() calls in multiLoginHandler.
                        editor.putString(ApplicationConstantBase.LOGIN_USERID, lgnDTO.getSchool()).apply();
                        editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, fnameVal).apply();
                        editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, lnameVal).apply();
                        editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                        editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                        ContentValues values = new ContentValues();

                        values.put("user_server_id", lgnDTO.getSchool());
                        values.put("first_name", fnameVal);
                        values.put("last_name", lnameVal);
                        // The user_name column follows the same EMAIL_LOGIN rule as the
                        // preferences in multiLoginHandler.
                        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                            values.put("user_name", lgnDTO.getSecondTerm());
                        } else {
                            values.put("user_name", lgnDTO.getSemester());
                        }
                        values.put("password", databasePassword);
                        values.put("email", lgnDTO.getSemester());
                        values.put("phone1", lgnDTO.getYear());
                        values.put("phone2", lgnDTO.getSection());
                        values.put("city", lgnDTO.getBuilding());
                        values.put("country", lgnDTO.getRoom());
                        values.put("role", lgnDTO.getImageUrl());

                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            values.put("walletBalance", Long.valueOf(lgnDTO.getSize()));
                            values.put("currency", lgnDTO.getType());
                        }

                        printLog.debug("login screen ", "username form server    " + lgnDTO.getSecondTerm());

                        // Updates the existing row matched by user_server_id; the id goes through
                        // escapeSqlValue because it is placed inside the quoted condition.
                        ApplicationUtil.getInstance().updateDataInDB("user", values,
                                                context, " user_server_id='" + escapeSqlValue(lgnDTO.getSchool()) + "'", null);

                        printLog.debug("login screen ", "updated apk build available on server is----> " + lgnDTO.getLabel());

                        ContentValues userSettingValues = new ContentValues();

                        userSettingValues.put("available_build", lgnDTO.getLabel());
                        userSettingValues.put("device_safe_flag", lgnDTO.getClassNumber());
                        userSettingValues.put("gcm_token", lgnDTO.getIcon());
                        userSettingValues.put("enrolled_courses", lgnDTO.getColor());
                        userSettingValues.put("token", lgnDTO.getFirstTerm());

                        SharedPreferences appSharedPrefs = context.getSharedPreferences(
                                ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

                        // A non-numeric build label makes parseInt throw, and the catch sends
                        // loginerrorhandler code 0.
                        if (lgnDTO.getLabel() != null) {
                            prefsEditor.putInt("available_build", Integer.parseInt(lgnDTO.getLabel()));
                        }

                        prefsEditor.apply();

                        UserEntity userEntity = new UserEntity();
                        userEntity.updateUserSettingDataInDB(userSettingValues, ApplicationUtil.userId);

                        userEntity.updateGCMTokenForOtherUser(lgnDTO.getIcon());

                        ContentValues mobileValues = new ContentValues();
                        mobileValues.put("value", String.valueOf(lgnDTO.getGroupName()));
                        userEntity.updateConfigurationDataInDB(mobileValues, "security_mobile_no");

                        ContentValues securityValues = new ContentValues();
                        securityValues.put("value", String.valueOf(lgnDTO.getTag()));
                        userEntity.updateConfigurationDataInDB(securityValues, "security_password");

                        // Hides the keyboard opened for the user field before the success
                        // navigation.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(loginBinding.loginUser.getWindowToken(), 0);

                        if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                            editor.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).apply();
                        }

                        ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);

                        try {

                            UserEntity centralServerEntity = new UserEntity();

                            ContentValues configurationValues = new ContentValues();

                            // Stores the typed user name as the central login user, which
                            // checkLoginScreenModification reads on the next start; a failure here
                            // is logged and does not stop the login.
                            configurationValues.put("value", loginBinding.loginUser.getText().toString());

                            centralServerEntity.updateConfigurationDataInDB(configurationValues,
                                    "central_server_login_user");

                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }

                        // Success is posted only while the app is in the foreground.
                        if (ApplicationUtil.isAppOnForeground()) {
                            loginsuccessHandler.sendEmptyMessage(0);
                        }

                    } else {
                        imeierrorhandler.sendEmptyMessage(0);
                        printLog.debug("login screen ", "imei mismatch fot this login");
                    }

                } else {
                    roleMismatchHandler.sendEmptyMessage(0);
                    printLog.debug("login screen ", "role mismatch fot this login");
                }

            } else {
                // A rejected login keeps the server's text for loginerrorhandler code 1.
                errorMsg = lgnDTO.getTimeSlot();
                loginerrorhandler.sendEmptyMessage(1);
                printLog.debug("login screen ", "Login faild");
                printLog.debug("login screen ", "worng credentials--------->");
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginerrorhandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void addAllUIHandler() {
        // Both database progress handlers defined here only call checkIsDefault;
        // setHandlerListener also assigns progressMainDBHandler, so whichever assignment runs last
        // is the one in the field.
        progressDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                checkIsDefault(progressDialog, mNM);

                return false;
            }
        });

        progressMainDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                checkIsDefault(progressDialog, mNM);

                return false;
            }
        });
    }

    @Override
    public void addBroadCasts() {

        // Registers broadCast on the application-wide local broadcast manager; onDestroy
        // unregisters it.
        IntentFilter bFilter = new IntentFilter("com.app.databaseVaraible");

        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadCast, bFilter);
    }

    @Override
    public void checklastLoginUsername() {
    }

    @Override
    public void createMoodleViews() {

    }

    @Override
    public void exitFullscreen(Activity activity) {

        // Undoes setFullscreen and is called from onStop: the toolbar comes back, and the system
        // bars are restored through decor-view flags or, before API 11, the window flag.
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            int flag;
            if (isImmersiveAvailable()) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                flag = View.SYSTEM_UI_FLAG_VISIBLE;
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(flag);

        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public long getSyncScheduleTime() {
        return 0;
    }

    /**
     * Looks up the university stored for the current SERVICE_URL and downloads its logo on a new
     * thread; message 1 then shows it. Any failure, such as no matching row, is only logged and
     * leaves the logo as it was.
     */
    public void getUniversityLogo() {

        try {

            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {

                        University universityDTO = new UniversityEntity(context).
                                getUniversityDTO(ApplicationConstantBase.SERVICE_URL);

                        RequestBuilder requestBuilder = Glide.with(context).asBitmap();
                        requestBuilder.load(ApplicationConstantBase.CENTRAL_URL + "/device//" + universityDTO.getShortName() + "/" + universityDTO.getWidgetLogo());
                        requestBuilder.listener(requestListener);
                        Bitmap mIcon = (Bitmap) requestBuilder.submit().get();

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), mIcon);
                        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.white));

                        layerDrawable = new LayerDrawable(
                                new Drawable[]{colorDrawable, bitmapDrawable});

                        universityHandler.sendEmptyMessage(1);

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            }).start();

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * This method has been used for login the user
     */
    @Override
    public void loginToUser() {

        try {

            // Removes the notification with this id before a new attempt; failures are only
            // logged.
            if(ApplicationUtil.getInstance().getNotificationUpdateInstance() != null) {

                ApplicationUtil.getInstance().getNotificationUpdateInstance().cancel(121212134);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

        ApplicationConstantBase.APK_NOTIFICATION_FLAG = false;

        // Offline, checkInternet is called but the attempt goes on, because a stored local match
        // needs no network.
        if (!ApplicationUtil.checkInternetConn(context)) {
            checkInternet(context);
        }

        loginBinding.warningMessage.setVisibility(View.GONE);

        String useerName = "";

        if (loginBinding.loginUser.getText() != null && !loginBinding.loginUser.getText().toString().trim().isEmpty()) {

            useerName = loginBinding.loginUser.getText().toString();
        }

        // Blank user name or blank password (spaces only) stop here with a warning. A name
        // starting with "+" only shows username_login_error and the attempt continues.
        if (useerName.replace(" ", "").length() < 1) {

            loginBinding.warningMessage.setVisibility(View.VISIBLE);
            loginBinding.warningMessage.setText(getString(R.string.toastOne_mainActivity));
            return; // There was an error User name is blank
        } else if (loginBinding.loginPasssword.getText().toString().replace(" ", "").length() < 1) {

            loginBinding.warningMessage.setVisibility(View.VISIBLE);
            loginBinding.warningMessage.setText(getString(R.string.toastTwo_mainActivity));
            return; // There was an error User password is blank
        } else if (useerName.trim().startsWith("+")) {
            loginBinding.warningMessage.setVisibility(View.VISIBLE);
            loginBinding.warningMessage.setText(getString(R.string.username_login_error));
        } else {
            loginBinding.warningMessage.setVisibility(View.GONE);
        }

        String userNameVal = useerName;

        // Resolves the stored user name from the user name, its number after the country code, or the enrollment number

        try {
            // Typed "98765" matches a stored "98765" in any case, or a stored "91-98765". The
            // user_setting fallback returns the user_id of a matching enrollment number.
            ArrayList<ArrayList<String>> userNameUsingPhoneNum = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_name"},
                    "(user_name = '"+userNameVal.replace("'", "''")+"' COLLATE NOCASE OR user_name LIKE '%-"+userNameVal.replace("'", "''")+"')", context);

            if (userNameUsingPhoneNum != null && userNameUsingPhoneNum.size() > 0) {

                // When several rows match, the first one returned is used.
                userNameVal = userNameUsingPhoneNum.get(0).get(0);

            } else {

                userNameUsingPhoneNum = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"user_id"},
                        "(enrollment_number = '"+userNameVal.replace("'", "''")+"' COLLATE NOCASE)", context);

                if (userNameUsingPhoneNum != null && userNameUsingPhoneNum.size() > 0) {

                    userNameVal = userNameUsingPhoneNum.get(0).get(0);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // The device id is read before the queries so that CheckUserLoginValidation can compare it
        // with the server's.
        currentdeviceimeinumber = ApplicationUtil.fetchDeviceIMEI(context);

        printLog.debug("login screen ", "current imei number===" + currentdeviceimeinumber + " userNameVal is--> "
                + userNameVal);

        String databasePassword = "";

        try {
            // The typed password is encrypted so it can be compared with the stored password
            // column directly in the query.
            databasePassword = DesHexCipher.encrypt(loginBinding.loginPasssword.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

        ArrayList<String> uploadList;

        SharedPreferences settings = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Quotes in the user name are escaped for the SQL conditions below
        final String userNameSql = userNameVal == null ? null : userNameVal.replace("'", "''");

        // The first query needs both the encrypted password and a match on user name, e-mail or
        // server id. COLLATE NOCASE follows the e-mail comparison, so only that comparison ignores
        // case.
        ArrayList<ArrayList<String>> user = ApplicationUtil.getInstance().uploadListFromDB("user", null,
                "(password ='" + databasePassword + "'" + "and " + "(user_name='" + userNameSql + "'" + " or email='" +
                        userNameSql + "'" + " COLLATE NOCASE" + " or user_server_id = '" + userNameSql + "'))", context);

        String dbUserName = "", databasePass = "";

        // Columns are read by position: 1 server id, 2 first name, 3 last name, 4 user name, 5
        // encrypted password, 20 role. With several rows, the last one's values remain.
        if (user != null && user.size() > 0) {
            for (int count = 0; count < user.size(); count++) {

                uploadList = user.get(count);

                ApplicationUtil.userId = uploadList.get(1);
                ApplicationUtil.fname = uploadList.get(2);
                ApplicationUtil.lname = uploadList.get(3);
                ApplicationUtil.userName = uploadList.get(4);
                ApplicationUtil.password = uploadList.get(5);

                try {
                    ApplicationUtil.accessToken = new UserEntity().getUserSettings("token", ApplicationUtil.userId);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }

                editor.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).apply();
                editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                databasePass = uploadList.get(5);
                dbUserName = uploadList.get(4);
                userRole = uploadList.get(20);

                // commit writes the preceding values synchronously before the decryption below.
                editor.commit();
            }// end of for loop
        } else {

            // No row matched with this password: the row is looked up by name or e-mail alone, its
            // stored password is used for the decision below, and checkIsFirst(false) runs.
            printLog.debug("login screen ", "check if user has changed the password---> " + userNameVal);

            user = ApplicationUtil.getInstance().uploadListFromDB("user", null,
                    "user_name='" + userNameSql + "'" + " or email='" + userNameSql + "'" + " COLLATE NOCASE", context);

            if (user != null && user.size() > 0) {
                for (int count = 0; count < user.size(); count++) {

                    uploadList = user.get(count);

                    ApplicationUtil.userId = uploadList.get(1);
                    ApplicationUtil.fname = uploadList.get(2);
                    ApplicationUtil.lname = uploadList.get(3);
                    ApplicationUtil.userName = uploadList.get(4);
                    ApplicationUtil.password = uploadList.get(5);

                    editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                    editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                    editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                    editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                    editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                    databasePass = uploadList.get(5);
                    dbUserName = uploadList.get(4);
                    userRole = uploadList.get(20);
                }// end of for loop

                checkIsFirst(false);
            }
        }

        printLog.debug("login screen ", "login user id is---> " + ApplicationUtil.userId + " ApplicationUtil.userName is--> "
                + ApplicationUtil.userName);

        try {
            // Stored passwords are decrypted except the one that triggers licensewarning, which is
            // kept as it is. A null, empty or undecryptable value becomes "", so databasePass is
            // not null after this block.
            if (databasePass == null || !databasePass.equals("#talbeVel@LicenseFail!6t3u")) {
                if (databasePass != null && !databasePass.equals("")) {
                    databasePass = DesHexCipher.decrypt(databasePass);
                } else {

                    printLog.debug("login ", "dbPassword is-->  " + databasePass + " databasePassword is--> ");

                    databasePass = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            databasePass = "";
        }

        // A known user (name longer than one character) without a usable stored password, outside
        // first login, gets the loginwarning toast before the server check below.
        if (databasePass.length() < 1 && !is_first && dbUserName.trim().length() > 1) {
            Toast.makeText(context, getActivity().getResources().getString(R.string.loginwarning),
                    Toast.LENGTH_SHORT).show();
        }

        if (databasePass.length() < 1) {
            dbUserName.trim().length();
        }

        // The two stored marker values each show their own warning dialog, imeiwarning or
        // licensewarning, before the branch that handles them.
        if (databasePass != null && databasePass.equals("#talbeVel@changed!6t3u")) {

            ApplicationUtil.showAlertDialog(context, getActivity().getResources().getString(R.string.imeiwarning)).show();
        }
        if (databasePass != null && databasePass.equals("#talbeVel@LicenseFail!6t3u")) {
            ApplicationUtil.showAlertDialog(context, getActivity().getResources().getString(R.string.licensewarning)).show();
        }

        printLog.debug("login screen ", "login is_first is--> "
                + is_first + " dbUsername is--> " + dbUserName);

        // Five cases follow, by the decrypted stored password: a real password leads to the local
        // check thread; the licensewarning marker leads to a central server info sync; the
        // imeiwarning marker and an empty password with a known user both lead to
        // CheckUserLoginValidation; anything else, including first login or an unknown user,
        // starts a fresh server login.
        if (!is_first && databasePass.length() > 0 && !databasePass.equals("#talbeVel@changed!6t3u") &&
                !databasePass.equals("#talbeVel@LicenseFail!6t3u")) {

            // Reuses an open progress dialog, changing only its text, otherwise shows a new one.
            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                        getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            } else {
                progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
            }

            progressDialog.setCancelable(false);

            final String strUserNameFinal = userNameVal;

            Thread thread = new Thread("Thread1") {

                @Override
                public void run() {

                    // The local check runs only for the student role read from the stored row; any
                    // other role goes to roleMismatchHandler.
                    if (userRole != null && !userRole.equals("") && userRole
                            .equals(ApplicationConstant.STUDENTROLE)) {

                        SharedPreferences settings = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        printLog.debug("login screen ", "inside match device imei");

                        String encryptedPassword = "";

                        try {
                            encryptedPassword = DesHexCipher.encrypt(loginBinding.loginPasssword.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }
                        // Repeats the password-and-name query on this thread, so only a typed
                        // password equal to the stored one logs in without the server.
                        ArrayList<ArrayList<String>> user = ApplicationUtil.getInstance().uploadListFromDB("user", null,
                                "(password='" + encryptedPassword + "'" + "and " + "(user_name='" +
                                        userNameSql + "'" + " or email='" + userNameSql + "'" + " COLLATE NOCASE" +
                                        " or user_server_id ='" + userNameSql + "'))", context);

                        if (user != null && user.size() > 0) {
                            for (int count = 0; count < user.size(); count++) {
                                ArrayList<String> uploadListForSyncCourse = user.get(count);

                                ApplicationUtil.userId = uploadListForSyncCourse.get(1);
                                ApplicationUtil.fname = uploadListForSyncCourse.get(2);
                                ApplicationUtil.lname = uploadListForSyncCourse.get(3);
                                ApplicationUtil.userName = uploadListForSyncCourse.get(4);

                                editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                                editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                                editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                                editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();

                                // A local login also marks the agreement and e-mail steps as done
                                // in the login preferences.
                                editor.putBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, true).apply();
                                editor.putBoolean(ApplicationConstantBase.EMAIL_SET, true).apply();

                                String storedPassword = uploadListForSyncCourse.get(5);
                                try {
                                    // The stored password is decrypted back into
                                    // ApplicationUtil.password; a decryption failure is logged and
                                    // leaves the previous value.
                                    ApplicationUtil.password = DesHexCipher.decrypt(storedPassword);

                                    editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }

                                printLog.debug("login screen ",
                                        "first login [pasword is decrpted here");
                            }// end of for loop

                            UserEntity userEntityForToken = new UserEntity();
                            try {
                                // The access token comes from the user settings of the matched
                                // user.
                                ApplicationUtil.accessToken = userEntityForToken.getUserSettings("token", ApplicationUtil.userId);

                                editor.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).apply();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                            }

                            // Only a non-blank stored token completes the local login; success is
                            // then posted while the app is in the foreground.
                            if (ApplicationUtil.accessToken != null && ApplicationUtil.accessToken.trim().length() > 0) {

                                try {
                                    ApplicationUtil.ANALYTIC_DATA = userEntityForToken.getUserSettings("get_analytic", ApplicationUtil.userId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }

                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(loginBinding.loginUser.getWindowToken(), 0);

                                try {

                                    UserEntity centralServerEntity = new UserEntity();

                                    ContentValues configurationValues = new ContentValues();

                                    // Remembers the typed user name as the central login user for
                                    // the next start.
                                    configurationValues.put("value", loginBinding.loginUser.getText().toString());

                                    centralServerEntity.updateConfigurationDataInDB(configurationValues,
                                            "central_server_login_user");

                                } catch (Exception e) {
                                    ApplicationUtil.loggerInfo(e);
                                }

                                if (ApplicationUtil.isAppOnForeground()) {
                                    loginsuccessHandler.sendEmptyMessage(0);
                                }
                            }
                        } else if (ApplicationUtil.checkInternetConn(context)) {

                            lgnDTO.setSecondTerm(strUserNameFinal.trim());
                            lgnDTO.setSchool(ApplicationUtil.userId);
                            lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());
                            lgnDTO.setRegion("1");
                            CheckUserLoginValidation(strUserNameFinal.trim());

                        } else {

                            printLog.debug("login screen ", "worng credentials--------->");
                            loginErrorHandler.sendEmptyMessage(0);
                        }

                    } else {
                        roleMismatchHandler.sendEmptyMessage(0);
                        printLog.debug("login screen ", "role mismatch fot this login");
                    }
                }
            };
            thread.start();

        } else if (!is_first && databasePass.length() > 0 && databasePass.equals("#talbeVel@LicenseFail!6t3u")) {
            // enter username at license fail
            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                        getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            } else {
                progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
            }
            progressDialog.setCancelable(false);

            final String strUserNameFinal = userNameVal;

            try {

                // The request is filled although the sync below sends its own record with the
                // central request flag and module "central".
                lgnDTO.setSecondTerm(strUserNameFinal.trim());
                lgnDTO.setSchool(ApplicationUtil.userId);
                lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            if (ApplicationUtil.checkInternetConn(context)) {

                                INetworkService service = SyncManager.getInstance().createService(CentralServerInfoSync.class);

                                if (service != null) {

                                    DataRecord record = new DataRecord();

                                    record.setCentralRequest(true);
                                    service.setEntityDTO(record);
                                    service.setModuleType("central");
                                    service.setContext(context);
                                    service.setInput();
                                }

                                SyncEventManager.getInstance().fireEventStartNetwork(service);

                            } else {

                                // Looper.prepare gives this worker thread a message queue, which
                                // creating the dialog on it requires.
                                Looper.prepare();

                                ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }

                                Looper.loop();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);

                            // Exceptions from the sync setup are reported through loginexchandler.
                            loginexchandler.sendEmptyMessage(0);
                            printLog.debug("login screen ", "error from screen....." + e);
                        }

                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);

                loginexchandler.sendEmptyMessage(0);
                printLog.debug("login screen ", "error from screen....." + e);
            }

        } else if (databasePass.length() > 1 && databasePass.equals("#talbeVel@changed!6t3u") &&
                !is_first && dbUserName.trim().length() > 1) {

            printLog.debug("login screen ", "use device imei is changed");

            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                        getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            } else {
                progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
            }
            progressDialog.setCancelable(false);

            try {

                // The server decides this case: CheckUserLoginValidation either replaces the
                // stored data or reports the mismatch.
                lgnDTO.setSecondTerm(userNameVal.trim());
                lgnDTO.setSchool(ApplicationUtil.userId);
                lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());

                final String strUserNameFinal = userNameVal;

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (ApplicationUtil.checkInternetConn(context)) {

                                final String useMailId = strUserNameFinal.trim();

                                CheckUserLoginValidation(useMailId);


                            } else {
                                // Same offline handling on the worker thread as in the license
                                // branch above.
                                Looper.prepare();

                                ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }

                                Looper.loop();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);

                            loginexchandler.sendEmptyMessage(0);
                            printLog.debug("login screen ", "error from screen....." + e);

                        }
                    }
                });
                thread.start();

            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);

                loginexchandler.sendEmptyMessage(0);
                printLog.debug("login screen ", "error from screen....." + e);
            }

        } else if (databasePass.length() < 1 && !is_first && dbUserName.trim().length() > 1) {

            printLog.debug("login screen ", "password changed or IMei changed database password length is less then 1"
                    + userNameVal.trim());

            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                        getApplicatioContext().getResources().getString(R.string.SERVICE_CALL_MSG));
            } else {
                progressDialog.setMessage(getString(R.string.SERVICE_CALL_MSG));
            }

            progressDialog.setCancelable(false);

            lgnDTO.setSecondTerm(userNameVal.trim());
            lgnDTO.setSchool(ApplicationUtil.userId);
            lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());

            final String strUserNameFinal = userNameVal;

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (ApplicationUtil.checkInternetConn(context)) {

                            if (ApplicationUtil.getInstance().getWebServer() != null) {

                                final String useMailId = strUserNameFinal.trim();

                                CheckUserLoginValidation(useMailId);
                            }
                        } else {

                            // The offline dialog is posted to the main looper because this code
                            // runs on a worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();

                                    if (progressDialog != null) {

                                        progressDialog.dismiss();

                                        progressDialog = null;
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);

                        loginexchandler.sendEmptyMessage(0);
                        printLog.debug("login screen ", "error from screen....." + e);
                    }
                }
            });
            thread.start();

        } else {

            try {
                userNameVal.trim();
                if (progressDialog == null) {
                    progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                                getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
                } else {
                    progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
                }
                progressDialog.setCancelable(false);
                printLog.debug("login screen ", "net connectivity " + ApplicationUtil.checkInternetConn(context));
                // Server id "0" is sent, because no stored user row identifies this login.
                if (lgnDTO == null) {
                    lgnDTO = new CourseDetail();
                }

                lgnDTO.setSecondTerm(userNameVal);
                lgnDTO.setSchool("0");
                lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());
                if (ApplicationUtil.checkInternetConn(context)) {

                    final String strUserNameFinal = userNameVal;

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // The connectivity status is refreshed before the second check on
                                // this thread.
                                ApplicationUtil.checkInternetStatus(context, 0);

                                if (ApplicationUtil.checkInternetConn(context)) {

                                    MLog.warn("after delete files as its is first login");

                                    lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO, context);

                                    String response = lgnDTO.getCourseName();

                                    context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit();

                                    MLog.warn("after login response as its is first login");

                                    MLog.warn("login screen response ------>" + response);

                                    // Kept so that loginerrorhandler code 3 can store this
                                    // response after replacedb.
                                    globalResponse = response;
                                    globalUserNameValue = strUserNameFinal;

                                    // The same user as the last login (matched without regard to
                                    // case), or no recorded last login (null, "" or "0"), is
                                    // stored at once by multiLoginHandler on this thread. A
                                    // different accepted user goes to code 4, which asks before
                                    // replacing the data; for example last "abc" with server name
                                    // "ABC" counts as the same, "xyz" as different.
                                    if ((lastLoginUserName == null ||
                                            lastLoginUserName.equalsIgnoreCase(lgnDTO.getSecondTerm())
                                                    || lastLoginUserName.equalsIgnoreCase("") || lastLoginUserName.equalsIgnoreCase("0"))
                                            && response.equalsIgnoreCase("success")) {

                                        multiLoginHandler(response, strUserNameFinal);

                                    } else if (lastLoginUserName != null && !lastLoginUserName.equalsIgnoreCase(lgnDTO.getSecondTerm()) &&
                                            response.equalsIgnoreCase("success")) {

                                        loginerrorhandler.sendEmptyMessage(4);

                                    } else if (!response.equalsIgnoreCase("success")) {

                                        errorMsg = lgnDTO.getTimeSlot();
                                        loginerrorhandler.sendEmptyMessage(0);

                                    }

                                } else {

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();

                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }
                                        }
                                    });

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                                // Exceptions from the fresh login reach the UI through
                                // loginexchandler.
                                loginexchandler.sendEmptyMessage(0);
                                printLog.debug("login screen ", "error from screen....." + e);
                            }
                        }
                    }).start();
                } else {

                    ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                errorhandler.sendEmptyMessage(0);

                ApplicationUtil.loggerInfo(e);
            }
        }

        // Runs for every attempt that passes the blank checks, while the background work started
        // above may still be running.
        getDeviceAllLogInLoginScreen();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The retained instance survives activity recreation, so fields such as lgnDTO, the
        // handlers and the shared dialog outlive a configuration change.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context activity) {

        super.onAttach(activity);

        // The context kept here is used throughout for dialogs, preferences and database calls.
        this.context = activity;

        // The host activity must implement GetSelected, otherwise this cast throws
        // ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;

        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            fragmentName = getArguments().getString("fragmentname");

            bundle = getArguments().getBundle("parameters");

            // Without a nested "parameters" bundle, the argument bundle itself is searched for
            // "previousFragment".
            if (bundle == null) {
                bundle = getArguments();
            }

            if (bundle != null) {
                previousFragment = bundle.containsKey("previousFragment") ? bundle.getString("previousFragment") : null;
            }
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext());

        // initContext receives the context stored in onAttach, which runs before onCreate.
        initContext(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        loginBinding = DataBindingUtil.inflate(inflater, R.layout.talbevel_edcoach_login, container, false);

        // The picker stays hidden until loadViewModel decides which view to show.
        loginBinding.universityAutoCompleteTextView.setVisibility(View.GONE);

        // Listeners and handlers must exist before checkLoginScreenModification starts the worker
        // that posts to loadViewModel.
        setUpListener(loginBinding);

        checkLoginScreenModification();

        return loginBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            // Counterpart of addBroadCasts; a failure to unregister is only logged.
            LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadCast);

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dialogs are closed so they are not left attached to a paused window.
        if (progressDialog != null) {

            progressDialog.dismiss();
            progressDialog = null;
        }

        if (loading != null) {
            loading.dismiss();
        }

        // Removes this fragment from both subscriber lists while it is paused.
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Notifies the host through getSelected, then hides the toolbar and system bars; onStop
        // restores them.
        getSelected.getSelectedFragmentName(21, false);

        setFullscreen(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        try {

            // Counterpart of the registration in setUpListener; a failure is only logged.
            localBroadcastManager.unregisterReceiver(loginreciever);

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);

        exitFullscreen(getActivity());
    }

    @Override
    public void openSupportAlert(final Context context) {
        // With BUILD_CONFIG 1 the message names a phone number chosen by teacher or student
        // package plus a fixed e-mail; otherwise it names TO_EMAIL_ID, which
        // logicToDisplayInputEditTextLogin sets from the picked university.
        sendAnalyticEventDataFireBase("User Login",
                previousFragment, "User Login", "Add", "User support click");

        String message;

        if (ApplicationConstantBase.BUILD_CONFIG == 1) {

            String supportNumber;

            if (ApplicationUtil.checkApplicationPackage(context)) {
                supportNumber = getString(R.string.support_esp_teacher_number);
            } else {
                supportNumber = getString(R.string.support_esp_student_number);
            }

            message = ApplicationUtil.getStringFormat(context, R.string.support_esp,
                    new String[]{supportNumber, getString(R.string.support_esp_email)});

        } else {

            message = ApplicationUtil.getStringFormat(context, R.string.support_selection_message,
                    new String[]{ApplicationConstantBase.TO_EMAIL_ID});
        }

        // The dialog cannot be cancelled and has only an OK button, which opens the mail client.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                openMailClientApplication(false);
            }
        });

        final AlertDialog alertDialog = builder.create();

        // The button colour is set in onShow because getButton returns null until the dialog has
        // been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setTextColor(getResources().getColor(R.color.color_green));
            }
        });

        alertDialog.show();
    }

    @Override
    public void setFullscreen(Activity activity) {

        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);

        // Above API 10 the decor-view flags are used: the immersive sticky set when
        // isImmersiveAvailable is true, otherwise plain fullscreen; older versions use the window
        // fullscreen flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            int flag;
            if (isImmersiveAvailable()) {
                flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            } else {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(flag);

        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Registers this fragment so that update() hears changes of the given model.
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    /**
     * Cancels the previous toast so only one is on screen at a time.
     */
    public void showAToast(String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this.context, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Shows msg, parsed as HTML, in the attendance alert layout. With failed true, OK only closes
     * the dialog; with failed false, it opens registration, as a new instance of this fragment in
     * the teacher package or through the navigation fragment otherwise.
     */
    public void showDialog(final Context context, String msg, final boolean failed) {
        androidx.appcompat.app.AlertDialog.Builder build = new androidx.appcompat.app.AlertDialog.Builder(context);

        View layout = LayoutInflater.from(context).inflate(R.layout.open_attendance_alert_message, null);

        TextView txtmsg = (CustomAnimatedTextView) layout.findViewById(R.id.message_txt);
        CustomAnimatedButton attandBtn = (CustomAnimatedButton) layout.findViewById(R.id.attendBtn);
        CustomAnimatedButton callServiceBtn = (CustomAnimatedButton) layout.findViewById(R.id.callservice);

        txtmsg.setText(Html.fromHtml(msg));

        build.setView(layout);
        build.setCancelable(false);

        build.setPositiveButton(context.getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!failed) {

                            Bundle bundle = new Bundle();
                            bundle.putString("registationMode", "fromUtill");
                            if (ApplicationUtil.checkApplicationPackage(context)) {

                                FragmentTransaction ft = ApplicationUtil.getFragmentManager().beginTransaction();

                                ft.replace(R.id.fragment_container, TalbevelEdcoachTeacherLoginFragment.newInstance("REgistation", bundle));
                                ft.commit();

                            } else {
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachTeacherLoginFragment", bundle);
                            }
                        }
                    }
                });

        final androidx.appcompat.app.AlertDialog alertDialog = build.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(
                        AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));
            }
        });

        alertDialog.show();



    }

    @Override
    public void startWorker(ISyncWorkerService workerService, boolean upload) {
    }

    @Override
    public void syncDataForFirstLogin() {

        // Marks the sync as started and prepares the navigation bundle flagged as a first login.
        ApplicationConstantBase.START_SYNC_FLAG = true;

        Bundle bundle = new Bundle();

        bundle.putString("Login", "login");
        bundle.putBoolean("FIRST_LOGIN", true);

        // BUILD_CONFIG 1 starts the course type and enrollment syncs before choosing a screen;
        // other builds go straight to profile editing.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {

            startCourseTypeSync(context);

            startSyncForEnrollment();

            if (ApplicationUtil.checkApplicationPackage(context)) {

                SharedPreferences sharedpreferences = context.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME,
                        Context.MODE_PRIVATE);

                // Teacher package: after a completed tablet signup, course creators open the
                // course type tabs and other teachers the merged course list; without signup the
                // merged list opens too, and IS_FIRST is reset to "no".
                Boolean signupDone = sharedpreferences.getBoolean("TABLET_SIGNUP", false);

                if (signupDone) {

                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;

                    if (ApplicationConstantBase.IS_COURSE_CREATOR) {

                        bundle.putString(context.getResources().getString(R.string.previous_fragment),
                                "TalbevelEdcoachTeacherLoginFragment");

                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSelectCourseTypeTabFragment", bundle);

                    } else {

                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseTeacherMergedListFragment", bundle);
                    }

                } else {

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseTeacherMergedListFragment", bundle);
                }

                ApplicationUtil.IS_FIRST = "no";

            } else {

                MLog.warn("Access Token");

                ProfessionalCourseDTO clikedCourseDTO = null;

                SharedPreferences sharedpreferences =
                        getActivity().getSharedPreferences("enrollclikedpref", Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);

                // Student package: a course picked before login is taken from the shared bundle
                // info, or else from the JSON saved under "enrollclikedpref" and read with Gson.
                if (ApplicationUtil.getInstance().getBundleInfo() != null &&
                        ApplicationUtil.getInstance().getBundleInfo().containsKey("enrollclikedpref")) {

                    clikedCourseDTO = (ProfessionalCourseDTO) ApplicationUtil.getInstance().
                            getBundleInfo().getSerializable("enrollclikedpref");
                }

                if(clikedCourseDTO == null) {

                    String enrollCourserProfessionalCourseDTO = sharedpreferences.getString("enrollclikedpref", "");

                    if(!enrollCourserProfessionalCourseDTO.equalsIgnoreCase("")) {

                        Gson gson = new Gson();

                        clikedCourseDTO = gson.fromJson(enrollCourserProfessionalCourseDTO,
                                ProfessionalCourseDTO.class);
                    }
                }

                if (clikedCourseDTO != null) {

                    Bundle bundle11 = new Bundle();

                    bundle11.putString("From_login", "COURSE_LIST_PAYMENT");
                    bundle11.putString("COURSE_ID", clikedCourseDTO.getCourseId());
                    bundle11.putString("COURSE_NAME", clikedCourseDTO.getCourseName());
                    bundle11.putSerializable("enrollclikedpref", clikedCourseDTO);
                    bundle11.putString("previousFragment", "Auto_login");

                    // The saved course is cleared so it is used only once.
                    sharedpreferences.edit().putString("enrollclikedpref", "").apply();

                    // A free self-paced course opens the self-paced course screen; any other
                    // course opens the payment thank-you screen.
                    if (clikedCourseDTO.isSelfPaced() && clikedCourseDTO.getPriceType().equalsIgnoreCase("free")) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelSelfPlacedCourseFragment", bundle11);

                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelThankyouCourseSearchPayment", bundle11);
                    }

                }  else {

                    // Without a pending course, the merged course list opens as a first login and
                    // IS_FIRST is reset.
                    Bundle bundle12 = new Bundle();

                    bundle12.putString("From_login", "FIRST_LOGIN");
                    bundle12.putBoolean("FIRST_LOGIN", true);

                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;

                    ApplicationUtil.isProfleEditFirstTime = Boolean.FALSE;

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseTeacherMergedListFragment", bundle12);
                    ApplicationUtil.IS_FIRST = "no";
                }
            }

        } else {
            ApplicationUtil.openClassFinish(context, "TalbevelProfileEdit", bundle);
        }
    }

    /**
     * The sync callbacks from here on, except the worker results, are empty because this screen
     * only uses the worker results.
     */
    @Override
    public void setSyncHighScheduleTime(Context context) {
    }

    @Override
    public void setSyncScheduleTime(long updatedSyncScheduleTime) {
    }

    @Override
    public void syncInteruppted(boolean upload, Context context, String val) {
    }

    @Override
    public void syncStarted(boolean upload, Context context) {
    }

    @Override
    public void syncSucceed(boolean upload, Context context, String val) {

    }

    @Override
    public void update(Observable observable, Object s) {

        // Only the first non-empty university list builds the adapter, through message 0; once an
        // adapter exists, later updates are ignored.
        if (observable instanceof UniversityListModel) {

            if (universityAdapter == null) {

                universityViewModel = (UniversityListModel) observable;

                if (universityViewModel.getUniversities() != null && universityViewModel.getUniversities().size() > 0) {

                    universityHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService workerService) {

        String serviceUrl = workerService.getWorkerServiceName();

        // Only the central user check is handled, and only while the app is in the foreground:
        // both subscriptions are removed and central_user_error is shown through code 0.
        if (serviceUrl.equals(ApplicationConstantBase.CENTRAL_URL + "/check_central_user.php")) {

            boolean isAdded = ApplicationUtil.isAppOnForeground();

            if (isAdded) {

                SyncEventManager.getInstance().removeWorkerSubscriber(this);
                SyncEventManager.getInstance().removeSyncSubscriber(this);

                MLog.warn("getting the failure response from open central check user service");

                try {
                    centralServerErrorHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    centralServerErrorHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService workerService) {

        String serviceUrl = workerService.getWorkerServiceName();

        // The central check answer is handled only while in the foreground. The worker is cast to
        // its service class to read the DataResponse.
        if (serviceUrl.equals(ApplicationConstantBase.CENTRAL_URL + "/check_central_user.php") && ApplicationUtil.isAppOnForeground()) {

            UserCentralSeverAuthenticationService service = (UserCentralSeverAuthenticationService) workerService;

            centralUserDTO = (DataResponse) service.getServiceResponse();

            try {

                if (progressDialog == null) {
                    progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.
                            getApplicatioContext().getResources().getString(R.string.university_fetch));
                } else {
                    progressDialog.setMessage(ApplicationUtil.
                            getApplicatioContext().getResources().getString(R.string.university_fetch));
                }

                // A trimmed status of "success" continues with loginToUser. Otherwise page count 3
                // selects the not-registered message (code 3), and any other value the generic
                // error (code 2).
                if (centralUserDTO.getStatus().trim().equals("success")) {
                    centralServerHandler.sendEmptyMessage(0);
                } else {

                    if(centralUserDTO.getData().getPageCount() == 3) {

                        centralServerErrorHandler.sendEmptyMessage(3);

                    } else {

                        centralServerErrorHandler.sendEmptyMessage(2);
                    }
                }

                // The subscriptions are removed after the answer has been dispatched, so a later
                // answer is not handled twice.
                SyncEventManager.getInstance().removeWorkerSubscriber(this);
                SyncEventManager.getInstance().removeSyncSubscriber(this);

            } catch (Exception e) {
                MLog.warn("central service with exception " + e);

                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);

                // A missing status or data object in the response also ends in the generic error
                // through code 0.
                centralServerErrorHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void initializeLoginView() {
    }

    /**
     * On "com.net.check.broadcast", reloads the stored login data, but only while the university
     * list has not been loaded into an adapter yet.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("com.net.check.broadcast")) {

                try {

                    if (universityAdapter == null) {

                        checkLoginScreenModification();
                    }

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }
    }
}
