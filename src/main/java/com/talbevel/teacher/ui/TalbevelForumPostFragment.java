/*
 * Shows the posts of one forum discussion in a RecyclerView with a reversed layout, so list index
 * 0, the newest entry, sits at the bottom. Posts come from ForumEntity: CreateDataStructures loads
 * the first page, loadMessageDetail loads further pages on scroll, and replyPost stores a new post
 * on its own thread. Each of these hands its result to one of three Handlers built in
 * onCreateView, which change messageChatBeanArrayList and notify messageModuleAdapter. A
 * "com.screen" local broadcast sends the last stored post to the sync service. Attachment taps
 * play audio through a shared MediaPlayer and seek-bar updater, open images externally or show
 * video in a draggable panel, and web-view links open referenced modules; onCreate must read the
 * arguments before onCreateView runs, and newInstance must have set the static commLink before any
 * tap arrives.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer.framework.TalbevelAudioVideoSampleSource;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.dragableview.DraggableFragmentListener;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerFragment;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.sync.task.ForumPostSyncTask;
import app.adapters2.MessageModuleAdapter;
import app.listeners.LoadMoreListener;
import app.activity.AvailabilityChecks;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Passes itself to each MessageModuleAdapter it creates, and as an AdapterItemClickListner it
 * receives the row callbacks below. Every tap handler except onMessageReplyClicked first calls
 * commLink.onClickForDisablingPopView.
 */
public class TalbevelForumPostFragment extends TalbevelModuleSearchImplActivity implements AdapterItemClickListner {
    /**
     * Set from page script through JavaScriptInterface.disAbleActionMode: status 0 makes it false,
     * and any other value makes it true.
     */
    public boolean ACTION_MODE_ENABLE_DISABLE = true;
    /**
     * 1 when the arguments carry a "refrenceScreen" value, otherwise 0; assigned in onCreateView.
     */
    int RADIO_IDENTIFIER_FOR_REFERENCE = 0;
    DraggablePanel draggablePanel;
    /**
     * Folder prefix rebuilt by each attachment handler: media/sent/ under the app folder for the
     * current user's own posts, and media/ for everyone else's.
     */
    String mediaPAth = "";
    /**
     * Created with no explicit Looper, so it posts to the thread that constructed the fragment;
     * playAudio uses it to re-run the seek updater once a second.
     */
    Handler seekHandler = new Handler();
    /**
     * Server id of the post picked as a reference, set by onItemLongClick or by page script. The
     * insert button refuses to go on while it is null or empty, and onItemClick clears it along
     * with the selection.
     */
    String notesRefServerId;
    String teacherNotesRefName;
    SimpleAlphaAnimatedTextView topHeaderText;
    private CommonWebView webViewMessageWall;
    TalbevelProgressDialog webViewProgressDialog;
    private String discussionforumId;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private LinearLayout linearWebView;
    private Context context;
    private String forumDiscussionRefreance;
    private View viewFrame = null;
    private RecyclerView teacherForumRecyclerView;
    private String lastModifiedTime;
    /**
     * Rows shown by messageModuleAdapter. New posts and date headers are inserted at index 0, the
     * bottom of the reversed list, and older pages are appended at the end; a null entry at the
     * end stands for the loading row.
     */
    private ArrayList<MessagesAdapaterEntity> messageChatBeanArrayList;
    private MessageModuleAdapter messageModuleAdapter;
    private DiscussionListDTO messageDto;
    private Bundle bundle;
    /**
     * Forum id from the arguments, replaced by the stored forum column when
     * initializeForumPostData finds the discussion.
     */
    private String forumid;
    private String courseId;
    private boolean isloadMoreBtnClicked = false;
    /**
     * Page read by loadMessageDetail and merged by notifyMoreMessagesAddedHandler, which then
     * replaces it with an empty list.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs;
    private Handler uiProgressHandler;
    private Handler messageSyncHandler;
    private Handler notifyMoreMessagesAddedHandler;
    private JSONArray finalJsonString;
    private MediaPlayer mediaPlayer;
    /**
     * Audio row that currently owns mediaPlayer: its position, its play/pause button and its seek
     * bar. Callbacks compare their seek bar with tempSeekBar so that only this row's time and
     * progress change.
     */
    private int tempPosition;
    private View tempView;
    private SeekBar tempSeekBar;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Parent id sent with every new post. It starts as "0" and is replaced from the first loaded
     * page in uiProgressHandler.
     */
    private String parentId = "0";
    private String ParentTag = "";
    private boolean isSendForumPostBtnClicked = false;
    private String userRole = "";
    private boolean isPageFinished = false;
    private String refrenceForumDiscussion;
    VideoPlayerFragment placeFragment;
    Runnable run;
    /**
     * Set by CreateDataStructures before it queries, so onCreateView starts the initial load only
     * once per fragment instance, even if that query fails.
     */
    boolean isScreenLoaded = false;
    /**
     * Set when a back press only minimized the video panel; isBackTrue consumes it once.
     */
    private boolean backHandler = false;
    private String activityType;
    private String courserIdString;
    private String discussionName;
    /**
     * Static, so every instance shares it, and it holds whatever the latest newInstance call
     * passed.
     */
    static TalbevelMessageFragment.communicateToDissCusssionWindow commLink;
    /**
     * Live only between onResume and onPause, the span in which it is registered for "com.screen".
     * messageDto stays null until messageSyncHandler has received a post.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.screen")) {
                printLog.logValue("forum post list", "forum post list is now loaded fun called-");
                sendForumPostToServer(messageDto);
            }
        }
    };

    /**
     * Opens a VideoPlayerFragment with the given bundle as the panel's top fragment and forwards
     * the panel's close, maximize and minimize events to it. Scale factors and margins are read
     * from resources and set before initializeView runs. The player fragment gets the panel only
     * after that, and the panel is then shown maximized. onVideoMessageClick calls this on each
     * video tap.
     */
    private void initializeDraggablePanel(Bundle bundle) {
        draggablePanel.setFragmentManager(getActivity().getSupportFragmentManager());
        placeFragment = VideoPlayerFragment.newInstance("FROMded", bundle);
        draggablePanel.setTopFragment(placeFragment);
        draggablePanel.setDraggableToFragmentListner(new DraggableFragmentListener() {
            @Override
            public void onLeftClose() {
                // Both close directions clear the panel's views before telling the player fragment
                // which side closed it.
                draggablePanel.removeAllViews();
                placeFragment.onLeftClose();
            }

            @Override
            public void onMaximize() {
                placeFragment.onMaximizeDraggable();
            }

            @Override
            public void onMinimize() {
                placeFragment.onMinimizeDraggable();
            }

            @Override
            public void onRightClose() {
                draggablePanel.removeAllViews();
                placeFragment.onRightClose();
            }
        });
        // The scale factors are float resources, so they are read as raw TypedValues and converted
        // with getFloat instead of going through a dimension getter.
        TypedValue typedValueX = new TypedValue();
        getResources().getValue(R.dimen.x_scale_factor, typedValueX, true);
        float xScaleFactor = typedValueX.getFloat();
        TypedValue typedValueY = new TypedValue();
        getResources().getValue(R.dimen.y_scale_factor, typedValueY, true);
        float yScaleFactor = typedValueY.getFloat();
        draggablePanel.setXScaleFactor(xScaleFactor);
        draggablePanel.setYScaleFactor(yScaleFactor);
        draggablePanel.setTopFragmentMarginRight(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        draggablePanel.setTopFragmentMarginBottom(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        // A tap on the minimized panel maximizes it, but a tap on the maximized panel does not
        // minimize it; onBackPressedFragment is what minimizes it.
        draggablePanel.setClickToMaximizeEnabled(true);
        draggablePanel.setClickToMinimizeEnabled(false);
        draggablePanel.initializeView();
        placeFragment.setDraggablePanel(draggablePanel);
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }

    /**
     * Fills the load-more row by querying ForumEntity with this discussion, forumid and the given
     * timestamp, which is the modified date of the last real row. It runs on the caller's thread
     * and hands off through notifyMoreMessagesAddedHandler, which reads the loadMorelistDTOs field
     * rather than the message bundle.
     */
    private void loadMessageDetail(String timestamp) {
        try {
            DiscussionListDTO topicsDTO = new DiscussionListDTO();
            topicsDTO.setDiscussionId(discussionforumId);
            topicsDTO.setCreatedBy(forumid);
            topicsDTO.setCreatedAt(timestamp);

            loadMorelistDTOs = new ForumEntity(context)
                    .getForumPostDiscussion(topicsDTO);
            Bundle bundle = new Bundle();
            bundle.putSerializable("forumpostObject", loadMorelistDTOs);
            Message msg = new Message();
            msg.setData(bundle);
            // The handler runs only when the query returns without an exception; a failure is only
            // logged.
            notifyMoreMessagesAddedHandler.sendMessage(msg);

        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    /**
     * Stores the fragment name and the parameter bundle under "fragmentname" and "parameters" for
     * onCreate to read back, and stores showPop in the static commLink. The parameter bundle must
     * be non-null, because onCreateView reads from it without a check.
     */
    public static TalbevelForumPostFragment newInstance(String fragmentName, Bundle parameters, TalbevelDiscussionsWindowActivity showPop) {
        TalbevelForumPostFragment instance = new TalbevelForumPostFragment();
        commLink = showPop;
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameters);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Saves a new post locally and delivers it to the list. The DTO carries post data under other
     * field names. For messageType 0 the text goes into userName and imageUrl is left empty; for
     * any other type newMessage goes into imageUrl. messageType is kept in replyCount and
     * parent_id in content. The database write runs on a new thread, and the result reaches the UI
     * through messageSyncHandler.
     */
    private void replyPost(String forumId, String discussion, String parent_id, String newMessage, int messageType) {


        try {
            // Analytics failures are caught and logged, so they never stop the post from being
            // saved.
            sendAnalyticEventDataFireBase("ForumPost", "", "AddForumPost", "AddForumPost", "action_performed");
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long currentTimestamp = ApplicationUtil.getCurrentUnixTime();

                    printLog.logValue("discussion post message is--> ", newMessage + " discussion id is " + discussionforumId);


                    DiscussionListDTO eventDTO = new DiscussionListDTO();

                    eventDTO.setDiscussionId(discussion);
                    eventDTO.setStatus("");

                    if (messageType == 0)
                        eventDTO.setUserName(newMessage);
                    else
                        eventDTO.setUserName("");

                    eventDTO.setCreatedBy(forumId);
                    eventDTO.setSubject(courserIdString);
                    eventDTO.setCreatedAt("" + currentTimestamp);
                    // This overwrites the empty status set above, so the stored status is the
                    // discussion name.
                    eventDTO.setStatus(discussionName);
                    eventDTO.setDescription(ApplicationUtil.userId);
                    eventDTO.setPreviewText(discussion);
                    eventDTO.setReplyCount(messageType);

                    if (messageType != 0)
                        eventDTO.setImageUrl(newMessage);
                    else
                        eventDTO.setImageUrl("");

                    eventDTO.setContent("" + parent_id);

                    // The row returned by addForumPostInDB, not eventDTO, is the one that gets
                    // shown and later synced. It goes through messageSyncHandler so that the list
                    // and adapter change on the main thread that built the handler in
                    // onCreateView, not on this worker thread.
                    DiscussionListDTO messagesAdapaterEntity = new ForumEntity(context).addForumPostInDB(eventDTO);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("forumpostObject", messagesAdapaterEntity);
                    bundle.putBoolean("is_sync", false);
                    Message msg = new Message();
                    msg.setData(bundle);
                    messageSyncHandler.sendMessage(msg);

                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        });
        thread.start();

    }

    /**
     * Sends one stored post to the server on a background thread named "Thread1". Nothing is sent
     * when there is no token or no connection. Otherwise a ForumPostSyncTask service receives the
     * context, the post and an entity id, and SyncEventManager starts it. Any exception is only
     * logged, and no retry is scheduled here.
     */
    private void sendForumPostToServer(final DiscussionListDTO messagesAdapaterEntity) {
        MLog.warn("add forum post called");
        new Thread(
                "Thread1") {
            @Override
            public void run() {


                try {

                    // A null token is treated the same as an empty one, so the post is skipped.
                    String accessToken = "";
                    if (ApplicationUtil.accessToken != null)
                        accessToken = ApplicationUtil.accessToken;

                    if (!accessToken.equals("")) {

                        if (ApplicationUtil.checkInternetConn(getActivity())) {

                            // A new service is created for each send, and setInput is called last,
                            // after the context, the post and the id have been set.
                            INetworkService sendForumChatService = SyncManager.getInstance().createService(ForumPostSyncTask.class);


                            if (sendForumChatService != null) {

                                sendForumChatService
                                        .setContext(context);

                                sendForumChatService
                                        .setEntityDTO(messagesAdapaterEntity);


                                // The entity id is the post's updatedAt turned into a String.
                                sendForumChatService
                                        .setEntityID(messagesAdapaterEntity.getUpdatedAt() + "");


                                sendForumChatService.setInput();
                            }
                            SyncEventManager.getInstance()
                                    .fireEventStartNetwork(sendForumChatService);
                        }

                    }


                } catch (final Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }

            }
        }.start();
    }

    /**
     * Loads the first page of posts for the discussion and forum, keyed by endDateTime ("0" from
     * onCreateView), into messageChatBeanArrayList. It then signals uiProgressHandler, which reads
     * that field to build the adapter. It runs on the caller's thread, and onCreateView calls it
     * on the main thread.
     */
    public void CreateDataStructures(String discussionforumId, String forum_id, String endDateTime) {
        try {
            isScreenLoaded = true;

            DiscussionListDTO topicsDTO = new DiscussionListDTO();
            topicsDTO.setDiscussionId(discussionforumId);
            topicsDTO.setCreatedBy(forum_id);
            topicsDTO.setCreatedAt(endDateTime + "");
            messageChatBeanArrayList = new ForumEntity(context)
                    .getForumPostDiscussion(topicsDTO);
            Bundle bundle = new Bundle();
            bundle.putSerializable("forumpostObject", messageChatBeanArrayList);
            Message msg = new Message();
            msg.setData(bundle);
            uiProgressHandler.sendMessage(msg);
        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    /**
     * Inserts a row owned by the current user, with replyCount 3 and displayName "N", at index 0
     * and scrolls to it, so it appears at the bottom of the reversed list. The list and the
     * adapter must already exist.
     */
    void attachmentSendMessageFragment() {

        DiscussionListDTO messagesAdapaterEntity = new DiscussionListDTO();
        messagesAdapaterEntity.setReplyCount(3);
        messagesAdapaterEntity.setDisplayName("N");
        messagesAdapaterEntity.setDescription(ApplicationUtil.userId);

        messageChatBeanArrayList.add(0, messagesAdapaterEntity);


        messageModuleAdapter.notifyItemInserted(0);
        teacherForumRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Posts the reply and records a "post_created" submit log entry for the discussion. With a
     * connection this happens at once. Without one a dialog asks first, and posting goes ahead
     * only from its OK button.
     */
    protected void createConfirmDialogChild(final String parentId, String content, final String newMessage, final int messageType) {

        if (!ApplicationUtil.checkInternetConn(context)) {
            // create alert dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);

            alertDialogBuilder.setTitle("");
            // set dialog message
            alertDialogBuilder.setMessage(ApplicationUtil.getLabelString(R.string.FORUM_DIALOG_ALERT, new String[]{"forumdiscussions"}, 1, true));

            // The positive slot carries the cancel label and does nothing, while the negative slot
            // carries the OK label and performs the post.
            alertDialogBuilder.setPositiveButton(R.string.cancel_btn_heading,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            alertDialogBuilder.setNegativeButton(R.string.oktext,
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int id) {
                            // replyPost takes the forum and discussion from the forumid and
                            // discussionforumId fields; only the parent id, the text and the type
                            // come from the arguments.
                            replyPost(forumid, discussionforumId, parentId, newMessage, messageType);
                            final long currentTimeMillis = ApplicationUtil
                                    .getCurrentUnixTime();
                            final String currentUserId = ApplicationUtil.userId;
                            String reasonComplete = "\\mod_forum\\event\\post_created";
                            String viewEvent = "submit";
                            String contextId = discussionforumId;
                            String eventData = "0";
                            // Logs the event with the current time and user, event data "0" and
                            // the discussion id as context, the same as the connected branch
                            // below.
                            ApplicationUtil.getDevicesavedAllLogsinDB(
                                    context,
                                    currentTimeMillis,
                                    currentUserId,
                                    eventData,
                                    reasonComplete,
                                    viewEvent,
                                    contextId
                            );
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } else {
            replyPost(forumid, discussionforumId, parentId, newMessage, messageType);
            final long currentTimeMillis = ApplicationUtil.getCurrentUnixTime();
            final String currentUserId = ApplicationUtil.userId;
            String reasonComplete = "\\mod_forum\\event\\post_created";
            String viewEvent = "submit";
            String contextId = discussionforumId;
            String eventData = "0";
            ApplicationUtil.getDevicesavedAllLogsinDB(
                    context,
                    currentTimeMillis,
                    currentUserId,
                    eventData,
                    reasonComplete,
                    viewEvent,
                    contextId
            );
        }
    }

    /**
     * Hides the keyboard using the token of the activity window's decor view, then sets
     * SOFT_INPUT_STATE_ALWAYS_HIDDEN so the keyboard stays hidden when the window regains focus.
     * context must be an Activity, as onAttach makes it.
     */
    public void hideSoftKeyboard(View view) {

        InputMethodManager imm = (InputMethodManager) context
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(((Activity) context).getWindow()
                        .getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        ((Activity) context).getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }

    /**
     * Runs only when an activity type was supplied. AvailabilityChecks must return a non-zero
     * value for this discussion before its stored details are read.
     */
    public void initalizeData() {

        if (activityType != null) {
            int isDiscussionAvailable = AvailabilityChecks.checkDiscussionAvailable(discussionforumId, context);


            if (isDiscussionAvailable != 0)
                initializeForumPostData();
        }

    }

    /**
     * Reads name, course and forum from the first forum_discusstion row whose server_discussion_id
     * matches, so index 0 is the name, 1 the course and 2 the forum. The id is quoted with
     * sqlEscapeString before it joins the where clause. onCreateView calls this after reading its
     * arguments, so a matching row replaces forumid and discussionName from the bundle; with no
     * row they stay as given.
     */
    public void initializeForumPostData() {
        if (discussionforumId != null) {
            String whereClause = "server_discussion_id=" + DatabaseUtils.sqlEscapeString(discussionforumId);
            String column[] = new String[]{"name", "course", "forum"};

            ArrayList<ArrayList<String>> discussionList = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion", column, whereClause, context);

            if (discussionList != null && !discussionList.isEmpty()) {
                ArrayList<String> discussionValus = discussionList.get(0);
                courseId = discussionValus.get(1);
                forumid = discussionValus.get(2);
                discussionName = discussionValus.get(0);
            }
        }
    }

    /**
     * Returns false exactly once after onBackPressedFragment minimized the video panel, then
     * defers to the superclass again.
     */
    @Override
    public boolean isBackTrue() {
        if (backHandler) {
            backHandler = false;
            return false;

        }
        return super.isBackTrue();
    }

    /**
     * Looks up the user's role for this course and forum, normalizes it with isUserRoleNull, and
     * lets ApplicationUtil decide whether that role counts as a student view. If the query fails
     * or returns no rows, userRole keeps its previous value, which is "" at first.
     */
    public boolean isStudentView() {
        boolean isStudent;
        ForumEntity forumEntity = new ForumEntity(courseId, forumid, context);
        try {
            ArrayList<ArrayList<String>> studentViewOfForum = forumEntity.getStudentViewOfForum();
            if (studentViewOfForum != null && studentViewOfForum.size() > 0) {
                userRole = studentViewOfForum.get(0).get(0);
                userRole = ApplicationUtil.isUserRoleNull(userRole);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        isStudent = ApplicationUtil.isStudentView(userRole, context);
        return isStudent;
    }

    /**
     * context is set again here from getActivity; onAttach has already set it once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }


    /**
     * The host activity must implement GetSelected, or this cast throws ClassCastException;
     * onResume reports the screen through it.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        context = activity;

        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
    }

    /**
     * Toggles audio for a row. Tapping the row that is playing pauses it. In every other case the
     * previously active row's button is reset, its seek-bar listener is unhooked, this row becomes
     * active, and playAudio builds a new player. For example, tapping row 2 three times plays it,
     * pauses it, then starts row 2's file again through playAudio. When there is no player yet,
     * the new row simply becomes active.
     */
    @Override
    public void onAudioMessageClick(View view, int position, SeekBar chatAudioSeekbar, CustomAnimatedTextView durationView) {
        commLink.onClickForDisablingPopView();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && tempPosition == position) {
                view.setBackgroundResource(R.drawable.chat_audio_play);
                mediaPlayer.pause();
            } else {
                tempView.setBackgroundResource(R.drawable.chat_audio_play);
                tempSeekBar.setOnSeekBarChangeListener(null);
                view.setBackgroundResource(R.drawable.chat_audio_pause);
                tempPosition = position;
                tempView = view;
                tempSeekBar = chatAudioSeekbar;
                playAudio(position, chatAudioSeekbar, durationView);
            }
        } else {
            view.setBackgroundResource(R.drawable.chat_audio_pause);
            tempPosition = position;
            tempView = view;
            tempSeekBar = chatAudioSeekbar;
            playAudio(position, chatAudioSeekbar, durationView);

        }
    }

    /**
     * With a video panel present, a maximized panel is minimized and false is returned without
     * calling the superclass. A minimized panel has its player fragment removed and is dropped
     * before the normal back handling runs.
     */
    @Override
    public boolean onBackPressedFragment() {
        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;

        if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isMaximized()) {
            draggablePanel.minimize();
            backHandler = true;
            return false;
        }

        if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isMinimized()) {
            FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
            transaction.remove(placeFragment);
            transaction.commit();
            // With the field null, onDetach and onHiddenChanged no longer try to remove the player
            // fragment again.
            draggablePanel = null;
        }
        return super.onBackPressedFragment();
    }

    /**
     * Keeps the "parameters" bundle from newInstance for onCreateView to read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getArguments().getString("fragmentname");
        bundle = getArguments().getBundle("parameters");
    }


    /**
     * Builds the list view, reads the discussion ids and names from the parameter bundle, creates
     * the three Handlers on the main thread, and then starts the first load. The handlers must
     * exist before CreateDataStructures runs, because it posts to uiProgressHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        viewFrame = inflater.inflate(R.layout.fragment_talbevel_forum_post,
                container, false);
        teacherForumRecyclerView = (RecyclerView) viewFrame.findViewById(R.id.teacher_forum_recycler_view);
        draggablePanel = (DraggablePanel) viewFrame.findViewById(R.id.draggable_panel);
        teacherForumRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(false);
        // Reversed so that adapter position 0, the newest entry, is drawn at the bottom and later
        // positions go upward.
        linearLayoutManager.setReverseLayout(true);
        // A tap on empty space asks the host to dismiss its pop view, the same as the row taps.
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commLink.onClickForDisablingPopView();
            }
        });
        teacherForumRecyclerView.setLayoutManager(linearLayoutManager);
        // The header text view belongs to the shared toolbar that ApplicationUtil holds, not to
        // this fragment's layout.
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        discussionforumId = bundle.getString("discussionforum_id");
        forumid = bundle.getString("forumid");
        discussionName = bundle.getString("discussionName");
        refrenceForumDiscussion = bundle.getString("refrenceScreen");
        courserIdString = bundle.getString("courserIdString");

        if (bundle.containsKey("activityType")) {
            activityType = bundle.getString("activityType");
            // A single space counts as no activity type.
            if (activityType != null && !activityType.equals(" ")) {
                initalizeData();
            }
        }
        if (discussionName != null) {
            topHeaderText.setText(discussionName);
        }
        if (refrenceForumDiscussion != null) {
            RADIO_IDENTIFIER_FOR_REFERENCE = 1;
        } else {
            RADIO_IDENTIFIER_FOR_REFERENCE = 0;
        }
        // Runs once the first page is in messageChatBeanArrayList, and reads that field rather
        // than the message. parentId comes from the second-to-last entry (index 8 of 10), with
        // null replaced by "0". The adapter is then built and attached, and load-more is wired.
        uiProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                printLog.logValue("message fragment", "ui progress handler called");
                if (messageChatBeanArrayList != null && !messageChatBeanArrayList.isEmpty()) {
                    parentId = messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 2).getUpdatedDate();
                    if (parentId == null) {
                        parentId = "0";
                    }
                    messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, teacherForumRecyclerView, TalbevelForumPostFragment.this, false);
                    teacherForumRecyclerView.setAdapter(messageModuleAdapter);

                    teacherForumRecyclerView.smoothScrollToPosition(messageChatBeanArrayList.size());
                    messageModuleAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            printLog.logValue("message fragment", " load more called");
                            // Loading more starts only when at least 6 rows are shown. With 10
                            // rows, the null goes in at index 10, and the query uses the modified
                            // date at index 9, the last real post.
                            if (messageChatBeanArrayList.size() >= 6) {
                                // a null entry shows the loading row until older posts arrive
                                messageChatBeanArrayList.add(null);
                                messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList.size() - 1);
                                loadMessageDetail(messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 2).getModifiedDate());
                            }

                        }
                    });
                }

                return false;
            }
        });
        // The insert button is shared through ApplicationUtil, and this screen sets its listener.
        // With a reference selected, it stores a ForumDiscussion reference for this discussion
        // (its id and name, not the selected post's) under "string_key" in ApplicationUtil's
        // bundle. It then pops the back stack with flag 1 (POP_BACK_STACK_INCLUSIVE on a
        // FragmentManager), so the entry named by ApplicationUtil.identifier is popped too.
        // Without a selection it shows an alert.
        ApplicationUtil.getInstance().getInsertButtonForReference().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notesRefServerId != null && !notesRefServerId.equals("")) {
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;

                    forumDiscussionRefreance = "[entity:ForumDiscussion##entityid:" + discussionforumId + "##name:" + discussionName + "##" + "extraparams:]";
                    Bundle bundle = new Bundle();
                    bundle.putString("string_key", forumDiscussionRefreance);
                    ApplicationUtil.getInstance().setBundleInfo(bundle);
                    ApplicationUtil.getFragmentManager().popBackStack(ApplicationUtil.identifier, 1);
                } else {
                    displayBlankAlertMessage(getResources().getString(R.string.blank_refrence_link_alert));
                }
            }
        });

        // Receives each post saved by replyPost and keeps it in messageDto for the "com.screen"
        // broadcast. When rows exist and the new post's day (formatted dd MMMM yyyy) differs from
        // the day of the current index-0 row, a date header goes in at index 0 first. The post is
        // then inserted at index 0, so it sits below its header in the reversed list. With no
        // rows, a new list and a new adapter built with true replace the old ones.
        messageSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                Bundle bundle = msg.getData();
                if (bundle != null) {
                    messageDto = (DiscussionListDTO) bundle.getSerializable("forumpostObject");

                    if (messageDto != null) {


                        if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() > 0) {
                            String lastMsgDate = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
                                    messageChatBeanArrayList.get(0).getModifiedDate(), "dd MMMM yyyy");
                            String currentMsgDate = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
                                    messageDto.getModifiedDate(), "dd MMMM yyyy");
                            if (!lastMsgDate.equalsIgnoreCase(currentMsgDate)) {
                                printLog.logValue("forum fragment", " date view added");
                                DiscussionListDTO messagesAdapaterEntity = new DiscussionListDTO();
                                messagesAdapaterEntity.setSummary(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
                                        messageDto.getModifiedDate(), "dd MMMM yyyy"));
                                messagesAdapaterEntity.setModifiedDate(messageDto.getModifiedDate());
                                messageChatBeanArrayList.add(0, messagesAdapaterEntity);
                                messageModuleAdapter.notifyItemInserted(0);
                            }
                            messageChatBeanArrayList.add(0, messageDto);
                            messageModuleAdapter.markNewMessageAdded();
                            messageModuleAdapter.notifyItemInserted(0);
                            teacherForumRecyclerView.smoothScrollToPosition(0);
                        } else {
                            messageChatBeanArrayList = new ArrayList<MessagesAdapaterEntity>();
                            messageChatBeanArrayList.add(0, messageDto);
                            messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, teacherForumRecyclerView, TalbevelForumPostFragment.this, true);
                            teacherForumRecyclerView.setAdapter(messageModuleAdapter);
                        }
                        // The adapter is subscribed to SyncEventManager's worker and sync events
                        // on every delivered post, not only when the adapter is new.
                        SyncEventManager.getInstance().addWorkerSubscriber(messageModuleAdapter);
                        SyncEventManager.getInstance().addSyncSubscriber(messageModuleAdapter);

                    }
                }
                return false;
            }
        });

        // Merges a loaded page. It first removes the trailing null loading row. If the page is not
        // empty and the row now last is a header whose summary equals the day of the page's first
        // post, that header is dropped so the day is not shown twice. The page is then appended.
        // For example, 11 rows with the null at index 10 become 10; if row 9 is a matching header
        // they become 9, and a page of 5 is inserted at 9, giving 14. An exception skips the
        // remaining steps, including resetLoadingMore.
        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {

                    printLog.logValue("Forum fragment", "notify more messsage handler called");

                    messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                    messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                    if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                        if ((messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1) != null)

                                && messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getSummary().equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(loadMorelistDTOs.get(0).getModifiedDate(), "dd MMMM yyyy")

                        )) {

                            printLog.logValue("forum fragment", "Last postion of messagedtoArraylist removed");
                            messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                            messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());

                        } else {
                            String lastActivity = "Message Date";
                            Log.w(lastActivity, "Forum Exception Hanling");
                        }
                        int insertStart = messageChatBeanArrayList.size();
                        messageChatBeanArrayList.addAll(loadMorelistDTOs);
                        messageModuleAdapter.notifyItemRangeInserted(insertStart, loadMorelistDTOs.size());
                    }

                    printLog.logValue("Forum fragment", "New message list size" + String.valueOf(messageChatBeanArrayList.size()));
                    loadMorelistDTOs = new ArrayList<MessagesAdapaterEntity>();

                    messageModuleAdapter.resetLoadingMore();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                return false;
            }
        });
        // Skipped when this fragment instance has already loaded once, so a recreated view does
        // not query again.
        if (!isScreenLoaded) {
            CreateDataStructures(discussionforumId, forumid, "0");
        }
        return viewFrame;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * If the panel is still present, its player fragment is removed when this fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
            FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
            transaction.remove(placeFragment);
            transaction.commit();
        }
    }

    /**
     * Hiding the fragment removes the player fragment and drops the panel, as a back press from
     * the minimized state does; showing it again does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        if (hidden) {
            if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
                FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
                transaction.remove(placeFragment);
                transaction.commit();
                draggablePanel = null;
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Opens an image attachment in an external viewer. The current user's own posts name the file
     * with attachmentUrl under media/sent/, and other users' posts name it with lastReply under
     * media/. From API 24 a plain file URI in an intent throws FileUriExposedException, so
     * FileProvider is used with the package name plus ".com.talbevel.teacher.ui" as authority;
     * that authority must match a provider the app declares. Older versions take a plain file URI.
     */
    @Override
    public void onImageItemClick(View view, int position) {
        commLink.onClickForDisablingPopView();
        if (messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }
        String stringPath = "";
        if (messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            stringPath = mediaPAth + messageChatBeanArrayList.get(position).getAttachmentUrl();
        } else {
            stringPath = mediaPAth + messageChatBeanArrayList.get(position).getLastReply();
        }
        try {
            Intent intent = new Intent();
            File file = new File(stringPath);
            String mime = "image/*";
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".com.talbevel.teacher.ui", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // THIRD_PART_INVOKE is set before the external viewer starts, and the read flag grants
            // that viewer access to the URI; a missing viewer or a bad path is caught and only
            // printed.
            ApplicationConstant.THIRD_PART_INVOKE = true;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mime);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * In reference mode, a short tap clears any selected reference together with its name.
     */
    @Override
    public void onItemClick(View view, int position) {
        commLink.onClickForDisablingPopView();
        if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
            if (messageModuleAdapter.getSelectedCount() > 0) {
                messageModuleAdapter.clearSelection();
                notesRefServerId = null;
                teacherNotesRefName = null;
            }
        }
    }

    /**
     * In reference mode, a long press selects a post as the reference, but only when nothing is
     * selected yet and the row's replyCount is 0, the value replyPost stores for text posts. The
     * adapter position taken from the view drives the selection, while the data index position
     * supplies the id from getTitle and the name from getUserLogin.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        commLink.onClickForDisablingPopView();
        if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
            if (messageModuleAdapter.getSelectedCount() == 0 && messageChatBeanArrayList.get(position).getReplyCount() == 0) {
                int adapterPosition = teacherForumRecyclerView.getChildAdapterPosition(view);
                messageModuleAdapter.toggleSelection(adapterPosition);
                notesRefServerId = messageChatBeanArrayList.get(position).getTitle();
                teacherNotesRefName = messageChatBeanArrayList.get(position).getUserLogin();
            }
        }
    }

    /**
     * Stops the seek updater and releases the player, so audio ends when the screen leaves the
     * foreground. Unregistering the receiver pairs with onResume, and any failure there is only
     * logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        seekHandler.removeCallbacks(run);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);

        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    public void onRefLinkMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();

    }

    /**
     * Reports screen number 13 to the host, registers the "com.screen" receiver, and restarts the
     * seek updater if one exists. The updater checks mediaPlayer for null, so after onPause has
     * released the player it only reschedules itself.
     */
    @Override
    public void onResume() {

        sendAnalyticsData("Forum Post Fragment");
        super.onResume();
        getSelected.getSelectedFragmentName(13, false);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.screen"));
        if (run != null) {
            seekHandler.post(run);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onTextMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();

    }

    /**
     * Resolves the video path the same way as images, wraps it in a TalbevelAudioVideoSampleSource
     * with FROM_MESSAGE set to true, and opens it in the draggable panel.
     */
    @Override
    public void onVideoMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();
        if (messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }
        String stringPath = "";
        if (messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            stringPath = mediaPAth + messageChatBeanArrayList.get(position).getAttachmentUrl();
        } else {
            stringPath = mediaPAth + messageChatBeanArrayList.get(position).getLastReply();
        }

        TalbevelAudioVideoSampleSource sampleSource = new TalbevelAudioVideoSampleSource();
        sampleSource.setVideoUrl(stringPath);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("SAMPLE_SOURCE", sampleSource);
        mBundle.putBoolean("FROM_MESSAGE", true);
        initializeDraggablePanel(mBundle);
    }

    /**
     * Starts the row's audio file in a fresh MediaPlayer and binds the row's seek bar to it in
     * whole seconds. Any failure while creating or starting the player is caught and logged, and
     * the updater and seek listener are installed regardless.
     */
    public void playAudio(final int position, final SeekBar seekBar, final CustomAnimatedTextView timeView) {
        if (messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }
        String stringPath = "";
        if (messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            stringPath = mediaPAth + messageChatBeanArrayList.get(position).getAttachmentUrl();
        } else {
            stringPath = mediaPAth + messageChatBeanArrayList.get(position).getLastReply();
        }
        try {

            // The previous player is reset and released before a new one replaces it, so only one
            // player exists at a time.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }

            mediaPlayer = MediaPlayer.create(context, Uri
                    .parse(stringPath));
            mediaPlayer.start();
            // The seek bar counts seconds: a 65,400 ms file gives a max of 65.
            seekBar.setMax(mediaPlayer.getDuration() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            printLog.logValue("audio_message_playing", "" + e);
        }
        // The old updater is removed before run is replaced, so only one once-a-second loop runs.
        seekHandler.removeCallbacks(run);
        run = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    long mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                    // The update is applied only while this seek bar is still the active one held
                    // in tempSeekBar.
                    if (seekBar.hashCode() == tempSeekBar.hashCode()) {
                        String stringPathTime = timeFormat(mCurrentPosition);
                        timeView.setText(stringPathTime);
                        seekBar.setProgress((int) mCurrentPosition);
                    }
                }

                seekHandler.postDelayed(this, 1000);

            }
        };
        // runOnUiThread runs the first tick immediately when called on the main thread, and each
        // tick then reposts itself through seekHandler.
        getActivity().runOnUiThread(run);

        seekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // A drag by the user seeks to progress seconds times 1000 ms. Landing
                        // within 1001 ms of the end rewinds to 0, pauses, and shows the play icon.
                        if (mediaPlayer != null && fromUser) {

                            if (seekBar.hashCode() == tempSeekBar.hashCode()) {
                                timeView.setText(timeFormat(progress));
                                mediaPlayer.seekTo(progress * 1000);
                                if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 1001) {
                                    tempView.setBackgroundResource(R.drawable.chat_audio_play);
                                    mediaPlayer.seekTo(0);
                                    mediaPlayer.pause();


                                }

                            }

                        } else if (mediaPlayer != null && seekBar.hashCode() == tempSeekBar.hashCode()) {
                            // playback reached the end: rewind and show the play icon
                            if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 1001) {
                                // For a 65,400 ms file the threshold is 64,399 ms, so an updater
                                // tick at 64,500 ms rewinds, while a tick at 64,000 ms waits for
                                // the next one.
                                tempView.setBackgroundResource(R.drawable.chat_audio_play);
                                mediaPlayer.seekTo(0);
                                mediaPlayer.pause();


                            }

                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {


                    }
                });

    }

    /**
     * Text posts (type 0) must be non-blank after trimming; otherwise a toast is shown and nothing
     * is posted. Other types are passed on without a check. Both use the parentId field set when
     * the first page loaded.
     */
    public void sendForumPost(String postReplyMessage, int isTextOrMedia) {
        if (isTextOrMedia == 0) {
            if (!postReplyMessage.trim().equalsIgnoreCase("")) {
                createConfirmDialogChild(parentId, ParentTag,
                        postReplyMessage, isTextOrMedia);
            } else {
                Toast.makeText(context,
                        R.string.toastThird_ChatModule,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            createConfirmDialogChild(parentId, ParentTag,
                    postReplyMessage, isTextOrMedia);
        }

    }

    public void setListener() {
        isSendForumPostBtnClicked = true;
    }

    /**
     * Formats whole seconds as MM:SS with both parts zero-padded. Minutes wrap at 60, so hours are
     * dropped: 125 gives "02:05", and 3725 also gives "02:05".
     */
    public String timeFormat(long time) {
        String timeStr = "";
        long sec = time;
        long min = time / 60;
        sec = sec % 60;
        min = min % 60;
        String minString = String.valueOf(min);
        String secString = String.valueOf(sec);
        if (sec < 10) {
            secString = "0" + sec;
        }
        if (min < 10) {
            minString = "0" + min;
        }
        timeStr = minString + ":" + secString;
        return timeStr;
    }

    @Override
    public void onMessageReplyClicked(View view, int position) {
    }



    /**
     * Shows page alert() text in a native dialog and confirms the JsResult at once, so the page
     * script goes on without waiting for the dialog to close.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage(message).setCancelable(true).show();
            result.confirm();
            return true;

        }

        /**
         * Each progress step invalidates the WebView so it redraws while the page loads.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (view != null) {
                view.invalidate();
            }

        }
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void disAbleActionMode(int status) {
            if (status == 0) {
                ACTION_MODE_ENABLE_DISABLE = false;

            } else
                ACTION_MODE_ENABLE_DISABLE = true;

        }

        /**
         * Records that the page's load-more control was pressed; the argument is only logged.
         */
        @JavascriptInterface
        public void loadMoreButtonListener(String isMessageLoad) {
            isloadMoreBtnClicked = true;
            printLog.logValue("message list ", "user have clicked on loadmore so please == " + isMessageLoad);

        }

        /**
         * Lets the page pick a reference; these are the two fields the insert button checks.
         */
        @JavascriptInterface
        public void sendSelectedReferenceId(String uniqueId, String userName) {
            notesRefServerId = uniqueId;
            teacherNotesRefName = userName;
        }

    }

    /**
     * Shows webViewProgressDialog while a page loads and dismisses it when loading finishes;
     * isPageFinished becomes true on the first finished page and stays true.
     */
    class TalbevelWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MLog.info("activity wall onPageFinished called isPageFinished is == "
                    + isPageFinished + " url == " + url);

            if (isPageFinished == false) {
                MLog.info("activity wall onPageFinished called isPageFinished inside if == "
                        + isPageFinished + " url == " + url);

                isPageFinished = true;
                MLog.info("activity wall onPageFinished called isPageFinished inside if after isPageFinished == "
                        + isPageFinished + " url == " + url);
            }
            webViewProgressDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webViewProgressDialog.show();
        }

        /**
         * Handles every link the page navigates to and always returns true, so the WebView itself
         * never loads it. A link longer than 24 characters that contains "#" is URL-decoded, cut
         * after its first 24 characters, split on "|#|" into id, type and extra params, and routed
         * by type, ignoring case; unknown types do nothing. Any other link opens in an external
         * app with request code 123.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String refSeverId = "";

            if (url != null && url.length() > 24 && url.contains("#")) {
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                // after a fixed 24-character prefix: id|#|type|#|extra params
                url = url.substring(24, url.length());
                String[] extraSplitString = url.split("\\|\\#\\|");

                refSeverId = extraSplitString[0];
                String refernceType = extraSplitString.length > 1 ? extraSplitString[1] : null;
                String extraParams = null;
                // This local parentId shadows the field, so reference links never change the
                // parent id used for new posts.
                String parentId = "";

                if (extraSplitString.length > 2) {
                    extraParams = extraSplitString[2];
                    parentId = extraSplitString[2];
                    // When the extra params are longer than 11 characters, parentId is the extra
                    // params without their first 11 characters, so a 15-character extra keeps its
                    // last 4.
                    if (parentId != null && parentId.length() > 11) {
                        parentId = parentId.substring(11, parentId.length());
                    }
                }

                if (refernceType != null && refernceType.equalsIgnoreCase("Quiz")) {
                    openQuizRefrenceModule(refSeverId, parentId);
                } else if (refernceType != null && refernceType.equalsIgnoreCase("Assignment")) {
                    openAssignmentRefrenceModule(refSeverId, parentId,
                            refernceType);
                } else if (refernceType != null && refernceType.equalsIgnoreCase("Course")) {
                    openCourseRefrenceModule(refSeverId, parentId);
                } else if (refernceType != null && refernceType.equalsIgnoreCase("Topic")) {
                    openTopicRefrenceModule(refSeverId, parentId);
                } else if (refernceType != null && refernceType.equalsIgnoreCase("Bookmark")) {
                    openBookmarkRefrenceModule(refSeverId, parentId);
                } else if (refernceType != null && refernceType.equalsIgnoreCase("TeacherNotes")) {
                    openNotesRefrenceModule(refSeverId, parentId);
                } else if (refernceType != null && refernceType.equalsIgnoreCase("ForumDiscussion")) {
                    openForumRefrenceModule(refSeverId, parentId);
                } else if (refernceType != null && refernceType.equalsIgnoreCase("TopicBlock")) {
                    // For TopicBlock the block type is the second colon-separated piece of the
                    // extra params, so "a:b:c" gives "b".
                    String[] extraParamsSplit = extraParams.split("\\:");
                    String blockType = extraParamsSplit[1];
                    openBlockRefrenceModule(refSeverId, parentId, blockType);
                } else if (refernceType != null && refernceType.equalsIgnoreCase("AndroidApp")) {
                    // For AndroidApp the extra params are the package name to launch; an empty or
                    // missing value launches nothing.
                    String packageName = extraParams;
                    if (packageName != null && !packageName.equalsIgnoreCase("")) {
                        launchAndroidApp(packageName);
                    }
                }

                return true;
            } else {

                // The home-button and third-party flags are set before the external app is
                // started.
                ApplicationConstantBase.setHomeButtonPressed(true);
                ApplicationConstant.THIRD_PART_INVOKE = true;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(browserIntent, 123);
                return true;
            }

        }
    }


}
