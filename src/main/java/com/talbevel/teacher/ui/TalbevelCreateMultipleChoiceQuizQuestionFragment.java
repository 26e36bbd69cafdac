/*
 * Lets a teacher create one multiple-choice quiz question and store it locally. The lifecycle
 * fills shared state in order: onAttach stores the context, toolbar and host, onCreate picks the
 * argument bundle, onCreateView reads the quiz id and binds the views, and onResume builds the
 * spinners, the option list with its adapter, and the button listeners. Submit checks the text
 * fields and then the option weights; only then does saveMultipleAnswerInDB copy everything into a
 * CourseDetails2 on a worker thread, insert it through QuizEntity and hand control back to the UI
 * thread. updateServerID can swap the quiz id at any time while the screen is registered for sync
 * responses.
 */
package com.talbevel.teacher.ui;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.InputFilterMinMax;
import com.talbevel.teacher.R;

import app.adapters2.QuestionOptionAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Add Multiple Choice question type in the quiz in this fragment.
 */
public class TalbevelCreateMultipleChoiceQuizQuestionFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {
    private CustomEditText multipleChoiceQuizQuestionNameEdittext;
    private CustomEditTextDecription multipleChoiceQuizQuestionDescriptionEdittext;
    private CustomEditText multipleChoiceQuizQuestionMarksEdittext;
    private Spinner multipleChoiceQuizQuestionAnswersTypeSpinner;
    private Spinner multipleChoiceQuizQuestionAnswersChoiceSpinner;
    private RecyclerView multipleChoiceQuizQuestionAnswersRecyclerView;
    private CustomAnimatedButton multipleChoiceQuizQuestionSubmitButton;
    private CustomAnimatedButton multipleChoiceQuizQuestionAddChoiceButton;
    /**
     * Owns the option rows that submit validation and saveMultipleAnswerInDB read through
     * getOptions(); onResume rebuilds it over quizAnswersListDTOArrayList.
     */
    private QuestionOptionAdapter talbevelMultipleChoiceListAdapter;
    /**
     * Set in onAttach and used afterwards for every resource lookup, toast, spinner adapter and
     * dialog, so none of those may run before attach.
     */
    private Context context;
    /**
     * Read from the bundle in onCreateView and replaced by updateServerID; saveMultipleAnswerInDB
     * stores whatever value it holds when the worker thread runs.
     */
    private String quizId;
    /**
     * Passed unchanged to the review screen after a save, so the quiz_server_id that
     * updateServerID writes into it reaches that screen too.
     */
    private Bundle bundle;
    private Toolbar toolbar;
    /**
     * The host context cast in onAttach; a host that does not implement GetSelected fails there
     * with a ClassCastException.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * The same list instance the adapter displays, so the add-choice button appends here and then
     * notifies the adapter instead of rebuilding it.
     */
    private ArrayList<GenericRecord> quizAnswersListDTOArrayList;
    /**
     * Holds "singlechoice" or "multichoice" from the answer-type spinner; submit picks its
     * validation rule from this value.
     */
    private String quizQuestionType;
    /**
     * Holds the numbering format picked on the second spinner and is saved with the question as
     * ItemM.
     */
    private String quizNumberOfChoiceFormate;
    /**
     * Both handlers are recreated on each save so their callbacks bind to the looper of the thread
     * that called saveMultipleAnswerInDB.
     */
    private Handler questionSaveInDBHandler;
    private Handler savingFailedInDBHandler;

    /**
     * Put the passed in arguments into the fragment's arguments bundle and return a new instance of this fragment
     *
     * @param fragName          is used as navigation flag to next or back fragment.
     * @param fragmentArguments store the passing value or parameters in bundle.
     * @return a new instance of this fragment.
     */
    public static TalbevelCreateMultipleChoiceQuizQuestionFragment newInstance(String fragName, Bundle fragmentArguments) {
        // The two keys below are the contract with onCreate, which reads the nested "parameters"
        // bundle.
        TalbevelCreateMultipleChoiceQuizQuestionFragment fragment = new TalbevelCreateMultipleChoiceQuizQuestionFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragName);
        args.putBundle("parameters", fragmentArguments);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Called from the submit listener on the main thread, so Handler(Callback) binds both handlers
     * to the main looper. The worker thread posts to one of them, and the navigation or toast then
     * runs on the UI thread as Android requires.
     */
    private void saveMultipleAnswerInDB() {
        questionSaveInDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Opens the review screen with the same bundle, which still carries quiz_server_id
                // for the quiz being edited.
                ApplicationUtil.openClass(TalbevelReviewAddQuizQustion.newInstance(TalbevelReviewAddQuizQustion.class.getName(), bundle), ((AppCompatActivity) getActivity()));
                return false;
            }
        });

        savingFailedInDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Toast.makeText(context, "Question could not be saved", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // The insert runs off the UI thread; the thread reads the edit texts and the adapter's
        // options directly when it runs, not a snapshot taken at click time.
        Thread addMultiChoiceQuizQuestionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseDetails2 detailsDTO = new CourseDetails2();
                    detailsDTO.setItemL(quizId);
                    detailsDTO.setItemC(multipleChoiceQuizQuestionNameEdittext.getText().toString());
                    // Html.toHtml wraps plain text in paragraph tags followed by a newline;
                    // removing the newline after each closing tag keeps the stored HTML on one
                    // line per paragraph.
                    detailsDTO.setItemJ(Html.toHtml(new SpannableString(multipleChoiceQuizQuestionDescriptionEdittext.getText().toString().trim())).replace("</p>\n","</p>"));
                    detailsDTO.setItemK(multipleChoiceQuizQuestionMarksEdittext.getText().toString());
                    detailsDTO.setItemE(quizQuestionType);
                    detailsDTO.setItemM(quizNumberOfChoiceFormate);

                    // With no options, setItemList is never called, so the question is saved
                    // without an answer list.
                    if (talbevelMultipleChoiceListAdapter.getOptions().size() > 0) {
                        ArrayList<GenericRecord> quizAnswerDTOArrayList = new ArrayList<GenericRecord>();
                        int j = talbevelMultipleChoiceListAdapter.getOptions().size();
                        for (int i = 0; i < j; i++) {
                            GenericRecord quizAnswerDTO = new GenericRecord();
                            quizAnswerDTO.setFieldB(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldB());
                            // A weight above zero marks the option "correct" and anything else
                            // "wrong", and the weight is copied in both cases. For example "0.5"
                            // becomes correct and "0.0" wrong. parseDouble throws on a null or
                            // non-numeric weight, which sends control to the catch block and the
                            // failure toast.
                            if (Double.parseDouble(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI()) > 0) {
                                quizAnswerDTO.setFieldC("correct");
                                quizAnswerDTO.setFieldI(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI());
                            } else {
                                quizAnswerDTO.setFieldC("wrong");
                                quizAnswerDTO.setFieldI(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI());
                            }
                            quizAnswerDTOArrayList.add(quizAnswerDTO);
                        }
                        detailsDTO.setItemList(quizAnswerDTOArrayList);
                    }

                    QuizEntity quizEntity = new QuizEntity();
                    quizEntity.insertMultiChoiceQuizQuestionInDB(detailsDTO,MLog);
                    // Reached only when the insert returns without throwing, so navigation to the
                    // review screen never follows a failed insert.
                    questionSaveInDBHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    // Any exception from building the record or from the insert is logged and
                    // reported through the failure handler instead of crashing the worker thread.
                    ApplicationUtil.loggerInfo(e);
                    MLog.debug("Multichoice Type save in DB failed");
                    savingFailedInDBHandler.sendEmptyMessage(0);

                }
            }
        });
        addMultiChoiceQuizQuestionThread.start();
    }

    /**
     * @param message is the text shown in the alert dialog.
     */
    private void showAlertMessage(String message) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Action for 'OK' Button
                    }
                });

        final AlertDialog alert = dialogBuilder.create();
        // The button colour is set in the show listener because getButton returns null until the
        // dialog has been shown.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                positive.setTextColor(context.getResources().getColor(R.color.green_text));
            }
        });
        alert.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The toolbar comes from the ApplicationUtil singleton, and onCreateView changes it; that
        // is why it is fetched at attach time, before any view is built.
        toolbar = ApplicationUtil.getInstance().getToolBar();
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefers the nested "parameters" bundle from newInstance and falls back to the whole
        // argument bundle, so callers that put quiz_server_id straight into the arguments still
        // work.
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                bundle = getArguments();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstance) {
        ((CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain)).setVisibility(View.GONE);
        TextView tv = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        tv.setVisibility(View.VISIBLE);
        tv.setText(context.getResources().getString(R.string.quiz_multichoice_question_type));

        quizId = bundle.getString("quiz_server_id");
        View view = inflate.inflate(R.layout.fragment_talbevel_create_multiple_choice_quiz_question, container, false);
        multipleChoiceQuizQuestionNameEdittext = (CustomEditText) view.findViewById(R.id.multiple_choice_quiz_question_name_edittext);
        multipleChoiceQuizQuestionDescriptionEdittext = (CustomEditTextDecription) view.findViewById(R.id.multiple_choice_quiz_question_description_edittext);
        multipleChoiceQuizQuestionMarksEdittext = (CustomEditText) view.findViewById(R.id.multiple_choice_quiz_question_marks_edittext);
        // Marks input is limited by InputFilterMinMax with the bounds "1" and "9999".
        multipleChoiceQuizQuestionMarksEdittext.setFilters(new InputFilter[]{new InputFilterMinMax("1", "9999")});
        multipleChoiceQuizQuestionAnswersTypeSpinner = (Spinner) view.findViewById(R.id.multiple_choice_quiz_question_answers_type_spinner);
        multipleChoiceQuizQuestionAnswersChoiceSpinner = (Spinner) view.findViewById(R.id.multiple_choice_quiz_question_answers_choice_spinner);
        multipleChoiceQuizQuestionAnswersRecyclerView = (RecyclerView) view.findViewById(R.id.multiple_choice_quiz_question_answers_recyclerView);
        // Fixed size lets RecyclerView skip re-measuring itself when rows are inserted by the
        // add-choice button.
        multipleChoiceQuizQuestionAnswersRecyclerView.setHasFixedSize(true);
        multipleChoiceQuizQuestionAnswersRecyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        multipleChoiceQuizQuestionAnswersRecyclerView.setLayoutManager(layoutManager);
        multipleChoiceQuizQuestionSubmitButton = (CustomAnimatedButton) view.findViewById(R.id.multiple_choice_quiz_question_submit_button);
        multipleChoiceQuizQuestionAddChoiceButton = (CustomAnimatedButton) view.findViewById(R.id.multiple_choice_quiz_question_add_choice_button);
        // The theme colour is applied only when the constant is non-empty; otherwise the buttons
        // keep their layout colours.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            multipleChoiceQuizQuestionSubmitButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            multipleChoiceQuizQuestionAddChoiceButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here is what lets the sync manager call updateServerID while this screen is
        // showing.
        SyncEventManager.getInstance().addResponseIDService(this);
        sendAnalyticsData("Multiple type quiz Questions");
        getSelected.getSelectedFragmentName(89, false);
        // A fresh list is created on every resume, so any options entered earlier are replaced by
        // two new blank rows with a new adapter.
        quizAnswersListDTOArrayList = new ArrayList<GenericRecord>();

        ArrayAdapter<CharSequence> quizQuestionTypeAdapter = ArrayAdapter.createFromResource(context, R.array.select_one_or_more_option, android.R.layout.simple_spinner_item);
        quizQuestionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        multipleChoiceQuizQuestionAnswersTypeSpinner.setAdapter(quizQuestionTypeAdapter);

        ArrayAdapter<CharSequence> numberOfChoiceFormatAdapter = ArrayAdapter.createFromResource(context, R.array.number_of_choices_array, android.R.layout.simple_spinner_item);
        numberOfChoiceFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        multipleChoiceQuizQuestionAnswersChoiceSpinner.setAdapter(numberOfChoiceFormatAdapter);

        // Position 0 gives "singlechoice" and 1 gives "multichoice"; any other position leaves the
        // previous value. Spinner calls onItemSelected for its initial selection once laid out,
        // which sets the first value.
        multipleChoiceQuizQuestionAnswersTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    quizQuestionType = "singlechoice";
                } else if (position == 1) {
                    quizQuestionType = "multichoice";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Positions 0 to 5 map to the six format strings; any other position keeps the earlier
        // format.
        multipleChoiceQuizQuestionAnswersChoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    quizNumberOfChoiceFormate = "abc";
                } else if (position == 1) {
                    quizNumberOfChoiceFormate = "ABCD";
                } else if (position == 2) {
                    quizNumberOfChoiceFormate = "123";
                } else if (position == 3) {
                    quizNumberOfChoiceFormate = "iii";
                } else if (position == 4) {
                    quizNumberOfChoiceFormate = "IIII";
                }else if (position == 5) {
                    quizNumberOfChoiceFormate = "none";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Seeds two options labelled with the answer string plus " 1" and " 2".
        for (int i = 0; i < 2; i++) {
            GenericRecord quizAnswersListDTO = new GenericRecord();
            quizAnswersListDTO.setFieldA(context.getResources().getString(R.string.mutilple_choice_answer) + " " + (i + 1));
            quizAnswersListDTOArrayList.add(quizAnswersListDTO);
        }
        talbevelMultipleChoiceListAdapter = new QuestionOptionAdapter(context, quizAnswersListDTOArrayList);
        multipleChoiceQuizQuestionAnswersRecyclerView.setAdapter(talbevelMultipleChoiceListAdapter);
        // Checks name, then description, then marks; the first blank field gets the error and
        // focus, and the others have their errors cleared so only one message shows.
        multipleChoiceQuizQuestionSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multipleChoiceQuizQuestionNameEdittext.getText() != null && multipleChoiceQuizQuestionNameEdittext.getText().toString().trim().length() == 0) {
                    multipleChoiceQuizQuestionNameEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_name));
                    multipleChoiceQuizQuestionNameEdittext.requestFocus();
                    multipleChoiceQuizQuestionDescriptionEdittext.setError(null);
                    multipleChoiceQuizQuestionMarksEdittext.setError(null);
                } else if (multipleChoiceQuizQuestionDescriptionEdittext.getText() != null && multipleChoiceQuizQuestionDescriptionEdittext.getText().toString().trim().length() == 0) {
                    multipleChoiceQuizQuestionNameEdittext.setError(null);
                    multipleChoiceQuizQuestionDescriptionEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_description));
                    multipleChoiceQuizQuestionDescriptionEdittext.requestFocus();
                    multipleChoiceQuizQuestionMarksEdittext.setError(null);
                } else if (multipleChoiceQuizQuestionMarksEdittext.getText() != null && multipleChoiceQuizQuestionMarksEdittext.getText().toString().trim().length() == 0) {
                    multipleChoiceQuizQuestionNameEdittext.setError(null);
                    multipleChoiceQuizQuestionDescriptionEdittext.setError(null);
                    multipleChoiceQuizQuestionMarksEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_marks));
                    multipleChoiceQuizQuestionMarksEdittext.requestFocus();

                } else {
                    // With no options nothing happens on submit: no message and no save.
                    if (talbevelMultipleChoiceListAdapter.getItemCount() > 0) {
                        int tmpnullcheck = 0;
                        BigDecimal result;
                        int tmpGroupCheckFlag = 0;
                        result = BigDecimal.ZERO;
                        // A toast appears for each option whose fieldB is null. Each non-null
                        // fieldI is added to the sum, and each one whose text is not "0.0" is
                        // counted. For example "0.5", "0.5", "0.0" sum to 1.0 with a count of 2,
                        // and "0" counts because only the exact text "0.0" is skipped.
                        for (int i = 0, j = talbevelMultipleChoiceListAdapter.getItemCount(); i < j; i++) {
                            if (talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldB() == null) {
                                Toast.makeText(context, context.getResources().getString(R.string.fill_choice), Toast.LENGTH_SHORT).show();
                                tmpnullcheck = 1;
                            }
                            if (talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI() != null) {
                                result = result.add(BigDecimal.valueOf(Double.parseDouble(talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI())));
                                if(!talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldI().equalsIgnoreCase("0.0")){
                                    tmpGroupCheckFlag++;
                                }
                            }
                        }
                        // Grades are stored to 7 decimals, so thirds or sevenths sum to 0.9999999.
                        result = result.setScale(5, RoundingMode.HALF_UP);
                        // Any null fieldB blocks both the weight checks and the save.
                        if (tmpnullcheck == 0) {
                            if (quizQuestionType.equalsIgnoreCase("multichoice")) {
                                // compareTo ignores scale, so 1.00000 after rounding equals ONE
                                // here where equals would not. For example weights of 0.3333333
                                // three times sum to 0.9999999, round to 1.00000 and pass.
                                if (result.compareTo(BigDecimal.ONE) != 0) {
                                    showAlertMessage(context.getResources().getString(R.string.error_no_answer_is_for_multiple_answer_type));
                                } else {
                                    saveMultipleAnswerInDB();
                                }
                            } else if (quizQuestionType.equalsIgnoreCase("singlechoice")) {
                                // Single choice rejects more than one counted weight before
                                // checking the sum, so "0.5", "0.5" fails even though it sums to
                                // 1; "1.0", "0.0" passes.
                                if(tmpGroupCheckFlag > 1){
                                    showAlertMessage(context.getResources().getString(R.string.error_no_answer_is_for_single_answer_type));
                                }else if (result.compareTo(BigDecimal.ONE) != 0) {
                                    showAlertMessage(context.getResources().getString(R.string.error_no_answer_is_for_single_answer_type));
                                } else {
                                    saveMultipleAnswerInDB();
                                }
                            }
                        } else {
                            // A second, general toast follows the per-option toasts when any
                            // option has a null fieldB.
                            Toast.makeText(context, context.getResources().getString(R.string.fill_ans), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // A new option is added only when every existing option has a non-null fieldB; otherwise
        // one toast asks for the previous ones to be filled.
        multipleChoiceQuizQuestionAddChoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (talbevelMultipleChoiceListAdapter.getItemCount() > 0) {
                    int tmpnullcheck = 0;
                    for (int i = 0, j = talbevelMultipleChoiceListAdapter.getItemCount(); i < j; i++) {
                        if (talbevelMultipleChoiceListAdapter.getOptions().get(i).getFieldB() == null) {
                            tmpnullcheck = 1;
                        }
                    }
                    if (tmpnullcheck != 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.fill_previous), Toast.LENGTH_SHORT).show();
                    } else {
                        GenericRecord quiAnswerstDTO = new GenericRecord();
                        // The label number is the list size plus one, so with two options the new
                        // row is numbered 3 and lands at index 2, which is the index notified and
                        // scrolled to.
                        quiAnswerstDTO.setFieldA(context.getResources().getString(R.string.mutilple_choice_answer) + " " + ((quizAnswersListDTOArrayList.size()) + 1));
                        quizAnswersListDTOArrayList.add(quiAnswerstDTO);
                        talbevelMultipleChoiceListAdapter.notifyItemInserted(quizAnswersListDTOArrayList.size() - 1);
                        multipleChoiceQuizQuestionAnswersRecyclerView.smoothScrollToPosition(quizAnswersListDTOArrayList.size() - 1);
                    }
                }
            }
        });

    }

    @Override
    public void updateServerID(String id, String updateIDFor, String customisedMessage) {
        // Only updates tagged "QuizServerID" are applied; the id is also written into the bundle
        // so the review screen opened after a save gets the server id rather than the one read at
        // view creation.
        if (updateIDFor.equalsIgnoreCase("QuizServerID")) {
            quizId = id;
            bundle.putString("quiz_server_id",id);
        }
    }
}
