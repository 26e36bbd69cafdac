/*
 * A screen that loads the students who can be enrolled in one course, lets the teacher filter them
 * by name, and sends the chosen ones to a sync service, then reports the outcome in a dialog. Each
 * onResume starts a background read through InviteStudentEntity whose handler either builds the
 * adapter or shows the empty state, and the text watcher filters that loaded list without changing
 * it. The finish button builds a FormRecord from the adapter's selection and the course fields
 * read in onCreate, then enqueues it on a worker thread. The sync layer later calls workerSucceed
 * or workerFailed, which post a Bundle to the result handler created in onResume, so that handler
 * must exist before a worker result arrives.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.entities.InviteStudentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SearchAndEnrollSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters2.SearchStudentAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes to both sync and worker events from onCreate until onDestroy, so worker callbacks can
 * arrive while the fragment is paused or stopped.
 */
public class TalbevelSearchAndEnrollFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber, ISyncSubscriber
{
    /**
     * Argument keys written by newInstance; onCreate reads only the nested bundle stored under
     * ARG_PARAM2.
     */
    private static final String ARG_PARAM1 = "fragmentname";
    private static final String ARG_PARAM2 = "parameters";
    /**
     * Shown when the finish button is clicked with a connection, and dismissed either by the
     * result handler or at once when nothing is selected.
     */
    TalbevelProgressDialog progressDialog;
    private Bundle bundle;
    private Toolbar toolbar;
    private Context context;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private RecyclerView searchAndEnrollFragmentRecyclerView;
    private SearchStudentAdapter talbevelSearchStudentAdapter;
    /**
     * Full list loaded for the course. It is assigned on the background thread in the loader and
     * read on the main thread by the load handler and the text watcher; filtering never modifies
     * it.
     */
    ArrayList<FormRecord> searchAndEnrollDTOArrayList;
    private Handler searchAndEnrollDTOArrayListForEnrollmentHandler;
    /**
     * Recreated on every onResume; the worker callbacks post to whichever instance is current.
     */
    private Handler selectedStudentEnrollmentFinishedHandler;
    private String courseServerId, checkedId, courseName, userWalletDetail, userCurrency;
    private String courseType, courseCurrency, courseAmount, courseCommission;
    private CustomAnimatedTextView searchedStudentFoundCount;
    private CustomAnimatedButton searchAndEnrollFinishEnrollmentButton;
    private CustomAnimatedImageViewLayout searchAndEnrollSearchList;
    private CustomEditText searchAndEnrollSearchListEditText;
    private CustomAnimatedTextView noSearchAndEnrollValueTextView;
    /**
     * Snapshot of the selected students taken at click time. The result handler uses its size in
     * the messages, and workerSucceed inserts its rows into the database.
     */
    private ArrayList<FormRecord> selectedSearchedStudentArrayList;
    /**
     * Both set from the server's JSON reply in workerSucceed, before the message is posted, and
     * read later by the result handler on the main thread.
     */
    private String walletBalance;
    private String responseMessage;
    private ArrayList<FormRecord> enrollStudentStringArrayList = new ArrayList<>();
    private Handler notifysearchAndEnrollDTOArrayListForEnrollmentHandler;
    /**
     * The last enrollment request sent; workerSucceed reuses it when it writes the enrolled
     * students to the database.
     */
    private FormRecord searchAndEnrollDTO;

    /**
     * Matches the query against names case-insensitively by prefix and keeps the input order. The
     * else chain adds each record at most once. An empty query matches every record, because every
     * string starts with "". Example: query "Ann S" becomes "ann s"; a record Ann / Smith fails on
     * "ann" and "smith" but matches the joined "ann smith".
     */
    private ArrayList<FormRecord> filter(ArrayList<FormRecord> models, String query)
    {

        query = query.toLowerCase();
        ArrayList<FormRecord> filteredStudentArrayList = new ArrayList<>();
        for (FormRecord model : models)
        {

            String firstName = model.getFirstName().trim().toLowerCase();
            if (firstName.startsWith(query))
            {
                filteredStudentArrayList.add(model);
            }
            else
            {
                String lastName = model.getLastName().trim().toLowerCase();
                if (lastName.startsWith(query))
                {
                    filteredStudentArrayList.add(model);
                }
                else
                {
                    // Reached only when neither name matches alone, which covers queries that run
                    // across the space between first and last name.
                    String name = (model.getFirstName().trim().toLowerCase() + " " + model.getLastName().trim().toLowerCase());
                    if (name.startsWith(query))
                    {
                        filteredStudentArrayList.add(model);
                    }
                }
            }
        }
        return filteredStudentArrayList;

    }

    /**
     * The handler is built on the calling thread's looper (the main thread, from onResume or the
     * dialog's OK button), so its callback may touch views. The worker thread then fills the list
     * from the local store and signals it.
     */
    private void getSearchAndEnrollDTOArrayListForEnrollment(final String courseServerId)
    {
        searchAndEnrollDTOArrayListForEnrollmentHandler = new android.os.Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // A null or empty list switches to the empty state and hides the count, the list
                // and the finish button.
                if (searchAndEnrollDTOArrayList != null && searchAndEnrollDTOArrayList.size() > 0)
                {
                    noSearchAndEnrollValueTextView.setVisibility(View.GONE);
                    searchAndEnrollFragmentRecyclerView.setVisibility(View.VISIBLE);
                    searchedStudentFoundCount.setVisibility(View.VISIBLE);
                    searchAndEnrollFinishEnrollmentButton.setVisibility(View.VISIBLE);
                    searchedStudentFoundCount.setText(
                            String.format(ApplicationUtil.getApplicatioContext().getString(R.string.searched_student_count),String.valueOf(searchAndEnrollDTOArrayList.size())));
                    // A new adapter is built on every load, so any earlier selection and filter
                    // state in the old adapter is dropped.
                    talbevelSearchStudentAdapter = new SearchStudentAdapter(getActivity(), searchAndEnrollDTOArrayList);
                    searchAndEnrollFragmentRecyclerView.setAdapter(talbevelSearchStudentAdapter);
                }
                else
                {
                    searchedStudentFoundCount.setVisibility(View.GONE);
                    noSearchAndEnrollValueTextView.setVisibility(View.VISIBLE);
                    searchAndEnrollFinishEnrollmentButton.setVisibility(View.GONE);
                    searchAndEnrollFragmentRecyclerView.setVisibility(View.GONE);
                }
                // Returning false also lets the Handler's own handleMessage run; it is a no-op for
                // a plain Handler.
                return false;
            }
        });
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // If construction or the query throws, the list keeps its previous value, and
                    // the handler still redraws from it.
                    InviteStudentEntity inviteStudentEntity = new InviteStudentEntity(context);
                    searchAndEnrollDTOArrayList = inviteStudentEntity.getSearchAndEnrollDTOArrayListForEnrollment(courseServerId);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // Sent outside the try so that the UI is updated even when loading fails.
                searchAndEnrollDTOArrayListForEnrollmentHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    /**
     * Wraps the caller's bundle under "parameters"; onCreate reads the course fields from that
     * nested bundle, so the fragment should be created through this method.
     */
    public static TalbevelSearchAndEnrollFragment newInstance(String fragmentname, Bundle bundle)
    {
        TalbevelSearchAndEnrollFragment fragment = new TalbevelSearchAndEnrollFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, fragmentname);
        args.putBundle(ARG_PARAM2, bundle);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs off the main thread. It fetches the enrollment network service from SyncManager, gives
     * it the request record, the context and the module type, builds its input and enqueues it.
     * The outcome comes back through workerSucceed or workerFailed.
     */
    private void sendSelectedListToEnroll(final FormRecord searchAndEnrollDTO)
    {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        INetworkService searchAndEnrollSyncService = SyncManager.getInstance().getNetworkService(SearchAndEnrollSyncService.class);
                        // When no service is registered, nothing is enqueued.
                        if (searchAndEnrollSyncService != null)
                        {
                            searchAndEnrollSyncService.setEntityDTO(searchAndEnrollDTO);
                            searchAndEnrollSyncService.setContext(context);
                            // This string must equal the module type that workerFailed and
                            // workerSucceed compare against, or the result is ignored.
                            searchAndEnrollSyncService.setModuleType("enrollStudent");
                            searchAndEnrollSyncService.setInput();
                            SyncEventManager.getInstance().enqueueService(searchAndEnrollSyncService);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
    }

    public TalbevelSearchAndEnrollFragment()
    {
        // Required empty public constructor
    }

    /**
     * The host activity must implement GetSelected, or the cast throws ClassCastException. The
     * toolbar is the shared one held by ApplicationUtil, which onCreateView edits.
     */
    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        this.toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set by newInstance, since getArguments() is dereferenced
        // directly. A missing nested bundle leaves every course field null.
        bundle = getArguments().getBundle(ARG_PARAM2);
        if (bundle != null)
        {
            courseServerId = bundle.getString("courseServerId");
            checkedId = bundle.getString("checkedId");
            courseName = bundle.getString("courseName");
            userWalletDetail = bundle.getString("userWalletDetail");
            userCurrency = bundle.getString("userCurrency");
            courseType = bundle.getString("courseType");
            courseCurrency = bundle.getString("courseCurrency");
            courseAmount = bundle.getString("courseAmount");
            courseCommission = bundle.getString("courseCommission");
        }
        // Paired with the unregister calls in onDestroy, not with onPause.
        SyncEventManager.getInstance().registerSyncSubscriber(this);
        SyncEventManager.getInstance().registerWorkerSubscriber(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_talbevel_search_and_enroll, container, false);
        ((CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain)).setVisibility(View.GONE);
        ((SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText)).setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.search_and_enroll));
        // Views are looked up here, so the handlers and the text watcher that use them must not
        // run before onCreateView.
        searchAndEnrollFragmentRecyclerView = view.findViewById(R.id.search_and_enroll_fragment_recycler_view);
        searchedStudentFoundCount = view.findViewById(R.id.searched_student_found_count);
        searchAndEnrollFinishEnrollmentButton = view.findViewById(R.id.search_and_enroll_finish_enrollment_button);
        noSearchAndEnrollValueTextView = view.findViewById(R.id.no_search_and_enroll_value_textView);
        searchAndEnrollSearchList = view.findViewById(R.id.search_and_enroll_search_list);
        searchAndEnrollSearchListEditText = view.findViewById(R.id.search_and_enroll_search_list_edit_text);
        // The item count changes on filtering, but the RecyclerView's own bounds do not depend on
        // its content.
        searchAndEnrollFragmentRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchAndEnrollFragmentRecyclerView.setLayoutManager(linearLayoutManager);

        searchAndEnrollFinishEnrollmentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The progress dialog is shown before the selection is checked. The no-selection
                // branch dismisses it again.
                if (ApplicationUtil.checkInternetConn(context))
                {
                    progressDialog = new TalbevelProgressDialog(context);
                    progressDialog.setMessage("Enrolling Students");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    if (talbevelSearchStudentAdapter != null)
                    {
                        // A null value is treated as no selection. Otherwise it becomes the owner
                        // of the request record, with checkedId as status, the current Unix time
                        // as description and the course id as category.
                        String selectedStudentUserName = talbevelSearchStudentAdapter.getSelectedIds();
                        if (selectedStudentUserName != null)
                        {
                            searchAndEnrollDTO = new FormRecord();
                            searchAndEnrollDTO.setStatus(checkedId);
                            searchAndEnrollDTO.setDescription(String.valueOf(ApplicationUtil.getCurrentUnixTime()));
                            searchAndEnrollDTO.setOwner(selectedStudentUserName);
                            searchAndEnrollDTO.setCategory(courseServerId);
                            // Kept in a field because the result arrives asynchronously and both
                            // the message text and the database insert need these students.
                            selectedSearchedStudentArrayList = talbevelSearchStudentAdapter.getSelectedStudents();
                            sendSelectedListToEnroll(searchAndEnrollDTO);
                        }
                        else
                        {
                            if (progressDialog != null)
                            {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                            }
                            Toast.makeText(context, "Student Selected to Enroll", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                }
            }
        });

        searchAndEnrollSearchListEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Ignored until a non-empty list has loaded. Each change filters the full list
                // afresh, so deleting characters brings back earlier matches, and the count shows
                // the filtered size.
                if (searchAndEnrollDTOArrayList != null && searchAndEnrollDTOArrayList.size() > 0)
                {
                    ArrayList<FormRecord> filterModelList = filter(searchAndEnrollDTOArrayList, String.valueOf(s));
                    if (searchedStudentFoundCount != null)
                    {
                        searchedStudentFoundCount.setText(String.format(ApplicationUtil.getApplicatioContext().getString(R.string.searched_student_count), String.valueOf(filterModelList.size())));
                    }
                    talbevelSearchStudentAdapter.updateStudents(filterModelList);
                    // Returns to the top so the first match is visible after the list shrinks or
                    // grows.
                    searchAndEnrollFragmentRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                //do nothing
            }
        });

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MLog.warn("destroy called of search enroll fragment");
        SyncEventManager.getInstance().unregisterSyncSubscriber(this);
        SyncEventManager.getInstance().unregisterWorkerSubscriber(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public String toString()
    {
        return TalbevelSearchAndEnrollFragment.class.getName();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Reloads the course's students on every resume, so the list reflects rows written while
        // the screen was away.
        super.onResume();
        getSelected.getSelectedFragmentName(77, false);
        getSearchAndEnrollDTOArrayListForEnrollment(courseServerId);
        // Runs on the main thread because it is created here. Messages come from workerSucceed and
        // workerFailed.
        selectedStudentEnrollmentFinishedHandler = new android.os.Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // The progress dialog is closed first, whatever the outcome.
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                if (msg != null)
                {
                    Bundle data = msg.getData();
                    // "exception" is checked before "SyncStatus". A bundle holding both, such as
                    // an unknown status from workerSucceed, therefore shows the try-again dialog.
                    if (data.containsKey("exception"))
                    {
                        showDialog(getActivity(), "0", getResources().getString(R.string.faild_header),
                                getResources().getString(R.string.try_again), "", "");
                    }
                    else if (data.containsKey("SyncStatus"))
                    {
                        if (data.getString("SyncStatus") != null && data.getString("SyncStatus").equalsIgnoreCase("Success"))
                        {
                            String dialogTextInfo1 = null;
                            String dialogTextInfo2 = null;
                            String dialogInfoEmail = null;
                            // checkedId picks the message set. Both use the number of selected
                            // students and the course name; the paid set also shows the user's
                            // currency and the wallet balance returned by the server.
                            if (checkedId.equalsIgnoreCase("free"))
                            {
                                dialogTextInfo1 = String.format(
                                        ApplicationUtil.getApplicatioContext().getResources().getString(R.string.enrolled_coursename), String.valueOf(selectedSearchedStudentArrayList.size()), courseName);
                                dialogTextInfo2 = getResources().getString(R.string.amount_deducted);
                                dialogInfoEmail = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.searchandenrollemail);
                            }
                            else if (checkedId.equalsIgnoreCase("paid"))
                            {
                                dialogTextInfo1 = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.enrollMessagePaid),
                                        String.valueOf(selectedSearchedStudentArrayList.size()), courseName);
                                dialogTextInfo2 = String.format(
                                        ApplicationUtil.getApplicatioContext().getResources().getString(R.string.paidRegisterEnroll), userCurrency, walletBalance);
                                dialogInfoEmail = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.searchandenrollemail);
                            }
                            String headerText = getResources().getString(R.string.enroll_finish_success);
                            // Status "1" styles the dialog as a success.
                            showDialog(getActivity(), "1", headerText, dialogTextInfo1, dialogTextInfo2, dialogInfoEmail);
                        } else if (data.getString("SyncStatus").equalsIgnoreCase("Failed"))
                        {
                            String headerText = getResources().getString(R.string.faild_header);
                            Double courseCommissionValue = Double.parseDouble(courseCommission);
                            // The commission keeps its fractional part when multiplying.
                            // For example, 3 students at commission "2.75" give 3 × 2.75 = 8.25, and
                            // with userWalletDetail "4" the shortfall shown is 8.25 − 4 = 4.25.
                            // userWalletDetail and courseCommission must each hold a number, or
                            // the parse throws on the main thread.
                            BigDecimal totalAmountValue = BigDecimal.valueOf(courseCommissionValue).multiply(BigDecimal.valueOf(selectedSearchedStudentArrayList.size()));
                            double walletBalanceValue = Double.parseDouble(userWalletDetail);
                            BigDecimal amountDeductionValue = totalAmountValue.subtract(BigDecimal.valueOf(walletBalanceValue));
                            // The shortfall is printed without trailing zeros and without exponent
                            // notation, so 4.250 shows as "4.25" and 5.00 as "5".
                            String dialogTextInfo1 = String.format(
                                    ApplicationUtil.getApplicatioContext().getString(R.string.no_balance), userCurrency, userWalletDetail, amountDeductionValue.stripTrailingZeros().toPlainString());
                            // The server's message is used as the dialog heading, and the balance
                            // line goes in the first info slot.
                            showDialog(getActivity(), "0", headerText, responseMessage, dialogTextInfo1, "");
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clearing the text fires onTextChanged with an empty query, which restores the full list
        // in the adapter.
        searchAndEnrollSearchListEditText.setText("");
    }

    /**
     * Builds a non-cancelable result dialog. Status "1" gets success colours and icon, and any
     * other value gets error styling. dialogInfoEmail must be non-null: an empty string hides the
     * email line.
     */
    public void showDialog(Context context, final String enrollmentStatus, String message, String dialogTextInfo1, String dialogTextInfo2, String dialogInfoEmail)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.finish_enrollment_alert_message, null);
        CustomAnimatedLinearLayout finishEnrollmentStudentStatusBackground = view.findViewById(R.id.finish_enrollment_status_background);
        CustomAnimatedImageViewLayout finishEnrollmentStudentStatusImageView = view.findViewById(R.id.finish_enrollment_status_imageView);
        CustomAnimatedTextView finishEnrollmentStudentStatusMessage = view.findViewById(R.id.finish_enrollment_status_textView);
        CustomAnimatedTextView finishEnrollmentStudentStatusInfo1 = view.findViewById(R.id.finish_enrollment_information1);
        CustomAnimatedTextView finishEnrollmentStudentStatusInfo2 = view.findViewById(R.id.finish_enrollment_information2);
        CustomAnimatedTextView finishEnrollmentStudentStatusEmail = view.findViewById(R.id.finish_enrollment_email);
        if (enrollmentStatus.equalsIgnoreCase("1"))
        {
            finishEnrollmentStudentStatusBackground.setBackgroundResource(R.drawable.background_signup);
            finishEnrollmentStudentStatusImageView.setImageResource(R.drawable.notification_success);
        }
        else
        {
            finishEnrollmentStudentStatusBackground.setBackgroundResource(R.drawable.error_background);
            finishEnrollmentStudentStatusImageView.setImageResource(R.drawable.notification_error);
        }
        finishEnrollmentStudentStatusMessage.setText(message);
        finishEnrollmentStudentStatusInfo1.setText(dialogTextInfo1);
        finishEnrollmentStudentStatusInfo2.setText(dialogTextInfo2);
        if (!dialogInfoEmail.isEmpty())
        {
            finishEnrollmentStudentStatusEmail.setText(dialogInfoEmail);
        }
        else
        {
            finishEnrollmentStudentStatusEmail.setVisibility(View.GONE);
        }
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // OK reloads the list from local storage, so rows inserted by workerSucceed after
                // a success are read back.
                getSearchAndEnrollDTOArrayListForEnrollment(courseServerId);
            }
        });
        final AlertDialog alertDialog = builder.create();
        // The button colour is set in onShow because getButton returns the dialog's button only
        // once the dialog has been created and shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                if (enrollmentStatus.equalsIgnoreCase("1"))
                {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                }
                else
                {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the result with the "exception" key set when the enrollment worker fails.
     */
    @Override
    public void workerFailed(ISyncWorkerService workerService)
    {
        // Only the search-and-enroll worker with the "enrollStudent" module type is handled;
        // results from other workers are ignored. The message goes to the handler created in
        // onResume.
        if (workerService.getWorkerServiceName().equals("local_melimucourse_search_and_enroll") && workerService.getWorkerModuleType().equalsIgnoreCase("enrollStudent"))
        {
            Bundle bundleMessage = new Bundle();
            bundleMessage.putString("exception", "exception");
            Message enrollStudentMessage = new Message();
            enrollStudentMessage.setData(bundleMessage);
            selectedStudentEnrollmentFinishedHandler.sendMessage(enrollStudentMessage);
        }

    }

    @Override
    public void workerSucceed(ISyncWorkerService workerService)
    {
        // Same filter as workerFailed. The reply is parsed here, on the callback's thread, and
        // only the outcome is handed to the main-thread handler.
        if (workerService.getWorkerServiceName().equals("local_melimucourse_search_and_enroll") && workerService.getWorkerModuleType().equalsIgnoreCase("enrollStudent"))
        {
            Bundle bundle = new Bundle();
            Message message = new Message();
            try
            {
                // The reply must contain WalletBalance, status and message; a missing key throws
                // JSONException and takes the exception path. walletBalance is stored before the
                // status is examined.
                String reponse = workerService.getWorkerReponse().toString();
                JSONObject jObj = new JSONObject(reponse);
                walletBalance = jObj.getString("WalletBalance");
                int returnedStatus = jObj.getInt("status");
                responseMessage = jObj.getString("message");
                // Success is the default and is overwritten only for status 4.
                bundle.putString("SyncStatus", "Success");
                // Only status 1 writes the new wallet balance and the enrolled students to the
                // local database. Status 4 is turned into "Failed" below. Any other status is
                // sent as an exception, so the try-again dialog shows.
                if (returnedStatus == 1)
                {
                    InviteStudentEntity inviteStudentEntity = new InviteStudentEntity();
                    inviteStudentEntity.updateWalletBalance(context, walletBalance);
                    inviteStudentEntity.insertEnrolledStudentInDB(searchAndEnrollDTO, selectedSearchedStudentArrayList);
                }
                else if (returnedStatus == 4)
                {
                    bundle.putString("SyncStatus", "Failed");
                }
                else
                {
                    bundle.putString("exception", "exception");
                }
                // The handler shown decides only from the "exception" and "SyncStatus" keys.
                bundle.putInt("status", returnedStatus);
                message.setData(bundle);
                selectedStudentEnrollmentFinishedHandler.sendMessage(message);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                bundle.putString("exception", "exception");
                message.setData(bundle);
                selectedStudentEnrollmentFinishedHandler.sendMessage(message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                bundle.putString("exception", "exception");
                message.setData(bundle);
                selectedStudentEnrollmentFinishedHandler.sendMessage(message);
            }
        }
    }

    /**
     * This screen has no work to do when a sync starts.
     */
    @Override
    public void syncStarted(boolean showNotification, Context context)
    {

    }

    @Override
    public void syncSucceed(boolean isInstantSync, Context context, String message)
    {
        // Re-registers after each completed sync; the call repeats the registration made in
        // onCreate.
        SyncEventManager.getInstance().registerSyncSubscriber(this);
    }

    @Override
    public void syncInteruppted(boolean DataSend, Context context, String message)
    {
        // Also re-registers when a sync is interrupted, as after a completed sync.
        SyncEventManager.getInstance().registerSyncSubscriber(this);
    }

    @Override
    public void startWorker(ISyncWorkerService workerService, boolean cloudAccount)
    {

    }

    @Override
    public void setSyncScheduleTime(long syncScheduleTime)
    {

    }

    /**
     * Always returns 0; this class keeps no schedule time, and the setters do nothing.
     */
    public long getSyncScheduleTime()
    {
        return 0;
    }

    @Override
    public void setSyncHighScheduleTime(Context context)
    {

    }
}
