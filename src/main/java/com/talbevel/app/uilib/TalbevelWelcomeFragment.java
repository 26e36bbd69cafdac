/*
 * Shows the first-run welcome page in a non-cancelable dialog and starts the first round of
 * background work. When the view is created, a WebView in the dialog loads welcomescreen.html with
 * a JavaScript bridge named "welcomeFragment". Once the page has loaded, the current theme colour
 * is pushed into it. updateTheData sets global sync flags, starts the version and device-status
 * update on its own thread, starts the notification service and a sleep timer thread, and
 * broadcasts a profile picture refresh. The page's tour() call closes the dialog, clears the
 * global welcome flag and opens the course list with FIRST_LOGIN set. The flag is set while the
 * dialog shows and again on back press.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.background.SleepTimerTask;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncStripHandler;

/**
 * Fragment that shows the welcome screen for the Teacher/Student view in a dialog
 * and starts the first data update.
 * Use the {TalbevelWelcomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TalbevelWelcomeFragment extends TalbevelModuleSearchImplActivity {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context context;
    Toolbar toolbar;
    Dialog dialog;
    ImageView imgTalbevelHeader;
    CommonWebView welcomeWebView;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private String mParam1;
    private String mParam2;

    public TalbevelWelcomeFragment() {
        // Required empty public constructor
    }

    /**
     * Calls the page's JavaScript changeColor function with the theme colour, or with the green
     * colour resource read as a string when no theme is set. The value is placed inside single
     * quotes in the script URL. It is only useful once the page has defined changeColor, which is
     * why the chrome client calls it at 100% progress. Any exception is logged and the page keeps
     * its own colours.
     */
    private void changeColorAccordingToTheme() {
        try {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                welcomeWebView.loadUrl("javascript:changeColor('" + ApplicationConstantBase.APPLICATION_COLOR_THEME + "')");
            } else {
                welcomeWebView.loadUrl("javascript:changeColor('" + ApplicationUtil.getApplicatioContext().getResources().getString(R.color.color_green) + "')");
            }
        } catch (Exception appException) {
            ApplicationUtil.loggerInfo(appException);

        }
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TalbevelWelcomeFragment.
     */
    public static TalbevelWelcomeFragment newInstance(String param1, String param2) {
        TalbevelWelcomeFragment fragment = new TalbevelWelcomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments bundle is kept by the framework across recreation and read back in
        // onCreate.
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs on a new thread so the database writes and the server call stay off the UI thread. It
     * stores the version code in the configuration row whose key is 'version' and marks the user
     * active for device and web. It then reports the device as prepared to the server. Only a
     * reply of "1" (any case) clears device_prepare_issync to "n" for the current user. A null
     * reply or any other reply leaves that flag as it was. Any exception ends the thread after
     * printing its stack trace.
     */
    private void updateVersion(final int apkVersionCode) {
        Thread acknowledgeThread = new Thread("Thread1") {
            public void run() {

                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", apkVersionCode);
                    ApplicationUtil.getInstance().updateDataInDB("configuration", contentValues, context, " key='version'", null);

                    UserEntity userEntity = new UserEntity();
                    ContentValues contentValues1 = new ContentValues();
                    contentValues1.put("value", "yes");

                    // Has its own try so that a failure in the active-flag updates does not stop
                    // the server report below.
                    try {
                        userEntity.updateConfigurationDataInDB(contentValues1, "is_user_active_device");
                        userEntity.updateConfigurationDataInDB(contentValues1, "is_user_active_web");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CourseDetail courseDetail = new CourseDetail();
                    courseDetail.setSchool(ApplicationUtil.userId);
                    // The same created_at feeds both the created time and the device token, so the
                    // two values sent match each other.
                    long created_at = ApplicationUtil.getCurrentUnixTime();
                    courseDetail.setCreatedAt(created_at);
                    courseDetail.setExtra(ApplicationUtil.getDeviceLocalToken(created_at, context));
                    courseDetail.setSummary("2");

                    // Read separately from created_at, so it can be a second later if the clock
                    // ticks in between.
                    String timestamp = "" + ApplicationUtil.getCurrentUnixTime();
                    String responseMessage = ApplicationUtil.getInstance().getWebServer().sendDevicePreparedStatus(courseDetail, timestamp);
                    if (responseMessage != null) {
                        System.out.println("send device service wizard response msg is ----> " + responseMessage);
                        if (responseMessage.equalsIgnoreCase("1")) {
                            System.out.println("send device service wizard is now updated in database");
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("device_prepare_issync", "n");
                            ApplicationUtil.getInstance().updateUserProfile("user", contentValues2, context, "user_server_id='" + ApplicationUtil.userId + "'", null);
                        } else {
                            System.out.println("send device service wizard is in else");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        acknowledgeThread.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for updateTheData and the alert dialogs. onAttach runs before onCreateView, so
        // context is set by the time updateTheData uses it.
        this.context = activity;
        // The host activity must implement GetSelected; any other activity makes this cast throw
        // ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public boolean onBackPressedFragment() {
        // Sets the global welcome flag again on back press, so it stays set until tour() clears
        // it.
        ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = true;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_talbevel_welcome, container, false);
        dialog = new Dialog(getActivity(), R.style.forgotDialog);
        dialog.setContentView(R.layout.fragment_talbevel_welcome);
        // Back presses and outside touches cannot close the dialog. Only tour() or onDestroyView
        // dismiss it.
        dialog.setCancelable(false);
        ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = true;
        welcomeWebView = (CommonWebView) dialog.findViewById(R.id.welcome_webView);
        welcomeWebView.setWebChromeClient(new MyWebChromeClient());
        welcomeWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts call window.welcomeFragment.tour(). This needs JavaScript enabled on the
        // line above.
        welcomeWebView.addJavascriptInterface(new WelcomeJavaScriptInterface(getActivity()), "welcomeFragment");
        welcomeWebView.loadUrl(ApplicationConstantBase.assetsurl + "welcomescreen.html");
        dialog.show();
        // Runs on every view creation, so recreating the view starts the services, threads and
        // server report again.
        updateTheData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host activity which screen is selected, passing the fixed id 41 and false.
        getSelected.getSelectedFragmentName(41, false);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        // Dismissing the dialog here keeps it from staying on the activity's window after the
        // fragment's view is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * The three global flags set here are read elsewhere to drive a regular sync, the course
     * download and the first-time video popup.
     */
    public void updateTheData() {
        // Update FDLocal and Server if user setup device if the user skip otherwise just update.
        ApplicationConstantBase.isRegularSyc = true;

        updateapkVersion();

        // On Welcome menu item download course
        ApplicationConstantBase.COURSE_SYNC_FLAG = true;

        // To first time video popup
        ApplicationUtil.IS_FIRST = "yes";

        // To call background Notification service
        Intent intentBackground = new Intent(context, BGNotificationService.class);
        SyncStripHandler syncStripHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
        // Wrapping the handler from the home instance in a Messenger lets the service post sync
        // strip messages back to it through the intent extra.
        Messenger messanger = new Messenger(syncStripHandler);
        intentBackground.putExtra("SYNC_STRIP_MESSANGER", messanger);
        context.startService(intentBackground);

        // For Battery usage
        Thread sleepThread = new Thread(new SleepTimerTask(context, "first"));
        sleepThread.start();


        //Broadcast to reflect profile picture on drawer.
        Intent intent = new Intent("com.refresh.profilePic");
        intent.setAction("com.refresh.profilePic");
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).sendBroadcast(intent);
    }

    /**
     * It updates the APK version on Device and its to send to server.
     */
    protected void updateapkVersion() {
        try {
            // Reads this app's own installed version code. If the lookup fails, the exception is
            // logged and neither the version update nor the server report runs.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            updateVersion(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            printLog.logException(e);
        }
    }


    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            new AlertDialog.Builder(context).setMessage(message).setCancelable(true).show();
            // Confirming at once lets the page's script continue without waiting for the user to
            // close the native dialog. Returning true stops the WebView from showing its own
            // alert.
            result.confirm();
            return true;
        }

        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (view != null) {
                view.invalidate();
            }
            // A progress of 100 means the page has loaded, so changeColor now exists in the page.
            if (progress == 100) {
                changeColorAccordingToTheme();
            }
        }


    }


    /**
     * Keeps its own context, the activity passed in, which shadows the fragment's field of the
     * same name.
     */
    public class WelcomeJavaScriptInterface {
        Context context;

        /**
         * Instantiate the interface and set the context
         */
        WelcomeJavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void tour() {
            // The order of steps is: close the dialog, set the help guide preference, clear the
            // global welcome flag, then open the course list with FIRST_LOGIN true.
            dialog.dismiss();
            ApplicationConstantBase.setHelpGuidePref(context, true);
            ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("FIRST_LOGIN", true);
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", bundle);
        }


    }

}
