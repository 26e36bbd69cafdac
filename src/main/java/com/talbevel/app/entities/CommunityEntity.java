/*
 * Reads and writes the locally stored communities a user has joined, pairing each row of the
 * course table with its row in community_activity_count, matched by course_server_id and
 * community_id. Reads go through ApplicationUtil.selectListFromQuery, which returns rows as lists
 * of strings; these are mapped by column position into Course and ActivityCounts beans.
 * saveCommunityJoined inserts a new course or hands an existing one to updateCommunityToDB. All
 * methods use the static context field, so an instance built with the Context constructor must
 * exist before any of them is called.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.ActivityCounts;
import com.talbevel.app.bean.Course;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class CommunityEntity {

	/**
	 * Shared by every instance because it is static. Only the Context constructor sets it, so the
	 * String and no-argument constructors reuse whatever context was last assigned, or null if
	 * none was.
	 */
	static Context context;
private long endSavedDate;

	public CommunityEntity(String string){
		
	}

	/**
	 * This method is used to get interests of community
	 * 
	 * @return
	 */
	public ArrayList<String> getCommunityInterest() {

		ArrayList<ArrayList<String>> interestList = new ArrayList<ArrayList<String>>();

		// The query has no WHERE clause, so every row is fetched even though only the first is
		// used below.
		interestList = ApplicationUtil.getInstance().selectListFromQuery(
				"SELECT interest FROM community_activity_count", context);

		// Only the first row's interest is read and split on commas; with no rows an empty list is
		// returned. A value "art,music" yields ["art", "music"], and spaces after commas are kept.
		if (interestList == null || interestList.isEmpty())
			return new ArrayList<String>();
		return new ArrayList<String>(Arrays.asList(interestList.get(0).get(0)
				.split(",")));
	}

	/**
	 * Get joined communities
	 * 
	 * @return
	 */
	public ArrayList<Course> getCommunityJoined(String queryId) {

		ArrayList<ArrayList<String>> courselist = new ArrayList<ArrayList<String>>();
		ArrayList<Course> courses = new ArrayList<Course>();

		String query = "";

		// An empty queryId lists every joined community. Any other value filters on that community
		// id, quoted by sqlEscapeString so it is compared as an SQL string literal. Both queries
		// use the same column order, which the index-based reads below depend on. The inner join
		// drops activity rows that have no matching course.
		if (!"".equals(queryId))
			query = "SELECT distinct ca.community_id, c.full_name,c.course_summary,ca.start_date, ca.end_date, ca.interest,ca.chat, ca.forum, ca.quiz, ca.file, ca.url, ca.article, ca.discussion, ca.participant, ca.event, ca.org_name, ca.course_currency, ca.course_fee, ca.recomended_duration, ca.community_type, ca.is_certified, ca.fee_type, ca.is_paid FROM community_activity_count ca join course c on (ca.community_id = c.course_server_id) WHERE ca.community_id = "
					+ DatabaseUtils.sqlEscapeString(queryId);
		else
			query = "SELECT distinct ca.community_id, c.full_name,c.course_summary,ca.start_date, ca.end_date, ca.interest,ca.chat, ca.forum, ca.quiz, ca.file, ca.url, ca.article, ca.discussion, ca.participant, ca.event, ca.org_name, ca.course_currency, ca.course_fee, ca.recomended_duration, ca.community_type, ca.is_certified, ca.fee_type, ca.is_paid FROM community_activity_count ca join course c on (ca.community_id = c.course_server_id)";

		courselist = ApplicationUtil.getInstance().selectListFromQuery(query,
				context);

		for (int i = 0; i < courselist.size(); i++) {
			// Columns 0 to 5 fill the constructor: community id, full name and summary, an empty
			// string in the fourth slot, then start and end dates as ints and the interest text.
			// Integer.parseInt throws NumberFormatException for a null or non-numeric cell, which
			// aborts the whole call rather than skipping the row.
			Course course = new Course(Integer.parseInt(courselist.get(i).get(
					0)), courselist.get(i).get(1), courselist.get(i).get(2), "",
					Integer.parseInt(courselist.get(i).get(3)),
					Integer.parseInt(courselist.get(i).get(4)), courselist
							.get(i).get(5));

					ActivityCounts ac = new ActivityCounts();

			// Columns 6 to 14 hold the nine activity counts, each parsed as an int, in this order:
			// chat, forum, quiz, file, url, article, discussion, participant, event.
			ac.setChat(Integer.parseInt(courselist.get(i).get(6)));
			ac.setForum(Integer.parseInt(courselist.get(i).get(7)));
			ac.setQuiz(Integer.parseInt(courselist.get(i).get(8)));
			ac.setFile(Integer.parseInt(courselist.get(i).get(9)));
			ac.setUrl(Integer.parseInt(courselist.get(i).get(10)));
			ac.setArticle(Integer.parseInt(courselist.get(i).get(11)));
			ac.setDiscussions(Integer.parseInt(courselist.get(i).get(12)));
			ac.setParticipant(Integer.parseInt(courselist.get(i).get(13)));
			ac.setEvents(Integer.parseInt(courselist.get(i).get(14)));
			course.setActivities(ac);
			course.setOrganizationName(courselist.get(i).get(15));

			// Columns 16 to 22 are copied as text without conversion.
			course.setCourseCurrency(courselist.get(i).get(16));
			course.setCourseFee(courselist.get(i).get(17));
			course.setRecommendedDuration(courselist.get(i).get(18));
			course.setCommunityType(courselist.get(i).get(19));
			course.setCertified(courselist.get(i).get(20));
			course.setFeeType(courselist.get(i).get(21));
			course.setPaid(courselist.get(i).get(22));

			courses.add(course);
		}
		return courses;
	}

	/**
	 * save join data
	 * 
	 * @param course
	 */
	public void saveCommunityJoined(Course course) {
		try {
			// Collects every stored course_server_id so the incoming course can be checked for an
			// existing row. A null or empty result leaves the list empty, and the course is then
			// inserted as new.
			ArrayList<String> courseIdList = new ArrayList<String>();

			ArrayList<ArrayList<String>> courseid = ApplicationUtil
					.getInstance().uploadListFromDB("course",
							new String[] { "course_server_id" }, null, context);
			if (courseid != null && !courseid.isEmpty()) {
				for (int i = 0; i < courseid.size(); i++) {
					courseIdList.add(courseid.get(i).get(0));
				}
			}

			// A known id updates both tables in place. Otherwise a course row is written first,
			// then a community_activity_count row keyed by the same id in community_id, which the
			// join in getCommunityJoined needs in order to find it.
			if (courseIdList.contains(course.getCourseId())) {
				updateCommunityToDB(course);
			} else {
				// Save to course DB
				ContentValues values = new ContentValues();
				values.put("course_server_id", course.getCourseId());
				values.put("full_name", course.getFullName());
				values.put("short_name", course.getShortName());
				values.put("course_summary", course.getSummary());

				values.put("event_category_name", course.getCategoryName());
				values.put("event_category", course.getCategoryId());
				values.put("course_image", course.getCourseImage());
				ApplicationUtil.getInstance().saveCourseInDB("course", null,
						values, context);

				ContentValues activity_values = new ContentValues();

				activity_values.put("community_id", course.getCourseId());
				activity_values.put("chat", course.getActivities().getChat());
				activity_values.put("forum", course.getActivities().getForum());
				activity_values.put("quiz", course.getActivities().getQuiz());
				activity_values.put("file", course.getActivities().getFile());
				activity_values.put("url", course.getActivities().getUrl());
				activity_values.put("article", course.getActivities()
						.getArticle());
				activity_values.put("discussion", course.getActivities()
						.getDiscussions());
				activity_values.put("participant", course.getActivities()
						.getParticipant());
				activity_values.put("event", course.getActivities().getEvents());
				activity_values.put("org_name",
						course.getOrganizationName());

				activity_values.put("course_currency",
						course.getCourseCurrency());
				activity_values.put("course_fee", course.getCourseFee());
				activity_values.put("recomended_duration",
						course.getRecommendedDuration());
				activity_values.put("community_type",
						course.getCommunityType());
				activity_values.put("is_certified", course.getCertified());
				activity_values.put("fee_type", course.getFeeType());
				activity_values.put("is_paid", course.getPaid());

				activity_values.put("start_date", course.getStartDate());
				activity_values.put("end_date", course.getEndDate());
				activity_values.put("interest", course.getInterest());
				ApplicationUtil.getInstance().saveCourseInDB(
						"community_activity_count", null, activity_values,
						context);

			}
		} catch (Exception e) {
			// Any exception, including one from updateCommunityToDB, is logged and swallowed, so
			// callers get no sign that the save failed.
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * Updates the course row and its community activity counts
	 */
	public boolean updateCommunityToDB(Course course) throws Exception {
		// The key columns course_server_id and community_id are left out of both value sets, so
		// only the descriptive and count columns change. The id is used only in the WHERE
		// arguments.
		ContentValues values = new ContentValues();
		ContentValues activity_values = new ContentValues();
		values.put("full_name", course.getFullName());
		values.put("short_name", course.getShortName());
		values.put("course_summary", course.getSummary());

		values.put("event_category_name", course.getCategoryName());
		values.put("event_category", course.getCategoryId());
		values.put("course_image", course.getCourseImage());
		ApplicationUtil.getInstance().updateDataInDB("course", values, context,
				" course_server_id=?",
				new String[] { String.valueOf(course.getCourseId()) });
		activity_values.put("chat", course.getActivities().getChat());
		activity_values.put("forum", course.getActivities().getForum());
		activity_values.put("quiz", course.getActivities().getQuiz());
		activity_values.put("file", course.getActivities().getFile());
		activity_values.put("url", course.getActivities().getUrl());
		activity_values.put("article", course.getActivities().getArticle());
		activity_values.put("discussion", course.getActivities()
				.getDiscussions());
		activity_values.put("participant", course.getActivities()
				.getParticipant());
		activity_values.put("event", course.getActivities().getEvents());
		activity_values.put("org_name",
				course.getOrganizationName());

		activity_values.put("course_currency", course.getCourseCurrency());
		activity_values.put("course_fee", course.getCourseFee());
		activity_values.put("recomended_duration",
				course.getRecommendedDuration());
		activity_values.put("community_type", course.getCommunityType());
		activity_values.put("is_certified", course.getCertified());
		activity_values.put("fee_type", course.getFeeType());
		activity_values.put("is_paid", course.getPaid());

		activity_values.put("start_date", course.getStartDate());
		activity_values.put("end_date", course.getEndDate());
		activity_values.put("interest", course.getInterest());

		ApplicationUtil.getInstance().updateDataInDB("community_activity_count",
				activity_values, context,
				" community_id=?",
				new String[] { String.valueOf(course.getCourseId()) });

		// Returns true whenever both updates finish without throwing, whether or not any row
		// matched the id.
		return true;
	}

	public CommunityEntity() {
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CommunityEntity(Context context) {
		// Assigns the shared static field, so this affects every CommunityEntity instance, not
		// just this one.
		CommunityEntity.context = context;
	}
}
