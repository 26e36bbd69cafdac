/*
 * Shows survey rows, each an ArrayList of strings read by column: 0 id, 2 name, 3 and 4 start and
 * end Unix seconds, 5 type label, 6 attempt value, 8 course-module id, 9 survey type, 10 locked
 * flag, 11 lock message. Binding formats the dates through ApplicationUtil, picks a lock or
 * next-arrow image, shows the review and archive buttons and wires the clicks. A row click asks
 * the activity's checkSurveyDuedate for a status; on "success" it either flips the ViewSwitcher to
 * a lock message in the WebView or opens the attempt screen, and on other results it shows one of
 * the activity's alerts. The lock layout flips back, and the review button opens the review screen
 * with the formatted dates.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.uilib.TalbevelSiteSurveyActivity;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.uilib.TalbevelSurveyReviewActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class SurveyListAdapter2 extends RecyclerView.Adapter<SurveyListAdapter2.SurveyViewHolder> {

    /**
     * Written on every row click and shared by all rows, so it always holds the last clicked row
     * and its position.
     */
    private View clickedView;
    private int clickedId;
    /**
     * Holds only survey ids, filled once in the constructor; binding checks membership with
     * contains, so an id must equal column 0 of the row exactly, case included.
     */
    private ArrayList<String> archivedSurveyIds = new ArrayList();
    private String courseSurveyTypeId,courseName;
    TalbevelSiteSurveyActivity activity;
    int alertCode;
    Context context;
    /**
     * rows supplies every bound row and its column values; getItemCount treats a null rows as
     * empty.
     */
    private ArrayList<ArrayList<String>> rows,surveys;
    LinearLayout lockLayout;

    /**
     * archivedSurveyIds here holds whole rows; only their first column is kept, and null or empty
     * rows are skipped.
     */
    public SurveyListAdapter2(TalbevelSiteSurveyActivity activity, LinearLayout lockLayout, ArrayList<ArrayList<String>> rows, Context context,int alertCode,
                              ArrayList<ArrayList<String>> surveys,boolean supportScaling,String courseName ,ArrayList<ArrayList<String>> archivedSurveyIds) {
        this.activity=activity;
        this.lockLayout=lockLayout;
        this.rows = rows;
        this.context = context;
        this.alertCode=alertCode;
        this.surveys=surveys;
        this.courseName=courseName;
        if (archivedSurveyIds != null) {
            // The caller passes whole survey rows; column 0 is the survey id.
            for (ArrayList<String> row : archivedSurveyIds) {
                if (row != null && !row.isEmpty()) {
                    this.archivedSurveyIds.add(row.get(0));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final SurveyViewHolder holder, final int position) {
        // The switcher is reset to its first child so that a recycled holder left on the lock
        // message starts on the survey view.
        holder.profileSwitcher.setDisplayedChild(0);
        // The row's id is set to its position, and the row click reads v.getId() back as the index
        // into rows; the tag holds column 5 and is read back as the attempt string passed to
        // checkSurveyDuedate.
        holder.rowLayout.setTag(rows.get(position).get(5)); //type wise
        holder.rowLayout.setId(position);

        final String surveyid = rows.get(position).get(0);
        final String surveyCmId = rows.get(position).get(8);
        String status = rows.get(position).get(7);
        final String surveyType = rows.get(position).get(9);
        String locked = rows.get(position).get(10);
        String lockmessage = rows.get(position).get(11);
        // Color 0 is fully transparent, so the row background shows through the WebView.
        holder.lockWebView.setBackgroundColor(0);
        SurveyEntity surveyEntity = new SurveyEntity(surveyid, context);
        boolean responseAvailable = false;
        try {
            // Any exception while checking for a stored response counts as no response, which
            // keeps the review button hidden.
            responseAvailable = surveyEntity.isSurveyResponseAvailable();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The lock image appears when the locked column reads "false" ignoring case and the survey
        // type is "questionnaire" ignoring case; the row click tests the same condition to choose
        // between the lock message and the attempt screen.
        if ((locked != null) && (locked.equalsIgnoreCase("false")) && (surveyType != null) && (!surveyType.equals("")) && (surveyType.equalsIgnoreCase("questionnaire"))) {
            holder.nextButton.setBackground(this.context.getResources().getDrawable(R.drawable.lock_btn));
        } else {
            holder.nextButton.setBackground(this.context.getResources().getDrawable(R.drawable.next_arrow));
        }
        // When checkApplicationPackage returns true the review button is hidden whether or not a
        // response exists.
        if (ApplicationUtil.checkApplicationPackage(context)) {
            holder.reviewButton.setVisibility(View.GONE);
        } else if (responseAvailable) {
            holder.reviewButton.setVisibility(View.VISIBLE);
        } else {
            holder.reviewButton.setVisibility(View.GONE);
        }
        System.out.println("Survey Id is----->" + surveyid);
        final  String name = this.rows.get(position).get(2);
        String startTimeRaw =rows.get(position).get(3);
        // Long.parseLong is outside any try, so a blank or non-numeric column 3 throws
        // NumberFormatException and fails the whole bind; column 4 below works the same way.
        final long startUnixSeconds = Long.parseLong(startTimeRaw);
        String startDate = null;
        try {
            // A thrown exception, a null or an empty result all become "", so the date labels and
            // the bundles built from them never carry null.
            startDate = ApplicationUtil.selectedDeviceTimeZone(this.context, startUnixSeconds);

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            startDate = "";
        }
        if ((startDate == null) || (startDate.equals(""))) {
            System.out.println("total event list function value is blank--->" + startDate);
            startDate = "";
        }
        final String surveyStart = startDate;
        String endTimeRaw =rows.get(position).get(4);
        final long endUnixSeconds = Long.parseLong(endTimeRaw);
        String endDate = null;
        try {
            endDate = ApplicationUtil.selectedDeviceTimeZone(this.context, endUnixSeconds);

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            endDate = "";
        }
        if ((endDate == null) || (endDate.equals(""))) {
            System.out.println("total event list function value is blank--->" + endDate);
            endDate = "";
        }
        final String surveyEnd = endDate;
        holder.surveyNameText.setText(this.rows.get(position).get(2));
        holder.surveyTypeText.setText(this.rows.get(position).get(5));
        holder.surveyStartText.setText(startDate);
        final String surveyStartTimeStr = this.rows.get(position).get(3);
        final String surveyEndTimeStr = this.rows.get(position).get(4);
        final String surveyTypeStr = this.rows.get(position).get(5);
        // An end time of "0" after trimming means no end date: the label shows the UNLIMITED
        // string, while the formatted endDate, possibly "", still goes into the bundles and the
        // due-date check.
        if (surveyEndTimeStr.trim().equals("0")) {
            holder.surveyEndText.setText(this.context.getResources().getString(R.string.UNLIMITED));
        } else {
            holder.surveyEndText.setText(endDate);
        }
        ApplicationUtil.getCurrentUnixTime();
        if(archivedSurveyIds!=null){
            if (archivedSurveyIds.contains(surveyid)) {
                // VISIBLE here and GONE below are both set on every bind, so a recycled holder
                // never keeps the archive button of an earlier row.
                holder.archiveButton.setVisibility(View.VISIBLE);
                System.out.println("survey archive image is  visible survey id--->" + surveyid);
                final String sequenceId = surveyid;
                holder.archiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String deletedId = sequenceId;
                        System.out.println("survey deleted sequence id is---->" + deletedId);
                        final String del = context.getResources().getString(R.string.displayDeleteAlert_sitesurveyscreen);
                        // The activity shows the confirmation with the localized message and
                        // handles the deletion for this survey id, tagged with the alertCode given
                        // to the constructor.
                        activity.displayDeleteAlert(del, deletedId, alertCode);
                    }
                });
            } else {
                holder.archiveButton.setVisibility(View.GONE);
            }
        }else {
            System.out.println("survey archive  list is empty" +this.surveys.size());

        }

        final LinearLayout rowLayout = holder.rowLayout;
       final String surveyEnd3 = surveyEnd;
        final String surveyStart3 = surveyStart;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();

                clickedView = holder.rowLayout;
                clickedId = id;

                // Clears any earlier lock message before the due-date check, so an old message
                // does not linger when this click leads elsewhere.
                holder.lockWebView.loadDataWithBaseURL(null, "", "", "", null);
                String attempt = v.getTag().toString();
                final String attemptStr = attempt;

                // The status decides the outcome: "success" goes on to the lock check,
                // "displayaAttemptQuesAlert" shows the attempt-done alert, and any other value,
                // null included, shows the end-date alert.
                String dueDateStatus = activity.checkSurveyDuedate(surveyid, attemptStr, surveyEndTimeStr, name, surveyStart3, surveyEnd3, rows.get(v.getId()).get(6));

                final String result = dueDateStatus;
                if ((dueDateStatus != null) && (dueDateStatus.equals("success"))) {
                    if ((locked != null) && (locked.equalsIgnoreCase("false")) && (surveyType != null) && (!surveyType.equals("")) && (surveyType.equalsIgnoreCase("questionnaire"))) {
                        // Example: a lock message "Complete module 1" becomes the body text "Lock
                        // : Complete module 1" inside HTML that links the stylealert.css asset.
                        String lockStr = "Lock : " + lockmessage;
                        String lockMessageStr = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + lockStr + "</body></html>";

                        holder.lockWebView.loadDataWithBaseURL(null, lockMessageStr, "text/html", "utf-8", null);
                        holder.lockWebView.setScrollbarFadingEnabled(true);
                        AnimationUtils animationUtils = new AnimationUtils();
                        // With false the new view slides in from the right; the lock layout's
                        // click below passes true so the survey view returns from the left.
                        Animation animation = AnimationUtils.makeInAnimation(context.getApplicationContext(), false);
                        animation.setDuration(700L);

                        holder.profileSwitcher.setAnimation(animation);
                        // showNext moves to the switcher's second child, the lock message, which
                        // stays until the lock layout is clicked or the holder is rebound.
                        holder.profileSwitcher.showNext();
                    } else {
                        Bundle attemptArgs = new Bundle();
                        attemptArgs.putString("surveyid", surveyid);
                        attemptArgs.putString("surveyname", name);
                        attemptArgs.putString("coursename", courseName);

                        attemptArgs.putString("surveystart", surveyStart3);

                        attemptArgs.putString("surveyend", surveyEnd3);
                        attemptArgs.putString("myattempt", rows.get(v.getId()).get(6));

                        // Both course ids are fixed to "1" here, while the review bundle below
                        // carries the row's column 8 as its course-module id.
                        attemptArgs.putString("courseSurveyId", "1");
                        attemptArgs.putString("courseSurveycmId", "1");
                        // activity.getActivity() is cast to AppCompatActivity, so it must return
                        // one or the click throws ClassCastException.
                        ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance(TalbevelSurveyAttemptActivity.class.getName(), attemptArgs), (AppCompatActivity) activity.getActivity());
                    }
                } else if ((dueDateStatus != null) && (result.equals("displayaAttemptQuesAlert"))) {
                    System.out.println("survey status response value is in attempt done alert--->" + result);

                    activity.displayAlertDialog();
                } else {
                    System.out.println("survey status response value is in end alert--->" + result);

                    activity.displayEndDateAlert();
                }
            }
        };
        rowLayout.setOnClickListener(listener);
        // Clicking the lock message flips the switcher back to the survey view with a 700 ms slide
        // from the left.
        holder.lockLayout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              AnimationUtils animationUtils = new AnimationUtils();
                                              Animation animation = AnimationUtils.makeInAnimation(context.getApplicationContext(), true);
                                              animation.setDuration(700L);

                                              holder.profileSwitcher.setAnimation(animation);
                                              holder.profileSwitcher.showPrevious();
                                          }
                                      }
        );
        final String surveyName = name;
        // The review bundle gets the same formatted start and end dates that the attempt bundle
        // receives, plus the row's course-module id.
        holder.reviewButton.setOnClickListener(new View.OnClickListener() {

                                                   @Override
                                                   public void onClick(View v) {
                                                       Bundle bundle = new Bundle();
                                                       bundle.putString("surveyid", surveyid);
                                                       bundle.putString("surveyname", surveyName);

                                                       bundle.putString("surveystart", surveyStart);

                                                       bundle.putString("surveyend", surveyEnd);
                                                       bundle.putString("coursesurveytypeid", courseSurveyTypeId);

                                                       bundle.putString("coursesurveyCMId", surveyCmId);
                                                       ApplicationUtil.openClass(TalbevelSurveyReviewActivity.newInstance(TalbevelSurveyReviewActivity.class.getName(), bundle), (AppCompatActivity) activity.getActivity());
                                                   }
                                               }
        );
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent's context gives the row the parent's theme; attachToRoot false
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.talbevel_survey_listrownew, parent, false);

        return new SurveyViewHolder(view);
    }

    public class SurveyViewHolder extends RecyclerView.ViewHolder {
        ViewSwitcher profileSwitcher;
        CustomAnimatedImageButton reviewButton,archiveButton,nextButton;
        LinearLayout rowLayout,lockLayout;
        CustomAnimatedTextView surveyNameText,surveyEndText,surveyTypeText,surveyStartText;
        WebView lockWebView ;

        public SurveyViewHolder(View itemView) {

            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.surveylistrowmainlinear);
           lockLayout = (LinearLayout) itemView.findViewById(R.id.locklayout);

             archiveButton = (CustomAnimatedImageButton) itemView.findViewById(R.id.archiveicon);
            reviewButton = (CustomAnimatedImageButton) itemView.findViewById(R.id.greenbtnid);
            profileSwitcher = (ViewSwitcher) itemView.findViewById(R.id.profileSwitcher);
         CustomAnimatedImageButton lockButton = (CustomAnimatedImageButton) itemView.findViewById(R.id.lockbtn);
            // The view with id locktext is cast to CommonWebView and held as a plain WebView; the
            // layout must declare it with that type.
            lockWebView = (CommonWebView) itemView.findViewById(R.id.locktext);
            // Set transparent once here and again on each bind, so the row background always shows
            // behind the lock text.
            lockWebView.setBackgroundColor(0);
            nextButton = (CustomAnimatedImageButton) itemView.findViewById(R.id.nextarrowbtn);
            surveyNameText = (CustomAnimatedTextView) itemView.findViewById(R.id.surveyname);
            surveyTypeText =(CustomAnimatedTextView) itemView.findViewById(R.id.surveytype);
            surveyStartText = (CustomAnimatedTextView) itemView.findViewById(R.id.surveystart);
            surveyEndText = (CustomAnimatedTextView) itemView.findViewById(R.id.surveyend);

        }
    }
}
