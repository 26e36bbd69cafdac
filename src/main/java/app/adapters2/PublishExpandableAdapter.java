/*
 * Shows a list of part records as one expandable group whose children are every record in the
 * list. The group header takes its text from the topic name of the record at the group index,
 * which is always 0, so the list must not be empty when the header is drawn. Each child row shows
 * a concept name and four counters: chat, forum, message and quiz. Each counter and its icon are
 * shown only when the count value is not equal to the string "0".
 */
package app.adapters2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.bean.PartRecord;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class PublishExpandableAdapter extends BaseExpandableListAdapter {

    ArrayList<PartRecord> items;
    private Context context;

    public PublishExpandableAdapter(Context context, ArrayList<PartRecord> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The group index is ignored; the child index maps straight into the list.
     */
    public Object getChild(int groupPosition, int childPosititon) {
        return this.items.get(childPosititon);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final PartRecord partData = (PartRecord) getChild(groupPosition, childPosition);
        // A row is inflated only when none is offered for reuse; either way, every view below is
        // looked up and reset on each bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.pro_course_publish_expd_adapter, null);
        }
        TextView item = convertView.findViewById(R.id.pro_course_plan_concept_name);
        item.setText(partData.getConceptName());

        TextView chatTextCounter = convertView.findViewById(R.id.chatTextCounter);
        ImageView chatImageView = (CustomAnimatedImageViewLayout) convertView.findViewById(R.id.self_paced_publish_chat_buton);
        // The comparison is against the string "0", so only that exact value hides the pair; for
        // example "3" shows the icon with the text 3.
        if (!partData.getChatCount().equals("0")) {
            chatImageView.setVisibility(View.VISIBLE);
            chatTextCounter.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the count into text for setText.
                chatTextCounter.setText("" + partData.getChatCount());
        } else {
            chatImageView.setVisibility(View.GONE);
            chatTextCounter.setVisibility(View.GONE);
        }

        TextView forumTextCounter = convertView.findViewById(R.id.forumTextCounter);
        ImageView forumImageView = (CustomAnimatedImageViewLayout) convertView.findViewById(R.id.self_paced_publish_forum_buton);
        if (!partData.getForumCount().equals("0")) {
            forumImageView.setVisibility(View.VISIBLE);
            forumTextCounter.setVisibility(View.VISIBLE);
            forumTextCounter.setText("" + partData.getForumCount());
        } else {
            forumImageView.setVisibility(View.GONE);
            forumTextCounter.setVisibility(View.GONE);
        }

        TextView mTextCounter = convertView.findViewById(R.id.msgTextCounter);
        // The message pair follows the same show-or-hide rule as chat and forum.
        ImageView msgImageView = (CustomAnimatedImageViewLayout) convertView.findViewById(R.id.self_paced_publish_message_buton);
        if (!partData.getMessageCount().equals("0")) {
            msgImageView.setVisibility(View.VISIBLE);
            mTextCounter.setVisibility(View.VISIBLE);
            mTextCounter.setText("" + partData.getMessageCount());
        } else {
            msgImageView.setVisibility(View.GONE);
            mTextCounter.setVisibility(View.GONE);
        }

        TextView qTextCounter = convertView.findViewById(R.id.quizTextCounter);
        // The quiz pair follows the same rule as the other three counters.
        ImageView quizImageView = (CustomAnimatedImageViewLayout) convertView.findViewById(R.id.self_paced_publish_quiz_buton);
        if (!partData.getQuizCount().equals("0")) {
            quizImageView.setVisibility(View.VISIBLE);
            qTextCounter.setVisibility(View.VISIBLE);
            qTextCounter.setText("" + partData.getQuizCount());

        } else {
            quizImageView.setVisibility(View.GONE);
            qTextCounter.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Every record is a child of the single group.
        return this.items.size();
    }

    public Object getGroup(int groupPosition) {
        // With a single group, this always reads the first record's topic name.
        return this.items.get(groupPosition).getTopicName();
    }

    public int getGroupCount() {
        // A single group holds all the rows.
        return 1;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.pro_course_publish_expand_group_view, null);
        }
        TextView headerText = convertView.findViewById(R.id.pro_course_plan_topic_name);
        // The header is set to bold on every bind, including for recycled views.
        headerText.setTypeface(null, Typeface.BOLD);
        ImageView imgView = (ImageView) convertView.findViewById(R.id.pro_course_plus_minus_icon);
        headerText.setText(headerTitle);

        // A minus icon shows when the group is expanded and a plus icon when it is collapsed.
        if (isExpanded)
            imgView.setImageResource(R.drawable.pro_course_minus);
        else
            imgView.setImageResource(R.drawable.pro_course_plus);

        return convertView;
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as unstable.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
