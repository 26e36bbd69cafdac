/*
 * Shows a list of named course activities in a RecyclerView, each row with an icon picked from the
 * item's type name and a text label. onCreateViewHolder inflates the row layout, the holder looks
 * up the icon, label and container views, and onBindViewHolder fills them from the items list
 * given to the constructor. The constructor also builds two message handlers on the calling
 * thread's looper. On a message, one opens a discussion window for the first chat room, and the
 * other either shows a lock alert or opens a forum discussion list for the first forum row. Each
 * handler acts only when its list is non-null and non-empty.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.NamedItem;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelDiscussionsWindowActivity;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder> {

    /**
     * Backs every row; getItemCount returns its size, so it must not be null once the list is laid
     * out.
     */
    private ArrayList<NamedItem> items;
    Context context;
    /**
     * Read only by the first handler, which uses just element 0.
     */
    private ArrayList<ChatRoomDto> chatRooms;
    /**
     * Each inner list is one forum row addressed by column index; the second handler reads columns
     * 0, 1, 3, 6, 7 and 8 of the first row.
     */
    private ArrayList<ArrayList<String>> forumRows;
    /**
     * Passed as the string tag "1001" when the discussion window is created.
     */
    private int requestCode = 1001;

    public ActivityListAdapter(final Context context, ArrayList<NamedItem> items,
                               String courserIdString,String moduleName,String moduleType,String courseName) {
        this.context = context;
        this.items = items;
        // Returning false from this callback lets the Handler's own handleMessage run after it.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(chatRooms != null && !chatRooms.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // Every value comes from the first room only: subject, conversation id, chat
                    // room id and image URL, plus fixed flags that mark the chat as read with no
                    // admin active.
                    bundle.putString("courserIdString",chatRooms.get(0).getSubject());
                    bundle.putString("courseName", chatRooms.get(0).getConversationId());
                    bundle.putString("chatId", chatRooms.get(0).getChatRoomId());
                    bundle.putString("chatRoomname", chatRooms.get(0).getImageUrl());
                    bundle.putString("screenUIFor", "userChat");
                    bundle.putString("msgtime", "");
                    bundle.putBoolean("adminActiveFlag", false);
                    bundle.putString("chatRoomReadStatus", "read");
                    // The cast requires the adapter's context to be an AppCompatActivity,
                    // otherwise a ClassCastException is thrown here.
                    ApplicationUtil.openClass(TalbevelDiscussionsWindowActivity.newInstance("" + requestCode, bundle), (AppCompatActivity) context);
                }
                return false;
            }
        });
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(forumRows != null && !forumRows.isEmpty()) {
                    // Column 6 holds the content type, 7 the lock flag and 8 the lock date, so the
                    // first row needs at least nine entries or get throws.
                    String contentText  = forumRows.get(0).get(6);
                    String isLocked     = forumRows.get(0).get(7);
                    String lockdate     = forumRows.get(0).get(8);
                    // For example, column 7 "FALSE" with column 6 "Forum" shows the alert, while
                    // column 7 "true" goes to the else branch and opens the list.
                    if(isLocked != null && isLocked.equalsIgnoreCase("false")
                            && contentText != null && !contentText.equals("") && contentText.equalsIgnoreCase("forum")) {
                        // The lock date gets a leading space and is the only argument formatted
                        // into the lockmsg_Alertlist string.
                        String[] params         = {" "+lockdate};
                        String message          = ApplicationUtil.getStringFormat(context,
                                R.string.lockmsg_Alertlist, params);
                        ApplicationUtil.showAlertPopUpRestrict(context,message);
                    }
                    else {
                        Bundle bundle = new Bundle();
                        System.out.println("listDBElemnt.get(position).get(0)----> "
                                + forumRows.get(0).get(0));
                        bundle.putString("forum_id", forumRows.get(0).get(0));
                        bundle.putString("forumname", forumRows.get(0).get(1));
                        bundle.putString("modified_time", forumRows.get(0).get(3));
                        bundle.putString("courserIdString", courserIdString);
                        bundle.putString("courseName", courseName);
                        // The forum id from column 0 is stored as the selected course on the
                        // shared ApplicationUtil instance before the list screen opens.
                        ApplicationUtil.getInstance().setCourseSelected(forumRows.get(0)
                                .get(0));
                        ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity
                                .newInstance(TalbevelLauncherForumDiscussionListActivity.class
                                        .getName(), null),
                                (AppCompatActivity) context);
                    }
                }
                return false;
            }
        });
    }




    /**
     * Matches the type case-insensitively, so "Quiz" and "QUIZ" both get the quiz icon; "resource"
     * and any unknown type share the attachment icon, and a null name throws at the first
     * comparison.
     */
    private android.graphics.drawable.Drawable iconFor(String name){

        String currentType = name;
        if(currentType.equalsIgnoreCase("assignment") || currentType.equalsIgnoreCase("assign")){
            return context.getResources().getDrawable(R.drawable.assignment);
        }
        else if(currentType.equalsIgnoreCase("quiz")){
            return context.getResources().getDrawable(R.drawable.quiz);
        }
        else if(currentType.equalsIgnoreCase("forum")){
            return context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.forum_discussion);
        }
        else if(currentType.equalsIgnoreCase("chat")){
            return context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.chat);
        }
        else if(currentType.equalsIgnoreCase("url")){
            return context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.add_url);
        }
        else if(currentType.equalsIgnoreCase("resource")){
            return context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.attachment_icon_topic);
        }
        else {
            return context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.attachment_icon_topic);
        }
    }


    @Override
    public void onBindViewHolder(ActivityViewHolder activityViewHolder, int i) {
        // The icon always comes from getName, and the label prefers the title, falling back to the
        // name when the title is null.
        activityViewHolder.icon.setImageDrawable(iconFor(items.get(i).getName()));
        if(items.get(i).getTitle() != null){
            activityViewHolder.name.setText(items.get(i).getTitle());
        }
        else {
            activityViewHolder.name.setText(items.get(i).getName());
        }
        // A new listener replaces the old one on each bind, so recycled rows keep none from their
        // earlier position.
        activityViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // row clicks do nothing
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets RecyclerView add the inflated row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.concept_list_activity_row, viewGroup, false);

        return new ActivityViewHolder(v);
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        CustomAnimatedTextView name;
        CustomAnimatedImageViewLayout icon;
        CustomAnimatedLinearLayout layout;

        /**
         * The three views are looked up once per holder and reused whenever the holder is rebound.
         */
        public ActivityViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.activity_icon);
            name = itemView.findViewById(R.id.actvity_name);
            layout = itemView.findViewById(R.id.main_layout_activity);
        }
    }

}
