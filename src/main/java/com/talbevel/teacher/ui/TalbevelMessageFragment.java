/*
 * Shows one conversation as a chat list, reading its messages from the local database on worker
 * threads and handing each result to a Handler callback that updates a RecyclerView on the main
 * thread. Sending a message stores it in the database, writes an activity wall entry and inserts
 * it at index 0 of the shared list. For question messages, it first searches the course forum and
 * may offer the forum instead of sending. A long press starts a selection that fills the shared
 * toolbar menu with copy, delete-selected and delete-conversation actions. The lifecycle order
 * matters: onAttach sets the toolbar and parent link, onCreate reads arguments, onCreateView
 * builds the handlers and starts the first load, and onActivityCreated assigns context and
 * clipboard, which later dialog, copy and database calls use. fromAdminFlag chooses between the
 * plain and admin inbox tables and queries throughout.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.activitywallactivity.AdminMessageActivity;
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.DeleteFileFromTalbevel;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.SettingsItem2;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.MessageWebEntity;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.interfaces.RemoveChatCheckBoxListener;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.uilib.TalbevelUserForumSearch;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.adapters2.MessageModuleAdapter;
import app.listeners.LoadMoreListener;
import app.notification.NotificationItem;
import app.sync.task.DeleteSelectedSyncTask;
import app.sync.task.MessageSendSync;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's click, long-click and checkbox listener and as an upload callback, so the
 * message adapter drives selection and popup dismissal through the methods below.
 */
public class TalbevelMessageFragment extends TalbevelModuleSearchImplActivity implements
        RemoveChatCheckBoxListener, UploadCallback, AdapterItemClickListner {

    private RecyclerView teacherMessageRecyclerView;
    private Toolbar toolbar;
    SimpleAlphaAnimatedTextView topHeaderText;
    private CustomAnimatedTextView no_message;
    private Bundle bundle;
    private Context context;
    private ClipboardManager clipboard;
    private MessageModuleAdapter messageModuleAdapter;
    private TalbevelProgressDialog pd;
    /**
     * Static, so one link is shared by every instance. newInstance sets it, onAttach replaces it
     * with the parent fragment when that implements the interface, and onDetach clears it. The
     * click handlers call it without a null check, so it must be set before the list is shown.
     */
    static communicateToDissCusssionWindow commLink;
    private String useridFrom;
    private String useridTo, lastModifiedTime;
    private AddContentUploadDTO whiteDto;
    private boolean askTeacher;
    private String senderName;
    private boolean isloadMoreBtnClicked;
    /**
     * Backing list for the adapter, with index 0 as the newest entry because the layout is
     * reversed. loadMessage replaces it from a worker thread, and the handlers change it on the
     * main thread. During paging it can hold a trailing null that acts as the loading placeholder.
     */
    ArrayList<MessagesAdapaterEntity> messageDtoArrayList;
    /**
     * Filled by loadMessageDetail on a worker thread, then read and replaced with an empty list by
     * notifyMoreMessagesAddedHandler.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs;
    private String fromActivity = "message";

    /**
     * Attachment paths gathered while deleting selected messages: files this user sent go to the
     * uploaded list, and files from others go to the downloaded list. Both are handed to the file
     * deletion service.
     */
    private ArrayList<MessagesAdapaterEntity> uploadedFileArrayList;
    private ArrayList<MessagesAdapaterEntity> downloadedFileArrayList;

    /**
     * Chooses the admin inbox table and admin queries when true. It starts from the bundle's
     * "adminActiveFlag", and initializeMessageDataByWall can overwrite it from the participant
     * record.
     */
    private boolean fromAdminFlag;
    private String activityType;
    private SpannableStringBuilder interlinkingReturnValue;
    /**
     * Last message stored by sendMsgBtnClick. The broadcast receiver sends this object to the
     * server when the "com.screen" action arrives.
     */
    private MessageChatBean msgDTO;
    /**
     * Each handler takes the Looper of the thread that creates it through the callback-only
     * constructor. They are built in onCreateView or in dialog and menu click paths, so their
     * callbacks run on the main thread even though worker threads post to them.
     */
    private Handler uiProgressHandler, notifyAdapterHandler, notifyMoreMessagesAddedHandler,
            notifyAdapterMessageDeletedHandler;

    protected Handler handler;

    int sdk = android.os.Build.VERSION.SDK_INT;

    /**
     * Together these stop the forum suggestion dialog from repeating for the same text.
     * forumPopupFlag becomes true once the dialog is answered, and sendMsgBtnClick resets it
     * whenever the trimmed text differs from lastSearch.
     */
    private String lastSearch = "";
    private boolean forumPopupFlag = false;
    public boolean ACTION_MODE_PREPARED_CALLED = false, ACTION_MODE_VISIBLE_STATUS = false;
    /**
     * The spaces on both sides make only whole inner words match. A leading "for" at the very
     * start of the text is therefore kept.
     */
    private String[] bufferWords = {" for ", " of ", " is "};
    ActionMode mActionMode = null;
    String modName = null;
    private String searchItemValue;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Receives each newly stored message bean in the "messageObject" bundle entry and inserts it,
     * with a day separator when needed, at the top of the list.
     */
    private Handler messageSyncHandler;

    /**
     * Host activity cast in onAttach, told about this screen in onResume.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    /**
     * The same receiver is registered twice in onResume, for a global delete action and for the
     * local "com.screen" action. Only "com.screen" triggers a send; an intent for the other action
     * falls through with no effect.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("com.screen")) {
                printLog.debug("list", "messgae list is now loaded fun called-");
                sendMessageToServer(msgDTO);
            }
        }
    };

    /**
     * Copies the entered message to the clipboard
     **/
    protected void copyEnteredyourMessage(String copyMessage) {
        // An empty string shows "Nothing to Copy" and leaves the clipboard unchanged.
        if (copyMessage.length() != 0) {
            // Below Honeycomb, the older text ClipboardManager is fetched fresh; otherwise the
            // clipboard field assigned in onActivityCreated is used. Only the newer path shows the
            // "Copied" toast.
            if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copyMessage);
            } else {
                // The condition is the literal true, so the clip always holds copyMessage as it is
                // and never gets a leading newline.
                ClipData clip = ClipData.newPlainText("Clip", true ? ""
                        + copyMessage : "\n" + copyMessage);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context.getApplicationContext(), "Copied", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(context.getApplicationContext(), "Nothing to Copy", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void getRemoveChatCheckBoxListener(int position) {
        // Only the value 10 closes the action mode and resets both status flags; any other
        // position is ignored. mActionMode must be non-null for anything to happen.
        if (position == 10) {
            if (mActionMode != null) {
                ACTION_MODE_VISIBLE_STATUS = false;
                ACTION_MODE_PREPARED_CALLED = false;
                mActionMode.finish();
            }
        }

    }

    /**
     * Search for forum if message contains specific words
     *
     * @param removedForWord message text; " for ", " of " and " is " are removed before searching the forum
     */
    private void searchSimilarForum(String removedForWord) {
        String searchTitle = removedForWord;
        // Each buffer word is replaced by a single space. For example, "help for the test of math"
        // becomes "help the test math" after two passes.
        for (int i = 0; i < bufferWords.length; i++) {
            if (searchTitle.contains(bufferWords[i])) {
                searchTitle = searchTitle.replace(bufferWords[i], " ");
            }
        }
        // MATCH is the SQLite full-text operator. The course id goes through sqlLiteral, and
        // single quotes in the search text are doubled so the text stays inside its quoted
        // literal, for example it's becomes it''s.
        String SQL_query = "SELECT fp.* FROM forum_post_Virtual fp JOIN forum f ON (f.server_forum_id = fp.forum_id AND f.course = "
                + sqlLiteral(ApplicationUtil.currentCourseId) + ")  WHERE ( fp.message MATCH '"
                + searchTitle.replace("'", "''") + "')";

        ArrayList<ArrayList<String>> searchListContent = ApplicationUtil.getInstance().selectListFromQuery(SQL_query, context);


        // When the forum has matches and the user has not answered the dialog yet, only the dialog
        // is shown and nothing is sent. Once forumPopupFlag is true, the same text skips this
        // branch and is sent as a question.
        if (searchListContent != null && !searchListContent.isEmpty() && !forumPopupFlag) {
            displayC(getString(R.string.display_msgfrag), searchTitle);

        } else if (!removedForWord.trim().equals("")) {

            // Resetting here means the next question with forum matches prompts again, even if its
            // text equals the one just sent.
            forumPopupFlag = false;
            try {

                long timeStampCreated = ApplicationUtil.getCurrentUnixTime();
                MessageChatBean msgChatDto = new MessageChatBean();
                // In ReceiveMessageActivity and SendMessageActivity contexts, the stored from and
                // to ids are used as given. In every other case, including a null activityType,
                // the current user is the sender and useridFrom is the recipient.
                if (activityType != null) {
                    if (activityType.equalsIgnoreCase("ReceiveMessageActivity") || activityType.equalsIgnoreCase("SendMessageActivity")) {
                        msgChatDto.setUseridFrom(useridFrom);
                        msgChatDto.setUseridTo(useridTo);
                    } else {
                        msgChatDto.setUseridFrom(ApplicationUtil.userId);
                        msgChatDto.setUseridTo(useridFrom);
                    }
                } else {
                    msgChatDto.setUseridFrom(ApplicationUtil.userId);
                    msgChatDto.setUseridTo(useridFrom);
                }
                msgChatDto.setTimeCreated("" + timeStampCreated);
                msgChatDto.setMessage(removedForWord);
                msgChatDto.setMessageStatus("read");
                // The flag is "1," followed by the course id, so course id 42 gives "1,42". This
                // differs from the "0" used for plain messages in sendMsgBtnClick.
                msgChatDto.setMessageFlag("1," + ApplicationUtil.currentCourseId);
                msgChatDto.setActivityType(activityType);
                msgChatDto.setAdminMessage(false);
                MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                // The bean returned by addMessageINDB is used from here on, because
                // sendMessageToServer reads its database id through getId.
                msgChatDto = messageWebEntity.addMessageINDB(msgChatDto);
                Bundle bundle = new Bundle();
                bundle.putSerializable("messageObject", msgChatDto);
                bundle.putBoolean("is_sync", false);
                Message msg = new Message();
                msg.setData(bundle);
                // Unlike sendMsgBtnClick, this path pushes the question to the server at once, and
                // also posts it to messageSyncHandler so the list shows it.
                sendMessageToServer(msgChatDto);
                messageSyncHandler.sendMessage(msg);


            } catch (Exception e) {
                // Any failure while storing or sending is only logged. The text is neither shown
                // nor retried.
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    /**
     * Send Message To Server
     */
    private void sendMessageToServer(MessageChatBean msgChatDto) {
        String accessToken = ApplicationUtil.accessToken;
        // Nothing is sent, and nothing is queued here, when the access token is null or empty or
        // when there is no connection.
        if (accessToken != null && !accessToken.equals("") && ApplicationUtil.checkInternetConn
                (context)) {

            // The message is copied into the generic item the sync task expects: text1 sender,
            // text2 recipient, text4 message text, text7 message flag, and the current user's
            // first name as placeholder.
            SettingsItem2 settingsItem2 = new SettingsItem2();
            settingsItem2.setPlaceholder(ApplicationUtil.fname);
            settingsItem2.setText4(msgChatDto.getMessageText());
            settingsItem2.setText3("");
            settingsItem2.setText2(msgChatDto.getUseridTo());
            settingsItem2.setText1(msgChatDto.getUseridFrom());
            settingsItem2.setText7(msgChatDto.getMessageFlag());
            settingsItem2.setFlag(msgChatDto.getFlag());

            INetworkService networkService = SyncManager.getInstance().createService
                    (MessageSendSync.class);

            if (networkService != null) {
                // The entity id is the local database id assigned by addMessageINDB, and
                // "addmessages" names the module to the sync layer.
                networkService.setEntityID("" + msgChatDto.getId());
                networkService.setModuleType("addmessages");
                networkService.setEntityDTO(settingsItem2);
                networkService.setContext(getActivity());
                networkService.setInput();

            }

            // Hands the configured service to the sync event manager, which starts the network
            // work.
            SyncEventManager.getInstance().fireEventStartNetwork(networkService);

        }

    }

    /**
     * Inserts a message of type 3 at the top of the list
     */
    void attachmentSendMessageFragment() {
        // Inserts a bare type 3 entry at index 0, which is the bottom of the reversed list, then
        // scrolls to it. Both messageDtoArrayList and messageModuleAdapter must already exist.
        MessageChatBean messageChatBean = new MessageChatBean();
        messageChatBean.setMessageType(3);
        messageDtoArrayList.add(0, messageChatBean);
        messageModuleAdapter.notifyItemInserted(0);
        teacherMessageRecyclerView.smoothScrollToPosition(0);
    }


    /**
     * Display Forum
     *
     * @param question user search text
     */
    public void displayC(String question, final String searchText) {
        // Both buttons set forumPopupFlag, so sending the same text again goes straight to storage
        // and sync. Closing the dialog in any other way leaves the flag false, and the dialog
        // appears again.
        AlertDialog.Builder altDialog = new AlertDialog.Builder(context);
        altDialog.setMessage(question);
        altDialog.setNegativeButton(R.string.negativebtn_surveyActi,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface altDialog, int which) {
                        forumPopupFlag = true;
                    }
                });
        altDialog.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("searchText", searchText);

                // The typed text, after the buffer words are removed, is passed under "searchText"
                // to the forum search screen opened in the current activity.
                TalbevelUserForumSearch malimuUserForumSearch = TalbevelUserForumSearch.newInstance(TalbevelUserForumSearch.class.getName(), bundle);
                ApplicationUtil.openClass(malimuUserForumSearch, (AppCompatActivity) getActivity());

                forumPopupFlag = true;
            }
        });

        altDialog.show();
    }

    /**
     * The caller's bundle is nested under "parameters", next to the fragment name. The window
     * argument becomes the static commLink, so the last instance created decides the shared link.
     */
    public static TalbevelMessageFragment newInstance
            (String FragmentName, Bundle bundle, TalbevelDiscussionsWindowActivity commLinkWithParentFrag) {
        TalbevelMessageFragment talbevelMessageFragment = new TalbevelMessageFragment();
        Bundle bundleparams = new Bundle();
        commLink = commLinkWithParentFrag;
        bundleparams.putString("fragmentname", FragmentName);
        bundleparams.putBundle("parameters", bundle);
        talbevelMessageFragment.setArguments(bundleparams);
        return talbevelMessageFragment;
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.getArguments().getString("fragmentname");

        // Becomes null when the arguments hold no "parameters" bundle. onCreateView and onResume
        // then fall back to the application-wide bundle.
        bundle = this
                .getArguments()
                .getBundle("parameters");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Fallback for when no arguments were passed, for example when the fragment is rebuilt by
        // the system.
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();

        }

        View view = inflater.inflate(R.layout.talbevel_message_teacher_fragment, container, false);
        // The toolbar is shared application-wide, so this screen hides the login header and shows
        // the general header and title view.
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        teacherMessageRecyclerView = (RecyclerView) view.findViewById(R.id.teacher_message_recycler_view);
        no_message = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
        teacherMessageRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(false);
        // With reverse layout, index 0 is drawn at the bottom. New messages inserted at 0 appear
        // at the bottom, and older pages appended at the end appear above.
        linearLayoutManager.setReverseLayout(true);
        // A tap on empty space in the fragment dismisses the parent window's popup through the
        // static link.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commLink.onClickForDisablingPopView();
            }
        });

        teacherMessageRecyclerView.setLayoutManager(linearLayoutManager);

        if (bundle.containsKey("mod_name")) {
            modName = bundle.getString("mod_name");
        }

        senderName = this.bundle.getString("sendername");
        useridFrom = this.bundle.getString("userIdFrom");
        useridTo = this.bundle.getString("userIdTo");
        searchItemValue = this.bundle.getString("searchElement");

        // A missing key reads as false.
        fromAdminFlag = bundle.getBoolean("adminActiveFlag");

        // Defaults to false, so without the key the participant is looked up by useridTo rather
        // than as a broadcast.
        Boolean fromBroadCast = false;
        if (bundle.containsKey("fromBroadcast")) {
            fromBroadCast = bundle.getBoolean("fromBroadcast");
        }
        // Runs only when activityType is present and not a single space. It can replace senderName
        // and fromAdminFlag before the header is set and before loadMessage picks its query.
        if (bundle.containsKey("activityType")) {
            activityType = bundle.getString("activityType");
            if (activityType != null && !activityType.equals(" ")) {
                initializeMessageDataByWall(useridTo, fromBroadCast, useridFrom);
            }
        }

        // Without a sender name, the header keeps whatever text it already had.
        if (senderName != null) {
            topHeaderText.setText(senderName);
        }
        askTeacher = bundle.getBoolean("askteacher");

        // Runs after each loadMessage. A non-empty list gets a new adapter, a scroll to the newest
        // entry and the load-more hook; an empty or null list swaps the RecyclerView for the
        // empty-state text.
        uiProgressHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                printLog.debug("message fragment", "ui progress handler called");
                if (messageDtoArrayList != null && messageDtoArrayList.size() > 0) {
                    teacherMessageRecyclerView.setVisibility(View.VISIBLE);
                    no_message.setVisibility(View.GONE);
                    messageModuleAdapter = new MessageModuleAdapter(context, messageDtoArrayList, printLog, teacherMessageRecyclerView, TalbevelMessageFragment.this);
                    teacherMessageRecyclerView.setAdapter(messageModuleAdapter);
                    teacherMessageRecyclerView.smoothScrollToPosition(0);
                    messageModuleAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            printLog.debug("message fragment", " load more called");

                            // Paging only starts once at least 6 entries are present. With 10
                            // entries, a null is added at index 10, and index 9, the oldest real
                            // entry, supplies the timestamp for the next query.
                            if (messageDtoArrayList.size() >= 6) {
                                messageDtoArrayList.add(null);
                                messageModuleAdapter.notifyItemInserted(messageDtoArrayList.size() - 1);
                                loadMessageDetail(messageDtoArrayList.get(messageDtoArrayList.size() - 2).getTimeStamp());
                            }
                        }
                    });
                } else {
                    teacherMessageRecyclerView.setVisibility(View.GONE);
                    no_message.setVisibility(View.VISIBLE);
                }

                // Returning false reports the message as not fully handled by this callback.
                return false;
            }
        });

        // Handles the result of loadMessageDetail. The null placeholder must still be the last
        // element, because it is removed without checking.
        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {

                printLog.debug("message fragment", "notify more messsage handler called");

                //Removing Loading Object
                messageDtoArrayList.remove(messageDtoArrayList.size() - 1);
                // After the removal, the size equals the index the placeholder held. For example,
                // 11 entries become 10, and position 10 is reported removed.
                messageModuleAdapter.notifyItemRemoved(messageDtoArrayList.size());

                if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {

                    /** Removing seperator dates dd MMMM yyyy '1 January 2020' from last postion of arraylist **/
                    if (messageDtoArrayList.get(messageDtoArrayList.size() - 1).getDateSeparator().equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(loadMorelistDTOs.get(0).getTimeStamp(), "dd MMMM yyyy"))) {
                        printLog.debug("message fragment", "Last postion of messagedtoArraylist removed");
                        messageDtoArrayList.remove(messageDtoArrayList.size() - 1);
                        messageModuleAdapter.notifyItemRemoved(messageDtoArrayList.size());
                    }
                    // The insert start is read after any separator removal, so the inserted range
                    // begins exactly where the new entries land.
                    int insertStart = messageDtoArrayList.size();
                    messageDtoArrayList.addAll(loadMorelistDTOs);
                    messageModuleAdapter.notifyItemRangeInserted(insertStart, loadMorelistDTOs.size());
                }
                printLog.debug("message fragment", "New message list size" + String.valueOf(messageDtoArrayList.size()));
                // A fresh list is assigned so the next page starts empty even if the worker thread
                // returned null.
                loadMorelistDTOs = new ArrayList<MessagesAdapaterEntity>();

                // Lets the adapter call onLoadMore again; without this, paging stops after the
                // first page.
                messageModuleAdapter.resetLoadingMore();

                return false;
            }


        });

        // "0" requests the first page. The call comes after uiProgressHandler and
        // notifyMoreMessagesAddedHandler exist because the worker thread posts to them.
        loadMessage("0");

        messageSyncHandler = new Handler(new Handler
                .Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                Bundle b = msg.getData();

                if (b != null) {
                    try {
                        MessageChatBean msgbean = (MessageChatBean) b.getSerializable("messageObject");

                        if (msgbean != null) {
                            teacherMessageRecyclerView.setVisibility(View.VISIBLE);
                            no_message.setVisibility(View.GONE);
                            if ((messageDtoArrayList != null && messageDtoArrayList.size() > 0) && messageModuleAdapter != null) {
                                // When the newest entry falls on a different day than the incoming
                                // message, a separator bean carrying the new day and timestamp
                                // goes in first. The message inserted after it at index 0 leaves
                                // the separator at index 1, drawn just above it.
                                if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageDtoArrayList.get(0).getTimeStamp(), "dd MMMM yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(msgbean.getTimeStamp(), "dd MMMM yyyy"))) {
                                    MessageChatBean messageChatBean = new MessageChatBean();
                                    messageChatBean.setDateSeparator(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(msgbean.getTimeStamp(), "dd MMMM yyyy"));
                                    messageChatBean.setTimeStamp(msgbean.getTimeStamp());
                                    messageModuleAdapter.markNewMessageAdded();
                                    messageDtoArrayList.add(0, messageChatBean);
                                    messageModuleAdapter.notifyItemInserted(0);
                                }

                                // The adapter is marked before each insert at index 0, both for
                                // the separator and for the message.
                                messageModuleAdapter.markNewMessageAdded();
                                messageDtoArrayList.add(0, msgbean);
                                messageModuleAdapter.notifyItemInserted(0);
                                teacherMessageRecyclerView.smoothScrollToPosition(0);
                            } else {
                                // When there was no list or adapter yet, a one-item list and an
                                // adapter built with the extra true argument replace them. This
                                // adapter is built without the load-more listener that
                                // uiProgressHandler attaches.
                                messageDtoArrayList = new ArrayList<>();
                                messageDtoArrayList.add(0, msgbean);
                                messageModuleAdapter = new MessageModuleAdapter(context, messageDtoArrayList, printLog, teacherMessageRecyclerView, TalbevelMessageFragment.this, true);
                                teacherMessageRecyclerView.setAdapter(messageModuleAdapter);

                            }
                            // The current adapter is registered with the sync event manager for
                            // both worker and sync events after every incoming message.
                            SyncEventManager.getInstance().addWorkerSubscriber(messageModuleAdapter);
                            SyncEventManager.getInstance().addSyncSubscriber(messageModuleAdapter);
                        } else {
                            // A bundle without a message bean switches to the empty-state text.
                            teacherMessageRecyclerView.setVisibility(View.GONE);
                            no_message.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                }
                return false;
            }
        });

        return view;
    }

    //asks for confirmation, then marks the whole conversation as deleted
    private void deleteAllMessageAndDisplay(final String alertMessage,
                                            final String useridFrom,
                                            final String useridTo, final Context context,
                                            final boolean isTheft) {
        // Built here on the main thread, since this method runs from a menu click, so the worker
        // thread below can clear the adapter through it.
        notifyAdapterHandler = new Handler(new Handler.Callback() {

            @Override

            public boolean handleMessage(Message msg) {
                printLog.debug("Notify adapter called after deleting message", "");
                messageModuleAdapter.clearMessages();
                teacherMessageRecyclerView.setVisibility(View.GONE);
                no_message.setVisibility(View.VISIBLE);
                return false;
            }
        });

        System.out.println("message selected deleted all useridFrom dialog " +
                "" + useridFrom + "user id to--->" + useridTo);

        AlertDialog.Builder altdialog = new AlertDialog.Builder(context);
        altdialog.setMessage(alertMessage);
        // Declining clears the context menu and the selection, and the conversation stays as it
        // was.
        altdialog.setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toolbar.getMenu().clear();
                messageModuleAdapter.clearSelection();
            }
        });

        altdialog.setPositiveButton(
                R.string.positivebtn_surveyActi,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        toolbar.getMenu().clear();
                        // The database update and service start run on a worker thread. The
                        // handler then brings the list clear back to the main thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                printLog.debug("talbevel message fragment delete Selected Messaged thread initiate", "");
                                // Rows are only marked is_deleted "d", not removed. Rows in both
                                // directions of the conversation are matched, and the admin table
                                // is used when isTheft is true; callers pass fromAdminFlag for it.
                                if (!isTheft) {
                                    ContentValues dataToInsert = new ContentValues();
                                    dataToInsert.put("is_deleted", "d");
                                    ApplicationUtil.getInstance().updateDataInDB("message_inbox", dataToInsert, context, "((useridfrom=" + sqlLiteral(useridFrom) + " and useridto=" + sqlLiteral(useridTo) +
                                            ") or (useridfrom=" + sqlLiteral(useridTo) + " and useridto=" + sqlLiteral(useridFrom) + "))", null);
                                } else {
                                    ContentValues dataToInsert = new ContentValues();
                                    dataToInsert.put("is_deleted", "d");
                                    ApplicationUtil.getInstance().updateDataInDB("admin_message_inbox", dataToInsert, context, "((useridfrom=" + sqlLiteral(useridFrom) + " and useridto=" + sqlLiteral(useridTo) +
                                            ") or (useridfrom=" + sqlLiteral(useridTo) + " and useridto=" + sqlLiteral(useridFrom) + "))", null);
                                }

                                /** Start Delete File in Talbevel Folder  **/
                                printLog.debug("Delete File From Talbevel Folder is initated from talbevel message", "");
                                // The file deletion service receives the two user ids and the
                                // isTheft value to remove the conversation's stored files.
                                Intent intent = new Intent(context, DeleteFileFromTalbevel.class);
                                intent.putExtra("userIdFrom", useridFrom);
                                intent.putExtra("userIdTo", useridTo);
                                intent.putExtra("isTheft", isTheft);
                                context.startService(intent);

                                // Sent after the update and service start, so the list is cleared
                                // only once the rows are marked.
                                notifyAdapterHandler.sendEmptyMessage(0);
                            }
                        }).start();


                    }
                });
        altdialog.show();

    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // The host activity must implement GetSelected, or this cast throws ClassCastException and
        // attaching fails.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) act;
        // The discussion window that hosts this fragment is its parent fragment.
        if (getParentFragment() instanceof communicateToDissCusssionWindow) {
            commLink = (communicateToDissCusssionWindow) getParentFragment();
        }
        // The toolbar reference is taken from the application-wide holder and later used for the
        // context menu.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onDetach() {
        // The static link is cleared only when it still points at this fragment's parent, so a
        // link set meanwhile for another parent is left in place.
        if (commLink == getParentFragment()) {
            commLink = null;
        }
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        MLog.info("discussion window message on stop called");

    }

    public void hideSoftKeyboard(View view) {
        // The window token comes from the activity's decor view, so context must be an Activity.
        // The soft input mode is also set so the keyboard stays hidden when the window regains
        // focus.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Resolves the other participant's name and admin flag from course data. Any exception is
     * printed and logged, and the current values are kept.
     */
    public void initializeMessageDataByWall(String recieverSenderId, Boolean isBroadCastOn, String broadCastId) {
        ParticipantListDTO participantListDTO = new ParticipantListDTO();

        try {
            // Without a broadcast, non-admin lookups accept three activity types and admin lookups
            // accept two, with the last argument set to true for admin. A broadcast is looked up
            // by broadCastId instead.
            if (!isBroadCastOn) {
                CourseEntity courseEntity = new CourseEntity(recieverSenderId);

                if (!fromAdminFlag) {
                    if (activityType != null) {
                        if (activityType.equalsIgnoreCase("ReceiveMessageActivity") || activityType.equalsIgnoreCase("SendMessageActivity") || activityType.equalsIgnoreCase("AskQuestionActivity")) {
                            participantListDTO = courseEntity.getParticipantListById(context, recieverSenderId, false);
                        }
                    }

                } else {
                    if (activityType != null) {
                        if (activityType.equalsIgnoreCase("ReceiveMessageActivity") || activityType.equalsIgnoreCase("SendMessageActivity")) {
                            participantListDTO = courseEntity.getParticipantListById(context, recieverSenderId, true);
                        }
                    }
                }
            } else {
                CourseEntity courseEntity = new CourseEntity(broadCastId);
                participantListDTO = courseEntity.getBroadCastParticipantDetail(context, broadCastId);
            }

            if (participantListDTO != null) {
                // Both names must be non-empty. With a first name but an empty last name, neither
                // senderName nor fromAdminFlag changes.
                if (participantListDTO.getFirstName() != null && !participantListDTO.getFirstName().equalsIgnoreCase("") && participantListDTO.getLastName() != null && !participantListDTO.getLastName().equalsIgnoreCase("")) {
                    senderName = participantListDTO.getFirstName() + " " + participantListDTO.getLastName();
                    fromAdminFlag = participantListDTO.getIsAdminFlag();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticsData("Talbevel Message Activity");
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();

        }
        // The host activity is told twice, with the value 10 both times: once with false and once
        // with this fragment.
        getSelected.getSelectedFragmentName(10, false);
        getSelected.getSelectedFragmentName(10, this);

        // Registered on every resume and unregistered in onPause, so the two calls must stay
        // paired. The global registration uses the context set in onActivityCreated.
        context.registerReceiver(broadcastReceiver, new IntentFilter(
                "com.websmithing.broadcasttest.delete"));
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(
                "com.screen"));

        // Records a screen view event for the message screen.
        sendAnalyticEventDataFireBase("Message", "", "AddMessage", "AddSendMessage", "view_screen");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // clipboard and context are first assigned here. Copy, dialog and database methods that
        // use them need this step to have run.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        this.context = getActivity();
        try {
            // Cancels the pending notification whose id is useridFrom parsed as an int, using the
            // broadcast instance when fromAdminFlag is set. A non-numeric id throws
            // NumberFormatException, which is caught and only logged.
            if (fromAdminFlag) {
                if (ApplicationUtil.getInstance().getNotificationMessageInstanceBroadcast() != null && useridFrom != null) {
                    ApplicationUtil.getInstance().getNotificationMessageInstanceBroadcast().cancel(Integer.parseInt(useridFrom));
                }
            } else {
                if (ApplicationUtil.getInstance().getNotificationMessageInstance() != null && useridFrom != null) {
                    ApplicationUtil.getInstance().getNotificationMessageInstance().cancel(Integer.parseInt(useridFrom));
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.info("discussion window message on destroy called");
    }

    //Saves the typed message to the database and the activity wall and adds it to the list
    void sendMsgBtnClick(final String selectedData, final int flag) {
        sendAnalyticEventDataFireBase("Message", "", "AddMessage", "AddSendMessage", "action_performed");
        // All storage runs on a worker thread. The UI changes only when messageSyncHandler
        // receives the stored bean.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!fromAdminFlag) {

                    // Changed text clears forumPopupFlag so the forum dialog may show again.
                    // Resending unchanged text after answering the dialog keeps the flag true and
                    // sends it.
                    if (!selectedData.trim().equals(lastSearch)) {
                        forumPopupFlag = false;
                        lastSearch = selectedData.trim();
                    }
                    // In ask-teacher mode, non-blank text goes to the forum search path instead.
                    // Blank or whitespace-only text is ignored in every branch.
                    if (askTeacher && !selectedData.trim().equals("")) {
                        searchSimilarForum(selectedData.trim());
                    } else if (!selectedData.trim().equals("")) {
                        forumPopupFlag = false;
                        String messageStatus = "read";
                        MessageChatBean messageChatBean = new MessageChatBean();

                        if (activityType != null) {
                            if (activityType.equalsIgnoreCase("ReceiveMessageActivity") || activityType.equalsIgnoreCase("SendMessageActivity")) {
                                messageChatBean.setUseridFrom(useridFrom);
                                messageChatBean.setUseridTo(useridTo);
                            } else {
                                messageChatBean.setUseridFrom(ApplicationUtil.userId);
                                messageChatBean.setUseridTo(useridFrom);
                            }
                        } else {
                            messageChatBean.setUseridFrom(ApplicationUtil.userId);
                            messageChatBean.setUseridTo(useridFrom);
                        }

                        long timeStampCreated = ApplicationUtil.getCurrentUnixTime();
                        try {
                            messageChatBean.setTimeCreated("" + timeStampCreated);
                            messageChatBean.setMessage(selectedData);
                            messageChatBean.setMessageStatus(messageStatus);
                            // Flag "0" marks a plain message; saveActivityWallData uses it to
                            // choose the wall entry type.
                            messageChatBean.setMessageFlag("0");

                            /** Setting messageType as given by user **/
                            messageChatBean.setMessageType(flag);
                            messageChatBean.setActivityType(activityType);
                            messageChatBean.setAdminMessage(false);
                            MessageWebEntity msgEntity = new MessageWebEntity(context);
                            // Kept in the field so the "com.screen" broadcast can later send this
                            // stored message to the server.
                            msgDTO = msgEntity.addMessageINDB(messageChatBean);

                            saveActivityWallData(msgDTO);//save data in activity wall table
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageObject", msgDTO);
                            bundle.putBoolean("is_sync", false);
                            Message msg = new Message();
                            msg.setData(bundle);
                            // The bundle carries the stored bean and is_sync false to
                            // messageSyncHandler on the main thread.
                            messageSyncHandler.sendMessage(msg);
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                    }
                } else {
                    // The admin branch skips the forum lookup and stores the message with the
                    // admin message flag set to true.
                    if (!selectedData.trim().equals("")) {

                        try {

                            forumPopupFlag = false;
                            String messageStatus = "read";
                            MessageChatBean messageChatBean = new MessageChatBean();

                            if (activityType != null) {
                                if (activityType.equalsIgnoreCase("ReceiveMessageActivity") || activityType.equalsIgnoreCase("SendMessageActivity")) {
                                    messageChatBean.setUseridFrom(useridFrom);
                                    messageChatBean.setUseridTo(useridTo);
                                } else {
                                    messageChatBean.setUseridFrom(ApplicationUtil.userId);
                                    messageChatBean.setUseridTo(useridFrom);
                                }
                            } else {
                                messageChatBean.setUseridFrom(ApplicationUtil.userId);
                                messageChatBean.setUseridTo(useridFrom);
                            }


                            long timeStampCreated = ApplicationUtil.getCurrentUnixTime();
                            messageChatBean.setTimeCreated("" + timeStampCreated);
                            messageChatBean.setMessage(selectedData);
                            messageChatBean.setMessageStatus(messageStatus);
                            messageChatBean.setMessageFlag("0");
                            messageChatBean.setActivityType(activityType);
                            messageChatBean.setAdminMessage(true);
                            MessageWebEntity msgEntity = new MessageWebEntity(context);
                            msgDTO = msgEntity.addMessageINDB(messageChatBean);

                            saveActivityWallData(msgDTO);//save data in activity wall table
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageObject", msgDTO);
                            bundle.putBoolean("is_sync", false);
                            Message msg = new Message();
                            msg.setData(bundle);
                            messageSyncHandler.sendMessage(msg);
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                    }
                }
            }
        }).start();

    }


    private void saveActivityWallData(final MessageChatBean msgDTO) {

        try {
            // The branches follow the message flag. "0" from a non-admin writes a normal wall
            // entry, "1" writes an AskQuestionActivity entry, and anything else writes an admin
            // entry only when fromAdminFlag is set. An admin send with flag "0" fails the first
            // two tests and lands in that admin branch.
            if (!fromAdminFlag && msgDTO.getMessageFlag().equals("0")) {//entry for normal message activity
                MessageListDTOSerialize messageListDTOSerialize = new MessageListDTOSerialize();
                // A received message records useridTo as the sender, and a sent one records
                // useridFrom. Both use the role "you".
                if (msgDTO.getReceivedFrom() != null) {
                    messageListDTOSerialize.setUseridfrom(useridTo);
                    messageListDTOSerialize.setRole("you");
                } else {
                    messageListDTOSerialize.setUseridfrom(useridFrom);
                    messageListDTOSerialize.setRole("you");
                }
                // The time set here is replaced when saveActivtyWallrefrenceLink's thread runs.
                messageListDTOSerialize.setTimecreated("" + ApplicationUtil.getCurrentUnixTime());
                saveActivtyWallrefrenceLink(msgDTO.getFullMessage(), messageListDTOSerialize);/**saving activity wall entry**/
            } else if (msgDTO.getMessageFlag().equals("1")) {    //entry for question to teacher activity
                MessageListDTOSerialize messageListDTOSerialize = new MessageListDTOSerialize();
                messageListDTOSerialize.setUseridfrom(useridFrom);
                messageListDTOSerialize.setTimecreated(msgDTO.getTimeCreated());
                messageListDTOSerialize.setFullmessage(msgDTO.getFullMessage());
                messageListDTOSerialize.setSendername(senderName);
                ActivitySaver activitySave = ActivitySaver.getInstance();
                // The item is created from the ReceiveMessageActivity class but typed
                // "AskQuestionActivity". Nothing is notified when createActivity returns null.
                NotificationItem activityItem = activitySave.createActivity(ReceiveMessageActivity.class);
                if (activityItem != null) {
                    activityItem.setType("AskQuestionActivity");
                    activityItem.inputData(messageListDTOSerialize, context);
                    ActivityNotifier.getInstance().notifyActivity(activityItem);
                }
            } else {    //for admin message
                if (fromAdminFlag) {
                    MessageListDTOSerialize messageListDTOSerialize = new MessageListDTOSerialize();
                    // Received admin messages store useridTo as both from and to. Sent ones store
                    // useridTo as from and useridFrom as to.
                    if (msgDTO.getReceivedFrom() != null) {
                        messageListDTOSerialize.setUseridfrom(useridTo);
                        messageListDTOSerialize.setUseridto(useridTo);
                        messageListDTOSerialize.setRole("you");
                    } else {
                        messageListDTOSerialize.setUseridfrom(useridTo);
                        messageListDTOSerialize.setUseridto(useridFrom);
                        messageListDTOSerialize.setRole("you");
                    }
                    messageListDTOSerialize.setTimecreated(msgDTO.getTimeCreated());
                    saveActivtyWallrefrenceLink(msgDTO.getFullMessage(), messageListDTOSerialize);/**saving activity wall entry**/
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

    }

    private void saveActivtyWallrefrenceLink(final String enteredMessage,
                                             final MessageListDTOSerialize messageListDTOSerialize) {
        // Link parsing and saving run on a separate thread, so the wall entry can be written after
        // the message has appeared in the list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TalbevelParseLinkMessageActivity talbevelParseLinkMessage = new TalbevelParseLinkMessageActivity(context);
                    // The parsed spannable is also kept in the interlinkingReturnValue field, and
                    // it replaces any full message set earlier.
                    interlinkingReturnValue = talbevelParseLinkMessage.ParseReferenceLinkMessage(enteredMessage, false, false);
                    messageListDTOSerialize.setFullmessage(interlinkingReturnValue);
                    messageListDTOSerialize.setTimecreated("" + ApplicationUtil.getCurrentUnixTime());
                    ActivitySaver activitySave = ActivitySaver.getInstance();
                    NotificationItem activityItem = null;

                    // A sender already set by saveActivityWallData is kept. When missing, it falls
                    // back to useridTo when activityType is set and to useridFrom otherwise.
                    if (activityType != null) {
                        if (messageListDTOSerialize.getUseridfrom() == null) {
                            messageListDTOSerialize.setUseridfrom(useridTo);
                        }

                        messageListDTOSerialize.setRole("you");
                    } else {
                        if (messageListDTOSerialize.getUseridfrom() == null) {
                            messageListDTOSerialize.setUseridfrom(useridFrom);
                        }

                        messageListDTOSerialize.setRole("you");
                    }
                    // With activityType set, an admin chat uses the receive class for
                    // ReceiveMessageActivity and SendMessageActivity and the admin class for other
                    // types, while a non-admin chat always uses the receive class. With no
                    // activityType, the admin flag alone decides.
                    if (activityType != null) {
                        if (fromAdminFlag) {
                            if (activityType.equalsIgnoreCase("ReceiveMessageActivity") || activityType.equalsIgnoreCase("SendMessageActivity")) {
                                activityItem = activitySave.createActivity(ReceiveMessageActivity.class);
                            } else {
                                activityItem = activitySave.createActivity(AdminMessageActivity.class);
                            }
                        } else {
                            activityItem = activitySave.createActivity(ReceiveMessageActivity.class);
                        }
                    } else {
                        if (fromAdminFlag) {
                            activityItem = activitySave.createActivity(AdminMessageActivity.class);
                        } else {
                            activityItem = activitySave.createActivity(ReceiveMessageActivity.class);
                        }
                    }

                    if (activityItem != null) {
                        // Every entry is typed SendMessageActivity, marked unseen and given 0 for
                        // show-as-notification before it goes to the notifier.
                        activityItem.setType("SendMessageActivity");
                        activityItem.setShowAsNotification(0);
                        activityItem.isSeen(false);
                        activityItem.inputData(messageListDTOSerialize, context);
                        ActivityNotifier.getInstance().notifyActivity(activityItem);
                    }
                } catch (Exception e) {
                    printLog.error(e);
                }
            }
        }).start();

    }

    @Override
    public void onImageItemClick(View view, int position) {
        // Every item click on any media type only dismisses the parent window's popup through the
        // static link.
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onVideoMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onAudioMessageClick(View view, int position, SeekBar messageSeekBar, CustomAnimatedTextView txtCurrentDuration) {
        commLink.onClickForDisablingPopView();
    }

    public void onTextMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();
    }

    public void onRefLinkMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onItemLongClick(View view, int position) {
        commLink.onClickForDisablingPopView();
        // Only the first long press, made while nothing is selected, selects the row and inflates
        // the context menu into the shared toolbar. Later long presses just bind the menu
        // listeners again.
        if (messageModuleAdapter.getSelectedCount() == 0) {
            ApplicationUtil.isRowSelected = true;

            // The adapter position is read from the view rather than taken from the position
            // argument.
            int idx = teacherMessageRecyclerView.getChildAdapterPosition(view);
            messageModuleAdapter.toggleSelection(idx);

            getActivity().getMenuInflater().inflate(R.menu.talbevel_chat_context_menu, toolbar.getMenu());

        }
        // The item with id item_select_all asks for confirmation and then marks the whole
        // conversation deleted through deleteAllMessageAndDisplay, using fromAdminFlag to choose
        // the table.
        toolbar.getMenu().findItem(R.id.item_select_all).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ApplicationUtil.isRowSelected = false;
                printLog.debug("talbevel message fragment delete All message called", "");
                deleteAllMessageAndDisplay(context.getResources().getString
                                (R.string.msgMessage_contentSelection),
                        useridFrom, useridTo, context, fromAdminFlag);
                return false;
            }
        });

        toolbar.getMenu().findItem(R.id.item_copy).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                printLog.debug("talbevel message fragment copy message called", "");
                ApplicationUtil.isRowSelected = false;
                copyMessage();
                return false;
            }
        });

        toolbar.getMenu().findItem(R.id.item_delete_chat).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                printLog.debug("talbevel message fragment delete single/multiple message called", "");
                ApplicationUtil.isRowSelected = false;
                deleteSingleMessages();
                return false;
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {
        commLink.onClickForDisablingPopView();
        // Taps toggle rows only while a selection exists. When the count drops to 0, the menu, the
        // selection and the global row flag are all reset.
        if (messageModuleAdapter.getSelectedCount() > 0) {

            int idx = teacherMessageRecyclerView.getChildAdapterPosition(view);
            messageModuleAdapter.toggleSelection(idx);

        }
        if (messageModuleAdapter.getSelectedCount() == 0) {
            toolbar.getMenu().clear();
            messageModuleAdapter.clearSelection();
            ApplicationUtil.isRowSelected = false;
        }
    }

    @Override
    public void onMessageReplyClicked(View view, int position) {

    }

    @Override
    public void onUploadComplete(String string) {
        // The dialog is dismissed only when one has been assigned.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public boolean onBackPressedFragment() {

        // Any open action mode is closed and its reference dropped before the selection check.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        } else {
            printLog.debug("message back ", "message back is called");
        }
        // With rows selected, back only clears the selection and the menu, and returns false
        // instead of deferring to the superclass.
        if (ApplicationUtil.isRowSelected) {
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();
            return false;
        } else {
            return super.onBackPressedFragment();
        }

    }

    @Override
    public boolean isBackTrue() {

        // The first back press with rows selected resets the global flag and returns false. The
        // next press reaches the superclass.
        if (ApplicationUtil.isRowSelected) {
            ApplicationUtil.isRowSelected = false;
            return false;
        }
        return super.isBackTrue();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends the action mode and clears the selection and toolbar menu, so they do not
        // stay on the shared toolbar when another screen shows.
        if (mActionMode != null) {
            mActionMode.finish();
        }

        if (messageModuleAdapter != null) {
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();

        }
        try {
            // Both registrations made in onResume are undone here. The calls are wrapped because
            // they can throw if the receiver was not registered.
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.error(e);
        }
    }

    @Override
    public String toString() {
        // The fragment's identity string is its fully qualified class name.
        return TalbevelMessageFragment.class.getName();
    }

    /**
     * Implemented by the discussion window that hosts this fragment. Of its three methods, only
     * onClickForDisablingPopView is called from this class.
     */
    public interface communicateToDissCusssionWindow {
        public void onLongPress();

        public void onClickForDisablingPopView();

        public void editNotes(String message, int pos);
    }

    /**
     * Replaces messageDtoArrayList as a whole, using the admin query when fromAdminFlag is set,
     * then marks the conversation read. The handler is always posted, even after an exception, so
     * the UI reflects whatever list is then held.
     */
    public void loadMessage(final String lastModifiedTime) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (!fromAdminFlag) {
                        MessageWebEntity msgDTOObj = new MessageWebEntity(context, printLog);
                        messageDtoArrayList = msgDTOObj.getParicipantMessageList(useridFrom, useridTo, lastModifiedTime, searchItemValue, modName, null, null);
                    } else {
                        MessageWebEntity msgDTOObj = new MessageWebEntity(context);
                        messageDtoArrayList = msgDTOObj.getParicipantTheftMessageListDiscussion(useridFrom, useridTo, lastModifiedTime);
                    }
                    MessageWebEntity msgDTOObj = new MessageWebEntity(context);
                    msgDTOObj.updateMessageReadStatus(useridFrom, useridTo, fromAdminFlag);

                } catch (Exception e) {
                    printLog.error(e);
                }
                Bundle bundle = new Bundle();
                // The bundle entry is null here; uiProgressHandler reads the field rather than the
                // bundle.
                bundle.putSerializable("messageObject", null);

                Message msg = new Message();
                msg.setData(bundle);
                uiProgressHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Loads entries older than the given timestamp into loadMorelistDTOs. It always posts to the
     * handler afterwards, because that handler is what removes the loading placeholder.
     */
    private void loadMessageDetail(final String timeCreatedInTimeStamp) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    printLog.debug("message fragment", "load more message deatil called");
                    if (!fromAdminFlag) {
                        MessageWebEntity msgDTOObj = new MessageWebEntity(context, printLog);
                        loadMorelistDTOs = msgDTOObj.getParicipantMessageList(useridFrom, useridTo, timeCreatedInTimeStamp, searchItemValue, modName, null, null);
                    } else {
                        MessageWebEntity msgDTOObj = new MessageWebEntity(context);
                        loadMorelistDTOs = msgDTOObj.getParicipantTheftMessageListDiscussion(useridFrom, useridTo, timeCreatedInTimeStamp);
                    }
                    MessageWebEntity msgDTOObj = new MessageWebEntity(context);
                    msgDTOObj.updateMessageReadStatus(useridFrom, useridTo, fromAdminFlag);

                } catch (Exception e) {
                    printLog.error(e);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("messageObject", null);

                Message msg = new Message();
                msg.setData(bundle);
                notifyMoreMessagesAddedHandler.sendMessage(msg);
            }
        }).start();

    }


    private void copyMessage() {

        // Positions are used in the order the adapter returns them. Each text is followed by a
        // newline, so "hi" then "ok" gives "hi\nok\n".
        List<Integer> selectedID = messageModuleAdapter.getSelectedPositions();
        String copiedData = null;
        if (selectedID != null && selectedID.size() > 0) {
            printLog.debug("message to copy size", String.valueOf(selectedID));
            for (int i = 0; i < selectedID.size(); i++) {

                if (copiedData == null) {
                    copiedData = messageDtoArrayList.get(selectedID.get(i)).getMessageText() + "\n";
                } else {
                    copiedData += messageDtoArrayList.get(selectedID.get(i)).getMessageText() + "\n";
                }

            }

        }

        if (copiedData != null && copiedData.length() > 0) {
            printLog.debug("Talbevel message fragment copies messages", copiedData);
            // The same clipboard choice as copyEnteredyourMessage. Here the toast is shown on both
            // paths.
            if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copiedData);
            } else {
                ClipData clip = ClipData.newPlainText("Clip", copiedData);
                clipboard.setPrimaryClip(clip);
            }
            messageModuleAdapter.clearSelection();
            Toast.makeText(context.getApplicationContext(), "Copied", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(context.getApplicationContext(), "Nothing to Copy", Toast.LENGTH_SHORT)
                    .show();
        }
        // The menu and selection are cleared whether or not anything was copied.
        toolbar.getMenu().clear();
        messageModuleAdapter.clearSelection();

    }


    private void deleteSingleMessages() {

        printLog.debug("talbevelNotesFragment delete Single/multiple message called", "");
        List<Integer> selectedID = messageModuleAdapter.getSelectedPositions();
        // With no selected positions, no dialog appears and the context menu stays.
        if (selectedID != null && selectedID.size() > 0) {
            printLog.debug("melimumessage Fragment delete Single/multiple message size", String.valueOf(selectedID.size()));
            deleteSelectedMessage(selectedID, fromAdminFlag);
        }

    }

    /**
     * Delete the selected message
     **/
    private void deleteSelectedMessage(final List<Integer> selectedID, final boolean isTheftAdmin) {
        String alertMessage = null;
        if (selectedID != null && selectedID.size() > 0) {
            // The selection count is formatted into the msg_delete string, so three selected rows
            // give a message built with "3".
            String[] formatArgs = {selectedID.size() + ""};
            alertMessage = ApplicationUtil.getStringFormat(context, R.string
                    .msg_delete, formatArgs);
        }
        AlertDialog.Builder altDialog = new AlertDialog.Builder(context);
        altDialog.setMessage(alertMessage);
        altDialog.setNegativeButton(R.string.negativebtn_surveyActi,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface altDialog, int which) {
                        printLog.debug("talbevel message fragment alert no clicked", "");
                        toolbar.getMenu().clear();
                        messageModuleAdapter.clearSelection();
                    }
                });
        altDialog.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                printLog.debug("talbevel message fragment alert yes clicked", "");
                toolbar.getMenu().clear();
                // Declining keeps the messages. Confirming clears the menu and starts the delete,
                // which clears the selection later in its handler.
                if (selectedID != null && selectedID.size() > 0) {
                    deleteMultipleMsg(isTheftAdmin, selectedID, context);
                }
            }
        });
        altDialog.show();

    }

    private void deleteMultipleMsg(final boolean isTheftAdmin, final List<Integer> selectedID,
                                   final Context context) {
        // Positions are removed from the last in the list to the first. With ascending positions
        // such as [2, 5], index 5 goes first, so index 2 still points at the same row. Afterwards,
        // the fragment's list, which the adapter was built with, decides whether the empty state
        // shows.
        notifyAdapterMessageDeletedHandler = new Handler(new Handler.Callback() {

            @Override

            public boolean handleMessage(Message msg) {

                if (msg != null) {
                    ArrayList<Integer> selectedID = msg.getData().getIntegerArrayList
                            ("seletcedID");
                    if (selectedID != null && selectedID.size() > 0) {
                        for (int i = selectedID.size() - 1; i >= 0; i--) {
                            messageModuleAdapter.removeMessage(selectedID.get(i));

                        }
                        messageModuleAdapter.clearSelection();

                        /** If all messages are removed from view then set status visibility message to visible **/
                        if (messageDtoArrayList != null && messageDtoArrayList.size() == 0) {
                            teacherMessageRecyclerView.setVisibility(View.GONE);
                            no_message.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });

        // Database work and file collection run on a worker thread, and positions are read from
        // messageDtoArrayList before the adapter removes anything.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (selectedID != null && selectedID.size() > 0) {
                    printLog.debug("talbevel message fragment delete Selected Messaged thread initiate", "");
                    // Fresh lists on each run, so files from an earlier deletion are not sent
                    // again.
                    downloadedFileArrayList = new ArrayList<MessagesAdapaterEntity>();
                    uploadedFileArrayList = new ArrayList<MessagesAdapaterEntity>();
                    for (int i = 0; i < selectedID.size(); i++) {
                        String messageServerId = ((MessageChatBean) messageDtoArrayList.get(selectedID.get(i))).getLocalId(); // deleteMessageByID looks the row up by its local id

                        if (messageDtoArrayList.get(selectedID.get(i)).getAttachmentCount() > 0) {
                            MessageChatBean messageChatBean = new MessageChatBean();
                            // Attachments sent by the current user supply their uploaded path, and
                            // others supply their downloaded path. Only messages with at least one
                            // attachment are collected.
                            if (messageDtoArrayList.get(selectedID.get(i)).getUseridFrom().equalsIgnoreCase(ApplicationUtil.userId)) {
                                messageChatBean.setUploadedFilePath(messageDtoArrayList.get(selectedID.get(i)).getUploadedFilePath());
                                uploadedFileArrayList.add(messageChatBean);
                            } else {
                                messageChatBean.setDownloadedFilePath(messageDtoArrayList.get(selectedID.get(i)).getDownloadedFilePath());
                                downloadedFileArrayList.add(messageChatBean);
                            }
                        }


                        deleteMessageByID(messageServerId, context);
                    }

                    // The file deletion service starts only when at least one attachment path was
                    // collected.
                    if ((uploadedFileArrayList != null && uploadedFileArrayList.size() > 0) || (downloadedFileArrayList != null && downloadedFileArrayList.size() > 0)) {
                        printLog.debug("Uploaded File to delete size", "" + uploadedFileArrayList.size());
                        printLog.debug("Download File to delete size", "" + downloadedFileArrayList.size());


                        /** Start Delete File in Talbevel Folder  **/

                        printLog.debug("Delete File From Talbevel Folder is initated from talbevel message", "");
                        Intent intent = new Intent(getActivity(), DeleteFileFromTalbevel.class);
                        intent.putExtra("UploadedFile", uploadedFileArrayList);
                        intent.putExtra("DownloadedFile", downloadedFileArrayList);
                        context.startService(intent);
                    }
                }
                // Posted even when nothing was deleted. putIntegerArrayList needs an ArrayList, so
                // selectedID must be one at runtime for the cast to succeed.
                Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("seletcedID", (ArrayList<Integer>) selectedID);
                Message msg = new Message();
                msg.setData(bundle);
                notifyAdapterMessageDeletedHandler.sendMessage(msg);
            }

        }).start();


    }

    private void deleteMessageByID(String serverId, Context context) {
        // Uses the same admin or plain inbox choice as the rest of the screen.
        String inboxTable = fromAdminFlag ? "admin_message_inbox" : "message_inbox";
        String sql = "Select is_sync From " + inboxTable + " where id=" + sqlLiteral(serverId);

        ArrayList<ArrayList<String>> isSyncValuesList = ApplicationUtil.getInstance()
                .selectListFromQuery(sql, context);

        String isSync = null;

        if (isSyncValuesList != null) {
            if (isSyncValuesList.size() > 0) {
                // Only the first column of the first row is read. A missing row leaves isSync null
                // and nothing is deleted.
                isSync = isSyncValuesList.get(0).get(0);
            }
        }

        if (isSync != null) {
            // A value of "Y" in any case marks the row deleted and, with a token and a connection,
            // starts the DeleteSelectedSyncTask. Any other value removes the row outright and
            // starts no network task.
            if (isSync.equalsIgnoreCase("Y")) {
                ContentValues dataToInsert = new ContentValues();
                dataToInsert.put("is_deleted", "d");
                ApplicationUtil.getInstance().updateDataInDB(inboxTable, dataToInsert, context, "id = " + sqlLiteral(serverId), null);

                String accessToken = ApplicationUtil.accessToken;

                if (accessToken != null && !accessToken.equals("") && ApplicationUtil
                        .checkInternetConn(context)) {
                    INetworkService service = SyncManager.getInstance().createService
                            (DeleteSelectedSyncTask.class);

                    if (service != null) {
                        service.setContext(context);
                        service.setInput();
                    }

                    SyncEventManager.getInstance().fireEventStartNetwork(service);
                }

            } else {
                ApplicationUtil.getInstance().deleteRowInTable(inboxTable, " where id=" + sqlLiteral(serverId), context);
            }
        }

    }

    /**
     * Null becomes the keyword NULL, and other values are quoted with inner quotes doubled, for
     * example a'b becomes 'a''b'. A clause such as id=NULL matches no row in SQL.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }
}
