/*
 * Shows a summary of a closed course before publishing: its details, its fee split and its list of
 * course blocks. Each of the three loads reads a CourseRepository on its own background thread,
 * stores the result in a field and posts an empty message to a Handler made in onResume, so the
 * views are updated on the main thread. The lifecycle order matters: onAttach stores the context,
 * toolbar, drawer and selection callback; onCreate takes the "parameters" bundle; onCreateView
 * reads ids from it and binds views; onResume starts the loads and wires the click handlers.
 * courseServerId is shared by the loads, the edit, add-concept and publish actions, and
 * updateServerID can replace it.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.PartRecord;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.attendance.data.CourseRepository;
import app.adapters2.ClosedCourseActivitiesAdapter;

import java.text.ParseException;
import java.util.ArrayList;

public class TalbevelClosedCoursePublishFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {

    /**
     * Caller bundle unwrapped from the "parameters" argument in onCreate; onCreateView reads the
     * course, topic and previous-screen ids from it.
     */
    private Bundle bundle;
    /**
     * Host activity context saved in onAttach; used for resources, dialogs, repositories and as
     * the activity for navigation, so it is only valid while attached.
     */
    private Context context;
    /**
     * One handler per background load, each created on the main thread just before its worker
     * starts, so its callback runs on the main thread and may touch views.
     */
    private Handler closedCourseDetailHandler, closedCourseFeeDetailHandler, fetchClosedCourseConceptsHandler, saveCourseForPublishHandler;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * previousFragment stays null unless the bundle names one; only a non-null value makes back
     * press ask for confirmation. topicServerId starts from the bundle and may be replaced by the
     * first loaded block's topic id.
     */
    private String previousFragment = null, courseServerId, topicServerId;
    private RecyclerView closedCourseConceptRecyclerView;
    /**
     * Written by the concepts worker thread and read by its handler after the message arrives;
     * null or empty means no adapter is set.
     */
    private ArrayList<PartRecord> coursePublishDTOArrayList;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private Toolbar toolbar;
    private CustomAnimatedTextView closedCourseClickToAddMoreConcept, closedCourseShortCodePublishTextView, closedCourseFullNamePublishTextView, closedCourseTypePublishTextView, closedCourseDescriptionPublishTextView, closedCourseFeePublishTextView, closedCourseTeacherPublishTextView, closedCourseTeacherEarningPublishTextView, closedCourseTalbevelEarningPublishTextView, closedCourseWebBrowserAccessPublishTextView, closedCourseStartDateTextView, closedCourseEndDateTextView, closedCourseDurationTextView, closedCourseProgramNameTextView, closedCourseInstitutationNameTextView;
    private LinearLayout closedCourseProgramNameLinearLayout, closedCourseInstitutationNameLinearLayout;
    private CustomAnimatedImageViewLayout closedCourseEditCourseFreeImageView, closedCourseEditCourseNameImageView;
    private CustomAnimatedButton closedCoursePublishButton;
    private DrawerLayout leftDrawer;
    /**
     * Written by the fee worker thread; null leaves the type, fee and earning texts unchanged.
     */
    private CourseTypeDto courseTypeDto;
    /**
     * Course details written by the detail worker thread and read only inside
     * closedCourseDetailHandler after the message is sent.
     */
    private RecordInfo createCourseBean;

    /**
     * Loads the course blocks for courseServerId and, on the main thread, binds them to the
     * recycler view through a new ClosedCourseActivitiesAdapter.
     */
    private void fetchClosedCourseConcepts() {

        fetchClosedCourseConceptsHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // An empty or missing result leaves the recycler view without a new adapter, so
                // earlier content stays as it was.
                if (coursePublishDTOArrayList != null && coursePublishDTOArrayList.size() > 0) {

                    // Only the first block's topic id is taken, and only when it is non-null, so
                    // the bundle value survives if that block has none; the add-concept link later
                    // sends this id.
                    if (coursePublishDTOArrayList.get(0).getTopicServerId() != null) {
                        topicServerId = coursePublishDTOArrayList.get(0).getTopicServerId();
                    }

                    ClosedCourseActivitiesAdapter closedCourseActivitiesAdapter = new ClosedCourseActivitiesAdapter(context, coursePublishDTOArrayList);
                    closedCourseConceptRecyclerView.setAdapter(closedCourseActivitiesAdapter);
                }

                // Returning false marks the message as not handled by the callback, which has no
                // further effect here since the Handler has no other message handling.
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The repository reads courseServerId when the thread runs, so an id replaced by
                // updateServerID before that point is the one used.
                CourseRepository courseRepository = new CourseRepository(context);
                coursePublishDTOArrayList = courseRepository.getCourseBlocks(courseServerId);
                // Signals only after the list field is assigned, so the handler reads the finished
                // result.
                fetchClosedCourseConceptsHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Loads the course record and fills the detail views; the record source depends on whether the
     * user is the course creator.
     */
    private void fetchClosedCourseDetail() {

        closedCourseDetailHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // The outer catch logs any failure, such as a null record; views set before the
                // failure keep their new text and the rest stay unchanged.
                try {

                    closedCourseShortCodePublishTextView.setText(createCourseBean.getShortName());
                    closedCourseFullNamePublishTextView.setText(createCourseBean.getFullName());
                    // The description is stored as HTML and rendered into styled text rather than
                    // shown as raw markup.
                    closedCourseDescriptionPublishTextView.setText(Html.fromHtml(createCourseBean.getDescription()));
                    closedCourseTeacherPublishTextView.setText(createCourseBean.getTeacherName());

                    // Start and end timestamps are turned into strings and formatted with an
                    // abbreviated weekday, two-digit day, abbreviated month, four-digit year and
                    // 12-hour time with an AM/PM marker.
                    closedCourseStartDateTextView.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(String.valueOf(createCourseBean.getStartDate()), "EEE, dd MMM yyyy, hh:mm a"));
                    closedCourseEndDateTextView.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(String.valueOf(createCourseBean.getEndDate()), "EEE, dd MMM yyyy, hh:mm a"));

                    closedCourseWebBrowserAccessPublishTextView.setText(createCourseBean.getWebBrowserAccess());


                    // A ParseException from the duration calculation is caught here so the program
                    // and institution rows below still get updated.
                    try {
                        closedCourseDurationTextView.setText(ApplicationUtil.getInstance().dateDifference(String.valueOf(createCourseBean.getStartDate()), String.valueOf(createCourseBean.getEndDate())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The program row is shown only for a non-null, non-empty name; otherwise it
                    // is removed from the layout with GONE.
                    if (createCourseBean.getProgramName() != null && !createCourseBean.getProgramName().equalsIgnoreCase("")) {
                        closedCourseProgramNameTextView.setText(createCourseBean.getProgramName());
                        closedCourseProgramNameLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        closedCourseProgramNameLinearLayout.setVisibility(View.GONE);
                    }

                    // Same rule as the program row: institution row visible only for a non-empty
                    // name.
                    if (createCourseBean.getInstitutionName() != null && !createCourseBean.getInstitutionName().equalsIgnoreCase("")) {
                        closedCourseInstitutationNameTextView.setText(createCourseBean.getInstitutionName());
                        closedCourseInstitutationNameLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        closedCourseInstitutationNameLinearLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }


                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseRepository courseRepository = new CourseRepository(context);
                    // Creators read the course through getCourse; other users read it through
                    // getCourseDetail with a null second argument.
                    if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                        createCourseBean = courseRepository.getCourse(courseServerId);
                    } else {
                        createCourseBean = courseRepository.getCourseDetail(courseServerId, null);
                    }
                    // The message is sent only if the repository call returns without throwing; on
                    // failure the error is logged and the views are never updated.
                    closedCourseDetailHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    printLog.error("Closed Course Publish", e.toString());
                }
            }
        }).start();
    }

    /**
     * Loads the course type record and shows the type name, the fee and the split between teacher
     * and platform earnings.
     */
    private void fetchClosedCourseFeeDetail() {

        closedCourseFeeDetailHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (courseTypeDto != null) {

                    closedCourseTypePublishTextView.setText(courseTypeDto.getFullname());
                    // The value shown as the fee comes from getServerChecksum, prefixed with the
                    // currency and a space.
                    closedCourseFeePublishTextView.setText(courseTypeDto.getCurrency() + " " + courseTypeDto.getServerChecksum());
                    // teacher earning is the course fee minus the Talbevel share
                    closedCourseTeacherEarningPublishTextView.setText(courseTypeDto.getCurrency() + " " + (Float.parseFloat(courseTypeDto.getServerChecksum()) - Float.parseFloat(courseTypeDto.getMaxTalbevelAmount())));
                    // The platform share is shown as the raw getMaxTalbevelAmount string, while
                    // the teacher earning above goes through float subtraction; for example "500"
                    // and "120" show a teacher earning of 380.0, with a decimal part, next to a
                    // share of 120.
                    closedCourseTalbevelEarningPublishTextView.setText(courseTypeDto.getCurrency() + " " + courseTypeDto.getMaxTalbevelAmount());
                }

                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseRepository courseRepository = new CourseRepository(context);
                    // Keyed by courseServerId; if this call throws, the handler is never signalled
                    // and the fee views keep their layout text.
                    courseTypeDto = courseRepository.getCourseType(courseServerId);
                    closedCourseFeeDetailHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * Wraps the caller's bundle under "parameters" and the screen name under "fragmentname";
     * onCreate reads only the former.
     */
    public static TalbevelClosedCoursePublishFragment newInstance(String fragmentName, Bundle bundle) {

        TalbevelClosedCoursePublishFragment talbevelClosedCoursePublishFragment = new TalbevelClosedCoursePublishFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        talbevelClosedCoursePublishFragment.setArguments(args);
        return talbevelClosedCoursePublishFragment;
    }

    /**
     * Calls the repository's unpublishCourse for the current course id on a worker thread, then
     * shows the confirmation dialog on the main thread.
     */
    private void saveCourseForPublish() {

        saveCourseForPublishHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                showAlertMessage();
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CourseRepository courseRepository = new CourseRepository(context);
                    courseRepository.unpublishCourse(courseServerId);
                    // The dialog appears only when the repository call returns normally; an
                    // exception is logged and the user sees no dialog.
                    saveCourseForPublishHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * Shows a dialog that cannot be dismissed by back or an outside tap, so the OK button, which
     * opens the course list with no arguments, is the only way out.
     */
    private void showAlertMessage() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setMessage(context.getResources().getString(R.string.course_publish_message));

        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle args = null;
                ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), args), (AppCompatActivity) context);
            }
        });

        final AlertDialog alert = alertDialog.create();
        // Dialog buttons exist only once the dialog is shown, so the positive button is recoloured
        // in the show listener instead of right after create().
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
            }
        });
        alert.show();
    }

    /**
     * Asks whether to leave the course creation flow; the message text is passed in by
     * onBackPressedFragment.
     */
    private void showBackPressMessage(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setMessage(message);

        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // POP_BACK_STACK_INCLUSIVE removes the entry named by previousFragment together
                // with every entry above it, returning to the screen before it.
                ApplicationUtil.getFragmentManager().popBackStack(previousFragment, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        alertDialog.setNegativeButton(context.getResources().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clears the global back-press block set in onBackPressedFragment, so a later back
                // press works normally again.
                ApplicationUtil.DISABLE_BACK_PRESS = false;
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Both buttons get the same colour after show, when getButton no longer returns
                // null.
                alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
                alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.green_text));
            }
        });
        alert.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        leftDrawer = ApplicationUtil.getInstance().getDrawer();
    }

    @Override
    public boolean onBackPressedFragment() {

        // With a previous screen recorded, back press is blocked globally and a confirmation
        // dialog asks whether to leave; without one nothing happens here. Both paths return false.
        if (previousFragment != null) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            showBackPressMessage(context.getResources().getString(R.string.exit_course_creation_process));
            return false;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bundle stays null and the containsKey calls in onCreateView throw, so
        // this screen must be made through newInstance.
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_closed_course_publish, container, false);

        // The header text view and search button live in the shared toolbar, not in this layout;
        // the search button is hidden for this screen.
        topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        topHeaderText.setText(context.getResources().getString(R.string.closed_course_publish));
        CustomAnimatedImageButton searchBarBtnmain = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchBarBtnmain.setVisibility(View.GONE);

        if (bundle.containsKey("course_server_id")) {
            courseServerId = bundle.getString("course_server_id");
        }

        // The bundle key for the previous screen is a string resource, so the same resource must
        // be used by every screen that fills this bundle.
        if (bundle.containsKey(context.getResources().getString(R.string.previous_fragment))) {
            previousFragment = bundle.getString(context.getResources().getString(R.string.previous_fragment));
        }

        if (bundle.containsKey("topicServerId")) {
            topicServerId = bundle.getString("topicServerId");
        }

        closedCourseShortCodePublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_short_code_publish_textView);
        closedCourseFullNamePublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_full_name_publish_textView);
        closedCourseTypePublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_type_publish_textView);
        closedCourseDescriptionPublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_description_publish_textView);
        closedCourseFeePublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_fee_publish_textView);
        closedCourseTeacherPublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_teacher_publish_textView);
        closedCourseTeacherEarningPublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_teacher_earning_publish_textView);
        closedCourseTalbevelEarningPublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_talbevel_earning_publish_textView);
        closedCourseWebBrowserAccessPublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_web_browser_access_publish_textView);
        closedCourseStartDateTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_start_date_textView);
        closedCourseEndDateTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_end_date_textView);
        closedCourseDurationTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_duration_textView);
        closedCourseProgramNameTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_program_name_textView);
        closedCourseInstitutationNameTextView = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_institutation_name_textView);
        closedCourseClickToAddMoreConcept = (CustomAnimatedTextView) view.findViewById(R.id.closed_course_click_to_add_more_concept);

        closedCourseProgramNameLinearLayout = (LinearLayout) view.findViewById(R.id.closed_course_program_name_linear_layout);
        closedCourseInstitutationNameLinearLayout = (LinearLayout) view.findViewById(R.id.closed_course_institutation_name_linear_layout);

        closedCourseEditCourseNameImageView = (CustomAnimatedImageViewLayout) view.findViewById(R.id.closed_course_edit_course_name_imageView);
        closedCourseEditCourseFreeImageView = (CustomAnimatedImageViewLayout) view.findViewById(R.id.closed_course_edit_course_free_imageView);

        closedCoursePublishButton = (CustomAnimatedButton) view.findViewById(R.id.closed_course_publish_button);

        // The adapter is attached later by fetchClosedCourseConcepts; a vertical
        // LinearLayoutManager is set now so the list can lay out once data arrives.
        closedCourseConceptRecyclerView = (RecyclerView) view.findViewById(R.id.closed_course_concept_recycler_view);
        closedCourseConceptRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        closedCourseConceptRecyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Everything below runs on each resume, so returning from an edit screen reloads all three
        // data sets and re-binds the click listeners.
        super.onResume();
        sendAnalyticEventDataFireBase("Closed Course Publish", previousFragment, "topic", "Closed Course", "action_performed");
        // Reports this screen to the host through the callback stored in onAttach, then locks the
        // drawer closed and removes the navigation icon so the toolbar cannot open it.
        getSelected.getSelectedFragmentName(97, false);
        leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(null);

        // The three loads run in parallel on separate threads; their handlers update separate
        // views, so the order in which they finish does not matter.
        fetchClosedCourseDetail();
        fetchClosedCourseFeeDetail();
        fetchClosedCourseConcepts();

        // Opens the course type screen in edit mode for the same course, naming this screen as the
        // previous one so that screen can navigate back.
        closedCourseEditCourseFreeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle args = new Bundle();
                args.putString("course_server_id", courseServerId);
                args.putBoolean("isEdit", true);
                args.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
                ApplicationUtil.openClass(TalbevelSelectClosedCourseTypeFragment.newInstance(TalbevelSelectClosedCourseTypeFragment.class.getName(), args), (AppCompatActivity) context);
            }
        });

        // Opens the course create screen in edit mode with the same course id and previous-screen
        // name.
        closedCourseEditCourseNameImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle args = new Bundle();
                args.putString("course_server_id", courseServerId);
                args.putBoolean("isEdit", true);
                args.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
                ApplicationUtil.openClass(TalbevelCreateClosedCourseFragment.newInstance(TalbevelCreateClosedCourseFragment.class.getName(), args), (AppCompatActivity) context);
            }
        });

        // setSpan below throws IndexOutOfBoundsException if this resource string is shorter than
        // 10 characters.
        SpannableString ss = new SpannableString(context.getResources().getString(R.string.click_to_add_more_concept));

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View textView) {

                // Passes the current topicServerId, which may already be the first block's topic
                // id if the concepts load finished, along with the course id and type.
                Bundle args = new Bundle();
                args.putString("course_server_id", courseServerId);
                args.putString("selected_course_type", "closedCourse");
                args.putString("topicServerId", topicServerId);
                args.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
                ApplicationUtil.openClassNotAdded(TalbevelAddConceptFragment.newInstance(TalbevelAddConceptFragment.class.getName(), args), "TalbevelClosedCoursePublish", args);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link underlined whatever the base text style applies.
                ds.setUnderlineText(true);
            }

        };
        // only the first 10 characters of the text act as the link
        ss.setSpan(clickableSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same 10-character range gets the warning colour, so the coloured and clickable text
        // match.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.warning_alert_text_color)), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only course creators see the add-concept link; LinkMovementMethod is needed for the
        // ClickableSpan to receive taps.
        if (ApplicationConstantBase.IS_COURSE_CREATOR) {
            closedCourseClickToAddMoreConcept.setVisibility(View.VISIBLE);
            closedCourseClickToAddMoreConcept.setText(ss);
            closedCourseClickToAddMoreConcept.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            closedCourseClickToAddMoreConcept.setVisibility(View.GONE);
        }

        // The publish tap starts a new worker and handler each time it is pressed.
        closedCoursePublishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveCourseForPublish();

            }
        });
    }

    @Override
    public void updateServerID(final String server_id, String response, String local_server_id) {

        // Reacts only to responses equal to "CourseServerID" ignoring case; other sync
        // notifications are ignored.
        if (response.equalsIgnoreCase("CourseServerID")) {

            MLog.warn("create closed course fragment ID on Closed course Publish is === " + server_id + " response for == " + response + " local_server_id == " + local_server_id);

            // Replaces the local id with the server id only when it matches the current course,
            // ignoring case. For example, with courseServerId "L7", a call with server_id "981"
            // and local_server_id "L7" sets it to "981" for later loads and actions.
            if (courseServerId != null && local_server_id != null && courseServerId.equalsIgnoreCase(local_server_id)) {
                courseServerId = server_id;
            }
        }
    }
}
