/*
 * Shows forum discussion rows in a RecyclerView, where each row is a list of strings read by fixed
 * index: 0 holds the discussion id, 1 the discussion name, 2 the user name and 3 a timestamp in
 * epoch form. Binding fills the three text views and turns the timestamp into relative "ago" text.
 * Each row's adapter position is stored as its view id so the shared click logic can find the
 * tapped row. A tap on a row with a usable id opens the discussion window fragment with a bundle
 * of course and forum details. Otherwise the owning activity is asked to show its not-synced
 * dialog.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class ForumListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private int selectedPosition;

	/**
	 * Holds the caller's list by reference, so changes the caller makes to it show up here after a
	 * notify call.
	 */
	private ArrayList<ArrayList<String>> forumRows = new ArrayList<>();

	TalbevelLauncherForumDiscussionListActivity activity;
	Context context;
	String courseId;
	String forumId;
	private String linkType;
	String courseName;
	String forumName;
	/**
	 * Shared across binds and overwritten on each one, so it only holds the text of the most
	 * recently bound row.
	 */
	private String agoDate;
	/**
	 * Read on click only in the "forumLink" case, to forward the previous-fragment entry when it
	 * is present.
	 */
	private Bundle extras;

	public ForumListAdapter2(TalbevelLauncherForumDiscussionListActivity activity, Context context,
								 ArrayList<ArrayList<String>> forumRowList, View emptyView, int selectedPosition, String courseId_, String forumId_, String linkType, String courseName, String forumName, ArrayList<ArrayList<String>> forumDiscussionDbList, Bundle extras
								 ){
		this.activity = activity;
		this.context = context;
		this.forumRows = forumRowList;
		courseId = courseId_;
		forumId = forumId_;
		this.linkType = linkType;
		this.courseName = courseName;
		this.forumName = forumName;
		this.extras = extras;
	}

	@Override
	public int getItemCount() {
		return forumRows.size();
	}


	@Override
	public int getItemViewType(int position) {
		// Row 0 reports type 2 and every other row type 1, but onCreateViewHolder ignores the
		// type, so all rows get the same layout.
		if (isFirstRow(position))   return 2;
		else  return 1;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		// The cast holds because onCreateViewHolder only ever returns ForumViewHolder.
		final ForumViewHolder holder = (ForumViewHolder) viewHolder;
		// Only category 4 swaps in the alternate clock icon; any other value keeps the icon from
		// the layout.
		int category = ApplicationUtil.checkApplicationDifferenceKey(context);
		switch (category) {
			// kids variant uses its own clock icon
			case 4:
				holder.clockIcon.setImageResource(R.drawable.schedule_kids);
				break;
		}

		// The click listener reads this id back as the row index, so it must be reset on every
		// bind; a recycled row otherwise keeps its old index.
		holder.mainRow.setId(position);
		holder.nameText.setText(forumRows.get(position).get(1));
		holder.userNameText.setText(forumRows.get(position).get(2));
		System.out.println("forum time is here----->"+ holder.timestampText  );
		System.out.println(  "forum discussion check forumDiscussionDbList size is-->"+
				forumRows.size()+ "position is-->"+ position + "forumDiscussionDbList is-->"+ forumRows);

		// A null or empty index 3 gives blank text; any other value must parse as a long, or
		// parseLong throws NumberFormatException.
		if( forumRows.get(position).get(3) != null && !forumRows.get(position).get(3).equals("")) {
			agoDate= ApplicationUtil.getGlobalDateFormatForAgo(Long.parseLong(forumRows.get(position).get(3)));
		} else{
			// blank
			agoDate ="";
		}
		holder.timestampText.setText(agoDate);


		holder.mainRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is found from the view id rather than from the bound position parameter.
				int visibleTouchListPosition = v.getId();
				if( forumRows != null && !forumRows.isEmpty() ){

					// The id at index 0 must be non-null, not the literal text "null" and not
					// empty. A row failing any of these shows the not-synced dialog instead of
					// opening.
					if( forumRows.get(visibleTouchListPosition).get(0) != null && !forumRows.get(visibleTouchListPosition).get(0).equals("null") && !forumRows.get(visibleTouchListPosition).get(0).equals("") ) {
						selectedPosition = visibleTouchListPosition;
						String discussionName = forumRows.get(visibleTouchListPosition).get(1);
						Bundle forumPostArguments = new Bundle();
						if( forumRows.get(visibleTouchListPosition).get(0) != null && !forumRows.get(visibleTouchListPosition).get(0).equals("null") && !forumRows.get(visibleTouchListPosition).get(0).equals("") ) {

							// "forumLink" differs from the other link types in adding
							// refrenceScreen and in forwarding the previous-fragment entry from
							// extras.
							if(linkType != null && linkType.equalsIgnoreCase("forumLink")) {
								forumPostArguments.putString("forumid", forumId);
								forumPostArguments.putString("discussionforum_id", forumRows.get(visibleTouchListPosition).get(0));
								forumPostArguments.putString("courserIdString", courseId);
								forumPostArguments.putString("courseName", courseName);
								forumPostArguments.putString("forumid", forumId);
								forumPostArguments.putString("forumname", forumName);
								forumPostArguments.putString("screenUIFor", "forumPost");
								forumPostArguments.putString("discussionName", discussionName);
								// Bundle keys overwrite one another, so this put replaces both
								// earlier "forumid" values and the bundle ends up carrying index 6
								// of the row.
								forumPostArguments.putString("forumid", forumRows.get(visibleTouchListPosition).get(6));
								forumPostArguments.putString("refrenceScreen","forumDiscussion");
                                if (extras.containsKey(context.getResources().getString(R.string.previous_fragment))){
                                    forumPostArguments.putString(context.getResources().getString(R.string.previous_fragment), extras.getString(context.getResources().getString(R.string.previous_fragment)));
                                }
								ApplicationUtil.openTeacherStudentNavigationFragment(context,
										"TalbevelForumDiscussionWindowFragment", forumPostArguments);
							} else{
								forumPostArguments.putString("discussionforum_id", forumRows.get(visibleTouchListPosition).get(0));
								forumPostArguments.putString("courserIdString", courseId);
								forumPostArguments.putString("courseName", courseName);
								forumPostArguments.putString("forumid", forumId);
								forumPostArguments.putString("forumname", forumName);
								forumPostArguments.putString("screenUIFor", "forumPost");
								forumPostArguments.putString("discussionName", discussionName);
								// As in the "forumLink" case, this later "forumid" put wins, so
								// index 6 of the row is sent rather than forumId.
								forumPostArguments.putString("forumid", forumRows.get(visibleTouchListPosition).get(6));
								ApplicationUtil.openTeacherStudentNavigationFragment(context,
										"TalbevelForumDiscussionWindowFragment", forumPostArguments);

							}

						} else {
							ForumEntity forumEntity = new ForumEntity(courseId, forumId,  context);
							String discussionIdTemp = forumEntity.getForumDiscussionID( forumRows.get(visibleTouchListPosition).get(5));
							if( discussionIdTemp != null && !discussionIdTemp.equals("")) {
								forumPostArguments.putString("discussionforum_id", discussionIdTemp);
							} else{
								forumPostArguments.putString("discussionforum_id", forumRows.get(visibleTouchListPosition).get(5));
							}


						}
					} else{
						activity.displayDiscussionNotSyncedDialog();

					}
				} else{
					activity.displayDiscussionNotSyncedDialog();
				}

			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false because RecyclerView attaches the row view itself.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.talbevel_forum_discussion_listrow,
						parent,
						false);
		return new ForumViewHolder(v);
	}



	private boolean isFirstRow(int position){
		return (position == 0);
	}

	/**
	 * Looks up the row's views once when the holder is created, so binding does not repeat
	 * findViewById for each row.
	 */
	class ForumViewHolder extends RecyclerView.ViewHolder {
		CustomAnimatedTextView timestampText;
		CustomAnimatedTextView nameText;
		CustomAnimatedTextView userNameText;
		LinearLayout mainRow;
		ImageView clockIcon;
		public ForumViewHolder(View view) {
			super(view);
			timestampText = (CustomAnimatedTextView) view.findViewById(R.id.usertimestamp);
			nameText = (CustomAnimatedTextView) view.findViewById(R.id.discussioname);
			userNameText = (CustomAnimatedTextView) view.findViewById(R.id.discussionuser_name);
			mainRow = (LinearLayout) view.findViewById(R.id.mainListRow);
			clockIcon = (ImageView) view.findViewById(R.id.clockicon);
		}
	}

}
