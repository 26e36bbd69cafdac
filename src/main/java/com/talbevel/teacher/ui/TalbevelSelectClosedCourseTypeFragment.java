/*
 * Screen where a teacher picks a closed course type, enters a course fee, and sees the platform
 * fee and the resulting teacher earning, then either moves on to course creation or saves a
 * changed fee. onCreate and onCreateView read the caller's bundle (previous screen, isEdit,
 * course_server_id) and bind the views; onResume starts the background loads and wires the
 * listeners. Each load runs on a plain thread that stores its result in a field and messages a
 * Handler made on the UI thread, which then fills the spinners and fields. The type spinner's
 * listener records the chosen position and platform fee, which the fee watcher and the Next button
 * read. With a course server id, Next updates the fee through CourseRepository and pops back;
 * without one it packs a CourseTypeDto into the bundle and opens
 * TalbevelCreateClosedCourseFragment.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.CourseTypeAdapter;
import app.attendance.data.CourseRepository;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.InputFilterMinMax;
import com.talbevel.teacher.R;

import java.util.ArrayList;

public class TalbevelSelectClosedCourseTypeFragment extends TalbevelModuleSearchImplActivity {

    private Toolbar toolbar;
    private Context context;
    private String previousFragment = null;
    /**
     * Host activity cast in onAttach; onResume reports this screen to it on each resume.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Bundle bundle;
    /**
     * Written by the worker thread in fetchProfessionalCourseId and passed on as
     * "selected_course_type_id"; it keeps its earlier value (0 at first) if that fetch fails or
     * has not finished.
     */
    private int closedCourseTypeServerId;
    /**
     * Filled on a worker thread; its first entry supplies the currency for every label and for the
     * DTO built on Next.
     */
    private ArrayList<CourseTypeDto> courseTypeDtoArrayList;
    /**
     * Platform fee of the type last picked in the spinner; the fee watcher subtracts it from the
     * typed fee.
     */
    private float talbevelFee;
    private Spinner selectClosedCourseTypeSpinner, closedCourseWebBrowswerAccessSpinner;
    private CustomAnimatedButton closedCourseTypeNextButton, closedCourseTalbevelFeeButton;
    private CustomEditText closedCourseFeeEditText, closedCourseTeacherEarning, closedCourseTalbevelFee;
    private CustomAnimatedTextView closedCourseFeeCurrencyNotation, closedCourseTeacherEarningCurrencyNotation, closedCourseTalbevelPlatformFeeCurrencyNotation;
    private boolean isEdit = false;
    /**
     * When set, the Next button reads "update" and saves the fee instead of opening course
     * creation.
     */
    private String courseServerId = null;
    private Handler setCourseTypeInSpinnerHandler, fetchClosedCourseTypeDetailHandler, courseFeeUpdateSucessfullHandler, courseFeeUpdateErrorHandler;
    /**
     * Holds the saved course detail in edit mode, then is replaced by the smaller DTO that
     * updateClosedFeeInDB sends.
     */
    private CourseTypeDto courseTypeDto;
    /**
     * Index into courseTypeDtoArrayList set by the spinner listener; defaults to 0 until a
     * selection event arrives.
     */
    private int selectedCourseTypePosition;


    /**
     * Loads the closed course types off the UI thread; the Handler, built here on the calling UI
     * thread, turns them into spinner titles once the worker posts.
     */
    private void fetchCLosedCourseTypeFromDB() {

        setCourseTypeInSpinnerHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                ArrayList<String> spinnerTitle = new ArrayList<String>();

                // A null or empty list leaves the type spinner without an adapter and the currency
                // labels unchanged.
                if (courseTypeDtoArrayList != null && courseTypeDtoArrayList.size() > 0) {
                    for (int i = 0; i < courseTypeDtoArrayList.size(); i++) {
                        spinnerTitle.add(courseTypeDtoArrayList.get(i).getFullname());
                    }
                    closedCourseFeeCurrencyNotation.setText("(" + context.getResources().getString(R.string.in) + " " + courseTypeDtoArrayList.get(0).getCurrency() + ")");
                    closedCourseTeacherEarningCurrencyNotation.setText("(" + context.getResources().getString(R.string.in) + " " + courseTypeDtoArrayList.get(0).getCurrency() + ")");
                    closedCourseTalbevelPlatformFeeCurrencyNotation.setText("(" + context.getResources().getString(R.string.in) + " " + courseTypeDtoArrayList.get(0).getCurrency() + ")");
                    ArrayAdapter dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, spinnerTitle);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    selectClosedCourseTypeSpinner.setAdapter(dataAdapter);
                }
                // The detail load is chained here so the list and adapter exist before the detail
                // handler looks up the saved type's position.
                if (isEdit && courseServerId != null) {
                    fetchClosedCourseTypeDetailFromDB();
                }
                return false;
            }
        });
        Thread fetchCLosedCourseTypeFromDBThread = new Thread(new Runnable() {
            @Override
            public void run() {

                CoursesEntity coursesEntity = new CoursesEntity(context);
                courseTypeDtoArrayList = coursesEntity.getClosedCourseTypeFromDB();
                setCourseTypeInSpinnerHandler.sendEmptyMessage(0);

            }
        });
        fetchCLosedCourseTypeFromDBThread.start();
    }

    /**
     * Edit mode: loads the saved course's fee detail for courseServerId on a worker thread and
     * copies it into the locked form.
     */
    private void fetchClosedCourseTypeDetailFromDB() {
        fetchClosedCourseTypeDetailHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Both spinners are disabled, so in edit mode the type and access choice stay as
                // loaded.
                closedCourseWebBrowswerAccessSpinner.setEnabled(false);
                selectClosedCourseTypeSpinner.setEnabled(false);
                // A "free" value selects access position 0 and "paid" position 1, compared
                // ignoring case; any other value leaves the current selection.
                if (courseTypeDto.getServerDataLocalChecksum().equalsIgnoreCase("free"))
                    closedCourseWebBrowswerAccessSpinner.setSelection(0);
                else if (courseTypeDto.getServerDataLocalChecksum().equalsIgnoreCase("paid"))
                    closedCourseWebBrowswerAccessSpinner.setSelection(1);

                // Picks the first list entry whose id matches, ignoring case; with no match the
                // spinner keeps its current position.
                if (courseTypeDto.getId() != null) {

                    for (int i = 0; i < courseTypeDtoArrayList.size(); i++) {
                        if (courseTypeDto.getId().equalsIgnoreCase(courseTypeDtoArrayList.get(i).getId())) {
                            selectClosedCourseTypeSpinner.setSelection(i);
                            break;
                        }
                    }
                }
                // This setText fires the fee watcher, which computes an earning from talbevelFee;
                // the block below then overwrites it with the saved amounts.
                if (courseTypeDto.getServerChecksum() != null)
                    closedCourseFeeEditText.setText(courseTypeDto.getServerChecksum());

                if (courseTypeDto.getMaxTalbevelAmount() != null) {
                    closedCourseTalbevelFee.setText(courseTypeDto.getMaxTalbevelAmount());
                }
                if (courseTypeDto.getServerChecksum() != null && courseTypeDto.getMaxTalbevelAmount() != null) {

                    // Both amounts are parsed as floats, so the result is printed in float form.
                    // Example: "500" and "50" give "450.0".
                    closedCourseTeacherEarning.setText((String.valueOf(Float.parseFloat(courseTypeDto.getServerChecksum()) - (Float.parseFloat(courseTypeDto.getMaxTalbevelAmount())))));
                }

                return false;
            }
        });
        Thread fetchClosedCourseTypeDetailThread = new Thread(new Runnable() {
            @Override
            public void run() {

                CoursesEntity coursesEntity = new CoursesEntity(context);
                courseTypeDto = coursesEntity.getClosedCourseFeeDetail(courseServerId);
                fetchClosedCourseTypeDetailHandler.sendEmptyMessage(0);

            }
        });
        fetchClosedCourseTypeDetailThread.start();

    }

    /**
     * Fetches the closed course server id in the background; nothing waits for it, and an
     * exception is only logged.
     */
    private void fetchProfessionalCourseId() {

        Thread serverIdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    printLog.debug("TalbevelSelectClosedCourseTypeFrgament", "fetchClosed course serverId initiated");
                    CoursesEntity coursesEntity = new CoursesEntity(context);
                    closedCourseTypeServerId = coursesEntity.getCourseCourseServerId(printLog);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        serverIdThread.start();
    }

    /**
     * Wraps the caller's bundle under "parameters", which onCreate unwraps again.
     */
    public static TalbevelSelectClosedCourseTypeFragment newInstance(String fragmentName, Bundle bundle) {
        TalbevelSelectClosedCourseTypeFragment selectClosedCourseFragment = new TalbevelSelectClosedCourseTypeFragment();
        Bundle allData = new Bundle();
        allData.putString("fragmentname", fragmentName);
        allData.putBundle("parameters", bundle);
        selectClosedCourseFragment.setArguments(allData);
        return selectClosedCourseFragment;
    }

    /**
     * Builds the DTO for course creation from the widgets plus the list entry at
     * selectedCourseTypePosition, and adds it to the same bundle this screen received.
     */
    private void openCreateCourseFrgament() {
        CourseTypeDto courseTypeDto = new CourseTypeDto();
        courseTypeDto.setFullname(selectClosedCourseTypeSpinner.getSelectedItem().toString());
        courseTypeDto.setServerChecksum(closedCourseFeeEditText.getText().toString());
        courseTypeDto.setMaxTeacherAmount(closedCourseTeacherEarning.getText().toString());
        courseTypeDto.setMaxTalbevelAmount(closedCourseTalbevelFee.getText().toString());
        courseTypeDto.setServerDataLocalChecksum(closedCourseWebBrowswerAccessSpinner.getSelectedItem().toString());
        courseTypeDto.setMinDuration(courseTypeDtoArrayList.get(selectedCourseTypePosition).getMinDuration());
        courseTypeDto.setMaxDuration(courseTypeDtoArrayList.get(selectedCourseTypePosition).getMaxDuration());
        // Currency is taken from entry 0, the same entry used for the on-screen currency labels.
        courseTypeDto.setCurrency(courseTypeDtoArrayList.get(0).getCurrency());
        courseTypeDto.setStatus(courseTypeDtoArrayList.get(selectedCourseTypePosition).getStatus());
        courseTypeDto.setId(courseTypeDtoArrayList.get(selectedCourseTypePosition).getId());
        bundle.putSerializable("create_course_type_detail", courseTypeDto);
        bundle.putInt("selected_course_type_id", closedCourseTypeServerId);
        bundle.putString("selected_course_type", "closedCourse");
        TalbevelCreateClosedCourseFragment talbevelCreateClosedCourseFragment = TalbevelCreateClosedCourseFragment.newInstance(TalbevelCreateClosedCourseFragment.class.getName(), bundle);
        ApplicationUtil.openClass(talbevelCreateClosedCourseFragment, (AppCompatActivity) getActivity());
    }

    /**
     * Sends only the type id, fee and access value for courseServerId; the success handler leaves
     * the screen, while a failure is logged and the screen stays.
     */
    private void updateClosedFeeInDB() {

        courseTypeDto = new CourseTypeDto();
        courseTypeDto.setId(courseTypeDtoArrayList.get(selectedCourseTypePosition).getId());
        courseTypeDto.setServerChecksum(closedCourseFeeEditText.getText().toString());
        courseTypeDto.setServerDataLocalChecksum(closedCourseWebBrowswerAccessSpinner.getSelectedItem().toString());
        // Both Handlers are created before the thread starts, so the worker never posts to an
        // unset handler.
        courseFeeUpdateSucessfullHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                ApplicationUtil.getFragmentManager().popBackStack();
                return false;
            }
        });
        courseFeeUpdateErrorHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        Thread openAdvancedCourseHomeFragmentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseRepository courseRepository = new CourseRepository(context);
                    courseRepository.updateCourseFee(courseServerId, courseTypeDto);
                    courseFeeUpdateSucessfullHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    courseFeeUpdateErrorHandler.sendEmptyMessage(0);
                }
            }
        });
        openAdvancedCourseHomeFragmentThread.start();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public boolean onBackPressedFragment() {
        if (previousFragment != null) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            if (previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament")) {
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry is popped
                // along with everything above it.
                ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
            } else
                ApplicationUtil.getFragmentManager().popBackStack();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                bundle = getArguments();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_select_closed_course_type, container, false);
        // Relies on toolbar having been fetched in onAttach, which runs before this method.
        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        CustomAnimatedImageButton searchButton = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchButton.setVisibility(View.GONE);
        SimpleAlphaAnimatedTextView toolBarTextView = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        toolBarTextView.setVisibility(View.VISIBLE);

        toolBarTextView.setText(R.string.closed_course);
        if (bundle != null) {
            if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)) {
                previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
            }
            if (bundle.containsKey("isEdit")) {
                isEdit = bundle.getBoolean("isEdit");
            }
            if (bundle.containsKey("course_server_id")) {
                courseServerId = bundle.getString("course_server_id");
            }
        }
        selectClosedCourseTypeSpinner = (Spinner) view.findViewById(R.id.select_closed_course_type_spinner);
        closedCourseWebBrowswerAccessSpinner = (Spinner) view.findViewById(R.id.closed_course_web_browswer_access_spinner);
        closedCourseFeeEditText = (CustomEditText) view.findViewById(R.id.closed_course_fee_editText);
        // The fee field passes through InputFilterMinMax with bounds "1" and "999999".
        closedCourseFeeEditText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999999")});

        closedCourseTeacherEarning = (CustomEditText) view.findViewById(R.id.closed_course_teacher_earning);
        closedCourseTalbevelFee = (CustomEditText) view.findViewById(R.id.closed_course_talbevel_fee);
        closedCourseFeeCurrencyNotation = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_fee_currency_notation);
        closedCourseTeacherEarningCurrencyNotation = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_teacher_earning_currency_notation);
        closedCourseTalbevelPlatformFeeCurrencyNotation = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_talbevel_platform_fee_currency_notation);
        closedCourseTypeNextButton = (CustomAnimatedButton) view.findViewById(R.id.closed_course_type_next_button);
        closedCourseTalbevelFeeButton = (CustomAnimatedButton) view.findViewById(R.id.closed_course_talbevel_fee_button);

        // The label depends only on courseServerId, matching the branch the Next button takes.
        if (courseServerId != null)

            closedCourseTypeNextButton.setText(context.getResources().getString(R.string.update));


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(103, false);
        fetchProfessionalCourseId();
        // The detail handler chained from here runs only after onResume returns, so the access
        // spinner adapter set below exists by the time it selects a position.
        fetchCLosedCourseTypeFromDB();
        // Returning true consumes the long press, so the field's default long-press handling does
        // not run.
        closedCourseTeacherEarning.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        closedCourseTalbevelFee.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // Shows the loaded course types in a list dialog through CourseTypeAdapter; the OK button
        // adds nothing beyond the dialog's default dismissal.
        closedCourseTalbevelFeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyBoard();
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.closed_course_talbevel_fee_dialog, null);
                RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.closed_course_talbevel_fee_dialog_recyclerView);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager lLayout = new LinearLayoutManager(getActivity());
                lLayout.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(lLayout);
                CourseTypeAdapter CourseTypeAdapter = new CourseTypeAdapter(context, courseTypeDtoArrayList);
                recyclerView.addItemDecoration(new ListDivider(ApplicationUtil.context.getResources().getDrawable(R.drawable.line_divider_course)));
                recyclerView.setAdapter(CourseTypeAdapter);
                builder.setView(layout);
                builder.setCancelable(false);
                builder.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                final AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface arg0) {
                        // Coloured in onShow because AlertDialog.getButton returns null until the
                        // dialog is shown.
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));

                    }
                });
                alertDialog.show();
            }
        });
        // A Spinner reports its initial position once an adapter is set, so talbevelFee and the
        // platform fee field are filled for entry 0 without a user pick.
        selectClosedCourseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                selectedCourseTypePosition = position;
                talbevelFee = Float.parseFloat(courseTypeDtoArrayList.get(position).getMaxTalbevelAmount());
                // In edit mode the type is fixed and the saved course's fee, loaded with it, stays.
                if (!isEdit || courseServerId == null) {
                    closedCourseTeacherEarning.setText(null);
                    closedCourseFeeEditText.setText(null);
                }
                closedCourseTalbevelFee.setText(courseTypeDtoArrayList.get(position).getMaxTalbevelAmount());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        closedCourseFeeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
                // Any edit clears the error left by the Next button's checks.
                closedCourseFeeEditText.setError(null);
            }

            // Also fires on programmatic changes: setText(null) in the spinner listener yields
            // empty text and clears the earning.
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Teacher earning is the course fee minus the platform fee
                if (!s.toString().equals("")) {
                    // Empty text clears the earning instead of being parsed. Example: fee "500"
                    // with talbevelFee 50 gives "450". talbevelFee is whatever the last spinner
                    // selection stored, so the earning follows the currently selected course type.
                    // A whole earning keeps its integer form; a decimal platform fee gives a decimal one.
                    float earning = Long.parseLong(s.toString()) - talbevelFee;
                    closedCourseTeacherEarning.setText(earning == (long) earning ? String.valueOf((long) earning) : String.valueOf(earning));
                } else if (s.toString().equals(""))
                    closedCourseTeacherEarning.setText("");
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        // Access choices come from a string array resource; the edit-mode detail chooses positions
        // 0 and 1 of it.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.closed_course_web_browser_access_array_list));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        closedCourseWebBrowswerAccessSpinner.setAdapter(arrayAdapter);

        // Checks run in order: empty fee, then fee below the platform fee, then update or create.
        // Example: fee "40" with platform fee "50" is rejected, while "50" passes since only a
        // strictly lower fee fails.
        closedCourseTypeNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (closedCourseFeeEditText != null && closedCourseFeeEditText.getText().toString().trim().length() == 0) {
                    closedCourseFeeEditText.setError("Please fill course fee");
                    closedCourseFeeEditText.requestFocus();
                } else if (Integer.parseInt(closedCourseFeeEditText.getText().toString()) < Float.parseFloat(closedCourseTalbevelFee.getText().toString())) {
                    closedCourseFeeEditText.setError("Course fee can not be less than talbevel fee");
                } else if (courseServerId != null) {
                    updateClosedFeeInDB();
                } else
                    openCreateCourseFrgament();

            }
        });
        // Logs a view event with the previous screen name on every resume.
        sendAnalyticEventDataFireBase("Closed Course Create", previousFragment, "View Module", "course", "action_performed");

    }
}
