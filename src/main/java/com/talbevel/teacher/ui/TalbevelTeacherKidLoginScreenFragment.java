/*
 * Drives a login screen that signs a user in through Microsoft's identity library, reads the
 * account's principal name from Microsoft Graph, and then logs that name in against the app's own
 * server. Control runs from the call-graph button through an interactive token request and a
 * Volley GET to the Graph /me endpoint into hitTokenToLogin. Its worker thread calls the server
 * and then does one of three things: saves the user, asks whether to replace the local database
 * for a different user, or shows an error. Worker threads report back through Handlers built in
 * setHandlerListener, which onCreateView calls before any button can start a login. The fields
 * lgnDTO, lastLoginUserName, errorMsg and the two progress dialogs are shared between those
 * threads and handlers. A successful login ends in navigation chosen by the app type and the
 * installed version.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import app.logging.LogConfig;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.GraphUser;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SyncStripHandler;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host activity must implement TalbevelDirectionHelpImplActivity.GetSelected: onAttach casts
 * the context to that interface, so attaching to any other context throws a ClassCastException.
 */
public class TalbevelTeacherKidLoginScreenFragment extends TalbevelModuleSearchImplActivity {
    private TextView tag_line;
    private ConstraintLayout main_back;
    private CircleImageView university_Logo;
    /**
     * Server reply text and user name kept from the last login attempt. After the local database
     * is rebuilt, message 3 on loginerrorhandler replays multiLoginHandler with these same values.
     */
    private String globalResponse;
    private String globalUserNameValue;
    /**
     * Set true by loginsuccessHandler whether the version check lets the user in or not.
     */
    private boolean FromLoginFlag;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    Toolbar toolbar;
    CourseDetail lgnDTO;
    /**
     * progressDialog covers the server login started in hitTokenToLogin and is cleared by the
     * handlers. progressDialog1 belongs to callprogressDialogMethod and is the one the Graph and
     * MSAL callbacks dismiss.
     */
    private TalbevelProgressDialog progressDialog,progressDialog1;
    /**
     * Each Handler is created in setHandlerListener with the looper of the calling thread, which
     * is the main thread during onCreateView. Messages sent from worker threads therefore run
     * their callbacks on the UI thread, where dialogs can be shown.
     */
    private Handler errorhandler, loginerrorhandler, loginsuccessHandler, roleMismatchHandler, imeierrorhandler, loadViewModel;
    String fragmentName;
    Bundle bundle;
    /**
     * lastLoginUserName is written by worker threads (getlastUserLoginName and the login thread)
     * and read by the login decision and by loadViewModel. A null value means the stored name has
     * not been looked up yet.
     */
    private String lastLoginUserName,currentdeviceimeinumber,currentLoginVal,usernamesaved;
    private Context context;
    /**
     * Must be assigned before message 0 or 1 is sent to loginerrorhandler, which shows this text
     * in an alert.
     */
    private String errorMsg;
    /**
     * Set only when the installed version is lower than the stored latest version in
     * loginsuccessHandler.
     */
    private boolean is_forced;
    private static final String TAG = TalbevelTeacherKidLoginScreenFragment.class.getSimpleName();
    /**
     * Taken from the arguments in onCreate and passed to the analytics event sent on a successful
     * login. It is null when the bundle has no previousFragment key.
     */
    String previousFragment;
    /* Azure AD Variables */
    private PublicClientApplication sampleApp;
    /**
     * Set by either authentication callback before callGraphAPI runs. getHeaders reads it again at
     * the moment Volley sends the request.
     */
    private IAuthenticationResult authResult;
    Button signOutButton;
    Button callGraphButton;
    private View view;

    /* Azure AD Constants */
    static final String[] SCOPES = {
            "https://graph.microsoft.com/User.Read"
    };
    /* Azure AD v2 Configs */
    final static String MSGRAPH_URL = "https://graph.microsoft.com/v1.0/me";

    /**
     * The framework re-creates fragments through a public no-argument constructor, so arguments
     * are passed through newInstance instead.
     */
    public TalbevelTeacherKidLoginScreenFragment() {
        // Required empty public constructor
    }

    /**
     * Fetches the signed-in user's profile from the Graph /me endpoint with the bearer token in
     * authResult. A successful reply is passed to updateGraphUI, which starts the app-server
     * login. An error reply is only logged and dismisses progressDialog1, so no server login
     * happens.
     */
    private void callGraphAPI() {
        Log.d(TAG, "Starting volley request to graph");

        /* Make sure we have a token to send to graph */
        if (authResult.getAccessToken() == null) {
            // Without a token there is nothing to authorize the request, so no request is queued.
            return;
        }

        // A new queue is built for each call and stopped in both listeners once its single request
        // has finished, so the queue does not outlive the request.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject parameters = new JSONObject();

        try {
            // The JSON object is handed to the request as its body argument; a failure while
            // building it is only logged.
            parameters.put("key", "value");
        } catch (Exception e) {
            Log.d(TAG, "Failed to put parameters: " + e.toString());
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                MSGRAPH_URL,
                parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ApplicationUtil.ALTERNATE_LOGIN = false;
                        dissMissProgressDialog();
                        queue.stop();
                        /* Successfully called graph, process data and send to UI */
                        Log.d(TAG, "Response: " + response.toString());
                        updateGraphUI(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissMissProgressDialog();
                        queue.stop();
                        Log.d(TAG, "Error: " + error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read when the request is sent, so the header carries whatever
                // authResult holds at that moment.
                headers.put("Authorization", "Bearer " + authResult.getAccessToken());
                return headers;
            }
        };

        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + request.toString());

        // Volley's DefaultRetryPolicy arguments are an initial 3000 ms timeout, one retry and a
        // backoff multiplier of 1.0, so a slow Graph reply fails after at most two attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                1,
                1.0f));

        // The request joins the new queue here; all later work happens in the listeners above.
        queue.add(request);
    }
    /* Callback used for interactive request.  If succeeds we use the access
     * token to call the Microsoft Graph. Does not check cache
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        // Every failure branch of this callback ends with a log entry and the dismissal of
        // progressDialog1. The exception-type checks add nothing to that, so the user stays on
        // this screen without a message.
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, call graph now */
                Log.d(TAG, "Successfully authenticated");
                Log.d(TAG, "ID Token received");
                /* Store the auth result */
                authResult = authenticationResult;
                /* call graph */
                callGraphAPI();
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());

                dissMissProgressDialog();

                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the STS */
                }
            }

            @Override
            public void onCancel() {
                dissMissProgressDialog();
                /* User canceled the authentication */
                Log.d(TAG, "User cancelled login.");
            }
        };
    }
    /* Callback used in for silent acquireToken calls.
     */

    private AuthenticationCallback getAuthSilentCallback() {
        // Follows the same flow as the interactive callback. Any failure, including a UI-required
        // exception for expired tokens or a missing session, only logs and dismisses
        // progressDialog1. It does not start an interactive request.
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, call graph now */
                Log.d(TAG, "Successfully authenticated");

                /* Store the authResult */
                authResult = authenticationResult;

                /* call graph */
                callGraphAPI();
            }
            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());
                dissMissProgressDialog();
                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the STS */
                } else if (exception instanceof MsalUiRequiredException) {
                    /* Tokens expired or no session */
                }
            }

            @Override
            public void onCancel() {
               /* User cancelled the authentication */
                Log.d(TAG, "User cancelled login.");
                dissMissProgressDialog();
            }
        };
    }
    /**
     * Sends the Graph user name to the app server on a worker thread and routes the outcome to the
     * handlers. getlastUserLoginName is started first but is not waited for. That is why the
     * worker repeats the look-up when lastLoginUserName is still null.
     */
    private void hitTokenToLogin() {
        getlastUserLoginName();
        try {
            // The dialog is reused if an earlier attempt left it open. The handlers null it after
            // dismissing it, so the next call creates a fresh one.
            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context,"", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            } else {
                progressDialog.setMessage(getString(R.string.PROGRESS_MSG));
            }
            progressDialog.setCancelable(false);
            printLog.debug("login screen ", "net connectivity " + ApplicationUtil.checkInternetConn(context));
            // lgnDTO serves as both request and response. The Microsoft name goes into secondTerm,
            // school is set to "0" and courseCode carries ApplicationUtil.microsoftUserPassword.
            // The login call then replaces the object with the server's reply.
            if (lgnDTO==null)
                lgnDTO = new CourseDetail();
            lgnDTO.setSecondTerm(ApplicationUtil.microsoftUserName);
            lgnDTO.setSchool("0");
            lgnDTO.setCourseCode(ApplicationUtil.microsoftUserPassword);
            // Connectivity is checked here and again inside the worker. If the connection is lost
            // between the two checks, the internet alert still appears, posted to the main looper
            // because dialogs need the UI thread.
            if (ApplicationUtil.checkInternetConn(context)) {
                Thread fetchLoginDetailThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (ApplicationUtil.checkInternetConn(context)) {
                                MLog.warn("after delete files as its is first login");
                                // This is a blocking network call, hence the worker thread. The
                                // reply's courseName holds the outcome text, which is compared
                                // below against "success" ignoring case.
                                lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO,context);
                                String response = lgnDTO.getCourseName();
                                SharedPreferences loginPreferences=context.getSharedPreferences(
                                        ApplicationConstantBase.LOGIN_SHARED_PREF,Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = loginPreferences.edit();
                                MLog.warn("after login response as its is first login");
                                MLog.warn("login screen response ------>" + response);
                                // Both values are kept for the replay through message 3 after a
                                // database rebuild.
                                globalResponse =response;
                                globalUserNameValue = lgnDTO.getSecondTerm();
                                if (lastLoginUserName == null) {
                                    // the look-up thread may not have run yet; the choice below needs the stored name
                                    DBAdapter.getInstance(context);
                                    UserEntity usr = new UserEntity();
                                    lastLoginUserName = usr.getConfigurationInfo("central_server_login_user");
                                    // A stored value of "0" or an empty value means no
                                    // central-server user, so the plain login user name is used
                                    // instead.
                                    if (lastLoginUserName.equals("0") || lastLoginUserName.isEmpty()) {
                                        lastLoginUserName = usr.getConfigurationInfo("login_user_value");
                                    }
                                }

                                // Example: a stored name "anna" and a server name "Anna" with
                                // reply "success" take the first branch. A stored "ben" with the
                                // same reply takes the second branch, which asks through message 4
                                // whether to switch users. Any reply other than success takes the
                                // third branch and shows the server's timeSlot text.
                                if ((lastLoginUserName == null || lastLoginUserName.equalsIgnoreCase(lgnDTO.getSecondTerm()) || lastLoginUserName.equalsIgnoreCase("") || lastLoginUserName.equalsIgnoreCase("0")) && response.equalsIgnoreCase("success")) {
                                    multiLoginHandler(response, lgnDTO.getSecondTerm());
                                } else if (lastLoginUserName != null && !lastLoginUserName.equalsIgnoreCase(lgnDTO.getSecondTerm()) && response.equalsIgnoreCase("success")) {
                                    loginerrorhandler.sendEmptyMessage(4);
                                } else if (!response.equalsIgnoreCase("success")) {
                                    errorMsg = lgnDTO.getTimeSlot();
                                    loginerrorhandler.sendEmptyMessage(0);
                                }


                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApplicationUtil.showAlertDialog(context,ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                        if (null != progressDialog) {

                                            progressDialog.dismiss();
                                            progressDialog = null;

                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {

                            // Any exception in the worker, including one from the look-up or the
                            // login call, ends as a generic application-error alert through
                            // message 0.
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);

                            printLog.debug("login screen ", "error from screen....." + e);
                            errorMsg = context.getString(R.string.APPLICATION_ERROR);
                            loginerrorhandler.sendEmptyMessage(0);

                        }
                    }


                });
                fetchLoginDetailThread.start();
            } else {
                ApplicationUtil.showAlertDialog(context,ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                if (null != progressDialog) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // errorhandler only dismisses the dialog and shows nothing, so a failure while setting
            // up the attempt leaves only the log entry.
            errorhandler.sendEmptyMessage(0);
            ApplicationUtil.loggerInfo(e);
        }


    }

    /**
     * KITKAT is API 19, the level that introduced the sticky immersive flag used by setFullscreen.
     */
    public static boolean isImmersiveAvailable() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }
    /**
     * Applies a server login reply to local storage. It runs on the login worker thread when
     * called from hitTokenToLogin and on the main thread when replayed by message 3. Either way it
     * ends by sending exactly one message, to loginsuccessHandler, roleMismatchHandler or
     * loginerrorhandler.
     */
    private void multiLoginHandler(String response, String str_username) {
        try {
            SharedPreferences loginPreferences=context.getSharedPreferences(
                    ApplicationConstantBase.LOGIN_SHARED_PREF,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = loginPreferences.edit();
            MLog.warn("after login response as its is first login");
            MLog.warn("login screen response ------>" + response);
            currentdeviceimeinumber = ApplicationUtil.fetchDeviceIMEI(context);
            if (response.equals("success")) {
                MLog.warn("after helpline response as its is first login");

                printLog.debug("login screen ", "login success------ deviceId----> " + lgnDTO.getLecturer() + "currentdeviceimeinumber third is--->" + currentdeviceimeinumber);

                // Only a reply whose role, carried in imageUrl, equals STUDENTROLE is accepted.
                // Any other role, including null, goes to roleMismatchHandler.
                if (lgnDTO.getImageUrl() != null && lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {

                    long success_flag;
                    // From here on, lecturer holds this device's id. The device_id configuration
                    // written further down is therefore this device's id, not the value the server
                    // returned and logged above.
                    lgnDTO.setLecturer(currentdeviceimeinumber);
                    ApplicationUtil.userName=str_username;
                    ApplicationUtil.password= ApplicationUtil.microsoftUserPassword;
                    // Each put is committed at once, so these credentials stay stored even if a
                    // later step throws and the login ends in an error alert.
                    editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).commit();
                    editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();
                    editor.putString(ApplicationConstantBase.LOGIN_MICROSOFT_USERNAME, ApplicationUtil.microsoftUserName).commit();

                    UserEntity userCurrentLoginUpdate = new UserEntity();
                    ContentValues cv_user_current = new ContentValues();
                    cv_user_current.put("value", str_username);
                    userCurrentLoginUpdate.updateConfigurationDataInDB(cv_user_current, "central_server_login_user");//save current user name to table

                        // A user id (school) already present in the local user table marks a
                        // returning user. isUserUpdated renames that row and sets
                        // ApplicationUtil.userName, and only the token is stored here. Otherwise
                        // the full first-login save below runs.
                        if (isUserUpdated(lgnDTO.getSchool(), lgnDTO)) {
                            if (!(lgnDTO.getFirstTerm() == null || lgnDTO.getFirstTerm().equals(""))) {
                                editor.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).commit();
                            }
                            loginsuccessHandler.sendEmptyMessage(0);
                        } else {

                            printLog.debug("login screen ", "user email 2 " + lgnDTO.getSemester());
                            String enc_pwd;

                            // A null or blank password is encrypted as an empty string, so the
                            // stored password column always gets an encrypted value.
                            if (!(ApplicationUtil.password == null || ApplicationUtil.password.trim().equals(""))) {
                                enc_pwd = DesHexCipher.encrypt(ApplicationUtil.password);
                                printLog.debug("login screen ", "first login password is encrypted not blank");
                            } else {
                                enc_pwd = DesHexCipher.encrypt("");
                                Log.d("login screen ", "first login password is encrypted blank-->" + enc_pwd);
                            }

                            String firstName = lgnDTO.getTag();

                            // Single quotes are doubled, so O'Neil becomes O''Neil. That doubled
                            // form is what goes into both the preferences and the user row below.
                            if (!(firstName == null || firstName.equals(""))) {
                                firstName = firstName.replace("'", "''");
                            }

                            String last_name = lgnDTO.getDepartment();

                            if (!(last_name == null || last_name.equals(""))) {
                                last_name = last_name.replace("'", "''");
                            }

                            editor.putString(ApplicationConstantBase.LOGIN_USERID, lgnDTO.getSchool()).commit();
                            editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, firstName).commit();
                            editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, last_name).commit();
                            // With EMAIL_LOGIN set to 1, the saved login name is the server user
                            // name in secondTerm. Otherwise it is the email held in semester.
                            if( ApplicationConstantBase.EMAIL_LOGIN == 1) {
                                editor.putString(ApplicationConstantBase.LOGIN_USERNAME, lgnDTO.getSecondTerm()).commit();
                            } else {
                                editor.putString(ApplicationConstantBase.LOGIN_USERNAME, lgnDTO.getSemester()).commit();
                            }
                            editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();
                            MLog.warn("before save login response as its is first login");
                            ContentValues cv = new ContentValues();
                            cv.put("user_server_id", lgnDTO.getSchool());
                            cv.put("first_name", firstName);
                            cv.put("last_name", last_name);
                            cv.put("user_name", lgnDTO.getSecondTerm());
                            cv.put("password", enc_pwd);
                            cv.put("email", lgnDTO.getSemester());
                            cv.put("phone1", lgnDTO.getYear());
                            cv.put("phone2", lgnDTO.getSection());
                            cv.put("city", lgnDTO.getBuilding());
                            cv.put("country", lgnDTO.getRoom());
                            cv.put("role", lgnDTO.getImageUrl());
                            // The wallet balance and currency columns are filled only when
                            // BUILD_CONFIG is 1.
                            if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                                cv.put("walletBalance", lgnDTO.getSize());
                                cv.put("currency", lgnDTO.getType());
                            }
                            printLog.debug("login screen ", "username form server    " + lgnDTO.getSecondTerm());

                                // Inserts the new user row; the returned value feeds only the log
                                // line that follows.
                                success_flag = ApplicationUtil.getInstance().saveCourseInDB("user", null, cv, context);

                            MLog.warn( "login result count after save is " +  success_flag);

                            UserEntity user = new UserEntity();
                            ContentValues cv_user = new ContentValues();
                            cv_user.put("is_first", "no");
                            cv_user.put("gcm_token", lgnDTO.getIcon());
                            cv_user.put("available_build", lgnDTO.getLabel());
                            cv_user.put("device_safe_flag", lgnDTO.getClassNumber());
                            cv_user.put("token", lgnDTO.getFirstTerm());
                            cv_user.put("enrolled_courses", lgnDTO.getColor());
                            user.updateUserSettingDataInDB(cv_user, ApplicationUtil.userId);
                            user.updateGCMTokenForOtherUser(lgnDTO.getIcon());


                            SharedPreferences appinfo_preferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                            SharedPreferences.Editor appinfoeditor = appinfo_preferences.edit();
                            if (lgnDTO.getLabel() != null) {
                                // A label that is not a whole number makes parseInt throw, and the
                                // outer catch turns that into the application-error alert. A null
                                // label leaves available_build unchanged.
                                appinfoeditor.putInt("available_build", Integer.parseInt(lgnDTO.getLabel()));
                            }
                            appinfoeditor.putBoolean("REGISTER_USER_FLAG", true);
                            appinfoeditor.apply();


                            printLog.debug("login screen ", "device imei number from sever is----> " + lgnDTO.getLecturer());
                            // The value passes through escapeSqlValue before it is placed inside
                            // the quoted literal. A null value is stored as the text null.
                            String updateclient = "update configuration set value='" + escapeSqlValue(lgnDTO.getLecturer()) + "' where key='device_id'";
                            ApplicationUtil.getInstance().updateQuery(updateclient, context);
                            printLog.debug("login screen ", "updated apk a build available on server is----> " + lgnDTO.getLabel());
                            ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);

                            String updatephone = "update configuration set value='" + escapeSqlValue(lgnDTO.getSecurityMobileNo()) + "' where key='security_mobile_no'";
                            ApplicationUtil.getInstance().updateQuery(updatephone, context);
                            String updatepin = "update configuration set value='" + escapeSqlValue(lgnDTO.getSecurityPassword()) + "' where key='security_password'";
                            ApplicationUtil.getInstance().updateQuery(updatepin, context);
                            // IS_FIRST set to "yes" makes loginsuccessHandler take the first-login
                            // path, which opens profile editing.
                            ApplicationUtil.IS_FIRST = "yes";

                            printLog.debug("login screen ", "update user access token in success deviceID match");

                            // A missing or empty token leaves both the in-memory access token and
                            // the stored one as they were.
                            if (!(lgnDTO.getFirstTerm() == null || lgnDTO.getFirstTerm().equals(""))) {
                                ApplicationUtil.accessToken = lgnDTO.getFirstTerm();
                                editor.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).commit();
                            }
                            MLog.warn("after save login response as its is first login");
                            loginsuccessHandler.sendEmptyMessage(0);
                        }


                } else {
                        /*login failed due to role mismatch--------------*/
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
            e.printStackTrace();
            errorMsg = context.getString(R.string.APPLICATION_ERROR);
            loginerrorhandler.sendEmptyMessage(0);
        }
    }

    /* Doubles single quotes so that the value stays inside its SQL string literal */
    private static String escapeSqlValue(String value) {
        // Example: it's becomes it''s. Null is returned unchanged, and string concatenation then
        // writes it as the four letters null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Arguments are stored under "fragmentname" and "parameters". onCreate reads them back and
     * falls back to the top-level arguments when the parameters bundle is null.
     */
    public static TalbevelTeacherKidLoginScreenFragment newInstance(String selectedFragmentName, Bundle parameters) {
        TalbevelTeacherKidLoginScreenFragment fragment = new TalbevelTeacherKidLoginScreenFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", selectedFragmentName);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    private void onCallGraphClicked() {
         // Starts interactive sign-in through the MSAL client built in onCreateView; the result
         // arrives in getAuthInteractiveCallback.
         sampleApp.acquireToken(getActivity(), SCOPES, getAuthInteractiveCallback());
    }
    /**
     * Requests removal of each cached account once the account list has loaded. It then shows the
     * signed-out UI whether or not any account existed and regardless of the removal results.
     */
    private void onSignOutClicked() {

        /* Removes all tokens from the cache for every account of this application */
        sampleApp.getAccounts(new PublicClientApplication.AccountsLoadedCallback() {
            @Override
            public void onAccountsLoaded(final List<IAccount> accounts) {
                if (!accounts.isEmpty()) {
                /* clear cache for each existing account */
                    for (IAccount account : accounts) {
                        sampleApp.removeAccount(account,
                                new PublicClientApplication.AccountsRemovedCallback() {
                                    @Override
                                    public void onAccountsRemoved(Boolean isSuccess) {
                                        if (isSuccess) {
                                        }
                                    }
                                });
                    }
                }
                updateSignedOutUI();

            }
        });

    }

    /**
     * Triggered by the Yes button of the different-user prompt. On a worker thread it deletes the
     * local database file, rebuilds and seeds a fresh one, then sends message 3 so that
     * multiLoginHandler replays the saved login reply on the main thread. Any failure sends
     * message 0 with the generic error instead.
     */
    private void replacedb() {
        Thread installapp = new Thread(new Runnable() {
            public void run() {

                try {
                    String oldfilePath = DBAdapter.basePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.DB_NAME;
                    final File old_db = new File(oldfilePath);
                    // The file is deleted before the cached adapter is closed and obtained again,
                    // so the creation step below works on a new file.
                    old_db.delete();

                    DBAdapter dbAdapter = DBAdapter.getInstance(context);
                    dbAdapter.close();
                    DBAdapter.getInstance(context);


                    // Create the db in android system folder
                    DBAdapter db_method = DBAdapter.getInstance(context);
                    try {
                        // createDataBase, openDataBase and initDataBase run in this order. The
                        // country list is seeded only if none of them threw.
                        db_method.createDataBase(context);
                        DBAdapter.openDataBase();
                        DBAdapter.initDataBase();

                        // Check the net connection
                        ApplicationUtil.checkInternetStatus(context, 0);

                        // IF db is successfully created then execute the following
                        CountryDataUtil.setCountryListINDB(context);

                        // login and sign up for EMAIL
                        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                            if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            } else {
                            }

                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                        errorMsg = context.getString(R.string.APPLICATION_ERROR);
                        loginerrorhandler.sendEmptyMessage(0);
                        // Returning here skips message 3, so the saved reply is not replayed onto
                        // a database that was not fully built.
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                        errorMsg = context.getString(R.string.APPLICATION_ERROR);
                        loginerrorhandler.sendEmptyMessage(0);
                        return;
                    }


                    DBAdapter.getInstance(context);
                    dbAdapter.close();
                    DBAdapter.getInstance(context);
                    loginerrorhandler.sendEmptyMessage(3);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    errorMsg = context.getString(R.string.APPLICATION_ERROR);
                    loginerrorhandler.sendEmptyMessage(0);
                }
            }
        });
        installapp.start();
    }


    private void setUpLayout() {


        // Branding switches to the logo, tag line and background tied to the MAVERICKS constant
        // when the service URL contains that value; otherwise the layout's own branding stays.
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
            university_Logo.setImageDrawable(getResources().getDrawable(R.drawable.mav));
            tag_line.setText(getResources().getString(R.string.mavericks));
            main_back.setBackground(ContextCompat.getDrawable(context,R.drawable.mav_background));
        }


    }

    /**
     * Maps the Graph /me JSON onto GraphUser with Gson and keeps only the user principal name.
     * hitTokenToLogin then sends that name to the app server as the user name.
     */
    private void updateGraphUI(JSONObject graphResponse) {
        ApplicationUtil.ALTERNATE_LOGIN = false;
        /* Deserialize the response to a user object */
        Gson gson = new Gson();
        GraphUser graphUser = gson.fromJson(graphResponse.toString(), GraphUser.class);
        ApplicationUtil.microsoftUserName=graphUser.getUserPrincipalName();
        Log.d("updateGraphUI", graphUser.getUserPrincipalName());
        hitTokenToLogin();
      }
    /**
     * Resets the screen after sign-out. It looks views up through the inflated view field, so
     * onCreateView must have run first.
     */
    private void updateSignedOutUI() {
        callGraphButton.setVisibility(View.VISIBLE);
        signOutButton.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.welcome).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.graphData).setVisibility(View.INVISIBLE);
        final TextView graphTextView = (TextView) view.findViewById(R.id.graphData);
        graphTextView.setText("No Data");
        Toast.makeText(getActivity(), "Signed Out!", Toast.LENGTH_SHORT)
                .show();
    }

    private void updateSuccessUI() {
    }
    /**
     * Reuses progressDialog1 when it is already showing and only changes its text. The dialog
     * cannot be cancelled by the user, so it stays until dissMissProgressDialog runs.
     */
    public void callprogressDialogMethod(String message) {

        if (progressDialog1 == null) {
            progressDialog1= new TalbevelProgressDialog(context)
                    .show(context, "", message);


        } else {

            progressDialog1.setMessage(message);

        }
        progressDialog1.setCancelable(false);
    }
    /**
     * Calling this when no dialog exists does nothing. Nulling the field lets
     * callprogressDialogMethod create a new dialog next time.
     */
    public void dissMissProgressDialog() {


        if (null != progressDialog1) {

            progressDialog1.dismiss();
            progressDialog1=null;

        }
    }

    /**
     * Undoes setFullscreen when the fragment stops. It shows the shared toolbar again and replaces
     * the system UI flags; on API 10 and lower it forces the window out of fullscreen instead.
     */
    public void exitFullscreen(final Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

            if (TalbevelTeacherKidLoginScreenFragment.isImmersiveAvailable()) {
                final View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(0x00000100);
                // Don't Remove NavigationBar
            } else {
                final View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            activity.getWindow().setFlags(//
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

    }
    /**
     * Records a login event in the device log table on a worker thread, stamped with the current
     * Unix time. The user, school and course ids all take ApplicationUtil.userId.
     */
    protected void getDeviceAllLogInLoginScreen() {

        Thread getdevicesavedallogs = new Thread("Thread1") {

            @Override

            public void run() {

                try {

                    long loginTime = ApplicationUtil.getCurrentUnixTime();
                    String userid = ApplicationUtil.userId;
                    String schoolid = ApplicationUtil.userId;
                    String courseIdentifier = ApplicationUtil.userId;
                    ApplicationUtil.getDevicesavedAllLogsinDB(context, loginTime, userid, schoolid, "\\core\\event\\user_loggedin", "view", courseIdentifier);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }


        };


        getdevicesavedallogs.start();

    }
    /**
     * Looks up the last logged-in name on a worker thread and stores it only when
     * lastLoginUserName is still null, so an earlier value is kept. Callers cannot tell when it
     * has finished, and any failure is only logged.
     */
    public void getlastUserLoginName() {

        Thread lastusername_thread = new Thread(new Runnable() {
            public void run() {
                DBAdapter.getInstance(context);
                try {

                    UserEntity usr = new UserEntity();
                    if (lastLoginUserName == null) {
                        lastLoginUserName = usr.getConfigurationInfo("central_server_login_user");
                        if (lastLoginUserName.equals("0") || lastLoginUserName.isEmpty()) {
                            lastLoginUserName = usr.getConfigurationInfo("login_user_value");
                        }

                    }
                } catch (SQLException e) {
                    ApplicationUtil.loggerInfo(e);
                } catch (IOException e) {
                    ApplicationUtil.loggerInfo(e);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        lastusername_thread.start();
    }
    /**
     * Called from onCreate with the context saved in onAttach, which sets the same field again.
     */
    @Override
    protected void initContext(Context context) {
        this.context=context;
    }
    /**
     * Scans every running service that ActivityManager reports and compares full class names, such
     * as the BGNotificationService name that loginsuccessHandler passes.
     */
    public boolean isMyServiceRunning(final String serviceName) {
        {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceName.equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }
    }
    /**
     * Returns true only when the server user id, passed as School, is already in the local user
     * table. In that case it records the server name as last_logout_username, renames that user
     * row and sets ApplicationUtil.userName by the EMAIL_LOGIN rule. An exception is printed and
     * yields false, which sends multiLoginHandler down the full first-login save.
     */
    protected boolean isUserUpdated(String School, CourseDetail lgnDTO) {
        boolean updateuser = false;
        UserEntity selectobj = new UserEntity();
        try {
            ArrayList<String> selectedum = selectobj.getUserIdsFromDB();
            if (selectedum != null && !selectedum.isEmpty() && selectedum.contains(School)) {
                printLog.debug("login screen ", "update last login in coursefinder high frequency---> " + lgnDTO.getSecondTerm() + " ApplicationUtil.userName---> " + ApplicationUtil.userName + " server name---> " + lgnDTO.getSecondTerm());
                ContentValues lastlogin_cv = new ContentValues();
                lastlogin_cv.put("value", lgnDTO.getSecondTerm());
                selectobj.updateConfigurationDataInDB(lastlogin_cv, "last_logout_username");//save last user name to table
                ContentValues cv_coursefinder = new ContentValues();
                if(ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")){
                    cv_coursefinder.put("value", lgnDTO.getSemester());
                } else if(ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2")) {

                } else if(ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0")) {
                    cv_coursefinder.put("value", lgnDTO.getSecondTerm());
                }
                // Example: server name o'hara for user id 42 produces update user set
                // user_name='o''hara' where user_server_id='42'.
                String updatequery = "update user set user_name='" + escapeSqlValue(lgnDTO.getSecondTerm()) + "' where user_server_id='" + escapeSqlValue(School) + "'";

                ApplicationUtil.getInstance().updateQuery(updatequery, context);

                if( ApplicationConstantBase.EMAIL_LOGIN == 1){

                    ApplicationUtil.userName=lgnDTO.getSecondTerm();
                }else{
                   ApplicationUtil.userName=lgnDTO.getSemester(); }

                ApplicationConstantBase.updatedUserName=lgnDTO.getSecondTerm();
                return true;
            } else {
                return updateuser;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateuser;
    }

    /**
     * Runs before onCreate, so context and getSelected are ready for initContext and onResume.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.context=context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            // Falls back to the arguments themselves when no parameters bundle was given, so
            // previousFragment can also be passed at the top level.
            if(bundle==null) {
                bundle = getArguments();
            }
            if(bundle!=null) {
                if (bundle.containsKey("previousFragment")) {
                    previousFragment = bundle.getString("previousFragment");
                } else {
                    previousFragment = null;
                }
            }
        }
        // Context context initialized
        initContext(context);
    }
    /**
     * Wires the two buttons, builds the MSAL client from the raw auth_config_university resource,
     * applies branding and creates the handlers. The handlers must exist before a button press
     * starts a login, because the worker threads send to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_talbevel_teacher_kid_login_screen, container, false);
        callGraphButton = (Button) view.findViewById(R.id.callGraph);
        signOutButton = (Button) view.findViewById(R.id.clearCache);
        tag_line = (TextView)view.findViewById(R.id.tag_line);
        main_back = (ConstraintLayout) view.findViewById(R.id.main_background);
        university_Logo = (CircleImageView) view.findViewById(R.id.universityLogo);
        callGraphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, sign-in is not started and a toast explains why.
                if(ApplicationUtil.checkInternetConn(context)) {
                    onCallGraphClicked();
                } else {
                    Toast.makeText(context,ApplicationConstantBase.INTERNET_CONNECTION_STRING,Toast.LENGTH_LONG).show();
                }
            }
        });
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignOutClicked();
            }
        });
        sampleApp = new PublicClientApplication(context, R.raw.auth_config_university);
        setUpLayout();
        setUpListener();
        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host with code 21 each time the fragment resumes, then hides
        // the system bars; onStop reverses the fullscreen part.
        getSelected.getSelectedFragmentName(21, false);
        // To handle full screen mode
        setFullscreen(getActivity());
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        exitFullscreen(getActivity());
    }

    /**
     * Hides the shared toolbar and the system bars. On API 19 and later the sticky immersive flags
     * also hide the navigation bar, and a swipe reveals it briefly. Versions above API 10 but
     * below 19 only hide the status bar, and API 10 or lower uses the window fullscreen flag.
     */
    public void setFullscreen( final Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            int flags;
            if ( TalbevelTeacherKidLoginScreenFragment.isImmersiveAvailable()) {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;

            }

            final View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(flags);

        } else {
            activity.getWindow().setFlags(//
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

    }
    /**
     * Creates the handlers that worker threads report to. Each one first dismisses and nulls
     * progressDialog, so the later null checks inside loginerrorhandler's cases find no dialog.
     */
    public void setHandlerListener() {
        roleMismatchHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                ApplicationUtil.showAlertDialog(context, getString(R.string.ROLE_MATCH_ERROR)).show();

                return false;
            }
        });
        imeierrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                ApplicationUtil.showAlertDialog(context, getString(R.string.DEVICEID_MATCH_ERROR)).show();

                return false;
            }
        });
        errorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                    progressDialog = null;

                }


                return false;
            }
        });
        loginerrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                    progressDialog = null;

                }

                // Message codes: 0 and 1 show errorMsg, 3 replays the saved login after replacedb,
                // and 4 asks whether to replace local data for a different user. Any other code
                // only dismisses the dialog.
                switch (msg.what) {

                    case 0:
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }

                        ApplicationUtil.showAlertDialog(context, errorMsg).show();

                        break;

                    case 1:
                        ApplicationUtil.showAlertDialog(context, errorMsg).show();

                        break;
                    case 3:
                        multiLoginHandler(globalResponse, globalUserNameValue);
                        break;

                    case 4:

                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }

                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(context);
                        builder.setMessage(context.getString(R.string.new_user_login_alert));
                        builder.setCancelable(false);
                        builder.setPositiveButton(context.getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // Yes wipes and rebuilds the local database, which later sends
                                // message 3. No closes the prompt and leaves the old user's data
                                // and this screen as they are.
                                replacedb();
                            }


                        });
                        builder.setNegativeButton(context.getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }

                        });

                        builder.create().show();
                        break;

                }

                return false;
            }
        });
        loadViewModel = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Derives the name to show from lastLoginUserName. A value containing a dash keeps
                // its second dash-separated part, so 12-anna gives anna and a-b-c gives b. A value
                // without a dash is used whole, and "0" or null leaves usernamesaved unchanged.
                if (lastLoginUserName != null && !lastLoginUserName.equals("0")) {
                    if (lastLoginUserName.contains("-")) {
                        String[] arr = lastLoginUserName.split("-");
                        usernamesaved = arr[1];
                    } else {
                        usernamesaved = lastLoginUserName;
                    }
                }
                return false;
            }
        });
        // Runs on the main thread after a stored login and records login times and a login event.
        // It then either opens first-login profile setup, or restarts the background service and
        // navigates according to the version check. progressDialog is dismissed at the end in both
        // cases.
        loginsuccessHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                updateVersionCode(lgnDTO);
                getDeviceAllLogInLoginScreen();
                if (ApplicationUtil.IS_FIRST.equals("yes")) {


                    printLog.debug("", "login apk is isfirst-----> ");

                    try {
                        // Log configuration is set up on the first login unless a data wipe is
                        // flagged. Its failure is printed and does not stop the sync.
                        if(!ApplicationConstantBase.isWipeData) {
                            LogConfig mofangLog = new LogConfig();
                            mofangLog.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME, context);
                            mofangLog.initialize();
                            mofangLog.applyConfiguration();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    syncDataForFirstLogin();


                } else {

                    currentApkVersionCode = ApplicationUtil.getCurrentIntsallVersion(context);

                    SharedPreferences appinfo_preferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);

                    int lastapkversionCode = 0;


                    // A missing latestapk_version counts as 0, so any installed version passes the
                    // check below.
                    if (appinfo_preferences.contains("latestapk_version")) {

                        lastapkversionCode = appinfo_preferences.getInt("latestapk_version", 0);
                    } else {
                        lastapkversionCode = 0;
                    }
                    String className = "com.talbevel.app.background.BGNotificationService"; // service name

                    // A running service is stopped and started again with a Messenger wrapping the
                    // sync-strip handler, so it can send progress back to the home screen. A
                    // service that was not running is started without a Messenger.
                    if (isMyServiceRunning(className)) {
                        Intent bgservices = new Intent(context, BGNotificationService.class);
                        context.stopService(bgservices);

                /*receive data from service and process it for sync strip*/

                        SyncStripHandler bgServicehandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
                        Messenger messenger = new Messenger(bgServicehandler);
                        bgservices.putExtra("SYNC_STRIP_MESSANGER", messenger);
                        context.startService(bgservices);
                /* starting service when again login*/
                    } else {
                        final Intent bgservices = new Intent(context, BGNotificationService.class);
                        context.startService(bgservices);
                    }


                    // Example: installed version 15 against a stored latest of 12 enters the app.
                    // Against 18, the user sees the LoginFails alert and the back stack is popped.
                    if (currentApkVersionCode >= lastapkversionCode) {
                        ApplicationConstantBase.LOGIN_SUCCESS_FLAG = true;
                        FromLoginFlag = true;
                        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
                        sendAnalyticEventDataFireBase("User Login", previousFragment, "User Login", "Add", "User logged in");
                        // Key 4 opens the kids course list, 5 opens the teacher course list, and
                        // any other value opens the general course list.
                        if(ApplicationUtil.checkApplicationDifferenceKey(context)==4)
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsCourseListFragment", null);
                        else if(ApplicationUtil.checkApplicationDifferenceKey(context)==5)
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherCourseListFragment", null);
                        else
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);


                    } else {
                        is_forced = true;
                        FromLoginFlag = true;
                        ApplicationUtil.showAlertDialog(context, "LoginFails").show();
                        ApplicationUtil.getFragmentManager().popBackStack();


                    }


                }

                if (null != progressDialog) {

                    progressDialog.dismiss();
                    progressDialog = null;

                }

                return false;
            }
        });
    }

    /**
     * onCreateView calls this after setUpLayout; it only builds the handlers.
     */
    public void setUpListener() {
        setHandlerListener();

    }
    /**
     * Sets the sync-start flag and opens the profile editor with Login and FIRST_LOGIN extras, but
     * only while an activity is resumed; otherwise only the flag changes.
     */
    public void syncDataForFirstLogin() {
        ApplicationConstantBase.START_SYNC_FLAG = true;
        Bundle dasshboardSourceBundle = new Bundle();
        dasshboardSourceBundle.putString("Login", "login");
        dasshboardSourceBundle.putBoolean("FIRST_LOGIN", true);
        if (ApplicationConstantBase.IS_ACTIVITY_RESUMED)
            ApplicationUtil.openClassFinish(context, "TalbevelProfileEdit", dasshboardSourceBundle);
    }
    /**
     * On a worker thread, saves the current user name as last_logout_username and moves the stored
     * current_login time into previous_login. It then stamps current_login with the current Unix
     * time and copies previous_login into the app info preferences. Any exception is only logged.
     */
    protected void updateVersionCode(CourseDetail lgnDTO) {

        Thread lastlogincodeupdate = new Thread("Thread1") {

            @Override

            public void run() {

                try {

                    ContentValues update_lastlogoutuser = new ContentValues();
                    update_lastlogoutuser.put("value", ApplicationUtil.userName);
                    UserEntity usr_lastlogin = new UserEntity();
                    usr_lastlogin.updateConfigurationDataInDB(update_lastlogoutuser, "last_logout_username");

                    // Read before the update below, so previous_login receives the old value. For
                    // example, a stored 1000 becomes previous_login while current_login gets the
                    // new time.
                    currentLoginVal = usr_lastlogin.getUserSettings("current_login", ApplicationUtil.userId);
                    ContentValues Mainlgin_updatevalues = new ContentValues();
                    printLog.debug("login screen","northwind main current login----->" + currentLoginVal);
                    Mainlgin_updatevalues.put("previous_login", currentLoginVal);
                    Mainlgin_updatevalues.put("current_login", ApplicationUtil.getCurrentUnixTime());
                    usr_lastlogin.updateUserSettingDataInDB(Mainlgin_updatevalues, ApplicationUtil.userId);
                    SharedPreferences appinfo_preferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                    SharedPreferences.Editor appinfoeditor = appinfo_preferences.edit();
                    appinfoeditor.putString("previous_login", currentLoginVal);

                    appinfoeditor.apply();

                } catch (Exception e) {

                    try {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    } catch (Exception ev) {
                        ApplicationUtil.loggerInfo(ev);
                        ev.printStackTrace();
                    }

                }
            }


        };


        lastlogincodeupdate.start();

    }
}
