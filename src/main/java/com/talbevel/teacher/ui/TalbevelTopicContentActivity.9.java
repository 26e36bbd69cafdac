package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.peltenia.touchgllib.o;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.commons.collections.MultiMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements TextToSpeech.OnInitListener,
        ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge,
        o, GetMediaFilesReady , ISyncNotifyResponseIDService,
        ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber{
    private String DOWNLOADING_FILE ="";
    private int runningFileDownload=0;
    private int downloadedFilecount=0;

    private String NotesId;
    private JSONObject attachArrayJson;
    private Bundle bundle;
    private Context context;
    private JSONArray jsonAttachArray;
    private JSONArray jsonBlock;
    private Handler progressRenderHandler;
    private Handler singleHandlerAll;
    private String courseIdString;

    Bundle attachmentDataBundle=new Bundle();
    Bundle downloadWebViewAttachmentDataBundle=new Bundle();
    Bundle deleteWebViewAttachmentDataBundle=new Bundle();
    private ArrayList<ArrayList<String>> listDBElement;
    private ArrayList<ArrayList<String>> listDBAttachmentBlock;
    private MultiMap multiMapSectionBlock;
    private String blockData;

    ArrayList<String> newListVisible;
    private String topicId;
    private int topicFormatType;
    private String tsringToSend;
    private TextToSpeech mTts;
    private boolean backHandler;

    private TalbevelTopicWebView mWebView;
    private LinkedHashMap<String, ScrollDto> mapBlockFile;



    /**
     * Load blocks for section blocks
     */
    public void initBlockInWebData() {
        // Runs on a worker thread, so every field built here is only ready for the UI once message
        // 17 reaches singleHandlerAll. Message 17 is sent only after the block data is complete.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try
                {
                    MLog.info("=========== Inside initBlockInWebData  Start ==========");
                    BlockEntity blockEntity = new BlockEntity(topicId);
                    TopicEntity topicEntity = new TopicEntity(topicId,context);
                    boolean blocksOnTopic = false;
                    mapBlockFile = blockEntity.getBlocksDataFromTable(context);
                    if (mapBlockFile != null && !mapBlockFile.isEmpty()) {
                        blocksOnTopic = true;
                    }
                    if (blocksOnTopic) {

                        MLog.info("=========== Inside initBlockSectionData  Start ==========");
                        multiMapSectionBlock = blockEntity.getBlockSectionFromTable(context);
                        MLog.info("=========== Inside initBlockSectionData  End ==========");
                        blockData = "";
                        String htmlContent = "";
                        attachArrayJson = new JSONObject();
                        jsonBlock = new JSONArray();


                        if(multiMapSectionBlock != null && multiMapSectionBlock.size() > 0){
                            Object[] sortedArrayOfBlock = ApplicationUtil.sortArrayOfObjectCustom(multiMapSectionBlock.values().toArray());
                            String finalHtml = null;
                            String blovkId = "";
                            JSONObject blockArrayJson;
                            for (int i = 0; i < multiMapSectionBlock.size(); i++)
                            {
                                htmlContent = "";
                                String blockName = "";
                                try
                                {
                                    // Each sorted section entry is split on "#,#". Part 0 is the
                                    // block id, part 1 the block name, and part 3 is passed to the
                                    // detail query. An entry with fewer than four parts throws,
                                    // the catch below logs it, and the block never enters
                                    // jsonBlock.
                                    String[] sectionBlockArray  = sortedArrayOfBlock[i].toString().split("#,#");
                                    blovkId = sectionBlockArray[0];
                                    ArrayList<ArrayList<String>> elementsListPage = blockEntity.getTopicBlockDetailsById(topicId, sectionBlockArray[0], sectionBlockArray[3]);
                                    listDBAttachmentBlock = topicEntity.loadTopicAttachmentsForBlock(blovkId);
                                    blockArrayJson = new JSONObject();
                                    blockName = sectionBlockArray[1];
                                    if (elementsListPage != null && elementsListPage.size() > 0)
                                    {
                                        Object[] sortedElementArray = elementsListPage.toArray();
                                        try
                                        {
                                            for (int j = 0; j < sortedElementArray.length; j++)
                                            {
                                                // The block body is column 1 of every element row,
                                                // joined in list order with no separator.
                                                htmlContent = htmlContent+(String) ((ArrayList) sortedElementArray[j]).get(1);

                                            }
                                            finalHtml = createBlockDataString(htmlContent);
                                        } catch (Exception e)
                                        {
                                            finalHtml = "";
                                            // The rethrow sends control to the per-block catch.
                                            // The block then gets no JSON entry, but the code
                                            // below still appends its name and id marker with
                                            // empty html.
                                            throw e;
                                        }
                                    }
                                    else
                                    {
                                        finalHtml = "";
                                    }
                                    blockArrayJson.put("blockId", blovkId);
                                    jsonAttachArray = new JSONArray();
                                    // Attachment row columns used here: 0 name, 1 file, 2
                                    // activityId, 4 serverId, 5 status, 6 size in bytes, 7 type.
                                    // "position" is the row's index within this block.
                                    for (int j = 0; j < listDBAttachmentBlock.size(); j++) {
                                        JSONObject attchArraJson = new JSONObject();
                                        attchArraJson.put("name",listDBAttachmentBlock.get(j).get(0));
                                        attchArraJson.put("type",listDBAttachmentBlock.get(j).get(7));
                                        attchArraJson.put("activityId",listDBAttachmentBlock.get(j).get(2));
                                        attchArraJson.put("file",listDBAttachmentBlock.get(j).get(1));
                                        attchArraJson.put("serverId",listDBAttachmentBlock.get(j).get(4));
                                        attchArraJson.put("position",j);
                                        if (listDBAttachmentBlock.get(j).get(7) != null)
                                        {
                                            ArrayList<String> list=listDBAttachmentBlock.get(j);
                                            // Only "resource" rows carry their stored status and a
                                            // formatted size. Any other type, or a null type, gets
                                            // status "3" and an empty size. A non-numeric size in
                                            // column 6 throws, so the block's JSON entry is lost.
                                            if(list.get(7).equals("resource")) {
                                                attchArraJson.put("status", listDBAttachmentBlock.get(j).get(5));
                                                attchArraJson.put("fileSize", ApplicationUtil.getFileSize(Long.parseLong(listDBAttachmentBlock.get(j).get(6))));
                                            } else {
                                                attchArraJson.put("status","3");
                                                attchArraJson.put("fileSize","");
                                            }
                                        } else {
                                            attchArraJson.put("status","3");
                                            attchArraJson.put("fileSize","");
                                        }
                                        jsonAttachArray.put(attchArraJson);
                                    }
                                    blockArrayJson.put("attachment", jsonAttachArray);
                                    jsonBlock.put(blockArrayJson);

                                }catch (Exception e)
                                {
                                    ApplicationUtil.loggerInfo(e);
                                }
                                // Single quotes are escaped with a backslash so the name can sit
                                // inside a single-quoted string.
                                String escapedBlockName = blockName.replace("'","\\'");
                                if(finalHtml != "")
                                {
                                    // Each block record is html, "~", name, "$", id, "*". For
                                    // example, html "<p>a</p>", name "Intro" and id "12" give
                                    // "<p>a</p>~Intro$12*".
                                    finalHtml=finalHtml.substring(0,finalHtml.length())+"~"+escapedBlockName+"$"+blovkId+"*";
                                }
                                else
                                {
                                    // With no html the record has a space before the star, e.g.
                                    // "~Intro$12 *".
                                    finalHtml=finalHtml+"~"+escapedBlockName+"$"+blovkId+" *";
                                }

                                blockData = blockData + finalHtml;
                            }
                            attachArrayJson.put("blocks", jsonBlock);
                            // The whole JSON is wrapped in single quotes. It is only rebuilt when
                            // the section map has entries; otherwise the previous value is kept.
                            tsringToSend = "'" + attachArrayJson.toString()+ "'";
                        }

                        // Sent with no "block_blank" data, even when the section map was empty.
                        singleHandlerAll.sendEmptyMessage(17);
                    } else {
                        // No blocks stored: "block_blank" is 1 for topic format type 2, else 0
                        Message message = new Message();
                        message.what = 17;
                        Bundle blankBundle = new Bundle();
                        blankBundle.putInt("block_blank", topicFormatType == 2 ? 1 : 0);
                        message.setData(blankBundle);
                        singleHandlerAll.sendMessage(message);

                    }

                    newListVisible = new ArrayList<String>();
                    MLog.info("=========== Inside initBlockInWebData  End ==========");

                }catch (Exception e)
                {
                    // A failure before either send means message 17 is never posted for this load.
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }.start();
    }


    /**
     * Runs off the UI thread. A missing mTts or an unparsable setting is caught and logged, and
     * any value already applied stays in effect.
     */
    public void initPitchRateAndSpeed(){
        new Thread(new Runnable() {
            @Override
            public void run()
            {

                MLog.info("=========== Inside initPitchRateAndSpeed  Start  ==========");
                UserEntity ur = new UserEntity();
                try {
                    double pitchRate = 0 , ratePitch = 0;
                    String speechRate=  ur.getUserSettings("speechrate",ApplicationUtil.userId);
                    // An unset or empty setting falls back to 1.0.
                    if(speechRate == null || speechRate.equals(""))
                    {
                        speechRate = "1.0";
                    }
                    ratePitch =  Double.parseDouble(speechRate);
                    mTts.setSpeechRate((float) ratePitch);
                    String pitchSaved=  ur.getUserSettings("pitchrate",ApplicationUtil.userId);
                    if(pitchSaved == null || pitchSaved.equals(""))
                    {
                        pitchSaved = "1.0";
                    }
                    pitchRate =  Double.parseDouble(pitchSaved);
                    mTts.setPitch((float) pitchRate);
                    mTts.setSpeechRate((float) pitchRate);

                    Log.d("tts ", "tts speech rate is---> "+(float) ratePitch + " pitch rate is---. " +(float) pitchRate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MLog.info("=========== Inside initPitchRateAndSpeed  End  ==========");
            }
        }).start();
    }
    public void initWebView() {

        // With no web view, nothing is configured and only a log line is written.
        if (mWebView != null) {
            MLog.info("=========== Inside initWebView  Start ==========");
            mWebView.getSettings().setBuiltInZoomControls(false);
            // Page scripts reach JavaScriptInterface through the global name "MyAndroid". It is
            // registered before any content is loaded into this view.
            mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "MyAndroid");

            mWebView.setHorizontalScrollBarEnabled(false);
            MLog.info("topic content init webview called");

            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.setWebViewClient(new TalbevelWebViewClient());

            mWebView.setWebChromeClient(new MyWebChromeClient());
            MLog.info("topic content init webview called after webview client set");

            mWebView.setAccessibilityDelegate(new View.AccessibilityDelegate());

            // Scroll events are delivered to this activity through ScrollViewListener.
            mWebView.setScrollViewListener( this);
            setWebViewSettings();

            MLog.info("topic content init webview called after clear resources");
            MLog.info("=========== Inside initWebView  End ==========");
        } else {
            MLog.info("topic content else webview null");
        }
    }


    /**
     * Initialize the topic data depending on the activity that opened this screen
     */
    public void initializeTopicDataFromActivity(String activityName) {
        MLog.info("=========== Inside initializeTopicDataFromActivity Start ==========");

        // bundle must be set before this call. Every branch except the note branch starts the
        // course lookup.
        if (activityName != null && activityName.equalsIgnoreCase("TeacherNoteAddedActivity")) {
            if (bundle.containsKey("noteIdString")) {
                NotesId = bundle.getString("noteIdString");
            }
            // quotes are doubled so the id stays inside the SQL literal
            String safeNotesId = NotesId == null ? null : NotesId.replace("'", "''");
            ArrayList<ArrayList<String>> listTeacherNoteData = ApplicationUtil.getInstance().uploadListFromDB("notes", new String[]{"topic_id", "course_id"}, " server_id='" + safeNotesId + "' ", context);
            if (listTeacherNoteData != null && !listTeacherNoteData.isEmpty()) {
                // topicId is column 0 ("topic_id") of the first matching note. With no match, no
                // course lookup is started.
                topicId = listTeacherNoteData.get(0).get(0);
                getCourseIDBrdStrCourseNameThread(topicId, context, null);
            }

        } else if (activityName != null && (activityName.equalsIgnoreCase("AttachmentAddedActivity")
                || activityName.equalsIgnoreCase("AttachmentUpdatedActivity"))) {
            // Attachment and page launches pass no topic id, only a type tag.
            getCourseIDBrdStrCourseNameThread(null, context, "attachment");
        } else if (activityName != null && (activityName.equalsIgnoreCase("PageAddedActivity")
                || activityName.equalsIgnoreCase("PageUpdatedActivity"))) {
            getCourseIDBrdStrCourseNameThread(null, context, "page");
        } else if (activityName != null && activityName.equalsIgnoreCase("TopicUpdatedActivity")) {
            getCourseIDBrdStrCourseNameThread(bundle.getString("topicIdString"), context, "TopicUpdatedActivity");
        } else {
            // Without "topicIdString", whatever topicId already holds, possibly null, is used.
            if (bundle.containsKey("topicIdString")) {
                topicId = bundle.getString("topicIdString");
            }
            getCourseIDBrdStrCourseNameThread(topicId, context, null);
        }
        MLog.info("=========== Inside initializeTopicDataFromActivity End ==========");
    }

    @Override
    public void internalNetworkFailed(INetworkService iNetworkService) {

        try{
            Log.d("Robin Networkfailed - ",iNetworkService.getEntityId());
            // Only file-download services are handled here; other services are ignored.
            if(iNetworkService.getServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)){
                if (listDBElement != null && listDBElement.size() > 0) {
                    for (int ci = 0; ci < listDBElement.size(); ci++) {
                        // Rows are matched by column 4 against the service's entity id. Only the
                        // first match is updated.
                        if (listDBElement.get(ci).get(4).equals(iNetworkService.getEntityId())) {
                            TopicEntity topicEntitydb = new TopicEntity();
                            topicEntitydb.updateAttachmentToDB(listDBElement.get(ci), 0, context);
                            MLog.warn("start internal network hit fileName===>  " + listDBElement.get(ci).get(1));
                            // Status "0" is written both to the database and to the in-memory row.
                            listDBElement.get(ci).set(5, "0");
                            // The position travels in the shared field bundles. The messages carry
                            // only their what code (2 and 4).
                            attachmentDataBundle.putInt("position", ci);

                            progressRenderHandler.sendEmptyMessage(2);

                            deleteWebViewAttachmentDataBundle.putInt("position", ci);
                            deleteWebViewAttachmentDataBundle.putString("id",  listDBElement.get(ci).get(4) +"_attachfeature");
                            progressRenderHandler.sendEmptyMessage(4);

                            break;
                        }
                    }

                } else {
                    return;
                }
            }
        }catch (Exception e){
            Log.e("Robin Networkfailed -",e.getMessage());
        }

    }

    @Override
    public void internalNetworkSucceed(INetworkService iNetworkService) {

        if (iNetworkService.getServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {
            MLog.warn("start internal network hit serviceName===>  " + iNetworkService.getServiceName() + " url--> " + iNetworkService.getServiceURL());
            // Assumes every FILE_DOWNLOAD_DUMMY_DETAIL service implements
            // IFileDownloadNetworkService. Otherwise the cast throws, and nothing here catches it.
            IFileDownloadNetworkService iFileDownloadNetworkService = (IFileDownloadNetworkService) iNetworkService;
            downloadedFilecount=iFileDownloadNetworkService.getDownloadedFileCount();
            runningFileDownload=iFileDownloadNetworkService.getRunningFileDownload();
            // For example, "Downloading 2 out of 5 Lessons". It is rebuilt below with the file
            // name in place of the title.
            DOWNLOADING_FILE="Downloading "+iFileDownloadNetworkService.getRunningFileDownload()+" out of "+iFileDownloadNetworkService.getTotalFileCount()+" "+iFileDownloadNetworkService.getDownloadTitle();
            if (listDBElement != null && listDBElement.size() > 0) {
                for (int ki = 0; ki < listDBElement.size(); ki++) {
                    if (listDBElement.get(ki).get(4).equals(iNetworkService.getEntityId())) {
                        MLog.warn("start internal network hit fileName===>  " + listDBElement.get(ki).get(1));
                        // Status "1" marks the row as downloaded. Message 5 is the web view's
                        // download update.
                        listDBElement.get(ki).set(5, "1");
                        attachmentDataBundle.putInt("position", ki);
                        progressRenderHandler.sendEmptyMessage(2);
                        downloadWebViewAttachmentDataBundle.putInt("position", ki);
                        downloadWebViewAttachmentDataBundle.putString("id", listDBElement.get(ki).get(4) +"_attachfeature");
                        progressRenderHandler.sendEmptyMessage(5);
                        break;
                    }
                }
            }
            // Replaces the title-based text above, e.g. "Downloading 2 out of 5 notes.pdf".
            DOWNLOADING_FILE="Downloading "+iFileDownloadNetworkService.getRunningFileDownload()+" out of "+iFileDownloadNetworkService.getTotalFileCount()+" "+iFileDownloadNetworkService.getFileName();
        }
    }


    @Override
    public boolean isBackTrue() {
        // The flag is consumed once: the first check after it is set returns false and clears it.
        // Later checks defer to the parent.
        if(backHandler){
            backHandler=false;
            return false;
        }
        return super.isBackTrue();
    }
    public void launchAddContentActivity(){
        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        // The shared DTO is filled before the add-content screen opens, so that screen can read
        // the source class, topic and course. When the DTO is null, the screen still opens.
        if(addContentUploadDTO != null){
            addContentUploadDTO.setSourceClassName(context.getClass().getName());
            addContentUploadDTO.setTopicId(topicId);
            addContentUploadDTO.setCourseId(courseIdString);
        }
        ApplicationUtil.openClass(TalbevelAddContentActivity.newInstance(TalbevelAddContentActivity.class.getName(),null),(AppCompatActivity) getActivity());

    }

}
