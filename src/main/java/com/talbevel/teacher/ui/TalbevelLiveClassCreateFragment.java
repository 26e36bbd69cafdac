/*
 * Provides a screen for creating a scheduled live class, or editing one when a "parameters" bundle
 * is passed in. Course, topic and block lists come from CourseContentModel through the Observer
 * callback, which fills spinners whose selection listeners store the chosen ids and start the next
 * load. Network calls (available hosts, date-wise meetings, add class, update class) run on new
 * threads through SyncManager services. Their results return through workerSucceed or
 * workerFailed, matched by service name, and are posted as message codes to showPushHandler, which
 * does all dialog and spinner work. The subscription is added in onResume and removed in onStop,
 * and showPushHandler must exist before any request starts.
 */
package com.talbevel.teacher.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.BookDataModel;
import com.talbevel.app.bean.ClassStatusResponse;
import com.talbevel.app.bean.MeetingHostInfo;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.bean.TopicDetail;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;
import com.talbevel.teacher.ui.databinding.TalbevelLiveClassCreateFragmentBinding;

import app.sync.task.AvailableHostsService;
import app.sync.task.DatewiseMeetingSync;
import app.sync.task.ScheduleClassTask;
import app.sync.task.UpdateClassSync;
import app.adapters2.BookListAdapter;
import app.viewmodel.CourseContentModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Edit mode is chosen by the inherited bundle field being non-null: course, topic and block rows
 * are hidden, the fields are pre-filled, and saving sends UpdateClassSync instead of
 * ScheduleClassTask. Every reply code sent to showPushHandler is handled there, so a new code must
 * also get a branch in setUpHandler.
 */
public class TalbevelLiveClassCreateFragment extends TalbevelModuleSearchImplActivity implements Observer, ISyncWorkerSubscriber, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Rows from the model; the course spinner listener reads column 1 of the selected row as the
     * course id, so the row at position p must match spinner item p.
     */
    public ArrayList<ArrayList<String>> courseList = new ArrayList<>();
    public ArrayList<TextItem2> topicList = new ArrayList<>();
    public ArrayList<TopicDetail> blockList = new ArrayList<>();
    /**
     * Kept parallel with organiserListString: name i is the host name of entry i, so the organiser
     * spinner position indexes this list directly. After a failed host fetch this list is empty
     * while the name list holds one placeholder.
     */
    public List<MeetingHostInfo> organiserList = new ArrayList<>();
    /**
     * Replaced wholesale by workerSucceed for the date-wise meetings reply and shown by
     * openListOfBookedSlot.
     */
    public List<BookDataModel> bookedList = new ArrayList<>();
    public List<String> organiserListString = new ArrayList<>();

    TalbevelLiveClassCreateFragmentBinding talbevelLiveClassCreateFragmentBinding;
    CourseContentModel talbevelLiveClassCreateViewModel;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    private String fragmentName;
    private Context context;
    private Calendar calendar;
    /**
     * Empty string means nothing is chosen yet; these values are sent as they are in the request
     * lists, so an unselected field goes to the server as "".
     */
    private String courseIdString = "", organiserIdString = "", topicIdString = "", blockIdString = "";
    /**
     * Filled only in edit mode from the bundle; liveClassServerId is the last entry of the update
     * request.
     */
    private String liveClassServerId, liveClassName, liveClassDescription, liveClassStartDateTime, liveClassDuration;
    /**
     * Captured by saveData and read again by workerSucceed when it writes the local row, so they
     * must not change between saving and the reply.
     */
    private String name,description,date,duration;
    /**
     * Seed values for the date and time pickers, taken from the current time each time a picker
     * opens.
     */
    int day, month, year, hour, minute;
    private ProgressDialog pushprogressDialog;
    private Handler showPushHandler;
    private Dialog attachmentDialog;
    private BookListAdapter bookedListAdapter;
    /**
     * Carries the server message for reply code 5; it is written just before code 5 is posted and
     * read in the handler.
     */
    Bundle messageBundle = new Bundle();
    /**
     * Set by saveData and reused by workerSucceed for training_start_time; a parse failure leaves
     * it at 0.
     */
    long datePickedLong;
    /**
     * Values picked in the dialogs; myMonth is stored 1-based for display.
     */
    int myYear, myday, myMonth, myHour, myMinute;
    /**
     * Holds the alert currently shown so showAlertDialog can avoid stacking a second one.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Order matters. manageUipackage may start the host fetch, and its replies, including
        // failures, are posted to showPushHandler, which setUpHandler assigns just before.
        talbevelLiveClassCreateFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.talbevel_live_class_create_fragment, container, false);
        talbevelLiveClassCreateViewModel = new CourseContentModel(context);
        setupObserver(talbevelLiveClassCreateViewModel);
        setUpHandler();
        manageUipackage();
        setUpListener();
        return talbevelLiveClassCreateFragmentBinding.getRoot();
    }

    private void setUpListener() {
        // Picking a course resets the dependent ids so ids from the previous course are never
        // sent, then reloads topics and hosts for the new course.
        talbevelLiveClassCreateFragmentBinding.courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (courseList.size() > 0) {
                    // Column 1 of the row is the course id, for example a row whose second entry
                    // is "42" gives courseIdString "42".
                    courseIdString = courseList.get(position).get(1);
                    topicIdString = "";
                    blockIdString = "";
                    organiserIdString = "";
                    // The model answers through update() with "topicloaded", which refills the
                    // topic spinner and so leads on to a block load.
                    talbevelLiveClassCreateViewModel.loadTopics(courseIdString);
                    // Hosts depend on the course, so they are fetched again on each course change;
                    // the organiser spinner is refilled when the reply arrives.
                    fetchHost();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        talbevelLiveClassCreateFragmentBinding.topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The topic id comes from getSummary(). Blocks are requested even when there are
                // no topics, using the empty topic id.
                if (topicList.size() > 0) {
                    topicIdString =  topicList.get(position).getSummary();
                }
                // Cleared before the reload so the block id never belongs to a different topic.
                blockIdString = "";
                talbevelLiveClassCreateViewModel.loadBlocks(courseIdString,topicIdString);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        talbevelLiveClassCreateFragmentBinding.blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The block code is the id sent as the block in the create request; with no blocks the
            // id stays "".
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (blockList.size() > 0) {
                    blockIdString = blockList.get(position).getCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        talbevelLiveClassCreateFragmentBinding.organisserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The check button is shown only when real organisers exist. An empty list clears
                // organiserIdString.
                if ((organiserList != null) && (organiserList.size() > 0)) {
                    talbevelLiveClassCreateFragmentBinding.checkBtn.setVisibility(View.VISIBLE);
                    organiserIdString = organiserList.get(position).getHostId();
                } else {
                    talbevelLiveClassCreateFragmentBinding.checkBtn.setVisibility(View.GONE);
                    organiserIdString = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Asks the server which meetings the chosen organiser already has on the chosen date, so
        // the user can see booked slots before saving.
        talbevelLiveClassCreateFragmentBinding.checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ApplicationUtil.checkInternetConn(context)) {
                    // Cancelable, so the user can close the wait dialog even if no reply comes.
                    pushprogressDialog = ProgressDialog.show(getActivity(), "", "Book Please wait..");
                    pushprogressDialog.setCancelable(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String datePicked = talbevelLiveClassCreateFragmentBinding.datePicker.getText().toString();
                                // This local value shadows the field of the same name; if the date
                                // text cannot be parsed the request carries "0" as the timestamp.
                                long datePickedLong = 0;
                                try {
                                    datePickedLong = ApplicationUtil.getTimestampFromDate1(datePicked);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Request order is organiser id first, then the timestamp as a
                                // decimal string.
                                ArrayList<String> entityListDTO = new ArrayList<>();
                                entityListDTO.add(organiserIdString);
                                entityListDTO.add(String.valueOf(datePickedLong));
                                INetworkService service = SyncManager.getInstance().createService(DatewiseMeetingSync.class);
                                if (service != null) {
                                    service.setEntityDTO(entityListDTO);
                                    service.setContext(context);
                                    service.setInput();
                                    service.setISUIThread(true);
                                }
                                // The reply arrives later under the service name
                                // mod_schedulergtt_get_datewise_meetings and is shown as reply
                                // code 4, 3 or 1.
                                SyncEventManager.getInstance().fireEventStartNetwork(service);
                            } catch (Exception e) {
                                // Any failure while building the request closes the wait dialog
                                // and shows the generic error through code 1.
                                dismissDialog();
                                showPushHandler.sendEmptyMessage(1);
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                    }).start();
                } else {
                    ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                }
            }
        });
        talbevelLiveClassCreateFragmentBinding.datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a date dialog seeded with today; onDateSet then chains straight into a
                // time dialog.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(context, TalbevelLiveClassCreateFragment.this, year, month, day);
                // Days before the current moment cannot be picked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        talbevelLiveClassCreateFragmentBinding.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        myYear = selectedYear;
        myday = selectedDay;
        myMonth = selectedMonth + 1;

        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // The time dialog starts at the current hour and minute and follows the device 12/24-hour
        // setting.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, this, hour, minute, DateFormat.is24HourFormat(context));
        timePickerDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (attachmentDialog != null) {
                attachmentDialog.dismiss();
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        // Tells the host activity which screen is active by passing the fixed value 213 with
        // false.
        getSelected.getSelectedFragmentName(213, false);
        try {
            // The toolbar title shows edit or create mode; failures in finding the toolbar view
            // are logged and the title is left unchanged.
            SimpleAlphaAnimatedTextView root = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            if (bundle != null) {
                root.setText("Edit Live Class");
            } else {
                root.setText("Create Live Class");
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
        myHour = hourOfDay;
        myMinute = minuteOfHour;
        talbevelLiveClassCreateFragmentBinding.datePicker.setText(myMonth+"-"+myday+"-"+myYear+" "+myHour+":"+myMinute);
    }

    /**
     * Use this to create the screen; passing null parameters gives create mode, a bundle with the
     * liveClass keys gives edit mode.
     */
    public static TalbevelLiveClassCreateFragment newInstance(String fragmentName, Bundle parameters) {
        TalbevelLiveClassCreateFragment fragment = new TalbevelLiveClassCreateFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fragmentname", fragmentName);
        arguments.putBundle("parameters", parameters);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Reads the form, converts the date text to a timestamp and builds both request lists, then
     * sends the one matching the mode on a background thread. The reply comes back under
     * mod_schedulergtt_add_class or mod_schedulergtt_update_class.
     */
    private void saveData() {
        name = talbevelLiveClassCreateFragmentBinding.nameTxt.getText().toString();
        description = talbevelLiveClassCreateFragmentBinding.descriptionTxt.getText().toString();
        duration = talbevelLiveClassCreateFragmentBinding.duration.getText().toString();
        date = talbevelLiveClassCreateFragmentBinding.datePicker.getText().toString();
        // Reset first so a parse failure leaves 0 rather than a timestamp from an earlier save.
        datePickedLong = 0;
        try {
            datePickedLong = ApplicationUtil.getTimestampFromDate1(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Create request order: course, block, name, description, organiser, duration, topic,
        // timestamp; each value is placed by position.
        ArrayList<String> entityListDTO = new ArrayList<>();
        entityListDTO.add(courseIdString);
        entityListDTO.add(blockIdString);
        entityListDTO.add(name);
        entityListDTO.add(description);
        entityListDTO.add(organiserIdString);
        entityListDTO.add(duration);
        entityListDTO.add(topicIdString);
        entityListDTO.add(String.valueOf(datePickedLong));
        // Update request order: name, description, timestamp, duration, organiser, server id of
        // the class being edited.
        ArrayList<String> entityListDTOupdate = new ArrayList<>();
        entityListDTOupdate.add(name);
        entityListDTOupdate.add(description);
        entityListDTOupdate.add(String.valueOf(datePickedLong));
        entityListDTOupdate.add(duration);
        entityListDTOupdate.add(organiserIdString);
        entityListDTOupdate.add(liveClassServerId);

        if (ApplicationUtil.checkInternetConn(context)) {
            pushprogressDialog = ProgressDialog.show(getActivity(), "", "Please wait..");
            pushprogressDialog.setCancelable(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        INetworkService service;
                        // Mode is read again on the worker thread; bundle is set in onCreate and
                        // not changed elsewhere here.
                        if (bundle != null) {
                            service = SyncManager.getInstance().createService(UpdateClassSync.class);
                            if (service != null) {
                                service.setEntityDTO(entityListDTOupdate);
                                service.setContext(context);
                                service.setInput();
                                service.setISUIThread(true);
                            }
                        } else {
                            service = SyncManager.getInstance().createService(ScheduleClassTask.class);
                            if (service != null) {
                                service.setEntityDTO(entityListDTO);
                                service.setContext(context);
                                service.setInput();
                                service.setISUIThread(true);
                            }
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(service);
                    } catch (Exception e) {
                        // A failure while building the request closes the wait dialog and shows
                        // the generic error.
                        dismissDialog();
                        showPushHandler.sendEmptyMessage(1);
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            }).start();
        } else {
            // With no connection nothing is sent and the form keeps its values for another try.
            ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
        }
    }

    /**
     * Checks name, then description, then duration, trimming spaces; the first blank field gets an
     * error and focus, and saveData runs only when all three have text. Date, course, topic and
     * organiser are not checked here.
     */
    private void validate() {
        if(talbevelLiveClassCreateFragmentBinding.nameTxt.getText().toString().trim().length() == 0)
        {
            talbevelLiveClassCreateFragmentBinding.nameTxt.setError("Please Enter Name");
            talbevelLiveClassCreateFragmentBinding.nameTxt.requestFocus();
            talbevelLiveClassCreateFragmentBinding.nameTxt.setFocusable(true);
        }
        else if((talbevelLiveClassCreateFragmentBinding.nameTxt.getText().toString().trim().length() > 0)&&
                (talbevelLiveClassCreateFragmentBinding.descriptionTxt.getText().toString().trim().length() == 0))
        {
            talbevelLiveClassCreateFragmentBinding.descriptionTxt.setError("Please Enter Description");
            talbevelLiveClassCreateFragmentBinding.descriptionTxt.requestFocus();
            talbevelLiveClassCreateFragmentBinding.descriptionTxt.setFocusable(true);
        }
        else if((talbevelLiveClassCreateFragmentBinding.descriptionTxt.getText().toString().trim().length() > 0)&&
                (talbevelLiveClassCreateFragmentBinding.duration.getText().toString().trim().length() == 0))
        {
            talbevelLiveClassCreateFragmentBinding.duration.setError("Please Enter Duration");
            talbevelLiveClassCreateFragmentBinding.duration.requestFocus();
            talbevelLiveClassCreateFragmentBinding.duration.setFocusable(true);
        }
        else{
            saveData();
        }
    }

    /**
     * Applies the theme colour to both buttons and sets up the mode; it runs before setUpListener,
     * so the pre-filled values are in place before any listener is attached.
     */
    private void manageUipackage() {
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read, so the
            // theme constant must be a colour string such as "#RRGGBB".
            talbevelLiveClassCreateFragmentBinding.checkBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            talbevelLiveClassCreateFragmentBinding.saveBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        } else {
            talbevelLiveClassCreateFragmentBinding.checkBtn.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            talbevelLiveClassCreateFragmentBinding.saveBtn.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        }
        if (bundle!=null){
            liveClassServerId = bundle.getString("liveClassServerId");
            liveClassName = bundle.getString("liveClassName");
            liveClassDescription = bundle.getString("liveClassDescription");
            liveClassStartDateTime = bundle.getString("liveClassStartDateTime");
            liveClassDuration = bundle.getString("liveClassDuration");
            // In edit mode the course id comes from the bundle because the course spinner is
            // hidden.
            courseIdString = bundle.getString("liveClassCourseServerId");
            talbevelLiveClassCreateFragmentBinding.courselinear.setVisibility(View.GONE);
            talbevelLiveClassCreateFragmentBinding.topicLinear.setVisibility(View.GONE);
            talbevelLiveClassCreateFragmentBinding.blockLinear.setVisibility(View.GONE);
            talbevelLiveClassCreateFragmentBinding.saveBtn.setText("Update");
            talbevelLiveClassCreateFragmentBinding.nameTxt.setText(liveClassName);
            talbevelLiveClassCreateFragmentBinding.descriptionTxt.setText(liveClassDescription);
            talbevelLiveClassCreateFragmentBinding.duration.setText(liveClassDuration);
            // The start time arrives as a numeric string; Long.parseLong throws
            // NumberFormatException if it is missing or not a number.
            talbevelLiveClassCreateFragmentBinding.datePicker.setText(ApplicationUtil.getDateFromTime1(Long.parseLong(liveClassStartDateTime)));
            // Hosts are loaded here directly since no course selection will start the fetch in
            // edit mode.
            fetchHost();
        } else {
            // Create mode starts the date field at the current date and time.
            talbevelLiveClassCreateFragmentBinding.datePicker.setText(ApplicationUtil.getCurrentDateWithTime());
        }
    }

    /**
     * Requests the hosts available for courseIdString on a new thread, with a cancelable wait
     * dialog. Each call replaces pushprogressDialog, and the reply is handled under
     * mod_schedulergtt_available_hosts as code 0 or 1.
     */
    private void fetchHost(){
        if (ApplicationUtil.checkInternetConn(context)) {
            pushprogressDialog = ProgressDialog.show(getActivity(), "", "Please wait..");
            pushprogressDialog.setCancelable(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        INetworkService service = SyncManager.getInstance().createService(AvailableHostsService.class);
                        if (service != null) {
                            // The course id goes in as the entity id rather than in a list.
                            service.setEntityID(courseIdString);
                            service.setContext(context);
                            service.setInput();
                            service.setISUIThread(true);
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(service);
                    } catch (Exception e) {
                        dismissDialog();
                        showPushHandler.sendEmptyMessage(1);
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            }).start();
        } else {
            ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
        }
    }

    /**
     * Built on the thread that runs onCreateView, so messages are handled there and may touch
     * views. Codes: 0 refills the organiser spinner, 1 shows a generic error, 3 says no meetings
     * were found, 4 opens the booked-slot list, and 5 shows the server message from messageBundle.
     */
    private void setUpHandler() {
        showPushHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every code closes the wait dialog first, so each reply ends the wait whether it
                // succeeded or not.
                dismissDialog();
                if (msg.what == 0) {
                    // The adapter reads organiserListString; with the single placeholder entry the
                    // organiser listener finds organiserList empty and hides the check button.
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.talbevel_attend_spinner, organiserListString);
                    adapter1.setDropDownViewResource(android.R.layout.simple_list_item_1);
                    talbevelLiveClassCreateFragmentBinding.organisserSpinner.setAdapter(adapter1);

                } else if (msg.what == 1) {
                    showAlertDialog(context,"something went wrong");
                }
                else if (msg.what == 3) {
                    showAlertDialog(context,"No Meetings found");
                } else if(msg.what == 4){
                    openListOfBookedSlot();
                } else if (msg.what == 5) {
                    showAlertDialog(context, messageBundle.getString("message"));
                }
                return false;
            }
        });
    }

    /**
     * Shows the booked meetings in a cancelable dialog with a vertical list. The adapter is
     * replaced only when bookedList has entries; otherwise the recycler gets the adapter from an
     * earlier call, or none on the first call.
     */
    public void openListOfBookedSlot() {
        attachmentDialog = new Dialog(context);
        attachmentDialog.setCancelable(true);
        attachmentDialog.setContentView(R.layout.talbevel_booked_slot_dialog_layout);
        RecyclerView bookedRecycler = attachmentDialog.findViewById(R.id.booked_recycler);
        if (bookedList != null && !bookedList.isEmpty()) {
            bookedListAdapter=new BookListAdapter(context,(List<BookDataModel>) bookedList);
        }
        bookedRecycler.setAdapter(bookedListAdapter);
        bookedRecycler.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        attachmentDialog.show();
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; the layout is set after show
        // so it applies to the created window.
        attachmentDialog.getWindow().setLayout(-1, -2);
        attachmentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    attachmentDialog.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Setting the field to null makes repeated calls harmless, since several paths, such as the
     * handler and the catch blocks, may both close the same dialog.
     */
    private void dismissDialog() {
        if (pushprogressDialog != null) {
            pushprogressDialog.dismiss();
            pushprogressDialog = null;
        }
    }

    /*Show Alert Dialog values */
    public void showAlertDialog(Context mContext, String message) {
        // A new alert is shown only when none is visible; a message arriving while one is open is
        // dropped.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton(getString(R.string.oktext),
                    new DialogInterface.OnClickListener() {
                        // The empty listener still makes the button close the dialog, which is the
                        // default for an AlertDialog button.
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            // The positive button exists only once the dialog is shown, so its colour is set in
            // the show listener.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(ApplicationUtil.getApplicatioContext().getResources()
                                    .getColor(R.color.green_text));
                }
            });

            mAlertDialog = alertDialog;

            mAlertDialog.show();
        }
    }

    private void setupObserver(CourseContentModel viewModel) {
        // Registers this screen for the model's "courseloaded", "topicloaded" and "blockloaded"
        // events handled in update().
        viewModel.addObserver(this);
    }

    @Override
    public void workerFailed(ISyncWorkerService worker) {
        try {
            if (worker.getWorkerReponse() != null) {
                if(worker.getWorkerServiceName().equals("mod_schedulergtt_available_hosts")) {
                    // Both organiser lists are cleared together so a spinner position never points
                    // at a host from an earlier course.
                    organiserListString.clear();
                    organiserList.clear();
                    String input = worker.getWorkerReponse().toString();
                    if(ServiceResponseParser.getInstance().parseParticipantDetails(input).getStatus().intValue() == 0) {
                        // The placeholder fills the spinner while organiserList stays empty, so
                        // selecting it leaves organiserIdString "".
                        organiserListString.add("No Organiser Available");
                        showPushHandler.sendEmptyMessage(0);
                    } else {
                        showPushHandler.sendEmptyMessage(1);
                    }
                }  else if(worker.getWorkerServiceName().equals("mod_schedulergtt_get_datewise_meetings")) {
                    bookedList.clear();
                    String input = worker.getWorkerReponse().toString();
                    if(ServiceResponseParser.getInstance().parseParticipantValue(input).getStatus().intValue() == 0) {
                        showPushHandler.sendEmptyMessage(3);
                    } else {
                        showPushHandler.sendEmptyMessage(1);
                    }
                } else if (worker.getWorkerServiceName().equals("mod_schedulergtt_add_class")) {
                    String input = worker.getWorkerReponse().toString();
                    ClassStatusResponse std = ServiceResponseParser.getInstance().parseParticipantValues(input);
                    if(std.getStatus() == 0) {
                        // The message is stored before code 5 is posted so the handler can read
                        // it.
                        messageBundle.putString("message",std.getMessage());
                        showPushHandler.sendEmptyMessage(5);
                    } else {
                        showPushHandler.sendEmptyMessage(1);
                    }
                } else if (worker.getWorkerServiceName().equals("mod_schedulergtt_update_class")) {
                    String input = worker.getWorkerReponse().toString();
                    ClassStatusResponse std = ServiceResponseParser.getInstance().parseParticipantValues(input);
                    if(std.getStatus() == 0) {
                        messageBundle.putString("message",std.getMessage());
                        showPushHandler.sendEmptyMessage(5);
                    } else {
                        showPushHandler.sendEmptyMessage(1);
                    }
                }
            }
        } catch (Exception e) {
            showPushHandler.sendEmptyMessage(1);
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService worker) {
        if(worker.getWorkerServiceName().equals("mod_schedulergtt_available_hosts")) {
            organiserListString.clear();
            organiserList.clear();
            String input = worker.getWorkerReponse().toString();
            // The parsed list replaces the field, and names are added in the same order so spinner
            // position i matches organiserList entry i.
            organiserList =  ServiceResponseParser.getInstance().parseParticipantDetails(input).getData();
            for (int i = 0; i < organiserList.size(); i++) {
                organiserListString.add(organiserList.get(i).getHostName());
            }
            showPushHandler.sendEmptyMessage(0);
        } else if(worker.getWorkerServiceName().equals("mod_schedulergtt_get_datewise_meetings")) {
            bookedList.clear();
            String input = worker.getWorkerReponse().toString();
            // The parsed list replaces the field before code 4 opens the dialog that shows it.
            bookedList = ServiceResponseParser.getInstance().parseParticipantValue(input).getData();
            showPushHandler.sendEmptyMessage(4);
        } else if (worker.getWorkerServiceName().equals("mod_schedulergtt_add_class")) {
            // Saves the new class to the local training_data table using the form values captured
            // by saveData plus the cm id and class id from the reply, then shows the server
            // message.
            String input = worker.getWorkerReponse().toString();
            ClassStatusResponse std = ServiceResponseParser.getInstance().parseParticipantValues(input);
            ContentValues values = new ContentValues();
            values.put("training_name", name);
            values.put("training_description", description);
            values.put("training_course_id",courseIdString);
            values.put("topic_id",topicIdString);
            values.put("block_id",blockIdString);
            values.put("host_id",organiserIdString);
            values.put("training_start_time",""+datePickedLong);
            values.put("duration",duration);
            values.put("training_cmid",""+std.getCmId());
            values.put("training_server_id",""+std.getClassId());
            values.put("teacher_id", ApplicationUtil.userId);
            ApplicationUtil.getInstance().saveCourseInDB("training_data", null, values, context);
            messageBundle.putString("message",std.getMessage());
            showPushHandler.sendEmptyMessage(5);
        } else if (worker.getWorkerServiceName().equals("mod_schedulergtt_update_class")) {
            // Updates the local training_data row whose training_cmid equals the cm id in the
            // reply; course, topic and block are not written since edit mode does not change them.
            String input = worker.getWorkerReponse().toString();
            ClassStatusResponse std = ServiceResponseParser.getInstance().parseParticipantValues(input);
            ContentValues values = new ContentValues();
            values.put("training_name", name);
            values.put("training_description", description);
            values.put("host_id",organiserIdString);
            values.put("training_start_time",""+datePickedLong);
            values.put("duration",duration);
            values.put("training_cmid",std.getCmId());
            values.put("training_server_id",""+std.getClassId());
            values.put("teacher_id", ApplicationUtil.userId);
            ApplicationUtil.getInstance().updateDataInDB("training_data", values, context,"training_cmid="+std.getCmId(),null);
            messageBundle.putString("message",std.getMessage());
            showPushHandler.sendEmptyMessage(5);
        }
    }

    @Override
    public void startWorker(ISyncWorkerService worker, boolean failure) {

    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null && o instanceof CourseContentModel) {
            CourseContentModel contentModel = (CourseContentModel) o;
            Bundle eventList = (Bundle) arg;
            if (eventList.containsKey("courseloaded")) {
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.talbevel_attend_spinner, talbevelLiveClassCreateViewModel.getCourseNames());
                adapter1.setDropDownViewResource(android.R.layout.simple_list_item_1);
                // courseList must be replaced together with the adapter so that course spinner
                // position p reads row p.
                courseList = contentModel.getCourseRows();
                talbevelLiveClassCreateFragmentBinding.courseSpinner.setAdapter(adapter1);

            } else if (eventList.containsKey("topicloaded")) {
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.talbevel_attend_spinner, talbevelLiveClassCreateViewModel.getTopicNames());
                adapter1.setDropDownViewResource(android.R.layout.simple_list_item_1);
                // The topic id for each position is later read from this list through
                // getSummary().
                topicList = contentModel.getTopics();
                talbevelLiveClassCreateFragmentBinding.topicSpinner.setAdapter(adapter1);
            } else if (eventList.containsKey("blockloaded")) {
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context, R.layout.talbevel_attend_spinner, talbevelLiveClassCreateViewModel.getBlockNames());
                adapter2.setDropDownViewResource(android.R.layout.simple_list_item_1);
                // The block id for each position is later read from this list through getCode().
                blockList = contentModel.getBlocks();
                talbevelLiveClassCreateFragmentBinding.blockSpinner.setAdapter(adapter2);
            }
        }

    }

}
