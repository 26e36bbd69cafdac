/*
 * Drives the sign-up verification screen. It opens or creates the local database, sends the two
 * verify values taken from the verification link to the server, lets the user choose a password,
 * then logs the student in and routes them to the next screen. Server calls start on background
 * threads as SyncManager services. Results come back through the ISyncWorkerSubscriber callbacks,
 * which turn them into Messages for Handlers built on the main thread in onCreateView. The chain
 * is: database setup, verification request, password request, LoginToUser, course-type sync, and
 * finally loginsuccessHandler. Fields such as userId, data, lgnDTO and progressDialog are shared
 * between these handlers and the worker threads.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.ProfessionalCourseDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.CourseTypeSyncService;
import com.talbevel.app.sync.syncmanager.SignUpSetPasswordService;
import com.talbevel.app.sync.syncmanager.SignUpVerificationService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UpdatePreferencesDataService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.SyncStripHandler;
import com.talbevel.app.views.FontStyle;
import com.talbevel.app.views.FontStyleManager;

import app.logging.LogConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Screen fragment that runs the verification handshake and also performs the student login. It
 * registers with SyncEventManager as a worker subscriber, so the verification, password and
 * course-type services report back to it. workerSucceed and workerFailed tell those replies apart
 * by worker service name.
 */
public class TalbevelSignUpVerificationFragment extends TalbevelModuleSearchImplActivity implements
        ISyncWorkerSubscriber {

    /**
     * Get the object of Dom Ui
     */
    private View view;
    /**
     * Create reference of custom animated layout
     */
    private CustomAnimatedLinearLayout signUpTopLayout, noCourseLayout,noVerifyMainLayout;
    /**
     * Message area of the already-verified layout. Like the two layouts above it, it is looked up
     * in stopVerificationProcess rather than in onCreateView, so it stays null until that method
     * has run.
     */
    private LinearLayout  noVerifyLayout;
    /**
     * Text views of the already-verified layout. stopVerificationProcess puts the message in
     * noVerify and hides the other two lines.
     */
    private CustomAnimatedTextView secondLineWithImage, thirdLine,noVerify;

    /**
     * Get object of CustomAlphaAnimatedButton class
     */
    private CustomAlphaAnimatedButton pwdSubmit;
    /**
     * Get the object of CustomEditText Class
     */
    private CustomEditText newPwd, confNewPwd;
    /**
     * Handlers created on the main thread in onCreateView. Worker threads and sync callbacks send
     * to them so that dialogs and view changes run on the UI thread. signUpVerificationHandler
     * dispatches on msg.what 1, 2 and 3. Every other handler reacts the same way to any message it
     * receives.
     */
    private Handler signUpVerificationHandler, loginsuccessHandler, loginexchandler, errorhandler,
            loginErrorHandler, roleMismatchHandler, imeierrorhandler, multiLoginHandler,navigationalHandler;

    /**
     * Receive the result of createDatabaseAgain: progressMainDBHandler when a first login is
     * pending, progressDBHandler otherwise. Both are built in onCreateView before the database
     * thread starts, because that thread sends to them as soon as its reads finish.
     */
    private Handler progressDBHandler, progressMainDBHandler;
    /**
     * One dialog shared by every request. Each path that ends a request dismisses it and sets it
     * to null. proceedVerificationProcess creates a new one only when it is null, so it never
     * stacks a second dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Set on the database thread from UserEntity.anyUserFirstLogin. It chooses which progress
     * handler runs, gates the registration check in checkIsFirst, and in deleteDatabaseFiles
     * decides whether old files may be wiped.
     */
    boolean is_first;
    /**
     * Filled on each password submit as user id, new password and confirm password. LoginToUser
     * later reads index 0 as the user id and index 2 as the password. A login therefore relies on
     * a submit having happened first, which holds because message 2 only follows setPassword.
     */
    String[] data;
    /**
     * userId comes first from the verification reply and is then replaced by the password reply.
     * status and userNameVal come only from the password reply.
     */
    private String userId, status, userNameVal;
    /**
     * Sign-up type from the verification reply. A value of NA, in any letter case, means the link
     * cannot be used, so a message is shown instead of the password form.
     */
    private String signup_type;
    /**
     * Latest version code, read from the user setting latestapk_version on the database thread. It
     * stays 0 when that setting is blank, so any installed version passes the comparison in
     * checkIsDefault.
     */
    private int latestVer;
    /**
     * Shows the offline alert when a password submit is attempted without a connection. It is sent
     * an empty message from both submit paths.
     */
    private Handler internetErrorHandler;
    /**
     * lastLoginUserName takes part in the multi-login refusal in LoginToUser. It is reset to empty
     * when it holds 0 or when no user row exists. currentdeviceimeinumber holds this device's
     * identifier for comparison with the server's values.
     */
    private String lastLoginUserName = "", currentdeviceimeinumber;
    /**
     * current_login setting read in updateVersionCode just before it is overwritten, so the old
     * value can be stored as previous_login.
     */
    private String currentLoginVal = "";
    /**
     * Raised in loginsuccessHandler when the installed version is older than the latest known
     * version.
     */
    private boolean is_forced = false;
    /**
     * Stops onCreateView from reopening an existing database when the view is rebuilt on the same
     * instance. It is set on the main thread right after the call and again inside
     * createDatabaseAgain's thread.
     */
    private boolean isCreateDBCalled = false;
    /**
     * Link passed in the arguments under VERIFY_URL. It is empty when the key is missing, and then
     * proceedVerificationProcess sends nothing.
     */
    String verificationUrl;
    /**
     * Host activity stored in onAttach. The background threads also use it for preferences,
     * services and database helpers.
     */
    Context context;
    /**
     * Static flag shared with other screens. It is raised when a token is present at the version
     * check and when login proceeds in loginsuccessHandler.
     */
    public static boolean  FromLoginFlag;
    /**
     * Login data sent to and returned by the server
     */
    private CourseDetail lgnDTO = new CourseDetail();
    /**
     * Get the object of CommunicateHome
     */
    private TalbevelMainActivity.CommunicateHome ActivityContext;
    /**
     * Host callback cast in onAttach. onResume uses it to report this fragment to the host.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    /**
     * is_Update_Done must be exactly 1 for loginsuccessHandler to route to profile edit or to
     * terms. userEmail then decides which of the two screens opens.
     */
    private String is_Update_Done = "0", userEmail;
    /**
     * Get the multi login type key,if it is 0 then multi login is not allowed
     */
    private String isMultiLoginAllow = null;

    /**
     * Value passed as registationMode when displayRegistrationPage opens the registration screen.
     */
    private String fromUtiilVAlue = "fromUtill";
    /**
     * Static flag read in checkIsFirst. While it is false, an online first login may open the
     * registration screen. A first login that does not take that branch resets it to false.
     */
    public static Boolean registerUserFlag = false;

    /**
     * Builds the fragment with the class name under fragmentname and the caller's bundle under
     * parameters. onCreate later reads VERIFY_URL from that nested parameters bundle.
     */
    public static TalbevelSignUpVerificationFragment newInstance(String classname, Bundle parametersBundle) {
        TalbevelSignUpVerificationFragment myFragment = new TalbevelSignUpVerificationFragment();

        Bundle args = new Bundle();
        args.putString("fragmentname", classname);
        args.putBundle("parameters", parametersBundle);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * View is created, populate the components
     *
     * @param inflater
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        /**
         * Set the object of DOM using layout ID
         */
        view = inflater.inflate(R.layout.talbevel_signup_verification, container, false);

        // set top toolbar
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header)
                .setVisibility(View.VISIBLE);
        // Only the login header is visible on this screen; the general header is hidden.
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header)
                .setVisibility(View.GONE);

        /**
         * Create the object of HandlerMessage class
         */
        progressDBHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Runs on the main thread once createDatabaseAgain finds no pending first login.
                // The version and token check runs first, then the already-verified message, which
                // leaves the screen after a delay.
                MLog.debug("progress db handler verification screen");
                checkIsDefault();
                stopVerificationProcess();

                return false;
            }
        });

        progressMainDBHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // First-login path. It chooses between registration and verification, runs the
                // version and token check, then sends the link's two values to the server.
                MLog.debug("progress main handler verification screen");
                checkIsFirst(true);
                checkIsDefault();
                proceedVerificationProcess();

                return false;
            }
        });

        /*
         * Create the database if its file does not exist yet, otherwise open the existing one
         */
        File file = new File(DBAdapter.DB_PATH + ApplicationConstant.DB_NAME);
        // Whether the database file exists decides between opening the current database and
        // creating it. Either way the work continues on createDatabaseAgain's thread, and the
        // outcome returns through the two progress handlers above.
        printLog.log("do nothing", " DBAdapter.SD_CARD outside  " + DBAdapter.SD_CARD
                + " == DBAdapter.DB_PATH == " + DBAdapter.DB_PATH);

        if (file.exists()) {// If database file is already created

            printLog.log("do nothing", " nothing is required as database is already created");
            // Skipped when the view is rebuilt on the same fragment instance, for example on
            // return from the back stack, so the database is not reopened.
            if (!isCreateDBCalled) {
                createDatabaseAgain(false);
                isCreateDBCalled = true;
            } else {
                MLog.info("signup verification createdb inside else");
            }

        } else {

            // Else create database
            printLog.log("do nothing", " nothing is required as database is already not created");
            // No database file means no earlier user, so the last login name starts empty before
            // the database is created.
            this.lastLoginUserName = "";
            createDatabaseAgain(true);
        }

        /**
         * Create reference of signUpTopLayout
         */
        signUpTopLayout = (CustomAnimatedLinearLayout) view
                .findViewById(R.id.signUpVerifTopLayout);
        /**
         * Create reference of newPwd
         */
        newPwd = (CustomEditText) view.findViewById(R.id.signup_verif_pwd);
        /**
         * Create reference of confNewPwd
         */
        confNewPwd = (CustomEditText) view.findViewById(R.id.signup_verif_con_pwd);

        // The keyboard action on the confirm field submits exactly like the button. Only
        // R.id.action_go_clicked is consumed. Other actions return false so their default handling
        // still runs.
        confNewPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The connection is checked before validation, so an offline user sees the offline
                // alert even with empty fields.
                if (actionId == R.id.action_go_clicked) {
                    if (ApplicationUtil.checkInternetConn(context)) {
                        if (validateFields()) {
                            MLog.warn("Verification onEditorAction");
							progressDialog = ProgressDialog.show(context,
                                    "",
									getString(R.string.PROGRESS_MSG));
                            // The array is rebuilt on every submit and kept in a field because
                            // LoginToUser reads it only after the server has answered.
                            data = new String[3];
                            data[0] = userId;
                            data[1] = newPwd.getText().toString();
                            data[2] = confNewPwd.getText().toString();
                            setPassword(data);

                        }
                    } else {
                        internetErrorHandler.sendEmptyMessage(0);
                    }
                    return true;
                }

                return false;
            }
        });
        /**
         * Create reference of pwdSubmit
         */
        pwdSubmit = (CustomAlphaAnimatedButton) view
                .findViewById(R.id.signup_verif_submitBtn);

        // Built after the listeners that use it. This works because those listeners only run on
        // user input, after onCreateView has returned.
        internetErrorHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                ApplicationUtil.showAlertDialog(context, getString(R.string.CHAT_MESSAGE_OFFLINE))
                        .show();
                return false;
            }
        });
        /**
         * If user clicked the pwdSubmit Button
         */
        pwdSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same order as the keyboard path: connection first, then validation, then a
                // progress dialog and the password request.
                if (ApplicationUtil.checkInternetConn(context)) {

                    if (validateFields()) {
                        MLog.warn("Verification pwdSubmit.setOnClickListener");
						// This dialog stays up until the password reply arrives. It is dismissed
						// by message 2 with status 3, by message 3, or by whichever login handler
						// ends the login.
						progressDialog = ProgressDialog.show(context, "",
								getString(R.string.PROGRESS_MSG));

                        data = new String[3];
                        data[0] = userId;
                        data[1] = newPwd.getText().toString();
                        data[2] = confNewPwd.getText().toString();

                        // setPassword returns at once. Its reply comes back on another thread
                        // through workerSucceed as message 2, or through workerFailed as message
                        // 3.
                        setPassword(data);

                    }
                } else {
                    internetErrorHandler.sendEmptyMessage(0);

                }

            }
        });

        /**
         * Create the object of HandlerMessage class
         */
        signUpVerificationHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg_in) {
                // Messages come from workerSucceed and workerFailed. 1 carries the verification
                // reply, 2 carries the password reply, and 3 reports a failure of either request.
                int messageType = msg_in.what;
                Bundle data;
                data = msg_in.getData();

                switch (messageType) {

                    case 1:

                        MLog.warn("Verification  signUpVerificationHandler 1");
                        // The verification reply ends the dialog opened by
                        // proceedVerificationProcess.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;

                        userId = data.getString("user_id");
                        signup_type = data.getString("signup_type");

                        // A user_id of -1 or a signup_type of NA blocks the form. For example, a
                        // reply with user_id -1 shows sign_up_verification_message, and that
                        // dialog's OK button leaves the screen. Any other reply shows the password
                        // layout.
                        if (userId.equals("-1") || signup_type.equalsIgnoreCase("NA")) {
                            showAlertDialog(
                                    getActivity(),
                                    getActivity().getString(
                                            R.string.sign_up_verification_message)).show();
                        } else {
                            signUpTopLayout.setVisibility(View.VISIBLE);
                        }

                        break;

                    case 2:

                        MLog.warn("Verification  signUpVerificationHandler 2");
                        // The password reply replaces userId and supplies the username that
                        // LoginToUser sends to the login service.
                        userId = data.getString("user_id");
                        status = data.getString("status");
                        userNameVal = data.getString("username");

                        // Status 3 means the password was already reset, so an alert is shown
                        // whose OK button leaves the screen. Any other status starts the login,
                        // and the progress dialog stays up for it.
                        if (status.equalsIgnoreCase("3")) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            showAlertDialog(
                                    getActivity(),
                                    getActivity()
                                            .getString(
                                                    R.string.sign_up_verification_pwd_already_resetted))
                                    .show();
                        } else {
                            LoginToUser();
                        }

                        break;

                    case 3:

                        // Either verification request failing ends here. The dialog is closed and
                        // a generic error is shown, whose OK button navigates away.
                        MLog.warn("Verification  signUpVerificationHandler 3");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;

                        showAlertDialog(getActivity(),
                                getActivity().getString(R.string.APPLICATION_ERROR)).show();

                        // falls through to the log below

                    default:

                        printLog.log("TalbevelSignUp Verification", "Wrong message in send Message");
                        break;
                }

                return false;
            }
        });

        /**
         * Create the object of HandlerMessage class
         */
        loginsuccessHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Unsubscribing first stops later worker results from reaching this fragment until
                // onResume subscribes it again. That keeps this navigation from running twice for
                // the same login.
                SyncEventManager.getInstance().removeWorkerSubscriber(TalbevelSignUpVerificationFragment.this);
                // These three calls each start their own thread and do not block: login times, the
                // logged-in event and the preferences worker.
                updateVersionCode();
                getDeviceAllLogInLoginScreen();
                updateDashboardData(context);
                // IS_FIRST is yes after LoginToUser saved a new user. That path configures logging
                // and continues in syncDataForFirstLogin. A returning user takes the version check
                // below instead.
                if (ApplicationUtil.IS_FIRST.equals("yes")) {
                	printLog.log("", "login apk is isfirst-----> "
                			);
                	MLog.debug("verification screen inside if isfirst");
                	
                	try {
                		// When data is not being wiped, the log file in the app folder is
                		// configured before the first sync. Any exception is only printed, so the
                		// first-login steps still run.
                		if (!ApplicationConstantBase.isWipeData) {
                			LogConfig logConfig = new LogConfig();
                			logConfig.setFileNameChecked(
                					ApplicationUtil.getInternalStoragePath()
                					+ File.separator
                					+ ApplicationConstant.FOLDER_NAME
                					+ File.separator
                					+ ApplicationConstant.LOG_FILE_NAME, context);
                			logConfig.getMaxFileSize();
                			logConfig.applyConfiguration();
                		}
                	} catch (Exception e) {
                		e.printStackTrace();
                	}
                    // Starts the first sync and opens the first screen, then tells the host that
                    // authentication completed.
                    syncDataForFirstLogin();
                    ActivityContext.onAuthentication();
                }
                else{
                    MLog.debug("verification screen inside else main");
                	// The installed version is compared with latestapk_version from preferences,
                	// which defaults to 0 when the key is absent.
                	currentApkVersionCode = ApplicationUtil.getCurrentIntsallVersion(context);
                    int latestApkVersion = 0;
                    SharedPreferences appPreference = context.getSharedPreferences(
                            ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                    if(appPreference.contains("latestapk_version")){
                        latestApkVersion = appPreference.getInt("latestapk_version", 0);
                    }
                    MLog.debug("home screen starting bgnotfication service verification screen");
                    // If the background service is already running it is stopped and started
                    // again. Either way it ends up started with the sync strip messenger in its
                    // intent.
                    if(ApplicationUtil.isMyServiceRunning(context,"com.talbevel.app.background.BGNotificationService" )){

                        Intent intent = new Intent(context, BGNotificationService.class);
                        context.stopService(intent);

                        SyncStripHandler syncStipHandler = SyncStripHandler
                                .getSyncStripHandler(ApplicationUtil.getHomeInstance());
                        Messenger messenger = new Messenger(syncStipHandler);
                        intent.putExtra("SYNC_STRIP_MESSANGER", messenger);
                        context.startService(intent);

                    }else{
                        Intent downLoadingService = new Intent(context, BGNotificationService.class);


                        SyncStripHandler syncStipHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
                        Messenger messenger = new Messenger(syncStipHandler);
                        downLoadingService.putExtra("SYNC_STRIP_MESSANGER", messenger);
                        context.startService(downLoadingService);
                    }


                    // Worked example: installed 42 with latest 42 or 0 continues the login.
                    // Installed 41 with latest 42 shows LoginFails and pops the back stack.
                    if(currentApkVersionCode >= latestApkVersion){
                        MLog.debug("verification screen inside if version check");
                        ApplicationConstantBase.LOGIN_SUCCESS_FLAG = true;
                        FromLoginFlag=true;
                        // Raises the login flags, tells the host about authentication and enables
                        // the navigation drawer before choosing the next screen.
                        ActivityContext.onAuthentication();
                        ApplicationUtil.getInstance().setDrawerEnableDisable(true);

                        // After an app update the stored email picks the next screen. An address
                        // that needs changing opens profile edit. A valid one is marked confirmed
                        // and opens terms.
                        if(is_Update_Done != null && !is_Update_Done.equals("") && is_Update_Done.equals("1")){
                            MLog.debug("verification screen inside if update");
                            boolean pushUpdateValue = true;
                            /*
                             * check the user email, a valid one confirms the email id, otherwise the profile has to be edited
                             */
                            if(userEmail != null && !userEmail.equals("")){
                                if(userEmail.matches("[0-9._-]+@[a-z]+\\.[a-z]+")){
                                    pushUpdateValue = true;
                                    MLog.warn("apk update email contain number in starting");
                                }else if(userEmail.matches("[a-zA-Z0-9._-]+@change\\.[a-z]+")) {
                                    pushUpdateValue = true;
                                    MLog.warn("apk update email contains change.com");
                                }
                                else if (!TextUtils.isEmpty(userEmail)
                                        && Patterns.EMAIL_ADDRESS.matcher(userEmail)
                                        .matches())
                                {
                                    pushUpdateValue = false;
                                    MLog.warn("apk update email is correct pls proceed having valid details");
                                    updateUserStatus("is_email_id_confirmed");
                                }
                                else if (!userEmail.matches("[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+")){
                                    // An address that fails Patterns.EMAIL_ADDRESS and the simple
                                    // pattern, such as one with no dot in its domain, goes to
                                    // profile edit.
                                    pushUpdateValue = true;
                                    MLog.warn("apk update profile email is inside else"+userEmail);
                                }else{
                                    pushUpdateValue = false;
                                    MLog.warn("apk update email is correct pls proceed");
                                    updateUserStatus("is_email_id_confirmed");
                                }

                            }else{
                                // A null or empty email also requires the profile to be edited.
                                pushUpdateValue = true;
                                MLog.warn("apk update profile email is either blank or null"+userEmail);
                            }
                            // Both target screens get Login=login and isFromUpdate=true.
                            // openClassFinish opens the chosen class by its name.
                            Bundle bundle = new Bundle();
                            bundle.putString("Login", "login");
                            bundle.putString("isFromUpdate","true");
                            if(pushUpdateValue){
                                ApplicationUtil.openClassFinish(context,"TalbevelProfileEdit",bundle);
                            }else{
                                ApplicationUtil.openClassFinish(context,"TalbevelTermsAndConditionsFragment",bundle);
                            }
                        }else{
                            MLog.debug("verification screen inside else update");
                            // Normal returning login. The analytics event is sent, then either an
                            // enrollment stored before login is resumed or the course list opens.
                            sendAnalyticEventDataFireBase("Sign Up verification","",
                                    "User Login", "User logged in", "action_performed");

                            Bundle bundle = new Bundle();
                            bundle.putString("From_login", "FIRST_LOGIN");
                            bundle.putBoolean("FIRST_LOGIN", true);
                            ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
                            ApplicationUtil.isUserExist = true;
                            // A course chosen before login is kept as JSON in this preference. It
                            // is cleared right after reading, so the course is replayed only once.
                            SharedPreferences enrolledCoursePreferences = getActivity().getSharedPreferences("enrollclikedpref", 8);
                            String enrolledCourse = enrolledCoursePreferences.getString("enrollclikedpref", "");
                            if (!enrolledCourse.equalsIgnoreCase("")) {
                                Gson gson = new Gson();
                                ProfessionalCourseDTO courseDTO = gson.fromJson(enrolledCourse, ProfessionalCourseDTO.class);
                                enrolledCoursePreferences.edit().putString("enrollclikedpref", "").apply();
                                Bundle enrollBundle = new Bundle();
                                enrollBundle.putSerializable("enrollclikedpref", courseDTO);
                                enrollBundle.putString("From_login", "COURSE_LIST_PAYMENT");
                                MLog.warn("Enroll Data" + courseDTO.toString());
                                // The course is stored on ApplicationUtil and read back from
                                // there. The target screen receives the course id, name and
                                // object, plus Auto_login as the previous fragment.
                                ApplicationUtil.getInstance().setBundleInfo(enrollBundle);
                                if (ApplicationUtil.getInstance().getBundleInfo() != null && ApplicationUtil.getInstance().getBundleInfo().containsKey
                                        ("enrollclikedpref")) {
                                    ProfessionalCourseDTO cloudCourseDTO = (ProfessionalCourseDTO) ApplicationUtil.getInstance().getBundleInfo()
                                            .getSerializable("enrollclikedpref");
                                    Bundle courseBundle = new Bundle();
                                    courseBundle.putString("From_login", "COURSE_LIST_PAYMENT");
                                    courseBundle.putString("COURSE_ID", cloudCourseDTO.getCourseId());
                                    courseBundle.putString("COURSE_NAME", cloudCourseDTO.getCourseName());
                                    enrollBundle.putSerializable("enrollclikedpref",courseDTO);
                                    courseBundle.putSerializable("enrollclikedpref",courseDTO);
                                    courseBundle.putString("previousFragment","Auto_login");
                                    // A free self-placed course opens directly. Every other course
                                    // goes to the payment thank-you screen.
                                    if (cloudCourseDTO.isSelfPlaced() && cloudCourseDTO.getCourseFeeType().equalsIgnoreCase("free")) {
                                        ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelSelfPlacedCourseFragment", courseBundle);
                                    } else {
                                        ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelThankyouCourseSearchPayment", courseBundle);
                                    }
                                }

                            } else {
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", bundle);
                            }

                        }
                    }else{
                        // Outdated install. The flags are set, the LoginFails alert is shown, and
                        // this fragment is popped from the back stack.
                        MLog.debug("verification screen inside else version check");
                    	is_forced =true;
                        FromLoginFlag=true;
                    	ApplicationUtil.showAlertDialog(context,"LoginFails").show();
                    	ApplicationUtil.getFragmentManager().popBackStack();
                    }

                }
                // The dialog is closed on every path through this handler, first login or not.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                /*
                 * following code for getting device for parsing device width and height
                 */
                DisplayMetrics metrics = context.getApplicationContext().getResources()
                        .getDisplayMetrics();
                // Width in density-independent units, used only for the log. For example, 1080
                // pixels at density 2.625 gives about 411.4.
                float scrWidht = metrics.widthPixels / metrics.density;
                int scrHeight = metrics.heightPixels;
                printLog.log("value is ==  ", "screen size ==  screenwidth == " + scrWidht);

                return false;
            }
        });
        /**
         * Create the object of HandlerMessage class
         */
        loginexchandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Runs when the login thread throws. It closes the dialog, resets a last login
                // name of 0 and shows the application error.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                checklastLoginUsername();
                ApplicationUtil.showAlertDialog(context, getString(R.string.APPLICATION_ERROR))
                        .show();
                return false;
            }
        });

        multiLoginHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Shown when another user is on record and login_type is 0. LoginToUser closes the
                // dialog itself before sending here.
                ApplicationUtil.showAlertDialog(context, getString(R.string.STRING_MULTI_LOGIN))
                        .show();
                return false;
            }
        });
        /**
         * Create the object of HandlerMessage class
         */
        loginErrorHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The server did not report success for these credentials.
                ApplicationUtil.showAlertDialog(context,
                        getString(R.string.LOGIN_ERROR_MSG)).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                return false;
            }
        });
        /**
         * Create the object of HandlerMessage class
         */
        roleMismatchHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // The login reply carried a role other than the student role, or no role at all.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                ApplicationUtil.showAlertDialog(context,
                        getString(R.string.ROLE_MATCH_ERROR)).show();
                return false;
            }
        });
        /**
         * Create the object of HandlerMessage class
         */
        errorhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Only closes the dialog. It is used when LoginToUser throws before its thread
                // starts.
                if (progressDialog != null) {

                    progressDialog.dismiss();
                }
                progressDialog = null;
                return false;
            }
        });
        /**
         * Create the object of HandlerMessage class
         */
        imeierrorhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // The device identifier matched neither identifier the server returned, so the
                // login stops here.
                if (progressDialog != null) {

                    progressDialog.dismiss();
                }
                progressDialog = null;
                checklastLoginUsername();
                ApplicationUtil.showAlertDialog(context,
                        getString(R.string.DEVICEID_MATCH_ERROR)).show();
                return false;
            }
        });
        return view;
    }
    /**
     * Update the all data with first time login status
     */
    public void checkIsDefault() {

        // Runs on the main thread from both progress handlers. It closes the dialog and reads the
        // installed versionCode, which stays 0 if the package lookup fails. When the installed
        // version is not older than latestVer, a present token raises FromLoginFlag; a missing
        // token turns off course, file and image sync. For example, versionCode 10 with latestVer
        // 12 only writes a log line.
        printLog.log("login screen ", "TalbevelMain Activity Talbevel laucher set go to home screen");

        if (progressDialog != null) {

            progressDialog.dismiss();
        }
        progressDialog = null;

        int currentVersion = 0;
        try {

            /*
             * get the current installed apk version
             */
            try {
                currentVersion = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }

            if (currentVersion >= latestVer) {
                if (ApplicationUtil.accessToken != null
                        && !ApplicationUtil.accessToken.equals("")) {

                    FromLoginFlag=true;
                } else {

                    printLog.log("login screen ", "inside else token is blank stop all services");

                    /*
                     * if access token is blank then all services need to stop
                     */
                    ApplicationConstantBase.COURSE_SYNC_FLAG = false;
                    ApplicationConstantBase.FILE_SYNC_FLAG = false;
                    ApplicationConstantBase.IMAGE_SYNC_FLAG = false;

                }

            } else {

                printLog.log("login screen ", "apk login resume else");
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            printLog.log("login screen ", "catch exception in dashboard onresume");
        }
    }

    /**
     * On first login open the registration screen unless the user is already activated
     *
     * @param is_
     *            check isFirst is true or not
     */

    public void checkIsFirst(boolean is_) {
        // Three outcomes. A first login that is online, with registerUserFlag false and is_ true,
        // opens registration unless activatedUserValue is already in the preferences; IS_FIRST is
        // left as it was. Any other first login sets IS_FIRST to yes and resets the flag. A
        // non-first login sets IS_FIRST to no.
        try {

            // recognize first installation
            SharedPreferences appPreference = context.getSharedPreferences(
                    ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);

            if (is_first && ApplicationUtil.checkInternetConn(context)
                    && registerUserFlag.equals(false) && is_) {
                if (appPreference.contains("activatedUserValue")) {
                    printLog.log("activation page", "activation page is already activated---->");
                } else {
                    displayRegistrationPage();
                }
            } else if (is_first) {
                ApplicationUtil.IS_FIRST = "yes";
                registerUserFlag = false;
            } else {
                ApplicationUtil.IS_FIRST = "no";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

    }

    /**
     * Display the UI of TalbevelAppRegistrationActivity
     */
    private void displayRegistrationPage() {

        // Does nothing when BUILD_CONFIG is 1. Otherwise it opens TalbevelAppRegistrationActivity
        // with registationMode set to fromUtill.
        if (ApplicationConstantBase.BUILD_CONFIG!=1) {
            Bundle mBundle = new Bundle();
            mBundle.putString("registationMode", fromUtiilVAlue);
            ApplicationUtil.openClass(TalbevelAppRegistrationActivity.
                    newInstance(TalbevelAppRegistrationActivity.class.getName(),mBundle),
                    ((AppCompatActivity) getActivity()));
        }
    }

    /**
     * Log in the verified user
     */
    private void LoginToUser() {
        userNameVal.trim();
        // Called on the main thread from message 2. The network work runs on a new thread, which
        // reports back only through the handlers.
        ApplicationUtil.setTeacherStudentData(context);

        try {
            printLog.log("login screen ", "net connectivity " + ApplicationUtil.checkInternetConn(context));

            // The request reuses lgnDTO's fields: SecondTerm carries the username, School the user
            // id and CourseCode the new password taken from data.
            lgnDTO.setSecondTerm(userNameVal);
            lgnDTO.setSchool(data[0]);
            lgnDTO.setCourseCode(data[2]);
            // Read on the calling thread, then compared inside the thread with the identifiers in
            // the server reply.
            currentdeviceimeinumber = ApplicationUtil.fetchDeviceIMEI(context);
            if (ApplicationUtil.checkInternetConn(context)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Connectivity is checked again inside the thread, because the
                            // connection may drop between the two checks.
                            if (ApplicationUtil.checkInternetConn(context)) {
                                // Old files are wiped and the database recreated before the login
                                // request is sent.
                                deleteDatabaseFiles();
                                MLog.warn("after delete files as its is first login");

                                // lgnDTO is replaced by the server reply. Its CourseName holds the
                                // status, and only the exact text success continues.
                                lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO, context);

                                String loginStatus = lgnDTO.getCourseName();

                                SharedPreferences loginPreferences = context
                                        .getSharedPreferences(
                                                ApplicationConstantBase.LOGIN_SHARED_PREF,
                                                Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = loginPreferences.edit();
                                MLog.warn("after login response as its is first login");

                                printLog.log("login screen ", "response ------>" + loginStatus);

                                if (loginStatus.equals("success")) {
                                    MLog.warn("after helpline response as its is first login");

                                    printLog.log(
                                            "login screen ",
                                            "login success------ deviceId----> "
                                                    + lgnDTO.getLecturer()
                                                    + "currentdeviceimeinumber third is--->"
                                                    + currentdeviceimeinumber);

                                    // Only the student role may log in here. A null or different
                                    // role goes to roleMismatchHandler.
                                    if (lgnDTO.getRole() != null && lgnDTO.getRole().equals(ApplicationConstant.STUDENTROLE)) {

                                        // With BUILD_CONFIG 1 and no readable device identifier,
                                        // the server's Lecturer value is adopted, so the
                                        // comparison below passes.
                                        if ((currentdeviceimeinumber == null || currentdeviceimeinumber
                                                .trim().equals("")) && ApplicationConstantBase.BUILD_CONFIG == 1) {

                                            currentdeviceimeinumber = lgnDTO.getLecturer();
                                        }

                                        // The device must match either the server's Lecturer value
                                        // or its Code value. When it matches only Code, Lecturer
                                        // is overwritten with the device value. The device_id row
                                        // written below then holds this device's own identifier.
                                        if (currentdeviceimeinumber != null && (currentdeviceimeinumber.equals(lgnDTO.getLecturer())
                                                || currentdeviceimeinumber.equals(lgnDTO.getCode()))) {

                                            if (!currentdeviceimeinumber.equals(lgnDTO.getLecturer())
                                                    && currentdeviceimeinumber.equals(lgnDTO.getCode())) {
                                                lgnDTO.setLecturer(currentdeviceimeinumber);
                                            }
                                            // Credentials are kept in ApplicationUtil and in the
                                            // login preferences. Each commit writes synchronously,
                                            // which runs off the main thread here.
                                            ApplicationUtil.userName = userNameVal;
                                            ApplicationUtil.password = data[2];
                                            editor.putString(
                                                    ApplicationConstantBase.LOGIN_USERNAME,
                                                    ApplicationUtil.userName).commit();
                                            editor.putString(
                                                    ApplicationConstantBase.LOGIN_PASSWORD,
                                                    ApplicationUtil.password).commit();
                                            ApplicationUtil.userId = lgnDTO.getSchool();
                                            // A user already stored locally only gets a renamed
                                            // row and, if the reply has one, a new token before
                                            // the course-type sync. The full insert further down
                                            // is only for users not yet stored.
                                            if (isUserUpdated(lgnDTO.getSchool())) {
                                                if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                                                    editor.putString(ApplicationConstantBase.LOGIN_TOKEN,
                                                            lgnDTO.getFirstTerm()).commit();
                                                }
                                                startCourseTypeSync(context);
                                            } else if (lastLoginUserName != null
                                                    && !lastLoginUserName
                                                    .equalsIgnoreCase("")
                                                    && !lastLoginUserName
                                                    .equalsIgnoreCase("0")
                                                    && isMultiLoginAllow != null
                                                    && isMultiLoginAllow.trim()
                                                    .equalsIgnoreCase("0")) {
                                                // Another user is on record and login_type is 0, so
                                                // this login is refused. The dialog is closed, the
                                                // stored user is checked, and the multi-login alert
                                                // is shown.
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                progressDialog = null;
                                                checkUserInformation();
                                                multiLoginHandler.sendEmptyMessage(0);
                                            } else {

                                                printLog.log("login screen ",
                                                        "user email 2 " + lgnDTO.getSemester());
                                                // The stored password is encrypted with
                                                // DesHexCipher. A blank password is encrypted as an
                                                // empty string rather than stored as it is.
                                                String passwordValue = ApplicationUtil.password;
                                                if (ApplicationUtil.password != null
                                                        && !ApplicationUtil.password.trim().equals(
                                                        "")) {
                                                    passwordValue = DesHexCipher
                                                            .encrypt(passwordValue);

                                                    printLog.log("login screen ",
                                                            "first login password is encrypted not blank");
                                                } else {
                                                    passwordValue = DesHexCipher.encrypt("");
                                                    printLog.log("login screen ",
                                                            "first login password is encrypted blank");

                                                }

                                                // Single quotes are doubled, so O'Neil becomes
                                                // O''Neil. That doubled text is what the preferences
                                                // and the user row below receive.
                                                String faculty = lgnDTO.getFaculty();
                                                if (faculty != null && !faculty.equals("")) {
                                                    faculty = faculty.replace("'", "''");
                                                }
                                                String department = lgnDTO.getDepartment();
                                                if (department != null && !department.equals("")) {
                                                    department = department.replace("'", "''");
                                                }


                                                editor.putString(
                                                        ApplicationConstantBase.LOGIN_USERID, lgnDTO
                                                                .getSchool()).commit();
                                                editor.putString(
                                                        ApplicationConstantBase.LOGIN_FIRSTNAME,
                                                        faculty).commit();
                                                editor.putString(
                                                        ApplicationConstantBase.LOGIN_LASTNAME,
                                                        department).commit();
                                                // When EMAIL_LOGIN is 1 the SecondTerm value is
                                                // stored as the username. Otherwise the Semester
                                                // value is used, and it is also stored as the email
                                                // below.
                                                if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                                                    editor.putString(
                                                            ApplicationConstantBase.LOGIN_USERNAME,
                                                            lgnDTO.getSecondTerm()).commit();
                                                } else {
                                                    editor.putString(
                                                            ApplicationConstantBase.LOGIN_USERNAME,
                                                            lgnDTO.getSemester()).commit();
                                                }

                                                editor.putString(
                                                        ApplicationConstantBase.LOGIN_PASSWORD,
                                                        ApplicationUtil.password).commit();

                                                MLog.warn("before save login response as its is first login");
                                                // Column values for the new user row. walletBalance
                                                // and currency are added only when BUILD_CONFIG is
                                                // 1. Long.valueOf throws on a non-numeric Size, and
                                                // the outer catch turns that into the application
                                                // error.
                                                ContentValues mContentValues = new ContentValues();
                                                mContentValues.put("user_server_id", lgnDTO
                                                        .getSchool());
                                                mContentValues.put("first_name", faculty);
                                                mContentValues.put("last_name", department);
                                                if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                                                    mContentValues.put("user_name", lgnDTO
                                                            .getSecondTerm());
                                                } else {
                                                    mContentValues.put("user_name", lgnDTO
                                                            .getSemester());
                                                }
                                                mContentValues.put("password", passwordValue);
                                                mContentValues.put("email", lgnDTO.getSemester());
                                                mContentValues.put("phone1", lgnDTO.getYear());
                                                mContentValues.put("phone2", lgnDTO.getSection());
                                                mContentValues.put("city", lgnDTO.getBuilding());
                                                mContentValues.put("country", lgnDTO.getRoom());
                                                mContentValues.put("role", lgnDTO.getRole());
                                                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                                                    mContentValues.put("walletBalance", Long.valueOf(lgnDTO.getSize()));
                                                    mContentValues.put("currency", lgnDTO.getType());
                                                }

                                                printLog.log("login screen ",
                                                        "username form server    "
                                                                + lgnDTO.getSecondTerm());

                                                // saveCourseInDB receives the user table name and
                                                // the row. The count it returns is only logged.
                                                long login_result = ApplicationUtil.getInstance()
                                                        .saveCourseInDB(
                                                                "user", null,
                                                                mContentValues, context);
                                                MLog.warn("login result count after save is "
                                                        + login_result);
                                                UserEntity userEntity = new UserEntity();
                                                // Per-user settings. is_first becomes no so the next
                                                // start is not a first login, and the token, build
                                                // and course fields come from the reply. The GCM
                                                // token is also applied to the other stored users.
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("is_first", "no");
                                                contentValues.put("gcm_token", lgnDTO.getIcon());
                                                contentValues.put("available_build", lgnDTO.getLabel());
                                                contentValues.put("device_safe_flag", lgnDTO.getClassNumber());
                                                contentValues.put("token", lgnDTO.getFirstTerm());
                                                contentValues.put("enrolled_courses", lgnDTO.getColor());
                                                userEntity.updateUserSettingDataInDB(contentValues, ApplicationUtil.userId);
                                                userEntity.updateGCMTokenForOtherUser(lgnDTO.getIcon());
                                                SharedPreferences appPreference = context.getSharedPreferences(
                                                        ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                                                SharedPreferences.Editor appPrefEditor = appPreference.edit();
                                                // available_build must be numeric when present.
                                                // parseInt throws otherwise, and the whole login
                                                // then ends in the application error.
                                                if(lgnDTO.getLabel() != null){
                                                    appPrefEditor.putInt("available_build", Integer.parseInt(lgnDTO.getLabel()));
                                                }
                                                // making boolean true for Login User
                                                appPrefEditor.putBoolean("REGISTER_USER_FLAG", true);
                                                appPrefEditor.apply();

                                                // The configuration rows device_id,
                                                // security_mobile_no and security_password are set
                                                // from the reply. The SQL is built as text, so each
                                                // value passes through escapeSql; a value a'b is
                                                // written as 'a''b'.
                                                printLog.log("login screen ",
                                                        "device imei number from sever is----> "
                                                                + lgnDTO.getLecturer());

                                                /*
                                                 * update device imei number in configuration table
                                                 */
                                                String updateImeiNumberString = "update configuration"
                                                        + " set value='"
                                                        + escapeSql(lgnDTO.getLecturer())
                                                        + "' where key='device_id'";
                                                ApplicationUtil.getInstance().updateQuery(
                                                        updateImeiNumberString, context);

                                                printLog.log("login screen ",
                                                        "updated apk a build available on server is----> "
                                                                + lgnDTO.getLabel());

                                                // Analytic settings are reloaded for the newly
                                                // stored user id.
                                                ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings(
                                                        "get_analytic", ApplicationUtil.userId);

                                                String updateMobileNumberString = "update configuration"
                                                        + " set value='"
                                                        + escapeSql(lgnDTO.getGroupName())
                                                        + "' where key='security_mobile_no'";
                                                ApplicationUtil.getInstance().updateQuery(updateMobileNumberString,context);

                                                String updatePasswordString = "update configuration"
                                                        + " set value='" + escapeSql(lgnDTO.getTag())
                                                        + "' where key='security_password'";
                                                ApplicationUtil.getInstance().updateQuery(updatePasswordString,
                                                        context);

                                                // Marks this as a first login, so
                                                // loginsuccessHandler takes its first-login branch.
                                                ApplicationUtil.IS_FIRST = "yes";
                                                printLog.log("login screen ", 
                                                        "update user access token in success deviceID match");
                                                // The access token is set only when the reply has
                                                // one. The dialogs and checkIsDefault later use it
                                                // to choose where to go.
                                                if (lgnDTO.getFirstTerm() != null
                                                        && !lgnDTO.getFirstTerm().equals("")) {
                                                    ApplicationUtil.accessToken = lgnDTO
                                                            .getFirstTerm();
                                                    editor.putString(ApplicationConstantBase.LOGIN_TOKEN,
                                                            lgnDTO.getFirstTerm()).commit();
                                                }
                                                MLog.warn("after save login response as its is first login");
                                                // The course-type sync finishing, whether it
                                                // succeeds or fails, is what later triggers
                                                // loginsuccessHandler.
                                                startCourseTypeSync(context);
                                            }
                                        } else {
                                            // The device matched neither server identifier, so
                                            // nothing is stored and the mismatch alert is shown.
                                            imeierrorhandler.sendEmptyMessage(0);
                                            printLog.log("login screen ",
                                                    "imei mismatch fot this login");
                                        }

                                    } else {
                                        roleMismatchHandler.sendEmptyMessage(0);
                                        printLog.log("login screen ",
                                                "role mismatch fot this login");
                                    }
                                } else {
                                    loginErrorHandler.sendEmptyMessage(0);

                                    printLog.log("login screen ", "Login faild");
                                    printLog.log("login screen ", "worng credentials--------->");

                                }

                            } else {
                                // Offline inside the thread. The alert and the dialog cleanup are
                                // posted to the main looper because views may only be touched on
                                // the UI thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApplicationUtil.showAlertDialog(context,
                                                ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        progressDialog = null;
                                    }
                                });

                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                            // Any exception in the thread, such as a null reply or a non-numeric
                            // field, ends in loginexchandler.
                            loginexchandler.sendEmptyMessage(0);
                            printLog.log("login screen ", "error from screen....." + e);

                        }

                    }

                }).start();
            } else {
                // Offline before the thread starts, so the alert is handled directly on the
                // calling thread.
                ApplicationUtil.showAlertDialog(getActivity(),
                        ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;

            }

        } catch (Exception e1) {
            e1.printStackTrace();
            // A failure while preparing the request only closes the dialog, through errorhandler.
            errorhandler.sendEmptyMessage(0);
            ApplicationUtil.loggerInfo(e1);

        }
    }

    /**
     * Double the single quotes of a value that is put into a SQL string literal
     */
    private static String escapeSql(String value) {
        // Returns null for null. Otherwise each ' becomes '', so it's becomes it''s and the value
        // cannot end the quoted SQL literal early.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * If the server user id already exists in the local db, store the user name from the server
     * and return true, else return false
     *
     * @param userServerId
     *            take user server id,
     */
    protected boolean isUserUpdated(String userServerId) {

        // Returns true only when userServerId is among the ids in the user table. In that case
        // last_logout_username, that row's user_name and the global username fields all take the
        // server's SecondTerm value. An empty list, no match or an exception returns false.
        UserEntity entity = new UserEntity();
        try {

            ArrayList<String> userIdList = entity.getUserIdsFromDB();

            if (userIdList != null && !userIdList.isEmpty()) {
                if (userIdList.contains(userServerId)) {// check there is mathch

                    printLog.log("login screen ",
                            "update last login in coursefinder high frequency---> "
                                    + lgnDTO.getSecondTerm() + " ApplicationUtil.userName---> "
                                    + ApplicationUtil.userName + " server name---> "
                                    + lgnDTO.getSecondTerm());
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", lgnDTO.getSecondTerm());
                    entity.updateConfigurationDataInDB(contentValues,
                            "last_logout_username");

                    // The row is located by server id. Both values are escaped because the SQL is
                    // built as text.
                    String updateUserName = "update user set user_name='"
                            + escapeSql(lgnDTO.getSecondTerm()) + "' where user_server_id='"
                            + escapeSql(userServerId) + "'";
                    ApplicationUtil.getInstance().updateQuery(updateUserName, context);
                    ApplicationUtil.userName = lgnDTO.getSecondTerm();
                    ApplicationConstantBase.updatedUserName = lgnDTO.getSecondTerm();
                    return true;

                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Check the password and the confirm password are filled and match
     */
    private boolean validateFields() {
        /**
         * get the object of CustomEditText class
         */
        Editable pwdEditText = newPwd.getText();

        // Fields are checked in order, and only the first problem gets an error: an empty
        // password, then an empty confirmation, then a mismatch. Emptiness ignores surrounding
        // spaces, but the match is exact, so abc and abc followed by a space count as different.
        if (pwdEditText == null) {
            newPwd.setError("Please enter password");
            return false;
        } else if (newPwd.getText().toString().trim().equalsIgnoreCase("")) {
            newPwd.setError("Please enter password");
            return false;

        }
        /**
         * get the object of CustomEditText class
         */
        Editable confirmpwdEditText = confNewPwd.getText();

        if (confirmpwdEditText == null) {

            confNewPwd.setError("Please enter confirm password");
            return false;
        } else if (confNewPwd.getText().toString().trim().equalsIgnoreCase("")) {
            confNewPwd.setError("Please enter confirm password");
            return false;

        }
		else if (!newPwd.getText().toString()
                .equals(confNewPwd.getText().toString())) {
            confNewPwd.setError("Confirm password does not match to password");
            return false;
        }

        return true;
    }

    /**
     * Send the new password to the server
     */
    private void setPassword(final String[] nppassDTO) {

        // On a new thread, SignUpSetPasswordService is built with the three-value array and handed
        // to SyncEventManager. Its reply arrives in workerSucceed under
        // local_melimucourse_Update8verification.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    INetworkService mNetworkService = SyncManager
                            .getInstance().createService(SignUpSetPasswordService.class);
                    if (mNetworkService != null) {
                        mNetworkService.setContext(getActivity());
                        mNetworkService.setEntityDTO(nppassDTO);
                        mNetworkService.setModuleType("signUpSetPassWord");
                        mNetworkService.setInput();

                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(mNetworkService);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * Split the verification url into its two verify values and send them to the server
     */
    private void proceedVerificationProcess() {
        // Reads the link set in onCreate and sends its two values. A null or empty link does
        // nothing.
        MLog.debug("verify process has been initiated " + this.verificationUrl);
        String verificationUrl = this.verificationUrl;
        if (verificationUrl != null && !verificationUrl.equalsIgnoreCase("")) {
            MLog.warn("Verification proceedVerificationProcess");
            // A dialog that is already showing is reused instead of opening a second one. It is
            // made cancelable while the request runs.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.PROGRESS_MSG));
            }
            progressDialog.setCancelable(true);

            String[] verifyValues = new String[2];
            // The link must contain ? and its query must contain &verify2=, or split and substring
            // throw. The first eight characters of the query are skipped. For a query
            // verify1=abc&verify2=xyz this yields abc and xyz, because &verify2= is nine
            // characters long.
            String query = this.verificationUrl.split("\\?")[1];
            verifyValues[0] = query.substring(8, query.indexOf("&verify2="));
            verifyValues[1] = query.substring(query.indexOf("&verify2=") + 9, query.length());
            // The request is sent only when a connection is available.
            if (ApplicationUtil.checkInternetConn(getActivity())) {
                verifySignUpDataOnServer(verifyValues);
            } else {
                ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
            }
        } else {
            MLog.debug("verify url is either null or blank");
        }
    }

    /**
     * Send the verify values of the verification url to the server
     */
    private void verifySignUpDataOnServer(final String[] verifyUrl) {

        // Same pattern as setPassword but with SignUpVerificationService. Its reply arrives in
        // workerSucceed as local_melimucourse_verification.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    INetworkService mNetworkService = SyncManager
                            .getInstance().createService(SignUpVerificationService.class);
                    if (mNetworkService != null) {
                        mNetworkService.setContext(getActivity());
                        mNetworkService.setEntityDTO(verifyUrl);
                        mNetworkService.setModuleType("signUpVerifiy");
                        mNetworkService.setInput();

                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(mNetworkService);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * This will delete all previous files on the first login
     */
    private void deleteDatabaseFiles() {
        // Runs on LoginToUser's thread before the login request. Files in the app folder are
        // deleted only on a first login with no other stored user. Entries are deleted one level
        // deep, and File.delete leaves a non-empty subfolder in place. Then the folder is created
        // if missing, logging is set up, and the database is recreated on another thread.
        UserEntity entity = new UserEntity();
        try {
            boolean is_otherUserExist = entity.noOfUserLogin();
            // delete all files and databases
            if (is_first && !is_otherUserExist) {
                String int_dir_path = ApplicationUtil.getInternalStoragePath();
                File exportDir;
                if (int_dir_path != null) {
                    exportDir = new File(int_dir_path + File.separator
                            + File.separator + ApplicationConstant.FOLDER_NAME + File.separator);
                    if (exportDir.isDirectory()) {

                        String[] children = exportDir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(exportDir, children[i]).delete();
                        }
                    }

                }
            }

            String int_dir_path = ApplicationUtil.getInternalStoragePath();
            File exportDir = new File(int_dir_path, File.separator
                    + ApplicationConstant.FOLDER_NAME + File.separator);
            if (!exportDir.exists()) {
                // mkdir creates only the last folder, so the internal storage path itself must
                // already exist.
                exportDir.mkdir();
                printLog.log("login screen ", "login dirpath not exist");
            }
            // create log writer
            LogConfig logConfig = new LogConfig();
            logConfig.setFileNameChecked(ApplicationUtil.getInternalStoragePath()
                    + File.separator
                    + ApplicationConstant.FOLDER_NAME
                    + File.separator
                    + ApplicationConstant.LOG_FILE_NAME, context);
            logConfig.getMaxFileSize();
            logConfig.applyConfiguration();
            MLog.warn("log file created");

            // Passes false, so no progress handler is woken and the verification screen is not
            // shown again.
            createDatabaseAfterDelete(false);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

    }

    /**
     * Create the database again after the files were deleted
     *
     * @param isFirst
     */
    private void createDatabaseAfterDelete(final boolean isFirst) {
        // Creates, opens and prepares the database on a new thread. SQL and IO errors are only
        // printed, and the country steps still run afterwards. With isFirst true it also wakes
        // progressDBHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                /*
                 * create data base
                 */
                DBAdapter db = DBAdapter.getInstance(context);

                try {

                    printLog.log("create database called", " database need to be created again");

                    db.createDatabase(context);
                    DBAdapter.openDatabase();
                    DBAdapter.prepareDatabase();


                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                if (isFirst) {
                    progressDBHandler.sendEmptyMessage(0);
                }

                CountryDataUtil.setCountryListINDB(context);
                CountryDataUtil.checkNewCountryOnServer(context);
            }
        }).start();
    }

    /**
     * Show that the user is already verified and navigate away after a delay
     */
    private void stopVerificationProcess() {
        // Shows the already_verify message in the error layout and hides the two extra lines.
        // After 4000 ms it runs runnable to leave the screen, unless onPause cancels the post
        // first.
        MLog.debug("verify user seems to be already confirmed");
        
        noCourseLayout = (CustomAnimatedLinearLayout) view
                .findViewById(R.id.noCourseLayout);
        noCourseLayout.setVisibility(View.VISIBLE);

        noVerifyLayout = (LinearLayout) view
                .findViewById(R.id.alert_message_linner_layout);

        noVerifyMainLayout = (CustomAnimatedLinearLayout) view
                .findViewById(R.id.mainParent);
        noVerifyMainLayout.setVisibility(View.VISIBLE);

        noVerify = (CustomAnimatedTextView) view
                .findViewById(R.id.txfailedupdatemsg);
        noVerify.setVisibility(View.VISIBLE);

        noVerifyLayout.setVisibility(View.VISIBLE);


        noVerify.setText(ApplicationUtil.getApplicatioContext().getString(R.string.already_verify));
        secondLineWithImage = (CustomAnimatedTextView) view
                .findViewById(R.id.secondLineWithImage);

        thirdLine = (CustomAnimatedTextView) view
                .findViewById(R.id.thirdLine);
        secondLineWithImage.setVisibility(View.GONE);
        thirdLine.setVisibility(View.GONE);

        navigationalHandler=new Handler();
        // A new handler is made on each call and kept in the field, so onPause can remove the
        // pending post.
        navigationalHandler.postDelayed(runnable,4000);

    }

    /**
     * Create the database if needed, open it and load the user and font settings
     *
     * @param isFirst
     */

    private void createDatabaseAgain(final boolean isFirst) {
        // On a new thread. It creates the database only if isFirst, then opens and prepares it,
        // then reads is_first, login_type and latestapk_version before messaging one progress
        // handler. The handlers therefore see those values once they run.
        new Thread(new Runnable() {

            @Override
            public void run() {
                MLog.debug("createdatabase  verification screen");
                /*
                 * create data base
                 */
                DBAdapter db = DBAdapter.getInstance(context);

                try {
                    isCreateDBCalled = true;
                    printLog.log("create database called", " database check verification screen");

                    // a failure here is only logged, the remaining setup still runs
                    try {
                        if (isFirst) {
                            db.createDatabase(context);
                        } else {
                            MLog.debug("verify database is already created so open it");
                        }

                        DBAdapter.openDatabase();
                        DBAdapter.prepareDatabase();
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                    
                    MLog.debug("createdatabase  verification screen");
                    UserEntity entity = new UserEntity();
                    is_first = entity.anyUserFirstLogin();
                    isMultiLoginAllow = entity.getConfigurationInfo("login_type");
                    String appVercode = entity.getUserSettings("latestapk_version", ApplicationUtil.userId);
                    if (appVercode != null && !appVercode.equals("")) {
                        // A non-numeric value throws and is caught below. That skips the handler
                        // message and the font setup, so neither screen path starts.
                        latestVer = Integer.parseInt(appVercode);
                    }
                    // Picks the path: a pending first login goes to the verification request,
                    // otherwise to the already-verified message.
                    if (is_first) { // is first true

                        MLog.debug("verification screen inside else is first");
                    	progressMainDBHandler.sendEmptyMessage(0);
                    } else {
                        MLog.debug("verification screen inside else not is first");
                        progressDBHandler.sendEmptyMessage(0);

                    }
                  //Font changes
                    String scaleValute = entity.getUserSettings("font_size",
                            entity.getUserIdFromDB());
                    // font_size picks the FontStyle index. For example, 2 gives index 2, while a
                    // blank value or anything above 3, such as 5, gives index 1.
                    int retrunValue=1;
                    if (scaleValute != null && !scaleValute.equals("")) {
                        retrunValue=Integer.parseInt(scaleValute);
                    }
                    int areaValue=1;
                    if (retrunValue <= 3) {
                        areaValue=retrunValue;
                    }
                    FontStyleManager fontStyleManager = new FontStyleManager(context);

                    fontStyleManager.setFontStyle(FontStyle.values()[areaValue]);
                  //country list in db
                    CountryDataUtil.setCountryListINDB(context);

                    CountryDataUtil.checkNewCountryOnServer(context);


                } catch (SQLException e) {

                    ApplicationUtil.loggerInfo(e);

                } catch (Exception e) {

                    ApplicationUtil.loggerInfo(e);
                }

            }
        }).start();
        // These also run on the calling thread, so the country list is set and checked here and
        // once more inside the thread.
        CountryDataUtil.setCountryListINDB(context);
        CountryDataUtil.checkNewCountryOnServer(context);
    }

    /**
     * Keep the host activity and its callbacks
     *
     * @param activity get the state of activity
     */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Both casts throw ClassCastException if the host activity does not implement the two
        // callback interfaces.
        ActivityContext = (TalbevelMainActivity.CommunicateHome) activity;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
    }

    /**
     * Fragment detached from the activity.
     */
    @Override
    public void onDetach() {

        super.onDetach();
    }

    /**
     * OnBackPressed, handled by the super class.
     */
    @Override
    public boolean onBackPressedFragment() {

        return super.onBackPressedFragment();

    }

    /**
     * It is called soon after the Fragment is created and it is called only
     * once. Reads the verification url from the parameters
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads VERIFY_URL from the nested parameters bundle that newInstance stores. A missing
        // bundle or key gives an empty link. Without arguments the field stays null, and
        // proceedVerificationProcess skips it as well.
        if (getArguments() != null) {
            Bundle mBundle = getArguments().getBundle("parameters");

            verificationUrl = mBundle != null && mBundle.containsKey("VERIFY_URL") ?
                    mBundle.getString("VERIFY_URL") : "";
        }

        MLog.info("oncreate verify called of verification screen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        printLog.log("verification screen", " on destroy called of verification screen ");

    }

    @Override
    public void onResume() {

        super.onResume();

        MLog.info("onresume called of verification screen");

        // Both overloads report this screen to the host under the same id.
        getSelected.getSelectedFragmentName(85, false);
        getSelected.getSelectedFragmentName(85, this);

        /**
         * add the sync worker service subscriber
         */
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        MLog.warn("Verification Resume Changed in Verification");
    }

    @Override
    public void onStop() {
        super.onStop();

        MLog.info("onstop called of verification screen");
    }

    /*
     * puase all process which is performed in onresume
     */

    @Override
    public void onPause() {
        MLog.info("onpause called of verification screen");
        super.onPause();

        // Cancels the pending navigation and drops both the handler and runnable, so the delayed
        // navigation does not run once the screen is paused. The subscriber is removed so worker
        // results stop arriving.
        if (navigationalHandler != null) {
            printLog.log("navigationalHandler !=null ","Check if on pause called");
            navigationalHandler.removeCallbacksAndMessages(null);
            navigationalHandler.removeCallbacks(runnable);
            navigationalHandler=null;
            runnable=null;
        }else{
            printLog.log("navigationalHandler =null ","Check if on pause called");
        }
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding stops worker results as well. Becoming visible again does not resubscribe here;
        // only onResume does.
        if (hidden) {

            MLog.warn("Verification Hidden Changed in Verification");
            SyncEventManager.getInstance().removeWorkerSubscriber(this);

        }
    }

    /**
     * Fragment Will Start. it is called if the fragment has been stoped
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * View is Created, we can get the components from View
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * This method is used to display alert dailog
     *
     * @param context
     * @param message
     * @return object of AlertDialog
     */
    public AlertDialog showAlertDialog(final Context context,
            final String message) {

        // The dialog cannot be cancelled, so OK is the only way out, and it always leaves the
        // screen. With an access token it opens the course list; otherwise the main fragment
        // replaces the container.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(ApplicationUtil.getApplicatioContext().getResources().
                        getString(R.string.oktext),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                        MLog.debug("verify ok clicked in popup");
                        String token = ApplicationUtil.accessToken;
                        if (token!=null
                                && !token.equals("")) {
                            ApplicationUtil.openTeacherStudentNavigationFragment(
                                    ApplicationUtil.getApplicatioContext(), "TalbevelCourseListActivity", null);

                        } else {
                            FragmentTransaction transaction = ApplicationUtil.getFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container,
                                    TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                            transaction.commit();
                        }

                    }
                });
        final AlertDialog alertDialog = builder.create();
        // The button only exists once the dialog is shown, which is why the recolouring happens in
        // a show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(
                        DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(
                                ApplicationUtil.getApplicatioContext().getResources()
                                        .getColor(R.color.green_text));
            }
        });
        return alertDialog;

    }

    /**
     * Makes the same destination choice as the dialog's OK button. It is posted by
     * stopVerificationProcess and set to null in onPause.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            MLog.debug("verify runnable ends start login screen");
            String token=ApplicationUtil.accessToken;
            if (token!=null
                    && !token.equals("")) {
                ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(),
                        "TalbevelCourseListActivity", null);
            } else {
                FragmentTransaction transaction = ApplicationUtil.getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container,
                        TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                transaction.commit();

            }
        }

    };

    /**
     * On a new thread, CourseTypeSyncService's own name is added to its total service list, the
     * module type is set to coursetype, and the service is started. Its worker,
     * talbevel_enrol_course_type, reports to workerSucceed or workerFailed, and both of them
     * message loginsuccessHandler.
     */
    public void startCourseTypeSync(final Context context) {

        new Thread("Thread1") {
            @Override
            public void run() {
                try {
                    INetworkService mNetworkService = SyncManager.getInstance()
                            .createService(CourseTypeSyncService.class);
                    if (mNetworkService != null) {
                        CopyOnWriteArrayList<String> previousList = mNetworkService
                                .getTotalServiceNameList();
                        previousList.add(mNetworkService.getServiceName());
                        mNetworkService.setTotalServiceNameList(previousList);
                        mNetworkService.setModuleType("coursetype");
                        mNetworkService.setContext(context);
                        mNetworkService.setInput();

                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(mNetworkService);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }

        }.start();
    }

    /**
     * Starts BGNotificationService with the sync flags raised and the given messenger in the
     * intent. It does this only with a non-empty access token and a connection; otherwise it just
     * logs.
     */
    public void startSyncForEnrollment( final Messenger messengerIncoming) {
        new Thread("Thread1") {
            @Override
            public void run() {
                try {
                    if (ApplicationUtil.accessToken != null
                            && !ApplicationUtil.accessToken.equals("")
                            && ApplicationUtil.checkInternetConn(context)) {
                        // sync start
                        ApplicationConstantBase.START_SYNC_FLAG = true;
                        ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
                        ApplicationConstantBase.isRegularSyc = true;
                        Intent intent = new Intent(context, BGNotificationService.class);
                        intent.putExtra("SYNC_STRIP_MESSANGER", messengerIncoming);
                        context.startService(intent);
                    } else {
                        MLog.warn("sync not started due to login or wifi");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();
    }


    /**
     * Both verification requests fail into message 3. A failed course-type sync still continues
     * the login through loginsuccessHandler.
     */
    @Override
    public void workerFailed(ISyncWorkerService mWorkerService) {

        if (mWorkerService.getWorkerServiceName().equalsIgnoreCase("local_melimucourse_verification")
                || mWorkerService.getWorkerServiceName().equalsIgnoreCase("local_melimucourse_Update8verification")) {
            Message msg = new Message();
            msg.what = 3;
            signUpVerificationHandler.sendMessage(msg);
        }
         else if (mWorkerService.getWorkerServiceName().equals("talbevel_enrol_course_type")) {
            loginsuccessHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Replies are told apart by worker name and parsed from JSON. A verification reply missing
     * user_id or signup_type is only logged. A password reply missing user_id, status or username
     * becomes message 3.
     */
    @Override
    public void workerSucceed(ISyncWorkerService mWorkerService) {
        printLog.log("Inside SignUp verification ", mWorkerService.getWorkerServiceName());


        if (mWorkerService.getWorkerServiceName().equalsIgnoreCase("local_melimucourse_verification")) {

            try {
                JSONObject json = new JSONObject(mWorkerService.getWorkerReponse().toString());
                printLog.log("Response of ", json.toString());

                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("user_id", json.getString("user_id"));
                data.putString("signup_type", json.getString("signup_type"));
                msg.setData(data);

                signUpVerificationHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }

        } else if (mWorkerService.getWorkerServiceName().equalsIgnoreCase("local_melimucourse_Update8verification")) {

            try {
                JSONObject json = new JSONObject(mWorkerService.getWorkerReponse().toString());
                printLog.log("Response of Set Pwd", json.toString());

                Message msg = new Message();
                msg.what = 2;
                Bundle data = new Bundle();
                data.putString("user_id", json.getString("user_id"));
                data.putString("status", json.getString("status"));
                data.putString("username", json.getString("username"));
                msg.setData(data);

                signUpVerificationHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                Message errorMsg = new Message();
                errorMsg.what = 3;
                signUpVerificationHandler.sendMessage(errorMsg);
            }
        }
         else if (mWorkerService.getWorkerServiceName().equals("talbevel_enrol_course_type")) {
            loginsuccessHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Start notifications need no action on this screen.
     */
    @Override
    public void startWorker(ISyncWorkerService mWorkerService, boolean showToUser) {

    }

    /**
     * Store the last logged in user name and the previous and current login time
     */
    protected void updateVersionCode() {
        // On a new thread, the current user is recorded as last_logout_username. current_login
        // moves to previous_login, and the current Unix time becomes current_login; a stored 1000
        // becomes previous_login and the present time the new current. previous_login is also
        // copied into the preferences.
        new Thread("Thread1") {
            @Override
            public void run() {

                try {

                    // for multi login on same device
                    ContentValues contentValues;
                    contentValues = new ContentValues();
                    contentValues.put("value", ApplicationUtil.userName);
                    UserEntity entity = new UserEntity();
                    entity.updateConfigurationDataInDB(contentValues,
                            "last_logout_username");
                    currentLoginVal = entity.getUserSettings("current_login",
                            ApplicationUtil.userId);

                    contentValues = new ContentValues();
                    printLog.log("login screen", "talbevel main current login----->"
                            + currentLoginVal);
                    contentValues.put("previous_login", currentLoginVal);
                    contentValues.put("current_login", Long.valueOf(ApplicationUtil.getCurrentUnixTime()));
                    entity.updateUserSettingDataInDB(contentValues, ApplicationUtil.userId);
                    SharedPreferences appPreference = context.getSharedPreferences(
                            ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                    SharedPreferences.Editor appPreferenceEditor;
                    appPreferenceEditor = appPreference.edit();
                    appPreferenceEditor.putString("previous_login", currentLoginVal);
                    appPreferenceEditor.apply();
                    // for multi login on same device till this
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    } catch (Exception e2) {
                        ApplicationUtil.loggerInfo(e2);
                        e2.printStackTrace();
                    }
                }
            }
        }.start();

    }


    /**
     * Start the service that updates the preferences data
     */
    private void updateDashboardData(final Context context) {
        // Starts UpdatePreferencesDataService on a new thread through fireEventStartWorker, as a
        // worker rather than a network service.
        new Thread("Thread1") {
            @Override
            public void run() {

                try {

                    IUIInterface workerService = (IUIInterface) SyncManager.getInstance().createService(
                            UpdatePreferencesDataService.class);
                    if (workerService != null) {
                        workerService.setContext(context);
                    }
                    SyncEventManager.getInstance().fireEventStartWorker((ISyncWorkerService) workerService);

                } catch (Exception e) {

                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * update user status
     **/
    private void updateUserStatus(final String userName) {
        // The argument is used as the configuration key whose value is set to 1. It is called with
        // is_email_id_confirmed.
        new Thread("Thread1") {

            @Override
            public void run() {

                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", 1);
                    UserEntity entity = new UserEntity();
                    entity.updateConfigurationDataInDB(contentValues, userName);

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * Start the sync and open the first screen after the first login
     */
    protected void syncDataForFirstLogin() {

        // Raises the sync flag. With BUILD_CONFIG 1 it closes the dialog, starts the enrollment
        // sync and picks the first screen; any other build opens profile edit with Login and
        // FIRST_LOGIN set.
        ApplicationConstantBase.START_SYNC_FLAG = true;

        Bundle mBundle = new Bundle();
        mBundle.putString("Login", "login");
        mBundle.putBoolean("FIRST_LOGIN", true);
        if(ApplicationConstantBase.BUILD_CONFIG==1){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            SyncStripHandler syncStipHandler = SyncStripHandler
                    .getSyncStripHandler(ApplicationUtil.getHomeInstance());
            Messenger messenger = new Messenger(syncStipHandler);
            startSyncForEnrollment( messenger);
            //This SharedPreference Check After SignUp User Redirect
if(ApplicationUtil.checkApplicationPackage(context)){
    // When checkApplicationPackage is true, a TABLET_SIGNUP preference sends course creators to
    // the course type tab and everyone else to the course list. Without that preference everyone
    // goes to the course list.
    SharedPreferences appPreference = context.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
    Boolean prefValue = (appPreference.getBoolean("TABLET_SIGNUP",false));
    if (prefValue) {
        ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
        if(ApplicationConstantBase.IS_COURSE_CREATOR){
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSelectCourseTypeTabFragment", mBundle);
        }else{
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", mBundle);
        }

    } else {
        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", mBundle);
    }

    // IS_FIRST returns to no so later logins take the returning-user path.
    ApplicationUtil.IS_FIRST = "no";
}else{

    // Otherwise an enrollment stored before login is replayed in the same way as in
    // loginsuccessHandler, and IS_FIRST returns to no afterwards.
    Bundle bundle = new Bundle();
    bundle.putString("From_login", "FIRST_LOGIN");
    bundle.putBoolean("FIRST_LOGIN", true);
    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
    SharedPreferences enrolledCoursePreferences = getActivity().getSharedPreferences("enrollclikedpref", 8);
    String enrolledCourse = enrolledCoursePreferences.getString("enrollclikedpref", "");
    if (!enrolledCourse.equalsIgnoreCase("")) {
        Gson gson = new Gson();
        ProfessionalCourseDTO courseDTO = gson.fromJson(enrolledCourse, ProfessionalCourseDTO.class);
        enrolledCoursePreferences.edit().putString("enrollclikedpref", "").apply();
        Bundle enrollBundle = new Bundle();
        enrollBundle.putSerializable("enrollclikedpref", courseDTO);
        enrollBundle.putString("From_login", "COURSE_LIST_PAYMENT");
        ApplicationUtil.getInstance().setBundleInfo(enrollBundle);
            if (ApplicationUtil.getInstance().getBundleInfo() != null && ApplicationUtil.getInstance().getBundleInfo().containsKey
                    ("enrollclikedpref")) {
                ProfessionalCourseDTO cloudCourseDTO = (ProfessionalCourseDTO) ApplicationUtil.getInstance().getBundleInfo()
                        .getSerializable("enrollclikedpref");
                Bundle courseBundle = new Bundle();
                courseBundle.putString("From_login", "COURSE_LIST_PAYMENT");
                courseBundle.putString("COURSE_ID", cloudCourseDTO.getCourseId());
                courseBundle.putString("COURSE_NAME", cloudCourseDTO.getCourseName());
                enrollBundle.putSerializable("enrollclikedpref",courseDTO);
                courseBundle.putSerializable("enrollclikedpref",courseDTO);
                courseBundle.putString("previousFragment","Auto_login");
                if (cloudCourseDTO.isSelfPlaced() && cloudCourseDTO.getCourseFeeType().equalsIgnoreCase("free")) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelSelfPlacedCourseFragment", courseBundle);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelThankyouCourseSearchPayment", courseBundle);
                }
            }



    } else {
        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", bundle);
    }
    ApplicationUtil.IS_FIRST = "no";
}

        }else{
            ApplicationUtil.openClassFinish(context, "TalbevelProfileEdit", mBundle);
        }
    }

    /**
     * Saves a user_loggedin view event with the current Unix time on a new thread. The user id
     * fills the user, course and user type slots alike.
     */
    protected void getDeviceAllLogInLoginScreen() {
        new Thread("Thread1") {

            @Override
            public void run() {

                try {

                    long eventTimeEpoch = ApplicationUtil.getCurrentUnixTime();
                    String userId = ApplicationUtil.userId;
                    String courseId = ApplicationUtil.userId;
                    String userType = ApplicationUtil.userId;
                    String eventName = "\\core\\event\\user_loggedin";
                    String eventType = "view";

                    ApplicationUtil.getDevicesavedAllLogsinDB(context, eventTimeEpoch, userId, courseId,
                            eventName, eventType, userType);

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Reset the last login user name when it is stored as "0"
     */
    protected void checklastLoginUsername() {

        // Only a value of exactly 0 with no hyphen is changed, and it becomes empty. Any other
        // value is left as it is.
        if (lastLoginUserName.contains("-")) {
            String[] getLoginfo = lastLoginUserName.split("-");

        } else if (!lastLoginUserName.contains("-") && lastLoginUserName.equals("0")) {

            lastLoginUserName = "";
        }

    }

    /**
     * On a new thread, when the user table yields no id (null, blank or the text null), the
     * in-memory username is cleared. last_logout_username is reset to 0 and lastLoginUserName to
     * empty.
     */
    private void checkUserInformation() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    UserEntity entity = new UserEntity() ;
                    String userId = entity.getUserIdFromDB();

                    if (userId == null || userId.trim().equals("")
                            || userId.equals("null")) {
                        ApplicationUtil.userName = "";
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("value", "0");
                        entity.updateConfigurationDataInDB(contentValues,
                                "last_logout_username");
                        lastLoginUserName = "";

                    }
                    else {
                        printLog.log("login screen", "user exist in DB noting to do");
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }
}
