/*
 * Shows one message or comment thread between two users, lets the user send text, replies and
 * images, and lets them copy, reply to or delete rows. Loads and stores run on new worker threads
 * that fill a field and then signal a Handler created on the main thread. That handler changes
 * messageDtoArrayList and tells MessageModuleAdapter which rows moved. The list keeps the newest
 * message at index 0 and the RecyclerView lays out in reverse, so paging appends older rows at the
 * end and new sends go in at the front. Sending only stores the bean locally; a local broadcast
 * later hands the last stored bean, msgDTO, to the matching sync service. onCreateView must run
 * before onResume, since it reads modName and the other bundle values that loads, sends and the
 * help page depend on, and onResume builds the handlers before its first load.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.activitywallactivity.AdminMessageActivity;
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.MessageViewEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.background.DeleteFileFromTalbevel;
import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.SettingsItem2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.MessageWebEntity;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.BookMarkListActivity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.uilib.TalbevelUserForumSearch;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;
import app.sync.task.AddCommentSync;
import app.sync.task.DeleteSelectedSyncTask;
import app.sync.task.MessageFileUpload;
import app.webview.util.WebViewHelper;
import app.adapters2.AttachmentGridAdapter;
import app.adapters2.MessageModuleAdapter;
import app.listeners.LoadMoreListener;

import com.talbevel.teacher.R;

import io.codetail.animation.SupportAnimator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs through fragment callbacks (onAttach, onCreateView, getArguments) and receives row taps
 * from MessageModuleAdapter through AdapterItemClickListner, since the adapter is built with this
 * instance as its listener.
 */
public class TalbevelMessageCommentFragment extends TalbevelModuleSearchImplActivity implements AdapterItemClickListner {
    /**
     * onAttach casts the attaching Context to this type, so the host must implement it; onResume
     * reports the fixed value 152 and false to it.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Created in onResume; searchSimilarForum posts the search text, with stopwords removed, under
     * the key msg, and the callback opens the displayC dialog with it.
     */
    private Handler displayHandler;
    private Toolbar toolbar;
    private RecyclerView teacherMessageRecyclerView;
    private CustomAnimatedTextView noMessage;
    private CustomAlphaAnimatedImageViewLayout sendbtnid, attachment;
    private MessageViewEditText messageTxt;
    /**
     * Rebuilt on each deleteMultipleMsg worker run: file beans for selected received rows here and
     * for selected sent rows in the next list; both lists are handed to DeleteFileFromTalbevel.
     */
    private ArrayList<MessagesAdapaterEntity> downloadedFileArrayList;
    private ArrayList<MessagesAdapaterEntity> uploadedFileArrayList;
    private MessageModuleAdapter messageModuleAdapter;
    /**
     * Backing list shared with messageModuleAdapter: index 0 is the newest row, which the reverse
     * layout draws at the bottom. It can hold date-header beans and, while an older page loads, a
     * trailing null placeholder. loadMessage's worker replaces it wholesale, and the handlers
     * change it in place.
     */
    private ArrayList<MessagesAdapaterEntity> messageDtoArrayList;
    /**
     * Older page fetched by loadMessageDetail or loadReplyMessage; the handler that consumes it
     * resets it to an empty list so a later signal cannot append the same rows twice.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs;
    private LinearLayout replyTextViewLayout;
    private CustomAnimatedTextView replyTextView, replyToUserName;
    private DrawerLayout contentDrawerLayout;
    private NavigationView navigationView;
    private ActionBar actionBar;
    private SimpleWebView webView;
    private CustomAnimatedLinearLayout popUpViewTopLayout;
    private ImageView replyMessageRemoveImageView;
    private ClipboardManager clipboard;
    private GridView attachmentFileGridView;
    private String[] attachmentText;
    private TypedArray attachmentTypedArrayImage;
    /**
     * Request codes for the permission request and the image chooser; onRequestPermissionsResult
     * and onActivityResult act only when the returned code matches.
     */
    private static final int ALL_PERMISSIONS_RESULT = 107;
    private final int SELECT_IMAGE = 111;
    /**
     * Each is built with new Handler(Callback) on the calling thread. They are made in onResume or
     * in the method that starts the matching worker, both on the main thread, so their callbacks
     * run there and may touch views.
     */
    private Handler notifyAdapterHandler,uiProgressHandler,messageSyncHandler,setHeaderNameHandler,notifyAdapterMessageDeletedHandler,notifyMoreMessagesAddedHandler,notifyReplyMessagesAddedHandler;
    private Context context;
    /**
     * SDK level read once when the instance is built; copyMessage compares it to pick the
     * clipboard API.
     */
    int sdk = android.os.Build.VERSION.SDK_INT;
    private ArrayList<String> permissionsToRequest;
    /**
     * Server id of the message being replied to, set by replyChatMessage. While non-null, the send
     * button calls replyMessage instead of sendMessage; sending or tapping the remove icon sets it
     * back to null.
     */
    private String replyMessageCommentServerId = null;
    private boolean isReferenceLinkClicked = false;
    /**
     * Trimmed text of the previous send attempt; when the next attempt differs, forumPopupFlag is
     * reset so the forum check runs afresh.
     */
    private String lastSearch = "";
    /**
     * Set true when the user answers the similar-forum dialog either way. While true,
     * searchSimilarForum stores the message even if forum posts match. Example: sending "help for
     * quiz" shows the dialog; after No, sending the same text again keeps the flag true and the
     * message is stored.
     */
    private boolean forumPopupFlag = false;
    /**
     * Words removed before the forum full-text search. Each has a space on both sides, so only
     * inner whole words match: "help for quiz" becomes "help quiz", while "for quiz" at the start
     * stays as it is.
     */
    private String[] bufferWords = new String[]{" for ", " of ", " is "};
    private String assignId = null;
    private String submittedId = null;
    /**
     * Result of the last findReplyMessage scan; reset to false right after scrolling so the next
     * scan starts clean.
     */
    private boolean isMessageFound=false;
    private String modName;
    /**
     * When true and not in an admin conversation, sends go through searchSimilarForum before
     * anything is stored.
     */
    private boolean askTeacher;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private Bundle bundle;
    private String senderName = null;
    /**
     * Bean returned by addMessageINDB for whichever message was stored last; the broadcast
     * receiver hands this one to the server sync call.
     */
    private MessageChatBean msgDTO;
    private String activityType;

    /**
     * Chooses the admin message list and the admin_message_inbox table over the ordinary ones;
     * read from the bundle and possibly overwritten later by getParticipantName.
     */
    private boolean fromAdminFlag;
    private SpannableStringBuilder interlinkingReturnValue;
    /**
     * List index of the row whose quote was tapped, kept so the paging handler can rerun
     * findReplyMessage for the same row.
     */
    private int  replyMessagePositionClicked ;
    /**
     * Index of the row chosen in replyChatMessage; the replyMessage worker reads the quoted
     * sender, text, type and name from it.
     */
    private int replyMessagePosition;
    /**
     * Folder of the tapped image, set in onImageItemClick: media/sent for rows the current user
     * sent, media otherwise.
     */
    private String mediaPAth;
    /**
     * Assigned in onResume; onPause unregisters the receiver through it.
     */
    private androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    private String useridFrom;
    private String useridTo;
    private String searchItemValue;
    /**
     * Header text for comment threads, read from the send_to key.
     */
    private String sendTo=null;
    /**
     * Kept so onResume can remove the previous watcher before adding a new one; without that, each
     * resume would stack another watcher.
     */
    private TextWatcher messageTextWatcher;

    public TalbevelMessageCommentFragment() {
        // Required empty public constructor

    }

    /**
     * True from API 23 upward, since LOLLIPOP_MR1 is API 22; hasPermission treats lower levels as
     * granted.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Wraps the caller's bundle under parameters and stores the class name under fragmentname;
     * onCreate unwraps parameters again.
     */
    public static TalbevelMessageCommentFragment newInstance(String classname, Bundle bundle) {
        TalbevelMessageCommentFragment fragment = new TalbevelMessageCommentFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", classname);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the context for later dialogs and services and casts it to GetSelected, so a host that
     * does not implement it fails here with ClassCastException. Toolbar and drawer come from the
     * ApplicationUtil singleton, so they must be set before attach. The header swap is wrapped so
     * that any failure there, such as a missing view, is only printed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        clipboard= (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
      try{
          toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
          toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
      }catch (Exception e){
          e.printStackTrace();
      }

    }

    /**
     * Handles back in priority order: an active selection is cleared first, then an open
     * attachment grid is closed, then a thread opened from a notification returns to the course
     * list. Each handled case sets ApplicationUtil.DISABLE_BACK_PRESS, and the method returns
     * false in every case.
     */
    @Override
    public boolean onBackPressedFragment() {
        if (messageModuleAdapter != null && messageModuleAdapter.getSelectedItemCount() > 0) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            messageModuleAdapter.clearSelections();
            toolbar.getMenu().clear();
        } else if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
            viewMenu(true);
            ApplicationUtil.DISABLE_BACK_PRESS = true;
        } else if (ApplicationConstant.FROM_NOTIFICATION) {
            // The flag is cleared before navigating so the next back press does not repeat the
            // jump to the course list.
            ApplicationConstant.FROM_NOTIFICATION = false;
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            ApplicationUtil.openClass(TalbevelTeacherCourseListFragment.newInstance(TalbevelTeacherCourseListFragment.class.getName(), null), (AppCompatActivity) context);
        }
        return false;
    }

    /**
     * If the arguments carry no parameters bundle, as when the fragment was not made through
     * newInstance, the arguments themselves are used as the parameters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
            if (bundle == null)
                bundle = getArguments();
        }
    }

    /**
     * Reads the conversation keys, inflates the layout and sets the header. modName must be
     * present, since it is compared right away and a null would throw. Keys checked with
     * containsKey keep their field defaults when absent; send_to falls back to the current sendTo,
     * which is null at this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bundle != null) {
            if (bundle.containsKey("sendername"))
                senderName = bundle.getString("sendername");

            useridFrom = bundle.getString("userIdFrom");
            useridTo =bundle.getString("userIdTo");
            searchItemValue = bundle.getString("searchElement");
            fromAdminFlag = bundle.getBoolean("adminActiveFlag");
            modName = bundle.getString("modname");

            if (bundle.containsKey("askteacher"))
                askTeacher = bundle.getBoolean("askteacher");
            if (bundle.containsKey("activityType"))
                activityType = bundle.getString("activityType");
            if (bundle.containsKey("assignId"))
                assignId = bundle.getString("assignId");
            if (bundle.containsKey("submittedId"))
                submittedId = bundle.getString("submittedId");
            if (bundle.containsKey("send_to"))
                sendTo = bundle.getString("send_to",sendTo);

        }
        View layout = inflater.inflate(R.layout.fragment_talbevel_message_comment, container, false);
        teacherMessageRecyclerView = (RecyclerView) layout.findViewById(R.id.message_recycler);
        noMessage = (CustomAnimatedTextView) layout.findViewById(R.id.no_message);
        // Reverse layout draws position 0 at the bottom, which matches the list keeping the newest
        // message at index 0.
        teacherMessageRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(false);
        linearLayoutManager.setReverseLayout(true);
        teacherMessageRecyclerView.setLayoutManager(linearLayoutManager);
        attachment = (CustomAlphaAnimatedImageViewLayout) layout.findViewById(R.id.attachment);
        sendbtnid = (CustomAlphaAnimatedImageViewLayout) layout.findViewById(R.id.sendbtnid);
        messageTxt = (MessageViewEditText) layout.findViewById(R.id.message_txt);
        replyTextViewLayout = (LinearLayout) layout.findViewById(R.id.reply_text_view_layout);
        replyTextView = (CustomAnimatedTextView) layout.findViewById(R.id.reply_text_view);
        replyToUserName = (CustomAnimatedTextView) layout.findViewById(R.id.reply_to_user_name);
        popUpViewTopLayout = (CustomAnimatedLinearLayout) layout.findViewById(R.id.popUpViewtop_layout);
        attachmentFileGridView = (GridView) layout.findViewById(R.id.attachment_file_grid_view);
        replyMessageRemoveImageView = (ImageView) layout.findViewById(R.id.reply_message_remove_imageView);
        // The string array must hold at least seven entries, because setDynamicTextForAdapter
        // overwrites indexes 1 to 6.
        attachmentText = context.getResources().getStringArray(R.array.message_module_attachement_student_array_list_text);
        attachmentTypedArrayImage = context.getResources().obtainTypedArray(R.array.message_module_attachemnt_student_array_list_image);
        setDynamicTextForAdapter(attachmentText, attachmentTypedArrayImage);
        topHeaderText = (SimpleAlphaAnimatedTextView)toolbar.findViewById(R.id.topHeaderText);
        // Message threads show the sender's name; comment threads show send_to when given and
        // otherwise leave the header text as it was.
        if(modName.equalsIgnoreCase("message")) {
            if(senderName!=null)
                topHeaderText.setText(senderName);
            else
                // no sender name passed in, so look it up from the participant list
                getParticipantName();
        }else if(modName.equalsIgnoreCase("comment")) {
          if(sendTo!=null) {
              topHeaderText.setText(sendTo);
          }
        }

        return layout;
    }

    // SetDynamic text for attachement file
    private void setDynamicTextForAdapter(String[] attachmentTextSub, TypedArray attachmentTypedArrayImageSub) {
        // Entries 1 to 6 get the localised labels that openFragment later compares against, so
        // grid text and routing stay in step; other entries keep their resource text.
        attachmentTextSub[1] = ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1);
        attachmentTextSub[2] = ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1);
        attachmentTextSub[3] = ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1);
        attachmentTextSub[4] = ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1);
        attachmentTextSub[5] = ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1);
        attachmentTextSub[6] = ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1);
        AttachmentGridAdapter attachmentGridAdapter = new AttachmentGridAdapter(context, attachmentTextSub, attachmentTypedArrayImageSub);
        attachmentFileGridView.setAdapter(attachmentGridAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onTextMessageClick(View view, int position) {

    }

    /**
     * Opens the tapped image row in an external viewer. Rows the current user sent are looked up
     * in media/sent by uploaded name; received rows are looked up in media by downloaded name, or
     * by uploaded name when that is null. Example: a sent row with uploaded name 123_a.jpg
     * resolves to storagePath/FOLDER_NAME/media/sent/123_a.jpg. A missing file shows the
     * downloading toast instead, and any exception is only printed.
     */
    @Override
    public void onImageItemClick(View view, int position) {

        String path = null;

        if (messageDtoArrayList.get(position).getUseridfrom().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }


        path = messageDtoArrayList.get(position).getUseridfrom().equalsIgnoreCase(ApplicationUtil.userId) ? (mediaPAth + messageDtoArrayList.get(position).getUploadedFileName()) : ((messageDtoArrayList.get(position).getDownloadedFileName() != null) ? (mediaPAth + messageDtoArrayList.get(position).getDownloadedFileName()) : (mediaPAth + messageDtoArrayList.get(position).getUploadedFileName()));
        try {

            File file = new File(path);

            // From Android N a file URI cannot be handed to another app, so a FileProvider content
            // URI is built with the package name plus this suffix as its authority; that authority
            // must match a provider declared for the app.
            Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".com.talbevel.teacher.ui", file) : Uri.fromFile(file);

            if (file.exists()) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                ApplicationConstant.THIRD_PART_INVOKE = true;

                // The read grant lets the viewer open the content URI without its own storage
                // access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, "image/*");
                getActivity().startActivity(intent);

            } else {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.file_downloading), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onAudioMessageClick(View view, int position, SeekBar seekBar, CustomAnimatedTextView timeTxt) {

    }

    @Override
    public void onVideoMessageClick(View view, int position) {

    }

    public void onRefLinkMessageClick(View view, int position) {

    }

    /**
     * A tap while the attachment grid is open only closes it. Otherwise, once a selection exists,
     * the tapped row is toggled using the adapter position of the view rather than the passed
     * position, and when the last selection goes the toolbar menu and the row-selected flag are
     * cleared.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
            viewMenu(true);
        } else {
            if (messageModuleAdapter.getSelectedItemCount() > 0) {
                int positionInChild = teacherMessageRecyclerView.getChildAdapterPosition(view);
                messageModuleAdapter.toggleSelection(positionInChild);

            }
            if (messageModuleAdapter.getSelectedItemCount() == 0) {
                toolbar.getMenu().clear();
                messageModuleAdapter.clearSelections();
                ApplicationUtil.isRowSelected = false;
            }
            if (messageModuleAdapter.getSelectedItemCount() > 1) {
                toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);

            } else if (messageModuleAdapter.getSelectedItemCount() == 1) {
                if (messageDtoArrayList.get((int) messageModuleAdapter.getSelectedItems().get(0)).getIsSync().equalsIgnoreCase("Y") && messageDtoArrayList.get((int) messageModuleAdapter.getSelectedItems().get(0)).getServerId() != null) {
                    toolbar.getMenu().findItem(R.id.item_reply).setVisible(true);
                } else {
                    toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
                }
                toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
            }
        }
    }

    /**
     * The first long press starts selection mode with that row and inflates the context menu into
     * the toolbar; later long presses add no rows but attach the listeners again. The select-all
     * item deletes the whole conversation through deleteAllMessageAndDisplay rather than selecting
     * rows. The reply listener is attached only when the first selected row is synced, with
     * is_sync Y, and has a server id.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        hideSoftKeyBoard();
        if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
            viewMenu(true);
        } else {
            if (messageModuleAdapter.getSelectedItemCount() == 0) {
                ApplicationUtil.isRowSelected = true;
                teacherMessageRecyclerView.getChildAdapterPosition(view);
                messageModuleAdapter.toggleSelection(position);
                getActivity().getMenuInflater().inflate(R.menu.talbevel_chat_context_menu, toolbar.getMenu());
            }
            MenuItem item = toolbar.getMenu().findItem(R.id.item_select_all);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ApplicationUtil.isRowSelected = false;
                    printLog.log("talbevel message fragment delete All message called", "");
                    deleteAllMessageAndDisplay(context.getResources().getString(R.string.msgMessage_contentSelection), useridFrom,useridTo, context, fromAdminFlag);
                    return false;
                }
            });
            MenuItem item1 = toolbar.getMenu().findItem(R.id.item_copy);
            item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item1) {
                    ApplicationUtil.isRowSelected = false;
                    printLog.log("talbevel message fragment copy message called", "");
                    copyMessage();
                    return false;
                }
            });
            MenuItem item2 = toolbar.getMenu().findItem(R.id.item_delete_chat);
            item2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item2) {
                    ApplicationUtil.isRowSelected = false;
                    printLog.log("talbevel message fragment delete single/multiple message called", "");
                    deleteSingleMessages();
                    return false;
                }
            });

            // Reply needs a server id, since replyChatMessage stores it as the new message's reply
            // reference.
            if (messageModuleAdapter.getSelectedItemCount() > 0) {
                if (messageDtoArrayList.get((int) messageModuleAdapter.getSelectedItems().get(0)).getIsSync().equalsIgnoreCase("Y") && messageDtoArrayList.get((int) messageModuleAdapter.getSelectedItems().get(0)).getServerId() != null) {
                    MenuItem item3 = toolbar.getMenu().findItem(R.id.item_reply);
                    item3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item3) {
                            replyChatMessage();
                            return false;
                        }
                    });
                } else {
                    toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
                }
            }
            toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
        }
    }

    /**
     * Kept in a field because the paging handler in loadReplyMessage reruns the search for the
     * same row after each page arrives.
     */
    @Override
    public void onMessageReplyClicked(View view, int replyMessagePos) {
        this.replyMessagePositionClicked= replyMessagePos;
        findReplyMessage(replyMessagePos);
    }

    /**
     * Scrolls to the message quoted by the row at replyMessagePos, matching server ids
     * case-insensitively. When that message is not in the loaded list, an older page is fetched
     * from the oldest loaded message and the search runs again from the handler. This repeats page
     * by page until the message is found or a page comes back empty.
     */
    private void findReplyMessage(int replyMessagePos) {

        int messageListPosition=0;
        for(int i=0;i<messageDtoArrayList.size();i++)
        {
            // Rows without a server id are skipped. If the tapped row has no reply server id,
            // nothing matches and paging goes on until a page comes back empty.
            if(messageDtoArrayList.get(i).getServerId()!=null && messageDtoArrayList.get(i).getServerId().equalsIgnoreCase(messageDtoArrayList.get(replyMessagePos).getReplyMessageServerId())) {
                isMessageFound = true;
                messageListPosition = i;
                break;

            }
        }
        // Resetting matters because the flag is a field: left true, the next search would scroll
        // to index 0 even when nothing matched.
        if(isMessageFound){
            teacherMessageRecyclerView.getLayoutManager().scrollToPosition(messageListPosition);
            isMessageFound=false;
        }else{
            // The last index holds the oldest loaded row, so its time is the cursor for the next
            // older page.
            loadReplyMessage(messageDtoArrayList.get(messageDtoArrayList.size()-1).getTimeCreated());

        }

    }

    /**
     * Fetches the page older than timecreated for the reply search. Each call replaces the handler
     * field; created on the main thread, the handler appends the page at the old end and reports
     * the range. Example: 20 rows plus a page of 10 gives addAll to 30 and
     * notifyItemRangeInserted(20, 10). With no rows added, the search stops.
     */
    private void loadReplyMessage(String timecreated) {

        notifyReplyMessagesAddedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(loadMorelistDTOs!=null && loadMorelistDTOs.size()>0){


                    messageDtoArrayList.addAll(loadMorelistDTOs);

                }

                int added = loadMorelistDTOs != null ? loadMorelistDTOs.size() : 0;
                // Replaced with a fresh list so this page is not appended a second time if another
                // handler reads the field.
                loadMorelistDTOs = new ArrayList<MessagesAdapaterEntity>();
                messageModuleAdapter.notifyItemRangeInserted(messageDtoArrayList.size() - added, added);


                if (added > 0)
                    findReplyMessage(replyMessagePositionClicked);

                return false;
            }
        });

        // The worker only fills loadMorelistDTOs and marks the conversation read. A failure is
        // logged and the handler is still signalled, so the search runs again when a page was
        // added.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    printLog.log("message fragment", "load more message deatil called");
                    if (!fromAdminFlag) {
                        MessageWebEntity message = new MessageWebEntity(context, printLog);
                        loadMorelistDTOs = message.getParicipantMessageList(useridFrom, useridTo, timecreated, searchItemValue, modName,assignId,submittedId);
                    } else {

                        MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                        loadMorelistDTOs = messageWebEntity.getParicipantTheftMessageListDiscussion(useridFrom, useridTo, timecreated);

                    }
                    MessageWebEntity messageWebEntity1 = new MessageWebEntity(context);
                    messageWebEntity1.updateMessageReadStatus(useridFrom, useridTo, fromAdminFlag);

                } catch (final Exception e) {
                    printLog.logException(e);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("messageObject", null);
                Message msg = new Message();
                msg.setData(bundle);
                notifyReplyMessagesAddedHandler.sendMessage(msg);



            }
        }).start();


    }

    /**
     * Shows the attachment grid when visbility is false and hides it when true, with a circular
     * reveal of popUpViewTopLayout centred at the grid's left edge and bottom. Below Lollipop the
     * SupportAnimator backport from io.codetail is used, and from Lollipop the framework animator.
     * The grid is made visible before the opening animation so the reveal can be seen, and set to
     * GONE only when the closing animation ends.
     */
    private void viewMenu(boolean visbility) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int viewCenterX = attachmentFileGridView.getLeft();
            int viewCenterY = attachmentFileGridView.getBottom();
            // The radius is the diagonal, enough to cover the whole layout from a corner: a 300 by
            // 400 layout gives 500.
            int radius = (int) Math.hypot(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());
            SupportAnimator fa = io.codetail.animation.ViewAnimationUtils.createCircularReveal(popUpViewTopLayout, viewCenterX, viewCenterY, 0, radius);
            fa.setInterpolator(new AccelerateDecelerateInterpolator());
            fa.setDuration(800);
            // The reverse animator runs the same reveal back from full radius to zero for the
            // close.
            SupportAnimator reverseFa = fa.reverse();
            if (!visbility) {
                attachmentFileGridView.setVisibility(View.VISIBLE);
                fa.start();
            } else {
                reverseFa.addListener(new SupportAnimator.AnimatorListener() {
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


                reverseFa.start();
            }

        } else {
            if (!visbility) {
                int viewCenterX = attachmentFileGridView.getLeft();
                int viewCenterY = attachmentFileGridView.getBottom();
                int finalRadius = (int) Math.hypot(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(popUpViewTopLayout, viewCenterX, viewCenterY, 0, finalRadius);
                attachmentFileGridView.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                int viewCenterX = attachmentFileGridView.getLeft();
                int viewCenterY = attachmentFileGridView.getBottom();
                // The closing reveal starts from the larger side, not the diagonal: a 300 by 400
                // layout starts at 400 and shrinks to 0.
                int initialRadius = Math.max(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(popUpViewTopLayout, viewCenterX, viewCenterY, initialRadius, 0);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears any selection and its menu, unregisters the receiver and hides the keyboard whenever
     * the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (messageModuleAdapter != null && toolbar != null) {
            messageModuleAdapter.clearSelections();
            toolbar.getMenu().clear();

        }
        // LocalBroadcastManager.getInstance returns one shared instance whatever context is
        // passed, so this call removes the receiver for both filters added in onResume. It throws
        // if onResume never set the manager, and that is only printed.
        try {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        hideSoftKeyBoard();

    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. A null cursor or a
     * missing column ends in the catch and returns null, and the cursor is closed in finally in
     * every case.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            return (cursor.getString(column_index));
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return (null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rebuilds everything tied to the visible screen on each resume: the input watcher, prefilled
     * text, help page, broadcast receiver, handlers and button listeners, and then starts the
     * first load. The handlers are created here on the main thread before loadMessage, so the
     * worker has somewhere to post.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The search button is hidden inside a try, so a toolbar without it only logs.
        try {
            CustomAnimatedImageButton searchbtn = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
            searchbtn.setVisibility(View.GONE);
        }catch (Exception e)
        {
            ApplicationUtil.loggerInfo(e);
        }
        messageTxt.removeTextChangedListener(messageTextWatcher);
        // Typing cancels any selection and closes the attachment grid, so the context menu and the
        // grid do not stay up while composing.
        messageTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(messageModuleAdapter!=null) {
                    if (messageModuleAdapter.getSelectedItemCount() > 0) {
                        messageModuleAdapter.clearSelections();
                        toolbar.getMenu().clear();
                    }
                }
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        messageTxt.addTextChangedListener(messageTextWatcher);

        // Text handed over through ApplicationUtil's bundle under string_key is placed in the box
        // once, then the bundle is cleared so the next resume does not reuse it.
        if (ApplicationUtil.getInstance().getBundleInfo() != null) {
            String message = ApplicationUtil.getInstance().getBundleInfo().getString("string_key");
            if (message != null) {
                messageTxt.setText(message);
                ApplicationUtil.getInstance().setBundleInfo(null);
            }
        }
        getSelected.getSelectedFragmentName(152, false);
        navigationView = (NavigationView) contentDrawerLayout.findViewById(R.id.nav_view_right);
        webView = (SimpleWebView) navigationView.findViewById(R.id.webView_drawer);
        // The help page in the side drawer depends on the thread kind and APP_NAME; when APP_NAME
        // is teacher, message and comment threads load the same page.
        if (modName != null) {
            if (modName.equalsIgnoreCase("message")) {
                if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
                    webView.loadUrl(ApplicationConstantBase.assetsurl + context.getString(R.string.assignmentDetailHelpUrlteacher));
                } else {
                    webView.loadUrl(ApplicationConstantBase.assetsurl + context.getString(R.string.messageFragmentHelpUrl));
                }
            } else if (modName.equalsIgnoreCase("comment")) {
                if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
                    webView.loadUrl(ApplicationConstantBase.assetsurl + context.getString(R.string.assignmentDetailHelpUrlteacher));
                } else {
                    webView.loadUrl(context.getResources().getString(R.string.talbevelChatModuleFragment));
                }
            }
        }

        // Two filters: com.screen triggers server sync of msgDTO, and the other reloads the thread
        // from 0; both are handled in broadcastReceiver.
        localBroadcastManager=androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.screen"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.websmithing.broadcasttest.displayevent"));
        // Rebuilds the adapter from the freshly loaded list and scrolls to the newest row, or
        // shows the empty view when the list is null or empty, as it is after a failed first load.
        uiProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                printLog.log("message fragment", "ui progress handler called");
                if (messageDtoArrayList != null && !messageDtoArrayList.isEmpty()) {
                    teacherMessageRecyclerView.setVisibility(View.VISIBLE);
                    noMessage.setVisibility(View.GONE);
                    messageModuleAdapter = new MessageModuleAdapter(context,messageDtoArrayList, printLog,teacherMessageRecyclerView,TalbevelMessageCommentFragment.this);
                    teacherMessageRecyclerView.setAdapter(messageModuleAdapter);
                    teacherMessageRecyclerView.smoothScrollToPosition(0);
                    messageModuleAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            try {
                                printLog.log("message fragment", " load more called");

                                // Paging starts only once at least six rows are loaded. A null
                                // placeholder is appended and the page older than the row before
                                // it is requested. Example: with 10 rows the null goes to index 10
                                // and the request uses the time of index 9.
                                if(messageDtoArrayList.size()>=6) {
                                    messageDtoArrayList.add(null);
                                    messageModuleAdapter.notifyItemInserted(messageDtoArrayList.size() - 1);
                                    loadMessageDetail(messageDtoArrayList.get(messageDtoArrayList.size() - 2).getTimeCreated());
                                }


                            } catch (Exception e) {
                               ApplicationUtil.loggerInfo(e);
                            }

                        }
                    });

                } else {
                    teacherMessageRecyclerView.setVisibility(View.GONE);
                    noMessage.setVisibility(View.VISIBLE);
                }
                return false;

            }

        });


        // Consumes a page from loadMessageDetail: drops the trailing placeholder, then appends the
        // page at the old end. If the last remaining row's date header equals the day of the
        // page's first message in dd MMMM yyyy form, that row is removed first so the same day is
        // not headed twice.
        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                printLog.log("message fragment","notify more messsage handler called");
                // Both stay 0 when nothing arrives or an exception is caught, making the final
                // range notification a no-op; setLoaded still runs so paging can trigger again.
                int insertStart = 0, insertCount = 0;
                try {
                    messageDtoArrayList.remove(messageDtoArrayList.size() - 1);
                    messageModuleAdapter.notifyItemRemoved(messageDtoArrayList.size());



                if(loadMorelistDTOs!=null && loadMorelistDTOs.size()>0){



                    if (messageDtoArrayList.get(messageDtoArrayList.size()-1) != null && messageDtoArrayList.get(messageDtoArrayList.size()-1).getDateHeader().equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(loadMorelistDTOs.get(0).getTimeCreated(), "dd MMMM yyyy"))) {
                        printLog.log("message fragment","Last postion of messagedtoArraylist removed");
                        messageDtoArrayList.remove(messageDtoArrayList.size() - 1);
                        messageModuleAdapter.notifyItemRemoved(messageDtoArrayList.size()  );
                        }

                        insertStart = messageDtoArrayList.size();
                        insertCount = loadMorelistDTOs.size();
                        messageDtoArrayList.addAll(loadMorelistDTOs);
                    }
                }catch (Exception e){
                    ApplicationUtil.loggerInfo(e);
                }
                printLog.log("message fragment","New message list size"+String.valueOf(messageDtoArrayList.size()));

                loadMorelistDTOs = new ArrayList<MessagesAdapaterEntity>();
                messageModuleAdapter.notifyItemRangeInserted(insertStart, insertCount);
                messageModuleAdapter.setLoaded();

                return false;
            }
        });



        // Blank or whitespace-only text shows a toast. Otherwise the untrimmed text goes to
        // replyMessage when a reply target is set, which also clears the target and hides the
        // quote bar, and to sendMessage with type 0 when none is set.
        sendbtnid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyBoard();
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                }
                if (messageTxt.getText().toString().trim().length() > 0) {
                if (replyMessageCommentServerId == null)
                    sendMessage(messageTxt.getText().toString(), 0);
                else {
                    replyMessage(messageTxt.getText().toString(), replyMessageCommentServerId, 0);
                    replyMessageCommentServerId = null;
                    replyTextViewLayout.setVisibility(View.GONE);
                }
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.toastThird_ChatModule), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Cancels a pending reply, so the next send becomes a plain message.
        replyMessageRemoveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyMessageCommentServerId = null;
                replyTextViewLayout.setVisibility(View.GONE);

            }
        });

        // Clears any selection first so the context menu and the grid are not shown together, then
        // toggles the grid according to its current visibility.
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideSoftKeyBoard();
                if (messageModuleAdapter != null) {
                    if (messageModuleAdapter.getSelectedItemCount() > 0) {
                        messageModuleAdapter.clearSelections();
                        toolbar.getMenu().clear();
                    }
                }
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                } else if (attachmentFileGridView.getVisibility() == View.GONE) {
                    viewMenu(false);
                }

            }
        });


        // The item's text is the route key: openFragment compares it with the same labels set in
        // setDynamicTextForAdapter.
        attachmentFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFragment(parent.getItemAtPosition(position).toString());
            }
        });
        // Puts a just-stored message on screen. When the newest loaded row's day differs from the
        // new message's day, a header bean for that day is inserted at 0 first; the message then
        // goes in at 0, leaving the header at index 1, which the reverse layout draws above it.
        // With no rows yet, a new list and adapter are made, the latter with the extra true
        // argument. A null message shows the empty view.
        messageSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                Bundle bundle = msg.getData();

                if (bundle != null) {
                    messageTxt.setText(null);
                    MessageChatBean msgDto = (MessageChatBean) bundle.getSerializable("messageObject");

                    if (msgDto != null) {
                        teacherMessageRecyclerView.setVisibility(View.VISIBLE);
                        noMessage.setVisibility(View.GONE);
                        if(messageDtoArrayList!=null && messageDtoArrayList.size()>0) {
                            if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageDtoArrayList.get(0).getTimeCreated(), "dd MMMM yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(msgDto.getTimeCreated(), "dd MMMM yyyy"))) {
                                MessageChatBean messageChatBean = new MessageChatBean();
                                messageChatBean.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(msgDto.getTimeCreated(), "dd MMMM yyyy"));
                                messageChatBean.setTimeCreated(msgDto.getTimeCreated());
                                messageModuleAdapter.prepareForInsert();
                                messageDtoArrayList.add(0, messageChatBean);
                                messageModuleAdapter.notifyItemInserted(0);
                            }
                            messageDtoArrayList.add(0, msgDto);
                            messageModuleAdapter.prepareForInsert();
                            messageModuleAdapter.notifyItemInserted(0);
                            teacherMessageRecyclerView.smoothScrollToPosition(0);
                        }else{
                            messageDtoArrayList = new ArrayList<MessagesAdapaterEntity>();
                            messageDtoArrayList.add(0, msgDto);
                            messageModuleAdapter = new MessageModuleAdapter(context,messageDtoArrayList, printLog,teacherMessageRecyclerView,TalbevelMessageCommentFragment.this,true);
                            teacherMessageRecyclerView.setAdapter(messageModuleAdapter);
                        }
                        SyncEventManager.getInstance().setSyncStatusListener(messageModuleAdapter);  // for updating sync status
                        SyncEventManager.getInstance().setAttemptStatusListener(messageModuleAdapter);  // for updating number of attempts status

                    }else{
                        teacherMessageRecyclerView.setVisibility(View.GONE);
                        noMessage.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        // Opens the forum-match dialog with the stripped search words as the key for the forum
        // search.
        displayHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                Bundle b = msg.getData();

                displayC(getString(R.string.display_msgfrag), b.getString("msg"));
                return false;
            }

        });

        // Loading starts only after every handler above exists; the reload broadcast passes the
        // same 0.
        loadMessage("0");
        sendAnalyticEventDataFireBase("Comment Message", "", "", "", "view_screen");


    }
    /**
     * Loads the thread from timeCreated on a worker, replacing messageDtoArrayList, and marks the
     * conversation read. The admin flag picks which MessageWebEntity list method is used.
     * Exceptions are logged and uiProgressHandler is still signalled, so the screen shows either
     * the list or the empty view; if the fetch throws, the list keeps its old value.
     */
    public void loadMessage(String timeCreated) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    if (!fromAdminFlag) {
                        MessageWebEntity message = new MessageWebEntity(context, printLog);
                        messageDtoArrayList = message.getParicipantMessageList(useridFrom, useridTo, timeCreated, searchItemValue,modName,assignId,submittedId);
                    } else {

                        MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                        messageDtoArrayList = messageWebEntity.getParicipantTheftMessageListDiscussion(useridFrom, useridTo, timeCreated);

                    }
                    MessageWebEntity messageWebEntity1 = new MessageWebEntity(context);
                    messageWebEntity1.updateMessageReadStatus(useridFrom, useridTo, fromAdminFlag);

                } catch (final Exception e) {
                    printLog.logException(e);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("messageObject", null);
                Message msg = new Message();
                msg.setData(bundle);
                uiProgressHandler.sendMessage(msg);

            }
        }).start();


    }
    /**
     * Fetches an older page into loadMorelistDTOs for the load-more listener.
     * notifyMoreMessagesAddedHandler is signalled even after an exception, because it also removes
     * the null placeholder and calls setLoaded; without the signal the placeholder would stay and
     * paging would not trigger again.
     */
    private void loadMessageDetail(String timeCreated) {


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    printLog.log("message fragment", "load more message deatil called");
                    if (!fromAdminFlag) {
                        MessageWebEntity message = new MessageWebEntity(context, printLog);
                        loadMorelistDTOs = message.getParicipantMessageList(useridFrom, useridTo, timeCreated, searchItemValue, modName,assignId,submittedId);
                    } else {

                        MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                        loadMorelistDTOs = messageWebEntity.getParicipantTheftMessageListDiscussion(useridFrom, useridTo, timeCreated);

                    }
                    MessageWebEntity messageWebEntity1 = new MessageWebEntity(context);
                    messageWebEntity1.updateMessageReadStatus(useridFrom, useridTo, fromAdminFlag);

                } catch (final Exception e) {
                    printLog.logException(e);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("messageObject", null);
                Message msg = new Message();
                msg.setData(bundle);
                notifyMoreMessagesAddedHandler.sendMessage(msg);

            }
        }).start();


    }

    /**
     * Asks whether to look at matching forum posts. Both buttons set forumPopupFlag, so resending
     * the same text stores it without asking again; Yes also opens TalbevelUserForumSearch with
     * key as searchText.
     */
    public void displayC(String msg, final String key) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {

                forumPopupFlag = true;

            }
        });
        builder.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {


                Bundle bundle = new Bundle();
                bundle.putString("searchText", key);
                ApplicationUtil.openClass(TalbevelUserForumSearch.newInstance(TalbevelUserForumSearch.class.getName(), bundle), (AppCompatActivity) getActivity());
                forumPopupFlag = true;


            }
        });

       final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.color_green));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_green));
            }
        });
        alertDialog.show();
    }

    /**
     * Routes a grid label. It closes the grid, marks a reference link as active, then compares
     * fragmentName case-insensitively with each label built the same way as in
     * setDynamicTextForAdapter. Course, topic, section and teacher-notes links all open the course
     * list and differ only in fromLinkActivity; assignment and quiz open the grade screen with
     * TALBEVEL_FROM_LINK; forum and bookmark open their lists. A name that matches nothing only
     * closes the grid.
     */
    private void openFragment(String fragmentName) {

        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
        viewMenu(true);
        if (fragmentName.equalsIgnoreCase(context.getResources().getString(R.string.imageheading))) {
            launchImageChooser();
        } else if (fragmentName.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1))) {
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "courseLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);
        } else if (fragmentName.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1))) {
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "topicLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);
        } else if (fragmentName.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1))) {
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "blockLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);
        } else if (fragmentName.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1))) {
            Bundle bundle = new Bundle();
            bundle.putString("TALBEVEL_FROM_LINK", "assignmentLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);
        } else if (fragmentName.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1))) {
            Bundle bundle = new Bundle();
            bundle.putString("TALBEVEL_FROM_LINK", "quizLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);
        } else if (fragmentName.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1))) {
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "forumLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelLauncherForumDiscussionListActivity");
            ApplicationUtil.openClassNotAdded(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle),"TalbevelLauncherForumDiscussionListActivity",bundle);
        } else if (fragmentName.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_my_bookmark))) {
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "bookmarkLink");

            ApplicationUtil.openClass(BookMarkListActivity.newInstance(BookMarkListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());

        } else if (fragmentName.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_teacher))) {
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "notesLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);
        }
    }

    private void launchImageChooser() {

        checkForPermisions();

    }

    /**
     * Below API 23 permissions are granted at install time, so true is returned; from 23 the
     * runtime grant state decides.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(permission));
            }
        }
        return true;
    }

    /**
     * Adds CAMERA to the wanted list once, since the contains check prevents duplicates on repeat
     * taps, then requests whatever is not yet granted. When nothing is missing, or below API 23,
     * the image chooser opens at once; otherwise onRequestPermissionsResult opens it.
     */
    private void checkForPermisions() {
        if (!permissions.contains(Manifest.permission.CAMERA))
            permissions.add(Manifest.permission.CAMERA);
        // permissions that are not granted yet
        permissionsToRequest = findUnAskedPermissions(permissions);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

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
     * Keeps the wanted permissions that hasPermission reports as not granted. Example: CAMERA not
     * yet granted gives a list holding CAMERA; once granted, the list comes back empty.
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

    /**
     * Permissions refused in onRequestPermissionsResult; entries are added there and not removed
     * anywhere in this class.
     */
    private ArrayList<String> permissionsRejected = new ArrayList();
    /**
     * Permissions wanted for image picking, filled by checkForPermisions.
     */
    private ArrayList<String> permissions = new ArrayList<>();

    /**
     * Turns the picker result into path|name for confirmationDialogForAttachment. A URI result
     * uses the file path from getUpdatedPathFromURI when it finds one and the URI's own path
     * otherwise; a result without a URI is read as a bitmap from the data extra and saved with
     * ApplicationUtil.saveImage. The message type passed on is 1. Results for other request codes,
     * or with no data, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_IMAGE && data != null) {

            String attachmentPath = "";

            if (data.getData() != null) {
                Uri uri = data.getData();

               String fileNamePath = ApplicationUtil.getUpdatedPathFromURI(context,uri);
                attachmentPath = fileNamePath==null?uri.getPath() + "|" +ApplicationUtil.getFileNameWithExt(uri.getPath()): fileNamePath+"|"+ApplicationUtil.getFileNameWithExt(fileNamePath);


            } else {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {

                    attachmentPath = ApplicationUtil.saveImage(bitmap);


                } else {
                    attachmentPath = "";
                }
                // With no bitmap the part before the pipe is empty.
                attachmentPath = attachmentPath + "|" +ApplicationUtil.getFileNameWithExt(attachmentPath);

            }
            confirmationDialogForAttachment(1, attachmentPath);
        }
    }

    /**
     * Asks before sending an attachment; the dialog cannot be dismissed without a choice. For type
     * 4 the path is sent as given. For other types a path|name value is copied and compressed by
     * WebViewHelper.writeCompressedBitmap into media/sent under the current Unix time plus the
     * name, and that new name is what gets sent: name pic.jpg at time 123 becomes 123_pic.jpg. An
     * empty value, or one without a pipe, sends the empty path, which sendMessage ignores as
     * blank.
     */
    public void confirmationDialogForAttachment(final int messageType, final String attachmentPath) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirmtext);
        builder.setMessage(R.string.confirm_attachment);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {

                String path = "";
                if(messageType == 4){
                    path = attachmentPath;
                }else{

                    if (!attachmentPath.equalsIgnoreCase("") && attachmentPath.contains("|")){
                        // split takes a regular expression, so the pipe is escaped to split on a
                        // literal pipe.
                        String[] fullPath = attachmentPath.split("\\|");
                        File sourceFile = new File(fullPath[0]);
                        String fileName = ApplicationUtil.getCurrentUnixTime()+"_"+fullPath[1];
                        final File destDir = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent");
                        final File dest = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator + fileName);
                        try {

                            // The copy runs on its own thread, and the message is sent once the
                            // copy succeeds. Copy failures are only logged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!destDir.exists()) {
                                            printLog.log("TalbevelMessageCommentFragment", "Directory Does not Exits... Creating");
                                            if (destDir.mkdirs()) {
                                                printLog.log("TalbevelMessageCommentFragment", "Multiple directories are created!");
                                            } else {
                                                printLog.log("TalbevelMessageCommentFragment", "Failed to create multiple directories!");
                                            }
                                        } else {
                                            printLog.log("TalbevelMessageCommentFragment", "Directory Exits");
                                        }
                                        WebViewHelper.writeCompressedBitmap(sourceFile.getAbsolutePath(), new FileOutputStream(dest));
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Sending waits for the copy; the file name becomes
                                                // the message text and the uploaded file name, which
                                                // onImageItemClick later joins to media/sent.
                                                sendMessage(fileName, messageType);
                                            }
                                        });
                                    }catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }catch (Exception e1){
                                        ApplicationUtil.loggerInfo(e1);
                                    }
                                }
                            }).start();

                        } finally {
                            path = fileName;
                        }
                        // Returns here so nothing is sent until the copy thread posts back to the
                        // main thread.
                        return;
                    }
                }
                sendMessage(path, messageType);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
       final AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

     /**
      * Stores a new outgoing message and shows it. The input box is cleared at once on the calling
      * thread, so this must be called on the main thread. The worker builds a MessageChatBean,
      * saves it with addMessageINDB, keeps the result in msgDTO for the later sync broadcast,
      * records activity-wall data for message threads and posts the bean to messageSyncHandler.
      * Blank text stores nothing.
      */
     void sendMessage(String msg, int messageType) {

         messageTxt.setText(null);
        sendAnalyticEventDataFireBase("Message", "", "AddMessage", "AddSendMessage", "action_performed");

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (!fromAdminFlag) {

                    // A change of text resets the forum dialog flag; repeating the same text keeps
                    // it, which lets a dismissed search through on the second send.
                    if(!msg.trim().equals(lastSearch))
                        forumPopupFlag = false;
                    lastSearch = msg.trim();
                    // Ask-teacher threads go through the forum check instead, which either stores
                    // the message itself or shows the dialog.
                    if (askTeacher && !msg.trim().equals("")) {
                        searchSimilarForum(msg.trim());

                    } else
                    if (!msg.trim().equals("")) {
                        forumPopupFlag = false;
                        MessageChatBean messageChatBean = new MessageChatBean();

                        // Sender and recipient depend on activityType: for ReceiveMessageActivity
                        // or SendMessageActivity the bundle ids are used as given; otherwise the
                        // current user sends to useridFrom. Example: no activityType, current user
                        // 7 and useridFrom 9 give from 7 to 9.
                        if (activityType != null && (activityType.equalsIgnoreCase("ReceiveMessageActivity") ||activityType.equalsIgnoreCase("SendMessageActivity") ) ) {
                            messageChatBean.setUseridfrom(useridFrom);
                            messageChatBean.setUseridto(useridTo);
                        } else {
                            messageChatBean.setUseridfrom(ApplicationUtil.userId);
                            messageChatBean.setUseridto(useridFrom);
                        }
                        long timeMilis = ApplicationUtil.getCurrentUnixTime();
                        try {

                            messageChatBean.setCreatedTime("" + timeMilis);
                            messageChatBean.setMessage(msg);
                            messageChatBean.setReadStatus("read");
                            messageChatBean.setMessageCategory("0");
                            messageChatBean.setMessageType(messageType);
                            messageChatBean.setActivityType(activityType);
                            messageChatBean.setAdminMessage(false);
                            messageChatBean.setMessageType(messageType);
                            messageChatBean.setModName(modName);
                            // The text doubles as the uploaded file name, which is how image rows
                            // find their file in media/sent.
                            messageChatBean.setUploadedFileName(msg);
                            // Comment threads carry the assignment and submission ids so the
                            // comment is tied to that submission.
                            if(modName.equalsIgnoreCase("comment")) {
                                messageChatBean.setAssignId(assignId);
                                messageChatBean.setSubmissionId(submittedId);
                            }
                            MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                            msgDTO = messageWebEntity.addMessageINDB(messageChatBean);

                               if (modName.equalsIgnoreCase("message")){
                                   saveActivityWallData(msgDTO);
                               }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageObject", msgDTO);
                            bundle.putBoolean("is_sync", false);
                            Message mess = new Message();
                            mess.setData(bundle);
                            messageSyncHandler.sendMessage(mess);

                        } catch (Exception e) {
                           ApplicationUtil.loggerInfo(e);
                        }

                    }
                } else {
                    // Admin conversations skip the forum check and the lastSearch bookkeeping,
                    // mark the bean as an admin message and set no uploaded file name.
                    if (!msg.trim().equals("")) {

                        try {
                            forumPopupFlag = false;
                            MessageChatBean messageChatBean = new MessageChatBean();

                            if (activityType != null && (activityType.equalsIgnoreCase("ReceiveMessageActivity") ||activityType.equalsIgnoreCase("SendMessageActivity") )) {
                                messageChatBean.setUseridfrom(useridFrom);
                                messageChatBean.setUseridto(useridTo);
                            } else {
                                messageChatBean.setUseridfrom(ApplicationUtil.userId);
                                messageChatBean.setUseridto(useridFrom);
                            }
                            long timeMilis = ApplicationUtil.getCurrentUnixTime();
                            messageChatBean.setCreatedTime("" + timeMilis);
                            messageChatBean.setMessage(msg);
                            messageChatBean.setReadStatus("read");
                            messageChatBean.setMessageCategory("0");
                            messageChatBean.setActivityType(activityType);
                            messageChatBean.setAdminMessage(true);
                            messageChatBean.setMessageType(messageType);
                            messageChatBean.setModName(modName);
                            if(modName.equalsIgnoreCase("comment")) {
                                messageChatBean.setAssignId(assignId);
                                messageChatBean.setSubmissionId(submittedId);
                            }

                            MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                            msgDTO = messageWebEntity.addMessageINDB(messageChatBean);

                              if (modName.equalsIgnoreCase("message")){
                                  saveActivityWallData(msgDTO);
                              }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageObject", msgDTO);
                            bundle.putBoolean("is_sync", false);
                            Message mess = new Message();
                            mess.setData(bundle);
                            messageSyncHandler.sendMessage(mess);


                        } catch (Exception e) {
                           ApplicationUtil.loggerInfo(e);
                        }

                    }

                }
            }
        }).start();

    }

    /**
     * Same flow as sendMessage with the quoted row's fields added. The quoted sender, text, type
     * and user name are read from messageDtoArrayList at replyMessagePosition when the worker
     * runs, and replyMessageServerId links the new message to the original. No uploaded file name
     * is set.
     */
    private void replyMessage(final String msg, final String replyMessageServerId, final int messageType) {

        messageTxt.setText(null);
        sendAnalyticEventDataFireBase("Comment", "", "AddMessage", "AddSendMessage", "action_performed");

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (!fromAdminFlag) {

                    if(!msg.trim().equals(lastSearch))
                        forumPopupFlag = false;
                    lastSearch = msg.trim();
                    if (askTeacher && !msg.trim().equals("")) {
                        searchSimilarForum(msg.trim());

                    } else
                    if (!msg.trim().equals("")) {
                        forumPopupFlag = false;
                        MessageChatBean messageChatBean = new MessageChatBean();

                        if (activityType != null && (activityType.equalsIgnoreCase("ReceiveMessageActivity") ||activityType.equalsIgnoreCase("SendMessageActivity") ) ) {
                            messageChatBean.setUseridfrom(useridFrom);
                            messageChatBean.setUseridto(useridTo);
                        } else {
                            messageChatBean.setUseridfrom(ApplicationUtil.userId);
                            messageChatBean.setUseridto(useridFrom);
                        }
                        long timeMilis = ApplicationUtil.getCurrentUnixTime();
                        try {

                            messageChatBean.setCreatedTime("" + timeMilis);
                            messageChatBean.setMessage(msg);
                            messageChatBean.setReadStatus("read");
                            messageChatBean.setMessageCategory("0");
                            messageChatBean.setMessageType(messageType);
                            messageChatBean.setActivityType(activityType);
                            messageChatBean.setAdminMessage(false);
                            messageChatBean.setReplyMessageServerId(replyMessageServerId);
                            messageChatBean.setReplyUseridfrom(messageDtoArrayList.get(replyMessagePosition).getUseridfrom());
                            messageChatBean.setReplyMessage(messageDtoArrayList.get(replyMessagePosition).getMessage());
                            messageChatBean.setReplyMessageType(String.valueOf(messageDtoArrayList.get(replyMessagePosition).getMessageType()));
                            messageChatBean.setReplyUserName(messageDtoArrayList.get(replyMessagePosition).getUserName());
                            messageChatBean.setMessageType(messageType);
                            messageChatBean.setModName(modName);
                            if(modName.equalsIgnoreCase("comment")) {
                                messageChatBean.setAssignId(assignId);
                                messageChatBean.setSubmissionId(submittedId);
                            }
                            MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                            msgDTO = messageWebEntity.addMessageINDB(messageChatBean);

                            if (modName.equalsIgnoreCase("message")){
                                saveActivityWallData(msgDTO);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageObject", msgDTO);
                            bundle.putBoolean("is_sync", false);
                            Message mess = new Message();
                            mess.setData(bundle);
                            messageSyncHandler.sendMessage(mess);

                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }

                    }
                } else {
                    if (!msg.trim().equals("")) {

                        try {
                            forumPopupFlag = false;
                            MessageChatBean messageChatBean = new MessageChatBean();

                            if (activityType != null && (activityType.equalsIgnoreCase("ReceiveMessageActivity") ||activityType.equalsIgnoreCase("SendMessageActivity") )) {
                                messageChatBean.setUseridfrom(useridFrom);
                                messageChatBean.setUseridto(useridTo);
                            } else {
                                messageChatBean.setUseridfrom(ApplicationUtil.userId);
                                messageChatBean.setUseridto(useridFrom);
                            }
                            long timeMilis = ApplicationUtil.getCurrentUnixTime();
                            messageChatBean.setCreatedTime("" + timeMilis);
                            messageChatBean.setMessage(msg);
                            messageChatBean.setReadStatus("read");
                            messageChatBean.setMessageCategory("0");
                            messageChatBean.setActivityType(activityType);
                            messageChatBean.setAdminMessage(true);
                            messageChatBean.setReplyMessageServerId(replyMessageServerId);
                            messageChatBean.setReplyUseridfrom(messageDtoArrayList.get(replyMessagePosition).getUseridfrom());
                            messageChatBean.setReplyMessage(messageDtoArrayList.get(replyMessagePosition).getMessage());
                            messageChatBean.setReplyMessageType(String.valueOf(messageDtoArrayList.get(replyMessagePosition).getMessageType()));
                            messageChatBean.setReplyUserName(messageDtoArrayList.get(replyMessagePosition).getUserName());
                            messageChatBean.setMessageType(messageType);
                            messageChatBean.setModName(modName);
                            if(modName.equalsIgnoreCase("comment")) {
                                messageChatBean.setAssignId(assignId);
                                messageChatBean.setSubmissionId(submittedId);
                            }

                            MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                            msgDTO = messageWebEntity.addMessageINDB(messageChatBean);

                            if (modName.equalsIgnoreCase("message")){
                                saveActivityWallData(msgDTO);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageObject", msgDTO);
                            bundle.putBoolean("is_sync", false);
                            Message mess = new Message();
                            mess.setData(bundle);
                            messageSyncHandler.sendMessage(mess);


                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }

                    }

                }
            }
        }).start();

    }

    /**
     * Queues the stored message for upload through the MessageFileUpload sync service when an
     * access token is present and non-empty and the device is online; otherwise nothing is queued.
     * The service is keyed by the bean's local id and gets a SettingsItem2 with the current user's
     * first name as sender and an empty subject.
     */
    private void sendMessageToServer(final MessageChatBean msgDTO) {

        String accesstoken = ApplicationUtil.accessToken;

        if (accesstoken != null && !accesstoken.equals("") && ApplicationUtil.checkInternetConn(context)) {

            SettingsItem2 file = new SettingsItem2();
            file.setSenderName(ApplicationUtil.fname);
            file.setMessage(msgDTO.getMessage());
            file.setSubject("");
            file.setUseridto(msgDTO.getUseridto());
            file.setUseridfrom(msgDTO.getUseridfrom());
            file.setMessageCategory(msgDTO.getMessageCategory());
            file.setFileName(msgDTO.getFileName());
            file.setMessageType(msgDTO.getMessageType());


            INetworkService networkService = com.talbevel.app.sync.syncmanager.SyncManager.getInstance().getNetworkService(MessageFileUpload.class);

            if (networkService != null) {
                networkService.setEntityID("" + msgDTO.getLocalId());
                networkService.setModuleType("addmessages");
                networkService.setEntityDTO(file);
                networkService.setContext(getActivity());
                networkService.setInput();
            }

            com.talbevel.app.sync.syncmanager.SyncEventManager.getInstance().addNetworkEvent(networkService);

        }
    }

    /**
     * Runs on the sender's worker thread. Stopwords are replaced with a space, then forum posts of
     * the current course are searched with a full-text MATCH. With no match, or when
     * forumPopupFlag is already set, the message is stored with category 1 plus the course id, so
     * course 42 gives "1,42", and shown through messageSyncHandler. With a match, the stripped
     * text goes to displayHandler for the dialog and nothing is stored yet.
     */
    private void searchSimilarForum(final String msgg) {


        String sub = msgg;
        for (int i = 0; i < bufferWords.length; i++) {

            if(sub.contains(bufferWords[i])) {
                sub = sub.replace(bufferWords[i], " ");

            }

        }


        // quotes are doubled so the message cannot break out of the SQL literal
        String sqlQuery = "SELECT fp.* FROM forum_post_Virtual fp JOIN forum f ON (f.server_forum_id = fp.forum_id AND f.course = '" +
                ApplicationUtil.currentCourseId + "')  WHERE ( fp.message MATCH '" + sub.replace("'", "''") + "')";
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(sqlQuery, context);
        if (list == null || list.isEmpty() || forumPopupFlag) {

            if (!msgg.trim().equals("")) {

                forumPopupFlag = false;
                try {

                    long timeMilis = ApplicationUtil.getCurrentUnixTime();
                    // This bean gets no message type or module name, and the activity wall is not
                    // updated for it.
                    msgDTO = new MessageChatBean();

                    if (activityType != null && ( activityType.equalsIgnoreCase("ReceiveMessageActivity")  ||activityType.equalsIgnoreCase("SendMessageActivity"))) {
                        msgDTO.setUseridfrom(useridFrom);
                        msgDTO.setUseridto(useridTo);
                    } else {
                        msgDTO.setUseridfrom(ApplicationUtil.userId);
                        msgDTO.setUseridto(useridFrom);
                    }

                    msgDTO.setCreatedTime("" + timeMilis);
                    msgDTO.setMessage(msgg);
                    msgDTO.setReadStatus("read");
                    msgDTO.setMessageCategory("1" + "," + ApplicationUtil.currentCourseId);
                    msgDTO.setActivityType(activityType);
                    msgDTO.setAdminMessage(false);

                    MessageWebEntity messageWebEntity = new MessageWebEntity(context);
                    msgDTO = messageWebEntity.addMessageINDB(msgDTO);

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
        } else {
            Message m = new Message();
            Bundle b = new Bundle();
            b.putString("msg", sub);
            m.setData(b);
            displayHandler.sendMessage(m);

        }

    }

    /**
     * For the permission request: each requested permission now granted opens the chooser, and
     * each refused one is added to permissionsRejected. If the first rejected one still warrants a
     * rationale, a dialog offers to request the rejected set again; when it does not, nothing more
     * happens.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ALL_PERMISSIONS_RESULT) {
            for (String perms : permissionsToRequest) {
                if (hasPermission(perms)) {
                    startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);

                } else {

                    permissionsRejected.add(perms);
                }
            }

            if (permissionsRejected.size() > 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                        showMessageOKCancel("These permissions are mandatory for the application. Please allow access.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                }

                            }
                        });
                        return;
                    }
                }
            }

        }

    }

    /**
     * Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK",okListener);
        builder.setNegativeButton("Cancel", null);
       final AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * After confirmation, rows in both directions between the two users are marked is_deleted "d"
     * in message_inbox, or in admin_message_inbox when isTheft is set. DeleteFileFromTalbevel is
     * then started for that pair. The handler runs on the UI thread once marking is done, clears
     * the adapter and shows the no-messages view.
     */
    private void deleteAllMessageAndDisplay(final String msgDisplay, final String useridFrom, final String useridTo , final Context context, final boolean isTheft) {

        // Created on the main thread before the worker starts, so sendEmptyMessage lands where
        // views can be changed.
        notifyAdapterHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                printLog.log("Notify adapter called after deleting message", "");
                messageModuleAdapter.clearAllItems();
                teacherMessageRecyclerView.setVisibility(View.GONE);
                noMessage.setVisibility(View.VISIBLE);


                return false;
            }
        });


        System.out.println("message selected deleted all useridFrom dialog " + useridFrom + "user id to--->" + useridTo);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgDisplay);
        // No keeps the rows and only leaves selection mode.
        builder.setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {
                toolbar.getMenu().clear();
                messageModuleAdapter.clearSelections();

            }
        });
        builder.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {

                // Yes clears only the menu; the adapter is emptied by the handler once the rows
                // are marked.
                toolbar.getMenu().clear();

                final Thread messageDeleteThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        printLog.log("talbevel message fragment delete Selected Messaged thread initiate", "");

                        // delete from db
                        if (!isTheft) {
                            ContentValues messageValues = new ContentValues();
                            messageValues.put("is_deleted", "d");

                            // The where clause covers both directions: useridFrom 7 and useridTo 9
                            // give ((useridfrom=7 and useridto=9) or (useridfrom=9 and
                            // useridto=7)).
                            ApplicationUtil.getInstance().updateDataInDB("message_inbox", messageValues, context, "((useridfrom=" + useridFrom + " and useridto=" + useridTo + ") or (useridfrom=" + useridTo + " and useridto=" + useridFrom + "))", null);
                        } else {
                            ContentValues messageValues = new ContentValues();
                            messageValues.put("is_deleted", "d");
                            ApplicationUtil.getInstance().updateDataInDB("admin_message_inbox", messageValues, context, "((useridfrom=" + useridFrom + " and useridto=" + useridTo + ") or (useridfrom=" + useridTo + " and useridto=" + useridFrom + "))", null);
                        }


                        printLog.log("Delete File From Talbevel Folder is initated from talbevel message", "");
                        // The service starts after marking and before the screen update, with the
                        // user pair and the admin flag as extras.
                        Intent deleteIntent = new Intent(context, DeleteFileFromTalbevel.class);
                        deleteIntent.putExtra("userIdFrom", useridFrom);
                        deleteIntent.putExtra("userIdTo", useridTo);
                        deleteIntent.putExtra("isTheft", isTheft);
                        context.startService(deleteIntent);
                        notifyAdapterHandler.sendEmptyMessage(0);
                    }
                });

                messageDeleteThread.start();

            }
        });
         final AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_green));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.color_green));
            }
        });
        alertDialog.show();
    }

    /**
     * Passes the adapter's selected positions on; with nothing selected it does nothing.
     */
    private void deleteSingleMessages() {
        printLog.log("talbevelNotesFragment delete Single/multiple message called", "");
        List<Integer> selectedMessages = messageModuleAdapter.getSelectedItems();
        if (selectedMessages != null && selectedMessages.size() > 0) {
            printLog.log("melimumessage Fragment delete Single/multiple message size", String.valueOf(selectedMessages.size()));
            deleteSelectedMessage(selectedMessages, fromAdminFlag);
        }
    }

    /**
     * Confirms deleting the selected rows. The prompt puts the count into the delete_message
     * format, so three rows give "3". No clears the menu and the selection; Yes clears the menu
     * and hands off to deleteMultipleMsg, whose handler clears the selection later.
     */
    private void deleteSelectedMessage(final List<Integer> selectedID, final boolean isTheftAdmin) {

        String msgDisplay = (selectedID != null && selectedID.size() > 0) ? String.format(context.getResources().getString(R.string.delete_message), String.valueOf(selectedID.size())) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgDisplay);
        builder.setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {
                printLog.log("talbevel message fragment alert no clicked", "");
                toolbar.getMenu().clear();
                messageModuleAdapter.clearSelections();
            }
        });
        builder.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {
                printLog.log("talbevel message fragment alert yes clicked", "");
                toolbar.getMenu().clear();
                if (selectedID != null && selectedID.size() > 0) {
                    deleteMultipleMsg(isTheftAdmin, selectedID, context);
                }
            }
        });
        final AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_green));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.color_green));
            }
        });
        alertDialog.show();
    }

    /**
     * Removes the selected rows in the background and then from the adapter. Only rows with
     * messageType above 0 collect a file name: the uploaded name when the current user sent the
     * row, otherwise the downloaded name. Those two lists go to DeleteFileFromTalbevel.
     */
    private void deleteMultipleMsg(boolean isTheftAdmin, final List<Integer> selectedID, final Context context) {

        // Removes the rows from the adapter on the main thread once the worker has deleted them.
        // The positions are walked from the end, so when they are ascending each removal leaves
        // earlier indexes valid: positions 2 and 5 remove 5 first, then 2. The empty view appears
        // when nothing is left.
        notifyAdapterMessageDeletedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    ArrayList<Integer> deletedPositions = msg.getData().getIntegerArrayList("seletcedID");
                    if (deletedPositions != null && deletedPositions.size() > 0) {
                        for (int i = deletedPositions.size() - 1; i >= 0; i--) {
                            messageModuleAdapter.removeItem(deletedPositions.get(i).intValue());
                        }
                        messageModuleAdapter.clearSelections();
                        if (messageDtoArrayList != null && messageDtoArrayList.size() == 0) {
                            teacherMessageRecyclerView.setVisibility(View.GONE);
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (selectedID != null && selectedID.size() > 0) {
                    printLog.log("talbevel message fragment delete Selected Messaged thread initiate", "");
                    downloadedFileArrayList = new ArrayList<MessagesAdapaterEntity>();
                    uploadedFileArrayList = new ArrayList<MessagesAdapaterEntity>();
                    for (int i = 0; i < selectedID.size(); i++) {
                        // Rows are read by position before any removal, because the adapter only
                        // changes later in the handler.
                        MessagesAdapaterEntity selectedMessage = messageDtoArrayList.get(selectedID.get(i));
                        String msgId = ((MessageChatBean) selectedMessage).getLocalId(); // deleteMessageByID looks the row up by its local id
                        // messageType is parsed as a number; rows above 0 carry a file.
                        if (Integer.parseInt(selectedMessage.getMessageType()) > 0) {
                            MessageChatBean fileBean = new MessageChatBean();
                            if (selectedMessage.getUseridfrom().equalsIgnoreCase(ApplicationUtil.userId)) {
                                fileBean.setUploadedFileName(selectedMessage.getUploadedFileName());
                                uploadedFileArrayList.add(fileBean);
                            } else {
                                fileBean.setDownloadedFileName(selectedMessage.getDownloadedFileName());
                                downloadedFileArrayList.add(fileBean);
                            }
                        }
                        deleteMessageByID(msgId, context);
                    }
                    // The file service starts only when at least one file row was found.
                    if ((uploadedFileArrayList != null && uploadedFileArrayList.size() > 0) || (downloadedFileArrayList != null && downloadedFileArrayList.size() > 0)) {
                        printLog.log("Uploaded File to delete size", "" + uploadedFileArrayList.size());
                        printLog.log("Download File to delete size", "" + downloadedFileArrayList.size());
                        printLog.log("Delete File From Talbevel Folder is initated from talbevel message", "");
                        Intent deleteIntent = new Intent(getActivity(), DeleteFileFromTalbevel.class);
                        deleteIntent.putExtra("UploadedFile", uploadedFileArrayList);
                        deleteIntent.putExtra("DownloadedFile", downloadedFileArrayList);
                        context.startService(deleteIntent);
                    }
                }

                Bundle bundle = new Bundle();
                // The cast requires getSelectedItems to return an ArrayList.
                bundle.putIntegerArrayList("seletcedID", (ArrayList<Integer>) selectedID);
                Message msg = new Message();
                msg.setData(bundle);
                notifyAdapterMessageDeletedHandler.sendMessage(msg);
            }
        }).start();
    }

  /**
   * Copies the selected rows' text in selection order, each followed by a newline, so rows hi and
   * ok give hi and ok on separate lines with a trailing newline. Before Honeycomb the old text
   * clipboard is used; later versions put plain-text ClipData labelled Clip on the clipboard from
   * onAttach. In all cases the menu and selection are cleared at the end.
   */
  private   void copyMessage() {
        List<Integer> messageToDelete = messageModuleAdapter.getSelectedItems();
        String copyMsg = null;
        if (messageToDelete != null && messageToDelete.size() > 0){
            printLog.log("message to copy size",String.valueOf(messageToDelete));

            for (int i = 0; i < messageToDelete.size(); i++) {
                if(copyMsg==null){
                    copyMsg= messageDtoArrayList.get(messageToDelete.get(i)).getMessage()+"\n";
                }else
                copyMsg= copyMsg + messageDtoArrayList.get(messageToDelete.get(i)).getMessage()+"\n";
            }

        }
        if (copyMsg != null && copyMsg.length()>0) {
            printLog.log("Talbevel message fragment copies messages",copyMsg);
            if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copyMsg);
            } else {
                ClipData clip = ClipData.newPlainText("Clip",copyMsg);
                clipboard.setPrimaryClip(clip);
            }
           messageModuleAdapter.clearSelections();
           Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.Copied), Toast.LENGTH_SHORT).show();
       }else{
            Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.nothing_to_copy), Toast.LENGTH_SHORT).show();
        }
        toolbar.getMenu().clear();
        messageModuleAdapter.clearSelections();
    }


    /**
     * Prepares a reply to the single selected row; with any other count only the selection and
     * menu are cleared. It records the row's index, shows the quote bar with You or the sender's
     * name, and renders the quoted text. When parsing reference links leaves the text unchanged,
     * the plain text is shown; otherwise the parsed text is coloured light blue over its whole
     * length.
     */
    private void replyChatMessage() {

        List<Integer> messageToDelete = messageModuleAdapter.getSelectedItems();
        if (messageToDelete != null && messageToDelete.size() > 0 && messageToDelete.size()==1){
            for (int i = 0; i < messageToDelete.size(); i++) {
                replyMessagePosition = messageToDelete.get(i);
                replyTextViewLayout.setVisibility(View.VISIBLE);
                TalbevelParseLinkMessageActivity parse = new TalbevelParseLinkMessageActivity(context);
                String msgText = messageDtoArrayList.get(messageToDelete.get(i)).getMessage();
                SpannableStringBuilder interlinkingReturnValueSub = parse.ParseReferenceLinkMessage(msgText != null ? messageDtoArrayList.get(messageToDelete.get(i)).getMessage() : "", true, false);
                if (messageDtoArrayList.get(messageToDelete.get(i)).getMessage() != null && messageDtoArrayList.get(messageToDelete.get(i)).getMessage().equalsIgnoreCase(interlinkingReturnValueSub.toString())) {
                    String message = "";
                    if (messageDtoArrayList.get(messageToDelete.get(i)).getMessage() != null)
                        message = messageDtoArrayList.get(messageToDelete.get(i)).getMessage();
                    replyTextView.setText(message);
                } else if (interlinkingReturnValueSub != null) {
                    interlinkingReturnValueSub.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_blue)), 0, interlinkingReturnValueSub.length(), 0);
                    replyTextView.setText(interlinkingReturnValueSub);
                }

                if(messageDtoArrayList.get(messageToDelete.get(i)).getUseridfrom().equalsIgnoreCase(ApplicationUtil.userId)){
                    replyToUserName.setText(context.getResources().getString(R.string.you_text));
                }else{
                    replyToUserName.setText(messageDtoArrayList.get(messageToDelete.get(i)).getUserName());
                }
                // A non-null id here makes the next send go through replyMessage.
                replyMessageCommentServerId = messageDtoArrayList.get(messageToDelete.get(i)).getServerId();


            }

        }

        messageModuleAdapter.clearSelections();
        toolbar.getMenu().clear();

    }



    // save the activity for admin message screen and teacher message screen

    private void saveActivityWallData(final MessageChatBean msgDTO) {


        // Builds the activity-wall entry for a sent message. Non-admin messages of category 0 use
        // useridTo as the entry's sender when the bean has an activity type and useridFrom when it
        // has none. Admin messages always use useridTo as sender, with recipient useridTo when
        // there is an activity type and useridFrom when there is none; both kinds then go through
        // saveActivtyWallrefrenceLink. Category 1 records an AskQuestionActivity entry with the
        // sender name. Any exception is only logged.
        try {
            if (!fromAdminFlag && msgDTO.getMessageCategory().equals("0")) {

                MessageListDTOSerialize messageListDTOSerialize=new MessageListDTOSerialize();
                if(msgDTO.getActivityType()!=null) {
                    messageListDTOSerialize.setUseridfrom(useridTo);
                    messageListDTOSerialize.setRole("you");
                } else{
                    messageListDTOSerialize.setUseridfrom(useridFrom);
                    messageListDTOSerialize.setRole("you");
                }
                messageListDTOSerialize.setTimecreated("" + ApplicationUtil.getCurrentUnixTime());

                saveActivtyWallrefrenceLink(msgDTO.getFullMessage(), messageListDTOSerialize);


            } else if (msgDTO.getMessageCategory().equals("1")) {

                MessageListDTOSerialize serialize = new MessageListDTOSerialize();
                serialize.setUseridfrom(useridFrom);
                serialize.setTimecreated(msgDTO.getCreatedTime());
                serialize.setFullmessage(msgDTO.getFullMessage());
                serialize.setSendername(senderName);

                NotificationItem item = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);

                if (item != null) {

                    item.setType("AskQuestionActivity");
                    item.inputData(serialize, context);

                    // save activity


                    ActivityNotifier.getInstance().notifyActivity(item);

                }

            } else if (fromAdminFlag) {

                MessageListDTOSerialize messageListDTOSerialize=new MessageListDTOSerialize();
                if(msgDTO.getActivityType()!=null) {
                    messageListDTOSerialize.setUseridfrom(useridTo);
                    messageListDTOSerialize.setUseridto(useridTo);
                    messageListDTOSerialize.setRole("you");
                }

                else{
                    messageListDTOSerialize.setUseridfrom(useridTo);
                    messageListDTOSerialize.setUseridto(useridFrom);
                    messageListDTOSerialize.setRole("you");
                }
                messageListDTOSerialize.setTimecreated(msgDTO.getCreatedTime());

                saveActivtyWallrefrenceLink(msgDTO.getFullMessage(), messageListDTOSerialize);

            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);

        }


    }
    private void saveActivtyWallrefrenceLink(final String fullmessage, final MessageListDTOSerialize messageListDTOSerialize) {

        // Finishes and saves a wall entry on its own thread. The message is parsed for reference
        // links, the time set by the caller is replaced with the current Unix time, and the sender
        // is filled in only if it is still null. With no activityType the entry class is
        // AdminMessageActivity for admin conversations and ReceiveMessageActivity otherwise. The
        // entry is typed SendMessageActivity, not shown as a notification, marked unseen and
        // passed to ActivityNotifier.
        Thread save = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    TalbevelParseLinkMessageActivity parse = new TalbevelParseLinkMessageActivity(context);
                    interlinkingReturnValue = parse.ParseReferenceLinkMessage(fullmessage, false, false);
                    messageListDTOSerialize.setFullmessage(interlinkingReturnValue);
                    messageListDTOSerialize.setTimecreated(""+ApplicationUtil.getCurrentUnixTime());

                    ActivitySaver activitySaver = ActivitySaver.getInstance();
                    if (activityType != null) {
                        if(messageListDTOSerialize.getUseridfrom()==null)
                        messageListDTOSerialize.setUseridfrom(useridTo);
                        messageListDTOSerialize.setRole("you");
                    } else {
                        if(messageListDTOSerialize.getUseridfrom()==null)
                        messageListDTOSerialize.setUseridfrom(useridFrom);
                        messageListDTOSerialize.setRole("you");
                    }

                    NotificationItem item = null;

                    if (activityType != null) {
                        if (!activityType.equalsIgnoreCase("activityType")) {
                            item = activitySaver.createActivity(ReceiveMessageActivity.class);
                        } else if (!activityType.equalsIgnoreCase("ReceiveMessageActivity") && !activityType.equalsIgnoreCase("SendMessageActivity")) {
                            item = activitySaver.createActivity(AdminMessageActivity.class);
                        } else {
                            item = activitySaver.createActivity(ReceiveMessageActivity.class);
                        }
                    } else if (fromAdminFlag) {
                        item = activitySaver.createActivity(AdminMessageActivity.class);
                    } else {
                        item = activitySaver.createActivity(ReceiveMessageActivity.class);
                    }
                    if (item != null) {

                        item.setType("SendMessageActivity");
                        item.setShowAsNotification(0);
                        item.isSeen(false);
                        item.inputData(messageListDTOSerialize, context);

                        // save activity

                        ActivityNotifier.getInstance().notifyActivity(item);

                    }

                } catch (Exception e) {
                    printLog.logException(e);
                }

            }
        });

        save.start();


    }

    private void sendCommentToServer(final MessageChatBean msgDto) {

        // Queues the stored comment through the AddCommentSync service after a three-second pause
        // on its own thread, only with a non-empty access token and a connection; the bean itself
        // is the entity and its local id the key.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pause comes before the token and connection check, so the check reflects
                    // the state three seconds after the broadcast.
                    Thread.sleep(3000L);
                    String accesstoken = ApplicationUtil.accessToken;

                    if (accesstoken != null && !accesstoken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                        INetworkService networkService = SyncManager.getInstance().getNetworkService(AddCommentSync.class);

                        if (networkService != null) {
                            networkService.setEntityID(msgDto.getLocalId());
                            networkService.setModuleType("addcomments");
                            networkService.setEntityDTO(msgDto);
                            networkService.setContext(context);
                            networkService.setInput();
                        }
                        SyncEventManager.getInstance().addNetworkEvent(networkService);

                    }

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();



    }

    /**
     * LocalBroadcastManager delivers on the main thread. com.screen sends msgDTO, the last stored
     * bean, down the server path that fits modName; the second action reloads the thread from 0
     * through loadMessage.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.screen")) {
                printLog.log(" list", "message list is now loaded fun called-");

                if (modName.equalsIgnoreCase("message"))
                    sendMessageToServer(msgDTO);
                else if (modName.equalsIgnoreCase("comment"))
                    sendCommentToServer(msgDTO);
            }

            if (intent.getAction().equals("com.websmithing.broadcasttest.displayevent")) {
                loadMessage("0");
            }
        }

    };

    /**
     * Looks up is_sync for one message_inbox row (admin_message_inbox in an admin conversation). A
     * row marked "Y" is kept with is_deleted set to "d", and a DeleteSelectedSyncTask is queued
     * when there is a non-empty access token and a connection. Any other value deletes the row outright. When no row matches, val stays null
     * and nothing changes.
     */
    private  void deleteMessageByID(String msgId, Context context){

        // Admin conversations keep rows in admin_message_inbox, so both the lookup and the change
        // follow fromAdminFlag.
        String inboxTable = fromAdminFlag ? "admin_message_inbox" : "message_inbox";
        String query = "Select is_sync From "+inboxTable+" where id='"+msgId+"'";
        String val = null;
        ArrayList<ArrayList<String>> message = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if((message!=null && message.size()>0)){
            val=message.get(0).get(0);
        }

        if(val!=null){
            if(val.equalsIgnoreCase("Y")){

                ContentValues messageValues = new ContentValues();
                messageValues.put("is_deleted", "d");
                ApplicationUtil.getInstance().updateDataInDB(inboxTable, messageValues, context, "id = '" + msgId+"'", null);
                // The queued DeleteSelectedSyncTask gets only the context, not this id.
                if (ApplicationUtil.accessToken!=null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)){
                    INetworkService networkService = SyncManager.getInstance().getNetworkService(DeleteSelectedSyncTask.class);
                    if (networkService != null) {
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().addNetworkEvent(networkService);
                }
            }else{
                ApplicationUtil.getInstance().deleteRowInTable(inboxTable, " where id='"+msgId+"'", context);
            }
        }
    }

   /**
    * Fills the header when no sender name was passed. The participant for useridTo is looked up on
    * a worker. Only when both first and last names are non-empty is senderName set to first name,
    * a space and last name, and fromAdminFlag taken from the participant, after which the handler
    * sets the header. The changed flag then decides which list method later loads use and which
    * table deletes touch.
    */
   private void getParticipantName(){


        // Created on the calling main thread so the header text can be set from its callback.
        setHeaderNameHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if(senderName!=null)
                    topHeaderText.setText(senderName);
                return false;
            }
        });

       try {
           new Thread(new Runnable() {
               @Override
               public void run() {

                   ParticipantListDTO participantListDTO = new ParticipantListDTO();
                   CourseEntity courseEntity = new CourseEntity();
                   try {
                       participantListDTO = courseEntity.getParticipantListById(context, useridTo,false);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

                   if (participantListDTO != null && participantListDTO.getFirstName() != null && !participantListDTO.getFirstName().equalsIgnoreCase("") && participantListDTO.getLastName() != null && !participantListDTO.getLastName().equalsIgnoreCase("")) {
                       senderName = participantListDTO.getFirstName() + " " + participantListDTO.getLastName();
                       fromAdminFlag=participantListDTO.getIsAdminFlag();
                       setHeaderNameHandler.sendEmptyMessage(0);

                   }

               }
           }).start();

       }catch (Exception e){
           e.printStackTrace();
       }

   }

}
