/*
 * Shows a list of sticky notes for a topic or block and lets the user add a note through a dialog.
 * onCreateView builds the loader, registers this fragment as its observer, creates the handler and
 * the add-button listener, and then asks for the first page, which update() receives as a Bundle
 * that fills the list. Adding a note runs showCustomDialog, then validateEditText, then sendNotes,
 * which stores the note on a worker thread and queues a server sync. It then posts the stored note
 * to messageSyncHandler, which appends it on the UI thread. myCalendar, the selected time,
 * stickyDTOArrayList and adapter are shared by the dialog, the worker thread and the handler.
 */
package com.talbevel.app.uilib;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.StickyNotesAdapter;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.NotesListDTO;
import app.data.loader.StickyNotesLoader;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import app.sync.task.NotesSyncTask;
import com.talbevel.app.uilib.databinding.TalbevelStickyNotesLayoutBinding;
import com.talbevel.app.uilib.databinding.StickyNotesDialogBinding;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

/**
 * Also acts as an Observer of StickyNotesLoader; update() is its only path for loaded notes.
 */
public class TalbevelStickNotesFragment extends TalbevelModuleSearchImplActivity implements Observer {
    TalbevelStickyNotesLayoutBinding talbevelStickyNotesLayoutBinding;
    private Context context;
    StickyNotesLoader talbevelStickyNotesViewModel;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private boolean fromNotesRefrenceFlag;
    Calendar myCalendar;
    StickyNotesAdapter adapter;
    AlertDialog alertDialog;
    /**
     * An hour of -1 means no time was picked in the dialog. sendNotes resets it to -1 after every
     * stored note, so the next note uses myCalendar's time unless a new time is picked.
     */
    int selectedHours = -1, selectedMinutes;
    private String previousFragment;
    /**
     * After a load this is the same list object the loader returned. The handler appends new notes
     * to it, so the adapter built on it sees them.
     */
    ArrayList<MessagesAdapaterEntity> stickyDTOArrayList;
    private long datePickedLong;
    private String topicId;
    private String courseId;
    private String courseName;
    private String blockId;
    /**
     * Written on the worker thread in sendNotes and read right after on that same thread. It then
     * travels to the UI thread inside the Message bundle.
     */
    private NotesListDTO returnDTO;
    /**
     * Created in onCreateView on the UI thread, so it is bound to that thread's looper and runs
     * note additions there.
     */
    private Handler messageSyncHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement GetSelected, or this cast throws ClassCastException on
        // attach.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        talbevelStickyNotesLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.talbevel_sticky_notes_layout, container, false);
        // The loader must exist before setupObserver and manageUipackage, which both use it.
        talbevelStickyNotesViewModel = new StickyNotesLoader(context);
        // The observer is registered before the first loadNotes call so that no load result is
        // missed.
        setupObserver(talbevelStickyNotesViewModel);
        // The handler is built before any note can be sent, because sendNotes posts to it.
        setUpHandler();
        setUpListener();
        manageUipackage();
        return talbevelStickyNotesLayoutBinding.getRoot();
    }

    private void manageUipackage() {
        // With no bundle, every id stays null and the flag keeps its current value. Notes are
        // still requested, with a null topic and course.
        if(bundle != null){
            fromNotesRefrenceFlag = bundle.getBoolean("fromNotesRefrenceFlag", fromNotesRefrenceFlag);
            blockId = bundle.getString("blockId");
            topicId = bundle.getString("topicId");
            courseId = bundle.getString("courseIdString");
            courseName = bundle.getString("courseNameString");
            previousFragment = bundle.getString(context.getResources().getString(R.string.previous_fragment));
            if(bundle.containsKey("activityType")){
                // Only the first bundle carrying activityType is stored. Later ones do not replace
                // it.
                if(ApplicationUtil.getInstance().getBundleInfo() == null){
                    ApplicationUtil.getInstance().setBundleInfo(bundle);
                }
            }
        }

        NotesListDTO notesListDTO = new NotesListDTO();
        notesListDTO.setTopicId(topicId);
        notesListDTO.setCourseId(courseId);
        // Loading always starts at page "0"; this class requests no other pages.
        notesListDTO.setPageNo("0");
        notesListDTO.setFromNotesReference(fromNotesRefrenceFlag);
        talbevelStickyNotesViewModel.loadNotes(notesListDTO);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationUtil.getHomeInstance().getSelectedFragmentName(212, false);
        // A missing toolbar or header view only gets logged, so the screen still opens without its
        // title.
        try {
            SimpleAlphaAnimatedTextView topHeaderTextview = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            topHeaderTextview.setText("Stick Notes");
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupObserver(StickyNotesLoader streamViewModel) {
        streamViewModel.addObserver(this);
    }

    /**
     * The caller's bundle is nested under "parameters" and the screen name under "fragmentname";
     * neither is unpacked here.
     */
    public static TalbevelStickNotesFragment newInstance(String screen, Bundle bundle) {
        Bundle bundle1 = new Bundle();
        TalbevelStickNotesFragment fragment = new TalbevelStickNotesFragment();
        bundle1.putString("fragmentname", screen);
        bundle1.putBundle("parameters", bundle);
        fragment.setArguments(bundle1);
        return fragment;
    }

    private void setUpListener(){
        talbevelStickyNotesLayoutBinding.addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });
    }

    private void setUpStickList(ArrayList<MessagesAdapaterEntity> stickyDTOArrayList){
        // A null or empty list hides the RecyclerView. Otherwise each call builds a new vertical
        // layout manager (1 is VERTICAL) and a new adapter over the given list.
        if(stickyDTOArrayList != null && stickyDTOArrayList.size() >0){
            talbevelStickyNotesLayoutBinding.notesList.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(context, 1, false);
            talbevelStickyNotesLayoutBinding.notesList.setLayoutManager(layoutManager);
            adapter = new StickyNotesAdapter(context, stickyDTOArrayList);
            talbevelStickyNotesLayoutBinding.notesList.setAdapter(adapter);
        }else{
            talbevelStickyNotesLayoutBinding.notesList.setVisibility(View.GONE);
        }
    }

    private void showCustomDialog() {
        final StickyNotesDialogBinding binding = DataBindingUtil.inflate((LayoutInflater.from(getContext())),
                R.layout.sticky_notes_dialog, null, false);
        // An empty theme colour string falls back to the dark_blue resource for both buttons.
        if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
            binding.doneBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            binding.cancelBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        }else {
            binding.doneBtn.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            binding.cancelBtn.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(binding.getRoot());
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The date and time row is made visible only when checkApplicationPackage is false;
        // otherwise it keeps its layout default.
        if(!ApplicationUtil.checkApplicationPackage(context)){
            binding.dateTimeLinear.setVisibility(View.VISIBLE);
        }
        binding.linearWeb.setVisibility(View.GONE);
        binding.desciptionText.setVisibility(View.VISIBLE);
        binding.textViewHeader.setText("Add Note");
        binding.dateId.setText(ApplicationUtil.getCurrentDate());
        // Each dialog gets a fresh calendar set to now, so date picks from an earlier dialog do
        // not carry over.
        myCalendar = Calendar.getInstance();
        // Hour and minute are not zero-padded, so 9:05 shows as "9:5".
        binding.timeId.setText(myCalendar.get(Calendar.HOUR_OF_DAY) + ":" + myCalendar.get(Calendar.MINUTE));

        // The picked date is written into myCalendar, which sendNotes later reads on its worker
        // thread for the note's date.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                binding.dateId.setText(ApplicationUtil.covertDateFormats(myCalendar));
            }
        };

        binding.dateId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently held in myCalendar.
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        binding.timeId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time picks go to selectedHours and selectedMinutes, not into myCalendar. So the
                // picker always reopens at the dialog's starting time.
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        try {

                            selectedHours = selectedHour;
                            selectedMinutes = selectedMinute;
                            binding.timeId.setText(selectedHour + ":" + selectedMinute);
                            ApplicationUtil.getTimestampFromDate(selectedHour + ":" + selectedMinute);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        binding.doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from validation or sending is only printed, and the dialog
                    // stays open.
                    validateEditText(binding);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    private void validateEditText(StickyNotesDialogBinding binding) {
        // Trimmed lengths are checked, so whitespace-only input counts as empty. The subject is
        // checked before the description, and only one error shows at a time.
        if (binding.Subject.getText().toString().trim().length() == 0) {
            binding.Subject.setError("Please Enter Subject");
            binding.Subject.requestFocus();
            binding.Subject.setFocusable(true);
        } else if (binding.Subject.getText().toString().trim().length() > 0 && binding.desciptionText.getText().toString().trim().length() == 0) {
            binding.desciptionText.setError("Please Enter Description");
            binding.desciptionText.requestFocus();
            binding.desciptionText.setFocusable(true);
        }
        else {
            // The untrimmed texts are sent. Delivery type 0 later marks a block note as content
            // type "text".
            sendNotes(binding.desciptionText.getText().toString(), binding.Subject.getText().toString(), 0);
            alertDialog.dismiss();
        }
    }

    /**
     * Stores the note and starts the sync off the UI thread. The new thread reads myCalendar and
     * the selected time at the moment it runs.
     */
    void sendNotes(String noteText, String subjectString, int messageDeliveryType) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Only the date part comes from myCalendar here. The time is appended below as
                    // unpadded hour and minute.
                    String formattedTime = ApplicationUtil.anotherCovertDateFormats(myCalendar);
                    // An hour of -1 counts as no pick, so myCalendar's own hour and minute are
                    // used. The string passed is the date text, a space, then unpadded H:m, e.g.
                    // "<date> 14:5".
                    if(selectedHours == -1 ){
                        datePickedLong = ApplicationUtil.getTimestampFromDate(formattedTime + " "+
                                myCalendar.get(Calendar.HOUR_OF_DAY) + ":" + myCalendar.get(Calendar.MINUTE));
                    }else{
                        datePickedLong = ApplicationUtil.getTimestampFromDate(formattedTime + " "+
                                selectedHours + ":" + selectedMinutes);
                    }

                    // A non-empty blockId stores a block note through addNoteBlock, with block id
                    // and content type. Otherwise addNote stores a topic note that has neither.
                    if (blockId != null && !blockId.isEmpty()) {
                        try {
                            sendAnalyticEventDataFireBase("Notes ",
                                    previousFragment, "Send Notes", "Block", "action_performed");
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        NotesListDTO notesListDTO = new NotesListDTO();
                        notesListDTO.setCourseId(courseId);
                        notesListDTO.setTopicId(topicId);
                        notesListDTO.setBlockId(blockId);
                        notesListDTO.setDescription(noteText);
                        notesListDTO.setSubject(subjectString);
                        // The timestamp is stored as its decimal string.
                        notesListDTO.setDateTime(datePickedLong + "");
                        notesListDTO.setNotesText(noteText);
                        notesListDTO.setUserId(ApplicationUtil.userId);
                        notesListDTO.setMessageType(messageDeliveryType);
                        if(messageDeliveryType == 0) {
                            notesListDTO.setContentType("text");
                        }
                        NotesEntity notesEntity = null;
                        notesEntity = new NotesEntity(context);
                        returnDTO = notesEntity.addNoteBlock(notesListDTO);
                    } else {
                        try {
                            sendAnalyticEventDataFireBase("Notes",
                                    previousFragment, "Send Notes", "Topic", "action_performed");
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        NotesListDTO messageData = new NotesListDTO();
                        messageData.setCourseId(courseId);
                        messageData.setTopicId(topicId);
                        messageData.setDescription(noteText);
                        messageData.setSubject(subjectString);
                        messageData.setDateTime(datePickedLong + "");
                        messageData.setNotesText(noteText);
                        messageData.setUserId(ApplicationUtil.userId);
                        messageData.setMessageType(messageDeliveryType);
                        NotesEntity notesEntity = null;
                        notesEntity = new NotesEntity(context);
                        returnDTO = notesEntity.addNote(messageData);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("messageObject", returnDTO);
                    // is_sync is true only for delivery type 3. The only caller here passes 0, so
                    // it is false.
                    if(messageDeliveryType == 3) {
                        bundle.putBoolean("is_sync", true);
                    }else{
                        bundle.putBoolean("is_sync", false);
                    }
                    Message message = new Message();
                    message.setData(bundle);
                    // The server sync runs before the time reset and the handler post. If it
                    // throws, the catch below skips both, and the new note is not added to the
                    // list.
                    sendMessageToServer(returnDTO);
                    selectedHours = -1;
                    selectedMinutes = 0;
                    // Hands the stored note to the UI thread, since the list and adapter must be
                    // changed there.
                    messageSyncHandler.sendMessage(message);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        });
        thread.start();
    }

    private void sendMessageToServer(NotesListDTO message) {

        // Builds a fresh DTO with only the fields the sync needs, rather than sending the stored
        // object.
        NotesListDTO stickDTo = new NotesListDTO();
        stickDTo.setCourseId(message.getCourseId());
        stickDTo.setTopicId(message.getTopicId());
        stickDTo.setDescription(message.getDescription());
        stickDTo.setSubject(message.getSubject());
        stickDTo.setDateTime(message.getDateTime());
        stickDTo.setContentType(message.getContentType());
        if(message.hasBlockId()) {
            stickDTo.setBlockId(message.getBlockId());
        }else{
            // A note with no block id is sent with block id "0".
            stickDTo.setBlockId("0");
        }
        // The stored note's id must be a numeric string, or Integer.parseInt throws
        // NumberFormatException.
        stickDTo.setId(Integer.parseInt(message.getId()));
        // Only the exact string "true" maps to "1". Null or any other value maps to "0".
        if(message.getSync() != null && message.getSync().equals("true")) {
            stickDTo.setSync("1");
        }else{
            stickDTo.setSync("0");
        }
        checkInternet(context);
        // The sync is queued only with a non-null, non-empty access token and a working
        // connection; otherwise the note stays stored locally only.
        if (ApplicationUtil.accessToken != null &&
                !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
            INetworkService networkService = SyncManager.getInstance().createService(NotesSyncTask.class);
            if (networkService != null) {
                networkService.setEntityID(message.getId());
                networkService.setModuleType("addnotes");
                networkService.setEntityDTO(stickDTo);
                networkService.setContext(getActivity());
                networkService.setInput();
            }
            SyncEventManager.getInstance().fireEventStartNetwork(networkService);
        }
    }

    private void setUpHandler() {
        messageSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                if (data != null) {
                    NotesListDTO sendMessageDTO = (NotesListDTO) data.getSerializable("messageObject");
                    if (sendMessageDTO != null) {
                        // A non-empty list is appended to in place, with the existing adapter
                        // notified. An empty or missing list is replaced by a new one-item list,
                        // and setUpStickList builds the adapter for it.
                        if (stickyDTOArrayList != null && stickyDTOArrayList.size()>0) {
                            stickyDTOArrayList.add(sendMessageDTO);
                            adapter.notifyDataSetChanged();
                        } else {
                            stickyDTOArrayList = new ArrayList<MessagesAdapaterEntity>();
                            stickyDTOArrayList.add(sendMessageDTO);
                            setUpStickList(stickyDTOArrayList);
                        }
                        // The adapter is subscribed after every added note, so the one currently
                        // shown receives worker and sync events.
                        SyncEventManager.getInstance().addWorkerSubscriber(adapter);
                        SyncEventManager.getInstance().addSyncSubscriber(adapter);
                    }
                }
                // Returning false lets Handler go on to its own handleMessage, which does nothing
                // here.
                return false;
            }
        });

    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) { // check if data is available.

            if (observable instanceof StickyNotesLoader) { // check if observable is the notes loader

                StickyNotesLoader stickyNotesLoader = (StickyNotesLoader) observable;
                Bundle bundle = (Bundle) data;
                if (bundle.containsKey("stickyNotesLoaded")) { // only updates the list if notes loaded successfully.
                    talbevelStickyNotesLayoutBinding.notesList.setVisibility(View.VISIBLE);
                    // Keeping the loader's list lets later note additions in the handler append
                    // into the list the adapter displays.
                    stickyDTOArrayList = stickyNotesLoader.getEntities(); // get loaded notes list
                    setUpStickList(stickyNotesLoader.getEntities());
                }else if(bundle.containsKey("StickNotesNotLoaded")){
                    talbevelStickyNotesLayoutBinding.notesList.setVisibility(View.GONE);
                }
            }
        }
    }
}
