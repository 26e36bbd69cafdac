/*
 * Lists the students enrolled in one course and reports the result of changing a student's
 * representative role. The course comes from the "parameters" argument or, failing that, from the
 * bundle held by ApplicationUtil. showStudentList reads the students on a worker thread and hands
 * them to studentListHandler, which filters them by the current search text. Each filter builds a
 * new StudentRepresentativeAdapter that receives this fragment. Replies from the representative
 * sync arrive through the bus subscription, held from onStart to onStop, and go to
 * representativeFinishedHandler. That handler closes the progress dialog, shows the outcome and
 * reloads the list.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.entities.InviteStudentEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters2.StudentRepresentativeAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fourth tab of the invite screen: the students enrolled in the course, each with a button that
 * makes them the course's student representative or removes them (StudentRepresentativeAdapter,
 * MakeRepresentativeSyncService). A reply with status 1 is written to enroll_student_course.
 */
public class TalbevelStudentRepresentativeTabFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {
    /**
     * Set in onAttach; every view and database read in this class uses it.
     */
    private Context context;
    private Bundle bundle;
    private String courseServerId, courseName, courseShortName;
    private RecyclerView representativeRecyclerView;
    private EditText representativeSearchEditText;
    private TextView representativeListStatus;
    /**
     * showStudentList replaces this list as a whole. It starts empty, so a filter that runs before
     * the first load shows no records.
     */
    private ArrayList<FormRecord> studentArrayList = new ArrayList<>();
    /**
     * Both handlers are created in onCreateView on the main thread, so their callbacks run there
     * even when a worker thread sends to them.
     */
    private Handler studentListHandler, representativeFinishedHandler;
    /**
     * Handed in through setProgressDialogMain and cleared when the sync reply is handled.
     */
    public TalbevelProgressDialog progressDialogMain;

    public static TalbevelStudentRepresentativeTabFragment newInstance(String fragment, Bundle bundle) {
        TalbevelStudentRepresentativeTabFragment currentFragment = new TalbevelStudentRepresentativeTabFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragment);
        args.putBundle("parameters", bundle);
        currentFragment.setArguments(args);
        return currentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            this.bundle = getArguments().getBundle("parameters");
        if (bundle == null) {
            // With no parameters, the course falls back to the bundle held by ApplicationUtil.
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (bundle != null) {
            courseServerId = bundle.getString("courseServerId");
            courseName = bundle.getString("courseName");
            courseShortName = bundle.getString("courseShortName");
        }
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView courseNameTextView = new TextView(context);
        // The header needs both names; otherwise it shows a fixed placeholder.
        courseNameTextView.setText(courseName != null && courseShortName != null ? courseShortName + " - " + courseName : "No Course Selected");
        representativeSearchEditText = new EditText(context);
        representativeSearchEditText.setHint(R.string.search_student_name);
        representativeListStatus = new TextView(context);
        representativeRecyclerView = new RecyclerView(context);
        representativeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        view.addView(courseNameTextView);
        view.addView(representativeSearchEditText);
        view.addView(representativeListStatus);
        // Zero height with weight 1 gives the list all the space left below the header, search box
        // and status line.
        view.addView(representativeRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        studentListHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The current search text is applied again, so a reload keeps what the user has
                // typed.
                refreshStudentList(representativeSearchEditText.getText().toString());
                return false;
            }
        });
        representativeFinishedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The dialog is closed only if one was set, and it is then cleared so a later
                // reply does not close it twice.
                if (getProgressDialogMain() != null) {
                    getProgressDialogMain().dismiss();
                    setProgressDialogMain(null);
                }
                Bundle result = msg.getData();
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                // A failure message carries no data, so getInt gives 0 and the failure title is
                // shown; a null message then falls back to the try-again text.
                alert.setTitle(result.getInt("status") == 1 ? getString(R.string.enroll_finish_success) : getString(R.string.faild_header));
                alert.setMessage(result.getString("message") != null ? result.getString("message") : getString(R.string.try_again));
                alert.setPositiveButton(R.string.oktext, null);
                alert.create().show();
                // The list is reloaded after each reply so that a stored role change is picked up.
                showStudentList();
                return false;
            }
        });
        representativeSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the list already in memory; the database is not read
                // again.
                refreshStudentList(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showStudentList();
        return view;
    }

    /** Loads the enrolled students of the course on a worker thread, then shows them. */
    private void showStudentList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // courseServerId is null when no bundle was found.
                studentArrayList = new InviteStudentEntity(context).getSearchAndEnrollDTOArrayList(courseServerId);
                studentListHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /** Shows the students whose first name, last name or full name starts with the search text. */
    private void refreshStudentList(String searchInputText) {
        // For example, "  Jo " becomes "jo", which matches any student whose checked field starts
        // with "jo". An empty search matches every student, because every string starts with "".
        String userInput = searchInputText.trim().toLowerCase();
        ArrayList<FormRecord> filterList = new ArrayList<>();
        for (FormRecord student : studentArrayList) {
            if (String.valueOf(student.getTags()).toLowerCase().startsWith(userInput)
                    || String.valueOf(student.getReference()).toLowerCase().startsWith(userInput)
                    || String.valueOf(student.getPriority()).toLowerCase().startsWith(userInput)) {
                filterList.add(student);
            }
        }
        representativeListStatus.setText(filterList.isEmpty() ? getString(R.string.NO_RECORDS) : "");
        // A new adapter is built for each filter instead of updating the old one.
        representativeRecyclerView.setAdapter(new StudentRepresentativeAdapter(getActivity(), filterList, this, MLog));
    }

    public TalbevelProgressDialog getProgressDialogMain() {
        return progressDialogMain;
    }

    /** Stores the dialog and shows it at once; null clears it. */
    public void setProgressDialogMain(TalbevelProgressDialog setNewProgessDialog) {
        // Passing a dialog shows it at once; passing null only clears the field.
        progressDialogMain = setNewProgessDialog;
        if (progressDialogMain != null)
            progressDialogMain.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so representative replies are handled only while the screen is
        // started.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    @Override
    public void startWorker(ISyncWorkerService iSyncService, boolean isUI) {
    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        if ("talbevel_enrol_make_representative".equals(iSyncWorkerService.getWorkerServiceName())) {
            // An empty message makes the handler show the failure title and the try-again text.
            representativeFinishedHandler.sendMessage(new Message());
        }
    }

    /**
     * Status 1 stores the new role of the student held by ApplicationUtil ("add" gives "1",
     * "remove" gives "0"); the reply's message is shown either way.
     */
    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {
        if ("talbevel_enrol_make_representative".equals(iSyncWorkerService.getWorkerServiceName())) {
            Message msg = new Message();
            Bundle result = new Bundle();
            try {
                // A null or non-JSON reply throws and is logged. The empty bundle then reads as
                // status 0, which gives the failure title.
                JSONObject jsonObject = new JSONObject(iSyncWorkerService.getWorkerReponse().toString());
                result.putInt("status", jsonObject.optInt("status"));
                // The null fallback makes a missing message read as null, so the handler shows the
                // try-again text.
                result.putString("message", jsonObject.optString("message", null));
                if (jsonObject.optInt("status") == 1) {
                    // The student is read back from ApplicationUtil; its owner and category are
                    // passed unchanged to the update.
                    FormRecord student = ApplicationUtil.getInstance().getSearchAndEnrollDTO();
                    new InviteStudentEntity(context).updateStudentRepresentative(context, "add".equals(student.getVersion()) ? "1" : "0",
                            student.getOwner(), student.getCategory());
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            msg.setData(result);
            // The reply is handed to the main-thread handler, because the dialog and the alert
            // must be touched on the UI thread.
            representativeFinishedHandler.sendMessage(msg);
        }
    }

    @Override
    public String toString() {
        // Returns the fully qualified class name, which is the same for every instance.
        return TalbevelStudentRepresentativeTabFragment.class.getName();
    }
}
