/*
 * Shows the notes of one topic, or of one block inside it, as a chat-style list, and can also act
 * as a picker that hands a note reference back to the screen that opened it. Database reads and
 * writes run on plain worker threads through NotesEntity, CourseEntity and ApplicationUtil
 * helpers, and their results return to the main thread through Handler fields that onResume or the
 * calling method creates before the thread starts. messageChatBeanArrayList is one list shared by
 * the adapter, the selection menu, the pinned-message drawer and the send, edit, reply and delete
 * paths, so positions taken from the adapter's selection index straight into it. State shared with
 * other screens travels through ApplicationUtil's bundle, toolbar, drawer and static flags. A
 * saved note reaches the server when a local "com.screen" broadcast hands the last added note to
 * NotesSyncTask.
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
import android.graphics.Color;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.MessageViewEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.DeleteFileFromTalbevel;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.entities.PinedSharedBean;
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
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CircleAnimationUtil;

import app.activity.AvailabilityChecks;
import app.sync.task.NotesSyncTask;
import app.webview.util.WebViewHelper;
import app.adapters2.AttachmentGridAdapter;
import app.adapters2.MessageModuleAdapter;
import app.adapters2.PinedShareMessageAdapter;
import app.listeners.LoadMoreListener;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Notes discussion for a topic or block, listed newest first. Users can send, reply, edit, delete,
 * copy, pin and share notes. When opened from TalbevelCourseListActivity it works as a picker that
 * hands back a TeacherNotes reference link.
 */
public class TalbevelNotesDiscussionFragment extends TalbevelModuleSearchImplActivity implements AdapterItemClickListner {
    /**
     * Request code for the image-chooser permission request. onRequestPermissionsResult has a case
     * only for this code, so the results of the camera and audio requests made with codes 1 and 6
     * are not handled here.
     */
    private static final int ALL_PERMISSIONS_RESULT = 107;
    /**
     * Permissions from the permissions list that were not granted when the image chooser was asked
     * for. onRequestPermissionsResult walks this list afterwards to see which ones are granted
     * now.
     */
    private ArrayList<String> permissionsToRequest;
    private String ParentTag;
    private ClipboardManager clipboard;
    private MessageModuleAdapter messageModuleAdapter;
    private PinedShareMessageAdapter pinedShareMesageAdapter;
    private Toolbar toolbar;
    private TypedArray attachmentTypedArrayImage;
    private String[] attachmentText;
    /**
     * Rows of the discussion with the newest at index 0, drawn bottom-up by the reverse-layout
     * RecyclerView. Besides notes it holds date-header rows and, while a page is loading, a
     * trailing null that stands for the loading row. Positions from messageModuleAdapter's
     * selection are used directly as indexes into this list.
     */
    private ArrayList<MessagesAdapaterEntity> messageChatBeanArrayList;
    /**
     * Page of older notes that loadMessageDetail fills on a worker thread and
     * notifyMoreMessagesAddedHandler drains into the list; it is replaced by an empty list after
     * each drain.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs;
    private RecyclerView teacherNotesRecyclerView;
    private CustomAnimatedLinearLayout popUpViewTopLayout;
    private CustomAlphaAnimatedImageViewLayout sendbtnid;
    private MessageViewEditText messageTxt;
    /**
     * Last note written by sendNotes or replyMessage. The "com.screen" broadcast receiver passes
     * this value to sendMessageToServer, so it must hold the note the broadcast is about.
     */
    private NotesListDTO returnDTO;
    private CustomAlphaAnimatedImageViewLayout attachment;
    /**
     * Signals that loadNotesListDetail has filled messageChatBeanArrayList. onResume creates it
     * before starting the first load, and that order matters because the load thread posts to it.
     */
    private Handler uiProgressHandler;
    /**
     * Receives the end of a load-more page from loadMessageDetail and merges loadMorelistDTOs into
     * the list.
     */
    private Handler notifyMoreMessagesAddedHandler;
    /**
     * Receives each note saved by sendNotes or replyMessage under the key "messageObject" and
     * inserts it at the top of the list.
     */
    private Handler messageSyncHandler;
    private Handler notifyAdapterNotesDeletedHandler;
    private Handler notifyAdapterNoteEditedHandler;
    private Handler notifyPinedShareMessagesHandler;
    private Handler loadPinedMessagehandler;
    private Handler updatePinedStatausHandler;
    private String courseId;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private String courseName;
    private String topicId;
    private String blockId;
    private NavigationView navigationView;
    private Button headerButton;
    private CustomAnimatedTextView noNotes;
    private ArrayList<PinedSharedBean> pinedSharedBeanArrayList;
    private ListView listView;
    private DrawerLayout contentDrawerLayout;
    /**
     * Position tapped in the pinned-messages drawer list; findPinedSharedMessage looks up that
     * entry's message server id in messageChatBeanArrayList.
     */
    private int pinSharePostionClicked;
    private GridView attachmentFileGridView;
    private Context context;
    private String parentId;
    private String refrenceNotes;
    private Handler updateRemovedPinedStatusHandler;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Host activity seen through its GetSelected interface. onAttach casts the context to it, so a
     * host that does not implement the interface fails there with a ClassCastException.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Handler fetchNotesDetailHandler;
    /**
     * Tag of the screen that opened this one. "TalbevelCourseListActivity" or
     * "TalbevelAddEventActivty" switches the screen into picker mode, and the same tag is the
     * back-stack name popped when a reference is inserted.
     */
    private String previousFragment;
    int sdk = Build.VERSION.SDK_INT;
    /**
     * Read from the arguments in onCreateView and passed to the non-block listing queries through
     * setFromNotesReference, for the first page and for later pages alike.
     */
    private boolean fromNotesRefrenceFlag;
    /**
     * Server id of the note chosen in picker mode by a long press. A plain tap clears it, and
     * insertNotesButton hands a reference back only while it is non-empty.
     */
    private String notesRefServerId;
    private CustomAnimatedButton insertNotesButton;
    private String teacherNotesRefrerance;
    private String teacherNotesRefName;
    private CustomAnimatedLinearLayout messageTextLayout;
    /**
     * Server id of the note being replied to. While it is non-null and no edit is pending, the
     * send button routes the text to replyMessage; the close icon on the reply banner and a sent
     * reply set it back to null.
     */
    private String replyNotesServerId = null;
    /**
     * Scratch flag for onItemClick. It is set when any selected row belongs to another user, which
     * hides Edit, and it is reset in the same pass.
     */
    private boolean receivedMessageSelected = false;
    private int deletedNotes = 0;
    /**
     * Filled during a delete with the attachment notes to clean up on disk. Own notes go to
     * uploadedFileArrayList by server path and other users' notes go here by local path; both
     * lists go to the DeleteFileFromTalbevel service.
     */
    private ArrayList<MessagesAdapaterEntity> downloadedFileArrayList;
    private ArrayList<MessagesAdapaterEntity> uploadedFileArrayList;
    /**
     * Adapter position, kept as a string, of the note loaded into the input for editing. While it
     * is non-null and no reply is pending, the send button routes the text to editNotes and then
     * clears it.
     */
    private String editMessageLocalId;
    private boolean flagIsAllNotesChecked;
    private String activityType = null;
    private ImageView WebViewFragmentButton;
    private ImageView settingCourseButton;
    /**
     * Label of the attachment kind chosen in the grid, either the audio or the video heading.
     * getPermissionForAudio reads it after the permission checks to decide what to open, so
     * openFragment sets it before starting those checks.
     */
    private String attachmentEventClicked = null;
    private final int SELECT_IMAGE = 111;
    private LinearLayout replyTextViewLayout;
    private CustomAnimatedTextView replyToUserName;
    private CustomAnimatedTextView replyTextView;
    private ImageView replyMessageRemoveImageView;
    /**
     * Position of the note prepared as the reply target by replyChatMessage. replyMessage copies
     * that row's author id, text, type and name into the new note while a reply server id is also
     * set.
     */
    private Integer replyMessagePosition;
    /**
     * Set by findReplyMessage and findPinedSharedMessage when the searched note is loaded, and
     * reset right after the scroll, so each search starts from false.
     */
    private boolean isMessageFound = false;
    private int replyMessagePositionClicked;
    /**
     * Kept so onResume can remove the previous watcher before adding a new one; without that,
     * every resume would stack one more listener on messageTxt.
     */
    private TextWatcher messageTextWatcher;

    /**
     * Stores the fragment name under "fragmentname" and the caller's parameters as a nested bundle
     * under "parameters". onCreate unpacks that nested bundle and falls back to the whole
     * arguments bundle when it is missing.
     */
    public static TalbevelNotesDiscussionFragment newInstance(String fragmentName, Bundle parameters) {
        TalbevelNotesDiscussionFragment fragment = new TalbevelNotesDiscussionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fragmentname", fragmentName);
        arguments.putBundle("parameters", parameters);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * True from API 23 on, because LOLLIPOP_MR1 is API 22. hasPermission uses it so that older
     * devices, which grant permissions at install time, count every permission as granted.
     */
    private boolean canMakeSmores() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Needs context and toolbar, which onAttach sets before this runs, and the bundle field, which
     * onCreate fills from the arguments.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_notes_discussion, container, false);
        fromNotesRefrenceFlag = bundle.getBoolean("fromNotesRefrenceFlag", fromNotesRefrenceFlag);
        if (bundle != null) {
            // A missing key leaves the id null; blockId null or "0" makes the loaders read topic
            // notes instead of block notes.
            blockId = bundle.getString("blockId");
            topicId = bundle.getString("topicId");
            courseId = bundle.getString("courseIdString");
            refrenceNotes = bundle.getString("refrenceScreen");
            courseName = bundle.getString("courseNameString");
            // The key for the calling screen is a string resource, so the caller must build its
            // bundle with the same resource.
            previousFragment = bundle.getString(context.getResources().getString(R.string.previous_fragment));
        }
        // activityType comes from the bundle shared through ApplicationUtil, not from the fragment
        // arguments. onResume uses "TeacherNoteAddedActivity" to open the discussion of one
        // specific note.
        if (ApplicationUtil.getInstance().getBundleInfo() != null && ApplicationUtil.getInstance()
                .getBundleInfo()
                .containsKey("activityType"))
            activityType = ApplicationUtil.getInstance().getBundleInfo().getString("activityType");
        teacherNotesRecyclerView = (RecyclerView) view.findViewById(R.id.teacher_notes_recycler_view);
        noNotes = (CustomAnimatedTextView) view.findViewById(R.id.no_notes);
        // Rows are added and removed one at a time with item notifications, which fixed size
        // allows without measuring the RecyclerView again.
        teacherNotesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(false);
        // Reverse layout draws index 0 at the bottom, so the newest note sits just above the input
        // box and a note inserted at index 0 shows up there.
        linearLayoutManager.setReverseLayout(true);
        teacherNotesRecyclerView.setLayoutManager(linearLayoutManager);
        attachment = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.attachment);
        sendbtnid = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.sendbtnid);
        messageTxt = (MessageViewEditText) view.findViewById(R.id.message_txt);
        replyTextViewLayout = (LinearLayout) view.findViewById(R.id.reply_text_view_layout);
        replyTextView = (CustomAnimatedTextView) view.findViewById(R.id.reply_text_view);
        replyToUserName = (CustomAnimatedTextView) view.findViewById(R.id.reply_to_user_name);
        insertNotesButton = (CustomAnimatedButton) view.findViewById(R.id.insert_notes_button);
        popUpViewTopLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.popUpViewtop_layout);
        messageTextLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.messagetextlayout);
        attachmentFileGridView = (GridView) view.findViewById(R.id.attachment_file_grid_view);
        replyMessageRemoveImageView = (ImageView) view.findViewById(R.id.reply_message_remove_imageView);
        // The text array and the image TypedArray are matched index by index by
        // AttachmentGridAdapter. setDynamicTextForAdapter overwrites the first six texts in place
        // before the grid is built.
        attachmentText = context.getResources()
                .getStringArray(R.array.notes_module_attachement_student_array_list_text);
        attachmentTypedArrayImage = context.getResources()
                .obtainTypedArray(R.array.notes_module_attachemnt_student_array_list_image);
        // An empty theme string takes the green resource color. A value that Color.parseColor
        // cannot read throws, and the exception is only logged, which leaves the button's layout
        // color in place.
        try {
            if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
            {
                insertNotesButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            }else{
                insertNotesButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e)
        {
            ApplicationUtil.loggerInfo(e);
        }

        setDynamicTextForAdapter(attachmentText, attachmentTypedArrayImage);
        // topHeaderText belongs to the shared toolbar, not to this fragment's layout;
        // initializeCourseDataFromActivity later writes the topic name into it.
        topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        return view;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context serves later resource lookups, dialogs, database entities and worker
        // threads throughout the class.
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // The toolbar and drawer are shared objects held by ApplicationUtil, so the menus this
        // class inflates or clears replace whatever the activity showed there.
        toolbar = ApplicationUtil.getInstance().getToolBar();
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        clipboard=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    }

    /**
     * Returns false on every path. When the press closed something, either an active selection or
     * the open attachment grid, it reports that by setting ApplicationUtil.DISABLE_BACK_PRESS
     * instead.
     */
    @Override public boolean onBackPressedFragment() {
        if (messageModuleAdapter != null && messageModuleAdapter.getSelectedItemCount() > 0) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            messageModuleAdapter.clearSelections();
            toolbar.getMenu().clear();
        } else if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
            viewMenu(true);
            ApplicationUtil.DISABLE_BACK_PRESS = true;
        }
        return false;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The parameters from newInstance are nested one level down. A fragment created
            // without newInstance has only flat arguments, so those are used as the bundle.
            this.bundle = getArguments().getBundle("parameters");
            if (bundle == null) this.bundle = getArguments();
        }
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    /**
     * Called when the quoted part of a reply is tapped. It remembers the row and scrolls to the
     * note being replied to.
     */
    @Override public void onMessageReplyClicked(View view, int position) {
        this.replyMessagePositionClicked = position;
        findReplyMessage(position);
    }

    public void onTextMessageClick(View view, int position) {
    }

    @Override
    public void onAudioMessageClick(View view, int position, SeekBar audio_seek_view, CustomAnimatedTextView audio_duration) {
    }

    public void onRefLinkMessageClick(View view, int position) {
    }

    @Override
    public void onImageItemClick(View view, int position) {
    }

    @Override
    public void onVideoMessageClick(View view, int position) {

    }

    @Override
    public void onPause() {
        // The selection and its contextual menu are dropped on pause, because the toolbar they
        // live in is shared with other screens.
        super.onPause();
        if (messageModuleAdapter != null && toolbar != null) {
            messageModuleAdapter.clearSelections();
            toolbar.getMenu().clear();
        }
        // Unregistering throws if onResume never registered the receiver or never set
        // localBroadcastManager; the exception is only printed so onPause can finish.
        try
        {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The keyboard is hidden so it does not stay open over the next screen.
        hideSoftKeyBoard();

    }

    /**
     * In picker mode (previousFragment is TalbevelCourseListActivity or TalbevelAddEventActivty) or
     * with no previousFragment, a tap only clears the selection and the chosen reference. Otherwise a tap toggles a row only
     * once selection mode has been started by a long press.
     */
    @Override public void onItemClick(View view, int position) {
        // A tap while the attachment grid is open only closes the grid.
        if (attachmentFileGridView.getVisibility() == View.VISIBLE) viewMenu(true);
        else if (previousFragment != null && !previousFragment.equalsIgnoreCase("TalbevelCourseListActivity") && !previousFragment.equalsIgnoreCase("TalbevelAddEventActivty")) {
            // Outside picker mode a tap changes the selection only after a long press has started
            // one. The toggle uses the view's adapter position instead of the position argument.
            if (messageModuleAdapter.getSelectedItemCount() > 0) {
                int idx = teacherNotesRecyclerView.getChildAdapterPosition(view);
                messageModuleAdapter.toggleSelection(idx);
            }
            // Edit stays visible only when exactly one note is selected and it belongs to the
            // current user. Example: two own notes selected gives a count of 2 with the flag
            // false, so the second branch hides Edit; one own note plus one from someone else sets
            // the flag and the first branch hides it.
            if (messageModuleAdapter.getSelectedItemCount() > 0) {
                for (int i = 0; i < messageModuleAdapter.getSelectedItems().size(); i++) {
                    if (!messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(i))
                            .getUserId()
                            .equalsIgnoreCase(ApplicationUtil.userId)) receivedMessageSelected = true;
                }
                if (receivedMessageSelected && messageModuleAdapter.getSelectedItemCount() > 0) {
                    printLog.debug("Talbevel notes item click receivedMesageSelected =true && selectedRow size", String
                            .valueOf(messageModuleAdapter.getItemCount()));
                    toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(false);
                    receivedMessageSelected = false;

                } else if (!receivedMessageSelected && messageModuleAdapter.getSelectedItemCount() > 1) {
                    printLog.debug("Talbevel notes item click receivedMesageSelected =false && selectedRow size", String
                            .valueOf(messageModuleAdapter.getItemCount()));
                    toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(false);
                } else {
                    printLog.debug("Talbevel notes item click else called ", "");
                    toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(true);
                }
            }
            // Deselecting the last row ends selection mode: the contextual menu is cleared and the
            // global isRowSelected flag is reset.
            if (messageModuleAdapter.getSelectedItemCount() == 0) {
                toolbar.getMenu().clear();
                ApplicationUtil.isRowSelected = false;
                messageModuleAdapter.clearSelections();
            }
            // Pin, share and reply act on one note only, so they are hidden while several rows are
            // selected.
            if (messageModuleAdapter.getSelectedItemCount() > 1) {
                toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
                toolbar.getMenu().findItem(R.id.item_pin).setVisible(false);
                toolbar.getMenu().findItem(R.id.item_share).setVisible(false);
            }
            else if (messageModuleAdapter.getSelectedItemCount() == 1)
            {
                // A null pinType means the note is neither pinned nor shared. "pin", "share" and
                // "pin_share" decide which of the two toolbar items shows the undo icon (unpin or
                // unshare) and which shows the add icon.
                if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                        .getPinType() != null)
                {
                    if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                            .getPinType()
                            .equalsIgnoreCase("pin"))
                    {
                        toolbar.getMenu()
                                .findItem(R.id.item_pin)
                                .setIcon(R.drawable.unpin_header)
                                .setVisible(true);
                        toolbar.getMenu().findItem(R.id.item_share).setVisible(true);
                    } else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                            .getPinType()
                            .equalsIgnoreCase("share"))
                    {
                        toolbar.getMenu().findItem(R.id.item_pin).setVisible(true);
                        toolbar.getMenu()
                                .findItem(R.id.item_share)
                                .setIcon(R.drawable.unshare_header)
                                .setVisible(true);
                    } else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                            .getPinType()
                            .equalsIgnoreCase("pin_share"))
                    {
                        toolbar.getMenu()
                                .findItem(R.id.item_pin)
                                .setIcon(R.drawable.unpin_header)
                                .setVisible(true);
                        toolbar.getMenu()
                                .findItem(R.id.item_share)
                                .setIcon(R.drawable.unshare_header)
                                .setVisible(true);
                    }
                } else
                {
                    toolbar.getMenu()
                            .findItem(R.id.item_pin)
                            .setIcon(R.drawable.pin_header)
                            .setVisible(true);
                    toolbar.getMenu()
                            .findItem(R.id.item_share)
                            .setIcon(R.drawable.share_header)
                            .setVisible(true);
                }

                // getCanReply must be non-null for a selected row; the value "Y" allows replying
                // to it.
                if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                        .getCanReply()
                        .equalsIgnoreCase("Y"))
                {
                    toolbar.getMenu().findItem(R.id.item_reply).setVisible(true);
                } else toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);

                toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
                toolbar.getMenu().findItem(R.id.item_share).setVisible(false);
                toolbar.getMenu().findItem(R.id.item_pin).setVisible(false);

            }

        }

        else if (messageModuleAdapter.getSelectedItemCount() > 0) {
            messageModuleAdapter.clearSelections();
            notesRefServerId = null;
            teacherNotesRefName = null;
        }
    }

    @Override public void onItemLongClick(View view, int position) {
        if (attachmentFileGridView.getVisibility() == View.VISIBLE) viewMenu(true);
        else if ((messageModuleAdapter.getSelectedItemCount() == 0) && previousFragment != null && !previousFragment
                .equalsIgnoreCase("TalbevelCourseListActivity") && !previousFragment.equalsIgnoreCase("TalbevelAddEventActivty")) {
            // A long press starts selection mode only when nothing is selected yet and the screen
            // is not a picker.
            ApplicationUtil.isRowSelected = true;
            int idx = teacherNotesRecyclerView.getChildAdapterPosition(view);
            messageModuleAdapter.toggleSelection(idx);
            toolbar.getMenu().clear();
            // The context menu is inflated again on every long press, so the listeners below are
            // bound to this press and its position.
            toolbar.inflateMenu(R.menu.context_menu_notes_block);
            // Edit is offered only for the current user's own note; the author is compared
            // case-insensitively with ApplicationUtil.userId.
            if(!messageChatBeanArrayList.get(position).getUserId().equalsIgnoreCase(ApplicationUtil.userId)) {
                toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(false);
            }
            else if(messageChatBeanArrayList.get(position).getUserId().equalsIgnoreCase(ApplicationUtil.userId))
            {
                toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(true);
            }

            toolbar.getMenu().findItem(R.id.ctx_notes_delete).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            ApplicationUtil.isRowSelected = false;
                            printLog.debug("talbevel Notes fragment delete clicked", "");
                            deleteSingleMessages();
                            return false;
                        }
                    });
            toolbar.getMenu().findItem(R.id.ctx_notes_copy).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            printLog.debug("talbevel Notes fragment copy clicked", "");
                            ApplicationUtil.isRowSelected = false;
                            copyMessage();
                            return false;
                        }
                    });
            // The edit listener captures the long-pressed position, which editMessage stores as
            // the id of the note to edit.
            toolbar.getMenu().findItem(R.id.ctx_notes_edit).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            printLog.debug("talbevel Notes fragment edit clicked", "");
                            ApplicationUtil.isRowSelected = false;
                            editMessage(position);
                            return false;
                        }
                    });

            // Share works as a toggle. A note already shared ("share" or "pin_share") goes to
            // removeShareMessageInDB; a pinned or plain note goes to savePinMesageInDB, which
            // turns "pin" into "pin_share".
            toolbar.getMenu().findItem(R.id.item_share).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0)).getPinType() != null) {
                                if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                                        .getPinType()
                                        .equalsIgnoreCase("share") || messageChatBeanArrayList
                                        .get(messageModuleAdapter.getSelectedItems().get(0))
                                        .getPinType()
                                        .equalsIgnoreCase("pin_share")) removeShareMessageInDB("share");
                                else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                                        .getPinType()
                                        .equalsIgnoreCase("pin")) savePinMesageInDB("share");
                            } else savePinMesageInDB("share");
                            return false;
                        }
                    });

            // Pin mirrors share: "pin" or "pin_share" is unpinned through removeShareMessageInDB,
            // while "share" or a plain note is pinned through savePinMesageInDB.
            toolbar.getMenu().findItem(R.id.item_pin).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0)).getPinType() != null) {
                                if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems()
                                        .get(0))
                                        .getPinType()
                                        .equalsIgnoreCase("pin") || messageChatBeanArrayList
                                        .get(messageModuleAdapter.getSelectedItems()
                                                .get(0))
                                        .getPinType()
                                        .equalsIgnoreCase("pin_share")) removeShareMessageInDB("pin");
                                else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems()
                                        .get(0))
                                        .getPinType()
                                        .equalsIgnoreCase("share"))
                                    savePinMesageInDB("pin");
                            } else savePinMesageInDB("pin");
                            return false;
                        }
                    });

            // The icons follow the same rules as in onItemClick for a single selection, which is
            // what a fresh long press always gives.
            if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0)).getPinType() != null) {
                if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                        .getPinType()
                        .equalsIgnoreCase("pin")) {
                    toolbar.getMenu()
                            .findItem(R.id.item_pin)
                            .setIcon(R.drawable.unpin_header)
                            .setVisible(true);
                    toolbar.getMenu().findItem(R.id.item_share).setVisible(true);
                } else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                        .getPinType()
                        .equalsIgnoreCase("share")) {
                    toolbar.getMenu().findItem(R.id.item_pin).setVisible(true);
                    toolbar.getMenu()
                            .findItem(R.id.item_share)
                            .setIcon(R.drawable.unshare_header)
                            .setVisible(true);
                } else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                        .getPinType()
                        .equalsIgnoreCase("pin_share")) {
                    toolbar.getMenu()
                            .findItem(R.id.item_pin)
                            .setIcon(R.drawable.unpin_header)
                            .setVisible(true);
                    toolbar.getMenu()
                            .findItem(R.id.item_share)
                            .setIcon(R.drawable.unshare_header)
                            .setVisible(true);
                }
            } else {
                toolbar.getMenu()
                        .findItem(R.id.item_pin)
                        .setIcon(R.drawable.pin_header)
                        .setVisible(true);
                toolbar.getMenu()
                        .findItem(R.id.item_share)
                        .setIcon(R.drawable.share_header)
                        .setVisible(true);
            }

            // The reply listener is attached only when the note allows replies; otherwise the
            // reply item is hidden.
            if (messageModuleAdapter.getSelectedItemCount() > 0) {
                if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedItems().get(0))
                        .getCanReply()
                        .equalsIgnoreCase("Y")) {
                    toolbar.getMenu()
                            .findItem(R.id.item_reply)
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    replyChatMessage();
                                    return false;
                                }

                            });

                } else {
                    toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
                }
            }
            toolbar.getMenu().findItem(R.id.item_reply).setVisible(false);
            toolbar.getMenu().findItem(R.id.item_share).setVisible(false);
            toolbar.getMenu().findItem(R.id.item_pin).setVisible(false);
        } else if (messageModuleAdapter.getSelectedItemCount() == 0)
            if (previousFragment != null && (previousFragment.equalsIgnoreCase("TalbevelCourseListActivity") || previousFragment.equalsIgnoreCase("TalbevelAddEventActivty"))) {
                // In picker mode a long press chooses the reference: the note's id and text become
                // the entityid and name that insertNotesButton puts into the link.
                ApplicationUtil.isRowSelected = true;
                int idx = teacherNotesRecyclerView.getChildAdapterPosition(view);
                messageModuleAdapter.toggleSelection(idx);
                notesRefServerId = messageChatBeanArrayList.get(position).getNoteId();
                teacherNotesRefName = messageChatBeanArrayList.get(position).getMessageText();
            }
    }

    /**
     * Joins the text of the selected notes in selection order, each followed by a newline. Notes
     * "a" and "b" give "a", newline, "b", newline on the clipboard. An empty selection shows the
     * nothing_to_copy toast instead.
     */
    private void copyMessage() {
        List<Integer> selectedRowList = messageModuleAdapter.getSelectedItems();
        String messageToCopy = null;
        if (selectedRowList != null && selectedRowList.size() > 0) {
            printLog.debug("Notes to copy size", String.valueOf(selectedRowList));
            for (int i = 0; i < selectedRowList.size(); i++) {
                if (messageToCopy == null)
                    messageToCopy = messageChatBeanArrayList.get(selectedRowList.get(i))
                            .getMessageText() + "\n";
                else messageToCopy += messageChatBeanArrayList.get(selectedRowList.get(i))
                        .getMessageText() + "\n";
            }
        }
        if (messageToCopy != null && messageToCopy.length() > 0) {
            printLog.debug("Talbevel Noptes fragment copies messages", messageToCopy);
            // The older text ClipboardManager is used below API 11; from API 11 on, a ClipData
            // goes to the clipboard fetched in onAttach.
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(messageToCopy);
            } else {
                ClipData clip = ClipData.newPlainText("Clip", messageToCopy);
                clipboard.setPrimaryClip(clip);
            }
            messageModuleAdapter.clearSelections();
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(R.string.Copied), Toast.LENGTH_SHORT).show();
        } else Toast.makeText(context.getApplicationContext(),
                context.getResources().getString(R.string.nothing_to_copy), Toast.LENGTH_SHORT)
                .show();

        // The menu is cleared after either toast, which ends selection mode.
        toolbar.getMenu().clear();

    }

    /**
     * Prepares a reply to the single selected note: it shows the reply banner with the quoted text
     * and the author, and stores the note's server id and position for the next send. With zero or
     * several rows selected it only clears the selection and the menu.
     */
    private void replyChatMessage()
    {
        List<Integer> massagesList = messageModuleAdapter.getSelectedItems();
        if (massagesList != null && massagesList.size() > 0 && massagesList.size() == 1) {

            for (int i = 0; i < massagesList.size(); i++) {
                replyMessagePosition = massagesList.get(i);
                replyTextViewLayout.setVisibility(View.VISIBLE);
                TalbevelParseLinkMessageActivity parseLinkMessage = new TalbevelParseLinkMessageActivity(context);
                String messageText = messageChatBeanArrayList.get(massagesList.get(i)).getMessageText() != null ? messageChatBeanArrayList
                        .get(massagesList.get(i))
                        .getMessageText() : "";
                // ParseReferenceLinkMessage turns reference-link markup into display text. When
                // the result equals the raw text, the note held no link and the plain text is
                // shown; otherwise the whole parsed text is colored light blue.
                SpannableStringBuilder s = parseLinkMessage.ParseReferenceLinkMessage(messageText.toString(), true, false);
                if (messageChatBeanArrayList.get(massagesList.get(i)).getMessageText() != null && messageChatBeanArrayList
                        .get(massagesList.get(i))
                        .getMessageText()
                        .equalsIgnoreCase(s.toString()))
                    replyTextView.setText(
                            messageChatBeanArrayList.get(massagesList.get(i)).getMessageText() != null ?
                                    messageChatBeanArrayList.get(massagesList.get(i)).getMessageText() : "");
                else if (s != null) {
                    s.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.light_blue)), 0, s.length(), 0);
                    replyTextView.setText(s);
                }

                // The current user's own note is labeled with the you_text string instead of the
                // stored user name.
                if (messageChatBeanArrayList.get(massagesList.get(i)).getUserId().equalsIgnoreCase(ApplicationUtil.userId))
                    replyToUserName.setText(context.getResources().getString(R.string.you_text));
                else replyToUserName.setText(messageChatBeanArrayList.get(massagesList.get(i)).getUserName());
                // Setting this id is what routes the next send-button press to replyMessage.
                replyNotesServerId=messageChatBeanArrayList.get(massagesList.get(i)).getServerId();
            }
        }
        messageModuleAdapter.clearSelections();
        toolbar.getMenu().clear();

    }

    /**
     * Copies the selected note's text into the input and records position as editMessageLocalId,
     * so the next send with text goes to editNotes. The text comes from the selection, while the
     * id is the long-pressed row passed in by the menu listener.
     */
    private void editMessage(int position) {
        List<Integer> massagesList = messageModuleAdapter.getSelectedItems();
        if (massagesList != null && massagesList.size() == 1) {
            printLog.debug("talbevel Notes fargment edit clicked", "");
            messageTxt.setText(messageChatBeanArrayList.get(massagesList.get(0)).getMessageText());
            editMessageLocalId = String.valueOf(position);
        }
        messageModuleAdapter.clearSelections();
        toolbar.getMenu().clear();
    }

    /**
     * Saves an edited note on a worker thread and then updates its row in place. The handler is
     * created on the calling main thread before the worker starts, so the worker's message is
     * delivered to the main thread.
     */
    private void editNotes(final String editedMessage, final String editNotesLocalId, int messageType) {
        notifyAdapterNoteEditedHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    Bundle editBundle = msg.getData();
                    // The adapter is updated only when the bundle carries text and a position of 0
                    // or more.
                    if (editBundle != null && editBundle.getString("editMessage") != null
                            && editBundle.getInt("local_server_id") >= 0) {
                        messageModuleAdapter.updateItemMessage(editBundle.getString("editMessage"),
                                editBundle.getInt("local_server_id"));
                    }
                }
                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotesEntity entity = new NotesEntity(context);
                    // editNotesLocalId is parsed back to a list position, and the note id at that
                    // row must parse as an integer; either parse failing lands in the catch, which
                    // only logs, so the row keeps its old text.
                    int noteId = Integer.parseInt(messageChatBeanArrayList.get(Integer.parseInt(editNotesLocalId))
                            .getNoteId());
                    entity.editNote(editedMessage, null, noteId, context, 0L);
                    Bundle editBundle = new Bundle();
                    editBundle.putInt("local_server_id", Integer.parseInt(editNotesLocalId));
                    editBundle.putString("editMessage", editedMessage);
                    Message message = new Message();
                    message.setData(editBundle);
                    notifyAdapterNoteEditedHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * Takes any non-empty selection, one note or many, to the delete confirmation.
     */
    private void deleteSingleMessages() {
        printLog.debug("talbevelNotesFragment delete Single/multiple notes called", "");
        final List<Integer> selectedRow = messageModuleAdapter.getSelectedItems();
        if (selectedRow != null && selectedRow.size() > 0) {
            printLog.debug("talbevelNotesFragment delete Single/multiple notes size", String.valueOf(selectedRow.size()));
            deleteSelectedNotes(selectedRow);
        }
    }

    private void deleteSelectedNotes(final List<Integer> getSelectedItems) {
        String strDlgMessage = null;
        if (getSelectedItems != null && getSelectedItems.size() > 0) {
            ApplicationUtil.isRowSelected = false;
            // delete_message is a format string that receives the number of selected notes, for
            // example "3" when three rows are selected.
            strDlgMessage = String
                    .format(context.getResources().getString(R.string.delete_message), String
                            .valueOf(getSelectedItems.size()));
        }
        AlertDialog.Builder deleteMessages = new AlertDialog.Builder(context);
        deleteMessages.setMessage(strDlgMessage);
        // Choosing no leaves the notes in place and only ends selection mode.
        deleteMessages.setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printLog.debug("talbevel notes fragment alert no clicked", "");
                toolbar.getMenu().clear();
                messageModuleAdapter.clearSelections();
            }
        });
        deleteMessages.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printLog.debug("talbevel notes fragment alert yes clicked", "");
                toolbar.getMenu().clear();
                deleteSelectedSingleNotes(getSelectedItems);
            }
        });

        AlertDialog dlg = deleteMessages.create();
        dlg.show();
    }

    /**
     * Deletes the chosen notes on a worker thread, queues their attachment files for removal from
     * disk, and then removes the rows from the list on the main thread through
     * notifyAdapterNotesDeletedHandler.
     */
    private void deleteSelectedSingleNotes(final List<Integer> getSelectedItems) {
        notifyAdapterNotesDeletedHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    printLog.debug("Notify adapter called after deleting notes", "");
                    final ArrayList<Integer> selectedRow = msg.getData()
                            .getIntegerArrayList("seletcedID");
                    if (selectedRow != null && selectedRow.size() > 0) {
                        printLog.debug("Nelimu Notes fragment notify adaper size", String
                                .valueOf(selectedRow.size()));
                        // Rows are removed from the last selected position back to the first,
                        // which keeps the remaining positions valid while the selection list is in
                        // ascending order. Example: a selection of 2 and 5 removes 5 first, so row
                        // 2 has not moved when it is removed.
                        for (int i = (selectedRow.size() - 1); i >= 0; i--) {
                            messageModuleAdapter.removeItem(selectedRow.get(i));
                        }
                        messageModuleAdapter.clearSelections();
                    }
                    // Once the last note is gone, the list is swapped for the no_notes text.
                    if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() == 0) {
                        teacherNotesRecyclerView.setVisibility(View.GONE);
                        noNotes.setVisibility(View.VISIBLE);
                    }

                }
                return false;
            }
        });

        if (getSelectedItems != null && getSelectedItems.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    printLog.debug("talbevel notes fragment delete Selected Messaged thread initiate", "");
                    if (getSelectedItems != null && getSelectedItems.size() > 0) {
                        // deletedNotes records how many notes this delete covers.
                        deletedNotes = getSelectedItems.size();
                        downloadedFileArrayList = new ArrayList<>();
                        uploadedFileArrayList = new ArrayList<>();

                        for (int i = 0; i < getSelectedItems.size(); i++) {
                            String msgId = messageChatBeanArrayList.get(getSelectedItems.get(i))
                                    .getNoteId();
                            // A messageType above 0 marks an attachment note whose file is also
                            // queued for removal from disk; type 0 is plain text. The type string
                            // must parse as an integer.
                            if (Integer.parseInt(messageChatBeanArrayList.get(getSelectedItems.get(i))
                                    .getMessageType()) > 0) {
                                NotesListDTO messageChatBean = new NotesListDTO();
                                // Files the current user uploaded are found by their server path;
                                // files received from others are found by their local download
                                // path.
                                if (messageChatBeanArrayList.get(getSelectedItems.get(i))
                                        .getUserId()
                                        .equalsIgnoreCase(ApplicationUtil.userId)) {
                                    messageChatBean.setFileServerPath(messageChatBeanArrayList
                                            .get(getSelectedItems.get(i))
                                            .getFileServerPath());
                                    uploadedFileArrayList.add(messageChatBean);
                                } else {
                                    messageChatBean.setFileLocalPath(messageChatBeanArrayList.get(getSelectedItems
                                            .get(i))
                                            .getFileLocalPath());
                                    downloadedFileArrayList.add(messageChatBean);
                                }
                            }
                            // Each note is deleted inside its own try, so a failure on one is
                            // logged and the remaining notes are still deleted.
                            try {
                                NotesEntity chatEntity = new NotesEntity(context);
                                chatEntity.deleteNote(msgId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                        // DeleteFileFromTalbevel is started only when at least one file was
                        // collected.
                        if ((uploadedFileArrayList != null && uploadedFileArrayList
                                .size() > 0) || (downloadedFileArrayList != null &&
                                downloadedFileArrayList
                                        .size() > 0)) {
                            printLog.debug("Uploaded File to delete size", "" + uploadedFileArrayList
                                    .size());
                            printLog.debug("Download File to delete size", "" + downloadedFileArrayList
                                    .size());
                            printLog.debug("Delete File From Talbevel Folder is initated from talbevel notes", "");
                            Intent intent = new Intent(getActivity(), DeleteFileFromTalbevel.class);
                            intent.putExtra("UploadedFile", uploadedFileArrayList);
                            intent.putExtra("DownloadedFile", downloadedFileArrayList);
                            context.startService(intent);
                        }
                        Bundle delMsgId = new Bundle();
                        // The cast requires the adapter's selection list to be an ArrayList. The
                        // positions travel under the key "seletcedID", spelled the same way the
                        // handler reads it.
                        delMsgId.putIntegerArrayList("seletcedID", (ArrayList<Integer>) getSelectedItems);
                        Message message = new Message();
                        message.setData(delMsgId);
                        notifyAdapterNotesDeletedHandler.sendMessage(message);
                    }
                }
            }).start();

        }
    }

    /**
     * Entry point for attachment sends from confirmationDialogForAttachment. Type 0 text must be
     * non-blank; other types pass straight on. Both go through createConfirmDialogChild, which
     * ends in replyMessage with the current replyNotesServerId, so an attachment sent while a
     * reply is prepared becomes part of that reply.
     */
    private void sendMessage(final String getMessage, final int messageType) {
        messageTxt.setText(null);
        if (messageType == 0) {
            if (!getMessage.trim().equalsIgnoreCase("")) createConfirmDialogChild(getMessage, messageType, replyNotesServerId);
            else Toast.makeText(context, R.string.toastThird_ChatModule, Toast.LENGTH_SHORT)
                    .show();
        } else createConfirmDialogChild(getMessage, messageType, replyNotesServerId);

    }

    @Override public void onResume() {
        super.onResume();
        // Reports this screen under the name "Talbevel Notes Fragment" on every resume.
        sendAnalyticsData("Talbevel Notes Fragment");
        getSelected.getSelectedFragmentName(150, false);
        // The drawer views are looked up again on every resume, because the drawer belongs to the
        // activity and is shared between screens.
        navigationView = (NavigationView) contentDrawerLayout.findViewById(R.id.nav_view_right);
        WebViewFragmentButton = (ImageView) contentDrawerLayout
                .findViewById(R.id.webView_fragment_button);
        settingCourseButton = (ImageView) contentDrawerLayout
                .findViewById(R.id.setting_course_button);
        listView = (ListView) navigationView.findViewById(R.id.course_list_view);
        headerButton = (Button) toolbar.findViewById(R.id.headerButton);
        // The shared toolbar's header button shows the pin icon while this screen is active.
        headerButton.setBackgroundResource(R.drawable.pin);
        // Loads the pinned and shared notes of this topic or block into the list inside the
        // right-hand drawer.
        loadPindMessage();
        // Picker mode replaces the message input with insertNotesButton; every other caller gets
        // the normal input row.
        if (previousFragment != null && (previousFragment
                .equalsIgnoreCase("TalbevelCourseListActivity") || previousFragment.equalsIgnoreCase("TalbevelAddEventActivty"))) {
            insertNotesButton.setVisibility(View.VISIBLE);
            messageTextLayout.setVisibility(View.GONE);
        } else {
            insertNotesButton.setVisibility(View.GONE);
            messageTextLayout.setVisibility(View.VISIBLE);
        }
        insertNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty picked id shows the blank-reference alert instead of
                // returning a link.
                if (notesRefServerId != null && !notesRefServerId.equals("")){
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=false;
                    // Example: note id 42 named "Chapter 1" gives
                    // "[entity:TeacherNotes##entityid:42##name:Chapter 1##extraparams:]".
                    teacherNotesRefrerance = "[entity:TeacherNotes##entityid:" + notesRefServerId + "##name:" +
                            teacherNotesRefName + "##extraparams:]";
                    Bundle bundle=new Bundle();
                    bundle.putString("string_key",teacherNotesRefrerance);
                    // The link travels back under "string_key" in the shared ApplicationUtil
                    // bundle; the screen that receives it reads it when it resumes, the way this
                    // screen reads string_key further down.
                    ApplicationUtil.getInstance().setBundleInfo(bundle);
                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the back-stack entry
                    // named previousFragment is popped along with everything above it.
                    ApplicationUtil.getFragmentManager().popBackStack(previousFragment, 1);
                }
                else displayBlankAlertMessage(getResources().getString(R.string.blank_refrence_link_alert));
            }
        });
        getSelected.getSelectedFragmentName(24, this);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The receiver listens for the local "com.screen" action until onPause unregisters it.
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.screen"));
        // The old watcher is removed first so that the listener added below is the only one after
        // a resume.
        if (messageTextWatcher != null)
            messageTxt.removeTextChangedListener(messageTextWatcher);
        messageTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing ends selection mode and closes the attachment grid, so the menu never
                // acts on rows while the user writes.
                if (messageModuleAdapter != null && messageModuleAdapter.getSelectedItemCount() > 0) {
                    messageModuleAdapter.clearSelections();
                    toolbar.getMenu().clear();
                }
                if (attachmentFileGridView.getVisibility() == View.VISIBLE)
                    viewMenu(true);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        messageTxt.addTextChangedListener(messageTextWatcher);
        replyMessageRemoveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the reply banner clears the reply target, so the next send is a plain
                // note again.
                replyNotesServerId = null;
                replyTextViewLayout.setVisibility(View.GONE);
            }
        });
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the grid opens; the attachment icon then toggles
                // the grid open or closed through viewMenu.
                hideSoftKeyBoard();
                if (messageModuleAdapter != null && messageModuleAdapter.getSelectedItemCount() > 0) {
                    messageModuleAdapter.clearSelections();
                    toolbar.getMenu().clear();
                }
                if (attachmentFileGridView.getVisibility() == View.VISIBLE)
                    viewMenu(true);
                else if (attachmentFileGridView.getVisibility() == View.GONE)
                    viewMenu(false);
            }
        });

        attachmentFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's toString is its label text, which openFragment compares with the same
                // label strings that setDynamicTextForAdapter wrote.
                openFragment(parent.getItemAtPosition(position).toString());
            }

        });

        sendbtnid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                // The attachment grid is closed before any send.
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                }
                if (messageTxt.getText().toString().trim().length() > 0) {
                    // A plain note goes out when neither a reply nor an edit is pending. With both
                    // pending none of the branches runs and only the input is cleared.
                    if (replyNotesServerId == null && editMessageLocalId == null) {
                        sendNotes(messageTxt.getText().toString(), 0);
                    } else if (editMessageLocalId != null && replyNotesServerId == null)
                    {
                        editNotes(messageTxt.getText().toString(), editMessageLocalId, 0);
                        editMessageLocalId = null;
                    } else if (editMessageLocalId == null && replyNotesServerId != null) {
                        replyMessage(messageTxt.getText().toString(), replyNotesServerId, 0);
                        replyNotesServerId = null;
                        replyTextViewLayout.setVisibility(View.GONE);
                    }
                    messageTxt.setText(null);
                } else {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.toastThird_ChatModule), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Runs after loadNotesListDetail: a non-empty list gets a new adapter and the load-more
        // hook, an empty or null list shows the no_notes text.
        uiProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                printLog.debug("message fragment", "ui progress handler called");
                if (messageChatBeanArrayList != null && !messageChatBeanArrayList.isEmpty()) {
                    teacherNotesRecyclerView.setVisibility(View.VISIBLE);
                    noNotes.setVisibility(View.GONE);
                    // A new adapter is built over the freshly loaded list on every full load,
                    // replacing any earlier adapter.
                    messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog,
                            teacherNotesRecyclerView, TalbevelNotesDiscussionFragment.this);
                    teacherNotesRecyclerView.setAdapter(messageModuleAdapter);
                    // With the reverse layout, position 0 is the newest note at the bottom of the
                    // screen.
                    teacherNotesRecyclerView.smoothScrollToPosition(0);
                    messageModuleAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            try {
                                printLog.debug("message fragment", " load more called");
                                // Paging starts only once at least six rows are loaded; a shorter
                                // list asks for no further page.
                                if (messageChatBeanArrayList.size() >= 6)
                                {
                                    // null entry shows the loading row until more notes arrive
                                    messageChatBeanArrayList.add(null);
                                    messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList
                                            .size() - 1);
                                    // The time for the next page is the timeCreated of the oldest
                                    // real row, which sits just before the placeholder. With 10
                                    // rows the placeholder goes to index 10, and the time comes
                                    // from the row at index 9.
                                    loadMessageDetail(
                                            messageChatBeanArrayList.get(messageChatBeanArrayList
                                                    .size() - 2)
                                                    .getTimeCreated(), fromNotesRefrenceFlag);
                                }
                            } catch (Exception e)
                            {
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                    });
                } else {
                    teacherNotesRecyclerView.setVisibility(View.GONE);
                    noNotes.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // Runs after loadMessageDetail. It first removes the trailing loading placeholder,
        // notifying with the new size, which equals the placeholder's old index, and then appends
        // the page.
        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                    messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                    if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                        // If the oldest remaining row is a date header for the same day as the
                        // first row of the new page, that header is removed before the page is
                        // appended. The day is compared in the same "dd MMMM yyyy" format that
                        // messageSyncHandler uses to build header rows.
                        if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1) != null && messageChatBeanArrayList
                                .get(messageChatBeanArrayList.size() - 1)
                                .getDateHeader()
                                .equalsIgnoreCase(ApplicationUtil.getInstance()
                                        .getDateTimeFromTimeStamp(loadMorelistDTOs.get(0)
                                                .getTimeCreated(), "dd MMMM yyyy"))) {
                            printLog.debug("notes fragment", "Last postion of messagedtoArraylist removed");
                            messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                            messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                        }
                        // insertStart is taken before addAll, so the range notification covers
                        // exactly the new rows: 20 rows plus a page of 8 notifies positions 20 to
                        // 27.
                        int insertStart = messageChatBeanArrayList.size();
                        messageChatBeanArrayList.addAll(loadMorelistDTOs);
                        messageModuleAdapter.notifyItemRangeInserted(insertStart, loadMorelistDTOs.size());
                    }
                    printLog.debug("Notes fragment", "New Notes list size" + String.valueOf(messageChatBeanArrayList.size()));
                    // A fresh empty list is left for the next page, and setLoaded tells the
                    // adapter the current page is done.
                    loadMorelistDTOs = new ArrayList<>();
                    messageModuleAdapter.setLoaded();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                return false;
            }
        });

        messageSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Inserts one saved note at the top of the list, adding a date header first when
                // the note starts a new day.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    NotesListDTO messageDTO = (NotesListDTO) bundle.getSerializable("messageObject");
                    if (messageDTO != null) {
                        teacherNotesRecyclerView.setVisibility(View.VISIBLE);
                        noNotes.setVisibility(View.GONE);
                        if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() > 0) {
                            // A header row is added only when the newest row's day differs from
                            // the new note's day. Both are inserted at index 0, header first and
                            // then note, so the list goes from [older rows] to [note, header,
                            // older rows], and in the reversed layout the header appears just
                            // above the note.
                            if (!ApplicationUtil.getInstance()
                                    .getDateTimeFromTimeStamp(messageChatBeanArrayList.get(0)
                                            .getTimeCreated(), "dd MMMM yyyy")
                                    .equalsIgnoreCase(ApplicationUtil.getInstance()
                                            .getDateTimeFromTimeStamp(messageDTO.getTimeCreated(), "dd MMMM yyyy"))) {
                                NotesListDTO timeStampMessageDTO = new NotesListDTO();
                                timeStampMessageDTO.setDateHeader(ApplicationUtil.getInstance()
                                        .getDateTimeFromTimeStamp(messageDTO.getTimeCreated(), "dd MMMM yyyy"));
                                timeStampMessageDTO.setTimeCreated(messageDTO.getTimeCreated());
                                // The adapter is told right before each insertion at index 0, for
                                // the header row and for the note alike.
                                messageModuleAdapter.beforeItemInsertedAtTop();
                                messageChatBeanArrayList.add(0, timeStampMessageDTO);
                                messageModuleAdapter.notifyItemInserted(0);
                            }

                            messageModuleAdapter.beforeItemInsertedAtTop();
                            messageChatBeanArrayList.add(0, messageDTO);
                            messageModuleAdapter.notifyItemInserted(0);
                            teacherNotesRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // When the list is null or empty, the note starts a new list and a new
                            // adapter built with the extra true argument; no date header is added
                            // in this case.
                            messageChatBeanArrayList = new ArrayList<>();
                            messageChatBeanArrayList.add(0, messageDTO);
                            messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList,
                                    printLog, teacherNotesRecyclerView, TalbevelNotesDiscussionFragment.this, true);
                            teacherNotesRecyclerView.setAdapter(messageModuleAdapter);
                        }
                        // The current adapter is added to SyncEventManager as a worker subscriber
                        // and as a sync subscriber.
                        SyncEventManager.getInstance().addWorkerSubscriber(messageModuleAdapter);
                        SyncEventManager.getInstance().addSyncSubscriber(messageModuleAdapter);
                    } else {
                        teacherNotesRecyclerView.setVisibility(View.GONE);
                        noNotes.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        if (activityType != null && activityType
                .equalsIgnoreCase("TeacherNoteAddedActivity")) {
            if (ApplicationUtil.getInstance().getBundleInfo() != null && ApplicationUtil.getInstance().getBundleInfo().containsKey("noteIdString")) {
                String fetchNotesServerId = ApplicationUtil.getInstance()
                        .getBundleInfo()
                        .getString("noteIdString");
                // The note is opened only when AvailabilityChecks.checkNoteAvailable returns a
                // count above 0; otherwise nothing is loaded on this resume.
                if (AvailabilityChecks.checkNoteAvailable(fetchNotesServerId, context) > 0)
                    fetchNotesDetail(fetchNotesServerId);
            }
        } else {
            // The first page is asked for with the load time "0"; later pages pass the timeCreated
            // of the oldest loaded row.
            loadNotesListDetail(blockId, fromNotesRefrenceFlag, "0");
            // Fills the toolbar heading and the course fields from the topic id.
            initializeCourseDataFromActivity();
        }
        if (ApplicationUtil.getInstance().getBundleInfo() != null)
        {
            String dataCheck=ApplicationUtil.getInstance().getBundleInfo().getString("string_key");
            if(dataCheck != null)
            {
                // Audio and video links carry path and name under separate keys, joined here as
                // "path|name", the form confirmationDialogForAttachment splits; 3 marks video and
                // 2 audio. Any other value, such as a reference link handed back from a picker, is
                // put in the input for the user to send.
                if(dataCheck.equalsIgnoreCase("videoLink"))
                    confirmationDialogForAttachment(3,ApplicationUtil.getInstance()
                            .getBundleInfo()
                            .getString("video_file_path")+"|"+ApplicationUtil.getInstance()
                            .getBundleInfo()
                            .getString("video_file_name"));
                else if(dataCheck.equalsIgnoreCase("audioLink"))
                    confirmationDialogForAttachment(2,ApplicationUtil.getInstance()
                            .getBundleInfo()
                            .getString("audio_file_path")+"|"+ApplicationUtil.getInstance()
                            .getBundleInfo()
                            .getString("audio_file_name"));
                else  messageTxt.setText(dataCheck);
                // The shared bundle is cleared after reading so that the value is used on a single
                // resume.
                ApplicationUtil.getInstance().setBundleInfo(null);
            }

        }

    }
    /**
     * Saves a new plain note on a worker thread and passes the saved result to messageSyncHandler,
     * which puts it at the top of the list.
     */
    void sendNotes(final String getMessage, final int messageType) {
        messageTxt.setText(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-empty blockId saves a block note through addNoteBlock; otherwise the
                    // note is saved for the topic through addNote, without a block id.
                    if (blockId != null && !blockId.isEmpty()) {
                        try {
                            sendAnalyticEventDataFireBase("Notes", "", "Add", "AddBlockNotes", "action_performed");
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        NotesListDTO notePOJO = new NotesListDTO();
                        notePOJO.setCourseId(courseId);
                        notePOJO.setTopicId(topicId);
                        notePOJO.setBlockId(blockId);
                        notePOJO.setNoteText(getMessage);
                        notePOJO.setMessageText(getMessage);
                        notePOJO.setUserId(ApplicationUtil.userId);
                        notePOJO.setMessageType(messageType);
                        NotesEntity entity = new NotesEntity(context);
                        // The saved result becomes returnDTO, the note the next "com.screen"
                        // broadcast sends to the server.
                        returnDTO = entity.addNoteBlock(notePOJO);
                    } else {
                        try {
                            sendAnalyticEventDataFireBase("Notes", "", "Add", "Block Notes", "action_performed");
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        NotesListDTO notePOJO = new NotesListDTO();
                        notePOJO.setCourseId(courseId);
                        notePOJO.setTopicId(topicId);
                        notePOJO.setNoteText(getMessage);
                        notePOJO.setMessageText(getMessage);
                        notePOJO.setUserId(ApplicationUtil.userId);
                        notePOJO.setMessageType(messageType);
                        NotesEntity entity = new NotesEntity(context);
                        returnDTO = entity.addNote(notePOJO);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("messageObject", returnDTO);
                    bundle.putBoolean("is_sync", false);
                    Message message = new Message();
                    message.setData(bundle);
                    // The handler must already exist; onResume creates it before any send button
                    // can be pressed.
                    messageSyncHandler.sendMessage(message);

                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();
    }

    /**
     * When a connection is available the note goes straight to replyMessage. Offline, the
     * FORUM_DIALOG_ALERT text is shown first; the button labeled oktext sends anyway, and the
     * button labeled cancel_btn_heading does nothing. Either way the reply target is the current
     * replyNotesServerId field.
     */
    private void createConfirmDialogChild(final String getMessage, final int messageType, final String replyMessageServerId) {
        if (!ApplicationUtil.checkInternetConn(context)) {
            AlertDialog.Builder deletemessage = new AlertDialog.Builder(context);
            deletemessage.setTitle("");
            deletemessage.setMessage(ApplicationUtil.getLabelString(R.string.FORUM_DIALOG_ALERT, new String[]{"forumdiscussions"}, 1, true));
            deletemessage.setPositiveButton(R.string.cancel_btn_heading, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            deletemessage.setNegativeButton(R.string.oktext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    replyMessage(getMessage, replyNotesServerId, messageType);
                }
            });
            deletemessage.show();

        }
        else replyMessage(getMessage, replyNotesServerId, messageType);

    }

    /**
     * Loads the first page of notes on a worker thread into messageChatBeanArrayList, replacing
     * the whole list, and signals uiProgressHandler when done.
     */
    public void loadNotesListDetail(final String blockId,  final Boolean notesRefrenceFlag, final String strLoadTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotesListDTO notePOJO1 = new NotesListDTO();
                    notePOJO1.setTopicId(topicId);
                    NotesEntity entity1 = new NotesEntity(context);
                    entity1.getTopicNotesImagePath(notePOJO1);
                    // The block query runs only for a real block id, meaning non-empty and not
                    // "0", and only while flagIsAllNotesChecked is false; every other case lists
                    // the notes of the whole topic.
                    if (blockId != null && !blockId.isEmpty() && !blockId.equalsIgnoreCase("0") && !flagIsAllNotesChecked) {
                        NotesListDTO notePOJO = new NotesListDTO();
                        notePOJO.setTopicId(topicId);
                        notePOJO.setCourseId(courseId);
                        notePOJO.setBlockId(blockId);
                        notePOJO.setLoadTime(strLoadTime);

                        messageChatBeanArrayList = entity1.getNotesListingBlock(notePOJO);
                    } else {
                        NotesListDTO notePOJO = new NotesListDTO();
                        notePOJO.setTopicId(topicId);
                        notePOJO.setCourseId(courseId);
                        notePOJO.setLoadTime(strLoadTime);
                        notePOJO.setFromNotesReference(notesRefrenceFlag);
                        messageChatBeanArrayList = entity1.getNotesListing(notePOJO, strLoadTime, 1);

                    }
                    Message message = new Message();
                    // The message carries no data; the handler reads the shared list field
                    // directly.
                    uiProgressHandler.sendMessage(message);

                } catch (Exception e) {
                    // A failing query is logged and the handler is not signaled, so the screen
                    // keeps its current state.
                    printLog.logException(e);
                }
            }
        }).start();
    }
    /**
     * Looks for the note whose server id matches the reply server id of the tapped row and scrolls
     * to it. If no loaded row matches, it passes the oldest loaded row's timeCreated to
     * loadReplyMessage.
     */
    private void findReplyMessage(int replyMessagePositionClicked)
    {
        int pos = 0;
        for (int i = 0; i < messageChatBeanArrayList.size(); i++) {
            // Rows without a server id are skipped; header rows are expected to have none. The
            // comparison is case-insensitive.
            if (messageChatBeanArrayList.get(i)
                    .getServerId() !=null && messageChatBeanArrayList.get(i)
                    .getServerId()
                    .equalsIgnoreCase(messageChatBeanArrayList.get(replyMessagePositionClicked)
                            .getReplyServerId()))

            {
                pos = i;
                isMessageFound = true;
                break;
            }

        }
        if (isMessageFound) {
            teacherNotesRecyclerView.getLayoutManager().scrollToPosition(pos);
            isMessageFound = false;
        } else loadReplyMessage(messageChatBeanArrayList.get(messageChatBeanArrayList.size()-1).getTimeCreated());
    }
    /**
     * Same search as findReplyMessage, but the target is the message server id of the tapped
     * pinned-drawer entry.
     */
    private void findPinedSharedMessage(int postionClicked)
    {
        int pos = 0;
        for (int i = 0; i < messageChatBeanArrayList.size(); i++) {
            if (messageChatBeanArrayList.get(i)
                    .getServerId() !=null && messageChatBeanArrayList.get(i)
                    .getServerId()
                    .equalsIgnoreCase(pinedSharedBeanArrayList.get(postionClicked)
                            .getPinedMessageServerId()))

            {
                pos = i;
                isMessageFound = true;
                break;
            }
        }
        if (isMessageFound) {
            teacherNotesRecyclerView.getLayoutManager().scrollToPosition(pos);
            isMessageFound = false;
        } else loadReplyMessage(messageChatBeanArrayList.get(messageChatBeanArrayList.size()-1).getTimeCreated());

    }
    /**
     * Appends whatever loadMorelistDTOs currently holds to the end of the list, which is its older
     * side, and then resets it. The handler is created and messaged on the same thread.
     */
    private void loadReplyMessage(String timeCreatedForLoadingFromServer) {

        notifyPinedShareMessagesHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                    messageChatBeanArrayList.addAll(loadMorelistDTOs);
                    messageModuleAdapter.notifyItemRangeInserted(messageChatBeanArrayList.size() - loadMorelistDTOs.size(), loadMorelistDTOs.size());

                }
                loadMorelistDTOs = new ArrayList<>();
                return false;
            }
        });
        try {

            Bundle bundle = new Bundle();
            bundle.putSerializable("forumpostObject", loadMorelistDTOs);
            Message message = new Message();
            message.setData(bundle);
            notifyPinedShareMessagesHandler.sendMessage(message);

        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    /**
     * Looks up the course id, course name and topic name for topicId on a worker thread; the
     * handler then stores the course fields and shows the topic name as the toolbar heading.
     */
    public void initializeCourseDataFromActivity() {
        final Handler handlerTextHeader = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                courseId = bundle.getString("courseid");
                courseName = bundle.getString("coursename");
                topHeaderText.setText((bundle.getString("heading")));
                return false;
            }
        });
        new Thread(new Runnable() {
            public void run() {
                // The topic id is quoted with quoteSqlValue, so a quote inside it cannot end the
                // string literal.
                String sqlCourseFetch = "SELECT c.course_server_id,c.full_name,t.topic_name FROM course c join topic t on (t.course_server_id=c.course_server_id) "
                        + "WHERE (t.topic_server_id =" + quoteSqlValue(topicId) + ") ";
                ArrayList<ArrayList<String>> bookListCourses = ApplicationUtil.getInstance()
                        .selectListFromQuery(sqlCourseFetch, context);
                // Only the first row is used; with no row the handler is not called and the
                // heading stays as it was.
                if (bookListCourses != null && !bookListCourses.isEmpty()) {
                    Bundle courseBundle = new Bundle();
                    courseBundle.putString("courseid", bookListCourses.get(0).get(0));
                    courseBundle.putString("coursename", bookListCourses.get(0).get(1));
                    courseBundle.putString("heading", bookListCourses.get(0).get(2));
                    Message message = new Message();
                    message.setData(courseBundle);
                    handlerTextHeader.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Loads one page of older notes, from the given time, into loadMorelistDTOs and signals
     * notifyMoreMessagesAddedHandler. It picks the block or topic query with the same rule as
     * loadNotesListDetail.
     */
    private void loadMessageDetail(final String timeCreatedForLoadingFromServer, final boolean fromNotesRefrenceFlag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotesListDTO notePOJO1 = new NotesListDTO();
                    notePOJO1.setTopicId(topicId);
                    NotesEntity entity1 = new NotesEntity(context);
                    entity1.getTopicNotesImagePath(notePOJO1);
                    if (blockId != null && !blockId.isEmpty() && !blockId.equalsIgnoreCase("0") && !flagIsAllNotesChecked) {
                        NotesListDTO notePOJO = new NotesListDTO();
                        notePOJO.setTopicId(topicId);
                        notePOJO.setCourseId(courseId);
                        notePOJO.setBlockId(blockId);
                        notePOJO.setLoadTime(timeCreatedForLoadingFromServer);

                        loadMorelistDTOs = entity1.getNotesListingBlock(notePOJO);
                    } else {

                        NotesListDTO notePOJO = new NotesListDTO();
                        notePOJO.setTopicId(topicId);
                        notePOJO.setCourseId(courseId);
                        notePOJO.setLoadTime(timeCreatedForLoadingFromServer);
                        notePOJO.setFromNotesReference(fromNotesRefrenceFlag);
                        loadMorelistDTOs = entity1.getNotesListing(notePOJO, timeCreatedForLoadingFromServer, 1);
                    }
                    Message message = new Message();
                    notifyMoreMessagesAddedHandler.sendMessage(message);

                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();
    }

    /**
     * Opens the discussion of one note: a worker thread reads that note's topic, course and block
     * ids, stores them in the fields, and only then signals the handler, which starts the normal
     * list and header loads with those ids.
     */
    private void fetchNotesDetail(String fetchNotesServerId) {
        fetchNotesDetailHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                loadNotesListDetail(blockId, fromNotesRefrenceFlag, "0");
                initializeCourseDataFromActivity();
                return false;
            }
        });
        new Thread(new Runnable() {
            public void run() {
                // Columns come back in request order, so index 0 is topic_id, 1 is course_id and 2
                // is block_unique_id.
                ArrayList<ArrayList<String>> fetchNotesList = ApplicationUtil.getInstance()
                        .uploadListFromDB("notes",
                                new String[]{"topic_id", "course_id", "block_unique_id"},
                                " server_id=" + quoteSqlValue(fetchNotesServerId) + " ", context);
                // An unknown server id returns no rows, and then neither load starts.
                if (fetchNotesList != null && !fetchNotesList.isEmpty()) {
                    ArrayList<String> fetchNotesEntity = fetchNotesList.get(0);
                    topicId = fetchNotesEntity.get(0);
                    courseId = fetchNotesEntity.get(1);
                    blockId = fetchNotesEntity.get(2);
                    fetchNotesDetailHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any quote inside
     * it, so ab'c becomes 'ab''c'. String.valueOf turns a null value into the text null, which
     * becomes 'null'.
     */
    private static String quoteSqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Overwrites the first six grid labels with course, topic, topic section, assignment, quiz and
     * forum texts; the array must hold at least six entries. openFragment matches taps against
     * these same label strings.
     */
    private void setDynamicTextForAdapter(String getattachmentText[], TypedArray getattachmentTypedArrayImage) {
        getattachmentText[0] =
                ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1);
        getattachmentText[1] =
                ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1);
        getattachmentText[2] =
                ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1);
        getattachmentText[3] =
                ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1);
        getattachmentText[4] =
                ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1);
        getattachmentText[5] =
                ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1);
        AttachmentGridAdapter attachmentGridAdapter = new AttachmentGridAdapter(context,
                getattachmentText, getattachmentTypedArrayImage);
        attachmentFileGridView.setAdapter(attachmentGridAdapter);
    }

    /**
     * Shows the attachment grid when condition is false and hides it when true, with a circular
     * reveal from the grid's left and bottom edge.
     */
    private void viewMenu(boolean condition) {
        // Below API 21 the io.codetail SupportAnimator provides the reveal; from API 21 on the
        // framework's ViewAnimationUtils does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int x = attachmentFileGridView.getLeft();
            int y = attachmentFileGridView.getBottom();
            int startRadius = 0;
            // The full radius is the diagonal of popUpViewTopLayout, so a 300 by 400 layout
            // reveals to a radius of 500.
            int endRadius = (int) (Math.hypot(popUpViewTopLayout.getWidth(), popUpViewTopLayout
                    .getHeight()));

            SupportAnimator anim = ViewAnimationUtils
                    .createCircularReveal(popUpViewTopLayout, x, y, startRadius, endRadius);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(800);
            // Hiding plays the reverse of the same reveal, and the grid is set to GONE only when
            // the animation ends, so it stays visible while shrinking.
            SupportAnimator anim_out = anim.reverse();

            if (!condition) {
                attachmentFileGridView.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                anim_out.addListener(new SupportAnimator.AnimatorListener() {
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
                anim_out.start();
            }

        } else {
            // Showing sets the grid visible before starting the animation, so the reveal has
            // something to draw.
            if (!condition) {
                int x = attachmentFileGridView.getLeft();
                int y = attachmentFileGridView.getBottom();
                int startRadius = 0;
                int endRadius = (int) Math
                        .hypot(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());

                android.animation.Animator anim = android.view.ViewAnimationUtils
                        .createCircularReveal(popUpViewTopLayout, x, y, startRadius, endRadius);
                attachmentFileGridView.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                int x = attachmentFileGridView.getLeft();
                int y = attachmentFileGridView.getBottom();
                int endRadius = 0;
                // On newer devices the hide starts from the larger side instead of the diagonal,
                // so a 300 by 400 layout shrinks from a radius of 400 to 0.
                int startRadius = Math.max(popUpViewTopLayout.getWidth(), popUpViewTopLayout
                        .getHeight());

                android.animation.Animator anim = android.view.ViewAnimationUtils
                        .createCircularReveal(popUpViewTopLayout, x, y, startRadius, endRadius);
                anim.addListener(new android.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(android.animation.Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(android.animation.Animator animator) {
                        attachmentFileGridView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(android.animation.Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(android.animation.Animator animator) {

                    }
                });
                anim.start();
            }
        }
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "com.screen" action is handled; it sends the last saved note, returnDTO, to
            // the server.
            if (intent.getAction().equals("com.screen")) {
                printLog.debug("list", "notes list is now loaded fun called-");
                sendMessageToServer(returnDTO);
            }

        }
    };

    /**
     * Saves a note on a worker thread with an optional reply target and hands the result to
     * messageSyncHandler. sendMessage and the send button both end here, and a null
     * replyMessageServerId saves a plain note.
     */
    private void replyMessage(final String getMessage, final String replyMessageServerId, final int messageType) {
        messageTxt.setText(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if((blockId != null)&&(!blockId.isEmpty()))
                    {
                        try {
                            sendAnalyticEventDataFireBase("Notes", "", "Add", "AddBlockNotes", "action_performed");
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        NotesListDTO notePOJO = new NotesListDTO();
                        notePOJO.setCourseId(courseId);
                        notePOJO.setTopicId(topicId);
                        notePOJO.setBlockId(blockId);
                        notePOJO.setReplyServerId(replyMessageServerId);
                        notePOJO.setNoteText(getMessage);
                        notePOJO.setMessageText(getMessage);
                        notePOJO.setUserId(ApplicationUtil.userId);
                        notePOJO.setMessageType(messageType);
                        // The quoted author, text, type and name are copied from the
                        // replyMessagePosition row only while both a reply server id and that
                        // position are set.
                        if (replyMessageServerId != null && replyMessagePosition != null)
                        {
                            notePOJO.setReplyUserId(messageChatBeanArrayList.get(replyMessagePosition).getUserId());
                            notePOJO.setReplyMessageText(messageChatBeanArrayList.get(replyMessagePosition).getMessageText());
                            notePOJO.setReplyMessageType(String.valueOf(messageChatBeanArrayList.get(replyMessagePosition).getMessageType()));
                            notePOJO.setReplyUserName(messageChatBeanArrayList.get(replyMessagePosition).getUserName());

                        }
                        NotesEntity entity = new NotesEntity(context);
                        returnDTO = entity.addNoteBlock(notePOJO);
                    }
                    else
                    {
                        try {
                            sendAnalyticEventDataFireBase("Notes", "", "Add", "AddBlockNotes", "action_performed");
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        NotesListDTO notePOJO = new NotesListDTO();
                        notePOJO.setCourseId(courseId);
                        notePOJO.setTopicId(topicId);
                        notePOJO.setNoteText(getMessage);
                        notePOJO.setMessageText(getMessage);
                        notePOJO.setReplyServerId(replyMessageServerId);
                        notePOJO.setUserId(ApplicationUtil.userId);
                        notePOJO.setMessageType(messageType);
                        if (replyMessageServerId != null && replyMessagePosition != null)
                        {
                            notePOJO.setReplyUserId(messageChatBeanArrayList.get(replyMessagePosition).getUserId());
                            notePOJO.setReplyMessageText(messageChatBeanArrayList.get(replyMessagePosition).getMessageText());
                            notePOJO.setReplyMessageType(String.valueOf(messageChatBeanArrayList.get(replyMessagePosition).getMessageType()));
                            notePOJO.setReplyUserName(messageChatBeanArrayList.get(replyMessagePosition).getUserName());

                        }
                        NotesEntity entity = new NotesEntity(context);
                        // As in sendNotes, the saved note becomes returnDTO for the next server
                        // send.
                        returnDTO = entity.addNote(notePOJO);

                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("messageObject", returnDTO);
                    bundle.putBoolean("is_sync", false);
                    Message message = new Message();
                    message.setData(bundle);
                    messageSyncHandler.sendMessage(message);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();

    }

    /**
     * Loads the pinned and shared notes of this topic or block on a worker thread, then fills the
     * drawer list on the main thread.
     */
    private void loadPindMessage() {
        loadPinedMessagehandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // An empty result leaves the drawer list without a new adapter; the click listener
                // is attached either way.
                if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
                    pinedShareMesageAdapter = new PinedShareMessageAdapter(pinedSharedBeanArrayList, context);
                    listView.setAdapter(pinedShareMesageAdapter);
                }
                // Tapping a pinned entry closes the drawer and scrolls the discussion to that
                // note.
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
            public void run() {
                CourseEntity courseEntity = new CourseEntity(context);
                // Both branches ask for the "notes" module of topicId; the block id narrows the
                // result when it is set.
                if(blockId != null){
                    pinedSharedBeanArrayList = courseEntity.getAllPinedMessage(topicId,"notes",blockId);
                }else {
                    pinedSharedBeanArrayList = courseEntity.getAllPinedMessage(topicId,"notes",null);
                }
                loadPinedMessagehandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void pinNotesMessage() {
        // Moves the pin icon from the toolbar header button to the drawer's setting button over
        // 1000 ms, and shows a short toast when the move ends.
        new CircleAnimationUtil().attachActivity(getActivity()).setTargetView(headerButton).setMoveDuration(1000)
                .setDestView(settingCourseButton).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Toast.makeText(context, "Animation Done...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).startAnimation();
    }

    /**
     * Records a pin or a share for the single selected note: a worker thread writes the
     * pined_message row, then the handler updates the note's pinType in memory, the drawer entry
     * and the toolbar. type is "pin" or "share".
     */
    private void savePinMesageInDB(final String type) {
        final List<Integer> selectedRow = messageModuleAdapter.getSelectedItems();
        updatePinedStatausHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // The handler acts only if the selection still exists when the worker finishes,
                // and the in-memory update runs only for exactly one selected row.
                if (messageModuleAdapter.getSelectedItemCount() > 0) {
                    if (selectedRow != null && selectedRow.size() > 0 && selectedRow.size() == 1) {
                        for (int i = 0; i < selectedRow.size(); i++) {
                            // Adding the other kind to an existing mark gives "pin_share"; an
                            // unmarked note takes type directly. Example: a pinned note that is
                            // shared becomes "pin_share" in memory, in the database and in the
                            // drawer.
                            if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType() != null) {
                                if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType().equalsIgnoreCase("pin")) {
                                    if (type.equalsIgnoreCase("share"))
                                        messageChatBeanArrayList.get(selectedRow.get(i)).setPinType("pin_share");
                                } else if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType().equalsIgnoreCase("share"))
                                {
                                    if(type.equalsIgnoreCase("pin"))
                                    messageChatBeanArrayList.get(selectedRow.get(i)).setPinType("pin_share");
                                }
                            } else if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType() == null) {
                                messageChatBeanArrayList.get(selectedRow.get(i)).setPinType(type);
                            }
                            messageModuleAdapter.notifyDataSetChanged();
                            // The drawer list is updated after the pinType change, so a new drawer
                            // entry copies the new type.
                            updatePinedSharedMessageList(selectedRow);
                        }
                    }
                    messageModuleAdapter.clearSelections();
                    toolbar.getMenu().clear();
                    // The fly-to-drawer animation plays only for a pin, not for a share.
                    if (type.equalsIgnoreCase("pin"))
                        pinNotesMessage();
                }
                return false;
            }
        });
        new Thread(new Runnable() {
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    // The row stores the message's server id, text, the current user as the one
                    // who pinned it, the current Unix time, and topicId as the parent.
                    values.put("message_server_id", messageChatBeanArrayList.get(selectedRow.get(0)).getServerId());
                    values.put("mod_name", "notes");
                    values.put("pined_by_server_id", ApplicationUtil.userId);
                    values.put("pined_message_description", messageChatBeanArrayList.get(selectedRow.get(0)).getMessageText());
                    values.put("timestamp", ApplicationUtil.getCurrentUnixTime());
                    values.put("parent_id", topicId);
                    // A note that is already marked has a row, so it is updated by message server
                    // id within the "notes" module; an unmarked note gets a new row.
                    if (messageChatBeanArrayList.get(selectedRow.get(0)).getPinType() != null)
                    {
                        if(messageChatBeanArrayList.get(selectedRow.get(0)).getPinType().equalsIgnoreCase("pin"))
                        {
                            if (type.equalsIgnoreCase("share"))
                            {
                                values.put("type", "pin_share");
                            }
                        }
                        else if (messageChatBeanArrayList.get(selectedRow.get(0)).getPinType().equalsIgnoreCase("share"))
                        {
                            if(type.equalsIgnoreCase("pin"))
                            {
                                values.put("type", "pin_share");
                            }
                        }
                        ApplicationUtil.getInstance()
                                .updateDataInDB("pined_message", values, context,
                                        "message_server_id = " + quoteSqlValue(messageChatBeanArrayList
                                                .get(selectedRow.get(0)).getServerId())
                                                + " and mod_name = 'notes'", null);
                    }
                    else
                    {
                        values.put("type", type);
                        ApplicationUtil.getInstance()
                                .saveCourseInDB("pined_message", null, values, context);
                    }

                    // The handler is signaled only after a successful write; on an exception it is
                    // only logged and the list stays unchanged.
                    updatePinedStatausHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }

            }
        }).start();
    }

    /**
     * Takes one kind of mark, "pin" or "share", off the single selected note, first in the
     * pined_message table and then in memory and in the drawer.
     */
    private void removeShareMessageInDB(final  String type) {
        final List<Integer> selectedRow = messageModuleAdapter.getSelectedItems();
        updateRemovedPinedStatusHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {

                if (messageModuleAdapter.getSelectedItemCount() > 0) {
                    if (selectedRow != null && selectedRow.size() > 0 && selectedRow.size() == 1) {
                        for (int i = 0; i < selectedRow.size(); i++) {
                            if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType() != null) {
                                // Removing one kind from "pin_share" leaves the other: unpinning
                                // gives "share" and unsharing gives "pin". A note marked with
                                // exactly type loses its mark entirely.
                                if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType().equalsIgnoreCase("pin_share")) {
                                    if (type.equalsIgnoreCase("pin"))
                                        messageChatBeanArrayList.get(selectedRow.get(i)).setPinType("share");
                                    else if (type.equalsIgnoreCase("share"))
                                        messageChatBeanArrayList.get(selectedRow.get(i)).setPinType("pin");

                                } else if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType().equalsIgnoreCase(type)) {
                                    messageChatBeanArrayList.get(selectedRow.get(i)).setPinType(null);
                                }
                            }
                            messageModuleAdapter.notifyDataSetChanged();
                        }
                        // The drawer list is updated with the same type once the row's pinType has
                        // changed.
                        updateRemovedPinedMessage(selectedRow, type);
                    }
                    messageModuleAdapter.clearSelections();
                    toolbar.getMenu().clear();
                }
                return false;
            }
        });
        new Thread(new Runnable() {
            public void run() {
                // The database work is done only for exactly one selected row; the handler is
                // signaled afterwards in all cases.
                if (selectedRow != null && selectedRow.size() > 0 && selectedRow.size() == 1) {
                    for (int i = 0; i < selectedRow.size(); i++) {
                        if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType() != null) {
                            // A "pin_share" row is kept and its type rewritten to the remaining
                            // kind, with a fresh timestamp.
                            if (messageChatBeanArrayList.get(selectedRow.get(i)).getPinType().equalsIgnoreCase("pin_share")) {
                                    ContentValues values = new ContentValues();
                                    values.put("message_server_id", messageChatBeanArrayList.get(selectedRow.get(0)).getServerId());
                                    values.put("mod_name", "notes");
                                    values.put("pined_by_server_id", ApplicationUtil.userId);
                                    values.put("pined_message_description", messageChatBeanArrayList.get(selectedRow.get(0)).getMessageText());
                                    values.put("timestamp", ApplicationUtil.getCurrentUnixTime());
                                    values.put("parent_id", topicId);
                                    if (type.equalsIgnoreCase("pin"))
                                        values.put("type", "share");
                                    else if (type.equalsIgnoreCase("share"))
                                        values.put("type", "pin");
                                    ApplicationUtil.getInstance()
                                            .updateDataInDB("pined_message", values, context,
                                            "message_server_id = " + quoteSqlValue(messageChatBeanArrayList
                                                    .get(selectedRow.get(0))
                                                    .getServerId()) + " and mod_name = 'notes'", null);

                            } else if (messageChatBeanArrayList.get(selectedRow.get(i))
                                    .getPinType()
                                    .equalsIgnoreCase(type)) {
                                // A row whose only mark is being removed is deleted, matched by
                                // message server id within the "notes" module.
                                ApplicationUtil.getInstance()
                                        .deleteRowInTable("pined_message", "where message_server_id = " + quoteSqlValue(messageChatBeanArrayList
                                        .get(selectedRow.get(i)).getServerId()) + " and mod_name = 'notes'", context);

                            }
                        }

                    }
                }
                updateRemovedPinedStatusHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Keeps the drawer list in step after a mark is added. An existing entry for the same server
     * id can only gain the other kind, so it becomes "pin_share"; a note not yet in the list is
     * added at the top with its current pinType.
     */
    private void updatePinedSharedMessageList(List<Integer> selectedRow) {
        boolean isPinedExist = false;
        int postion = 0;
        if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
            for (int i = 0; i < pinedSharedBeanArrayList.size(); i++) {
                // When several entries match, the last match is the one updated.
                if (pinedSharedBeanArrayList.get(i)
                        .getPinedMessageServerId()
                        .equalsIgnoreCase(messageChatBeanArrayList.get(selectedRow.get(0))
                                .getServerId())) {
                    isPinedExist = true;
                    postion = i;
                }
            }
            if (isPinedExist)
                pinedSharedBeanArrayList.get(postion).setPinedMessageType("pin_share");
            else {
                PinedSharedBean pinedBeanObj = new PinedSharedBean();
                pinedBeanObj.setPinedMessageServerId(messageChatBeanArrayList.get(selectedRow.get(0))
                        .getServerId());
                pinedBeanObj.setPinedFullMessage(messageChatBeanArrayList.get(selectedRow.get(0))
                        .getMessageText());
                pinedBeanObj.setPinedMessageType(messageChatBeanArrayList.get(selectedRow.get(0))
                        .getPinType());
                pinedSharedBeanArrayList.add(0, pinedBeanObj);
            }
            pinedShareMesageAdapter.notifyDataSetChanged();
        }else {
            // With no drawer list loaded yet, the whole list is read again from the database
            // instead.
            loadPindMessage();
        }
    }

    /**
     * Mirrors removeShareMessageInDB in the drawer list: a "pin_share" entry keeps the remaining
     * kind, and an entry marked only with type is removed.
     */
    private void updateRemovedPinedMessage(List<Integer> selectedRow, String type) {
        if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
            for (int i = 0; i < pinedSharedBeanArrayList.size(); i++) {
                if (pinedSharedBeanArrayList.get(i)
                        .getPinedMessageServerId()
                        .equalsIgnoreCase(messageChatBeanArrayList.get(selectedRow.get(0))
                                .getServerId())) {
                    if (pinedSharedBeanArrayList.get(i).getPinedMessageType().equalsIgnoreCase("pin_share")) {
                        if(type.equalsIgnoreCase("share"))
                        pinedSharedBeanArrayList.get(i).setPinedMessageType("pin");
                        else if (type.equalsIgnoreCase("pin"))
                            pinedSharedBeanArrayList.get(i).setPinedMessageType("share");
                    }
                    else if (pinedSharedBeanArrayList.get(i).getPinedMessageType().equalsIgnoreCase(type))
                        pinedSharedBeanArrayList.remove(i);
                    pinedShareMesageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds the upload payload from a saved note and starts NotesSyncTask through SyncManager and
     * SyncEventManager.
     */
    private void sendMessageToServer(final NotesListDTO messageDTO) {
        NotesListDTO messagePOJO = new NotesListDTO();
        messagePOJO.setCourseId(messageDTO.getCourseId());
        messagePOJO.setTopicId(messageDTO.getTopicId());
        messagePOJO.setNoteText(messageDTO.getNoteText());
        // A topic note is sent with block id "0"; only block notes carry their own block id.
        if (messageDTO.isBlockNote())
        {
            messagePOJO.setBlockId(messageDTO.getBlockId());
        }
        else {
            messagePOJO.setBlockId("0");
        }
        messagePOJO.setEntityId(messageDTO.getEntityId());
        // The shared flag becomes "1" only for the exact text "true"; null or any other value
        // sends "0".
        if (messageDTO.getIsShared() != null && messageDTO.getIsShared().equals("true"))
            messagePOJO.setIsShared("1");
        else messagePOJO.setIsShared("0");

        // Nothing is sent without an access token or a connection; the note stays saved locally.
        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
            if (ApplicationUtil.checkInternetConn(getActivity())) {
                // NotesSyncTask runs with module type "addnotes" and the note's entity id.
                INetworkService networkService = SyncManager.getInstance()
                        .createService(NotesSyncTask.class);
                if (networkService != null) {
                    networkService.setEntityID(messageDTO.getEntityId());
                    networkService.setModuleType("addnotes");
                    networkService.setEntityDTO(messagePOJO);
                    networkService.setContext(getActivity());
                    networkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            }
        }
    }

    /**
     * Closes the attachment grid and opens the screen for the tapped label. Course, topic,
     * topic-section and teacher-notes links open TalbevelCourseListActivity with their own
     * fromLinkActivity value; assignment and quiz use the TALBEVEL_FROM_LINK key instead.
     */
    private void openFragment(String selectedFromListView) {
        viewMenu(true);
        if (selectedFromListView.equalsIgnoreCase(context.getResources()
                .getString(R.string.audioheading))) {
            attachmentEventClicked = context.getResources().getString(R.string.audioheading);
            Bundle getDataIntoMessageFragment = new Bundle();
            getDataIntoMessageFragment.putString("fromLinkActivity","audioLink");
            getDataIntoMessageFragment.putString(context.getResources()
                    .getString(R.string.previous_fragment), TalbevelAddAudioActivity.class.getSimpleName());
            // On devices where ApplicationUtil.checkDeviceOSVersion is true, recording goes
            // through the permission checks first; otherwise the audio screen opens directly.
            if(ApplicationUtil.checkDeviceOSVersion())
                getPermissionForAudio();
            else
            {
                Fragment fragmentCaller = TalbevelAddAudioActivity
                        .newInstance(TalbevelAddAudioActivity.class.getName(), getDataIntoMessageFragment);
                ApplicationUtil.openClassNotAdded(fragmentCaller, TalbevelAddAudioActivity.class.getSimpleName(), getDataIntoMessageFragment);
            }
        } else if (selectedFromListView.equalsIgnoreCase(context.getResources()
                .getString(R.string.videoheading))) {
            attachmentEventClicked = context.getResources().getString(R.string.videoheading);
            // Video needs the camera and then the microphone, so getPermissionForCamera goes on to
            // getPermissionForAudio, which ends in CreateVideo.
            if(ApplicationUtil.checkDeviceOSVersion())
                getPermissionForCamera();
            else
                CreateVideo();

        } else if (selectedFromListView.equalsIgnoreCase(context.getResources()
                .getString(R.string.imageheading))) {
            launchImageChooser();

        } else if (selectedFromListView.equalsIgnoreCase(ApplicationUtil
                .getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1))) {
            // The course list is named as the previous fragment; that name is also what puts this
            // notes screen into picker mode when the course list opens it with the same value.
            Bundle getDataIntoCoursesFragment = new Bundle();
            getDataIntoCoursesFragment.putString("fromLinkActivity","courseLink");
            getDataIntoCoursesFragment.putString(context.getResources()
                    .getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context,
                    "TalbevelCourseListActivity",
                    "TalbevelCourseListActivity", getDataIntoCoursesFragment);

        } else if (selectedFromListView.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string
                .popup_in_msg_topic, new String[]{"topic"}, 1))) {
            Bundle getDataIntoCoursesFragment = new Bundle();
            getDataIntoCoursesFragment.putString("fromLinkActivity","topicLink");
            getDataIntoCoursesFragment.putString(context.getResources()
                    .getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity",
                    "TalbevelCourseListActivity", getDataIntoCoursesFragment);

        } else if (selectedFromListView.equalsIgnoreCase(
                ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section,
                        new String[]{"topic"}, 1))) {
            Bundle getDataIntoCoursesFragment = new Bundle();
            getDataIntoCoursesFragment.putString("fromLinkActivity","blockLink");
            getDataIntoCoursesFragment.putString(context.getResources()
                    .getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity",
                    "TalbevelCourseListActivity", getDataIntoCoursesFragment);

        } else if (selectedFromListView.equalsIgnoreCase(
                ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment,
                        new String[]{"assignment"}, 1))) {
            Bundle getDataIntoCoursesFragment = new Bundle();
            // Assignment and quiz links use the TALBEVEL_FROM_LINK key and a navigation call that
            // finishes the current screen, unlike the other links.
            getDataIntoCoursesFragment.putString("TALBEVEL_FROM_LINK","assignmentLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context,
                    "TalbevelQuizAssignmentGradeActivity",
                    getDataIntoCoursesFragment);

        } else if (selectedFromListView.equalsIgnoreCase(
                ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"},
                        1))) {
            Bundle getDataIntoCoursesFragment = new Bundle();
            getDataIntoCoursesFragment.putString("TALBEVEL_FROM_LINK","quizLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context,
                    "TalbevelQuizAssignmentGradeActivity",
                    getDataIntoCoursesFragment);

        } else if (selectedFromListView.equalsIgnoreCase(
                ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"},
                        1))) {
            Bundle getDataIntoForumFragment = new Bundle();
            getDataIntoForumFragment.putString("fromLinkActivity","forumLink");
            getDataIntoForumFragment.putString(context.getResources()
                    .getString(R.string.previous_fragment), TalbevelLauncherForumDiscussionListActivity.class.getSimpleName());
            Fragment fragmentCaller = TalbevelLauncherForumDiscussionListActivity
                    .newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), getDataIntoForumFragment);
            ApplicationUtil.openClassNotAdded(fragmentCaller, TalbevelLauncherForumDiscussionListActivity.class.getSimpleName(), getDataIntoForumFragment);

        } else if (selectedFromListView.equalsIgnoreCase(
                context.getResources().getString(R.string.popup_in_msg_my_bookmark))) {
            Bundle getDataIntoNotificationFragment = new Bundle();
            getDataIntoNotificationFragment.putString("fromLinkActivity","bookmarkLink");
            Fragment fragmentCaller = BookMarkListActivity
                    .newInstance(BookMarkListActivity.class.getName(), getDataIntoNotificationFragment);
            ApplicationUtil.openClass(fragmentCaller, (AppCompatActivity) getActivity());

        } else if (selectedFromListView.equalsIgnoreCase(
                context.getResources().getString(R.string.popup_in_msg_teacher))) {
            Bundle getDataIntoNotesFragment = new Bundle();
            getDataIntoNotesFragment.putString("fromLinkActivity","notesLink");
            getDataIntoNotesFragment.putString(context.getResources()
                    .getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity",
                    "TalbevelCourseListActivity", getDataIntoNotesFragment);

        }

    }

    private void getPermissionForCamera() {
        // With the camera granted the chain moves on to the microphone check; otherwise the camera
        // is requested with request code 1.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            getPermissionForAudio();
        else ActivityCompat.requestPermissions((AppCompatActivity) getActivity(),
                new String[]{Manifest.permission.CAMERA}, 1);
    }

    private void getPermissionForAudio() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        {
            // attachmentEventClicked must already be set by openFragment, because this compares it
            // with the audio and video headings.
            if (attachmentEventClicked.equalsIgnoreCase(context.getResources()
                    .getString(R.string.audioheading)))
            {
                Bundle getDataIntoMessageFragment = new Bundle();
                getDataIntoMessageFragment.putString("fromLinkActivity","audioLink");
                getDataIntoMessageFragment.putString(context.getResources()
                        .getString(R.string.previous_fragment), TalbevelAddAudioActivity.class.getSimpleName());
                Fragment fragmentCaller= TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class
                        .getName(), getDataIntoMessageFragment);
                ApplicationUtil.openClassNotAdded(fragmentCaller, TalbevelAddAudioActivity
                        .class.getSimpleName(), getDataIntoMessageFragment);

            } else if (attachmentEventClicked.equalsIgnoreCase(
                    context.getResources().getString(R.string.videoheading)))
                CreateVideo();
        } else {

            // A missing microphone permission is requested with request code 6.
            ActivityCompat.requestPermissions((AppCompatActivity) getActivity(),
                    new String[]{Manifest.permission.RECORD_AUDIO}, 6);
        }
    }
    /**
     * API 15 to 20 uses TalbevelCreateVideoActivity, and API 21 and up uses
     * TalbevelCreateVideoActivityForNewApi. Below 15, nothing opens.
     */
    private void CreateVideo() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && currentapiVersion < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Bundle getDataIntoMessageFragment = new Bundle();
            // Both branches pass fromLinkActivity "videoLink" and name the opened video screen as
            // the previous fragment.
            getDataIntoMessageFragment.putString("fromLinkActivity","videoLink");
            getDataIntoMessageFragment.putString(context.getResources()
                    .getString(R.string.previous_fragment), TalbevelCreateVideoActivity.class.getSimpleName());
            Fragment fragmentCaller = TalbevelCreateVideoActivity.newInstance(TalbevelCreateVideoActivity.class
                    .getName(), getDataIntoMessageFragment);
            ApplicationUtil.openClassNotAdded(fragmentCaller, TalbevelCreateVideoActivity
                    .class.getSimpleName(), getDataIntoMessageFragment);

        } else if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Bundle getDataIntoMessageFragment = new Bundle();
            getDataIntoMessageFragment.putString("fromLinkActivity","videoLink");
            getDataIntoMessageFragment.putString(context.getResources()
                    .getString(R.string.previous_fragment), TalbevelCreateVideoActivityForNewApi.class.getSimpleName());
            Fragment fragmentCaller = TalbevelCreateVideoActivityForNewApi.newInstance(TalbevelCreateVideoActivityForNewApi.class
                    .getName(), getDataIntoMessageFragment);
            ApplicationUtil.openClassNotAdded(fragmentCaller, TalbevelCreateVideoActivityForNewApi
                    .class.getSimpleName(), getDataIntoMessageFragment);

        }
    }
    private void launchImageChooser() {
        // Image picking always goes through the permission check first.
        checkForPermisions();
    }


    private void checkForPermisions(){
        // CAMERA is added only when absent, so repeated taps do not grow the list; it is the only
        // permission this class adds.
        if (!permissions.contains(Manifest.permission.CAMERA))
            permissions.add(Manifest.permission.CAMERA);
        permissionsToRequest = findUnAskedPermissions(permissions);
        // From API 23 on, missing permissions are requested first and the chooser opens only when
        // none are missing; below 23 the chooser opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            else startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);

        }
        else startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);
    }

    /**
     * Returns the wanted permissions that hasPermission reports as not granted, in the same order;
     * an empty input gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }
    private boolean hasPermission(String permission) {
        // Both checks come down to API 23 or higher, where runtime permissions apply; on older
        // devices every permission counts as granted.
        if (canMakeSmores()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }

        return true;
    }


    /**
     * Permissions still refused after a request; the rationale dialog asks for all of them again.
     */
    private final ArrayList<String> permissionsRejected = new ArrayList<>();
    /**
     * Permissions the image chooser needs; checkForPermisions fills it, and it only ever holds
     * CAMERA.
     */
    private final ArrayList<String> permissions = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                // The chooser is started once for each requested permission now granted, which is
                // a single start while CAMERA is the only entry.
                for (String perms : permissionsToRequest) {
                    if (hasPermission(perms)) startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);
                    else permissionsRejected.add(perms);
                }
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The system decides whether to show the rationale; when it does, the OK
                        // button of the dialog requests every refused permission again with the
                        // same request code.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0)))
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                    }

                                }
                            });
                    }
                }
                break;
        }
    }

    /**
     * Shows a message with an OK button wired to okListener; Cancel only closes the dialog.
     */
    private  void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only image-chooser results with data are handled; a cancelled pick returns without data
        // and is ignored.
        if (requestCode == SELECT_IMAGE && data != null) {
            String getAbsolutePath = "";

            // A returned Uri is resolved to a file path through
            // ApplicationUtil.getUpdatedPathFromURI; when that gives null, the Uri's own path is
            // used. Either way the result is "path|name", with the name derived by
            // ApplicationUtil.getFileNameWithExt.
            if(data.getData() != null) {
                Uri uri=data.getData();
                getAbsolutePath=ApplicationUtil.getUpdatedPathFromURI(context, uri);
                if(getAbsolutePath == null)
                    getAbsolutePath=data.getData().getPath()+"|"+ApplicationUtil.getFileNameWithExt(data.getData().getPath());
                else  getAbsolutePath =getAbsolutePath+"|"+ApplicationUtil.getFileNameWithExt(getAbsolutePath);
            } else {
                // Without a Uri, the camera thumbnail bitmap under the "data" extra is saved
                // through ApplicationUtil.saveImage, and its path is used in the same "path|name"
                // form.
                Bitmap imgBitmap = (Bitmap) data.getExtras().get("data");
                if (imgBitmap != null) getAbsolutePath = ApplicationUtil.saveImage(imgBitmap);
                getAbsolutePath = getAbsolutePath + "|"+ApplicationUtil.getFileNameWithExt(getAbsolutePath);
            }
            // Type 1 marks an image attachment.
            confirmationDialogForAttachment(1, getAbsolutePath);
        }
    }

    /**
     * Asks before sending an attachment. fileType 1 comes from the image chooser, 2 and 3 from
     * audio and video links handed back in the shared bundle; type 4 sends fileName unchanged as
     * the message text.
     */
    public void confirmationDialogForAttachment(int fileType, String getAbsolutePath) {
        AlertDialog.Builder deletemessage = new AlertDialog.Builder(context);
        deletemessage.setTitle(R.string.confirmtext);
        deletemessage.setMessage(R.string.confirm_attachment);
        deletemessage.setCancelable(false);
        final int messageType = fileType;
        final String fileName = getAbsolutePath;
        deletemessage.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String getAttachmentMessage = "";
                if (messageType == 4) getAttachmentMessage = fileName;
                else {
                    // fileName holds "sourcePath|displayName"; the file is copied into the sent-media folder
                    if (!fileName.equalsIgnoreCase("") && fileName.contains("|")) {
                        // For "/a/b.jpg|b.jpg" at Unix time T, the source is /a/b.jpg and the sent
                        // name is "T_b.jpg", stored under the media/sent folder inside the
                        // application folder.
                        String messageTextArray[] = fileName.split("\\|");
                        final File source = new File(messageTextArray[0]);
                        getAttachmentMessage = ApplicationUtil.getCurrentUnixTime()+"_"+messageTextArray[1];
                        final File des = new File(DBAdapter.rootPath + File.separator +
                                ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator + getAttachmentMessage);
                        // The compressed copy runs on its own thread, and the note is sent once it succeeds.
                        final String sentMessage = getAttachmentMessage;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The compressed copy is written off the main thread;
                                    // sendMessage must run on the main thread because it touches
                                    // views, so it is posted to the main looper after the write.
                                    WebViewHelper.writeCompressedBitmap(source.getAbsolutePath(), new FileOutputStream(des));
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendMessage(sentMessage, messageType);
                                        }
                                    });
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }catch (Exception e)
                                {
                                    ApplicationUtil.loggerInfo(e);
                                }
                            }
                        }).start();
                        // Returning here leaves the send to the worker thread, so the note is not
                        // sent before its file exists; a failed copy is logged and nothing is
                        // sent.
                        return;
                    }
                }
                sendMessage(getAttachmentMessage, messageType);
            }
        });
        deletemessage.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        deletemessage.create().show();
    }

    /**
     * Reads the MediaStore DATA column of the first row for contentUri. Any exception gives null,
     * and the finally block closes the cursor on every path.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            int column_index = cursor.getColumnIndex(proj[0]);
            return cursor.getString(column_index);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
