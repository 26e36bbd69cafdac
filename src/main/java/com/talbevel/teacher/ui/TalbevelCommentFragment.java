/*
 * Shows the comments on one assignment submission in a reverse-laid-out list, with the newest
 * entry at index 0, and lets the user post new ones. Background threads read or write through
 * CommentsEntity and hand results to three handlers built in onCreateView: uiProgressHandler takes
 * the first page, notifyMoreMessagesAddedHandler appends older pages at the end, and
 * messageSyncHandler inserts a freshly posted comment at the top. A local "com.screen" broadcast,
 * registered only between onResume and onPause, pushes the last posted comment to the server
 * through the sync manager. Every item tap goes to the static commLink, which closes the parent
 * window's popup view.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.entities.CommentsEntity;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.interfaces.RemoveChatCheckBoxListener;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.sync.task.AddCommentSync;
import app.adapters2.MessageModuleAdapter;
import app.listeners.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalbevelCommentFragment extends TalbevelModuleSearchImplActivity implements RemoveChatCheckBoxListener, AdapterItemClickListner{
    public boolean ACTION_MODE_ENABLE_DISABLE = true;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Static, so it is shared by all instances; newInstance or onAttach sets it, and onDetach
     * clears it only when it is this fragment's parent.
     */
    static TalbevelMessageFragment.communicateToDissCusssionWindow commLink;
    private MessageModuleAdapter messageModuleAdapter;
    /**
     * Backs the adapter, newest first; it also holds date-title entries and, while an older page
     * loads, a trailing null placeholder.
     */
    private ArrayList<MessagesAdapaterEntity> messageCommentBeanArrayList;
    private View viewFrame = null;
    private RecyclerView teacherCommentRecyclerView;
    private Toolbar toolbar;
    private ClipboardManager clipboard;
    private Context context;
    private Handler uiProgressHandler;
    private Handler notifyMoreMessagesAddedHandler;
    private Handler messageSyncHandler;
    private LocalBroadcastManager localBroadcastManager;
    private String submitId;
    /**
     * Written by the loadCommentDetail thread and read by notifyMoreMessagesAddedHandler, which
     * replaces it with an empty list once it has been appended.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs;
    private boolean isloadMoreBtnClicked = false;
    private LinearLayout linearWebView;
    private boolean isPageFinished = false;
    /**
     * Limits the re-read in uiProgressHandler to once, so a second delivery is shown as it is.
     */
    private boolean listingReloaded = false;
    private String assignId;
    private String lastModifiedTime;
    private Bundle bundle;
    int sdk = android.os.Build.VERSION.SDK_INT;
    private CustomAnimatedTextView noComment;
    /**
     * The last comment posted here; broadcastReceiver sends it to the server.
     */
    private AssignmentComment commentDTOlist;
    TalbevelProgressDialog webViewProgressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        // The discussion window that hosts this fragment is its parent fragment.
        if (getParentFragment() instanceof TalbevelMessageFragment.communicateToDissCusssionWindow) {
            commLink = (TalbevelMessageFragment.communicateToDissCusssionWindow) getParentFragment();
        }
        // Cached for copyMessage, which clears the toolbar menu after copying.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // context is assigned here, after onCreateView has already started the first listing
        // thread.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getString("fragmentname");
        // Holds the assignId and submitID values that onCreateView reads.
        bundle=getArguments().getBundle("parameters");
    }


    /**
     * Packs the name and parameters into the arguments, where onCreate reads them back, and makes
     * commInterface the shared commLink.
     */
    public static TalbevelCommentFragment newInstance(String fragmentName, Bundle bundle, TalbevelDiscussionsWindowActivity commInterface) {
        TalbevelCommentFragment f = new TalbevelCommentFragment();
        commLink = commInterface;
        Bundle bdl = new Bundle();
        bdl.putString("fragmentname", fragmentName);
        bdl.putBundle("parameters",bundle);
        f.setArguments(bdl);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        viewFrame = inflator.inflate(
                R.layout.talbevel_messagewindow_view, container,
                false);

        if(bundle!=null){
            assignId=bundle.getString("assignId");
            submitId=bundle.getString("submitID");
        }

        // Switches the shared toolbar from the login header to the general header while comments
        // are shown.
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);

        teacherCommentRecyclerView=(RecyclerView)viewFrame.findViewById(R.id.teacher_message_recycler);
        noComment=(CustomAnimatedTextView)viewFrame.findViewById(R.id.no_comments);
        teacherCommentRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(false);
        // Reverse layout draws index 0 at the bottom, so the newest comment sits at the bottom and
        // older pages appended at the end grow upward.
        layoutManager.setReverseLayout(true);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping empty space in the list closes the parent window's popup; commLink must
                // already be set by then.
                commLink.onClickForDisablingPopView();
            }
        });
        teacherCommentRecyclerView.setLayoutManager(layoutManager);


        // Created without a Looper, so the handler binds to the thread running onCreateView (the
        // main thread); that is why the handlers can change views.
        uiProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                ArrayList<MessagesAdapaterEntity> commentListing = (ArrayList<MessagesAdapaterEntity>) message.getData().getSerializable("commentObject");
                if (messageCommentBeanArrayList != null && !listingReloaded) {
                    // A comment was posted before this listing arrived, so the listing is read
                    // again to include it.
                    listingReloaded = true;
                    CreateDataStructures("0");
                    return false;
                }
                // From here on, any delivery replaces the list, even if it is null or empty.
                messageCommentBeanArrayList = commentListing;
                if (messageCommentBeanArrayList != null && !messageCommentBeanArrayList.isEmpty()) {
                    teacherCommentRecyclerView.setVisibility(View.VISIBLE);
                    noComment.setVisibility(View.GONE);
                    messageModuleAdapter = new MessageModuleAdapter(context, messageCommentBeanArrayList, printLog, teacherCommentRecyclerView, TalbevelCommentFragment.this);
                    teacherCommentRecyclerView.setAdapter(messageModuleAdapter);
                    // Position 0 is the newest comment, which reverse layout places at the bottom.
                    teacherCommentRecyclerView.smoothScrollToPosition(0);
                    messageModuleAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Paging starts only once at least 6 entries are shown; a smaller list
                            // is taken to be complete.
                            if (messageCommentBeanArrayList.size() >= 6) {
                                // The null is a loading placeholder at the far end, and
                                // notifyMoreMessagesAddedHandler removes it before appending.
                                messageCommentBeanArrayList.add(null);
                                messageModuleAdapter.notifyItemInserted(messageCommentBeanArrayList.size() - 1);
                                // The cursor is the timestamp of the oldest real entry, at size -
                                // 2 because the placeholder now sits at size - 1; with 10 entries
                                // plus the null, index 9 is used.
                                loadCommentDetail(messageCommentBeanArrayList.get(messageCommentBeanArrayList.size() - 2).getTimestamp());
                            }
                        }
                    });
                } else {
                    teacherCommentRecyclerView.setVisibility(View.GONE);
                    noComment.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // Takes the comment that replyPost has just stored and puts it at the top of the list.
        messageSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    commentDTOlist = (AssignmentComment) bundle.getSerializable("commentObject");
                    if (commentDTOlist != null) {
                        teacherCommentRecyclerView.setVisibility(View.VISIBLE);
                        noComment.setVisibility(View.GONE);
                        if (messageCommentBeanArrayList != null && messageCommentBeanArrayList.size() > 0) {
                            // A new day gets its own date header above the comment
                            if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageCommentBeanArrayList.get(0).getTimestamp(), "dd MMMM yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(commentDTOlist.getTimestamp(), "dd MMMM yyyy"))) {
                                // Inserted first at index 0 and then pushed to index 1 by the
                                // comment, so with reverse layout the day title appears just above
                                // its comment.
                                AssignmentComment messageDTO = new AssignmentComment();
                                messageDTO.setDateTitle(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(commentDTOlist.getTimestamp(), "dd MMMM yyyy"));
                                messageDTO.setTimestamp(commentDTOlist.getTimestamp());
                                // beforeItemInserted is called before every insertion into the
                                // adapter's list.
                                messageModuleAdapter.beforeItemInserted();
                                messageCommentBeanArrayList.add(0, messageDTO);
                                messageModuleAdapter.notifyItemInserted(0);
                            }
                            messageModuleAdapter.beforeItemInserted();
                            messageCommentBeanArrayList.add(0, commentDTOlist);
                            messageModuleAdapter.notifyItemInserted(0);

                            teacherCommentRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // With no list shown yet, a new list and adapter are made (the extra
                            // true argument is used only here); uiProgressHandler sees this list
                            // and re-reads the listing once.
                            messageCommentBeanArrayList = new ArrayList<>();
                            messageCommentBeanArrayList.add(0, commentDTOlist);
                            messageModuleAdapter = new MessageModuleAdapter(context, messageCommentBeanArrayList, printLog, teacherCommentRecyclerView, TalbevelCommentFragment.this, true);
                            teacherCommentRecyclerView.setAdapter(messageModuleAdapter);
                        }
                        // The adapter that holds the new comment is subscribed to worker and sync
                        // events from SyncEventManager.
                        SyncEventManager.getInstance().addWorkerSubscriber(messageModuleAdapter);
                        SyncEventManager.getInstance().addSyncSubscriber(messageModuleAdapter);
                    } else {
                        teacherCommentRecyclerView.setVisibility(View.GONE);
                        noComment.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });


        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                printLog.logValue("chat fragment", "notify more messsage handler called");
                // Drops the null placeholder that onLoadMore added, and its row.
                messageCommentBeanArrayList.remove(messageCommentBeanArrayList.size() - 1);
                messageModuleAdapter.notifyItemRemoved(messageCommentBeanArrayList.size());
                int addedCount = 0;
                if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                    // If the current last entry carries a date title for the same day as the first
                    // older entry, that entry is removed, so the title is not left in the middle
                    // of its day's comments.
                    if (messageCommentBeanArrayList.get(messageCommentBeanArrayList.size() - 1).getDateTitle().equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(loadMorelistDTOs.get(0).getTimestamp(), "dd MMMM yyyy"))) {
                        printLog.logValue("comment fragment", "Last postion of messagedtoArraylist removed");
                        messageCommentBeanArrayList.remove(messageCommentBeanArrayList.size() - 1);
                        messageModuleAdapter.notifyItemRemoved(messageCommentBeanArrayList.size());
                    }
                    messageCommentBeanArrayList.addAll(loadMorelistDTOs);
                    addedCount = loadMorelistDTOs.size();
                }
                printLog.logValue("chat fragment", "New message list size" + String.valueOf(messageCommentBeanArrayList.size()));
                loadMorelistDTOs = new ArrayList<>();
                // Only the appended rows are announced, starting after the old end: 10 entries
                // plus 5 loaded gives start 10 and count 5, and an empty page gives count 0.
                messageModuleAdapter.notifyItemRangeInserted(messageCommentBeanArrayList.size() - addedCount, addedCount);
                // Called whether or not any older entries arrived.
                messageModuleAdapter.setLoaded();
                return false;
            }
        });
        CreateDataStructures("0");
        return viewFrame;
    }

    /**
     * Reads the page older than lastModifiedTime off the main thread; the rows go to
     * loadMorelistDTOs, not to the message bundle.
     */
    public void loadCommentDetail(final String lastModifiedTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommentsEntity course = new CommentsEntity(context, printLog);
                    loadMorelistDTOs = course.getCommentListing(assignId, lastModifiedTime);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("commentObject", messageCommentBeanArrayList);
                    Message msg = new Message();
                    msg.setData(bundle);
                    // The field is assigned before the message is sent, so the handler reads the
                    // new page.
                    notifyMoreMessagesAddedHandler.sendMessage(msg);
                } catch (Exception ex) {
                    printLog.logException(ex);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Compared with the parent only, so a link that newInstance set from the discussion window
        // stays in place.
        if (commLink == getParentFragment()) {
            commLink = null;
        }
        super.onDetach();
    }


    public void sendCommentPost(String editeMessageText, int replyTextPost) {
        // Type 0 is a text comment and needs non-blank text: "  " trims to "" and only shows the
        // toast. Other types are posted with empty text.
        if (replyTextPost == 0) {
            if (!editeMessageText.trim().equalsIgnoreCase("")) {
                replyPost(editeMessageText, replyTextPost);
            } else {
                Toast.makeText(context, R.string.toastThird_ChatModule, Toast.LENGTH_SHORT).show();
            }
        } else {
            replyPost("", replyTextPost);
        }
    }

    private void replyPost(final String editeMessageText, final int replyTextPostType) {
        try {
            // Kept in its own try, so an analytics failure does not stop the post.
            sendAnalyticEventDataFireBase("Comment Fragment","","AddForumPost","AddForumPost", "addForumpost");

        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long timesamp = ApplicationUtil.getCurrentUnixTime();
                    AssignmentComment messageDTO = new AssignmentComment();
                    messageDTO.setAssignId(assignId);
                    messageDTO.setSubmitId(submitId);
                    messageDTO.setMessageText(editeMessageText);
                    // Stored as a string of the current Unix time; messageSyncHandler later uses
                    // it to decide whether a new day title is needed.
                    messageDTO.setTimestamp(timesamp + "");
                    messageDTO.setMessageType(replyTextPostType);
                    // Marked "0" when it is saved locally, before any server send.
                    messageDTO.setSyncStatus("0");

                    CommentsEntity commentsEntity = new CommentsEntity(context);
                    // The object returned by the database call replaces the built one, so the
                    // posted item and the later server send use the stored version and its id.
                    messageDTO = commentsEntity.addCommentInDB(messageDTO);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("commentObject", messageDTO);
                    Message msg = new Message();
                    msg.setData(bundle);
                    messageSyncHandler.sendMessage(msg);
                } catch (Exception ex) {
                    printLog.logException(ex);
                }
            }
        }).start();
    }

    /**
     * Loads a whole listing off the main thread and hands it to uiProgressHandler; onCreateView
     * and the one-time re-read pass "0", while paging uses loadCommentDetail instead.
     */
    public void CreateDataStructures(final String lastModifiedTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommentsEntity course = new CommentsEntity(context, printLog);
                    ArrayList<MessagesAdapaterEntity> commentListing = course.getCommentListing(assignId, lastModifiedTime);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("commentObject", commentListing);
                    Message msg = new Message();
                    msg.setData(bundle);
                    uiProgressHandler.sendMessage(msg);
                } catch (Exception ex) {
                    printLog.logException(ex);
                }
            }
        }).start();
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // If unregistering fails, the error is only logged, so pausing still goes on.
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.logException(e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticsData("Talbevel Comment Activity");
        getSelected.getSelectedFragmentName(37, false);
        // Registered on each resume and removed on each pause, so the broadcast is heard only
        // while the fragment is in the foreground.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.screen"));
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.screen")) {
                printLog.logValue("list", "comment list is now loaded fun called-");
                // Sends only the most recent comment posted by this fragment; if none has been
                // posted yet, the null causes an exception in the send thread, which is logged
                // there.
                sendMessageToServer(commentDTOlist);
            }
        }
    };


    @Override
    public void getRemoveChatCheckBoxListener(int removeChatPosition) {
    }

    public void onTextMessageClick(View mainLayout, int position) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onImageItemClick(View imageView, int Position) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onVideoMessageClick(View messageLayout, int position) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onAudioMessageClick(View messageLayout, int position, SeekBar seekBar, CustomAnimatedTextView timer) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onItemClick(View mainLayout, int position) {
        commLink.onClickForDisablingPopView();
    }

    public void onRefLinkMessageClick(View mainLayout, int position) {
        commLink.onClickForDisablingPopView();
    }


    @Override
    public void onItemLongClick(View messageView, int position) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onMessageReplyClicked(View view, int position) {
    }

    private void sendMessageToServer(final AssignmentComment messageDTO) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends only with a non-empty access token and a working connection; otherwise
                    // nothing is sent and nothing is retried here.
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                            && ApplicationUtil.checkInternetConn(context)) {
                        INetworkService iNetworkService = SyncManager.getInstance().createService(AddCommentSync.class);
                        if (iNetworkService != null) {
                            // The entity id comes from the object returned by addCommentInDB in
                            // replyPost.
                            iNetworkService.setEntityID(messageDTO.getId());
                            iNetworkService.setModuleType("addcomments");
                            iNetworkService.setEntityDTO(messageDTO);
                            iNetworkService.setContext(context);
                            iNetworkService.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(iNetworkService);
                    }
                } catch (Exception ex) {
                    // Any exception in building or firing the request is logged and dropped.
                    ApplicationUtil.loggerInfo(ex);
                }
            }
        }).start();
    }

    private JSONArray createJOSN(String timesamp, String istSync, String displayname, String messageServerid) {
        JSONObject jsObject = new JSONObject();
        JSONArray ar = new JSONArray();
        try {
            jsObject.put("activityType", "comment");
            jsObject.put("timestamp", "" + timesamp);
            jsObject.put("is_sync", istSync);
            jsObject.put("topmessage", displayname);
            jsObject.put("senderid", ApplicationUtil.userId);
            jsObject.put("server_id", "" + messageServerid);
            jsObject.put("senderName", ApplicationUtil.fname);
            ar.put(0, jsObject);
        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }
        return ar;
    }


    private void copyMessage() {
        String selectedPosition = null;
        List<Integer> positionList = messageModuleAdapter.getSelectedPositions();
        if (positionList != null && positionList.size() > 0) {
            for (int listItem = 0; listItem < positionList.size(); listItem++) {
                if (selectedPosition == null) {
                    selectedPosition = messageCommentBeanArrayList.get(positionList.get(listItem)).getMessageText() + "\n";
                } else {
                    selectedPosition = selectedPosition + messageCommentBeanArrayList.get(positionList.get(listItem)).getMessageText() + "\n";
                }
            }
        }
        if (selectedPosition != null && selectedPosition.length() > 0) {
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(selectedPosition);
            } else {
                ClipData clip = ClipData.newPlainText("Clip", selectedPosition);
                clipboard.setPrimaryClip(clip);
            }
            messageModuleAdapter.clearSelection();
            Toast.makeText(context.getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context.getApplicationContext(), "Nothing to Copy", Toast.LENGTH_SHORT).show();
        }
        toolbar.getMenu().clear();
        messageModuleAdapter.clearSelection();
    }

    /**
     * context must be an Activity here. Besides hiding the keyboard now, it sets the window to
     * keep the keyboard hidden, so it does not come back when focus changes.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


}
