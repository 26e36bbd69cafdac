/*
 * Shows a thank-you or enrollment page in a WebView, and lets the page's script ask for the
 * verification email to be sent again. newInstance packs a mode string and a nested bundle into
 * the arguments. onCreate unpacks them into fragmentName, bundle and previousFragment, and
 * onCreateView reads mail, subscribes to SyncEventManager and loads either a bundled asset page or
 * a token-login URL. Page script calls TermsAndConditionJavaScriptInterface, whose resend shows a
 * progress dialog and starts the ResendEmail worker on a background thread. workerSucceed and
 * workerFailed turn the worker result into codes 1 to 3 and post them to responseHandler, which
 * dismisses the dialogs and shows the matching alert.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ResendEmail;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelMainActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class TalbevelThankyouAndCoursePayment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    /**
     * Argument key for the mode string. onCreate reads it into fragmentName, and only the value
     * "From_login", in any case, selects the local thank-you page.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Argument key for the caller's nested bundle, which supplies "previousFragment" and "mail".
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it holds the value from the most recent newInstance call and is shared by all
     * instances. onCreateView reads the per-instance fragmentName instead.
     */
    static String fromName = "";
    /**
     * The host activity, cast in onAttach; onCreateView reports this screen to it through
     * getSelectedFragmentName.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * After onCreate this holds the nested caller bundle, not the whole arguments bundle. It is
     * null when no nested bundle was passed, and mail then stays null.
     */
    Bundle bundle;
    Context context;
    WebView termsAndConditionWebView;
    Toolbar toolbar;

    /**
     * Shared page-load dialog. onPageStarted creates it only while it is null, and onPageFinished
     * or responseHandler dismiss it and set it back to null, so the next page load creates a fresh
     * one.
     */
    private TalbevelProgressDialog progressDialog;

    /**
     * Name of the screen that opened this one. It drives the back-press rule, goToLogin passes it
     * on, and it is sent with both analytics events.
     */
    private String previousFragment;
    /**
     * Progress dialog created by the JavaScript resend call and dismissed by responseHandler once
     * a worker result code arrives.
     */
    private TalbevelProgressDialog resendemaildialog;
    String fragmentName;

    /**
     * Address handed to the ResendEmail worker, read from the nested bundle's "mail" key in
     * onCreateView.
     */
    private String mail;
    /**
     * Created in onCreateView with the looper of the thread running it, so worker callbacks from
     * any thread reach the dialogs and alerts on that thread.
     */
    private Handler responseHandler;

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @param fromLoginSign
     * @return A new instance of fragment TalbevelThankyouAndCoursePayment.
     */
    public static TalbevelThankyouAndCoursePayment newInstance(String fromLoginSign, Bundle bundle) {
        // The mode string goes both to the static fromName and to the arguments, and onCreate
        // reads the arguments copy.
        TalbevelThankyouAndCoursePayment fragment = new TalbevelThankyouAndCoursePayment();
        Bundle args = new Bundle();
        fromName = fromLoginSign;
        args.putString(ARG_PARAM1, fromLoginSign);
        args.putBundle(ARG_PARAM2, bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The network setup runs off the calling thread. The result does not come back here; it
     * arrives through workerSucceed or workerFailed, which this fragment receives because
     * onCreateView subscribed it.
     */
    private void reSendEmail() {


        Thread resendEmailVeriThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Create worker service for network call.
                    INetworkService iWorkerService = SyncManager.getInstance().createService(ResendEmail.class);
                    if (iWorkerService != null) {
                        iWorkerService.setEntityDTO(mail);
                        iWorkerService.setContext(context);
                        iWorkerService.setModuleType("signup");
                        iWorkerService.setInput();
                    }
                    // The event manager starts the worker and reports its outcome to every
                    // subscriber; this class picks out the outcome by the worker name
                    // "local_melimucourse_resendverify".
                    SyncEventManager.getInstance().fireEventStartNetwork(iWorkerService);
                } catch (Exception e) {
                    // Errors while creating or starting the worker are only printed, and no result
                    // code reaches responseHandler.
                    e.printStackTrace();
                }
            }
        });
        resendEmailVeriThread.start();
    }

    /**
     * @param talbevelActivity receiving screen
     * @param message        Message to display as alert message
     */
    private void showAlerDialog(Context talbevelActivity, String message) {

        // The dialog cannot be dismissed by back press or an outside touch. The OK listener is
        // empty because the positive button closes the dialog by itself.
        AlertDialog.Builder build = new AlertDialog.Builder(talbevelActivity);
        build.setMessage(message);
        build.setCancelable(false);
        build.setPositiveButton(getString(R.string.ok_string), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog2 = build.create();
        dialog2.show();
    }

    @Override
    public void getShowCaseDrawerEvent(int drawerLayout, boolean firsttile) {
        super.getShowCaseDrawerEvent(drawerLayout, firsttile);
    }

    /**
     * Opens the main screen, passing on the name of the previous fragment.
     */
    public void goToLogin() {
        // Replaces whatever is in fragment_container with the main screen. No addToBackStack call
        // is made, so this replacement adds no back-stack entry of its own.
        Bundle bundle = new Bundle();
        bundle.putString("previousFragment", previousFragment);
        // Execute Transactions
        FragmentTransaction transaction = ApplicationUtil.getFragmentManager()
                .beginTransaction();

        transaction.replace(R.id.fragment_container, TalbevelMainActivity.newInstance(
                TalbevelMainActivity.class.getName(), bundle));
        transaction.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity becomes the context for dialogs, toasts and the connectivity
        // check.
        context = activity;
        // The host activity must implement GetSelected; otherwise this cast throws
        // ClassCastException during attach.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;

        // The toolbar comes from the shared ApplicationUtil instance and is used in onResume to
        // hide the search button.
        toolbar = ApplicationUtil.getInstance().getToolBar();

    }

    @Override
    public boolean onBackPressedFragment() {
        // Back pops the stack up to and including the named entry only when the screen was opened
        // from the teacher login/sign-up screen (name compared ignoring case), because flag 1 is
        // FragmentManager.POP_BACK_STACK_INCLUSIVE. A null previousFragment takes the else branch,
        // and the global flag records which branch ran.
        if (previousFragment != null && previousFragment.equalsIgnoreCase("TalbevelLoginSignUpTeacherActivity")) {
            ApplicationUtil.getFragmentManager().popBackStack(previousFragment, 1);
            ApplicationUtil.FROM_LOGIN_SIGN_UP = true;
        }
        else {
            ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
        }
        // The parent's back handling still runs in both branches, and its result is returned.
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // With no arguments, fragmentName, bundle and previousFragment keep their null defaults.
        if (getArguments() != null) {
            fragmentName = getArguments().getString(ARG_PARAM1);
            // The nested bundle replaces this value just below, so after onCreate bundle never
            // holds the outer arguments.
            bundle = getArguments();


            Bundle bundle = getArguments().getBundle(ARG_PARAM2);
            this.bundle = bundle;
            // previousFragment is set only when the nested bundle exists. For example,
            // newInstance("From_login", null) leaves both previousFragment and bundle null.
            if (bundle != null) {
                if (this.bundle.containsKey("previousFragment")) {
                    previousFragment = this.bundle.getString("previousFragment");
                } else {
                    previousFragment = null;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.thnku_teacher_page, container, false);
        // Subscribing makes this screen receive the results of every sync worker, not only the
        // resend request. onDestroyView removes it again.
        SyncEventManager.getInstance().addWorkerSubscriber(this);

        // Reports this screen to the host activity with a fixed id and false.
        getSelected.getSelectedFragmentName(57, false);


        if (bundle != null) {

            mail = bundle.getString("mail");

        }

        // The cast requires the layout's view to be a CommonWebView.
        termsAndConditionWebView = (CommonWebView) rootView.findViewById(R.id.terms_and_condition_webView);
        termsAndConditionWebView.setScrollbarFadingEnabled(true);

        // The chrome client only defers to WebChromeClient. MyWebViewClient supplies the progress
        // dialog and the handling of the mail link.
        termsAndConditionWebView.setWebChromeClient(new EnrollMentWebChromeClient());
        termsAndConditionWebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = termsAndConditionWebView.getSettings();
        // JavaScript must be on for the page to reach the bridge that is registered next.
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the methods of TermsAndConditionJavaScriptInterface through the name
        // "TalbevelTermsAndConditionsFragment".
        termsAndConditionWebView.addJavascriptInterface(new TermsAndConditionJavaScriptInterface(getActivity()), "TalbevelTermsAndConditionsFragment");

        // Without a connection nothing is loaded and only a toast is shown, so the web view stays
        // empty.
        if (ApplicationUtil.checkInternetConn(context)) {
            // From_login mode swaps the toolbar to its login header and shows the bundled
            // thank-you page.
            if ("From_login".equalsIgnoreCase(fragmentName)) {
                ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.VISIBLE);
                ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.GONE);
                termsAndConditionWebView.loadUrl("file:///android_asset/thankyou_teacher.html");
            } else {
                String certifyUrl = "" + ApplicationConstantBase.SERVICE_URL + "/course/cr.php";
                // The format places userId, accessToken and the redirect target in that order. For
                // user id 42 and token t the result is SERVICE_URL +
                // "/loginthroughtoken.php?uid=42&wstoken=t&redirecturl=" + SERVICE_URL +
                // "/course/cr.php".
                String modifiedCertifyUrl = String.format(ApplicationConstantBase.SERVICE_URL + "/loginthroughtoken.php?uid=%1$s&wstoken=%2$s&redirecturl=%3$s", ApplicationUtil.userId, ApplicationUtil.accessToken, certifyUrl);
                // The full URL carries the access token, so only the redirect target is logged.
                MLog.info("request for enrollment URL == " + certifyUrl);
                termsAndConditionWebView.loadUrl(modifiedCertifyUrl);
                printLog.debug("Request for Enroll URl is--> ", certifyUrl);
            }
        } else {
            Toast.makeText(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING,
                    Toast.LENGTH_LONG).show();
        }

        // Codes come only from workerSucceed and workerFailed. Each message first clears both
        // dialogs, then shows an alert only while the fragment is added, because showAlerDialog
        // calls getString, which needs an attached fragment.
        responseHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Hide any dialog that is still showing.
                if (resendemaildialog != null && resendemaildialog.isShowing()) {
                    resendemaildialog.dismiss();
                    resendemaildialog.cancel();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Clearing the reference lets onPageStarted create a new dialog on the next
                    // page load.
                    progressDialog = null;
                }

                switch (msg.what) { // Check for response msg 1 for successful , 2 for already verify & 3 for failed network call
                    case 1:
                        if (isAdded())
                            showAlerDialog(context, "A verification email has been resent to your registered email.");

                        break;
                    case 2:
                        if (isAdded())
                            showAlerDialog(context, "You have already verified");
                        break;
                    case 3:
                        if (isAdded())
                            showAlerDialog(context, "We are encountring some technical issue");
                        break;
                }
                // Returning false lets Handler's own handleMessage run as well; for this handler
                // it does nothing.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the subscribe in onCreateView, so worker results that arrive after the view is
        // gone no longer reach this fragment.
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public boolean onFragmentKeyDown() {

        return super.onFragmentKeyDown();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {

        // The toolbar stored in onAttach must contain searchbtnmain; this screen hides it on every
        // resume.
        CustomAnimatedImageButton searchbtn = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchbtn.setVisibility(View.GONE);


        // Logs a screen-view analytics event together with the previous screen's name, which may
        // be null.
        sendAnalyticEventDataFireBase("Thankyou And CoursePayment", previousFragment, "Contact To Support", "Support", "view_screen");
        super.onResume();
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void startWorker(ISyncWorkerService worker, boolean isFirstEvent) {

    }

    @Override
    public void workerFailed(ISyncWorkerService worker) {
        try { // Send empty msg on handler when network call fails.
            // Only a failure of the resend worker shows the technical-issue alert.
            if ("local_melimucourse_resendverify".equals(worker.getWorkerServiceName())) {
                responseHandler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            // Any exception raised while checking the worker or posting the code is logged, and no
            // alert appears.
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService worker) {
        // The success of every subscribed worker arrives here; only the resend worker is handled,
        // and all others are ignored.
        if (worker.getWorkerServiceName().equals("local_melimucourse_resendverify")) { // Check the service
            // The raw response is logged under the tag APP_LOG before it is parsed.
            Log.d("APP_LOG", worker.getWorkerReponse().toString() + "");
            try {
                JSONObject localCourseJSONObject = null;
                // For example, {"status":2} posts code 2 and shows the already-verified alert,
                // while {"status":5} posts 3.
                localCourseJSONObject = new JSONObject(worker.getWorkerReponse().toString());// Get worker response
                // getInt throws on a missing or non-numeric "status"; the exception is logged and
                // the failure code posted. Status values other than 1 and 2 also post the failure code.
                int status = localCourseJSONObject.getInt("status");
                switch (status) { // 1: email resent, 2: already verified
                    case 1:
                        responseHandler.sendEmptyMessage(1);
                        break;
                    case 2:
                        responseHandler.sendEmptyMessage(2);
                        break;
                    default:
                        responseHandler.sendEmptyMessage(3);
                        break;
                }

            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
                responseHandler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Every override only calls the WebChromeClient implementation, so this client behaves like
     * the default one.
     */
    private class EnrollMentWebChromeClient extends WebChromeClient {
        public EnrollMentWebChromeClient() {
            super();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {

            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {

            return super.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {

            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {

            super.onCloseWindow(window);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {

            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {

            super.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {

            super.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {

            super.onPermissionRequestCanceled(request);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {

            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onRequestFocus(WebView view) {

            super.onRequestFocus(view);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            super.onShowCustomView(view, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    /**
     * Ties a progress dialog to page loads and intercepts the support mail link.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                // A null dialog lands in the catch block, which only prints the exception.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Only one dialog exists at a time: further pages that start while it is showing reuse
            // it, and the user cannot cancel it.
            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(TalbevelThankyouAndCoursePayment.this.context).show(TalbevelThankyouAndCoursePayment.this.context, context.getString(R.string.PROGRESS_MSG), context.getString(R.string.PROGRESS_MSG));
                progressDialog.setCancelable(false);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // The link is URL-decoded as UTF-8 before the case-insensitive match, so an
                // encoded form of the support mailto link matches too.
                url = URLDecoder.decode(url, "UTF-8");
                if (url.equalsIgnoreCase("mailto:support@helpdesk.example")) {
                    openMailBox();
                    // Returning true stops the WebView from loading the mailto link itself.
                    return true;
                }


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The default result is returned when the mail chooser was not opened.
            return super.shouldOverrideUrlLoading(view, url);

        }

        private void openMailBox() {
            // Logs an action analytics event with the same labels as the screen-view event in
            // onResume.
            sendAnalyticEventDataFireBase("Thankyou And CoursePayment", previousFragment, "Contact To Support", "Support", "action_performed");
            // The global third-party flag is set before control passes to an outside mail app.
            ApplicationConstant.THIRD_PART_INVOKE = true;

            Intent intent = new Intent(Intent.ACTION_SEND);
            String recipients = "support@helpdesk.example";
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipients});
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            // The chooser offers the apps that can handle the send intent, with the support
            // recipient filled in and an empty subject.
            TalbevelThankyouAndCoursePayment.this.startActivity(Intent.createChooser(intent, ""));
        }

    }

    /**
     * Confirms each JavaScript alert at once and returns true, so no dialog appears and the page
     * script continues. Progress updates invalidate the view so it redraws.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            result.confirm();
            return true;

        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            if (view != null)
                view.invalidate();

        }

    }

    /**
     * Bridge registered under "TalbevelTermsAndConditionsFragment". Page script calls its methods
     * on a WebView background thread, so UI work is posted to the web view's thread.
     */
    public class TermsAndConditionJavaScriptInterface {
        /**
         * Activity context captured at registration and used to build dialogs and read strings.
         */
        Context context;

        TermsAndConditionJavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void alertMessage() {
            termsAndConditionWebView.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder build = new AlertDialog.Builder(context);
                build.setCancelable(false);
                build.setMessage(context.getString(R.string.terms_and_condition_alert_dialog));
                build.setPositiveButton(context.getString(R.string.ok_string), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = build.create();
                dialog.show();
            }
            });

        }

        @JavascriptInterface
        public void accepted() {

        }

        @JavascriptInterface
        public void isCheckBoxChecked(boolean isCheck) {

        }

        @JavascriptInterface
        public void login() {
            // Replaces this screen with the main screen through goToLogin.
            goToLogin();
        }

        @JavascriptInterface
        public void resend() {
            // The progress dialog is posted to the UI thread, while reSendEmail starts right away;
            // responseHandler dismisses the dialog once a result code arrives.
            termsAndConditionWebView.post(new Runnable() {
                @Override
                public void run() {
                    resendemaildialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sendingMsg));
                }
            });
            reSendEmail();

        }

    }
}
