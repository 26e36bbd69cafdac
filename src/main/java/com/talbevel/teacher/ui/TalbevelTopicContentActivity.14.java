package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peltenia.touchgllib.o;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.app.util.SmartWebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Shows a topic's content in a web view with text-to-speech, time per content block and a menu of
 * topic actions.
 */
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements
        TextToSpeech.OnInitListener,
        ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge,
        o, GetMediaFilesReady, ISyncNotifyResponseIDService,ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

    private Context context;
    private TalbevelTopicWebView mWebView;
    private HashMap<String, Object> map;
    private String dateStr;
    private long totalScrollValueHeight;
    private long elapsedMillis;
    private String userIdFrom;
    private String senderName;
    private String[] web;

    private List<Locale> localeList;
    private List<String> localeListString;
    private String brdStrCourseName;
    private String[] teacherNameArray, teacherId;
    /**
     * These are copied once when the class is loaded, so later changes to the SmartWebView fields
     * are not seen here.
     */
    static boolean ASWP_LOCATION = SmartWebView.ASWP_LOCATION;
    static boolean ASWP_ZOOM = SmartWebView.ASWP_ZOOM;
    static boolean ASWP_SFORM = SmartWebView.ASWP_SFORM;
    private ArrayList<ArrayList<String>> teacherList;
    private Bundle bundle;
    private String topicId;
    private int quizCountArr;
    private String courseIdString;
    private String topicName;
    private String previousFragment;
    private boolean quizPopUp, quizFlag, isRecentActivity;
    private int topicFormatType;
    private boolean flagIsDeviceInPauseByTop;
    protected boolean TTS_START_FLAG;
    private TextToSpeech mTts;
    private TextToSpeech ttobj;

    /**
     * Fills localeList asynchronously, so right after this returns the lists may still be empty or
     * partial.
     */
    public void setAllAvailableLanguages() {
        ttobj = new TextToSpeech(ApplicationUtil.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Probing every installed locale can be slow, so it runs on its own thread after
                // the engine reports init.
                new Thread(new Runnable() {
                    public void run() {
                        // Each init builds a new list rather than appending to the previous one.
                        localeList = new ArrayList<>();
                        for (Locale locale : Locale.getAvailableLocales()) {
                            int isAvailable = 0;
                            try {
                                isAvailable = ttobj.isLanguageAvailable(locale);
                                // Only exact LANG_COUNTRY_AVAILABLE counts, so locales supported
                                // only at language level or with a variant are left out.
                                if (isAvailable == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                                    localeList.add(locale);
                                    // The display names are kept in the same order as localeList,
                                    // so index i in one matches index i in the other.
                                    localeListString.add(locale.getDisplayName());
                                }
                            } catch (MissingResourceException e) {
                                ApplicationUtil.loggerInfo(e);
                            } catch (Exception e) {
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Adds timer to every listed block found in scrollDto, e.g. a block at 3000 ms with timer 500
     * ends at 3500 ms. Blocks missing from the map are skipped.
     */
    public void setAnalyticTime(final LinkedHashMap<String, ScrollDto> scrollDto,
                                final List<String> blockList, final long timer) {
        MLog.info("=========== Inside setAnalyticTime  Start ==========");
        if (null != blockList) {
            for (int i = 0; i < (blockList.size()); i++) {
                if (scrollDto.containsKey(String.valueOf(blockList.get(i)))) {
                    ScrollDto re = scrollDto.get(String.valueOf(blockList.get(i)));
                    re.setTimeSpent(re.getTimeSpent() + timer);
                }
            }
            // Cleared after crediting so the same span is not added again on the next call. With a
            // null blockList nothing is credited and the clock is not reset.
            elapsedMillis = 0;
            resetChronometerTime();
            MLog.info("=========== Inside setAnalyticTime  End ==========");
        }

    }

    public void setFullscreen(Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
        // Newer releases use system UI visibility flags; older ones fall back to the window
        // fullscreen flag.
        if (Build.VERSION.SDK_INT > 10) {
            // Sticky immersive mode, which also hides navigation, is used only where available;
            // otherwise only the layout goes fullscreen.
            int flags = isImmersiveAvailable()
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The status bar is hidden in both cases.
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void setHelpURL() {
        MLog.info("=========== Inside setHelpURL Start ==========");
        helpWebURL = context.getString(R.string.topicContentHelpUrl);
        MLog.info("=========== Inside setHelpURL End ==========");
    }


    protected void setPitchValueFromController(int pitch){

        // Slider position maps to a multiplier applied to both pitch and speech rate: (pitch + 1)
        // / 10, so 0 gives 0.1, 9 gives 1.0 (normal) and 19 gives 2.0.
        double speed = ((double)(pitch+1))/((double)10);
        // The engine is only changed while it is speaking; otherwise the value is only stored by
        // the save call below.
        if (null!=mTts && mTts.isSpeaking()) {
            mTts.setPitch((float)speed);
            mTts.setSpeechRate((float)speed);
        } else {
            Log.d("TTS", "tts is not runninf set setting later");
        }
        Log.d("TTS", "tts pitch rate is----> "+"progress---> "+pitch+" new pitch is----> "+speed);

        // The setting is saved whether or not the engine was speaking at the time.
        saveTTSSettingInDB("pitchrate",speed,"",false);
    }


    /**
     * Dispatches on the label text at web[position], so each label must exactly equal its string
     * resource or module label. The first matching branch wins.
     */
    protected void setTopicMenuItemClickHandler(final int position) {
        if (web[position].equals(getString(R.string.ask_a_teacher))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Ask a teacher", "action_performed");
            // Speech is stopped before leaving the topic so it does not keep reading over the next
            // screen.
            if (TTS_START_FLAG) {
                if (null != mTts) {
                    mTts.stop();
                    TTS_START_FLAG = false;
                }
            }

            if (null != teacherList && teacherList.size() > 0) {

                // Row 0 holds comma-separated teacher ids at index 1 and names at index 2. With
                // several ids, e.g. "12,15", the user picks from a list, and both arrays are read
                // by the same position.
                if (teacherList.get(0).get(1).contains(",")) {

                    teacherNameArray = teacherList.get(0).get(2).split(
                            ",");
                    teacherId = teacherList.get(0).get(1).split(",");
                    listOfTeacher(teacherNameArray);
                } else if (teacherList.get(0).get(1).isEmpty()) { // incase if teacher id will be in blank
                    ApplicationUtil.showAlertPopUpRestrict(context, "No teacher assigned on this course");
                } else {
                    // Timer is stopped and the pause flag set before navigating away to the
                    // message thread.
                    stopTimer();
                    flagIsDeviceInPauseByTop = true;
                    senderName = teacherList.get(0).get(2);
                    // The teacher is the sender side and the current user the recipient of the
                    // opened thread.
                    userIdFrom = teacherList.get(0).get(1);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("askteacher", true);
                    bundle.putString("sendername", senderName);
                    bundle.putString("userIdFrom", userIdFrom);
                    bundle.putString("userIdTo", ApplicationUtil.userId);
                    bundle.putString("msgtime", dateStr);
                    bundle.putString("screenUIFor", "messages");
                    bundle.putString("userrole", "teacher");
                    bundle.putString("unreadCount", "0");
                    bundle.putString("previousFragment","TalbevelTopicContentActivityASK");
                    ApplicationUtil.openClass(TalbevelMessageCommentFragment.newInstance(
                            TalbevelMessageCommentFragment.class.getName(), bundle),
                            (AppCompatActivity) context);
                }
                MLog.info("=========== Inside askTeacherButton.setOnClickListener End   ==========");
            }
        } else if (web[position].equals(getString(R.string.add_activity))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Add Activity", "action_performed");
            navigateToAddActivity();
        } else if (web[position].equals(ModuleLabelSingleton.getModuleLabelHashMap().get("confattachments"))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Attachment", "action_performed");
            displayFileDialog(null, null);

        } else if (web[position].equals(getString(R.string.scorm))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Scorm", "action_performed");
            displayScormFileDialog(null, null);

        } else if (web[position].equals(getString(R.string.quiz_and_assignment))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Quiz & Assignment", "action_performed");
            MLog.info("=========== Inside quizRelative.setOnClickListener Start   ==========");
            // With no quizzes an alert is shown. With quizzes but either flag set, nothing
            // happens.
            if (quizCountArr != 0) {
                // This if has no braces; its only body is the if below.
                if (quizPopUp == false)
                    if (quizFlag == false) {
                        stopTimer();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isRecentActivity", isRecentActivity);
                        bundle.putString("flagdialog", "Dialog");
                        bundle.putString("courseId", courseIdString);
                        bundle.putString("topicId", topicId);
                        bundle.putString("courseName", brdStrCourseName);
                        bundle.putString("fromActivity", "Topic");
                        bundle.putString("previousFragment","TalbevelTopicContentActivity");
                        FragmentManager fm2 = ApplicationUtil.getFragmentManager();
                        FragmentTransaction ft2 = fm2.beginTransaction();
                        ft2.replace(R.id.fragment_container,
                                TalbevelQuizAssignmentGradeActivity
                                        .newInstance(TalbevelQuizAssignmentGradeActivity.class.getName(),
                                                bundle, this));
                        // Kept on the back stack so Back returns to this topic.
                        ft2.addToBackStack(ApplicationConstant.STACK_NAME);
                        ft2.commit();
                        MLog.info("=========== Inside quizRelative.setOnClickListener End   ==========");
                    }
            } else {
                ApplicationUtil.showAlertDialog(context, context.getString(R.string.no_record_found_for_assignment_quiz)).show();
            }
        } else if (web[position].equals(ModuleLabelSingleton.getModuleLabelHashMap().get("liveclasses"))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                topicId + ":Live Classes", "action_performed");
            Bundle bundle = new Bundle();
            bundle.putString("liveClassCourseServerId", courseIdString);
            bundle.putString("liveClassTopicServerId", topicId);
            ApplicationUtil.openClass(TalbevelLiveClassesFragment.newInstance("FROM_TOPIC",bundle),
                (AppCompatActivity) getActivity());
        } else if (web[position].equals( ModuleLabelSingleton.getModuleLabelHashMap().get("notes"))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Notes", "action_performed");
            MLog.info("=========== Inside notesRelative  Start ==========");
            if (TTS_START_FLAG) {
                if (null != mTts) {
                    mTts.stop();
                    TTS_START_FLAG = false;
                }
            }

            goToNoteActivity();
            MLog.info("=========== Inside notesRelative  End ==========");
        } else if (web[position].equals(getString(R.string.voice))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Voice", "action_performed");
            onClickTopTTSListener();
        } else if (web[position].equals(ModuleLabelSingleton.getModuleLabelHashMap().get("bookmark"))) {
            MLog.info("=========== Inside bookmarkRelative Start ==========");
            Log.d("bookmark ","bookmark list is on click if");
            addBookmark();
            MLog.info("=========== Inside bookmarkRelative End ==========");
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Setting", "action_performed");
        } else if (web[position].equals(getString(R.string.settings))) {
            showCustomDialog();
        } else if (web[position].equals(getString(R.string.toc))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":TOC", "action_performed");
            openNavigationBar();
        } else if (web[position].equals(ModuleLabelSingleton.getModuleLabelHashMap().get("help"))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Help", "action_performed");
            final Bundle bundle = new Bundle();

            // The package check and BUILD_CONFIG choose between two teacher help pages; other
            // packages use the default topic help page.
            if(ApplicationUtil.checkApplicationPackage(context)) {
                if(ApplicationConstantBase.BUILD_CONFIG == 1) {
                    bundle.putString("url", context.getString(R.string.topic_concept_teacher_esp_HelpUrl));
                }else{
                    bundle.putString("url", context.getString(R.string.topic_concepts_teacher_HelpUrl));
                }
            }else{
                bundle.putString("url", context.getString(R.string.topicContentHelpUrl));
            }
            bundle.putString("previousFragment","TalbevelTopicContentActivity");
            stopTimer();
            FragmentManager fm2 = ApplicationUtil.getFragmentManager();
            FragmentTransaction ft2 = fm2.beginTransaction();
            ft2.replace(R.id.fragment_container,
                    TalbevelHelpWebActivity
                            .newInstance(TalbevelHelpWebActivity.class.getName(),
                                    bundle, this));
            ft2.addToBackStack(ApplicationConstant.STACK_NAME);
            ft2.commit();
        } else if (web[position].equals(getString(R.string.addcontent_nav))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Add Content", "action_performed");
            launchAddContentActivity();
        } else if (web[position].equals(getString(R.string.add_topic))) {
            sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName,
                    topicId + ":Add Topic", "action_performed");
            Bundle bundleArgument = new Bundle();
            bundleArgument.putString("course_server_id",
                    courseIdString);
            bundleArgument.putString("addTopic", "Yes");
            ApplicationUtil.openClass(
                    TalbevelAddTopicFragment.newInstance(
                            TalbevelAddTopicFragment.class.getName(),
                            bundleArgument), (AppCompatActivity) context);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Toast.makeText(this.getActivity()," True",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.getActivity()," False",Toast.LENGTH_SHORT).show();
        }
    }



    public void setViewHeight(final LinkedHashMap<String, ScrollDto> scrollDto) {
        MLog.info("=========== Inside setViewHeight  Start ==========");
        // Totals restart from zero before the page reports block heights again.
        totalScrollValueHeight = 0;
        // loadUrl must run on the UI thread. The heights come back later from the page script, not
        // from this call.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Format type 2 pages use a different script function to measure their blocks.
                if(topicFormatType != 2) {
                    mWebView.loadUrl("javascript:getBlocksHeight()");
                } else {
                    mWebView.loadUrl("javascript:getBlocksHeightTopicBlockFormat()");
                }
            }
        });
        MLog.info("=========== Inside setViewHeight  End ==========");
    }


    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    public void setWebViewSettings() {
        // JavaScript must stay on for the javascript: calls made in setViewHeight.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(ASWP_SFORM);
        webSettings.setSupportZoom(ASWP_ZOOM);
        webSettings.setGeolocationEnabled(ASWP_LOCATION);
        webSettings.setAllowFileAccess(true);
        // Local file loading is allowed, but file URLs may not read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setDomStorageEnabled(true);
        mWebView.setHapticFeedbackEnabled(false);
    }

}
