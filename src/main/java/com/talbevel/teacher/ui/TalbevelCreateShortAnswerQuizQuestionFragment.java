/*
 * A screen where a teacher builds a short-answer quiz question from a name, a description, a marks
 * value and a list of answer choices, each carrying a grade. onAttach captures the context, the
 * shared toolbar and the host callback. onCreate resolves the parameter bundle, onCreateView binds
 * and themes the views, and onResume registers with the sync event manager and rebuilds the answer
 * list and button listeners. On submit, the fields and choices are validated, then
 * saveShortAnswerInDB builds the record on a worker thread and posts back through two Handlers to
 * open the review screen or show a failure toast. updateServerID keeps quizId and the bundle in
 * step when the sync layer reports the quiz's server id.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.InputFilterMinMax;

import app.adapters2.QuestionOptionAdapter;

import java.util.ArrayList;

/**
 * Receives server-id notifications from SyncEventManager, but only while resumed, because onResume
 * registers it and onPause removes it.
 */
public class TalbevelCreateShortAnswerQuizQuestionFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {


    private Toolbar toolbar;
    private Context context;
    /**
     * The Recycler.
     */
    private RecyclerView shortAnswerQuizQuestionAnswersRecyclerView;


    /**
     * The Button submit.
     */
    private CustomAnimatedButton shortAnswerQuizQuestionSubmitButton;

    /**
     * The Button add more.
     */
    private CustomAnimatedButton shortAnswerQuizQuestionAddMoreButton;



    /**
     * Server id of the quiz this question belongs to. It is first read from the bundle in
     * onCreateView, may be replaced by updateServerID, and is stored on the saved record as itemL.
     */
    private String quizId;


    private QuestionOptionAdapter talbevelMultipleChoiceListAdapter;

    /**
     * Rows shown by the answer list, passed to the adapter when it is created; the add-more
     * listener appends here and then notifies the adapter of the inserted position.
     */
    private ArrayList<GenericRecord> quizAnswersListDTOArrayList;

    /**
     * Both Handlers are created inside saveShortAnswerInDB on the thread that calls it, the click
     * thread, so the worker thread's empty messages run their callbacks back on that thread.
     */
    private Handler questionSaveInDBHandler;
    private Handler savingFailedInDBHandler;
    private CustomEditText shortAnswerTypeQuizQuestionMarksEdittext;
    private CustomEditTextDecription shortAnswerTypeQuizQuestionDescriptioEdittext;
    private CustomEditText shortAnswerTypeQuizQuestionNameEdittext;
    /**
     * Host callback obtained by casting the attached context; onResume reports this screen's id to
     * it.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected  getSelected;

    /**
     * Stores the view name under "fragmentname" and the caller's parameters under "parameters";
     * onCreate reads the latter back.
     */
    public static TalbevelCreateShortAnswerQuizQuestionFragment newInstance(String viewName, Bundle parameters) {
        TalbevelCreateShortAnswerQuizQuestionFragment fragment = new TalbevelCreateShortAnswerQuizQuestionFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", viewName);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parameters for this screen. It is also written by updateServerID and handed on unchanged to
     * the review screen after a successful save.
     */
    private Bundle bundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        // The cast throws ClassCastException if the host context does not implement GetSelected.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the whole arguments bundle when no nested "parameters" bundle was
            // supplied. If there are no arguments at all, bundle stays null.
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                bundle = getArguments();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is shared with the host, so this screen hides the search button and replaces
        // the header text with its own title.
        CustomAnimatedImageButton searchMenuButton = toolbar.findViewById(R.id.searchbtnmain);
        searchMenuButton.setVisibility(View.GONE);

        SimpleAlphaAnimatedTextView textView = toolbar.findViewById(R.id.topHeaderText);
        textView.setVisibility(View.VISIBLE);
        textView.setText(context.getResources().getString(R.string.quiz_short_question_type));
        // Requires onCreate to have found arguments; otherwise bundle is null and this line throws
        // NullPointerException.
        quizId = bundle.getString("quiz_server_id");
        View view = inflater.inflate(R.layout.fragment_talbevel_create_short_answer_quiz_question, container, false);


        shortAnswerTypeQuizQuestionNameEdittext = (CustomEditText)view.findViewById(R.id.short_answer_type_quiz_question_name_edittext);
        shortAnswerTypeQuizQuestionDescriptioEdittext = (CustomEditTextDecription) view.findViewById(R.id.short_answer_type_quiz_question_description_edittext);

        shortAnswerTypeQuizQuestionMarksEdittext = (CustomEditText)view.findViewById(R.id.short_answer_type_quiz_question_marks_edittext);
        // The marks field gets an InputFilterMinMax built with the bounds "1" and "9999".
        shortAnswerTypeQuizQuestionMarksEdittext.setFilters(new InputFilter[]{new InputFilterMinMax("1", "9999")});
        shortAnswerQuizQuestionAnswersRecyclerView = (RecyclerView) view.findViewById(R.id.short_answer_quiz_question_answers_recyclerView);
        shortAnswerQuizQuestionAnswersRecyclerView.setHasFixedSize(true);
        shortAnswerQuizQuestionAnswersRecyclerView.setNestedScrollingEnabled(true);

        LinearLayoutManager layoutManage = new LinearLayoutManager(getActivity());
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        shortAnswerQuizQuestionAnswersRecyclerView.setLayoutManager(layoutManage);
        shortAnswerQuizQuestionSubmitButton = (CustomAnimatedButton) view.findViewById(R.id.short_answer_quiz_question_submit_button);
        shortAnswerQuizQuestionAddMoreButton = (CustomAnimatedButton) view.findViewById(R.id.short_answer_quiz_question_add_more_button);
        // A non-empty theme colour string is parsed with Color.parseColor, which throws
        // IllegalArgumentException on an unrecognised format. An empty string falls back to the
        // dark_blue resource for both buttons.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            shortAnswerQuizQuestionSubmitButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            shortAnswerQuizQuestionAddMoreButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        } else {
            shortAnswerQuizQuestionSubmitButton.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            shortAnswerQuizQuestionAddMoreButton.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        }
        return view;
    }




    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
        SyncEventManager.getInstance().removeResponseIDService(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means updateServerID can only be called
        // between resume and pause.
        SyncEventManager.getInstance().addResponseIDService(this);
        sendAnalyticsData("Short Answer type quiz Questions");
         getSelected.getSelectedFragmentName(90, false);

        // Each resume replaces the list with a single row labelled with the answer string plus "
        // 1", because the loop runs once for i = 0. Choices entered before a pause are discarded
        // and a new adapter is attached.
        quizAnswersListDTOArrayList = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            GenericRecord recordModule = new GenericRecord();

            recordModule.setFieldA(context.getResources().getString(R.string.mutilple_choice_answer) + " " + (i + 1));
            quizAnswersListDTOArrayList.add(recordModule);
        }

        talbevelMultipleChoiceListAdapter = new QuestionOptionAdapter(context, quizAnswersListDTOArrayList);
        shortAnswerQuizQuestionAnswersRecyclerView.setAdapter(talbevelMultipleChoiceListAdapter);

        shortAnswerQuizQuestionAddMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a row only when every existing option has a non-null fieldB; only null
                // counts as unfilled here. For example, with two rows whose second fieldB is null,
                // a toast is shown and nothing is added. With one filled row, the new label ends
                // in " 2" (size 1 + 1), and after appending, index size - 1 = 1 is reported as
                // inserted and scrolled to.
                if (talbevelMultipleChoiceListAdapter.getItemCount() > 0) {
                    boolean isRecordEmpty = false;
                    for (int i = 0; i < talbevelMultipleChoiceListAdapter.getItemCount(); i++) {

                        if (talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldB() == null) {
                            isRecordEmpty = true;
                        }

                    }
                    if (isRecordEmpty) {
                        Toast.makeText(context, "Please fill all previous choices first", Toast.LENGTH_SHORT).show();



                    } else {
                        GenericRecord recordModule = new GenericRecord();

                        recordModule.setFieldA(context.getResources().getString(R.string.mutilple_choice_answer)+ " " + (quizAnswersListDTOArrayList.size() + 1));
                        quizAnswersListDTOArrayList.add(recordModule);

                        talbevelMultipleChoiceListAdapter.notifyItemInserted(quizAnswersListDTOArrayList.size() - 1);
                        shortAnswerQuizQuestionAnswersRecyclerView.smoothScrollToPosition(quizAnswersListDTOArrayList.size() - 1);
                    }

                }

            }
        });

        shortAnswerQuizQuestionSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks name, description and marks in that order. The first field that is empty
                // after trimming gets the error and focus, and the other two have their errors
                // cleared, so only one error shows at a time. Whitespace-only input counts as
                // empty.
                if (shortAnswerTypeQuizQuestionNameEdittext.getText()!=null && shortAnswerTypeQuizQuestionNameEdittext.getText().toString().trim().length() == 0) {
                    shortAnswerTypeQuizQuestionNameEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_name));
                    shortAnswerTypeQuizQuestionNameEdittext.requestFocus();
                    shortAnswerTypeQuizQuestionDescriptioEdittext.setError(null);
                    shortAnswerTypeQuizQuestionMarksEdittext.setError(null);
                }  else if (shortAnswerTypeQuizQuestionDescriptioEdittext.getText()!=null && shortAnswerTypeQuizQuestionDescriptioEdittext.getText().toString().trim().length() == 0) {
                    shortAnswerTypeQuizQuestionNameEdittext.setError(null);
                    shortAnswerTypeQuizQuestionDescriptioEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_description));
                    shortAnswerTypeQuizQuestionDescriptioEdittext.requestFocus();
                    shortAnswerTypeQuizQuestionMarksEdittext.setError(null);
                } else if (shortAnswerTypeQuizQuestionMarksEdittext.getText()!=null && shortAnswerTypeQuizQuestionMarksEdittext.getText().toString().trim().length() == 0) {
                    shortAnswerTypeQuizQuestionNameEdittext.setError(null);
                    shortAnswerTypeQuizQuestionDescriptioEdittext.setError(null);
                    shortAnswerTypeQuizQuestionMarksEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_marks));
                    shortAnswerTypeQuizQuestionMarksEdittext.requestFocus();
                } else

                if (talbevelMultipleChoiceListAdapter.getItemCount() > 0) {
                    boolean isChoiceEmpty = false;
                    boolean isMissing100PercentCategory = true;

                    for (int i = 0; i < talbevelMultipleChoiceListAdapter.getItemCount(); i++) {

                        // isChoiceEmpty becomes true when any option's fieldI equals "1.0",
                        // ignoring case. This is a string comparison, so "1" or "1.00" do not
                        // match. isMissing100PercentCategory is cleared only when such a row also
                        // has a non-null fieldB.
                        if (talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI() != null && talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI().equalsIgnoreCase("1.0") ) {
                            isChoiceEmpty = true;
                            if(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldB() != null ) {
                                isChoiceEmpty = true;
                                isMissing100PercentCategory = false;
                            }

                        }

                    }
                    // Three outcomes. With no "1.0" row, the short-type error is shown. With "1.0"
                    // rows but none filled, the 100% prompt is shown. Otherwise the question is
                    // saved. For example, rows ("0.5", filled) and ("1.0", null text) give the
                    // 100% prompt.
                    if (isChoiceEmpty) {
                        if(!isMissing100PercentCategory) {
                            saveShortAnswerInDB();
                        }else {
                            showAlertDialog("Please fill the choice with 100% grade");

                        }
                    } else {
                        showAlertDialog(context.getResources().getString(R.string.error_no_answer_is_for_short_type));
                    }
                }

            }
        });
    }

    /**
     * Saves the short answer question to the database on a background thread.
     */
    private void saveShortAnswerInDB() {
        questionSaveInDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Runs on the click thread after the worker reports success, opening the review
                // screen with the same bundle, which carries the latest quiz_server_id.
                ApplicationUtil.openClass(TalbevelReviewAddQuizQustion.newInstance(TalbevelReviewAddQuizQustion.class.getName(), bundle), (AppCompatActivity) getActivity());

                return false;
            }
        });
        savingFailedInDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Toast.makeText(context, "Exception", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // The record is assembled on a worker thread: quizId as itemL, name as itemC, HTML
        // description as itemJ, marks text as itemK and the type "shortanswer" as itemE.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseDetails2 courseDetails = new CourseDetails2();
                    courseDetails.setItemL(quizId);
                    courseDetails.setItemC(shortAnswerTypeQuizQuestionNameEdittext.getText().toString());
                    SpannableString ss = new SpannableString(shortAnswerTypeQuizQuestionDescriptioEdittext.getText().toString().trim());
                    // Html.toHtml wraps the trimmed text in paragraph elements, each followed by a
                    // newline. The replace drops the newline after every closing </p> so the
                    // stored HTML has no line breaks between paragraphs.
                    String description = Html.toHtml(ss);
                    description = description.replace("</p>\n", "</p>");
                    courseDetails.setItemJ(description);
                    courseDetails.setItemK(shortAnswerTypeQuizQuestionMarksEdittext.getText().toString());
                    courseDetails.setItemE("shortanswer");

                    if (talbevelMultipleChoiceListAdapter.getOptions().size() > 0) {
                        ArrayList<GenericRecord> answerList = new ArrayList<>();
                        int count = talbevelMultipleChoiceListAdapter.getOptions().size();
                        for (int i = 0; i < count; i++) {
                            GenericRecord dataModule = new GenericRecord();

                            dataModule.setFieldB(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldB());
                            // Each option's grade string is parsed as a double. Any grade above
                            // zero marks the answer "correct", for example "0.5", while zero or
                            // below marks it "wrong"; the grade itself is copied in both cases. A
                            // null or non-numeric grade throws here and is handled by the catch
                            // below.
                            if (Double.parseDouble(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI()) > 0) {
                                dataModule.setFieldC("correct");
                                dataModule.setFieldI(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI());

                            } else {
                                dataModule.setFieldC("wrong");
                                dataModule.setFieldI(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI());

                            }
                            answerList.add(dataModule);
                        }
                        courseDetails.setItemList(answerList);
                    }
                    QuizEntity quizItemEntity = new QuizEntity();
                    // The success message is sent only after the insert returns, so the review
                    // screen never opens before the question is stored.
                    quizItemEntity.insertShortQuizQuestionInDB(courseDetails, MLog);
                    questionSaveInDBHandler.sendEmptyMessage(0);
                } catch (Exception exc) {
                    ApplicationUtil.loggerInfo(exc);
                    savingFailedInDBHandler.sendEmptyMessage(0);
                }

            }
        }).start();

    }


    /**
     * Shows a non-cancelable message whose OK button simply dismisses it. The button colour is set
     * in onShow because getButton returns the button only once the dialog has been shown.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));
            }
        });
        alertDialog.show();
    }


    @Override
    public void updateServerID(String applicationid, String idType, String idRuntime) {
        // Only ids of type "QuizServerID" are applied. The new id updates both quizId, used by the
        // next save, and the bundle, which is passed on to the review screen.
        if (idType.equalsIgnoreCase("QuizServerID")) {
            quizId = applicationid;
            bundle.putString("quiz_server_id", applicationid);

        }
    }

}
