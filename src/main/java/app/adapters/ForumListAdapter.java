/*
 * Shows a course's forums in a RecyclerView and decides, for each row, whether a tap opens that
 * forum's discussion list or flips the row to a lock message. Each row is a list of strings: index
 * 0 the forum id, 1 the name, 3 a modified time, 5 the course name, 6 a module type, 7 a locked
 * flag and 8 the lock text. Every row holds a ViewSwitcher: binding resets it to its first child,
 * a row tap may move it forward to a web view with the lock message, and a tap on the lock layout
 * moves it back. Navigation closes the drawer and opens the discussion list with a Bundle of forum
 * and course values.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.uilib.TalbevelForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class ForumListAdapter extends RecyclerView.Adapter<ForumListAdapter.ForumViewHolder> {
  private ArrayList<ArrayList<String>> forums;
  private Context context;
  private String courseId, courseName;
  /**
   * Optional source of courseformattype, which is copied into the navigation bundle only when this
   * is non-null and has that key.
   */
  private Bundle extras;
  private DrawerLayout drawerLayout;
  private int bindCount = 0;

  /**
   * Leaves extras null, so discussion lists opened from this adapter never receive a
   * courseformattype value.
   */
  public ForumListAdapter(Context context, ArrayList<ArrayList<String>> forums, String courseId, String courseName,
      DrawerLayout drawerLayout, String drawerIdForForumPage) {
    this.context = context;
    this.forums = forums;
    this.courseId = courseId;
    this.courseName = courseName;
    this.drawerLayout = drawerLayout;
  }

  @Override
  public int getItemCount() {
    return forums.size();
  }

  @SuppressLint("NewApi")
  @Override public void onBindViewHolder(ForumViewHolder holder, final int palcedItemPosition) {
    bindCount++;
    // A recycled holder may still show the lock message from an earlier row, so each bind first
    // returns the switcher to the normal row.
    if (holder.switcher.getDisplayedChild() != 0) {
      holder.switcher.setDisplayedChild(0);
    }
    holder.forumName.setText(forums.get(palcedItemPosition).get(1));

    holder.forumCourseName.setText(forums.get(palcedItemPosition).get(5));
    holder.forumCourseName.setTextColor(context.getResources().getColor(R.color.primary_textcolor));
    holder.lockWebView.setBackgroundColor(0);

    String module_type = forums.get(palcedItemPosition).get(6);
    String locked = forums.get(palcedItemPosition).get(7);
    String locked_msg = forums.get(palcedItemPosition).get(8);

    // When checkApplicationPackage is true, every row gets the next arrow. Otherwise the lock icon
    // appears only when index 7 equals "false" and index 6 equals "forum", both ignoring case. For
    // example, ("forum", "false") shows the lock and ("forum", "true") shows the arrow.
    if (ApplicationUtil.checkApplicationPackage(context)) {
      holder.arrowView.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
    } else {
      if (((locked != null) && (locked.equalsIgnoreCase("false")) && ((module_type != null))
                      && ((!module_type.equals(""))) && (module_type.equalsIgnoreCase("forum")))) {
        holder.arrowView.setBackground(context.getResources().getDrawable(R.drawable.lock_btn));
      } else {
        holder.arrowView.setBackground(context.getResources().getDrawable(R.drawable.next_arrow));
      }
    }
    // Tapping the lock layout slides the previous child back in from the left over 700 ms, which
    // returns the row to its normal view.
    holder.lockLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new AnimationUtils();
        Animation anim = AnimationUtils.makeInAnimation(context, true);
        anim.setDuration(700);
        holder.switcher.setAnimation(anim);
        holder.switcher.showPrevious();
      }
    });
  }

  @Override public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talbevel_forum_listrow, parent, false);
    return new ForumViewHolder(view);
  }

  /**
   * Holds one row's views. The row click listener is attached once here, and it reads the adapter
   * position at click time rather than the index the row was bound with.
   */
  class ForumViewHolder extends RecyclerView.ViewHolder {
    CustomAnimatedTextView forumName, forumCourseName;
    CustomAnimatedLinearLayout rowLayout;
    LinearLayout lockLayout;
    CustomAnimatedImageViewLayout arrowView;
    ViewSwitcher switcher;
    CommonWebView lockWebView;

    public ForumViewHolder(View itemView) {
      super(itemView);
      rowLayout = (CustomAnimatedLinearLayout) itemView.findViewById(R.id.mainListRow);
      forumName = (CustomAnimatedTextView) itemView.findViewById(R.id.forumname);
      lockLayout = (LinearLayout) itemView.findViewById(R.id.locklayout);
      switcher = (ViewSwitcher) itemView.findViewById(R.id.profileSwitcher);
      ImageView lockBtnImgView = (ImageView) itemView.findViewById(R.id.lockbtn);
      lockWebView = (CommonWebView) itemView.findViewById(R.id.locktext);
      forumCourseName = (CustomAnimatedTextView) itemView.findViewById(R.id.forumcoursename);
      arrowView = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.arrow_next);
      rowLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int listElementPosition = 0;
          try {
            // getAdapterPosition can return -1 for a row that is being removed; the index error
            // that follows is caught below and only logged.
            listElementPosition = getAdapterPosition();

            String module_type = forums.get(listElementPosition).get(6);
            String locked = forums.get(listElementPosition).get(7);
            String locked_msg = forums.get(listElementPosition).get(8);

            // Clears any earlier lock text, so a stale message is not visible while a new one
            // loads or after navigating away.
            lockWebView.loadDataWithBaseURL(null, "", "", "", null);
            // Uses the same test as the arrow choice in onBindViewHolder, so a row showing the
            // lock icon flips to its message and any other row opens its discussion list.
            if (ApplicationUtil.checkApplicationPackage(context)) {
              Bundle bundle = new Bundle();
              System.out.println("listDBElemnt.get(position).get(0)----> " + forums.get(listElementPosition).get(0));
              bundle.putString("forum_id", forums.get(listElementPosition).get(0));
              bundle.putString("forumname", forums.get(listElementPosition).get(1));
              bundle.putString("modified_time", forums.get(listElementPosition).get(3));
              bundle.putString("courserIdString", courseId);
              bundle.putString("courseName", courseName);
              bundle.putString("previousFragment", "TalbevelForumListActivity");
              if (extras != null && extras.containsKey("courseformattype")) {
                bundle.putString("courseformattype", extras.getString("courseformattype"));
              }
              // The drawer is closed before the new screen opens. The context must be an
              // AppCompatActivity; otherwise the cast throws and the tap is only logged.
              drawerLayout.closeDrawers();
              ApplicationUtil.openClass(TalbevelForumDiscussionListActivity
                      .newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle), (AppCompatActivity) context);
            } else {
              if (((locked != null) && (locked.equalsIgnoreCase("false")) && ((module_type != null))
                              && ((!module_type.equals(""))) && (module_type.equalsIgnoreCase("forum")))) {

                // Fills the localized lock string with the index 8 text, prefixed by a space, and
                // wraps it in HTML styled by a stylesheet from the app's assets.
                String below_heading = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" " +
                                "type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, new String[]{" " + locked_msg}) + "</body></html>";
                lockWebView.loadDataWithBaseURL(null, below_heading, "text/html", "utf-8", null);
                lockWebView.setScrollbarFadingEnabled(true);
                new AnimationUtils();
                // Slides the lock message in from the right over 700 ms, the opposite direction to
                // the lock layout's return animation.
                Animation anim = AnimationUtils.makeInAnimation(context, false);
                anim.setDuration(700);
                switcher.setAnimation(anim);
                switcher.showNext();

              } else {
                // Builds the same bundle and navigation as the checkApplicationPackage branch
                // above.
                Bundle bundle = new Bundle();
                System.out.println("listDBElemnt.get(position).get(0)----> " + forums.get(listElementPosition).get(0));
                bundle.putString("forum_id", forums.get(listElementPosition).get(0));
                bundle.putString("forumname", forums.get(listElementPosition).get(1));
                bundle.putString("modified_time", forums.get(listElementPosition).get(3));
                bundle.putString("courserIdString", courseId);
                bundle.putString("courseName", courseName);
                bundle.putString("previousFragment", "TalbevelForumListActivity");
                if (extras != null && extras.containsKey("courseformattype")) {
                  bundle.putString("courseformattype", extras.getString("courseformattype"));
                }
                drawerLayout.closeDrawers();
                ApplicationUtil.openClass(TalbevelForumDiscussionListActivity
                        .newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle), (AppCompatActivity) context);
              }
            }
          } catch (Exception ex) {
            // Any failure during the tap, such as a bad position or a row with too few fields, is
            // logged and the tap then does nothing more.
            ApplicationUtil.loggerInfo(ex);
          }
        }
      });
    }
  }

  /**
   * Stores extras so that courseformattype can be forwarded. The DrawerLayout must be non-null,
   * because both navigation paths call closeDrawers on it.
   */
  public ForumListAdapter(Context context, ArrayList<ArrayList<String>> courseList, String courseId, String courseName,
      DrawerLayout mDrawerLayout, Bundle extras) {
    this.context = context;
    this.forums = courseList;
    this.courseId = courseId;
    this.courseName = courseName;
    this.drawerLayout = mDrawerLayout;
    this.extras = extras;
  }
}
