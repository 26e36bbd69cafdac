/*
 * Shows the start screen for one quiz and launches an attempt from it. Quiz data arrives in the
 * argument bundle and is refreshed from QuizEntity and AssignmentEntity on a worker thread.
 * Handlers created on the main thread then chain the steps in order. showQuizDetailHandler fills
 * the header and attempt counts and calls loadQuizImages. Its thread signals progressHandler,
 * which decrypts the quiz images and finally runs createQuizListView to set the buttons and load
 * the description into a WebView. A tap on start is gated on a battery reading kept current by
 * batteryLevelReceiver. startQuiz prepares local tables on a worker thread, and
 * startProgressHandler then opens the next screen.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.AvailabilityChecks;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Built through newInstance, which stores the caller's bundle under "parameters" for onCreate to
 * read. onCreate calls getArguments() without a null check, so the arguments must be set before
 * the screen is created.
 */
public class TalbevelQuizStartActivity extends TalbevelModuleSearchImplActivity {
    /**
     * Formatted duration text produced by FormatQuizTime in createQuizListView. It stays null
     * until then and is passed on to the review and quiz screens.
     */
    private String duration;
    private String quizType = "";
    private String quizName = "";
    private String quizDesc;
    private String quizStartTime;
    private String quizEndTime;
    /**
     * Attempt counts are kept as strings, and an allowed count of "0" means unlimited throughout
     * (UNLIMITED label, info text). Both are parsed with Integer.parseInt, so they must hold
     * digits before fetchDB's handler or createQuizListView runs.
     */
    private String quizAttempAllowed;
    private String quizMyAttempt;
    private String quizDuration;
    private String quizId;
    private String topicId;
    private TextView topicNameTxt;
    private String quizTopicname;
    /**
     * Start and end of the open window as numeric strings, compared against
     * ApplicationUtil.getCurrentUnixTime(). quizStartTime and quizEndTime hold the display forms
     * of the same values.
     */
    private String startTimeStr;
    private String endTimeStr;
    private String displayFeedback = "";
    private String quizattemptsblock;
    private CustomAnimatedTextView quizTotalAttemptAllowed;
    protected ArrayList<String> quizImageList;
    /**
     * Set only in fetchDB's handler when a limit exists, as allowed minus used: 5 allowed and 2
     * used gives "3". It stays null for unlimited quizzes, and the student info popup treats null
     * like "0" unless the allowed count is "0".
     */
    private String remainingattempt;
    private TextView topicHeaderName;
    private String quizcmId;
    /**
     * Updated by batteryLevelReceiver. Together with isTeacherApp it decides whether tapping start
     * goes straight to startQuiz or asks first through showAlertDialog.
     */
    private boolean isBatteryCharging = false;
    private Bundle bundle;
    //For Progresss Dialog
    private ProgressDialog progressDialog;
    /**
     * Both handlers run on the main thread. progressHandler runs image decryption and view setup
     * after loadQuizImages. startProgressHandler receives 0 from startQuiz when questions were
     * loaded and 1 when none were.
     */
    private Handler progressHandler;
    private Handler startProgressHandler;
    private LinearLayout linearWebViewContainer;
    private String courseIdString;
    private String activityType;
    // shows the quiz details loaded from the local database
    private Handler showQuizDetailHandler;
    private Context context;
    /**
     * Only dismisses the progress dialog when startQuiz's worker hits an exception.
     */
    private Handler errorHandler;
    /**
     * A percentage from 0 to 100 taken from getBatteryLevel. Start proceeds directly only at 20 or
     * above, unless the device is charging or this is the teacher app.
     */
    private float batteryLevel;
    private CustomAlphaAnimatedImageViewLayout info_attempt;
    private ScrollView quizScroll;
    private CustomAlphaAnimatedButton startBTN;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private CustomAnimatedTextView attemptinfo;
    /**
     * Holds the result of AvailabilityChecks.checkQuizAvailable when the bundle carries
     * "activityType". It starts at 1, so the fetchDB path without that check still counts as
     * available for loadQuizImages and for the attempts block.
     */
    private int quizActivityValue = 1;
    private CustomAlphaAnimatedImageViewLayout topicAttachment;
    private Toolbar toolbar;
    /**
     * Starts empty and is only replaced by non-null database values, so isattachment can call
     * isEmpty on it directly.
     */
    private String attachmentstatus = "";
    private CustomAlphaAnimatedButton seeReviewBTN, reattemptBTN;
    private SharedPreferences preferences;
    private String topicLockModuleName, topicLockStatus, topicLockMessage;

    private String lockModuleName, lockMessage, lockStatus,userRole;
    /**
     * Block rows read when the attachment icon is tapped. Row 0 supplies block id, course name and
     * course id, in that column order.
     */
    ArrayList<ArrayList<String>> blockinfolistdb;
    private LinearLayout mainScreenLayout;
    /**
     * Grade value from column 19 of the quiz row, passed to the review screen.
     */
    private String grademarks="";
    WebView quizDescTxt;
    private View view;
    /**
     * Host activity, cast in onAttach. onResume reports the selected screen through it.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    /**
     * Log4j logger created in onCreateView and used by fetchDB's handler to log the compared
     * dates.
     */
    private Logger MLog;
    /**
     * Set from ApplicationUtil.checkApplicationPackage at the end of onCreateView. Only the start
     * and reattempt click handlers and the info popup read it, and they let teachers skip the
     * battery check.
     */
    private boolean isTeacherApp;

    /**
     * Sets the review, reattempt and start buttons from the attempt counts, the time window and
     * lock state, then fills the detail texts and loads the description page. It runs only through
     * descryptQuizImages, after fetchDB's handler has filled the fields. A null or non-numeric
     * count or time string throws, and the caller logs it, leaving the screen partly built. The
     * whole body sits inside the check that both counts are non-empty.
     */
    @SuppressLint("ShowToast")
    private void createQuizListView() throws Exception {
        printLog.log("quiz start screen", "quiz in quiz start attempted quiz here is--> " + quizMyAttempt);
        // A null used-attempt count becomes "0", so the check below passes and the practice branch
        // treats the quiz as never attempted.
        if (quizMyAttempt == null) {
            quizMyAttempt = "0";
        }
        long currentTime;
        if (quizMyAttempt != null && !"".equalsIgnoreCase(quizMyAttempt) && quizAttempAllowed != null && !"".equalsIgnoreCase(quizAttempAllowed)) {
            // nextAttempt3 holds the used attempts and attempAllow the allowed count, matching
            // myAttempt and attempAllow2 parsed just below. The final copies are captured by the
            // click listeners.
            final int nextAttempt3 = Integer.parseInt(quizMyAttempt);
            final int attempAllow = Integer.parseInt(quizAttempAllowed);

            // The current time is read once, so every window check in this method uses the same
            // instant.
            currentTime = ApplicationUtil.getCurrentUnixTime();
            long startTime = Long.parseLong(startTimeStr);
            final long endTime = Long.parseLong(endTimeStr);
            int myAttempt = Integer.parseInt(quizMyAttempt);
            int attempAllow2 = Integer.parseInt(quizAttempAllowed);

            printLog.log("quiz start screen", " my attemp " + attempAllow + " allow " + nextAttempt3 + " type " + quizType + "quizMyAttempt is-->"+quizMyAttempt);
            // Single argument for the review button label: a quizMyAttempt of "2" gives "(2)".
            String[] num = {"(" + quizMyAttempt + ")"};
            // Practice quizzes offer review plus reattempt once tried. Live quizzes offer review
            // when the allowed attempts are used up, or when the window has closed after at least
            // one attempt. Otherwise the review button is hidden.
            if (quizType.equals("practice")) {
                if (!"0".equals(quizMyAttempt)) {
                    startBTN.setVisibility(View.GONE);
                    reattemptBTN.setVisibility(View.VISIBLE);
                    seeReviewBTN.setVisibility(View.VISIBLE);
                    seeReviewBTN.setText(ApplicationUtil.getStringFormat(context, R.string.mylastattemptsbtntxt, num));
                    // Opens the practice review with the quiz details. Unlike the live branches,
                    // no end date is passed.
                    seeReviewBTN.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("quizid", quizId);
                            bundle.putString("is_practice", quizType);
                            bundle.putString("attempt", nextAttempt3 + "");
                            bundle.putString("quiz_name", quizName);
                            bundle.putString("displayfeedback", displayFeedback);
                            bundle.putString("attempt_allowed", "" + attempAllow2);
                            bundle.putString("duration", duration);
                            bundle.putString("grade", grademarks);
                            ApplicationUtil.openClass(TalbevelQuizPracticeReviewActivity.newInstance("From Quizstart", bundle), (AppCompatActivity) getActivity());
                        }

                    });
                } else {
                    seeReviewBTN.setVisibility(View.GONE);
                }

            } else if (attempAllow <= nextAttempt3 && nextAttempt3 != 0 && attempAllow != 0 ) {
                // Reached for a live quiz whose non-zero allowed count is no larger than the used
                // count, for example 3 allowed and 3 used.
                if (!"0".equals(quizMyAttempt)) {
                    printLog.log("quiz start screen", "my attemp inside live secton " );
                    seeReviewBTN.setVisibility(View.VISIBLE);
                    seeReviewBTN.setText(ApplicationUtil.getStringFormat(context, R.string.mylastattemptsbtntxt, num));
                    seeReviewBTN.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("quizid", quizId);
                            bundle.putString("is_practice", quizType);
                            bundle.putString("attempt", nextAttempt3 + "");
                            bundle.putString("quiz_name", quizName);
                            bundle.putString("displayfeedback", displayFeedback);
                            bundle.putString("attempt_allowed", "" + attempAllow);
                            bundle.putLong("quiz_endDate", endTime);
                            bundle.putString("duration", duration);
                            bundle.putString("grade", grademarks);
                            printLog.log("quiz start screen", "start quiz btn is clicked");
                            printLog.log("quiz start screen", "quizzz attempt allowed is---->" + attempAllow);
                            printLog.log("quiz start screen", "quizzz attempt nextallowed is---->" + nextAttempt3);
                            ApplicationUtil.openClass(TalbevelQuizPracticeReviewActivity.newInstance("From Quizstart", bundle), (AppCompatActivity) getActivity());
                        }

                    });
                } else {
                    seeReviewBTN.setVisibility(View.GONE);
                }
            } else if (currentTime > endTime && !"0".equals(quizMyAttempt)) {

                // The window has closed and at least one attempt was made, so only review remains,
                // with start and reattempt hidden.
                seeReviewBTN.setVisibility(View.VISIBLE);
                reattemptBTN.setVisibility(View.GONE);
                startBTN.setVisibility(View.GONE);
                printLog.log("quiz start screen","quiz start activity curren time is grtr--->"+currentTime +"Endtime is-->"+ endTime);
                seeReviewBTN.setText(ApplicationUtil.getStringFormat(context, R.string.mylastattemptsbtntxt, num));
                seeReviewBTN.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("quizid", quizId);
                        bundle.putString("is_practice", quizType);
                        bundle.putString("attempt", nextAttempt3 + "");
                        bundle.putString("quiz_name", quizName);
                        bundle.putString("displayfeedback", displayFeedback);
                        bundle.putString("attempt_allowed", "" + attempAllow);
                        bundle.putLong("quiz_endDate", endTime);
                        bundle.putString("duration", duration);
                        bundle.putString("grade", grademarks);
                        printLog.log("quiz start screen", "start quiz btn is clicked");
                        printLog.log("quiz start screen", "quizzz attempt allowed is---->" + attempAllow);
                        printLog.log("quiz start screen", "quizzz attempt nextallowed is---->" + nextAttempt3);
                        ApplicationUtil.openClass(TalbevelQuizPracticeReviewActivity.newInstance("From Quizstart", bundle), (AppCompatActivity) getActivity());
                    }

                });
            } else {
                seeReviewBTN.setVisibility(View.GONE);
                printLog.log("quiz start screen","quiz start activity curren time is less--->"+currentTime +"Endtime is-->"+ endTime);
            }

            printLog.log("quiz start screen", "current time " + currentTime + " start time " + startTime + " end time " + endTime + " attemp my " + myAttempt + " attemp allow " + attempAllow2);
            // The teacher-package app always shows start as a view button, and a topic or quiz
            // lock hides it. Topic is checked first: a locked topic shows its alert, and the quiz
            // lock is then neither checked nor shown.
            if (ApplicationUtil.checkApplicationPackage(context)) {
                startBTN.setVisibility(View.VISIBLE);
                changeStartButtonText(startBTN);
            } else if (isTopicLocked() || isQuizLocked()) {
                startBTN.setVisibility(View.GONE);
            } else {
                // For a student, each check below that passes makes start visible, and none of
                // them hides it, so a hidden state comes from fetchDB's handler. Example: start
                // 1000, end 2000, now 1500, with 1 used of 3 allowed, shows it at the first check.
                if (currentTime > startTime && currentTime < endTime && myAttempt < attempAllow2) {
                    printLog.log("quiz start screen", "current time inside ");
                    startBTN.setVisibility(View.VISIBLE);
                    changeStartButtonText(startBTN);
                }

                // An end time of "-" opens start either when the start time is also "-" or when
                // now is inside the window.
                if (quizEndTime.equals("-") && (quizStartTime.equals("-")
                        || (currentTime > startTime && currentTime < endTime))) {
                    startBTN.setVisibility(View.VISIBLE);
                    changeStartButtonText(startBTN);
                }

                if (currentTime > startTime && currentTime < endTime) {
                    // Inside the window a first attempt shows start for any non-negative allowed
                    // count. When used equals allowed only reattempt is hidden. Later live
                    // attempts show start again.
                    if (myAttempt == 0 && (attempAllow2 == 0 || attempAllow2 > 0)) {
                        startBTN.setVisibility(View.VISIBLE);
                        changeStartButtonText(startBTN);
                    } else if (myAttempt == attempAllow2) {
                        reattemptBTN.setVisibility(View.GONE);
                    } else if (myAttempt > 0 && (attempAllow2 == 0 || attempAllow2 > 0) && !quizType.equalsIgnoreCase("practice")) {
                        startBTN.setVisibility(View.VISIBLE);
                        changeStartButtonText(startBTN);
                    }
                }

                // Set only when the app is not the teacher package and nothing is locked. It uses
                // the same battery rule as the start button.
                reattemptBTN.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isTeacherApp || batteryLevel >= 20 || isBatteryCharging) {
                            startQuiz();
                        } else {
                            showAlertDialog(ApplicationUtil.getLabelString(R.string.strNotBatry, new String[] {"quiz"}, 1));
                        }
                    }
                });
            }
            // Disable the start button in student view
            if (ApplicationUtil.isStudentView(userRole, context)) {
                ApplicationUtil.disableView(startBTN);
            } else {
                ApplicationUtil.enableView(startBTN);
            }
            TextView quizNameTxt = (TextView) view
                    .findViewById(R.id.quizname);
            TextView quizTypeTxt = (TextView) view.findViewById(R.id.quiztypetxt);
            TextView quizTypeInfo = (TextView) view.findViewById(R.id.quiztypeinfo);

            // Practice and live quizzes get different header, type and info labels. The type name
            // also becomes the toolbar title when onResume found topHeaderText.
            if(view!=null){
                String quizTypeName;
                if (quizType.equals("practice")) {
                    quizTypeName = ApplicationUtil.getLabelString(R.string.practice_quiz, new String[] {"quiz"}, 1); 
                    quizTypeTxt.setText(ApplicationUtil.getLabelString(R.string.practice_quiz, new String[] {"quiz"}, 1));
                    quizTypeInfo.setText(ApplicationUtil.getLabelString(R.string.PRACTICE_QUIZ_INFO, new String[] {"quiz", "teacher"}, 2));
                } else {
                    quizTypeName = ApplicationUtil.getLabelString(R.string.live_quiz, new String[] {"quiz"}, 1);
                    quizTypeTxt.setText(ApplicationUtil.getLabelString(R.string.live_quiz, new String[] {"quiz"}, 1));
                    quizTypeInfo.setText(ApplicationUtil.getLabelString(R.string.LIVE_QUIZ_INFO, new String[] {"quiz", "teacher"}, 2));
                }
                
                if(topHeaderText!=null)
                    topHeaderText.setText(quizTypeName);
            }
            quizNameTxt.setText(quizName);
            topicHeaderName.setText(ApplicationUtil.getLabelString(R.string.topicname, new String[] {"topic"}, 1));
            topicNameTxt.setText(quizTopicname);

            printLog.log("quiz start screen","quiz topic  name is--->"+topicNameTxt);
            linearWebViewContainer = (LinearLayout) view.findViewById(R.id.linearWebViewContainer);
            // A new CommonWebView on the application context is added on every call. onDestroy
            // removes and destroys it.
            quizDescTxt = new CommonWebView(context.getApplicationContext());
            linearWebViewContainer.addView(quizDescTxt);

            // JavaScript and file access let the page run the MathJax script from the app's
            // assets.
            quizDescTxt.getSettings().setDefaultTextEncodingName("utf-8");
            quizDescTxt.getSettings().setBuiltInZoomControls(false);
            quizDescTxt.getSettings().setSupportZoom(true);
            quizDescTxt.getSettings().setDomStorageEnabled(true);
            quizDescTxt.getSettings().setAllowFileAccess(true);
            quizDescTxt.getSettings().setDisplayZoomControls(false);
            quizDescTxt.getSettings().setJavaScriptEnabled(true);
            //Open third party url in new activity
            quizDescTxt.setWebViewClient(new WebViewClient() {
                // Every link the description opens goes to an external viewer in a new task, with
                // THIRD_PART_INVOKE raised first. Returning true stops the WebView from loading
                // the link itself.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    ApplicationConstant.THIRD_PART_INVOKE = true;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(browserIntent);
                    return true;
                }
            });

            String summary = "<html><head><meta name=\"viewport\"/><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
                    "<script type=\"text/x-mathjax-config\">\n\n" +
                    "   MathJax.HTML.Cookie.Set(\"menu\",{});\n" +
                    "\tMathJax.Hub.Config({\n" +
                    "   messageStyle: \"none\",\n" +
                    "   tex2jax: {preview: \"none\"},\n" +
                    "    extensions: [\"tex2jax.js\"],\n" +
                    "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
                    "    \"HTML-CSS\": {\n" +
                    "      availableFonts:[],\n" +
                    "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n" +
                    "    }\n" +
                    "  });\n" +
                    "  \n" +
                    "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n" +
                    "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n" +
                    "    FONT.loadError = function (font) {\n" +
                    "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n" +
                    "      document.getElementById(\"noWebFont\").style.display = \"\";\n" +
                    "    };\n" +
                    "    FONT.firefoxFontError = function (font) {\n" +
                    "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n" +
                    "      document.getElementById(\"ffWebFont\").style.display = \"\";\n" +
                    "    };\n" +
                    "  });\n" +
                    "(function (HUB) {\n" +
                    "  \n" +
                    "  var MINVERSION = {\n" +
                    "    Firefox: 3.0,\n" +
                    "    Opera: 9.52,\n" +
                    "    MSIE: 6.0,\n" +
                    "    Chrome: 0.3,\n" +
                    "    Safari: 2.0,\n" +
                    "    Konqueror: 4.0,\n" +
                    "    Unknown: 10000.0 // always disable unknown browsers\n" +
                    "  };\n" +
                    "  \n" +
                    "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n" +
                    "    HUB.Config({\n" +
                    "      jax: [],                   // don't load any Jax\n" +
                    "      extensions: [],            // don't load any extensions\n" +
                    "      \"v1.0-compatible\": false   // skip warning message due to no jax\n" +
                    "    });\n" +
                    "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n" +
                    "  }\n" +
                    "  \n" +
                    "})(MathJax.Hub);\n" +
                    "MathJax.Hub.Register.StartupHook(\"End\",function () {\n" +
                    "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n" +
                    "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n" +
                    "});\n</script><script src='file:///android_asset/MathJax/MathJax.js'></script></head><body>" +
                    "<b>" + ApplicationUtil.getApplicatioContext().getResources().getString(R.string.description) + "</b> " + quizDesc + "</body></html>";
            String mime = "text/html";
            printLog.log("quiz start screen","html---> "+summary);
            printLog.log("quiz start screen","mime---> "+mime);
            // Each quiz gets its own file in a hidden .temp folder under the app's content folder;
            // quiz id 42 gives q42.html. The same name is overwritten on each visit.
            String fileName = "q" + quizId + ".html";
            String folderName = ".temp";
            String tempFilePath = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                    + File.separator + "content" + File.separator + folderName;
            File destDirectory = new File(tempFilePath);
            if (!destDirectory.exists()) {
                destDirectory.mkdirs();
            }
            // The WebView loads this file URL only after the write succeeds. If writing fails, the
            // exception is logged and the description area stays empty.
            String url = "file:///" + destDirectory + File.separator + fileName;
            FileOutputStream outputStream = null;

            try {
                // store the description in a temp file and load it
                File newFile = new File(destDirectory, fileName);
                outputStream = new FileOutputStream(newFile);
                // getBytes uses the platform default charset, UTF-8 on Android, which matches the
                // meta charset and setDefaultTextEncodingName.
                outputStream.write(summary.getBytes());
                outputStream.close();
                quizDescTxt.loadUrl(url);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                ApplicationUtil.loggerInfo(e1);
            } catch (IOException e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            } finally {
                // On success the stream is already closed, and closing it again here is harmless.
                // This block covers the exception paths.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            }

            // Touching the description disables the outer ScrollView so gestures reach the
            // WebView. Returning false keeps the event flowing to it.
            quizDescTxt.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    quizScroll.setEnabled(false);
                    quizScroll.setVerticalScrollBarEnabled(false);
                    return false;
                }
            });
            TextView quizns = (TextView) view
                    .findViewById(R.id.quizstarttime);
            // A start or end text of "0" is shown as the unlimited label.
            if (quizStartTime.equals("0")) {
                quizns.setText(getString(R.string.UNLIMITED));
            } else {
                quizns.setText(quizStartTime);
            }

            TextView qets = (TextView) view
                    .findViewById(R.id.quizendtime);
            if (quizEndTime.equals("0")) {
                qets.setText(getString(R.string.UNLIMITED));
            } else {
                qets.setText(quizEndTime);
            }
            try {
                TextView quizduration = (TextView) view
                        .findViewById(R.id.quizduration);
                // quizDuration is read as seconds. A non-numeric value is logged and leaves
                // duration unchanged.
                duration=FormatQuizTime(Long.parseLong(quizDuration));
                quizduration.setText(duration);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
            preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // The start listener is attached last, whether or not the button ended up visible or
            // enabled.
            startBTN.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isTeacherApp || batteryLevel >= 20 || isBatteryCharging) {
                        startQuiz();
                    } else {
                        showAlertDialog(ApplicationUtil.getLabelString(R.string.strNotBatry, new String[] {"quiz"}, 1));
                    }
                }

            });
        }
    }
    private void fetchTopicName(final String topicId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final TopicEntity topicEntity=new TopicEntity(topicId);
                    quizTopicname=   topicEntity.getTopicName(topicId);
                    
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();
    }

    /**
     * Reads the quiz's image paths on a worker thread and then signals progressHandler, even after
     * a failure. descryptQuizImages and createQuizListView therefore still run, with quizImageList
     * possibly null or left from before.
     */
    private void loadQuizImages() {
        Thread quizImageThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // With an activityType set, the load also requires a positive availability
                    // value. Without one it always loads.
                    if (activityType != null) {
                        printLog.log("quiz start screen","activity wall is in if  loadQuizImages  activityType is --->"+activityType);
                        if (quizActivityValue > 0) {
                            QuizEntity quizEntity = new QuizEntity();
                            quizImageList = quizEntity.getTopicQuizImagePath(quizId, TalbevelQuizStartActivity.this.context);
                        }
                    } else {

                        QuizEntity quizEntity = new QuizEntity();
                        quizImageList = quizEntity.getTopicQuizImagePath(quizId, TalbevelQuizStartActivity.this.context);
                    }

                } catch (Exception e) {
                    printLog.logException(e);
                }
                progressHandler.sendEmptyMessage(0);
            }
        });

        quizImageThread.start();
    }

    /**
     * Wraps the caller's bundle under "parameters" and the screen name under "fragmentname". Only
     * "parameters" is kept, in onCreate.
     */
    public static TalbevelQuizStartActivity newInstance(String name, Bundle bundle) {
        TalbevelQuizStartActivity fragment = new TalbevelQuizStartActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", name);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Breaks seconds into days, hours and minutes, and never shows seconds once a larger unit is
     * present. Example: 90061 gives 1 day with 3661 left, then 1 hour with 61 left, then 1 minute,
     * so "1 Days 1 hours 1 min". A lower unit is appended only when the unit above it is non-zero,
     * so 86460 gives just "1 Days". 45 gives "45 sec" and 0 gives an empty string.
     */
    public String FormatQuizTime(long timeinsec) {
        long days;
        long hrs;
        long mins;
        long secs;
        String quizTime = "";

        days = timeinsec / (60 * 60 * 24);
        if (days > 0) {
            timeinsec = timeinsec % (60 * 60 * 24);
            quizTime += days + " Days ";
            hrs = timeinsec / (60 * 60);
            if (hrs > 0) {
                timeinsec = timeinsec % (60 * 60);
                quizTime += hrs + " hours ";
                mins = timeinsec / 60;
                if (mins > 0) {
                    secs = timeinsec % 60;
                    quizTime += mins + " min";
                }
            }
        } else {
            hrs = timeinsec / (60 * 60);
            if (hrs > 0) {
                timeinsec = timeinsec % (60 * 60);
                quizTime += hrs + " hours ";
                mins = timeinsec / 60;
                if (mins > 0) {
                    secs = timeinsec % 60;
                    quizTime += mins + " min";
                }
            } else {
                // Under an hour, 125 gives "2 min" and drops the 5 remaining seconds. Only values
                // under 60 show seconds.
                mins = timeinsec / 60;
                if (mins > 0) {
                    secs = timeinsec % 60;
                    quizTime += mins + " min";
                } else if (timeinsec > 0) {
                    quizTime += timeinsec + " sec";
                }
            }
        }
        // trim removes the trailing space left by "Days " or "hours " when nothing follows.
        return quizTime.trim();
    }
    
    /**
     * The teacher-package app labels the button as view, and every other package as start.
     */
    public void changeStartButtonText(CustomAlphaAnimatedButton startBTN) {
        if(ApplicationUtil.checkApplicationPackage(context)) {
            startBTN.setText(R.string.viewBtn);
        } else {
            startBTN.setText(R.string.start);
        }
    }

    /**
     * Decrypts each stored image path to a plain file, then builds the view through
     * createQuizListView, which runs even when the list is null or empty. A failure on one image
     * is logged and the loop moves on to the next.
     */
    public void descryptQuizImages(ArrayList<String> quizImageList) {
        if (quizImageList != null && !quizImageList.isEmpty()) {
            for (int i = 0; i < quizImageList.size(); i++) {
                try {
                    String decryptedPath = "";
                    if (quizImageList.get(i) != null && !quizImageList.get(i).equals("")) {
                        String sourceImage = "";
                        // Paths containing "sdcard" are already full source paths. Others are
                        // relative and are joined to DBAdapter.basePath. In both cases the output
                        // path is the stored string with a fixed-length prefix cut off, so a
                        // shorter string throws and that image is skipped.
                        if ((quizImageList.get(i).indexOf("sdcard")) != -1) {
                            decryptedPath = quizImageList.get(i).substring(32, quizImageList.get(i).length());
                            sourceImage = quizImageList.get(i);
                        } else {
                            decryptedPath = quizImageList.get(i).substring(15, quizImageList.get(i).length());
                            sourceImage = DBAdapter.basePath + quizImageList.get(i);
                        }
                        File f = new File(sourceImage);
                        File decryptedFile = new File(decryptedPath);
                        // From API 27 (O_MR1), FileCipher writes the plain file to the derived
                        // output path. Older versions use SecureFileStore, with only the file name
                        // of that path and a key generated from a fixed byte string.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            try {
                                FileCipher.decrypt(FileCipher.getKey(), f, decryptedFile);
                            } catch (CryptoException ex) {
                                System.out.println(ex.getMessage());
                                ex.printStackTrace();
                            }
                        } else {
                            final byte[] appKey = SecureFileStore.generateKey("YOUR_FILE_ENCRYPTION_KEY".getBytes());
                            String fileName = decryptedFile.getName();
                            SecureFileStore.decryptToFile(f, context, appKey, fileName);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }

        }
        // Exceptions from createQuizListView, such as unparsable counts or times, are logged here
        // and end the rest of the view setup.
        try {
            createQuizListView();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
    /*
     * The code below is used to get the battery charging state of the device
     */
    public boolean determineChargingState(Intent intent) {
        // Returns true for the charging status and also for status 5. A missing status extra gives
        // -1, which is read as not charging.
        boolean isCharging = false;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == 5)
            isCharging = true;

        intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return isCharging;
    }
    /**
     * Loads the quiz details from the local database and shows them.
     */
    public void fetchDB() {
        // Reads the quiz row and topic lock on a worker thread, stores them in fields, then
        // signals showQuizDetailHandler. The handler is created here on the calling main thread.
        // It updates the attempt display, button visibility and date gate, then calls
        // loadQuizImages. If the worker throws, the handler is never signalled and nothing further
        // loads.
        showQuizDetailHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // quizTopicname comes either from the bundle path or from column 12 of the row. It
                // is "-" when the row's start time is empty or "0".
                if (quizTopicname != null) {
                    topicNameTxt.setText(quizTopicname);
                }
                
                // The icon background marks whether a tap opens the attached block or the topic.
                if(isattachment()){
                    topicAttachment.setBackgroundResource(R.drawable.block_section);
                }else {
                    topicAttachment.setBackgroundResource(R.drawable.topic_block);
                }
                // Here nextAttempt3 is the allowed count and attempAllow the used count, the
                // reverse of the names in createQuizListView.
                int nextAttempt3 = Integer.parseInt(quizAttempAllowed);
                int attempAllow = Integer.parseInt(quizMyAttempt);
                // Example: 5 allowed and 2 used gives remainingattempt "3" and the block "3/5".
                // Unlimited quizzes ("0") leave both unset.
                if (!quizAttempAllowed.equals("0") && quizActivityValue > 0) {
                    remainingattempt = String.valueOf(nextAttempt3 - attempAllow);
                    quizattemptsblock = remainingattempt + "/" + nextAttempt3;
                }
                // With unlimited attempts, only a practice quiz that has been tried hides start.
                // With a limit, reaching or passing it hides start and shows review.
                if (nextAttempt3 == 0) {
                    if (quizType.equalsIgnoreCase("practice") && attempAllow > 0) {
                        startBTN.setVisibility(View.GONE);
                    }
                } else {
                    int my_now = nextAttempt3 - attempAllow;

                    if (my_now == 0 || my_now < 0) {
                        startBTN.setVisibility(View.GONE);
                        seeReviewBTN.setVisibility(View.VISIBLE);
                    }
                    if (quizType.equalsIgnoreCase("practice") && attempAllow != 0) {
                        seeReviewBTN.setVisibility(View.VISIBLE);
                        changeStartButtonText(startBTN);
                    }
                }

                // If device time is not confirmed against network time, the main layout is hidden
                // and a manual-time alert shown. Otherwise the teacher package always gets the
                // layout, and students get it only inside the window, with an alert when the quiz
                // is not yet open or already closed. Example: start 1000, end 2000 and now 2500
                // gives the closed alert.
                if (ApplicationUtil.checkNetworkTimeStatus(context)) {
                    MLog.warn("Dates which matched=" + startTimeStr + "-" + ApplicationUtil.getCurrentUnixTime() + "-" + endTimeStr);
                    try {
                        if (ApplicationUtil.checkApplicationPackage(context)) {
                            mainScreenLayout.setVisibility(View.VISIBLE);
                        } else if (Long.parseLong(startTimeStr) < ApplicationUtil.getCurrentUnixTime() && Long.parseLong(endTimeStr) > ApplicationUtil.getCurrentUnixTime()) {
                            mainScreenLayout.setVisibility(View.VISIBLE);
                        }else if (Long.parseLong(startTimeStr) > ApplicationUtil.getCurrentUnixTime()) {
                            ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getLabelString(R.string.restrict_quiz_date, new String[] {"quiz"}, 1));
                        }
                        else {
                            ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getLabelString(R.string.restrict_quiz_closed, new String[] {"quiz"}, 1));
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                } else {
                    mainScreenLayout.setVisibility(View.GONE);
                    ApplicationUtil.showAlertManualTimeSet(context, ApplicationUtil.getApplicatioContext().getString(R.string.restrict_module_manualtime));
                }
                
                // Unlimited quizzes show the UNLIMITED label. Limited ones show the
                // remaining/allowed block built above.
                if (quizAttempAllowed.equals("0")) {
                    quizTotalAttemptAllowed.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.UNLIMITED));
                } else if (quizTotalAttemptAllowed != null && quizattemptsblock != null) {
                    quizTotalAttemptAllowed.setText(quizattemptsblock);
                }
                // Continues the chain: images load next, and their handler builds the rest of the
                // view.
                loadQuizImages();
                return false;
            }
        });

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                QuizEntity quizEntity = new QuizEntity();
                try {
                    printLog.log("quiz start screen","activity wall is in if  loadQuizImages  activityType is quizId is --->"+quizId);
                    // Only row 0 of the result is used.
                    ArrayList < ArrayList < String >> quizlist = quizEntity.getQuizListById(quizId);
                    //Get lock module name
                    AssignmentEntity assignmentEntity = new AssignmentEntity(context);
                    // When there are several lock rows, the loop keeps the values of the last one.
                    ArrayList < ArrayList < String >> isTopicLock = assignmentEntity.getTopicLockDetail(topicId);
                    if (isTopicLock != null && isTopicLock.size() > 0) {
                        for (int i = 0; i < isTopicLock.size(); i++) {
                            ArrayList < String > innerList = isTopicLock.get(i);
                            topicLockModuleName = innerList.get(0);
                            topicLockStatus = innerList.get(1);
                            topicLockMessage = innerList.get(2);
                        }
                    }
                    if (quizlist != null && quizlist.size() > 0) {
                        // Columns 1 and 2 are the raw start and end times. They are converted to
                        // display strings in the device time zone, and also kept raw in
                        // startTimeStr and endTimeStr.
                        long startdTimeDb = Long.parseLong(quizlist.get(0).get(1));
                        String startTimeDbdate = ApplicationUtil.selectedDeviceTimeZone(context, startdTimeDb);
                        if (startTimeDbdate == null || startTimeDbdate.equals("")) {
                            printLog.log("quiz start screen","total event list function value is blank--->"+startTimeDbdate);
                            startTimeDbdate = "";
                        }
                        long eTimeDb = Long.parseLong(quizlist.get(0).get(2));
                        String endTimeDbdate = ApplicationUtil.selectedDeviceTimeZone(context, eTimeDb);
                        if (endTimeDbdate == null || endTimeDbdate.equals("")) {
                            printLog.log("quiz start screen","total event list function value is blank--->"+endTimeDbdate);
                            endTimeDbdate = "";
                        }
                        
                        final String quizTopicName;
                        // The topic name column is used only when the raw start time is present
                        // and not "0".
                        if (quizlist.get(0).get(1) != null && !quizlist.get(0).get(1).equals("") && !quizlist.get(0).get(1).equals("0")) {
                            quizTopicName = quizlist.get(0).get(12);
                            printLog.log("quiz start screen", "quizTopicName is--->" + quizTopicName);
                            
                        } else {
                            quizTopicName = "-";
                            printLog.log("quiz start screen", "quizTopicName is blank--->" + quizTopicName);
                        }
                        
                        // quizType and quizId are overwritten straight from the row. Every later
                        // call, including startQuiz, uses the row's id rather than the bundle's.
                        quizType = quizlist.get(0).get(4);
                        quizId = quizlist.get(0).get(10);
                        String quizName = quizlist.get(0).get(0);
                        String quizDesc = quizlist.get(0).get(6);
                        
                        String quizStartTime = startTimeDbdate;
                        String quizEndTime = endTimeDbdate;
                        String quizAttempAllowed = quizlist.get(0).get(7);
                        String quizMyAttempt = quizlist.get(0).get(8);
                        String quizDuration = quizlist.get(0).get(9);
                        String startTimeStr = quizlist.get(0).get(1);
                        String endTimeStr = quizlist.get(0).get(2);
                        // The local copies shadow the fields, so each value is written back
                        // through the outer instance explicitly.
                        TalbevelQuizStartActivity.this.quizName = quizName;
                        TalbevelQuizStartActivity.this.quizDesc = quizDesc;
                        TalbevelQuizStartActivity.this.quizStartTime = quizStartTime;
                        TalbevelQuizStartActivity.this.quizEndTime = quizEndTime;
                        TalbevelQuizStartActivity.this.quizAttempAllowed = quizAttempAllowed;
                        TalbevelQuizStartActivity.this.quizMyAttempt = quizMyAttempt;
                        TalbevelQuizStartActivity.this.quizDuration = quizDuration;
                        TalbevelQuizStartActivity.this.startTimeStr = startTimeStr;
                        TalbevelQuizStartActivity.this.endTimeStr = endTimeStr;
                        displayFeedback = quizlist.get(0).get(11);
                        TalbevelQuizStartActivity.this.quizTopicname = quizTopicName;
                        //Get lock message for quiz
                        TalbevelQuizStartActivity.this.lockMessage = quizlist.get(0).get(16);
                        TalbevelQuizStartActivity.this.lockStatus = quizlist.get(0).get(15);
                        TalbevelQuizStartActivity.this.lockModuleName = quizlist.get(0).get(14);
                        TalbevelQuizStartActivity.this.userRole = quizlist.get(0).get(17);
                        // The role from column 17 is passed through
                        // ApplicationUtil.isUserRoleNull. createQuizListView later uses it to
                        // decide whether the start button is enabled.
                        userRole = ApplicationUtil.isUserRoleNull(userRole);
                        
                        // Attachment status (column 18) and grade (column 19) replace their
                        // defaults only when the column value is non-null.
                        if (quizlist.get(0).get(18) != null && !quizlist.isEmpty()) {
                            TalbevelQuizStartActivity.this.attachmentstatus = quizlist.get(0).get(18);
                        }
                        if (quizlist.get(0).get(19) != null && !quizlist.isEmpty()) {
                            TalbevelQuizStartActivity.this.grademarks = quizlist.get(0).get(19);
                        }
                        
                        // The topic id from column 20 replaces the bundle's id only after the
                        // topic lock query above has already used the bundle's id.
                        topicId=quizlist.get(0).get(20);
                    }
                    // Sent even when no row was found, so the handler then works with the bundle
                    // values alone.
                    showQuizDetailHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        th.start();

    }
    /**
     * The remainder by 60 becomes the right part, and the quotient by 60 the left part, wrapped at
     * 60. Example: 125 gives "02 : 05", and 3725 also gives "02 : 05" because 62 wraps to 2.
     */
    public String formatTime(long millis) {
        String output = "00 : 00";
        long seconds = millis / 60;
        millis %= 60;
        long minutes = seconds % 60;

        String secondsD = String.valueOf(millis);
        String minutesD = String.valueOf(minutes);

        if (millis < 10) {
            secondsD = "0" + millis;
        }
        if (minutes < 10) {
            minutesD = "0" + minutes;
        }

        output = minutesD + " : " + secondsD;
        return output;
    }


    /**
     * Example: level 45 of scale 100 gives 45.0. Missing or invalid extras give 0, which blocks a
     * direct start unless the device is charging or this is the teacher app.
     */
    public float getBatteryLevel(Intent batteryIntent) {
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Guard against missing or invalid battery extras.
        if (level < 0 || scale <= 0) {
            return 0.0f;
        }

        return ((float) level / (float) scale) * 100.0f;
    }

    /**
     * Runs the availability check first. A value of zero or less leaves the screen unpopulated,
     * because fetchDB is never called.
     */
    public void getQuizDetailData() {
        quizActivityValue = AvailabilityChecks.checkQuizAvailable(quizId, context);
        if (quizActivityValue > 0) {
            fetchDB();
        }
    }
    /**
     * Registered in onResume and unregistered in onPause for the quiz list refresh action. It only
     * logs the current attempt count.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.refresh.broadcasttest.quizlist")) {
                printLog.log("quiz start screen","quiz activty is in quiz start refresh fun is attempt count is--->"+ quizMyAttempt);
            }
        }
    };
    //check warning with this Quiz
    public boolean isQuizLocked() {
        // True only when the lock status is "false" (in any case) and the locked module is "quiz".
        // In that case it also shows the lock alert, so every call that returns true pops an
        // alert.
        if (lockStatus != null && lockStatus.equalsIgnoreCase("false")) {
            if (lockModuleName != null && !lockModuleName.equals("") && lockModuleName.equalsIgnoreCase("quiz")) {
                ApplicationUtil.displayLockedAlert(context, lockMessage);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    public boolean isTopicLocked() {
        // Applies the same rule to the topic lock, with module "topic" and the values kept by
        // fetchDB's lock loop.
        if (topicLockStatus != null && topicLockStatus.equalsIgnoreCase("false")) {
            if (topicLockModuleName != null && !topicLockModuleName.equals("") && topicLockModuleName.equalsIgnoreCase("topic")) {
                ApplicationUtil.displayLockedAlert(context, topicLockMessage);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    public boolean isattachment() {
        // True for any non-empty status string.
        if (!attachmentstatus.isEmpty() && !attachmentstatus.equals("") && attachmentstatus != null) {
            return true;
        } else {
            return false;
        }
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setRetainInstance keeps this instance across configuration changes, so the parsed quiz
        // fields survive rotation.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host activity becomes the context for dialogs, receivers and database calls. It must
        // implement GetSelected, or the cast throws.
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // keep a reference to the shared toolbar
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getString("fragmentname");
        // Holds the nested bundle that onCreateView reads the quiz fields from. It is also
        // forwarded to the quiz screen under BUNDLE_FOR_NOTIFICATION.
        bundle = getArguments().getBundle("parameters");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initContext runs with the attached context first. A missing context is then replaced by
        // the application context.
        initContext(context);
        if (context == null) {
            context = ApplicationUtil.getApplicatioContext();
        }

        // Inflates talbevel_quiz_start and switches the shared toolbar from the login header to
        // the general header.
        view = inflater.inflate(R.layout.talbevel_quiz_start, container, false);
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);

        topicNameTxt=(TextView) view.findViewById(R.id.quizTopicname);
        topicHeaderName = (TextView) view.findViewById(R.id.topicheadername);
        quizTotalAttemptAllowed = (CustomAnimatedTextView) view.findViewById(R.id.quizattemptsallowed);
        MLog= Logger.getLogger(TalbevelQuizStartActivity.class);
        topicAttachment = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.topic_attach);
        quizScroll = (ScrollView) view.findViewById(R.id.quizscroll);
        mainScreenLayout = (LinearLayout) view.findViewById(R.id.mainLayoutTop);
        startBTN = (CustomAlphaAnimatedButton) view.findViewById(R.id.quizstart);
        try{
            // A theme colour with a service URL containing FES gives green, except in the teacher
            // package, where the button keeps its layout colour. Otherwise the theme string is
            // parsed. No theme, or a failed parse, gives green.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
                    if (!ApplicationUtil.checkApplicationPackage(context)) {
                        startBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                    }
                } else {
                    startBTN.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                }
            } else {
                startBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        }catch (Exception e){
            startBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            ApplicationUtil.loggerInfo(e);
        }
        
        info_attempt = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.info);
        seeReviewBTN = (CustomAlphaAnimatedButton) view.findViewById(R.id.seereviewlinear);
        reattemptBTN = (CustomAlphaAnimatedButton) view.findViewById(R.id.reattempt);
        attemptinfo = (CustomAnimatedTextView) view.findViewById(R.id.infoquiz);
        
        // These handlers are created here on the main thread, so the empty messages sent from
        // worker threads run their callbacks on the UI thread.
        progressHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                /**
                 * To Descrypt the quiz Images and create Quiz listview
                 */
                descryptQuizImages(quizImageList);
                return false;
            }
        });
        startProgressHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {


                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Message 1 means no questions were loaded. The teacher package goes to the
                // question review screen, and other packages get a no-questions alert.
                if (msg.what == 1) {
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        Bundle b = new Bundle();
                        b.putString("quiz_server_id", quizId);
                        b.putString("previousFragment", "TalbevelQuizStartActivy");
                        ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelReviewAddQuizQustion", "TalbevelQuizStartActivy",
                            b);
                       
                    } else {
                        ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getApplicatioContext().getString(R.string.quiz_no_question));
                    }
                }
                else{
                    // Questions were loaded. The student app opens the quiz with the full detail
                    // bundle, nesting the original arguments under BUNDLE_FOR_NOTIFICATION. The
                    // teacher app opens the question review screen.
                    if (ApplicationConstant.APP_NAME
                            .equalsIgnoreCase("student")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("is_practice", quizType);
                        bundle.putString("quizid", quizId);
                        bundle.putString("quiz_name", quizName);
                        bundle.putString("quiz_desc", quizDesc);
                        bundle.putString("quiz_start_time", quizStartTime);
                        bundle.putString("quiz_end_time", quizEndTime);
                        bundle.putString("allow_attempt", quizAttempAllowed);
                        bundle.putString("myattempt", quizMyAttempt);
                        bundle.putString("quizduration", quizDuration);
                        bundle.putString("duration", duration);
                        bundle.putString("start_time_str", startTimeStr);
                        bundle.putString("end_time_str", endTimeStr);
                        bundle.putString("displayfeedback", displayFeedback);
                        bundle.putString("quiztopicname", quizTopicname);
                        bundle.putString("courseId", courseIdString);
                        bundle.putString("quizcmIdValue", quizcmId);
                        bundle.putBundle("BUNDLE_FOR_NOTIFICATION", TalbevelQuizStartActivity.this.bundle);
                        try {
                            // For live quizzes, saveAttemptAnswer is called with "my_answer", the
                            // quiz id and the current attempt count before the quiz opens. A
                            // failure is only printed, and the quiz still opens.
                            if (!quizType.equalsIgnoreCase("practice")) {
                                QuizEntity qE = new QuizEntity();
                                qE.saveAttemptAnswer("my_answer", null, quizId, null, quizMyAttempt, context);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        ApplicationUtil.openClassForRefrence(TalbevelQuizActivity.newInstance(TalbevelQuizActivity.class.getName(), bundle), "TalbevelQuizStartActivity", bundle);
                    } else if (ApplicationConstant.APP_NAME
                            .equalsIgnoreCase("teacher")) {
                        Bundle b = new Bundle();
                        b.putString("quiz_server_id", quizId);
                        b.putString("previousFragment", "TalbevelQuizStartActivy");
                        ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelReviewAddQuizQustion", "TalbevelQuizStartActivy",
                            b);
                    }
                }
                return false;
            }
        });
        errorHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return false;
            }
        });
        
        
        // Bundle values fill the fields first, so the screen has data even without a database row.
        // fetchDB's worker overwrites them when a row is found.
        if (bundle != null) {
            quizType = bundle.getString("quizpracticetype");
            quizId = bundle.getString("quizid");
            quizName = bundle.getString("quizname");
            quizDesc = bundle.getString("quizdesc");
            quizStartTime = bundle.getString("quizstarttime");
            quizEndTime = bundle.getString("quizendtime");
            quizAttempAllowed = bundle.getString("quizattemptallowed");
            quizMyAttempt = bundle.getString("quizmyattempt");
            quizDuration = bundle.getString("quizduration");
            startTimeStr = bundle.getString("starttimestring");
            endTimeStr = bundle.getString("endtimestring");
            displayFeedback = bundle.getString("displayfeedback");
            courseIdString = bundle.getString("courseId");
            quizcmId = bundle.getString("quizcmid");

            //Topic Id for Topic Locked
            topicId = bundle.getString("topicId");

            // An "activityType" key routes through the availability check. Without it, fetchDB
            // runs directly.
            if (bundle.containsKey("activityType")) {
                activityType = bundle.getString("activityType");
                getQuizDetailData();
            } else {
                fetchDB();
            }
        }
        // With an attachment, the tap opens the topic content for the block found for this quiz.
        // Otherwise it opens the topic reference module. An empty block result throws at get(0),
        // and that is caught and logged below.
        topicAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    
                    if (isattachment() ) {
                        BlockEntity blockEntity = new BlockEntity();
                        blockinfolistdb = blockEntity.getBlockTopicDetailsForQuiz(quizId);
                        String blockId = blockinfolistdb.get(0).get(0);
                        String currentbrdCourseName = blockinfolistdb.get(0).get(1);
                        courseIdString = blockinfolistdb.get(0).get(2);
                        Bundle bundle = new Bundle();
                        bundle.putString("fromLinkActivity", "topicLink");
                        bundle.putString("courserIdString", courseIdString);
                        bundle.putString("brdStrCourseName", currentbrdCourseName);
                        bundle.putString("topicIdString", topicId);
                        bundle.putString("blockId", blockId);
                        bundle.putString("brdStrTopicName", quizTopicname);
                        ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelTopicContentActivity", bundle);

                    } else {
                        openTopicRefrenceModule(topicId, quizTopicname);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        // The battery receiver is registered here and unregistered in onDestroy.
        registerReceiver();
        // Computed after fetchDB has started. Only click handlers read it, and by the time of a
        // tap it is already set.
        isTeacherApp=ApplicationUtil.checkApplicationPackage(context);
        sendAnalyticsData("Quiz Start");
        sendAnalyticEventDataFireBase("Quiz Start", "", "View Module", "quiz", quizName);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering throws when the receiver was never registered. That is logged and
            // ignored.
            context.unregisterReceiver(this.batteryLevelReceiver);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // The WebView is removed from its container before destroy, and the field is cleared.
        if(quizDescTxt!=null && linearWebViewContainer!=null && quizDescTxt!=null && quizDescTxt!=null) {
            try {
                linearWebViewContainer.removeAllViews();
                quizDescTxt.destroy();
                quizDescTxt = null;
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        printLog.log("quiz start screen", "on pause called ModdleDashboardActivity");
        try {
            // Pairs with the registration in onResume. A failure, such as the receiver not being
            // registered, is logged.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // Each pause records a module-viewed log entry for this quiz, with the current time and
        // user id.
        long now = ApplicationUtil.getCurrentUnixTime();
        String userId = ApplicationUtil.userId;

        ApplicationUtil.getDevicesavedAllLogsinDB(context, now, userId, quizId, "\\mod_quiz\\event\\course_module_viewed", "view", quizId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityType != null) {
            activityType.equalsIgnoreCase("quizStart");
        }
        // Teachers see text based on the allowed count. Students see text based on remaining
        // attempts: remainingattempt "1" uses the singular string, and "3" uses the plural string
        // with 3 filled in. The text hides again after 5000 ms.
        info_attempt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String quizattempinfo;
                if(isTeacherApp) {
                    if (quizAttempAllowed.equals("0")) {
                        quizattempinfo = ApplicationUtil.getLabelString(R.string.teacher_attemptinfounlimited, new String[] {"students", "quiz"}, 2);

                    } else if (quizAttempAllowed.equals("1")) {
                        quizattempinfo = String.format(getResources().getString(R.string.teacher_attemptinfoone), quizAttempAllowed, ModuleLabelSingleton.getModuleLabelHashMap().get("students"), ModuleLabelSingleton.getModuleLabelHashMap().get("quiz"));

                    } else {
                        quizattempinfo = String.format(getResources().getString(R.string.teacher_attemptinfo), quizAttempAllowed, ModuleLabelSingleton.getModuleLabelHashMap().get("students"), ModuleLabelSingleton.getModuleLabelHashMap().get("quiz"));

                    }
                }else{
                    if (quizAttempAllowed.equals("0")) {
                        quizattempinfo = ApplicationUtil.getLabelString(R.string.attemptinfounlimited, new String[] {"quiz"}, 1,true);
                    } else if (remainingattempt == null || remainingattempt.equals("0")) {
                        quizattempinfo = ApplicationUtil.getLabelString(R.string.attemptinfono, new String[] {"quiz"}, 1,true);
                    }else if (remainingattempt.equals("1")) {
                        quizattempinfo = String.format(getResources().getString(R.string.attemptinfoone), remainingattempt, ModuleLabelSingleton.getModuleLabelHashMap().get("quiz"));
                    } else {
                        quizattempinfo = String.format(getResources().getString(R.string.attemptinfo), remainingattempt, ModuleLabelSingleton.getModuleLabelHashMap().get("quiz"));
                    }
                }
                attemptinfo.setText(quizattempinfo);
                attemptinfo.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        attemptinfo.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        });

        // Shows the toolbar title and search button, and keeps the title view so
        // createQuizListView can set the quiz type there.
        if(ApplicationUtil.getInstance().getToolBar()!=null){
            topHeaderText=(SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            ((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain)).setVisibility(View.VISIBLE);
            topHeaderText.setVisibility(View.VISIBLE);
        }
        
        currentClassName = TalbevelQuizStartActivity.class.getName();
        getSelected.getSelectedFragmentName(32, false);
        // Listen for quiz list refresh broadcasts
        try {
            // Local refresh broadcasts are received only while the screen is resumed.
            LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver),
                    new IntentFilter("com.refresh.broadcasttest.quizlist"));
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /** battery*/
    public void registerReceiver() {
        // Registers on the context rather than LocalBroadcastManager, because battery intents are
        // system broadcasts. ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current
        // state soon after registration instead of waiting for the next change.
        IntentFilter intentFilter = new IntentFilter();

        /*
         * ACTION_BATTERY_CHANGED is delivered whenever the battery state
         * changes; it is used to read the battery percentage.
         */

        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        context.registerReceiver(batteryLevelReceiver, intentFilter);

    }
    BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each battery intent replaces both values. Low and okay intents are read the same
            // way, so if they lack level or scale extras the level becomes 0 until the next
            // change.
            batteryLevel = getBatteryLevel(intent);
            isBatteryCharging = determineChargingState(intent);
        }
    };

    // Confirmation alert shown when the battery is low
    public void showAlertDialog(String msg) {
        // Non-cancelable confirmation. The positive button starts the quiz anyway, and the
        // negative button just closes the dialog.
        AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
        alertBox.setMessage(msg);
        alertBox.setCancelable(false);
        alertBox.setNegativeButton(R.string.negativebtn_surveyActi,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        alertBox.setPositiveButton(R.string.positivebtn_surveyActi,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        startQuiz();

                    }
                });
        alertBox.show();
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSqlValue(String value) {
        // Example: "Sam's quiz" becomes "Sam''s quiz", and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Shows a progress dialog, then works on a worker thread. It clears the temporary question
     * table, removes this user's saved answers for practice quizzes, resets the quiz timer columns
     * and loads the question list. The outcome goes to startProgressHandler, or to errorHandler on
     * an exception, and both dismiss the dialog.
     */
    protected void startQuiz() {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.PROGRESS_MSG));
        Thread readDataQ1Thread = new Thread("Thread1") {
            @Override
            public void run() {

                // The Runnable is called directly, so its body runs on readDataQ1Thread, not on
                // the main thread.
                new Runnable() {
                    public void run() {
                        try {
                            // To Clear temp table.To Start Quiz
                            ApplicationUtil.getInstance().deleteAllInTable("questions_temp",context);
                            
                            // Only practice quizzes lose their earlier local answers here. Live
                            // quizzes keep theirs.
                            if (quizType.equals("practice")) {
                                printLog.log("quiz start screen", "practice answer delete from local database");
                                ApplicationUtil.getInstance().deleteRowInTable("practice_answer", " where quiz_id='" + escapeSqlValue(quizId) + "' AND user_id='"+ escapeSqlValue(ApplicationUtil.userId)+"'",context);
                            }
                            
                            // Reset the saved timer values of the quiz
                            String updateQuery = "update quiz set temp_time=0,temp_counter=0  where quiz_server_id='" + escapeSqlValue(quizId) + "'";
                            printLog.log("quiz start screen", "update my attempt query" + updateQuery);
                            // Zeroing temp_time and temp_counter gives the new attempt a fresh
                            // timer.
                            ApplicationUtil.getInstance().updateQuery(updateQuery,context);
                            
                            /** Get the Quiz Question Details For Starting Quiz*/
                            QuizEntity quizEntity = new QuizEntity(context);
                            // A count above zero sends message 0 to open the quiz. Zero sends
                            // message 1 for the no-questions path.
                            boolean ifsuccess = quizEntity.getQuizQuesttionList(quizId, courseIdString) > 0;
                            if ((ifsuccess)) {
                                startProgressHandler.sendEmptyMessage(0);
                            } else {
                                startProgressHandler.sendEmptyMessage(1);
                            }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                            errorHandler.sendEmptyMessage(0);

                        }
                    }
                }.run();
            }
        };
        readDataQ1Thread.start();
    }

    /**
     * Returns false without handling the back press here.
     */
    @Override
    public boolean onBackPressedFragment() {
        
        return false;
    }
}
