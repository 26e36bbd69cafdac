package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Chronometer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelPageListActivity;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.ScormListAdapter;
import app.webview.util.WebViewHelper;
import app.adapters2.AttachmentListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import org.json.JSONArray;

/**
 * Topic screen that shows the topic content in a web view, reads it aloud, opens its attachments,
 * SCORM items and quizzes, and records time spent per block.
 */
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements TextToSpeech.OnInitListener, ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, UploadCallback, GetMediaFilesReady, ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {
    private TalbevelTopicWebView mWebView;
    private HashMap updateQuizIdList;
    private ArrayList<ArrayList<String>> listActivityQuiz, listDBElement, scormListDBElement, listDBAttachmentBlock ;
    private Context context;
    /**
     * Insertion order matters: playTTS treats a block id as a position in this map's key order.
     */
    private LinkedHashMap<String, ScrollDto> mapBlockFile;
    private int topicFormatType;
    private HashMap<String, Object> map;
    private long endTime, startTime, elapsedMillis, firstVisibleScrolled, lastVisibleScolled;
    private String topicId, courseIdString, filePath, loadUrlFile;
    public Chronometer chronometerFocus;
    ScormListAdapter talbevelScormListAdapter;
    ArrayList<String> newListVisible;
    AttachmentListAdapter talbevelTeacherAttachmentListAdapter;
    private Bundle bundle;
    String[] arrayColor;
    private boolean ttsFlag, loadingFinished;
    private Dialog attachmentDialog, scormDialog;


    /**
     * This method helps to open attachment directly if it is only one file.
     */
    public void openAttachmentIfSingle() {
        // Rows use fixed columns: 0 name, 1 id, 7 type, 8 app package, 9 lock type, 10 lock
        // status, 11 lock title, 12 link. Only row 0 is used.
        if (listDBAttachmentBlock != null && !listDBAttachmentBlock.isEmpty()) {
            String lockStatus = listDBAttachmentBlock.get(0).get(10);
            String lockType = listDBAttachmentBlock.get(0).get(9);
            String lockTitle = listDBAttachmentBlock.get(0).get(11);
            if (listDBAttachmentBlock.get(0).get(7) != null && listDBAttachmentBlock.get(0).get(7).equals("resource")) {
                // A lock alert replaces opening only when the lock status is "false" (any case)
                // and the lock type matches this row's type.
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("resource")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    openFile(listDBAttachmentBlock.get(0).get(1), listDBAttachmentBlock.get(0).get(2), listDBAttachmentBlock.get(0).get(4), listDBAttachmentBlock.get(0).get(6), listDBAttachmentBlock.get(0).get(0));
                }
            } else if (listDBAttachmentBlock.get(0).get(7) != null && listDBAttachmentBlock.get(0).get(7).equals("page")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("page")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", listDBAttachmentBlock.get(0).get(0));
                    bundle.putString("pageId", listDBAttachmentBlock.get(0).get(1));
                    bundle.putString("description", listDBAttachmentBlock.get(0).get(4));
                    bundle.putString("content", listDBAttachmentBlock.get(0).get(6));
                    ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), bundle), (AppCompatActivity) this.getActivity());
                }
            } else if (listDBAttachmentBlock.get(0).get(7) != null && listDBAttachmentBlock.get(0).get(7).equals("url")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("url")) {
                    // The url branch builds its lock text directly instead of using the localized
                    // lock message.
                    String lockText = "Lock : " + lockTitle;
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listDBAttachmentBlock.get(0).get(12)));
                    startActivity(browserIntent);
                }
            } else {
                // This fallback branch for any other type shows the lock alert only when the lock
                // type is "resource".
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("resource")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    launchAndroidApp(listDBAttachmentBlock.get(0).get(8), listDBAttachmentBlock.get(0).get(0), listDBAttachmentBlock.get(0).get(1));
                }
            }
        }else {
            String lockStatus = listDBElement.get(0).get(10);
            String lockType = listDBElement.get(0).get(9);
            String lockTitle = listDBElement.get(0).get(11);
            if (listDBElement.get(0).get(7) != null && listDBElement.get(0).get(7).equals("resource")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("resource")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    openFile(listDBElement.get(0).get(1), listDBElement.get(0).get(2), listDBElement.get(0).get(4), listDBElement.get(0).get(6), listDBElement.get(0).get(0));
                }
            } else if (listDBElement.get(0).get(7) != null && listDBElement.get(0).get(7).equals("page")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("page")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", listDBElement.get(0).get(0));
                    bundle.putString("pageId", listDBElement.get(0).get(1));
                    bundle.putString("description", listDBElement.get(0).get(4));
                    bundle.putString("content", listDBElement.get(0).get(6));
                    ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), bundle), (AppCompatActivity) this.getActivity());
                }
            } else if (listDBElement.get(0).get(7) != null && listDBElement.get(0).get(7).equals("url")) {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("url")) {
                    String lockText = "Lock : " + lockTitle;
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listDBElement.get(0).get(12)));
                    startActivity(browserIntent);
                }
            } else {
                if (lockStatus != null && lockStatus.equalsIgnoreCase("false") && lockType != null && !lockType.equals("") && lockType.equalsIgnoreCase("resource")) {
                    String lockText = ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + lockTitle});
                    ApplicationUtil.showAlertPopUpRestrict(context, lockText);
                } else {
                    launchAndroidApp(listDBElement.get(0).get(8), listDBElement.get(0).get(0), listDBElement.get(0).get(1));
                }
            }
        }
    }

    /**
     * This method shows the list of attachments in a dialog.
     */
    public void openListOfAttachment(String where) {
        // A null argument drops the block list, so the dialog lists listDBElement instead.
        if(where == null){
            listDBAttachmentBlock = null;
        }
        attachmentDialog = new Dialog(context);
        // The dialog can't be cancelled by touching outside it. It closes only through the back
        // key handler below or through the adapter.
        attachmentDialog.setCancelable(false);

        attachmentDialog.setContentView(R.layout.talbevel_topic_attachment);
        RecyclerView ff = attachmentDialog.findViewById(R.id.listfile);
        if (listDBAttachmentBlock != null) {
            if (!listDBAttachmentBlock.isEmpty()) {
                talbevelTeacherAttachmentListAdapter = new AttachmentListAdapter(context, (ArrayList<ArrayList<String>>)listDBAttachmentBlock, attachmentDialog, topicId, courseIdString, this);
            }else {
                talbevelTeacherAttachmentListAdapter = new AttachmentListAdapter(context, (ArrayList<ArrayList<String>>)listDBElement, attachmentDialog, topicId, courseIdString, this);
            }
        } else {
            talbevelTeacherAttachmentListAdapter = new AttachmentListAdapter(context, (ArrayList<ArrayList<String>>)listDBElement, attachmentDialog, topicId, courseIdString, this);
        }

        ff.setAdapter(talbevelTeacherAttachmentListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ff.setLayoutManager(linearLayoutManager);
        attachmentDialog.show();

        attachmentDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Restore the block markup in the web view before closing, so the page matches the
                // state before the dialog opened.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    initBlockInWebData();
                    attachmentDialog.dismiss();
                }
                // Every key is consumed, not only back, so no key reaches the activity while the
                // dialog is open.
                return true;
            }

        });
    }

    /**
     * This method helps to open SCORM.
     */
    public void openListOfScorm(String where) {
        // A null argument drops the block list, so the SCORM list comes from scormListDBElement.
        if(where == null){
            listDBAttachmentBlock = null;
        }
        scormDialog = new Dialog(context);
        scormDialog.setCancelable(false);

        scormDialog.setContentView(R.layout.talbevel_topic_attachment);
        RecyclerView ff = (RecyclerView) scormDialog.findViewById(R.id.listfile);
        if (listDBAttachmentBlock != null) {
            if (!listDBAttachmentBlock.isEmpty()) {
                talbevelTeacherAttachmentListAdapter = new AttachmentListAdapter(context, (ArrayList<ArrayList<String>>)listDBAttachmentBlock, attachmentDialog, topicId, courseIdString, this);
            }else {
                talbevelScormListAdapter = new ScormListAdapter(context, (ArrayList<ArrayList<String>>)scormListDBElement, scormDialog, topicId, courseIdString, this);
            }
        } else {
            talbevelScormListAdapter = new ScormListAdapter(context, (ArrayList<ArrayList<String>>)scormListDBElement, scormDialog, topicId, courseIdString, this);
        }
        ff.setAdapter(talbevelScormListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ff.setLayoutManager(linearLayoutManager);

        scormDialog.show();
        scormDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    initBlockInWebData();
                    scormDialog.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Opens the navigation panel in the web view and records the time spent on the visible blocks.
     */

    public void openNavigationBar() {
        // WebView calls must run on the UI thread.
        this.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MLog.info("=========== Inside openNavigationBar  Start ==========");
                mWebView.loadUrl("javascript:openNavigation()");
                // Read the elapsed time before stopping the chronometer, so the visible blocks get
                // credited with the time up to this moment.
                elapsedMillis          = getChronometerTimeInSecond();
                setAnalyticTime(mapBlockFile, newListVisible, elapsedMillis);
                stopChronometerTime();
                MLog.info("=========== Inside openNavigationBar  End ==========");
            }
        });
    }

    /**
     * Opens the quiz at the given position of the quiz list.
     */
    protected void openQuizDetailSingleItem(int pos) {
        // Column 8 holds the quiz type. An online quiz needs only the link in column 18. Every
        // other type gets the full detail bundle.
        String type = listActivityQuiz.get(pos).get(8);
        Bundle bundle = new Bundle();
        if (type != null && type.trim().equalsIgnoreCase(context.getResources().getString(R.string.onlinequiztext))) {
            bundle.putString("quizURL", listActivityQuiz.get(pos).get(18));
        } else {
            String quizstarttime="", quizendtime="";
            try {
                // Columns 1 and 2 are parsed as epoch values. If parsing fails, the value stays
                // empty and becomes "0" below.
                quizstarttime = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(listActivityQuiz.get(pos).get(1)));
                quizendtime = ApplicationUtil.selectedDeviceTimeZone(context, Long.parseLong(listActivityQuiz.get(pos).get(2)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            quizstarttime = (quizstarttime==null || quizstarttime.equals(""))?"0":quizstarttime;
            quizendtime = (quizendtime==null || quizendtime.equals(""))?"0":quizendtime;
            bundle.putString("quizpracticetype", listActivityQuiz.get(pos).get(9));
            // An entry in updateQuizIdList for the stored id (column 6) takes precedence over that
            // id. updateQuizIdList must not be null here.
            if (updateQuizIdList.get(listActivityQuiz.get(pos).get(6)) != null) {
                bundle.putString("quizid", updateQuizIdList.get(listActivityQuiz.get(pos).get(6)).toString());
            } else {
                bundle.putString("quizid", listActivityQuiz.get(pos).get(6));
            }
            bundle.putString("quizname", listActivityQuiz.get(pos).get(1));
            bundle.putString("quizdesc", listActivityQuiz.get(pos).get(5));
            bundle.putString("quizstarttime", quizstarttime);
            bundle.putString("quizendtime", quizendtime);
            bundle.putString("quizattemptallowed", listActivityQuiz.get(pos).get(10));
            bundle.putString("quizmyattempt", listActivityQuiz.get(pos).get(11));
            bundle.putString("quizduration", listActivityQuiz.get(pos).get(20));
            bundle.putString("displayfeedback", listActivityQuiz.get(pos).get(12));
            bundle.putString("quiztopicname", listActivityQuiz.get(pos).get(4));
            bundle.putString("quizcmid", listActivityQuiz.get(pos).get(18));
            bundle.putString("starttimestring", listActivityQuiz.get(pos).get(2));
            bundle.putString("endtimestring", listActivityQuiz.get(pos).get(3));
            bundle.putString("courseId", "" + courseIdString);
            bundle.putString("topicId", listActivityQuiz.get(pos).get(7));
        }
        openQuiz(type, bundle);
    }

    /**
     * Converts the topic content to speech from the tapped block on and highlights the tapped block.
     */
    @SuppressLint("NewApi")
    public void playTTS(LinkedHashMap<String, ScrollDto> blockfiledata, final String tappedBlockId) {
        MLog.info("=========== Inside playTTS Start  ==========");
        // tappedBlockId must be a decimal index into the map's key order, or this throws
        // NumberFormatException. For example, with five blocks and "2", blocks 2, 3 and 4 are read
        // in order.
        int i = Integer.parseInt(tappedBlockId);
        ArrayList<String> keys           = new ArrayList<>(blockfiledata.keySet());
        for (; i < keys.size(); i++) {
            // Set again on every pass while blocks are still being read.
            ttsFlag                    = true;
            final ScrollDto scroll_Dto = blockfiledata.get(keys.get(i));
            if (scroll_Dto != null) {
                executeTTSAndChangeBacground(scroll_Dto, i, blockfiledata, keys);
            }
            // Only the tapped block is highlighted with the first colour and scrolled into view.
            // Later blocks get no highlight here.
            if (i == Integer.parseInt(tappedBlockId)) {
                this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        final String id = scroll_Dto.getBlockId().toString();
                        WebViewHelper.setBackground(mWebView, id, arrayColor[0]);
                        mWebView.scrollTo(0, (int) scroll_Dto.getScrollPosition());
                    }
                });
            }
        }
        MLog.info("=========== Inside playTTS End  ==========");
    }

    /**
     * This method helps to reload url to refresh images in summary.
     */
    public void refreshImagesInTopicSummary() {
        MLog.info("=========== Inside refreshImagesInTopicSummary start before null check==========");
        if (mWebView != null) {
            MLog.info("=========== Inside refreshImagesInTopicSummary start not null check========== read file next");
            // The files path is only logged. The reload uses loadUrlFile as it stands.
            String filesPath = ApplicationUtil.context.getFilesDir().getAbsolutePath();
            MLog.info("=========== Inside refreshImagesInTopicSummary start filesPath is ========== " + filesPath);
            // Reloading the same file makes the web view read the summary images again from disk.
            mWebView.loadUrl(loadUrlFile);
            MLog.info("=========== Inside refreshImagesInTopicSummary start refresh after load URL  called ==========");
        }
    }

    /**
     * This method is used to call loadtopic summaryImage function.
     */
    public void renderTopicSummary() {
        try {
            MLog.info("=========== Inside renderTopicSummary Start before not null check ========== ");
            // Without a file path nothing is rendered and loadingFinished keeps its old value.
            if (filePath != null) {
                File checkfile = new File(filePath);
                printLog.debug("topic content ", " topic file path " + checkfile.exists());
                // Cleared before each load starts.
                loadingFinished = false;
                MLog.info("=========== Inside renderTopicSummary Start ==========");
                loadTopicSummaryAndImages();
                MLog.info("=========== Inside renderTopicSummary End ==========");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }
    /**
     * This method helps to reset the user time counted by the chronometer.
     */
    public void resetChronometerTime() {
        MLog.info("=========== Inside resetChronometerTime  Start ==========");
        if (chronometerFocus != null) {
            // Setting the base to now makes the chronometer read zero from this moment on.
            chronometerFocus.setBase (SystemClock.elapsedRealtime ());
            // Kept in step with the chronometer. If the chronometer is null, neither value
            // changes.
            elapsedMillis 		 = 0;
        }
        MLog.info("=========== Inside resetChronometerTime  End ==========");
    }
    /**
     * This method helps to save User Analytic Data.
     */
    public void saveAnalyticDataInDatabase(LinkedHashMap<String, ScrollDto> mapBlockFile, long elapsedMillis) {
        MLog.info("=========== Inside saveAnalyticDataInDatabase Start ==========");
        double thisAnalytic;
        // Credit the current elapsed time to the visible blocks first, so their time is included
        // in what gets saved below.
        setAnalyticTime(mapBlockFile, newListVisible, elapsedMillis);
        Log.v("firstVisibleScrolled","firstVisibleScrolled" + firstVisibleScrolled);
        Log.v("lastVisiblePosition","lastVisibleScolled" + lastVisibleScolled);
        JSONArray  mJsonAnalyticArray                = new JSONArray();
        BlockEntity blockEntity                      = new BlockEntity(topicId);
        boolean isBlockAnalytic = false;

        if(mapBlockFile != null && !mapBlockFile.isEmpty()) {
            for(String key : mapBlockFile.keySet()){
                ScrollDto scrollDto = mapBlockFile.get (key);
                if(scrollDto != null){
                    // Computed before the block time is zeroed below, so it reflects the time just
                    // counted.
                    thisAnalytic = getCalculatedAnalytic(scrollDto, scrollDto.getTimeSpent());
                    // Only blocks with counted time produce a log entry. The block analytic row
                    // below is written for every block, even one with zero time.
                    if(scrollDto.getTimeSpent()!= 0){
                        mJsonAnalyticArray.put(blockEntity.getJsonObjectBlock(scrollDto, startTime, endTime, topicId));
                        isBlockAnalytic = true;
                    }
                    // Zeroing the time keeps the next save from counting the same time twice.
                    scrollDto.setTimeSpent(0);
                    mapBlockFile.put(key,scrollDto);
                    blockEntity.insertUpdateBlockAnalyticsData(context, thisAnalytic, scrollDto.getBlockId());
                }
            }
            // With blocks present, the topic row is updated only if at least one block had time.
            // With no blocks at all, it is always updated.
            if(isBlockAnalytic) {
                blockEntity.insertUpdateAnalyticsDataTopic(context);
            }
        } else {
            blockEntity.insertUpdateAnalyticsDataTopic(context);
        }
        // Runs even when the array is empty.
        blockEntity.saveAnalyticLogInDatabase(context, mJsonAnalyticArray);
        MLog.info("=========== Inside saveAnalyticDataInDatabase End ==========");
    }
    /**
     * This method helps to save TTS Pitch/Speech/Language Settings.
     */
    protected void saveTTSSettingInDB(String feildname, double value1, String value2, boolean isUpdateLanguage) {
        MLog.info("=========== Inside saveTTSSettingInDB  Start ==========");
        ContentValues values = new ContentValues();
        if (isUpdateLanguage == true && value2 != "") {
            values.put(feildname, value2);
        } else {
            // value1 is stored whenever this is not a language update with a given language
            // string.
            values.put(feildname, value1);
        }
        UserEntity userData = new UserEntity();
        try {
            // The language goes into the configuration record "tts_language". Pitch and speech
            // rate go into the current user's settings.
            if (isUpdateLanguage) { // Updating language in the TTS configuration data
                userData.updateConfigurationDataInDB(values, "tts_language");
            } else { // Updating pitch/speech in the user settings
                userData.updateUserSettingDataInDB(values, ApplicationUtil.userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        MLog.info("=========== Inside saveTTSSettingInDB  End ==========");
    }

    /**
     * Scrolls the topic web view to the block with the given name.
     */
    public void scrollToBlock(final String blockName){
        ArrayList<ArrayList<String>> topicBlocks = new BlockEntity(topicId).getTopicBlockDetailsByName(topicId, blockName);
        // Nothing happens when no block has this name. With several matches, only the first row's
        // id (column 0) is used.
        if(topicBlocks != null && topicBlocks.size() > 0){
            String blockId = topicBlocks.get(0).get(0);
            mWebView.loadUrl("javascript:scrollBlockOnTopic('" + blockId +"')");
            // In topic format 2, the block also has to be opened after scrolling to it.
            if(topicFormatType == 2){
                mWebView.loadUrl("javascript:openParticularBlockInTopicBlockFormat('" + blockId +"')");
            }
        }
    }

}
