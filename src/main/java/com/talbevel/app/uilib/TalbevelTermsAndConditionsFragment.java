/*
 * Shows a bundled terms-and-conditions page in a WebView and records the user's acceptance. When
 * the user accepts, it stores a flag, starts the terms email sync and opens the next screen. The
 * accept flag can be set by the native checkbox or by the page's script through a JavaScript
 * bridge, and whichever writes last decides what the accept button sees. The email link and the
 * "agree" path both start the same email sync on a worker thread. Sync results arrive through
 * worker callbacks, which are registered only between onResume and onPause; they store a text in
 * message and post to a handler that closes the progress dialog and shows that text. Building the
 * view also starts background startup work: the version and active-flag update, the notification
 * service, a sleep task and a profile-picture refresh broadcast.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.background.SleepTimerTask;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SyncStripHandler;

import app.sync.task.TermsEmailSync;

public class TalbevelTermsAndConditionsFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {
    /**
     * Cast from the host in onAttach, so the host must implement GetSelected or attaching fails
     * with a ClassCastException; onResume reports index 40 through it.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Written by workerSucceed or workerFailed just before they post to a handler, and read by
     * that handler when it builds the dialog, so the two steps must stay in that order.
     */
    private String message;
    /**
     * Both handlers do the same work (close the loader, show message); progressHandler is built
     * once per view, sendEmailFailedHandler again on each resume.
     */
    private Handler progressHandler, sendEmailFailedHandler;
    /**
     * Created only by the email link when it is null; dismissLoader resets it to null, so a later
     * tap builds a fresh dialog.
     */
    private TalbevelProgressDialog progressDialog;
    Context context;
    CommonWebView termsAndConditionWebView;
    private String fragmnetName;

    /**
     * Holds the whole arguments bundle, with its "fragmentname" and "parameters" keys, not just
     * the inner parameters; the back handler hands it unchanged to the profile edit screen.
     */
    private Bundle bundle;

    //logo and header
    Toolbar toolbar;
    ImageView imgTalbevelHeader;
    /**
     * Shown before the page starts loading and closed from onPageFinished.
     */
    ProgressDialog mProgress;

    /* whether the terms and conditions checkbox is checked */
    private boolean isTermsAndConditionChecked = false;

    /**
     * Arguments are stored under "fragmentname" and "parameters"; onCreate later copies the whole
     * arguments bundle into the bundle field.
     */
    public static TalbevelTermsAndConditionsFragment newInstance(String fragmentName,
                                                               Bundle parameters) {
        TalbevelTermsAndConditionsFragment tab = new TalbevelTermsAndConditionsFragment();
        Bundle arg = new Bundle();
        arg.putString("fragmentname", fragmentName);
        arg.putBundle("parameters", parameters);
        tab.setArguments(arg);
        return tab;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps fields such as bundle and the accept flag across
        // configuration changes instead of rebuilding the fragment.
        this.setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        // On the shared toolbar, the login header is made visible and the general header is hidden
        // while this screen is attached.
        if (toolbar != null) {
            View viewById = toolbar.findViewById(R.id.login_header);
            viewById.setVisibility(View.VISIBLE);
            View viewById1 = this.toolbar.findViewById(R.id.all_header);
            viewById1.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressedFragment() {
        // Both flags are set before navigating; updateDataInDB later sets
        // TALBEVEL_TERMS_AND_CONDITIONS_BACK back to false once acceptance is stored.
        ApplicationUtil.isProfleEditFirstTime = Boolean.TRUE;
        ApplicationUtil.TALBEVEL_TERMS_AND_CONDITIONS_BACK = true;
        // Arguments exist whenever the fragment came from newInstance. In that case they are
        // forwarded as they are. Without them, a new bundle is built whose "Login" value is
        // "login_back" for key 4 and "login" otherwise.
        if (bundle != null) {
            MLog
                    .warn("jsmith--" + bundle);
            // Key 3 opens the parent profile edit screen, key 4 the kids one, and any other key
            // the generic profile edit screen. The else branch below uses the same mapping.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                ApplicationUtil.openClassFinish(context, "TalbevelParentProfileEdit", bundle);
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                ApplicationUtil.openClassFinish(context, "TalbevelKidsProfileEdit", bundle);
            } else {
                ApplicationUtil.openClassFinish(context, "TalbevelProfileEdit", bundle);
            }
        } else {
            Bundle dataBundle = new Bundle();
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                dataBundle.putString("Login", "login");
                ApplicationUtil.openClassFinish(context, "TalbevelParentProfileEdit", dataBundle);
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                dataBundle.putString("Login", "login_back");
                ApplicationUtil.openClassFinish(context, "TalbevelKidsProfileEdit", dataBundle);

            } else {
                dataBundle.putString("Login", "login");
                ApplicationUtil.openClassFinish(context, "TalbevelProfileEdit", dataBundle);
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.bundle = this.getArguments();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_terms_and_conditions,
                container, false);

        // getting the refernce of the checkbox
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        // Only the tap handler updates the flag. A later isCheckBoxChecked call from the page can
        // overwrite it without changing the checkbox on screen.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the accept button only proceeds while isTermsAndConditionChecked is true
                if (((CheckBox) v).isChecked()) {
                    isTermsAndConditionChecked = true;
                } else
                    isTermsAndConditionChecked = false;
            }
        });

        // getting the reference of the accept button
        final CustomAnimatedButton acceptButton = view.findViewById(R.id.accept_button);
        final CustomAnimatedTextView sendEmailButton = view.findViewById(R.id.send_email);
        String string = getString(R.string.clickheretext);
        Spannable spanString = new SpannableString(string);
        // The span runs from index 0 to the string length, so the whole link text is drawn in
        // color_green.
        spanString.setSpan(new ForegroundColorSpan(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendEmailButton.setText(spanString);
        try {
            // A non-empty APPLICATION_COLOR_THEME is used as the button color only when the
            // difference key is not 4; key 4 always gets fixed colors and a white toolbar.
            // Color.parseColor throws on text it cannot read, and a null theme throws on isEmpty.
            // Both land in the catch block, which repeats the empty-theme choice. For example, a
            // theme of "#12" with key 1 throws, and a SERVICE_URL without the FES constant then
            // gives color_green.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    // With key 4, the dark color is chosen when SERVICE_URL contains the MAVERICKS
                    // constant or checkApplicationBundle returns 2, 3, 4 or 5. Any other bundle
                    // value gives light_orange.
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)
                            || ApplicationUtil.checkApplicationBundle(context) == 3
                            || ApplicationUtil.checkApplicationBundle(context) == 2
                            || ApplicationUtil.checkApplicationBundle(context) == 4
                            || ApplicationUtil.checkApplicationBundle(context) == 5) {
                        // Only this themed key-4 path uses iuea_dark; the unthemed and catch paths
                        // use mav_end_color for the same condition.
                        acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.iuea_dark));
                    } else {
                        acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.light_orange));
                    }
                    ApplicationUtil.getInstance().getToolBar().setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
                } else {
                    acceptButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                }
            } else {
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)
                            || ApplicationUtil.checkApplicationBundle(context) == 3
                            || ApplicationUtil.checkApplicationBundle(context) == 2
                            || ApplicationUtil.checkApplicationBundle(context) == 4
                            || ApplicationUtil.checkApplicationBundle(context) == 5) {
                        acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_end_color));
                    } else {
                        acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.light_orange));
                    }
                    ApplicationUtil.getInstance().getToolBar().setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
                } else {
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
                        acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.fes_color_green));
                    } else {
                        acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                    }
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)
                        || ApplicationUtil.checkApplicationBundle(context) == 3
                        || ApplicationUtil.checkApplicationBundle(context) == 2
                        || ApplicationUtil.checkApplicationBundle(context) == 4
                        || ApplicationUtil.checkApplicationBundle(context) == 5) {
                    acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_end_color));
                } else {
                    acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.light_orange));
                }
                ApplicationUtil.getInstance().getToolBar().setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
            } else {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
                    acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.fes_color_green));
                } else {
                    acceptButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                }
            }
        }


        sendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the dialog is still open reuses it but still starts another email
                // sync.
                if (progressDialog == null) {
                    progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.send_terms_progress));
                }
                // The "email" module type marks a user-requested copy; the accept path sends
                // "agree" through the same sync.
                sendEmailToUser("email");
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The agreement flag, email, navigation and DB update all happen only when the
                // flag is true. Otherwise only the alert appears and nothing is stored.
                if (isTermsAndConditionChecked) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit();
                    MLog.warn("jsmith--acceptButton.setOnClickListener");
                    // AGREEMENT_DONE_SET is stored as true in LOGIN_SHARED_PREF before any
                    // navigation starts.
                    editor.putBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, true).apply();
                    editor.commit();
                    // No progress dialog is created on this path; dismissLoader copes with a null
                    // dialog if a worker callback arrives later.
                    sendEmailToUser("agree");
                    // Key 2 goes through the step-by-step login flow in
                    // dynamicNextScreenNavigation. Other keys set the help-guide preference and
                    // jump to a dashboard or course list.
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                        MLog.warn("jsmith--" + ApplicationUtil.checkApplicationDifferenceKey(context));
                        ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("FIRST_LOGIN", true);
                        dynamicNextScreenNavigation(bundle);
                    } else {
                        MLog.warn("jsmith--" + ApplicationUtil.checkApplicationDifferenceKey(context));
                        ApplicationConstantBase.setHelpGuidePref(context,true);
                        ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("FIRST_LOGIN", true);
                        // Keys 3, 4 and 5 each open their own screen. For any other key,
                        // checkApplicationPackage picks the teacher course list when true and the
                        // kids course list when false. Only the key-3 and course-list screens
                        // receive the FIRST_LOGIN bundle.
                        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                            MLog.warn("jsmith--TalbevelDashBoardNavigator");
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelDashBoardNavigator", bundle);
                        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsDashboardScreen",null);
                        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen",null);
                        } else if (ApplicationUtil.checkApplicationPackage(context)) {
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherCourseListFragment", bundle);
                        } else {
                            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsCourseListFragment", bundle);
                        }
                    }
                    // Runs on its own thread, so navigation is not held up by the database write.
                    updateDataInDB();
                } else {
                    ApplicationUtil.showAlertDialog(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.accpetcheckboxtext)).show();
                }
            }
        });


        // url of the terms and conditions page in the assets, loaded in the webView
        String u = ApplicationConstantBase.assetsurl + "terms_conditions.html";

        termsAndConditionWebView = view.findViewById(R.id.terms_and_condition_webView);

        // letting the scrollbars fade out
        termsAndConditionWebView.setScrollbarFadingEnabled(true);

        termsAndConditionWebView.setWebChromeClient(new MyWebChromeClient());
        termsAndConditionWebView.getSettings().setDomStorageEnabled(true);
        // The isShowing check in onPageFinished matters because that callback can fire once per
        // loaded page, not only for the first one.
        mProgress = ProgressDialog.show((getContext()), "",
                getResources().getString(R.string.term_info));
        termsAndConditionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded inside this same WebView; returning true
                // tells the WebView the load has been handled here.
                view.loadUrl(url);
                return true;
            }
        });

        // Passing true also drops disk-cached files, so an edited asset page is reloaded instead
        // of read from cache.
        termsAndConditionWebView.clearCache(true);
        termsAndConditionWebView.clearHistory();

        // enabling the javaScript to work on the js function
        termsAndConditionWebView.getSettings().setJavaScriptEnabled(true);
        termsAndConditionWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // adding javaScript interface
        termsAndConditionWebView.addJavascriptInterface(new TermsAndConditionJavaScriptInterface(getActivity()), "TalbevelTermsAndConditionsFragment");


        // loading the file from assets folder in webView
        termsAndConditionWebView.loadUrl(u);

        // The handler is bound to the thread that builds the view, the main thread, so a callback
        // posted from another thread still shows its dialog on the UI thread.
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                showAlerDialog(context, message);
                return false;
            }
        });

        // Runs on every view creation, so the startup work repeats if the view is rebuilt.
        updateTheData();

        return view;
    }


    /**
     * The reference is cleared only when the dialog was showing; a dialog that exists but is
     * hidden is kept and reused by the next email tap.
     */
    private void dismissLoader() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Missing preference values default to 1, which counts as not done, so a fresh install starts
     * at the social media step. The first step not marked done is opened. For example, social 2,
     * welcome 1 and sponsor 1 opens the conference welcome screen. When all three are 2,
     * SessionFormatCourse opens.
     */
    private void dynamicNextScreenNavigation(Bundle loginDataBundle) {
        SharedPreferences loginPreference = context.getSharedPreferences(ApplicationConstantBase.LOGIN_FLOW_DATA, Context.MODE_PRIVATE);
        int termsCondition = loginPreference.getInt(ApplicationConstantBase.TERMS_CONDITION_PREF_VALUE, 1);
        int socialNetWork = loginPreference.getInt(ApplicationConstantBase.SOCIAL_PREF_VALUE, 1);
        int welcomeScreen = loginPreference.getInt(ApplicationConstantBase.WELCOME_PREF_VALUE, 1);
        int sponsorList = loginPreference.getInt(ApplicationConstantBase.SPONSOR_PREF_VALUE, 1);

        // 2 marks a completed step of the login flow
        if (socialNetWork != 2) {
            ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("FIRST_LOGIN", true);
            // The caller's bundle, carrying FIRST_LOGIN true, is what reaches the social media
            // screen.
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSocialMediaFragment", loginDataBundle);
        } else {
            if (welcomeScreen != 2) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceWelcomeFragment", null);
            } else {
                if (sponsorList != 2) {
                    Bundle bundle = new Bundle();
                    // The sponsor list receives these two markers of arriving from the welcome
                    // step.
                    bundle.putString("FROM_WELCOME", "YES");
                    bundle.putString("previousfragment", "Welcome Screen");
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceSponsorList", bundle);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "SessionFormatCourse", null);
                }
            }
        }
    }


    // Js class to communicate with the js
    public class TermsAndConditionJavaScriptInterface {
        Context context;

        TermsAndConditionJavaScriptInterface(Context context) {
            this.context = context;
        }

        // set the ischecked variable to the value from the webView
        @JavascriptInterface
        public void isCheckBoxChecked(boolean isChecked) {
            // Bridge calls arrive on a WebView thread rather than the main thread. The value
            // written here is what the accept button reads next.
            isTermsAndConditionChecked = isChecked;
        }

        // callable from the page; does nothing
        @JavascriptInterface
        public void accepted() {

        }

        // callable from the page; does nothing
        @JavascriptInterface
        public void sendEmail() {


        }

        /**
         * The page can raise a non-cancelable notice; the OK listener is empty, so the dialog
         * simply closes.
         */
        @android.webkit.JavascriptInterface
        public void alertMessage() {
            final AlertDialog alertDialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(context.getString(R.string.terms_and_condition_alert_dialog));
            builder.setPositiveButton(context.getString(R.string.ok_string),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog = builder.create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    // getButton only returns the button after the dialog is shown, which is why
                    // the color is set in the show listener.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_green));
                }
            });
            alertDialog.show();
        }
    }


    /**
     * Building the service and starting the sync both happen on a new thread. Errors are only
     * logged, so no worker callback or dialog update follows a failure here.
     */
    private void sendEmailToUser(final String moduleType) {
        new Thread("Thread1") {
            public void run() {
                try {
                    INetworkService networkService = SyncManager.getInstance().createService(TermsEmailSync.class);
                    if (networkService != null) {
                        networkService.setContext(context);
                        // The module type ("email" or "agree") is set before setInput.
                        networkService.setModuleType(moduleType);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();
    }

    /**
     * onJsAlert confirms at once and returns true, so alert() calls from the page show nothing and
     * the script carries on immediately.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            result.confirm();
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (view != null) {
                // The view is redrawn on each progress step while the page loads.
                view.invalidate();
            }
        }
    }

    /**
     * Uses the passed-in context for the dialog and its button color, not the fragment field.
     */
    private void showAlerDialog(Context context, String alertMessage) {
        final AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(alertMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok_string),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // Same reason as the bridge dialog: the positive button exists only once the
                // dialog is showing.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_green));
            }
        });
        alertDialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticsData("Talbevel Terms & Conditions");
        // Key 4 records the kids profile edit class, and every other key records
        // TalbevelProfileEdit.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            currentClassName = TalbevelKidsProfileEdit.class.getName();
        } else {
            currentClassName = TalbevelProfileEdit.class.getName();
        }
        getSelected.getSelectedFragmentName(40, false);
        // Worker callbacks are only delivered while resumed, since onPause removes the
        // subscription. A result that arrives while paused shows no dialog and leaves the loader
        // as it is.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        sendEmailFailedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                showAlerDialog(context, message);
                return false;
            }
        });

        try {
            // If the toolbar or its title view cannot be reached, the exception is logged and the
            // title stays unchanged.
            SimpleAlphaAnimatedTextView headertitletext = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            headertitletext.setText(context.getString(R.string.terms_string));
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Marks the terms and conditions as accepted in the configuration data.
     */

    public void updateDataInDB() {
        // Writes value 1 under is_terms_and_condition_accepted and clears the back flag that
        // onBackPressedFragment sets. Errors are only printed.
        new Thread("Thread1") {
            public void run() {
                try {
                    int termsAndConditionAccepted = 1;
                    ContentValues cv = new ContentValues();
                    cv.put("value", termsAndConditionAccepted);
                    ApplicationUtil.TALBEVEL_TERMS_AND_CONDITIONS_BACK = false;
                    UserEntity _userEntity = new UserEntity();
                    _userEntity.updateConfigurationDataInDB(cv,
                            "is_terms_and_condition_accepted");
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ignored) {
                        ApplicationUtil.loggerInfo(ignored);
                    }
                }
            }
        }.start();
    }

    /**
     * Sets the regular and course sync flags and marks IS_FIRST, then starts the version update.
     * After that it starts the notification service, the sleep task thread and the profile picture
     * broadcast.
     */
    public void updateTheData() {
        ApplicationConstantBase.isRegularSyc = true;
        updateapkVersion();
        ApplicationConstantBase.COURSE_SYNC_FLAG = true;
        ApplicationUtil.IS_FIRST = "yes";

        // start Background Notification service
        Intent intent = new Intent(context,
                BGNotificationService.class);
        SyncStripHandler mStripHandler = SyncStripHandler
                .getSyncStripHandler(ApplicationUtil.getHomeInstance());
        // The Messenger wraps the sync strip handler of the home instance, so the service can post
        // messages back to that handler across threads.
        Messenger messenger = new Messenger(mStripHandler);
        // The service has to read the extra with this exact key spelling.
        intent.putExtra("SYNC_STRIP_MESSANGER", messenger);
        context.startService(intent);

        // start Sleep task
        Thread t = new Thread(new SleepTimerTask(context, "first"));
        t.start();

        // asking the receivers to refresh the profile picture
        Intent intentProfilePic = new Intent("com.refresh.profilePic");
        intentProfilePic.setAction("com.refresh.profilePic");
        // LocalBroadcastManager delivers only to receivers registered inside this app process.
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).sendBroadcast(intentProfilePic);

    }

    protected void updateapkVersion() {
        try {
            // If the package cannot be found, the error is logged and updateVersion is never
            // called.
            int versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            updateVersion(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            printLog.log(e);
        }
    }

    /**
     * On a worker thread, it stores the version code in the configuration row whose key is
     * 'version'. It then marks the device and web active flags "yes" and reports the device status
     * to the web server. A failure in the active-flag writes is printed but does not stop the
     * report. Any other failure ends the whole run.
     */
    private void updateVersion(final int apkVersionCode) {
        new Thread("Thread1") {
            public void run() {

                try {
                    ContentValues cv = new ContentValues();
                    cv.put("value", apkVersionCode);
                    ApplicationUtil.getInstance().updateDataInDB("configuration",
                            cv,
                            context, " key='version'", null);

                    // is_user_active_device/is_user_active_web update
                    UserEntity _userEntity = new UserEntity();
                    String active = "yes";
                    ContentValues cvisActive = new ContentValues();
                    cvisActive.put("value", active);
                    try {
                        _userEntity.updateConfigurationDataInDB(cvisActive, "is_user_active_device");
                        _userEntity.updateConfigurationDataInDB(cvisActive, "is_user_active_web");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CourseDetail courseDetailList = new CourseDetail();
                    courseDetailList.setSchool(ApplicationUtil.userId);
                    // The same timestamp feeds both createdAt and the device token; the request
                    // time below is read again and may differ by a second.
                    long time = ApplicationUtil.getCurrentUnixTime();
                    courseDetailList.setCreatedAt(time);
                    String deviceToken = ApplicationUtil.getDeviceLocalToken(time, context);
                    courseDetailList.setExtra(deviceToken);
                    // CourseDetail only carries the request fields: school holds the user id and
                    // extra holds the device token.
                    courseDetailList.setSummary("2");

                    String unixTime = ApplicationUtil.getCurrentUnixTime() + "";
                    String eliminate = ApplicationUtil.getInstance().getWebServer().sendDevicePreparedStatus(courseDetailList, unixTime);
                    if (eliminate != null) {
                        System.out.println("send device service wizard response msg is ----> " + eliminate);
                        // Only a reply of "1" (any case) sets device_prepare_issync to "n" on the
                        // current user's row. A null reply or any other text changes nothing.
                        if (eliminate.equalsIgnoreCase("1")) {
                            System.out.println("send device service wizard is now updated in database");
                            ContentValues cvForMarkCompleteDone = new ContentValues();
                            cvForMarkCompleteDone.put("device_prepare_issync", "n");
                            ApplicationUtil.getInstance().updateUserProfile("user", cvForMarkCompleteDone, context,
                                    "user_server_id='" + ApplicationUtil.userId + "'", null);
                        } else {
                            System.out.println("send device service wizard is in else");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {

        // Only the terms email worker is handled; other workers' results are ignored.
        if (service.getWorkerServiceName().equals(ApplicationConstantBase.SEND_EMAIL_TERMSCONDITION_SERVER)) {

            message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.email_send_sucessfully);
            // The message is set first, then posted, so the handler shows the success text on the
            // main thread whatever thread called this.
            progressHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {

        if (service.getWorkerServiceName().equals(ApplicationConstantBase.SEND_EMAIL_TERMSCONDITION_SERVER)) {

            message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.email_send_failed);
            // Relies on sendEmailFailedHandler, which onResume creates on every resume.
            sendEmailFailedHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Worker start events are not used here.
     */
    @Override
    public void startWorker(ISyncWorkerService service, boolean isShowMessage) {
    }
}
