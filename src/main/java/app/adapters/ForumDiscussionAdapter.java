/*
 * Binds discussion rows into a RecyclerView list and turns a tap on a row into navigation to that
 * discussion's post screen. Each row is a list of strings read by index: 0 the discussion id, 1
 * the title, 2 the poster's name, 3 a numeric time, 5 a second id printed in the log, and 6 a
 * forum id. The course and forum values given at construction are copied into every Bundle that
 * the click handler builds. When a row has no usable id, the handler calls back to the hosting
 * activity instead of opening anything.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.uilib.TalbevelForumDiscussionListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class ForumDiscussionAdapter extends RecyclerView.Adapter<ForumDiscussionAdapter.DiscussionViewHolder> {
  /**
   * The rows passed in by the caller. The reference is stored as-is, so changes the caller makes
   * to the list show up at the next bind or click.
   */
  private ArrayList<ArrayList<String>> discussions;
  private Context context;
  /**
   * Scratch value reused by every bind; it holds only the date text of the row bound most
   * recently.
   */
  private String formattedDate;
  private int bindCount = 0;
  private String courseId, courseName, forumId, forumName;
  private TalbevelForumDiscussionListActivity activity;
  /**
   * Stays false with the first constructor, so every row then opens with the adapter-wide forumId.
   * The second constructor can make each row use its own index 6 instead.
   */
  private boolean useRowForumId;

  public ForumDiscussionAdapter(TalbevelForumDiscussionListActivity activity, ArrayList<ArrayList<String>> discussions, String courseId,
      String courseName, String forumId, String forumName, Context context) {
    this.activity = activity;
    this.discussions = discussions;
    this.context = context;
    this.courseId = courseId;
    this.courseName = courseName;
    this.forumId = forumId;
    this.forumName = forumName;
  }

  @Override
  public int getItemCount() {
    return discussions.size();
  }

  @Override public void onBindViewHolder(DiscussionViewHolder holder, int position) {
    bindCount++;
    // Declared final so the click listener below can capture the title that was bound to this row.
    final String discussionName = discussions.get(position).get(1);
    holder.discussionName.setText(discussionName);
    holder.discussionName.setTextColor(context.getResources().getColor(R.color.primary_textcolor));

    holder.userName.setText(discussions.get(position).get(2));
    holder.userName.setTextColor(context.getResources().getColor(R.color.primary_textcolor));

    // A null or empty time gives blank date text. Any other value must parse as a long, or
    // Long.parseLong throws and the bind fails.
    if (discussions.get(position).get(3) != null && !discussions.get(position).get(3).equals("")) {
      formattedDate = ApplicationUtil.getDayDateTime(Long.parseLong(discussions.get(position).get(3)));
    } else {
      formattedDate = "";
    }

    holder.timestamp.setText(" " + formattedDate);
    holder.timestamp.setTextColor(context.getResources().getColor(R.color.primary_textcolor));
    holder.rowLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // A row can be opened only when its index 0 is non-null, not empty and not the literal
        // text "null".
        if (discussions.get(position).get(0) != null && !discussions.get(position).get(0).equals("null") && !discussions.get(position)
            .get(0)
            .equals("")) {

          Bundle bundle = new Bundle();
          System.out.println(
              "forum discussion id is----> " + discussions.get(position).get(0) + " localID is--> " + discussions.get(position).get(5));
          if ((discussions.get(position).get(0) != null)
              && !discussions.get(position).get(0).equals("null")
              && !discussions.get(position).get(0).equals("")) {
            bundle.putString("discussionforum_id", discussions.get(position).get(0));
          } else {
            ForumEntity forumEntity = new ForumEntity(courseId, forumId, context);
            String discussionRemoteId = forumEntity.getForumDiscussionID(discussions.get(position).get(5));
            if (discussionRemoteId != null && !discussionRemoteId.equals("")) {
              bundle.putString("discussionforum_id", discussionRemoteId);
            } else {
              bundle.putString("discussionforum_id", discussions.get(position).get(5));
            }
          }

          bundle.putString("courserIdString", courseId);
          bundle.putString("courseName", courseName);
          if (useRowForumId) {
            bundle.putString("forumid", discussions.get(position).get(6));
          } else {
            bundle.putString("forumid", forumId);
          }
          bundle.putString("forumname", forumName);
          bundle.putString("screenUIFor", "forumPost");
          bundle.putString("discussionName", discussionName);
          // The fragment is named by a string and fed only through this bundle, so that name and
          // the keys above must match what the opened fragment reads.
          ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
        } else {
          // A row whose id fails the check above is never opened; the activity shows its
          // not-synced dialog instead.
          activity.displayDiscussionNotSyncedDialog();
        }
      }
    });
  }

  @Override public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing attachToRoot false lets the RecyclerView add the row itself, while the parent still
    // supplies the layout params.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talbevel_forum_discussion_listrow, parent, false);
    return new DiscussionViewHolder(view);
  }

  /**
   * Holds the row's three text views and its clickable layout, looked up once for each inflated
   * row.
   */
  class DiscussionViewHolder extends RecyclerView.ViewHolder {
    CustomAnimatedTextView discussionName, userName, timestamp;
    LinearLayout rowLayout;

    public DiscussionViewHolder(View itemView) {
      super(itemView);
      discussionName = (CustomAnimatedTextView) itemView.findViewById(R.id.discussioname);
      timestamp = (CustomAnimatedTextView) itemView.findViewById(R.id.usertimestamp);
      userName = (CustomAnimatedTextView) itemView.findViewById(R.id.discussionuser_name);
      rowLayout = (LinearLayout) itemView.findViewById(R.id.mainListRow);
    }
  }

  /**
   * Same as the first constructor, but also sets whether rows use their own forum id at index 6.
   */
  public ForumDiscussionAdapter(TalbevelForumDiscussionListActivity activity, ArrayList<ArrayList<String>> discussions, String courseId,
      String courseName, String forumId, String forumName, Context context, boolean useRowForumId) {
    this.activity = activity;
    this.discussions = discussions;
    this.context = context;
    this.courseId = courseId;
    this.courseName = courseName;
    this.forumId = forumId;
    this.forumName = forumName;
    this.useRowForumId = useRowForumId;
  }
}
