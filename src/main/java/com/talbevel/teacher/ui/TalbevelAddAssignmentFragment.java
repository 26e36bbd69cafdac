/*
 * Builds a form for adding a new course assignment or editing a saved one. The bundle passed at
 * creation picks the mode: an "operation" key means edit. In that mode the saved row is loaded on
 * a worker thread and copied into the widgets, and each field the teacher then changes is recorded
 * once in updateString. On submit the form is checked and copied into a LargeStringBean on a
 * background thread, then written to the local database through AssignmentEntity. Main-thread
 * Handlers show the local outcome, and the server outcome arrives later through the sync worker
 * callbacks, which feed more Handlers.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.adapters.DrawerToggleHelper;
import app.sync.task.AssignmentUpdateTask;

import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.LargeStringBean;
import com.talbevel.app.customui.TipWindow;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.interfaces.CustomEditTextChange;
import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.InputFilterMinMax;
import com.talbevel.app.util.TalbevelDateTimePicker;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TalbevelAddAssignmentFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber,
        ISyncSubscriber, OnDateSelectListener, CustomEditTextChange, ISyncNotifyResponseIDService {

    /**
     * Adapters for the two spinners. They are built in initDataLocal, and their item order sets
     * the position-to-value mapping that setFieldWithDTO relies on.
     */
    private ArrayAdapter<String> maxAttemptAdapter, uploadFileAdapter;
    private Context context;
    private CustomEditText assignmentName;
    private CustomEditTextDecription assignmentDescription;
    private CustomAnimatedTextView assignmentStartDate, assignmentDueDate, cutOffDate;
    private CustomAnimatedButton submitBtn;
    private CheckBox onlineSubmissionCheck, fileSubmissionCheck, feedbackComment, feedBackFiles;
    private Spinner maxAttempt, numberUploadFiles;
    private CustomEditText maxGradePoints;
    private CustomAlphaAnimatedImageViewLayout cutOffDateInfo, wordLimitInfo, feedbackCommentInfo,
            feedbackFileInfo;
    private CustomAnimatedLinearLayout wordLimitLayout, maxUploadLayout;
    private TalbevelProgressDialog progressDialog;
    private CustomEditText wordLimit;
    private View view;
    /**
     * Every Handler here is created in setListenerLocal on the main thread, so messages sent from
     * background threads or sync callbacks are handled on the UI thread. They must exist before
     * initDataLocal or any submit runs.
     */
    private Handler editAssignmentSyncHandler, fetchAssignmentDataHandler, updateAssignmentHandler,
            updateAssignErrorhandler, assignErrorhandler, loaderDismisshandler, errorhandler;
    private Handler addAssignmentHandler, addAssignmentSyncHandler;
    /**
     * editAssign is non-null only when the creation bundle holds an "operation" key, and that is
     * the single switch between edit mode and add mode throughout the class.
     */
    private String courseServerId, topicId, blockId, courseName, editAssign, assignmentId, moduleType,
            assigncmid;
    /**
     * Shared between the UI thread and background threads: setSavedValues replaces it with the
     * loaded row, and sendAddAssignmentDetail fills it field by field before saving.
     */
    private LargeStringBean addAssignmentDTO;
    Bundle bundle;
    private DrawerToggleHelper myCustomToggleListener;
    private Toolbar toolbar;
    /**
     * courseEndDate stays 0 unless fetchCourseDetails finds a non-professional course while
     * BUILD_CONFIG is 1; validateInfo compares the due date against it only in that same
     * configuration.
     */
    private long courseEndDate, startAssignmentTimeStamp, endAssignmentTimeStamp;
    private String courseType;
    private ViewFlipper mViewFlipper;
    private String lockDrawer, blockUniqueId;
    private TipWindow tipWindow;
    private long week = 7 * 24 * 60 * 60 * 1000;
    /**
     * Changed-field keys, each followed by "|||" and each added at most once because of the
     * contains checks. For example, editing the name and then the due date gives
     * "name|||duedate|||". It is reset to empty in clearAllFields.
     */
    private String updateString = "";
    /**
     * Set in onCreateView and consumed by the first onResume afterwards, so the form is cleared
     * once per created view rather than on every resume.
     */
    private boolean clearFieldsOnResume;
    private long cutOffTimeStamp;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    String previousFragment = null;
    String identityForFragment;

    /**
     * Wraps the fragment name and the caller's parameter bundle in a fresh arguments bundle under
     * "fragmentname" and "parameters". onCreate unpacks them under those same keys, so the key
     * strings must stay in step.
     */
    public static TalbevelAddAssignmentFragment newInstance(String fragmentName, Bundle bundle)
    {
        TalbevelAddAssignmentFragment talbevelAddAssignmentFragment = new TalbevelAddAssignmentFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fragmentname", fragmentName);
        arguments.putBundle("parameters", bundle);
        talbevelAddAssignmentFragment.setArguments(arguments);
        return talbevelAddAssignmentFragment;
    }

    /**
     * Called only from setFieldWithDTO, after the saved values are already in the widgets. Setting
     * the text on those widgets therefore does not go through these listeners and is not counted
     * as a user edit.
     */
    protected void addListenerWhileEdit() {
        assignmentName.setChangeListener(this);
        assignmentDescription.setChangeListener(this);
        maxGradePoints.setChangeListener(this);
        wordLimit.setChangeListener(this);

        numberUploadFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any selection event marks the field as changed, even one that picks the same
                // position again. The contains check keeps the key from being appended twice.
                if (!updateString.contains("maximumFiles")) {
                    updateString = updateString.concat("maximumFiles|||");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        maxAttempt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!updateString.contains("maxattempts")) {
                    updateString = updateString.concat("maxattempts|||");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        feedbackComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both feedback checkboxes share the single "feedbackType" key, because
                // sendAddAssignmentDetail sends the two boxes as one combined feedback type value.
                if (!updateString.contains("feedbackType")) {
                    updateString = updateString.concat("feedbackType|||");
                }
            }
        });

        feedBackFiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!updateString.contains("feedbackType")) {
                    updateString = updateString.concat("feedbackType|||");
                }
            }
        });
    }

    /**
     * Nothing is saved when validation fails. validateInfo has already placed the error on the
     * first bad field and focused it.
     */
    private void creatAssignmentOnSubmit() {
        if (validateInfo()) {
            sendAddAssignmentDetail();
        }
    }

    /**
     * Start and due dates come from the picker helper with offsets 0 and 7 and mode "both", so the
     * default due date lies after the start date and passes the ordering check in validateInfo.
     */
    private void setDefaultDateAndTime() {
        TalbevelDateTimePicker mDateTimePicker = new TalbevelDateTimePicker(context);
        assignmentStartDate.setText(mDateTimePicker.getCurrentDateAndTime(null, 0, "both"));
        assignmentDueDate.setText(mDateTimePicker.getCurrentDateAndTime(null, 7, "both"));
    }

    /**
     * In add mode the word limit and upload count stay disabled and hidden until their submission
     * checkbox is ticked. The listeners in setListenerLocal then enable and show them.
     */
    private void setDefaultValues() {
        maxAttempt.setSelection(0);
        numberUploadFiles.setSelection(0);
        wordLimit.setEnabled(false);
        numberUploadFiles.setEnabled(false);
        wordLimit.setText("500");
        wordLimitLayout.setVisibility(View.GONE);
        maxUploadLayout.setVisibility(View.GONE);
        setDefaultDateAndTime();
    }

    /**
     * Runs on a plain thread and writes courseName, courseType and courseEndDate without a
     * handler. Any exception, such as an empty result list for rows.get(0), is printed and leaves
     * those fields at their previous values.
     */
    private void fetchCourseDetails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CoursesEntity courseEntity = new CoursesEntity(context);
                try {
                    List<String> row = new ArrayList<>();
                    ArrayList<ArrayList<String>> rows = courseEntity.getCourseNameType(courseServerId);
                    // Column 0 of the first row is read as the course name and column 2 as the
                    // course type; the type decides whether an end date is looked up at all.
                    row = rows.get(0);
                    courseName = row.get(0);
                    courseType = row.get(2);
                    if (!courseType.contains("professional"))
                        courseEndDate = courseEntity.getCourseEndDate(courseServerId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the attempt list as the unlimited label followed by "1" to "30", which is 31 entries
     * with value N at position N. The upload list is "1" to "20", with value N at position N-1. It
     * then either loads the saved assignment or applies the defaults.
     */
    private void initDataLocal() {
        List<String> maxAttempts = new ArrayList<>();
        List<String> uploadFiles = new ArrayList<>();
        maxAttempts.add(ApplicationUtil.getInstance().getActivityContext().getString(R.string.unlimit));
        // One loop fills both lists. The inner bound stops the upload list at 20 while the attempt
        // list keeps going to 30.
        for (int iter = 1; iter < 31; iter++) {
            maxAttempts.add(Integer.toString(iter));
            if (iter < 21)
                uploadFiles.add(Integer.toString(iter));
        }
        maxAttemptAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown, maxAttempts);
        maxAttempt.setAdapter(maxAttemptAdapter);
        uploadFileAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown, uploadFiles);
        numberUploadFiles.setAdapter(uploadFileAdapter);
        addAssignmentDTO = new LargeStringBean();
        if (ApplicationConstantBase.BUILD_CONFIG == 1)
            fetchCourseDetails();
        // In edit mode the defaults are skipped. The form stays as it is until the background load
        // in setSavedValues posts to fetchAssignmentDataHandler.
        if (editAssign != null) {
            setSavedValues();
            submitBtn.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.update));
        } else {
            setDefaultValues();
        }
    }

    /**
     * Shows a progress dialog whose text depends on the mode. It then builds the bean and saves it
     * on a background thread, and reports back only through Handlers, which dismiss the dialog on
     * the UI thread.
     */
    private void sendAddAssignmentDetail() {
        if (editAssign != null)
            progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateAssignmentProgressLoader));
        else
            progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addAssignmentProgressLoader));
        MLog.warn("Create course prgress dialog created" + progressDialog);
        // Copies the change list before the thread starts, so the update sent is the list as it
        // stood at the moment of submit.
        final String changedKeys = updateString;
        (new Thread("Thread") {
            @Override
            public void run() {
                try {
                    addAssignmentDTO.setCourseId(courseServerId);
                    addAssignmentDTO.setTopicId(topicId);
                    addAssignmentDTO.setBlockId(blockId);
                    addAssignmentDTO.setName(assignmentName.getText().toString());
                    // The description is stored as HTML produced by Html.toHtml, and
                    // setFieldWithDTO turns it back with Html.fromHtml when the assignment is
                    // edited.
                    Spanned buildText = new SpannableString(assignmentDescription.getText());
                    String desc = Html.toHtml(buildText);
                    addAssignmentDTO.setDescription(desc);
                    Long startDate = ApplicationUtil.getTimestampDate(assignmentStartDate.getText().toString());
                    addAssignmentDTO.setStartDate("" + startDate);
                    Long submitDate = ApplicationUtil.getTimestampDate(assignmentDueDate.getText().toString());
                    addAssignmentDTO.setDueDate(submitDate.toString());

                    // The cut-off date is always sent as "0" here, whatever the cutOffDate view
                    // shows.
                    addAssignmentDTO.setCutOffDate("0");

                    String submissionType = "";
                    String wordLimitCount = "0";
                    // Submission types are joined with "|||". Both boxes ticked give
                    // "online_text|||file_submission", and neither gives an empty string. The word
                    // limit is taken from its field only when online text is part of the type.
                    if (onlineSubmissionCheck.isChecked() && fileSubmissionCheck.isChecked()) {
                        submissionType = "online_text" + "|||" + "file_submission";
                        wordLimitCount = wordLimit.getText().toString();
                    } else if (onlineSubmissionCheck.isChecked()) {
                        submissionType = "online_text";
                        wordLimitCount = wordLimit.getText().toString();
                    } else if (fileSubmissionCheck.isChecked()) {
                        submissionType = "file_submission";
                    }
                    addAssignmentDTO.setSubmissionType(submissionType);

                    // The later contains checks read the joined string, so the combined case gets
                    // both the selected file count and the word limit. A type without file
                    // submission stores "0" files.
                    if (submissionType.contains("file_submission")) {
                        addAssignmentDTO.setMaximumFiles(numberUploadFiles.getSelectedItem().toString());
                    } else if (!submissionType.contains("file_submission")) {
                        addAssignmentDTO.setMaximumFiles("0");
                    }

                    if (submissionType.contains("online_text")) {
                        addAssignmentDTO.setWordLimit(wordLimitCount);
                    } else if (!submissionType.contains("online_text")) {
                        addAssignmentDTO.setWordLimit("0");
                    }

                    // The unlimited label is sent as "-1"; any other entry is sent as its own
                    // number text, for example "5".
                    if (maxAttempt.getSelectedItem().toString().equals(ApplicationUtil.getInstance().getActivityContext().getString(R.string.unlimit))) {
                        addAssignmentDTO.setMaxAttempts("-1");
                    } else {
                        addAssignmentDTO.setMaxAttempts(maxAttempt.getSelectedItem().toString());
                    }

                    String feedBackType = "";
                    if (feedbackComment.isChecked() && feedBackFiles.isChecked()) {
                        feedBackType = "feedback_comments" + "|||" + "feedback_files";
                    } else if (feedbackComment.isChecked()) {
                        feedBackType = "feedback_comments";
                    } else if (feedBackFiles.isChecked()) {
                        feedBackType = "feedback_files";
                    }
                    addAssignmentDTO.setFeedbackType(feedBackType);

                    // Max grade and block unique id are copied unchanged; validateInfo has already
                    // made sure the grade is present and at most 100.
                    addAssignmentDTO.setMaxGrade(maxGradePoints.getText().toString());
                    addAssignmentDTO.setBlockUniqueId(blockUniqueId);
                    AssignmentEntity assignmentEntity = new AssignmentEntity(context);
                    // In edit mode the saved row is updated only when something changed; otherwise
                    // the loader is dismissed and loaderDismisshandler pops the back stack.
                    if (editAssign != null) {
                        if (changedKeys != null &&
                                !changedKeys.equals("")) {
                            // Removes the trailing separator, so "name|||duedate|||" becomes
                            // "name|||duedate". The empty check above keeps substring from being
                            // reached with a length of 0.
                            addAssignmentDTO.setUpdateString(changedKeys.substring(0, changedKeys.length() - ("|||").length()));
                            addAssignmentDTO.setAssignCmid(assigncmid);
                            if (assignmentEntity.updateAssignmentToDB(addAssignmentDTO)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("isSync", 0);
                                Message message = new Message();
                                message.setData(bundle);
                                editAssignmentSyncHandler.sendMessage(message);
                            } else {
                                errorhandler.sendEmptyMessage(0);
                            }
                        } else {
                            MLog.warn("TalbevelAddAsssignemnt There is nothing to update");
                            loaderDismisshandler.sendEmptyMessage(0);
                        }
                    } else {
                        // addAssignmentToDB returns the new local row id, which is stored back on
                        // the bean as its assignment id. The sync handler then reports the local
                        // save, and the server result arrives later in workerSucceed.
                        addAssignmentDTO.setAssignmentId(Long.toString(assignmentEntity.addAssignmentToDB(addAssignmentDTO)));
                        Bundle bundle = new Bundle();
                        bundle.putInt("isSync", 0);
                        Message message = new Message();
                        message.setData(bundle);
                        addAssignmentSyncHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    errorhandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }


    /**
     * Fills every widget from the loaded bean on the UI thread, then attaches the edit listeners.
     * Ticking the submission checkboxes here also runs their listeners from setListenerLocal,
     * which in edit mode append "submissionType".
     */
    private void setFieldWithDTO(LargeStringBean addAssignmentDTO) {
        assignmentName.setText(addAssignmentDTO.getName());
        assignmentDescription.setText(Html.fromHtml(addAssignmentDTO.getDescription()));
        // A timestamp that cannot be formatted is only printed; the date fields then keep whatever
        // they held, and the rest of the form is still filled.
        try {
            String startDate = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(addAssignmentDTO.getStartDate(), "dd/MM/yyyy-hh:mm a");
            assignmentStartDate.setText(startDate);
            String submitDate = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(addAssignmentDTO.getDueDate(), "dd/MM/yyyy-hh:mm a");
            assignmentDueDate.setText(submitDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        maxGradePoints.setText(addAssignmentDTO.getMaxGrade());
        wordLimit.setText(addAssignmentDTO.getWordLimit());
        // Upload counts "1" to "20" sit at positions 0 to 19, so a stored "3" selects position 2.
        numberUploadFiles.setSelection(Integer.parseInt(addAssignmentDTO.getMaximumFiles()) - 1);
        int cutOffPos;
        // "-1" stands for unlimited attempts, the first spinner entry
        if (!addAssignmentDTO.getMaxAttempts().equals("-1"))
            cutOffPos = Integer.parseInt(addAssignmentDTO.getMaxAttempts());
        else
            cutOffPos = 0;
        // With "unlimited" at position 0, a stored attempt count such as "4" maps straight to
        // position 4.
        maxAttempt.setSelection(cutOffPos);
        // A feedback type of "temp" leaves both feedback boxes as they are. Any other value ticks
        // each box whose keyword it contains.
        if (!addAssignmentDTO.getFeedbackType().equals("temp")) {
            if (addAssignmentDTO.getFeedbackType().contains("feedback_comments"))
                feedbackComment.setChecked(true);
            if (addAssignmentDTO.getFeedbackType().contains("feedback_files"))
                feedBackFiles.setChecked(true);
        }

        if (addAssignmentDTO.getSubmissionType().contains("online_text")) {
            onlineSubmissionCheck.setChecked(true);
            wordLimitLayout.setVisibility(View.VISIBLE);
        }
        if (addAssignmentDTO.getSubmissionType().contains("file_submission")) {
            fileSubmissionCheck.setChecked(true);
            maxUploadLayout.setVisibility(View.VISIBLE);
        }
        addListenerWhileEdit();
    }

    /**
     * Wires the click, key and checkbox listeners and creates all the Handlers. onCreateView calls
     * it before initDataLocal, so fetchAssignmentDataHandler exists before setSavedValues can post
     * to it.
     */
    private void setListenerLocal() {
        submitBtn.setOnClickListener(myClick);
        assignmentStartDate.setOnClickListener(myClick);
        assignmentDueDate.setOnClickListener(myClick);
        wordLimitInfo.setOnClickListener(myClick);
        feedbackCommentInfo.setOnClickListener(myClick);
        feedbackFileInfo.setOnClickListener(myClick);
        // Multi-line input with no enter action lets the Enter key add new lines to the
        // description instead of ending the edit.
        assignmentDescription.setSingleLine(false);
        assignmentDescription.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        assignmentDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Leaves every editor action on the description to the default handling.
                return false;
            }
        });

        // Enter on the max grade field submits the form just like the submit button. Returning
        // false still lets the key reach the default handling.
        maxGradePoints.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    maxGradePoints.clearFocus();
                    creatAssignmentOnSubmit();
                }
                return false;
            }
        });

        // Receives the empty message from setSavedValues once the bean has been replaced, then
        // copies it into the widgets on the UI thread.
        fetchAssignmentDataHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                setFieldWithDTO(addAssignmentDTO);
                return false;
            }
        });

        // Showing or hiding the word-limit row follows the checkbox. Only in edit mode is the
        // toggle recorded as a "submissionType" change.
        onlineSubmissionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    wordLimit.setEnabled(true);
                    wordLimitLayout.setVisibility(View.VISIBLE);
                } else {
                    wordLimit.setEnabled(false);
                    wordLimitLayout.setVisibility(View.GONE);
                }
                if (editAssign != null) {
                    if (updateString != null &&
                            !updateString.contains("submissionType")) {
                        updateString = updateString.concat("submissionType" + "|||");
                    }
                }
            }

        });
        fileSubmissionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    numberUploadFiles.setEnabled(true);
                    maxUploadLayout.setVisibility(View.VISIBLE);

                } else {
                    numberUploadFiles.setEnabled(false);
                    maxUploadLayout.setVisibility(View.GONE);
                }
                if (editAssign != null) {
                    if (updateString != null &&
                            !updateString.contains("submissionType")) {
                        updateString = updateString.concat("submissionType" + "|||");
                    }
                }
            }
        });

        // Handles the server result for an update. Status 1 shows success, any other status
        // including 0 shows the update failure text, and a message without "status" only dismisses
        // the loader.
        updateAssignmentHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                if (msg != null) {
                    Bundle data = msg.getData();
                    if (data.containsKey("status")) {
                        if (data.getInt("status") != 0) {
                            if (data.getInt("status") == 1) {
                                ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.upadteAssignmentSuccess));
                            } else {
                                ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateAssignDBFail));
                            }
                        } else {
                            ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateAssignDBFail));
                        }
                    }
                }
                return false;
            }
        });

        // Handles the server result for a new assignment. Status 1 shows the success text
        // formatted with the current name field and the course name; any other status shows the
        // server-failure text.
        addAssignmentHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (msg != null) {
                    Bundle data = msg.getData();
                    if (data.containsKey("status")) {
                        if (data.getInt("status") != 0) {
                            if (data.getInt("status") == 1) {
                                String msg_create_course = String.format(ApplicationUtil
                                                .getApplicatioContext().getResources()
                                                .getString(R.string.addAssignmentSuccess),
                                        assignmentName.getText(), courseName);
                                ApplicationUtil.showAlertPopUp(context, msg_create_course);
                            } else {
                                String msg_create_course = ApplicationUtil
                                        .getApplicatioContext().getResources()
                                        .getString(R.string.addAssignServerFail);
                                ApplicationUtil.showAlertPopUp(context, msg_create_course);
                            }
                        } else {
                            String msg_create_course = ApplicationUtil
                                    .getApplicatioContext().getResources()
                                    .getString(R.string.addAssignServerFail);
                            ApplicationUtil.showAlertPopUp(context, msg_create_course);
                        }
                    }
                }
                return false;
            }
        });
        // Used for local save failures from sendAddAssignmentDetail. It shows its popup through
        // showAlertPopUpRestrict, unlike the success handlers, which use showAlertPopUp.
        errorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                String msg_create_course = ApplicationUtil
                        .getApplicatioContext().getResources()
                        .getString(R.string.addAssignDBFail);
                ApplicationUtil.showAlertPopUpRestrict(context, msg_create_course);
                return false;
            }
        });
        // The back stack is popped only when a dialog was showing at that moment, so a second
        // message after the dialog is gone does nothing.
        loaderDismisshandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    ApplicationUtil.getFragmentManager().popBackStack();
                }
                return false;
            }
        });
        // Reached from workerSucceed when the update response cannot be parsed, and from
        // workerFailed for update workers that are not high-frequency.
        updateAssignErrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                String msg_create_course = ApplicationUtil
                        .getApplicatioContext().getResources()
                        .getString(R.string.updateAssignmentError);
                ApplicationUtil.showAlertPopUpRestrict(context, msg_create_course);
                return false;
            }
        });
        // Reached when the add response cannot be parsed or the add worker fails. Its text is
        // formatted with courseName, which may still be null if fetchCourseDetails has not filled
        // it.
        assignErrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                String msg_create_course = String.format(ApplicationUtil
                                .getApplicatioContext().getResources()
                                .getString(R.string.addAssignmentError),
                        courseName);
                ApplicationUtil.showAlertPopUp(context, msg_create_course);
                return false;
            }
        });

        // Reports that the new assignment is saved locally. The name in the message is read from
        // the field at the time the message is handled.
        addAssignmentSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                String msg_create_course = String.format(ApplicationUtil
                                .getApplicatioContext().getResources()
                                .getString(R.string.addAssignmentSuccess),
                        assignmentName.getText(), courseName);
                ApplicationUtil.showAlertPopUp(context, msg_create_course);
                return false;
            }
        });

        editAssignmentSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                ApplicationUtil.showAlertPopUp(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.upadteAssignmentSuccess));
                return false;
            }
        });
    }

    /**
     * Loads the saved assignment by its local id on a plain thread. The bean id is set again after
     * the load, and the form is filled through the handler. A failed load is only logged, so the
     * form keeps its current contents.
     */
    private void setSavedValues() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AssignmentEntity assignmentEntity = new AssignmentEntity(context);
                    addAssignmentDTO = assignmentEntity.getAssigFromLocalId(assignmentId);
                    addAssignmentDTO.setAssignmentId(assignmentId);
                    fetchAssignmentDataHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * A one-button info dialog. The positive button has an empty handler because the dialog's
     * default behaviour already closes it when the button is pressed.
     */
    private void showAlertDialog(String msg) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(msg);
        b.setCancelable(false);
        b.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alertDialog = b.create();
        // The button colour is set in the show listener because getButton only returns the button
        // once the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));
            }
        });
        alertDialog.show();
    }

    /**
     * A new TipWindow is created on every call, so the shown-check below is made against that new
     * instance.
     */
    private void showToolTip(String s, View view) {
        tipWindow = new TipWindow(getActivity());
        tipWindow.setDuration(7 * 1000); // duration to show tip; in this case, 7 seconds
        tipWindow.tipText.setText(s); // set the tip message
        if (!tipWindow.isTooltipShown()) // is it opened?
        {
            tipWindow.showToolTip(view); // show tip beneath this view
        } else {
            tipWindow.dismissTooltip(); // close it now
        }
    }

    /**
     * Clears old errors, then checks the fields in a fixed order and stops at the first failure.
     * Name, description, dates, word limit (only when online text is ticked) and max grade are
     * checked in turn, and the date ordering is checked last. The failing view gets the error and
     * the focus.
     */
    private boolean validateInfo() {
        boolean cancel = false;
        View focusView = null;
        assignmentName.setError(null);
        assignmentDescription.setError(null);
        assignmentStartDate.setError(null);
        assignmentDueDate.setError(null);
        wordLimit.setError(null);
        maxGradePoints.setError(null);
        // Whitespace-only input counts as empty, and the text is cleared so the error shows on an
        // empty field.
        if (TextUtils.isEmpty(assignmentName.getText().toString().trim())) {
            assignmentName.getText().clear();
            assignmentName
                    .setError(ApplicationUtil
                            .getApplicatioContext().getResources()
                            .getString(R.string.enterAssignmentNameError));
            focusView = assignmentName;
            cancel = true;
        } else if (TextUtils.isEmpty(assignmentDescription.getText()
                .toString().trim())) {
            assignmentDescription.getText().clear();
            assignmentDescription
                    .setError(ApplicationUtil
                            .getApplicatioContext().getResources()
                            .getString(R.string.assignmentDescriptionError));
            focusView = assignmentDescription;
            cancel = true;
        } else if (TextUtils.isEmpty(assignmentStartDate.getText().toString())) {
            assignmentStartDate
                    .setError(ApplicationUtil
                            .getApplicatioContext().getResources()
                            .getString(R.string.assignemntStartDateError));
            focusView = assignmentStartDate;
            cancel = true;
        } else if (TextUtils.isEmpty(assignmentDueDate.getText().toString())) {
            assignmentDueDate.setError(ApplicationUtil.getApplicatioContext().getResources()
                    .getString(R.string.assignemntDueDateError));
            focusView = assignmentDueDate;
            cancel = true;
        } else if (TextUtils.isEmpty(wordLimit.getText().toString())
                && onlineSubmissionCheck.isChecked()) {
            wordLimit.setError(ApplicationUtil.getApplicatioContext()
                    .getResources().getString(R.string.wordLimitError));
            focusView = wordLimit;
            cancel = true;
        } else if (TextUtils.isEmpty(maxGradePoints.getText().toString().trim())) {
            maxGradePoints.setError(getString(R.string.maxGradeLimitError));
            focusView = maxGradePoints;
            cancel = true;
        } else if (!(Integer.parseInt(maxGradePoints.getText().toString()) <= 100)) {
            maxGradePoints.setError(getString(R.string.maxGradeError));
            focusView = maxGradePoints;
            cancel = true;
        } else {
            // Both timestamps are parsed again from the displayed text. A due date before the
            // start date is rejected. A due date after the course end is rejected only in build
            // config 1 for courses whose type does not contain "professional".
            if (!TextUtils.isEmpty(assignmentStartDate.getText().toString()) && !TextUtils.isEmpty(assignmentDueDate.getText().toString())) {
                try {
                    Long startTimeStamp = ApplicationUtil.getTimestampDate(assignmentStartDate.getText().toString());
                    Long submitTimeStamp = ApplicationUtil.getTimestampDate(assignmentDueDate.getText().toString());
                    if (submitTimeStamp < startTimeStamp) {
                        assignmentDueDate.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.assignmentDueDateErrorOne));
                        focusView = assignmentDueDate;
                        cancel = true;
                    } else if (submitTimeStamp > courseEndDate && (ApplicationConstantBase.BUILD_CONFIG == 1) &&
                            !courseType.contains("professional")) {
                        assignmentDueDate.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.assignmentDueCourseError));
                        focusView = assignmentDueDate;
                        cancel = true;
                    }
                } catch (Exception e) {
                    // Any parse or lookup failure in the date checks is reported as a due-date
                    // error, so validation fails instead of throwing.
                    e.printStackTrace();
                    assignmentDueDate.setError(ApplicationUtil.getApplicatioContext().getResources()
                            .getString(R.string.assignemntDueDateError));
                    focusView = assignmentDueDate;
                    cancel = true;
                }
            }
        }
        // focusView is set on every branch that sets cancel, so it is never null here.
        if (cancel) {
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * One listener serves the submit button, the date fields and the info icons, told apart by
     * view id. Each date field opens a picker tagged with the name that onDateSet and onTimeSet
     * later read.
     */
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.assignment_submit:
                    // The analytics event is sent after the submit attempt, whether or not
                    // validation passed.
                    creatAssignmentOnSubmit();
                    sendAnalyticEventDataFireBase("Add Assignment",previousFragment,"AddModule",
                            "assignment","action_performed");
                    break;
                case R.id.assignmentStartDate:
                    TalbevelDateTimePicker startDate = new TalbevelDateTimePicker(TalbevelAddAssignmentFragment.this, context,
                            "Date", "StartDate");
                    FragmentManager fm1 = getFragmentManager();
                    startDate.show(fm1, "DatePicker");
                    break;
                case R.id.assignmentDueDate:
                    TalbevelDateTimePicker dueDate = new TalbevelDateTimePicker(TalbevelAddAssignmentFragment.this, context,
                            "Date", "DueDate");
                    FragmentManager fm2 = getFragmentManager();
                    dueDate.show(fm2, "DatePicker");
                    break;
                case R.id.cut_offdate:
                    TalbevelDateTimePicker cutOffDatePicker = new TalbevelDateTimePicker(TalbevelAddAssignmentFragment.this, context,
                            "Date", "CutOffDate");
                    FragmentManager fm3 = getFragmentManager();
                    cutOffDatePicker.show(fm3, "DatePicker");
                    break;
                case R.id.cutOffDateInfo:
                    showAlertDialog(context.getResources().getString(R.string.cutOffDateInfo));
                    break;
                case R.id.wordLimitInfo:
                    showAlertDialog(context.getResources().getString(R.string.wordLimitInfo));
                    break;
                case R.id.feedbackCommentInfo:
                    showAlertDialog(context.getResources().getString(R.string.feedbackCommentInfo));
                    break;
                case R.id.feedbackFileInfo:
                    showAlertDialog(context.getResources().getString(R.string.feedbackFileInfo));
                    break;
            }
        }
    };

    /**
     * The host activity must implement TalbevelDirectionHelpImplActivity.GetSelected, or the cast
     * throws. The toolbar and drawer toggle are taken from the ApplicationUtil singleton for use
     * in onResume.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;

        // Getting the toolbar object from activity
        toolbar = ApplicationUtil.getInstance().getToolBar();

        // Getting the toggle listener object
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        try {
            ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Called by the custom edit texts once addListenerWhileEdit has registered this fragment. Each
     * field id records its own key once.
     */
    @Override
    public void OnEditTextChangeListen(int id, CharSequence s, int start,
                                       int before, int count) {
        switch (id) {
            case R.id.assignmentName:
                if (!updateString.contains("name")) {
                    updateString = updateString.concat("name" + "|||");
                }
                break;
            case R.id.assignmentDescription:
                if (!updateString.contains("description")) {
                    updateString = updateString.concat("description" + "|||");
                }
                break;
            case R.id.max_grade_point:
                if (!updateString.contains("maxGradePoint")) {
                    updateString = updateString.concat("maxGradePoint" + "|||");
                }
                break;
            case R.id.word_limits:
                if (!updateString.contains("wordLimits")) {
                    updateString = updateString.concat("wordLimits" + "|||");
                }
                break;
        }
    }

    /**
     * Reads the arguments written by newInstance and falls back to the bundle kept in
     * ApplicationUtil when none was passed. It registers for server-id updates so that
     * updateServerID can swap local ids for server ids.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info("oncreate called add assignment screen");
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
        SyncEventManager.getInstance().addResponseIDService(this);
    }

    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A bundle with "operation" supplies the edit ids, including the local assignment id and
        // assigncmid. Without it the add ids are read, with the block ids and the optional
        // previous screen name.
        if (bundle != null) {
            if (bundle.containsKey("operation")) {
                courseServerId = bundle.getString("courseId");
                assignmentId = bundle.getString("assignmentId");
                topicId = bundle.getString("topicId");
                moduleType = bundle.getString("moduleType");
                editAssign = bundle.getString("operation");
                assigncmid = bundle.getString("assigncmid");
            } else {
                courseServerId = bundle.getString("courseId");
                courseName = bundle.getString("courseName");
                topicId = bundle.getString("topicId");
                blockId = bundle.getString("blockId");
                blockUniqueId = bundle.getString("blockUniqueId");
                if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)) {
                    previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
                }
            }
        }
        view = inflater.inflate(R.layout.talbevel_add_assignment_layout,
                container, false);
        assignmentName = (CustomEditText) view
                .findViewById(R.id.assignmentName);
        assignmentDescription = (CustomEditTextDecription) view
                .findViewById(R.id.assignmentDescription);
        assignmentStartDate = (CustomAnimatedTextView) view
                .findViewById(R.id.assignmentStartDate);
        assignmentDueDate = (CustomAnimatedTextView) view
                .findViewById(R.id.assignmentDueDate);
        cutOffDate = (CustomAnimatedTextView) view
                .findViewById(R.id.cut_offdate);
        onlineSubmissionCheck = (CheckBox) view
                .findViewById(R.id.submission_online_check);
        fileSubmissionCheck = (CheckBox) view
                .findViewById(R.id.submission_file_check);
        numberUploadFiles = (Spinner) view
                .findViewById(R.id.upload_files);
        wordLimit = (CustomEditText) view
                .findViewById(R.id.word_limits);
        maxAttempt = (Spinner) view
                .findViewById(R.id.max_attempt);
        feedbackComment = (CheckBox) view
                .findViewById(R.id.feedback_comment);
        feedBackFiles = (CheckBox) view
                .findViewById(R.id.feedback_files);

        /** Find the ID for the max grade point EditText and store it in variable  */
        maxGradePoints = (CustomEditText) view.findViewById(R.id.max_grade_point);

        cutOffDateInfo = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.cutOffDateInfo);

        wordLimitInfo = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.wordLimitInfo);
        feedbackCommentInfo = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.feedbackCommentInfo);
        feedbackFileInfo = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.feedbackFileInfo);

        submitBtn = (CustomAnimatedButton) view.findViewById(R.id.assignment_submit);

        // The filters receive the bounds 1 to 999999 for the word limit and 1 to 999 for the
        // grade. validateInfo narrows the grade further to at most 100.
        wordLimit.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999999")});
        maxGradePoints.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999")});
        wordLimitLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.wordLimitLayout);
        maxUploadLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.maxUploadLayout);
        // The header and search button belong to the shared toolbar from ApplicationUtil, so these
        // changes affect the activity's toolbar rather than this layout.
        TextView header_text =
                (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        header_text.setVisibility(ViewGroup.VISIBLE);
        if (editAssign != null) {
            header_text.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.update_assignment));
        } else {
            header_text.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addAssignment));
        }

        CustomAnimatedImageButton homeBtn = (CustomAnimatedImageButton) ApplicationUtil.
                getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        homeBtn.setVisibility(ViewGroup.GONE);
        // The order matters: listeners and handlers first, then data setup, which may start the
        // background load that posts to fetchAssignmentDataHandler.
        setListenerLocal();
        initDataLocal();
        setHelpURL();
        // A theme colour that Color.parseColor rejects throws and falls back to the green
        // resource, just like an empty theme string.
        try {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                int color = Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME); //The color
                submitBtn.setBackgroundColor(color);
            } else {
                submitBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            submitBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            ApplicationUtil.loggerInfo(e);
        }
        clearFieldsOnResume = true;
        return view;
    }

    /**
     * Safe to call more than once; the dialog is cleared after dismissing, so later calls find it
     * null.
     */
    public void dismissLoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Writes the picked date into the field matching the picker tag, with any other tag going to
     * the cut-off field. It then opens the time picker with the same tag, so onTimeSet can append
     * the time to the matching field.
     */
    public void onDateSet(String date, String from, Calendar calendarDate) {
        if (from.equalsIgnoreCase("StartDate")) {
            assignmentStartDate.setText(date);
        } else if (from.equalsIgnoreCase("DueDate")) {
            assignmentDueDate.setText(date);
        } else
            cutOffDate.setText(date);
        TalbevelDateTimePicker startTime = new TalbevelDateTimePicker(TalbevelAddAssignmentFragment.this, context,
                "Time", from);
        FragmentManager fm1 = getActivity().getSupportFragmentManager();
        startTime.show(fm1, "timePicker");
    }

    /**
     * Same flow as the three-argument overload, without the Calendar value.
     */
    public void onDateSet(String date, String from) {
        if (from.equalsIgnoreCase("StartDate")) {
            assignmentStartDate.setText(date);
        } else if (from.equalsIgnoreCase("DueDate")) {
            assignmentDueDate.setText(date);
        } else
            cutOffDate.setText(date);
        TalbevelDateTimePicker startTime = new TalbevelDateTimePicker(TalbevelAddAssignmentFragment.this, context
                , "Time", from);
        FragmentManager fm1 = getActivity().getSupportFragmentManager();
        startTime.show(fm1, "timePicker");
    }

    /**
     * Appends "-" and the time to the date already in the field, giving the "date-time" text that
     * the submit and validation code parse. It also records the matching change key. The cut-off
     * branch records its key but leaves the text unchanged.
     */
    public void onTimeSet(String time, String from, long timeStamp) {
        if (from.equalsIgnoreCase("StartDate")) {
            String existingDate = assignmentStartDate.getText().toString();
            assignmentStartDate.setText(existingDate + "-" + time);
            if (!updateString.contains("allowsubmissionsfromdate")) {
                updateString = updateString.concat("allowsubmissionsfromdate" + "|||");
            }
        } else if (from.equalsIgnoreCase("DueDate")) {
            String existingDate = assignmentDueDate.getText().toString();
            assignmentDueDate.setText(existingDate + "-" + time);
            if (!updateString.contains("duedate")) {
                updateString = updateString.concat("duedate" + "|||");
            }
        } else {
            if (!updateString.contains("cutoffdate")) {
                updateString = updateString.concat("cutoffdate" + "|||");
            }
        }
        // Errors on all three date fields are cleared, since a new time may fix an earlier
        // ordering error.
        assignmentStartDate.setError(null);
        assignmentDueDate.setError(null);
        cutOffDate.setError(null);

    }

    /**
     * Same as the three-argument overload without the timestamp.
     */
    public void onTimeSet(String time, String from) {
        if (from.equalsIgnoreCase("StartDate")) {
            String existingDate = assignmentStartDate.getText().toString();
            assignmentStartDate.setText(existingDate + "-" + time);
            if (!updateString.contains("allowsubmissionsfromdate")) {
                updateString = updateString.concat("allowsubmissionsfromdate" + "|||");
            }
        } else if (from.equalsIgnoreCase("DueDate")) {
            String existingDate = assignmentDueDate.getText().toString();
            assignmentDueDate.setText(existingDate + "-" + time);
            if (!updateString.contains("duedate")) {
                updateString = updateString.concat("duedate" + "|||");
            }
        } else {
            if (!updateString.contains("cutoffdate")) {
                updateString = updateString.concat("cutoffdate" + "|||");
            }
        }
        assignmentStartDate.setError(null);
        assignmentDueDate.setError(null);
        cutOffDate.setError(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.warn("on destroy called of add assignment screen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.warn("Paused");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.warn("add assignment onresume called");
        getSelected.getSelectedFragmentName(84, false);
        sendAnalyticsData("Add Assignment");
        assignmentName.requestFocus();
        ApplicationUtil.hideShowSoftKeyboard(context, assignmentName);
        // Coming from either named course screen, the drawer is toggled on and then off and the
        // navigation icon is removed. Any other source shows the drawer indicator.
        if (previousFragment != null
                && (previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish") ||
                previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament"))) {
            ApplicationUtil.getInstance().setDrawerEnableDisable(true);
            ApplicationUtil.getInstance().setDrawerEnableDisable(false);
            toolbar.setNavigationIcon(null);
        } else {
            myCustomToggleListener.setDrawerIndicatorEnabled(true);
            myCustomToggleListener.syncState();
        }
        // The first resume after the view is created empties the form, resets the change list and
        // restores the defaults; later resumes keep what the form holds.
        if (clearFieldsOnResume) {
            clearFieldsOnResume = false;
            clearAllFields();
        }
    }

    /**
     * Subscribes this fragment to sync and worker events every time it becomes visible; onStop
     * removes both again.
     */
    public void onStart() {
        super.onStart();
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SyncEventManager.getInstance().addSyncSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        printLog.log("is assignmm is in forground", String.valueOf(ApplicationUtil.isAppOnForeground()));
        // The subscriptions are removed only while the app is in the foreground. When the app is
        // in the background they stay, so sync results can still reach this fragment.
        if (ApplicationUtil.isAppOnForeground()) {
            printLog.log("TalbevelAdd assignment   Sync Event UnSubscribed", "");
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            SyncEventManager.getInstance().removeSyncSubscriber(this);
        }
    }

    @Override
    public void setSyncScheduleTime(long syncScheduleTime) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    /**
     * After a sync finishes or is interrupted, this fragment registers again as a worker
     * subscriber.
     */
    @Override
    public void syncSucceed(boolean isSuccess, Context context,
                            String moduleName) {
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void syncInteruppted(boolean isSuccess, Context context,
                                String moduleName) {
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void syncStarted(boolean isSyncStarted, Context context) {
    }

    public long getSyncScheduleTime() {
        return 0;
    }

    /**
     * Turns a worker's JSON reply into a Bundle with "status" and "message" and routes it to the
     * add or update handler by worker service name. A reply that cannot be parsed goes to the
     * matching error handler instead.
     */
    @Override
    public void workerSucceed(ISyncWorkerService iWorker) {

        if (iWorker.getWorkerServiceName().equals(
                "local_melimucourse_add_assign")) {
            // Add results are forwarded only when the worker carries an entity id; otherwise the
            // callback is ignored.
            if (iWorker.getworkerEntityID() != null) {
                printLog.log("TALBEVEL_LOG", ""
                        + iWorker.getWorkerReponse().toString());
                JSONObject response = null;
                try {
                    response = new JSONObject(iWorker.getWorkerReponse()
                            .toString());
                    Bundle b = new Bundle();
                    int status = response.getInt("status");
                    String msg = response.getString("message");
                    b.putInt("status", status);
                    b.putString("message", msg);
                    Message msgObj = new Message();
                    msgObj.setData(b);
                    addAssignmentHandler.sendMessage(msgObj);

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    assignErrorhandler.sendEmptyMessage(0);
                }
            }
        } else if (iWorker.getWorkerServiceName()
                .equals("talbevel_mod_update_assign")
                && !((AssignmentUpdateTask) iWorker).getModuleType().equals("update_assign_high_frequency")) {
            // Updates with module type "update_assign_high_frequency" are skipped, so only the
            // other update workers produce a popup here. The cast assumes every worker with this
            // service name is an AssignmentUpdateTask.
            printLog.log("TALBEVEL_LOG", ""
                    + iWorker.getWorkerReponse().toString());
            JSONObject response = null;
            try {
                response = new JSONObject(iWorker.getWorkerReponse()
                        .toString());
                Bundle b = new Bundle();
                int status = response.getInt("status");
                String msg = response.getString("message");
                b.putInt("status", status);
                b.putString("message", msg);
                Message msgObj = new Message();
                msgObj.setData(b);
                updateAssignmentHandler.sendMessage(msgObj);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                updateAssignErrorhandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Failures go through the same routing as workerSucceed: add failures need an entity id, and
     * high-frequency update failures are ignored.
     */
    @Override
    public void workerFailed(ISyncWorkerService iWorker) {
        if (iWorker.getWorkerServiceName().equals(
                "local_melimucourse_add_assign")) {
            if (iWorker.getworkerEntityID() != null) {
                assignErrorhandler.sendEmptyMessage(0);
            }
        } else if (iWorker.getWorkerServiceName().equals("talbevel_mod_update_assign") &&
                !iWorker.getWorkerModuleType().equals("update_assign_high_frequency")) {
            updateAssignErrorhandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void startWorker(ISyncWorkerService iWorker, boolean isForSync) {

    }

    /**
     * Every instance returns the same fully qualified class name.
     */
    @Override
    public String toString() {
        return TalbevelAddAssignmentFragment.class.getName();
    }

    /**
     * Called from the first onResume. It runs after the edit listeners are attached only if the
     * saved row has already loaded; the change list is reset afterwards in any case, so the
     * clearing itself is not counted as an edit.
     */
    private void clearAllFields() {
        assignmentName.setText("");
        assignmentDescription.setText("");
        wordLimit.setText("");
        maxGradePoints.setText("");
        fileSubmissionCheck.setChecked(false);
        onlineSubmissionCheck.setChecked(false);
        feedbackComment.setChecked(false);
        feedBackFiles.setChecked(false);
        // The change list is emptied after the widgets are reset, so keys added by the checkbox
        // listeners during the reset are discarded before the defaults are applied.
        updateString = "";
        setDefaultValues();
    }

    /**
     * When sync reports that a local id now has a server id, each matching held id is replaced,
     * with the match made ignoring case. Later saves then use the server id.
     */
    @Override
    public void updateServerID(String localServerID, String wsName, String entityID) {
        if (wsName.equalsIgnoreCase("CourseServerID")) {
            MLog.warn("create closed course fragment ID on Add Activity is === " + localServerID + " response for == " + wsName + " local_server_id == " + entityID);
            if (courseServerId != null && entityID != null) {
                if (courseServerId.equalsIgnoreCase(entityID)) {
                    courseServerId = localServerID;
                    if (bundle != null) {
                        bundle.putString("course_server_id", localServerID);
                    }
                }
            }
        }
        // Topic ids are swapped the same way as course ids, and the bundle is updated under
        // "topicServerId".
        if (wsName.equalsIgnoreCase("topicServerID")) {
            MLog.warn("create closed course fragment ID on Add activity is === " + localServerID + " response for == " + wsName + " local_server_id == " + entityID);
            if (topicId != null && entityID != null) {
                if (topicId.equalsIgnoreCase(entityID)) {
                    topicId = localServerID;
                    if (bundle != null) {
                        bundle.putString("topicServerId", localServerID);
                    }
                }
            }
        }
        // Block ids are swapped in the field only; the bundle is not updated for them.
        if (wsName.equalsIgnoreCase("conceptServerId")) {
            MLog.warn("create closed course fragment ID on Add activity is === " + localServerID + " response for == " + wsName + " local_server_id == " + entityID);
            if (blockId != null && entityID != null) {
                if (blockId.equalsIgnoreCase(entityID)) {
                    blockId = localServerID;
                }
            }
        }
    }

}
