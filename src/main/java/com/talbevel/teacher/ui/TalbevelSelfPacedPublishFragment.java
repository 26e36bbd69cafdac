/*
 * Shows a self-paced course summary so it can be reviewed and published. onAttach stores the
 * context, toolbar and drawer, and onCreate and onCreateView read the course and topic ids and
 * bind the views. Each onResume starts two worker threads that load the course record and its
 * topic blocks through CourseRepository. Their main-thread Handlers then fill the text fields, the
 * expandable plan list and the activity badges. The publish button runs publishCourse on a worker
 * thread, then shows a dialog that leads to the course list, and updateServerID swaps local ids
 * for server ids as sync reports them.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.attendance.data.CourseRepository;
import app.adapters2.PublishExpandableAdapter;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.PartRecord;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.customui.NonScrollingExpandableList;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Lifecycle order matters: onAttach must run before onCreateView and onResume, because both use
 * the context, toolbar, drawer and GetSelected callback it stores. As an
 * ISyncNotifyResponseIDService it receives id replacements through updateServerID.
 */
public class TalbevelSelfPacedPublishFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {

    /**
     * Host context cached in onAttach. It is also cast to GetSelected there and to
     * AppCompatActivity for navigation, so the host must be both.
     */
    private Context context;
    private DrawerLayout leftDrawer;
    private Toolbar toolbar;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private CustomAnimatedTextView selfPacedCourseFullNamePublishTextView, selfPacedCourseFeePublishTextView, selfPacedCourseDescriptionPublishTextView,
            selfPacedCourseClickToAddMoreConcept, selfPacedCourseTypePublishTextView, selfPacedCourseCategoryPublishTextView, selfPacedCourseDurationPublishTextView,
            selfPacedCourseCertificatePublishTextView, selfPacedCourseWhoShouldGoForCourse, noActivities;
    private CustomAnimatedButton selfPacedCoursePublishButton;
    private CustomAnimatedImageViewLayout selfPacedCourseEditCourseFeeImageView;
    private ImageView selfPacedCourseEditCourseNameImageView;
    private NonScrollingExpandableList selfPacedCoursePlanExpandableListView;
    private Bundle bundle;
    private String previousFragment;
    /**
     * Volatile because worker threads and the sync callback write these ids while main-thread code
     * reads them; either stays null when the arguments lack its key.
     */
    private volatile String courseServerId = null, topicServerId = null;
    /**
     * Written by the worker in fetchSelfPacedCourseFeeDetail and read only by its handler after
     * message 0, which is sent only when the record is non-null.
     */
    private RecordInfo createCourseBean;
    private SimpleAlphaAnimatedTextView selfPacedChatCount, selfPacedCourseQuizCount, selfPacedPublishForumCount, selfPacedPublishAssignmentCount;
    /**
     * Written by the worker in fetchInstructorLedCourseConcept and read on the main thread by its
     * handler and by setActivityUIValue.
     */
    private ArrayList<PartRecord> coursePublishDTOArrayList;
    private RelativeLayout selfPacedAssignmentCountRelativeLayout, selfPacedForumCountRelativeLayout, selfPacedQuizCountRelativeLayout, selfPacedChatCountRelativeLayout;
    /**
     * Each handler is recreated on the main thread at the start of its fetch or save method, so
     * its callback runs on the main looper while the matching worker thread only sends empty
     * messages.
     */
    private Handler courseFeeDetailHandler, fetchInstructorLedCourseConceptHandler, saveCourseForPublishHandler;

    /**
     * Instances built here carry no arguments, so onCreate leaves bundle null and onCreateView
     * reads no ids; newInstance sets the arguments.
     */
    public TalbevelSelfPacedPublishFragment() {
    }

    /**
     * Puts the caller's parameters under "parameters" next to the name under "fragmentname".
     * onCreate reads only the nested "parameters" bundle, so keys such as course_server_id must
     * sit inside it.
     */
    public static TalbevelSelfPacedPublishFragment newInstance(String fragmentName, Bundle parameters) {
        TalbevelSelfPacedPublishFragment fragment = new TalbevelSelfPacedPublishFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    /*
        appends a clickable "view more" / "view less" label to the text
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                     final int maxLine, final String spanableText, final boolean viewMore) {
        // Copies strSpanned into a builder and appends a newline, a space and the label, so the
        // label starts on its own line. It then places a MySpannable over the first occurrence of
        // the label in the whole text; if the same words already appear earlier in the body, the
        // span lands there instead.
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
        ssb.append("\n" + "" + " " + spanableText);

        ssb.setSpan(new MySpannable(false) {

            @Override
            public void onClick(View widget) {
                // A tap restores the full text saved in the tag and asks for the opposite state.
                // After view more, it re-runs with maxLine -1, which takes the keep-all branch and
                // adds a view-less label. After view less, it cuts back to one line with a
                // view-more label.
                if (viewMore) {
                    // Re-applying the same layout params requests a new layout, which fires the
                    // one-shot listener that makeTextViewResizable registers.
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    makeTextViewResizable(tv, -1, getString(R.string.pro_course_des_viewless), false);
                } else {
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    makeTextViewResizable(tv, 1, getString(R.string.pro_course_des_viewmore), true);
                }

            }
        }, ssb.toString().indexOf(spanableText), ssb.toString().indexOf(spanableText) + spanableText.length(), 0);

        return ssb;
    }

    @Override
    public boolean onBackPressedFragment() {
        // Confirmation is asked only when a previous fragment name was passed in.
        // DISABLE_BACK_PRESS stays true until the user answers No in showBackPressMessage. The
        // method returns false in every case.
        if (this.previousFragment != null) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            showBackPressMessage(context.getResources().getString(R.string.exit_course_creation_process));
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the nested "parameters" bundle is kept here; the ids are copied out of it later in
        // onCreateView.
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_talbevel_self_paced_publish, container, false);
        // Uses the toolbar and context from onAttach. The shared toolbar gets this screen's title
        // and has its search button hidden.
        topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        topHeaderText.setText(context.getResources().getString(R.string.self_paced_publish));
        CustomAnimatedImageButton searchbtnmain = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchbtnmain.setVisibility(View.GONE);
        // Each id is copied only when its key exists, so a missing key leaves its field null. The
        // previous-fragment key is itself a string resource, and the same key is used when
        // building bundles for the edit and add-concept screens.
        if (bundle != null) {
            if (bundle.containsKey("course_server_id")) {
                courseServerId = bundle.getString("course_server_id");
            }
            if (bundle.containsKey(context.getResources().getString(R.string.previous_fragment))) {
                previousFragment = bundle.getString(context.getResources().getString(R.string.previous_fragment));
            }
            if (bundle.containsKey("topicServerId")) {
                topicServerId = bundle.getString("topicServerId");
            }
        }
        selfPacedCourseFullNamePublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_full_name_publish_textView);
        selfPacedCourseFeePublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_fee_publish_textView);
        selfPacedCourseDescriptionPublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_description_publish_textView);
        selfPacedCourseClickToAddMoreConcept = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_click_to_add_more_concept);
        selfPacedCourseTypePublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_type_publish_textView);
        selfPacedCourseCategoryPublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_category_publish_textView);
        selfPacedCourseDurationPublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_duration_publish_textView);
        selfPacedCourseCertificatePublishTextView = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_certificate_publish_textView);
        selfPacedCourseWhoShouldGoForCourse = (CustomAnimatedTextView) view.findViewById(R.id.self_paced_course_who_should_go_for_course);
        noActivities = (CustomAnimatedTextView) view.findViewById(R.id.no_activities);
        selfPacedCourseEditCourseFeeImageView = (CustomAnimatedImageViewLayout) view.findViewById(R.id.self_paced_course_edit_course_fee_imageView);
        selfPacedCourseEditCourseNameImageView = (ImageView) view.findViewById(R.id.self_paced_course_edit_course_name_imageView);
        selfPacedCoursePublishButton = (CustomAnimatedButton) view.findViewById(R.id.self_paced_course_publish_button);
        selfPacedCoursePlanExpandableListView = (NonScrollingExpandableList) view.findViewById(R.id.self_paced_course_plan_expandableListView);
        // A null group indicator removes the default expand arrow from the group rows.
        selfPacedCoursePlanExpandableListView.setGroupIndicator(null);
        selfPacedAssignmentCountRelativeLayout = (RelativeLayout) view.findViewById(R.id.self_paced_assignment_count_relative_layout);
        selfPacedForumCountRelativeLayout = (RelativeLayout) view.findViewById(R.id.self_paced_forum_count_relative_layout);
        selfPacedQuizCountRelativeLayout = (RelativeLayout) view.findViewById(R.id.self_paced_quiz_count_relative_layout);
        selfPacedChatCountRelativeLayout = (RelativeLayout) view.findViewById(R.id.self_paced_chat_count_relative_layout);

        selfPacedChatCount = (SimpleAlphaAnimatedTextView) view.findViewById(R.id.self_paced_chat_count);
        selfPacedCourseQuizCount = (SimpleAlphaAnimatedTextView) view.findViewById(R.id.self_paced_course_quiz_count);
        selfPacedPublishForumCount = (SimpleAlphaAnimatedTextView) view.findViewById(R.id.self_paced_publish_forum_count);
        selfPacedPublishAssignmentCount = (SimpleAlphaAnimatedTextView) view.findViewById(R.id.self_paced_publish_assignment_count);
        return view;
    }

    private void fetchInstructorLedCourseConcept() {
        // Runs on the main thread once the worker has stored the topic blocks. With blocks, the
        // first block's topic id replaces topicServerId when present, the list gets a new adapter
        // and the badge totals are recomputed. With none, the empty message is shown and
        // fetchTopicServerId looks up a topic id in the background; the add-concept link later
        // passes that id on.
        fetchInstructorLedCourseConceptHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (coursePublishDTOArrayList != null && coursePublishDTOArrayList.size() > 0) {
                    noActivities.setVisibility(View.GONE);
                    if (coursePublishDTOArrayList.get(0).getTopicServerId() != null) {
                        topicServerId = coursePublishDTOArrayList.get(0).getTopicServerId();
                    }

                    selfPacedCoursePlanExpandableListView.setAdapter(new PublishExpandableAdapter(context, coursePublishDTOArrayList));
                    setActivityUIValue();
                } else {
                    fetchTopicServerId(courseServerId);
                    noActivities.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // The repository read runs off the main thread. The list reference is written before the
        // empty message is sent, and the handler reads it only after that message arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CourseRepository courseRepository = new CourseRepository(context);
                coursePublishDTOArrayList = courseRepository.getTopicBlocks(courseServerId);

                fetchInstructorLedCourseConceptHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void fetchSelfPacedCourseFeeDetail() {
        // Message 0 means the course record loaded; message 1 means the repository returned null.
        courseFeeDetailHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Each field is filled only when its value is present, so absent values
                        // keep the layout's default text. For example, currency "USD" with amount
                        // "49" shows "USD 49".
                        if ((createCourseBean.getFeeCurrency() != null) && (createCourseBean.getFeeAmount() != null)) {
                            selfPacedCourseFeePublishTextView.setText(createCourseBean.getFeeCurrency() + " " + createCourseBean.getFeeAmount());
                        }
                        // Certificate 0 shows the No label and 1 shows the Yes label; any other
                        // value leaves the view untouched.
                        if (createCourseBean.getCertificate() == 0) {
                            selfPacedCourseCertificatePublishTextView.setText(context.getResources().getString(R.string.no_btn_heading));
                        } else if (createCourseBean.getCertificate() == 1) {
                            selfPacedCourseCertificatePublishTextView.setText(context.getResources().getString(R.string.yes_btn_heading));
                        }

                        if (createCourseBean.getWhoShouldGoForCourse() != null) {
                            selfPacedCourseWhoShouldGoForCourse.setText(createCourseBean.getWhoShouldGoForCourse());
                        }

                        if (createCourseBean.getCategoryName() != null) {
                            selfPacedCourseCategoryPublishTextView.setText(createCourseBean.getCategoryName());
                        }

                        if (createCourseBean.getFullName() != null) {
                            selfPacedCourseFullNamePublishTextView.setText(createCourseBean.getFullName());
                        }
                        if (createCourseBean.getDescription() != null) {
                            // The description is parsed as HTML. When it reports more than two
                            // lines, it is collapsed to one line with a view-more label by
                            // makeTextViewResizable.
                            selfPacedCourseDescriptionPublishTextView.setText(Html.fromHtml(createCourseBean.getDescription()));
                            if (selfPacedCourseDescriptionPublishTextView.getLineCount() > 2) {
                                makeTextViewResizable(selfPacedCourseDescriptionPublishTextView, 1, getString(R.string.pro_course_des_viewmore), true);
                            }
                        }
                        // Duration needs both a positive number and a unit: 6 with "weeks" gives
                        // "6 weeks", while 0 or a null unit shows nothing.
                        if ((createCourseBean.getDuration() > 0) && (createCourseBean.getDurationUnit() != null)) {
                            selfPacedCourseDurationPublishTextView.setText(String.valueOf(createCourseBean.getDuration()) + " " + createCourseBean.getDurationUnit());
                        }
                        break;

                    case 1:
                        // A missing record reports a load error and replaces this screen with the
                        // course list.
                        ApplicationUtil.showAlertPopUpRestrict(context, getString(R.string.error_fetchdata));
                        TalbevelCourseListActivity courseListActivity = TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), null);
                        ApplicationUtil.openClass(courseListActivity, (AppCompatActivity) context);

                        break;
                }

                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                CourseRepository courseRepository = new CourseRepository(context);
                // Creators load the full record keyed by course and topic id. topicServerId is
                // read as it is at this moment, which may still be the bundle value because the
                // concept fetch runs in parallel. Other users load a record by course id with its
                // duration.
                if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                    createCourseBean = courseRepository.getProfessionalCourseFull(courseServerId, topicServerId);
                } else {
                    createCourseBean = courseRepository.getProfessionalCourseWithDuration(courseServerId);
                }

                // A null record sends message 1 so the handler can leave the screen.
                if (createCourseBean != null) {
                    courseFeeDetailHandler.sendEmptyMessage(0);
                } else {
                    courseFeeDetailHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Stores the course's first topic id into topicServerId with no callback, so code that reads
     * the field before the thread finishes still sees the old value. The parameter shadows the
     * field and holds the current course id.
     */
    private void fetchTopicServerId(final String courseServerId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CourseRepository courseRepository = new CourseRepository(context);
                topicServerId = courseRepository.getFirstTopicId(courseServerId);
            }
        }).start();
    }

    /**
     * Collapses or expands tv once it has been laid out, then appends a clickable toggle label
     * through addClickablePartTextViewResizable.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The first call saves the full text in the tag, and later calls keep that tag; the toggle
        // handler restores the full text from it.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line ends are only known after layout, so the work waits for the next global layout. The
        // listener removes itself first, so it runs once per call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {


                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                // maxLine 0 cuts at the end of the first line. A positive maxLine cuts after that
                // many lines when the text has at least that many. Anything else, such as -1 from
                // the view-less path or fewer lines than maxLine, keeps the whole text.
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // The cut point backs off by the label length minus one. Example: the first
                    // line ends at index 40 and the label has 9 characters, so subSequence(0, 32)
                    // keeps characters 0 to 31.
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1).toString();
                    tv.setText(text);
                    // LinkMovementMethod is what delivers taps to the clickable span. The cut text
                    // passes through toString and Html.fromHtml, so any spans from before are
                    // dropped before the label is added.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1).toString();
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Keep-all branch: cuts at the end of the last laid-out line, so the whole
                    // text stays before the label is appended.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex).toString();
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores what later callbacks need: the context, the app-wide toolbar and drawer from
        // ApplicationUtil, and the host cast to GetSelected. The cast throws ClassCastException
        // when the host does not implement that interface.
        this.context = context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        leftDrawer = ApplicationUtil.getInstance().getDrawer();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume logs the analytics event, locks the drawer closed, clears the navigation
        // icon and reloads both the course details and the topic blocks. Changes made on the edit
        // or add-concept screens therefore show after returning.
        sendAnalyticEventDataFireBase("Self Paced Course Summary", previousFragment, "course", "Publish Course", "action_performed");
        getSelected.getSelectedFragmentName(99, false);
        leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(null);
        fetchSelfPacedCourseFeeDetail();
        fetchInstructorLedCourseConcept();
        // Both edit icons open the course form in edit mode for this course and name
        // "TalbevelClosedCoursePublish" as the previous fragment; only the fee icon also passes
        // course type id 0.
        selfPacedCourseEditCourseFeeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("course_server_id", courseServerId);
                bundle.putBoolean("isEdit", true);
                bundle.putInt("selected_professional_course_type_id", 0);
                bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
                TalbevelCreateProfessionalCourseFragment createProfessionalCourseFragment = TalbevelCreateProfessionalCourseFragment.newInstance(TalbevelCreateProfessionalCourseFragment.class.getName(), bundle);
                ApplicationUtil.openClass(createProfessionalCourseFragment, (AppCompatActivity) context);

            }
        });

        selfPacedCourseEditCourseNameImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("course_server_id", courseServerId);
                bundle.putBoolean("isEdit", true);
                bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
                TalbevelCreateProfessionalCourseFragment createProfessionalCourseFragment = TalbevelCreateProfessionalCourseFragment.newInstance(TalbevelCreateProfessionalCourseFragment.class.getName(), bundle);
                ApplicationUtil.openClass(createProfessionalCourseFragment, (AppCompatActivity) context);

            }
        });

        selfPacedCoursePublishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCourseForPublish();
            }
        });

        // Only the first ten characters of the prompt become the link: clickable, underlined and
        // colored, while the rest stays plain. A tap passes the course id, the current topic id
        // and a professional course type id of 1 to the add-concept screen.
        SpannableString ss = new SpannableString(context.getResources().getString(R.string.click_to_add_more_concept));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle args = new Bundle();
                args.putString("course_server_id", courseServerId);
                args.putString("selected_course_type", "professionalCourse");
                args.putInt("selected_professional_course_type_id", 1);
                args.putString("topicServerId", topicServerId);
                args.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
                TalbevelAddConceptFragment addConceptFragment = TalbevelAddConceptFragment.newInstance(TalbevelAddConceptFragment.class.getName(), args);
                ApplicationUtil.openClassNotAdded(addConceptFragment, "TalbevelClosedCoursePublish", args);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);

            }
        };
        // Indices 0 to 10 require the string to have at least ten characters; setSpan throws
        // IndexOutOfBoundsException otherwise.
        ss.setSpan(clickableSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.warning_alert_text_color)), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only course creators see the add-concept link; for others it is removed from layout.
        if (ApplicationConstantBase.IS_COURSE_CREATOR) {
            selfPacedCourseClickToAddMoreConcept.setVisibility(View.VISIBLE);
            selfPacedCourseClickToAddMoreConcept.setText(ss);
            selfPacedCourseClickToAddMoreConcept.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            selfPacedCourseClickToAddMoreConcept.setVisibility(View.GONE);
        }
    }

    private void saveCourseForPublish() {
        // The callback runs on the main thread and only shows the success dialog.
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
                // On any exception the error is logged and no message is sent, so no dialog
                // appears and the user stays on this screen.
                try {
                    CourseRepository courseRepository = new CourseRepository(context);
                    courseRepository.publishCourse(courseServerId);
                    saveCourseForPublishHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * Sums the four per-block counts, which are stored as strings, and shows each badge only when
     * its total is above zero.
     */
    private void setActivityUIValue() {
        int quiz = 0;
        int forum = 0;
        int assignment = 0;
        int chat = 0;
        if (coursePublishDTOArrayList != null && coursePublishDTOArrayList.size() > 0) {

            for (int i = 0; i < coursePublishDTOArrayList.size(); i++) {
                // A null count is skipped; a non-numeric one makes parseInt throw
                // NumberFormatException. Example: quiz counts "2", null and "3" give a total of 5.
                if (coursePublishDTOArrayList.get(i).getAssignmentCount() != null) {
                    assignment = assignment + Integer.parseInt(coursePublishDTOArrayList.get(i).getAssignmentCount());
                }
                if (coursePublishDTOArrayList.get(i).getQuizCount() != null) {
                    quiz = quiz + Integer.parseInt(coursePublishDTOArrayList.get(i).getQuizCount());
                }
                if (coursePublishDTOArrayList.get(i).getForumCount() != null) {
                    forum = forum + Integer.parseInt(coursePublishDTOArrayList.get(i).getForumCount());
                }
                if (coursePublishDTOArrayList.get(i).getChatCount() != null) {
                    chat = chat + Integer.parseInt(coursePublishDTOArrayList.get(i).getChatCount());
                }
            }
            // With a null or empty list none of these branches run, so the badges keep their
            // current visibility.
            if (assignment > 0) {
                selfPacedAssignmentCountRelativeLayout.setVisibility(View.VISIBLE);
                selfPacedPublishAssignmentCount.setText(String.valueOf(assignment));
            } else {
                selfPacedAssignmentCountRelativeLayout.setVisibility(View.GONE);
            }
            if (quiz > 0) {
                selfPacedQuizCountRelativeLayout.setVisibility(View.VISIBLE);
                selfPacedCourseQuizCount.setText(String.valueOf(quiz));
            } else {
                selfPacedQuizCountRelativeLayout.setVisibility(View.GONE);
            }
            if (chat > 0) {
                selfPacedChatCountRelativeLayout.setVisibility(View.VISIBLE);
                selfPacedChatCount.setText(String.valueOf(chat));
            } else {
                selfPacedChatCountRelativeLayout.setVisibility(View.GONE);
            }
            if (forum > 0) {
                selfPacedForumCountRelativeLayout.setVisibility(View.VISIBLE);
                selfPacedPublishForumCount.setText(String.valueOf(forum));
            } else {
                selfPacedForumCountRelativeLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Non-cancellable, so the only way out is OK, which opens the course list.
     */
    private void showAlertMessage() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(context.getResources().getString(R.string.course_publish_message));
        alert.setCancelable(false);
        alert.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TalbevelCourseListActivity courseListActivity = TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), null);
                ApplicationUtil.openClass(courseListActivity, (AppCompatActivity) context);
            }
        });

        final AlertDialog alertDialog = alert.create();
        // Dialog buttons exist only after the dialog is shown, so their color is set in the show
        // listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
            }
        });
        alertDialog.show();
    }

    /**
     * Yes pops the back stack to the entry named previousFragment with flag 1, which for a
     * FragmentManager also pops that entry itself. No sets DISABLE_BACK_PRESS back to false; Yes
     * leaves it true.
     */
    private void showBackPressMessage(String warningText) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(warningText);
        alert.setCancelable(false);
        alert.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
            }
        });
        alert.setNegativeButton(context.getResources().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApplicationUtil.DISABLE_BACK_PRESS = false;
            }
        });

        final AlertDialog alertDialog = alert.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.green_text));
            }
        });
        alertDialog.show();
    }

    @Override
    public void updateServerID(String response, String whichService, String localServerId) {
        if (whichService.equalsIgnoreCase("CourseServerID")) {
            MLog.warn("self paced course fragment course ID on Self Paced Publish is === " + response + " response for == " + whichService + " local_server_id == " + localServerId);
            if ((courseServerId != null) && (localServerId != null) && (courseServerId.equalsIgnoreCase(localServerId))) {
                courseServerId = response;
                // Writes into the same bundle object that onCreateView reads the ids from.
                bundle.putString("course_server_id", response);
            }

        } else if (whichService.equalsIgnoreCase("topicServerID")) {
            MLog.warn("self paced course fragment topic ID on Self Paced Publish is === " + response + " response for == " + whichService + " local_server_id == " + localServerId);
            if ((topicServerId != null) && (localServerId != null) && (topicServerId.equalsIgnoreCase(localServerId))) {
                topicServerId = response;
                bundle.putString("topicServerId", response);
            }
        }
    }

    /**
     * ClickableSpan for the view-more and view-less label. Its own onClick does nothing, so a
     * caller overrides it, as addClickablePartTextViewResizable does.
     */
    public class MySpannable extends ClickableSpan {

        private boolean isUnderline = true;

        public MySpannable(boolean isUnderline) {
            this.isUnderline = isUnderline;
        }

        /**
         * The final setUnderlineText(false) decides the result, so the label is drawn without
         * underline whatever isUnderline holds. The text color is set to -1 and the background to
         * the color_green resource. getActivity must be non-null whenever the span is drawn.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            ds.setColor(-1);
            ds.setUnderlineText(false);
            ds.bgColor = getActivity().getResources().getColor(R.color.color_green);
            ds.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void onClick(View widget) {

        }
    }
}
