/*
 * Shows a topic's teacher notes in a reverse-layout RecyclerView, reading them from the local
 * notes database on background threads and handing each result back to the main thread through a
 * Handler. onCreateView reads the ids from the "parameters" bundle, builds the handlers for the
 * first load, for an added note and for paging, and then starts the first load; the adapter's
 * load-more callback fetches older notes using the creation time of the last loaded row. A long
 * press opens a toolbar menu for delete, copy and edit; in reference mode it instead picks a note
 * whose server id and text the insert button turns into a reference string. sendNotesBtnClick
 * saves new or edited notes and updates the list, and a "com.screen" local broadcast sends the
 * last added note through the sync manager.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.DeleteFileFromTalbevel;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.interfaces.RemoveChatCheckBoxListener;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.activity.AvailabilityChecks;
import app.sync.task.NotesSyncTask;
import app.adapters2.MessageModuleAdapter;
import app.listeners.LoadMoreListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class TalbevelNotesFragment extends TalbevelModuleSearchImplActivity implements RemoveChatCheckBoxListener,
        AdapterItemClickListner {
    /**
     * Static, so every instance shares the callback given to the latest newInstance call; nearly
     * every click and touch handler here calls onClickForDisablingPopView on it, so it must be set
     * before the views receive input.
     */
    static TalbevelMessageFragment.communicateToDissCusssionWindow commLink;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * Set to 1 in onCreateView when the refrenceScreen value is "notes"; otherwise it keeps 0.
     */
    int RADIO_IDENTIFIER_FOR_REFERENCE = 0;
    private RecyclerView teacherNotesRecyclerView;
    /**
     * Value of "refrenceScreen" from the parameters bundle; "notes" in any letter case switches
     * the fragment into reference mode.
     */
    private String refrenceNotes;
    /**
     * Last note saved by sendNotesBtnClick on a worker thread; the broadcast receiver later passes
     * it to sendMessageToServer.
     */
    private NotesListDTO returnDTO;
    Handler checkAttachmentExistResultHandler;
    /**
     * Receives an empty message after loadNotesListDetail has replaced messageChatBeanArrayList,
     * and rebuilds the adapter from it.
     */
    private Handler uiProgressHandler;
    int RECREATION_COUNTER = 0;
    private View viewFrame = null;
    /**
     * setListener dereferences this field, so it must be assigned before setListener is called.
     */
    private CheckBox checkBoxAllNote = null;
    private CustomAnimatedTextView noNotes;
    private String notesRefServerId;
    private String teacherNotesRefName;
    private String teacherNotesRefrerance;
    private LocalBroadcastManager localBroadcastManager;
    private JSONArray finalJsonString;
    MessageModuleAdapter messageModuleAdapter;
    /**
     * webview  to display data of messages in jsarray list module
     */
    private CommonWebView webViewMessageWall;
    /**
     * linear layout  to display webview module
     */
    private LinearLayout linearWebView;
    private String lastModifiedTime;
    public ProgressBar progressBar;
    /**
     * Shown in onPageStarted and dismissed in onPageFinished, so it must exist before the web view
     * starts loading.
     */
    TalbevelProgressDialog webViewProgressDialog;
    /**
     * Compared with HONEYCOMB to choose between the old text clipboard and ClipData.
     */
    int sdk = android.os.Build.VERSION.SDK_INT;
    /**
     * list for store all messages in notes module
     */
    private ArrayList<MessagesAdapaterEntity> messageChatBeanArrayList;
    /**
     * Holds one page from loadMessageDetail until notifyMoreMessagesAddedHandler appends it; the
     * handler then replaces it with an empty list.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs;
    /*
    Topic id, block id and course id
     */
    private String topicId;
    private String blockId;
    private String courseId;
    /*
    If user tick on check box, set falg true.
     */
    private boolean flagIsAllNotesChecked;
    /*
    refrenceScreen
    */
    private boolean fromNotesRefrenceFlag;
    /**
     * Makes onPageFinished start the list load only the first time a page finishes.
     */
    private boolean isPageFinished = false;
    /**
     * Filled with holders of uploaded files of the current user's deleted notes and handed to
     * DeleteFileFromTalbevel.
     */
    private ArrayList<MessagesAdapaterEntity> uploadedFileArrayList;
    /**
     * Filled with holders of downloaded files of other users' deleted notes and handed to
     * DeleteFileFromTalbevel.
     */
    private ArrayList<MessagesAdapaterEntity> downloadedFileArrayList;
    private Toolbar toolbar;
    private String courseName;
    private Context context;
    String blockName = "null";
    private ClipboardManager clipboard;
    /**
     * Finished in onPause and in getRemoveChatCheckBoxListener whenever it is non-null.
     */
    ActionMode mActionMode = null;
    /**
     * Set in onItemClick when any selected row has another user's id, and reset once the edit item
     * has been hidden.
     */
    private boolean receivedMessageSelected = false; // Check received message selected or not
    public boolean ACTION_MODE_ENABLE_DISABLE = true;
    public boolean ACTION_MODE_VISIBLE_STATUS = false;
    public boolean ACTION_MODE_PREPARED_CALLED = false;
    String serverId = "";
    /**
     * deleteSelectedNote adds the number of ids it deletes; deleteSelectedSingleNotes overwrites
     * the value with the selection size.
     */
    public int deletedNotes = 0;
    /*
      When delete or edit mesage clicked instead of finish call (which is comman for both).
    */
    private boolean actionModeButtonClicked = false;
    /**
     * Set when the edit menu item is chosen.
     */
    public boolean actionEditModeClicked = false;
    /**
     * deleteSelectedNote sends it message 0 after a confirmed delete, so it must be assigned
     * before that dialog's positive button is pressed.
     */
    private Handler webviewCallHandler;
    /**
     * Created anew by each deleteSelectedSingleNotes call before its worker thread starts, so the
     * thread posts to the handler of its own call.
     */
    private Handler notifyAdapterNotesDeletedHandler;
    /**
     * Created anew by each sendNotesBtnClick call; the edit branch of the worker thread posts the
     * edited text and list position to it.
     */
    private Handler notifyAdapterNoteEditedHandler;
    /**
     * The "parameters" bundle taken from the arguments in onCreate; onCreateView reads every id
     * from it without a null check.
     */
    private Bundle bundle;
    /**
     * Receives a "messageObject" NotesListDTO from sendNotesBtnClick and inserts it at the top of
     * the list.
     */
    private Handler messageSyncHandler;
    /**
     * Receives an empty message from loadMessageDetail once loadMorelistDTOs holds the next page.
     */
    private Handler notifyMoreMessagesAddedHandler;


    /**
     * Stores the header under "fragmentname" and the params under "parameters" in the arguments,
     * which onCreate reads back; the callback goes into the static commLink, so the activity
     * passed in must implement communicateToDissCusssionWindow, and a later call replaces it for
     * every instance.
     */
    public static TalbevelNotesFragment newInstance(String header,
                                                  Bundle params,
                                                  TalbevelDiscussionsWindowActivity mCallback) {
        TalbevelNotesFragment fragment = new TalbevelNotesFragment();
        Bundle args = new Bundle();
        commLink = mCallback;
        args.putString("fragmentname", header);
        args.putBundle("parameters", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement GetSelected or this cast throws ClassCastException;
        // onResume reports fragment id 24 through it.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        // The toolbar comes from ApplicationUtil, so the header text and the context menus are
        // placed on a shared toolbar, not on this fragment's layout.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentNameStr = getArguments().getString("fragmentname");
        // onCreateView depends on this bundle, so arguments without "parameters" make it fail with
        // a NullPointerException.
        bundle = getArguments().getBundle("parameters");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewFrame = inflater.inflate(R.layout.fragment_talbevel_notes, container, false);
        context = getActivity();
        // The current field value is the default, so when the key is missing the flag keeps false
        // on first creation.
        fromNotesRefrenceFlag = bundle.getBoolean("fromNotesRefrenceFlag", fromNotesRefrenceFlag);
        blockId = bundle.getString("blockId");
        topicId = bundle.getString("topicId");
        courseId = bundle.getString("courseId");
        refrenceNotes = bundle.getString("refrenceScreen");
        courseName = bundle.getString("courseNameString");
        bundle.containsKey("activityType");
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "notes" in any letter case forces reference mode whatever the bundle flag said.
        if (refrenceNotes != null && refrenceNotes.equalsIgnoreCase("notes")) {
            fromNotesRefrenceFlag = true;
            RADIO_IDENTIFIER_FOR_REFERENCE = 1;
        }

        // The header view is looked up on the shared toolbar; initializeCourseDataFromActivity
        // later writes the topic name into it.
        topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        teacherNotesRecyclerView = (RecyclerView) viewFrame.findViewById(R.id.teacher_notes_recycler_view);
        noNotes = (CustomAnimatedTextView) viewFrame.findViewById(R.id.no_notes);
        teacherNotesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setAutoMeasureEnabled(false);
        // With a reverse layout, index 0 is drawn at the bottom; new notes are inserted at index 0
        // and older pages are appended at the end, so the newest note sits at the bottom and
        // paging fills in from the top.
        llm.setReverseLayout(true);
        teacherNotesRecyclerView.setLayoutManager(llm);
        // Taps on empty space only ask the host to close its popup.
        viewFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                commLink.onClickForDisablingPopView();

            }
        });
        // Handler(Callback) binds to the looper of the creating thread; onCreateView runs on the
        // main thread, so the callback may touch views even though the message comes from a worker
        // thread.
        uiProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                printLog.logValue("message fragment", "ui progress handler called");
                // Each load builds a new adapter over the freshly loaded list, replacing the
                // previous one, for example after the all-notes checkbox has been toggled.
                if (messageChatBeanArrayList != null && !messageChatBeanArrayList.isEmpty()) {
                    teacherNotesRecyclerView.setVisibility(View.VISIBLE);
                    noNotes.setVisibility(View.GONE);
                    messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, teacherNotesRecyclerView, TalbevelNotesFragment.this);
                    teacherNotesRecyclerView.setAdapter(messageModuleAdapter);
                    teacherNotesRecyclerView.smoothScrollToPosition(0);
                    messageModuleAdapter.setLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            printLog.logValue("message fragment", " load more called");
                            // Paging starts only once the list has at least 6 rows; a null
                            // placeholder is appended as the loading row, so the last real row is
                            // at size - 2. Example: with 10 rows the placeholder goes to index 10
                            // and the cutoff time comes from index 9.
                            if (messageChatBeanArrayList.size() >= 6) {
                                messageChatBeanArrayList.add(null);
                                messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList.size() - 1);
                                loadMessageDetail(messageChatBeanArrayList.get(messageChatBeanArrayList.size()
                                        - 2).getTimeCreated(), fromNotesRefrenceFlag);
                            }
                        }
                    });
                } else {
                    teacherNotesRecyclerView.setVisibility(View.GONE);
                    noNotes.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run too; these handlers are
                // not subclassed, so that call does nothing.
                return false;
            }
        });
        messageSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    NotesListDTO messageDto = (NotesListDTO) bundle.getSerializable("messageObject");
                    if (messageDto != null) {
                        teacherNotesRecyclerView.setVisibility(View.VISIBLE);
                        noNotes.setVisibility(View.GONE);
                        // The day of the current top row (format "dd MMMM yyyy") is compared with
                        // the new note's day; when they differ, a label row with the new day is
                        // inserted first. The note is then inserted at 0, pushing the label to 1,
                        // so in the reversed layout the label is drawn just above the note.
                        if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() > 0) {
                            if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageChatBeanArrayList.get(0).getTimeCreated(), "dd MMMM yyyy").equalsIgnoreCase
                                    (ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageDto.getTimeCreated(), "dd MMMM yyyy"))) {
                                NotesListDTO mDate = new NotesListDTO();
                                mDate.setDateLabel(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageDto.getTimeCreated(),
                                        "dd MMMM yyyy"));
                                mDate.setTimeCreated(messageDto.getTimeCreated());
                                // markNewMessageAdded is called before each insertion into the
                                // adapter's list.
                                messageModuleAdapter.markNewMessageAdded();
                                messageChatBeanArrayList.add(0, mDate);
                                messageModuleAdapter.notifyItemInserted(0);
                            }
                            messageModuleAdapter.markNewMessageAdded();
                            messageChatBeanArrayList.add(0, messageDto);
                            messageModuleAdapter.notifyItemInserted(0);
                            teacherNotesRecyclerView.smoothScrollToPosition(0);
                        } else {
                            messageChatBeanArrayList = new ArrayList<>();
                            messageChatBeanArrayList.add(0, messageDto);
                            messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList,
                                    printLog, teacherNotesRecyclerView, TalbevelNotesFragment.this, true);
                            teacherNotesRecyclerView.setAdapter(messageModuleAdapter);
                        }
                        // After an add, the current adapter is registered with SyncEventManager as
                        // both a worker subscriber and a sync subscriber.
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
        // The insert button also comes from ApplicationUtil; its click turns the note picked in
        // reference mode into a reference string.
        ApplicationUtil.getInstance().getInsertButtonForReference().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A note must first be picked by a long press in reference mode; a tap in that
                // mode clears notesRefServerId again and brings up the blank-link alert instead.
                if (notesRefServerId != null && !notesRefServerId.equals("")) {
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                    // Example: server id 42 and text "Homework" produce
                    // "[entity:TeacherNotes##entityid:42##name:Homework##extraparams:]".
                    teacherNotesRefrerance = "[entity:TeacherNotes" +
                            "##entityid:" + notesRefServerId + "##name:" + teacherNotesRefName + "##extraparams:]";
                    Bundle mBundle = new Bundle();
                    mBundle.putString("string_key", teacherNotesRefrerance);
                    ApplicationUtil.getInstance().setBundleInfo(mBundle);
                    // The bundle is stored before popping so the screen returned to can read it;
                    // flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named
                    // ApplicationUtil.identifier is popped as well.
                    ApplicationUtil.getFragmentManager().popBackStack(ApplicationUtil.identifier, 1);
                } else {
                    displayBlankAlertMessage(getResources().getString(R.string.blank_refrence_link_alert));
                }
            }
        });
        // Runs on the main thread after loadMessageDetail; it first removes the null placeholder
        // that onLoadMore appended at the end.
        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                    // If the last remaining row's date label matches the day of the first loaded
                    // note, that label row is removed before the page is appended.
                    if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1) != null &&
                            messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getDateLabel().
                                    equalsIgnoreCase(
                                    ApplicationUtil.getInstance().getDateTimeFromTimeStamp(loadMorelistDTOs.get(0).getTimeCreated(),
                                            "dd MMMM yyyy"))) {
                        printLog.logValue("notes fragment", "Last postion of messagedtoArraylist removed");
                        messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                        messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                    }
                    // The range starts at the old size. Example: 12 rows and a page of 8 notify
                    // positions 12 to 19.
                    int insertStart = messageChatBeanArrayList.size();
                    messageChatBeanArrayList.addAll(loadMorelistDTOs);
                    messageModuleAdapter.notifyItemRangeInserted(insertStart, loadMorelistDTOs.size());
                }
                printLog.logValue("Notes fragment", "New Notes list size" + String.valueOf(messageChatBeanArrayList.size()));
                // The page list is emptied and the adapter's loading state reset, so the next
                // scroll to the end can page again.
                loadMorelistDTOs = new ArrayList<>();
                messageModuleAdapter.resetLoadingMore();
                return false;
            }
        });
        // The first load uses load time "0"; the course and topic names for the header are loaded
        // by a separate thread.
        loadNotesListDetail(blockId, fromNotesRefrenceFlag, "0");
        initializeCourseDataFromActivity();
        return viewFrame;
    }

    /**
     * event method on destroy view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Image, text, audio, video and reference-link clicks only ask the host to close its popup.
     */
    @Override
    public void onImageItemClick(View view, int position) {
        commLink.onClickForDisablingPopView();

    }

    /**
     * Outside reference mode a tap only toggles rows once a long press has started a selection.
     * The edit item is then hidden when any selected note has another user's id or more than one
     * note is selected, and shown for a single own note. Example: two own notes selected hide
     * edit; one own note shows it.
     */
    @Override
    public void onItemClick(View view, int position) {
        commLink.onClickForDisablingPopView();
        if (!ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
            if (messageModuleAdapter.getSelectedCount() > 0) {
                // The row index comes from the tapped view, not from the position argument.
                int selectedPosition = teacherNotesRecyclerView.getChildAdapterPosition(view);
                messageModuleAdapter.toggleSelection(selectedPosition);
            }
            if (messageModuleAdapter.getSelectedCount() > 0) {
                // Every selected row is checked against ApplicationUtil.userId.
                for (int i = 0; i < messageModuleAdapter.getSelectedPositions().size(); i++) {
                    if (!messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(i)).getUserId().equalsIgnoreCase
                            (ApplicationUtil.userId)) {
                        receivedMessageSelected = true;
                    }
                }
                if (receivedMessageSelected && messageModuleAdapter.getSelectedCount() > 0) {
                    printLog.logValue("Acme notes item click receivedMesageSelected =true && selectedRow size",
                            String.valueOf(messageModuleAdapter.getItemCount()));
                    toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(false);
                    // Reset after use so the next tap recomputes it from the current selection.
                    receivedMessageSelected = false;
                } else if (!receivedMessageSelected && messageModuleAdapter.getSelectedCount() > 1) {
                    printLog.logValue("Acme notes item click receivedMesageSelected =false && selectedRow size",
                            String.valueOf(messageModuleAdapter.getItemCount()));
                    toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(false);
                } else {
                    printLog.logValue("Acme notes item click else called ", "");
                    toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(true);
                }
            }

            // When the last selected row is toggled off, the menu is cleared and isRowSelected
            // returns to false.
            if (messageModuleAdapter.getSelectedCount() == 0) {
                toolbar.getMenu().clear();
                ApplicationUtil.isRowSelected = false;
                messageModuleAdapter.clearSelection();
            }
        } else {
            // In reference mode a tap drops the picked note, so the insert button shows the
            // blank-link alert until another long press.
            if (messageModuleAdapter.getSelectedCount() > 0) {
                messageModuleAdapter.clearSelection();
                notesRefServerId = null;
                teacherNotesRefName = null;
            }
        }
    }

    /**
     * A long press only starts a selection when none exists; with one already active it does
     * nothing beyond closing the host popup.
     */
    @Override
    public void onItemLongClick(View view, final int position) {
        commLink.onClickForDisablingPopView();
        if (messageModuleAdapter.getSelectedCount() == 0 && !ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
            ApplicationUtil.isRowSelected = true;
            int selectedPosition = teacherNotesRecyclerView.getChildAdapterPosition(view);
            messageModuleAdapter.toggleSelection(selectedPosition);
            MenuInflater inflater = getActivity().getMenuInflater();
            toolbar.getMenu().clear();
            // The context menu is inflated onto the shared toolbar; edit is shown only when the
            // long-pressed note has the current user's id.
            inflater.inflate(R.menu.context_menu_notes_block, toolbar.getMenu());
            if (!messageChatBeanArrayList.get(position).getUserId().equalsIgnoreCase(ApplicationUtil.userId)) {
                toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(false);
            } else if (messageChatBeanArrayList.get(position).getUserId().equalsIgnoreCase(ApplicationUtil.userId)) {
                toolbar.getMenu().findItem(R.id.ctx_notes_edit).setVisible(true);
            }
            // The menu listeners capture the long-pressed position. Edit takes both the text and
            // the position from the selected row.
            toolbar.getMenu().findItem(R.id.ctx_notes_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    printLog.logValue("acme Notes fragment delete clicked", "");
                    actionModeButtonClicked = true;
                    ApplicationUtil.isRowSelected = false;
                    deleteSingleMessages();
                    return false;
                }
            });
            // Copy also reads the selection at click time, in the adapter's selection order.
            toolbar.getMenu().findItem(R.id.ctx_notes_copy).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    printLog.logValue("acme Notes fragment copy clicked", "");
                    actionModeButtonClicked = true;
                    copyMessage();
                    ApplicationUtil.isRowSelected = false;
                    return false;
                }
            });

            toolbar.getMenu().findItem(R.id.ctx_notes_edit).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    printLog.logValue("acme Notes fragment edit clicked", "");
                    actionEditModeClicked = true;
                    actionModeButtonClicked = true;
                    ApplicationUtil.isRowSelected = false;
                    editMessage(position);
                    return false;
                }
            });
        } else if (messageModuleAdapter.getSelectedCount() == 0 && ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
            ApplicationUtil.isRowSelected = true;
            int selectedPosition = teacherNotesRecyclerView.getChildAdapterPosition(view);
            messageModuleAdapter.toggleSelection(selectedPosition);
            notesRefServerId = messageChatBeanArrayList.get(position).getServerId();
            teacherNotesRefName = messageChatBeanArrayList.get(position).getText();
        }

    }

    /**
     * While rows are selected, back clears the selection and the menu and returns false instead of
     * asking the base class; isRowSelected stays true here.
     */
    @Override
    public boolean onBackPressedFragment() {
        if (ApplicationUtil.isRowSelected && messageModuleAdapter != null) {
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();
            return false;
        } else {
            return super.onBackPressedFragment();
        }
    }

    /**
     * The first call while isRowSelected is true clears the flag and returns false; later calls go
     * to the base class.
     */
    @Override
    public boolean isBackTrue() {
        if (ApplicationUtil.isRowSelected) {
            ApplicationUtil.isRowSelected = false;
            return false;
        } else {
            return super.isBackTrue();
        }
    }

    /**
     * Acts only for fragment id 24, the id reported in onResume, and only while an action mode
     * exists; webViewMessageWall must then have been created by instantiateView. Unless a menu
     * action is running, it calls the page's removecheckbox() script before ending the action
     * mode.
     */
    @Override
    public void getRemoveChatCheckBoxListener(int fragmentId) {
        if (fragmentId == 24 && mActionMode != null) {
            webViewMessageWall.setLongClickable(true);
            ACTION_MODE_PREPARED_CALLED = false;
            ACTION_MODE_VISIBLE_STATUS = false;
            if (!actionModeButtonClicked) {
                webViewMessageWall.loadUrl("javascript:removecheckbox()");
            }
            mActionMode.finish();
        }
    }

    /**
     * The window token of the decor view is used, and the SOFT_INPUT_STATE_ALWAYS_HIDDEN mode
     * keeps the keyboard hidden when the window regains focus; context must be an Activity for the
     * casts.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void onTextMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();

    }

    @Override
    public void onAudioMessageClick(View view, int position, SeekBar playPosition, CustomAnimatedTextView fileDuration) {
        commLink.onClickForDisablingPopView();
    }

    public void onRefLinkMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onVideoMessageClick(View view, int position) {
        commLink.onClickForDisablingPopView();
    }

    @Override
    public void onMessageReplyClicked(View view, int position) {
    }

    /**
     * Reports fragment id 24 to the host twice, once with false and once with this fragment, then
     * registers the receiver for "com.screen"; onPause unregisters it, so notes are only sent
     * while the fragment is resumed.
     */
    @Override
    public void onResume() {
        sendAnalyticsData("Acme Notes Fragment");
        super.onResume();
        getSelected.getSelectedFragmentName(24, false);
        getSelected.getSelectedFragmentName(24, this);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.screen"));
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Ends any action mode and clears the selection and the toolbar menu, so the shared toolbar
     * keeps no context menu after this fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mActionMode != null) {
            mActionMode.finish();
        }
        if (messageModuleAdapter != null) {
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();

        }
        // Any exception from unregistering is logged and the pause goes on.
        try {
            //Stop broadcast reciever
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    /*
    Checks in the background whether the topic exists and then loads the course data or shows a message.
     */
    private void getTopicExitStatus(final String topicId, final Context context) {
        // Created on the calling thread, so this method must be called on a thread with a Looper,
        // normally the main thread. A count above 0 loads the course data; 0 shows the unavailable
        // dialog. Example: count 1 loads the header.
        checkAttachmentExistResultHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    Bundle extras = msg.getData();
                    if (extras != null && Integer.parseInt(extras.get("checkTopicExitResult").toString()) > 0) {
                        initializeCourseDataFromActivity();
                    } else {
                        AvailabilityChecks.showUnavailableDialog(context, "This Topic is not Available.");
                    }
                }
                return false;
            }
        });
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The count runs off the main thread and is posted back under
                    // "checkTopicExitResult".
                    int topicStatus = AvailabilityChecks.countTopics(topicId, context);
                    Bundle extras = new Bundle();
                    extras.putInt("checkTopicExitResult", topicStatus);
                    Message message = new Message();
                    message.setData(extras);
                    checkAttachmentExistResultHandler.sendMessage(message);
                }
            });
            thread.start();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /*
    Loads the course id, course name and topic name of the current topic and shows the topic name in the header.
     */
    public void initializeCourseDataFromActivity() {
        // Built on the calling thread; it stores the course id and name in the fields and writes
        // the topic name into the header view.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                courseId = bundle.getString("courseid");
                courseName = bundle.getString("coursename");
                String heading = bundle.getString("heading");
                topHeaderText.setText(heading);
                return false;
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Single quotes are doubled so the id cannot break out of the SQL literal
                String safeTopicId = topicId == null ? null : topicId.replace("'", "''");
                String queryOfTopicDetail = "SELECT c.course_server_id,c.full_name,t.topic_name FROM" +
                        " course c join topic t on (t.course_server_id=c.course_server_id) WHERE" +
                        " (t.topic_server_id ='" + safeTopicId + "') ";
                // Only the first row is used; its columns follow the SELECT order: course server
                // id, course full name, topic name.
                ArrayList<ArrayList<String>> topicDetailInfo = ApplicationUtil.getInstance().selectListFromQuery(queryOfTopicDetail, context);
                // When no row matches, nothing is posted and the header and fields keep their
                // values.
                if (topicDetailInfo != null && !topicDetailInfo.isEmpty()) {
                    String[] strings = new String[3];
                    strings[0] = topicDetailInfo.get(0).get(0);
                    strings[1] = topicDetailInfo.get(0).get(1);
                    strings[2] = topicDetailInfo.get(0).get(2);

                    Bundle extras = new Bundle();
                    extras.putString("courseid", strings[0]);
                    extras.putString("coursename", strings[1]);
                    extras.putString("heading", strings[2]);
                    Message message = new Message();
                    message.setData(extras);
                    handler.sendMessage(message);
                }
                String courseNameLocal = courseName;
            }
        });
        thread.start();

    }

    /**
     * loading message in module according to block id
     */
    public void loadNotesListDetail(final String currentBlockId, final Boolean flag, final String strLoadTime) {
        // The list query runs on a worker thread and replaces messageChatBeanArrayList there; the
        // empty message to uiProgressHandler then rebuilds the adapter on the main thread. If the
        // query throws, the exception is logged and no message is posted, so the screen keeps what
        // it showed.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotesListDTO dto = new NotesListDTO();
                    dto.setTopicId(topicId);
                    NotesEntity notesEntity = new NotesEntity(context);
                    notesEntity.getTopicNotesImagePath(dto);
                    // A null, empty or "0" block id, or the all-notes checkbox, selects the
                    // topic-wide listing with the reference flag; otherwise the block listing is
                    // used without the flag. Example: setListener passes "" when the box is
                    // checked, which takes the topic-wide branch.
                    if (currentBlockId == null || currentBlockId.isEmpty() || currentBlockId.equalsIgnoreCase("0") ||
                            flagIsAllNotesChecked) {
                        NotesListDTO dto2 = new NotesListDTO();
                        dto2.setTopicId(topicId);
                        dto2.setCourseId(courseId);
                        dto2.setLoadTime(strLoadTime);
                        dto2.setReferenceFlag(flag);
                        messageChatBeanArrayList = notesEntity.getNotesListing(dto2, strLoadTime, 1);
                    } else {
                        NotesListDTO dto2 = new NotesListDTO();
                        dto2.setTopicId(topicId);
                        dto2.setCourseId(courseId);
                        dto2.setBlockId(currentBlockId);
                        dto2.setLoadTime(strLoadTime);
                        messageChatBeanArrayList = notesEntity.getNotesListingBlock(dto2);

                    }
                    Message message = new Message();
                    uiProgressHandler.sendMessage(message);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        });
        thread.start();
    }

    /**
     * method for instantiate view
     *
     * @param viewToplevelChild parent view
     */
    public void instantiateView(View viewToplevelChild) {
        linearWebView = (LinearLayout) viewFrame.findViewById(R.id.linearWebView);
        // The web view is built on the application context and added to linearWebView to fill it;
        // JavaScript is enabled so the page's removecheckbox() function can be called.
        webViewMessageWall = new CommonWebView(getActivity().getApplicationContext());
        RelativeLayout.LayoutParams vp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearWebView.addView(webViewMessageWall, vp);
        WebSettings webSettings = webViewMessageWall.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webViewMessageWall.setWebChromeClient(new MyWebChromeClient());
        webViewMessageWall.setWebViewClient(new TalbevelWebViewClient());
        webViewMessageWall.getSettings().setBuiltInZoomControls(false);
        webViewMessageWall.getSettings().setDisplayZoomControls(false);
        webViewMessageWall.loadUrl("file:///android_asset/messages.html");
        webViewMessageWall.setTag("messages");
        // Long click stays off until getRemoveChatCheckBoxListener turns it back on.
        webViewMessageWall.setLongClickable(false);
        // On ACTION_DOWN the time is recorded and the host popup closed; an ACTION_UP under 50 ms
        // closes the popup again and returns true, so the web view does not receive it. Example:
        // release after 30 ms is consumed, release after 200 ms passes through.
        webViewMessageWall.setOnTouchListener(new View.OnTouchListener() {
            private static final int MAX_CLICK_DURATION = 50;
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    commLink.onClickForDisablingPopView();
                    break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if(clickDuration < MAX_CLICK_DURATION) {
                            commLink.onClickForDisablingPopView();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Handles link taps inside the page and the progress dialog around page loads.
     */
    class TalbevelWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs longer than 24 characters that contain '#' are read as in-page reference links:
            // decoded as UTF-8, cut after the first 24 characters and split on "|#|" into id,
            // entity type and an optional third part.
            if ((url != null) && (url.length() > 24) && (url.contains("#"))) {
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                String link = url.substring(24, url.length());
                String[] refStrings = link.split("\\|\\#\\|");
                String refId = refStrings[0];
                String entityType = refStrings[1];
                String extraParams = null;
                String blockId = "";
                // The third part is kept whole as extraParams, and as block id without its first
                // 11 characters when it is longer. Example: a 14-character third part leaves its
                // last 3 characters as block id; with only two parts the block id stays "".
                if (refStrings.length > 2) {
                    extraParams = refStrings[2];
                    blockId = refStrings[2];
                    if (blockId != null && blockId.length() > 11) {
                        blockId = blockId.substring(11, blockId.length());
                    }
                }
                // Entity types are matched ignoring case; an unmatched type opens nothing and the
                // URL is still reported as handled.
                if (entityType != null && entityType.equalsIgnoreCase("Quiz")) {
                    openQuizRefrenceModule(refId, blockId);
                } else if (entityType != null && entityType.equalsIgnoreCase("Assignment")) {
                    // The view-only flag is set before the assignment screen opens so it can read
                    // it.
                    ApplicationConstant.FROM_ASSIGNMENT_VIEW_ONLY = true;
                    openAssignmentRefrenceModule(refId, blockId, entityType);
                } else if (entityType != null && entityType.equalsIgnoreCase("Course")) {
                    openCourseRefrenceModule(refId, blockId);
                } else if (entityType != null && entityType.equalsIgnoreCase("Topic")) {
                    openTopicRefrenceModule(refId, blockId);
                } else if (entityType != null && entityType.equalsIgnoreCase("Bookmark")) {
                    openBookmarkRefrenceModule(refId, blockId);
                } else if (entityType != null && entityType.equalsIgnoreCase("TeacherNotes")) {
                    openNotesRefrenceModule(refId, blockId);
                } else if (entityType != null && entityType.equalsIgnoreCase("ForumDiscussion")) {
                    openForumRefrenceModule(refId, blockId);
                } else if (entityType != null && entityType.equalsIgnoreCase("TopicBlock")) {
                    // The piece after the first ':' of the third part is passed as the extra
                    // argument.
                    String param[] = extraParams.split("\\:");
                    openBlockRefrenceModule(refId, blockId, param[1]);
                } else if (entityType != null && entityType.equalsIgnoreCase("AndroidApp")) {
                    // An AndroidApp link with no third part, or an empty one, does nothing.
                    if (extraParams != null && !extraParams.equalsIgnoreCase("")) {
                        launchAndroidApp(extraParams);
                    }
                }
            } else {
                // Any other URL opens in an external ACTION_VIEW activity started in a new task
                // with request code 123, after the home-button and third-party flags are set.
                ApplicationConstantBase.setHomeButtonPressed(true);
                ApplicationConstant.THIRD_PART_INVOKE = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 123);
            }
            // Always true, so the web view itself never navigates away from the loaded page.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MLog.info("activity wall onPageFinished called isPageFinished is == " + isPageFinished + " url == " + url);
            // Only the first finished page starts the list load for blockId; later finishes just
            // close the dialog.
            if (!isPageFinished) {
                MLog.info("activity wall onPageFinished called isPageFinished inside if == " + isPageFinished + " url == " + url);
                loadNotesListDetail(blockId, fromNotesRefrenceFlag, "0");
                isPageFinished = true;
                MLog.info("activity wall onPageFinished called isPageFinished inside if after isPageFinished == " + isPageFinished + " url == " + url);
            }
            webViewProgressDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webViewProgressDialog.show();
        }
    }

    /**
     * web chrome client class for alert
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.show();
            result.confirm();
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The view is redrawn on each progress update.
            if (view != null) {
                view.invalidate();
            }
        }

    }


    /**
     * For message type 0, blank or whitespace-only text is rejected with a toast and nothing is
     * saved. A ServerId of 0 or more is the list position of a note to edit; a negative value adds
     * a new note.
     */
    void sendNotesBtnClick(final String newMessage, final int ServerId, final int messageType) {
        if (messageType == 0) {
            if (newMessage.trim().equalsIgnoreCase("")) {
                Toast.makeText(context, R.string.toastThird_ChatModule, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // On the main thread, updates the text of the row at the given list position once the edit
        // is stored.
        notifyAdapterNoteEditedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle extras;
                if (msg != null) {
                    extras = new Bundle();
                    extras = msg.getData();
                    if (extras != null && extras.getString("editMessage") != null
                            && extras.getInt("local_server_id") >= 0) {
                        messageModuleAdapter.updateMessageText(extras.getString("editMessage"),
                                extras.getInt("local_server_id"));
                    }
                }
                return false;
            }
        });
        Thread updateToDB = new Thread(new Runnable() {
            @Override
            public void run() {
                if (ServerId >= 0) {
                    try {
                        NotesEntity notesEntity = new NotesEntity(context);
                        // The row at list position ServerId supplies the server id passed to
                        // editNote. Example: ServerId 3 with server id "120" edits note 120 and
                        // then updates row 3 on screen.
                        int activityId = Integer.parseInt(messageChatBeanArrayList.get(ServerId).getServerId());
                        notesEntity.editNote(newMessage, null, activityId, context, 0L);
                        Bundle extras = new Bundle();
                        extras.putInt("local_server_id", ServerId);
                        extras.putString("editMessage", newMessage);
                        Message obtain = new Message();
                        obtain.setData(extras);
                        notifyAdapterNoteEditedHandler.sendMessage(obtain);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                } else {
                    /*
                        Save to local database
                         */
                    {
                        try {
                            // With a block id the note is added as a block note, otherwise as a
                            // topic note; each analytics call has its own try, so a failure there
                            // does not stop the save.
                            if (blockId != null && !blockId.isEmpty()) {
                                try {
                                    sendAnalyticEventDataFireBase("NotesFragment",
                                            "", "Add", "AddBlockNotes",   "action_performed");
                            } catch (Exception exc) {
                                ApplicationUtil.loggerInfo(exc);
                            }
                                NotesListDTO dto = new NotesListDTO();
                                dto.setCourseId(courseId);
                                dto.setTopicId(topicId);
                                dto.setBlockId(blockId);
                                dto.setMessage(newMessage);
                                dto.setNoteContent(newMessage);
                                dto.setUserId(ApplicationUtil.userId);
                                dto.setMessageType(messageType);
                            //Store in local db
                            NotesEntity notesEntity = new NotesEntity(context);
                            // returnDTO is the field the "com.screen" receiver later sends to the
                            // server.
                            returnDTO = notesEntity.addNoteBlock(dto);
                            } else {
                                try {
                                    sendAnalyticEventDataFireBase("NotesFragment",
                                            "", "Add", "Topic Notes",   "action_performed");
                                } catch (Exception exc) {
                                    ApplicationUtil.loggerInfo(exc);
                                }
                                NotesListDTO topicDto = new NotesListDTO();
                                topicDto.setCourseId(courseId);
                                topicDto.setTopicId(topicId);
                                topicDto.setMessage(newMessage);
                                topicDto.setNoteContent(newMessage);
                                topicDto.setUserId(ApplicationUtil.userId);
                                topicDto.setMessageType(messageType);
                                //Store in local db
                                NotesEntity notesEntity = new NotesEntity(context);
                                returnDTO = notesEntity.addNote(topicDto);
                            }
                        // The saved note goes to messageSyncHandler with is_sync false; if saving
                        // throws, nothing is posted and the list is unchanged.
                        Bundle messageBundle = new Bundle();
                        messageBundle.putSerializable("messageObject", returnDTO);
                        messageBundle.putBoolean("is_sync", false);
                        Message addMessage = new Message();
                        addMessage.setData(messageBundle);
                        messageSyncHandler.sendMessage(addMessage);
                        } catch (Exception e) {
                        printLog.logException(e);
                        }
                    }
                }
            }
        });
        updateToDB.start();
    }

    /**
     * checkBoxAllNote must be assigned first. The flag is set before the reload so the worker
     * thread sees it; checked reloads the topic-wide list, unchecked reloads the fragment's block.
     */
    public void setListener() {
        checkBoxAllNote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flagIsAllNotesChecked = isChecked;
                if (isChecked) {
                    loadNotesListDetail("", fromNotesRefrenceFlag, "0");
                } else {
                    loadNotesListDetail(blockId, fromNotesRefrenceFlag, "0");
                }
            }
        });
    }

    /**
     * Registered only between onResume and onPause; each "com.screen" broadcast sends returnDTO,
     * so a note must have been added first.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.screen")) {
                printLog.logValue("list", "notes list is now loaded fun called-");
                sendMessageToServer(returnDTO);
            }
        }
    };

    /**
     * Sends the note to the server through the sync manager.
     * @param messageDto
     */
    private void sendMessageToServer(NotesListDTO messageDto) {
        // Copies course, topic, message and entity id into a new DTO; a missing block id becomes
        // "0", and the flag is "1" only when the send flag equals the string "true".
        NotesListDTO submitNoteDTO = new NotesListDTO();
        submitNoteDTO.setCourseId(messageDto.getCourseId());
        submitNoteDTO.setTopicId(messageDto.getTopicId());
        submitNoteDTO.setMessage(messageDto.getMessage());
        if (messageDto.hasBlockId()) {
            submitNoteDTO.setBlockId(messageDto.getBlockId());
        } else {
            submitNoteDTO.setBlockId("0");
        }
        submitNoteDTO.setEntityId(messageDto.getEntityId());
        if (messageDto.getSendFlag() != null && messageDto.getSendFlag().equals("true")) {
            submitNoteDTO.setFlag("1");
        } else {
            submitNoteDTO.setFlag("0");
        }
        String accessToken = ApplicationUtil.accessToken;
        // Nothing is sent without a non-empty access token and a network connection.
        if (accessToken != null && !accessToken.equals("")) {
            if (ApplicationUtil.checkInternetConn(getActivity())) {
                INetworkService iNetworkService = SyncManager.getInstance().createService(NotesSyncTask.class);
                if (iNetworkService != null) {
                    iNetworkService.setEntityID(messageDto.getEntityId());
                    iNetworkService.setModuleType("addnotes");
                    iNetworkService.setEntityDTO(submitNoteDTO);
                    iNetworkService.setContext(getActivity());
                    // setInput is called after the entity id, module type "addnotes", DTO and
                    // context have been set.
                    iNetworkService.setInput();
                }
                SyncEventManager.getInstance().fireEventStartNetwork(iNetworkService);
            }
        }
    }

    /**
     * Empty text shows "Nothing to Copy". On Honeycomb and later the text is put on the clipboard
     * with a leading newline: "hi" becomes "\nhi".
     */
    protected void copyEnteredyourMessage(String message) {
        if (message.length() != 0) {
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager textClipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                textClipboard.setText(message);
            } else {
                ClipData clip = ClipData.newPlainText("Clip", "\n" + message);
                clipboard.setPrimaryClip(clip);
            }
        } else {
            Toast.makeText(context.getApplicationContext(), "Nothing to Copy", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the ids on to deleteSelectedNote with flag false.
     */
    protected void deleteSelectedMessages(String noteIds) {
        deleteSelectedNote(context, noteIds, false);
    }

    /*
    Asks for confirmation and deletes the notes whose ids are joined with "||".
     */
    public void deleteSelectedNote(final Context context, final String selectedID, boolean flag) {
        final String[] noteIds;
        String msgConstant;
        if (selectedID != null) {
            // The count shown in the prompt is the number of ids: "a||b||c" gives 3; a null string
            // is shown as 1.
            noteIds = selectedID.split("\\|\\|");
            msgConstant = ApplicationUtil.getStringFormat(context, R.string.msg_delete, new String[]{"" + noteIds.length});
        } else {
            msgConstant = ApplicationUtil.getStringFormat(context, R.string.msg_delete, new String[]{"1"});
            noteIds = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgConstant);
        // Cancelling resets the menu flag and queues the page's removecheckbox() call on the web
        // view's thread.
        builder.setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                actionModeButtonClicked = false;
                webViewMessageWall.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewMessageWall.loadUrl("javascript:removecheckbox()");
                    }
                });
            }
        });
        builder.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                actionModeButtonClicked = false;
                // More than one id is deleted on a worker thread at maximum priority; a failing id
                // is logged and the loop goes on with the next one. webviewCallHandler gets
                // message 0 as soon as the thread starts, without waiting for it to finish.
                if (noteIds != null && noteIds.length > 1) {
                    Thread deleteNotesThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                            for (int i = 0; i < noteIds.length; i++) {
                                String noteId = noteIds[i];
                                try {
                                    new NotesEntity(context).deleteNote(noteId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }
                            }
                        }
                    });
                    deleteNotesThread.start();
                    webviewCallHandler.sendEmptyMessage(0);
                } else {
                    // A single id is deleted on the dialog's thread; if that throws,
                    // webviewCallHandler gets no message.
                    try {
                        new NotesEntity(context).deleteNote(selectedID);
                        webviewCallHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                }
                // Example: three ids add 3, a null string adds 1.
                deletedNotes += noteIds != null ? noteIds.length : 1;
            }
        });
        builder.show();
    }

    /*
    Delete single or multiple messages.
     */
    private void deleteSingleMessages() {
        printLog.logValue("acmeNotesFragment delete Single/multiple notes called", "");

        List<Integer> getSelectedItems = null;
        getSelectedItems = messageModuleAdapter.getSelectedPositions();
        if (getSelectedItems != null && getSelectedItems.size() > 0) {
            printLog.logValue("acmeNotesFragment delete Single/multiple notes size", String.valueOf(getSelectedItems.size()));
            deleteSelectedNotes(getSelectedItems);
        }
    }

    /*
    Edit Single message.
    */
    private void editMessage(int position) {
        List<Integer> getSelectedItems = null;
        getSelectedItems = messageModuleAdapter.getSelectedPositions();
        if (getSelectedItems != null && getSelectedItems.size() == 1) {
            printLog.logValue("acme Notes fargment edit clicked", "");
            commLink.editNotes(messageChatBeanArrayList.get(getSelectedItems.get(0)).getText(), getSelectedItems.get(0));
        }
        messageModuleAdapter.clearSelection();
        toolbar.getMenu().clear();
    }

    /**
     * delete alert with dialog box on Ok button delete notes
     */
    private void deleteSelectedNotes(final List<Integer> getSelectedItems) {
        String msgConstant = null;
        if (getSelectedItems != null && getSelectedItems.size() > 0) {
            String count = getSelectedItems.size() + "";
            msgConstant = ApplicationUtil.getStringFormat(context,
                    R.string.msg_delete, new String[]{count});
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgConstant).setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                printLog.logValue("acme notes fragment alert no clicked", "");
                toolbar.getMenu().clear();
                messageModuleAdapter.clearSelection();
            }
        }).setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                printLog.logValue("acme notes fragment alert yes clicked", "");
                //Code for clear actionbar selection and data
                toolbar.getMenu().clear();
                deleteSelectedSingleNotes(getSelectedItems);
            }
        }).create().show();
    }

    /*
    Delete selected notes.
     */
    private void deleteSelectedSingleNotes(final List<Integer> getSelectedItems) {
        // Runs on the main thread once the worker thread has deleted the notes, removing the rows
        // from the adapter.
        notifyAdapterNotesDeletedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    printLog.logValue("Notify adapter called after deleting notes", "");
                    Bundle bundle = msg.getData();
                    ArrayList<Integer> deletedPosition = bundle.getIntegerArrayList("seletcedID");
                    if (deletedPosition != null && deletedPosition.size() > 0) {
                        printLog.logValue("Acme Notes fragment notify adaper size", String.valueOf(deletedPosition.size()));
                        // Rows are removed from the end of the position list; for ascending
                        // positions such as 2, 5, 7 it removes 7, then 5, then 2, so no removal
                        // shifts an index still to be removed.
                        for (int i = deletedPosition.size() - 1; i >= 0; i--) {
                            messageModuleAdapter.removeMessage(deletedPosition.get(i));
                        }
                        messageModuleAdapter.clearSelection();
                    }
                    // When no rows remain the empty-state view is shown.
                    if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() == 0) {
                        teacherNotesRecyclerView.setVisibility(View.GONE);
                        noNotes.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        if (getSelectedItems != null && getSelectedItems.size() > 0) {
            Thread deleteMessagesThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    printLog.logValue("acme notes fragment delete Selected Messaged thread initiate", "");
                    if (getSelectedItems != null && getSelectedItems.size() > 0) {
                        // The list of rows is not changed on this thread, so each selected
                        // position still points at its note while the ids and attachments are
                        // read.
                        deletedNotes = getSelectedItems.size();
                        downloadedFileArrayList = new ArrayList<MessagesAdapaterEntity>();
                        uploadedFileArrayList = new ArrayList<MessagesAdapaterEntity>();
                        for (int i = 0; i < getSelectedItems.size(); i++) {
                            String noteId = messageChatBeanArrayList.get(getSelectedItems.get(i)).getServerId();
                            // For notes with attachments, the current user's notes contribute
                            // their uploaded file and other users' notes their downloaded file.
                            if (messageChatBeanArrayList.get(getSelectedItems.get(i)).getAttachmentCount() > 0) {
                                NotesListDTO localDtoChatMessage = new NotesListDTO();
                                if (messageChatBeanArrayList.get(getSelectedItems.get(i)).getUserId().equalsIgnoreCase(ApplicationUtil.userId)) {
                                    localDtoChatMessage.setUploadedFile(messageChatBeanArrayList.get(getSelectedItems.get(i)).getUploadedFile());
                                    uploadedFileArrayList.add(localDtoChatMessage);
                                } else {
                                    localDtoChatMessage.setDownloadedFile(messageChatBeanArrayList.get(getSelectedItems.get(i)).getDownloadedFile());
                                    downloadedFileArrayList.add(localDtoChatMessage);
                                }
                            }
                            // A failed database delete is logged and the loop goes on with the
                            // next note.
                            try {
                                NotesEntity notesEntity = new NotesEntity(context);
                                notesEntity.deleteNote(noteId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                        // The file-deletion service starts only when at least one attachment was
                        // found.
                        if ((uploadedFileArrayList != null && uploadedFileArrayList.size() > 0)
                                || (downloadedFileArrayList != null && downloadedFileArrayList.size() > 0)) {
                            printLog.logValue("Uploaded File to delete size", uploadedFileArrayList.size() + "");
                            printLog.logValue("Download File to delete size", downloadedFileArrayList.size() + "");
                            printLog.logValue("Delete File From Acme Folder is initated from acme notes", "");
                            Intent deleteTalbevelUploadFolder = new Intent(getActivity(), DeleteFileFromTalbevel.class);
                            deleteTalbevelUploadFolder.putExtra("UploadedFile", uploadedFileArrayList);
                            deleteTalbevelUploadFolder.putExtra("DownloadedFile", downloadedFileArrayList);
                            context.startService(deleteTalbevelUploadFolder);
                        }
                        Bundle deletdBundle = new Bundle();
                        // The cast requires getSelectedPositions to return an ArrayList.
                        deletdBundle.putIntegerArrayList("seletcedID", (ArrayList<Integer>) getSelectedItems);
                        Message message = new Message();
                        message.setData(deletdBundle);
                        notifyAdapterNotesDeletedHandler.sendMessage(message);
                    }

                }
            });
            deleteMessagesThread.start();
        }
    }

    /*
    Copy chat messages.
     */
    private void copyMessage() {
        String copiedMessages = null;
        List<Integer> getSelectedItems = null;
        getSelectedItems = messageModuleAdapter.getSelectedPositions();
        if (getSelectedItems != null && getSelectedItems.size() > 0) {
            printLog.logValue("Notes to copy size", String.valueOf(getSelectedItems));
            for (int i = 0; i < getSelectedItems.size(); i++) {
                if (copiedMessages == null) {
                    copiedMessages = messageChatBeanArrayList.get(getSelectedItems.get(i)).getText() + "\n";
                } else {
                    copiedMessages = copiedMessages + messageChatBeanArrayList.get(getSelectedItems.get(i)).getText() + "\n";
                }
            }
        }
        if (copiedMessages != null && copiedMessages.length() > 0) {
            printLog.logValue("Acme Noptes fragment copies messages", copiedMessages);
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copiedMessages);
            } else {
                android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", copiedMessages);
                clipboard.setPrimaryClip(clip);
            }
            messageModuleAdapter.clearSelection();
            Toast.makeText(context.getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context.getApplicationContext(), "Nothing to Copy", Toast.LENGTH_SHORT).show();
        }
        toolbar.getMenu().clear();

    }

    /**
     * Loads the page of notes older than the given creation time on a worker thread. It reads the
     * blockId field instead of taking a block id argument. If the query throws, the exception is
     * logged and notifyMoreMessagesAddedHandler gets no message.
     */
    private void loadMessageDetail(final String timeCreatedInTimeStamp, final boolean flag) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotesListDTO dto = new NotesListDTO();
                    dto.setTopicId(topicId);
                    NotesEntity notesEntity = new NotesEntity(context);
                    notesEntity.getTopicNotesImagePath(dto);
                    // Here a null, empty or "0" block id, or the all-notes checkbox, selects the
                    // topic-wide listing. The loaded page goes into loadMorelistDTOs for
                    // notifyMoreMessagesAddedHandler.
                    if (blockId == null || blockId.isEmpty() || blockId.equalsIgnoreCase("0") ||
                            flagIsAllNotesChecked) {
                        NotesListDTO dto1 = new NotesListDTO();
                        dto1.setTopicId(topicId);
                        dto1.setCourseId(courseId);
                        dto1.setLoadTime(timeCreatedInTimeStamp);
                        dto1.setReferenceFlag(flag);
                        loadMorelistDTOs = notesEntity.getNotesListing(dto1, timeCreatedInTimeStamp, 1);
                    } else {
                        NotesListDTO dto1 = new NotesListDTO();
                        dto1.setTopicId(topicId);
                        dto1.setCourseId(courseId);
                        dto1.setBlockId(blockId);
                        dto1.setLoadTime(timeCreatedInTimeStamp);
                        loadMorelistDTOs = notesEntity.getNotesListingBlock(dto1);
                    }
                    // The empty message makes notifyMoreMessagesAddedHandler append
                    // loadMorelistDTOs on the main thread.
                    Message message = new Message();
                    notifyMoreMessagesAddedHandler.sendMessage(message);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        });
        thread.start();
    }

}
