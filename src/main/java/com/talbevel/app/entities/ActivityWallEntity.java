/*
 * Reads rows of the activity_wall table for one user through ApplicationUtil.selectListFromQuery,
 * newest modified_time first, at most 21 rows per call, skipping rows whose hide_activity is '1'.
 * A last id of "0" asks for the first page. Any other value is compared against modified_time as a
 * cutoff, so each later page is read from that time downward. One method returns raw rows for
 * ApplicationUtil.userId; the other maps rows for ApplicationUtil.currentMemberUserId into
 * ActivityWallItem objects.
 */
package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.bean.ActivityWallItem;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class ActivityWallEntity {

	private Context context;

	public ActivityWallEntity(Context packageContext) {
		this.context = packageContext;
	}

	public ArrayList<ArrayList<String>> getActivityWallData(
			String activityWallLastId) {

		String qry = "";
		// activityWallLastId must not be null, since equalsIgnoreCase is called on it and would
		// throw NullPointerException.
		if (activityWallLastId.equalsIgnoreCase("0")) {
			qry = "select id ,entity_id , activity_type ,activity_value ,user_id ,modified_time,hide_activity  from activity_wall where user_id ='"
					+ ApplicationUtil.userId
					+ "' and hide_activity!='1' order by modified_time DESC limit 21";
		} else {
			// The cutoff uses <=, so rows stamped exactly at the passed time come back again at
			// the top of the next page. Single quotes in the cutoff are doubled so it stays inside
			// the SQL string literal.
			qry = "select id ,entity_id , activity_type ,activity_value ,user_id ,modified_time,hide_activity  from activity_wall where user_id ='"
					+ ApplicationUtil.userId
					+ "' and modified_time<= '"
					+ activityWallLastId.replace("'", "''")
					+ "' and hide_activity!='1' order by modified_time DESC limit 21";
		}

		ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance()
				.selectListFromQuery(qry, context);

		return result;
	}

	public ArrayList<ActivityWallItem> getNativeActivityWallData(
			String activityWallLastId) {
		ArrayList<ActivityWallItem> items = new ArrayList<>();
		ActivityWallItem item;
		ArrayList<ArrayList<String>> result;

		final String SQL_QUERY;
		if (activityWallLastId.equalsIgnoreCase("0")) {
			SQL_QUERY = "select id ,entity_id , activity_type ,activity_value ,user_id ,modified_time,hide_activity  from activity_wall where user_id ='"
					+ ApplicationUtil.currentMemberUserId
					+ "' and hide_activity!='1' order by modified_time DESC limit 21";
		} else {
			SQL_QUERY = "select id ,entity_id , activity_type ,activity_value ,user_id ,modified_time,hide_activity  from activity_wall where user_id ='"
					+ ApplicationUtil.currentMemberUserId
					+ "' and modified_time<= '"
					+ activityWallLastId.replace("'", "''")
					+ "' and hide_activity!='1' order by modified_time DESC limit 21";
		}
		result = ApplicationUtil.getInstance()
				.selectListFromQuery(SQL_QUERY, context);

		// A null or empty result leaves the list empty, so callers get an empty list rather than
		// null.
		if (result != null && result.size() > 0) {

			for (int i = 0; i < result.size(); i++) {
				item = new ActivityWallItem();
				// Indexes follow the select list: 0 id, 1 entity_id, 2 activity_type, 3
				// activity_value, 4 user_id, 5 modified_time, 6 hide_activity.
				item.setId(result.get(i).get(0));
				item.setEntityId(result.get(i).get(1));
				item.setActivityType(result.get(i).get(2));
				item.setActivityValue(result.get(i).get(3));
				item.setUserId(result.get(i).get(4));
				item.setModifiedTime(result.get(i).get(5));
				item.setHideActivity(result.get(i).get(6));
				items.add(item);
			}
		}
		return items;
	}

}
