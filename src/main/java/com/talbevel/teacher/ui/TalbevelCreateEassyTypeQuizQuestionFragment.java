/*
 * Collects an essay-type quiz question (a name, a description and a marks value) and stores it for
 * the quiz whose id comes in the arguments bundle. onAttach takes the context, the shared toolbar
 * and the host's GetSelected interface. onCreate unwraps the bundle, and onCreateView reads the
 * quiz id and the previous screen's name from it. onResume registers the screen for server-id
 * callbacks, themes the submit button and wires the submit listener. On submit, the fields are
 * checked in order, the question is written through QuizEntity on a worker thread, and the result
 * returns to the UI thread through two Handlers. A success opens the review screen with the same
 * bundle, and a failure shows a toast. updateServerID may replace the quiz id in both the field
 * and the bundle at any point, so the next save and the review screen both see the new id.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.QuizQuestionBean;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.InputFilterMinMax;

public class TalbevelCreateEassyTypeQuizQuestionFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {

    private Context context;
    private Toolbar toolbar;
    private Bundle bundle;
    private String quizId;
    private String previousFragment;

    private CustomEditText essayTypeQuizQuestionNameEdittext;
    private CustomEditTextDecription essayTypeQuizQuestionDescriptionEdittext;
    private CustomEditText essayTypeQuizQuestionMarksEdittext;
    private CustomAnimatedButton essayTypeQuizQuestionSubmitButton;


    /**
     * Wraps the caller's bundle under "parameters" next to the fragment name, and onCreate unwraps
     * it again.
     */
    public static TalbevelCreateEassyTypeQuizQuestionFragment newInstance(String fragmentName, Bundle args) {
        TalbevelCreateEassyTypeQuizQuestionFragment fragment = new TalbevelCreateEassyTypeQuizQuestionFragment();
        Bundle argS = new Bundle();
        argS.putString("fragmentname", fragmentName);
        argS.putBundle("parameters", args);
        fragment.setArguments(argS);
        return fragment;
    }

    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        this.context = c;
        // The toolbar comes from the ApplicationUtil singleton, which must hold it by attach time,
        // because onCreateView calls findViewById on it without a null check.
        this.toolbar = ApplicationUtil.getInstance().getToolBar();
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) c;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no nested "parameters" bundle is present, the arguments themselves serve as the
        // bundle, so keys such as "quiz_server_id" may also sit at the top level. Arguments must
        // be set, because onCreateView reads this.bundle directly.
        if (getArguments() != null) {
            this.bundle = getArguments().getBundle("parameters");
            if (this.bundle == null) {
                this.bundle = getArguments();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search button is hidden and the title is shown with this screen's heading.
        CustomAnimatedImageButton editSearch = toolbar.findViewById(R.id.searchbtnmain);
        editSearch.setVisibility(View.GONE);
        TextView simpleAlphaAnimatedTextView =
                (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        simpleAlphaAnimatedTextView.setVisibility(View.VISIBLE);

        // This value can be null if the bundle lacks the key. In that case the worker thread's
        // quizId.length() call throws, which ends in the failure toast.
        quizId = this.bundle.getString("quiz_server_id");
        previousFragment = this.bundle.getString("previousFragment");

        simpleAlphaAnimatedTextView.setText(context.getResources().getString(R.string.quiz_essay_question_type));

        View view = inflater.inflate(R.layout.fragment_talbevel_create_eassy_type_quiz_question, container, false);
        essayTypeQuizQuestionNameEdittext = view.findViewById(R.id.essay_type_quiz_question_name_edittext);
        essayTypeQuizQuestionDescriptionEdittext = view.findViewById(R.id.essay_type_quiz_question_description_edittext);
        essayTypeQuizQuestionMarksEdittext = view.findViewById(R.id.essay_type_quiz_question_marks_edittext);
        essayTypeQuizQuestionSubmitButton = view.findViewById(R.id.essay_type_quiz_question_submit_button);
        // The marks field is given an InputFilterMinMax built with the bounds "1" and "9999".
        essayTypeQuizQuestionMarksEdittext.setFilters(new InputFilter[]{new InputFilterMinMax("1", "9999")});
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on each resume so that updateServerID can deliver the quiz's server
        // id while the form is open.
        SyncEventManager.getInstance().addResponseIDService(this);
        sendAnalyticsData("Essay quiz Questions");
        getSelected.getSelectedFragmentName(88, false);

        try {
            // Color.parseColor throws IllegalArgumentException on an unparseable value, and a null
            // constant would throw on isEmpty. Both cases reach the catch block and fall back to
            // the green resource.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                essayTypeQuizQuestionSubmitButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                essayTypeQuizQuestionSubmitButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            essayTypeQuizQuestionSubmitButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            ApplicationUtil.loggerInfo(e);
        }

        // Fields are checked in order: name, description, then marks. The first field that is
        // empty after trimming, so whitespace-only text counts as empty, gets the error and focus,
        // the other errors are cleared, and the save is skipped. For example, a name of "   " with
        // filled description and marks stops at the name field.
        essayTypeQuizQuestionSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (essayTypeQuizQuestionNameEdittext != null &&
                        essayTypeQuizQuestionNameEdittext.getText().toString().trim().length() == 0) {
                    essayTypeQuizQuestionNameEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_name));
                    essayTypeQuizQuestionNameEdittext.requestFocus();
                    essayTypeQuizQuestionDescriptionEdittext.setError(null);
                    essayTypeQuizQuestionMarksEdittext.setError(null);
                    return;
                } else if (essayTypeQuizQuestionDescriptionEdittext != null &&
                        essayTypeQuizQuestionDescriptionEdittext.getText().toString().trim().length() == 0) {
                    essayTypeQuizQuestionNameEdittext.setError(null);
                    essayTypeQuizQuestionDescriptionEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_description));
                    essayTypeQuizQuestionDescriptionEdittext.requestFocus();
                    essayTypeQuizQuestionMarksEdittext.setError(null);
                    return;
                } else if (essayTypeQuizQuestionMarksEdittext != null &&
                        essayTypeQuizQuestionMarksEdittext.getText().toString().trim().length() == 0) {
                    essayTypeQuizQuestionNameEdittext.setError(null);
                    essayTypeQuizQuestionDescriptionEdittext.setError(null);
                    essayTypeQuizQuestionMarksEdittext.setError(context.getResources().getString(R.string.enter_quiz_question_marks));
                    essayTypeQuizQuestionMarksEdittext.requestFocus();
                    return;
                }
                MLog.debug("Essay Type question save in DB");
                // The trimmed values are passed on, so the worker thread stores text without
                // leading or trailing spaces.
                saveEssayTypeQuestionInDB(essayTypeQuizQuestionNameEdittext.getText().toString().trim(),
                        essayTypeQuizQuestionDescriptionEdittext.getText().toString().trim(),
                        essayTypeQuizQuestionMarksEdittext.getText().toString().trim(), quizId);
            }
        });

        // fetchQuizQuestionDetail is called only when the screen was opened from
        // TalbevelQuizQuestionReview.
        if (previousFragment != null &&
                previousFragment.equalsIgnoreCase("TalbevelQuizQuestionReview")) {
            fetchQuizQuestionDetail();
        }
    }

    /**
     * Both handlers are replaced on every save. Since they are built on the UI thread, their
     * callbacks run there.
     */
    private Handler questionSaveInDBHandler, savingFailedInDBHandler;

    /**
     * Saves on a background thread. On success it opens TalbevelReviewAddQuizQustion with the same
     * bundle; on failure it shows a toast. The handlers are created on the calling thread, so
     * their callbacks run there and may touch the UI.
     */
    private void saveEssayTypeQuestionInDB(String name, String description, String marks, String quizId) {
        // Handlers are created before the worker thread starts so that it never sees them unset
        questionSaveInDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false lets the handler's own handleMessage run after the callback.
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The values are checked again on the worker thread, where an empty value
                    // sends the failure message instead of inserting.
                    if (name.length() > 0 && description.length() > 0 &&
                            marks.length() > 0 && quizId.length() > 0) {

                        //---------save the quiz details----------------//
                        QuizQuestionBean obj = new QuizQuestionBean();
                        // Only the quiz id, name, HTML description, marks and the literal type
                        // "essay" are set on the bean before the insert.
                        obj.setItemL(quizId);
                        obj.setItemC(name);

                        // Html.toHtml on plain text escapes markup characters and wraps the text
                        // in a paragraph element followed by a newline. The replace drops each
                        // newline that follows "</p>". For example, a one-line description is
                        // stored as a single paragraph element with no trailing newline.
                        SpannableString spannableString = new SpannableString(description);
                        String descriptionStr = Html.toHtml(spannableString);
                        descriptionStr = descriptionStr.replace("</p>\n", "</p>");
                        obj.setItemJ(descriptionStr);
                        obj.setItemK(marks);
                        obj.setItemE("essay");

                        QuizEntity quizEntityObj = new QuizEntity(context);
                        // The success message is sent only after the insert returns, so a failure
                        // inside insertEssayTypeQuestionInDB goes to the catch block instead.
                        quizEntityObj.insertEssayTypeQuestionInDB(obj, MLog);
                        questionSaveInDBHandler.sendEmptyMessage(0);
                    } else {
                        MLog.debug("Essay Type save in DB failed");
                        savingFailedInDBHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Any exception on this thread, such as a null quizId, is logged and reported
                    // through the failure handler rather than being thrown.
                    ApplicationUtil.loggerInfo(e);
                    MLog.debug("Essay Type question saving failed");
                    savingFailedInDBHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private void fetchQuizQuestionDetail() {

    }

    @Override
    public void updateServerID(String serverID, String tableName, String derivedTableName) {
        // Only the "QuizServerID" table (matched ignoring case) is handled, and other tables are
        // ignored. Writing the id into the bundle as well means the review screen opened after a
        // save receives the server id.
        if (tableName.equalsIgnoreCase("QuizServerID")) {
            quizId = serverID;
            bundle.putString("quiz_server_id", serverID);
        }
    }
}
