/*
 * Binds a list of TopicDetail concepts to rows that each show a label, a collapsible HTML
 * description, a nested list of the concept's activities with per-type count badges, and buttons
 * that open forms for adding assignments, quizzes, chats, forums, files and URLs.
 * onCreateViewHolder inflates a row and ConceptViewHolder looks up its views once, then
 * onBindViewHolder fills the row, attaches click listeners and refreshes badges on every bind.
 * Chat and forum buttons check the course mode, the row caption (used as its sync status) and
 * connectivity before opening a web view. When a check fails, the Handler fields show an alert
 * instead. Course name, course id, topic id and course mode are shared adapter fields that
 * listeners read when clicked, so later changes through the setters or updateData reach existing
 * rows.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;

import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.NamedItem;
import com.talbevel.app.bean.TopicDetail;
import com.talbevel.app.customui.BadgeView;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelAddActivityFragment;
import com.talbevel.teacher.ui.TalbevelAddAssignmentFragment;
import com.talbevel.teacher.ui.TalbevelAddConceptFragment;
import com.talbevel.teacher.ui.TalbevelAddQuizFragment;
import com.talbevel.teacher.ui.TalbevelAddTeacherNotesActivity;
import com.talbevel.teacher.ui.TalbevelAttachFileActivity;
import com.talbevel.teacher.ui.TalbevelExternalPageWebView;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses a single view type; onBindViewHolder casts every holder to ConceptViewHolder, which
 * onCreateViewHolder always returns.
 */
public class ConceptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    private List<TopicDetail> blocks;
    private String topicId;
    private String courseId;
    /**
     * Overwritten with the caption of whichever row was bound last, so listeners use the per-bind
     * copy rowSyncStatus instead of this field.
     */
    private String syncStatus;
    String previousFragment;

    /**
     * Each handler field is replaced on every bind, and listeners read the field when clicked, so
     * a click uses the handler from the most recent bind; each handler only shows an alert through
     * context.
     */
    private Handler fileHandler;
    private Handler urlHandler;
    private Handler forumHandler;
    private Handler chatHandler;
    /**
     * May be filled in later by loadCourseName on a background thread; the assign button does
     * nothing while it is null.
     */
    private String courseName;
    /**
     * A null or "0" value makes chat and forum clicks show the topic-not-synced alert.
     */
    private String courseMode;

    public ConceptAdapter(Context context, List<TopicDetail> conceptList, AppLogger logger,
                          final TalbevelAddActivityFragment activity, String topicId,
                          String courseId, String coursename,String previousFragment,String courseMode) {
        super();
        this.context = context;

        this.blocks = conceptList;
        this.topicId = topicId;
        this.courseId = courseId;
        this.courseName = coursename;
        this.previousFragment = previousFragment;
        this.courseMode=courseMode;

        // Looks the name up only when none was passed but a course id exists; courseName stays
        // null until that thread finishes.
        if(coursename ==null && courseId!=null)
            loadCourseName(courseId);
    }

    // Shows a count badge on each activity button for the activities of that type in the concept
    private void updateBadges(ConceptViewHolder holder, ArrayList<NamedItem> activityCodes, int position) {
        // Counts by case-insensitive name match and ignores names outside the six types, e.g.
        // names forum, Forum and url give forumCount 2 and urlCount 1, and the other four badges
        // are hidden. A null name throws here, since equalsIgnoreCase is called on it.
        int forumCount = 0, chatCount = 0, assignCount = 0, quizCount = 0, urlCount = 0, fileCount = 0;
        for (int i = 0; i < activityCodes.size(); i++) {
            if (activityCodes.get(i).getName().equalsIgnoreCase("forum")) {
                forumCount++;
            }
            if (activityCodes.get(i).getName().equalsIgnoreCase("quiz")) {
                quizCount++;
            }
            if (activityCodes.get(i).getName().equalsIgnoreCase("assign")) {
                assignCount++;
            }
            if (activityCodes.get(i).getName().equalsIgnoreCase("chat")) {
                chatCount++;
            }
            if (activityCodes.get(i).getName().equalsIgnoreCase("resource")) {
                fileCount++;
            }
            if (activityCodes.get(i).getName().equalsIgnoreCase("url")) {
                urlCount++;
            }
        }
        // Each result is stored back on the holder so a badge created in showCount is reused when
        // this recycled holder is bound again, not created a second time on the same button.
        holder.forumBadge = showCount(holder.forumBadge, holder.forumButton, forumCount);
        holder.chatBadge = showCount(holder.chatBadge, holder.chatButton, chatCount);
        holder.assignBadge = showCount(holder.assignBadge, holder.assignButton, assignCount);
        holder.quizBadge = showCount(holder.quizBadge, holder.quizButton, quizCount);
        holder.urlBadge = showCount(holder.urlBadge, holder.urlButton, urlCount);
        holder.fileBadge = showCount(holder.fileBadge, holder.fileButton, fileCount);
    }

    /** Shows a count above zero on the button's badge, made once per holder; hides the badge otherwise. */
    private BadgeView showCount(BadgeView badge, View button, int count) {
        // Margin and text are set on every call because the badge may still show the count from
        // the row the holder displayed before.
        if (count > 0) {
            if (badge == null) badge = new BadgeView(context, button);
            badge.setBadgeMargin(1);
            badge.setText(String.valueOf(count));
            badge.show();
        } else if (badge != null) {
            badge.setVisibility(View.GONE);
        }
        return badge;
    }

    @Override
    public int getItemCount() {
        // blocks must not be null; updateData can replace it with another list.
        return blocks.size();
    }
    /**
     * Runs the database lookup off the calling thread and writes courseName from that thread; on
     * any exception the error is logged and courseName keeps its earlier value.
     */
    public void loadCourseName(final String courseId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CoursesEntity courseCodeTable = new CoursesEntity(context);
                    courseName = courseCodeTable.getCourseName(courseId);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * Replaces the list and course mode that later binds and clicks read; listeners already
     * attached look up blocks.get(position) in the new list when clicked.
     */
    public void updateData(List<TopicDetail> viewModels,String courseMode) {
        blocks=viewModels;
        this.courseMode=courseMode;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ConceptViewHolder holder = (ConceptViewHolder) viewHolder;
        // The caption acts as the row's sync status, where "1" means synced; rowSyncStatus is the
        // final copy captured by this row's listeners.
        syncStatus = blocks.get(position).getCaption();
        final String rowSyncStatus = syncStatus;
        // Collapses the description on every bind so a recycled holder does not keep another row's
        // expanded state; toggleDescription renders the HTML again on expand.
        holder.descText.setVisibility(View.GONE);
        holder.conceptName.setText(blocks.get(position).getLabel());
        holder.descText.setText(Html.fromHtml(blocks.get(position).getUrl()));

        // The divider is added only while the list has none, because holders are reused and every
        // rebind would otherwise stack another divider.
        if (holder.activityList.getItemDecorationCount() == 0)
            holder.activityList.addItemDecoration(new ListDivider(ApplicationUtil.context.getResources().getDrawable(
                R.drawable.line_divider)));
        // A new nested adapter is built per bind, and a concept with no activities gets a null
        // adapter so the previous row's activities do not stay visible.
        if (blocks.get(position).getTopics().size()>0){
            holder.activityList.setAdapter(new ActivityListAdapter(context,blocks.get(position).getTopics(),
                    courseId,topicId,blocks.get(position).getCode(),courseName));
        } else {
            holder.activityList.setAdapter(null);
        }


        // Alternates row shading by position: positions 0 and 2 are light, 1 and 3 are dark.
        if (position % 2 == 0) {
            holder.mainList.setBackgroundColor(context.getResources().getColor(com.talbevel.app.uilib.R.color.course_row_light_color));
        } else {
            holder.mainList.setBackgroundColor(context.getResources().getColor(com.talbevel.app.uilib.R.color.course_row_dark_color));
        }
        // Only a non-null caption other than "1" hides chat, forum, URL and file; a null caption
        // leaves them visible, and assign and quiz are visible in both cases.
        if(syncStatus!=null && !syncStatus.equals("1")) {
            holder.chatButton.setVisibility(View.GONE);
            holder.forumButton.setVisibility(View.GONE);
            holder.urlButton.setVisibility(View.GONE);
            holder.fileButton.setVisibility(View.GONE);

        } else {
            holder.chatButton.setVisibility(View.VISIBLE);
            holder.forumButton.setVisibility(View.VISIBLE);
            holder.urlButton.setVisibility(View.VISIBLE);
            holder.fileButton.setVisibility(View.VISIBLE);
        }

        holder.dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDescription(holder.descText,holder.arrowButton,blocks.get(position).getUrl());
            }
        });

        holder.assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until a course name is known, for example while loadCourseName is still
                // running.
                if(courseName!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromScreen", "block_addAssignment");
                    bundle.putString("courseName", courseName);
                    bundle.putString("courseId", courseId);
                    bundle.putString("topicId", topicId);
                    bundle.putString("blockId", blocks.get(position).getCode());
                    bundle.putString("blockUniqueId", blocks.get(position).getSummary());
                    bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
                    ApplicationUtil.openClass(TalbevelAddAssignmentFragment.newInstance(TalbevelAddAssignmentFragment.class.getName(), bundle), (AppCompatActivity) context);
                }
            }
        });

        holder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                     // Checks run in order: a null or "0" course mode sends message 0, a caption
                     // other than "1" (null included) sends message 1, and no connection shows the
                     // internet alert. Otherwise the shared static header and relative URL are set
                     // before the web view fragment opens. With subtitle "12", extra "3", code "7"
                     // and topicId "5" the URL is
                     // /course/modedit.php?add=chat&type=&course=12&section=3&return=0&sr=1&blockid=7&topicid=5,
                     // so the course comes from the row's subtitle, not courseId.
                     if (courseMode!=null && !courseMode.equals("0")) {
                         if (rowSyncStatus!=null && rowSyncStatus.equals("1")) {
                             if (ApplicationUtil.checkInternetConn(context)) {
                                 ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT = context.getString(R.string.add_chat);
                                 ApplicationConstantTeacher.EXTERNAL_PAGE_URL = "/course/modedit.php?add=chat&type=&course="+blocks.get(position).getSubtitle()+"&section="+ blocks.get(position).getExtra() +"&return=0&sr=1&blockid="+ blocks.get(position).getCode()+"&topicid=" + topicId;
                                 Bundle bundle = new Bundle();
                                 bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
                                 ApplicationUtil.openClass(TalbevelExternalPageWebView.newInstance(TalbevelExternalPageWebView.class.getName(), bundle), (AppCompatActivity) context);
                             } else {
                                 ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                             }
                         } else {
                             chatHandler.sendEmptyMessage(1);
                         }
                     }
                     else {
                         chatHandler.sendEmptyMessage(0);
                     }


            }
        });

        // 0: topic not synced, 1: concept not synced
        chatHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        ApplicationUtil.showAlertPopUpRestrict(context, context.getString(R.string.topic_not_chat_synced));
                        break;
                    case 1:
                        ApplicationUtil.showAlertPopUpRestrict(context, context.getString(R.string.concept_not_chat_synced));
                        break;
                }
                return false;
            }
        });

        // Follows the same course-mode, caption and connectivity checks as the chat button, with
        // forum in the header text and URL and forum-specific alerts.
        holder.forumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (courseMode!=null && !courseMode.equals("0")) {

                    if (rowSyncStatus!=null && rowSyncStatus.equals("1")) {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT = context.getString(R.string.add_forum);
                            ApplicationConstantTeacher.EXTERNAL_PAGE_URL = "/course/modedit.php?add=forum&type=&course="+blocks.get(position).getSubtitle()+"&section="+ blocks.get(position).getExtra() +"&return=0&sr=1&blockid="+ blocks.get(position).getCode()+"&topicid=" + topicId;
                            Bundle bundle = new Bundle();
                            bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
                            ApplicationUtil.openClass(TalbevelExternalPageWebView.newInstance(TalbevelExternalPageWebView.class.getName(), bundle), (AppCompatActivity) context);
                        } else {
                            ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                        }
                    } else {
                        forumHandler.sendEmptyMessage(1);
                    }
                }
                else {
                    forumHandler.sendEmptyMessage(0);
                }
            }
        });

        // 0: topic not synced, 1: concept not synced
        forumHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        ApplicationUtil.showAlertPopUpRestrict(context, context.getString(R.string.topic_not_forum_synced));
                        break;
                    case 1:
                        ApplicationUtil.showAlertPopUpRestrict(context, context.getString(R.string.concept_not_forum_synced));
                        break;
                }
                return false;
            }
        });

         // Ignores message.what, so any message shows the URL-not-synced alert.
         urlHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                        ApplicationUtil.showAlertPopUpRestrict(context, context.getString(R.string.concept_not_url_synced));

                return false;
            }
        });

         // Ignores message.what, so any message shows the file-not-synced alert.
         fileHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {


                        ApplicationUtil.showAlertPopUpRestrict(context, context.getString(R.string.concept_not_file_synced));



                return false;
            }
        });

        Handler quizHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {


                        ApplicationUtil.showAlertPopUpRestrict(context, context.getString(R.string.concept_not_quiz_synced));

                return false;
            }
        });

        Handler assignHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {


                ApplicationUtil.showAlertPopUpRestrict(context, context.getString(R.string.concept_not_assign_synced));


                return false;
            }
        });

        // Opens the quiz form with no course-mode, caption or course-name check; fromScreen
        // carries the same value as the assignment button.
        holder.quizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("fromScreen", "block_addAssignment");
                bundle.putString("courseName", courseName);
                bundle.putString("courseId", courseId);
                bundle.putString("topicId", topicId);
                bundle.putString("blockId", blocks.get(position).getCode());
                bundle.putString("blockUniqueId", blocks.get(position).getSummary());
                if (previousFragment==null) previousFragment = "TalbevelAddActivityFragment";
                bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelAddActivityFragment");
                ApplicationUtil.openClass(TalbevelAddQuizFragment.newInstance(TalbevelAddQuizFragment.class.getName(), bundle), (AppCompatActivity) context);
            }
        });

        // Needs only a caption of "1", with no course-mode or connectivity check, and passes the
        // course id under courseServerId instead of the courseId key the assign button uses.
        holder.fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rowSyncStatus!=null && rowSyncStatus.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("courseServerId", courseId);
                    bundle.putString("topicId", topicId);
                    bundle.putString("blockId", blocks.get(position).getCode());
                    bundle.putString("blockUniqueId", blocks.get(position).getSummary());
                    bundle.putString("fromExternal", "external");
                    bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
                    ApplicationUtil.openClassNotAdded(TalbevelAttachFileActivity.newInstance(TalbevelAttachFileActivity.class.getName(), bundle), "ExternalWebView", bundle);
                } else {
                    fileHandler.sendEmptyMessage(0);
                }
            }
        });

        // Uses the same caption gate as the file button but opens the teacher-notes screen, and
        // its bundle has no blockUniqueId.
        holder.urlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rowSyncStatus!=null && rowSyncStatus.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("courseServerId", courseId);
                    bundle.putString("topicId", topicId);
                    bundle.putString("blockId", blocks.get(position).getCode());
                    bundle.putString("fromExternal", "external");
                    bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
                    ApplicationUtil.openClassNotAdded(TalbevelAddTeacherNotesActivity.newInstance(TalbevelAddTeacherNotesActivity.class.getName(), bundle), "ExternalWebView", bundle);

                } else {
                    urlHandler.sendEmptyMessage(0);
                }
            }
        });
        // Lets the description scroll inside the list when its text overflows
        holder.descText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView tv = (TextView) v;
                // Text overflows when total line height beats the view height, e.g. 10 lines of 40
                // px give 400 > 300 px, so it can scroll.
                boolean canScroll = (tv.getLineCount() * tv.getLineHeight() > v.getHeight());

                // While a drag moves over overflowing text, the parent list is told not to
                // intercept so the text scrolls; any other event gives interception back to the
                // parent.
                if (event.getAction() == MotionEvent.ACTION_MOVE && canScroll) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the TextView's own ScrollingMovementMethod,
                // which does the scrolling.
                return false;
            }


        });
        // Opens the concept form in edit mode, passing ids under course_server_id and
        // topicServerId, key names that differ from the other buttons.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("course_server_id", courseId);
                bundle.putString("topicServerId", topicId);
                bundle.putString("blockId", blocks.get(position).getCode());
                bundle.putString("blockUniqueId", blocks.get(position).getSummary());
                bundle.putString("editConcept", "Yes");
                bundle.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
                ApplicationUtil.openClass(TalbevelAddConceptFragment.newInstance(TalbevelAddConceptFragment.class.getName(), bundle), (AppCompatActivity) context);
            }
        });

        // Each button's badge is made once per holder and refreshed on every bind; a type with no
        // activities hides its badge.
        updateBadges(holder,blocks.get(position).getTopics(),position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.talbevel_concept_list_row, parent, false);
        return new ConceptViewHolder(view);
    }

    /**
     * An inner class so its constructor can read the adapter's blocks list.
     */
    public class ConceptViewHolder extends RecyclerView.ViewHolder {

        Context context;
        CustomAnimatedLinearLayout editButton;
        CustomAnimatedTextView conceptName;
        CustomAnimatedLinearLayout mainList;
        CustomAnimatedImageButton assignButton, forumButton, chatButton, quizButton, fileButton, urlButton;
        BadgeView forumBadge, chatBadge, assignBadge, quizBadge, urlBadge, fileBadge;
        RecyclerView activityList;
        LinearLayoutManager lm;
        LinearLayout dropdown;
        ImageButton arrowButton;
        TextView descText;

        public ConceptViewHolder(View row) {
            super(row);
            // Views are looked up once per holder; the badge fields start null and showCount
            // creates them the first time a count is above zero.
            conceptName = (CustomAnimatedTextView) row.findViewById(R.id.conceptName);
            mainList = (CustomAnimatedLinearLayout) row.findViewById(R.id.mainConceptList);
            assignButton = (CustomAnimatedImageButton) row.findViewById(R.id.btnAssignment);
            chatButton = (CustomAnimatedImageButton) row.findViewById(R.id.btnChat);
            forumButton = (CustomAnimatedImageButton) row.findViewById(R.id.btnForum);
            quizButton = (CustomAnimatedImageButton) row.findViewById(R.id.btnQuiz);
            fileButton = (CustomAnimatedImageButton) row.findViewById(R.id.btnFile);
            urlButton = (CustomAnimatedImageButton) row.findViewById(R.id.btnUrl);
            dropdown = (LinearLayout) row.findViewById(R.id.concept_dropdown);
            editButton = (CustomAnimatedLinearLayout) row.findViewById(R.id.concept_edit);
            if (blocks.size()>1)
                editButton.setVisibility(View.GONE);
            else
                editButton.setVisibility(View.GONE);
            arrowButton = (ImageButton) row.findViewById(R.id.arrow_next);
            // Each row holds its own vertical nested list; its adapter is set in onBindViewHolder.
            activityList = (RecyclerView) row.findViewById(R.id.recycler_activity);
            activityList.setHasFixedSize(true);
            lm = new LinearLayoutManager(context);
            lm.setOrientation(RecyclerView.VERTICAL);
            activityList.setLayoutManager(lm);
            descText = (TextView) row.findViewById(R.id.descDetails);
            // The scroll bar and ScrollingMovementMethod let the description scroll, and the touch
            // listener set in onBindViewHolder keeps the outer list from taking the drag.
            descText.setVerticalScrollBarEnabled(true);
            descText.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    /**
     * Clicks read this field when they happen, so the new id applies to rows already bound.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Like setCourseId, the new value reaches existing rows' listeners and later nested adapters.
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * isShown is true only when the view and all its ancestors are visible. Collapsing starts the
     * slide-up, points the arrow down and sets GONE. Expanding sets VISIBLE first, renders
     * descText in legacy HTML mode, slides down and points the arrow up.
     */
    public void toggleDescription(TextView description, ImageButton arrow, String descText) {
        if (description.isShown()) {
            ApplicationUtil.slideUpDescription(context, description);
            arrow.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.arrow_down));
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(HtmlCompat.fromHtml(descText,HtmlCompat.FROM_HTML_MODE_LEGACY));
            ApplicationUtil.slideDownDescription(context, description);
            arrow.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.arrow_up));
        }
    }
}
