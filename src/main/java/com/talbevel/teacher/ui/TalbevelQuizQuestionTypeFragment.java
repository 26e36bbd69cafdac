/*
 * The screen where a question type is chosen before a quiz question is added. onCreateView reads
 * the course, topic and quiz ids from the "parameters" bundle, colours both buttons and tracks the
 * checked radio label, which starts as the essay label. onResume registers for sync server-id
 * callbacks, counts the stored questions on a background thread and reveals the question-list
 * button through a Handler when the count is positive. It also wires the two buttons: one opens
 * the creation screen matching the label, the other opens the review screen. updateServerID can
 * swap in a new quiz id while the screen is open.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

public class TalbevelQuizQuestionTypeFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {

    private Context context;

    TalbevelProgressDialog progressDialog;
    private Toolbar toolbar;
    private RadioGroup quizQuestionTypeRadioGroup;
    /**
     * Holds the visible text of the checked radio button. The add button compares it
     * case-insensitively with string resources to choose which screen to open.
     */
    private String selctedRadioButton;
    private CustomAnimatedButton addQuestionButton;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Bundle bundle;
    private String courseServerId;
    private String quizServerId;
    private String topicServerId;
    private CustomAnimatedButton questionListButton;
    /**
     * Back-stack name used by onBackPressedFragment; it stays null unless the "previousFragment"
     * parameter was given.
     */
    private String previousFragment;
    private String courseId;
    private Handler quizQuestionCountHandler;
    private CustomAnimatedTextView noQuizQuestionTextView;
    private DataRecord[] entityIdArrDTO;


    /**
     * The Handler is created on the calling thread (the main thread, from onResume), so
     * handleMessage can touch views. The worker thread only queries the count and posts it under
     * "count". A count of zero, or a failed query that sends no message, leaves both views as the
     * layout set them.
     */
    private void fetchQUizQuestionFromDB(String quizServerID,String courseServerID) {
        quizQuestionCountHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    Bundle bundle = msg.getData();
                    int count = bundle.getInt("count");
                    if (count > 0) {
                        questionListButton.setVisibility(View.VISIBLE);
                        noQuizQuestionTextView.setVisibility(View.GONE);
                    }
                }
                // Returning false passes the message on to the Handler's own handleMessage, which
                // the base Handler leaves empty.
                return false;
            }
        });

        // The database query runs on a new thread so it does not block the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    QuizEntity quizEntity = new QuizEntity(context);
                    int dataCount = quizEntity.getQuizQuesttionList(quizServerID,courseServerID);
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", dataCount);
                    Message msg = new Message();
                    msg.setData(bundle);
                    quizQuestionCountHandler.sendMessage(msg);
                } catch (Exception ex) {
                    // On failure no message is sent, so the question-list button keeps its layout
                    // visibility.
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }
            }
        }).start();
    }


    /**
     * Uses the same argument layout as the other screens: the name goes under "fragmentname" and
     * the caller's bundle under "parameters".
     */
    public static TalbevelQuizQuestionTypeFragment newInstance(String fragmentName, Bundle bundle) {
        TalbevelQuizQuestionTypeFragment fragment = new TalbevelQuizQuestionTypeFragment();
        Bundle viewLayoutBundle = new Bundle();
        viewLayoutBundle.putString("fragmentname", fragmentName);
        viewLayoutBundle.putBundle("parameters", bundle);
        fragment.setArguments(viewLayoutBundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        try {
            this.toolbar = ApplicationUtil.getInstance().getToolBar();
            // Hides the login header and shows the general header. A missing toolbar or view is
            // logged rather than thrown.
            this.toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
            this.toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }
    }

    @Override
    public boolean onBackPressedFragment() {
        // Only these two back-stack names trigger a pop; the names are compared without regard to
        // case.
        if (previousFragment != null && (previousFragment.equalsIgnoreCase("TalbevelQuizAssignmentGradeActivity")
                || previousFragment.equalsIgnoreCase("TalbevelAddActivityFragment"))) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            ApplicationUtil.getFragmentManager().popBackStack(previousFragment, 1);
        }
        // Returns false whether or not a pop was requested.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bundle stays null if no "parameters" bundle was passed. onCreateView reads it
            // without a check, so callers must provide one.
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defaulting to the essay label means the add button opens the essay screen if no radio
        // button is ever tapped.
        selctedRadioButton = context.getResources().getString(R.string.essay);
        final CustomAnimatedImageButton mSearchHeader = toolbar.findViewById(R.id.searchbtnmain);
        mSearchHeader.setVisibility(View.GONE);
        SimpleAlphaAnimatedTextView text = toolbar.findViewById(R.id.topHeaderText);

        text.setVisibility(View.VISIBLE);
        text.setText(context.getResources().getString(R.string.add_question));
        // Any id missing from the bundle is read as null.
        courseServerId = bundle.getString("course_server_id");
        topicServerId = bundle.getString("topic_server_id");
        quizServerId = bundle.getString("quiz_server_id");

        if (bundle.containsKey("previousFragment")) {
            previousFragment = bundle.getString("previousFragment");
        }
        final View view = inflater.inflate(R.layout.fragment_talbevel_quiz_question_type, container, false);
        noQuizQuestionTextView = view.findViewById(R.id.no_quiz_question_textView);
        quizQuestionTypeRadioGroup = view.findViewById(R.id.quiz_question_type_radio_group);
        addQuestionButton = view.findViewById(R.id.add_question_button);
        questionListButton = view.findViewById(R.id.question_list_button);
        // A non-empty theme string must be a colour format that Color.parseColor accepts; an empty
        // string falls back to the green resource.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            addQuestionButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            questionListButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));

        } else {
            addQuestionButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            questionListButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));

        }
        quizQuestionTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

// This will get the radiobutton that is currently checked
                RadioButton checkedRadioButton = view.findViewById(quizQuestionTypeRadioGroup.getCheckedRadioButtonId());
                selctedRadioButton = checkedRadioButton.getText().toString();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume, so updateServerID can change the quiz id while the screen is
        // visible.
        SyncEventManager.getInstance().registerResponseIdService(this);
        // Recounts on every resume, so a question added on a later screen reveals the list button
        // when the user comes back.
        fetchQUizQuestionFromDB(quizServerId,courseServerId);
        sendAnalyticsData("Add quiz Questions");
        getSelected.getSelectedFragmentName(84, false);
        // Both click listeners are set again on each resume, replacing the earlier ones.
        addQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen gets only the quiz id and the back-stack name; the course and
                // topic ids are not passed on.
                Bundle bundle = new Bundle();
                bundle.putString("quiz_server_id", quizServerId);
                bundle.putString("previousFragment", "TalbevelAddQuizQuestionType");
                // Compares the label with four string resources. If none matches, the tap opens
                // nothing.
                if (selctedRadioButton.equalsIgnoreCase(context.getResources().getString(R.string.essay))) {
                    Fragment fragment = TalbevelCreateEassyTypeQuizQuestionFragment.newInstance(TalbevelCreateEassyTypeQuizQuestionFragment.class.getName(), bundle);
                    ApplicationUtil.openClassNotAdded(fragment, "TalbevelAddQuizQuestionType", bundle);
                } else if (selctedRadioButton.equalsIgnoreCase(context.getResources().getString(R.string.multiple_question))) {
                    Fragment fragment = TalbevelCreateMultipleChoiceQuizQuestionFragment.newInstance(TalbevelCreateMultipleChoiceQuizQuestionFragment.class.getName(), bundle);
                    ApplicationUtil.openClassNotAdded(fragment, "TalbevelAddQuizQuestionType", bundle);
                } else if (selctedRadioButton.equalsIgnoreCase(context.getResources().getString(R.string.short_answer_question))) {
                    Fragment fragment = TalbevelCreateShortAnswerQuizQuestionFragment.newInstance(TalbevelCreateShortAnswerQuizQuestionFragment.class.getName(), bundle);
                    ApplicationUtil.openClassNotAdded(fragment, "TalbevelAddQuizQuestionType", bundle);
                } else if (selctedRadioButton.equalsIgnoreCase(context.getResources().getString(R.string.true_false_question))) {
                    Fragment fragment = TalbevelCreateTrueFalseTypeQuizQuestionFrgament.newInstance(TalbevelCreateTrueFalseTypeQuizQuestionFrgament.class.getName(), bundle);
                    ApplicationUtil.openClassNotAdded(fragment, "TalbevelAddQuizQuestionType", bundle);
                }

            }
        });

        questionListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("quiz_server_id", quizServerId);
                bundle.putString("previousFragment", "TalbevelAddQuizQuestionType");
                Fragment fragment = TalbevelReviewAddQuizQustion.newInstance(TalbevelQuizQuestionTypeFragment.class.getName(), bundle);
                ApplicationUtil.openClassNotAdded(fragment, "TalbevelAddQuizQuestionType", bundle);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void updateServerID(String mEntityId, String mEntityName, String mServerId) {
        // Only the "QuizServerID" entity name (in any letter case) changes anything. The value is
        // written to both the field and the parameters bundle, so button taps and later reads of
        // the bundle see it.
        if (mEntityName.equalsIgnoreCase("QuizServerID")) {
            quizServerId = mEntityId;
            bundle.putString("quiz_server_id", quizServerId);
        }
    }
}
