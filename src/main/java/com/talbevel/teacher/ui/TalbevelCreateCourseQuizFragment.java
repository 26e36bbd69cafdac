/*
 * Builds the form for creating a course quiz and hands the host activity a fixed screen number
 * each time the form resumes. The host context is cast to GetSelected in onAttach, so any host
 * that does not implement that interface fails with a ClassCastException at attach time.
 * onCreateView inflates the layout and binds its text fields, spinners, date rows and submit
 * button to fields. onResume then reports the screen number through the host interface, which
 * therefore depends on onAttach having run first.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;

public class TalbevelCreateCourseQuizFragment extends TalbevelModuleSearchImplActivity
{
    private Context context;
    private CustomEditText createQuizNameEdittext;
    private CustomEditText createQuizDescriptionEdittext;
    private CustomEditText createQuizStartDateEdittext;
    private CustomEditText createQuizDueDateEdittext;
    private CustomEditText createQuizDurationEdittext;
    private CustomEditText createQuizSubmissionGraceEdittext;

    private Spinner createQuizTypeSpinner;
    private Spinner createQuizAttempsAllowedSpinner;
    private Spinner createQuizDurationSpinner;
    private Spinner createQuizDurationExpiresSpinner;
    private Spinner createQuizSubmissionGraceSpinner;

    private LinearLayout createQuizStartDateEdittextLinearLayout;
    private LinearLayout createQuizDueDateEdittextLinearLayout;
    private CustomAnimatedButton createQuizSubmitButton;

    /**
     * Stores the fragment name under "fragmentname" and the caller name as a plain String under
     * "parameters". The essay-question screen keeps a nested Bundle under that same "parameters"
     * key, so code reading these arguments must use getString.
     */
    public static TalbevelCreateCourseQuizFragment newInstance(String fragmentName,String callerName)
    {
        TalbevelCreateCourseQuizFragment fragment = new TalbevelCreateCourseQuizFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname",fragmentName);
        args.putString("parameters",callerName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set only in onAttach and first used in onResume, which the lifecycle always runs after
     * attach.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    @Override
    public void onAttach(Context c)
    {
        super.onAttach(c);
        // The context is kept in a field for later use, and the host reference is taken from the
        // same object through the cast below.
        this.context = c;
        getSelected =(TalbevelDirectionHelpImplActivity.GetSelected) c;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The third argument is false because the container attaches the returned view itself, and
        // inflating into it as well would add the view twice.
        View view = inflater.inflate(R.layout.fragment_talbevel_create_course_quiz,container,false);
        createQuizNameEdittext = view.findViewById(R.id.create_quiz_name_edittext);
        createQuizDescriptionEdittext = view.findViewById(R.id.create_quiz_description_edittext);
        createQuizStartDateEdittext = view.findViewById(R.id.create_quiz_start_date_edittext);
        createQuizDueDateEdittext = view.findViewById(R.id.create_quiz_due_date_edittext);
        createQuizDurationEdittext = view.findViewById(R.id.create_quiz_duration_edittext);
        createQuizSubmissionGraceEdittext = view.findViewById(R.id.create_quiz_submission_grace_edittext);
        createQuizTypeSpinner = view.findViewById(R.id.create_quiz_type_spinner);
        createQuizAttempsAllowedSpinner = view.findViewById(R.id.create_quiz_attemps_allowed_spinner);
        createQuizDurationSpinner = view.findViewById(R.id.create_quiz_duration_spinner);
        createQuizDurationExpiresSpinner = view.findViewById(R.id.create_quiz_duration_expires_spinner);
        createQuizSubmissionGraceSpinner = view.findViewById(R.id.create_quiz_submission_grace_spinner);
        createQuizStartDateEdittextLinearLayout = view.findViewById(R.id.create_quiz_start_date_edittext_linear_layout);
        createQuizDueDateEdittextLinearLayout = view.findViewById(R.id.create_quiz_due_date_edittext_linear_layout);

        createQuizSubmitButton = view.findViewById(R.id.create_quiz_submit_button);
        createQuizSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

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
        // Runs on every resume, including a return from another screen, so the host is told again
        // that this form is in front. The value passed is 83, while the essay-question screen
        // passes 88.
        getSelected.getSelectedFragmentName(83, false);
    }
}
