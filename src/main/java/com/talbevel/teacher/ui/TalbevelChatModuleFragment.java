/*
 * Shows one chat room's messages in a reverse-laid-out RecyclerView. Message lists are read from
 * the local chat database on worker threads and handed to main-thread Handlers, which update the
 * shared message list and the adapter. Scrolling to the top appends a null placeholder and fetches
 * an older page. A sent message is stored first and then prepended. Broadcasts either trigger a
 * query for newer messages or post the last sent message to the server. onResume starts a
 * 30-second sync timer and registers receivers, and onPause stops them. Long-press selection
 * drives a toolbar copy menu, and a WebViewClient turns reference-link URLs into module openings.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.background.ChatSyncTask;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.UserMessageChatDto;
import com.talbevel.app.bean.TwelveStringBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.interfaces.RemoveChatCheckBoxListener;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.sync.task.ChatPostSyncTask;
import app.adapters2.MessageModuleAdapter;
import app.listeners.LoadMoreListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

/**
 * Acts as the adapter's click listener (each item callback first asks the hosting window to close
 * its pop view) and as the listener that ends the action mode for screen id 26.
 */
public class TalbevelChatModuleFragment extends TalbevelModuleSearchImplActivity implements RemoveChatCheckBoxListener, AdapterItemClickListner {


    //variables
    int sdk;
    private CommonWebView webViewMessageWall;
    private String lastModifiedTime;
    private Timer mTimer;
    private LinearLayout linearWebView;
    /**
     * Turns true on the first onPageFinished and is never reset in this class.
     */
    private boolean isPageFinished;
    private boolean isloadMoreBtnClicked;
    private String userRole = "";
    private CustomAnimatedTextView tapToSeeParticipantList;
    private Handler messageSyncHandler;
    /**
     * Last message posted from this screen, set by messageSyncHandler; the "com.screen" broadcast
     * sends this object to the server.
     */
    private ChatRoomDto messageDto;
    private Handler loadNewMessagelistDTOsHandler;
    private Handler notifyMoreMessagesAddedHandler;
    /**
     * Backing list of the adapter: index 0 is the newest entry and the end of the list is the
     * oldest. Besides messages it can hold date-header entries and a trailing null used as the
     * load-more placeholder.
     */
    private ArrayList<MessagesAdapaterEntity> messageChatBeanArrayList;
    /**
     * Older page written by loadMessageDetail's worker thread, then merged and replaced with an
     * empty list by notifyMoreMessagesAddedHandler.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs;
    /**
     * Newer messages written by getNewMessages' worker thread and merged by
     * loadNewMessagelistDTOsHandler.
     */
    private ArrayList<MessagesAdapaterEntity> loadNewMessagelistDTOs;
    private RecyclerView teacherChatRecyclerView;
    private MessageModuleAdapter messageModuleAdapter;
    private Handler uiProgressHandler;
    private CustomAnimatedTextView no_chat_available;
    private String courseId;
    private CustomAnimatedLinearLayout onlineUserListlayout;
    private Bundle bundle;
    private String chatRoomId;
    private String chatRoomname;
    private String chatRoomReadStatus;
    private JSONArray finalJsonString;
    private Context context;
    private ClipboardManager clipboard;
    TalbevelProgressDialog webViewProgressDialog;
    /**
     * Static, so every instance shares the window passed to the most recent newInstance call; all
     * item-click callbacks call onClickForDisablingPopView on it and fail if it was never set.
     */
    static TalbevelMessageFragment.communicateToDissCusssionWindow commLink;
    public boolean ACTION_MODE_ENABLE_DISABLE = true;
    public boolean ACTION_MODE_VISIBLE_STATUS = false;
    /**
     * Reset to false in getRemoveChatCheckBoxListener before the action mode is finished.
     */
    public boolean ACTION_MODE_PREPARED_CALLED = false;
    private Toolbar toolbar;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private ActionMode mActionMode = null;
    /**
     * While false, getRemoveChatCheckBoxListener runs the removecheckbox() script in the web view
     * before finishing the action mode.
     */
    private boolean actionModeButtonClicked = false;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Packs the name and the caller's parameter bundle under "fragmentname" and "parameters",
     * which onCreate reads back; the bundle must carry the keys onCreateView expects, such as
     * "courserIdString" and "chatId".
     */
    public static TalbevelChatModuleFragment newInstance(final String fragmentname, Bundle params, TalbevelDiscussionsWindowActivity communicateToWebView) {
        final TalbevelChatModuleFragment dfrag = new TalbevelChatModuleFragment();
        commLink = communicateToWebView;
        final Bundle args = new Bundle();
        args.putString("fragmentname", fragmentname);
        args.putBundle("parameters", params);
        dfrag.setArguments(args);
        return dfrag;
    }

    public TalbevelChatModuleFragment() {

        // The SDK level is kept so the copy methods can choose between the old text clipboard and
        // ClipData.
        sdk = Build.VERSION.SDK_INT;
        isPageFinished = false;
        isloadMoreBtnClicked = false;
        mTimer = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String fragmentname = getArguments().getString("fragmentname");
        // onCreateView reads every room key from this bundle, so it must be present in the
        // arguments before the view is created.
        bundle = getArguments().getBundle("parameters");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_talbevel_chat_module, container, false);

        // Keys must match what the caller put into the parameters bundle; a missing key leaves the
        // field null, and setUserChatStatus then skips the status call.
        courseId = bundle.getString("courserIdString");
        chatRoomId = bundle.getString("chatId");
        chatRoomname = bundle.getString("chatRoomname");
        chatRoomReadStatus = bundle.getString("chatRoomReadStatus");


        //set header view
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
        // The toolbar is shared through ApplicationUtil, so hiding the login header and showing
        // the main header affects the whole host screen.
        View mainToolbarView = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header);
        mainToolbarView.setVisibility(View.VISIBLE);

        //set id
        teacherChatRecyclerView = (RecyclerView) view.findViewById(R.id.teacher_chat_recycler);
        no_chat_available = (CustomAnimatedTextView) view.findViewById(R.id.no_chat);
        tapToSeeParticipantList = (CustomAnimatedTextView) view.findViewById(R.id.tap_to_see_participant_list);

        //disable ui support
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap anywhere on the root view asks the discussion window to close any open pop
                // view.
                commLink.onClickForDisablingPopView();
            }
        });

        //user can tap to see participant list in discussion window
        tapToSeeParticipantList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle parmas;
                parmas = new Bundle();
                // These four keys are the inputs the participant list screen receives: course,
                // room name, room id and a "chatRoom" origin marker.
                parmas.putString("courseID", courseId);
                parmas.putString("chatRoomNameValue", chatRoomname);
                parmas.putString("fromUserChatList", "chatRoom");
                parmas.putString("chatRoomNameId", chatRoomId);
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), parmas), activity);
            }
        });

        //chat recyclerview settings
        teacherChatRecyclerView.setHasFixedSize(true);
        // With reverse layout, adapter position 0 is drawn at the bottom. Newest-first ordering
        // plus add(0) and notifyItemInserted(0) therefore puts new messages at the bottom, and the
        // list end, where older pages are appended, is at the top.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(false);
        mLayoutManager.setReverseLayout(true);
        teacherChatRecyclerView.setLayoutManager(mLayoutManager);

        //ui progress handler, it is used for updating chat messages
        uiProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Runs on the main thread after CreateDataStructures posts. It ignores the message
                // data and reads the field directly, so the list the worker thread assigned is
                // what gets shown.
                if (messageChatBeanArrayList != null && !messageChatBeanArrayList.isEmpty()) {
                    teacherChatRecyclerView.setVisibility(View.VISIBLE);
                    no_chat_available.setVisibility(View.GONE);
                    // A fresh adapter is created on every full load, so any earlier selection and
                    // load-more state is dropped with the old adapter.
                    messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, teacherChatRecyclerView, TalbevelChatModuleFragment.this);
                    teacherChatRecyclerView.setAdapter(messageModuleAdapter);
                    // Position 0 is the newest message, so this scrolls to the bottom of the
                    // conversation.
                    teacherChatRecyclerView.smoothScrollToPosition(0);
                    messageModuleAdapter.setLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            printLog.debug("chat fragment", " load more called");
                            // With fewer than 6 entries nothing happens, so a short room never
                            // shows the loading placeholder.
                            if (messageChatBeanArrayList.size() >= 6) {
                                // The null goes to the end of the list, which is the top of the
                                // screen, and serves as the loading row until
                                // notifyMoreMessagesAddedHandler removes it.
                                messageChatBeanArrayList.add(null);
                                messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList.size() - 1);
                                // Index size-2 is the oldest real entry just before the new
                                // placeholder, and its timestamp is the cutoff for the older page.
                                // If that slot is null, as when an earlier placeholder is still
                                // pending, no query is started.
                                if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 2) != null) {
                                    loadMessageDetail(courseId, chatRoomId, messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 2).getTimestamp());
                                }
                            }
                        }
                    });

                } else {
                    teacherChatRecyclerView.setVisibility(View.GONE);
                    no_chat_available.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        //message sync handler, it shows a newly posted message and subscribes the adapter to sync events
        messageSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                // replyPost sends a Bundle whose "chatpostObject" is a single ChatRoomDto, unlike
                // the list stored under the same key elsewhere.
                final Bundle bundle = message.getData();
                if (bundle != null) {

                    // Kept in the field so a later "com.screen" broadcast can pass this same
                    // message to sendMessageToServer.
                    messageDto = (ChatRoomDto) bundle.getSerializable("chatpostObject");

                    if (messageDto != null) {
                        teacherChatRecyclerView.setVisibility(View.VISIBLE);
                        no_chat_available.setVisibility(View.GONE);
                        if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() > 0) {
                            // The newest entry's day and the new message's day are both formatted
                            // as "dd MMMM yyyy" and compared case-insensitively. When they differ,
                            // a date header is inserted at index 0 first and the message then goes
                            // in front of it, so the header ends up at index 1, drawn just above
                            // the message.
                            if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageChatBeanArrayList.get(0).getTimestamp(), "dd MMMM yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageDto.getTimestamp(), "dd MMMM yyyy"))) {
                                // The header is a bare ChatRoomDto holding the formatted day; its
                                // timestamp is stored through setSenderName, the same setter
                                // replyPost uses for the send time.
                                ChatRoomDto messageChatBeanDate = new ChatRoomDto();
                                messageChatBeanDate.setMessageDate(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageDto.getTimestamp(), "dd MMMM yyyy"));
                                messageChatBeanDate.setSenderName(messageDto.getTimestamp());
                                // markNewMessageAdded is called on the adapter before each
                                // notifyItemInserted(0) in this handler.
                                messageModuleAdapter.markNewMessageAdded();
                                messageChatBeanArrayList.add(0, messageChatBeanDate);
                                messageModuleAdapter.notifyItemInserted(0);
                            }
                            messageModuleAdapter.markNewMessageAdded();
                            messageChatBeanArrayList.add(0, messageDto);
                            messageModuleAdapter.notifyItemInserted(0);
                            teacherChatRecyclerView.smoothScrollToPosition(0);

                        } else {
                            // First message in an empty room: a new list and adapter are built,
                            // this time with the extra true argument. No load-more listener is
                            // attached in this branch.
                            messageChatBeanArrayList = new ArrayList<>();
                            messageChatBeanArrayList.add(0, messageDto);
                            messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, teacherChatRecyclerView, TalbevelChatModuleFragment.this, true);
                            teacherChatRecyclerView.setAdapter(messageModuleAdapter);
                        }
                        // Each posted message registers the current adapter with SyncEventManager
                        // as both a worker subscriber and a sync subscriber.
                        SyncEventManager.getInstance().addWorkerSubscriber(messageModuleAdapter);
                        SyncEventManager.getInstance().addSyncSubscriber(messageModuleAdapter);

                    } else {
                        teacherChatRecyclerView.setVisibility(View.GONE);
                        no_chat_available.setVisibility(View.VISIBLE);
                    }

                }
                return false;
            }
        });

        //load more chat messages from chat database
        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                printLog.debug("chat fragment", "notify more messsage handler called");
                // These stay 0 when the last entry is not the placeholder, so the range notify
                // below reports nothing but the loading state is still reset.
                int insertStart = 0;
                int insertCount = 0;
                // The placeholder is removed and the older page merged only when the last entry is
                // the null placeholder.
                if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1) == null) {
                    messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                    messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                    if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                        // If the trailing real entry has a message date equal to the formatted day
                        // of the first loaded entry, that trailing entry is dropped before the
                        // page is appended. Both values use the "dd MMMM yyyy" format.
                        if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1) != null && messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getMessageDate().equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(loadMorelistDTOs.get(0).getTimestamp(), "dd MMMM yyyy"))) {
                            printLog.debug("chat fragment", "Last postion of messagedtoArraylist removed");
                            messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                            messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                        }
                        // insertStart is taken after both removals so the range matches the
                        // appended block. Example: 20 entries plus placeholder make 21; removing
                        // the placeholder leaves 20 and a matching date removes one more, leaving
                        // 19. A page of 10 then gives insertStart 19, insertCount 10 and a list of
                        // 29.
                        insertStart = messageChatBeanArrayList.size();
                        insertCount = loadMorelistDTOs.size();
                        messageChatBeanArrayList.addAll(loadMorelistDTOs);
                    }
                }

                printLog.debug("chat fragment", "New message list size" + String.valueOf(messageChatBeanArrayList.size()));
                // Replaced with an empty list so the next page starts from nothing.
                loadMorelistDTOs = new ArrayList<>();
                messageModuleAdapter.notifyItemRangeInserted(insertStart, insertCount);
                // Lets the adapter fire onLoadMore again; without it no further older pages would
                // be requested.
                messageModuleAdapter.resetLoadingMore();
                return false;
            }
        });

        //load new chat messages from chat database
        loadNewMessagelistDTOsHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                // Each result whose id differs from the entry currently at index 0 is prepended,
                // and the head changes after every insert. Example: head A and results [B, C] give
                // C, B, A. Because only the current head is compared, a duplicate is skipped only
                // when it equals the entry at index 0 at that moment, and entries with a null id
                // are skipped.
                if (loadNewMessagelistDTOs != null && loadNewMessagelistDTOs.size() > 0) {
                    for (int i = 0; i < loadNewMessagelistDTOs.size(); i++) {
                        if (loadNewMessagelistDTOs.get(i).getMessageId() != null && messageChatBeanArrayList.get(0).getMessageId() != null && !messageChatBeanArrayList.get(0).getMessageId().equalsIgnoreCase(loadNewMessagelistDTOs.get(i).getMessageId())) {
                            messageChatBeanArrayList.add(0, loadNewMessagelistDTOs.get(i));
                            messageModuleAdapter.notifyItemInserted(0);
                            teacherChatRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                }

                return false;
            }
        });
        // The initial load passes "0" as the last-modified time; the broadcast receiver makes the
        // same call when the list is empty.
        CreateDataStructures("0");

        return view;
    }


    // Fetching chat messages from db.
    public void CreateDataStructures(final String lastModifiedTime) {
        // Database work runs off the main thread, and the result reaches the UI only through
        // uiProgressHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the room arrived with status "read", its rows are marked read_status
                    // "read" in the database before messages are loaded.
                    if (chatRoomReadStatus != null && chatRoomReadStatus.equalsIgnoreCase("read")) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("read_status", "read");
                        new UserChatEntity(context, printLog).updateReadStatusDataInDB(contentValues, chatRoomId, courseId);
                    }

                    UserMessageChatDto userMessageChatDto = new UserMessageChatDto();
                    userMessageChatDto.setSenderName(courseId);
                    userMessageChatDto.setMessageText(chatRoomId);
                    userMessageChatDto.setSentTime(lastModifiedTime);

                    UserChatEntity userChatEntity = new UserChatEntity(context, printLog);
                    // The field is assigned on this worker thread and read by uiProgressHandler on
                    // the main thread; the whole list is replaced, not merged.
                    messageChatBeanArrayList = userChatEntity.getUserChatMessagesList(courseId, chatRoomId, lastModifiedTime, false);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatpostObject", messageChatBeanArrayList);
                    Message msg = new Message();
                    msg.setData(bundle);
                    uiProgressHandler.sendMessage(msg);
                } catch (Exception e) {
                    // Any failure is logged and uiProgressHandler is not called, so the screen
                    // keeps its current state.
                    printLog.error(e);
                }
            }
        }).start();


    }


    /**
     * The host activity must implement GetSelected, or the cast throws ClassCastException. context
     * is first set here, and onActivityCreated sets it again from getActivity.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        context = activity;
        toolbar = ApplicationUtil.getInstance().getToolBar();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // clipboard exists only from this point; code running earlier sees it as null. context is
        // first set in onAttach.
        context = getActivity();
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    //class used to handle reference link clicks in the web view
    class TalbevelWebViewClient extends WebViewClient {

        /**
         * Returns true in every case, so the web view never navigates on its own; URLs of 24
         * characters or fewer are swallowed without action.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (url != null && url.length() > 24) {
                String decodedUrl = url;
                try {
                    // If decoding fails, the raw URL is parsed as it is.
                    decodedUrl = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }

                // Everything after the first 24 characters is split on the literal separator
                // "|#|". For example, a tail "42|#|Quiz" gives itemId "42" and itemType "Quiz".
                String substring = decodedUrl.substring(24, decodedUrl.length());
                final String[] splitedUrl = substring.split("\\|\\#\\|");

                final String itemId = splitedUrl[0];
                // splitedUrl[1] is read unconditionally, so the tail must contain the separator at
                // least once.
                final String itemType = splitedUrl[1];

                String topic = null;
                String courseID;
                if (splitedUrl.length > 2) {
                    topic = splitedUrl[2];
                    // topic and courseID both start from the third segment. The course id then
                    // drops its first 11 characters when longer than 11; a 15-character segment
                    // keeps its last 4.
                    courseID = splitedUrl[2];
                    if (courseID != null && courseID.length() > 11) {
                        courseID = courseID.substring(11, courseID.length());
                    }
                } else {
                    courseID = "";
                }


                // itemType is matched case-insensitively and only the first matching branch runs;
                // an unknown type does nothing but is still consumed.
                if (itemType != null && itemType.equalsIgnoreCase("Quiz")) {
                    openQuizRefrenceModule(itemId, courseID);
                } else if (itemType != null && itemType.equalsIgnoreCase("Assignment")) {
                    openAssignmentRefrenceModule(itemId, courseID, itemType);
                } else if (itemType != null && itemType.equalsIgnoreCase("Course")) {
                    openCourseRefrenceModule(itemId, courseID);
                } else if (itemType != null && itemType.equalsIgnoreCase("Topic")) {
                    openTopicRefrenceModule(itemId, courseID);
                } else if (itemType != null && itemType.equalsIgnoreCase("Bookmark")) {
                    openBookmarkRefrenceModule(itemId, courseID);
                } else if (itemType != null && itemType.equalsIgnoreCase("TeacherNotes")) {
                    openNotesRefrenceModule(itemId, courseID);
                } else if (itemType != null && itemType.equalsIgnoreCase("ForumDiscussion")) {
                    // Forum links are opened with an empty course id regardless of any third
                    // segment.
                    openForumRefrenceModule(itemId, "");
                } else if (itemType != null && itemType.equalsIgnoreCase("TopicBlock")) {

                    // The third segment is split on ":" and its second part is the block type, so
                    // a TopicBlock link needs a third segment containing a colon.
                    final String[] splitedUrls = topic.split("\\:");
                    final String BlocType = splitedUrls[1];

                    openBlockRefrenceModule(itemId, courseID, BlocType);
                } else if (itemType != null && itemType.equalsIgnoreCase("AndroidApp")) {
                    if (topic != null && !topic.equalsIgnoreCase("")) {
                        // The whole third segment is passed on, and only when it is non-empty.
                        launchAndroidApp(topic);
                    }
                }
                return true;
            } else {
                return true;
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress dialog is shown on every page start and dismissed in onPageFinished, so
            // webViewProgressDialog must exist before any page loads.
            webViewProgressDialog.setMessage("Loading...");
            webViewProgressDialog.show();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            MLog.info("activity wall onPageFinished called isPageFinished is == " + isPageFinished + " url == " + url);

            if (!isPageFinished) {

                MLog.info("activity wall onPageFinished called isPageFinished inside if == " + isPageFinished + " url == " + url);

                isPageFinished = true;

                MLog.info("activity wall onPageFinished called isPageFinished inside if after isPageFinished == " + isPageFinished + " url == " + url);
            }

            webViewProgressDialog.dismiss();
        }


    }


    /**
     * An empty message only shows a "Nothing to Copy" toast. On older SDKs the text clipboard is
     * fetched on the spot; otherwise the clipboard field from onActivityCreated is used and the
     * text is stored with a leading newline.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void copyEnteredyourMessage(String message) {
        if (message.length() != 0) {
            if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(message);
            } else {
                android.content.ClipData clip = android.content.ClipData
                        .newPlainText("Clip", "\n" + message);
                clipboard.setPrimaryClip(clip);

            }
        } else {
            Toast.makeText(context.getApplicationContext(), "Nothing to Copy", Toast.LENGTH_SHORT).show();
        }
    }

    // This method posts the message to the chat
    public void sendchatPost(String replyMessege, int unrednMsgCount) {
        // The text is trimmed only for the emptiness check, and the untrimmed text is posted. A
        // whitespace-only message shows a toast instead.
        if (!replyMessege.trim().equalsIgnoreCase("")) {
            replyPost(replyMessege, unrednMsgCount);
        } else {
            Toast.makeText(context, R.string.toastThird_ChatModule, Toast.LENGTH_SHORT).show();
        }

    }


    public void disableView() {

    }

    public void enableView() {

    }


    @Override
    public boolean isBackTrue() {
        // While a row is selected, the first back press only clears the flag and returns false;
        // the next one falls through to the parent.
        if (ApplicationUtil.isRowSelected) {
            ApplicationUtil.isRowSelected = false;
            return false;
        }
        return super.isBackTrue();
    }

    @Override
    public boolean onBackPressedFragment() {
        if (ApplicationUtil.isRowSelected) {
            // Clears the selection and toolbar menu but leaves ApplicationUtil.isRowSelected set,
            // which isBackTrue then clears.
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();
            return false;

        }
        return super.onBackPressedFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticsData("Talbevel Chat Module Fragment");
        // Reports this screen under id 26, the same id getRemoveChatCheckBoxListener tests, once
        // with the false flag and once with this instance.
        getSelected.getSelectedFragmentName(26, false);
        getSelected.getSelectedFragmentName(26, this);
        setUserChatStatus("local_melimucourse_chat_login");
        // The room id is what setSchedular passes to ChatSyncTask, so the sync runs for this room
        // while the screen is resumed.
        setSchedular(chatRoomId);
        // LocalBroadcastManager.getInstance returns one process-wide instance, so both calls
        // register the same receiver with one manager under two filters. A single
        // unregisterReceiver call in onPause or onStop removes both.
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.websmithing.broadcasttest.displayevent"));
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.screen"));

    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadcastReceiver);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the 30-second sync while paused; onResume creates a new timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mActionMode != null) {
            mActionMode.finish();
        }
        // The adapter is null until the first load with messages or the first post, so selection
        // cleanup is skipped before then.
        if (messageModuleAdapter != null) {
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();
        }
        // Unregistering is wrapped so a failure is logged rather than interrupting pause.
        try {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.error(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Revert the search settings when discard the fragmnent
        checkToolbarSearchViewSwitcher();
        // Get rid of soft keyboard on discard the search option
        hideSoftKeyBoard();


    }


    /**
     * messageDto is dereferenced at once, so it must be non-null. Its values are copied into the
     * lettered fields of TwelveStringBean, with field B fixed to "0" and field C to "".
     */
    private void sendMessageToServer(ChatRoomDto messageDto) {

        TwelveStringBean twelveStringBean = new TwelveStringBean();
        twelveStringBean.setFieldD(ApplicationUtil.userId);
        twelveStringBean.setFieldF(messageDto.getSubject());
        twelveStringBean.setFieldA(messageDto.getChatRoomId());
        twelveStringBean.setFieldB("0");
        twelveStringBean.setFieldC("");
        twelveStringBean.setFieldE(messageDto.getMessageText());
        twelveStringBean.setFieldJ(messageDto.getFormattedTimestamp());

        // The post is only started when an access token is present and non-empty and the device
        // reports a connection; otherwise nothing is queued here.
        if (ApplicationUtil.accessToken != null) {
            if (!ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {

                INetworkService iNetworkService = SyncManager.getInstance().createService(ChatPostSyncTask.class);
                if (iNetworkService != null) {
                    // The message's local database id becomes the entity id, tying the network
                    // task to the stored row.
                    iNetworkService.setEntityID("" + messageDto.getLocalId());
                    iNetworkService.setModuleType("addchats");
                    iNetworkService.setEntityDTO(twelveStringBean);
                    iNetworkService.setContext(context);
                    iNetworkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iNetworkService);
            }
        }

    }

    /**
     * The View argument is not used. The keyboard is hidden using the activity's decor window
     * token, and the window is then set to always-hidden so focus changes do not reopen it.
     */
    public void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        ((Activity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    // Stores a new chat message locally and hands it to the message sync handler
    private void replyPost(final String replyMessege, final int unrednMsgCount) {
        // The worker stores the message first, and the DTO returned by insertChatMessages is the
        // one shown and later sent; messageSyncHandler then prepends it on the main thread.
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ChatRoomDto messageDto = null;
                try {
                    // The send time is taken as Unix time and stored through setSenderName.
                    long unixTime = ApplicationUtil.getCurrentUnixTime();
                    messageDto = new ChatRoomDto();

                    messageDto.setChatRoomId(chatRoomId);
                    messageDto.setSubject(courseId);
                    messageDto.setMessageText(replyMessege);
                    messageDto.setSenderName(String.valueOf(unixTime));
                    messageDto.setUnreadCount(unrednMsgCount);

                    messageDto = new UserChatEntity(context).insertChatMessages(messageDto);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatpostObject", messageDto);
                    bundle.putBoolean("is_sync", false);
                    Message msg = new Message();
                    msg.setData(bundle);
                    messageSyncHandler.sendMessage(msg);


                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });

        workerThread.start();

    }

    // This method is called to copy the selected messages to the clipboard
    @SuppressLint("NewApi")
    private void copyMessage() {
        // Selected texts are concatenated in the order getSelectedPositions returns, each followed
        // by a newline. Example: positions [2, 5] with texts "hi" and "ok" give "hi\nok\n".
        String selectedMessage = null;

        List<Integer> selected = messageModuleAdapter.getSelectedPositions();
        if (selected != null && selected.size() > 0) {
            for (int i = 0; i < selected.size(); i++) {
                if (selectedMessage == null) {
                    selectedMessage = messageChatBeanArrayList.get(selected.get(i)).getMessageText() + "\n";

                } else {
                    selectedMessage += messageChatBeanArrayList.get(selected.get(i)).getMessageText() + "\n";
                }
            }


        }
        if (selectedMessage != null && selectedMessage.length() > 0) {
            if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(selectedMessage);
            } else {
                // Unlike copyEnteredyourMessage, this clip has no leading newline.
                android.content.ClipData clip = android.content.ClipData
                        .newPlainText("Clip", selectedMessage);
                clipboard.setPrimaryClip(clip);

            }

            // The selection is cleared only after a successful copy, while the toolbar menu is
            // cleared in both cases.
            messageModuleAdapter.clearSelection();
            Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getResources().getString(R.string.msg_copied), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getResources().getString(R.string.msg_nothing_to_copy), Toast.LENGTH_SHORT).show();
        }
        toolbar.getMenu().clear();


    }


    // This method is called for any particular selected message item
    @Override
    public void onItemClick(View v, int position) {
        // A short click toggles selection only while something is already selected, and it uses
        // the view's adapter position rather than the position argument. When the count drops to
        // zero, the menu, the row flag and the selection are all cleared.
        commLink.onClickForDisablingPopView();
        if (messageModuleAdapter.getSelectedCount() > 0) {
            int selectedPostion = teacherChatRecyclerView.getChildAdapterPosition(v);
            messageModuleAdapter.toggleSelection(selectedPostion);
        }
        if (messageModuleAdapter.getSelectedCount() == 0) {

            toolbar.getMenu().clear();
            ApplicationUtil.isRowSelected = false;
            messageModuleAdapter.clearSelection();
        }
    }

    // This method is called for any particular long-clicked message item
    @Override
    public void onItemLongClick(View v, int position) {
        commLink.onClickForDisablingPopView();

        // A long click starts selection only when nothing is selected; it then sets the row flag
        // and inflates the copy menu into the shared toolbar.
        if (messageModuleAdapter.getSelectedCount() == 0) {
            int selectedPostion = teacherChatRecyclerView.getChildAdapterPosition(v);
            messageModuleAdapter.toggleSelection(selectedPostion);
            //create overflow menu items
            MenuInflater inflater = getActivity().getMenuInflater();
            toolbar.getMenu().clear();
            ApplicationUtil.isRowSelected = true;
            inflater.inflate(R.menu.talbevel_chat_menu, toolbar.getMenu());
        }
        // The copy listener is attached again on every long click, including ones made while a
        // selection already exists.
        toolbar.getMenu().findItem(R.id.item_copy).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                copyMessage();
                return false;
            }
        });
    }

    /**
     * Like the other media and link callbacks below, this only dismisses the discussion window's
     * pop view.
     */
    public void onTextMessageClick(View v, int position) {
        commLink.onClickForDisablingPopView();

    }


    /**
     * Reply clicks are received but take no action here.
     */
    @Override
    public void onMessageReplyClicked(View v, int position) {

    }


    @Override
    public void onVideoMessageClick(View v, int position) {
        commLink.onClickForDisablingPopView();

    }

    @Override
    public void onAudioMessageClick(View v, int position, SeekBar seekBar, CustomAnimatedTextView elapsedTime) {
        commLink.onClickForDisablingPopView();

    }

    @Override
    public void onImageItemClick(View v, int position) {
        commLink.onClickForDisablingPopView();
    }

    public void onRefLinkMessageClick(View v, int position) {
        commLink.onClickForDisablingPopView();
    }


    //Set chat login/logout status
    private void setUserChatStatus(final String chatStatus) {
        // One Unix time is used both as the creation time and as the input for the device token.
        // The status call is skipped when the room id is null, empty or the text "null", and
        // failures are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CourseDetail courseDetail = new CourseDetail();
                courseDetail.setSchool(ApplicationUtil.userId);
                long session = ApplicationUtil.getCurrentUnixTime();
                courseDetail.setCreatedAt(session);
                courseDetail.setExtra(ApplicationUtil.getDeviceLocalToken(session, context));

                try {

                    if (chatRoomId != null && !chatRoomId.equals("") && !chatRoomId.equals("null")) {
                        ApplicationUtil.getInstance().getSyncServer().setChatOnlineStatus(chatRoomId, courseDetail, context, chatStatus);
                    }

                } catch (Exception e) {
                    printLog.error(e);
                }
            }
        }).start();
    }

    // Restarts the chat sync task, which runs every 30 seconds while online
    private void setSchedular(String userId) {
        // Any running timer is cancelled and replaced, so repeated resumes never leave two sync
        // schedules running.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = new Timer();
        } else {
            mTimer = new Timer();
        }

        mTimer.purge();
        if (ApplicationUtil.checkInternetConn(context)) {
            // The first run starts immediately (delay 0) and then repeats every 1000 * 30 = 30000
            // ms. When offline, the new timer stays empty and only a log line is written.
            mTimer.scheduleAtFixedRate(new ChatSyncTask(userId, true, false, context, courseId), 0, 1000 * 30);
        } else {
            printLog.debug("chat ", "user is offline");
        }
    }


    //Cancel the action mode when the chat fragment (id 26) is reported
    @Override
    public void getRemoveChatCheckBoxListener(int curId) {
        // Acts only for id 26 and only while an action mode exists. It restores long clicks on the
        // web view, clears the prepared flag and finishes the mode.
        if (curId == 26) {
            if (mActionMode != null) {
                webViewMessageWall.setLongClickable(true);
                ACTION_MODE_PREPARED_CALLED = false;
                if (!actionModeButtonClicked) {
                    webViewMessageWall.loadUrl("javascript:removecheckbox()");
                }

                mActionMode.finish();

            }
        }
    }


    //Disable web view actions
    private void discussionWindowWebViewActionDisable() {
        // The listener consumes every long press and long clicking is turned off as well, so the
        // web view starts no selection or context action.
        webViewMessageWall.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        webViewMessageWall.setLongClickable(false);
    }

    //Load new chat messages from chat database when new chat messages received from server

    private void getNewMessages(final String localTimeStamp, final boolean fromSync) {
        // The fromSync flag is passed straight to the query. The handler reads the field this
        // worker assigns, not the message, so the result must be stored before sendEmptyMessage.
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadNewMessagelistDTOs = new ArrayList<>();
                    UserChatEntity userChatEntity = new UserChatEntity(context, printLog);
                    loadNewMessagelistDTOs = userChatEntity.getUserChatMessagesList(courseId, chatRoomId, localTimeStamp, fromSync);
                    loadNewMessagelistDTOsHandler.sendEmptyMessage(0);


                } catch (Exception e) {
                    printLog.error(e);
                }
            }
        });

        workerThread.start();
    }

    //Load more chat messages from chat database

    private void loadMessageDetail(final String courseId, final String chatId, final String localTimeStamp) {
        // Older page query with the oldest shown timestamp as the cutoff; the read-status update
        // mirrors CreateDataStructures. The bundle attached below is not read by
        // notifyMoreMessagesAddedHandler.
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatRoomReadStatus != null && chatRoomReadStatus.equalsIgnoreCase("read")) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("read_status", "read");
                        new UserChatEntity(context, printLog).updateReadStatusDataInDB(contentValues, chatId, courseId);
                    }
                    UserChatEntity userChatEntity = new UserChatEntity(context, printLog);
                    loadMorelistDTOs = userChatEntity.getUserChatMessagesList(courseId, chatId, localTimeStamp, false);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatpostObject", messageChatBeanArrayList);
                    Message msg = new Message();
                    msg.setData(bundle);
                    notifyMoreMessagesAddedHandler.sendMessage(msg);
                } catch (Exception e) {
                    printLog.error(e);
                }
            }
        });

        workerThread.start();

    }

    /**
     * "com.screen" posts the last sent message to the server. The display-event action with a
     * "type" extra either fetches messages newer than the head or reloads everything, and without
     * that extra it only logs.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.screen")) {
                printLog.debug("list", "chat list is now loaded fun called-");
                sendMessageToServer(messageDto);
            }

            if (intent.getAction().equals("com.websmithing.broadcasttest.displayevent")) {

                if (intent.getExtras().containsKey("type")) {
                    if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() > 0) {
                        // The head's formatted timestamp is the cutoff and fromSync is true, so
                        // only messages after the newest shown one are queried; an empty list
                        // falls back to a full load from "0".
                        getNewMessages(messageChatBeanArrayList.get(0).getFormattedTimestamp(), true);
                    } else {
                        CreateDataStructures("0");
                    }

                } else {
                    printLog.debug("list", "chat list is now loaded fun called-inside else");
                }

            }

        }

    };
}
