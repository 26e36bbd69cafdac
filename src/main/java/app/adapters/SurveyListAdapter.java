/*
 * Binds survey rows, each a list of strings, into recycled list items and routes taps on them to
 * other survey screens. For every row, onBindViewHolder reads fields by index, sets the arrow,
 * review and archive button states, formats the start and end times, and installs click listeners
 * that capture that row's values. A tap on the row asks the hosting TalbevelSurveyActivity,
 * through checkSurveyDuedate, whether the survey may open. On success it either opens the attempt
 * screen with a Bundle or, for a locked questionnaire, slides the item's ViewSwitcher to a web
 * view with the lock message, which slides back when tapped.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.uilib.TalbevelSurveyActivity;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.uilib.TalbevelSurveyReviewActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Row indexes read here: 0 survey id; 1 both courseSurveyId and the course_server_id for the
 * course name lookup; 2 name; 3 and 4 start and end times as numeric strings; 5 the value shown in
 * surveyTypeView and stored as the item tag; 6 attempt count; 8 courseSurveyCmId; 9 survey type;
 * 10 lock status; 11 lock message. A row with fewer than 12 entries throws
 * IndexOutOfBoundsException while binding.
 */
public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.SurveyViewHolder> {

    /**
     * Host screen that supplies the due-date check, the alerts and the activity used to open other
     * screens.
     */
    TalbevelSurveyActivity activity;
    /**
     * Reassigned by every SurveyViewHolder constructor, so it refers to the lock layout of the
     * most recently created item.
     */
    CustomAlphaAnimatedLinearLayout lockLayout;
    private ArrayList<ArrayList<String>> surveyRows;
    /**
     * Survey ids whose items show the archive button; starts empty.
     */
    private ArrayList<String> archivedSurveyIds = new ArrayList<>();
    private int clickedPosition;
    private CustomAnimatedTextView surveyStartView;
    private CustomAnimatedTextView surveyEndView;
    /**
     * Id of the survey last tapped, set in the row click listener before the due-date check and
     * read back into the attempt Bundle.
     */
    private String surveyId;
    private String courseSurveyId, courseSurveyCmId;
    Context context;
    /**
     * Position handed to displayDeleteAlert by every archive click, whichever row was tapped.
     */
    int deletePosition;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * once the adapter is notified.
     */
    public SurveyListAdapter(TalbevelSurveyActivity talbevelSurveyActivity, CustomAlphaAnimatedLinearLayout locklayout, ArrayList<ArrayList<String>> surveyListRows, Context context, int position) {
        activity = talbevelSurveyActivity;
        lockLayout = locklayout;
        surveyRows = surveyListRows;
        this.context = context;
        deletePosition = position;
    }

    @Override
    public int getItemCount() {
        // A null row list counts as empty.
        return surveyRows == null ? 0 : surveyRows.size();
    }

    @Override
    public void onBindViewHolder(final SurveyViewHolder holder, final int position) {
        // Items are recycled, so an item left on the lock panel by an earlier row is switched back
        // to its content child first.
        holder.switcher.setDisplayedChild(0);
        // Index 5 is kept on the content layout and read back as the status argument when the row
        // is tapped.
        holder.contentLayout.setTag(surveyRows.get(position).get(5));
        final String surveyId = surveyRows.get(position).get(0);
        final String courseSurveyId = surveyRows.get(position).get(1);
        final String courseSurveyCmId = surveyRows.get(position).get(8);

        String courseSurveyTypeId = surveyRows.get(position).get(9);
        String surveylockStatus = surveyRows.get(position).get(10);
        String lockMessage = surveyRows.get(position).get(11);

        SurveyEntity surveyEntity = new SurveyEntity(surveyId, context);
        boolean showResp = false;
        // If the response check throws, showResp stays false and the review button is hidden.
        try {
            showResp = surveyEntity.isSurveyResponseAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset to visible because a recycled item may have been hidden by the once-and-attempted
        // case below.
        holder.nextArrowButton.setVisibility(View.VISIBLE);
        // When checkApplicationPackage is true the arrow is always shown and lock status is
        // ignored; the same test later sends a tap straight to the attempt screen.
        if (ApplicationUtil.checkApplicationPackage(context)) {
            holder.nextArrowButton.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
        } else {

            // A lock status of "false" on a "questionnaire" type shows the lock icon, the same
            // condition that shows the lock panel on tap.
            if (surveylockStatus != null && surveylockStatus.equalsIgnoreCase("false") && courseSurveyTypeId != null && !courseSurveyTypeId.equals("") && courseSurveyTypeId.equalsIgnoreCase("questionnaire")) {
                holder.nextArrowButton.setBackground(context.getResources().getDrawable(R.drawable.lock_btn));
            } else {
                // Type "once" with an attempt count of exactly "1" hides the arrow with INVISIBLE,
                // which keeps its space in the layout; type "once" with count "2" still shows the
                // arrow.
                if (surveyRows.get(position).get(5) != null && surveyRows.get(position).get(5).equalsIgnoreCase("once") && surveyRows.get(position).get(6) != null && surveyRows.get(position).get(6).equalsIgnoreCase("1")) {
                    holder.nextArrowButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.nextArrowButton.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
                }
            }

        }

        // The review button shows only when a response is available, whatever the package check
        // returns.
        if (ApplicationUtil.checkApplicationPackage(context)) {
            if (showResp) {
                holder.greenButton.setVisibility(View.VISIBLE);
            } else {
                holder.greenButton.setVisibility(View.GONE);
            }
        } else {
            if (showResp) {
                holder.greenButton.setVisibility(View.VISIBLE);
            } else {
                holder.greenButton.setVisibility(View.GONE);
            }
        }


        String surveyStartDate = "";
        // Parsed outside the try block, so a non-numeric or null start value throws out of
        // onBindViewHolder instead of falling back to a blank date.
        long longStartDate = Long.parseLong(surveyRows.get(position).get(3));
        try {
            surveyStartDate = ApplicationUtil.selectedDeviceTimeZone(context, longStartDate);
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        // A null formatted date becomes an empty string, so setText and the Bundles never receive
        // null.
        if (surveyStartDate == null || surveyStartDate.equals("")) {
            System.out.println("total event list function value is blank--->" + surveyStartDate);
            surveyStartDate = "";
        }

        String surveyEndDate = "";
        // Same parsing rule as the start time: a bad end value throws before formatting.
        long endDate = Long.parseLong(surveyRows.get(position).get(4));
        try {
            surveyEndDate = ApplicationUtil.selectedDeviceTimeZone(context, endDate);
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        if (surveyEndDate == null || surveyEndDate.equals("")) {
            System.out.println("total event list function value is blank--->" + surveyEndDate);
            surveyEndDate = "";
        }


        final String surveyName = surveyRows.get(position).get(2);
        final String attemptCount = surveyRows.get(position).get(6);
        holder.surveyNameView.setText(surveyRows.get(position).get(2));
        holder.surveyTypeView.setText(surveyRows.get(position).get(5));
        holder.startDateView.setText(surveyStartDate);
        System.out.println("survey listing end date is here----->" + surveyRows.get(position).get(4));
        final String endDateRaw = surveyRows.get(position).get(4);
        // An end value of "0", after trimming, means no end: the item shows the UNLIMITED string
        // while the raw "0" is still passed to checkSurveyDuedate.
        if (endDateRaw.trim().equals("0")) {
            holder.endDateView.setText(context.getResources().getString(R.string.UNLIMITED));
        } else {
            holder.endDateView.setText(surveyEndDate);
        }

        ApplicationUtil.getCurrentUnixTime();
        if (archivedSurveyIds != null) {
            // Only ids in archivedSurveyIds get a visible archive button with a delete alert
            // handler; every other item hides it.
            if (archivedSurveyIds.contains(surveyId)) {
                holder.archiveButton.setVisibility(View.VISIBLE);
                System.out.println("survey archive image is  visible survey id--->" + surveyId);
                holder.archiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String deleteSequenceId = surveyId;
                        System.out.println("survey deleted sequence id is---->" + deleteSequenceId);
                        int position = deletePosition;
                        activity.displayDeleteAlert(String.valueOf(R.string.archieve), deleteSequenceId, position);
                    }
                });
            } else {
                holder.archiveButton.setVisibility(View.GONE);
            }
        }

        // Final copies so the anonymous listeners can capture the formatted dates.
        final String surveyStart = surveyStartDate;
        final String surveyEnd = surveyEndDate;
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickedPosition = v.getId();
                // Clears any lock text left from an earlier tap before the status is checked.
                holder.lockWebView.loadDataWithBaseURL(null, "", "", "", null);
                String status = v.getTag().toString();
                // The local surveyId shadows the field, so the field is named explicitly; the
                // attempt Bundles below read the field.
                SurveyListAdapter.this.surveyId = surveyId;
                // The returned status chooses the outcome: "success" opens the survey or its lock
                // panel, "displayaAttemptQuesAlert" shows the attempt alert, and anything else,
                // null included, shows the end date alert.
                String statusValue = activity.checkSurveyDuedate(SurveyListAdapter.this.surveyId, status, endDateRaw, surveyName, surveyStart, surveyEnd, attemptCount);
                if (statusValue != null && statusValue.equals("success")) {
                    if(ApplicationUtil.checkApplicationPackage(context)){
                        // Looks up the course full name in the course table, matching
                        // course_server_id to index 1 of the row at the position captured when the
                        // item was bound.
                        String courseName = ApplicationUtil.getInstance().getColumnFormTable(context, "course", new String[]{"full_name"}, " course_server_id='" +surveyRows.get(position).get(1) + "' ");
                        // Keys here must match what the attempt screen reads; the review screen
                        // below takes the same two course ids under different keys.
                        Bundle surveyData = new Bundle();
                        surveyData.putString("surveyid", SurveyListAdapter.this.surveyId);
                        surveyData.putString("surveyname", surveyName);
                        surveyData.putString("coursename", courseName);
                        surveyData.putString("surveystart", surveyStart);
                        surveyData.putString("surveyend", surveyEnd);
                        surveyData.putString("myattempt", attemptCount);
                        surveyData.putString("courseSurveyId", courseSurveyId);
                        surveyData.putString("courseSurveycmId", courseSurveyCmId);
                        TalbevelSurveyAttemptActivity
                                talbevelSurveyActivtypeObj = TalbevelSurveyAttemptActivity.newInstance(TalbevelSurveyAttemptActivity.class.getName(), surveyData);
                        ApplicationUtil.openClass(talbevelSurveyActivtypeObj, (AppCompatActivity) activity.getActivity());
                    }else{

                        // Here the lock panel appears only for lock status "false" on a
                        // questionnaire; every other status or type opens the attempt screen with
                        // the same Bundle as above.
                        if (surveylockStatus != null && surveylockStatus.equalsIgnoreCase("false")) {
                            if (courseSurveyTypeId != null && !courseSurveyTypeId.equals("") && courseSurveyTypeId.equalsIgnoreCase("questionnaire")) {


                                // The lock message goes raw into the HTML body, styled by a
                                // stylesheet from the app assets.
                                String locktext = "Lock" + " : " + lockMessage;
                                String text = "<html>" +
                                        " <head>" +
                                        "    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                        "</head>" +
                                        "   <body>" +
                                        "" + locktext + "" +
                                        "</body>" +
                                        "</html>";


                                // A null base URL with the text/html type and utf-8 encoding
                                // renders the string as a page.
                                holder.lockWebView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                                holder.lockWebView.setScrollbarFadingEnabled(true);

                                AnimationUtils inAnim = new AnimationUtils();
                                // With false the panel slides in from the right over 700 ms, then
                                // showNext moves the switcher from the content child to the lock
                                // panel.
                                Animation anim = inAnim.makeInAnimation(activity.getContext(), false);
                                anim.setDuration(700);
                                holder.switcher.setAnimation(anim);
                                holder.switcher.showNext();

                            } else {

                                String courseName = ApplicationUtil.getInstance().getColumnFormTable(context, "course", new String[]{"full_name"}, " course_server_id='" + surveyRows.get(position).get(1) + "' ");
                                Bundle surveyData = new Bundle();
                                surveyData.putString("surveyid", SurveyListAdapter.this.surveyId);
                                surveyData.putString("surveyname", surveyName);
                                surveyData.putString("coursename", courseName);
                                surveyData.putString("surveystart", surveyStart);
                                surveyData.putString("surveyend", surveyEnd);
                                surveyData.putString("myattempt", attemptCount);
                                surveyData.putString("courseSurveyId", courseSurveyId);
                                surveyData.putString("courseSurveycmId", courseSurveyCmId);
                                TalbevelSurveyAttemptActivity
                                        talbevelSurveyActivtypeObj = TalbevelSurveyAttemptActivity.newInstance(TalbevelSurveyAttemptActivity.class.getName(), surveyData);
                                ApplicationUtil.openClass(talbevelSurveyActivtypeObj, (AppCompatActivity) activity.getActivity());
                            }
                        } else {

                            String courseName = ApplicationUtil.getInstance().getColumnFormTable(context, "course", new String[]{"full_name"}, " course_server_id='" + surveyRows.get(position).get(1) + "' ");
                            Bundle surveyData = new Bundle();
                            surveyData.putString("surveyid", SurveyListAdapter.this.surveyId);
                            surveyData.putString("surveyname", surveyName);
                            surveyData.putString("coursename", courseName);
                            surveyData.putString("surveystart", surveyStart);
                            surveyData.putString("surveyend", surveyEnd);
                            surveyData.putString("myattempt", attemptCount);
                            surveyData.putString("courseSurveyId", courseSurveyId);
                            surveyData.putString("courseSurveycmId", courseSurveyCmId);
                            TalbevelSurveyAttemptActivity
                                    talbevelSurveyActivtypeObj = TalbevelSurveyAttemptActivity.newInstance(TalbevelSurveyAttemptActivity.class.getName(), surveyData);
                            ApplicationUtil.openClass(talbevelSurveyActivtypeObj, (AppCompatActivity) activity.getActivity());


                        }
                    }

                } else if (statusValue != null && statusValue.equals("displayaAttemptQuesAlert")) {

                    activity.displayAlertDialog();

                } else {

                    activity.displayEndDateAlert();
                }
            }
        });
        // Tapping the lock panel plays the mirrored slide, in from the left, and returns the
        // switcher to the content child.
        holder.itemView.findViewById(R.id.locklayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils inAnim = new AnimationUtils();
                Animation anim = inAnim.makeInAnimation(activity.getContext(), true);
                anim.setDuration(700);
                holder.switcher.setAnimation(anim);
                holder.switcher.showPrevious();
            }
        });
        holder.greenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the review screen; unlike the row click, this reads the captured local
                // surveyId rather than the field and sends no attempt count.
                String courseName = ApplicationUtil.getInstance().getColumnFormTable(context, "course", new String[]{"full_name"}, " course_server_id='" + surveyRows.get(position).get(1) + "' ");
                Bundle surveyData = new Bundle();
                surveyData.putString("surveyid", surveyId);
                surveyData.putString("surveyname", surveyName);
                surveyData.putString("coursename", courseName);
                surveyData.putString("surveystart", surveyStart);
                surveyData.putString("surveyend", surveyEnd);
                // The review screen receives courseSurveyId under "coursesurveytypeid" and
                // courseSurveyCmId under "coursesurveyCMId".
                surveyData.putString("coursesurveytypeid", courseSurveyId);
                surveyData.putString("coursesurveyCMId", courseSurveyCmId);
                TalbevelSurveyReviewActivity talbevelSurveyReviewActivityobj = TalbevelSurveyReviewActivity.newInstance(TalbevelSurveyReviewActivity.class.getName(), surveyData);
                ApplicationUtil.openClass(talbevelSurveyReviewActivityobj, (AppCompatActivity) activity.getActivity());
            }
        });
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v;
        // Difference key 3 picks the parent layout and any other value the newer row layout; both
        // must contain every id the holder looks up, since binding calls methods on those views.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talbevel_survey_listrow_parent, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talbevel_survey_listrownew, viewGroup, false);
        }

        return new SurveyViewHolder(v);
    }

    /**
     * Caches the item views once per inflated layout, so binding needs no lookups apart from the
     * lock layout fetched in onBindViewHolder.
     */
    public class SurveyViewHolder extends RecyclerView.ViewHolder {

        CustomAnimatedLinearLayout contentLayout;
        CustomAnimatedImageButton archiveButton, greenButton;
        ViewSwitcher switcher;
        CustomAnimatedImageButton nextArrowButton;
        CustomAnimatedTextView surveyNameView, surveyTypeView, startDateView, endDateView, closeDateIcon, publishedIcon;
        CommonWebView lockWebView;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.surveylistrowmainlinear);
            // Writes the adapter-wide lockLayout field, not a holder field.
            lockLayout = (CustomAlphaAnimatedLinearLayout) itemView.findViewById(R.id.locklayout);
            archiveButton = itemView.findViewById(R.id.archiveicon);
            greenButton = itemView.findViewById(R.id.greenbtnid);
            switcher = (ViewSwitcher) itemView.findViewById(R.id.profileSwitcher);
            CustomAnimatedImageButton lockButton = (CustomAnimatedImageButton) itemView.findViewById(R.id.lockbtn);
            lockWebView = (CommonWebView) itemView.findViewById(R.id.locktext);
            nextArrowButton = itemView.findViewById(R.id.nextarrowbtn);

            surveyNameView = itemView.findViewById(R.id.surveyname);
            surveyTypeView = itemView.findViewById(R.id.surveytype);
            startDateView = itemView.findViewById(R.id.surveystart);
            endDateView = itemView.findViewById(R.id.surveyend);
            // Also stores the start and end views in adapter fields, which each new holder
            // overwrites.
            surveyStartView = itemView.findViewById(R.id.surveystart);
            surveyEndView = itemView.findViewById(R.id.surveyend);
            CustomAnimatedTextView responseTypeView = itemView.findViewById(R.id.responsetype);

            closeDateIcon = itemView.findViewById(R.id.closedateiconid);
            publishedIcon = itemView.findViewById(R.id.publishediconid);


            // Difference key 4 swaps the review button for an eye icon and puts the same left
            // drawable on both date icons, so those two views must exist in the inflated layout.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                greenButton.setBackgroundResource(R.drawable.eye_icon);
                closeDateIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.schedule_kids, 0, 0, 0);
                publishedIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.schedule_kids, 0, 0, 0);

            }


        }
    }
}
