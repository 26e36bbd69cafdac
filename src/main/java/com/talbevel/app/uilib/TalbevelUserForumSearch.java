/*
 * Searches the forum posts of the current course for the text passed in the arguments, then lists
 * each matching post's message. newInstance stores the fragment name and a parameters bundle,
 * onCreate reads them back, and onCreateView takes "searchText" from that bundle, runs the query
 * and binds the rows to LazyAdapterForum. resultList is shared between the query and the adapter.
 * A tap on a row runs a second lookup for the post's forum and course, finds the discussion name,
 * and opens the discussions screen with those values in a bundle.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class TalbevelUserForumSearch extends TalbevelModuleSearchImplActivity {

	private View view;
	private String fragmnetName;
	private Bundle bundle;
	private Context context;
	private ArrayList<ArrayList<String>> resultList =  new ArrayList<ArrayList<String>>();
	private String searchText ="";
	private String courseName, forumname;
	private String discussionforumId;
	private String forumid;
	private ArrayList<ArrayList<String>> listElements = new ArrayList<ArrayList<String>>();
	private String courseId;
	

	/**
	 * The keys "fragmentname" and "parameters" must match the ones onCreate reads; the parameters
	 * bundle is where onCreateView looks for "searchText".
	 */
	public static TalbevelUserForumSearch newInstance(String fragmentName, Bundle parameters) {
		TalbevelUserForumSearch mFragment = new TalbevelUserForumSearch();
		Bundle args = new Bundle();
		args.putString("fragmentname",fragmentName);
		args.putBundle("parameters", parameters);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps fields such as resultList across configuration changes
		// instead of rebuilding the fragment.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only set by newInstance, so the fragment must be created through it or
		// these reads have no bundle to use.
		fragmnetName = getArguments().getString("fragmentname");
		bundle = getArguments().getBundle("parameters");
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a parameters bundle, searchText keeps its empty-string default.
		if(bundle != null) {
			searchText = bundle.getString("searchText");
		}
		
		context = getActivity();
		view =inflater.inflate(R.layout.talbevel_search_forum, container, false);
		ListView listView = (ListView)view.findViewById(R.id.forumpostlist);
		// escape quotes so the search text cannot break out of the SQL literal
		String escapedSearchText = searchText == null ? null : searchText.replace("'", "''");
		// The static current course id is turned into a quoted string so it compares as text with
		// f.course; for example, id 12 becomes '12'.
		String escapedCourseId = String.valueOf(ApplicationUtil.currentCourseId).replace("'", "''");
		// The join keeps only posts whose forum belongs to the current course, and MATCH filters
		// those by message text. Each result row is a list of column strings in fp.* order, and
		// the adapter relies on positions 2, 9 and 12.
		String searchQuery = "SELECT fp.* FROM forum_post_Virtual fp JOIN forum f ON (f.server_forum_id = fp.forum_id AND f.course = '" + escapedCourseId + "') "
				+ " WHERE ( fp.message MATCH '" + escapedSearchText + "')";
		System.out.println("ask teacher search forum query--->"+searchQuery);
		// The query runs on the calling thread while the view is built, and its result replaces
		// resultList, which getCount reads.
		resultList = ApplicationUtil.getInstance().selectListFromQuery(searchQuery, context);
		listView.setAdapter(new LazyAdapterForum(this));

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		sendAnalyticsData("Talbevel User Forum Search");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Wraps resultList directly, so the list size and row contents always come from the last
	 * query.
	 */
	public class LazyAdapterForum extends BaseAdapter {
		private int counter;

		public LazyAdapterForum(TalbevelUserForumSearch fragment) {
			counter = 0;
		}

		public int getCount() {
			return resultList.size();
		}

		/**
		 * Returns the position itself rather than the row data.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		/**
		 * Inflates a new row on every call, shows column 9 (the post message), and also stores it
		 * as the row's tag.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			counter++;
			final View vi;
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.forum_search_row, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.mainFilelayout = (LinearLayout) vi.findViewById(R.id.mainListRow);
			viewHolder.mainFilelayout.setTag(resultList.get(position).get(9));//post message
			viewHolder.courseName = (TextView) vi.findViewById(R.id.textListRow);
			System.out.println("ask teacher search forum message--->"+resultList.get(position).get(9));
			viewHolder.courseName.setText(resultList.get(position).get(9));
			viewHolder.courseName.setTextColor(getResources().getColor(R.color.brown_text));
			viewHolder.mainFilelayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The ids are read when the row is clicked and stored in the outer fields that
					// the bundle below reads.
					discussionforumId= resultList.get(position).get(2); //discussionforum id
					forumid= resultList.get(position).get(12); //forum id
					
					String escapedForumId = forumid == null ? null : forumid.replace("'", "''");
					// The result's column order is name, course, full_name, so index 0 is the
					// forum name, 1 the course id and 2 the course title.
					String query = "SELECT f.name, f.course, c.full_name "
							+ " FROM forum f JOIN course c ON (c.course_server_id =  f.course) "
							+ " WHERE (f.server_forum_id = '" + escapedForumId + "')";
					listElements = ApplicationUtil.getInstance().selectListFromQuery(query, context);
					System.out.println("ask teacher forum discussion ask teacher query is---->"+query+"size of list is---->"+listElements.size()+"forum id is---->"+forumid);
					// Navigation only happens when the forum and its course are both found;
					// otherwise the tap only logs.
					if (listElements != null && !listElements.isEmpty()) {
						Bundle discussionBundle= new Bundle();
						ArrayList<ForumEntity> forumDiscussionList = new ArrayList<ForumEntity>();
						courseName= listElements.get(0).get(2);
						forumname= listElements.get(0).get(0);
						courseId= listElements.get(0).get(1);
						
						ForumEntity forumentity = new ForumEntity(courseId, forumid, context);
						System.out.println("intent forum entity-----> "+forumid);
						try {
							// The name is taken from the forum's discussion whose server id is the
							// post's discussion id. Any exception here only leaves discussionName out
							// of the bundle.
							for (ArrayList<String> discussion : forumentity.getForumDiscussion()) {
								// The loop has no break, so if several discussions share the id,
								// the last one's name is kept.
								if (discussionforumId != null && discussionforumId.equals(discussion.get(0))) {
									discussionBundle.putString("discussionName", discussion.get(1));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						discussionBundle.putString("courserIdString", courseId);
						discussionBundle.putString("courseName", courseName);
						discussionBundle.putString("discussionforum_id", discussionforumId);
						discussionBundle.putString("forumid", forumid);
						discussionBundle.putString("forumname", forumname);
						// The keys and the "forumPost" value form the contract with the
						// discussions screen opened next by name.
						discussionBundle.putString("screenUIFor", "forumPost");
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelDiscussionsWindowActivity", discussionBundle);

								} else {
									System.out.println("forum discussion ask teacher list size is blank---->"+listElements.size());
								}
							}
						});
						
			return vi;
		}
		
		class ViewHolder {
			TextView courseName;
			LinearLayout mainFilelayout;
		}
	}
}
