/*
 * Binds a list of course records into two kinds of RecyclerView row and wires each row's controls
 * to the screens that act on that course. The row kind depends on whether the course type short
 * code contains "professional". onCreateViewHolder inflates the layout for the type that
 * getItemViewType returns. onBindViewHolder then chooses between two near-parallel bind methods by
 * the holder's class, and they differ only in a few course-type fields. Both binds read and write
 * shared adapter fields: the parsed progress, the checked radio position and button, the picked
 * course id and name, the growing list of published course ids, and two one-shot broadcast flags.
 * Some results also leave through static fields and ApplicationUtil calls, and the reference link
 * button reads the picked course only when it is clicked.
 */
package app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.PieChart;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.TalbevelNewEventCalendar;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelClosedCoursePublishFragment;
import com.talbevel.teacher.ui.TalbevelCourseListActivity;
import com.talbevel.teacher.ui.TalbevelExternalPageWebView;
import com.talbevel.teacher.ui.TalbevelInstructorLedPublishFragment;
import com.talbevel.teacher.ui.TalbevelInviteStudentFragment;
import com.talbevel.teacher.ui.TalbevelSelfPacedPublishFragment;
import com.talbevel.teacher.ui.TalbevelTopicListActivity;
import com.talbevel.teacher.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This RecyclerView adapter lists courses with two row kinds, standard and professional. The two
 * bind methods set the same controls and must be kept in step. Several flags and the radio
 * selection live in shared state.
 */
public class CourseListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every position. The constructor stores the caller's list reference as is.
     * getItemCount returns its size, and every bind and click listener reads courses.get(position)
     * from it at the time it runs.
     */
    private List<CourseListDTO> courses;
    /**
     * Caller's arguments bundle. It is read only for the value stored under the previous_fragment
     * string resource key. That value is used as the back-stack name when a reference link is
     * confirmed, and it is passed on in topic, notes and block link flows, so the bundle must be
     * non-null in those paths.
     */
    private Bundle arguments;

    /**
     * Used to show the blank-selection alert and to look up the grey colour used for missing
     * event, teacher and access text.
     */
    TalbevelCourseListActivity activity;
    /**
     * Only compared against "addcontent" in openTopicList, where a match adds
     * fromActivity=addcontent to the topic list bundle.
     */
    private String mode;
    /**
     * When this equals "endRecording" (case-insensitive), openTopicList adds
     * fromCreateVideo=endRecording for the non-link flows.
     */
    private String recordingState;
    public Context context;
    /**
     * Adapter position of the checked radio button in course-link mode, or -1 when none is
     * checked. Binds compare each row's position with it to restore the radio state on recycled
     * rows.
     */
    int checkedPosition = -1;
    /**
     * Copied from checkedPosition at the end of every radio click.
     */
    private int selectedPosition;
    /**
     * A button outside the list. Every bind replaces its click listener with an equivalent one.
     * Because the listener reads selectedCourseId only when clicked, it does not matter which
     * row's bind set it last.
     */
    CustomAnimatedButton referenceLinkButton;
    /**
     * Set by radio clicks to the id of the course at checkedPosition. The reference link button
     * treats null or "" as "nothing picked" and shows an alert instead of returning a link.
     */
    private String selectedCourseId;
    /**
     * Built only when the reference link button is clicked with a course picked. It holds the
     * picked id and name in the bracketed link format.
     */
    private String selectedCourseLink;
    private String selectedCourseName;
    protected AppLogger logger;

    /**
     * Decides the adapter's mode. "courseLink" shows radio buttons and makes row taps do nothing.
     * "fromInvite" changes which spotlight broadcast is sent. "topicLink", "notesLink" and
     * "blockLink" change how the topic list opens.
     */
    private String source;

    /**
     * Only stores the references it is given. Nothing is inflated, bound or broadcast until the
     * RecyclerView calls back into the adapter.
     */
    public CourseListAdapter2(Context ctx, List<CourseListDTO> courseList, AppLogger logger, String sourceassign, TalbevelCourseListActivity activity, CustomAnimatedButton link, String modeval, RecyclerView list, String recordingStart, Bundle args) throws Exception
    {
        context = ctx;
        this.logger = logger;
        courses = courseList;
        this.activity = activity;
        source = sourceassign;
        referenceLinkButton = link;
        mode = modeval;
        recordingState = recordingStart;
        this.arguments = args;
    }

    /**
     * Each instance of this adapter keeps its own selected radio button. The rows' radio buttons
     * are not in a RadioGroup. Single
     * selection is kept by hand: the button remembered here is unchecked whenever another one is
     * checked.
     */
    private RadioButton selectedRadio = null;

    /**
     * Holds the views of one standard course row (main_course_list_row). It looks them up once
     * when the row is inflated so that each bind only sets values. Being static, it cannot reach
     * the adapter, so all behaviour is attached by bindCourseViewHolder.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        CustomAnimatedTextView headingText;
        CustomAnimatedTextView accessText;
        CustomAnimatedTextView teacherText;
        CustomAnimatedTextView progressText;
        LinearLayout mainLayout;
        PieChart pieChart;
        CustomAnimatedImageButton messageListButton;
        CustomAnimatedImageButton eventButton;
        CustomAnimatedImageButton forumButton;
        CustomAnimatedImageButton chatButton;
        CustomAnimatedImageButton arrowNextButton;
        RadioButton radioButton;
        CustomAnimatedTextView eventNameText;
        CustomAnimatedTextView publishText;
        CustomAnimatedLinearLayout eventsLayout;
        RecyclerView assignmentRecycler;
        LinearLayoutManager assignmentLayoutManager;
        CustomAnimatedImageButton inviteButton;
        CustomAnimatedLinearLayout courseEditLayout;
        CustomAnimatedLinearLayout pieLayout;
        CustomAnimatedTextView courseTypeNameText;
        CustomAnimatedLinearLayout courseDescLayout;
        CustomAnimatedTextView feeText;
        TextView descTitleText;
        TextView descDetailsText;
        CustomAnimatedTextView programNameText;
        CustomAnimatedTextView institutionNameText;
        CustomAnimatedTextView startDateText;
        CustomAnimatedTextView endDateText;
        CustomAnimatedLinearLayout programNameLayout;
        CustomAnimatedLinearLayout institutionLayout;
        CustomAnimatedLinearLayout organizationLayout;
        CustomAnimatedTextView organizationText;
        CustomAnimatedLinearLayout courseTypeLayout;
        CustomAnimatedLinearLayout courseFeeLayout;
        CustomAnimatedLinearLayout courseTypeInfoLayout;
        Context context;
        ColorStateList teacherDefaultColors;

        public CourseViewHolder(View view) {
            super(view);
            headingText = (CustomAnimatedTextView) view.findViewById(R.id.courseheading);
            accessText = (CustomAnimatedTextView) view.findViewById(R.id.courseaccess);
            teacherText = (CustomAnimatedTextView) view.findViewById(R.id.courseteacher);
            // Captures the layout's own teacher text colours before any bind can grey them. Each
            // bind restores these first, because a recycled row would otherwise keep the grey "no
            // teacher" colour of the course it showed before.
            teacherDefaultColors = teacherText.getTextColors();
            progressText = (CustomAnimatedTextView) view.findViewById(R.id.progressCount);
            mainLayout = (LinearLayout) view.findViewById(R.id.maincourseList);
            messageListButton = (CustomAnimatedImageButton) view.findViewById(R.id.btnmessagelist);
            eventButton = (CustomAnimatedImageButton) view.findViewById(R.id.btnevent);
            forumButton = (CustomAnimatedImageButton) view.findViewById(R.id.btnforum);
            chatButton = (CustomAnimatedImageButton) view.findViewById(R.id.btnchat);
            arrowNextButton = (CustomAnimatedImageButton) view.findViewById(R.id.arrow_next);
            radioButton = (RadioButton) view.findViewById(R.id.radiobutton);
            pieChart = (PieChart) view.findViewById(R.id.Pie);
            // Makes the chart itself not act as a click target.
            pieChart.setClickable(false);
            CustomAnimatedRelativeLayout mainRelativeLayout=(CustomAnimatedRelativeLayout) view.findViewById(R.id.mainrelativepager);
            eventNameText = (CustomAnimatedTextView) view.findViewById(R.id.eventNameValue);
            CustomAnimatedImageViewLayout eventIconLayout = (CustomAnimatedImageViewLayout) view.findViewById(R.id.eventIcon);
            publishText = (CustomAnimatedTextView) view.findViewById(R.id.btnPublish);

            assignmentRecycler = (RecyclerView)view.findViewById(R.id.recycler_for_assignmentlist);
            // Tells the nested events RecyclerView that changes to its adapter contents do not
            // change its own size, so it can skip re-measuring when events change.
            assignmentRecycler.setHasFixedSize(true);

            // Events for a course are shown as a horizontal strip inside the row, using this
            // layout manager.
            assignmentLayoutManager = new LinearLayoutManager(context);
            assignmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            assignmentRecycler.setLayoutManager(assignmentLayoutManager);
            inviteButton = (CustomAnimatedImageButton)view.findViewById(R.id.btnInvite);
            courseEditLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.course_edit);
            startDateText=(CustomAnimatedTextView)view.findViewById(R.id.course_start_date);
            endDateText=(CustomAnimatedTextView)view.findViewById(R.id.course_end_date);
            CustomAnimatedTextView programName= (CustomAnimatedTextView)view.findViewById(R.id.programName);
            programNameText=(CustomAnimatedTextView)view.findViewById(R.id.programNameTxt);
            institutionNameText=(CustomAnimatedTextView)view.findViewById(R.id.institutionNameTxt);
            programNameLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.programeNameLayout);
            institutionLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.course_institution_name);
            pieLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.pielinear);
            eventsLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.eventslayout);
            feeText=(CustomAnimatedTextView)view.findViewById(R.id.courseFeeNameTxt);
            courseTypeNameText=(CustomAnimatedTextView) view.findViewById(R.id.courseTypeNameTxt);
            courseDescLayout=(CustomAnimatedLinearLayout)view.findViewById(R.id.courseDecLayout);

            descTitleText = (TextView) view.findViewById(R.id.descTitle);
            descDetailsText = (TextView) view.findViewById(R.id.descDetails);
            // The summary details view scrolls its own text through ScrollingMovementMethod. The
            // touch listener set during bind keeps the outer list from stealing that vertical
            // drag.
            descDetailsText.setVerticalScrollBarEnabled(true);
            descDetailsText.setMovementMethod(new ScrollingMovementMethod());
            organizationLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.course_organization_name);
            organizationText=(CustomAnimatedTextView)view.findViewById(R.id.organizationNameTxt);
            courseTypeLayout=(CustomAnimatedLinearLayout)view.findViewById(R.id.course_type);
            courseFeeLayout=(CustomAnimatedLinearLayout)view.findViewById(R.id.course_fee);
            courseTypeInfoLayout = (CustomAnimatedLinearLayout)view.findViewById(R.id.courseTypeInfolayout);
            // Rows inflated when BUILD_CONFIG is 0 start with the course type info block hidden.
            // No bind makes it visible again.
            if(ApplicationConstantBase.BUILD_CONFIG==0){
                courseTypeInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a named thread that runs ApplicationUtil.checkInternetStatus(context, 0) and logs any
     * exception, then returns at once without waiting. The click handlers that call this go on to
     * call checkInternetConn directly, and their decision uses only that second result.
     */
    private void checkInternetInBackground(final Context context) {
        Thread thread = new Thread("Thread1") {

            @Override
            public void run() {
                try {
                    logger.logValue("Check internet", "internet connection");
                    ApplicationUtil.checkInternetStatus(context,0);
                } catch (Exception e) {
                    logger.logException(e);
                }
            }
        };

        thread.start();
    }

    /**
     * Per-bind scratch value. Each bind resets it to 0 and then parses it from the course data, so
     * it always holds the progress of the row bound most recently. Listeners that need it copy it
     * into their own field when they are created.
     */
    private int progress = 0;
    /**
     * Full scale of the progress pie. A bind adds a grey slice of maxProgress - progress and an
     * orange slice of progress. For example, progress 35 gives slices of 65 and 35.
     */
    float maxProgress = 100;
    /**
     * Ids of courses whose coursevisible is "1". Each bind of such a row appends the id and
     * nothing removes entries, so a row bound several times contributes its id several times. The
     * whole list is passed to setFirstPublishCourseId at the end of every bind.
     */
    private ArrayList<String> publishedCourseIds = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        Log.e("CoursePosition",""+pos);
        if (!(holder instanceof ProCourseViewHolder)) {
            bindCourseViewHolder((CourseViewHolder) holder, pos);
        } else {
            bindProCourseViewHolder((ProCourseViewHolder) holder, pos);
        }
    }

    /**
     * Fills one standard row. First it undoes state a recycled row may carry over. Then it sets
     * publish, invite, organization and event visibility from the course flags, BUILD_CONFIG and
     * APP_NAME, and fills the text, pie and access fields. Last, when analytics are on, it
     * attaches click listeners. The listeners capture the final position and call
     * courses.get(position) only when clicked.
     */
    private void bindCourseViewHolder(final CourseViewHolder holder, final int position){
        holder.teacherText.setTextColor(holder.teacherDefaultColors);
        holder.descDetailsText.setVisibility(View.GONE);
        // Hidden on every bind. This bind never makes the edit control visible again, so its click
        // listener below only matters if some other code shows it.
        holder.courseEditLayout.setVisibility(View.GONE);
        if (mode != null)
        {
            holder.courseEditLayout.setVisibility(View.GONE);
        }
        // A course counts as published only when coursevisible is exactly "1". A null value or any
        // other value goes to the unpublished branch.
        if ((courses.get(position).getCoursevisible() != null) && courses.get(position).getCoursevisible().equals("1")) {
            publishedCourseIds.add(courses.get(position).getCourseId());
            holder.publishText.setVisibility(View.INVISIBLE);
            holder.inviteButton.setVisibility(View.VISIBLE);
            holder.chatButton.setVisibility(View.VISIBLE);
            // Static flag, set to true whenever any published course is bound. Nothing in this
            // adapter sets it back to false.
            ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH = true;
            // One-shot per adapter instance. The flag is set on the first published row bound,
            // whatever the source is. So even when the source is not "fromInvite" at that moment,
            // no later published row can send the invite spotlight broadcast.
            if (spotlightShown == false) {
                spotlightShown = true;

                if (source != null && !source.isEmpty() && source.equals("fromInvite")) {

                    ApplicationUtil.disableSpotlightView();
                    // Local broadcast: only receivers registered with LocalBroadcastManager in
                    // this app process get the showcase request. isInvite=true marks it as the
                    // invite variant.
                    Intent intent = new Intent("com.course.screen");
                    intent.setAction("com.course.screen");
                    Bundle showSpotLight = new Bundle();
                    showSpotLight.putBoolean("showcase", true);
                    showSpotLight.putBoolean("isInvite", true);
                    intent.putExtras(showSpotLight);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                }

            }
        }
        else{
            // For an unpublished course the publish control is shown and the invite button is
            // removed from layout. On build 1, the first such row also sends a single
            // "com.course.unpublish" local broadcast for the life of this adapter.
            holder.publishText.setVisibility(View.VISIBLE);
            holder.inviteButton.setVisibility(View.GONE);
            if(ApplicationConstantBase.BUILD_CONFIG==1){
                if(!unpublishShown){
                    Intent ITobj = new Intent("com.course.unpublish");
                    ITobj.setAction("com.course.unpublish");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(ITobj);
                    unpublishShown = true;
                }
            }
        }
        // The organization line needs a name that is non-null, not the literal text "null" in any
        // letter case, and not empty, on build 1. A leading space is added to separate the value
        // from its label.
        if(courses.get(position).getOrganization_name()!=null&&!courses.get(position).getOrganization_name().equalsIgnoreCase("null")&&!courses.get(position).getOrganization_name().isEmpty()&&ApplicationConstantBase.BUILD_CONFIG==1){
            holder.organizationLayout.setVisibility(View.VISIBLE);
            holder.organizationText.setText(" "+courses.get(position).getOrganization_name());
        }else{
            holder.organizationLayout.setVisibility(View.GONE);
        }

        // Runs after the published and unpublished branch, so on any build other than 1 it
        // overrides both. Publish and invite stay INVISIBLE, and so keep their space in the
        // layout.
        if(ApplicationConstantBase.BUILD_CONFIG!=1){
            holder.publishText.setVisibility(View.INVISIBLE);
            holder.inviteButton.setVisibility(View.INVISIBLE);
        }
        // The teacher app on build 1 feeds the nested list from the course's event bean list.
        // Every other setup uses the raw event list (a list of string lists) plus the row
        // position. An empty list leaves whatever adapter the recycled row had before, and the
        // visibility block below hides that strip.
        if(ApplicationConstantBase.BUILD_CONFIG==1&&ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")){
            if(courses.get(position).getEventCourseListBeanArrayList().size()>0) {
                CourseEventAdapter adapter = new CourseEventAdapter(context,  courses.get(position).getEventCourseListBeanArrayList());
                holder.assignmentRecycler.setAdapter(adapter);
            }
        }else {
            if (!courses.get(position).getEventList().isEmpty()) {
                if (courses.get(position).getEventList().size() > 0) {
                    ArrayList<String> eventlist = courses.get(position).getEventList().get(0);
                    String courseid = eventlist.get(2);
                }

                CourseEventAdapter adapter = new CourseEventAdapter(context, courses.get(position).getEventList(), position);
                holder.assignmentRecycler.setAdapter(adapter);
            }
        }
        // Same condition as the adapter choice above, so the events strip is visible exactly when
        // the source list it was fed from is non-empty.
        if(ApplicationConstantBase.BUILD_CONFIG==1&&ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")){
            if(courses.get(position).getEventCourseListBeanArrayList().size()>0){
                holder.eventsLayout.setVisibility(View.VISIBLE);
            }else{
                holder.eventsLayout.setVisibility(View.GONE);
            }
        }else {
            if (courses.get(position).getEventList().size() == 0) {
                holder.eventsLayout.setVisibility(View.GONE);
            } else {
                holder.eventsLayout.setVisibility(View.VISIBLE);
            }
        }

        // Every time row 0 is bound, including rebinds after scrolling back to the top, a plain
        // showcase broadcast (no isInvite) is sent, except in the "fromInvite" flow.
        if(position==0) {
            if (!(source != null && source.equals("fromInvite"))) {
                Intent intent = new Intent("com.course.screen");
                intent.setAction("com.course.screen");
                Bundle showSpotLight = new Bundle();
                showSpotLight.putBoolean("showcase", true);
                intent.putExtras(showSpotLight);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        // The course data is expected as a two-element array of course id and progress text. For
        // example, {"42","75"} gives courseID "42" and progress 75. With any other length or null,
        // courseID stays "" and progress stays 0. If the second element is "abc", parseInt throws,
        // the error is logged, progress stays 0, but courseID has already become "42".
        String courseID = "";
        progress = 0;
        try {
            String[] temp = courses.get(position).getCourseData();
            if (temp != null && temp.length == 2) {
                courseID = temp[0];
                if (temp[1] != null) {
                    progress = Integer.parseInt(temp[1]);
                }else{
                    progress =0;
                }

            }
        } catch (Exception e) {
            logger.logException(e);
        }

        // The standard row heading joins the short and full names. For example, "MATH" and
        // "Algebra" give "MATH -Algebra".
        holder.headingText.setText(courses.get(position).getCourseShortName() + " -" + courses.get(position).getCourseFullName());
        // A null or empty summary hides the whole description block. Otherwise both the title and
        // the details get the HTML-rendered summary. The details start GONE from the reset above
        // and are only shown by tapping the title.
        if(courses.get(position).getCourseSummary()==null||courses.get(position).getCourseSummary().equals("")){
            holder.courseDescLayout.setVisibility(View.GONE);
        }else {
            holder.courseDescLayout.setVisibility(View.VISIBLE);
            holder.descDetailsText.setText(Html.fromHtml(courses.get(position).getCourseSummary()));
            holder.descTitleText.setText(Html.fromHtml(courses.get(position).getCourseSummary()));
        }
        // In course-link mode each row shows a radio button instead of the next arrow. The checked
        // state is set from checkedPosition on every bind because a recycled button may still show
        // another row's choice. If this row is the checked one, its new button becomes the
        // remembered one, so the next pick can uncheck it.
        if (source != null && source.equalsIgnoreCase("courseLink")) {
            holder.radioButton.setChecked(position == checkedPosition);
            if (position == checkedPosition) {
                selectedRadio = holder.radioButton;
            }
            holder.arrowNextButton.setVisibility(View.INVISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            // The tag carries this row's position to the click handler, which reads it back with
            // view.getTag().
            holder.radioButton.setTag(position);


            // Keeps single choice across rows by hand. When the clicked button is checked and is
            // not the remembered one, the old button is unchecked and this one is remembered. For
            // example, with row 2 checked, clicking row 5 unchecks row 2's button, sets
            // checkedPosition to 5 and copies course 5's id and name. The other branch clears both
            // the position and the remembered button.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final RadioButton radioButton = (RadioButton) view;
                    checkedPosition= (int) view.getTag();


                    if (radioButton.isChecked()) {
                        if (selectedRadio!= radioButton) {
                            if (selectedRadio!= null) {
                                selectedRadio.setChecked(false);
                            }
                            selectedRadio= radioButton;
                            radioButton.setChecked(true);
                            checkedPosition = position;

                        }
                    } else {
                        if (selectedRadio!= null && selectedRadio == radioButton) {
                            selectedRadio.setChecked(false);
                        }
                        checkedPosition = -1;
                        selectedRadio = null;
                    }
                    // Only a real selection updates the picked course. After a clear,
                    // selectedCourseId keeps its last value, so the reference link button still
                    // sees the course picked before.
                    if(checkedPosition!=-1){
                        (courses.get(checkedPosition)).setActive(radioButton.isActivated());
                        selectedCourseId = courses.get(checkedPosition).getCourseId();
                        selectedCourseName = courses.get(checkedPosition).getCourseFullName();
                    }
                    selectedPosition=checkedPosition;
                }
            });

        }
        // Re-set on every bind of either row kind. Every version is the same, and all state it
        // needs is read from fields when the click happens.
        referenceLinkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // With nothing picked, an alert is shown and the screen stays. Otherwise the link
                // is stored through setBundleInfo under "string_key", and the back stack is popped
                // to the name saved in the caller's arguments. The flag 1 is
                // FragmentManager.POP_BACK_STACK_INCLUSIVE, so that named entry is popped as well.
                if(selectedCourseId==null||selectedCourseId.equals("")){
                    activity.displayBlankAlertMessage(activity.getActivity().getResources().getString(R.string.blank_refrence_link_alert));
                }else{
                    // For example, id "17" and name "Algebra" give
                    // "[entity:Course##entityid:17##name:Algebra##extraparams:]". A null name
                    // would appear as the word null.
                    selectedCourseLink="[entity:Course##entityid:"+selectedCourseId+"##name:"+selectedCourseName+"##extraparams:]";
                    Bundle bundle=new Bundle();
                    bundle.putString("string_key",selectedCourseLink);
                    ApplicationUtil.getInstance().setBundleInfo(bundle);
                    ApplicationUtil.getFragmentManager().popBackStackImmediate(arguments.getString(context.getResources().getString(R.string.previous_fragment)), 1);
                }
            }

        });

        //set events list

        if(courses.get(position).getEventList()!= null && !courses.get(position).getEventList().isEmpty()){
            // Shows the first field of the first event in the raw event list. With no events, it
            // shows the no_data string in grey. The event name is never clickable in either case.
            holder.eventNameText.setClickable(false);
            holder.eventNameText.setText(courses.get(position).getEventList().get(0).get(0));
        }else{
            holder.eventNameText.setText(com.talbevel.app.uilib.R.string.no_data);
            holder.eventNameText.setClickable(false);
            holder.eventNameText.setTextColor(activity.getResources().getColor(R.color.color_grey));
        }
        // Both slices use the progress parsed above. For example, unreadable course data leaves
        // progress 0, giving a grey slice of 100 and an orange slice of 0.
        holder.pieChart.addSlice("Background", maxProgress-progress, context.getResources().getColor(R.color.color_greybutton));
        holder.pieChart.addSlice("fill", progress, context.getResources().getColor(R.color.color_orange));

        // Asks ApplicationUtil for the last-access text of the course id taken from the course
        // data, which is "" when that data was missing. The second element is shown in brackets,
        // and only when both of the first two elements are non-null.
        ArrayList<String> lastaccessdetails = ApplicationUtil.getLastAccessTextForAgo(courseID, context);
        if ((lastaccessdetails != null) && (lastaccessdetails.get(0) != null) && (lastaccessdetails.get(1) != null))
        {
            if (lastaccessdetails.get(1) == "Not read yet!")
            {
                holder.accessText.setText("(" + lastaccessdetails.get(1) + ")");
                holder.accessText.setTextColor(activity.getResources().getColor(R.color.color_grey));
            } else {
                holder.accessText.setText("(" + lastaccessdetails.get(1) + ")");
            }
        }
        // A non-empty teacher value is formatted by getCourseTeacher. Otherwise the no_teacher
        // string is shown in grey, and the colour reset at the top of the next bind undoes that
        // grey.
        if((courses.get(position).getTeacher() != null) && (!courses.get(position).getTeacher().equals("")))
        {
            String teachervalue = ApplicationUtil.getCourseTeacher(courses.get(position).getTeacher());
            holder.teacherText.setText(teachervalue);
        }
        else
        {
            holder.teacherText.setText(com.talbevel.app.uilib.R.string.no_teacher);
            holder.teacherText.setTextColor(activity.getResources().getColor(R.color.color_grey));
        }

        // Everything from here to the end of the method runs only when ANALYTIC_DATA is not "0".
        // That covers the progress text, every row click listener, and the build-specific fields.
        if (!ApplicationUtil.ANALYTIC_DATA.equals("0"))
        {

            // Enrolment dates are parsed to longs when present. A non-numeric value throws
            // NumberFormatException out of the bind, because nothing here catches it. Only the
            // start date is trimmed before parsing.
            long enroldateenddate = 0;
            if((courses.get(position).getUserCourseEnrolEndDate() != null) && (!courses.get(position).getUserCourseEnrolEndDate().equals("")))
            {
                enroldateenddate = Long.parseLong(courses.get(position).getUserCourseEnrolEndDate());
            }
            long enroldatestartdate = 0;
            if((courses.get(position).getUserCourseEnrolStartDate() != null) && (!courses.get(position).getUserCourseEnrolStartDate().equals("")))
            {
                enroldatestartdate = Long.parseLong((courses.get(position).getUserCourseEnrolStartDate().trim()));
            }

            // The progress is passed as a single formatted argument. For example, progress 75
            // fills the progressCountNo string with "75%".
            String[] objectprogress = {progress + "%"};
            holder.progressText.setText(ApplicationUtil.getStringFormat(context, com.talbevel.app.uilib.R.string.progressCountNo, objectprogress));

            holder.messageListButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Records the course as selected in ApplicationUtil before opening the
                    // participant list with the short name and id.
                    ApplicationUtil.getInstance().setCourseSelected(courses.get(position).getCourseId());
                    Bundle bundle = new Bundle();
                    bundle.putString("courseName", courses.get(position).getCourseShortName());
                    bundle.putString("courseID", courses.get(position).getCourseId());
                    ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), bundle), (AppCompatActivity) context);
                }
            });
            // Overwrites the view ids of the arrow and the row layout with the adapter position.
            // openTopicList reads the position back through view.getId(), so the row layout's id
            // must equal its current position whenever it is clicked.
            holder.arrowNextButton.setId(position);
            holder.mainLayout.setId(position);
            holder.mainLayout.setOnClickListener(new View.OnClickListener()
            {
                // Copies the shared progress field when the listener is created. Later binds of
                // other rows overwrite that field, and the copy keeps this row's own value for the
                // topic list.
                final int progressValue = progress;
                @Override
                public void onClick(View v)
                {
                    openTopicList(progressValue, v);
                }
            });
            holder.forumButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // The forum list bundle uses the key "courserIdString" with that spelling. The
                    // receiving screen must read the same key.
                    String courseIdString = courses.get(position).getCourseId();
                    String courseName = courses.get(position).getCourseFullName();
                    Bundle bundle = new Bundle();
                    bundle.putString("courserIdString", courseIdString);
                    bundle.putString("courseName", courseName);
                    ApplicationUtil.openClass( TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), bundle),(AppCompatActivity)context);
                }
            });
            holder.chatButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same selection bookkeeping as the participant button, then the chat room
                    // list opens with the course id and full name.
                    ApplicationUtil.getInstance().setCourseSelected(courses.get(position).getCourseId());
                    String courseIdString = courses.get(position).getCourseId();
                    String courseName = courses.get(position).getCourseFullName();
                    Bundle bundle = new Bundle();
                    bundle.putString("courserIdString", courseIdString);
                    bundle.putString("courseName", courseName);
                    ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), bundle), (AppCompatActivity) context);
                }
            });
            holder.eventButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The calendar bundle uses "calenderCourseName" for the full name and
                    // "courserIdString" for the id.
                    ApplicationUtil.getInstance().setCourseSelected(courses.get(position).getCourseId());
                    String CurrentString = courses.get(position).getCourseId();
                    String courseName = courses.get(position).getCourseFullName();
                    Bundle bundle = new Bundle();
                    bundle.putString("calenderCourseName", courseName);
                    bundle.putString("courserIdString", CurrentString);
                    ApplicationUtil.openClass( TalbevelNewEventCalendar.newInstance(TalbevelNewEventCalendar.class.getName(), bundle),(AppCompatActivity)context);


                }
            });
            // The publish screen is chosen by category. "professional_course" with course type "0"
            // opens the self-paced publish screen, and with type "1" the instructor-led one.
            // "closed_course" opens the closed course screen. Any other combination does nothing
            // on click. Both comparisons ignore letter case.
            holder.publishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString("course_server_id", courses.get(position).getCourseId());
                    if (courses.get(position).getMainCourseTypeCategoryId().equalsIgnoreCase("professional_course")) {
                        if (courses.get(position).getCourseType().equalsIgnoreCase("0")) {
                            ApplicationUtil.openClass(TalbevelSelfPacedPublishFragment.newInstance(TalbevelSelfPacedPublishFragment.class.getName(), bundle), (AppCompatActivity) context);
                        } else if (courses.get(position).getCourseType().equalsIgnoreCase("1")) {
                            ApplicationUtil.openClass(TalbevelInstructorLedPublishFragment.newInstance(TalbevelInstructorLedPublishFragment.class.getName(), bundle), (AppCompatActivity) context);
                        }
                    } else if (courses.get(position).getMainCourseTypeCategoryId().equalsIgnoreCase("closed_course")) {
                        ApplicationUtil.openClass(TalbevelClosedCoursePublishFragment.newInstance(TalbevelClosedCoursePublishFragment.class.getName(), bundle), (AppCompatActivity) context);
                    }

                }
            });

            holder.inviteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // Both checks run on the UI thread in turn. Only the result of
                    // checkInternetConn decides whether the invite screen opens, with the course
                    // id and category, or whether the no-internet alert is shown.
                    checkInternetInBackground(context);
                    boolean internetStatus = ApplicationUtil.checkInternetConn(context);
                    if(internetStatus){
                        Bundle bundle = new Bundle();
                        bundle.putString("courseServerId", courses.get(position).getCourseId());
                        bundle.putString("mainCourseTypeCategoryId", courses.get(position).getMainCourseTypeCategoryId());

                        ApplicationUtil.openClass( TalbevelInviteStudentFragment.newInstance(TalbevelInviteStudentFragment.class.getName(), bundle),(AppCompatActivity)context);
                    }else{
                        ApplicationUtil.showAlertInternet(context,context.getString(com.talbevel.teacher.ui.R.string.NO_INTERNET));
                    }
                }
            });
            holder.courseEditLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    checkInternetInBackground(context);
                    boolean internetStatus = ApplicationUtil.checkInternetConn(context);
                    if(internetStatus){
                        // Writes the header text and a relative edit path into static fields
                        // before the web view screen opens. For example, course id 42 gives
                        // "/course/edit.php?id=42". The bundle adds the course name and
                        // editcourse=edit.
                        ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT = context.getString(R.string.edit_course);
                        ApplicationConstantTeacher.EXTERNAL_PAGE_URL = "/course/edit.php?id=" + courses.get(position).getCourseId();
                        Bundle bundle = new Bundle();
                        bundle.putString("courseName", courses.get(position).getCourseFullName());
                        bundle.putString("editcourse","edit");
                        ApplicationUtil.openClass(TalbevelExternalPageWebView.newInstance(TalbevelExternalPageWebView.class.getName(), bundle),(AppCompatActivity)context);
                    }else{
                        ApplicationUtil.showAlertInternet(context,context.getString(com.talbevel.teacher.ui.R.string.NO_INTERNET));
                    }

                }
            });

            holder.descTitleText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Passes the summary from the course list when tapped, not the text shown at
                    // bind time, so it reflects the list's current contents.
                    toggleDescription(holder.descDetailsText, holder.descTitleText, courses.get(position).getCourseSummary());

                }
            });
            // Decides whether the details text is taller than its view. For example, 12 lines of
            // 40 px is 480, which is more than a 300 px view, so scrolling is needed. During a
            // move it then asks the parent chain not to intercept, so the list does not take the
            // drag. It returns false so the TextView's own scrolling still handles the event.
            holder.descDetailsText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView tv = (TextView) v;

                    Boolean scroll = tv.getLineCount() * tv.getLineHeight() > v.getHeight();

                    if (event.getAction() == MotionEvent.ACTION_MOVE && scroll)
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    else
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });

            // Build 1 fills program, institution, enrolment dates, fee and course type name. Any
            // other build hides those blocks, along with the pie and the edit control.
            if(ApplicationConstantBase.BUILD_CONFIG==1){
                if(courses.get(position).getProgram_name()!=null&&!courses.get(position).getProgram_name().isEmpty()){
                    holder.programNameLayout.setVisibility(View.VISIBLE);
                    holder.programNameText.setText(" "+courses.get(position).getProgram_name());
                }else{
                    holder.programNameLayout.setVisibility(View.GONE);
                }
                if(courses.get(position).getCourse_institution()!=null&&!courses.get(position).getCourse_institution().isEmpty()){
                    holder.institutionLayout.setVisibility(View.VISIBLE);
                    holder.institutionNameText.setText(" "+courses.get(position).getCourse_institution());
                }else{
                    holder.institutionLayout.setVisibility(View.GONE);
                }
                if(ApplicationConstantBase.BUILD_CONFIG!=0){
                    // Null and empty dates are skipped here. A non-numeric date throws
                    // NumberFormatException during the bind.
                    if(courses.get(position).getUserCourseEnrolStartDate()!=null&&!courses.get(position).getUserCourseEnrolStartDate().isEmpty()) {
                        // Timestamps are formatted with CONVERT_TO_DATE_TIME and the extra
                        // argument 3. A missing date leaves whatever text the recycled row already
                        // had.
                        holder.startDateText.setText(" " + ApplicationUtil.getInstance().getDateTimeFromTimeStamp(Long.parseLong(courses.get(position).getUserCourseEnrolStartDate()), ApplicationConstant.CONVERT_TO_DATE_TIME,3));
                    }
                    if(courses.get(position).getUserCourseEnrolEndDate()!=null&&!courses.get(position).getUserCourseEnrolEndDate().isEmpty()) {
                        holder.endDateText.setText(" " + ApplicationUtil.getInstance().getDateTimeFromTimeStamp(Long.parseLong(courses.get(position).getUserCourseEnrolEndDate()), ApplicationConstant.CONVERT_TO_DATE_TIME,3));
                    }
                    // Currency and fee are joined with spaces. For example, "USD" and "100" give "
                    // USD 100". A null value prints as the word null.
                    holder.feeText.setText(" " + courses.get(position).getCourseCurrency() + " " + courses.get(position).getCourseFee());
                    if(courses.get(position).getCourseTypeName()!=null) {
                        holder.courseTypeNameText.setText(" " + courses.get(position).getCourseTypeName());
                    }
                }
            }else{
                holder.programNameLayout.setVisibility(View.GONE);
                holder.pieLayout.setVisibility(View.GONE);
                holder.courseTypeLayout.setVisibility(View.GONE);
                holder.courseEditLayout.setVisibility(View.GONE);
                holder.courseFeeLayout.setVisibility(View.GONE);
                holder.institutionLayout.setVisibility(View.GONE);
            }
        }

        // Pushes the whole accumulated list of published ids on every bind of every row, including
        // rows whose course is not published.
        ApplicationUtil.getInstance().setFirstPublishCourseId(publishedCourseIds);
    }

    /**
     * Fills one professional course row in the same order as the standard bind. The differences
     * are these: the publish control also depends on coursePublish, the heading uses only the full
     * name, duration and category are shown, and a course type icon and label replace the program,
     * institution and date fields.
     */
    private void bindProCourseViewHolder(final ProCourseViewHolder holder, final int position){
        holder.teacherText.setTextColor(holder.teacherDefaultColors);
        holder.descDetailsText.setVisibility(View.GONE);
        holder.courseEditLayout.setVisibility(View.GONE);
        if (mode != null)
        {
            holder.courseEditLayout.setVisibility(View.GONE);
        }
        if ((courses.get(position).getCoursevisible() != null) && courses.get(position).getCoursevisible().equals("1")) {
            publishedCourseIds.add(courses.get(position).getCourseId());
            // A published course still offers the publish control unless coursePublish is exactly
            // "1". A null coursePublish throws here.
            if (courses.get(position).getCoursePublish().equals("1")) {
                holder.publishText.setVisibility(View.INVISIBLE);
            } else {
                holder.publishText.setVisibility(View.VISIBLE);
            }
            holder.inviteButton.setVisibility(View.VISIBLE);
            holder.chatButton.setVisibility(View.VISIBLE);
            ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH = true;
            if (spotlightShown == false) {
                spotlightShown = true;

                if (source != null && source.equals("fromInvite")) {

                    ApplicationUtil.disableSpotlightView();
                    Intent intent = new Intent("com.course.screen");
                    intent.setAction("com.course.screen");
                    Bundle showSpotLight = new Bundle();
                    showSpotLight.putBoolean("showcase", true);
                    showSpotLight.putBoolean("isInvite", true);
                    intent.putExtras(showSpotLight);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        }
        else{
            // An unpublished course whose coursePublish is "1" still sets the static
            // at-least-one-publish flag and hides the publish control. The invite button is
            // removed either way.
            if (courses.get(position).getCoursePublish().equals("1")) {
                ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH = true;
                holder.publishText.setVisibility(View.INVISIBLE);
            } else {
                holder.publishText.setVisibility(View.VISIBLE);
            }
            holder.inviteButton.setVisibility(View.GONE);
            if(ApplicationConstantBase.BUILD_CONFIG==1){
                if(!unpublishShown){
                    Intent ITobj = new Intent("com.course.unpublish");
                    ITobj.setAction("com.course.unpublish");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(ITobj);
                    unpublishShown = true;
                }
            }
        }
        if(courses.get(position).getOrganization_name()!=null&&!courses.get(position).getOrganization_name().equalsIgnoreCase("null")&&!courses.get(position).getOrganization_name().isEmpty()&&ApplicationConstantBase.BUILD_CONFIG==1){
            holder.organizationLayout.setVisibility(View.VISIBLE);
            holder.organizationText.setText(" "+courses.get(position).getOrganization_name());
        }else{
            holder.organizationLayout.setVisibility(View.GONE);
        }

        if(ApplicationConstantBase.BUILD_CONFIG!=1){
            holder.publishText.setVisibility(View.INVISIBLE);
            holder.inviteButton.setVisibility(View.INVISIBLE);
        }
        // The duration reuses the program name block, and is shown only when it is above zero and
        // has a unit. For example, 6 and "weeks" give "6 weeks".
        if(courses.get(position).getCourseDuration() > 0L && courses.get(position).getCourseDurationType() != null){
            holder.programNameLayout.setVisibility(View.VISIBLE);
            holder.availableText.setText(courses.get(position).getCourseDuration() + " " + courses.get(position).getCourseDurationType());
        }else{
            holder.programNameLayout.setVisibility(View.GONE);
        }
        // Set without a null check. TextView shows a null text as empty.
        holder.categoryText.setText(courses.get(position).getCourseCategoryName());
        if(ApplicationConstantBase.BUILD_CONFIG==1&&ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")){
            if(courses.get(position).getEventCourseListBeanArrayList().size()>0) {
                CourseEventAdapter adapter = new CourseEventAdapter(context,  courses.get(position).getEventCourseListBeanArrayList());
                holder.assignmentRecycler.setAdapter(adapter);
            }
        }else {
            if (!courses.get(position).getEventList().isEmpty()) {
                if (courses.get(position).getEventList().size() > 0) {
                    ArrayList<String> eventlist = courses.get(position).getEventList().get(0);
                    String courseid = eventlist.get(2);
                }

                CourseEventAdapter adapter = new CourseEventAdapter(context, courses.get(position).getEventList(), position);
                holder.assignmentRecycler.setAdapter(adapter);
            }
        }
        if(ApplicationConstantBase.BUILD_CONFIG==1&&ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")){
            if(courses.get(position).getEventCourseListBeanArrayList().size()>0){
                holder.eventsLayout.setVisibility(View.VISIBLE);
            }else{
                holder.eventsLayout.setVisibility(View.GONE);
            }
        }else {
            if (courses.get(position).getEventList().size() == 0) {
                holder.eventsLayout.setVisibility(View.GONE);
            } else {
                holder.eventsLayout.setVisibility(View.VISIBLE);
            }
        }

        if(position==0) {
            if (!(source != null && source.equals("fromInvite"))) {
                Intent intent = new Intent("com.course.screen");
                intent.setAction("com.course.screen");
                Bundle showSpotLight = new Bundle();
                showSpotLight.putBoolean("showcase", true);
                intent.putExtras(showSpotLight);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        String courseID = "";
        progress = 0;
        try {
            String[] temp = courses.get(position).getCourseData();
            if (temp != null && temp.length == 2) {
                courseID = temp[0];
                if (temp[1] != null) {
                    progress = Integer.parseInt(temp[1]);
                }else{
                    progress =0;
                }

            }
        } catch (Exception e) {
            logger.logException(e);
        }

        // Unlike the standard row, the heading is the full name alone.
        holder.headingText.setText(courses.get(position).getCourseFullName());
        if(courses.get(position).getCourseSummary()==null||courses.get(position).getCourseSummary().equals("")){
            holder.courseDescLayout.setVisibility(View.GONE);
        }else {
            holder.courseDescLayout.setVisibility(View.VISIBLE);
            holder.descDetailsText.setText(Html.fromHtml(courses.get(position).getCourseSummary()));
            holder.descTitleText.setText(Html.fromHtml(courses.get(position).getCourseSummary()));
        }
        // Same radio bookkeeping as the standard row. Both row kinds share checkedPosition and
        // selectedRadio, so choosing a professional row unchecks a standard row and the reverse.
        if (source != null && source.equalsIgnoreCase("courseLink")) {
            holder.radioButton.setChecked(position == checkedPosition);
            if (position == checkedPosition) {
                selectedRadio = holder.radioButton;
            }
            holder.arrowNextButton.setVisibility(View.INVISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setTag(position);

            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final RadioButton radioButton = (RadioButton) view;
                    checkedPosition= (int) view.getTag();

                    if (radioButton.isChecked()) {
                        if (selectedRadio!= radioButton) {
                            if (selectedRadio!= null) {
                                selectedRadio.setChecked(false);
                            }
                            selectedRadio= radioButton;
                            radioButton.setChecked(true);
                            checkedPosition = position;

                        }
                    } else {
                        if (selectedRadio!= null && selectedRadio == radioButton) {
                            selectedRadio.setChecked(false);
                        }
                        checkedPosition = -1;
                        selectedRadio = null;
                    }
                    if(checkedPosition!=-1){
                        (courses.get(checkedPosition)).setActive(radioButton.isActivated());
                        selectedCourseId = courses.get(checkedPosition).getCourseId();
                        selectedCourseName = courses.get(checkedPosition).getCourseFullName();
                    }
                    selectedPosition=checkedPosition;
                }
            });

        }
        referenceLinkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if(selectedCourseId==null||selectedCourseId.equals("")){
                    activity.displayBlankAlertMessage(activity.getActivity().getResources().getString(R.string.blank_refrence_link_alert));
                }else{
                    selectedCourseLink="[entity:Course##entityid:"+selectedCourseId+"##name:"+selectedCourseName+"##extraparams:]";
                    Bundle bundle=new Bundle();
                    bundle.putString("string_key",selectedCourseLink);
                    ApplicationUtil.getInstance().setBundleInfo(bundle);
                    ApplicationUtil.getFragmentManager().popBackStackImmediate(arguments.getString(context.getResources().getString(R.string.previous_fragment)), 1);
                }
            }

        });

        //set events list

        if(courses.get(position).getEventList()!= null && !courses.get(position).getEventList().isEmpty()){
            holder.eventNameText.setClickable(false);
            holder.eventNameText.setText(courses.get(position).getEventList().get(0).get(0));
        }else{
            holder.eventNameText.setText(com.talbevel.app.uilib.R.string.no_data);
            holder.eventNameText.setClickable(false);
            holder.eventNameText.setTextColor(activity.getResources().getColor(R.color.color_grey));
        }
        holder.pieChart.addSlice("Background", maxProgress-progress, context.getResources().getColor(R.color.color_greybutton));
        holder.pieChart.addSlice("fill", progress, context.getResources().getColor(R.color.color_orange));

        ArrayList<String> lastaccessdetails = ApplicationUtil.getLastAccessTextForAgo(courseID, context);
        if ((lastaccessdetails != null) && (lastaccessdetails.get(0) != null) && (lastaccessdetails.get(1) != null))
        {
            if (lastaccessdetails.get(1) == "Not read yet!")
            {
                holder.accessText.setText("(" + lastaccessdetails.get(1) + ")");
                holder.accessText.setTextColor(activity.getResources().getColor(R.color.color_grey));
            } else {
                holder.accessText.setText("(" + lastaccessdetails.get(1) + ")");
            }
        }
        if((courses.get(position).getTeacher() != null) && (!courses.get(position).getTeacher().equals("")))
        {
            String teachervalue = ApplicationUtil.getCourseTeacher(courses.get(position).getTeacher());
            holder.teacherText.setText(teachervalue);
        }
        else
        {
            holder.teacherText.setText(com.talbevel.app.uilib.R.string.no_teacher);
            holder.teacherText.setTextColor(activity.getResources().getColor(R.color.color_grey));
        }

        // As in the standard bind, the progress text and all click listeners are attached only
        // when ANALYTIC_DATA is not "0".
        if (!ApplicationUtil.ANALYTIC_DATA.equals("0"))
        {

            long enroldateenddate = 0;
            if((courses.get(position).getUserCourseEnrolEndDate() != null) && (!courses.get(position).getUserCourseEnrolEndDate().equals("")))
            {
                enroldateenddate = Long.parseLong(courses.get(position).getUserCourseEnrolEndDate());
            }
            long enroldatestartdate = 0;
            if((courses.get(position).getUserCourseEnrolStartDate() != null) && (!courses.get(position).getUserCourseEnrolStartDate().equals("")))
            {
                enroldatestartdate = Long.parseLong((courses.get(position).getUserCourseEnrolStartDate().trim()));
            }

            String[] objectprogress = {progress + "%"};
            holder.progressText.setText(ApplicationUtil.getStringFormat(context, com.talbevel.app.uilib.R.string.progressCountNo, objectprogress));

            holder.messageListButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ApplicationUtil.getInstance().setCourseSelected(courses.get(position).getCourseId());
                    Bundle bundle = new Bundle();
                    bundle.putString("courseName", courses.get(position).getCourseShortName());
                    bundle.putString("courseID", courses.get(position).getCourseId());
                    ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), bundle), (AppCompatActivity) context);
                }
            });
            holder.arrowNextButton.setId(position);
            holder.mainLayout.setId(position);
            holder.mainLayout.setOnClickListener(new View.OnClickListener()
            {
                // Same reason as in the standard row: the captured copy protects the value from
                // later binds overwriting the shared field.
                final int progressValue = progress;
                @Override
                public void onClick(View v)
                {
                    openTopicList(progressValue, v);
                }
            });
            holder.forumButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String courseIdString = courses.get(position).getCourseId();
                    String courseName = courses.get(position).getCourseFullName();
                    Bundle bundle = new Bundle();
                    bundle.putString("courserIdString", courseIdString);
                    bundle.putString("courseName", courseName);
                    ApplicationUtil.openClass( TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), bundle),(AppCompatActivity)context);
                }
            });
            holder.chatButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ApplicationUtil.getInstance().setCourseSelected(courses.get(position).getCourseId());
                    String courseIdString = courses.get(position).getCourseId();
                    String courseName = courses.get(position).getCourseFullName();
                    Bundle bundle = new Bundle();
                    bundle.putString("courserIdString", courseIdString);
                    bundle.putString("courseName", courseName);
                    ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), bundle), (AppCompatActivity) context);
                }
            });
            holder.eventButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ApplicationUtil.getInstance().setCourseSelected(courses.get(position).getCourseId());
                    // The course id is read again directly into the bundle below.
                    courses.get(position).getCourseId();
                    String courseName = courses.get(position).getCourseFullName();
                    Bundle bundle = new Bundle();
                    bundle.putString("calenderCourseName", courseName);
                    bundle.putString("courserIdString", courses.get(position).getCourseId());
                    ApplicationUtil.openClass( TalbevelNewEventCalendar.newInstance(TalbevelNewEventCalendar.class.getName(), bundle),(AppCompatActivity)context);
                }
            });
            holder.publishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString("course_server_id", courses.get(position).getCourseId());
                    if (courses.get(position).getMainCourseTypeCategoryId().equalsIgnoreCase("professional_course")) {
                        if (courses.get(position).getCourseType().equalsIgnoreCase("0")) {
                            ApplicationUtil.openClass(TalbevelSelfPacedPublishFragment.newInstance(TalbevelSelfPacedPublishFragment.class.getName(), bundle), (AppCompatActivity) context);
                        } else if (courses.get(position).getCourseType().equalsIgnoreCase("1")) {
                            ApplicationUtil.openClass(TalbevelInstructorLedPublishFragment.newInstance(TalbevelInstructorLedPublishFragment.class.getName(), bundle), (AppCompatActivity) context);
                        }
                    } else if (courses.get(position).getMainCourseTypeCategoryId().equalsIgnoreCase("closed_course")) {
                        ApplicationUtil.openClass(TalbevelClosedCoursePublishFragment.newInstance(TalbevelClosedCoursePublishFragment.class.getName(), bundle), (AppCompatActivity) context);
                    }

                }
            });

            holder.inviteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    checkInternetInBackground(context);
                    boolean internetStatus = ApplicationUtil.checkInternetConn(context);
                    if(internetStatus){
                        Bundle bundle = new Bundle();
                        bundle.putString("courseServerId", courses.get(position).getCourseId());
                        bundle.putString("mainCourseTypeCategoryId", courses.get(position).getMainCourseTypeCategoryId());

                        ApplicationUtil.openClass( TalbevelInviteStudentFragment.newInstance(TalbevelInviteStudentFragment.class.getName(), bundle),(AppCompatActivity)context);
                    }else{
                        ApplicationUtil.showAlertInternet(context,context.getString(com.talbevel.teacher.ui.R.string.NO_INTERNET));
                    }
                }
            });
            holder.courseEditLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    checkInternetInBackground(context);
                    boolean internetStatus = ApplicationUtil.checkInternetConn(context);
                    if(internetStatus){
                        ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT = context.getString(R.string.edit_course);
                        ApplicationConstantTeacher.EXTERNAL_PAGE_URL = "/course/edit.php?id=" + courses.get(position).getCourseId();
                        Bundle bundle = new Bundle();
                        bundle.putString("courseName", courses.get(position).getCourseFullName());
                        bundle.putString("editcourse","edit");
                        ApplicationUtil.openClass(TalbevelExternalPageWebView.newInstance(TalbevelExternalPageWebView.class.getName(), bundle),(AppCompatActivity)context);
                    }else{
                        ApplicationUtil.showAlertInternet(context,context.getString(com.talbevel.teacher.ui.R.string.NO_INTERNET));
                    }
                }
            });

            holder.descTitleText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    toggleDescription(holder.descDetailsText, holder.descTitleText, courses.get(position).getCourseSummary());
                }
            });
            // Same overflow test as the standard row. The parent may intercept only when the text
            // fits or the event is not a move.
            holder.descDetailsText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView tv = (TextView) v;

                    Boolean scroll = tv.getLineCount() * tv.getLineHeight() > v.getHeight();

                    if (event.getAction() == MotionEvent.ACTION_MOVE && scroll)
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    else
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });

            // On build 1 the fee and course type are filled. Any other build hides the pie, type,
            // edit and fee blocks. Course type "0" gets the self-paced icon and label, and every
            // other value, including "1", gets the instructor-led ones.
            if(ApplicationConstantBase.BUILD_CONFIG==1){
                if(ApplicationConstantBase.BUILD_CONFIG!=0){
                    holder.feeText.setText(" " + courses.get(position).getCourseCurrency() + " " + courses.get(position).getCourseFee());
                    String courseTypeLabel;
                    if(courses.get(position).getCourseType().equals("0")){
                        holder.courseTypeIcon.setImageDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.selfpaced_small_icon));
                        // The label is a fixed English literal rather than a string resource, and
                        // it gets a leading space when set.
                        courseTypeLabel = "Self Paced";
                    }else{
                        holder.courseTypeIcon.setImageDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.instructor_led_small_icon));
                        courseTypeLabel = "Instructor Led";
                    }
                    holder.courseTypeText.setText(" " + courseTypeLabel);
                }
            }else{
                holder.pieLayout.setVisibility(View.GONE);
                holder.courseTypeLayout.setVisibility(View.GONE);
                holder.courseEditLayout.setVisibility(View.GONE);
                holder.courseFeeLayout.setVisibility(View.GONE);
            }
        }

        ApplicationUtil.getInstance().setFirstPublishCourseId(publishedCourseIds);
    }

    /**
     * Holds the views of one professional row (main_pro_course_list_row). Unlike CourseViewHolder
     * it is a non-static inner class. Its references to context therefore resolve to the enclosing
     * adapter's context field, so it can only be created through an adapter instance.
     */
    public class ProCourseViewHolder extends RecyclerView.ViewHolder {

        CustomAnimatedTextView headingText;
        CustomAnimatedTextView accessText;
        CustomAnimatedTextView teacherText;
        CustomAnimatedTextView progressText;
        LinearLayout mainLayout;
        PieChart pieChart;
        CustomAnimatedImageButton messageListButton;
        CustomAnimatedImageButton eventButton;
        CustomAnimatedImageButton forumButton;
        CustomAnimatedImageButton chatButton;
        CustomAnimatedImageButton arrowNextButton;
        CustomAnimatedTextView eventNameText;
        CustomAnimatedTextView publishText;
        CustomAnimatedLinearLayout eventsLayout;
        RecyclerView assignmentRecycler;
        LinearLayoutManager assignmentLayoutManager;
        CustomAnimatedImageButton inviteButton;
        RadioButton radioButton;
        CustomAnimatedLinearLayout courseEditLayout;
        TextView descTitleText;
        TextView descDetailsText;
        CustomAnimatedLinearLayout courseDescLayout;
        CustomAnimatedLinearLayout pieLayout;
        CustomAnimatedTextView availableText;
        CustomAnimatedTextView categoryText;
        ImageView courseTypeIcon;
        CustomAnimatedTextView courseTypeText;
        CustomAnimatedTextView feeText;
        /**
         * In professional rows this block holds the course duration, not a program name.
         */
        private CustomAnimatedLinearLayout programNameLayout;
        ColorStateList teacherDefaultColors;
        CustomAnimatedLinearLayout organizationLayout;
        CustomAnimatedTextView organizationText;
        CustomAnimatedLinearLayout courseTypeLayout;
        CustomAnimatedLinearLayout courseFeeLayout;
        CustomAnimatedLinearLayout courseTypeInfoLayout;

        public ProCourseViewHolder(View v) {
            super(v);
            headingText = (CustomAnimatedTextView) v.findViewById(R.id.courseheading);
            accessText = (CustomAnimatedTextView) v.findViewById(R.id.courseaccess);
            teacherText = (CustomAnimatedTextView) v.findViewById(R.id.courseteacher);
            teacherDefaultColors = teacherText.getTextColors();
            progressText = (CustomAnimatedTextView) v.findViewById(R.id.progressCount);
            mainLayout = (LinearLayout) v.findViewById(R.id.maincourseList);
            messageListButton = (CustomAnimatedImageButton) v.findViewById(R.id.btnmessagelist);
            eventButton = (CustomAnimatedImageButton) v.findViewById(R.id.btnevent);
            forumButton = (CustomAnimatedImageButton) v.findViewById(R.id.btnforum);
            chatButton = (CustomAnimatedImageButton) v.findViewById(R.id.btnchat);
            arrowNextButton = (CustomAnimatedImageButton) v.findViewById(R.id.arrow_next);
            radioButton = (RadioButton) v.findViewById(R.id.radiobutton);
            pieChart = (PieChart) v.findViewById(R.id.Pie);
            pieChart.setClickable(false);
            CustomAnimatedRelativeLayout mainRelativeLayout= (CustomAnimatedRelativeLayout) v.findViewById(R.id.mainrelativepager);
            eventNameText = (CustomAnimatedTextView) v.findViewById(R.id.eventNameValue);
            CustomAnimatedImageViewLayout eventIconLayout = (CustomAnimatedImageViewLayout) v.findViewById(R.id.eventIcon);
            publishText = (CustomAnimatedTextView) v.findViewById(R.id.btnPublish);
            assignmentRecycler = (RecyclerView)v.findViewById(R.id.recycler_for_assignmentlist);
            assignmentRecycler.setHasFixedSize(true);
            // context here is the enclosing adapter's field, which the constructor set.
            assignmentLayoutManager = new LinearLayoutManager(context);
            assignmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            assignmentRecycler.setLayoutManager(assignmentLayoutManager);
            inviteButton = (CustomAnimatedImageButton)v.findViewById(R.id.btnInvite);
            courseEditLayout = (CustomAnimatedLinearLayout) v.findViewById(R.id.course_edit);
            pieLayout=(CustomAnimatedLinearLayout)v.findViewById(R.id.pielinear);
            eventsLayout=(CustomAnimatedLinearLayout)v.findViewById(R.id.eventslayout);
            feeText=(CustomAnimatedTextView)v.findViewById(R.id.courseFeeNameTxt);
            courseTypeText=(CustomAnimatedTextView) v.findViewById(R.id.courseTypeName);
            // Shows the duration and unit written by the professional bind.
            availableText=(CustomAnimatedTextView)v.findViewById(R.id.availableTxtEdit);
            courseDescLayout=(CustomAnimatedLinearLayout)v.findViewById(R.id.courseDecLayout);
            programNameLayout = (CustomAnimatedLinearLayout) v.findViewById(R.id.programeNameLayout);
            descTitleText = (TextView) v.findViewById(R.id.descTitle);
            descDetailsText = (TextView) v.findViewById(R.id.descDetails);
            descDetailsText.setVerticalScrollBarEnabled(true);
            descDetailsText.setMovementMethod(new ScrollingMovementMethod());

            courseTypeIcon=(ImageView)v.findViewById(R.id.courseTypeNameIcon);
            // Shows the course category name, set without a null check.
            categoryText=(CustomAnimatedTextView) v.findViewById(R.id.course_category);
            organizationLayout = (CustomAnimatedLinearLayout) v.findViewById(R.id.course_organization_name);
            organizationText=(CustomAnimatedTextView)v.findViewById(R.id.organizationNameTxt);
            courseTypeLayout=(CustomAnimatedLinearLayout)v.findViewById(R.id.course_type);
            courseFeeLayout=(CustomAnimatedLinearLayout)v.findViewById(R.id.course_fee);
            // As in the standard holder, BUILD_CONFIG 0 hides this block at inflate time, and no
            // bind shows it again.
            courseTypeInfoLayout = (CustomAnimatedLinearLayout)v.findViewById(R.id.courseTypeInfolayout);
            if(ApplicationConstantBase.BUILD_CONFIG==0){
                courseTypeInfoLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Counts calls to getItemCount only to label its log line.
     */
    int loggedCount=0;

    @Override
    public int getItemCount() {
        Log.e("count", String.valueOf(++loggedCount));
        return courses.size();
    }

    /**
     * Both flags are per adapter instance and nothing resets them. So each one-shot broadcast is
     * sent at most once until a new adapter is created.
     */
    private boolean spotlightShown = false;
    private Boolean unpublishShown = false;

    /**
     * Returns 0 when the course type short code contains "professional" anywhere, with
     * case-sensitive matching, and -1 otherwise. For example, "professional_course" gives 0, while
     * "Professional" or a null code gives -1. onCreateViewHolder inflates the standard row for any
     * value other than 0.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
         if (courses!=null&&courses.get(position).getCourseTypeShortCode()!=null&&courses.get(position).getCourseTypeShortCode().contains("professional")) {
            viewType = 0;
        }
        return viewType;
    }

    /**
     * Inflates against the parent for correct layout params, with attachToRoot false because the
     * RecyclerView attaches the row itself. The holder class then decides which bind runs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String todayDate = day+"-"+getMonthName(month, day, year)+"-" +year + " 00:00:00";
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.main_pro_course_list_row, parent, false);
                viewHolder = new ProCourseViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.main_course_list_row, parent, false);
                viewHolder = new CourseViewHolder(view);
                break;
        }
        return viewHolder;
    }
    /**
     * Returns the full month name in the default locale. The month is zero-based, as
     * Calendar.MONTH gives it, so month 0 gives January. The day and year only fix the date that
     * is formatted.
     */
    String getMonthName(int month,int day,int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date dt = new Date(cal.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
        return sdf.format(dt);
    }

    /*
    * This method is used to launch topic list screen
    * */
    protected void openTopicList(int currProgress, View view)
    {
        if(source!=null && (source.equalsIgnoreCase("courseLink"))){

        }else{

            String courserIdString = "";
            String courseName = "";
            int currentPosition = view.getId();

            courserIdString = courses.get(currentPosition).getCourseId();
            courseName = courses.get(currentPosition).getCourseFullName();

            Bundle bundle = new Bundle();
            bundle.putString("courserIdString", courserIdString);
            bundle.putString("courseName", courseName);
            // The progress copy captured by the row listener is passed as text. For example, 75
            // becomes "75".
            bundle.putString("topicCompletion", currProgress+"");
            bundle.putString("startdate",courses.get(currentPosition).getUserCourseEnrolStartDate());
            bundle.putString("enddate",courses.get(currentPosition).getUserCourseEnrolEndDate());
            bundle.putString("fromActivty","course");
            if(source!=null)
            bundle.putString("refrenceLinkActivty",source);
            bundle.putString("courseShortName", courses.get(currentPosition).getCourseShortName());
            bundle.putString("courseType", courses.get(currentPosition).getCourseType());
            bundle.putString("courseCurrency", courses.get(currentPosition).getCourseCurrency());
            bundle.putString("courseAmount", courses.get(currentPosition).getCourseFee());
            bundle.putString("courseCommission",courses.get(currentPosition).getCourseCommission());
            // A null or empty teacher is sent as "", so the receiving screen always finds the key.
            if ((courses.get(currentPosition).getTeacher() != null) && !(courses.get(currentPosition).getTeacher().equalsIgnoreCase(""))) {
                bundle.putString("teacherName", courses.get(currentPosition).getTeacher());
            }else{
                bundle.putString("teacherName", "");
            }
            if((mode != null) && (mode.equalsIgnoreCase("addcontent")))
            {
                bundle.putString("fromActivity", "addcontent");
            }
            // The raw id and progress array is added only when present, under "accessDate".
            if(courses.get(currentPosition).getCourseData()!=null)
                bundle.putStringArray("accessDate",courses.get(currentPosition).getCourseData());
            // Topic, notes and block link flows pass on the caller's previous_fragment argument
            // and use the finishing navigation. All other flows record "TalbevelCourseList" as the
            // previous fragment instead.
            if(source!=null&&(source.equalsIgnoreCase("topicLink")||source.equalsIgnoreCase("notesLink")||source.equalsIgnoreCase("blockLink"))){
                bundle.putString("fromLinkActivity", "topicLink");
                // The key is itself read from a string resource. The value is copied from the
                // caller's arguments, so those arguments must be non-null in these link flows.
                bundle.putString(context.getResources().getString(R.string.previous_fragment),arguments.getString(context.getResources().getString(R.string.previous_fragment)));
                ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context,"TalbevelTopicListActivity",bundle);
            }else{
                bundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelCourseList");
                if((recordingState!=null)&&(recordingState.equalsIgnoreCase("endRecording"))){
                    bundle.putString("fromCreateVideo", "endRecording");
                }
                // Opens the topic list under the course list tag, with the bundle that records the
                // course list as the previous fragment.
                ApplicationUtil.openClassNotAdded(TalbevelTopicListActivity.newInstance(TalbevelTopicListActivity.class.getName(), bundle),"TalbevelCourseList",bundle);
            }

        }
    }

    /**
     * Expands or collapses a row's summary, using isShown, which is true only when the details
     * view and all its ancestors are visible. Collapsing starts the slide-up, puts the summary
     * back into the title with a down arrow, and clears and hides the details. Expanding shows the
     * details with the summary, slides them down, and switches the title to the description label
     * with an up arrow.
     */
    public void toggleDescription(TextView descDetailsText,TextView descTitleText, String courseDescription)
    {
        if(descDetailsText.isShown())
        {
            ApplicationUtil.slideUpDescription(context, descDetailsText);
            descTitleText.setCompoundDrawablesWithIntrinsicBounds(0,0, com.talbevel.app.uilib.R.drawable.arrow_down, 0);
            descTitleText.setText(Html.fromHtml(courseDescription));
            // The details text is cleared and hidden right after the slide-up is started, so the
            // next expand always sets the text again from the summary passed in.
            descDetailsText.setText("");
            descDetailsText.setVisibility(View.GONE);
        }
        else
        {
            descDetailsText.setVisibility(View.VISIBLE);
            descDetailsText.setText(Html.fromHtml(courseDescription));
            ApplicationUtil.slideDownDescription(context, descDetailsText);
            descTitleText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.description));
            descTitleText.setCompoundDrawablesWithIntrinsicBounds(0,0, com.talbevel.app.uilib.R.drawable.arrow_up, 0);
        }
    }
}
