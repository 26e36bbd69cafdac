package com.talbevel.teacher.ui;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.entities.BookmarksEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import shared.upload.state.FeatureFlags;
import java.util.ArrayList;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements TextToSpeech.OnInitListener, ScrollViewListener,
        TalbevelDiscussionsWindowActivity.RefreshNoteBadge, UploadCallback, GetMediaFilesReady, ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber,
        ISyncWorkerSubscriber
{
    private String topicId;
    private String isSyncedTopic;
    private String topicName;
    private String courseIdString;
    private Bundle bundle;
    private TalbevelProgressDialog pd;
    private AddContentUploadDTO whiteDto;
    private Context context;
    private CustomAnimatedButton insertLayout;
    private String blockRefrerance;
    private boolean addBookMarkFlag, addBookMarkFlagBlock;
    private Handler singleHandlerAll;
    private Handler handlerVideoUpload;
    private TalbevelProgressDialog progressDialog;
    private ArrayList<ArrayList<String>> listDBElemntSurvey;
    private String previousFragment;
    private String blockTopicName;
    private String topicBlockName, blockIdFromJavaScript, blockIdGlobal;
    private CustomAlphaAnimatedTextView addConceptButton,publishContent;
    private boolean radioCheckedRadio;



    /**
     * Checks the first stored survey row on a worker thread and reports the outcome to
     * singleHandlerAll as message 27, with "CASE" 2 for success, 3 for the attempt alert, 4 for
     * any other or null result, and 5 when no survey row is loaded.
     */
    private void HandlingSurveyInThread() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String surveyid = "", coursename = "", surveystart = "",
                        surveyend = "", myattempt = "", checkResult,courseSurveyId = "",courseSurveycmId = "";

                // Only row 0 is used. The row must have at least 12 columns, because index 11 is
                // read below.
                if ((listDBElemntSurvey != null) && (!listDBElemntSurvey.isEmpty())) {

                    surveyid = listDBElemntSurvey.get(0).get(0);

                    courseSurveyId = listDBElemntSurvey.get(0).get(1);

                    courseSurveycmId = listDBElemntSurvey.get(0).get(8);

                    String strStroredQuestions = (String) listDBElemntSurvey.get(0).get(9);

                    String strMultipleQuestions = (String) listDBElemntSurvey.get(0).get(10);

                    String strQuestionSequence = (String) listDBElemntSurvey.get(0).get(11);

                    // Column 3 must hold a decimal long. The try below covers only the formatting
                    // call, so a parse failure here leaves run() before any message 27 is sent.
                    long intStartTime = Long.parseLong((String) (listDBElemntSurvey.get(0).get(3)));
                    try {
                        surveystart = ApplicationUtil.selectedDeviceTimeZone(context, intStartTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);

                    }
                    // surveystart starts as "", so it stays "" when formatting throws. This check
                    // also covers a null result.
                    if ((surveystart == null) || (surveystart.equals(""))) {
                        System.out.println("total event list function value is blank--->" + surveystart);
                        surveystart = "";
                    }

                    // Column 4 follows the same rule as column 3. Its raw string is also passed
                    // unformatted to checkSurveyDuedate below.
                    long intEndTime = Long.parseLong((String) (listDBElemntSurvey.get(0).get(4)));
                    try {
                        surveyend = ApplicationUtil.selectedDeviceTimeZone(context, intEndTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                    if ((surveyend == null) || (surveyend.equals(""))) {
                        System.out.println("total event list function value is blank--->" + surveyend);
                        surveyend = "";
                    }

                    coursename = (String) listDBElemntSurvey.get(0).get(2);
                    myattempt = (String) listDBElemntSurvey.get(0).get(6);

                    // Only the exact strings "success" and "displayaAttemptQuesAlert" are acted
                    // on. Anything else, including null, falls through to CASE 4.
                    checkResult = ApplicationUtil.getInstance().checkSurveyDuedate(surveyid, (String) (listDBElemntSurvey.get(0).get(5)),
                            (String) (listDBElemntSurvey.get(0).get(4)), coursename, surveystart, surveyend, myattempt);


                    if ((checkResult != null) && (checkResult.equals("success"))) {
                        stopTimer();

                        // Looks up the course by column 1, the same value sent as courseSurveyId.
                        // The survey's own name from column 2 goes under "surveyname", and this
                        // lookup goes under "coursename".
                        String courseName = ApplicationUtil.getInstance().getColumnFormTable(context, "course", new String[]{"full_name"},
                                " course_server_id='" + (String) (listDBElemntSurvey.get(0).get(1)) + "' ");

                        Bundle b = new Bundle();
                        b.putString("surveyid", surveyid);
                        b.putString("surveyname", coursename);
                        b.putString("coursename", courseName);
                        b.putString("surveystart", surveystart);
                        b.putString("surveyend", surveyend);
                        b.putString("myattempt", myattempt);
                        b.putString("courseSurveyId", courseSurveyId);
                        b.putString("courseSurveycmId", courseSurveycmId);
                        Message msg = new Message();
                        msg.what = 27;
                        // The CASE is put into b before setData(b), so the handler sees it
                        // together with the survey fields.
                        b.putInt("CASE", 2);
                        msg.setData(b);
                        singleHandlerAll.sendMessage(msg);
                    } else if ((checkResult != null) && (checkResult.equals("displayaAttemptQuesAlert"))) {
                        Message msg = new Message();
                        msg.what = 27;
                        Bundle b = new Bundle();
                        b.putInt("CASE", 3);
                        msg.setData(b);
                        singleHandlerAll.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 27;
                        Bundle b = new Bundle();
                        b.putInt("CASE", 4);
                        msg.setData(b);
                        singleHandlerAll.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 27;
                    Bundle b = new Bundle();
                    b.putInt("CASE", 5);
                    msg.setData(b);
                    singleHandlerAll.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Reports through the handler: 7 when checkBookmark() is false, 6 when it is true, 11 if it
     * throws. The dialog is shown on the calling thread and cannot be cancelled by the user.
     */
    private boolean addBookmark() {
        MLog.info("=========== Inside addBookmark  Start ==========");
        progressDialog = new TalbevelProgressDialog(context).show(getActivity(), "", getString(R.string.PROGRESS_MSG));
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    MLog.info("=========== Inside addBookmark Thread start  ==========");

                    if (!checkBookmark()) {

                        Log.d("bookmark ", "bookmark list is added");
                        singleHandlerAll.sendEmptyMessage(7);
                    } else {

                        Log.d("bookmark ", "bookmark list is deleted");

                        singleHandlerAll.sendEmptyMessage(6);
                    }

                    MLog.info("=========== Inside addBookmark Thread End  ==========");
                } catch (Exception e) {
                    singleHandlerAll.sendEmptyMessage(11);
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();

        MLog.info("=========== Inside addBookmark  End ==========");
        // This reads the field right after the thread is started, before the thread has run. It is
        // the field's value at call time, not the result of this check.
        return addBookMarkFlag;
    }


    /**
     * Sends message 18 with "Type" "1" after an add or "0" after a removal, and "Id" set to
     * buttonId. An exception from the check or the add sends 11 instead.
     */
    private boolean addBookmarkBlock(final String blockId, final String buttonId) {

        // Fires on every call, for removals as well as additions.
        sendAnalyticEventDataFireBase("Topic Content",previousFragment,topicName,topicId+":Bookmark Topic","action_performed");


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    MLog.info("=========== Inside addBookmarkBlock Thread Start  ==========");

                    if (!checkBookmarkBlock(blockId)) {

                        Log.d("bookmark ", "bookmark list is added");

                        BookmarksEntity bookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.topicId, TalbevelTopicContentActivity.this.courseIdString, blockId);
                        bookmarksEntity.addBookmarkBlock();
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("Type", "1");
                        b.putString("Id", buttonId);
                        msg.setData(b);

                        // Refresh the unread bookmark count after adding the bookmark
                        BookmarksEntity lBookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.context);
                        try {
                            lBookmarksEntity.getUnreadBookmarkCount(TalbevelTopicContentActivity.this.context);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }

                        msg.what = 18;
                        singleHandlerAll.sendMessage(msg);
                    } else {

                        Log.d("bookmark ", "bookmark list is deleted");
                        BookmarksEntity bookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.topicId, TalbevelTopicContentActivity.this.courseIdString, blockId);

                        try {
                            // A failed delete is only logged. Message 18 with Type "0" is still
                            // sent below.
                            bookmarksEntity.deleteBookmarkBlock();
                        } catch (Exception e) {

                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }

                        // Refresh the unread bookmark count after removing the bookmark
                        BookmarksEntity lBookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.context);
                        try {
                            lBookmarksEntity.getUnreadBookmarkCount(TalbevelTopicContentActivity.this.context);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }


                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("Type", "0");
                        b.putString("Id", buttonId);
                        msg.setData(b);

                        msg.what = 18;
                        singleHandlerAll.sendMessage(msg);
                    }
                    MLog.info("=========== Inside addBookmarkBlock Thread End  ==========");

                } catch (Exception e) {
                    singleHandlerAll.sendEmptyMessage(11);
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }


            }
        }).start();

        // As in addBookmark, this is the field's value when the thread starts, not this call's
        // outcome.
        return addBookMarkFlagBlock;
    }

    private void addLanguageConfirmation() {
        AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.setTitle(getString(R.string.confirmtext));
        confirmDialog.setMessage(getString(R.string.uk_voice));
        confirmDialog.setButton(getString(R.string.okquiz),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(),
                                getString(R.string.uk_voice_selected),
                                Toast.LENGTH_SHORT).show();

                    }
                });
        confirmDialog.show();
    }

    private void addLayoutListener() {

        // No Looper is passed, so the handler binds to the looper of the thread that calls
        // addLayoutListener. That thread must have one.
        handlerVideoUpload = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                if (pd != null)
                {
                    pd.dismiss();
                }
                String message = msg.getData().getString("message");
                // Set on every upload message, even when whiteDto is null and no alert is shown.
                FeatureFlags.uploadReady = true;
                if (whiteDto != null) {
                    showUploadAlert(message);
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });

        publishContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A radio selection, a non-empty blockIdGlobal, whiteDto and topicId are all
                    // required. Otherwise the CHECK_Block_ID alert is shown.
                    if (radioCheckedRadio && blockIdGlobal != null && !blockIdGlobal.equals("") && whiteDto != null && topicId != null) {
                        // Teacher notes take the block id reported from JavaScript. Every other
                        // content type takes blockIdGlobal.
                        if (whiteDto.getContentType() != null && whiteDto.getContentType().equalsIgnoreCase(ApplicationConstantTeacher.ADD_CONTENT_TEACHERNOTE)) {
                            whiteDto.setBlockId(blockIdFromJavaScript);
                        } else {
                            whiteDto.setBlockId(blockIdGlobal);

                        }

                        // A null content type does not reach clickFinish. It gets the same "create
                        // again" alert as an exception thrown here.
                        if(whiteDto.getContentType() != null)
                        {
                            clickFinish();

                        }else
                        {
                            ApplicationUtil.showAlertDialogTeacher(context, getString(R.string.Please_Create_Again)).showDialog();
                        }


                    } else {
                        ApplicationUtil.showAlertDialogTeacher(context, getString(R.string.CHECK_Block_ID)).showDialog();
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    ApplicationUtil.showAlertDialogTeacher(context, getString(R.string.Please_Create_Again)).showDialog();
                }
            }
        });

        insertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs a non-empty block id from JavaScript and a radio selection. topicId and
                // the two names are not checked.
                if (blockIdFromJavaScript != null && !blockIdFromJavaScript.equals("") && radioCheckedRadio) {

                    // With topicId "12", blockTopicName "Algebra" and topicBlockName "Intro" this
                    // gives "[entity:TopicBlock##entityid:12##name:Algebra:Intro##extraparams:]".
                    // A null name appears as "null".
                    blockRefrerance = "[entity:TopicBlock##entityid:" + topicId + "##name:" + blockTopicName + ":" + topicBlockName + "##extraparams:]";

                    Bundle b = new Bundle();
                    b.putString("string_key", blockRefrerance);
                    // The reference is stored under "string_key" before navigating away.
                    ApplicationUtil.getInstance().setBundleInfo(b);

                    // Go back to the previous fragment, carrying the block reference
                    ApplicationUtil.getFragmentManager().K0(previousFragment, 1);

                } else {
                    displayBlankAlertMessage(getResources().getString(R.string.blank_refrence_link_alert));
                }
            }
        });


        // Global button to add concepts from the editor
        addConceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle mBundle = new Bundle();
                mBundle.putString("course_server_id", courseIdString);
                mBundle.putString("topicServerId", topicId);
                mBundle.putString("isSyncedTopic", isSyncedTopic);
                mBundle.putString("fromScreen", "topicContent");
                // The key is read from resources. The value "TalbevelTopicContent" is a fixed
                // literal.
                mBundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContent");
                ApplicationUtil.openClass(TalbevelAddConceptFragment.newInstance(
                        TalbevelAddConceptFragment.class.getName(), mBundle), (AppCompatActivity) context);

            }
        });
    }

    /**
     * Adds the topic bookmark on a worker thread, then sends message 7 with "success" "yes".
     */
    private void addookmarkInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                BookmarksEntity bookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.topicId, TalbevelTopicContentActivity.this.courseIdString);
                try {
                    sendAnalyticEventDataFireBase("Topic Content","","topic content",topicId,"action_performed");
                    // A failure here is only logged. The count refresh and message 7 with success
                    // "yes" still follow.
                    bookmarksEntity.addBookmark();

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }


                // Refresh the unread bookmark count after adding the bookmark
                BookmarksEntity lBookmarksEntity = new BookmarksEntity(TalbevelTopicContentActivity.this.context);
                try {
                    lBookmarksEntity.getUnreadBookmarkCount(TalbevelTopicContentActivity.this.context);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }

                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("success", "yes");
                msg.setData(b);

                msg.what = 7;
                singleHandlerAll.sendMessage(msg);
            }


        }).start();
    }
}
