/*
 * Runs the login screen. The layout is inflated with data binding. A worker thread reads the last
 * login name and the first-login flag from the local database, and then either a university picker
 * or the user name and password form is shown, with a stored or downloaded university logo. Typed
 * credentials are checked first against the local user table, where passwords are kept encrypted
 * through DesHexCipher. Unmatched, changed or flagged accounts go on to the web server login or
 * the central user-check service. Worker threads report back by posting empty messages to Handler
 * fields built on the main thread, and each message's what code picks the dialog or navigation
 * step. A Microsoft sign-in path runs MSAL, reads the Graph profile and then logs in through the
 * web server's external login. All paths share lgnDTO, progressDialog, lastLoginUserName and the
 * static ApplicationUtil user fields, so setUpListener must build the handlers before any login
 * path starts.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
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
import com.talbevel.app.bean.CentralUserData;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.bean.GraphUser;
import com.talbevel.app.bean.ProfessionalCourseDTO;
import com.talbevel.app.bean.University;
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
import com.talbevel.teacher.ui.databinding.TalbevelCommonLoginBinding;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;

import app.logging.LogConfig;
import app.sync.task.CentralServerInfoSync;
import app.adapters2.UniversityListAdapter;
import app.viewmodel.UniversityListModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Subscribes to SyncEventManager for the central user check, and observes UniversityListModel for
 * the university list. The sync subscription is added in authenticateUser and removed in
 * workerSucceed, workerFailed, onPause and onStop, so sync events reach this fragment only while a
 * check is pending and the screen is visible. The Observer side receives update() when the bound
 * list model notifies, and update() is what turns the loaded list into the picker adapter.
 */
public class TalbevelLoginScreenFragment extends TalbevelBaseLogin implements ISyncSubscriber, ISyncWorkerSubscriber, Observer {
    private static final String TAG = TalbevelLoginScreenFragment.class.getSimpleName();
    /**
     * Result of the interactive MSAL sign-in, stored by the success callback. callGraphAPI reads
     * its access token twice: once to decide whether to send the request at all, and again when
     * Volley asks for headers.
     */
    private IAuthenticationResult authResult;
    Bundle bundle;
    private Handler centralServerErrorHandler;
    private Handler centralServerHandler;
    /**
     * Starts as the request object built in authenticateUser, holding login type "username" and
     * the user name. workerSucceed then replaces it with the service response, whose status and
     * status code choose the next handler.
     */
    private DataResponse centralUserDTO;
    private Context context;
    /**
     * Posted only by firstLoginCheck after the web server accepts the credentials. Its callback
     * goes on to authenticateUser, so a first login takes two server round trips: the web login,
     * then the central user check.
     */
    private Handler continueAuthenticate;
    private ArrayList<ArrayList<String>> courseArrayList;
    /**
     * Filled by loginToUser from fetchDeviceIMEI before any server call. When it is blank and the
     * build config allows it, the id the server returns through getLecturer replaces it.
     * CheckUserLoginValidation compares it with the server's values to accept or refuse the
     * device.
     */
    private String currentdeviceimeinumber;
    /**
     * Set from lgnDTO.getTimeSlot whenever a server login fails, just before loginerrorhandler
     * receives what 0 or 1. Those two cases show this text in an alert, so it must be set before
     * the message is sent.
     */
    private String errorMsg;
    private Handler errorhandler;
    String fragmentName;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * The server response text and the user name from the most recent online login, kept so
     * loginerrorhandler case 3 can call multiLoginHandler again after replacedb rebuilds the
     * database. Only the loginToUser path sets both; hitTokenToLogin sets only the response.
     */
    private String globalResponse;
    private String globalUserNameValue;
    private Handler imeierrorhandler;
    /**
     * Decides the visibility of the Microsoft sign-in button each time universityHandler runs; 1
     * shows it. It is written from the "central_activtaed" preferences, from a stored or picked
     * university's settings, or from IS_MICORSOFT_LOGIN_ENABLE in update().
     */
    private int is_microsoft_login_enable;
    /**
     * Null means the database has not been read yet. The background loaders read it only while it
     * is null. The values "0" and "" stand for no stored name, and loadViewModel prefills the user
     * field only when the name is not null and not "0".
     */
    private String lastLoginType;
    private String lastLoginUserName;
    /**
     * Logo drawn over a white layer. A worker thread or the Glide failure listener builds it, and
     * universityHandler applies it on the main thread when it gets any what other than 0.
     */
    private LayerDrawable layerDrawable;
    /**
     * Request and response object for the web server login. Callers put the user name in
     * SecondTerm, the user id in School and the typed password in CourseCode. login() or
     * externalLogin() then replaces the whole object with the server's answer, which later code
     * reads through the same getters.
     */
    private CourseDetail lgnDTO;
    private Handler loadViewModel;
    /**
     * Two independent progress dialogs. checkLoginScreenModification uses loading and
     * loadViewModel uses loading1. Each method toggles its own one: a non-null dialog is dismissed
     * and cleared, and a null one is created and shown.
     */
    private TalbevelProgressDialog loading;
    private TalbevelProgressDialog loading1;
    private LocalBroadcastManager localBroadcastManager;
    private TalbevelCommonLoginBinding loginBinding;
    /**
     * Handles a wrong password when the device is offline. loginerrorhandler, just below, is a
     * different handler that takes several what codes from the server login paths.
     */
    private Handler loginErrorHandler;
    private UniversityListModel loginViewModel;
    private Handler loginerrorhandler;
    private Handler loginexchandler;
    BroadcastReceiver loginreciever;
    private Handler loginsuccessHandler;
    private NotificationManager mNM;
    public Toast mToast;
    private Handler multiLoginHandler;
    private String previousFragment;
    private Handler progressDBHandler;
    /**
     * Main login progress dialog. Most paths dismiss it and set it to null, so the next path sees
     * null and creates a fresh non-cancelable dialog instead of reusing a dismissed one.
     */
    private TalbevelProgressDialog progressDialog;
    private TalbevelProgressDialog progressDialog1;
    private Handler progressLicenseHandler;
    private Handler progressMainDBHandler;
    /**
     * Dialog shown while the Microsoft sign-in runs. dismissDialog closes it and clears the field,
     * and it is closed on cancel, error, success and destroy.
     */
    private ProgressDialog pushprogressDialog;
    private Handler roleMismatchHandler;
    /**
     * MSAL client built in setUpListener from the raw resource auth_config_university.
     * onCallGraphClicked uses it to start the interactive token request.
     */
    private PublicClientApplication sampleApp;
    Toolbar toolbar;
    SimpleAlphaAnimatedTextView topHeaderText;
    private Handler trailExpireHandler;
    private Handler uiHandler;
    /**
     * Stays null until update() gets a non-empty university list. LoginReceiver uses null as the
     * sign that the screen must be reloaded, and update() builds the adapter only while the field
     * is null, so the adapter is built at most once.
     */
    public UniversityListAdapter universityAdapter;
    /**
     * The university picked from the drop-down. When it is non-null, loginsuccessHandler copies
     * its URL, colors and flags into preferences through setSharedPreference.
     */
    private University universityGlobal;
    private Handler universityHandler;
    private UniversityListModel universityViewModel;
    /**
     * Read from the configuration key "last_logout_username". The forgot-password link sends only
     * the part before the first "-": "91-user1" sends "91", and null becomes "" and sends "".
     */
    private String userCountryCode;
    String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
    /**
     * Column 20 of the matching local user row. The local login thread accepts the user only when
     * it equals ApplicationConstant.STUDENTROLE.
     */
    private String userRole = "";
    /**
     * Stops databasePathCountryListSet from calling createDatabaseAgain(true, ...) more than once
     * per fragment instance when the database file already exists. The branch for a missing file
     * does not check it.
     */
    private boolean isCreateDBCalled = false;
    /**
     * Set when the installed version is lower than the stored latestapk_version and login is
     * refused.
     */
    private boolean is_forced = false;
    /**
     * Value of userEntity.anyUserFirstLogin(). When true, loadViewModel shows the university
     * picker instead of the credential form.
     */
    private boolean loadUniversityOrNot = false;
    /**
     * Shared Glide listener for both logo downloads, in getUniversityLogo and in
     * logicToDisplayInputEditTextLogin.
     */
    private RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(GlideException glideException, Object obj, Target<Bitmap> target, boolean z) {
            try {
                Drawable drawable = TalbevelLoginScreenFragment.this.getResources().getDrawable(R.drawable.no_image);
                ColorDrawable colorDrawable = new ColorDrawable(TalbevelLoginScreenFragment.this.getResources().getColor(R.color.white));
                TalbevelLoginScreenFragment.this.layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, drawable});
                TalbevelLoginScreenFragment.this.universityHandler.sendEmptyMessage(1);
                return false;
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
                return false;
            }
        }

        @Override
        public boolean onResourceReady(Bitmap bitmap, Object obj, Target<Bitmap> target, DataSource dataSource, boolean z) {
            return false;
        }
    };
    /**
     * Registered in addBroadCasts and removed in onDestroy. It reacts to one local broadcast
     * action by rebuilding this screen.
     */
    private BroadcastReceiver broadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On this action the screen is replaced by a fresh instance of this fragment with no
            // parameters bundle, so onCreate falls back to the argument bundle itself and every
            // field starts over. A failed transaction, such as a commit after the activity has
            // saved its state, is only logged.
            if (intent.getAction().equalsIgnoreCase("com.app.databaseVaraible")) {
                try {
                    FragmentTransaction transaction = ApplicationUtil.getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, TalbevelLoginScreenFragment.newInstance(TalbevelLoginScreenFragment.class.getName(), null));
                    transaction.commit();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }
    };

    /**
     * Registered in setUpListener for the network check broadcast and removed in onStop. Because
     * registration happens only when the view is created, the receiver stays off after onStop
     * until a new view is built.
     */
    public class LoginReceiver extends BroadcastReceiver {
        public LoginReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.net.check.broadcast")) {
                try {
                    // Reloads only while no university adapter exists, for example after update()
                    // received an empty list. A list that has already loaded is not fetched again
                    // when the connection returns.
                    if (TalbevelLoginScreenFragment.this.universityAdapter == null) {
                        TalbevelLoginScreenFragment.this.checkLoginScreenModification();
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }
    }

    /**
     * The abstract and interface methods below are left empty, so every handler call to
     * checklastLoginUsername in this fragment does nothing, and the sync start, success and
     * interrupt callbacks are ignored. Only workerSucceed and workerFailed act on sync events.
     */
    @Override
    public void checklastLoginUsername() {
    }

    @Override
    public void createMoodleViews() {
    }

    /**
     * Always reports a schedule time of zero; setSyncScheduleTime below does not store anything.
     */
    public long getSyncScheduleTime() {
        return 0L;
    }

    @Override
    public void initializeLoginView() {
    }

    @Override
    public void setSyncHighScheduleTime(Context context) {
    }

    @Override
    public void setSyncScheduleTime(long j) {
    }

    @Override
    public void startWorker(ISyncWorkerService iSyncWorkerService, boolean z) {
    }

    @Override
    public void syncInteruppted(boolean z, Context context, String str) {
    }

    @Override
    public void syncStarted(boolean z, Context context) {
    }

    @Override
    public void syncSucceed(boolean z, Context context, String str) {
    }

    /**
     * Packs the fragment name under "fragmentname" and the caller's bundle under "parameters".
     * onCreate reads both, and a null bundle makes onCreate use the argument bundle itself as the
     * parameters.
     */
    public static TalbevelLoginScreenFragment newInstance(String fragmentName, Bundle bundle) {
        TalbevelLoginScreenFragment fragment = new TalbevelLoginScreenFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement GetSelected; any other host makes this cast throw
        // ClassCastException while the fragment attaches. onResume relies on this reference being
        // set.
        this.getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        this.toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Keeps this fragment instance across configuration changes, so in-flight fields such as
        // lgnDTO, progressDialog and the handlers survive while worker threads still point at
        // them.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If no nested parameters bundle was given, the arguments themselves act as parameters. A
        // previousFragment key is then read from whichever bundle was chosen, and is used later as
        // the source label in analytics events.
        if (getArguments() != null) {
            this.fragmentName = getArguments().getString("fragmentname");
            Bundle bundle2 = getArguments().getBundle("parameters");
            this.bundle = bundle2;
            if (bundle2 == null) {
                this.bundle = getArguments();
            }
            Bundle bundle3 = this.bundle;
            if (bundle3 != null) {
                this.previousFragment = bundle3.containsKey("previousFragment") ? this.bundle.getString("previousFragment") : null;
            }
        }
        // Must be set here, before onCreateView, because setUpListener registers loginreciever
        // through this manager. initContext gets the context stored in onAttach.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext());
        initContext(this.context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host activity through GetSelected on every resume, then hides
        // the toolbar and system bars through setFullscreen. exitFullscreen in onStop reverses
        // this.
        this.getSelected.getSelectedFragmentName(21, false);
        setFullscreen(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses all three progress dialogs so none stays on a paused window. Only
        // progressDialog is cleared to null. loading stays non-null, so a later
        // checkLoginScreenModification call takes its dismiss branch instead of showing a new
        // dialog.
        TalbevelProgressDialog talbevelProgressDialog = this.progressDialog;
        if (talbevelProgressDialog != null) {
            talbevelProgressDialog.dismiss();
            this.progressDialog = null;
        }
        TalbevelProgressDialog talbevelProgressDialog2 = this.loading;
        if (talbevelProgressDialog2 != null) {
            talbevelProgressDialog2.dismiss();
        }
        TalbevelProgressDialog talbevelProgressDialog3 = this.loading1;
        if (talbevelProgressDialog3 != null) {
            talbevelProgressDialog3.dismiss();
        }
        // Leaves SyncEventManager so a central check that finishes while the screen is paused is
        // not delivered here. onStop repeats this in case onPause was skipped for an
        // already-removed subscriber.
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registration happens in setUpListener, so this removal is paired with view creation, not
        // with onStart. Any failure to unregister is only logged.
        try {
            this.localBroadcastManager.unregisterReceiver(this.loginreciever);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
        exitFullscreen(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Microsoft sign-in dialog and removes the database-reload receiver registered
        // by addBroadCasts, so a destroyed instance no longer replaces the fragment container.
        dismissDialog();
        try {
            LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(this.broadCast);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The picker is hidden at first; loadViewModel decides later whether to show it.
        // setUpListener has to run before checkLoginScreenModification: it builds loadViewModel
        // through setHandlerListener, and the background thread started there posts to that
        // handler.
        TalbevelCommonLoginBinding talbevelCommonLoginBinding = (TalbevelCommonLoginBinding) DataBindingUtil.inflate(layoutInflater, R.layout.talbevel_common_login, viewGroup, false);
        this.loginBinding = talbevelCommonLoginBinding;
        talbevelCommonLoginBinding.universityAutoCompleteTextView.setVisibility(View.GONE);
        setUpListener(this.loginBinding);
        checkLoginScreenModification();
        return this.loginBinding.getRoot();
    }

    @Override
    public void addAllUIHandler() {
        // Both handlers hand the current progressDialog and notification manager to
        // checkIsDefault. mNM is assigned in databasePathCountryListSet, so it is null if these
        // run before that method. setHandlerListener later replaces progressMainDBHandler with its
        // own instances.
        this.progressDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                talbevelLoginScreenFragment.checkIsDefault(talbevelLoginScreenFragment.progressDialog, TalbevelLoginScreenFragment.this.mNM);
                return false;
            }
        });
        this.progressMainDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                talbevelLoginScreenFragment.checkIsDefault(talbevelLoginScreenFragment.progressDialog, TalbevelLoginScreenFragment.this.mNM);
                return false;
            }
        });
    }

    @Override
    public void addBroadCasts() {
        // Listens for the local "com.app.databaseVaraible" action on the application-wide
        // LocalBroadcastManager. broadCast answers it by rebuilding this fragment.
        IntentFilter intentFilter = new IntentFilter("com.app.databaseVaraible");
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(this.broadCast, intentFilter);
    }

    /**
     * Runs after the user agrees to replace the data of another account. On a worker thread it
     * deletes the database file under SD_CARD, FOLDER_NAME and DB_NAME, closes the adapter,
     * creates, opens and upgrades a new database, refreshes the connection state and country list,
     * and then posts loginerrorhandler what 3. That message replays multiLoginHandler with the
     * saved globalResponse and globalUserNameValue, so the pending login is stored in the new
     * database.
     */
    private void replacedb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file is removed by path before the adapter is closed and rebuilt. Only
                    // createDataBase, openDataBase and upgradeDataBase are protected by the
                    // SQLException and IOException handlers below.
                    new File(DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.DB_NAME).delete();
                    DBAdapter adapter = DBAdapter.getInstance(TalbevelLoginScreenFragment.this.context);
                    adapter.closeDataBase();
                    DBAdapter.getInstance(TalbevelLoginScreenFragment.this.context);
                    DBAdapter adapter2 = DBAdapter.getInstance(TalbevelLoginScreenFragment.this.context);
                    try {
                        try {
                            adapter2.createDataBase(TalbevelLoginScreenFragment.this.context);
                            DBAdapter.openDataBase();
                            DBAdapter.upgradeDataBase();
                            ApplicationUtil.checkInternetStatus(TalbevelLoginScreenFragment.this.context, 0);
                            CountryDataUtil.setCountryListINDB(TalbevelLoginScreenFragment.this.context);
                            if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                                int i = ApplicationConstantBase.BUILD_CONFIG;
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                            TalbevelLoginScreenFragment.this.loginexchandler.sendEmptyMessage(0);
                            return;
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        ApplicationUtil.loggerInfo(e2);
                        TalbevelLoginScreenFragment.this.loginexchandler.sendEmptyMessage(0);
                        return;
                    }
                    DBAdapter.getInstance(TalbevelLoginScreenFragment.this.context);
                    adapter.closeDataBase();
                    DBAdapter.getInstance(TalbevelLoginScreenFragment.this.context);
                    // what 3 tells loginerrorhandler to call multiLoginHandler on the main thread.
                    // The main thread is used because the replay happens after a user dialog and
                    // not inside a login worker.
                    TalbevelLoginScreenFragment.this.loginerrorhandler.sendEmptyMessage(3);
                } catch (Exception e3) {
                    ApplicationUtil.loggerInfo(e3);
                    TalbevelLoginScreenFragment.this.loginexchandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Wires every view listener and builds the main-thread handlers. Handler(Callback) binds to
     * the looper of the thread that creates it, and this method runs from onCreateView, so every
     * handler built here and in setHandlerListener delivers on the main thread. setHandlerListener
     * runs last, after lgnDTO is created, so the database path setup it starts finds a fresh
     * request object.
     */
    private void setUpListener(TalbevelCommonLoginBinding talbevelCommonLoginBinding) {
        this.sampleApp = new PublicClientApplication(this.context, R.raw.auth_config_university);
        // Teacher builds, detected by checkApplicationPackage, get the login_mode_teacher hint in
        // the user field.
        if (ApplicationUtil.checkApplicationPackage(this.context)) {
            talbevelCommonLoginBinding.loginUser.setHint(R.string.login_mode_teacher);
        }
        // Receives the network check broadcast so an empty picker can be reloaded once a
        // connection exists. It is unregistered in onStop.
        this.loginreciever = new LoginReceiver();
        this.localBroadcastManager.registerReceiver(this.loginreciever, new IntentFilter("com.net.check.broadcast"));
        // what 0 means update() has a university list: an adapter is built from
        // universityViewModel and attached to the picker. Any other what means a logo drawable is
        // ready in layerDrawable and goes into universityLogo. Both kinds of message first close
        // either loading dialog and then set the Microsoft button's visibility from
        // is_microsoft_login_enable.
        this.universityHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (TalbevelLoginScreenFragment.this.loading1 != null) {
                    TalbevelLoginScreenFragment.this.loading1.dismiss();
                }
                if (TalbevelLoginScreenFragment.this.loading != null) {
                    TalbevelLoginScreenFragment.this.loading.dismiss();
                }
                // The adapter is built only here, on the main thread. A failure, for example
                // because universityViewModel was never set, is logged and leaves
                // universityAdapter null, which lets LoginReceiver try again later.
                if (message.what == 0) {
                    try {
                        TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                        talbevelLoginScreenFragment.universityAdapter = new UniversityListAdapter(talbevelLoginScreenFragment.context, TalbevelLoginScreenFragment.this.universityViewModel.getUniversities());
                        talbevelCommonLoginBinding.universityAutoCompleteTextView.setAdapter(TalbevelLoginScreenFragment.this.universityAdapter);
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                } else {
                    talbevelCommonLoginBinding.universityLogo.setImageDrawable(TalbevelLoginScreenFragment.this.layerDrawable);
                }
                // The button's visibility follows whatever value the sender last stored in
                // is_microsoft_login_enable, whichever way that value was set.
                if (TalbevelLoginScreenFragment.this.is_microsoft_login_enable == 1) {
                    talbevelCommonLoginBinding.callGraph.setVisibility(View.VISIBLE);
                    return false;
                }
                talbevelCommonLoginBinding.callGraph.setVisibility(View.GONE);
                return false;
            }
        });
        talbevelCommonLoginBinding.loginUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    // Shows the login_username_info hint only while the user field has focus and
                    // is empty. Losing focus, or typing and refocusing, hides the shared warning
                    // text.
                    if (hasFocus && talbevelCommonLoginBinding.loginUser.getText().toString().isEmpty()) {
                        talbevelCommonLoginBinding.warningMessage.setVisibility(View.VISIBLE);
                        talbevelCommonLoginBinding.warningMessage.setText(TalbevelLoginScreenFragment.this.getString(R.string.login_username_info));
                    } else {
                        talbevelCommonLoginBinding.warningMessage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        talbevelCommonLoginBinding.loginPasssword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same rule as the user field: shows the empty-password message while the password
                // field is focused and empty, and hides the warning otherwise.
                if (hasFocus && talbevelCommonLoginBinding.loginPasssword.getText().toString().isEmpty()) {
                    talbevelCommonLoginBinding.warningMessage.setVisibility(View.VISIBLE);
                    talbevelCommonLoginBinding.warningMessage.setText(TalbevelLoginScreenFragment.this.getString(R.string.toastTwo_mainActivity));
                    return;
                }
                talbevelCommonLoginBinding.warningMessage.setVisibility(View.GONE);
            }
        });
        talbevelCommonLoginBinding.universityAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Offline typing shows a toast for every change. showAToast cancels the previous
                // one, so only the latest stays on screen, and no filtering happens.
                if (!ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                    TalbevelLoginScreenFragment.this.showAToast(ApplicationConstantBase.INTERNET_CONNECTION_STRING);
                    return;
                }
                try {
                    // Empty text does nothing. Once an adapter exists, the drop-down opens and the
                    // list is filtered with the typed text. Before that, only a showDropDown is
                    // posted 500 ms later, and nothing is filtered.
                    if (charSequence.length() != 0) {
                        if (TalbevelLoginScreenFragment.this.universityAdapter != null) {
                            talbevelCommonLoginBinding.universityAutoCompleteTextView.showDropDown();
                            TalbevelLoginScreenFragment.this.universityAdapter.getFilter().filter(charSequence);
                            return;
                        }
                        final TalbevelCommonLoginBinding talbevelCommonLoginBinding2 = talbevelCommonLoginBinding;
                        talbevelCommonLoginBinding.universityAutoCompleteTextView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                talbevelCommonLoginBinding2.universityAutoCompleteTextView.showDropDown();
                            }
                        }, 500L);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        talbevelCommonLoginBinding.universityAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Only University items are taken. The picked item becomes universityGlobal, its
                // full name fills the picker, focus moves to the user field, and
                // logicToDisplayInputEditTextLogin applies its URL, colors and logo.
                Object itemAtPosition = adapterView.getItemAtPosition(i);
                if (itemAtPosition instanceof University) {
                    TalbevelLoginScreenFragment.this.universityGlobal = (University) itemAtPosition;
                    talbevelCommonLoginBinding.universityAutoCompleteTextView.setText(TalbevelLoginScreenFragment.this.universityGlobal.getFullName());
                    talbevelCommonLoginBinding.loginUser.requestFocus();
                    TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                    talbevelLoginScreenFragment.logicToDisplayInputEditTextLogin(talbevelLoginScreenFragment.universityGlobal);
                }
            }
        });
        talbevelCommonLoginBinding.showPass.setOnClickListener(new View.OnClickListener() {
            // Per-listener toggle state: 0 means the password is masked and 1 means it is shown.
            // Each click flips it and swaps the eye icon to match.
            int button01pos = 0;

            @Override
            public void onClick(View view) {
                int i = this.button01pos;
                if (i == 0) {
                    // A null transformation method shows the password as plain text. The masked
                    // state is restored further down with a new PasswordTransformationMethod.
                    talbevelCommonLoginBinding.loginPasssword.setTransformationMethod(null);
                    this.button01pos = 1;
                    // On API 21 and newer the drawable is resolved with the context theme. Older
                    // versions use the single-argument getDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        talbevelCommonLoginBinding.showPass.setImageDrawable(TalbevelLoginScreenFragment.this.getResources().getDrawable(R.drawable.login_eye, TalbevelLoginScreenFragment.this.context.getTheme()));
                    } else {
                        talbevelCommonLoginBinding.showPass.setImageDrawable(TalbevelLoginScreenFragment.this.getResources().getDrawable(R.drawable.login_eye));
                    }
                } else if (i == 1) {
                    talbevelCommonLoginBinding.loginPasssword.setTransformationMethod(new PasswordTransformationMethod());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        talbevelCommonLoginBinding.showPass.setImageDrawable(TalbevelLoginScreenFragment.this.getResources().getDrawable(R.drawable.eye_inactive, TalbevelLoginScreenFragment.this.context.getTheme()));
                    } else {
                        talbevelCommonLoginBinding.showPass.setImageDrawable(TalbevelLoginScreenFragment.this.getResources().getDrawable(R.drawable.eye_inactive));
                    }
                    this.button01pos = 0;
                }
            }
        });
        talbevelCommonLoginBinding.loginPasssword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Reacts only to editor action 4, EditorInfo.IME_ACTION_SEND. Any other action
                // returns false so the field keeps its default handling. Returning true consumes
                // the send action after login starts.
                if (i != 4) {
                    return false;
                }
                // The is_first flag chooses the path. A first login goes through firstLoginCheck,
                // which calls the web server and then the central check. Later logins go through
                // loginToUser, which tries the local database first.
                if (TalbevelLoginScreenFragment.this.is_first) {
                    TalbevelLoginScreenFragment.this.firstLoginCheck();
                } else {
                    TalbevelLoginScreenFragment.this.loginToUser();
                }
                return true;
            }
        });
        talbevelCommonLoginBinding.loginPasssword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Reacts to a hardware Enter key (action 0 is ACTION_DOWN and key 66 is
                // KEYCODE_ENTER), so the key-up event does not start a second login. Returning
                // false still passes the key on to the field.
                if (keyEvent.getAction() == 0 && i == 66) {
                    if (TalbevelLoginScreenFragment.this.is_first) {
                        TalbevelLoginScreenFragment.this.firstLoginCheck();
                    } else {
                        TalbevelLoginScreenFragment.this.loginToUser();
                    }
                }
                return false;
            }
        });
        talbevelCommonLoginBinding.loginInfo.setOnClickListener(new View.OnClickListener() {
            int button01pos = 0;

            @Override
            public void onClick(View view) {
                try {
                    // Shows the login_info text in the shared warning line. Nothing hides it
                    // except the focus listeners and the validation steps of the login methods.
                    talbevelCommonLoginBinding.warningMessage.setVisibility(View.VISIBLE);
                    talbevelCommonLoginBinding.warningMessage.setText(TalbevelLoginScreenFragment.this.getString(R.string.login_info));
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        this.continueAuthenticate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The message is ignored while the app is in the background, so authenticateUser
                // never starts from a message that arrives after the user left the app.
                if (!ApplicationUtil.isAppOnForeground()) {
                    return false;
                }
                TalbevelLoginScreenFragment.this.authenticateUser();
                return false;
            }
        });
        talbevelCommonLoginBinding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A button login sets both alternate-login flags and stores OFFICE true under
                // "loginCheck" before validating. loadViewModel later reads OFFICE to decide
                // whether to prefill the user name. multiLoginHandler uses ALTERNATE_LOGIN to
                // store the typed text as the last login name.
                ApplicationUtil.ALTERNATE_LOGIN = true;
                ApplicationUtil.ALTERNATE_LOGIN_OFFICE = true;
                TalbevelLoginScreenFragment.this.context.getSharedPreferences("loginCheck", 0).edit().putBoolean(ApplicationConstantBase.OFFICE, true).apply();
                if (TalbevelLoginScreenFragment.this.is_first) {
                    TalbevelLoginScreenFragment.this.firstLoginCheck();
                } else {
                    TalbevelLoginScreenFragment.this.loginToUser();
                }
            }
        });
        talbevelCommonLoginBinding.loginSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                // Opens the support dialog built by openSupportAlert with this fragment's context.
                talbevelLoginScreenFragment.openSupportAlert(talbevelLoginScreenFragment.context);
            }
        });
        talbevelCommonLoginBinding.forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only the part of userCountryCode before the first "-". For "IN-user1",
                // countryValue is "IN". A null code becomes "", which split turns into a single
                // empty element, so split[0] is still valid.
                String[] split = (TalbevelLoginScreenFragment.this.userCountryCode != null ? TalbevelLoginScreenFragment.this.userCountryCode : "").split("-");
                Bundle bundle = new Bundle();
                bundle.putString("countryValue", split[0].trim());
                ApplicationUtil.openClass(TalbevelForgotPassword.newInstance(TalbevelForgotPassword.class.getName(), bundle), (AppCompatActivity) TalbevelLoginScreenFragment.this.getActivity());
            }
        });
        talbevelCommonLoginBinding.callGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                // The dialog cannot be cancelled. The MSAL callbacks close it through
                // dismissDialog on cancel and on error, and the Graph error listener closes it
                // too.
                talbevelLoginScreenFragment.pushprogressDialog = ProgressDialog.show(talbevelLoginScreenFragment.getActivity(), "", "Please wait while logging...");
                TalbevelLoginScreenFragment.this.pushprogressDialog.setCancelable(false);
                // Stores the Microsoft-login flag as 1 before sign-in starts, so the next
                // loadViewModel pass reads 1 from "central_activtaed" and keeps the button
                // visible.
                SharedPreferences.Editor edit = TalbevelLoginScreenFragment.this.context.getSharedPreferences("central_activtaed", 0).edit();
                edit.putInt("is_microsoft_login_enable", 1);
                edit.apply();
                // Sign-in starts only when the device is online. Offline, a long toast is shown.
                if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                    TalbevelLoginScreenFragment.this.onCallGraphClicked();
                } else {
                    Toast.makeText(TalbevelLoginScreenFragment.this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING, Toast.LENGTH_LONG).show();
                }
            }
        });
        this.lgnDTO = new CourseDetail();
        setHandlerListener();
    }

    private void onCallGraphClicked() {
        // Asks MSAL for a token interactively, using the scopes from
        // TalbevelTeacherKidLoginScreenFragment.SCOPES. The result comes back through the callback
        // returned by getAuthInteractiveCallback.
        this.sampleApp.acquireToken(getActivity(), TalbevelTeacherKidLoginScreenFragment.SCOPES, getAuthInteractiveCallback());
    }

    private AuthenticationCallback getAuthInteractiveCallback() {
        // Cancel and error both close the sign-in dialog and progressDialog1 and then stop.
        // Success stores the result and goes on to the Graph profile request, which does its own
        // dialog cleanup.
        return new AuthenticationCallback() {
            @Override
            public void onCancel() {
                TalbevelLoginScreenFragment.this.dismissDialog();
                TalbevelLoginScreenFragment.this.dissMissProgressDialog();
                Log.d(TalbevelLoginScreenFragment.TAG, "User cancelled login.");
            }

            @Override
            public void onSuccess(IAuthenticationResult iAuthenticationResult) {
                Log.d(TalbevelLoginScreenFragment.TAG, "Successfully authenticated");
                Log.d(TalbevelLoginScreenFragment.TAG, "ID Token received");
                // The result must be stored before callGraphAPI runs, because both the null-token
                // check and the Authorization header read authResult.
                TalbevelLoginScreenFragment.this.authResult = iAuthenticationResult;
                TalbevelLoginScreenFragment.this.callGraphAPI();
            }

            @Override
            public void onError(MsalException msalException) {
                Log.d(TalbevelLoginScreenFragment.TAG, "Authentication failed: " + msalException.toString());
                TalbevelLoginScreenFragment.this.dismissDialog();
                TalbevelLoginScreenFragment.this.dissMissProgressDialog();
                if (!(msalException instanceof MsalClientException)) {
                    boolean z = msalException instanceof MsalServiceException;
                }
            }
        };
    }

    private void callGraphAPI() {
        Log.d(TAG, "Starting volley request to graph");
        // With no access token the method returns before any request is queued.
        if (this.authResult.getAccessToken() == null) {
            return;
        }
        // A new Volley queue is created for each call. Both the success listener and the error
        // listener stop it after their single response.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("key", "value");
        } catch (Exception e) {
            Log.d(TAG, "Failed to put parameters: " + e.toString());
        }
        // Method 0 is Volley's GET, sent to the Graph /me endpoint. The JSONObject of parameters
        // is passed as the request body argument, and getHeaders below adds the bearer token.
        Request request = new JsonObjectRequest(0, "https://graph.microsoft.com/v1.0/me", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                TalbevelLoginScreenFragment.this.dissMissProgressDialog();
                requestQueue.stop();
                Log.d(TalbevelLoginScreenFragment.TAG, "Response: " + jSONObject.toString());
                // After a successful profile read, both alternate-login flags are cleared and
                // OFFICE is stored as false. Because ALTERNATE_LOGIN is false, multiLoginHandler
                // stores the server's user name instead of the typed text. The false OFFICE value
                // later makes loadViewModel skip the prefill branch.
                ApplicationUtil.ALTERNATE_LOGIN = false;
                ApplicationUtil.ALTERNATE_LOGIN_OFFICE = false;
                TalbevelLoginScreenFragment.this.context.getSharedPreferences("loginCheck", 0).edit().putBoolean(ApplicationConstantBase.OFFICE, false).apply();
                TalbevelLoginScreenFragment.this.updateGraphUI(jSONObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                TalbevelLoginScreenFragment.this.dismissDialog();
                TalbevelLoginScreenFragment.this.dissMissProgressDialog();
                requestQueue.stop();
                Log.d(TalbevelLoginScreenFragment.TAG, "Error: " + volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> hashMap = new HashMap<>();
                // The header is built when Volley sends the request, from the access token of the
                // stored sign-in result.
                hashMap.put("Authorization", "Bearer " + TalbevelLoginScreenFragment.this.authResult.getAccessToken());
                return hashMap;
            }
        };
        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + request.toString());
        // Initial timeout of 3000 ms, one retry and a backoff multiplier of 1.0. The retry's
        // timeout becomes 3000 + 3000 × 1.0 = 6000 ms, so the worst case is about 9 seconds before
        // the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void updateGraphUI(JSONObject jSONObject) {
        // Gson maps the Graph JSON onto GraphUser. Its userPrincipalName becomes the user name for
        // the external login; the flags are cleared again here before hitTokenToLogin runs.
        GraphUser graphUser = new Gson().fromJson(jSONObject.toString(), GraphUser.class);
        ApplicationUtil.microsoftUserName = graphUser.getUserPrincipalName();
        Log.d("updateGraphUI", graphUser.getUserPrincipalName());
        ApplicationUtil.ALTERNATE_LOGIN = false;
        ApplicationUtil.ALTERNATE_LOGIN_OFFICE = false;
        hitTokenToLogin();
    }

    private void hitTokenToLogin() {
        // Starts its own background read of lastLoginUserName and returns at once. Nothing below
        // waits for it: the decision in the worker compares with the user name read from the
        // database instead.
        getlastUserLoginName();
        try {
            this.printLog.debug("login screen ", "net connectivity " + ApplicationUtil.checkInternetConn(this.context));
            if (this.lgnDTO == null) {
                this.lgnDTO = new CourseDetail();
            }
            // The external login sends the Microsoft principal name as SecondTerm, "0" as the user
            // id and microsoftUserPassword as CourseCode.
            this.lgnDTO.setSecondTerm(ApplicationUtil.microsoftUserName);
            this.lgnDTO.setSchool("0");
            this.lgnDTO.setCourseCode(ApplicationUtil.microsoftUserPassword);
            if (ApplicationUtil.checkInternetConn(this.context)) {
                // Network work runs off the main thread. The thread checks the connection again
                // because it may have dropped since the check above.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The locally stored user name is read before the server call, so the
                            // outcome can tell a returning user apart from a different account.
                            String userNameFromDB = new UserEntity(TalbevelLoginScreenFragment.this.context).getUserNameFromDB();
                            if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                                TalbevelLoginScreenFragment.this.MLog.warn("after delete files as its is first login");
                                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                                // externalLogin returns a new lgnDTO that replaces the request.
                                // Its CourseName holds the outcome text, and only "success",
                                // ignoring case, counts as accepted.
                                talbevelLoginScreenFragment.lgnDTO = ApplicationUtil.getInstance().getWebServer().externalLogin(TalbevelLoginScreenFragment.this.lgnDTO, TalbevelLoginScreenFragment.this.context);
                                String courseName = TalbevelLoginScreenFragment.this.lgnDTO.getCourseName();
                                TalbevelLoginScreenFragment.this.context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit();
                                TalbevelLoginScreenFragment.this.MLog.warn("after login response as its is first login");
                                TalbevelLoginScreenFragment.this.MLog.warn("login screen response ------>" + courseName);
                                TalbevelLoginScreenFragment.this.globalResponse = courseName;
                                // Accepted when the stored name matches the returned SecondTerm,
                                // or is "" or "0" (no previous user). multiLoginHandler then runs
                                // directly on this worker thread. For example, stored "user1" and
                                // returned "user1" with "success" goes this way.
                                if (userNameFromDB != null && (userNameFromDB.equalsIgnoreCase(TalbevelLoginScreenFragment.this.lgnDTO.getSecondTerm()) || userNameFromDB.equalsIgnoreCase("") || userNameFromDB.equalsIgnoreCase("0")) && courseName.equalsIgnoreCase("success")) {
                                    TalbevelLoginScreenFragment.this.multiLoginHandler(courseName, TalbevelLoginScreenFragment.this.lgnDTO.getSecondTerm());
                                } else if (!userNameFromDB.equalsIgnoreCase(TalbevelLoginScreenFragment.this.lgnDTO.getSecondTerm()) && courseName.equalsIgnoreCase("success")) {
                                    TalbevelLoginScreenFragment.this.loginerrorhandler.sendEmptyMessage(4);
                                } else if (!courseName.equalsIgnoreCase("success")) {
                                    // Any other outcome shows the server's TimeSlot text through
                                    // loginerrorhandler what 0.
                                    TalbevelLoginScreenFragment.this.errorMsg = TalbevelLoginScreenFragment.this.lgnDTO.getTimeSlot();
                                    TalbevelLoginScreenFragment.this.loginerrorhandler.sendEmptyMessage(0);
                                }
                            } else {
                                // Dialogs must be created on a thread with a Looper, so the
                                // offline alert and the dialog cleanup are posted to the main
                                // looper instead of running on this worker.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                        if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                                            TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                                            TalbevelLoginScreenFragment.this.progressDialog = null;
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                            TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "error from screen....." + e);
                        }
                    }
                }).start();
                return;
            }
            // Offline before the thread starts: the alert is shown right away and progressDialog
            // is closed and cleared.
            ApplicationUtil.showAlertDialog(this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // errorhandler only closes progressDialog, because checklastLoginUsername is empty in
            // this fragment.
            this.errorhandler.sendEmptyMessage(0);
            ApplicationUtil.loggerInfo(e);
        }
    }

    private void checkLoginScreenModification() {
        try {
            // Toggles the loading dialog: an existing one is dismissed and cleared, and otherwise
            // a new non-cancelable one is shown. Repeated calls therefore alternate between
            // showing and hiding the dialog.
            TalbevelProgressDialog talbevelProgressDialog = this.loading;
            if (talbevelProgressDialog != null) {
                talbevelProgressDialog.dismiss();
                this.loading = null;
            } else {
                TalbevelProgressDialog show = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
                this.loading = show;
                show.setCancelable(false);
            }
            try {
                // An empty theme uses color_talbevel. A theme that Color.parseColor cannot read
                // throws IllegalArgumentException, and the catch below falls back to the same
                // color.
                if (ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                    this.loginBinding.mainParent.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_talbevel));
                } else {
                    this.loginBinding.mainParent.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
                this.loginBinding.mainParent.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_talbevel));
            }
        } catch (Exception e2) {
            ApplicationUtil.loggerInfo(e2);
        }
        // Database reads run on a worker thread. Its last step posts loadViewModel, so the view
        // model and the form are set up on the main thread only after lastLoginUserName, the
        // password and loadUniversityOrNot are known.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBAdapter.getInstance(TalbevelLoginScreenFragment.this.context);
                try {
                    UserEntity userEntity = new UserEntity();
                    // The name is loaded only while it is null. databasePathCountryListSet sets it
                    // to "" when no database file exists, and that skips this lookup. The country
                    // code is also read only inside this branch.
                    if (TalbevelLoginScreenFragment.this.lastLoginUserName == null) {
                        TalbevelLoginScreenFragment.this.lastLoginUserName = userEntity.getConfigurationInfo("central_server_login_user");
                        TalbevelLoginScreenFragment.this.userCountryCode = userEntity.getConfigurationInfo("last_logout_username");
                        // "0" or "" under central_server_login_user means no central login was
                        // stored. The value under login_user_value is used instead, together with
                        // the login type.
                        if (TalbevelLoginScreenFragment.this.lastLoginUserName.equals("0") || TalbevelLoginScreenFragment.this.lastLoginUserName.isEmpty()) {
                            TalbevelLoginScreenFragment.this.lastLoginUserName = userEntity.getConfigurationInfo("login_user_value");
                            TalbevelLoginScreenFragment.this.lastLoginType = userEntity.getConfigurationInfo("central_server_login_type");
                        }
                    }
                    // The stored password goes into the static field, where loadViewModel puts it
                    // into the form's detail text. The message is sent only when every read
                    // succeeds; an exception is logged and no message is sent.
                    ApplicationUtil.password = userEntity.getUserPassword();
                    TalbevelLoginScreenFragment.this.loadUniversityOrNot = userEntity.anyUserFirstLogin();
                    TalbevelLoginScreenFragment.this.loadViewModel.sendEmptyMessage(0);
                } catch (SQLException e3) {
                    ApplicationUtil.loggerInfo(e3);
                } catch (IOException e4) {
                    ApplicationUtil.loggerInfo(e4);
                } catch (Exception e5) {
                    ApplicationUtil.loggerInfo(e5);
                }
            }
        }).start();
    }

    private void setHandlerListener() {
        // Runs after the central user check succeeds. The actual login then happens through
        // loginToUser on the main thread, unless the app is in the background, in which case the
        // message is dropped.
        this.centralServerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (!ApplicationUtil.isAppOnForeground()) {
                    return false;
                }
                TalbevelLoginScreenFragment.this.loginToUser();
                return false;
            }
        });
        // Closes progressDialog and shows the custom dialog with failed set to true, so its OK
        // button only closes it. what 3 shows central_user_notexits, and 0, 2 or any other code
        // shows central_user_error.
        this.centralServerErrorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                }
                int i = message.what;
                if (i == 0) {
                    Context context = TalbevelLoginScreenFragment.this.context;
                    TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                    talbevelLoginScreenFragment.showDialog(context, talbevelLoginScreenFragment.getResources().getString(R.string.central_user_error).toString(), true);
                } else if (i == 3) {
                    Context context2 = TalbevelLoginScreenFragment.this.context;
                    TalbevelLoginScreenFragment talbevelLoginScreenFragment2 = TalbevelLoginScreenFragment.this;
                    talbevelLoginScreenFragment2.showDialog(context2, talbevelLoginScreenFragment2.getResources().getString(R.string.central_user_notexits).toString(), true);
                } else {
                    Context context3 = TalbevelLoginScreenFragment.this.context;
                    TalbevelLoginScreenFragment talbevelLoginScreenFragment3 = TalbevelLoginScreenFragment.this;
                    talbevelLoginScreenFragment3.showDialog(context3, talbevelLoginScreenFragment3.getResources().getString(R.string.central_user_error).toString(), true);
                }
                return false;
            }
        });
        this.loadViewModel = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Toggles loading1 the same way checkLoginScreenModification toggles loading. A
                // new UniversityListModel is then bound to the layout, and this fragment observes
                // it so update() builds the picker adapter.
                if (TalbevelLoginScreenFragment.this.loading1 != null) {
                    TalbevelLoginScreenFragment.this.loading1.dismiss();
                    TalbevelLoginScreenFragment.this.loading1 = null;
                } else {
                    TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                    talbevelLoginScreenFragment.loading1 = new TalbevelProgressDialog(talbevelLoginScreenFragment.context).show(TalbevelLoginScreenFragment.this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
                    TalbevelLoginScreenFragment.this.loading1.setCancelable(false);
                }
                TalbevelLoginScreenFragment.this.loginViewModel = new UniversityListModel(TalbevelLoginScreenFragment.this.context);
                TalbevelLoginScreenFragment.this.loginBinding.setLoginView(TalbevelLoginScreenFragment.this.loginViewModel);
                TalbevelLoginScreenFragment talbevelLoginScreenFragment2 = TalbevelLoginScreenFragment.this;
                talbevelLoginScreenFragment2.setupObserver(talbevelLoginScreenFragment2.loginViewModel);
                if (TalbevelLoginScreenFragment.this.loading != null) {
                    TalbevelLoginScreenFragment.this.loading.dismiss();
                }
                // For a returning user the form and logo are shown instead of the picker, and the
                // background color follows the stored theme. The OFFICE and ALTERNATE_LOGIN_OFFICE
                // preferences both default to true when missing.
                if (!TalbevelLoginScreenFragment.this.loadUniversityOrNot) {
                    TalbevelLoginScreenFragment.this.loginBinding.universityAutoCompleteTextView.setVisibility(View.GONE);
                    TalbevelLoginScreenFragment.this.loginBinding.mainLay.setVisibility(View.VISIBLE);
                    TalbevelLoginScreenFragment.this.loginBinding.universityLogo.setVisibility(View.VISIBLE);
                    try {
                        if (ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                            TalbevelLoginScreenFragment.this.loginBinding.mainParent.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_talbevel));
                        } else {
                            TalbevelLoginScreenFragment.this.loginBinding.mainParent.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                        TalbevelLoginScreenFragment.this.loginBinding.mainParent.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_talbevel));
                    }
                    SharedPreferences sharedPreferences = TalbevelLoginScreenFragment.this.context.getSharedPreferences("loginCheck", 0);
                    boolean z = sharedPreferences.getBoolean(ApplicationConstantBase.OFFICE, true);
                    ApplicationUtil.ALTERNATE_LOGIN_OFFICE = sharedPreferences.getBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, true);
                    // With OFFICE true and a stored name that is not null and not "0",
                    // ALTERNATE_LOGIN_OFFICE decides between prefilling the name and password with
                    // the forgot link shown, or clearing both with the link hidden. An empty name
                    // still counts as stored here.
                    if (z) {
                        if (TalbevelLoginScreenFragment.this.lastLoginUserName != null && !TalbevelLoginScreenFragment.this.lastLoginUserName.equals("0")) {
                            if (ApplicationUtil.ALTERNATE_LOGIN_OFFICE) {
                                TalbevelLoginScreenFragment.this.loginBinding.forgotpassword.setVisibility(View.VISIBLE);
                                // For names that contain "-", only the part after the first "-" is
                                // shown: "91-user1" shows "user1", and "a-b-c" shows "b".
                                // loginToUser later maps the short name back to the full stored
                                // name with its LIKE '%-name' lookup.
                                if (TalbevelLoginScreenFragment.this.lastLoginUserName.contains("-")) {
                                    String[] split = TalbevelLoginScreenFragment.this.lastLoginUserName.split("-");
                                    TalbevelLoginScreenFragment.this.loginBinding.loginUser.setText(split[1]);
                                    String obj = TalbevelLoginScreenFragment.this.loginBinding.loginUser.getText().toString();
                                    TalbevelLoginScreenFragment talbevelLoginScreenFragment3 = TalbevelLoginScreenFragment.this;
                                    talbevelLoginScreenFragment3.loginViewModel.statusText = new ObservableField(obj);
                                } else {
                                    TalbevelLoginScreenFragment talbevelLoginScreenFragment4 = TalbevelLoginScreenFragment.this;
                                    talbevelLoginScreenFragment4.loginViewModel.statusText = new ObservableField(talbevelLoginScreenFragment4.lastLoginUserName);
                                    TalbevelLoginScreenFragment.this.loginBinding.loginUser.setText(TalbevelLoginScreenFragment.this.lastLoginUserName);
                                }
                                TalbevelLoginScreenFragment talbevelLoginScreenFragment5 = TalbevelLoginScreenFragment.this;
                                talbevelLoginScreenFragment5.loginViewModel.detailText = new ObservableField(ApplicationUtil.password);
                            } else {
                                TalbevelLoginScreenFragment.this.loginBinding.forgotpassword.setVisibility(View.GONE);
                                if (TalbevelLoginScreenFragment.this.lastLoginUserName.contains("-")) {
                                    TalbevelLoginScreenFragment.this.loginBinding.loginUser.setText("");
                                    TalbevelLoginScreenFragment talbevelLoginScreenFragment6 = TalbevelLoginScreenFragment.this;
                                    talbevelLoginScreenFragment6.loginViewModel.statusText = new ObservableField("");
                                } else {
                                    TalbevelLoginScreenFragment talbevelLoginScreenFragment7 = TalbevelLoginScreenFragment.this;
                                    talbevelLoginScreenFragment7.loginViewModel.statusText = new ObservableField("");
                                    TalbevelLoginScreenFragment.this.loginBinding.loginUser.setText("");
                                }
                                TalbevelLoginScreenFragment.this.loginViewModel.detailText = new ObservableField("");
                            }
                            TalbevelLoginScreenFragment.this.loginBinding.loginUser.setFocusable(true);
                            TalbevelLoginScreenFragment.this.loginBinding.loginUser.clearFocus();
                            // The local logo is used only when the file has at least 1024 bytes;
                            // integer division makes 1023 bytes give 0, which downloads it
                            // instead. The Microsoft-login flag is taken from "central_activtaed"
                            // before universityHandler applies the logo.
                            if (ApplicationUtil.checkWidgetLogoPath().exists() && ApplicationUtil.checkWidgetLogoPath().length() / 1024 > 0) {
                                Bitmap decodeFile = BitmapFactory.decodeFile(ApplicationUtil.checkWidgetLogoPath().getAbsolutePath());
                                TalbevelLoginScreenFragment talbevelLoginScreenFragment8 = TalbevelLoginScreenFragment.this;
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(talbevelLoginScreenFragment8.getResources(), decodeFile);
                                ColorDrawable colorDrawable = new ColorDrawable(TalbevelLoginScreenFragment.this.getResources().getColor(R.color.white));
                                TalbevelLoginScreenFragment.this.layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, bitmapDrawable});
                                SharedPreferences sharedPreferences2 = TalbevelLoginScreenFragment.this.context.getSharedPreferences("central_activtaed", 0);
                                TalbevelLoginScreenFragment.this.MLog.warn("We have the shared preference here on resume" + sharedPreferences2);
                                TalbevelLoginScreenFragment.this.is_microsoft_login_enable = sharedPreferences2.getInt("is_microsoft_login_enable", 0);
                                TalbevelLoginScreenFragment.this.universityHandler.sendEmptyMessage(1);
                            } else {
                                // No usable local logo: getUniversityLogo downloads it on a worker
                                // thread and also takes the Microsoft flag from the stored
                                // university record.
                                TalbevelLoginScreenFragment.this.getUniversityLogo();
                            }
                        }
                    } else {
                        // With OFFICE false (after a Microsoft login) the forgot-password link is
                        // hidden and the fields are not prefilled. The same logo choice as above
                        // still runs for a stored name.
                        TalbevelLoginScreenFragment.this.loginBinding.forgotpassword.setVisibility(View.GONE);
                        if (TalbevelLoginScreenFragment.this.lastLoginUserName != null && !TalbevelLoginScreenFragment.this.lastLoginUserName.equals("0")) {
                            if (ApplicationUtil.checkWidgetLogoPath().exists() && ApplicationUtil.checkWidgetLogoPath().length() / 1024 > 0) {
                                Bitmap decodeFile2 = BitmapFactory.decodeFile(ApplicationUtil.checkWidgetLogoPath().getAbsolutePath());
                                TalbevelLoginScreenFragment talbevelLoginScreenFragment9 = TalbevelLoginScreenFragment.this;
                                BitmapDrawable bitmapDrawable2 = new BitmapDrawable(talbevelLoginScreenFragment9.getResources(), decodeFile2);
                                ColorDrawable colorDrawable2 = new ColorDrawable(TalbevelLoginScreenFragment.this.getResources().getColor(R.color.white));
                                TalbevelLoginScreenFragment.this.layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable2, bitmapDrawable2});
                                SharedPreferences sharedPreferences3 = TalbevelLoginScreenFragment.this.context.getSharedPreferences("central_activtaed", 0);
                                TalbevelLoginScreenFragment.this.MLog.warn("We have the shared preference here on resume" + sharedPreferences3);
                                TalbevelLoginScreenFragment.this.is_microsoft_login_enable = sharedPreferences3.getInt("is_microsoft_login_enable", 0);
                                TalbevelLoginScreenFragment.this.universityHandler.sendEmptyMessage(1);
                            } else {
                                TalbevelLoginScreenFragment.this.getUniversityLogo();
                            }
                        }
                    }
                } else if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                    // First-login state while online: only the university picker is visible, and
                    // the form appears once a university is picked.
                    TalbevelLoginScreenFragment.this.loginBinding.universityAutoCompleteTextView.setVisibility(View.VISIBLE);
                    TalbevelLoginScreenFragment.this.loginBinding.mainLay.setVisibility(View.GONE);
                    TalbevelLoginScreenFragment.this.loginBinding.universityLogo.setVisibility(View.GONE);
                } else {
                    // First-login state while offline: the picker is shown and a no-connection
                    // alert appears. The form's visibility is left as it was.
                    TalbevelLoginScreenFragment.this.loginBinding.universityAutoCompleteTextView.setVisibility(View.VISIBLE);
                    ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                }
                return false;
            }
        });
        this.progressMainDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                // This instance is the one in the field when databasePathCountryListSet runs
                // below, so createDatabaseAgain receives it. A later assignment in this method
                // replaces the field with a version that also calls checkIsFirst(true), but that
                // does not change the reference already passed.
                talbevelLoginScreenFragment.checkIsDefault(talbevelLoginScreenFragment.progressDialog, TalbevelLoginScreenFragment.this.mNM);
                return false;
            }
        });
        // Database path setup runs here, before the handlers created further down exist. Only
        // progressMainDBHandler and the addAllUIHandler handlers are available to it at this
        // point.
        reinitializeData(this.context);
        databasePathCountryListSet();
        this.progressLicenseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                }
                // Closes progressDialog, shows the license failure dialog and clears the password
                // field so the user has to type it again.
                TalbevelLoginScreenFragment.this.showLicenseFaildialog();
                TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.setText("");
                return false;
            }
        });
        this.loginexchandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                }
                // General application error, used when a worker thread throws or the database
                // rebuild fails. It shows APPLICATION_ERROR after closing progressDialog.
                TalbevelLoginScreenFragment.this.checklastLoginUsername();
                ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, TalbevelLoginScreenFragment.this.getString(R.string.APPLICATION_ERROR)).show();
                return false;
            }
        });
        this.loginErrorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Offline wrong-password case from the local login thread: clears and focuses the
                // password field and shows LOGIN_ERROR_MSG.
                TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.setText("");
                TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.requestFocus();
                TalbevelLoginScreenFragment.this.checklastLoginUsername();
                ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, TalbevelLoginScreenFragment.this.getString(R.string.LOGIN_ERROR_MSG)).show();
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                    return false;
                }
                return false;
            }
        });
        this.errorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                TalbevelLoginScreenFragment.this.checklastLoginUsername();
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                    return false;
                }
                return false;
            }
        });
        this.loginerrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Always closes the Microsoft dialog and progressDialog first. what 0 shows
                // errorMsg; 1 also refocuses the user field and clears the password; 3 replays
                // multiLoginHandler after a database rebuild; 4 asks whether to replace the data
                // of another account; any other code only closes the dialogs.
                TalbevelLoginScreenFragment.this.dismissDialog();
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                }
                int i = message.what;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 3) {
                            if (i != 4) {
                                return false;
                            }
                            if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                                TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                            }
                            // Asks whether the local database should be replaced for a different user
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TalbevelLoginScreenFragment.this.context);
                            builder.setMessage(TalbevelLoginScreenFragment.this.context.getString(R.string.new_user_login_alert));
                            builder.setCancelable(false);
                            builder.setPositiveButton(TalbevelLoginScreenFragment.this.context.getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i2) {
                                    TalbevelLoginScreenFragment.this.replacedb();
                                }
                            });
                            // Choosing No closes the dialog and sends nothing further, so the
                            // login attempt ends there.
                            builder.setNegativeButton(TalbevelLoginScreenFragment.this.context.getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i2) {
                                }
                            });
                            builder.create().show();
                            return false;
                        }
                        TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                        // Reached after replacedb has rebuilt the database. The saved response and
                        // user name are run through the normal success handling, this time on the
                        // main thread.
                        talbevelLoginScreenFragment.multiLoginHandler(talbevelLoginScreenFragment.globalResponse, TalbevelLoginScreenFragment.this.globalUserNameValue);
                        return false;
                    }
                    // Used by CheckUserLoginValidation when the server refuses the login: the
                    // server's message, a focused user field and an empty password field.
                    ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, TalbevelLoginScreenFragment.this.errorMsg).show();
                    TalbevelLoginScreenFragment.this.checklastLoginUsername();
                    TalbevelLoginScreenFragment.this.loginBinding.loginUser.setFocusable(true);
                    TalbevelLoginScreenFragment.this.loginBinding.loginUser.requestFocus();
                    TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.setText("");
                    return false;
                }
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                }
                TalbevelLoginScreenFragment.this.checklastLoginUsername();
                ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, TalbevelLoginScreenFragment.this.errorMsg).show();
                return false;
            }
        });
        this.imeierrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Shows DEVICEID_MATCH_ERROR when the server's device ids do not match this
                // device. The user field is enabled and made focusable again, and the password is
                // cleared.
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                }
                TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.setText("");
                TalbevelLoginScreenFragment.this.loginBinding.loginUser.setEnabled(true);
                TalbevelLoginScreenFragment.this.loginBinding.loginUser.setFocusable(true);
                TalbevelLoginScreenFragment.this.checklastLoginUsername();
                ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, TalbevelLoginScreenFragment.this.getString(R.string.DEVICEID_MATCH_ERROR)).show();
                return false;
            }
        });
        this.roleMismatchHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Shows ROLE_MATCH_ERROR whenever the local or server role is not STUDENTROLE.
                // Both fields are reset as for the device-id error.
                TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.setText("");
                TalbevelLoginScreenFragment.this.loginBinding.loginUser.setEnabled(true);
                TalbevelLoginScreenFragment.this.loginBinding.loginUser.setFocusable(true);
                TalbevelLoginScreenFragment.this.loginBinding.loginUser.requestFocus();
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                }
                ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, TalbevelLoginScreenFragment.this.getString(R.string.ROLE_MATCH_ERROR)).show();
                return false;
            }
        });
        this.progressMainDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Final version of the main database handler: checkIsFirst(true) runs before the
                // checkIsDefault call that the earlier versions make.
                TalbevelLoginScreenFragment.this.checkIsFirst(true);
                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                talbevelLoginScreenFragment.checkIsDefault(talbevelLoginScreenFragment.progressDialog, TalbevelLoginScreenFragment.this.mNM);
                return false;
            }
        });
        this.trailExpireHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Closes progressDialog before building the seventrailperiod alert.
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                }
                ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, TalbevelLoginScreenFragment.this.getString(R.string.seventrailperiod));
                return false;
            }
        });
        this.loginsuccessHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Order on success: close the Microsoft dialog, update the version code from
                // lgnDTO, call getDeviceAllLogInLoginScreen and refresh dashboard data. When a
                // university was picked on this screen, its settings are then written to
                // preferences.
                TalbevelLoginScreenFragment.this.dismissDialog();
                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                talbevelLoginScreenFragment.updateVersionCode(talbevelLoginScreenFragment.lgnDTO);
                TalbevelLoginScreenFragment.this.getDeviceAllLogInLoginScreen();
                TalbevelLoginScreenFragment talbevelLoginScreenFragment2 = TalbevelLoginScreenFragment.this;
                talbevelLoginScreenFragment2.updateDashboardData(talbevelLoginScreenFragment2.context);
                if (TalbevelLoginScreenFragment.this.universityGlobal != null) {
                    TalbevelLoginScreenFragment talbevelLoginScreenFragment3 = TalbevelLoginScreenFragment.this;
                    talbevelLoginScreenFragment3.setSharedPreference(talbevelLoginScreenFragment3.universityGlobal);
                }
                // IS_FIRST is "yes" only after multiLoginHandler has saved a new user. That path
                // sets up the log file unless data is being wiped, then hands off to
                // syncDataForFirstLogin instead of the version check.
                if (ApplicationUtil.IS_FIRST.equals("yes")) {
                    TalbevelLoginScreenFragment.this.printLog.debug("", "login apk is isfirst-----> ");
                    try {
                        if (!ApplicationConstantBase.isWipeData) {
                            LogConfig logConfig = new LogConfig();
                            logConfig.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME, TalbevelLoginScreenFragment.this.context);
                            logConfig.getMaxFileSize();
                            logConfig.applyConfiguration();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TalbevelLoginScreenFragment.this.syncDataForFirstLogin();
                } else {
                    TalbevelLoginScreenFragment talbevelLoginScreenFragment4 = TalbevelLoginScreenFragment.this;
                    talbevelLoginScreenFragment4.currentApkVersionCode = ApplicationUtil.getCurrentIntsallVersion(talbevelLoginScreenFragment4.context);
                    SharedPreferences sharedPreferences = TalbevelLoginScreenFragment.this.context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, 0);
                    int i = 0;
                    // A missing latestapk_version counts as 0, so any installed version passes.
                    // With version 42 installed and 45 stored, login is refused with "LoginFails"
                    // and the back stack is popped.
                    if (sharedPreferences.contains("latestapk_version")) {
                        i = sharedPreferences.getInt("latestapk_version", 0);
                    }
                    // A running BGNotificationService is stopped and started again with a
                    // Messenger wrapping SyncStripHandler in its intent. A service that was not
                    // running is started plainly, without that extra.
                    if (TalbevelLoginScreenFragment.this.isMyServiceRunning("com.talbevel.app.background.BGNotificationService")) {
                        Intent intent = new Intent(TalbevelLoginScreenFragment.this.context, BGNotificationService.class);
                        TalbevelLoginScreenFragment.this.context.stopService(intent);
                        SyncStripHandler syncStripHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
                        intent.putExtra("SYNC_STRIP_MESSANGER", new Messenger(syncStripHandler));
                        TalbevelLoginScreenFragment.this.context.startService(intent);
                    } else {
                        TalbevelLoginScreenFragment.this.context.startService(new Intent(TalbevelLoginScreenFragment.this.context, BGNotificationService.class));
                    }
                    TalbevelLoginScreenFragment talbevelLoginScreenFragment5 = TalbevelLoginScreenFragment.this;
                    // Accepted versions set the login success flags, enable the drawer, send a
                    // login analytics event with previousFragment as the source, and open the
                    // course list.
                    if (talbevelLoginScreenFragment5.currentApkVersionCode >= i) {
                        ApplicationConstantBase.LOGIN_SUCCESS_FLAG = true;
                        TalbevelBaseLogin.FromLoginFlag = true;
                        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
                        TalbevelLoginScreenFragment.this.sendAnalyticEventDataFireBase("User Login", TalbevelLoginScreenFragment.this.previousFragment, "User Login", "Add", "User logged in");
                        ApplicationUtil.openTeacherStudentNavigationFragment(TalbevelLoginScreenFragment.this.context, "TalbevelTeacherCourseListFragment", null);
                    } else {
                        talbevelLoginScreenFragment5.is_forced = true;
                        TalbevelBaseLogin.FromLoginFlag = true;
                        ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, "LoginFails").show();
                        ApplicationUtil.getFragmentManager().popBackStack();
                    }
                }
                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                    TalbevelLoginScreenFragment.this.progressDialog = null;
                    return false;
                }
                return false;
            }
        });
        // This Handler field has the same name as the method multiLoginHandler(String, String).
        // Calls with arguments go to the method. This handler only shows the STRING_MULTI_LOGIN
        // alert.
        this.multiLoginHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, TalbevelLoginScreenFragment.this.getString(R.string.STRING_MULTI_LOGIN)).show();
                return false;
            }
        });
        // Last setup step, after every handler above exists.
        getExternalStoragePath();
    }

    /**
     * Stores the picked university's base URL, support email, theme color, submission mode and
     * Microsoft flag in "central_activtaed". SITE_URL_IS_HTTPS is set from whether
     * containsIgnoreCase finds "https" in the base URL.
     */
    private void setSharedPreference(University university) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("central_activtaed", 0).edit();
        edit.putString("server_url", university.getBaseUrl());
        edit.putString("support_email", university.getSupportEmail());
        edit.putString("theme_color", university.getColor().getUniversityColors().getColor());
        edit.putString("submissionMode", university.getModSubmissionType());
        edit.putInt("is_microsoft_login_enable", university.getColor().getAttendTime().getMicrosoftLoginEnabled());
        edit.apply();
        if (ApplicationUtil.containsIgnoreCase(university.getBaseUrl(), "https")) {
            ApplicationConstantBase.SITE_URL_IS_HTTPS = true;
        } else {
            ApplicationConstantBase.SITE_URL_IS_HTTPS = false;
        }
    }

    private void databasePathCountryListSet() {
        // An empty or null SD_CARD is replaced with the internal storage path. Either way DB_PATH
        // becomes SD_CARD, then FOLDER_NAME, then a separator, and the database file is looked up
        // there under DB_NAME.
        String str = DBAdapter.SD_CARD;
        if (str != null && !str.equals("")) {
            this.printLog.debug("login screen", " DBAdapter.SD_CARD=== not null  " + DBAdapter.SD_CARD + " == DBAdapter.DB_PATH == " + DBAdapter.DB_PATH);
            DBAdapter.DB_PATH = DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
        } else {
            DBAdapter.SD_CARD = ApplicationUtil.getInternalStoragePath();
            DBAdapter.DB_PATH = DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
            this.printLog.debug("login screen", " DBAdapter.SD_CARD=== null  " + DBAdapter.SD_CARD + " == DBAdapter.DB_PATH == " + DBAdapter.DB_PATH);
        }
        File file = new File(DBAdapter.DB_PATH + ApplicationConstant.DB_NAME);
        this.printLog.debug("do nothing", " DBAdapter.SD_CARD outside  " + DBAdapter.SD_CARD + " == DBAdapter.DB_PATH == " + DBAdapter.DB_PATH);
        if (file.exists()) {
            this.printLog.debug("do nothing", " nothing is required as database is already created");
            // With an existing database file, createDatabaseAgain(true, ...) runs once per
            // instance. The flag blocks repeats from later calls on the same fragment.
            if (!this.isCreateDBCalled) {
                createDatabaseAgain(true, this.progressDBHandler, this.progressMainDBHandler);
                this.isCreateDBCalled = true;
            }
        } else {
            this.printLog.debug("do nothing", " nothing is required as database is already not created");
            // No database file yet: the last name becomes "", which stops the background loaders
            // from reading it and leaves the user field empty. createDatabaseAgain(false, ...)
            // then runs on every call, because this branch does not check the flag.
            this.lastLoginUserName = "";
            this.loginBinding.loginUser.setText("");
            createDatabaseAgain(false, this.progressDBHandler, this.progressMainDBHandler);
        }
        setCountryListInDB();
        currentClassName = TalbevelLoginScreenFragment.class.getName();
        // mNM is set only here. The checkIsDefault handlers read it, so before this line they
        // receive null.
        this.mNM = (NotificationManager) this.context.getSystemService("notification");
    }

    public void getUniversityLogo() {
        try {
            // Glide's submit().get() blocks, and Glide does not allow it on the main thread, so
            // the download runs on a worker thread. The result reaches the view only through
            // universityHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Looks up the stored university by the current SERVICE_URL. Its short
                        // name and widget logo name build the URL: short name "abc" and logo
                        // "logo.png" give CENTRAL_URL + "/device//abc/logo.png".
                        University universityDTO = new UniversityEntity(TalbevelLoginScreenFragment.this.context).getUniversityDTO(ApplicationConstantBase.SERVICE_URL);
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(TalbevelLoginScreenFragment.this.context).asBitmap();
                        requestBuilder.load(ApplicationConstantBase.CENTRAL_URL + "/device//" + universityDTO.getShortName() + "/" + universityDTO.getWidgetLogo());
                        requestBuilder.listener(TalbevelLoginScreenFragment.this.requestListener);
                        Bitmap bitmap = (Bitmap) requestBuilder.submit().get();
                        TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(talbevelLoginScreenFragment.getResources(), bitmap);
                        ColorDrawable colorDrawable = new ColorDrawable(TalbevelLoginScreenFragment.this.getResources().getColor(R.color.white));
                        TalbevelLoginScreenFragment.this.layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, bitmapDrawable});
                        // Reached only when the download succeeds. After a failure, get() throws,
                        // the catch logs it and the Microsoft flag keeps its old value while the
                        // listener's fallback logo is shown.
                        TalbevelLoginScreenFragment.this.is_microsoft_login_enable = universityDTO.getColor().getAttendTime().getMicrosoftLoginEnabled();
                        TalbevelLoginScreenFragment.this.universityHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            }).start();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    public void getlastUserLoginName() {
        // Same lookup as in checkLoginScreenModification, without the country code and login type.
        // It runs only while lastLoginUserName is null, and no message is posted when it ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBAdapter.getInstance(TalbevelLoginScreenFragment.this.context);
                try {
                    UserEntity userEntity = new UserEntity();
                    if (TalbevelLoginScreenFragment.this.lastLoginUserName == null) {
                        TalbevelLoginScreenFragment.this.lastLoginUserName = userEntity.getConfigurationInfo("central_server_login_user");
                        if (TalbevelLoginScreenFragment.this.lastLoginUserName.equals("0") || TalbevelLoginScreenFragment.this.lastLoginUserName.isEmpty()) {
                            TalbevelLoginScreenFragment.this.lastLoginUserName = userEntity.getConfigurationInfo("login_user_value");
                        }
                    }
                } catch (SQLException e) {
                    ApplicationUtil.loggerInfo(e);
                } catch (IOException e2) {
                    ApplicationUtil.loggerInfo(e2);
                } catch (Exception e3) {
                    ApplicationUtil.loggerInfo(e3);
                }
            }
        }).start();
    }

    private void dismissDialog() {
        // Closes only the Microsoft sign-in dialog. progressDialog and progressDialog1 have their
        // own cleanup.
        ProgressDialog progressDialog = this.pushprogressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
            this.pushprogressDialog = null;
        }
    }

    private void logicToDisplayInputEditTextLogin(final University university) {
        try {
            // The picker gets a top margin of 30; setMargins takes pixels, not dp. The logo and
            // form are then shown, with the forgot link hidden on a first login.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.loginBinding.autoCompleteLayout.getLayoutParams();
            layoutParams.setMargins(0, 30, 0, 0);
            this.loginBinding.autoCompleteLayout.setLayoutParams(layoutParams);
            this.loginBinding.universityLogo.setVisibility(View.VISIBLE);
            this.loginBinding.mainLay.setVisibility(View.VISIBLE);
            if (this.is_first) {
                this.loginBinding.forgotpassword.setVisibility(View.GONE);
            } else {
                this.loginBinding.forgotpassword.setVisibility(View.VISIBLE);
            }
            try {
                // The logo is fetched on a worker thread because of the blocking get(). Without
                // both a short name and a logo name, no_image is used at once. The Microsoft flag
                // comes from the picked university before either result is posted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TalbevelLoginScreenFragment.this.is_microsoft_login_enable = university.getColor().getAttendTime().getMicrosoftLoginEnabled();
                            if (university.getShortName() != null && university.getWidgetLogo() != null) {
                                RequestBuilder<Bitmap> requestBuilder = Glide.with(TalbevelLoginScreenFragment.this.context).asBitmap();
                                requestBuilder.load(ApplicationConstantBase.CENTRAL_URL + "/device//" + university.getShortName() + "/" + university.getWidgetLogo());
                                requestBuilder.listener(TalbevelLoginScreenFragment.this.requestListener);
                                Bitmap bitmap = (Bitmap) requestBuilder.submit().get();
                                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(talbevelLoginScreenFragment.getResources(), bitmap);
                                ColorDrawable colorDrawable = new ColorDrawable(TalbevelLoginScreenFragment.this.getResources().getColor(R.color.white));
                                TalbevelLoginScreenFragment.this.layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, bitmapDrawable});
                                TalbevelLoginScreenFragment.this.universityHandler.sendEmptyMessage(1);
                            } else {
                                Drawable drawable = TalbevelLoginScreenFragment.this.getResources().getDrawable(R.drawable.no_image);
                                ColorDrawable colorDrawable2 = new ColorDrawable(TalbevelLoginScreenFragment.this.getResources().getColor(R.color.white));
                                TalbevelLoginScreenFragment.this.layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable2, drawable});
                                TalbevelLoginScreenFragment.this.universityHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                    }
                }).start();
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            // These statics are set on the main thread while the logo thread runs.
            // Color.parseColor comes last, so an unreadable color only skips the background change
            // and leaves SERVICE_URL and the other values set.
            ApplicationConstantBase.SERVICE_URL = university.getBaseUrl();
            ApplicationConstantBase.APPLICATION_COLOR_THEME = university.getColor().getUniversityColors().getColor();
            ApplicationConstantBase.TO_EMAIL_ID = university.getSupportEmail();
            ApplicationConstantBase.SUBMISSION_MODE = university.getModSubmissionType();
            this.loginBinding.mainParent.setBackgroundColor(Color.parseColor(university.getColor().getUniversityColors().getColor()));
        } catch (Exception e2) {
            ApplicationUtil.loggerInfo(e2);
        }
    }

    private void authenticateUser() {
        // Runs on the main thread through continueAuthenticate. It checks the user field and
        // password field and then starts the central user-check service, whose result arrives in
        // workerSucceed or workerFailed.
        this.loginBinding.warningMessage.setVisibility(View.GONE);
        try {
            if (ApplicationUtil.checkInternetConn(this.context)) {
                if (this.loginBinding.loginUser.getText().toString().trim().equals("")) {
                    this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    this.loginBinding.warningMessage.setText(getString(R.string.username_login_error));
                    return;
                }
                if (this.loginBinding.loginPasssword.getText().toString().trim().equals("")) {
                    this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    this.loginBinding.warningMessage.setText(getString(R.string.toastTwo_mainActivity));
                    return;
                }
                // The trimmed user name must have at least 6 characters: "abcde" is refused with
                // login_username_restrict and "abcdef" passes.
                if (this.loginBinding.loginUser.getText().toString().trim().length() <= 5) {
                    this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    this.loginBinding.warningMessage.setText(getString(R.string.login_username_restrict));
                    return;
                }
                // firstLoginCheck usually leaves progressDialog showing, so it is reused with the
                // university_fetch message instead of opening a second dialog.
                if (this.progressDialog == null) {
                    this.progressDialog = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.university_fetch));
                } else {
                    this.progressDialog.setMessage(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.university_fetch));
                }
                this.progressDialog.setCancelable(false);
                this.centralUserDTO = new DataResponse();
                this.centralUserDTO.setData(new CentralUserData());
                this.centralUserDTO.getData().setLoginType("username");
                // Prefers the user name the web server returned in lgnDTO after firstLoginCheck,
                // and falls back to the typed text when that is null or empty.
                if (this.lgnDTO != null && this.lgnDTO.getSecondTerm() != null && !this.lgnDTO.getSecondTerm().isEmpty()) {
                    this.centralUserDTO.getData().setUserName(this.lgnDTO.getSecondTerm().trim());
                } else {
                    this.centralUserDTO.getData().setUserName(this.loginBinding.loginUser.getText().toString().trim());
                }
                // Subscribing must happen before the service is fired, or the worker callback
                // could arrive with no subscriber. The subscription is removed when the result
                // arrives or when the fragment pauses.
                SyncEventManager.getInstance().addWorkerSubscriber(this);
                SyncEventManager.getInstance().addSyncSubscriber(this);
                INetworkService createService = SyncManager.getInstance().createService(UserCentralSeverAuthenticationService.class);
                if (createService != null) {
                    createService.setContext(this.context);
                    createService.setEntityDTO(this.centralUserDTO);
                    createService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(createService);
            } else {
                ApplicationUtil.showAlertDialog(this.context, getString(R.string.settings_dialog_msg)).show();
            }
        } catch (Exception e) {
            TalbevelProgressDialog talbevelProgressDialog = this.progressDialog;
            if (talbevelProgressDialog != null) {
                talbevelProgressDialog.dismiss();
                this.progressDialog = null;
            }
            ApplicationUtil.showAlertDialog(this.context, getString(R.string.unknown_error)).show();
            ApplicationUtil.loggerInfo(e);
        }
    }

    private void firstLoginCheck() {
        try {
            this.loginBinding.warningMessage.setVisibility(View.GONE);
            // Blank input becomes "". Otherwise the untrimmed text is kept. Spaces are removed
            // only for the length check, so "   " fails and "a b" passes with length 2.
            String obj = (this.loginBinding.loginUser.getText() == null || this.loginBinding.loginUser.getText().toString().trim().isEmpty()) ? "" : this.loginBinding.loginUser.getText().toString();
            int length = obj.replace(" ", "").length();
            if (length < 1) {
                this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
                this.loginBinding.warningMessage.setText(getString(R.string.toastOne_mainActivity));
                return;
            }
            int length2 = this.loginBinding.loginPasssword.getText().toString().replace(" ", "").length();
            if (length2 < 1) {
                this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
                this.loginBinding.warningMessage.setText(getString(R.string.toastTwo_mainActivity));
                return;
            }
            // A leading "+" shows username_login_error but does not stop the login. The progress
            // dialog and the server call still go ahead.
            if (obj.trim().startsWith("+")) {
                this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
                this.loginBinding.warningMessage.setText(getString(R.string.username_login_error));
            } else {
                this.loginBinding.warningMessage.setVisibility(View.GONE);
            }
            TalbevelProgressDialog show = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.university_fetch));
            this.progressDialog = show;
            show.setCancelable(false);
            if (ApplicationUtil.checkInternetConn(this.context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                                TalbevelLoginScreenFragment.this.MLog.warn("after delete files as its is first login");
                                // The fields are read on this worker thread. The user id is sent
                                // as ApplicationUtil.userId, and the typed password goes in
                                // CourseCode.
                                TalbevelLoginScreenFragment.this.lgnDTO.setSecondTerm(TalbevelLoginScreenFragment.this.loginBinding.loginUser.getText().toString().trim());
                                TalbevelLoginScreenFragment.this.lgnDTO.setSchool(ApplicationUtil.userId);
                                TalbevelLoginScreenFragment.this.lgnDTO.setCourseCode(TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.getText().toString());
                                TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                                talbevelLoginScreenFragment.lgnDTO = ApplicationUtil.getInstance().getWebServer().login(TalbevelLoginScreenFragment.this.lgnDTO, TalbevelLoginScreenFragment.this.context);
                                // Only exact "success" moves on to the central check through
                                // continueAuthenticate. Anything else shows the server's TimeSlot
                                // text through loginerrorhandler what 0.
                                if (TalbevelLoginScreenFragment.this.lgnDTO.getCourseName().equals("success")) {
                                    TalbevelLoginScreenFragment.this.continueAuthenticate.sendEmptyMessage(0);
                                } else {
                                    TalbevelLoginScreenFragment talbevelLoginScreenFragment2 = TalbevelLoginScreenFragment.this;
                                    talbevelLoginScreenFragment2.errorMsg = talbevelLoginScreenFragment2.lgnDTO.getTimeSlot();
                                    TalbevelLoginScreenFragment.this.loginerrorhandler.sendEmptyMessage(0);
                                }
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                        if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                                            TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                                            TalbevelLoginScreenFragment.this.progressDialog = null;
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                            TalbevelLoginScreenFragment.this.loginexchandler.sendEmptyMessage(0);
                            TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "error from screen....." + e);
                        }
                    }
                }).start();
                return;
            }
            ApplicationUtil.showAlertDialog(this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
            TalbevelProgressDialog talbevelProgressDialog = this.progressDialog;
            if (talbevelProgressDialog != null) {
                talbevelProgressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.errorhandler.sendEmptyMessage(0);
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void loginToUser() {
        try {
            // Cancels the notification with this fixed id through getNotificationUpdateInstance
            // when that object exists. Failures are only logged, and APK_NOTIFICATION_FLAG is
            // cleared either way.
            if (ApplicationUtil.getInstance().getNotificationUpdateInstance() != null) {
                ApplicationUtil.getInstance().getNotificationUpdateInstance().cancel(121212134);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        ApplicationConstantBase.APK_NOTIFICATION_FLAG = false;
        // Offline is not a stop here: checkInternet reports it, and the local database check below
        // still runs, so a stored user can log in without a connection.
        if (!ApplicationUtil.checkInternetConn(this.context)) {
            checkInternet(this.context);
        }
        this.loginBinding.warningMessage.setVisibility(View.GONE);
        String obj = (this.loginBinding.loginUser.getText() == null || this.loginBinding.loginUser.getText().toString().trim().isEmpty()) ? "" : this.loginBinding.loginUser.getText().toString();
        int length = obj.replace(" ", "").length();
        if (length < 1) {
            this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
            this.loginBinding.warningMessage.setText(getString(R.string.toastOne_mainActivity));
            return;
        }
        int length2 = this.loginBinding.loginPasssword.getText().toString().replace(" ", "").length();
        if (length2 < 1) {
            this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
            this.loginBinding.warningMessage.setText(getString(R.string.toastTwo_mainActivity));
            return;
        }
        if (obj.trim().startsWith("+")) {
            this.loginBinding.warningMessage.setVisibility(View.VISIBLE);
            this.loginBinding.warningMessage.setText(getString(R.string.username_login_error));
        } else {
            this.loginBinding.warningMessage.setVisibility(View.GONE);
        }
        try {
            // Maps the typed name to a stored user_name, either an exact case-insensitive match or
            // a stored name ending in "-" plus the typed name. Typing "user1" finds "91-user1" and
            // replaces obj with it. Without a match, an enrollment_number match replaces obj with
            // that user's user_id.
            ArrayList<ArrayList<String>> uploadListFromDB = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_name"}, "(user_name = '" + obj.replace("'", "''") + "' COLLATE NOCASE OR user_name LIKE '%-" + obj.replace("'", "''") + "')", this.context);
            if (uploadListFromDB != null && uploadListFromDB.size() > 0) {
                obj = uploadListFromDB.get(0).get(0);
            } else {
                ArrayList<ArrayList<String>> uploadListFromDB2 = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"user_id"}, "(enrollment_number = '" + obj.replace("'", "''") + "' COLLATE NOCASE)", this.context);
                if (uploadListFromDB2 != null && uploadListFromDB2.size() > 0) {
                    obj = uploadListFromDB2.get(0).get(0);
                }
            }
        } catch (Exception e2) {
            ApplicationUtil.loggerInfo(e2);
        }
        this.currentdeviceimeinumber = ApplicationUtil.fetchDeviceIMEI(this.context);
        this.printLog.debug("login screen ", "current imei number===" + this.currentdeviceimeinumber + " userNameVal is--> " + obj);
        String str;
        try {
            // The typed password is encrypted so it can be compared with the encrypted password
            // column. If encryption fails, "" is compared instead.
            str = DesHexCipher.encrypt(this.loginBinding.loginPasssword.getText().toString());
        } catch (Exception e3) {
            e3.printStackTrace();
            ApplicationUtil.loggerInfo(e3);
            str = "";
        }
        SharedPreferences.Editor edit = this.context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit();
        // Quotes are doubled so the user name stays inside the SQL string literals
        final String safeUserName = obj.replace("'", "''");
        // Matches the password together with user_name, a case-insensitive email or
        // user_server_id. Row columns used: 1 user id (also used as the access token here), 2 and
        // 3 names, 4 user name, 5 encrypted password, 20 role. With several rows, the last one's
        // values are the ones kept.
        ArrayList<ArrayList<String>> uploadListFromDB3 = ApplicationUtil.getInstance().uploadListFromDB("user", null, "(password ='" + str + "'and (user_name='" + safeUserName + "' or email='" + safeUserName + "' COLLATE NOCASE or user_server_id = '" + safeUserName + "'))", this.context);
        String databasePassword;
        String dbUsername;
        if (uploadListFromDB3 != null && uploadListFromDB3.size() > 0) {
            databasePassword = "";
            dbUsername = "";
            for (int i3 = 0; i3 < uploadListFromDB3.size(); i3++) {
                ArrayList<String> arrayList2 = uploadListFromDB3.get(i3);
                ApplicationUtil.userId = arrayList2.get(1);
                ApplicationUtil.fname = arrayList2.get(2);
                ApplicationUtil.lname = arrayList2.get(3);
                ApplicationUtil.userName = arrayList2.get(4);
                ApplicationUtil.password = arrayList2.get(5);
                ApplicationUtil.accessToken = arrayList2.get(1);
                edit.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).apply();
                edit.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                edit.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                edit.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                edit.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                edit.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();
                edit.putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).apply();
                this.context.getSharedPreferences("loginCheck", 0).edit().putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).apply();
                databasePassword = arrayList2.get(5);
                dbUsername = arrayList2.get(4);
                this.userRole = arrayList2.get(20);
                edit.commit();
            }
        } else {
            this.printLog.debug("login screen ", "check if user has changed the password---> " + obj);
            // Name or email matches but the password does not. The stored encrypted password is
            // still loaded, so the code below sees a non-empty password and the local login thread
            // then fails its own password check.
            ArrayList<ArrayList<String>> uploadListFromDB4 = ApplicationUtil.getInstance().uploadListFromDB("user", null, "user_name='" + safeUserName + "' or email='" + safeUserName + "' COLLATE NOCASE", this.context);
            if (uploadListFromDB4 != null && uploadListFromDB4.size() > 0) {
                databasePassword = "";
                dbUsername = "";
                for (int i2 = 0; i2 < uploadListFromDB4.size(); i2++) {
                    ArrayList<String> arrayList = uploadListFromDB4.get(i2);
                    ApplicationUtil.userId = arrayList.get(1);
                    ApplicationUtil.fname = arrayList.get(2);
                    ApplicationUtil.lname = arrayList.get(3);
                    ApplicationUtil.userName = arrayList.get(4);
                    ApplicationUtil.password = arrayList.get(5);
                    edit.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                    edit.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                    edit.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                    edit.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                    edit.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();
                    databasePassword = arrayList.get(5);
                    dbUsername = arrayList.get(4);
                    this.userRole = arrayList.get(20);
                }
                checkIsFirst(false);
            } else {
                // No local user at all: both values stay empty, which leads to the final branch
                // below and the web server login.
                dbUsername = "";
                databasePassword = "";
            }
        }
        this.printLog.debug("login screen ", "login user id is---> " + ApplicationUtil.userId + " ApplicationUtil.userName is--> " + ApplicationUtil.userName);
        // The stored password may be a marker value instead of an encrypted password
        try {
            // The license marker is kept as stored. Any other non-empty value goes through
            // DesHexCipher.decrypt, and a decryption failure leaves "". An empty stored value
            // stays "".
            if (databasePassword == null || !databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
                if (databasePassword != null && !databasePassword.equals("")) {
                    databasePassword = DesHexCipher.decrypt(databasePassword);
                } else {
                    this.printLog.debug("login ", "dbPassword is-->  " + databasePassword + " databasePassword is--> ");
                    databasePassword = "";
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            databasePassword = "";
        }
        if (databasePassword.length() < 1 && !this.is_first) {
            dbUsername.trim().length();
        }
        if (databasePassword.length() < 1) {
            dbUsername.trim().length();
        }
        if (databasePassword != null && databasePassword.equals("#talbeVel@changed!6t3u")) {
            ApplicationUtil.showAlertDialog(this.context, getActivity().getResources().getString(R.string.imeiwarning)).show();
        }
        if (databasePassword != null && databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
            ApplicationUtil.showAlertDialog(this.context, getActivity().getResources().getString(R.string.licensewarning)).show();
        }
        this.printLog.debug("login screen ", "login is_first is--> " + this.is_first + " dbUsername is--> " + dbUsername);
        // A returning user with a normal stored password is verified on a worker thread against
        // the local database. The marker values, an empty password and a first login are handled
        // by the branches below.
        if (!this.is_first && databasePassword.length() > 0 && !databasePassword.equals("#talbeVel@changed!6t3u") && !databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
            if (this.progressDialog == null) {
                this.progressDialog = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            } else {
                this.progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
            }
            this.progressDialog.setCancelable(false);
            final String str2 = obj;
            new Thread("Thread1") {
                @Override
                public void run() {
                    // The role read from column 20 must equal STUDENTROLE. Null, empty or any
                    // other role posts roleMismatchHandler and ends the thread.
                    if (TalbevelLoginScreenFragment.this.userRole == null || TalbevelLoginScreenFragment.this.userRole.equals("") || !TalbevelLoginScreenFragment.this.userRole.equals(ApplicationConstant.STUDENTROLE)) {
                        TalbevelLoginScreenFragment.this.roleMismatchHandler.sendEmptyMessage(0);
                        TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "role mismatch fot this login");
                        return;
                    }
                    SharedPreferences.Editor edit2 = TalbevelLoginScreenFragment.this.context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit();
                    TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "inside match device imei");
                    String str3 = "";
                    try {
                        str3 = DesHexCipher.encrypt(TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.getText().toString());
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        ApplicationUtil.loggerInfo(e5);
                    }
                    // Checks again with the typed password. No match while online sends the login
                    // to the server with region "1" through CheckUserLoginValidation on this same
                    // thread. No match while offline shows the wrong-credentials error.
                    ArrayList<ArrayList<String>> uploadListFromDB4 = ApplicationUtil.getInstance().uploadListFromDB("user", null, "(password='" + str3 + "'and (user_name='" + safeUserName + "' or email='" + safeUserName + "' COLLATE NOCASE or user_server_id ='" + safeUserName + "'))", TalbevelLoginScreenFragment.this.context);
                    if (uploadListFromDB4 == null || uploadListFromDB4.size() <= 0) {
                        if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                            TalbevelLoginScreenFragment.this.lgnDTO.setSecondTerm(str2.trim());
                            TalbevelLoginScreenFragment.this.lgnDTO.setSchool(ApplicationUtil.userId);
                            TalbevelLoginScreenFragment.this.lgnDTO.setCourseCode(TalbevelLoginScreenFragment.this.loginBinding.loginPasssword.getText().toString());
                            TalbevelLoginScreenFragment.this.lgnDTO.setRegion("1");
                            TalbevelLoginScreenFragment.this.CheckUserLoginValidation(str2.trim());
                            return;
                        }
                        TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "worng credentials--------->");
                        TalbevelLoginScreenFragment.this.loginErrorHandler.sendEmptyMessage(0);
                        return;
                    }
                    for (int i4 = 0; i4 < uploadListFromDB4.size(); i4++) {
                        ArrayList<String> arrayList3 = uploadListFromDB4.get(i4);
                        ApplicationUtil.userId = arrayList3.get(1);
                        ApplicationUtil.fname = arrayList3.get(2);
                        ApplicationUtil.lname = arrayList3.get(3);
                        ApplicationUtil.userName = arrayList3.get(4);
                        edit2.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                        edit2.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                        edit2.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                        edit2.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                        edit2.putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).apply();
                        edit2.putBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, true).apply();
                        edit2.putBoolean(ApplicationConstantBase.EMAIL_SET, true).apply();
                        TalbevelLoginScreenFragment.this.context.getSharedPreferences("loginCheck", 0).edit().putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).apply();
                        String str4 = arrayList3.get(5);
                        try {
                            // The stored password is decrypted into the static field and
                            // preferences. A decryption failure is logged and leaves the previous
                            // static value.
                            ApplicationUtil.password = DesHexCipher.decrypt(str4);
                            edit2.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();
                        } catch (Exception e6) {
                            e6.printStackTrace();
                            ApplicationUtil.loggerInfo(e6);
                        }
                        TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "first login [pasword is decrpted here");
                    }
                    UserEntity userEntity = new UserEntity();
                    try {
                        // The access token comes from the user's settings row. If it is null or
                        // blank, the thread ends after this with no message to any handler.
                        ApplicationUtil.accessToken = userEntity.getUserSettings("token", ApplicationUtil.userId);
                        edit2.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).apply();
                    } catch (Exception e7) {
                        e7.printStackTrace();
                        ApplicationUtil.loggerInfo(e7);
                    }
                    String str5 = ApplicationUtil.accessToken;
                    if (str5 == null || str5.trim().length() <= 0) {
                        return;
                    }
                    try {
                        ApplicationUtil.ANALYTIC_DATA = userEntity.getUserSettings("get_analytic", ApplicationUtil.userId);
                    } catch (Exception e8) {
                        e8.printStackTrace();
                        ApplicationUtil.loggerInfo(e8);
                    }
                    ((InputMethodManager) TalbevelLoginScreenFragment.this.context.getSystemService("input_method")).hideSoftInputFromWindow(TalbevelLoginScreenFragment.this.loginBinding.loginUser.getWindowToken(), 0);
                    try {
                        UserEntity userEntity2 = new UserEntity();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("value", TalbevelLoginScreenFragment.this.loginBinding.loginUser.getText().toString());
                        // The typed text becomes the stored central_server_login_user, which the
                        // next visit to this screen reads to prefill the user field.
                        userEntity2.updateConfigurationDataInDB(contentValues, "central_server_login_user");
                    } catch (Exception e9) {
                        ApplicationUtil.loggerInfo(e9);
                    }
                    // Success navigation is posted only while the app is in the foreground.
                    if (!ApplicationUtil.isAppOnForeground()) {
                        return;
                    }
                    TalbevelLoginScreenFragment.this.loginsuccessHandler.sendEmptyMessage(0);
                }
            }.start();
        } else if (!this.is_first && databasePassword.length() > 0 && databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
            if (this.progressDialog == null) {
                this.progressDialog = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            } else {
                this.progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
            }
            this.progressDialog.setCancelable(false);
            try {
                this.lgnDTO.setSecondTerm(obj.trim());
                this.lgnDTO.setSchool(ApplicationUtil.userId);
                this.lgnDTO.setCourseCode(this.loginBinding.loginPasssword.getText().toString());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                                INetworkService createService = SyncManager.getInstance().createService(CentralServerInfoSync.class);
                                if (createService != null) {
                                    DataRecord dataRecord = new DataRecord();
                                    dataRecord.setCentralRequest(true);
                                    createService.setEntityDTO(dataRecord);
                                    createService.setModuleType("central");
                                    createService.setContext(TalbevelLoginScreenFragment.this.context);
                                    createService.setInput();
                                }
                                SyncEventManager.getInstance().fireEventStartNetwork(createService);
                                return;
                            }
                            // Offline on this worker thread: Looper.prepare lets the alert be
                            // created here, and Looper.loop then keeps this thread processing
                            // messages for that alert until the looper quits.
                            Looper.prepare();
                            ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                            if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                                TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                                TalbevelLoginScreenFragment.this.progressDialog = null;
                            }
                            Looper.loop();
                        } catch (Exception e5) {
                            e5.printStackTrace();
                            ApplicationUtil.loggerInfo(e5);
                            TalbevelLoginScreenFragment.this.loginexchandler.sendEmptyMessage(0);
                            TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "error from screen....." + e5);
                        }
                    }
                }).start();
            } catch (Exception e5) {
                e5.printStackTrace();
                ApplicationUtil.loggerInfo(e5);
                this.loginexchandler.sendEmptyMessage(0);
                this.printLog.debug("login screen ", "error from screen....." + e5);
            }
        } else if (databasePassword.length() > 1 && databasePassword.equals("#talbeVel@changed!6t3u") && !this.is_first && dbUsername.trim().length() > 1) {
            this.printLog.debug("login screen ", "use device imei is changed");
            if (this.progressDialog == null) {
                this.progressDialog = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            } else {
                this.progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
            }
            this.progressDialog.setCancelable(false);
            try {
                this.lgnDTO.setSecondTerm(obj.trim());
                this.lgnDTO.setSchool(ApplicationUtil.userId);
                this.lgnDTO.setCourseCode(this.loginBinding.loginPasssword.getText().toString());
                final String str3 = obj;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                                TalbevelLoginScreenFragment.this.CheckUserLoginValidation(str3.trim());
                                return;
                            }
                            Looper.prepare();
                            ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                            if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                                TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                                TalbevelLoginScreenFragment.this.progressDialog = null;
                            }
                            Looper.loop();
                        } catch (Exception e6) {
                            e6.printStackTrace();
                            ApplicationUtil.loggerInfo(e6);
                            TalbevelLoginScreenFragment.this.loginexchandler.sendEmptyMessage(0);
                            TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "error from screen....." + e6);
                        }
                    }
                }).start();
            } catch (Exception e6) {
                e6.printStackTrace();
                ApplicationUtil.loggerInfo(e6);
                this.loginexchandler.sendEmptyMessage(0);
                this.printLog.debug("login screen ", "error from screen....." + e6);
            }
        } else if (databasePassword.length() < 1 && !this.is_first && dbUsername.trim().length() > 1) {
            this.printLog.debug("login screen ", "password changed or IMei changed database password length is less then 1" + obj.trim());
            if (this.progressDialog == null) {
                this.progressDialog = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.SERVICE_CALL_MSG));
            } else {
                this.progressDialog.setMessage(getString(R.string.SERVICE_CALL_MSG));
            }
            this.progressDialog.setCancelable(false);
            this.lgnDTO.setSecondTerm(obj.trim());
            this.lgnDTO.setSchool(ApplicationUtil.userId);
            this.lgnDTO.setCourseCode(this.loginBinding.loginPasssword.getText().toString());
            final String str4 = obj;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                            if (ApplicationUtil.getInstance().getWebServer() == null) {
                                return;
                            }
                            TalbevelLoginScreenFragment.this.CheckUserLoginValidation(str4.trim());
                            return;
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                                    TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                                    TalbevelLoginScreenFragment.this.progressDialog = null;
                                }
                            }
                        });
                    } catch (Exception e7) {
                        e7.printStackTrace();
                        ApplicationUtil.loggerInfo(e7);
                        TalbevelLoginScreenFragment.this.loginexchandler.sendEmptyMessage(0);
                        TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "error from screen....." + e7);
                    }
                }
            }).start();
        } else {
            // Unknown users, first logins and other leftover cases: a full online login with user
            // id "0". The result is stored locally by multiLoginHandler.
            try {
                obj.trim();
                if (this.progressDialog == null) {
                    this.progressDialog = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
                } else {
                    this.progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
                }
                this.progressDialog.setCancelable(false);
                this.printLog.debug("login screen ", "net connectivity " + ApplicationUtil.checkInternetConn(this.context));
                if (this.lgnDTO == null) {
                    this.lgnDTO = new CourseDetail();
                }
                this.lgnDTO.setSecondTerm(obj);
                this.lgnDTO.setSchool("0");
                this.lgnDTO.setCourseCode(this.loginBinding.loginPasssword.getText().toString());
                if (ApplicationUtil.checkInternetConn(this.context)) {
                    final String str5 = obj;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (ApplicationUtil.checkInternetConn(TalbevelLoginScreenFragment.this.context)) {
                                    TalbevelLoginScreenFragment.this.MLog.warn("after delete files as its is first login");
                                    TalbevelLoginScreenFragment talbevelLoginScreenFragment = TalbevelLoginScreenFragment.this;
                                    talbevelLoginScreenFragment.lgnDTO = ApplicationUtil.getInstance().getWebServer().login(TalbevelLoginScreenFragment.this.lgnDTO, TalbevelLoginScreenFragment.this.context);
                                    String courseName = TalbevelLoginScreenFragment.this.lgnDTO.getCourseName();
                                    TalbevelLoginScreenFragment.this.context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit();
                                    TalbevelLoginScreenFragment.this.MLog.warn("after login response as its is first login");
                                    TalbevelLoginScreenFragment.this.MLog.warn("login screen response ------>" + courseName);
                                    // Both values are saved so that, if the user agrees to replace
                                    // the database, replacedb can replay this result through
                                    // loginerrorhandler what 3.
                                    TalbevelLoginScreenFragment.this.globalResponse = courseName;
                                    TalbevelLoginScreenFragment.this.globalUserNameValue = str5;
                                    // Accepted when no last name is known, or the last name equals
                                    // the returned Semester or SecondTerm, or is "" or "0". With
                                    // last name "user1" and a returned SecondTerm of "user2", what
                                    // 4 asks to replace the data instead.
                                    if ((TalbevelLoginScreenFragment.this.lastLoginUserName == null || TalbevelLoginScreenFragment.this.lastLoginUserName.equalsIgnoreCase(TalbevelLoginScreenFragment.this.lgnDTO.getSemester()) || TalbevelLoginScreenFragment.this.lastLoginUserName.equalsIgnoreCase(TalbevelLoginScreenFragment.this.lgnDTO.getSecondTerm()) || TalbevelLoginScreenFragment.this.lastLoginUserName.equalsIgnoreCase("") || TalbevelLoginScreenFragment.this.lastLoginUserName.equalsIgnoreCase("0")) && courseName.equalsIgnoreCase("success")) {
                                        TalbevelLoginScreenFragment.this.multiLoginHandler(courseName, str5);
                                    } else if (TalbevelLoginScreenFragment.this.lastLoginUserName != null && !TalbevelLoginScreenFragment.this.lastLoginUserName.equalsIgnoreCase(TalbevelLoginScreenFragment.this.lgnDTO.getSecondTerm()) && courseName.equalsIgnoreCase("success")) {
                                        TalbevelLoginScreenFragment.this.loginerrorhandler.sendEmptyMessage(4);
                                    } else if (!courseName.equalsIgnoreCase("success")) {
                                        TalbevelLoginScreenFragment talbevelLoginScreenFragment2 = TalbevelLoginScreenFragment.this;
                                        talbevelLoginScreenFragment2.errorMsg = talbevelLoginScreenFragment2.lgnDTO.getTimeSlot();
                                        TalbevelLoginScreenFragment.this.loginerrorhandler.sendEmptyMessage(0);
                                    }
                                } else {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ApplicationUtil.showAlertDialog(TalbevelLoginScreenFragment.this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                            if (TalbevelLoginScreenFragment.this.progressDialog != null) {
                                                TalbevelLoginScreenFragment.this.progressDialog.dismiss();
                                                TalbevelLoginScreenFragment.this.progressDialog = null;
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e8) {
                                e8.printStackTrace();
                                ApplicationUtil.loggerInfo(e8);
                                TalbevelLoginScreenFragment.this.loginexchandler.sendEmptyMessage(0);
                                TalbevelLoginScreenFragment.this.printLog.debug("login screen ", "error from screen....." + e8);
                            }
                        }
                    }).start();
                } else {
                    ApplicationUtil.showAlertDialog(this.context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                    if (this.progressDialog != null) {
                        this.progressDialog.dismiss();
                        this.progressDialog = null;
                    }
                }
            } catch (Exception e7) {
                e7.printStackTrace();
                this.errorhandler.sendEmptyMessage(0);
                ApplicationUtil.loggerInfo(e7);
            }
        }
        // Runs whenever loginToUser gets past validation, usually before the worker threads it
        // started have finished. The early returns during validation skip it.
        getDeviceAllLogInLoginScreen();
    }

    private void multiLoginHandler(String str, String str2) {
        try {
            SharedPreferences.Editor edit = this.context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit();
            this.MLog.warn("after login response as its is first login");
            this.MLog.warn("login screen response ------>" + str);
            // Only "success" is handled. The returned ImageUrl must equal STUDENTROLE, or
            // roleMismatchHandler is posted. A blank device id takes the server's Lecturer value
            // when the build config allows it.
            if (str.equals("success")) {
                this.MLog.warn("after helpline response as its is first login");
                this.printLog.debug("login screen ", "login success------ deviceId----> " + this.lgnDTO.getLecturer() + "currentdeviceimeinumber third is--->" + this.currentdeviceimeinumber);
                if (this.lgnDTO.getImageUrl() != null && this.lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {
                    String str3 = this.currentdeviceimeinumber;
                    if (str3 == null || str3.trim().equals("")) {
                        if (ApplicationConstantBase.BUILD_CONFIG == 1 || ApplicationConstantBase.EMAIL_LOGIN == 0) {
                            this.currentdeviceimeinumber = this.lgnDTO.getLecturer();
                        }
                    }
                    this.lgnDTO.setLecturer(this.currentdeviceimeinumber);
                    ApplicationUtil.userName = str2;
                    ApplicationUtil.password = this.loginBinding.loginPasssword.getText().toString();
                    // commit() writes synchronously. This method usually runs on a login worker
                    // thread, so the writes do not hold up the main thread.
                    edit.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).commit();
                    edit.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();
                    edit.putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).commit();
                    edit.putString(ApplicationConstantBase.LOGIN_MICROSOFT_USERNAME, ApplicationUtil.microsoftUserName).commit();
                    this.context.getSharedPreferences("loginCheck", 0).edit().putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).apply();
                    UserEntity userEntity = new UserEntity();
                    ContentValues contentValues = new ContentValues();
                    // A button login stores the typed text as central_server_login_user. After the
                    // Microsoft path has cleared ALTERNATE_LOGIN, the server's SecondTerm is
                    // stored instead.
                    if (ApplicationUtil.ALTERNATE_LOGIN) {
                        contentValues.put("value", this.loginBinding.loginUser.getText().toString());
                    } else {
                        contentValues.put("value", this.lgnDTO.getSecondTerm());
                    }
                    userEntity.updateConfigurationDataInDB(contentValues, "central_server_login_user");
                    // isUserUpdated decides whether a local user row already exists for this
                    // server id. If so, only the token is refreshed before success. Otherwise a
                    // new user row and settings row are written.
                    if (isUserUpdated(this.lgnDTO.getSchool(), this.lgnDTO)) {
                        if (this.lgnDTO.getFirstTerm() != null && !this.lgnDTO.getFirstTerm().equals("")) {
                            edit.putString(ApplicationConstantBase.LOGIN_TOKEN, this.lgnDTO.getFirstTerm()).commit();
                        }
                        this.loginsuccessHandler.sendEmptyMessage(0);
                    } else {
                        this.printLog.debug("login screen ", "user email 2 " + this.lgnDTO.getSemester());
                        String encrypt;
                        // A blank password is still stored in encrypted form, from
                        // DesHexCipher.encrypt(""), so the column is never left null.
                        if (ApplicationUtil.password != null && !ApplicationUtil.password.trim().equals("")) {
                            encrypt = DesHexCipher.encrypt(ApplicationUtil.password);
                            this.printLog.debug("login screen ", "first login password is encrypted not blank");
                        } else {
                            encrypt = DesHexCipher.encrypt("");
                            this.printLog.debug("login screen ", "first login password is encrypted blank");
                        }
                        String faculty = this.lgnDTO.getFaculty();
                        // Single quotes are doubled in both names before they go into preferences
                        // and the user row: "O'Neil" is stored as "O''Neil".
                        if (faculty != null && !faculty.equals("")) {
                            faculty = faculty.replace("'", "''");
                        }
                        String department = this.lgnDTO.getDepartment();
                        if (department != null && !department.equals("")) {
                            department = department.replace("'", "''");
                        }
                        edit.putString(ApplicationConstantBase.LOGIN_USERID, this.lgnDTO.getSchool()).commit();
                        edit.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, faculty).commit();
                        edit.putString(ApplicationConstantBase.LOGIN_LASTNAME, department).commit();
                        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                            edit.putString(ApplicationConstantBase.LOGIN_USERNAME, this.lgnDTO.getSecondTerm()).commit();
                            edit.putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).commit();
                        } else {
                            edit.putString(ApplicationConstantBase.LOGIN_USERNAME, this.lgnDTO.getSemester()).commit();
                        }
                        edit.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();
                        this.context.getSharedPreferences("loginCheck", 0).edit().putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).apply();
                        this.MLog.warn("before save login response as its is first login");
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("user_server_id", this.lgnDTO.getSchool());
                        contentValues2.put("first_name", faculty);
                        contentValues2.put("last_name", department);
                        contentValues2.put("user_name", this.lgnDTO.getSecondTerm());
                        contentValues2.put("password", encrypt);
                        contentValues2.put("email", this.lgnDTO.getSemester());
                        contentValues2.put("phone1", this.lgnDTO.getYear());
                        contentValues2.put("phone2", this.lgnDTO.getSection());
                        contentValues2.put("city", this.lgnDTO.getBuilding());
                        contentValues2.put("country", this.lgnDTO.getRoom());
                        contentValues2.put("role", this.lgnDTO.getImageUrl());
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            contentValues2.put("walletBalance", Long.valueOf(this.lgnDTO.getSize()));
                            contentValues2.put("currency", this.lgnDTO.getType());
                        }
                        this.printLog.debug("login screen ", "username form server    " + this.lgnDTO.getSecondTerm());
                        // Inserts the new user row from the server's fields. Wallet balance and
                        // currency are added only when BUILD_CONFIG is 1.
                        long saveCourseInDB = ApplicationUtil.getInstance().saveCourseInDB("user", null, contentValues2, this.context);
                        this.MLog.warn("login result count after save is " + saveCourseInDB);
                        UserEntity userEntity2 = new UserEntity();
                        ContentValues contentValues3 = new ContentValues();
                        // is_first "no" marks the account as set up, and the token, build, device
                        // flag and course fields go into the settings row for
                        // ApplicationUtil.userId.
                        contentValues3.put("is_first", "no");
                        contentValues3.put("gcm_token", this.lgnDTO.getIcon());
                        contentValues3.put("available_build", this.lgnDTO.getLabel());
                        contentValues3.put("device_safe_flag", this.lgnDTO.getClassNumber());
                        contentValues3.put("token", this.lgnDTO.getFirstTerm());
                        contentValues3.put("enrolled_courses", this.lgnDTO.getColor());
                        userEntity2.updateUserSettingDataInDB(contentValues3, ApplicationUtil.userId);
                        userEntity2.updateGCMTokenForOtherUser(this.lgnDTO.getIcon());
                        SharedPreferences.Editor edit2 = this.context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, 0).edit();
                        // A label that is not a number throws NumberFormatException here. The
                        // outer catch then posts loginexchandler, even though the user row has
                        // already been saved.
                        if (this.lgnDTO.getLabel() != null) {
                            edit2.putInt("available_build", Integer.parseInt(this.lgnDTO.getLabel()));
                        }
                        edit2.putBoolean("REGISTER_USER_FLAG", true);
                        edit2.apply();
                        this.printLog.debug("login screen ", "device imei number from sever is----> " + this.lgnDTO.getLecturer());
                        updateConfigurationValue("device_id", this.lgnDTO.getLecturer());
                        this.printLog.debug("login screen ", "updated apk a build available on server is----> " + this.lgnDTO.getLabel());
                        ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);
                        updateConfigurationValue("security_mobile_no", this.lgnDTO.getNotes());
                        updateConfigurationValue("security_password", this.lgnDTO.getTag());
                        // "yes" makes loginsuccessHandler take the first-login sync path instead
                        // of the version check.
                        ApplicationUtil.IS_FIRST = "yes";
                        this.printLog.debug("login screen ", "update user access token in success deviceID match");
                        if (this.lgnDTO.getFirstTerm() != null && !this.lgnDTO.getFirstTerm().equals("")) {
                            ApplicationUtil.accessToken = this.lgnDTO.getFirstTerm();
                            edit.putString(ApplicationConstantBase.LOGIN_TOKEN, this.lgnDTO.getFirstTerm()).commit();
                        }
                        this.MLog.warn("after save login response as its is first login");
                        this.loginsuccessHandler.sendEmptyMessage(0);
                    }
                } else {
                    this.roleMismatchHandler.sendEmptyMessage(0);
                    this.printLog.debug("login screen ", "role mismatch fot this login");
                }
            } else {
                // Any non-success response shows the server's TimeSlot text through
                // loginerrorhandler what 0.
                this.errorMsg = this.lgnDTO.getTimeSlot();
                this.loginerrorhandler.sendEmptyMessage(0);
                this.printLog.debug("login screen ", "Login faild");
                this.printLog.debug("login screen ", "worng credentials--------->");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.loginexchandler.sendEmptyMessage(0);
        }
    }

    /**
     * String.valueOf turns a null value into the text "null", so a missing server field is stored
     * as "null" and not as SQL NULL.
     */
    private void updateConfigurationValue(String key, String value) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", String.valueOf(value));
        new UserEntity().updateConfigurationDataInDB(contentValues, key);
    }

    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {
        // Reacts only to the central user-check service, matched by its full URL, and only while
        // the app is in the foreground. Results for other services are ignored.
        if (iSyncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.CENTRAL_URL + "/check_central_user.php") && ApplicationUtil.isAppOnForeground()) {
            this.centralUserDTO = (DataResponse) ((UserCentralSeverAuthenticationService) iSyncWorkerService).getServiceResponse();
            try {
                if (this.progressDialog == null) {
                    this.progressDialog = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.university_fetch));
                } else {
                    this.progressDialog.setMessage(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.university_fetch));
                }
                // A trimmed status of "success" goes on to loginToUser. Status code 3 shows the
                // user-not-found message, and any other failure is sent as what 2, which shows the
                // general central error.
                if (this.centralUserDTO.getStatus().trim().equals("success")) {
                    this.centralServerHandler.sendEmptyMessage(0);
                } else if (this.centralUserDTO.getData().getStatusCode() == 3) {
                    this.centralServerErrorHandler.sendEmptyMessage(3);
                } else {
                    this.centralServerErrorHandler.sendEmptyMessage(2);
                }
                // Unsubscribing happens only when the response was read without error. An
                // exception shows the error dialog and leaves the subscription until onPause or
                // onStop.
                SyncEventManager.getInstance().removeWorkerSubscriber(this);
                SyncEventManager.getInstance().removeSyncSubscriber(this);
            } catch (Exception e) {
                this.MLog.warn("central service with exception " + e);
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                this.centralServerErrorHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        // Same service and foreground filter as workerSucceed. It unsubscribes first and then
        // shows the general central error through what 0.
        if (iSyncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.CENTRAL_URL + "/check_central_user.php") && ApplicationUtil.isAppOnForeground()) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            SyncEventManager.getInstance().removeSyncSubscriber(this);
            this.MLog.warn("getting the failure response from open central check user service");
            try {
                this.centralServerErrorHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                this.centralServerErrorHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void syncDataForFirstLogin() {
        dismissDialog();
        ApplicationConstantBase.START_SYNC_FLAG = true;
        Bundle bundle = new Bundle();
        bundle.putString("Login", "login");
        bundle.putBoolean("FIRST_LOGIN", true);
        // Builds with BUILD_CONFIG other than 1 go straight to profile editing with the
        // FIRST_LOGIN bundle, and IS_FIRST is not reset on that path.
        if (ApplicationConstantBase.BUILD_CONFIG != 1) {
            ApplicationUtil.openClassFinish(this.context, "TalbevelProfileEdit", bundle);
            return;
        }
        startCourseTypeSync(this.context);
        startSyncForEnrollment();
        // Teacher builds start course type and enrollment syncs, then open the course type tab
        // (tablet signup with course creator rights) or the course list, and reset IS_FIRST to
        // "no".
        if (ApplicationUtil.checkApplicationPackage(this.context)) {
            if (Boolean.valueOf(this.context.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME, 0).getBoolean("TABLET_SIGNUP", false)).booleanValue()) {
                ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
                if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                    bundle.putString(this.context.getResources().getString(R.string.previous_fragment), "TalbevelLoginScreenFragment");
                    ApplicationUtil.openTeacherStudentNavigationFragment(this.context, "TalbevelSelectCourseTypeTabFragment", bundle);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(this.context, "TalbevelCourseListActivity", bundle);
                }
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(this.context, "TalbevelCourseListActivity", bundle);
            }
            ApplicationUtil.IS_FIRST = "no";
            return;
        }
        this.MLog.warn("Access Token");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("enrollclikedpref", 8);
        // A course the user chose before logging in is read from the bundle info first, then from
        // the JSON in the "enrollclikedpref" preference. The preference is cleared once the course
        // is used, so it opens only once.
        ProfessionalCourseDTO professionalCourseDTO = (ApplicationUtil.getInstance().getBundleInfo() == null || !ApplicationUtil.getInstance().getBundleInfo().containsKey("enrollclikedpref")) ? null : (ProfessionalCourseDTO) ApplicationUtil.getInstance().getBundleInfo().getSerializable("enrollclikedpref");
        if (professionalCourseDTO == null) {
            String string = sharedPreferences.getString("enrollclikedpref", "");
            if (!string.equalsIgnoreCase("")) {
                professionalCourseDTO = new Gson().fromJson(string, ProfessionalCourseDTO.class);
            }
        }
        if (professionalCourseDTO != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("From_login", "COURSE_LIST_PAYMENT");
            bundle2.putString("COURSE_ID", professionalCourseDTO.getCourseId());
            bundle2.putString("COURSE_NAME", professionalCourseDTO.getCourseName());
            bundle2.putSerializable("enrollclikedpref", professionalCourseDTO);
            bundle2.putString("previousFragment", "Auto_login");
            sharedPreferences.edit().putString("enrollclikedpref", "").apply();
            // A self-placed free course opens its own fragment, and any other course opens the
            // payment thank-you screen. Neither of these returns resets IS_FIRST.
            if (professionalCourseDTO.isSelfPlaced() && professionalCourseDTO.getCourseType().equalsIgnoreCase("free")) {
                ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelSelfPlacedCourseFragment", bundle2);
                return;
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelThankyouCourseSearchPayment", bundle2);
                return;
            }
        }
        Bundle bundle3 = new Bundle();
        bundle3.putString("From_login", "FIRST_LOGIN");
        bundle3.putBoolean("FIRST_LOGIN", true);
        ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
        ApplicationUtil.isProfleEditFirstTime = Boolean.FALSE;
        ApplicationUtil.openTeacherStudentNavigationFragment(this.context, "TalbevelCourseListActivity", bundle3);
        ApplicationUtil.IS_FIRST = "no";
    }

    @Override
    public void openSupportAlert(Context context) {
        sendAnalyticEventDataFireBase("User Login", this.previousFragment, "User Login", "Add", "User support click");
        String stringFormat;
        // BUILD_CONFIG 1 fills the support text with a phone number that depends on the package
        // (teacher or student) and the support email. Other builds use TO_EMAIL_ID.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            String[] strArr = new String[2];
            strArr[1] = getString(R.string.support_esp_email);
            if (ApplicationUtil.checkApplicationPackage(context)) {
                strArr[0] = getString(R.string.support_esp_teacher_number);
            } else {
                strArr[0] = getString(R.string.support_esp_student_number);
            }
            stringFormat = ApplicationUtil.getStringFormat(context, R.string.support_esp, strArr);
        } else {
            stringFormat = ApplicationUtil.getStringFormat(context, R.string.support_selection_message, new String[]{ApplicationConstantBase.TO_EMAIL_ID});
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(stringFormat);
        builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TalbevelLoginScreenFragment.this.openMailClientApplication(false);
            }
        });
        final AlertDialog create = builder.create();
        // Dialog buttons exist only after the dialog is shown, so the positive button's color is
        // set in the show listener instead of right after create().
        create.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                create.getButton(-1).setTextColor(TalbevelLoginScreenFragment.this.getResources().getColor(R.color.color_green));
            }
        });
        create.show();
    }

    public void dissMissProgressDialog() {
        // Closes only progressDialog1 and clears it. The MSAL and Graph callbacks call it together
        // with dismissDialog.
        TalbevelProgressDialog talbevelProgressDialog = this.progressDialog1;
        if (talbevelProgressDialog != null) {
            talbevelProgressDialog.dismiss();
            this.progressDialog1 = null;
        }
    }

    @Override
    public void CheckUserLoginValidation(String str) {
        try {
            // Runs on whichever thread calls it, which is a loginToUser worker thread in every
            // call here, so the network login blocks only that thread. lgnDTO must already hold
            // the user name, user id and password.
            this.lgnDTO = ApplicationUtil.getInstance().getWebServer().login(this.lgnDTO, this.context);
            String courseName = this.lgnDTO.getCourseName();
            this.printLog.debug("login screen ", "response ------>" + courseName);
            if (courseName.equals("success")) {
                this.printLog.debug("login screen ", "login success------ deviceId----> " + this.lgnDTO.getLecturer() + "currentdeviceimeinumber is--->" + this.currentdeviceimeinumber);
                if (this.lgnDTO.getImageUrl() == null || !this.lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {
                    this.roleMismatchHandler.sendEmptyMessage(0);
                    this.printLog.debug("login screen ", "role mismatch fot this login");
                    return;
                }
                String str2 = this.currentdeviceimeinumber;
                if (str2 == null || str2.trim().equals("")) {
                    if (ApplicationConstantBase.BUILD_CONFIG == 1 || ApplicationConstantBase.EMAIL_LOGIN == 0) {
                        this.currentdeviceimeinumber = this.lgnDTO.getLecturer();
                    }
                }
                // The device is accepted when EMAIL_LOGIN is 1, or when the device id equals the
                // server's Lecturer or Code value. Any other case posts imeierrorhandler.
                if (ApplicationConstantBase.EMAIL_LOGIN == 1 || this.currentdeviceimeinumber.equals(this.lgnDTO.getLecturer()) || this.currentdeviceimeinumber.equals(this.lgnDTO.getCode())) {
                    ApplicationUtil.userName = str.trim();
                    String str3 = "";
                    try {
                        str3 = DesHexCipher.encrypt(this.loginBinding.loginPasssword.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                    ApplicationUtil.password = this.loginBinding.loginPasssword.getText().toString();
                    this.printLog.debug("login screen ", "user email 2 " + this.lgnDTO.getSemester());
                    String faculty = this.lgnDTO.getFaculty();
                    if (faculty != null && !faculty.equals("")) {
                        faculty = faculty.replace("'", "''");
                    }
                    String department = this.lgnDTO.getDepartment();
                    if (department != null && !department.equals("")) {
                        department = department.replace("'", "''");
                    }
                    SharedPreferences.Editor edit = this.context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit();
                    // First and last name in preferences come from the ApplicationUtil statics set
                    // by the earlier local lookup, while the database row below gets the server's
                    // escaped names.
                    edit.putString(ApplicationConstantBase.LOGIN_USERID, this.lgnDTO.getSchool()).apply();
                    edit.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                    edit.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                    edit.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                    edit.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();
                    edit.putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, ApplicationUtil.ALTERNATE_LOGIN_OFFICE).apply();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("user_server_id", this.lgnDTO.getSchool());
                    contentValues.put("first_name", faculty);
                    contentValues.put("last_name", department);
                    // EMAIL_LOGIN 1 stores the returned SecondTerm as user_name, and other builds
                    // store Semester, which is also written as the email.
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                        contentValues.put("user_name", this.lgnDTO.getSecondTerm());
                    } else {
                        contentValues.put("user_name", this.lgnDTO.getSemester());
                    }
                    contentValues.put("password", str3);
                    contentValues.put("email", this.lgnDTO.getSemester());
                    contentValues.put("phone1", this.lgnDTO.getYear());
                    contentValues.put("phone2", this.lgnDTO.getSection());
                    contentValues.put("city", this.lgnDTO.getBuilding());
                    contentValues.put("country", this.lgnDTO.getRoom());
                    contentValues.put("role", this.lgnDTO.getImageUrl());
                    if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                        contentValues.put("walletBalance", Long.valueOf(this.lgnDTO.getSize()));
                        contentValues.put("currency", this.lgnDTO.getType());
                    }
                    this.printLog.debug("login screen ", "username form server    " + this.lgnDTO.getSecondTerm());
                    // Updates the existing row matched by user_server_id, unlike
                    // multiLoginHandler, which inserts a new one. The typed password is stored
                    // re-encrypted.
                    ApplicationUtil.getInstance().updateDataInDB("user", contentValues, this.context, " user_server_id='" + this.lgnDTO.getSchool() + "'", null);
                    this.printLog.debug("login screen ", "updated apk build available on server is----> " + this.lgnDTO.getLabel());
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("available_build", this.lgnDTO.getLabel());
                    contentValues2.put("device_safe_flag", this.lgnDTO.getClassNumber());
                    contentValues2.put("gcm_token", this.lgnDTO.getIcon());
                    contentValues2.put("enrolled_courses", this.lgnDTO.getColor());
                    contentValues2.put("token", this.lgnDTO.getFirstTerm());
                    SharedPreferences.Editor edit2 = this.context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, 0).edit();
                    if (this.lgnDTO.getLabel() != null) {
                        edit2.putInt("available_build", Integer.parseInt(this.lgnDTO.getLabel()));
                    }
                    edit2.apply();
                    UserEntity userEntity = new UserEntity();
                    userEntity.updateUserSettingDataInDB(contentValues2, ApplicationUtil.userId);
                    userEntity.updateGCMTokenForOtherUser(this.lgnDTO.getIcon());
                    updateConfigurationValue("security_mobile_no", this.lgnDTO.getNotes());
                    updateConfigurationValue("security_password", this.lgnDTO.getTag());
                    ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.loginBinding.loginUser.getWindowToken(), 0);
                    if (this.lgnDTO.getFirstTerm() != null && !this.lgnDTO.getFirstTerm().equals("")) {
                        edit.putString(ApplicationConstantBase.LOGIN_TOKEN, this.lgnDTO.getFirstTerm()).apply();
                    }
                    ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);
                    try {
                        UserEntity userEntity2 = new UserEntity();
                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.put("value", this.loginBinding.loginUser.getText().toString());
                        userEntity2.updateConfigurationDataInDB(contentValues3, "central_server_login_user");
                    } catch (Exception e2) {
                        ApplicationUtil.loggerInfo(e2);
                    }
                    if (!ApplicationUtil.isAppOnForeground()) {
                        return;
                    }
                    this.loginsuccessHandler.sendEmptyMessage(0);
                    return;
                }
                this.imeierrorhandler.sendEmptyMessage(0);
                this.printLog.debug("login screen ", "imei mismatch fot this login");
                return;
            }
            // A server refusal posts what 1, which shows the message, focuses the user field and
            // clears the password. An exception in this method posts what 0 with whatever errorMsg
            // already holds.
            this.errorMsg = this.lgnDTO.getTimeSlot();
            this.loginerrorhandler.sendEmptyMessage(1);
            this.printLog.debug("login screen ", "Login faild");
            this.printLog.debug("login screen ", "worng credentials--------->");
        } catch (Exception e3) {
            e3.printStackTrace();
            this.loginerrorhandler.sendEmptyMessage(0);
        }
    }

    public void showAToast(String msg) {
        // Cancels the previous toast before showing a new one, so repeated offline typing shows
        // just the latest message.
        Toast toast = this.mToast;
        if (toast != null) {
            toast.cancel();
        }
        Toast makeText = Toast.makeText(this.context, msg, Toast.LENGTH_SHORT);
        this.mToast = makeText;
        makeText.show();
    }

    /**
     * The message is rendered as HTML in a custom layout. With failed set to false, OK reloads
     * this login screen with a registationMode bundle. Every call in this fragment passes true, so
     * OK only closes the dialog.
     */
    public void showDialog(final Context context, String msg, final boolean failed) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.open_attendance_alert_message, null);
        TextView messageText = (CustomAnimatedTextView) view.findViewById(R.id.message_txt);
        CustomAnimatedButton attendButton = (CustomAnimatedButton) view.findViewById(R.id.attendBtn);
        CustomAnimatedButton callServiceButton = (CustomAnimatedButton) view.findViewById(R.id.callservice);
        messageText.setText(Html.fromHtml(msg));
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!failed) {
                    Bundle bundle = new Bundle();
                    bundle.putString("registationMode", "fromUtill");
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        FragmentTransaction transaction = ApplicationUtil.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, TalbevelLoginScreenFragment.newInstance("REgistation", bundle));
                        transaction.commit();
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", bundle);
                    }
                }
            }
        });
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The positive button exists only once the dialog is showing, so its text color is
                // set in the show listener.
                alertDialog.getButton(-1).setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));
            }
        });
        alertDialog.show();
    }

    @Override
    public void setFullscreen(Activity activity) {
        // Hides the shared toolbar and picks a system UI flag set according to
        // isImmersiveAvailable. Before API 11 the window fullscreen flag is used instead.
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            activity.getWindow().getDecorView().setSystemUiVisibility(TalbevelBaseLogin.isImmersiveAvailable() ? 5894 : 1028);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void exitFullscreen(Activity activity) {
        // Undoes setFullscreen from onStop: the toolbar is shown again and system UI visibility is
        // restored by the same API and immersive checks.
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (TalbevelBaseLogin.isImmersiveAvailable()) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public void setupObserver(Observable observable) {
        // Registers this fragment with the bound list model, so update() runs when the model
        // notifies.
        observable.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object obj) {
        try {
            // Any notification closes both loading dialogs, even one that does not lead to
            // building the picker.
            TalbevelProgressDialog talbevelProgressDialog = this.loading1;
            if (talbevelProgressDialog != null) {
                talbevelProgressDialog.dismiss();
            }
            TalbevelProgressDialog talbevelProgressDialog2 = this.loading;
            if (talbevelProgressDialog2 != null) {
                talbevelProgressDialog2.dismiss();
            }
            // The adapter is built only while none exists. An empty or missing list leaves it null
            // and sends nothing, which lets LoginReceiver reload on the next network broadcast.
            if (observable instanceof UniversityListModel && this.universityAdapter == null) {
                this.universityViewModel = (UniversityListModel) observable;
                if (this.universityViewModel.getUniversities() != null && this.universityViewModel.getUniversities().size() > 0) {
                    // When a service URL is stored, the list entry with the same short name
                    // supplies the Microsoft flag. Without a match, the value stays as it was.
                    if (!ApplicationConstantBase.SERVICE_URL.isEmpty()) {
                        University universityDTO = new UniversityEntity(this.context).getUniversityDTO(ApplicationConstantBase.SERVICE_URL);
                        if (universityDTO.getShortName() != null) {
                            for (int i = 0; i < this.universityViewModel.getUniversities().size(); i++) {
                                if (((University) this.universityViewModel.getUniversities().get(i)).getShortName().equals(universityDTO.getShortName())) {
                                    this.is_microsoft_login_enable = ((University) this.universityViewModel.getUniversities().get(i)).getColor().getAttendTime().getMicrosoftLoginEnabled();
                                    break;
                                }
                            }
                        }
                    }
                    if (this.is_microsoft_login_enable != 1) {
                        // Any value other than 1 is replaced with IS_MICORSOFT_LOGIN_ENABLE parsed
                        // as an int. Text that is not a number throws, is caught below, and the
                        // adapter is not built.
                        this.is_microsoft_login_enable = Integer.parseInt(ApplicationConstantBase.IS_MICORSOFT_LOGIN_ENABLE);
                    }
                    this.universityHandler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
}
