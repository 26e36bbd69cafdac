/*
 * Collects a true/false quiz question's name, description and marks, checks them on submit, and
 * stores the question with each choice marked correct or wrong. onCreateView binds the form.
 * onResume fills the choice spinner and wires the submit button. A submit with every field filled
 * hands the trimmed values to savetrueFalseTypeQuestionInDB, which builds and inserts the record
 * on a background thread. It then posts back to main-thread handlers that open the review screen
 * or show a toast. The quiz id comes from the argument bundle, and a sync server-id callback can
 * replace it while the screen is resumed.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

import java.util.ArrayList;

/**
 * Form screen for adding one true/false question to a quiz. While shown, it registers for sync
 * server-id callbacks so a quiz created offline gets its server id once sync assigns it.
 */
public class TalbevelCreateTrueFalseTypeQuizQuestionFrgament extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {
    /**
     * Host activity context captured in onAttach; used for resources, the toast and the database
     * entity.
     */
    private Context context;
    private Bundle bundle;
    private Toolbar toolbar;
    /**
     * Host activity cast to GetSelected in onAttach, so the host must implement that interface or
     * attaching throws ClassCastException.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Quiz id passed to the save; set from the bundle in onCreateView and overwritten by
     * updateServerID.
     */
    private String quizId;
    // question information
    private CustomEditText trueFalseTypeQuizQuestionNameEdittext, trueFalseTypeQuizQuestionMarksEdittext;
    private CustomEditTextDecription trueFalseTypeQuizQuestionDescriptionEdittext;
    private Spinner trueFalseTypeQuizQuestionChoiceSpinner;
    /**
     * Text of the spinner item last reported by onItemSelected; the save marks the option whose
     * text equals it, ignoring case, as correct. While it is null no option matches, so every
     * option is stored as wrong.
     */
    private String choiceCorrectAnswer;
    private CustomAnimatedButton trueFalseTypeQuizQuestionSubmitButton;

    /**
     * Use the Factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TalbevelCreateTrueFalseTypeQuizQuestionFrgament.
     */
    public static TalbevelCreateTrueFalseTypeQuizQuestionFrgament newInstance(String fragmentname, Bundle bundle) {
        TalbevelCreateTrueFalseTypeQuizQuestionFrgament fragment = new TalbevelCreateTrueFalseTypeQuizQuestionFrgament();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentname);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both handlers are created inside the save method, which the click listener calls on the main
     * thread, so their callbacks run on the main looper and may touch views and show toasts.
     */
    private Handler questionSaveInDBHandler, savingFailedInDBHandler;
    @SuppressWarnings("deprecation")
    private void savetrueFalseTypeQuestionInDB(String questionName, String trueFalseTypeQuestionDesc, String questionMarks, String quiz_Id){
        questionSaveInDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // On completion, open the review screen with the same bundle, which carries
                // quiz_server_id including any value updateServerID stored there.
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
        // Building and inserting the record runs off the main thread; results come back only
        // through the two handlers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The insert happens only when all four strings are non-empty; the click
                    // listener already trims and checks the first three. A null quiz id throws
                    // here and takes the failure path.
                    if (questionName.length()>0&&trueFalseTypeQuestionDesc.length()>0&& questionMarks.length()>0&&quiz_Id.length()>0){
                        CourseDetails2 courseDetails = new CourseDetails2();
                        // quiz server id
                        courseDetails.setItemL(""+ quiz_Id);
                        // question name or title
                        courseDetails.setItemC(questionName);
                        // question description as HTML
                        courseDetails.setItemJ(Html.toHtml(new SpannableString(trueFalseTypeQuestionDesc.trim())).replace("</p>\n","</p>"));
                        // quiz question mark
                        courseDetails.setItemK(""+ questionMarks);
                        // quiz question type
                        courseDetails.setItemE("truefalse");
                        // Options List
                        ArrayList<GenericRecord> trueFalseOptionList = new ArrayList<>();
                        // Truefalse options for each questions
                        for(int m = 0; m<trueFalseTypeQuizQuestionChoiceSpinner.getCount(); m++){
                            GenericRecord record = new GenericRecord();
                            if(trueFalseTypeQuizQuestionChoiceSpinner.getItemAtPosition(m).toString().equalsIgnoreCase(choiceCorrectAnswer)){
                                record.setFieldB(""+trueFalseTypeQuizQuestionChoiceSpinner.getItemAtPosition(m).toString());
                                record.setFieldC("correct");
                            }else{
                                record.setFieldB(""+trueFalseTypeQuizQuestionChoiceSpinner.getItemAtPosition(m).toString());
                                record.setFieldC("wrong");
                            }
                            trueFalseOptionList.add(record);
                        }
                        courseDetails.setItemList(trueFalseOptionList);
                        // MLog is handed to the entity; any exception from the insert or from
                        // building the record goes to the catch below.
                        new QuizEntity(context).insertTrueFalseTypeQuestionInDB(courseDetails, MLog);
                    }
                    questionSaveInDBHandler.sendEmptyMessage(0);

                }catch(Exception e){
                    ApplicationUtil.loggerInfo(e);
                    MLog.debug("True False Type question saving failed");
                    // The failure handler shows a short toast, and the user stays on the form with
                    // the input intact.
                    savingFailedInDBHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Prefer the nested parameters bundle from newInstance; if it is absent, the arguments
            // themselves serve as the bundle. onCreateView reads quiz_server_id from it, so the
            // fragment needs arguments.
            bundle = getArguments().getBundle("parameters");
            if(bundle==null){
                bundle = getArguments();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_create_true_false_type_quiz_question_frgament, container, false);
        // Hide the toolbar search button
        CustomAnimatedImageButton officeSearchbutton =(CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        officeSearchbutton.setVisibility(View.GONE);
        // Initializing toolbar text
        SimpleAlphaAnimatedTextView headerText =(SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(""+ context.getResources().getString(R.string.quiz_true_false_question_type));

        quizId = bundle.getString("quiz_server_id");

        //All views
        trueFalseTypeQuizQuestionNameEdittext = (CustomEditText) view.findViewById(R.id.true_false_type_quiz_question_name_edittext);
        trueFalseTypeQuizQuestionDescriptionEdittext = (CustomEditTextDecription) view.findViewById(R.id.true_false_type_quiz_question_description_edittext);
        trueFalseTypeQuizQuestionMarksEdittext = (CustomEditText) view.findViewById(R.id.true_false_type_quiz_question_marks_edittext);
        // Marks input goes through InputFilterMinMax with the bounds 1 and 9999.
        trueFalseTypeQuizQuestionMarksEdittext.setFilters(new InputFilter[]{ new InputFilterMinMax("1", "9999")});
        trueFalseTypeQuizQuestionChoiceSpinner = (Spinner) view.findViewById(R.id.true_false_type_quiz_question_choice_spinner);
        trueFalseTypeQuizQuestionSubmitButton = view.findViewById(R.id.true_false_type_quiz_question_submit_button);
        // A non-empty theme colour string recolours the submit button; Color.parseColor throws
        // IllegalArgumentException if the string is not a recognised colour.
        if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
            trueFalseTypeQuizQuestionSubmitButton.setBackgroundColor(Color.parseColor (ApplicationConstantBase.APPLICATION_COLOR_THEME));
        return  view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister from sync callbacks when leaving the screen; paired with the add in onResume,
        // so this screen takes server-id updates only while resumed.
        SyncEventManager.getInstance().removeResponseIDService(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start sync event; onPause removes it again
        SyncEventManager.getInstance().addResponseIDService(this);
        // Send analytics data
        sendAnalyticsData(" True/False type quiz Questions");
        // Report the selected fragment to the host activity
        getSelected.getSelectedFragmentName(91, false);
        // Adding data in spinner from xml
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.quiz_true_false_option, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        trueFalseTypeQuizQuestionChoiceSpinner.setAdapter(adapter);
        trueFalseTypeQuizQuestionChoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                choiceCorrectAnswer = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        trueFalseTypeQuizQuestionSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order name, description, marks. The first one that is
                // blank after trimming gets the error and focus, and the errors on the other two
                // are cleared. For example, a filled name with a blank description marks only the
                // description.
                if (trueFalseTypeQuizQuestionNameEdittext != null && trueFalseTypeQuizQuestionNameEdittext.getText().toString().trim().length()==0) {
                    trueFalseTypeQuizQuestionNameEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_name));
                    trueFalseTypeQuizQuestionNameEdittext.requestFocus();
                    trueFalseTypeQuizQuestionDescriptionEdittext.setError(null);
                    trueFalseTypeQuizQuestionMarksEdittext.setError(null);
                }
                else if (trueFalseTypeQuizQuestionDescriptionEdittext!= null && trueFalseTypeQuizQuestionDescriptionEdittext.getText().toString().trim().length()==0) {
                    trueFalseTypeQuizQuestionNameEdittext.setError(null);
                    trueFalseTypeQuizQuestionDescriptionEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_description));
                    trueFalseTypeQuizQuestionDescriptionEdittext.requestFocus();
                    trueFalseTypeQuizQuestionMarksEdittext.setError(null);
                }
                else if (trueFalseTypeQuizQuestionMarksEdittext != null && trueFalseTypeQuizQuestionMarksEdittext.getText().toString().trim().length()==0) {
                    trueFalseTypeQuizQuestionNameEdittext.setError(null);
                    trueFalseTypeQuizQuestionDescriptionEdittext.setError(null);
                    trueFalseTypeQuizQuestionMarksEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_marks));
                    trueFalseTypeQuizQuestionMarksEdittext.requestFocus();
                }
                else {
                    // All three fields are non-blank here; their trimmed text and the current
                    // quizId go to the save.
                    savetrueFalseTypeQuestionInDB(trueFalseTypeQuizQuestionNameEdittext.getText().toString().trim(), trueFalseTypeQuizQuestionDescriptionEdittext.getText().toString().trim(), trueFalseTypeQuizQuestionMarksEdittext.getText().toString().trim(), quizId);
                }
            }
        });
    }

    @Override
    public void updateServerID(String serverID, String recordID, String schemaName) {
        // Only records named QuizServerID, in any case, are taken. Storing the id in the bundle as
        // well means the review screen opened after saving sees the server id.
        if (recordID.equalsIgnoreCase("QuizServerID")) {
            quizId = serverID;
            bundle.putString("quiz_server_id", serverID);
        }
    }
}
