/*
 * Collects a closed course's name, short code, description, image, start and end dates, program
 * and institution, then saves it through CourseRepository and opens the topic screen. onCreateView
 * reads the nested arguments bundle and wires the listeners. onResume then picks new-course mode,
 * which fills in defaults and looks up program and institution, or edit mode, which loads the
 * stored course, depending on whether courseServerID is set. Each database read runs on a plain
 * background thread that stores its result in a field and then posts an empty message to a Handler
 * built on the UI thread, whose callback copies that field into the views. Date and time pickers
 * report back through onDateSet and onTimeSet, which build "date-time" strings joined by a hyphen,
 * and saving parses those strings back into timestamps.
 */
package com.talbevel.teacher.ui;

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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelDateTimePicker;

import app.attendance.data.CourseRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class TalbevelCreateClosedCourseFragment extends TalbevelModuleSearchImplActivity implements OnDateSelectListener {
    private Context context;
    private Bundle bundle;
    private CourseTypeDto courseTypeDto;
    private CustomAnimatedButton createCourseSummaryButton;
    private CustomAnimatedButton createCourseSubmitButton;
    private Toolbar toolbar;
    private CustomEditText closedCourseImageEdittext;
    private CustomEditText closedCourseNameEdittext;
    private CustomEditText closedCourseShortNameEdittext;
    private LinearLayout closedCourseSelectImageLinearLayout;
    private LinearLayout closedCourseStartDateLinearLayout;
    private LinearLayout closedCourseEndDateLinearLayout;
    private CustomAnimatedTextView closedCourseStartDateEdittext;
    private CustomAnimatedTextView closedCourseEndDateEdittext;
    private CustomAnimatedTextView closedCourseTypeTextview;
    /**
     * Gallery file chosen in onActivityResult; saving stores its path string as the course image.
     */
    private File fileName;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private int RESULT_LOAD_IMAGE = 1;
    private CustomEditTextDecription closedCourseDescriptionEdittext;
    private CustomEditText closedCourseInstitutationNameEdittext;
    private CustomEditText closedCourseProgramNameEdittext;
    private Handler fetchCourseDetailHandler;
    /**
     * Holds the course loaded for editing; saveClosesCourseInDB replaces it with a freshly built
     * record.
     */
    private RecordInfo createCourseBean;
    /**
     * Null means a new course, which drives onResume, the name watcher and insert-versus-update;
     * it is set from the bundle or from the repository result after saving.
     */
    private String courseServerID = null;
    private Handler fetchInstitutionProgramName;
    /**
     * Read by the program/institution handler as index 0 = program name and index 1 = institution
     * name.
     */
    private ArrayList<String> stringArrayList;
    /**
     * Written by a background thread and read by the name watcher on the UI thread, hence
     * volatile; holds the teacher's two initials or stays null.
     */
    private volatile String teacherName;
    private String previousFragment = null;
    /**
     * Set when the gallery is opened, so the onResume that follows the picker's return skips
     * reloading defaults or stored data over what the user typed.
     */
    private Boolean tapImageCalled = false;
    private boolean isEdit;
    private Handler fetchCourseSummaryHandler;
    private Handler createClosedCourseHandler;
    private Handler createClosedExceptionHandle;

    public TalbevelCreateClosedCourseFragment() {

    }


    /**
     * Method to fetch closed course summary from DB
     */
    private void fetchCoureSummaryFromDB(){
        // Runs on the UI thread once the worker has replaced courseTypeDto with the stored
        // summary, so from here on the database values override the ones passed in the bundle.
        fetchCourseSummaryHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if(courseTypeDto.getCourseTypeName()!=null){
                    closedCourseTypeTextview.setText(courseTypeDto.getCourseTypeName());
                }
                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                /** calling fetch closed course summary details from  courses entity **/
                courseTypeDto = coursesEntity.getClosedCourseSummary(courseServerID);
                // Posted only after the assignment above, so the callback reads the loaded summary
                // and not the earlier value.
                fetchCourseSummaryHandler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Method to fetch create closed course details From DB
     */
    private void fetchCourseDetailFromDB() {
        // Copies each non-null stored field into its view; fields that are null in the record keep
        // whatever the layout already shows.
        fetchCourseDetailHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(createCourseBean.getCourseName()!=null){
                    closedCourseNameEdittext.setText(createCourseBean.getCourseName());
                }
                if(createCourseBean.getCourseShortName()!=null){
                    closedCourseShortNameEdittext.setText(createCourseBean.getCourseShortName());
                    // Once a stored short name exists it is made unfocusable and greyed out, so
                    // the course code cannot be edited in edit mode.
                    closedCourseShortNameEdittext.setFocusable(false);
                    closedCourseShortNameEdittext.setTextColor(context.getResources().getColor(R.color.input_border));
                }
                if(createCourseBean.getCourseDescription()!=null){
                    closedCourseDescriptionEdittext.setText(createCourseBean.getCourseDescription());
                }
                if(createCourseBean.getStartDate()!=null){
                    // Stored timestamps are shown as "dd/MM/yyyy-hh:mm a", the same hyphenated
                    // shape that the pickers build and that saving parses back.
                    closedCourseStartDateEdittext.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(String.valueOf(createCourseBean.getStartDate()),"dd/MM/yyyy-hh:mm a"));
                }
                if(createCourseBean.getEndDate()!=null){
                    closedCourseEndDateEdittext.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(String.valueOf(createCourseBean.getEndDate()),"dd/MM/yyyy-hh:mm a"));
                }
                if(createCourseBean.getProgramName()!=null){
                    closedCourseProgramNameEdittext.setText(createCourseBean.getProgramName());
                }
                if(createCourseBean.getInstitutionName()!=null){
                    closedCourseInstitutationNameEdittext.setText(createCourseBean.getInstitutionName());
                }
                // A stored image replaces the picker row with the image name; without one, the
                // picker row is shown instead.
                if(createCourseBean.getCourseImage()!=null){
                    closedCourseImageEdittext.setText(createCourseBean.getCourseImage());
                    closedCourseImageEdittext.setVisibility(View.VISIBLE);
                    closedCourseSelectImageLinearLayout.setVisibility(View.GONE);
                }else{
                    closedCourseImageEdittext.setVisibility(View.GONE);
                    closedCourseSelectImageLinearLayout.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                /** calling courseEntity method to get create closed course details **/
                createCourseBean = coursesEntity.getCreateClosedCourseDetail(courseServerID);
                fetchCourseDetailHandler.sendEmptyMessage(0);
            }
        }).start();

    }


    /**
     * Method to fetch Institution and Program Name from DB
     */
    private void fetchInstitutionProgramName() {
        fetchInstitutionProgramName = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // When the list has entries, the program name is applied only if it is non-blank
                // and the institution name only if it is non-null; with an empty or null list and
                // BUILD_CONFIG equal to 1, the program name falls back to PROGRAMNAMEValue, which
                // a successful save later clears.
                if (stringArrayList != null && stringArrayList.size() > 0) {
                    if(stringArrayList.get(0)!=null && !stringArrayList.get(0).equalsIgnoreCase("")){
                        closedCourseProgramNameEdittext.setText(stringArrayList.get(0));
                    }
                    if(stringArrayList.get(1)!=null) {
                        closedCourseInstitutationNameEdittext.setText(stringArrayList.get(1));
                    }
                }else if(ApplicationConstantBase.BUILD_CONFIG == 1) {
                    closedCourseProgramNameEdittext.setText(ApplicationConstant.PROGRAMNAMEValue);
                }
                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                CourseRepository courseRepository = new CourseRepository(context);
                CoursesEntity courseEntity = new CoursesEntity(context);
                // The course server id returned here is turned into a string key for the program
                // and institution lookup.
                String courseImportEventID = String.valueOf(courseEntity.getCourseCourseServerId(printLog));
                stringArrayList = courseRepository.getProgramAndInstitutionName(courseImportEventID);
                fetchInstitutionProgramName.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Builds teacherName from the first letter of the user's first and last names, so names
     * starting with A and B give "AB", which the name watcher puts in front of the course code. If
     * either name is null it stays unset; an empty name throws, and the exception is caught and
     * logged, also leaving teacherName null.
     */
    private void fetchTeacherNameFromDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    printLog.debug("Create Closed Course fetch teacher short name", "");
                    UserEntity userEntity = new UserEntity(context);
                    ParticipantListDTO participantListDTO = userEntity.getUserInfo();
                    if (participantListDTO.getFirstName() != null && participantListDTO.getLastName() != null) {
                        teacherName = String.valueOf(participantListDTO.getFirstName().charAt(0)) + String.valueOf(participantListDTO.getLastName().charAt(0));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }

            }
        }).start();

    }

    /**
     * Wraps the caller's bundle under "parameters" next to "fragmentname"; onCreate reads back
     * only the "parameters" bundle.
     */
    public static TalbevelCreateClosedCourseFragment newInstance(String fragmentname, Bundle bundleData) {
        TalbevelCreateClosedCourseFragment fragment = new TalbevelCreateClosedCourseFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentname);
        args.putBundle("parameters", bundleData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method to save create closed course data into DB
     */
    private void saveClosesCourseInDB() {

        // Builds a new record from the current view text on each submit, so values loaded for
        // editing are carried over only through what the views now show.
        createCourseBean = new RecordInfo();
        createCourseBean.setCourseName(closedCourseNameEdittext.getText().toString());
        createCourseBean.setCourseShortName(closedCourseShortNameEdittext.getText().toString());
        // Only a file picked during this screen's life is written as the image path.
        if (fileName != null) {
            createCourseBean.setCourseImage(String.valueOf(fileName));
        }
        createCourseBean.setCourseDescription(closedCourseDescriptionEdittext.getText().toString());
        // If either date string fails to parse, the error is printed, the remaining date is left
        // unset and the save still goes ahead.
        try {
            createCourseBean.setStartDate(ApplicationUtil.getTimestampDate(closedCourseStartDateEdittext.getText().toString()));
            createCourseBean.setEndDate(ApplicationUtil.getTimestampDate(closedCourseEndDateEdittext.getText().toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        createCourseBean.setCourseFee(courseTypeDto.getCourseFee());
        // The course type code is held as a string and must be numeric here.
        createCourseBean.setCourseTypeCode(Integer.parseInt(courseTypeDto.getCourseTypeCode()));
        createCourseBean.setInstitutionName(closedCourseInstitutationNameEdittext.getText().toString().trim());
        createCourseBean.setProgramName(closedCourseProgramNameEdittext.getText().toString().trim());
        // Bundle.getInt returns 0 when "selected_course_type_id" is absent.
        createCourseBean.setSelectedCourseTypeId(bundle.getInt("selected_course_type_id"));
        /** adding web access information **/
        createCourseBean.setWebAccess(courseTypeDto.getWebAccess());
        createCourseBean.setCourseType("closed_course");
        /** check condition to set edit data **/
        if(courseServerID!=null){
            createCourseBean.setCourseServerId(Long.parseLong(courseServerID));
        }

        /** Handler to open topic page after closed course is created **/
        createClosedCourseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                bundle.putString("course_server_id", courseServerID);
                ApplicationConstant.PROGRAMNAMEValue = "";
                if (previousFragment != null) {
                    bundle.putString(ApplicationUtil.PREVIOUS_FRAGMENT, previousFragment);
                }
                ApplicationUtil.openClass(TalbevelAddTopicFragment.newInstance(TalbevelAddTopicFragment.class.getName(), bundle), (AppCompatActivity) getActivity());
                return false;
            }
        });
        // Inserts when there is no server id and updates otherwise; in both cases the repository's
        // return value becomes courseServerID for the navigation handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseRepository courseRepository = new CourseRepository(context);
                    if (courseServerID == null) {
                        courseServerID = courseRepository.insertClosedCourseData(createCourseBean);
                    } else {
                        if (courseServerID != null) {
                            /** calling updateClosedCourseData method to update closed course data**/
                            courseServerID = courseRepository.updateClosedCourseData(createCourseBean);
                        }
                    }
                    // Reached only when the insert or update did not throw, so navigation happens
                    // only after a completed write.
                    createClosedCourseHandler.sendEmptyMessage(0);
                } catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);
                    // On failure the exception is logged and a message is sent only if an
                    // exception handler has been set.
                    if (createClosedExceptionHandle != null) {
                        createClosedExceptionHandle.sendEmptyMessage(0);
                    }
                }
            }
        }).start();

    }

    /**
     * Method to set default Start date and Due date
     */
    private void setDefaultStartAndEndDate() {
        // Start date defaults to the current date and time, given as offset 0 in the picker
        // helper's "both" format.
        closedCourseStartDateEdittext.setText(new TalbevelDateTimePicker(context).getCurrentDateAndTime(null, 0, "both"));
        // The default end date is "now" plus the course duration, which must be a numeric string.
        // Both are formatted by TalbevelDateTimePicker with "both".
        closedCourseEndDateEdittext.setText(new TalbevelDateTimePicker(context).getCurrentDateAndTime(null, Integer.parseInt(courseTypeDto.getCourseDuration()), "both"));
    }


    /**
     * Confirm-exit dialog. "Yes" pops the back stack back to the previous screen's entry, and flag
     * 1 (inclusive) pops that entry as well. "No" clears DISABLE_BACK_PRESS, which
     * onBackPressedFragment set before showing the dialog.
     */
    private void showBackPressMessage(String alertMessage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(alertMessage);
        // Not cancelable, so the dialog can only be closed through Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ApplicationUtil.DISABLE_BACK_PRESS = false;
            }
        });
        final AlertDialog alertDialog = builder.create();
        // Button colours are applied in onShow because getButton returns the buttons only once the
        // dialog has been created and shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button yesBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                yesBtn.setTextColor(context.getResources().getColor(R.color.green_text));
                Button noBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                noBtn.setTextColor(context.getResources().getColor(R.color.green_text));

            }
        });

        alertDialog.show();
    }

    /**
     * Method to show Course Summary
     */

    private void showCourseSummaryAlertDialog() {
        // Read-only summary of courseTypeDto. Each amount is shown as currency, a space and the
        // value, the fee type is shown beside each amount, and the OK button only dismisses the
        // dialog.
        hideSoftKeyBoard();
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        final View alertDialogView = LayoutInflater.from(context).inflate(
                R.layout.course_summery_dilaog_layout, null);
        /** setting course fee details **/
        CustomAnimatedTextView courseFee = (CustomAnimatedTextView) alertDialogView.findViewById(R.id.course_summary_dilaog_course_fee);
        // Concatenation turns a null currency or fee into the text "null" rather than throwing.
        courseFee.setText(courseTypeDto.getCurrency()+" "+courseTypeDto.getCourseFee());
        /** setting course fee type details **/
        CustomAnimatedTextView courseFeeType = (CustomAnimatedTextView) alertDialogView.findViewById(R.id.course_summary_dilaog_course_fee_type);
        courseFeeType.setText(courseTypeDto.getFeeType());
        /** setting possible teacher earning fee details **/
        CustomAnimatedTextView teacherEarningFee = (CustomAnimatedTextView) alertDialogView.findViewById(R.id.course_summary_dilaog_teacher_earning_fee);
        teacherEarningFee.setText(courseTypeDto.getCurrency()+" "+courseTypeDto.getTeacherEarningFee());
        /** setting possible teacher earning fee type details **/
        CustomAnimatedTextView teacherEarningFeeType = (CustomAnimatedTextView) alertDialogView.findViewById(R.id.course_summary_dilaog_teacher_earning_fee_type);
        teacherEarningFeeType.setText(courseTypeDto.getFeeType());
        /** setting possible talbevel platform fee details **/
        CustomAnimatedTextView talbevelPlatformFee = (CustomAnimatedTextView) alertDialogView.findViewById(R.id.course_summary_dilaog_talbevel_platform_fee);
        talbevelPlatformFee.setText(courseTypeDto.getCurrency()+" "+courseTypeDto.getPlatformFee());
        /** setting possible talbevel platform fee type details **/
        CustomAnimatedTextView talbevelPlatformFeeType = (CustomAnimatedTextView) alertDialogView.findViewById(R.id.course_summary_dilaog_talbevel_platform_fee_type);
        talbevelPlatformFeeType.setText(courseTypeDto.getFeeType());
        /** setting web access details **/
        CustomAnimatedTextView webAccessTime = (CustomAnimatedTextView) alertDialogView.findViewById(R.id.course_summary_dilaog__web_access);
        webAccessTime.setText(courseTypeDto.getWebAccess());

        builder.setView(alertDialogView);
        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.create_course_summary));

        builder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button yesBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Uses the application context for the colour lookup, while the dialog itself is
                // built with the cached context.
                yesBtn.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));

            }
        });

        alertDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the gallery request code, a RESULT_OK result and a non-null data intent; a
        // cancelled pick leaves fileName unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == getActivity().RESULT_OK && null != data) {
            MLog.info("profile pic from gallery is done");
            Uri selectedImage = data.getData();
            // Queries the MediaStore DATA column of the picked URI to get a file-system path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            MLog.info("profile pic from gallery is selected image is--->" + selectedImage);
            Cursor cursor = context.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // With a null cursor, an empty cursor or a null path, fileName keeps its earlier
            // value, possibly from an earlier pick.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                if (picturePath != null) {
                    fileName = new File(picturePath);
                }
            }
            // The cursor is closed whether or not a row was read.
            if (cursor != null) {
                cursor.close();
            }
            /** File Name containg the name of an image which user select **/
            if (fileName != null) {
                // Only the file name is shown, while the full path is kept in fileName for saving.
                closedCourseImageEdittext.setText(fileName.getName());
                closedCourseImageEdittext.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Caches the context that the background threads, dialogs and resource lookups use, and gets
     * the toolbar that onCreateView needs before it inflates the layout.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    /**
     * Does nothing without a known previous screen. Coming from the course type screen it asks for
     * confirmation, and otherwise it pops straight back; it returns false in every case.
     */
    @Override
    public boolean onBackPressedFragment() {
        if (previousFragment != null) {
            // Set before either branch; only the confirmation dialog's "No" button clears it
            // again.
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            if (previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament")) {
                showBackPressMessage(context.getResources().getString(R.string.exit_course_creation_process));
            } else {
                ApplicationUtil.getFragmentManager().popBackStack();
            }
        }
        return false;
    }

    /**
     * Leaves bundle null when there are no arguments, and onCreateView then skips every bundle
     * lookup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
        }
    }

    /**
     * Reads the course type, previous-screen tag, server id and edit flag from the bundle, binds
     * the views and wires the submit, summary, image, date and name listeners; loading data is
     * left to onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_create_closed_course, container, false);
        SimpleAlphaAnimatedTextView tv = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        tv.setVisibility(View.VISIBLE);
        tv.setText(R.string.closed_course);
        if (bundle != null) {
            if (bundle.containsKey("create_course_type_detail")) {
                courseTypeDto = new CourseTypeDto();
                // The serialized course type from the previous screen supplies the fees, duration
                // and type code used in summary, defaults and saving.
                courseTypeDto = (CourseTypeDto) bundle.getSerializable("create_course_type_detail");
            }
            if(bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)){
                previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
            }
            // The presence of this key switches the screen into edit mode for onResume, the name
            // watcher and saving.
            if (bundle.containsKey("course_server_id")) {
                courseServerID = bundle.getString("course_server_id");
            }
            if (bundle.containsKey("isEdit")) {
                isEdit = bundle.getBoolean("isEdit");
            }

        }
        createCourseSummaryButton = (CustomAnimatedButton) view.findViewById(R.id.create_course_summary_button);
        createCourseSubmitButton = (CustomAnimatedButton) view.findViewById(R.id.create_course_submit_button);
        closedCourseNameEdittext = (CustomEditText) view.findViewById(R.id.closed_course_name_edittext);
        closedCourseShortNameEdittext = (CustomEditText) view.findViewById(R.id.closed_course_short_name_edittext);
        closedCourseImageEdittext = (CustomEditText) view.findViewById(R.id.closed_course_image_edittext);
        closedCourseDescriptionEdittext = (CustomEditTextDecription) view.findViewById(R.id.closed_course_description_edittext);
        closedCourseStartDateEdittext = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_start_date_edittext);
        closedCourseEndDateEdittext = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_end_date_edittext);
        closedCourseInstitutationNameEdittext = (CustomEditText) view.findViewById(R.id.closed_course_institutation_name_edittext);
        closedCourseProgramNameEdittext = (CustomEditText) view.findViewById(R.id.closed_course_program_name_edittext);
        closedCourseTypeTextview = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_type_textview);
        closedCourseSelectImageLinearLayout = (LinearLayout) view.findViewById(R.id.closed_course_select_image_linear_layout);
        closedCourseStartDateLinearLayout = (LinearLayout) view.findViewById(R.id.closed_course_start_date_linear_layout);
        closedCourseEndDateLinearLayout = (LinearLayout) view.findViewById(R.id.closed_course_end_date_linear_layout);



        createCourseSummaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCourseSummaryAlertDialog();
            }
        });

        // Clears old errors, then checks name, short name and description in that order after
        // trimming. The first blank one gets an error and focus, so "   " as a name stops at the
        // name error, and the save starts only when all three are non-blank.
        createCourseSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closedCourseNameEdittext.setError(null);
                closedCourseShortNameEdittext.setError(null);
                closedCourseDescriptionEdittext.setError(null);
                if (closedCourseNameEdittext.getText().toString().trim().length() == 0) {
                    closedCourseNameEdittext.setError(context.getResources().getString(R.string.course_name_error));
                    closedCourseNameEdittext.requestFocus();
                } else if (closedCourseShortNameEdittext.getText().toString().trim().length() == 0) {
                    closedCourseShortNameEdittext.setError(context.getResources().getString(R.string.course_short_name_error));
                    closedCourseShortNameEdittext.requestFocus();
                } else if (closedCourseDescriptionEdittext.getText().toString().trim().length() == 0) {
                    closedCourseDescriptionEdittext.setError(context.getResources().getString(R.string.course_description_error));
                    closedCourseDescriptionEdittext.requestFocus();
                } else {
                    saveClosesCourseInDB();
                }
            }
        });

        closedCourseSelectImageLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.info("create closed course image from gallery");
                /** Opening the gallery to pick a course image **/
                ApplicationConstant.THIRD_PART_INVOKE = true;
                tapImageCalled = true;
                Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });
        /** setting onClick listner linearLayout which open startDate dialog picker **/
        closedCourseStartDateLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "Start Date" tag comes back as dateType in onDateSet and onTimeSet, which
                // route on it.
                TalbevelDateTimePicker talbevelDateTimePicker = new TalbevelDateTimePicker(TalbevelCreateClosedCourseFragment.this, context, "Date", "Start Date");
                talbevelDateTimePicker.show(TalbevelCreateClosedCourseFragment.this.getFragmentManager(), "DatePicker");
            }
        });
        closedCourseEndDateLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The due-date picker receives the duration type, the duration and both current
                // date strings, so its choice can be judged against the course length.
                TalbevelDateTimePicker talbevelDateTimePicker = new TalbevelDateTimePicker(TalbevelCreateClosedCourseFragment.this, context, "Date", "Due Date", courseTypeDto.getDurationType(), courseTypeDto.getCourseDuration(), closedCourseStartDateEdittext.getText().toString(), closedCourseEndDateEdittext.getText().toString(), "praseInDateTime");
                talbevelDateTimePicker.show(TalbevelCreateClosedCourseFragment.this.getFragmentManager(), "DatePicker");
            }
        });

        /** Text watcher listener on closed course name using closedCourseNameEdittext object **/
        closedCourseNameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Auto-fill applies only to new courses; in edit mode typing changes nothing else.
                try {
                    closedCourseNameEdittext.setError(null);
                    if (courseServerID == null) {
                        String courseNameString = s.toString();
                        // A leading space clears the field. That setText(null) fires this watcher
                        // again with an empty string, which then clears the short name and
                        // description through the empty branch.
                        if (!courseNameString.startsWith(" ")) {
                            String courseName = "";
                            String courseCode = "";

                            // Collapses runs of whitespace, so "Intro  to Data" becomes "Intro to
                            // Data" before the description and code are built.
                            courseNameString = courseNameString.trim().replaceAll("\\s+", " ");
                            // The description is overwritten with the welcome text plus the name
                            // on every change, replacing any manual edit.
                            closedCourseDescriptionEdittext.setText(context.getResources().getString(R.string.welcome_to) + " " + courseNameString);

                            // The code is the first letter of each word after the teacher's
                            // initials and a hyphen: with teacher "AB", "Intro to Data Science"
                            // gives "ItDS" and then "AB-ItDS"; with no initials it is just "ItDS".
                            if (!courseNameString.isEmpty()) {
                                String[] split = courseNameString.split(" ");
                                for (int i = 0; i < split.length; i++) {
                                    courseName += split[i].charAt(0);
                                }
                                courseCode = (teacherName != null ? teacherName + "-" : "") + courseName;
                                closedCourseShortNameEdittext.setText(courseCode);
                            } else if (courseNameString.isEmpty()) {
                                closedCourseShortNameEdittext.setText(null);
                                closedCourseDescriptionEdittext.setText(null);
                            }
                        } else {
                            closedCourseNameEdittext.setText(null);
                        }
                    }
                } catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);
                }


            }
        });
        // Consumes long presses on the short name so the default long-press handling never runs.
        closedCourseShortNameEdittext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDateSet(String startTime, String dateType, Calendar calendar) {

    }

    /**
     * A start date sets the start text to the date only, moves the end to start plus the course
     * duration, then opens the time picker, whose onTimeSet appends "-time" to both. A due date
     * keeps the time part of the start text (index 1 after splitting "dd/MM/yyyy-hh:mm a" on "-")
     * and appends it to the picked date.
     */
    @Override
    public void onDateSet(String startTime, String dateType) {
        if (dateType.equalsIgnoreCase("Start Date")) {
            closedCourseStartDateEdittext.setText(startTime);
            // Integer.valueOf requires the course duration to be a numeric string.
            closedCourseEndDateEdittext.setText(new TalbevelDateTimePicker(context).getCurrentDateAndTime(startTime, Integer.valueOf(courseTypeDto.getCourseDuration()), "both"));
            TalbevelDateTimePicker talbevelDateTimePicker = new TalbevelDateTimePicker(this, context, "Time", dateType);
            talbevelDateTimePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
        } else if (dateType.equalsIgnoreCase("Due Date")) {
            String[] istartDate = closedCourseStartDateEdittext.getText().toString().split("-");
            closedCourseEndDateEdittext.setText(startTime + "-" + istartDate[1]);
        }
    }

    @Override
    public void onTimeSet(String startTime, String dateType, long l) {

    }

    /**
     * For the start tag the picked time is appended to both the start text and the end text set
     * just before in onDateSet; for the due tag it is appended to the end text only.
     */
    @Override
    public void onTimeSet(String startTime, String dateType) {
        if (dateType.equalsIgnoreCase("Start Date")) {
            closedCourseStartDateEdittext.setText(closedCourseStartDateEdittext.getText().toString() + "-" + startTime);
            closedCourseEndDateEdittext.setText(closedCourseEndDateEdittext.getText().toString() + "-" + startTime);
        } else if (dateType.equalsIgnoreCase("Due Date")) {
            closedCourseEndDateEdittext.setText(closedCourseEndDateEdittext.getText().toString() + "-" + startTime);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Skipped after returning from the gallery. New courses get the teacher initials, the
     * program/institution lookup, default dates and the type label from the bundle; edited courses
     * load the summary and the stored details on two independent threads. The analytics event is
     * sent on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(tapImageCalled==false) {
            fetchTeacherNameFromDB();
            if (courseServerID == null) {
                fetchInstitutionProgramName();
                setDefaultStartAndEndDate();
                if(courseTypeDto!=null && courseTypeDto.getCourseTypeName()!=null){
                    closedCourseTypeTextview.setText(courseTypeDto.getCourseTypeName());
                }
            } else {
                if (courseServerID != null) {
                    fetchCoureSummaryFromDB();
                    fetchCourseDetailFromDB();
                }
            }
        }
        /** FireBase Analytics **/
        sendAnalyticEventDataFireBase("create Closed Course Platform fee ", previousFragment,
                "View Module", "course",
                "view_screen");
    }
}
