/*
 * Builds the list of groups for one course. Depending on ApplicationUtil.checkApplicationPackage,
 * it reads either the course_group table or the current user's encoded groups column.
 */
package com.talbevel.app.entities;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.bean.CourseGroup;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class GroupEntity {
	private Context context;

	public GroupEntity(Context context) {
		this.context = context;
	}

	public ArrayList<CourseGroup> getGroupList(String courseId) {
		ArrayList<CourseGroup> groupObjectList = new ArrayList<CourseGroup>();
		ArrayList<String> groupIds = new ArrayList<String>();
		String query = "";
		/**
		 *  Query depends on the application package
		 */
		if(ApplicationUtil.checkApplicationPackage(context)) {
			query = "select DISTINCT group_server_id, group_name, course_server_id from course_group where course_server_id=" + DatabaseUtils.sqlEscapeString(courseId);
		}else {
			query= "select groups from user where user.user_server_id="+ApplicationUtil.userId;
		}

		ArrayList<ArrayList<String>> groupArray =ApplicationUtil.getInstance().selectListFromQuery(query, context);

		Log.d("UserTrace", ApplicationUtil.userId);
		if (groupArray != null && groupArray.size() > 0) {
			/**
			 * Apply according to application type
			 */
			if(ApplicationUtil.checkApplicationPackage(context)) {
				for (int i = 0; i < groupArray.size(); i++) {
					CourseGroup objFeed = new CourseGroup();
					objFeed.setGroupServerId(groupArray.get(i).get(0));
					objFeed.setGroupName(groupArray.get(i).get(1));
					objFeed.setCourseServerId(groupArray.get(i).get(2));
					groupObjectList.add(objFeed);
				}
			}else {
					// Each entry is "courseId|groupServerId|groupName", entries separated by commas
					for (int i = 0; i < groupArray.size(); i++) {
						String[] parts = groupArray.get(i).get(0).split(",");
						// Splitting an empty column gives one empty part, which this check skips.
						// Only entries whose first field equals courseId are kept: with
						// "5|12|Alpha,6|13|Beta" and courseId "5", one group with server id 12 and
						// name Alpha is returned. Each matching entry needs three fields, or
						// weight[2] throws ArrayIndexOutOfBoundsException.
						if(parts !=null && !parts[0].isEmpty()) {
							for (int j = 0; j < parts.length; j++) {
								String[] weight = parts[j].split("\\|");
								if (weight[0].equals(courseId)) {
									CourseGroup courseGroups = new CourseGroup();
									courseGroups.setGroupServerId(weight[1]);
									courseGroups.setGroupName(weight[2]);
									courseGroups.setCourseServerId(weight[0]);
									groupObjectList.add(courseGroups);

								}
							}
						}
					}
			}
		}
		return groupObjectList;
	}
}
