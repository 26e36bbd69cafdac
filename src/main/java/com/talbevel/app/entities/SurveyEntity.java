/*
 * Reads and writes one user's questionnaire data in local SQLite tables through ApplicationUtil
 * helpers. It lists surveys per course, topic block or single id, saves answers and attempt
 * counts, loads questions and choices, and deletes a survey with its files. Each of the three list
 * builders runs an unanswered-and-open query and an answered query, stamps answered rows with
 * seconds left before the next answer, appends them after the unanswered rows in a fixed order,
 * then gathers rows that can not be answered now into a red list. Which query runs depends on
 * instance state set by the constructors and by getCountRecentSurveys, and every database call
 * uses the Context field, which only two constructors set. Times are Unix seconds.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.TableTriple;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SurveyEntity {

	/**
	 * Captured once when the instance is created. Every query window and expiry test in the list
	 * builders compares against this snapshot, so an instance kept for a long time keeps judging
	 * "now" by its creation time. The per-period red-list checks read the clock again instead.
	 */
	long currentTime = ApplicationUtil.getCurrentUnixTime();
	private String mCourseName;
	private int mCourseId;
	private String mQuestionId;
	private String mSurveyId;
	/**
	 * Passed to every ApplicationUtil database call and to getSharedPreferences. Only the
	 * constructors that take a Context set it; instances built by the other constructors reach
	 * those calls with null.
	 */
	Context context;
	/**
	 * Length of the last answered, non-expired row after its countdown column was inserted at
	 * index 8, normally 13. The first loop of each list builder sets it; the single-id builder's
	 * sort reads it afterwards.
	 */
	private int rowElmSize;
	/**
	 * Topic and block ids start as this empty literal. The list builders take the block_module
	 * queries only when both ids were replaced, which among the shown constructors only the
	 * four-argument one does; otherwise mCourseName picks the branch.
	 */
	private String mtopicId = "";
	private String mblockId = "";

	public SurveyEntity() {

	}

	public SurveyEntity(Context con) {
		this.context = con;
	}

	/**
	 * Turns any value into a quoted SQL string literal through String.valueOf and sqlEscapeString,
	 * which wraps it in single quotes and doubles inner quotes, so it's becomes 'it''s'. A null
	 * argument becomes the literal 'null'.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Sets only the course name and id. The context stays null, so database and preference calls
	 * made from such an instance receive no Context.
	 */
	public SurveyEntity(String courseName, int courseId) {
		this.mCourseName = courseName;
		this.mCourseId = courseId;
		System.out.println("survey name is entity list is--->" + courseName + " courseid is----> " + mCourseId);
	}

	/**
	 * Adding topic and block ids switches getCourseSurveyList and getParentCourseSurveyList to the
	 * queries joined through block_module on those ids; context stays null here too.
	 */
	public SurveyEntity(String courseName, int courseId, String topicid, String blockid) {
		this.mCourseName = courseName;
		this.mCourseId = courseId;
		mtopicId = topicid;
		mblockId = blockid;
		System.out.println("survey name is entity list is--->" + courseName + " courseid is----> " + mCourseId);
	}

	/**
	 * The list builders create one of these per survey row to call surveyTimestampResponse, so
	 * survey id and context are the only state it needs.
	 */
	public SurveyEntity(String id, Context con) {
		System.out.println("survey id in entity list is--->" + id);
		this.mSurveyId = id;
		this.context = con;
	}

	/**
	 * Sets the survey and question id pair that LoadSurveyChoiceList filters on; context stays
	 * null.
	 */
	public SurveyEntity(String surveyId, String questionId) {
		this.mSurveyId = surveyId;
		System.out.println("survey name is entity list is--->" + surveyId);
		this.mQuestionId = questionId;
	}

	/**
	 * Counts the surveys the user can answer now and stores the total in shared preferences under
	 * dashboard_survey_count. It runs getCourseSurveyList twice, first as "All" (every course but
	 * 1), then for course 1. From each result it takes the ids in field A and removes the ids in
	 * the red list, field C. For example, ids [s1, s2, s3] with red [s2] count 2. It overwrites
	 * mCourseName and mCourseId, leaving them at "" and 1.
	 */
	public int getCountRecentSurveys() {
		// surveys of all courses except course 1
		mCourseName = "All";
		// The All queries do not use the id; the name alone selects that branch, and only while no
		// topic and block ids are set.
		mCourseId = -1;
		TableTriple allCourseTriple = new TableTriple();
		try {
			// On failure the exception is only printed and the empty TableTriple created above is
			// used, which is why the list reads below check for null.
			allCourseTriple = getCourseSurveyList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<ArrayList<String>> allSurveyList = allCourseTriple.getFieldA();
		ArrayList<String> allSurveyIds = new ArrayList<String>();
		ArrayList<ArrayList<String>> allRedList = allCourseTriple.getFieldC();
		ArrayList<String> allRedIds = new ArrayList<String>();
		if (allSurveyList != null && allSurveyList.size() > 0) {
			for (int i = 0; i < allSurveyList.size(); i++) {
				// Column 0 is questionnaire_survey_id in every list query.
				allSurveyIds.add(allSurveyList.get(i).get(0));
			}
		}
		if (allRedList != null && allRedList.size() > 0) {
			for (int i = 0; i < allRedList.size(); i++) {
				allRedIds.add(allRedList.get(i).get(0));
			}
		}
		// surveys that can not be answered now are not counted
		if (allRedIds.size() > 0) {
			for (int i = 0; i < allRedIds.size(); i++) {
				// remove(Object) drops one equal id per call, so each red entry cancels exactly
				// one occurrence in the id list.
				allSurveyIds.remove(allRedIds.get(i));
			}
		}
		int recentCount = allSurveyIds.size();

		// surveys of course 1
		mCourseName = "";
		// Course 1 is counted separately because the All queries exclude it with course_server_id
		// != 1. An empty name with id 1 sends getCourseSurveyList to its per-course branch.
		mCourseId = 1;
		TableTriple siteCourseTriple = new TableTriple();
		try {
			siteCourseTriple = getCourseSurveyList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<ArrayList<String>> siteSurveyList = siteCourseTriple.getFieldA();
		ArrayList<String> siteSurveyIds = new ArrayList<String>();
		ArrayList<ArrayList<String>> siteRedList = siteCourseTriple.getFieldC();
		ArrayList<String> siteRedIds = new ArrayList<String>();
		if (siteSurveyList != null && siteSurveyList.size() > 0) {
			for (int i = 0; i < siteSurveyList.size(); i++) {
				siteSurveyIds.add(siteSurveyList.get(i).get(0));
			}
		}
		if (siteRedList != null && siteRedList.size() > 0) {
			for (int i = 0; i < siteRedList.size(); i++) {
				siteRedIds.add(siteRedList.get(i).get(0));
			}
		}
		if (siteRedIds.size() > 0) {
			for (int i = 0; i < siteRedIds.size(); i++) {
				siteSurveyIds.remove(siteRedIds.get(i));
			}
		}
		// Example: 4 answerable surveys across other courses plus 2 in course 1 store and return
		// 6.
		int totalCount = recentCount + siteSurveyIds.size();
		// Needs a non-null context. getSharedPreferences on null throws NullPointerException, and
		// this method does not catch it.
		SharedPreferences.Editor editor = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE)
				.edit();
		// commit writes the value synchronously before the count is returned.
		editor.putInt("dashboard_survey_count", totalCount);
		editor.commit();
		return totalCount;
	}

	/**
	 * Builds the survey list for the state held by this instance: the topic and block when both
	 * are set, every course except 1 when mCourseName is "All", otherwise course mCourseId. Two
	 * queries run: surveys the user has not answered that are open at currentTime, and surveys the
	 * user has answered, with no time window. Answered rows are annotated, reordered and appended
	 * after the unanswered ones. A second pass then collects the red list. Field A gets the
	 * combined rows, field B answered expired or once-only rows, field C the red list.
	 */
	public TableTriple getCourseSurveyList() throws Exception {
		ArrayList<ArrayList<String>> listDBElement;
		ArrayList<ArrayList<String>> redLlist = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> topicSurveyList = new ArrayList<ArrayList<String>>();

		ArrayList<ArrayList<String>> temp1Archive = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> temp2Archive = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> expiredArchive = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> temp2attempted;
		TableTriple newTableTriple = new TableTriple();

		// Requires both topic and block ids; setting only one falls through to the course-name
		// branches.
		if (mblockId != "" && mtopicId != "") {
			System.out.println("survey activity category name is in else--->" + mCourseName);

			// Unanswered and open: joins block_module on topic and block within mCourseId and
			// keeps rows linked to this user in survey_user but absent from the user's
			// survey_answer rows. Start time must be past and close time in the future, or close
			// time '0' with a non-zero start. Templates and invisible surveys are excluded, and
			// rows are ordered by closed_time. Every list query selects the same twelve columns:
			// index 4 is closed_time, 5 response_type, 8 course_module_id and 11 lock_message.
			String archiveQuestionnaireRecentListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id,loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN block_module bmod ON bmod.activity_id=survey.questionnaire_survey_id AND survey.course_server_id='"
					+ mCourseId + "' AND  bmod.topic_id =" + sqlLiteral(mtopicId) + " AND  bmod.block_id=" + sqlLiteral(mblockId)
					+ " JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "') left  join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )  WHERE survey.questionnaire_survey_id NOT IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id='" + mCourseId
					+ "' AND ((survey.start_time < '" + currentTime + "' AND survey.closed_time > '" + currentTime
					+ "') OR (survey.start_time < '" + currentTime
					+ "' AND survey.closed_time = '0' AND survey.start_time != '0' ) ) and survey.survey_type !='template'and survey.visible !=0  order by survey.closed_time";
			// Answered counterpart: same joins, but the survey must be in the user's survey_answer
			// rows and no time window applies, so expired surveys return too and are sorted out
			// below.
			String archiveQuestionnaireAttemptedListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN block_module bmod ON bmod.activity_id=survey.questionnaire_survey_id AND survey.course_server_id='"
					+ mCourseId + "' AND  bmod.topic_id =" + sqlLiteral(mtopicId) + " AND  bmod.block_id=" + sqlLiteral(mblockId)
					+ " JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "') left join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )   WHERE survey.questionnaire_survey_id IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id='" + mCourseId
					+ "' and survey.survey_type !='template' and survey.visible !=0  order by survey.closed_time";

			System.out.println("survey activity not attempted  query is----> " + archiveQuestionnaireRecentListQuery);
			System.out.println("survey activity  attempted  query is----> " + archiveQuestionnaireAttemptedListQuery);
			// Rows come back as string lists indexed by select position, which the get(4) and
			// get(5) reads below rely on.
			listDBElement = ApplicationUtil.getInstance().selectListFromQuery(archiveQuestionnaireRecentListQuery,
					context);
			temp2attempted = ApplicationUtil.getInstance().selectListFromQuery(
					archiveQuestionnaireAttemptedListQuery, context);
		} else if (mCourseName.equals("All")) {
			System.out.println("survey activity category name is in if --->" + mCourseName);

			// All courses except 1: the survey's course also needs a course_user row with
			// visible_status above 0, and a course whose update_time is before currentTime. The
			// open window matches the per-course query.
			String allQuestionnaireMadatoryQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "') JOIN course_user cu ON(cu.course_server_id =survey.course_server_id AND cu.visible_status > 0 ) JOIN course c ON (c.course_server_id=survey.course_server_id) left join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id  and loc.module_name = 'questionnaire'  )   WHERE survey.questionnaire_survey_id NOT IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id !=1 AND ((survey.start_time < '"
					+ currentTime + "'and c.update_time<'" + currentTime + "' AND survey.closed_time > '" + currentTime
					+ "') OR (survey.start_time < '" + currentTime
					+ "' AND survey.closed_time = '0' AND survey.start_time != '0' ) ) and survey.survey_type !='template' and c.update_time<'"
					+ currentTime + "' and survey.visible !=0  order by survey.closed_time";
			// Answered counterpart for all courses but 1. It keeps the course visibility and
			// update_time conditions but has no open window.
			String allQuestionnaireAttemptedListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "')    JOIN course_user cu ON(cu.course_server_id =survey.course_server_id AND cu.visible_status > 0 ) JOIN course c ON (c.course_server_id=survey.course_server_id)  left join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )  WHERE   survey.questionnaire_survey_id IN     ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId
					+ "') and survey.course_server_id !=1 and survey.survey_type !='template' and c.update_time<'"
					+ currentTime + "' and survey.visible !=0  order by survey.closed_time";

			System.out.println("survey activity not attempted  query for All is----> " + allQuestionnaireMadatoryQuery);
			System.out.println("survey activity  attempted  query for All is----> "
					+ allQuestionnaireAttemptedListQuery);
			listDBElement = ApplicationUtil.getInstance().selectListFromQuery(allQuestionnaireMadatoryQuery, context);
			temp2attempted = ApplicationUtil.getInstance().selectListFromQuery(
					allQuestionnaireAttemptedListQuery, context);
		} else {
			System.out.println("survey activity category name is in else--->" + mCourseName);

			// Per-course queries for mCourseId without the block_module join; the id is written
			// into the SQL as a quoted string.
			String newquestionnaireRecentListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id,loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "') left  join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )  WHERE survey.questionnaire_survey_id NOT IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id='" + mCourseId
					+ "' AND ((survey.start_time < '" + currentTime + "' AND survey.closed_time > '" + currentTime
					+ "') OR (survey.start_time < '" + currentTime
					+ "' AND survey.closed_time = '0' AND survey.start_time != '0' ) ) and survey.survey_type !='template'and survey.visible !=0  order by survey.closed_time";
			String newquestionnaireAttemptedListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "') left join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )   WHERE survey.questionnaire_survey_id IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id='" + mCourseId
					+ "' and survey.survey_type !='template' and survey.visible !=0  order by survey.closed_time";

			System.out.println("survey activity not attempted  query is----> " + newquestionnaireRecentListQuery);
			System.out.println("survey activity  attempted  query is----> " + newquestionnaireAttemptedListQuery);
			listDBElement = ApplicationUtil.getInstance().selectListFromQuery(newquestionnaireRecentListQuery, context);
			temp2attempted = ApplicationUtil.getInstance().selectListFromQuery(newquestionnaireAttemptedListQuery,
					context);
		}

		// With no answered rows, the unanswered rows are returned unchanged and fields B and C
		// stay empty.
		if (temp2attempted != null && !temp2attempted.isEmpty()) {
			for (int i = 0; i < temp2attempted.size(); i++) {

				ArrayList<String> record = temp2attempted.get(i);
				String surveyID = temp2attempted.get(i).get(0);
				SurveyEntity objSurveyEntity = new SurveyEntity(surveyID, context);
				// The answered query returns only surveys that have a survey_answer row for this
				// user, so surveyTimestampResponse yields that row's timestamp. A non-numeric
				// stored value throws NumberFormatException out of the method.
				long responseTime = Long.valueOf(objSurveyEntity.surveyTimestampResponse());
				String reponseType = temp2attempted.get(i).get(5);
				// surveys whose end date has passed
				if (Long.parseLong(temp2attempted.get(i).get(4).toString()) < currentTime
						&& !temp2attempted.get(i).get(4).trim().equals("0")) {
					// A closed_time of '0' means no end date, so only a non-zero time before
					// currentTime counts as expired. Expired rows keep their twelve columns, go to
					// field B and are held back to be appended last.
					topicSurveyList.add(record);
					expiredArchive.add(record);
				} else {
					System.out.println("attempted list  activity list in db is---" + listDBElement.size()
							+ "archive list size is  here are--->" + temp2attempted.size() + "value of i is---->" + i
							+ " responce type is--->" + temp2attempted.get(i).get(5));
					// column 8 holds the seconds left until the next response period
					if (reponseType.equals("monthly")) {
						// A 30-day period, 30 × 86400 = 2592000 s, minus the time since the last
						// answer. An answer 10 days old (864000 s) leaves 2592000 - 864000 =
						// 1728000; an answer 40 days old gives a negative value.
						long monthlytime = 2592000;
						long elapsedTime = (currentTime - responseTime);
						long ct = (monthlytime - elapsedTime);
						// add(8, ...) inserts before course_module_id and shifts it and the three
						// lock columns one place right. The row grows to 13 columns with the
						// countdown at index 8, and columns 4 and 5 keep their places.
						record.add(8, "" + ct);
						System.out.println("attempted list check monthly responsetime is---->" + monthlytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("weekly")) {
						// The same countdown with a 7-day period: an answer 2 days old (172800 s)
						// leaves 604800 - 172800 = 432000.
						long weklytime = 604800;
						long elapsedTime = (currentTime - responseTime);
						long ct = (weklytime - elapsedTime);
						record.add(8, "" + ct);
						System.out.println("attempted list check weekly responsetime is---->" + weklytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("daily")) {
						// One day is 86400 s. An answer 90000 s old gives 86400 - 90000 = -3600,
						// already past the period.
						long dailytime = 60 * 60 * 24;// 24hr in unixtime
						long elapsedTime = (currentTime - responseTime);
						long ct = (dailytime - elapsedTime);
						System.out.println("attempted list check daily responsetime is---->" + dailytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						record.add(8, "" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("once")) {

						// Once-only rows get a fixed 1 in column 8, go to field B, and are
						// appended after the periodic rows.
						record.add(8, "" + 1);
						topicSurveyList.add(record);
						temp2Archive.add(record);

					} else {
						// Any other response type, such as unlimited, gets 0 and is appended to
						// the combined list at once, ahead of every periodic row.
						record.add(8, "" + 0);
						listDBElement.add(record);
					}
					System.out.println("attempted list responsetime is blank---->" + responseTime + "type is--->"
							+ reponseType);
					// Holds the size of the last row stamped here; expired rows skip this line.
					rowElmSize = record.size();
					System.out.println("attempted list row list new var size is---->" + rowElmSize);
				}
			}

			// sort the periodic surveys by the time left until the next response
			Object[] temp = temp1Archive.toArray();
			// Sorts a copy of the periodic rows and refills the combined list from it, so the
			// order exists only in temp.
			Arrays.sort(temp, new Comparator<Object>() {

				@Override
				public int compare(Object o1, Object o2) {
					ArrayList<String> temp1 = (ArrayList<String>) o1;
					ArrayList<String> temp2 = (ArrayList<String>) o2;

					System.out.println("attempted list row list  size inside function is temp1---->" + temp1);
					System.out.println("attempted list row list  size inside function is temp2---->" + temp2);
					// Column 8 holds the seconds left and is compared as a number, so shorter
					// waits come first and negative values lead.
					return Long.valueOf(temp1.get(8)).compareTo(Long.valueOf(temp2.get(8)));
				}
			});
			temp1Archive.clear();
			System.out.println("attempted list temp.lenth is------> " + temp.length);
			// Final order of field A: unanswered rows as the query ordered them, other-type
			// answered rows, periodic rows by countdown, once-only rows, then expired rows.
			for (Object ob : temp) {
				System.out.println("attempted list soreted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}
			Object[] temp2 = temp2Archive.toArray();
			for (Object ob : temp2) {
				System.out.println("attempted list soreted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}

			Object[] temp3 = expiredArchive.toArray();
			for (Object ob : temp3) {
				System.out.println("attempted list elapsed sorted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}

			// collect the surveys that can not be answered now in the red list
			for (int k = 0; k < listDBElement.size(); k++) {

				// The red-list pass re-reads every combined row, including unanswered ones.
				// Stamped and unstamped rows can be read the same way because the insert at index
				// 8 leaves columns 0, 4 and 5 in place.
				ArrayList<String> record = listDBElement.get(k);
				String reponseType = listDBElement.get(k).get(5);
				String surveyID = listDBElement.get(k).get(0);
				String surveyEndDate = listDBElement.get(k).get(4);
				SurveyEntity objSurveyEntity = new SurveyEntity(surveyID, context);
				// Empty when the user has no answer for this survey. This holds for the unanswered
				// rows, so their period checks below leave them off the red list unless expired.
				String surveyResponsetime = objSurveyEntity.surveyTimestampResponse();
				// Unlimited surveys are red only once their non-zero end time has passed.
				if (reponseType.equals("unlimited")) {

					System.out.println("survey listing end date is----> " + surveyEndDate + "current date is--->"
							+ currentTime + "integer value is--->" + Long.valueOf(surveyEndDate));
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey listing response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {
						System.out.println("survey listing user can attempt unlimited time--->" + reponseType);
					}
				} else if (reponseType.equals("once")) {
					// Once-only surveys are red if expired or if the user has any stored response
					// timestamp.
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							// an answered once-only survey goes to the red list
							System.out.println("survey user can response once attempt once time--->" + surveyResponsetime);
							redLlist.add(record);
						} else {
							System.out.println("survey user can response once  attempt once time in else--->"
									+ surveyResponsetime);
						}
					}
				} else if (reponseType.equals("monthly")) {

					// Reads the clock again rather than using currentTime, so the period test uses
					// the moment of the check.
					long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
					long surveyAttemptedtTime = currentUnixTime;

					System.out.println("survey user can response user can attempt SurveyWeeklyAttemptedtTime is---> "
							+ surveyAttemptedtTime + "surveyResponsetime is---->" + surveyResponsetime);
					// Red when expired. Otherwise red while the last answer is at most 2592000 s
					// old, so an answer exactly 30 days old is still red and one second older is
					// not.
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							long monthlyduration = 2592000;
							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							if (surveyDiffTime <= monthlyduration) {
								System.out.println("survey user can response  attempt monthly--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);
							} else {
								System.out.println("survey user can response  attempt monthly in else--->" + reponseType);
							}
						} else {
							System.out.println("survey user can response attempt  in else--->" + reponseType);
						}
					}
					System.out.println("survey user can response attempt  time--->" + reponseType);
				} else if (reponseType.equals("daily")) {
					// Daily rule: red when expired, or when answered within the last 86400 s
					// inclusive. An answer 80000 s old is red; one 90000 s old is not.
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {

							long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
							long surveyAttemptedtTime = currentUnixTime;
							System.out.println("survey user can response daily attempt SurveyAttemptedtTime is--"
									+ surveyAttemptedtTime + "surveyresponsetime is---->" + surveyResponsetime);

							long surveydailytime = 60 * 60 * 24;// 24hr in unixtime
							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							System.out.println("survey user can response daily attempt daily diff time is--->"
									+ surveyDiffTime + "surveydailytime is  is--->" + surveydailytime);

							if (surveyDiffTime <= surveydailytime) {
								System.out.println("survey user can response daily attempt daily--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);

							} else {
								System.out.println("survey user can response daily attempt daily in else--->"
										+ reponseType + "surveyDiffTime time is--->" + surveyDiffTime);
							}
						} else {
							System.out.println("survey user can response daily attempt daily  time in blank--->"
									+ reponseType);
						}
					}
					System.out.println("survey user can response daily redlist is----> " + redLlist);
				} else if (reponseType.equals("weekly")) {
					long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
					long surveyAttemptedtTime = currentUnixTime;
					System.out.println("survey user can response weekly attempt SurveyWeeklyAttemptedtTime is---> "
							+ surveyAttemptedtTime + "surveyResponsetime is---->" + surveyResponsetime);

					// Weekly rule: red when expired, or when answered within 604800 s inclusive.
					// An answer 6 days old (518400 s) is red; one 8 days old is not.
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							long weeklyduration = 604800; // one week in unixtime

							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							if (surveyDiffTime <= weeklyduration) {
								System.out.println("survey user can response weekly attempt daily--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);

							} else {
								System.out.println("survey user can response weekly attempt daily in else--->"
										+ reponseType);
							}

						} else {
							System.out.println("survey user can response weekly attempt weekly time in blank--->"
									+ reponseType);
						}
					}
				}
			}
		} else {
			System.out.println("activity list is empty");
			System.out.println("survey archive activity list in db is in else---" + listDBElement.size()
					+ "values are--->" + listDBElement);
		}

		// Rows in field B are the same list objects that sit in field A, so a change to one shows
		// in the other.
		newTableTriple.setFieldB(topicSurveyList);
		newTableTriple.setFieldC(redLlist);
		newTableTriple.setFieldA(listDBElement);
		return newTableTriple;
	}

	/**
	 * Runs the same pipeline as getCourseSurveyList for one survey id, quoted through sqlLiteral,
	 * with no course, topic or block filtering. It ignores mCourseName and the topic and block
	 * ids, and returns the same three fields.
	 */
	public TableTriple getCourseSurveyList(String id) throws Exception {
		ArrayList<ArrayList<String>> redLlist = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> topicSurveyList = new ArrayList<ArrayList<String>>();

		ArrayList<ArrayList<String>> temp1Archive = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> temp2Archive = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> expiredArchive = new ArrayList<ArrayList<String>>();
		TableTriple newTableTriple = new TableTriple();
		System.out.println("survey activity category name is in else--->" + mCourseName);
		// Unanswered and open for this id, with the same window, template and visibility
		// exclusions as the per-course query.
		String questionnaireRecentListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id,loc.module_name, loc.is_access, loc.lock_message FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
				+ ApplicationUtil.userId
				+ "')  left  join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )  WHERE survey.questionnaire_survey_id NOT IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
				+ ApplicationUtil.userId + "') and survey.questionnaire_survey_id=" + sqlLiteral(id)
				+ " AND ((survey.start_time < '" + currentTime + "' AND survey.closed_time > '" + currentTime
				+ "') OR (survey.start_time < '" + currentTime
				+ "' AND survey.closed_time = '0' AND survey.start_time != '0' ) ) and survey.survey_type !='template'and survey.visible !=0  order by survey.closed_time";
		// Answered by this user for this id, with no time window.
		String questionnaireAttemptedListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
				+ ApplicationUtil.userId
				+ "') left  join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )   WHERE survey.questionnaire_survey_id IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
				+ ApplicationUtil.userId + "') and survey.questionnaire_survey_id=" + sqlLiteral(id)
				+ " and survey.survey_type !='template' and survey.visible !=0  order by survey.closed_time";
		ArrayList<ArrayList<String>> listDBElement = ApplicationUtil.getInstance().selectListFromQuery(
				questionnaireRecentListQuery, context);
		ArrayList<ArrayList<String>> temp2attempted = ApplicationUtil.getInstance().selectListFromQuery(
				questionnaireAttemptedListQuery, context);

		if (temp2attempted != null && !temp2attempted.isEmpty()) {
			for (int i = 0; i < temp2attempted.size(); i++) {

				ArrayList<String> record = temp2attempted.get(i);
				String surveyID = temp2attempted.get(i).get(0);
				SurveyEntity objSurveyEntity = new SurveyEntity(surveyID, context);
				// Like the other builders, this relies on the answered query so the timestamp is
				// present; a non-numeric value throws NumberFormatException.
				long responseTime = Long.valueOf(objSurveyEntity.surveyTimestampResponse());
				String reponseType = temp2attempted.get(i).get(5);
				// surveys whose end date has passed
				if (Long.parseLong(temp2attempted.get(i).get(4).toString()) < currentTime
						&& !temp2attempted.get(i).get(4).trim().equals("0")) {
					// Expired rows keep twelve columns and go to field B and the tail of field A.
					topicSurveyList.add(record);
					expiredArchive.add(record);
				} else {
					System.out.println("attempted list  activity list in db is---" + listDBElement.size()
							+ "archive list size is  here are--->" + temp2attempted.size() + "value of i is---->" + i
							+ " responce type is--->" + temp2attempted.get(i).get(5));
					// column 8 holds the seconds left until the next response period
					if (reponseType.equals("monthly")) {
						long monthlytime = 2592000;
						long elapsedTime = (currentTime - responseTime);
						long ct = (monthlytime - elapsedTime);
						// Same countdown insert at index 8 as in getCourseSurveyList; the worked
						// numbers there apply here too.
						record.add(8, "" + ct);
						System.out.println("attempted list check monthly responsetime is---->" + monthlytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("weekly")) {
						long weklytime = 604800;
						long elapsedTime = (currentTime - responseTime);
						long ct = (weklytime - elapsedTime);
						record.add(8, "" + ct);
						System.out.println("attempted list check weekly responsetime is---->" + weklytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("daily")) {
						long dailytime = 60 * 60 * 24;// 24hr in unixtime
						long elapsedTime = (currentTime - responseTime);
						long ct = (dailytime - elapsedTime);
						System.out.println("attempted list check daily responsetime is---->" + dailytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						record.add(8, "" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("once")) {

						// Once-only rows: fixed 1 at index 8, field B, and the group appended
						// after the periodic rows.
						record.add(8, "" + 1);
						topicSurveyList.add(record);
						temp2Archive.add(record);

					} else {
						// Unlisted response types join the combined list at once with 0 at index
						// 8.
						record.add(8, "" + 0);
						listDBElement.add(record);
					}
					System.out.println("attempted list responsetime is blank---->" + responseTime + "type is--->"
							+ reponseType);
					rowElmSize = record.size();
					System.out.println("attempted list row list new var size is---->" + rowElmSize);
				}
			}

			// sort the periodic surveys by the time left until the next response
			Object[] temp = temp1Archive.toArray();
			Arrays.sort(temp, new Comparator<Object>() {

				@Override
				public int compare(Object o1, Object o2) {
					ArrayList<String> temp1 = (ArrayList<String>) o1;
					ArrayList<String> temp2 = (ArrayList<String>) o2;

					System.out.println("attempted list row list  size inside function is temp1---->" + temp1);
					System.out.println("attempted list row list  size inside function is temp2---->" + temp2);
					return (temp1.get(rowElmSize - 1).compareTo(temp2.get(rowElmSize - 1)));
				}
			});
			temp1Archive.clear();
			System.out.println("attempted list temp.lenth is------> " + temp.length);
			// Appended order matches getCourseSurveyList: periodic rows, then once-only, then
			// expired.
			for (Object ob : temp) {
				System.out.println("attempted list soreted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}
			Object[] temp2 = temp2Archive.toArray();
			for (Object ob : temp2) {
				System.out.println("attempted list soreted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}

			Object[] temp3 = expiredArchive.toArray();
			for (Object ob : temp3) {
				System.out.println("attempted list elapsed sorted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}

			// collect the surveys that can not be answered now in the red list
			for (int k = 0; k < listDBElement.size(); k++) {

				// Same red-list rules as getCourseSurveyList: expiry for every listed type, plus a
				// stored answer for once, or an answer within the period for daily, weekly and
				// monthly.
				ArrayList<String> record = listDBElement.get(k);
				String reponseType = listDBElement.get(k).get(5);
				String surveyID = listDBElement.get(k).get(0);
				String surveyEndDate = listDBElement.get(k).get(4);
				SurveyEntity objSurveyEntity = new SurveyEntity(surveyID, context);
				String surveyResponsetime = objSurveyEntity.surveyTimestampResponse();
				if (reponseType.equals("unlimited")) {

					System.out.println("survey listing end date is----> " + surveyEndDate + "current date is--->"
							+ currentTime + "integer value is--->" + Long.valueOf(surveyEndDate));
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey listing response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {
						System.out.println("survey listing user can attempt unlimited time--->" + reponseType);
					}
				} else if (reponseType.equals("once")) {
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							// an answered once-only survey goes to the red list
							System.out.println("survey user can response once attempt once time--->" + surveyResponsetime);
							redLlist.add(record);
						} else {
							System.out.println("survey user can response once  attempt once time in else--->"
									+ surveyResponsetime);
						}
					}
				} else if (reponseType.equals("monthly")) {

					long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
					long surveyAttemptedtTime = currentUnixTime;

					System.out.println("survey user can response user can attempt SurveyWeeklyAttemptedtTime is---> "
							+ surveyAttemptedtTime + "surveyResponsetime is---->" + surveyResponsetime);
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							long monthlyduration = 2592000;
							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							if (surveyDiffTime <= monthlyduration) {
								System.out.println("survey user can response  attempt monthly--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);
							} else {
								System.out.println("survey user can response  attempt monthly in else--->" + reponseType);
							}
						} else {
							System.out.println("survey user can response attempt  in else--->" + reponseType);
						}
					}
					System.out.println("survey user can response attempt  time--->" + reponseType);
				} else if (reponseType.equals("daily")) {
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {

							long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
							long surveyAttemptedtTime = currentUnixTime;
							System.out.println("survey user can response daily attempt SurveyAttemptedtTime is--"
									+ surveyAttemptedtTime + "surveyresponsetime is---->" + surveyResponsetime);

							long surveydailytime = 60 * 60 * 24;// 24hr in unixtime
							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							System.out.println("survey user can response daily attempt daily diff time is--->"
									+ surveyDiffTime + "surveydailytime is  is--->" + surveydailytime);

							if (surveyDiffTime <= surveydailytime) {
								System.out.println("survey user can response daily attempt daily--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);

							} else {
								System.out.println("survey user can response daily attempt daily in else--->"
										+ reponseType + "surveyDiffTime time is--->" + surveyDiffTime);
							}
						} else {
							System.out.println("survey user can response daily attempt daily  time in blank--->"
									+ reponseType);
						}
					}
					System.out.println("survey user can response daily redlist is----> " + redLlist);
				} else if (reponseType.equals("weekly")) {
					long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
					long surveyAttemptedtTime = currentUnixTime;
					System.out.println("survey user can response weekly attempt SurveyWeeklyAttemptedtTime is---> "
							+ surveyAttemptedtTime + "surveyResponsetime is---->" + surveyResponsetime);

					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							long weeklyduration = 604800; // one week in unixtime

							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							if (surveyDiffTime <= weeklyduration) {
								System.out.println("survey user can response weekly attempt daily--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);

							} else {
								System.out.println("survey user can response weekly attempt daily in else--->"
										+ reponseType);
							}

						} else {
							System.out.println("survey user can response weekly attempt weekly time in blank--->"
									+ reponseType);
						}
					}
				}
			}
		} else {
			System.out.println("activity list is empty");
			System.out.println("survey archive activity list in db is in else---" + listDBElement.size()
					+ "values are--->" + listDBElement);
		}

		// Field B rows are shared objects with field A, as in the other builders.
		newTableTriple.setFieldB(topicSurveyList);
		newTableTriple.setFieldC(redLlist);
		newTableTriple.setFieldA(listDBElement);
		return newTableTriple;
	}

	/**
	 * Same pipeline and result layout as getCourseSurveyList, with identical block_module and All
	 * branches. Only the single-course branch differs: its queries do not limit survey_user rows
	 * to this user.
	 */
	public TableTriple getParentCourseSurveyList() throws Exception {
		ArrayList<ArrayList<String>> listDBElement;
		ArrayList<ArrayList<String>> redLlist = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> topicSurveyList = new ArrayList<ArrayList<String>>();

		ArrayList<ArrayList<String>> temp1Archive = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> temp2Archive = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> expiredArchive = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> temp2attempted;
		TableTriple newTableTriple = new TableTriple();

		// Both topic and block ids must be set, as in getCourseSurveyList.
		if (mblockId != "" && mtopicId != "") {
			System.out.println("survey activity category name is in else--->" + mCourseName);

			String archiveQuestionnaireRecentListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id,loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN block_module bmod ON bmod.activity_id=survey.questionnaire_survey_id AND survey.course_server_id='"
					+ mCourseId + "' AND  bmod.topic_id =" + sqlLiteral(mtopicId) + " AND  bmod.block_id=" + sqlLiteral(mblockId)
					+ " JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "') left  join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )  WHERE survey.questionnaire_survey_id NOT IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id='" + mCourseId
					+ "' AND ((survey.start_time < '" + currentTime + "' AND survey.closed_time > '" + currentTime
					+ "') OR (survey.start_time < '" + currentTime
					+ "' AND survey.closed_time = '0' AND survey.start_time != '0' ) ) and survey.survey_type !='template'and survey.visible !=0  order by survey.closed_time";
			String archiveQuestionnaireAttemptedListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN block_module bmod ON bmod.activity_id=survey.questionnaire_survey_id AND survey.course_server_id='"
					+ mCourseId + "' AND  bmod.topic_id =" + sqlLiteral(mtopicId) + " AND  bmod.block_id=" + sqlLiteral(mblockId)
					+ " JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "') left join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )   WHERE survey.questionnaire_survey_id IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id='" + mCourseId
					+ "' and survey.survey_type !='template' and survey.visible !=0  order by survey.closed_time";

			System.out.println("survey activity not attempted  query is----> " + archiveQuestionnaireRecentListQuery);
			System.out.println("survey activity  attempted  query is----> " + archiveQuestionnaireAttemptedListQuery);
			listDBElement = ApplicationUtil.getInstance().selectListFromQuery(archiveQuestionnaireRecentListQuery,
					context);
			temp2attempted = ApplicationUtil.getInstance().selectListFromQuery(
					archiveQuestionnaireAttemptedListQuery, context);
		} else if (mCourseName.equals("All")) {
			System.out.println("survey activity category name is in if --->" + mCourseName);

			// Identical to the All queries of getCourseSurveyList: course 1 excluded, visible
			// course_user link and past course update_time required.
			String allQuestionnaireMadatoryQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "') JOIN course_user cu ON(cu.course_server_id =survey.course_server_id AND cu.visible_status > 0 ) JOIN course c ON (c.course_server_id=survey.course_server_id) left join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id  and loc.module_name = 'questionnaire'  )   WHERE survey.questionnaire_survey_id NOT IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id !=1 AND ((survey.start_time < '"
					+ currentTime + "'and c.update_time<'" + currentTime + "' AND survey.closed_time > '" + currentTime
					+ "') OR (survey.start_time < '" + currentTime
					+ "' AND survey.closed_time = '0' AND survey.start_time != '0' ) ) and survey.survey_type !='template' and c.update_time<'"
					+ currentTime + "' and survey.visible !=0  order by survey.closed_time";
			String allQuestionnaireAttemptedListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '"
					+ ApplicationUtil.userId
					+ "')    JOIN course_user cu ON(cu.course_server_id =survey.course_server_id AND cu.visible_status > 0 ) JOIN course c ON (c.course_server_id=survey.course_server_id)  left join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )  WHERE   survey.questionnaire_survey_id IN     ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId
					+ "') and survey.course_server_id !=1 and survey.survey_type !='template' and c.update_time<'"
					+ currentTime + "' and survey.visible !=0  order by survey.closed_time";

			System.out.println("survey activity not attempted  query for All is----> " + allQuestionnaireMadatoryQuery);
			System.out.println("survey activity  attempted  query for All is----> "
					+ allQuestionnaireAttemptedListQuery);
			listDBElement = ApplicationUtil.getInstance().selectListFromQuery(allQuestionnaireMadatoryQuery, context);
			temp2attempted = ApplicationUtil.getInstance().selectListFromQuery(
					allQuestionnaireAttemptedListQuery, context);
		} else {
			System.out.println("survey activity category name is in else--->" + mCourseName);

			// surveys of the course for all users
			String newallQuestionnaireMadatoryQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id,loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id) left  join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )  WHERE survey.questionnaire_survey_id NOT IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id ) and survey.course_server_id='"
					+ mCourseId + "' AND ((survey.start_time < '" + currentTime + "' AND survey.closed_time > '"
					+ currentTime + "') OR (survey.start_time < '" + currentTime
					+ "' AND survey.closed_time = '0' AND survey.start_time != '0' ) ) and survey.survey_type !='template'and survey.visible !=0  order by survey.closed_time";
			// Neither single-course query filters survey_user by user, so a row appears for each
			// linked user. The unanswered query treats "answered" as answered by anyone; the
			// attempted query keeps only surveys this user answered.
			String newQuestionnaireAttemptedListQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, survey.start_time, survey.closed_time , survey.response_type, su.my_attempt, survey.id, course_module_id, loc.module_name, loc.is_access, loc.lock_message  FROM survey JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id) left join lock_module loc on(survey.questionnaire_survey_id =loc.lock_server_id and loc.module_name = 'questionnaire'  )   WHERE survey.questionnaire_survey_id IN  ( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '"
					+ ApplicationUtil.userId + "') and survey.course_server_id='"
					+ mCourseId
					+ "' and survey.survey_type !='template' and survey.visible !=0  order by survey.closed_time";

			// These are the only list queries without a survey_user filter on this user. The
			// per-user checks below still use this user's answers through surveyTimestampResponse.
			System.out.println("survey activity not attempted  query is----> " + newallQuestionnaireMadatoryQuery);
			System.out.println("survey activity  attempted  query is----> " + newQuestionnaireAttemptedListQuery);
			listDBElement = ApplicationUtil.getInstance().selectListFromQuery(newallQuestionnaireMadatoryQuery, context);
			temp2attempted = ApplicationUtil.getInstance().selectListFromQuery(
					newQuestionnaireAttemptedListQuery, context);
		}

		// Everything from here to the return repeats getCourseSurveyList's annotation, ordering
		// and red-list logic unchanged.
		if (temp2attempted != null && !temp2attempted.isEmpty()) {
			for (int i = 0; i < temp2attempted.size(); i++) {

				ArrayList<String> record = temp2attempted.get(i);
				String surveyID = temp2attempted.get(i).get(0);
				SurveyEntity objSurveyEntity = new SurveyEntity(surveyID, context);
				// A non-numeric timestamp throws NumberFormatException here, as in the other
				// builders.
				long responseTime = Long.valueOf(objSurveyEntity.surveyTimestampResponse());
				String reponseType = temp2attempted.get(i).get(5);
				// surveys whose end date has passed
				if (Long.parseLong(temp2attempted.get(i).get(4).toString()) < currentTime
						&& !temp2attempted.get(i).get(4).trim().equals("0")) {
					// Expired answered rows go to field B and are held back for the tail.
					topicSurveyList.add(record);
					expiredArchive.add(record);
				} else {
					System.out.println("attempted list  activity list in db is---" + listDBElement.size()
							+ "archive list size is  here are--->" + temp2attempted.size() + "value of i is---->" + i
							+ " responce type is--->" + temp2attempted.get(i).get(5));
					// column 8 holds the seconds left until the next response period
					if (reponseType.equals("monthly")) {
						long monthlytime = 2592000;
						long elapsedTime = (currentTime - responseTime);
						long ct = (monthlytime - elapsedTime);
						// Countdown insert at index 8; rows grow to 13 columns.
						record.add(8, "" + ct);
						System.out.println("attempted list check monthly responsetime is---->" + monthlytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("weekly")) {
						long weklytime = 604800;
						long elapsedTime = (currentTime - responseTime);
						long ct = (weklytime - elapsedTime);
						record.add(8, "" + ct);
						System.out.println("attempted list check weekly responsetime is---->" + weklytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("daily")) {
						long dailytime = 60 * 60 * 24;// 24hr in unixtime
						long elapsedTime = (currentTime - responseTime);
						long ct = (dailytime - elapsedTime);
						System.out.println("attempted list check daily responsetime is---->" + dailytime
								+ "current time is---->" + elapsedTime + "elapsed time is--->" + ct);
						record.add(8, "" + ct);
						temp1Archive.add(record);
					} else if (reponseType.equals("once")) {

						record.add(8, "" + 1);
						topicSurveyList.add(record);
						temp2Archive.add(record);

					} else {
						record.add(8, "" + 0);
						listDBElement.add(record);
					}
					System.out.println("attempted list responsetime is blank---->" + responseTime + "type is--->"
							+ reponseType);
					rowElmSize = record.size();
					System.out.println("attempted list row list new var size is---->" + rowElmSize);
				}
			}

			// sort the periodic surveys by the time left until the next response
			Object[] temp = temp1Archive.toArray();
			// Orders periodic rows by numeric countdown at index 8, smallest and negative values
			// first.
			Arrays.sort(temp, new Comparator<Object>() {

				@Override
				public int compare(Object o1, Object o2) {
					ArrayList<String> temp1 = (ArrayList<String>) o1;
					ArrayList<String> temp2 = (ArrayList<String>) o2;

					System.out.println("attempted list row list  size inside function is temp1---->" + temp1);
					System.out.println("attempted list row list  size inside function is temp2---->" + temp2);
					return Long.valueOf(temp1.get(8)).compareTo(Long.valueOf(temp2.get(8)));
				}
			});
			temp1Archive.clear();
			System.out.println("attempted list temp.lenth is------> " + temp.length);
			for (Object ob : temp) {
				System.out.println("attempted list soreted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}
			Object[] temp2 = temp2Archive.toArray();
			for (Object ob : temp2) {
				System.out.println("attempted list soreted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}

			Object[] temp3 = expiredArchive.toArray();
			for (Object ob : temp3) {
				System.out.println("attempted list elapsed sorted in list are------> " + ob.toString());
				listDBElement.add((ArrayList<String>) ob);
			}

			// collect the surveys that can not be answered now in the red list
			for (int k = 0; k < listDBElement.size(); k++) {

				// Red-list pass over the combined rows, with the same per-type rules as
				// getCourseSurveyList.
				ArrayList<String> record = listDBElement.get(k);
				String reponseType = listDBElement.get(k).get(5);
				String surveyID = listDBElement.get(k).get(0);
				String surveyEndDate = listDBElement.get(k).get(4);
				SurveyEntity objSurveyEntity = new SurveyEntity(surveyID, context);
				String surveyResponsetime = objSurveyEntity.surveyTimestampResponse();
				if (reponseType.equals("unlimited")) {

					System.out.println("survey listing end date is----> " + surveyEndDate + "current date is--->"
							+ currentTime + "integer value is--->" + Long.valueOf(surveyEndDate));
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey listing response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {
						System.out.println("survey listing user can attempt unlimited time--->" + reponseType);
					}
				} else if (reponseType.equals("once")) {
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							// an answered once-only survey goes to the red list
							System.out.println("survey user can response once attempt once time--->" + surveyResponsetime);
							redLlist.add(record);
						} else {
							System.out.println("survey user can response once  attempt once time in else--->"
									+ surveyResponsetime);
						}
					}
				} else if (reponseType.equals("monthly")) {

					long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
					long surveyAttemptedtTime = currentUnixTime;

					System.out.println("survey user can response user can attempt SurveyWeeklyAttemptedtTime is---> "
							+ surveyAttemptedtTime + "surveyResponsetime is---->" + surveyResponsetime);
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							long monthlyduration = 2592000;
							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							if (surveyDiffTime <= monthlyduration) {
								System.out.println("survey user can response  attempt monthly--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);
							} else {
								System.out.println("survey user can response  attempt monthly in else--->" + reponseType);
							}
						} else {
							System.out.println("survey user can response attempt  in else--->" + reponseType);
						}
					}
					System.out.println("survey user can response attempt  time--->" + reponseType);
				} else if (reponseType.equals("daily")) {
					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {

							long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
							long surveyAttemptedtTime = currentUnixTime;
							System.out.println("survey user can response daily attempt SurveyAttemptedtTime is--"
									+ surveyAttemptedtTime + "surveyresponsetime is---->" + surveyResponsetime);

							long surveydailytime = 60 * 60 * 24;// 24hr in unixtime
							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							System.out.println("survey user can response daily attempt daily diff time is--->"
									+ surveyDiffTime + "surveydailytime is  is--->" + surveydailytime);

							if (surveyDiffTime <= surveydailytime) {
								System.out.println("survey user can response daily attempt daily--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);

							} else {
								System.out.println("survey user can response daily attempt daily in else--->"
										+ reponseType + "surveyDiffTime time is--->" + surveyDiffTime);
							}
						} else {
							System.out.println("survey user can response daily attempt daily  time in blank--->"
									+ reponseType);
						}
					}
					System.out.println("survey user can response daily redlist is----> " + redLlist);
				} else if (reponseType.equals("weekly")) {
					long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
					long surveyAttemptedtTime = currentUnixTime;
					System.out.println("survey user can response weekly attempt SurveyWeeklyAttemptedtTime is---> "
							+ surveyAttemptedtTime + "surveyResponsetime is---->" + surveyResponsetime);

					if (Long.valueOf(surveyEndDate) < currentTime && !surveyEndDate.trim().equals("0")) {
						System.out.println("survey response end date time is less" + surveyEndDate);
						redLlist.add(record);
					} else {

						if (surveyResponsetime != null && !surveyResponsetime.equals("")) {
							long weeklyduration = 604800; // one week in unixtime

							long surveyDiffTime = surveyAttemptedtTime - Long.valueOf(surveyResponsetime);
							if (surveyDiffTime <= weeklyduration) {
								System.out.println("survey user can response weekly attempt daily--->" + reponseType
										+ "surveyDiffTime time is--->" + surveyDiffTime);
								redLlist.add(record);

							} else {
								System.out.println("survey user can response weekly attempt daily in else--->"
										+ reponseType);
							}

						} else {
							System.out.println("survey user can response weekly attempt weekly time in blank--->"
									+ reponseType);
						}
					}
				}
			}
		} else {
			System.out.println("activity list is empty");
			System.out.println("survey archive activity list in db is in else---" + listDBElement.size()
					+ "values are--->" + listDBElement);
		}

		// Same layout as the other builders: A combined, B expired or once-only answered rows, C
		// red list.
		newTableTriple.setFieldB(topicSurveyList);
		newTableTriple.setFieldC(redLlist);
		newTableTriple.setFieldA(listDBElement);
		return newTableTriple;
	}

	/**
	 * Writes one question's answer for this user into tableName. With isUpdate it updates rows
	 * matching the question id and this user's user_id. Otherwise it inserts through
	 * saveCourseInDB, after putting user_id into the caller's ContentValues, so the caller's
	 * object is changed.
	 */
	public void saveSurveyAnswer(String tableName, ContentValues contentValues, boolean isUpdate, String questionId,
			String surveyId) throws Exception {

		if (isUpdate) {
			// update values
			ApplicationUtil.getInstance().updateDataInDB(tableName, contentValues, context,
					"questionnaire_id=" + sqlLiteral(questionId) + " AND user_id ='" + ApplicationUtil.userId + "'", null);

			System.out.println("survey selected choice question query is----> " + isUpdate);
		} else {

			// The insert path adds the user id itself, so callers pass answer columns without it.
			contentValues.put("user_id", ApplicationUtil.userId);
			// insert values
			ApplicationUtil.getInstance().saveCourseInDB(tableName, null, contentValues, context);
			System.out.println("survey selected choice question query is----> " + isUpdate);
		}
	}

	/**
	 * Same as saveSurveyAnswer but updates by survey_id, so an update touches every row of that
	 * survey for this user in tableName, not one question's.
	 */
	public void UpdatedSurveyAnswer(String tableName, ContentValues contentValues, boolean isUpdate, String surveyId)
			throws Exception {

		if (isUpdate) {
			// update values
			ApplicationUtil.getInstance().updateDataInDB(tableName, contentValues, context,
					"survey_id=" + sqlLiteral(surveyId) + " AND user_id ='" + ApplicationUtil.userId + "'", null);

			System.out.println("survey selected choice question query is----> " + isUpdate + "survey id is--->"
					+ surveyId);
		} else {

			contentValues.put("user_id", ApplicationUtil.userId);
			// insert values
			ApplicationUtil.getInstance().saveCourseInDB(tableName, null, contentValues, context);
			System.out.println("survey selected choice question query is----> " + isUpdate);
		}
	}

	/**
	 * Returns this user's stored answer rows for one question, each row holding questionnaire_id,
	 * choice_id, server_is_response and survey_response_timestamp in that order.
	 */
	public ArrayList<ArrayList<String>> getAttemptAnswer(String id, String type) throws Exception {

		ArrayList<ArrayList<String>> choiceIdList = ApplicationUtil.getInstance().uploadListFromDB("survey_answer",
				new String[] { "questionnaire_id", "choice_id", "server_is_response", "survey_response_timestamp" },
				"questionnaire_id=" + sqlLiteral(id) + " AND  " + "user_id ='" + ApplicationUtil.userId + "'", context);

		System.out.println("survey selected choice question query is----> " + choiceIdList.size());
		return choiceIdList;

	}

	/**
	 * Stores count as my_attempt on this user's survey_user row for the survey, replacing the old
	 * value.
	 */
	public void updateSurveyAttempt(int count, String id) throws Exception {

		ContentValues contentValues = new ContentValues();
		contentValues.put("my_attempt", count);

		ApplicationUtil.getInstance().updateDataInDB("survey_user", contentValues, context,
				"questionnaire_survey_id=" + sqlLiteral(id) + " AND user_id ='" + ApplicationUtil.userId + "'", null);
	}

	/**
	 * Uses mQuestionId and mSurveyId, which only the two-String constructor sets together; with
	 * either unset, sqlLiteral turns it into the literal 'null'. Rows are distinct
	 * questionnaire_id, choice_id, choice_content triples.
	 */
	public ArrayList<ArrayList<String>> LoadSurveyChoiceList() throws Exception {

		String question = "SELECT distinct questionnaire_id ," + "choice_id," + "choice_content "
				+ "FROM survey_question_choice  " + "WHERE questionnaire_id=" + sqlLiteral(mQuestionId)
				+ " and questionnaire_survey_id=" + sqlLiteral(mSurveyId);
		System.out.println("survey activity question query is----> " + question);

		ArrayList<ArrayList<String>> questionlist = ApplicationUtil.getInstance().selectListFromQuery(question, context);

		return questionlist;
	}

	/**
	 * Returns the survey_response_timestamp of the last answer row returned for mSurveyId and this
	 * user, or an empty string when there is none. The loop overwrites on each row, so with
	 * several answer rows only the final one counts. The list builders use the result both to see
	 * whether the user answered and to time the next period.
	 */
	public String surveyTimestampResponse() throws Exception {
		System.out.println("Survey response surveyIdList called");
		ArrayList<String> temp = new ArrayList<String>();
		// response timestamps of this user for the survey
		ArrayList<ArrayList<String>> choiceIdList = ApplicationUtil.getInstance().uploadListFromDB("survey_answer",
				new String[] { "survey_response_timestamp" },
				"survey_id  = " + sqlLiteral(mSurveyId) + " AND user_id ='" + ApplicationUtil.userId + "'", context);
		String surveyrestime = "";
		if (choiceIdList != null && !choiceIdList.isEmpty()) {

			for (int x = 0; x < choiceIdList.size(); x++) {
				surveyrestime = choiceIdList.get(x).get(0);
			}

		}

		return surveyrestime;

	}

	/**
	 * Returns the id of every survey linked to this user in survey_user, one entry per row, with
	 * duplicates kept.
	 */
	public ArrayList<String> surveyIdList() throws Exception {

		System.out.println("Survey response surveyIdList called");

		ArrayList<String> temp = new ArrayList<String>();

		String surveyIdQuery = "Select su.questionnaire_survey_id from survey_user su where su.user_id = '"
				+ ApplicationUtil.userId + "'";
		ArrayList<ArrayList<String>> choiceIdList = ApplicationUtil.getInstance().selectListFromQuery(surveyIdQuery,
				context);
		System.out.println("Survey response listDBElement query --->" + surveyIdQuery);
		for (int i = 0; i < choiceIdList.size(); i++) {
			temp.add(choiceIdList.get(i).get(0));
		}

		return temp;
	}

	/**
	 * Returns this user's answer rows for mSurveyId, passing null as the column list to
	 * uploadListFromDB.
	 */
	public ArrayList<ArrayList<String>> surveyResponse() throws Exception {

		System.out.println("Survey response surveyIdList called");

		ArrayList<String> temp = new ArrayList<String>();

		ArrayList<ArrayList<String>> choiceIdList = ApplicationUtil.getInstance().uploadListFromDB("survey_answer",
				null, "survey_id  = " + sqlLiteral(mSurveyId) + " AND user_id ='" + ApplicationUtil.userId + "'", context);
		return choiceIdList;

	}

	/**
	 * Returns distinct question rows of mSurveyId as survey id, type, content, question id,
	 * precise, zero header, length and required, in that order.
	 */
	public ArrayList<ArrayList<String>> getSurveyQuestionList() throws Exception {

		String query = "SELECT distinct questionnaire_survey_id , " + "question_type,  "
				+ "question_content ,questionnaire_id,question_precise,precise_zero_header,question_length,question_required "
				+ "FROM survey_question  " + "WHERE questionnaire_survey_id =" + sqlLiteral(mSurveyId);

		System.out.println("survey activity archive query is----> " + query);

		ArrayList<ArrayList<String>> surveyQuestionList = ApplicationUtil.getInstance().selectListFromQuery(query,
				context);

		System.out.println("survey question size is---> " + surveyQuestionList);
		return surveyQuestionList;
	}

	/**
	 * LIMIT count,1 skips count rows in id order and returns the next one. Count 0 gives the first
	 * question, and a count at or past the question total gives an empty list.
	 */
	public ArrayList<ArrayList<String>> getNextPreviousQuestion(String id, int count) throws Exception {

		String query1 = "SELECT * FROM survey_question where questionnaire_survey_id=" + sqlLiteral(id) + "  order by id limit "
				+ count + ",1";

		System.out.println("load question query " + query1);

		ArrayList<ArrayList<String>> questionlist = ApplicationUtil.getInstance().selectListFromQuery(query1, context);

		return questionlist;
	}

	/**
	 * Returns the choice ids this user picked for one question in the given attempt number, which
	 * is compared as a quoted string.
	 */
	public ArrayList<ArrayList<String>> getSurveyAttemptAnswer(String id, int attempt) throws Exception {

		ArrayList<ArrayList<String>> choiceIdList = ApplicationUtil.getInstance().uploadListFromDB("survey_answer",
				new String[] { "choice_id" }, "questionnaire_id=" + sqlLiteral(id) + " and my_attempt='" + attempt + "' AND "
						+ "user_id ='" + ApplicationUtil.userId + "'", context);

		return choiceIdList;
	}

	/**
	 * Counts survey rows with this id through getCountDataFromQuery.
	 */
	public int getSurveyCount(String surveyId) {
		String countQuery = "SELECT distinct count(*) FROM survey where questionnaire_survey_id=" + sqlLiteral(surveyId) + ";";
		return ApplicationUtil.getInstance().getCountDataFromQuery(countQuery, context);
	}

	/**
	 * Returns [visible, closed_time] of the first matching survey row, or null when the id is not
	 * stored, so callers must check for null.
	 */
	public ArrayList<String> getSurveyHidden(String surveyId) {
		String visibilityQuery = "Select visible, closed_time from survey where questionnaire_survey_id=" + sqlLiteral(surveyId);
		ArrayList<ArrayList<String>> visibilityList = ApplicationUtil.getInstance().selectListFromQuery(
				visibilityQuery, context);
		return visibilityList.size() > 0 ? visibilityList.get(0) : null;
	}

	/**
	 * Removes a survey for the current user. If any other user is still linked to it in
	 * survey_user, only this user's link is dropped and the shared question data stays. Otherwise
	 * each question is passed to deleteSurveyData. In both cases the survey's content folder and
	 * this user's survey_user row are deleted afterwards.
	 */
	public void deleteSurvey(String gotSurveyID, int gotcourseId) {
		String query = "";
		// query to check whether this survey is for all user or for particular
		// user
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("survey_user",
				new String[] { "questionnaire_survey_id" }, "questionnaire_survey_id=" + sqlLiteral(gotSurveyID)
						+ " AND user_id !='" + ApplicationUtil.userId + "'", context);

		// Rows exist only when some other user shares the survey.
		if (list != null && list.size() > 0) {

			// here we will delete row from survey_user
			System.out.println("delete survey not for this user---> " + ApplicationUtil.userId + " survey Id is--/ " + gotSurveyID);

			for (int i = 0; i < list.size(); i++) {
				ArrayList<String> surveyIDList = new ArrayList<String>();
				surveyIDList = list.get(i);

				// Every row's id equals gotSurveyID, so each pass deletes the same row for this
				// user; passes after the first match nothing.
				String getSurveyID = surveyIDList.get(0);
				System.out.println("delete survey data for my delted survey Id---> " + getSurveyID + " survey Id is--/ " + gotSurveyID);
				// here we will delete the survey data only
				query = " where " + "questionnaire_survey_id=" + sqlLiteral(getSurveyID) + " AND user_id ='" + ApplicationUtil.userId
						+ "' ";
				ApplicationUtil.getInstance().deleteRowInTable("survey_user", query, context);
			}
		} else {
			// here we will delete the images and question only because this is
			// for all user
			ArrayList<ArrayList<String>> questionlist = new ArrayList<ArrayList<String>>();
			// all question ids of the survey
			questionlist = ApplicationUtil.getInstance().uploadListFromDB("survey_question",
					new String[] { "questionnaire_id" }, "questionnaire_survey_id=" + sqlLiteral(gotSurveyID), context);

			// Each question id goes to deleteSurveyData, which removes its choices, image folders,
			// sync_image rows and the question row.
			if (questionlist != null && !questionlist.isEmpty()) {
				// we are delting saved question from survey_question table
				for (int j = 0; j < questionlist.size(); j++) {
					ArrayList<String> surveyIdList = new ArrayList<String>();
					surveyIdList = questionlist.get(j);

					String getQuestionID = surveyIdList.get(0);
					System.out.println("delete survey data for question Id---> " + getQuestionID + " survey Id is--/ " + gotSurveyID);
					deleteSurveyData(getQuestionID, gotSurveyID);
				}
			}
		}

		// The path is relative to DBAdapter.storagePath: FOLDER_NAME, then content, the course id,
		// survey and the survey id, for example content/12/survey/34 for course 12 and survey 34.
		String fileName = File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator
				+ gotcourseId + File.separator + "survey" + File.separator + gotSurveyID;
		System.out.println("delete survey the path is-----> " + fileName + " survey id is---> " + gotSurveyID);
		File surveyDir = new File(DBAdapter.storagePath, fileName);

		// delete Image from folder for survey
		if (surveyDir.exists()) {
			deleteDirectory(surveyDir);
		}

		// here we will delete the data after deleting all question
		query = "WHERE " + "questionnaire_survey_id = " + sqlLiteral(gotSurveyID) + " AND user_id ='" + ApplicationUtil.userId + "'";
		// Both branches reach this delete, so this user's link goes last; in the shared branch it
		// repeats the delete done in the loop.
		ApplicationUtil.getInstance().deleteRowInTable("survey_user", query, context);

	}

	/**
	 * Deletes a file or directory tree depth first and returns whether path itself was deleted.
	 * Child results are not checked, so if a child survives, the final delete of the non-empty
	 * directory returns false. When listFiles returns null, as for a plain file, it returns true
	 * without deleting path. A missing path returns false.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile");
			File[] files = path.listFiles();
			if (files == null) {
				System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile No file");
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile is folder " + files[i]);
					deleteDirectory(files[i]);
				} else {
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile is file " + files[i]);
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}

	/**
	 * Deletes one question's data in order: its choice rows, the folders holding its images named
	 * in sync_image, those sync_image rows, and finally the survey_question row. sync_image rows
	 * are keyed by question id, a comma and survey id, for example 5,34 for question 5 of survey
	 * 34.
	 */
	private void deleteSurveyData(String surveyQuestionId, String surveyId) {

		ArrayList<ArrayList<String>> choiceIdList = ApplicationUtil.getInstance().uploadListFromDB(
				"survey_question_choice", new String[] { "choice_id" },
				"questionnaire_id=" + sqlLiteral(surveyQuestionId), context);

		if (choiceIdList != null && !choiceIdList.isEmpty()) {
			for (int i = 0; i < choiceIdList.size(); i++) {
				// Deletes by choice_id alone, so any other choice row with the same id goes as
				// well.
				String whereClause = " where choice_id=" + sqlLiteral(choiceIdList.get(i).get(0));
				ApplicationUtil.getInstance().deleteRowInTable("survey_question_choice", whereClause, context);
			}
		}

		// here delete images from database
		String questionId = surveyQuestionId + "," + surveyId;
		System.out.println("delete survey question image ---->  " + questionId);
		ArrayList<ArrayList<String>> choiceImagePathList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",
				new String[] { "local_url" }, "survey_question_id=" + sqlLiteral(questionId), context);
		System.out.println("survey delete sync_image where query---. imageQuestionSurveyID" + questionId);
		if (choiceImagePathList != null && !choiceImagePathList.isEmpty()) {

			System.out.println("survey image delete size is---> " + choiceImagePathList.size());

			for (int i = 0; i < choiceImagePathList.size(); i++) {

				System.out.println("surveyImagePath delete local path is---> " + choiceImagePathList.get(i).get(0));
				// check whether it is an local path
				if (choiceImagePathList.get(i).get(0) != null && choiceImagePathList.get(i).get(0).trim().length() >= 7) {

					// Drops the first seven characters and cuts at the last slash, giving the
					// folder that holds the image, which is then deleted whole. Seven prefix
					// characters followed by /data/img/a.png give /data/img. A value whose last
					// slash comes before index 7 makes substring throw
					// StringIndexOutOfBoundsException.
					String lastStr = choiceImagePathList.get(i).get(0)
							.substring(7, choiceImagePathList.get(i).get(0).lastIndexOf("/"));

					System.out.println("survey image path after substring is---.  " + lastStr);

					File webImageFolder = new File(lastStr);
					if (webImageFolder.exists()) {
						boolean isContentDirectoryExist = deleteDirectory(new File(lastStr));
						System.out.println("survey sync image data deleted----->  " + isContentDirectoryExist + " name is--------->"
								+ lastStr);

					}

				}

			}

		}

		// here delete image link from database
		ApplicationUtil.getInstance().deleteRowInTable("sync_image", " where survey_question_id=" + sqlLiteral(questionId), context);

		// The question row goes last, after the choice and image rows that reference its id.
		String query = " where questionnaire_id=" + sqlLiteral(surveyQuestionId);
		ApplicationUtil.getInstance().deleteRowInTable("survey_question", query, context);
	}

	/**
	 * Returns the first row of survey joined with survey_user for this id: id, name, start, close,
	 * my_attempt, respondent type and course module id. The join does not filter by user, so with
	 * several linked users my_attempt comes from whichever link is returned first. With no row,
	 * get(0) throws IndexOutOfBoundsException.
	 */
	public ArrayList<String> getSurveyDetailEvent(String surveyId) throws Exception {

		ArrayList<String> events = new ArrayList<String>();
		ArrayList<ArrayList<String>> questionnaireAttemptList = new ArrayList<ArrayList<String>>();
		String allQuestionnaireMadatoryQuery = "Select su.questionnaire_survey_id , su.survey_name, su.start_time, su.closed_time, sur.my_attempt,"
				+ "su.survey_respondant_type , su.course_module_id "
				+ "from survey su join survey_user sur on (su.questionnaire_survey_id = sur.questionnaire_survey_id) "
				+ " where su.questionnaire_survey_id = " + sqlLiteral(surveyId);
		questionnaireAttemptList = ApplicationUtil.getInstance().selectListFromQuery(allQuestionnaireMadatoryQuery,
				context);
		System.out.println("Survey response listDBElement query --->" + allQuestionnaireMadatoryQuery);
		events = questionnaireAttemptList.get(0);
		return events;
	}

	/**
	 * Collects local_url values of sync_image rows whose survey_question_id ends with a comma and
	 * the given id. LIKE treats % and _ inside choiceId as wildcards. It uses the context argument
	 * rather than the field and returns an empty list when nothing matches.
	 */
	public ArrayList<String> getSurveyImagePath(String choiceId, Context context) {
		ArrayList<String> questionPath = new ArrayList<String>();
		String imageQuestionId = "," + choiceId;
		System.out.println("encryption survey question image ---->  " + imageQuestionId);
		ArrayList<ArrayList<String>> choiceImagePathList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",
				new String[] { "local_url" }, "survey_question_id like " + sqlLiteral("%" + imageQuestionId), context);
		System.out.println("survey encryption sync_image where query---. imageQuestionSurveyID" + imageQuestionId);
		if (choiceImagePathList != null && !choiceImagePathList.isEmpty()) {

			for (int i = 0; i < choiceImagePathList.size(); i++) {

				System.out.println("surveyImagePath encryption local path is---> " + choiceImagePathList.get(i).get(0));

				// add path in list
				questionPath.add(choiceImagePathList.get(i).get(0));
			}

		}
		return questionPath;
	}

	/**
	 * True when this user has at least one answer row for mSurveyId; unlike
	 * surveyTimestampResponse, it does not look at the timestamp value.
	 */
	public boolean isSurveyResponseAvailable() throws Exception {
		System.out.println("Survey response surveyIdList called");
		ArrayList<String> temp = new ArrayList<String>();

		ArrayList<ArrayList<String>> choiceIdList = ApplicationUtil.getInstance().uploadListFromDB("survey_answer",
				null, "survey_id  = " + sqlLiteral(mSurveyId) + " AND user_id ='" + ApplicationUtil.userId + "'", context);
		if (choiceIdList != null && choiceIdList.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Copies the first matching row's start_time and closed_time into a new list; a survey id with
	 * no row makes get(0) throw IndexOutOfBoundsException.
	 */
	public ArrayList<String> surveyStartEndTime(String sId) throws Exception {
		ArrayList<String> temp = new ArrayList<String>();
		ArrayList<ArrayList<String>> surveyLisDBElement = new ArrayList<ArrayList<String>>();

		String allQuestionnaireMadatoryQuery = "Select su.start_time, su.closed_time from survey su where su.questionnaire_survey_id = "
				+ sqlLiteral(sId);

		surveyLisDBElement = ApplicationUtil.getInstance().selectListFromQuery(allQuestionnaireMadatoryQuery, context);
		System.out.println("Survey end start time listDBElement query --->" + allQuestionnaireMadatoryQuery);
		for (int i = 0; i < surveyLisDBElement.get(0).size(); i++) {
			temp.add(surveyLisDBElement.get(0).get(i));
		}
		return temp;
	}

}
