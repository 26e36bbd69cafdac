/*
 * Shows one chat room's messages in a reversed RecyclerView, where list index 0 is the newest
 * entry. The user can send text, replies and file attachments, pin or share single messages, copy
 * text and play audio. onAttach takes the shared toolbar and drawer, onCreate reads the arguments
 * and onCreateView finds the views. onResume builds the main-thread Handlers and only then calls
 * CreateDataStructures. Database reads and writes run on plain threads that store results in
 * fields and post to those Handlers, which change messageChatBeanArrayList and notify the adapter.
 * A new message is stored locally at once and uploaded when a "com.screen" local broadcast
 * arrives.
 */
package com.talbevel.teacher.ui;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.MessageViewEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.background.ChatSyncTask;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.TwelveStringBean;
import com.talbevel.app.bean.UserMessageChatDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.PinedSharedBean;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.BookMarkListActivity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CircleAnimationUtil;

import app.webview.util.WebViewHelper;
import app.sync.task.ChatPostUploadTask;
import app.adapters2.AttachmentGridAdapter;
import app.adapters2.MessageModuleAdapter;
import app.adapters2.PinedShareMessageAdapter;
import app.listeners.LoadMoreListener;

import io.codetail.animation.SupportAnimator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TalbevelChatFragment extends TalbevelModuleSearchImplActivity implements AdapterItemClickListner {

    private RecyclerView chatRecycler;
    private SimpleWebView webView;
    /**
     * Each Handler is created on the main thread, in onResume or in the method that starts the
     * matching worker thread, so its callback runs there. Worker threads post to them instead of
     * touching views or the adapter directly.
     */
    private Handler loadPinedMessagehandler, messageSyncHandler, updatePinedStatausHandler;
    private Handler loadNewMessagelistDTOsHandler, notifyMoreMessagesAddedHandler, notifyPinedShareMessagesHandler;
    private Handler uiProgressHandler, updateStatus, updateRemovedPinedStatusHandler;
    private CustomAlphaAnimatedImageViewLayout attachment, sendbtnid;
    private ListView listView;
    private MessageModuleAdapter messageModuleAdapter;
    private PinedShareMessageAdapter pinedShareMesageAdapter;
    /**
     * Set in onCreate to the "parameters" bundle from newInstance, or to the arguments themselves
     * when that entry is absent. onCreateView reads the room and course values from it.
     */
    private Bundle bundle;
    /**
     * Room, course and read status come from the bundle. blockId, when non-null, is passed to the
     * pinned-message query in loadPindMessage.
     */
    private String chatRoomId, chatRoomReadStatus, courseId, blockId;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private DrawerLayout contentDrawerLayout;
    /**
     * Holds the last message stored by sendMessage or replyMessage. The "com.screen" broadcast
     * uploads whatever this holds at that moment, so only the most recent insert is referenced.
     */
    private ChatRoomDto msgDTO;
    private TypedArray attachmentTypedArrayImage;
    private Context context;
    private Button headerButton;
    private ImageView settingCourseButton, replyMessageRemoveImageView;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private CustomAnimatedTextView tapToSee, noChat;
    private LinearLayout replyTextViewLayout;
    private CustomAnimatedTextView replyTextView, replyToUserName;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private MediaPlayer mediaPlayer;
    /**
     * Together these describe the row whose audio is loaded: its position, its play/pause button
     * view and its seek bar. Progress updates and seek handling compare seek bars with
     * tempSeekBar, so a row that is no longer current is left alone.
     */
    private int tempPosition;
    private View tempView;
    private SeekBar tempSeekBar;
    /**
     * Drives the once-a-second audio progress refresh in playAudio. All its callbacks are removed
     * before a new track starts and in onDestroy.
     */
    Handler seekHandler = new Handler();

    /**
     * Labels of the attachment grid. They are read from resources and partly replaced in
     * setDynamicTextForAdapter, and openFragment matches taps against these strings.
     */
    private String[] attachmentText;
    private CustomAnimatedLinearLayout popUpViewTopLayout;
    private GridView attachmentFileGridView;
    /**
     * Label of the attachment that asked for the microphone. getPermissionForAudio checks it to
     * choose between the audio screen and CreateVideo.
     */
    private String attachmentEventClicked = null;
    private ClipboardManager clipboard;
    /**
     * Compared with HONEYCOMB in copyMessage to pick which clipboard API is used.
     */
    int sdk = Build.VERSION.SDK_INT;

    /**
     * Server id of the message being replied to. It is non-null while the reply bar is shown, and
     * the send button then calls replyMessage instead of sendMessage.
     */
    private String replyMessageServerId = null;
    private MessageViewEditText messageTxt;
    private boolean isReferenceLinkClicked;

    /**
     * Set by findReplyMessage and findPinedSharedMessage when the target is in the loaded list. It
     * is reset right after scrolling, so the next search starts from false.
     */
    private boolean isMessageFound = false;
    /**
     * replyMessagePosition is the list index chosen in replyChatMessage. The replyMessage worker
     * thread reads it to copy the quoted message's fields.
     */
    private int replyMessagePosition, replyMessagePositionClicked;

    /**
     * Permissions checked before the image chooser opens; checkForPermisions only ever adds
     * CAMERA, and only once. permissionsToRequest holds those not yet granted, and
     * permissionsRejected those denied in onRequestPermissionsResult.
     */
    private ArrayList<String> permissions = new ArrayList<String>();
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<String>();
    /**
     * Batches returned by the database: older messages for load-more and reply lookups, newer ones
     * for the broadcast refresh. A worker thread assigns them and a Handler consumes them on the
     * main thread.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs, loadNewMessagelistDTOs;

    /**
     * Periodic sync timer used by setSchedular. A cancelled Timer cannot be rescheduled, so
     * setSchedular always makes a new one.
     */
    private Timer mTimer = null;

    /**
     * Folder of the media file last opened. Own messages resolve to media/sent under the app
     * folder, others to media.
     */
    private String mediaPAth;
    private String chatRoomName = "";

    /**
     * Messages shown by the adapter, newest at index 0 to match the reversed layout. Older pages
     * are appended at the end, and a null entry at the end marks a load-more in progress.
     */
    private ArrayList<MessagesAdapaterEntity> messageChatBeanArrayList;

    /**
     * Pinned and shared entries shown in the right drawer's list. They are kept in step with each
     * message's pinType after pin, share and remove actions.
     */
    private ArrayList<PinedSharedBean> pinedSharedBeanArrayList;
    private int pinSharePostionClicked;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Request codes passed to requestPermissions and startActivityForResult and matched again in
     * the two result callbacks.
     */
    private static final int ALL_PERMISSIONS_RESULT = 107;
    private final int SELECT_IMAGE = 111;

    public TalbevelChatFragment() {
    }

    /**
     * Stores the title under "fragmentname" and the caller's bundle under "parameters". onCreate
     * reads "parameters" back and falls back to the argument bundle itself when it is missing.
     */
    public static TalbevelChatFragment newInstance(String title, Bundle bundle) {
        TalbevelChatFragment fragment = new TalbevelChatFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", title);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout and binds views but sets no listeners; onResume attaches those, and it
     * needs the views found here. The toolbar used here was taken in onAttach, and failures while
     * adjusting it are only logged so the view still inflates.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_chat, container, false);
        // The keys "chatId", "courserIdString", "chatRoomReadStatus" and "chatRoomname" must match
        // what the opening screen puts into the bundle; a missing key leaves the field null. With
        // no bundle at all the fields keep their defaults.
        if (bundle != null) {
            chatRoomId = bundle.getString("chatId");
            courseId = bundle.getString("courserIdString");
            chatRoomReadStatus = bundle.getString("chatRoomReadStatus");
            chatRoomName = bundle.getString("chatRoomname");
        }
        // The toolbar is shared with the host. While the chat is shown, this swaps the login
        // header for the general header and hides the search button.
        try {
            toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
            toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
            topHeaderText = toolbar.findViewById(R.id.topHeaderText);
            CustomAnimatedImageButton searchImageButton = toolbar.findViewById(R.id.searchbtnmain);
            searchImageButton.setVisibility(View.GONE);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        chatRecycler = view.findViewById(R.id.chat_recycler);

        tapToSee = view.findViewById(R.id.tapTosee);

        noChat = view.findViewById(R.id.no_chat);

        attachment = view.findViewById(R.id.attachment);
        sendbtnid = view.findViewById(R.id.sendbtnid);

        messageTxt = view.findViewById(R.id.message_txt);

        replyTextViewLayout = view.findViewById(R.id.reply_text_view_layout);
        replyTextView = view.findViewById(R.id.reply_text_view);
        replyToUserName = view.findViewById(R.id.reply_to_user_name);
        popUpViewTopLayout = view.findViewById(R.id.popUpViewtop_layout);
        attachmentFileGridView = view.findViewById(R.id.attachment_file_grid_view);
        replyMessageRemoveImageView = view.findViewById(R.id.reply_message_remove_imageView);

        // setDynamicTextForAdapter writes indices 2 to 7 of this array, so the resource array
        // needs at least eight entries. The typed image array supplies the matching icons.
        attachmentText = context.getResources().getStringArray(R.array.chat_module_attachement_student_array_list_text);
        attachmentTypedArrayImage = context.getResources().obtainTypedArray(R.array.chat_module_attachemnt_student_array_list_image);
        setDynamicTextForAdapter(attachmentText, attachmentTypedArrayImage);

        chatRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(false);
        // With reverse layout, adapter position 0 is drawn at the bottom. New messages are
        // inserted at index 0 and scrolled to position 0, while older pages appended at the end
        // appear at the top.
        mLayoutManager.setReverseLayout(true);
        chatRecycler.setLayoutManager(mLayoutManager);

        return view;
    }

    /**
     * Runs before onCreateView, so bundle is ready when the views read room values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
            if (bundle == null)
                bundle = getArguments();
        }
    }

    /**
     * The host activity must implement TalbevelDirectionHelpImplActivity.GetSelected, or the cast
     * throws ClassCastException. The toolbar and content drawer come from ApplicationUtil, not
     * from the host.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handles only ALL_PERMISSIONS_RESULT from checkForPermisions. Each granted permission in
     * permissionsToRequest starts the image chooser; since that list holds at most CAMERA, at most
     * one chooser starts. Denied permissions are added to permissionsRejected.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (hasPermission(perms)) {
                        startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);
                    } else {
                        permissionsRejected.add(perms);
                    }
                }

                // When the system still allows a rationale for the first rejected permission, a
                // dialog explains it. Its OK button asks again for the whole rejected list with
                // the same request code, which brings the flow back here.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(permissionsRejected
                                                                .toArray(new String[permissionsRejected.size()]),
                                                        ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                        }
                    }
                }
                break;
        }

    }

    /**
     * A SELECT_IMAGE result is turned into a "path|name" string and passed to the attachment
     * confirmation as type 1, which writes a compressed copy of the picture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_IMAGE:
                if (data != null) {
                    String imagePath = "";
                    // A picked item arrives as a URI, and getUpdatedPathFromURI resolves its file
                    // path. When that returns null, the URI's own path is used instead. The name
                    // after "|" comes from getFileNameWithExt applied to whichever path was kept.
                    if (data.getData() != null) {
                        Uri mImageCaptureUri = data.getData();
                        imagePath = ApplicationUtil.getUpdatedPathFromURI(context, mImageCaptureUri);
                        if (imagePath == null)
                            imagePath = mImageCaptureUri.getPath() + "|" + ApplicationUtil.getFileNameWithExt(mImageCaptureUri.getPath());
                        else
                            imagePath = imagePath + "|" + ApplicationUtil.getFileNameWithExt(imagePath);
                    } else {
                        // Without a URI, the result carries a bitmap in the "data" extra, and
                        // saveImage writes it to a file whose path is then used. If no bitmap is
                        // found, imagePath stays empty before the name part is appended.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        if (bitmap != null) {
                            imagePath = ApplicationUtil.saveImage(bitmap);
                        }
                        imagePath = imagePath + "|" + ApplicationUtil.getFileNameWithExt(imagePath);
                    }
                    confirmationDialogForAttachment(1, imagePath);
                }
                break;
        }
    }

    /**
     * Builds the list Handlers and view listeners each time the fragment resumes, registers the
     * broadcast receiver, loads pinned entries, and finally loads the messages. The message load
     * comes last because its worker thread posts to uiProgressHandler, which must already exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticEventDataFireBase("Chatroom Messages", "", "chat", "", "view_screen");
        // ApplicationUtil's bundle info carries a result from a screen opened from the attachment
        // grid. Its "string_key" picks the type: "videoLink" gives type 3, "audioLink" type 2, and
        // "whiteBoardLink" type 4 with the file name only; any other text goes into the message
        // box. It is cleared afterwards so a later resume does not repeat it.
        if (ApplicationUtil.getInstance().getBundleInfo() != null) {
            String setText = ApplicationUtil.getInstance().getBundleInfo().getString("string_key");
            if (setText != null) {
                if (setText.equalsIgnoreCase("videoLink")) {
                    confirmationDialogForAttachment(3, ApplicationUtil.getInstance().getBundleInfo().getString("video_file_path") + "|" + ApplicationUtil.getInstance().getBundleInfo().getString("video_file_name"));
                } else if (setText.equalsIgnoreCase("audioLink")) {
                    confirmationDialogForAttachment(2, ApplicationUtil.getInstance().getBundleInfo().getString("audio_file_path") + "|" + ApplicationUtil.getInstance().getBundleInfo().getString("audio_file_name"));
                } else if (setText.equalsIgnoreCase("whiteBoardLink")) {
                    ApplicationUtil.getInstance().getBundleInfo().getString("whiteboard_file_path");
                    confirmationDialogForAttachment(4, ApplicationUtil.getInstance().getBundleInfo().getString("whiteboard_file_name"));
                } else {
                    messageTxt.setText(setText);
                }
                ApplicationUtil.getInstance().setBundleInfo(null);
            }
        }
        getSelected.getSelectedFragmentName(150, false);
        try {
            if (chatRoomName != null && !chatRoomName.isEmpty()) {
                topHeaderText.setText(chatRoomName);
            } else {
                topHeaderText.setText(context.getResources().getString(R.string.chat_room_header));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // Drawer views are looked up on each resume because the drawer and toolbar belong to the
        // host and are shared with other screens.
        navigationView = contentDrawerLayout.findViewById(R.id.nav_view_right);
        listView = navigationView.findViewById(R.id.course_list_view);
        webView = navigationView.findViewById(R.id.webView_drawer);

        headerButton = toolbar.findViewById(R.id.headerButton);
        // The toolbar's header button shows the pin icon. pinChatMessageAnimation later flies from
        // this button to the drawer's settings button.
        headerButton.setBackgroundResource(R.drawable.pin);

        settingCourseButton = contentDrawerLayout.findViewById(R.id.setting_course_button);

        // The help page loaded into the drawer's WebView depends on APP_NAME: the teacher build
        // gets one page, any other build the other.
        if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
            webView.loadUrl(ApplicationConstantBase.assetsurl + context.getString(R.string.chat_Teacher_HelpUrl));
        } else {
            webView.loadUrl(ApplicationConstantBase.assetsurl + context.getString(R.string.talbevelChatModuleFragment));
        }
        // The same receiver listens for two actions. "com.screen" is unregistered in onPause, and
        // the display event is unregistered in onStop.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.screen"));

        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext())
                .registerReceiver(broadcastReceiver, new IntentFilter("com.websmithing.broadcasttest.displayevent"));


        loadPindMessage();

        // Posted by progressMessageSyncStatus. Both branches refresh the whole list, whatever the
        // message holds.
        updateStatus = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                if (message != null) {
                    printLog.logValue("chat fragment", "notify messsage sync status handler called");
                    messageModuleAdapter.notifyDataSetChanged();
                } else {
                    messageModuleAdapter.notifyDataSetChanged();
                }

                return false;
            }
        });

        // Receives the result of CreateDataStructures. A non-empty list gets a fresh adapter,
        // replacing any earlier one on the RecyclerView, plus a load-more listener. An empty or
        // null list shows the no-chat text instead.
        uiProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                if (message != null) {
                    if (messageChatBeanArrayList != null && !messageChatBeanArrayList.isEmpty()) {
                        noChat.setVisibility(View.GONE);
                        chatRecycler.setVisibility(View.VISIBLE);
                        messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, chatRecycler, TalbevelChatFragment.this);
                        chatRecycler.setAdapter(messageModuleAdapter);
                        chatRecycler.smoothScrollToPosition(messageChatBeanArrayList.size());

                        messageModuleAdapter.setLoadMoreListener(new LoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                printLog.logValue("chat fragment", " load more called");
                                // Load-more runs only when at least six entries are shown. It
                                // appends a null placeholder at the end, then pages from the
                                // createdTime of the entry just before it, which is the oldest
                                // real message. For example, with ten messages the null goes to
                                // index 10 and index 9's createdTime is passed to
                                // loadMessageDetail. If that entry is itself null, an earlier
                                // placeholder is still there and no query starts.
                                if (messageChatBeanArrayList.size() >= 6) {
                                    messageChatBeanArrayList.add(null);
                                    messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList.size() - 1);
                                    if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 2) != null) {
                                        loadMessageDetail(courseId, chatRoomId, messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 2).getCreatedTime());
                                    }
                                }
                            }

                        });
                    } else {
                        noChat.setVisibility(View.VISIBLE);
                        chatRecycler.setVisibility(View.GONE);
                    }
                }

                return false;
            }
        });

        // Receives the load-more batch from loadMessageDetail. It removes the null placeholder
        // added in onLoadMore, using the same six-entry threshold, and then appends the older
        // batch at the end.
        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                printLog.logValue("chat fragment", "notify more messsage handler called");
                MLog.warn("chat fragment notify more messsage handler called");
                try {
                    if (messageChatBeanArrayList.size() >= 6) {
                        messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                        messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                        if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                            if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1) != null) {
                                // The oldest shown entry is dropped when its messageDate equals
                                // the day, in dd MMMM yyyy form, of the first fetched entry's
                                // createdTime. That day's entry is then not left between the two
                                // parts of the list.
                                if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getMessageDate().equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(loadMorelistDTOs.get(0).getCreatedTime(), "dd MMMM yyyy"))) {
                                    printLog.logValue("chat fragment", "Last postion of messagedtoArraylist removed");
                                    messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                                    messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                                }
                            }
                            messageChatBeanArrayList.addAll(loadMorelistDTOs);
                        }
                    } else {
                        MLog.warn("Not able to Load List");
                    }
                    printLog.logValue("chat fragment", "New message list size" + String.valueOf(messageChatBeanArrayList.size()));
                    // The batch field is emptied, and resetLoadingMore re-arms the adapter's
                    // load-more state.
                    loadMorelistDTOs = new ArrayList<>();
                    messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList.size());
                    messageModuleAdapter.resetLoadingMore();
                } catch (Exception e) {
                    MLog.warn("Not able to Load");
                    ApplicationUtil.loggerInfo(e);
                }

                return false;
            }
        });


        loadNewMessagelistDTOsHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {

                // Each fetched entry is inserted at index 0 in turn. Later entries of
                // loadNewMessagelistDTOs therefore end up nearest the newest end. The fetch starts
                // at the newest shown message's time, so that message comes back too and is skipped.
                if (loadNewMessagelistDTOs != null && loadNewMessagelistDTOs.size() > 0) {

                    for (int i = 0; i < loadNewMessagelistDTOs.size(); i++) {
                        if (loadNewMessagelistDTOs.get(i).getMessageId() != null && loadNewMessagelistDTOs.get(i).getMessageId().equals(messageChatBeanArrayList.get(0).getMessageId())) {
                            continue;
                        }
                        messageChatBeanArrayList.add(0, loadNewMessagelistDTOs.get(i));
                        messageModuleAdapter.notifyItemInserted(0);
                        chatRecycler.smoothScrollToPosition(0);
                    }
                }
                return false;
            }
        });

        // Receives each message stored by sendMessage or replyMessage, with the stored ChatRoomDto
        // under "chatpostObject".
        messageSyncHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                Bundle data = msg.getData();
                if (data != null) {
                    ChatRoomDto msgDTO = (ChatRoomDto) data.getSerializable("chatpostObject");
                    if (msgDTO != null) {
                        noChat.setVisibility(View.GONE);
                        chatRecycler.setVisibility(View.VISIBLE);
                        if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() > 0) {
                            // When the new message's day differs from the newest entry's day, a
                            // header entry holding only messageDate and createdTime goes in at
                            // index 0 first. The message is then inserted at index 0 too, so it
                            // sits nearest the bottom with the header just above it. For example,
                            // [m1 on day A] plus m2 on day B becomes [m2, header B, m1].
                            if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageChatBeanArrayList.get(0).getCreatedTime(), "dd MMMM yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(msgDTO.getCreatedTime(), "dd MMMM yyyy"))) {
                                ChatRoomDto messageDateDTO = new ChatRoomDto();
                                messageDateDTO.setMessageDate(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(msgDTO.getCreatedTime(), "dd MMMM yyyy"));
                                messageDateDTO.setCreatedTime(msgDTO.getCreatedTime());
                                messageModuleAdapter.markNewMessageAdded();
                                messageChatBeanArrayList.add(0, messageDateDTO);

                                messageModuleAdapter.notifyItemInserted(0);
                            }
                            messageModuleAdapter.markNewMessageAdded();
                            messageChatBeanArrayList.add(0, msgDTO);
                            messageModuleAdapter.notifyItemInserted(0);
                            chatRecycler.smoothScrollToPosition(0);
                        } else {
                            messageChatBeanArrayList = new ArrayList<>();
                            messageChatBeanArrayList.add(0, msgDTO);
                            messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, chatRecycler, TalbevelChatFragment.this, true);
                            chatRecycler.setAdapter(messageModuleAdapter);
                        }

                        // The adapter in use is subscribed to SyncEventManager as a worker and
                        // sync subscriber after every insert, so the adapter now on screen is the
                        // one registered.
                        SyncEventManager.getInstance().addWorkerSubscriber(messageModuleAdapter);
                        SyncEventManager.getInstance().addSyncSubscriber(messageModuleAdapter);
                    } else {
                        noChat.setVisibility(View.VISIBLE);
                        chatRecycler.setVisibility(View.GONE);
                    }


                }
                return false;
            }
        });

        // Opens the participant list for this course and room, closing the attachment grid first.
        tapToSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                }
                Bundle bndle = new Bundle();
                bndle.putString("courseID", courseId);
                bndle.putString("fromUserChatList", "chatRoom");
                bndle.putString("chatRoomNameId", chatRoomId);
                ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), bndle), (AppCompatActivity) getActivity());
            }
        });

        // Any message selection and its toolbar menu are cleared first. The grid then toggles: if
        // visible it closes, if gone it opens, and an INVISIBLE grid is left as is.
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                if (messageModuleAdapter != null && messageModuleAdapter.getSelectedCount() > 0) {
                    messageModuleAdapter.clearSelection();
                    toolbar.getMenu().clear();
                }
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                } else if (attachmentFileGridView.getVisibility() == View.GONE) {
                    viewMenu(false);
                }

            }
        });

        // Typing cancels a message selection and closes an open attachment grid.
        messageTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (messageModuleAdapter != null && messageModuleAdapter.getSelectedCount() > 0) {
                    messageModuleAdapter.clearSelection();
                    toolbar.getMenu().clear();
                }
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cancels a pending reply, so the next send goes through sendMessage.
        replyMessageRemoveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyMessageServerId = null;
                replyTextViewLayout.setVisibility(View.GONE);
            }
        });


        // The tapped item's string form is its label. openFragment compares it with the labels
        // written in setDynamicTextForAdapter.
        attachmentFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                openFragment(parent.getItemAtPosition(position).toString());
            }
        });

        // Text that is empty after trimming only shows a toast; otherwise the untrimmed text is
        // sent. In reply mode the reply id is passed on and then cleared along with the reply bar,
        // so the next message is a normal one.
        sendbtnid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                }
                if (messageTxt.getText().toString().trim().length() > 0) {
                    if (replyMessageServerId == null) {
                        sendMessage(messageTxt.getText().toString(), 0);
                    } else {
                        replyMessage(messageTxt.getText().toString(), replyMessageServerId, 0);
                        replyMessageServerId = null;
                        replyTextViewLayout.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.toastThird_ChatModule), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs last so that every Handler above exists before its worker thread posts.
        CreateDataStructures("0");
    }

    /**
     * API 15 to 20 open TalbevelCreateVideoActivity, and 21 and up open the ForNewApi variant. Older
     * releases open nothing.
     */
    private void CreateVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "videoLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), TalbevelCreateVideoActivity.class.getSimpleName().toString());
            ApplicationUtil.openClassNotAdded(TalbevelCreateVideoActivity.newInstance(TalbevelCreateVideoActivity.class.getName(), bundle), "TalbevelCreateVideoActivity", bundle);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "videoLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), TalbevelCreateVideoActivityForNewApi.class.getSimpleName().toString());
            ApplicationUtil.openClassNotAdded(TalbevelCreateVideoActivityForNewApi.newInstance(TalbevelCreateVideoActivityForNewApi.class.getName(), bundle), "TalbevelCreateVideoActivityForNewApi", bundle);
        }
    }

    /**
     * Uses CircleAnimationUtil to move a copy of the toolbar pin button toward the drawer's
     * settings button over 1000 ms, then shows a toast. It is called only after a pin is saved.
     */
    private void pinChatMessageAnimation() {
        new CircleAnimationUtil().attachActivity(getActivity()).setTargetView(headerButton).setMoveDuration(1000).setDestView(settingCourseButton).
                setAnimationListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Toast.makeText(context, "Animation Done...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).startAnimation();
    }


    /**
     * Joins the text of every selected message in the order getSelectedPositions returns, each
     * followed by a newline; selected texts "hi" and "ok" give the clip "hi\nok\n". With nothing
     * selected, the nothing-to-copy toast is shown. The toolbar menu is cleared in both cases.
     */
    private void copyMessage() {
        List getSelectedItems = messageModuleAdapter.getSelectedPositions();
        String selectedMessage = null;
        if (getSelectedItems != null) {
            if (getSelectedItems.size() > 0) {
                for (int i = 0; i < getSelectedItems.size(); i++) {
                    if (selectedMessage == null) {
                        selectedMessage = messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getMessageText() + "\n";
                    } else {
                        selectedMessage = selectedMessage + messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getMessageText() + "\n";
                    }
                }
            }
        }
        if (selectedMessage != null && selectedMessage.length() > 0) {

            // Below Honeycomb the old text ClipboardManager is used. Later releases put a
            // plain-text ClipData labelled "Clip" on the clipboard taken in onAttach.
            if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(selectedMessage);
            } else {
                ClipData clip = ClipData.newPlainText("Clip", selectedMessage);
                clipboard.setPrimaryClip(clip);
            }
            messageModuleAdapter.clearSelection();
            Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.Copied), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.nothing_to_copy), Toast.LENGTH_SHORT).show();
        }
        toolbar.getMenu().clear();

    }

    /**
     * Removes one mark, pin or share, from a single selected message. The database changes on a
     * worker thread, then the Handler updates pinType and the drawer list. Selection positions are
     * read now, before the thread starts. pin_share minus pin gives share, and pin_share minus
     * share gives pin. A message carrying only the removed type goes back to null and its row is
     * deleted.
     */
    private void removeShareMessageInDB(final String type) {

        final List getSelectedItems = messageModuleAdapter.getSelectedPositions();

        // Created before the thread starts, so the field is already set when the thread posts to
        // it.
        updateRemovedPinedStatusHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                // The in-memory change is skipped if the selection was cleared in the meantime; by
                // then the database change has already been made.
                if (messageModuleAdapter.getSelectedCount() > 0) {
                    if (getSelectedItems != null) {
                        if (getSelectedItems.size() > 0) {
                            if (getSelectedItems.size() == 1) {
                                for (int i = 0; i < getSelectedItems.size(); i++) {
                                    if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType() != null) {
                                        if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType().equalsIgnoreCase("pin_share")) {
                                            if (type.equalsIgnoreCase("pin")) {
                                                messageChatBeanArrayList.get((int) getSelectedItems.get(i)).setPinType("share");
                                            } else if (type.equalsIgnoreCase("share")) {
                                                messageChatBeanArrayList.get((int) getSelectedItems.get(i)).setPinType("pin");
                                            }

                                        } else {
                                            if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType().equalsIgnoreCase(type)) {
                                                messageChatBeanArrayList.get((int) getSelectedItems.get(i)).setPinType(null);
                                            }
                                        }
                                    }
                                    messageModuleAdapter.notifyDataSetChanged();
                                }
                                updateRemovedPinedMessage(getSelectedItems, type);
                            }
                        }
                    }
                    messageModuleAdapter.clearSelection();
                    toolbar.getMenu().clear();
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getSelectedItems != null) {
                    if (getSelectedItems.size() > 0) {
                        if (getSelectedItems.size() == 1) {
                            for (int i = 0; i < getSelectedItems.size(); i++) {
                                if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType() != null) {
                                    if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType().equalsIgnoreCase("pin_share")) {
                                        // A pin_share row is updated in place to the mark that
                                        // remains, keyed by server id and the "chat" module.
                                        ContentValues cValues = new ContentValues();
                                        cValues.put("message_server_id", messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getMessageServerId());
                                        cValues.put("mod_name", "chat");
                                        cValues.put("pined_by_server_id", ApplicationUtil.userId);
                                        cValues.put("pined_message_description", messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getMessageText());
                                        cValues.put("timestamp", ApplicationUtil.getCurrentUnixTime());
                                        cValues.put("parent_id", chatRoomId);
                                        if (type.equalsIgnoreCase("pin")) {
                                            cValues.put("type", "share");
                                        } else if (type.equalsIgnoreCase("share")) {
                                            cValues.put("type", "pin");
                                        }
                                        ApplicationUtil.getInstance().updateDataInDB("pined_message", cValues, context, "message_server_id = ? and mod_name = 'chat'", new String[]{messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getMessageServerId()});
                                    } else {
                                        if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType().equalsIgnoreCase(type)) {
                                            // A single mark is removed by deleting its row. The
                                            // server id is quoted with sqlEscapeString before it
                                            // goes into the where clause.
                                            ApplicationUtil.getInstance().deleteRowInTable("pined_message", "where message_server_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getMessageServerId())) + " and mod_name = 'chat'", context);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Posted whether or not anything changed, so the Handler can still clear the
                // selection and the toolbar menu.
                updateRemovedPinedStatusHandler.sendEmptyMessage(0);

            }
        }).start();
    }


    /**
     * Adds a pin or share to the single selected message. The worker thread writes the database
     * and then posts; the Handler mirrors the same change into pinType and the drawer list. null
     * plus a type gives that type, while pin plus share and share plus pin both give pin_share.
     */
    private void savePinMesageInDB(final String type) {
        final List getSelectedItems = messageModuleAdapter.getSelectedPositions();
        updatePinedStatausHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                if (messageModuleAdapter.getSelectedCount() > 0) {
                    if (getSelectedItems != null) {
                        if (getSelectedItems.size() > 0) {
                            if (getSelectedItems.size() == 1) {
                                for (int i = 0; i < getSelectedItems.size(); i++) {


                                    if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType() != null) {
                                        if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType().equalsIgnoreCase("pin")) {
                                            if (type.equalsIgnoreCase("share")) {
                                                messageChatBeanArrayList.get((int) getSelectedItems.get(i)).setPinType("pin_share");
                                            }

                                        } else if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType().equalsIgnoreCase("share")) {
                                            if (type.equalsIgnoreCase("pin")) {
                                                messageChatBeanArrayList.get((int) getSelectedItems.get(i)).setPinType("pin_share");

                                            }
                                        }

                                    } else {
                                        if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getPinType() == null) {
                                            messageChatBeanArrayList.get((int) getSelectedItems.get(i)).setPinType(type);
                                        }

                                    }
                                    messageModuleAdapter.notifyDataSetChanged();
                                    updatePinedSharedMessageList(getSelectedItems);
                                }
                            }
                        }
                    }
                    messageModuleAdapter.clearSelection();
                    toolbar.getMenu().clear();
                    // The animation plays only for pins, not for shares.
                    if (type.equalsIgnoreCase("pin")) {
                        pinChatMessageAnimation();
                    }
                }

                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues cValues = new ContentValues();
                    // Uses the first selected position. With no selection, get(0) throws, the
                    // exception is logged and the Handler is never posted.
                    cValues.put("message_server_id", messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getMessageServerId());
                    cValues.put("mod_name", "chat");
                    cValues.put("pined_by_server_id", ApplicationUtil.userId);
                    cValues.put("pined_message_description", messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getMessageText());
                    cValues.put("timestamp", ApplicationUtil.getCurrentUnixTime());
                    cValues.put("parent_id", chatRoomId);
                    // A message that already has a mark has a row, which is updated to pin_share.
                    // An unmarked message gets a new row with the given type.
                    if (messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getPinType() != null) {
                        if (messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getPinType().equalsIgnoreCase("pin")) {
                            if (type.equalsIgnoreCase("share")) {
                                cValues.put("type", "pin_share");
                            }
                        } else if (messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getPinType().equalsIgnoreCase("share")) {
                            if (type.equalsIgnoreCase("pin")) {
                                cValues.put("type", "pin_share");
                            }
                        }
                        ApplicationUtil.getInstance().updateDataInDB("pined_message", cValues, context, "message_server_id = ? and mod_name = 'chat'", new String[]{messageChatBeanArrayList.get((int) getSelectedItems.get(0)).getMessageServerId()});

                    } else {
                        cValues.put("type", type);
                        ApplicationUtil.getInstance().saveCourseInDB("pined_message",
                                null, cValues, context);
                    }
                    updatePinedStatausHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }


    /**
     * Mirrors a new mark into the drawer list. An entry with the same server id becomes pin_share;
     * otherwise a new entry goes at the top with the message's current pinType. A null or empty
     * drawer list is reloaded from the database instead, since pinedShareMesageAdapter exists only
     * once that list has had entries.
     */
    private void updatePinedSharedMessageList(List<Integer> getSelectedItems) {

        if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
            boolean isSamePinSaved = false;
            int postion = 0;
            // The loop does not stop at a match, so the last matching entry wins.
            for (int i = 0; i < pinedSharedBeanArrayList.size(); i++) {
                if (pinedSharedBeanArrayList.get(i).getPinedMessageServerId().equalsIgnoreCase(messageChatBeanArrayList.get(getSelectedItems.get(0)).getMessageServerId())) {
                    isSamePinSaved = true;
                    postion = i;
                }
            }
            if (isSamePinSaved) {
                pinedSharedBeanArrayList.get(postion).setPinedMessageType("pin_share");
            } else {
                PinedSharedBean pinedSharedBean = new PinedSharedBean();
                pinedSharedBean.setPinedMessageServerId(messageChatBeanArrayList.get(getSelectedItems.get(0)).getMessageServerId());
                pinedSharedBean.setPinedFullMessage(messageChatBeanArrayList.get(getSelectedItems.get(0)).getMessageText());
                pinedSharedBean.setPinedMessageType(messageChatBeanArrayList.get(getSelectedItems.get(0)).getPinType());
                pinedSharedBeanArrayList.add(0, pinedSharedBean);

            }
            pinedShareMesageAdapter.notifyDataSetChanged();

        } else {
            loadPindMessage();
        }
    }


    /**
     * Applies a removal to the drawer list. A pin_share entry keeps the other mark, and an entry
     * carrying only the removed type is taken out of the list.
     */
    private void updateRemovedPinedMessage(List<Integer> getSelectedItems, String type) {

        if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
            for (int i = 0; i < pinedSharedBeanArrayList.size(); i++) {
                if (pinedSharedBeanArrayList.get(i).getPinedMessageServerId().equalsIgnoreCase(messageChatBeanArrayList.get(getSelectedItems.get(0)).getMessageServerId())) {
                    if (pinedSharedBeanArrayList.get(i).getPinedMessageType().equalsIgnoreCase("pin_share")) {
                        if (type.equalsIgnoreCase("share")) {
                            pinedSharedBeanArrayList.get(i).setPinedMessageType("pin");
                        } else if (type.equalsIgnoreCase("pin")) {
                            pinedSharedBeanArrayList.get(i).setPinedMessageType("share");
                        }
                    } else {
                        if (pinedSharedBeanArrayList.get(i).getPinedMessageType().equalsIgnoreCase(type)) {
                            pinedSharedBeanArrayList.remove(i);
                        }
                    }
                    pinedShareMesageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Loads the page of messages for the given createdTime on a worker thread. It first writes
     * "read" as the room's read status when chatRoomReadStatus is "read", then hands the batch to
     * notifyMoreMessagesAddedHandler through loadMorelistDTOs.
     */
    private void loadMessageDetail(final String courseId, final String chatRoomId, final String timeCreatedInTimeStamp) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    ContentValues values;
                    if (chatRoomReadStatus != null && chatRoomReadStatus.equalsIgnoreCase("read")) {
                        values = new ContentValues();
                        values.put("read_status", "read");
                        UserChatEntity chatEntity = new UserChatEntity(context, printLog);
                        chatEntity.updateReadStatusDataInDB(values, chatRoomId, courseId);
                    }
                    loadMorelistDTOs = new ArrayList<>();
                    UserChatEntity userChatEntity = new UserChatEntity(context, printLog);
                    // The final false flag is the same one the initial load passes; getNewMessages
                    // passes true for broadcast refreshes.
                    loadMorelistDTOs = userChatEntity.getUserChatMessagesList(courseId, chatRoomId, timeCreatedInTimeStamp, false);
                    notifyMoreMessagesAddedHandler.sendEmptyMessage(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatpostObject", loadMorelistDTOs);
                    Message msg = new Message();
                    msg.setData(bundle);
                } catch (Exception e) {
                    printLog.logException(e);
                }

            }
        }).start();
    }


    /**
     * Unlike loadMessageDetail, this runs the query on the calling thread, which is the main
     * thread for reply and pinned lookups. The batch is appended at the older end, and nothing
     * here scrolls to the target.
     */
    private void loadReplyMessage(String timeCreatedInTimeStamp) {

        // A new Handler replaces the previous one on each call. sendEmptyMessage defers the list
        // change to a later pass of the main loop.
        notifyPinedShareMessagesHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {

                if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                    messageChatBeanArrayList.addAll(loadMorelistDTOs);
                    messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList.size());
                }
                loadMorelistDTOs = new ArrayList<>();

                return false;
            }
        });

        try {
            ContentValues values;
            if (chatRoomReadStatus != null && chatRoomReadStatus.equalsIgnoreCase("read")) {
                values = new ContentValues();
                values.put("read_status", "read");
                UserChatEntity chatEntity = new UserChatEntity(context, printLog);
                chatEntity.updateReadStatusDataInDB(values, chatRoomId, courseId);
            }
            loadMorelistDTOs = new ArrayList<>();
            UserChatEntity userChatEntity = new UserChatEntity(context, printLog);
            loadMorelistDTOs = userChatEntity.getUserChatMessagesList(courseId, chatRoomId, timeCreatedInTimeStamp, false);
            notifyPinedShareMessagesHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            printLog.logException(e);
        }

    }


    /**
     * Loads pinned and shared entries for this room and the "chat" module on a worker thread,
     * narrowed by blockId when it is set. The Handler attaches a new adapter only for a non-empty
     * list, but always sets the item click listener.
     */
    private void loadPindMessage() {

        loadPinedMessagehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {

                if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
                    pinedShareMesageAdapter = new PinedShareMessageAdapter(pinedSharedBeanArrayList, context);
                    listView.setAdapter(pinedShareMesageAdapter);
                }


                // Tapping a drawer entry closes the drawer and jumps to the matching message, or
                // loads older messages when that message is not yet in the list.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        pinSharePostionClicked = position;
                        contentDrawerLayout.closeDrawers();
                        findPinedSharedMessage(pinSharePostionClicked);

                    }
                });


                return false;
            }
        });


        new Thread(new Runnable() {
            @Override
            public void run() {
                CourseEntity courseEntity = new CourseEntity(context);
                if (blockId != null) {
                    pinedSharedBeanArrayList = courseEntity.getAllPinedMessage(chatRoomId, "chat", blockId);
                } else {
                    pinedSharedBeanArrayList = courseEntity.getAllPinedMessage(chatRoomId, "chat", null);
                }

                loadPinedMessagehandler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Loads this room's messages from the local database on a worker thread, using
     * lastModifiedTime as the query's time value. The result is assigned straight to
     * messageChatBeanArrayList before posting to uiProgressHandler. The display-event broadcast
     * also calls this when no messages are shown yet.
     */
    public void CreateDataStructures(final String lastModifiedTime) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values;
                    // When the room was opened with read status "read", that status is written to
                    // the database before the query.
                    if (chatRoomReadStatus != null && chatRoomReadStatus.equalsIgnoreCase("read")) {
                        values = new ContentValues();
                        values.put("read_status", "read");
                        UserChatEntity chatEntity = new UserChatEntity(context, printLog);
                        chatEntity.updateReadStatusDataInDB(values, chatRoomId, courseId);
                    }
                    UserMessageChatDto userMessageChatDto = new UserMessageChatDto();
                    userMessageChatDto.setCourseId(courseId);
                    userMessageChatDto.setChatRoomId(chatRoomId);
                    userMessageChatDto.setLastModifiedTime(lastModifiedTime);
                    UserChatEntity userChatEntity = new UserChatEntity(context, printLog);
                    messageChatBeanArrayList = userChatEntity.getUserChatMessagesList(courseId, chatRoomId, lastModifiedTime, false);
                    Bundle bundle = new Bundle();
                    // The bundle carries the list too, but uiProgressHandler reads
                    // messageChatBeanArrayList directly.
                    bundle.putSerializable("chatpostObject", messageChatBeanArrayList);
                    Message msg = new Message();
                    msg.setData(bundle);
                    uiProgressHandler.sendMessage(msg);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();
    }


    /**
     * Asks for confirmation before sending an attachment described by fileName_message as
     * "sourcePath|fileName". Type 1 is a picked image, written as a compressed bitmap. Types 2 and
     * 3, from the audio and video screens, are copied byte for byte. Type 4, the whiteboard, is
     * sent as is. Back or outside taps cannot dismiss the dialog, and No cancels it.
     */
    public void confirmationDialogForAttachment(final int messageType, final String fileName_message) {
        AlertDialog.Builder
                builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirmtext);

        builder.setMessage(R.string.confirm_attachment);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                String fileName_message_text = "";

                if (messageType == 4) {
                    fileName_message_text = fileName_message;
                } else {

                    // Without a "|" nothing is copied, and the message is sent with an empty text.
                    // Otherwise the message is sent only after its file is copied.
                    if (!fileName_message.equalsIgnoreCase("") && fileName_message.contains("|")) {

                        // split takes a regex, so the pipe is escaped. Only the first two pieces
                        // are used.
                        String[] data = fileName_message.split("\\|");
                        final File source = new File(data[0]);
                        // The stored name is the current unix time, an underscore and the original
                        // name; time 1700 and "a.mp3" give "1700_a.mp3". The file goes under
                        // media/sent in the app folder.
                        fileName_message_text = ApplicationUtil.getCurrentUnixTime() + "_" + data[1];
                        final File file = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent");
                        final File des = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator + fileName_message_text);
                        final String sentFileName = fileName_message_text;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // The sent folder is created when it is missing. A failed
                                    // mkdirs is only logged, and the copy that follows then fails
                                    // inside the same try.
                                    if (!file.exists()) {
                                        printLog.logValue("TalbevelChatFragment", "Directory Does not Exits... Creating");
                                        if (file.mkdirs()) {
                                            printLog.logValue("TalbevelChatFragment", "Multiple directories are created!");
                                        } else {
                                            printLog.logValue("TalbevelChatFragment", "Failed to create multiple directories!");
                                        }
                                    } else {
                                        printLog.logValue("TalbevelChatFragment", "Directory Exits");
                                    }
                                    if (messageType == 3) {
                                        // Audio and video are copied raw. Any other type, here
                                        // type 1, is rewritten as a compressed bitmap from the
                                        // source path.
                                        WebViewHelper.copyStream(new FileInputStream(source), new FileOutputStream(des));
                                    } else if (messageType == 2) {
                                        WebViewHelper.copyStream(new FileInputStream(source), new FileOutputStream(des));
                                    } else {
                                        WebViewHelper.writeCompressedBitmap(source.getAbsolutePath(), new FileOutputStream(des));
                                    }
                                    // sendMessage is posted back to the main thread because it
                                    // clears the message box. The message text is the stored file
                                    // name.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendMessage(sentFileName, messageType);
                                        }
                                    });
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    ApplicationUtil.loggerInfo(e);
                                }
                            }
                        }).start();
                        // The return skips the immediate send below, since the thread sends once
                        // the copy is done.
                        return;
                    }
                }
                // Reached for type 4, whose string is sent unchanged, and whenever no copy was
                // started.
                sendMessage(fileName_message_text, messageType);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Reads the "_data" column for the URI through the activity's content resolver. Any failure,
     * including a null cursor, returns null, and a non-null cursor is closed in every case.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] projection = {"_data"};
            cursor = getActivity().getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return cursor.getString(cursor.getColumnIndex(projection[0]));
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True from API 23 upward, the releases with runtime permissions.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }


    private void launchImageChooser() {
        checkForPermisions();
    }

    /**
     * Adds CAMERA once, then keeps the permissions not yet granted. On API 23 and later, any
     * missing ones are requested and the chooser waits for onRequestPermissionsResult; otherwise
     * the chooser opens at once.
     */
    private void checkForPermisions() {

        if (!permissions.contains(Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }
        permissionsToRequest = findUnAskedPermissions(permissions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            else {
                startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);
            }
        } else {
            startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);
        }
    }

    /**
     * Returns the wanted permissions that hasPermission reports as not granted.
     */
    private ArrayList findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList result = new ArrayList();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        // Below API 23 this is always true, as permissions are granted at install time; from 23
        // onward it asks the context.
        return !canMakeSmores() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * OK runs the given listener, and Cancel just dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }


    /**
     * Clears the message box right away. A worker thread then stores the message through
     * UserChatEntity and posts the stored copy to messageSyncHandler, which adds it to the list.
     * Nothing is uploaded here; the copy is kept in msgDTO for the "com.screen" broadcast.
     */
    private void sendMessage(final String messageBeingSent, final int messageType) {

        messageTxt.setText(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    ApplicationUtil.checkInternetStatus(context, 0);
                    long timStampMilliSeconds = ApplicationUtil.getCurrentUnixTime();
                    ChatRoomDto chatRoomDto = new ChatRoomDto();
                    chatRoomDto.setChatRoomId(chatRoomId);
                    // The course id is carried in the subject field, and sendMessageToServer reads
                    // it back as the course.
                    chatRoomDto.setSubject(courseId);
                    chatRoomDto.setMessageText(messageBeingSent);
                    chatRoomDto.setCreatedTime(String.valueOf(timStampMilliSeconds));
                    chatRoomDto.setMessageType(messageType);
                    // For attachments the text is the stored file name, so it also becomes the
                    // local file name; text messages get an empty one.
                    chatRoomDto.setLocalFileName(messageType != 0 ? messageBeingSent : "");


                    UserChatEntity chatEntity = new UserChatEntity(context);
                    msgDTO = chatEntity.insertChatMessages(chatRoomDto);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatpostObject", msgDTO);
                    bundle.putBoolean("is_sync", false);
                    Message msg = new Message();
                    msg.setData(bundle);
                    messageSyncHandler.sendMessage(msg);

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }


    /**
     * Builds the upload record from the stored message, with flag "0" and an empty extra, and
     * starts a ChatPostUploadTask service keyed by the message's local id under module "addchats".
     * This needs a non-empty access token and a working connection; otherwise only a toast is
     * shown.
     */
    private void sendMessageToServer(ChatRoomDto msgDTO) {
        TwelveStringBean twelveStringBean = new TwelveStringBean();
        twelveStringBean.setUserId(ApplicationUtil.userId);
        twelveStringBean.setCourseId(msgDTO.getSubject());
        twelveStringBean.setChatRoomId(msgDTO.getChatRoomId());
        twelveStringBean.setFlag("0");
        twelveStringBean.setExtra("");
        twelveStringBean.setMessageText(msgDTO.getMessageText());
        twelveStringBean.setTimestamp(msgDTO.getTimestamp());
        twelveStringBean.setFileName(msgDTO.getLocalFileName());
        twelveStringBean.setMessageType(msgDTO.getMessageType());

        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
            INetworkService networkService = SyncManager.getInstance().createService(ChatPostUploadTask.class);
            if (null != networkService) {
                networkService.setEntityID("" + msgDTO.getLocalId());
                networkService.setModuleType("addchats");
                networkService.setEntityDTO(twelveStringBean);
                networkService.setContext(context);
                networkService.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            Log.d("Start Worker Jordan " + msgDTO.getLocalId(), "ChatMorgan");
            // progressMessageSyncStatus looks this local id up against each entry's
            // getTimestamp().
            progressMessageSyncStatus(msgDTO.getLocalId(), "", false, "");
        } else {
            Toast.makeText(context, "check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    // Marks the matching message as pending ("P") and asks the list to refresh.
    private void progressMessageSyncStatus(String messageId, String fileName, boolean updateFileName, String serverId) {
        try {
            int index = 0;
            int position = 0;
            while (position < messageChatBeanArrayList.size()) {
                // Entries with a null timestamp are skipped, and the loop stops at the first
                // match.
                if (messageChatBeanArrayList.get(position).getTimestamp() == null || !messageChatBeanArrayList.get(position).getTimestamp().equals(messageId)) {
                    position++;
                    continue;
                }
                messageChatBeanArrayList.get(position).setSyncStatus("P");
                // A server id of "-2" or an empty one is not stored.
                if (serverId != null && !serverId.equals("-2") && !serverId.equals("")) {
                    messageChatBeanArrayList.get(position).setSyncedServerId(serverId);
                }
                // The local file name is replaced only when updateFileName is true;
                // sendMessageToServer passes false.
                if (updateFileName) {
                    messageChatBeanArrayList.get(position).setLocalFileName(fileName);
                }
                index = position;
                break;
            }
            if (!messageChatBeanArrayList.isEmpty() && messageChatBeanArrayList != null) {
                index = 0;
                for (MessagesAdapaterEntity entity : messageChatBeanArrayList) {
                    if (entity.getTimestamp().equals(messageId)) {
                        messageChatBeanArrayList.get(index).setSyncStatus("P");
                        break;
                    }
                    index++;
                }
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            // The index travels with the message, but updateStatus refreshes the whole list
            // regardless.
            bundle.putInt("index", index);
            message.setData(bundle);
            updateStatus.sendMessage(message);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Searches the loaded list for the message whose server id equals the reply id of the message
     * at position, and scrolls straight to it when found.
     */
    private void findReplyMessage(int position) {
        int replyPostion = 0;
        for (int k = 0; k < messageChatBeanArrayList.size(); k++) {
            if (messageChatBeanArrayList.get(k).getMessageServerId() != null && messageChatBeanArrayList.get(k).getMessageServerId().equalsIgnoreCase(messageChatBeanArrayList.get(position).getReplyMessageId())) {
                isMessageFound = true;
                replyPostion = k;
                break;
            }
        }
        if (isMessageFound) {
            chatRecycler.getLayoutManager().scrollToPosition(replyPostion);

            isMessageFound = false;
        } else {
            // When the target is not loaded, the page older than the oldest shown entry is
            // appended through loadReplyMessage; this call does not scroll to it.
            loadReplyMessage(messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getCreatedTime());
        }
    }

    /**
     * Does the same search for a drawer entry, matching its pinned server id. The null check
     * covers a drawer list that was never loaded.
     */
    private void findPinedSharedMessage(int pinSharePostionClicked) {
        int pinSharedMessagePosition = 0;
        for (int k = 0; k < messageChatBeanArrayList.size(); k++) {
            if (messageChatBeanArrayList.get(k).getMessageServerId() != null && pinedSharedBeanArrayList != null && messageChatBeanArrayList.get(k).getMessageServerId().equalsIgnoreCase(pinedSharedBeanArrayList.get(pinSharePostionClicked).getPinedMessageServerId())) {
                isMessageFound = true;
                pinSharedMessagePosition = k;
                break;
            }
        }
        if (isMessageFound) {
            chatRecycler.getLayoutManager().scrollToPosition(pinSharedMessagePosition);
            isMessageFound = false;
        } else {
            loadReplyMessage(messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getCreatedTime());
        }
    }

    /**
     * Follows the same flow as sendMessage, but the stored message also carries the quoted one,
     * copied from replyMessagePosition into reused fields. chatRoomName holds the reply target's
     * server id, receiverImage its text, receiverName its message type as a string, messageStatus
     * its sender name, and receiverId its sender id.
     */
    private void replyMessage(final String messageBeingSent, final String replyMessageId, final int messageType) {


        messageTxt.setText(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long timStampMilliSeconds = ApplicationUtil.getCurrentUnixTime();
                    ChatRoomDto chatRoomDto = new ChatRoomDto();
                    chatRoomDto.setChatRoomId(chatRoomId);
                    chatRoomDto.setSubject(courseId);
                    chatRoomDto.setMessageText(messageBeingSent);
                    chatRoomDto.setCreatedTime(String.valueOf(timStampMilliSeconds));
                    chatRoomDto.setMessageType(messageType);
                    chatRoomDto.setChatRoomName(replyMessageId);
                    chatRoomDto.setReceiverImage(messageChatBeanArrayList.get(replyMessagePosition).getMessageText());
                    chatRoomDto.setReceiverName(String.valueOf(messageChatBeanArrayList.get(replyMessagePosition).getMessageType()));
                    chatRoomDto.setMessageStatus(messageChatBeanArrayList.get(replyMessagePosition).getSenderName());
                    chatRoomDto.setReceiverId(messageChatBeanArrayList.get(replyMessagePosition).getSenderId());
                    UserChatEntity chatEntity = new UserChatEntity(context);
                    msgDTO = chatEntity.insertChatMessages(chatRoomDto);


                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatpostObject", msgDTO);
                    bundle.putBoolean("is_sync", false);
                    Message msg = new Message();
                    msg.setData(bundle);
                    messageSyncHandler.sendMessage(msg);

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }


    /**
     * A tap first closes an open attachment grid and does nothing else. Otherwise, while a
     * selection exists, the tapped row is toggled, and once nothing is selected the toolbar menu
     * is cleared. With more than one message selected, reply, pin and share are hidden.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
            viewMenu(true);

        } else {
            if (messageModuleAdapter.getSelectedCount() > 0) {
                int idx = chatRecycler.getChildAdapterPosition(view);
                messageModuleAdapter.toggleSelection(idx);
            }

            if (messageModuleAdapter.getSelectedCount() == 0) {
                toolbar.getMenu().clear();
                messageModuleAdapter.clearSelection();
            }

            if (messageModuleAdapter.getSelectedCount() > 1) {
                toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
                toolbar.getMenu().findItem(R.id.item_pin).setVisible(false);
                toolbar.getMenu().findItem(R.id.item_share).setVisible(false);
            } else if (messageModuleAdapter.getSelectedCount() == 1) {

                // For one selected message, the pin and share icons follow its pinType: a mark it
                // already has gets the un- icon, and a missing mark gets the plain icon.
                if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType() != null) {
                    if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("pin")) {
                        toolbar.getMenu().findItem(R.id.item_pin).setIcon(R.drawable.unpin_header).setVisible(true);
                        toolbar.getMenu().findItem(R.id.item_share).setVisible(true);
                    } else if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("share")) {
                        toolbar.getMenu().findItem(R.id.item_pin).setVisible(true);
                        toolbar.getMenu().findItem(R.id.item_share).setIcon(R.drawable.unshare_header).setVisible(true);
                    } else if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("pin_share")) {
                        toolbar.getMenu().findItem(R.id.item_pin).setIcon(R.drawable.unpin_header).setVisible(true);
                        toolbar.getMenu().findItem(R.id.item_share).setIcon(R.drawable.unshare_header).setVisible(true);
                    }

                } else {
                    toolbar.getMenu().findItem(R.id.item_pin).setIcon(R.drawable.pin_header).setVisible(true);
                    toolbar.getMenu().findItem(R.id.item_share).setIcon(R.drawable.share_header).setVisible(true);
                }

                if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getReplyAllowed().equalsIgnoreCase("Y")) {
                    toolbar.getMenu().findItem(R.id.item_reply).setVisible(true);

                } else {
                    toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);

                }

                toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
                toolbar.getMenu().findItem(R.id.item_share).setVisible(false);
                toolbar.getMenu().findItem(R.id.item_pin).setVisible(false);

            }
        }
    }

    /**
     * The first long press, with nothing selected, selects that row and replaces the toolbar menu
     * with talbevel_chat_menu. A long press during a selection keeps the selection and rebinds the
     * listeners. Every action works on the first selected position.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
            viewMenu(true);
        } else {
            if (messageModuleAdapter.getSelectedCount() == 0) {
                int idx = chatRecycler.getChildAdapterPosition(view);
                messageModuleAdapter.toggleSelection(idx);
                getActivity().getMenuInflater();
                toolbar.getMenu().clear();
                toolbar.inflateMenu(R.menu.talbevel_chat_menu);

            }
            // Listeners are bound after inflation because clearing the menu elsewhere discards the
            // items along with their listeners.
            toolbar.getMenu().findItem(R.id.item_copy).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    sendAnalyticEventDataFireBase("Chatroom Messages", "", "chat", "copy", "action_performed");
                    copyMessage();
                    return false;
                }
            });


            toolbar.getMenu().findItem(R.id.item_reply).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    sendAnalyticEventDataFireBase("Chatroom Messages", "", "chat", "reply", "action_performed");
                    replyChatMessage();
                    return false;
                }
            });

            // If the message has no share (null or pin), share adds one. If it has share or
            // pin_share, share removes it. Any other pinType value does nothing.
            toolbar.getMenu().findItem(R.id.item_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    sendAnalyticEventDataFireBase("Chatroom Messages", "", "chat", "share", "action_performed");
                    if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType() != null) {
                        if (!messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("share") && !messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("pin_share")) {
                            if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("pin")) {
                                savePinMesageInDB("share");
                            }
                        } else {
                            removeShareMessageInDB("share");
                        }
                    } else {
                        savePinMesageInDB("share");
                    }
                    return false;
                }
            });


            // Pin mirrors share: null or share adds a pin, and pin or pin_share removes it.
            toolbar.getMenu().findItem(R.id.item_pin).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType() != null) {
                        if (!messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("pin") && !messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("pin_share")) {
                            if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("share")) {
                                savePinMesageInDB("pin");
                            }
                        } else {
                            removeShareMessageInDB("pin");
                        }
                    } else {
                        savePinMesageInDB("pin");
                    }

                    return false;
                }
            });

            // Icons follow the same pinType rules as in onItemClick.
            if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType() != null) {
                if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("pin")) {
                    toolbar.getMenu().findItem(R.id.item_pin).setIcon(R.drawable.unpin_header).setVisible(true);
                    toolbar.getMenu().findItem(R.id.item_share).setVisible(true);
                } else if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("share")) {
                    toolbar.getMenu().findItem(R.id.item_pin).setVisible(true);
                    toolbar.getMenu().findItem(R.id.item_share).setIcon(R.drawable.unshare_header).setVisible(true);
                } else if (messageChatBeanArrayList.get((int) messageModuleAdapter.getSelectedPositions().get(0)).getPinType().equalsIgnoreCase("pin_share")) {
                    toolbar.getMenu().findItem(R.id.item_pin).setIcon(R.drawable.unpin_header).setVisible(true);
                    toolbar.getMenu().findItem(R.id.item_share).setIcon(R.drawable.unshare_header).setVisible(true);


                }
            } else {
                toolbar.getMenu().findItem(R.id.item_pin).setIcon(R.drawable.pin_header).setVisible(true);
                toolbar.getMenu().findItem(R.id.item_share).setIcon(R.drawable.share_header).setVisible(true);
            }


            toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
            toolbar.getMenu().findItem(R.id.item_share).setVisible(false);
            toolbar.getMenu().findItem(R.id.item_pin).setVisible(false);
        }
    }

    public void onTextMessageClick(View view, int position) {
    }

    public void onRefLinkMessageClick(View view, int position) {
    }

    /**
     * Tapping the row that is playing pauses it. Any other tap resets the previous row's button to
     * play, detaches its seek listener and starts this row. A paused row also restarts from zero,
     * because playAudio creates a new player.
     */
    @Override
    public void onAudioMessageClick(View messageView, int position, SeekBar seekBar, CustomAnimatedTextView endTimetextView) {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && tempPosition == position) {
                messageView.setBackgroundResource(R.drawable.chat_audio_play);
                mediaPlayer.pause();
            } else {
                tempView.setBackgroundResource(R.drawable.chat_audio_play);
                tempSeekBar.setOnSeekBarChangeListener(null);
                messageView.setBackgroundResource(R.drawable.chat_audio_pause);
                tempPosition = position;
                tempView = messageView;
                tempSeekBar = seekBar;
                playAudio(position, seekBar, endTimetextView);
            }
        } else {
            messageView.setBackgroundResource(R.drawable.chat_audio_pause);
            tempPosition = position;
            tempView = messageView;
            tempSeekBar = seekBar;
            playAudio(position, seekBar, endTimetextView);
        }
    }


    /**
     * Plays the audio of the message at position. Own messages come from media/sent with the local
     * file name, others from media with the remote name. Any previous player is released first.
     * The seek bar counts whole seconds, so 95400 ms gives a maximum of 95.
     */
    private void playAudio(int position, final SeekBar seekBar, final CustomAnimatedTextView textView) {
        String audio = null;
        if (messageChatBeanArrayList.get(position).getSenderId().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }


        if (messageChatBeanArrayList.get(position).getSenderId().equalsIgnoreCase(ApplicationUtil.userId)) {
            audio = mediaPAth + messageChatBeanArrayList.get(position).getLocalFileName();
        } else {
            audio = mediaPAth + messageChatBeanArrayList.get(position).getRemoteFileName();
        }


        try {

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(context, Uri.parse(audio));
            mediaPlayer.start();

            int duration = mediaPlayer.getDuration();
            int dur = duration / 1000;

            seekBar.setMax(dur);

        } catch (Exception e) {
            e.printStackTrace();
            printLog.logValue("audio_message_playing", "" + e);
        }


        // Earlier progress callbacks are dropped. The runnable below runs once now and then
        // repeats through seekHandler every second, updating only the seek bar still held in
        // tempSeekBar.
        seekHandler.removeCallbacksAndMessages(null);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    long time = mediaPlayer.getCurrentPosition() / 1000;
                    if (seekBar.hashCode() == tempSeekBar.hashCode()) {
                        String timer = timeFormat(time);
                        textView.setText(timer);
                        seekBar.setProgress((int) time);
                    }
                }

                seekHandler.postDelayed(this, 1000);
            }
        });

        // A drag seeks to progress × 1000 ms. When a drag or a progress update lands within 1001
        // ms of the end, the player rewinds to 0 and pauses, and the row shows play. With a
        // duration of 95400 ms that limit is 94399 ms.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (mediaPlayer != null && fromUser) {
                    if (seekBar.hashCode() == tempSeekBar.hashCode()) {
                        textView.setText(timeFormat(progress));
                        mediaPlayer.seekTo(progress * 1000);
                        if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 1001) {
                            tempView.setBackgroundResource(R.drawable.chat_audio_play);
                            mediaPlayer.seekTo(0);
                            mediaPlayer.pause();
                        }

                    }
                } else if (seekBar.hashCode() == tempSeekBar.hashCode()) {
                    if (mediaPlayer != null)
                        if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 1001) {
                            tempView.setBackgroundResource(R.drawable.chat_audio_play);
                            mediaPlayer.seekTo(0);
                            mediaPlayer.pause();
                        }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Formats whole seconds as mm:ss, padding each part to two digits. Minutes wrap at 60, so 75
     * gives "01:15" and 3725 gives "02:05".
     */
    public String timeFormat(long time_output) {

        long second = time_output % 60;
        long minute = (time_output / 60) % 60;

        String sec = String.valueOf(second);
        String min = String.valueOf(minute);

        if (second < 10) {
            sec = "0" + second;
        }
        if (minute < 10) {
            min = "0" + minute;
        }

        return min + ":" + sec;
    }

    @Override
    public void onVideoMessageClick(View view, int position) {
    }

    /**
     * Opens a message's image in an external viewer. Own messages use media/sent and the local
     * name; others use media and the remote name, or the local name when no remote name exists. A
     * missing file shows the downloading toast instead.
     */
    @Override
    public void onImageItemClick(View view, int position) {


        String filePath = "";
        if (messageChatBeanArrayList.get(position).getSenderId().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }

        if (messageChatBeanArrayList.get(position).getSenderId().equalsIgnoreCase(ApplicationUtil.userId)) {
            filePath = mediaPAth + messageChatBeanArrayList.get(position).getLocalFileName();
        } else {
            if (messageChatBeanArrayList.get(position).getRemoteFileName() != null) {
                filePath = mediaPAth + messageChatBeanArrayList.get(position).getRemoteFileName();
            } else {
                filePath = mediaPAth + messageChatBeanArrayList.get(position).getLocalFileName();
            }

        }
        try {

            File file = new File(filePath);
            Uri apkURI = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                apkURI = FileProvider.getUriForFile(
                        getActivity(),
                        getActivity().getApplicationContext().getPackageName() + ".com.talbevel.teacher.ui",
                        file);
            } else {

                apkURI = Uri.fromFile(file);
            }
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                ApplicationConstant.THIRD_PART_INVOKE = true;
                // Grants the viewer read permission on the URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkURI, "image/*");
                getActivity().startActivity(intent);
            } else {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.file_downloading), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Pauses audio, clears any selection, drops the "com.screen" receiver and hides the keyboard.
     * A failed unregister is only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (messageModuleAdapter != null) {
            if (toolbar != null) {
                messageModuleAdapter.clearSelection();
                toolbar.getMenu().clear();
            }
        }
        try {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.logException(e);
        }
        hideSoftKeyBoard();
    }

    /**
     * Drops the display-event registration that onResume made on the application-context manager.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * The progress loop is stopped before the player is released, so no later tick reads a
     * released player.
     */
    @Override
    public void onDestroy() {
        seekHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    /**
     * An active selection or an open grid consumes the back press: it is cleared or closed and
     * DISABLE_BACK_PRESS is set. The method returns false in every case.
     */
    @Override
    public boolean onBackPressedFragment() {
        if (messageModuleAdapter != null && messageModuleAdapter.getSelectedCount() > 0) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();
        } else if (attachmentFileGridView.getVisibility() == View.VISIBLE) {

            viewMenu(true);
            ApplicationUtil.DISABLE_BACK_PRESS = true;
        }
        return false;
    }

    /**
     * Replaces any running timer, since a cancelled Timer cannot be scheduled again. When online,
     * it runs ChatSyncTask now and then every 30 seconds (30 × 1000 ms); offline, nothing is
     * scheduled.
     */
    private void setSchedular(String lastModifiedTime) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = new Timer();
        } else {
            mTimer = new Timer();
        }


        mTimer.purge();


        if (ApplicationUtil.checkInternetConn(context)) {
            mTimer.scheduleAtFixedRate(new ChatSyncTask(lastModifiedTime, true, false, context, courseId), 0, 30 * 1000);
        } else {
            printLog.logValue("chat ", "user is offline");
        }

    }


    /**
     * "com.screen" uploads the message kept in msgDTO. The display event fetches messages newer
     * than the timestamp of the newest entry, at index 0, or does a full load when nothing is
     * shown.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (intent.getAction().equals("com.screen")) {
                printLog.logValue("list", "chat list is now loaded fun called-");
                sendMessageToServer(msgDTO);
            }
            if (intent.getAction().equals("com.websmithing.broadcasttest.displayevent")) {

                if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() > 0) {
                    getNewMessages(messageChatBeanArrayList.get(0).getTimestamp(), true);
                } else {
                    CreateDataStructures("0");
                }

            }
        }

    };


    /**
     * Fetches on a worker thread and hands the batch to loadNewMessagelistDTOsHandler through
     * loadNewMessagelistDTOs. fromBroadCast is passed to the query unchanged.
     */
    private void getNewMessages(final String timeCreatedInTimeStamp, final boolean fromBroadCast) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    loadNewMessagelistDTOs = new ArrayList<>();
                    UserChatEntity userChatEntity = new UserChatEntity(context, printLog);
                    loadNewMessagelistDTOs = userChatEntity.getUserChatMessagesList(courseId, chatRoomId, timeCreatedInTimeStamp, fromBroadCast);
                    loadNewMessagelistDTOsHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();
    }


    /**
     * Keeps the tapped position and jumps to the message it replies to.
     */
    @Override
    public void onMessageReplyClicked(View view, int position) {
        replyMessagePositionClicked = position;
        findReplyMessage(replyMessagePositionClicked);
    }


    /**
     * Starts a reply for a single selected message. It shows the reply bar with the message's text
     * and sender, or "you" for own messages, and keeps its position and server id for the send
     * button. Any other selection count sets nothing, and the selection and menu are cleared
     * either way.
     */
    private void replyChatMessage() {
        List getSelectedItems = messageModuleAdapter.getSelectedPositions();
        if (getSelectedItems != null) {
            if (getSelectedItems.size() > 0) {
                if (getSelectedItems.size() == 1) {
                    for (int i = 0; i < getSelectedItems.size(); i++) {
                        replyMessagePosition = (int) getSelectedItems.get(i);
                        replyTextViewLayout.setVisibility(View.VISIBLE);
                        replyTextView.setText(messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getMessageText());
                        if (messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getSenderId().equalsIgnoreCase(ApplicationUtil.userId)) {
                            replyToUserName.setText(context.getResources().getString(R.string.you_text));
                        } else {
                            replyToUserName.setText(messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getSenderName());
                        }
                        replyMessageServerId = messageChatBeanArrayList.get((int) getSelectedItems.get(i)).getMessageServerId();
                    }
                }
            }
        }

        messageModuleAdapter.clearSelection();
        toolbar.getMenu().clear();
    }


    /**
     * Handles a tap in the attachment grid by its label. The grid closes first and
     * IS_REFRENCE_LINK_ACTIVE is set. The comparisons use the same getLabelString calls as
     * setDynamicTextForAdapter, so both must stay in step or a tap matches nothing.
     */
    private void openFragment(String item) {
        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
        viewMenu(true);
        if (item.equalsIgnoreCase(context.getResources().getString(R.string.imageheading))) {
            launchImageChooser();
        } else if (item.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1))) {

            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "courseLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);

        } else if (item.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1))) {

            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "topicLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);

        } else if (item.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1))) {

            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "blockLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);

        } else if (item.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1))) {

            Bundle bundle = new Bundle();
            bundle.putString("TALBEVEL_FROM_LINK", "assignmentLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);

        } else if (item.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1))) {

            Bundle bundle = new Bundle();
            bundle.putString("TALBEVEL_FROM_LINK", "quizLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);

        } else if (item.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1))) {

            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "forumLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), TalbevelLauncherForumDiscussionListActivity.class.getSimpleName().toString());
            ApplicationUtil.openClassNotAdded(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle), "TalbevelLauncherForumDiscussionListActivity", bundle);

        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_my_bookmark))) {

            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "bookmarkLink");
            ApplicationUtil.openClass(BookMarkListActivity.newInstance(BookMarkListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());

        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_teacher))) {

            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "notesLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);

        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.audioheading))) {
            attachmentEventClicked = context.getResources().getString(R.string.audioheading);

            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "audioLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), TalbevelAddAudioActivity.class.getSimpleName().toString());
            if (ApplicationUtil.checkDeviceOSVersion()) {
                getPermissionForAudio();
            } else {
                ApplicationUtil.openClassNotAdded(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(), bundle), "TalbevelAddAudioActivity", bundle);
            }

        }

    }

    /**
     * With RECORD_AUDIO granted, opens the audio screen or CreateVideo according to
     * attachmentEventClicked. Otherwise it asks through the activity with request code 6, so the
     * answer reaches the activity's onRequestPermissionsResult rather than this fragment's, and no
     * screen opens here.
     */
    private void getPermissionForAudio() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

            if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.audioheading))) {

                Bundle bundle = new Bundle();
                isReferenceLinkClicked = true;
                bundle.putString("fromLinkActivity", "audioLink");
                bundle.putString(context.getResources().getString(R.string.previous_fragment), TalbevelAddAudioActivity.class.getSimpleName().toString());
                ApplicationUtil.openClassNotAdded(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(), bundle), "TalbevelAddAudioActivity", bundle);

            } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.videoheading))) {

                CreateVideo();

            }
        } else {
            ApplicationConstant.THIRD_PART_INVOKE = true;
            ActivityCompat.requestPermissions((AppCompatActivity) getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 6);
        }
    }

    /**
     * Replaces entries 2 to 7 with labels from getLabelString, the same strings openFragment
     * matches, then attaches the grid adapter.
     */
    private void setDynamicTextForAdapter(String[] attachmentText, TypedArray attachmentTypedArrayImage) {

        attachmentText[2] = ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1);
        attachmentText[3] = ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1);
        attachmentText[4] = ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1);
        attachmentText[5] = ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1);
        attachmentText[6] = ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1);
        attachmentText[7] = ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1);
        AttachmentGridAdapter adpt = new AttachmentGridAdapter(context, attachmentText, attachmentTypedArrayImage);
        attachmentFileGridView.setAdapter(adpt);
    }


    /**
     * Opens or closes the attachment grid with a circular reveal anchored at the grid's left and
     * bottom edges; show true closes it, and false opens it. Opening makes the grid visible first
     * and grows the radius from 0 to the diagonal of popUpViewTopLayout, so 300 by 400 gives 500.
     * The grid becomes GONE only when the closing animation ends.
     */
    private void viewMenu(boolean show) {

        int cx;
        int cy;
        int startRadius;
        int endRadius;

        // Below Lollipop, the io.codetail SupportAnimator is used with an 800 ms eased animation,
        // and closing plays its reverse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            cx = attachmentFileGridView.getLeft();
            cy = attachmentFileGridView.getBottom();
            startRadius = 0;
            endRadius = (int) Math.hypot(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());

            SupportAnimator mAnimator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(
                    popUpViewTopLayout, cx, cy, startRadius, endRadius);
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimator.setDuration(800);

            SupportAnimator mRevealAnimator = mAnimator.reverse();

            if (!show) {
                attachmentFileGridView.setVisibility(View.VISIBLE);
                mAnimator.start();
            } else {

                mRevealAnimator.addListener(new SupportAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart() {

                    }


                    @Override
                    public void onAnimationEnd() {
                        attachmentFileGridView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel() {

                    }

                    @Override
                    public void onAnimationRepeat() {

                    }
                });


                mRevealAnimator.start();

            }

        } else {

            if (!show) {
                cx = attachmentFileGridView.getLeft();
                cy = attachmentFileGridView.getBottom();
                startRadius = 0;
                endRadius = (int) Math.hypot(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(popUpViewTopLayout, cx, cy, startRadius, endRadius);

                attachmentFileGridView.setVisibility(View.VISIBLE);
                anim.start();
            } else {

                cx = attachmentFileGridView.getLeft();
                cy = attachmentFileGridView.getBottom();
                // Closing starts from the larger side rather than the diagonal, so a 300 by 400
                // layout starts at 400, and shrinks to 0.
                startRadius = Math.max(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());
                endRadius = 0;
                Animator anim = ViewAnimationUtils.createCircularReveal(popUpViewTopLayout, cx, cy, startRadius, endRadius);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        attachmentFileGridView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                anim.start();
            }
        }
    }

}
