/*
 * A form screen for creating or editing a professional course of type 0 or type 1, where the type
 * is read from the "selected_professional_course_type_id" bundle key. newInstance packs the
 * caller's bundle, onCreate unpacks it, onCreateView binds the views, and onResume wires the
 * listeners, fills the spinners and starts the background loads. Each background load writes a
 * shared field on a worker thread, then sends one empty message to a Handler built on the calling
 * thread, which updates the views there. Submit checks the fields in a fixed order, builds a
 * RecordInfo, and saves or updates it through CourseRepository on a worker thread. After that it
 * either pops the back stack or opens the next fragment for the course type, passing the same
 * bundle. When a course server id arrives in the bundle, the stored course is loaded and written
 * back into the form.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.InputFilterMinMax;

import app.attendance.data.CourseRepository;

import java.io.File;
import java.util.ArrayList;

public class TalbevelCreateProfessionalCourseFragment extends TalbevelModuleSearchImplActivity {

    /**
     * These view fields are bound in onCreateView and then used by the listeners that onResume
     * installs, so onCreateView must run before onResume touches any of them.
     */
    private CustomEditText professionalCourseNameEdittext, professionalCourseImageEdittext, professionalCourseFeeEditText, professionalCourseTeacherEarning, professionalCourseTalbevelFee, professionalCourseWhatShouldGoEdittext, professionalCourseDurationEditText;
    private CustomEditTextDecription professionalCourseDescriptionEdittext;
    private Spinner professionalCourseFeaturedTeacherSpinner, professionalCourseCertificateSpinner, professionalCourseDurationSpinner;
    /**
     * Holds the stored course loaded by fetchCreateCourseDetail. Null means nothing has been
     * loaded for the current view, and setCourseDurationType reads it when it restores the
     * duration.
     */
    private RecordInfo createCourseBean;
    /**
     * Each Handler is created inside the method that starts its worker thread. The worker sends
     * exactly one empty message once the shared field it fills is ready.
     */
    private Handler fetchFeaturedTeacherNameHandler, fetchCreateCourseDetailHandler;
    /**
     * Written by the worker thread in fetchFeaturedTeacherName. Its order is the order of the
     * featured teacher spinner entries, and saveProfessionalCourseDetailInDb relies on that to map
     * a spinner position back to a participant id.
     */
    private ArrayList<ParticipantListDTO> participantListDTOArrayList;
    private LinearLayout  professionalCourseSelectImageLinearLayout, professionalCourseDurationLinearLayout;
    /**
     * teacherName holds two initials taken from the user record. coursename is the generated short
     * name (initials, a hyphen, then the first letter of each word), or null once the name field
     * is emptied.
     */
    private String teacherName, coursename;
    private CustomAnimatedButton professionalCourseSubmitButton;
    /**
     * The last picked gallery image. A later pick that yields no file path leaves the earlier
     * value in place.
     */
    private File fileName;
    /**
     * Both are read from the bundle in onCreateView. courseServerID is also replaced with the id
     * returned by the first save, so a second submit on the same screen updates that course
     * instead of creating another.
     */
    private String previousFragment = null, courseServerID = null;
    private Bundle bundle;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Context context;
    private CustomAnimatedTextView recomendtext, closedProfessionalCourseTypeTextView;
    private Handler createProfessionalCourseHandler, createProfessionalExceptionHandle;
    /**
     * Mirrors the certificate spinner position, 0 or 1. The default 0 matches the spinner's first
     * entry when no selection event has fired yet.
     */
    private int certificateProvided;
    private Toolbar toolbar;
    private SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * Tied to the thread that constructs the fragment. It is used only to post the delayed
     * duration restore in setCourseDurationType.
     */
    private Handler handler = new Handler();

    /**
     * Request code passed to startActivityForResult for the gallery pick and checked again in
     * onActivityResult.
     */
    private int RESULT_LOAD_IMAGE = 1;

    public TalbevelCreateProfessionalCourseFragment() {
        // Required empty public constructor
    }

    /**
     * Stores param1 under "fragmentname" and param2 under "parameters". Only "parameters" is read
     * back, in onCreate.
     */
    public static TalbevelCreateProfessionalCourseFragment newInstance(String param1, Bundle param2) {
        TalbevelCreateProfessionalCourseFragment fragment = new TalbevelCreateProfessionalCourseFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", param1);
        args.putBundle("parameters", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement GetSelected, or this cast throws ClassCastException
        // during attach.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        try {
            // A failure here is only logged, so attaching continues even if the drawer state
            // cannot be changed.
            ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        } catch (Exception me) {
            ApplicationUtil.loggerInfo(me);
        }

    }

    @Override
    public boolean onBackPressedFragment() {
        // With no previousFragment nothing happens. Otherwise further back presses are blocked
        // first; the dialog's No button lifts the block, while the popBackStack branch leaves it
        // set.
        if (previousFragment != null) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            // Coming from "TalbevelCourseTypeFrgrament" asks for confirmation before leaving,
            // because the course being built would be abandoned. Any other caller pops straight
            // back.
            if (previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament")) {
                showBackPressMessage(context.getResources().getString(R.string.exit_course_creation_process));
            } else {
                ApplicationUtil.getFragmentManager().popBackStack();
            }
        }
        // Returns false in every branch, so the result does not reflect whether the press was
        // handled here.
        return false;
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Can stay null when the fragment was built without arguments. Later code checks for
            // null in most places before reading it.
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_create_professional_course, container, false);
        // Reset so that onResume fetches the stored course again for each new view when a server
        // id is present.
        createCourseBean = null;

        // The shared toolbar is switched to the general header, with the search button hidden, so
        // the title set in onResume can show.
        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        CustomAnimatedImageButton searchImage = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchImage.setVisibility(View.GONE);
        topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        topHeaderText.setVisibility(View.VISIBLE);
        if (bundle != null) {
            // The keys are checked with containsKey, so a missing key leaves the field null rather
            // than overwriting it.
            if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT))
                previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
            if (bundle.containsKey("course_server_id"))
                courseServerID = bundle.getString("course_server_id");
        }
        recomendtext = (CustomAnimatedTextView) view.findViewById(R.id.recomendtext);
        closedProfessionalCourseTypeTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_professional_course_type_textview);
        professionalCourseNameEdittext = (CustomEditText) view.findViewById(R.id.professional_course_name_edittext);
        professionalCourseImageEdittext = (CustomEditText) view.findViewById(R.id.professional_course_image_edittext);
        professionalCourseDescriptionEdittext = (CustomEditTextDecription) view.findViewById(R.id.professional_course_description_edittext);
        professionalCourseSelectImageLinearLayout = (LinearLayout) view.findViewById(R.id.professional_course_select_image_linear_layout);
        professionalCourseFeeEditText = (CustomEditText) view.findViewById(R.id.professional_course_fee_editText);
        // Installs InputFilterMinMax with bounds "1" and "999999" on the fee field. The fee
        // watcher below parses whatever text the field keeps.
        professionalCourseFeeEditText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999999")});

        professionalCourseTeacherEarning = (CustomEditText) view.findViewById(R.id.professional_course_teacher_earning);
        professionalCourseTalbevelFee = (CustomEditText) view.findViewById(R.id.professional_course_talbevel_fee);
        professionalCourseFeaturedTeacherSpinner = (Spinner) view.findViewById(R.id.professional_course_featured_teacher_spinner);
        professionalCourseWhatShouldGoEdittext = (CustomEditText) view.findViewById(R.id.professional_course_what_should_go_edittext);
        professionalCourseDurationEditText = (CustomEditText) view.findViewById(R.id.professional_course_duration_editText);
        professionalCourseSubmitButton = (CustomAnimatedButton) view.findViewById(R.id.professional_course_submit_button);
        professionalCourseCertificateSpinner = (Spinner) view.findViewById(R.id.professional_course_certificate_spinner);
        professionalCourseDurationSpinner = (Spinner) view.findViewById(R.id.professional_course_duration_spinner);
        professionalCourseDurationLinearLayout = (LinearLayout) view.findViewById(R.id.professional_course_duration_linear_layout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the analytics view event is sent each time the screen comes
        // back to the foreground.
        sendAnalyticEventDataFireBase("Create Professional Course", "", "course", "Professional Course Create View", "view_screen");
        ApplicationUtil.mandatoryStar(recomendtext, getResources().getString(R.string.recommended_duration));
        getSelected.getSelectedFragmentName(105, false);
        // Loads the teacher initials on a worker thread. If the user has already typed a name by
        // the time the initials arrive, that thread rebuilds coursename itself.
        fetchTeacherNameFromDB();
        professionalCourseNameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    professionalCourseNameEdittext.setError(null);
                    coursename = s.toString();
                    // A name that starts with a space is rejected by clearing the field. That
                    // fires this watcher again with empty text, which then takes the empty branch
                    // below.
                    if (!coursename.startsWith(" ")) {
                        coursename = coursename.trim().replaceAll("\\s+", " ");
                        // The description is overwritten from the name on every edit, so any text
                        // typed into the description earlier is replaced.
                        professionalCourseDescriptionEdittext.setText(getString(R.string.welcome_to) + " " + coursename);
                        String courseNameShort = "";
                        if (!coursename.isEmpty()) {
                            // Short name: teacher initials followed by the first letter of each word
                            String[] partsOfCourseName = coursename.split(" ");
                            for (int i = 0; i < partsOfCourseName.length; i++) {
                                // No part can be empty here, because the name was trimmed and its
                                // whitespace runs collapsed to single spaces, so charAt(0) always
                                // has a character to read.
                                courseNameShort += partsOfCourseName[i].charAt(0);
                            }
                            // Example: the name "Intro to  Java" with teacherName "AB" collapses
                            // to "Intro to Java", splits into three words, gives "ItJ", and yields
                            // "AB-ItJ".
                            coursename = teacherName + "-" + courseNameShort;
                        } else if (coursename.isEmpty()) {
                            // An all-space name becomes empty after trimming, so the short name
                            // and the description are both cleared.
                            coursename = null;
                            professionalCourseDescriptionEdittext.setText(null);
                        }
                    } else {
                        professionalCourseNameEdittext.setText(null);
                    }
                } catch (Exception me) {
                    ApplicationUtil.loggerInfo(me);
                }
            }
        });

        // The certificate adapter is rebuilt on every resume, which resets the spinner to its
        // first entry.
        fetchCourseCertificateDetail();
        // The featured teacher list is loaded only once per view, because the adapter is set only
        // after the load finishes.
        if (professionalCourseFeaturedTeacherSpinner.getAdapter() == null)
            fetchFeaturedTeacherName();
        if (bundle != null) {
            // The duration dropdown exists only for type 0, and its adapter is created once per
            // view.
            if (bundle.getInt("selected_professional_course_type_id") == 0 && professionalCourseDurationSpinner.getAdapter() == null) {
                fetchCourseDurationDropDown();
            }
            // Type 0 shows the duration row and type 1 hides it. Any other value leaves the header
            // and the duration row as they are.
            if (bundle.getInt("selected_professional_course_type_id") == 0) {
                topHeaderText.setText(R.string.self_placed_course);
                closedProfessionalCourseTypeTextView.setText(context.getResources().getString(R.string.self_placed_course));
                professionalCourseDurationLinearLayout.setVisibility(View.VISIBLE);
            } else if (bundle.getInt("selected_professional_course_type_id") == 1) {
                topHeaderText.setText(R.string.instructor_led_course);
                closedProfessionalCourseTypeTextView.setText(context.getResources().getString(R.string.instructor_led_course));
                professionalCourseDurationLinearLayout.setVisibility(View.GONE);
            }
        }
        professionalCourseFeeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The fee is split evenly between the two derived fields. Example: "250" gives
                // 125.0, so both fields show "125.0"; "1" gives "0.5" in each.
                if (!s.toString().equals("")) {
                    Double teacherEarningAfterDivison = Double.parseDouble(s.toString()) / 2;
                    professionalCourseTeacherEarning.setText(String.valueOf(teacherEarningAfterDivison));
                    professionalCourseTalbevelFee.setText(String.valueOf(teacherEarningAfterDivison));
                } else if (s.toString().equals("")) {
                    // Clearing the fee clears both derived fields, so they never show a split of
                    // an old fee.
                    professionalCourseTeacherEarning.setText(null);
                    professionalCourseTalbevelFee.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returning true consumes the long press, so the field's own long-press handling does not
        // run on the two derived fee fields.
        professionalCourseTeacherEarning.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        professionalCourseTalbevelFee.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        professionalCourseCertificateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 and 1 change the value. Any other position keeps the previous
                // certificateProvided.
                if (position == 0) {
                    certificateProvided = 0;
                } else if (position == 1) {
                    certificateProvided = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        professionalCourseSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old errors are cleared first so that only the first failing field shows an error
                // after this click.
                professionalCourseNameEdittext.setError(null);
                professionalCourseDescriptionEdittext.setError(null);
                professionalCourseFeeEditText.setError(null);
                professionalCourseWhatShouldGoEdittext.setError(null);
                if (bundle.getInt("selected_professional_course_type_id") == 0) {
                    professionalCourseDurationEditText.setError(null);
                }
                // The checks run in this order: name, description, fee, who-should-go, then the
                // duration for type 0. Only the first empty field gets the error and the focus.
                if (professionalCourseNameEdittext.getText().toString().trim().length() == 0) {
                    professionalCourseNameEdittext.setError(context.getResources().getString(R.string.course_name_error));
                    professionalCourseNameEdittext.requestFocus();
                } else {
                    if (professionalCourseDescriptionEdittext.getText().toString().trim().length() == 0) {
                        professionalCourseDescriptionEdittext.setError(context.getResources().getString(R.string.course_description_error));
                        professionalCourseDescriptionEdittext.requestFocus();
                    } else {
                        if (professionalCourseFeeEditText.getText().toString().trim().length() == 0) {
                            professionalCourseFeeEditText.setError(context.getResources().getString(R.string.course_fee_error));
                            professionalCourseFeeEditText.requestFocus();
                        } else {
                            if (professionalCourseWhatShouldGoEdittext.getText().toString().trim().length() == 0) {
                                professionalCourseWhatShouldGoEdittext.setError(context.getResources().getString(R.string.course_who_should_go_error));
                                professionalCourseWhatShouldGoEdittext.requestFocus();
                            } else {
                                // With no bundle the course type is unknown, so nothing is saved.
                                if (bundle != null) {
                                    if (bundle.getInt("selected_professional_course_type_id") == 1) {
                                        saveProfessionalCourseDetailInDb();
                                    } else if (bundle.getInt("selected_professional_course_type_id") == 0) {
                                        // Only type 0 needs a duration. This check keeps the
                                        // Long.parseLong call in saveProfessionalCourseDetailInDb
                                        // from receiving empty text.
                                        if (professionalCourseDurationEditText.getText().toString().trim().length() == 0) {
                                            professionalCourseDurationEditText.setError(context.getResources().getString(R.string.course_duration));
                                            professionalCourseDurationEditText.requestFocus();
                                        } else {
                                            saveProfessionalCourseDetailInDb();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        professionalCourseSelectImageLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info("create professional course image from gallery");
                // The flag is set before the gallery activity is launched.
                ApplicationConstant.THIRD_PART_INVOKE = true;
                // ACTION_PICK on the external images collection returns a content Uri in the
                // result intent. onActivityResult turns that Uri into a file path.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });
        if (courseServerID != null && createCourseBean == null)
            fetchCreateCourseDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Results that are cancelled, that carry no data, or that answer another request code are
        // ignored.
        if (reqCode == RESULT_LOAD_IMAGE && (resultCode == getActivity().RESULT_OK && null != data)) {
            MLog.info("profile pic from gallery is done");
            Uri selectedImage = data.getData();
            // The MediaStore DATA column holds the file path of the picked image.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            MLog.info("profile pic from gallery is selected image is--->" + selectedImage);
            Cursor cursor = context.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            try {
                // An empty cursor leaves fileName unchanged. The finally block closes the cursor
                // on every path through this block.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    // A null path keeps any earlier pick, so the name shown below may come from
                    // that earlier image.
                    if (picturePath != null)
                        fileName = new File(picturePath);
                }
            } finally {
                cursor.close();
            }
            if (fileName != null) {
                // Only the file name is shown. The full path is sent when the course is saved.
                professionalCourseImageEdittext.setText(fileName.getName());
                professionalCourseImageEdittext.setVisibility(View.VISIBLE);
                professionalCourseSelectImageLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fetchCourseDurationDropDown() {
        // Spinner positions must match getCourseDurationType and setCourseDurationType: 0 Weeks, 1
        // Days, 2 Months, 3 Years.
        ArrayAdapter<String> courseDurationTypeFrgramentAdapter = new ArrayAdapter<String>(getActivity(), R.layout.dropdown, ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.self_pace_duration_array_list));
        professionalCourseDurationSpinner.setAdapter(courseDurationTypeFrgramentAdapter);
        professionalCourseDurationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long arg3) {
                // Changing the unit clears the old number, because its bounds change. Example: 300
                // is within the bounds set for position 0 but above those set for position 3.
                professionalCourseDurationEditText.setText(null);
                setRecommendedDurationLength(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void fetchFeaturedTeacherName() {
        fetchFeaturedTeacherNameHandler = new Handler(new Handler.Callback() {
            @SuppressLint("NewApi")
            @Override
            public boolean handleMessage(Message msg) {
                // This runs on the thread that built the Handler, so the spinner is touched there
                // rather than on the worker thread.
                if (participantListDTOArrayList != null && participantListDTOArrayList.size() > 0) {
                    printLog.log("Professional course Featurd teacher name", String.valueOf(participantListDTOArrayList.size()));
                    ArrayList<String> teacherList = new ArrayList<>();
                    for (int i = 0; i < participantListDTOArrayList.size(); i++) {
                        // Each entry reads "first last". The list keeps the participant order so
                        // positions map back to participantListDTOArrayList.
                        teacherList.add(participantListDTOArrayList.get(i).getFirstName() + " " + participantListDTOArrayList.get(i).getLastName());
                    }
                    ArrayAdapter<String> courseDurationTypeFrgramentAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, teacherList);
                    courseDurationTypeFrgramentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    professionalCourseFeaturedTeacherSpinner.setAdapter(courseDurationTypeFrgramentAdapter);
                } else {
                    printLog.log("Professional course Featured teacher name", "empty or null");
                }
                // Returning false marks the message as not handled by this callback.
                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                printLog.log("Professional Course Fetch Featured Teacher name", "");
                CoursesEntity coursesEntity = new CoursesEntity(context);
                // The shared list is replaced before the message is sent, so the handler always
                // sees the loaded result.
                participantListDTOArrayList = coursesEntity.getFeaturedTeacher(printLog);
                fetchFeaturedTeacherNameHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void fetchCourseCertificateDetail() {
        // The array resource's order defines positions 0 and 1, which certificateProvided and
        // setCourseCertificateType both rely on.
        ArrayAdapter<String> courseDetailDTOArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, context.getResources().getStringArray(R.array.certificate_provided_array_list));
        courseDetailDTOArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        professionalCourseCertificateSpinner.setAdapter(courseDetailDTOArrayAdapter);

    }

    private void fetchTeacherNameFromDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    printLog.log("Create Professional Course fetch teacher short name", "");
                    UserEntity userEntity = new UserEntity(context);
                    // Runs on a worker thread. Any exception, including a null user record, is
                    // caught and logged, and teacherName then stays unset.
                    ParticipantListDTO participantListDTO = userEntity.getUserInfo();
                    if (participantListDTO.getFirstName() != null && participantListDTO.getLastName() != null) {
                        // Example: a first name starting with A and a last name starting with B
                        // gives teacherName "AB".
                        teacherName = String.valueOf(participantListDTO.getFirstName().charAt(0)) + String.valueOf(participantListDTO.getLastName().charAt(0));
                        // If text was typed before the initials arrived, the short name is rebuilt
                        // with them. Splitting on "\\s+" after trim gives the same words as the
                        // name watcher.
                        if(!professionalCourseNameEdittext.getText().toString().isEmpty()){
                            String teacherShortCourseName = "";
                            String[] partsOfCourseName = professionalCourseNameEdittext.getText().toString().trim().split("\\s+");
                            for (int i = 0; i < partsOfCourseName.length; i++) {
                                teacherShortCourseName += partsOfCourseName[i].charAt(0);
                            }
                            coursename = teacherName + "-" + teacherShortCourseName;
                        }
                    }
                } catch (Exception me) {
                    me.printStackTrace();
                    ApplicationUtil.loggerInfo(me);
                }
            }
        }).start();
    }

    /**
     * Builds the record from the form, under the names CourseRepository reads, and saves it on a worker thread. The three bundle ids are
     * copied only when present, so a missing key leaves that field at its RecordInfo default. The
     * featured teacher is looked up by spinner position, which only works because the spinner was
     * filled from participantListDTOArrayList in the same order.
     */
    private void saveProfessionalCourseDetailInDb() {
        final RecordInfo recordInfo = new RecordInfo();
        if (bundle != null) {
            if (bundle.containsKey("selected_course_type_id"))
                recordInfo.setCourseTypeId(bundle.getInt("selected_course_type_id"));
            if (bundle.containsKey("selected_professional_course_type_id"))
                recordInfo.setCourseType(bundle.getInt("selected_professional_course_type_id"));
            if (bundle.containsKey("selected_professional_course_category_id"))
                recordInfo.setCourseCategoryId(bundle.getInt("selected_professional_course_category_id"));
        }
        recordInfo.setFullName(professionalCourseNameEdittext.getText().toString());
        if (fileName != null)
            recordInfo.setImageFilePath(fileName.getAbsolutePath());
        recordInfo.setCourseSummary(professionalCourseDescriptionEdittext.getText().toString());
        // Null when the name watcher last saw empty text.
        recordInfo.setShortName(coursename);
        recordInfo.setCourseFee(professionalCourseFeeEditText.getText().toString());
        recordInfo.setTeacherEarning(professionalCourseTeacherEarning.getText().toString());
        recordInfo.setPlatformEarning(professionalCourseTalbevelFee.getText().toString());
        // Spinner returns -1 when nothing is selected. The bounds check then leaves the featured
        // teacher unset, and it does the same while the list is still loading.
        int featuredTeacherPosition = professionalCourseFeaturedTeacherSpinner.getSelectedItemPosition();
        if (participantListDTOArrayList != null && featuredTeacherPosition >= 0 && featuredTeacherPosition < participantListDTOArrayList.size())
            recordInfo.setFeaturedTeacherId(participantListDTOArrayList.get(featuredTeacherPosition).getParticipantId());
        recordInfo.setWhoShouldGoForCourse(professionalCourseWhatShouldGoEdittext.getText().toString());
        // Sends the last position the certificate listener reported, or 0 if it never fired.
        recordInfo.setCertificateProvided(certificateProvided);
        recordInfo.setCourseFormat("professional");
        if (bundle != null) {
            if (bundle.getInt("selected_professional_course_type_id") == 0) {
                // The duration is stored as entered, together with the unit name for the spinner
                // position. Type 1 courses send neither value.
                recordInfo.setDuration(Long.parseLong(professionalCourseDurationEditText.getText().toString()));
                recordInfo.setDurationType(getCourseDurationType(professionalCourseDurationSpinner.getSelectedItemPosition()));
            }
        }
        // Created on the thread that handles the submit click, so the navigation below runs there
        // after the worker thread finishes.
        createProfessionalCourseHandler = new Handler(new Handler.Callback() {
            @SuppressLint("NewApi")
            @Override
            public boolean handleMessage(Message msg) {
                // When the flow started from TalbevelClosedCoursePublish, the next step screens are
                // skipped.
                if (previousFragment != null && previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish")) {
                    ApplicationUtil.getFragmentManager().popBackStack();
                } else {
                    // Passes the possibly new server id to the next step, so that step refers to
                    // the course just saved.
                    bundle.putString("course_server_id", courseServerID);
                    bundle.putString(ApplicationUtil.PREVIOUS_FRAGMENT, previousFragment);
                    // The next fragment depends on the course type: type 0 and type 1 each open
                    // their own next step with the same bundle.
                    if (bundle.getInt("selected_professional_course_type_id") == 0) {
                        ApplicationUtil.openClass(TalbevelAddTopicFragment.newInstance(TalbevelAddTopicFragment.class.getName(), bundle), (AppCompatActivity) context);
                    } else if (bundle.getInt("selected_professional_course_type_id") == 1) {
                        ApplicationUtil.openClass(TalbevelAddInstructorLedSessionFragment.newInstance(TalbevelAddInstructorLedSessionFragment.class.getName(), bundle), (AppCompatActivity) getActivity());                    }
                }
                return false;
            }
        });
        // Receives message 0 when saving throws. The callback returns false without acting on it.
        createProfessionalExceptionHandle = new Handler(new Handler.Callback() {
            @SuppressLint("NewApi")
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The course type is logged before the save attempt.
                    printLog.log("Create professinal course type", String.valueOf(bundle.getInt("selected_professional_course_type_id")));
                    printLog.log("Create pofessional course initate", "");
                    CourseRepository courseRepository = new CourseRepository(context);
                    // No server id means a new course, and the returned id is kept. Otherwise the
                    // existing course is updated under that id.
                    if (courseServerID == null)
                        courseServerID = courseRepository.saveProfessionalCourse(recordInfo);
                    else
                        courseRepository.updateProfessionalCourse(recordInfo, courseServerID);

                    // Reached only when the save or update returns without throwing.
                    createProfessionalCourseHandler.sendEmptyMessage(0);

                } catch (Exception me) {
                    me.printStackTrace();
                    ApplicationUtil.loggerInfo(me);
                    createProfessionalExceptionHandle.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private void showBackPressMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Not cancelable, so the user must choose Yes or No. No is the only path that clears the
        // back-press block.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named
                        // previousFragment is popped as well as everything above it.
                        ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ApplicationUtil.DISABLE_BACK_PRESS = false;
            }
        });
        final AlertDialog alertDialog = builder.create();
        // The buttons are looked up in the show listener because AlertDialog returns them only
        // once the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.green_text));
            }
        });
        alertDialog.show();

    }

    private void setCourseCertificateType(int certificateType) {
        // Values other than 0 and 1 leave the spinner's current selection.
        if (certificateType == 0) {
            professionalCourseCertificateSpinner.setSelection(0);
        } else if (certificateType == 1) {
            professionalCourseCertificateSpinner.setSelection(1);
        }
    }

    private void setCourseDurationType(String courseDuration) {
        // The unit names match those written by getCourseDurationType, compared
        // case-insensitively. An unknown name keeps the current selection, but the duration is
        // still restored.
        if (courseDuration.equalsIgnoreCase("Weeks")) {
            professionalCourseDurationSpinner.setSelection(0);
        } else if (courseDuration.equalsIgnoreCase("Days")) {
            professionalCourseDurationSpinner.setSelection(1);
        } else if (courseDuration.equalsIgnoreCase("Months")) {
            professionalCourseDurationSpinner.setSelection(2);
        } else if (courseDuration.equalsIgnoreCase("Years")) {
            professionalCourseDurationSpinner.setSelection(3);
        }
        // Delayed so the spinner's selection listener clears the field before the saved duration is set
        handler.postDelayed(new ViewUpdate(createCourseBean.getCourseDuration(), professionalCourseDurationEditText), 1000);
    }

    /**
     * Loads the stored course on a worker thread, then fills the form on the handler's thread.
     * Only non-null values replace field text.
     */
    private void fetchCreateCourseDetail() {
        fetchCreateCourseDetailHandler = new Handler(new Handler.Callback() {
            @SuppressLint("NewApi")
            @Override
            public boolean handleMessage(Message msg) {
                if (createCourseBean != null) {
                    if (createCourseBean.getCourseFullName() != null) {
                        // The name is set before the description on purpose: setting the name
                        // fires the name watcher, which overwrites the description with the
                        // welcome text. The stored description then replaces it.
                        professionalCourseNameEdittext.setText(createCourseBean.getCourseFullName());
                    }
                    if (createCourseBean.getCourseImage() != null) {
                        professionalCourseImageEdittext.setText(createCourseBean.getCourseImage());
                    }
                    if (createCourseBean.getCourseDescription() != null) {
                        professionalCourseDescriptionEdittext.setText(createCourseBean.getCourseDescription());
                    }
                    if (createCourseBean.getCourseFee() != null) {
                        // Setting the fee fires the fee watcher, which fills both earning fields
                        // with half the fee. The stored earning values are written next, so they
                        // win.
                        professionalCourseFeeEditText.setText(createCourseBean.getCourseFee());
                    }
                    if (createCourseBean.getTeacherEarning() != null) {
                        professionalCourseTeacherEarning.setText(createCourseBean.getTeacherEarning());
                    }
                    if (createCourseBean.getPlatformFee() != null) {
                        professionalCourseTalbevelFee.setText(createCourseBean.getPlatformFee());
                    }
                    if (createCourseBean.getWhoShouldGo() != null) {
                        professionalCourseWhatShouldGoEdittext.setText(createCourseBean.getWhoShouldGo());
                    }
                    // Runs only when a unit is stored. setCourseDurationType also restores the
                    // duration number from createCourseBean.
                    if (createCourseBean.getCourseDurationType() != null)
                        setCourseDurationType(createCourseBean.getCourseDurationType());
                    setCourseCertificateType(createCourseBean.getCertificateProvided());
                }
                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                CourseRepository courseRepository = new CourseRepository(context);
                // The loaded course is stored in the shared field before the message is sent, so
                // the handler reads the finished result.
                createCourseBean = courseRepository.getCourse(courseServerID);
                fetchCreateCourseDetailHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void setRecommendedDurationLength(int durationType) {
        // Sets the bounds passed to InputFilterMinMax for each unit position. Any other position
        // leaves the current filter in place.
        switch (durationType) {
            case 0:
                professionalCourseDurationEditText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "365")});
                break;
            case 1:
                professionalCourseDurationEditText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "2555")});
                break;
            case 2:
                professionalCourseDurationEditText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "84")});
                break;
            case 3:
                professionalCourseDurationEditText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "7")});
                break;
        }
    }

    private String getCourseDurationType(int courseDurationType) {
        // Positions outside 0 to 3 return null.
        String durationType = null;
        switch (courseDurationType) {
            case 0:
                durationType = "Weeks";
                break;
            case 1:
                durationType = "Days";
                break;
            case 2:
                durationType = "Months";
                break;
            case 3:
                durationType = "Years";
                break;
        }
        return durationType;
    }

    private String getSelfPacedCourseDuration(int courseDurationType) {
        String courseDuration = null;
        // Converts the entered amount to seconds, with a month as 30 days and a year as 12 such
        // months. Throws NumberFormatException on empty or non-numeric text.
        int durationValueFromEditText = Integer.parseInt(professionalCourseDurationEditText.getText().toString());
        switch (courseDurationType) {
            case 0:
                // Example: 2 weeks gives 2 × 604800 = 1209600.
                courseDuration = String.valueOf(durationValueFromEditText * 7 * 24 * 60 * 60);
                break;
            case 1:
                courseDuration = String.valueOf(durationValueFromEditText * 24 * 60 * 60);
                break;
            case 2:
                // Example: 1 month gives 30 × 86400 = 2592000.
                courseDuration = String.valueOf(durationValueFromEditText * 30 * 24 * 60 * 60);
                break;
            case 3:
                // Example: 1 year gives 12 × 30 × 86400 = 31104000, which is 360 days.
                courseDuration = String.valueOf(durationValueFromEditText * 12 * 30 * 24 * 60 * 60);
                break;

        }
        return courseDuration;
    }

    /**
     * Holds a duration converted to text and the field to write it into, so the write can be
     * posted through the handler to run later.
     */
    private class ViewUpdate implements Runnable {
        private String duration;
        private CustomEditText customEditText;

        public ViewUpdate(long dur, CustomEditText customEditText) {
            this.duration = String.valueOf(dur);
            this.customEditText = customEditText;
        }

        @Override
        public void run() {
            // Overwrites whatever the field holds when the runnable runs.
            customEditText.setText(duration);
        }
    }
}
