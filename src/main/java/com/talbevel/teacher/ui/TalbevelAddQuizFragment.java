/*
 * Runs a form screen that creates a new quiz or edits a stored one for a course topic, collecting
 * name, description, open and close dates, quiz type, allowed attempts, time limit, overdue
 * handling and grace period. Edit mode is on whenever quizLocalId is non-null; it is taken from
 * the arguments bundle when that bundle holds an "operation" key. On submit, validateInfo checks
 * the fields, and sendAddQuizDetail fills the shared addQuizDTO and writes it through QuizEntity
 * on a background thread. Results come back to the main thread through Handler messages that close
 * the progress dialog and show a dialog. In edit mode, updateString collects the server names of
 * changed fields joined by "|||". The sync worker callbacks turn add and update responses into
 * more Handler messages, and updateServerID swaps local course, topic and block ids for server
 * ids.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.EighteenStringBean;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.customui.TipWindow;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.interfaces.CustomEditTextChange;
import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.InputFilterMinMax;
import com.talbevel.app.util.TalbevelDateTimePicker;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters.DrawerToggleHelper;
import app.sync.task.QuizUpdateTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as both the form and the listener for the sync layer. onStart subscribes it for worker and
 * sync events, and onStop unsubscribes it only while the app is in the foreground. onCreate
 * registers it for server-id updates, so local ids held in its fields can be replaced while the
 * form is open.
 */
public class TalbevelAddQuizFragment extends TalbevelModuleSearchImplActivity implements
        ISyncWorkerSubscriber, ISyncSubscriber, OnDateSelectListener,
        View.OnClickListener, CustomEditTextChange, ISyncNotifyResponseIDService {

    /**
     * Set from the attaching activity in onAttach. Dialogs, pickers and the QuizEntity and
     * CoursesEntity instances created on background threads all use it.
     */
    private Context context;
    private CustomEditText quizName;
    private CustomEditTextDecription quizDescription;
    private CustomAnimatedTextView quizStartDate, quizDueDate;
    private Spinner quizTypeSpinner, attemptAllowedSpinner, quizDurationSpinner;
    private Spinner durationConditionSpinner, quizSubmissionTypeSpinner;
    private ArrayAdapter<String> quizTypeAdapter, quizAttemptAdapter, quizExpiresAdapter, quizDurationTypeAdapter;

    private CustomEditText quizDuration, quizSubmissionGrace;
    private CustomAnimatedButton submitBtn;
    private Calendar calendar;
    private DrawerToggleHelper myCustomToggleListener;
    private Toolbar toolbar;
    /**
     * Created in setListenerLocal while onCreateView runs, so each one is bound to the main
     * thread's Looper. Background threads and sync callbacks post to them to touch views and
     * dialogs safely on that thread.
     */
    private Handler addQuizSuccessHandler, errorhandler, quizExceptionhandler, fetchQuizDataHandler;
    private Handler quizSyncHandler, editQuizSyncHandler,updateQuizHandler,updateQuizErrorhandler;
    /**
     * Read from the arguments bundle in onCreateView. courseServerId, topicId and blockId can
     * later be replaced by updateServerID when the server assigns real ids to locally created
     * records.
     */
    private String courseServerId, quizId, moduleType, topicId, courseName, startDate, blockId,blockUniqueId;
    /**
     * Shared by the UI thread and the background threads. sendAddQuizDetail fills it field by
     * field, setSavedValues replaces it with the stored quiz in edit mode, and workerSucceed
     * writes the returned server quiz id into field B and the cmid into field C.
     * showAlertAddQuestion later reads field B.
     */
    private EighteenStringBean addQuizDTO;
    /**
     * Shown by sendAddQuizDetail. Every result handler nulls it after dismissing it, so a second
     * dismissal attempt is skipped.
     */
    private TalbevelProgressDialog progressDialog;
    private String quizcmid,lockDrawer;
    private View view;
    /**
     * A non-null value switches the screen into edit mode. It changes the header text, the button
     * label, the initial load in initDataLocal and the branch taken in sendAddQuizDetail.
     */
    private String quizLocalId;
    private CustomAnimatedLinearLayout gracePeriodLayout;
    private TipWindow tipWindow;
    private CustomAlphaAnimatedImageViewLayout quizDuartionInfo, quizExpiresInfo, quizGraceInfo;
    private String courseType;
    /**
     * Stays 0 until the background thread in fetchCourseDetails fills it, and only for a course
     * whose type does not contain "professional". validateInfo compares the due timestamp against
     * it when BUILD_CONFIG is 1.
     */
    private long courseEndDate;
    /**
     * One day in milliseconds times seven: 86,400,000 × 7 = 604,800,000 ms.
     */
    private long week = 86400000 * 7;
    private Handler quizErrorhandler, updateQuizOfflinehandler;
    /**
     * Set to true in onCreateView. onResume clears it the first time it runs in add mode, so the
     * reset of the form happens once per created view.
     */
    private boolean clearFieldsOnResume;
    // The condition position loaded in edit mode; -1 until setFieldWithDTO has run.
    private int savedConditionPosition = -1;
    /**
     * Holds the changed server fields as a list with a trailing separator, for example
     * "name|||timelimit|||". sendAddQuizDetail drops the last three characters before storing it
     * in field Q. Each writer checks contains before appending, so each name appears only once.
     */
    private String updateString="";
    /**
     * previoursFragment comes from the key named by the previous_fragment string resource. It
     * labels analytics events and decides where the OK button of showAlertAddQuestion navigates.
     */
    private String fromScreen,previoursFragment = null;
    String identityForFragment;
    Bundle bundle;
    /**
     * Read from the ApplicationUtil.PREVIOUS_FRAGMENT key, only in add mode. onResume uses it to
     * decide whether the drawer is locked.
     */
    private String previousFragment = null;
    /**
     * The attached activity cast to GetSelected in onAttach. If the activity does not implement
     * that interface, the cast throws ClassCastException.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    /**
     * Converts an amount in the unit named by a spinner item into seconds, returned as decimal
     * text. The unit text must match one of the five case labels exactly; any other text leaves
     * the result at 0 and returns "0". For example, 3 with "days" gives 3 × 86,400 = "259200", and
     * 2 with "hours" gives "7200".
     */
    private String calculateTimeStampWithTimeType(int quizDuration, String quizDurationType) {
        long timeStamp = 0;
        switch (quizDurationType) {
            case "weeks":
                timeStamp = (quizDuration * 604800);
                break;
            case "days":
                timeStamp = (quizDuration * (86400));
                break;
            case "hours":
                timeStamp = (quizDuration * (3600));
                break;
            case "minutes":
                timeStamp = (quizDuration * (60));

                break;
            case "seconds":
                timeStamp = (quizDuration * (1));
                break;
        }

        return Long.toString(timeStamp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Packs the screen name under "fragmentname" and the caller's parameters under "parameters".
     * onCreate reads both back from the arguments.
     */
    public static TalbevelAddQuizFragment newInstance(String fragmentName, Bundle bundle) {
        TalbevelAddQuizFragment fragment = new TalbevelAddQuizFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The drawer and toolbar references are fetched here once. onResume uses them each time
        // the screen comes back to adjust the navigation icon and the drawer lock.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        // A failure to change the drawer state is only logged, so attaching continues.
        try {
            ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Routes clicks from the date fields, the submit button and the three info icons registered in
     * setListenerLocal.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.quizDueDate:
                TalbevelDateTimePicker talbevelDateTimePicker = new TalbevelDateTimePicker((OnDateSelectListener) TalbevelAddQuizFragment.this, context, "Date", "DueDate", false);
                talbevelDateTimePicker.show(getFragmentManager(), "DatePicker");
                // In edit mode the close time is flagged as soon as the picker opens. onTimeSet
                // flags it again after a pick, and the contains check keeps a single entry either
                // way.
                if (quizLocalId != null) {
                    if (!updateString.contains("timeclose")) {
                        updateString = updateString.concat("timeclose|||");
                    }
                }
                break;
            case R.id.quizStartDate:
                TalbevelDateTimePicker talbevelDateTimePickers = new TalbevelDateTimePicker((OnDateSelectListener) TalbevelAddQuizFragment.this, context, "Date", "StartDate", false);
                talbevelDateTimePickers.show(getFragmentManager(), "DatePicker");
                if (quizLocalId != null) {
                    if (!updateString.contains("timeopen")) {
                        updateString = updateString.concat("timeopen|||");
                    }
                }
                break;
            case R.id.quizSubmit:
                // Logs the analytics event before validation runs, so the event is sent even when
                // validateInfo rejects the form.
                sendAnalyticEventDataFireBase("Add Quiz", previoursFragment, "assignment",
                        "Quiz Added", "action_performed");
                creatQuizOnSubmit();

                break;

            // Each info icon opens a non-cancelable dialog with its own string resource. quizInfo
            // shows quizDurationInfo, and quizInfoDuration shows quizExpiresInfo.
            case R.id.quizInfo:
                showAlertDialog(context.getResources().getString(R.string.quizDurationInfo));
                break;

            case R.id.quizInfoDuration:
                showAlertDialog(context.getResources().getString(R.string.quizExpiresInfo));
                break;
            case R.id.quizInfoGrace:
                showAlertDialog(context.getResources().getString(R.string.quizGraceInfo));
                break;
        }

    }
    /**
     * Edit mode only. Each listener adds its server field name to updateString when its spinner
     * leaves the loaded position. The contains check keeps each name to a single entry.
     */
    private void addListenerWhileEdit() {
        // These positions are captured after setFieldWithDTO has set the spinners. The first
        // selection callback Android reports at the loaded position therefore adds nothing.
        savedConditionPosition = durationConditionSpinner.getSelectedItemPosition();
        final int savedDurationPosition = quizDurationSpinner.getSelectedItemPosition();
        final int savedGracePosition = quizSubmissionTypeSpinner.getSelectedItemPosition();
        final int savedAttemptPosition = attemptAllowedSpinner.getSelectedItemPosition();
        // Text listeners are attached only here, after setFieldWithDTO has called setText with the
        // stored values. Loading the form therefore does not flag name, description, time limit or
        // grace period as changed.
        quizName.setChangeListener(this);
        quizDescription.setChangeListener(this);
        quizDuration.setChangeListener(this);
        quizSubmissionGrace.setChangeListener(this);
        quizDurationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // "timelimit" can also be added by a text change in the duration field, and the
                // contains check keeps it to one entry.
                if (i != savedDurationPosition && !updateString.contains("timelimit")) {
                    updateString = updateString.concat("timelimit|||");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        quizSubmissionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A change of the grace unit spinner is reported to the server as
                // "overduehandling", while a change of the grace amount text is reported as
                // "graceperiod" in OnEditTextChangeListen.
                if (i != savedGracePosition && !updateString.contains("overduehandling")) {
                    updateString = updateString.concat("overduehandling|||");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        attemptAllowedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != savedAttemptPosition && !updateString.contains("maxattempts")) {
                    updateString = updateString.concat("maxattempts|||");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info("oncreate called add quiz screen");

        // The parameters bundle is looked up in a fallback chain: first the nested "parameters"
        // bundle, then the arguments themselves, and finally the bundle held by ApplicationUtil
        // when there are no arguments.
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                bundle = getArguments();
            }
        }
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }

        // Registers for updateServerID callbacks, so ids held here follow server renames while the
        // screen exists.
        SyncEventManager.getInstance().addResponseIDService(this);


    }

    /**
     * Fills the spinners, creates an empty DTO and then either loads the stored quiz or applies
     * defaults. It must run after setListenerLocal, because setSavedValues posts to
     * fetchQuizDataHandler, which is created there.
     */
    @SuppressLint("NewApi")
    private void initDataLocal() {

        // The attempt list has 11 entries: the unlimited label at position 0, then "1" to "10" at
        // positions 1 to 10. A stored attempt count therefore doubles as its position;
        // setFieldWithDTO selects position 3 for "3" and position 0 for "0" (unlimited).
        List<String> quizAttemptList = new ArrayList<>();
        quizAttemptList.add(ApplicationUtil.getInstance().getActivityContext().getString(R.string.unlimit));
        for (int i = 1; i < 11; i++) {
            quizAttemptList.add(Integer.toString(i));
        }
        quizAttemptAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown, quizAttemptList);
        attemptAllowedSpinner.setAdapter(quizAttemptAdapter);

        quizTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown, ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.quizTypeSpinnerList));
        quizTypeSpinner.setAdapter(quizTypeAdapter);

        quizExpiresAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown, ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.durationExpiresSpinnerList));
        durationConditionSpinner.setAdapter(quizExpiresAdapter);


        // One adapter serves both unit spinners. setDurationOnEditText selects positions 0 to 4
        // for weeks, days, hours, minutes and seconds, and calculateTimeStampWithTimeType reads
        // the item text. The array must list exactly those five words in that order.
        quizDurationTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown, ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.periodTypesList));
        quizDurationSpinner.setAdapter(quizDurationTypeAdapter);
        quizSubmissionTypeSpinner.setAdapter(quizDurationTypeAdapter);

        // A fresh, empty bean for add mode. In edit mode, setSavedValues replaces it on its worker
        // thread with the bean loaded by local id.
        addQuizDTO = new EighteenStringBean();

        quizDescription.setSingleLine(false);
        quizDescription.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        // Edit mode loads the stored quiz in the background and relabels the button. Add mode
        // applies the defaults at once.
        if (quizLocalId != null) {
            setSavedValues();
            submitBtn.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.update));

        } else {
            setDefaultValues();
        }

        // With BUILD_CONFIG 1 the course name, type and end date are loaded, and only then does
        // validateInfo check the due date against the course end. Other builds load only the
        // course name.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            fetchCourseDetails();
        } else {
            fetchCoursePlatform();
        }


    }

    /**
     * Resets the text fields, the changed-field list and the spinners and dates. onResume calls it
     * once per created view in add mode.
     */
    private void clearAllFields() {
        quizName.setText("");
        quizDescription.setText("");
        quizSubmissionGrace.setText("");
        updateString = "";

        setDefaultValues();
    }

    /**
     * Condition position 2 maps to "autoabandon" in getQuizExpireCondtion. Time-limit unit
     * position 3 is minutes, and grace unit position 0 is weeks, following the order that
     * setDurationOnEditText uses.
     */
    private void setDefaultValues() {
        attemptAllowedSpinner.setSelection(0);
        quizTypeSpinner.setSelection(0);
        durationConditionSpinner.setSelection(2);
        quizDurationSpinner.setSelection(3);
        quizSubmissionTypeSpinner.setSelection(0);
        setDefaultDateAndTime();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bundle with "operation" opens the quiz for editing and supplies quizId, quizLocalId
        // and quizcmid. Without it, the course name, block ids and origin screen for a new quiz
        // are read instead.
        if (bundle != null) {
            if (bundle.containsKey("operation")) {
                courseServerId = this.bundle.getString("courseId");
                quizId = this.bundle.getString("quizId");
                topicId = this.bundle.getString("topicId");
                moduleType = this.bundle.getString("moduleType");
                quizLocalId=this.bundle.getString("quizLocalId");
                quizcmid=this.bundle.getString("quizcmid");

            } else {
                courseServerId = this.bundle.getString("courseId");
                courseName = this.bundle.getString("courseName");
                topicId = this.bundle.getString("topicId");
                blockId = this.bundle.getString("blockId");
                fromScreen = this.bundle.getString("fromScreen");
                blockUniqueId = this.bundle.getString("blockUniqueId");

                if (this.bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)) {
                    previousFragment = this.bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
                }
            }

            // This key is checked in both modes. previoursFragment therefore stays null only when
            // the caller did not pass it, and showAlertAddQuestion then opens the question type
            // screen.
            if (bundle.containsKey(context.getResources().getString(R.string.previous_fragment))) {
                previoursFragment = this.bundle.getString(
                        context.getResources().getString(R.string.previous_fragment));
            }
        }

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.talbevel_add_quiz_layout, container, false);
        quizName = (CustomEditText) view.findViewById(R.id.quizName);
        quizDescription = (CustomEditTextDecription) view.findViewById(R.id.quizDescription);
        quizTypeSpinner = (Spinner) view.findViewById(R.id.quizType);
        attemptAllowedSpinner = (Spinner) view.findViewById(R.id.quizAttemptAllowed);
        quizStartDate = (CustomAnimatedTextView) view.findViewById(R.id.quizStartDate);
        quizDueDate = (CustomAnimatedTextView) view.findViewById(R.id.quizDueDate);
        quizDuration = (CustomEditText) view.findViewById(R.id.quizDuration);
        quizDurationSpinner = (Spinner) view.findViewById(R.id.quizDurationSpinner);
        durationConditionSpinner = (Spinner) view.findViewById(R.id.durationCondition);
        gracePeriodLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.gracePeriodLayout);
        quizSubmissionGrace = (CustomEditText) view.findViewById(R.id.quizSubmissionGrace);
        quizSubmissionTypeSpinner = (Spinner) view.findViewById(R.id.quizSubmissionSpinner);
        submitBtn = (CustomAnimatedButton) view.findViewById(R.id.quizSubmit);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse. The catch
        // then falls back to the green resource, the same color used when the theme string is
        // empty.
        try{
            if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                submitBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            }else{
                submitBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        }catch (Exception e){
            submitBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            ApplicationUtil.loggerInfo(e);
        }

        quizDuartionInfo = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.quizInfo);
        quizExpiresInfo = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.quizInfoDuration);
        quizGraceInfo = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.quizInfoGrace);

        quizDuration.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999999")});
        quizSubmissionGrace.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999999")});

        // The shared toolbar's header text shows editQuiz or addQuiz depending on whether
        // quizLocalId was supplied. The search button is hidden for this screen.
        SimpleAlphaAnimatedTextView evalutationText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        evalutationText.setVisibility(View.VISIBLE);
        if (quizLocalId != null) {
            evalutationText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.editQuiz));
        } else {
            evalutationText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuiz));
        }

        CustomAnimatedImageButton animSearchFilterImageButton = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        animSearchFilterImageButton.setVisibility(View.GONE);

        // Each new view starts with an empty change list and re-arms the one-time reset in
        // onResume.
        updateString = "";
        clearFieldsOnResume = true;

        // The order matters: listeners and Handlers must exist before initDataLocal selects
        // spinner positions and starts the edit-mode load thread.
        setListenerLocal();
        initDataLocal();
        setHelpURL();
        sendAnalyticsData("TalbevelAddQuizFragment");
        return view;
    }

    /**
     * Show alert dialog on click
     */
    private void showAlertDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));

            }
        });
        alert.show();
    }

    /**
     * Entry point for add quiz function
     */
    private void creatQuizOnSubmit() {
        if (validateInfo()) {

            sendAddQuizDetail();

        }

    }

    /**
     * Store quiz data in the local database
     */
    private void sendAddQuizDetail() {
        // The analytics label includes the quiz name and is sent in both add and edit mode.
        sendAnalyticEventDataFireBase("Add Quiz",
                previoursFragment, "assignment", "Created Quiz name is =" +
                        quizName.getText().toString(), "action_performed");
        if (quizLocalId != null) {
            progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateQuizProgressLoader));
        } else {
            progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizProgressLoader));
        }
        MLog.warn("Create course prgress dialog created" + progressDialog);
        // The DTO is filled and written off the main thread. Every outcome is then reported back
        // through a Handler message, so the main thread is the one that dismisses the progress
        // dialog.
        Thread queryThread = new Thread("Thread") {

            public void run() {
                try {
                    addQuizDTO.setFieldD(courseServerId);
                    addQuizDTO.setFieldE(topicId);
                    addQuizDTO.setFieldF(blockId);
                    addQuizDTO.setFieldG(quizName.getText().toString());
                    // The trimmed description is stored as HTML produced by Html.toHtml.
                    // setFieldWithDTO turns it back into styled text with Html.fromHtml.
                    addQuizDTO.setFieldH(Html.toHtml(new SpannableString(quizDescription.getText().toString().trim())));

                    // The displayed date-time text is parsed back into a timestamp by
                    // ApplicationUtil.getTimestampDate, and both timestamps are stored as text.
                    // setFieldWithDTO formats them back with the pattern "dd/MM/yyyy-hh:mm a".
                    Long convTimestampStart = ApplicationUtil.getTimestampDate(quizStartDate.getText().toString());

                    addQuizDTO.setFieldK("" + convTimestampStart);
                    Long convTimestampDue = ApplicationUtil.getTimestampDate(quizDueDate.getText().toString());
                    addQuizDTO.setFieldL(convTimestampDue.toString());
                    addQuizDTO.setFieldI(String.valueOf(quizTypeSpinner.getSelectedItemPosition()));
                    String quizTime = "";
                    // An empty duration leaves the time limit as an empty string. validateInfo
                    // rejects an empty duration before this runs.
                    if (!quizDuration.getText().toString().equals("")) {
                        quizTime = calculateTimeStampWithTimeType
                                (Integer.parseInt(quizDuration.getText().toString()), quizDurationSpinner.getSelectedItem().toString());
                    }

                    addQuizDTO.setFieldM(quizTime);
                    // The unlimited entry is stored as "0", and any other entry as its own number
                    // text, for example "5".
                    if (attemptAllowedSpinner.getSelectedItem().toString().equals(ApplicationUtil.getInstance().getActivityContext().getString(R.string.unlimit))) {
                        addQuizDTO.setFieldJ("0");
                    } else {

                        addQuizDTO.setFieldJ(attemptAllowedSpinner.getSelectedItem().toString());
                    }
                    addQuizDTO.setFieldN(getQuizExpireCondtion(durationConditionSpinner.getSelectedItemPosition()));

                    // With no grace amount the stored grace is "0". setFieldWithDTO reads "0" as
                    // "no grace period" and leaves the grace section hidden.
                    String gracePeriodToAdd = "0";
                    if (!quizSubmissionGrace.getText().toString().equals("")) {
                        gracePeriodToAdd = calculateTimeStampWithTimeType(
                                Integer.parseInt(quizSubmissionGrace.getText().toString()), quizSubmissionTypeSpinner.getSelectedItem().toString());
                    }

                    addQuizDTO.setFieldO(gracePeriodToAdd);

                    addQuizDTO.setFieldR(blockUniqueId);

                    QuizEntity quizEntity = new QuizEntity(context);

                    if (quizLocalId != null) {
                        // Edit mode writes only when some field was flagged. With nothing flagged,
                        // a popup reports that there is no change, and nothing is written.
                        if (updateString != "") {
                            // drop the trailing "|||" separator
                            String changedFields = updateString;
                            // Removes the trailing "|||", so "name|||timelimit|||" becomes
                            // "name|||timelimit".
                            changedFields = changedFields.substring(0, changedFields.length() - 3);
                            addQuizDTO.setFieldQ(changedFields);
                            addQuizDTO.setFieldC(quizcmid);
                            addQuizDTO.setFieldA(quizLocalId);
                            if (quizEntity.updateQuizToDB(addQuizDTO)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("isSync", 0);
                                Message msg = new Message();
                                msg.setData(bundle);
                                // When field P of the loaded bean is "0", the update stays local
                                // and updateQuizOfflinehandler closes the screen. Any other value
                                // goes through editQuizSyncHandler, which shows the update
                                // message.
                                if (!addQuizDTO.getFieldP().equals("0")) {
                                    addQuizDTO.setFieldI(String.valueOf(quizTypeSpinner.getSelectedItemPosition() - 1));
                                    editQuizSyncHandler.sendMessage(msg);
                                } else {
                                    updateQuizOfflinehandler.sendEmptyMessage(0);
                                }
                            } else {
                                errorhandler.sendEmptyMessage(0);
                            }
                        } else {
                            ApplicationUtil.showAlertPopUpRestrict(context,
                                    ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateQuizNoError).toString());
                        }

                    } else {
                        // addQuizToDB returns the new local row id, which becomes field A. Field B
                        // gets a placeholder server id equal to that id plus
                        // MAKE_LOCAL_SERVER_ID_DIFFRENCE; for id 12, B is 12 plus that constant.
                        // workerSucceed later overwrites B with the server quiz id.
                        Long quizId = quizEntity.addQuizToDB(addQuizDTO);
                        addQuizDTO.setFieldA(quizId.toString());
                        addQuizDTO.setFieldB("" + (quizId + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE));

                        addQuizDTO.setFieldI(String.valueOf(quizTypeSpinner.getSelectedItemPosition() - 1));

                        Bundle bundle = new Bundle();
                        bundle.putInt("isSync", 0);
                        Message msg = new Message();
                        msg.setData(bundle);

                        quizSyncHandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    errorhandler.sendEmptyMessage(0);
                }

            }

        };
        queryThread.start();
    }

    /**
     * Entry point for fetching course data
     */
    private void fetchCourseDetails() {
        Thread threadA = new Thread(new Runnable() {
            public void run() {

                CoursesEntity courseEntity = new CoursesEntity(context);


                try {
                    ArrayList<String> cid_name_of_course;
                    ArrayList<ArrayList<String>> cid_name_of_course_group = new ArrayList();
                    cid_name_of_course_group = courseEntity.getCourseNameType(courseServerId);
                    cid_name_of_course = cid_name_of_course_group.get(0);
                    courseName = cid_name_of_course.get(0);
                    courseType = cid_name_of_course.get(2);
                    if (!courseType.contains("professional")) {
                        courseEndDate = courseEntity.getCourseEndDate(courseServerId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        threadA.start();
    }

    /**
     * Fetch course name from local database
     */
    private void fetchCoursePlatform() {
        Thread threadA = new Thread(new Runnable() {
            public void run() {

                CoursesEntity courseEntity = new CoursesEntity(context);
                try {
                    courseName = courseEntity.getCourseName(courseServerId);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        threadA.start();
    }

    /**
     * @return the overdue handling mode for the selected spinner position
     */
    private String getQuizExpireCondtion(int position) {
        String expireMode = "";
        switch (position) {
            case 0:
                expireMode = "autosubmit";
                break;
            case 1:
                expireMode = "graceperiod";
                break;
            case 2:
                expireMode = "autoabandon";
                break;
        }
        return expireMode;
    }


    /**
     * Validate quiz data
     *
     * @return true when all fields are valid
     */
    private boolean validateInfo() {
        boolean cancel = false;
        View focusView = null;

        // Reset errors.
        quizName.setError(null);
        quizStartDate.setError(null);
        quizDueDate.setError(null);

        // A name made of spaces is cleared, so the error shows over an empty field.
        if (TextUtils.isEmpty(quizName.getText().toString().trim())) {
            quizName.getText().clear();
            quizName.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.enterQuizNameError));
            focusView = quizName;
            cancel = true;

        } else if (TextUtils.isEmpty(quizStartDate.getText().toString())) {
            quizStartDate.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizStartDateError));
            focusView = quizStartDate;
            cancel = true;
        } else if (TextUtils.isEmpty(quizDueDate.getText().toString())) {
            quizDueDate.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizDueDateError));
            focusView = quizDueDate;
            cancel = true;
        } else if (quizTypeSpinner.getSelectedItemPosition() == 0) {
            // A Spinner has no error display of its own, so the selected item view gets the error,
            // red text and the error message as its label. Position 0 counts as "no type chosen".
            TextView errorText = (TextView) quizTypeSpinner.getSelectedView();
            errorText.setError(getString(R.string.selectQuizTypeError));
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(getString(R.string.selectQuizTypeError));//changes the selected item text to this
            focusView = quizTypeSpinner;
            cancel = true;
        } else if (TextUtils.isEmpty(quizDuration.getText().toString())) {
            quizDuration.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.enterQuizDurationError));
            focusView = quizDuration;
            cancel = true;
        } else if (TextUtils.isEmpty(quizStartDate.getText().toString())) {
        } else if (TextUtils.isEmpty(quizDueDate.getText().toString())) {
        } else {
            try {
                Long convTimestampStart = ApplicationUtil.getTimestampDate(quizStartDate.getText().toString());
                Long convTimestampDue = ApplicationUtil.getTimestampDate(quizDueDate.getText().toString());
                // The time limit in seconds is compared with the span between the due and start
                // timestamps, so a limit longer than the open period is rejected.
                Long quizTimeDuration = Long.parseLong(calculateTimeStampWithTimeType
                        (Integer.parseInt(quizDuration.getText().toString()), quizDurationSpinner.getSelectedItem().toString()));
                if (convTimestampDue < convTimestampStart) {
                    quizDueDate.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizValidDueDateError));
                    focusView = quizDueDate;
                    cancel = true;
                } else if (convTimestampDue > courseEndDate && ApplicationConstantBase.BUILD_CONFIG == 1 && !courseType.contains("professional")) {
                    quizDueDate.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizDueCourseError));
                    focusView = quizDueDate;
                    cancel = true;
                } else if ((convTimestampDue - convTimestampStart) < quizTimeDuration) {
                    quizDuration.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizDurationDueDateError));
                    focusView = quizDueDate;
                    cancel = true;

                } else {
                    // The grace rules apply only with condition position 1. The grace must be at
                    // least 60 seconds, so 30 seconds is rejected and 1 minute passes. The span
                    // left after start plus the time limit must also be at least the grace.
                    if (durationConditionSpinner.getSelectedItemPosition() == 1) {
                        if (TextUtils.isEmpty(quizSubmissionGrace.getText().toString())) {
                            quizSubmissionGrace.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizGracePeriodError));
                            focusView = quizSubmissionGrace;
                            cancel = true;
                        } else {
                            long gracePeriodInSecond = Long.parseLong(calculateTimeStampWithTimeType
                                    (Integer.parseInt(quizSubmissionGrace.getText().toString()), quizSubmissionTypeSpinner.getSelectedItem().toString()));
                            if (gracePeriodInSecond < 60) {
                                quizSubmissionGrace.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.gracePeriodError));
                                focusView = quizSubmissionGrace;
                                cancel = true;
                            } else if ((convTimestampDue - (convTimestampStart + quizTimeDuration)) < Long.parseLong(calculateTimeStampWithTimeType
                                    (Integer.parseInt(quizSubmissionGrace.getText().toString()), quizSubmissionTypeSpinner.getSelectedItem().toString()))) {
                                quizSubmissionGrace.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizGraceDateError));
                                focusView = quizSubmissionGrace;
                                cancel = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // focusView is always set wherever cancel is set, so requestFocus has a target here.
        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Picks the largest unit that divides the stored seconds exactly, selects its spinner position
     * and writes the quotient. 7200 is not a whole number of weeks or days but is 2 hours, so it
     * gives position 2 and "2". 90 gives seconds with "90". 0 divides every unit, so it gives
     * weeks with "0".
     */
    private void setDurationOnEditText(int quizDuration, Spinner quizDurarationSpinner, EditText quizDurationSelected) {
        if (quizDuration % 604800 == 0) {
            quizDurarationSpinner.setSelection(0);
            int duration = quizDuration / 604800;
            quizDurationSelected.setText(String.valueOf(duration));
        } else if (quizDuration % 86400 == 0) {
            quizDurarationSpinner.setSelection(1);
            int duration = quizDuration / 86400;
            quizDurationSelected.setText(String.valueOf(duration));
        } else if (quizDuration % 3600 == 0) {
            quizDurarationSpinner.setSelection(2);
            int duration = quizDuration / 3600;
            quizDurationSelected.setText(String.valueOf(duration));
        } else if (quizDuration % 60 == 0) {
            quizDurarationSpinner.setSelection(3);
            int duration = quizDuration / 60;
            quizDurationSelected.setText(String.valueOf(duration));
        } else {
            quizDurarationSpinner.setSelection(4);
            int duration = quizDuration / 1;
            quizDurationSelected.setText(String.valueOf(duration));
        }
    }

    /**
     * Safe to call more than once, because the dialog is nulled after the first dismissal.
     */
    public void dismissLoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Called by the custom edit texts once addListenerWhileEdit has attached it. It maps each
     * field id to the server field name it changes. The grace amount shares the name "graceperiod"
     * with the condition spinner, and the contains check keeps one entry.
     */
    @Override
    public void OnEditTextChangeListen(int id, CharSequence s, int start,
                                       int before, int count) {
        switch (id) {
            case R.id.quizName:
                if (!updateString.contains("name")) {
                    updateString = updateString.concat("name|||");
                }
                break;
            case R.id.quizDescription:
                if (!updateString.contains("description")) {
                    updateString = updateString.concat("description|||");
                }
                break;
            case R.id.quizDuration:
                if (!updateString.contains("timelimit")) {
                    updateString = updateString.concat("timelimit|||");
                }
                break;
            case R.id.quizSubmissionGrace:
                if (!updateString.contains("graceperiod")) {
                    updateString = updateString.concat("graceperiod|||");
                }
                break;
        }
    }

    /**
     * Start date defaults to now, due date to a week later
     */
    private void setDefaultDateAndTime() {
        TalbevelDateTimePicker startDateMilli = new TalbevelDateTimePicker(context);
        quizStartDate.setText(startDateMilli.getCurrentDateAndTime(null,0,"both"));

        TalbevelDateTimePicker weekSecond = new TalbevelDateTimePicker(context);

        quizDueDate.setText(weekSecond.getCurrentDateAndTime( null,7, "both" ));
    }

    /**
     * Set default listeners
     */
    private void setListenerLocal() {
        submitBtn.setOnClickListener(this);
        quizStartDate.setOnClickListener(this);
        quizDueDate.setOnClickListener(this);
        quizDuartionInfo.setOnClickListener(this);
        quizExpiresInfo.setOnClickListener(this);
        quizGraceInfo.setOnClickListener(this);

        // Selecting position 2 sets attempts to the unlimited entry and disables that spinner.
        // Position 1 re-enables it, and position 0 leaves it as it is. In edit mode a selection
        // that differs from the saved type flags "ispractice".
        quizTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Flags "ispractice" only in edit mode, after the bean is loaded, and when the new
                // position differs from the stored type. Position 0 is the placeholder and never
                // flags.
                if (quizLocalId != null && position != 0 && addQuizDTO != null && addQuizDTO.getFieldI() != null
                        && position != getSavedQuizTypePosition(addQuizDTO)) {
                    if (!updateString.contains("ispractice")) {
                        updateString = updateString.concat("ispractice|||");
                    }
                }
                if (position == 2) {
                    attemptAllowedSpinner.setSelection(0);
                    attemptAllowedSpinner.setEnabled(false);
                } else if (position == 1) {
                    attemptAllowedSpinner.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Leaves every editor action on the description to the default handling, so Enter
        // inserts a newline.
        quizDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }

        });

        // Pressing Enter on the grace field submits like the button does. Returning false leaves
        // the key event to the view's normal handling as well.
        quizSubmissionGrace.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    quizGraceInfo.clearFocus();
                    sendAnalyticEventDataFireBase("Add Quiz", previoursFragment, "assignment",
                            "Quiz Added", "action_performed");
                    creatQuizOnSubmit();
                }
                return false;

            }
        });


        // Receives the parsed add response from workerSucceed. Status 1 shows the success dialog
        // with the quiz name and course name; any other status shows addQuizFail. A message
        // without "status" only closes the progress dialog.
        addQuizSuccessHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (msg != null) {
                    Bundle responseBundle = msg.getData();
                    if (responseBundle != null) {
                        if (responseBundle.containsKey("status")) {
                            if (responseBundle.getInt("status") != 0) {
                                if (responseBundle.getInt("status") == 1) {
                                    final String messageShow = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizSuccess), quizName.getText(), courseName);
                                    showAlertAddQuestion(context, messageShow);
                                } else {
                                    ApplicationUtil.showAlertPopUpRestrict(context,
                                            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizFail));
                                }
                            } else {
                                ApplicationUtil.showAlertPopUpRestrict(context,
                                        ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizFail));
                            }

                        }
                    }

                }

                return false;
            }
        });

        errorhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ApplicationUtil.showAlertPopUpRestrict(context,
                        ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizFail));
                return false;
            }
        });

        // Posted by workerFailed for a failed add worker. It shows the same failure text as
        // errorhandler.
        quizErrorhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ApplicationUtil.showAlertPopUpRestrict(context,
                        ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizFail));
                return false;
            }
        });

        // Posted when workerSucceed cannot parse the add response, for example when a key is
        // missing. It shows addQuizException.
        quizExceptionhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ApplicationUtil.showAlertPopUpRestrict(context,
                        ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizException));
                return false;
            }
        });

        // Runs after a new quiz is stored locally. The success dialog then offers to go on to
        // adding questions through showAlertAddQuestion.
        quizSyncHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    dismissLoader();
                    final String messageShow = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizSuccess), quizName.getText(), courseName);
                    showAlertAddQuestion(context, messageShow);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    ApplicationUtil.showAlertPopUpRestrict(context,
                            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizFail));
                }

                return false;
            }
        });

        // Posted by the load thread in setSavedValues. The stored values are written into views
        // only here, on the main thread.
        fetchQuizDataHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                setFieldWithDTO(addQuizDTO);
                return false;
            }
        });

        // Runs after an edit is stored and the bean is marked for sync. In edit mode it shows
        // update_quiz_message; the add-mode text is built only when quizLocalId is null.
        editQuizSyncHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    dismissLoader();
                    if (quizLocalId != null) {
                        showAlertAddQuestion(context, context.getResources().getString(R.string.update_quiz_message));
                    } else {
                        final String messageShow = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addQuizSuccess), quizName.getText(), courseName);
                        showAlertAddQuestion(context, messageShow);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    ApplicationUtil.showAlertPopUpRestrict(context,
                            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateQuizDBFail));
                }

                return false;
            }
        });

        // Receives the parsed update response from workerSucceed. Status 1 shows
        // upadteQuizSuccess; any other status shows updateQuizDBFail.
        updateQuizHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                if (msg != null) {
                    Bundle responseBundle = msg.getData();
                    if (responseBundle.containsKey("status")) {
                        if (responseBundle.getInt("status") != 0) {
                            if (responseBundle.getInt("status") == 1) {
                                ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.upadteQuizSuccess).toString());
                            } else {
                                ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateQuizDBFail).toString());
                            }
                        } else {
                            ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateQuizDBFail).toString());
                        }
                    }

                }
                return false;
            }
        });

        updateQuizErrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ApplicationUtil.showAlertPopUpRestrict(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateQuizError).toString());
                return false;

            }
        });

        // An edit kept only locally closes the form by popping the back stack, with no
        // confirmation dialog.
        updateQuizOfflinehandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ApplicationUtil.getFragmentManager().popBackStack();
                return false;
            }
        });

        // Only position 1, graceperiod, shows the grace field. In edit mode a selection that differs
        // from the loaded condition flags "graceperiod".
        durationConditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 1) {
                    gracePeriodLayout.setVisibility(View.VISIBLE);
                } else {
                    gracePeriodLayout.setVisibility(View.GONE);
                }
                if (quizLocalId != null && savedConditionPosition != -1 && position != savedConditionPosition) {
                    if (!updateString.contains("graceperiod")) {
                        updateString = updateString.concat("graceperiod|||");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Each resume sends analytics, focuses the name field and updates the soft keyboard. It also
     * sets the drawer state from previousFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        MLog.warn("add quiz onresume called");
        sendAnalyticsData("Add quiz");
        getSelected.getSelectedFragmentName(83, false);
        quizName.requestFocus();

        ApplicationUtil.hideShowSoftKeyboard(context,quizName);
        // Runs on the first resume after the view is created in add mode only, so the form starts
        // from its defaults and keeps its input when the screen comes back.
        if (clearFieldsOnResume && quizLocalId == null) {
            clearFieldsOnResume = false;
            clearAllFields();
        }
        // Coming from either of the two course set-up screens, the drawer is locked and the
        // navigation icon removed. Any other origin enables the drawer and its indicator.
        if (previousFragment != null && (previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish")
                || previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament"))) {
            myCustomToggleListener.syncState();
            ApplicationUtil.getInstance().setDrawerEnableDisable(false);
            toolbar.setNavigationIcon(null);
        } else {
            ApplicationUtil.getInstance().setDrawerEnableDisable(true);
            myCustomToggleListener.setDrawerIndicatorEnabled(true);
        }

    }

    /**
     * Writes the picked date, then opens the time picker for the same field. onTimeSet appends "-"
     * and the time, the same separator as the pattern setFieldWithDTO formats with.
     */
    public void onDateSet(String date, String buttonType) {
        if (buttonType.equalsIgnoreCase("StartDate")) {
            quizStartDate.setText(date);
        } else {
            quizDueDate.setText(date);
        }

        TalbevelDateTimePicker dateTimePicker = new TalbevelDateTimePicker((OnDateSelectListener) TalbevelAddQuizFragment.this, context, "Time", buttonType, false);
        dateTimePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(String time, String buttonType) {
        // Appends the picked time to the date already shown and flags the matching server field.
        // Any earlier error on both date fields is cleared.
        if (buttonType.equalsIgnoreCase("StartDate")) {
            String startDate = quizStartDate.getText().toString();
            startDate = startDate + "-" + time;
            quizStartDate.setText(startDate);
            if (!updateString.contains("timeopen")) {
                updateString = updateString.concat("timeopen|||");
            }
        } else {
            if (buttonType.equalsIgnoreCase("DueDate")) {
                String dueDate = quizDueDate.getText().toString();
                dueDate = dueDate + "-" + time;
                quizDueDate.setText(dueDate);
                if (!updateString.contains("timeclose")) {
                    updateString = updateString.concat("timeclose|||");
                }
            }
        }
        quizStartDate.setError(null);
        quizDueDate.setError(null);
    }

    /**
     * Opens the time picker first. The date counterpart is empty, so only the time dialog appears.
     */
    public void setDateTimeDialog(CustomAnimatedTextView customEditText, long setTimeStamp) {
        showTruitonTimePickerDialog(customEditText, setTimeStamp);
        showTruitonDatePickerDialog(customEditText, setTimeStamp);

    }

    public void showTruitonDatePickerDialog(CustomAnimatedTextView customEditText, long setTimeStamp) {

    }

    /**
     * The target view and timestamp go through TimePickerFragment's static fields, so only one
     * such picker at a time has a consistent target.
     */
    public void showTruitonTimePickerDialog(CustomAnimatedTextView customEditText, long setTimeStamp) {
        TimePickerFragment fragment = TimePickerFragment.newInstance(customEditText, setTimeStamp);
        fragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Scheduling is not used by this screen, so the sync schedule callbacks do nothing and the
     * getter returns 0.
     */
    @Override
    public void setSyncScheduleTime(long syncScheduleTime) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    public long getSyncScheduleTime() {
        return 0;
    }

    /**
     * For the add worker, the response JSON must contain status, message, quizid and cmid; a
     * missing key throws JSONException and reaches quizExceptionhandler. The returned server quiz
     * id and cmid go into fields B and C, where showAlertAddQuestion reads the quiz id.
     */
    @Override
    public void workerSucceed(ISyncWorkerService workerService) {
        if (workerService.getWorkerServiceName().equals("talbevel_mod_add_quiz") && (workerService.getworkerEntityID() != null)) {
            printLog.debug("TALBEVEL_LOG", "" + ((MixedBean) workerService.getWorkerReponse()).getFieldA().toString());
            try {
                JSONObject jsonObj = new JSONObject(((MixedBean) workerService.getWorkerReponse()).getFieldA().toString());

                Bundle bundle = new Bundle();
                int status = jsonObj.getInt("status");
                String message = jsonObj.getString("message");

                String quizIdReturn = jsonObj.getString("quizid");
                String quizCmid = jsonObj.getString("cmid");

                bundle.putInt("status", status);
                bundle.putString("message", message);
                addQuizDTO.setFieldB(quizIdReturn);
                addQuizDTO.setFieldC(quizCmid);
                Message msg = new Message();
                msg.setData(bundle);
                addQuizSuccessHandler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                quizExceptionhandler.sendEmptyMessage(0);
            }
        } else if (workerService.getWorkerServiceName()
                .equals("talbevel_mod_update_quiz") && !(((QuizUpdateTask)
                workerService).getModuleType().equals(
                        "update_quiz_high_frequency"))) {

            printLog.debug("TALBEVEL_LOG", "" + workerService.getWorkerReponse().toString());
            try {
                JSONObject jsonObj = new JSONObject(workerService.getWorkerReponse().toString());
                Bundle bundle = new Bundle();
                int status = jsonObj.getInt("status");
                String messages = jsonObj.getString("message");
                bundle.putInt("status", status);
                bundle.putString("message", messages);
                Message msg = new Message();
                msg.setData(bundle);
                updateQuizHandler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                updateQuizErrorhandler.sendEmptyMessage(0);

            }
        }
    }

    /**
     * Failures follow the same routing as workerSucceed. An add failure needs a non-null entity
     * id, and a high-frequency update failure is ignored.
     */
    @Override
    public void workerFailed(ISyncWorkerService workerService) {
        if (workerService.getWorkerServiceName().equals("talbevel_mod_add_quiz") &&
                (workerService.getworkerEntityID() != null)) {
            quizErrorhandler.sendEmptyMessage(0);
        } else if ((workerService.getWorkerServiceName().
                equals("talbevel_mod_update_quiz")
                && !(workerService.getWorkerModuleType().
                equals("update_quiz_high_frequency")))) {
            updateQuizErrorhandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void syncStarted(boolean started, Context context) {

    }

    /**
     * After a sync run finishes or is interrupted, the screen subscribes to worker events again.
     */
    @Override
    public void syncSucceed(boolean status, Context context, String reson) {

        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void syncInteruppted(boolean started, Context context, String reson) {

        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void startWorker(ISyncWorkerService workerService, boolean status) {

    }

    /**
     * "live" maps to position 1, and any other stored type to position 2, the same mapping
     * setFieldWithDTO uses to select the spinner.
     */
    private int getSavedQuizTypePosition(EighteenStringBean dto) {
        return dto.getFieldI().equals("live") ? 1 : 2;
    }

    /**
     * Fills the form from the stored bean on the main thread. It ends with addListenerWhileEdit,
     * so the change listeners start only after every value is in place.
     */
    private void setFieldWithDTO(EighteenStringBean dto) {
        quizName.setText(dto.getFieldG());
        quizDescription.setText(Html.fromHtml(dto.getFieldH()));
        try {
            quizStartDate.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(dto.getFieldK(), "dd/MM/yyyy-hh:mm a"));
            quizDueDate.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(dto.getFieldL(), "dd/MM/yyyy-hh:mm a"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dto.getFieldI().equals("live")) {
            quizTypeSpinner.setSelection(1);
        } else {
            quizTypeSpinner.setSelection(2);
        }
        // Field J is an attempt count, which matches its spinner position: "0" selects unlimited
        // and "4" selects 4.
        attemptAllowedSpinner.setSelection(Integer.parseInt(dto.getFieldJ()));
        int conditionPosition = 0;
        if (dto.getFieldN() != null) {
            if (dto.getFieldN().equals("graceperiod")) {
                conditionPosition = 1;
            } else if (dto.getFieldN().equals("autoabandon")) {
                conditionPosition = 2;
            } else {
                conditionPosition = 0;
            }
        }
        durationConditionSpinner.setSelection(conditionPosition);
        setDurationOnEditText(Integer.parseInt(dto.getFieldM()), quizDurationSpinner, quizDuration);
        // A non-zero stored grace forces the condition spinner to position 1 and shows the grace
        // section, overriding the position chosen from field N.
        if (!dto.getFieldO().equalsIgnoreCase("0")) {
            gracePeriodLayout.setVisibility(View.VISIBLE);
            durationConditionSpinner.setSelection(1);
            if (dto.getFieldO() != null && !dto.getFieldO().equalsIgnoreCase("")) {
                setDurationOnEditText(Integer.parseInt(dto.getFieldO()), quizSubmissionTypeSpinner, quizSubmissionGrace);
            }
        }

        addListenerWhileEdit();
    }

    /**
     * Loads the stored quiz by local id off the main thread, then fills the form on the main
     * thread through fetchQuizDataHandler. Field B is set to the quiz's server id, and
     * showAlertAddQuestion later passes it on as the quiz id. A load failure is only printed, and
     * the form keeps its defaults.
     */
    private void setSavedValues() {
        Thread m_Runnable = new Thread(new Runnable() {

            @Override
            public void run() {

                QuizEntity quizEntity = new QuizEntity(context);
                try {
                    addQuizDTO = quizEntity.getQuizFromLocalId(quizLocalId);
                    addQuizDTO.setFieldB(quizId);
                    fetchQuizDataHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        m_Runnable.start();
    }

    @Override
    public String toString() {
        return TalbevelAddQuizFragment.class.getName();
    }

    @Override
    public void updateServerID(String server_id, String resourceTypeAttach, String localServerId) {
        // Each branch replaces a local id only when it equals the local id the server has just
        // resolved. Course and topic ids are also written back into the bundle, so a later
        // onCreateView reads the server ids.
        if (resourceTypeAttach.equalsIgnoreCase("CourseServerID")) {
            MLog.warn("create closed course fragment ID on Add Activity is === " + server_id + " response for == " + resourceTypeAttach + " local_server_id == " + localServerId);
            if (courseServerId != null && localServerId != null && courseServerId.equalsIgnoreCase(localServerId)) {
                courseServerId = server_id;
                if (bundle != null) {
                    bundle.putString("courseId", server_id);
                }
            }
        }
        if (resourceTypeAttach.equalsIgnoreCase("topicServerID")) {
            MLog.warn("create closed course fragment ID on Add activity is === " + server_id + " response for == " + resourceTypeAttach + " local_server_id == " + localServerId);
            if (topicId != null && localServerId != null && topicId.equalsIgnoreCase(localServerId)) {
                topicId = server_id;
                if (bundle != null) {
                    bundle.putString("topicId", server_id);
                }
            }
        }
        if (resourceTypeAttach.equalsIgnoreCase("conceptServerId")) {
            MLog.warn("create closed course fragment ID on Add activity is === " + server_id + " response for == " + resourceTypeAttach + " local_server_id == " + localServerId);
            if (blockId != null && localServerId != null && blockId.equalsIgnoreCase(localServerId)) {
                blockId = server_id;
            }

        }
    }

    /**
     * The target view and start time live in static fields, so the most recent newInstance call
     * decides which view every open instance writes to.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        static CustomAnimatedTextView customEditText;
        static long setTimeStamp;
        boolean weWereHereBefore = false;

        public static TimePickerFragment newInstance(CustomAnimatedTextView discriptionTextView, long setTimestamp) {
            TimePickerFragment truitonTimePickerDialog = new TimePickerFragment();
            customEditText = discriptionTextView;
            setTimeStamp = setTimestamp;
            customEditText.setError(null);
            return truitonTimePickerDialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Create a new instance of TimePickerDialog and return it

            Calendar calender = Calendar.getInstance();
            // The timestamp is read as milliseconds by Calendar.setTimeInMillis, and the dialog
            // starts at that hour and minute.
            calender.setTimeInMillis(setTimeStamp);
            int hour = calender.get(Calendar.HOUR_OF_DAY);
            int minute = calender.get(Calendar.MINUTE);

            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));

        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The guard lets each instance append a time once. The text is not zero-padded, so 9
            // and 5 append " 9:5".
            if (!weWereHereBefore) {
                String timeSelected = customEditText.getText() + " " + hourOfDay + ":" + minute;
                customEditText.setText(timeSelected);
                weWereHereBefore = true;

            }
        }
    }

    /**
     * Builds a new tip window each call with a 7000 duration. The new window shows at the view
     * unless it reports itself as showing, in which case it is hidden.
     */
    private void showToolTip(String message, View view) {

        tipWindow = new TipWindow(getActivity());
        tipWindow.setDuration(7000);
        tipWindow.messageView.setText(message);
        if (!tipWindow.isShowing()) {
            tipWindow.showAt(view);
        } else {
            tipWindow.hide();
        }
    }

    /*
        Shows popup after creating quiz for question creation
     */
    public void showAlertAddQuestion(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if ((previoursFragment == null) || previoursFragment.contains("TalbevelAddActivityFragment")
                        || previoursFragment.contains("TalbevelQuizAssignmentGradeActivity")
                        || previoursFragment.contains("TalbevelTopicContentActivity")) {
                    // Falls back to an empty id when the bean or field B is missing, so the bundle
                    // never holds a null quiz id.
                    String quizServerId = (addQuizDTO != null) ? (addQuizDTO.getFieldB() != null ? addQuizDTO.getFieldB() : "") : "";
                    Bundle bundle = new Bundle();
                    bundle.putString("course_server_id",
                            courseServerId);
                    bundle.putString("topic_server_id", topicId);
                    bundle.putString("quiz_server_id", quizServerId);
                    bundle.putString("previousFragment", previoursFragment);
                    ApplicationUtil.openClass(TalbevelQuizQuestionTypeFragment
                                    .newInstance(TalbevelQuizQuestionTypeFragment.class.getName(), bundle),
                            (AppCompatActivity) getActivity());

                } else {
                    ApplicationUtil.getFragmentManager().popBackStack();
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ApplicationUtil.getFragmentManager().popBackStack();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * The Calendar overload handles a picked date the same way as the two-argument version: it
     * writes the date, then opens the time picker.
     */
    @Override
    public void onDateSet(String date, String buttonType, Calendar calendar) {
        if (buttonType.equalsIgnoreCase("StartDate")) {
            quizStartDate.setText(date);
        } else {
            quizDueDate.setText(date);
        }
        TalbevelDateTimePicker dateTimePicker = new TalbevelDateTimePicker((OnDateSelectListener) TalbevelAddQuizFragment.this, context, "Time", buttonType, false);
        dateTimePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * The timestamp overload behaves like the two-argument version. The timestamp passed in is not
     * used.
     */
    @Override
    public void onTimeSet(String time, String buttonType, long timeStamp) {
        if (buttonType.equalsIgnoreCase("StartDate")) {
            String startDate = quizStartDate.getText().toString();
            startDate = startDate + "-" + time;
            quizStartDate.setText(startDate);
            if (!updateString.contains("timeopen")) {
                updateString = updateString.concat("timeopen|||");
            }
        } else {
            if (buttonType.equalsIgnoreCase("DueDate")) {
                String dueDate = quizDueDate.getText().toString();
                dueDate = dueDate + "-" + time;
                quizDueDate.setText(dueDate);
                if (!updateString.contains("timeclose")) {
                    updateString = updateString.concat("timeclose|||");
                }
            }
        }
        quizStartDate.setError(null);
        quizDueDate.setError(null);
    }

    /**
     * The OK button closes the form. The button is recolored in onShow, once AlertDialog has
     * created its buttons.
     */
    private void showAlertUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.update_quiz_message));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ApplicationUtil.getFragmentManager().popBackStack();
            }
        });
        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_green));

            }
        });
        alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.warn("on destroy called of add quiz screen");

    }

    /**
     * Subscribes each time the screen starts, so worker and sync results reach this screen while
     * it is visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SyncEventManager.getInstance().addSyncSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        printLog.debug("is application is in forground", String.valueOf(ApplicationUtil.isAppOnForeground()));
        // Unsubscribes only while the app is in the foreground. If the app has gone to the
        // background, the subscriptions stay and worker results can still reach the handlers.
        if (ApplicationUtil.isAppOnForeground()) {
            printLog.debug("createCourse Sync Event UnSubscribed", "");
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            SyncEventManager.getInstance().removeSyncSubscriber(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.warn("Paused");
    }


}
