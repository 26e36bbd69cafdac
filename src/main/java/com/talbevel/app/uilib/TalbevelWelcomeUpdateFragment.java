/*
 * Shows the welcome page inline in the fragment's own view after an app update. No dialog is used.
 * When the view is created, the shared toolbar title is set to the welcome string. The WebView
 * loads welcome_continue.html with a JavaScript bridge named "welcomeFragmentupdate". A background
 * thread resets build_update_status to "0" in configuration. The page's continueApp() call sets
 * the help guide preference, clears the global welcome flag and opens the course list with no
 * arguments. Unlike the first-run welcome flow, it does no theme colouring and no sync work.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

/**
 * Fragment that shows the welcome screen for the Teacher/Student view after an app update.
 * Use the {TalbevelWelcomeUpdateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TalbevelWelcomeUpdateFragment extends TalbevelModuleSearchImplActivity {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context context;
    CommonWebView welcomeWebView;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private String mParam1;
    private String mParam2;

    public TalbevelWelcomeUpdateFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TalbevelWelcomeUpdateFragment.
     */
    public static TalbevelWelcomeUpdateFragment newInstance(String param1, String param2) {
        TalbevelWelcomeUpdateFragment fragment = new TalbevelWelcomeUpdateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * updates the build status.
     */
    private void setUpdateBuildStatusDB() {
        // Runs on a new thread so the database write does not block the UI. The value "0" is
        // stored as a string. A failure is logged and printed, and the screen continues as normal.
        Thread acknowledgeThread = new Thread("Thread1") {
            public void run() {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", "0");
                    UserEntity userEntity = new UserEntity();
                    userEntity.updateConfigurationDataInDB(contentValues, "build_update_status");
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        };
        acknowledgeThread.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The host activity must implement GetSelected or this cast throws ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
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
        // Relies on the shared toolbar holding a SimpleAlphaAnimatedTextView with the id
        // topHeaderText. Any other view type there throws ClassCastException.
        SimpleAlphaAnimatedTextView toolbar_wizard_title = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        toolbar_wizard_title.setText(getString(R.string.welcome));
        // The WebView comes from the returned view itself, so the page shows in the fragment's own
        // container.
        welcomeWebView = (CommonWebView) view.findViewById(R.id.welcome_webView);
        welcomeWebView.setWebChromeClient(new MyWebChromeClient());
        welcomeWebView.getSettings().setJavaScriptEnabled(true);
        welcomeWebView.addJavascriptInterface(new WelcomeJavaScriptInterface(getActivity()), "welcomeFragmentupdate");
        welcomeWebView.loadUrl("file:///android_asset/welcome_continue.html");
        // Runs on each view creation, so the status is written again whenever the view is
        // recreated.
        setUpdateBuildStatusDB();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(41, false);
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            new AlertDialog.Builder(context).setMessage(message).setCancelable(true).show();
            // Confirming at once lets the page's script continue without waiting for the user to
            // close the dialog. Returning true stops the WebView from showing its own alert.
            result.confirm();
            return true;
        }

        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (view != null) {
                view.invalidate();
            }
        }


    }


    public class WelcomeJavaScriptInterface {
        Context context;

        /**
         * Instantiate the interface and set the context
         */
        WelcomeJavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void continueApp() {
            // The course list opens with a null bundle, so it gets no FIRST_LOGIN flag, unlike the
            // first-run tour().
            ApplicationConstantBase.setHelpGuidePref(context, true);
            ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseListActivity", null);
        }
    }

}
