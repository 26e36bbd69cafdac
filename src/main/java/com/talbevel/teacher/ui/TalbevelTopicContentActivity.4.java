package com.talbevel.teacher.ui;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peltenia.touchgllib.o;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.entities.BookmarksEntity;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CustomDialogImpl;
import com.talbevel.app.util.CustomDialogInterface;
import com.talbevel.app.views.FontStyle;
import com.talbevel.app.views.FontStyleManager;

import app.activity.AvailabilityChecks;
import app.webview.util.WebViewHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity
        implements TextToSpeech.OnInitListener, ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, o,
        GetMediaFilesReady, ISyncNotifyResponseIDService,
        ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {
    private LinkedHashMap<String, ScrollDto> mapBlockFile;
    private String topicName;
    private String brdStrCourseName;
    private Context context;
    private String courseIdString, topicId;
    private Bundle bundle;
    private TalbevelTopicWebView mWebView;
    private Handler singleHandlerAll;
    protected boolean TTS_START_FLAG;
    // added for Text to speech functionality TTS

    private TextToSpeech mTts;
    private CustomDialogInterface my_attachmentDialog;
    private ArrayList<ArrayList<String>> listDBAttachmentBlock;
    private TopicEntity topicEntityObj;
    private RelativeLayout layoutNoConceptMessage;
    private CustomAnimatedTextView noConceptMessage;
    private boolean addBookMarkFlag = false;
    private boolean addBookMarkFlagBlock = false;
    private int topicFormatType;

    private ArrayList<ArrayList<String>> listDBElement;
    private ArrayList<ArrayList<String>> scormListDBElement;
    private ArrayList<ArrayList<String>> topicNotesOnBlockDetailsList;


    /**
     * Maps a size keyword ("small", "medium", "large", "extralarge") to a WebView text zoom and a
     * font scale. The match is case-sensitive, any other value changes nothing, and a null keyword
     * throws. The zoom comes from a dimension resource, so getDimension's float is truncated to an
     * int percentage.
     */
    private void changeContentTextSize(String contentFontSize) {
        FontStyleManager fsm = new FontStyleManager(context);
        FontStyle fs = fsm.getFontStyle();
        String font = fs.getTitle();

        FontStyleManager fontStyleManager = new FontStyleManager(context);

        // "extralarge" reuses the large zoom dimension and sets no FontStyle; only its font scale
        // of 2.0 differs from "large".
        if (contentFontSize.equals("extralarge")) {
            changeFontSize(2f);
            mWebView.getSettings().setTextZoom(
                    (int) ApplicationUtil.getApplicatioContext().getResources()
                            .getDimension(R.dimen.textZoom_large));

        } else if (contentFontSize.equals("large")) {
            // Assumes FontStyle declares its constants in the order small, medium, large, so
            // indices 0, 1 and 2 match the keywords below; reordering the enum breaks this
            // mapping.
            FontStyle f1 = FontStyle.values()[2];
            fontStyleManager.setFontStyle(f1);
            mWebView.getSettings().setTextZoom(
                    (int) ApplicationUtil.getApplicatioContext().getResources()
                            .getDimension(R.dimen.textZoom_large));
            changeFontSize(1.15f);

        } else if (contentFontSize.equals("medium")) {
            FontStyle f1 = FontStyle.values()[1];
            fontStyleManager.setFontStyle(f1);
            mWebView.getSettings().setTextZoom(
                    (int) ApplicationUtil.getApplicatioContext().getResources()
                            .getDimension(R.dimen.textZoom_medium));
            changeFontSize(1.0f);

        } else if (contentFontSize.equals("small")) {
            FontStyle f1 = FontStyle.values()[0];
            fontStyleManager.setFontStyle(f1);
            mWebView.getSettings().setTextZoom(
                    (int) ApplicationUtil.getApplicatioContext().getResources()
                            .getDimension(R.dimen.textZoom_small));
            changeFontSize(0.85f);
        }
    }

    /*---to be called in activity to change font size---*/
    private void changeFontSize(float size) {
        // Writes the scale onto the configuration object that getResources() returns, changing it
        // in place; 1.0 is the unscaled size.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = size;
    }

    /**
     * It will returns true if exist boolean occurrence value of topic id with course id
     */
    private boolean checkBookmark() {
        // Runs the lookup on the calling thread. The result is also kept in addBookMarkFlag, which
        // other code reads.
        MLog.info("=========== Inside checkBookmark Thread Start  ==========");
        BookmarksEntity bookmarksEntity = new BookmarksEntity(topicId, courseIdString);
        try {
            // If the lookup throws, the field keeps its earlier value and that earlier value is
            // returned.
            addBookMarkFlag = bookmarksEntity.checkBookmark();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        MLog.info("=========== Inside checkBookmark Thread end  ==========");
        return addBookMarkFlag;
    }

    /**
     * It will returns true if exist boolean occurrence value of topic id with course id and block id
     */
    private boolean checkBookmarkBlock(String blockId) {
        // Shares one field across all blocks, so addBookMarkFlagBlock holds the answer for the
        // block checked most recently. On an exception the previous value is returned.
        MLog.info("=========== Inside checkBookmarkBlock  Start  ==========");
        BookmarksEntity bookmarksEntity = new BookmarksEntity(topicId, courseIdString,
                blockId);

        try {
            addBookMarkFlagBlock = bookmarksEntity.checkBookmarkBlock();
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        MLog.info("=========== Inside checkBookmarkBlock  End  ==========");
        return addBookMarkFlagBlock;
    }

    /***
     * Returns whether the screen is on
     */
    private boolean checkScreenLocked() {
        // Despite the name, returns true while the screen is on.
        Activity activity = getActivity();
        PowerManager myPM = (PowerManager) activity.getSystemService(
                getActivity().POWER_SERVICE);
        return myPM.isScreenOn();
    }

    /**
     * When any accessibility service is enabled, every block in the web view is opened; otherwise
     * the blocks are left as they are.
     */
    private void checkifAccessiblityIsOn() {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean enabled = manager.isEnabled();
        if (enabled)
            WebViewHelper.openAllBlocks2(mWebView, true);
    }

    /***
     * This method is used to update the content id in content and sync table
     * By using Thread
     */
    private void contentIDUpdate() {

        // Runs off the UI thread. Any exception stops the loop, so the rows after the failing one
        // are left unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApplicationUtil appInstance = ApplicationUtil.getInstance();
                    ArrayList<ArrayList<String>> selectTopicData;
                    // Column order matters: index 0 is server_id and index 1 is content_id.
                    String selectQuery = "select server_id,content_id from content";

                    selectTopicData = appInstance.selectListFromQuery(selectQuery,
                            context);

                    if (selectTopicData != null && selectTopicData.size() > 0) {

                        for (int i = 0; i < selectTopicData.size(); i++) {

                            // An unset content_id arrives as the literal text "null", not as a
                            // Java null.
                            if (selectTopicData.get(i).get(1).equals("null")) {
                                // Use the server id as the content id
                                ContentValues cv = new ContentValues();
                                // The same values are written to sync_table first and then to
                                // content, keyed by the same server_id.
                                cv.put("content_id", selectTopicData.get(i).get(0));

                                // update
                                appInstance.updateDataInDB("sync_table", cv, context, "server_id="
                                        + selectTopicData.get(i).get(0), null);

                                // update
                                appInstance.updateDataInDB("content", cv, context, "server_id="
                                        + selectTopicData.get(i).get(0), null);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();

    }

    /**
     * This method is used to count the occurrences of a sub string in a string
     */
    public static int countSubString(String substring, String string) {
        // Counts overlapping matches because the search resumes one character after each hit. For
        // example, "aa" in "aaa" gives 2. Neither argument may be null.
        int count = 0;
        int idx = 0;

        // indexOf returns -1 once no further match exists, which ends the loop.
        while ((idx = string.indexOf(substring, idx)) != -1) {
            idx++;
            count++;
        }

        return count;
    }

    /**
     * Builds one entry per block type found in the token, in the fixed order below. Each entry is
     * the type name, then "poiuyt19^", then the count, then a comma. A token matching no type
     * gives an empty string.
     */
    private String createBlockDataString(String token) {
        String returnValue = "";
        //Chat Block Logic
        if (token.contains("chat")) {
            // For example, "chat,chat" gives "chatpoiuyt19^2,".
            returnValue = returnValue + "chatpoiuyt19^" + countSubString("chat", token)
                    + ",";
        }
        //Forum Block Logic
        if (token.contains("forum")) {
            returnValue = returnValue + "forumpoiuyt19^"
                    + countSubString("forum", token) + ",";
        }
        //Ask Question Block Logic
        if (token.contains("askQuestion")) {
            returnValue = returnValue + "askQuestionpoiuyt19^"
                    + countSubString("askQuestion", token) + ",";
        }

        //Attachment Block Logic
        if (token.contains("resource") || token.contains("page") || token.contains("url")) {
            // resource, page and url are summed into a single resource entry. For example,
            // "page,url,page" gives "resourcepoiuyt19^3,".
            int count = 0;
            if (token.contains("resource"))
                count = countSubString("resource", token);
            if (token.contains("page"))
                count = count + countSubString("page", token);
            if (token.contains("url"))
                count = count + countSubString("url", token);

            returnValue = returnValue + "resourcepoiuyt19^" + count + ",";
        }
        //Quiz Block Logic
        if (token.contains("quiz")) {
            returnValue = returnValue + "quizpoiuyt19^"
                    + countSubString("quiz", token) + ",";
        }

        //Questionnaire Logic
        if (token.contains("questionnaire")) {
            returnValue = returnValue + "questionnairepoiuyt19^"
                    + countSubString("questionnaire", token) + ",";
        }
        //Assignment Block Logic
        if (token.contains("assign") || token.contains("assignment")) {
            // Every "assignment" also contains "assign", so the count always comes from "assign".
            // For example, "assignment,assign" gives "assignpoiuyt19^2,".
            int count = 0;
            if (token.contains("assign"))
                count = countSubString("assign", token);
            else if (token.contains("assignment"))
                count = countSubString("assignment", token);
            returnValue = returnValue + "assignpoiuyt19^" + count + ",";
        }
        //Notes Block Logic
        if (token.contains("notes")) {
            returnValue = returnValue + "notespoiuyt19^" + countSubString("notes", token) + ",";
        }
        //Bookmark Block Logic
        if (token.contains("bookmark")) {
            returnValue = returnValue + "bookmarkpoiuyt19^" + countSubString("bookmark", token) + ",";
        }

        //Liveclass Block Logic
        if (token.contains("liveclass")) {
            returnValue = returnValue + "liveclasspoiuyt19^" + countSubString("liveclass", token) + ",";
        }
        return returnValue;
    }

    /***
     * This method is used to delete the book mark of the topic in a background thread.
     */
    private void deleteBookMarkInThread() {

        // Runs on a background thread. The reply reaches the UI only through singleHandlerAll.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // An empty course id is passed, so the delete is keyed on the topic.
                BookmarksEntity bookmarksEntity = new BookmarksEntity(topicId, "");
                try {
                    sendAnalyticEventDataFireBase("Topic Content", "", "topic content",
                            "Book mark Removed:" + topicId, "action_performed");
                    bookmarksEntity.deleteBookmarkTopic();
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // The unread bookmark count is refreshed after the delete, even if the delete
                // threw.
                BookmarksEntity bookmarksBean = new BookmarksEntity();

                try {
                    bookmarksBean
                            .getUnreadBookmarkCount(context);
                } catch (Exception e) {
                    printLog.logException(e);
                }
                MLog.info("=========== Inside existBookmarkHandler  End ==========");
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("success", "yes");
                msg.setData(data);
                // Message 6 is sent whether or not the delete succeeded, and always with success
                // set to "yes".
                msg.what = 6;
                singleHandlerAll.sendMessage(msg);
            }
        }).start();

    }

    /***
     * This method is used to display list of attachment to user by showing the
     * dialog
     */
    private void displayFileDialog(final String blockId, final String blockType) {
        // Must be called on a thread with a Looper, because localHandler binds to the calling
        // thread. The dialog list opens on that thread once the background load posts message 1.
        MLog.info("=========== Inside displayFileDialog  Start   ==========");
        final Handler localHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // With a block id the freshly loaded block list is shown. Without one, the choice
                // rests on listDBElement rather than the list just loaded.
                if (blockId != null) {
                    openListOfAttachment(blockId);
                } else {
                    if (listDBElement.size() > 0) {
                        openListOfAttachment(null);
                    } else {
                        Toast.makeText(getActivity(),
                                R.string.NO_attachment, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Stop text to speech before opening the dialog
        if (TTS_START_FLAG) {
            if (mTts != null) {
                mTts.stop();
                TTS_START_FLAG = false;
            }
        }

        // The dialog object is replaced on each call, so only the latest one is kept in
        // my_attachmentDialog.
        my_attachmentDialog = new CustomDialogImpl() {
            @Override
            public void closeDialog() {
                super.closeDialog();
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TopicEntity attachmentTable = new TopicEntity(topicId,
                        context);
                try {
                    listDBAttachmentBlock = attachmentTable
                            .loadTopicAttachmentsForBlock(blockId);
                    // If loading throws, no message is posted and no dialog or toast appears.
                    localHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        thread.start();

    }

    /**
     * The argument must parse as an int or a NumberFormatException is thrown. mapBlockFile must
     * already be set.
     */
    private void displayMessageForSyncedBlock(String totalTopicBlockCount) {

        // A count of zero leaves the message layout's visibility as it was.
        if (Integer.parseInt(totalTopicBlockCount) == 0) {
        } else {
            // More entries in mapBlockFile than synced blocks means some blocks are not synced
            // yet. For example, 5 entries against a count of 3 shows the notice.
            if (mapBlockFile.size()
                    > Integer.parseInt(totalTopicBlockCount)) {
                noConceptMessage
                        .setText(ApplicationUtil.getApplicatioContext().getResources()
                                .getString(R.string.block_to_sync));
                layoutNoConceptMessage.setVisibility(View.VISIBLE);
            } else {
                layoutNoConceptMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Displays an alert that an internet connection is needed
     */
    private void displayOnlineQuizAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The dialog is not cancelable, so the OK button is the only way to close it, and that
        // button does nothing further.
        builder.setMessage(ApplicationConstantBase.INTERNET_CONNECTION_STRING)
                .setCancelable(false).setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /***
     * This method is used to display list of scorm files to user by showing the
     * dialog
     */
    private void displayScormFileDialog(final String blockId, final String blockType) {
        // Same flow as displayFileDialog. With a block id it opens the attachment list; only a
        // null id falls back to the SCORM list.
        MLog.info("=========== Inside displayFileDialog  Start   ==========");
        final Handler localHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (blockId != null) {
                    openListOfAttachment(blockId);
                } else {
                    if (scormListDBElement.size() > 0) {
                        openListOfScorm(null);
                    } else {
                        Toast.makeText(getActivity(),
                                R.string.NO_scorm, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Stop text to speech before opening the dialog
        if (TTS_START_FLAG) {
            if (mTts != null) {
                mTts.stop();
                TTS_START_FLAG = false;
            }
        }

        my_attachmentDialog = new CustomDialogImpl() {
            @Override
            public void closeDialog() {
                super.closeDialog();
            }
        };


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TopicEntity attachmentTable = new TopicEntity(topicId,
                        context);
                try {
                    listDBAttachmentBlock = attachmentTable
                            .loadTopicAttachmentsForBlock(blockId);
                    localHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        thread.start();

    }

    /**
     * Resolves the course id by one of three routes, then stores the course format value and posts
     * message 22. If anything throws, 22 is never sent.
     */
    private void fetchTopicFormatVal() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Log.d("topic content topicFormatType before", " topicSummary is->  "+ courseIdString + topicEntityObj);
                    MLog.info("topic content fetch topic format ");
                    // A known course id is used directly; otherwise it is read from the existing
                    // topic entity, or from a new one built from topicId.
                    if (courseIdString != null) {
                        CoursesEntity courseEnt = new CoursesEntity(context);
                        topicFormatType = ApplicationUtil.getTopicFormatValue(courseEnt.getCourseFormatType(courseIdString));
                        MLog.info("topic content fetch topic format === " + topicFormatType);
                        singleHandlerAll.sendEmptyMessage(22);
                        Log.d("topic content topicFormatType before", " topicSummary is-3>  " + topicFormatType);
                    } else {
                        Log.d("topic content topicFormatType before", " topicSummary is-5>  " + topicEntityObj+topicId);
                        if(topicEntityObj!=null){
                            courseIdString = topicEntityObj.getCourseID();
                            Log.d("topic content topicFormatType before", " topicSummary is-2>  " + courseIdString);
                            CoursesEntity courseEnt = new CoursesEntity(context);
                            topicFormatType = ApplicationUtil.getTopicFormatValue(courseEnt.getCourseFormatType(courseIdString));
                            Log.d("topicbefore", " topicSummary is-4>  " + topicFormatType);
                            singleHandlerAll.sendEmptyMessage(22);
                        } else{
                            topicEntityObj = new TopicEntity(topicId, context);
                            courseIdString = topicEntityObj.getCourseID();
                            Log.d("topic before", " topicSummary is-24>  " + courseIdString);
                            CoursesEntity courseEnt = new CoursesEntity(context);
                            topicFormatType = ApplicationUtil.getTopicFormatValue(courseEnt.getCourseFormatType(courseIdString));
                            singleHandlerAll.sendEmptyMessage(22);
                        }

                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Message 23 is posted even when loading fails, so the handler may see a null or stale
     * topicNotesOnBlockDetailsList.
     */
    private void fetchTopicNotesOnBlock() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    BlockEntity blockEntity = new BlockEntity(topicId);
                    topicNotesOnBlockDetailsList = blockEntity
                            .getBlocksNotesOnTopic(topicId);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    e.printStackTrace();
                }
                singleHandlerAll
                        .sendEmptyMessage(23);
            }
        }.start();
    }


    /**
     * Runs on a background thread and writes topicId, topicName, courseIdString and
     * brdStrCourseName without synchronisation.
     */
    private void getCourseIDBrdStrCourseNameThread(final String topicID, final Context cont, final String type) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    int countTopic = 0;
                    String cmid = null;

                    // A null type and a single space are both treated as no type.
                    if (type != null && !type.equals(" ")) {
                        if (type.equals("attachment")) {
                            cmid = bundle.getString("cmid");
                            countTopic = AvailabilityChecks
                                    .countPagesOrContent(cmid, cont, "attachment");
                        } else if (type.equals("page")) {
                            cmid = bundle.getString("cmid");
                            countTopic = AvailabilityChecks
                                    .countPagesOrContent(cmid, cont, "page");
                        } else if (type.equals("TopicUpdatedActivity")) {
                            countTopic = AvailabilityChecks.countTopics(topicId,
                                    cont);
                        }
                    } else {
                        // Counts by the field topicId; the topicID parameter is only copied into
                        // the field afterwards.
                        countTopic = AvailabilityChecks.countTopics(topicId, cont);
                    }

                    // An unknown type leaves the count at zero and leads to message 3.
                    if (countTopic > 0) {
                        if (type != null && !type.equals(" ")) {
                            if (type.equals("attachment")) {
                                TopicEntity topicBean;
                                topicBean = new TopicEntity(cmid, cont);
                                topicId = topicBean
                                        .getTopicContentPageList("content");
                            } else if (type.equals("page")) {
                                TopicEntity topicBean;
                                topicBean = new TopicEntity(cmid, cont);
                                topicId = topicBean
                                        .getTopicContentPageList("page_list");
                            } else if (type.equals("TopicUpdatedActivity")) {
                                TopicEntity topicBean;
                                topicBean = new TopicEntity(topicId, cont);
                                topicName = topicBean.getTopicName(topicId);
                            }
                        } else {
                            topicId = topicID;
                        }
                    } else {
                        // Message 3 carries the type, but the course lookup below still runs with
                        // whatever topicId is already set.
                        Bundle data = new Bundle();
                        data.putString("type", type);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.setData(data);
                        singleHandlerAll.sendMessage(msg);
                    }

                    if (topicId != null) {
                        TopicEntity topicBean;
                        topicBean = new TopicEntity(topicId, cont);
                        courseIdString = topicBean.getCourseID();
                        // A single space counts as no course id, and in that case brdStrCourseName
                        // is not updated.
                        if (courseIdString != null
                                && !courseIdString.equals(" ")) {
                            CourseEntity courseBean = new CourseEntity(
                                    courseIdString);
                            brdStrCourseName = courseBean.getBrdStrCourseName();
                        }

                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);

                }
            }
        });
        thread.start();

    }

}
