/*
 * Shows search results in a RecyclerView, one ArticleCard per row, and routes a tap on a row to
 * the screen for that result's kind. onBindViewHolder picks a binder on every bind: when
 * ApplicationUtil.checkApplicationDifferenceKey returns 4 it uses bindKidIconRow, and for any
 * other value it uses bindPlainRow. The two binders choose different icon drawables for most kinds
 * and otherwise follow the same steps: pick the arrow or lock drawable, reset the recycled holder,
 * fill the lines from the item's getDate() kind string, compute a display date into the shared
 * Home, and install the click listeners. A row click reads the list position back from the row's
 * view id, builds a Bundle for the kind and opens a screen through ApplicationUtil, or slides in a
 * lock message instead. Clicks also write the clicked row into Home and then dismiss its dialog
 * and step its view switcher back when they apply.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ArticleCard;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelExternalWebViewPage;
import com.talbevel.app.uilib.TalbevelForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelQuizStartActivity;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.List;

/**
 * The adapter holds the caller's list by reference. getItemCount reads items.size() whenever
 * RecyclerView asks, and the click listeners index the same list later, so the caller has to
 * notify the adapter after it changes the list for rows and clicks to stay in step with the data.
 * One row layout and one holder type serve every result kind; the kind string decides at bind time
 * which lines are visible and what text they show.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.SearchViewHolder> {

    /**
     * Used to inflate rows, load drawables and strings, format the lock message and build the
     * alert dialogs. On the external quiz page path it is cast to AppCompatActivity, so a Context
     * of any other type throws ClassCastException when such a quiz is tapped.
     */
    Context context;
    /**
     * Shared screen state. Binding and clicks write to its fields (dateStr, clickedViewId,
     * clickedViewPosition) and read its fields (color, REQUEST_CODE, practiceString, liveString,
     * dialog, viewSwitcher, searchView).
     */
    Home home;
    /**
     * Results in display order. The binders read items.get(position) and the row click reads
     * items.get(view.getId()), so the position stamped on a row at bind time must still point at
     * the same card when the click arrives, which holds as long as the list is not changed without
     * rebinding.
     */
    List<ArticleCard> items;

    /**
     * Stores the three references as given and checks none of them. A null items list makes
     * getItemCount throw as soon as RecyclerView lays out, and a null home makes the first bind
     * throw when it writes home.dateStr.
     */
    public SearchListAdapter(final Context context,final Home home,final List<ArticleCard> items) {
        this.context = context;
        this.home = home;
        this.items = items;
    }

    /**
     * Holds the views of one talbevel_searchlist_row. Recycled holders keep whatever line limits an
     * earlier bind set on them.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows next_arrow or lock_btn as its background; the binders set one of the two on every
         * bind, so a recycled holder never keeps the previous item's drawable.
         */
        CustomAnimatedImageViewLayout arrowButton;
        LinearLayout mainRow,courseNameLayout,topicLayout;
        CustomAnimatedTextView itemName,courseName,topicName,topicNameText,courseNameText;
        /**
         * Child 0 is the normal row that both binders reset to before filling it. A locked click
         * loads the message into lockWebView and calls showNext, and a tap on lockLayout calls
         * showPrevious to return to child 0.
         */
        ViewSwitcher profileSwitcher;
        CustomAnimatedRelativeLayout lockLayout;
        /**
         * Receives the HTML lock message built at click time; it is loaded only on a locked click,
         * so it may still hold an older message while hidden.
         */
        CommonWebView lockWebView;
        /**
         * Set by the kind blocks with setImageResource or setImageDrawable. The reset step in the
         * binders does not touch it, so a kind string that matches no block keeps the drawable the
         * holder showed before.
         */
        ImageView moduleIcon;

        /**
         * Every cast below assumes the view was inflated from talbevel_searchlist_row; a layout with
         * other view types under these ids throws ClassCastException here.
         */
        public SearchViewHolder(View view) {
            super(view);

            arrowButton = (CustomAnimatedImageViewLayout) view.findViewById(R.id.activtynxtarrow);
            mainRow = (LinearLayout) view.findViewById(R.id.mainListRow);
            courseNameLayout = (LinearLayout) view.findViewById(R.id.coursenamelayout);
            topicLayout = (LinearLayout) view.findViewById(R.id.topiclayout);
            itemName = (CustomAnimatedTextView) view.findViewById(R.id.searchItemName);
            courseName = (CustomAnimatedTextView) view.findViewById(R.id.coursename);
            topicName = (CustomAnimatedTextView) view.findViewById(R.id.topicname);
            topicNameText = (CustomAnimatedTextView) view.findViewById(R.id.topicnameText);
            // The layout's own caption text is saved in the view's tag once, when the holder is
            // created. ForumDiscussion and ForumPost rows overwrite the caption with the
            // courselable string, and both binders put the saved text back from this tag before
            // filling the next item.
            topicNameText.setTag(topicNameText.getText());
            courseNameText = (CustomAnimatedTextView) view.findViewById(R.id.coursenameText);

            profileSwitcher = (ViewSwitcher) view.findViewById(R.id.profileSwitcher);
            CustomAlphaAnimatedImageViewLayout lockbutton = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.lockbtn);
            lockLayout = (CustomAnimatedRelativeLayout) view.findViewById(R.id.locklayout);
            lockWebView = (CommonWebView) view.findViewById(R.id.locktext);
            moduleIcon = (ImageView) view.findViewById(R.id.moduleicon);
        }
    }

    /**
     * Chooses the binder on every bind instead of once, so rows follow whatever
     * checkApplicationDifferenceKey returns at that moment. With the value 4 the row gets the kid
     * icon set, and with any other value the plain set; both binders also install the click
     * listeners, so click routing is the same whichever one runs.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {
         if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4){
            bindKidIconRow(holder, position);
        }else{
            bindPlainRow(holder, position);
        }
    }

    /**
     * Inflates against the RecyclerView as parent with attachToRoot false, so the row gets layout
     * params sized for the list while RecyclerView adds the view itself. The view type argument is
     * not consulted: the same row layout serves every result kind.
     */
    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.talbevel_searchlist_row, viewGroup, false);
        return new SearchViewHolder(itemView);
    }

    /**
     * Returns the live size of the shared list; nothing is cached, so the count changes as soon as
     * the caller's list does.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fills one row using the kid icon set and installs its two click listeners. The order of
     * steps matters: the holder reset runs before the kind blocks so they start from the default
     * visibility, and home.dateStr is computed before the row listener is constructed because the
     * listener copies that field when it is created. The kind blocks are separate if statements,
     * but the kind strings differ, so a card matches at most one of them; a card whose kind
     * matches none keeps the reset visibility together with the icon and name text left over from
     * the holder's last item.
     */
    public void bindKidIconRow(final SearchViewHolder holder, final int position){

        // The lock drawable appears only when all three tests pass in this order:
        // checkApplicationPackage returns false, getPrefix equals "false" ignoring case, and
        // getHint equals quiz, assignment, questionnaire, forum or topic exactly, with case
        // counted. Example: prefix "False" with hint "forum" gives lock_btn, while hint "Forum" or
        // prefix "true" gives next_arrow. The drawable is only a marker; the click listener makes
        // its own lock test for each kind.
        if(!ApplicationUtil.checkApplicationPackage(context)){
            if(items.get(position).getPrefix() != null && items.get(position).getPrefix().equalsIgnoreCase("false")){
                if(items.get(position).getHint().equals("quiz")||items.get(position).getHint().equals("assignment")||items.get(position).getHint().equals("questionnaire")||items.get(position).getHint().equals("forum")||items.get(position).getHint().equals("topic")){
                    holder.arrowButton.setBackground(context.getResources().getDrawable(R.drawable.lock_btn));
                }else{
                    holder.arrowButton.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
                }
            }else{
                // A prefix that is null or anything other than "false" marks the item as open, so
                // it gets next_arrow without the hint being read.
                holder.arrowButton.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
            }
        }else{
            // When checkApplicationPackage returns true the item is treated as open whatever its
            // prefix and hint say.
            holder.arrowButton.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
        }


        // A recycled holder goes back to the normal row with its default lines before the kind
        // blocks run.
        holder.profileSwitcher.setDisplayedChild(0);
        holder.topicLayout.setVisibility(View.VISIBLE);
        holder.courseNameLayout.setVisibility(View.VISIBLE);
        // courseNameText is the caption beside the course value. The Survey, ForumDiscussion and
        // ForumPost blocks may hide it, so it is made visible again here before the kind blocks
        // decide.
        holder.courseNameText.setVisibility(View.VISIBLE);
        // The cast holds because the tag was stored from getText(), which returns a CharSequence.
        holder.topicNameText.setText((CharSequence) holder.topicNameText.getTag());

        // Course rows hide both detail lines, so the course title stands alone beside the
        // course_notification_kid icon.
        if (items.get(position).getDate().equals("Course")) {
            holder.moduleIcon.setImageResource(R.drawable.course_notification_kid);
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);

            // The title from getRichText is wrapped in a fresh SpannableStringBuilder and that
            // builder becomes the TextView's text; the same pattern repeats in the other kind
            // blocks.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
        }
        // Topic rows hide the topic line and keep the course line, filled from getSummary.
        if (items.get(position).getDate().equals("Topic")) {
            holder.topicLayout.setVisibility(View.GONE);
            holder.moduleIcon.setImageResource(R.drawable.topic_kid);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getSummary());
        }
        // Quiz rows keep both detail lines: getSummary fills the course value and getSpannedText
        // the topic value.
        if (items.get(position).getDate().equals("Quiz")) {
            holder.moduleIcon.setImageResource(R.drawable.quiz_kid);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getSummary());
            holder.topicName.setText(items.get(position).getSpannedText());
        }
        // Assignment rows use the same two fields as Quiz rows and differ only in the
        // assignment_kid icon.
        if (items.get(position).getDate().equals("Assignment")) {
            holder.moduleIcon.setImageResource(R.drawable.assignment_kid);
            holder.courseName.setText(items.get(position).getSummary());
            holder.topicName.setText(items.get(position).getSpannedText());

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
        }
        // Forum rows hide the topic line and take the course value from getThumbnail instead of
        // getSummary.
        if (items.get(position).getDate().equals("Forum")) {
            holder.moduleIcon.setImageResource(R.drawable.forum_notification_kid);
            holder.topicLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getThumbnail());
        }
        // ForumDiscussion rows hide the course caption but keep the course value, which comes from
        // getStyle. The topic caption is relabelled with the courselable string and its value
        // comes from getSize. The forum_discussion_grey icon is shared with the plain binder.
        if (items.get(position).getDate().equals("ForumDiscussion")) {
            holder.moduleIcon.setImageResource(R.drawable.forum_discussion_grey);
            holder.courseNameText.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getStyle());
            holder.topicNameText.setText(R.string.courselable);
            holder.topicName.setText(items.get(position).getSize());

        }
        // ForumPost rows follow the ForumDiscussion layout with different fields: getWeight fills
        // the course value and getPadding the value under the relabelled caption.
        if (items.get(position).getDate().equals("ForumPost")){
            holder.courseNameText.setVisibility(View.GONE);
            holder.moduleIcon.setImageResource(R.drawable.forum_post_grey);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getWeight());
            holder.topicNameText.setText(R.string.courselable);
            holder.topicName.setText(items.get(position).getPadding());
        }
        // Message rows hide both detail lines and allow the message text up to two lines.
        if (items.get(position).getDate().equals("Message")) {
            holder.moduleIcon.setImageResource(R.drawable.nav_icon_message_kid);
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.itemName.setMaxLines(2);
        }
        // Admin Message rows match Message rows except for the admin_online icon.
        if (items.get(position).getDate().equals("Admin Message")) {
            holder.moduleIcon.setImageResource(R.drawable.admin_online);
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.itemName.setMaxLines(2);
           }
        // Survey rows hide the topic line. The course caption is hidden only when getSummary
        // equals "Site Survey" exactly, but getSummary still fills the course value either way, so
        // a site survey shows its summary without the caption.
        if (items.get(position).getDate().equals("Survey")) {
            holder.moduleIcon.setImageResource(R.drawable.site_survey_kid);
            holder.topicLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            if (items.get(position).getSummary().equals("Site Survey")) {
                holder.courseNameText.setVisibility(View.GONE);
            }
            holder.courseName.setText(items.get(position).getSummary());
        }
        // The participant's role from getTracking, compared ignoring case, picks the icon:
        // "Student" gives the student icon, "student_teacher" the mixed icon, "teacher" or
        // "editingteacher" the teacher icon, and any other role falls back to the student icon.
        // Example: "EditingTeacher" gives the teacher icon.
        if (items.get(position).getDate().equals("Participant Name")) {

            if (items.get(position).getTracking().equalsIgnoreCase("Student")) {
                holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.student_online_kid));
            } else if (items.get(position).getTracking().equalsIgnoreCase("student_teacher")) {
                holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.student_teacher_online_kid));
            } else if (items.get(position).getTracking().equalsIgnoreCase("teacher") ||items.get(position).getTracking().equalsIgnoreCase("editingteacher")) {
                holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.teacher_online_kid));
            } else {
                holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.student_online_kid));
            }
            // Participant rows hide both detail lines and show the name from getAuthor, not from
            // getRichText as the other kinds do.
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);
            holder.itemName.setText(items.get(position).getAuthor());
            holder.itemName.setMaxLines(2);

        }
        // Unlike the other kind tests this one ignores case. The row gets the admin_offline_kid
        // icon and the name from getAuthor.
        if (items.get(position).getDate().equalsIgnoreCase("Admin Participant Name")) {
            holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.admin_offline_kid));
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);
            holder.itemName.setText(items.get(position).getAuthor());
            holder.itemName.setMaxLines(2);
        }

        holder.mainRow.setTag(items.get(position).getTitle());
        // home.dateStr is shared scratch state. It is cleared here and recomputed for the row
        // being bound, so its value after a layout pass belongs to whichever row was bound last;
        // the listener below keeps its own copy for this row.
        home.dateStr = "";
        // Only a non-blank margin is read as a long timestamp. A null or blank margin leaves the
        // date empty, and a non-numeric margin makes Long.parseLong throw NumberFormatException
        // during bind.
        if(items.get(position).getMargin() !=null && !items.get(position).getMargin().trim().equals("")){
            // changeDateTime2 returns text that is split on the literal "||". The first piece is
            // compared with the today and yesterday labels: matching today gives the second piece,
            // matching yesterday gives the localized yesterday_searchimp string, and anything else
            // gives the first piece itself. A result with no "||" in it leaves a single piece, so
            // a today match would then index past the end of the array.
            String[] dt = ApplicationUtil.changeDateTime2(Long.parseLong(items.get(position).getMargin())).split("\\|\\|");
            // The today and yesterday labels are fetched at bind time, so the label depends on the
            // day the row was bound, not the day it is clicked.
            if (dt[0].equals(ApplicationUtil.getMessageDateString("today"))) {
                home.dateStr = dt[1];
            } else if (dt[0].equals(ApplicationUtil.getMessageDateString("yesterday"))) {
                home.dateStr = context.getResources().getString(R.string.yesterday_searchimp);
            } else {
                home.dateStr = dt[0];
            }
        }
        // the row id carries the list position for the click handler
        holder.mainRow.setId(position);
        // A new listener replaces the previous one on every bind, so a recycled row cannot route
        // with the card or the date of the item it showed before.
        holder.mainRow.setOnClickListener(new View.OnClickListener() {
            // Copies home.dateStr when the listener is constructed, so later binds that overwrite
            // the shared field do not change the message time this row passes on click.
            final String dateStr=home.dateStr;
            @Override
            public void onClick(View view) {
                 // The position is read from the id stamped during bind rather than from the
                 // holder's adapter position.
                 int listposition=view.getId();
                 // Publishes the clicked row view and its position on the shared Home before any
                 // routing starts.
                 home.clickedViewId=holder.mainRow;
                 home.clickedViewPosition=listposition;
                if(items != null){
                    // Course click: opens the topic list with getTitle as the course id and
                    // getAuthor as the name. Start and end dates are parsed from getUrl, which is
                    // trimmed first, and from getLinkText, which is not trimmed, so the end date
                    // must be plain digits with no surrounding spaces or Long.parseLong throws
                    // before any screen opens.
                    if(items.get(view.getId()).getDate().equals("Course")){
                        Log.d("search", "search course click is added" + items.size());
                        String courserIdString = items.get(view.getId()).getTitle();
                        String courseName = items.get(view.getId()).getAuthor();
                        Bundle bundle = new Bundle();
                        bundle.putString("fromActivty","course");
                        bundle.putString("courserIdString", courserIdString);
                        bundle.putString("courseName", courseName);
                        bundle.putLong("startdate",Long.parseLong(items.get(view.getId()).getUrl().trim()));
                        bundle.putLong("enddate",Long.parseLong(items.get(view.getId()).getLinkText()));
                        // The key for this entry is itself read from the previous_fragment string
                        // resource, so the receiving screen has to look it up through the same
                        // resource.
                        bundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelSearchList");
                        ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelTopicListActivity", "TalbevelSearchList", bundle);

                    }
                    // Topic click: a locked topic (prefix "false" ignoring case and hint "topic"
                    // ignoring case) shows the lock message in place of navigating. The other
                    // three paths through this block put the same topic bundle together and open
                    // the topic content screen.
                    if (items.get(view.getId()).getDate().equals("Topic")) {
                        if(items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")){
                            if(items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")){
                                // The hint test here ignores case, unlike the case-sensitive test
                                // that chose the arrow drawable, so hint "Topic" locks the click
                                // while the row still shows the open arrow.
                                if(items.get(view.getId()).getHint().equalsIgnoreCase("topic")){
                                    // The single format argument is getLink with a leading space,
                                    // formatted into the Lockmsgs_searchimp string through
                                    // getStringFormat.
                                    String[] lock_msg = {" "+items.get(view.getId()).getLink()};
                                    String msg = ApplicationUtil.getStringFormat(context,R.string.Lockmsgs_searchimp,lock_msg);
                                    // The message is placed unescaped inside an HTML body whose
                                    // head links stylealert.css from the app's assets, and the
                                    // page is loaded as text/html in UTF-8.
                                    String htmlData = "<html> "+ "<head> " +
                                            "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                            "</head> " + "  <body>" + msg + "</body></html>";
                                    holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                    holder.lockWebView.setScrollbarFadingEnabled(true);

                                    AnimationUtils localAnimationUtils = new AnimationUtils();
                                    // makeInAnimation with fromLeft false slides the next child in
                                    // from the right. The duration is set to 700 ms and the
                                    // animation is attached to the switcher before showNext so the
                                    // lock panel animates in; the lockLayout listener runs the
                                    // reverse.
                                    Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                    int i = 700;
                                    inAnimation.setDuration(i);
                                    holder.profileSwitcher.setAnimation(inAnimation);
                                    holder.profileSwitcher.showNext();
                                }else {
                                    // Topic bundle fields: getSubtitle is the topic id, getSource
                                    // the course id, getSpannedText the topic name, getSummary the
                                    // course name, and getBorder and getBackground the start and
                                    // end dates.
                                    String topicIdString = items.get(view.getId()).getSubtitle();
                                    String courserIdString = items.get(view.getId()).getSource();
                                    String topicName = items.get(view.getId()).getSpannedText();
                                    String courseName = items.get(view.getId()).getSummary();
                                    String courseStartDate = items.get(view.getId()).getBorder();
                                    String courseEndDate = items.get(view.getId()).getBackground();
                                    Log.d("search", "search topic value id is--->" + topicIdString + "courseIdString is-->" + courserIdString + "topicName is-->" + topicName + "courseName is--->" + courseName +
                                            "courseStartDate is-->" + courseStartDate + "courseEndDate is-->" + courseEndDate);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("topicIdString", topicIdString);
                                    bundle.putString("courserIdString", courserIdString);
                                    bundle.putString("brdStrTopicName", topicName);
                                    bundle.putString("brdStrCourseName", courseName);
                                    bundle.putString("color",home.color);
                                    bundle.putBoolean("isRecentActivity", false);
                                    bundle.putString("activityType", "topic");
                                    bundle.putBoolean("fromTopicList",true);
                                    // getBorder and getBackground are parsed as longs only after
                                    // the log line, so a non-numeric date throws
                                    // NumberFormatException after logging and before the screen
                                    // opens.
                                    bundle.putLong("startdate",Long.parseLong(courseStartDate));
                                    bundle.putLong("enddate",Long.parseLong(courseEndDate));
                                    // Opens the topic content with home.color as its color and
                                    // fromTopicList set to true.
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelTopicContentActivity",bundle);
                                }
                            }else {
                                // With prefix "false" but no hint, the topic is treated as open
                                // and gets the same bundle as an unlocked topic.
                                String topicIdString = items.get(view.getId()).getSubtitle();
                                String courserIdString = items.get(view.getId()).getSource();
                                String topicName = items.get(view.getId()).getSpannedText();
                                String courseName = items.get(view.getId()).getSummary();
                                String courseStartDate = items.get(view.getId()).getBorder();
                                String courseEndDate = items.get(view.getId()).getBackground();
                                Log.d("search", "search topic value id is--->" + topicIdString + "courseIdString is-->" + courserIdString + "topicName is-->" + topicName + "courseName is--->" + courseName +
                                        "courseStartDate is-->" + courseStartDate + "courseEndDate is-->" + courseEndDate);
                                Bundle bundle = new Bundle();
                                bundle.putString("topicIdString", topicIdString);
                                bundle.putString("courserIdString", courserIdString);
                                bundle.putString("brdStrTopicName", topicName);
                                bundle.putString("brdStrCourseName", courseName);
                                bundle.putString("color",home.color);
                                bundle.putBoolean("isRecentActivity", false);
                                bundle.putString("activityType", "topic");
                                bundle.putBoolean("fromTopicList",true);
                                bundle.putLong("startdate",Long.parseLong(courseStartDate));
                                bundle.putLong("enddate",Long.parseLong(courseEndDate));
                                ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelTopicContentActivity",bundle);
                            }
                        }else {
                            // A prefix that is null or anything other than "false" opens the topic
                            // content directly, without reading the hint.
                            String topicIdString = items.get(view.getId()).getSubtitle();
                            String courserIdString = items.get(view.getId()).getSource();
                            String topicName = items.get(view.getId()).getSpannedText();
                            String courseName = items.get(view.getId()).getSummary();
                            String courseStartDate = items.get(view.getId()).getBorder();
                            String courseEndDate = items.get(view.getId()).getBackground();
                            Log.d("search", "search topic value id is--->" + topicIdString + "courseIdString is-->" + courserIdString + "topicName is-->" + topicName + "courseName is--->" + courseName +
                                    "courseStartDate is-->" + courseStartDate + "courseEndDate is-->" + courseEndDate);
                            Bundle bundle = new Bundle();
                            bundle.putString("topicIdString", topicIdString);
                            bundle.putString("courserIdString", courserIdString);
                            bundle.putString("brdStrTopicName", topicName);
                            bundle.putString("brdStrCourseName", courseName);
                            bundle.putString("color",home.color);
                            bundle.putBoolean("isRecentActivity", false);
                            bundle.putString("activityType", "topic");
                            bundle.putBoolean("fromTopicList",true);
                            bundle.putLong("startdate",Long.parseLong(courseStartDate));
                            bundle.putLong("enddate",Long.parseLong(courseEndDate));

                            ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelTopicContentActivity",bundle);
                        }
                    }
                    // Survey click: formats the start and end times, then asks checkSurveyDuedate
                    // for a verdict. Only "success" goes on to the lock test and the attempt
                    // screen, "displayaAttemptQuesAlert" shows the attempt alert, and any other
                    // result, null included, shows the due date alert.
                    if (items.get(view.getId()).getDate().equals("Survey")) {
                        // Survey fields: getTagline is the survey id, getAuthor the survey name,
                        // getSummary the course name and getTitle the course survey id.
                        String surveyId = items.get(view.getId()).getTagline();
                        String von = items.get(view.getId()).getAuthor();
                        String coursename = items.get(view.getId()).getSummary();
                        String courseSurveyId = items.get(view.getId()).getTitle();

                        // The raw getFooter value is parsed outside the try block, so a
                        // non-numeric start time throws out of the click handler; only failures
                        // from the formatting call are caught.
                        long startdate =Long.parseLong(items.get(view.getId()).getFooter());
                        String surveyStartDate = "";
                        // A formatting failure is printed and leaves surveyStartDate as the empty
                        // string.
                        try{
                            surveyStartDate = ApplicationUtil.selectedDeviceTimeZone(context,startdate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null result is turned into the empty string, so surveyStartDate is
                        // non-null from here on.
                        if(surveyStartDate == null || surveyStartDate.equals("")){
                            surveyStartDate = "";
                        }
                        // getBorder2 is used twice: parsed here for the formatted end date, and
                        // passed raw to checkSurveyDuedate below.
                        long enddate =Long.parseLong(items.get(view.getId()).getBorder2());
                        String surveyEndDate = "";
                        try{
                            surveyEndDate = ApplicationUtil.selectedDeviceTimeZone(context,enddate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(surveyEndDate == null || surveyEndDate.equals("")){
                            surveyEndDate = "";
                        }
                        String myAttempt = items.get(view.getId()).getNote();
                        // checkSurveyDuedate receives the survey id, getForeground, the raw end
                        // time from getBorder2, the survey name, both formatted dates and the
                        // user's attempt value from getNote, and returns the verdict string that
                        // picks the branch below.
                        String checkDueDate= ApplicationUtil.checkSurveyDuedate(surveyId,items.get(view.getId()).getForeground(),
                                items.get(view.getId()).getBorder2(),von,surveyStartDate,surveyEndDate,myAttempt);

                        if(checkDueDate!=null && checkDueDate.equals("success")){
                            // After a successful verdict the lock test follows the same nesting as
                            // for topics, with "questionnaire" as the locking hint; when
                            // checkApplicationPackage returns true the lock test is skipped.
                            if (!ApplicationUtil.checkApplicationPackage(context)) {
                                if (items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")) {
                                    if (items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")) {
                                        if (items.get(view.getId()).getHint().equalsIgnoreCase("questionnaire")) {
                                            String[] lock_msg = {" " + items.get(view.getId()).getLink()};
                                            String msg = ApplicationUtil.getStringFormat(context, R.string.Lockmsgs_searchimp, lock_msg);
                                            String htmlData = "<html> " + "<head> " +
                                                    "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                    "</head> " + "  <body>" + msg + "</body></html>";
                                            holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                            holder.lockWebView.setScrollbarFadingEnabled(true);

                                            AnimationUtils localAnimationUtils = new AnimationUtils();
                                            Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                            int i = 700;
                                            inAnimation.setDuration(i);
                                            holder.profileSwitcher.setAnimation(inAnimation);
                                            holder.profileSwitcher.showNext();
                                        }else {
                                            // Survey attempt bundle: the id, name, course, both
                                            // formatted dates, the attempt value, the course
                                            // survey id and the course module id from getIcon. The
                                            // same eight entries are built on each unlocked path.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("surveyid",surveyId);
                                            bundle.putString("surveyname",von);
                                            bundle.putString("coursename",coursename);
                                            bundle.putString("surveystart",surveyStartDate);
                                            bundle.putString("surveyend",surveyEndDate);
                                            bundle.putString("myattempt",myAttempt);
                                            bundle.putString("courseSurveyId",courseSurveyId);
                                            bundle.putString("courseSurveycmId",items.get(view.getId()).getIcon());
                                            // REQUEST_CODE is turned into the string argument by
                                            // concatenation with an empty string, and the survey
                                            // attempt screen is opened with home as its host.
                                            ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                        }
                                    }else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("surveyid",surveyId);
                                        bundle.putString("surveyname",von);
                                        bundle.putString("coursename",coursename);
                                        bundle.putString("surveystart",surveyStartDate);
                                        bundle.putString("surveyend",surveyEndDate);
                                        bundle.putString("myattempt",myAttempt);
                                        bundle.putString("courseSurveyId",courseSurveyId);
                                        bundle.putString("courseSurveycmId",items.get(view.getId()).getIcon());
                                        ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                    }
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("surveyid",surveyId);
                                    bundle.putString("surveyname",von);
                                    bundle.putString("coursename",coursename);
                                    bundle.putString("surveystart",surveyStartDate);
                                    bundle.putString("surveyend",surveyEndDate);
                                    bundle.putString("myattempt",myAttempt);
                                    bundle.putString("courseSurveyId",courseSurveyId);
                                    bundle.putString("courseSurveycmId",items.get(view.getId()).getIcon());
                                    ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("surveyid",surveyId);
                                bundle.putString("surveyname",von);
                                bundle.putString("coursename",coursename);
                                bundle.putString("surveystart",surveyStartDate);
                                bundle.putString("surveyend",surveyEndDate);
                                bundle.putString("myattempt",myAttempt);
                                bundle.putString("courseSurveyId",courseSurveyId);
                                bundle.putString("courseSurveycmId",items.get(view.getId()).getIcon());
                                ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance(""+home.REQUEST_CODE, bundle), home);
                            }
                        }else if(checkDueDate!=null && checkDueDate.equals("displayaAttemptQuesAlert")){
                            // The attempt alert is shown without any screen change; the dialog and
                            // switcher handling at the end of the click still runs.
                            showAttemptAlert();
                        }else{
                            // Reached for any verdict other than the two named ones, including a
                            // null result.
                            showDueDateAlert();
                        }
                    }
                    // Quiz click: formats the start time from getLeading and the end time from
                    // getSpacing, then getCredit picks the route. A value equal to
                    // home.practiceString or home.liveString opens the quiz start screen unless
                    // the quiz is locked; any other value, null included, opens the quiz as an
                    // external web page.
                    if (items.get(view.getId()).getDate().equals("Quiz")) {

                        // getLeading and getSpacing are parsed outside the try blocks, so a
                        // non-numeric value throws before either route runs; only the formatting
                        // calls are guarded.
                        long startDate = Long.parseLong(items.get(view.getId()).getLeading());
                        String quizstartdate = "";
                        try {
                            quizstartdate = ApplicationUtil.selectedDeviceTimeZone(context,startDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Null becomes the empty string, so the bundle always receives a non-null
                        // start time.
                        if(quizstartdate == null || quizstartdate.equals("")){
                            quizstartdate = "";
                        }
                        long endDate = Long.parseLong(items.get(view.getId()).getSpacing());
                        String quizenddate = "";
                        try {
                            quizenddate = ApplicationUtil.selectedDeviceTimeZone(context,endDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(quizenddate == null || quizenddate.equals("")){
                            quizenddate = "";
                        }

                        // Practice quizzes use the lock test with "quiz" as the locking hint,
                        // compared ignoring case.
                        if (items.get(view.getId()).getCredit() !=null && items.get(view.getId()).getCredit().equals(home.practiceString)){
                            if (!ApplicationUtil.checkApplicationPackage(context)) {
                                if (items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")) {
                                    if (items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")) {
                                        if (items.get(view.getId()).getHint().equalsIgnoreCase("quiz")) {
                                            String[] lock_msg = {" " + items.get(view.getId()).getLink()};
                                            String msg = ApplicationUtil.getStringFormat(context, R.string.Lockmsgs_searchimp, lock_msg);
                                            String htmlData = "<html> " + "<head> " +
                                                    "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                    "</head> " + "  <body>" + msg + "</body></html>";
                                            holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                            holder.lockWebView.setScrollbarFadingEnabled(true);

                                            AnimationUtils localAnimationUtils = new AnimationUtils();
                                            Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                            int i = 700;
                                            inAnimation.setDuration(i);
                                            holder.profileSwitcher.setAnimation(inAnimation);
                                            holder.profileSwitcher.showNext();
                                        }else {
                                            Bundle bundle = new Bundle();
                                            // Quiz start bundle: getCredit is the practice type,
                                            // getFigure the id, getAuthor the name, getDeck the
                                            // description, getAlignment2 the allowed attempts,
                                            // getDateline the user's attempts, getJustify the
                                            // duration, getKicker the feedback setting,
                                            // getSpannedText the topic name, getTitle the course
                                            // id, getGravity the course module id and getSubtitle
                                            // the topic id.
                                            bundle.putString("quizpracticetype",items.get(view.getId()).getCredit());
                                            bundle.putString("quizid",items.get(view.getId()).getFigure());
                                            bundle.putString("quizname",items.get(view.getId()).getAuthor());
                                            bundle.putString("quizdesc",items.get(view.getId()).getDeck());
                                            bundle.putString("quizstarttime", quizstartdate);
                                            bundle.putString("quizendtime",quizenddate);
                                            bundle.putString("quizattemptallowed",items.get(view.getId()).getAlignment2());
                                            bundle.putString("quizmyattempt",items.get(view.getId()).getDateline());
                                            bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                            // The raw getLeading and getSpacing strings travel
                                            // alongside the formatted quizstarttime and
                                            // quizendtime, so the receiver gets both forms.
                                            bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                            bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                            bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                            bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                            bundle.putString("courseId", items.get(view.getId()).getTitle());
                                            bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                            bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                            // Opened through openClass with home as the host and
                                            // home.REQUEST_CODE turned into a string.
                                            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(""+home.REQUEST_CODE, bundle), home);
                                        }
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                        bundle.putString("quizid", items.get(view.getId()).getFigure());
                                        bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                        bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                        bundle.putString("quizstarttime", quizstartdate);
                                        bundle.putString("quizendtime", quizenddate);
                                        bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                        bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                        bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                        bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                        bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                        bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                        bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                        bundle.putString("courseId", items.get(view.getId()).getTitle());
                                        bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                        bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                        ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(""+home.REQUEST_CODE, bundle), home);
                                    }
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                    bundle.putString("quizid", items.get(view.getId()).getFigure());
                                    bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                    bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                    bundle.putString("quizstarttime", quizstartdate);
                                    bundle.putString("quizendtime", quizenddate);
                                    bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                    bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                    bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                    bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                    bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                    bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                    bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                    bundle.putString("courseId", items.get(view.getId()).getTitle());
                                    bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                    bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                    ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(""+home.REQUEST_CODE, bundle), home);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("quizpracticetype",items.get(view.getId()).getCredit());
                                bundle.putString("quizid",items.get(view.getId()).getFigure());
                                bundle.putString("quizname",items.get(view.getId()).getAuthor());
                                bundle.putString("quizdesc",items.get(view.getId()).getDeck());
                                bundle.putString("quizstarttime", quizstartdate);
                                bundle.putString("quizendtime",quizenddate);
                                bundle.putString("quizattemptallowed",items.get(view.getId()).getAlignment2());
                                bundle.putString("quizmyattempt",items.get(view.getId()).getDateline());
                                bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                bundle.putString("courseId", items.get(view.getId()).getTitle());
                                bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(""+home.REQUEST_CODE, bundle), home);
                            }
                        }else if (items.get(view.getId()).getCredit() !=null && items.get(view.getId()).getCredit().equals(home.liveString)){
                            if (!ApplicationUtil.checkApplicationPackage(context)) {
                                if (items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")) {
                                    if (items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")) {
                                        if (items.get(view.getId()).getHint().equalsIgnoreCase("quiz")) {
                                            String[] lock_msg = {" " + items.get(view.getId()).getLink()};
                                            String msg = ApplicationUtil.getStringFormat(context, R.string.Lockmsgs_searchimp, lock_msg);
                                            String htmlData = "<html> " + "<head> " +
                                                    "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                    "</head> " + "  <body>" + msg + "</body></html>";
                                            holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                            holder.lockWebView.setScrollbarFadingEnabled(true);

                                            AnimationUtils localAnimationUtils = new AnimationUtils();
                                            Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                            int i = 700;
                                            inAnimation.setDuration(i);
                                            holder.profileSwitcher.setAnimation(inAnimation);
                                            holder.profileSwitcher.showNext();
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                            bundle.putString("quizid", items.get(view.getId()).getFigure());
                                            bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                            bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                            bundle.putString("quizstarttime", quizstartdate);
                                            bundle.putString("quizendtime", quizenddate);
                                            bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                            bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                            bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                            bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                            bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                            bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                            bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                            bundle.putString("courseId", items.get(view.getId()).getTitle());
                                            bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                            bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                        }
                                    }else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                        bundle.putString("quizid", items.get(view.getId()).getFigure());
                                        bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                        bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                        bundle.putString("quizstarttime", quizstartdate);
                                        bundle.putString("quizendtime", quizenddate);
                                        bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                        bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                        bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                        bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                        bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                        bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                        bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                        bundle.putString("courseId", items.get(view.getId()).getTitle());
                                        bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                        bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                        ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                    }
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                    bundle.putString("quizid", items.get(view.getId()).getFigure());
                                    bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                    bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                    bundle.putString("quizstarttime", quizstartdate);
                                    bundle.putString("quizendtime", quizenddate);
                                    bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                    bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                    bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                    bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                    bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                    bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                    bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                    bundle.putString("courseId", items.get(view.getId()).getTitle());
                                    bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                    bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                    ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("quizpracticetype",items.get(view.getId()).getCredit());
                                bundle.putString("quizid",items.get(view.getId()).getFigure());
                                bundle.putString("quizname",items.get(view.getId()).getAuthor());
                                bundle.putString("quizdesc",items.get(view.getId()).getDeck());
                                bundle.putString("quizstarttime", quizstartdate);
                                bundle.putString("quizendtime",quizenddate);
                                bundle.putString("quizattemptallowed",items.get(view.getId()).getAlignment2());
                                bundle.putString("quizmyattempt",items.get(view.getId()).getDateline());
                                bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                bundle.putString("courseId", items.get(view.getId()).getTitle());
                                bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                            }
                        } else {
                            // A quiz that is neither practice nor live still gets the lock test,
                            // but when unlocked it opens as a web page instead of the quiz start
                            // screen.
                            if (!ApplicationUtil.checkApplicationPackage(context)) {
                                if (items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")) {
                                    if (items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")) {
                                        if (items.get(view.getId()).getHint().equalsIgnoreCase("quiz")) {
                                            String[] lock_msg = {" " + items.get(view.getId()).getLink()};
                                            String msg = ApplicationUtil.getStringFormat(context, R.string.Lockmsgs_searchimp, lock_msg);
                                            String htmlData = "<html> " + "<head> " +
                                                    "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                    "</head> " + "  <body>" + msg + "</body></html>";
                                            holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                            holder.lockWebView.setScrollbarFadingEnabled(true);

                                            AnimationUtils localAnimationUtils = new AnimationUtils();
                                            Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                            int i = 700;
                                            inAnimation.setDuration(i);
                                            holder.profileSwitcher.setAnimation(inAnimation);
                                            holder.profileSwitcher.showNext();
                                        } else {
                                            Bundle bundle = new Bundle();
                                            // Only the URL from getPubLabel goes into the bundle;
                                            // the other quiz fields are not passed on this route.
                                            bundle.putString("quizURL", items.get(view.getId()).getPubLabel());
                                            // The header text and URL are written to static fields
                                            // in ApplicationConstant just before the page opens,
                                            // so these values stay set until something overwrites
                                            // them.
                                            ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = "Online Quiz";
                                            // The key was put on the line before, so containsKey
                                            // is true and the URL is whatever getPubLabel
                                            // returned, null included.
                                            ApplicationConstant.EXTERNAL_PAGE_URL = bundle.containsKey("quizURL") ? bundle.getString("quizURL") : ApplicationConstantBase.SERVICE_URL;
                                            // The page is opened with context cast to
                                            // AppCompatActivity, where the other routes pass home.
                                            ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity)context);
                                        }
                                    }else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("quizURL", items.get(view.getId()).getPubLabel());
                                        ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = "Online Quiz";
                                        ApplicationConstant.EXTERNAL_PAGE_URL = bundle.containsKey("quizURL") ? bundle.getString("quizURL") : ApplicationConstantBase.SERVICE_URL;
                                        ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity)context);
                                    }
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("quizURL", items.get(view.getId()).getPubLabel());
                                    ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = "Online Quiz";
                                    ApplicationConstant.EXTERNAL_PAGE_URL = bundle.containsKey("quizURL") ? bundle.getString("quizURL") : ApplicationConstantBase.SERVICE_URL;
                                    ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity)context);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("quizURL", items.get(view.getId()).getPubLabel());
                                ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = "Online Quiz";
                                ApplicationConstant.EXTERNAL_PAGE_URL = bundle.containsKey("quizURL") ? bundle.getString("quizURL") : ApplicationConstantBase.SERVICE_URL;
                                ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity)context);
                            }
                        }
                    }
                    // Matches "Assignment" or "Assign", while the binders only lay out
                    // "Assignment" rows. No prefix or hint lock test runs for assignments.
                    if (items.get(view.getId()).getDate().equals("Assignment") || items.get(view.getId()).getDate().equals("Assign")) {
                        boolean isTeacher = false;
                        String status = null;
                        // When checkApplicationPackage returns true, the status lookup is skipped
                        // and the grade list opens with getRibbon as the topic id, getBadge as the
                        // assignment id, getTitle as the course id and getCategory as the module
                        // type.
                        if(ApplicationUtil.checkApplicationPackage(context)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("topicId",items.get(view.getId()).getRibbon());
                                bundle.putString("assignmentId",items.get(view.getId()).getBadge());
                                bundle.putString("courseId",items.get(view.getId()).getTitle());
                                bundle.putString("moduleType",items.get(view.getId()).getCategory());
                                ApplicationUtil.openTeacherStudentFragmentNotAdded(context,"TalbevelAssignmentDetailGradeList","SearchList",bundle);
                        } else {
                            // getSection "1", ignoring case, leaves isTeacher false, any other
                            // non-empty value sets it true, and a null or empty section leaves the
                            // default false.
                            if(items.get(view.getId()).getSection() != null && !items.get(view.getId()).getSection().equalsIgnoreCase("")){
                                if (items.get(view.getId()).getSection().equalsIgnoreCase("1")) {
                                    isTeacher = false;
                                } else {
                                    isTeacher = true;
                                }
                            }

                            // Reads the status column of assignment_submit for this card's badge
                            // as server_id and for ApplicationUtil.userId. Single quotes are
                            // doubled so each value stays inside its SQL string literal; for
                            // example badge 12'3 becomes server_id='12''3'. An empty or null badge
                            // skips the lookup and leaves status null.
                            if (items.get(view.getId()).getBadge() != null && !items.get(view.getId()).getBadge().isEmpty()) {
                                status = ApplicationUtil.getInstance().getColumnFormTable(context, "assignment_submit",
                                        new String[]{"status"}, " server_id='" + items.get(view.getId()).getBadge().replace("'", "''") + "'  and user_id='" + String.valueOf(ApplicationUtil.userId).replace("'", "''") + "'");
                            }
                            // Routing by status: null opens the grade list; isTeacher false with a
                            // status other than "1" opens the grade list; isTeacher true, or
                            // status "1", opens the submit detail screen. Example: isTeacher false
                            // with status "0" goes to the grade list, and with status "1" to the
                            // submit detail screen.
                            if (status != null) {
                                if (!isTeacher && !status.equals("1")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("serverId", items.get(view.getId()).getBadge());
                                    bundle.putString("activityType", "assignmentDetail");
                                    bundle.putBoolean("isRecentActivity", false);
                                    bundle.putString("courseId",items.get(view.getId()).getTitle());
                                    bundle.putString("previousFragment", "SearchList");
                                    ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList","SearchList", bundle);
                                }else{
                                    // Both targets get the same five entries, so only the screen
                                    // name differs between the branches.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("serverId", items.get(view.getId()).getBadge());
                                    bundle.putString("activityType", "assignmentDetail");
                                    bundle.putBoolean("isRecentActivity", false);
                                    bundle.putString("courseId",items.get(view.getId()).getTitle());
                                    bundle.putString("previousFragment", "SearchList");
                                    ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelSubmitAssignmentDetailActivity","SearchList", bundle);
                                }
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putString("serverId", items.get(view.getId()).getBadge());
                                bundle.putString("activityType", "assignmentDetail");
                                bundle.putBoolean("isRecentActivity", false);
                                bundle.putString("courseId",items.get(view.getId()).getTitle());
                                bundle.putString("previousFragment", "SearchList");
                                ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList","SearchList", bundle);
                            }
                        }
                    }
                    // Forum click: the lock test uses "forum" as the locking hint, ignoring case.
                    // An unlocked forum opens the discussion list with getColor as the forum id,
                    // getForumName as its name, getFont as the course id and getThumbnail as the
                    // course name.
                    if (items.get(view.getId()).getDate().equals("Forum")) {
                        if(items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")){
                            if(items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")){
                                if(items.get(view.getId()).getHint().equalsIgnoreCase("forum")){
                                    String[] lock_msg = {" "+items.get(view.getId()).getLink()};
                                    String msg = ApplicationUtil.getStringFormat(context,R.string.Lockmsgs_searchimp,lock_msg);
                                    String htmlData = "<html> "+ "<head> " +
                                            "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                            "</head> " + "  <body>" + msg + "</body></html>";
                                    holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                    holder.lockWebView.setScrollbarFadingEnabled(true);

                                    AnimationUtils localAnimationUtils = new AnimationUtils();
                                    Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                    int i = 700;
                                    inAnimation.setDuration(i);
                                    holder.profileSwitcher.setAnimation(inAnimation);
                                    holder.profileSwitcher.showNext();
                                }else  {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("forum_id",items.get(view.getId()).getColor());
                                    bundle.putString("forumname",items.get(view.getId()).getForumName());
                                    bundle.putString("courserIdString",items.get(view.getId()).getFont());
                                    bundle.putString("courseName",items.get(view.getId()).getThumbnail());
                                    // Opened through openClass with home as host, like the survey
                                    // and quiz screens.
                                    ApplicationUtil.openClass(TalbevelForumDiscussionListActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                }
                            }else  {
                                Bundle bundle = new Bundle();
                                bundle.putString("forum_id",items.get(view.getId()).getColor());
                                bundle.putString("forumname",items.get(view.getId()).getForumName());
                                bundle.putString("courserIdString",items.get(view.getId()).getFont());
                                bundle.putString("courseName",items.get(view.getId()).getThumbnail());
                                ApplicationUtil.openClass(TalbevelForumDiscussionListActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                            }
                        }else  {
                            Bundle bundle = new Bundle();
                            bundle.putString("forum_id",items.get(view.getId()).getColor());
                            bundle.putString("forumname",items.get(view.getId()).getForumName());
                            bundle.putString("courserIdString",items.get(view.getId()).getFont());
                            bundle.putString("courseName",items.get(view.getId()).getThumbnail());
                            ApplicationUtil.openClass(TalbevelForumDiscussionListActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                        }
                    }
                    // ForumDiscussion click: no lock test. It opens the discussion window fragment
                    // with getShade as the discussion id, getColor as the forum id and getFont and
                    // getThumbnail for the course; getSidebar fills forumname, filteredPostName
                    // and discussionName, and filteredMessageType is "discussion".
                    if (items.get(view.getId()).getDate().equals("ForumDiscussion")) {

                        Bundle bundle = new Bundle();
                        Log.d("search", "search forum Discussion elemnet is--  forum discussion id--->" + items.get(view.getId()).getShade());
                        Log.d("search", "search forum Discussion elemnet is--  course id--->" + items.get(view.getId()).getFont());
                        Log.d("search", "search forum Discussion elemnet is--  course name is--->" + items.get(view.getId()).getThumbnail());
                        Log.d("search", "search forum  Discussion elemnet is--  forum name--->" + items.get(view.getId()).getSidebar());
                        Log.d("search", "search forum Discussion elemnet is--  forum id--->" + items.get(view.getId()).getColor());
                        bundle.putString("discussionforum_id", items.get(view.getId()).getShade());
                        bundle.putString("courserIdString", items.get(view.getId()).getFont());
                        bundle.putString("courseName", items.get(view.getId()).getThumbnail());
                        bundle.putString("forumid", items.get(view.getId()).getColor());
                        bundle.putString("forumname", items.get(view.getId()).getSidebar());
                        bundle.putString("filteredPostName", items.get(view.getId()).getSidebar());
                        bundle.putString("filteredMessageType", "discussion");
                        bundle.putString("screenUIFor", "forumPost");
                        bundle.putString("discussionName", items.get(view.getId()).getSidebar());
                        // These navigation routes pass home rather than context, while the topic
                        // route passes context.
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelForumDiscussionWindowFragment", bundle);
                    }
                    // ForumPost click: same target and ids as a discussion, but filteredPostName
                    // comes from getStyle, discussionName from getWeight, and filteredMessageType
                    // is "post".
                    if (items.get(view.getId()).getDate().equals("ForumPost")) {

                        Bundle bundle = new Bundle();
                        Log.d("search", "search forum Post elemnet is--  forum discussion id--->" + items.get(view.getId()).getShade());
                        Log.d("search", "search forum post elemnet is--  course id--->" + items.get(view.getId()).getFont());
                        Log.d("search", "search forum post elemnet is--  course name is--->" + items.get(view.getId()).getThumbnail());
                        Log.d("search", "search forum  post elemnet is--  forum name--->" + items.get(view.getId()).getSidebar());
                        Log.d("search", "search forum post elemnet is--  forum id--->" + items.get(view.getId()).getColor());
                        bundle.putString("discussionforum_id", items.get(view.getId()).getShade());
                        bundle.putString("courserIdString", items.get(view.getId()).getFont());
                        bundle.putString("courseName", items.get(view.getId()).getThumbnail());
                        bundle.putString("forumid", items.get(view.getId()).getColor());
                        bundle.putString("forumname", items.get(view.getId()).getSidebar());
                        bundle.putString("filteredPostName", items.get(view.getId()).getStyle());
                        bundle.putString("filteredMessageType", "post");
                        bundle.putString("screenUIFor", "forumPost");
                        bundle.putString("discussionName", items.get(view.getId()).getWeight());
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelForumDiscussionWindowFragment", bundle);
                    }
                    // Message click: opens the message comment fragment with sender and both user
                    // ids from the card and getAuthor as the message content. msgtime is the date
                    // string copied when the listener was built, not the current home.dateStr.
                    if (items.get(view.getId()).getDate().equals("Message")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sendername", items.get(view.getId()).getSenderName());
                        bundle.putString("userIdFrom", items.get(view.getId()).getUserIdFrom());
                        bundle.putString("userIdTo", items.get(view.getId()).getUserIdTo());
                        bundle.putString("messageContent", items.get(view.getId()).getAuthor());
                        bundle.putString("msgtime", dateStr);
                        bundle.putString("screenUIFor", "messages");
                        bundle.putBoolean("adminActiveFlag", false);
                        bundle.putString("modname", "message");
                        bundle.putString("activityType", "SendMessageActivity");
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelMessageCommentFragment", bundle);

                    }
                    // Admin Message click: the same sender, ids and content, but adminActiveFlag
                    // is true, searchElement is AllAdminMessageData, and the discussions window is
                    // opened in place of the message comment fragment.
                    if (items.get(view.getId()).getDate().equals("Admin Message")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sendername", items.get(view.getId()).getSenderName());
                        bundle.putString("userIdFrom", items.get(view.getId()).getUserIdFrom());
                        bundle.putString("userIdTo", items.get(view.getId()).getUserIdTo());
                        bundle.putString("messageContent", items.get(view.getId()).getAuthor());
                        bundle.putString("msgtime", dateStr);
                        bundle.putBoolean("adminActiveFlag", true);
                        bundle.putString("screenUIFor", "messages");
                        bundle.putString("searchElement", "AllAdminMessageData");
                        bundle.putString("activityType", "SendMessageActivity");
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelDiscussionsWindowActivity", bundle);
                    }
                    // Participant Name click: starts a conversation from the current user,
                    // ApplicationUtil.userId, to getDuo, with getTracking as the role and getTitle
                    // as the selected course; mod_name and msgtime are put as explicit nulls.
                    if(items.get(view.getId()).getDate().equals("Participant Name")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sendername", items.get(view.getId()).getAuthor());
                        bundle.putString("userIdFrom", ApplicationUtil.userId);
                        bundle.putString("userIdTo", items.get(view.getId()).getDuo());
                        bundle.putString("userrole", items.get(view.getId()).getTracking());
                        bundle.putString("unreadCount", "0");
                        bundle.putBoolean("adminActiveFlag", false);
                        bundle.putString("screenUIFor", "messages");
                        bundle.putString("modname", "message");
                        bundle.putString("unreadCount", "0");
                        bundle.putString("mod_name", null);
                        bundle.putString("courseSelected", items.get(view.getId()).getTitle());
                        bundle.putString("msgtime", null);
                        bundle.putString("activityType", "SendMessageActivity");
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelMessageCommentFragment", bundle);
                    }
                    // Admin Participant Name click reverses the direction: from getDuo to the
                    // current user, with the name taken from getIndent, and it opens the
                    // discussions window with adminActiveFlag true. This test uses equals, while
                    // the binder matched the kind ignoring case.
                    if(items.get(view.getId()).getDate().equals("Admin Participant Name")){
                        Bundle bundle = new Bundle();
                        bundle.putString("sendername", items.get(view.getId()).getIndent());
                        bundle.putString("userIdFrom", items.get(view.getId()).getDuo());
                        bundle.putString("userIdTo", ApplicationUtil.userId);
                        bundle.putString("userrole", items.get(view.getId()).getTracking());
                        bundle.putString("unreadCount", "0");
                        bundle.putBoolean("adminActiveFlag", true);
                        bundle.putString("screenUIFor", "messages");
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelDiscussionsWindowActivity", bundle);

                    }
                    // Runs after whichever kind block ran, including after a lock message or an
                    // alert, so a Home dialog is closed even when no screen was opened.
                    if (home.dialog != null) {
                        home.dialog.dismiss();
                    }
                    // When Home's switcher shows its second child, it steps back and clears the
                    // search text; the false argument to setQuery means the cleared query is not
                    // submitted.
                    if(home.viewSwitcher.getCurrentView() == home.viewSwitcher.getChildAt(1)){
                        home.viewSwitcher.showPrevious();
                        home.searchView.setQuery("", false);
                    }
                }
            }
            // Builds a dialog that cannot be cancelled with the QUES_ATTEMPT_ALERT text. The OK
            // handler is empty because an AlertDialog button closes the dialog by itself.
            public void showAttemptAlert(){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(context.getString(R.string.QUES_ATTEMPT_ALERT));
                builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
            // Same dialog shape as the attempt alert, showing DUEDATE_MESSAGE_ALERT; it is reached
            // for every survey verdict other than the two named ones.
            public void showDueDateAlert(){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(context.getString(R.string.DUEDATE_MESSAGE_ALERT));
                builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        // Reverses the lock message: makeInAnimation with fromLeft true slides the previous child
        // in from the left over 700 ms, then showPrevious returns the switcher to the row. The
        // listener is replaced on every bind, so it always acts on this holder's switcher.
        holder.lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimationUtils localAnimationUtils = new AnimationUtils();
                Animation inAnimation = AnimationUtils.makeInAnimation(context, true);
                int i = 700;
                inAnimation.setDuration(i);
                holder.profileSwitcher.setAnimation(inAnimation);
                holder.profileSwitcher.showPrevious();
            }
        });
    }
    /**
     * Fills one row with the plain icon set and installs its click listeners. Apart from the icon
     * drawables it matches bindKidIconRow step for step, including the lock drawable rule, the
     * holder reset, the date handling and every click route, so a change to layout or routing
     * rules has to be made in both methods to keep the two styles in step.
     */
    public void bindPlainRow(final SearchViewHolder holder, final int position){

        // Same three-part lock drawable test as in the kid binder. Example: with
        // checkApplicationPackage false, prefix "FALSE" and hint "questionnaire", the arrow
        // becomes lock_btn; with hint "QUESTIONNAIRE" it stays next_arrow, because the hint
        // comparison counts case.
        if(!ApplicationUtil.checkApplicationPackage(context)){
            if(items.get(position).getPrefix() != null && items.get(position).getPrefix().equalsIgnoreCase("false")){
                if(items.get(position).getHint().equals("quiz")||items.get(position).getHint().equals("assignment")||items.get(position).getHint().equals("questionnaire")||items.get(position).getHint().equals("forum")||items.get(position).getHint().equals("topic")){
                    holder.arrowButton.setBackground(context.getResources().getDrawable(R.drawable.lock_btn));
                }else{
                    holder.arrowButton.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
                }
            }else{
                holder.arrowButton.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
            }
        }else{
            // A true result from checkApplicationPackage shows next_arrow whatever the prefix and
            // hint hold.
            holder.arrowButton.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
        }

        // A recycled holder goes back to the normal row with its default lines before the kind
        // blocks run.
        holder.profileSwitcher.setDisplayedChild(0);
        holder.topicLayout.setVisibility(View.VISIBLE);
        holder.courseNameLayout.setVisibility(View.VISIBLE);
        // Restores the course caption that Survey, ForumDiscussion and ForumPost rows may have
        // hidden on this holder's previous item.
        holder.courseNameText.setVisibility(View.VISIBLE);
        holder.topicNameText.setText((CharSequence) holder.topicNameText.getTag());

        // Course rows use the courses drawable and hide both detail lines.
        if (items.get(position).getDate().equals("Course")) {
            holder.moduleIcon.setImageResource(R.drawable.courses);
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
        }
        // Topic rows use topic_grey and show only the course line from getSummary.
        if (items.get(position).getDate().equals("Topic")) {
            holder.topicLayout.setVisibility(View.GONE);
            holder.moduleIcon.setImageResource(R.drawable.topic_grey);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getSummary());
        }
        // Quiz rows use quiz_course_event and fill the course value from getSummary and the topic
        // value from getSpannedText.
        if (items.get(position).getDate().equals("Quiz")) {
            holder.moduleIcon.setImageResource(R.drawable.quiz_course_event);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getSummary());
            holder.topicName.setText(items.get(position).getSpannedText());
        }
        // Assignment rows use assignment_grey and fill the same two fields as quiz rows.
        if (items.get(position).getDate().equals("Assignment")) {
            holder.moduleIcon.setImageResource(R.drawable.assignment_grey);
            holder.courseName.setText(items.get(position).getSummary());
            holder.topicName.setText(items.get(position).getSpannedText());

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
        }
        // Forum rows use forum_grey, hide the topic line, and take the course value from
        // getThumbnail.
        if (items.get(position).getDate().equals("Forum")) {
            holder.moduleIcon.setImageResource(R.drawable.forum_grey);
            holder.topicLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getThumbnail());
        }
        // ForumDiscussion uses the same forum_discussion_grey drawable as the kid binder, so this
        // kind looks identical in both styles.
        if (items.get(position).getDate().equals("ForumDiscussion")) {
            holder.moduleIcon.setImageResource(R.drawable.forum_discussion_grey);
            holder.courseNameText.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getStyle());
            holder.topicNameText.setText(R.string.courselable);
            holder.topicName.setText(items.get(position).getSize());

        }
        // ForumPost rows also share forum_post_grey with the kid binder; getWeight and getPadding
        // fill the two values.
        if (items.get(position).getDate().equals("ForumPost")){
            holder.courseNameText.setVisibility(View.GONE);
            holder.moduleIcon.setImageResource(R.drawable.forum_post_grey);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.courseName.setText(items.get(position).getWeight());
            holder.topicNameText.setText(R.string.courselable);
            holder.topicName.setText(items.get(position).getPadding());
        }
        // Message rows use message_grey, hide both detail lines and allow two lines of text.
        if (items.get(position).getDate().equals("Message")) {
            holder.moduleIcon.setImageResource(R.drawable.message_grey);
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.itemName.setMaxLines(2);
        }
        // Admin Message rows use admin_messages with the same layout as Message rows.
        if (items.get(position).getDate().equals("Admin Message")) {
            holder.moduleIcon.setImageResource(R.drawable.admin_messages);
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            holder.itemName.setMaxLines(2);
        }
        // Survey rows use the survey drawable. The caption is hidden only for a summary of exactly
        // "Site Survey"; "site survey" in other casing keeps it.
        if (items.get(position).getDate().equals("Survey")) {
            holder.moduleIcon.setImageResource(R.drawable.survey);
            holder.topicLayout.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(items.get(position).getRichText());

            holder.itemName.setText(builder);
            if (items.get(position).getSummary().equals("Site Survey")) {
                holder.courseNameText.setVisibility(View.GONE);
            }
            holder.courseName.setText(items.get(position).getSummary());
        }
        // Role to icon: "student" (any case) or an unknown role gives student_icon,
        // "student_teacher" gives student_teacher, and "teacher" or "editingteacher" gives
        // teacher_icon.
        if (items.get(position).getDate().equals("Participant Name")) {
            if (items.get(position).getTracking().equalsIgnoreCase("Student")) {
                holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.student_icon));
            } else if (items.get(position).getTracking().equalsIgnoreCase("student_teacher")) {
                holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.student_teacher));
            } else if (items.get(position).getTracking().equalsIgnoreCase("teacher") || items.get(position).getTracking().equalsIgnoreCase("editingteacher")) {
                holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.teacher_icon));
            } else {
                holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.student_icon));
            }
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);
            holder.itemName.setText(items.get(position).getAuthor());
            holder.itemName.setMaxLines(2);
        }
        // Compared ignoring case like its kid counterpart; the row uses admin_offline with the
        // name from getAuthor.
        if (items.get(position).getDate().equalsIgnoreCase("Admin Participant Name")) {
            holder.moduleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.admin_offline));
            holder.topicLayout.setVisibility(View.GONE);
            holder.courseNameLayout.setVisibility(View.GONE);
            holder.itemName.setText(items.get(position).getAuthor());
            holder.itemName.setMaxLines(2);
        }

        holder.mainRow.setTag(items.get(position).getTitle());
        // Cleared before the optional date is computed, so a card with no margin leaves the shared
        // field empty rather than carrying the previous row's date.
        home.dateStr = "";
        // A blank margin such as "   " is trimmed to empty and skips the date; a margin of "abc"
        // throws NumberFormatException while binding.
        if(items.get(position).getMargin() !=null && !items.get(position).getMargin().trim().equals("")){
            // Split on the literal "||"; for example, a result whose first piece is neither the
            // today nor the yesterday label makes that first piece the date string.
            String[] dt = ApplicationUtil.changeDateTime2(Long.parseLong(items.get(position).getMargin())).split("\\|\\|");
            if (dt[0].equals(ApplicationUtil.getMessageDateString("today"))) {
                home.dateStr = dt[1];
            } else if (dt[0].equals(ApplicationUtil.getMessageDateString("yesterday"))) {
                home.dateStr = context.getResources().getString(R.string.yesterday_searchimp);
            } else {
                home.dateStr = dt[0];
            }
        }
        // the row id carries the list position for the click handler
        holder.mainRow.setId(position);
        // Installed fresh on every bind, so the card, the position and the date copy it uses all
        // belong to the item bound last to this holder.
        holder.mainRow.setOnClickListener(new View.OnClickListener() {
            // Snapshot taken when the listener object is created, right after home.dateStr was set
            // for this row.
            final String dateStr=home.dateStr;
            @Override
            public void onClick(View view) {
                // The stamped view id doubles as the list index for every items.get call in this
                // handler.
                int listposition=view.getId();
                 home.clickedViewId=holder.mainRow;
                 home.clickedViewPosition=listposition;
                if(items != null){
                    // Course click: the same topic list route as in the kid binder, with getTitle
                    // as the course id and getAuthor as the name.
                    if(items.get(view.getId()).getDate().equals("Course")){
                        Log.d("search", "search course click is added" + items.size());
                        String courserIdString = items.get(view.getId()).getTitle();
                        String courseName = items.get(view.getId()).getAuthor();
                        Bundle bundle = new Bundle();
                        bundle.putString("fromActivty","course");
                        bundle.putString("courserIdString", courserIdString);
                        bundle.putString("courseName", courseName);
                        // getUrl is trimmed before parsing and getLinkText is not, so the end date
                        // must be plain digits.
                        bundle.putLong("startdate",Long.parseLong(items.get(view.getId()).getUrl().trim()));
                        bundle.putLong("enddate", Long.parseLong(items.get(view.getId()).getLinkText()));
                        bundle.putString(context.getResources().getString(R.string.previous_fragment),"TalbevelSearchList");
                        ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelTopicListActivity","TalbevelSearchList",bundle);
                    }
                    // Only the prefix "false" with hint "topic" pair locks a topic; a missing hint
                    // or another prefix opens the topic content.
                    if (items.get(view.getId()).getDate().equals("Topic")) {
                        if(items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")){
                            if(items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")){
                                // Ignores case, so hint "TOPIC" locks the click here even though
                                // the row's arrow stayed next_arrow.
                                if(items.get(view.getId()).getHint().equalsIgnoreCase("topic")){
                                    String[] lock_msg = {" "+items.get(view.getId()).getLink()};
                                    String msg = ApplicationUtil.getStringFormat(context,R.string.Lockmsgs_searchimp,lock_msg);
                                    String htmlData = "<html> "+ "<head> " +
                                            "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                            "</head> " + "  <body>" + msg + "</body></html>";
                                    holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                    holder.lockWebView.setScrollbarFadingEnabled(true);

                                    AnimationUtils localAnimationUtils = new AnimationUtils();
                                    Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                    int i = 700;
                                    inAnimation.setDuration(i);
                                    holder.profileSwitcher.setAnimation(inAnimation);
                                    holder.profileSwitcher.showNext();
                                }else {
                                    // The same topic bundle as the kid binder: getSubtitle,
                                    // getSource, getSpannedText, getSummary, getBorder and
                                    // getBackground.
                                    String topicIdString = items.get(view.getId()).getSubtitle();
                                    String courserIdString = items.get(view.getId()).getSource();
                                    String topicName = items.get(view.getId()).getSpannedText();
                                    String courseName = items.get(view.getId()).getSummary();
                                    String courseStartDate = items.get(view.getId()).getBorder();
                                    String courseEndDate = items.get(view.getId()).getBackground();
                                    Log.d("search", "search topic value id is--->" + topicIdString + "courseIdString is-->" + courserIdString + "topicName is-->" + topicName + "courseName is--->" + courseName +
                                            "courseStartDate is-->" + courseStartDate + "courseEndDate is-->" + courseEndDate);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("topicIdString", topicIdString);
                                    bundle.putString("courserIdString", courserIdString);
                                    bundle.putString("brdStrTopicName", topicName);
                                    bundle.putString("brdStrCourseName", courseName);
                                    bundle.putString("color",home.color);
                                    bundle.putBoolean("isRecentActivity", false);
                                    bundle.putString("activityType", "topic");
                                    bundle.putBoolean("fromTopicList",true);
                                    // Both dates must be numeric here, or the click throws before
                                    // the topic screen opens.
                                    bundle.putLong("startdate",Long.parseLong(courseStartDate));
                                    bundle.putLong("enddate",Long.parseLong(courseEndDate));
                                    ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelTopicContentActivity",bundle);
                                }
                            }else {
                                // A locked prefix without a hint is treated as open.
                                String topicIdString = items.get(view.getId()).getSubtitle();
                                String courserIdString = items.get(view.getId()).getSource();
                                String topicName = items.get(view.getId()).getSpannedText();
                                String courseName = items.get(view.getId()).getSummary();
                                String courseStartDate = items.get(view.getId()).getBorder();
                                String courseEndDate = items.get(view.getId()).getBackground();
                                Log.d("search", "search topic value id is--->" + topicIdString + "courseIdString is-->" + courserIdString + "topicName is-->" + topicName + "courseName is--->" + courseName +
                                        "courseStartDate is-->" + courseStartDate + "courseEndDate is-->" + courseEndDate);
                                Bundle bundle = new Bundle();
                                bundle.putString("topicIdString", topicIdString);
                                bundle.putString("courserIdString", courserIdString);
                                bundle.putString("brdStrTopicName", topicName);
                                bundle.putString("brdStrCourseName", courseName);
                                bundle.putString("color",home.color);
                                bundle.putBoolean("isRecentActivity", false);
                                bundle.putString("activityType", "topic");
                                bundle.putBoolean("fromTopicList",true);
                                bundle.putLong("startdate",Long.parseLong(courseStartDate));
                                bundle.putLong("enddate",Long.parseLong(courseEndDate));
                                ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelTopicContentActivity",bundle);
                            }
                        }else {
                            // A prefix other than "false" skips the hint entirely.
                            String topicIdString = items.get(view.getId()).getSubtitle();
                            String courserIdString = items.get(view.getId()).getSource();
                            String topicName = items.get(view.getId()).getSpannedText();
                            String courseName = items.get(view.getId()).getSummary();
                            String courseStartDate = items.get(view.getId()).getBorder();
                            String courseEndDate = items.get(view.getId()).getBackground();
                            Log.d("search", "search topic value id is--->" + topicIdString + "courseIdString is-->" + courserIdString + "topicName is-->" + topicName + "courseName is--->" + courseName +
                                    "courseStartDate is-->" + courseStartDate + "courseEndDate is-->" + courseEndDate);
                            Bundle bundle = new Bundle();
                            bundle.putString("topicIdString", topicIdString);
                            bundle.putString("courserIdString", courserIdString);
                            bundle.putString("brdStrTopicName", topicName);
                            bundle.putString("brdStrCourseName", courseName);
                            bundle.putString("color",home.color);
                            bundle.putBoolean("isRecentActivity", false);
                            bundle.putString("activityType", "topic");
                            bundle.putBoolean("fromTopicList",true);
                            bundle.putLong("startdate",Long.parseLong(courseStartDate));
                            bundle.putLong("enddate",Long.parseLong(courseEndDate));

                            ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelTopicContentActivity",bundle);
                        }
                    }
                    // Survey click with the same verdict handling: "success" proceeds,
                    // "displayaAttemptQuesAlert" shows the attempt alert, and anything else shows
                    // the due date alert.
                    if (items.get(view.getId()).getDate().equals("Survey")) {
                        String surveyId = items.get(view.getId()).getTagline();
                        String von = items.get(view.getId()).getAuthor();
                        String coursename = items.get(view.getId()).getSummary();
                        String courseSurveyId = items.get(view.getId()).getTitle();

                        // Parsed without a guard; only the formatting call below sits in the try
                        // block.
                        long startdate =Long.parseLong(items.get(view.getId()).getFooter());
                        String surveyStartDate = "";
                        try{
                            surveyStartDate = ApplicationUtil.selectedDeviceTimeZone(context,startdate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(surveyStartDate == null || surveyStartDate.equals("")){
                            surveyStartDate = "";
                        }
                        long enddate =Long.parseLong(items.get(view.getId()).getBorder2());
                        String surveyEndDate = "";
                        try{
                            surveyEndDate = ApplicationUtil.selectedDeviceTimeZone(context,enddate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(surveyEndDate == null || surveyEndDate.equals("")){
                            surveyEndDate = "";
                        }

                        String myAttempt = items.get(view.getId()).getNote();
                        // The verdict depends on the raw end time and the formatted dates together
                        // with the attempt value from getNote.
                        String checkDueDate= ApplicationUtil.checkSurveyDuedate(surveyId,items.get(view.getId()).getForeground(),
                                items.get(view.getId()).getBorder2(),von,surveyStartDate,surveyEndDate,myAttempt);

                        // The lock test runs only after a successful verdict, so a locked survey
                        // past its due date shows the due date alert, not the lock message.
                        if(checkDueDate!=null && checkDueDate.equals("success")){
                            if (!ApplicationUtil.checkApplicationPackage(context)) {
                                if (items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")) {
                                    if (items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")) {
                                        // "questionnaire" is the locking hint for surveys,
                                        // compared ignoring case.
                                        if (items.get(view.getId()).getHint().equalsIgnoreCase("questionnaire")) {
                                            String[] lock_msg = {" " + items.get(view.getId()).getLink()};
                                            String msg = ApplicationUtil.getStringFormat(context, R.string.Lockmsgs_searchimp, lock_msg);
                                            String htmlData = "<html> " + "<head> " +
                                                    "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                    "</head> " + "  <body>" + msg + "</body></html>";
                                            holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                            holder.lockWebView.setScrollbarFadingEnabled(true);

                                            AnimationUtils localAnimationUtils = new AnimationUtils();
                                            Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                            int i = 700;
                                            inAnimation.setDuration(i);
                                            holder.profileSwitcher.setAnimation(inAnimation);
                                            holder.profileSwitcher.showNext();
                                        }else {
                                            // Eight entries go to the survey attempt screen,
                                            // matching the kid binder's bundle.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("surveyid",surveyId);
                                            bundle.putString("surveyname",von);
                                            bundle.putString("coursename",coursename);
                                            bundle.putString("surveystart",surveyStartDate);
                                            bundle.putString("surveyend",surveyEndDate);
                                            bundle.putString("myattempt",myAttempt);
                                            bundle.putString("courseSurveyId",courseSurveyId);
                                            bundle.putString("courseSurveycmId",items.get(view.getId()).getIcon());
                                            ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                        }
                                    }else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("surveyid",surveyId);
                                        bundle.putString("surveyname",von);
                                        bundle.putString("coursename",coursename);
                                        bundle.putString("surveystart",surveyStartDate);
                                        bundle.putString("surveyend",surveyEndDate);
                                        bundle.putString("myattempt",myAttempt);
                                        bundle.putString("courseSurveyId",courseSurveyId);
                                        bundle.putString("courseSurveycmId",items.get(view.getId()).getIcon());
                                        ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                    }
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("surveyid",surveyId);
                                    bundle.putString("surveyname",von);
                                    bundle.putString("coursename",coursename);
                                    bundle.putString("surveystart",surveyStartDate);
                                    bundle.putString("surveyend",surveyEndDate);
                                    bundle.putString("myattempt",myAttempt);
                                    bundle.putString("courseSurveyId",courseSurveyId);
                                    bundle.putString("courseSurveycmId",items.get(view.getId()).getIcon());
                                    ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("surveyid",surveyId);
                                bundle.putString("surveyname",von);
                                bundle.putString("coursename",coursename);
                                bundle.putString("surveystart",surveyStartDate);
                                bundle.putString("surveyend",surveyEndDate);
                                bundle.putString("myattempt",myAttempt);
                                bundle.putString("courseSurveyId",courseSurveyId);
                                bundle.putString("courseSurveycmId",items.get(view.getId()).getIcon());
                                ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance(""+home.REQUEST_CODE, bundle), home);
                            }
                        }else if(checkDueDate!=null && checkDueDate.equals("displayaAttemptQuesAlert")){
                            // The attempt alert replaces navigation, and the dialog and switcher
                            // handling still runs after it.
                            showAttemptAlert();
                        }else{
                            showDueDateAlert();
                        }
                    }
                    // Quiz click: the practice, live and external routes match the kid binder's.
                    if (items.get(view.getId()).getDate().equals("Quiz")) {
                        // getLeading must be numeric; the value is also passed raw as
                        // starttimestring on the quiz start route.
                        long startDate = Long.parseLong(items.get(view.getId()).getLeading());
                        String quizstartdate = "";
                        try {
                            quizstartdate = ApplicationUtil.selectedDeviceTimeZone(context,startDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(quizstartdate == null || quizstartdate.equals("")){
                            quizstartdate = "";
                        }
                        long endDate = Long.parseLong(items.get(view.getId()).getSpacing());
                        String quizenddate = "";
                        try {
                            quizenddate = ApplicationUtil.selectedDeviceTimeZone(context,endDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(quizenddate == null || quizenddate.equals("")){
                            quizenddate = "";
                        }

                        // A null getCredit fails both this test and the live test, which sends the
                        // quiz to the external page route.
                        if (items.get(view.getId()).getCredit() != null && items.get(view.getId()).getCredit().equals(home.practiceString)) {
                            if (!ApplicationUtil.checkApplicationPackage(context)) {
                                if (items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")) {
                                    if (items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")) {
                                        // Locks on hint "quiz" ignoring case, only when
                                        // checkApplicationPackage is false and the prefix is
                                        // "false".
                                        if (items.get(view.getId()).getHint().equalsIgnoreCase("quiz")) {
                                            String[] lock_msg = {" " + items.get(view.getId()).getLink()};
                                            String msg = ApplicationUtil.getStringFormat(context, R.string.Lockmsgs_searchimp, lock_msg);
                                            String htmlData = "<html> " + "<head> " +
                                                    "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                    "</head> " + "  <body>" + msg + "</body></html>";
                                            holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                            holder.lockWebView.setScrollbarFadingEnabled(true);

                                            AnimationUtils localAnimationUtils = new AnimationUtils();
                                            Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                            int i = 700;
                                            inAnimation.setDuration(i);
                                            holder.profileSwitcher.setAnimation(inAnimation);
                                            holder.profileSwitcher.showNext();
                                        } else {
                                            // Same sixteen entries as the kid binder's quiz start
                                            // bundle, including both the formatted and raw times.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                            bundle.putString("quizid", items.get(view.getId()).getFigure());
                                            bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                            bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                            bundle.putString("quizstarttime", quizstartdate);
                                            bundle.putString("quizendtime", quizenddate);
                                            bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                            bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                            bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                            bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                            bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                            bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                            bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                            bundle.putString("courseId", items.get(view.getId()).getTitle());
                                            bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                            bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                        }
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                        bundle.putString("quizid", items.get(view.getId()).getFigure());
                                        bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                        bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                        bundle.putString("quizstarttime", quizstartdate);
                                        bundle.putString("quizendtime", quizenddate);
                                        bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                        bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                        bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                        bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                        bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                        bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                        bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                        bundle.putString("courseId", items.get(view.getId()).getTitle());
                                        bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                        bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                        ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                    }
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                    bundle.putString("quizid", items.get(view.getId()).getFigure());
                                    bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                    bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                    bundle.putString("quizstarttime", quizstartdate);
                                    bundle.putString("quizendtime", quizenddate);
                                    bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                    bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                    bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                    bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                    bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                    bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                    bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                    bundle.putString("courseId", items.get(view.getId()).getTitle());
                                    bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                    bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                    ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                }
                            } else {

                                // When checkApplicationPackage returns true, practice quizzes open
                                // without the lock test.
                                Bundle bundle = new Bundle();
                                bundle.putString("quizpracticetype",items.get(view.getId()).getCredit());
                                bundle.putString("quizid",items.get(view.getId()).getFigure());
                                bundle.putString("quizname",items.get(view.getId()).getAuthor());
                                bundle.putString("quizdesc",items.get(view.getId()).getDeck());
                                bundle.putString("quizstarttime", quizstartdate);
                                bundle.putString("quizendtime",quizenddate);
                                bundle.putString("quizattemptallowed",items.get(view.getId()).getAlignment2());
                                bundle.putString("quizmyattempt",items.get(view.getId()).getDateline());
                                bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                bundle.putString("courseId", items.get(view.getId()).getTitle());
                                bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(""+home.REQUEST_CODE, bundle), home);
                            }
                        }else if (items.get(view.getId()).getCredit() != null && items.get(view.getId()).getCredit().equals(home.liveString)) {
                            // Live quizzes take the same nested lock test as practice ones.
                            if (!ApplicationUtil.checkApplicationPackage(context)) {
                                if (items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")) {
                                    if (items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")) {
                                        if (items.get(view.getId()).getHint().equalsIgnoreCase("quiz")) {
                                            String[] lock_msg = {" " + items.get(view.getId()).getLink()};
                                            String msg = ApplicationUtil.getStringFormat(context, R.string.Lockmsgs_searchimp, lock_msg);
                                            String htmlData = "<html> " + "<head> " +
                                                    "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                    "</head> " + "  <body>" + msg + "</body></html>";
                                            holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                            holder.lockWebView.setScrollbarFadingEnabled(true);

                                            AnimationUtils localAnimationUtils = new AnimationUtils();
                                            Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                            int i = 700;
                                            inAnimation.setDuration(i);
                                            holder.profileSwitcher.setAnimation(inAnimation);
                                            holder.profileSwitcher.showNext();
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                            bundle.putString("quizid", items.get(view.getId()).getFigure());
                                            bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                            bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                            bundle.putString("quizstarttime", quizstartdate);
                                            bundle.putString("quizendtime", quizenddate);
                                            bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                            bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                            bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                            bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                            bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                            bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                            bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                            bundle.putString("courseId", items.get(view.getId()).getTitle());
                                            bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                            bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                        }
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                        bundle.putString("quizid", items.get(view.getId()).getFigure());
                                        bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                        bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                        bundle.putString("quizstarttime", quizstartdate);
                                        bundle.putString("quizendtime", quizenddate);
                                        bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                        bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                        bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                        bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                        bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                        bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                        bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                        bundle.putString("courseId", items.get(view.getId()).getTitle());
                                        bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                        bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                        ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                    }
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("quizpracticetype", items.get(view.getId()).getCredit());
                                    bundle.putString("quizid", items.get(view.getId()).getFigure());
                                    bundle.putString("quizname", items.get(view.getId()).getAuthor());
                                    bundle.putString("quizdesc", items.get(view.getId()).getDeck());
                                    bundle.putString("quizstarttime", quizstartdate);
                                    bundle.putString("quizendtime", quizenddate);
                                    bundle.putString("quizattemptallowed", items.get(view.getId()).getAlignment2());
                                    bundle.putString("quizmyattempt", items.get(view.getId()).getDateline());
                                    bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                    bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                    bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                    bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                    bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                    bundle.putString("courseId", items.get(view.getId()).getTitle());
                                    bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                    bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                    ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("quizpracticetype",items.get(view.getId()).getCredit());
                                bundle.putString("quizid",items.get(view.getId()).getFigure());
                                bundle.putString("quizname",items.get(view.getId()).getAuthor());
                                bundle.putString("quizdesc",items.get(view.getId()).getDeck());
                                bundle.putString("quizstarttime", quizstartdate);
                                bundle.putString("quizendtime",quizenddate);
                                bundle.putString("quizattemptallowed",items.get(view.getId()).getAlignment2());
                                bundle.putString("quizmyattempt",items.get(view.getId()).getDateline());
                                bundle.putString("quizduration", items.get(view.getId()).getJustify());
                                bundle.putString("starttimestring", items.get(view.getId()).getLeading());
                                bundle.putString("endtimestring", items.get(view.getId()).getSpacing());
                                bundle.putString("displayfeedback", items.get(view.getId()).getKicker());
                                bundle.putString("quiztopicname", items.get(view.getId()).getSpannedText());
                                bundle.putString("courseId", items.get(view.getId()).getTitle());
                                bundle.putString("quizcmid", items.get(view.getId()).getGravity());
                                bundle.putString("topicId", items.get(view.getId()).getSubtitle());
                                ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(""+home.REQUEST_CODE, bundle), home);
                            }
                        } else {
                            // The external route keeps the lock test before opening the web page.
                            if (!ApplicationUtil.checkApplicationPackage(context)) {
                                if (items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")) {
                                    if (items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")) {
                                        if (items.get(view.getId()).getHint().equalsIgnoreCase("quiz")) {
                                            String[] lock_msg = {" " + items.get(view.getId()).getLink()};
                                            String msg = ApplicationUtil.getStringFormat(context, R.string.Lockmsgs_searchimp, lock_msg);
                                            String htmlData = "<html> " + "<head> " +
                                                    "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                    "</head> " + "  <body>" + msg + "</body></html>";
                                            holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                            holder.lockWebView.setScrollbarFadingEnabled(true);

                                            AnimationUtils localAnimationUtils = new AnimationUtils();
                                            Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                            int i = 700;
                                            inAnimation.setDuration(i);
                                            holder.profileSwitcher.setAnimation(inAnimation);
                                            holder.profileSwitcher.showNext();
                                        } else {
                                            Bundle bundle = new Bundle();
                                            // Only getPubLabel is forwarded; the quiz timing
                                            // fields are not used on this route.
                                            bundle.putString("quizURL", items.get(view.getId()).getPubLabel());
                                            ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = "Online Quiz";
                                            // The key was just put, so the ternary takes the
                                            // bundle's value.
                                            ApplicationConstant.EXTERNAL_PAGE_URL = bundle.containsKey("quizURL") ? bundle.getString("quizURL") : ApplicationConstantBase.SERVICE_URL;
                                            // Requires context to be an AppCompatActivity, as in
                                            // the kid binder.
                                            ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity)context);
                                        }
                                    }else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("quizURL", items.get(view.getId()).getPubLabel());
                                        ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = "Online Quiz";
                                        ApplicationConstant.EXTERNAL_PAGE_URL = bundle.containsKey("quizURL") ? bundle.getString("quizURL") : ApplicationConstantBase.SERVICE_URL;
                                        ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity)context);
                                    }
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("quizURL", items.get(view.getId()).getPubLabel());
                                    ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = "Online Quiz";
                                    ApplicationConstant.EXTERNAL_PAGE_URL = bundle.containsKey("quizURL") ? bundle.getString("quizURL") : ApplicationConstantBase.SERVICE_URL;
                                    ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity)context);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("quizURL", items.get(view.getId()).getPubLabel());
                                ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = "Online Quiz";
                                ApplicationConstant.EXTERNAL_PAGE_URL = bundle.containsKey("quizURL") ? bundle.getString("quizURL") : ApplicationConstantBase.SERVICE_URL;
                                ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity)context);
                            }
                        }
                    }
                    // "Assign" is accepted here although no bind block styles that kind.
                    if (items.get(view.getId()).getDate().equals("Assignment") || items.get(view.getId()).getDate().equals("Assign")) {
                        boolean isTeacher = false;
                        String status = null;
                        // When checkApplicationPackage returns true, the grade list opens with the
                        // topic, assignment, course and module type ids and no status lookup.
                        if (ApplicationUtil.checkApplicationPackage(context)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("topicId", items.get(view.getId()).getRibbon());
                            bundle.putString("assignmentId", items.get(view.getId()).getBadge());
                            bundle.putString("courseId", items.get(view.getId()).getTitle());
                            bundle.putString("moduleType", items.get(view.getId()).getCategory());
                            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "SearchList", bundle);

                        } else {
                            // isTeacher starts false and becomes true only for a non-empty section
                            // other than "1".
                            if (items.get(view.getId()).getSection() != null && !items.get(view.getId()).getSection().equalsIgnoreCase("")) {
                                if (items.get(view.getId()).getSection().equalsIgnoreCase("1")) {
                                    isTeacher = false;
                                } else {
                                    isTeacher = true;
                                }
                            }

                            // Quotes in the badge and the user id are doubled before they go into
                            // the SQL where clause.
                            if (items.get(view.getId()).getBadge() != null && !items.get(view.getId()).getBadge().isEmpty()) {
                                status = ApplicationUtil.getInstance().getColumnFormTable(context, "assignment_submit",
                                        new String[]{"status"}, " server_id='" + items.get(view.getId()).getBadge().replace("'", "''") + "'  and user_id='" + String.valueOf(ApplicationUtil.userId).replace("'", "''") + "'");
                            }
                            // A null status, which includes a missing badge, opens the grade list.
                            if (status != null) {
                                // Example: isTeacher true with status "0" reaches the else branch
                                // and opens the submit detail screen, as does any status "1".
                                if (!isTeacher && !status.equals("1")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("serverId", items.get(view.getId()).getBadge());
                                    bundle.putString("activityType", "assignmentDetail");
                                    bundle.putBoolean("isRecentActivity", false);
                                    bundle.putString("courseId", items.get(view.getId()).getTitle());
                                    bundle.putString("previousFragment", "SearchList");
                                    ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "SearchList", bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("serverId", items.get(view.getId()).getBadge());
                                    bundle.putString("activityType", "assignmentDetail");
                                    bundle.putBoolean("isRecentActivity", false);
                                    bundle.putString("courseId", items.get(view.getId()).getTitle());
                                    bundle.putString("previousFragment", "SearchList");
                                    ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelSubmitAssignmentDetailActivity", "SearchList", bundle);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("serverId", items.get(view.getId()).getBadge());
                                bundle.putString("activityType", "assignmentDetail");
                                bundle.putBoolean("isRecentActivity", false);
                                bundle.putString("courseId", items.get(view.getId()).getTitle());
                                bundle.putString("previousFragment", "SearchList");
                                ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelAssignmentDetailGradeList", "SearchList", bundle);
                            }
                        }
                    }

                    // Forum click: locks on hint "forum" ignoring case, otherwise opens the
                    // discussion list through openClass with home as host.
                    if (items.get(view.getId()).getDate().equals("Forum")) {
                        if(items.get(view.getId()).getPrefix() != null && items.get(view.getId()).getPrefix().equalsIgnoreCase("false")){
                            if(items.get(view.getId()).getHint() != null && !items.get(view.getId()).getHint().equals("")){
                                // With a locked prefix and a non-empty hint other than "forum",
                                // the forum opens normally.
                                if(items.get(view.getId()).getHint().equalsIgnoreCase("forum")){
                                    String[] lock_msg = {" "+items.get(view.getId()).getLink()};
                                    String msg = ApplicationUtil.getStringFormat(context,R.string.Lockmsgs_searchimp,lock_msg);
                                    String htmlData = "<html> "+ "<head> " +
                                            "   <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                            "</head> " + "  <body>" + msg + "</body></html>";
                                    holder.lockWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                                    holder.lockWebView.setScrollbarFadingEnabled(true);

                                    AnimationUtils localAnimationUtils = new AnimationUtils();
                                    Animation inAnimation = AnimationUtils.makeInAnimation(context, false);
                                    int i = 700;
                                    inAnimation.setDuration(i);
                                    holder.profileSwitcher.setAnimation(inAnimation);
                                    holder.profileSwitcher.showNext();
                                }else  {
                                    // getColor is passed as forum_id, with getForumName, getFont
                                    // and getThumbnail alongside.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("forum_id",items.get(view.getId()).getColor());
                                    bundle.putString("forumname",items.get(view.getId()).getForumName());
                                    bundle.putString("courserIdString",items.get(view.getId()).getFont());
                                    bundle.putString("courseName",items.get(view.getId()).getThumbnail());
                                    ApplicationUtil.openClass(TalbevelForumDiscussionListActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                                }
                            }else  {
                                Bundle bundle = new Bundle();
                                bundle.putString("forum_id",items.get(view.getId()).getColor());
                                bundle.putString("forumname",items.get(view.getId()).getForumName());
                                bundle.putString("courserIdString",items.get(view.getId()).getFont());
                                bundle.putString("courseName",items.get(view.getId()).getThumbnail());
                                ApplicationUtil.openClass(TalbevelForumDiscussionListActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                            }
                        }else  {
                            Bundle bundle = new Bundle();
                            bundle.putString("forum_id",items.get(view.getId()).getColor());
                            bundle.putString("forumname",items.get(view.getId()).getForumName());
                            bundle.putString("courserIdString",items.get(view.getId()).getFont());
                            bundle.putString("courseName",items.get(view.getId()).getThumbnail());
                            ApplicationUtil.openClass(TalbevelForumDiscussionListActivity.newInstance("" + home.REQUEST_CODE, bundle), home);
                        }
                    }
                    // No lock test for discussions; getSidebar supplies three of the bundle's
                    // names.
                    if (items.get(view.getId()).getDate().equals("ForumDiscussion")) {

                        Bundle bundle = new Bundle();
                        Log.d("search", "search forum Discussion elemnet is--  forum discussion id--->" + items.get(view.getId()).getShade());
                        Log.d("search", "search forum Discussion elemnet is--  course id--->" + items.get(view.getId()).getFont());
                        Log.d("search", "search forum Discussion elemnet is--  course name is--->" + items.get(view.getId()).getThumbnail());
                        Log.d("search", "search forum  Discussion elemnet is--  forum name--->" + items.get(view.getId()).getSidebar());
                        Log.d("search", "search forum Discussion elemnet is--  forum id--->" + items.get(view.getId()).getColor());
                        bundle.putString("discussionforum_id", items.get(view.getId()).getShade());
                        bundle.putString("courserIdString", items.get(view.getId()).getFont());
                        bundle.putString("courseName", items.get(view.getId()).getThumbnail());
                        bundle.putString("forumid", items.get(view.getId()).getColor());
                        bundle.putString("forumname", items.get(view.getId()).getSidebar());
                        bundle.putString("filteredPostName", items.get(view.getId()).getSidebar());
                        bundle.putString("filteredMessageType", "discussion");
                        bundle.putString("screenUIFor", "forumPost");
                        bundle.putString("discussionName", items.get(view.getId()).getSidebar());
                        // Opened through openTeacherStudentNavigationFragment with home, not
                        // context.
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelForumDiscussionWindowFragment", bundle);
                    }
                    // ForumPost shares the discussion window target; only the post name,
                    // discussion name and message type differ.
                    if (items.get(view.getId()).getDate().equals("ForumPost")) {

                        Bundle bundle = new Bundle();
                        Log.d("search", "search forum Post elemnet is--  forum discussion id--->" + items.get(view.getId()).getShade());
                        Log.d("search", "search forum post elemnet is--  course id--->" + items.get(view.getId()).getFont());
                        Log.d("search", "search forum post elemnet is--  course name is--->" + items.get(view.getId()).getThumbnail());
                        Log.d("search", "search forum  post elemnet is--  forum name--->" + items.get(view.getId()).getSidebar());
                        Log.d("search", "search forum post elemnet is--  forum id--->" + items.get(view.getId()).getColor());
                        bundle.putString("discussionforum_id", items.get(view.getId()).getShade());
                        bundle.putString("courserIdString", items.get(view.getId()).getFont());
                        bundle.putString("courseName", items.get(view.getId()).getThumbnail());
                        bundle.putString("forumid", items.get(view.getId()).getColor());
                        bundle.putString("forumname", items.get(view.getId()).getSidebar());
                        // The post name comes from getStyle, the same field the binder shows as
                        // the course value for this kind.
                        bundle.putString("filteredPostName", items.get(view.getId()).getStyle());
                        bundle.putString("filteredMessageType", "post");
                        bundle.putString("screenUIFor", "forumPost");
                        bundle.putString("discussionName", items.get(view.getId()).getWeight());
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelForumDiscussionWindowFragment", bundle);
                    }
                    // Message click passes the bind-time date copy as msgtime and opens the
                    // message comment fragment.
                    if (items.get(view.getId()).getDate().equals("Message")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sendername", items.get(view.getId()).getSenderName());
                        bundle.putString("userIdFrom", items.get(view.getId()).getUserIdFrom());
                        bundle.putString("userIdTo", items.get(view.getId()).getUserIdTo());
                        bundle.putString("messageContent", items.get(view.getId()).getAuthor());
                        // This is the listener's own dateStr field, not home.dateStr, which may
                        // already belong to another row.
                        bundle.putString("msgtime", dateStr);
                        bundle.putString("screenUIFor", "messages");
                        bundle.putBoolean("adminActiveFlag", false);
                        bundle.putString("modname", "message");
                        bundle.putString("activityType", "SendMessageActivity");
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelMessageCommentFragment", bundle);

                    }
                    // Admin messages go to the discussions window with adminActiveFlag true.
                    if (items.get(view.getId()).getDate().equals("Admin Message")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sendername", items.get(view.getId()).getSenderName());
                        bundle.putString("userIdFrom", items.get(view.getId()).getUserIdFrom());
                        bundle.putString("userIdTo", items.get(view.getId()).getUserIdTo());
                        bundle.putString("messageContent", items.get(view.getId()).getAuthor());
                        bundle.putString("msgtime", dateStr);
                        bundle.putBoolean("adminActiveFlag", true);
                        bundle.putString("screenUIFor", "messages");
                        bundle.putString("searchElement", "AllAdminMessageData");
                        bundle.putString("activityType", "SendMessageActivity");
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelDiscussionsWindowActivity", bundle);
                    }

                    // Conversation from the current user to getDuo, with getTitle as the selected
                    // course.
                    if(items.get(view.getId()).getDate().equals("Participant Name")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sendername", items.get(view.getId()).getAuthor());
                        bundle.putString("userIdFrom", ApplicationUtil.userId);
                        bundle.putString("userIdTo", items.get(view.getId()).getDuo());
                        bundle.putString("userrole", items.get(view.getId()).getTracking());
                        bundle.putString("unreadCount", "0");
                        bundle.putBoolean("adminActiveFlag", false);
                        bundle.putString("screenUIFor", "messages");
                        bundle.putString("modname", "message");
                        bundle.putString("unreadCount", "0");
                        bundle.putString("mod_name", null);
                        bundle.putString("courseSelected", items.get(view.getId()).getTitle());
                        bundle.putString("msgtime", null);
                        bundle.putString("activityType", "SendMessageActivity");
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelMessageCommentFragment", bundle);

                    }
                    // Direction reversed for admin participants: getDuo is the sender id and the
                    // current user the receiver.
                    if(items.get(view.getId()).getDate().equals("Admin Participant Name")){
                        Bundle bundle = new Bundle();
                        bundle.putString("sendername", items.get(view.getId()).getIndent());
                        bundle.putString("userIdFrom", items.get(view.getId()).getDuo());
                        bundle.putString("userIdTo", ApplicationUtil.userId);
                        bundle.putString("userrole", items.get(view.getId()).getTracking());
                        bundle.putString("unreadCount", "0");
                        bundle.putBoolean("adminActiveFlag", true);
                        bundle.putString("screenUIFor", "messages");
                        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelDiscussionsWindowActivity", bundle);

                    }
                    // Closes Home's dialog when one is set, whichever kind block ran.
                    if (home.dialog != null) {
                        home.dialog.dismiss();
                    }
                    // Steps Home's switcher back to its first child and clears the query without
                    // submitting it.
                    if(home.viewSwitcher.getCurrentView() == home.viewSwitcher.getChildAt(1)){
                        home.viewSwitcher.showPrevious();
                        home.searchView.setQuery("", false);
                    }
                }
            }

            // A dialog that cannot be cancelled, with QUES_ATTEMPT_ALERT; pressing OK closes it
            // and nothing else happens.
            public void showAttemptAlert(){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(context.getString(R.string.QUES_ATTEMPT_ALERT));
                builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
            // A dialog that cannot be cancelled, with DUEDATE_MESSAGE_ALERT; shown for any verdict
            // other than success or the attempt alert.
            public void showDueDateAlert(){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(context.getString(R.string.DUEDATE_MESSAGE_ALERT));
                builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        // Returns from the lock message to the row; set again on every bind so it acts on this
        // holder's switcher.
        holder.lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimationUtils localAnimationUtils = new AnimationUtils();
                // fromLeft true slides in from the left, mirroring the right-side entry used when
                // the lock message was shown.
                Animation inAnimation = AnimationUtils.makeInAnimation(context, true);
                int i = 700;
                inAnimation.setDuration(i);
                holder.profileSwitcher.setAnimation(inAnimation);
                // showPrevious moves back to the switcher's normal row child.
                holder.profileSwitcher.showPrevious();
            }
        });
    }
}
