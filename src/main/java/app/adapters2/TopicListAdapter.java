/*
 * Binds topic rows (TextItem2) into a RecyclerView through data-bound TopicRowMergedBinding rows,
 * drawing a completion pie, schedule, last-read time and a lock or next arrow for each. linkType
 * picks the mode. In "topicLink" mode each row shows a radio button, the adapter keeps one
 * selection across rows, and referenceButton turns the chosen topic into a reference link and pops
 * the back stack. In "notesLink" and "blockLink" modes a row click opens notes or topic content
 * with a Bundle of course and topic data. Otherwise a click shows a lock message or asks the
 * owning fragment to list the topic's contents. The context comes from the parent in
 * onCreateViewHolder, which runs before any bind reads it.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelCourseTeacherMergedListFragment;
import com.talbevel.teacher.ui.TalbevelNotesDiscussionFragment;
import com.talbevel.teacher.ui.databinding.TopicRowMergedBinding;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {
    /**
     * Rows are read by field index: Text1 id, Text4 name, Text6 completion percent, Text7 and
     * Text8 start and end times, Text11 last access, Text12 locked flag, Text13 type, Text14 lock
     * message id.
     */
    private List<TextItem2> topics;
    /**
     * Reused Bundle that carries the reference link to ApplicationUtil when referenceButton is
     * pressed; each press overwrites "string_key".
     */
    private Bundle extras;
    private String previousFragment;
    private Context context;

    /**
     * Owning fragment; it receives the blank-link alert and the request to display a topic's
     * content list.
     */
    TalbevelCourseTeacherMergedListFragment fragment;
    CustomAnimatedButton referenceButton;

    protected AppLogger logger;

    /**
     * Set by the radio-button listener from the selected row and read by the referenceButton
     * listener, so a press before any selection finds it null and shows the alert.
     */
    private String topicId;
    private String topicName;
    private String referenceLink;

    /**
     * Chooses how rows bind and how clicks act. It is compared case-insensitively with
     * "topicLink", "notesLink" and "blockLink"; anything else, including null, takes the default
     * path.
     */
    private String linkType;

    private String color="";
    private boolean isRecentActivity = false;
    private int topicCompletion;
    private String courseName;
    private String courseId;

    /**
     * The adapter's context is taken from the parent in onCreateViewHolder, not from the context
     * argument.
     */
    public TopicListAdapter(Context context, List<TextItem2> topics, AppLogger logger, TalbevelCourseTeacherMergedListFragment fragment, CustomAnimatedButton referenceButton, RecyclerView recyclerView) throws Exception {
        this.logger=logger;
        this.topics=topics;

        this.fragment=fragment;
        this.referenceButton=referenceButton;

        this.extras=new Bundle();
    }

    @Override
    public TopicListAdapter.TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopicRowMergedBinding binding =
                DataBindingUtil.inflate( LayoutInflater.from( parent.getContext() ), com.talbevel.teacher.ui.R.layout.topic_row_merged, parent, false );
        // Saved here because onBindViewHolder and the click listeners use it, and a holder is
        // always created before it is first bound.
        this.context=parent.getContext();
        return new TopicViewHolder( binding );
    }

    /**
     * Position of the checked radio button in topicLink mode, or -1 when none is selected; binds
     * compare against it to restore the checked state on recycled rows.
     */
    int selectedPosition = -1;

    int logCount=0;
    @Override
    public int getItemCount() {
        Log.e("count",String.valueOf(++logCount));
        return topics.size();
    }

    /**
     * Holds the row binding plus the last-read label's original text and colors. They are captured
     * at creation so a bind can restore them after an earlier bind on the same recycled row
     * replaced them with the grey placeholder.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        final TopicRowMergedBinding binding;
        final ColorStateList lastReadColors;
        final CharSequence lastReadLabel;

        public TopicViewHolder(TopicRowMergedBinding obj) {
            super( obj.getRoot() );
            binding = obj;
            lastReadColors = obj.topiclastread.getTextColors();
            lastReadLabel = obj.topiclastread.getText();
        }
    }

    /**
     * The RadioButton currently shown as checked, so choosing another row can uncheck it directly
     * without a rebind.
     */
    private RadioButton selectedButton = null;
    /**
     * Set true on the first default-mode click that opens a topic's content list; after that, such
     * clicks no longer reach the fragment for the life of the adapter.
     */
    private boolean contentType=false;
    @Override
    public void onBindViewHolder(final TopicViewHolder holder, final int position) {
        // Text6 is the completion percent and must parse as an int. For 40 the label shows 40%,
        // and the pie gets a grey background slice of 60 and an orange fill slice of 40, so the
        // slices sum to 100.
        int completion = Integer.parseInt(topics.get(position).getText6());
        String getFormattedForPercentage = ApplicationUtil.getStringFormat(context, R.string.progressCountNo, new String[]{completion + "%"});
        holder.binding.progressCount.setText(getFormattedForPercentage);
        holder.binding.Pie.setSlice("background", 100 - completion, context.getResources().getColor(com.talbevel.teacher.ui.R.color.color_greybutton));
        holder.binding.Pie.setSlice("fill", completion, context.getResources().getColor(com.talbevel.teacher.ui.R.color.color_orange));

        if (position == 0) {
            Intent intent = new Intent("com.topic.screen");
            Bundle b = new Bundle();
            b.putBoolean("showcase", true);
            intent.putExtras(b);
            intent.setAction("com.topic.screen");
        }
        final String locked = topics.get(position).getText12();
        final String type = topics.get(position).getText13();
        final String lockmeassageId = topics.get(position).getText14();


        if (linkType != null && linkType.equalsIgnoreCase("topicLink")) {
            holder.binding.arrowNext.setVisibility(View.INVISIBLE);
            holder.binding.radiobutton.setVisibility(View.VISIBLE);
            // The tag carries the row position so the click listener can read which row was
            // chosen.
            holder.binding.radiobutton.setTag(position);
            holder.binding.radiobutton.setChecked(position == selectedPosition);
            // A recycled row bound at the selected position becomes the tracked button again.
            if (position == selectedPosition) selectedButton = holder.binding.radiobutton;
            holder.binding.radiobutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RadioButton b = (RadioButton) v;
                    selectedPosition = (Integer) v.getTag();
                    // When the clicked button is checked and is not the tracked one, the old
                    // button is unchecked and this one becomes the single selection.
                    if (b.isChecked()) {

                        if (selectedButton != b) {
                            if (selectedButton != null) {
                                selectedButton.setChecked(false);
                            }
                            selectedButton = b;
                            b.setChecked(true);
                            selectedPosition = position;
                        }
                    } else {
                        // An unchecked click clears the selection entirely.
                        if (selectedButton != null && selectedButton == b) {
                            selectedButton.setChecked(false);
                        }
                        selectedPosition = -1;
                        selectedButton = null;
                    }
                    // Only a real selection updates topicId and topicName (Text1 and Text4), which
                    // referenceButton later turns into a link.
                    if (selectedPosition != -1) {

                        topics.get(selectedPosition).setActivated(b.isActivated());
                        topicId = topics.get(selectedPosition).getText1();
                        topicName = topics.get(selectedPosition).getText4();
                    }
                }
            });

            // Reassigned on every topicLink bind; each listener reads the adapter's shared fields,
            // so whichever is set last behaves the same.
            referenceButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    if (topicId != null && topicId.equals("") == false) {
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                        // For topic id 42 named Algebra the link becomes
                        // [entity:Topic##entityid:42##name:Algebra##extraparams:].
                        referenceLink = "[entity:Topic##entityid:" + topicId + "##name:" + topicName + "##extraparams:]";
                        extras.putString("string_key", referenceLink);
                        ApplicationUtil.getInstance().setBundleInfo(extras);
                        // 1 pops the back stack inclusive of the named entry
                        ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);

                    }

                    else {

                        // An empty or missing topic id means nothing was selected, so the fragment
                        // shows the blank-reference alert instead of leaving.
                        fragment.displayBlankAlertMessage(context.getResources().getString(com.talbevel.teacher.ui.R.string.blank_refrence_link_alert));


                    }

                }
            });
        } else {
            // The lock drawable appears only when Text12 equals "false" and Text13 equals "topic",
            // both ignoring case; every other combination shows the next arrow.
            if ((locked != null) && (locked.equalsIgnoreCase("false")) && (type != null) && (!type.equals("")) && (type.equalsIgnoreCase("topic"))) {
                holder.binding.arrowNext.setBackgroundResource(com.talbevel.teacher.ui.R.drawable.lock_btn);
            } else {
             holder.binding.arrowNext.setBackgroundResource(com.talbevel.teacher.ui.R.drawable.next_arrow);
            }
        }

        // Reset on each bind because rows are recycled.
        holder.binding.topicname.setTextColor(context.getResources().getColor(com.talbevel.teacher.ui.R.color.primary_textcolor));


        // Text7 and Text8 must parse as longs. When both are nonzero they are formatted as a
        // schedule; if formatting throws, the exception is logged and the previous text stays. If
        // either is 0, the default start text is shown.
        long startTimeShortString = Long.parseLong(topics.get(position).getText7());
        long endTimeShortString = Long.parseLong(topics.get(position).getText8());

        if (startTimeShortString != 0 && endTimeShortString != 0) {
            try {
                String startTimeForm = ApplicationUtil.selectedDateOnTimeZoneGlobal(startTimeShortString, endTimeShortString);
                holder.binding.scheduletimevalue.setText(startTimeForm);

            } catch (Exception ex) {
                logger.logException(ex);
            }

        } else {
            holder.binding.scheduletimevalue.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.topicstatrt_Topiclist));
        }

        holder.binding.topicname.setText(topics.get(position).getText4());
        final String topicBrdStringName = topics.get(position).getText4();
        final String brdStringTopicStarttime = topics.get(position).getText7();
        final String brdStringTopicEndtime = topics.get(position).getText8();

        // A last-access value other than null or "0" shows the second entry from
        // getLastAccessTextForAgo in parentheses and restores the saved label and colors.
        // Otherwise the time is cleared and the label becomes the grey last-read placeholder.
        if (topics.get(position).getText11() != null && !topics.get(position).getText11().equals("0")) {
            ArrayList<String> timeStamps = ApplicationUtil.getLastAccessTextForAgo(topics.get(position).getText11(), context);
            holder.binding.lastreadtimevalue.setText("(" + timeStamps.get(1) + ")");
            holder.binding.topiclastread.setText(holder.lastReadLabel);
            holder.binding.topiclastread.setTextColor(holder.lastReadColors);
        } else {
            holder.binding.lastreadtimevalue.setText("");
            holder.binding.topiclastread.setText("(" + context.getResources().getString(com.talbevel.teacher.ui.R.string.topicLastRead_Topiclist) + ")");
            holder.binding.topiclastread.setTextColor(context.getResources().getColor(com.talbevel.teacher.ui.R.color.color_grey));
        }

        holder.binding.mainrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                // Clears any lock message left in the web view by an earlier click before a new
                // action.
                holder.binding.locktext.loadDataWithBaseURL(null, "", "", "", null);
                // In topicLink mode a row click does nothing; selection goes through the radio
                // button.
                if (linkType != null && linkType.equalsIgnoreCase("topicLink")) {

                } else if (linkType != null && linkType.equalsIgnoreCase("notesLink")) {

                    // Notes mode passes the course and topic ids and names, with flags that mark
                    // the notes screen as opened for a reference.
                    b.putString("courseIdString", courseId);
                    b.putString("topicId", topics.get(position).getText1());
                    b.putString("courseNameString", courseName);
                    b.putString("screenUIFor", "notes");
                    b.putString("refrenceScreen", "notes");
                    b.putBoolean("notesRefrenceFlag", true);
                    b.putString("fromLinkActivity", "notesLink");
                    if (previousFragment != null) {
                        b.putString(context.getResources().getString(com.talbevel.teacher.ui.R.string.previous_fragment), previousFragment);
                    }

                    ApplicationUtil.openClassForRefrence(TalbevelNotesDiscussionFragment.newInstance(TalbevelNotesDiscussionFragment.class.getName(), b), "TalbevelTopicListActivity", b);

                } else if (linkType != null && linkType.equalsIgnoreCase("blockLink")) {
                    // In blockLink mode, Text12 equal to "false" shows the lock message and
                    // switches profileSwitcher back with a 700 ms slide. The message is built from
                    // Text14 inside HTML that links the asset stylesheet. Otherwise the topic's
                    // data is bundled and the content screen is opened.
                    if ((locked != null) && (locked.equalsIgnoreCase("false"))) {
                        String lockmessage = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, com.talbevel.teacher.ui.R.string.lockmsg_Alertlist, new String[]{" " + lockmeassageId}) + "</body></html>";
                        holder.binding.locktext.loadDataWithBaseURL(null, lockmessage, "text/html", "utf-8", null);
                        holder.binding.locktext.setScrollbarFadingEnabled(true);
                        AnimationUtils utils = new AnimationUtils();
                        Animation animation = AnimationUtils.makeInAnimation(context, true);
                        animation.setDuration(700);
                        holder.binding.profileSwitcher.setAnimation(animation);
                        holder.binding.profileSwitcher.showPrevious();
                    } else {
                        b.putBoolean("fromTopicList", true);
                        b.putString("topicIdString", topics.get(position).getText1());
                        b.putString("brdStrTopicName", topicBrdStringName);
                        b.putString("topicCompletion", topicCompletion + "");
                        b.putString("color", color);
                        b.putString("currentTopicCompletion", topics.get(position).getText6());
                        b.putString("topicStartTime", brdStringTopicStarttime);
                        b.putString("topicEndTime", brdStringTopicEndtime);
                        b.putBoolean("isRecentActivity", isRecentActivity);
                        b.putString("brdStrCourseName", courseName);
                        b.putString("courserIdString", courseId);
                        b.putString("refrenceScreen", "BlockRefrerence");
                        b.putString("fromLinkActivity", "blockLink");
                        if (previousFragment != null) {
                            b.putString(context.getResources().getString(com.talbevel.teacher.ui.R.string.previous_fragment), previousFragment);
                        }
                        ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelTopicContentActivity", b);
                    }

                } else {
                    // Default mode uses the same lock rule as the bind. A locked topic shows the
                    // message and advances the switcher with showNext, and locklayout's listener
                    // returns it with showPrevious.
                    if ((locked != null) && (locked.equalsIgnoreCase("false")) && (type != null) && (!type.equals("")) && (type.equalsIgnoreCase("topic"))) {
                        String lockmessage = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, com.talbevel.teacher.ui.R.string.lockmsg_Alertlist, new String[]{" " + lockmeassageId}) + "</body></html>";
                        holder.binding.locktext.loadDataWithBaseURL(null, lockmessage, "text/html", "utf-8", null);
                        holder.binding.locktext.setScrollbarFadingEnabled(true);
                        AnimationUtils utils = new AnimationUtils();
                        Animation animation = AnimationUtils.makeInAnimation(context, false);
                        animation.setDuration(700);
                        holder.binding.profileSwitcher.setAnimation(animation);
                        holder.binding.profileSwitcher.showNext();

                    } else {
                        // Guarded by contentType, so only the first such click reaches
                        // displayTopicContentList.
                        if(!contentType) {
                            contentType=true;
                            fragment.displayTopicContentList(position, topicBrdStringName, brdStringTopicStarttime, brdStringTopicEndtime);
                        }
                    }
                }


            }
        });

        // Tapping the lock view slides the switcher back from the lock message to the row.
        holder.binding.locklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils utils = new AnimationUtils();
                Animation animation = AnimationUtils.makeInAnimation(context, true);
                animation.setDuration(700);
                holder.binding.profileSwitcher.setAnimation(animation);
                holder.binding.profileSwitcher.showPrevious();
            }
        });


    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type.
        return 1;
    }


}
