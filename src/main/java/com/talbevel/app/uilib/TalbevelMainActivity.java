package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.talbevel.app.activitywallactivity.PendingNotificationDataSyncActivity;
import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.ProfessionalCourseDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.CourseTypeSyncService;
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

import app.notification.NotificationMessage;
import app.logging.AppLogger;
import app.logging.LogConfig;
import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.sync.task.CentralServerInfoSync;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;

public class TalbevelMainActivity extends TalbevelModuleSearchImplActivity implements View.OnClickListener, ISyncWorkerSubscriber {
    /**
     * Set to true by checkIsDefault when an access token is present, and by the success handler
     * whether the login goes on or is refused for an old build. Because it is public and static,
     * the value outlives this instance and stays true until other code resets it.
     */
    public static boolean FromLoginFlag = false;
    private View usernamePasswordDivider,passwordLoginButtonDivider,view;
    /**
     * validusername is filled by loginerrorhandler with the name restored after a failed attempt,
     * and LoginToUser compares it with the username field to choose the "password missing"
     * message. lastLoginUserName is the name used to prefill the form: either "code-number", as in
     * "+27-5551234", an email or student code, or "0" for none. lastloginType holds the
     * central_server_login_type value: "1" email, "2" student code, anything else username with
     * dial code.
     */
    private String validusername,userEmail,lastLoginUserName="",lastloginType="",lastLoginCentralUser="";
    private CustomEditText emailTxt, studentcodeText;
    /**
     * Filled from ApplicationUtil.fetchDeviceIMEI on each login attempt and compared with the
     * device ids the server returns (getLecturer and getCode). fromUtiilVAlue is the registration
     * mode that displayRegistrationPage passes on.
     */
    private String currentdeviceimeinumber,fromUtiilVAlue = "fromUtill";
    private Spinner zipCodeSpin;
    private CustomEditText unameTxt;
    private boolean is_forced=false;
    private String previousFragment;
    private View zipCodeUsernameDivider;
    private CustomEditText passTxt;
    /**
     * Holds the build_update_status configuration value read during an offline login. Only "1"
     * sends the user, after login, to profile edit or terms instead of the course list.
     */
    private String is_Update_Done = "0";
    private ProgressDialog progressDialog;
    private NotificationManager mNM;
    private CustomAlphaAnimatedTextView settingsTxt,supportLauncherTxt,forgotPasswordTxt, talbevelSignUpTextView;
    private String errorMsg;
    /**
     * Set to ApplicationConstant.DB_NAME in onCreateView. checkDatabaseFileExist uses it as the
     * last part of the database path it builds.
     */
    private String sqliteFile = "";
    private LinearLayout linearFrame;
    /**
     * Folder name placed between the external card path and the device id by
     * checkDatabaseFileExist and getIMEIOfSDCARDDb.
     */
    private String dbFileName = "talbevelDB";
    /**
     * EXTERNAL_SDCARD_PATH is chosen by getExternalStoragePath and keeps its previous value when
     * no folder entry matches. currentLoginVal is the previous current_login setting that
     * updateVersionCode moves into previous_login.
     */
    private String EXTERNAL_SDCARD_PATH, currentLoginVal = "";
    /**
     * Index into list2 of the selected dial code. Because it comes from indexOf, a code missing
     * from the list gives -1. The forgot-password click passes it on so that screen can preselect
     * the same country.
     */
    private int countryPosition = 0;
    /**
     * list holds the spinner labels and list2 the dial codes at the same positions; both come from
     * CountryDataUtil.getCountryDataFromDb (rows 0 and 1). LoginToUser reads list2 at the
     * spinner's selected position, so the two lists must stay aligned with the adapter.
     */
    List<String> list = new ArrayList<String>();
    List<String> list2 = new ArrayList<String>();
    /**
     * isMultiLoginAllow is read from the login_type configuration. userRole is column 20 of the
     * matched user row, and the offline path accepts it only when it equals STUDENTROLE.
     */
    private String isMultiLoginAllow = null, userRole = "";
    /**
     * Each handler is created with a Callback and no Looper, so it binds to the thread that
     * creates it, the UI thread; worker threads only call sendEmptyMessage on them. Most are
     * assigned only in onResume, so they exist once the screen has resumed.
     */
    private Handler errorhandler,loginerrorhandler,imeierrorhandler,progressDBHandler,loginexchandler;
    /**
     * uiHandler, progressDBHandler and progressMainDBHandler are also built in onCreateView
     * because the database thread started there reports before onResume runs. onResume replaces
     * uiHandler and progressMainDBHandler.
     */
    private Handler progressMainDBHandler, roleMismatchHandler, uiHandler, progressLicenseHandler,multiLoginHandler;
    private Handler loginsuccessHandler,loginErrorHandler;
    /**
     * isLogin turns true when Go is pressed, and from then on a country-data broadcast no longer
     * rebuilds the form under the user. isCreateDBCalled is set by the createDatabaseAgain worker
     * so that onResume does not open the database a second time.
     */
    private boolean isLogin = false, isCreateDBCalled = false;
    protected Handler handler;
    /**
     * latestVer is parsed from the latestapk_version user setting in createDatabaseAgain(true).
     * checkIsDefault treats the installed versionCode as current when it is at least this value,
     * and the default 0 always counts as current.
     */
    private int latestVer;
    /**
     * These three are filled by the updateHomeData thread. uiHandler shows the update text only
     * when availableVersion is non-zero and above currentApkVersionCodeInstall.
     */
    private int currentApkVersionCodeInstall = 0;
    private boolean is_force = false;
    private int availableVersion = 0;
    protected Dialog dialog;
    /**
     * Callback for the host: when ActivityContext is non-null, the success handler calls
     * onAuthentication once a non-first login passes the version gate.
     */
    public interface CommunicateHome {
        void onAuthentication();
    }
    CommunicateHome ActivityContext;
    /**
     * Cast from the attached context in onAttach, so the host must implement GetSelected or
     * attaching fails with ClassCastException; onResume reports this screen to it.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private int positionCountry = 0;
    private CustomAnimatedLinearLayout relativeLayoutMain,talbevelSignUp,talbevelSetting,talbevelSupportLauncher;
    private CustomAnimatedImageViewLayout imageTeacherLogo;
    private CustomAlphaAnimatedButton logintext;
    private CustomAlphaAnimatedImageViewLayout loginSignupImageView;
    private CustomAlphaAnimatedImageViewLayout settingsImg, imgSupportLauncher;
    private CustomAnimatedLinearLayout settingLL,supportLL;
    private CustomAnimatedRelativeLayout talbevelMainRelativeLayout;
    private Context context;
    String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
    private boolean enableGoButton = false;
    private CustomAnimatedTextView selectCountryTextView, clickToOpenUrl;
    /**
     * Registered in onCreateView for two local broadcast actions and unregistered in onDestroy.
     * The country action rebuilds the form only before a login attempt starts. The database action
     * swaps a fresh instance of this screen into the container, which runs database preparation
     * again.
     */
    private BroadcastReceiver broadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both ifs are checked for every intent, but an intent carries only one action, so at
            // most one branch runs.
            if(intent.getAction().equalsIgnoreCase("com.app.countryDataUpdated")) {
                if(!isLogin) {
                    createMoodleViews();
                }
            }
            if(intent.getAction().equalsIgnoreCase("com.app.databaseVaraible")) {
                try {
                    // A failed transaction, for example a commit after the state was saved, which
                    // FragmentTransaction.commit rejects with IllegalStateException, is only
                    // logged and the current screen stays.
                    androidx.fragment.app.FragmentTransaction transaction = ApplicationUtil.getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null));
                    transaction.commit();
                }catch(Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }
    };
    /**
     * Filled by createDatabaseAgain(true) from UserEntity.anyUserFirstLogin. LoginToUser sends a
     * first login straight to the server path, and createMoodleViews hides forgot password while
     * it is true.
     */
    boolean is_first ;
    private TextInputLayout uInput,eInput,studentCodeTop;
    private long mLastClickTime = 0;
    // Input-List to be entered to login-Service
    CourseDetail lgnDTO = new CourseDetail();

    /**
     * Static, so it is shared by every instance; checkIsFirst sets it back to false when it marks
     * a first login.
     */
    public static Boolean registerUserFlag = false;

    // Handles the support, settings and sign up buttons
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the support, settings and sign-up containers wired in onCreateView; the
            // username branch applies only if this listener is attached to that field elsewhere.
            int viewId = v.getId();
            if (viewId == R.id.unameTxt) {
                ApplicationUtil.hideShowSoftKeyboard(context, relativeLayoutMain);
            } else if (viewId == R.id.SupportLauncher) {
                String supportMessage;
                // With BUILD_CONFIG 1 the message is built from a two-slot array: slot 0 is the
                // teacher or student phone string, chosen by checkApplicationPackage, and slot 1
                // the support email, formatted into support_esp. Other builds format TO_EMAIL_ID
                // into support_selection_message.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    String[] supportDetails = new String[2];
                    supportDetails[1] = getString(R.string.support_esp_email);
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        supportDetails[0] = getString(R.string.support_esp_teacher_number);
                    } else {
                        supportDetails[0] = getString(R.string.support_esp_student_number);
                    }
                    supportMessage = ApplicationUtil.getStringFormat(context, R.string.support_esp, supportDetails);
                } else {
                    supportMessage = String.format(getResources().getString(R.string.support_selection_message), ApplicationConstantBase.TO_EMAIL_ID);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so the only exit is OK, which always opens the mail chooser
                // without user details.
                builder.setCancelable(false);
                builder.setMessage(supportMessage);
                builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        openMailClientApplication(false);
                    }
                });
                final AlertDialog alertDialog = builder.create();
                // The positive button is coloured in onShow because AlertDialog creates its
                // buttons only when the dialog is shown, so getButton is null before that.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_green));
                    }
                });
                alertDialog.show();
            } else if (viewId == R.id.setting) {
                // Opens the system settings screen through its intent action string.
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            } else if (viewId == R.id.talbevel_sign_up_button) {
                // Sign-up needs a connection in both cases. The teacher package opens the teacher
                // sign-up and any other package the student one; offline, an alert is shown and
                // checkInternet is called instead.
                if (ApplicationUtil.checkApplicationPackage(context)) {
                    if (ApplicationUtil.checkInternetConn(getActivity())) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSignUpTeacher", null);
                    } else {
                        ApplicationUtil.showAlertDialog(context, getString(R.string.settings_dialog_msg)).show();
                        checkInternet(context);
                    }
                } else if (ApplicationUtil.checkInternetConn(getActivity())) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSignUpFragment", null);
                } else {
                    ApplicationUtil.showAlertDialog(context, getString(R.string.settings_dialog_msg)).show();
                    checkInternet(context);
                }
            }
        }
    };

    /**
     * Applied when BUILD_CONFIG is 0 and SERVICE_URL equals one particular portal address. It
     * shows the logo and the framed layout, hides sign-up and gives white text on the university
     * background colour.
     */
    private void changeDesignForKU() {
        imageTeacherLogo.setVisibility(View.VISIBLE);
        talbevelSignUp.setVisibility(View.GONE);
        linearFrame.setVisibility(View.VISIBLE);
        selectCountryTextView.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.hintcolor_ku));
        talbevelMainRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.univerColor_ku));
        unameTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        zipCodeUsernameDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.input_border_ku));
        unameTxt.setHintTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.hintcolor_ku));
        passTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        passTxt.setHintTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.hintcolor_ku));
        usernamePasswordDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.hintcolor_ku));
        passwordLoginButtonDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.hintcolor_ku));
        forgotPasswordTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        settingsImg.setImageResource(R.drawable.login_setting_white);
        imgSupportLauncher.setImageResource(R.drawable.login_support_white);
        loginSignupImageView.setImageResource(R.drawable.login_signup_white);
        zipCodeSpin.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.login_spinner_ku));
        logintext.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.univerColor_ku));
        settingsTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        supportLauncherTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        talbevelSignUpTextView.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        // The update text is looked up from view again here because it has no field of its own;
        // view must already be inflated.
        TextView updatetxt = (CustomAlphaAnimatedTextView)view.findViewById(R.id.updatetxt);
        updatetxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));

    }

    /**
     * Applied whenever BUILD_CONFIG is not 0. Sign-up stays visible, text and dividers turn white,
     * and the login button gets a white background with green text.
     */
    private void changeDesigForESP() {

        talbevelSignUp.setVisibility(View.VISIBLE);
        selectCountryTextView.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.login_green_border));
        talbevelMainRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.modified_background_color));
        zipCodeUsernameDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        unameTxt.setHintTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.login_green_border));
        unameTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        passTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        usernamePasswordDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        passTxt.setHintTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.login_green_border));
        settingsTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        supportLauncherTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        talbevelSignUpTextView.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        forgotPasswordTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        logintext.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.white_background));
        logintext.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
        loginSignupImageView.setImageResource(R.drawable.login_signup_white);
        passwordLoginButtonDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
        settingsImg.setImageResource(R.drawable.login_setting_white);
        imgSupportLauncher.setImageResource(R.drawable.login_support_white);
        zipCodeSpin.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.login_spinner_ku));
        forgotPasswordTxt.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.hyperlink_text_white));
    }

    /**
     * Chooses the input set from the login type. EMAIL_LOGIN 0 or type "1" shows the email field,
     * type "2" the student code, and anything else the country spinner plus username. Because
     * EMAIL_LOGIN 0 is tested first, it wins over any stored type. For example EMAIL_LOGIN 1 with
     * type "3" falls through to the username layout.
     */
    private void changeDesignAccordingly() {
        try {
            if (ApplicationConstantBase.EMAIL_LOGIN == 0 || lastloginType.equalsIgnoreCase("1")) {
                unameTxt.setVisibility(View.GONE);
                selectCountryTextView.setVisibility(View.GONE);
                zipCodeSpin.setVisibility(View.GONE);
                emailTxt.setVisibility(View.VISIBLE);
                emailTxt.setHintTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));
                emailTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
                uInput.setVisibility(View.GONE);
                eInput.setVisibility(View.VISIBLE);
                zipCodeUsernameDivider.setVisibility(View.GONE);
                studentcodeText.setVisibility(View.GONE);
            } else {
                // Student-code mode hides every other input, including both TextInputLayouts, and
                // shows only the code field and its wrapper.
                if (lastloginType.equalsIgnoreCase("2")) {
                    unameTxt.setVisibility(View.GONE);
                    selectCountryTextView.setVisibility(View.GONE);
                    zipCodeSpin.setVisibility(View.GONE);
                    emailTxt.setVisibility(View.GONE);
                    uInput.setVisibility(View.GONE);
                    eInput.setVisibility(View.GONE);
                    studentCodeTop.setVisibility(View.VISIBLE);
                    zipCodeUsernameDivider.setVisibility(View.GONE);
                    studentcodeText.setVisibility(View.VISIBLE);
                    studentcodeText.setHintTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));
                    studentcodeText.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
                } else {
                    unameTxt.setVisibility(View.VISIBLE);
                    selectCountryTextView.setVisibility(View.VISIBLE);
                    zipCodeSpin.setVisibility(View.VISIBLE);
                    emailTxt.setVisibility(View.GONE);
                    studentcodeText.setVisibility(View.GONE);
                    unameTxt.setHintTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));
                    selectCountryTextView.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                    unameTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
                    uInput.setVisibility(View.VISIBLE);
                    eInput.setVisibility(View.GONE);
                    zipCodeSpin.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.login_spinner));
                    zipCodeUsernameDivider.setVisibility(View.VISIBLE);
                }
            }
            // Everything from here applies to all three input modes: sign-up is hidden, the logo
            // removed and a dark-on-transparent scheme set.
            talbevelSignUp.setVisibility(View.GONE);
            // Margins are given in raw pixels (50) because LayoutParams take pixels, so the
            // spacing varies with screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 50;
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.rightMargin = 50;
            settingLL.setLayoutParams(lp);
            supportLL.setLayoutParams(lp2);
            imageTeacherLogo.setVisibility(View.GONE);
            talbevelMainRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.transparent));
            passTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
            passTxt.setHintTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));
            try {
                // APPLICATION_COLOR_THEME must be a colour string Color.parseColor accepts, such
                // as "#RRGGBB"; an empty value or a parse exception falls back to color_green.
                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                    logintext.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                } else {
                    logintext.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));

                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
                logintext.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));

            }
            logintext.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
            settingsTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
            supportLauncherTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
            zipCodeUsernameDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));
            passwordLoginButtonDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));
            usernamePasswordDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));
            linearFrame.setVisibility(View.GONE);
            forgotPasswordTxt.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.hyperlink_text));
            forgotPasswordTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
            TextView updatetxt = (CustomAlphaAnimatedTextView)view.findViewById(R.id.updatetxt);
            updatetxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));

        } catch (Exception e) {
            e.printStackTrace();
            MLog.warn(e);
        }
    }

  /**
   * Asks the web server to check the credentials already stored in lgnDTO (name in SecondTerm,
   * password in CourseCode, local id in School) and, on success, writes the returned profile to
   * the database and preferences. It runs on worker threads or from the sync callbacks and reports
   * only through the error, device-mismatch, role-mismatch and success handlers.
   */
  private void CheckUserLoginValidation(String userNameVal) {
        try {
            // This fills the region from the stored login type only when the request does not
            // already carry one.
            if (!(lgnDTO.getRegion() != null) && lastloginType != null) {
                lgnDTO.setRegion(lastloginType);
            }
            // lgnDTO is replaced by the server reply, so every getter below reads reply fields;
            // getCourseName carries the status text.
            String responseStatus = (lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO, context)).getCourseName();
            SharedPreferences sharedPref = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            printLog.logValue("login screen ",
                    "response ------>" + responseStatus);
            // The comparison is exact and case-sensitive. Any other status, and a null status that
            // throws here and lands in the catch, is treated as a failure.
            if (responseStatus.equals("success")) {
                printLog.logValue("login screen ",
                        "login success------ deviceId----> " + lgnDTO.getLecturer() + "currentdeviceimeinumber is--->" + currentdeviceimeinumber);
                // Only STUDENTROLE accounts may log in on this screen; any other role, or none,
                // goes to roleMismatchHandler.
                if (lgnDTO.getImageUrl() != null && lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {
                    // When no device id could be read and BUILD_CONFIG is 1 or EMAIL_LOGIN is 0,
                    // the server's own id is adopted, so the device check below passes.
                    if ((currentdeviceimeinumber == null || currentdeviceimeinumber.trim().equals("")) && (ApplicationConstantBase.BUILD_CONFIG == 1 || ApplicationConstantBase.EMAIL_LOGIN==0))
                        currentdeviceimeinumber = lgnDTO.getLecturer();

                    // Outside EMAIL_LOGIN 1 the device id must equal either id the server returns.
                    // For example a local "A" against server ids "B" and "A" passes, but against
                    // "B" and "C" it is rejected through imeierrorhandler. EMAIL_LOGIN 1 skips the
                    // check.
                    if (ApplicationConstantBase.EMAIL_LOGIN != 1 && !currentdeviceimeinumber.equals(lgnDTO.getLecturer()) && !currentdeviceimeinumber.equals(lgnDTO.getCode())) {
                        imeierrorhandler.sendEmptyMessage(0);
                        printLog.logValue("login screen ",
                                "imei mismatch fot this login");
                    } else {
                        ApplicationUtil.userName = userNameVal.trim();
                        String genratedPsw="";
                        try {
                            // The encrypted form is what goes into the user table; if encryption
                            // throws, an empty string is stored as the password.
                            genratedPsw = DesHexCipher.encrypt(passTxt.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }
                        // The plain password is kept in the static field and, below, in the login
                        // preferences for later use.
                        ApplicationUtil.password = passTxt.getText().toString();
                        printLog.logValue("login screen ",
                                "user email 2 " + lgnDTO.getSemester());
                        String fName = lgnDTO.getFaculty();
                        // Single quotes in the names are doubled before they go into
                        // ContentValues, so a first name "a'b" is stored as "a''b".
                        if(fName != null && !fName.equals("")) {
                            fName = fName.replace("'", "''");
                        }
                        String lName = lgnDTO.getDepartment();

                        if(lName != null && !lName.equals("")) {
                            lName = lName.replace("'", "''");
                        }

                        // The first and last names saved to preferences are the static values left
                        // by the local lookup, not the names in the server reply.
                        editor.putString(ApplicationConstantBase.LOGIN_USERID, lgnDTO.getSchool()).apply();
                        editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                        editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                        editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                        editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();
                        ContentValues values = new ContentValues();
                        values.put("user_server_id", lgnDTO.getSchool());
                        values.put("first_name", fName);
                        values.put("last_name", lName);

                        // The user_name column takes the name that was sent for EMAIL_LOGIN 1 and
                        // the returned email otherwise.
                        if(ApplicationConstantBase.EMAIL_LOGIN == 1) {
                            values.put("user_name", lgnDTO.getSecondTerm());
                        } else {
                            values.put("user_name", lgnDTO.getSemester());
                        }

                        // password holds the encrypted value built above; email always takes the
                        // reply's email field whatever the login mode.
                        values.put("password", genratedPsw);
                        values.put("email", lgnDTO.getSemester());
                        values.put("phone1", lgnDTO.getYear());
                        values.put("phone2", lgnDTO.getSection());
                        values.put("city", lgnDTO.getBuilding());
                        values.put("country", lgnDTO.getRoom());
                        values.put("role", lgnDTO.getImageUrl());

                        // Wallet balance and currency columns are written only for BUILD_CONFIG 1.
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            values.put("walletBalance", lgnDTO.getSize());
                            values.put("currency", lgnDTO.getType());
                        }

                        printLog.logValue("login screen ",
                                "username form server    " + lgnDTO.getSecondTerm());
                        // The row is matched on the returned server user id, quoted through
                        // escapeSqlValue so a quote in the id cannot end the string.
                        ApplicationUtil
                                .getInstance()
                                .updateDataInDB("user", values, context,
                                        " user_server_id='" + escapeSqlValue(lgnDTO.getSchool()) + "'",
                                        null);
                        printLog.logValue("login screen ",
                                "updated apk build available on server is----> " + lgnDTO.getLabel());
                        // values3 goes to the user_setting row of ApplicationUtil.userId:
                        // available build, device flag, push token, enrolled courses and access
                        // token from the reply.
                        ContentValues values3 = new ContentValues();
                        values3.put("available_build", lgnDTO.getLabel());
                        values3.put("device_safe_flag", lgnDTO.getClassNumber());
                        values3.put("gcm_token", lgnDTO.getIcon());
                        values3.put("enrolled_courses", lgnDTO.getColor());
                        values3.put("token", lgnDTO.getFirstTerm());
                        SharedPreferences sharedpreferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = sharedpreferences.edit();
                        // The label must be a whole number when present; a non-numeric label
                        // throws here after the user row is already updated, and the catch reports
                        // a login error.
                        if (lgnDTO.getLabel() != null)
                            editor3.putInt("available_build", Integer.parseInt(lgnDTO.getLabel()));
                        editor3.apply();
                        UserEntity entity = new UserEntity();
                        entity.updateUserSettingDataInDB(values3, ApplicationUtil.userId);

                        // The same mapping appears in every login path: type "1" stores the email
                        // as the central login user, "3" and "0" store the login name, and "2"
                        // stores nothing.
                        if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                            ContentValues values1 = new ContentValues();
                            values1.put("value", lgnDTO.getSemester());
                            entity.updateConfigurationDataInDB(values1, "central_server_login_user");
                        } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2") ) {

                        } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0") ) {
                            ContentValues values1 = new ContentValues();
                            values1.put("value", lgnDTO.getSecondTerm());
                            entity.updateConfigurationDataInDB(values1, "central_server_login_user");
                        }

                        // Passes the new push token to UserEntity.updateGCMTokenForOtherUser.
                        entity.updateGCMTokenForOtherUser(lgnDTO.getIcon());

                        // The security mobile number and password from the reply go into
                        // configuration through raw SQL. escapeSqlValue doubles quotes and turns
                        // null into the text "null".
                        String queryMobileNumber = "update configuration set value='" + escapeSqlValue(lgnDTO.getGroupName()) + "' where key='security_mobile_no'";
                        ApplicationUtil.getInstance().updateQuery(queryMobileNumber, context);

                        String queryPassword = "update configuration set value='" + escapeSqlValue(lgnDTO.getTag()) + "' where key='security_password'";
                        ApplicationUtil.getInstance().updateQuery(queryPassword, context);

                        InputMethodManager inputManager2 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager2.hideSoftInputFromWindow(unameTxt.getWindowToken(), 0);

                        //update user access token in success
                        if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                            editor.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).apply();
                        }
                        ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);
                        // The success message is sent only while the app is in the foreground, so
                        // a login that finishes in the background does not navigate.
                        if (ApplicationUtil.isAppOnForeground()) {
                            loginsuccessHandler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    // Reached when the reply role is missing or not STUDENTROLE; the user row is
                    // not touched.
                    roleMismatchHandler.sendEmptyMessage(0);
                    printLog.logValue("login screen ",
                            "role mismatch fot this login");
                }
            } else {
                // The server's message is kept in errorMsg, but what 1 makes loginerrorhandler
                // show the generic LOGIN_ERROR_MSG instead.
                errorMsg = lgnDTO.getTimeSlot();
                loginerrorhandler.sendEmptyMessage(1);
                printLog.logValue("login screen ",
                        "Login faild");
                printLog.logValue("login screen ",
                        "worng credentials--------->");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // With what 0, loginerrorhandler shows errorMsg: the unknown_error default from
            // onCreateView, or a server message kept from an earlier failure.
            loginerrorhandler.sendEmptyMessage(0);

        }

    }

    /**
     * Builds a fresh database on a worker thread: create, open, init, then load the country list
     * locally and from the server. SQL and IO failures are printed and the steps after them still
     * run. deleteDatabaseFiles passes false, so no progress message is sent.
     */
    private void createDatabaseAfterDelete(final boolean isFirst) {
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                DBAdapter db = DBAdapter.getInstance(context);
                try {
                    printLog.logValue("create database called",
                            " database need to be created again");
                    db.createDataBase(context);
                    DBAdapter.openDataBase();
                    DBAdapter.initDataBase();
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only a true flag tells progressDBHandler to rebuild the form through
                // checkIsDefault.
                if (isFirst) {
                    progressDBHandler.sendEmptyMessage(0);
                }
                CountryDataUtil.setCountryListINDB(context);
                CountryDataUtil.checkNewCountryOnServer(context);
            }
        });
        t1.start();
    }

    /**
     * The flag means the database file is expected to exist. With true it is only opened and
     * initialised, then the first-login flag, login type and latest version are read and
     * progressMainDBHandler is told. With false a new database is created first and
     * progressDBHandler is told. Both end by applying the stored font size.
     */
    private void createDatabaseAgain(final boolean isFirst) {
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                DBAdapter db = DBAdapter.getInstance(context);
                try {
                    // Set before any work, so an onResume running while this thread is still busy
                    // already skips a second call.
                    isCreateDBCalled = true;
                    reinitializeData();
                    printLog.logValue("create database called",
                            " database check");
                    // Only a missing database is created; an existing file is reused as is.
                    if (!isFirst) {
                        db.createDataBase(context);
                        printLog.logValue("create database called",
                                " create database called isFirst "+isFirst);
                    }
                    DBAdapter.openDataBase();
                    DBAdapter.initDataBase();

                    // The two messages go to different handlers. onResume's progressMainDBHandler
                    // also runs checkIsFirst(true) before checkIsDefault, while progressDBHandler
                    // runs checkIsDefault only.
                    if (!isFirst) {
                        new UserEntity();
                        progressDBHandler.sendEmptyMessage(0);
                    }
                    else {
                        UserEntity userEntity = new UserEntity();
                        is_first = userEntity.anyUserFirstLogin();
                        isMultiLoginAllow = userEntity.getConfigurationInfo("login_type");
                        String latest_apk_version = userEntity.getUserSettings("latestapk_version", ApplicationUtil.userId);
                        if (latest_apk_version != null && !latest_apk_version.equals("")) {
                            latestVer = Integer.parseInt(latest_apk_version);
                        }
                        progressMainDBHandler.sendEmptyMessage(0);
                    }
                    // The font setting belongs to the default user from getUserIdFromDB, not to
                    // the user who logs in later.
                    UserEntity userEntity = new UserEntity();
                    String defaultUserId = userEntity.getUserIdFromDB();
                    int fontSize = 0;
                    String fontSizeStr = userEntity.getUserSettings("font_size", defaultUserId);

                    if (fontSizeStr != null && !fontSizeStr.equals("")) {
                        fontSize = Integer.parseInt(fontSizeStr);
                    } else {
                        fontSize = 1;
                    }

                    // Only indexes 0 to 3 are used. For example an empty setting gives 1, "2"
                    // gives 2 and "5" is reset to 1; a negative value would fail at values()[...]
                    // and be logged by the catch.
                    if(fontSize>3){
                        fontSize = 1;
                    }

                    FontStyleManager manager = new FontStyleManager(context);
                    FontStyle typeFaceManager = FontStyle.values()[fontSize];
                    manager.applyFontStyle(typeFaceManager);
                } catch (SQLException e) {
                    ApplicationUtil.loggerInfo(e);
                } catch (IOException e) {
                    ApplicationUtil.loggerInfo(e);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        t1.start();
        // These run on the caller's thread right after the worker is started, not after it
        // finishes.
        CountryDataUtil.setCountryListINDB(context); // Set local Country Data in DB
        CountryDataUtil.checkNewCountryOnServer(context);
    }
    /**
     * Builds EXTERNAL_SDCARD_PATH/talbevelDB/<imei>/<database name>; for example a path "/mnt/ext"
     * and id "123" give "/mnt/ext/talbevelDB/123/" followed by the database name. isFile already
     * implies that the file exists.
     */
    public boolean checkDatabaseFileExist(String imei) {
        String dbPath = EXTERNAL_SDCARD_PATH + "/" + dbFileName + "/" + imei + "/" + sqliteFile;
        File dbFile = new File(dbPath);
        return dbFile.isFile() && dbFile.exists();
    }
    /**
     * Picks the external card folder and reports whether it already holds app data. The result is
     * true only when the app folder exists, the card is mounted and either the database or
     * Users.csv is inside. The callers here ignore the result, so the lasting effect is
     * EXTERNAL_SDCARD_PATH.
     */
    public boolean getExternalStoragePath() {
        printLog.logValue("login screen ",
                "getExternalStoragePath called");
        boolean externalExist = false, canYouSeePath = false, externalCardMounted = false;
        boolean externalCSVExist = false;
        boolean externalDBExist = false;
        File sdcardFile;
        String basepath = android.os.Environment.getExternalStorageDirectory().toString();

        // The storage directory is cut just after the position nthOccurrence returns for '/' with
        // index 1, and the entries of that parent folder are scanned.
        basepath = basepath
                .substring(
                        0,
                        ApplicationUtil.nthOccurrence(basepath, '/', 1) + 1);
        sdcardFile = new File(basepath);
        // The variable holds Environment.isExternalStorageRemovable, so a removable card selects
        // the "sdcard0" entry and a non-removable one the first name test.
        boolean isEmulated = Environment.isExternalStorageRemovable();
        if (sdcardFile.isDirectory()) {
            String[] sdCardList = sdcardFile.list();

            // When several entries match, the last match wins; when none matches,
            // EXTERNAL_SDCARD_PATH keeps its earlier value.
            for (int m = 0; m < sdCardList.length; m++) {
                if (!isEmulated) {
                    if (sdCardList[m].contains("ex")) {
                        EXTERNAL_SDCARD_PATH = basepath + sdCardList[m];
                    }
                }else {
                    if (sdCardList[m].contains("sdcard0")) {
                        EXTERNAL_SDCARD_PATH = basepath + sdCardList[m];
                    }
                }
            }
        }
        // Mounted-state check on the chosen path; a path that is not mounted makes the result
        // false even if the folder exists.
        externalCardMounted = ApplicationUtil.checkSdCardMounted(EXTERNAL_SDCARD_PATH);

        File pathToStore = new File(EXTERNAL_SDCARD_PATH + File.separator
                + ApplicationConstant.FOLDER_NAME);
        externalExist = pathToStore.exists();

        printLog.logValue("login screen ",
                "update Utility----" + "externalExist-" + externalExist
                        + "-externalCardMounted-" + externalCardMounted
                        );
        File usercsvfile = new File(EXTERNAL_SDCARD_PATH + File.separator
                + ApplicationConstant.FOLDER_NAME + File.separator
                + "Users.csv");
        File userdbfile = new File(EXTERNAL_SDCARD_PATH + File.separator
                + ApplicationConstant.FOLDER_NAME + File.separator
                + ApplicationConstant.DB_NAME);
        externalDBExist = userdbfile.exists();
        externalCSVExist = usercsvfile.exists();
        printLog.logValue("login screen ",
                "update Utility----" + "externalDBExist-" + externalDBExist
                        + "-externalCSVExist-" + externalCSVExist);

        // The checks run in order, so a missing folder, then an unmounted card, then having
        // neither file each return false.
        if (!externalExist) {
            canYouSeePath = false;
        } else if (!externalCardMounted) {
            canYouSeePath = false;
        } else if (!externalDBExist && !externalCSVExist) {
            canYouSeePath = false;
        } else {
            canYouSeePath = true;
        }

        return canYouSeePath;
    }

    /**
     * Reads device_id from a database copy on the card by pointing the static DBAdapter.DB_PATH at
     * <card>/talbevelDB/<imei>/ for one query and then restoring it.
     */
    public String getIMEIOfSDCARDDb(String imei) {
        String previousDbPath = DBAdapter.DB_PATH;
        // The previous path is saved first so the normal database location is back in place once
        // the query returns.
        DBAdapter.DB_PATH = EXTERNAL_SDCARD_PATH + "/" + dbFileName + "/" + imei + "/";
        String deviceId = ApplicationUtil.getInstance().getColumnFormTableUtility(context, "configuration", new String[]{"value"}, "key= 'device_id'");
        DBAdapter.DB_PATH = previousDbPath;
        return deviceId;
    }

    /**
     * Decides ApplicationUtil.IS_FIRST. If all four conditions hold (first login, online,
     * registerUserFlag false and isdbCheck true) nothing changes; otherwise IS_FIRST becomes "yes"
     * or "no" from is_first. LoginToUser passes false, so on that path IS_FIRST is always set.
     */
    public void checkIsFirst(boolean isdbCheck) {
        try {

            context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
            // For example is_first true, online, flag false and isdbCheck true leave IS_FIRST as
            // it was, while the same values offline set it to "yes".
            if (!(is_first && ApplicationUtil.checkInternetConn(context) && registerUserFlag.equals(Boolean.FALSE) && isdbCheck)) {
                if (is_first)
                {
                    ApplicationUtil.IS_FIRST = "yes";
                    registerUserFlag = false;
                }
                else
                    ApplicationUtil.IS_FIRST = "no";
            }

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    // Reads the entered credentials, checks them against the local database and falls back to the server
    protected void LoginToUser() {
        // Any pending update notification with this fixed id is cancelled before a new attempt.
        try {
            if(ApplicationUtil.getInstance().getNotificationUpdateInstance()!= null) {
                ApplicationUtil.getInstance().getNotificationUpdateInstance().cancel(121212134);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

        // Being offline only shows a prompt; validation goes on, because an offline login against
        // the local database can still succeed.
        ApplicationConstantBase.APK_NOTIFICATION_FLAG = false;
        if (!ApplicationUtil.checkInternetConn(context)) {
            checkInternet(context);
        }

        // Built by the mode checks below; the local lookup, the server request and the stored user
        // name all use this value.
        String userNameVal = "";
        if(ApplicationConstantBase.EMAIL_LOGIN==1)
        {
                // Type "3", "0" or no type means username login: the chosen dial code and the
                // typed name are joined with "-". For example "+27" and "5551234" give
                // "+27-5551234".
                if(lastloginType.equalsIgnoreCase("3")||lastloginType.equalsIgnoreCase("")||lastloginType.equalsIgnoreCase("0")){
                    String countryCode = "";
                    // With no country data the code part is empty, so the name starts with "-".
                    if (list2.size() > 0) {
                        countryCode = list2.get(zipCodeSpin.getSelectedItemPosition());
                    }
                    userNameVal = countryCode + "-" + unameTxt.getText().toString();
                    if (userNameVal.replace(" ", "").length() < 1) {
                        ApplicationUtil.showAlertDialog(context, getString(R.string.toastOne_mainActivity)).show();
                        return;
                    }
                }

                else if(lastloginType.equalsIgnoreCase("1"))
                {
                    // Email type: the value must be non-blank and, once trimmed, match EMAIL_REGEX
                    // before any lookup.
                    if (emailTxt != null && emailTxt.getText() != null) {
                        userNameVal = emailTxt.getText().toString();
                    }

                    if (userNameVal.replace(" ", "").length() < 1) {
                        ApplicationUtil.showAlertDialog(context, getString(R.string.email_error_talbevel_main)).show();
                        return;
                    }
                    if (userNameVal != null && !userNameVal.trim().matches(EMAIL_REGEX)) {
                        ApplicationUtil.showAlertDialog(context, getString(R.string.mail_valid_error)).show();
                        return;
                    }
                }

            else    if(lastloginType.equalsIgnoreCase("2"))
                {
                    if (studentcodeText != null && studentcodeText.getText() != null) {
                        userNameVal = studentcodeText.getText().toString();
                    }
                    if (userNameVal != null && userNameVal.equalsIgnoreCase("")) {
                        ApplicationUtil.showAlertDialog(context, getString(R.string.toasthree_mainActivity)).show();
                    }
                }
        }else {
            // Without EMAIL_LOGIN 1 every login is by email, checked the same way as the email
            // type above.
            if (emailTxt != null && emailTxt.getText() != null) {
                userNameVal = emailTxt.getText().toString();
            }

            if (userNameVal.replace(" ", "").length() < 1) {
                ApplicationUtil.showAlertDialog(context, getString(R.string.email_error_talbevel_main)).show();
                return;
            }
            if (userNameVal != null && !userNameVal.trim().matches(EMAIL_REGEX)) {
                ApplicationUtil.showAlertDialog(context, getString(R.string.mail_valid_error)).show();
                return;
            }
        }
        // The "password missing" message is used only when the username field equals the name
        // restored after an earlier failure.
        if (passTxt.getText().toString().replace(" ", "").length() < 1 && (unameTxt.getText().toString().equals(validusername) && (!unameTxt.getText().toString().isEmpty()))) {
            ApplicationUtil.showAlertDialog(context, getString(R.string.toastTwo_mainActivity)).show();
            return;
        }
        // Both fields blank gets its own message, worded for username login or for email login.
        if ((passTxt.getText().toString().replace(" ", "").length() < 1)
                && (unameTxt.getText().toString().replace(" ", "").length() < 1)) {

            if(ApplicationConstantBase.EMAIL_LOGIN==1) {
                ApplicationUtil.showAlertDialog(context, getString(R.string.toastbothblank_mainActivity)).show();
            } else {
                ApplicationUtil.showAlertDialog(context, getString(R.string.toastbothblank_mainActivity_email_login)).show();
            }
            return;
        }
        // Check if User imeiNumber is Same with Db
        currentdeviceimeinumber =  ApplicationUtil.fetchDeviceIMEI(context);
        // The device id read just before this is compared with the server's ids in the online
        // paths.
        printLog.logValue("login screen ",
                "current imei number===" + currentdeviceimeinumber + " userNameVal is--> " + userNameVal);

        // The lookup below matches on this encrypted text directly, so it relies on encrypt
        // returning the value stored for the same password.
        String genratedPsw = "";
        try {
            genratedPsw = DesHexCipher.encrypt(passTxt.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        // Login details are written to this private preferences file for other screens to read.
        SharedPreferences sharedPref = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // A login by user name and password, not Office 365, as Home reads it back at its start
        ApplicationUtil.ALTERNATE_LOGIN = true;
        editor.putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, true).apply();
        // Quotes are doubled so the entered name cannot change the SQL condition
        String escapedUserName = userNameVal.replace("'", "''");
        String serverId = "";

        // A student code is first turned into a user id through enrollment_number; otherwise
        // serverId stays "" and the user_server_id clause only matches an empty id.
        if(lastloginType.equalsIgnoreCase("2")) {
            ArrayList<ArrayList<String>> userRollNoDetails = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"user_id"}, "enrollment_number = '" + escapedUserName + "'", context);
            if (userRollNoDetails != null && userRollNoDetails.size() > 0) {
                serverId = userRollNoDetails.get(0).get(0);
            }
        }
        // Matches rows where the password matches and the name, email or server id matches. An
        // empty result means an unknown user or a wrong password, and the fallback below tells
        // these apart.
        ArrayList<ArrayList<String>> userDetails = ApplicationUtil.getInstance().uploadListFromDB("user", null, "(password ='" + genratedPsw + "'and (user_name= '" + escapedUserName + "' or email='" + escapedUserName + "' or user_server_id = '" + serverId + "'))", context);
        String databaseUserName = "", databasePassword = "";
        if (userDetails != null && userDetails.size() > 0) {
            // Every matching row overwrites the statics, so the last row wins. Columns are read by
            // position in the user table: 1 id, 2 first name, 3 last name, 4 user name, 5
            // encrypted password, 20 role.
            for (int i = 0; i < userDetails.size(); i++) {
                ArrayList<String> userList = userDetails.get(i);
                // Student-code logins keep the entered code as userName because column 4 holds the
                // account name instead.
                ApplicationUtil.userId = userList.get(1);
                ApplicationUtil.fname = userList.get(2);
                ApplicationUtil.lname = userList.get(3);
                if(lastloginType.equalsIgnoreCase("2"))
                    ApplicationUtil.userName = userNameVal;
                else
                    ApplicationUtil.userName = userList.get(4);
                ApplicationUtil.password = userList.get(5);
                // The user id is stored as the access token here; the offline thread later
                // replaces it with the token from user settings.
                ApplicationUtil.accessToken = userList.get(1);
                editor.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).apply();
                editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                databasePassword = userList.get(5);
                databaseUserName = userList.get(4);
                // The role is kept for the offline path, which accepts only STUDENTROLE.
                userRole = userList.get(20);
                editor.commit();
            }
        } else {
            // Fallback by name or email alone. It finds a known user whose entered password did
            // not match, and loads that row's stored password, which may be one of the marker
            // values tested below.
            printLog.logValue("login screen ","check if user has changed the password---> "+userNameVal);
            ArrayList<ArrayList<String>> userDetails2 = ApplicationUtil.getInstance().uploadListFromDB("user", null, "user_name= '" + escapedUserName + "' or email='" + escapedUserName + "'", context);
            if (userDetails2 != null && userDetails2.size() > 0) {
                for (int i = 0; i < userDetails2.size(); i++) {
                    ArrayList<String> userList = userDetails2.get(i);
                    ApplicationUtil.userId = userList.get(1);
                    ApplicationUtil.fname = userList.get(2);
                    ApplicationUtil.lname = userList.get(3);
                    ApplicationUtil.userName = userList.get(4);
                    ApplicationUtil.password = userList.get(5);
                    editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                    editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                    editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                    editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                    editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                    databasePassword = userList.get(5);
                    databaseUserName = userList.get(4);
                    userRole = userList.get(20);
                }
            }
        }
        printLog.logValue("login screen ",
                "login user id is---> " + ApplicationUtil.userId + " ApplicationUtil.userName is--> " + ApplicationUtil.userName);

        // With false, IS_FIRST is always set from is_first before the path is chosen.
        checkIsFirst(false);
        try {
            // The stored password becomes plain text, except the license-failure marker, which is
            // passed through unchanged so it can be matched. An empty value or a decrypt failure
            // gives "".
            String decPsw;
            if (databasePassword != null && databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
                decPsw = "#talbeVel@LicenseFail!6t3u";
            } else if (databasePassword != null && !databasePassword.equals("")) {
                decPsw = DesHexCipher.decrypt(databasePassword);
            } else {
                printLog.logValue("login ","dbPassword is-->  " + databasePassword + " databasePassword is--> ");
                decPsw = "";
            }
            // From here databasePassword holds the stored plain password or a marker, never null,
            // so the length checks below are safe.
            databasePassword = decPsw;

        } catch (Exception e) {
            e.printStackTrace();
            databasePassword = "";
        }

        if (databasePassword.length() < 1 && (!is_first && databaseUserName.trim().length() > 0)) {

        } else if (databasePassword.length() < 1) {

        }

        // The changed-device marker only warns here; the branch further down still sends the login
        // to the server.
        if (databasePassword!= null && databasePassword.equals("#talbeVel@changed!6t3u")) {
            ApplicationUtil.showAlertDialog(context, getActivity().getResources().getString(R.string.imeiwarning)).show();
        }
        // The license marker also warns first, then the second branch below starts the license
        // sync.
        if (databasePassword!= null && databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
            ApplicationUtil.showAlertDialog(context, getActivity().getResources().getString(R.string.licensewarning)).show();
        }

        printLog.logValue("login screen ", "login is_first is--> " + is_first + " dbUsername is--> " + databaseUserName);

        // Five outcomes follow. A known user with a real stored password is checked offline; the
        // license marker starts a central-info sync; the changed-device marker or an empty
        // password for a known name asks the server; anything else, such as a first login, takes
        // the server first-login path. For example a first login with no rows leaves both password
        // and name empty, which reaches the last branch.
        if (!is_first && databasePassword.length() > 0 && !databasePassword.equals("#talbeVel@changed!6t3u") && !databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
            progressDialog = ProgressDialog.show(context,
                    "", getString(R.string.PROGRESS_MSG));
            // The name is copied into a final local so the worker thread can use it.
            final String userName = userNameVal;
            Thread thread = new Thread("Thread1") {
                public void run() {
                    // The role comes from the row found by the lookup above; any other role is
                    // refused without a server call.
                    if (userRole != null && !userRole.equals("") && userRole.equals(ApplicationConstant.STUDENTROLE)) {
                        SharedPreferences sharedPref = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        printLog.logValue("login screen ",
                                "inside match device imei");
                        String generatedPsw = "";
                        try {
                            // The lookup is repeated with the entered password. A known user who
                            // typed a wrong password reaches this branch through the name-only
                            // fallback and then finds no row here.
                            generatedPsw = DesHexCipher.encrypt(passTxt.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }
                        String escapedName = userName.replace("'", "''");
                        String serverId = "";

                        if(lastloginType.equalsIgnoreCase("2")) {
                            ArrayList<ArrayList<String>> userRollNoDetails = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"user_id"}, "enrollment_number = '" + escapedName + "'", context);
                            if (userRollNoDetails != null && userRollNoDetails.size() > 0) {
                                serverId = userRollNoDetails.get(0).get(0);
                            }
                        }

                        // The same condition as the first lookup. Rows found here prove the
                        // entered password matches the stored one without a server call.
                        ArrayList<ArrayList<String>> newUserDetails = ApplicationUtil.getInstance().uploadListFromDB("user", null, "(password='" + generatedPsw + "'and (user_name= '" + escapedName + "' or email='" + escapedName + "' or user_server_id ='" + serverId + "'))", context);

                        if (newUserDetails != null && newUserDetails.size() > 0) {
                            for (int j = 0; j < newUserDetails.size(); j++) {
                                ArrayList<String> userList2 = newUserDetails.get(j);
                                ApplicationUtil.userId = userList2.get(1);

                                ApplicationUtil.fname = userList2.get(2);

                                ApplicationUtil.lname = userList2.get(3);

                                ApplicationUtil.userName = userList2.get(4);
                                // Column 7 is the email. It is kept in userEmail for the
                                // central-user update and the email checks in the success handler.
                                userEmail = userList2.get(7);
                                editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                                editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                                editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                                editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                                // Both flags are set on every offline success.
                                editor.putBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, true).apply();
                                editor.putBoolean(ApplicationConstantBase.EMAIL_SET, true).apply();

                                String decPsw = "";
                                String databasePassword = userList2.get(5);
                                try {
                                    // The stored password is decrypted again and kept as the plain
                                    // password in the static field and preferences; a failure
                                    // leaves the earlier value.
                                    decPsw = DesHexCipher.decrypt(databasePassword);
                                    ApplicationUtil.password = decPsw;
                                    editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }
                                printLog
                                        .logValue("login screen ",
                                                "first login [pasword is decrpted here");
                            }
                            UserEntity entity = new UserEntity();
                            try {
                                // The access token set earlier to the user id is replaced by the
                                // "token" user setting.
                                ApplicationUtil.accessToken = entity.getUserSettings(
                                        "token",
                                        ApplicationUtil.userId);
                                editor.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                            }
                            String accessToken = ApplicationUtil.accessToken;
                            // Everything below, including the success message, needs a non-blank
                            // stored token.
                            if (accessToken != null && accessToken.trim().length() > 0) {
                                try {

                                    ApplicationUtil.ANALYTIC_DATA = entity.getUserSettings(
                                            "get_analytic",
                                            ApplicationUtil.userId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }
                                try {

                                    // Read here so the success handler knows whether to route to
                                    // profile edit or terms.
                                    is_Update_Done = entity.getConfigurationInfo(
                                            "build_update_status");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }

                                InputMethodManager inputManager2 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager2.hideSoftInputFromWindow(unameTxt.getWindowToken(), 0);

                                try {
                                    UserEntity entity1 = new UserEntity();
                                    // The login type is reloaded from configuration before the
                                    // usual mapping: "1" stores the email, "3" or "0" the user
                                    // name, and "2" nothing.
                                    ApplicationUtil.CENTRAL_LOGIN_TYPE = entity1.getConfigurationInfo("central_server_login_type");
                                    if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                                        ContentValues values = new ContentValues();
                                        values.put("value", userEmail);
                                        entity1.updateConfigurationDataInDB(values, "central_server_login_user");
                                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2") ) {

                                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0") ) {
                                        ContentValues values = new ContentValues();
                                        values.put("value", ApplicationUtil.userName);
                                        entity1.updateConfigurationDataInDB(values, "central_server_login_user");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }
                                // Like the server path, success is reported only while the app is
                                // in the foreground.
                                if (ApplicationUtil.isAppOnForeground()) {
                                    loginsuccessHandler.sendEmptyMessage(0);
                                }

                            }
                        } else {
                            // No row matched the entered password. Online, the request is filled
                            // with the local user id and the server decides; offline, the generic
                            // login error is shown.
                            if (ApplicationUtil.checkInternetConn(context)) {
                                lgnDTO.setSecondTerm(userName.trim());
                                lgnDTO.setSchool(ApplicationUtil.userId);
                                lgnDTO.setCourseCode(passTxt.getText().toString());
                                lgnDTO.setRegion(lastloginType);
                                CheckUserLoginValidation(userName.trim());
                            } else {
                                printLog.logValue("login screen ",
                                        "worng credentials--------->");
                                loginErrorHandler.sendEmptyMessage(0);
                            }
                        }
                    } else {
                        roleMismatchHandler.sendEmptyMessage(0);
                        printLog.logValue("login screen ",
                                "role mismatch fot this login");
                    }
                }

            };
            thread.start();
        } else if (!is_first && databasePassword.length() > 0 && databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
            final String userName = userNameVal;
            progressDialog = ProgressDialog.show(context,
                    "", getString(R.string.PROGRESS_MSG));
            // The request is filled before the thread starts because the sync callbacks read
            // lgnDTO.getSecondTerm for the retry.
            try {
                lgnDTO.setSecondTerm(userName.trim());
                lgnDTO.setSchool(ApplicationUtil.userId);
                lgnDTO.setCourseCode(passTxt.getText().toString());
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (ApplicationUtil.checkInternetConn(context)) {
                                // The service comes from SyncManager; the request data, module
                                // type "central" and context are set before setInput.
                                INetworkService licenseFailure = SyncManager.getInstance().getService(CentralServerInfoSync.class);
                                if (licenseFailure != null) {
                                    DataRecord serverDTO = new DataRecord();
                                    serverDTO.setLicenseFail(true);
                                    licenseFailure.setEntityDTO(serverDTO);
                                    licenseFailure.setModuleType("central");

                                    // set the context , which is used for data base  operations in service
                                    licenseFailure.setContext(context);
                                    licenseFailure.setInput();
                                }

                                // Runs the service through SyncEventManager; the outcome arrives
                                // only through the subscriber callbacks.
                                SyncEventManager.getInstance().executeService(licenseFailure);
                            } else {
                                // Looper.prepare lets this worker thread build and show the
                                // offline alert itself, and Looper.loop keeps the thread running
                                // that dialog's messages.
                                Looper.prepare();
                                AlertDialog alertDialog = ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING);
                                alertDialog.show();
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Looper.loop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                            loginexchandler.sendEmptyMessage(0);
                            printLog.logValue("login screen ",
                                    "error from screen....." + e);
                        }
                    }
                });
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                loginexchandler.sendEmptyMessage(0);
                printLog.logValue("login screen ",
                        "error from screen....." + e);
            }
        } else if (databasePassword.length() > 1 && databasePassword.equals("#talbeVel@changed!6t3u") && !is_first && databaseUserName.trim().length() > 1) {
            printLog.logValue("login screen ",
                    "use device imei is changed");
            // call server and if success then login else not
            final String userName = userNameVal;
            // The request takes the trimmed name, the local user id found by the lookup, and the
            // entered password.
            progressDialog = ProgressDialog.show(context,
                    "", getString(R.string.PROGRESS_MSG));
            try {
                lgnDTO.setSecondTerm(userName.trim());
                lgnDTO.setSchool(ApplicationUtil.userId);
                lgnDTO.setCourseCode(passTxt.getText().toString());
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (ApplicationUtil.checkInternetConn(context)) {
                                CheckUserLoginValidation(userName.trim());
                            } else {
                                Looper.prepare();
                                AlertDialog alertDialog = ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING);
                                alertDialog.show();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Looper.loop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                            loginexchandler.sendEmptyMessage(0);
                            printLog.logValue("login screen ",
                                    "error from screen....." + e);
                        }
                    }
                });
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                loginexchandler.sendEmptyMessage(0);
                printLog.logValue("login screen ",
                        "error from screen....." + e);
            }
        } else if (databasePassword.length() < 1 && (!is_first && databaseUserName.trim().length() > 1)) {
            printLog.logValue("login screen ",
                    "password changed or IMei changed database password length is less then 1" + userNameVal.trim());
            progressDialog = ProgressDialog.show(context,
                    "", getString(R.string.SERVICE_CALL_MSG));
            // Fields are filled on the UI thread before the worker starts, so the worker reads a
            // complete request.
            lgnDTO.setSecondTerm(userNameVal.trim());
            lgnDTO.setSchool(ApplicationUtil.userId);
            lgnDTO.setCourseCode(passTxt.getText().toString());
            final String userName = userNameVal;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            // With no web server instance nothing is sent and no handler is told.
                            if (ApplicationUtil.getInstance().getWebServer() != null) {
                                CheckUserLoginValidation(userName.trim());
                            }

                        } else {
                            // Unlike the two branches above, the offline alert is posted to the
                            // main looper instead of running a looper on the worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING);
                                    alertDialog.show();
                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                        loginexchandler.sendEmptyMessage(0);
                        printLog.logValue("login screen ",
                                "error from screen....." + e);
                    }
                }
            });
            thread.start();
        } else {
            userNameVal.trim();
            progressDialog = ProgressDialog.show(context,
                    "", getString(R.string.PROGRESS_MSG));

            try {
                printLog.logValue("login screen ",
                        "net connectivity "
                                + ApplicationUtil.checkInternetConn(context));
                // When first time log in in the app
                if (lgnDTO == null) {
                    lgnDTO = new CourseDetail();
                }

                lgnDTO.setSecondTerm(userNameVal);
                // School "0" tells the request that no local user id exists yet.
                lgnDTO.setSchool("0");
                lgnDTO.setCourseCode(passTxt.getText().toString());
                lgnDTO.setRegion(lastloginType);

                // Connectivity is checked on the UI thread to decide on a thread and again inside
                // it, since the connection can drop in between.
                if (ApplicationUtil.checkInternetConn(context)) {
                    final String userName = userNameVal;
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                if (ApplicationUtil.checkInternetConn(context)) {
                                    MLog.warn("after delete files as its is first login");
                                    if (!(lgnDTO.getRegion() != null) && !(lgnDTO.getRegion().equalsIgnoreCase("")) && lastloginType != null) {
                                        lgnDTO.setRegion(lastloginType);
                                    }
                                    // The reply replaces lgnDTO, so the fields read from here on
                                    // come from the server.
                                    lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO, context);
                                    String responseStatus =  lgnDTO.getCourseName();
                                    SharedPreferences sharedPref = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    MLog.warn("after login response as its is first login");
                                    MLog
                                            .warn("login screen response ------>" + responseStatus);
                                    // Same status rule as CheckUserLoginValidation: only "success"
                                    // goes on.
                                    if (responseStatus.equals("success")) {
                                        MLog.warn("after helpline response as its is first login");
                                        printLog.logValue("login screen ",
                                                "login success------ deviceId----> " + lgnDTO.getLecturer() + "currentdeviceimeinumber third is--->" + currentdeviceimeinumber);
                                        // The role and device checks repeat those in
                                        // CheckUserLoginValidation, including adopting the server
                                        // id when none could be read locally.
                                        if (lgnDTO.getImageUrl() != null && lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {
                                            if ((currentdeviceimeinumber == null || currentdeviceimeinumber.trim().equals("")) && (ApplicationConstantBase.BUILD_CONFIG == 1 || ApplicationConstantBase.EMAIL_LOGIN==0))
                                                currentdeviceimeinumber = lgnDTO.getLecturer();

                                            if (ApplicationConstantBase.EMAIL_LOGIN != 1 && !currentdeviceimeinumber.equals(lgnDTO.getLecturer()) && !currentdeviceimeinumber.equals(lgnDTO.getCode())) {
                                                imeierrorhandler.sendEmptyMessage(0);
                                                printLog.logValue("login screen ",
                                                        "imei mismatch fot this login");
                                            } else {
                                                // When the device matches only the second server id,
                                                // that id is copied into the reply, so the device_id
                                                // configuration written later stores this device.
                                                if (!currentdeviceimeinumber.equals(lgnDTO.getLecturer()) && currentdeviceimeinumber.equals(lgnDTO.getCode())) {
                                                    lgnDTO.setLecturer(currentdeviceimeinumber);
                                                }
                                                // The stored name is the entered value, untrimmed
                                                // here.
                                                ApplicationUtil.userName = userName;
                                                ApplicationUtil.password = passTxt.getText().toString();
                                                // commit writes synchronously, which is allowed
                                                // because this runs on a worker thread.
                                                editor.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).commit();
                                                editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();

                                                UserEntity entity1 = new UserEntity();
                                                // Central login mapping as elsewhere: "1" stores the
                                                // email, "3" or "0" the login name, and "2" nothing.
                                                if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("value", lgnDTO.getSemester());
                                                    entity1.updateConfigurationDataInDB(values, "central_server_login_user");
                                                } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2") ) {

                                                } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0") ) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("value", lgnDTO.getSecondTerm());
                                                    entity1.updateConfigurationDataInDB(values, "central_server_login_user");
                                                }
                                                // isUserUpdated returns true when the returned
                                                // server id already exists locally and has then
                                                // already renamed that row. Otherwise the else
                                                // branch sets up a new user with settings and
                                                // configuration.
                                                if (isUserUpdated(lgnDTO.getSchool())) {
                                                    //update user access token in success
                                                    if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                                                        editor.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).commit();
                                                    }
                                                    // A blank plain password is still encrypted, as the
                                                    // empty string, so the column never holds plain
                                                    // text.
                                                    String generatedPsw;
                                                    if (ApplicationUtil.password != null && !ApplicationUtil.password.trim().equals("")) {
                                                        generatedPsw = DesHexCipher.encrypt(ApplicationUtil.password);
                                                        printLog.logValue("login screen ",
                                                                "first login password is encrypted not blank");
                                                    } else {
                                                        generatedPsw = DesHexCipher.encrypt("");
                                                        printLog.logValue("login screen ",
                                                                "first login password is encrypted blank");
                                                    }
                                                    ContentValues values = new ContentValues();
                                                    values.put("user_server_id", lgnDTO.getSchool());
                                                    values.put("first_name", lgnDTO.getFaculty());
                                                    Log.d("modelKidsModel"," (first_name3) -- "+lgnDTO.getFaculty());
                                                    values.put("last_name", lgnDTO.getDepartment());
                                                    values.put("user_name", lgnDTO.getSecondTerm());
                                                    values.put("password", generatedPsw);
                                                    values.put("email", lgnDTO.getSemester());
                                                    values.put("phone1", lgnDTO.getYear());
                                                    values.put("phone2", lgnDTO.getSection());
                                                    values.put("city", lgnDTO.getBuilding());
                                                    values.put("country", lgnDTO.getRoom());
                                                    values.put("role", lgnDTO.getImageUrl());

                                                    if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                                                        values.put("walletBalance", lgnDTO.getSize());
                                                        values.put("currency", lgnDTO.getType());
                                                    }

                                                    printLog.logValue("login screen ",
                                                            "username form server    " + lgnDTO.getSecondTerm());
                                                    // The profile row is written through saveCourseInDB
                                                    // and its result is only logged.
                                                    long result_count = ApplicationUtil
                                                            .getInstance()
                                                            .saveCourseInDB("user",
                                                                    null, values, context);
                                                    MLog.warn("login result count after save is "+result_count);
                                                    if (ApplicationUtil.isAppOnForeground()) {
                                                        loginsuccessHandler.sendEmptyMessage(0);
                                                    }

                                                } else {

                                                    printLog.logValue("login screen ",
                                                            "user email 2 " + lgnDTO.getSemester());
                                                    // New-user setup: preferences, user row, user
                                                    // settings, push token, device id and security
                                                    // configuration, then IS_FIRST "yes".
                                                    String generatedPsw;
                                                    if (ApplicationUtil.password != null && !ApplicationUtil.password.trim().equals("")) {
                                                        generatedPsw = DesHexCipher.encrypt(ApplicationUtil.password);
                                                        printLog.logValue("login screen ",
                                                                "first login password is encrypted not blank");
                                                    } else {
                                                        generatedPsw = DesHexCipher.encrypt("");
                                                        printLog.logValue("login screen ",
                                                                "first login password is encrypted blank");
                                                    }
                                                    // As in CheckUserLoginValidation, single quotes in
                                                    // the names are doubled before they are stored.
                                                    String fName = lgnDTO.getFaculty();
                                                    if(fName != null && !fName.equals("")) {
                                                        fName = fName.replace("'", "''");
                                                    }
                                                    String lName = lgnDTO.getDepartment();

                                                    if(lName != null && !lName.equals("")) {
                                                        lName = lName.replace("'", "''");
                                                    }

                                                    editor.putString(ApplicationConstantBase.LOGIN_USERID, lgnDTO.getSchool()).commit();
                                                    editor.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, fName).commit();
                                                    editor.putString(ApplicationConstantBase.LOGIN_LASTNAME, lName).commit();
                                                    // The preference user name follows the login mode:
                                                    // the sent name for EMAIL_LOGIN 1, the email
                                                    // otherwise.
                                                    if(ApplicationConstantBase.EMAIL_LOGIN==1) {
                                                        editor.putString(ApplicationConstantBase.LOGIN_USERNAME, lgnDTO.getSecondTerm()).commit();
                                                    } else {
                                                        editor.putString(ApplicationConstantBase.LOGIN_USERNAME, lgnDTO.getSemester()).commit();
                                                    }
                                                    editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();
                                                    MLog.warn("before save login response as its is first login");
                                                    ContentValues values = new ContentValues();
                                                    values.put("user_server_id", lgnDTO.getSchool());
                                                    values.put("first_name", fName);
                                                    Log.d("modelKidsModel"," (first_name4) -- "+fName);
                                                    values.put("last_name", lName);
                                                    values.put("user_name", lgnDTO.getSecondTerm());
                                                    values.put("password", generatedPsw);
                                                    values.put("email", lgnDTO.getSemester());
                                                    values.put("phone1", lgnDTO.getYear());
                                                    values.put("phone2", lgnDTO.getSection());
                                                    values.put("city", lgnDTO.getBuilding());
                                                    values.put("country", lgnDTO.getRoom());
                                                    values.put("role", lgnDTO.getImageUrl());

                                                    if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                                                        values.put("walletBalance", lgnDTO.getSize());
                                                        values.put("currency", lgnDTO.getType());
                                                    }

                                                    printLog.logValue("login screen ",
                                                            "username form server    " + lgnDTO.getSecondTerm());
                                                    long result_count = ApplicationUtil
                                                            .getInstance()
                                                            .saveCourseInDB("user",
                                                                    null, values, context);
                                                    MLog.warn("login result count after save is "+result_count);
                                                    // The is_first setting becomes "no" for
                                                    // ApplicationUtil.userId, so a later start does not
                                                    // treat this user as new.
                                                    UserEntity entity = new UserEntity();
                                                    ContentValues values3 = new ContentValues();
                                                    // This user_setting update holds the same reply
                                                    // fields as CheckUserLoginValidation, plus is_first.
                                                    values3.put("is_first",
                                                            "no");
                                                    values3.put("gcm_token", lgnDTO.getIcon());
                                                    values3.put("available_build", lgnDTO.getLabel());
                                                    values3.put("device_safe_flag", lgnDTO.getClassNumber());
                                                    values3.put("token", lgnDTO.getFirstTerm());
                                                    values3.put("enrolled_courses", lgnDTO.getColor());
                                                    entity.updateUserSettingDataInDB(values3, ApplicationUtil.userId);

                                                    entity.updateGCMTokenForOtherUser(lgnDTO.getIcon());

                                                    SharedPreferences sharedPref4 = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Activity.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor2 = sharedPref4.edit();

                                                    // A non-numeric label throws here; the catch shows
                                                    // the application error after the user row was
                                                    // saved.
                                                    if (lgnDTO.getLabel() != null)
                                                        editor2.putInt("available_build", Integer.parseInt(lgnDTO.getLabel()));
                                                    // REGISTER_USER_FLAG is set to true in the app
                                                    // preferences.
                                                    editor2.putBoolean("REGISTER_USER_FLAG", true);
                                                    editor2.apply();

                                                    printLog.logValue("login screen ",
                                                            "device imei number from sever is----> " + lgnDTO.getLecturer());
                                                    // The device id from the reply becomes the stored
                                                    // device_id, so later online logins compare against
                                                    // this device.
                                                    String query = "update configuration set value=" + "'"
                                                            + escapeSqlValue(lgnDTO.getLecturer()) + "'" + " where key='device_id'";
                                                    ApplicationUtil.getInstance().updateQuery(query,
                                                            context);
                                                    printLog.logValue("login screen ",
                                                            "updated apk a build available on server is----> " + lgnDTO.getLabel());
                                                    ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);

                                                    String queryMobileNumber = "update configuration set value=" + "'"
                                                            + escapeSqlValue(lgnDTO.getGroupName()) + "'" + " where key='security_mobile_no'";
                                                    ApplicationUtil.getInstance().updateQuery(queryMobileNumber, context);
                                                    String queryPassword = "update configuration set value=" + "'"
                                                            + escapeSqlValue(lgnDTO.getTag()) + "'" + " where key='security_password'";
                                                    ApplicationUtil.getInstance().updateQuery(queryPassword, context);
                                                    // "yes" makes the success handler run the
                                                    // first-login sync and navigation instead of the
                                                    // normal flow.
                                                    ApplicationUtil.IS_FIRST = "yes";

                                                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    inputManager.hideSoftInputFromWindow(unameTxt.getWindowToken(), 0);

                                                    printLog.logValue("login screen ",
                                                            "update user access token in success deviceID match");
                                                    //update user access token in success
                                                    if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                                                        // The token is set in the static field here as well
                                                        // as in preferences, so checkIsDefault and the
                                                        // enrollment sync see it.
                                                        ApplicationUtil.accessToken = lgnDTO.getFirstTerm();
                                                        editor.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).commit();
                                                    }
                                                    MLog.warn("after save login response as its is first login");
                                                    if (ApplicationUtil.isAppOnForeground()) {
                                                        loginsuccessHandler.sendEmptyMessage(0);
                                                    }
                                                }

                                            }
                                        } else {
                                            roleMismatchHandler.sendEmptyMessage(0);
                                            printLog.logValue("login screen ",
                                                    "role mismatch fot this login");
                                        }
                                    } else {
                                        // Unlike CheckUserLoginValidation, what 0 is used, so the
                                        // server's own message in errorMsg is shown.
                                        errorMsg = lgnDTO.getTimeSlot();
                                        loginerrorhandler.sendEmptyMessage(0);
                                        printLog.logValue("login screen ",
                                                "Login faild");
                                        printLog.logValue("login screen ",
                                                "worng credentials--------->");
                                    }
                                } else {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog alertDialog = ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING);
                                            alertDialog.show();
                                            if(progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                                loginexchandler.sendEmptyMessage(0);
                                printLog.logValue("login screen ",
                                        "error from screen....." + e);
                            }
                        }
                    });
                    thread.start();
                } else {
                    // Offline on the UI thread: the alert is shown and the progress dialog
                    // dismissed at once.
                    AlertDialog alertDialog = ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING);
                    alertDialog.show();
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Failures while setting up the request only dismiss the progress dialog and
                // restore the previous name.
                errorhandler.sendEmptyMessage(0);
                ApplicationUtil.loggerInfo(e);
            }
        }
        // The logged-in event is recorded once dispatch finishes, whatever the outcome, and uses
        // the current static user id.
        getDeviceAllLogInLoginScreen();
   }
    /**
     * Returns true when the server id is one of the local user ids, after updating that user's
     * names and configuration to the returned login. It returns false when the id is unknown or
     * any step throws, which sends the caller to the new-user setup.
     */
    protected  boolean isUserUpdated(String userServerId) {
        UserEntity entity = new UserEntity();
        try {
            ArrayList <String> arrayList = entity.getUserIdsFromDB();
            if(arrayList != null && !arrayList.isEmpty()) {
                // contains uses equals, so the ids must match exactly as text.
                if(arrayList.contains(userServerId)) {
                    printLog.logValue("login screen ",
                            "update last login in coursefinder high frequency---> " + lgnDTO.getSecondTerm() + " ApplicationUtil.userName---> " + ApplicationUtil.userName + " server name---> " + lgnDTO.getSecondTerm());
                    ContentValues values = new ContentValues();
                    values.put("value", lgnDTO.getSecondTerm());
                    entity.updateConfigurationDataInDB(values, "last_logout_username");
                    if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                        ContentValues values1 = new ContentValues();
                        values1.put("value", lgnDTO.getSemester());
                        entity.updateConfigurationDataInDB(values1, "central_server_login_user");
                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2") ) {

                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0") ) {
                        ContentValues values1 = new ContentValues();
                        values1.put("value", lgnDTO.getSecondTerm());
                        entity.updateConfigurationDataInDB(values1, "central_server_login_user");
                    }
                    // The local row is renamed to the login the server returned, matched on the
                    // server id.
                    String query1 = "update user set user_name='" + escapeSqlValue(lgnDTO.getSecondTerm())+"' where user_server_id='" + escapeSqlValue(userServerId) + "'";
                    ApplicationUtil.getInstance().updateQuery(query1, context);
                    // The name kept for the session is the sent login for EMAIL_LOGIN 1 and the
                    // email otherwise.
                    if(ApplicationConstantBase.EMAIL_LOGIN==1) {
                        ApplicationUtil.userName = lgnDTO.getSecondTerm();
                    } else {
                        ApplicationUtil.userName = lgnDTO.getSemester();
                    }

                    ApplicationConstantBase.updatedUserName = lgnDTO.getSecondTerm();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after an exception inside, so a failed update counts as "not an existing
        // user".
        return false;

    }

    /**
     * Marks the given configuration key as 1 on a worker thread; the success handler uses it to
     * confirm the email.
     */
    private void updateUserStatus(String dbColName) {
        Thread t1 = new Thread("Thread1") {
            public void run() {
                try {

                    ContentValues values = new ContentValues();
                    // The value is the integer 1 and is stored under whatever key dbColName names.
                    values.put("value", 1);
                    UserEntity entity = new UserEntity();
                    entity.updateConfigurationDataInDB(values, dbColName);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        };
        t1.start();
    }

    /**
     * Empty hook; nothing is built here.
     */
    protected void createHelpPage() {
    }

    /**
     * Called from createMoodleViews; this screen sets no help address.
     */
    @Override
    protected void setHelpURL() {
    }

    /**
     * Clears the stored last names when the database has no default user id.
     */
    private void checkUserInformation() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserEntity entity = new UserEntity();
                        String defaultUserId = entity.getUserIdFromDB();
                        // The text "null" counts as missing, the same as null or blank.
                        if (defaultUserId == null || defaultUserId.trim().equals("") || defaultUserId.equals("null")) {
                            ApplicationUtil.userName = "";
                            ContentValues values = new ContentValues();
                            values.put("value", "0");
                            entity.updateConfigurationDataInDB(values, "last_logout_username");

                            if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                                ContentValues values1 = new ContentValues();
                                values1.put("value", lgnDTO.getSemester());
                                entity.updateConfigurationDataInDB(values1, "central_server_login_user");
                            } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2") ) {

                            } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0") ) {
                                ContentValues values1 = new ContentValues();
                                values1.put("value", lgnDTO.getSecondTerm());
                                entity.updateConfigurationDataInDB(values1, "central_server_login_user");
                            }
                            // The field is cleared after the configuration so the next form build
                            // does not prefill an old name.
                            lastLoginUserName = "";
                        } else {
                            printLog.logValue("login screen","user exist in DB noting to do");
                        }

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        thread.start();

    }

    /**
     * Prepares local storage for a clean start. On a first login with no logged-in user it removes
     * the app folder, then recreates the folder, sets up the log file and builds a new database.
     * The order matters because the log file and the database both live in that folder.
     */
    private void deleteDatabaseFiles() {
        UserEntity entity = new UserEntity();
        try {
            boolean noOfUserLogin = entity.noOfUserLogin();
            // noOfUserLogin comes from UserEntity; the folder is removed only when it is false
            // during a first login.
            if (is_first && !noOfUserLogin) {
                String internalPath = ApplicationUtil.getInternalStoragePath();
                if (internalPath != null) {
                    File appFolder = new File(internalPath + File.separator + File.separator
                            + ApplicationConstant.FOLDER_NAME);
                    if (appFolder.exists()) {
                        FileUtils.deleteDirectory(appFolder);
                    }
                }
            }
            // The folder is created again at once, so the log file and the database always have a
            // place to go.
            String internalPath = ApplicationUtil.getInternalStoragePath();
            File dirPath = new File(internalPath, File.separator + ApplicationConstant.FOLDER_NAME + File.separator);
            if (!dirPath.exists()) {
                dirPath.mkdir();
                printLog.logValue("login screen ", "login dirpath not exist");
            }
            // Logging is pointed at LOG_FILE_NAME inside the app folder before the database is
            // rebuilt.
            LogConfig logConfig = new LogConfig();
            logConfig.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                    + File.separator + ApplicationConstant.LOG_FILE_NAME, context);
            logConfig.getMaxFileSize();
            logConfig.applyConfiguration();
            MLog.warn("log file created");
            // false means the worker sends no progress message when it finishes.
            createDatabaseAfterDelete(false);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Refills the form after a failed login from lastLoginUserName. "code-number" sets the spinner
     * and the name, "0" clears the field, type "2" fills the student code, and email mode fills
     * the email. For example "+27-5551234" selects "+27" and puts "5551234" in the username field.
     */
    protected void checklastLoginUsername()
    {
        // Only the first two parts of the split are used, so a name with more hyphens keeps only
        // its second part.
        if( lastLoginUserName.contains("-")){
                    String[] customUserName = lastLoginUserName.split("-");
                    int zipPostion = list2.indexOf(customUserName[0].trim());
                    zipCodeSpin.setSelection(zipPostion);
                    unameTxt.setText(customUserName[1]);
        }else  if (!lastLoginUserName.contains("-")&&lastLoginUserName.equals("0")) {
                    lastLoginUserName = "";
                }else  if (lastloginType.equalsIgnoreCase("2") && !lastLoginUserName.equals("0") ) {
            studentcodeText.setText(lastLoginUserName);
        }
        else if ((ApplicationConstantBase.EMAIL_LOGIN==0 || lastloginType.equalsIgnoreCase("1")) && !lastLoginUserName.equals("0") ) {
            emailTxt.setText(lastLoginUserName);
        }
    }

    private void setCountryPosition() {
        Thread thread = new Thread("Thread1") {
            public void run() {
            }
        };
        thread.start();
    }

    /**
     * Rebuilds the form from the database: country lists, click listeners, the spinner with a
     * default country, and the last user name with focus on the password. It runs from
     * checkIsDefault after the database is ready and from the country broadcast.
     */
    private void createMoodleViews() {

        // An empty result leaves list and list2 as they were, which at first start are empty.
        ArrayList<ArrayList<String>> countryCodeList = CountryDataUtil.getCountryDataFromDb(context);
        if(countryCodeList != null && countryCodeList.size()>0) {
            list = countryCodeList.get(0);
            list2 = countryCodeList.get(1);
        }

        // The help address is set before the listeners are wired.
        setHelpURL();

        view.findViewById(R.id.unameTxt).setOnClickListener(this);
        view.findViewById(R.id.passwordTxt).setOnClickListener(this);
        view.findViewById(R.id.login_gobtn).setOnClickListener(this);
        view.findViewById(R.id.forgotpassword).setOnClickListener(this);
            // Forgot password is hidden on a first login because no local user exists yet.
            if(is_first) {
                forgotPasswordTxt.setVisibility(View.GONE);
            }

        // The main layout gets the keyboard-hiding setup for this activity.
        ApplicationUtil.setUpUIForHideKeyboard(relativeLayoutMain, getActivity());

        // The adapter keeps a reference to list, so a later assignment of a new list does not
        // reach this spinner until the adapter is built again.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                context,
                R.layout.talbevel_spinnertext, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Item text is white for BUILD_CONFIG 1 and for one particular SERVICE_URL, and
                // black otherwise, to suit the scheme chosen in onCreateView.
                if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                    if(ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("http://portal-one.example/learning")) {
                        ((CustomAnimatedTextView) v).setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
                    } else {
                        ((CustomAnimatedTextView) v).setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
                    }

                } else {
                    ((CustomAnimatedTextView) v).setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
                }
                return v;

            }

        };
        // The drop-down rows use their own layout, separate from the closed view styled above.
        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        zipCodeSpin.setAdapter(dataAdapter);
        // For BUILD_CONFIG 1 a saved country id wins; it is stored without "+", so for example
        // "254" is looked up as "+254".
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            SharedPreferences sharedpreferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
            //checking if already selected --> select that one
            if (sharedpreferences.contains("Selected_Country_ID")) {

                // A saved id missing from list2 gives -1.
                String countryCodeVal = "+" + sharedpreferences.getString("Selected_Country_ID", "");
                if(list2 != null) {
                    countryPosition = list2.indexOf(countryCodeVal);
                }

            } else {
                // With no saved id, the default dial code is looked up.
                countryPosition = list2.indexOf("+254");
            }
        } else {
            // Other builds pick a default dial code by service address; a French system locale
            // then overrides it.
            if(list2 != null) {
                if (ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("http://portal-two.example") || ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("https://portal-two-secure.example")) {
                    countryPosition = list2.indexOf("+20");
                } else if (ApplicationConstantBase.SERVICE_URL.contains("portal-three.example")) {
                    countryPosition = list2.indexOf("+256");
                } else if (ApplicationConstantBase.SERVICE_URL.contains("portal-four.example")) {
                    countryPosition = list2.indexOf("+27");
            } else if (ApplicationConstantBase.SERVICE_URL.contains("portal-five.example")) {
                countryPosition = list2.indexOf("+255");
            } else {
                    countryPosition = list2.indexOf("+27");
                }

                // Compared with the language code only, so any French region gets the override.
                if (Locale.getDefault().getLanguage().equals("fr")) {
                    countryPosition =  list2.indexOf("+221");
                }
            }
        }
        // The selection is made before the stored login name is read, which may move the spinner
        // again below.
        zipCodeSpin.setSelection(countryPosition);
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // device_id is read from configuration; when there are several values the last one is
            // kept, and it is only logged.
            ArrayList<ArrayList<String>> deviceIdlist = ApplicationUtil
                    .getInstance().uploadListFromDB(
                            "configuration",
                            new String[]{"value"},
                            "key= 'device_id' ", context);
            String deviceID = "";
            if (deviceIdlist != null) {
                for (int n1 = 0; n1 < deviceIdlist.size(); n1++) {
                    ArrayList<String> list = deviceIdlist.get(n1);
                    for (int m1 = 0; m1 < list.size(); m1++) {
                        deviceID = list.get(m1);
                        printLog.logValue("login screen ",
                                "device id in local database" + deviceID);
                    }
                }
            }

            // The same lookups as onCreateView, repeated because the database may only now be
            // ready.
            UserEntity entity = new UserEntity();
            // Outside EMAIL_LOGIN 0 the stored central user is tried first, then the account email
            // for type "1", then last_logout_username when nothing usable was found.
            if(ApplicationConstantBase.EMAIL_LOGIN==0) {
                lastLoginUserName = entity.getConfigurationInfo("last_logout_username");
                lastloginType = entity.getConfigurationInfo("central_server_login_type");
            } else {
                lastloginType = entity.getConfigurationInfo("central_server_login_type");
                ApplicationUtil.CENTRAL_LOGIN_TYPE = lastloginType;
                lastLoginUserName = entity.getConfigurationInfo("central_server_login_user");
                // For email type the account email fills in when no central user is stored.
                if(lastLoginUserName == null && lastloginType.equalsIgnoreCase("1")) {
                    lastLoginUserName = entity.getUserEmail();
                }
                // null and empty both fall back to last_logout_username.
                if(lastLoginUserName == null) {
                    lastLoginUserName = entity.getConfigurationInfo("last_logout_username");
                } else if (lastLoginUserName != null) {
                    if(lastLoginUserName.equalsIgnoreCase("")) {
                        lastLoginUserName = entity.getConfigurationInfo("last_logout_username");
                    }
                }
            }

        } catch (Exception e1) {
            lastLoginUserName = "";
            e1.printStackTrace();
            ApplicationUtil.loggerInfo(e1);
        }

        printLog.logValue("login screen ",
                "lastloginusername is===> " + lastLoginUserName);


            // Email mode with a real stored name fills the email field, focuses the password,
            // shows the keyboard and returns early.
            if (ApplicationConstantBase.EMAIL_LOGIN == 0 || (lastloginType != null && lastloginType.equalsIgnoreCase("1"))) {

                    if (!lastLoginUserName.equals("0")) {

                        emailTxt.setText(lastLoginUserName);
                        passTxt.setFocusable(true);
                        passTxt.requestFocus();
                        manager.showSoftInput(passTxt, InputMethodManager.SHOW_IMPLICIT);
                        return;
                    }
            }
        // Student-code logins prefill the code and focus the password.
        if (lastloginType != null && lastloginType.equalsIgnoreCase("2")) {

            studentcodeText.setText(lastLoginUserName);
            passTxt.setFocusable(true);
            passTxt.requestFocus();

        } else {

            // only a stored "code-number" name can be split; with no last user (first start) there is none
            if (lastLoginUserName != null && lastLoginUserName.contains("-")) {
                String[] customUserName = lastLoginUserName.split("-");
                int zipPostion = list2.indexOf(customUserName[0].trim());
                // countryPosition is updated too, so forgot password opens with the same country.
                countryPosition = zipPostion;
                zipCodeSpin.setSelection(zipPostion);
                unameTxt.setText(customUserName[1]);
                passTxt.setFocusable(true);
                passTxt.requestFocus();
            }
        }
            // Asks the input method to show the keyboard for the password field.
            manager.showSoftInput(passTxt, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Starts the UpdatePreferencesDataService worker from a new thread.
     */
    private void updateDashboardData(final Context context) {
        Thread t1 = new Thread("Thread1") {
            public void run() {
                try {
                    IUIInterface uiInterface = (IUIInterface) SyncManager.getInstance().getService(UpdatePreferencesDataService.class);
                    if (uiInterface != null) {
                        uiInterface.setContext(context);
                    }
                    // The service is cast to both IUIInterface and ISyncWorkerService, so it must
                    // implement both.
                    SyncEventManager.getInstance().executeWorker((ISyncWorkerService) uiInterface);

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        };
        t1.start();
    }

    /**
     * Wraps the name and parameters in arguments under "fragmentname" and "parameters", the keys
     * onCreate reads back.
     */
    public static TalbevelMainActivity newInstance(String fragmentname,
                                                 Bundle bundle) {
        TalbevelMainActivity fragment = new TalbevelMainActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname",
                fragmentname);
        args.putBundle("parameters",
                bundle);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * The attaching activity becomes the context used throughout, and the drawer stays disabled
     * until a successful login turns it on again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        ApplicationUtil.getInstance().setDrawerEnableDisable(false);
        // The host must implement GetSelected; the cast fails otherwise.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    /**
     * Handles forgot password, the country text and Go.
     */
    @Override
    public void onClick(View v) {
        // Any click clears the flag that onBackPressedFragment sets when returning to sign-up.
        if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {
            ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
        }
        int viewId = v.getId();
        // Forgot password receives the spinner position in its bundle under "countryValue".
        if (viewId == R.id.forgotpassword) {
            Bundle eventInfo = new Bundle();
            eventInfo.putInt("countryValue", countryPosition);
            ApplicationUtil.openClass(TalbevelForgotPassword.newInstance(TalbevelForgotPassword.class.getName(), eventInfo),
                    (AppCompatActivity) getActivity());
            printLog.logValue("login screen", "forget password clickk-->");
        } else if (viewId == R.id.zipcodeTxt) {
            zipCodeSpin.performClick();
            printLog.logValue("login screen", "zipcodeTxt clickk-->");
        } else if (viewId == R.id.login_gobtn) {
            // isLogin is set before the attempt, so a country update arriving during login no
            // longer rebuilds the form.
            isLogin = true;
            printLog.logValue("login screen", "loginBtn clickk-->");
            LoginToUser();
        }
    }

    /**
     * Reads the arguments written by newInstance into the inherited name and bundle fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmnetName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            if (bundle != null) {
                // previousFragment decides in onBackPressedFragment whether back returns to a
                // sign-up screen.
                previousFragment = bundle.containsKey("previousFragment") ? bundle.getString("previousFragment") : null;
            }
        }
    }

    /**
     * Order matters: the context is set first, then the view is inflated, handlers are created
     * before the database thread that messages them is started, and the views are bound before the
     * design methods style them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.initContext(context);
        MLog.info("oncreate called talbevel login screen");
        // The same view is kept in the field because several methods look views up from it later.
        view = inflater.inflate(R.layout.talbevel_main, container, false);

        logintext = ((CustomAlphaAnimatedButton) view.findViewById(R.id.login_gobtn));
        logintext.setText(R.string.gotext);
        // The shared toolbar switches to the login header and hides the search button.
        CustomAnimatedImageButton searchBtn = ((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain));
        searchBtn.setVisibility(View.GONE);
        sqliteFile = ApplicationConstant.DB_NAME;

        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.VISIBLE);
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.GONE);

        // Shows the update text when a newer build is available; onResume replaces it with an
        // equal handler.
        uiHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                printLog.logValue("apk availabe version is---> ",
                        availableVersion + " currentVersion is---> "
                                + currentApkVersionCodeInstall);
                TextView tv = (CustomAlphaAnimatedTextView) view.findViewById(R.id.updatetxt);
                if (availableVersion != 0) {
                    if (availableVersion > currentApkVersionCodeInstall) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // open update
                                updateTalbevelFunction();
                            }
                        });
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else {
                    tv.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Both database handlers rebuild the form and close the progress dialog through
        // checkIsDefault.
        progressDBHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                checkIsDefault();
                return false;
            }
        });

        // This version of progressMainDBHandler serves only until onResume assigns its own.
        progressMainDBHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                checkIsDefault();
                return false;
            }
        });


        // Teacher or student data is set before the database thread starts.
        reinitializeData();
        createDatabaseAgain(true);

        // The logger is created after the database thread has started.
        printLog = new AppLogger().getInstance();

        // One receiver handles both actions, so it is registered once for each filter.
        IntentFilter intFilter = new IntentFilter("com.app.countryDataUpdated");
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadCast, intFilter);
        IntentFilter intFilter1 = new IntentFilter("com.app.databaseVaraible");
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadCast, intFilter1);

        relativeLayoutMain = (CustomAnimatedLinearLayout)view.findViewById(R.id.linearLayout1);
        talbevelSignUp = (CustomAnimatedLinearLayout)view.findViewById(R.id.talbevel_sign_up_button);
        talbevelSupportLauncher = (CustomAnimatedLinearLayout)view.findViewById(R.id.SupportLauncher);
        talbevelSetting = (CustomAnimatedLinearLayout)view.findViewById(R.id.setting);
        imageTeacherLogo = (CustomAnimatedImageViewLayout) view.findViewById(R.id.imageTeacherLogo);
        passTxt = ((CustomEditText)view.findViewById(R.id.passwordTxt));
        talbevelMainRelativeLayout = (CustomAnimatedRelativeLayout) view.findViewById(R.id.talbevel_main_relative_layout);
        unameTxt = ((CustomEditText)view.findViewById(R.id.unameTxt));
        emailTxt = ((CustomEditText)view.findViewById(R.id.emailTxt));
        studentcodeText = ((CustomEditText)view.findViewById(R.id.studentcode));
        uInput =((TextInputLayout)view.findViewById(R.id.uinput));
        eInput = ((TextInputLayout)view.findViewById(R.id.einput));
        studentCodeTop = ((TextInputLayout)view.findViewById(R.id.studentcodeTop));
        settingsTxt = (CustomAlphaAnimatedTextView)view.findViewById(R.id.settingstxt);
        supportLauncherTxt = (CustomAlphaAnimatedTextView)view.findViewById(R.id.supportLaunchertxt);
        zipCodeUsernameDivider = view.findViewById(R.id.zip_code_username_divider);
        passwordLoginButtonDivider = view.findViewById(R.id.password_loginButton_divider);
        usernamePasswordDivider = view.findViewById(R.id.username_password_divider);
        linearFrame = (LinearLayout)view.findViewById(R.id.linearframe);
        zipCodeSpin = (Spinner)view.findViewById(R.id.zipcodespinner);

        settingsImg = (CustomAlphaAnimatedImageViewLayout)view.findViewById(R.id.settingsimg);
        imgSupportLauncher = (CustomAlphaAnimatedImageViewLayout)view.findViewById(R.id.imgSupportLauncher);
        loginSignupImageView = (CustomAlphaAnimatedImageViewLayout)view.findViewById(R.id.login_signup_imageView);
        talbevelSignUpTextView = (CustomAlphaAnimatedTextView)view.findViewById(R.id.talbevel_sign_up_textView);
        forgotPasswordTxt = (CustomAlphaAnimatedTextView)view.findViewById(R.id.forgotpassword);
        selectCountryTextView = (CustomAnimatedTextView)view.findViewById(R.id.select_country_textView);
        clickToOpenUrl = (CustomAnimatedTextView)view.findViewById(R.id.click_to_open_url);

        // The link is shown only when EMAIL_LOGIN is 0 and the package is not the teacher one.
        if (clickToOpenUrl != null) {
            if(ApplicationConstantBase.EMAIL_LOGIN!=0 || ApplicationUtil.checkApplicationPackage(context)) {
                clickToOpenUrl.setVisibility(View.GONE);
            } else {
                clickToOpenUrl.setVisibility(View.VISIBLE);
            }
        }

        // Only the first 10 characters of click_to_open_url become the link, underlined and green.
        // The string must have at least 10 characters or setSpan throws IndexOutOfBoundsException.
        SpannableString content = new SpannableString(context.getResources().getString(R.string.click_to_open_url));
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Uri uri = Uri.parse("http://www.school.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers the same 10 characters as the click span.
        content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickToOpenUrl.setText(content);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        clickToOpenUrl.setMovementMethod(LinkMovementMethod.getInstance());


        // The keyboard's send action starts a login and is reported as handled.
        passTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    LoginToUser();
                    handled = true;
                }
                return handled;
            }
        });

        // Pressing Enter also starts a login; returning false lets the key event go on to other
        // handlers.
        passTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    LoginToUser();
                }
                return false;
            }
        });


        // The last login name and type are read early so the design and the form use them before
        // the database thread finishes.
        try {
            UserEntity entity = new UserEntity();
            if(ApplicationConstantBase.EMAIL_LOGIN==0) {
                lastLoginUserName = entity.getConfigurationInfo("last_logout_username");
                lastloginType = entity.getConfigurationInfo("central_server_login_type");
            } else {
                lastLoginUserName = entity.getConfigurationInfo("central_server_login_user");
                if(lastLoginUserName == null) {
                    lastLoginUserName = entity.getConfigurationInfo("last_logout_username");
                } else if (lastLoginUserName != null) {
                    // Here "0", as well as empty, falls back to last_logout_username.
                    if(lastLoginUserName.equalsIgnoreCase("") || lastLoginUserName.equalsIgnoreCase("0")) {
                        lastLoginUserName = entity.getConfigurationInfo("last_logout_username");
                    }
                }

                lastloginType = entity.getConfigurationInfo("central_server_login_type");
            }
            // LoginToUser and the central-user updates read this static.
            ApplicationUtil.CENTRAL_LOGIN_TYPE = lastloginType;
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        settingLL = ((CustomAnimatedLinearLayout) view.findViewById(R.id.settingLL));
        supportLL = ((CustomAnimatedLinearLayout) view.findViewById(R.id.supportLL));
        // Design choice: BUILD_CONFIG 1 uses changeDesigForESP, BUILD_CONFIG 0 uses
        // changeDesignForKU for one service address and changeDesignAccordingly for any other.
        if(ApplicationConstantBase.BUILD_CONFIG == 0){
            if(ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("http://portal-one.example/learning")) {
                changeDesignForKU();
            } else {
                changeDesignAccordingly();
            }
        } else {
            changeDesigForESP();
        }


        // The three containers share myClick.
        talbevelSignUp.setOnClickListener(myClick);
        talbevelSupportLauncher.setOnClickListener(myClick);
        talbevelSetting.setOnClickListener(myClick);

        // Cleared on every view creation, so checkIsDefault treats the user as logged out until a
        // login sets a token.
        ApplicationUtil.accessToken = "";

        // The default message for loginerrorhandler when no server message has been kept.
        errorMsg = ApplicationUtil.getApplicatioContext()
                .getResources().getString(
                        R.string.unknown_error);
        // get external storage path
        getExternalStoragePath();
        //Device Wipe Implementation Start
        SharedPreferences prefs = context.getSharedPreferences("WIPE_DATA_PREF", Context.MODE_PRIVATE);

        // A stored wipe flag of "1" deletes all app data before the screen is used.
        if (prefs.contains("WIPE_DATA_FLAG")) {
            String status = prefs.getString("WIPE_DATA_FLAG", "0");
            printLog.logValue(status, "Device erase preferences--------> ");
            if (status != null && status.trim().equalsIgnoreCase("1"))
                ApplicationUtil.deleteAllData(context);
        }
        //Device Wipe Implementation End

        updateHomeData();
        return view;

    }
    /**
     * Works out on a worker thread whether an update banner is needed, then tells uiHandler. For
     * example installed 40, available 42 and latest 41 show the banner and set is_force. Without a
     * stored user id the available version is reset to 0 and the banner stays hidden.
     */
    private void updateHomeData() {
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    // The installed version is read first because every comparison below uses it.
                    currentApkVersionCodeInstall = ApplicationUtil.getCurrentIntsallVersion(context);
                    UserEntity lgnEnt = new UserEntity(context);
                    String analytic = lgnEnt.getUserSettings("get_analytic", ApplicationUtil.userId);
                    ApplicationUtil.ANALYTIC_DATA = analytic;
                    SharedPreferences sharedpreferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                    String id = "";
                    try {
                        int latestAvailableBuild = 0;
                        if (sharedpreferences.contains("latestapk_version")) {
                            latestAvailableBuild = sharedpreferences.getInt("latestapk_version", 0);
                        }
                        id = lgnEnt.getUserIdFromDB();

                        // A value in preferences wins; otherwise the available_build user setting
                        // is parsed.
                        if (sharedpreferences.contains("available_build")) {
                            availableVersion = sharedpreferences.getInt("available_build", 0);
                        } else {
                            String id2 = lgnEnt.getUserSettings("available_build", id);
                            if (id2 != null && !id2.equals(""))
                                availableVersion = Integer.parseInt(id2);
                        }
                        // is_force is decided only when an update exists, as installed below
                        // latestapk_version.
                        if (availableVersion != 0) {
                            if (availableVersion > currentApkVersionCodeInstall) {
                                is_force = currentApkVersionCodeInstall < latestAvailableBuild;
                            }
                        }
                    } catch (Exception e) {
                        printLog.logException(e);
                    }

                    // An empty id means no stored user, and then no update is offered.
                    if (id != null && !id.equals("")) {
                        MLog.warn("login screen user does not exists");
                    } else {
                        availableVersion = 0;
                    }

                } catch (Exception e) {
                    printLog.logException(e);

                }

                // Sent even after an exception, so the banner state is always updated.
                uiHandler.sendEmptyMessage(0);
            }
        });
        t1.start();

    }

    /**
     * Loads teacher or student data through ApplicationUtil.setTeacherStudentData.
     */
    private void reinitializeData() {
        ApplicationUtil.setTeacherStudentData(context);
    }

    /**
     * Opens the update screen for the current package. The static query lists are reset first so
     * parsing starts empty.
     */
    private void updateTalbevelFunction() {
        try {
            // These static lists are replaced with new empty ones.
            TalbevelParseApkQueriesXML.finalTagArrayList = new ArrayList<>();
            TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();

            try {
                Class<?> TalbevelUpdateApk = null;

                    // If the class for this package cannot be loaded, forName throws, the inner
                    // catch logs it and the update screen is not opened.
                    if (ApplicationUtil.checkApplicationPackage(getActivity())) {
                        TalbevelUpdateApk = Class
                                .forName("com.talbevel.teacher.ui.TalbevelUpdateApk");
                    } else {
                        TalbevelUpdateApk = Class
                                .forName("com.talbevel.app.ui.TalbevelUpdateApk");
                    }

                Bundle eventInfo = new Bundle();
                eventInfo.putString("fromActivity", "btnUpdate");
                // The static flag is set before the update screen opens.
                ApplicationUtil.IsApplicationUpdate = true;
                ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(),"TalbevelUpdateApk", eventInfo);

            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }

        } catch (Exception e) {
            printLog.logException(e);

            AlertDialog alertDialog = ApplicationUtil.showAlertDialog(getContext(), "Update error!");
            alertDialog.show();
        }

    }

    @Override
    protected void onUserLeaveHint() {
        printLog.logValue("login screen ",
                "onuser leave hint called on login screen");
        super.onUserLeaveHint();
    }


    /**
     * Runs on the UI thread once the database is ready. It rebuilds the form, closes the progress
     * dialog and, when the installed build is current, either marks a logged-in state or stops
     * sync while no token exists.
     */
    public void checkIsDefault() {
        printLog.logValue("login screen ",
                "TalbevelMain Activity Talbevel laucher set go to home screen");
        // The form is rebuilt before the dialog is closed.
        createMoodleViews();
        if (progressDialog != null) {
            progressDialog.dismiss();

        }

        try {

            // If the package info cannot be read, code stays 0, which counts as current only while
            // latestVer is also 0.
            int code = 0;
            try {
                code = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
            // check if current version is less then latest
            if (code >= latestVer) {
                // A token means a user is logged in; without one, the three sync flags are cleared
                // and the foreground notification is cancelled.
                if (ApplicationUtil.accessToken != null
                        && !ApplicationUtil.accessToken.equals("")) {
                    FromLoginFlag = true;
                } else {
                    // stop sync services
                    printLog.logValue("login screen ",
                            "inside else token is blank stop all services");
                    // The three sync flags are cleared together.
                    ApplicationConstantBase.COURSE_SYNC_FLAG = false;
                    ApplicationConstantBase.FILE_SYNC_FLAG = false;
                    ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
                    stopForegroundCompat(1212);

                }
            } else {
                printLog.logValue("login screen ",
                        "apk login resume else");
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            printLog.logValue("login screen ",
                    "catch exception in dashboard onresume");

        }
    }


    /**
     * Cancels the notification with the given id, if the notification manager is available.
     */
    void stopForegroundCompat(int id) {
        printLog.logValue("login screen ",
                "stop foreground");

        // mNM is assigned in onResume, so before that this call cancels nothing.
        if (mNM != null) {
            mNM.cancel(id);
        }

    }

    /**
     * The progress dialog is closed, and the unsubscribe runs on a new thread, after which sync
     * worker callbacks no longer reach this screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Closed here so it is not left open while the screen is paused.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        printLog.logValue("login screen ",
                "on pause called ModdleMainActivity");
        // Undone in onResume, which subscribes again.
        Thread t = new Thread(new Runnable() {

            public void run() {
                SyncEventManager.getInstance().unsubscribe(TalbevelMainActivity.this);
            }
        });
        t.start();

    }

    /**
     * Points DBAdapter at the database folder, opens or creates the database, subscribes to sync
     * events, and then rebuilds every Handler the worker threads use.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host through the GetSelected interface.
        getSelected.getSelectedFragmentName(21, false);
        printLog.logValue("login screen",
                "login resume is called-- " + ApplicationUtil.userId + "----" + ApplicationUtil.IS_FIRST+" DBAdapter.SD_CARD == "+DBAdapter.SD_CARD);

        // This handler is replaced again below by one that also runs checkIsFirst(true).
        progressMainDBHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                checkIsDefault();
                return false;
            }
        });

        reinitializeData();

        // DB_PATH is SD_CARD plus the app folder; with no SD_CARD, internal storage is used and
        // also stored in SD_CARD.
        if (DBAdapter.SD_CARD != null && !DBAdapter.SD_CARD.equals("")) {
            printLog.logValue("login screen",
                    " DBAdapter.SD_CARD=== not null  " + DBAdapter.SD_CARD+ " == DBAdapter.DB_PATH == "+DBAdapter.DB_PATH);
            DBAdapter.DB_PATH = DBAdapter.SD_CARD + File.separator
                    + ApplicationConstant.FOLDER_NAME + File.separator;
        }else{
            DBAdapter.SD_CARD = ApplicationUtil.getInternalStoragePath();
            DBAdapter.DB_PATH = DBAdapter.SD_CARD + File.separator
                    + ApplicationConstant.FOLDER_NAME + File.separator;
            printLog.logValue("login screen",
                    " DBAdapter.SD_CARD=== null  " + DBAdapter.SD_CARD+ " == DBAdapter.DB_PATH == "+DBAdapter.DB_PATH);
        }
        File dbpath = new File(DBAdapter.DB_PATH + ApplicationConstant.DB_NAME);
        printLog.logValue("do nothing",
                " DBAdapter.SD_CARD outside  " + DBAdapter.SD_CARD+ " == DBAdapter.DB_PATH == "+DBAdapter.DB_PATH);

        // An existing database is opened once; onCreateView has usually already done this, and
        // isCreateDBCalled prevents a repeat.
        if (dbpath.exists()) {
            printLog.logValue("do nothing",
                    " nothing is required as database is already created");
            // The flag is also set here, right after starting the call.
            if(!isCreateDBCalled) {
                createDatabaseAgain(true);
                isCreateDBCalled =true;
            }
        } else {
            printLog.logValue("do nothing",
                    " nothing is required as database is already not created");
            // With no database file no user can be known, so the name fields are cleared before a
            // new database is created.
            lastLoginUserName="";
            unameTxt.setText("");
            createDatabaseAgain(false);
        }

        // The country list is loaded again here as well as by the database thread.
        CountryDataUtil.setCountryListINDB(context);
        CountryDataUtil.checkNewCountryOnServer(context);

        // Subscribing lets workerSucceed and workerFailed receive the license sync result.
        SyncEventManager.getInstance().subscribe(this);// make it active
        currentClassName = TalbevelMainActivity.class.getName();

        // The notification manager is kept for stopForegroundCompat.
        mNM = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Closes the progress dialog, shows the license failure dialog and clears the password.
        progressLicenseHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showLicenseFaildialog();
                passTxt.setText("");
                return false;
            }
        });

        // Shows or hides the update text from availableVersion, set by updateHomeData.
        uiHandler = new Handler(
                new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {

                        printLog.logValue("apk availabe version is---> ",
                                availableVersion + " availableVersion is---> "
                                        + currentApkVersionCodeInstall);
                        TextView tv = (CustomAlphaAnimatedTextView) view.findViewById(R.id.updatetxt);
                        if (availableVersion != 0) {
                            if (availableVersion > currentApkVersionCodeInstall) {
                                tv.setVisibility(View.VISIBLE);
                                tv.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // open update
                                        updateTalbevelFunction();
                                    }
                                });
                            } else {
                                tv.setVisibility(View.GONE);
                            }
                        } else {
                            tv.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

        // Unexpected errors on the worker threads come here: the dialog closes, the previous name
        // is restored and a generic error is shown.
        loginexchandler = new Handler(new Handler.Callback() {


            public boolean handleMessage(Message msg) {

                if( progressDialog!=null ){
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
                checklastLoginUsername();
                ApplicationUtil.showAlertDialog(context,getString(R.string.APPLICATION_ERROR)).show();

                return false;
            }
        });

        // Offline wrong-password result: the password is cleared and focused, and the login error
        // is shown.
        loginErrorHandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                passTxt.setText("");
                passTxt.requestFocus();
                checklastLoginUsername();
                ApplicationUtil.showAlertDialog(context,getString(R.string.LOGIN_ERROR_MSG)).show();
                if(progressDialog != null) {
                    progressDialog.dismiss();

                }

                return false;
            }

        });

        // Restores the previous name and closes the dialog without showing a message.
        errorhandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                checklastLoginUsername();
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                return false;
            }

        });

        // Failed server login: what 1 shows the generic LOGIN_ERROR_MSG and any other what shows
        // errorMsg; the name is then restored and the password cleared.
        loginerrorhandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {

                if(progressDialog != null) {
                    progressDialog.dismiss();
                }

                // CheckUserLoginValidation sends 1 for a rejected login and 0 for an exception;
                // the first-login path sends 0 with the server message.
                if(msg.what == 1) {
                  ApplicationUtil.showAlertDialog(context,getString(R.string.LOGIN_ERROR_MSG)).show();
                } else {
                    ApplicationUtil.showAlertDialog(context,errorMsg).show();
                }

                checklastLoginUsername();
                unameTxt.setFocusable(true);
                unameTxt.requestFocus();
                passTxt.setText("");
                // For a "code-number" name, the number part is put back and remembered in
                // validusername for the password-missing check.
                if( lastLoginUserName.contains("-")){
                    String[] customUserName = lastLoginUserName.split("-");
                    unameTxt.setText(customUserName[1]);
                    validusername=unameTxt.getText().toString();
                }
                return false;
            }

        });

        // Device id mismatch: the password is cleared, the name restored and DEVICEID_MATCH_ERROR
        // shown.
        imeierrorhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                passTxt.setText("");
                unameTxt.setEnabled(true);
                unameTxt.setFocusable(true);
                checklastLoginUsername();
                ApplicationUtil.showAlertDialog(context,getString(R.string.DEVICEID_MATCH_ERROR)).show();
                return false;
            }
        });

        // Wrong role: the password is cleared, focus moves to the name and ROLE_MATCH_ERROR is
        // shown.
        roleMismatchHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                passTxt.setText("");
                unameTxt.setEnabled(true);
                unameTxt.setFocusable(true);
                unameTxt.requestFocus();
                if( progressDialog!=null){
                    progressDialog.dismiss();
                }
                ApplicationUtil.showAlertDialog(context,getString(R.string.ROLE_MATCH_ERROR)).show();
                return false;
            }
        });

        // The last assignment of progressMainDBHandler; checkIsFirst(true) sets IS_FIRST before
        // the form is rebuilt.
        progressMainDBHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                checkIsFirst(true);
                checkIsDefault();
                return false;
            }
        });
        // Runs after every successful login. It records the login and refreshes dashboard data,
        // then either runs the first-login flow or restarts the notification service and passes
        // the version gate to the course list, profile edit or terms.
        loginsuccessHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                //update last login values for looged in user in db
                updateVersionCode();
                // The logged-in event is recorded here as well as at the end of LoginToUser.
                getDeviceAllLogInLoginScreen();
                updateDashboardData(context);
                    // "yes" is set by the first-login path; checkIsFirst can also set it.
                    if (ApplicationUtil.IS_FIRST.equals("yes")) {
                        // First Login / New User
                        printLog.logValue("", "login apk is isfirst-----> ");
                        try {
                            // After a data wipe the log file is not set up again.
                            if(!ApplicationConstantBase.isWipeData) {
                                LogConfig logConfig = new LogConfig();
                                logConfig.setFileNameChecked(
                                        ApplicationUtil.getInternalStoragePath()
                                                + File.separator + ApplicationConstant.FOLDER_NAME
                                                + File.separator + ApplicationConstant.LOG_FILE_NAME, context); // Set the name to use for logging
                                logConfig.getMaxFileSize();
                                logConfig.applyConfiguration();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Starts the initial syncs and opens the first screen for this build.
                        syncDataForFirstLogin();
                    } else {
                        // The normal flow starts with a pending notification sync.
                        syncPendingNotification();
                        currentApkVersionCode = ApplicationUtil.getCurrentIntsallVersion(context);
                        SharedPreferences sharedpreferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                        int availableVersion2 = 0;
                        if (sharedpreferences.contains("latestapk_version")) {
                            availableVersion2 = sharedpreferences.getInt("latestapk_version", 0);
                        }
                        // A running notification service is stopped and started again with a
                        // Messenger for the sync strip; otherwise it is just started.
                        if (isMyServiceRunning(BGNotificationService.class.getName())) {
                            Intent serviceIntent = new Intent(context, BGNotificationService.class);
                            context.stopService(serviceIntent);
                            SyncStripHandler syncStripViewHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
                            serviceIntent.putExtra("SYNC_STRIP_MESSANGER",
                                    new Messenger(syncStripViewHandler));
                            context.startService(serviceIntent);
                        } else {
                            Intent serviceIntent = new Intent(context, BGNotificationService.class);
                            context.startService(serviceIntent);
                        }
                        // Login goes on only when the installed build is at least
                        // latestapk_version; for example installed 40 against latest 41 is
                        // refused.
                        if (currentApkVersionCode >= availableVersion2) {
                            ApplicationConstantBase.LOGIN_SUCCESS_FLAG = true;
                            TalbevelMainActivity.FromLoginFlag = true;
                            if (ActivityContext != null) {
                                ActivityContext.onAuthentication();
                            }
                            //enable disable drawer
                            ApplicationUtil.getInstance().setDrawerEnableDisable(true);

                            // After an app update, an email judged invalid leads to profile edit,
                            // and a valid one is confirmed and leads to terms and conditions.
                            if (is_Update_Done != null && !is_Update_Done.equals("") && is_Update_Done.equals("1")) {
                                boolean isEmailUpdated = true;
                                if (userEmail != null && !userEmail.equals("")) {
                                    if (userEmail.matches("[0-9._-]+@[a-z]+\\.[a-z]+")) {
                                        MLog.warn("apk update email contain number in starting");
                                    } else if (userEmail.matches("[a-zA-Z0-9._-]+@change\\.[a-z]+")) {
                                        MLog.warn("apk update email contains change.com");
                                    } else if (!TextUtils.isEmpty(userEmail) && Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
                                        MLog.warn("apk update email is correct pls proceed having valid details");
                                        updateUserStatus("is_email_id_confirmed");
                                        isEmailUpdated = false;
                                    } else if (userEmail.matches("[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+")) {
                                        MLog.warn("apk update email is correct pls proceed");
                                        updateUserStatus("is_email_id_confirmed");
                                        isEmailUpdated = false;
                                    } else {
                                        MLog.warn("apk update profile email is inside else" + userEmail);
                                        isEmailUpdated = true;
                                    }

                                } else {
                                    isEmailUpdated = true;
                                    MLog.warn("apk update profile email is either blank or null" + userEmail);
                                }

                                // Both targets get the login flags and "isFromUpdate".
                                Bundle eventInfo = new Bundle();
                                eventInfo.putString("Login", "login");
                                eventInfo.putString("isFromUpdate", "true");
                                // isEmailUpdated true means the email still needs editing.
                                if (isEmailUpdated) {
                                    ApplicationUtil.openClassFinish(context,
                                            "TalbevelProfileEdit", eventInfo);
                                } else {
                                    ApplicationUtil.openClassFinish(context,
                                            "TalbevelTermsAndConditionsFragment", eventInfo);
                                }

                            } else {
                                // An analytics event is sent before the course list opens.
                                sendAnalyticEventDataFireBase("User Login", previousFragment, "User Login", "Add", "User logged in");
                                ApplicationUtil.openTeacherStudentNavigationFragment(
                                        context,
                                        "TalbevelCourseListActivity", null);
                            }

                        } else {
                            // the installed version is older than the latest required one, so login is refused
                            is_forced = true;
                            // The flag is set even though the login is refused, and the back stack
                            // is popped once.
                            TalbevelMainActivity.FromLoginFlag = true;
                            ApplicationUtil.showAlertDialog(context,"LoginFails").show();
                            ApplicationUtil.getFragmentManager().popBackStack();
                        }

                    }

                // The dialog is closed on every branch.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                //Screen Resolution & Dimensions
                DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
                // Width is converted to density-independent units only for the log.
                float widthval = dm.widthPixels/dm.density;
                int heightval = dm.heightPixels;
                printLog.logValue("value is ==  ","screen size ==  screenwidth == "+widthval);
                return false;
            }
        });
        // Shows the multi-login message.
        multiLoginHandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                ApplicationUtil.showAlertDialog(context,getString(R.string.STRING_MULTI_LOGIN)).show();

                return false;
            }
        });

        // The external path is picked again on every resume.
        getExternalStoragePath();
    }

    /**
     * Records a user_loggedin "view" event for the current static user id with the current Unix
     * time, on a worker thread.
     */
    protected void getDeviceAllLogInLoginScreen() {
        Thread t2 = new Thread("Thread1") {
            public void run() {
                try {
                    long eventTime = ApplicationUtil.getCurrentUnixTime();
                    // The user id is passed for three of the arguments.
                    ApplicationUtil.getDevicesavedAllLogsinDB(context,eventTime, ApplicationUtil.userId,ApplicationUtil.userId,"\\core\\event\\user_loggedin","view",ApplicationUtil.userId);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        };
        t2.start();
    }

    /**
     * Stores the login as the last user and moves current_login into previous_login before setting
     * the current time.
     */
    protected void updateVersionCode() {
        Thread t1 = new Thread("Thread1") {
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    // The session user name becomes last_logout_username, which prefills the form
                    // next time in EMAIL_LOGIN 0 mode.
                    values.put("value", ApplicationUtil.userName);
                    UserEntity entity = new UserEntity();
                    entity.updateConfigurationDataInDB(values, "last_logout_username");

                    if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                        ContentValues values1 = new ContentValues();
                        values1.put("value", lgnDTO.getSemester());
                        entity.updateConfigurationDataInDB(values1, "central_server_login_user");
                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2") ) {

                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0") ) {
                        ContentValues values1 = new ContentValues();
                        values1.put("value", lgnDTO.getSecondTerm());
                        entity.updateConfigurationDataInDB(values1, "central_server_login_user");
                    }



                    // The previous login time is read before it is overwritten, so it can be moved
                    // to previous_login.
                    currentLoginVal = entity.getUserSettings("current_login", ApplicationUtil.userId);

                    ContentValues values1 = new ContentValues();
                    printLog.logValue("login screen", "talbevel main current login----->" + currentLoginVal);
                    // previous_login gets the old time and current_login the current Unix time.
                    values1.put("previous_login", currentLoginVal);
                    values1.put("current_login", ApplicationUtil.getCurrentUnixTime());
                    entity.updateUserSettingDataInDB(values1, ApplicationUtil.userId);
                    SharedPreferences sharedpreferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("previous_login", currentLoginVal);
                    editor.apply();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    } catch (Exception e1) {
                        ApplicationUtil.loggerInfo(e1);
                        e1.printStackTrace();
                    }
                }
            }
        };
        t1.start();

    }
    /**
     * Nothing is needed when a worker starts.
     */
    @Override
    public void startWorker(ISyncWorkerService worker2Start, boolean isSequential) {

    }
    /**
     * Reacts only to the central server info worker: a license failure shows the license dialog,
     * otherwise the credentials in lgnDTO go to the server.
     */
    @Override
    public void workerSucceed(ISyncWorkerService worker) {
        if (worker.getWorkerServiceName().equals(ApplicationConstantBase.SEND_CENTRAL_SERVER_INFO)) {
            if (ApplicationConstantBase.LICENSE_FAIL) {
                progressLicenseHandler.sendEmptyMessage(0);
            } else {
                // The name comes from the request filled before the sync was queued.
                CheckUserLoginValidation(lgnDTO.getSecondTerm());
            }
        }
    }
    /**
     * A failed sync is handled exactly like a successful one, so the server check still runs
     * unless a license failure was flagged.
     */
    @Override
    public void workerFailed(ISyncWorkerService worker) {
        if (worker.getWorkerServiceName().equals(ApplicationConstantBase.SEND_CENTRAL_SERVER_INFO)) {
            if (ApplicationConstantBase.LICENSE_FAIL) {
                progressLicenseHandler.sendEmptyMessage(0);
            } else {
                CheckUserLoginValidation(lgnDTO.getSecondTerm());
            }
        }
    }

    /**
     * Opens the first screen after a first login. BUILD_CONFIG 1 starts the course type and
     * enrollment syncs, then the teacher package opens by tablet sign-up and creator role, and the
     * student package resumes a course enrollment if one is pending. Other builds open profile
     * edit.
     */
    protected void syncDataForFirstLogin() {
        ApplicationConstantBase.START_SYNC_FLAG = true;
        Bundle eventInfo = new Bundle();
        eventInfo.putString("Login", "login");
        eventInfo.putBoolean("FIRST_LOGIN", true);

        // Only BUILD_CONFIG 1 runs the syncs and course routing; any other build goes straight to
        // profile edit.
        if(ApplicationConstantBase.BUILD_CONFIG == 1) {

            startCourseTypeSync(context);
            startSyncForEnrollment();

            if (ApplicationUtil.checkApplicationPackage(context)) {


                // The teacher package reads a tablet sign-up flag that decides the first screen.
                Boolean fromTabLogin = context.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME, Context.MODE_PRIVATE).getBoolean("TABLET_SIGNUP", false);

                // A course creator who signed up on a tablet starts at course type selection, and
                // everyone else at the course list.
                if (fromTabLogin) {
                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
                    if(ApplicationConstantBase.IS_COURSE_CREATOR)
                    {
                        eventInfo.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelMainAcivity");
                        ApplicationUtil.openTeacherStudentNavigationFragment(context,
                                "TalbevelSelectCourseTypeTabFragment", eventInfo);
                    }
                    else
                    {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context,
                                "TalbevelCourseListActivity", eventInfo);
                    }

                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelCourseListActivity", eventInfo);
                }
                // Cleared so later logins take the normal flow.
                ApplicationUtil.IS_FIRST = "no";
            } else {
                MLog.warn("Access Token");
                // A pending course comes from the app bundle first, then from JSON saved in
                // preferences.
                ProfessionalCourseDTO professionalCourseDTO = null;
                SharedPreferences sharedPref = getActivity().getSharedPreferences("enrollclikedpref", 8);
                // The bundle is checked for the enrollclikedpref key before it is read.
                if (ApplicationUtil.getInstance().getBundleInfo() != null && ApplicationUtil.getInstance().getBundleInfo().containsKey("enrollclikedpref")) {
                    professionalCourseDTO = (ProfessionalCourseDTO) ApplicationUtil.getInstance().getBundleInfo().getSerializable("enrollclikedpref");
                }

                // The JSON fallback is read only when the bundle had no course.
                if(professionalCourseDTO == null) {
                    String jsData = sharedPref.getString("enrollclikedpref", "");
                    if (!jsData.equalsIgnoreCase("")) {
                        Gson gson = new Gson();
                        professionalCourseDTO = gson.fromJson(jsData, ProfessionalCourseDTO.class);
                    }
                }

                // A pending course opens its own flow, and the saved JSON is cleared so it is not
                // used again.
                if (professionalCourseDTO != null) {
                    eventInfo = new Bundle();
                    eventInfo.putString("From_login", "COURSE_LIST_PAYMENT");
                    eventInfo.putString("COURSE_ID", professionalCourseDTO.getCourseId());
                    eventInfo.putString("COURSE_NAME", professionalCourseDTO.getCourseName());
                    eventInfo.putSerializable("enrollclikedpref", professionalCourseDTO);
                    eventInfo.putString("previousFragment","Auto_login");
                    sharedPref.edit().putString("enrollclikedpref", "").apply();
                    // A free self-paced course opens directly; any other goes to the payment
                    // screen.
                    if (professionalCourseDTO.isSelfPaced() && professionalCourseDTO.getPriceType().equalsIgnoreCase("free")) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelSelfPlacedCourseFragment", eventInfo);
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(),
                                "TalbevelThankyouCourseSearchPayment",eventInfo);
                    }
                } else {
                    // Without a pending course, the course list opens as a first login.
                    eventInfo = new Bundle();
                    eventInfo.putString("From_login", "FIRST_LOGIN");
                    eventInfo.putBoolean("FIRST_LOGIN", true);
                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
                    ApplicationUtil.isProfleEditFirstTime =  false;// stop reinitialise Edit profile
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelCourseListActivity", eventInfo);
                    ApplicationUtil.IS_FIRST = "no";
                }
            }
        } else {
            // Other builds always start at profile edit.
            ApplicationUtil.openClassFinish(context,
                    "TalbevelProfileEdit", eventInfo);
        }
    }

    /**
     * Starts a full sync through BGNotificationService only when a token exists and the device is
     * online.
     */
    public void startSyncForEnrollment() {

        Thread thread1 = new Thread("Thread1") {
            public void run() {
                try {
                    // The token and the connection are both checked before any flag is set.
                    if (ApplicationUtil.accessToken != null
                            && !ApplicationUtil.accessToken.equals("")  &&  ApplicationUtil.checkInternetConn(context))
                    {

                            // These flags are set before the service is started.
                            ApplicationConstantBase.START_SYNC_FLAG = true;
                            ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
                            ApplicationConstantBase.isRegularSyc = true;
                            Intent serviceIntent = new Intent(context,BGNotificationService.class);
                            context.startService(serviceIntent);

                    } else {
                        MLog.warn("sync not started due to login or wifi");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        };
        thread1.start();
    }

    /**
     * Sends a pending-notification sync message on a worker thread.
     */
    private void syncPendingNotification() {

        Thread thread1 = new Thread("Thread1") {
            public void run() {
                try {

                    // A message for PendingNotificationDataSyncActivity is made, marked as a
                    // notification and handed to ActivityNotifier.
                    NotificationMessage message = ActivitySaver.getInstance().createCourse(
                            PendingNotificationDataSyncActivity.class);

                    // Marked for notification before the data is set.
                    message.setForNotification(true);

                    message.setMesssageData(null,context);


                    ActivityNotifier.getInstance().notifyCourse(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        };
        thread1.start();
    }

    /**
     * Queues the course type sync on a worker thread with module "coursetype".
     */
    public void startCourseTypeSync(final Context context) {
        Thread thread1 = new Thread("Thread1") {
            public void run() {
                try {
                    INetworkService courseType = SyncManager.getInstance().getService(
                            CourseTypeSyncService.class);
                    if (courseType != null) {

                        // The service adds its own name to its list of service names before it
                        // runs.
                        CopyOnWriteArrayList<String> nameList = courseType
                                .getTotalServiceNameList();
                        nameList.add(courseType.getServiceName());
                        courseType.setTotalServiceNameList(nameList);
                        courseType.setModuleType("coursetype");

                        // set the context , which is used for data base  operations in service
                        courseType.setContext(context);
                        courseType.setInput();
                    }

                    // Hands the service to SyncEventManager.executeService.
                    SyncEventManager.getInstance().executeService(courseType);

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        };
        thread1.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true); // to retain its state across screen rotations
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister since the activity is about to be closed.
        try {
            LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadCast);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);

        }
    }

    /**
     * Only OK closes the dialog; nothing else happens.
     */
    private void showLicenseFaildialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.licensemodulefail));
        builder.setCancelable(false);
        // The button closes the dialog without further action.
        builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Back closes any open dialog. When the screen was opened from a sign-up screen, the back
     * stack is popped up to and including that entry, and FROM_LOGIN_SIGN_UP is set for it.
     */
    @Override
    public boolean onBackPressedFragment() {

        if (dialog != null) {
            dialog.cancel();
        }
        // Only these two previous names trigger the pop; any other value, or none, clears the
        // flag.
        if (previousFragment != null && (previousFragment.equalsIgnoreCase("TalbevelLoginSignUpFragment") || previousFragment.equalsIgnoreCase("TalbevelLoginSignUpTeacherActivity"))) {
            // pops the back stack up to and including the previous fragment
            ApplicationUtil.getFragmentManager().popBackStack(previousFragment, 1);
            ApplicationUtil.FROM_LOGIN_SIGN_UP = true;

        } else {
            // The flag is cleared for any other previous screen.
            ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
        }
        return super.onBackPressedFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Opens a mail chooser addressed to TO_EMAIL_ID with a subject and message picked by login
     * mode. With user details, placeholders in the message are replaced by the user name, the full
     * name and the enrollment number.
     */
    public void openMailClientApplication(boolean withUserDetails) {

            // The message and subject are stored in static fields before the intent is built.
            if(ApplicationConstantBase.EMAIL_LOGIN == 1) {
                ApplicationConstantBase.EMAIL_MESSAGE = context.getString(R.string.email_msg_buc);
            } else {
                ApplicationConstantBase.EMAIL_MESSAGE = context.getString(R.string.email_msg);
            }
            ApplicationConstantBase.EMAIL_SUBJECT = context.getString(R.string.email_subject);

            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            String email = ApplicationConstantBase.TO_EMAIL_ID;
            mailIntent.setType("plain/text");
            mailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{email});
            mailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    ApplicationConstantBase.EMAIL_SUBJECT);

            // Without details the message is sent unchanged.
            if (!withUserDetails) {
                mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ApplicationConstantBase.EMAIL_MESSAGE);
            } else {

                if (ApplicationConstantBase.EMAIL_MESSAGE != null && !ApplicationConstantBase.EMAIL_MESSAGE.isEmpty()) {

                    String enrollmentNo = "";
                    // The enrollment number comes from user_setting for the current user; the last
                    // row found wins.
                    ArrayList<ArrayList<String>> userRollNoDetails = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"enrollment_number"}, "user_id='" + escapeSqlValue(ApplicationUtil.userId) + "'", context);

                    if (userRollNoDetails != null && userRollNoDetails.size() > 0) {
                        for (int i = 0; i < userRollNoDetails.size(); i++) {
                            ArrayList<String> userList = userRollNoDetails.get(i);
                            enrollmentNo = userList.get(0);
                        }
                    }

                    // The enrollment placeholder is filled only when a number exists.
                    if(enrollmentNo != null && !enrollmentNo.equalsIgnoreCase("")) {
                        ApplicationConstantBase.EMAIL_MESSAGE = ApplicationConstantBase.EMAIL_MESSAGE.replace(context.getString(R.string.provide_no),ApplicationUtil.userName).replace(context.getString(R.string.provide_name), ApplicationUtil.fname+" "+ApplicationUtil.lname).replace(context.getString(R.string.provide_enroll_no), enrollmentNo);
                    }

                    // The name placeholders are applied again when the text is put into the
                    // intent.
                    mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ApplicationConstantBase.EMAIL_MESSAGE.replace(context.getString(R.string.provide_no),ApplicationUtil.userName).replace(context.getString(R.string.provide_name), ApplicationUtil.fname+" "+ApplicationUtil.lname));
                }
            }

            // The chooser has an empty title.
            startActivity(Intent.createChooser(mailIntent, ""));
        }

    /**
     * Opens the registration screen in "fromUtill" mode, but not for BUILD_CONFIG 1.
     */
    private void displayRegistrationPage()
    {
        if(ApplicationConstantBase.BUILD_CONFIG != 1)
        {
            Bundle registrationBundle = new Bundle();
            registrationBundle.putString("registationMode",fromUtiilVAlue);
            ApplicationUtil.openClass(
                    TalbevelAppRegistrationActivity.newInstance(TalbevelAppRegistrationActivity.class.getName(),
                            registrationBundle), (AppCompatActivity) getActivity());
        }
    }

    /**
     * Doubles single quotes for raw SQL strings; for example "a'b" becomes "a''b", and null
     * becomes the text "null" through String.valueOf.
     */
    private static String escapeSqlValue(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns true when a running service's class name equals the given full name.
     */
    private boolean isMyServiceRunning(String myServiceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service entry the system returns.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (myServiceClass.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
