/*
 * Lists a course's records in a tab, narrows them as the user picks a status or types, and reports
 * the outcome of a paid enrollment. InviteStudentEntity loads the list on a background thread, and
 * a Handler brings the result back so refreshStudentList can rebuild the RecyclerView adapter. A
 * free/paid radio choice, set up from the argument bundle, goes with that bundle into
 * TalbevelSearchAndEnrollFragment. Between onStart and onStop or onDestroy, the fragment
 * subscribes to SyncEventManager. In that window, workerSucceed and workerFailed turn the
 * "enrollStudentPaid" worker's result into a Message, and selectedStudentEnrollmentFinishedHandler
 * turns it into a dialog, a wallet update to the static listener and a reload of the list.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.entities.InviteStudentEntity;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters2.SearchEnrollAdapter;
import app.listeners.WalletDetailListener;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Fragment is used for searching the student and also type of enrollment
 */
public class TalbevelSearchAndEnrollTabFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber, ISyncSubscriber, WalletDetailListener {
    /**
     * Holds "free" or "paid", set by the course rules in onCreateView and later by the radio
     * listener. It stays null when none of those rules match, and the button passes it on as
     * "checkedId".
     */
    private String enrollmentTypeChecked;
    private CustomAnimatedTextView inviteStudentWarningMessageTextView;
    private SearchEnrollAdapter talbevelSearchAndEnrollStudentAdapter;
    private RecyclerView inviteStudentRecyclerView;
    private View view;
    private Bundle bundle;
    /**
     * Course and wallet values, copied from the argument bundle each time onCreateView runs.
     * courseCommission and userWalletDetail feed the shortfall shown on a failed enrollment.
     */
    private String courseServerId, courseName, courseShortName, userWalletDetail, userCurrency, courseType, courseCurrency, courseAmount, courseCommission, courseMainTypeID, courseEnrollmentType, webAccess;
    private RadioButton freeRadioBtn, paidRadioBtn;
    private CustomEditText searchAndEnrollEditText;
    /**
     * Resolved once, when the instance is built, through ApplicationUtil's context. The same
     * resource string is what refreshStudentList compares against to mean "no status filter", so
     * the list starts unfiltered until the spinner reports a choice.
     */
    private String enrollmentStatusSelected = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.tempAll_quizAssignment);// initialize with default all selection
    /**
     * Both are built on the main thread inside onCreateView or showEnrolledStudentList, so the
     * messages they receive are handled on the main thread, where views may be touched.
     */
    private Handler selectedStudentEnrollmentFinishedHandler, showEnrolledStudentListHandler;
    /**
     * Static, so it is shared by every instance and the listener passed to the latest newInstance
     * call wins. It is called when an enrollment result with a "SyncStatus" arrives.
     */
    private static WalletDetailListener updateWalletDetailListener;
    /**
     * Set in onAttach and used to load the list and to update the stored wallet balance after a
     * successful enrollment.
     */
    Context context;
    public TalbevelProgressDialog progressDialogMain;
    /**
     * Copied from the last "enrollStudentPaid" response in workerSucceed. The finished handler
     * reads these fields directly rather than the values it put in the message bundle.
     */
    private String walletBalance;
    private String responseMessage;
    /**
     * Replaced wholesale by the loader thread in showEnrolledStudentList. Every filter pass reads
     * from it, and it stays null until the first load finishes.
     */
    private ArrayList<FormRecord> searchAndEnrollDTOArrayList;

    /**
     * Wraps the caller's bundle under "parameters", which onCreate reads back, and the fragment
     * name under "fragmentname". The listener goes into the static field, not into the arguments.
     */
    public static TalbevelSearchAndEnrollTabFragment newInstance(String fragment, Bundle bundle, WalletDetailListener listener) {
        TalbevelSearchAndEnrollTabFragment currentFragment = new TalbevelSearchAndEnrollTabFragment();
        Bundle args = new Bundle();
        updateWalletDetailListener = listener;
        args.putString("fragmentname", fragment);
        args.putBundle("parameters", bundle);
        currentFragment.setArguments(args);
        return currentFragment;
    }

    /** This method filters the student list by the given query
     *
     * @param models Complete Student List that needs to be filtered
     * @param query Input String used for filtering the list
     * @return Returns the filtered arraylist
     */
    private ArrayList<FormRecord> filter(ArrayList<FormRecord> models, String query) {
        // A null query fails here with a NullPointerException.
        query = query.toLowerCase();
        final ArrayList<FormRecord> filteredModelList = new ArrayList<>();
        for (FormRecord model : models) {
            // Matches on the record's priority value, turned into text, as a prefix. For example,
            // priority 12 matches queries "1" and "12" but not "2".
            final String text = String.valueOf(model.getPriority()).toLowerCase();
            if (text.startsWith(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**This method refreshes the student list and sets a new list adapter
     *
     * @param enrollmentStatus Enrollment status is selected from Spinner View
     * @param searchInputText Text entered in search and enroll editText
     */
    private void refreshStudentList(String enrollmentStatus, String searchInputText) {
        // With a null or empty source list, nothing happens and the adapter already set stays in
        // place.
        if (searchAndEnrollDTOArrayList != null && searchAndEnrollDTOArrayList.size() > 0) {
            ArrayList<FormRecord> filterList = new ArrayList<>();
            // Tests the edit text's raw length, not the trimmed parameter. Input of only spaces
            // therefore enters this branch, trims to "", and since every string starts with ""
            // every row allowed by the status filter is kept.
            if (searchAndEnrollEditText.getText().toString().length() > 0) {
                for (int i = 0; i < searchAndEnrollDTOArrayList.size(); i++) {
                    // A row is kept on the first of three prefix tests that passes: tags, then
                    // reference, then tags and reference joined by one space. For example, tags
                    // "anna" and reference "lee" with input "anna l" fail the first two tests and
                    // pass the third as "anna lee".
                    String userInput = searchInputText.trim().toLowerCase();
                    if(enrollmentStatus.equalsIgnoreCase(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.tempAll_quizAssignment))){
                        if (searchAndEnrollDTOArrayList.get(i).getTags().trim().toLowerCase().startsWith(userInput))
                            filterList.add(searchAndEnrollDTOArrayList.get(i));
                        else if (searchAndEnrollDTOArrayList.get(i).getReference().trim().toLowerCase().startsWith(userInput))
                            filterList.add(searchAndEnrollDTOArrayList.get(i));
                        else if ((searchAndEnrollDTOArrayList.get(i).getTags().trim().toLowerCase()+" "+searchAndEnrollDTOArrayList.get(i).getReference().trim().toLowerCase()).startsWith(userInput))
                            filterList.add(searchAndEnrollDTOArrayList.get(i));
                    }else{
                        // Any choice other than the all-status string keeps only rows whose start
                        // date equals the chosen spinner text, ignoring case, before the same
                        // prefix tests run.
                        if(searchAndEnrollDTOArrayList.get(i).getStartDate().equalsIgnoreCase(enrollmentStatus)) {
                            if (searchAndEnrollDTOArrayList.get(i).getTags().trim().toLowerCase().startsWith(userInput))
                                filterList.add(searchAndEnrollDTOArrayList.get(i));
                            else if (searchAndEnrollDTOArrayList.get(i).getReference().trim().toLowerCase().startsWith(userInput))
                                filterList.add(searchAndEnrollDTOArrayList.get(i));
                            else if ((searchAndEnrollDTOArrayList.get(i).getTags().trim().toLowerCase()+" "+searchAndEnrollDTOArrayList.get(i).getReference().trim().toLowerCase()).startsWith(userInput))
                                filterList.add(searchAndEnrollDTOArrayList.get(i));
                        }
                    }
                }
            } else {
                if(enrollmentStatus.equalsIgnoreCase(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.tempAll_quizAssignment))){
                    // With no text and no status filter, the adapter gets the source list object
                    // itself rather than a copy.
                    filterList = searchAndEnrollDTOArrayList;
                }else{
                    for(int i=0;i<searchAndEnrollDTOArrayList.size();i++){
                        if(searchAndEnrollDTOArrayList.get(i).getStartDate().equalsIgnoreCase(enrollmentStatus))
                            filterList.add(searchAndEnrollDTOArrayList.get(i));
                    }

                }
            }
            MLog.warn("Search and Enroll filtered arraylist" + filterList);
            // A new adapter is built on every refresh instead of updating the old one. The
            // fragment passes itself in, along with the logger.
            talbevelSearchAndEnrollStudentAdapter = new SearchEnrollAdapter(getActivity(), filterList, this, MLog);
            inviteStudentRecyclerView.setAdapter(talbevelSearchAndEnrollStudentAdapter);
        }
    }

    /** This method loads the student list of the course in a background thread and shows it
     *
     * @param mContext Context used to read the student list
     * @param mCourseServerId Server id of the course
     */
    private void showEnrolledStudentList(final Context mContext, final String mCourseServerId) {
        // A fresh Handler replaces the field on each call. The loader thread reads the field when
        // it sends, so its message reaches whichever handler is current at that moment.
        showEnrolledStudentListHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MLog.warn("search and enroll seach and enrollList handler initiated");
                // Reapplies the current spinner status and typed text, so a reload keeps the view
                // the user had chosen.
                refreshStudentList(enrollmentStatusSelected, String.valueOf(searchAndEnrollEditText.getText().toString()));
                // Returning false lets Handler.handleMessage run too, after this callback.
                return false;
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MLog.warn("search and enroll seach and enrollList thread initiated");
                // The field is first set to an empty list and then replaced by the loaded one. A
                // refresh that runs in between sees an empty list and leaves the adapter alone.
                searchAndEnrollDTOArrayList = new ArrayList<>();
                InviteStudentEntity inviteStudentEntity = new InviteStudentEntity(mContext);
                searchAndEnrollDTOArrayList = inviteStudentEntity.getSearchAndEnrollDTOArrayList(mCourseServerId);
                // Only an empty message is sent; the loaded list travels through the field, not
                // through the Message.
                showEnrolledStudentListHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    /**get progressdialog
     *
     * @return progress dialog
     */
    public TalbevelProgressDialog getProgressDialogMain() {
        return progressDialogMain;
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the host context for later background loads and wallet updates.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.warn(" search and enroll oncreate called of search enroll fragment tabview");
        // Arguments from newInstance carry the caller's bundle under "parameters". If that is
        // missing, the bundle stored in ApplicationUtil is used instead.
        if (getArguments() != null)
            this.bundle = getArguments().getBundle("parameters");
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (bundle != null) {
            courseServerId = bundle.getString("courseServerId");
            courseName = bundle.getString("courseName");
            courseShortName = bundle.getString("courseShortName");
            userWalletDetail = bundle.getString("userWalletDetail");
            userCurrency = bundle.getString("userCurrency");
            courseType = bundle.getString("courseType");
            courseCurrency = bundle.getString("courseCurrency");
            courseAmount = bundle.getString("courseAmount");
            courseCommission = bundle.getString("courseCommission");
            courseMainTypeID = bundle.getString("courseMainTypeID");
            // Read from the "couseEnrollmentType" key. This value, courseAmount and, when the
            // first rule fails, webAccess must be non-null for the rule chain below.
            courseEnrollmentType = bundle.getString("couseEnrollmentType");
            webAccess=bundle.getString("web_access");
        }
        MLog.warn("search and enroll onCreeateView is called");
        view = inflater.inflate(R.layout.fragment_talbevel_search_and_enroll_tab, container, false);
        inviteStudentRecyclerView = (RecyclerView) view.findViewById(R.id.invite_student_recycler_view);
        CustomAnimatedTextView inviteStudentCourseNameTextView = (CustomAnimatedTextView) view.findViewById(R.id.course_name_textView);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.invite_student_enrollment_type_radio_group);
        CustomAnimatedButton searchAndEnrollButton = (CustomAnimatedButton) view.findViewById(R.id.invite_student_search_student_button);
        searchAndEnrollEditText = (CustomEditText) view.findViewById(R.id.search_and_enroll_editText);
        freeRadioBtn = (RadioButton) view.findViewById(R.id.invite_student_course_free_radio_button);
        paidRadioBtn = (RadioButton) view.findViewById(R.id.invite_student_course_paid_radio_button);
        Spinner enrollmentTypeSpinner = (Spinner) view.findViewById(R.id.search_and_enroll_enrollmenttype_spinner);
        // Free is checked by default, so the group has a selection even when none of the course
        // rules below match.
        radioGroup.check(R.id.invite_student_course_free_radio_button);
        inviteStudentWarningMessageTextView = (CustomAnimatedTextView) view.findViewById(R.id.invite_student_warning_message_textView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Clears the button's default elevation animation on API 21 and later, where state
            // list animators exist.
            searchAndEnrollButton.setStateListAnimator(null);
        }
        if (courseName != null && courseShortName != null)
            inviteStudentCourseNameTextView.setText(courseShortName + " - " + courseName);
        else
            inviteStudentCourseNameTextView.setText("No Course Selected");
        ArrayAdapter arrayAdapter_enrollment = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.enrollmenttypeSpinnerList));
        arrayAdapter_enrollment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        enrollmentTypeSpinner.setAdapter(arrayAdapter_enrollment);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        inviteStudentRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        inviteStudentRecyclerView.setLayoutManager(mLayoutManager);


        // The amount is compared as text, so only "0.00" counts as zero here, and "0" or "0.0" go
        // on to the later rules. A "Free" course at "0.00" hides the paid option, web_access
        // "free" with a non-zero amount shows both options with free selected, and a "paid" course
        // hides the free option.
        if (courseEnrollmentType.equalsIgnoreCase("Free") && courseAmount.equalsIgnoreCase("0.00")) {
            MLog.warn("ENrollment type invite student free amount 0");
            paidRadioBtn.setVisibility(View.INVISIBLE);
            freeRadioBtn.setVisibility(View.VISIBLE);
            enrollmentTypeChecked = "free";
            radioGroup.check(R.id.invite_student_course_free_radio_button);
        } else if (webAccess.equalsIgnoreCase("free") && !courseAmount.equalsIgnoreCase("0.00")) {
            MLog.warn("ENrollment type invite student free amount not  0");
            paidRadioBtn.setVisibility(View.VISIBLE);
            freeRadioBtn.setVisibility(View.VISIBLE);
            enrollmentTypeChecked = "free";
            radioGroup.check(R.id.invite_student_course_free_radio_button);
        } else if (courseEnrollmentType.equalsIgnoreCase("paid")) {
            MLog.warn("ENrollment type invite student paid ");
            paidRadioBtn.setVisibility(View.VISIBLE);
            freeRadioBtn.setVisibility(View.INVISIBLE);
            enrollmentTypeChecked = "paid";
            radioGroup.check(R.id.invite_student_course_paid_radio_button);
        }
        // Registered after the programmatic checks above, so those initial checks do not set the
        // warning text. Only the user's later choices set it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.invite_student_course_free_radio_button) {
                    enrollmentTypeChecked = "free";
                    inviteStudentWarningMessageTextView.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.invite_student_free_message_text));
                } else if (checkedId == R.id.invite_student_course_paid_radio_button) {
                    enrollmentTypeChecked = "paid";
                    inviteStudentWarningMessageTextView.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.invite_student_paid_message_text));
                }

            }
        });
        searchAndEnrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the choice into the fragment's own bundle, the same object from the
                // arguments or ApplicationUtil. The key therefore persists for later uses of that
                // bundle.
                bundle.putString("checkedId", enrollmentTypeChecked);
                ApplicationUtil.openClass(TalbevelSearchAndEnrollFragment.newInstance(TalbevelSearchAndEnrollFragment.class.getName(), bundle), (AppCompatActivity) getActivity());
            }
        });
        enrollmentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MLog.warn("Search and enrollment spinner item selected" + parent.getItemAtPosition(position).toString());
                // Stores the chosen item's text so later text changes and reloads filter by the
                // same status.
                enrollmentStatusSelected = parent.getItemAtPosition(position).toString();
                refreshStudentList(enrollmentStatusSelected, String.valueOf(searchAndEnrollEditText.getText().toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Receives one message per matching worker result. It first dismisses and clears any
        // progress dialog, then picks the dialog from the bundle keys.
        selectedStudentEnrollmentFinishedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // This local bundle shadows the fragment's bundle field, so the argument bundle is
                // untouched here.
                Bundle bundle = null;
                if (getProgressDialogMain() != null) {
                    MLog.warn("Seach and enroll progress dialogSeach and enroll progress dialog dismiss");
                    getProgressDialogMain().dismiss();
                    getProgressDialogMain().cancel();
                    setProgressDialogMain(null);
                }
                if (message != null) {
                    Object object = message.getData();
                    bundle = (Bundle) object;
                    // "exception" is checked before "SyncStatus". workerSucceed can put both keys
                    // in one bundle, for an unknown status or an error after parsing, and then the
                    // generic failure dialog wins.
                    if (bundle.containsKey("exception")) {
                        if (bundle.getString("exception") != null) {
                            if (bundle.getString("exception").equalsIgnoreCase("exception"))
                                showDialog(getActivity(), "0", getResources().getString(R.string.faild_header), getResources().getString(R.string.try_again), "");
                        }
                    } else if (bundle.containsKey("SyncStatus")) {
                        String searchEnrollRespondMessage = "";
                        // Every "SyncStatus" message, success or failure, notifies the static
                        // listener with the wallet balance from the last response.
                        updateWalletDetailListener.updateWalletDetailListener(walletBalance);
                        if (bundle.getString("SyncStatus") != null && bundle.getString("SyncStatus").equalsIgnoreCase("Success")) {
                            // The enrolled count passed to the format string is always "1".
                            searchEnrollRespondMessage = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.enrollMessagePaid), "1", courseName);
                            String paidEnrollMessage = null;
                            // For a paid enrollment a second paragraph shows the new wallet
                            // balance. For free it stays null and the second text view gets null
                            // text.
                            if (enrollmentTypeChecked.equalsIgnoreCase("paid")) {
                                paidEnrollMessage = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.paidRegisterEnroll), "", walletBalance);
                            }
                            showDialog(getActivity(), "1", getResources().getString(R.string.enroll_finish_success), searchEnrollRespondMessage, paidEnrollMessage);
                        } else if (bundle.getString("SyncStatus").equalsIgnoreCase("Failed")) {
                            try {
                                // Shortfall is the commission minus the wallet. For example,
                                // commission "12.75" and wallet "5" give 12.75 - 5 = 7.75. Any parse
                                // failure is caught and the dialog is shown without the shortfall.
                                Double commissionInt = Double.parseDouble(courseCommission);
                                double balance = Double.parseDouble(userWalletDetail);
                                BigDecimal balanceNeeded = BigDecimal.valueOf(commissionInt).subtract(BigDecimal.valueOf(balance));
                                String amountRequired = String.format(ApplicationUtil.getApplicatioContext().getString(R.string.no_balance), userCurrency, userWalletDetail, balanceNeeded.stripTrailingZeros().toPlainString());
                                String title = getResources().getString(R.string.faild_header);
                                showDialog(getActivity(), "0", title, responseMessage, amountRequired);
                            } catch (Exception e) {
                                showDialog(getActivity(), "0", getResources().getString(R.string.faild_header), responseMessage, "");
                            }


                        }
                        // After any success or failure result the list is reloaded from storage;
                        // after an "exception" message it is not.
                        showEnrolledStudentList(context, courseServerId);
                    }
                }
                return false;
            }
        });
        searchAndEnrollEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on each text change, reading the whole current text rather than
                // the changed slice.
                refreshStudentList(enrollmentStatusSelected, String.valueOf(searchAndEnrollEditText.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts the first load. setUserVisibleHint repeats it when the tab becomes visible again.
        showEnrolledStudentList(context, courseServerId);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.warn("search and enroll destroy called of search enroll fragment tabview");
        // Undoes the registrations made in onStart, including the case where onStop kept them.
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.warn("search and enroll onresume called of search enroll fragment tabview");
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.debug("Search and enroll tab onstart called");

        // Subscribes for sync and worker events while the fragment is started.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SyncEventManager.getInstance().addSyncSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        printLog.log("Search and enroll tab Stoped", "");
        MLog.warn("Search and enroll  tab Stoped");

        // Unsubscribes only when ApplicationUtil.isAppOnForeground() returns true. Otherwise the
        // registration stays until onStart adds it again or onDestroy removes it.
        if (ApplicationUtil.isAppOnForeground()) {
            printLog.log("Search and enroll tab unSubscribed", "");
            MLog.debug("Search and enroll tab unSubscribed");

            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            SyncEventManager.getInstance().removeSyncSubscriber(this);
        }
    }

    /**Sets the progressdialog and shows it when it is not null
     *
     * @param setNewProgessDialog new progress dialog
     */
    public void setProgressDialogMain(TalbevelProgressDialog setNewProgessDialog) {
        // Passing null just drops the reference; the finished handler does this after dismissing
        // the dialog.
        progressDialogMain = setNewProgessDialog;
        if (progressDialogMain != null)
            progressDialogMain.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // view is null until onCreateView has run, so calls before then are skipped and
        // onCreateView does the first load itself.
        if (isVisibleToUser) {
            if (view != null) {
                showEnrolledStudentList(context, courseServerId);
            }
        }
    }

    /**This method shows Dialog with enrolled and non enrolled student information based on success or failure
     *
     * @param context context used to build the dialog
     * @param enrollmentStatus "1" for success, anything else for failure
     * @param titleMessage title text
     * @param firstParagraph first information text
     * @param secondParagraph second information text
     */
    public void showDialog(Context context, String enrollmentStatus, String titleMessage, String firstParagraph, String secondParagraph) {
        // Builds a dialog that cannot be cancelled. Status "1" gets the success background, icon
        // and a green OK button, and any other value gets the error ones and a red button.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.finish_enrollment_alert_message, null);
        CustomAnimatedLinearLayout statusBackground = (CustomAnimatedLinearLayout) view.findViewById(R.id.finish_enrollment_status_background);
        CustomAnimatedImageViewLayout statusIconImageView = (CustomAnimatedImageViewLayout) view.findViewById(R.id.finish_enrollment_status_imageView);
        CustomAnimatedTextView statusMessageTextView = (CustomAnimatedTextView) view.findViewById(R.id.finish_enrollment_status_textView);
        TextView paragraphFirst = (CustomAnimatedTextView) view.findViewById(R.id.finish_enrollment_information1);
        TextView paragraphSecond = (CustomAnimatedTextView) view.findViewById(R.id.finish_enrollment_information2);
        if (enrollmentStatus.equalsIgnoreCase("1")) {
            statusBackground.setBackgroundResource(R.drawable.background_signup);
            statusIconImageView.setImageResource(R.drawable.notification_success);
        } else {
            statusBackground.setBackgroundResource(R.drawable.error_background);
            statusIconImageView.setImageResource(R.drawable.notification_error);
        }
        statusMessageTextView.setText(titleMessage);
        paragraphFirst.setText(firstParagraph);
        paragraphSecond.setText(secondParagraph);
        alertDialog.setView(view);
        // Without cancel, only the OK button closes the dialog; AlertDialog dismisses it after the
        // empty click listener runs.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog finalAlertDialog = alertDialog.create();
        // The colour is set in onShow because the AlertDialog's buttons are not available from
        // getButton until the dialog is shown.
        finalAlertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (enrollmentStatus.equalsIgnoreCase("1")) {
                    Button positiveButton = finalAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                } else {
                    Button positiveButton = finalAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(Color.RED);
                }

            }
        });
        finalAlertDialog.show();
    }


    @Override
    public void syncInteruppted(boolean progress, Context context, String message) {
        // Both sync end callbacks register for worker events again.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void syncSucceed(boolean progress, Context context, String message) {
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void syncStarted(boolean progress, Context cn) {

    }

    @Override
    public String toString() {
        // Returns the fully qualified class name, so every instance prints the same string instead
        // of the default identity text.
        return TalbevelSearchAndEnrollTabFragment.class.getName();
    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        // Reacts only to the worker with that exact service name and, ignoring case, the
        // "enrollStudentPaid" module type. It posts an "exception" bundle that leads to the
        // generic failure dialog.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_search_and_enroll") && iSyncWorkerService.getWorkerModuleType().equalsIgnoreCase("enrollStudentPaid")) {
            Bundle bundle = new Bundle();
            bundle.putString("exception", "exception");
            Message msg = new Message();
            msg.setData(bundle);
            selectedStudentEnrollmentFinishedHandler.sendMessage(msg);
        }
    }

    @Override
    public void startWorker(ISyncWorkerService iSyncService, boolean max_sync) {

    }

    /**
     * Reports no schedule time; these scheduling members take no action in this class.
     */
    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void setSyncScheduleTime(long time) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {
        // Uses the same name and type filter as workerFailed. Each matching call sends exactly one
        // message, from the try block or from one of the catch blocks.
        if (iSyncWorkerService.getWorkerServiceName().equals("local_melimucourse_search_and_enroll") && iSyncWorkerService.getWorkerModuleType().equalsIgnoreCase("enrollStudentPaid")) {
            Bundle bundle = new Bundle();
            Message msg = new Message();
            int status = 0;

            try {
                MLog.warn("search enroll response is=== " + iSyncWorkerService.getWorkerReponse());
                // getString and getInt throw JSONException when "WalletBalance", "status" or
                // "message" is missing, and the catch below then sends an "exception" bundle.
                JSONObject jsonObject = new JSONObject(iSyncWorkerService.getWorkerReponse().toString());
                walletBalance = jsonObject.getString("WalletBalance");
                status = jsonObject.getInt("status");
                responseMessage = jsonObject.getString("message");
                // "Success" is set first and stays for status 1. Status 4 overwrites it with
                // "Failed". Any other status adds "exception", which the handler checks first.
                bundle.putString("SyncStatus", "Success");
                bundle.putString("walletBalance", walletBalance);
                if (status == 1) {
                    bundle.putInt("status", status);
                    // For status 1 the new balance is saved and the enrolled record held in
                    // ApplicationUtil is inserted locally. The reload that follows will then show
                    // it.
                    InviteStudentEntity inviteStudentEntity = new InviteStudentEntity();
                    inviteStudentEntity.updateWalletBalance(context, walletBalance);
                    // also add the student to local invitestudentTable
                    inviteStudentEntity.insertSingleEnrolledStudentInDB(ApplicationUtil.getInstance().getSearchAndEnrollDTO());
                } else if (status == 4) {
                    bundle.putString("SyncStatus", "Failed");
                } else {
                    bundle.putString("exception", "exception");
                }
                msg.setData(bundle);
                selectedStudentEnrollmentFinishedHandler.sendMessage(msg);
            } catch (JSONException e) {
                ApplicationUtil.loggerInfo(e);
                bundle.putString("exception", "exception");
                msg.setData(bundle);
                selectedStudentEnrollmentFinishedHandler.sendMessage(msg);

            } catch (Exception e) {
                bundle.putString("exception", "exception");
                msg.setData(bundle);
                selectedStudentEnrollmentFinishedHandler.sendMessage(msg);
            }
        }
    }
    /**
     * The fragment implements this listener but does nothing here; wallet changes go to the static
     * listener given to newInstance.
     */
    @Override
    public void updateWalletDetailListener(String walletBalance) {
    }
}
