/*
 * Builds the activity-wall entry for a forum discussion post and handles the push path for it.
 * inputData stores the context and passes a DiscussionPostListDTOSerialized to parseJson, which
 * resolves course, forum and discussion names from local tables, picks a first-person or
 * named-author message, adds view and hide buttons and three label rows, then calls
 * createJsonString. run calls processCommand, which saves the entry through ActivitySaver or, for
 * a push, starts a sync or posts the notification. startSync picks a discussion checksum sync or a
 * post list sync; both subscribe to SyncEventManager before firing, and workerSucceed or
 * workerFailed ends the subscription.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.talbevel.app.bean.DiscussionPostListDTOSerialized;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ForumDiscussionChecksumListSyncService;
import com.talbevel.app.sync.syncmanager.ForumDiscussionPostListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * ISyncWorkerSubscriber lets SyncEventManager report worker outcomes, of which only the two
 * checksum worker names are acted on; Runnable lets a caller run processCommand.
 */
public class AddDiscussionPostActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {
    public AddDiscussionPostActivity() {

        entityClassName = AddDiscussionPostActivity.class.getSimpleName();
        initializeLogger();
    }

    /**
     * Quotes any value as a SQL string literal via sqlEscapeString, turning null into 'null' and
     * doubling embedded single quotes; each id spliced into a WHERE clause below goes through it.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * To load discussion window
     *
     * @param discussionforum_id
     * @param screenUIFor
     * @param context
     */
    private void openDiscussionWindow(final String discussionforum_id, final String screenUIFor, final Context context) {
        // Handler(Callback) binds to the Looper of the thread calling this method, so the call
        // must come from a thread that has one; the worker thread's message is handled there and
        // opens the discussion fragment.
        final Handler httpHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                return false;
            }
        });

        // The forum_discusstion lookup runs on a new thread; if the discussion id has no row, no
        // message is sent and no window opens.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<ArrayList<String>> dataCourseServerId = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion", new String[]{"course", "forum"}, "server_discussion_id=" + sqlLiteral(discussionforum_id) + " ", context);
                if (dataCourseServerId == null || dataCourseServerId.isEmpty()) {
                    return;
                }
                // Only the course column of the first row goes into the bundle.
                ArrayList<String> courseIDList = dataCourseServerId.get(0);

                Bundle bundle = new Bundle();
                // actionListener passes its strFullDate argument as screenUIFor, so that value
                // arrives under activityType, while the screenUIFor key is always forumPost.
                bundle.putString("activityType", screenUIFor);
                bundle.putString("discussionforum_id", discussionforum_id);
                bundle.putString("screenUIFor", "forumPost");
                bundle.putString("courserIdString", courseIDList.get(0));

                // Sending the bundle through the Handler moves fragment opening back onto the
                // Handler's thread.
                Message msg = new Message();
                msg.setData(bundle);
                httpHandler.sendMessage(msg);
            }
        }).start();

    }

    private void processCommand() {
        // A wall entry is persisted; a push either starts a sync, whose notification comes from
        // workerSucceed, or is announced immediately when no sync is needed.
        if (!isForNotification) {
            ActivitySaver.getInstance().saveActivityWall(this);
        } else {

            if (messsageData.isSyncRequired()) {
                startSync();
            } else if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.forum_dis_nav), null);
            }
        }
    }

    @Override
    public void actionListener(String id, String val, String action, final String strFullDate, WebView mWebView, final Activity context) {

        // val carries the discussion id; null or "0" is ignored. Action "0" opens the discussion
        // window and "1" hides the row, matching the keys parseJson puts in mapActionButtonString.
        if (val != null && !val.equalsIgnoreCase("0")) {
            if (action != null && action.equalsIgnoreCase("0")) {
                openDiscussionWindow(val, strFullDate, context);
            } else if (action != null && action.equalsIgnoreCase("1")) {
                // Runs on the UI thread because WebView methods such as loadUrl must be called
                // there; the row is marked hidden in activity_wall before hideRow removes it from
                // the page.
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ContentValues cv = new ContentValues();
                        cv.put("hide_activity", "1");
                        ApplicationUtil.getInstance().updateDataInDB("activity_wall", cv, context, "id=" + sqlLiteral(id), null);

                        mWebView.loadUrl("javascript:hideRow(\"" + id + "\")");
                    }
                });
            }
        }
    }

    @Override
    public Context getActivityContext() {
        return activityContext;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public String getEventType() {
        return super.getEventType();
    }

    @Override
    public String getInDate() {
        return modifiedDate;
    }

    @Override
    public boolean getSeen() {
        return super.getSeen();
    }

    @Override
    public int getShowAsNotification() {
        return super.getShowAsNotification();
    }

    @Override
    public String getType() {
        return super.getType();
    }

    @Override
    public String hideActivity() {
        return hideActivity;
    }

    @Override
    public void inputData(Object output, Context context) {
        // The context must be stored before parseJson, which reads strings and the database
        // through activityContext.
        activityContext = context;
        parseJson(output);
    }

    @Override
    public void isSeen(boolean seen) {
        super.isSeen(seen);
    }

    @Override
    public String outputData() {
        printLog.debug("Json Object as Output -->", outPutString);
        return outPutString;
    }

    @Override
    protected void parseJson(Object discussionForumItem) {
        // Null input builds nothing; the button map and label list are recreated per call so a
        // reused instance does not keep earlier rows.
        if (discussionForumItem != null) {
            mapActionButtonString = new LinkedHashMap<String, String>();
            arrayListMap = new ArrayList();
            final DiscussionPostListDTOSerialized forumSerialized = (DiscussionPostListDTOSerialized) discussionForumItem;


            entityId = forumSerialized.getDiscussionid();

            // entity_type is set through setType; without it only entityId is recorded and
            // createJsonString runs on empty collections.
            if (entity_type != null) {
                bottomMessage = "";
                hideActivity = "0";
                mDate = forumSerialized.getTimemodified();
                symbol = "FP";

                String forumCourseServerId = null;
                String courseFullName = null;
                String forumFullName = null;
                String discussionFullName = null;

                // A username of "you", in any letter case, marks the current user's post: the
                // forum id is looked up from forum_discusstion by discussion id instead of taken
                // from the DTO, and the message has one parameter instead of two.
                if (forumSerialized.getUsername() != null && forumSerialized.getUsername().equalsIgnoreCase("you")) {
                    // getColumnFormTable yields a single value; that forum server id then keys the
                    // forum row for course and name.
                    String forumServerId = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "forum_discusstion", new String[]{"forum"}, "server_discussion_id=" + sqlLiteral(forumSerialized.getDiscussionid()));
                    ArrayList<ArrayList<String>> forumServerData = ApplicationUtil.getInstance().uploadListFromDB("forum", new String[]{"course", "name"}, "server_forum_id=" + sqlLiteral(forumServerId), activityContext);
                    // With no forum row the course, forum and discussion names all stay null for
                    // the label rows below.
                    if (forumServerData != null && !forumServerData.isEmpty()) {
                        ArrayList<String> recordList = forumServerData.get(0);
                        forumCourseServerId = recordList.get(0);
                        forumFullName = recordList.get(1);

                        courseFullName = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "course", new String[]{"full_name"}, "course_server_id=" + sqlLiteral(forumCourseServerId));

                        discussionFullName = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "forum_discusstion"
                                , new String[]{"name"}, "server_discussion_id=" + sqlLiteral(forumSerialized.getDiscussionid()));
                    }
                    arrMsgParams = new String[1];
                    // The "" + prefix turns a null message into the text null before
                    // cutStringToValue applies its limit of 20.
                    arrMsgParams[0] = ApplicationUtil.cutStringToValue("" + forumSerialized.getMessage(), 20);
                    msgformat = activityContext.getString(R.string.txtActivityDiscusssionPostYou);
                } else {
                    // For other authors the forum id comes straight from the DTO.
                    ArrayList<ArrayList<String>> forumServerData = ApplicationUtil.getInstance().uploadListFromDB("forum", new String[]{"course", "name"}, "server_forum_id=" + sqlLiteral(forumSerialized.getForumid()), activityContext);
                    if (forumServerData != null && !forumServerData.isEmpty()) {
                        ArrayList<String> recordList = forumServerData.get(0);
                        forumCourseServerId = recordList.get(0);
                        forumFullName = recordList.get(1);
                        courseFullName = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "course", new String[]{"full_name"}, "course_server_id=" + sqlLiteral(forumCourseServerId));
                        discussionFullName = ApplicationUtil.getInstance().getColumnFormTable(activityContext, "forum_discusstion"
                                , new String[]{"name"}, "server_discussion_id=" + sqlLiteral(forumSerialized.getDiscussionid()));
                    }
                    // Two parameters, the author name and the message cut by cutStringToValue with
                    // limit 20, both HTML-encoded, fill the txtActivityDiscusssionPost format.
                    arrMsgParams = new String[2];
                    arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(forumSerialized.getUsername());
                    arrMsgParams[1] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.cutStringToValue("" + forumSerialized.getMessage(), 20));
                    msgformat = activityContext.getString(R.string.txtActivityDiscusssionPost);
                }

                // modifiedDate, returned by getInDate, is set only when the DTO has a timestamp;
                // otherwise it keeps its earlier value.
                if (forumSerialized.getTimemodified() != null) {
                    mDate = forumSerialized.getTimemodified();
                    modifiedDate = mDate;
                }

                // Keys "0" and "1" are the action codes actionListener receives; LinkedHashMap
                // keeps view before hide.
                mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view_post));
                mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));

                TreeMap<String, String> appMap = new TreeMap<String, String>();
                appMap.put("message", AvailabilityChecks.htmlEncodeText(courseFullName));
                String moduleName = ModuleLabelSingleton.getModuleLabelHashMap().get("course");
                appMap.put("label", moduleName);

                TreeMap<String, String> appMap4 = new TreeMap<String, String>();
                appMap4.put("message", AvailabilityChecks.htmlEncodeText(forumFullName));
                appMap4.put("label", activityContext.getResources().getString(R.string.forum_name));

                TreeMap<String, String> appMap3 = new TreeMap<String, String>();
                appMap3.put("message", AvailabilityChecks.htmlEncodeText(discussionFullName));
                appMap3.put("label", activityContext.getResources().getString(R.string.discussion_name));

                // Rows go into the list in the order course, forum, discussion.
                arrayListMap.add(appMap);
                arrayListMap.add(appMap4);
                arrayListMap.add(appMap3);
            }
            createJsonString();
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEventType(String eventType) {
        super.setEventType(eventType);
    }

    @Override
    public void setShowAsNotification(int show) {
        super.setShowAsNotification(show);
    }

    @Override
    public void setType(String type) {
        entity_type = type;
    }

    @Override
    public void startSync() {

        ForumEntity forumDiscussionEnity = new ForumEntity(activityContext);
        // Starts as "1", so if the parent lookup throws, the post list sync runs. Only a result
        // equal to "0", ignoring case, chooses the discussion checksum sync; null or any other
        // value falls to the post sync with messsageData's push data.
        String isParent = "1";
        try {
            isParent = forumDiscussionEnity.getForumDiscussionParentId(messsageData.getModuleId());
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        if (isParent != null && isParent.equalsIgnoreCase("0")) {
            startForumDiscussionSync("");
        } else {
            startForumPostSync(messsageData.getPushData());
        }
    }

    @Override
    public void startWorker(ISyncWorkerService iSyncWorkerService, boolean b) {

    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        // Either checksum worker ends the subscription on failure.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_get_discussions_post_checksum")
                || iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_get_forum_discussions_checksum")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {
        // The worker name picks the message: the post checksum worker posts the post add or update
        // text, the discussion checksum worker the discussion add or update text; any other name
        // leaves the subscription in place.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_get_discussions_post_checksum")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageFunction(messsageData), activityContext.getString(R.string.forum_dis_nav), null);
            }
        } else if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_get_forum_discussions_checksum")) {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            if (messsageData.isNotificationEnabled()) {
                generateNotification(activityContext, getNotificationMessageDiscussion(messsageData), activityContext.getString(R.string.forum_dis_nav), null);
            }

        }
    }

    /**
     * The action match ignores case; "add" and "update" fill the forum post templates with sender
     * name then item name, and any other action yields an empty string.
     */
    public String getNotificationMessageFunction(SNSDataDTO messsageData) {

        String message = "";
        if (messsageData.getAction().equalsIgnoreCase("add")) {
            message = String.format(activityContext.getString(R.string.forum_post_added_noti), messsageData.getSenderName(), messsageData.getItemName());
        } else if (messsageData.getAction().equalsIgnoreCase("update")) {
            message = String.format(activityContext.getString(R.string.fourm_post_update_noti), messsageData.getSenderName(), messsageData.getItemName());
        }
        return message;
    }


    /**
     * Same rule as getNotificationMessageFunction, using the forum discussion added and updated
     * templates.
     */
    public String getNotificationMessageDiscussion(SNSDataDTO messsageData) {
        String message = "";
        if (messsageData.getAction().equalsIgnoreCase("add")) {
            message = String.format(activityContext.getString(R.string.txtActivityForumDiscussionAdded_noti), messsageData.getSenderName(), messsageData.getItemName());
        } else if (messsageData.getAction().equalsIgnoreCase("update")) {
            message = String.format(activityContext.getString(R.string.txtActivityForumDiscussionUpdated_noti), messsageData.getSenderName(), messsageData.getItemName());
        }
        return message;
    }


    private void startForumDiscussionSync(String id) {
        // The subscription is added before the event is fired so the checksum worker's result
        // reaches workerSucceed or workerFailed; the service is marked as coming from a push, with
        // id as its push data string.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        INetworkService networkService;

        networkService = SyncManager.getInstance().createService(ForumDiscussionChecksumListSyncService.class);
        if (networkService != null) {
            networkService.setFromPush(true);
            networkService.setPushDataString(id);
            networkService.setContext(activityContext);
            networkService.setInput();
        }

        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
    }

    private void startForumPostSync(String pushData) {
        // Same order as startForumDiscussionSync, here with messsageData's push payload and module
        // type "quiz".
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        INetworkService networkService;

        networkService = SyncManager.getInstance().createService(ForumDiscussionPostListSyncService.class);
        if (networkService != null) {
            networkService.setFromPush(true);
            networkService.setPushDataString(pushData);
            networkService.setModuleType("quiz");
            networkService.setContext(activityContext);
            networkService.setInput();
        }

        SyncEventManager.getInstance().fireEventStartNetwork(networkService);

    }

    private void getDiscussionName(String name, String discussionId) {
    }
}
